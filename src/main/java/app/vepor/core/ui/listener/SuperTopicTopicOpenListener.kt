// The super topic timeline's search button listener under the name SuperTopicHomeFragment uses: the
// listener of app.ui.listener that opens the super topic search (SingleFragmentActivity type 11).
package app.vepor.core.ui.listener

typealias SuperTopicTopicOpenListener = app.ui.listener.SuperTopicHomeTopicOpenListener
