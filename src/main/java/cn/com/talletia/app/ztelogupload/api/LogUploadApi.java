/*
 * Retrofit service that posts one crash log file as a multipart part and returns the wrapped
 * response as a Single.
 */
package cn.com.talletia.app.ztelogupload.api;

import cn.com.talletia.app.base.logger.http.LogResponse;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface LogUploadApi {

    /**
     * Each entry of versionMap becomes its own query parameter, while the file travels as the only
     * multipart part.
     */
    @Multipart
    @NotNull
    @POST("zte-km-icenter-bff/zte-km-icenter-logs/crashLog/uploadCrashLog")
    Single<LogResponse<Object>> uploadCrashLog(@Part @NotNull MultipartBody.Part file, @QueryMap @NotNull Map<String, String> versionMap);
}
