/*
 * Collects a star rating and a comment of at most 140 characters for one bill, and submits them
 * through the presenter. The bill id and the route the user came from are read from the launch
 * extras. After a successful submit, or on back, that route decides between returning to the bill
 * list and opening the bill detail page. Other screens learn of the comment through EventBus
 * posts: a bill with type 3 and, on the detail path, the bill id string.
 */
package com.ixvoro.android.chehou.bill.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.chehou.BaseActivity;
import com.ixvoro.android.chehou.R;
import com.ixvoro.android.chehou.bill.CommentDelegate;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.bill.presenter.CommentPresenter;
import com.ixvoro.android.chehou.main.model.AccountManager;
import com.ixvoro.android.route.RouteManager;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends BaseActivity implements CommentDelegate.IView {

    @BindView(R.id.activity_comment_tvNumber)
    TextView tvNumber;
    @BindView(R.id.activity_comment_rbStar)
    RatingBar rbStar;
    @BindView(R.id.activity_comment_etComment)
    EditText etComment;
    @BindView(R.id.activity_comment_btnSubmit)
    Button btnSubmit;

    private CommentDelegate.IPresenter mPresenter;
    /**
     * Holds the launch extras. They must contain FROM, because setCommentResult and onBackPressed
     * compare it with the bill list route.
     */
    private Bundle mReceivedBundle;

    static final String TAG = "CommentActivity";
    public static final String BILL_ID = "billId";
    /**
     * Extras key for the route the user came from. The value "/bill/list" means the screen returns
     * by normal back navigation.
     */
    public static final String FROM = "from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);

        mPresenter = new CommentPresenter(this);
        mReceivedBundle = getIntent().getExtras();

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.unsubscribe();
    }

    @Override
    public void initView() {
        setDisplayHomeAsUpEnabled(this, true);
        getSupportActionBar().setTitle("发表评价");

        // Shows the bill id, or an empty string when the extras lack one.
        tvNumber.setText(mReceivedBundle.getString(BILL_ID, ""));
    }

    @Override
    public void showLoading(String message) {
        LoadingDialog.show(this, message, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.dismiss();
    }

    @OnClick(R.id.activity_comment_btnSubmit)
    public void onViewClicked() {
        // Validation runs before any request. A rating of 0 or less, or a comment longer than 140
        // characters (140 passes, 141 is rejected), shows a toast and returns without calling the
        // presenter.
        if (rbStar.getRating() <= 0) {
            ToastUtil.show(this, "至少需要给一颗星");
            return;
        }

        if (etComment.getText().toString().length() > 140) {
            ToastUtil.show(this, "评论内容最多只能输入140个字");
            return;
        }

        // The vehicle id is read from the account when the user submits, and the rating is passed
        // as the bar's float value.
        mPresenter.submitComment(mReceivedBundle.getString(BILL_ID, ""), AccountManager.getInstance().getVehicleId(),
                etComment.getText().toString(), rbStar.getRating());
    }

    @Override
    public void setCommentResult(Boolean result) {
        if (!result) {
            ToastUtil.show(this, "评价失败");
        } else {
            ToastUtil.show(this, "评价成功");
            // When the user came from the list, a type 3 bill is posted so the list can refresh
            // its clicked row, and then the screen closes. From any other route, the bill id is
            // posted as well and the detail page is opened with the same extras.
            if (mReceivedBundle.getString(FROM).equals("/bill/list")) {
                BillListResBean.Bill bill = new BillListResBean.Bill();
                bill.type = 3;
                EventBus.getDefault().post(bill);
                // Calls the base back handling directly instead of this class's override.
                super.onBackPressed();
            } else {
                EventBus.getDefault().post(mReceivedBundle.getString(BILL_ID));
                RouteManager.build("/bill/detail").withBundle(mReceivedBundle).navigate();
                BillListResBean.Bill bill = new BillListResBean.Bill();
                bill.type = 3;
                EventBus.getDefault().post(bill);
            }
        }
    }

    @Override
    public void setError(String errorInfo) {
        ToastUtil.show(this, errorInfo);
    }

    @Override
    public void onBackPressed() {
        // Back follows the origin. The list route finishes normally, and any other route opens the
        // detail page with the original extras instead of closing.
        if (mReceivedBundle.getString(FROM).equals("/bill/list")) {
            super.onBackPressed();
        } else {
            RouteManager.build("/bill/detail").withBundle(mReceivedBundle).navigate();
        }
    }
}
