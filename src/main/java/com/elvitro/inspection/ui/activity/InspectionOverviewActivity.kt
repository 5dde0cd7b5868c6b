/*
 * Shows one inspection combination, either live or from the archive, as a screen of status,
 * categories and action buttons. onSetup loads the combination into inspectionCombination, which
 * onCreate then uses to fill the status fragment, attach the button fragment in live mode and
 * decide on location tracking. The viewModel carries the shared state: the archive flag, the
 * combination and category ids handed on to the item lists, and the local/functional category
 * toggle. The status line is rebuilt on resume and on each item result event. In live mode, back
 * and up ask before cancelling the inspection; in archive mode they lead back to the archive.
 */
package com.elvitro.inspection.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.NavUtils
import android.support.v4.app.TaskStackBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.util.DimensionUtils
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import com.elvitro.inspection.data.ErrorType
import com.elvitro.inspection.data.InspectionRepository
import com.elvitro.inspection.data.LocationTracker
import com.elvitro.inspection.data.TransicsSessionManager
import com.elvitro.inspection.model.Category
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.Location
import com.elvitro.inspection.model.event.InspectionItemResultUpdateEvent
import com.elvitro.inspection.ui.callback.CategorySelectionListener
import com.elvitro.inspection.ui.fragment.CategoriesFragment
import com.elvitro.inspection.ui.fragment.InspectionButtonFragment
import com.elvitro.inspection.ui.fragment.InspectionStatusFragment
import permissions.dispatcher.PermissionRequest
import javax.inject.Inject
import kotlin.properties.Delegates

class InspectionOverviewActivity : BaseActivity(), LocationTracker.StateListener,
        CategorySelectionListener, InspectionButtonFragment.OnInspectionButtonFragmentInteractionListener {

    @Inject
    lateinit var dataSource: InspectionRepository

    @Inject
    lateinit var locationService: LocationTracker

    @Inject
    lateinit var transicsService: TransicsSessionManager

    private var statusFragment: InspectionStatusFragment? = null
    private var categoriesFragment: CategoriesFragment? = null
    /**
     * Reading this before onSetup assigns it throws IllegalStateException, so onSetup must succeed
     * before onCreate, onResume or any builder runs; if loading fails the field stays unset.
     */
    private var inspectionCombination: InspectionCombination by Delegates.notNull()

    /**
     * In archive mode the title is the archive_title_with_date pattern filled with the
     * combination's formatted finish date; in live mode it is the plain inspection title.
     */
    override fun getTitleText(): String = if (viewModel.isInArchiveMode) {
            val title = getString(R.string.archive_title_with_date)
            val date = inspectionCombination.formattedFinishDate
            String.format(title, date)
        } else {
            getString(R.string.inspection_title)
        }

    override fun getLayoutResId(): Int = R.layout.activity_inspection_overview

    override fun shouldShowTitle(): Boolean = true

    override fun shouldShowHomeButton(): Boolean = true

    override fun isDrawerEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are already set for any setup
        // that follows.
        BaseApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        // When redirecting to login nothing below runs, so no fragments are added and no tracking
        // is requested.
        if (shouldRedirectToLogin()) {
            return
        }
        // Fragments are looked up first because they survive recreation; the status fragment is
        // only created and added when none exists, which avoids stacking duplicates.
        categoriesFragment = supportFragmentManager.findFragmentById(R.id.pti_categories_fragment) as CategoriesFragment?
        statusFragment = supportFragmentManager.findFragmentById(R.id.pti_status_fragment) as InspectionStatusFragment?
        if (statusFragment == null) {
            statusFragment = InspectionStatusFragment.newInstance(buildStatusText(), buildConfigText(), buildTemplatesText())
            supportFragmentManager.beginTransaction()
                    .add(R.id.pti_status_fragment, statusFragment!!).commit()
        }

        // The button fragment exists only in live mode, since archived inspections cannot be
        // signed or continued.
        if (!viewModel.isInArchiveMode) {
            var buttonFragment = supportFragmentManager.findFragmentById(R.id.inspection_buttons_fragment) as InspectionButtonFragment?
            if (buttonFragment == null) {
                buttonFragment = InspectionButtonFragment()
                supportFragmentManager.beginTransaction()
                        .add(R.id.inspection_buttons_fragment, buttonFragment).commit()
            }
            // Set on every onCreate, including when the fragment was restored rather than newly
            // added.
            buttonFragment.inspectionCombination = inspectionCombination
        }

        // Tracking is needed if any template asks for it. In archive mode the shown location is
        // the last tracking inspection's: with templates A (tracks, L1), B (no), C (tracks, L2)
        // the result is L2.
        var trackLocation = false
        var inspectionLocation: Location? = null
        for (inspection in inspectionCombination.inspectionList) {
            if (inspection.template.trackLocation) {
                trackLocation = true
                if (viewModel.isInArchiveMode) {
                    inspectionLocation = inspection.location
                }
            }
        }
        if (trackLocation) {
            if (viewModel.isInArchiveMode) { // in the archive only the stored location is shown, no new tracking is started
                statusFragment?.setLocationState(LocationTracker.TrackingState.ARCHIVE, inspectionLocation)
            } else {
                // The outcome returns through onRequestPermissionsResult, then
                // onLocationPermissionGranted or showLocationPermissionRationale.
                LocationPermissionHelper.requestLocationPermission(this)
            }
        }
    }

    override fun onSetup() {
        try {
            val inspectionCombinationId = viewModel.inspectionCombinationId
            if (viewModel.isInArchiveMode) {
                // The elvis throw sends a missing combination into the catch, which logs, closes
                // this screen and opens the login screen.
                inspectionCombination = appModel.getArchiveInspectionCombinationById(inspectionCombinationId) ?: throw Exception()
            } else {
                inspectionCombination = appModel.currentInspectionCombination ?: throw Exception()
            }
        } catch (ex: Exception) {
            loggingService.error("Loading data failed!", ex)
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the counts after returning from the item lists, where results may have
        // changed.
        statusFragment?.setStatusAndCommentNeeded(buildStatusText(), inspectionCombination.isCommentNeeded)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 is handled here: any result other than OK for it stops location
        // tracking.
        if (requestCode == 1000 && resultCode != Activity.RESULT_OK) {
            locationService.stopTracking()
        }
    }

    override fun onCategorySelected(category: Category) {
        val intent = Intent(this, InspectionItemListsActivity::class.java)
        // The combination and category ids travel through the viewModel, not as intent extras.
        viewModel.apply {
            inspectionCombinationId = inspectionCombination.id
            selectedCategoryId = category.id
        }
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_switch_categories) {
            // The icon always shows the mode a tap would switch to, and the categories are
            // reloaded for the new mode.
            viewModel.isUseLocalCategories = !viewModel.isUseLocalCategories
            item.setIcon(if (viewModel.isUseLocalCategories) R.drawable.ic_switch_to_functional else R.drawable.ic_switch_to_local)
            if (categoriesFragment != null) {
                categoriesFragment?.loadCategories(viewModel.isUseLocalCategories)
            }
        } else if (item.itemId == R.id.menu_show_meta) {
            startActivity(Intent(this, InspectionMetaActivity::class.java))
        } else if (item.itemId == android.R.id.home) {
            if (viewModel.isInArchiveMode) {
                val upIntent = Intent(this, ArchiveActivity::class.java)
                // In the archive, going up returns to ArchiveActivity: the back stack is rebuilt
                // with it only when this screen runs in another task, so the archive opens once.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.create(this)
                            .addNextIntentWithParentStack(upIntent)
                            .startActivities()
                } else {
                    NavUtils.navigateUpTo(this, upIntent)
                }
            } else {
                showCancelDialog()
            }
            // Home is consumed in both modes so the default up handling never runs.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (viewModel.isInArchiveMode) {
            super.onBackPressed()
        } else {
            showCancelDialog()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inspection_overview, menu)
        // Matches the toggle icon to the stored mode when the menu is first built.
        menu.findItem(R.id.menu_switch_categories).setIcon(if (viewModel.isUseLocalCategories)
            R.drawable.ic_switch_to_functional
        else
            R.drawable.ic_switch_to_local
        )
        // Posting delays the lookup until the menu item view can be found; the singleUse key keeps
        // the tutorial from showing again once dismissed.
        Handler().post(object : Runnable {
            override fun run() { // showcase view settings
                val target: View? = findViewById(R.id.menu_switch_categories)
                MaterialShowcaseView.Builder(this@InspectionOverviewActivity)
                        .setTarget(target)
                        .setContentText(R.string.inspection_perform_tutorial_switch_category)
                        .setDismissText(R.string.global_ok)
                        .singleUse("switch_categories")
                        .setShapePadding(DimensionUtils.dpToPx(baseContext, 16))
                        .setDismissOnTouch(true)
                        .withRectangleShape()
                        .setDelay(500)
                        .show()
            }
        })
        return true
    }

    /* TRACKING */
    fun onLocationPermissionGranted() {
        // The activity serves as both context and StateListener, so tracking changes come back to
        // onTrackingStateChanged.
        locationService.startTracking(this, this)
    }

    fun showLocationPermissionRationale(request: PermissionRequest) {
        val title = getString(R.string.inspection_overview_request_permission_title)
        val message = getString(R.string.inspection_overview_request_permission_message)
        // OK lets the permission request go on, deny cancels it.
        showConfirmDialog(title, message, getString(R.string.global_ok),
                DialogInterface.OnClickListener { dialog, which -> request.proceed() },
                getString(R.string.global_deny),
                DialogInterface.OnClickListener { dialog, which -> request.cancel() })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LocationPermissionHelper.onLocationPermissionResult(this, requestCode, grantResults)
    }

    override fun onTrackingStateChanged(locationTrackingType: LocationTracker.TrackingState) {
        // runOnUiThread puts the fragment update on the main thread, whichever thread the tracker
        // calls from; no stored location is passed while tracking live.
        runOnUiThread { statusFragment?.setLocationState(locationTrackingType, null) }
    }

    /* EVENTS */
    fun onEvent(inspectionItemResultUpdateEvent: InspectionItemResultUpdateEvent) {
        // Events arriving before the status fragment exists are ignored.
        if (statusFragment == null) {
            return
        }
        statusFragment?.setStatusAndCommentNeeded(buildStatusText(), inspectionCombination.isCommentNeeded)
    }

    /* BUILDERS */
    private fun buildStatusText(): String {
        val elementsCheckedString = getString(R.string.inspection_perform_status_concat_checked_all)
        // Fills the pattern with finished elements first and total elements second, for example 3
        // and 10.
        return String.format(elementsCheckedString, inspectionCombination.numberOfFinishedElements, inspectionCombination.numberOfElements)
    }

    private fun buildConfigText(): String {
        // Empty text when there is no configuration or no inspection type.
        return inspectionCombination.configuration?.inspectionType?.getHumanReadableName(this) ?: ""
    }

    private fun buildTemplatesText(): String {
        // Joins template names with newlines and no trailing one: templates A and B give "A\nB",
        // one template gives just its name, none give "".
        var text = ""
        var seperator = ""
        for (inspection in inspectionCombination.inspectionList) {
            text += seperator
            text += inspection.template.name
            seperator = "\n"
        }
        return text
    }

    /* EVENTS */
    override fun openSignature() {
        val signatureIntent = Intent(this, InspectionSignatureActivity::class.java)
        startActivity(signatureIntent)
    }

    override fun openArchive(errorType: ErrorType?) {
        val intent = Intent(this, ArchiveActivity::class.java)
        if (errorType != null) {
            // Passes the error's message resource id so the archive can show it.
            intent.putExtra(ArchiveActivity.EXTRA_ERROR, errorType.messageResId)
        }
        startActivity(intent)
        finish()
    }

    override fun openStartup() {
        val intent = Intent(this, InspectionStartupActivity::class.java)
        // REORDER_TO_FRONT brings an existing startup screen forward instead of stacking a new
        // one; this screen then closes.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        finish()
    }

    /* DIALOGS */
    private fun showCancelDialog() {
        val title = getString(R.string.global_warning)
        val message = getString(R.string.inspection_perform_cancel_inspection_dialog_content)
        showConfirmDialog(title, message,
                getString(R.string.global_yes), DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            returnToStartup()
        }, getString(R.string.global_no), DismissDialogListener)
    }

    private fun returnToStartup() {
        // The current combination is cleared before cancelling, whatever cancelInspection returns;
        // the startup screen only opens when it returns true, but this screen closes either way.
        appModel.currentInspectionCombination = null
        if (transicsService.cancelInspection(this)) {
            val intent = Intent(this, InspectionStartupActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            startActivity(intent)
        }
        finish()
    }

    /**
     * Shared listener for the "No" button, which only closes the dialog and leaves the inspection
     * running.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
