/*
 * Holds lookup tables that the companion object builds once: label and hint ids, a link pattern,
 * label maps and menu lists.
 */
package app.view.constants

import com.pelnerex.vepor.R
import app.util.ViewUtils

class ResourceConstants {
    companion object{
        /**
         * Each list holds a label id first and its hint id second. Keys are not consecutive, so
         * get on a key such as 2 returns null.
         */
        val groupedResIds : Map<Int, List<Int>> = mapOf(
        0  to listOf(R.string.curPassWord, R.string.hint_curPassWord),
        10 to listOf(R.string.accountOrPhoneNo, R.string.hint_accountOrPhoneNo),
        6  to listOf(R.string.curNickName, R.string.hint_curNickName),
        1  to listOf(R.string.curEmailAddress, R.string.hint_curEmailAddress)
        )
        //解析链接的正则表达式
        val linkPattern = "\\S*?" + ViewUtils.getString(R.string.linkRegex)
        /**
         * ViewUtils.getString runs once per entry when the companion first loads. Later changes to its result are
         * not picked up.
         */
        val labelsByCode =  mapOf(
            1 to ViewUtils.getString(R.string.eighteen_plus),
            61 to ViewUtils.getString(R.string.tortoise), 60 to ViewUtils.getString(R.string.curMonster),
            3 to ViewUtils.getString(R.string.hidden), 62 to ViewUtils.getString(R.string.box),
            63 to ViewUtils.getString(R.string.gem), 64 to ViewUtils.getString(R.string.video))

        /**
         * The entries come out in this order, so a menu built from this list shows its items in
         * the same order.
         */
        val menuLabels = listOf(
            ViewUtils.getString(R.string.gender), ViewUtils.getString(R.string.play), ViewUtils.getString(R.string.shop),
            ViewUtils.getString(R.string.video), ViewUtils.getString(R.string.setting), ViewUtils.getString(R.string.phone)
        )
        /**
         * Matches menuLabels with the first entry, gender, left out, so every index here is one
         * lower than in menuLabels.
         */
        val shortMenuLabels = listOf(
            ViewUtils.getString(R.string.play), ViewUtils.getString(R.string.shop), ViewUtils.getString(R.string.video),
            ViewUtils.getString(R.string.setting), ViewUtils.getString(R.string.phone)
        )
        //页面类型与其显示名称的对应关系
        val pageTypeNames = mapOf(
            "feed" to ViewUtils.getString(R.string.moment),
            "soul" to ViewUtils.getString(R.string.mood),
            "video" to ViewUtils.getString(R.string.video)
        )
    }
}
