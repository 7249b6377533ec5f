/*
 * Builds one process-wide Retrofit client for DiscoveryApi on top of a single OkHttpClient. The
 * OkHttpClient is created when the class loads and sends every request through HeaderInterceptor.
 * The Retrofit service is built on the first getApiService call with a Jackson mapper for bodies
 * and an RxJava adapter, so API methods return Observables. Later calls return the same service
 * instance.
 */
package com.ixvoro.android.discovery.api;

import com.ixvoro.android.discovery.api2.DiscoveryApi;
import com.ixvoro.android.discovery.config.DiscoverySettings;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.joda.time.DateTimeZone;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * retrofit2, okhttp, rxjava 构造
 */
public class ApiClient {
    /**
     * Shared by every call. Connections may take up to 30 seconds and each read up to 20. With
     * retryOnConnectionFailure off, OkHttp does not silently retry a request after a connection
     * failure.
     */
    private static final OkHttpClient httpClient = new OkHttpClient().newBuilder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(new HeaderInterceptor())
            .retryOnConnectionFailure(false)
            .build();
    private static volatile DiscoveryApi apiService = null;

    /**
     * Builds the Retrofit service lazily with double-checked locking. The volatile field lets
     * other threads see the fully built service. The base URL is read from DiscoverySettings only on the
     * first call, so later changes to it are not used.
     */
    public static DiscoveryApi getApiService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    // ANY field visibility lets Jackson read and write fields of any access level,
                    // not only public ones or those with getters.
                    ObjectMapper mapper = new ObjectMapper().setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
                    // Applies to java.util.Date values only. Joda types are handled by the
                    // JodaModule registered below, using the default zone set on the following
                    // lines.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSZ", Locale.getDefault());
                    df.setTimeZone(TimeZone.getDefault());
                    mapper.setDateFormat(df);
                    mapper.setTimeZone(DateTimeZone.getDefault().toTimeZone());
                    mapper.registerModule(new JodaModule());
                    // Extra properties in server JSON are skipped instead of failing the whole
                    // response.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL); // 不序列化null字段
                    apiService = new Retrofit.Builder()
                            .addConverterFactory(JacksonConverterFactory.create(mapper))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .baseUrl(DiscoverySettings.getInstance().getBaseUrl())
                            .client(httpClient)
                            .build()
                            .create(DiscoveryApi.class);
                }
            }
        }

        return apiService;
    }
}
