/*
 * Shows a form for naming a vehicle, entering its license plate and choosing its type, then
 * reports save or delete to the host activity through VehicleActionListener. One of the three
 * companion factories fills the arguments bundle. onCreate then injects vehicleService and loads
 * vehicle by id, and onCreateView fills the fields from that vehicle. The spinner writes the
 * chosen type straight into vehicle, while name and plate are copied into it only when save is
 * chosen and validation passes. The host must implement the listener, and it is released again in
 * onDetach.
 */
package com.elvitro.inspection.ui.fragment

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.app.Fragment
import android.text.InputFilter
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.VehicleService
import com.elvitro.inspection.model.Vehicle

import java.util.Date

import javax.inject.Inject

class EditVehicleFragment : Fragment() {


    /**
     * Injected in onCreate before the arguments are read, so it is set by the time getVehicleById
     * runs.
     */
    @Inject
    lateinit var vehicleService: VehicleService<*>

    /**
     * Stays -1 unless newInstanceWithPosition supplied it; the fragment only passes it on to
     * onVehicleSaved.
     */
    private var vehicleItemPosition: Int = -1
    private var showConfigOverviewNext: Boolean = false
    /**
     * Assigned only in onCreate when arguments exist. Every companion factory sets arguments; a
     * fragment built another way leaves it unassigned, and the first access throws.
     */
    lateinit var vehicle: Vehicle

    @BindView(R.id.add_vehicle_et_name) lateinit var etVehiclename: EditText
    @BindView(R.id.add_vehicle_et_licenseplate) lateinit var etLicensePlate: EditText
    @BindView(R.id.add_vehicle_til_name) lateinit var nameTextInputLayout: TextInputLayout

    @BindView(R.id.add_vehicle_spinner_type) lateinit var spSelectVehicleType: Spinner
    @BindView(R.id.add_vehicle_tv_type) lateinit var tvVehicleType: TextView

    /**
     * True for newInstanceWithPosition and newInstanceForVehicle; it hides the spinner and shows
     * the type as read-only text instead.
     */
    private var vehicleTypeFixed: Boolean = false
    private var editVehicle: Boolean = false
    private var listener: VehicleActionListener? = null


    /**
     * Returns the typed name, or, when the field is empty, "Vehicle: " followed by today's date in
     * the device's medium date format.
     */
    private val vehicleName: String
        get() {
            val vehicleName = etVehiclename.text.toString()
            if (vehicleName.isEmpty()) {
                val dateFormat = DateFormat.getMediumDateFormat(context)
                val systemTime = System.currentTimeMillis()
                val date = Date(systemTime)
                return "Vehicle: ${dateFormat.format(date)}"
            }
            return vehicleName
        }

    private val licensePlate: String
        get() {
            return etLicensePlate.text.toString()
        }

    /**
     * Sets the required-name error on the input layout and returns false when the name field is
     * empty.
     */
    private fun validateVehicleName(): Boolean {
        return if (etVehiclename.text.toString().isEmpty()) {
            nameTextInputLayout.error = getString(R.string.vehicle_configuration_message_error_vehicle_name_required)
            false
        } else true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because vehicleService is used a few lines below.
        BaseApplication.getComponent().inject(this)

        setHasOptionsMenu(true)

        val args = arguments
        if (args != null) {
            editVehicle = args.getBoolean(KEY_EDIT_VEHICLE, false)
            vehicleItemPosition = args.getInt(KEY_VEHICLE_ITEM_POSITION, -1)
            showConfigOverviewNext = args.getBoolean(KEY_SHOW_CONFIG_OVERVIEW_NEXT, false)
            vehicleTypeFixed = args.getBoolean(KEY_VEHICLE_TYPE_FIXED, false)
            // A missing id reads as -1. The type from the arguments is applied only for a fixed
            // type with a negative id, which is the newInstanceWithPosition case. An edited
            // vehicle keeps its stored type, and the default 1 is the truck code.
            val vehicleId = args.getLong(KEY_VEHICLE_ID, -1)
            vehicle = vehicleService.getVehicleById(vehicleId)
            if (vehicleTypeFixed && vehicleId < 0) {
                vehicle.vehicleType = args.getInt(KEY_VEHICLE_TYPE, 1)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_edit_vehicle, container, false)
        ButterKnife.bind(this, rootView)

        //force all chars uppercase
        etLicensePlate.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        // Only edit mode prefills; for a new vehicle both fields start empty.
        if (editVehicle) {
            // show vehicle data if we edit vehicle
            etVehiclename.setText(vehicle.vehicleName)
            etLicensePlate.setText(vehicle.vehicleLicenseplate)
        }

        // Spinner order is truck, trailer, bus, which differs from the type codes, so the when
        // below maps code to position: code 0 (bus) selects position 2, code 1 (truck) position 0,
        // code 2 (trailer) position 1.
        val availableVehicleTypes = arrayOf(getString(R.string.inspection_configuration_type_truck), getString(R.string.inspection_configuration_type_trailer), getString(R.string.inspection_configuration_type_bus))
        val dropDownAdapter = ArrayAdapter(context, R.layout.resizable_spinner_item, availableVehicleTypes)
        dropDownAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spSelectVehicleType.setAdapter(dropDownAdapter)
        // vehicle types: 0 = bus, 1 = truck, 2 = trailer
        when (vehicle.vehicleType) {
            0 -> {
                spSelectVehicleType.setSelection(2)
                tvVehicleType.text = availableVehicleTypes[2]
            }
            1 -> {
                spSelectVehicleType.setSelection(0)
                tvVehicleType.text = availableVehicleTypes[0]
            }
            2 -> {
                spSelectVehicleType.setSelection(1)
                tvVehicleType.text = availableVehicleTypes[1]
            }
            else -> {
                // Any other code shows truck; if the spinner then reports position 0, the
                // vehicle's type becomes 1.
                spSelectVehicleType.setSelection(0)
                tvVehicleType.text = availableVehicleTypes[0]
            }
        }
        // With a fixed type the spinner is disabled and hidden, and tvVehicleType shows the same
        // label instead, so the user cannot change the type.
        spSelectVehicleType.setEnabled(!vehicleTypeFixed)
        spSelectVehicleType.setVisibility(if (vehicleTypeFixed) View.GONE else View.VISIBLE)
        tvVehicleType.setVisibility(if (vehicleTypeFixed) View.VISIBLE else View.GONE)
        spSelectVehicleType.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            // Inverse of the mapping above: position 0 sets code 1, 1 sets 2, and 2 sets 0, so
            // reporting the current position writes back the same code.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                when (position) {
                    0 -> vehicle.vehicleType = 1
                    1 -> vehicle.vehicleType = 2
                    2 -> vehicle.vehicleType = 0
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        // Called last, once fields, adapter and listener are set up, with the inflater's context
        // and the root view.
        vehicleService.onVehicleViewBound(inflater.context, vehicle, rootView)

        return rootView
    }

    /**
     * Edit mode and create mode inflate different menu resources.
     */
    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (editVehicle) {
            inflater.inflate(R.menu.menu_settings_edit_vehicle, menu)
        } else {
            inflater.inflate(R.menu.menu_settings_create_vehicle, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Delete reports only the vehicle id; removing it is left to the host.
            R.id.action_delete -> {
                if (listener != null) {
                    listener?.onVehicleDeleted(vehicle.id)
                }
                return true
            }
            R.id.action_save -> {
                // Save needs a non-empty name and vehicleService.isSelectable(vehicle). If either
                // fails, nothing is written or reported, yet the item still counts as handled.
                if (validateVehicleName() && vehicleService.isSelectable(vehicle)) {
                    // Name and plate are copied into vehicle only here, after validation, while
                    // the type was already set by the spinner.
                    vehicle.vehicleName = vehicleName
                    vehicle.vehicleLicenseplate = licensePlate
                    if (listener != null) {
                        listener?.onVehicleSaved(vehicle, vehicleItemPosition, showConfigOverviewNext)
                    }
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Interface that defines all actions performed on activity that uses [EditVehicleFragment]
     */
    interface VehicleActionListener {
        fun onVehicleDeleted(vehicleId: Long)
        fun onVehicleSaved(vehicle: Vehicle, position: Int, showConfigOverviewNext: Boolean)
    }

    /**
     * The host activity must implement VehicleActionListener; any other context makes onAttach
     * throw a RuntimeException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is VehicleActionListener) {
            listener = context
        } else {
            throw RuntimeException(context?.toString() + " must implement AddVehicleFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        // Cleared so that menu actions after detaching reach no host; the null checks in
        // onOptionsItemSelected rely on this.
        listener = null
        super.onDetach()
    }

    companion object {

        private val KEY_VEHICLE_NAME = "vehicle_name"
        private val KEY_VEHICLE_LICENSE_PLATE = "vehicle_licenseplate"
        val KEY_VEHICLE_TYPE = "vehicle_type"
        private val KEY_VEHICLE_SSID = "vehicle_ssid"
        private val KEY_VEHICLE_TYPE_FIXED = "vehicle_type_fixed"
        val KEY_VEHICLE_ID = "vehicle_id"
        private val KEY_VEHICLE_ITEM_POSITION = "vehicleItemPosition"
        private val KEY_SHOW_CONFIG_OVERVIEW_NEXT = "showConfigOverviewNext"
        private val KEY_EDIT_VEHICLE = "editVehicle"

        /**
         * @return a new instance of [EditVehicleFragment]
         */
        fun newInstance(): EditVehicleFragment {
            // No id or position is stored, so onCreate looks up -1, the type stays selectable and
            // the position passed on save is -1.
            val args = Bundle()

            args.putBoolean(KEY_VEHICLE_TYPE_FIXED, false)
            args.putBoolean(KEY_EDIT_VEHICLE, false)

            val fragment = EditVehicleFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * @return a new instance of [EditVehicleFragment]
         */
        fun newInstanceWithPosition(vehicleType: Int, itemPosition: Int, showConfigOverviewNext: Boolean): EditVehicleFragment {
            val args = Bundle()

            // Fixes the given type code on the new vehicle and carries the list position and
            // overview flag through to onVehicleSaved.
            args.putBoolean(KEY_VEHICLE_TYPE_FIXED, true)
            args.putBoolean(KEY_EDIT_VEHICLE, false)
            args.putInt(KEY_VEHICLE_TYPE, vehicleType)
            args.putInt(KEY_VEHICLE_ITEM_POSITION, itemPosition)
            args.putBoolean(KEY_SHOW_CONFIG_OVERVIEW_NEXT, showConfigOverviewNext)

            val fragment = EditVehicleFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * @return a new instance of [EditVehicleFragment] for editing a [Vehicle]
         * to create a new Vehicle use [EditVehicleFragment.newInstance]
         */
        fun newInstanceForVehicle(vehicleId: Long): EditVehicleFragment {
            val args = Bundle()

            // Edit mode with a fixed type: the stored vehicle's name and plate are prefilled and
            // its type is shown read-only.
            args.putBoolean(KEY_VEHICLE_TYPE_FIXED, true)
            args.putBoolean(KEY_EDIT_VEHICLE, true)
            args.putLong(KEY_VEHICLE_ID, vehicleId)

            val fragment = EditVehicleFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
