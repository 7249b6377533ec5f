package com.ixvoro.android.chehou.store.avtivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.network.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: the store tab's map item opens the store map page; its tel: links go to the dialer. */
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
        assertEquals(NetConfig.MAP_URL, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0571-88001001");
        Intent dial = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:0571-88001001", dial.getDataString());
        assertEquals(NetConfig.MAP_URL, shadowOf(web).getLastLoadedUrl());
    }
}
