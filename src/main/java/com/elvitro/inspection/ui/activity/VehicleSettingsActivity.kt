/*
 * Runs the vehicle settings screen: it shows a vehicle list fragment and stacks an edit fragment
 * on top of it to add or edit the user's own vehicles, which are then saved or deleted through
 * DBFlow queries. A back stack listener switches the toolbar between drawer mode and cancel mode,
 * and the navigation click either pops the edit fragment or opens the drawer. Before a delete, the
 * code checks the current inspection combination for the vehicle. If inspection configurations
 * still reference the vehicle, a confirmation dialog deletes them along with it. userSession must
 * be assigned in onCreate before onVehicleSaved runs.
 */
package com.elvitro.inspection.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.widget.Toast
import butterknife.ButterKnife
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.model.InspectionConfiguration
import com.elvitro.inspection.model.UserSession
import com.elvitro.inspection.model.Vehicle
import com.elvitro.inspection.model.Vehicle_Table
import com.elvitro.inspection.ui.callback.VehicleSelectionListener
import com.elvitro.inspection.ui.fragment.EditVehicleFragment
import com.elvitro.inspection.ui.fragment.VehicleListFragment
import kotlin.properties.Delegates

class VehicleSettingsActivity : BaseActivity(), VehicleSelectionListener, EditVehicleFragment.VehicleActionListener {

    override fun getLayoutResId(): Int {
        return R.layout.activity_settings
    }

    override fun shouldShowTitle(): Boolean {
        return true
    }

    override fun shouldShowHomeButton(): Boolean {
        return false
    }

    override fun getTitleText(): String {
        return getString(R.string.vehicle_configuration_title_settings)
    }

    /**
     * Assigned only in onCreate when appModel has a session; Delegates.notNull throws
     * IllegalStateException if it is read before assignment.
     */
    var userSession: UserSession by Delegates.notNull()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        BaseApplication.getComponent().inject(this)

        // Returns before any listener or fragment is set up, so a redirected activity has no
        // content.
        if (shouldRedirectToLogin()) return

        val session = appModel.userSession
        if (session != null) {
            userSession = session
            // With an edit fragment on the stack the drawer is locked closed and a cancel icon is
            // shown; with only the list left, the drawer unlocks and the drawer icon returns.
            supportFragmentManager.addOnBackStackChangedListener {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    drawer.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_cancel)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                } else {
                    drawer.setDrawerLockMode(android.support.v4.widget.DrawerLayout.LOCK_MODE_UNLOCKED)
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_nav_drawer)
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                }
            }

            // The same icon cancels editing or opens the drawer, depending on whether anything is
            // on the back stack.
            toolbar.setNavigationOnClickListener {
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    drawer.openDrawer(Gravity.START, true)
                }
            }

            // The list is placed with replace and not added to the back stack, so popping always
            // stops at the list.
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container_fragment_settings, VehicleListFragment.newInstance())
                    .commit()
        }
    }

    /**
     * The arguments are ignored; an empty editor is added over the list and pushed as "edit", so
     * cancel pops back to the list.
     */
    override fun onAddVehicle(previousPosition: Int, position: Int, checked: Boolean) {
        supportFragmentManager.beginTransaction()
                .add(R.id.container_fragment_settings, EditVehicleFragment.newInstance())
                .addToBackStack("edit")
                .commit()
    }

    override fun onVehicleSelected(vehicle: Vehicle, position: Int, checked: Boolean) {
        // Vehicles with isOwn false cannot be edited; only a toast is shown.
        if (!vehicle.isOwn) {
            Toast.makeText(this, R.string.vehicle_configuration_error_fleet_vehicle, Toast.LENGTH_LONG).show()
        } else {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_fragment_settings, EditVehicleFragment.newInstanceForVehicle(vehicle.id))
                    .addToBackStack("edit")
                    .commit()
        }
    }

    override fun onVehicleSaved(vehicle: Vehicle, position: Int, checked: Boolean) {
        hideKeyboard()
        // The editor is popped before the vehicle is stamped with the session user id and saved.
        supportFragmentManager.popBackStack()
        vehicle.userId = userSession.userId
        vehicle.save()
    }

    override fun onVehicleDeleted(vehicleId: Long) {
        hideKeyboard()

        // Non-positive ids stop here after the keyboard is hidden, so the editor stays open.
        if (vehicleId <= 0) return

        if (isVehicleInCurrentInspection(vehicleId)) {
            // A vehicle used by the running inspection is never deleted; only a warning is shown.
            showWarningSnackbar(R.string.vehicle_configuration_message_error_vehicle_deletion_not_possible)
        } else {
            // If no row has this id, the method returns and the editor stays open.
            val vehicleToDelete: Vehicle = SQLite.select()
                    .from(Vehicle::class.java)
                    .where(Vehicle_Table._id.eq(vehicleId))
                    .querySingle() ?: return

            val allConfigs = SQLite.select()
                    .from(InspectionConfiguration::class.java)
                    .queryList()

            // Configurations that still reference the vehicle
            val configsWithVehicles = ArrayList<InspectionConfiguration>()
            // One entry is added per matching item, so a configuration with two items for this
            // vehicle is listed twice.
            for (config in allConfigs) {
                for (item in config.configItems) {
                    if (item.vehicleId == vehicleId) {
                        configsWithVehicles.add(config)
                    }
                }
            }

            // With no references the vehicle is deleted at once and the editor closes, with no
            // dialog.
            if (configsWithVehicles.isEmpty()) {
                vehicleToDelete.delete()
                supportFragmentManager.popBackStack()
            } else {
                confirmDeleteVehicle(configsWithVehicles, vehicleToDelete)
            }
        }
    }

    private fun isVehicleInCurrentInspection(vehicleId: Long): Boolean {
        // Yields false when there is no combination or its inspectionList is null.
        return appModel.currentInspectionCombination != null
                && appModel.currentInspectionCombination?.inspectionList?.any { it.vehicleId == vehicleId } ?: false
    }

    /**
     * Confirming deletes every listed configuration, then the vehicle, then pops the editor;
     * cancel only dismisses the dialog, so the editor stays open.
     */
    private fun confirmDeleteVehicle(configsWithVehicles: List<InspectionConfiguration>, vehicleToDelete: Vehicle) {
        AlertDialog.Builder(this)
                .setTitle(R.string.vehicle_configuration_warning_dialog_title)
                .setIcon(R.drawable.ic_delete)
                .setMessage(R.string.vehicle_configuration_error_vehicle_deletion_used_in_config)
                .setPositiveButton(R.string.global_delete) { dialogInterface, i ->
                    for (config in configsWithVehicles) {
                        config.delete()
                    }
                    vehicleToDelete.delete()
                    supportFragmentManager.popBackStack()
                }
                .setNegativeButton(R.string.global_cancel, DismissListener)
                .create()
                .show()
    }

    /**
     * Holds no state, so one shared object serves as the negative button handler.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            dialogInterface.dismiss()
        }
    }
}
