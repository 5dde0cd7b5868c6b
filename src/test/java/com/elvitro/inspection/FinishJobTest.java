/*
 * Covers finishing an inspection. A trailer that must be complete is refused until every item has
 * a result and each NOT_OK carries its needs; it is then signed and uploaded with its signature,
 * photo and voice files. A signature screen recreated mid-upload still reaches the archive. An
 * incomplete truck, confirmed through a dialog, meets three backend refusals whose messages show
 * on the archive. The tests rely on InspectionRunBase helpers for login, saved configurations and
 * moving to the next started activity.
 */
package com.elvitro.inspection;

import android.app.Activity;
import android.app.Dialog;

import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.ui.activity.ArchiveActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionSignatureActivity;
import com.google.gson.JsonObject;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elvitro.inspection.data.ErrorType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: finish an inspection, sign it, upload it with its files, then the archive. */
public class FinishJobTest extends InspectionRunBase {

    @Test
    public void trailerIsRefusedUntilCompleteThenSignedAndUploadedWithItsFiles() throws Exception {
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRAILER, TRAILER_01, TRAILER_TEMPLATE);
        InspectionOverviewActivity overview = startFirstConfiguration();

        // the trailer template allows no incomplete inspection: the finish button refuses
        clickFinish(overview);
        assertFalse(overview.findViewById(R.id.button_finish_inspection).isEnabled());
        // No next activity means the refusal stopped the flow before the signature screen.
        assertNull(shadowOf(overview).peekNextStartedActivity());

        setResults(Result.OK);
        // With only the photo added, trailer-2's NOT_OK still lacks its comment, so the next
        // finish click is refused again.
        item("trailer-2").setResult(Result.NOT_OK);   // needs a photo and a comment
        item("trailer-2").addPicture(writePhoto("photo1.jpg"));
        clickFinish(overview);
        assertNull("a needed comment is missing", shadowOf(overview).peekNextStartedActivity());
        item("trailer-2").setComment("Line chafed");
        item("trailer-3").setResult(Result.NOT_OK);   // a voice comment stands for the comment
        item("trailer-3").addVoiceComment(writeFile("voice1.mp3", "ID3 voice".getBytes()));

        clickFinish(overview);
        InspectionSignatureActivity signature = (InspectionSignatureActivity) startNext(overview);
        assertFalse(signature.findViewById(R.id.button_finish_inspection).isEnabled());
        sign(signature);
        signature.findViewById(R.id.button_clear_pad).performClick();
        // Clearing the pad disables finishing again, so a signature must be drawn after the last
        // clear.
        assertFalse(signature.findViewById(R.id.button_finish_inspection).isEnabled());
        sign(signature);
        signature.findViewById(R.id.button_finish_inspection).performClick();

        waitUntil("the archive", () -> shadowOf(signature).peekNextStartedActivity() != null);
        Activity archive = startNext(signature);
        assertTrue(archive instanceof ArchiveActivity);

        List<BackendServer.StoredFile> files = backend.files();
        // Three files go up: the body names files.get(0) as its signature, and the item results
        // name the other two, the photo and the voice recording.
        assertEquals(3, files.size());
        BackendServer.StoredInspection stored = backend.inspections().values().iterator().next();
        JsonObject body = stored.body;
        assertEquals(2, body.get("templateId").getAsLong());
        // The stored record holds template 2 and fleet vehicle 3, the ids behind TRAILER_TEMPLATE
        // and TRAILER_01.
        assertEquals(Long.valueOf(3), stored.fleetVehicleId);
        assertEquals(files.get(0).name, body.get("signatureFile").getAsString());
        String results = body.get("items").toString();
        assertTrue(results, results.contains("\"comment\":\"Line chafed\""));
        assertTrue(results, results.contains("\"result\":\"NOT_OK\"") && results.contains("\"result\":\"OK\""));
        assertTrue(results, results.contains(files.get(1).name) && results.contains(files.get(2).name));
    }

    @Test
    public void theUploadGoesOnWhenTheSignatureScreenTurns() {
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRAILER, TRAILER_01, TRAILER_TEMPLATE);
        InspectionOverviewActivity overview = startFirstConfiguration();
        setResults(Result.OK);
        clickFinish(overview);
        ActivityController<InspectionSignatureActivity> signature =
                Robolectric.buildActivity(InspectionSignatureActivity.class, shadowOf(overview).getNextStartedActivity()).setup();
        sign(signature.get());
        synchronized (backend) {   // the backend answers the upload after the turn
            signature.get().findViewById(R.id.button_finish_inspection).performClick();
            // The dialog is captured before the recreate, so the check below is on the old
            // screen's dialog, which must not outlive it.
            Dialog progress = ShadowDialog.getLatestDialog();
            signature.recreate();
            assertFalse("the turned screen leaves no window behind", progress.isShowing());
        }
        waitUntil("the archive", () -> shadowOf(overview).peekNextStartedActivity() != null);
        assertTrue(startNext(overview) instanceof ArchiveActivity);
        assertEquals(1, backend.inspections().size());
    }

    @Test
    public void incompleteTruckIsAskedForAndARefusingBackendOpensTheArchiveWithTheError() throws Exception {
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRUCK, TRUCK_01, TRUCK_TEMPLATE);
        // Each refusal is applied after the incomplete-dialog shows and before its positive button
        // is pressed, so the upload meets the refusal. The size limit of 100 turns the photo
        // upload into FILE_TOO_LARGE_ERROR.
        Runnable[] refusals = {
                () -> backend.setRights("driver@example.com", 1, false),
                () -> backend.setAgencyActive(1, false),
                () -> backend.setFileSizeLimit(100)};
        // errors[i] pairs with refusals[i]; the matching message must appear as the archive's
        // snackbar text.
        ErrorType[] errors = {ErrorType.RIGHT_ERROR, ErrorType.AGENCY_NOT_ACTIVE_ERROR, ErrorType.FILE_TOO_LARGE_ERROR};
        for (int i = 0; i < refusals.length; i++) {
            InspectionOverviewActivity overview = startFirstConfiguration();
            item("truck-1").setResult(Result.OK);
            item("truck-1").addPicture(writePhoto("photo" + i + ".jpg"));
            clickFinish(overview);

            AlertDialog incomplete = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.inspection_perform_dialog_message_inspection_incomplete),
                    ((TextView) incomplete.findViewById(android.R.id.message)).getText().toString());
            refusals[i].run();
            incomplete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            waitUntil("the archive", () -> shadowOf(overview).peekNextStartedActivity() != null);
            assertEquals(app.getString(errors[i].getMessageResId()), snackbarText(startNext(overview)));
            // All three conditions are reset after each round, so each round sees only its own
            // refusal; 10_000_000 lifts the file limit again.
            backend.setRights("driver@example.com", 1, true);
            backend.setAgencyActive(1, true);
            backend.setFileSizeLimit(10_000_000);
        }
        // No refused round may leave an inspection stored.
        assertTrue(backend.inspections().isEmpty());
    }
}
