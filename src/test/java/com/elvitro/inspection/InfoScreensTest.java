/*
 * Checks the navigation drawer and the information screens. It covers the header and checked item,
 * navigation to each screen with the drawer closing, the support mail, the disclaimer's acceptance
 * date, the feedback chooser, the tutorial pager and the one-time hints. It also checks which
 * screens open without a session. Tap, text and idle helpers are shared from LoginJobsTest and
 * StartTest. hint idles past the hints' delay and finds the showcase view on the decor.
 * dismissHintOver checks its texts and frame before dismissing it, after which a new instance of
 * that screen shows no hint.
 */
package com.elvitro.inspection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;
import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.ui.activity.ArchiveActivity;
import com.elvitro.inspection.ui.activity.BaseActivity;
import com.elvitro.inspection.ui.activity.DisclaimerActivity;
import com.elvitro.inspection.ui.activity.ImprintActivity;
import com.elvitro.inspection.ui.activity.InspectionItemListsActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;
import com.elvitro.inspection.ui.activity.LoginActivity;
import com.elvitro.inspection.ui.activity.TutorialActivity;
import com.elvitro.inspection.ui.activity.VehicleSettingsActivity;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static com.elvitro.inspection.LoginJobsTest.drawerItem;
import static com.elvitro.inspection.LoginJobsTest.idle;
import static com.elvitro.inspection.LoginJobsTest.tap;
import static com.elvitro.inspection.LoginJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19-20: the drawer, imprint and contact, disclaimer screen, feedback mail, tutorial and hints. */
public class InfoScreensTest extends AppTestBase {

    @Test
    public void theDrawerOpensEveryScreenItNamesAndMarksTheCurrentOne() {
        InspectionStartupActivity startup = loginAsDriver();
        View header = startup.getNavigationView().getHeaderView(0);
        assertEquals("driver@example.com", ((TextView) header.findViewById(R.id.nav_user_name)).getText().toString());
        assertEquals("Example Logistics", ((TextView) header.findViewById(R.id.nav_active_agency)).getText().toString());
        // After login the drawer marks the inspection item as current, and choosing it again
        // starts no activity.
        assertEquals(R.id.nav_pti, startup.getNavigationView().getCheckedItem().getItemId());
        drawerItem(startup, R.id.nav_pti);
        assertNull(shadowOf(startup).peekNextStartedActivity());

        // items[i] and screens[i] run in parallel: each drawer choice must start its screen, and
        // each step starts from the screen the previous one opened, ending back on the startup
        // screen.
        int[] items = {R.id.nav_archive, R.id.nav_settings, R.id.nav_imprint_and_contact, R.id.nav_tutorial,
                R.id.nav_disclaimer, R.id.nav_pti};
        Class<?>[] screens = {ArchiveActivity.class, VehicleSettingsActivity.class, ImprintActivity.class,
                TutorialActivity.class, DisclaimerActivity.class, InspectionStartupActivity.class};
        BaseActivity current = startup;
        for (int i = 0; i < items.length; i++) {
            DrawerLayout drawer = current.findViewById(R.id.drawer_layout);
            drawer.openDrawer(android.view.Gravity.START);
            drawerItem(current, items[i]);
            idle();
            assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
            Intent next = shadowOf(current).peekNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The flags must be exactly REORDER_TO_FRONT, so an existing instance of the screen is
            // brought forward.
            assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
            current = (BaseActivity) startNext(current);
            // The opened screen marks its own drawer item as checked; the class name serves as the
            // failure message.
            assertEquals(screens[i].getSimpleName(), items[i], current.getNavigationView().getCheckedItem().getItemId());
        }
    }

    @Test
    public void theImprintsSupportAddressOpensAMailToIt() {
        ImprintActivity imprint = Robolectric.buildActivity(ImprintActivity.class).setup().get();
        tap(imprint, R.id.support_email);
        assertMailToSupport(shadowOf(imprint).getNextStartedActivity());
    }

    @Test
    public void theDisclaimerScreenShowsItsTextAndTheDateItWasAccepted() {
        // Accepting the dialog the login screen shows first gives the disclaimer screen an
        // acceptance date, expected to be today.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
        TextView content = disclaimer.findViewById(R.id.disclaimerContentTextView);
        TextView date = disclaimer.findViewById(R.id.disclaimerAcceptanceDateTextView);
        assertTrue(content.getText().toString().contains("You stay responsible for the state of your vehicle."));
        // The expected text is the accepted-on prefix followed directly by today's date in the
        // device's date format.
        assertEquals(disclaimer.getString(R.string.disclaimer_accepted_on) + DateFormat.getDateFormat(disclaimer).format(new Date()),
                date.getText().toString());
    }

    @Test
    public void feedbackOpensAMailChooserToSupport() {
        InspectionStartupActivity startup = loginAsDriver();
        drawerItem(startup, R.id.nav_feedback);
        Intent chooser = shadowOf(startup).getNextStartedActivity();
        // The chooser's title is the support headline; the mail it wraps is checked the same way
        // as the imprint's.
        assertEquals(startup.getString(R.string.support_email_headline), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertMailToSupport(chooser);
    }

    @Test
    public void theTutorialPagesThroughItsPagesAndFinishes() {
        // Started as the first start, the tutorial locks its drawer closed.
        Intent firstStart = new Intent(app, TutorialActivity.class).putExtra(TutorialActivity.FIRST_START_EXTRA_KEY, true);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, firstStart).setup().get();
        DrawerLayout drawer = tutorial.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(android.view.Gravity.START));
        ViewPager pager = tutorial.findViewById(R.id.tutorial_pager);
        int[] pages = {R.string.tutorial_page_configuration, R.string.tutorial_page_categories,
                R.string.tutorial_page_items, R.string.tutorial_page_finish};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i);
            idle();
            assertTrue(texts(tutorial).contains(tutorial.getString(pages[i])));
            assertFalse(tutorial.isFinishing());
        }
        // The index one past the four text pages finishes the tutorial, while every text page
        // leaves it running.
        pager.setCurrentItem(pages.length);
        idle();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void theOneTimeHintsShowOnceOverTheirTargets() {
        // The trailer configuration is saved before login so the startup list has a first row to
        // start later in the test.
        saveTrailerConfiguration();
        InspectionStartupActivity startup = loginAsDriver();
        dismissHintOver(startup, R.id.previous_configurations_bt_add_configuration,
                R.string.inspection_prepare_tutorial_add_configuration_button_content);
        // A fresh instance of the same screen shows no hint, so each hint appears once.
        assertNull(hint(Robolectric.buildActivity(InspectionStartupActivity.class).setup().get()));

        VehicleSettingsActivity settings = Robolectric.buildActivity(VehicleSettingsActivity.class).setup().get();
        dismissHintOver(settings, R.id.settings_bt_add_vehicle, R.string.vehicle_configuration_tutorial_add_vehicle_content);
        assertNull(hint(Robolectric.buildActivity(VehicleSettingsActivity.class).setup().get()));

        RecyclerView configurations = startup.findViewById(R.id.rv_previous_configurations);
        configurations.getChildAt(0).findViewById(R.id.iv_start_inspection).performClick();
        InspectionOverviewActivity overview = (InspectionOverviewActivity) startNext(startup);
        dismissHintOver(overview, R.id.menu_switch_categories, R.string.inspection_perform_tutorial_switch_category);
        assertNull(hint(Robolectric.buildActivity(InspectionOverviewActivity.class).setup().get()));

        RecyclerView categories = overview.findViewById(R.id.inspectionCategoriesRecyclerView);
        // The first category tile's list screen shows two hints in turn; after both are dismissed,
        // it shows none.
        categories.getChildAt(0).performClick();
        InspectionItemListsActivity items = (InspectionItemListsActivity) startNext(overview);
        dismissHintOver(items, R.id.pti_element_vehicle, R.string.inspection_perform_tutorial_vehicletype_content);
        dismissHintOver(items, R.id.pti_element_state, R.string.inspection_perform_tutorial_status_content);
        assertNull(hint(items));
        categories.getChildAt(1).performClick();
        assertNull(hint(startNext(overview)));
    }

    // ---- the rules and branches these jobs rest on ----

    @Test
    public void withoutASessionOnlyTheInformationScreensOpen() {
        skipFirstStart();
        // finished in onCreate: Android goes on with onDestroy, not onStart and onResume
        BaseActivity startup = Robolectric.buildActivity(InspectionStartupActivity.class).create().get();
        // Without a session the startup screen finishes itself and starts LoginActivity.
        assertTrue(startup.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        // The imprint, disclaimer and tutorial stay open without a session and show "-" as the
        // user name in the drawer header.
        for (Class<? extends BaseActivity> screen : List.of(ImprintActivity.class, DisclaimerActivity.class, TutorialActivity.class)) {
            BaseActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertFalse(screen.getSimpleName(), activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals(screen.getSimpleName(), "-", ((TextView) activity.getNavigationView().getHeaderView(0)
                    .findViewById(R.id.nav_user_name)).getText().toString());
        }
    }

    @Test
    public void theDrawerHeaderFollowsTheDriversDisplayName() {
        InspectionStartupActivity startup = loginAsDriver();
        // Renaming the model's user reaches the header once the main looper idles, without
        // restarting the screen.
        startup.getAppModel().getUser().setName("Max Driver");
        idle();
        assertEquals("Max Driver", ((TextView) startup.getNavigationView().getHeaderView(0)
                .findViewById(R.id.nav_user_name)).getText().toString());
    }

    // ---- helpers ----

    private static void assertMailToSupport(Intent chooser) {
        // The mail is a chooser wrapping a SENDTO intent. Its mailto address and subject come from
        // the support string resources.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String address = RuntimeEnvironment.getApplication().getString(R.string.support_email_address);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(address, mail.getData().getSchemeSpecificPart());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.support_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** A saved trailer configuration of the driver: fleet trailer "Trailer 01" with template 2. */
    private static void saveTrailerConfiguration() {
        // The configuration is saved first, then the item is associated with it and saved. It uses
        // user 1, agency 1 and vehicle type 2.
        InspectionConfiguration configuration = new InspectionConfiguration();
        configuration.setInspectionType(InspectionType.TRAILER);
        configuration.setUserId(1);
        configuration.setAgencyId(1);
        configuration.save();
        InspectionConfigurationItem item = new InspectionConfigurationItem();
        item.setVehicleType(2);
        item.setVehicleId(BackendServer.FLEET_ID_OFFSET + 3);
        item.setTemplateId(2);
        item.associateConfig(configuration);
        item.save();
    }

    /** The hint shown over the activity after the hints' delay, or null. */
    private static MaterialShowcaseView hint(Activity activity) {
        // Idling 600 ms of main-looper time passes the hints' delay. The decor children are
        // scanned from last to first, so the most recently added showcase is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Checks that the hint with this text frames the target, then dismisses it with its button. */
    private static void dismissHintOver(Activity activity, int targetId, int text) {
        MaterialShowcaseView hint = hint(activity);
        assertNotNull(activity.getString(text), hint);
        List<String> texts = new ArrayList<>();
        // The hint holds exactly two texts, the expected content and then the OK label.
        StartTest.collectTexts(hint, texts);
        assertEquals(List.of(activity.getString(text), activity.getString(R.string.global_ok)), texts);

        // The hint's first child is the highlight frame; its margins and size must enclose the
        // target's window rectangle on both axes.
        int[] target = new int[2];
        View targetView = activity.findViewById(targetId);
        targetView.getLocationInWindow(target);
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) hint.getChildAt(0).getLayoutParams();
        assertTrue(frame.leftMargin <= target[0] && frame.leftMargin + frame.width >= target[0] + targetView.getWidth());
        assertTrue(frame.topMargin <= target[1] && frame.topMargin + frame.height >= target[1] + targetView.getHeight());

        // The hint's second child is the content box, and its second child is the dismiss button;
        // after the click the showcase is detached from the decor.
        ViewGroup box = (ViewGroup) hint.getChildAt(1);
        box.getChildAt(1).performClick();
        idle();
        assertNull(hint.getParent());
    }
}
