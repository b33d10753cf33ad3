/*
 * PermissionX rationale dialog that shows a message and returns the permissions it was built with.
 * It uses the cancel and confirm views of its layout as the negative and positive buttons. On view
 * creation it applies bar styling through ImmersionBar and subscribes a theme observer on a
 * LiveEventBus channel. A cache of findViewById results lives only as long as the current view.
 */
package com.pelnerex.vepor.view

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.client.ui.widget.PermissionDialogObserver
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.permissionx.guolindev.dialog.RationaleDialogFragment
import com.gyf.immersionbar.ImmersionBar

class PermissionForwardDialog : RationaleDialogFragment {
    private var message: String = ""
    private var permissions = listOf<String>()

    /**
     * The no-argument constructor leaves the message and the permission list empty; only the
     * second constructor fills them.
     */
    constructor() : super()

    constructor(
        message: String,
        permissions: List<String>
    ) : this() {
        this.message = message
        this.permissions = permissions
    }

    /**
     * Both button getters call requireView, so they work only while the dialog's view exists.
     */
    override fun getNegativeButton(): View = requireView().findViewById<TextView>(R.id.tv_cancel)

    override fun getPositiveButton(): View = requireView().findViewById<TextView>(R.id.tv_confirm)

    override fun getPermissionsToRequest(): List<String> = permissions

    /** Views of the dialog found once by id and kept, for the theme observer's repeated lookups. */
    private val viewCache = HashMap<Int, View>()

    /**
     * getOrPut stores the first lookup for each id. T is unchecked, so asking for the wrong view
     * type fails with a cast error at the call site.
     */
    fun <T : View> getCachedView(id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return viewCache.getOrPut(id) { requireView().findViewById(id) } as T
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(DEFAULT_STATE))
        return inflater.inflate(R.layout.permission_dialog, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy; clearing them keeps a recreated view
        // from getting stale ones.
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val immersionBar = ImmersionBar.with(this)
        // The navigation bar is made transparent and hidden only when themeMode is 0; init then
        // applies whatever was set.
        if (GlobalApp.getAppSetting().themeMode == 0) {
            immersionBar.transparentNavigationBar()
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        immersionBar.init()
        // Observing with this fragment as lifecycle owner ties the subscription to the dialog's
        // lifecycle.
        LiveEventBus
            .get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .observe(this, PermissionDialogObserver(this))
        requireView().findViewById<TextView>(R.id.tv_content).text = message
    }

    companion object {
        const val DEFAULT_STATE = 0x00000000
    }
}
