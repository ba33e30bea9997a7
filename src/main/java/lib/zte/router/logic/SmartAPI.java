package lib.zte.router.logic;

/** How a request reaches the router: by MQTT through the cloud broker, by HTTP in the LAN, or chosen per device. */
public class SmartAPI {
    public enum SEND_TYPE {
        SEND_MQTT,
        SEND_HTTP,
        SEND_AUTO
    }
}
