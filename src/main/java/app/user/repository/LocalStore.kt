/*
 * Exposes the three ObjectBox boxes that AppRepositoryImpl reads, plus one visit lookup shared by
 * its find and remove methods. The lookup matches the current user id exactly and the visited id
 * ignoring case, and it returns the first match or null.
 */
package app.user.repository

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord_
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

class LocalStore(
        val mAppSettingBox: Box<AppSetting>,
        val mShieldEntityBox: Box<ShieldEntity>,
        val mVisitedUserRecordBox: Box<VisitedUserRecord>,
) {
    fun findVisitedUserByIdStr(idstr: String): VisitedUserRecord? {
        val query =
                mVisitedUserRecordBox
                        .query()
                        .run {
                            equal(VisitedUserRecord_.userId, GlobalApp.getCurrentAccount()!!.user!!.id)
                            equal(VisitedUserRecord_.visitedUserIdStr, idstr, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                            build()
                        }
        return query.findFirst()
    }
}
