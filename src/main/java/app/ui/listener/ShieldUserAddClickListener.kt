/*
 * Click listener that only shows a toast while the fragment is loading. Otherwise it starts
 * ContactUserChooseActivity for a result, with request code 1 and the CONTACT_USER_TYPE extra set
 * to 1.
 */
package app.ui.listener

import android.content.Intent
import android.view.View
import com.pelnerex.vepor.ui.activity.ContactUserChooseActivity
import com.pelnerex.vepor.ui.fragment.ShieldUserFragment
import com.hjq.toast.ToastUtils

class ShieldUserAddClickListener(
    val fragment: ShieldUserFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (fragment.isLoading) {
            ToastUtils.show(2131755734)
            return
        }
        val intent = Intent(fragment.requireContext(), ContactUserChooseActivity::class.java)
        intent.putExtra("CONTACT_USER_TYPE", 1)
        fragment.startActivityForResult(intent, 1)
    }
}
