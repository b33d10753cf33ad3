/*
 * Lets a fragment claim the back press while FragmentBackPress scans the children.
 */
package app.fragment.backpress

interface BackPressHandler {
  /**
   * 返回true表示已处理返回事件。
   */
  fun handlesBackPress(): Boolean
}
