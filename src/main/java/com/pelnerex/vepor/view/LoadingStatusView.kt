/*
 * Full-page status overlay built from an inflated layout. setStatus takes an integer status code
 * plus optional text and colours. It chooses which inner views show, which icon glyph and message
 * appear, and whether tapping the icon runs the retry callback passed to the constructor. Each
 * call first resets shared state: the container and progress bar become visible, and the
 * background and icon colours come from the arguments or from theme attributes. The status branch
 * then adjusts that state, and the whole view ends hidden for status 2 and visible for every other
 * code. onClick is reached only through the icon listener that some branches install.
 */
package com.pelnerex.vepor.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import app.util.ViewUtils
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.noober.background.drawable.DrawableCreator

/**
 * 通用加载状态页
 */

@SuppressLint("ViewConstructor")
class LoadingStatusView constructor(
    context: Context,
    private val retryCallback: (() -> Unit)?
) :
    FrameLayout(context), View.OnClickListener {

    init {
        // Inflates with attachToRoot true, so the layout's views become children of this frame and
        // every findViewById in setStatus searches them.
        LayoutInflater.from(context).inflate(R.layout.layout_loading_status_view, this, true)
    }

    /**
     * Runs the retry callback if one was given; a null callback makes taps on the icon do nothing.
     */
    override fun onClick(v: View) {
        retryCallback?.invoke()
    }

    /**
     * A status code with no branch still gets the shared colour setup and ends visible, with its
     * inner views left as an earlier call set them. Null colours fall back to the theme
     * attributes.
     */
    fun setStatus(
        status: Int,
        message: String?,
        backgroundColor: Int?,
        pressedColor: Int?
    ) {
        // The container and progress bar are shown again on every call because status 6 hides
        // them; without this, a later call would stay blank.
        findViewById<NestedScrollView>(R.id.mLoadingContainer).visibility = VISIBLE
        findViewById<ProgressBar>(R.id.mLoadingProgressBar)?.visibility = VISIBLE
        findViewById<NestedScrollView>(R.id.mLoadingContainer)
            .setBackgroundColor(
                backgroundColor ?: ViewUtils.getThemeColor(
                    this,
                    R.attr.loading_background_color
                )
            )
        // The icon background is an oval that shows the pressed colour while touched and the
        // background colour otherwise, so it blends into the page until pressed.
        findViewById<IconView>(R.id.mStatusIcon).background =
            DrawableCreator.Builder()
                .setPressedSolidColor(
                    pressedColor ?: ViewUtils.getThemeColor(
                        this,
                        R.attr.loading_pressed_color
                    ),
                    backgroundColor ?: ViewUtils.getThemeColor(
                        this,
                        R.attr.loading_background_color
                    )
                )
                .setShape(DrawableCreator.Shape.Oval)
                .build()
        // its icon and text take the theme's colour with the background, so a theme change repaints them too
        findViewById<IconView>(R.id.mStatusIcon).setTextColor(ViewUtils.getThemeColor(this, R.attr.textColorSecondaryAttr))
        findViewById<AppCompatTextView>(R.id.mStatusText).setTextColor(ViewUtils.getThemeColor(this, R.attr.textColorSecondaryAttr))
        when (status) {
            // 加载中
            1 -> {
                // Only the progress area shows; the icon and message stay hidden.
                findViewById<LinearLayoutCompat>(R.id.mLoadingView).visibility =
                    VISIBLE
                findViewById<LinearLayoutCompat>(R.id.mLoadingContent).visibility =
                    GONE
            }

            // 显示内容：整个状态页隐藏
            2 -> {
            }

            // 加载失败
            3 -> {
                val ctx = context
                val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
                val connectivityManager = cm as ConnectivityManager
                val info = connectivityManager.activeNetworkInfo
                val text: String?
                val textRes: Int
                // With no active network, or one that is not connected, the service error text and
                // network glyph replace any passed message; otherwise the message wins over the
                // default tip. For example, message "Timeout" while online shows "Timeout" with
                // the error glyph, while offline shows the service error text.
                if (info == null || !info.isConnected) {
                    text = ViewUtils.getStringById(R.string.error_service)
                    textRes = R.string.ic_font_network
                } else {
                    text = message ?: ViewUtils.getStringById(R.string.msg_load_failed_tip)
                    textRes = R.string.ic_font_error
                }
                findViewById<IconView>(R.id.mStatusIcon).setText(textRes)
                findViewById<AppCompatTextView>(R.id.mStatusText).text =
                    text
                // The icon becomes the retry target, so a tap calls onClick and then
                // retryCallback.
                findViewById<IconView>(R.id.mStatusIcon).setOnClickListener(
                    this
                )
                findViewById<LinearLayoutCompat>(R.id.mLoadingView).visibility =
                    GONE
                findViewById<LinearLayoutCompat>(R.id.mLoadingContent).visibility =
                    VISIBLE
            }

            // 无数据
            4 -> {
                // A null message falls back to the no-data tip, and the icon also retries here.
                val text: String? = message ?: ViewUtils.getStringById(R.string.msg_no_data_tip)
                findViewById<IconView>(R.id.mStatusIcon).setText(R.string.ic_font_empty)
                findViewById<AppCompatTextView>(R.id.mStatusText).text =
                    text
                findViewById<IconView>(R.id.mStatusIcon).setOnClickListener(
                    this
                )
                findViewById<LinearLayoutCompat>(R.id.mLoadingView).visibility =
                    GONE
                findViewById<LinearLayoutCompat>(R.id.mLoadingContent).visibility =
                    VISIBLE
            }

            // 全部隐藏
            5 -> {
                // Both inner views hide, but the container and its background stay visible.
                findViewById<LinearLayoutCompat>(R.id.mLoadingView).visibility =
                    GONE
                findViewById<LinearLayoutCompat>(R.id.mLoadingContent).visibility =
                    GONE
            }

            // 隐藏状态容器
            6 -> {
                // Hides the container and paints the frame itself with the theme background, so
                // the view stays visible as a plain coloured area without the progress bar.
                findViewById<NestedScrollView>(R.id.mLoadingContainer).visibility =
                    GONE
                val statusIcon = findViewById<IconView>(R.id.mStatusIcon)
                setBackgroundColor(
                    ViewUtils.getThemeColor(
                        statusIcon,
                        R.attr.loading_background_color
                    )
                )

                val mLoadingProgressBar =
                    findViewById<ProgressBar>(R.id.mLoadingProgressBar)
                if (mLoadingProgressBar != null) {
                    mLoadingProgressBar.visibility = GONE
                }
            }

            // 二次验证
            10 -> {
                // Uses the caller's text or the default. The retry listener is removed, so a tap
                // no longer retries even if an earlier status set it.
                val pinContent: String? = message ?: ViewUtils.getStringById(R.string.double_verification_page_content)
                findViewById<IconView>(R.id.mStatusIcon).setText(R.string.ic_font_dynamic_password)
                findViewById<AppCompatTextView>(R.id.mStatusText).text =
                    pinContent
                findViewById<IconView>(R.id.mStatusIcon).setOnClickListener(
                    null
                )
                findViewById<LinearLayoutCompat>(R.id.mLoadingView).visibility =
                    GONE
                findViewById<LinearLayoutCompat>(R.id.mLoadingContent).visibility =
                    VISIBLE
            }
            // 用户被禁用
            11 -> {
                // Same shape as the branch above, with its own default text and glyph; taps do not
                // retry.
                val statusContent: String? = message ?: ViewUtils.getStringById(R.string.disable_user_message)
                findViewById<IconView>(R.id.mStatusIcon).setText(R.string.ic_font_not_allow)
                findViewById<AppCompatTextView>(R.id.mStatusText).text =
                    statusContent
                findViewById<IconView>(R.id.mStatusIcon).setOnClickListener(
                    null
                )
                findViewById<LinearLayoutCompat>(R.id.mLoadingView).visibility =
                    GONE
                findViewById<LinearLayoutCompat>(R.id.mLoadingContent).visibility =
                    VISIBLE
            }
            // 未登录
            12 -> {
                // Unlike the two previous branches, the icon keeps the retry listener here.
                val noLoginPageTxt: String? = message ?: ViewUtils.getStringById(R.string.no_login_page_content)
                findViewById<IconView>(R.id.mStatusIcon).setText(R.string.ic_font_login_failed)
                findViewById<AppCompatTextView>(R.id.mStatusText).text =
                    noLoginPageTxt
                findViewById<IconView>(R.id.mStatusIcon).setOnClickListener(
                    this
                )
                findViewById<LinearLayoutCompat>(R.id.mLoadingView).visibility =
                    GONE
                findViewById<LinearLayoutCompat>(R.id.mLoadingContent).visibility =
                    VISIBLE
            }
        }
        // Status 2 is the only code that hides the whole view. Its branch is empty, so the inner
        // views keep the previous call's state for when the view is shown again.
        setVisibility(if (status == 2) GONE else VISIBLE)
    }
}
