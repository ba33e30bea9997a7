package cn.com.talletia.app.base.logger.http;

import cn.com.talletia.app.base.logger.model.LogTask;
import cn.com.talletia.app.base.logger.model.LogTaskFeedback;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * log api
 */
public interface ILogApi {
    /**
     * 查询用户日志管控状态
     * @param empNo 员工号
     */
    @GET("zte-km-icenter-siteinfo/log/getTask")
    @NotNull Single<LogResponse<Integer>> getLogTask(@Nullable @Query("empNo") String empNo);

    /**
     *  更新用户拉取日志状态
     * @param empNo 员工号
     * @param status 状态
     * @param taskId 任务 id
     */
    @GET("zte-km-icenter-siteinfo/log/updateTaskStatus")
    @NotNull Single<LogResponse<Integer>> updateLogTaskStatue(@NotNull @Query("empNo")String empNo,@Query("status") int status,@Query("taskId") int taskId);

    /***
     * 上传用户日志文件
     * @param logs 日志文件
     */
    @Multipart
    @POST("zte-itp-emp-filemc/file/upload")
    @NotNull Single<LogResponse<String>> uploadLogFile(@Part @NotNull MultipartBody.Part logs);

    /***
     *  获取日志管控任务信息
     * @param appId 应用 id
     */
    @GET("zte-itp-emp-logs/feedback/client/log/task/{appId}")
    @NotNull Single<LogResponse<LogTask>> getTask(@NotNull @Path("appId") String appId);

    /***
     * 上传日志反馈
     * @param logTaskFeedback 数据采集反馈信息
     */
    @POST("zte-itp-emp-logs/feedback/client/user")
    @NotNull Single<LogResponse<Boolean>> feedbackLogTask(@Body @NotNull LogTaskFeedback logTaskFeedback);
}
