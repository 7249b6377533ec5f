/*
 * Keeps a fixed table of path strings to activity classes, filled once when the class loads, and
 * starts those activities with extras gathered by a Builder. init stores the application context
 * and a main-looper handler in static fields that every Builder shares, so init must run before
 * any start except navigateForResult. build hands out a new Builder, the with methods fill its
 * Bundle, and a start method turns path and extras into an intent. Most start methods go through
 * startFromApplication, which runs on or posts to the main thread.
 */
package com.ixvoro.android.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixvoro.android.chehou.audit.activity.AuditDetailActivity;
import com.ixvoro.android.chehou.audit.activity.AuditListActivity;
import com.ixvoro.android.chehou.audit.activity.BindAuditActivity;
import com.ixvoro.android.chehou.audit.activity.SelectedAuditListActivity;
import com.ixvoro.android.chehou.bill.activity.BillDetailActivity;
import com.ixvoro.android.chehou.bill.activity.BillListActivity;
import com.ixvoro.android.chehou.bill.activity.CommentActivity;
import com.ixvoro.android.chehou.bill.activity.CreateBillActivity;
import com.ixvoro.android.chehou.bill.activity.PayResultActivity;
import com.ixvoro.android.chehou.main.activity.LoginActivity;
import com.ixvoro.android.chehou.main.activity.MainActivity;
import com.ixvoro.android.chehou.main.activity.TruckInformationActivity;
import com.ixvoro.android.chehou.setting.activity.AboutActivity;
import com.ixvoro.android.chehou.setting.activity.AppUpdateActivity;
import com.ixvoro.android.chehou.setting.activity.ModifyPwdActivity;
import com.ixvoro.android.chehou.setting.activity.SettingActivity;
import com.ixvoro.android.chehou.setting.activity.UpdateInfoActivity;
import com.ixvoro.android.chehou.store.avtivity.ApprovalOrderPreviewActivity;
import com.ixvoro.android.chehou.store.avtivity.CreateMaintenanceActivity;
import com.ixvoro.android.chehou.store.avtivity.MaintenanceActivity;
import com.ixvoro.android.chehou.store.avtivity.MaintenanceDetailActivity;
import com.ixvoro.android.chehou.store.avtivity.MapActivity;
import com.ixvoro.android.chehou.wallet.activity.TradeDetailActivity;
import com.ixvoro.android.chehou.wallet.activity.TradeListActivity;
import com.ixvoro.android.chehou.wallet.activity.WalletActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the activity mapped to a route path. The bundle handed to the builder becomes the
 * started intent's extras. Activities are started from the application context, so from any
 * screen, adapter or background thread.
 */
public class RouteManager {

    /**
     * Lookup uses the exact path string, case-sensitive and with no prefix matching, so
     * "/bill/detail/" would not find BillDetailActivity; putting the same path twice would keep
     * only the later class.
     */
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/main/home", MainActivity.class);
        ROUTES.put("/main/login", LoginActivity.class);
        ROUTES.put("/main/truckInfo", TruckInformationActivity.class);
        ROUTES.put("/setting/setting", SettingActivity.class);
        ROUTES.put("/setting/modifyPwd", ModifyPwdActivity.class);
        ROUTES.put("/setting/about", AboutActivity.class);
        ROUTES.put("/setting/update", AppUpdateActivity.class);
        ROUTES.put("/setting/updateInfo", UpdateInfoActivity.class);
        ROUTES.put("/wallet/balance", WalletActivity.class);
        ROUTES.put("/wallet/list", TradeListActivity.class);
        ROUTES.put("/wallet/detail", TradeDetailActivity.class);
        ROUTES.put("/maintenance/list", MaintenanceActivity.class);
        ROUTES.put("/maintenance/map", MapActivity.class);
        ROUTES.put("/maintenance/detail", MaintenanceDetailActivity.class);
        ROUTES.put("/maintenance/create", CreateMaintenanceActivity.class);
        ROUTES.put("/maintenance/orderPreview", ApprovalOrderPreviewActivity.class);
        ROUTES.put("/bill/create", CreateBillActivity.class);
        ROUTES.put("/bill/list", BillListActivity.class);
        ROUTES.put("/bill/detail", BillDetailActivity.class);
        ROUTES.put("/bill/comment", CommentActivity.class);
        ROUTES.put("/bill/payResult", PayResultActivity.class);
        ROUTES.put("/audit/list", AuditListActivity.class);
        ROUTES.put("/audit/detail", AuditDetailActivity.class);
        ROUTES.put("/audit/bind", BindAuditActivity.class);
        ROUTES.put("/audit/selected", SelectedAuditListActivity.class);
    }

    /**
     * Only init writes these and every Builder start reads them; the application context outlives
     * any screen, so holding it statically keeps no activity alive.
     */
    private static Context context;
    private static Handler mainHandler;

    /**
     * Calling it again just replaces the stored context and handler.
     */
    public static void init(Application application) {
        context = application.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A new Builder on every call, so extras never carry over between navigations; the path is
     * first looked up only when an intent is built.
     */
    public static Builder build(String path) {
        return new Builder(path);
    }

    public static class Builder {
        private final String path;
        private final Bundle extras = new Bundle();

        Builder(String path) {
            this.path = path;
        }

        /**
         * Copies every entry of the bundle into extras; a key already set by withString or an
         * earlier bundle is overwritten by the later call. A null bundle is skipped and the chain
         * goes on.
         */
        public Builder with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        /**
         * Alias of with, like withExtras below; navigation, launch and start are likewise aliases
         * of navigate.
         */
        public Builder withBundle(Bundle bundle) {
            return with(bundle);
        }

        public Builder withExtras(Bundle bundle) {
            return with(bundle);
        }

        public Builder withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        /**
         * Adds only FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
         * from a non-activity context such as the application one.
         */
        public void navigate() {
            startFromApplication(0);
        }

        public void navigation() {
            navigate();
        }

        public void launch() {
            navigate();
        }

        public void start() {
            navigate();
        }

        /**
         * Clears the task, so the target becomes its only screen.
         */
        public void navigateAsRoot() {
            // CLEAR_TASK takes effect only together with NEW_TASK, which startFromApplication
            // always adds.
            startFromApplication(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        /**
         * The result comes back to activity.onActivityResult with requestCode.
         */
        public void navigateForResult(Activity activity, int requestCode) {
            // Starts from the caller's activity on the calling thread without NEW_TASK, since a
            // result can only come back within the same task; this path needs neither context nor
            // mainHandler.
            activity.startActivityForResult(intent(activity), requestCode);
        }

        /**
         * Built anew on each call from the current extras. Example: path "/wallet/detail" after
         * withString("id", "T1") gives an intent for TradeDetailActivity whose extra "id" is "T1".
         */
        private Intent intent(Context from) {
            Intent intent = new Intent(from, ROUTES.get(path));
            intent.putExtras(extras);
            return intent;
        }

        private void startFromApplication(int flags) {
            final Intent intent = intent(context);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
            // On the main thread the activity starts at once; from any other thread the start is
            // posted to the main looper, so navigate returns before it happens.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                context.startActivity(intent);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
