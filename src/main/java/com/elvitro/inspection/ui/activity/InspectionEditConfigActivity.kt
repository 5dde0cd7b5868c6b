/*
 * Runs the create-or-edit flow for a saved inspection configuration by stacking fragments in one
 * container: a setup step or an overview of an existing config, then vehicle lists, template
 * selection and a create-vehicle screen. The fragments report back through the listener callbacks,
 * which change the shared inspectionConfiguration field and push the next fragment onto the back
 * stack. On pause a valid config is saved, and then only the five most recently used configs of
 * the user are kept. startInspection hands the config to the app model, stamps its last-used time,
 * saves it and navigates onward.
 */
package com.elvitro.inspection.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.raizlabs.android.dbflow.sql.language.OperatorGroup
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.NavigationHandler
import com.elvitro.inspection.model.InspectionConfiguration
import com.elvitro.inspection.model.InspectionConfigurationItem
import com.elvitro.inspection.model.InspectionConfiguration_Table
import com.elvitro.inspection.model.InspectionType
import com.elvitro.inspection.model.Template
import com.elvitro.inspection.model.Vehicle
import com.elvitro.inspection.ui.callback.TemplateSelectionListener
import com.elvitro.inspection.ui.callback.VehicleSelectionListener
import com.elvitro.inspection.ui.fragment.ConfigOverviewFragment
import com.elvitro.inspection.ui.fragment.ConfigSetupFragment
import com.elvitro.inspection.ui.fragment.EditVehicleFragment
import com.elvitro.inspection.ui.fragment.TemplateSelectionFragment
import com.elvitro.inspection.ui.fragment.VehicleListFragment
import java.util.Calendar
import javax.inject.Inject

class InspectionEditConfigActivity: BaseActivity(),
        TemplateSelectionListener,
        VehicleSelectionListener,
        EditVehicleFragment.VehicleActionListener,
        ConfigOverviewFragment.OnConfigOverviewInteractionListener {

    companion object {
        private const val logTag = "InspectionEditConfigAct"
        /**
         * Back-stack entry name that marks the create-vehicle screen; the back-stack listener and
         * the home button both compare the top entry's name against it.
         */
        private val createVehicleTag = "createVehicle"
        /**
         * Intent extra holding the Long id of a config to edit; its presence switches onCreate
         * from creating a config to editing one.
         */
        val inspectionConfigExtraKey = "InspectionConfig"
    }

    /**
     * Used by startInspection to find the next screen to open.
     */
    @Inject
    lateinit var inspectionService: NavigationHandler

    /**
     * Stays unassigned when the user-session branch in onCreate is skipped, or an existing config
     * id finds no row; onPause then saves nothing.
     */
    private lateinit var inspectionConfiguration: InspectionConfiguration

    override fun getLayoutResId(): Int = R.layout.activity_edit_config

    override fun shouldShowTitle() = true

    override fun shouldShowHomeButton() = true

    override fun isDrawerEnabled() = false

    override fun getTitleText(): String = getString(R.string.inspection_prepare_activity_title_prepare_inspection)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.getComponent().inject(this)
        // Nothing below runs when the base class asks for a login redirect, so no fragment is
        // added.
        if (shouldRedirectToLogin()) return
        // All setup needs the session's user id, so without a session the activity shows no
        // fragment.
        appModel.userSession?.also { userSession ->
            supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {

                override fun onBackStackChanged() {
                    // The home icon becomes a cancel icon only while at least two entries exist
                    // and the top one is the create-vehicle screen; every other back-stack change
                    // restores the up arrow.
                    if (supportFragmentManager.backStackEntryCount > 1
                            && createVehicleTag == supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name) {
                        // we are in create vehicle
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_action_cancel)
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    } else {
                        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_up)
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    }
                }
            })

            // should we edit a config ?
            if (intent.hasExtra(inspectionConfigExtraKey)) {
                // A value of 0 or below, including the -1 default, ends in the toast and finish
                // below.
                val configId = intent.getLongExtra(inspectionConfigExtraKey, -1)
                if (configId > 0) {
                    // Filters on the session's user as well as the id, so a config owned by
                    // another user is not found.
                    val cfgCondition = OperatorGroup.clause().and(InspectionConfiguration_Table.id.eq(configId)).and(InspectionConfiguration_Table.userId.eq(userSession.userId))
                    val configuration = SQLite.select()
                            .from(InspectionConfiguration::class.java)
                            .where(cfgCondition)
                            .querySingle()
                    if (configuration != null) {
                        inspectionConfiguration = configuration
                        // Editing starts from the overview, added without a back-stack entry so it
                        // stays as the base screen.
                        supportFragmentManager.beginTransaction()
                                .add(R.id.container_fragment_config_edit, ConfigOverviewFragment.newInstance(configuration))
                                .commit()
                    }
                } else {
                    Toast.makeText(this, "inspection config not found", Toast.LENGTH_SHORT).show()
                    finish()
                }
            } else {    // create a new config
                // A new config starts with only user and agency set; activeAgency must be non-null
                // here or the !! throws.
                inspectionConfiguration = InspectionConfiguration().apply {
                    userId = userSession.userId
                    agencyId = userSession.activeAgency!!.id
                }

                // The setup fragment forms the base screen and gets no back-stack entry.
                supportFragmentManager.beginTransaction()
                        .add(R.id.container_fragment_config_edit, ConfigSetupFragment.newInstance())
                        .commit()
            }
        }
    }

    override fun onPause() {
        // isInitialized covers the cases where onCreate never assigned the config; a config
        // failing isConfigValid is neither saved nor trimmed.
        if (::inspectionConfiguration.isInitialized && inspectionConfiguration.isConfigValid) {
            inspectionConfiguration.save()
            // Trimming runs after the save, so the config just saved is part of the count.
            trimSavedConfigurations()
        }
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home on the create-vehicle screen acts as cancel and pops only that entry; in all
            // other cases the base class handles the item.
            if (supportFragmentManager.backStackEntryCount > 1
                    && createVehicleTag == supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name) {
                supportFragmentManager.popBackStack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pushed under createVehicleTag, which makes the back-stack listener switch the home icon to
     * cancel.
     */
    override fun onAddVehicle(vehicleType: Int, position: Int, overviewNext: Boolean) {
        supportFragmentManager.beginTransaction()
                .add(R.id.container_fragment_config_edit, EditVehicleFragment.newInstanceWithPosition(vehicleType, position, overviewNext))
                .addToBackStack(createVehicleTag)
                .commit()
    }

    /**
     * The create-vehicle entry is popped first, so the up arrow returns; the vehicle is stamped
     * with the session's user id and is saved only when a session exists.
     */
    override fun onVehicleSaved(vehicle: Vehicle, vehicleNumber: Int, done: Boolean) {
        hideKeyboard()
        supportFragmentManager.popBackStack()

        appModel.userSession?.let { userSession ->
            vehicle.userId = userSession.userId
            vehicle.save()
        }
    }

    override fun onVehicleSelected(vehicle: Vehicle, inspectionPosition: Int, done: Boolean) {

        inspectionConfiguration.save()

        // add or modify selected a vehicle
        if (inspectionPosition < 0 || inspectionPosition >= inspectionConfiguration.configItems.size) {
            // A position outside the current list, such as -1 or the list size, appends a new
            // item; e.g. with one item, position 1 adds a second.
            val configItem = InspectionConfigurationItem().apply {
                vehicleId = vehicle.id
                vehicleType = vehicle.vehicleType
                associateConfig(inspectionConfiguration)
            }
            inspectionConfiguration.addConfigItem(configItem)
        } else {
            // An in-range position keeps the existing item, including its templateId, and only
            // swaps its vehicle.
            val configItem = inspectionConfiguration.configItems[inspectionPosition]
            configItem.vehicleId = vehicle.id
            configItem.vehicleType = vehicle.vehicleType
            configItem.associateConfig(inspectionConfiguration)
        }

        if (done) {
            // done closes the flow and hands the edited result code back to the caller.
            setResult(InspectionStartupActivity.getResultEditedCode())
            finish()
        } else {
            // show template selection for selected inspection
            val hasMoreVehicles = (inspectionConfiguration.configItems.size < inspectionConfiguration.inspectionType.getVehicleCount())
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_fragment_config_edit,
                            TemplateSelectionFragment.newInstance(inspectionPosition,
                                    !hasMoreVehicles,
                                    inspectionConfiguration.configItems[inspectionPosition].templateScopeForVehicleType))
                    .addToBackStack(null)
                    .commit()
        }
    }

    override fun onTemplateSelected(template: Template, inspectionPosition: Int, done: Boolean) {
        // set selected template
        val configItem = inspectionConfiguration.configItems[inspectionPosition]
        configItem.templateId = template.id

        // done ends the flow with the edited result; otherwise only TRUCK_AND_TRAILER continues,
        // to the trailer list at inspectionPosition + 1, while other types push nothing.
        if (done) {
            setResult(InspectionStartupActivity.getResultEditedCode())
            finish()
        } else {
            // if there are more steps show vehicle selection
            if (inspectionConfiguration.inspectionType == InspectionType.TRUCK_AND_TRAILER) {
                // vehicle type 2 = trailer
                supportFragmentManager.beginTransaction()
                        .add(R.id.container_fragment_config_edit,
                                VehicleListFragment.newInstance(2, inspectionPosition + 1, false))
                        .addToBackStack(null)
                        .commit()
            }
        }
    }

    /**
     * Overview callback: reopens the vehicle list for that item with the item's own vehicle type,
     * passing true where the setup flow passes false.
     */
    override fun onConfigItemEdit(position: Int) {
        val configItem = inspectionConfiguration.configItems[position]
        supportFragmentManager.beginTransaction()
                .add(R.id.container_fragment_config_edit, VehicleListFragment.newInstance(configItem.vehicleType, position, true))
                .addToBackStack(null)
                .commit()
    }

    /**
     * Passes true as the second argument, the same value onVehicleSelected passes once no more
     * vehicles are needed.
     */
    override fun onConfigItemTemplateEdit(position: Int) {
        supportFragmentManager.beginTransaction()
                .add(R.id.container_fragment_config_edit,
                        TemplateSelectionFragment.newInstance(position,
                                true,
                                inspectionConfiguration.configItems[position].templateScopeForVehicleType))
                .addToBackStack(null)
                .commit()
    }

    /**
     * Maps the four type buttons to an InspectionType; any other view id returns without changing
     * the type or pushing a step.
     */
    fun selectedConfigType(view: View) {
        when(view.id) {
            R.id.bt_select_truck -> inspectionConfiguration.inspectionType = InspectionType.TRUCK
            R.id.bt_select_trailer -> inspectionConfiguration.inspectionType = InspectionType.TRAILER
            R.id.bt_select_bus -> inspectionConfiguration.inspectionType = InspectionType.BUS
            R.id.bt_select_truck_trailer -> inspectionConfiguration.inspectionType = InspectionType.TRUCK_AND_TRAILER
            else -> return
        }

        // update the UI
        showConfigStep()
    }

    fun startInspection(view: View) {
        // The app model builds the current inspection from the config before the config is stamped
        // and saved.
        appModel.createCurrentInspectionCombination(inspectionConfiguration)

        // persist the config
        inspectionConfiguration.lastTimeUsed = Calendar.getInstance().time
        inspectionConfiguration.save()

        inspectionService.openOverview(this, object : NavigationHandler.NavigationCallback {
            // Each startInspection call creates a fresh callback, so this flag only covers
            // repeated onNavigated calls on the same one.
            private var navigated = false;

            override fun onNavigated(success: Boolean, targetActivity: Class<*>) {
                // prevent double start of activity
                if (navigated) return;

                // start main activity
                val intent = Intent(this@InspectionEditConfigActivity, targetActivity)
                // set archive flag only for resumed inspections
                viewModel.isInArchiveMode = false

                // finish() takes this editor off the back stack, so going back from the target
                // does not return here.
                startActivity(intent)
                finish()

                navigated = true
            }

        })
    }

    override fun onVehicleDeleted(vehicleId: Long) {
    }

    // vehicle types: 0 = bus, 1 = truck, 2 = trailer
    private fun showConfigStep() {
        // Single-vehicle types open their vehicle list at position 0; truck-and-trailer opens the
        // truck list (1) when there are no items, else the trailer list (2) at position 1.
        if (inspectionConfiguration.inspectionType == InspectionType.BUS) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_fragment_config_edit, VehicleListFragment.newInstance(0, 0, false))
                    .addToBackStack(null)
                    .commit()
        } else if (inspectionConfiguration.inspectionType == InspectionType.TRUCK) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_fragment_config_edit, VehicleListFragment.newInstance(1, 0, false))
                    .addToBackStack(null)
                    .commit()
        } else if (inspectionConfiguration.inspectionType == InspectionType.TRAILER) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container_fragment_config_edit, VehicleListFragment.newInstance(2, 0, false))
                    .addToBackStack(null)
                    .commit()
        } else if (inspectionConfiguration.inspectionType == InspectionType.TRUCK_AND_TRAILER) {
            // configItems?.size == 0 is false when configItems is null, so a null list takes the
            // trailer branch.
            if (inspectionConfiguration.configItems?.size == 0) {
                supportFragmentManager.beginTransaction()
                        .add(R.id.container_fragment_config_edit, VehicleListFragment.newInstance(1, 0, false))
                        .addToBackStack(null)
                        .commit()
            } else {
                supportFragmentManager.beginTransaction()
                        .add(R.id.container_fragment_config_edit, VehicleListFragment.newInstance(2, 1, false))
                        .addToBackStack(null)
                        .commit()
            }
        }
    }

    private fun trimSavedConfigurations() {
        // only keep a specific range of saved configs, delete oldest ones
        appModel.userSession?.let {userSession ->
            val configItems = SQLite.select().from(InspectionConfiguration::class.java)
                    .where(InspectionConfiguration_Table.userId.eq(userSession.userId))
                    .orderBy(InspectionConfiguration_Table.lastTimeUsed, true)
                    .queryList()

            // Rows come oldest lastTimeUsed first, so index 0 is always the oldest; e.g. seven
            // saved configs lose the two oldest, leaving five.
            while (configItems.size > 5) {
                // The row is deleted from the database and then from the local list, so the loop's
                // size check shrinks with each pass.
                configItems.get(0).delete()
                configItems.removeAt(0)
            }
        }
    }
}
