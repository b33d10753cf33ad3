package com.pelnerex.vepor.ui.activity

import android.content.ComponentCallbacks

import g.o.a.c.n

import kotlin.jvm.internal.Lambda

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TransfereeProvider (
        private val callbacks: ComponentCallbacks,
        qualifier: Qualifier? = null,
        private val parameters: ParametersDefinition?): Lambda<n>(0), Function0<n> {
    /**
     * Looks up the instance from the component's Koin container on each call, passing the given
     * parameters.
     */
    override fun invoke(): n =
            callbacks.getKoin().get(n::class, null, parameters)
}
