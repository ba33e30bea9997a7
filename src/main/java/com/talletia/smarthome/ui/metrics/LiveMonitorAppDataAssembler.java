/*
 * Turns one playback session's AppDataMetricState into the flat protocolData JSON string, where
 * every value is a string and an unset input becomes "". assemble() derives the delays from pairs
 * of millisecond timestamps with calcDelay, formats absolute times with formatTime, nests the TCP
 * triple through buildTcpPayload and adds the logged-in user from the backend; a null state yields
 * buildDefaultPayload(). isValid() separately checks that the timestamps a session needs are set
 * and in order. parseNetInfo() reads a TCP metrics JSON into NetInfo, using -1 for any field it
 * cannot read, the same unset value the state uses.
 */
package com.talletia.smarthome.ui.metrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talletia.common.backend.AppMainBackend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 实时监控 - 移动端数据组装器
 *
 * 职责：
 * 1. 根据 AppDataMetricState 组装 protocolData JSON 字符串
 * 2. isValid() — 判断离开时组装结果是否有效
 */
public final class LiveMonitorAppDataAssembler {

    public static final String TAG = "LiveMonitorAppDataAssembler";

    public static final String SERVICE_CODE = "ipcCollectData.appDataInform";

    /**
     * 输出移动端默认数据。
     * 各字段为空字符串而非 null，playType 固定为 "0"。
     */
    @NonNull
    public static String buildDefaultPayload() {
        JSONObject protocolData = new JSONObject();
        protocolData.put("playType", "0");
        protocolData.put("clickTime", "");
        protocolData.put("getVoiceUrlDelayTime", "");
        protocolData.put("startPlayDelayTime", "");
        protocolData.put("playDuration", "");
        protocolData.put("startVoiceDelayTime", "");
        protocolData.put("signLinkDelayTime", "");
        protocolData.put("streamType", "");
        protocolData.put("tcpPkgString", "");
        protocolData.put("uid", "");
        protocolData.put("deviceId", "");
        protocolData.put("odm", "");
        protocolData.put("model", "");
        protocolData.put("recordTime", "");
        return protocolData.toJSONString();
    }

    /**
     * 根据 metricState 组装 protocolData。
     */
    @NonNull
    public static String assemble(@Nullable AppDataMetricState m) {
        if (m == null) {
            return buildDefaultPayload();
        }
        // Any runtime exception while building falls back to "{}", an empty object, not to the
        // default payload.
        try {
            // protocolData 字段描述
            // - playType 播放类型  0：实时播放
            // - clickTime 点击播放时间 格式 yyyy-MM-dd HH:mm:ss
            // - getVoiceUrlDelayTime 请求播放地址耗时 单位ms
            // - startPlayDelayTime 启动播放耗时 单位ms
            // - playDuration 播放总时长 单位ms
            // - startVoiceDelayTime 启动语音耗时 单位ms
            // - signLinkDelayTime 建连耗时 单位ms
            // - streamType 播放画质
            // - tcpPkgString tcp相关数据
            //     {"connect_time":0,"total_retrans":4,"rtt":67}
            // - uid userId
            // - deviceId 设备id
            // - odm odm code
            // - model 设备型号
            // - recordTime 记录播放时间（即stopTime） 格式 yyyy-MM-dd HH:mm:ss
            JSONObject protocolData = new JSONObject();
            protocolData.put("playType", "0"); // 固定为 0
            protocolData.put("clickTime", formatTime(m.clickTime));
            protocolData.put("getVoiceUrlDelayTime", calcDelay(m.pullurlStartTime, m.pullurlEndTime));
            // Worked example: clickTime 1000 and firstFrameRenderTime 1800 give "800"; a zero on
            // either side gives "".
            protocolData.put("startPlayDelayTime", calcDelay(m.clickTime, m.firstFrameRenderTime));
            // Measured from the first frame, not the click, so time spent before rendering is
            // excluded; a stopTime of 0 leaves it "".
            protocolData.put("playDuration", calcDelay(m.firstFrameRenderTime, m.stopTime));
            protocolData.put("startVoiceDelayTime", ""); // 暂不上报
            // Uses tcpStreamPullTime, where -1 means unset and becomes "", while 0 is kept as "0".
            protocolData.put("signLinkDelayTime", formatLongOrEmpty(m.tcpStreamPullTime));
            protocolData.put("streamType", String.valueOf(m.videoQuality));
            protocolData.put("tcpPkgString", buildTcpPayload(m));
            protocolData.put("uid", getUserId());
            protocolData.put("deviceId", nullToEmpty(m.deviceId));
            protocolData.put("odm", nullToEmpty(m.odm));
            protocolData.put("model", nullToEmpty(m.model));
            protocolData.put("recordTime", formatTime(m.stopTime));
            return protocolData.toJSONString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * 构建 tcp_info JSON 字符串。
     * 格式：{"connect_time":172,"total_retrans":0,"rtt":70}
     * 仅当 3 个字段都已就绪时返回 JSON 字符串，否则返回空字符串。
     */
    public static String buildTcpPayload(AppDataMetricState m) {
        // Zero is a valid reading here, for example total_retrans 0; only the -1 unset value, or
        // any negative, suppresses the whole block. tcpStreamPullTime is not part of it.
        if (m.tcpConnectTime < 0 || m.tcpTotalRetrans < 0 || m.tcpRtt < 0) {
            return "";
        }

        JSONObject tcpInfo = new JSONObject();
        // Values are put as longs, so they serialize as JSON numbers, unlike the string values of
        // protocolData.
        tcpInfo.put("connect_time", m.tcpConnectTime);
        tcpInfo.put("total_retrans", m.tcpTotalRetrans);
        tcpInfo.put("rtt", m.tcpRtt);
        return tcpInfo.toJSONString();
    }

    /**
     * 计算差值：如果 start 或 end 不大于 0（未设置），返回空字符串；否则返回 end - start。
     * 不检查差值是否为负。
     */
    public static String calcDelay(long start, long end) {
        // Zero counts as unset, so a timestamp of exactly 0 is never used.
        if (start <= 0 || end <= 0) return "";
        return String.valueOf(end - start);
    }

    public static String formatTime(long time) {
        if (time <= 0) return "";
        try {
            // A new formatter is made per call because SimpleDateFormat is not thread-safe; it
            // renders in the device's default time zone, and Locale.US keeps the digits ASCII.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.US).format(new Date(time));
        } catch (Throwable t) {
            return "";
        }
    }

    public static String formatLongOrEmpty(long value) {
        // Only negatives are blank; 0 becomes "0".
        return value < 0 ? "" : String.valueOf(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static long getLongValue(JSONObject obj, String key) {
        Object val = obj.get(key);
        // Numeric values are truncated to long, e.g. 67.9 becomes 67.
        if (val instanceof Number) {
            return ((Number) val).longValue();
        }
        if (val != null) {
            try {
                // Strings such as " 42 " are trimmed and parsed to 42; a missing key, non-numeric
                // text or any other type falls through to -1.
                return Long.parseLong(String.valueOf(val).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return -1;
    }

    /** 获取当前登录用户 ID */
    @NonNull
    public static String getUserId() {
        try {
            AppMainBackend backend = AppMainBackend.getInstance();
            if (backend != null) {
                String id = backend.getUserId();
                // A null backend instance or null id gives "", and any throwable from the lookup
                // is swallowed into the same "".
                return id != null ? id : "";
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    /** 判断离开时组装结果是否有效 */
    public static boolean isValid(@Nullable AppDataMetricState metrics) {
        if (metrics == null) return false;
        try {
            // Requires clickTime, firstFrameRenderTime and both pullurl times to be positive,
            // firstFrameRenderTime ≥ clickTime and stopTime ≥ firstFrameRenderTime; e.g. click
            // 1000, first frame 1800, stop 1500 fails.
            if (metrics.clickTime <= 0) return false;
            if (metrics.firstFrameRenderTime <= 0) return false;
            if ((metrics.firstFrameRenderTime - metrics.clickTime) < 0) return false;
            // Because firstFrameRenderTime is already positive, this also rejects a stopTime of 0,
            // so the session must have stopped.
            if ((metrics.stopTime - metrics.firstFrameRenderTime) < 0) return false;
            if (metrics.pullurlEndTime <= 0) return false;
            if (metrics.pullurlStartTime <= 0) return false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 网络指标结构体
     */
    public static class NetInfo {
        public long connectTime = -1;
        public long streamPullTime = -1;
        public long totalRetrans = -1;
        public long rtt = -1;
    }

    @NonNull
    public static NetInfo parseNetInfo(@Nullable String netInfoJson) {
        NetInfo info = new NetInfo();
        if (netInfoJson == null) {
            return info;
        }
        try {
            // Fields are filled in order, so if a later step throws, earlier ones keep their
            // parsed values and the rest stay -1; a null input returns all -1.
            JSONObject json = JSON.parseObject(netInfoJson);
            info.connectTime = getLongValue(json, "connect_time");
            info.streamPullTime = getLongValue(json, "stream_pull_time");
            info.totalRetrans = getLongValue(json, "total_retrans");
            info.rtt = getLongValue(json, "rtt");
        } catch (Exception ignored) {
        }
        return info;
    }
}
