/*
 * A zero-argument function that resolves a Transferee from Koin each time it is invoked, using the
 * Koin instance reachable from the given component callbacks and passing the stored parameters.
 */
package com.pelnerex.vepor.ui.activity

import android.content.ComponentCallbacks

import com.hitomi.tilibrary.transfer.Transferee

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TransfereeProvider (
        private val callbacks: ComponentCallbacks,
        qualifier: Qualifier? = null,
        private val parameters: ParametersDefinition?): Lambda<Transferee>(0), Function0<Transferee> {
    override fun invoke(): Transferee =
            callbacks.getKoin().get(Transferee::class, null, parameters)
}
