/*
 * Typed getters for the safety verification screen, each resolved by id on the activity's window
 * at every read; mContentContainer and the common toolbar ids recur in other packages, so those
 * getters return the same views these do.
 */
package kotlinx.android.synthetic.main.activity_safty_verification

import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout activity_safty_verification reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mCommonContainer: LinearLayoutCompat get() = findViewById(R.id.mCommonContainer)
val Activity.mCommonToolbar: Toolbar get() = findViewById(R.id.mCommonToolbar)
val Activity.mCommonToolbarTitle: AppCompatTextView get() = findViewById(R.id.mCommonToolbarTitle)
val Activity.mContentContainer: LinearLayoutCompat get() = findViewById(R.id.mContentContainer)
val Activity.mIconSafetyVerification: IconView get() = findViewById(R.id.mIconSafetyVerification)
val Activity.mVerificationDesc: AppCompatTextView get() = findViewById(R.id.mVerificationDesc)
/**
 * Typed as a text view rather than a Button, so taps are handled through setOnClickListener.
 */
val Activity.mVerifyBtn: AppCompatTextView get() = findViewById(R.id.mVerifyBtn)
