// Listeners of the add-user-to-group popup (AddUserToGroupPopupView).
package app.imagepicker.addgroup

/** The user confirmed the popup with the ids of the checked groups. */
interface ConfirmListener {
    /**
     * groupIds are gids in the order they were checked, each at most once.
     */
    fun onConfirm(groupIds: List<String>)
}

/** The user asked the popup to load its groups again. */
interface ReloadListener {
    /**
     * Also implemented as ReloadDataListener.
     */
    fun onReload()
}

/** The user asked for a new group from the popup. */
interface GroupListener {
    /**
     * Also implemented as DialogBuilderListener.
     */
    fun onCreateGroup()
}
