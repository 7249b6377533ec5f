/*
 * Contract for the wallet screen: the presenter looks up a vehicle's balance and hands the view
 * either the balance text or an error message.
 */
package com.ixvoro.android.chehou.wallet;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;

public interface WalletDelegate {
    interface IView extends LoadingView {
        void setBalance(String value);

        void setError(String errorMsg);
    }

    interface IPresenter extends Unsubscribable {
        void requestBalance(@NonNull String vehicleId);
    }
}
