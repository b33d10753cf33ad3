/*
 * Provides a compound avatar widget that inflates its own layout, holding an avatar image and a
 * verification badge. setAvatarUrl styles and loads the avatar according to the global theme mode,
 * and setVerifyType shows or hides the badge. Both methods look their child views up on each call,
 * so either can be called any number of times after construction.
 */
package com.pelnerex.vepor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.example.commonlibrary.widget.NiceImageView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.VerifyType
import com.noober.background.drawable.DrawableCreator

import app.util.ViewUtils

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    init {
        // The layout is attached to this view, and the findViewById calls below depend on that.
        LayoutInflater.from(context)
            .inflate(2131427527, this, true)
    }

    /**
     * A null url loads a fallback resource instead. A theme mode other than 0 or 1 leaves the
     * image untouched.
     */
    fun setAvatarUrl(url: String?) {
        with(findViewById<NiceImageView>(R.id.mUserAvatar)) {
            when (GlobalApp.appSetting.themeMode) {
                // Mode 0 shows a circular avatar on an oval background.
                0 -> {
                    this.isCircle = true
                    this.background = DrawableCreator.Builder()
                        .setShape(DrawableCreator.Shape.Oval)
                        .setSolidColor(ViewUtils.getThemeColor(this, 2130903219))
                        .build()
                    ViewUtils.glideWith(this@AvatarView.context).load(
                        url ?: 2131558400
                    ).circleCrop().into(this)
                }
                // Mode 1 shows a square avatar with 6dp rounded corners on a background with the
                // same radius. It loads as a bitmap so that the RoundedCorners transform applies.
                1 -> {
                    this.isCircle = false
                    this.background = DrawableCreator.Builder()
                        .setCornersRadius(ViewUtils.dpFloat(6f))
                        .setSolidColor(ViewUtils.getThemeColor(this, 2130903219))
                        .build()
                    ViewUtils.glideWith(this@AvatarView.context).asBitmap().load(
                        url ?: 2131558400
                    ).transform(RoundedCorners(ViewUtils.dpInt(6))).into(this)
                }
            }
        }
    }

    fun setVerifyType(verifyType: VerifyType) {
        findViewById<AppCompatImageView>(R.id.mUserVerify).apply {
            // Only PERSONAL, ORGANIZE and DAKA map to an icon, and every other type yields null.
            val verifyIcon = when (verifyType) {
                VerifyType.PERSONAL -> {
                    2131165370
                }
                VerifyType.ORGANIZE -> {
                    2131165376
                }
                VerifyType.DAKA -> {
                    2131165368
                }
                else -> {
                    null
                }
            }
            if (verifyIcon != null) {
                ViewUtils.glideWith(this@AvatarView.context).load(verifyIcon).into(this)
                this.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE, so the badge keeps its space and the layout does not
                // shift.
                this.visibility = View.INVISIBLE
            }
        }
    }

}
