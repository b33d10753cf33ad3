/*
 * Abstract base for a chat screen. Subclasses supply the presenter type and handle picked-media
 * results in processResultIntent. initViews sets up bars, the back button and the account avatar.
 * initData wires the input row, and observeEvents inserts emoticons posted on the event bus at the
 * cursor. onStart builds the PanelSwitchHelper that switches between keyboard and emoji panel.
 * onBackPressed uses that helper, so back presses rely on onStart having run first, since mHelper
 * is lateinit.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.effective.android.panel.view.panel.PanelView
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.EmoticonBean
import com.pelnerex.vepor.ui.adapter.face.FacePageAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import app.mvp.contract.ChatMessageModel
import app.comment.text.EmoticonManager
import app.ui.callback.ChatBackClickListener
import app.util.ViewUtils.applyStatusBarPadding
import app.util.attrColor
import app.util.dp
import app.util.imageLoader
import com.gyf.immersionbar.ImmersionBar
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView
import com.matisse.SelectionCreator as AsyncExtra
import kotlinx.android.synthetic.main.activity_chat.*
import kotlinx.coroutines.launch

abstract class ChatActivity<t> : BaseMvpActivity<t>() where t : ChatMessageModel{

    // 面板切换辅助，返回键时先交给它处理
    lateinit var mHelper: PanelSwitchHelper

    var extra : AsyncExtra? = null
    abstract suspend fun processResultIntent(intent: Intent?)

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initViews() {
        super.initViews()

        applyStatusBarPadding(mPanelBoss)

        setupImmersionBar()

        // 顶部栏返回按钮
        mBackIcon.setOnClickListener(ChatBackClickListener(this))

        // Requires a logged-in account with a user, or the !! throws. The URL is also kept in
        // mAvatarUrl, which stays uninitialised until this line runs.
        mAvatarUrl = GlobalApp.currentAccount!!.user!!.avatarLarge
        this.imageLoader().load(mAvatarUrl).withDefaultOptions().into(mRightAvatarBtn)
    }

    /** Sets the chat screen's status and navigation bars up again, as setupImmersionBar does. */
    fun applyStatusBar() = setupImmersionBar()

    /**
     * The status bar takes colorPrimary resolved through the toolbar's theme, with dark font. Only
     * when navBarMode() returns 0 is the navigation bar made transparent and hidden. init()
     * applies everything set above, so it must stay last.
     */
    fun setupImmersionBar() {
        ImmersionBar.with(this).apply {
            titleBar(mSingleChatToolbar)
            statusBarColorInt(mSingleChatToolbar.attrColor(R.attr.colorPrimary))
            statusBarDarkFont(true, 0.3f)
            navigationBarDarkIcon(true)
            if (GlobalApp.appSetting.navBarMode() == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            init()
        }
    }

    override fun initData() {
        //// UI初始侦听
        // 左侧按钮：申请相机与存储权限
        mLeftBtn.setOnClickListener(ChatClickListener(0, this))

        mFaceVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The emoji pages can differ in height, so the panel container is measured again after
            // each page change.
            override fun onPageSelected(position: Int) {
                // 切换表情页后重新布局面板区域
                mSwitchLayout.requestLayout()
            }

        })
        // 输入为空时显示头像按钮，否则显示发送按钮
        mInputEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // isNullOrBlank treats whitespace-only input as empty. For example, "  " still shows
            // the avatar button and hides send.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrBlank()) {
                    mRightSendBtn.visibility = View.GONE
                    mRightAvatarBtn.visibility = View.VISIBLE
                } else {
                    mRightSendBtn.visibility = View.VISIBLE
                    mRightAvatarBtn.visibility = View.GONE
                }
            }
        })

        // 删除按钮
        mBackspace.setOnClickListener(ChatClickListener(1, this))
    }

    lateinit var mAvatarUrl: String

    override fun observeEvents() {
        super.observeEvents()

        // The observer is bound to this activity's lifecycle, so beans posted after destruction
        // are not delivered here.
        LiveEventBus.get("PASS_EMOTICON_BEAN", EmoticonBean::class.java).observe(this, Observer {
            val emoticonBean = it as EmoticonBean
            val start = mInputEt.selectionStart
            // The emoticon goes in at selectionStart, replacing nothing. Its size is the input's
            // text size plus 4.dp, truncated to Int. For example, a 42f text size and 4.dp = 12
            // give 54.
            EmoticonManager.instance.insertEmoticon(
                mInputEt.text!!, start, emoticonBean, mInputEt.textSize.plus(4.dp).toInt()
            )
        })
    }



    /**
     * Scrolls to adapter position 0 with zero offset. The 10 ms delay lets pending layout from a
     * keyboard or panel change run first. Fails with a cast error if the layout manager is not a
     * LinearLayoutManager.
     */
    fun scrollListToTop() {
        mSingleChatRv.postDelayed( {
            val layoutManager = mSingleChatRv.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }, 10)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // processResultIntent is suspending, so it runs in lifecycleScope and is cancelled if the
        // activity is destroyed. data may be null.
        this.lifecycleScope.launch {
            if (resultCode != Activity.RESULT_OK) {
                return@launch
            }
            // Only request code 26 is forwarded. Any other code with RESULT_OK is ignored.
            when (requestCode) {
                26 -> processResultIntent(data)
            }
        }
    }

    /**
     * The helper returns true when it consumed the press by closing the keyboard or a panel. Only
     * otherwise does the activity handle back normally.
     */
    override fun onBackPressed() {
        // 检测面板是否收起
        if (!mHelper.hookSystemBackByPanelSwitcher()) {
            super.onBackPressed()
        }
    }

    companion object {
        const val DEFAULT_INDEX2 = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        val currentJzvd = Jzvd.CURRENT_JZVD
        // Videos are released unless the current player's screen value is 3. Nothing is done when
        // no player is current.
        if (currentJzvd != null && currentJzvd.screen != 3) {
            Jzvd.releaseAllVideos()
        }
        // Tells listeners on this key to stop their receive loop whenever the chat screen goes
        // away.
        LiveEventBus.get<Boolean>("STOP_LOOP_RECEIVE_MSG").post(true)
    }

    /**
     * A new helper is built on every start and replaces the previous one in mHelper.
     */
    override fun onStart() {
        super.onStart()

        val builder = PanelSwitchHelper.Builder(this)
            .addKeyboardStateListener(EmptyKeyboardListener())
            .addEditTextFocusChangeListener(object : OnEditFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    // Focusing the input scrolls the list so the latest position stays visible
                    // above the keyboard.
                    if (hasFocus) {
                        scrollListToTop()
                    }
                }
            })
            .addViewClickListener(object : OnViewClickListener {
                override fun onClickBefore(view: View?) {
                    when (view?.id) {
                        R.id.mInputEt -> scrollListToTop()
                    }
                }
            })

        builder.addPanelChangeListener(object : OnPanelChangeListener {
            override fun onPanelSizeChange(
                panel: IPanelView?,
                visible: Boolean,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int
            ) {
                // 初始化表情面板
                if (panel is PanelView && panel.id == R.id.mEmojiPv) {
                    // Runs on every size change of the emoji panel, so the tabs are linked again
                    // and a fresh FacePageAdapter replaces the old one each time.
                    mBottomTab.setupWithViewPager(mFaceVp)
                    mFaceVp.adapter = FacePageAdapter(this@ChatActivity)
                }
            }

            override fun onNone() {
            }

            override fun onPanel(panel: IPanelView?) {
                // While a panel is open, the toggle shows the emoji string; onKeyboard switches it
                // to the keyboard string.
                mEmojiIcon.setText(R.string.emoji)
                mEmojiIcon.invalidate()
                scrollListToTop()
            }

            override fun onKeyboard() {
                mEmojiIcon.setText(R.string.keyboard)
                mEmojiIcon.invalidate()
            }
        })

        builder.contentScrollOutsideEnable = false

        mHelper = builder.build(false)
    }

}
