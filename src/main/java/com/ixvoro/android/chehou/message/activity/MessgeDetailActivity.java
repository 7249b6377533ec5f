/*
 * Lists stored messages, newest first, paging backwards through the local Realm in 30-day windows.
 * mLastDate is a cursor that starts at the current time. Each initData call queries the window
 * ending at the cursor and then moves the cursor to that window's start. The adapter reads the
 * same list that onLoadNextPage appends each older window to.
 */
package com.ixvoro.android.chehou.message.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.message.adapter.MessageRecyclerViewAdapter;
import com.ixvoro.android.chehou.message.model.MessageInfo;
import com.ixvoro.android.chehou.message.query.MessageQuery;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 描述：消息详情
 */
public class MessgeDetailActivity extends BaseActivity implements AdapterCallbacks.OnLoadNextPageListener {

    /**
     * Intent extra key under which callers must put the screen title.
     */
    public static final String HEADER = "header";

    /**
     * Length in days of each query window, so one page covers 30 days of messages.
     */
    private static int PERIOD = 30; // 时间区间：30天
    @BindView(R.id.list_view)
    RecyclerView mRecyclerView;
    private MessageRecyclerViewAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so appending here and then notifying the range updates
     * the screen.
     */
    private List<Object> list;
    private long mLastDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messge_detail);

        ButterKnife.bind(this);
        // The title is read under the key HEADER, and getExtras() must be non-null here.
        String title = getIntent().getExtras().getString(HEADER);
        getSupportActionBar().setTitle(title); // 设置标题
        setDisplayHomeAsUpEnabled(this, true); // 左上角的返回键

        // Paging starts from the current time, so the first window is the last 30 days.
        mLastDate = new Date().getTime();

        // 列表本身的监听事件
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        onListener();
        // 列表控件需要处理的事件
        if (mAdapter == null) {
            // The first window is listed; binding its last row asks for the next.
            list = new ArrayList<Object>(initData(mLastDate));
            mAdapter = new MessageRecyclerViewAdapter(list);
            mAdapter.setListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Example: an endTier of noon on 31 March gives a startTime of noon on 1 March; that range is
     * queried, and the next call ends at 1 March.
     */
    private List<MessageInfo> initData(long endTier) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTier);
        // Calendar.add steps back in calendar days, crossing month and year boundaries as needed.
        calendar.add(Calendar.DAY_OF_MONTH, -PERIOD);
        long startTime = calendar.getTimeInMillis();
        RealmResults<MessageInfo> result = MessageQuery.queryByTime(endTier, startTime);
        // The cursor moves back past an empty window too, so the next page request looks before it.
        mLastDate = startTime;
        return result;
    }

    private void sortData(List<MessageInfo> messageInfos) {
    }

    private void onListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    /**
     * 触发加载下一页
     */
    @Override
    public void onLoadNextPage() {
        // Asked while the list binds its last row, so the page is added after that layout.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // start is read before appending so the notified range covers only the new rows;
                // an empty window inserts nothing.
                int start = list.size();
                list.addAll(initData(mLastDate));
                mAdapter.notifyItemRangeInserted(start, list.size() - start);
            }
        });
    }
}
