/*
 * Provides hashing helpers and reads the app's signing signatures. hmac_sha1 computes a keyed
 * SHA-1 MAC of UTF-8 text as lowercase hex, and sha256 returns raw SHA-256 bytes. getAppSignature
 * prefers the SDK's context and falls back to the one stored by setAppContext.
 */
package lib.zte.homecare.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.talletia.homecare.obfuscated.HexEncoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lib.zte.homecare.ZTEHomecareSDK;

public class SharUtil {

    private static Context sAppContext;

    /**
     * Any failure, including a null salt or text, is printed, and the method returns "" because
     * encodeStr keeps its initial value.
     */
    public static String hmac_sha1(String salt, String strText) {
        String encodeStr = "";
        try {
            Mac mac;
            SecretKeySpec signingKey;
            byte[] rawHmac;

            byte[] byteKey = salt.getBytes("UTF-8");
            final String HMAC_SHA1 = "HmacSHA1";
            signingKey = new SecretKeySpec(byteKey, HMAC_SHA1);
            mac = Mac.getInstance(HMAC_SHA1);
            mac.init(signingKey);
            rawHmac = mac.doFinal(strText.getBytes("UTF-8"));
            encodeStr = HexEncoder.encode(rawHmac);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return encodeStr.toLowerCase();
    }

    /**
     * Hashes the default-charset bytes, and returns null if SHA-256 is unavailable.
     */
    public static byte[] sha256(String str) {
        byte[] inputBytes = str.getBytes();
        try {
            MessageDigest msgDigest;
            msgDigest = MessageDigest.getInstance("SHA-256");
            msgDigest.update(inputBytes);
            return msgDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }


    public static void setAppContext(Context appContext) {
        sAppContext = appContext;
    }

    public static String[] getAppSignature() {
        Context context = ZTEHomecareSDK.getContext();
        if (context == null) {
            context = sAppContext;
        }

        // With neither context set, the result is an empty array.
        if (context == null) {
            return new String[0];
        }

        ArrayList<String> als = new ArrayList<>();

        try {
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);

            Signature[] sigs = pi.signatures;
            if (sigs != null && sigs.length > 0) {
                for (int i = 0; i < sigs.length; i++) {
                    // Each entry is the hex form of String.hashCode of the signature's character
                    // form, not a digest. A hashCode of -1 becomes "ffffffff".
                    als.add(Integer.toHexString(sigs[i].toCharsString().hashCode()));
                }
            }
        } catch (Exception e) {
            // A lookup failure is printed, and whatever was collected so far is returned, possibly
            // nothing.
            e.printStackTrace();
        }

        return als.toArray(new String[als.size()]);
    }


}
