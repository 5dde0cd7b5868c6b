/*
 * Drives the configuration screens end to end under Robolectric: the startup list of saved
 * configurations, the editor that stacks its selection steps as fragments, the vehicle settings
 * screen, and pull-to-refresh of vehicles and templates against the test backend. Static helpers
 * seed rows in SQLite (saveConfig, saveOwnVehicle) and read them back in the list's order
 * (storedConfigs, ownVehicle). Others imitate taps on whichever fragment was added last (top,
 * pickVehicle, pickTemplate, saveVehicleNamed). Helpers idle the main looper before reading views,
 * so that queued fragment transactions and posted work have run. Stored data is always checked for
 * user 1 in agency 1.
 */
package com.elvitro.inspection.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvitro.inspection.AppPreferences;
import com.elvitro.inspection.AppTestBase;
import com.elvitro.inspection.R;
import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionConfiguration_Table;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.Template;
import com.elvitro.inspection.model.Vehicle;
import com.elvitro.inspection.model.Vehicle_Table;
import com.elvitro.inspection.ui.activity.InspectionEditConfigActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;
import com.elvitro.inspection.ui.activity.VehicleSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-11: saved configurations, create and edit one, vehicles, template refresh. */
public class ConfigurationJobsTest extends AppTestBase {

    /**
     * The tests compare stored item vehicle ids against these, for example TRUCK_01 after the
     * first truck in the editor's list is picked.
     */
    static final long TRUCK_01 = 10_000_001L;   // fleet vehicles of the stand-in, as the app numbers them
    static final long TRAILER_01 = 10_000_003L;
    static final long BUS_7 = 10_000_004L;

    /** A saved configuration of one vehicle and template, last used at the given time. */
    static InspectionConfiguration saveConfig(InspectionType type, long agencyId, long usedAt, long vehicleId, int vehicleType, long templateId) {
        InspectionConfiguration config = new InspectionConfiguration();
        config.setInspectionType(type);
        config.setUserId(1);
        config.setAgencyId(agencyId);
        config.setLastTimeUsed(new Date(usedAt));
        // The first save gives the configuration an id; associateConfig then ties the item to it,
        // and the second save writes the item as well.
        config.save();
        InspectionConfigurationItem item = new InspectionConfigurationItem();
        item.setVehicleId(vehicleId);
        item.setVehicleType(vehicleType);
        item.setTemplateId(templateId);
        item.associateConfig(config);
        config.addConfigItem(item);
        config.save();
        return config;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // findViewByPosition returns null for a row that has not been laid out, so the position
        // must be on screen or this throws a NullPointerException.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** The view of the fragment added last (the editor stacks its steps in one container). */
    static View top(AppCompatActivity activity) {
        // Idling first lets pending fragment transactions commit; reading earlier could return the
        // previous step's view.
        idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The last entry of getFragments is taken as the newest step; with no fragments at all,
        // get(-1) throws IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1).getView();
    }

    static void idleMainLooper() {
        // Runs every main-looper task that is due now, without moving the clock forward, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the vehicle at the index (below the header) in the top vehicle list. */
    static void pickVehicle(AppCompatActivity activity, int index) {
        ListView list = top(activity).findViewById(R.id.settings_vehicles_list);
        // Callers count from the first vehicle: with one header view, index 0 becomes list
        // position 1.
        int position = index + list.getHeaderViewsCount();
        // The listener receives a freshly built row view that is not attached to the list, which
        // is enough for a click that only uses the position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idleMainLooper();
    }

    /** Taps the template at the index in the top template selection. */
    static void pickTemplate(AppCompatActivity activity, int index) {
        RecyclerView list = top(activity).findViewById(R.id.pti_list);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. No idle
        // follows here; the next top() call does that.
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** The configurations of the driver in agency 1 as the list reads them. */
    static List<InspectionConfiguration> storedConfigs() {
        // The same filter and newest-first order that the startup list uses, so index 0 is what
        // the list shows on top.
        return SQLite.select().from(InspectionConfiguration.class)
                .where(OperatorGroup.clause().and(InspectionConfiguration_Table.userId.eq(1)).and(InspectionConfiguration_Table.agencyId.eq(1L)))
                .orderBy(InspectionConfiguration_Table.lastTimeUsed, false).queryList();
    }

    @Test
    public void savedConfigurationsAreListedNewestFirstAndStartTheInspection() {
        InspectionStartupActivity empty = loginAsDriver();
        // Nothing is saved yet, so the empty state must be visible.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.previous_configuration_list_empty_state).getVisibility());

        // The times are relative to now. The bus is 100 s newer than the truck, so it takes row 0.
        // The agency-2 trailer is the newest of all but is filtered out, which leaves 2 rows.
        long now = System.currentTimeMillis();
        saveConfig(InspectionType.TRUCK, 1, now - 200_000, TRUCK_01, 1, 1);
        saveConfig(InspectionType.BUS, 1, now - 100_000, BUS_7, 0, 3);
        saveConfig(InspectionType.TRAILER, 2, now, TRAILER_01, 2, 2);   // another agency's

        // A fresh activity is needed because the one above loaded its list before these rows
        // existed.
        Activity startup = Robolectric.buildActivity(InspectionStartupActivity.class).setup().get();
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        assertEquals(View.GONE, startup.findViewById(R.id.previous_configuration_list_empty_state).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("City bus 7 (HH-EL 307)", rowText(list, 0, R.id.tv_vehiclename));
        assertEquals("Bus safety check", rowText(list, 0, R.id.tv_templatename));
        assertEquals("Truck 01 (HH-EL 101)", rowText(list, 1, R.id.tv_vehiclename));

        // Row 1 is the truck configuration; starting it opens the overview and finishes the
        // startup screen.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_start_inspection).performClick();
        assertEquals(InspectionOverviewActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(startup.isFinishing());
        // Starting a configuration updates its last-used time, so the truck, until now the older
        // row, comes first.
        assertEquals("the started one is the newest now", InspectionType.TRUCK, storedConfigs().get(0).getInspectionType());
    }

    @Test
    public void aNewTruckAndTrailerConfigurationIsStoredAndHighlighted() {
        loginAsDriver();
        // The controller is kept so the startup screen can later be paused and resumed around the
        // editor's result.
        ActivityController<InspectionStartupActivity> startupController = Robolectric.buildActivity(InspectionStartupActivity.class).setup();
        InspectionStartupActivity startup = startupController.get();
        startup.findViewById(R.id.previous_configurations_bt_add_configuration).performClick();
        ShadowActivity.IntentForResult request = shadowOf(startup).getNextStartedActivityForResult();
        // The add button must use request code 422; the editor's result is later delivered under
        // this code.
        assertEquals(422, request.requestCode);
        // Built from the recorded intent, so the editor receives exactly the extras the startup
        // screen sent.
        ActivityController<InspectionEditConfigActivity> editController = Robolectric.buildActivity(InspectionEditConfigActivity.class, request.intent).setup();
        InspectionEditConfigActivity edit = editController.get();

        // The four picks alternate vehicle and template, truck first and then trailer; after the
        // last template the editor finishes itself.
        top(edit).findViewById(R.id.bt_select_truck_trailer).performClick();
        pickVehicle(edit, 0);                       // Truck 01
        pickTemplate(edit, 0);                      // Truck departure check
        pickVehicle(edit, 0);                       // Trailer 01
        pickTemplate(edit, 0);                      // Trailer coupling check
        assertTrue(edit.isFinishing());
        // Result code 425 is what the startup screen is handed below.
        assertEquals(425, shadowOf(edit).getResultCode());
        // The editor is taken through pause, stop and destroy before the result is delivered, as
        // happens when it closes.
        editController.pause().stop().destroy();

        // Pause, deliver the result, then resume: the order Android uses, where onActivityResult
        // runs before onResume.
        startupController.pause();
        shadowOf(startup).receiveResult(request.intent, 425, null);
        startupController.resume();
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        List<Integer> slidIn = new ArrayList<>();
        // The animator is installed before the looper runs, so the add animation for the new row
        // is recorded; installed after idling, it would see nothing.
        list.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateAdd(RecyclerView.ViewHolder holder) {
                // Records the adapter position of each row that animates in; exactly one add, at
                // position 0, is expected.
                slidIn.add(holder.getAdapterPosition());
                return super.animateAdd(holder);
            }
        });
        idleMainLooper();

        List<InspectionConfiguration> stored = storedConfigs();
        assertEquals(1, stored.size());
        InspectionConfiguration config = stored.get(0);
        assertEquals(InspectionType.TRUCK_AND_TRAILER, config.getInspectionType());
        // lastTimeUsed must have been set when the editor saved, within the last minute.
        assertTrue(System.currentTimeMillis() - config.getLastTimeUsed().getTime() < 60_000);
        assertEquals(2, config.getConfigItems().size());
        // Item 0 is the truck with template 1 and item 1 the trailer with template 2, in the order
        // they were picked.
        assertEquals(TRUCK_01, config.getConfigItems().get(0).getVehicleId());
        assertEquals(1, config.getConfigItems().get(0).getTemplateId());
        assertEquals(TRAILER_01, config.getConfigItems().get(1).getVehicleId());
        assertEquals(2, config.getConfigItems().get(1).getTemplateId());

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("the new row slides in", Collections.singletonList(0), slidIn);
        // The row's previous_configitem_layout holds one child per item, and its first child shows
        // the truck's name.
        assertEquals("Truck 01 (HH-EL 101)", ((TextView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.previous_configitem_layout))
                .getChildAt(0).findViewById(R.id.tv_vehiclename)).getText().toString());
    }

    /** Opens the editor of the first saved configuration from the list, as its edit button does. */
    static ActivityController<InspectionEditConfigActivity> editFirst() {
        // A fresh startup screen so its list reads the configuration saved before the call.
        Activity startup = Robolectric.buildActivity(InspectionStartupActivity.class).setup().get();
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_edit_configuration).performClick();
        // The editor is built from the intent the edit button started, so it opens that row's
        // configuration.
        return Robolectric.buildActivity(InspectionEditConfigActivity.class, shadowOf(startup).getNextStartedActivity()).setup();
    }

    static Vehicle ownVehicle(String name) {
        // querySingle returns null when no vehicle has this name, which the deletion checks rely
        // on.
        return SQLite.select().from(Vehicle.class).where(Vehicle_Table.vehicleName.eq(name)).querySingle();
    }

    @Test
    public void editingStoresTheNewVehicleAddedInlineAndTheNewTemplate() {
        // Saved before login with the current time, so it is the only row and on top.
        InspectionConfiguration saved = saveConfig(InspectionType.TRUCK, 1, System.currentTimeMillis(), TRUCK_01, 1, 1);
        loginAsDriver();

        ActivityController<InspectionEditConfigActivity> controller = editFirst();
        InspectionEditConfigActivity edit = controller.get();
        View overview = top(edit);
        assertEquals(edit.getString(R.string.inspection_prepare_headline_configoverview_truck),
                ((TextView) overview.findViewById(R.id.configurationEditHeadlineTextView)).getText().toString());
        RecyclerView items = overview.findViewById(R.id.configurationItemsRecyclerView);
        // Tapping the vehicle area of the first item opens the vehicle list, and its add button
        // opens an empty vehicle form.
        items.getChildAt(0).findViewById(R.id.layout_vehicle).performClick();
        top(edit).findViewById(R.id.settings_bt_add_vehicle).performClick();
        ((TextView) top(edit).findViewById(R.id.add_vehicle_et_name)).setText("Truck 99");
        // Saving pops the form off the stack; idling lets that run so the list is on top again.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        idleMainLooper();
        ListView vehicles = top(edit).findViewById(R.id.settings_vehicles_list);
        // With one header view, position 1 is the first vehicle, the same row pickVehicle(edit, 0)
        // taps next.
        assertEquals("the list shows the vehicle just saved", "Truck 99", ((Vehicle) vehicles.getItemAtPosition(1)).getVehicleName());
        pickVehicle(edit, 0);
        assertTrue(edit.isFinishing());
        // Closing the editor writes the configuration; its item must now point at the newly saved
        // local vehicle.
        controller.pause().stop().destroy();
        assertEquals(ownVehicle("Truck 99").getId(), storedConfigs().get(0).getConfigItems().get(0).getVehicleId());

        // the stand-in serves one truck template: a second one, as if loaded with the others
        edit.appModel.getAvailableTemplates(null).add(new Template(5, Template.Scope.TRUCK, "Truck evening check", null,
                null, false, false, true, null, true));
        // The editor opened next is expected to list the added template second, at index 1, which
        // is picked below.
        controller = editFirst();
        edit = controller.get();
        ((RecyclerView) top(edit).findViewById(R.id.configurationItemsRecyclerView)).getChildAt(0)
                .findViewById(R.id.layout_template).performClick();
        pickTemplate(edit, 1);
        // Pausing the editor writes the change.
        controller.pause().stop().destroy();
        List<InspectionConfiguration> stored = storedConfigs();
        assertEquals(1, stored.size());
        // Still one row with the same id, so editing updated the configuration instead of adding
        // one; the vehicle chosen earlier is kept.
        assertEquals(saved.getId(), stored.get(0).getId());
        assertEquals(5, stored.get(0).getConfigItems().get(0).getTemplateId());
        assertEquals(ownVehicle("Truck 99").getId(), stored.get(0).getConfigItems().get(0).getVehicleId());
    }

    @Test
    public void anEditorOpenedForAConfigurationThatIsGoneCanBeLeft() {
        loginAsDriver();
        Intent gone = new Intent(app, InspectionEditConfigActivity.class)
                .putExtra(InspectionEditConfigActivity.Companion.getInspectionConfigExtraKey(), 99L);
        // The whole lifecycle must run without throwing for an id with no row, and leave nothing
        // stored.
        Robolectric.buildActivity(InspectionEditConfigActivity.class, gone).setup().pause().stop().destroy();
        assertTrue(storedConfigs().isEmpty());
    }

    /** Pulls the swipe-refresh layout down, as the finger does, and waits until it stops spinning. */
    static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // The listener is private, and setRefreshing(true) does not call it, so reflection is the
        // only way to fire it as a real pull would; if the field is renamed, getDeclaredField
        // throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, so that the wait below has a spinning state to see cleared when the load
        // finishes.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        waitUntil("the refresh", () -> !layout.isRefreshing());
    }

    static List<String> listedVehicles(AppCompatActivity activity) {
        ListView list = top(activity).findViewById(R.id.settings_vehicles_list);
        List<String> names = new ArrayList<>();
        // Starts after the header views, so index 0 of the result is the first vehicle, matching
        // pickVehicle's indexing.
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            names.add(((Vehicle) list.getItemAtPosition(i)).getDescriptiveName());
        }
        return names;
    }

    /**
     * An own vehicle with type 1, user 1 and no plate.
     */
    static Vehicle saveOwnVehicle(String name) {
        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleName(name);
        vehicle.setVehicleType(1);
        vehicle.setUserId(1);
        vehicle.save();
        return vehicle;
    }

    /**
     * Types into the form that is on top, taps save, and idles so that saving and returning to the
     * list have run.
     */
    static void saveVehicleNamed(AppCompatActivity activity, String name) {
        ((TextView) top(activity).findViewById(R.id.add_vehicle_et_name)).setText(name);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        idleMainLooper();
    }

    @Test
    public void vehiclesAreListedRefreshedAddedEditedAndDeletedWithTheirConfigurations() throws Exception {
        Vehicle van = saveOwnVehicle("My van");
        // The van gets a configuration so that deleting the van can be shown to remove the
        // configuration too.
        saveConfig(InspectionType.TRUCK, 1, System.currentTimeMillis(), van.getId(), 1, 1);
        loginAsDriver();
        ActivityController<InspectionStartupActivity> startupController = Robolectric.buildActivity(InspectionStartupActivity.class).setup();
        InspectionStartupActivity startup = startupController.get();
        // A fixed old timestamp, so the footer text visibly changes once a refresh stores a new
        // load time.
        new AppPreferences(app).setVehiclesLastUpdate(new Date(1_000_000_000_000L));   // 2001
        // Goes through the navigation listener directly, as a tap on the settings entry would.
        startup.onNavigationItemSelected(((NavigationView) startup.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_settings));
        AppCompatActivity settings = (AppCompatActivity) startNext(startup);
        // Paused as it would be behind the settings screen; it is resumed at the end to check its
        // list.
        startupController.pause();
        assertTrue(settings instanceof VehicleSettingsActivity);
        // The own vehicle is listed first, then the four fleet vehicles.
        assertEquals(Arrays.asList("My van", "Truck 01 (HH-EL 101)", "Truck 02", "Trailer 01 (HH-EL 201)", "City bus 7 (HH-EL 307)"),
                listedVehicles(settings));

        TextView footer = settings.findViewById(R.id.vehicle_list_footer);
        assertTrue(footer.getText().toString().contains("2001"));
        pullToRefresh(settings.findViewById(R.id.settings_vehicles_refresh_layout));
        assertFalse("the footer shows the new load", footer.getText().toString().contains("2001"));
        // A refresh reloads the same five vehicles; it must not add duplicates.
        assertEquals(5, listedVehicles(settings).size());

        settings.findViewById(R.id.settings_bt_add_vehicle).performClick();
        saveVehicleNamed(settings, "My trailer");
        // The new own vehicle is listed right after the van, ahead of the fleet vehicles.
        assertEquals(Arrays.asList("My van", "My trailer"), listedVehicles(settings).subList(0, 2));

        pickVehicle(settings, 0);
        assertEquals("My van", ((TextView) top(settings).findViewById(R.id.add_vehicle_et_name)).getText().toString());
        saveVehicleNamed(settings, "My big van");
        // The van keeps its id, so saving the form updated the row instead of inserting a new one.
        assertEquals(van.getId(), ownVehicle("My big van").getId());
        assertEquals("My big van", listedVehicles(settings).get(0));

        pickVehicle(settings, 0);
        // Deleting asks for confirmation first; the positive button of the newest dialog confirms.
        shadowOf(settings).clickMenuItem(R.id.action_delete);
        idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertNull(ownVehicle("My big van"));
        // The configuration that pointed at the van is gone too.
        assertEquals("its configuration is deleted with it", 0, storedConfigs().size());
        assertEquals(Arrays.asList("My trailer", "Truck 01 (HH-EL 101)"), listedVehicles(settings).subList(0, 2));

        // On resume the startup screen must drop the deleted configuration and show the empty
        // state.
        startupController.resume();
        idleMainLooper();
        assertEquals(View.VISIBLE, startup.findViewById(R.id.previous_configuration_list_empty_state).getVisibility());
        assertEquals("the list shows it no more", 0, ((RecyclerView) startup.findViewById(R.id.rv_previous_configurations)).getChildCount());
    }

    @Test
    public void emptyNamesFleetVehiclesAndVehiclesInTheCurrentInspectionAreRefused() {
        Vehicle van = saveOwnVehicle("My van");
        saveConfig(InspectionType.TRUCK, 1, System.currentTimeMillis(), van.getId(), 1, 1);
        InspectionStartupActivity startup = loginAsDriver();
        RecyclerView configs = startup.findViewById(R.id.rv_previous_configurations);
        // Starting the van's configuration makes it the current inspection, which later blocks
        // deleting the van.
        configs.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_start_inspection).performClick();   // the current inspection
        AppCompatActivity settings = Robolectric.buildActivity(VehicleSettingsActivity.class).setup().get();

        settings.findViewById(R.id.settings_bt_add_vehicle).performClick();
        // An empty name must show the required-name error on the field and save nothing, leaving
        // only the van.
        saveVehicleNamed(settings, "");
        assertEquals(settings.getString(R.string.vehicle_configuration_message_error_vehicle_name_required),
                ((TextInputLayout) top(settings).findViewById(R.id.add_vehicle_til_name)).getError().toString());
        assertEquals(1, SQLite.select().from(Vehicle.class).queryList().size());
        // Pops the form so the vehicle list is on top again for the next pick.
        settings.getSupportFragmentManager().popBackStack();

        pickVehicle(settings, 1);   // Truck 01
        assertEquals(settings.getString(R.string.vehicle_configuration_error_fleet_vehicle), ShadowToast.getTextOfLatestToast());
        // Only a toast for a fleet vehicle: the list stays on top, so the form's name field is not
        // found.
        assertNull("no editor for a fleet vehicle", top(settings).findViewById(R.id.add_vehicle_et_name));

        pickVehicle(settings, 0);   // My van, in the current inspection
        shadowOf(settings).clickMenuItem(R.id.action_delete);
        idleMainLooper();
        assertEquals(settings.getString(R.string.vehicle_configuration_message_error_vehicle_deletion_not_possible),
                ((TextView) settings.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // getLatestDialog may return null; instanceof is then false, so the check passes both with
        // no dialog and with a non-alert dialog.
        assertFalse("no warning to confirm", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("My van", ownVehicle("My van").getVehicleName());
        assertEquals(1, storedConfigs().size());
    }

    /**
     * Pulls the layout down and closes its screen before the stand-in answers, then runs the main
     * looper until the load has ended; returns what the app threw on its main thread meanwhile.
     */
    List<Throwable> pullThenLeave(SwipeRefreshLayout layout, ActivityController<?> screen, Supplier<Date> loadedAt) throws Exception {
        // Read before the refresh; a different value afterwards shows the load has stored its
        // result.
        Date before = loadedAt.get();
        List<Throwable> crashes = new ArrayList<>();
        // Installed on the test thread, which also runs the main looper here, so exceptions from
        // posted main-thread work land in the list instead of failing the test.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        synchronized (backend) {    // the stand-in answers only after the screen is gone
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            // Lets the refresh start before the screen is torn down, so the load is in flight
            // while the screen goes away.
            idleMainLooper();
            screen.pause().stop().destroy();
        }
        // Date.equals compares milliseconds, so any new load time ends this wait.
        waitUntil("the load", () -> !before.equals(loadedAt.get()));
        // A further 500 ms so that work posted as the load ends still runs while the handler is
        // collecting.
        long end = System.currentTimeMillis() + 500;
        waitUntil("the end of the refresh", () -> System.currentTimeMillis() > end);
        // Cleared so later tests get the default handling of uncaught exceptions.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        return crashes;
    }

    @Test
    public void leavingTheVehiclesOrTheTemplatesWhileTheyRefreshLetsTheLoadEnd() throws Exception {
        InspectionStartupActivity startup = loginAsDriver();
        AppPreferences prefs = new AppPreferences(app);
        // Both last-update times start at the same old value, so a change shows which load has
        // ended.
        prefs.setVehiclesLastUpdate(new Date(1_000_000_000_000L));
        prefs.setTemplateLastUpdate(new Date(1_000_000_000_000L));
        ActivityController<VehicleSettingsActivity> settings = Robolectric.buildActivity(VehicleSettingsActivity.class).setup();
        // No exception may reach the main thread after the vehicle screen is left mid-refresh.
        assertEquals(Collections.emptyList(), pullThenLeave(settings.get().findViewById(R.id.settings_vehicles_refresh_layout),
                settings, prefs::getVehiclesLastUpdate));

        startup.findViewById(R.id.previous_configurations_bt_add_configuration).performClick();
        ActivityController<InspectionEditConfigActivity> edit = Robolectric.buildActivity(InspectionEditConfigActivity.class,
                shadowOf(startup).getNextStartedActivity()).setup();
        // Choosing a truck and picking its vehicle leads to the template selection, which holds
        // the template refresh layout.
        top(edit.get()).findViewById(R.id.bt_select_truck).performClick();
        pickVehicle(edit.get(), 0);
        assertEquals(Collections.emptyList(), pullThenLeave(top(edit.get()).findViewById(R.id.pti_refresh_layout),
                edit, prefs::getTemplateLastUpdate));
    }

    @Test
    public void pullingTheTemplateListLoadsCategoriesAndTemplatesAgain() throws Exception {
        InspectionStartupActivity startup = loginAsDriver();
        new AppPreferences(app).setTemplateLastUpdate(new Date(1_000_000_000_000L));   // 2001
        // Templates and categories are cleared so that any template shown afterwards must come
        // from the refresh.
        startup.appModel.setAvailableTemplates(new ArrayList<>());                       // as if none were loaded
        startup.appModel.setCategories(null);
        startup.findViewById(R.id.previous_configurations_bt_add_configuration).performClick();
        InspectionEditConfigActivity edit = Robolectric.buildActivity(InspectionEditConfigActivity.class,
                shadowOf(startup).getNextStartedActivity()).setup().get();
        top(edit).findViewById(R.id.bt_select_truck).performClick();
        pickVehicle(edit, 0);
        View selection = top(edit);
        TextView footer = selection.findViewById(R.id.template_selection_footer);
        // No templates are listed before the pull, and the footer still shows the old load time.
        assertEquals(0, ((RecyclerView) selection.findViewById(R.id.pti_list)).getAdapter().getItemCount());
        assertTrue(footer.getText().toString().contains("2001"));

        pullToRefresh(selection.findViewById(R.id.pti_refresh_layout));
        RecyclerView templates = selection.findViewById(R.id.pti_list);
        // After the pull, one template is listed and 6 categories are held in appModel.
        assertEquals(1, templates.getAdapter().getItemCount());
        assertEquals(6, startup.appModel.getCategories().size());
        assertFalse("the footer shows the new load", footer.getText().toString().contains("2001"));
        pickTemplate(edit, 0);
        // Picking the reloaded template completes the truck configuration, so the editor finishes.
        assertTrue(edit.isFinishing());
    }
}
