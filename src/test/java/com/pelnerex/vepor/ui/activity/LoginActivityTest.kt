package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import apistub.Screens.latestToastText
import apistub.Screens.runUntil
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.Account_
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Sign-in through LoginActivity as a user does it, against the API stand-in (seed user alice).
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = stopKoin()

    /** Opens the login screen as SplashActivity does, types [name] and [password], ticks the agreement and taps login. */
    private fun signIn(name: String, password: String): LoginActivity {
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.pelnerex.vepor", LoginActivity::class.java.name)
            .putExtra("FIRST_LOGIN", true)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.mUsername).setText(name)
        login.findViewById<EditText>(R.id.mPassword).setText(password)
        login.findViewById<CheckBox>(R.id.mCheckAgreement).performClick()
        login.findViewById<View>(R.id.mLoginBtn).performClick()
        return login
    }

    private fun currentAccount(): Account? = BoxStoreHolder.boxStore.boxFor(Account::class.java)
        .query().equal(Account_.isCurrent, true).build().findFirst()

    @Test
    fun aliceSignsInAndTheMainScreenOpens() {
        val login = signIn("alice", "alice-pass")
        runUntil { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertNotNull("no activity started after the sign-in; toast: ${latestToastText()}", next)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val account = currentAccount()
        assertEquals("alice", account!!.loginId)
        assertEquals("1001", account.uid)
    }

    @Test
    fun aWrongPasswordIsToldAndStoresNoAccount() {
        val login = signIn("alice", "not-alice-pass")
        var toasts = 0
        runUntil { ShadowToast.shownToastCount().also { toasts = it } >= 2 }
        // the first toast is the "signing in" notice, the last one the stand-in's error message
        assertEquals(2, toasts)
        assertEquals("wrong user name or password", latestToastText())
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(currentAccount())
    }
}
