/*
 * Produces SearchBaseAdapter instances through a (Scope, DefinitionParameters) function. The
 * adapter's Int and Function3 arguments come from the injected parameters, and nothing is taken
 * from the scope. The variant number only decides whether construction happens; it never changes
 * the arguments passed to the adapter.
 */
package unnamed

import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/**
 * For example, SearchBaseAdapterFactory(5) invoked with parameters (3, callback) yields
 * SearchBaseAdapter(emptyList(), 3, callback). Variant 12 with the same parameters yields an
 * equivalent adapter.
 */
class SearchBaseAdapterFactory(
    val variant: Int
) : Function2<Scope, DefinitionParameters, Any> {
    /**
     * Variants 0 to 17 all build the same kind of SearchBaseAdapter. The first argument is always
     * an empty list, and defParams must hold an Int at position 0 and a Function3 at position 1. Any other
     * variant throws NullPointerException.
     */
    override operator fun invoke(scope: Scope, defParams: DefinitionParameters) = when (variant) {
        in 0..17 -> SearchBaseAdapter(
            emptyList(),
            defParams.elementAt(0, Int::class),
            defParams.elementAt(1, Function3::class)
        )
        else -> throw NullPointerException()
    }

    /**
     * There are eighteen shared presets covering every accepted variant.
     * SearchBaseAdapterFactory(18) can still be constructed, but its first invoke throws.
     */
    companion object {
        val BASE_ADAPTER_VARIANT_0 = SearchBaseAdapterFactory(0)
        val BASE_ADAPTER_VARIANT_1 = SearchBaseAdapterFactory(1)
        val BASE_ADAPTER_VARIANT_2 = SearchBaseAdapterFactory(2)
        val BASE_ADAPTER_VARIANT_3 = SearchBaseAdapterFactory(3)
        val BASE_ADAPTER_VARIANT_4 = SearchBaseAdapterFactory(4)
        val BASE_ADAPTER_VARIANT_5 = SearchBaseAdapterFactory(5)
        val BASE_ADAPTER_VARIANT_6 = SearchBaseAdapterFactory(6)
        val BASE_ADAPTER_VARIANT_7 = SearchBaseAdapterFactory(7)
        val BASE_ADAPTER_VARIANT_8 = SearchBaseAdapterFactory(8)
        val BASE_ADAPTER_VARIANT_9 = SearchBaseAdapterFactory(9)
        val BASE_ADAPTER_VARIANT_10 = SearchBaseAdapterFactory(10)
        val BASE_ADAPTER_VARIANT_11 = SearchBaseAdapterFactory(11)
        val BASE_ADAPTER_VARIANT_12 = SearchBaseAdapterFactory(12)
        val BASE_ADAPTER_VARIANT_13 = SearchBaseAdapterFactory(13)
        val BASE_ADAPTER_VARIANT_14 = SearchBaseAdapterFactory(14)
        val BASE_ADAPTER_VARIANT_15 = SearchBaseAdapterFactory(15)
        val BASE_ADAPTER_VARIANT_16 = SearchBaseAdapterFactory(16)
        val BASE_ADAPTER_VARIANT_17 = SearchBaseAdapterFactory(17)
    }
}
