/*
 * Shows the user's friends and groups in one sorted, sectioned list, with a search box that
 * filters it. The list is rebuilt from FriendshipCache and GroupCache on every resume and whenever
 * either cache notifies this activity, which observes both from initView until onDestroy. Each
 * rebuild sorts by type and then by sort key, and reapplies the current search text. filterData
 * then hands either the full list or the matches to ContactAdapter.
 */
package com.ixvoro.android.discovery.ui.contact;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.FriendProfile;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupCache;
import com.ixvoro.android.discovery.model.GroupItem;
import com.ixvoro.android.discovery.model.ProfileItem;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.PinyinUtil;
import com.ixvoro.android.discovery.widget.DividerDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ContactActivity extends BaseActivity implements View.OnClickListener, Observer {

    EditText etSearch;
    TextView tvCancel;
    RecyclerView recyclerView;
    TextView tvResult;

    /**
     * The full sorted list; filtered results are built as new lists and never stored here.
     */
    List<ProfileItem> profiles = new ArrayList<>();
    ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        initView();
    }

    void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        etSearch = (EditText) findViewById(R.id.activity_contact_etSearch);
        tvCancel = (TextView) findViewById(R.id.activity_contact_tvCancel);
        recyclerView = (RecyclerView) findViewById(R.id.activity_contact_rvData);
        tvResult = (TextView) findViewById(R.id.activity_contact_tvResult);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactAdapter();
        recyclerView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);
        recyclerView.addItemDecoration(new DividerDecoration(this));

        // These registrations pair with the removals in onDestroy.
        FriendshipCache.getInstance().addObserver(this);
        GroupCache.getInstance().addObserver(this);

        tvCancel.setOnClickListener(this);

        // Keeps the keyboard hidden when the screen opens, even if the search field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit toggles the cancel button and filters immediately, with no delay
                // between keystrokes.
                tvCancel.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                filterData(s.toString());
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Rebuilds profiles from both caches. Clearing first keeps repeated resumes and cache updates
     * from adding duplicate entries.
     */
    void initData() {
        List<FriendProfile> all = FriendshipCache.getInstance().getAllFriends();
        List<GroupItem> groups = GroupCache.getInstance().getAllGroups();

        profiles.clear();
        if (!all.isEmpty()) {
            profiles.addAll(all);
        }
        if (!groups.isEmpty()) {
            profiles.addAll(groups);
        }

        // Discovery accounts first, then groups, then contacts; same type by sort key
        Collections.sort(profiles, new Comparator<ProfileItem>() {
            @Override
            public int compare(ProfileItem p1, ProfileItem p2) {
                int result;

                if (p1.getType() == p2.getType()) {
                    result = p1.getSortKey().compareToIgnoreCase(p2.getSortKey());
                } else {
                    // Worked case: p1 is 群 and p2 is 发现号. p1 is not 发现号 and p2 is not 联系人, so
                    // result becomes 1 and the group sorts after; with the two swapped, p1 is 发现号
                    // and the result stays -1.
                    result = -1;
                    if (p1.getType() != FriendProfile.UserType.发现号
                            && (p1.getType() != FriendProfile.UserType.群 || p2.getType() != FriendProfile.UserType.联系人)) {
                        result = 1;
                    }
                }
                return result;
            }
        });

        // The search typed so far applies to the new list too; empty text shows it all.
        filterData(etSearch.getText().toString());
    }


    /**
     * A change in either cache triggers a full rebuild, not an incremental update.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof FriendshipCache) {
            initData();
        } else if (observable instanceof GroupCache) {
            initData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home arrow enabled in initView acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_contact_tvCancel) {
            tvCancel.setVisibility(View.GONE);
            // Clearing the text fires afterTextChanged with empty text, which restores the full
            // list.
            etSearch.setText(null);
        }
    }

    /**
     * Empty text shows all of profiles. Otherwise the query is converted with PinyinUtil and
     * matched as a case-sensitive substring of each item's sort key, skipping items without one.
     * For example, a query converted to "ab" keeps every item whose sort key contains "ab", in the
     * sorted order of profiles.
     */
    void filterData(String text) {
        if (TextUtils.isEmpty(text)) {
            recyclerView.setVisibility(View.VISIBLE);
            tvResult.setVisibility(View.GONE);
            adapter.setItems(profiles);
            adapter.notifyDataSetChanged();
        } else {
            List<ProfileItem> result = new ArrayList<>();

            text = PinyinUtil.toPinyin(text);
            for (ProfileItem item : profiles) {
                if (item.getSortKey() != null && item.getSortKey().contains(text)) {
                    result.add(item);
                }
            }
            // When nothing matches, the list is hidden and the adapter keeps its previous items,
            // which reappear once a later query matches.
            if (result.isEmpty()) {
                tvResult.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                tvResult.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(result);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observers stops the caches from calling, and holding, a destroyed activity.
        FriendshipCache.getInstance().deleteObserver(this);
        GroupCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }

}
