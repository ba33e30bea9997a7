/*
 * Runs MQTT clients, one per session id, on a dedicated background thread, and follows each
 * outgoing request until it gets a reply, times out or fails to send. Callers build a client with
 * createMQTTClient, then pass requests to sendMessage, which queues them through a Messenger to
 * IncomingHandler on that thread. The handler records each request by id in a shared table, then
 * subscribes or publishes. Replies are matched by the integer id in their JSON, and a sweep on the
 * same thread reports expired requests. Each outcome removes the request from the table under one
 * lock and posts a ZNetResult to the request's own handler when it has one. createMQTTClient,
 * sendMessage and SendImmediatelyMessage only log or return false until the thread started in
 * onCreate has run onLooperPrepared.
 */
package lib.zte.router.net.mqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;

import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.base.utils.LogUtils;
import lib.zte.router.logic.SmartAPI;
import lib.zte.router.net.NetUtils;
import lib.zte.router.net.ZTE_Message;
import lib.zte.router.util.ZNetResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MQTTMgrService extends Service {
    public static String SERVICE_NAME = "lib.zte.router.net.mqtt.MQTTMgrService";
    public static String TAG = MQTTMgrService.class.getSimpleName();

    private String MQTT_THREAD = "MQTT_Thread";
    HandlerThread mqttHandlerThread = null;
    private Handler mqttThreadHandler = null;
    private Looper mMqttHandlerLooper = null;

    /**
     * Clients keyed by session id. createMQTTClient never stores an empty id, but
     * changeMainorSubMQTTMap can leave two ids mapped to one client.
     */
    private Map<String, MQTTClient> mqttClientMap = new HashMap<String, MQTTClient>();
    /**
     * Requests awaiting an outcome, keyed by their message id. Every removal holds synobj, and a
     * second request with the same id replaces the first.
     */
    private Map<Integer, ZTE_Message> g_Message = new HashMap<Integer, ZTE_Message>();

    private ConnectivityManager connectmgr=null;

    private MqttServiceBinder mqttServiceBinder;

    /**
     * Lock that guards the pending-request table and the client calls made while the table is
     * being updated.
     */
    private Object synobj = new Object();

    /**
     * Built on the MQTT thread's looper in onLooperPrepared and null until then, which sendMessage
     * checks before sending.
     */
    private Messenger mExternalMessenger = null;
    /**
     * Posts the next sweep after every run, so onDestroy must remove it to end the loop.
     */
    private TimeOutRunnable timeOutRunnable = null;
    /**
     * Created once the MQTT thread is ready. Each SendImmediatelyMessage call posts its own
     * instance carrying its session id, with this one as the token that onDestroy removes them by.
     */
    private ImmediatelyRunnable  timeImmediatelyRunnable= null;
    //单位：秒
    private int THREAD_TIME_OUT = 1;

    /**
     * Resends, on the MQTT thread, the pending requests of one session that are marked for
     * immediate sending and still allow a retry. A null session id does nothing, and errors are
     * only logged.
     */
    public class ImmediatelyRunnable implements Runnable{
        public String sessionId;

        private ImmediatelyRunnable() {}

        public void setSessionId(String sessionId){
            this.sessionId = sessionId;
        }

        @Override
        public void run() {
            synchronized (synobj){
                try {
                    if(sessionId != null){
                        for (ZTE_Message zteMessage : g_Message.values()){
                            if(zteMessage.strSessionId.equals(sessionId)){
                                if(zteMessage.getImmediately()){
                                    if(zteMessage.bRetrySend()){
                                        // The request stays in the table afterwards, so a reply or
                                        // the timeout sweep still ends it.
                                        reTrayPublish(zteMessage);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception ex){
                    LogUtils.loge(TAG,"SendImmediatelyMessage error");
                }
            }

        }
    }

    /**
     * Scans the pending table and reports each expired request to its handler, then drops it from
     * the table.
     */
    public class TimeOutRunnable implements Runnable{
        private TimeOutRunnable() {}

        @Override
        public void run() {
            synchronized (synobj){
                try {
                    // Ids are gathered first and removed after the loop, because removing from the
                    // map while iterating values() would throw ConcurrentModificationException.
                    List<Integer> needRemove = new ArrayList<Integer>();
                    for (ZTE_Message zteMessage : g_Message.values()){
                        if(zteMessage.isTimeOut()){
                            needRemove.add(zteMessage.id);
                            if(zteMessage.handler != null) {
                                Message msg = zteMessage.handler.obtainMessage();
                                ZNetResult netResult = new ZNetResult(SmartAPI.SEND_TYPE.SEND_MQTT, zteMessage.strSessionId);
                                // A connection error is reported only when the session's client is
                                // not connected and nSendTimes is zero or less. For example, a
                                // disconnected client with nSendTimes 0 gives
                                // RESULT_CONNECT_ERROR, while a connected client, or one with a
                                // positive count, gives RESULT_TIMEOUT.
                                if(!isClientConnected(zteMessage.strSessionId) && zteMessage.nSendTimes <= 0) {
                                    netResult.resultTpe = ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR;
                                }else {
                                    netResult.resultTpe = ZNetResult.RESULT_TYPE.RESULT_TIMEOUT;
                                }
                                netResult.response = null;
                                // what carries the request id, so a single caller handler can tell
                                // concurrent results apart.
                                msg.what = zteMessage.id;
                                msg.obj = netResult;
                                netResult.setId(msg.what);
                                zteMessage.handler.sendMessage(msg);
                            }
                        }
                    }
                    for(int i = 0; i < needRemove.size(); i++){
                        g_Message.remove(needRemove.get(i));
                    }
                }catch (Exception ex){
                }
            }
            // Rescheduled outside the lock and after the catch, so a sweep that throws still keeps
            // the loop running. THREAD_TIME_OUT 1 gives a 1000 ms gap.
            mqttThreadHandler.postDelayed(timeOutRunnable, THREAD_TIME_OUT * 1000);
        }
    }

    /**
     * Runs on the MQTT thread for each Message given to sendMessage. obj must be the request
     * message, what picks 0 for subscribe or 1 for publish, and arg1 is passed unchanged to the
     * client call.
     */
    public class IncomingHandler extends Handler {

        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Because of these empty defaults, an incomplete request normally finds no client
                // and is reported as failed with id -1.
                String strSessionId = "";
                ZTE_Message zteMessage = (ZTE_Message)msg.obj;
                String strMassage = "";
                int id = -1;
                if(zteMessage != null && zteMessage.request != null && zteMessage.strSessionId != null){
                    strMassage = zteMessage.request.toString();
                    LogUtils.logd(TAG,strMassage);
                    id = zteMessage.id;
                    strSessionId = zteMessage.strSessionId;
                }
                boolean bSucess = false;
                if(mqttClientMap.containsKey(strSessionId)){
                    MQTTClient mqttClient = mqttClientMap.get(strSessionId);
                    synchronized (synobj) {
                        if(null==mqttClient){
                            Log.e(TAG, "IncomingHandler handleMessage null==mqttClient");
                            return;
                        }
                        // For a disconnected client, timeOut grows by 5 before the start time is
                        // stamped; for example, 10 becomes 15.
                        if(!mqttClient.isConnected()){
                            int timeout = zteMessage.timeOut;
                            timeout += 5;
                            zteMessage.timeOut = timeout;
                        }
                        // The request is stamped and recorded before the send, so a reply or the
                        // sweep can find it by id.
                        zteMessage.time = System.currentTimeMillis();
                        g_Message.put(id, zteMessage);
                        // Any other what leaves bSucess false, so the request is reported as
                        // failed and removed.
                        switch (msg.what){
                            case 0: {
                                if(strMassage != null && !strMassage.isEmpty()) {
                                    bSucess = mqttClient.subscribe(strMassage,msg.arg1);
                                }
                                break;
                            }
                            case 1:{
                                if(strMassage != null && !strMassage.isEmpty()) {
                                    // The request's JSON text is sent as platform-default-charset
                                    // bytes, tagged with the request id.
                                    bSucess = mqttClient.publish(new MQTTPacket(strMassage.getBytes(), id, System.currentTimeMillis()), msg.arg1,zteMessage);
                                }
                                break;
                            }
                        }
                    }
                }
                if(zteMessage != null){
                    // The request leaves the table before it is reported, so the sweep cannot
                    // report it a second time.
                    if(!bSucess){
                        LogUtils.logd(TAG,"sendMessage fail:" + id);
                        getAndRemoveZteMessage(id);
                        zteMessage.response = null;
                        if(zteMessage.handler != null){
                            Message msgResult = zteMessage.handler.obtainMessage();
                            ZNetResult netResult = new ZNetResult(SmartAPI.SEND_TYPE.SEND_MQTT,zteMessage.strSessionId);
                            netResult.resultTpe = ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR;
                            netResult.response = null;
                            netResult.setId(id);
                            // Here what is fixed at 1, unlike the reply and timeout paths; the id
                            // travels only inside the result.
                            msgResult.what = 1;
                            msgResult.obj = netResult;
                            zteMessage.handler.sendMessage(msgResult);
                        }
                    }else{
                        LogUtils.logd(TAG,"sendMessage success:" + id);
                    }
                }else{
                    Log.e(TAG,"zteMessage == null:" + id);
                }
            }catch (Exception ex){
                LogUtils.loge(TAG,"Exception in handle message", ex);
            }
        }
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1) {
                ZTE_Message zteMessage = (ZTE_Message) msg.obj;
            }
            return true;
        }
    });

    /**
     * Screen-on and connectivity broadcasts restart every client when a network is connected. The
     * restart loop runs on the MQTT thread, and nothing happens while offline or before that
     * thread is ready.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if(Intent.ACTION_SCREEN_ON.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                boolean bConnect = isNetworkAvailable();
                LogUtils.logd(TAG, "Network change event happened. Network connected : " + bConnect);
                if(bConnect) {
                    if (mqttThreadHandler != null) {
                        mqttThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for(MQTTClient mqttClient : mqttClientMap.values()){
                                    LogUtils.logd(TAG,"mqtt name: "+mqttClient.toString() );
                                    mqttClient.reStartConnect();
                                }
                            }
                        });
                    } else {
                        Log.w(TAG, "onReceive: mqttThreadHandler not initialized, skip reconnect");
                    }
                }

            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mqttServiceBinder ;
    }

    /**
     * True only when an active network exists and is both available and connected. The
     * ConnectivityManager is fetched lazily if it is missing, and any exception gives false.
     */
    public boolean isNetworkAvailable(){
        boolean bResult = false;
        try {
            if(connectmgr == null){
                connectmgr=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if(connectmgr != null){
                NetworkInfo networkInfo=connectmgr.getActiveNetworkInfo();
                if (networkInfo != null){
                    if(networkInfo.isAvailable()){
                        if (networkInfo.isConnected()) {
                            bResult = true;
                        }
                    }
                }
            }
        }catch (Exception ex){}
        return bResult;
    }

    /**
     * The handler, messenger, sweep and immediate-resend token are created later, on the new
     * thread in onLooperPrepared, so they may still be null right after onCreate returns.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "oncreate MQTTMgrService");
        super.onCreate();
        mqttServiceBinder = new MqttServiceBinder(this);
        connectmgr=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mqttHandlerThread = new HandlerThread(MQTT_THREAD) {
            @Override
            public void onLooperPrepared() {
                mMqttHandlerLooper = mqttHandlerThread.getLooper();
                mqttThreadHandler = new Handler(mMqttHandlerLooper);
                mExternalMessenger = new Messenger(new IncomingHandler(mMqttHandlerLooper));
                timeOutRunnable = new TimeOutRunnable();
                // The first sweep runs one interval after startup, and each sweep then schedules
                // the next.
                mqttThreadHandler.postDelayed(timeOutRunnable,THREAD_TIME_OUT * 1000);
                timeImmediatelyRunnable = new ImmediatelyRunnable();
                Log.d(TAG, "MQTTMgrService HandlerThread initialized");
            }
        };
        mqttHandlerThread.start();
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroyed");
        try {
            // Stop background tasks first
            if (mqttThreadHandler != null && timeOutRunnable != null) {
                mqttThreadHandler.removeCallbacks(timeOutRunnable);
            }
            if (mqttThreadHandler != null && timeImmediatelyRunnable != null) {
                mqttThreadHandler.removeCallbacksAndMessages(timeImmediatelyRunnable);
            }

            // Unregister receiver before stopping
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Receiver not registered");
            }

            // Disconnect all MQTT clients
            for (MQTTClient mqttClient : mqttClientMap.values()) {
                if (mqttClient != null) {
                    mqttClient.disconnect(false);
                }
            }

            // Now stop the handler thread
            if (mqttHandlerThread != null) {
                // quitSafely still delivers messages that are already due, drops delayed ones, and
                // after that the handler refuses new posts.
                mqttHandlerThread.quitSafely();
            }
        } catch (Exception e) {
            Log.e(TAG, "Error in onDestroy", e);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads and removes a request in one locked step, returning null when it is absent or already
     * ended. SendZteMessageTOUi relies on that null to skip requests the sweep has already
     * reported.
     */
    private ZTE_Message getAndRemoveZteMessage(Integer id){
        ZTE_Message message = null;
        synchronized (synobj) {
            try {
                if(g_Message.containsKey(id)){
                    message = g_Message.get(id);
                    try {
                        g_Message.remove(id);
                    }catch (Exception ex){}
                }
            }catch (Exception ex){ }
        }

        return message;
    }
    /**
     * Reads without the lock, so its answer can go stale; getAndRemoveZteMessage makes the locked
     * decision.
     */
    private Boolean haveZTEMessage(Integer id){
        return g_Message.containsKey(id);
    }
    /**
     * Republishes a pending request to its session's client with 1 as the second publish argument.
     * Nothing is sent when the request is incomplete or the session has no client, and the publish
     * result is not checked. ImmediatelyRunnable calls it while holding synobj.
     */
    private void reTrayPublish(ZTE_Message zteMessage){
        if(zteMessage == null){
            return;
        }
        String strMassage = "";
        int id = -1;
        String strSessionId = "";
        if(zteMessage != null && zteMessage.request != null && zteMessage.strSessionId != null){
            strMassage = zteMessage.request.toString();
            LogUtils.logd(TAG,strMassage);
            id = zteMessage.id;
            strSessionId = zteMessage.strSessionId;
        }
        if(mqttClientMap.containsKey(strSessionId)){
            MQTTClient mqttClient = mqttClientMap.get(strSessionId);
            if(mqttClient != null && strMassage != null && !strMassage.isEmpty()) {
                mqttClient.publish(new MQTTPacket(strMassage.getBytes(), id, System.currentTimeMillis()), 1,zteMessage);
            }
        }
    }

    /**
     * False for an unknown session or a null client entry.
     */
    public Boolean isClientConnected(String sessionId){
        if(mqttClientMap.containsKey(sessionId)){
            MQTTClient mqttClient = mqttClientMap.get(sessionId);
            if(mqttClient != null){
                return mqttClient.isConnected();
            }
        }
        return false;
    }

    /**
     * True even when the mapped client is null or disconnected.
     */
    public Boolean isCreateClient(String sessionId){
        return mqttClientMap.containsKey(sessionId);
    }

    /**
     * For an existing session, adds the handler and replaces the publish topic without
     * reconnecting. Otherwise it builds a client bound to the MQTT thread's handler and starts
     * connecting at once. Subscribe topics are added in both cases, so subscribeTopic must be
     * non-null; an empty array adds none.
     */
    public void createMQTTClient(String brokerHostName, String[] subscribeTopic, String publishTopic ,String sessionId,Handler _handler){
        if(sessionId == null || sessionId.isEmpty()){
            return;
        }
        // The client is given the MQTT thread's handler, which exists only after onLooperPrepared.
        if(mqttThreadHandler == null){
            Log.e(TAG,"createMQTTClient failed: mqttThreadHandler not initialized yet, sessionId=" + sessionId);
            return;
        }
        MQTTClient mqttClient = null;
        if(mqttClientMap.containsKey(sessionId)){
            Log.d(TAG,"createMQTTClient containsKey sessionId:" + sessionId);
            mqttClient = mqttClientMap.get(sessionId);
            mqttClient.addHandler(_handler);
            mqttClient.setStrPublish(publishTopic);
        }else {
            mqttClient = new MQTTClient(brokerHostName, sessionId, publishTopic, mqttThreadHandler, _handler,this);
            Log.e(TAG,"createMQTTClient new MQTTClient strAddress:" + brokerHostName + ",sessionId:" + sessionId + ",publish:" + publishTopic);
            mqttClientMap.put(sessionId, mqttClient);
            mqttClient.reStartConnect(0);
        }
        for(int i = 0; i < subscribeTopic.length; i++){
            mqttClient.addsubscribe(subscribeTopic[i]);
        }

    }
    /**
     * A connected client reconnects only when the host differs ignoring case; for example,
     * "Broker.Local" against "broker.local" compares as 0, so nothing happens. A disconnected
     * client takes the new host and connects. Returns true whenever the id is mapped, even to
     * null, and false otherwise.
     */
    public Boolean startConnect(String sessionId,String brokerHostName){
        if(sessionId == null || sessionId.isEmpty()){
            return false;
        }
        Log.e(TAG,"startConnect sissonId:" + sessionId);
        if(mqttClientMap.containsKey(sessionId)){
            MQTTClient mqttClient = mqttClientMap.get(sessionId);
            Log.e(TAG,"startConnect mqttClient:" + mqttClient);
            if(mqttClient != null){
                if(mqttClient.isConnected()){
                    Log.d(TAG,"connectMqttBusiness startConnect mqttClient.brokerHostName:" + mqttClient.brokerHostName
                            + ",newServerURL:" + brokerHostName);
                    if(mqttClient.brokerHostName.compareToIgnoreCase(brokerHostName) != 0){
                        mqttClient.disconnect(false);
                        mqttClient.brokerHostName = brokerHostName;
                        mqttClient.startConnect();
                    }

                }else{
                    Log.d(TAG,"Not connected, attempting to connect...");
                    mqttClient.brokerHostName = brokerHostName;
                    mqttClient.startConnect();
                }
            }
            return true;
        }else {
            Log.e(TAG,"startConnect mqttClientMap null:" );
            return false;
        }
    }
    /**
     * Connects with the client's current host. Returns false only when there is no client for the
     * id.
     */
    public Boolean connect(String sessionId){
        MQTTClient mqttClient = getMQTTClient(sessionId);
        if(null==mqttClient){
            LogUtils.loge(TAG, sessionId+": connect mqttClient is null");
        }else{
            mqttClient.startConnect();
            return true;
        }
        return false;
    }
    /**
     * Returns null for a null or empty id and false in every other case. The client stays in the
     * map after it is disconnected.
     */
    public Boolean disConnect(String sessionId){
        if(sessionId == null || sessionId.isEmpty()){
            return null;
        }
        if(mqttClientMap.containsKey(sessionId)){
            MQTTClient mqttClient = mqttClientMap.get(sessionId);
            mqttClient.disconnect(false);
            Log.e(TAG,"disConnect sissonId:" + sessionId);
        }
      return false;
    }
    /**
     * Also unregisters the network receiver, so later broadcasts no longer restart clients. A
     * second unregister, here or in onDestroy, is caught.
     */
    public void disConnectAll(){
        for(MQTTClient mqttClient : mqttClientMap.values()){
            if(mqttClient != null) {
                mqttClient.disconnect(false);
            }
        }

        try {
            unregisterReceiver(receiver);
        }catch (IllegalArgumentException ignored){
            Log.w(TAG,"disConnectAll: Receiver not registered");
        }
    }
    /**
     * Queues the message for IncomingHandler and returns before it is handled. true means only
     * that it was queued; false means the thread was not ready or a RemoteException occurred.
     */
    public Boolean sendMessage(Message message){
        try {
            if(mExternalMessenger == null) {
                Log.e(TAG, "sendMessage failed: mExternalMessenger is not initialized yet");
                return false;
            }
            mExternalMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Reads the text as a JSON reply whose integer "id" names a request. If that request is still
     * pending, it is removed and its handler gets RESULT_OK with the parsed JSON and what set to
     * the id. Replies with unknown, ended or missing ids are dropped.
     */
    public void SendZteMessageTOUi(String sReturnMessage){
        LogUtils.logd(TAG,sReturnMessage);
        try {
            JSONObject jsonObject = new JSONObject(sReturnMessage);
            int id = jsonObject.getInt("id");
            if(haveZTEMessage(id)){
                ZTE_Message zteMessage = getAndRemoveZteMessage(id);
                if(zteMessage != null){
                    zteMessage.response = jsonObject;
                    if(zteMessage.handler != null) {
                        Message msg = zteMessage.handler.obtainMessage();
                        ZNetResult netResult = new ZNetResult(SmartAPI.SEND_TYPE.SEND_MQTT, zteMessage.strSessionId);
                        netResult.resultTpe = ZNetResult.RESULT_TYPE.RESULT_OK;
                        netResult.response = jsonObject;
                        msg.what = zteMessage.id;
                        msg.obj = netResult;
                        netResult.setId(msg.what);
                        zteMessage.handler.sendMessage(msg);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception ex){
            LogUtils.logd(TAG,"SendZteMessageTOUi exception");
        }
    }
    /**
     * Each call posts a fresh runnable at the current uptime, so it runs as soon as the MQTT
     * thread reaches it rather than after a delay.
     */
    public void SendImmediatelyMessage(String sessionId){
        try {
            if(mqttThreadHandler != null && timeImmediatelyRunnable != null) {
                ImmediatelyRunnable immediatelyRunnable = new ImmediatelyRunnable();
                immediatelyRunnable.setSessionId(sessionId);
                mqttThreadHandler.postAtTime(immediatelyRunnable, timeImmediatelyRunnable, SystemClock.uptimeMillis());
            } else {
                Log.e(TAG, "SendImmediatelyMessage failed: handler not initialized yet");
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Forgets every client without disconnecting it.
     */
    public void cleanMqttClientMap(){
        int len = mqttClientMap.size();
        Log.e(TAG,"cleanMqttClientMap len:" + len);
        if(len > 0) {
            mqttClientMap.clear();
        }
    }
    /**
     * Disconnects every client but keeps each one mapped, so connect can still find it by session
     * id.
     */
    public void closeMqttClientMap(){
        for(MQTTClient mqttClient : mqttClientMap.values()){
            mqttClient.disconnect(false);
        }
    }
    /**
     * Null for a null, empty or unmapped session id.
     */
    public MQTTClient getMQTTClient(String sessionId){
        if(sessionId == null || sessionId.isEmpty()){
            return null;
        }
        if(mqttClientMap.containsKey(sessionId)){
            return mqttClientMap.get(sessionId);
        }
        return  null;
    }
    /**
     * Disconnects the client under strmain and also maps that same client under strsub; strmain
     * keeps its entry. If strmain is unmapped, strsub is mapped to null, which getMQTTClient and
     * isClientConnected treat as having no client.
     */
    public void changeMainorSubMQTTMap(String strmain,String strsub){
        int len = NetUtils.mqttService.mqttClientMap.size();
        Log.d(TAG,"changeMainorSubMQTTMap len:" + len + ",sessionId:" + strsub + ",oldsessionId:" + strmain);
        MQTTClient mqttClient = getMQTTClient(strmain);
        if(mqttClientMap.containsKey(strmain)){
            mqttClient = mqttClientMap.get(strmain);
            mqttClient.disconnect(false);
            Log.e(TAG,"changeMainorSubMQTTMap disConnect oldsessionId:" + strmain);
        }
        mqttClientMap.put(strsub, mqttClient);
    }
}
