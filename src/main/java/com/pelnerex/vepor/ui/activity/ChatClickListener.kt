/*
 * A single click listener for two chat buttons, chosen by kind. Kind 0 asks PermissionX for camera
 * and storage permissions. Denials that need the settings screen go to
 * PermissionForwardSettingsHandler, and the result goes to ChatImagePickerCallback for the target
 * activity. Kind 1 acts as a backspace on the chat input. Any other kind does nothing.
 */
package com.pelnerex.vepor.ui.activity

import android.view.KeyEvent
import android.view.View
import app.ui.callback.ChatImagePickerCallback
import app.ui.callback.PermissionForwardSettingsHandler
import com.permissionx.guolindev.PermissionX
import kotlinx.android.synthetic.main.activity_chat.*

class ChatClickListener(val kind: Int, val target: ChatActivity<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
                0 -> {
                    // 申请相机与存储权限
                    val request = PermissionX.init(target).permissions(
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                    request.forwardToSettingsCallback = PermissionForwardSettingsHandler
                    request.request(ChatImagePickerCallback(target))
                }
                // Only a key-down is sent. An EditText handles KEYCODE_DEL on key-down by deleting
                // the selection or the character before the cursor, so one tap removes one
                // character.
                1 -> target.mInputEt.dispatchKeyEvent(
                    KeyEvent(
                        0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                        KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                    )
                )
            }
    }
}
