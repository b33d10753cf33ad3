/*
 * Starts LoginActivity from the owner's popup activity, with the "FIRST_LOGIN" extra set to false.
 */
package app.imagepicker

import android.content.Intent
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.pelnerex.vepor.widget.AccountItemClickListener

class OpenLoginRunnable(
  private val owner: AccountItemClickListener
) : Runnable {
  override fun run() {
    this.owner.popupView.activity
      .startActivity(Intent(owner.popupView.activity, LoginActivity::class.java).putExtra("FIRST_LOGIN", false))
  }
}
