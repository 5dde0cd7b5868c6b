/*
 * Start screen that hosts PreviousConfigurationsFragment and acts as its listener. Adding opens
 * the editor for a result, and when the editor returns the edited result code, the fragment is
 * told to highlight its first entry. Selecting a configuration creates the current inspection
 * combination in appModel, asks inspectionService to open the overview, then stamps and saves the
 * configuration's last-used time. Editing opens the editor with the configuration's id but does
 * not wait for a result.
 */
package com.elvitro.inspection.ui.activity

import android.content.Intent
import android.os.Bundle
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.NavigationHandler
import com.elvitro.inspection.model.InspectionConfiguration
import com.elvitro.inspection.ui.fragment.PreviousConfigurationsFragment
import java.util.Calendar
import javax.inject.Inject

class InspectionStartupActivity : BaseActivity(), PreviousConfigurationsFragment.PreviousConfigurationsListener {

    @Inject
    lateinit var inspectionService: NavigationHandler

    /**
     * RESULT_CODE_EDITED is private, so other classes can reach it only through
     * getResultEditedCode; onActivityResult compares against the same value.
     */
    companion object StartupCompanion {
        /**
         * Request code used when launching the configuration editor.
         */
        private const val REQUEST_CODE_EDIT = 422

        /**
         * Result code that is returned when edit was successful.
         */
        private const val RESULT_CODE_EDITED = 425

        /**
         * Get the result code that is returned when edit was successful.
         *
         * @return the result code that is returned when edit was successful
         */
        fun getResultEditedCode(): Int {
            return RESULT_CODE_EDITED
        }
    }

    /**
     * The [PreviousConfigurationsFragment] shown in this activity.
     */
    private var previousConfigurationsFragment: PreviousConfigurationsFragment? = null

    override fun getTitleText(): String {
        return  getString(R.string.inspection_prepare_activity_title_prepare_inspection)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_vehicle_inspection
    }

    override fun shouldShowTitle(): Boolean {
        return true
    }

    override fun shouldShowHomeButton(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BaseApplication.getComponent().inject(this)

        // The early return leaves previousConfigurationsFragment null, so the ?. call in
        // onActivityResult then does nothing.
        if (shouldRedirectToLogin()) {
            return
        }

        // Create previous configurations fragment
        previousConfigurationsFragment = PreviousConfigurationsFragment.newInstance()
        // replace leaves this fragment as the only one in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_fragment_vehicle_inspection, previousConfigurationsFragment!!)
            .commit()

        if (appModel.user.isOffline) {
            showWarningSnackbar(R.string.message_user_offline)
        }
    }

    override fun onAddConfiguration() {
        val intent = Intent(this@InspectionStartupActivity, InspectionEditConfigActivity::class.java)
        // REQUEST_CODE_EDIT is what onActivityResult checks before reacting to the editor's
        // result.
        startActivityForResult(intent, REQUEST_CODE_EDIT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match, so a cancelled editor or any other result code leaves the list
        // highlight unchanged.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_CODE_EDITED) {
            previousConfigurationsFragment?.setHighlightFirst(true)
        }
    }

    override fun onConfigurationSelected(inspectionConfiguration: InspectionConfiguration) {
        // The combination must exist before navigation, because later screens such as the
        // signature screen read appModel.currentInspectionCombination.
        appModel.createCurrentInspectionCombination(inspectionConfiguration)
        inspectionService.openOverview(
            this,
            object : NavigationHandler.NavigationCallback {
                // The flag makes the callback act once even if it fires repeatedly. The success
                // argument is not checked, so navigation happens on either value.
                private var navigated = false

                override fun onNavigated(success: Boolean, activityClass: Class<out Any>) {
                    if (!navigated) {
                        val intent = Intent(this@InspectionStartupActivity, activityClass)
                        viewModel.isInArchiveMode = false
                        startActivity(intent)
                        finish()
                        navigated = true
                    }
                }
            })

        // The timestamp is set and saved after openOverview returns, whether or not navigation has
        // happened yet.
        inspectionConfiguration.lastTimeUsed = Calendar.getInstance().time
        inspectionConfiguration.save()
    }

    /**
     * The edit button opens the editor with that configuration's id.
     */
    override fun onConfigurationEdit(inspectionConfiguration: InspectionConfiguration) {
        val intent = Intent(this@InspectionStartupActivity, InspectionEditConfigActivity::class.java)
        val extras = Bundle()
        // This uses startActivity and not startActivityForResult, so edits made here never trigger
        // the highlight in onActivityResult.
        extras.putLong(InspectionEditConfigActivity.inspectionConfigExtraKey, inspectionConfiguration.id)
        intent.putExtras(extras)
        startActivity(intent)
    }
}
