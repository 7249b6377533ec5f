/*
 * Lets the user choose a place to send on a map, with LocationPresenter doing the locating,
 * searching and screenshot work and calling back through LocationView. poiItems holds the address
 * under the pin at index 0, followed by nearby places, and checkedPosition indexes into it.
 * clearList and each new pin address reset that index to 0. The map starts only once location
 * permission is held, either at once in onCreate or after the permission result. Sending asks for
 * a screenshot, and the result is built in onScreenShotComplete from whichever place is checked
 * then.
 */
package com.ixvoro.android.discovery.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.PoiItem;
import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.PermissionUtil;
import com.ixvoro.android.discovery.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a location to send: the map with a pin fixed at its centre, and below it the address under
 * the pin followed by the places around it. Sending returns RESULT_OK with the checked place
 * ("title", "snippet", "latitude", "longitude") and "path", the map screenshot.
 */
public class LocationPickerActivity extends BaseActivity implements LocationView {
    private static final int MENU_SEND = 1;

    MapView mapView;
    ListView listView;
    ProgressBar progressBar;
    /**
     * Assigned only through setPresenter, which the presenter's constructor in onCreate must call,
     * since presenter is used a few lines after it.
     */
    LocationPresenter presenter;
    List<PoiItem> poiItems = new ArrayList<>();
    PoiListAdapter adapter;
    /**
     * Index of the checked place in poiItems. It may point past the end, in which case
     * getCheckedPoiItem gives null.
     */
    int checkedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_picker);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mapView = (MapView) findViewById(R.id.location_picker_map);
        mapView.onCreate(savedInstanceState);
        new LocationPresenter(this, this);
        progressBar = (ProgressBar) findViewById(R.id.location_picker_progress);
        listView = (ListView) findViewById(R.id.location_picker_list);
        adapter = new PoiListAdapter(this, poiItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves the map onto the place without searching around it again.
                checkedPosition = position;
                presenter.refreshAt(true, true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page of places when the end of the list shows.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    presenter.searchPois();
                }
            }
        });

        // When this is false, the map is started only from onRequestPermissionsResult.
        if (presenter.hasLocationPermission(this)) {
            startMap();
        }
    }

    void startMap() {
        presenter.startLocation();
        presenter.setupMap();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 5 is handled here. A denial shows a toast and closes the picker with
        // no result set.
        if (requestCode == 5) {
            if (PermissionUtil.allGranted(grantResults)) {
                startMap();
            } else {
                ToastUtil.showToast(this, "没有定位权限");
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SEND, Menu.NONE, "发送").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == MENU_SEND) {
            // The result goes back once the screenshot is saved.
            if (getCheckedPoiItem() != null) {
                // Reached only when a place is checked, so an empty list, where getCheckedPoiItem
                // gives null, makes send do nothing.
                presenter.takeScreenshot();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(LocationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public AMap getAMap() {
        return mapView.getMap();
    }

    @Override
    public void onScreenShotComplete(String path) {
        // The checked place is read again here, when the screenshot is done, not when send was
        // tapped.
        PoiItem item = getCheckedPoiItem();
        Intent data = new Intent();
        data.putExtra("title", item.getTitle());
        data.putExtra("snippet", item.getSnippet());
        data.putExtra("latitude", item.getLatLonPoint().getLatitude());
        data.putExtra("longitude", item.getLatLonPoint().getLongitude());
        data.putExtra("path", path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void clearList() {
        poiItems.clear();
        // The list is empty now, so getCheckedPoiItem gives null until places arrive.
        checkedPosition = 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public PoiItem getCheckedPoiItem() {
        // For example, 3 places and index 0 give the first place; an empty list gives null.
        return checkedPosition < poiItems.size() ? poiItems.get(checkedPosition) : null;
    }

    @Override
    public void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPoiItemsLoaded(List<PoiItem> items) {
        // Appended after what is there, so pages accumulate and an address already at index 0
        // stays there.
        poiItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The address under the pin heads the list and is checked; a newer address takes the place of
     * the one before.
     */
    @Override
    public void onDragLocationLoaded(PoiItem item) {
        // If the list's head has the same title, for example both "X", the old head is dropped so
        // only one "X" remains. A different title leaves the old head in place, and the new one is
        // put before it.
        if (!poiItems.isEmpty() && item.getTitle().equals(poiItems.get(0).getTitle())) {
            poiItems.remove(0);
        }
        poiItems.add(0, item);
        checkedPosition = 0;
        adapter.notifyDataSetChanged();
        // Marks row 0 in the ListView as well as in checkedPosition, so the highlight matches what
        // send will use.
        listView.setItemChecked(0, true);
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
        // The presenter is released before the map it works on is destroyed.
        presenter.release();
        mapView.onDestroy();
        super.onDestroy();
    }
}
