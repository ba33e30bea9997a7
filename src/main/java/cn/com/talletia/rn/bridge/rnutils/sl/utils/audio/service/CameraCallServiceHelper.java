/*
 * A process-wide singleton that starts and stops the camera-call foreground notification and
 * tracks whether it is showing. sendNotification sets the flag, makes sure the channel exists and
 * starts CameraCallService. The service registers itself back through setService, and calls
 * resetNotificationState when it cannot show the notification. removeNotification uses the stored
 * weak reference to drop foreground state, stop the service and delete the channel. While the flag
 * is set, further send calls do nothing until a remove or a reset clears it.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ServiceCompat;

import cn.com.talletia.rn.R;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

public class CameraCallServiceHelper {
    private static final String TAG = "CameraCallServiceHelper";
    /**
     * Double-checked locking; volatile keeps another thread from seeing a partly built instance.
     */
    private volatile static CameraCallServiceHelper helper = null;

    /**
     * Volatile so that calls from different threads see the latest value.
     */
    private volatile boolean isNotificationShows;
    /**
     * Weak, so this long-lived singleton does not hold a destroyed service; get() may return null.
     */
    private WeakReference<Service> serviceRef;

    private CameraCallServiceHelper() {
    }

    public static CameraCallServiceHelper getInstance() {
        if (helper == null) {
            synchronized (CameraCallServiceHelper.class) {
                if (helper == null) {
                    helper = new CameraCallServiceHelper();
                }
            }
        }
        return helper;
    }

    public void removeNotification() {
        // If the flag was already cleared, for example by a reset after a failure, neither the
        // service nor the channel is touched here.
        if (serviceRef != null && isNotificationShows && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(TAG, "removeNotification");
            // Cleared first, so a send arriving during teardown starts afresh.
            isNotificationShows = false;

            Service service = serviceRef.get();
            if(service != null){
                try {
                    // REMOVE takes the notification down along with foreground state; stopSelf
                    // then ends the service.
                    ServiceCompat.stopForeground(service,ServiceCompat.STOP_FOREGROUND_REMOVE);
                    service.stopSelf();
                }catch (Exception e){
                    Log.e(TAG, "removeNotification stop service failed: " + e.getMessage(), e);
                }
            }

            // Also nulls the shared manager, so the next send recreates both manager and channel.
            CameraCallServiceChannel.clearNotifyChannel(CameraCallServiceConstant.SERVICE_CHANNEL);
        }
    }

    public void resetNotificationState(){
        isNotificationShows = false;
    }

    public void sendNotification(Context context) {
        if (context == null || isNotificationShows || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        Log.d(TAG, "sendNotification");
        // Set before starting, so a second call made while the service is still starting returns
        // early.
        isNotificationShows = true;

        CameraCallServiceChannel.createNotifyChannel(
                context,
                CameraCallServiceConstant.SERVICE_CHANNEL,
                context.getString(R.string.device_call_notify_name),
                NotificationManager.IMPORTANCE_MIN);

        try{
            Intent intent = new Intent(context,CameraCallService.class);
            // From API 26, starting a service while the app is in the background can throw; the
            // catch clears the flag for a retry.
            context.startService(intent);
        }catch (Exception e){
            isNotificationShows = false;
            Log.e(TAG, "sendNotification startService failed: " + e.getMessage(), e);
        }

    }

    public void setService(Service service) {
        this.serviceRef = new WeakReference<>(service);
    }
}
