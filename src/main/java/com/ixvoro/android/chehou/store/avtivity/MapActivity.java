/*
 * Shows a store map page inside a WebView and keeps navigation within it: links load in place,
 * "tel:" links go to a dialer app, Back steps through page history, and certificate errors stop
 * loading. Location requests from the page are put to the user in a dialog. The class also holds
 * AMap-based helpers. One is a cloud-table search by city whose asynchronous results come back
 * through onCloudSearched as one map marker per item. The others set up the location dot and show
 * maintenance shops in a horizontal list that snaps to items.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.cloud.CloudItem;
import com.amap.api.services.cloud.CloudItemDetail;
import com.amap.api.services.cloud.CloudResult;
import com.amap.api.services.cloud.CloudSearch;
import com.amap.api.services.core.AMapException;
import com.ixvoro.android.androidlibs.common.json.JsonUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.store.adapter.MapItemAdapter;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;

import java.util.List;

public class MapActivity extends BaseActivity implements CloudSearch.OnCloudSearchListener {

    public static final String SEARCH_CITY = "search_city";
    /**
     * Identifier of the AMap cloud table that startQuery searches.
     */
    private static final String TABLE_ID = "58f5a7407bbf197dd1de7347";
    private static final String TAG = MapActivity.class.getName();
    private MapView mapView;

    private List<MaintenanceModel> maintenanceModelList;
    private RecyclerView mRecyclerView;
    private AMap aMap;
    private CloudSearch mCloudSearch;
    private MyLocationStyle myLocationStyle;
    private ImageButton imageButton;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        getSupportActionBar().setTitle("门店地图");
        setDisplayHomeAsUpEnabled(this, true);

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettting = webView.getSettings();
        // Enabled so the page's scripts and their DOM storage work inside the WebView; zoom
        // support lets the map be zoomed.
        webSettting.setJavaScriptEnabled(true);
        webSettting.setDomStorageEnabled(true);
        webSettting.setAllowContentAccess(true);
        webSettting.setSupportZoom(true);

        // Compatibility mode lets the HTTPS page load some HTTP subresources; below SDK level 23
        // the WebView's default mixed-content setting is kept.
        if (android.os.Build.VERSION.SDK_INT >= 23)
            webSettting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Asks the user each time; the answer is given for this request only and not retained.
                new AlertDialog.Builder(MapActivity.this)
                        .setMessage(getString(R.string.map_geolocation_prompt, origin))
                        .setCancelable(false)
                        .setPositiveButton(R.string.map_geolocation_allow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(R.string.map_geolocation_deny, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            }
        });

        // Each link the page navigates to is intercepted here, so none of them opens in an
        // external browser.
        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // Used on Lollipop and later; it forwards the request URL to the string overload
                // so both API levels follow one rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("map activity", "url:" + url);
                // Telephone links cannot load in a WebView, so they go to whatever app handles
                // ACTION_VIEW for that URI; if none is installed, the failure is only logged and
                // the current page stays.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.w("map activity", "no app handles " + url);
                    }
                } else {
                    // Any other URL is loaded in this same WebView, so navigation stays inside the
                    // activity.
                    view.loadUrl(url);
                }
                // Returning true in both branches tells the WebView the navigation was handled
                // here, so it does not load the URL itself a second time.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }
        });

        webView.loadUrl("https://yuntu.amap.com/share/ZJnq63");
    }

    /**
     * Puts maintenanceModelList into mRecyclerView as a horizontal list; the LinearSnapHelper
     * makes each fling settle with one item centred. Both fields must be set before this runs.
     */
    private void onAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        MapItemAdapter adapter = new MapItemAdapter(maintenanceModelList);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Starts an asynchronous search of TABLE_ID within the given city and also uses the city name
     * as the keyword. Results reach onCloudSearched because this activity is registered as
     * listener before the search is sent. If building the CloudSearch throws AMapException, the
     * trace is only printed and no callback follows.
     */
    private void startQuery(String city) {
        try {
            mCloudSearch = new CloudSearch(this);
            // 设置数据返回的监听器
            mCloudSearch.setOnCloudSearchListener(this);
            CloudSearch.SearchBound bound = new CloudSearch.SearchBound(city);

            // 设置查询的关键字
            CloudSearch.Query query = new CloudSearch.Query(TABLE_ID, city, bound);
            // 异步查询
            mCloudSearch.searchCloudAsyn(query);

        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on the map's location dot, with the position refreshed every 2000 ms, in the display
     * mode passed to myLocationType.
     */
    private void startLocation() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(4);
        myLocationStyle.interval(2000);
        //设置定位蓝点的Style
        mapView.getMap().setMyLocationStyle(myLocationStyle);
        mapView.getMap().setMyLocationEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Result callback for startQuery: it logs the whole result as JSON, then adds one marker per
     * returned item at its coordinates, with the item's title and snippet shown in the marker's
     * info window.
     */
    @Override
    public void onCloudSearched(CloudResult result, int rCode) {
        DebugLog.info(TAG, "into[onCloudSearched]" + JsonUtil.toJson(result));
        for (CloudItem cloudItem : result.getClouds()) {
            LatLng latLng = new LatLng(cloudItem.getLatLonPoint().getLatitude(), cloudItem.getLatLonPoint().getLongitude());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(cloudItem.getTitle())
                    .snippet(cloudItem.getSnippet());
            aMap.addMarker(markerOptions);
        }


    }

    /**
     * Empty: per-item detail results are ignored.
     */
    @Override
    public void onCloudItemDetailSearched(CloudItemDetail cloudItemDetail, int i) {

    }

    /**
     * Back first walks the WebView's history; only when there is no earlier page does the key
     * reach the default handling, which leaves the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
