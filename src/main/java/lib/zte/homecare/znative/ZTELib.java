/*
 * Exposes a native library through one shared instance, loading the library once when the class
 * initializes. Almost every method is native, so request strings, signatures, keys, cipher
 * operations and SSL setup are all produced by the native library, not by Java code. Callers get
 * the instance through getInstence and call the native methods on it. buildDebug is a static flag
 * set through setBuildDebug. Only verifyMqttRuntimeIntegrity has Java logic: it turns the native
 * checkSignature result into a boolean.
 */
package lib.zte.homecare.znative;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;

public class ZTELib {
	static {
		// Runs in the static initializer, so the library is loaded before any native method of
		// this class can be called. If the library cannot be found, System.loadLibrary throws
		// UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("JniHomecare");
	}

	/**
	 * Lazily created shared instance. It stays null until the first getInstence call.
	 */
	private static ZTELib zteLib = null;
    /**
     * Static, so the value set through setBuildDebug or by direct assignment is shared by every
     * caller.
     */
    public static   boolean buildDebug = false;
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static ZTELib getInstence(){
        if(zteLib == null){
            zteLib = new ZTELib();
        }
        return zteLib;
    }
    public static void setBuildDebug(boolean build){
         buildDebug=build;
    }
	/**
	 * 设置 自定义字符对照表
	 * @param before
	 *            拼音下标值，
	 * @param after 字符替换值
	 */
	public native void setStringMap(String before, String after);

	/**
	 * 生成签名
	 */
	public native String getSignation(int hlen, String v1, String v2, String v3);

	/**
	 * 登陆时候 请求的 post body 数据
	 */
	public native String getLoginMessage(String data, Map<String, String> params);

	/**
	 * 登陆时候 请求的 URL 数据
	 */
	public native String getQuery(Map<String, String> params);

	/**
	 * 业务查询的 URL 数据
	 */
	public native String getBusinessQuery(String version, String callId, Map<String, String> params);

	/**
	 * 业务查询的 post 数据
	 */
	public native String getPostBusinessQuery(String businessName, String phone, String contact, Map<String, String> params);

	public native String getLandingQuery(Map<String, String> params);
	//得到Sha256 byte[]
	public native byte[] getShaBytes(String originalString);

	//aes 加密密钥
	public native String getAes();
	public native String getOnlyAes();
	//aes Tv  加密密钥
	public native String getAesTV();
	//aes 加密密钥
	public native String getAesTag();
	//aes share 加密密钥
	public native String getAesShare();
	public native String getOriginLower();
	public native String getOriginCapital();
	public native String getOriginNumber();

	public native String getRsync();
	public native String getBase16Upper();
	public native String getBase16Lower();
	public native String getFixrsy();
	/**
	 * @return blowFish加密密钥
	 */
	public  native String getBlowfishKey();

	public native String getBlowfishKeyWithServer();
	public native String getloginAK();
	/**
	 * @return AlibabaAppKey
	 */
	public  native String getAlibabaAppKey();
	/**
	 * @return AlibabaAppSecret
	 */
	public  native String getAlibabaAppSecret();
	/**
	 * @return FeedbackAppUid
	 */
	public  native String getFeedbackAppUid();
	/**
	 * @return AmapKey
	 */
	public  native String getAmapKey();
	/**
	 * @return BaiduMapKey
	 */
	public  native String getBaiduMapKey();
	/**
	 * @return ClientId
	 */
	public  native String getClientID();
	/**
	 * @return ClientSecret
	 */
	public  native String getClientSecret();
	/**
	 * @return FeedbackSecret
	 */
	public  native String getFeedbackSecret();

	/**
	 * @return 加密模式
	 */
	public  native String getCiphermode();
	/**
	 * @return BaiduMobAdStatId
	 */
	public  native String getBaiduMobAdStatId();

	public  native String getCertificateResouce();

	public native String getRouterWebName();
	public native String getPassword();

	public native String getWebPwd(String sn, String seed);

	public native String getNeteaseUUType();
	public native String getNeteaseUUSalt();
    public native String getPhoneNumber();

	/**
	 * @return aes 解密
	 */
	public  native byte[] deOperator(byte[] content,byte[] pwdbyte);

	/**
	 * Takes the same content and key byte arrays as deOperator. The transformation itself is done
	 * in native code.
	 */
	public  native byte[] enOperator(byte[] content,byte[] pwdbyte);


    public native  String getUacKey();

    public native String getSSlMessage();

    public native byte[] getSectetKey(String publicKey, String signExpend, String md5Ecb, byte[] pswAes, int count);

    public  native void setUseZlifeClientId(boolean use);

	public native void initUmenSDK();

	public native String getLockAK(String deviceType,String seedString);

	public native void initRouterSSL(KeyStore keyStore, KeyStore keyStore2, KeyManagerFactory instance,
									 InputStream router_cer, InputStream router_key);

	/**
	 * Takes the same inputs as initRouterSSL but returns an int status. The meaning of that status
	 * is decided by the native library.
	 */
	public native int initRouterSSLWithResult(KeyStore keyStore, KeyStore keyStore2, KeyManagerFactory instance,
											  InputStream router_cer, InputStream router_key);

	// 原生检查是否被篡改
	public native int checkSignature();

	/**
	 * Returns false without calling native code when context is null. Otherwise it returns true
	 * only when checkSignature returns exactly 1, so 0, negative numbers or any other value count
	 * as failure. The context is only null-checked and is not passed to the native check.
	 */
	public boolean verifyMqttRuntimeIntegrity(Context context) {
		if (null == context) {
			return false;
		}

		int result = checkSignature();
		if (result == 1) {
			return true;
		} else {
			return false;
		}
	}
}
