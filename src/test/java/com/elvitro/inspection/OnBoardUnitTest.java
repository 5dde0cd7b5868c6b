/*
 * Checks how the app behaves when an on-board unit starts it with an intent. The unit passes its
 * settings as JSON in an extra, and it learns how the session ended from a broadcast that a
 * receiver registered before each test collects. startFromUnit builds that intent, confirms that
 * the manifest's intent-filter for LoginActivity accepts it, and starts the login screen with it.
 * The tests check the inspections the resulting overview sets up, and the feedback event for an
 * unknown template, a refused login, a finished inspection and a cancelled one. feedback() also
 * requires that the backend's token is gone and that the screen is finishing.
 */
package com.elvitro.inspection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.IntentFilterData;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.elvitro.inspection.model.Inspection;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the on-board unit starts the app with its intent and reads the feedback broadcast. */
public class OnBoardUnitTest extends AppTestBase {

    /**
     * Every extra the unit and the app exchange is this prefix plus a key such as CALLING_ID,
     * EVENT or TRUCK_INSPECTION_ID.
     */
    static final String EXTRA = "com.wabco-auto.inspection.extra.";
    /**
     * Written by the receiver and read by feedback(), which removes each entry it checks.
     */
    final List<Intent> feedback = new ArrayList<>();

    @Before
    public void listen() {
        skipFirstStart();
        // The receiver is registered on the application, so it outlives every activity a test
        // starts. RECEIVER_EXPORTED lets it receive broadcasts sent from outside the app.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                feedback.add(intent);
            }
        }, new IntentFilter("com.wabco-auto.inspection.action.FEEDBACK"), Context.RECEIVER_EXPORTED);
    }

    /** The unit's start intent, resolved through the manifest; returns the started LoginActivity. */
    LoginActivity startFromUnit(String pw, String trailerName, long trailerTemplateId) {
        Intent start = new Intent("com.wabco-auto.inspection.action.START_INSPECTION");
        // The JSON is built by joining strings, so the password and trailer name passed in must
        // not contain quotes. Trailer name, trailer template id and password vary per test; the
        // rest is fixed.
        start.putExtra(EXTRA + "CALLING_ID", "{\"caller\":\"TX\",\"fleetId\":42,\"environment\":\"prod\","
                + "\"deviceSerial\":\"OBU-123\",\"truckName\":\"Truck 01\",\"trailerName\":\"" + trailerName + "\","
                + "\"truckTemplateId\":1,\"trailerTemplateId\":" + trailerTemplateId + ",\"login\":\"driver@example.com\","
                + "\"pw\":\"" + pw + "\",\"language\":\"en\",\"allItemsMandatory\":0,\"driverName\":\"Max Driver\","
                + "\"driverId\":7,\"metaData\":{\"tour\":\"A1\"}}");
        // The platform adds the default category when it resolves an implicit activity start, so
        // it is added here to make the manifest check match how a real start is resolved.
        start.addCategory(Intent.CATEGORY_DEFAULT);
        assertTrue("LoginActivity's intent-filter takes the intent", takes(LoginActivity.class, start));
        // The intent becomes explicit only after the filter check, so Robolectric can build the
        // activity from it.
        start.setClass(app, LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, start).setup().get();
    }

    /**
     * Whether the activity's intent-filters in the manifest take the intent. Read from the manifest itself:
     * Debian's aapt refuses the '-' in the unit's action, so the resource apk's copy lacks it.
     */
    static boolean takes(Class<?> activity, Intent intent) {
        // The manifest is parsed from the source tree. Null is passed for the resource and asset
        // directories because only intent-filters are read.
        AndroidManifest manifest = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null);
        for (IntentFilterData data : manifest.getActivityData(activity.getName()).getIntentFilters()) {
            IntentFilter filter = new IntentFilter();
            data.getActions().forEach(filter::addAction);
            data.getCategories().forEach(filter::addCategory);
            // IntentFilter.match returns a negative code when there is no match. The intent has no
            // data, so no resolver is needed, and "unit" is only the log tag.
            if (filter.match(null, intent, false, "unit") >= 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startIntentLogsInAndOpensTheOverview() {
        LoginActivity login = startFromUnit("secret123", "Trailer 77", 2);
        // The unit's credentials log in without a form, and the overview is requested once the
        // login finishes.
        waitUntil("the overview", () -> shadowOf(login).peekNextStartedActivity() != null);
        InspectionOverviewActivity overview = (InspectionOverviewActivity) startNext(login);
        assertTrue(login.isFinishing());
        List<Inspection> inspections = overview.appModel.getCurrentInspectionCombination().getInspectionList();
        // A trailer name and template were passed, so a truck inspection and a trailer inspection
        // are set up.
        assertEquals(2, inspections.size());
        for (Inspection inspection : inspections) {
            assertEquals("Max Driver", inspection.getDriver().getDriverName());
            assertEquals("OBU-123", inspection.getDeviceSerial());
            assertEquals("{\"tour\":\"A1\"}", inspection.getMetaData());
            // Driver, device serial, metadata and fleet id from the payload are copied into every
            // inspection of the combination.
            assertEquals(Integer.valueOf(42), inspection.getAgencyInfo().getFleetId());
        }
        assertTrue(overview.appModel.getCurrentInspectionCombination().getConfiguration().getId() > 0);
        assertEquals(BackendServer.FLEET_ID_OFFSET + 1, inspections.get(0).getVehicleId()); // the agency's "Truck 01"
        assertEquals("Trailer 77", inspections.get(1).getVehicle()); // created locally
        // The truck gets template 1 and the trailer gets template 2, just as they were passed in
        // the payload.
        assertEquals(1, inspections.get(0).getTemplateId());
        assertEquals(2, inspections.get(1).getTemplateId());
    }

    /** The one feedback the unit got, with the given event; the session's token is gone and the app closed. */
    Intent feedback(String event, Activity from) {
        // The feedback broadcast and the logout complete separately, so the test waits for each on
        // its own.
        waitUntil("the feedback", () -> !feedback.isEmpty());
        waitUntil("the logout", () -> backend.tokens().isEmpty());
        assertEquals(1, feedback.size());
        assertEquals(event, feedback.get(0).getStringExtra(EXTRA + "EVENT"));
        assertTrue(from.isFinishing());
        // Removing the entry empties the list again, so the next call's check for exactly one
        // feedback holds within the same test.
        return feedback.remove(0);
    }

    @Test
    public void unknownTemplateAndRefusedLoginSendTheirFeedback() {
        // Template id 99 is unknown, so the run ends with feedback and nothing is started. get
        // also consumes anything that was queued.
        LoginActivity login = startFromUnit("secret123", "Trailer 01", 99);
        feedback("TEMPLATE_CONFIGURATION_INVALID", login);
        assertNull(shadowOf(login).getNextStartedActivity());

        // A wrong password ends the run with LOGIN_ERROR feedback instead of an overview.
        login = startFromUnit("wrong", "Trailer 01", 2);
        feedback("LOGIN_ERROR", login);
    }

    /** Starts the truck inspection (template 1) from the unit; returns its overview. */
    InspectionOverviewActivity overviewFromUnit() {
        shadowOf(app).clearNextStartedActivities(); // the last overview's location permission request
        // An empty trailer name and template id 0 start a truck-only run.
        LoginActivity login = startFromUnit("secret123", "", 0);
        waitUntil("the overview", () -> shadowOf(login).peekNextStartedActivity() != null);
        return (InspectionOverviewActivity) startNext(login);
    }

    @Test
    public void finishingAndCancellingSendTheirFeedbackAndLogOut() {
        // Both finishing events are run in turn, each on a new overview started from the unit.
        String[] events = {"INSPECTION_FINISHED_LOCALLY", "INSPECTION_FINISHED_AND_UPLOADED"};
        for (String event : events) {
            InspectionOverviewActivity overview = overviewFromUnit();
            Inspection inspection = overview.appModel.getCurrentInspectionCombination().getInspectionList().get(0);
            for (InspectionItem item : inspection.getItems()) {
                item.toggleState(); // a tap on the state in the item list: OK
            }
            // Agency 1 is set active only for the uploaded case. Otherwise the finished inspection
            // stays local and the feedback reports a local finish.
            backend.setAgencyActive(1, event.endsWith("UPLOADED"));
            overview.findViewById(R.id.button_finish_inspection).performClick();
            Intent sent = feedback(event, overview);
            // The feedback carries the truck inspection's id, and the backend holds that
            // inspection only when it was uploaded.
            assertEquals(inspection.getId(), sent.getSerializableExtra(EXTRA + "TRUCK_INSPECTION_ID"));
            assertEquals(event.endsWith("UPLOADED"), backend.inspections().containsKey(inspection.getId().toString()));
        }

        // Cancelling needs confirmation. The positive button then triggers the cancel feedback and
        // the logout.
        InspectionOverviewActivity overview = overviewFromUnit();
        overview.findViewById(R.id.button_cancel_inspection).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        feedback("INSPECTION_CANCELED", overview);
    }
}
