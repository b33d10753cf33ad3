/*
 * Builds an AddingImageAdapter, which needs no arguments, through a (Scope, DefinitionParameters)
 * function that ignores both inputs. Variants 0 to 2 give identical adapters, and any other
 * variant throws NullPointerException.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.AddingImageAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class AddingImageAdapterFactory(
    val variant: Int
) : Function2<Scope, DefinitionParameters, Any> {
    override operator fun invoke(scope: Scope, defParams: DefinitionParameters) = when (variant) {
        0, 1, 2 -> AddingImageAdapter()
        else -> throw NullPointerException()
    }

    /**
     * Three shared presets, one for each accepted variant.
     */
    companion object {
        val ADAPTER_VARIANT_0 = AddingImageAdapterFactory(0)
        val ADAPTER_VARIANT_1 = AddingImageAdapterFactory(1)
        val ADAPTER_VARIANT_2 = AddingImageAdapterFactory(2)
    }
}
