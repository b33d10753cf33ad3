package com.pelnerex.vepor.base

import android.content.ComponentCallbacks
import com.hitomi.tilibrary.transfer.Transferee
import kotlin.jvm.functions.Function0
import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersHolder
import base.support.ext.util.CoroutineUtils

// Resolves the injected Transferee instance for the fragment's inject delegate.
internal class TransfereeProvider(
    private val callbacks : ComponentCallbacks,
    qualifier : Qualifier?,
    private val params : (() -> ParametersHolder)? )
            : Function0<Transferee> {
    override fun invoke(): Transferee {
        // Each call looks up Transferee through callbacks with a null qualifier and passes params through
        // as given.
        return CoroutineUtils.getKoin(callbacks).get<Transferee>(
            Transferee::class,
            null,
            params
        )
    }
}
