/*
 * Every getter repeats a findViewById on the activity's window, so a read before setContentView
 * finds no view, and each id must name a view whose class matches the declared type, since Kotlin
 * casts the result to it.
 */
package kotlinx.android.synthetic.main.activity_chat

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R

// Views of layout activity_chat reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mBackspace: IconView get() = findViewById(R.id.mBackspace)
val Activity.mBottomTab: TabLayout get() = findViewById(R.id.mBottomTab)
val Activity.mEmojiIcon: IconView get() = findViewById(R.id.mEmojiIcon)
/**
 * A ViewPager, not ViewPager2, so it takes a PagerAdapter rather than a RecyclerView adapter.
 */
val Activity.mFaceVp: ViewPager get() = findViewById(R.id.mFaceVp)
val Activity.mInputEt: AppCompatEditText get() = findViewById(R.id.mInputEt)
val Activity.mLeftBtn: IconView get() = findViewById(R.id.mLeftBtn)
val Activity.mPanelBoss: LinearLayoutCompat get() = findViewById(R.id.mPanelBoss)
val Activity.mRightAvatarBtn: NiceImageView get() = findViewById(R.id.mRightAvatarBtn)
val Activity.mRightSendBtn: IconView get() = findViewById(R.id.mRightSendBtn)
/**
 * A plain RecyclerView, where the list layouts use the app's VerticalRecyclerView under other ids.
 */
val Activity.mSingleChatRv: RecyclerView get() = findViewById(R.id.mSingleChatRv)
val Activity.mSingleChatToolbar: Toolbar get() = findViewById(R.id.mSingleChatToolbar)
val Activity.mSwitchLayout: FrameLayout get() = findViewById(R.id.mSwitchLayout)
