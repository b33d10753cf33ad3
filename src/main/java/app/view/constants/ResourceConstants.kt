package app.view.constants

import com.pelnerex.vepor.R
import g.m.a.a.l1.e

class ResourceConstants {
    companion object{
        /**
         * Each list holds a label id, then its hint id. Keys are not contiguous, so look up by
         * key.
         */
        val groupedResIds : Map<Int, List<Int>> = mapOf(
        0  to listOf(R.string.curPassWord, R.string.hint_curPassWord),
        10 to listOf(R.string.accountOrPhoneNo, R.string.hint_accountOrPhoneNo),
        6  to listOf(R.string.curNickName, R.string.hint_curNickName),
        1  to listOf(R.string.curEmailAddress, R.string.hint_curEmailAddress)
        )
        //解析链接的正则表达式
        val linkPattern = "\\S*?" + e.v2(R.string.linkRegex)
        /**
         * e.v2 runs once per entry when the companion first loads. Later changes to its result are
         * not picked up.
         */
        val labelsByCode =  mapOf(
            1 to e.v2(R.string.eighteen_plus),
            61 to e.v2(R.string.tortoise), 60 to e.v2(R.string.curMonster),
            3 to e.v2(R.string.hidden), 62 to e.v2(R.string.box),
            63 to e.v2(R.string.gem), 64 to e.v2(R.string.video))

        val menuLabels = listOf(
            e.v2(R.string.gender), e.v2(R.string.play), e.v2(R.string.shop),
            e.v2(R.string.video), e.v2(R.string.setting), e.v2(R.string.phone)
        )
        /**
         * This is menuLabels without gender, in the same order. Keep both lists in step.
         */
        val shortMenuLabels = listOf(
            e.v2(R.string.play), e.v2(R.string.shop), e.v2(R.string.video),
            e.v2(R.string.setting), e.v2(R.string.phone)
        )
        //页面类型与其显示名称的对应关系
        val pageTypeNames = mapOf(
            "feed" to e.v2(R.string.moment),
            "soul" to e.v2(R.string.mood),
            "video" to e.v2(R.string.video)
        )
    }
}
