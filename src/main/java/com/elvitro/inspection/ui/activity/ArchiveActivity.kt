package com.elvitro.inspection.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.data.InspectionRepository
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.ui.callback.InspectionCombinationListener
import com.elvitro.inspection.ui.fragment.ArchiveFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Showing a list of archived inspections.
 */
class ArchiveActivity : BaseActivity(), InspectionCombinationListener{

    companion object {
        /**
         * Key for an int string-resource ID describing an upload error to show on start.
         */
        const val EXTRA_ERROR = "extra_error"

        fun getErrorExtraKey() = EXTRA_ERROR
    }

    @Inject
    lateinit var dataProvider: InspectionRepository

    private var archiveFragment : ArchiveFragment? = null

    /**
     * Override the initialization.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // call super method
        super.onCreate(savedInstanceState)

        // inject dependencies
        BaseApplication.getComponent().inject(this)

        // do not show the activity if user isn't logged in
        if(shouldRedirectToLogin()) return

        // load fragment
        archiveFragment = supportFragmentManager.findFragmentById(R.id.archive_container) as ArchiveFragment?
        if (archiveFragment == null) {
            // init fragment and add it to layout
            archiveFragment = ArchiveFragment()
            // Only added when absent, so after recreation the restored fragment is reused instead
            // of stacking a duplicate.
            supportFragmentManager.beginTransaction().replace(R.id.archive_container, archiveFragment!!).commit()

        }
        //check error on upload
        if(intent.hasExtra(EXTRA_ERROR)){
            // The default 0 is never used here because hasExtra is checked first.
            showErrorSnackbar(intent.getIntExtra(EXTRA_ERROR, 0))
        }
    }

    /**
     * Refresh and sort the archived inspection list.
     */
    override fun onResume() {
        // call super method
        super.onResume()

        // ask the data provider to provide the archived inspections and inform, when new data was loaded
        dataProvider.loadArchivedInspections(object : InspectionRepository.ArchiveLoadListener {
            // Called from the data provider's thread, so sorting must be moved onto the UI thread.
            override fun onArchiveLoaded() {
                runOnUiThread {
                    archiveFragment?.sortInspections(viewModel.sortType)
                }
            }
        })
    }

    /**
     * The selected inspection combination is marked as the view model's inspection combination. The inspection overview
     * activity will be shown, where the details of the combination can be viewed.

     * @param inspectionCombination The selected inspection combination.
     */
    override fun onCombinationSelected(inspectionCombination: InspectionCombination) {
            // The combination ID must be set before starting the overview, which reads it from the
            // shared view model.
            viewModel.inspectionCombinationId = inspectionCombination.id
            // Marks the overview as archive mode so it is shown accordingly.
            viewModel.isInArchiveMode = true
            //show inspection overview
            startActivity(Intent(this, InspectionOverviewActivity::class.java))
    }

    override fun onUploadCombination(inspectionCombination: InspectionCombination) {
        // Non-cancelable dialog blocks interaction until the submission finishes or fails.
        val progressMessage = ProgressDialog.show(this, getString(R.string.message_please_wait),
                getString(R.string.message_inspection_uploading), true)
        progressMessage.setCancelable(false)
        uploadDialog = progressMessage
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // submit in the background
                GlobalScope.async(Dispatchers.Default) {
                    // Submits the combination with the flag true on a background dispatcher; the
                    // await resumes on Main.
                    backendService.submitCombination(inspectionCombination, true)
                }.await()
                progressMessage.dismiss()
                // Re-sorting refreshes the list after the combination was submitted.
                archiveFragment?.sortInspections(viewModel.sortType)
            } catch (e: BackendException) {
                progressMessage.dismiss()
                //show error message
                loggingService.error("onFailure: upload archive")
                // Only BackendException is caught; any other failure leaves the dialog showing.
                showErrorSnackbar(e.backendError.messageResId)
                //reload list
                archiveFragment?.sortInspections(viewModel.sortType)
            }
        }
    }

    override fun getTitleText() = getString(R.string.archive_title)

    override fun getLayoutResId() = R.layout.activity_inspection_archive

    override fun shouldShowTitle() = true

    override fun shouldShowHomeButton() = false
}
