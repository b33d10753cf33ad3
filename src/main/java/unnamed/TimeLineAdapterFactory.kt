/*
 * Builds a TimeLineAdapter with a null first argument, a DisplayStyle from parameter 0 and a
 * Function3 callback from parameter 1. Variants 0 to 2 behave identically.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class TimeLineAdapterFactory(
    val variant: Int
) : Function2<Scope, DefinitionParameters, Any> {
    override operator fun invoke(scope: Scope, defParams: DefinitionParameters) = when (variant) {
        // Callers must pass parameters in this order, for example parametersOf(style, callback).
        // Swapping them breaks the DisplayStyle lookup at index 0.
        0, 1, 2 -> TimeLineAdapter(
            null,
            defParams.elementAt(0, DisplayStyle::class),
            defParams.elementAt(1, Function3::class)
        )
        else -> throw NullPointerException()
    }

    companion object {
        val TIMELINE_VARIANT_0 = TimeLineAdapterFactory(0)
        val TIMELINE_VARIANT_1 = TimeLineAdapterFactory(1)
        val TIMELINE_VARIANT_2 = TimeLineAdapterFactory(2)
    }
}
