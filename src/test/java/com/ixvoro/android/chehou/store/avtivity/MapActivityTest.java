/*
 * Signs in, opens the map from the store tab's menu and drives the page's WebView through its
 * clients: first a tel: link, then a location prompt answered in a dialog. A second test binds one
 * map card holder to two stores in turn, to check that no tags carry over.
 */
package com.ixvoro.android.chehou.store.avtivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.network.NetConfig;
import com.ixvoro.android.chehou.store.adapter.MapItemAdapter;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The store tab's map item opens the store map page; its tel: links go to the dialer; the page's location prompt asks the user. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void mapShowsTheStoreMapPageAndDialsItsPhoneLinks() throws Exception {
        AppDriver.host();
        FragmentActivity main = (FragmentActivity) AppDriver.signIn("chehou", "Chehou2024");
        AppDriver.tab(main, 1);
        shadowOf(main).clickMenuItem(R.id.menu_map);
        MapActivity map = AppDriver.follow();

        WebView web = map.findViewById(R.id.web_view);
        // The loaded page is NetConfig.MAP_URL, as recorded by Robolectric's WebView shadow.
        assertEquals(NetConfig.MAP_URL, shadowOf(web).getLastLoadedUrl());

        // Handing a tel: link to the page's WebViewClient starts a VIEW intent for it, and the
        // page itself stays on the map URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0571-88001001");
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0571-88001001", dial.getDataString());
        assertEquals(NetConfig.MAP_URL, shadowOf(web).getLastLoadedUrl());

        // the page asks for the location: the user is asked, and the answer is for this request only
        List<String> answers = new ArrayList<>();
        // The callback records origin, allow and retain as one string. Nothing is recorded until
        // the dialog is answered.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://yuntu.amap.com/",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Accepting grants the location (true) without remembering the grant (false).
        assertEquals(Arrays.asList("https://yuntu.amap.com/ true false"), answers);
    }

    @Test
    public void aMapCardShowsOnlyItsOwnStoresTags() {
        MaintenanceModel first = new MaintenanceModel(), second = new MaintenanceModel();
        first.tag = "原厂配件,24小时救援";
        second.tag = "港区直达";
        // The raw cast lets the test call createViewHolder and bindViewHolder without naming the
        // adapter's holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> cards = (RecyclerView.Adapter) new MapItemAdapter(Arrays.asList(first, second));
        RecyclerView.ViewHolder card = cards.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        cards.bindViewHolder(card, 0);
        cards.bindViewHolder(card, 1); // the card scrolled away and reused for the next store
        // After rebinding, only the second store's tag is in the tag layout, so tags from the
        // first bind are gone.
        assertEquals("港区直达\n", AppDriver.texts(card.itemView.findViewById(R.id.tag_layout)));
    }
}
