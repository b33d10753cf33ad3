package com.pelnerex.vepor.mvp.bean

import com.example.commonlibrary.widget.tablayout.listener.CustomTabEntity

/**
 * One bottom tab: its title and its icon-font glyphs (string resources) when selected and not.
 */
class TabEntity(val title: String, val selectedIcon: Int, val unselectedIcon: Int) : CustomTabEntity {

    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
