/*
 * Keeps the local feedback table, reached through a ContentResolver at
 * FeedBackDBContract.FeedBack.URI, in step with the feedback server for one account. Static
 * helpers insert, update, delete and read rows keyed by topic_id or account_id. putFeedbackValues
 * and parseFeedbackModel convert between FeedbackModel and table columns; parseFeedbackModel reads
 * by fixed positions that assume a cursor built with FEEDBACK_PROJECTION.
 * updateRecordsFromServerToLocalDb drives the sync: it queries the server for an account, replaces
 * that account's local rows through updateFeedBack when details come back, then calls
 * linkedAccountIdToServer. That method sends topics with no local account_id to the server and,
 * once the server reports success, writes the account onto them with linkedAccountIdToDB. No
 * instance state is kept; each method takes a Context or uses AppApplication.appContext.
 */
package com.talletia.slfeedback.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.FeedBackManager;
import com.talletia.slfeedback.IFeedBackResponseCallback;
import com.talletia.slfeedback.details.common.FeedBackConstants;
import com.talletia.slfeedback.utils.FeedBackUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedBackDataRepo {
    private static final String TAG = "FeedBackDataRepo";
    /**
     * Column order here fixes the FEEDBACK_DETAIL_* positions: topic_id is 1, content 2,
     * occurrence_time 3, status 4 and freq 5. queryByTopicId reads by these positions, so
     * reordering this array means changing those constants too.
     */
    public static final String[] FEEDBACK_DETAIL_PROJECTION = new String[]{"_id", "topic_id", "content", "occurrence_time", "status", "freq"};
    /**
     * queryAllTopicIdsWithNotLinkedAccountId reads topic_id at position 1 and account_id at
     * position 2 of this projection.
     */
    public static final String[] FEEDBACK_PROJECTION_ID = new String[]{"_id", "topic_id", "account_id"};
    /**
     * This array has 27 columns, and the INDEX_FEEDBACK_* constants give positions 0 to 19 in this
     * order. parseFeedbackModel is correct only for a cursor whose columns start in exactly this
     * order.
     */
    public static final String[] FEEDBACK_PROJECTION = new String[]{"_id", "account_name", "account_id", "topic_id", "type", "content", "media_path_1", "media_path_2", "media_path_3", "module", "sub_module", "freq", "occurrence_time", "ts", "phone_number", "logpath", "status", "error_id", "record_status", "submit_times", "data1", "oss_filename", "filename", "model", "os_ver", "sw_ver", "app_ver_name"};
    private static final int FEEDBACK_DETAIL_CONTENT = 2;
    private static final int FEEDBACK_DETAIL_FREQ = 5;
    private static final int FEEDBACK_DETAIL_INDEX_TOPIC_ID = 1;

    private static final int FEEDBACK_DETAIL_OCCURRENCE_TIME = 3;
    private static final int FEEDBACK_DETAIL_STATUS = 4;
    private static final int FEEDBACK_PROJECTION_INDEX_ACCOUNT_ID = 2;
    private static final int FEEDBACK_PROJECTION_INDEX_TOPIC_ID = 1;
    /**
     * Points at data1, the 21st entry of FEEDBACK_PROJECTION, which parseFeedbackModel stores as
     * the process value.
     */
    private static final int INDEX_COLUMN_PROCESS = 20;
    private static final int INDEX_FEEDBACK_ACCOUNT_ID = 2;
    private static final int INDEX_FEEDBACK_ACCOUNT_NAME = 1;
    private static final int INDEX_FEEDBACK_CONTENT = 5;
    private static final int INDEX_FEEDBACK_ERROR_ID = 17;
    private static final int INDEX_FEEDBACK_FEEDBACK_TYPE = 4;
    private static final int INDEX_FEEDBACK_FREQ = 11;
    private static final int INDEX_FEEDBACK_ID = 0;
    private static final int INDEX_FEEDBACK_LOGPATH = 15;
    private static final int INDEX_FEEDBACK_MEDIA_PATH_1 = 6;
    private static final int INDEX_FEEDBACK_MEDIA_PATH_2 = 7;
    private static final int INDEX_FEEDBACK_MEDIA_PATH_3 = 8;
    private static final int INDEX_FEEDBACK_MODULE = 9;
    private static final int INDEX_FEEDBACK_OCCURRENCE_TIME = 12;
    private static final int INDEX_FEEDBACK_PHONE_NUMBER = 14;
    private static final int INDEX_FEEDBACK_RECORD_STATUS = 18;
    private static final int INDEX_FEEDBACK_STATUS = 16;
    private static final int INDEX_FEEDBACK_SUBMIT_TIMES = 19;
    private static final int INDEX_FEEDBACK_SUBMODULE = 10;
    private static final int INDEX_FEEDBACK_TOPIC_ID = 3;
    private static final int INDEX_FEEDBACK_TS = 13;

    /**
     * Deletes every row whose account_id equals str and returns the ContentResolver's deleted-row
     * count. An empty or null id returns -1 without touching the table, so callers can tell a
     * rejected call from a delete of 0 rows. updateFeedBack uses this to clear an account before
     * reinserting it.
     */
    public static int deleteFeedbackByAccountId(String str, Context context) {
        if (TextUtils.isEmpty(str)) {
            ZLog.e(TAG, "deleteFeedbackByTopicId: topicId is null");
            return -1;
        }
        return context.getContentResolver().delete(FeedBackDBContract.FeedBack.URI, "account_id =?", new String[]{str});
    }

    /**
     * Same contract as deleteFeedbackByAccountId but matched on topic_id: -1 for null or empty
     * input, otherwise the number of rows removed.
     */
    public static int deleteFeedbackByTopicId( String str, Context context) {
        if (TextUtils.isEmpty(str)) {
            ZLog.e(TAG, "deleteFeedbackByTopicId: topicId is null");
            return -1;
        }
        return context.getContentResolver().delete(FeedBackDBContract.FeedBack.URI, "topic_id=?", new String[]{str});
    }

    /**
     * Runs one delete per id and adds up the counts, so an id matching several rows counts each of
     * them. For example, ids a and b, where a matches 2 rows and b none, return 2. A null or
     * zero-length array returns -1.
     */
    public static int deleteFeedbackByTopicIds(String[] strArr, Context context) {
        if (strArr == null || strArr.length == 0) {
            ZLog.e(TAG, "deleteFeedbackByTopicId: topicIds is null");
            return -1;
        }
        int i = 0;
        for (String str : strArr) {
            i += context.getContentResolver().delete(FeedBackDBContract.FeedBack.URI, "topic_id=?", new String[]{str});
        }
        return i;
    }

    /**
     * Reads by column name through getColumnIndexOrThrow, so it also covers is_checked and
     * file_size, which FEEDBACK_PROJECTION lacks; a provider missing any listed column makes it
     * throw IllegalArgumentException. Only the first matching row is used, and null comes back
     * when the cursor is null or empty.
     */
    public static FeedbackModel getFeedbackByTopicId( Context context, String str) {
        String[] strArr = {"account_id", "account_name", "type", "topic_id", "content", "media_path_1", "media_path_2", "media_path_3", "module", "sub_module", "phone_number", "status", "error_id", "occurrence_time", "ts", "record_status", "submit_times", "is_checked", "file_size", "freq"};
        String[] strArr2 = {str};
        FeedbackModel feedbackModel = null;
        Cursor query = context.getContentResolver().query(FeedBackDBContract.FeedBack.URI, strArr, "topic_id = ?", strArr2, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    feedbackModel = new FeedbackModel();
                    feedbackModel.setAccountId(query.getString(query.getColumnIndexOrThrow("account_id")));
                    feedbackModel.setAccountName(query.getString(query.getColumnIndexOrThrow("account_name")));
                    feedbackModel.setType(query.getInt(query.getColumnIndexOrThrow("type")));
                    feedbackModel.setTopicId(query.getString(query.getColumnIndexOrThrow("topic_id")));
                    feedbackModel.setContent(query.getString(query.getColumnIndexOrThrow("content")));
                    feedbackModel.setMediaPath1(query.getString(query.getColumnIndexOrThrow("media_path_1")));
                    feedbackModel.setMediaPath2(query.getString(query.getColumnIndexOrThrow("media_path_2")));
                    feedbackModel.setMediaPath3(query.getString(query.getColumnIndexOrThrow("media_path_3")));
                    feedbackModel.setModule(query.getString(query.getColumnIndexOrThrow("module")));
                    feedbackModel.setSubModule(query.getString(query.getColumnIndexOrThrow("sub_module")));
                    feedbackModel.setPhoneNumber(query.getString(query.getColumnIndexOrThrow("phone_number")));
                    feedbackModel.setStatus(query.getInt(query.getColumnIndexOrThrow("status")));
                    feedbackModel.setErrorId(query.getString(query.getColumnIndexOrThrow("error_id")));
                    feedbackModel.setOccurrenceTime(query.getString(query.getColumnIndexOrThrow("occurrence_time")));
                    feedbackModel.setTs(query.getLong(query.getColumnIndexOrThrow("ts")));
                    feedbackModel.setRecordStatus(query.getInt(query.getColumnIndexOrThrow("record_status")));
                    feedbackModel.setSubmit_times(query.getInt(query.getColumnIndexOrThrow("submit_times")));
                    // is_checked is stored as an integer; any positive value reads as checked.
                    feedbackModel.setChecked(query.getInt(query.getColumnIndexOrThrow("is_checked")) > 0);
                    feedbackModel.setFileSize(query.getLong(query.getColumnIndexOrThrow("file_size")));
                    feedbackModel.setFreq(query.getString(query.getColumnIndexOrThrow("freq")));
                }
            } finally {
                // Closing in finally releases the cursor even when a getColumnIndexOrThrow call
                // throws.
                query.close();
            }
        }
        return feedbackModel;
    }

    /**
     * Rejects a model with a null topic id by returning null. Provider exceptions are caught and
     * logged, so a failed insert also yields null instead of throwing; updateFeedBack counts only
     * non-null results.
     */
    public static Uri insertFeedback(FeedbackModel feedbackModel, Context context) {
        if (feedbackModel.getTopicId() == null) {
            ZLog.d(TAG, "InsertFeedback: Empty UserGuideFeedback");
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = contentResolver.insert(FeedBackDBContract.FeedBack.URI, putFeedbackValues(feedbackModel));
            if (uri != null) {
                ZLog.d(TAG, "Insert successful, URI: " + uri.toString());
            } else {
                Log.e(TAG, "Insert failed, URI is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred during insert", e);
        }
        return uri;
    }


    // 关联帐号 ，更新到本地数据库


    public static boolean linkedAccountIdToDB(Context context, List<String> topicIdsNotLinkedAccountIds, String mAccountId) {

        // A null or empty list counts as success, since there is nothing to link.
        if (topicIdsNotLinkedAccountIds == null || topicIdsNotLinkedAccountIds.size() == 0)
            return true;

        ZLog.d(TAG, "linkedAccountId need To linked ItemsCount=" + topicIdsNotLinkedAccountIds.size() + " ,accountId="+mAccountId);

        ContentResolver contentResolver = context.getContentResolver();
        int result = 0;
        // Each topic is updated separately with the same account_id, and the result is true only
        // when the summed count equals the list size. With 3 ids where one has no row, 2 != 3
        // gives false. A topic id matching two rows adds 2, which can offset a missing one.
        for (int i= 0; i< topicIdsNotLinkedAccountIds.size(); i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("account_id", mAccountId);
            String[] strArr = {topicIdsNotLinkedAccountIds.get(i)};
            result += contentResolver.update(FeedBackDBContract.FeedBack.URI, contentValues, "topic_id =? ", strArr);
        }

        ZLog.d(TAG, "linkedAccountId Success update itemCount=" + result);

        // 确保更新结果和 all ids 保持一致
        return result == topicIdsNotLinkedAccountIds.size();
    }


    /**
     * Runs from the server-query callbacks in updateRecordsFromServerToLocalDb. It collects local
     * topics that have a topic_id but no account_id and sends them to the server in one update for
     * mAccountId. Local rows change only inside onSuccess; on failure they keep an empty
     * account_id, so the next scan finds them again.
     */
    private  static void linkedAccountIdToServer(String mAccountId) {
        // 关联帐号 ，更新到 服务器

        List<String>  topicIdsNotLinkedAccountIds = queryAllTopicIdsWithNotLinkedAccountId(AppApplication.appContext);

        ZLog.d(TAG, "topicIdsNotLinkedAccountIds=" + topicIdsNotLinkedAccountIds.size());

        // Skips the server call when there is no account to link to or no unlinked topic.
        if (mAccountId != null && topicIdsNotLinkedAccountIds.size() != 0) {

            FeedBackUpdateModel_Struct updateModel_struct = new FeedBackUpdateModel_Struct();
            String[] ids = new String[topicIdsNotLinkedAccountIds.size()];
            topicIdsNotLinkedAccountIds.toArray(ids);
            updateModel_struct.setAppid(FeedBackConstants.VALUE_APPUID);
            updateModel_struct.setId(ids);
            updateModel_struct.setAccount(mAccountId);
            FeedBackManager.getInstance().updateFeedback(updateModel_struct, new IFeedBackResponseCallback() {
                @Override
                public void onFailure(int i, String s) {
                    ZLog.e(TAG, "linkedAccountIdToServer failure");
                }

                @Override
                public void onSuccess(Object o) {
                    // The callback captures the same list that was sent, so the local update
                    // covers exactly the ids included in the request.
                    linkedAccountIdToDB(AppApplication.appContext, topicIdsNotLinkedAccountIds, mAccountId);
                }
            });
        }

    }

    /**
     * Turns every row of the cursor into a FeedbackModel, reading by the fixed INDEX_FEEDBACK_*
     * positions of FEEDBACK_PROJECTION. It does not close the cursor, so the caller keeps
     * ownership. A null or empty cursor gives an empty list, never null.
     */
    public static List<FeedbackModel> parseFeedbackModel(Cursor cursor) {
        List<FeedbackModel> arrayList = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                FeedbackModel feedbackModel = new FeedbackModel();

                // Position 4 is the type column. For type 0 rows, logpath and freq are also read,
                // matching putFeedbackValues, which writes those two columns only for type 0;
                // other types leave them unset on the model.
                if (cursor.getInt(4) == 0) {
                    feedbackModel.setLogPath(cursor.getString(INDEX_FEEDBACK_LOGPATH));
                    feedbackModel.setFreq(cursor.getString(INDEX_FEEDBACK_FREQ));
                    feedbackModel.setOccurrenceTime(cursor.getString(INDEX_FEEDBACK_OCCURRENCE_TIME));
                    feedbackModel.setTs(cursor.getLong(INDEX_FEEDBACK_TS));
                    feedbackModel.setId(cursor.getString(INDEX_FEEDBACK_ID));
                    feedbackModel.setAccountName(cursor.getString(1));
                    feedbackModel.setAccountId(cursor.getString(2));
                    feedbackModel.setTopicId(cursor.getString(3));
                    feedbackModel.setType(cursor.getInt(INDEX_FEEDBACK_FEEDBACK_TYPE));
                    feedbackModel.setContent(cursor.getString(INDEX_FEEDBACK_CONTENT));
                    feedbackModel.setMediaPath1(cursor.getString(INDEX_FEEDBACK_MEDIA_PATH_1));
                    feedbackModel.setMediaPath2(cursor.getString(INDEX_FEEDBACK_MEDIA_PATH_2));
                    feedbackModel.setMediaPath3(cursor.getString(INDEX_FEEDBACK_MEDIA_PATH_3));
                    feedbackModel.setModule(cursor.getString(INDEX_FEEDBACK_MODULE));
                    feedbackModel.setSubModule(cursor.getString(INDEX_FEEDBACK_SUBMODULE));
                    feedbackModel.setPhoneNumber(cursor.getString(INDEX_FEEDBACK_PHONE_NUMBER));
                    feedbackModel.setStatus(cursor.getInt(INDEX_FEEDBACK_STATUS));
                    feedbackModel.setErrorId(cursor.getString(INDEX_FEEDBACK_ERROR_ID));
                    feedbackModel.setRecordStatus(cursor.getInt(INDEX_FEEDBACK_RECORD_STATUS));
                    feedbackModel.setSubmit_times(cursor.getInt(INDEX_FEEDBACK_SUBMIT_TIMES));
                    feedbackModel.setProcess(cursor.getInt(INDEX_COLUMN_PROCESS));
                } else {

                    feedbackModel.setId(cursor.getString(INDEX_FEEDBACK_ID));
                    feedbackModel.setAccountName(cursor.getString(1));
                    feedbackModel.setAccountId(cursor.getString(2));
                    feedbackModel.setTopicId(cursor.getString(3));
                    feedbackModel.setType(cursor.getInt(INDEX_FEEDBACK_FEEDBACK_TYPE));
                    feedbackModel.setContent(cursor.getString(INDEX_FEEDBACK_CONTENT));
                    feedbackModel.setMediaPath1(cursor.getString(INDEX_FEEDBACK_MEDIA_PATH_1));
                    feedbackModel.setMediaPath2(cursor.getString(INDEX_FEEDBACK_MEDIA_PATH_2));
                    feedbackModel.setMediaPath3(cursor.getString(INDEX_FEEDBACK_MEDIA_PATH_3));
                    feedbackModel.setModule(cursor.getString(INDEX_FEEDBACK_MODULE));
                    feedbackModel.setSubModule(cursor.getString(INDEX_FEEDBACK_SUBMODULE));
                    feedbackModel.setPhoneNumber(cursor.getString(INDEX_FEEDBACK_PHONE_NUMBER));
                    feedbackModel.setStatus(cursor.getInt(INDEX_FEEDBACK_STATUS));
                    feedbackModel.setErrorId(cursor.getString(INDEX_FEEDBACK_ERROR_ID));
                    feedbackModel.setOccurrenceTime(cursor.getString(INDEX_FEEDBACK_OCCURRENCE_TIME));
                    feedbackModel.setRecordStatus(cursor.getInt(INDEX_FEEDBACK_RECORD_STATUS));
                    feedbackModel.setSubmit_times(cursor.getInt(INDEX_FEEDBACK_SUBMIT_TIMES));
                    feedbackModel.setTs(cursor.getLong(INDEX_FEEDBACK_TS));
                    feedbackModel.setProcess(cursor.getInt(INDEX_COLUMN_PROCESS));
                }

                arrayList.add(feedbackModel);
            } while (cursor.moveToNext());
        }
        return arrayList;
    }

    /**
     * Builds the values for insertFeedback. freq and logpath are added only when the type is 0, so
     * other types insert without them. data1, oss_filename and the later FEEDBACK_PROJECTION
     * columns are not set here.
     */
    public static ContentValues putFeedbackValues( FeedbackModel feedbackModel) {
        ContentValues contentValues = new ContentValues();
        if (feedbackModel.getType() == 0) {
            contentValues.put("freq", feedbackModel.getFreq());
            contentValues.put("logpath", feedbackModel.getLogPath());
        }
        contentValues.put("account_id", feedbackModel.getAccountId());
        contentValues.put("account_name", feedbackModel.getAccountName());
        contentValues.put("type", Integer.valueOf(feedbackModel.getType()));
        contentValues.put("topic_id", feedbackModel.getTopicId());
        contentValues.put("content", feedbackModel.getContent());
        contentValues.put("media_path_1", feedbackModel.getMediaPath1());
        contentValues.put("media_path_2", feedbackModel.getMediaPath2());
        contentValues.put("media_path_3", feedbackModel.getMediaPath3());
        contentValues.put("module", feedbackModel.getModule());
        contentValues.put("sub_module", feedbackModel.getSubModule());
        contentValues.put("phone_number", feedbackModel.getPhoneNumber());
        contentValues.put("status", Integer.valueOf(feedbackModel.getStatus()));
        contentValues.put("error_id", feedbackModel.getErrorId());
        contentValues.put("occurrence_time", feedbackModel.getOccurrenceTime());
        contentValues.put("ts", Long.valueOf(feedbackModel.getTs()));
        contentValues.put("record_status", Integer.valueOf(feedbackModel.getRecordStatus()));
        contentValues.put("submit_times", Integer.valueOf(feedbackModel.getSubmit_times()));
        contentValues.put("is_checked", feedbackModel.isChecked());
        contentValues.put("file_size", Long.valueOf(feedbackModel.getFileSize()));
        return contentValues;
    }




    /**
     * Reads every row with no selection and filters in Java: a row qualifies when topic_id is
     * non-empty and account_id is null or empty. Returns an empty list, never null, when the
     * cursor is null or nothing qualifies.
     */
    public static List<String> queryAllTopicIdsWithNotLinkedAccountId(Context context) {
        List<String> topicIds = new ArrayList<String>();
        Cursor cursor = context.getContentResolver().query(FeedBackDBContract.FeedBack.URI, FEEDBACK_PROJECTION_ID, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String topicId = cursor.getString(1);
                String accountId = cursor.getString(2);
                if (!TextUtils.isEmpty(topicId) && TextUtils.isEmpty(accountId)){
                    ZLog.d(TAG, "enter ");
                    topicIds.add(topicId);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return topicIds;
    }

    /**
     * Returns a partial model holding only topic id, content, occurrence time, freq and status,
     * read by FEEDBACK_DETAIL_* positions; fields such as account id or media paths stay at their
     * defaults. Only the first matching row is used, and null comes back when nothing matches.
     */
    public static FeedbackModel queryByTopicId( Context context, String topicId) {
        Cursor cursor = context.getContentResolver().query(FeedBackDBContract.FeedBack.URI, FEEDBACK_DETAIL_PROJECTION, "topic_id =? ", new String[]{topicId}, null);
        FeedbackModel feedbackModel = null;
        if (cursor != null && cursor.moveToFirst()) {
            feedbackModel = new FeedbackModel();
            feedbackModel.setTopicId(cursor.getString(FEEDBACK_DETAIL_INDEX_TOPIC_ID));
            feedbackModel.setContent(cursor.getString(FEEDBACK_DETAIL_CONTENT));
            feedbackModel.setOccurrenceTime(cursor.getString(FEEDBACK_DETAIL_OCCURRENCE_TIME));
            feedbackModel.setFreq(cursor.getString(FEEDBACK_DETAIL_FREQ));
            feedbackModel.setStatus(cursor.getInt(FEEDBACK_DETAIL_STATUS));
        }
        if (cursor != null) {
            cursor.close();
        }
        return feedbackModel;
    }

    /**
     * Replaces the local rows of one account with the server's details: it first deletes by
     * account_id, then inserts one row per detail. Being static synchronized, calls of this method
     * hold the class lock and run one after another. Rows whose account_id is empty are not
     * matched by the delete. The returned count of successful inserts is compared with
     * details.size() by updateRecordsFromServerToLocalDb.
     */
    public static synchronized int updateFeedBack(Context context, String mAccountId, ArrayList<FeedBackDetail.Detail> details) {
        // 更新信息 到数据库
        int result = 0;

        // A null or empty mAccountId deletes nothing and returns -1.
        int deleteRow  = deleteFeedbackByAccountId(mAccountId, context);
        ZLog.d(TAG, "updateFeedBack delete first. delete total deleteRow=" + deleteRow);

        for (int i = 0; i < details.size(); i++) {
            FeedBackDetail.Detail detail = details.get(i);

            ZLog.d(TAG, "updateFeedBack detail=" + detail.getText() + " getRecordStatus =  " + detail.getRecordStatus());

            FeedbackModel feedbackModel = new FeedbackModel();
            feedbackModel.setContent(detail.getText());
            feedbackModel.setTopicId(detail.getId());
            feedbackModel.setStatus(detail.getStatus());
            feedbackModel.setAccountId(mAccountId);
            // A record status of 0 from the server is stored as 1
            feedbackModel.setRecordStatus(detail.getRecordStatus() == 0? 1:detail.getRecordStatus());
            feedbackModel.setOccurrenceTime(FeedBackUtils.formatDateWithSeconds(detail.getBugTime()));
            feedbackModel.setTs(detail.getTime());
            feedbackModel.setFreq(String.valueOf(detail.getFreq()));
            // FeedBackUtils.getCategory maps the server category to the integer type; only type 0
            // makes putFeedbackValues persist the freq set above.
            feedbackModel.setType(FeedBackUtils.getCategory(detail.getCategory()));

            // A null account or a detail without an id skips the insert and lowers the returned
            // count. For example, 5 details with one missing id return 4; a failed insertFeedback
            // lowers it the same way.
            if (feedbackModel.getAccountId()== null ||  feedbackModel.getTopicId()== null){
                ZLog.d(TAG, "updateFeedbackByAccountId: FAIL");
                continue;
            }

            Uri uri = insertFeedback(feedbackModel, context);

            ZLog.d(TAG, "insertFeedback: ---- uri = " + uri);

            if (uri != null)
                result++;
        }

        return result;
    }



    /**
     * Overwrites these fields on every row with topicId; null arguments are stored as NULL because
     * they are put explicitly. status becomes is_checked as 1 or 0. Returns true when at least one
     * row changed and false when no row has that topic id.
     */
    public static boolean updateFeedbackByTopicId(Context context, String topicId, String content, String mediaPath1, String mediaPath2, String mediaPath3, String phoneNumber, String ocurrenceTime, String freq, boolean status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", content);
        contentValues.put("media_path_1", mediaPath1);
        contentValues.put("media_path_2", mediaPath2);
        contentValues.put("media_path_3", mediaPath3);
        contentValues.put("phone_number", phoneNumber);
        contentValues.put("occurrence_time", ocurrenceTime);
        contentValues.put("freq", freq);
        contentValues.put("is_checked", status ? 1 : 0);
        return context.getContentResolver().update(FeedBackDBContract.FeedBack.URI, contentValues, "topic_id = ?", new String[]{topicId}) > 0;

    }


    /**
     * Stores files in oss_filename for the topic. Returns -1 when either argument is null or
     * empty, otherwise the update count.
     */
    public static int updateFeedbackOssFiles(Context context, String topicId, String files) {
        if (TextUtils.isEmpty(topicId) || TextUtils.isEmpty(files)) {
            ZLog.e(TAG, "updateFeedbackOssFiles: Empty topicId or ossFiles");
            return -1;
        }

        String[] strArr = {topicId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("oss_filename", files);
        return context.getContentResolver().update(FeedBackDBContract.FeedBack.URI, contentValues, "topic_id =? ", strArr);
    }

    /**
     * Only a null topicId is rejected with -1; an empty string is passed through to the update.
     * Otherwise returns the number of rows whose status changed.
     */
    public static int updateFeedbackStatusByTopicId( Context context, String topicId, int status) {
        if (topicId == null) {
            ZLog.d(TAG, "updateFeedbackByTopicId: Empty TopicId");
            return -1;
        }
        ZLog.d(TAG, "updateFeedbackByTopicId: topicId=" + topicId + " ,status=" + status);
        ContentResolver contentResolver = context.getContentResolver();
        String[] strArr = {topicId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", Integer.valueOf(status));
        return contentResolver.update(FeedBackDBContract.FeedBack.URI, contentValues, "topic_id =? ", strArr);
    }


    /**
     * Starts the asynchronous sync for one account; it returns at once and the work runs in the
     * callbacks. A null account returns without any request.
     */
    public static void updateRecordsFromServerToLocalDb(final String accountId) {

        if (accountId == null) return;

        FeedBackQuery_Struct feedBackQuery_struct = new FeedBackQuery_Struct();
        feedBackQuery_struct.setAppid(FeedBackConstants.VALUE_APPUID);
        feedBackQuery_struct.setAccount(accountId); // 获取 该帐号 所有的 记录

        FeedBackManager.getInstance().queryFeedbacks(feedBackQuery_struct, new IFeedBackResponseCallback() {
            @Override
            public void onFailure(int i, String s) {
                // Even when the server query fails, unlinked local topics are still offered to the
                // server for this account.
                linkedAccountIdToServer(accountId);
            }

            @Override
            public void onSuccess(Object o) {

                // The success payload is cast to FeedBackDetailResponse, so queryFeedbacks must
                // deliver that type here.
                ArrayList<FeedBackDetail.Detail> details = ((FeedBackDetailResponse) o).getData().getDetails();

                // An empty account id stops here, before any database change or linking.
                if (TextUtils.isEmpty(accountId))
                    return;

                // A null or empty detail list leaves the local table as is rather than deleting
                // the account's rows.
                if (details != null && details.size() != 0) {
                    // 将 query 到的信息插入数据库
                    int indexInsert = updateFeedBack(AppApplication.appContext, accountId, details);

                    if (details.size() == indexInsert) {
                        ZLog.d(TAG, "updateRecordsFromServerToLocalDb onSuccess---------------");
                    } else {
                        ZLog.e(TAG, "updateRecordsFromServerToLocalDb FAIL !!!!!!!");
                    }
                }

                // Linking runs after the replace. Rows with an empty account_id are not matched by
                // updateFeedBack's delete, so they survive it and are then collected by
                // linkedAccountIdToServer.
                linkedAccountIdToServer(accountId);
            }
        });
    }

}
