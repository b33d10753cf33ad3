/*
 * Koin factory that creates an InteractCommentAdapter from the injection parameters.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.InteractCommentAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class `InteractCommentAdapterFactory` private constructor() : Function2<Scope, DefinitionParameters, InteractCommentAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): InteractCommentAdapter {
        // The first parameter passed at injection must be an Int; otherwise elementAt fails
        // instead of returning a default.
        return InteractCommentAdapter(p2.elementAt(0, Int::class))
    }

    companion object {
        val INSTANCE: `InteractCommentAdapterFactory` = `InteractCommentAdapterFactory`()
    }
}
