/*
 * OkHttp interceptor that writes the outgoing request and then the incoming response to every
 * registered Logger, with the amount of detail set by the volatile level. intercept reads the
 * level once, logs the request line, chosen headers and body, times chain.proceed, then logs the
 * status line, chosen headers and body before returning the same Response. Request header values
 * are masked by toSafeString, password fields are blanked in bodies sent to token and
 * user-credential URLs, and bodies with a non-identity Content-Encoding are left out. addLogger
 * and setLevel return the instance so calls can be chained.
 */
package com.talletia.slfeedback;

import com.talletia.ztelink.DefaultLogger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ExtendedHttpLoggingInterceptor implements Interceptor {

    public static final boolean DEBUG = false;
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public final List<Logger> loggers = new ArrayList();
    /**
     * Written by setLevel and read by intercept, possibly on different threads; volatile makes a
     * new level visible to the next intercepted call.
     */
    public volatile Level level;

    public ExtendedHttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public ExtendedHttpLoggingInterceptor(Logger logger) {
        // Starting at NONE means requests pass through untouched and nothing is logged until
        // setLevel is called.
        this.level = Level.NONE;
        addLogger(logger);
    }

    private void logToAll(String message) {
        // Every message goes to each logger in the order the loggers were added.
        for (Logger logger : loggers) {
            logger.log(message);
        }
    }

    // Masks every character except '-', '@' and '.'
    public static String toSafeString(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '-' || c == '@' || c == '.') {
                sb.append(c);
            } else {
                sb.append('x');
            }
        }

        return sb.toString();
    }

    public final boolean hasEncodedContent(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Only a present, non-identity encoding counts, compared without case: "gzip" gives true,
        // "IDENTITY" or no header gives false.
        if (contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity")) {
            return true;
        }
        return false;
    }

    public ExtendedHttpLoggingInterceptor addLogger(Logger logger) {
        // Duplicates are kept, so a logger added twice receives each message twice.
        loggers.add(logger);
        return this;
    }

    public Level getLevel() {
        return level;
    }

    public Response intercept(Chain chain) throws IOException {
        // Reading the volatile field once keeps one consistent level for the whole call even if
        // setLevel runs meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // BASIC logs only the start and end lines, HEADERS adds headers, BODY adds bodies without
        // headers, and BODY_WITH_HEADERS adds both.
        boolean logBody = level == Level.BODY || level == Level.BODY_WITH_HEADERS;
        boolean logHeaders = level == Level.BODY_WITH_HEADERS || level == Level.HEADERS;
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        Connection connection = chain.connection();
        // With no connection available to this interceptor, HTTP/1.1 is printed as the protocol.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        StringBuilder sb = new StringBuilder();
        sb.append("--> ");
        sb.append(request.method());
        sb.append(' ');
        sb.append(request.url());
        sb.append(' ');
        sb.append(protocol);
        String requestStartMessage = sb.toString();
        // The body size goes on the first line only when headers are not printed; with headers it
        // appears as Content-Length instead.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage = requestStartMessage + " (" + requestBody.contentLength() + "-byte body)";
        }
        logToAll(requestStartMessage);
        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    logToAll("Content-Type: " + requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    logToAll("Content-Length: " + requestBody.contentLength());
                }
            }
            Headers headers = request.headers();
            for (int i = 0; i < headers.size(); i++) {
                String name = headers.name(i);
                // These two names are skipped because they were just printed from the body itself;
                // other values are masked, so "Bearer a.b" shows as "xxxxxxxx.x".
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    logToAll(name + ": " + toSafeString(headers.value(i)));
                }
            }
        }
        if (logHeaders || logBody) {
            if (!logBody || !hasRequestBody) {
                logToAll("--> END " + request.method());
            } else if (hasEncodedContent(request.headers())) {
                logToAll("--> END " + request.method() + " (encoded body omitted)");
            } else {
                Buffer buffer = new Buffer();
                // The body is written into a separate Buffer so its text can be read here while
                // the request itself is sent unchanged.
                requestBody.writeTo(buffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    Charset contentCharset = contentType.charset(UTF8);
                    if (contentCharset != null) {
                        charset = contentCharset;
                    }
                }
                // Passwords are masked for authentication endpoints
                String sReplacedUrl = request.url().toString().replaceFirst("/$", "");
                if (sReplacedUrl.endsWith("token") || sReplacedUrl.endsWith("users/with-email")
                        || sReplacedUrl.endsWith("users/credentials")) {
                    // The text up to the next quote is replaced and the closing quote kept, so
                    // "password":"abc" becomes "password":"*****".
                    String sResult = buffer.readString(charset).replaceAll("password\":\"([^\"]*)", "password\":\"*****");
                    logToAll(sResult);
                } else {
                    logToAll(buffer.readString(charset));
                }

                logToAll("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
            }
        }
        // The timer covers only chain.proceed, so time spent logging the request is not counted.
        long startNs = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        ResponseBody responseBody = response.body();
        // A missing body counts as zero bytes; an unknown length stays -1 and prints as
        // "unknown-length".
        long contentLength = responseBody == null ? 0 : responseBody.contentLength();
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        StringBuilder sb2 = new StringBuilder();
        sb2.append("<-- ");
        sb2.append(response.code());
        sb2.append(' ');
        sb2.append(response.message());
        sb2.append(' ');
        sb2.append(response.request().url());
        sb2.append(" (");
        sb2.append(tookMs);
        sb2.append("ms");
        sb2.append(!logHeaders ? ", " + bodySize + " body" : "");
        sb2.append(')');
        logToAll(sb2.toString());
        if (logHeaders) {
            Headers headers2 = response.headers();
            for (int i2 = 0; i2 < headers2.size(); i2++) {
                String name2 = headers2.name(i2);
                // Only Date, Content-Type and names starting with lowercase "x-" are printed,
                // matched with case, and these values are not masked.
                if ("Date".equals(name2)||"Content-Type".equals(name2)||name2.startsWith("x-")) {
                    logToAll(headers2.name(i2) + ": " + headers2.value(i2));
                }
            }
        }
        // An unknown length of -1 is not zero, so such a body is still read below.
        if (!logBody || responseBody.contentLength() == 0) {
            logToAll("<-- END HTTP");
        } else if (hasEncodedContent(response.headers())) {
            logToAll("<-- END HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // Asking for Long.MAX_VALUE bytes buffers the whole body; the clone below is read
            // instead, so the caller can still consume the body from the start.
            source.request(Long.MAX_VALUE);
            Buffer buffer2 = source.buffer();
            Charset charset2 = UTF8;
            MediaType contentType2 = responseBody.contentType();
            if (contentType2 != null) {
                Charset contentCharset2;
                try {
                    contentCharset2 = contentType2.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    logToAll("Couldn't decode the response body; charset is likely malformed.");
                    logToAll("<-- END HTTP");
                    // An unsupported charset ends logging early but still returns the response.
                    return response;
                }
                if (contentCharset2 != null) {
                    charset2 = contentCharset2;
                }
            }
            if (contentLength != 0) {
                logToAll(buffer2.clone().readString(charset2));
            }

            // The buffered size is printed, so the real byte count appears even when the header
            // length was unknown.
            logToAll("<-- END HTTP (" + buffer2.size() + "-byte body)");
        }
        return response;
    }

    public ExtendedHttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            // Null is refused so intercept never sees a null level; NONE is the way to switch
            // logging off.
            throw new NullPointerException("level == null. Use Level.NONE instead.");
        }
        this.level = level;
        return this;
    }

    public interface Logger {
        Logger DEFAULT = DefaultLogger::log;

        void log(String str);
    }

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY,
        BODY_WITH_HEADERS;

        public static Level[] allLevels() {
            // A new array in declaration order is built on each call, so callers may change it
            // without affecting other calls.
            return new Level[] {NONE, BASIC, HEADERS, BODY, BODY_WITH_HEADERS};
        }
    }
}
