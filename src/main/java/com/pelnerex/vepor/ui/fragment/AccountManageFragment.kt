/*
 * Shows the saved accounts in a list and lets the user switch to another one, add one, or log out
 * of the current one. The Koin-injected presenter is attached in onViewBound, loads accounts from
 * loadData or the callback from createCallback, and hands them back through showAccounts into the
 * adapter. Switching and logging out both go through the presenter and then restart MainActivity
 * in a fresh task, or open LoginActivity when no account is left. updateTheme repaints every view
 * from theme attributes and rebuilds the divider that setupDivider added.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.contract.AccountManagePresenter
import app.mvp.contract.AccountManageView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseMvpFragment
import app.util.attrColor
import app.util.attrColorRes
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.createDividerDrawable
import app.util.dp
import app.util.ViewUtils.getResString
import com.pelnerex.vepor.ext.handleAddAccount
import app.util.showEmptyState
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.AccountManageEntity
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.adapter.AccountManageAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.mvp_account_manage_fragment.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import app.util.showLoading

class AccountManageFragment : BaseMvpFragment<AccountManagePresenter>(), AccountManageView {

    /**
     * Resolved lazily by Koin on first use, so it must not be touched before the fragment can
     * reach its Koin scope.
     */
    private val adapter: AccountManageAdapter by inject()
    /**
     * The property's Kotlin getter would compile to getPresenter(), the same JVM signature as the
     * explicit override below, so the JvmName renames it to avoid the clash.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("presenterValue")
    override val presenter: AccountManagePresenter by inject()

    override fun getLayoutId() = 2131427430

    override fun getPresenter(): AccountManagePresenter = presenter

    /**
     * Called by the presenter with the loaded list. An empty list shows the empty state and leaves
     * the adapter's current data as it is; showEmpty runs after either branch.
     */
    override fun showAccounts(entities: List<AccountManageEntity>) {
        if (entities.isEmpty()) {
            showEmptyState()
        } else {
            adapter.setList(entities)
        }
        showEmpty()
    }

    override fun getBindingView(): View = mAccountManageRv

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBindListeners() {
        // Item view type 1 holds an account card and type 2 starts adding an account; any other
        // type is ignored.
        adapter.setOnItemClickListener { adapter, _, position ->
            when (adapter.getItemViewType(position)) {
                1 -> {
                    val item = adapter.data[position] as AccountManageEntity
                    val accountManageCard = item.accountManageCard
                    // Clicking the card that is already current, or an entity with no card, does
                    // nothing.
                    if (accountManageCard != null && !accountManageCard.isCurrent) {
                        mainScope.launch {
                            showLoading(getResString(2131755041))
                            // Keeps the loading indicator visible for one second before the
                            // account lookup and the switch run.
                            delay(1000)
                            val account = presenter.findAccount(accountManageCard.accountUid)
                            presenter.setCurrentAccount(account)
                            startMainActivity(false)
                        }
                    }
                }
                2 -> {
                    // The account count decides the route: 0 or 1 goes straight to LoginActivity,
                    // 2 to 10 goes through handleAddAccount with two Koin-resolved dependencies
                    // and opens LoginActivity from its callback, and anything else, such as 11,
                    // only shows a confirm dialog whose buttons do nothing.
                    when (presenter.getAccountCount()) {
                        in 0..1 -> {
                            startLoginActivity(false)
                        }
                        in 2..10 -> {
                            mainScope.handleAddAccount(
                                requireContext(),
                                get(),
                                get(),
                                getResString(2131755929)
                            ) { startLoginActivity(false) }
                        }
                        else -> {
                            XPopup.Builder(requireContext()).asCenterConfirm(
                                "",
                                getResString(2131755926),
                                "",
                                getResString(2131755196),
                                object : OnConfirmListener {
                                    override fun onConfirm() {}
                                },
                                object : OnCancelListener {
                                    override fun onCancel() {}
                                }
                            ).show()
                        }
                    }
                }
            }
        }

        mLogoutCurrentAccount.setOnClickListener {
            XPopup.Builder(requireContext()).asCenterConfirm(
                "",
                getResString(2131755913),
                getResString(2131755126),
                getResString(2131755196),
                object : OnConfirmListener {
                    override fun onConfirm() {
                        if (adapter.data.isNotEmpty()) {
                            // Only type-1 entities are account cards, so other rows are left out
                            // before choosing which card takes over.
                            val allDatas = adapter.data.filter {
                                (it as AccountManageEntity).type == 1
                            }
                            // With a single card there is nothing to switch to, so the accounts
                            // are cleared and LoginActivity opens with the extra set to true.
                            if (allDatas.size > 1) {
                                presenter.clearAccounts()
                                // When no card is marked current, the index falls back to 0, so
                                // with three cards the card at position 1 is picked.
                                val index = allDatas.withIndex().firstOrNull {
                                    (it.value as AccountManageEntity).accountManageCard?.isCurrent == true
                                }?.index ?: 0
                                // The account card after the current one takes over, the first
                                // one when the current card is the last.
                                val currentCard = (allDatas[(index + 1) % allDatas.size] as AccountManageEntity).accountManageCard!!
                                // The uid is read before the coroutine starts, so the lookup
                                // inside it uses this value and does not read the adapter again.
                                val accountUid = currentCard.accountUid
                                mainScope.launch {
                                    showLoading(getResString(2131755037))
                                    delay(1000)
                                    val account = presenter.findAccount(accountUid)
                                    presenter.setCurrentAccount(account)
                                    startMainActivity(false)
                                }
                            } else {
                                presenter.clearAccounts()
                                startLoginActivity(true)
                            }
                        }
                    }
                },
                object : OnCancelListener {
                    override fun onCancel() {
                    }
                }
            ).show()
        }
    }

    override fun onViewBound() {
        super.onViewBound()
        // Attaches the view before loadData or the callback can ask the presenter for accounts.
        presenter.attachView(this)
        applyStatusBarPadding(mAccountManageContainer)
        mCommonToolbarTitle.text = (getResString(2131755038))
        mBackIcon.setOnClickListener { requireActivity().onBackPressed() }
        // The layout manager is set before the adapter, and setupDivider adds exactly one item
        // decoration, which updateTheme counts on.
        mAccountManageRv.layoutManager = LinearLayoutManager(requireContext())
        mAccountManageRv.adapter = adapter
        setupDivider()
    }

    override suspend fun loadData() {
        presenter.loadAccounts(true)
    }

    /**
     * Returns a lambda that reloads the accounts on mainScope, the same call that loadData makes
     * from a suspending context.
     */
    override fun createCallback(): () -> Unit {
        return {
            mainScope.launch {
                presenter.loadAccounts(true)
            }
        }
    }

    override fun updateTheme() {
        super.updateTheme()
        mAccountManageContainer.setBackgroundColor(mAccountManageContainer.attrColor(2130903827))
        mAccountManageToolbar.setBackgroundColor(mAccountManageToolbar.attrColor(2130904543))
        mBackIcon.background =
            DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(mBackIcon.attrColor(2130904544), mBackIcon.attrColor(2130904543))
                .build()
        mBackIcon.setTextColor(mBackIcon.attrColor(2130904449))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.attrColor(2130904454))
        mAccountManageRv.setBackgroundColor(mAccountManageRv.attrColor(2130903827))
        setupStatusBar()
        // The divider's drawables are made from theme colors when setupDivider runs, so the old
        // decoration is removed and rebuilt to take the new colors. This only happens when exactly
        // one decoration is present.
        if (mAccountManageRv.itemDecorationCount == 1) {
            mAccountManageRv.removeItemDecorationAt(0)
            setupDivider()
        }
        // Adapter positions start after the header rows, so the range begins at headerLayoutCount
        // and covers every data item. The payload lets the adapter do a partial rebind instead of
        // a full one.
        adapter.notifyItemRangeChanged(adapter.headerLayoutCount, adapter.data.size, 19)
        mLogoutCurrentAccount.background =
            DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(mLogoutCurrentAccount.attrColor(2130903207)))
                .setRipple(true, mLogoutCurrentAccount.attrColor(2130903208))
                .build()
        mLogoutCurrentAccount.setTextColor(mLogoutCurrentAccount.attrColor(2130903633))
    }

    /**
     * Builds the list divider with the recyclerview-divider library and adds it to the
     * RecyclerView.
     */
    private fun setupDivider() {
        requireContext().dividerBuilder()
            .drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable =
                    if (divider.originY == grid.linesCount) {
                        ColorDrawable(mAccountManageRv.attrColor(2130903632))
                    } else {
                        createDividerDrawable(
                            mAccountManageRv.attrColor(2130903207),
                            mAccountManageRv.attrColor(2130903720),
                            12.dp,
                            12.dp
                        )
                    }
            })
            .size(0.6f.dp.toInt())
            .build()
            .addTo(mAccountManageRv)
    }

    override fun setupStatusBar() {
        // ImmersionBar only applies its settings when init() is called at the end of the chain.
        ImmersionBar.with(this)
            .titleBar(mAccountManageToolbar)
            .statusBarColor(mAccountManageToolbar.attrColorRes(2130904543))
            .statusBarDarkFont(true, 0.3f)
            .apply {
                // A navBarState of 0 makes the navigation bar transparent and hides it. Any other
                // value leaves the navigation bar unchanged.
                if (GlobalApp.getAppSetting().navBarState == 0) {
                    transparentNavigationBar()
                    hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
            }
            .init()
    }

    private fun startLoginActivity(isFoucsLogout: Boolean) {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // The "FIRST_LOGIN" extra takes the parameter's value. The logout path passes true and the
        // add-account paths pass false.
        intent.putExtra("FIRST_LOGIN", isFoucsLogout)
        startActivity(intent)
    }

    private fun startMainActivity(isFoucsLogout: Boolean) {
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.putExtra("FIRST_LOGIN", isFoucsLogout)
        // NEW_TASK together with CLEAR_TASK removes the current task's activities, so going back
        // cannot return to this screen after switching accounts.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        // The same animation resource is used for both the entering and the exiting transition.
        requireActivity().overridePendingTransition(2130771980, 2130771980)
    }

    companion object {
        const val UNUSED_INDEX = 0
    }
}
