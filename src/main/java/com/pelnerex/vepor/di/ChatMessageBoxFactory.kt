/*
 * Gives Koin the ObjectBox Box that stores ChatMessage entities. Neither the scope nor the
 * definition parameters affect the result.
 */
package com.pelnerex.vepor.di

import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import io.objectbox.Box
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ChatMessageBoxFactory : Function2<Scope, DefinitionParameters, Box<ChatMessage>> {
  override fun invoke(scope: Scope, params: DefinitionParameters): Box<ChatMessage> {
    return BoxStoreHolder.boxStore.boxFor(ChatMessage::class.java)
  }

  companion object {
    /**
     * One shared instance is enough because the factory has no state of its own.
     */
    val instance = ChatMessageBoxFactory()
  }
}
