/*
 * Registers three definitions in a Koin scope, one instance of each per scope: a Transferee, a
 * StatusDraftAdapter, and a StatusDraftPresent exposed only as DraftListModel.
 */
package com.pelnerex.vepor.di

import app.mvp.contract.DraftListModel
import com.pelnerex.vepor.ui.adapter.StatusDraftAdapter
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.dsl.ScopeDSL

val statusDraftModule: ScopeDSL.() -> Unit = {
    scoped<Transferee>(null, StatusDraftTransfereeDefinition)
    scoped<StatusDraftAdapter>(null, StatusDraftAdapterDefinition)
    scoped<DraftListModel>(null, StatusDraftPresentDefinition)
}
