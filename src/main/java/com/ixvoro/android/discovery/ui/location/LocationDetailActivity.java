/*
 * Displays a single received location, read-only. onCreate parses the JSON extra, centres the map
 * at zoom 16 with a pin, and splits the description into the name and address lines. If parsing
 * yields null, the map and texts are left as they are. The other lifecycle methods only forward to
 * the MapView, which needs each of them to manage its own state.
 */
package com.ixvoro.android.discovery.ui.location;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.GsonUtil;
import com.tencent.TIMLocationElem;

/**
 * Shows a received location (extra "data": the TIMLocationElem as JSON): the map centred on it
 * with a marker, and its name and address.
 */
public class LocationDetailActivity extends BaseActivity {
    MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mapView = (MapView) findViewById(R.id.location_detail_map);
        // The MapView must receive onCreate with the saved state before its map is used below. The
        // later lifecycle forwards keep it in step with the activity.
        mapView.onCreate(savedInstanceState);

        TIMLocationElem elem = GsonUtil.fromJson(getIntent().getStringExtra("data"), TIMLocationElem.class);
        if (elem != null) {
            LatLng latLng = new LatLng(elem.getLatitude(), elem.getLongitude());
            AMap aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            // Anchor 0.5, 0.5 puts the icon's centre, not its bottom edge, on the point.
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));

            // The description is "name|address", as LocationMessage writes it.
            TextView name = (TextView) findViewById(R.id.location_detail_name);
            TextView address = (TextView) findViewById(R.id.location_detail_address);
            // split takes a regex, so the bar is escaped. For example "Cafe|1 Main St" fills name
            // "Cafe" and address "1 Main St", and any third part is ignored.
            String[] pois = elem.getDesc().split("\\|");
            if (pois.length > 1) {
                name.setText(pois[0]);
                address.setText(pois[1]);
            } else {
                // A description without a bar gets the fixed placeholder name and is shown whole
                // as the address.
                name.setText("[位置]");
                address.setText(elem.getDesc());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before the activity's own onDestroy runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
