package app.mvp.presenter

import app.mvp.contract.GroupMemberPresenter
import com.pelnerex.vepor.mvp.present.GroupOutMemberChoosePresent
import org.koin.core.scope.Scope

/**
 * The presenter of the page that picks users to add to a group.
 */
fun Scope.GroupOutMemberChoosePresenter(): GroupMemberPresenter = GroupOutMemberChoosePresent(get())
