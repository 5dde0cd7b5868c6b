/*
 * Shows archived inspections in a vertical list that the user can sort through the options menu.
 * onCreateView injects AppModel and ViewModel, binds the list and empty-state views, and turns on
 * the options menu. Each sort choice passes through sortInspections. That method stores the chosen
 * sort type in the shared ViewModel, then either shows the empty-state text or installs a new
 * adapter built from AppModel's sorted archive.
 */
package com.elvitro.inspection.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.ViewModel
import com.elvitro.inspection.ui.adapter.ArchiveItemRecylerAdapter
import com.elvitro.inspection.ui.adapter.InspectionCombinationSection
import com.elvitro.inspection.ui.callback.InspectionCombinationListener

import java.util.ArrayList

import javax.inject.Inject

class ArchiveFragment : Fragment() {

    @Inject
    lateinit var appModel: AppModel

    @Inject
    lateinit var viewModel: ViewModel

    @BindView(R.id.fragment_archive_list)
    lateinit var archiveItemsRecyclerView: RecyclerView

    @BindView(R.id.archive_tv_emptystate)
    lateinit var archiveEmptyState: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_archive, container, false)

        // Injection fills appModel and viewModel, and binding fills the view fields from the
        // inflated layout, so neither may be used before these calls.
        BaseApplication.getComponent().inject(this)
        ButterKnife.bind(this,view)
        //register option menu
        setHasOptionsMenu(true)
        // False means adapter changes may alter the list's own size.
        archiveItemsRecyclerView.setHasFixedSize(false)
        //set layout
        archiveItemsRecyclerView.layoutManager = LinearLayoutManager(activity)
        return view
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_pti_archive,menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected item is marked checked before dispatch, even ids this fragment does not
        // handle.
        item.isChecked = true
        when (item.itemId) {
            R.id.action_sort_by_date_asc -> {
                sortInspections(AppModel.InspectionSortType.SORT_BY_DATE_ASC)
                return true
            }
            R.id.action_sort_by_date_des -> {
                sortInspections(AppModel.InspectionSortType.SORT_BY_DATE_DES)
                return true
            }
        }
        // Other ids fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    fun sortInspections(sortType: AppModel.InspectionSortType) {
        // The sort type is stored before the view check, so the choice is kept even when the list
        // is not updated.
        viewModel.sortType = sortType
        //check null values
        if (archiveItemsRecyclerView == null)
            return
        // The sorted list is fetched once for this emptiness test and again below to build the
        // adapter.
        if (appModel.getSortedArchivedInspections(sortType).isEmpty()) {
            archiveEmptyState.visibility = View.VISIBLE
        } else {
            archiveEmptyState.visibility = View.GONE
            //fetch all
            val inspections = appModel.getSortedArchivedInspections(sortType)
            // Each inspection gets one section in list order, so three inspections give three
            // sections.
            val sections = ArrayList<InspectionCombinationSection>()
            inspections.forEach {
                sections.add(InspectionCombinationSection(it))
            }
            // The hosting activity must implement InspectionCombinationListener, or this cast
            // throws.
            val listener = activity as InspectionCombinationListener
            // Each sort replaces the adapter instead of updating the existing one.
            archiveItemsRecyclerView.adapter = ArchiveItemRecylerAdapter(sections, inspections,listener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
