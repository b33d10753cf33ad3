/*
 * Koin factory that makes a ProfileUserAdapter from a single injection parameter.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.ProfileUserAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class `ProfileUserAdapterFactory` private constructor() : Function2<Scope, DefinitionParameters, ProfileUserAdapter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ProfileUserAdapter {
        // Reads parameter 0 as an Int, so an injection that passes no parameters or a non-Int one
        // fails here.
        return ProfileUserAdapter(p2.elementAt(0, Int::class))
    }

    companion object {
        val INSTANCE: `ProfileUserAdapterFactory` = `ProfileUserAdapterFactory`()
    }
}
