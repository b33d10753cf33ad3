package com.pelnerex.vepor.base

import android.content.ComponentCallbacks
import com.hitomi.tilibrary.transfer.Transferee
import kotlin.jvm.functions.Function0

// Resolves the injected n instance for the fragment's inject delegate.
internal class TransfereeProvider(
    private val callbacks : ComponentCallbacks,
    qualifier : x0.b.c.i.a?,
    private val params : Function0<Nothing>? )
            : Function0<Transferee> {
    override fun invoke(): Transferee {
        // Each call looks up n through callbacks with a null qualifier and passes params through
        // as given.
        return g.t.j.i.a.Y(callbacks).b<Transferee>(
            Transferee::class,
            null,
            params
        )
    }
}
