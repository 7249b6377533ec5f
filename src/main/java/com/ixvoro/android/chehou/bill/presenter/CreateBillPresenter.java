/*
 * Backs the new-bill screen with three requests: a page of maintenance points near the stored
 * location, an image upload that returns a URL, and the bill creation itself. Each builds a
 * request through NetUtil and an anonymous Subscriber. That subscriber shows a loading message and
 * forwards the result or error message to the view. All three share one subscriber field, so
 * unsubscribe cancels only the most recent request.
 */
package com.ixvoro.android.chehou.bill.presenter;

import android.support.annotation.NonNull;

import com.ixvoro.android.chehou.bill.CreateBillDelegate;
import com.ixvoro.android.chehou.bill.model.CreateBillReqBean;
import com.ixvoro.android.chehou.database.PreferenceStore;
import com.ixvoro.android.chehou.network.NetUtil;
import com.ixvoro.android.chehou.service.BizResponse;
import com.ixvoro.android.chehou.store.service.MaintenanceListResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

public class CreateBillPresenter implements CreateBillDelegate.IPresenter {

    private final String tag = "CreateBillPresenter";
    private CreateBillDelegate.IView view;
    /**
     * Shared by all three requests and replaced by each new one.
     */
    private Subscriber subscriber;

    public CreateBillPresenter(CreateBillDelegate.IView view) {
        this.view = view;
    }

    @Override
    public void loadMaintenanceList(@NonNull String carId, Integer page, Integer size, @NonNull String city, Integer type) {

        // Latitude and longitude are read from preferences as strings and parsed here, before any
        // subscriber exists. A missing or non-numeric value makes Double.valueOf throw out of this
        // method, and no loading message is shown.
        Observable<BizResponse<MaintenanceListResponse>> listByPage = NetUtil.getApiService().getMaintenanceListByPage(carId, page, size, type, city, Double.valueOf(PreferenceStore.getChehouValue("latitude")), Double.valueOf(PreferenceStore.getChehouValue("longitude")));
        subscriber = new Subscriber<MaintenanceListResponse> () {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在获取维保点列表...");
            }

            @Override
            public void onCompleted() {
                view.dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            @Override
            public void onNext(MaintenanceListResponse data) {
                handleMaintenanceList(data);

            }

            private void handleMaintenanceList(MaintenanceListResponse data) {
                // A null or empty list reaches the view too, which says no store is near.
                view.setMaintenanceList(data.modelList);

            }
        };
        NetUtil.requestObserve(listByPage,subscriber);
    }


    @Override
    public void uploadImage(File photoFile) {
        Map<String, RequestBody> body = new HashMap<>();
        // The file is read as the request body with the fixed type image/jpg, whatever its actual
        // format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), photoFile);
        // the part name carries the file name for the multipart upload
        body.put("file\"; filename=\"" + photoFile.getName(),requestBody);
        Observable<BizResponse<String>> observable = NetUtil.getApiService().uploadImage(body);
        subscriber = new Subscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在上传账单图片...");
            }

            @Override
            public void onCompleted() {

            }

            // This is the only place the upload dismisses its loading message, because onCompleted
            // above does nothing.
            @Override
            public void onError(Throwable e) {
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            @Override
            public void onNext(String data) {
                handleImageUrl(data);
            }

            private void handleImageUrl(String data) {
                // The returned string is handed to the view as the image URL without checks.
                view.setImageURL(data);
            }
        };


        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void createBill(CreateBillReqBean createBillReqBean) {
        // The bean's fields are unpacked into separate arguments in this order. A null bean throws
        // here, before the request starts.
        Observable<BizResponse<String>> observable = NetUtil.getApiService().createBill(createBillReqBean.vehicleId, createBillReqBean.maintenanceId, createBillReqBean.maintenanceName, createBillReqBean.totalCost, createBillReqBean.approvalList, createBillReqBean.milage, createBillReqBean.img);

        subscriber = new Subscriber<String>(){

            @Override
            public void onStart() {
                super.onStart();
                view.showLoading("正在创建账单...");
            }

            @Override
            public void onCompleted() {
                view.dismissLoading();
            }
            @Override

            public void onError(Throwable e) {
                view.setError(e.getMessage());
                view.dismissLoading();
            }

            @Override
            public void onNext(String data) {
                handleCreateResult(data);
            }

            private void handleCreateResult(String data) {
                // The string returned by the server goes to the view unchanged.
                view.setCreateResult(data);
            }
        };
        NetUtil.requestObserve(observable,subscriber);
    }

    @Override
    public void unsubscribe() {
        // Does nothing before the first request; after that it cancels only the latest of the
        // three kinds of request.
        if (null != subscriber) {
            subscriber.unsubscribe();
        }
    }
}
