/*
 * Registers three scoped bindings inside a Koin scope block: a Transferee, a presenter and a
 * TimeLineAdapter. The variant picks which of three sets of prebuilt definitions supplies them.
 * Each instance is a (ScopeDSL) -> Unit function, so it can be passed wherever a scope-building
 * block is expected. The companion holds one preset for each valid variant.
 */
package unnamed

import app.mvp.contract.StatusFilterPresenter
import app.mvp.contract.StatusListPresenter
import app.mvp.contract.StatusPostPresenter
import com.pelnerex.vepor.di.SuperTopicTransfereeDefinition
import com.pelnerex.vepor.di.SuperTopicHomePresentDefinition
import com.pelnerex.vepor.di.SuperTopicTimeLineAdapterDefinition
import com.pelnerex.vepor.di.HotStatusTransfereeDefinition
import com.pelnerex.vepor.di.HotStatusPresentDefinition
import com.pelnerex.vepor.di.HotStatusTimeLineAdapterDefinition
import com.pelnerex.vepor.di.HomeTransfereeDefinition
import com.pelnerex.vepor.di.HomePresentDefinition
import com.pelnerex.vepor.di.HomeTimeLineAdapterDefinition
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
        // Only the presenter type changes between steps: StatusListPresenter,
        // StatusFilterPresenter or StatusPostPresenter. Transferee and TimeLineAdapter are bound
        // on every step, so each scope built from any step can resolve one scoped instance of
        // both.
        when (variant) {
            // Step 0 pairs com.hitomi.tilibrary.transfer.Transferee, StatusListPresenter and TimeLineAdapter with the
            // HomeModule73 beans.
            0 -> {
                scopeDsl.scoped<com.hitomi.tilibrary.transfer.Transferee>(null, SuperTopicTransfereeDefinition)
                scopeDsl.scoped<StatusListPresenter>(null, SuperTopicHomePresentDefinition)
                scopeDsl.scoped<TimeLineAdapter>(null, SuperTopicTimeLineAdapterDefinition)
            }
            // Step 1 takes all three definitions from the HotStatus set and binds its presenter as
            // StatusFilterPresenter.
            1 -> {
                scopeDsl.scoped<com.hitomi.tilibrary.transfer.Transferee>(null, HotStatusTransfereeDefinition)
                scopeDsl.scoped<StatusFilterPresenter>(null, HotStatusPresentDefinition)
                scopeDsl.scoped<TimeLineAdapter>(null, HotStatusTimeLineAdapterDefinition)
            }
            // Step 2 takes all three definitions from the Home set and binds its presenter as
            // StatusPostPresenter.
            2 -> {
                scopeDsl.scoped<com.hitomi.tilibrary.transfer.Transferee>(null, HomeTransfereeDefinition)
                scopeDsl.scoped<StatusPostPresenter>(null, HomePresentDefinition)
                scopeDsl.scoped<TimeLineAdapter>(null, HomeTimeLineAdapterDefinition)
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * The three presets cover every variant the when accepts. Variant 3 or above reaches the else
     * branch and throws when the block runs, not when the initializer is constructed.
     */
    companion object {
        val HOME_MODULE_STEP_0 = HomeModuleInitializer(0)
        val HOME_MODULE_STEP_1 = HomeModuleInitializer(1)
        val HOME_MODULE_STEP_2 = HomeModuleInitializer(2)
    }
}
