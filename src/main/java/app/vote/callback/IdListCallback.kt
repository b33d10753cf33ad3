/*
 * Callback that receives the current list of integer ids after a change.
 */
package app.vote.callback

interface IdListCallback {
  fun onIdsChanged(ids: List<Int>)
}
