/*
 * Opens the create-request screen from a store's detail, picks service items and quantities in its
 * expandable list, and taps calculate. The first test reads the order that the preview screen
 * receives as JSON in its "data" extra. The second checks the two conditions calculate tests
 * before starting anything. Rows are found through row, which lays the screen out again before
 * each lookup, and openCreate is shared with OrderPreviewTest.
 */
package com.ixvoro.android.chehou.store.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Create a maintenance request from the store detail: items, quantities, mileage, calculate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // a tall phone: the rows looked at are all on screen
public class CreateMaintenanceTest {

    @Test
    public void calculateBuildsTheOrderOfTheChosenItemsAndOpensThePreview() throws Exception {
        CreateMaintenanceActivity create = openCreate();
        assertEquals("创建审核单", create.getSupportActionBar().getTitle().toString());
        ExpandableListView list = create.findViewById(R.id.expandable_list_view);

        // 保养: expand, select all (suggested quantities), one more oil, one filter less, drop the air filter
        ViewGroup group = row(create, list, 0);
        group.performClick();
        assertEquals(true, list.isGroupExpanded(0));
        // In an item row, child 0 is the check box, 2 lowers the quantity, 3 shows it and 4 raises
        // it, as the clicks and reads below use them. On the group row, the box selects all of the
        // group's items.
        group.getChildAt(0).performClick();
        row(create, list, 1).getChildAt(4).performClick();
        row(create, list, 2).getChildAt(2).performClick();
        row(create, list, 3).getChildAt(0).performClick();
        AppDriver.idle();
        assertEquals("37", ((TextView) row(create, list, 1).getChildAt(3)).getText().toString());
        assertEquals("1", ((TextView) row(create, list, 2).getChildAt(3)).getText().toString());
        assertFalse(((android.widget.CheckBox) row(create, list, 3).getChildAt(0)).isChecked());

        ((EditText) create.findViewById(R.id.edit_distance)).setText("185000");
        create.findViewById(R.id.calculate_btn).performClick();
        AppDriver.idle();
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApprovalOrderPreviewActivity.class.getName(), preview.getComponent().getClassName());
        JSONObject order = new JSONObject(preview.getStringExtra("data"));
        assertEquals("M001", order.getString("maintenanceId"));
        // The mileage typed as text comes back as a number under the key "milage".
        assertEquals(185000, order.getDouble("milage"), 0);
        JSONArray items = order.getJSONArray("servicesItems");
        // Only the 保养 group was touched, so there is one service item. Its details leave out the
        // unchecked air filter, which leaves the oil and one filter.
        assertEquals(1, items.length());
        JSONArray details = items.getJSONObject(0).getJSONArray("details");
        assertEquals(2, details.length());
        assertEquals("机油 15W-40", details.getJSONObject(0).getString("partName"));
        assertEquals(37, details.getJSONObject(0).getDouble("num"), 0);
        // Cost is quantity times unit price: 1665 for 37 units of oil is 45 each, and the filter
        // at quantity 1 costs 120.
        assertEquals(1665, details.getJSONObject(0).getDouble("cost"), 0);
        assertEquals(120, details.getJSONObject(1).getDouble("cost"), 0);
    }

    @Test
    public void calculateNeedsTheMileageThenAChosenItem() throws Exception {
        CreateMaintenanceActivity create = openCreate();
        create.findViewById(R.id.calculate_btn).performClick();
        AppDriver.idle(); // ButterKnife's click debounce is re-armed by a post on the main thread
        // Mileage is checked first: with nothing filled in and nothing chosen, only its message
        // appears.
        assertEquals("请填写公里数", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edit_distance)).setText("185000");
        create.findViewById(R.id.calculate_btn).performClick();
        AppDriver.idle();
        // With mileage set, the empty selection is the next refusal, and still no screen is
        // started.
        assertEquals("请选择维保项目进行提交", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static CreateMaintenanceActivity openCreate() throws Exception {
        MaintenanceDetailActivity detail = MaintenanceDetailTest.openNearestStore();
        detail.findViewById(R.id.start_btn).performClick();
        return AppDriver.follow();
    }

    /** The list's row at a flat position, after laying the screen out again. */
    static ViewGroup row(CreateMaintenanceActivity create, ExpandableListView list, int position) {
        // Idling first lets pending clicks and list changes settle. Measuring and laying out at
        // the current size then makes the list create views for the rows that expansion added.
        // getChildAt counts from the first visible row, so position 3 with row 0 first visible is
        // child 3.
        AppDriver.idle();
        View root = create.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
    }
}
