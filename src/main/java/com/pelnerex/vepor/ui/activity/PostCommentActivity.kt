/*
 * Edits one comment, taken from the intent into mDraftComment, with an emoticon panel, mentions
 * and at most one picture. The parsers are registered on the shared SpanParserManager in
 * initParams and cleared in onDestroy. On send, the text is rewritten, createComment and
 * createDraft build the comment and its draft, and DraftRepository saves them before
 * PostCommentService gets the id. Closing with content opens a prompt whose listeners receive this
 * activity.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.client.ui.widget.richtext.parser.SpanParserManager
import app.comment.text.EmoticonManager
import app.draft.repo.DraftRepository
import app.mvp.contract.ComposeModel
import app.richtext.parsers.AtMentionParser
import app.richtext.parsers.EmojiParser
import app.richtext.parsers.TopicParser
import app.richtext.parsers.UrlParser
import app.ui.callback.DeleteDraftCancelListener
import app.ui.callback.MediaPickPermissionCallback
import app.ui.callback.PostCommentConfirmListener
import app.util.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.EmoticonBean
import com.pelnerex.vepor.mvp.bean.SimpleStatus
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.ui.adapter.face.FacePageAdapter
import com.pelnerex.vepor.view.rickedittext.RichEditText
import com.pelnerex.vepor.view.rickedittext.richparser.base.ParserType
import com.permissionx.guolindev.PermissionX
import org.koin.android.ext.android.inject

/**
 * Writes a comment on a status or a reply to a comment. The caller passes the comment to edit as
 * DRAFT_COMMENT (a reopened draft keeps its objectBoxId) and ADD_REPLY_HEADER when the text is to
 * be prefixed with the replied user's name. Sending stores the comment as a draft and hands the
 * draft's id to PostCommentService.
 */
class PostCommentActivity : BaseMvpActivity<ComposeModel>() {

    /**
     * Both helpers only finish the given activity, which lets code outside it close the screen.
     */
    companion object {
        fun finishPage(activity: PostCommentActivity) {
            activity.finish()
        }

        fun dispatchBackPressed(activity: PostCommentActivity) {
            activity.finish()
        }
    }

    @get:JvmName("composeModel")
    override val presenter: ComposeModel by inject()
    val draftRepository: DraftRepository by inject()

    /**
     * Set in initParams from DRAFT_COMMENT, where the !! throws if the caller left it out; every
     * later step reads it.
     */
    lateinit var mDraftComment: StatusComment
    /**
     * When true, sendComment puts the reply header before the text.
     */
    var addReplyHeader = false
    var currentUser: User = GlobalApp.currentAccount!!.user!!
    /**
     * Holds either no path or exactly one, because showPicture replaces the list and the delete
     * button clears it.
     */
    var imagePaths = mutableListOf<String>()

    // Picker set up by MediaPickPermissionCallback before it starts
    var matisse: Any? = null

    override fun getLayoutId() = R.layout.activity_post_comment

    override fun getPresenter(): ComposeModel = presenter

    override fun initParams() {
        mDraftComment = intent.getParcelableExtra("DRAFT_COMMENT")!!
        addReplyHeader = intent.getBooleanExtra("ADD_REPLY_HEADER", false)
        // the rich text editor's selection reads the parsers, as in the other composers
        SpanParserManager.registerParser(ParserType.AT, AtMentionParser(this))
        SpanParserManager.registerParser(ParserType.EMOJI, EmojiParser(this))
        SpanParserManager.registerParser(ParserType.ST, TopicParser(this))
        // The URL parser gets the comment's links, or an empty list when it has none.
        SpanParserManager.registerParser(ParserType.URL, UrlParser(this, mDraftComment.urlStructList?.toMutableList() ?: mutableListOf()))
    }

    override fun onDestroy() {
        super.onDestroy()
        SpanParserManager.clearParsers()
    }

    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        ViewUtils.applyStatusBarPadding(findViewById(R.id.mPanelBoss))
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.mCommentDialogToolbar))
                .autoDarkModeEnable(true, 0.3f).keyboardEnable(true).init()
        loadAvatars()
        findViewById<AppCompatTextView>(R.id.mSecondaryDesc).text = currentUser.screenName
        // The reply box shows only when replying, as "@screenName:content".
        mDraftComment.replyComment?.let {
            findViewById<View>(R.id.mReplyContainer).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mReplyContent).text = "@${it.simpleUser?.screenName}:${it.content}"
        }
        findViewById<RichEditText>(R.id.mCommentEt).apply {
            // The editor starts from originalContent, not content, and takes focus.
            setText(mDraftComment.originalContent)
            requestFocus()
        }
        findViewById<CheckBox>(R.id.mWithComment).isChecked = mDraftComment.withRepost
        // a reopened draft shows its picture (ViewUtils.fillCommentDraft keeps it as the comment's image)
        mDraftComment.image?.suitableUrl?.let { showPicture(it) }
        findViewById<TabLayout>(R.id.mBottomTab).setupWithViewPager(findViewById<ViewPager>(R.id.mFaceVp))
        findViewById<ViewPager>(R.id.mFaceVp).adapter = FacePageAdapter(this)
    }

    fun loadAvatars() {
        ViewUtils.imageLoader(this).load(currentUser.avatarLarge).circleCrop()
                .into(findViewById<ImageView>(R.id.mUserAvatar))
    }

    override fun initData() {
        findViewById<View>(R.id.mCloseBtn).setOnClickListener { confirmExit() }
        findViewById<View>(R.id.mSendBtn).setOnClickListener { sendComment() }
        findViewById<View>(R.id.mEmotionBtn).setOnClickListener {
            val panel = findViewById<View>(R.id.mFunctionLayout)
            // Toggles the emoticon panel between shown and gone.
            panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.mBackspace).setOnClickListener {
            // Sends a key-down delete to the editor, so it deletes before the cursor the same way
            // the keyboard's delete key would.
            findViewById<RichEditText>(R.id.mCommentEt).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }
        findViewById<View>(R.id.mAtBtn).setOnClickListener {
            startActivityForResult(Intent(this, ContactUserChooseActivity::class.java)
                    .putExtra("CONTACT_USER_TYPE", 0), 2)
        }
        findViewById<View>(R.id.mImageAddBtn).setOnClickListener {
            // MediaPickPermissionCallback gets the grant result; a picked picture comes back under
            // request 26.
            PermissionX.init(this).permissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE").request(MediaPickPermissionCallback(this))
        }
        findViewById<View>(R.id.mCommentImageDelete).setOnClickListener {
            // Drops the one picture and hides its preview.
            imagePaths.clear()
            findViewById<View>(R.id.mCommentImageContainer).visibility = View.GONE
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus.get("PASS_EMOTICON_BEAN", EmoticonBean::class.java).observe(this, Observer {
            val input = findViewById<RichEditText>(R.id.mCommentEt)
            // The emoticon goes in at the cursor, sized from the editor's text size in pixels.
            EmoticonManager.insertEmoticon(input.text!!, input.selectionStart, it, input.textSize.toInt())
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            2 -> data.getParcelableExtra<ContactUserEntity>("MENTION_USER_ENTITY")?.let {
                val input = findViewById<RichEditText>(R.id.mCommentEt)
                // Unlike on the status screen, the mention is inserted as plain text and not built
                // into a span first.
                input.text!!.insert(input.selectionStart.coerceAtLeast(0), "@${it.userName} ")
            }
            // A comment carries one picture.
            26 -> data.getParcelableArrayListExtra<Uri>("extra_result_selection")?.firstOrNull()?.let { showPicture(it.toString()) }
        }
    }

    /** [path] as the comment's one picture, shown under the text. */
    private fun showPicture(path: String) {
        // Replacing the list keeps the one-picture rule: a second pick drops the first.
        imagePaths = mutableListOf(path)
        ViewUtils.imageLoader(this).load(Uri.parse(path)).into(findViewById<ImageView>(R.id.mCommentImage))
        findViewById<View>(R.id.mCommentImageContainer).visibility = View.VISIBLE
    }

    /**
     * Closing with nothing written leaves at once; with a text or a picture it asks whether to keep
     * the comment as a draft (PostCommentConfirmListener) or drop it (DeleteDraftCancelListener,
     * which also deletes the reopened draft).
     */
    fun confirmExit() {
        // Text made only of spaces counts as content here, so it brings up the prompt even though
        // sendComment would send nothing.
        if (findViewById<RichEditText>(R.id.mCommentEt).text.isNullOrEmpty() && imagePaths.isEmpty()) {
            finish()
        } else {
            XPopup.Builder(this).asCenterConfirm("", ViewUtils.getString(2131755544), ViewUtils.getString(2131755258),
                    ViewUtils.getString(2131755805), PostCommentConfirmListener(this), DeleteDraftCancelListener(this)).show()
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * The comment to store: the passed one, written by the current user under the given draft type.
     */
    fun createComment(status: SimpleStatus?, type: Long): StatusComment =
            mDraftComment.copy(type = type, simpleUser = currentUser.buildSimpleUser(), simpleStatus = status)

    /**
     * A comment draft of the given type for the user, targeting the status.
     */
    fun createDraft(user: User, type: Long, status: SimpleStatus?): Draft =
            Draft(objectBoxId = 0, type = type, currentUid = user.id.toString(), createdAt = System.currentTimeMillis(),
                    targetStatusId = status?.id ?: 0L, draftCategory = Draft.DRAFT_COMMENT)

    /**
     * Sends the comment as the draft save (PostCommentConfirmListener) keeps it: emoticons as their
     * names, the reply header, the picture.
     */
    private fun sendComment() {
        // Every character from U+E001 to U+E900 goes through SaveCurrentDraftContent before the
        // blank check, so an emoticon with a known name becomes that name.
        var text = Regex("[\ue001-\ue900]").replace(findViewById<RichEditText>(R.id.mCommentEt).text.toString(), SaveCurrentDraftContent)
        // Nothing is sent, and the screen stays open, when the rewritten text is blank and there
        // is no picture.
        if (text.isBlank() && imagePaths.isEmpty()) {
            return
        }
        if (addReplyHeader) {
            // The result is the header string, then "@" and the replied user's screen name, a
            // colon, and the text.
            text = "${ViewUtils.getString(2131755780)}@${mDraftComment.replyComment?.simpleUser?.screenName}:$text"
        }
        // Type 1 is used for the comment here and for its draft below.
        val comment = createComment(mDraftComment.simpleStatus, 1L).apply {
            withRepost = findViewById<CheckBox>(R.id.mWithComment).isChecked
        }
        // The final text, the picture list and the header flag are written onto the new comment by
        // ViewUtils.fillCommentDraft.
        ViewUtils.fillCommentDraft(comment, 1L, text, imagePaths, addReplyHeader)
        val draft = createDraft(currentUser, 1L, comment.simpleStatus)
        // The comment is attached to the draft before saving, so the saved draft already carries
        // it.
        draft.comment.setTarget(comment)
        // The id returned by saveCommentDraft becomes the network task's id, as a string.
        val draftId = draftRepository.saveCommentDraft(draft)
        startService(Intent(this, PostCommentService::class.java).apply {
            putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(draftId.toString(), NetWorkCategory.POST_COMMENT, null))
        })
        // The screen closes right after the service is started.
        finish()
    }
}
