/*
 * Callbacks through which LocationPresenter is handed to its screen, reads the map and checked
 * place, and pushes progress, places, the pin's address and the screenshot path back.
 */
package com.ixvoro.android.discovery.ui.location;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * The screen LocationPresenter drives.
 */
public interface LocationView {
    void setPresenter(LocationPresenter presenter);

    AMap getAMap();

    void onScreenShotComplete(String path);

    void clearList();

    PoiItem getCheckedPoiItem();

    void showProgressBar(boolean show);

    void onPoiItemsLoaded(List<PoiItem> items);

    void onDragLocationLoaded(PoiItem item);
}
