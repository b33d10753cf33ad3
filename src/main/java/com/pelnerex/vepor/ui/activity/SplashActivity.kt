/*
 * Picks the app's first real screen from GlobalApp.currentAccount and hands off to it, with
 * FIRST_LOGIN true only on the way to login.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelnerex.vepor.GlobalApp

/**
 * The launcher: with no current account it opens the login (FIRST_LOGIN), otherwise the main
 * screen, and finishes.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = if (GlobalApp.currentAccount == null) {
            Intent(this, LoginActivity::class.java).putExtra("FIRST_LOGIN", true)
        } else {
            Intent(this, MainActivity::class.java).putExtra("FIRST_LOGIN", false)
        }
        startActivity(intent)
        // finish takes the splash off the back stack, so back from the next screen does not return
        // here.
        finish()
    }
}
