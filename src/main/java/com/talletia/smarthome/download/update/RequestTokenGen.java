/*
 * Builds a request token by joining a fixed prefix and five parameters with underscores, then
 * hashing the result with MD5 into uppercase hex. md5Hex digests the string in the given charset,
 * or in the platform default when none is given. bytesToHex formats each byte as two hex digits
 * and uses isSingleChar to decide on zero padding.
 */
package com.talletia.smarthome.download.update;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * requestToken 生成器
 */
public final class RequestTokenGen
{
    /**
     * token生成
     */
    public static String getRequestToken(String terminalId, String upgVer, String version, String updateType,
        String instanceId)
    {
        // StringBuilder appends a null parameter as the text null, so the token is still built.
        String tempToken = new StringBuilder().append("ExampleAppupToken").append("_")
            .append(terminalId)
            .append("_")
            .append(upgVer)
            .append("_")
            .append(version)
            .append("_")
            .append(updateType)
            .append("_")
            .append(instanceId)
            .toString();
        return md5Hex(tempToken, "utf-8");
    }
    
    /*
     * 字节转换成16进制的String
     */
    public static String bytesToHex(byte[] data)
    {
        StringBuilder sb = new StringBuilder();
        String stmp = "";
        int length = data.length;
        for (int n = 0; n < length; n++)
        {
            // Masking with 0xFF maps a negative byte into 0 to 255: byte -1 gives ff and byte 10
            // gives a, which is padded to 0A.
            stmp = Integer.toHexString(data[n] & 0xFF);
            sb.append((isSingleChar(stmp) ? "0" + stmp : stmp).toUpperCase(Locale.US));
        }
        return sb.toString();
    }
    
    /*
     * 字符串MD5摘要，失败时返回原字符串
     */
    public static String md5Hex(String md5, String charsetName)
    {
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (charsetName == null || "".equals(charsetName))
            {
                return bytesToHex(messageDigest.digest(md5.getBytes()));
            }
            else
            {
                return bytesToHex(messageDigest.digest(md5.getBytes(charsetName)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any failure, such as an unknown charset name, the input string itself is returned
            // rather than a hash.
            return md5;
        }
    }
    
    /**
     * 判断是否是单字符
     */
    public static boolean isSingleChar(String stmp)
    {
        return stmp.length() == 1;
    }
    
}
