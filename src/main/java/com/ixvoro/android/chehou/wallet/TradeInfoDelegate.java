/*
 * Defines the contract between the trade-list screen and its presenter. The presenter fetches a
 * vehicle's trades by type, page by page, and reports results, failures and empty states back
 * through the view.
 */
package com.ixvoro.android.chehou.wallet;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;
import com.ixvoro.android.chehou.wallet.model.TradeInfoResBean;

public interface TradeInfoDelegate {
    interface IView extends LoadingView {
        void setTradeList(TradeInfoResBean resBean);

        void insertTradeList(TradeInfoResBean resBean);

        void showReloadView(int pageIndex);

        void showEmptyView();

        void setError(String errorMsg);
    }

    interface IPresenter extends Unsubscribable {
        void requestTradeList(@NonNull String vehicleId, int tradeType, boolean isLoadMore);
    }
}
