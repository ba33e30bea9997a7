/*
 * Offers one-call AES helpers. Each encode or decode builds a fresh AES from the key and optional
 * vector and runs one operation, so no cipher state carries over between calls. It also
 * URL-decodes strings as UTF-8.
 */
package cn.com.talletia.android.util

import android.util.Log
import java.net.URLDecoder

object  AESFactory{

    const val charsetName :String ="UTF-8";

    @Throws(Exception::class)
    fun getAES(key:String,vector:String = ""):AES{
        return AES(key,vector);
    }

    @Throws(Exception::class)
    fun encode(str:String,key:String):String?{
        return  getAES(key).encrypt(str);
    }

    @Throws(Exception::class)
    fun encodeWithVector(str:String,key:String,vector:String) : String? {
        return getAES(key,vector).encrypt(str);
    }

    @Throws(Exception::class)
    fun decode(str:String,key:String):String?{
        return getAES(key).decrypt(str);
    }

    @Throws(Exception::class)
    fun decodeWithVector(str:String,key:String,vector:String): String? {
        return getAES(key,vector).decrypt(str);
    }

    /**
     * Returns null and logs the error instead of throwing; for example, the malformed escape "%zz"
     * gives null.
     */
    fun urlDecode(input:String):String?{
        return try {
             URLDecoder.decode(
                input,
                charsetName
            )
        }catch (e: Exception){
           Log.d("AESFactory",e.toString())
            null
        }
    }



    @JvmStatic
    @Throws(Exception::class)
    fun main(args: Array<String>) {

    }
}
