package lib.zte.base.utils;

/** Base64 in the standard alphabet; chunked output breaks lines every 76 characters (MIME). */
public class Base64 {

    public static byte[] decodeBase64(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    public static String encodeBase64String(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] encodeBase64(byte[] data, boolean chunked) {
        return chunked
                ? java.util.Base64.getMimeEncoder(76, new byte[]{'\r', '\n'}).encode(data)
                : java.util.Base64.getEncoder().encode(data);
    }
}
