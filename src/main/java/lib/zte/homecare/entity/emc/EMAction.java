package lib.zte.homecare.entity.emc;

/**
 * 消息动作
 */
public interface EMAction {
    /**
     * Interface fields are implicitly public static final compile-time constants, so callers
     * inline the numbers; changing a value needs every user recompiled.
     */
    int SOS_NORMAL = 1210; // 一键求救
    int SOS_RMTCTRL = 1215; // 事件上报
    int HIJACK = 1220; // 劫持
    int NEW_SMS_REMINDER = 4710;    //新短信提醒
    int INTERACT_VIDEO = 6010; // 设备请求视频通话

    int VOICE_CALL = 6510;  // 语音通话
    int VOICE_CANCEL = 6520;    // 语音通话取消
    int VOICE_STOP = 6530;  // 语音通话结束
    int VOICE_LIMIT = 6540; // 因时长限制导致不能进行语音通话
    int VIDEO_RECEIVE_BY_OTHER = 6550;  // 已被其他家庭成员处理
    int VIDEO_CALL = 6610;  // 视频通话
    int VIDEO_CANCEL = 6620;    // 视频通话取消
    int VIDEO_STOP = 6630;  // 视频通话结束
    int VIDEO_LIMIT = 6640; // 因时长限制导致不能进行视频通话

    int LOCKING_RECORD = 7011; // 上锁记录
    int UNLOCKING_RECORD = 7010; // 门锁开门

    int UNLOCKING_RECORD_NEW = 7012;//开锁记录 新


    int MECHANICS_OPEN = 7020; // 机械锁开锁通知
    int MECHANICS_OPEN_NEW = 7021; // 机械锁开锁通知 新
    int SAFE_UNGOHOME = 4026; // 安全未归家推送
    int SAFE_GOHOME = 7030; // 安全归家推送
    int UPGRADE_APP = 1020; // app 升级
    int DEVICE_CANCEL_SHARE = 1008;	//取消设备共享

    int HOME_DEVICE_BIND = 1005;    //第n个设备邀请你成为他的家庭成员
    int HOME_DEVICE_SHARE = 1006;   //设备共享给你
    int DELETE_HOME_MEMBER = 1003;	//被删除
    int HOME_SHARE_WX =1009;   //第n个设备邀请你成为他的家庭成员，通过微信分享
    /**
     * Same value as UPGRADE_CAMERAROM (1010), so the two can't both be case labels in one switch,
     * and an action of 1010 matches either name.
     */
    int DEVICE_SHARE_WX = 1010;    //第n个设备共享你的(设备名称)设备，通过微信分享

    int HOME_SHARE = 1001;  //邀请你成为家庭成员
    int UPGRADE_CAMERAROM = 1010; // 摄像头固件升级成功
    int UPGRADE_SECHOSTROM = 1015; // 安全主机固件升级成功
    int ATTACK_WIFI_PASSWORD = 4210;   //猜解wifi密码
    int ROUTER_MESH_PUSH = 4510;    //路由器Mesh推送
    int UNAUTHORIZED_ROUTER_DEVICE = 4410;   //未经授权的路由器下接设备
    int ROUTER_FAMILY_ACCESS = 4310;   //陌生人接入家庭路由器Wi-Fi
    int DATA_USAGE_REMINDER = 4610;   //流量使用提醒
    int ONLINE_TIME_REMINDER = 4620;   //上网时长提醒

    /**
     * BREAKIN_DOORLOCK, BROKE_OPEN and BROKE_OPEN_NEW share one description but are three distinct
     * codes (3510, 3520, 3521), each matched separately.
     */
    int BREAKIN_DOORLOCK = 3510;    // 撬门
    int DEFENSE_ALARM = 4027;    // 布防报警
    int BREAKIN_IRDA = 3515;    // 人体红外
    int BROKE_OPEN = 3520;    // 撬门
    int BROKE_OPEN_NEW = 3521;    // 撬门
    int WARN_HOST_DISARM = 4015;    // 主机撤防
    int WARN_OFFLINE = 4018;  //主机掉线
    int PASSWORD_ATTACK = 4025; //密码连续输入错误
    /**
     * The _NEW variant is numerically lower here (4024 vs 4025), so range checks on action can't
     * assume newer codes are higher.
     */
    int PASSWORD_ATTACK_NEW = 4024;//密码连续输入错误
    int BACK_PASSWORD_ERROR = 4110; //密码校验后台失败
    int GAS_NORMAL = 2510;    // 正常燃气报警
    int SMOKE_NORMAL = 3010;    // 烟雾报警
    int GAS_CO = 2515;    // 一氧化碳中毒
    int GAS_LNG = 2520;    // lng燃气泄漏
    int CHANGE_NAME = 7060;    // 设备名称更改
    int FAULT_SECHOST_MASTEROFFLINE = 2010; // 主机主动掉线
    int FAULT_TFCARD = 2020; // TF卡故障
    int FAULT_SENSOR = 2015; // 传感器故障
    int FAULT_NAS = 2021; // NAS故障
    int FALUT_SECHOST_LOWPOWER = 2030; // 主机电量低故障

    int NOT_SECURED = 7015; // 未锁好

    int FAULT_SENSOR_LOWPOWER = 2025;	//传感器电量低
    int FAULT_SENSOR_OFFLINE = 2035;	//传感器离线
    int SINGAL_EXCEPTION = 2050; // 信号异常
    int LOW_BATTERY = 2040; // 电池电量低

    int CANCEL_SHARE_CAMREA = 9030;    // 分享摄像头取消
    int SHARE_CAMERA = 9020; //大sdk分享摄像头

    int DETECTION_SOUND = 5015; //声音检测
    int DETECTION_MOTION = 5010; // 运动检测
    int DETECTION_PERSON = 5011; // 人体识别
    int DETECTION_PETS = 5019; // 宠物识别
    int DETECTION_CRY = 5020; // 哭声检测
    int FENCE_ENTER = 5021; // 进入围栏
    int FENCE_EXIT = 5022; // 离开围栏
    int FENCE_STAY = 5023; // 滞留围栏
    int LOW_BATTERY_NEW = 2041; // 电池电量低
    int NOTICE_NORMAL = 9010; // 平台消息
    int NOTICE_ADVERT = 9510; // 平台广告消息

    int LOW_BATTERY_EXCEPTION = 2042; // 电池电量低 电池异常

    int DETECTION_NO_ONE = 4910;// 无人区检测

    int NOTICE_STORPAY = 9015;//平台通知，含有云存服务订购等活动
    int NOTICE_WITH_URL = 9018;//平台通知，含有地址，需要在通知栏显示

    /**
     * At 9999 this is the highest value listed, apart from the 90xx notice codes.
     */
    int NOTICE_UNKOWN = 9999;// 未知消息，需要保存，不要做任何处理

    //主机人员入侵
    int HOMEHOST_MOTION = 5111;
}
