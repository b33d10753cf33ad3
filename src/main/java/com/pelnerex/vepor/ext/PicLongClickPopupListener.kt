package com.pelnerex.vepor.ext

import androidx.fragment.app.FragmentActivity
import g.m.a.a.l1.e
import g.p.b.m
import com.lxj.xpopup.interfaces.OnSelectListener
import g.u.a.b.b
import kotlinx.coroutines.CoroutineScope

/**
 * 长按图片后弹出菜单的点击事件监听
 */
class PicLongClickPopupListener(private val scope: CoroutineScope, val activity: FragmentActivity, val url: String, private val repository: g.b.a.e.j.a.a, private val launcher: g.b.a.e.a.a.a, private val imageUrls: List<String>) :
    OnSelectListener {
    /**
     * The choice is matched by its displayed text, so these resource strings must stay distinct.
     * Text that matches no branch does nothing.
     */
    override fun onSelect(position: Int, text: String) {
        when (text) {
            e.v2(2131755834) -> {
                // Each option asks for the write-storage permission before acting. The number
                // given to the result callback selects its branch there.
                val request = g.u.a.a(activity).a("android.permission.WRITE_EXTERNAL_STORAGE")
                request.n = PicPermissionForwardHandler.FORWARD_DEFAULT
                request.e(PicPermissionResultCallback(0, this))
            }

            e.v2(2131755808) -> {
                val request = g.u.a.a(activity).a("android.permission.WRITE_EXTERNAL_STORAGE")
                request.n = PicPermissionForwardHandler.FORWARD_ALT
                request.e(PicPermissionResultCallback(1, this))
            }

            e.v2(2131755806) -> {
                val request = g.u.a.a(activity).a("android.permission.WRITE_EXTERNAL_STORAGE")
                request.n = PicPermissionForwardHandler.FORWARD_ALT_TWO
                request.e(
                    object : b {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String>,
                            deniedList: List<String>,
                        ) {
                            // Storing every image runs only after permission is granted and is
                            // then passed through e.y0 as a block.
                            if (allGranted) {
                                e.y0(
                                    scope,
                                    activity,
                                    repository,
                                    launcher
                                ) {
                                    // This saves every entry in imageUrls, not only the pressed
                                    // url. Each file is named by its last path segment without the
                                    // query.
                                    imageUrls.forEach {
                                        g.b.a.d.i.a.a(
                                            activity,
                                            it,
                                            it.substringAfterLast("/").substringBefore("?"),
                                            ""
                                        )
                                    }
                                }
                            } else {
                                m.a(2131755146)
                            }
                        }
                    }
                )
            }
        }
    }
}
