/*
 * Runs a one-to-one direct-message conversation screen: it loads the history through the injected
 * presenter, shows it newest-first in a reversed list, and sends typed text or picked images as
 * local messages that are updated once the result arrives. New local messages go into the adapter
 * at index 0, are handed to presenter.sendChatMessage, and are announced on the event bus; later
 * events on "ON_SEND_CHAT_MESSAGE_RESULT" find them again by messageId and mark them 301 or 303.
 * Incoming batches from the polling service started in showChatMessages arrive as
 * "ON_RECEIVE_MESSAGE_LIST" and are prepended. Swipe refresh appends older pages at the end, which
 * a reversed layout draws at the top. initParams must run before initViews and the send paths,
 * because they all read chatUser.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.ext.convertEmoji
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.buildChatMessage as toChatMessage
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.eventbean.ResultSendMessage
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.net.response.message.DirectMessage
import com.pelnerex.vepor.service.DirectMessageService
import com.pelnerex.vepor.ui.adapter.ChatMessageAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.ChatMessageModel
import app.mvp.contract.ChatMessageView
import app.ui.callback.ChatUserNavClickListener
import app.ui.callback.ImagePreviewClickListener
import app.ui.callback.ChatUserDismissListener as DialogDismissListener
import app.ui.callback.ChatUserDismissListener
import app.ui.callback.ChatUserDismissListener2
import app.ui.callback.ChatUserImageListener
import app.ui.callback.ChatImageClickListener
import app.util.UriUtils
import app.comment.text.TopicLinkListener
import app.comment.text.MentionLinkListener
import app.status.repository.StatusRepository
import app.error.ErrorHandler as ExceptionHandler
import com.pelnerex.vepor.ext.openUrl
import com.hjq.toast.ToastUtils
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.lxj.xpopup.XPopup
import java.util.Date
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import unnamed.ChatMenuListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils

class ChatUserActivity : ChatActivity<ChatMessageModel>(), ChatMessageView,
    TopicLinkListener, MentionLinkListener, SwipeRefreshLayout.OnRefreshListener {
    companion object {
        /**
         * Serves both as the fallback unread chat count in initParams and as the start message id
         * passed to the service when the history is empty.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set only from the intent in initParams, so reading it earlier throws an
     * uninitialized-property error.
     */
    private lateinit var chatUser: SimpleUser
    /**
     * When present, its unreadCount is reduced by unreadChatCount once history loads, and the
     * object is then re-posted for other screens.
     */
    private var unreadMessage: UnreadMessage? = null
    private var unreadChatCount = 0
    private var imageViewer: TransferConfig? = null
    private var multiImageViewer: TransferConfig? = null
    /**
     * Becomes true only inside the parameter lambda of the transferee injection, which runs when
     * the viewer is first resolved; onDestroy relies on it so that it never builds a viewer just
     * to destroy it.
     */
    private var transfereeShown = false
    private val transferee: Transferee by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        transfereeShown = true
        parametersOf(this)
    }
    private val messageCache: StatusRepository by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    /**
     * The adapter is built with two image callbacks: the first opens one tapped image, the second
     * opens a gallery over the sibling views of a picture grid, found through the parent
     * RecyclerView and R.id.mRvPics, starting at index.
     */
    val chatAdapter: ChatMessageAdapter by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf({ view: View, imageUrl: String ->
            imageViewer = ViewUtils.buildTransferConfig(this, imageUrl, view as ImageView, ImagePreviewClickListener(this))
            transferee.apply(imageViewer)
            transferee.show(DialogDismissListener(this))

        }, { view: View, imageUrls: MutableList<String>, index: Int ->
            val recyclerView = view.parent as RecyclerView
            multiImageViewer =
                ViewUtils.buildTransferConfig(this, imageUrls, index, recyclerView, R.id.mRvPics, ChatImageClickListener(this, imageUrls))
            transferee.apply(multiImageViewer)
            transferee.show(ChatUserDismissListener(this))
        })
    }
    /**
     * Must be attached to this view in initViews before any of its callbacks reach the screen.
     */
    override val presenter: ChatMessageModel by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /** Sets the bars up again once the image viewer has closed over this screen. */
    fun restoreTransfereeState() = applyStatusBar()

    override fun getLayoutId(): Int {
        return 2131427395
    }

    override suspend fun loadData() {
        val mTvDelIco = findViewById<IconView>(R.id.mBackIcon)
        // Passes the peer id and the night-mode flag so the presenter can fetch the conversation
        // and update the back icon.
        presenter.updateChatMessageIcon(true, chatUser.id, CoroutineUtils.isActivityNightMode(this), mTvDelIco, this, this)
    }

    override fun getRetryAction(): () -> Unit {
        // Returns a fresh lambda so that each retry starts a new coroutine that repeats loadData.
        return {
            lifecycleScope.launch {
                loadData()
            }
        }
    }

    override fun initParams() {
        // The !! makes a missing user extra fail at once with a NullPointerException instead of
        // later at first use.
        chatUser = intent.getParcelableExtra("MESSAGE_USER_ENTITY")!!
        unreadMessage = intent.getParcelableExtra("UNREAD_MSG")
        // Falls back to DEFAULT_VALUE, so a missing count subtracts nothing from the unread total.
        unreadChatCount = intent.getIntExtra("UNREAD_CHAT_COUNT", DEFAULT_VALUE)
    }

    override fun getStateView(): View? {
        return findViewById<SwipeRefreshLayout>(R.id.mChatRefresh)
    }

    override fun applyViewTheme() {
        // Each view is recoloured from theme attributes, so calling this again after a theme
        // change repaints the toolbar, list, input bar and emoji panel.
        super.applyViewTheme()
        applyStatusBar()
        findViewById<Toolbar>(R.id.mSingleChatToolbar).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130904543))
        }

        findViewById<IconView>(R.id.mBackIcon).apply {
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    ViewUtils.getAttrColor(this, 2130904544),
                    ViewUtils.getAttrColor(this, 2130904543)
                )
                .build()
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }
        findViewById<AppCompatTextView>(R.id.mSingleChatToolbarTitle).apply {
            setTextColor(ViewUtils.getAttrColor(this, 2130904454))
        }

        findViewById<RecyclerView>(R.id.mSingleChatRv).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130903827))
        }
        // The header row is found by the "header_view" tag given in initViews; the safe calls skip
        // this step when no header exists yet.
        chatAdapter.headerLayout?.findViewWithTag<View>("header_view")?.apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130903827))
        }
        findViewById<LinearLayoutCompat>(R.id.mBottomBar).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130904543))
        }


        findViewById<IconView>(R.id.mLeftBtn)
            .apply {
                background = DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(this, 2130904543)))
                    .setRipple(true, ViewUtils.getAttrColor(this, 2130904544))
                    .build()
                setTextColor(ViewUtils.getAttrColor(this, 2130904449))
            }

        // input
        findViewById<ConstraintLayout>(R.id.mInputContainer)
            .apply {
                // A very large corner radius rounds the input box into a pill shape at any height.
                background = DrawableCreator.Builder()
                    .setCornersRadius(ViewUtils.dpToPx(100f))
                    .setSolidColor(ViewUtils.getAttrColor(this, 2130903210))
                    .build()
            }

        findViewById<AppCompatEditText>(R.id.mInputEt).apply {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }

        findViewById<IconView>(R.id.mEmojiIcon).apply {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }
        findViewById<NiceImageView>(R.id.mRightAvatarBtn).apply {
            setBorderColor(ViewUtils.getAttrColor(this, 2130903219))
        }
        findViewById<IconView>(R.id.mRightSendBtn).apply {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }

        // emote panel
        findViewById<ViewPager>(R.id.mFaceVp).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130903827))
        }
        findViewById<RelativeLayout>(R.id.mBottomTabContainer).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130904544))
        }
        findViewById<IconView>(R.id.mBackspace).apply {
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }

    }

    override suspend fun processResultIntent(intent: Intent?) {
        // A null result or one without the "extra_result_selection" list ends here and sends
        // nothing.
        intent ?: return
        val uriList = intent.getParcelableArrayListExtra<Uri>("extra_result_selection") ?: return
        uriList.forEach {
            // messageId is read again for each Uri, and data[0] is by then the image just added,
            // so ids climb one per image: with a newest id of 4000, three picks get 4001, 4002 and
            // 4003.
            val messageId = if (chatAdapter.data.isNotEmpty()) chatAdapter.data[0].messageId
            else presenter.nextMessageId(chatUser.id)
            val id = messageId + 1
            // Minutes use integer division and are compared with the createdAt of the first data
            // item, the newest. For example, 360000 ms gives 6, which is over 5, so a time label is shown;
            // exactly 5 minutes gives false. An empty list always shows the time.
            val isNeedCreateTime =
                if (chatAdapter.data.isEmpty()) true else (Date().time - chatAdapter.data[0].createdAt) / 1000 / 60 > 5
            // Picked images become type 802 messages with status 302 that keep the local Uri
            // string, which the image click handler later resolves to a file path while fid is
            // null.
            val message = ChatMessage(
                messageId = id,
                messageTag = Date().time,
                senderId = chatUser.id,
                senderScreenName = chatUser.screenName,
                msgStatus = 302,
                type = 802,
                content = "分享图片",
                needCreateTime = isNeedCreateTime,
                localImagePath = it.toString()
            )
            // The current account must exist here; without one the !! throws before the message is
            // shown.
            message.sender.target = GlobalApp.getCurrentAccount()!!.user
            message.recipient.target = User(
                id = chatUser.id,
                screenName = chatUser.screenName,
                avatarLarge = chatUser.avatarUrl,
                avatarHd = chatUser.avatarUrl
            )
            // Index 0 is the newest item and, because the layout is reversed, it is drawn at the
            // bottom next to the input bar.
            chatAdapter.addData(0, message)
            chatAdapter.notifyItemChanged(0)
            scrollListToTop()
            // The message is shown first and sent after, so the user sees it at once; the returned
            // id is stored before the message is posted on the bus.
            val realMessageId = presenter.sendChatMessage(message)
            message.id = realMessageId
            LiveEventBus.get<ChatMessage>("ON_SEND_DIRECT_MESSAGE").post(message)
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // Matches a send result to its list row by the local messageId the row was created with.
        LiveEventBus.get("ON_SEND_CHAT_MESSAGE_RESULT", ResultSendMessage::class.java)
            .observe(this, Observer {
                val originalIds = chatAdapter.data.map { chatMessage -> chatMessage.messageId }
                val position = originalIds.indexOf(it.originalMsgId)
                // Results for messages no longer in the list, for example after leaving and
                // reopening the chat, are ignored.
                if (position < 0) return@Observer
                // Status 0 swaps in the id of the returned item and marks the row 301; status 1
                // marks it 303; any other status changes nothing.
                when (it.status) {
                    0 -> {
                        (chatAdapter.getItem(position) as ChatMessage).messageId = it.item!!.id
                        (chatAdapter.getItem(position) as ChatMessage).msgStatus = 301
                        // Adapter position is one more than the data index because of the header
                        // row added in initViews.
                        chatAdapter.notifyItemChanged(position + 1)
                    }
                    1 -> {
                        (chatAdapter.getItem(position) as ChatMessage).msgStatus = 303 // failed tag
                        chatAdapter.notifyItemChanged(position + 1)
                    }
                }
            })
        // The bus carries an untyped List, so every element is cast to DirectMessage and one of
        // any other type throws ClassCastException.
        LiveEventBus.get("ON_RECEIVE_MESSAGE_LIST", List::class.java)
            .observe(this, Observer { item ->
                lifecycleScope.launch {
                    chatAdapter.addData(
                        0,
                        item.map { it as DirectMessage }
                            .map {
                                toChatMessage(
                                    it,
                                    messageCache,
                                    CoroutineUtils.isActivityNightMode(this@ChatUserActivity),
                                    ViewUtils.getAttrColor(
                                        findViewById<AppCompatTextView>(R.id.mSingleChatToolbarTitle),
                                        2130903633
                                    ),
                                    ViewUtils.getAttrColor(
                                        findViewById<AppCompatTextView>(R.id.mSingleChatToolbarTitle),
                                        2130903633
                                    ),
                                    this@ChatUserActivity,
                                    this@ChatUserActivity
                                )
                            }
                    )
                }
            })
    }

    /**
     * The service gets a two-element long array: the peer's user id first, then the message id to
     * poll from.
     */
    private fun startMessageService(messageId: Long) {
        val startIntent = Intent(this, DirectMessageService::class.java)
        startIntent.putExtra("MESSAGE_LOOP_PARAM", longArrayOf(chatUser.id, messageId))
        startService(startIntent)
    }

    override fun onTopicClick(view: View, topic: String) {
        val i = Intent(this, SearchResultActivity::class.java)
        i.putExtra("SEARCH_KEYWORD", topic)
        // Opens the search screen for the tapped topic, with a fixed source code of 3.
        i.putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 3)
        startActivity(i)
    }

    override fun showChatMessages(entities: CommonEntities<ChatMessage>) {
        // An empty history still starts the service, from DEFAULT_VALUE, but skips the unread
        // bookkeeping and leaves refresh as it was.
        if (entities.list.isNotEmpty()) {
            chatAdapter.setList(entities.list)
            // Only rows with status 301 count; the first in the list is the newest, so with a
            // newest confirmed id of 9000 polling starts at 9001, and with none it starts at 1.
            val messageIdList = entities.list.filter { it.msgStatus == 301 }
            val newStartMessageId =
                (if (messageIdList.isNotEmpty()) messageIdList[0].messageId else 0L) + 1
            startMessageService(newStartMessageId)
            findViewById<SwipeRefreshLayout>(R.id.mChatRefresh).isEnabled = true
            // A first page under 30 items that still has more fetches one older page at once, so
            // the screen is less likely to start with too few messages.
            if (entities.hasMore && entities.list.size < 30) {
                onRefresh()
            }
            unreadMessage?.run {
                // Subtracts this chat's count from the global total and then tells other screens
                // to clear this chat's badge.
                unreadCount -= unreadChatCount
                LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(this)
                LiveEventBus.get<Long>("CLEAR_UNREAD_CHAT_COUNT").post(chatUser.id)
            }
        } else {
            startMessageService(DEFAULT_VALUE.toLong())
        }
        showContent()
        scrollListToTop()
        // Runs only after the list is shown and scrolled, in its own coroutine, so the clear never
        // holds up the display.
        lifecycleScope.launch {
            presenter.clearChatHistory()
        }
    }

    override fun onUrlClick(view: View, urlStruct: UrlStruct) {
        // The callback reapplies the status bar after the opened content, which may be the image
        // viewer, is closed.
        urlStruct.openUrl(this, transferee) {
            applyStatusBar()
        }
    }

    override fun initData() {
        super.initData()
        findViewById<Toolbar>(R.id.mSingleChatToolbar)
            .setOnClickListener(ChatUserNavClickListener(this))
        // Only views whose ids are listed here raise child clicks, and the handler below picks the
        // action by the same ids.
        chatAdapter.addChildClickViewIds(
            2131231698,
            2131231205, 2131231202,
            2131231483, 2131231153, 2131231615,
            2131231518, 2131231189
        )
        chatAdapter.addChildLongClickViewIds(
            2131231153, 2131231687, 2131231137,
            2131231209, 2131231205, 2131231202,
            2131231615, 2131231483, 2131231518
        )
        // The position is used as an index into adapter.data, and each entry is assumed to be a
        // ChatMessage.
        chatAdapter.setOnItemChildClickListener { adapter, view, position ->
            val message = adapter.data[position] as ChatMessage
            when (view.id) {
                2131231189, 2131231589 -> {
                    // Uses the card of the shared status, falling back to that of its retweet;
                    // with neither, the tap does nothing.
                    val card = message.dmStatusInfo?.cardEntity
                        ?: message.dmStatusInfo?.retweetedStatus?.cardEntity
                    if (card != null) {
                        val i = Intent(this, WebViewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("LOGIN_VERIFY_URL", card.url)
                        i.putExtras(bundle)
                        startActivity(i)
                    }
                }
                2131231202 -> {
                    ToastUtils.show(2131755948)
                }
                2131231205 -> {
                    // Without a fid the image is still local, so its saved Uri is resolved to a
                    // file path, which must not be null; with a fid it is loaded from a remote
                    // address built from the current access token and that fid.
                    val imageUrl: String =
                        if (message.fid == null)
                            UriUtils.getFilePath(GlobalApp.getAppContext(), Uri.parse(message.localImagePath))!!
                        else {
                            "https://upload.api.weibo.com/2/mss/msget?access_token=${GlobalApp.getCurrentAccount()!!.credential!!.accessToken}&fid=${message.fid}"
                        }
                    transferee.apply(
                        ViewUtils.buildTransferConfig(
                            this,
                            imageUrl, view as ImageView,
                            ChatUserImageListener(this)
                        )
                    )
                    transferee.show(ChatUserDismissListener2(this))
                }
                2131231483 -> {
                    // The page info must be present; the label text is matched against two string
                    // resources, and any other label does nothing.
                    val pageInfo = message.dmPageInfo!!
                    when (pageInfo.topLabelContent) {
                        ViewUtils.getString(2131755767) -> {
                            ToastUtils.show(2131755919)
                        }
                        ViewUtils.getString(2131755766) -> {
                            val i = Intent(this, ProfileActivity::class.java)
                            i.putExtra("USER_SCREEN_NAME", "")
                            i.putExtra("USER_ID", pageInfo.cardId)
                            startActivity(i)
                        }
                    }
                }
                2131231518 -> {
                    val i = Intent(this, StatusDetailActivity::class.java)
                    // Both the shared status and its retweet must be present, or the !! throws on
                    // tap.
                    i.putExtra("STATUS_ID", message.dmStatusInfo!!.retweetedStatus!!.id)
                    startActivity(i)
                }
                2131231615 -> {
                    val i = Intent(this, StatusDetailActivity::class.java)
                    i.putExtra("STATUS_ID", message.dmStatusInfo!!.id)
                    startActivity(i)
                }
                2131231698 -> {
                    val i = Intent(this, ProfileActivity::class.java)
                    i.putExtra("USER_SCREEN_NAME", "")
                    // The sender target is cast to User and its idstr opens that profile, with the
                    // screen name left empty.
                    i.putExtra("USER_ID", (message.sender.target as User).idstr)
                    startActivity(i)
                }
            }
        }
        // A long press on the row opens the message menu and consumes the event.
        chatAdapter.setOnItemLongClickListener { adapter, _, position ->
            showMessageMenu(this, position, adapter.data[position] as ChatMessage)
            true
        }
        chatAdapter.setOnItemChildLongClickListener { adapter, view, position ->
            val message = adapter.data[position] as ChatMessage
            // Rows with status 301 or 303 open the menu only when the pressed view's tag is not 1;
            // rows with status 302 always do; other statuses show nothing, yet the press is still
            // consumed.
            when (message.msgStatus) {
                301, 303 -> {
                    if (view.tag != 1) {
                        showMessageMenu(this, position, message)
                    }
                }
                302 -> {
                    showMessageMenu(this, position, message)
                }
            }

            true
        }
        findViewById<IconView>(R.id.mRightSendBtn)
            .setOnClickListener {
                lifecycleScope.launch {
                    // Text is read and converted inside the coroutine, so a tap on an empty field,
                    // or one left empty by convertEmoji, ends without adding a row.
                    val content = findViewById<AppCompatEditText>(R.id.mInputEt).text.toString()
                    val message = content.convertEmoji()
                    if (message.isEmpty()) return@launch
                    // Uses the same next-id rule as picked images: one above the newest row, or
                    // above presenter.nextMessageId when the list is empty.
                    val messageId = if (chatAdapter.data.isNotEmpty()) chatAdapter.data[0].messageId
                    else presenter.nextMessageId(chatUser.id)
                    val id = messageId + 1
                    // Uses the same five-minute rule as picked images to decide whether the new
                    // row shows a time label.
                    val isNeedCreateTime =
                        if (chatAdapter.data.isEmpty()) true else (Date().time - chatAdapter.data[0].createdAt) / 1000 / 60 > 5
                    // The display text is parsed once here with the link colour and this screen as
                    // topic and mention listener, so links in the sent row respond like those in
                    // loaded ones.
                    val displayContent = StatusContentParser.parseContent(
                        message,
                        null,
                        null,
                        ViewUtils.getAttrColor(findViewById<AppCompatTextView>(R.id.mSingleChatToolbarTitle), 2130903633),
                        topicListener = this@ChatUserActivity,
                        mentionListener = this@ChatUserActivity
                    )
                    // Text messages are type 801 and start at status 302 until a send result
                    // arrives on the bus.
                    val chatMessage = ChatMessage(
                        messageId = id,
                        messageTag = Date().time,
                        senderId = chatUser.id,
                        senderScreenName = chatUser.screenName,
                        msgStatus = 302,
                        type = 801,
                        content = message,
                        displayContent = displayContent,
                        needCreateTime = isNeedCreateTime
                    )
                    chatMessage.sender.target = GlobalApp.getCurrentAccount()!!.user
                    chatMessage.recipient.target = User(
                        id = chatUser.id,
                        screenName = chatUser.screenName,
                        avatarLarge = chatUser.avatarUrl,
                        avatarHd = chatUser.avatarUrl
                    )
                    chatAdapter.addData(0, chatMessage)
                    chatAdapter.notifyItemChanged(0)
                    // The input is cleared only after the row is added, so the content already
                    // read is not lost.
                    findViewById<AppCompatEditText>(R.id.mInputEt).setText("")
                    scrollListToTop()
                    // The returned id goes into id, while messageId stays local, because result
                    // events are matched by messageId.
                    val messageId0 = presenter.sendChatMessage(chatMessage)
                    chatMessage.id = messageId0
                    LiveEventBus.get<ChatMessage>("ON_SEND_DIRECT_MESSAGE")
                        .post(chatMessage)
                }
            }
    }

    /**
     * Chooses the menu entries and the ChatMenuListener mode from the message's status first, then
     * from its type.
     */
    private fun showMessageMenu(
        chatUserActivity: ChatUserActivity,
        position: Int,
        message: ChatMessage
    ) {

        // Messages with status 302 or 303 get a menu chosen by status, all others one chosen by type
        if (message.msgStatus == 302 || message.msgStatus == 303) {
            // A 303 row gets two entries and a 302 row one; both use listener mode 0.
            val items = if (message.msgStatus == 303)
                listOf(ViewUtils.getString(2131755799), ViewUtils.getString(2131755234))
            else
                listOf(ViewUtils.getString(2131755234))
            XPopup.Builder(chatUserActivity)
                .asDownList(
                    null,
                    items,
                    selectListener = ChatMenuListener(0, position, chatUserActivity, message)
                )
                .show()
            return
        }
        // Types 1 to 200 and 800 to 1000 get two-entry menus with listener mode 1; a confirmed row
        // of any other type, such as 500, gets no menu.
        when (message.type) {
            in 1..200 -> {
                XPopup.Builder(chatUserActivity)
                    .asDownList(
                        null,
                        listOf(
                            ViewUtils.getString(2131755191),
                            ViewUtils.getString(2131755234)
                        ),
                        selectListener = ChatMenuListener(1, position, chatUserActivity, message)
                    )
                    .show()
            }
            in 800..1000 -> {
                XPopup.Builder(chatUserActivity)
                    .asDownList(
                        null,
                        listOf(
                            ViewUtils.getString(2131755760),
                            ViewUtils.getString(2131755234)
                        ),
                        selectListener = ChatMenuListener(1, position, chatUserActivity, message)
                    )
                    .show()
            }
        }
    }

    override fun onMentionClick(view: View, at: String) {
        // Drops the first character of the tapped text, so "@name" opens the profile of "name"; an
        // empty string throws here.
        val user = at.substring(1)
        val i = Intent(this, ProfileActivity::class.java)
        i.putExtra("USER_SCREEN_NAME", user)
        i.putExtra("USER_ID", "")
        startActivity(i)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the viewer only if it was ever created, then drops both stored image configs.
        if (transfereeShown) transferee.destroy()
        imageViewer?.apply { imageViewer = null }
        multiImageViewer?.apply { multiImageViewer = null }
    }

    override fun onPause() {
        super.onPause()
        // Pauses any playing chat video when the screen leaves the foreground.
        Jzvd.goOnPlayOnPause()
    }

    /** Opens the profile of the user this chat is with, as a tap on the toolbar asks. */
    fun navigateToProfile() {
        val i = Intent(this, ProfileActivity::class.java)
        i.putExtra("USER_SCREEN_NAME", chatUser.screenName)
        i.putExtra("USER_ID", chatUser.id.toString())
        startActivity(i)
    }

    override fun onRefresh() {
        // Loads the next older page and appends it at the end of the data, which the reversed
        // layout draws above what is already shown.
        lifecycleScope.launch {
            try {
                val messages = presenter.fetchChatMessages(
                    true, chatUser.id,
                    CoroutineUtils.isActivityNightMode(this@ChatUserActivity),
                    findViewById<IconView>(R.id.mBackIcon),
                    this@ChatUserActivity,
                    this@ChatUserActivity
                )
                chatAdapter.addData(messages.list)
                findViewById<SwipeRefreshLayout>(R.id.mChatRefresh).isRefreshing = false
                // With no more pages, pull-to-refresh is switched off so further pulls do not
                // repeat the request.
                if (!messages.hasMore) {
                    findViewById<SwipeRefreshLayout>(R.id.mChatRefresh).isEnabled = false

                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                ExceptionHandler.handleMustLogin(this@ChatUserActivity, exception, true, ViewUtils.getString(2131755206))
                findViewById<SwipeRefreshLayout>(R.id.mChatRefresh).isRefreshing = false
                findViewById<SwipeRefreshLayout>(R.id.mChatRefresh).isEnabled = true
            }
        }
    }

    override fun onEmailClick(view: View, url: String) {
        // Opens the tapped address in the web view screen under the same key used for card links.
        val i = Intent(this, WebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("LOGIN_VERIFY_URL", url)
        i.putExtras(bundle)
        startActivity(i)
    }

    override fun initViews() {
        super.initViews()
        // The presenter is attached before the list is built, so its callbacks can reach this
        // screen.
        presenter.attachView(this)
        // The third argument sets a reversed layout: data index 0 is drawn at the bottom, which is
        // why new rows are inserted at 0 and older pages appended.
        val linearLayoutManager = LinearLayoutManager(this, LinearLayout.VERTICAL, true)
        val rv = findViewById<RecyclerView>(R.id.mSingleChatRv)
        rv.layoutManager = linearLayoutManager
        (rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // A 14 dp spacer header is added; it sits at adapter position 0, which is why data index n
        // is notified as n + 1.
        val headerView = View(this)
        val headerParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            ViewUtils.dpToPx(14)
        )
        headerView.setBackgroundColor(ViewUtils.getAttrColor(headerView, 2130903827))
        headerView.tag = "header_view"
        headerView.layoutParams = headerParams
        chatAdapter.addHeaderView(headerView)
        rv.adapter = chatAdapter
        findViewById<RecyclerView>(R.id.mSingleChatRv).apply {
            this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                    // Only rows that hold a view tagged "chat_video" are checked.
                    val jzv = view.findViewWithTag<Jzvd>("chat_video") ?: return
                    // Release playback when the detached item holds the video that is playing in normal screen mode
                    if (Jzvd.CURRENT_JZVD != null && jzv.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD!!.jzDataSource.currentUrl) && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD!!.screen == 0) {
                        Jzvd.releaseAllVideos()
                    }
                }
            })
        }
        // The toolbar shows the peer's screen name taken from the intent in initParams.
        findViewById<AppCompatTextView>(R.id.mSingleChatToolbarTitle).text = chatUser.screenName
        // Refresh stays disabled until showChatMessages turns it on for a non-empty history.
        findViewById<SwipeRefreshLayout>(R.id.mChatRefresh).setOnRefreshListener(this)
    }

    override fun onEmailClick2(view: View, url: String) {
    }

    override fun onTopicClick2(view: View, topic: String) {
    }

    override fun onUrlClick2(view: View, urlStruct: UrlStruct) {
    }

    override fun onMentionClick2(view: View, at: String) {
    }

}
