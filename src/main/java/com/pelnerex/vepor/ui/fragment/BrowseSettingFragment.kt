/*
 * Shows a settings screen as a list of ten cards, built once from the shared app setting and
 * edited through drop-down lists, a notice, or storage-path pickers. The lazy entity list reads
 * each stored index, resets any that no longer fit its option list, and saves the setting at most
 * once before the adapter receives the cards. A click is routed by matching the card's title text
 * and hands the fragment, adapter and position to a listener that applies the choice. The two path
 * cards go through a storage-permission request and a confirm dialog; the picked path comes back
 * through onActivityResult, which checks the folder, updates the card by its fixed position and
 * saves the setting. Theme changes recolour the toolbar, status bar and divider, then refresh
 * every row with a payload.
 */
package com.pelnerex.vepor.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import app.util.asInteger
import app.util.asString
import app.util.ViewUtils.applyStatusBarPadding
import app.util.colorFromAttr
import app.util.dp2px
import app.util.ViewUtils.insetDividerDrawable
import app.util.resolveAttrColor
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.toFilePath
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard
import com.pelnerex.vepor.ui.adapter.DisplaySettingAdapter
import com.pelnerex.vepor.view.PermissionForwardDialog
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import com.permissionx.guolindev.PermissionX
import app.ui.listener.BrowseFontSizeListener
import app.ui.listener.BrowseLayoutIntListener
import app.ui.listener.BrowseModeSelectListener
import app.ui.listener.BrowseOpenTreeConfirm
import app.ui.listener.BrowseSettingBackListener
import app.ui.listener.BrowseSettingEventListener
import app.ui.listener.BrowseSettingItemListener
import app.ui.listener.DisplayOptionSelectListener
import app.ui.listener.EmptyCancelListener
import app.ui.listener.FontSizeSelectListener
import app.user.repository.AppRepository
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import org.koin.android.ext.android.inject

class BrowseSettingFragment : BaseFragment() {

    /**
     * Points the base class at the settings list; requireView throws if called before the view
     * exists or after it is destroyed.
     */
    override fun getBindingView(): View = requireView().findViewById(R.id.mCommonList)

    /**
     * onActivityResult tells the two pickers apart by these values, so they must stay distinct.
     */
    internal val videoPickRequestCode = 100
    internal val imagePickRequestCode = 101

    /**
     * Shared with the listeners through the fragment they receive; every change to the app setting
     * here is saved by calling insertAppSetting on it.
     */
    internal val repository by inject<AppRepository>()
    private val adapter by inject<DisplaySettingAdapter>()

    /**
     * Each provider is itself a () -> List<String>, so it serves directly as the lazy initializer;
     * each list is built once, on first use, resolving its strings at that moment.
     */
    private val sizeOptions by lazy(SettingOptionsProvider.SIZE_OPTIONS)
    private val qualityOptions by lazy(SettingOptionsProvider.QUALITY_OPTIONS)
    private val themeOptions by lazy(SettingOptionsProvider.THEME_OPTIONS)
    private val languageOptions by lazy(SettingOptionsProvider.LANGUAGE_OPTIONS)
    private val speedOptions by lazy(SettingOptionsProvider.SPEED_OPTIONS)
    private val fontOptions by lazy(SettingOptionsProvider.FONT_OPTIONS)
    private val codecOptions by lazy(SettingOptionsProvider.CODEC_OPTIONS)

    /**
     * Built once per fragment instance, on first access from onViewBound, so any reset of stored
     * indexes happens then. The order of the ten cards is fixed, and onActivityResult depends on
     * it: position 7 is the video path card and position 9 the picture path card. Every card has
     * item type 2, the only type the click handler reacts to.
     */
    private val entities by lazy {
        val list = mutableListOf<DisplaySettingEntity>()
        // Stored indexes that no longer fit their option list are reset and saved
        var shouldSave = false

        // sizeOptions has two entries, so a stored mode of 2 or more is replaced by the resource
        // default before it is used as an index.
        if (GlobalApp.getAppSetting().navigationBarMode >= sizeOptions.size) {
            GlobalApp.getAppSetting().navigationBarMode = R.integer.default_navigation_bar_mode.asInteger()
            shouldSave = true
        }
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.app_browse_max_download_tasks.asString(),
                    sizeOptions[GlobalApp.getAppSetting().navigationBarMode]
                )
            )
        )

        if (GlobalApp.getAppSetting().startupAction >= qualityOptions.size) {
            GlobalApp.getAppSetting().startupAction = R.integer.default_startup_action.asInteger()
            shouldSave = true
        }
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.setting_startup_action_title.asString(),
                    qualityOptions[GlobalApp.getAppSetting().startupAction]
                )
            )
        )

        if (GlobalApp.getAppSetting().browseMode >= themeOptions.size) {
            GlobalApp.getAppSetting().browseMode = R.integer.default_theme_mode.asInteger()
            shouldSave = true
        }
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.setting_theme_title.asString(),
                    themeOptions[GlobalApp.getAppSetting().browseMode]
                )
            )
        )

        // This card has a fixed summary and no stored index, so nothing is checked or reset for
        // it.
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.setting_other_option_title.asString(),
                    R.string.vepor_display_option_speed_title.asString()
                )
            )
        )

        if (GlobalApp.getAppSetting().displayLayer >= fontOptions.size) {
            GlobalApp.getAppSetting().displayLayer = R.integer.default_display_layer.asInteger()
            shouldSave = true
        }
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.display_layer_int.asString(),
                    fontOptions[GlobalApp.getAppSetting().displayLayer]
                )
            )
        )

        // Unlike the checks around it, the indices test also resets negative values; with three
        // entries only 0, 1 and 2 pass.
        if (GlobalApp.getAppSetting().displayLayerStyle !in speedOptions.indices) {
            GlobalApp.getAppSetting().displayLayerStyle = R.integer.default_display_layer_style.asInteger()
            shouldSave = true
        }
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.display_layer_style.asString(),
                    speedOptions[GlobalApp.getAppSetting().displayLayerStyle]
                )
            )
        )

        if (GlobalApp.getAppSetting().fixedWindowMode >= languageOptions.size) {
            GlobalApp.getAppSetting().fixedWindowMode = R.integer.default_fixed_window_mode.asInteger()
            shouldSave = true
        }
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.fixed_window.asString(),
                    languageOptions[GlobalApp.getAppSetting().fixedWindowMode]
                )
            )
        )

        // The summary is the stored path itself, and onActivityResult later overwrites it in
        // place.
        list.add(
            DisplaySettingEntity(
                2,
                SimpleSettingCard(
                    R.string.video_action_cover_title.asString(),
                    GlobalApp.getAppSetting().videoSavePath
                )
            )
        )

        if (GlobalApp.getAppSetting().emotionMode >= codecOptions.size) {
            GlobalApp.getAppSetting().emotionMode = R.integer.default_emotion_mode.asInteger()
            shouldSave = true
        }
        list.add(
            DisplaySettingEntity(
                2, SimpleSettingCard(
                    R.string.emotion_title.asString(),
                    codecOptions[GlobalApp.getAppSetting().emotionMode]
                )
            )
        )

        list.add(
            DisplaySettingEntity(
                2,
                SimpleSettingCard(
                    R.string.desc_wallpaper.asString(),
                    GlobalApp.getAppSetting().pictureSavePath
                )
            )
        )

        // One save covers all resets, however many of the checks above changed a value.
        if (shouldSave) {
            repository.insertAppSetting(GlobalApp.getAppSetting())
        }

        list
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()

        // Tied to viewLifecycleOwner, so delivery stops when the view is destroyed; the posted
        // Boolean is ignored and any event refreshes only the first card.
        LiveEventBus.get("onSettingChange", Boolean::class.java)
            .observe(viewLifecycleOwner, Observer {
                adapter.notifyItemChanged(0)
            })
    }

    override fun onBindListeners() {
        // The lambda's adapter parameter shadows the injected field; it is cast to
        // BaseMultiItemQuickAdapter before being passed to each listener.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (adapter.getItemViewType(position) == 2) {
                val settingEntity = adapter.data[position] as DisplaySettingEntity
                val card = settingEntity.getSimpleSettingCard() ?: return@setOnItemClickListener
                val title = card.getTitle()

                // Branches compare resolved title strings with equals, so each title resource must
                // resolve to distinct text; if two matched, the first branch listed would win and
                // the other would never be reached.
                when (title) {
                    R.string.app_browse_max_download_tasks.asString() -> {
                        // The trimmed summary is looked up in the option list to preselect the
                        // current entry; indexOf gives -1 when the summary matches no option.
                        val currentSelect = card.getSummary().trim()
                        // The dialog opens only when this fragment has a navigation bar. Otherwise a
                        // message is shown and nothing changes.
                        if (ImmersionBar.hasNavigationBar(this@BrowseSettingFragment)) {
                            XPopup.Builder(requireContext()).asDownList(
                                null,
                                sizeOptions,
                                sizeOptions.indexOf(currentSelect),
                                selectListener = FontSizeSelectListener(
                                    this@BrowseSettingFragment,
                                    adapter as BaseMultiItemQuickAdapter<*, *>,
                                    position
                                )
                            ).show()
                        } else {
                            ToastUtils.show(R.string.navigation_bar_unavailable)
                        }
                    }
                    R.string.setting_startup_action_title.asString() -> {
                        val currentSelect = card.getSummary().trim()
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            qualityOptions,
                            qualityOptions.indexOf(currentSelect),
                            selectListener = BrowseFontSizeListener(
                                this@BrowseSettingFragment,
                                adapter as BaseMultiItemQuickAdapter<*, *>,
                                position
                            )
                        ).show()
                    }
                    R.string.setting_theme_title.asString() -> {
                        val currentTheme = card.getSummary().trim()
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            themeOptions,
                            themeOptions.indexOf(currentTheme),
                            selectListener = BrowseModeSelectListener(
                                this@BrowseSettingFragment,
                                adapter as BaseMultiItemQuickAdapter<*, *>,
                                position
                            )
                        ).show()
                    }
                    // This card only shows a message; no dialog opens and no setting changes.
                    R.string.setting_other_option_title.asString() -> {
                        ToastUtils.show(R.string.vepor_display_option_speed_tip.asString())
                    }
                    R.string.display_layer_int.asString() -> {
                        val fontSize = card.getSummary().trim()
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            fontOptions,
                            fontOptions.indexOf(fontSize),
                            selectListener = BrowseLayoutIntListener(
                                this@BrowseSettingFragment,
                                adapter as BaseMultiItemQuickAdapter<*, *>,
                                position
                            )
                        ).show()
                    }
                    R.string.display_layer_style.asString() -> {
                        val textStyle = card.getSummary().trim()
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            speedOptions,
                            speedOptions.indexOf(textStyle),
                            selectListener = BrowseSettingEventListener(
                                this@BrowseSettingFragment,
                                adapter as BaseMultiItemQuickAdapter<*, *>,
                                position
                            )
                        ).show()
                    }
                    R.string.fixed_window.asString() -> {
                        val language = card.getSummary().trim()
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            languageOptions,
                            languageOptions.indexOf(language),
                            selectListener = BrowseSettingItemListener(
                                this@BrowseSettingFragment,
                                adapter as BaseMultiItemQuickAdapter<*, *>,
                                position
                            )
                        ).show()
                    }
                    R.string.video_action_cover_title.asString() -> {
                        // Both storage permissions must be granted before the confirm dialog for
                        // the video path (type 0) opens; if any is denied a failure message is
                        // shown instead.
                        PermissionX.init(this@BrowseSettingFragment)
                            .permissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .onForwardToSettings { scope, deniedList ->
                                scope.showForwardToSettingsDialog(
                                    PermissionForwardDialog(R.string.permission_forward_tip.asString(), deniedList)
                                )
                            }
                            .request { allGranted, _, _ ->
                                if (allGranted) {
                                    showSettingDialog(this@BrowseSettingFragment, 0)
                                } else {
                                    ToastUtils.show(R.string.share_confirm_fail)
                                }
                            }
                    }
                    R.string.emotion_title.asString() -> {
                        val emo = card.getSummary().trim()
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            codecOptions,
                            codecOptions.indexOf(emo),
                            selectListener = DisplayOptionSelectListener(
                                this@BrowseSettingFragment,
                                adapter as BaseMultiItemQuickAdapter<*, *>,
                                position
                            )
                        ).show()
                    }
                    // Same permission flow as the video path card, but it opens the confirm dialog
                    // with type 1 for the picture path.
                    R.string.desc_wallpaper.asString() -> {
                        PermissionX.init(this@BrowseSettingFragment)
                            .permissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .onForwardToSettings { scope, deniedList ->
                                scope.showForwardToSettingsDialog(
                                    PermissionForwardDialog(R.string.permission_forward_tip.asString(), deniedList)
                                )
                            }
                            .request { allGranted, _, _ ->
                                if (allGranted) {
                                    showSettingDialog(this@BrowseSettingFragment, 1)
                                } else {
                                    ToastUtils.show(R.string.share_confirm_fail)
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Runs the setup in order: padding, title and back button, then the list. The refresh layout
     * is disabled so it acts only as a container and the pull gesture does nothing.
     */
    override fun onViewBound() {
        val rootView = requireView().findViewById<LinearLayoutCompat>(R.id.mCommonContainer)
        applyStatusBarPadding(rootView)
        requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle)
            .setText(R.string.settings_title)
        requireView().findViewById<IconView>(R.id.mBackIcon)
            .setOnClickListener(BrowseSettingBackListener(this))

        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)
        refreshLayout.setPadding(0, 8.dp2px(), 0, 0)
        refreshLayout.isEnabled = false

        // This first read of entities builds the cards and may save the setting if any index was
        // reset.
        adapter.setList(entities)

        val recyclerView = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
        recyclerView.setAdapter(adapter)

        // Added after the adapter is set; updateTheme relies on this being the list's only item
        // decoration.
        setupDivider()
    }

    /**
     * Each colour is read from a theme attribute at call time, so calling this after a theme
     * switch recolours the views in place.
     */
    override fun updateTheme() {
        super.updateTheme()
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)
        refreshLayout.setBackgroundColor(
            refreshLayout.colorFromAttr(R.attr.refreshBackground)
        )
        val toolbar = requireView().findViewById<View>(R.id.mCommonToolbar)
        toolbar.setBackgroundColor(
            toolbar.colorFromAttr(R.attr.backgroundTertiary)
        )
        val backIcon = requireView().findViewById<IconView>(R.id.mBackIcon)
        // An oval background whose colour changes while pressed, using the two theme colours
        // resolved here.
        backIcon.background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(
                backIcon.colorFromAttr(R.attr.backgroundSecondary),
                backIcon.colorFromAttr(R.attr.backgroundTertiary)
            )
            .build()
        backIcon.iconColor = backIcon.colorFromAttr(R.attr.iconColorPrimary)
        val toolbarTitle = requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle)
        toolbarTitle.setTextColor(
            toolbarTitle.colorFromAttr(R.attr.textColorPrimary)
        )

        // Re-applied so the status bar colour follows the new toolbar colour.
        initImmersionBar()

        val recyclerView = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
        // The divider captures its colours when it is built, so it is replaced with a freshly
        // built one. This happens only when exactly one decoration is present: with none, nothing
        // is added, and with more, nothing is replaced.
        if (recyclerView.itemDecorationCount == 1) {
            requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).removeItemDecorationAt(0)
            setupDivider()
        }

        // Starts after the header when there is one. Passing a payload sends it to the adapter's
        // payload-aware bind instead of a plain full rebind, for every data row.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }

    /**
     * Builds a 0.6dp divider and attaches it to the list. Colours are resolved inside the provider
     * from the list view's theme, which is why updateTheme rebuilds it rather than reusing it.
     */
    private fun setupDivider() {
        requireContext().dividerBuilder().drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                // When divider.originY equals grid.linesCount, the divider is drawn in the plain background
                // colour. Every other divider is a separator inset by 12dp on both sides.
                return if (divider.originY == grid.linesCount) {
                    ColorDrawable(
                        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
                            .colorFromAttr(R.attr.backgroundBase)
                    )
                } else {
                    insetDividerDrawable(
                        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
                            .colorFromAttr(R.attr.backgroundBase),
                        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)
                            .colorFromAttr(R.attr.separateColor),
                        12.dp2px(),
                        12.dp2px()
                    )
                }
            }
        }).size(0.6f.dp2px().toInt(), 0).build().addTo(requireView().findViewById(R.id.mCommonList))
    }

    /**
     * Uses the toolbar as the title bar and matches the status bar colour to it;
     * autoDarkModeEnable switches the status bar icons to dark when that colour is light enough.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .titleBar(requireView().findViewById(R.id.mCommonToolbar))
            .statusBarColorInt((requireView().findViewById<View>(R.id.mCommonToolbar)).resolveAttrColor(R.attr.backgroundTertiary))
            .autoDarkModeEnable(true, 0.3f)
            .also {
                // navigationBarMode is the stored index behind the first card; value 0 hides the
                // navigation bar and makes it transparent, any other value leaves it as it is.
                if (GlobalApp.getAppSetting().navigationBarMode == 0) {
                    it.transparentNavigationBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
            }
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled or failed pick changes nothing, and so does a result with no Uri, through
        // the null-safe calls below.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == videoPickRequestCode) {
            data?.data?.also { pickedData ->
                val path = pickedData.toFilePath(requireContext())

                // Each path is checked after the internal-storage prefix is removed. For example,
                // "/storage/emulated/0/Movies/clips" becomes "Movies/clips" and is accepted;
                // "/storage/emulated/0/Music" becomes "Music" and is rejected with a message.
                if (path.isNullOrEmpty()) {
                    ToastUtils.show(R.string.document_tree_video_uri_missing)
                } else if (path.replace("/storage/emulated/0/", "").run {
                        // Videos may only be saved below Movies or Download
                        startsWith("Movies") || startsWith("Download")
                    }) {

                    // Position 7 is the video path card in the fixed entity order; the card is
                    // updated first, then redrawn, and only then is the setting changed and saved.
                    adapter.getItem(7).let { settingEntity ->
                        (settingEntity as DisplaySettingEntity).getSimpleSettingCard()?.setSummary(path)
                    }

                    // With a header view, adapter positions are one past data indexes, so 7
                    // becomes 8.
                    adapter.notifyItemChanged(if (adapter.hasHeaderLayout()) 1 + 7 else 7)

                    GlobalApp.getAppSetting().videoSavePath = path
                    repository.insertAppSetting(GlobalApp.getAppSetting())
                } else {
                    ToastUtils.show(R.string.wallpaper_select_subdir_failed)
                }
            }
        } else if (requestCode == imagePickRequestCode) {
            // Same flow as the video branch, but for the picture path card at data index 9 and the
            // setting's pictureSavePath.
            data?.data?.also { uri ->
                val path = uri.toFilePath(requireContext())
                if (path.isNullOrEmpty()) {
                    ToastUtils.show(R.string.document_tree_video_uri_missing)
                } else if (path.replace("/storage/emulated/0/", "").run {
                        // Pictures may only be saved below Pictures or DCIM
                        startsWith("Pictures") || startsWith("DCIM")
                    }) {
                    adapter.getItem(9).let { settingEntity ->
                        (settingEntity as DisplaySettingEntity).getSimpleSettingCard()?.setSummary(path)
                    }

                    // The header offset works as above, so 9 becomes 10 when a header is present.
                    adapter.notifyItemChanged(if (adapter.hasHeaderLayout()) 1 + 9 else 9)

                    GlobalApp.getAppSetting().pictureSavePath = path
                    repository.insertAppSetting(GlobalApp.getAppSetting())
                } else {
                    ToastUtils.show(R.string.wallpaper_select_subdir_failed)
                }
            }
        }
    }

    /**
     * A function object that builds one option list, chosen by its index. The companion holds the
     * only instances, with indexes 0 through 6, and each is invoked once through a lazy property.
     * The list sizes are 2 for indexes 0 and 1, 4 for index 2, and 3 for indexes 3 to 6; these
     * sizes are the bounds the entity builder checks stored indexes against.
     */
    private class SettingOptionsProvider(private val index: Int) : () -> List<String> {
        companion object {
            val THEME_OPTIONS = SettingOptionsProvider(0)
            val QUALITY_OPTIONS = SettingOptionsProvider(3)
            val CODEC_OPTIONS = SettingOptionsProvider(2)
            val SIZE_OPTIONS = SettingOptionsProvider(1)
            val FONT_OPTIONS = SettingOptionsProvider(4)
            val SPEED_OPTIONS = SettingOptionsProvider(5)
            val LANGUAGE_OPTIONS = SettingOptionsProvider(6)
        }

        /**
         * Builds a new list on every call, resolving the strings from resources; the else branch
         * is reached only for an index outside 0 to 6.
         */
        override fun invoke(): List<String> {
            return when (index) {
                0 -> listOf(R.string.mime_mobi.asString(), R.string.mime_pdf.asString())
                1 -> listOf(R.string.mime_dir.asString(), R.string.mime_url.asString())
                2 -> listOf(
                    R.string.call_u.asString(),
                    R.string.mime_csv.asString(),
                    R.string.file_remove.asString(),
                    R.string.name_playlist.asString()
                )
                3 -> listOf(
                    R.string.local_ip_two.asString(),
                    R.string.local_ip_four.asString(),
                    R.string.local_ip_six.asString()
                )
                4 -> listOf(R.string.call_u.asString(), R.string.mime_audio.asString(), R.string.restore.asString())
                5 -> listOf(R.string.pull_cancel.asString(), R.string.pull.asString(), R.string.play_u.asString())
                6 -> listOf(R.string.call_u.asString(), R.string.mime_tar.asString(), R.string.enter_passcode.asString())
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        /**
         * Type 0 shows the startup-action description and any other value shows the storage-path
         * description. The type is also passed on to BrowseOpenTreeConfirm, while cancelling does
         * nothing through EmptyCancelListener.
         */
        fun showSettingDialog(fragment: BrowseSettingFragment, type: Int) {
            XPopup.Builder(fragment.requireContext()).asCenterConfirm(
                "",
                if (type == 0) R.string.setting_startup_action_desc.asString() else R.string.setting_storage_path_desc.asString(),
                R.string.cd_confirm_button.asString(),
                R.string.cd_cancel_button.asString(),
                BrowseOpenTreeConfirm(fragment, type),
                EmptyCancelListener
            ).show()
        }
    }

    /**
     * Layout that supplies the container, toolbar, refresh layout and list ids looked up
     * throughout this class.
     */
    override fun getLayoutId() = R.layout.bitmap_file_display_settings_layout
}
