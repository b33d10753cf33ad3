/*
 * Koin factory that returns the default Transferee for a Context passed at injection time.
 */
package unnamed

import android.content.Context
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class `TransfereeFactory` private constructor() : Function2<Scope, DefinitionParameters, com.hitomi.tilibrary.transfer.Transferee> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): com.hitomi.tilibrary.transfer.Transferee {
        // Parameter 0 must be a Context; a missing or wrongly typed parameter makes elementAt
        // fail.
        return com.hitomi.tilibrary.transfer.Transferee.getDefault(p2.elementAt(0, Context::class))
    }

    companion object {
        val INSTANCE: `TransfereeFactory` = `TransfereeFactory`()
    }
}
