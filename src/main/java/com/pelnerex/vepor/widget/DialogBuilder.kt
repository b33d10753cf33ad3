// The app's popup builder as the search screens create it: the popup kinds (asCenterConfirm...) are its extensions.
package com.pelnerex.vepor.widget

import android.content.Context
import com.lxj.xpopup.XPopup

/**
 * Adds no members of its own; it builds popups exactly as XPopup.Builder does.
 */
class DialogBuilder(context: Context) : XPopup.Builder(context)
