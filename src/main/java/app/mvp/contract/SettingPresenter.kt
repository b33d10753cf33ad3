package app.mvp.contract

import com.pelnerex.vepor.mvp.bean.AppSetting
import app.mvp.base.MvpPresenter

interface SettingPresenter : MvpPresenter<SettingView>{
    /**
     * userId is a raw Long here, while getSettingValue takes an AppSetting.
     */
    suspend fun updateSetting(init: Boolean, userId: Long)

    fun getSettingValue(type: AppSetting): Long

}
