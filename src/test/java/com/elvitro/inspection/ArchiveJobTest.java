/*
 * Walks the archive screen through a full run. Two truck inspections are finished a second apart,
 * and the driver's rights are withdrawn before the second. The test checks the default date order
 * and each row's expand and collapse. It then sorts descending from the menu and opens the top
 * entry, which shows an overview with no finish button. assertRow works on the same list as the
 * test and leaves it at two collapsed rows for the next step.
 */
package com.elvitro.inspection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvitro.inspection.model.InspectionType;
import com.elvitro.inspection.ui.activity.ArchiveActivity;
import com.elvitro.inspection.ui.activity.InspectionOverviewActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the archive lists finished inspections, expands, sorts and opens one read-only. */
public class ArchiveJobTest extends InspectionRunBase {

    @Test
    public void archiveListsByDateWithStateExpandsSortsAndOpensOneReadOnly() throws InterruptedException {
        loginAndKeepModel();
        saveConfiguration(InspectionType.TRUCK, TRUCK_01, TRUCK_TEMPLATE);
        finishIncompleteTruck();
        Thread.sleep(1000); // the second one finishes later: the stamp is wall-clock time, stored to the second
        saveConfiguration(InspectionType.TRUCK, TRUCK_02, TRUCK_TEMPLATE);
        // With the rights withdrawn, the second inspection stays un-uploaded, while the first,
        // finished with rights, shows as uploaded.
        backend.setRights("driver@example.com", 1, false);
        ArchiveActivity archive = finishIncompleteTruck();
        RecyclerView list = archive.findViewById(R.id.fragment_archive_list);
        waitUntil("the archive list", () -> rows(list) == 2);

        // ascending by date: the uploaded one first, then the one still to upload
        assertRow(list, 0, "Truck 01", true);
        assertRow(list, 1, "Truck 02", false);

        shadowOf(archive).clickMenuItem(R.id.action_sort_by_date_des);
        // The sort is waited on through the first row losing its uploaded mark; only the
        // not-uploaded Truck 02 can satisfy it.
        waitUntil("the sorted list", () -> !showsUploaded(row(list, 0)));
        assertRow(list, 0, "Truck 02", false);

        row(list, 0).performClick();
        InspectionOverviewActivity overview = (InspectionOverviewActivity) startNext(archive);
        assertTrue(((TextView) overview.findViewById(R.id.base_textview_title)).getText().toString().startsWith("Archive: "));
        assertNull("read-only", overview.findViewById(R.id.button_finish_inspection));
    }

    /** The row at the position shows its date, type and state; expanded, its vehicle and template. */
    private void assertRow(RecyclerView list, int position, String vehicle, boolean uploaded) {
        View row = row(list, position);
        assertEquals("Truck", ((TextView) row.findViewById(R.id.archive_item_inspection_type)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.archive_item_date)).getText().length() > 0);
        assertEquals(uploaded, showsUploaded(row));
        row.findViewById(R.id.expand_collapse).performClick();
        // Expanding inserts one child row right after the parent, so the count goes from 2 to 3
        // and the child sits at position + 1; collapsing restores the two rows the caller expects.
        waitUntil("the expanded row", () -> rows(list) == 3);
        View child = row(list, position + 1);
        assertTrue(((TextView) child.findViewById(R.id.tv_vehiclename)).getText().toString().startsWith(vehicle));
        assertEquals("Truck departure check", ((TextView) child.findViewById(R.id.tv_templatename)).getText().toString());
        row.findViewById(R.id.expand_collapse).performClick();
        waitUntil("the collapsed row", () -> rows(list) == 2);
    }
}
