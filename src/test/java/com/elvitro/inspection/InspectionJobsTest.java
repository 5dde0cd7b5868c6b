package com.elvitro.inspection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;

import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfigurationItem;
import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.model.UserSession;
import com.elvitro.inspection.ui.activity.InspectionMetaActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;
import com.elvitro.inspection.ui.activity.InspectionStartupActivity;
import com.elvitro.inspection.ui.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The inspection itself (PLAN.md jobs 12-14, 16): overview, item lists, item detail, cancel.
 */
public class InspectionJobsTest extends AppTestBase {

    /** The app keeps the stand-in's fleet vehicles under 10000000 + their backend id. */
    private static final long TRUCK_01 = 10000001;

    /**
     * Logs in as the driver, saves a truck configuration with the given template as the editor
     * does, and starts it from the saved configurations screen.
     */
    private InspectionOverviewActivity startTruckInspection(long templateId) {
        skipFirstStart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_name)).setText("driver@example.com");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret123");
        login.findViewById(R.id.login_bt_submit).performClick();
        waitUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null);

        UserSession session = login.appModel.getUserSession();
        InspectionConfiguration config = new InspectionConfiguration();
        config.setUserId(session.getUserId());
        config.setAgencyId(session.getActiveAgency().getId());
        config.setInspectionType(InspectionType.TRUCK);
        config.save();
        InspectionConfigurationItem item = new InspectionConfigurationItem();
        item.setVehicleId(TRUCK_01);
        item.setVehicleType(1);
        item.setTemplateId(templateId);
        item.associateConfig(config);
        config.addConfigItem(item);
        config.save();

        InspectionStartupActivity startup = (InspectionStartupActivity) startNext(login);
        RecyclerView list = startup.findViewById(R.id.rv_previous_configurations);
        waitUntil("the saved configuration", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_start_inspection).performClick();
        return (InspectionOverviewActivity) startNext(startup);
    }

    /** The texts of the text views under the given view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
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
        shadowOf(Looper.getMainLooper()).idle();
        return texts(overview.findViewById(R.id.inspectionCategoriesRecyclerView));
    }

    @Test
    public void overviewShowsStatusCategoriesAndTracksLocation() {
        InspectionOverviewActivity overview = startTruckInspection(1);
        assertEquals(Arrays.asList("0/4 checked", "Truck", "Truck departure check"),
                texts(overview.findViewById(R.id.pti_status_fragment)));
        assertEquals(Arrays.asList("Lights", "0/2 checked", "Brakes", "0/1 checked", "Tyres and wheels", "0/1 checked"),
                tiles(overview));

        shadowOf(overview).clickMenuItem(R.id.menu_switch_categories);
        assertEquals(Arrays.asList("Front", "0/2 checked", "Rear", "0/1 checked", "Sides", "0/1 checked"), tiles(overview));
        shadowOf(overview).clickMenuItem(R.id.menu_switch_categories);
        assertEquals("Lights", tiles(overview).get(0));

        shadowOf(overview).clickMenuItem(R.id.menu_show_meta);
        Activity meta = startNext(overview);
        assertTrue(meta instanceof InspectionMetaActivity);
        List<String> metaTexts = texts(meta.findViewById(ResourceIds.ViewIds.metaInfoRecyclerView));
        assertTrue(metaTexts.toString(), metaTexts.contains("driver@example.com"));

        // The truck template tracks the location: the permission is asked, then the fix arrives.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(overview).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        overview.onRequestPermissionsResult(shadowOf(overview).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        ImageView location = overview.findViewById(R.id.pti_status_iv_location);
        assertEquals(View.VISIBLE, location.getVisibility());
        assertEquals(R.drawable.ic_place_tracking, shadowOf(location.getDrawable()).getCreatedFromResId());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.55);
        fix.setLongitude(9.99);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_place_done, shadowOf(location.getDrawable()).getCreatedFromResId());
    }
}
