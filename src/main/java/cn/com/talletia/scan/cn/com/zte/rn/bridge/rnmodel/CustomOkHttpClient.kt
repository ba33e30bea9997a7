/*
 * Builds and caches OkHttp clients for TLS connections that trust a specific CA and can present a
 * client certificate. getOkHttpClientForFttr reads both certificates from app assets.
 * getOkHttpClientFttr2 reads an encrypted certificate bundle stored as JSON under the MMKV key
 * certInfo, decrypts its parts with decryptCertificate, and falls back to a plain client with
 * 15-second timeouts when no CA is stored. Each builder loads the CA into a KeyStore and the
 * client key into a PKCS12 KeyStore, feeds both into an SSLContext, and stores the client in a
 * volatile companion field using double-checked locking.
 */
package cn.com.talletia.scan.cn.com.zte.rn.bridge.rnmodel

import android.content.Context
import android.util.Log
import cn.com.talletia.android.util.AESFactory
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.scan.cn.com.zte.rn.entity.CertResponse
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import lib.zte.base.utils.UnsafeOkHttpClient
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier

class CustomOkHttpClient {
    companion object{
        /**
         * This field is public and shared by both branches of getOkHttpClientFttr2, so whichever
         * client is stored first, plain or certificate-based, is returned until the field is
         * cleared.
         */
        @Volatile
        var okHttpClient: OkHttpClient? = null
        /**
         * Holds the cached client for the asset-based certificates; this class never clears it.
         */
        @Volatile
        private var fttrOkHttpClient: OkHttpClient? = null
        private const val keyStoreType: String = "PKCS12"
        private const val clientCertAsset: String= "client.p12"
        private const val serverCertAsset: String= "server.crt"
        private const val certPassword: String = "<CLIENT_P12_PASSWORD>"
        private const val blankPassword: String = ""
        /**
         * Each read calls getOkHttpClientForFttr with the application instance. After the first
         * success it returns the cached client, although the certificate parsing still runs on
         * every read.
         */
        val customOkHttp: OkHttpClient? get() {
            return getOkHttpClientForFttr(BaseApp.getInstance())
        }
        fun getUnSafeOkHttp(): OkHttpClient {
            return UnsafeOkHttpClient.getUnsafeOkHttpClient()
        }
        /**
         * Delegates to OkHttp's standard hostname verifier, which matches the host against the
         * names in the peer certificate.
         */
        private fun verifyHostname(host: String, session: SSLSession): Boolean {
            return OkHostnameVerifier.verify(host, session)
        }
        // certificateType "1" skips hostname verification
        private fun verifyHostnameWithFlag(flag:String, host: String, session: SSLSession): Boolean {
            if(flag == "1"){
                return true
            }
            return OkHostnameVerifier.verify(host, session)
        }
        // key and IV are taken from fixed positions of the key string
        fun decryptCertificate(key: String, certInfo: String):String{
            // certInfo must be at least 43 characters long, or substring throws
            // StringIndexOutOfBoundsException. The IV is the 16 characters at indices 17–32 and
            // source is the 22 characters at 21–42, so the two slices overlap at indices 21–32.
            val iv = certInfo.substring(17,33)
            val source = certInfo.substring(21,43)
            val common = "<KEY_SUFFIX>"
            val content = source+common
            // A null result from AESFactory becomes an empty string, which generateCertificate
            // then rejects with an exception.
            val decryptResult = AESFactory.decodeWithVector(key, content, iv)
            return decryptResult ?: ""
        }
        fun getOkHttpClientForFttr(context: Context): OkHttpClient? {
            try {
                // 创建证书工厂
                val certificateFactory = CertificateFactory.getInstance("X.509")
                // The server.crt asset is parsed as an X.509 certificate. Its stream is closed
                // only in the finally block below, after the client store has loaded.
                val inputStream = context.assets.open(serverCertAsset)
                val caCert = certificateFactory.generateCertificate(inputStream) as X509Certificate
                //server
                // 创建KeyStore并加载CA证书
                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                // Loading with null initialises an empty key store; setCertificateEntry throws
                // KeyStoreException on a store that was never loaded.
                keyStore.load(null, null)
                keyStore.setCertificateEntry("ca", caCert)
                //client
                //load Client.p12
                val clientStore = KeyStore.getInstance(keyStoreType)
                val stream = context.resources.assets.open(clientCertAsset)
                try {
                    // The same certPassword unlocks the PKCS12 file here and its private key in
                    // keyManagerFactory.init below.
                    clientStore.load(stream, certPassword.toCharArray())
                }catch (e:Exception){
                    // Wrapping keeps the cause but turns any failure into a plain Exception, and
                    // the outer catch wraps it once more.
                    throw Exception(e)
                }finally {
                    try {
                        stream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        inputStream.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // 创建自定义的SSLContext
                val sslContext = SSLContext.getInstance("TLS")
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(keyStore)
                val keyManagerFactory = KeyManagerFactory.getInstance("X509")
                keyManagerFactory.init(clientStore, certPassword.toCharArray())
                val trustManagers = trustManagerFactory.trustManagers
                // OkHttp's sslSocketFactory(factory, trustManager) needs exactly one
                // X509TrustManager, so any other result from the factory is rejected.
                if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                    throw IllegalStateException("Unexpected default trust managers:" + java.util.Arrays.toString(trustManagers))
                }
                val trustManager = trustManagers[0] as X509TrustManager

                sslContext.init(keyManagerFactory.keyManagers,trustManagers,null)

                // Every call builds a fresh SSLContext, but only the first call's socket factory
                // is kept, because the client is created once.
                var sslSocketFactory = sslContext.socketFactory
                // 创建OkHttpClient实例
                if (fttrOkHttpClient == null) {
                    synchronized(CustomOkHttpClient::class.java) {
                        if (fttrOkHttpClient == null) {
                            fttrOkHttpClient = OkHttpClient.Builder()
                                .sslSocketFactory(sslSocketFactory, trustManager)
                                .hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
                                .build()
                        }
                    }
                }
                return  fttrOkHttpClient
            }catch (e:Exception){
                // Asset, certificate and key errors all reach the caller wrapped in Exception, so
                // failure surfaces as a throw rather than a null return.
                throw Exception(e)
            }
        }
        fun getOkHttpClientFttr2(): OkHttpClient? {
            // A true certUpdate flag means the stored certificates changed. Clearing the cached
            // client forces a rebuild below, and resetting the flag limits this to once per
            // update.
            var isFlush = MmkvUtils.getBoolean("certUpdate",false)
            if(isFlush == true){
                //证书有变化，清空OkHttpClient确保使用最新证书
                okHttpClient = null
                MmkvUtils.put("certUpdate", false)
            }
            var ossxCa: String? = null
            var ossxCa_key: String? = null
            var ossxP12_key:String? = null
            var ossxP12: String? = null
            // An empty certInfo string leaves all four fields null, which selects the plain
            // client.
            val certInfoString = MmkvUtils.getString("certInfo","")
            if(certInfoString.length > 0){
                val certResponse = JsonUtil.fromJson(certInfoString, CertResponse::class.java)
                ossxCa = certResponse.crtInfo?.ossxCa
                ossxCa_key = certResponse.crtInfo?.ossxCa_key
                ossxP12_key = certResponse.crtInfo?.ossxP12_key
                ossxP12 = certResponse.crtInfo?.ossxP12
            }
            val hasCrt = !ossxCa.isNullOrEmpty()
            // A client certificate is used only when a CA is also present, so an ossxP12 without
            // ossxCa still yields the plain client.
            val hasP12 = hasCrt && !ossxP12.isNullOrEmpty()
            Log.i("RNCustomFetch", "hasCrt: $hasCrt hasP12: $hasP12")
            // Example: certInfo is empty, so hasCrt is false, and a client with 15-second connect,
            // read and write timeouts and retry on connection failure is cached and returned.
            if(!hasCrt){
                if (okHttpClient ==null){
                    synchronized(CustomOkHttpClient::class.java) {
                        if (okHttpClient == null) {
                            val builder = OkHttpClient.Builder()
                                .connectTimeout(15, TimeUnit.SECONDS)    //连接超时时长
                                .readTimeout(15,TimeUnit.SECONDS)      //读取超时时长
                                .writeTimeout(15,TimeUnit.SECONDS)     //写入超时时长
                                .retryOnConnectionFailure(true)
                            okHttpClient = builder.build()
                        }
                    }
                }
                return okHttpClient
            }else{
                try {
                    // 创建证书工厂
                    val certificateFactory = CertificateFactory.getInstance("X.509")
                    // Each part is decrypted with its own key string: ossxCa with ossxCa_key here,
                    // and ossxP12 with ossxP12_key below. The CA result is treated as text and
                    // encoded as UTF-8 before parsing.
                    val caCertInfo = decryptCertificate(ossxCa ?:"", ossxCa_key ?:"")
                    val inputStream = ByteArrayInputStream(caCertInfo.toByteArray(Charsets.UTF_8))
                    val caCert = certificateFactory.generateCertificate(inputStream) as X509Certificate
                    //server
                    // 创建KeyStore并加载CA证书
                    val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                    keyStore.load(null, null)
                    keyStore.setCertificateEntry("ca", caCert)
                    var keyManagerFactory: KeyManagerFactory? = null
                    if(hasP12){
                        //client
                        //load Client.p12
                        val clientStore = KeyStore.getInstance(keyStoreType)
                        val clientCertInfo = decryptCertificate(ossxP12 ?:"", ossxP12_key ?:"")
                        // ISO-8859-1 maps each character from U+0000 to U+00FF to one byte of the
                        // same value, so the decrypted string turns back into the binary PKCS12
                        // bytes one for one.
                        val byteArrayInputStream = ByteArrayInputStream(clientCertInfo.toByteArray(Charsets.ISO_8859_1))
                        val stream: InputStream = byteArrayInputStream
                        try {
                            // Both the PKCS12 store and its private key are opened with
                            // blankPassword.
                            clientStore.load(stream, blankPassword.toCharArray())
                        }catch (e:Exception){
                            throw Exception(e)
                        }finally {
                            try {
                                byteArrayInputStream.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            try {
                                inputStream.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        keyManagerFactory = KeyManagerFactory.getInstance("X509")
                        keyManagerFactory.init(clientStore, blankPassword.toCharArray())
                    }

                    // 创建自定义的SSLContext
                    val sslContext = SSLContext.getInstance("TLS")
                    val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    trustManagerFactory.init(keyStore)
                    val trustManagers = trustManagerFactory.trustManagers
                    if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                        throw IllegalStateException("Unexpected default trust managers:" + java.util.Arrays.toString(trustManagers))
                    }
                    val trustManager = trustManagers[0] as X509TrustManager
                    // With no P12, keyManagerFactory stays null and SSLContext.init receives null
                    // key managers, so the installed provider's default key managers are used.
                    sslContext.init(keyManagerFactory?.keyManagers,trustManagers,null)

                    var sslSocketFactory = sslContext.socketFactory
                    // 创建OkHttpClient实例
                    if (okHttpClient == null) {
                        synchronized(CustomOkHttpClient::class.java) {
                            if (okHttpClient == null) {
                                okHttpClient = OkHttpClient.Builder()
                                    .sslSocketFactory(sslSocketFactory, trustManager)
                                    .hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
                                    .build()
                            }
                        }
                    }
                    return  okHttpClient
                }catch (e:Exception){
                    // Decryption, parsing and key store failures are rethrown wrapped in Exception
                    // instead of falling back to the plain client.
                    throw Exception(e)
                }
            }
        }
    }
}
