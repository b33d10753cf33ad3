/*
 * Receiver forms of ViewUtils, so call sites can write 12.dp or view.gone(). Each one forwards to
 * a single ViewUtils member and keeps no state. Many names lead to the same member: the colour
 * names all reach getAttrColor, the dp names reach dpToPx, and the MvpView state names reach a few
 * page-state calls. Changing a ViewUtils member therefore changes every alias built on it.
 */
package app.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mvp.base.MvpView
import com.bumptech.glide.RequestManager
import com.hitomi.tilibrary.transfer.Transferee

// Extension forms of the ViewUtils helpers.

fun Int.asString(): String = ViewUtils.getString(this)

/**
 * The receiver is a string resource id, read from the app context.
 */
fun Int.getResString(): String = ViewUtils.getString(this)

fun Int.getStringRes(): String = ViewUtils.getString(this)

fun Int.toResString(): String = ViewUtils.getString(this)

/**
 * Reads an integer resource, not a colour.
 */
fun Int.asInteger(): Int = ViewUtils.getIntegerRes(this)

/**
 * Each colour member takes a theme attribute or, when that does not resolve, a colour resource id.
 */
fun View.getAttrColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getThemeColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun Context.getThemeColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.themeColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.resolveThemeColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getColorByAttrRes(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getCompatColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.attrColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.resolveColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.attrValue(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getValueByAttr(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.resolveAttrColor(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getColorFromAttr(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getColorLocal(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.getColorOf(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.colorFromAttr(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.themeColorFromAttr(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.colorAttr(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.resolveThemeAttr(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun View.color(id: Int): Int = ViewUtils.getAttrColor(this, id)

fun View.getColorCompat(id: Int): Int = ViewUtils.getAttrColor(this, id)

fun Context.attrResArgb(attr: Int): Int = ViewUtils.getAttrColor(this, attr)

fun Context.color(id: Int): Int = ViewUtils.getAttrColor(this, id)

fun Context.colorOf(id: Int): Int = ViewUtils.getAttrColor(this, id)

fun Context.getColorCompat(id: Int): Int = ViewUtils.getAttrColor(this, id)

/**
 * Returns the resource id the attribute points at, or 0 when it does not resolve or holds an
 * inline value.
 */
fun View.res(attr: Int): Int = ViewUtils.getAttrResId(this, attr)

fun View.attrColorRes(attr: Int): Int = ViewUtils.getAttrResId(this, attr)

/**
 * Reads the night bits of the context's configuration; both names give the same answer.
 */
fun Context.isDarkMode(): Boolean = ViewUtils.isDarkMode(this)

fun Context.isNightMode(): Boolean = ViewUtils.isDarkMode(this)

/**
 * Int forms round to the nearest pixel, while Float forms are not rounded.
 */
val Int.dp: Int get() = ViewUtils.dpToPx(this)

val Float.dp: Float get() = ViewUtils.dpToPx(this)

fun Int.dp2px(): Int = ViewUtils.dpToPx(this)

fun Float.dp2px(): Float = ViewUtils.dpToPx(this)

val Int.dp2px: Int get() = ViewUtils.dpToPx(this)

fun Int.dpToPx(): Int = ViewUtils.dpToPx(this)

fun Float.dpToPx(): Float = ViewUtils.dpToPx(this)

fun Int.dpToPxInt(): Int = ViewUtils.dpToPx(this)

val Int.dpInt: Int get() = ViewUtils.dpToPx(this)

fun Int.dpInt(): Int = ViewUtils.dpToPx(this)

val Float.dpF: Float get() = ViewUtils.dpToPx(this)

val Float.dp2: Float get() = ViewUtils.dpToPx(this)

fun Float.d2pFloat(): Float = ViewUtils.dpToPx(this)

fun Int.toPx(): Int = ViewUtils.dpToPx(this)

fun Float.toPx(): Float = ViewUtils.dpToPx(this)

/**
 * Uses scaledDensity, so the result follows the user's font size.
 */
val Int.sp: Int get() = ViewUtils.spToPx(this)

fun Float.sp2px(): Float = ViewUtils.spToPx(this)

fun Context.getScreenWidth(): Int = ViewUtils.getScreenWidth(this)

fun Context.drawableRes(id: Int) = ViewUtils.getCompatDrawable(this, id)

/**
 * The receiver is the background colour; line is the divider colour, and left and right are its
 * insets in pixels.
 */
fun Int.drawable(line: Int, left: Int, right: Int) = ViewUtils.createDividerDrawable(this, line, left, right)

/**
 * Inflates with this group's layout params but does not attach the view, so the caller must add
 * it.
 */
fun ViewGroup.inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, this, false)

val Context.imageLoader: RequestManager get() = ViewUtils.imageLoader(this)

fun Context.imageLoader(): RequestManager = ViewUtils.imageLoader(this)

fun Context.glide(): RequestManager = ViewUtils.imageLoader(this)

val Context.glideWith: RequestManager get() = ViewUtils.imageLoader(this)

fun Context.glideRequests(): RequestManager = ViewUtils.imageLoader(this)

/**
 * Sets all four paddings, replacing the view's current ones.
 */
fun View.applyPadding(left: Int, top: Int, right: Int, bottom: Int) = setPadding(left, top, right, bottom)

/**
 * GONE also frees the view's space in the layout, unlike INVISIBLE.
 */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) = ViewUtils.setMargins(this, left, top, right, bottom)

/**
 * Below 10000 the number stays as it is; with one digit, 12345 gives "1.2万".
 */
fun Long.formatCount(digits: Int = 1): String = ViewUtils.formatCount(this, digits)

/**
 * Parses with parseCount first, so "12345" becomes "1.2万".
 */
fun String.formatCount(): String = ViewUtils.formatCount(this)

/**
 * Throws when the text does not match the API's time format.
 */
fun String.toTimestamp(): Long = ViewUtils.toTimestamp(this)

/**
 * With text this opens a loading popup, and without it the page-state loading; see
 * ViewUtils.showLoading.
 */
fun MvpView.showLoading(text: String? = null) = ViewUtils.showLoading(this, text)

/** The page-state loading over the list, which the content state (showEmpty) replaces. */
fun MvpView.showLoadingPage() = ViewUtils.showRefresh(this)

fun MvpView.showLoadingState() = ViewUtils.showRefresh(this)

fun MvpView.showLoadingLayout() = ViewUtils.showRefresh(this)

fun MvpView.showLoadingDialog(text: String) = ViewUtils.showLoading(this, text)

fun MvpView.showLoadingDialog() = ViewUtils.showLoading(this)

/**
 * Closes what showLoading opened, through the view's hideLoading.
 */
fun MvpView.dismissLoadingDialog() = ViewUtils.hideLoading(this)

fun MvpView.showEmptyState(text: String) = ViewUtils.showEmptyState(this, text)

fun MvpView.showEmpty(text: String) = ViewUtils.showEmptyState(this, text)

fun MvpView.showNoData(text: String) = ViewUtils.showEmptyState(this, text)

fun MvpView.showEmptyState() = ViewUtils.showEmptyState(this)

/**
 * These error names all call showPageState with both arguments null.
 */
fun MvpView.showErrorState() = ViewUtils.showErrorState(this)

fun MvpView.showErrorPage() = ViewUtils.showErrorState(this)

fun MvpView.showErrorLayout() = ViewUtils.showErrorState(this)

fun MvpView.showLoadError() = ViewUtils.showErrorState(this)

fun MvpView.getLoadErrorMsg() = ViewUtils.showErrorState(this)

fun MvpView.showErrorView() = ViewUtils.showErrorState(this)

/** The loaded content in place of the loading state: the loading popup closes. */
fun MvpView.showContent() = ViewUtils.hideLoading(this)

/** The list's pull-to-refresh indicator, under the names the presenters use; hideLoading ends it. */
fun MvpView.startRefresh() = showRefresh()

/**
 * Both refresh names call the view's own showRefresh.
 */
fun MvpView.showRefreshing() = showRefresh()

/**
 * The refresh ends through the view's hideLoading, the same call that closes the loading popup.
 */
fun MvpView.stopRefresh() = hideLoading()

fun MvpView.hideRefreshing() = hideLoading()

fun MvpView.disMissRefresh() = hideLoading()

/**
 * position is the image the viewer opens at, and imageId is the id of the image view in each row
 * of recyclerView.
 */
fun Context.buildTransferConfig(
    urls: List<String>, position: Int, recyclerView: RecyclerView, imageId: Int, listener: Transferee.OnTransfereeLongClickListener
) = ViewUtils.buildTransferConfig(this, urls, position, recyclerView, imageId, listener)
