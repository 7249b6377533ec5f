/*
 * Shows the members of the group whose id arrives in the intent, sorted, with a side bar that
 * jumps to the first member under a letter. onCreate shows a loading dialog and requests the
 * members asynchronously with this activity as callback. onSuccess wraps each member in a
 * GroupMemberProfile and asks StrangerProfileCache to fetch the profiles of non-friends. Each
 * cache notification reaches update, which refreshes every profile and reruns refresh to re-sort,
 * rebuild the letter index and redraw. The observer added in onCreate is removed in onDestroy.
 */
package com.ixvoro.android.discovery.ui.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.ixvoro.android.discovery.R;
import com.ixvoro.android.discovery.model.FriendshipCache;
import com.ixvoro.android.discovery.model.GroupMemberProfile;
import com.ixvoro.android.discovery.model.StrangerProfileCache;
import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.CommonUtil;
import com.ixvoro.android.discovery.util.LoadingDialog;
import com.ixvoro.android.discovery.widget.DividerDecoration;
import com.ixvoro.android.discovery.widget.quickSideBar.QuickSideBarTipsView;
import com.ixvoro.android.discovery.widget.quickSideBar.QuickSideBarView;
import com.ixvoro.android.discovery.widget.quickSideBar.QuickSideBarListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GroupMemberActivity extends BaseActivity implements QuickSideBarListener, TIMValueCallBack<List<TIMGroupMemberInfo>>, Observer {
    RecyclerView rvData;
    ProfileSummaryAdapter adapter;
    /**
     * Shared with the adapter, so clearing and sorting it in place followed by
     * notifyDataSetChanged is how the rows change.
     */
    List<GroupMemberProfile> list = new ArrayList<>();
    /**
     * Maps a side-bar letter to the index of the first member whose sort key starts with it; "#"
     * holds the first key that does not start with a letter.
     */
    HashMap<String, Integer> letters = new HashMap<>();
    /**
     * The side bar shows all 26 letters plus "#" even when no member uses them; onLetterChanged
     * scrolls only for those present in letters.
     */
    List<String> customLetters = Arrays.asList("A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #".split(" "));
    QuickSideBarView quickSideBarView;
    QuickSideBarTipsView quickSideBarTipsView;
    String groupId;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        groupId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        rvData = (RecyclerView) findViewById(R.id.activity_group_member_rvData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(layoutManager);
        adapter = new ProfileSummaryAdapter(list);
        rvData.setAdapter(adapter);
        LoadingDialog.showLoading(this, "加载中...");
        TIMGroupManager.getInstance().getGroupMembers(groupId, this);

        quickSideBarView = (QuickSideBarView) findViewById(R.id.quickSideBarView);
        quickSideBarTipsView = (QuickSideBarTipsView) findViewById(R.id.quickSideBarTipsView);
        quickSideBarView.setOnQuickSideBarTouchListener(this);

        StrangerProfileCache.getInstance().addObserver(this);
    }

    @Override
    public void onError(int code, String desc) {
        // A failure only closes the dialog; the list stays as it was.
        LoadingDialog.dismissLoading();

    }

    @Override
    public void onSuccess(List<TIMGroupMemberInfo> infos) {
        LoadingDialog.dismissLoading();
        list.clear();
        List<String> strangers = new ArrayList<>();
        // With null infos the list is just cleared.
        if (infos != null) {
            for (TIMGroupMemberInfo info : infos) {
                list.add(new GroupMemberProfile(info));
                // Friends are skipped; only other users' ids go to StrangerProfileCache, in one
                // call after the loop.
                if (!FriendshipCache.getInstance().isFriend(info.getUser())) {
                    strangers.add(info.getUser());
                }
            }
            StrangerProfileCache.getInstance().fetchProfiles(strangers);
            StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
            rvData.addItemDecoration(headersDecoration);
            rvData.addItemDecoration(new DividerDecoration(this));
            refresh();
        }
    }

    /**
     * Sorts with GroupMemberProfile's own ordering, then records each first index: sorted keys
     * Amy, Bea, Bo, 9z give A to 0, B to 1 and "#" to 3. Each sort key must be non-empty, since
     * its first char is read. That raw character is the key, so only characters spelled as in
     * customLetters can be scrolled to.
     */
    void refresh() {
        Collections.sort(list);
        letters.clear();
        int i = 0;
        for (GroupMemberProfile profile : list) {
            String sortedKey = "" + profile.getSortKey().charAt(0);
            if (!letters.containsKey(sortedKey) && CommonUtil.startsWithLetter(sortedKey)) {
                letters.put(sortedKey, i);
            } else if (!letters.containsKey("#") && !CommonUtil.startsWithLetter(sortedKey)) {
                letters.put("#", i);
            }
            ++i;
        }
        quickSideBarView.setLetters(customLetters);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Runs on each StrangerProfileCache notification. An empty list is left alone; otherwise
        // every profile rereads its info before refresh re-sorts and redraws.
        if (list != null && !list.isEmpty()) {
            for (GroupMemberProfile profile : list) {
                profile.refreshPersonalInfo();
            }
            refresh();
        }
    }

    @Override
    public void onLetterChanged(String letter, int position, float y) {
        quickSideBarTipsView.showTip(letter, position, y);
        if (letters.containsKey(letter)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvData.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(letters.get(letter), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        quickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removing the observer stops the cache from calling update on this destroyed activity.
        list.clear();
        StrangerProfileCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
