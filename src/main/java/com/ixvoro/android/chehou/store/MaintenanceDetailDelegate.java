/*
 * Declares the contracts for a maintenance detail screen. The presenter exposes service groups, a
 * flat list of service details and type names, and can be unsubscribed; the view adds nothing to
 * the loading view.
 */
package com.ixvoro.android.chehou.store;

import com.ixvoro.android.chehou.LoadingView;
import com.ixvoro.android.chehou.Unsubscribable;
import com.ixvoro.android.chehou.store.model.MaintenanceService;
import com.ixvoro.android.chehou.store.model.ServiceDetail;

import java.util.List;

public interface MaintenanceDetailDelegate {
    interface Presenter extends Unsubscribable {

        List<MaintenanceService> getServices();

        List<ServiceDetail> getServiceDetails();

        List<String> getTypeNames();

    }

    interface IView<T> extends LoadingView {

    }
}
