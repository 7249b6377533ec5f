/*
 * Builds a city picker panel from maintenance_list_region: the location button shows the stored
 * city, and initCityList fills the list from the city database and links the side letter bar to
 * it. By default a picked city goes to the host's setRegion and to the presenter's updateLocation.
 * initCityList must run before the list or letter bar does anything.
 */
package com.ixvoro.android.chehou.store.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.database.CityDatabaseManager;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.store.MaintenanceListDelegate;
import com.ixvoro.android.chehou.widget.cityPicker.CityAdapter;
import com.ixvoro.android.chehou.widget.cityPicker.CityItem;
import com.ixvoro.android.chehou.widget.cityPicker.SideLetterBar;

import java.util.List;

public class RegionView {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.location_btn)
    Button mLocationBtn;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    private View rootView;
    private MaintenanceListDelegate.RegionHost host;
    private MaintenanceListDelegate.Presenter presenter;
    // 城市选择相关的数据
    private CityDatabaseManager dbManager;
    private List<CityItem> cityList;
    private CityAdapter cityAdapter;
    private CityAdapter.OnCityClickListener regionListener;


    public RegionView(MaintenanceListDelegate.RegionHost host, MaintenanceListDelegate.Presenter presenter) {

        // With a null parent the root's own layout_ attributes are not applied, so the host must
        // size rootView when it adds it.
        rootView = LayoutInflater.from(host.getBaseContext()).inflate(R.layout.maintenance_list_region, null);
        this.presenter = presenter;
        this.host = host;
        ButterKnife.bind(this, rootView);

        mLocationBtn.setText(PreferenceStore.getCity());
    }

    /**
     * 初始化列表
     */
    public void  initCityList(){

        dbManager = new CityDatabaseManager(host.getBaseContext());
        dbManager.copyDatabaseFromAssets();
        cityList = dbManager.loadCities();
        cityAdapter = new CityAdapter(host.getBaseContext(), cityList);
        // The default listener is made only if none was set; setRegionListener called before
        // initCityList replaces it, but one set afterwards reaches only the location button, since
        // the adapter keeps the listener it got here.
        if(regionListener == null){
            regionListener = new CityAdapter.OnCityClickListener() {
                @Override
                public void onCityClick(String cityName) {
                    host.setRegion(cityName);
                    presenter.updateLocation("", cityName);
                }
            };
        }
        cityAdapter.setClickListener(regionListener);
        listView.setAdapter(cityAdapter);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Jumps the list to the position the adapter gives for the tapped letter.
                int position = cityAdapter.getPositionForLetter(letter);
                listView.setSelection(position);
            }
        });

    }

    public void setRegionListener(CityAdapter.OnCityClickListener regionListener) {
        this.regionListener = regionListener;
    }

    @OnClick({R.id.location_btn})
    public void onClick(View v) {
        // Before initCityList, with no listener set, a tap on the location button does nothing;
        // otherwise the stored city is sent as if it were picked.
        if (regionListener != null) {
            regionListener.onCityClick(PreferenceStore.getCity());
        }

    }

    public View getRootView() {
        return rootView;
    }
}
