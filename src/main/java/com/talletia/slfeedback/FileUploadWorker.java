/*
 * Runs as a background WorkManager job that uploads a feedback record's files to OSS object
 * storage and then binds them to that record on the feedback server. doWork reads a topic id and a
 * JSON file list from its input data and marks the record as submitting. It then signs a request
 * for temporary STS credentials, uploads each file in order, sends the uploaded object names to
 * the server, stores them locally and deletes the log file. Every record change goes through the
 * content provider at URI, matched on topic_id: submit_times limits retries, error_id names the
 * failing step, and data1 holds the percent progress that WorkHandler writes on the main thread.
 */
package com.talletia.slfeedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.details.common.FEEDBACK_LIB;
import com.talletia.slfeedback.details.common.FeedBackConstants;
import com.talletia.slfeedback.details.common.FeedbackResponse;
import com.talletia.slfeedback.model.BaseResponse;
import com.talletia.slfeedback.model.FeedBackUpdateModel_Struct;
import com.talletia.slfeedback.model.FileNoUriStruct;
import com.talletia.slfeedback.model.OssCredentialResponse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FileUploadWorker extends Worker {

  public static final String TAG = "FileUploadWorker";

  public static final String AUTHORITY = "com.talletia.smarthome.slfeedback";
  public static final String TABLE_NAME = "feedback";
  // URI for table
  public static Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

  public static final String COLUMN_DATA1 = "data1";
  public static final String COLUMN_TOPIC_ID = "topic_id";

  public static final String RECORD_STATUS = "record_status";
  public static final String ERROR_ID = "error_id";
  public static final String OSS_FILENAME = "oss_filename";
  public static final String SUBMIT_TIMES = "submit_times";

  public static final String TOTALSIZE = "total_size";
  public static final String CURRENTSIZE = "currents_ize";
  public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
  public static final String CLEAN_LOG_ACTION = "com.talletia.userguide.CLEAN_VENDOR_TARGET_LOG";
  public static final String LOG_PATH = "logPath";

  /**
   * Values written to record_status: markSubmitting writes 2, updateSubmitTimes writes 4,
   * updateOssFilesRecord writes 1 and updateUploadFailure writes 10; this class never writes 0 or
   * 3.
   */
  public static final int STATUS_STASH = 0;
  public static final int STATUS_SUBMITED = 1;
  public static final int STATUS_SUBMITTING = 2;
  public static final int STATUS_WAIT_WIFI_UPLOAD_FILE = 3;
  public static final int STATUS_RETRY = 4;

  public static final int STATUS_FAILURE = 10;
  public static final int HTTP_STATUS_OK = 200;
  public static final String SECRET_SEPARATOR = "d";
  public static final String HMAC_ALGORITHM = "HmacSHA1";
  public static final String SDCARD_PREFIX = "/sdcard";
  /**
   * Reassigned by each createSignature call, which uses it both as the tail of the signed text and
   * as the HMAC key.
   */
  public String mSecret = null;
  public Context context;
  /**
   * Created in doWork before the first upload starts, so the progress callback can always reach it
   * through getWorkHandler.
   */
  public WorkHandler workHandler = null;

  public FileUploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    this.context = context;
  }

  /**
   * Reads the string as base-2 digits and returns the decimal text of that number.
   * getCompleteSecretString uses the result as the first secret segment. A non-binary digit would
   * make parseInt throw NumberFormatException.
   */
  public static String convertDecimalToString() {
    // placeholder for the binary part of the signing secret
    String decimalNumberString = "0";
    return Integer.toString(Integer.parseInt(decimalNumberString, 2));
  }

  /**
   * Reads the string as hexadecimal and returns its decimal text as a long, which becomes the
   * segment after the separator in the secret.
   */
  public static String convertHexToString() {
    // placeholder for the hexadecimal part of the signing secret
    String hexNumberString = "0";
    return Long.toString(Long.parseLong(hexNumberString, 16));
  }

  /**
   * XORs each input char with the key char at i % keyLength, so the key repeats along the input:
   * with key "ab" and a three-char input, the key chars used are a, b, a. Because XOR undoes
   * itself, running the output through again with the same key restores the input.
   */
  public static String encryptDecrypt(String input, String key) {
    StringBuilder stringBuilder = new StringBuilder();
    int keyLength = key.length();
    int length = input.length();
    for (int i = 0; i < length; i++) {
      char c = (char) (input.charAt(i) ^ key.charAt(i % keyLength));
      stringBuilder.append(c);
    }
    return stringBuilder.toString();
  }

  /**
   * Joins four parts in order: the binary-derived number, the separator "d", the hex-derived
   * number, and the secret_end string resource reversed (a resource "xyz" contributes "zyx"). It
   * reads the resource through the static AppApplication.appContext, which must be set before this
   * runs.
   */
  public static String getCompleteSecretString() {
    StringBuilder completeSecretString = new StringBuilder();

    String decimalNumber = convertDecimalToString();
    String characters = convertHexToString();
    String stringValue = AppApplication.appContext.getString(R.string.secret_end);
    StringBuilder stringBuilder = new StringBuilder(stringValue);
    StringBuilder reversedString = stringBuilder.reverse();
    String reversedStringValue = reversedString.toString();

    if (decimalNumber != null) {
      completeSecretString.append(decimalNumber);
    }
    completeSecretString.append(SECRET_SEPARATOR);
    if (characters != null) {
      completeSecretString.append(characters);
    }
    if (reversedStringValue != null) {
      completeSecretString.append(reversedStringValue);
    }
    return completeSecretString.toString();
  }

  /**
   * The second encryptDecrypt call with the same key cancels the first, so the value returned
   * equals getCompleteSecretString().
   */
  public static String getSecret() {
    String completeSecretString = getCompleteSecretString();
    String key = "mysecretkey";
    String encryptedSecret = encryptDecrypt(completeSecretString, key);
    return encryptDecrypt(encryptedSecret, key);
  }

  /**
   * Deletes only when the path is non-empty and getValidPath maps it under external storage.
   * Invalid paths map to "", which fails the startsWith test. A null path, which doWork passes
   * when no log file was listed, is filtered by TextUtils.isEmpty.
   */
  public static void deleteLogFile(Context context, String pathNames) {
    ZLog.d(TAG,"deleteLogFile path = " + pathNames + " ,context=" + context);
    if (context != null && !TextUtils.isEmpty(pathNames)) {
      String pathName = getValidPath(pathNames);
      if (pathName.startsWith(EXTERNAL_STORAGE_PATH)) {
        File logFile = new File(pathNames);
        if (logFile.exists()) {
          ZLog.d(TAG,"deleteLogFile exist path = " + pathNames);
          logFile.delete();
        }
      }
    }
  }

  /**
   *Check Path
   */
  public static boolean isInvalidPath(String path) {
    // Any "../" segment rejects the path outright, even under an allowed root. Otherwise the path
    // is accepted only if it starts with the external storage path or with /sdcard.
    if (path.contains("../")) {
      ZLog.e(TAG,"getValidPath contains ../");
      return true;
    }
    return !path.startsWith(EXTERNAL_STORAGE_PATH) && !path.startsWith(SDCARD_PREFIX);
  }

  /**
   * get valid path
   */
  public static String getValidPath(String filePath) {
    // Invalid input yields "" rather than null, so callers can call string methods on the result.
    // A /sdcard path is rewritten onto the external storage root, for example "/sdcard/log.txt"
    // becomes that root followed by "/log.txt".
    if (isInvalidPath(filePath)) {
      return "";
    }
    String newPath = filePath;
    if(filePath.startsWith(SDCARD_PREFIX)){
      newPath = filePath.replace(SDCARD_PREFIX,EXTERNAL_STORAGE_PATH);
    }
    return newPath;
  }

  /**
   * Marks the record submitted together with its comma-joined object names and returns the
   * provider's updated-row count. It returns -1 without touching the provider when either argument
   * is empty.
   */
  public final int updateOssFilesRecord(Context context, String topicId, String records) {
    ZLog.d(TAG, "topicId:" + topicId + "ossFiles" + records);

    if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(records)) {
      ZLog.e(TAG, "updateFeedbackOssFiles: Empty topicId or ossFiles");
      return -1;
    }

    String[] topicIds = new String[1];
    topicIds[0] = topicId;

    String where = COLUMN_TOPIC_ID + " =? ";

    ContentValues values = new ContentValues();
    values.put(OSS_FILENAME, records);
    values.put(RECORD_STATUS, STATUS_SUBMITED);
    return context.getContentResolver().update(URI, values, where, topicIds);
  }

  /**
   * Returns the Base64 text of the HMAC-SHA1 digest, or null if the Mac cannot be created or
   * initialised; doWork then sends that null as the sign parameter.
   */
  public final String createSignature(Long timestamp) {
    // The signed text is "appid=<VALUE_APPUID>&timestamp=<ts><secret>", with the secret appended
    // straight after the timestamp. The secret is also the HMAC key.
    StringBuilder data = new StringBuilder("appid=");
    data.append(FeedBackConstants.VALUE_APPUID);
    mSecret = getSecret();
    data.append("&").append("timestamp=").append(timestamp).append(mSecret);
    String encryptedData = null;
    try {
      Mac mac = Mac.getInstance(HMAC_ALGORITHM);
      byte[] secretBytes = mSecret.getBytes(StandardCharsets.UTF_8);
      SecretKeySpec secretKeySpec = new SecretKeySpec(secretBytes, 0, mSecret.length(), HMAC_ALGORITHM);
      mac.init(secretKeySpec);
      byte[] encryptedBytes = mac.doFinal(data.toString().getBytes(StandardCharsets.UTF_8));
      encryptedData = Base64.getEncoder().encodeToString(encryptedBytes);
      return encryptedData;
    } catch (Exception e) {
      e.printStackTrace();
      ZLog.e(TAG, "createSignature error:" + e.getMessage());
      return encryptedData;
    }
  }

  /**
   * Returns submit_times from the first matching row. It returns 1 when the cursor is null or no
   * row matches, so a fresh record counts as its first attempt, and -1 for an empty topicId. The
   * finally block closes the cursor on every path.
   */
  public final int getRetryTimes(Context context, String topicId) {
    if (TextUtils.isEmpty(topicId)) {
      ZLog.e(TAG, "updateFeedbackOssFiles: Empty topicId or ossFiles");
      return -1;
    }

    String[] topicIds = new String[1];
    topicIds[0] = topicId;

    String where = COLUMN_TOPIC_ID + " =? ";

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(URI, new String[] {SUBMIT_TIMES}, where, topicIds, null);

      if (cursor != null) {
        int count = 1;
        if (cursor.moveToFirst()) {
          count = cursor.getInt(0);
        }
        return count;
      } else {
        ZLog.e(TAG, "error item count");
        return 1;
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Task that runs on a background thread: uploads the feedback files to OSS and
   * binds the uploaded file names to the feedback record.
   */
  @NonNull
  @Override
  public Result doWork() {
    ZLog.d(TAG, "FileUploadWork doWork: -----begin------");
    // Record writes below need the context's ContentResolver, so nothing can proceed without it.
    if (context == null) {
      ZLog.e(TAG, "mContext is null");
      return Result.failure();
    }

    String topicId = getInputData().getString("topicId");
    String jsonFilesData = getInputData().getString("filesJson");
    ZLog.d(TAG, "doWork: topicId=" + topicId + ",filesJson=" + jsonFilesData);

    if (TextUtils.isEmpty(topicId)) {
      ZLog.e(TAG, "topicId is null");
      return Result.failure();
    }

    // retrieve the number of retry times
    int retryTimes = getRetryTimes(context, topicId);
    ZLog.d(TAG, "retryTimes: " + retryTimes);

    // parse json to object
    List<FileNoUriStruct> fileStructList;
    Gson gson = new Gson();
    try {
      // A syntax error marks failure 4. A null filesJson makes Gson return null rather than throw,
      // which then fails as error 3 below.
      fileStructList = gson.fromJson(jsonFilesData, new TypeToken<List<FileNoUriStruct>>() {}.getType());
      ZLog.d(TAG, "fileStructs: " + fileStructList);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      ZLog.e(TAG, "files is null:" + e.getMessage());
      updateUploadFailure(context, topicId, 4);
      return Result.failure();
    }

    if (fileStructList == null || fileStructList.size() == 0) {
      ZLog.e(TAG, "No file or Log need to upload");
      updateUploadFailure(context, topicId, 3);
      return Result.failure();
    }

    ZLog.d(TAG, "doWork: fileStructs=" + fileStructList.size());

    // Set before any network call, so the record reads as submitting while the credential request
    // and uploads run.
    markSubmitting(context, topicId);

    // request for OSS credential
    HashMap<String, String> params = new HashMap<>();
    // The same millisecond timestamp is sent as a parameter and signed, so the server can check
    // the signature against that parameter.
    String timestamp = String.valueOf(System.currentTimeMillis());
    params.put("appUid", FeedBackConstants.VALUE_APPUID);
    params.put("timestamp", timestamp);
    String sign = createSignature(Long.parseLong(timestamp));
    ZLog.i(TAG, "sign=" + sign);
    params.put("sign", sign);
    params.put("moduleType", "smarthome");
    FeedbackResponse response;
    ZLog.d(TAG, "FileUploadWork getAliOssCredential start-------");
    try {
      // This call blocks the worker thread, which WorkManager allows in Worker.doWork. On an
      // exception, retryTimes 1 writes 2 and asks WorkManager to retry; a higher count records
      // error 5.
      response = FEEDBACK_LIB.getAliOssCredential(params);
      ZLog.d(TAG,"FEEDBACK_LIB.getAliOssCredential(params) response : " + response);
    } catch (Exception e) {
      ZLog.e(TAG, "FEEDBACK_LIB.getAliOssCredential Unexpected error:" + e.getMessage());
      if (retryTimes <= 1) {
        updateSubmitTimes(context, topicId, retryTimes + 1);
        return Result.retry();
      } else {
        updateUploadFailure(context, topicId, 5);
        return Result.failure();
      }
    }
    ZLog.d(TAG, "FileUploadWork getAliOssCredential end------");
    // A null success payload means the request failed, and the details are then read from
    // systemException.
    OssCredentialResponse result = (OssCredentialResponse) response.successPayload;

    ZLog.d(TAG, "getAliOssCredential result=" + result);
    if (null == result) {
      ZLog.d(TAG, "if come here ,then result = " + result);
      ZLog.i(TAG, response.systemException.getMessage());
      if (retryTimes <= 1) {
        updateSubmitTimes(context, topicId, retryTimes + 1);
        return Result.retry();
      } else {
        updateUploadFailure(context, topicId, 6);
        return Result.failure();
      }
    }
    ZLog.d(TAG,result.toString());
    // get Oss Credential
    OssCredentialResponse.OssCredential ossCredential = result.getData();
    ZLog.d(TAG,"ossCredential=" + ossCredential);
    // Unlike the two checks above, this check retries only when retryTimes is exactly 1; every
    // other count ends with error 7.
    if (0 != result.getCode() || null == ossCredential) {
      ZLog.e(TAG, "0 != result.getCode() || null == ossCredential" + result.toString());
      if (retryTimes == 1) {
        updateSubmitTimes(context, topicId, retryTimes + 1);
        return Result.retry();
      } else {
        updateUploadFailure(context, topicId, 7);
        return Result.failure();
      }
    }

    // initiates an access to the OSS service
    String accessKeyId = ossCredential.getAccessKeyId(); // STS TEMP KEY ID
    String accessKeySecret = ossCredential.getAccessKeySecret(); // STS TEMP KEY SECRET
    String securityToken = ossCredential.getToken();
    // Builds the client from the temporary STS id, secret and token returned by the server, so no
    // long-lived storage key is used on the device.
    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
    ClientConfiguration conf = new ClientConfiguration();
    // 15-second connect and socket timeouts, up to 5 parallel requests, and 2 automatic retries
    // inside the SDK before putObject throws.
    conf.setConnectionTimeout(15 * 1000);
    conf.setSocketTimeout(15 * 1000);
    conf.setMaxConcurrentRequest(5);
    conf.setMaxErrorRetry(2);
    OSS ossClient = new OSSClient(context, ossCredential.getEndPoint(), credentialProvider, conf);
    ZLog.d(TAG, "ossClient: " + ossClient);
    // upload file
    String uploadFileName;
    Uri fileUri;
    String bucketName;
    PutObjectRequest putObjectRequest;
    String logFilepath = null;
    List<String> uploadedOssFiles = new ArrayList<>();
    long totalSize = 0;
    // The sum of all declared file sizes is the denominator for overall progress across the whole
    // batch.
    for (int i = 0; i < fileStructList.size(); i++) {
      totalSize = totalSize + fileStructList.get(i).getFileSize();
      ZLog.d(TAG, "totalSize: " + totalSize);
    }
    long preSize = 0;
    Looper mainLooper = Looper.getMainLooper();
    // Bound to the main looper, so the progress provider writes run on the main thread rather than
    // inside the SDK's callback thread.
    workHandler = new WorkHandler(mainLooper,context);
    try {
      ZLog.d(TAG,"start upload file");
      ZLog.d(TAG,"The number need to upload is: " + fileStructList.size());
      for (int i = 0; i < fileStructList.size(); i++) {
        FileNoUriStruct fileNoUriStruct = fileStructList.get(i);
        ZLog.d(TAG, "fileNoUriStruct: " + fileNoUriStruct);
        if (fileNoUriStruct.isLog()) {
          logFilepath = fileNoUriStruct.getFilePath();
          ZLog.d(TAG, "doWork: logFilepath" + logFilepath);
        }
        String fileName = fileNoUriStruct.getFileName();
        String fileUriString = fileNoUriStruct.getUriStr();

        // preSize is the total size of all earlier files. For sizes 100, 200 and 300, the third
        // file gets preSize 300, and its progress is added to that offset.
        if (i != 0) {
          preSize = preSize + fileStructList.get(i - 1).getFileSize();
        }
        fileUri = Uri.parse(fileUriString);
        bucketName = ossCredential.getBucketName();
        // Each object key is the credential's object-name prefix, a slash, then the file name, so
        // every file lands under one server-chosen folder.
        uploadFileName = ossCredential.getObjName() + "/" + fileName;
        ZLog.d(TAG, "doWork: uploadFileName" + uploadFileName);
        ZLog.d(
                        TAG,
                        "params: "
                                + "BucketName :"
                                + bucketName
                                + "uploadFileName : "
                                + uploadFileName
                                + "fileUri : "
                                + fileUri
                                + "totalSize ： "
                                + totalSize
                                + "preSize : "
                                + preSize
                                + "topicId"
                                + topicId);

        // UploadRequest carries the batch total, the offset and the topic id, so the shared
        // progress callback can report whole-batch progress.
        putObjectRequest = new UploadRequest(bucketName, uploadFileName, fileUri, totalSize, preSize, topicId);
        ZLog.d(
                        TAG,
                        "doWork: putObjectRequest FilePath : "
                                + putObjectRequest.getUploadFilePath()
                                + "uploadUr :"
                                + putObjectRequest.getUploadUri()
                                + "UploadData :"
                                + putObjectRequest.getUploadData());
        putObjectRequest.setProgressCallback(
            new OSSProgressCallback<PutObjectRequest>() {
              @Override
              public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Converts per-file bytes into cumulative bytes for the batch and hands them to
                // WorkHandler in a Bundle message.
                if (request instanceof UploadRequest) {
                  UploadRequest uploadRequest = (UploadRequest) request;
                  long preSize = uploadRequest.getPreSize();
                  long tSize = preSize + currentSize;
                  Message message = Message.obtain();
                  Bundle bundle = new Bundle();
                  bundle.putLong(TOTALSIZE, uploadRequest.getTotalSize());
                  bundle.putLong(CURRENTSIZE, tSize);
                  bundle.putString(COLUMN_TOPIC_ID, uploadRequest.getTopicId());
                  message.setData(bundle);
                  getWorkHandler(FileUploadWorker.this).sendMessage(message);
                }
              }
            });
        // putObject runs synchronously. Only a 200 response adds the key to uploadedOssFiles; any
        // other status is skipped without ending the loop.
        PutObjectResult putResult = ossClient.putObject(putObjectRequest);
        if (putResult.getStatusCode() == HTTP_STATUS_OK) {
          ZLog.d(TAG, "Upload finish index=" + i);
          uploadedOssFiles.add(uploadFileName);
        }
      }
    } catch (ClientException | ServiceException e) {
      ZLog.d(TAG,"params: ---------------------------------------------------------------------------------------------------------------------");
      ZLog.e(TAG, "FileUploadWorker upload file error:" + e.getMessage());
      // One failed file abandons the whole batch. This retry path increments submit_times.
      uploadedOssFiles.clear();
      if (retryTimes == 1) {
        updateSubmitTimes(context, topicId, retryTimes + 1);
        return Result.retry();
      } else {
        updateUploadFailure(context, topicId, 8);
        return Result.failure();
      }
    }
    // update oss filename to server
    String[] fileNames = new String[uploadedOssFiles.size()];
    uploadedOssFiles.toArray(fileNames);
    FeedBackUpdateModel_Struct updateModel = new FeedBackUpdateModel_Struct();
    updateModel.setOssFileName(fileNames);
    updateModel.setId(new String[] {topicId});
    updateModel.setModuleType("smarthome");
    FeedbackResponse bindAttachmentsResponse;
    BaseResponse bindAttachmentsResult;
    try {
      bindAttachmentsResponse = FEEDBACK_LIB.updateFeedback(updateModel);
      bindAttachmentsResult = (BaseResponse) bindAttachmentsResponse.successPayload;
    } catch (Exception e) {
      e.printStackTrace();
      ZLog.e(TAG, "FileUploadWorker,FEEDBACK_LIB.updateFeedback error:" + e.getMessage());
      updateUploadFailure(context, topicId, 9);
      return Result.failure();
    }
    ZLog.i(TAG, "bindAttachmentsResult=" + bindAttachmentsResult);
    // A null payload records error 10, and a non-zero result code records error 11; neither case
    // retries.
    if (bindAttachmentsResult == null) {
      ZLog.i(TAG, bindAttachmentsResponse.systemException.getMessage());
      updateUploadFailure(context, topicId, 10);
      return Result.failure();
    }

    ZLog.i(TAG, bindAttachmentsResult.toString());
    if (bindAttachmentsResult.getCode() != 0) {
      updateUploadFailure(context, topicId, 11);
      return Result.failure();
    }
    ZLog.i(TAG, "updateFeedback success");
    // update status to database
    String ossfiles = String.join(",", fileNames);
    ZLog.i(TAG, "updateFeedback ossfiles=" + ossfiles);
    int row = updateOssFilesRecord(context, topicId, ossfiles);
    ZLog.i(TAG, "updateFeedback row=" + row);
    // The log file is removed only after the server has accepted the attachments.
    deleteLogFile(context, logFilepath);
    return Result.success();
  }

  /**
   * Ends the record as STATUS_FAILURE and stores the numeric step code as text in error_id; the
   * codes set in doWork run from 3 to 11.
   */
  public final void updateUploadFailure(Context context, String topicId, int errorId) {
    ZLog.i(TAG, "updateFilesUploadFailure: come here."
            + "topicId:" + topicId
            + "errorCode" + errorId);

    if (TextUtils.isEmpty(topicId)) {
      ZLog.e(TAG, "updateFeedbackOssFiles: Empty topicId or ossFiles");
      return;
    }

    String[] topicIds = new String[1];
    topicIds[0] = topicId;

    String where = COLUMN_TOPIC_ID + " =? ";

    ContentValues values = new ContentValues();
    values.put(RECORD_STATUS, STATUS_FAILURE);
    values.put(ERROR_ID, String.valueOf(errorId));
    context.getContentResolver().update(URI, values, where, topicIds);
  }

  /**
   * Sets only the status column; submit_times and the other columns are left as they are.
   */
  public final void markSubmitting(Context context, String topicId) {
    ZLog.d(TAG, "updateRecordStatusAsSubmitting: come here."
            + "topicId:" + topicId);

    if (TextUtils.isEmpty(topicId)) {
      ZLog.e(TAG, "updateFeedbackOssFiles: Empty topicId or ossFiles");
      return;
    }

    String[] topicIds = new String[1];
    topicIds[0] = topicId;

    String where = COLUMN_TOPIC_ID + " =? ";

    ContentValues values = new ContentValues();
    values.put(RECORD_STATUS, STATUS_SUBMITTING);
    context.getContentResolver().update(URI, values, where, topicIds);
  }

  /**
   * Stores the new attempt count and sets STATUS_RETRY, so the next run reads the incremented
   * count through getRetryTimes.
   */
  public final void updateSubmitTimes(Context context, String topicId, int times) {
    ZLog.i(TAG, "updateRecordSubmitTimes.topicId:" + topicId + "times:" + times);

    if (TextUtils.isEmpty(topicId)) {
      ZLog.e(TAG, "updateFeedbackOssFiles: Empty topicId or ossFiles");
      return;
    }

    String[] topicIds = new String[1];
    topicIds[0] = topicId;

    String where = COLUMN_TOPIC_ID + " =? ";

    ContentValues values = new ContentValues();
    values.put(SUBMIT_TIMES, times);
    values.put(RECORD_STATUS, STATUS_RETRY);
    context.getContentResolver().update(URI, values, where, topicIds);
  }

  @Override
  public void onStopped() {
    ZLog.d(TAG,"onStopped");
    super.onStopped();
  }


  /**
   * A PutObjectRequest that also carries the batch total, the byte offset of earlier files and the
   * topic id, which the progress callback reads back.
   */
  public class UploadRequest extends PutObjectRequest {
    public long totalSize;
    public long preSize;
    public String topicId;

    public UploadRequest(String bucketName, String objectKey, Uri uploadUri,
            long totalSize, long preSize, String topicId) {
      super(bucketName, objectKey, uploadUri);
      this.totalSize = totalSize;
      this.preSize = preSize;
      this.topicId = topicId;
    }

    public long getPreSize() {
      return preSize;
    }

    public String getTopicId() {
      return topicId;
    }

    public long getTotalSize() {
      return totalSize;
    }
  }

  /**
   * Turns byte counts into a percentage and writes it to data1. mProcess keeps the highest percent
   * written so far, so the provider is updated only when the percent rises and a smaller value is
   * never written.
   */
  public class WorkHandler extends Handler {
    private int mProcess;
    private Context context;

    public WorkHandler(Looper mLooper, Context context) {
      super(mLooper);
      this.context = context;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      Bundle bundle = msg.getData();
      long totalSize = bundle.getLong(TOTALSIZE);
      long currentSize = bundle.getLong(CURRENTSIZE);
      String topicId = bundle.getString(COLUMN_TOPIC_ID);
      // no progress can be computed without a known total size
      if (totalSize <= 0) {
        return;
      }
      // Multiplying before dividing keeps integer precision: 250 of 1000 bytes gives 25000 / 1000
      // = 25, whereas 250 / 1000 * 100 would give 0.
      long progress = (currentSize * 100) / totalSize;

      if (progress > mProcess) {
        mProcess = (int) progress;
        String where = COLUMN_TOPIC_ID + " =? ";
        String[] topicIds = new String[1];
        topicIds[0] = topicId;
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA1, mProcess);
        context.getContentResolver().update(URI, values, where, topicIds);
      }
    }
  }

  /**
   * Gives the anonymous progress callback access to the worker's current handler.
   */
  public static WorkHandler getWorkHandler(FileUploadWorker fileUploadWorker) {
    return fileUploadWorker.workHandler;
  }
}
