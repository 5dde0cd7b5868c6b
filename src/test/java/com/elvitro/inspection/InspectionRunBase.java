package com.elvitro.inspection;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.ui.activity.ArchiveActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionSignatureActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs an inspection from a saved configuration up to its finish, as a driver does. */
public abstract class InspectionRunBase extends AppTestBase {

    /**
     * Fleet vehicle ids are BackendServer.FLEET_ID_OFFSET plus 1 to 3. Template ids are plain
     * numbers and go second in each pair given to saveConfiguration.
     */
    protected static final long TRUCK_01 = BackendServer.FLEET_ID_OFFSET + 1;
    protected static final long TRUCK_02 = BackendServer.FLEET_ID_OFFSET + 2;
    protected static final long TRAILER_01 = BackendServer.FLEET_ID_OFFSET + 3;
    protected static final long TRUCK_TEMPLATE = 1, TRAILER_TEMPLATE = 2;

    protected AppModel appModel;

    /** Logs in as the driver (who has let the app use the location) and keeps the app's model. */
    protected InspectionStartupActivity loginAndKeepModel() {
        // The location permission is granted before the login, so every screen started from here
        // finds it already given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        InspectionStartupActivity startup = loginAsDriver();
        appModel = startup.appModel;
        return startup;
    }

    /**
     * Saves a configuration as InspectionEditConfigActivity does: vehicle and template pairs, each
     * item associated with the saved configuration, stored together.
     */
    protected InspectionConfiguration saveConfiguration(InspectionType type, long... vehicleAndTemplate) {
        InspectionConfiguration config = new InspectionConfiguration();
        config.setUserId(appModel.getUserSession().getUserId());
        config.setAgencyId(appModel.getUserSession().getActiveAgency().getId());
        config.setInspectionType(type);
        // The first save comes before the items, so each item is associated with a stored
        // configuration. The second save stores the configuration with its items.
        config.save();
        // The arguments are vehicle and template pairs. For example, (TRUCK_01, TRUCK_TEMPLATE,
        // TRAILER_01, TRAILER_TEMPLATE) makes two items. An odd count makes the last vehicle read
        // past the array's end.
        for (int i = 0; i < vehicleAndTemplate.length; i += 2) {
            InspectionConfigurationItem item = new InspectionConfigurationItem();
            item.setVehicleId(vehicleAndTemplate[i]);
            // Only TRAILER_01 gets vehicle type 2. Every other id, TRUCK_02 included, gets type 1.
            item.setVehicleType(vehicleAndTemplate[i] == TRAILER_01 ? 2 : 1);
            item.setTemplateId(vehicleAndTemplate[i + 1]);
            item.associateConfig(config);
            config.addConfigItem(item);
        }
        config.save();
        return config;
    }

    /** Opens the saved configurations and taps the start button of the first (newest) one. */
    protected InspectionOverviewActivity startFirstConfiguration() {
        InspectionStartupActivity startup = Robolectric.buildActivity(InspectionStartupActivity.class).setup().get();
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        // The list is filled after setup returns, so the first row is waited for before it is
        // tapped.
        waitUntil("the saved configurations", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.iv_start_inspection).performClick();
        return (InspectionOverviewActivity) startNext(startup);
    }

    protected InspectionCombination current() {
        return appModel.getCurrentInspectionCombination();
    }

    /** Sets each item's result as the item list does (the model posts the update events). */
    protected void setResults(Result result) {
        for (InspectionItem item : current().getUnifiedInspectionItems()) {
            item.setResult(result);
        }
    }

    /**
     * The first item with the template item id wins. If none has it, the test fails with the id as
     * the message.
     */
    protected InspectionItem item(String templateItemId) {
        for (InspectionItem item : current().getUnifiedInspectionItems()) {
            if (templateItemId.equals(item.getTemplateItemId())) return item;
        }
        throw new AssertionError(templateItemId);
    }

    /** A file in the app's files dir, as the camera or the recorder leaves it. */
    protected String writeFile(String name, byte[] content) throws IOException {
        // An existing file of the same name is overwritten. The name, not a path, is returned,
        // relative to the files dir.
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
            out.write(content);
        }
        return name;
    }

    /** A photo in the app's files dir, as the camera leaves it. */
    protected String writePhoto(String name) throws IOException {
        // A 400x300 opaque image in one colour, written as a JPEG at quality 90.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), name))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return name;
    }

    /** Taps the finish button (ButterKnife takes one tap per frame: the frame is let run). */
    protected void clickFinish(Activity overview) {
        overview.findViewById(R.id.button_finish_inspection).performClick();
        // Letting the main looper run makes the next tap count and runs the finish handling posted
        // by this one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets one truck item and finishes, answering the incomplete dialog with "upload". */
    protected ArchiveActivity finishIncompleteTruck() {
        InspectionOverviewActivity overview = startFirstConfiguration();
        item("truck-1").setResult(Result.OK);
        clickFinish(overview);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload and the start of the archive happen after the click returns, so they are
        // waited for.
        waitUntil("the archive", () -> shadowOf(overview).peekNextStartedActivity() != null);
        return (ArchiveActivity) startNext(overview);
    }

    /** The text of the newest snackbar the activity shows. */
    protected static String snackbarText(Activity activity) {
        // Pending main-looper work runs first, so a snackbar it posts is already in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        return lastSnackbarText(activity.getWindow().getDecorView());
    }

    private static String lastSnackbarText(View view) {
        // Later children replace earlier finds, so the last snackbar text in child order is
        // returned. It is null when there is none.
        String found = view.getId() == android.support.design.R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String inChild = lastSnackbarText(((ViewGroup) view).getChildAt(i));
                if (inChild != null) found = inChild;
            }
        }
        return found;
    }

    /** Whether an archive row's state icon shows "uploaded" (grey) rather than "to upload" (blue). */
    protected boolean showsUploaded(View archiveRow) {
        // True only if the icon's filter equals a grey SRC_ATOP filter. An icon without a filter
        // gives false.
        return new PorterDuffColorFilter(ContextCompat.getColor(app, R.color.grey), PorterDuff.Mode.SRC_ATOP)
                .equals(((ImageView) archiveRow.findViewById(R.id.archive_item_state)).getColorFilter());
    }

    protected static int rows(RecyclerView list) {
        // A list without an adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static View row(RecyclerView list, int position) {
        // A position has no view holder until its row is laid out, so the row is waited for before
        // its view is taken.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Draws a stroke across the pad with the finger, as the driver signs. */
    protected static void sign(InspectionSignatureActivity signature) {
        View pad = signature.findViewById(R.id.signature_pad);
        // All events share the down time t. Move i comes at t+20i with x = 50+50i (100 to 550) and
        // y alternating 190 and 150. UP at t+220 ends where the last move did, at x 550.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50 + 50 * i, 150 + (i % 2) * 40, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 550, 150, 0));
        // The finish button turning enabled is taken as the pad's sign that it took the stroke.
        assertTrue("the pad took the stroke", signature.findViewById(R.id.button_finish_inspection).isEnabled());
    }
}
