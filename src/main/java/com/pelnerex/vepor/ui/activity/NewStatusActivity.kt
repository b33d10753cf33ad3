/*
 * Collects a status's text, pictures, share scope, location and options, saves them as a draft,
 * and hands the draft's id to PostStatusService. A reopened draft fills every field before the
 * rich-text parsers are registered, so its links and spans can be rebuilt. The pictures live only
 * in imagePaths, which updateImages turns into the adapter's grid after every change. Child
 * screens return their picks through onActivityResult request codes, and the all-pictures popup
 * talks back over LiveEventBus. The parsers are registered on the shared SpanParserManager and are
 * cleared in onDestroy.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.net.Uri
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.data.AccountRepository
import app.client.ui.widget.richtext.parser.SpanParserManager
import app.common.util.view.ext.checkCurrentStatus
import app.mvp.contract.ComposeModel
import app.richtext.parsers.AtMentionParser
import app.richtext.parsers.EmojiParser
import app.richtext.parsers.TopicParser
import app.richtext.parsers.UrlParser
import app.ui.base.ImageLoaderImpl
import app.ui.callback.PermissionForwardListener
import app.ui.callback.InputCursorRunnable
import app.user.UserRepository
import app.ui.callback.NewStatusCancelListener
import app.ui.callback.NewStatusCancelListener2
import app.ui.callback.NewStatusConfirmListener
import app.ui.callback.NewStatusFocusTask
import app.ui.callback.NewStatusImageDragListener
import app.ui.callback.NewStatusPermissionResultListener
import app.ui.callback.NewStatusSaveListener
import app.util.ViewUtils
import app.util.ViewUtils.resString
import com.gyf.immersionbar.ImmersionBar
import com.hitomi.tilibrary.transfer.Transferee
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.matisse.MimeType
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.PoiCard
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.entity.AddingImageEntity
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.ui.adapter.AddingImageAdapter
import com.pelnerex.vepor.view.rickedittext.RichEditText
import com.pelnerex.vepor.view.rickedittext.richparser.base.ParserType
import com.pelnerex.vepor.widget.AllImageAddingBottomPopup
import com.permissionx.guolindev.PermissionX
import java.util.EnumSet
import kotlin.jvm.internal.Ref
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Writes a new status: text with @mentions and #topics, up to nine pictures (drag to reorder),
 * share scope, location, picture watermark, source tail and the "post into super topic" extra
 * (SUPER_TOPIC_ID, sent as the status's topic). Pictures come from the picker; the grid shows nine
 * (the ninth opens all of them in AllImageAddingBottomPopup, where they are reordered or removed).
 * A stored draft is reopened with DRAFT_OBJBOX_ID; leaving with content offers to keep it as a draft.
 */
class NewStatusActivity : BaseMvpActivity<ComposeModel>() {

    @get:JvmName("composeModel")
    override val presenter: ComposeModel by inject()
    @get:JvmName("imageAdapterValue")
    private val imageAdapter: AddingImageAdapter by inject()

    // Status of the reopened draft; null for a brand-new status
    var status: Status? = null
    /**
     * The order of this list is the order of the pictures, and the grid, the popup and the saved
     * draft all read it. Every change to it must be followed by updateImages.
     */
    var imagePaths = mutableListOf<String>()
    /**
     * Read once when the activity is built; both !! throw a NullPointerException if no account or
     * user is present.
     */
    var currentUser: User = GlobalApp.currentAccount!!.user!!
    /**
     * Starts at 0 and is exchanged with ShareScopeActivity under SHARE_SCOPE.
     */
    var shareScope = 0
    /**
     * Empty means no super topic; a reopened draft replaces the intent's value with the draft's
     * own topicId.
     */
    var superTopicId = ""
    var poiCard: PoiCard? = null
    /**
     * -1 marks a new status; any other value is looked up with presenter.findDraftById in
     * initViews.
     */
    private var draftId = -1L
    // the picture viewer of the popup of all pictures, on this screen (as the repost screen takes it)
    private val transferee: Transferee by inject { parametersOf(this) }

    override fun getLayoutId() = R.layout.activity_new_status

    override fun getPresenter(): ComposeModel = presenter

    fun getImageAdapter(): AddingImageAdapter = imageAdapter

    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun initParams() {
        draftId = intent.getLongExtra("DRAFT_OBJBOX_ID", -1)
        superTopicId = intent.getStringExtra("SUPER_TOPIC_ID") ?: ""
    }

    /**
     * Mention, emoji, topic and URL parsers, as the repost screen registers them; the URL parser
     * gets the links of the reopened draft's status.
     */
    fun initParsers() {
        SpanParserManager.registerParser(ParserType.AT, AtMentionParser(this))
        SpanParserManager.registerParser(ParserType.EMOJI, EmojiParser(this))
        SpanParserManager.registerParser(ParserType.ST, TopicParser(this))
        SpanParserManager.registerParser(ParserType.URL, UrlParser(this, status?.urlStructList?.toMutableList() ?: mutableListOf<UrlStruct>()))
    }

    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        ViewUtils.applyStatusBarPadding(findViewById(R.id.mPanelBoss))
        setupStatusBar()
        val input = findViewById<RichEditText>(R.id.mInputEt)
        // The draft's fields are loaded before initParsers, because UrlParser takes the status's
        // links when it is built.
        if (draftId != -1L) {
            val draft = presenter.findDraftById(draftId)
            status = draft.status.target
            superTopicId = draft.topicId
            findViewById<CheckBox>(R.id.mAsyncStatusCheck).isChecked = draft.asyncStatus == 1
            status?.let {
                // A negative stored scope is raised to 0, so a draft saved with -1 shows the
                // scope-0 label.
                shareScope = maxOf(it.shareScope, 0)
                poiCard = it.poiCard
                // Each picture is kept as its suitableUrl string; a status without pictures gives
                // an empty list.
                imagePaths = it.imageList?.map { image -> image.suitableUrl }?.toMutableList() ?: mutableListOf()
            }
        }
        initParsers()
        if (draftId != -1L) {
            // The content goes through buildSpannable, so mentions, topics, emoji and links come
            // back as spans. This relies on initParsers having run just before.
            status?.let { input.setText(SpanParserManager.buildSpannable(this, it.content)) }
        } else {
            // A new status opened from a super topic starts with the topic's name and a trailing
            // space, ready for typing.
            intent.getStringExtra("SUPER_TOPIC_NAME")?.let { input.setText("$it ") }
        }
        loadUserAvatar()
        findViewById<AppCompatTextView>(R.id.mSecondaryDesc).text = currentUser.screenName
        findViewById<RecyclerView>(R.id.mAddingImageRv).apply {
            // Three columns, so the nine slots fill three rows.
            layoutManager = GridLayoutManager(this@NewStatusActivity, 3)
            adapter = imageAdapter
        }
        // Dragging is enabled on the grid, and drag events go to NewStatusImageDragListener, which
        // is built with this activity.
        imageAdapter.draggableModule.isDragEnabled = true
        imageAdapter.draggableModule.setOnItemDragListener(NewStatusImageDragListener(this))
        // A plain picture does nothing when clicked. The ninth slot with the hidden count opens
        // the popup on a copy of imagePaths, and the add slot opens the picker.
        imageAdapter.setOnItemClickListener { _, _, position ->
            when (imageAdapter.data[position].itemType) {
                AddingImageEntity.MASK_ITEM -> AllImageAddingBottomPopup(this, transferee, imagePaths.toMutableList()).show()
                AddingImageEntity.ADD_ITEM -> chooseImages()
            }
        }
        // Adapter positions match imagePaths indices because updateImages builds one item per path
        // in order and puts any add slot last. That is why the delete button's position goes
        // straight to removeImage.
        imageAdapter.addChildClickViewIds(R.id.mImageDelete)
        imageAdapter.setOnItemChildClickListener { _, _, position -> removeImage(position) }
        updateImages()
        updateLocation()
        updateShareScopeView(shareScope)
        // Posted to the input's queue, so it runs after the current setup pass rather than inside
        // it.
        input.post(NewStatusFocusTask(this))
    }

    override fun initData() {
        val input = findViewById<RichEditText>(R.id.mInputEt)
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the editable's character count, and is left blank rather than showing 0
                // when the text is empty.
                val count = s?.length ?: 0
                findViewById<AppCompatTextView>(R.id.mCountLength).text = if (count > 0) count.toString() else ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<View>(R.id.mCloseBtn).setOnClickListener { confirmExit() }
        findViewById<View>(R.id.mSendBtn).setOnClickListener { postStatus() }
        findViewById<View>(R.id.mImageAddBtn).setOnClickListener { chooseImages() }
        // Request 2; the chosen user comes back as MENTION_USER_ENTITY and is inserted as a
        // mention.
        findViewById<View>(R.id.mAtBtn).setOnClickListener {
            startActivityForResult(Intent(this, ContactUserChooseActivity::class.java)
                    .putExtra("CONTACT_USER_TYPE", 0), 2)
        }
        // Request 5 returns a SUGGESTION_INTEREST card whose content is inserted at the cursor.
        findViewById<View>(R.id.mAddLinkBtn).setOnClickListener {
            startActivityForResult(Intent(this, SearchSuggestionTopicActivity::class.java), 5)
        }
        findViewById<View>(R.id.mShareScopeContainer).setOnClickListener {
            // The current scope is passed in, and the chosen one comes back under request 1.
            startActivityForResult(Intent(this, ShareScopeActivity::class.java)
                    .putExtra("SHARE_SCOPE", shareScope), 1)
        }
        findViewById<View>(R.id.mChooseLocationContainer).setOnClickListener {
            // Asks for both location permissions, and NewStatusPermissionResultListener gets the
            // outcome. A place returned under request 6 becomes poiCard.
            PermissionX.init(this).permissions("android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION").request(NewStatusPermissionResultListener(this))
        }
        findViewById<View>(R.id.mRemoveLocation).setOnClickListener {
            poiCard = null
            updateLocation()
        }
        findViewById<View>(R.id.mWatermarkBtn).setOnClickListener {
            // WatermarkActivity is started only from inside the checkCurrentStatus block, never
            // directly from the click.
            lifecycleScope.checkCurrentStatus(this, get<UserRepository>(), get<AccountRepository>()) {
                startActivityForResult(Intent(this, WatermarkActivity::class.java), 3)
            }
        }
        findViewById<View>(R.id.mChangeSourceBtn).setOnClickListener {
            // Request 4, like request 3, returns nothing that is read; coming back only refocuses
            // the input.
            startActivityForResult(Intent(this, SingleFragmentActivity::class.java)
                    .putExtra("TYPE_SINGLE_FRAGMENT", 1).putExtra("USER_ID", currentUser.userId), 4)
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // the picture popup: its drag order, a removed picture, its add slot
        LiveEventBus.get("ON_SWAP_ADDING_IMAGE", List::class.java).observe(this, Observer {
            // The popup sends its whole list, which replaces imagePaths, including its new order
            // and its removals. Each element is cast back to String.
            imagePaths = it.map { path -> path as String }.toMutableList()
            updateImages()
        })
        // The index points into imagePaths, just like the grid's delete button.
        LiveEventBus.get<Int>("ON_DELETE_IMAGE").observe(this, Observer { removeImage(it) })
        LiveEventBus.get<Boolean>("ON_OPEN_IMAGE_SELECTOR").observe(this, Observer { chooseImages() })
    }

    /**
     * Opens the picker for the pictures still allowed (eighteen in all), as the repost screen's
     * picker is set up.
     */
    fun chooseImages() {
        val request = PermissionX.init(this).permissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        // Used when a permission can only be granted from the system settings.
        request.forwardToSettingsCallback = PermissionForwardListener
        request.request { allGranted, _, _ ->
            if (!allGranted) {
                ToastUtils.show(2131755605)
                return@request
            }
            // Accepts JPEG, JPG, PNG, GIF, BMP and WEBP; the selection comes back to
            // onActivityResult under request 26.
            com.matisse.Matisse.from(this).choose(EnumSet.of(MimeType.JPEG, MimeType.JPG, MimeType.PNG,
                    MimeType.GIF, MimeType.BMP, MimeType.WEBP), true).apply {
                selectionSpec.countable = true
                // Allows 18 pictures in all: with 5 already chosen, the picker allows 13 more.
                maxSelectable(18 - imagePaths.size)
                // Photos taken with the camera go through the FileProvider authority made of the
                // package name plus ".fileprovider".
                captureStrategy(com.matisse.entity.CaptureStrategy(true, "$packageName.fileprovider"))
                thumbnailScale(0.6f)
                spanCount(4)
                imageEngine(ImageLoaderImpl())
            }.forResult(26)
        }
    }

    /** Removes the picture at [position] of the pictures. */
    fun removeImage(position: Int) {
        // position must be a valid index into imagePaths, or removeAt throws
        // IndexOutOfBoundsException.
        imagePaths.removeAt(position)
        updateImages()
    }

    /**
     * Only scopes 0, 1, 6 and 10 have a label, the same as on the repost screen.
     */
    fun updateShareScopeView(scope: Int) {
        // Any other scope returns before touching the views, so the previous label stays.
        val (icon, text) = when (scope) {
            0 -> 2131755482 to 2131755752
            1 -> 2131755481 to 2131755993
            6 -> 2131755442 to 2131755355
            10 -> 2131755434 to 2131755336
            else -> return
        }
        findViewById<AppCompatTextView>(R.id.mIconShareScope).setText(icon)
        findViewById<AppCompatTextView>(R.id.mShareScopeText).setText(text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen, or one that returned no data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            1 -> {
                shareScope = data.getIntExtra("SHARE_SCOPE", 0)
                updateShareScopeView(shareScope)
            }
            // The trailing space ends the mention so that typing can go on after it.
            2 -> data.getParcelableExtra<ContactUserEntity>("MENTION_USER_ENTITY")?.let { insertText("@${it.userName} ") }
            3, 4 -> findViewById<RichEditText>(R.id.mInputEt).post(NewStatusFocusTask(this))
            5 -> data.getParcelableExtra<SuggestionInterestCard>("SUGGESTION_INTEREST")?.let { insertText(it.content + " ") }
            6 -> {
                // A result without POI_CARD sets poiCard to null, which clears the location.
                poiCard = data.getParcelableExtra("POI_CARD")
                updateLocation()
            }
            26 -> {
                // The picked Uris are appended as strings after the existing pictures, in pick
                // order. For example, 4 existing and 3 picked give 7.
                data.getParcelableArrayListExtra<Uri>("extra_result_selection")?.forEach { imagePaths.add(it.toString()) }
                updateImages()
                // A copy of the updated list is posted, so receivers cannot change imagePaths
                // through it.
                LiveEventBus.get("ON_ADDING_IMAGES_CHANGE", List::class.java).post(imagePaths.toMutableList())
            }
        }
    }

    /**
     * Inserts text at the cursor, a mention or topic as its highlighted span, then puts the cursor
     * after it.
     */
    private fun insertText(text: String) {
        val input = findViewById<RichEditText>(R.id.mInputEt)
        // Held in an IntRef so that InputCursorRunnable reads the same insertion point when it
        // runs after the post.
        val start = Ref.IntRef()
        // selectionStart is -1 when the field has no selection; it is raised to 0 so the text goes
        // at the start.
        start.element = input.selectionStart.coerceAtLeast(0)
        val builder = SpanParserManager.buildSpannable(this, text)
        input.text!!.insert(start.element, builder)
        input.post(InputCursorRunnable(this, start, builder))
    }

    /**
     * Shows the first nine pictures; the ninth carries the count of the ones not shown. Fewer
     * than nine leave an add slot after them.
     */
    fun updateImages() {
        // With 12 paths, items 0 to 7 are plain and item 8 is the mask with 3 hidden. With exactly
        // 9, all nine are plain and there is no mask.
        val items = imagePaths.take(9).mapIndexed { index, path ->
            if (index == 8 && imagePaths.size > 9) AddingImageEntity(AddingImageEntity.MASK_ITEM, path, imagePaths.size - 9)
            else AddingImageEntity(AddingImageEntity.COMMON_ITEM, path, 0)
        }.toMutableList()
        // The add slot appears only for 1 to 8 pictures. An empty list leaves the grid empty, and
        // the toolbar's picture button adds the first ones.
        if (imagePaths.isNotEmpty() && imagePaths.size < 9) items += AddingImageEntity(AddingImageEntity.ADD_ITEM)
        imageAdapter.setList(items)
    }

    private fun updateLocation() {
        // Without a location, the label is blank and the remove button is hidden.
        findViewById<AppCompatTextView>(R.id.mLocationText).text = poiCard?.title ?: ""
        findViewById<View>(R.id.mRemoveLocation).visibility = if (poiCard == null) View.GONE else View.VISIBLE
    }

    fun loadUserAvatar() {
        ViewUtils.imageLoader(this).load(currentUser.avatarLarge).circleCrop()
                .into(findViewById<ImageView>(R.id.mUserAvatar))
    }

    fun setupStatusBar() {
        // The toolbar is padded below the status bar, status-bar icons follow the background's
        // darkness, and the layout is adjusted for the keyboard.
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
        // Whitespace-only text with no pictures sends nothing and keeps the screen open.
        if (input.text.isNullOrBlank() && imagePaths.isEmpty()) {
            return
        }
        // status?.objBoxId is null for a new status and the reopened draft's id otherwise. The
        // returned id is what the service receives, as a string.
        val savedId = presenter.saveDraftWithPoi(status?.objBoxId, input.text, 1L, currentUser, shareScope,
                imagePaths, superTopicId, findViewById<CheckBox>(R.id.mAsyncStatusCheck).isChecked, poiCard)
        startService(Intent(this, PostStatusService::class.java).apply {
            putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(savedId.toString(), NetWorkCategory.POST_STATUS, null))
        })
        // The screen closes right after the service is started, so posting goes on without it.
        finish()
    }

    /**
     * Empty text with no pictures closes at once, or asks before dropping a reopened draft; any
     * content asks whether to keep it as a draft.
     */
    fun confirmExit() {
        // This uses isNullOrEmpty, unlike postStatus, so text made only of spaces counts as
        // content and brings up the save prompt.
        if (findViewById<RichEditText>(R.id.mInputEt).text.isNullOrEmpty() && imagePaths.isEmpty()) {
            // status is set only for a reopened draft, so a new, empty status closes without
            // asking.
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
        // Back goes through the same prompts as the close button.
        confirmExit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // the parsers registered in initParsers stay until cleared here
        SpanParserManager.clearParsers()
    }
}
