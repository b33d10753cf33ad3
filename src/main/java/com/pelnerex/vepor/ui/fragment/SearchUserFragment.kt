package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView
import g.m.a.a.l1.e
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class SearchUserFragment : SearchBaseFragment() {
	/**
	 * Uses requireContext() and requireView(), so this must run while the fragment is attached and
	 * its view exists; otherwise they throw IllegalStateException.
	 */
	override fun initDivider(){
		val dividerBuilder =
			requireContext().dividerBuilder().drawableProvider(object : DrawableProvider {
				override fun getDividerDrawable(
					gridInfo: Grid,
					dividerParams: Divider
				): Drawable {
					return if (dividerParams.originY === gridInfo.linesCount - 1) {
						//最后一行使用纯色
						ColorDrawable(e.i1(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903632))
					} else {
						e.S1(e.i1(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903207) ,e.i1(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv), 2130903720),e.l1(12), e.l1(12))
					}
				}
			}).size(e.k1(0.6f).toInt())
		val itemDecoration: BaseDividerItemDecoration =
			dividerBuilder.build()
		itemDecoration.addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv))
	}
	override fun getSearchType(): Int {
		return 3
	}

	override fun onViewReady() {
		arguments?.let {
			it.getString("FRAGMENT_TITLE", "")
			// A missing KEYWORD gives an empty keyword; with no arguments at all, searchKeyword
			// keeps its previous value.
			searchKeyword = it.getString("KEYWORD", "")
		}
	}

	override fun createHeaderView(): View? {
		return null
	}



	override fun onDestroyView() {
		super.onDestroyView()
	}
}
