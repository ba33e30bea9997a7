package lib.zte.router.util;

/** Told when the MQTT service is bound (true) or lost (false). */
public interface MqttServerInterface {
    void onServiceConnected(boolean isConnected);
}
