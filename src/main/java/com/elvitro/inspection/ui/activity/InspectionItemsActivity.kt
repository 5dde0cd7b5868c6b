/*
 * Hosts a swipeable pager of the inspection items of one category, plus tabs, and writes the
 * user's changes back into the inspection combination. onSetup loads the combination, category,
 * item id and title from the view model, and onCreate reads them to open the pager on the chosen
 * item. Each page-change event updates currentPosition, and every result, comment, picture and
 * voice-comment callback edits the item at that index. The camera and audio recorder are
 * asynchronous, so their state is kept in fields between starting and finishing.
 */
package com.elvitro.inspection.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.design.widget.TabLayout
import android.support.v4.app.NavUtils
import android.support.v4.content.FileProvider
import android.support.v4.view.ViewPager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.elvitro.inspection.BaseApplication
import com.elvitro.inspection.R
import com.elvitro.inspection.data.AudioRecorderPlayer
import com.elvitro.inspection.model.Category
import com.elvitro.inspection.model.InspectionCombination
import com.elvitro.inspection.model.Result
import com.elvitro.inspection.model.VoiceComment
import com.elvitro.inspection.ui.adapter.InspectionItemPagerAdapter
import com.elvitro.inspection.ui.callback.InspectionItemListener
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlin.properties.Delegates

class InspectionItemsActivity : BaseActivity(), InspectionItemListener {
    /**
     * Injection runs before super.onCreate, so audioService is set before any step of the base
     * creation.
     */
    @Inject
    internal lateinit var audioService: AudioRecorderPlayer

    /**
     * These four Delegates.notNull fields are assigned in onSetup, and reading one before that
     * throws IllegalStateException.
     */
    private var title: String by Delegates.notNull()
    private var category: Category by Delegates.notNull()
    private var inspectionItemId: UUID by Delegates.notNull()
    private var inspectionCombination: InspectionCombination by Delegates.notNull()
    /**
     * Index into getUnifiedInspectionItemsForCategoryId(category.id) for the page on screen; it is
     * also the index every item callback uses.
     */
    private var currentPosition: Int = 0
    /**
     * Holds only the file name inside filesDir, not a full path, from createImageFile until the
     * camera returns.
     */
    private var pendingPictureName: String? = null
    private var currentAudioFilePath: String? = null
    /**
     * Stays 0 until a recording starts and is set to -1 after a stop, so a stop without a matching
     * start does nothing.
     */
    private var recordingStartTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        BaseApplication.getComponent().inject(this)
        super.onCreate(savedInstanceState)
        // A picture the camera app was taking when this screen was recreated.
        pendingPictureName = savedInstanceState?.getString(PENDING_PICTURE_KEY)
        // Returns before the lateinit-style fields are read, so the pager is not built when login
        // is required.
        if (shouldRedirectToLogin()) {
            return
        }
        // Turns the item id from the view model into its page index, so the pager opens on the
        // chosen item.
        currentPosition = inspectionCombination.getPositionOfInspectionItemInCategory(inspectionItemId, category.id)
        val adapter = InspectionItemPagerAdapter(
            supportFragmentManager,
            category,
            viewModel.isInArchiveMode,
            inspectionCombination
        )

        val pager = findViewById<ViewPager>(R.id.container)
        pager.adapter = adapter
        pager.currentItem = currentPosition
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Keeps currentPosition in step with the visible page, so later callbacks edit the
            // item the user is looking at.
            override fun onPageSelected(position: Int) {
                loggingService.debug("Selected Details Page: " + position)
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val layout = findViewById<TabLayout>(R.id.base_tab_layout)
        layout.visibility = View.VISIBLE
        layout.setupWithViewPager(pager)
    }

    /**
     * Needs all three conditions: a cancelled capture or a lost name adds nothing. The picture is
     * stored by name and goes to whichever item is current when the result arrives.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val pictureName = pendingPictureName
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && pictureName != null) {
            val item = inspectionCombination.getUnifiedInspectionItemsForCategoryId(category.id)[currentPosition]
            item.addPicture(pictureName)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(PENDING_PICTURE_KEY, pendingPictureName)
    }

    override fun getTitleText(): String = title

    override fun onSetup() {
        try {
            val isInArchiveMode = viewModel.isInArchiveMode

            val inspectionCombinationId = viewModel.inspectionCombinationId
            // Any missing value throws, and the catch below ends this screen and opens
            // LoginActivity.
            inspectionCombination = if (isInArchiveMode) {
                appModel.getArchiveInspectionCombinationById(inspectionCombinationId) ?: throw Exception()
            } else {
                appModel.currentInspectionCombination ?: throw Exception()
            }

            category = inspectionCombination.getCategoryById(viewModel.selectedCategoryId) ?: throw Exception()
            inspectionItemId = viewModel.inspectionItemId ?: throw Exception()

            // In archive mode the title is the formatted archive string joined to the category
            // name, e.g. "X" and "Doors" give "X - Doors".
            title = if (isInArchiveMode) {
                // set the finish date as title in archive mode
                String.format(getString(R.string.archive_title_with_date), inspectionCombination.formattedFinishDate) + " - " + category.name
            } else {
                category.name ?: ""
            }
        } catch (e: Exception) {
            loggingService.error("Loading data failed!", e)
            finish()
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    /**
     * Replaces the result of the item on the current page; the list is fetched anew on each call.
     */
    override fun onResultUpdated(result: Result) {
        val item = inspectionCombination.getUnifiedInspectionItemsForCategoryId(category.id)[currentPosition]
        item.result = result
    }

    override fun onCommentChanged(comment: String) {
        val item = inspectionCombination.getUnifiedInspectionItemsForCategoryId(category.id)[currentPosition]
        item.comment = comment
    }

    override fun onTakePicture() {
        takePicture()
    }

    override fun onShowImage(filePath: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The authority has to match a FileProvider declared for the app, and the read grant lets
        // the viewer app open the content URI.
        val photoURI = FileProvider.getUriForFile(this, "com.elvitro.inspection.provider", File(filePath))

        intent.setDataAndType(photoURI, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(intent)
    }

    override fun onPlayRecording(filePath: String, audioUpdateHandler: AudioRecorderPlayer.PlaybackListener) {
        audioService.playRecording(filePath, audioUpdateHandler)
    }

    override fun onStopPlayback() {
        audioService.stopPlayback()
    }

    /**
     * Only asks for the microphone permission; recording starts in onRecordAudioPermissionGranted,
     * which also sets the start time that onStopRecording checks.
     */
    override fun onStartRecording() {
        AudioPermissionHelper.requestAudioPermission(this)
    }

    fun onRecordAudioPermissionGranted() {
        recordingStartTime = System.currentTimeMillis()
        Toast.makeText(this, R.string.inspection_detail_start_recording, Toast.LENGTH_SHORT).show()
        currentAudioFilePath = audioService.startRecording()
    }

    /**
     * Ignored unless a recording was started. Without a saved file, a stop under one second counts
     * as a short tap: starting at 1000 ms and failing at 1500 ms shows the long-press hint, while
     * failing at 2500 ms shows the error.
     */
    override fun onStopRecording() {
        if (recordingStartTime <= 0) {
            return
        }
        if (audioService.stopRecording()) {

            val item = inspectionCombination.getUnifiedInspectionItemsForCategoryId(category.id)[currentPosition]
            // With no path the method returns here, before the fields are reset below.
            currentAudioFilePath ?: return
            item.addVoiceComment(currentAudioFilePath!!)
            Toast.makeText(this, R.string.inspection_detail_finish_recording, Toast.LENGTH_SHORT).show()
        } else if (System.currentTimeMillis() - recordingStartTime < 1000) {
            showWarningSnackbar(R.string.inspection_detail_message_long_press_to_record)
        } else {
            showWarningSnackbar(R.string.inspection_detail_message_voice_recording_error)
        }
        // Clearing both fields makes a repeated stop return early at the check above.
        currentAudioFilePath = null
        recordingStartTime = -1
    }

    override fun onDeleteVoiceComment(recording: VoiceComment) {
        showConfirmDialog(
            getString(R.string.global_warning),
            getString(R.string.inspection_detail_confirmation_voice_recording_deletion),
            getString(R.string.global_delete),
            DialogInterface.OnClickListener { dialog, _ ->
                val item = inspectionCombination.getUnifiedInspectionItemsForCategoryId(category.id)[currentPosition]

                // The comment is removed from the item even when the file delete fails; the result
                // is only logged.
                val deleted = File(filesDir, recording.file).delete()
                loggingService.debug("File successfully deleted: $deleted")

                item.removeVoiceComment(recording)

                dialog.dismiss()
            },
            getString(R.string.global_cancel),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        )
    }

    fun onRecordAudioNeverAskAgain() {
        showErrorSnackbar(R.string.inspection_detail_message_error_mic_not_allowed)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The helper decides from the request code and the grant results what follows.
        AudioPermissionHelper.onAudioPermissionResult(this, requestCode, grantResults)
    }

    /**
     * Starts an intent for taking a picture.
     */
    private fun takePicture() {
        // Create an implicit intent, for image capture.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app to handle image capture, nothing is started and no file is created.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Take picture only if there is a camera app available

            try {
                // Create the File where the photo should go and also
                // open the Camera App only if the File is successfully created
                val timeStamp = System.currentTimeMillis().toString()

                // The file exists before the camera starts, because the camera writes into it
                // through EXTRA_OUTPUT.
                val imageFile = createImageFile(timeStamp)
                if (imageFile != null) {
                    // Put the Uri of the file as an extra in the camera intent
                    val imageUri = FileProvider.getUriForFile(this, "com.elvitro.inspection.provider", imageFile)

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // From Lollipop the intent flag carries the write grant; older versions need
                    // an explicit grant to every package that can handle the intent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    } else {
                        val resolvedIntentActivities = packageManager
                            .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        for (resolvedIntentInfo in resolvedIntentActivities) {
                            val packageName = resolvedIntentInfo.activityInfo.packageName

                            grantUriPermission(
                                packageName,
                                imageUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                        }
                    }
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                }
            } catch (ex: IOException) {
                // createTempFile throws IOException when the file can't be made, so the camera is
                // never opened.
                loggingService.warn("Creating an image file was not possible. Reason: " + ex.message)
            }
        }
    }

    /**
     * createTempFile adds random characters between the millisecond timestamp prefix and ".jpg",
     * so two pictures in the same millisecond still get distinct names.
     */
    private fun createImageFile(timeStamp: String): File {
        // Create an image file
        val image = File.createTempFile(timeStamp,
            /* suffix */
            ".jpg",
            /* directory */
            filesDir
        )
        // Set before the camera activity starts, so onSaveInstanceState can keep it if this
        // activity is destroyed meanwhile.
        pendingPictureName = image.name
        return image
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The toolbar home button goes to the parent activity; every other item is passed to the
        // base class.
        return if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this)
            true
        } else super.onOptionsItemSelected(item)

    }

    override fun getLayoutResId(): Int = R.layout.activity_viewpager

    override fun shouldShowTitle(): Boolean {
        return true
    }

    override fun shouldShowHomeButton(): Boolean {
        return true
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    companion object {
        /**
         * REQUEST_IMAGE_CAPTURE tells the camera result apart in onActivityResult, and
         * PENDING_PICTURE_KEY is the bundle key shared by onSaveInstanceState and onCreate.
         */
        private const val REQUEST_IMAGE_CAPTURE = 1
        private const val PENDING_PICTURE_KEY = "pendingPictureName"
    }
}
