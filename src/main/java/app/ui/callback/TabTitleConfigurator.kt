/*
 * TabLayoutMediator strategy that titles each tab from tabTitles by its position. The list must
 * have at least as many entries as there are tabs.
 */
package app.ui.callback

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabTitleConfigurator(private val tabTitles: List<CharSequence>) :
        TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }
}
