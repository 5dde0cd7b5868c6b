/*
 * Shows the signed-in user's vehicles in a pull-to-refresh list, optionally filtered to one
 * vehicle type, and passes item and add-button clicks to the host activity. Fragment arguments set
 * the type filter and two values that are passed through unchanged to the host on every click. The
 * list is rebuilt from the local vehicle service on resume, after a pull-to-refresh completes, and
 * whenever the database observer reports a model change while the fragment is resumed. A footer
 * shows when the vehicles were last updated, read from the app preferences.
 */
package com.elvitro.inspection.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.raizlabs.android.dbflow.runtime.FlowContentObserver
import com.raizlabs.android.dbflow.sql.language.SQLOperator
import com.raizlabs.android.dbflow.structure.BaseModel
import com.elvitro.inspection.AppPreferences
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.data.InspectionDataSource
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.Vehicle
import com.elvitro.inspection.ui.adapter.VehicleArrayAdapter
import com.elvitro.inspection.ui.callback.VehicleSelectionListener
import com.elvitro.inspection.util.DimensionUtils
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

/**
 * The host activity must implement VehicleSelectionListener; onAttach throws otherwise, and clicks
 * are dropped after onDetach clears the handler.
 */
class VehicleListFragment : Fragment(), AdapterView.OnItemClickListener {

    @BindView(R.id.vehicle_list_footer)
    lateinit var footerTextView: TextView

    @BindView(R.id.settings_vehicles_refresh_layout)
    lateinit var vehiclesRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.settings_vehicles_list)
    lateinit var vehicleListView: ListView

    @BindView(R.id.vehicle_list_empty_state)
    lateinit var tvEmptyStateHint : TextView

    @Inject
    lateinit var appModel: AppModel

    @Inject
    lateinit var vehicleService: VehicleService<*>

    @Inject
    lateinit var backendService: InspectionDataSource

    @Inject
    lateinit var inspectionAppPreferences: AppPreferences

    /**
     * Registered for content changes in onResume and unregistered in onPause, so reloads from
     * database changes happen only while the fragment is resumed.
     */
    lateinit var observer: FlowContentObserver
    private lateinit var vehicleModelChangeListener: FlowContentObserver.OnModelStateChangedListener

    private var unbinder: Unbinder? = null
    private var interactionHandler: VehicleSelectionListener? = null
    private var vehicleAdapter: VehicleArrayAdapter? = null
    /**
     * The default of 1 never takes effect, because onCreate always overwrites it. A negative value
     * means no type filter.
     */
    private var vehicleType: Int = 1
    private var vehicleItemPosition: Int = -1
    private var showConfigOverviewNext: Boolean = false
    private var refreshJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.getComponent().inject(this)
        val arguments = this.arguments
        if (arguments == null) {
            vehicleType = -1
            vehicleItemPosition = -1
            showConfigOverviewNext = false
        } else {
            // Missing keys fall back to -1 and false, the same values used when there are no
            // arguments at all.
            vehicleType = arguments.getInt(vehicleTypeKey, -1)
            vehicleItemPosition = arguments.getInt(vehicleItemPositionKey, -1)
            showConfigOverviewNext = arguments.getBoolean(showConfigOverviewNextKey, false)
        }

        observer = FlowContentObserver("com.elvitro.inspection.dbflow")
        // Observer callbacks may arrive off the main thread, so the reload is posted to the UI
        // thread because it touches views. If the fragment is no longer attached, activity is null
        // and the change is ignored.
        vehicleModelChangeListener = object : FlowContentObserver.OnModelStateChangedListener {
            override fun onModelStateChanged(tableChanged: Class<*>?, action: BaseModel.Action?, p: Array<SQLOperator>) {
                activity?.runOnUiThread {
                    loadVehicles()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_vehicle_list, container, false)
        unbinder = ButterKnife.bind(this, view)

        //set up listview divider
        val divider = ContextCompat.getDrawable(inflater.context, R.drawable.listitem_divider)
        vehicleListView.setDivider(divider)

        vehicleListView.setOnItemClickListener(this)

        //adding list header
        val headerInflater = LayoutInflater.from(context)
        // The list view is passed as the parent only so the header's layout params are resolved;
        // attachToRoot is false because addHeaderView attaches it below.
        val headerView = headerInflater.inflate(R.layout.view_item_vehicle_header, vehicleListView, false)
        val headerTextView = headerView.findViewById<TextView>(R.id.tv_listheader_title)
        setHeaderTitle(headerTextView)
        // Passing false makes the header non-selectable, so it never reaches onItemClick. It still
        // occupies list position 0, which shifts every vehicle row by one.
        vehicleListView.addHeaderView(headerView, null, false)

        vehiclesRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(inflater.context, R.color.blue_1)
        )

        vehiclesRefreshLayout.setOnRefreshListener {
            // The refresh runs as a coroutine on the UI dispatcher. refreshVehicles runs in async off
            // the UI thread, and the list reloads only after it has finished.
            refreshJob = GlobalScope.launch(Dispatchers.Main) {
                try {
                    GlobalScope.async(Dispatchers.Default) { backendService.refreshVehicles() }.await()
                    loadVehicles()
                } catch (e: BackendException) {
                    //not much to do
                }
                // This is reached after both a successful refresh and a swallowed
                // BackendException, so the spinner stops in either case. A cancelled job skips it,
                // because the cancellation is not a BackendException.
                vehiclesRefreshLayout.isRefreshing = false
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tutorial
        MaterialShowcaseView.Builder(activity)
                .setTarget(view.findViewById(R.id.settings_bt_add_vehicle))
                .setContentText(R.string.vehicle_configuration_tutorial_add_vehicle_content)
                .setDismissText(R.string.global_ok)
                .singleUse("add_vehicle")
                .setShapePadding(DimensionUtils.dpToPx(context, 16))
                .setDismissOnTouch(true)
                .withRectangleShape()
                .setDelay(500)
                .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This releases the ButterKnife bindings because the view goes away while the fragment
        // instance may live on; a refresh still running stops waiting for them, its load goes on.
        refreshJob?.cancel()
        unbinder?.unbind()
    }

    override fun onResume() {
        super.onResume()
        loadVehicles()
        // Vehicles are reloaded before listening resumes, which picks up any changes made while
        // the fragment was paused.
        vehicleService.registerObserver(observer, requireContext())
        observer.addModelChangeListener(vehicleModelChangeListener)
    }

    override fun onPause() {
        super.onPause()
        observer.removeModelChangeListener(vehicleModelChangeListener)
        observer.unregisterForContentChanges(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VehicleSelectionListener) {
            interactionHandler = context
        } else {
            throw RuntimeException("$context must implement VehicleSettingsInteractionHandler")
        }
    }

    override fun onDetach() {
        super.onDetach()
        interactionHandler = null
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The id is used instead of position because the header shifts positions by one. For
        // example, the first vehicle is list position 1, but the header-wrapping adapter reports
        // the id VehicleArrayAdapter gives its index 0. If no list has been loaded yet, the
        // vehicle is null.
        val vehicle = vehicleAdapter?.getItem(id.toInt())
        // The stored item position and overview flag are handed back to the host exactly as they
        // were received in the arguments.
        interactionHandler?.onVehicleSelected(vehicle, vehicleItemPosition, showConfigOverviewNext)
    }

    @OnClick(R.id.settings_bt_add_vehicle)
    fun onAddVehicleButtonClicked() {
        // The type filter is forwarded as stored, so with no arguments the host receives -1.
        interactionHandler?.onAddVehicle(vehicleType, vehicleItemPosition, showConfigOverviewNext)
    }

    private fun setHeaderTitle(headerTextView: TextView) {
        // 0 = bus, 1 = truck, 2 = trailer, anything else = all vehicle types
        when (vehicleType) {
            0 -> headerTextView.setText(R.string.vehicle_configuration_hint_selectiontype_bus)
            1 -> headerTextView.setText(R.string.vehicle_configuration_headline_hint_selectiontype_truck)
            2 -> headerTextView.setText(R.string.vehicle_configuration_headline_hint_selectiontype_trailer)
            else -> headerTextView.setText(R.string.vehicle_configuration_headline_hint_selectiontype_all)
        }
    }

    private fun loadVehicles() {

        val session = appModel.userSession
        if (session != null) {

            // A type of 0 or higher selects vehicles of that type only. Any negative value, such
            // as the -1 used when no arguments were given, lists all of the user's vehicles. The
            // false flag is passed in both branches.
            val vehicles: List<Vehicle?> = if (vehicleType >= 0) {
                vehicleService.getVehiclesByType(session.userId, vehicleType, false)
            } else {
                vehicleService.getVehiclesByUser(session.userId, false)
            }
            // A new adapter replaces the old one on every load, so onItemClick always resolves
            // against the most recently loaded list.
            vehicleAdapter = VehicleArrayAdapter(context, vehicles.toTypedArray())

            vehicleListView.adapter = vehicleAdapter
            // The hint is shown only when the loaded list is empty. With no user session, this
            // whole block is skipped, so the previous list, hint and footer stay unchanged.
            setEmptyStateVisible(vehicleAdapter?.count == 0)
            updateFooterTimestamp()
        }
    }

    private fun setEmptyStateVisible(emptyStateVisible : Boolean){
        if(emptyStateVisible){
            tvEmptyStateHint.visibility = View.VISIBLE
        }else{
            tvEmptyStateHint.visibility = View.GONE
        }
    }

    private fun updateFooterTimestamp() {
        // The timestamp uses a medium-length date and a short time in the device's current locale.
        val formatter = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
        val formattedDate = formatter.format(inspectionAppPreferences.vehiclesLastUpdate)
        footerTextView.text = getString(R.string.inspection_prepare_footer_template_updated, formattedDate)
    }

    companion object {
        private val vehicleTypeKey = "vehicleType"
        private val vehicleItemPositionKey = "vehicleItemPosition"
        private val showConfigOverviewNextKey = "showConfigOverviewNext"

        /**
         * Sets no arguments, so onCreate takes the null branch: all vehicle types, item position
         * -1, and no overview next.
         */
        fun newInstance(): VehicleListFragment {
            return VehicleListFragment()
        }

        /**
         * The values are stored under the companion keys, where onCreate reads them back, so they
         * are restored when the system recreates the fragment.
         */
        fun newInstance(vehicleType: Int, vehicleItemPosition: Int, showConfigOverviewNext: Boolean): VehicleListFragment {
            val vehicleListFragment = VehicleListFragment()
            val bundle = Bundle()

            bundle.putInt(vehicleTypeKey, vehicleType)
            bundle.putInt(vehicleItemPositionKey, vehicleItemPosition)
            bundle.putBoolean(showConfigOverviewNextKey, showConfigOverviewNext)

            vehicleListFragment.arguments = bundle
            return vehicleListFragment
        }
    }

}
