/*
 * Most members are thin aliases. Strings funnel into getString, colours into getAttrColor, sizes
 * into dpToPx, counts into formatCount, viewer setups into buildTransferConfig and card lists into
 * buildStatusList, so behaviour changes belong in those core members. The object keeps no state of
 * its own, and appContext is read from GlobalApp at each use. Popup members build XPopup dialogs
 * on the given activity, and pro features go through runAsProUser. The suspend builders must run
 * in a coroutine, since building a status may make requests.
 */
package app.util

import app.shield.applyShieldList
import android.app.Activity
import app.common.ext.android.util.buildStatusLink
import app.common.ext.android.util.buildUserLink
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.mvp.base.MvpView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.GlobalApp
import com.vansz.glideimageloader.GlideImageLoader
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.status.repository.StatusRepository
import com.pelnerex.vepor.ext.statusext.buildStatusV2
import com.pelnerex.vepor.ext.statusext.buildBottomDesc
import com.pelnerex.vepor.ext.statusext.repostCategoryOf
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import app.ui.view.common.ext.filterNotEmpty
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.account.data.AccountRepository
import app.user.UserRepository
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.ext.PicLongClickPopupListener
import com.pelnerex.vepor.ext.ProUserPopupListener
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.ext.asDownList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.text.format.DateUtils
import com.pelnerex.vepor.ext.openUrl
import com.pelnerex.vepor.mvp.bean.UrlObject
import com.pelnerex.vepor.mvp.bean.UrlStruct

/**
 * View and resource helpers: strings, theme colours, dp sizes, drawables, Glide, keyboard,
 * clipboard, status-bar padding, dividers, counts, the loading, message and page-state calls of an
 * [MvpView], toasts and the image viewer's setup. Members without a context argument use the app
 * context.
 */
object ViewUtils {

    /**
     * One pattern serves for both parsing and writing API times. Every use builds its own
     * SimpleDateFormat with Locale.US, so English day and month names parse on any device and no
     * formatter is shared between threads.
     */
    private const val API_TIME = "EEE MMM dd HH:mm:ss Z yyyy"

    /**
     * Read at each use, so the object never holds a context. Colours resolved through it use the
     * app's theme, not an activity's.
     */
    private val appContext: Context
        get() = GlobalApp.getAppContext()

    /**
     * All string lookups read the app context, so they follow the app's current locale
     * configuration.
     */
    @JvmStatic
    fun getString(id: Int): String = appContext.getString(id)

    /**
     * This member and the string members down to getStringCompat only forward to getString.
     */
    @JvmStatic
    fun getResString(id: Int): String = getString(id)

    @JvmStatic
    fun getStringRes(id: Int): String = getString(id)

    @JvmStatic
    fun resString(id: Int): String = getString(id)

    @JvmStatic
    fun getStringById(id: Int): String = getString(id)

    @JvmStatic
    fun stringOf(id: Int): String = getString(id)

    @JvmStatic
    fun string(id: Int): String = getString(id)

    @JvmStatic
    fun rs(id: Int): String = getString(id)

    @JvmStatic
    fun getStringCompat(id: Int): String = getString(id)

    /**
     * The colour [id] stands for in the context's theme: a theme attribute, or else a plain
     * colour resource.
     */
    @JvmStatic
    fun getAttrColor(context: Context, id: Int): Int {
        val value = TypedValue()
        // When the id resolves in the theme and points at a colour resource, that resource's
        // colour is returned. When the theme holds an inline colour, it comes back as value.data.
        // An id the theme does not know is read as a colour resource itself.
        if (!context.theme.resolveAttribute(id, value, true)) return ContextCompat.getColor(context, id)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /**
     * Uses the view's own context, so a themed view's overlay applies.
     */
    @JvmStatic
    fun getAttrColor(view: View, id: Int): Int = getAttrColor(view.context, id)

    /** The resource id a theme attribute points at, for calls that take a colour resource. */
    @JvmStatic
    fun getAttrResId(view: View, attr: Int): Int {
        // Returns 0 when the attribute does not resolve or holds an inline value instead of a
        // resource.
        val value = TypedValue()
        view.context.theme.resolveAttribute(attr, value, true)
        return value.resourceId
    }

    /**
     * This overload and the colour members down to getColorCompat all go through getAttrColor, and
     * take an attribute or a colour resource id alike.
     */
    @JvmStatic
    fun getThemeColor(view: View, attr: Int): Int = getAttrColor(view, attr)

    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    @JvmStatic
    fun resolveThemeColor(view: View, attr: Int): Int = getAttrColor(view, attr)

    @JvmStatic
    fun resolveThemeColor(context: Context, attr: Int): Int = getAttrColor(context, attr)

    @JvmStatic
    fun themeColor(view: View, attr: Int): Int = getAttrColor(view, attr)

    @JvmStatic
    fun resolveColor(view: View, attr: Int): Int = getAttrColor(view, attr)

    @JvmStatic
    fun attrColor(view: View, attr: Int): Int = getAttrColor(view, attr)

    @JvmStatic
    fun resolveAttr(view: View, attr: Int): Int = getAttrColor(view, attr)

    @JvmStatic
    fun getColorFromAttr(context: Context, id: Int): Int = getAttrColor(context, id)

    @JvmStatic
    fun themeColorExt(context: Context, attr: Int): Int = getAttrColor(context, attr)

    @JvmStatic
    fun resolveThemeDrawable(context: Context, attr: Int): Int = getAttrColor(context, attr)

    @JvmStatic
    fun getColorCompat(context: Context, id: Int): Int = getAttrColor(context, id)

    /**
     * Resolves against the app context's theme.
     */
    @JvmStatic
    fun getResColor(id: Int): Int = getAttrColor(appContext, id)

    /** An integer resource, as the app's default colours are stored. */
    @JvmStatic
    fun getIntegerRes(id: Int): Int = appContext.resources.getInteger(id)

    /**
     * Reads an integer resource through getIntegerRes, not a colour resource.
     */
    @JvmStatic
    fun getColor(id: Int): Int = getIntegerRes(id)

    /**
     * The View overload resolves a theme colour, unlike getColor(id).
     */
    @JvmStatic
    fun getColor(view: View, attr: Int): Int = getAttrColor(view, attr)

    @JvmStatic
    fun getBoolean(context: Context, id: Int): Boolean = context.resources.getBoolean(id)

    /**
     * getDimension returns the size in pixels for the current display.
     */
    @JvmStatic
    fun getDimen(id: Int): Float = appContext.resources.getDimension(id)

    @JvmStatic
    fun getCompatDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * Rounds to the nearest pixel: at density 2.75, 20 dp is 55.0 + 0.5, cut to 55, and 3 dp is
     * 8.25 + 0.5, cut to 8.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dpToPx(context, dp.toFloat()) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(view: View, dp: Int): Int = dpToPx(view.context, dp)

    @JvmStatic
    fun dpToPx(dp: Float): Float = dpToPx(appContext, dp)

    /**
     * App-context forms: this overload and the dp aliases below use the app's display density.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(appContext, dp)

    @JvmStatic
    fun dp2px(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dpToPxF(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dpFloat(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dipF(dp: Float): Float = dpToPx(dp)

    @JvmStatic
    fun dpInt(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun dip(dp: Int): Int = dpToPx(dp)

    /**
     * scaledDensity includes the user's font scale, so text sizes follow the system font setting.
     */
    @JvmStatic
    fun spToPx(sp: Float): Float = sp * appContext.resources.displayMetrics.scaledDensity

    /**
     * Rounds half up, the same way as dpToPx.
     */
    @JvmStatic
    fun spToPx(sp: Int): Int = (spToPx(sp.toFloat()) + 0.5f).toInt()

    /**
     * Width and height are the context's display metrics, in pixels.
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Keeps only the night bits of uiMode before comparing, so other mode flags do not matter.
     */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Glide.with ties the requests to the given context's lifecycle, so an activity's requests
     * stop with it.
     */
    @JvmStatic
    fun imageLoader(context: Context): RequestManager = Glide.with(context)

    @JvmStatic
    fun glide(context: Context): RequestManager = imageLoader(context)

    @JvmStatic
    fun glideWith(context: Context): RequestManager = imageLoader(context)

    @JvmStatic
    fun glideRequests(context: Context): RequestManager = imageLoader(context)

    @JvmStatic
    fun copyToClipboard(context: Context, text: CharSequence?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is given no label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    /** The text "copy content" puts on the clipboard for a status: its author and its full text. */
    @JvmStatic
    fun buildStatusContentText(status: Status): String =
        "@${status.simpleUser?.screenName ?: ""}: ${status.originalContent} ${status.buildStatusLink()}"

    /** The text "copy content" puts on the clipboard for a profile: the name and its link. */
    @JvmStatic
    fun buildUserContentText(user: com.pelnerex.vepor.mvp.bean.User): String =
        "@${user.screenName} ${user.buildUserLink()}"

    /**
     * The status a repost of [comment] starts from: its text is pre-filled with the comment as
     * "//@author:text", and it reposts [status], the status the comment is on.
     */
    @JvmStatic
    fun toRepostStatus(status: Status, comment: com.pelnerex.vepor.mvp.bean.StatusComment): Status =
        Status(
            id = status.id,
            originalContent = "//@${comment.simpleUser?.screenName ?: ""}:${comment.originalContent}",
            urlStructList = comment.urlStructList,
            repostStatus = status
        )

    /**
     * The status the repost screen edits to repost [status], as the status menu's repost builds
     * it: the text quotes [status] as "//@name:text", and it reposts [status], or the status
     * [status] itself reposts, so reposts stay one level deep.
     */
    @JvmStatic
    fun toStatus(status: Status): Status {
        // A status that is not itself a repost becomes the target and gets its bottomDesc filled
        // in place, so the passed status changes.
        val target = status.repostStatus
            ?: status.also { it.bottomDesc = it.buildBottomDesc() }
        // The quote uses status.text, even when the target is the status it reposts. For example,
        // reposting ann's repost "nice" of a post gives "//@ann:nice", reposting that post.
        val quote = "//@${status.simpleUser?.screenName ?: ""}:${status.text}"
        return Status(
            category = repostCategoryOf(target.category),
            originalContent = quote,
            content = quote,
            urlStructList = status.urlStructList,
            repostStatus = target
        )
    }

    /**
     * Shown before one more login is added while several accounts are stored: lists the stored
     * accounts' names (read off the main thread) under [title], and runs [onConfirm] when the
     * user goes on. [userRepository] belongs to the same account session and is not read here.
     */
    @JvmStatic
    fun showAccountSwitchDialog(
        scope: kotlinx.coroutines.CoroutineScope,
        activity: androidx.fragment.app.FragmentActivity,
        userRepository: app.user.UserRepository,
        accountRepository: app.account.data.AccountRepository,
        title: String,
        onConfirm: () -> Unit
    ) {
        // Only accountRepository is passed on.
        com.pelnerex.vepor.widget.showAccountSwitchDialog(scope, activity, accountRepository, title, onConfirm)
    }

    /**
     * Run as a search screen is destroyed: drops what the input method still holds of its views,
     * as releaseInputMethod does. The search screens call it under these two names.
     */
    @JvmStatic
    fun clearApplicationState(context: Context) = project.utils.common.view.ext.releaseInputMethod(context)

    /**
     * A second name for clearApplicationState.
     */
    @JvmStatic
    fun releaseApplication(context: Context) = project.utils.common.view.ext.releaseInputMethod(context)

    /**
     * Before a new search inside a super topic: removes the result pages the earlier search's
     * pager (R.id.viewPager) left in [activity]'s fragment manager, so the new pager builds its
     * pages afresh instead of showing the old results.
     */
    @JvmStatic
    fun resetSearch(activity: FragmentActivity) {
        val fragmentManager = activity.supportFragmentManager
        // Pages a pager adds take the pager's id as their container id, which is how the old
        // results are found.
        val pages = fragmentManager.fragments.filter { it.id == R.id.viewPager }
        // When there are no old pages, no transaction is made.
        if (pages.isEmpty()) return
        // commitNow removes the pages before the new pager is set up. Allowing state loss lets
        // this run even after the activity has saved its state.
        fragmentManager.beginTransaction().apply { pages.forEach { remove(it) } }.commitNowAllowingStateLoss()
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's token works whichever view holds the focus.
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /** Opens the keyboard for the view that has the focus. */
    @JvmStatic
    fun showSoftInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks without forcing, so the system may decline; call this after the view
        // has the focus.
        imm.showSoftInput(activity.currentFocus, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun clearFocus(activity: Activity) {
        // With no focused view there is nothing to do.
        activity.currentFocus?.clearFocus()
    }

    /** Pads the top of [view] by the status bar's height, for layouts drawn under the bar. */
    @JvmStatic
    fun applyStatusBarPadding(context: Context, view: View) {
        val res = context.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        // Reads the platform's status_bar_height dimension; if it is not found, the height is 0
        // and the padding stays as it was.
        val height = if (id != 0) res.getDimensionPixelSize(id) else 0
        // The height is added to the current top padding, so calling this twice on one view pads
        // it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun applyStatusBarPadding(view: View) = applyStatusBarPadding(view.context, view)

    /**
     * requireContext throws when the fragment is not attached.
     */
    @JvmStatic
    fun applyStatusBarPadding(fragment: Fragment, view: View) = applyStatusBarPadding(fragment.requireContext(), view)

    /**
     * Another name for the same status-bar padding.
     */
    @JvmStatic
    fun setupContainer(view: View) = applyStatusBarPadding(view)

    /** [background] with a [line] coloured divider inset by [left] and [right] pixels. */
    @JvmStatic
    fun createDividerDrawable(background: Int, line: Int, left: Int, right: Int): Drawable =
        LayerDrawable(arrayOf(ColorDrawable(background), InsetDrawable(ColorDrawable(line), left, 0, right, 0)))

    /**
     * This and insetDividerDrawable only forward to createDividerDrawable.
     */
    @JvmStatic
    fun dividerDrawable(background: Int, line: Int, left: Int, right: Int) = createDividerDrawable(background, line, left, right)

    @JvmStatic
    fun insetDividerDrawable(background: Int, line: Int, left: Int, right: Int) = createDividerDrawable(background, line, left, right)

    @JvmStatic
    fun createCornerDrawable(background: Int, strokeColor: Int, corner: Int, strokeWidth: Int) =
        createDividerDrawable(background, strokeColor, corner, strokeWidth)

    /**
     * Below 10000 the count stays as digits. From 10000 it is divided by 10000, written with
     * digits decimals and marked 万: 25000 with 1 gives "2.5万", and 1234567 gives "123.5万".
     * Locale.US keeps the decimal point a dot, so parseCount can read it back.
     */
    @JvmStatic
    fun formatCount(count: Long, digits: Int): String =
        if (count < 10000) count.toString() else String.format(Locale.US, "%.${digits}f", count / 10000.0) + "万"

    /**
     * Parses first, so a text count is normalised: "12345" gives "1.2万", and a non-number gives
     * "0".
     */
    @JvmStatic
    fun formatCount(count: String): String = formatCount(parseCount(count), 1)

    /** Reads a count written by [formatCount] back. */
    @JvmStatic
    fun parseCount(text: String): Long =
        if (text.endsWith("万")) (text.dropLast(1).toDouble() * 10000).toLong() else text.toLongOrNull() ?: 0L

    /** The API's time text, such as "Tue May 31 17:46:55 +0800 2011", in epoch milliseconds. */
    @JvmStatic
    fun toTimestamp(text: String): Long = SimpleDateFormat(API_TIME, Locale.US).parse(text)!!.time

    /** The API's time text as a span to now ("5 minutes ago"), for message lists. */
    @JvmStatic
    fun formatTime(text: String): String =
        DateUtils.getRelativeTimeSpanString(toTimestamp(text), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

    /** The current time written as the API writes times. */
    @JvmStatic
    fun nowString(): String = SimpleDateFormat(API_TIME, Locale.US).format(Date())

    /** [time] in the API's date format. */
    @JvmStatic
    fun apiTimeString(time: Date): String = SimpleDateFormat(API_TIME, Locale.US).format(time)

    /**
     * Fills the comment draft [comment]: its [type], its [text] as sent (with [withReplyHeader]
     * the text already names the replied user) and its first picture of [imagePaths], also as the
     * picture link (long url) that PostCommentService uploads.
     */
    @JvmStatic
    fun fillCommentDraft(comment: StatusComment, type: Long, text: String, imagePaths: List<String>, withReplyHeader: Boolean) {
        // The draft's fields are overwritten, not merged.
        comment.type = type
        comment.originalContent = text
        // content and originalContent both get the text as sent.
        comment.content = text
        // Only the first path is used. No paths leave image null and the link list empty.
        comment.image = imagePaths.firstOrNull()?.let { Image(suitableUrl = it, largeUrl = it) }
        // its short url is the path too, as a status draft's picture link has it (the comment lists' text parser reads it)
        comment.urlStructList = imagePaths.take(1).map { UrlStruct(getString(R.string.vepor_img_tag_title), longUrl = it, shortUrl = it) }
    }

    /**
     * The view's loading: without [text] the page-state loading (state 1 of its page-state
     * listener, as showRefresh), which the loaded content, empty or failed state replaces; with
     * [text] the loading popup that shows it, which [hideLoading] closes.
     */
    @JvmStatic
    fun showLoading(view: MvpView, text: String? = null) = if (text == null) view.showRefresh() else view.showError(text)

    /**
     * Both the loading popup and the pull-to-refresh end through this, since both go to the view's
     * hideLoading.
     */
    @JvmStatic
    fun hideLoading(view: MvpView) = view.hideLoading()

    /** The page-state loading (state 1 of the view's page-state listener); the content state replaces it. */
    @JvmStatic
    fun showRefresh(view: MvpView) = view.showRefresh()

    /**
     * Hands text to the view's showMessage.
     */
    @JvmStatic
    fun showMessage(view: MvpView, text: String) = view.showMessage(text)

    /**
     * Toasts through ToastUtils, with a text here or a string resource id in the overload below.
     */
    @JvmStatic
    fun showToast(text: CharSequence) = ToastUtils.show(text)

    @JvmStatic
    fun showToast(id: Int) = ToastUtils.show(id)

    /** The empty page with [text] in place of the list. */
    @JvmStatic
    fun showEmptyState(view: MvpView, text: String?) = view.showHint(text ?: "", null, null)

    /**
     * Shows the view's own empty page, with no text argument.
     */
    @JvmStatic
    fun showEmptyState(view: MvpView) = view.showEmpty()

    /**
     * Both arguments of showPageState are null here.
     */
    @JvmStatic
    fun showErrorState(view: MvpView) = view.showPageState(null, null)

    /** The image viewer's setup for [urls] shown from the [imageId] views of [recyclerView]. */
    @JvmStatic
    fun buildTransferConfig(
        context: Context, urls: List<String>, position: Int, recyclerView: RecyclerView, imageId: Int,
        listener: Transferee.OnTransfereeLongClickListener
    ): TransferConfig = TransferConfig().apply {
        sourceUrlList = urls
        // The index in urls that the viewer opens at. The viewer matches it to the thumbnail views
        // found by imageId in recyclerView's rows.
        nowThumbnailIndex = position
        this.recyclerView = recyclerView
        this.imageId = imageId
        // Glide loads the viewer's images, with the given context.
        imageLoader = GlideImageLoader.with(context)
        // The listener gets each long press on a shown picture.
        longClickListener = listener
    }

    /** The statuses the viewer may see: those the builder did not mark NOT_VIEWABLE_ITEM. */
    @JvmStatic
    fun filterVisible(statuses: List<Status>): MutableList<Status> =
        statuses.filterTo(mutableListOf()) { it.category != Status.NOT_VIEWABLE_ITEM }

    /** The search rows the viewer may see: see filterNotEmpty. */
    @JvmStatic
    @JvmName("filterVisibleRows")
    fun filterVisible(rows: List<SearchCompositeResult>): MutableList<SearchCompositeResult> = rows.filterNotEmpty()

    /**
     * Readies a built page in place: the statuses the viewer may not see leave it, and the local
     * shield list hides or collapses the shielded ones (applyShieldList).
     */
    @JvmStatic
    fun prepareStatuses(statuses: List<Status>) {
        (statuses as? MutableList<Status>)?.removeAll { it.category == Status.NOT_VIEWABLE_ITEM }
        (statuses as? MutableList<Status>)?.applyShieldList()
    }

    /** [prepareStatuses] under the name the hot list uses. */
    @JvmStatic
    fun processStatusList(statuses: List<Status>) = prepareStatuses(statuses)

    /** The image viewer's setup for the single image [url] shown from [imageView]. */
    @JvmStatic
    fun buildTransferConfig(
        context: Context, url: String, imageView: ImageView, listener: Transferee.OnTransfereeLongClickListener
    ): TransferConfig = TransferConfig().apply {
        // A one-image list, opened from imageView with no recycler view.
        sourceUrlList = listOf(url)
        this.imageView = imageView
        // Glide loads the image with the given context, as in the list form.
        imageLoader = GlideImageLoader.with(context)
        longClickListener = listener
    }

    /**
     * Uses the image view's own context.
     */
    @JvmStatic
    fun buildTransferConfig(url: String, imageView: ImageView, listener: Transferee.OnTransfereeLongClickListener) =
        buildTransferConfig(imageView.context, url, imageView, listener)

    /**
     * createTransferee and buildCommentImageTransferConfig are other names for the two
     * buildTransferConfig forms.
     */
    @JvmStatic
    fun createTransferee(
        context: Context, urls: List<String>, curPos: Int, rv: RecyclerView, viewID: Int,
        loader: Transferee.OnTransfereeLongClickListener
    ) = buildTransferConfig(context, urls, curPos, rv, viewID, loader)

    @JvmStatic
    fun buildCommentImageTransferConfig(url: String, imageView: ImageView, listener: Transferee.OnTransfereeLongClickListener) =
        buildTransferConfig(url, imageView, listener)

    /**
     * The "s" check value of a request signed for [uid] on this install: the first eight hex digits
     * of the MD5 of the uid followed by the device [pin].
     */
    @JvmStatic
    fun d1(uid: String, pin: String): String =
        java.security.MessageDigest.getInstance("MD5").digest((uid + pin).toByteArray())
            .joinToString("") { "%02x".format(it) }.substring(0, 8)

    /**
     * Cuts [file] into pieces of at most [chunkSize] bytes, written in order to the cache directory
     * of [context] (the app context when null). For example 2.5 MB in 1 MB chunks gives three
     * files of 1 MB, 1 MB and 0.5 MB.
     */
    @JvmStatic
    fun splitFile(file: File, context: Context?, chunkSize: Long): List<File> {
        // Makes a new directory on each call, named from the file name's hash and the time, so two
        // splits do not share pieces. Pieces are not deleted here.
        val dir = File((context ?: appContext).cacheDir, "chunks_${file.name.hashCode()}_${System.currentTimeMillis()}")
        dir.mkdirs()
        val chunks = ArrayList<File>()
        // Reads 8 KB at a time, so a piece can end in the middle of a buffer.
        val buffer = ByteArray(8192)
        file.inputStream().use { input ->
            var index = 0
            var read = input.read(buffer)
            // An empty file gives -1 at once, and so an empty list.
            while (read != -1) {
                val chunk = File(dir, "${file.name}.part$index")
                chunk.outputStream().use { output ->
                    var written = 0L
                    while (read != -1) {
                        // chunkSize must be above zero. With chunkSize 10000, the first read of
                        // 8192 is written whole, and the next 8192 only up to 1808 bytes, which
                        // fills the piece.
                        val count = minOf(read.toLong(), chunkSize - written).toInt()
                        output.write(buffer, 0, count)
                        written += count
                        // In that example, the 6384 bytes left move to the front of the buffer and
                        // start the next piece without a new read.
                        if (count < read) {
                            // The rest of the buffer opens the next chunk.
                            System.arraycopy(buffer, count, buffer, 0, read - count)
                            read -= count
                            break
                        }
                        read = input.read(buffer)
                        // A piece filled exactly at a buffer's end closes here. The read already
                        // made starts the next piece, or ends the loop at -1.
                        if (written == chunkSize) break
                    }
                }
                // Pieces are added in file order, with names ending in .part0, .part1 and so on.
                chunks.add(chunk)
                index++
            }
        }
        return chunks
    }

    /**
     * The same as splitFile, with a non-null context.
     */
    @JvmStatic
    fun splitIntoChunks(file: File, context: Context, chunkSize: Long): List<File> = splitFile(file, context, chunkSize)

    /** The parameters of a card button's action link, decoded; empty when it has none. */
    @JvmStatic
    fun parseParamMap(action: String?): Map<String, String> = if (action == null) emptyMap() else parseUrlParams(action)

    /**
     * The long-press menu of a picture in the image viewer: share [url], save it, or save every
     * picture of [urls]; saving them all is for accounts that follow the developer.
     */
    @JvmStatic
    fun showImagePreview(
        scope: CoroutineScope, activity: FragmentActivity, url: String, urls: List<*>,
        userRepository: UserRepository, accountRepository: AccountRepository
    ) {
        // Every entry of urls is turned into a String with toString for the listener.
        XPopup.Builder(activity).asDownList(
            contentList = listOf(getString(R.string.pic_menu_share), getString(R.string.pic_menu_save), getString(R.string.pic_menu_save_all)),
            selectListener = PicLongClickPopupListener(scope, activity, url, userRepository, accountRepository, urls.map { it.toString() })
        ).show()
    }

    /**
     * This overload takes accountRepository before userRepository and swaps them into
     * showImagePreview's order.
     */
    @JvmStatic
    fun previewImage(
        scope: CoroutineScope, activity: FragmentActivity, url: String, urls: List<*>,
        accountRepository: AccountRepository, userRepository: UserRepository
    ) = showImagePreview(scope, activity, url, urls, userRepository, accountRepository)

    /**
     * Without repositories: this overload, showImage and showImageActions all open the two-entry
     * showImageMenu.
     */
    @JvmStatic
    fun previewImage(activity: FragmentActivity, url: String) = showImageMenu(activity, url)

    @JvmStatic
    fun showImage(activity: FragmentActivity, url: String) = showImageMenu(activity, url)

    @JvmStatic
    fun showImageActions(activity: FragmentActivity, url: String) = showImageMenu(activity, url)

    /** A link tap: its pictures in [transferee], any other link in the web page (UrlStruct.openUrl). */
    @JvmStatic
    fun handleUrlClick(urlStruct: UrlStruct, activity: FragmentActivity, transferee: Transferee, onRestoreStatusBar: () -> Unit) =
        urlStruct.openUrl(activity, transferee, onRestoreStatusBar)

    /** The long-press menu of a single picture: share [url] or save it. */
    @JvmStatic
    fun showImageMenu(activity: FragmentActivity, url: String) {
        // No repositories go to the listener, and the list it gets holds only url.
        XPopup.Builder(activity).asDownList(
            contentList = listOf(getString(R.string.pic_menu_share), getString(R.string.pic_menu_save)),
            selectListener = PicLongClickPopupListener(activity.lifecycleScope, activity, url, null, null, listOf(url))
        ).show()
    }

    /**
     * Offers the picture at [url] in the share popup (its picture form): a direct message, the
     * system share sheet or one of the apps it names, each of which stores the picture first.
     */
    @JvmStatic
    fun shareImage(activity: FragmentActivity, url: String) {
        // The url is handed over as the share text of an image share.
        com.pelnerex.vepor.widget.ShareBottomPopup(activity, com.pelnerex.vepor.common.share2.ShareType.IMAGE, shareText = url).show()
    }

    /**
     * Runs [block] when the current account follows the developer; otherwise asks to follow first,
     * and runs [block] once the follow and the account's update have gone through.
     */
    @JvmStatic
    fun runAsProUser(
        scope: CoroutineScope, activity: FragmentActivity, userRepository: UserRepository,
        accountRepository: AccountRepository, block: () -> Unit
    ) {
        // Without a current account, nothing runs and no dialog opens.
        val account = GlobalApp.getCurrentAccount() ?: return
        // Accounts that follow the developer run block at once.
        if (account.followDeveloper) {
            block()
            return
        }
        // The dialog has no body text, and its cancel action does nothing, so block never runs on
        // cancel.
        XPopup.Builder(activity).asCenterConfirm(
            getString(R.string.pro_feature_title), "", getString(R.string.cancel), getString(R.string.confirm),
            ProUserPopupListener(scope, userRepository, account, accountRepository, block), {}
        ).show()
    }

    /**
     * [runAsProUser] whose follow request is titled [title], or with the usual pro-feature title
     * when [title] is null.
     */
    @JvmStatic
    fun runAsProUser(
        scope: CoroutineScope, activity: FragmentActivity, userRepository: UserRepository,
        accountRepository: AccountRepository, title: String?, block: () -> Unit
    ) {
        // The same check as the overload above; only the dialog title differs.
        val account = GlobalApp.getCurrentAccount() ?: return
        if (account.followDeveloper) {
            block()
            return
        }
        XPopup.Builder(activity).asCenterConfirm(
            title ?: getString(R.string.pro_feature_title), "", getString(R.string.cancel), getString(R.string.confirm),
            ProUserPopupListener(scope, userRepository, account, accountRepository, block), {}
        ).show()
    }

    /**
     * The view's layoutParams must be MarginLayoutParams, or the cast throws. requestLayout
     * applies the new margins.
     */
    @JvmStatic
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
        view.requestLayout()
    }

    /**
     * The displayable Status of [resStatus] from a card list: full text when [isFullContent],
     * large pictures when [isHighQuality], links in [topicStyle]; with [withVideoInfo] a video
     * status also gets its play details, which takes one more request.
     */
    suspend fun buildStatusV2(
        resStatus: ResStatus, context: Context, repository: StatusRepository, isFullContent: Boolean,
        isHighQuality: Boolean, withVideoInfo: Boolean, topicStyle: Int,
        topicListener: TopicLinkListener?, mentionListener: MentionLinkListener?
    ): Status =
        if (withVideoInfo) {
            buildStatusV2(resStatus, context, repository, isFullContent, isHighQuality, topicStyle, topicListener, mentionListener)
        } else {
            // Without video info, the ResStatus extension builds the status directly, with no
            // extra request.
            resStatus.buildStatusV2(context, repository, isFullContent, isHighQuality, topicStyle, topicListener, mentionListener)
        }

    /** The links of a status's url object list as the status shows them; entries without info are left out. */
    @JvmStatic
    fun toUrlStructList(urlObjects: List<UrlObject>): List<UrlStruct> =
        urlObjects.mapNotNull { it.info?.toUrlStruct(it.subObject) }

    /** The displayable statuses of [statusList], in order, each as [buildStatusV2] builds it. */
    suspend fun buildStatusList(
        statusList: List<ResStatus>, context: Context, repository: StatusRepository, isFullContent: Boolean,
        isHighQuality: Boolean, withVideoInfo: Boolean, topicStyle: Int,
        topicListener: TopicLinkListener?, mentionListener: MentionLinkListener?
    ): MutableList<Status> = statusList.mapTo(mutableListOf()) {
        // Statuses are built one after another in list order, and an exception in one stops the
        // whole list.
        buildStatusV2(it, context, repository, isFullContent, isHighQuality, withVideoInfo, topicStyle, topicListener, mentionListener)
    }

    /**
     * [buildStatusList] under the names and argument names the hot, nearby and profile timelines
     * call it by; the three flags are isFullContent, isHighQuality and withVideoInfo in that order,
     * the Int is the topic style.
     */
    suspend fun buildHotSearchList(
        statusList: List<ResStatus>, context: Context, repository: StatusRepository, isFullContent: Boolean,
        isHighQuality: Boolean, withVideoInfo: Boolean, topicStyle: Int,
        topicListener: TopicLinkListener?, mentionListener: MentionLinkListener?
    ): MutableList<Status> = buildStatusList(
        statusList, context, repository, isFullContent, isHighQuality, withVideoInfo, topicStyle, topicListener, mentionListener
    )

    suspend fun buildStatuses(
        statusList: List<ResStatus>, context: Context, statusDataSource: StatusRepository, isProfile: Boolean,
        isCurrentUser: Boolean, isDetail: Boolean, pos: Int,
        topicLinkListener: TopicLinkListener?, mentionLinkListener: MentionLinkListener?
    ): MutableList<Status> = buildStatusList(
        statusList, context, statusDataSource, isProfile, isCurrentUser, isDetail, pos, topicLinkListener, mentionLinkListener
    )

    suspend fun buildStatusItems(
        statusList: List<ResStatus>, context: Context, repository: StatusRepository, refresh: Boolean,
        loadMore: Boolean, clean: Boolean, timestampGap: Int,
        topicLinkListener: TopicLinkListener?, mentionLinkListener: MentionLinkListener?
    ): MutableList<Status> = buildStatusList(
        statusList, context, repository, refresh, loadMore, clean, timestampGap, topicLinkListener, mentionLinkListener
    )

    /**
     * The displayable Status of a status the server returned after a send or a repost: full text,
     * links in the app theme's link colour (a service's own context has no app theme), no link listeners.
     */
    suspend fun prepareStatus(resStatus: ResStatus, context: Context, repository: StatusRepository, isHighQuality: Boolean): Status =
        resStatus.buildStatusV2(context, repository, true, isHighQuality,
            getAttrColor(android.view.ContextThemeWrapper(context, context.applicationInfo.theme), R.attr.link_text), null, null)
}
