/*
 * Retrofit service for app version lookups: a check for one app, a batch check and a version-info
 * query. Each method posts a request object as the body and returns a Single of its typed
 * response.
 */
package cn.com.talletia.appupdate.api;

import cn.com.talletia.appupdate.data.AppVersionBatchRequest;
import cn.com.talletia.appupdate.data.AppVersionBatchResponse;
import cn.com.talletia.appupdate.data.AppVersionInfoRequest;
import cn.com.talletia.appupdate.data.AppVersionInfoResponse;
import cn.com.talletia.appupdate.data.AppVersionRequest;
import cn.com.talletia.appupdate.data.AppVersionResponse;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths are relative, so each resolves against the base URL of the Retrofit instance. The info
 * path lacks the leading service segment that the other two carry.
 */
public interface AppVersionApi {
    /**
     * desc :版检测
     */
    @NotNull
    @POST("zte-icenter-open-appmc/app/client/app/os")
    Single<AppVersionResponse> checkNewVersion(@Body @NotNull AppVersionRequest request);

    /**
     * desc :版检测
     */
    @NotNull
    @POST("zte-icenter-open-appmc/app/client/apps/os")
    Single<AppVersionBatchResponse> checkVersionBatch(@Body @NotNull AppVersionBatchRequest request);
    /**
     * desc : 获取信息
     */
    @NotNull
    @POST("app/client/version/info")
    Single<AppVersionInfoResponse> getRNVersionInfo(@Body @NotNull AppVersionInfoRequest request);

}
