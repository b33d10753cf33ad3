/*
 * Supplies Koin definition lambdas that build a DisplaySettingAdapter. The shared index picks a
 * branch in invoke, and every index from 0 to 4 returns a new adapter that takes nothing from the
 * scope or the parameters.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.DisplaySettingAdapter
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class DisplaySettingAdapterFactory(@JvmField val index: Int) :
    Lambda<Any>(2), Function2<Any, DefinitionParameters, Any> {
    /**
     * Five prebuilt instances, with instanceForN holding index N, so callers can reuse a fixed
     * lambda instead of constructing one.
     */
    companion object {
        @JvmField val instanceFor0 = DisplaySettingAdapterFactory(0)
        @JvmField val instanceFor1 = DisplaySettingAdapterFactory(1)
        @JvmField val instanceFor2 = DisplaySettingAdapterFactory(2)
        @JvmField val instanceFor3 = DisplaySettingAdapterFactory(3)
        @JvmField val instanceFor4 = DisplaySettingAdapterFactory(4)
    }

    /**
     * The first argument is cast to Scope, so anything else throws ClassCastException, and the
     * DefinitionParameters are never read. An index outside 0..4 reaches the else branch and
     * throws NullPointerException.
     */
    override fun invoke(it: Any, it1: DefinitionParameters): Any = when(index) {
        
        0 -> {
            
			val it = it as Scope
			
			DisplaySettingAdapter()
			
            
        }
        
        1 -> {
            
			val it = it as Scope
			
			DisplaySettingAdapter()
			
            
        }
        
        2 -> {
            
			val it = it as Scope
			
			DisplaySettingAdapter()
			
            
        }
        
        3 -> {
            
			val it = it as Scope
			
			DisplaySettingAdapter()
			
            
        }
        
        4 -> {
            
			val it = it as Scope
			
			DisplaySettingAdapter()
			
            
        }
        
        else -> throw NullPointerException()
    }
}
