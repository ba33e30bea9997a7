/*
 * Keeps one Paho MQTT async connection to a broker for one session id, passing each arrived
 * payload to the manager service and a connect-success notice to each enabled handler. Connect
 * attempts run as a runnable posted on the work handler, and the connecting flag lets only one
 * attempt start at a time. The connect listener, connectionLost and handleConnectFailure schedule
 * later attempts while reconnectEnabled is true. Topics registered with addsubscribe sit in a map
 * whose flags are reset when a connect fails, succeeds or drops, and they are subscribed again
 * after a success. The TLS socket factory is chosen by the static flavor and cached in a static
 * field shared by every instance until resetSocketFactory clears it.
 */
package lib.zte.router.net.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Base64;
import android.util.Log;

import cn.com.talletia.android.util.MmkvUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.znative.ZTELib;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.logic.SmartAPI;
import lib.zte.router.net.ZTE_Message;
import lib.zte.router.util.ZNetResult;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

public class MQTTClient implements MqttCallbackExtended {

    public static String TAG = "MQTTClient";
    /**
     * Static, so the first factory built by any instance is reused by all of them; each getter
     * below builds only while this is null, so a flavor change needs resetSocketFactory first.
     */
    public static SocketFactory socketFactory = null;

    /**
     * Created in doConnect on the first attempt, then kept and reused for every later connect and
     * reconnect.
     */
    public MqttAsyncClient mqttClient = null;
    public MqttConnectOptions connectOptions = null;
    public boolean useSsl = true;
    public String sessionId = null;
    /**
     * Sent as Message.what in the notices that connectComplete posts to the handlers.
     */
    public static final int MQTTCLIENT_CONNECTED_SUCCESS = 0;
    /**
     * One runnable serves every scheduled attempt, whether posted at the front of the queue or
     * with a delay.
     */
    public ConnectionCheckRunnable connectionCheckRunnable = null;
    public Handler workHandler = null;
    public MQTTMgrService mgrSevice = null;
    public IMqttActionListener connectListener = null;

    /**
     * When false, both reStartConnect overloads do nothing; startConnect sets it to true and
     * disconnect sets it to its argument.
     */
    public volatile Boolean reconnectEnabled = true;
    /**
     * True from the moment a runnable wins compareAndSet until the attempt ends; the connect
     * listener, connectionLost, disconnect and the exception paths clear it.
     */
    public volatile AtomicBoolean connecting = new AtomicBoolean(false);

    /**
     * Maps each requested topic to whether it is subscribed on the current connection; false
     * entries are sent again by resubscribeTopics.
     */
    public Map<String, Boolean> subscribeTopics = new HashMap<>();
    public PowerManager.WakeLock wakeLock;
    public String wakeLockTag = "";
    public static String flavor = "";

    public String brokerHostName;

    /**
     * Handlers that connectComplete notifies; an entry whose value is false is skipped, though
     * addHandler always stores true.
     */
    public Map<Handler, Boolean> handlers = new HashMap<Handler, Boolean>();
    public String strPublish = null;
    /**
     * Last delay in seconds returned by nextRetryTime; connRetryCount counts the random picks, and
     * both are reset to 0 when a connect succeeds.
     */
    public int connRetryTime = 0;
    public volatile int connRetryCount = 0;
    /**
     * Filled by the subscribe success callback, once per success, so the same topic can appear
     * more than once; disconnect unsubscribes each entry and then clears the list.
     */
    public List<String> subscribedTopics = new ArrayList<String>();

    public static final int PUBLISH_FAIL = 1;
    public static final int PUBLISH_SUCCESS = 2;

    public class ConnectionCheckRunnable implements Runnable {

        @Override
        public void run() {
            com.tencent.mars.xlog.Log.d("lgwell", "ConnectionCheckRunnable before");
            // If an attempt is already running, the flag is true and this run only logs, so
            // overlapping posts never start a second connect.
            if (connecting.compareAndSet(false, true)) {
                com.tencent.mars.xlog.Log.d("lgwell", "ConnectionCheckRunnable connect");
                doConnect();
            } else {
                com.tencent.mars.xlog.Log.d("lgwell", "ConnectionCheckRunnable no need connect");
            }
        }
    }

    /**
     * Stores the session settings and registers fHandler for connect notices; no client or connect
     * options are built until doConnect runs.
     */
    public MQTTClient(String brokerHostName, String sessionId, String strPublish, Handler workHandler, Handler fHandler, MQTTMgrService service) {
        connectionCheckRunnable = new ConnectionCheckRunnable();
        this.brokerHostName = brokerHostName;
        this.sessionId = sessionId;
        this.workHandler = workHandler;
        this.mgrSevice = service;
        //添加一个接收消息的Handler，如果有消息过来，就交给Handler来处理。
        wakeLockTag = wakeLockTag + "MQTTWakeLock" + sessionId;
        this.strPublish = strPublish;
        addHandler(fHandler);
    }

    public static void resetSocketFactory() {
        socketFactory = null;
    }

    /**
     * Sends only the topics still marked false; the flag turns true later, in the subscribe
     * success callback, not here.
     */
    public final void resubscribeTopics() {
        for (String topic : subscribeTopics.keySet()) {
            Boolean isSubscribe = subscribeTopics.get(topic);
            if (!isSubscribe) {
                subscribe(topic, 1);
            }
        }
    }

    /**
     * The connect options and socket factory are cached, so the flavor must be set before the
     * first prepareConnectOptions call to take effect.
     */
    public static void setflavor(String flavorParam) {
        flavor = flavorParam;
    }

    public void addHandler(Handler handler) {
        if (handler != null) {
            this.handlers.put(handler, true);
        }
    }

    /**
     * 添加订阅消息。
     *
     * @param topic
     */
    public void setStrPublish(String strPublish) {
        this.strPublish = strPublish;
    }

    /**
     * Only records the topic; nothing goes to the broker until resubscribeTopics runs after a
     * connect. A topic already present keeps its current flag.
     */
    public void addsubscribe(String topic) {
        if (!subscribeTopics.containsKey(topic)) {
            subscribeTopics.put(topic, false);
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Log.d(TAG, "connectComplete: " + serverURI);
        Handler handler;
        Message message;
        // Every enabled, non-null handler gets its own fresh Message holding an OK result for this
        // session with no response body.
        for (Iterator it = handlers.entrySet().iterator(); it.hasNext(); ) {

            Map.Entry entry = (Map.Entry) it.next();
            handler = (Handler) entry.getKey();
            boolean bSend = (boolean)entry.getValue();
            if (!bSend) {
                continue;
            }
            if (null == handler) {
                continue;
            }
            message = handler.obtainMessage();
            ZNetResult zNetResult = new ZNetResult(SmartAPI.SEND_TYPE.SEND_MQTT, sessionId);
            zNetResult.resultTpe = ZNetResult.RESULT_TYPE.RESULT_OK;
            zNetResult.response = null;
            message.what = MQTTCLIENT_CONNECTED_SUCCESS;
            message.obj = zNetResult;
            handler.sendMessage(message);
        }
    }

    @Override
    public void connectionLost(Throwable throwable) {
        LogUtils.loge(TAG, "connectionLost ,begin restart");

        // Flags are reset so every tracked topic is subscribed again after the next connect, and
        // connecting is cleared so the delayed runnable can start a new attempt in 10 seconds.
        clearSubscribeStatus();
        connecting.set(false);
        reStartConnect();
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        // Any failure is logged and swallowed here, so no exception reaches the Paho callback
        // thread.
        try {
            if (mgrSevice == null) {
                return;
            }
            // The payload bytes are decoded with the platform default charset.
            String stLocalContent = new String(mqttMessage.getPayload());
            LogUtils.logd(TAG, "messageArrived content : " + stLocalContent);
            mgrSevice.SendZteMessageTOUi(stLocalContent);
        } catch (Exception e) {
            LogUtils.loge(TAG, "Exception when msg arrived : ", e);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
    }

    /**
     * Runs on the work handler thread through ConnectionCheckRunnable, which has already set
     * connecting to true.
     */
    public final void doConnect() {
        try {
            com.tencent.mars.xlog.Log.d("lgwell", "connect mgrSevice.isNetworkAvailable()=" + mgrSevice.isNetworkAvailable());

            // With no network the flag is cleared but no retry is scheduled, so a later
            // startConnect or lost-connection event must start the next attempt.
            if (!mgrSevice.isNetworkAvailable()) {
                LogUtils.logd(TAG, "No Network Connection so should not connect");
                connecting.set(false);
                return;
            }
            if (!prepareConnectOptions()) {
                LogUtils.logd(TAG, "connectOption is null");
                return;
            }
            if (mqttClient == null) {
                if (useSsl) {
                    mqttClient = new MqttAsyncClient("ssl://" + brokerHostName, sessionId, null);
                } else {
                    mqttClient = new MqttAsyncClient("tcp://" + brokerHostName, sessionId, null);
                }
                // Registers this object so Paho delivers connectComplete, connectionLost and
                // messageArrived to it.
                mqttClient.setCallback(this);
            }

            if (isConnected()) {
                return;
            }
            if (mgrSevice.isNetworkAvailable()) {
                com.tencent.mars.xlog.Log.e("lgwell", "connect mqtt.connect");
                // The 10-second timed wake lock matches the 10-second connection timeout and the
                // 10000 ms wait below; the listener releases it earlier on success or failure.
                acquireWakeLockTimed(10); //hold for 10 seconds
                IMqttToken token = mqttClient.connect(connectOptions, null, getConnectListener());
                // Blocks the work handler thread for up to 10 seconds; a failed connect surfaces
                // here as an MqttException handled below.
                token.waitForCompletion(10000);
                LogUtils.logd(TAG, "token.waitForCompletion....");
            } else {
                connecting.set(false);
            }
        } catch (MqttSecurityException e) {
            LogUtils.loge(TAG, "Connect exception MqttSecurityException", e);
            connecting.set(false);
            // What happens next depends only on the reason code inside handleConnectFailure, not
            // on the boolean passed.
            handleConnectFailure(e, false);
            releaseWakeLock();
        } catch (MqttException e) {
            LogUtils.loge(TAG, "Connect exception MqttException", e);
            connecting.set(false);
            handleConnectFailure(e, true);
            releaseWakeLock();
        } catch (Exception e) {
            // Errors that are not MQTT exceptions get a flat 10-second retry.
            LogUtils.loge(TAG, "Connect exception", e);
            connecting.set(false);
            reStartConnect();
            releaseWakeLock();
        }
    }

    public void startConnect() {
        com.tencent.mars.xlog.Log.d("lgwell", "mqttclient startConnect");
        // Re-enables retries, then posts at the front of the queue so the attempt runs before
        // other work already waiting on the handler.
        reconnectEnabled = true;
        postConnectAtFront();
    }

    public void reStartConnect() {
        if (reconnectEnabled) {
            LogUtils.loge(TAG, "start reStartConnect");
            // Fixed delay, for example a lost connection retries after 10000 ms.
            postConnectDelayed(10000);
        }
    }

    public void reStartConnect(int secondTime) {
        if (reconnectEnabled) {
            LogUtils.loge(TAG, "reStartConnect secondTime:" + secondTime);
            // Delay is given in seconds, for example secondTime 3 posts the runnable after 3000
            // ms.
            postConnectDelayed(secondTime * 1000);
        }
    }

    public final void postConnectAtFront() {
        com.tencent.mars.xlog.Log.d("lgwell", "connectOnMqttThread");
        // With no work handler, no attempt is ever scheduled.
        if (workHandler != null) {
            workHandler.postAtFrontOfQueue(connectionCheckRunnable);
        }
    }

    public final void postConnectDelayed(long delay) {
        com.tencent.mars.xlog.Log.d("lgwell", "connectOnMqttThread:" + delay);
        if (workHandler != null) {
            workHandler.postDelayed(connectionCheckRunnable, delay);
        }
    }

    public IMqttToken disconnect(boolean reconnect) {
        // Passing false stops later reStartConnect calls from posting, but a runnable that is
        // already posted still runs.
        reconnectEnabled = reconnect;
        IMqttToken token = null;
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                LogUtils.logd(TAG, "==== disconnect begin  ===");
                // Unsubscribes each confirmed topic first, then disconnects with a quiesce timeout
                // of 5 milliseconds.
                for (int i = 0; i < subscribedTopics.size(); i++) {
                    LogUtils.logd(TAG, "==== unsubscribe:" + subscribedTopics.get(i));
                    mqttClient.unsubscribe(subscribedTopics.get(i));
                }
                token = mqttClient.disconnect(5, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.logd(TAG, "Explicit Disconnection success");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
                        LogUtils.loge(TAG, "Explicit Disconnection failed", throwable);
                    }
                });

                // The list is cleared at once, without waiting for the disconnect token to
                // complete.
                subscribedTopics.clear();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when the client was not connected, so a later runnable can start a fresh
        // attempt.
        connecting.set(false);
        return token;
    }

    public boolean isConnected() {
        // Before the first doConnect there is no client, which counts as not connected.
        if (mqttClient == null) {
            return false;
        }
        return mqttClient.isConnected();
    }

    public final void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) mgrSevice.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
            // Not reference counted, so several acquires are undone by a single release.
            wakeLock.setReferenceCounted(false);
        }
        wakeLock.acquire();
    }

    /**
     * The delay is in seconds; for example 10 gives a lock that releases itself after 10000 ms,
     * and 0 or less falls back to an untimed lock.
     */
    public final void acquireWakeLockTimed(int delay) {
        if (delay > 0) {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) mgrSevice.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire(delay * 1000);
        } else {
            acquireWakeLock();
        }
        LogUtils.logd(TAG, "Wakelock Acquired");
    }

    public final void releaseWakeLock() {
        // Checking isHeld first avoids releasing a timed lock that has already expired.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            LogUtils.logd(TAG, "Wakelock Released");
        }
    }


    /**
     * FALSE without network (no connect is started) or when not connected (a connect is started).
     * TRUE only means Paho accepted the message, which is sent with retained false and the packet
     * as user context; the outcome arrives later in the listener.
     */
    public Boolean publish(MQTTPacket pubpacket, int qos, ZTE_Message message) {
        if(!mgrSevice.isNetworkAvailable()){
            LogUtils.logd(TAG, "publish No Network Connection so should not connect");
            return Boolean.FALSE;
        }
        if (!isConnected()) {
            LogUtils.logd(TAG, "mqttclient publish startConnect");
            startConnect();
            return Boolean.FALSE;
        }
        try {
            LogUtils.logd(TAG, "MQTT publish SERVER URL: " + mqttClient.getServerURI() + "--strPublish:" + strPublish);
            mqttClient.publish(strPublish, pubpacket.getMessage(), qos, false, pubpacket, new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken token) {
                    try {
                        MQTTPacket receivedPacket = (MQTTPacket) token.getUserContext();
                        if (null != receivedPacket) {
                            if (receivedPacket.getMsgId() > 0)
                                receivedPacket.getMsgId();
                        }
                    } catch (Exception e) {
                        LogUtils.loge(TAG, "Exception in publish success", e);
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    LogUtils.loge(TAG, "Message delivery failed for : " + asyncActionToken.getMessageId() + ", exception : " + exception.getMessage()+",strPublish:" + MQTTClient.this.strPublish);
                }
            });
            // Runs only when the publish call did not throw.
            if(null != message){
                message.bSetRetryEnd();
            }
        } catch (MqttPersistenceException e) {
            // A persistence failure schedules no retry, while other MQTT exceptions go through
            // handleConnectFailure.
            LogUtils.loge(TAG, "MqttPersistenceException e:", e);
            connecting.set(false);
            return Boolean.FALSE;
        }catch (MqttException e) {
            LogUtils.loge(TAG, "MqttException e.getReasonCode :" + e.getReasonCode());
            connecting.set(false);
            handleConnectFailure(e, true);
            return Boolean.FALSE;
        } catch (Exception e) {
            reStartConnect();
            LogUtils.loge(TAG, "Exception e:" + e);
            connecting.set(false);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * When not connected, this starts a connect and returns TRUE without subscribing; the topic is
     * sent after connect only if addsubscribe recorded it.
     */
    public Boolean subscribe(final String topic, int qos) {
        if (!isConnected()) {
            com.tencent.mars.xlog.Log.d("lgwell", "mqttclient subscribe connect");
            startConnect();
            return Boolean.TRUE;
        }
        try {
            LogUtils.logd(TAG, "MQTT subscribe SERVER URL: " + this.mqttClient.getServerURI() + ",topic: "+topic);
            mqttClient.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    // Marks as subscribed only the returned topics that are already tracked in
                    // subscribeTopics.
                    subscribedTopics.add(topic);
                    String[] topics = token.getTopics();
                    for (int i = 0; i < topics.length; i++) {
                        if (subscribeTopics.containsKey(topics[i])) {
                            subscribeTopics.put(topics[i], true);
                        }
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    LogUtils.loge(TAG, "Message delivery failed for : " + asyncActionToken.getMessageId() + ", exception : " + exception.getMessage()+",topic:" + topic);
                }

            });
        } catch (MqttPersistenceException e) {
            LogUtils.loge(TAG, "MqttPersistenceException e:" + e);
            return Boolean.FALSE;
        } catch (MqttException e) {
            LogUtils.loge(TAG, "MqttException e:" + e);
            // A 10-second retry is posted here, and handleConnectFailure may post another one
            // based on the reason code.
            reStartConnect();
            handleConnectFailure(e, true);
            return Boolean.FALSE;
        } catch (Exception e) {
            LogUtils.loge(TAG, "Exception e:" + e);
            reStartConnect();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Built once and reused for every connect; Paho calls it on its own thread.
     */
    public final IMqttActionListener getConnectListener() {
        if (connectListener == null) {
            connectListener = new IMqttActionListener() {
                @Override
                public void onFailure(IMqttToken asyncActionToken,
                                      Throwable exception) {
                    com.tencent.mars.xlog.Log.e("lgwell", "getConnectListener onFailure");
                    clearSubscribeStatus();
                    connecting.set(false);
                    // Backoff comes from nextRetryTime, so repeated failures wait longer each
                    // time, up to 120 seconds.
                    int retryTime = nextRetryTime();
                    LogUtils.logd(TAG, "getConnectListener onFailure sessionId:"+sessionId+",getConnRetryTime:"+retryTime +",getMessage:"+exception.getMessage()+",getReasonCode:"+asyncActionToken.getException().getReasonCode());
                    reStartConnect(retryTime);
                    releaseWakeLock();
                }

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    /**
                     * Ignore all previous errors in connection
                     */
                    connRetryTime = 0;
                    connRetryCount = 0;
                    // Clean sessions are used, so the broker keeps no subscriptions across
                    // connects; clearing then resubscribing sends every tracked topic again.
                    clearSubscribeStatus();
                    resubscribeTopics();
                    if (mgrSevice != null) {
                        // Passes this session id to the manager service once the connection is up.
                        mgrSevice.SendImmediatelyMessage(MQTTClient.this.sessionId);
                    }
                    connecting.set(false);
                    com.tencent.mars.xlog.Log.d(TAG, "getConnectListener onSuccess sessionId:"+sessionId);
                    releaseWakeLock();
                }
            };
        }
        return connectListener;
    }

    /**
     * Picks the retry from the reason code, for example a client timeout retries after 2 seconds,
     * while authentication and protocol codes schedule nothing; codes not listed fall back to the
     * backoff delay.
     */
    public final void handleConnectFailure(MqttException e, boolean retry) {
        switch (e.getReasonCode()) {
            case MqttException.REASON_CODE_CLIENT_EXCEPTION:
                LogUtils.loge(TAG, "Exception : " + e.getCause().getMessage());
                // A DNS failure is logged without scheduling a retry.
                if (e.getCause() instanceof UnknownHostException) {
                    LogUtils.loge(TAG, "DNS Failure , Connect using ips");
                } else {
                    reStartConnect();
                }
                break;
            case MqttException.REASON_CODE_INVALID_PROTOCOL_VERSION:
            case MqttException.REASON_CODE_INVALID_CLIENT_ID:
            case MqttException.REASON_CODE_FAILED_AUTHENTICATION:
            case MqttException.REASON_CODE_NOT_AUTHORIZED:
                break;
            case MqttException.REASON_CODE_BROKER_UNAVAILABLE:
                reStartConnect();
                break;
            case MqttException.REASON_CODE_UNEXPECTED_ERROR:
                reStartConnect();
                break;
            case MqttException.REASON_CODE_CLIENT_TIMEOUT:
                reStartConnect(2);
                break;
            case MqttException.REASON_CODE_NO_MESSAGE_IDS_AVAILABLE:
            case MqttException.REASON_CODE_TOKEN_INUSE:
                break;
            case MqttException.REASON_CODE_MAX_INFLIGHT:
                // Disconnects with retries still enabled, then posts two attempts at 10 seconds
                // and 1 second; the runnable's compareAndSet lets only one of them connect at a
                // time.
                disconnect(true);
                reStartConnect();
                reStartConnect(1);
                break;
            case MqttException.REASON_CODE_CLIENT_CONNECTED:
            case MqttException.REASON_CODE_SOCKET_FACTORY_MISMATCH:
            case MqttException.REASON_CODE_SSL_CONFIG_ERROR:
            case MqttException.REASON_CODE_CLIENT_DISCONNECT_PROHIBITED:
            case MqttException.REASON_CODE_INVALID_MESSAGE:
            case MqttException.REASON_CODE_CONNECT_IN_PROGRESS:
            case MqttException.REASON_CODE_CLIENT_CLOSED:
                break;
            case MqttException.REASON_CODE_CLIENT_ALREADY_DISCONNECTED:
                LogUtils.loge(TAG, "Client already disconnected.");
                reStartConnect();
                break;
            case MqttException.REASON_CODE_CLIENT_DISCONNECTING:
                reStartConnect(1);
                break;
            case MqttException.REASON_CODE_SERVER_CONNECT_ERROR:
                // Backoff from nextRetryTime, for example around 1 to 10 seconds for each of the
                // first five failures.
                reStartConnect(nextRetryTime());
                break;
            case MqttException.REASON_CODE_CLIENT_NOT_CONNECTED:
                LogUtils.loge(TAG, "Client not connected retry connection");
                reStartConnect(2);
                break;
            case MqttException.REASON_CODE_CONNECTION_LOST:
                LogUtils.loge(TAG, "Client not connected retry connection");
                reStartConnect(nextRetryTime());
                break;
            default:
                reStartConnect(nextRetryTime());
        }
    }

    /**
     * Options are built once per instance with a clean session, a 100-second keepalive, a
     * 10-second connect timeout and hostname verification, and are reused on every attempt.
     */
    public final Boolean prepareConnectOptions() {
        if (connectOptions == null) {
            connectOptions = new MqttConnectOptions();
            connectOptions.setCleanSession(true);
            connectOptions.setKeepAliveInterval(100);
            connectOptions.setConnectionTimeout(10);// 10
            connectOptions.setHttpsHostnameVerificationEnabled(true);
            if (useSsl) {
                // "fttr" uses a PKCS12 client key from a raw resource with the platform trust
                // store; "fttr2" or "skynet" use a client key and CA read from stored strings; any
                // other flavor uses BKS stores.
                if ("fttr".equals(flavor)) {
                    connectOptions.setSocketFactory(getFttrSocketFactory());
                } else if ("fttr2".equals(flavor) || "skynet".equals(flavor)) {
                    connectOptions.setSocketFactory(getFttr2SocketFactory());
                } else {
                    connectOptions.setSocketFactory(getBksSocketFactory());
                }
            }
        }
        if (connectOptions != null) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Returns the cached static factory if there is one. Otherwise it builds one from BKS client
     * and CA stores, either directly or through a native call, depending on the SDK's user-system
     * check. Any failure is printed and the factory stays null.
     */
    public final SocketFactory getBksSocketFactory() {
        if (socketFactory == null) {
            try {
                if (!ZTERouterSDK.isNewUserHomeSystem()) {
                    KeyStore trustStore = KeyStore.getInstance("BKS");
                    KeyStore keyStore = KeyStore.getInstance("BKS");
                    InputStream bis = mgrSevice.getResources().openRawResource(ZTERouterSDK.getRawID("client"));
                    InputStream truststoreIn = null;

                    // Each raw stream is closed right after its store has loaded.
                    keyStore.load(bis, "YOUR_KEYSTORE_PASSWORD".toCharArray()); // 客户端密钥库
                    if (bis != null) {
                        bis.close();
                    }
                    KeyManagerFactory keyMgrFactory = KeyManagerFactory.getInstance("X509");
                    keyMgrFactory.init(keyStore, "YOUR_KEYSTORE_PASSWORD".toCharArray());
                    truststoreIn = mgrSevice.getResources().openRawResource(ZTERouterSDK.getRawID("ca"));
                    trustStore.load(truststoreIn, "YOUR_KEYSTORE_PASSWORD".toCharArray());
                    if (truststoreIn != null) {
                        truststoreIn.close();
                    }

                    final TrustManagerFactory trustFactory = TrustManagerFactory.getInstance("X509");
                    trustFactory.init(trustStore);
                    TrustManager[] storeTrustManagers = trustFactory.getTrustManagers();
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(keyMgrFactory.getKeyManagers(), storeTrustManagers, new SecureRandom());
                    socketFactory = context.getSocketFactory();
                    return socketFactory;
                }

                // A failed native integrity check throws, and the catch below leaves the factory
                // null.
                if (!ZTELib.getInstence().verifyMqttRuntimeIntegrity(mgrSevice.getApplicationContext())) {
                    LogUtils.logd(TAG, "MQTT runtime integrity verification failed.");
                    throw new SecurityException("MQTT runtime integrity verification failed.");
                }

                KeyStore trustStore = KeyStore.getInstance("BKS");
                KeyStore keyStore = KeyStore.getInstance("BKS");
                KeyManagerFactory keyMgrFactory = KeyManagerFactory.getInstance("X509");
                InputStream bisInStream = null;
                InputStream truststoreIn = null;
                try {
                    bisInStream = mgrSevice.getResources().openRawResource(ZTERouterSDK.getRawID("client"));
                    truststoreIn = mgrSevice.getResources().openRawResource(ZTERouterSDK.getRawID("ca"));
                    // The native call loads both stores and initializes the key manager factory
                    // from the two streams; only a result of 1 counts as success.
                    int sslInitCode = ZTELib.getInstence().initRouterSSLWithResult(trustStore, keyStore, keyMgrFactory, truststoreIn, bisInStream);
                    if (sslInitCode != 1) {
                        LogUtils.logd(TAG, "MQTT native SSL initialization failed, code=" + sslInitCode);
                        throw new SecurityException("MQTT native SSL initialization failed, code=" + sslInitCode);
                    }

                    final TrustManagerFactory trustFactory = TrustManagerFactory.getInstance("X509");
                    trustFactory.init(trustStore);
                    TrustManager[] trustManagers = trustFactory.getTrustManagers();

                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(keyMgrFactory.getKeyManagers(), trustManagers, new SecureRandom());
                    socketFactory = context.getSocketFactory();
                } finally {
                    if (bisInStream != null) {
                        bisInStream.close();
                    }
                    if (truststoreIn != null) {
                        truststoreIn.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return socketFactory;
    }

    /**
     * Builds the factory from the PKCS12 client key in a raw resource; server certificates are
     * checked by defaultTrustManagers, which defers to the platform CA set.
     */
    public final SocketFactory getFttrSocketFactory() {
        try {
            if (socketFactory == null) {
                final KeyManagerFactory clientKeyManagerFactory = KeyManagerFactory.getInstance("X509");
                final KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
                InputStream clientCertStream = mgrSevice.getResources().openRawResource(ZTERouterSDK.getRawID("fttr_mqtt_client"));
                clientKeyStore.load(clientCertStream, "YOUR_P12_PASSWORD".toCharArray());
                clientCertStream.close();
                clientKeyManagerFactory.init(clientKeyStore, "".toCharArray());
                final SSLContext clientSSLContext = SSLContext.getInstance("TLS");
                clientSSLContext.init(clientKeyManagerFactory.getKeyManagers(), defaultTrustManagers, new SecureRandom());
                socketFactory = clientSSLContext.getSocketFactory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * Reads a Base64 PKCS12 client key under "mqttP12" and a certificate text under "mqttCert". It
     * trusts only that certificate, stored under alias "ca" in an empty in-memory key store. A
     * failure in decoding or parsing is printed and leaves the factory null.
     */
    public final SocketFactory getFttr2SocketFactory() {
        try {
            if (socketFactory == null) {
                String strMqttP12 = MmkvUtils.INSTANCE.getString("mqttP12");
                Log.d(TAG, "getSokcFactoryFttr2 mqttP12 loaded");
                final KeyManagerFactory clientKeyManagerFactory = KeyManagerFactory.getInstance("X509");
                final KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
                byte[] certBytes = Base64.decode(strMqttP12, Base64.DEFAULT);
                InputStream certificateInputStream = new ByteArrayInputStream(certBytes);
                clientKeyStore.load(certificateInputStream, "".toCharArray());
                certificateInputStream.close();

                clientKeyManagerFactory.init(clientKeyStore, "".toCharArray());
                KeyManager[] keyManagers = clientKeyManagerFactory.getKeyManagers();

                String strMqttCert = MmkvUtils.INSTANCE.getString("mqttCert");
                Log.d(TAG, "getSokcFactoryFttr2: mqttCert" + strMqttCert);
                certificateInputStream = new ByteArrayInputStream(strMqttCert.getBytes());
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                Certificate certificate = certificateFactory.generateCertificate(certificateInputStream);
                certificateInputStream.close();

                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", certificate);

                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                TrustManager[] trustManagers = factory.getTrustManagers();

                final SSLContext clientSSLContext = SSLContext.getInstance("TLS");
                clientSSLContext.init(keyManagers, trustManagers, new SecureRandom());
                socketFactory = clientSSLContext.getSocketFactory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    public final String getFlavor() {
        return flavor;
    }

    /**
     * Keeps every tracked topic but marks all of them unsubscribed.
     */
    public final void clearSubscribeStatus() {
        for (String topic : subscribeTopics.keySet()) {
            subscribeTopics.put(topic, false);
        }
    }

    /**
     * 计算下次重连的间隔（秒）：前5次随机，之后加倍，最多120秒。
     */
    public final int nextRetryTime() {
        // Worked example: the first five calls each pick a random 1 to 10 seconds; after that the
        // last value doubles, so 7 becomes 14, 28, 56, 112, then 224, which is capped to 120 and
        // stays at 120.
        synchronized (MQTTClient.class) {
            if (connRetryTime == 0 || connRetryCount < 5) {
                connRetryTime = new Random().nextInt(10) + 1;
                connRetryCount += 1;
            } else {
                connRetryTime = connRetryTime * 2;
            }
        }
        // Caps the delay at 120 seconds and turns a 0 into a random 1 to 10.
        connRetryTime = connRetryTime > 120 ? 120 : (connRetryTime == 0 ? new Random().nextInt(10) + 1 : connRetryTime);
        return connRetryTime;
    }

    /**
     * A factory initialized with a null KeyStore uses the platform default CA set, and the first
     * X509TrustManager it offers is returned.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * Each check asks platformTrustManager for a fresh manager, so nothing is cached;
     * getAcceptedIssuers returns an empty array if that lookup fails.
     */
    public final TrustManager[] defaultTrustManagers = new TrustManager[]{new X509TrustManager() {

        @Override
        public void checkClientTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }};
}
