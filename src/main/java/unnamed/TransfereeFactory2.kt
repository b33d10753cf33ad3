/*
 * Hands out the default Transferee for a Context supplied through Koin definition parameters. The
 * companion holds 23 prebuilt instances with indices 0 to 22, and invoke treats every one of them
 * alike, so the index only decides whether the call succeeds or throws. The caller must pass the
 * Context as the first definition parameter. The scope itself is never consulted.
 */
package unnamed

import android.content.Context
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

// Koin definition: every index builds the image viewer from the Context passed as the first parameter.
class TransfereeFactory2 (@JvmField val index:Int) : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    companion object {
        @JvmField val transfereeFactory0: TransfereeFactory2 = TransfereeFactory2(0)
        @JvmField val transfereeFactory1: TransfereeFactory2 = TransfereeFactory2(1)
        @JvmField val transfereeFactory2: TransfereeFactory2 = TransfereeFactory2(2)
        @JvmField val transfereeFactory3: TransfereeFactory2 = TransfereeFactory2(3)
        @JvmField val transfereeFactory4: TransfereeFactory2 = TransfereeFactory2(4)
        @JvmField val transfereeFactory5: TransfereeFactory2 = TransfereeFactory2(5)
        @JvmField val transfereeFactory6: TransfereeFactory2 = TransfereeFactory2(6)
        @JvmField val transfereeFactory7: TransfereeFactory2 = TransfereeFactory2(7)
        @JvmField val transfereeFactory8: TransfereeFactory2 = TransfereeFactory2(8)
        @JvmField val transfereeFactory9: TransfereeFactory2 = TransfereeFactory2(9)
        @JvmField val transfereeFactory10: TransfereeFactory2 = TransfereeFactory2(10)
        @JvmField val transfereeFactory11: TransfereeFactory2 = TransfereeFactory2(11)
        @JvmField val transfereeFactory12: TransfereeFactory2 = TransfereeFactory2(12)
        @JvmField val transfereeFactory13: TransfereeFactory2 = TransfereeFactory2(13)
        @JvmField val transfereeFactory14: TransfereeFactory2 = TransfereeFactory2(14)
        @JvmField val transfereeFactory15: TransfereeFactory2 = TransfereeFactory2(15)
        @JvmField val transfereeFactory16: TransfereeFactory2 = TransfereeFactory2(16)
        @JvmField val transfereeFactory17: TransfereeFactory2 = TransfereeFactory2(17)
        @JvmField val transfereeFactory18: TransfereeFactory2 = TransfereeFactory2(18)
        @JvmField val transfereeFactory19: TransfereeFactory2 = TransfereeFactory2(19)
        @JvmField val transfereeFactory20: TransfereeFactory2 = TransfereeFactory2(20)
        @JvmField val transfereeFactory21: TransfereeFactory2 = TransfereeFactory2(21)
        /**
         * 22 is the highest index the when in invoke lists; a new constant above it needs a
         * matching entry there, or its invoke throws.
         */
        @JvmField val transfereeFactory22: TransfereeFactory2 = TransfereeFactory2(22)
    }

    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Any {
        // The when has no else branch, so an index outside 0..22, for example 23, falls through to
        // the throw after it.
        when(index) {
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22 -> {
                // Position 0 must hold the Context, and the lookup cannot succeed when no
                // parameters were supplied.
                val context = parametersHolder.elementAt<Context>(0, Context::class)
                // The Context comes straight from the caller, so whichever Context the resolving
                // code passes is the one the viewer is built from.
                return com.hitomi.tilibrary.transfer.Transferee.getDefault(context)
            }
        }
        // Only reached for indices the when does not list, since every listed index returns.
        throw NullPointerException()
    }

}
