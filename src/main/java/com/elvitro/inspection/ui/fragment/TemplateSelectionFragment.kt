/*
 * Shows a pull-to-refresh list of the templates that the app model offers for one template scope,
 * with a footer giving the time of the last template update. A caller builds the fragment with
 * newInstance, which stores position, the next-screen flag and the scope as arguments. onCreate
 * injects the dependencies and reads those arguments back, and onCreateView binds the views and
 * builds the adapter from them. A swipe refreshes categories and then templates from the backend,
 * and rebuilds the adapter and footer. onDestroyView cancels any pending refresh coroutine.
 */
package com.elvitro.inspection.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.elvitro.inspection.AppPreferences
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.data.InspectionDataSource
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.Template
import com.elvitro.inspection.ui.adapter.TemplateRecyclerAdapter
import com.elvitro.inspection.ui.callback.TemplateSelectionListener
import com.elvitro.inspection.ui.decoration.ListDividerDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class TemplateSelectionFragment : Fragment() {

    @Inject
    internal lateinit var appModel: AppModel

    @Inject
    lateinit var inspectionAppPreferences: AppPreferences

    @Inject
    lateinit var backendService: InspectionDataSource

    @BindView(R.id.pti_list)
    internal lateinit var ptiListRecyclerView: RecyclerView

    @BindView(R.id.pti_refresh_layout)
    internal lateinit var ptiRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.template_selection_footer)
    internal lateinit var footerTextView: TextView

    private var position: Int = 0
    private var showConfigOverviewNext: Boolean = false
    private lateinit var templateScope: Template.Scope
    private var refreshJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onCreateView reads appModel,
        // inspectionAppPreferences and backendService.
        BaseApplication.getComponent().inject(this)
        val args = arguments
        // If the fragment has no arguments, templateScope stays uninitialized and its first read
        // in onCreateView throws, so instances should come from newInstance.
        if (args != null) {
            position = args.getInt(positionKey, 0)
            showConfigOverviewNext = args.getBoolean(showConfigOverviewNextKey, false)
            // The value is stored with putSerializable in newInstance, so it is cast back to
            // Template.Scope here.
            templateScope = args.getSerializable(templateScopeKey) as Template.Scope
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_template_selection, container, false)
        // The @BindView fields are lateinit and only get their values from this call, so no view
        // may be touched before it.
        ButterKnife.bind(this, rootView)
        val divider = ContextCompat.getDrawable(inflater.context, R.drawable.listitem_divider)
        ptiListRecyclerView.addItemDecoration(ListDividerDecoration(divider, true))
        // Tells the RecyclerView that changes to its items do not change its own size.
        ptiListRecyclerView.setHasFixedSize(true)
        ptiListRecyclerView.layoutManager = LinearLayoutManager(activity)
        ptiListRecyclerView.let {
            // The adapter needs the hosting activity to implement TemplateSelectionListener,
            // otherwise the cast throws.
            it.adapter =
                TemplateRecyclerAdapter(appModel.getAvailableTemplates(templateScope),
                    activity as TemplateSelectionListener, position, showConfigOverviewNext)
        }
        // On first display the footer shows the stored last-update time, before any refresh has
        // run.
        updateFooterText()
        // Setup refresh listener which triggers new data loading
        ptiRefreshLayout.setColorSchemeColors(ContextCompat.getColor(inflater.context, R.color.blue_1))
        ptiRefreshLayout.setOnRefreshListener {

            // The coroutine is cancelled in onDestroyView, so it never resumes to touch views and
            // an activity that are no longer attached; the sync itself runs on.
            refreshJob = GlobalScope.launch(Dispatchers.Main) {
                try {
                    // The category and template refreshes run off the UI thread; only the awaited
                    // result returns here.
                    GlobalScope.async(Dispatchers.Default) {
                        // These two calls run one after the other in the same coroutine, so
                        // templates are refreshed only after categories finish without throwing.
                        backendService.refreshCategories()
                        backendService.refreshTemplates()
                    }.await()
                    // A new adapter is built from appModel instead of changing the old one, so the
                    // list shows whatever the refresh left in the model, with the same position
                    // and flag as before.
                    ptiListRecyclerView.let {
                        it.adapter =
                            TemplateRecyclerAdapter(appModel.getAvailableTemplates(templateScope),
                                activity as TemplateSelectionListener, position, showConfigOverviewNext)
                    }
                    ptiRefreshLayout.isRefreshing = false

                    updateFooterText()
                } catch (e: BackendException) {
                    ptiRefreshLayout.isRefreshing = false
                }
            }
        }
        return rootView
    }

    private fun updateFooterText() {
        // Formats the date in MEDIUM style and the time in SHORT style, using the device's default
        // locale.
        val formatter =
            SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
                SimpleDateFormat.SHORT,
                Locale.getDefault())
        val date = formatter.format(inspectionAppPreferences.templateLastUpdate)
        footerTextView.text =
            getString(R.string.inspection_prepare_footer_template_updated, date)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // refreshJob is null until the first swipe, and only the most recently launched job is
        // held here.
        refreshJob?.cancel()
    }

    companion object {
        /**
         * newInstance and onCreate both use these keys, so a renamed key must change in both
         * places at once.
         */
        private val positionKey = "item_position"
        private val showConfigOverviewNextKey = "showConfigOverviewNext"
        private val templateScopeKey = "template_scope"

        fun newInstance(position: Int, showConfigOverviewNext: Boolean,
                        templateScope: Template.Scope): TemplateSelectionFragment {
            val f = TemplateSelectionFragment()
            // Supply position input as an argument.
            val args = Bundle()
            args.putInt(positionKey, position)
            args.putBoolean(showConfigOverviewNextKey, showConfigOverviewNext)
            args.putSerializable(templateScopeKey, templateScope)
            f.arguments = args
            return f
        }
    }
}
