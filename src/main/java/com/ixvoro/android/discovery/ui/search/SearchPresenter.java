/*
 * Loads and saves the search history in shared preferences and runs article searches through
 * ApiClient, reporting each outcome to a DiscoverySearchView. The history is stored as a JSON list
 * of strings under the key search_record. A search result arrives from a background subscription
 * and is delivered on the main thread. Only one subscription is kept; release cancels it before
 * each new search and when the screen is destroyed.
 */
package com.ixvoro.android.discovery.ui.search;

import android.content.SharedPreferences;

import com.ixvoro.android.discovery.api.ApiClient;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.ixvoro.android.discovery.model.ApiResponse;
import com.ixvoro.android.discovery.model.ArticleItem;
import com.ixvoro.android.discovery.util.HashUtil;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchPresenter {

    /**
     * May be null; loading then shows an empty history and saving does nothing.
     */
    private SharedPreferences preferences;
    DiscoverySearchView view;
    private Subscriber<ApiResponse<List<ArticleItem>>> subscriber;

    public SearchPresenter(DiscoverySearchView view) {
        this.view = view;
        preferences = DiscoverySettings.getInstance().getPreferences("discovery");
    }

    public void start() {
        loadRecords();
    }

    public void release() {
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    public void loadRecords() {
        // 显示搜素记录
        List<String> records;
        if (preferences != null) {
            // If the stored JSON cannot be parsed, an empty history is shown instead of the error
            // spreading.
            try {
                records = HashUtil.fromJson(preferences.getString("search_record", ""), new TypeReference<List<String>>() {});
            } catch (Exception e) {
                records = new ArrayList<>();
            }
        } else {
            records = new ArrayList<>();
        }
        view.showRecords(records);
    }

    public void saveRecords(List<String> records) {
        // A null list or missing preferences skips saving; apply writes to disk in the background
        // without blocking the caller.
        if (preferences != null && records != null) {
            preferences.edit().putString("search_record", HashUtil.toJson(records)).apply();
        }
    }


    public void search(String search) {
        // A search still in flight is dropped, so only the newest one answers.
        release();
        // The query text is serialized with HashUtil.toJson before it is sent.
        Observable<ApiResponse<List<ArticleItem>>> observable = ApiClient.getApiService().searchArticles(HashUtil.toJson(search));
        subscriber = new Subscriber<ApiResponse<List<ArticleItem>>>() {
            @Override
            public void onNext(ApiResponse<List<ArticleItem>> response) {
                handleResult(response);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                // Any error ends loading, shows the empty state and toasts the error message.
                view.setRefreshing(false);
                view.showNoResults();
                view.showToast( throwable.getMessage());
            }

            public void handleResult(ApiResponse<List<ArticleItem>> response) {
                view.setRefreshing(false);
                if (response == null) {
                    view.showNoResults();
                    return;
                }
                // A failed response toasts its message; a successful one with null data shows the
                // empty state, but an empty list still goes to showArticles.
                if (!response.isSuccess) {
                    view.showToast( response.message);
                    view.showNoResults();
                } else if (response.data == null) {
                    view.showNoResults();
                } else {
                    view.showArticles(response.data);
                }
            }
        };
        // Loading turns on before subscribing, and both onNext and onError turn it off again. The
        // request runs on the io scheduler, and results come back on the main thread, where the
        // view may touch widgets.
        view.setRefreshing(true);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }
}
