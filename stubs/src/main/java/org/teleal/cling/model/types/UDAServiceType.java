package org.teleal.cling.model.types;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): a UPnP forum service type
 * "urn:schemas-upnp-org:service:TYPE:VERSION"; two types are equal by their TYPE. */
public class UDAServiceType {
    private final String type;
    private final int version;

    public UDAServiceType(String type) {
        this(type, 1);
    }

    public UDAServiceType(String type, int version) {
        this.type = type;
        this.version = version;
    }

    /** Reads "urn:schemas-upnp-org:service:ContentDirectory:1"; null when the text is no service type. */
    public static UDAServiceType valueOf(String urn) {
        String[] parts = urn == null ? new String[0] : urn.trim().split(":");
        if (parts.length != 5 || !"urn".equals(parts[0]) || !"service".equals(parts[2])) {
            return null;
        }
        try {
            return new UDAServiceType(parts[3], Integer.parseInt(parts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "urn:schemas-upnp-org:service:" + type + ":" + version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDAServiceType && type.equals(((UDAServiceType) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
