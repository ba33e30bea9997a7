/*
 * Process-wide entry point for feedback work: each feedback method wraps its request struct in a
 * task, attaches the callback only when one is given, and submits the task to one shared thread
 * pool, so the call returns before the task runs. workUploadFile instead hands a file upload for a
 * topic to WorkManager, which runs it once the required network is available. getInstance gives
 * every caller the same manager and therefore the same pool.
 */
package com.talletia.slfeedback;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.model.CommentAdd_Struct;
import com.talletia.slfeedback.model.FeedBackDelete_Struct;
import com.talletia.slfeedback.model.FeedBackModel_Struct;
import com.talletia.slfeedback.model.FeedBackQuery_Struct;
import com.talletia.slfeedback.model.FeedBackUpdateModel_Struct;
import com.talletia.slfeedback.tasks.AddCommentTask;
import com.talletia.slfeedback.tasks.AddOneFeedbackTask;
import com.talletia.slfeedback.tasks.DeleteFeedbackTask;
import com.talletia.slfeedback.tasks.QueryPostTask;
import com.talletia.slfeedback.tasks.UpdateFeedbackTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FeedBackManager {
    public static final String TAG = "FeedBackManager";
    public static FeedBackManager instance;
    public ExecutorService executor =null;
    public FeedBackManager() {
        // The pool keeps 2 core threads and queues any further tasks without limit. Extra threads,
        // up to 5 in all, would start only once the queue is full, so with an unbounded queue
        // they do not start and submit does not reject tasks.
        executor = new ThreadPoolExecutor(2,5,1,
                TimeUnit.SECONDS,new LinkedBlockingQueue<>(),
                Executors.defaultThreadFactory(),new ThreadPoolExecutor.AbortPolicy());
    }

    public static FeedBackManager getInstance() {
        // The class lock makes concurrent first calls create only one manager.
        synchronized (FeedBackManager.class) {
            if (instance == null) {
                instance = new FeedBackManager();
            }
        }
        return instance;
    }

    @SuppressLint("RestrictedApi")
    public void workUploadFile(Context context, String topicId, String fileUrisJson, boolean needWifi) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(needWifi ? NetworkType.UNMETERED : NetworkType.CONNECTED)
                .build();
        Data.Builder builder = new Data.Builder();
        // The topic id and file JSON reach the worker as input data under the keys "topicId" and
        // "filesJson".
        builder.put("topicId", topicId);
        builder.put("filesJson", fileUrisJson);
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FileUploadWorker.class)
                .setConstraints(constraints)
                .setInputData(builder.build())
                .build();
        WorkManager.getInstance(context)
                .enqueueUniqueWork("UserGuide_FeedBack_" + topicId, ExistingWorkPolicy.KEEP, workRequest);
    }

    public void addOneFeedback(FeedBackModel_Struct model_struct, IFeedBackResponseCallback callback) {
        AddOneFeedbackTask task = new AddOneFeedbackTask(model_struct);
        // The log line appends the task's own string form right after the struct's.
        ZLog.d(TAG,"addOneFeedback: "+model_struct.toString()+task);
        // With a null callback the task is left with whatever callback it already has.
        if (callback!=null){
            task.setCallback(callback);
        }
        // The Future from submit is discarded, so an exception thrown inside the task stays in
        // that Future and is not rethrown here.
        executor.submit(task);
    }

    public void updateFeedback(FeedBackUpdateModel_Struct model_struct, final IFeedBackResponseCallback callback){
        UpdateFeedbackTask task=new UpdateFeedbackTask(model_struct);
        if(callback != null) {
            task.setCallback(callback);
        }
        executor.submit(task);
    }


    public void delFeedback(FeedBackDelete_Struct model_struct, final IFeedBackResponseCallback callback){
        DeleteFeedbackTask task=new DeleteFeedbackTask(model_struct);
        if(callback != null){
            task.setCallback(callback);
        }
        executor.submit(task);
    }

    public void addCommentReply(CommentAdd_Struct model_struct, IFeedBackResponseCallback callback) {
        AddCommentTask  addCommentTask = new AddCommentTask(model_struct);
        if (callback != null) {
            addCommentTask.setCallback(callback);
        }
        executor.submit(addCommentTask);
    }

    public void queryFeedbacks(FeedBackQuery_Struct model_struct, IFeedBackResponseCallback responseCallback){
        QueryPostTask  queryPostsTask = new QueryPostTask(model_struct);
        if (responseCallback!=null){
            queryPostsTask.setCallback(responseCallback);
        }
        executor.submit(queryPostsTask);
    }

}
