/*
 * Runs the inspection screens on a saved truck configuration of the logged-in driver. They cover
 * the overview with its status, category tiles, meta screen and location tracking, and the item
 * lists whose state button cycles results. They also cover the item detail with result, comment,
 * photo and voice recording, cancelling, and state kept across a screen turn. startTruckInspection
 * logs in, saves one configuration and starts it, and each test walks from overview to lists to
 * detail with startNext or follow. The view helpers idle the main looper before reading, and row
 * and page choose views by their offset against the pager's scroll.
 */
package com.elvitro.inspection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.model.UserSession;
import com.elvitro.inspection.ui.activity.InspectionItemListsActivity;
import com.elvitro.inspection.ui.activity.InspectionItemsActivity;
import com.elvitro.inspection.ui.activity.InspectionMetaActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;
import com.elvitro.inspection.ui.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inspection itself (PLAN.md jobs 12-14, 16): overview, item lists, item detail, cancel.
 */
public class InspectionJobsTest extends AppTestBase {

    /** The app keeps the stand-in's fleet vehicles under 10000000 + their backend id. */
    private static final long TRUCK_01 = 10000001;

    /** Robolectric gives each test its own files dir; a phone's stays, so FileProvider keeps its roots. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a private static map, so it is reached by reflection and cleared in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The stand-in's "Truck departure check": four items in three categories, tracks the location. */
    private static final long TRUCK_TEMPLATE = 1;

    /**
     * Logs in as the driver, saves a truck configuration as the editor does, and starts it from
     * the saved configurations screen.
     */
    private InspectionOverviewActivity startTruckInspection() {
        skipFirstStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_name)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_bt_submit).performClick();
        // Login finishes asynchronously; a started activity shows it succeeded.
        waitUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null);

        // The configuration takes the session's user and active agency, so it is the one row
        // startFirst waits for.
        UserSession session = login.appModel.getUserSession();
        InspectionConfiguration config = new InspectionConfiguration();
        config.setUserId(session.getUserId());
        config.setAgencyId(session.getActiveAgency().getId());
        config.setInspectionType(InspectionType.TRUCK);
        config.save();
        InspectionConfigurationItem item = new InspectionConfigurationItem();
        item.setVehicleId(TRUCK_01);
        item.setVehicleType(1);
        item.setTemplateId(TRUCK_TEMPLATE);
        item.associateConfig(config);
        // The item is both associated with the saved configuration and added to its item list, and
        // then the configuration is saved again.
        config.addConfigItem(item);
        config.save();

        // startNext builds the startup screen from the login's started intent, and its only saved
        // configuration is started.
        return startFirst(startNext(login));
    }

    /** The texts of the text views under the given view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth first: a TextView adds its own text, a group recurses into its children in index
        // order, and any other view adds nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static List<String> tiles(Activity overview) {
        // Idling first lets pending binds run; the result alternates name and count, e.g.
        // "Lights", "0/2 checked".
        shadowOf(Looper.getMainLooper()).idle();
        return texts(overview.findViewById(R.id.inspectionCategoriesRecyclerView));
    }

    @Test
    public void overviewShowsStatusCategoriesAndTracksLocation() {
        InspectionOverviewActivity overview = startTruckInspection();
        // The status shows checked over total (0 of the template's four items), then the type and
        // the template name.
        assertEquals(Arrays.asList("0/4 checked", "Truck", "Truck departure check"),
                texts(overview.findViewById(R.id.pti_status_fragment)));
        // The counts 2 + 1 + 1 add up to the four items.
        assertEquals(Arrays.asList("Lights", "0/2 checked", "Brakes", "0/1 checked", "Tyres and wheels", "0/1 checked"),
                tiles(overview));

        // A category without an image shows none, not the picture of the tile shown before it.
        RecyclerView grid = overview.findViewById(R.id.inspectionCategoriesRecyclerView);
        // Images arrive asynchronously, so the first tile must show one before its image is
        // removed, or the null check below would prove nothing.
        waitUntil("the category images", () -> ((ImageView) grid.getChildAt(0).findViewById(R.id.pti_category_image)).getDrawable() != null);
        // Category 11 loses its image on the model; after the switch the first tile, which had
        // shown a picture, must show none.
        overview.appModel.getCurrentInspectionCombination().getCategoryById(11).setImage(null);
        // The menu switches between two groupings of the same four items; switching twice returns
        // to the first.
        shadowOf(overview).clickMenuItem(R.id.menu_switch_categories);
        assertEquals(Arrays.asList("Front", "0/2 checked", "Rear", "0/1 checked", "Sides", "0/1 checked"), tiles(overview));
        assertNull(((ImageView) grid.getChildAt(0).findViewById(R.id.pti_category_image)).getDrawable());
        shadowOf(overview).clickMenuItem(R.id.menu_switch_categories);
        assertEquals("Lights", tiles(overview).get(0));

        shadowOf(overview).clickMenuItem(R.id.menu_show_meta);
        Activity meta = startNext(overview);
        assertTrue(meta instanceof InspectionMetaActivity);
        // The meta screen lists the session's user among its texts.
        List<String> metaTexts = texts(meta.findViewById(ResourceIds.ViewIds.metaInfoRecyclerView));
        assertTrue(metaTexts.toString(), metaTexts.contains("driver@example.com"));

        // The truck template tracks the location: the permission is asked, then the fix arrives.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(overview).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is recorded on the application, and onRequestPermissionsResult is called by
        // hand with the request code of the last request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        overview.onRequestPermissionsResult(shadowOf(overview).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        ImageView location = overview.findViewById(R.id.pti_status_iv_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        // With permission and no fix yet, the icon shows tracking; the simulated GPS fix turns it
        // to done once the looper runs.
        assertEquals(R.drawable.ic_place_tracking, shadowOf(location.getDrawable()).getCreatedFromResId());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.55);
        fix.setLongitude(9.99);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_place_done, shadowOf(location.getDrawable()).getCreatedFromResId());
    }

    /** The row of the item list on the shown tab that has the given title. */
    private static View row(Activity lists, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = lists.findViewById(R.id.container);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.pti_element_list);
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                if (row.getLeft() - pager.getScrollX() == 0 && title.equals(((TextView) row.findViewById(R.id.pti_element_title)).getText().toString())) {
                    return row;
                }
            }
        }
        // A missing row fails the test rather than returning null.
        throw new AssertionError("no row " + title);
    }

    private static int stateIcon(View row) {
        // The icon is told apart by the drawable resource it was created from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.pti_element_state)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void itemListCyclesResultsAndOpensDetail() {
        InspectionOverviewActivity overview = startTruckInspection();
        RecyclerView tiles = overview.findViewById(R.id.inspectionCategoriesRecyclerView);
        // The first tile is Lights; the list screen shows one tab per category, three in all.
        tiles.getChildAt(0).performClick();
        Activity lists = startNext(overview);
        assertTrue(lists instanceof InspectionItemListsActivity);
        TabLayout tabs = lists.findViewById(R.id.base_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Lights", tabs.getTabAt(0).getText());
        assertEquals("Tyres and wheels", tabs.getTabAt(2).getText());

        View headlights = row(lists, "Headlights");
        assertEquals(R.drawable.icon_state_not_set_listitem, stateIcon(headlights));
        // Each tap advances the result from not set to OK to NOT_OK. Where N.A. is not allowed,
        // the next tap returns to OK, so three taps on the service brake end on OK.
        headlights.findViewById(R.id.pti_element_state).performClick();
        assertEquals(R.drawable.icon_state_connected_listitem, stateIcon(row(lists, "Headlights")));
        // One OK on the lists screen raises both the overview's total to 1/4 and the Lights tile
        // to 1/2.
        assertEquals("1/4 checked", ((TextView) overview.findViewById(R.id.pti_status_tv_status)).getText().toString());
        assertEquals("1/2 checked", tiles(overview).get(1));

        // Not OK needs a comment with this item's requirements: the marks show, the count drops.
        row(lists, "Headlights").findViewById(R.id.pti_element_state).performClick();
        headlights = row(lists, "Headlights");
        assertEquals(R.drawable.icon_state_disconnected_listitem, stateIcon(headlights));
        assertEquals(View.VISIBLE, headlights.findViewById(R.id.pti_element_iv_comment_required).getVisibility());
        // A NOT_OK that still lacks its required comment is not counted, so both counts fall back
        // to 0 and the overview shows the comment-needed mark.
        assertEquals("0/4 checked", ((TextView) overview.findViewById(R.id.pti_status_tv_status)).getText().toString());
        assertEquals(View.VISIBLE, overview.findViewById(R.id.pti_status_iv_comment_needed).getVisibility());
        assertEquals("0/2 checked", tiles(overview).get(1));

        // The service brake allows no N.A.: not OK is followed by OK.
        tabs.getTabAt(1).select();
        for (int i = 0; i < 3; i++) {
            row(lists, "Service brake").findViewById(R.id.pti_element_state).performClick();
        }
        assertEquals(R.drawable.icon_state_connected_listitem, stateIcon(row(lists, "Service brake")));

        row(lists, "Service brake").performClick();
        Activity detail = startNext(lists);
        assertTrue(detail instanceof InspectionItemsActivity);
    }

    /** A phone with a microphone and a camera app. */
    private void installCamera() {
        // Without a microphone the detail hides its voice section, as
        // detailShowsWhatTheRequirementsAndTheDeviceOffer checks. The camera is registered as a
        // resolvable ACTION_IMAGE_CAPTURE activity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The page that the pager of the given activity shows. */
    private static View page(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.container);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll position.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static int visibility(Activity detail, int id) {
        return page(detail).findViewById(id).getVisibility();
    }

    private static void touch(View view, int action) {
        // An event with zero coordinates and only the action set drives the down and up handlers.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void detailTakesResultCommentPhotoAndVoice() throws Exception {
        installCamera();
        InspectionOverviewActivity overview = startTruckInspection();
        ((RecyclerView) overview.findViewById(R.id.inspectionCategoriesRecyclerView)).getChildAt(1).performClick();
        // Tile 1 is Brakes, whose list holds the service brake.
        Activity lists = startNext(overview);
        row(lists, "Service brake").performClick();
        Activity detail = startNext(lists);
        View brake = page(detail);
        assertEquals("Service brake", ((TextView) brake.findViewById(R.id.pti_detail_tv_title)).getText().toString());

        // This item allows no N.A.; not OK asks for a comment and a photo.
        assertEquals(View.INVISIBLE, visibility(detail, R.id.pti_detail_rb_n_a));
        brake.findViewById(R.id.pti_detail_rb_ok).performClick();
        assertEquals(View.GONE, visibility(detail, R.id.pti_detail_iv_comment_required));
        brake.findViewById(R.id.pti_detail_rb_not_ok).performClick();
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_iv_comment_required));
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_tv_comment_required));
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_iv_photo_required));
        assertEquals(R.drawable.icon_state_disconnected_listitem, stateIcon(row(lists, "Service brake")));

        ((EditText) brake.findViewById(R.id.pti_detail_et_comment)).setText("Pressure drops");
        // Typing the comment hides the comment-required mark at once.
        assertEquals(View.GONE, visibility(detail, R.id.pti_detail_iv_comment_required));

        // The photo: the camera writes to the file the app offers through its FileProvider.
        brake.findViewById(R.id.pti_detail_iv_photo_add).performClick();
        // The camera is started for a result, and its EXTRA_OUTPUT URI names where the picture
        // must be written.
        Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.elvitro.inspection.provider", output.getAuthority());
        // The provider serves the files dir under "files".
        assertEquals("files", output.getPathSegments().get(0));
        // The test writes a small JPEG to the file named by the URI's last segment in the files
        // dir, then returns RESULT_OK as the camera app would.
        try (OutputStream out = new FileOutputStream(new File(app.getFilesDir(), output.getLastPathSegment()))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.GONE, visibility(detail, R.id.pti_detail_iv_photo_required));
        RecyclerView pictures = page(detail).findViewById(R.id.pti_detail_rv_pictures);
        assertEquals(1, pictures.getChildCount());
        // A tap while the list waits for its next layout has no position: it opens nothing.
        pictures.getAdapter().notifyDataSetChanged();
        // The first tap lands before the list lays out again; idling lets it lay out, so the
        // second tap has a position and opens the viewer.
        pictures.getChildAt(0).findViewById(R.id.pti_detail_iv_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pictures.getChildAt(0).findViewById(R.id.pti_detail_iv_image).performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals(output, view.getData());
        // With both comment and photo present, the NOT_OK service brake now counts as checked:
        // 1/4.
        assertEquals("1/4 checked", ((TextView) overview.findViewById(R.id.pti_status_tv_status)).getText().toString());

        // The voice comment: held to record, then played, stopped and deleted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every source reports a duration of 3000 ms, which becomes the progress bar's max.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        View mic = page(detail).findViewById(R.id.pti_detail_iv_mic);
        touch(mic, MotionEvent.ACTION_DOWN);
        assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
        touch(mic, MotionEvent.ACTION_UP);
        // What the microphone wrote: the file the app keeps under its name in the files dir.
        File recorded = new File(app.getFilesDir(), overview.appModel.getCurrentInspectionCombination()
                .getUnifiedInspectionItemsForCategoryId(2).get(0).getVoiceComments().get(0).getFile());
        // createNewFile returning true shows that no file existed under that name; creating it
        // gives the deletion below a file to remove.
        assertTrue(recorded.createNewFile());
        RecyclerView recordings = page(detail).findViewById(R.id.pti_detail_rv_recordings);
        shadowOf(Looper.getMainLooper()).idle();
        // Recordings are labelled by their position from 1, as the relabelled survivor below also
        // shows.
        assertEquals(Arrays.asList("Recording 1"), texts(recordings));
        ImageView play = recordings.getChildAt(0).findViewById(R.id.pti_detail_iv_voice_comment_play);
        // Play swaps the icon to stop, and a second tap stops playback and restores play.
        play.performClick();
        assertEquals(R.drawable.ic_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(3000, ((ProgressBar) recordings.getChildAt(0).findViewById(R.id.pti_detail_pb_voice_comment_play_status)).getMax());
        play.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Deleting asks first; only the positive answer removes the row and the file.
        recordings.getChildAt(0).findViewById(R.id.pti_detail_iv_voice_comment_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recordings.getChildCount());
        assertFalse(recorded.exists());

        // A recording deleted while it plays stops: the one that takes its row shows its play button.
        InspectionItem brakeItem = overview.appModel.getCurrentInspectionCombination().getUnifiedInspectionItemsForCategoryId(2).get(0);
        // Two recordings are added straight to the model, and idling lets the list show both rows.
        brakeItem.addVoiceComment("a.mp4");
        brakeItem.addVoiceComment("b.mp4");
        shadowOf(Looper.getMainLooper()).idle();
        // The first plays and is then deleted. The row that moves up, b.mp4 now labelled Recording
        // 1, must show play rather than the stop icon its row had.
        recordings.getChildAt(0).findViewById(R.id.pti_detail_iv_voice_comment_play).performClick();
        recordings.getChildAt(0).findViewById(R.id.pti_detail_iv_voice_comment_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Recording 1"), texts(recordings));
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) recordings.getChildAt(0).findViewById(R.id.pti_detail_iv_voice_comment_play)).getDrawable()).getCreatedFromResId());

        // Where the item allows it, N.A. is offered.
        detail.finish();
        ((TabLayout) lists.findViewById(R.id.base_tab_layout)).getTabAt(0).select();
        // Headlights on the Lights tab allows N.A., and choosing it sets the N.A. icon in the
        // list.
        row(lists, "Headlights").performClick();
        detail = startNext(lists);
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_rb_n_a));
        page(detail).findViewById(R.id.pti_detail_rb_n_a).performClick();
        assertEquals(R.drawable.icon_state_n_a_listitem, stateIcon(row(lists, "Headlights")));
    }

    /** Answers the confirm dialog that the activity shows last. */
    private static void answer(int button) {
        // Fails if the latest dialog is not showing, then idles so the answer's effects have run
        // before the caller checks them.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the saved configuration shown first on the saved configurations screen. */
    private static InspectionOverviewActivity startFirst(Activity startup) {
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        // The list binds asynchronously; exactly one row is expected, the single saved
        // configuration.
        waitUntil("the saved configuration", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_start_inspection).performClick();
        return (InspectionOverviewActivity) startNext(startup);
    }

    @Test
    public void cancelAsksThenResetsAndReturnsToSavedConfigurations() {
        InspectionOverviewActivity overview = startTruckInspection();
        overview.findViewById(R.id.button_cancel_inspection).performClick();
        // Declining keeps the combination and the screen, and back then asks the same question.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(overview.appModel.getCurrentInspectionCombination());
        assertFalse(overview.isFinishing());

        overview.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming clears the current combination, finishes the overview and returns to the
        // startup screen with REORDER_TO_FRONT among the flags.
        assertNull(overview.appModel.getCurrentInspectionCombination());
        assertTrue(overview.isFinishing());
        Intent back = shadowOf(overview).peekNextStartedActivity();
        assertEquals(InspectionStartupActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Started again, the cancel button cancels the same way.
        overview = startFirst(startNext(overview));
        overview.findViewById(R.id.button_cancel_inspection).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(overview.appModel.getCurrentInspectionCombination());
        assertTrue(overview.isFinishing());
        assertTrue(startNext(overview) instanceof InspectionStartupActivity);
    }

    /** Starts, as Android would, the activity that the given one started last; keeps its controller. */
    private static ActivityController<? extends Activity> follow(Activity from) throws Exception {
        // Loads the class named by the intent's component and builds it with that intent through
        // the full setup lifecycle.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
    }

    @Test
    public void metaListsAndDetailKeepTheirStateWhenTheScreenTurns() throws Exception {
        installCamera();
        InspectionOverviewActivity overview = startTruckInspection();
        shadowOf(overview).clickMenuItem(R.id.menu_show_meta);
        ActivityController<? extends Activity> meta = follow(overview);
        // After the recreate, the meta frame must hold one list, not a restored one plus a new
        // one.
        meta.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one meta list", 1, ((ViewGroup) meta.get().findViewById(R.id.activity_meta_frame)).getChildCount());

        ((RecyclerView) overview.findViewById(R.id.inspectionCategoriesRecyclerView)).getChildAt(0).performClick();
        ActivityController<? extends Activity> lists = follow(overview);
        lists.recreate();
        // A result set after the recreate shows on the recreated lists screen.
        row(lists.get(), "Headlights").findViewById(R.id.pti_element_state).performClick();
        assertEquals(R.drawable.icon_state_connected_listitem, stateIcon(row(lists.get(), "Headlights")));

        row(lists.get(), "Headlights").performClick();
        ActivityController<? extends Activity> detail = follow(lists.get());
        detail.recreate();
        View headlights = page(detail.get());
        assertEquals("Headlights", ((TextView) headlights.findViewById(R.id.pti_detail_tv_title)).getText().toString());
        // The OK set on the lists screen shows as checked in the recreated detail.
        assertTrue(((RadioButton) headlights.findViewById(R.id.pti_detail_rb_ok)).isChecked());
        headlights.findViewById(R.id.pti_detail_rb_not_ok).performClick();
        assertEquals(R.drawable.icon_state_disconnected_listitem, stateIcon(row(lists.get(), "Headlights")));

        // The screen turns while the camera app is open: its picture still reaches the item.
        page(detail.get()).findViewById(R.id.pti_detail_iv_photo_add).performClick();
        // The capture intent is taken and the screen turns; the result is then delivered to the
        // new instance with request code 1, and the picture must still appear.
        shadowOf(detail.get()).getNextStartedActivityForResult();
        detail.recreate();
        shadowOf(detail.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(1, ((RecyclerView) page(detail.get()).findViewById(R.id.pti_detail_rv_pictures)).getChildCount());
    }

    @Test
    public void aResultSetWhileTheTurnedItemListIsRestoredShowsInIt() throws Exception {
        InspectionOverviewActivity overview = startTruckInspection();
        ((RecyclerView) overview.findViewById(R.id.inspectionCategoriesRecyclerView)).getChildAt(0).performClick();
        ActivityController<? extends Activity> lists = follow(overview);
        Bundle state = new Bundle();
        // Saves the state and destroys the lists as a turn does, then builds a new instance from
        // that state that stops after start.
        lists.pause().stop().saveInstanceState(state).destroy();
        // the lists come back before the pager hands them their items
        ActivityController<InspectionItemListsActivity> turned = Robolectric.buildActivity(InspectionItemListsActivity.class,
                lists.get().getIntent()).create(state).start();
        // Results changed between start and postCreate must still show once the pager binds its
        // lists.
        for (InspectionItem item : overview.appModel.getCurrentInspectionCombination().getUnifiedInspectionItems()) {
            item.setResult(Result.OK);
        }
        turned.postCreate(state).resume().visible();
        assertEquals(R.drawable.icon_state_connected_listitem, stateIcon(row(turned.get(), "Headlights")));
    }

    @Test
    public void locationRationaleAsksAgainAndADenialLeavesTrackingOff() {
        // With a rationale due, the overview shows its explanation first, and no permission is
        // requested until the dialog is confirmed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        InspectionOverviewActivity overview = startTruckInspection();
        assertNull(shadowOf(overview).getLastRequestedPermission());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                overview.getString(R.string.inspection_overview_request_permission_message)));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(overview).getLastRequestedPermission().requestedPermissions[0]);
        overview.onRequestPermissionsResult(shadowOf(overview).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial hides the location icon, so tracking stays off.
        assertEquals(View.GONE, overview.findViewById(R.id.pti_status_iv_location).getVisibility());
    }

    /** Opens the detail of the named item from the tile at the given position. */
    private Activity openDetail(InspectionOverviewActivity overview, int tile, String item) {
        ((RecyclerView) overview.findViewById(R.id.inspectionCategoriesRecyclerView)).getChildAt(tile).performClick();
        Activity lists = startNext(overview);
        row(lists, item).performClick();
        return startNext(lists);
    }

    @Test
    public void detailShowsWhatTheRequirementsAndTheDeviceOffer() {
        // No microphone on this device.
        Activity detail = openDetail(startTruckInspection(), 0, "Headlights");
        // Headlights has a description, so its details section shows; without a microphone, the
        // voice section is gone.
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_section_details));
        assertEquals("Switch on low and high beam and walk around the front.",
                ((TextView) page(detail).findViewById(R.id.pti_detail_tv_description)).getText().toString());
        assertEquals(View.GONE, visibility(detail, R.id.pti_detail_section_comment_voice));

        page(detail).findViewById(R.id.pti_detail_rb_ok).performClick();
        // Pictures show only after NOT_OK; for Headlights that result asks for a comment but not a
        // photo.
        assertEquals(View.GONE, visibility(detail, R.id.pti_detail_section_pictures));
        page(detail).findViewById(R.id.pti_detail_rb_not_ok).performClick();
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_section_pictures));
        assertEquals(View.GONE, visibility(detail, R.id.pti_detail_iv_photo_required));
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_iv_comment_required));
    }

    @Test
    public void cancelledCameraAddsNoPhotoAndRefusedMicrophoneSaysSo() {
        installCamera();
        Activity detail = openDetail(startTruckInspection(), 1, "Service brake");
        page(detail).findViewById(R.id.pti_detail_rb_not_ok).performClick();

        page(detail).findViewById(R.id.pti_detail_iv_photo_add).performClick();
        // A cancelled capture adds no picture and leaves the photo-required mark showing.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) page(detail).findViewById(R.id.pti_detail_rv_pictures)).getChildCount());
        assertEquals(View.VISIBLE, visibility(detail, R.id.pti_detail_iv_photo_required));

        View mic = page(detail).findViewById(R.id.pti_detail_iv_mic);
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        // Without RECORD_AUDIO granted, the touch requests it; a denial shows the error message
        // and records nothing.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(detail.getWindow().getDecorView()).contains(detail.getString(R.string.inspection_detail_message_error_mic_not_allowed)));
        assertEquals(0, ((RecyclerView) page(detail).findViewById(R.id.pti_detail_rv_recordings)).getChildCount());
    }
}
