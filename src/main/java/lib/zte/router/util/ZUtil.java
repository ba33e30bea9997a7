package lib.zte.router.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.NumberKeyListener;

import java.nio.charset.StandardCharsets;

/** Helpers of the router client. */
public class ZUtil {

    /** The result that the router client put in a handler message, or null. */
    public static ZNetResult getZNetResultFromMsg(Message msg) {
        return msg != null && msg.obj instanceof ZNetResult ? (ZNetResult) msg.obj : null;
    }

    /** The tips that ZCallback sent to the UI handler (what = ZUserTips.SerialUID), or null. */
    public static ZUserTips getUserTipsFromMsg(Message msg) {
        if (msg != null && msg.what == ZUserTips.SerialUID && msg.obj instanceof ZUserTips) {
            return (ZUserTips) msg.obj;
        }
        return null;
    }

    /** Length of the text in UTF-8 bytes, as the router counts names. */
    public static int getLengthStringToByte(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * An InputFilter's answer for a name of at most max UTF-8 bytes: the text outside the replaced
     * range dstart..dend stays, and an insertion that would overflow is cut to what fits (with 30
     * bytes present and max 32, a 3-byte paste keeps its first 2 bytes); null keeps it whole.
     */
    public static CharSequence cutToByteLength(CharSequence source, int start, int end, Spanned dest,
                                               int dstart, int dend, int max) {
        int keep = getLengthStringToByte(dest.subSequence(0, dstart).toString()
                + dest.subSequence(dend, dest.length()).toString());
        if (keep + getLengthStringToByte(source.subSequence(start, end).toString()) <= max) {
            return null;
        }
        int len = end - start;
        while (len > 0 && keep + getLengthStringToByte(source.subSequence(start, start + len).toString()) > max) {
            len--;
        }
        if (len > 0 && Character.isHighSurrogate(source.charAt(start + len - 1))) {
            len--;
        }
        return source.subSequence(start, start + len);
    }

    /**
     * 0 weak, 1 medium, 2 strong: shorter than minLength is weak; otherwise the number of kinds of
     * characters (digits, lower case, upper case, others) gives 1 kind weak, 2 medium, 3 or 4 strong.
     */
    public static int getPasswordStrength(String password, int minLength) {
        if (password == null || password.length() < minLength) {
            return 0;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (char c : password.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return kinds <= 1 ? 0 : (kinds == 2 ? 1 : 2);
    }

    /** The phone's Wi-Fi MAC address as the system reports it, or "". */
    @SuppressWarnings("deprecation")
    public static String getMyMacAddr(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** An IPv4 address in the byte order of WifiInfo.getIpAddress(), as dotted text. */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** Lets only printable ASCII characters into a Wi-Fi password field. */
    public static class MyPasswordCheckListenter extends NumberKeyListener {
        private static final char[] ACCEPTED = new char[95];

        static {
            for (int i = 0; i < ACCEPTED.length; i++) {
                ACCEPTED[i] = (char) (' ' + i);
            }
        }

        @Override
        protected char[] getAcceptedChars() {
            return ACCEPTED;
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    }
}
