/*
 * Builds the list of status source choices for a settings view from the devices tied to an
 * account. updateSetting looks up the account by uid and fetches its device info. On the IO
 * dispatcher, it compares each choice with the source stored in the shared GlobalApp.appSetting to
 * mark which one is selected, then passes the list to showSources. The shared setting may have its
 * statusSource replaced and be saved through saveAppSetting.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusSource
import app.mvp.base.BasePresenter
import app.mvp.contract.SettingPresenter
import app.mvp.contract.SettingView
import app.user.repository.AppRepository
import app.account.data.AccountRepository
import app.util.ViewUtils.getResString
import app.util.showLoadError
import app.util.showLoading
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatusSourcePresent(
    private val mCommonDataSource: AppRepository,
        private val mAccountDataSource: AccountRepository
) : BasePresenter<SettingView>(),
    SettingPresenter {



    override suspend fun updateSetting(isRefresh: Boolean, uid: Long) {
        try {
            if (isRefresh) {
                mRootView?.showLoading()
            }
            mRootView?.apply {
                val account = mAccountDataSource.findAccountByUid(uid.toString())
                val sources = mCommonDataSource.fetchDeviceInfo(
                    account
                )
                val entities: CommonEntities<StatusSource> =
                    withContext(Dispatchers.IO) {
                        val list = ArrayList<StatusSource>()
                        // GlobalApp.appSetting must be non-null here; otherwise the !! throws, and
                        // the catch block below handles it.
                        val content = GlobalApp.appSetting!!.statusSource
                        val devices = sources.devices
                        if (devices == null || devices.isEmpty()) {
                            // without devices the stored source falls back to the default one
                            if (content.content != getResString(R.string.item_source)) {
                                GlobalApp.appSetting!!.apply {
                                    statusSource =
                                        StatusSource(
                                            getResString(R.string.item_source),
                                            "", true, null
                                        )
                                }
                                mCommonDataSource.saveAppSetting(
                                    GlobalApp.appSetting!!
                                )
                            }
                            // In this branch the list holds only the stored source, which after
                            // the reset above is the default entry.
                            list.add(GlobalApp.appSetting!!.statusSource)
                        } else {
                            // The default source always comes first and is selected when the
                            // stored content equals its label.
                            list.add(
                                StatusSource(
                                    getResString(R.string.item_source),
                                    "",
                                    content.content == getResString(R.string.item_source),
                                    null
                                )
                            )
                            for (value in devices) {
                                // Only devices with vip 0 and a non-null id are listed. Each
                                // carries a phone_id map entry holding its id as a string.
                                // Selection is matched by name, so every device whose name equals
                                // the stored content is marked.
                                if (value.vip == 0 && value.id != null) {
                                    list.add(
                                        StatusSource(
                                            value.name, "", content?.content == value.name,
                                            mapOf("phone_id" to value.id.toString())
                                        )
                                    )
                                }
                            }
                        }
                        // hasMore is false, so the whole list is delivered as a single page.
                        CommonEntities(false, list)
                    }
                showSources(entities)

            }
        } catch (e: Exception) {
            // Failures are logged and shown as an error screen only on refresh; the view gets no
            // other callback.
            if (isRefresh) {
                mRootView?.showLoadError()
            }
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    override fun getSettingValue(appSetting: AppSetting): Long {
        // Persists the given setting and returns the Long that saveAppSetting yields.
        return mCommonDataSource.saveAppSetting(appSetting)
    }



    override fun start() {
    }



}
