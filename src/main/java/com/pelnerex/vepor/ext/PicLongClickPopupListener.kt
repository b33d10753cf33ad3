/*
 * Handles a choice from an image long-press menu by matching the chosen label against string
 * resources and, for each of the three handled labels, requesting write-storage permission through
 * PermissionX. The first two labels pair a shared PicPermissionForwardHandler with a
 * PicPermissionResultCallback that receives this listener and reads its activity and url, so both
 * properties must stay public. The third label handles its own result inline and works on
 * imageUrls instead of url.
 */
package com.pelnerex.vepor.ext

import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.download.downloadImage
import app.user.UserRepository
import com.hjq.toast.ToastUtils
import com.permissionx.guolindev.callback.RequestCallback
import com.lxj.xpopup.interfaces.OnSelectListener
import kotlinx.coroutines.CoroutineScope
import com.permissionx.guolindev.PermissionX
import app.util.ViewUtils

/**
 * 长按图片后弹出菜单的点击事件监听
 */
class PicLongClickPopupListener(private val scope: CoroutineScope, val activity: FragmentActivity, val url: String, private val repository: UserRepository?, private val launcher: AccountRepository?, private val imageUrls: List<String>) :
    OnSelectListener {
    override fun onSelect(position: Int, text: String) {
        // Matching is by the label text and position is ignored; a label equal to none of the
        // resources does nothing, and if two resources had equal text the earlier branch would
        // win.
        when (text) {
            ViewUtils.getString(2131755834) -> {
                val request = PermissionX.init(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                request.forwardToSettingsCallback = PicPermissionForwardHandler.FORWARD_DEFAULT
                // Kind 0 makes the callback share url once granted, while kind 1 in the next
                // branch makes it download url.
                request.request(PicPermissionResultCallback(0, this))
            }

            ViewUtils.getString(2131755808) -> {
                val request = PermissionX.init(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                request.forwardToSettingsCallback = PicPermissionForwardHandler.FORWARD_ALT
                request.request(PicPermissionResultCallback(1, this))
            }

            ViewUtils.getString(2131755806) -> {
                val request = PermissionX.init(activity).permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                request.forwardToSettingsCallback = PicPermissionForwardHandler.FORWARD_ALT_TWO
                request.request(
                    object : RequestCallback {
                        override fun onResult(
                            allGranted: Boolean,
                            grantedList: List<String>,
                            deniedList: List<String>,
                        ) {
                            // Storing every image runs only after permission is granted and is
                            // then passed through ViewUtils.runAsProUser as a block.
                            if (allGranted) {
                                ViewUtils.runAsProUser(
                                    scope,
                                    activity,
                                    repository!!,
                                    launcher!!
                                ) {
                                    imageUrls.forEach {
                                        // Each URL's file name is the part after its last slash
                                        // with any query cut off, so "img/cat.png?w=200" is saved
                                        // as "cat.png".
                                        downloadImage(
                                            activity,
                                            it,
                                            it.substringAfterLast("/").substringBefore("?"),
                                            ""
                                        )
                                    }
                                }
                            } else {
                                ToastUtils.show(2131755146)
                            }
                        }
                    }
                )
            }
        }
    }
}
