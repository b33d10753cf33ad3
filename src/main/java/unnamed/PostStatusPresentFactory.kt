/*
 * Builds a PostStatusPresent for a Koin definition by resolving its three repositories from the
 * given scope. Each companion instance carries a fixed index, and invoke picks a branch by that
 * index. Indices 0, 1 and 2 resolve the same three types in the same order, so they build
 * presenters the same way. Any other index throws NullPointerException, and the definition
 * parameters are never read.
 */
package unnamed

import app.account.data.AccountRepository
import app.draft.repo.DraftRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.PostStatusPresent
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/**
 * The arity 2 passed to Lambda matches the two parameters of invoke; index is fixed at
 * construction and only decides which branch of invoke runs.
 */
class PostStatusPresentFactory(@JvmField val index: Int) : Lambda<Any>(2),Function2<Scope, DefinitionParameters, Any> {
    companion object {
        /**
         * Only indices 0 to 2 are accepted by invoke; an instance built with any other index is
         * created without error but throws on its first invoke.
         */
        @JvmField val postStatusPresentFactory0: PostStatusPresentFactory = PostStatusPresentFactory(0)
        @JvmField val postStatusPresentFactory1: PostStatusPresentFactory = PostStatusPresentFactory(1)
        @JvmField val postStatusPresentFactory2: PostStatusPresentFactory = PostStatusPresentFactory(2)
    }

    override fun invoke(scope: Scope, it: DefinitionParameters): Any {
        val i = this.index
        if (i == 0) {
            // Each get passes a null qualifier and null parameters, so the unqualified definition
            // of each repository is resolved, and a missing one fails before the presenter exists.
            val accountRepository = scope.get<AccountRepository>(AccountRepository::class, null, null)
            return PostStatusPresent(accountRepository, scope.get<StatusRepository>(StatusRepository::class, null, null), scope.get<DraftRepository>(DraftRepository::class, null, null))
        }else if (i == 1) {
            val accountRepository2 = scope.get<AccountRepository>(AccountRepository::class, null, null)
            return PostStatusPresent(accountRepository2, scope.get<StatusRepository>(StatusRepository::class, null, null), scope.get<DraftRepository>(DraftRepository::class, null, null))
        }else if (i == 2) {
                    val accountRepository3 = scope.get<AccountRepository>(AccountRepository::class, null, null)
                    return PostStatusPresent(accountRepository3, scope.get<StatusRepository>(StatusRepository::class, null, null), scope.get<DraftRepository>(DraftRepository::class, null, null))
         }else {
            // Reached for any index outside 0..2, for example PostStatusPresentFactory(3).
            throw NullPointerException()
        }
    }
}
