/*
 * Registers scoped Koin definitions inside a ScopeDSL block, with the index choosing the set.
 * Index 0 adds Transferee and UserInfoPresenter; 1 adds Transferee, StatusDetailModel and
 * TimeLineAdapter; 2 adds SuperTopicPresenter; 3 adds Transferee, CommentReplyModel and
 * StatusCommentAdapter. For each type, a BeanDefinition is built with the block's scope qualifier
 * and a creation lambda from the di package. It is then keyed with indexKey and saved in the
 * block's module as a ScopedInstanceFactory. The file-level suppression lets this code reach
 * Koin's internal members directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.pelnerex.vepor.di.CommentReplyModelBean
import com.pelnerex.vepor.di.StatusCommentAdapterBean
import com.pelnerex.vepor.di.StatusDetailModelBean
import com.pelnerex.vepor.di.SuperTopicPresenterBean
import com.pelnerex.vepor.di.TimeLineAdapterBean
import com.pelnerex.vepor.di.TransfereeBean0
import com.pelnerex.vepor.di.TransfereeBean1
import com.pelnerex.vepor.di.TransfereeBean3
import com.pelnerex.vepor.di.UserInfoPresenterBean
import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import app.mvp.contract.CommentReplyModel
import app.mvp.contract.StatusDetailModel
import app.mvp.contract.SuperTopicPresenter
import app.mvp.contract.UserInfoPresenter
import com.hitomi.tilibrary.transfer.Transferee
import kotlin.jvm.internal.Lambda
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.dsl.ScopeDSL

class StatusDetailBeanDefiner(@JvmField val index: Int) :
    Lambda<Any>(1), Function1<Any, Any> {
    companion object {
        @JvmField val instanceFor0 = StatusDetailBeanDefiner(0)
        @JvmField val instanceFor1 = StatusDetailBeanDefiner(1)
        @JvmField val instanceFor2 = StatusDetailBeanDefiner(2)
        @JvmField val instanceFor3 = StatusDetailBeanDefiner(3)
    }

    override fun invoke(scopeSet: Any): Any = when(index) {
        
        0 -> {
            
			val scopeSet = scopeSet as ScopeDSL
			
			// The arguments are the scope qualifier, the primary type, no qualifier, the creation
			// lambda, Kind.Scoped and no secondary types. The bean is therefore found only by its
			// primary type, and one instance is kept per scope instance.
			val factory0 = BeanDefinition(
					scopeSet.scopeQualifier,
					Transferee::class,
					
					null,
					TransfereeBean0,
					Kind.Scoped,
					listOf()
				)
			
			// The key combines the primary type, a null qualifier and the scope qualifier, so the
			// same type registered under another scope qualifier gets a different key.
			val mapping0 = indexKey(factory0.primaryType, null, scopeSet.scopeQualifier)
			// Passing false for override makes Koin reject a second factory saved under the same
			// key in this module.
			scopeSet.module.saveMapping(
				mapping0,
				ScopedInstanceFactory(factory0),
				false
			)
			
			val factory1 = BeanDefinition(
					scopeSet.scopeQualifier,
					UserInfoPresenter::class,
					
					null,
					UserInfoPresenterBean,
					Kind.Scoped,
					listOf()
				)
			
			val mapping1 = indexKey(factory1.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping1,
				ScopedInstanceFactory(factory1),
				false
			)
			
            
        }
        
        1 -> {
            
			val scopeSet = scopeSet as ScopeDSL
			
			// Uses TransfereeBean1 instead of TransfereeBean0, so a Transferee in this scope comes
			// from a different lambda than in branch 0. The two keys stay apart only if the scope
			// qualifiers differ.
			val factory0 = BeanDefinition(
					scopeSet.scopeQualifier,
					Transferee::class,
					
					null,
					TransfereeBean1,
					Kind.Scoped,
					listOf()
				)
			
			val mapping0 = indexKey(factory0.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping0,
				ScopedInstanceFactory(factory0),
				false
			)
			
			val factory1 = BeanDefinition(
					scopeSet.scopeQualifier,
					StatusDetailModel::class,
					
					null,
					StatusDetailModelBean,
					Kind.Scoped,
					listOf()
				)
			
			val mapping1 = indexKey(factory1.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping1,
				ScopedInstanceFactory(factory1),
				false
			)
			
			
			// Registered as scoped, so within one scope instance every lookup of TimeLineAdapter
			// returns the same adapter instead of calling TimeLineAdapterBean again.
			val factory2 = BeanDefinition(
					scopeSet.scopeQualifier,
					TimeLineAdapter::class,
					
					null,
					TimeLineAdapterBean,
					Kind.Scoped,
					listOf()
				)
			
			val mapping2 = indexKey(factory2.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping2,
				ScopedInstanceFactory(factory2),
				false
			)
			
			
            
        }
        
        2 -> {
            
			val scopeSet = scopeSet as ScopeDSL
            
			// This branch makes only one registration, for SuperTopicPresenter.
			val factory0 = BeanDefinition(
					scopeSet.scopeQualifier,
					SuperTopicPresenter::class,
					
					null,
					SuperTopicPresenterBean,
					Kind.Scoped,
					listOf()
				)
			
			val mapping0 = indexKey(factory0.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping0,
				ScopedInstanceFactory(factory0),
				false
			)
			
            
        }
        
        3 -> {
            
			val scopeSet = scopeSet as ScopeDSL
            
			// Each of the three saves in this branch is keyed by its own type, so their order does
			// not change which factory a lookup finds.
			val factory0 = BeanDefinition(
					scopeSet.scopeQualifier,
					Transferee::class,
					
					null,
					TransfereeBean3,
					Kind.Scoped,
					listOf()
				)
			
			val mapping0 = indexKey(factory0.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping0,
				ScopedInstanceFactory(factory0),
				false
			)
			
			
			val factory1 = BeanDefinition(
					scopeSet.scopeQualifier,
					CommentReplyModel::class,
					
					null,
					CommentReplyModelBean,
					Kind.Scoped,
					listOf()
				)
			
			val mapping1 = indexKey(factory1.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping1,
				ScopedInstanceFactory(factory1),
				false
			)
			
			
			val factory2 = BeanDefinition(
					scopeSet.scopeQualifier,
					StatusCommentAdapter::class,
					
					null,
					StatusCommentAdapterBean,
					Kind.Scoped,
					listOf()
				)
			
			val mapping2 = indexKey(factory2.primaryType, null, scopeSet.scopeQualifier)
			scopeSet.module.saveMapping(
				mapping2,
				ScopedInstanceFactory(factory2),
				false
			)
			
			
            
        }
        
        else -> throw NullPointerException()
    }
}
