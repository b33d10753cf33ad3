/*
 * Supplies a StatusPostPresenter from the Koin container reached through the given component, with
 * no qualifier or parameters, so it can serve as a lazy initializer.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.ComponentCallbacks
import app.mvp.contract.StatusPostPresenter
import base.support.ext.util.CoroutineUtils

class StatusPostPresenterInjector(
    private val callbacks: ComponentCallbacks
) : Function0<StatusPostPresenter> {
    override fun invoke(): StatusPostPresenter =
        CoroutineUtils.getKoin(callbacks).get(StatusPostPresenter::class, null, null)
}
