/*
 * Keeps one WebSocket push channel open and tracks which (oid, eventCode) pairs are registered on
 * it. Callers add or remove pairs through changeRegEvent. If no socket is open, the pairs go into
 * the connect URL. If one is opening, they queue in waitForConnects. Once it is open, they are
 * sent in an HTTP change-reg-event request. The listener callbacks drive onConnected: on success
 * it moves the URL pairs into curRegisteredEvents and sends the queued ones, and on failure it
 * records the "90008000" pairs in failConnectEvents so the next foreground reconnect retries them.
 * App background and foreground changes and activity resumes close, reopen or prune the channel.
 */
package com.talletia.common.backend.scpLConnect;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.talletia.app.base.ui.BaseApp;

import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.push.PushSetting;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.znative.ZTELib;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ScpLongConManager {
    /**
     * These are the changeType values passed through to the server; isAddType treats only "1" as
     * an add, and any other value takes the removal paths.
     */
    public static final String CHANGE_ADD = "1";
    public static final String CHANGE_REMOVE = "0"; // false for isAdd

    public static final String LOG_TAG = "ScpLongConManager";
    /**
     * Volatile so that the double-checked locking in getsInstance never publishes a half-built
     * instance to another thread.
     */
    public static volatile ScpLongConManager sInstance;
    /**
     * Built once and shared by every socket this manager opens.
     */
    public OkHttpClient httpClient;
    public WebSocket webSocket = null;
    /**
     * URL of the socket being opened or already open; closeConnection resets it to null.
     */
    public String connectUrl = null;
    // 0: not connected, 1: connecting, 2: connected
    public volatile int connectState = 0;
    /**
     * Every pair callers have asked for. closeConnection keeps it so a foreground reconnect can
     * resend it; only onAppLogout clears it, and checkAutoClose closes the socket once it is
     * empty.
     */
    public List<ScpEvent> addRequestEvents = new CopyOnWriteArrayList<>();
    /**
     * Pairs the server is taken to have accepted, either from the connect URL on open or from a
     * successful change request; cleared on every close.
     */
    public List<ScpEvent> curRegisteredEvents = new CopyOnWriteArrayList<>();
    /**
     * Add requests that arrive while connectState is 1; requestWaits sends them over HTTP after
     * the socket opens.
     */
    public List<ScpEvent> waitForConnects = new CopyOnWriteArrayList<>();
    /**
     * Pairs carried in the URL of the pending socket; onConnected empties it whichever way the
     * attempt ends.
     */
    public List<ScpEvent> connectEvents = new CopyOnWriteArrayList<>();
    public List<ScpEvent> failConnectEvents = new CopyOnWriteArrayList<>(); // 注册失败的oid，eventOdes, 保活连接好的时候进行补偿注册
    /**
     * Pairs of an add request still in flight; registerScpEvent skips them to avoid sending the
     * same pair twice.
     */
    public List<ScpEvent> curRequestingEvents = new CopyOnWriteArrayList<>();

    public ScpLongConManager() {
        // The 30-second ping keeps the socket alive, and a peer that stops answering surfaces
        // through onFailure.
        httpClient = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        ZLog.d(LOG_TAG, "ScpLongConManager create");
        // Registered in the constructor, so getsInstance creating a single instance means a single
        // listener.
        registerAppStatusListener();
    }

    public static ScpLongConManager getsInstance() {
        if (sInstance == null) {
            synchronized (ScpLongConManager.class) {
                if (sInstance == null) {
                    sInstance = new ScpLongConManager();
                }
            }
        }
        return sInstance;
    }

    // Closes the connection in background and reconnects when coming back to foreground
    public final void registerAppStatusListener() {
        BaseApp.Companion.addAppStatusListener(new BaseApp.Companion.AppStatusInterface() {
            @Override
            public void onActivityResume(@NonNull Activity activity) {
                // Errors from the pruning path are logged here instead of propagating into the
                // lifecycle callback.
                try {
                    ZLog.d(LOG_TAG, "onActivityResume = " + activity.getLocalClassName());
                    String localClassName = activity.getLocalClassName();
                    // Resuming any activity whose local class name contains none of the three
                    // names drops the registered camera events; for example, a settings screen
                    // prunes them and the home screen keeps them.
                    if (!localClassName.contains("HomeActivity") && !localClassName.contains("RNServiceActivity") && !localClassName.contains("SplashActivity")) {
                        unregisterZLink2CameraEvents();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZLog.e(LOG_TAG, "onActivityResume error:" + e.getMessage());
                }
            }

            @Override
            public void onChange(boolean isBackground) {
                ZLog.d(LOG_TAG, "onChange: isBackground = " + isBackground + "--connectState:" + connectState);
                // Going to background always closes, even when shouldKeepConnection holds.
                // addRequestEvents survives, so the foreground branch can reopen with the same
                // pairs.
                if (isBackground) {
                    closeConnection();
                } else {
                    // Reconnects only from the fully closed state; a socket that is connecting or
                    // connected is left alone.
                    if (connectState == 0) {
                        if (shouldKeepConnection()) {
                            // When the persistent channel is wanted, the ("90008000", "90008000")
                            // pair joins the requested set, so it is carried in the reconnect URL.
                            if (!isEventExist(addRequestEvents, "90008000", "90008000")) {
                                ZLog.d(LOG_TAG, "onChange add EVENT_NUBIA");
                                addEvent("addRequestEvents", addRequestEvents, "90008000", "90008000");
                            }
                        }
                        // justConnect true makes establishConnection also retry failConnectEvents.
                        // If both lists are empty, it only logs and stays disconnected.
                        establishConnection(addRequestEvents, true);
                    }
                }
            }
        });
    }

    public final boolean isEventExist(List<ScpEvent> events, String oid, String eventCode) {
        // Linear scan using ScpEvent.equalEvent. Each call also logs the whole list.
        boolean res = events.stream().anyMatch(event -> event.equalEvent(oid, eventCode));
        Log.d(LOG_TAG, "isEventExist: " + events + "--res:" + res);
        return res;
    }

    /**
     * Adds only when the pair is absent, so every list is used as a set keyed by (oid, eventCode);
     * group is used only in log text.
     */
    public final void addEvent(String group, List<ScpEvent> events, String oid, String eventCode) {
        Log.d(LOG_TAG, "addEvent list:" + events + "--tag:" + group);
        Log.d(LOG_TAG, "addEvent oid:" + oid + "--eventCode:" + eventCode);
        if (!isEventExist(events, oid, eventCode)) {
            events.add(new ScpEvent(oid, eventCode));
        }
        Log.d(LOG_TAG, "addEvent end list:" + events);
    }

    public final void removeEvent(String group, List<ScpEvent> events, String oid, String eventCode) {
        Log.d(LOG_TAG, "removeEvent list: " + events + "--tag:" + group);
        Log.d(LOG_TAG, "removeEvent oid: " + oid + " -- eventCode: " + eventCode);
        if (isEventExist(events, oid, eventCode)) {
            // Removes every entry matching the pair, not just the first.
            events.removeIf(event -> event.equalEvent(oid, eventCode));
        }
        Log.d(LOG_TAG, "removeEvent end list: " + events);
    }

    public final boolean shouldKeepConnection() {
        // All three conditions must hold. While they do, checkAutoClose keeps the socket open even
        // with no requested events.
        return PushSetting.isNubiaPush(AppApplication.appContext)
                && AppMainBackend.getInstance().isNewUserHomeSystem()
                && AppMainBackend.getInstance().isGuwangLogin();
    }

    /**
     * Records the change in addRequestEvents, then acts on connectState. For example, an add of
     * (a, x) at state 0 opens a socket whose URL carries only (a, x), not the whole requested set.
     */
    public void changeRegEvent(String changeType, String[] oids, String[] eventCodes, OperationCallback operationCallback) {
        // Empty or unequal-length arrays return before any state changes; so does a missing app
        // login.
        if (oids == null || oids.length == 0 || eventCodes == null || eventCodes.length == 0 || oids.length != eventCodes.length) {
            ZLog.e(LOG_TAG, "changeRegEvent param error");
            return;
        }
        boolean isAppLoginForRequest = AppMainBackend.getInstance().isAppLoginForRequest();
        if (!isAppLoginForRequest) {
            ZLog.e(LOG_TAG, "changeRegEvent:" + isAppLoginForRequest);
            return;
        }

        // addRequestEvents is updated before the switch so that checkAutoClose below sees the new
        // set.
        if (isAddType(changeType)) {
            for (int i = 0; i < oids.length; i++) {
                addEvent("addRequestEvents", addRequestEvents, oids[i], eventCodes[i]);
            }
        } else {
            for (int i = 0; i < oids.length; i++) {
                removeEvent("addRequestEvents", addRequestEvents, oids[i], eventCodes[i]);
            }
        }
        ZLog.e(LOG_TAG, "changeRegEvent addRequestEvents:" + addRequestEvents);
        ZLog.e(LOG_TAG, "changeRegEvent changeType:" + changeType + "--:" + joinEventPairs(oids, eventCodes));
        // At state 0 a removal needs no network, because the pair is simply no longer requested.
        // At state 1 only adds are queued, and a removal just leaves addRequestEvents. At state 2
        // both kinds go to the server.
        switch (connectState) {
            case 0:
                if (isAddType(changeType)) {
                    List<ScpEvent> list = getScpEventList(oids, eventCodes);
                    establishConnection(list, false);
                }
                break;
            case 1:
                if (isAddType(changeType)) {
                    Log.d(LOG_TAG, "changeRegEvent CONNECTING waitForConnects");
                    for (int i = 0; i < oids.length; i++) {
                        addEvent("waitForConnects", waitForConnects, oids[i], eventCodes[i]);
                    }
                }
                break;
            case 2:
                sendChangeRegEvent(changeType, oids, eventCodes);
                break;
            default:
                break;
        }
        // For example, removing the last requested pair empties addRequestEvents and closes the
        // socket, unless shouldKeepConnection holds.
        checkAutoClose();
    }

    // 检查自动关闭连接
    public final void checkAutoClose() {
        ZLog.d(LOG_TAG, "checkAutoClose addRequestEvents:" + addRequestEvents);
        // State 0 is skipped because there is nothing to close.
        if (connectState != 0 && addRequestEvents.isEmpty() && !shouldKeepConnection()) {
            ZLog.d(LOG_TAG, "checkAutoClose close");
            closeConnection();
        }
    }

    /**
     * Builds text only for a log line; pairs are appended with no separator between them, so ["a",
     * "b"] and ["x", "y"] give "a,xb,y".
     */
    public final String joinEventPairs(String[] oids, String[] eventCodes) {
        if (oids == null || oids.length == 0 || eventCodes == null || eventCodes.length == 0 || oids.length != eventCodes.length) {
            ZLog.e(LOG_TAG, "changeRegEvent param error");
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < oids.length; i++) {
            sb.append(oids[i]).append(",").append(eventCodes[i]);
        }
        return sb.toString();
    }

    public final void closeConnection() {
        if (webSocket != null) {
            // Code 1000 is the WebSocket normal-closure status.
            webSocket.close(1000, "Closing connection");
            // Once the field is cleared, the listener's identity check in onClosing ignores this
            // socket, so a deliberate close does not go through onConnected(false).
            webSocket = null;
        }
        // addRequestEvents, waitForConnects and failConnectEvents are left as they are, so a later
        // reconnect can resend them.
        connectState = 0;
        connectUrl = null;
        if (curRegisteredEvents != null) {
            curRegisteredEvents.clear();
        }
        if (curRequestingEvents != null) {
            curRequestingEvents.clear();
        }
        ZLog.d(LOG_TAG, "closeConnection:" + connectState + "--addRequestEvents:" + addRequestEvents);
    }

    /**
     * Opens a socket whose URL query carries the given pairs. When it is already connected or
     * connecting, it returns or queues instead.
     */
    public final void establishConnection(List<ScpEvent> events, boolean justConnect) {
        ZLog.d(LOG_TAG, "establishConnection events:" + events + "--state:" + connectState);
        if (justConnect) {
            if (failConnectEvents != null && !failConnectEvents.isEmpty()) {
                // A null list is only replaced when failures need retrying; otherwise null falls
                // through to the log branch.
                if (events == null) {
                    events = Collections.synchronizedList(new ArrayList<>());
                }
                events.addAll(failConnectEvents);
                ZLog.d(LOG_TAG, "establishConnection add failConnectEvents");
            }
        }

        // An empty list opens nothing and leaves connectState unchanged.
        if (events != null && !events.isEmpty()) {
            boolean isAppLoginForRequest = AppMainBackend.getInstance().isAppLoginForRequest();
            if (!isAppLoginForRequest) {
                ZLog.e(LOG_TAG, "establishConnection return isAppLoginForRequest");
                return;
            }
            // Already connected: nothing is sent here, because callers at state 2 go through
            // sendChangeRegEvent instead.
            if (webSocket != null && connectState == 2) {
                ZLog.d(LOG_TAG, "establishConnection connected");
                return;
            } else if (webSocket != null && connectState == 1) {
                ZLog.d(LOG_TAG, "establishConnection waitForConnects.addAll");
                waitForConnects.addAll(events);
                return;
            } else {
                // Set before the socket is created so that calls arriving meanwhile take the
                // queueing branch.
                connectState = 1;
            }
            String baseUrl = AppMainBackend.getInstance().getWssAddress(AppMainBackend.getInstance().getGuwangServer());
            String clientId = ZTELib.getInstence().getClientID();
            String language = getCurrentLanguage();
            String phoneId = ZTEHomecareSDK.getPhoneId();
            // param[0] holds the oids and param[1] the codes in the same order, so the server can
            // pair them by index; for example, [(a, x), (b, y)] gives oid=a,b and eventcode=x,y.
            String[] param = joinWithComma(events);
            String connectUrl = baseUrl + "/pushappmessage?eventcode=" + param[1] + "&oid=" + param[0] + "&locale=" + language + "&clientid=" + clientId + "&phoneId=" + phoneId;
            ZLog.d(LOG_TAG, "establishConnection:" + connectUrl);
            Request request = new Request.Builder()
                    .url(connectUrl)
                    .addHeader("Access-Token", AppMainBackend.getInstance().getToken())
                    .build();
            // newWebSocket connects asynchronously, and the outcome arrives later through
            // LongConnectionListener.
            webSocket = httpClient.newWebSocket(request, new LongConnectionListener());
            // The local connectUrl shadows the field, so the field must be set through this.
            this.connectUrl = connectUrl;
            // connectEvents holds a copy of events, so the clear() in onConnected leaves the
            // caller's list intact. When onChange passes addRequestEvents, that list is kept.
            connectEvents = new CopyOnWriteArrayList<>(events);
            ZLog.d(LOG_TAG, "establishConnection  addRequestEvents:" + addRequestEvents);
        } else {
            ZLog.e(LOG_TAG, "establishConnection:" + events);
        }
    }

    /**
     * Returns an empty list for null or unequal-length arrays; zero-length arrays also give an
     * empty list.
     */
    public ArrayList<ScpEvent> getScpEventList(String[] oids, String[] eventCodes) {
        if (oids == null || eventCodes == null || oids.length != eventCodes.length) {
            return new ArrayList<>(0);
        }
        ArrayList<ScpEvent> events = new ArrayList<>(oids.length);
        for (int i = 0; i < oids.length; i++) {
            events.add(new ScpEvent(oids[i], eventCodes[i]));
        }
        return events;
    }

    /**
     * True only when every pair is in allList; empty arrays therefore give true.
     */
    public boolean isInAllList(List<ScpEvent> allList, String oids[], String eventCodes[]) {
        if (oids == null || eventCodes == null || oids.length != eventCodes.length) {
            return false;
        }
        for (int i = 0; i < oids.length; i++) {
            if (!isEventExist(allList, oids[i], eventCodes[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * For example, ["a", "b", "c"] gives "a,b,c", with no trailing comma; null or empty gives "".
     */
    public String joinItemsWithComma(String[] items) {
        if (items == null || items.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            sb.append(items[i]);
            if (i != items.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns parallel comma-joined oid and code strings; null or empty input gives two empty
     * strings.
     */
    public static String[] joinWithComma(List<ScpEvent> events) {
        if (events == null || events.isEmpty()) {
            return new String[]{"", ""};
        }
        StringBuilder oids = new StringBuilder();
        StringBuilder codes = new StringBuilder();

        for (int i = 0; i < events.size(); i++) {
            ScpEvent event = events.get(i);
            oids.append(event.getOid());
            codes.append(event.getEventCode());

            if (i != events.size() - 1) {
                oids.append(",");
                codes.append(",");
            }
        }
        return new String[]{oids.toString(), codes.toString()};
    }

    public final boolean isAddType(String changType) {
        // A null changType gives false, because the constant is the receiver of equals.
        return CHANGE_ADD.equals(changType) ? true : false;
    }

    /**
     * Adds are marked in curRequestingEvents before the request; removals are not marked. The
     * callbacks then update curRegisteredEvents and failConnectEvents.
     */
    public final void sendChangeRegEvent(String changeType, String[] oids, String[] eventCodes) {
        if (CHANGE_ADD.equals(changeType)) {
            for (int i = 0; i < oids.length; i++) {
                addEvent("curRequestingEvents", curRequestingEvents, oids[i], eventCodes[i]);
            }
        }
        HttpAdapterManger.getOssxRequest().changeRegEvent(changeType, joinItemsWithComma(oids), joinItemsWithComma(eventCodes), new ZResponse("/api/scpv2/appnorth/pushappmessage/change-reg-event", false, new ResponseListener() {
            @Override
            public void onSuccess(String api, Object result) {
                ZLog.d(LOG_TAG, "onSuccess: " + result);
                // Any response clears every in-flight marker, including pairs from other requests
                // still pending.
                curRequestingEvents.clear();
                boolean isRegister = isAddType(changeType);
                for (int i = 0; i < oids.length; i++) {
                    if (isRegister) {
                        addEvent("curRegisteredEvents", curRegisteredEvents, oids[i], eventCodes[i]);
                        // A confirmed add also leaves the retry list, so the next foreground
                        // reconnect does not resend it.
                        removeEvent("failConnectEvents", failConnectEvents, oids[i], eventCodes[i]);
                    } else {
                        removeEvent("curRegisteredEvents", curRegisteredEvents, oids[i], eventCodes[i]);
                    }
                }
                ZLog.d(LOG_TAG, "onSuccess curRegisteredEvents: " + curRegisteredEvents);
                ZLog.d(LOG_TAG, "onSuccess addRequestEvents: " + addRequestEvents);
                ZLog.d(LOG_TAG, "onSuccess changeType: " + changeType + "--isRegister:" + isRegister);
            }

            @Override
            public void onError(String api, int code, String errorMessage) {
                ZLog.d(LOG_TAG, "onError: " + code + "--errorMessage: " + errorMessage);
                ZLog.d(LOG_TAG, "onError changeType: " + changeType);
                ZLog.d(LOG_TAG, "onError addRequestEvents: " + addRequestEvents);
                curRequestingEvents.clear();
                for (int i = 0; i < oids.length; i++) {
                    // Only pairs whose oid is "90008000" go on, and addFailConnectEvents then
                    // keeps only event code "90008000". So the only pair that can reach the retry
                    // list here is ("90008000", "90008000").
                    if ("90008000".equals(oids[i])) {
                        List<ScpEvent> fails = new ArrayList<>();
                        fails.add(new ScpEvent(oids[i], eventCodes[i]));
                        addFailConnectEvents(fails);
                    }
                }
            }
        }));
    }

    /**
     * Single-pair form, with no filtering against the current lists.
     */
    public void registerScpEvent(String oid, String eventCode, OperationCallback operationCallback) {
        ZLog.d(LOG_TAG, "registerScpEvent");
        changeRegEvent(CHANGE_ADD, new String[]{oid}, new String[]{eventCode}, operationCallback);
    }

    /**
     * With isNeedFilter set and every pair already requested, sends only pairs that are not
     * registered, not waiting and not in flight. For example, if A is registered and B is in
     * flight, nothing is left and it returns. Otherwise all pairs go to changeRegEvent.
     */
    public void registerScpEvent(String[] oids, String[] eventCodes, OperationCallback operationCallback, boolean isNeedFilter) {
        ZLog.d(LOG_TAG, "registerScpEvent curRegisteredEvents:" + curRegisteredEvents);
        // If any pair is missing from addRequestEvents, no filtering happens and every pair is
        // sent.
        if (isNeedFilter && isInAllList(addRequestEvents, oids, eventCodes)) {
            List<ScpEvent> filterExist = filterEvents(curRegisteredEvents, oids, eventCodes);
            if (!filterExist.isEmpty()) {
                List<ScpEvent> filterWait = filterEvents(filterExist, waitForConnects);
                if (!filterWait.isEmpty()) {
                    List<ScpEvent> remains = filterEvents(filterWait, curRequestingEvents);
                    if (remains.isEmpty()) {
                        return;
                    }
                    // Rebuilds parallel arrays from the surviving pairs, keeping their order.
                    String[] newoids = new String[remains.size()];
                    String[] eventCodes2 = new String[remains.size()];
                    for (int i = 0; i < remains.size(); i++) {
                        ScpEvent event = remains.get(i);
                        newoids[i] = event.getOid();
                        eventCodes2[i] = event.getEventCode();
                    }
                    changeRegEvent(CHANGE_ADD, newoids, eventCodes2, operationCallback);
                    return;
                } else {
                    // Every unregistered pair is already queued for the pending socket, so nothing
                    // more is sent.
                    ZLog.e(LOG_TAG, "registerScpEvent return for wait");
                }
            } else {
                ZLog.e(LOG_TAG, "registerScpEvent return for curRegisteredEvents");
            }
        } else {
            changeRegEvent(CHANGE_ADD, oids, eventCodes, operationCallback);
        }
    }

    /**
     * When addEvent is null or empty it returns the same events instance, not a copy.
     */
    public List<ScpEvent> filterEvents(List<ScpEvent> events, List<ScpEvent> addEvent) {
        if (addEvent == null || addEvent.isEmpty()) {
            return events;
        }
        List<ScpEvent> filterList = new ArrayList<>();
        for (ScpEvent event : events) {
            if (!isEventExist(addEvent, event.getOid(), event.getEventCode())) {
                filterList.add(event);
            }
        }
        return filterList;
    }

    /**
     * Returns new ScpEvent objects for the pairs absent from events; null or unequal-length arrays
     * give an empty list.
     */
    public List<ScpEvent> filterEvents(List<ScpEvent> events, String[] oids, String[] eventCodes) {
        if (oids == null || eventCodes == null || oids.length != eventCodes.length) {
            return new ArrayList<>(0);
        }
        List<ScpEvent> filterList = new ArrayList<>();
        for (int i = 0; i < oids.length; i++) {
            if (!isEventExist(events, oids[i], eventCodes[i])) {
                filterList.add(new ScpEvent(oids[i], eventCodes[i]));
            }
        }
        return filterList;
    }

    public void unregisterScpEvent(String oid, String eventCode, OperationCallback operationCallback) {
        ZLog.d(LOG_TAG, "unregisterScpEvent");
        // "0" is CHANGE_REMOVE.
        changeRegEvent("0", new String[]{oid}, new String[]{eventCode}, operationCallback);
    }

    /**
     * Unlike a background close, this also drops the requested and queued pairs; failConnectEvents
     * is left as it is.
     */
    public void onAppLogout() {
        ZLog.d(LOG_TAG, "onAppLogout");
        closeConnection();
        addRequestEvents.clear();
        waitForConnects.clear();
        if (connectEvents != null) {
            connectEvents.clear();
        }
    }

    /**
     * 取消注册 curRegisteredEvents 中的所有事件
     */
    public void unregisterAllEvents() {
        Log.d(LOG_TAG, "unregisterAllEvents curRegisteredEvents=" + curRegisteredEvents);
        if (curRegisteredEvents != null && !curRegisteredEvents.isEmpty()) {
            // Passes a snapshot, because onSuccess removes entries from curRegisteredEvents
            // itself. connectState is not checked before the request.
            requestChange("0", new ArrayList<>(curRegisteredEvents));
        }
    }

    public final void requestChange(String changType, List<ScpEvent> events) {
        Log.d(LOG_TAG, "requestChange: " + changType + "--events: " + events);
        if (events == null || events.isEmpty()) {
            return;
        }
        // The two arrays are built in list order, so index i of each refers to the same pair.
        String[] oids = events.stream().map(ScpEvent::getOid).toArray(String[]::new);
        String[] eventCodes = events.stream().map(ScpEvent::getEventCode).toArray(String[]::new);
        sendChangeRegEvent(changType, oids, eventCodes);
    }

    public final void requestWaits() {
        Log.d(LOG_TAG, "requestWaits: " + waitForConnects);
        if (!waitForConnects.isEmpty()) {
            // A snapshot is sent before the clear, so the request's arrays do not depend on the
            // list afterwards.
            requestChange(CHANGE_ADD, new ArrayList<>(waitForConnects));
            waitForConnects.clear();
        }
    }

    /**
     * OkHttp calls these methods on its own threads, which is why the shared lists are
     * CopyOnWriteArrayList and connectState is volatile.
     */
    public class LongConnectionListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            ZLog.d(LOG_TAG, "LongConnectionListener onOpen");
            onConnected(true);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            ZLog.d(LOG_TAG, "LongConnectionListener onMessage:" + text);
            // Decides whether the raw text still goes to EventBus.
            boolean keepPushBroadcast = false;
            try {
                JSONObject json = new JSONObject(text);
                String eventCode = json.optString("eventCode");
                String body = json.optString("body");
                ZLog.d(LOG_TAG, "LongConnectionListener eventCode:" + eventCode);
                ZLog.d(LOG_TAG, "LongConnectionListener body:" + body);
                // A message with event code "90008000" and a non-empty body becomes an explicit
                // broadcast and is not posted; every other message is posted as ScpLongMsgEvent.
                if ("90008000".equals(eventCode) && !TextUtils.isEmpty(body)) {
                    keepPushBroadcast = true;
                    AppApplication.appContext.sendBroadcast(getPushInterIntent(body));
                }
                ZLog.d(LOG_TAG, "LongConnectionListener processed:" + keepPushBroadcast);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!keepPushBroadcast) {
                EventBus.getDefault().post(new ScpLongMsgEvent(text));
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are only logged.
            ZLog.d(LOG_TAG, "LongConnectionListener ByteString");
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            ZLog.d(LOG_TAG, "LongConnectionListener onClosing");
            // Callbacks from a socket that closeConnection or a newer connect has replaced are
            // ignored.
            if (webSocket != ScpLongConManager.this.webSocket) {
                return;
            }
            onConnected(false);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            ZLog.d(LOG_TAG, "LongConnectionListener onFailure:" + t);
            if (response != null) {
                ZLog.d(LOG_TAG, "onFailure--response:" + response.message() + "--code:" + response.code());
            }
            // Unlike onClosing, there is no identity check here, so any failure resets
            // connectState to 0.
            onConnected(false);
        }
    }

    /**
     * On success, sets state 2, records the URL pairs as registered, sends queued adds and clears
     * the retry list. On failure, sets state 0 and keeps the eligible URL pairs for retry. In both
     * cases connectEvents is emptied so a later callback cannot apply it twice.
     */
    public final void onConnected(boolean isSuccess) {
        ZLog.d(LOG_TAG, "onConnected connectState:" + connectState);
        if (isSuccess) {
            connectState = 2;
            if (connectEvents != null) {
                for (ScpEvent event : connectEvents) {
                    addEvent("curRegisteredEvents", curRegisteredEvents, event.getOid(), event.getEventCode());
                }
            }
            if (waitForConnects != null && !waitForConnects.isEmpty()) {
                requestWaits();
            }
            // Cleared because a justConnect attempt already carried these pairs in its URL.
            failConnectEvents.clear();
        } else {
            // The webSocket field is not reset here; because establishConnection also checks the
            // state, state 0 lets a new socket be opened.
            connectState = 0;
            if (connectEvents != null) {
                addFailConnectEvents(connectEvents);
            }
            ZLog.d(LOG_TAG, "onConnected failConnectEvents:" + failConnectEvents);
        }
        if (connectEvents != null) {
            connectEvents.clear();
        }
        ZLog.d(LOG_TAG, "onConnected waitForConnects:" + waitForConnects);
    }

    public final void addFailConnectEvents(List<ScpEvent> events) {
        // Only pairs with event code "90008000" are kept for retry; all others are dropped without
        // logging.
        for (ScpEvent event : events) {
            if ("90008000".equals(event.getEventCode())) {
                addEvent("failConnectEvents", failConnectEvents, event.getOid(), event.getEventCode());
            }
        }
        ZLog.d(LOG_TAG, "addFailConnectEvents:" + failConnectEvents);
    }

    public static String getCurrentLanguage() {
        String language;
        Locale locale = Locale.getDefault();
        // "zh" maps to "zh_CN", and every other language maps to "en_US"; for example, a French
        // locale gives "en_US".
        if (locale.getLanguage().equals("zh")) {
            language = "zh_CN";
        } else if (locale.getLanguage().equals("en")) {
            language = "en_US";
        } else {
            language = "en_US";
        }
        return language;
    }

    public static Intent getPushInterIntent(String body) {
        Intent intent = new Intent();
        // The explicit component sends the broadcast to that receiver class inside this app's
        // package.
        intent.setComponent(new ComponentName(AppApplication.appContext.getPackageName(), "com.talletia.smarthome.message.PushMessageInterReceiver"));
        // The raw message body travels under the "originContent" extra.
        intent.putExtra("originContent", body);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * 取消首页之外的zlink2摄像头的注册
     */
    public final void unregisterZLink2CameraEvents() {
        // Collects each camera oid paired with each code in deviceListZlink2Events that is
        // currently registered, then removes them all in one changeRegEvent call, which also drops
        // them from addRequestEvents. For example, two devices, three codes and four registered
        // matches give one request with four pairs.
        List<CompoundDeviceInfo> zlink2CameraDevice = AppMainBackend.getInstance().getZlink2CameraDevice();
        ZLog.d(LOG_TAG, "unregisterZLink2CameraEvents:" + zlink2CameraDevice);
        ZLog.d(LOG_TAG, "unregisterZLink2CameraEvents deviceListZlink2Events:" + ScpLongMsgEvent.deviceListZlink2Events);
        if (zlink2CameraDevice.isEmpty()) {
            return;
        }
        List<ScpEvent> registered = new ArrayList<>();
        for (int i = 0; i < zlink2CameraDevice.size(); i++) {
            for (String eventCode : ScpLongMsgEvent.deviceListZlink2Events) {
                if (isEventExist(curRegisteredEvents, zlink2CameraDevice.get(i).basicDeviceInfo.oid, eventCode)) {
                    registered.add(new ScpEvent(zlink2CameraDevice.get(i).basicDeviceInfo.oid, eventCode));
                }
            }
        }
        // Nothing registered means no request is made.
        if (registered.isEmpty()) {
            ZLog.d(LOG_TAG, "registered.isEmpty return");
            return;
        }
        int jsonIndex = 0;
        String[] oids2 = new String[registered.size()];
        String[] eventCodes2 = new String[registered.size()];
        for (ScpEvent event : registered) {
            oids2[jsonIndex] = event.getOid();
            eventCodes2[jsonIndex] = event.getEventCode();
            jsonIndex++;
        }
        // No callback is passed, because nothing waits for the result.
        changeRegEvent("0", oids2, eventCodes2, null);
    }
}
