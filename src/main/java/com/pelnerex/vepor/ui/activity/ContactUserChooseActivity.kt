/*
 * Shows a searchable, paged list of contacts and returns the one the user taps to the calling
 * screen as an activity result. The presenter supplies each first page through showContacts, while
 * the load-more listener fetches later pages directly and appends them to the adapter. The contact
 * type read from the launching intent goes into every presenter request and also picks the search
 * hint. The current search keyword lives in a field so that retry and paging query the same text
 * as the last search.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseMvpActivity
import app.util.ViewUtils.applyStatusBarPadding
import app.util.color
import com.pelnerex.vepor.common.ext.doAfterTextChanged
import app.util.ViewUtils.dp2px
import app.util.ViewUtils.getResString
import app.util.res
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.entity.ContactUserSection
import app.mvp.contract.ContactModel
import app.mvp.contract.ContactView2
import com.pelnerex.vepor.ui.adapter.ContactUserAdapter
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.activity_mention_user_activity.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ContactUserChooseActivity : BaseMvpActivity<ContactModel>(), ContactView2 {
    override fun getStateView(): View? = mMentionUserRv

    /**
     * Koin builds the adapter with two resource ids passed as parameters to its definition.
     */
    private val mContactUserAdapter: ContactUserAdapter by inject { parametersOf(2131427499, 2131427515) }
    override val presenter: ContactModel by inject()
    /**
     * Holds the last text taken from the search box, so retry and load-more keep querying the same
     * search instead of the unfiltered list.
     */
    private var keyword: String = ""

    override fun getLayoutId() = 2131427374

    override suspend fun loadData() {
        // The first load always uses an empty keyword, so it lists every contact of the current
        // type.
        presenter.refreshContacts(isRefresh = true, keywords = "", contactType = contactUserType)
    }

    override fun getRetryAction(): () -> Unit  = {
        lifecycleScope.launch {
            presenter.refreshContacts(isRefresh = true, keywords = keyword, contactType = contactUserType)
        }
    }


    /**
     * Stays null until a non-header row is tapped, so leaving through cancel or back returns a
     * null extra.
     */
    private var mSelectedItem: ContactUserEntity? = null

    override fun initParams() {
        // A missing extra falls back to 0, which equals CONTACT_USER_AT and so selects the first
        // search hint.
        contactUserType = intent.getIntExtra(CONTACT_USER_TYPE, DEFAULT_CONTACT_USER_TYPE)
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        initStatusBar()
        mUserChooseToolbar.setBackgroundResource(mUserChooseToolbar.res(2130904543))
        mSearchBoxContainer.background = DrawableCreator.Builder()
            .setCornersRadius(dp2px(100f))
            .setSolidColor(mSearchBoxContainer.color(2130904290)).build()
        mIconSearch.setTextColor(mIconSearch.color(2130904455))
        mIconSearch.setHintTextColor(mIconSearch.color(2130904455))
        mSearchEt.setTextColor(mSearchEt.color(2130904449))
        mCancelBtn.setTextColor(mCancelBtn.color(2130904449))
        mMentionUserRv.setBackgroundColor(mMentionUserRv.color(2130903827))
        // The range starts at 1 when a header exists so the header row is skipped, and the payload
        // sends the rows through the adapter's partial rebind.
        mContactUserAdapter.notifyItemRangeChanged(if (mContactUserAdapter.hasHeaderLayout()) 1 else 0, mContactUserAdapter.data.size, 19)
    }

    private fun initStatusBar() {
        val statusBarColor = mUserChooseToolbar.res(2130904543)
        ImmersionBar.with(this).apply {
            titleBar(mUserChooseToolbar)
            statusBarColor(statusBarColor)
            autoDarkModeEnable(true, 0.3f)
            keyboardEnable(true)
            // Only navBarMode 0 hides the navigation bar, and any other value leaves it visible.
            if (GlobalApp.appSetting.navBarMode == 0) {
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

    /**
     * Replaces the whole list, then either re-arms load-more for the next page or marks the end
     * when hasMore is false.
     */
    override fun showContacts(entities: CommonEntities<ContactUserSection>) {
        mContactUserAdapter.setList(entities.list)
        if (entities.hasMore) {
            mContactUserAdapter.loadMoreModule.isEnableLoadMore = true
            mContactUserAdapter.loadMoreModule.loadMoreComplete()
        } else {
            mContactUserAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun initData() {
        mContactUserAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as ContactUserSection
            // Section headers ignore taps, and only contact rows can be chosen.
            if (!item.isHeader) {
                val entity = item.contactUserEntity!!
                entity.run {
                    // An entity whose uid is 0 is not passed to addContact, but it is still
                    // selected and returned.
                    if (uid != 0L) {
                        presenter.addContact(this)
                    }
                }
                mSelectedItem = entity
                onBackPressed()
            }
        }
        mCancelBtn.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Any exit path builds the result from mSelectedItem, and the result code is RESULT_OK
        // even when nothing was picked.
        val intent = Intent().putExtra("MENTION_USER_ENTITY", mSelectedItem)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Each callback stores the text in keyword and on the adapter, then refreshes from the
        // first page with that text.
        mSearchEt.doAfterTextChanged(300L) { charSequence: String ->
            keyword = charSequence
            mContactUserAdapter.keyword = keyword
            presenter.refreshContacts(isRefresh = true, keywords = charSequence, contactType = contactUserType)
        }
    }

    override fun initViews() {
        super.initViews()
        presenter.attachView(this)
        applyStatusBarPadding(mUserChooseLayout)
        // Only CONTACT_USER_AT gets the first hint string, and every other type shows the second.
        mSearchEt.hint = if (contactUserType == CONTACT_USER_AT) getResString(2131755811) else getResString(2131755816)
        initStatusBar()
        mMentionUserRv.layoutManager = LinearLayoutManager(this)
        mMentionUserRv.adapter = mContactUserAdapter
        mContactUserAdapter.loadMoreModule.setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    // isRefresh = false asks for the next page of the current keyword. Any
                    // exception ends in loadMoreFail() and a printed stack trace rather than escaping the
                    // coroutine.
                    val responeEntities = presenter.fetchContacts(isRefresh = false, keywords = keyword, contactType = contactUserType) as CommonEntities<Nothing>
                    mContactUserAdapter.addData(responeEntities.list)
                    if (responeEntities.hasMore) {
                        mContactUserAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mContactUserAdapter.loadMoreModule.loadMoreEnd()
                    }
                } catch (e: Exception) {
                    mContactUserAdapter.loadMoreModule.loadMoreFail()
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {
        /**
         * This is the intent extra key callers use to pass the contact type.
         */
        const val CONTACT_USER_TYPE = "CONTACT_USER_TYPE"
        const val DEFAULT_CONTACT_USER_TYPE = 0
        const val CONTACT_USER_AT = 0
    }

    private var contactUserType: Int = 0



}
