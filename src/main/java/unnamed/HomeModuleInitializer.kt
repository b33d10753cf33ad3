package unnamed

import app.mvp.contract.StatusFilterPresenter
import app.mvp.contract.StatusListPresenter
import app.mvp.contract.StatusPostPresenter
import com.pelnerex.vepor.di.HomeModule73Bean1
import com.pelnerex.vepor.di.HomeModule73Bean2
import com.pelnerex.vepor.di.HomeModule73Bean3
import com.pelnerex.vepor.di.HomeModule74Bean1
import com.pelnerex.vepor.di.HomeModule74Bean2
import com.pelnerex.vepor.di.HomeModule74Bean3
import com.pelnerex.vepor.di.HomeModule75Bean1
import com.pelnerex.vepor.di.HomeModule75Bean2
import com.pelnerex.vepor.di.HomeModule75Bean3
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.dsl.ScopeDSL

// Each step registers three scoped definitions under the scope's qualifier.
class HomeModuleInitializer(val variant: Int) : Function1<ScopeDSL, Unit> {
    /**
     * Each definition is registered with scopeDsl.scoped, with no qualifier, under the scope's
     * qualifier.
     */
    override operator fun invoke(scopeDsl: ScopeDSL) {
        when (variant) {
            // Step 0 pairs com.hitomi.tilibrary.transfer.Transferee, StatusListPresenter and TimeLineAdapter with the
            // HomeModule73 beans.
            0 -> {
                scopeDsl.scoped<com.hitomi.tilibrary.transfer.Transferee>(null, HomeModule73Bean1)
                scopeDsl.scoped<StatusListPresenter>(null, HomeModule73Bean2)
                // Kind.Scoped gives one TimeLineAdapter per scope instance, so each step's scope
                // holds its own adapter.
                scopeDsl.scoped<TimeLineAdapter>(null, HomeModule73Bean3)
            }
            // Step 1 differs from step 0 only in using StatusFilterPresenter and the HomeModule74
            // beans.
            1 -> {
                scopeDsl.scoped<com.hitomi.tilibrary.transfer.Transferee>(null, HomeModule74Bean1)
                scopeDsl.scoped<StatusFilterPresenter>(null, HomeModule74Bean2)
                scopeDsl.scoped<TimeLineAdapter>(null, HomeModule74Bean3)
            }
            // Step 2 differs from step 0 only in using StatusPostPresenter and the HomeModule75
            // beans.
            2 -> {
                scopeDsl.scoped<com.hitomi.tilibrary.transfer.Transferee>(null, HomeModule75Bean1)
                scopeDsl.scoped<StatusPostPresenter>(null, HomeModule75Bean2)
                scopeDsl.scoped<TimeLineAdapter>(null, HomeModule75Bean3)
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * Steps 0 to 2 map to the three branches of invoke; any other value throws
     * NullPointerException when invoked.
     */
    companion object {
        val HOME_MODULE_STEP_0 = HomeModuleInitializer(0)
        val HOME_MODULE_STEP_1 = HomeModuleInitializer(1)
        val HOME_MODULE_STEP_2 = HomeModuleInitializer(2)
    }
}
