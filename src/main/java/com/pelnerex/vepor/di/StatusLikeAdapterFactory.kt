package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusLikeAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

object StatusLikeAdapterFactory: Function2<Scope, a, StatusLikeAdapter> {
    override fun invoke(scope: Scope, parameters: a): StatusLikeAdapter {
        // Uses neither scope nor parameters; every call returns a new adapter.
        return StatusLikeAdapter()
    }
}
