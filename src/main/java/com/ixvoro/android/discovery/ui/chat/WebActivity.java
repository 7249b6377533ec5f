/*
 * Shows a web page in a WebView built in code, and lets the page be shared to WX, copied as a link
 * or opened in another app. actionStart packs the page URL, share title, description, image and
 * token flag into intent extras. onCreate builds the view, creates the WX API and subscribes to
 * EventBus, then processExtraData checks the URL and loads it. While browsing, URLs with an
 * allowed host stay in the WebView, other URLs go to external apps, and modifyShareUrl refreshes
 * the share fields from each visited URL's query. WX share results come back through update and
 * are matched by a transaction prefix.
 */
package com.ixvoro.android.discovery.ui.chat;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Browser;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.config.MessageFilter;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.event.EventBus;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.util.DensityUtil;
import com.ixvoro.android.discovery.util.LogUtil;
import com.ixvoro.android.discovery.util.TaskExecutor;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.widget.customPopup.SharePopupWindow;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;

public class WebActivity extends BaseActivity implements Observer{
    private static final String TAG = "发现web";
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_WEBTITLE = "extra_webtitle";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_DES = "extra_des";
    public static final String EXTRA_IMG = "extra_img";
    public static final String EXTRA_NEEDTOKEN = "extra_needtoken";
    WebView webView;
    IWXAPI api;
    /**
     * Minimum getWXAppSupportAPI value needed before sendWeb2WX allows a timeline share.
     */
    final static int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * The share fields start from the intent extras; modifyShareUrl can overwrite them with each
     * page visited, and sendWeb2WX, copyToClipboard and openBrowser read them.
     */
    String webUrl, title, des, imgLink, webTitle;
    /**
     * registered makes regToWx stop calling registerApp once a call succeeds; refreshing is true
     * from a refresh tap until onPageFinished and keeps the refresh item disabled meanwhile.
     */
    boolean registered, refreshing;
    boolean needToken;
    /**
     * A null filter lets shouldOverrideUrlLoading accept every URL.
     */
    MessageFilter urlFilter;

    /**
     * This overload always asks for user params to be appended to the URL.
     */
    public static void actionStart(@NonNull Context context, @NonNull String title, @NonNull String des, String imgLink, @NonNull String data, String webTitle){
        actionStart(context,title,des,imgLink,data,webTitle,true);
    }

    public static void actionStart(@NonNull Context context, @NonNull String title, @NonNull String des, String imgLink, @NonNull String data, String webTitle, boolean needToken){
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_DATA,data);
        intent.putExtra(EXTRA_TITLE,title);
        intent.putExtra(EXTRA_DES,des);
        intent.putExtra(EXTRA_WEBTITLE,webTitle);
        intent.putExtra(EXTRA_NEEDTOKEN,needToken);
        // A blank image link is left out, so sendWeb2WX falls back to the app icon for the
        // thumbnail.
        if (!TextUtils.isEmpty(imgLink)){
            intent.putExtra(EXTRA_IMG,imgLink);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Window features must be requested before the content view is set; below Lollipop this
        // enables the progress bar that ChromeClient feeds.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            requestWindowFeature(Window.FEATURE_PROGRESS);
        }
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Share responses arrive through update; onDestroy removes this observer.
        EventBus.getInstance().addObserver(this);

        api = WXAPIFactory.createWXAPI(this, DiscoverySettings.getInstance().getWeiXinAppId(), false);

        urlFilter = DiscoverySettings.getInstance().getFilter();
        FrameLayout main = new FrameLayout(this);
        webView = new WebView(this);
        main.addView(webView);
        main.setClipToPadding(true);
        main.setFitsSystemWindows(true);
        setContentView(main);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // JavaScript is on, password saving is off, and the searchBoxJavaBridge_ interface is
        // removed before any page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        // Downloads are not handled in the WebView; the URL goes to whichever app can view it.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                viewElsewhere(url);
            }
        });

        // Runs last because it loads into the webView created above.
        processExtraData();
    }

    private void processExtraData() {
        Intent intent = getIntent();
        String data = intent.getStringExtra(EXTRA_DATA);
        // Without a URL the screen shows an error toast and closes; the return stops the load
        // below.
        if (TextUtils.isEmpty(data)) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            Log.w(TAG, String.valueOf(data));
            finish();
            return;
        }
        if (data.startsWith("http")) {
            webTitle = getIntent().getStringExtra(EXTRA_WEBTITLE);
            title = getIntent().getStringExtra(EXTRA_TITLE);
            des = getIntent().getStringExtra(EXTRA_DES);
            imgLink = getIntent().getStringExtra(EXTRA_IMG);
            webUrl = data;
            needToken = getIntent().getBooleanExtra(EXTRA_NEEDTOKEN,false);
            // The action bar shows webTitle, or nothing, until onReceivedTitle replaces it with
            // the page's own title.
            DensityUtil.setTitle(this, TextUtils.isEmpty(webTitle) ? "" : webTitle);
            // User params are appended only when the token flag is set and the host is allowed;
            // otherwise the URL loads as given. A missing extra here means false, but actionStart
            // always sets it.
            if (needToken && CommonUtil.isHostAllowed(webUrl)){
                webView.loadUrl(CommonUtil.appendUserParams(webUrl));
            }else {
                webView.loadUrl(webUrl);
            }
        } else {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
            Log.w(TAG, data);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResources.Menu.menu_web, menu);
        MenuItem refresh = menu.findItem(AppResources.Id.menu_refresh);
        // invalidateOptionsMenu reruns this method, so the refresh item follows the refreshing
        // flag.
        if (refreshing){
            refresh.setEnabled(false);
        }else {
            refresh.setEnabled(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        } else if (item.getItemId() == AppResources.Id.menu_wxshare){
            showSharePopUp();
        } else if (item.getItemId() == AppResources.Id.menu_refresh){
            // Reloads, then disables refresh until ViewClient.onPageFinished clears the flag and
            // rebuilds the menu.
            webView.reload();
            refreshing = true;
            invalidateOptionsMenu();
        }else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void openBrowser(){
        // Opens webUrl as it stands now, which may be a link parameter that modifyShareUrl took
        // from a visited page.
        Uri uri = Uri.parse(webUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
        }
    }

    /**
     * Hands the URL to whatever app views it; with none installed it is only logged.
     */
    private void viewElsewhere(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "Activity was not found for " + url);
        }
    }

    public void copyToClipboard(){
        // API 10 and below get a toast instead, because android.content.ClipboardManager needs API
        // 11.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            ToastUtil.showToast(WebActivity.this, "您的手机系统版本过低，不支持剪贴板复制功能");
        } else {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copytext", webUrl);
            clipboardManager.setPrimaryClip(clip);
            ToastUtil.showToast(WebActivity.this, "成功复制到剪贴板");
        }
    }

    class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // The window progress bar runs from 0 to 10000, so the percentage is scaled; for
                // example, 45 becomes 4500.
                setProgress(newProgress * 100);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            DensityUtil.setTitle(WebActivity.this, title);

        }
    }

    class ViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On every page start two JavaScript interfaces are removed and the share fields
            // updated; a page whose host is not allowed is stopped and handed to an external app.
            if (view != null) {
                view.removeJavascriptInterface("accessibility");
                view.removeJavascriptInterface("accessibilityTraversal");
                modifyShareUrl(url);
                if (!CommonUtil.isHostAllowed(url)){
                    view.stopLoading();
                    viewElsewhere(url);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never navigates on its own; allowed hosts load
            // through loadUrl, others go out, and URLs the filter rejects produce no navigation.
            if (urlFilter == null || urlFilter.accept(url)){
                modifyShareUrl(url);
                if (CommonUtil.isHostAllowed(url)){
                    view.loadUrl(url);
                }else {
                    viewElsewhere(url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-enables the refresh item once the reload finishes.
            refreshing = false;
            invalidateOptionsMenu();
        }
    }

    void sendWeb2WX(final int scene) {
        // Checks run in order: WX installed, then timeline support for timeline shares only, then
        // the share proceeds.
        if (!checkWXInstall()) {
            ToastUtil.showToast(this, "未检测到微信");
        } else if (SendMessageToWX.Req.WXSceneTimeline == scene && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
            ToastUtil.showToast(this, "微信版本不支持发送朋友圈");
        } else {
            regToWx();
            // The message is built in a TaskExecutor task because Glide's get() blocks until the
            // image arrives.
            TaskExecutor.runTask(new Runnable() {
                @Override
                public void run() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The share fields are read when the task runs, so they reflect the latest
                    // modifyShareUrl changes.
                    webpage.webpageUrl = webUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = des;
                    byte[] thumbData = null;
                    if (TextUtils.isEmpty(imgLink)){
                        Bitmap bmp = BitmapFactory.decodeResource(WebActivity.this.getResources(), DiscoverySettings.getInstance().getIconRes());
                        // The app icon is scaled to 120 by 120 and the full-size bitmap recycled
                        // at once, since only the thumbnail is needed.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true);
                        bmp.recycle();
                        thumbData = CommonUtil.bitmapToBytes(thumbBmp, true);
                    }else {
                        // On InterruptedException or ExecutionException thumbData stays null, and the
                        // message is sent without a thumbnail.
                        try {
                            Bitmap bitmap = Glide.with(WebActivity.this).load(imgLink).asBitmap().fitCenter().into(120, 120).get();
                            thumbData = CommonUtil.bitmapToBytes(bitmap, false);
                        } catch (InterruptedException | ExecutionException e) {
                            e.printStackTrace();
                        }
                    }

                    msg.thumbData = thumbData;
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The "discovery_web" prefix lets update recognise responses to shares sent
                    // from this screen.
                    req.transaction = String.format("discovery_web%s", System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene;
                    api.sendReq(req);
                }
            });
        }
    }

    void regToWx() {
        // If registerApp returns false, the next share tries again.
        if (!registered) {
            if (api.registerApp(DiscoverySettings.getInstance().getWeiXinAppId())) {
                registered = true;
            }
        }
    }

    boolean checkWXInstall() {
        // Both must hold: the app is installed and reports a positive API level.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof EventBus) {
            // The cast assumes each EventBus notification this activity receives carries a
            // SendMessageToWX.Resp.
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) data;
            // Continues only when the transaction is non-null and starts with this screen's
            // prefix; the result code picks the toast.
            if (!(resp.transaction == null || !resp.transaction.startsWith("discovery_web"))) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        ToastUtil.showToast(this, "分享成功");
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtil.showToast(this, "分享拒绝");
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtil.showToast(this, "取消分享");
                        break;
                    default:
                        ToastUtil.showToast(this, "异常返回");
                        break;
                }
            }
        }
    }

    void modifyShareUrl(String linkUrl){
        // Null and non-http URLs leave the share fields unchanged.
        if (linkUrl==null||!linkUrl.startsWith("http"))return;
        Uri uri = Uri.parse(linkUrl);
        boolean canshare = uri.getBooleanQueryParameter("canshare",false);
        if (canshare){
            String title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(title)){
                this.title = title;
            }
            String desc = uri.getQueryParameter("desc");
            if (!TextUtils.isEmpty(desc)){
                this.des = desc;
            }
            String icon = uri.getQueryParameter("icon");
            if (!TextUtils.isEmpty(icon)){
                this.imgLink = icon;
            }
            String link = uri.getQueryParameter("link");
            if (!TextUtils.isEmpty(link)){
                this.webUrl = link;
            }else {
                this.webUrl = linkUrl;
            }
        }
    }

    void showSharePopUp(){
        // The WX entries depend on a WX app id being configured; that is passed to show as haswx.
        final boolean haswx = !TextUtils.isEmpty(DiscoverySettings.getInstance().getWeiXinAppId());
        SharePopupWindow popupWindow = new SharePopupWindow(this);
        popupWindow.setShareListener(new SharePopupWindow.ShareActionListener() {
            @Override
            public void onTimelineShare() {
                sendWeb2WX(SendMessageToWX.Req.WXSceneTimeline);
            }

            @Override
            public void onSessionShare() {
                sendWeb2WX(SendMessageToWX.Req.WXSceneSession);
            }

            @Override
            public void onFavoriteShare() {
                sendWeb2WX(SendMessageToWX.Req.WXSceneFavorite);
            }

            @Override
            public void onCopyLinkShare() {
                copyToClipboard();
            }

            @Override
            public void onExplorerShare() {
                openBrowser();
            }
        }).show(true,haswx);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back goes through the page history first and leaves the screen only when there is none.
        if (keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onResume() {
        LogUtil.debug(TAG);
        // The WebView is resumed and paused along with the activity.
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.error(TAG);
        if (webView != null) {
            // The WebView is destroyed and cleared, and the observer is removed, so share
            // responses no longer reach this screen.
            webView.destroy();
            webView = null;
        }
        EventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

}
