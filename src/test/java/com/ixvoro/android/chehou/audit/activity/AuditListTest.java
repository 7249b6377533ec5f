/*
 * Drives the audit list screen in Robolectric against the host that AppDriver starts. Each test
 * signs in and then reads the rendered text of the rows. The first test enters through the pending
 * entry of the fourth main tab, switches to another tab and opens a row. The second builds the
 * screen with no extras and triggers its reload. The third first adds sixteen approvals through
 * the HTTP API so that a second page exists. It then makes that page fail and checks that the
 * retry grows the list.
 */
package com.ixvoro.android.chehou.audit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.main.model.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The h2000dp height keeps rows laid out, so findViewHolderForAdapterPosition can return their
 * holders instead of null; the third test overrides this with a shorter screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AuditListTest {

    /** 我的 → 待审核 shows that status only; the 已审核 tab reloads; a row opens its detail. */
    @Test
    public void mineOpensAuditsByStatus() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // Index 3 is zero-based, so this is the fourth tab, the one whose fragment holds the
        // fragment_my_ entries clicked next.
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_rlWait4Verify).performClick();
        Activity list = AppDriver.follow();
        // The list loads asynchronously, so the row text is asserted only after its label has
        // appeared somewhere in the window.
        AppDriver.waitFor(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("审核单号"));
        String shown = AppDriver.texts(list.findViewById(R.id.activity_audit_list_recyclerView));
        // The exact expected string pins both the count and the order of texts: one pending audit,
        // with its number, status, store, type and estimate.
        assertEquals("审核单号：SP20261110003\n待审核\n拱墅物流园汽修中心\n维修\n预计总估：￥1510\n", shown);
        TabLayout tabs = list.findViewById(R.id.activity_audit_list_tabs);
        // Entering from the pending entry preselects tab 1, whereas the screen opened without
        // extras selects tab 0.
        assertEquals(1, tabs.getSelectedTabPosition());

        tabs.getTabAt(3).select();
        // The wait is for SP20261101001, which the pending tab did not show, so it passes only
        // once the reload for tab 3 has rendered.
        AppDriver.waitFor(() -> AppDriver.texts(list.getWindow().getDecorView()).contains("SP20261101001"));
        shown = AppDriver.texts(list.findViewById(R.id.activity_audit_list_recyclerView));
        assertTrue(shown.startsWith("审核单号：SP20261115006\n已审核\n"));
        assertTrue(shown.contains("SP20261105002"));
        // The pending audit being gone shows that the tab replaces the rows rather than adding to
        // them.
        assertFalse(shown.contains("SP20261110003"));

        RecyclerView rows = list.findViewById(R.id.activity_audit_list_recyclerView);
        // Row 0 is SP20261115006, as asserted above, so the detail must receive that id.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppDriver.follow();
        assertTrue(detail instanceof AuditDetailActivity);
        assertEquals("SP20261115006", detail.getIntent().getStringExtra("auditId"));
    }

    /** Opened without extras it shows all audits; its reload, after the list loaded, shows the first page again. */
    @Test
    public void withoutExtrasShowsAllAndReloadsFirstPage() throws Exception {
        AppDriver.host();
        AppDriver.signIn("chehou", "Chehou2024");
        // setup() creates, starts and resumes the screen with an intent that carries no extras.
        AuditListActivity list = Robolectric.buildActivity(AuditListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_audit_list_recyclerView);
        AppDriver.waitFor(rows::isShown);
        assertEquals(0, ((TabLayout) list.findViewById(R.id.activity_audit_list_tabs)).getSelectedTabPosition());
        // The count from the first load is kept so the reload can be compared with it.
        int all = rows.getAdapter().getItemCount();
        // onViewClicked is the reload handler; the wait also accepts the empty view, so an empty
        // reload fails the next assertion instead of never ending the wait.
        list.onViewClicked();
        AppDriver.waitFor(() -> rows.isShown() || list.findViewById(R.id.activity_audit_list_tvEmpty).isShown());
        assertTrue(rows.isShown());
        assertEquals(all, rows.getAdapter().getItemCount());
    }

    /** A failed next page shows the footer; its retry appends that page instead of replacing the list with it. */
    @Test
    @Config(qualifiers = "h470dp")
    public void failedPageRetryAppends() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // The sixteen approvals differ only in part quantity (1 to 16) and make the list long
        // enough that the first page fills to the 20 rows awaited below.
        for (int i = 0; i < 16; i++) {
            HttpURLConnection call = (HttpURLConnection) new URL(System.getProperty("chehou.api.url") + "app/approval/create").openConnection();
            call.setDoOutput(true);
            call.setRequestProperty("Content-Type", "application/json");
            call.setRequestProperty("X-Auth-Token", AccountManager.getInstance().getAccountInfo().token);
            call.getOutputStream().write(("{\"maintenanceId\":\"M001\",\"milage\":190000,\"servicesItems\":[{\"type\":\"保养\",\"details\":"
                    + "[{\"partId\":\"P101\",\"partName\":\"机油\",\"price\":45,\"num\":" + (i + 1) + "}]}]}").getBytes(StandardCharsets.UTF_8));
            // Any response without code 200 fails the setup before the UI is touched.
            assertTrue(new String(call.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
        }
        AppDriver.tab(main, 3);
        main.findViewById(R.id.fragment_my_rlAllVerifyBill).performClick();
        Activity list = AppDriver.follow();
        RecyclerView rows = list.findViewById(R.id.activity_audit_list_recyclerView);
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 20);

        // Scrolling to the last row inside AppDriver.unreachable asks for the next page while it
        // cannot load; the count then leaves 20 because a footer row is added.
        AppDriver.unreachable(() -> {
            rows.scrollToPosition(19);
            AppDriver.waitFor(() -> rows.getAdapter().getItemCount() != 20);
        });
        // Position 20 is the row after the twenty loaded rows, the footer whose reload view
        // retries the page.
        rows.scrollToPosition(20);
        AppDriver.waitFor(() -> rows.findViewHolderForAdapterPosition(20) != null);
        rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.reload_footerview).performClick();
        // A replaced list would hold only the second page, so a count of 22 after the 20
        // first-page rows shows that the retry appended.
        AppDriver.waitFor(() -> rows.getAdapter().getItemCount() != 21);
        assertEquals(22, rows.getAdapter().getItemCount());
        assertTrue(rows.isShown());
    }
}
