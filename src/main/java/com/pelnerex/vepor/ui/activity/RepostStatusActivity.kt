/*
 * Runs a screen for composing a repost of an existing status. The status comes either from the
 * launch intent or from a saved draft; its text fills the input and the reposted status is shown
 * as a preview below it. Mentions, topics, images, share scope, watermark and source are picked in
 * child activities whose results return through onActivityResult, keyed by request code. Span
 * parsers for mentions, emoji, topics and URLs are registered in the shared SpanParserManager
 * before any text is rendered, and are cleared in onDestroy. Posting saves a draft through the
 * presenter and passes its id to PostStatusService.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.effective.android.panel.view.panel.PanelView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asImageCenterList
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.EmoticonBean
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.ui.adapter.face.FacePageAdapter
import com.pelnerex.vepor.view.rickedittext.richparser.base.ParserType
import com.pelnerex.vepor.widget.ImageCenterListPopupView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.base.MvpView
import app.mvp.contract.ComposeModel
import app.bridge.BridgeTransformer
import app.ui.callback.PermissionForwardListener
import app.ui.callback.RepostCancelListener
import app.ui.callback.RepostCancelListener2
import app.ui.callback.RepostCursorTask
import app.ui.callback.RepostDiscardConfirmListener
import app.ui.callback.RepostDraftConfirmListener
import app.ui.callback.RepostFocusAltTask
import app.ui.callback.RepostFocusDelayTaskB
import app.ui.callback.RepostFocusPostTask
import app.ui.callback.RepostFocusRunnable
import app.ui.callback.RepostFocusTask
import app.ui.callback.RepostImagePickListener
import app.ui.callback.RepostMentionSelector
import app.comment.text.EmoticonManager
import app.util.ViewUtils.buildTransferConfig
import app.common.util.view.ext.checkCurrentStatus
import app.common.util.view.ext.countLength
import app.util.ViewUtils.dpToPx
import app.util.getAttrColor
import app.util.glideRequests
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.resString
import app.util.resolveAttrColor
import app.util.toPx
import app.client.ui.widget.richtext.parser.SpanParserManager
import app.richtext.parsers.AtMentionParser
import app.richtext.parsers.EmojiParser
import app.richtext.parsers.TopicParser
import app.richtext.parsers.UrlParser
import app.user.UserRepository
import app.account.data.AccountRepository
import com.hitomi.tilibrary.transfer.Transferee
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.android.synthetic.main.dialog_repost_status.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import com.permissionx.guolindev.PermissionX

class RepostStatusActivity : BaseMvpActivity<ComposeModel>(), MvpView {

    companion object {
        const val DEFAULT_INDEX4 = 0

        /** Opens the repost screen from [context] for [status], the repost as built for editing. */
        fun launch(context: android.content.Context, status: Status) {
            // The extra key must match the one initParams reads. A launch without it leaves
            // editableStatus null unless a draft id is also supplied.
            context.startActivity(Intent(context, RepostStatusActivity::class.java).putExtra("EDITABLE_STATUS", status))
        }
    }

    // the flag tells onDestroy whether the viewer was ever created and has to be released
    val mTransferee: Transferee by inject(parameters = {
        transfereeCreated = true
        parametersOf(this)
    })
    /**
     * Resolved from Koin on first access. getPresenter and the attachView call in initViews share
     * this one instance.
     */
    val mPresenter: ComposeModel by lazy { get<ComposeModel>() }

    override fun getPresenter(): ComposeModel = mPresenter
    /**
     * Assigned in onStart, and rebuilt on each start. onBackPressed reads it, so it must have been
     * built before any back press reaches this activity.
     */
    lateinit var mHelper: com.effective.android.panel.PanelSwitchHelper
    lateinit var stateHolder: BridgeTransformer

    /**
     * Share scope code. updateShareScopeView knows 0, 1, 6 and 10. It starts at 0, is loaded from
     * a draft, is replaced by a request 1 result, and is passed both to ShareScopeActivity and
     * into buildStatusDraft.
     */
    var shareScope = 0

    /**
     * Set when the user types '@' and the contact chooser opens, so the request 2 result deletes
     * that typed '@' before inserting the mention. The @ and link buttons clear it, because no
     * character was typed in their case.
     */
    var mentionPending = false
    /**
     * -1 means the screen was not opened from a draft. Otherwise initViews loads that draft, and
     * posting passes the id to createDraft.
     */
    var draftId = -1L
    var editableStatus: Status? = null
    var draft: Draft? = null
    /**
     * Text length captured in beforeTextChanged, so that onTextChanged reacts only when the text
     * grew.
     */
    var lastTextLength = 0
    var transfereeCreated = false

    /**
     * String forms of the attached image URIs. Only the first one is previewed in mSingleImage.
     * The ON_SWAP_ADDING_IMAGE event replaces the whole list, and the delete action empties it.
     */
    var imagePaths = mutableListOf<String>()

    override fun getLayoutId() = R.layout.dialog_repost_status

    var currentUser: User

    /**
     * Runs during construction, before any lifecycle callback. The two non-null assertions throw
     * if there is no current account or the account has no user.
     */
    init {
        val account = GlobalApp.currentAccount
        currentUser = account!!.user!!
    }

    /**
     * Reads both intent extras. Parsers are registered here only for a status passed directly; in
     * the draft case the status is not known yet, so initViews registers them after loading the
     * draft.
     */
    override fun initParams() {
        draftId = intent.getLongExtra("DRAFT_OBJBOX_ID", -1)
        editableStatus = intent.getParcelableExtra("EDITABLE_STATUS")

        if (editableStatus == null) {
            return
        }

        // init parsers
        initParsers()
    }

    /**
     * Every colour below is resolved from a theme attribute through getAttrColor, so the screen
     * follows the active theme. The toolbar and the status bar set in setupStatusBar use the same
     * attribute, which keeps the two visually joined.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        mRepostStatusToolbar.setBackgroundColor(mRepostStatusToolbar.getAttrColor(2130904543))
        mCloseBtn.setTextColor(mCloseBtn.getAttrColor(2130904449))
        // Oval background whose pressed and unpressed fills come from two theme attributes; the
        // send button below repeats this.
        mCloseBtn.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(mCloseBtn.getAttrColor(2130904544), mCloseBtn.getAttrColor(2130904543)).build()
        mUserAvatar.setBorderColor(mUserAvatar.getAttrColor(2130903219))
        mPrimaryDesc.setTextColor(mPrimaryDesc.getAttrColor(2130904454))
        mSecondaryDesc.setTextColor(mSecondaryDesc.getAttrColor(2130904455))
        mSendBtn.setTextColor(mSendBtn.getAttrColor(2130904449))
        mSendBtn.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(mSendBtn.getAttrColor(2130904544), mSendBtn.getAttrColor(2130904543)).build()

        // Re-applied here so the status bar takes the freshly themed toolbar colour.
        setupStatusBar()

        mInputContainer.setBackgroundColor(mInputContainer.getAttrColor(2130903207))
        mEditContainer.setBackgroundColor(mEditContainer.getAttrColor(2130903207))
        mInputEt.setTextColor(mInputEt.getAttrColor(2130904449))

        mSingleImage.setBackgroundColor(mSingleImage.getAttrColor(2130903219))

        mSimpleStatusContainer.setBackgroundColor(mSimpleStatusContainer.getAttrColor(2130904263))
        mStatusImage.setBackgroundColor(mStatusImage.getAttrColor(2130903219))

        mStatusUserDesc.setTextColor(mStatusUserDesc.getAttrColor(2130904449))
        mStatusContentDesc.setTextColor(mStatusContentDesc.getAttrColor(2130904455))

        mTagContainer.setBackgroundColor(mTagContainer.getAttrColor(2130903207))

        mWithComment.setTextColor(mWithComment.getAttrColor(2130904455))
        mShareScopeContainer.background = DrawableCreator.Builder().setCornersRadius(100f.toPx())
            .setSolidColor(mShareScopeContainer.getAttrColor(2130903219)).build()
        mIconShareScope.setTextColor(mIconShareScope.getAttrColor(cn.jzvd.R.attr.colorPrimary))
        mShareScopeText.setTextColor(mShareScopeText.getAttrColor(cn.jzvd.R.attr.colorPrimary))

        mBottomBar.setBackgroundColor(mBottomBar.getAttrColor(2130904543))
        mCountLength.setTextColor(mCountLength.getAttrColor(2130904455))
        mImageAddBtn.setTextColor(mImageAddBtn.getAttrColor(2130904455))
        // The bottom bar buttons share one pattern: a solid unpressed fill plus a ripple in the
        // pressed colour.
        mImageAddBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mImageAddBtn.getAttrColor(2130904543)))
            .setRipple(true, mImageAddBtn.getAttrColor(2130904544)).build()
        mEmojiIcon.setTextColor(mEmojiIcon.getAttrColor(2130904455))
        mEmojiIcon.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mEmojiIcon.getAttrColor(2130904543)))
            .setRipple(true, mEmojiIcon.getAttrColor(2130904544)).build()
        mAtBtn.setTextColor(mAtBtn.getAttrColor(2130904455))
        mAtBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mAtBtn.getAttrColor(2130904543)))
            .setRipple(true, mAtBtn.getAttrColor(2130904544)).build()
        mAddLinkBtn.setTextColor(mAddLinkBtn.getAttrColor(2130904455))
        mAddLinkBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mAddLinkBtn.getAttrColor(2130904543)))
            .setRipple(true, mAddLinkBtn.getAttrColor(2130904544)).build()
        mChangeSourceBtn.setTextColor(mChangeSourceBtn.getAttrColor(2130904455))
        mChangeSourceBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mChangeSourceBtn.getAttrColor(2130904543)))
            .setRipple(true, mChangeSourceBtn.getAttrColor(2130904544)).build()
        mWatermarkBtn.setTextColor(mWatermarkBtn.getAttrColor(2130904455))
        mWatermarkBtn.background = DrawableCreator.Builder()
            .setUnPressedDrawable(ColorDrawable(mWatermarkBtn.getAttrColor(2130904543)))
            .setRipple(true, mWatermarkBtn.getAttrColor(2130904544)).build()

        mFaceVp.setBackgroundColor(mFaceVp.getAttrColor(2130903827))
        mBottomTabContainer.setBackgroundColor(mBottomTabContainer.getAttrColor(2130904544))
        mBackspace.setTextColor(mBackspace.getAttrColor(2130904449))
    }

    override fun initViews() {
        super.initViews()
        mPresenter.attachView(this)
        applyStatusBarPadding(mPanelBoss)

        // A draft overrides whatever came from the intent: its stored status and share scope
        // replace them. The assertion throws if findDraftById finds no draft for the id.
        if (draftId != -1L) {
            draft = mPresenter.findDraftById(draftId)
            editableStatus = draft!!.status.target
            shareScope = editableStatus!!.shareScope
            //init parsers
            initParsers()
        }

        setupStatusBar()

        //show current user avatar
        loadUserAvatar()

        mPrimaryDesc.setText(2131755788)
        mSecondaryDesc.text = currentUser.screenName

        //show editable status
        lifecycleScope.launch {
            //layout editable status
            delay(20)

            editableStatus?.let {
                mInputEt.setText(SpanParserManager.buildSpannable(this@RepostStatusActivity, it.originalContent))
                // The initial count is taken from the raw originalContent. Later updates count the
                // presenter's extractDraftText output instead.
                showRemainingCount(it.originalContent.countLength())

                // The preview needs repostStatus and its simpleUser; the assertions throw for a
                // status that has neither.
                this@RepostStatusActivity.glideRequests().load(it.repostStatus!!.simpleUser!!.avatarUrl).into(mStatusImage)
                mStatusUserDesc.text = "@${it.repostStatus!!.simpleUser?.screenName}"
                mStatusContentDesc.text = SpanParserManager.buildSpannable(this@RepostStatusActivity, it.repostStatus!!.originalContent)
            }

            updateShareScopeView(shareScope)
            // Checked only when a draft stored 1. Without a draft the expression is false, so the
            // box starts unchecked.
            mWithComment.isChecked = draft?.withComment == 1

            mInputEt.post(RepostFocusRunnable(this@RepostStatusActivity))
        }
    }

    /**
     * Maps a scope code to an icon and a label. For example, code 6 returned by ShareScopeActivity
     * shows the third pair. Any code outside 0, 1, 6 and 10 leaves both views unchanged.
     */
    fun updateShareScopeView(scope: Int) {
        when (scope) {
            0 -> {
                mIconShareScope.setText(2131755482)
                mShareScopeText.setText(2131755752)
            }
            1 -> {
                mIconShareScope.setText(2131755481)
                mShareScopeText.setText(2131755993)
            }
            6 -> {
                mIconShareScope.setText(2131755442)
                mShareScopeText.setText(2131755355)
            }
            10 -> {
                mIconShareScope.setText(2131755434)
                mShareScopeText.setText(2131755336)
            }
        }
    }

    fun loadUserAvatar() {
        glideRequests().load(currentUser.avatarLarge).circleCrop().into(mUserAvatar)
    }

    /**
     * Both subscriptions are tied to this activity's lifecycle through observe(this).
     */
    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus.get("PASS_EMOTICON_BEAN", EmoticonBean::class.java).observe(this, Observer {
            val insertPos = mInputEt.selectionStart
            // The emoticon goes in at the cursor, sized to the text size plus 4 dp. With a 42 px
            // text size and a density of 2, the size is 42 + 8 = 50 px.
            EmoticonManager.insertEmoticon(mInputEt.text!!, insertPos, it, (mInputEt.textSize + dpToPx(mInputEt, 4)).toInt())
        })

        LiveEventBus.get("ON_SWAP_ADDING_IMAGE", List::class.java).observe(this, Observer {
            // The payload is cast to a list of strings, and a fresh mutable copy replaces the
            // current paths.
            imagePaths = (it as List<String>).toMutableList()
        })
    }

    override fun initData() {
        mInputEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The count is updated 100 ms after each change, from the presenter's extracted
                // draft text rather than the raw Editable.
                mInputEt.postDelayed({
                    s?.let { showRemainingCount(mPresenter.extractDraftText(it, false).countLength()) }
                }, 100)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                s?.let { lastTextLength = it.length }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Only growth is inspected. Deletions and same-length replacements never open
                    // the chooser.
                    if (lastTextLength < it.length) {
                        // Checks the last inserted character. Typing '@' after "hi" gives start 2
                        // and count 1, so index 2 is '@' and the chooser opens with request code
                        // 2. Pasting "a@" at 0 checks index 1 and matches. Pasting "@a" checks 'a'
                        // and opens nothing. max keeps the index from going below 0.
                        when (max(0, start + count - 1) < it.length && it[max(0, start + count - 1)] == '@') {
                            true -> {
                                mentionPending = true
                                startActivityForResult(
                                    Intent(this@RepostStatusActivity, ContactUserChooseActivity::class.java).apply {
                                        putExtra("CONTACT_USER_TYPE", 0)
                                    },
                                    2
                                )
                            }
                            // Any other inserted character opens nothing.
                            false -> {}
                        }
                    }
                }
            }

        })

        mUserAvatar.setOnClickListener {
            // checkCurrentStatus gates the block. Inside it, the account picker appears only when
            // more than one account is loaded.
            lifecycleScope.checkCurrentStatus(this, get<UserRepository>(), get<AccountRepository>()) {
                val accounts = mPresenter.loadAccounts()
                accounts?.run {
                    if (this.isNotEmpty() && this.size > 1) {
                        com.lxj.xpopup.XPopup.Builder(this@RepostStatusActivity).asImageCenterList(
                            resString(2131755040),
                            this.map {
                                val user = it.user!!
                                // Each entry carries the user's id, avatar and name, and is marked
                                // when its id equals the current user's id.
                                ImageCenterListPopupView.ImageString(user.id, user.avatarLarge, user.screenName, user.id == currentUser.id)
                            }.toMutableList(),
                            RepostMentionSelector(this@RepostStatusActivity, this)
                        ).show()
                    }
                }
            }
        }

        mCloseBtn.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_CLOSE, this))
        mSingleImage.setOnClickListener {
            val transferee = mTransferee
            // Reading mTransferee here is what first injects it and sets transfereeCreated. Index
            // 0 exists because the image container is shown only after a path has been added.
            transferee.apply(buildTransferConfig(imagePaths[0], it as ImageView, NoOpImageListener))
            transferee.show(object : Transferee.OnTransfereeStateChangeListener {
                override fun onDismiss() {
                    // Viewer dismissal re-applies the status bar settings.
                    setupStatusBar()
                }

                override fun onShow() {

                }
            })
        }
        mImageDelete.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_DELETE_IMAGE, this))
        mSendBtn.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_POST, this))
        mShareScopeContainer.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_CHANGE_SCOPE, this))
        mImageAddBtn.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_CHOOSE_IMAGE, this))
        mAtBtn.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_AT_FRIEND, this))
        mAddLinkBtn.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_ADD_LINK, this))
        mWatermarkBtn.setOnClickListener {
            lifecycleScope.checkCurrentStatus(this, get<UserRepository>(), get<AccountRepository>()) {
                // Request code 3. Its result only returns focus to the input.
                startActivityForResult(Intent(this, WatermarkActivity::class.java), 3)
            }
        }
        mChangeSourceBtn.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_CHANGE_SOURCE, this))

        mBackspace.setOnClickListener(ClickActionListener(ClickActionListener.ACTION_BACKSPACE, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled in a coroutine. Any result other than RESULT_OK is ignored for every request
        // code. The codes are: 1 share scope, 2 mention, 3 watermark, 4 source, 5 topic, 26 image
        // selection.
        lifecycleScope.launch {
            if (resultCode != Activity.RESULT_OK) {
                return@launch
            }

            when (requestCode) {
                1 -> {
                    mInputEt.post(RepostFocusDelayTaskB(this@RepostStatusActivity))
                    data?.let {
                        // A missing extra falls back to scope 0.
                        shareScope = it.getIntExtra("SHARE_SCOPE", 0)
                        updateShareScopeView(shareScope)
                    }
                }

                2 -> {
                    data?.getParcelableExtra<ContactUserEntity>("MENTION_USER_ENTITY")?.let {
                        // The insertion index is kept in a Ref so it can be shifted here and then
                        // handed to RepostCursorTask.
                        val insertPointer = Ref.IntRef()
                        insertPointer.element = mInputEt.selectionStart
                        // Removes the '@' that opened the chooser. Example: text "hi @" with the
                        // cursor at 4 loses index 3; the cursor and pointer move to 3, and since 3
                        // is not below the new length of 3, "@name " is appended.
                        if (mentionPending && insertPointer.element > 0) {
                            mInputEt.setText(mInputEt.text?.delete(insertPointer.element - 1, insertPointer.element))
                            mInputEt.setSelection(insertPointer.element - 1)
                            insertPointer.element--
                        }

                        val name = "@${it.userName} "
                        val insertSpan = SpanParserManager.buildSpannable(this@RepostStatusActivity, name)

                        if (mInputEt.text.isNullOrEmpty()) {
                            mInputEt.setText(insertSpan)
                        } else {
                            // A pointer at or past the end appends instead of inserting; a pointer
                            // inside the text inserts at that index.
                            if (insertPointer.element in 0 until mInputEt.text!!.length) {
                                mInputEt.text!!.insert(insertPointer.element, insertSpan)
                            } else {
                                mInputEt.text!!.append(insertSpan)
                            }
                        }

                        mInputEt.post(RepostCursorTask(this@RepostStatusActivity, insertPointer, insertSpan))
                    } ?: mInputEt.post(RepostFocusTask(this@RepostStatusActivity))
                }

                3, 4 -> {
                    mInputEt.post { mInputEt.requestFocus() }
                }

                5 -> {
                    // Topic result: inserted like a mention, the topic content plus a trailing space;
                    // the link button clears mentionPending, so no typed character is deleted.
                    data?.getParcelableExtra<SuggestionInterestCard>("SUGGESTION_INTEREST")?.let {
                        val insertPointer = Ref.IntRef()
                        insertPointer.element = mInputEt.selectionStart

                        if (mentionPending && insertPointer.element > 0) {
                            mInputEt.setText(mInputEt.text?.delete(insertPointer.element - 1, insertPointer.element))
                            mInputEt.setSelection(insertPointer.element - 1)
                            insertPointer.element--
                        }

                        // The topic text is passed through the span builder, so the registered
                        // parsers decide how it is styled.
                        val name = it.content + " "
                        val insertSpan = SpanParserManager.buildSpannable(this@RepostStatusActivity, name)

                        if (mInputEt.text.isNullOrEmpty()) {
                            mInputEt.setText(insertSpan)
                        } else {
                            if (insertPointer.element in 0 until mInputEt.text!!.length) {
                                mInputEt.text!!.insert(insertPointer.element, insertSpan)
                            } else {
                                mInputEt.text!!.append(insertSpan)
                            }
                        }

                        mInputEt.post(RepostCursorTask(this@RepostStatusActivity, insertPointer, insertSpan))
                    } ?: mInputEt.post(RepostFocusPostTask(this@RepostStatusActivity))

                }

                26 -> {
                    mInputEt.post(RepostFocusAltTask(this@RepostStatusActivity))
                    data?.let {
                        // Each selected URI is appended as a string, and the container is made
                        // visible. The preview reloads imagePaths[0] on every pass, so an image
                        // already attached stays the one shown.
                        it.getParcelableArrayListExtra<Uri>("extra_result_selection")?.let {
                            it.forEach {
                                imagePaths.add(it.toString())
                                this@RepostStatusActivity.glideRequests().load(imagePaths[0]).into(mSingleImage)
                                mImageContainer.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // When mHelper.hookSystemBackByPanelSwitcher() returns true the back press ends there; otherwise the exit confirmation
        // runs.
        if (mHelper.hookSystemBackByPanelSwitcher()) {
            return
        } else {
            confirmExit()
        }
    }

    fun confirmExit() {
        // There are three outcomes. Empty text with no images and no editable status finishes at
        // once. Empty content with an editable status asks for discard confirmation. Any text or
        // image asks through the draft confirmation dialog.
        when (mInputEt.text.isNullOrEmpty() && imagePaths.isEmpty()) {
            true -> {
                if (editableStatus == null) {
                    finish()
                } else {
                    com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
                        "", resString(2131755543), resString(2131755126), resString(2131755884),
                        RepostDiscardConfirmListener(this), RepostCancelListener(this)
                    ).show()
                }
            }
            else -> {
                com.lxj.xpopup.XPopup.Builder(this).asCenterConfirm(
                    "", resString(2131755544), resString(2131755258), resString(2131755805),
                    RepostDraftConfirmListener(this), RepostCancelListener2(this)
                ).show()
            }
        }

    }

    /**
     * Shows the count it is given, not a remainder. Up to 140 uses the first colour attribute;
     * 150, for example, uses the second. A count of 0 or less blanks the label.
     */
    fun showRemainingCount(count: Int) {
        when (count <= 140) {
            true -> mCountLength.setTextColor(mCountLength.getAttrColor(2130904448))
            else -> mCountLength.setTextColor(mCountLength.getAttrColor(2130903633))
        }

        when (count > 0) {
            true -> mCountLength.text = count.toString()
            else -> mCountLength.text = ""
        }
    }

    /**
     * Called from applyViewTheme, initViews and viewer dismissal. The status bar colour comes from
     * the same attribute as the toolbar background. When navigationBarMode is 0, the navigation
     * bar is also made transparent and hidden.
     */
    fun setupStatusBar() {
        immersionBar {
            titleBar(mRepostStatusToolbar)
            statusBarColorInt(mRepostStatusToolbar.resolveAttrColor(2130904543))
            autoDarkModeEnable(true, 0.3f)
            keyboardEnable(true)
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking the flag avoids reading mTransferee, since the first read would inject a viewer
        // only to destroy it.
        if (transfereeCreated) {
            mTransferee.destroy()
        }
        // The parsers are registered globally, so they are cleared here to end this screen's
        // registrations.
        SpanParserManager.clearParsers()
    }

    /**
     * Mention, emoji and topic parsers need only this context. The URL parser gets the status's
     * URL structs followed by those of the reposted status. The assertion on repostStatus throws
     * when it is absent.
     */
    fun initParsers() {
        SpanParserManager.registerParser(ParserType.AT, AtMentionParser(this))
        SpanParserManager.registerParser(ParserType.EMOJI, EmojiParser(this))
        SpanParserManager.registerParser(ParserType.ST, TopicParser(this))

        val urlList = mutableListOf<UrlStruct>().apply {
            editableStatus?.let {
                if (it.urlStructList != null) {
                    addAll(it.urlStructList!!)
                }

                val repostUrls = it.repostStatus!!.urlStructList
                if (repostUrls != null) {
                    addAll(repostUrls)
                }
            }
        }
        SpanParserManager.registerParser(ParserType.URL, UrlParser(this, urlList))

    }

    override fun onStart() {
        super.onStart()

        // A new helper is built on each start and replaces mHelper. build(false) is called last,
        // after the listener and scroll measurer are attached.
        com.effective.android.panel.PanelSwitchHelper.Builder(this).apply {
            addPanelChangeListener(object : com.effective.android.panel.interfaces.listener.OnPanelChangeListener {
                override fun onPanelSizeChange(
                    iPanelView: com.effective.android.panel.view.panel.IPanelView?,
                    portrait: Boolean,
                    oldWidth: Int,
                    oldHeight: Int,
                    width: Int,
                    height: Int
                ) {
                    // Only a size change of the PanelView with this id binds the tabs to the pager
                    // and sets a new FacePageAdapter. This happens again on every such size
                    // change.
                    if (iPanelView is PanelView && iPanelView.id == 2131231462) {
                        with(this@RepostStatusActivity) {
                            mBottomTab.setupWithViewPager(mFaceVp)
                            mFaceVp.adapter = FacePageAdapter(this)
                        }
                    }
                }

                override fun onPanel(iPanelView: com.effective.android.panel.view.panel.IPanelView?) {
                    with(this@RepostStatusActivity) {
                        // The emoji icon text flips between two strings: one while a panel is
                        // open, the other for the keyboard or no panel.
                        mEmojiIcon.setText(2131755451)
                        mEmojiIcon.invalidate()
                    }
                }

                override fun onNone() {
                    with(this@RepostStatusActivity) {
                        mEmojiIcon.setText(2131755431)
                        mEmojiIcon.invalidate()
                    }
                }

                override fun onKeyboard() {
                    with(this@RepostStatusActivity) {
                        mEmojiIcon.setText(2131755431)
                        mEmojiIcon.invalidate()
                    }
                }
            })
            addContentScrollMeasurer(EmoticonPanelConfig())
            // Set to false before build, so the helper is built with this setting.
            contentScrollOutsideEnable = false
            mHelper = build(false)
        }
    }

    /**
     * Returns a scroll distance of 0 for the view with this id, whatever the panel height passed
     * in.
     */
    class EmoticonPanelConfig : com.effective.android.panel.interfaces.ContentScrollMeasurer {
        override fun getScrollDistance(i: Int): Int {
            return 0
        }

        override fun getScrollViewId(): Int {
            return 2131231376
        }

    }

    /**
     * Long presses in the image viewer do nothing.
     */
    object NoOpImageListener : Transferee.OnTransfereeLongClickListener {
        override fun onLongClick(image: ImageView, imageUrl: String, state: Int) {
        }
    }

    /**
     * One listener class serves many buttons; the action code fixed at construction selects the
     * branch in onClick. An action code matching no constant throws.
     */
    class ClickActionListener(val action: Int, val host: RepostStatusActivity) : View.OnClickListener {

        companion object {
            const val ACTION_ADD_LINK = 0
            const val ACTION_CHANGE_SOURCE = 1
            const val ACTION_BACKSPACE = 2
            const val ACTION_CLOSE = 3
            const val ACTION_DELETE_IMAGE = 4
            const val ACTION_POST = 5
            const val ACTION_CHANGE_SCOPE = 6
            const val ACTION_CHOOSE_IMAGE = 7
            const val ACTION_AT_FRIEND = 8
        }

        override fun onClick(v: View?) {
            when (action) {
                ACTION_ADD_LINK -> {
                    // Cleared because this path opens the topic search (request 5) without a typed
                    // '@', so nothing should be deleted.
                    host.mentionPending = false
                    host.startActivityForResult(Intent(host, SearchSuggestionTopicActivity::class.java), 5)
                }

                ACTION_CHANGE_SOURCE -> {
                    host.startActivityForResult(
                        Intent(host, SingleFragmentActivity::class.java).apply {
                            putExtra("TYPE_SINGLE_FRAGMENT", 1)
                            // Request code 4 passes the current user's id to the source picker;
                            // its result only refocuses the input.
                            putExtra("USER_ID", host.currentUser.userId)
                        },
                        4
                    )
                }

                ACTION_BACKSPACE -> {
                    // Emulates a soft keyboard delete. Only the ACTION_DOWN event is dispatched to
                    // the input.
                    KeyEvent(
                        0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                        0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE
                    ).let {
                        host.mInputEt.dispatchKeyEvent(it)
                    }
                }

                ACTION_CLOSE -> {
                    host.confirmExit()
                }

                ACTION_DELETE_IMAGE -> {
                    host.imagePaths.clear()
                    host.mImageContainer.visibility = View.GONE
                }

                ACTION_POST -> {
                    // Builds the status from the editable status, the current text, the constant
                    // 2L, the user, the scope and the image paths. editableStatus and its
                    // repostStatus must be non-null, or the assertions throw.
                    val status = host.mPresenter.buildStatusDraft(host.editableStatus!!, host.mInputEt.text, 2L, host.currentUser, host.shareScope, host.imagePaths)
                    // draftId is -1 for a new repost. The withComment checkbox and the editable
                    // status id are passed along.
                    val draft = host.mPresenter.createDraft(host.draftId, host.currentUser, host.mWithComment.isChecked, host.editableStatus!!.id).apply {
                        this.status.target = (status)
                        this.targetStatusId = host.editableStatus!!.repostStatus!!.id
                    }

                    // The id returned by saveDraft, as text, is what the service receives inside a
                    // REPOST_STATUS network task; the activity then finishes.
                    val savedId = host.mPresenter.saveDraft(draft)
                    host.startService(Intent(host, PostStatusService::class.java).apply {
                        putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(savedId.toString(), NetWorkCategory.REPOST_STATUS, null))
                    })
                    host.finish()
                }

                ACTION_CHANGE_SCOPE -> {
                    host.startActivityForResult(
                        Intent(host, ShareScopeActivity::class.java).apply {
                            // The current scope is sent so the picker can start from it; the
                            // choice comes back under the same key as request 1.
                            putExtra("SHARE_SCOPE", host.shareScope)
                        }, 1
                    )
                }

                ACTION_CHOOSE_IMAGE -> {
                    // All three permissions are requested together. RepostImagePickListener
                    // receives the outcome, and PermissionForwardListener handles the
                    // forward-to-settings case.
                    val request = PermissionX.init(host).permissions(
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                    request.forwardToSettingsCallback = PermissionForwardListener
                    request.request(RepostImagePickListener(host))
                }

                ACTION_AT_FRIEND -> {
                    // Cleared because the button opens the chooser (request 2) without a typed
                    // '@'. Without this, a stale flag could delete the character before the
                    // cursor.
                    host.mentionPending = false
                    host.startActivityForResult(
                        Intent(host, ContactUserChooseActivity::class.java).apply {
                            putExtra("CONTACT_USER_TYPE", 0)
                        },
                        2
                    )
                }

                else -> throw NullPointerException()
            }
        }

    }
}
