package org.teleal.cling.support.model;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls (Browse posts the SOAP action to the service's control URL and
 * reads the DIDL-Lite that it answers). */
public class Res {
    /** The protocol info's content format, e.g. "http-get:*:image/jpeg:*". */
    public static class ProtocolInfo {
        private final String text;

        public ProtocolInfo(String text) {
            this.text = text;
        }

        public MimeType getContentFormatMimeType() {
            String[] parts = text.split(":");
            return new MimeType(parts.length > 2 ? parts[2] : "");
        }
    }

    /** A content format such as "image/jpeg"; getType() is the part before the slash. */
    public static class MimeType {
        private final String text;

        public MimeType(String text) {
            this.text = text;
        }

        public String getType() {
            int slash = text.indexOf('/');
            return slash < 0 ? text : text.substring(0, slash);
        }
    }

    private final ProtocolInfo protocolInfo;
    private final String value;

    public Res(ProtocolInfo protocolInfo, String value) {
        this.protocolInfo = protocolInfo;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public String getValue() {
        return value;
    }
}
