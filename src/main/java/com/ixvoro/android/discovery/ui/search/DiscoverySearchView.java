/*
 * Screen callbacks that SearchPresenter drives: history list, article results, empty state, toast
 * messages and progress indicator.
 */
package com.ixvoro.android.discovery.ui.search;

import com.ixvoro.android.discovery.model.ArticleItem;

import java.util.List;

public interface DiscoverySearchView {

    void showRecords(List<String> records);

    void showArticles(List<ArticleItem> articles);

    void showNoResults();

    void showToast(String tip);

    void setRefreshing(boolean pullToRefresh);
}
