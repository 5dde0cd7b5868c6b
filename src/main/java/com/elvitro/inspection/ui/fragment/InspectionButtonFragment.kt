/*
 * Shows the finish and cancel buttons for the current inspection combination and routes each press
 * through confirmation, signature and upload or cancel steps. The finish button's enabled look is
 * recomputed from the combination's items on resume and on each InspectionItemResultUpdateEvent,
 * received only between onStart and onStop. Finishing runs canFinishInspection, then an optional
 * incomplete-inspection dialog, then either the host's signature screen or an upload coroutine
 * that submits in the background and then calls the Transics session manager. Cancelling confirms,
 * resets navigation, clears the model's current combination and opens startup only if Transics
 * agrees. The hosting context must implement both the interaction listener and ConfirmDialogView.
 */
package com.elvitro.inspection.ui.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.data.ErrorType
import com.elvitro.inspection.data.InspectionDataSource
import com.elvitro.inspection.data.NavigationHandler
import com.elvitro.inspection.data.TransicsSessionManager
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.Result
import com.elvitro.inspection.model.event.InspectionItemResultUpdateEvent
import com.elvitro.inspection.ui.callback.ConfirmDialogView

import de.greenrobot.event.EventBus

import javax.inject.Inject

import kotlin.properties.Delegates

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class InspectionButtonFragment : Fragment() {

    @BindView(R.id.button_finish_inspection)
    lateinit var finishInspectionButton: Button

    private lateinit var inspectionButtonFragmentInteractionListener: OnInspectionButtonFragmentInteractionListener
    private lateinit var interactionHandler: ConfirmDialogView

    @Inject
    lateinit var appModel: AppModel
    @Inject
    lateinit var backendService: InspectionDataSource
    @Inject
    lateinit var inspectionService: NavigationHandler
    @Inject
    lateinit var transicsService: TransicsSessionManager

    /**
     * Reading this before it is assigned throws IllegalStateException, and onResume already reads
     * it through canFinishInspection, so the creator must set it before the fragment resumes.
     */
    var inspectionCombination by Delegates.notNull<InspectionCombination>()

    init {
        // Get the injected references
        BaseApplication.getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_inspection_button, container, false)

        // Bind only after used view is found
        ButterKnife.bind(this, view)

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach is the only place the two lateinit handlers are set; a host missing either
        // interface fails here with a RuntimeException instead of later at a click.
        if (context is OnInspectionButtonFragmentInteractionListener) {
            inspectionButtonFragmentInteractionListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnInspectionButtonFragmentInteractionListener")
        }
        if (context is ConfirmDialogView) {
            interactionHandler = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnInspectionButtonFragmentInteractionListener")
        }
    }

    override fun onStart() {
        super.onStart()
        // greenrobot EventBus finds the onEvent method by name when this registers, so renaming
        // onEvent stops the updates.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()

        // Events posted while stopped are not received, so the button state is rebuilt here from
        // the current items.
        updateFinishButton(canFinishInspection())
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @OnClick(R.id.button_finish_inspection)
    fun onFinishButtonClicked() {
        // Repeats the button's enabled rule so a click that arrives after the items changed still
        // cannot finish an invalid combination.
        if (!canFinishInspection()) return

        // For example, 7 of 9 elements finished opens the dialog; 9 of 9 goes straight on to
        // finishInspection.
        if (inspectionCombination.hasUnfinishedElements()) {
            showIncompleteInspectionDialog()
        } else {
            finishInspection()
        }
    }

    private fun finishInspection() {
        // When a signature is missing, the host's signature screen opens and no upload starts from
        // here.
        if (inspectionCombination.hasMissingSignature()) {
            inspectionButtonFragmentInteractionListener.openSignature()
        } else {
            uploadInspection()
        }
    }

    @OnClick(R.id.button_cancel_inspection)
    fun onCancelButtonClicked() {
        showCancelInspectionDialog()
    }

    fun onEvent(inspectionItemResultUpdateEvent: InspectionItemResultUpdateEvent) {
        updateFinishButton(canFinishInspection())
    }

    /**
     * Check if inspection combination can be finished (all mandatory photos and comments added)
     */
    private fun canFinishInspection(): Boolean {
        // Items from every inspection count for the comment and image rule, with a null items list
        // treated as empty. Only inspections whose template disallows incomplete inspections also
        // need every item set: an item left NOT_SET or N_A_AUTO blocks finishing there, but is
        // allowed under a template that permits incomplete inspections.
        val list = inspectionCombination.inspectionList
        val items = list.flatMap { it.items ?: emptyList() }

        // Comment/image is required but not added
        if (items.any { it.stillNeedsComment() || it.stillNeedsImage() }) {
            return false
        }

        // Incomplete inspections not allowed - every item has defined result
        if (list.filter { !it.template.allowIncompleteInspections }.flatMap { it.items ?: emptyList() }
            .any { setOf(Result.NOT_SET, Result.N_A_AUTO).contains(it.result) }) {
            return false
        }

        return true
    }

    private fun showIncompleteInspectionDialog() {
        // The upload option calls finishInspection, so the signature check still runs after the
        // user accepts an incomplete inspection; the no option only dismisses.
        interactionHandler.showConfirmDialog(
            getString(R.string.inspection_perform_dialog_title_inspection_incomplete),
            if (inspectionCombination.isCommentNeeded)
                getString(R.string.inspection_perform_dialog_message_inspection_incomplete_comments_needed)
            else
                getString(R.string.inspection_perform_dialog_message_inspection_incomplete),
            getString(R.string.inspection_perform_dialog_option_upload),
            DialogInterface.OnClickListener { di: DialogInterface, _ ->
                finishInspection()
                di.dismiss()
            },
            getString(R.string.inspection_perform_dialog_option_no),
            UploadDismissListener)
    }

    private fun uploadInspection() {
        // The combination is copied to a local at click time, and the coroutine submits and
        // reports that object.
        val combinationToUpload = inspectionCombination
        val progressDialog =
            ProgressDialog.show(
                activity,
                getString(R.string.message_please_wait),
                getString(R.string.message_inspection_uploading),
                true)
        // The spinner cannot be dismissed by the user; both the success and the BackendException
        // paths dismiss it.
        progressDialog.setCancelable(false)

        // Run the upload in a coroutine on the UI context
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Navigation is reset before submitting, so it stays reset even when the submit
                // throws.
                inspectionService.reset()

                // Wait until the combination has been submitted
                GlobalScope.async(Dispatchers.Default) { backendService.submitCombination(combinationToUpload, false) }.await()

                // Hide dialog
                progressDialog.dismiss()

                // Perform Transics updates
                if (transicsService.finishInspectionAndUpload(activity!!, combinationToUpload)) {
                    // openArchive gets null, meaning no error, and only when Transics reports the
                    // finish-and-upload as done.
                    inspectionButtonFragmentInteractionListener.openArchive(null)
                }
            } catch (exp: BackendException) {
                // Only BackendException is handled: the combination is finished locally through
                // Transics and the archive opens with the backend's error.
                progressDialog.dismiss()

                // Handle combination that could not be submitted
                if (transicsService.finishInspectionLocally(activity!!, combinationToUpload)) {
                    inspectionButtonFragmentInteractionListener.openArchive(exp.backendError)
                }
            }
        }
    }

    private fun showCancelInspectionDialog() {
        interactionHandler.showConfirmDialog(
            getString(R.string.global_warning),
            getString(R.string.inspection_perform_cancel_inspection_dialog_content),
            getString(R.string.global_yes),
            DialogInterface.OnClickListener { di: DialogInterface, _ ->
                di.dismiss()
                // The dialog is dismissed before cancelling, because cancelInspection may navigate
                // away.
                cancelInspection()
            },
            getString(R.string.global_no),
            CancelDismissListener)
    }

    private fun cancelInspection() {
        inspectionService.reset()
        // Navigation is reset and the current combination cleared before Transics is told about
        // the cancel; openStartup runs only if that call returns true.
        appModel.currentInspectionCombination = null

        if (transicsService.cancelInspection(activity!!)) {
            inspectionButtonFragmentInteractionListener.openStartup()
        }
    }

    /**
     * Enabling changes the left icon and the text colour together, blue when enabled and grey when
     * disabled.
     */
    private fun updateFinishButton(shouldEnable: Boolean) {
        finishInspectionButton.isEnabled = shouldEnable
        if (shouldEnable) {
            finishInspectionButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(activity!!, R.drawable.ic_action_save_blue), null, null,
                null
            )
            finishInspectionButton.setTextColor(ContextCompat.getColor(activity!!, R.color.blue_1))
        } else {
            finishInspectionButton.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(activity!!, R.drawable.ic_action_save_grey), null, null,
                null
            )
            finishInspectionButton.setTextColor(ContextCompat.getColor(activity!!, R.color.grey))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Host callbacks for the three places this fragment can lead; openArchive takes an ErrorType
     * only after a failed submit.
     */
    interface OnInspectionButtonFragmentInteractionListener {
        fun openSignature()
        fun openArchive(type: ErrorType?)
        fun openStartup()
    }

    companion object {
        /**
         * Kotlin's extension functions
         */
        private fun InspectionCombination.hasUnfinishedElements(): Boolean {
            // Unfinished means fewer finished elements than elements in total.
            return this.numberOfFinishedElements < this.numberOfElements
        }
        private fun InspectionCombination.hasMissingSignature(): Boolean {
            return this.inspectionList.any {
                // A null signatureRequired counts as not required, because only a value equal to
                // true matches.
                it.template.signatureRequired == true && it.signatureFile == null
            }
        }
    }

    /**
     * Used as the no option of the incomplete-inspection dialog, so declining leaves the
     * inspection open.
     */
    private object UploadDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Used as the no option of the cancel dialog, so declining keeps the inspection and the
     * current combination.
     */
    private object CancelDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
