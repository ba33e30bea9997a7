package lib.zte.router.net.mqtt;

import android.os.Binder;

/** The local binder of MQTTMgrService: hands the service to the app in the same process. */
public class MqttServiceBinder extends Binder {
    private final MQTTMgrService service;

    public MqttServiceBinder(MQTTMgrService service) {
        this.service = service;
    }

    public MQTTMgrService getService() {
        return service;
    }
}
