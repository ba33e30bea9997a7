/*
 * Traces OkHttp calls phase by phase and logs how long each phase took. The static factories
 * return a new listener for each call only when the global switch is on and the rule matches. In
 * every other case, including a rule that throws, they return the shared NOOP listener. A traced
 * call stores System.nanoTime() when a phase starts and converts it to milliseconds at the phase
 * end through elapsedMillis. callEnd or callFailed then logs a summary. connectionAcquired marks
 * the connection as reused when connectStart did not fire first, and captures the socket state so
 * that callFailed can report it.
 */
package lib.zte.homecare.okhttp;

import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * OkHttp 网络请求全链路追踪器。
 *
 * <p>按阶段打印每个请求的耗时：DNS、TCP 建连、TLS 握手、发送请求头、服务端等待、接收响应头、读取响应体。
 */
public class NetTraceEventListener extends EventListener {
    /**
     * Shared log tag; the per-instance tag below appears in brackets in every message.
     */
    public static final String TAG = "NetTrace";
    public final String tag;

    /**
     * 当 rule 返回 true 时创建追踪器。
     *
     * @param rule 匹配规则，返回 true 时对该请求进行链路追踪
     */
    public static EventListener.Factory createFactory(String tag, NetTraceRule rule) {
        // OkHttp calls this factory for every Call, so each matching call gets its own listener
        // with fresh timing fields.
        return call -> shouldTrace(rule, tag, call);

    }

    /**
     * 按 request.tag 匹配，tag 用 equals 判断。
     * <pre>
     * 请求发起时：
     *   Request.Builder().tag("mytag")
     * 注册时：
     *   NetTraceEventListener.createTagFactory("CameraBigCard","mytag")
     * </pre>
     */
    public static EventListener.Factory createTagFactory(String tag, Object... rulesObj) {
        // Matches when any non-null rule object equals the request tag.
        return createFactory(tag, call -> matchesTag(rulesObj, call));
    }

    /**
     * 按 url 包含关键字匹配。
     */
    public static EventListener.Factory createUrlKeywordFactory(String tag, String... rulesObj) {
        // Matches when the full URL text contains any of the keywords.
        return createFactory(tag, call -> matchesUrlKeyword(rulesObj, call));
    }

    /**
     * The switch is checked first, so while it is off no rule is evaluated. An exception thrown by
     * the rule is swallowed and the call gets NOOP, so the request is not affected.
     */
    public static EventListener shouldTrace(NetTraceRule rule, String tag, Call call) {
        if (!traceEnabled) {
            return NOOP;
        }
        try {
            if (rule != null && rule.matches(call)) {
                return new NetTraceEventListener(tag);
            }
        } catch (Exception ignored) {
        }
        return NOOP;
    }

    public static boolean matchesTag(Object[] rules, Call call) {
        if (rules == null || rules.length == 0) return false;
        Object tag = call.request().tag();
        for (Object rule : rules) {
            // The rule's equals is called with the tag as its argument, so a request without a tag
            // (null) never matches.
            if (rule != null && rule.equals(tag)) return true;
        }
        return false;
    }

    public static boolean matchesUrlKeyword(String[] rules, Call call) {
        if (rules == null || rules.length == 0) return false;
        // The URL string includes the query, so a keyword can match a query parameter as well as
        // the path.
        String urlStr = call.request().url().toString();
        for (String keyword : rules) {
            // A null keyword makes contains throw; shouldTrace catches that and returns NOOP.
            if (urlStr.contains(keyword)) return true;
        }
        return false;
    }

    public interface NetTraceRule {
        boolean matches(Call call);
    }

    public NetTraceEventListener(String tag) {
        this.tag = tag;
    }
    // 总开关：false 时所有请求都返回 NOOP，不做追踪
    public static volatile boolean traceEnabled = true;

    /**
     * The flag is read when the factory runs, so a change affects calls created afterwards, not
     * calls already traced.
     */
    public static boolean isTraceEnabled() { return traceEnabled; }

    public static void setTraceEnabled(boolean enabled) {
        traceEnabled = enabled;
    }
    /**
     * Overrides nothing, so every callback is a no-op; one instance is shared by all untraced
     * calls.
     */
    public static final EventListener NOOP = new EventListener() {};

    /**
     * Serializes the whole request body into a buffer and searches it as UTF-8. Returns false for
     * a missing body or on any exception.
     */
    public static boolean bodyContains(Call call, String keyword) {
        try {
            RequestBody body = call.request().body();
            if (body == null) return false;
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            String bodyStr = buffer.readUtf8();
            buffer.close();
            return bodyStr.contains(keyword);
        } catch (Exception e) {
            return false;
        }
    }

    // 关键时间戳（nanoTime）
    public long callStartTime = 0;
    /**
     * A value of 0 means the phase never started, which elapsedMillis treats as unknown.
     */
    public long dnsStartTime = 0;
    public long connectStartTime = 0;
    public long secureConnectStartTime = 0;
    public long requestHeadersStartTime = 0;
    public long requestHeadersEndTime = 0;
    public long responseHeadersStartTime = 0;
    public long responseHeadersEndTime = 0;
    public long responseBodyStartTime = 0;

    // 各阶段耗时（ms），-1 表示未发生
    public long dnsCost = -1;
    public long connectCost = -1;
    public long tlsCost = -1;
    public long sendCost = -1;
    public long serverCost = -1;
    public long recvCost = -1;
    public long bodyCost = -1;

    // 本次请求是否复用了已有连接
    public boolean reusedConnection = false;
    // 本次请求是否触发了 connectStart（新建 TCP 连接）
    public boolean freshConnectStarted = false;
    // connectionAcquired 时抓取的 socket 诊断文本
    public String socketState = "";

    /**
     * Returns -1 when the start was never recorded or the end is not after the start. Example:
     * start 1_000_000_000 ns and end 1_250_000_000 ns give 250 ms. Integer division truncates, so
     * 999_999 ns reports 0.
     */
    public final long elapsedMillis(long start, long end) {
        if (start <= 0 || end <= start) return -1;
        return (end - start) / 1_000_000;
    }

    @Override
    public void callStart(Call call) {
        callStartTime = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        logSummary(System.nanoTime());
        Log.d(TAG, "[" + tag + "] callEnd: url=" + call.request().url());
    }

    @Override
    public void callFailed(Call call, IOException e) {
        // The summary is skipped when callStart never ran, which would leave the total unknown.
        if (callStartTime > 0) {
            logSummary(System.nanoTime());
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[").append(tag).append("] ★ 死连接诊断: ")
                .append(e.getClass().getSimpleName()).append(": ").append(e.getMessage())
                .append(" | reusedConnection=").append(reusedConnection)
                .append(" | freshConnectStarted=").append(freshConnectStarted);
        // The socket state is added only for a reused connection, where a dead pooled socket is
        // the suspect.
        if (reusedConnection && !socketState.isEmpty()) {
            sb.append(" | 复用连接时socket状态=").append(socketState);
        }
        sb.append(" | url=").append(call.request().url());
        Log.e(TAG, sb.toString());
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartTime = System.nanoTime();
        Log.d(TAG, "[" + tag + "] dnsStart: " + domainName + " url=" + call.request().url());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsCost = elapsedMillis(dnsStartTime, System.nanoTime());
        Log.d(TAG, "[" + tag + "] dnsEnd: cost=" + dnsCost + "ms, addresses=" + inetAddressList.size());
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // This fires before connectionAcquired on a new connection, which is how
        // connectionAcquired tells new connections from reused ones.
        freshConnectStarted = true;
        connectStartTime = System.nanoTime();
        Log.d(TAG, "[" + tag + "] connectStart(TCP): " + inetSocketAddress);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        connectCost = elapsedMillis(connectStartTime, System.nanoTime());
        Log.d(TAG, "[" + tag + "] connectEnd(TCP): cost=" + connectCost + "ms, protocol=" + protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        Log.e(TAG, "[" + tag + "] connectFailed: " + ioe.getMessage());
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTime = System.nanoTime();
        Log.d(TAG, "[" + tag + "] secureConnectStart(TLS)");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        tlsCost = elapsedMillis(secureConnectStartTime, System.nanoTime());
        Log.d(TAG, "[" + tag + "] secureConnectEnd(TLS): cost=" + tlsCost + "ms");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // 复用连接：本次请求没有触发 connectStart
        reusedConnection = !freshConnectStarted;

        // 记录 socket 当前状态，用于诊断复用的是否为已失效的连接
        try {
            Socket s = connection.socket();
            // A missing socket is reported as closed, with both shutdown flags false and port -1.
            boolean closed = s == null || s.isClosed();
            boolean inputShutdown = s != null && s.isInputShutdown();
            boolean outputShutdown = s != null && s.isOutputShutdown();
            int port = s != null ? s.getPort() : -1;
            socketState = "socket[closed=" + closed + ", inputShutdown=" + inputShutdown
                    + ", outputShutdown=" + outputShutdown + ", port=" + port + "]";
        } catch (Exception e) {
            socketState = "socketState-error: " + e.getMessage();
        }

        Log.d(TAG, "[" + tag + "] connectionAcquired: reusedConnection=" + reusedConnection
                + ", " + socketState + ", url=" + call.request().url());
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        // 归还连接时记录 socket 状态
        try {
            Socket s = connection.socket();
            boolean closed = s == null || s.isClosed();
            Log.d(TAG, "[" + tag + "] connectionReleased: socketClosed=" + closed + ", url=" + call.request().url());
        } catch (Exception e) {
            Log.d(TAG, "[" + tag + "] connectionReleased: error=" + e.getMessage());
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeadersStartTime = System.nanoTime();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        requestHeadersEndTime = System.nanoTime();
        // The send time covers only writing the request headers, not the body.
        sendCost = elapsedMillis(requestHeadersStartTime, requestHeadersEndTime);
        Log.d(TAG, "[" + tag + "] requestHeadersEnd: sendCost=" + sendCost + "ms, url=" + request.url());
    }

    @Override
    public void responseHeadersStart(Call call) {
        responseHeadersStartTime = System.nanoTime();
        // serverCost = 发完请求头到开始收到响应头
        serverCost = elapsedMillis(requestHeadersEndTime, responseHeadersStartTime);
        Log.i(TAG, "[" + tag + "] ★ responseHeadersStart: serverCost=" + serverCost + "ms  <-- 服务端处理+网络往返");
        // Logged only for a reused connection, next to serverCost, so that a long wait can be tied
        // to the state of the pooled socket.
        if (reusedConnection) {
            Log.i(TAG, "[" + tag + "] ★ 连接复用诊断: reusedConnection=true, " + socketState
                    + " <-- 若 socket closed/shutdown 且 serverCost 接近 readTimeout，则为死连接复用");
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        responseHeadersEndTime = System.nanoTime();
        recvCost = elapsedMillis(responseHeadersStartTime, responseHeadersEndTime);
        Log.d(TAG, "[" + tag + "] responseHeadersEnd: recvCost=" + recvCost + "ms, code=" + response.code());
    }

    @Override
    public void responseBodyStart(Call call) {
        responseBodyStartTime = System.nanoTime();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        bodyCost = elapsedMillis(responseBodyStartTime, System.nanoTime());
        Log.d(TAG, "[" + tag + "] responseBodyEnd: bodyCost=" + bodyCost + "ms, bytes=" + byteCount);
    }

    public final void logSummary(long totalEndTime) {
        // Measured up to the time passed in by callEnd or callFailed; -1 if callStart was not
        // recorded.
        long totalCost = elapsedMillis(callStartTime, totalEndTime);
        StringBuilder sb = new StringBuilder(160);
        sb.append('[').append(tag).append("] ★ 汇总: ");
        sb.append("总耗时=").append(totalCost).append("ms");
        // Connection phases are listed if any of DNS, TCP or TLS was measured. When all three are
        // still -1, as on a reused connection, the summary shows the reuse label instead.
        if (dnsCost >= 0 || connectCost >= 0 || tlsCost >= 0) {
            sb.append(", 建连[dns=").append(dnsCost)
                    .append("ms, tcp=").append(connectCost)
                    .append("ms, tls=").append(tlsCost).append("ms]");
        } else {
            sb.append(", 建连=<连接复用>");
        }
        sb.append(", send=").append(sendCost).append("ms")
                .append(", server=").append(serverCost).append("ms")
                .append(", recv=").append(recvCost).append("ms")
                .append(", body=").append(bodyCost).append("ms");
        Log.i(TAG, sb.toString());
    }
}
