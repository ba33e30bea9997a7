/*
 * Collects the event-name strings for camera actions: album, cloud and instant recording,
 * recording quality, motion analysis, adding a camera, angle presets, camera settings, cruise,
 * upgrade and voice wake-up. It also declares two static setCameraEvent overloads that take an
 * event name, one with an extra name argument.
 */
package com.talletia.homegatewayrouter.EventReporter;

public class CAEventReporter {
    /**
     * Each value is the constant's identifier without the EVENT_ prefix. These are compile-time
     * constants, so classes that reference them inline the string, and changing a value means
     * recompiling those classes.
     */
    public static final String EVENT_CAAlbumPhoneShare = "CAAlbumPhoneShare"; // 拍照或录像分享
    public static final String EVENT_CAAlbumPhoneDel = "CAAlbumPhoneDel"; // 删除拍照和录像
    public static final String EVENT_CAAlbumPhoneView = "CAAlbumPhoneView"; // 浏览拍照或录像
    public static final String EVENT_CACloudBuy = "CACloudBuy"; // 购买云录制
    /**
     * This and CACloudOff form an on/off pair, so the event name itself records the new state
     * instead of a separate argument. The same pattern is used by CALSRecordOff/On,
     * CALSDLANOn/Off, CAMicrophoneOn/Off, CAGravityOn/Off and CAVoiceWakeupOn/Off.
     */
    public static final String EVENT_CACloudOn = "CACloudOn"; // 开启云录制
    public static final String EVENT_CACloudOff = "CACloudOff"; // 关闭云录制
    public static final String EVENT_CACloudCalendar = "CACloudCalendar";
    public static final String EVENT_CACloudWhatIsCloud = "CACloudWhatIsCloud"; // 云录制界面，了解“云录制”
    public static final String EVENT_CACloudInstantOpen = "CACloudInstantOpen"; // 即刻开通按钮
    public static final String EVENT_CASetting = "CASetting"; // 给设置项打点
    public static final String EVENT_CATFCalendar = "CATFCalendar";
    public static final String EVENT_CATFEdit = "CATFEdit"; // TF卡管理编辑按钮
    public static final String EVENT_CALSRecordOff = "CALSRecordOff"; // 即刻录制状态切换，单击关闭
    public static final String EVENT_CALSRecordOn = "CALSRecordOn"; // 即刻录制状态切换，单击开启
    /**
     * Each of the four quality levels (FHD, HD, SD, LD) has its own constant, so the chosen level
     * is carried in the event name.
     */
    public static final String EVENT_CALSQualityFHD = "CALSQualityFHD"; // 即刻录制画质，FHD
    public static final String EVENT_CALSQualityHD = "CALSQualityHD"; // 即刻录制画质，HD
    public static final String EVENT_CALSQualitySD = "CALSQualitySD"; // 即刻录制画质，SD
    public static final String EVENT_CALSQualityLD = "CALSQualityLD"; // 即刻录制画质，LD
    public static final String EVENT_CALSSelDef = "CALSSelDef"; // 选择即刻录制画质清晰度
    public static final String EVENT_CALSDLANOn = "CALSDLANOn";
    public static final String EVENT_CALSDLANOff = "CALSDLANOff";
    public static final String EVENT_CAImageVoice = "CAImageVoice";
    public static final String EVENT_CAMoveTrackOff = "CAMoveTrackOff";
    public static final String EVENT_CAMotionViewAll = "CAMotionViewAll"; // 摄像行为分析，查看所有
    public static final String EVENT_CAMotionView = "CAMotionView"; // 摄像行为分析，查看单个
    public static final String EVENT_CAMotionCalendar = "CAMotionCalendar"; // 日历选择，查看具体某时间段
    public static final String EVENT_CAMotionEdit = "CAMotionEdit"; // 编辑，删除开始时候
    public static final String EVENT_CAMotionCancel = "CAMotionCancel"; // 删除页面上的取消
    public static final String EVENT_CAMotionDel = "CAMotionDel"; // 图片删除页点击删除图片
    public static final String EVENT_CAMotionDelList = "CAMotionDelList"; // 列表页删除按钮
    public static final String EVENT_CAMotionShare = "CAMotionShare"; // 分享按钮
    public static final String EVENT_CAMotionBtn = "CAMotionBtn";
    public static final String EVENT_CAMotionWXShare = "CAMotionWXShare"; // 微信点击
    public static final String EVENT_CAMotionMomentsShare = "CAMotionMomentsShare"; // 朋友圈点击
    public static final String EVENT_CAMotionWeiboShare = "CAMotionWeiboShare"; // 新浪微博分享
    public static final String EVENT_CAAddInvalidSNISee = "CAAddInvalidSNISee"; // 无效SN通过看看点击
    public static final String EVENT_CAAddBindByOtherISee = "CAAddBindByOtherISee"; // 已被绑定通过看看点击
    public static final String EVENT_CAAddStartUse = "CAAddStartUse"; // 添加摄像机页面，点击开启使用
    public static final String EVENT_CAAddSaveName = "CAAddSaveName"; // 添加成功页面，保存命名
    public static final String EVENT_CAAddOk = "CAAddOk"; // 添加成功
    public static final String EVENT_CAAddFail = "CAAddFail"; // 添加摄像机失败
    public static final String EVENT_CAAddSkip = "CAAddSkip"; // 添加摄像机页面的skip跳过
    public static final String EVENT_CAWifiNext = "CAWifiNext"; // 切换wifi页面的next进入后续初始化页面
    public static final String EVENT_CABlueFlash = "CABlueFlash";
    public static final String EVENT_CANotBlueFlash = "CANotBlueFlash";
    public static final String EVENT_CASaveAngle = "CASaveAngle"; // 保存角度页面，保存按钮
    public static final String EVENT_CAAngleView = "CAAngleView"; // 预览角度，浏览按钮
    public static final String EVENT_CAAngleSelectAll = "CAAngleSelectAll"; // 预览角度，全选按钮
    public static final String EVENT_CAAngleDel = "CAAngleDel"; // 预览角度，删除按钮
    public static final String EVENT_CAAngleCancel = "CAAngleCancel"; // 预览角度，取消按钮
    public static final String EVENT_CAAngleEdit = "CAAngleEdit"; // 预览角度，编辑按钮
    public static final String EVENT_CAAngleBtn = "CAAngleBtn";
    public static final String EVENT_CAConsoleBtn = "CAConsoleBtn";
    public static final String EVENT_CAHPShare = "CAHPShare";
    public static final String EVENT_CAHPMovWarn = "CAHPMovWarn"; // 获取移动侦测报警
    public static final String EVENT_CAAutoConnect = "CAAutoConnect"; // 摄像机设置，自动连接指定摄像机
    public static final String EVENT_CASetWifi = "CASetWifi"; // 摄像机设置，WiFi 设置
    public static final String EVENT_CASetNetwork = "CASetNetwork"; // 摄像机设置，有线网络设置
    public static final String EVENT_CASetSusceptive = "CASetSusceptive"; // 行为分析 灵敏度设置
    public static final String EVENT_CASetCommon = "CASetCommon"; // 视讯设置
    public static final String EVENT_CASetUpdate = "CASetUpdate"; // 摄像机 升级
    public static final String EVENT_CAFullScreen = "CAFullScreen"; // 全屏幕按钮/转横屏
    public static final String EVENT_CAStopCruise = "CAStopCruise"; // 停止巡航
    public static final String EVENT_CAVerCruise = "CAVerCruise"; // 垂直巡航
    public static final String EVENT_CAVertical = "CAVertical"; // 上下翻转
    public static final String EVENT_CAHorCruise = "CAHorCruise"; // 水平巡航
    public static final String EVENT_CAInstantOpen = "CAInstantOpen"; // 即刻录制-即刻打开
    public static final String EVENT_CAMicrophoneOn = "CAMicrophoneOn"; // 语音-麦克风-开
    public static final String EVENT_CAMicrophoneOff = "CAMicrophoneOff"; // 语音-麦克风-关
    public static final String EVENT_CAInverted = "CAInverted"; // 影像声音-翻转模式
    public static final String EVENT_CAGravityOn = "CAGravityOn"; // 影像声音-重力翻转-开
    public static final String EVENT_CAGravityOff = "CAGravityOff"; // 影像声音-重力翻转-关
    public static final String EVENT_CAUpdateFinish = "CAUpdateFinish"; // 摄像机升级-完成(成功)
    public static final String EVENT_CAUpdateBtn = "CAUpdateBtn"; // 摄像机升级-立即升级
    public static final String EVENT_CAUpdateCancel = "CAUpdateCancel"; // 摄像机升级-取消升级
    public static final String EVENT_CAUpdateRetry = "CAUpdateRetry"; // 摄像机升级-重试升级
    public static final String EVENT_CAVoiceWakeupOn = "CAVoiceWakeupOn"; // 语音唤醒-开
    public static final String EVENT_CAVoiceWakeupOff = "CAVoiceWakeupOff"; // 语音唤醒-关
    public static final String EVENT_CAVoiceSuccess = "CAVoiceSuccess"; // 语音唤醒成功
    public static final String EVENT_CAMoveWarnImage = "CAMoveWarnImage"; // 摄像机移动侦测通知界面X图标

    public static void setCameraEvent(final String eventName) {
    }

    public static void setCameraEvent(final String eventName, String name) {
    }
}
