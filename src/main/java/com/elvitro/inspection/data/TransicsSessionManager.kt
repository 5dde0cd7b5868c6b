/*
 * Holds a session that another app starts through an intent, and turns it into a locally saved
 * inspection. readStartIntent parses the intent's JSON extra into userData and sets hasUserData.
 * Every other public method does nothing, or returns true, while that flag is false, so
 * readStartIntent must run first. startInspection checks the vehicles and templates, saves an
 * InspectionConfiguration with one item per vehicle, copies the caller's driver and device data
 * into each inspection and opens the overview screen. The finish and cancel methods, and the
 * failure paths of startInspection, log out on a background dispatcher, broadcast a feedback
 * intent, close the task and clear the session on the main dispatcher.
 */
package com.elvitro.inspection.data

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.elvitro.inspection.AppPreferences
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.DriverInfo
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.InspectionConfiguration
import com.elvitro.inspection.model.InspectionConfigurationItem
import com.elvitro.inspection.model.InspectionType
import com.elvitro.inspection.model.TransicsFeedbackType
import com.elvitro.inspection.model.TransicsUserData
import com.elvitro.inspection.model.ViewModel
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Manages the Transics session. */
class TransicsSessionManager {

    /**
     * These fields are filled by the component injection in init, so they can be read only once
     * construction has finished.
     */
    @Inject lateinit var gson: Gson
    @Inject lateinit var appModel: AppModel
    @Inject lateinit var viewModel: ViewModel
    @Inject lateinit var vehicleService: VehicleService<*>
    @Inject lateinit var backendService: InspectionDataSource
    @Inject lateinit var inspectionAppPreferences: AppPreferences
    @Inject lateinit var dataProvider: InspectionRepository
    @Inject lateinit var loggingService: Logger

    /**
     * Set only by readStartIntent and cleared by clearSession. It is the gate each public method
     * checks, and it is kept apart from userData, so startInspection also checks userData for
     * null.
     */
    private var hasUserData = false
    var userData: TransicsUserData? = null
        private set

    init {
        BaseApplication.getComponent().inject(this)
    }



    /** Checks if this app was started by a Transics Intent call. */
    fun readStartIntent(intent: Intent?): TransicsUserData? {

        // A null intent returns null and leaves any stored session unchanged.
        intent ?: return null

        // An intent with any action returns the current userData, which is the earlier stored
        // value when the action does not match. An intent without an action returns null.
        if (intent.action != null) {
            if (intent.action == "com.wabco-auto.inspection.action.START_INSPECTION") {
                val userDataString = intent.extras!!.getString("com.wabco-auto.inspection.extra.CALLING_ID")
                // Gson maps the whole extra. The nested metaData object is then read again through
                // JSONObject so that meta holds it as a raw JSON string.
                val userData = gson.fromJson(userDataString, TransicsUserData::class.java)
                if (JSONObject(userDataString).has("metaData")){
                    userData.meta = JSONObject(userDataString).getJSONObject("metaData").toString()
                }
                // Storing userData and setting the flag together is what enables all later calls
                // for this session.
                this.userData = userData
                hasUserData = true
            }
            return userData
        }
        return null
    }

    /**
     * The session is cleared before LOGIN_ERROR feedback is sent, and sendFeedback also finishes
     * the given activity.
     */
    fun handleLoginError(activity: Activity) {
        if (!hasUserData) {
            return
        }
        clearSession()
        sendFeedback(TransicsFeedbackType.LOGIN_ERROR, activity)
    }

    /**
     * Copies login and pw into preferences, using empty strings when they are null, and persists
     * the current appModel.userSession. The activity argument is not used.
     */
    fun storeCredentials(activity: Activity) {
        if (!hasUserData) {
            return
        }
        inspectionAppPreferences.userName = userData?.login ?: ""
        inspectionAppPreferences.password = userData?.pw ?: ""
        //Disable auto-login
        inspectionAppPreferences.isAutomaticLogin = false
        dataProvider.saveUserSession(appModel.userSession)
    }

    /** Called when the inspection was finished locally. */
    fun finishInspectionLocally(activity: Activity, inspectionCombination: InspectionCombination) : Boolean {
        // Returning true with no session lets the caller continue its own flow. Otherwise this
        // returns false at once while the coroutine runs.
        if (!hasUserData) {
            return true
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Logout runs on Dispatchers.Default and is awaited. A BackendException is only
                // logged, so feedback is still sent when logout fails, while other exceptions are
                // not caught here.
                GlobalScope.async(Dispatchers.Default) { backendService.logoutUser() }.await()
            } catch (e: BackendException) {
                loggingService.error("Logout failed.")
            }
            // sendFeedback reads inspection ids from inspectionCombination, so the combination
            // must still hold its inspections when this coroutine resumes.
            sendFeedback(TransicsFeedbackType.INSPECTION_FINISHED_LOCALLY, activity, inspectionCombination)
            activity.finishAffinity()
            // clearSession runs last, so hasUserData stays true until the logout and feedback have
            // completed.
            clearSession()
        }

        return false
    }

    /** Called when the inspection was finished and uploaded. */
    fun finishInspectionAndUpload(activity: Activity, inspectionCombination: InspectionCombination) : Boolean {
        // Follows the same sequence as finishInspectionLocally and differs only in the event name
        // sent.
        if (!hasUserData) {
            return true
        }
        GlobalScope.launch(Dispatchers.Main) {
            try {
                GlobalScope.async(Dispatchers.Default) { backendService.logoutUser() }.await()
            } catch (e: BackendException) {
                loggingService.error("Logout failed.")
            }
            sendFeedback(TransicsFeedbackType.INSPECTION_FINISHED_AND_UPLOADED, activity, inspectionCombination)
            activity.finishAffinity()
            clearSession()
        }

        return false
    }

    fun cancelInspection(activity: Activity): Boolean {
        if (!hasUserData) {
            return true
        }
        // Same logout, feedback and close sequence, with no inspection ids attached to the
        // broadcast.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                GlobalScope.async(Dispatchers.Default) { backendService.logoutUser() }.await()
            } catch (e: BackendException) {
                loggingService.error("Logout failed.")
            }
            sendFeedback(TransicsFeedbackType.INSPECTION_CANCELED, activity)
            activity.finishAffinity()
            clearSession()
        }


        return false
    }

    private fun sendFeedback(type: TransicsFeedbackType, activity: Activity, inspectionCombination: InspectionCombination? = null) {

        // Builds the feedback broadcast. The event name is always included, and inspection ids are
        // added according to the configuration's inspection type.
        val intent = Intent()
        intent.action = "com.wabco-auto.inspection.action.FEEDBACK"
        intent.putExtra("com.wabco-auto.inspection.extra.EVENT", type.name)

        if (inspectionCombination != null) {
            // Ids are taken by list position: TRUCK and TRAILER send index 0, and
            // TRUCK_AND_TRAILER sends index 0 as the truck id and index 1 as the trailer id. A
            // null configuration or type adds no ids.
            when(inspectionCombination.configuration?.inspectionType) {
                InspectionType.TRUCK -> {
                    intent.putExtra("com.wabco-auto.inspection.extra.TRUCK_INSPECTION_ID", inspectionCombination.inspectionList[0].id)
                }
                InspectionType.TRAILER -> {
                    intent.putExtra("com.wabco-auto.inspection.extra.TRAILER_INSPECTION_ID", inspectionCombination.inspectionList[0].id)
                }
                InspectionType.TRUCK_AND_TRAILER -> {
                    intent.putExtra("com.wabco-auto.inspection.extra.TRUCK_INSPECTION_ID", inspectionCombination.inspectionList[0].id)
                    intent.putExtra("com.wabco-auto.inspection.extra.TRAILER_INSPECTION_ID", inspectionCombination.inspectionList[1].id)
                }
                else -> {}
            }
        }

        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach apps that are in the stopped
        // state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)

        activity.sendBroadcast(intent)
        // Every caller of sendFeedback therefore has its activity finished here, in addition to
        // its own finishAffinity call.
        activity.finish()

        loggingService.info("Feedback sent to TX App ( $type ); " + intent.extras)
    }

    /** Starts a new inspection from the Transics data. Returns true if no Transics data is present. */
    fun startInspection(activity: Activity): Boolean {

        // Returns true only when no session or no userData exists. Every other outcome returns
        // false, whether the inspection started or a failure was reported through feedback.
        if (!hasUserData) {
            return true
        }

        val userData = userData ?: return true

        appModel.user.name = userData.driverName

        // Determine which vehicles to inspect
        val truckNumber = userData.truckName
        val trailerNumber = userData.trailerName
        val inspectionType: InspectionType
        val addTruck: Boolean
        val addTrailer: Boolean
        // Only names that are neither null nor empty count. For example, truckName "T1" with
        // trailerName "" gives TRUCK with only addTruck set, two non-empty names give
        // TRUCK_AND_TRAILER, and two empty names abort.
        when {
            !truckNumber.isNullOrEmpty() && !trailerNumber.isNullOrEmpty() -> {
                inspectionType = InspectionType.TRUCK_AND_TRAILER
                addTruck = true
                addTrailer = true
            }
            !truckNumber.isNullOrEmpty() -> {
                inspectionType = InspectionType.TRUCK
                addTruck = true
                addTrailer = false
            }
            !trailerNumber.isNullOrEmpty() -> {
                inspectionType = InspectionType.TRAILER
                addTruck = false
                addTrailer = true
            }
            else -> {
                // No vehicle specified. Abort
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        GlobalScope.async(Dispatchers.Default) { backendService.logoutUser() }.await()
                    } catch (e: BackendException) {
                        loggingService.error("Logout failed.")
                    }
                    // On these abort paths finishAffinity runs before sendFeedback, which is the
                    // reverse of the order used in the finish and cancel methods.
                    activity.finishAffinity()
                    sendFeedback(TransicsFeedbackType.VEHICLE_CONFIGURATION_INVALID, activity)
                    clearSession()
                }
                return false
            }
        }
        // Check if the template IDs are valid
        if (addTruck) {
            // A template id that appModel does not know aborts with TEMPLATE_CONFIGURATION_INVALID
            // before any configuration is saved.
            if (appModel.getTemplateById(userData.truckTemplateId) == null) {
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        GlobalScope.async(Dispatchers.Default) { backendService.logoutUser() }.await()
                    } catch (e: BackendException) {
                        loggingService.error("Logout failed.")
                    }
                    activity.finishAffinity()
                    sendFeedback(TransicsFeedbackType.TEMPLATE_CONFIGURATION_INVALID, activity)
                    clearSession()
                }
                return false
            }
        }
        if (addTrailer) {
            if (appModel.getTemplateById(userData.trailerTemplateId) == null) {
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        GlobalScope.async(Dispatchers.Default) { backendService.logoutUser() }.await()
                    } catch (e: BackendException) {
                        loggingService.error("Logout failed.")
                    }
                    activity.finishAffinity()
                    sendFeedback(TransicsFeedbackType.TEMPLATE_CONFIGURATION_INVALID, activity)
                    clearSession()
                }
                return false
            }
        }

        // Create inspection config
        val config = InspectionConfiguration()
        // Without a user session or an active agency, this returns false with no feedback sent,
        // and the new config has not been saved yet.
        config.userId = appModel.userSession?.userId ?: return false
        config.agencyId = appModel.userSession?.activeAgency?.id ?: return false
        config.inspectionType = inspectionType
        // The config is saved once before its items are linked and saved again afterwards. Each
        // item is attached on both sides, through addConfigItem and associateConfig.
        config.save()



        // Vehicle category: 1 = truck, 2 = trailer
        if (addTruck) {
            // The !! holds because addTruck is true only when truckName was non-empty, and the
            // same applies to trailerName below. The numbers 1 and 2 are the vehicle categories.
            val configItem = createConfigItem(config.userId, userData.truckName!!, 1, userData.truckTemplateId)
            config.addConfigItem(configItem)
            configItem.associateConfig(config)
        }
        if (addTrailer) {
            val configItem = createConfigItem(config.userId, userData.trailerName!!, 2, userData.trailerTemplateId)
            config.addConfigItem(configItem)
            configItem.associateConfig(config)
        }

        // Marks the configuration as just used, and the second save then persists this along with
        // the items.
        config.lastTimeUsed = Calendar.getInstance().time

        config.save()

        appModel.createCurrentInspectionCombination(config)
        // Each inspection in the new combination receives the caller's driver, device serial,
        // metadata, environment and fleet id.
        appModel.currentInspectionCombination?.inspectionList?.forEach {


            it.driver = DriverInfo(userData.driverName, userData.driverId)
            it.deviceSerial = userData.deviceSerial
            it.metaData = userData.meta
            it.agencyInfo.environment = userData.environment
            it.agencyInfo.fleetId = userData.fleetId

        }
        val intent = Intent(activity, InspectionOverviewActivity::class.java)
        // Leaves archive mode before opening the overview screen, then finishes the calling
        // activity.
        viewModel.isInArchiveMode = false
        activity.startActivity(intent)
        activity.finish()
        return false
    }

    private fun createConfigItem(userId: Int, vin: String, type: Int, templateId: Long) : InspectionConfigurationItem {
        // Reuses a vehicle found by userId, name and category, or creates one when none is found.
        // The vin parameter receives the truck or trailer name, and the item is saved before it is
        // returned.
        val vehicle = vehicleService.findVehicle(userId, vin, type, false) ?: vehicleService.createVehicle(vin, userId, type)
        val configItem = InspectionConfigurationItem()
        configItem.templateId = templateId
        configItem.vehicleType = vehicle.vehicleType
        configItem.vehicleId = vehicle.id
        configItem.save()
        return configItem
    }

    private fun clearSession() {
        // Resets only the in-memory session. Stored preferences and saved configurations are kept.
        userData = null
        this.hasUserData = false
    }
}
