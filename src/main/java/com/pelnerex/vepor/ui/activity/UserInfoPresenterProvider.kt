/*
 * A zero-argument function that, when invoked, resolves a UserInfoPresenter from the Koin instance
 * reachable through the given component callbacks, passing no qualifier and no parameters.
 */
package com.pelnerex.vepor.ui.activity

import android.content.ComponentCallbacks

import app.mvp.contract.UserInfoPresenter

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.Qualifier

class UserInfoPresenterProvider (
        private val callbacks: ComponentCallbacks,
        qualifier: Qualifier? = null,
        parameters:(()-> Any?)?)
    : Lambda<UserInfoPresenter>(0), Function0<UserInfoPresenter> {

    override fun invoke(): UserInfoPresenter =
            callbacks.getKoin().get(UserInfoPresenter::class, null, null)
}
