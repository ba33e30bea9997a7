/*
 * Static helpers that pass a string through AESFactory encode or decode, using the key from
 * getBlowfishKey on the native library singleton. Any exception is printed and an empty string
 * returned, so a failure looks like an empty result. Both methods lock the class, so only one runs
 * at a time.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.aes;

import cn.com.talletia.android.util.AESFactory;

import lib.zte.homecare.znative.ZTELib;

public class AESHelper {
    public static synchronized String encode(String str) {
        String returnStr = "";
        try {
            returnStr = AESFactory.INSTANCE.encode(str, ZTELib.getInstence().getBlowfishKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    public static synchronized String decode(String str) {
        String returnStr = "";
        try {
            returnStr = AESFactory.INSTANCE.decode(str, ZTELib.getInstence().getBlowfishKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }
}
