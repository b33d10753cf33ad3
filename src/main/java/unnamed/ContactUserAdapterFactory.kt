/*
 * Koin factory that builds a ContactUserAdapter from two integers passed at injection time.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.ContactUserAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class `ContactUserAdapterFactory` private constructor() : Function2<Scope, DefinitionParameters, ContactUserAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ContactUserAdapter {
        // The caller must pass two Int parameters in this order; a missing value or one of another
        // type makes elementAt fail.
        return ContactUserAdapter(p2.elementAt(0, Int::class), p2.elementAt(1, Int::class))
    }

    companion object {
        val INSTANCE: `ContactUserAdapterFactory` = `ContactUserAdapterFactory`()
    }
}
