/*
 * Shows a read-only list of the strings passed in the APPROVAL_LIST extra, or an empty message
 * when that extra is missing or empty. onCreate binds the views and reads the extras, and initView
 * chooses between the two states once. In the list state, the RecyclerView gets a vertical layout
 * manager and a 1dp divider, and SelectedAuditListAdapter receives the strings through setData.
 * Nothing is reloaded afterward.
 */
package com.ixvoro.android.chehou.audit.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.audit.adapter.SelectedAuditListAdapter;
import com.ixvoro.android.androidlibs.common.display.DensityUtil;
import com.ixvoro.android.chehou.widget.RecyclerItemDivider;

/**
 * Describe: 已选审核单列表
 *
 */
public class SelectedAuditListActivity extends BaseActivity {

    /**
     * Extra key for an ArrayList of strings to display.
     */
    public static final String APPROVAL_LIST = "approvalList";
    private static final String TAG = "SelectedAuditListActivity";
    @BindView(R.id.activity_selected_audit_list_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.activity_selected_audit_list_tvEmpty)
    TextView tvEmpty;
    private Bundle mReceivedBundle;


    private LinearLayoutManager mLayoutManager;
    private SelectedAuditListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selected_audit_list);

        ButterKnife.bind(this);

        // getExtras returns null when the intent has no extras; an empty bundle then shows the
        // empty text.
        mReceivedBundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        initView();

    }

    private void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("已绑定审核单");
        // A missing key and an empty list both lead to the empty text; in that case the
        // RecyclerView gets no layout manager and no adapter.
        if (mReceivedBundle.getStringArrayList(APPROVAL_LIST) == null
                || mReceivedBundle.getStringArrayList(APPROVAL_LIST).isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            //获取列表数据
            mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(mLayoutManager);
            // dp2px converts 1dp into pixels for this screen's density, so the divider stays one
            // density-independent pixel thick.
            recyclerView.addItemDecoration(new RecyclerItemDivider(DensityUtil.dp2px(this, 1.0F), getResources().getColor(R.color.color_d2d2d2)));
            mAdapter = new SelectedAuditListAdapter(this);
            recyclerView.setAdapter(mAdapter);
            // The same list checked above is read again here and handed to the adapter.
            mAdapter.setData(mReceivedBundle.getStringArrayList(APPROVAL_LIST));
        }


    }


}
