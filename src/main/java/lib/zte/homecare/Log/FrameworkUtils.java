/*
 * Static helpers that query Android system services for package, network, SIM operator and WebView
 * data, convert strings, dates and pixel sizes, and compute MD5 hex strings in two ways. The
 * hand-written MD5 keeps its running state in public static arrays; getMD5ofStr drives it in the
 * required order md5Init, md5Update, md5Finish, then turns each byte of md5Digest into two hex
 * characters with byteToHex. md5Update hands each full 64-byte block to md5Transform, which
 * unpacks it with bytesToLongs and adds the mixed result into md5State. md5(byte[]) uses the
 * platform MessageDigest and keeps no state.
 */
package lib.zte.homecare.Log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only static members, so every caller shares the same MD5 arrays and userAgent value.
 */
public final class FrameworkUtils {

    /**
     * Named integer literals used as indexes, sizes and shift counts by the MD5 code; INT_64 is
     * the block size in bytes, and INT_29 moves a byte count's top bits into the high bit-count
     * word.
     */
    public static final int INT_11 = 11;
    public static final int INT_12 = 12;
    public static final int INT_13 = 13;
    public static final int INT_14 = 14;
    public static final int INT_15 = 15;
    public static final int INT_16 = 16;
    public static final int INT_17 = 17;
    public static final int INT_20 = 20;
    public static final int INT_21 = 21;
    public static final int INT_22 = 22;
    public static final int INT_23 = 23;
    public static final int INT_24 = 24;
    public static final int INT_29 = 29;
    public static final int INT_32 = 32;
    public static final int INT_56 = 56;
    public static final int INT_63 = 63;
    public static final int INT_64 = 64;
    public static final int INT_120 = 120;
    public static final int INT_128 = 128;
    public static final int INT_1024 = 1024;
    /**
     * Left-rotation amounts: S11 to S14 serve round one of md5Transform, S21 to S24 round two, and
     * so on, each group repeating in order across its round's sixteen steps.
     */
    public static final int S11 = 7;
    public static final int S12 = 12;
    public static final int S13 = 17;
    public static final int S14 = 22;
    public static final int S21 = 5;
    public static final int S22 = 9;
    public static final String TAG = "FrameworkUtils";
    public static final int S23 = 14;
    /**
     * Operator kinds returned by getOperator; OPERATOR_WIFI is also returned when no SIM operator
     * is reported.
     */
    public static final int OPERATOR_MOBILE = 2;
    public static final int S24 = 20;
    public static final int OPERATOR_UNICOM = 1;
    public static final int S31 = 4;
    public static final int OPERATOR_TELECOM = 3;
    public static final int S32 = 11;
    public static final int OPERATOR_WIFI = 4;
    public static final int S33 = 16;
    public static final int OPERATOR_OTHER = 100;
    public static final int S34 = 23;
    /**
     * SIM operator strings compared exactly against TelephonyManager.getSimOperator in getOperator
     * and isUnicomOperator.
     */
    public static final String OPERATOR_CODE_46000 = "46000";
    public static final int S41 = 6;
    public static final String OPERATOR_CODE_46002 = "46002";
    public static final int S42 = 10;
    public static final String OPERATOR_CODE_46007 = "46007";
    public static final int S43 = 15;
    public static final String OPERATOR_CODE_46020 = "46020";
    public static final int S44 = 21;
    public static final String OPERATOR_CODE_46001 = "46001";
    public static final byte BYTE_MINUS_128 = -128;
    public static final String OPERATOR_CODE_46006 = "46006";
    public static final String OPERATOR_CODE_46003 = "46003";
    public static final String OPERATOR_CODE_46005 = "46005";
    /**
     * Starts as an empty string and changes only when setUserAgent runs.
     */
    public static String userAgent = "";

    public static final int INT_0 = 0;
    /**
     * md5 Hex string
     */
    public static String md5Hex;
    public static final int INT_1 = 1;
    public static final int INT_2 = 2;
    public static final int INT_3 = 3;
    public static final int INT_4 = 4;
    public static final int INT_5 = 5;
    public static final int INT_6 = 6;
    public static final int INT_7 = 7;
    public static final int INT_8 = 8;
    public static final int INT_9 = 9;
    public static final int INT_10 = 10;

    /**
     * 64 bytes with -128 (bit pattern 0x80) first and zeros after; md5Finish appends a prefix of 1
     * to 64 of these bytes.
     */
    public static byte[] md5Padding = new byte[] {
            (byte) BYTE_MINUS_128, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0,
            (byte) INT_0, (byte) INT_0, (byte) INT_0, (byte) INT_0
    };

    /**
     * Four chaining words: md5Init sets them, md5Transform adds into them, and md5Finish
     * serializes them into md5Digest.
     */
    public static long[] md5State = new long[INT_4];
    /**
     * Message length in bits, low 32 bits in slot 0 and the overflow in slot 1.
     */
    public static long[] md5BitCount = new long[INT_2];
    /**
     * Holds the bytes of an unfinished block between md5Update calls; its fill level is derived
     * from md5BitCount, not stored.
     */
    public static byte[] md5Buffer = new byte[INT_64];
    /**
     * Sixteen result bytes written by md5Finish and read by getMD5ofStr.
     */
    public static byte[] md5Digest = new byte[INT_16];

    /**
     * Maps a signed byte to 0..255, for example (byte) -1 becomes 255 and 100 stays 100.
     */
    public static long toUnsigned(byte value) {
        int tmpvar = value;
        return tmpvar < 0 ? tmpvar & 0xFF : tmpvar;
    }

    /**
     * One MD5 step: a plus the mix function, the message word and the constant, truncated to int,
     * rotated left by s bits and added to b. Only the low 32 bits of any value reach later steps,
     * because each step casts to int and longsToBytes keeps only low bytes.
     */
    public static long md5II(long a, long b, long c, long d, long x, long s,
                             long t) {
        // The int cast drops bits above 32 so that the rotation works on exactly 32 bits.
        int tmpLong = (int) (a + (md5I(b, c, d) + x + t));
        long resultLong = b + ((tmpLong << s) | (tmpLong >>> (INT_32 - s)));
        return resultLong;
    }

    /**
     * Same step as md5II but mixing with md5F; used for the sixteen round-one steps.
     */
    public static long md5FF(long a, long b, long c, long d, long x, long s,
                             long t) {
        int tmpLong = (int) (a + (md5F(b, c, d) + x + t));
        long resultLong = b + ((tmpLong << s) | (tmpLong >>> (INT_32 - s)));
        return resultLong;
    }

    /**
     * Same step with md5G; used in round two.
     */
    public static long md5GG(long a, long b, long c, long d, long x, long s,
                             long t) {
        int tmpLong = (int) (a + (md5G(b, c, d) + x + t));
        long resultLong = b + ((tmpLong << s) | (tmpLong >>> (INT_32 - s)));
        return resultLong;
    }

    /**
     * Same step with md5H; used in round three.
     */
    public static long md5HH(long a, long b, long c, long d, long x, long s,
                             long t) {
        int tmpLong = (int) (a + (md5H(b, c, d) + x + t));
        long resultLong = b + ((tmpLong << s) | (tmpLong >>> (INT_32 - s)));
        return resultLong;
    }

    /**
     * Round-four mix: y XOR (x OR NOT z).
     */
    public static long md5I(long x, long y, long z) {
        return (x | (~z)) ^ y;
    }

    /**
     * Takes x's bit where z has a 1 and y's bit where z has a 0.
     */
    public static long md5G(long x, long y, long z) {
        return (x & z) | (y & (~z));
    }

    /**
     * Bitwise parity of the three inputs.
     */
    public static long md5H(long x, long y, long z) {
        return (x ^ y ^ z);
    }

    /**
     * Takes y's bit where x has a 1 and z's bit elsewhere; x=1100, y=1010, z=0110 gives 1000 |
     * 0010 = 1010.
     */
    public static long md5F(long x, long y, long z) {
        return (x & y) | ((~x) & z);
    }

    /**
     * Returns true only when the package manager finds application info for the name.
     */
    public static boolean checkAPPExist(Context context, String appPackageName) {
        ApplicationInfo applicationInfo = null;

        try {
            // A null or empty name skips the lookup and leaves the result false.
            if (appPackageName != null && !"".equals(appPackageName)) {
                applicationInfo = context.getPackageManager().getApplicationInfo(appPackageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }

        if (applicationInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Treats null and whitespace-only text as empty, so "  " returns true.
     */
    public static boolean isStringEmpty(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats the current moment; an invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    public static String getCurrentDateByFormat(String format) {
        return getDateByFormat(format, new Date());
    }

    public static String getDateByFormat(String format, Date date) {
        // A new formatter per call, using the device's default locale for names such as months.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                format, Locale.getDefault());
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

    /**
     * Returns the text after the last slash with any query removed, or null for null or blank
     * input.
     */
    public static String getFileName(String fileUrl) {
        String fileName = null;
        int startIndex = 0;
        int endIndex = 0;

        try {
            if (fileUrl != null && !"".equalsIgnoreCase(fileUrl.trim())) {
                startIndex = fileUrl.lastIndexOf("/") + 1;
                fileName = fileUrl.substring(startIndex).trim();

                if (fileName != null && fileName.contains("?")) {
                    endIndex = fileName.indexOf("?");
                    fileName = fileName.substring(0, endIndex).trim();
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller receives whatever fileName held at that point.
            NewLog.error(TAG, "getFileName exception: " + e);
        }

        return fileName;
    }

    /**
     * Scales by display density and rounds half up; 3.3 dip at density 1.5 gives 4.95 + 0.5 =
     * 5.45, truncated to 5.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: 10 px at density 1.5 gives 6.67 + 0.5, truncated to 7.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * set user agent
     *
     * @param context context
     */
    public static void setUserAgent(Context context) {
        // Builds a WebView only to read its default user agent string into the shared field.
        WebView webView = new WebView(context);
        userAgent = webView.getSettings().getUserAgentString();
    }

    /**
     * get user agent
     *
     * @return userAgent
     */
    public static String getUserAgent() {
        // Falls back to "" if the field has been set to null.
        if (userAgent == null) {
            return "";
        } else {
            return userAgent;
        }
    }

    /**
     * check network isConnected or not
     *
     * @param context context
     * @return true means network work normal
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports isAvailable of the active network, and false when no network is active.
        NetworkInfo netWorkinfo = connectivityManager.getActiveNetworkInfo();

        if (netWorkinfo != null) {
            return netWorkinfo.isAvailable();
        }

        return false;
    }

    /**
     * 获取 APN
     *
     * @param context 上下文
     * @return APN 名称
     */
    public static String getAPN(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The APN stays "" when no network is active; otherwise it is the network's extra info.
        NetworkInfo info = conn.getActiveNetworkInfo();
        String apnName = "";

        if (info != null) {
            apnName = info.getExtraInfo();
        }

        return apnName;
    }

    /**
     * getMD5ofStr
     *
     * @param orig String
     * @return String
     */
    public static String getMD5ofStr(String orig) {
        // Runs the whole stateful MD5 sequence; because the arrays are static, each hash must run
        // from md5Init to md5Finish before another begins.
        int j;
        byte tmp;
        // Resets the length and state, so data left from an earlier hash does not carry over.
        md5Init();
        // getBytes uses the platform default charset, so non-ASCII input hashes by that encoding.
        byte[] origBytes = orig.getBytes();
        md5Update(origBytes, origBytes.length);
        md5Finish();
        StringBuffer hexString = new StringBuffer(INT_32);
        j = INT_0;

        // Each of the 16 digest bytes becomes two lower-case hex characters, giving 32 in all.
        while (j < INT_16) {
            tmp = md5Digest[j];
            hexString.append(byteToHex(tmp));
            j++;
        }

        // Also stores the result in the shared md5Hex field.
        md5Hex = hexString.toString();
        return md5Hex;
    }

    /**
     * md5Init
     */
    public static void md5Init() {
        // Zeroes the bit count and loads the fixed MD5 starting words.
        md5BitCount[INT_0] = (long) INT_0;
        md5BitCount[INT_1] = (long) INT_0;
        md5State[INT_0] = 0x67452301L;
        md5State[INT_1] = 0xEFCDAB89L;
        md5State[INT_2] = 0x98BADCFEL;
        md5State[INT_3] = 0x10325476L;
    }

    /**
     * md5Update
     *
     * @param buf byte[]
     * @param length int
     */
    public static void md5Update(byte[] buf, int length) {
        // Appends length bytes of buf: it completes any partly filled block, transforms every
        // further full block straight from buf, and stores the remaining tail in md5Buffer.
        int i;
        byte[] input = new byte[INT_64];
        // Bytes already buffered equal the byte count modulo 64; after 80 bits (10 bytes) the
        // index is 10.
        int index = (int) ((md5BitCount[INT_0] >>> INT_3) & INT_63);

        // If the low word wraps past its range after adding length*8 bits, carry one into the high
        // word.
        if ((md5BitCount[INT_0] += (length << INT_3)) < (length << INT_3)) {
            md5BitCount[INT_1]++;
        }

        // The top three bits of length, lost by the shift above, go into the high word.
        md5BitCount[INT_1] += (length >>> INT_29);
        int partLen = INT_64 - index;

        // With index 10 and length 100, partLen 54 fills the buffer, it is transformed, no further
        // full block fits, and 46 bytes from offset 54 are buffered at position 0.
        if (length >= partLen) {
            copyBytes(md5Buffer, buf, index, INT_0, partLen);
            md5Transform(md5Buffer);

            // i + 63 < length means at least one whole 64-byte block remains in buf from i.
            for (i = partLen; i + INT_63 < length; i += INT_64) {
                copyBytes(input, buf, 0, i, INT_64);
                md5Transform(input);
            }

            index = 0;
        } else {
            // With index 10 and length 20 nothing is transformed; all 20 bytes are buffered at
            // positions 10 to 29.
            i = 0;
        }

        copyBytes(md5Buffer, buf, index, i, length - i);
    }

    /**
     * md5Finish
     */
    public static void md5Finish() {
        // Pads the message and appends its bit length, then writes md5State into md5Digest.
        byte[] bits = new byte[8];
        int index = 0;
        int padLen = 0;
        // The length is captured before padding, because md5Update of the padding also adds to
        // md5BitCount.
        longsToBytes(bits, md5BitCount, 8);
        int tmpindex = (int) (md5BitCount[INT_0] >>> INT_3);
        index = tmpindex & 0x3F;
        // Pads to 56 bytes modulo 64: a 3-byte message gets 53 bytes, a 60-byte message gets 120 -
        // 60 = 60.
        padLen = (index < INT_56) ? (INT_56 - index) : (INT_120 - index);
        md5Update(md5Padding, padLen);
        // The eight length bytes complete the final 64-byte block, which triggers its transform.
        md5Update(bits, 8);
        longsToBytes(md5Digest, md5State, INT_16);
    }

    /**
     * md5Transform
     *
     * @param block byte[]
     */
    public static void
    md5Transform(byte[] block) {
        // Mixes one 64-byte block into md5State through four rounds of sixteen steps each.
        long a = md5State[INT_0];
        long b = md5State[INT_1];
        long c = md5State[INT_2];
        long d = md5State[INT_3];
        long[] x = new long[INT_16];
        // Unpacks the block into sixteen little-endian words.
        bytesToLongs(x, block, INT_64);
        // Round one uses md5FF and message words in order 0 to 15.
        a = md5FF(a, b, c, d, x[0], S11, 0xd76aa478L);
        d = md5FF(d, a, b, c, x[1], S12, 0xe8c7b756L);
        c = md5FF(c, d, a, b, x[INT_2], S13, 0x242070dbL);
        b = md5FF(b, c, d, a, x[INT_3], S14, 0xc1bdceeeL);
        a = md5FF(a, b, c, d, x[INT_4], S11, 0xf57c0fafL);
        d = md5FF(d, a, b, c, x[INT_5], S12, 0x4787c62aL);
        c = md5FF(c, d, a, b, x[INT_6], S13, 0xa8304613L);
        b = md5FF(b, c, d, a, x[INT_7], S14, 0xfd469501L);
        a = md5FF(a, b, c, d, x[INT_8], S11, 0x698098d8L);
        d = md5FF(d, a, b, c, x[INT_9], S12, 0x8b44f7afL);
        c = md5FF(c, d, a, b, x[INT_10], S13, 0xffff5bb1L);
        b = md5FF(b, c, d, a, x[INT_11], S14, 0x895cd7beL);
        a = md5FF(a, b, c, d, x[INT_12], S11, 0x6b901122L);
        d = md5FF(d, a, b, c, x[INT_13], S12, 0xfd987193L);
        c = md5FF(c, d, a, b, x[INT_14], S13, 0xa679438eL);
        b = md5FF(b, c, d, a, x[INT_15], S14, 0x49b40821L);
        // Round two uses md5GG, starting at word 1 and stepping by 5 modulo 16.
        a = md5GG(a, b, c, d, x[INT_1], S21, 0xf61e2562L);
        d = md5GG(d, a, b, c, x[INT_6], S22, 0xc040b340L);
        c = md5GG(c, d, a, b, x[INT_11], S23, 0x265e5a51L);
        b = md5GG(b, c, d, a, x[INT_0], S24, 0xe9b6c7aaL);
        a = md5GG(a, b, c, d, x[INT_5], S21, 0xd62f105dL);
        d = md5GG(d, a, b, c, x[INT_10], S22, 0x02441453L);
        c = md5GG(c, d, a, b, x[INT_15], S23, 0xd8a1e681L);
        b = md5GG(b, c, d, a, x[INT_4], S24, 0xe7d3fbc8L);
        a = md5GG(a, b, c, d, x[INT_9], S21, 0x21e1cde6L);
        d = md5GG(d, a, b, c, x[INT_14], S22, 0xc33707d6L);
        c = md5GG(c, d, a, b, x[INT_3], S23, 0xf4d50d87L);
        b = md5GG(b, c, d, a, x[INT_8], S24, 0x455a14edL);
        a = md5GG(a, b, c, d, x[INT_13], S21, 0xa9e3e905L);
        d = md5GG(d, a, b, c, x[INT_2], S22, 0xfcefa3f8L);
        c = md5GG(c, d, a, b, x[INT_7], S23, 0x676f02d9L);
        b = md5GG(b, c, d, a, x[INT_12], S24, 0x8d2a4c8aL);
        // Round three uses md5HH, starting at word 5 and stepping by 3 modulo 16.
        a = md5HH(a, b, c, d, x[INT_5], S31, 0xfffa3942L);
        d = md5HH(d, a, b, c, x[INT_8], S32, 0x8771f681L);
        c = md5HH(c, d, a, b, x[INT_11], S33, 0x6d9d6122L);
        b = md5HH(b, c, d, a, x[INT_14], S34, 0xfde5380cL);
        a = md5HH(a, b, c, d, x[INT_1], S31, 0xa4beea44L);
        d = md5HH(d, a, b, c, x[INT_4], S32, 0x4bdecfa9L);
        c = md5HH(c, d, a, b, x[INT_7], S33, 0xf6bb4b60L);
        b = md5HH(b, c, d, a, x[INT_10], S34, 0xbebfbc70L);
        a = md5HH(a, b, c, d, x[INT_13], S31, 0x289b7ec6L);
        d = md5HH(d, a, b, c, x[INT_0], S32, 0xeaa127faL);
        c = md5HH(c, d, a, b, x[INT_3], S33, 0xd4ef3085L);
        b = md5HH(b, c, d, a, x[INT_6], S34, 0x04881d05L);
        a = md5HH(a, b, c, d, x[INT_9], S31, 0xd9d4d039L);
        d = md5HH(d, a, b, c, x[INT_12], S32, 0xe6db99e5L);
        c = md5HH(c, d, a, b, x[INT_15], S33, 0x1fa27cf8L);
        b = md5HH(b, c, d, a, x[INT_2], S34, 0xc4ac5665L);
        // Round four uses md5II, starting at word 0 and stepping by 7 modulo 16.
        a = md5II(a, b, c, d, x[INT_0], S41, 0xf4292244L);
        d = md5II(d, a, b, c, x[INT_7], S42, 0x432aff97L);
        c = md5II(c, d, a, b, x[INT_14], S43, 0xab9423a7L);
        b = md5II(b, c, d, a, x[INT_5], S44, 0xfc93a039L);
        a = md5II(a, b, c, d, x[INT_12], S41, 0x655b59c3L);
        d = md5II(d, a, b, c, x[INT_3], S42, 0x8f0ccc92L);
        c = md5II(c, d, a, b, x[INT_10], S43, 0xffeff47dL);
        b = md5II(b, c, d, a, x[INT_1], S44, 0x85845dd1L);
        a = md5II(a, b, c, d, x[INT_8], S41, 0x6fa87e4fL);
        d = md5II(d, a, b, c, x[INT_15], S42, 0xfe2ce6e0L);
        c = md5II(c, d, a, b, x[INT_6], S43, 0xa3014314L);
        b = md5II(b, c, d, a, x[INT_13], S44, 0x4e0811a1L);
        a = md5II(a, b, c, d, x[INT_4], S41, 0xf7537e82L);
        d = md5II(d, a, b, c, x[INT_11], S42, 0xbd3af235L);
        c = md5II(c, d, a, b, x[INT_2], S43, 0x2ad7d2bbL);
        b = md5II(b, c, d, a, x[INT_9], S44, 0xeb86d391L);
        // Adds the block's result to the running state; higher bits are ignored later by the int
        // casts and longsToBytes.
        md5State[INT_0] += a;
        md5State[INT_1] += b;
        md5State[INT_2] += c;
        md5State[INT_3] += d;
    }

    /**
     * bytesToLongs
     *
     * @param multiple long[]
     * @param single byte[]
     * @param length int
     */
    public static void bytesToLongs(long[] multiple, byte[] single,
                                    int length) {
        int i;
        int j;

        // Packs each four bytes little-endian into one word, so bytes 01 02 03 04 give 0x04030201;
        // length counts bytes and must be a multiple of four.
        for (i = 0, j = 0; j < length; i++, j += 4) {
            multiple[i] = (toUnsigned(single[j + 0]))
                    | (toUnsigned(single[j + 1]) << 8)
                    | (toUnsigned(single[j + 2]) << 16)
                    | (toUnsigned(single[j + 3]) << 24);
        }
    }

    /**
     * longsToBytes
     *
     * @param single byte[]
     * @param multiple long[]
     * @param length int
     */
    public static void longsToBytes(byte[] single, long[] multiple,
                                    int length) {
        int i;
        int j;
        long tmp;

        // Inverse of bytesToLongs, writing only the low 32 bits of each word; length counts output
        // bytes.
        for (i = 0, j = 0; j < length; i++, j += 4) {
            tmp = multiple[i];
            single[j + 0] = (byte) (tmp & 0xFF);
            single[j + 1] = (byte) ((tmp >>> 8) & 0xFF);
            single[j + 2] = (byte) ((tmp >>> 16) & 0xFF);
            single[j + 3] = (byte) ((tmp >>> 24) & 0xFF);
        }
    }

    /**
     * byteToHex
     *
     * @param b byte
     * @return String
     */
    public static String byteToHex(byte b) {
        // Splits a byte into two hex digits; (byte) 0xA5, which is -91, becomes "a5" because the
        // mask removes the sign-extended bits.
        char[] Digit = new char[] {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'
        };
        char[] ob = new char[2];
        ob[0] = Digit[(b >>> 4) & 0X0F];
        ob[1] = Digit[b & 0X0F];
        StringBuffer hexBuffer = new StringBuffer();
        hexBuffer.append(ob[0]);
        hexBuffer.append(ob[1]);
        return hexBuffer.toString();
    }

    /**
     * copyBytes
     *
     * @param dest byte[]
     * @param source byte[]
     * @param destFirst int
     * @param sourceFirst int
     * @param length int
     */
    public static void copyBytes(byte[] dest, byte[] source, int destFirst,
                                 int sourceFirst, int length) {
        int i;

        // Copies element by element; an out-of-range index throws ArrayIndexOutOfBoundsException
        // after some bytes may already be copied.
        for (i = 0; i < length; i++) {
            dest[destFirst + i] = source[sourceFirst + i];
        }
    }

    /**
     * isWifi Whether the wifi network is used
     *
     * @param context context
     * @return boolean
     */
    public static boolean isWifi(Context context) {
        // Get the connection manager
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Looks at the Wi-Fi network whether or not it is the active one.
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo.State state = networkInfo.getState();

        // A connection still being set up already counts as Wi-Fi.
        if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
            return true;
        }

        return false;
    }

    /**
     * getOperator operator of 46000、46002、46007、46020 is mobile ,operator of 46003
     * and 46005 is telecom, operator of 46001 and 46006 is unicom
     *
     * @param context context
     * @return operator Type
     */
    public static int getOperator(Context context) {
        // Wi-Fi is checked first, so a device on Wi-Fi returns OPERATOR_WIFI whatever its SIM.
        if (isWifi(context)) {
            return OPERATOR_WIFI;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String operator = telephonyManager.getSimOperator();

        // Known codes map to one of three kinds; any other non-empty code gives OPERATOR_OTHER.
        if (!isStringEmpty(operator)) {
            if (OPERATOR_CODE_46000.equals(operator)
                    || OPERATOR_CODE_46002.equals(operator)
                    || OPERATOR_CODE_46007.equals(operator)
                    || OPERATOR_CODE_46020.equals(operator)) {
                return OPERATOR_MOBILE;
            } else if (OPERATOR_CODE_46001.equals(operator)
                    || OPERATOR_CODE_46006.equals(operator)) {
                return OPERATOR_UNICOM;
            } else if (OPERATOR_CODE_46003.equals(operator)
                    || OPERATOR_CODE_46005.equals(operator)) {
                return OPERATOR_TELECOM;
            }

            return OPERATOR_OTHER;
        }

        // no SIM operator reported
        return OPERATOR_WIFI;
    }

    /**
     * isUnicomOperator whether operator is unicom
     *
     * @param context context
     * @return true or false
     */
    public static boolean isUnicomOperator(Context context) {
        // Unlike getOperator, this checks only the SIM code and ignores Wi-Fi.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String operator = telephonyManager.getSimOperator();

        if (!isStringEmpty(operator)
                && (OPERATOR_CODE_46001.equals(operator) || OPERATOR_CODE_46006
                .equals(operator))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get platform version
     *
     * @return platform version
     */
    public static String getPlatformVersionStr() {
        // No separator is added, so release "10" gives "android10".
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * toMd5
     *
     * @param strSrc string
     * @return string
     */
    public static String mD5(String strSrc) {
        // Delegates to getMD5ofStr and so shares its static state and default-charset encoding.
        return getMD5ofStr(strSrc);
    }

    /**
     * md5 of a byte array
     *
     * @param data bytes
     * @return lower-case hex string, or "" on failure
     */
    public static String md5(byte[] data) {
        // Computes the digest in one call with the platform MessageDigest, keeping no shared
        // state.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder hexBuilder = new StringBuilder(digest.length * 2);

            for (byte value : digest) {
                int unsigned = value & 0xFF;

                // Values below 16 get a leading zero so that each byte gives two characters; 0x0a
                // becomes "0a".
                if (unsigned < 16) {
                    hexBuilder.append("0");
                }

                hexBuilder.append(Integer.toHexString(unsigned));
            }

            return hexBuilder.toString();
        } catch (Exception e) {
            // Any failure is logged and an empty string is returned instead of throwing.
            NewLog.error(TAG, "Huh, MD5 should be supported?", e);
            return "";
        }
    }

}
