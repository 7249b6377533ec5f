/*
 * Drives the in-app web screen: the user parameters added to the URL, going back and reloading
 * through the menu, the WeChat share popup and result toast, and the host white list. open signs
 * in and then calls start. start calls WebActivity.actionStart with a fixed title and summary and
 * returns the activity it starts. latestPopup returns the last popup window shown. The WebView is
 * inspected through ShadowWebView, which records loaded URLs and calls to go back and reload
 * instead of rendering pages.
 */
package com.ixvoro.android.discovery.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.ixvoro.android.chehou.AppDriver;
import com.ixvoro.android.chehou.wxapi.WXEntryActivity;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmap decoding
public class WebActivityTest {

    /** The page loads with the user parameters, back walks its history, refresh reloads, share offers WeChat. */
    @Test
    public void pageLoadsWithUserParamsWalksBackRefreshesAndOffersWeChat() throws Exception {
        WebActivity web = open("https://www.example.com/articles/winter");
        ShadowWebView view = shadowOf(web.webView);
        // The loaded URL keeps the original path and gains the token and package_name query
        // parameters.
        Uri loaded = Uri.parse(view.getLastLoadedUrl());
        assertEquals("/articles/winter", loaded.getPath());
        assertNotNull(loaded.getQueryParameter("token"));
        assertEquals(web.getPackageName(), loaded.getQueryParameter("package_name"));

        // ShadowWebView has no history of its own, so entries are pushed by hand to let a back
        // press go back within the page.
        view.pushEntryToHistory(view.getLastLoadedUrl());
        // This link is on the same host, so it loads in the WebView itself and becomes the last
        // loaded URL.
        view.getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://www.example.com/articles/brake");
        view.pushEntryToHistory(view.getLastLoadedUrl());
        assertEquals("https://www.example.com/articles/brake", view.getLastLoadedUrl());
        // With two history entries, back steps back within the page once instead of closing the
        // screen.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, view.getGoBackInvocations());
        shadowOf(web).clickMenuItem(R.id.menu_refresh);
        assertEquals(1, view.getReloadInvocations());
        shadowOf(web).clickMenuItem(R.id.menu_wxshare);
        // texts joins every text in the popup, so all three WeChat targets are checked in one
        // string.
        String offered = AppDriver.texts(latestPopup().getContentView());
        assertTrue(offered, offered.contains("发送给微信好友") && offered.contains("分享到朋友圈") && offered.contains("收藏到微信"));
    }

    /** With no WeChat installed sharing says so; a share result from WXEntryActivity reaches the page. */
    @Test
    public void shareWithoutWeChatSaysSoAndAResultReachesThePage() throws Exception {
        WebActivity web = open("https://www.example.com/articles/winter");
        shadowOf(web).clickMenuItem(R.id.menu_wxshare);
        // WeChat is not installed in the test environment, so tapping the send-to-friend entry
        // shows a toast instead of sharing.
        latestPopup().getContentView().findViewById(R.id.tv_dialog_shareSession).performClick();
        assertEquals("未检测到微信", ShadowToast.getTextOfLatestToast());
        // with WeChat, a page without its own image gets the app icon as its thumbnail
        assertNotNull(BitmapFactory.decodeResource(web.getResources(), DiscoverySettings.getInstance().getIconRes()));

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The response carries a transaction starting with discovery_web and errCode 0, meaning
        // success, and must end in the success toast.
        resp.transaction = "discovery_web" + System.currentTimeMillis();
        resp.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** With a white list, only its hosts get the user parameters; links to other hosts go to the browser. */
    @Test
    public void userParamsOnlyForAllowedHostsOthersOpenInTheBrowser() throws Exception {
        AppDriver.host();
        Activity main = AppDriver.signIn("chehou", "Chehou2024");
        // The white list is kept in preferences named by the URL-encoded user id, under
        // key_white_list. commit writes at once, so the screens started next read it.
        DiscoverySettings.getInstance().getPreferences(URLEncoder.encode(DiscoverySettings.getInstance().getUserId(), "UTF-8")).edit()
                .putStringSet("key_white_list", Collections.singleton("example.com")).commit();

        // news.example.com falls under the listed example.com, so it gets the token.
        WebActivity allowed = start(main, "https://news.example.com/a");
        assertNotNull(Uri.parse(shadowOf(allowed.webView).getLastLoadedUrl()).getQueryParameter("token"));
        // other.example.org is not under example.com, so its URL loads unchanged.
        WebActivity other = start(main, "https://other.example.org/b");
        assertEquals("https://other.example.org/b", shadowOf(other.webView).getLastLoadedUrl());
        assertNull(Uri.parse(shadowOf(other.webView).getLastLoadedUrl()).getQueryParameter("token"));

        // A link to a host outside the list leaves the WebView and starts an ACTION_VIEW intent
        // carrying the URL.
        shadowOf(allowed.webView).getWebViewClient().shouldOverrideUrlLoading(allowed.webView, "https://evil.test/x");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://evil.test/x", browser.getDataString());

        // links, started pages and downloads that no installed app opens leave the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowWebView view = shadowOf(allowed.webView);
        view.getWebViewClient().shouldOverrideUrlLoading(allowed.webView, "weixin://dl/business");
        view.getWebViewClient().onPageStarted(allowed.webView, "about:blank", null);
        view.getDownloadListener().onDownloadStart("https://news.example.com/app.apk", "", "", "application/octet-stream", 1L);
        // The screen must still be open with its WebView after all three cases.
        assertTrue(!allowed.isFinishing() && allowed.webView != null);
    }

    private static WebActivity open(String url) throws Exception {
        AppDriver.host();
        return start(AppDriver.signIn("chehou", "Chehou2024"), url);
    }

    private static WebActivity start(Activity from, String url) {
        WebActivity.actionStart(from, "重卡冬季保养指南", "入冬前要检查的五个保养项目", "", url, "");
        return AppDriver.follow();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
