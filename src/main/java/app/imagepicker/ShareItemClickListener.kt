/*
 * Turns a tap on a share item into one action, chosen first by matching the item's title against
 * seven localized strings and then by the popup's shareType. STATUS and PROFILE content is sent as
 * text through ShareIntentBuilder, copied to the clipboard or passed to ChooseDMUserActivity.
 * IMAGE content goes to popup.cacheAndSharePic with a code that differs per destination. The popup
 * is dismissed first, and branches that share content read it from the popup at tap time, showing
 * a toast when it is null. The four external destinations also use isPackageInstalled to check
 * that the target package exists.
 */
package app.imagepicker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import app.ui.base.share.builder.ShareIntentBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.ui.activity.ChooseDMUserActivity
import com.pelnerex.vepor.widget.ShareBottomPopup
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.common.share2.ShareType

/**
 * The popup is the only state this listener uses. Its context starts activities and answers
 * package queries, and its shareType, status, user and shareText decide what is sent.
 */
class ShareItemClickListener(val popup: ShareBottomPopup) : OnItemClickListener {

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Dismissal happens before the title is matched, so the popup closes even when the tap
        // ends in a toast, such as for a missing app or content that is still null.
        popup.dismiss()
        // The cast assumes each row in adapter.data is a ShareBottomPopup.ShareItem; any other row
        // type throws ClassCastException here.
        val item = adapter.data[position] as ShareBottomPopup.ShareItem
        // Titles are compared with strings looked up at click time, so an item reaches a branch
        // only if its title came from the same resource in the same locale. A title matching none
        // of the seven strings does nothing beyond the dismissal above.
        when (item.title) {
            ViewUtils.getString(R.string.wechat_session) -> {
                // The check runs on every tap, so installing or removing the app while the screen
                // is open changes the result on the next tap.
                val weChatInstalled = popup.context.isPackageInstalled("com.tencent.mm")
                if (weChatInstalled) {
                    // The same three-way switch over STATUS, PROFILE and IMAGE is repeated under
                    // each title, so the outcome depends on both the title and this value.
                    when (popup.shareType) {
                        ShareType.STATUS -> {
                            if (popup.status == null) {
                                // With no status, only ToastUtils.show is called with the message id and no
                                // intent is started. Every null branch below follows this pattern.
                                ToastUtils.show(R.string.status_content_not_prepared)
                            } else {
                                // share to WeChat
                                ShareIntentBuilder(popup.context as FragmentActivity)
                                    .apply {
                                        type = "text/plain"
                                        // Status text comes from the popup's buildStatusShareText,
                                        // the same builder used by the QQ, QZone and more
                                        // branches. The copy branch uses
                                        // ViewUtils.buildStatusContentText instead.
                                        text = popup.buildStatusShareText(popup.status!!)
                                        chooserTitle = ""
                                        // packageName and className together name one component of
                                        // the target package; the more branch leaves both unset.
                                        packageName = "com.tencent.mm"
                                        className = "com.tencent.mm.ui.tools.ShareImgUI"
                                    }.build().start()
                            }
                        }
                        // PROFILE mirrors STATUS but reads popup.user and builds its text with
                        // buildUserShareText.
                        ShareType.PROFILE -> {
                            if (popup.user == null) {
                                ToastUtils.show(R.string.user_content_not_prepared)
                            } else {
                                // share to WeChat
                                ShareIntentBuilder(popup.context as FragmentActivity)
                                    .apply {
                                        type = "text/plain"
                                        text = popup.buildUserShareText(popup.user!!)
                                        chooserTitle = ""
                                        packageName = "com.tencent.mm"
                                        className = "com.tencent.mm.ui.tools.ShareImgUI"
                                    }.build().start()
                            }
                        }
                        // IMAGE ignores status and user and needs only popup.shareText, which
                        // cacheAndSharePic receives together with code 0.
                        ShareType.IMAGE -> {
                            if (popup.shareText == null) {
                                ToastUtils.show(R.string.long_status_content_not_prepared)
                            } else {
                                // share image to WeChat session
                                popup.cacheAndSharePic(popup.shareText!!, 0)
                            }
                        }
                    }
                } else {
                    ToastUtils.show(R.string.we_chat_not_installed)
                }
            }
            // Unlike the session branch, the timeline accepts only IMAGE content. STATUS and
            // PROFILE end in a toast even when status or user is set.
            ViewUtils.getString(R.string.wechat_timeline) -> {
                val weChatInstalled = popup.context.isPackageInstalled("com.tencent.mm")
                if (weChatInstalled) {
                    when (popup.shareType) {
                        ShareType.STATUS -> {
                            // This toast is shown without reading popup.status, so it appears
                            // whether or not the status is null.
                            ToastUtils.show(R.string.status_not_support_timeline)
                        }
                        ShareType.PROFILE -> {
                            ToastUtils.show(R.string.profile_not_support_timeline)
                        }
                        // IMAGE passes code 1 and is the only path under this title that shares
                        // anything.
                        ShareType.IMAGE -> {
                            if (popup.shareText == null) {
                                ToastUtils.show(R.string.long_status_content_not_prepared)
                            } else {
                                // share image to WeChat timeline
                                popup.cacheAndSharePic(popup.shareText!!, 1)
                            }
                        }
                    }
                } else {
                    ToastUtils.show(R.string.we_chat_not_installed)
                }
            }
            ViewUtils.getString(R.string.qq_session) -> {
                // The QQ session branch checks com.tencent.mobileqq and, when it is found, targets
                // the JumpActivity class in that same package.
                val qqInstalled = popup.context.isPackageInstalled("com.tencent.mobileqq")
                if (qqInstalled) {
                    when (popup.shareType) {
                        ShareType.STATUS -> {
                            if (popup.status == null) {
                                ToastUtils.show(R.string.status_content_not_prepared)
                            } else {
                                // share to QQ
                                ShareIntentBuilder(popup.context as FragmentActivity)
                                    .apply {
                                        type = "text/plain"
                                        text = popup.buildStatusShareText(popup.status!!)
                                        chooserTitle = ""
                                        packageName = "com.tencent.mobileqq"
                                        className = "com.tencent.mobileqq.activity.JumpActivity"
                                    }.build().start()
                            }
                        }
                        ShareType.PROFILE -> {
                            if (popup.user == null) {
                                ToastUtils.show(R.string.user_content_not_prepared)
                            } else {
                                // share to QQ
                                ShareIntentBuilder(popup.context as FragmentActivity)
                                    .apply {
                                        type = "text/plain"
                                        text = popup.buildUserShareText(popup.user!!)
                                        chooserTitle = ""
                                        packageName = "com.tencent.mobileqq"
                                        className = "com.tencent.mobileqq.activity.JumpActivity"
                                    }.build().start()
                            }
                        }
                        // IMAGE passes code 2 to cacheAndSharePic.
                        ShareType.IMAGE -> {
                            if (popup.shareText == null) {
                                ToastUtils.show(R.string.long_status_content_not_prepared)
                            } else {
                                // share image to QQ
                                popup.cacheAndSharePic(popup.shareText!!, 2)
                            }
                        }
                    }
                } else {
                    ToastUtils.show(R.string.qq_not_installed)
                }
            }
            ViewUtils.getString(R.string.qzone) -> {
                val qqInstalled = popup.context.isPackageInstalled("com.tencent.mobileqq")
                if (qqInstalled) {
                    when (popup.shareType) {
                        ShareType.STATUS -> {
                            if (popup.status == null) {
                                ToastUtils.show(R.string.status_content_not_prepared)
                            } else {
                                ShareIntentBuilder(popup.context as FragmentActivity)
                                    .apply {
                                        type = "text/plain"
                                        text = popup.buildStatusShareText(popup.status!!)
                                        chooserTitle = ""
                                        packageName = "com.qzone"
                                        className = "com.qzonex.module.operation.ui.QZonePublishMoodActivity"
                                    }.build().start()
                            }
                        }
                        ShareType.PROFILE -> {
                            if (popup.user == null) {
                                ToastUtils.show(R.string.user_content_not_prepared)
                            } else {
                                // share to QZone
                                ShareIntentBuilder(popup.context as FragmentActivity)
                                    .apply {
                                        type = "text/plain"
                                        text = popup.buildUserShareText(popup.user!!)
                                        chooserTitle = ""
                                        packageName = "com.qzone"
                                        className = "com.qzonex.module.operation.ui.QZonePublishMoodActivity"
                                    }.build().start()
                            }
                        }
                        // IMAGE passes code 3 to cacheAndSharePic.
                        ShareType.IMAGE -> {
                            if (popup.shareText == null) {
                                ToastUtils.show(R.string.long_status_content_not_prepared)
                            } else {
                                // share image to QZone
                                popup.cacheAndSharePic(popup.shareText!!, 3)
                            }
                        }
                    }
                } else {
                    // Shown when the install check above fails, using a message resource separate
                    // from qq_not_installed.
                    ToastUtils.show(R.string.qzone_not_installed)
                }
            }
            // In-app DM has no install check. ChooseDMUserActivity is started directly from
            // popup.context, not through ShareIntentBuilder.
            ViewUtils.getString(R.string.in_app_dm) -> {
                when (popup.shareType) {
                    ShareType.STATUS -> {
                        if (popup.status == null) {
                            ToastUtils.show(R.string.status_content_not_prepared)
                        } else {
                            // share to dm
                            popup.context.startActivity(
                                Intent(
                                    popup.context,
                                    ChooseDMUserActivity::class.java
                                )
                                    .apply {
                                        // SHARE_TYPE 0 goes with the DETAIL_STATUS extra here, and
                                        // the PROFILE branch below sends 1 with PROFILE_USER, so
                                        // the integer tells which extra the intent carries.
                                        putExtra("SHARE_TYPE", 0)
                                        putExtra(
                                            "DETAIL_STATUS",
                                            popup.status!!
                                        )
                                    }
                            )
                        }
                    }
                    ShareType.PROFILE -> {
                        if (popup.user == null) {
                            ToastUtils.show(R.string.user_content_not_prepared)
                        } else {
                            // share to dm
                            popup.context.startActivity(
                                Intent(
                                    popup.context,
                                    ChooseDMUserActivity::class.java
                                )
                                    .apply {
                                        putExtra("SHARE_TYPE", 1)
                                        // The profile is not sent as popup.user itself but as the
                                        // value returned by buildSimpleUser().
                                        putExtra(
                                            "PROFILE_USER",
                                            popup.user!!.buildSimpleUser()
                                        )
                                    }
                            )
                        }
                    }
                    // For IMAGE, the DM branch does not start ChooseDMUserActivity here; it hands
                    // shareText to cacheAndSharePic with code 4.
                    ShareType.IMAGE -> {
                        if (popup.shareText == null) {
                            ToastUtils.show(R.string.long_status_content_not_prepared)
                        } else {
                            // share to dm
                            popup.cacheAndSharePic(popup.shareText!!, 4)
                        }
                    }
                }

            }
            // Copying needs no install check and never starts an activity. The has_copied toast
            // follows each copyToClipboard call.
            ViewUtils.getString(R.string.copy_content) -> {
                when (popup.shareType) {
                    ShareType.STATUS -> {
                        if (popup.status == null) {
                            ToastUtils.show(R.string.status_content_not_prepared)
                        } else {
                            // Clipboard text is built by ViewUtils.buildStatusContentText, which
                            // is a different builder from the one the share intents use.
                            ViewUtils.copyToClipboard(popup.context, ViewUtils.buildStatusContentText(popup.status!!))
                            ToastUtils.show(R.string.has_copied)
                        }
                    }
                    ShareType.PROFILE -> {
                        if (popup.user == null) {
                            ToastUtils.show(R.string.user_content_not_prepared)
                        } else {
                            // Profile text for the clipboard likewise comes from
                            // ViewUtils.buildUserContentText, not buildUserShareText.
                            ViewUtils.copyToClipboard(popup.context, ViewUtils.buildUserContentText(popup.user!!))
                            ToastUtils.show(R.string.has_copied)
                        }
                    }
                    ShareType.IMAGE -> {
                        if (popup.shareText == null) {
                            ToastUtils.show(R.string.long_status_content_not_prepared)
                        } else {
                            // IMAGE copies popup.shareText exactly as stored, with no builder
                            // applied.
                            ViewUtils.copyToClipboard(popup.context, popup.shareText!!)
                            ToastUtils.show(R.string.has_copied)
                        }
                    }
                }
            }
            // The more branch sets only type and text, with no package, class or chooser title, so
            // the request names no single app.
            ViewUtils.getString(R.string.more) -> {
                when (popup.shareType) {
                    ShareType.STATUS -> {
                        if (popup.status == null) {
                            ToastUtils.show(R.string.status_content_not_prepared)
                        } else {
                            ShareIntentBuilder(popup.context as FragmentActivity)
                                .apply {
                                    type = "text/plain"
                                    text = popup.buildStatusShareText(popup.status!!)
                                }.build().start()
                        }
                    }
                    ShareType.PROFILE -> {
                        if (popup.user == null) {
                            ToastUtils.show(R.string.user_content_not_prepared)
                        } else {
                            ShareIntentBuilder(popup.context as FragmentActivity)
                                .apply {
                                    type = "text/plain"
                                    text = popup.buildUserShareText(popup.user!!)
                                }.build().start()
                        }
                    }
                    // IMAGE passes code 5, the last of six codes (0 to 5) used across the seven
                    // titles; copy_content is the only title with no code.
                    ShareType.IMAGE -> {
                        if (popup.shareText == null) {
                            ToastUtils.show(R.string.long_status_content_not_prepared)
                        } else {
                            // share more image
                            popup.cacheAndSharePic(popup.shareText!!, 5)
                        }
                    }
                }
            }
        }
    }
}

// whether an app with the given package is installed
private fun Context.isPackageInstalled(appPackage: String): Boolean {
    // getPackageInfo throws NameNotFoundException for a package it cannot find, so the catch below
    // is the not-installed path. On success, the returned PackageInfo is only compared with null.
    return try {
        packageManager.getPackageInfo(appPackage, PackageManager.GET_GIDS) != null
    } catch (e: PackageManager.NameNotFoundException) {
        // The stack trace is printed and false is returned; no other exception type is caught
        // here.
        e.printStackTrace()
        false
    }
}
