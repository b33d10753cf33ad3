/*
 * Shows attached image paths in a bottom sheet with a three-column, draggable grid, an extra add
 * slot and a title with the count. The path list is the shared state. An ON_ADDING_IMAGES_CHANGE
 * event can replace it, and both that observer and refreshImages() rebuild the title and items
 * from it through refreshAdapter(). Clicks, deletes, drags and the close button go to listener
 * classes that get this popup and reach it through imagePaths, transferee, close() and the
 * companion helpers. Both bus observers are registered in onCreate() and removed in dismiss().
 */
package com.pelnerex.vepor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import app.imagepicker.ImageDeleteListener
import app.imagepicker.ImageDragCallback
import app.imagepicker.ImageItemClickListener
import app.imagepicker.PopupCloseClickListener
import app.util.ViewUtils
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.AddingImageEntity
import com.pelnerex.vepor.ui.adapter.AddingImageAdapter
import com.hitomi.tilibrary.transfer.Transferee
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import com.noober.background.drawable.DrawableCreator
import com.lxj.xpopup.util.XPopupUtils
import kotlinx.android.synthetic.main.view_all_image_adding.view.*

@SuppressLint("ViewConstructor")
class AllImageAddingBottomPopup(
    context: Context,
    val mTransferee: Transferee,
    var mImageUrLs: MutableList<String>,
) : BottomPopupView(context) {

  // Set in onCreate(), so getAdapter() and refreshImages() throw if called before it.
  lateinit var mAddingImageAdapter: AddingImageAdapter

  /** The image paths and the viewer under the names the popup's listeners use. */
  val imagePaths: MutableList<String> get() = mImageUrLs
  val transferee: Transferee get() = mTransferee

  /** Closes the popup, as its close button asks. */
  fun close() = dismiss()

  companion object {
    /** Rebuilds the title and the image items of [popup] from its paths. */
    fun refreshImages(popup: AllImageAddingBottomPopup) = popup.refreshAdapter()

    fun getAdapter(popup: AllImageAddingBottomPopup): AddingImageAdapter = popup.mAddingImageAdapter
  }

  // Builds a spacer that is full width (-1) and 6 dp tall. Its "view" tag lets themeObserver find
  // it and recolor it later.
  private fun getVerticalPaddingView(): View {
    return View(context).apply {
      tag = "view"
      layoutParams = LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(this, 6))
      setBackgroundColor(ViewUtils.getThemeColor(this, 2130903207))
    }
  }

  override fun dismiss() {
    super.dismiss()
    // Each observer is removed under the same key and type it was registered with in onCreate().
    LiveEventBus.get("ON_ADDING_IMAGES_CHANGE", List::class.java).removeObserver(addingImagesObserver)
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
  }

  override fun getMaxHeight(): Int {
    // The height is capped at 0.9 of XPopupUtils.getScreenHeight(context), so a value of 2000 caps it at 1800.
    return (XPopupUtils.getScreenHeight(context) * 0.9f).toInt()
  }

  override fun onCreate() {
    updateTitle()
    val itemDragAndSwipeCallback = ImageDragCallback(this)
    mAddingImageRv.layoutManager = GridLayoutManager(context, 3)
    (mAddingImageRv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    mAddingImageAdapter = AddingImageAdapter(buildAddingImages())
    mAddingImageAdapter.addHeaderView(getVerticalPaddingView())
    mAddingImageAdapter.addFooterView(getVerticalPaddingView())
    mAddingImageAdapter.draggableModule.isDragEnabled = true
    mAddingImageAdapter.draggableModule.setOnItemDragListener(itemDragAndSwipeCallback)
    mAddingImageRv.adapter = mAddingImageAdapter
    this.context.dividerBuilder()
        .color(ViewUtils.getThemeColor(mAddingImageRv, 2130903632))
        .size(2, 1)
        .build()
        .addTo(mAddingImageRv)
    // Only child views with this id report child clicks, and those reach the ImageDeleteListener
    // set below.
    mAddingImageAdapter.addChildClickViewIds(2131231366)
    mCloseBtn.setOnClickListener(PopupCloseClickListener(this@AllImageAddingBottomPopup))
    mAddingImageAdapter.setOnItemClickListener(ImageItemClickListener(this))
    mAddingImageAdapter.setOnItemChildClickListener(ImageDeleteListener(this))
    // Both observers stay registered until dismiss() removes them. Until then the bus keeps this popup
    // reachable.
    LiveEventBus.get("ON_ADDING_IMAGES_CHANGE", List::class.java).observeForever(addingImagesObserver)
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
  }

  // Each path becomes an entity of type 1, followed by one add entity of type 3. For example, 3
  // paths give 4 items, and 18 paths give 18 items with no add slot.
  fun buildAddingImages(): MutableList<AddingImageEntity> {
    val addingImageList = mutableListOf<AddingImageEntity>()
    addingImageList.addAll(mImageUrLs.map { AddingImageEntity(1, it, 0) })
    // The "add" slot is shown only while fewer than 18 images are attached
    if (mImageUrLs.size < 18) {
      addingImageList.add(AddingImageEntity(3))
    }
    return addingImageList
  }

  override fun getImplLayoutId(): Int = R.layout.view_all_image_adding

  val addingImagesObserver =
      Observer<List<*>> {
        // The posted list becomes the path list itself, then the title and the items are rebuilt
        // from it.
        mImageUrLs = it as MutableList<String>
        refreshAdapter()
      }

  val themeObserver =
      Observer<Boolean> {
        mBottomImageContainer.background =
            DrawableCreator.Builder()
                .setCornersRadius(0f, 0f, ViewUtils.dpToPxFloat(8f), ViewUtils.dpToPxFloat(8f))
                .setSolidColor(ViewUtils.getThemeColor(mBottomAppBarLayout, 2130903207))
                .build()
        mBottomAppBarLayout.background =
            DrawableCreator.Builder()
                .setCornersRadius(0f, 0f, ViewUtils.dpToPxFloat(8f), ViewUtils.dpToPxFloat(8f))
                .setSolidColor(ViewUtils.getThemeColor(mBottomAppBarLayout, 2130903207))
                .build()
        mTitle.setTextColor(ViewUtils.getThemeColor(mTitle, 2130904449))
        mCloseBtn.setTextColor(ViewUtils.getThemeColor(mCloseBtn, 2130904449))
        mDivider.setBackgroundColor(ViewUtils.getThemeColor(mDivider, 2130903720))
        // The padding views added in onCreate() are not covered by the range refresh below, so they are
        // found by their "view" tag and recolored here.
        mAddingImageAdapter.headerLayout?.apply {
          findViewWithTag<View>("view")?.apply {
            setBackgroundColor(ViewUtils.getThemeColor(this, 2130903207))
          }
        }
        mAddingImageAdapter.footerLayout?.apply {
          findViewWithTag<View>("view")?.apply {
            setBackgroundColor(ViewUtils.getThemeColor(this, 2130903207))
          }
        }
        // The start skips the header spacer at position 0, so only the data items get the payload
        // refresh.
        mAddingImageAdapter.notifyItemRangeChanged(
            if (mAddingImageAdapter.hasHeaderLayout()) 1 else 0,
            mAddingImageAdapter.data.size,
            19)
      }

  fun updateTitle() {
    // The count is the number of paths, so the add slot is never counted.
    mTitle.text = resources.getString(R.string.attached_image, mImageUrLs.size)
  }

  private fun refreshAdapter() {
    updateTitle()
    // setList replaces only the data items; the header and footer spacers from onCreate() remain.
    mAddingImageAdapter.setList(buildAddingImages())
  }
}
