/*
 * Exposes a fetch method to React Native JavaScript that sends an HTTP request through a shared
 * OkHttp client and settles the JS promise with the response body. The options map from JS chooses
 * between a JSON body and a multipart form with optional text fields and one file part. It also
 * sets the HTTP method and adds headers. The call runs asynchronously via enqueue, so fetch
 * returns at once and the promise is resolved or rejected later from OkHttp's callback. Error
 * codes separate bad input and network failures ("1002") from client setup and JSON parsing
 * failures ("1003").
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.net.Uri
import cn.com.talletia.scan.cn.com.zte.rn.bridge.rnmodel.CustomOkHttpClient
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.MalformedJsonException
import com.tencent.mars.xlog.Log
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class RNCustomFetch (reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    @ReactMethod
    fun fetch(url: String, readableMap: ReadableMap, promise: Promise) {
        // An empty URL is rejected up front with "1002" before the client is touched; a malformed
        // but non-empty URL is instead caught below as IllegalArgumentException.
        if (url.isEmpty()) {
            promise.reject("1002", "Invalid parameter", Exception("Invalid parameter"))
            return
        }
        val params = ReadableMapZte(readableMap)
        var client : OkHttpClient? = null
        // Getting the shared client can throw, and any exception becomes a "1003" rejection
        // carrying its own message; a null client is rejected with the same code.
        try {
            client = CustomOkHttpClient.customOkHttp
        }catch (e : Exception){
            promise.reject("1003", e.message, e)
            return
        }
        if (client == null) {
            promise.reject("1003", "get client error", Exception("get client error"))
            return
        }
        val method = params.getString("method", "GET")
        val headers: ReadableMapZte? = params.getMap("headers")
        // This default is used only when no formdata map is given, where it becomes the JSON body;
        // for GET it is built but never attached.
        val bodyStr: String = params.getString("body", "{default:\"default\"}")

        Log.d(name, "fetch:url "+ url)
        Log.d("fetch", "fetch:body "+bodyStr)

        val formDataMap: ReadableMapZte? = params.getMap("formdata")
        var formdataKv: ReadableMapZte? = params.getMap("formdataKv")
        var requestBody : RequestBody? = null
        // A formdata map switches the whole request to multipart/form-data; formdataKv is read
        // only in that case and is otherwise ignored.
        if (formDataMap != null) {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            if (formdataKv != null) {
                val iterator = formdataKv.getKeySet()
                while (iterator.hasNextKey()) {
                    val key: String = iterator.nextKey()
                    // Missing or non-string values fall back to an empty string, so every key
                    // still produces a form field.
                    val value: String = formdataKv.getString(key, "");
                    Log.d("fetch","formdataKv $value")
                    builder.addFormDataPart(key, value)
                }
            }

            val filePath: String = formDataMap.getString("uri", "")
            // With an empty uri an empty "file" part is added and the file branch below is
            // skipped, so the form still carries a file field.
            if (filePath.isEmpty()) {
                Log.w("FileUpload", "URI is empty, file  ignored")
                builder.addFormDataPart("file", "")
            }
            // Without a name, the part's filename becomes "file_" followed by the current epoch
            // milliseconds.
            val fileName: String = formDataMap.getString(
                "name",
                "file_" + System.currentTimeMillis()
            )
            val mimeType: String = formDataMap.getString("type", "application/octet-stream")

            if (filePath.isNotEmpty()) try {
                val uri = Uri.parse(filePath)
                val path = uri.path
                val file = File(path)

                if (!file.exists()) {
                    Log.w("FileUpload", "File not exist: $filePath")
                    builder.addFormDataPart("file", "")
                } else {
                    builder.addFormDataPart(
                        "file",
                        fileName,
                        file.asRequestBody(
                            mimeType.toMediaTypeOrNull()
                                ?: "application/octet-stream".toMediaType()
                        )
                    )
                }
            } catch (e: Exception) {
                Log.e("FileUpload", "File error: " + e.message + " (URI: " + filePath + ")", e)
                builder.addFormDataPart("file", "") // 确保至少有一个文件字段
            }
            requestBody = builder.build()
        } else {
            requestBody = bodyStr.toRequestBody("application/json; charset=utf-8".toMediaType())

        }
        try {
            val requestBuilder = Request.Builder().url(url)
            // The method is upper-cased, so "post" and "POST" behave alike; the GET branch adds
            // nothing because GET is the builder's default and carries no body.
            when (method.uppercase()) {
                "GET" -> {

                }

                "POST" -> {
                    requestBuilder.post(requestBody)
                }

                "PUT" -> {
                    requestBuilder.put(requestBody)
                }

                "DELETE" -> {
                    requestBuilder.delete(requestBody)
                }

                "HEAD" -> {
                    requestBuilder.head()
                }

                else -> {
                    // Other methods such as PATCH are passed through with the body; OkHttp throws
                    // IllegalArgumentException for a method it cannot combine with a body, which
                    // the outer catch reports as "Invalid parameter".
                    requestBuilder.method(method.uppercase(), requestBody)
                }
            }

            headers?.let {
                // 添加 headers
                val iterator = headers.getKeySet()
                // Accept: application/json is added only when the headers map has at least one
                // entry, and before the caller's headers; because addHeader appends, a
                // caller-supplied Accept yields two Accept values.
                if (iterator.hasNextKey()) {
                    requestBuilder.addHeader("Accept", "application/json")
                }
                while (iterator.hasNextKey()) {
                    val key: String = iterator.nextKey()
                    val value: String = headers.getString(key, "")
                    requestBuilder.addHeader(key, value)
                }
            }

            val call = client.newCall(requestBuilder.build())
            // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below settle
            // the promise off the JS thread, after fetch has returned.
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    promise.reject("1002", e.message, e)
                }

                @Throws(IOException::class)
                override fun onResponse(call: Call, response: Response) {
                    val gson = Gson()
                    try {
                        val responseBody = response.body?.string()
                        // A null or empty body resolves with an empty string instead of being
                        // parsed.
                        if (responseBody.isNullOrEmpty()) {
                            promise.resolve("")
                            return
                        }
                        responseBody.let {
                            // Round-tripping through JsonElement means JS receives Gson's compact
                            // serialization, not the server's exact text; bodies Gson cannot parse
                            // reject with "1003".
                            val json = gson.fromJson(responseBody, JsonElement::class.java)
                            promise.resolve(gson.toJson(json))
                        }

                    } catch (e: JsonSyntaxException) {
                        promise.reject("1003", e.message, e)
                    } catch (ex: MalformedJsonException) {
                        promise.reject("1003", ex.message, ex)
                    } catch (ex: IOException) {
                        // An IOException here comes from reading the body stream and is reported
                        // like a network failure, with "1002".
                        promise.reject("1002", ex.message, ex)
                    }
                }
            })
        } catch (e: IOException) {
            // These catches cover only synchronous request building; failures during the call
            // arrive through onFailure instead.
            promise.reject("1003", e.message, e)
        } catch (e: IllegalArgumentException) {
            promise.reject("1002", "Invalid parameter", Exception("Invalid parameter"))
        }
    }

    override fun getName(): String {
        return "RNCustomFetch"
    }

    override fun invalidate() {

        // Invalidation reuses the destroy hook, which only calls the superclass and logs.
        onCatalystInstanceDestroy()
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        android.util.Log.d("RNCustomFetch", "onCatalystInstanceDestroy")
    }

}
