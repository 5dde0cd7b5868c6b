/*
 * Covers inspections that were finished while the backend could not take them and must be sent
 * again: from the archive row's state icon, automatically after the next login, across a screen
 * turn, after the backend lost its answer to one upload, and for a truck-and-trailer run where
 * only the trailer's inspection is marked as uploaded. Each test logs in and saves a configuration
 * through the shared base, stops or alters the backend, finishes the inspection, and then counts
 * what the backend stored. The archive list's rows and the snackbar text show the app's side.
 */
package com.elvitro.inspection;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.elvitro.inspection.data.ErrorType;
import com.elvitro.inspection.model.Inspection;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.ui.activity.ArchiveActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionSignatureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: inspections the stand-in did not take are sent again from the archive or after login. */
public class ReuploadJobTest extends InspectionRunBase {

    @Test
    public void storedWhileTheBackendWasDownItIsUploadedFromTheIconAndAfterTheNextLogin() throws Exception {
        // With the backend stopped before finishing, the upload fails, the inspection is stored
        // locally and the archive shows the upload error.
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRUCK, TRUCK_01, TRUCK_TEMPLATE);
        backend.stop();
        ArchiveActivity archive = finishIncompleteTruck();
        assertEquals(app.getString(ErrorType.UPLOAD_ERROR.getMessageResId()), snackbarText(archive));
        RecyclerView list = archive.findViewById(R.id.fragment_archive_list);
        // The list fills asynchronously. Its single row must not yet show the uploaded state.
        waitUntil("the archive list", () -> rows(list) == 1);
        assertFalse(showsUploaded(row(list, 0)));

        backend.restart();
        // Once the backend is back, tapping the row's state icon retries the upload, and the icon
        // switches to done when the backend holds the inspection.
        row(list, 0).findViewById(R.id.archive_item_state).performClick();
        waitUntil("the upload", () -> backend.inspections().size() == 1);
        waitUntil("the done icon", () -> showsUploaded(row(list, 0)));

        // A second truck inspection is stored while the backend is down again. The login that
        // follows the restart has to send it without any tap.
        saveConfiguration(InspectionType.TRUCK, TRUCK_02, TRUCK_TEMPLATE);
        backend.stop();
        finishIncompleteTruck();
        backend.restart();
        login("driver@example.com", "secret123");
        // Two in total: the one sent from the icon, plus this one sent after login.
        waitUntil("the pending one sent after login", () -> backend.inspections().size() == 2);
    }

    @Test
    public void itIsSentWhenTheArchiveTurnsMeanwhile() throws Exception {
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRUCK, TRUCK_01, TRUCK_TEMPLATE);
        backend.stop();
        finishIncompleteTruck();
        backend.restart();
        // A new archive screen, since the finishing helper's screen is not the one recreated
        // below.
        ActivityController<ArchiveActivity> archive = Robolectric.buildActivity(ArchiveActivity.class).setup();
        RecyclerView list = archive.get().findViewById(R.id.fragment_archive_list);
        synchronized (backend) {   // the backend answers the upload after the turn
            // The progress dialog is captured and the archive recreated while the backend's
            // monitor is still held, so the upload is still open during the turn.
            row(list, 0).findViewById(R.id.archive_item_state).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            archive.recreate();
            assertFalse("the turned screen leaves no window behind", progress.isShowing());
        }
        // After the monitor is released, the upload started before the turn still completes.
        waitUntil("the upload", () -> backend.inspections().size() == 1);
    }

    /**
     * NATIVE graphics mode is needed so that a missing file decodes to no bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // as on a phone, a file that is not there decodes to no bitmap
    public void truckAndTrailerWhoseAnswerWasLostAreAnsweredAsAlreadyUploadedAndMarkedDone() throws Exception {
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRUCK_AND_TRAILER, TRUCK_01, TRUCK_TEMPLATE, TRAILER_01, TRAILER_TEMPLATE);
        InspectionOverviewActivity overview = startFirstConfiguration();
        setResults(Result.OK);
        // With answers lost, the backend stores the truck's inspection but the app never learns it
        // succeeded, and the trailer's is not sent.
        backend.setLoseInspectionAnswers(true);
        clickFinish(overview);
        InspectionSignatureActivity signature = (InspectionSignatureActivity) startNext(overview);
        sign(signature);
        signature.findViewById(R.id.button_finish_inspection).performClick();
        waitUntil("the archive", () -> shadowOf(signature).peekNextStartedActivity() != null);
        ArchiveActivity archive = (ArchiveActivity) startNext(signature);
        // Only the truck's inspection reached the backend on the first try.
        assertEquals("the truck's, its answer lost", 1, backend.inspections().size());

        backend.setLoseInspectionAnswers(false);
        RecyclerView list = archive.findViewById(R.id.fragment_archive_list);
        // The retry sends both again. The backend reports the truck's as already uploaded and
        // stores the trailer's, so the row is marked done.
        row(list, 0).findViewById(R.id.archive_item_state).performClick();
        waitUntil("the trailer's upload", () -> backend.inspections().size() == 2);
        waitUntil("the done icon", () -> showsUploaded(row(list, 0)));
        // The snackbar shows the already-uploaded message instead of an error.
        assertEquals(app.getString(ErrorType.INSPECTION_ALREADY_UPLOADED.getMessageResId()), snackbarText(archive));
        // Every stored inspection has to name a signature file that the backend actually received.
        for (BackendServer.StoredInspection stored : backend.inspections().values()) {
            String signatureFile = stored.body.get("signatureFile").getAsString();
            assertTrue(signatureFile, backend.files().stream().anyMatch(f -> f.name.equals(signatureFile)));
        }
    }

    @Test
    public void aCombinationWhoseLastInspectionIsUploadedButNotTheFirstIsSentAfterLogin() throws Exception {
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRUCK_AND_TRAILER, TRUCK_01, TRUCK_TEMPLATE, TRAILER_01, TRAILER_TEMPLATE);
        InspectionOverviewActivity overview = startFirstConfiguration();
        setResults(Result.OK);
        // The list is taken before finishing, so the ids stay at hand after the screen moves on.
        List<Inspection> inspections = current().getInspectionList();
        backend.stop();
        clickFinish(overview);
        InspectionSignatureActivity signature = (InspectionSignatureActivity) startNext(overview);
        sign(signature);
        signature.findViewById(R.id.button_finish_inspection).performClick();
        waitUntil("the archive", () -> shadowOf(signature).peekNextStartedActivity() != null);
        // Neither inspection reached the backend, yet the trailer's is marked uploaded locally.
        // The combination is therefore only partly marked.
        new AppPreferences(app).markInspectionUploaded(inspections.get(1).getId());

        backend.restart();
        login("driver@example.com", "secret123");
        // The login after the restart has to send the truck's inspection, even though the
        // trailer's is already marked.
        waitUntil("the truck's sent after login", () -> backend.inspections().containsKey(inspections.get(0).getId().toString()));
    }
}
