/*
 * Starts the MQTT manager service, binds to it and reports the outcome to a one-shot callback.
 * startMqttServer stores the callback and context in static fields. It then either reports success
 * at once, when a service is already held, or starts and binds the service, after which
 * MyServiceConnection fills mqttService and reports through notifyServiceConnected.
 * stopMqttService tears the service down and clears mqttService, so the next start goes through
 * startService and bindService again. The static fields are shared by every NetUtils instance.
 */
package lib.zte.router.net;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.tencent.mars.xlog.Log;

import lib.zte.router.net.mqtt.MQTTMgrService;
import lib.zte.router.net.mqtt.MqttServiceBinder;
import lib.zte.router.util.MqttServerInterface;

/**
 * 负责启动、绑定和停止MQTT服务，并通过回调通知服务连接结果。
 */
public class NetUtils {

    public static String logTag = "NetUtils";

    /**
     * Set only from the binder in onServiceConnected and cleared by stopMqttService; while
     * non-null, startMqttServer skips starting and binding.
     */
    public static MQTTMgrService mqttService = null;
    /**
     * Holds the pending callback; notifyServiceConnected clears it after one call, so each
     * callback hears a single result.
     */
    public static MqttServerInterface serverInterface = null;
    public static Context appContext = null;

    // 服务连接监听器
    public MyServiceConnection serviceConnection = new MyServiceConnection();
    // 网络变化监听器
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // 屏幕打开
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 网络状态变化
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            }
        }
    };

    /**
     * 启动并绑定MQTT服务，结果通过回调通知
     */
    public boolean startMqttServer(Context context, MqttServerInterface serverInterface) {
        // 初始化MQTT信息
        setMqttServerInterface(serverInterface);
        NetUtils.appContext = context;
        Log.d(logTag, "startMqttServer mqttService:" + mqttService);
        // startService runs before bindService because the bind flags are 0, without
        // BIND_AUTO_CREATE, so the bind alone would not create the service. A null ComponentName
        // means the service could not be started, which is reported as false.
        if (mqttService == null) {
            final Intent intent = new Intent();
            intent.setClassName(appContext, MQTTMgrService.SERVICE_NAME);
            final ComponentName name = appContext.startService(intent);
            if (null == name) {
                notifyServiceConnected(false);
                return false;
            }
            appContext.bindService(intent, serviceConnection, 0);
        } else {
            // Already bound: the callback is told true right away without binding again.
            notifyServiceConnected(true);
        }
        return true;
    }

    public void stopMqttService(Context context) {
        // Each step may throw; the finally block still drops the reference so a later start can
        // bind again.
        try {
            if (mqttService != null) {
                mqttService.disConnectAll();
                context.unbindService(serviceConnection);
                mqttService.stopSelf();
            }
        } catch (Exception ex) {
        } finally {
            mqttService = null;
        }
    }

    /**
     * serverInterface is cleared even when it was null, so once true has been delivered a later
     * false from onServiceDisconnected reaches no callback unless a new one was set.
     */
    public final void notifyServiceConnected(boolean isConnected) {
        try {
            if (null != serverInterface) {
                serverInterface.onServiceConnected(isConnected);
            }
            serverInterface = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 外部应用注入的回调信息
     */
    public static void setMqttServerInterface(MqttServerInterface _serverIf) {
        serverInterface = _serverIf;
    }

    public static String getLogTag() {
        return logTag;
    }

    static public Context getAppContext() {
        return appContext;
    }

    public static void dispatchConnected(NetUtils netUtils, boolean isConnected) {
        netUtils.notifyServiceConnected(isConnected);
    }

    /**
     * service connection
     */
    public final class MyServiceConnection implements ServiceConnection {
        private MyServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, leaving mqttService null and the callback
            // unfired.
            if (service instanceof MqttServiceBinder) {
                Log.d(getLogTag(), "onServiceConnected");
                mqttService = ((MqttServiceBinder) service).getService();
                dispatchConnected(NetUtils.this, true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(getLogTag(), "onServiceDisconnected");
            // Drops the stale service reference before the callback is told false.
            stopMqttService(getAppContext());
            dispatchConnected(NetUtils.this, false);
        }
    }

    ;

    public boolean startMqttServer(Context context) {
        return startMqttServer(context, null);
    }

}
