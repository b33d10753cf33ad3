/*
 * Lists the signed-in user's contacts with search and paging, and sends a status, a profile or a
 * picture to the contact the user taps as a direct message. initParams reads the SHARE_TYPE extra
 * and the matching payload from the launching intent into fields. The item click listener set in
 * initData checks that the payload is present, opens the matching share popup, and on confirm
 * calls doShareStatus, doShareProfile or doSharePic. Each of these saves a ChatMessage through the
 * presenter to get its id, then hands a NetWorkTask to LowNetWorkService, and repeats this for the
 * optional typed text. The debounced search box sets searchKeyword, which retry and load-more
 * reuse so later pages keep the same filter.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.DMPageInfo
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.mvp.bean.message.DMStatusInfo
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.adapter.ContactUserAdapter
import com.pelnerex.vepor.widget.CenterSharePicPopupView
import com.pelnerex.vepor.widget.CenterShareProfilePopupView
import com.pelnerex.vepor.widget.CenterShareStatusPopupView
import com.lxj.xpopup.core.PopupInfo
import com.noober.background.drawable.DrawableCreator
import app.mvp.contract.ContactPresenter
import app.mvp.contract.ContactView
import app.common.ext.view.util.buildStatusText
import app.common.ext.view.util.debounce
import app.util.ViewUtils.dpToPx
import app.util.ViewUtils.getColorCompat
import app.util.ViewUtils.getResString
import app.util.ViewUtils.applyStatusBarPadding
import app.common.ext.view.util.popupBackgroundColor
import app.util.getAttrColor
import app.util.themeColor
import app.util.ViewUtils.showToast
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_user_choose.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Implements ContactView so the presenter can push refresh results back through showContacts; the
 * presenter is attached to this view in initViews.
 */
class ChooseDMUserActivity : BaseMvpActivity<ContactPresenter>(), ContactView {

    override val presenter: ContactPresenter by inject()

    /**
     * The adapter is built with an item layout and a header layout, so its data mixes header
     * sections with contact sections.
     */
    private val contactUserAdapter by inject<ContactUserAdapter> { parametersOf(R.layout.item_contact_user, R.layout.layout_contact_user_header) }

    /**
     * Shared by the debounced search, the retry action and load-more, so every request after a
     * search uses the same filter; it starts empty to match the unfiltered first load.
     */
    private var searchKeyword = ""

    /**
     * Stays -1 when the intent has no SHARE_TYPE extra, and then taps on contacts do nothing; 0, 1
     * and 2 pick the status, profile and picture branches of the click listener.
     */
    private var shareType = -1
    /**
     * These three fields are read again inside the popup confirm lambdas, after the null check in
     * the click listener, which is why those lambdas use !!.
     */
    var detailStatus: Status? = null
    var profileUser: SimpleUser? = null
    var sharePicUri: Uri? = null

    override fun getLayoutId() = R.layout.activity_user_choose

    override suspend fun loadData() {
        // The first load always passes an empty keyword, whatever searchKeyword holds.
        presenter.refreshContacts(true, "")
    }

    override fun getStateView() = mMentionUserRv

    /**
     * Retry reloads from the first page with the current keyword.
     */
    override fun getRetryAction(): () -> Unit = {
        lifecycleScope.launch {
            presenter.refreshContacts(true, searchKeyword)
        }
    }

    override fun initParams() {
        // A missing payload extra leaves its field null, and the click listener then shows a
        // failure toast instead of a popup.
        shareType = intent.getIntExtra("SHARE_TYPE", -1)
        detailStatus = intent.getParcelableExtra("DETAIL_STATUS")
        profileUser = intent.getParcelableExtra("PROFILE_USER")
        sharePicUri = intent.getParcelableExtra("SHARE_PIC_URI")
    }

    /**
     * Recolors the toolbar, search box, cancel button and list from theme attributes, then asks
     * the adapter to rebind its rows.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        setupStatusBar()
        mUserChooseToolbar.setBackgroundColor(mUserChooseToolbar.themeColor(R.attr.themeToolbarBackgroundColor))

        val mSearchBoxEtBg = DrawableCreator.Builder()
            .setCornersRadius(dpToPx(100f))
            .setSolidColor(mSearchBoxContainer.themeColor(R.attr.color_bg_card))
            .build()

        mSearchBoxContainer.background = mSearchBoxEtBg

        mIconSearch.setTextColor(mIconSearch.themeColor(R.attr.colorTextHint))
        mIconSearch.setHintTextColor(mIconSearch.themeColor(R.attr.colorTextHint))
        mSearchEt.setTextColor(mSearchEt.themeColor(R.attr.colorText))

        mCancelBtn.setTextColor(mCancelBtn.themeColor(R.attr.colorText))

        mMentionUserRv.setBackgroundColor(mMentionUserRv.themeColor(R.attr.colorPrimary))

        // The start offset is 1 when a header layout is present, so the header row is skipped; the
        // count is data.size and 19 is passed as the change payload.
        contactUserAdapter.notifyItemRangeChanged(if (contactUserAdapter.hasHeaderLayout()) 1 else 0, contactUserAdapter.data.size, 19)
    }

    /**
     * Called from both initViews and applyViewTheme, so a theme change also recolors the status
     * bar; the navigation bar is hidden only when showNavBar is 0.
     */
    fun setupStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(mUserChooseToolbar)
            statusBarColorInt(mUserChooseToolbar.getAttrColor(R.attr.themeToolbarBackgroundColor))
            autoDarkModeEnable(true, 0.3f)
            keyboardEnable(true)
            if (GlobalApp.appSetting.showNavBar == 0) {
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            init()
        }
    }

    /**
     * An empty result only shows a toast and leaves the current rows in place; a non-empty one
     * replaces the whole list and turns load-more on or marks it finished according to hasMore.
     */
    override fun showContacts(entities: CommonEntities<ContactUserSection>) {
        if (entities.list.isEmpty()) {
            showToast(getResString(R.string.error_empty))
        } else {
            contactUserAdapter.setList(entities.list)
            if (entities.hasMore) {
                contactUserAdapter.loadMoreModule.isEnableLoadMore = true
                contactUserAdapter.loadMoreModule.loadMoreComplete()
            } else {
                contactUserAdapter.loadMoreModule.loadMoreEnd()
            }
            showEmpty()
        }
    }

    override fun initData() {
        // Each tap takes the section at the clicked position and acts according to shareType.
        contactUserAdapter.setOnItemClickListener { adapter, _, position ->
            val section = adapter.data[position] as ContactUserSection

            // Header sections carry no contact, and the !! on the next line relies on every
            // non-header section having one.
            if (section.isHeader) return@setOnItemClickListener

            val contactUserEntity = section.contactUserEntity!!
            // A contact with uid 0 is ignored.
            if (contactUserEntity.uid == 0L) return@setOnItemClickListener
            if (shareType == -1) {
                return@setOnItemClickListener
            } else if (shareType == 0) {
                // The local copy lets the null check smart-cast; the confirm lambda reads the
                // field again.
                val detailStatus = detailStatus
                if (detailStatus == null) {
                    ToastUtils.show(R.string.toast_send_dm_failed)
                    return@setOnItemClickListener
                }
                // All three branches configure the popup the same way; isDarkTheme is true
                // whenever showNavBar is not 0.
                val inputDialog = PopupInfo().also {
                    it.isLightStatusBar = popupBackgroundColor
                    it.isDismissOnTouchOutside = true
                    it.isDarkTheme = GlobalApp.appSetting.showNavBar != 0
                    it.hasShadowBg = false
                }
                // The popup passes the text typed by the user, which may be blank, to the share
                // call.
                val confirmListener: (String) -> Unit = { msg ->
                    doShareStatus(this.detailStatus!!, contactUserEntity, msg)
                }
                CenterShareStatusPopupView(this).apply {
                    setDetailStatus(detailStatus)
                    setContactUser(contactUserEntity)
                    setInputConfirmListener(confirmListener)
                    popupInfo = inputDialog
                    show()
                }
            } else if (shareType == 1) {
                val profileUser = profileUser
                if (profileUser == null) {
                    ToastUtils.show(R.string.toast_send_dm_share_profile_failed)
                    return@setOnItemClickListener
                }
                val inputDialog = PopupInfo().also {
                    it.isLightStatusBar = popupBackgroundColor
                    it.isDismissOnTouchOutside = true
                    it.isDarkTheme = GlobalApp.appSetting.showNavBar != 0
                    it.hasShadowBg = false
                }
                val confirmListener: (String) -> Unit = { msg ->
                    doShareProfile(this.profileUser!!, contactUserEntity, msg)
                }
                CenterShareProfilePopupView(this).apply {
                    setProfileUser(profileUser)
                    setContactUser(contactUserEntity)
                    setInputConfirmListener(confirmListener)
                    popupInfo = inputDialog
                    show()
                }
            } else if (shareType == 2) {
                // A picture share needs only the contact and the uri, so this branch sets
                // contactUser directly instead of calling setters for a payload.
                val picUri = sharePicUri
                if (picUri == null) {
                    ToastUtils.show(R.string.toast_send_dm_share_pic_failed)
                    return@setOnItemClickListener
                }
                val inputDialog = PopupInfo().also {
                    it.isLightStatusBar = popupBackgroundColor
                    it.isDismissOnTouchOutside = true
                    it.isDarkTheme = GlobalApp.appSetting.showNavBar != 0
                    it.hasShadowBg = false
                }
                val confirmListener: (String) -> Unit = { msg ->
                    doSharePic(contactUserEntity, this.sharePicUri!!, msg)
                }
                CenterSharePicPopupView(this).apply {
                    contactUser = contactUserEntity
                    setInputConfirmListener(confirmListener)
                    popupInfo = inputDialog
                    show()
                }
            }
        }

        mCancelBtn.setOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume with a 300 ms debounce; each keyword updates the field and the
        // adapter's keyword, then refreshes from the first page.
        debounce(mSearchEt, 300L) { keyword ->
            searchKeyword = keyword
            contactUserAdapter.keyword = searchKeyword
            presenter.refreshContacts(true, keyword)
        }
    }

    override fun initViews() {
        super.initViews()
        // The presenter is attached before the list and the listeners are set up, so results can
        // reach this view.
        presenter.attachView(this)
        applyStatusBarPadding(this, mUserChooseLayout)
        mSearchEt.hint = getResString(R.string.search_hint_string)
        setupStatusBar()

        mMentionUserRv.apply {
            layoutManager = LinearLayoutManager(this@ChooseDMUserActivity)
            adapter = contactUserAdapter
        }

        // Load-more calls requestContacts, which returns the page directly, and appends it instead
        // of going through showContacts. Any exception marks the load as failed so the adapter can
        // offer a retry.
        contactUserAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    val entities = presenter.requestContacts(true, searchKeyword)
                    contactUserAdapter.addData(entities.list)
                    if (entities.hasMore) {
                        contactUserAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        contactUserAdapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    contactUserAdapter.loadMoreModule.loadMoreFail()
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher inside lifecycleScope, so the work is cancelled if the activity is
     * destroyed. It needs GlobalApp.currentAccount to be non-null and throws otherwise.
     */
    private fun doShareStatus(status: Status, contactUser: ContactUserEntity, msg: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val purl = buildStatusText(status)

            val category = NetWorkCategory.SHARE_WITH_DM
            // The message category is 804 when the status has no repost and 805 when it has one;
            // for example a plain status gives 804.
            val statusDMCategory = if (status.repostStatus == null) {
                804
            } else {
                805
            }

            // The resolved color is not used any further
            getColorCompat(this@ChooseDMUserActivity, R.color.dm_share_status)
            // The status's own category picks which fields are copied into the DM info. With
            // category 1 the info keeps only the id and the category, because the also block
            // returns early.
            val statusDMCategory2 = status.category
            val newStatusInfo = DMStatusInfo(status.id, category = statusDMCategory2).also {
                if (statusDMCategory2 == 1) return@also
                it.simpleUser = status.simpleUser
                it.originalContent = status.originalContent
                it.content = status.content
                it.urlStructList = status.urlStructList
                    ?.filter { url -> url.urlType != null }?.toList()
                // For example, category 4 copies the image list and category 8 the media info; any
                // value not listed copies none of the three attachment fields.
                when (statusDMCategory2) {
                    4, 5 -> {
                        it.imageList = status.imageList
                    }
                    8 -> {
                        it.mediaInfo = status.mediaInfo
                    }
                    10, 22 -> {
                        it.cardEntity = status.cardEntity
                    }
                }
                // A repost gets its own nested info with user, URLs and text; its attachment is
                // chosen by the outer status's category values 6, 7, 9, 11 and 23, not by the
                // repost's own category.
                status.repostStatus?.let { repostStatus ->
                    val newRepostStatusInfo = DMStatusInfo(
                        repostStatus.id,
                        category = repostStatus.category
                    ).also { repostInfo ->
                        repostInfo.simpleUser = repostStatus.simpleUser
                        repostInfo.urlStructList = repostStatus.urlStructList
                            ?.filter { url -> url.urlType != null }?.toList()
                        repostInfo.originalContent = repostStatus.originalContent
                        repostInfo.content = repostStatus.content
                        when (statusDMCategory2) {
                            6, 7 -> {
                                repostInfo.imageList = repostStatus.imageList
                            }
                            9 -> {
                                repostInfo.mediaInfo = repostStatus.mediaInfo
                            }
                            11, 23 -> {
                                repostInfo.cardEntity = repostStatus.cardEntity
                            }
                        }
                    }
                    it.repostDMStatusInfo = newRepostStatusInfo
                }
            }

            //把 status 保存到数据库
            val shareStatusDMBean = ChatMessage(
                msgId = -1L, senderId = GlobalApp.currentAccount!!.uid, receiverId = contactUser.uid,
                receiverName = contactUser.userName, privateCategory = 302,
                category = statusDMCategory, content = purl, createdAt = System.currentTimeMillis(),
                isRead = false, dmStatusInfo = newStatusInfo
            )
            shareStatusDMBean.sender.target = GlobalApp.currentAccount!!.user
            // The recipient user is built from the contact entity, and the avatar URL fills both
            // image fields.
            shareStatusDMBean.recipient.target = User(
                id = contactUser.uid, screenName = contactUser.userName,
                avatarLarge = contactUser.avatarUrl, profileImageUrl = contactUser.avatarUrl
            )
            // saveNewChatMessage returns the stored id, which is set on the message before the
            // task is built, so the task key is that id as a string.
            val dmShareStatusId = presenter.saveNewChatMessage(shareStatusDMBean)
            //把 status 交给后台去发送
            shareStatusDMBean.id = dmShareStatusId
            val shareStatusService = Intent(this@ChooseDMUserActivity, LowNetWorkService::class.java)
            // The service receives the task under the ON_ADD_NETWORK_TASK key; startService is
            // called for each task.
            shareStatusService.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(shareStatusDMBean.id.toString(), category, shareStatusDMBean))
            startService(shareStatusService)

            // Text made only of whitespace sends no second message.
            if (msg.isBlank()) {
                return@launch
            }
            // The typed text is queued 100 ms after the share, as its own message.
            delay(100)//延缓100ms后发消息。
            // The typed text goes as a plain message with category 801 and no attachment,
            // addressed to the same contact as the share.
            val newMsgDMBean = ChatMessage(
                msgId = -1L, senderId = GlobalApp.currentAccount!!.uid, receiverId = contactUser.uid,
                receiverName = contactUser.userName, privateCategory = 302,
                category = 801, content = msg, createdAt = System.currentTimeMillis(),
                isRead = false
            )
            newMsgDMBean.sender.target = GlobalApp.currentAccount!!.user
            newMsgDMBean.recipient.target = User(
                id = contactUser.uid, screenName = contactUser.userName,
                avatarLarge = contactUser.avatarUrl, profileImageUrl = contactUser.avatarUrl
            )
            val newMsgId = presenter.saveNewChatMessage(newMsgDMBean)
            //把新消息交给后台去发送
            newMsgDMBean.id = newMsgId
            val msgService = Intent(this@ChooseDMUserActivity, LowNetWorkService::class.java)
            msgService.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(newMsgDMBean.id.toString(), category, newMsgDMBean))
            startService(msgService)
        }
    }

    /**
     * Follows the same save-then-queue order as doShareStatus, using category 806 and a profile
     * link built from the user's id as the content.
     */
    private fun doShareProfile(profileUser: SimpleUser, contactUser: ContactUserEntity, msg: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val category = NetWorkCategory.SHARE_WITH_DM
            val messageContent = "https://weibo.com/u/${profileUser.id}"

            // The page info holds a title from a string resource, then the avatar, the screen
            // name, the description, null and the user id as a string.
            val dmProfileInfo = DMPageInfo(
                getResString(R.string.string_profile),
                profileUser.avatarUrl, profileUser.screenName,
                profileUser.desc, null, profileUser.id.toString()
            )

            //把 profile 保存到数据库
            val profileMsgDMBean = ChatMessage(
                msgId = -1L, senderId = GlobalApp.currentAccount!!.uid, receiverId = contactUser.uid,
                receiverName = contactUser.userName, privateCategory = 302,
                category = 806, content = messageContent, createdAt = System.currentTimeMillis(),
                isRead = false, dmPageInfo = dmProfileInfo
            )
            profileMsgDMBean.sender.target = GlobalApp.currentAccount!!.user
            profileMsgDMBean.recipient.target = User(
                id = contactUser.uid, screenName = contactUser.userName,
                avatarLarge = contactUser.avatarUrl, profileImageUrl = contactUser.avatarUrl
            )
            val profileMsgId = presenter.saveNewChatMessage(profileMsgDMBean)
            //把 profile 交给后台去发送

            profileMsgDMBean.id = profileMsgId
            val profileMsgService = Intent(this@ChooseDMUserActivity, LowNetWorkService::class.java)
            profileMsgService.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(profileMsgDMBean.id.toString(), category, profileMsgDMBean))
            startService(profileMsgService)

            if (msg.isBlank()) {
                return@launch
            }
            // As in the other share methods, the typed text is queued 100 ms later as a category
            // 801 message.
            delay(100)//延缓100ms后发消息。

            val newMsgDMBean = ChatMessage(
                msgId = -1L, senderId = GlobalApp.currentAccount!!.uid, receiverId = contactUser.uid,
                receiverName = contactUser.userName, privateCategory = 302,
                category = 801, content = msg, createdAt = System.currentTimeMillis(),
                isRead = false
            )
            newMsgDMBean.sender.target = GlobalApp.currentAccount!!.user
            newMsgDMBean.recipient.target = User(
                id = contactUser.uid, screenName = contactUser.userName,
                avatarLarge = contactUser.avatarUrl, profileImageUrl = contactUser.avatarUrl
            )
            val newMsgId = presenter.saveNewChatMessage(newMsgDMBean)
            //把新消息交给后台去发送
            newMsgDMBean.id = newMsgId
            val msgService = Intent(this@ChooseDMUserActivity, LowNetWorkService::class.java)
            msgService.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(newMsgDMBean.id.toString(), category, newMsgDMBean))
            startService(msgService)
        }
    }

    /**
     * Same save-then-queue order with category 802; the picture is stored as the uri's string form
     * in imgUrl, and the content is a fixed text.
     */
    private fun doSharePic(contactUser: ContactUserEntity, picUri: Uri, msg: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            val category = NetWorkCategory.SHARE_WITH_DM

            //把 pic 保存到数据库。
            val picMsgDMBean = ChatMessage(
                msgId = -1L, senderId = GlobalApp.currentAccount!!.uid, receiverId = contactUser.uid,
                receiverName = contactUser.userName, privateCategory = 302,
                category = 802, content = "分享图片", createdAt = System.currentTimeMillis(),
                isRead = false, imgUrl = picUri.toString()
            )
            picMsgDMBean.sender.target = GlobalApp.currentAccount!!.user
            picMsgDMBean.recipient.target = User(
                id = contactUser.uid, screenName = contactUser.userName,
                avatarLarge = contactUser.avatarUrl, profileImageUrl = contactUser.avatarUrl
            )
            // The saved id becomes the message id before the task is built, which keeps the task
            // key equal to the stored row's id.
            val picMsgId = presenter.saveNewChatMessage(picMsgDMBean)
            //把 pic 交给后台去发送

            picMsgDMBean.id = picMsgId
            val picMsgService = Intent(this@ChooseDMUserActivity, LowNetWorkService::class.java)
            picMsgService.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(picMsgDMBean.id.toString(), category, picMsgDMBean))
            startService(picMsgService)

            // A blank typed text ends the coroutine after the picture is queued.
            if (msg.isBlank()) {
                return@launch
            }
            delay(100)//延缓100ms后发消息。

            val newMsgDMBean = ChatMessage(
                msgId = -1L, senderId = GlobalApp.currentAccount!!.uid, receiverId = contactUser.uid,
                receiverName = contactUser.userName, privateCategory = 302,
                category = 801, content = msg, createdAt = System.currentTimeMillis(),
                isRead = false
            )
            newMsgDMBean.sender.target = GlobalApp.currentAccount!!.user
            newMsgDMBean.recipient.target = User(
                id = contactUser.uid, screenName = contactUser.userName,
                avatarLarge = contactUser.avatarUrl, profileImageUrl = contactUser.avatarUrl
            )
            val newMsgId = presenter.saveNewChatMessage(newMsgDMBean)
            //把新消息交给后台去发送
            newMsgDMBean.id = newMsgId
            val msgService = Intent(this@ChooseDMUserActivity, LowNetWorkService::class.java)
            msgService.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(newMsgDMBean.id.toString(), category, newMsgDMBean))
            startService(msgService)
        }
    }
}
