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

// Each step registers three scoped definitions under the scope's qualifier.
class HomeModuleInitializer(val variant: Int) : Function1<x0.b.d.a, Unit> {
    /**
     * For each definition, the key is computed from that definition's primary type, no qualifier
     * and scopeDsl.a. The definition is then wrapped in a ScopedInstanceFactory and passed with
     * the key to x0.b.c.g.a.e on scopeDsl.b, so a key must always come from the definition stored
     * with it.
     */
    override operator fun invoke(scopeDsl: x0.b.d.a) {
        when (variant) {
            // Step 0 pairs com.hitomi.tilibrary.transfer.Transferee, StatusListPresenter and TimeLineAdapter with the
            // HomeModule73 beans.
            0 -> {
                val definition = BeanDefinition(scopeDsl.a, com.hitomi.tilibrary.transfer.Transferee::class, null, HomeModule73Bean1, Kind.Scoped, emptyList())
                val key = g.t.j.i.a.q0(definition.primaryType, null, scopeDsl.a)
                val factory = ScopedInstanceFactory(definition)
                x0.b.c.g.a.e(scopeDsl.b, key, factory, false, 4)
                val definition1 = BeanDefinition(scopeDsl.a, StatusListPresenter::class, null, HomeModule73Bean2, Kind.Scoped, emptyList())
                val key1 = g.t.j.i.a.q0(definition1.primaryType, null, scopeDsl.a)
                val factory1 = ScopedInstanceFactory(definition1)
                x0.b.c.g.a.e(scopeDsl.b, key1, factory1, false, 4)
                // Kind.Scoped gives one TimeLineAdapter per scope instance, so each step's scope
                // holds its own adapter.
                val definition2 = BeanDefinition(scopeDsl.a, TimeLineAdapter::class, null, HomeModule73Bean3, Kind.Scoped, emptyList())
                val key2 = g.t.j.i.a.q0(definition2.primaryType, null, scopeDsl.a)
                val factory2 = ScopedInstanceFactory(definition2)
                x0.b.c.g.a.e(scopeDsl.b, key2, factory2, false, 4)
            }
            // Step 1 differs from step 0 only in using StatusFilterPresenter and the HomeModule74
            // beans.
            1 -> {
                val definition = BeanDefinition(scopeDsl.a, com.hitomi.tilibrary.transfer.Transferee::class, null, HomeModule74Bean1, Kind.Scoped, emptyList())
                val key = g.t.j.i.a.q0(definition.primaryType, null, scopeDsl.a)
                val factory = ScopedInstanceFactory(definition)
                x0.b.c.g.a.e(scopeDsl.b, key, factory, false, 4)
                val definition1 = BeanDefinition(scopeDsl.a, StatusFilterPresenter::class, null, HomeModule74Bean2, Kind.Scoped, emptyList())
                val key1 = g.t.j.i.a.q0(definition1.primaryType, null, scopeDsl.a)
                val factory1 = ScopedInstanceFactory(definition1)
                x0.b.c.g.a.e(scopeDsl.b, key1, factory1, false, 4)
                val definition2 = BeanDefinition(scopeDsl.a, TimeLineAdapter::class, null, HomeModule74Bean3, Kind.Scoped, emptyList())
                val key2 = g.t.j.i.a.q0(definition2.primaryType, null, scopeDsl.a)
                val factory2 = ScopedInstanceFactory(definition2)
                x0.b.c.g.a.e(scopeDsl.b, key2, factory2, false, 4)
            }
            // Step 2 differs from step 0 only in using StatusPostPresenter and the HomeModule75
            // beans.
            2 -> {
                val definition = BeanDefinition(scopeDsl.a, com.hitomi.tilibrary.transfer.Transferee::class, null, HomeModule75Bean1, Kind.Scoped, emptyList())
                val key = g.t.j.i.a.q0(definition.primaryType, null, scopeDsl.a)
                val factory = ScopedInstanceFactory(definition)
                x0.b.c.g.a.e(scopeDsl.b, key, factory, false, 4)
                val definition1 = BeanDefinition(scopeDsl.a, StatusPostPresenter::class, null, HomeModule75Bean2, Kind.Scoped, emptyList())
                val key1 = g.t.j.i.a.q0(definition1.primaryType, null, scopeDsl.a)
                val factory1 = ScopedInstanceFactory(definition1)
                x0.b.c.g.a.e(scopeDsl.b, key1, factory1, false, 4)
                val definition2 = BeanDefinition(scopeDsl.a, TimeLineAdapter::class, null, HomeModule75Bean3, Kind.Scoped, emptyList())
                val key2 = g.t.j.i.a.q0(definition2.primaryType, null, scopeDsl.a)
                val factory2 = ScopedInstanceFactory(definition2)
                x0.b.c.g.a.e(scopeDsl.b, key2, factory2, false, 4)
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
