// Entry point of the app's popups under the name the super topic tabs use.
package lib.popup.dialog

import android.content.Context
import com.lxj.xpopup.XPopup

/**
 * DialogBuilder adds nothing to XPopup.Builder, so XPopup's builder methods and extensions apply
 * to it unchanged.
 */
object DialogFactory {
    /** The popup builder: the popup kinds (asDownList...) are its extensions. */
    class DialogBuilder(context: Context) : XPopup.Builder(context)
}
