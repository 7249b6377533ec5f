/*
 * Declares the server endpoints as Retrofit methods, each a POST whose path is resolved against
 * the base URL set in ApiClient. Each method returns an RxJava Observable of ApiResponse, so no
 * request is sent until it is subscribed. Form-encoded methods send their arguments as named form
 * fields, and uploadAvatar sends two multipart parts.
 */
package com.ixvoro.android.discovery.api2;

import com.ixvoro.android.discovery.db.MenuModel;
import com.ixvoro.android.discovery.model.ApiResponse;
import com.ixvoro.android.discovery.model.ArticleItem;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface DiscoveryApi {

    /**
     * 上传照片
     */
    @Multipart
    @POST("im/image/portraitset")
    Observable<ApiResponse<Boolean>> uploadAvatar(
            @Part MultipartBody.Part identifier,
            @Part MultipartBody.Part uploadFile);

    /**
     * 获取菜单项
     */
    @FormUrlEncoded
    @POST("bestmp/menu/all")
    Observable<ApiResponse<List<MenuModel>>> fetchMenus(@Field("appId") String appId);

    /**
     * 搜索所有数据
     */
    @FormUrlEncoded
    @POST("bestmp/search/all")
    Observable<ApiResponse<List<ArticleItem>>> searchArticles(@Field("keyword") String key);

    /**
     * 注册设备
     */
    @FormUrlEncoded
    @POST("app/registerdevice")
    Observable<ApiResponse<String>> registerDevice(@Field("device") String device, @Field("token") String token, @Field("deviceInfo") String deviceInfo);

}
