/*
 * Looks up, from any View receiver, a panel of three parallel item, check and text triples plus a
 * summary, cancel and confirm buttons and two dividers. Every access runs a fresh findViewById on
 * the receiver's own subtree.
 */
package kotlinx.android.synthetic.main.custom_multi_choose_confirm.view

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.pelnerex.vepor.R

// Views of layout custom_multi_choose_confirm reached from a View, as the Kotlin Android Extensions plugin made them.
val View.mCancelBtn: AppCompatTextView get() = findViewById(R.id.mCancelBtn)
val View.mConfirmBtn: AppCompatTextView get() = findViewById(R.id.mConfirmBtn)
val View.mFirstCheck: AppCompatCheckBox get() = findViewById(R.id.mFirstCheck)
val View.mFirstItem: LinearLayoutCompat get() = findViewById(R.id.mFirstItem)
val View.mFirstText: AppCompatTextView get() = findViewById(R.id.mFirstText)
val View.mMultiChooseLayout: LinearLayoutCompat get() = findViewById(R.id.mMultiChooseLayout)
val View.mMultiChooseSummary: AppCompatTextView get() = findViewById(R.id.mMultiChooseSummary)
val View.mSecondCheck: AppCompatCheckBox get() = findViewById(R.id.mSecondCheck)
val View.mSecondItem: LinearLayoutCompat get() = findViewById(R.id.mSecondItem)
val View.mSecondText: AppCompatTextView get() = findViewById(R.id.mSecondText)
val View.mThirdCheck: AppCompatCheckBox get() = findViewById(R.id.mThirdCheck)
val View.mThirdItem: LinearLayoutCompat get() = findViewById(R.id.mThirdItem)
val View.mThirdText: AppCompatTextView get() = findViewById(R.id.mThirdText)
val View.xpopup_divider: View get() = findViewById(R.id.xpopup_divider)
val View.xpopup_divider_h: View get() = findViewById(R.id.xpopup_divider_h)
