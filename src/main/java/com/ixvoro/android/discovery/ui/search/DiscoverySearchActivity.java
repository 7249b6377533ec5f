/*
 * Runs the article search screen: a search field in the action bar, and a list that shows either
 * recent queries or article results. It also has a progress bar and a text shown when there are no
 * results. The activity is the view for SearchPresenter, which loads and saves the query history
 * and runs searches, then calls back through the DiscoverySearchView methods. onCreate builds the
 * list and the presenter, and the presenter's start loads the history at once. The SearchView
 * exists only after onCreateOptionsMenu runs; its callbacks submit searches, or reload the history
 * when the text is cleared.
 */
package com.ixvoro.android.discovery.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixvoro.android.discovery.AppResources;
import com.ixvoro.android.discovery.model.ArticleItem;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.discovery.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchActivity extends BaseActivity
        implements SearchView.OnQueryTextListener,
        DiscoverySearchAdapter.ClearClickListener,
        DiscoverySearchAdapter.RecordClickListener,
        DiscoverySearchView {

    private static final String TAG = "DiscoverySearchActivity";
    RecyclerView recyclerView;
    DiscoverySearchAdapter discoverySearchAdapter;
    ProgressBar progressBar;
    TextView tvResult;
    SearchView searchView;
    SearchPresenter presenter;
    /**
     * In-memory copy of the saved history, newest first and at most five entries, kept apart from
     * the clear-history label that showRecords adds for display.
     */
    List<String> recordsItemList = new ArrayList<>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_discovery_search);
        initView();
        // initView must run first because initData attaches the adapter to the RecyclerView found
        // there, and presenter.start at the end of initData calls straight back into showRecords,
        // which needs tvResult and the adapter already set.
        initData();
    }

    void initView() {
        mContext = this;
        recyclerView = findViewById(AppResources.Id.discovery_search_list);
        progressBar = findViewById(AppResources.Id.discovery_search_progress);
        tvResult = findViewById(AppResources.Id.discovery_search_tvResult);
    }

    void initData() {
        presenter = new SearchPresenter(this);
        discoverySearchAdapter = new DiscoverySearchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(discoverySearchAdapter);
        recyclerView.addItemDecoration(new DividerDecoration(mContext));
        discoverySearchAdapter.setClearClickListener(this);
        discoverySearchAdapter.setRecordClickListener(this);
        presenter.start();
    }

    /**
     * Moves the query to the front of the history, removing an earlier copy so a query appears
     * once, then trims to five entries and persists. Example: [a,b,c,d,e] plus c gives
     * [c,a,b,d,e]; plus f gives [f,a,b,c,d,e], trimmed to [f,a,b,c,d].
     */
    private void addNewSearchRecord(String query) {
        if (recordsItemList.contains(query)) {
            recordsItemList.remove(query);
        }
        recordsItemList.add(0, query);
        if (recordsItemList.size() > 5) {
            recordsItemList = recordsItemList.subList(0, 5);
        }
        presenter.saveRecords(recordsItemList);
    }

    @Override
    public void showRecords(List<String> records) {

        // The history is copied before the label is added below, so the label stays out of
        // recordsItemList and out of what is saved next.
        recordsItemList.clear();
        recordsItemList.addAll(records);

        // 显示搜素记录
        tvResult.setVisibility(View.GONE);
        // The adapter draws the last string as the clear row, so the label has to be appended
        // last; this changes the list the presenter passed in.
        records.add("清除历史记录");
        discoverySearchAdapter.setRecords(records);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showArticles(List<ArticleItem> items) {
        // 显示搜索结果
        tvResult.setVisibility(View.GONE);
        // addItems replaces whatever the list showed, so the results take the place of the history
        // rows.
        discoverySearchAdapter.addItems(items);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoResults() {
        // showRecords and showArticles undo this by hiding the text and showing the list again.
        recyclerView.setVisibility(View.GONE);
        tvResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showToast(mContext, message);
    }

    @Override
    public void setRefreshing(boolean pullToRefresh) {
        if (pullToRefresh) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Empty submissions neither search nor enter the history; returning true tells SearchView
        // the submit was handled here.
        if (!TextUtils.isEmpty(query)) {
            presenter.search(query);
            addNewSearchRecord(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Clearing the field swaps the results back for the saved history; non-empty text does
        // nothing until it is submitted.
        if (TextUtils.isEmpty(newText)) {
            presenter.loadRecords();
        }
        return true;
    }


    @Override
    public void onRecordClick(String text) {
        // Passing true submits the query, which runs onQueryTextSubmit: the search starts and the
        // record moves to the front of the history. searchView is only set in onCreateOptionsMenu,
        // so this relies on the menu having been created.
        searchView.setQuery(text, true);
    }

    @Override
    public void onClearClick(String text) {
        // The label text passed in is not used. The adapter gets the now empty list with no label,
        // so the clear row disappears along with the records.
        recordsItemList.clear();
        presenter.saveRecords(recordsItemList);
        discoverySearchAdapter.setRecords(recordsItemList);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.add(Menu.NONE, 1, Menu.NONE, AppResources.Strings.search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchView = new SearchView(this);
        // search_src_text is the SearchView's internal text field, looked up through the appcompat
        // R class so its text and hint colours can be changed.
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(getResources().getColor(AppResources.Color.text_color));
        searchAutoComplete.setHintTextColor(getResources().getColor(AppResources.Color.hint_text_color));
        searchItem.setActionView(searchView);
        // Not iconified, so the field is open at once instead of showing only an icon; with no
        // submit button, a search starts from the keyboard's submit action.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(false);
        searchView.setQueryHint("请输入搜索词");
        searchView.setOnQueryTextListener(this);
        searchView.requestFocus();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home/up button behaves like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // presenter is null only if onCreate did not reach initData; release stops a search in
        // flight so its results are not delivered to this destroyed activity.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

}
