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
     * For each definition, the key is computed from that definition's primary type, no qualifier
     * and scopeDsl.scopeQualifier. The definition is then wrapped in a ScopedInstanceFactory and
     * saved with the key by scopeDsl.module.saveMapping, so a key must always come from the definition stored
     * with it.
     */
    override operator fun invoke(scopeDsl: ScopeDSL) {
        when (variant) {
            // Step 0 pairs g.o.a.c.n, StatusListPresenter and TimeLineAdapter with the
            // HomeModule73 beans.
            0 -> {
                val definition = BeanDefinition(scopeDsl.scopeQualifier, g.o.a.c.n::class, null, HomeModule73Bean1, Kind.Scoped, emptyList())
                val key = g.t.j.i.a.q0(definition.primaryType, null, scopeDsl.scopeQualifier)
                val factory = ScopedInstanceFactory(definition)
                scopeDsl.module.saveMapping(key, factory)
                val definition1 = BeanDefinition(scopeDsl.scopeQualifier, StatusListPresenter::class, null, HomeModule73Bean2, Kind.Scoped, emptyList())
                val key1 = g.t.j.i.a.q0(definition1.primaryType, null, scopeDsl.scopeQualifier)
                val factory1 = ScopedInstanceFactory(definition1)
                scopeDsl.module.saveMapping(key1, factory1)
                // Kind.Scoped gives one TimeLineAdapter per scope instance, so each step's scope
                // holds its own adapter.
                val definition2 = BeanDefinition(scopeDsl.scopeQualifier, TimeLineAdapter::class, null, HomeModule73Bean3, Kind.Scoped, emptyList())
                val key2 = g.t.j.i.a.q0(definition2.primaryType, null, scopeDsl.scopeQualifier)
                val factory2 = ScopedInstanceFactory(definition2)
                scopeDsl.module.saveMapping(key2, factory2)
            }
            // Step 1 differs from step 0 only in using StatusFilterPresenter and the HomeModule74
            // beans.
            1 -> {
                val definition = BeanDefinition(scopeDsl.scopeQualifier, g.o.a.c.n::class, null, HomeModule74Bean1, Kind.Scoped, emptyList())
                val key = g.t.j.i.a.q0(definition.primaryType, null, scopeDsl.scopeQualifier)
                val factory = ScopedInstanceFactory(definition)
                scopeDsl.module.saveMapping(key, factory)
                val definition1 = BeanDefinition(scopeDsl.scopeQualifier, StatusFilterPresenter::class, null, HomeModule74Bean2, Kind.Scoped, emptyList())
                val key1 = g.t.j.i.a.q0(definition1.primaryType, null, scopeDsl.scopeQualifier)
                val factory1 = ScopedInstanceFactory(definition1)
                scopeDsl.module.saveMapping(key1, factory1)
                val definition2 = BeanDefinition(scopeDsl.scopeQualifier, TimeLineAdapter::class, null, HomeModule74Bean3, Kind.Scoped, emptyList())
                val key2 = g.t.j.i.a.q0(definition2.primaryType, null, scopeDsl.scopeQualifier)
                val factory2 = ScopedInstanceFactory(definition2)
                scopeDsl.module.saveMapping(key2, factory2)
            }
            // Step 2 differs from step 0 only in using StatusPostPresenter and the HomeModule75
            // beans.
            2 -> {
                val definition = BeanDefinition(scopeDsl.scopeQualifier, g.o.a.c.n::class, null, HomeModule75Bean1, Kind.Scoped, emptyList())
                val key = g.t.j.i.a.q0(definition.primaryType, null, scopeDsl.scopeQualifier)
                val factory = ScopedInstanceFactory(definition)
                scopeDsl.module.saveMapping(key, factory)
                val definition1 = BeanDefinition(scopeDsl.scopeQualifier, StatusPostPresenter::class, null, HomeModule75Bean2, Kind.Scoped, emptyList())
                val key1 = g.t.j.i.a.q0(definition1.primaryType, null, scopeDsl.scopeQualifier)
                val factory1 = ScopedInstanceFactory(definition1)
                scopeDsl.module.saveMapping(key1, factory1)
                val definition2 = BeanDefinition(scopeDsl.scopeQualifier, TimeLineAdapter::class, null, HomeModule75Bean3, Kind.Scoped, emptyList())
                val key2 = g.t.j.i.a.q0(definition2.primaryType, null, scopeDsl.scopeQualifier)
                val factory2 = ScopedInstanceFactory(definition2)
                scopeDsl.module.saveMapping(key2, factory2)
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
