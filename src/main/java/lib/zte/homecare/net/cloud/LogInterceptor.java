/*
 * OkHttp interceptor that times each exchange and logs the request (method, URL, headers, readable
 * body). It then logs the response (URL, code, message, readable body) followed by the elapsed
 * milliseconds. Readable bodies are those whose media type is text or has a json, xml, html or
 * webviewhtml subtype. Reading the response body consumes it, so logResponse rebuilds the response
 * around the logged string and intercept returns that copy.
 */
package lib.zte.homecare.net.cloud;

import android.text.TextUtils;

import java.io.IOException;

import lib.zte.base.utils.LogUtils;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {

    public static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The timer covers chain.proceed, including any later interceptors and the network
        // exchange.
        long t1 = System.currentTimeMillis(); // long类型
        Response response = chain.proceed(request);
        long t2 = System.currentTimeMillis(); // long类型

        // Both logs run after proceed returns, so a call that throws there logs nothing.
        LogUtils.logd(TAG, "----------CloudRPC Start----------------");
        logRequest(request);
        long diffTime = t2 - t1;
        response = logResponse(response, diffTime);
        return response;
    }

    private Response logResponse(Response response, long diffTime) {
        try {
            // The builder copy shares the same body object, so reading it below consumes the
            // original's body too.
            Response clone = response.newBuilder().build();
            // 打印响应后的有关信息
            LogUtils.logd(TAG, "| Response URL : \"" + clone.request().url() + "\"");
            LogUtils.logd(TAG, "| Response Code : " + clone.code());
            if (!TextUtils.isEmpty(clone.message())) {
                LogUtils.logd(TAG, "| Response Message : " + clone.message());
            }

            ResponseBody body = clone.body();
            // 打印响应后body中的内容
            if (body != null) {
                MediaType mediaType = body.contentType();
                if (mediaType != null) {
                    LogUtils.logd(TAG, "| Response Body ContentType : " + mediaType.toString());
                    if (isReadableType(mediaType)) {
                        // string() loads the entire body into memory and closes it.
                        String resp = body.string();
                        LogUtils.logd(TAG, "| Response Body Content :\n\t" + resp + "\n");
                        LogUtils.logd(TAG, "---------- CloudRPC End " + diffTime + "ms ----------------");
                        // A new body is built from the logged text with the same media type so the
                        // caller can still read it.
                        body = ResponseBody.create(mediaType, resp);
                        return response.newBuilder().body(body).build();
                    } else {
                        LogUtils.logd(TAG, "| Response Body Content :  maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        } catch (Exception e) {
            // On any error the end line is still logged and the response is passed on as it is.
            e.printStackTrace();
        }

        LogUtils.logd(TAG, "---------- CloudRPC End " + diffTime + "ms ----------------");
        return response;

    }

    public final String readRequestBody(Request request) {
        try {
            Request copy = request.newBuilder().build();
            Buffer buffer = new Buffer();
            // logRequest calls this only for a non-null body; a null body would throw past the
            // IOException catch.
            copy.body().writeTo(buffer);
            // Decodes as UTF-8 whatever charset the body declares.
            return buffer.readUtf8();
        } catch (IOException e) {
            return "something error when show requestBody.";
        }
    }

    /**
     * Example: text/plain matches by type and application/json by subtype, while
     * application/vnd.api+json has subtype vnd.api+json and image/png has png, so neither of those
     * is printed.
     */
    public final boolean isReadableType(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||//or webviewhtml
                    mediaType.subtype().equals("webviewhtml")) {
                return true;
            }
        }
        return false;
    }

    public final void logRequest(Request request) {
        try {
            String url = request.url().toString();
            Headers headers = request.headers();
            LogUtils.logd(TAG, "| Request Method : " + request.method());
            LogUtils.logd(TAG, "| Request URL : \"" + url + "\"");
            // Headers print as one block, one name: value per line.
            if (headers != null && headers.size() > 0) {
                LogUtils.logd(TAG, "| Request Headers :\n" + headers.toString());
            }

            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    LogUtils.logd(TAG, "| Request Body ContentType : " + mediaType.toString());
                    if (isReadableType(mediaType)) {
                        LogUtils.logd(TAG, "| Request Body Content :\n\t" + readRequestBody(request) + "\n");
                    } else {
                        LogUtils.logd(TAG, "| Request Body Content :  maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
