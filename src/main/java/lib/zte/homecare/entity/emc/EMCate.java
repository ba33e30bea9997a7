package lib.zte.homecare.entity.emc;

/**
 * Category codes for SystemMessage.cate; the field is a plain int, so unlisted values pass through
 * and nothing checks a category against its action.
 */
public interface EMCate {
    int UPGRADE = 10; // 固件升级
    int SOS = 12; // SOS呼叫
    int WARN = 40; // 报警
    int BREAKIN = 35;   // 设备sdk撬门相关
    int SMOKE = 30;// 烟雾报警
    int GAS = 25;//燃气泄露
    int FAULT = 20;//设备故障
    int INTERACT = 60;// 设备交互, 如录像请求
    int LOCK = 70;// 门锁
    int HOME = 80;// 家庭
    int NOTICE = 90; // 平台消息
    int ADVERT = 95;// 安防推送广告消息
    int ROUTER_LOGIN_WARN = 41;// 路由器登陆报警
    int ROUTER_WIFI_WARN = 42;//路由器wifi推送
    int ROUTER_FAMILY_ACCESS = 43;//未授权接入
    int ROUTER_AUTHORIZATION = 44;//路由器未授权
    int ROUTER_MESH = 45;//mesh推送
    int INTERNET_REMINDER = 46;//上网提醒
    int SMS_RECIEVED_REMINDER = 47;//新短信提醒
    int VOICE_CALL = 65;//语音通话
    int VIDEO_CALL = 66;//视频通话

    int DETECTION = 50;// 检测
    int HOMEHOST = 51;// 主机检测
    int NO_ONE_DETECTION = 49;// 无人区检测
}
