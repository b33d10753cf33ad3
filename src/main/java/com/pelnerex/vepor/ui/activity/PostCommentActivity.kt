package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.comment.text.EmoticonManager
import app.draft.repo.DraftRepository
import app.mvp.contract.ComposeModel
import app.util.ViewUtils
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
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
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.activityScope
import org.koin.core.scope.Scope

/**
 * Writes a comment on a status or a reply to a comment. The caller passes the comment to edit as
 * DRAFT_COMMENT (a reopened draft keeps its objectBoxId) and ADD_REPLY_HEADER when the text is to
 * be prefixed with the replied user's name. Sending stores the comment as a draft and hands the
 * draft's id to PostCommentService.
 */
class PostCommentActivity : BaseMvpActivity<ComposeModel>(), AndroidScopeComponent {

    // inject and get resolve from this screen's Koin scope, where its ComposeModel is declared
    override val scope: Scope by activityScope()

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

    lateinit var mDraftComment: StatusComment
    var addReplyHeader = false
    var currentUser: User = GlobalApp.currentAccount!!.user!!
    var imagePaths = mutableListOf<String>()

    // Picker set up by MediaPickPermissionCallback before it starts
    var matisse: Any? = null

    override fun getLayoutId() = R.layout.activity_post_comment

    override fun getPresenter(): ComposeModel = presenter

    override fun initParams() {
        mDraftComment = intent.getParcelableExtra("DRAFT_COMMENT")!!
        addReplyHeader = intent.getBooleanExtra("ADD_REPLY_HEADER", false)
    }

    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        ViewUtils.applyStatusBarPadding(findViewById(R.id.mPanelBoss))
        ImmersionBar.with(this).titleBar(findViewById<View>(R.id.mCommentDialogToolbar))
                .autoDarkModeEnable(true, 0.3f).keyboardEnable(true).init()
        loadAvatars()
        findViewById<AppCompatTextView>(R.id.mSecondaryDesc).text = currentUser.screenName
        mDraftComment.replyComment?.let {
            findViewById<View>(R.id.mReplyContainer).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.mReplyContent).text = "@${it.simpleUser?.screenName}:${it.content}"
        }
        findViewById<RichEditText>(R.id.mCommentEt).apply {
            setText(mDraftComment.originalContent)
            requestFocus()
        }
        findViewById<CheckBox>(R.id.mWithComment).isChecked = mDraftComment.withRepost
        findViewById<TabLayout>(R.id.mBottomTab).setupWithViewPager(findViewById<ViewPager>(R.id.mFaceVp))
        findViewById<ViewPager>(R.id.mFaceVp).adapter = FacePageAdapter(this)
    }

    fun loadAvatars() {
        ViewUtils.imageLoader(this).load(currentUser.avatarLarge).circleCrop()
                .into(findViewById<ImageView>(R.id.mUserAvatar))
    }

    override fun initData() {
        findViewById<View>(R.id.mCloseBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.mSendBtn).setOnClickListener { sendComment() }
        findViewById<View>(R.id.mEmotionBtn).setOnClickListener {
            val panel = findViewById<View>(R.id.mFunctionLayout)
            panel.visibility = if (panel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.mBackspace).setOnClickListener {
            findViewById<RichEditText>(R.id.mCommentEt).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        }
        findViewById<View>(R.id.mAtBtn).setOnClickListener {
            startActivityForResult(Intent(this, ContactUserChooseActivity::class.java)
                    .putExtra("CONTACT_USER_TYPE", 0), 2)
        }
        findViewById<View>(R.id.mImageAddBtn).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 26)
        }
        findViewById<View>(R.id.mCommentImageDelete).setOnClickListener {
            imagePaths.clear()
            findViewById<View>(R.id.mCommentImageContainer).visibility = View.GONE
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus.get("PASS_EMOTICON_BEAN", EmoticonBean::class.java).observe(this, Observer {
            val input = findViewById<RichEditText>(R.id.mCommentEt)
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
                input.text!!.insert(input.selectionStart.coerceAtLeast(0), "@${it.userName} ")
            }
            26 -> data.data?.let {
                // A comment carries one picture.
                imagePaths = mutableListOf(it.toString())
                ViewUtils.imageLoader(this).load(it).into(findViewById<ImageView>(R.id.mCommentImage))
                findViewById<View>(R.id.mCommentImageContainer).visibility = View.VISIBLE
            }
        }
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

    private fun sendComment() {
        val text = findViewById<RichEditText>(R.id.mCommentEt).text.toString()
        if (text.isBlank() && imagePaths.isEmpty()) {
            return
        }
        val comment = createComment(mDraftComment.simpleStatus, 1L).apply {
            originalContent = if (addReplyHeader) "${ViewUtils.getString(2131755780)}@${replyComment?.simpleUser?.screenName}:$text" else text
            content = originalContent
            withRepost = findViewById<CheckBox>(R.id.mWithComment).isChecked
        }
        val draft = createDraft(currentUser, 1L, comment.simpleStatus)
        draft.comment.setTarget(comment)
        val draftId = draftRepository.saveCommentDraft(draft)
        startService(Intent(this, PostCommentService::class.java).apply {
            putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(draftId.toString(), NetWorkCategory.POST_COMMENT, null))
        })
        finish()
    }
}
