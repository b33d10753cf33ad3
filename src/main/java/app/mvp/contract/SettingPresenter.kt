package app.mvp.contract

import com.pelnerex.vepor.mvp.bean.AppSetting
import app.mvp.base.MvpPresenter

interface SettingPresenter : MvpPresenter<SettingView>{
    /**
     * type is a raw Long here, while getSettingValue takes an AppSetting.
     */
    suspend fun updateSetting(refresh: Boolean, type: Long)

    fun getSettingValue(type: AppSetting): Long

}
