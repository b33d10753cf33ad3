/*
 * Builds GroupOutMemberChoosePresent for Koin, resolving its only constructor argument from the
 * scope by type and ignoring definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.GroupOutMemberChoosePresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object GroupOutMemberChoosePresentDefinition : Function2<Scope, DefinitionParameters, GroupOutMemberChoosePresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GroupOutMemberChoosePresent = GroupOutMemberChoosePresent(p1.get())
}
