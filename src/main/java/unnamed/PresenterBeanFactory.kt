/*
 * Koin definition lambdas for search-related presenters, where the index chooses the branch:
 * indexes 0 through 6 build a SearchBasePresent, and 7 and 8 build a SuperTopicUsualVisitPresent.
 * Each branch casts the first argument to Scope, resolves a StatusRepository and then a
 * SearchRepository from it, and passes them to the constructor in that order. DefinitionParameters
 * is never read, and any other index throws NullPointerException.
 */
package unnamed

import com.pelnerex.vepor.mvp.present.SearchBasePresent
import com.pelnerex.vepor.mvp.present.SuperTopicUsualVisitPresent
import app.search.SearchRepository
import app.status.repository.StatusRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

class PresenterBeanFactory(@JvmField val index: Int) :
    Lambda<Any>(2), Function2<Any, DefinitionParameters, Any> {
    /**
     * Nine shared instances, with instanceForN holding index N; which presenter each one yields
     * follows the when in invoke.
     */
    companion object {
        @JvmField val instanceFor0 = PresenterBeanFactory(0)
        @JvmField val instanceFor1 = PresenterBeanFactory(1)
        @JvmField val instanceFor2 = PresenterBeanFactory(2)
        @JvmField val instanceFor3 = PresenterBeanFactory(3)
        @JvmField val instanceFor4 = PresenterBeanFactory(4)
        @JvmField val instanceFor5 = PresenterBeanFactory(5)
        @JvmField val instanceFor6 = PresenterBeanFactory(6)
        @JvmField val instanceFor7 = PresenterBeanFactory(7)
        @JvmField val instanceFor8 = PresenterBeanFactory(8)
    }

    override fun invoke(it: Any, it1: DefinitionParameters): Any = when(index) {
        
        0 -> {
            
			val it = it as Scope
			
			// Scope.get resolves each repository when the lambda runs, so both must be registered
			// where this scope can reach them; otherwise Koin throws before the presenter is
			// built.
			SearchBasePresent(
				it.get(StatusRepository::class),
				it.get(SearchRepository::class)
			)
			
            
        }
        
        1 -> {
            
			val it = it as Scope
			
			SearchBasePresent(
				it.get(StatusRepository::class),
				it.get(SearchRepository::class)
			)
			
            
        }
        
        2 -> {
            
			val it = it as Scope
			
			SearchBasePresent(
				it.get(StatusRepository::class),
				it.get(SearchRepository::class)
			)
			
            
        }
        
        3 -> {
            
			val it = it as Scope
			
			SearchBasePresent(
				it.get(StatusRepository::class),
				it.get(SearchRepository::class)
			)
			
            
        }
        
        4 -> {
            
			val it = it as Scope
			
			SearchBasePresent(
				it.get(StatusRepository::class),
				it.get(SearchRepository::class)
			)
			
            
        }
        
        5 -> {
            
			val it = it as Scope
			
			SearchBasePresent(
				it.get(StatusRepository::class),
				it.get(SearchRepository::class)
			)
			
            
        }
        
        6 -> {
            
			val it = it as Scope
			
			SearchBasePresent(
				it.get(StatusRepository::class),
				it.get(SearchRepository::class)
			)
			
            
        }
        
        7 -> {
            
			val it = it as Scope
			
			// Takes the same two repositories in the same order as the SearchBasePresent branches,
			// but returns a different presenter type.
			SuperTopicUsualVisitPresent(
				it.get(
					StatusRepository::class
				),
				it.get(
					SearchRepository::class
				)
			)
			
            
        }
        
        8 -> {
            
			val it = it as Scope
			
			SuperTopicUsualVisitPresent(
				it.get(
					StatusRepository::class
				),
				it.get(
					SearchRepository::class
				)
			)
			
            
        }
        
        else -> throw NullPointerException()
    }
}
