/*
 * Fetches the user's event and system messages from the cloud, merges the two device-message
 * sources, filters them and hands the result to one registered MessageInfoCallback. A fetch method
 * resets the per-source loaded flags and stored JSON, fires the HTTP requests with this object as
 * listener, and onSuccess/onError route each response by its request tag. Only when both sources
 * are marked loaded are the stored JSON strings parsed together, by onMessageOk for summary
 * endpoints or onLatestDeviceMessageOk for latest endpoints. Each parsed device-message body is
 * also saved to preferences so that a failed first round can be served from that copy. The
 * instance is a process-wide singleton, so the flags, strings and callback are shared by every
 * caller.
 */
package com.talletia.common.backend.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.BaseDataSyncModule;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.zte.homecare.entity.emc.EMAction;
import lib.zte.homecare.entity.emc.EMCate;
import lib.zte.homecare.entity.emc.EventListMessages;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.entity.emc.SystemMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as a sync module that refetches when syncData approves and as the ResponseListener for
 * every request it sends, so all responses arrive in onSuccess/onError.
 */
public class MessageInfoRepository
        extends BaseDataSyncModule
        implements ResponseListener {

    /**
     * onMessageListGot gets isLocal true only when the list was rebuilt from cached preferences
     * after a failed first load, and every call made here passes reason 0.
     */
    public interface MessageInfoCallback {
        void onMessageListGot(List<EventMessage> msgList, boolean eof, boolean isLocal, int reason);
        /**
         * As called here, eof is true only when the first system message's ctime is later than the
         * stored get_system_message_time, and false for an empty list.
         */
        void onSystemMessageListGot(List<SystemMessage> systemMessageList, boolean eof);
    }

    private final static String TAG = "MessageInfoRepository";

    private static volatile MessageInfoRepository instance;
    /**
     * JSON of the "result" object from the SHCP1-side response (legacy summary or v3 latest); null
     * until that response is parsed, or loaded from the "push_message" preference on first-load
     * failure.
     */
    private String MSG_SHCP1;
    /**
     * Same as MSG_SHCP1 for the SCP2 side, cached under "push_message_scp2".
     */
    private String MSG_SCP2;
    private MessageInfoCallback callback;
    // set once the SHCP1 / SCP2 request has finished, successfully or not
    private boolean shcp1Loaded;
    /**
     * Preset to true when no SCP2 request is sent, so the round then completes on the SHCP1
     * response alone.
     */
    private boolean scp2Loaded;
    /**
     * Cleared once the first round completes with both flags set, by success or error; only while
     * it is still true does an error fall back to the cache. Example: SHCP1 succeeds, then SCP2
     * fails last, so the cache is used; if SCP2 fails first and SHCP1 succeeds last, the success
     * path clears this flag and no fallback happens.
     */
    private boolean firstGetMessage = true;
    /**
     * IDs of the SCP2 messages from the latest merge, rebuilt on each merge and handed to the
     * message request through setScpMsgId.
     */
    private volatile HashSet<String> msgIdSet = new HashSet<>();

    private MessageInfoRepository() {
    }

    /**
     * Double-checked locking on the class; the volatile field keeps another thread from seeing a
     * half-built instance.
     */
    public static MessageInfoRepository getInstance() {
        if (instance == null) {
            synchronized (MessageInfoRepository.class) {
                if (instance == null) {
                    instance = new MessageInfoRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean syncData(boolean forceSync) {
        // Refetches only when the base module approves, reusing the last callback given to a fetch
        // method; with a null callback responses are still cached but nobody is notified.
        boolean result = super.syncData(forceSync);
        if (result) {
            getMessageData(callback);
        }
        return result;
    }

    @Override
    public String getName() {
        return TAG;
    }

    public void getMessageData(MessageInfoCallback callback) {
        ZLog.d(TAG, "getMessageData");
        // The new home system uses the latest endpoints instead; that method stores the callback
        // itself, so returning before the assignment below is enough.
        if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
            getMessageDataNew(callback);
            return;
        }
        this.callback = callback;

        try {

            // Reset before sending so the both-loaded check fires only on this round's responses
            // and stale JSON from an earlier round is not merged.
            shcp1Loaded = false;
            scp2Loaded = false;
            MSG_SHCP1 = null;
            MSG_SCP2 = null;

            HttpAdapterManger.getMessageRequest().listEmcSummary(0, "", new ZResponse("/api/v3/emc/list-emc-summary", 1, false, this));

            if (AppMainBackend.getInstance().isSupportHome()) {
                HttpAdapterManger.getMessageRequest().listEmcSummarySCP2(0, "", new ZResponse("/api/v3/emc/list-emc-summary-scp2", 1, false, this));
            } else {
                // No SCP2 request goes out, so that side is marked done now or the completion
                // check could never pass.
                scp2Loaded = true;
            }

            if (AppMainBackend.getInstance().isSupportHome()) {
                // The system-message page is requested independently; its response takes the
                // list-emc-page branch and never touches the loaded flags.
                HttpAdapterManger.getMessageRequest().getPageSystemMessage(System.currentTimeMillis(), 1, 30, new ZResponse("/api/v3/emc/list-emc-page", false, this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getMessageDataNew(MessageInfoCallback callback) {
        ZLog.d(TAG, "getMessageData");
        this.callback = callback;

        try {

            shcp1Loaded = false;
            scp2Loaded = false;
            MSG_SHCP1 = null;
            MSG_SCP2 = null;

            if (AppMainBackend.getInstance().isSupportHome()) {
                // In China both latest endpoints are queried; elsewhere only the scpv2 one, so
                // shcp1Loaded is marked done up front and onLatestMsgOk waits on scp2Loaded alone.
                if (AppMainBackend.getInstance().isChina()) {
                    HttpAdapterManger.getMessageRequest().listEmcLatest(true, new ZResponse(
                            "/api/v3/emc/list_emc_latest", 1, false, this));
                    HttpAdapterManger.getMessageRequest().listEmcLatest(true, new ZResponse(
                            "/api/scpv2/device_mgt/emc/list_emc_latest", 1, false, this));
                } else {
                    shcp1Loaded = true;
                    HttpAdapterManger.getMessageRequest().listEmcLatest(false, new ZResponse(
                            "/api/scpv2/device_mgt/emc/list_emc_latest", 1, false, this));
                }
            } else {
                // Without home support the legacy summary endpoint is used, so this response is
                // merged by onMessageOk rather than onLatestDeviceMessageOk.
                HttpAdapterManger.getMessageRequest().listEmcSummary(0, "", new ZResponse(
                        "/api/v3/emc/list-emc-summary", 1, false, this));
                scp2Loaded = true;
            }

            if (AppMainBackend.getInstance().isSupportHome()) {
                HttpAdapterManger.getMessageRequest()
                    .getPageSystemMessage(System.currentTimeMillis(), 1, 30,
                        new ZResponse("/api/v3/emc/list-emc-page", false, this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches only the system-message page, but it replaces the stored callback, so later
     * device-message results also go to this callback.
     */
    public void getSystemMessageData(MessageInfoCallback callback) {
        this.callback = callback;
        HttpAdapterManger.getMessageRequest()
            .getPageSystemMessage(System.currentTimeMillis(), 1, 30,
                new ZResponse("/api/v3/emc/list-emc-page", false, this));

    }

    @Override
    public void onSuccess(String zResponseTag, Object result) {
        // Responses are told apart only by tag, so these literals must match the tags passed to
        // ZResponse in the fetch methods.
        if ("/api/v3/emc/list-emc-summary".equals(zResponseTag) || "/api/v3/emc/list-emc-summary-scp2".equals(zResponseTag)) {
            if ("/api/v3/emc/list-emc-summary".equals(zResponseTag)) {
                // The flag is set before parsing, so a body without a "result" object still counts
                // as finished: if it arrived last no merge runs this round, otherwise the merge
                // skips its null string.
                shcp1Loaded = true;
            } else {
                scp2Loaded = true;
            }
            if (shcp1Loaded && scp2Loaded) {
                // Completion is reported to the sync base before parsing, so it is reported even
                // if the merge below throws.
                onSuccess();
            }

            try {
                String resp = ((JSONObject) result)
                    .getJSONObject("result")
                    .toString();
                if (firstGetMessage && shcp1Loaded && scp2Loaded) {
                    firstGetMessage = false;
                }

                if ("/api/v3/emc/list-emc-summary".equals(zResponseTag)) {
                    MSG_SHCP1 = resp;
                    // Saved in the background so onError can rebuild the list from this copy when
                    // a first round fails.
                    PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "push_message", resp);
                } else {
                    MSG_SCP2 = resp;
                    PreferenceUtils.setStringPreferenceBg(AppApplication.appContext, "push_message_scp2", resp);
                }

                if (shcp1Loaded && scp2Loaded) {
                    // resp is only logged by onMessageOk; the merge reads MSG_SHCP1 and MSG_SCP2,
                    // which is why it must run after the field assignment above.
                    onMessageOk(resp, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("/api/v3/emc/list_emc_latest".equals(zResponseTag)
            || "/api/scpv2/device_mgt/emc/list_emc_latest".equals(zResponseTag)) {
            // Latest-endpoint responses go through the same flag and cache steps in onLatestMsgOk
            // but merge through onLatestDeviceMessageOk.
            onLatestMsgOk(zResponseTag, result);
        } else if("/api/v3/emc/list-emc-page".equals(zResponseTag)) {
            try {
                JSONArray messages = ((JSONObject) result).getJSONObject("result")
                    .getJSONArray("messages");
                Gson gson = new GsonBuilder().create();
                List<SystemMessage> systemMessageList = gson.fromJson(messages.toString(),
                    new TypeToken<List<SystemMessage>>() {
                    }.getType());
                boolean eof = false;
                // Only the first entry's ctime is compared. Example: stored time 1000 and ctime
                // 1200 give eof true; stored 1500 gives false; a null or empty list keeps eof
                // false.
                if(systemMessageList != null && systemMessageList.size() != 0){
                    SystemMessage systemMessage = systemMessageList.get(0);
                    long saveTime = PreferenceUtils.getLongPreference(
                        AppApplication.appContext, "get_system_message_time", 0L);
                    ZLog.d(TAG, "onSuccess GetPageMessage saveTime =" + saveTime
                        + " , newTime=" + systemMessage.getCtime());
                    if (saveTime >= systemMessage.getCtime()) {
                        eof = false;
                    }else{
                        eof = true;
                    }
                }
                if (callback != null) {
                    callback.onSystemMessageListGot(systemMessageList, eof);
                }
            } catch (JSONException e) {
                // A malformed page body is rethrown unchecked instead of being reported through
                // the callback.
                throw new RuntimeException(e);
            }
        }
    }

    private void onLatestMsgOk(String zResponseTag, Object result) {
        ZLog.d(TAG, "onLatestMsgOk");
        // The v3 latest tag counts as the SHCP1 side and the other latest tag as SCP2, mirroring
        // the summary branch.
        if("/api/v3/emc/list_emc_latest".equals(zResponseTag)) {
            shcp1Loaded = true;
        } else {
            scp2Loaded = true;
        }
        if(shcp1Loaded && scp2Loaded) {
            onSuccess();
        }
        try {
            String resp = ((JSONObject)result).getJSONObject("result").toString();
            if(firstGetMessage && shcp1Loaded && scp2Loaded) {
                firstGetMessage = false;
            }

            if("/api/v3/emc/list_emc_latest".equals(zResponseTag)) {
                MSG_SHCP1 = resp;
                PreferenceUtils.setStringPreferenceBg(AppApplication.appContext,"push_message",MSG_SHCP1);
            } else {
                MSG_SCP2 = resp;
                PreferenceUtils.setStringPreferenceBg(AppApplication.appContext,"push_message_scp2",MSG_SCP2);
            }

            // In China the merge waits for both sides; elsewhere shcp1Loaded was preset, so each
            // SCP2 response merges at once. The two conditions exclude each other, so at most one
            // merge runs per response.
            if(AppMainBackend.getInstance().isChina() && shcp1Loaded && scp2Loaded) {
                onLatestDeviceMessageOk(resp, true);
            }
            if(!AppMainBackend.getInstance().isChina() && scp2Loaded){
                onLatestDeviceMessageOk(resp, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String s, int code, String errorMsg) {

        // Only device-message requests are handled; a failed system-message page request is
        // ignored here.
        if ("/api/v3/emc/list-emc-summary".equals(s) || "/api/v3/emc/list-emc-summary-scp2".equals(s)
            || "/api/v3/emc/list_emc_latest".equals(s)
            || "/api/scpv2/device_mgt/emc/list_emc_latest".equals(s)
            ) {
            // The failing side is marked done so the round can still complete.
            if ("/api/v3/emc/list-emc-summary".equals(s) || "/api/v3/emc/list_emc_latest".equals(s)) {
                shcp1Loaded = true;
            } else {
                scp2Loaded = true;
            }
            if (shcp1Loaded && scp2Loaded) {
                // onFail is reported only when this error is the last outstanding response; an
                // error followed by a success reports onSuccess instead.
                onFail();
            }
            if (firstGetMessage && shcp1Loaded && scp2Loaded) {
                firstGetMessage = false;
                // first load failed: fall back to the cached messages
                MSG_SHCP1 = PreferenceUtils.getStringPreference(AppApplication.appContext, "push_message", null);
                MSG_SCP2 = PreferenceUtils.getStringPreference(AppApplication.appContext, "push_message_scp2", null);
                // The failing tag selects the merge for that endpoint family; cloud false makes
                // the callback report isLocal true and enables the -4 path. Both merges read the
                // two fields directly and use resp only for logging.
                if ("/api/v3/emc/list-emc-summary".equals(s) || "/api/v3/emc/list-emc-summary-scp2".equals(s)) {
                    onMessageOk(MSG_SCP2, false);
                } else {
                    onLatestDeviceMessageOk(MSG_SCP2, false);
                }
            } else {
                // Any other error, including one while the other request is still pending, is only
                // logged through onMessageError.
                onMessageError(true, code);
            }
        }
    }

    /**
     * Merge for the latest endpoints: unlike onMessageOk it applies no category or action
     * whitelist and sorts the result by ctime, newest first.
     */
    private void onLatestDeviceMessageOk(String resp, boolean cloud) {
        ZLog.d(TAG, "onLatestDeviceMessageOk:"+resp);

        try {

            List<EventMessage> temp = new ArrayList<>();
            List<EventMessage> temp1 = new ArrayList<>();
            List<EventMessage> temp2 = new ArrayList<>();
            // A string of two characters or fewer, such as an empty object, is treated as holding
            // no messages.
            if(!TextUtils.isEmpty(MSG_SHCP1) && MSG_SHCP1.length() > 2) {
                temp1.addAll(new Gson().fromJson(MSG_SHCP1, EventListMessages.class).getMessages());
                ZLog.d(TAG, "onLatestDeviceMessageOk: temp1: " + temp1.size());
            }

            // Rebuilt from this merge's SCP2 messages only.
            msgIdSet.clear();
            if(!TextUtils.isEmpty(MSG_SCP2) && MSG_SCP2.length() > 2) {
                List<EventMessage> scp2Messages = new Gson().fromJson(MSG_SCP2, EventListMessages.class).getMessages();
                if (scp2Messages != null && !scp2Messages.isEmpty()) {
                    for (EventMessage eventMessage : scp2Messages) {
                        msgIdSet.add(eventMessage.getId());
                        // Marks each SCP2 message as an SCP device message before the two lists
                        // are joined.
                        eventMessage.setSCPDeviceMsg(true);
                    }
                    temp2.addAll(scp2Messages);
                }
                ZLog.d(TAG, "onLatestDeviceMessageOk: MSG_SCP2: " + temp2.size());
            }

            // Runs before joining, so FMC router messages survive only in their SCP2 copy.
            this.filterFMCSHCPMsg(temp1, temp2);

            temp.addAll(temp1);
            temp.addAll(temp2);

            // An empty merge yields an empty list with eof false; with no callback set, the
            // else-if below logs -4 instead for a cached merge.
            if(temp.isEmpty() && callback != null) {
                callback.onMessageListGot(new ArrayList<>(), false, !cloud, 0);
                return;
            }

            if(!temp.isEmpty()) {
                ZLog.d(TAG, "onLatestDeviceMessageOk temp:" + temp.size());
                List<EventMessage> records = new ArrayList<>();

                boolean eof = false;


                for (EventMessage message : temp) {

                    ZLog.d(TAG, "onLatestDeviceMessageOk cate:" + message.getCate() + "--time:" + message.getAtime());

                    // Category 80 messages are always dropped.
                    if (message.getCate() == 80) {
                        ZLog.d(TAG, "onLatestDeviceMessageOk continue HOME");
                        continue;
                    }

                    // Every kept message must have an oid param that the bound-device lookup
                    // resolves to a device.
                    String oid = (String) message.getParams().get("oid");

                    // only keep messages of devices bound to the current user
                    if (AppMainBackend.getInstance().getBondDeviceByOid(true, oid) != null) {
                        records.add(message);
                    }else {
                        ZLog.d(TAG, "onLatestDeviceMessageOk continue4");
                        continue;

                    }

                    // eof becomes true if any kept message has atime 0; dropped messages never set
                    // it.
                    if (message.getAtime() == 0 && !eof) {
                        eof = true;
                    }
                }

                // Passed on only when the merged list was non-empty; an empty merge clears the set
                // but returns before reaching here.
                HttpAdapterManger.getMessageRequest().setScpMsgId(msgIdSet);

                ZLog.d(TAG, "onLatestDeviceMessageOk final:" + records.size());

                // Descending ctime: a message at 2000 sorts before one at 1500.
                Collections.sort(records, new Comparator<EventMessage>() {
                    @Override
                    public int compare(EventMessage o1, EventMessage o2) {
                        return Long.compare(o2.getCtime(), o1.getCtime());
                    }
                });

                if (callback != null) {
                    callback.onMessageListGot(records, eof, !cloud, 0);
                }
            } else if(!cloud) {
                onMessageError(cloud, -4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only cached-data merges report -4; a cloud merge that throws just prints its stack
            // trace.
            if(!cloud) {
                onMessageError(cloud, -4);
            }
        }

    }

    /**
     * Removes from d1 the messages of FMC routers that also report through SCP2 (d2).
     */
    private void filterFMCSHCPMsg(List<EventMessage> d1, List<EventMessage> d2) {
        // Collects oids of SCP2 messages whose device resolves from the full device list and whose
        // access protocol passes isFMRouter1.
        Set<String> FMCInScp = new HashSet<>();

        for (EventMessage em : d2) {
            CompoundDeviceInfo cdi = AppMainBackend.getInstance()
                    .getDeviceInfoFromListAll(em.getOid());
            if (cdi != null && AccessProtocolTypes
                    .isFMRouter1(cdi.basicDeviceInfo.getDeviceAccessProtocol())) {
                FMCInScp.add(em.getOid());
            }
        }
        ZLog.d(TAG, "filterFMCSHCPMsg FMCInScp:" + FMCInScp);

        // Matches are gathered first and removed afterwards, since removing from d1 while
        // iterating it would throw ConcurrentModificationException. Example: d2 has an FM router
        // message for oid A and d1 has messages for A and B, so only B's remain.
        List<EventMessage> toRemove = new ArrayList<>();
        for (EventMessage em : d1) {
            if (FMCInScp.contains(em.getOid())) {
                toRemove.add(em);
            }
        }
        ZLog.d(TAG, "filterFMCSHCPMsg toRemove:" + toRemove);
        for (EventMessage msg : toRemove) {
            d1.remove(msg);
        }
        ZLog.d(TAG, "filterFMCSHCPMsg temp1:" + d1);
    }

    /**
     * Merge for the summary endpoints: each message passes a category/action whitelist and device
     * checks, and the kept list is passed on in merged order without sorting.
     */
    private void onMessageOk(String resp, boolean cloud) {
        ZLog.d(TAG, "onCloudMessageOk:" + resp);
        try {

            List<EventMessage> temp = new ArrayList<>();
            List<EventMessage> temp1 = new ArrayList<>();
            List<EventMessage> temp2 = new ArrayList<>();
            if (!TextUtils.isEmpty(MSG_SHCP1) && MSG_SHCP1.length() > 2) {
                temp1.addAll(new Gson().fromJson(MSG_SHCP1, EventListMessages.class).getMessages());
                ZLog.d(TAG, "onMessageOk: MSG_SHCP1: " + MSG_SHCP1);
            }

            msgIdSet.clear();
            if (!TextUtils.isEmpty(MSG_SCP2) && MSG_SCP2.length() > 2) {
                List<EventMessage> scp2Messages = new Gson().fromJson(MSG_SCP2, EventListMessages.class).getMessages();
                if (scp2Messages != null && !scp2Messages.isEmpty()) {
                    for (EventMessage eventMessage : scp2Messages) {
                        msgIdSet.add(eventMessage.getId());
                        eventMessage.setSCPDeviceMsg(true);
                    }
                    temp2.addAll(scp2Messages);
                }
                ZLog.d(TAG, "onMessageOk: MSG_SCP2: " + MSG_SCP2);
            }

            temp.addAll(temp1);
            temp.addAll(temp2);
            if (temp.isEmpty() && callback != null) {
                callback.onMessageListGot(new ArrayList<>(), false, !cloud, 0);
                return;
            }

            if(!temp.isEmpty()) {
                ZLog.d(TAG, "onCloudMessageOk temp:" + temp.size());
                List<EventMessage> records = new ArrayList<>();

                boolean eof = false;


                for (EventMessage message : temp) {
                    // Drops any message whose cate or action value Utils.hasSameDataInClassField
                    // does not find among the EMCate or EMAction class fields.
                    if (!Utils.hasSameDataInClassField(EMCate.class, message.getCate())
                            || !Utils.hasSameDataInClassField(EMAction.class, message.getAction())) {
                        ZLog.d(TAG, "onCloudMessageOk continue1");
                        continue;
                    }
                    ZLog.d(TAG, "onCloudMessageOk cate:" + message.getCate() + "--time:" + message.getAtime());
                    // Messages with no oid, or with action 9020, skip all device checks below,
                    // though category 80 is still dropped.
                    boolean notDeviceSpecific = !message.getParams().containsKey("oid") || (message.getAction() == 9020);

                    if (message.getCate() == 80) {
                        ZLog.d(TAG, "onCloudMessageOk continue HOME");
                        continue;
                    }

                    if (!notDeviceSpecific) {
                        String oid = (String) message.getParams().get("oid");
                        // Category 40 keeps only actions 4025 and 4026. Example: cate 40 action
                        // 4025 for a bound device is kept; action 4001 is dropped.
                        if (message.getCate() == 40
                                && (message.getAction() != 4025 && message.getAction() != 4026)) {
                            ZLog.d(TAG, "onCloudMessageOk continue2");
                            continue;
                        }
                        // Categories 50 and 60 need an ext param of at least 20 characters; a
                        // missing ext counts as empty and the message is dropped.
                        if (message.getCate() == 50 || message.getCate() == 60) {
                            String ext = "";
                            if (message.getParams().containsKey("ext")) {
                                ext = (String) message.getParams().get("ext");
                            }
                            if (ext.length() < 20) {
                                ZLog.d(TAG, "onCloudMessageOk continue3");
                                continue;
                            }
                        }

                        // Finally the oid must resolve to a bound device.
                        if (AppMainBackend.getInstance().getBondDeviceByOid(true, oid) == null) {
                            ZLog.d(TAG, "onCloudMessageOk continue4");
                            continue;
                        }
                    }

                    records.add(message);

                    if (message.getAtime() == 0 && !eof) {
                        eof = true;
                    }
                }

                // As in the latest merge, the SCP2 ID set is handed over only when something was
                // merged.
                HttpAdapterManger.getMessageRequest().setScpMsgId(msgIdSet);
                if (callback != null) {
                    callback.onMessageListGot(records, eof, !cloud, 0);
                }
            } else if(!cloud) {
                onMessageError(cloud, -4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(!cloud) {
                onMessageError(cloud, -4);
            }
        }
    }

    /**
     * Only logs; no callback is invoked on errors.
     */
    private void onMessageError(boolean cloud, int code) {
        ZLog.d(TAG, "onMessageError cloud:" + cloud + "--code:" + code);
    }

}
