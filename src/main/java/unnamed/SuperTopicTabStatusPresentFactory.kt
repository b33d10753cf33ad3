/*
 * Koin factory for SuperTopicTabStatusPresent that fills both constructor arguments from the scope
 * and ignores the parameters.
 */
package unnamed

import com.pelnerex.vepor.mvp.present.SuperTopicTabStatusPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class SuperTopicTabStatusPresentFactory private constructor() : Function2<Scope, DefinitionParameters, SuperTopicTabStatusPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SuperTopicTabStatusPresent {
        // Both get calls infer their type from the constructor, so resolution fails if either
        // dependency is not declared.
        return SuperTopicTabStatusPresent(p1.get(), p1.get())
    }

    companion object {
        val INSTANCE: `SuperTopicTabStatusPresentFactory` = `SuperTopicTabStatusPresentFactory`()
    }
}
