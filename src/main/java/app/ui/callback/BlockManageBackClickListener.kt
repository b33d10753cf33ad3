/*
 * Click listener that routes any click to the block-management activity's onBackPressed.
 */
package app.ui.callback

import android.view.View
import com.pelnerex.vepor.ui.activity.BlockManageActivity

class BlockManageBackClickListener(private val activity: BlockManageActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
