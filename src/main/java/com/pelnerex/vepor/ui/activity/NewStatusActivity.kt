package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.contract.ComposeModel
import app.ui.callback.NewStatusCancelListener
import app.ui.callback.NewStatusCancelListener2
import app.ui.callback.NewStatusConfirmListener
import app.ui.callback.NewStatusFocusTask
import app.ui.callback.NewStatusImageDragListener
import app.ui.callback.NewStatusPermissionResultListener
import app.ui.callback.NewStatusSaveListener
import app.ui.callback.InputCursorRunnable
import app.util.ViewUtils
import app.util.ViewUtils.resString
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.PoiCard
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.entity.AddingImageEntity
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.ui.adapter.AddingImageAdapter
import com.pelnerex.vepor.view.rickedittext.RichEditText
import com.permissionx.guolindev.PermissionX
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.inject

/**
 * Writes a new status: text with @mentions and #topics, up to nine pictures (drag to reorder),
 * share scope, location and the "post into super topic" extra. A stored draft is reopened with
 * DRAFT_OBJBOX_ID; leaving with content offers to keep it as a draft.
 */
class NewStatusActivity : BaseMvpActivity<ComposeModel>() {

    @get:JvmName("composeModel")
    override val presenter: ComposeModel by inject()
    @get:JvmName("imageAdapterValue")
    private val imageAdapter: AddingImageAdapter by inject()

    // Status of the reopened draft; null for a brand-new status
    var status: Status? = null
    var imagePaths = mutableListOf<String>()
    var currentUser: User = GlobalApp.currentAccount!!.user!!
    var shareScope = 0
    var superTopicId = ""
    var poiCard: PoiCard? = null
    private var draftId = -1L

    override fun getLayoutId() = R.layout.activity_new_status

    override fun getPresenter(): ComposeModel = presenter

    fun getImageAdapter(): AddingImageAdapter = imageAdapter

    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun initParams() {
        draftId = intent.getLongExtra("DRAFT_OBJBOX_ID", -1)
        superTopicId = intent.getStringExtra("SUPER_TOPIC_ID") ?: ""
    }

    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        ViewUtils.applyStatusBarPadding(findViewById(R.id.mPanelBoss))
        setupStatusBar()
        val input = findViewById<RichEditText>(R.id.mInputEt)
        if (draftId != -1L) {
            val draft = presenter.findDraftById(draftId)
            status = draft.status.target
            superTopicId = draft.topicId
            findViewById<CheckBox>(R.id.mAsyncStatusCheck).isChecked = draft.asyncStatus == 1
            status?.let {
                input.setText(it.originalContent)
                shareScope = maxOf(it.shareScope, 0)
                poiCard = it.poiCard
                imagePaths = it.imageList?.map { image -> image.suitableUrl }?.toMutableList() ?: mutableListOf()
            }
        } else {
            intent.getStringExtra("SUPER_TOPIC_NAME")?.let { input.setText("$it ") }
        }
        loadUserAvatar()
        findViewById<AppCompatTextView>(R.id.mSecondaryDesc).text = currentUser.screenName
        findViewById<RecyclerView>(R.id.mAddingImageRv).apply {
            layoutManager = GridLayoutManager(this@NewStatusActivity, 3)
            adapter = imageAdapter
        }
        imageAdapter.draggableModule.isDragEnabled = true
        imageAdapter.draggableModule.setOnItemDragListener(NewStatusImageDragListener(this))
        updateImages()
        updateLocation()
        input.post(NewStatusFocusTask(this))
    }

    override fun initData() {
        val input = findViewById<RichEditText>(R.id.mInputEt)
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val count = s?.length ?: 0
                findViewById<AppCompatTextView>(R.id.mCountLength).text = if (count > 0) count.toString() else ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<View>(R.id.mCloseBtn).setOnClickListener { confirmExit() }
        findViewById<View>(R.id.mSendBtn).setOnClickListener { postStatus() }
        findViewById<View>(R.id.mImageAddBtn).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), 26)
        }
        findViewById<View>(R.id.mAtBtn).setOnClickListener {
            startActivityForResult(Intent(this, ContactUserChooseActivity::class.java)
                    .putExtra("CONTACT_USER_TYPE", 0), 2)
        }
        findViewById<View>(R.id.mAddLinkBtn).setOnClickListener {
            startActivityForResult(Intent(this, SearchSuggestionTopicActivity::class.java), 5)
        }
        findViewById<View>(R.id.mShareScopeContainer).setOnClickListener {
            startActivityForResult(Intent(this, ShareScopeActivity::class.java)
                    .putExtra("SHARE_SCOPE", shareScope), 1)
        }
        findViewById<View>(R.id.mChooseLocationContainer).setOnClickListener {
            PermissionX.init(this).permissions("android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION").request(NewStatusPermissionResultListener(this))
        }
        findViewById<View>(R.id.mRemoveLocation).setOnClickListener {
            poiCard = null
            updateLocation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            1 -> shareScope = data.getIntExtra("SHARE_SCOPE", 0)
            2 -> data.getParcelableExtra<ContactUserEntity>("MENTION_USER_ENTITY")?.let { insertText("@${it.userName} ") }
            5 -> data.getParcelableExtra<SuggestionInterestCard>("SUGGESTION_INTEREST")?.let { insertText(it.content + " ") }
            6 -> {
                poiCard = data.getParcelableExtra("POI_CARD")
                updateLocation()
            }
            26 -> {
                val clip = data.clipData
                if (clip != null) {
                    for (i in 0 until clip.itemCount) imagePaths.add(clip.getItemAt(i).uri.toString())
                } else {
                    data.data?.let { imagePaths.add(it.toString()) }
                }
                updateImages()
            }
        }
    }

    /**
     * Inserts text at the cursor, then puts the cursor after it.
     */
    private fun insertText(text: String) {
        val input = findViewById<RichEditText>(R.id.mInputEt)
        val start = Ref.IntRef()
        start.element = input.selectionStart.coerceAtLeast(0)
        val builder = android.text.SpannableStringBuilder(text)
        input.text!!.insert(start.element, builder)
        input.post(InputCursorRunnable(this, start, builder))
    }

    /**
     * Shows the first nine pictures; the ninth carries the count of the ones not shown.
     */
    fun updateImages() {
        val items = imagePaths.take(9).mapIndexed { index, path ->
            if (index == 8 && imagePaths.size > 9) AddingImageEntity(AddingImageEntity.MASK_ITEM, path, imagePaths.size - 9)
            else AddingImageEntity(AddingImageEntity.COMMON_ITEM, path, 0)
        }
        imageAdapter.setList(items)
    }

    private fun updateLocation() {
        findViewById<AppCompatTextView>(R.id.mLocationText).text = poiCard?.title ?: ""
        findViewById<View>(R.id.mRemoveLocation).visibility = if (poiCard == null) View.GONE else View.VISIBLE
    }

    fun loadUserAvatar() {
        ViewUtils.imageLoader(this).load(currentUser.avatarLarge).circleCrop()
                .into(findViewById<ImageView>(R.id.mUserAvatar))
    }

    fun setupStatusBar() {
        ImmersionBar.with(this)
                .titleBar(findViewById<View>(R.id.mNewStatusToolbar))
                .autoDarkModeEnable(true, 0.3f)
                .keyboardEnable(true)
                .init()
    }

    /**
     * Saves the status as a draft and hands the draft's id to PostStatusService as a
     * POST_STATUS task.
     */
    private fun postStatus() {
        val input = findViewById<RichEditText>(R.id.mInputEt)
        if (input.text.isNullOrBlank() && imagePaths.isEmpty()) {
            return
        }
        val savedId = presenter.saveDraftWithPoi(status?.objBoxId, input.text, 1L, currentUser, shareScope,
                imagePaths, superTopicId, findViewById<CheckBox>(R.id.mAsyncStatusCheck).isChecked, poiCard)
        startService(Intent(this, PostStatusService::class.java).apply {
            putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(savedId.toString(), NetWorkCategory.POST_STATUS, null))
        })
        finish()
    }

    /**
     * Empty text with no pictures closes at once, or asks before dropping a reopened draft; any
     * content asks whether to keep it as a draft.
     */
    fun confirmExit() {
        if (findViewById<RichEditText>(R.id.mInputEt).text.isNullOrEmpty() && imagePaths.isEmpty()) {
            if (status == null) {
                finish()
            } else {
                XPopup.Builder(this).asCenterConfirm("", resString(2131755543), resString(2131755126),
                        resString(2131755884), NewStatusConfirmListener(this), NewStatusCancelListener(this)).show()
            }
        } else {
            XPopup.Builder(this).asCenterConfirm("", resString(2131755544), resString(2131755258),
                    resString(2131755805), NewStatusSaveListener(this), NewStatusCancelListener2(this)).show()
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }
}
