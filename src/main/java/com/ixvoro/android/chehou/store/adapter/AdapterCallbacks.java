/*
 * Declares two listener contracts: loading a next page and reporting scroll positions.
 */
package com.ixvoro.android.chehou.store.adapter;

public interface AdapterCallbacks {
    interface OnLoadNextPageListener {
        void onLoadNextPage();
    }

    interface OnScrollListener {
        void onScroll(int pos);
    }
}
