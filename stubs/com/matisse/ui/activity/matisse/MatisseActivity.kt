// Stand-in for Matisse's picker screen (com.matisse, not served): lists the device's images of the
// chosen types in a grid; tapping chooses (up to the limit) or un-chooses, OK returns the chosen
// images' uris and paths, Cancel returns nothing. Its views are built in code.
package com.matisse.ui.activity.matisse

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.matisse.internal.entity.SelectionSpec
import com.matisse.ui.activity.BaseActivity

class MatisseActivity : BaseActivity() {
    private val spec = SelectionSpec.instance
    private val images = mutableListOf<Pair<Uri, String>>()
    private val chosen = mutableListOf<Uri>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bar = LinearLayout(this).apply { gravity = Gravity.CENTER_VERTICAL }
        bar.addView(button(getString(android.R.string.cancel)) { finish() })
        bar.addView(TextView(this), LinearLayout.LayoutParams(0, -2, 1f))
        bar.addView(button(getString(android.R.string.ok)) { deliver() })
        val grid = RecyclerView(this).apply {
            // Columns come from spanCount alone, since gridExpectedSize is never read in this
            // stub; in Matisse, a non-zero gridExpectedSize makes the picker work out the column
            // count from the screen width instead.
            layoutManager = GridLayoutManager(this@MatisseActivity, spec.spanCount)
            adapter = ImageAdapter()
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(bar)
            addView(grid, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        spec.statusBarFuture?.invoke(this, bar)
        loadImages()
        spec.lastChoosePicturesIdOrUri?.forEach { chosen.add(Uri.parse(it)) }
    }

    private fun button(text: String, onClick: () -> Unit) = TextView(this).apply {
        this.text = text
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        setOnClickListener { onClick() }
    }

    private fun loadImages() {
        val types = spec.mimeTypeSet.map { it.mimeTypeName }
        val selection = "${MediaStore.Images.Media.MIME_TYPE} IN (${types.joinToString { "?" }})"
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA),
            selection, types.toTypedArray(), "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use {
            while (it.moveToNext()) {
                images.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0).toString()) to it.getString(1))
            }
        }
    }

    private fun toggle(uri: Uri) {
        val limit = if (spec.maxImageSelectable > 0) spec.maxImageSelectable else spec.maxSelectable
        when {
            chosen.remove(uri) -> {}
            chosen.size < limit -> chosen.add(uri)
            limit == 1 -> {
                chosen.clear()
                chosen.add(uri)
            }
        }
    }

    private fun deliver() {
        val paths = chosen.map { uri -> images.firstOrNull { it.first == uri }?.second ?: uri.toString() }
        setResult(Activity.RESULT_OK, Intent()
            .putParcelableArrayListExtra("extra_result_selection", ArrayList(chosen))
            .putStringArrayListExtra("extra_result_selection_path", ArrayList(paths)))
        finish()
    }

    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val size = resources.displayMetrics.widthPixels / spec.spanCount

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = FrameLayout(parent.context).apply { layoutParams = RecyclerView.LayoutParams(-1, size) }
            cell.addView(ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, FrameLayout.LayoutParams(-1, -1))
            cell.addView(TextView(parent.context).apply {
                setTextColor(Color.WHITE)
                setBackgroundColor(Color.argb(0x80, 0, 0, 0))
            }, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END))
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = holder.itemView as FrameLayout
            val image = cell.getChildAt(0) as ImageView
            val badge = cell.getChildAt(1) as TextView
            val uri = images[position].first
            val engine = spec.imageEngine
            if (engine != null) engine.loadThumbnail(this@MatisseActivity, (size * spec.thumbnailScale).toInt(), null, image, uri)
            else image.setImageURI(uri)
            val index = chosen.indexOf(uri)
            badge.text = if (index < 0) "" else if (spec.countable) "${index + 1}" else "\u2713"
            cell.setOnClickListener {
                toggle(uri)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount() = images.size
    }
}
