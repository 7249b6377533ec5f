/*
 * Runs a location-picking map screen. It sets up the map and a one-shot location client, keeps a
 * pin fixed at the screen centre, and each time the camera settles it reverse-geocodes the centre
 * and searches nearby POIs, handing every result to the LocationView. setupMap registers this
 * object as the map's location source and as its camera and load listener. onMapLoaded then adds
 * the pin, and onCameraChangeFinish records the new centre and starts both asynchronous requests,
 * whose answers come back in onRegeocodeSearched and onPoiSearched. POI paging shares center,
 * pageIndex, searching and poiQuery, while refreshAt sets two one-shot flags that only the next
 * onCameraChangeFinish reads and resets. activate dereferences locationClient, so startLocation
 * has to run before the map activates this location source.
 */
package com.ixvoro.android.discovery.ui.location;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.RemoteException;
import android.util.Log;
import android.view.animation.Interpolator;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.util.DensityUtil;
import com.ixvoro.android.discovery.util.FileUtil;
import com.ixvoro.android.discovery.util.ImageUtil;
import com.ixvoro.android.discovery.util.PermissionUtil;
import com.ixvoro.android.discovery.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * Implementing every listener on one object lets the map, the location client, the geocoder and
 * each PoiSearch report into the same fields.
 */
public class LocationPresenter implements AMapLocationListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapScreenShotListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {

    /**
     * Null until onMapLoaded places it; liftPinMarker only logs while it is null.
     */
    private Marker pinMarker = null;
    private Activity activity;
    private LocationView view;
    private AMap aMap;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged drops fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener locationListener;
    // 逆地理编码
    private GeocodeSearch geocodeSearch;
    // 定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    //搜索
    private PoiSearch.Query poiQuery;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    /**
     * Next page to request, counted from 0. It advances only when a page returns items, and
     * searchPois stops at 5, so one centre yields at most 5 pages of 20 items.
     */
    private int pageIndex = 0; // 第几页
    /**
     * Used in metres both for the reverse-geocode range and for the circular POI search bound.
     */
    private int searchRadius = 200; // 搜索半径
    /**
     * Target of the last camera move that was not skipped. It is null before the first one, and
     * searchPois and getCenterPoint bail out on null.
     */
    private LatLng center;
    /**
     * Keeps a second POI request from starting while one is in flight; cleared by each reply and
     * by a new centre.
     */
    private boolean searching = false;
    /**
     * Set together with skipListRefresh by refreshAt and reset by the next onCameraChangeFinish,
     * whether or not it acted on them.
     */
    private boolean skipCameraMove = false;
    //跳过list刷新。
    private boolean skipListRefresh = false;


    public LocationPresenter(Activity activity, LocationView view) {
        this.activity = activity;
        view.setPresenter(this);
        this.view = view;
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * If the view has no map yet, aMap stays null and nothing is configured; later methods such as
     * moveCamera, takeScreenshot and onLocationChanged expect it to have been set here.
     */
    public void setupMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//设置定位蓝点的展现模式
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));//设置小蓝点的图标
        myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap = view.getAMap();
        if (aMap != null) {
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setOnMapLoadedListener(this);
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setOnCameraChangeListener(this);  //地图监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Each call builds a new client asking for a single high-accuracy, not GPS-first fix with an
     * address, and starts it; the result arrives in onLocationChanged.
     */
    public void startLocation() {
        try {
            // An initialization failure is only printed; location setup goes on regardless.
            MapsInitializer.initialize(activity);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 初始化定位
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        // 初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//定位模式：高精度
        // 设置定位监听
        locationClient.setLocationListener(this);

        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(false);
        locationOption.setLocationCacheEnable(true);
        locationOption.setOnceLocation(true);
        locationOption.setInterval(10 * 1000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && locationListener != null) {
            // Error code 0 marks a good fix: it is passed to the map's location layer, then the
            // camera zooms to level 16, the zoom moveCamera also uses. Any other code is shown as
            // a toast and logged.
            if (location.getErrorCode() == 0) {
                locationListener.onLocationChanged(location);
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            } else {
                String errText = "定位失败," + location.getErrorCode() + ": " + location.getErrorInfo();
                ToastUtil.showToast(activity, errText);
                Log.e("AmapErr", errText);
            }
        }
    }

    //截图。
    public void takeScreenshot() {
        aMap.getMapScreenShot(this);
    }

    /**
     * Returns the negation of PermissionUtil.requestPermissions for both location permissions with
     * request code 5, so a false from that call is read as the permission being held.
     */
    public boolean hasLocationPermission(Activity activity) {
        return !PermissionUtil.requestPermissions(activity, 5, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Left empty; the cropping and saving happen in the two-argument overload.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap) {

    }

    /**
     * Crops the middle half of the height and three quarters of the width, scales it to 500 px
     * wide, saves it to a temp image file at quality 100 and passes the path to the view. status
     * is not read, and a null bitmap does nothing.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        //截取图片
        if (null != bitmap) {
            int size_h = bitmap.getHeight() / 2;
            int size_w = bitmap.getWidth() * 3 / 4;
            Bitmap cropped = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 8, bitmap.getHeight() / 4, size_w, size_h);
            File file = FileUtil.createTempFile(FileUtil.FileType.IMG);
            String filepath = file.getAbsolutePath();
            int expectWidth = 500;
            // Keeps the crop's aspect ratio: a 1080x1920 shot crops to 810x960 from (135, 480),
            // and 960 * 500 / 810 gives 592 by integer division.
            int expectHeight = size_h * expectWidth / size_w;
            Bitmap scaled = ImageUtil.scaleBitmap(cropped, expectWidth, expectHeight);
            ImageUtil.saveBitmap(filepath, scaled, 100);
            view.onScreenShotComplete(filepath);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A move started by refreshAt with skipCamera set leaves the pin, the centre and both
        // searches untouched.
        if (!this.skipCameraMove) {
            this.liftPinMarker();
            // center is updated first because reverseGeocode here and searchPois both read it.
            this.center = cameraPosition.target;

            if (!skipListRefresh) {
                view.clearList();
                reverseGeocode(CommonUtil.toLatLonPoint(center));
            }
            // A new center restarts paging from page 0, without waiting for a search still pending
            // for the old center: its reply no longer matches poiQuery and is dropped.
            pageIndex = 0;
            searching = false;
            searchPois();
        }
        // Both flags are cleared even on the skipped path, so they only ever affect one camera
        // move.
        this.skipCameraMove = false;
        skipListRefresh = false;
    }

    @Override
    public void onMapLoaded() {
        addPinMarker();
    }

    public LatLonPoint getCenterPoint() {
        if (center != null) {
            return CommonUtil.toLatLonPoint(center);
        }
        return null;
    }

    /**
     * Moves the camera to the POI the view has checked, which must not be null. skipCamera
     * suppresses the whole reaction of the resulting onCameraChangeFinish, while skipListRefresh
     * keeps the list and skips the reverse geocode but still restarts the POI search.
     */
    public void refreshAt(boolean skipCamera, boolean skipListRefresh) {
        this.skipCameraMove = skipCamera;
        this.skipListRefresh = skipListRefresh;
        LatLonPoint point = view.getCheckedPoiItem().getLatLonPoint();
        moveCamera(CommonUtil.toLatLng(point));
    }

    /**
     * Pins the marker to the pixel of the current camera target, so it stays at the screen centre
     * while the map pans; it runs from onMapLoaded, once the projection can convert coordinates.
     */
    private void addPinMarker() {
        CameraPosition cameraposition = aMap.getCameraPosition();  //获取可视区域、位置、缩放级别、倾斜角度等信息
        LatLng latLng = cameraposition.target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        pinMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        pinMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * Projects the pin to screen pixels, moves the point 125 dp up and converts it back to a
     * LatLng, which becomes the target of the 600 ms animation.
     */
    public void liftPinMarker() {
        if (pinMarker != null) {
            LatLng latLng = pinMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtil.dpToPx(125, this.activity);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            animation.setInterpolator(new Interpolator() {

                // The curve rises and falls back: 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75
                // gives about 0.067 and 1 gives 0, so the pin hops at most halfway toward the 125
                // dp target and lands where it started.
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            pinMarker.setAnimation(animation);
            //开始动画
            pinMarker.startAnimation();
        } else {
            Log.e("ama", "pinMarker is null");
        }
    }

    public void reverseGeocode(LatLonPoint point) {
        RegeocodeQuery query = new RegeocodeQuery(point, this.searchRadius,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * Each call builds a fresh query for page pageIndex, bounded by a circle of searchRadius
     * around center, and stores it in poiQuery so onPoiSearched can tell the latest reply from
     * older ones.
     */
    protected void searchPois() {
        if (searching || pageIndex >= 5) {
            return;
        }
        if (center == null) {
            return;
        }
        poiQuery = new PoiSearch.Query("", "", "");
        poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
        poiQuery.setPageNum(pageIndex);
        poiSearch = new PoiSearch(activity, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.setBound(new PoiSearch.SearchBound(CommonUtil.toLatLonPoint(center),
                this.searchRadius, true));
        this.searching = true;
        view.showProgressBar(true);
        poiSearch.searchPOIAsyn(); // 异步搜索
    }

    /**
     * POI搜索回调方法。
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 1000 is the success code checked here; other codes end silently, and the toast appears
        // only when a successful reply lacks a result or its query. An empty page leaves pageIndex
        // unchanged, so a later searchPois asks for the same page again.
        view.showProgressBar(false);
        searching = false;
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Replies to a query other than the latest poiQuery, such as one for a previous
                // centre, are dropped.
                if (result.getQuery().equals(poiQuery)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据，页数从数字0开始
                    if (poiItems != null && poiItems.size() > 0) {
                        // 添加list的内容。
                        view.onPoiItemsLoaded(poiItems);
                        ++pageIndex;
                    }
                }
            } else {
                ToastUtil.showToast(activity, "没有搜索到相关数据");
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
        // 不需要
    }

    // 地理编码回调
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // 不需要
    }

    // 逆地理编码回调，将结果传给view
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A success without a formatted address shows nothing; a failure toasts either the missing
        // network or the error code.
        if (rCode == 1000) {
            if (result != null
                    && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // 将这个poiitem传出。
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                Log.i("LocationPresenter", addressName);
                // Wraps the address in a PoiItem at the centre under the pin, with title "[位置]"
                // and the address plus "附近" as the snippet.
                view.onDragLocationLoaded(new PoiItem("", getCenterPoint(), "[位置]", addressName));
            }
        } else if (!CommonUtil.isNetworkConnected()) {
            ToastUtil.showToast(activity, "网络连接不可用");
        } else {
            ToastUtil.showToast(activity, "错误码:" + rCode);
        }
    }

    /**
     * Stores the map's listener and at once pushes the client's last known location, if any, so
     * the dot can appear before a new fix arrives; locationClient must already exist.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        locationListener = onLocationChangedListener;
        AMapLocation aMapLocation = locationClient.getLastKnownLocation();
        if (aMapLocation != null && locationListener != null) {
            locationListener.onLocationChanged(aMapLocation);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Destroys and nulls the client, so startLocation must run again before the next activate;
        // a second call only clears the listener.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    public void release() {
        deactivate();
    }

    /**
     * Animates to the point at zoom 16; when the camera settles, onCameraChangeFinish runs with
     * the new target.
     */
    public void moveCamera(LatLng latlng) {
        //第一个参数为目标位置，第二个参数为缩放级别
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
    }


}
