package app.imagepicker

import android.content.Intent
import com.pelnerex.vepor.ui.activity.LoginActivity

class OpenLoginRunnable(
  private val owner: InitListener
) : Runnable {
  override fun run() {
    // Opens LoginActivity from the popup's activity with FIRST_LOGIN false.
    this.owner.`this$0`.accountPopup.activity
      .startActivity(Intent(owner.`this$0`.accountPopup.activity, LoginActivity::class.java).putExtra("FIRST_LOGIN", false))
  }
}
