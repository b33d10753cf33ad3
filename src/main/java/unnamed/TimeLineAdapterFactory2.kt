/*
 * Koin definition lambdas that build a TimeLineAdapter from values supplied at lookup time. All
 * six indexes do the same thing, and any other index throws NullPointerException. The scope
 * argument is cast but is not used to resolve anything.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class TimeLineAdapterFactory2(@JvmField val index: Int) :
    Lambda<TimeLineAdapter>(2), Function2<Any, DefinitionParameters, TimeLineAdapter> {
    companion object {
        @JvmField val instanceFor0 = TimeLineAdapterFactory2(0)
        @JvmField val instanceFor1 = TimeLineAdapterFactory2(1)
        @JvmField val instanceFor2 = TimeLineAdapterFactory2(2)
        @JvmField val instanceFor3 = TimeLineAdapterFactory2(3)
        @JvmField val instanceFor4 = TimeLineAdapterFactory2(4)
        @JvmField val instanceFor5 = TimeLineAdapterFactory2(5)
    }

    /**
     * Unlike the other factories in this package, invoke is typed to return TimeLineAdapter rather
     * than Any.
     */
    override fun invoke(it: Any, it1: DefinitionParameters): TimeLineAdapter = when(index) {
        
        0 -> {
            
			val it = it as Scope
			
			// The first constructor argument is always null. The caller must pass a DisplayStyle
			// at position 0 and a three-argument function at position 1, for example
			// parametersOf(style, callback). elementAt throws if a requested position is missing.
			TimeLineAdapter(
				null,
				it1.elementAt(0, DisplayStyle::class),
				it1.elementAt(1, Function3::class)
			)
			
            
        }
        
        1 -> {
            
			val it = it as Scope
			
			TimeLineAdapter(
				null,
				it1.elementAt(0, DisplayStyle::class),
				it1.elementAt(1, Function3::class)
			)
			
            
        }
        
        2 -> {
            
			val it = it as Scope
			
			TimeLineAdapter(
				null,
				it1.elementAt(0, DisplayStyle::class),
				it1.elementAt(1, Function3::class)
			)
			
            
        }
        
        3 -> {
            
			val it = it as Scope
			
			TimeLineAdapter(
				null,
				it1.elementAt(0, DisplayStyle::class),
				it1.elementAt(1, Function3::class)
			)
			
            
        }
        
        4 -> {
            
			val it = it as Scope
			
			TimeLineAdapter(
				null,
				it1.elementAt(0, DisplayStyle::class),
				it1.elementAt(1, Function3::class)
			)
			
            
        }
        
        5 -> {
            
			val it = it as Scope
			
			TimeLineAdapter(
				null,
				it1.elementAt(0, DisplayStyle::class),
				it1.elementAt(1, Function3::class)
			)
			
            
        }
        
        else -> throw NullPointerException()
    }
}
