/*
 * Collects a signature for the current inspection combination and submits it. onSetup reads the
 * combination from appModel and shows the first template's signature phrase, or logs and goes back
 * to login when that fails. The pad's listener switches both buttons on and off. The finish button
 * writes the bitmap to a PNG in internal storage, stamps its name on each inspection, and submits
 * on a background dispatcher behind a progress dialog that cannot be cancelled. After success or a
 * BackendException, transicsService decides whether the archive opens, with the error attached on
 * failure.
 */
package com.elvitro.inspection.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.github.gcacace.signaturepad.views.SignaturePad
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.cleanup.BackendException
import com.elvitro.inspection.data.ErrorType
import com.elvitro.inspection.data.NavigationHandler
import com.elvitro.inspection.data.TransicsSessionManager
import com.elvitro.inspection.model.InspectionCombination
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.properties.Delegates

class InspectionSignatureActivity : BaseActivity() {

    @Inject
    lateinit var transicsService: TransicsSessionManager

    @Inject
    lateinit var inspectionService: NavigationHandler

    /**
     * Reading this before onSetup assigns it throws IllegalStateException, so onSignatureConfirmed
     * depends on onSetup having succeeded.
     */
    private var inspectionCombination: InspectionCombination by Delegates.notNull()


    override fun getLayoutResId(): Int = R.layout.activity_inspection_signature

    override fun getTitleText(): String = getString(R.string.inspection_title)

    override fun shouldShowTitle(): Boolean = false

    override fun shouldShowHomeButton(): Boolean = true

    override fun isDrawerEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before any
        // base-class code in onCreate runs.
        BaseApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)

        findViewById<SignaturePad>(R.id.signature_pad).setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {

            }

            override fun onSigned() {
                // Signing enables both buttons and clearing disables them, so finishing is only
                // possible with strokes on the pad.
                setSubmitEnabled(true)
            }

            override fun onClear() {
                setSubmitEnabled(false)
            }
        })

        // clear() also fires onClear, which disables both buttons again.
        findViewById<Button>(R.id.button_clear_pad).setOnClickListener { findViewById<SignaturePad>(R.id.signature_pad).clear() }

        findViewById<Button>(R.id.button_finish_inspection).setOnClickListener { onSignatureConfirmed() }

        // disable button on initialization
        findViewById<SignaturePad>(R.id.signature_pad).clear()
    }

    override fun onSetup() {
        try {
            // A missing combination is turned into an exception so it takes the same
            // log-and-redirect path as any other loading failure.
            inspectionCombination = appModel.currentInspectionCombination ?: throw Exception()

            showSignaturePhrase(inspectionCombination)
        } catch (e: Exception) {
            loggingService.error("Loading data failed!", e)

            finish()
            startActivity(Intent(this@InspectionSignatureActivity, LoginActivity::class.java))
        }
    }

    private fun showSignaturePhrase(inspectionCombination: InspectionCombination) {
        // Only the first inspection's template phrase is used; with an empty list the result is
        // null and the view is hidden.
        val signaturePhrase =
            inspectionCombination.inspectionList.asSequence().map { it.template.signaturePhrase }
                .firstOrNull()

        findViewById<TextView>(R.id.signature_phrase).text = signaturePhrase

        findViewById<TextView>(R.id.signature_phrase).visibility =
            if (signaturePhrase != null) View.VISIBLE else View.GONE
    }

    /**
     * Finish the inspection: store the signature with the inspections, submit the inspection combination
     * and open the archive.
     */
    private fun onSignatureConfirmed() {
        val combination = inspectionCombination
        val signaturePad = findViewById<SignaturePad>(R.id.signature_pad)
        val signatureBitmap = signaturePad.signatureBitmap
        val signatureFileName = saveSignatureToFile(signatureBitmap)

        if (signatureFileName != null) {
            // Every inspection gets the same bare file name, which is relative to filesDir and not
            // a full path.
            for (inspection in combination.inspectionList) {
                inspection.signatureFile = signatureFileName
            }
        }

        // The last argument makes the dialog indeterminate; it is also stored in uploadDialog.
        val dialog: ProgressDialog = ProgressDialog.show(
            this,
            getString(R.string.message_please_wait),
            getString(R.string.message_inspection_uploading),
            true
        )
        dialog.setCancelable(false)
        uploadDialog = dialog

        // GlobalScope ties the coroutine to the process, not to the activity, so it is not
        // cancelled when the activity goes away.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                inspectionService.reset()
                // The submission runs on Dispatchers.Default, and await suspends the Main
                // coroutine without blocking the UI thread.
                GlobalScope.async(Dispatchers.Default) {
                    backendService.submitCombination(combination, false)
                }.await()
                dialog.dismiss()
                // The archive opens only if this returns true; otherwise the activity stays open
                // after the dialog closes.
                if (transicsService.finishInspectionAndUpload(this@InspectionSignatureActivity, combination)) {
                    openArchiveActivity(null)
                }
            } catch (e: BackendException) {
                dialog.dismiss()
                if (transicsService.finishInspectionLocally(this@InspectionSignatureActivity, combination)) {
                    openArchiveActivity(e.backendError)
                }
            }
        }
    }

    private fun saveSignatureToFile(signatureBitmap: Bitmap): String? {
        // The prefix is the current millis and createTempFile adds a unique part, giving a name
        // like "<millis><digits>.png" inside filesDir.
        val file = File.createTempFile(
            System.currentTimeMillis().toString(),
            ".png",
            filesDir
        )

        val outputStream = FileOutputStream(file)
        // PNG is lossless, so Bitmap.compress ignores the quality value 85; use closes the stream
        // even if compress throws.
        outputStream.use { signatureBitmap.compress(Bitmap.CompressFormat.PNG, 85, it) }
        return file.name
    }

    private fun openArchiveActivity(errorType: ErrorType?) {
        val intent = Intent(this@InspectionSignatureActivity, ArchiveActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes the existing task, so the archive becomes its root and
        // Back cannot return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        if (errorType != null) {
            intent.putExtra(ArchiveActivity.EXTRA_ERROR, errorType.messageResId)
        }
        startActivity(intent)
        finish()
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        // The clear button is tied to the same state, so it is disabled whenever the pad is empty.
        findViewById<Button>(R.id.button_clear_pad).isEnabled = enabled
        findViewById<Button>(R.id.button_finish_inspection).isEnabled = enabled

        val drawableResource = if (enabled) R.drawable.ic_action_save_blue else R.drawable.ic_action_save_grey
        val colorResource = if (enabled) R.color.blue_1 else R.color.grey
        findViewById<Button>(R.id.button_finish_inspection)
            .setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, drawableResource), null, null, null)
        findViewById<Button>(R.id.button_finish_inspection).setTextColor(ContextCompat.getColor(this, colorResource))
    }
}
