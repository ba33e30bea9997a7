package org.teleal.cling.model.types;

/**
 * Stand-in for Cling's UPnP device type (Cling is not on Maven Central): "urn:NAMESPACE:device:TYPE:VERSION".
 */
public class DeviceType {
    private final String namespace;
    private final String type;
    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /** Reads "urn:schemas-upnp-org:device:MediaServer:1"; null when the text is no device type. */
    public static DeviceType valueOf(String urn) {
        String[] parts = urn == null ? new String[0] : urn.trim().split(":");
        if (parts.length != 5 || !"urn".equals(parts[0]) || !"device".equals(parts[2])) {
            return null;
        }
        try {
            return new DeviceType(parts[1], parts[3], Integer.parseInt(parts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }
}
