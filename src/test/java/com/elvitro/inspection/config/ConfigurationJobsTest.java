package com.elvitro.inspection.config;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvitro.inspection.AppTestBase;
import com.elvitro.inspection.R;
import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionConfiguration_Table;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.ui.activity.InspectionEditConfigActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.raizlabs.android.dbflow.d.a.n;
import com.raizlabs.android.dbflow.d.a.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-11: saved configurations, create and edit one, vehicles, template refresh. */
public class ConfigurationJobsTest extends AppTestBase {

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
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    /** The view of the fragment added last (the editor stacks its steps in one container). */
    static View top(AppCompatActivity activity) {
        idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    static void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the vehicle at the index (below the header) in the top vehicle list. */
    static void pickVehicle(AppCompatActivity activity, int index) {
        ListView list = top(activity).findViewById(R.id.settings_vehicles_list);
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** Taps the template at the index in the top template selection. */
    static void pickTemplate(AppCompatActivity activity, int index) {
        RecyclerView list = top(activity).findViewById(R.id.pti_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** The configurations of the driver in agency 1 as the list reads them. */
    static List<InspectionConfiguration> storedConfigs() {
        return q.a().a(InspectionConfiguration.class)
                .a(n.h().a(InspectionConfiguration_Table.userId.a(1)).a(InspectionConfiguration_Table.agencyId.a(1L)))
                .a(InspectionConfiguration_Table.lastTimeUsed, false).c();
    }

    @Test
    public void savedConfigurationsAreListedNewestFirstAndStartTheInspection() {
        InspectionStartupActivity empty = loginAsDriver();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.previous_configuration_list_empty_state).getVisibility());

        long now = System.currentTimeMillis();
        saveConfig(InspectionType.TRUCK, 1, now - 200_000, TRUCK_01, 1, 1);
        saveConfig(InspectionType.BUS, 1, now - 100_000, BUS_7, 0, 3);
        saveConfig(InspectionType.TRAILER, 2, now, TRAILER_01, 2, 2);   // another agency's

        Activity startup = Robolectric.buildActivity(InspectionStartupActivity.class).setup().get();
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        assertEquals(View.GONE, startup.findViewById(R.id.previous_configuration_list_empty_state).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("City bus 7 (HH-EL 307)", rowText(list, 0, R.id.tv_vehiclename));
        assertEquals("Bus safety check", rowText(list, 0, R.id.tv_templatename));
        assertEquals("Truck 01 (HH-EL 101)", rowText(list, 1, R.id.tv_vehiclename));

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_start_inspection).performClick();
        assertEquals(InspectionOverviewActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(startup.isFinishing());
    }

    @Test
    public void aNewTruckAndTrailerConfigurationIsStoredAndHighlighted() {
        loginAsDriver();
        ActivityController<InspectionStartupActivity> startupController = Robolectric.buildActivity(InspectionStartupActivity.class).setup();
        InspectionStartupActivity startup = startupController.get();
        startup.findViewById(R.id.previous_configurations_bt_add_configuration).performClick();
        ShadowActivity.IntentForResult request = shadowOf(startup).getNextStartedActivityForResult();
        assertEquals(422, request.requestCode);
        ActivityController<InspectionEditConfigActivity> editController = Robolectric.buildActivity(InspectionEditConfigActivity.class, request.intent).setup();
        InspectionEditConfigActivity edit = editController.get();

        top(edit).findViewById(R.id.bt_select_truck_trailer).performClick();
        pickVehicle(edit, 0);                       // Truck 01
        pickTemplate(edit, 0);                      // Truck departure check
        pickVehicle(edit, 0);                       // Trailer 01
        pickTemplate(edit, 0);                      // Trailer coupling check
        assertTrue(edit.isFinishing());
        assertEquals(425, shadowOf(edit).getResultCode());
        editController.pause().stop().destroy();

        startupController.pause();
        shadowOf(startup).receiveResult(request.intent, 425, null);
        startupController.resume();
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        List<Integer> slidIn = new ArrayList<>();
        list.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean animateAdd(RecyclerView.ViewHolder holder) {
                slidIn.add(holder.getAdapterPosition());
                return super.animateAdd(holder);
            }
        });
        idleMainLooper();

        List<InspectionConfiguration> stored = storedConfigs();
        assertEquals(1, stored.size());
        InspectionConfiguration config = stored.get(0);
        assertEquals(InspectionType.TRUCK_AND_TRAILER, config.getInspectionType());
        assertTrue(System.currentTimeMillis() - config.getLastTimeUsed().getTime() < 60_000);
        assertEquals(2, config.getConfigItems().size());
        assertEquals(TRUCK_01, config.getConfigItems().get(0).getVehicleId());
        assertEquals(1, config.getConfigItems().get(0).getTemplateId());
        assertEquals(TRAILER_01, config.getConfigItems().get(1).getVehicleId());
        assertEquals(2, config.getConfigItems().get(1).getTemplateId());

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("the new row slides in", Collections.singletonList(0), slidIn);
        assertEquals("Truck 01 (HH-EL 101)", ((TextView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.previous_configitem_layout))
                .getChildAt(0).findViewById(R.id.tv_vehiclename)).getText().toString());
    }
}
