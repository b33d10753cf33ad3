/*
 * Koin definition lambda that returns a new ShieldBrowseAdapter. Indexes 0 and 1 behave the same:
 * they only cast the first argument to Scope and ignore the parameters. Any other index throws
 * NullPointerException.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.ShieldBrowseAdapter
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class ShieldBrowseAdapterFactory(@JvmField val index: Int) :
    Lambda<Any>(2), Function2<Any, DefinitionParameters, Any> {
    companion object {
        @JvmField val instanceFor0 = ShieldBrowseAdapterFactory(0)
        @JvmField val instanceFor1 = ShieldBrowseAdapterFactory(1)
    }

    override fun invoke(it: Any, it1: DefinitionParameters): Any = when(index) {
        
        0 -> {
            
			val it = it as Scope
			
			ShieldBrowseAdapter()
			
            
        }
        
        1 -> {
            
			val it = it as Scope
			
			ShieldBrowseAdapter()
			
            
        }
        
        else -> throw NullPointerException()
    }
}
