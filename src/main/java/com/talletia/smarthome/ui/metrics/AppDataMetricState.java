package com.talletia.smarthome.ui.metrics;

/**
 * Timestamps use 0 or less as unset, since the assembler checks for values above 0. The TCP fields
 * use -1 as unset, so 0 counts as a real value there.
 */
public class AppDataMetricState {

    public String deviceId = "";
    public String odm = "";
    public String model = "";

    public int videoQuality = 1;

    // ── 时间戳（毫秒） ──
    public long clickTime;           // 1. 点击播放
    public long pullurlStartTime;    // 2. 开始请求 pullurl
    public long pullurlEndTime;      // 3. pullurl 返回
    public long firstFrameRenderTime;// 4. 首帧渲染
    public long stopTime;            // 5. 停止播放

    // ── TCP 指标（-1 表示尚未设置） ──
    public long tcpConnectTime     = -1;
    public long tcpStreamPullTime  = -1;
    public long tcpTotalRetrans    = -1;
    // TCP RTT（-1 表示未设置）
    public long tcpRtt = -1;

    // 本次播放会话是否已成功上报
    public boolean appDataReported = false;
}
