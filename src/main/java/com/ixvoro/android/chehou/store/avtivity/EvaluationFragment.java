/*
 * Shows a paged list of evaluations for the maintenance id passed in the arguments. The first
 * request is held back until the fragment becomes visible, and it runs only once. Each successful
 * page advances the page index, is sorted newest first, is appended to the shared list, and
 * refreshes the adapter. The adapter's next-page callback asks for more only while pages remain. A
 * failure shows a reload view that repeats the same page.
 */
package com.ixvoro.android.chehou.store.avtivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.logging.DebugLog;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.store.adapter.AdapterCallbacks;
import com.ixvoro.android.chehou.store.adapter.EvaluationAdapter;
import com.ixvoro.android.chehou.store.model.EvaluationModel;
import com.ixvoro.android.chehou.store.service.ListResponse;
import com.ixvoro.android.androidlibs.common.display.DensityUtil;
import com.ixvoro.android.chehou.widget.RecyclerItemDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 评价列表
 *
 */

public class EvaluationFragment extends Fragment implements AdapterCallbacks.OnLoadNextPageListener {

    private final String TAG = EvaluationFragment.class.getName();
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set in onAttach and cleared in onDetach. It is used for the layout manager, the divider size
     * and toasts.
     */
    private Context context;
    private final int PAGE_SIZE = 20;
    /**
     * Zero-based index of the next page to request. It advances only on a successful response.
     */
    private int mCurrentPage = 0;
    /**
     * Stays 0 until the first response with a non-zero total.
     */
    private int totalPage;
    private EvaluationAdapter mAdapter;

    /**
     * Holds every page loaded so far. The adapter is given this same list.
     */
    private List<EvaluationModel> mEvaluationList = new ArrayList<>();

    public static final String ID = "id";
    private String maintenanceId;
    @BindView(R.id.reload_layout)
    View mReloadView;
    @BindView(R.id.empty_tips)
    TextView mEmptyTipsText;
    /**
     * 当前Fragment是否可见
     */
    protected boolean isVisibleToUser;
    /**
     * Guards prepareFetchData so that it starts a request at most once. Reload and next-page
     * requests call onRequest directly.
     */
    private boolean isDataInitiated;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the maintenance id under ID.
        maintenanceId = getArguments().getString(ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerItemDivider(DensityUtil.dp2px(context, 10.0F)));
        // The reload view hides itself and asks for the same page again, since a failed request
        // never advanced mCurrentPage.
        mReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReloadView.setVisibility(View.GONE);
                onRequest();
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        DebugLog.info(TAG,"into[setUserVisibleHint]isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Becoming visible starts the first fetch. Later visibility changes do nothing once
            // data is initiated.
            prepareFetchData();
        }
    }

    private void prepareFetchData() {
        if (isVisibleToUser && !isDataInitiated) {
            onRequest();
            isDataInitiated = true;
        }
    }

    /**
     * The first call creates the adapter on the list and registers this fragment for next-page
     * events. Later calls pass the same list again and notify a full change.
     */
    public void onAdapter() {
        if (mAdapter == null) {
            mAdapter = new EvaluationAdapter(mEvaluationList);
            mAdapter.setListener(this);
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mEvaluationList);
            mAdapter.notifyDataSetChanged();
        }
    }


    public void onRequest() {
        // The Subscriber is raw, so onNext receives Object and casts it to the list response.
        NetUtil.requestObserve(NetUtil.getApiService().getEvaluationListByPage(maintenanceId, mCurrentPage, PAGE_SIZE), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(context, e.getMessage());
                // The reload view appears on any failed page, the first one included.
                mReloadView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                mEmptyTipsText.setVisibility(View.GONE);
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ListResponse<List<EvaluationModel>>) o);
            }

            public void handleResponse(ListResponse<List<EvaluationModel>> data) {
                // A total of zero shows the empty tip in place of the list and the reload view.
                if (data.total == 0) {
                    recyclerView.setVisibility(View.GONE);
                    mEmptyTipsText.setVisibility(View.VISIBLE);
                    mReloadView.setVisibility(View.GONE);
                    mEmptyTipsText.setText("暂时没有评论");
                } else {
                    if (totalPage == 0) {
                        // Computed once, from the first response. A total of 45 with PAGE_SIZE 20
                        // gives 3 pages; a total of 40 gives 2.
                        totalPage = data.total % PAGE_SIZE > 0 ? data.total / PAGE_SIZE + 1 : data.total / PAGE_SIZE;
                    }
                    if (data != null) {
                        // 有内容时如果是隐藏状态显示数据
                        if (recyclerView.getVisibility() == View.GONE) {
                            recyclerView.setVisibility(View.VISIBLE);
                            mEmptyTipsText.setVisibility(View.GONE);
                            mReloadView.setVisibility(View.GONE);
                        }
                        // The page index advances before the records are appended.
                        ++mCurrentPage;
                        // Sorting covers only this page. Pages are appended in the order they
                        // arrive, so the whole list is newest first within each page only.
                        Collections.sort(data.records, new DateDescComparator());
                        mEvaluationList.addAll(data.records);
                        onAdapter();
                    } else {
                        mEmptyTipsText.setVisibility(View.VISIBLE);
                        mEmptyTipsText.setText("暂时没有评论");
                        recyclerView.setVisibility(View.GONE);
                        mReloadView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onLoadNextPage() {
        // Example: with totalPage 3, three successful pages leave mCurrentPage at 3, and no
        // further request is made.
        if (mCurrentPage < totalPage) {
            onRequest();
        }
    }

    /**
     * Orders newest first by wrapping each createTime in a Date and negating compareTo.
     */
    class DateDescComparator implements Comparator<EvaluationModel> {
        @Override
        public int compare(EvaluationModel o1, EvaluationModel o2) {
            return compareCreateTime(o1, o2);
        }

        public int compareCreateTime(EvaluationModel evaluationModel1, EvaluationModel evaluationModel2) {
            return -new Date(evaluationModel1.createTime).compareTo(new Date(evaluationModel2.createTime));
        }

    }
}
