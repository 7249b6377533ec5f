/*
 * Declares the Retrofit endpoints of the app's API, each a POST whose path is resolved against
 * NetConfig.baseUrl(). Every method returns an Observable of BizResponse, meant to go through
 * NetUtil.requestObserve, which unwraps data on code 200. Most send form-encoded fields;
 * createApprovalOrder sends a JSON body through the shared Jackson mapper and uploadImage sends
 * multipart parts.
 */
package com.ixvoro.android.chehou.service;

import com.ixvoro.android.chehou.audit.model.AuditDetailResBean;
import com.ixvoro.android.chehou.audit.model.AuditListResBean;
import com.ixvoro.android.chehou.bill.model.BillDetailResBean;
import com.ixvoro.android.chehou.bill.model.BillListResBean;
import com.ixvoro.android.chehou.bill.model.BillPayResultResBean;
import com.ixvoro.android.chehou.main.model.AccountInfo;
import com.ixvoro.android.chehou.store.model.ApprovalOderModel;
import com.ixvoro.android.chehou.store.model.EvaluationModel;
import com.ixvoro.android.chehou.store.model.MaintenanceModel;
import com.ixvoro.android.chehou.store.service.ListResponse;
import com.ixvoro.android.chehou.store.service.MaintenanceListResponse;
import com.ixvoro.android.chehou.wallet.model.TradeInfoResBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface ApiServices {

    @FormUrlEncoded
    @POST("AppLogin")
    Observable<BizResponse<AccountInfo>> login(@Field("account") String username, @Field("password") String password, @Field("versioncode") int version);

    @FormUrlEncoded
    @POST("app/truck/changepass")
    Observable<BizResponse<Boolean>> modifyPassword(@Field("vehicleId") String vehicleId, @Field("originalPwd") String originalPwd, @Field("newPwd") String newPwd);

    @FormUrlEncoded
    @POST("app/maintenance/getmaintenancelist")
    Observable<BizResponse<MaintenanceListResponse>> getMaintenanceListByPage(@Field("vehicleId") String vehicleId, @Field("currentPage") Integer currentPage, @Field("pageSize") Integer pageSize,
                                                                              @Field("type") Integer type, @Field("city") String city, @Field("latitude") double latitude, @Field("longitude") double longitude);

    @FormUrlEncoded
    @POST("app/maintenance/getmaintenanceinfo")
    Observable<BizResponse<MaintenanceModel>> getMaintenanceModelById(@Field("code") String code, @Field("brand") String brand, @Field("vehicleSpec") String vehicleSpec);

    @FormUrlEncoded
    @POST("app/maintenance/getappraisallist")
    Observable<BizResponse<ListResponse<List<EvaluationModel>>>> getEvaluationListByPage(@Field("maintenanceId") String maintenanceId, @Field("currentPage")
            Integer currentPage, @Field("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("app/approval/getunboundedlist")
    Observable<BizResponse<AuditListResBean>> getUnboundAuditList(@Field("vehicleId") String vehicleId, @Field("serialNumber") String serialNumber);

    /**
     * Serialized by NetUtil's mapper, so null fields of the model are dropped and private fields
     * are written directly.
     */
    @POST("app/approval/create")
    Observable<BizResponse<String>> createApprovalOrder(@Body ApprovalOderModel approvalOrderModel);

    @FormUrlEncoded
    @POST("app/approval/getapprovallist")
    Observable<BizResponse<AuditListResBean>> getAuditList(@Field("vehicleId") String vehicleId, @Field("currentPage") Integer currentPage,
                                                           @Field("pageSize") Integer pageSize, @Field("type") int type);

    /**
     * The orderId argument is sent under the form key serialNumber.
     */
    @FormUrlEncoded
    @POST("app/approval/getapprovalinfo")
    Observable<BizResponse<AuditDetailResBean>> getAuditDetail(@Field("serialNumber") String orderId);

    @FormUrlEncoded
    @POST("app/truck/balance")
    Observable<BizResponse<Double>> getBalance(@Field("vehicleId") String vehicleId);

    /**
     * This endpoint names its paging fields page and count rather than currentPage and pageSize.
     */
    @FormUrlEncoded
    @POST("app/bill/getbilllist")
    Observable<BizResponse<BillListResBean>> getBillList(@Field("vehicleId") String vehicleId, @Field("page") Integer currentPage, @Field("count") Integer count, @Field("type") int type);

    @FormUrlEncoded
    @POST("app/truck/consumption")
    Observable<BizResponse<TradeInfoResBean>> getTradeInfo(@Field("vehicleId") String vehicleId, @Field("currentPage") Integer currentPage, @Field("pageSize") Integer pageSize, @Field("type") int type);

    /**
     * Each element of approvalList becomes its own approvalList form field; the mileage argument
     * is sent under the key milage.
     */
    @FormUrlEncoded
    @POST("app/bill/create")
    Observable<BizResponse<String>> createBill(@Field("vehicleId") String vehicleId, @Field("maintenanceId") String maintenanceId,
                                               @Field("maintenanceName") String maintenanceName, @Field("totalCost") double totalCost,
                                               @Field("approvalList") List<String> approvalList, @Field("milage") double mileage, @Field("img") String img);

    @FormUrlEncoded
    @POST("app/bill/getbillinfo")
    Observable<BizResponse<BillDetailResBean>> getBillDetail(@Field("vehicleId") String vehicleId, @Field("serialNumber") String serialNumber);

    /**
     * approvalList is sent as repeated form fields, one per element, as in createBill.
     */
    @FormUrlEncoded
    @POST("app/bill/payment")
    Observable<BizResponse<BillPayResultResBean>> payBill(@Field("vehicleId") String vehicleId, @Field("serialNumber") String serialNumber, @Field("approvalList") List<String> approvalList);

    /**
     * score is a double, so it goes out in Java's decimal form, e.g. 4.5 as "4.5" and 5 as "5.0".
     */
    @FormUrlEncoded
    @POST("app/bill/appraisal")
    Observable<BizResponse<Boolean>> sendComment(@Field("vehicleId") String vehicleId, @Field("serialNumber") String serialNumber, @Field("content") String content, @Field("score") double score);

    @FormUrlEncoded
    @POST("app/bill/close")
    Observable<BizResponse<Boolean>> closeBill(@Field("serialNumber") String serialNumber);

    /**
     * Each map key is used as a part name, and each RequestBody supplies that part's content and
     * media type.
     */
    @Multipart
    @POST("app/image/upload")
    Observable<BizResponse<String>> uploadImage(@PartMap Map<String, RequestBody> body);
}
