/*
 * Shows the categories of one inspection combination as a grid. The combination comes from
 * AppModel and depends on the ViewModel. In archive mode it is looked up by id, otherwise it is
 * the current combination. Its category ids are resolved to Category objects in a list that the
 * adapter shares, so reloads change that list in place and then notify the adapter. While the view
 * exists the fragment is registered on EventBus so that result updates redraw the grid. If no
 * combination can be loaded, the hosting activity is finished.
 */
package com.elvitro.inspection.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.Category
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.ViewModel
import com.elvitro.inspection.model.event.InspectionItemResultUpdateEvent
import com.elvitro.inspection.ui.adapter.CategoryRecyclerAdapter
import com.elvitro.inspection.ui.callback.CategorySelectionListener
import com.elvitro.inspection.ui.decoration.GridSpacingDecoration

import de.greenrobot.event.EventBus

import javax.inject.Inject

class CategoriesFragment : Fragment() {
    /**
     * Stays null until a load succeeds, and both onCreate and onViewCreated try to load while it
     * is null.
     */
    private var inspectionCombination: InspectionCombination? = null
    /**
     * The adapter holds this same list, so it is cleared and refilled, never reassigned.
     */
    private val categories = mutableListOf<Category>()
    /**
     * Looked up on each access and needs the fragment's view to exist, otherwise view!! throws.
     */
    private val inspectionCategoriesRecyclerView: RecyclerView
        get() = view!!.findViewById(R.id.inspectionCategoriesRecyclerView)

    @Inject
    lateinit var appModel: AppModel

    @Inject
    lateinit var viewModel: ViewModel

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must run before loading, which reads viewModel and appModel.
        BaseApplication.getComponent().inject(this)
        if (inspectionCombination == null) {
            loadInspectionCombination()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is paired with the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this)
        if (inspectionCombination == null) {
            loadInspectionCombination()
        }

        inspectionCategoriesRecyclerView
            .addItemDecoration(
                GridSpacingDecoration(
                    activity,
                    5
                )
            )
        inspectionCategoriesRecyclerView
            .setHasFixedSize(true)
        inspectionCategoriesRecyclerView
            .layoutManager = GridLayoutManager(activity, resources.getInteger(R.integer.categories_grid_number))
        bindAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by EventBus by method name, it redraws every cell so updated results show.
     */
    fun onEvent(event: InspectionItemResultUpdateEvent) {
        inspectionCategoriesRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * isUseLocalItems picks which id set getCategoryIds returns, and ids with no matching category
     * are skipped. For example, ids 3 and 7 where only 3 resolves give one entry. This does
     * nothing while no combination is loaded.
     */
    fun loadCategories(isUseLocalItems: Boolean) {
        if (inspectionCombination != null) {
            val categoryIds = inspectionCombination!!.getCategoryIds(isUseLocalItems)
            categories.clear()
            for (categoryId in categoryIds) {
                val category = inspectionCombination!!.getCategoryById(categoryId.toInt())
                if (category != null) {
                    categories.add(category)
                }
            }

            inspectionCategoriesRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun bindAdapter() {
        // An existing adapter is kept, and it already holds the shared list.
        if (inspectionCategoriesRecyclerView?.adapter != null)
            return
        // The hosting activity must implement CategorySelectionListener, or this cast throws.
        inspectionCategoriesRecyclerView.adapter =
            CategoryRecyclerAdapter(
                categories,
                inspectionCombination,
                activity as CategorySelectionListener
            )
    }

    private fun loadInspectionCombination() {
        try {
            val inspectionCombinationId = viewModel.inspectionCombinationId
            inspectionCombination = if (viewModel.isInArchiveMode) {
                appModel.getArchiveInspectionCombinationById(inspectionCombinationId)
            } else {
                appModel.currentInspectionCombination
            }
            if (inspectionCombination != null) {
                // Unlike loadCategories, this appends without clearing and uses
                // viewModel.isUseLocalCategories.
                val categoryIds = inspectionCombination!!.getCategoryIds(viewModel.isUseLocalCategories)
                for (categoryId in categoryIds) {
                    val category = inspectionCombination!!.getCategoryById(categoryId.toInt())
                    if (category != null) {
                        categories.add(category)
                    }
                }
            } else {
                // A missing combination is treated like any other failure in this block and is
                // caught below.
                throw Exception()
            }
        } catch (e: Exception) {
            // When the fragment has no activity, nothing is finished.
            activity?.finish()
        }

    }

}
