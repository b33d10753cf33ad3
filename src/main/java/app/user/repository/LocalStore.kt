package app.user.repository

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord_

class LocalStore(
        val mAppSettingBox: r0.a.c<AppSetting>,
        val mShieldEntityBox: r0.a.c<ShieldEntity>,
        val mVisitedUserRecordBox: r0.a.c<VisitedUserRecord>,
) {
    /**
     * Needs a current account with a user, or the !! chain throws NullPointerException. idstr is
     * matched on visitedUserIdStr, paired with that user's id as userId.
     */
    fun findVisitedUserByIdStr(idstr: String): VisitedUserRecord? {
        val query =
                mVisitedUserRecordBox
                        .j()
                        .run {
                            m(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
                            n(VisitedUserRecord_.visitedUserIdStr, idstr)
                            d()
                        }
        return query.n()
    }
}
