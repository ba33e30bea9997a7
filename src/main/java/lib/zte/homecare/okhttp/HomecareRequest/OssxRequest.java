package lib.zte.homecare.okhttp.HomecareRequest;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.talletia.app.base.sl.PreferenceUtils;
import cn.com.talletia.framework.data.utils.Languages;

import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.BlowfishECB;
import lib.zte.homecare.entity.ConversionDevice;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.Login.BlockPuzzle;
import lib.zte.homecare.entity.Login.Challenage;
import lib.zte.homecare.entity.Login.Oauth;
import lib.zte.homecare.entity.Login.SigninInfo;
import lib.zte.homecare.entity.LoginTerminalResult;
import lib.zte.homecare.entity.ServerInfo;
import lib.zte.homecare.okhttp.ResponseHandler;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ServerAPI;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;
import lib.zte.homecare.znative.ZTELib;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state in fields: each call builds its own parameter map, body and
 * ResponseHandler, so two calls in flight never share a map or body through this class.
 */
public class OssxRequest extends BaseRequest {

    /**
     * Endpoint paths are relative and each starts with a slash; they are joined to a host by
     * getServerURL or one of its overloads, so changing a constant changes the URL of every method
     * that uses it.
     */
    public static final String SignUp = "/api/signup";  //注册用接口
    public static final String SignIn = "/api/signin";  //用户登录用接口
    public static final String SetVerifyCode = "/api/verifycode"; //操作验证码获取
    public static final String SignOut = "/api/signout"; //用户登出
    public static final String GetServerInfo = "/api/server-info"; //获取设备平台认证（UAC）的服务ip
    public static final String GetServerInfoUac = "/api/server-info-uac"; //获取设备平台认证（UAC）的服务ip（新接口）
    public static final String Oauth = "/oauth/token"; //获取鉴权token
    public static final String FreshToken = "/api/access_token/refresh"; //刷新token
    public static final String GetUacSignInfo = "/api/getUacSignInfo"; //获取域名+服务接口+uac pn 辅助登录
    /**
     * Sent through the host from getAppNorthUrlSCP2() rather than the default host, as are the
     * push-status, plugin-inform, points and OTA log paths further down.
     */
    public static final String UserMigrateSCP = "/api/scpv2/appnorth/user-migrate"; //把现网用户信息迁移到物联网
    public static final String SignInfoUac = "/api/signInfoUac"; //uac终端登录接口
    public static final String SignInfoSCP2Uac = "/api/signInfoSCPUac"; //uac终端登录接口
    public static final String SignInfoSCP2 = "/api/signInfoSCP"; //uac终端登录接口
    public static final String SignInfo = "/api/signInfo";  //sc终端登录接口

    public static final String ChangePassword = "/api/change-password"; //修改用户密码
    public static final String AddMemberByAdmin = "/api/home-member/add-agree"; //管理员同意添加成员到家庭
    public static final String AddDeviceByAdmin = "/api/share-device/agree"; //管理员同意添加设备
    public static final String GetShareUsers = "/api/get-shared-info-new"; //已分享的用户
    public static final String UnbindUser = "/api/unbindUser"; //邮箱解绑登录
    public static final String BindUser = "/api/bindUser"; //用户绑定邮箱登录
    public static final String Getinterrogate = "/api/interrogate"; //反问
    public static final String GetOSSXDevInfo = "/api/host-info"; //获取设备信息
    public static final String GetOSSXDevInfoMgt = "/api/device-mgt/host-info"; //设备管理获取设备信息接口
    public static final String getDeviceCapabilityInfo = "/api/scpv2/appnorth/get-device-product-model-info"; //获取设备产品型号信息接口
    public static final String BindDevice = "/api/device-manage/bind"; //设备绑定
    public static final String UnBindDevice = "/api/device-manage/unbind"; //设备解绑
    public static final String BindInviteCamera = "/api/bind-invite-camera"; // 绑定分享码
    public static final String GetShareCarmerInvitaion = "/api/share-camera-merge"; //获取邀请码
    public static final String GetShareCarmerInvitaionV2 = "/api/share-device/share"; //获取邀请码api2
    public static final String AcceptShareCamera = "/api/accept-invite-camera"; //接受分享的设备
    public static final String ShareCameraByAccount = "/api/share-camera-username";  // 用户通过手机号分享设备
    public static final String UnbindShareCameraByAccount = "/api/unbind-invite-camera-username"; //用户下线分享设备或者移除被分享状态
    public static final String ResetPasswordMobile = "/api/reset-password-mobile"; // 手机重置密码
    public static final String SignupMobile = "/api/signup-mobile";  //手机注册
    public static final String FindPassword = "/api/reset-password"; //找回用户密码
    public static final String CancelMail = "/api/cancel-mail-user"; //注销邮箱用户
    public static final String CancelMobile = "/api/cancel-mobile-user"; //注销手机用户
    public static final String Challenge = "/api/challenge";  //获取challenge
    /**
     * Refreshed by refreshCoverUrl, whose body maps a caller-chosen key to the new frame URL.
     */
    public static final String RefreshCoverUrl = "/api/scpv2/device-mgt/cloud-storage/refresh_vframeurl";  //刷新封面接口
    public static final String CreateHomeUrl = "/api/home-manage/create-home";  //创建新家庭
    public static final String GetHomeListUrl = "/api/home-manage/query-list";  //获取家庭列表
    public static final String GetHomeSystemUrl = "/api/scpv2/appnorth/user-home-system";  //获取海外家庭列表
    public static final String ShareHomeUrl = "/api/home-member/add-accept";  //海外加入时邀请的家庭
    public static final String ShareDeviceUrl = "/api/share-device/accept";  //海外加入时邀请的设备
    public static final String UnbindInviteCamera = "/api/unbind-invite-camera"; // 解绑分享码API(家庭)
    public static final String UnShareDevice = "/api/share-device/unshare"; // 主动解绑设备
    public static final String GetBlockPuzzle = "/api/blockPuzzle"; // 滑动图片验证码请求
    public static final String SettingsInfoSCP = "/api/scpv2/appnorth/get-settings-info"; //获取上配置文件信息
    public static final String SetHomeRoom = "/api/device-manage/set-home-room"; //修改设备关联房间
    public static final String GetRoomListUrl = "/api/room-manage/query-list"; //查询房间列表
    public static final String CreateRoomUrl = "/api/room-manage/create-room"; //创建房间
    public static final String HostsList = "/api/list-hosts";  //获取海外设备列表
    public static final String HostsListApp = "/api/app/list-hosts"; //海外获取设备列表,基于App userID cloudhub查询家庭ID 获取在线状态
    public static final String HostsListAppOverseas = "/api/device-manage/query-list"; //海外获取设备列表,基于App userID cloudhub查询家庭ID 获取在线状态

    public static final String HostsUnbind = "/api/unbind-host";  // 解绑设备
    public static final String CloudManageGetState = "/api/scpv2/appnorth/cloud-manage/get-state";
    public static final String CheckUbindDevcieStatus = "/api/device-manage/unbind-device-status"; //查看设备是否被解绑
    /**
     * Used only with the host from getAppNorthUrlSCP2() in informPluginInfo.
     */
    public static final String PluginInfoInform = "/api/scpv2/appnorth/ds/data_inform_by_form";; //上报插件相关数据
    public static final String GetFirebasePushConfig = "/api/homecarenotification/v1/api/get-accept-push"; //获取国外push配置
    public static final String ReportFirebasePushToken = "/api/homecarenotification/v1/api/signin"; //上报国外push token
    public static final String GetPrivacyUpdate = "/api/privacy/check"; //查询隐私协议更新状态
    public static final String SetPrivacyUpdate = "/api/privacy/set"; //设置隐私已经更新
    public static final String GetUserNewPage = "/api/use-new-page"; //查询是否使用新页面
    public static final String HomehostBind = "/api/bind-homehost"; // 绑定智能屏
    public static final String BindNeedReboot = "/api/get-binding-device-need-reboot"; // 绑定时是否需要重启
    public static final String GetDeviceFeature = "/api/scpv2/appnorth/device-feature"; // 获取设备信息接口
    public static final String QueryBindStatus = "/api/device-manage/query-bindstatus"; // 查设备绑定信息
    public static final String MoveDevice = "/api/move-device"; // 海外绑定设备
    public static final String GetSmsVerificationCode = "/api/scpv2/appnorth/get-sms-verification-code"; // 注销账号获取手机验证码
    public static final String LogOut = "/api/scpv2/appnorth/logout"; // 注销登录
    public static final String GetUserSettingsInfo = "/api/scpv2/appnorth/get-user-settings-info"; // 获取用户配置信息
    public static final String SetUserSettingsInfo = "/api/scpv2/appnorth/set-user-settings-info"; // 修改用户信息配置
    public static final String XsnToOid = "/api/allocate-sechost-xsn"; // 通过xsn转换oid
    public static final String CameraBind = "/api/bind-camera"; // 摄像头绑定
    public static final String IdentifyHostInfo = "/api/scpv2/appnorth/identifyHostInfo"; // 获取设备logo图片
    public static final String UserLoginTerminalInfo = "/api/user/getCurrUserLoginTerminalInfo"; // 获取在线登录终端
    public static final String KickoffUser = "/api/user/kickoffUser"; // 踢注用户
    public static final String WechatQueryPushStatus = "/api/scpv2/appnorth/wechat/queryPushStatus"; // 查询微信推送配置
    public static final String WechatSetMsgPushEnable = "/api/scpv2/appnorth/wechat/setMsgPushEnable"; // 配置微信推送
    public static final String WechatSetBindStatus = "/api/scpv2/appnorth/wechat/set-bind-status"; // 设置终端绑定微信信息
    public static final String CloudManageCancelGrant = "/api/scpv2/appnorth/cloud-manage/cancel-grant"; //海外取消已授权的第三方应用
    public static final String DeviceManageFindSpecDevice = "/api/device-manage/find-spec-device"; // 查询指定云服务对应的设备
    /**
     * The four self-app paths here are always joined to getCloudDisUrl() instead of the default
     * host.
     */
    public static final String PostExecCmd = "/api/v1/self-app/mqtt-forwarding"; //海外网关命令透传执行
    public static final String PostCmdResult = "/api/v1/self-app/get-mqtt-forwarding-result"; //海外网关命令透传结果查询
    public static final String PostUpgradeCMD = "/api/v1/self-app/one-key-upgrade/exec-upgrade"; //海外一键升级执行命令
    public static final String PostUpgradeCmdResult = "/api/v1/self-app/one-key-upgrade/get-upgrade-result"; //海外一键升级结果查询
    public static final String ChangeRegEvent = "/api/scpv2/appnorth/pushappmessage/change-reg-event"; //切换app消息推送云代理
    public static final String GetThirdCloudInfo = "/api/scpv2/appnorth/cloud-manage/get_thirdcloud_info"; //获取第三方服务列表
    public static final String GetAdvByPositionId = "/api/scpv2/appnorth/get-ad-position-info"; //获取广告
    public static final String OssXNickNameChange = "/api/upsert-hostname"; //设置设备昵名
    public static final String BridgedNameChange = "/api/upsert-bridgedname"; //设备昵名
    public static final String OssxStreamingNotifyHeartBeat = "/api/scpv2/appnorth/streaming-notify-heartbeat"; //打开视频心跳取流
    public static final String OssxStreamingStopHeartBeat = "/api/scpv2/appnorth/streaming-notify-stop"; //关闭通知停止心跳取流
    public static final String OSSXKeepAlive = "/api/keep-alive"; //保活接口
    public static final String OssxSetDeviceOrder = "/api/device-manage/saveDeviceOrderList"; //保存设备排序
    public static final String OssxSetDisplayStatus = "/api/device-manage/setDisplayStatus"; //设置设备显示状态
    public static final String QueryAllPoints = "/api/scpv2/appnorth/points/queryAllPoints"; //查询所有积分
    public static final String QueryOtaData = "/api/scpv2/appnorth/ds/query"; //查询升级日志
    public static final String ReportCameraUsageHistory = "/api/scpv2/appnorth/ds/put"; //上报摄像头使用记录
    public static final String ReportOtaData = "/api/scpv2/appnorth/ds/put-upgrade-log"; //上报升级日志
    public static final String ReportStatisticalData = "/api/scpv2/appnorth/ds/put-data"; //上报统计数据

    /**
     * Queried by getDeviceByHomeAndRoom, which sends homeId and roomId only when they are
     * non-empty.
     */
    public static final String GetHomeDeviceListUrl = "/api/device-manage/ztelife2.0/query-list";  //获取2.0设备列表

    public static final String BindSecHost = "/api/bind-sechost"; //安全屋绑定
    public static final String ListSHCPHosts = "/api/list-SHCP-hosts"; //查询安全屋所有的绑定设备列表
    public static final String SetCancelMail = "/api/cancel-send-email"; // 取消发送邮件

    public static final String DeleteShareCamera = "/api/delete-invite-camera";// 取消指定手机号分享设备
    /**
     * Ends with a slash because deleteAllShareCamera appends the oid directly to it to form the
     * last path segment.
     */
    public static final String DeleteAllShareCamera = "/api/unbind-invite-camera/";// 取消所有分享

    /**
     * Log tag shared by most log calls in this class; a few calls log under their own literal tags
     * instead.
     */
    public static final String TAG6 = "OssxRequest";

    /**
     * Backing field for getInstence; it stays null until the first call there and is then reused
     * for the life of the process.
     */
    protected static OssxRequest ossxRequest;

    /**
     * Creates the instance on first use and returns the same object afterwards; the
     * check-then-assign has no locking, so callers reach it from the thread that first needs a
     * request.
     */
    public static OssxRequest getInstence() {
        if (ossxRequest == null) {
            ossxRequest = new OssxRequest();
        }
        return ossxRequest;
    }

    //*********************************************************************************
    //
    //注册获取信息
    //
    //*********************************************************************************


    /**
     * 获取 server info
     *
     * @param readHandler 返回用的接口
     */
    public void getServerInfo(@NonNull ZResponse readHandler) {
        // The map stays empty, so the query string carries only what getQuery derives from an
        // empty map.
        Map<String, String> paramMap = new HashMap<>();
        ResponseHandler handler = new ResponseHandler(readHandler);
        // Registering a result type happens only when getFlavour() returns 0; for any other
        // flavour the handler gets no type and passes the response on without that conversion. The
        // null check keeps the getFlavour call from running on a null callback.
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ServerInfo>() {
            }.getType());
        }
        // The default host from getServerURL is used here; getServerInfoNew is the same request
        // aimed at a caller-given host.
        sendGetRequest(getServerURL(OssxRequest.GetServerInfo) + ZTELib.getInstence().getQuery(paramMap), handler);
    }

    /**
     * 获取 server info
     *
     * @param readHandler 返回用的接口
     */
    public void getServerInfoNew(String hostName, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<>();
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ServerInfo>() {
            }.getType());
        }
        // The explicit hostName overload of getServerURL lets a caller query a server other than
        // the current one, for example before the active host is settled.
        sendGetRequest(getServerURL(hostName, OssxRequest.GetServerInfo) + ZTELib.getInstence().getQuery(paramMap), handler);
    }

    /*
     * 获取 UAC 的签名信息和域名信息
     *
     * @param appDistrict 区域
     * @return 是否成功发送
     */
    public boolean getUacSignInfo(String appDistrict, @NonNull ZResponse readHandler) {
        // The client id goes out twice, once in the query map and once in the JSON body, so the
        // server can read it from either place.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("appDistrict", appDistrict);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(GetUacSignInfo) + ZTELib.getInstence()
                .getLandingQuery(paramMap), jbody, handler);
        // The true result means only that the request was handed to sendPostRequest; success or
        // failure comes through readHandler.
        return true;
    }

    /*
     * 把用户信息通过uac接口打通更新到SCP
     */

    public void migrateUserToSCP(String Access_Token, String Uid, String appid, String username, String migrateType, @NonNull ZResponse readHandler) {
        // No query parameters are added, so all user data for the migration travels in the JSON
        // body.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("uid", Uid);
            jbody.put("appid", appid);
            jbody.put("username", username);
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("Access-Token", Access_Token);
            // migrateType is left out of the body entirely when null or empty, rather than sent as
            // an empty string.
            if (!TextUtils.isEmpty(migrateType)) {
                jbody.put("migrateType", migrateType);
            }
        } catch (JSONException e) {
            // Unlike several methods below, a JSONException here is rethrown unchecked, so no
            // request is sent and the caller sees the exception.
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), UserMigrateSCP) + ZTELib.getInstence()
                .getLandingQuery(paramMap), jbody, handler);
    }

    /*
     * UAC 登录接口
     *
     * @param appid 带上appid不隐私协议页面
     * @param uid 用户id
     * @param accesstoken token
     * @return 传递用的请求
     */
    public boolean signInfoUac(String appid, String uid, String accesstoken, String mAppUacAuthDistrict, @NonNull ZResponse readHandler) {
        // All five values go into the GET query string, including the access token; a null value
        // is passed to getQuery as is.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", accesstoken);
        paramMap.put("appid", appid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("appUacAuthDistrict", mAppUacAuthDistrict);
        Log.e("jdoe", "signInfoUac11 url ： " + getServerURL(SignInfoUac));
        ResponseHandler handler = new ResponseHandler(readHandler);
        // Uses the default host; the eight-argument overload below takes an explicit host and a
        // login type.
        sendGetRequest(getServerURL(SignInfoUac) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }


    /**
     * The loginType string is forwarded to the sendGetRequest overload that accepts it, and
     * phone_id is added only when isNeedDelay is true.
     */
    public boolean signInfoUac(String hostName, String appid, String uid, String accesstoken, String loginType,
                               boolean isNeedDelay, String mAppUacAuthDistrict, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", accesstoken);
        paramMap.put("appid", appid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("appUacAuthDistrict", mAppUacAuthDistrict);
        if (isNeedDelay) {
            paramMap.put("phone_id", ZTEHomecareSDK.getPhoneId());
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(hostName, SignInfoUac) + ZTELib.getInstence().getQuery(paramMap), loginType, handler);
        return true;
    }

    /**
     * Same query as signInfoUac but aimed at the SCP2 variant path, and phone_id is always
     * included here whatever the caller's state.
     */
    public boolean signInfoSCP2Uac(String hostName, String appid, String uid, String accesstoken, String mAppUacAuthDistrict, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", accesstoken);
        paramMap.put("appid", appid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("appUacAuthDistrict", mAppUacAuthDistrict);
        paramMap.put("phone_id", ZTEHomecareSDK.getPhoneId());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(hostName, SignInfoSCP2Uac) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /*
     * uac 终端登录接口
     *
     * @param appid 带上appid不隐私协议页面
     * @param uid 用户id
     * @param accesstoken token
     * @return 传递用的请求
     */
    public boolean signInfoSCP2(String hostName, String appid, String uid, String accesstoken, String terminalPosition, @NonNull ZResponse readHandler) {
        // Adds the terminal name and position so the server can describe this login terminal; no
        // appUacAuthDistrict is sent on this path.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", accesstoken);
        paramMap.put("appid", appid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("phone_id", ZTEHomecareSDK.getPhoneId());
        // The stored phone model wins when set; an empty stored value, including the "" default
        // for a missing key, falls back to ZTEHomecareSDK.getDevName().
        String phoneModel = PreferenceUtils.getStringPreference(ZTEHomecareSDK.getContext(), "key_phone_model", "");
        paramMap.put("terminalName", phoneModel.isEmpty() ? ZTEHomecareSDK.getDevName() : phoneModel);
        paramMap.put("terminalPosition", terminalPosition);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(hostName, SignInfoSCP2) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /**
     * Same shape as the eight-argument signInfoUac minus the district, sent to the SignInfo path
     * with the loginType overload of sendGetRequest.
     */
    public boolean signInfo(String hostName, String appid, String uid, String accesstoken, String loginType,
                            boolean isNeedDelay, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", accesstoken);
        paramMap.put("appid", appid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        if (isNeedDelay) {
            paramMap.put("phone_id", ZTEHomecareSDK.getPhoneId());
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(hostName, SignInfo) + ZTELib.getInstence().getQuery(paramMap), loginType, handler);
        return true;
    }

    /**
     * UAC 终端登录接口
     *
     * @param appid               应用 id
     * @param uid                 用户id
     * @param accesstoken         token
     * @param mAppUacAuthDistrict UAC 认证区域
     * @return 是否成功
     */
    public boolean signInfo(String appid, String uid, String accesstoken, String mAppUacAuthDistrict, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", accesstoken);
        paramMap.put("appid", appid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("appUacAuthDistrict", mAppUacAuthDistrict);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(SignInfoUac) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }


    /**
     * 中国版本海外登录接口
     *
     * @param appid 带上appid不隐私协议页面
     * @param uid   用户id
     * @param token token
     * @return 传递用的请求
     */
    public boolean signInfoChina(String appid, String uid, String token, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", token);
        paramMap.put("appid", appid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(SignInfo) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }


    /**
     * 注册
     */
    public boolean createEmailAccount(String username, @NonNull ZResponse readHandler) {
        // Only the username is sent; the server decides what to do with it on the SignUp path.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", username);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.SignUp)
                + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /**
     * 使用手机号注册登录
     *
     * @param username    用户名
     * @param verify_code 验证码
     * @param phrase      6-15个字符的用户密码
     * @param readHandler 返回
     * @return 是否成功
     */
    public boolean signupMobile(String username, String verify_code, String phrase, @NonNull ZResponse readHandler) {
        // Username, verification code and password all travel in the GET query string built by
        // getQuery.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", username);
        paramMap.put("vcode", verify_code);
        paramMap.put("password", phrase);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.SignupMobile) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }


    /**
     * Both the path and the map go to getLoginMessage, which builds the query for login-stage
     * calls; _ak comes from ZTELib.getloginAK(), and a BlockPuzzle result type is registered for
     * flavour 0.
     */
    public boolean getBlockPuzzle(String username, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("username", username);
        paramMap.put("_ak", ZTELib.getInstence().getloginAK());

        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<BlockPuzzle>() {
            }.getType());
        }
        sendGetRequest(getServerURL(GetBlockPuzzle) + ZTELib.getInstence()
                .getLoginMessage(GetBlockPuzzle, paramMap), handler);
        return true;
    }


    /**
     * The int type is sent as its decimal text under "x" (type 2 becomes "2"). The caller's _ak
     * argument is sent under "action", while the "_ak" key itself is filled from
     * ZTELib.getloginAK().
     */
    public boolean Getinterrogate(String username, int type, String _ak, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", username);
        paramMap.put("x", type + "");
        paramMap.put("_ak", ZTELib.getInstence().getloginAK());
        paramMap.put("action", _ak);
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<Challenage>() {
            }.getType());
        }
        sendGetRequest(getServerURL(Getinterrogate)
                + ZTELib.getInstence().getLoginMessage(Getinterrogate, paramMap), handler);
        return true;
    }

    /**
     * 获取 challenge
     *
     * @param username 用户名，发送前加密
     * @param action   操作类型
     * @return 是否成功
     */
    public boolean challenge(String username, String action, @NonNull ZResponse readHandler) {
        // The username is encrypted with BlowfishECB keyed by getBlowfishKeyWithServer() before it
        // goes into the query, so the plain name never appears in the URL.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", new BlowfishECB(ZTELib.getInstence().getBlowfishKeyWithServer()).encryptWithServer(username));
        paramMap.put("action", action);
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<Challenage>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.Challenge) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /**
     * 发送操作验证码到手机接口
     */
    public boolean setMobileVerifyCode(String action, @NonNull ZResponse readHandler) {
        // The access token is read from ZTEHomecareSDK at call time, so this must run after
        // sign-in has stored one.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        paramMap.put("action", action);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.SetVerifyCode) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /**
     * 用户修改密码
     *
     * @param username    用户名
     * @param readHandler 回执
     * @return 是否成功
     */
    public boolean changeEmailPassword(String username, @NonNull ZResponse readHandler) {
        // Despite the method name, the request targets the FindPassword path with only the
        // username.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", username);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.FindPassword) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /**
     * 使用手机号重置密码
     *
     * @param username    用户名
     * @param verify_code 验证码
     * @param password    重置密码
     * @param readHandler 返回
     */
    public boolean resetPasswordMobile(String username, String verify_code, String password, @NonNull ZResponse readHandler) {
        // Username, code and new password are all passed in the query string on the
        // ResetPasswordMobile path.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", username);
        paramMap.put("vcode", verify_code);
        paramMap.put("password", password);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.ResetPasswordMobile) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /**
     * 注销邮箱
     *
     * @param activecode  激活码
     * @param readHandler 回执
     * @return 是否成功
     */
    public boolean cancelMailUser(String activecode, @NonNull ZResponse readHandler) {
        // Sent as DELETE with a null body; the activation code travels in the landing query.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("activecode", activecode);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendDeleteRequest(getServerURL(OssxRequest.CancelMail) + ZTELib.getInstence().getLandingQuery(paramMap), null, handler);
        return true;
    }

    /**
     * 注销手机号
     *
     * @param verify_code 验证码
     * @param readHandler 返回
     * @return 是否成功
     */
    public boolean cancelMobileUser(String verify_code, @NonNull ZResponse readHandler) {
        // Same DELETE pattern as cancelMailUser, carrying only the verification code.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("vcode", verify_code);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendDeleteRequest(getServerURL(OssxRequest.CancelMobile) + ZTELib.getInstence().getLandingQuery(paramMap), null, handler);
        return true;
    }


    /*
     * 用户登录
     * @return 是否成功
     */
    public boolean login(@NonNull ZResponse readHandler) {

        // Relies on the access token already held by ZTEHomecareSDK; with flavour 0 the response
        // is typed as SigninInfo.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<SigninInfo>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.SignIn) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }


    /*
     * 获取 SCP 的认证token
     * @return 是否成功
     */
    public boolean oauth(String username, String salt, @NonNull ZResponse readHandler) {

        // Builds an OAuth password-grant request: the fixed grant_type "password" and scope "read"
        // go with the client id and secret, and the caller's salt argument is sent as the
        // password. All of it is in the query; the POST body is an empty JSONObject.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", username);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("client_secret", ZTELib.getInstence().getClientSecret());
        paramMap.put("grant_type", "password");
        paramMap.put("scope", "read");
        paramMap.put("password", salt);
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<Oauth>() {
            }.getType());
        }
        sendPostRequest(getServerURL(OssxRequest.Oauth) + ZTELib.getInstence().getQuery(paramMap), new JSONObject(), handler);
        return true;
    }


    /*
     * 刷新 token
     *
     * @param AccessToken 当前的 Access_token
     * @param RefreshToken 当前 的 Refresh_token
     * @param username 用户名
     * @return 是否成功
     */
    public boolean refreshToken(String AccessToken,
                                String RefreshToken,
                                String username,
                                @NonNull ZResponse readHandler) {
        // Both tokens go in the query string; the username argument is not added to the map.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("accessToken", AccessToken);
        paramMap.put("refreshToken", RefreshToken);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.FreshToken) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /**
     * 用户登出
     *
     * @return 是否成功
     */
    public boolean signOut(@NonNull ZResponse readHandler) {
        // Sends an empty parameter map through getLandingQuery on the SignOut path.
        Map<String, String> paramMap = new HashMap<String, String>();
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.SignOut) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    // 注销登录
    public void LogOut(String uid, String locale, @NonNull ZResponse readHandler) {
        // The client id is in the query, while locale, uid and the current phone id go in the POST
        // body for the LogOut path.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("locale", locale);
            jbody.put("uid", uid);
            jbody.put("phone_id", ZTEHomecareSDK.getPhoneId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.LogOut) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }


    /**
     * 使用远端 SC 服务器登录
     *
     * @param username    当前登录的用户名
     * @param salt        密码加密用的 salt
     * @param totp        密码加密用的 totp
     * @param verify_code 密码加密用的验证码
     * @param appid       应用 id
     * @param appPhone    应用手机号
     * @param readHandler 返回值
     * @return 是否成功
     */
    public boolean bindUser(String username, String salt, String totp, String verify_code, String appid, String appPhone, @NonNull ZResponse readHandler) {
        // The password is not sent raw: Utils.pwEncrypt combines salt, totp and verify_code into
        // the value, which travels in the query string with the client secret and access token,
        // and the body is left empty.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("client_secret", ZTELib.getInstence().getClientSecret());
        paramMap.put("username", username);
        String pwencrypt = Utils.pwEncrypt(salt, totp, verify_code);
        paramMap.put("password", pwencrypt);
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        paramMap.put("appid", appid);
        paramMap.put("appPhone", appPhone);

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.BindUser) + ZTELib.getInstence().getQuery(paramMap), new JSONObject(), handler);
        return true;
    }


    /**
     * 使用远端 SC 服务器登出
     *
     * @param username    当前登录的用户名
     * @param salt        密码加密用的 salt
     * @param totp        密码加密用的 totp
     * @param verify_code 密码加密用的验证码
     * @param appid       应用 id
     * @param appPhone    应用手机号
     * @param readHandler 返回 回调接口
     * @return 是否成功
     */
    public boolean unbindUser(String username, String salt, String totp, String verify_code, String appid, String appPhone, @NonNull ZResponse readHandler) {
        // Identical parameter set to bindUser; only the target path differs, so any change to one
        // usually needs mirroring in the other.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("client_secret", ZTELib.getInstence().getClientSecret());
        paramMap.put("username", username);
        String pwencrypt = Utils.pwEncrypt(salt, totp, verify_code);
        paramMap.put("password", pwencrypt);
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        paramMap.put("appid", appid);
        paramMap.put("appPhone", appPhone);

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.UnbindUser) + ZTELib.getInstence().getQuery(paramMap), new JSONObject(), handler);
        return true;
    }


    /**
     * 获取设备列表
     *
     * @param readHandler 返回 网络访问接口
     * @return 是否成功
     */
    public boolean listHosts(@NonNull ZResponse readHandler) {
        // An empty map through getLandingQuery; with flavour 0 the list response is typed as
        // ZDevHost.
        Map<String, String> paramMap = new HashMap<String, String>();
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ZDevHost>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.HostsList) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * 使用远端 SC 服务器获取设备信息
     *
     * @param uid         Uid
     * @param readHandler 返回 网络访问接口
     * @return 是否成功
     */
    public boolean listHostsApp(String uid, @NonNull ZResponse readHandler) {
        // Sends the uid and client id on the HostsListApp path with the default host.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ZDevHost>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.HostsListApp) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * Same query as the two-argument listHostsApp, but the host is caller-given and loginType is
     * forwarded to the sendGetRequest overload that takes it.
     */
    public boolean listHostsApp(String hostName, String uid, String loginType, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ZDevHost>() {
            }.getType());
        }
        sendGetRequest(getServerURL(hostName, OssxRequest.HostsListApp) + ZTELib.getInstence().getLandingQuery(paramMap), loginType, handler);
        return true;
    }

    /**
     * 海外获取设备列表
     *
     * @param uid          用户 ID
     * @param access_token token
     * @param readHandler  返回 网络访问接口
     * @return 是否成功
     */
    public boolean listHostsAppOverseas(String uid, String access_token, @NonNull ZResponse readHandler) {
        // The uid is sent twice, under "accountId" and "uid", and this path uses getQuery rather
        // than getLandingQuery.
        Log.d(OssxRequest.TAG6, "listHostsApp uid :" + uid);
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", access_token);
        paramMap.put("accountId", uid);
        paramMap.put("uid", uid);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ZDevHost>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.HostsListAppOverseas) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    /*安全屋获取所有的绑定设备的列表信息(O域) */
    public boolean listSHCPHosts(String username, String salt, String totp, String verify_code, @NonNull ZResponse readHandler) {
        // Combines both protections seen elsewhere: the username is Blowfish-encrypted as in
        // challenge, and the password is derived by Utils.pwEncrypt as in bindUser.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", new BlowfishECB(ZTELib.getInstence().getBlowfishKeyWithServer()).encryptWithServer(username));
        paramMap.put("password", Utils.pwEncrypt(salt, totp, verify_code));
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("client_secret", ZTELib.getInstence().getClientSecret());
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.ListSHCPHosts) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * 使用远端 SC 服务器获取指定设备信息
     *
     * @param oid         xsn 值
     * @param odm         xsn 值
     * @param readHandler 返回 网络访问接口
     * @return 发出的请求
     */
    public Request getOssxDevinfo(String oid, String odm,
                                  @NonNull ZResponse readHandler) {
        // Returns the Request produced by sendGetRequest; the other methods in this class discard
        // it and return void or true.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        paramMap.put("odm", odm);
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ZDevHost>() {
            }.getType());
        }
        return sendGetRequest(getServerURL(OssxRequest.GetOSSXDevInfo) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * 家庭主机信息，设备管理接口
     *
     * @param oid         xsn 值
     * @param readHandler 返回 网络访问接口
     */
    public void getOssxDevinfoMgt(String oid, String odm, String uid, @NonNull ZResponse readHandler) {
        // Adds the uid to the oid/odm pair and targets the device-management variant of the
        // host-info path.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        paramMap.put("odm", odm);
        paramMap.put("uid", uid);
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ZDevHost>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.GetOSSXDevInfoMgt) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * The query map stays empty; everything, including the client id, goes in the POST body.
     */
    public void getDeviceCapabilityInfo(String oid, String productId, @NonNull ZResponse readHandler) {
        JSONObject jbody = new JSONObject();
        Map<String, String> paramMap = new HashMap<>();
        try {
            jbody.put("oid", oid);
            // 输出格式
            jbody.put("dataFormat", "0");
            // The locale comes from Languages.INSTANCE as a Locale's toString form, for example
            // "zh_CN".
            jbody.put("locale", Languages.INSTANCE.getLocaleLanguage().toString());
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            // productId is added only when non-empty, so the server sees no productId key at all
            // otherwise.
            if (!TextUtils.isEmpty(productId)) {
                jbody.put("productId", productId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.getDeviceCapabilityInfo) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /*
     * 增加设备查绑接口
     *
     * @param oid         xsn 值
     * @param readHandler 返回 网络访问接口
     */

    public void queryBindStatus(String oid, @NonNull ZResponse readHandler) {

        // A JSONException from the single put is rethrown unchecked, so nothing is sent in that
        // case.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.QueryBindStatus) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /** 使用 SHCP app 的 token 迁移设备 */
    public boolean moveDevice(String ipcToken, @NonNull ZResponse readHandler) {

        // Sends the current access token with the caller's token under "tokenFromSHCPAPP" on the
        // MoveDevice path, using an empty POST body.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        paramMap.put("tokenFromSHCPAPP", ipcToken);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.MoveDevice) + ZTELib.getInstence().getLandingQuery(paramMap), new JSONObject(), handler);
        return true;
    }

    /**
     * 设备绑定
     *
     * @param xsn         当前设备 sn 号
     * @param regCode     当前设备注册码
     * @param readHandler 返回 网络访问接口
     * @return 是否成功
     */
    public boolean bindDevice(String xsn, String regCode, String token,
                              @NonNull ZResponse readHandler) {
        // The locale is fixed to "zh_CN" here instead of being read from the device settings.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("regcode", regCode);
        paramMap.put("oid", xsn);
        paramMap.put("access_token", token);
        paramMap.put("locale", "zh_CN");
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<CameraModel>() {
            }.getType());
        }
        // Passes 270000 as an extra int to the sendGetRequest overload that accepts one;
        // bindCamera and bindHomehost pass the same value.
        sendGetRequest(getServerURL(OssxRequest.BindDevice) + ZTELib.getInstence().getLandingQuery(paramMap), 270000, handler);
        return true;
    }

    /**
     * Shortest form of the overload chain: fills regcode with "", which the full version treats as
     * absent.
     */
    public void BindDevice(String oid, String odm, String homeId, String roomId, @NonNull ZResponse readHandler) {
        BindDevice(oid, "", odm, homeId, roomId, readHandler);
    }

    public void BindDevice(String oid, String regcode, String odm, String homeId, String roomId, @NonNull ZResponse readHandler) {
        BindDevice(oid, regcode, odm, homeId, roomId, "", readHandler);
    }

    /**
     * Passes null extraParams, which the full version skips.
     */
    public void BindDevice(String oid, String regcode, String odm, String homeId, String roomId, String accessType,
                           @NonNull ZResponse readHandler) {
        BindDevice(oid, regcode, odm, homeId, roomId, accessType, null, readHandler);
    }

    /**
     * 设备绑定，有房间时带房间 ID，否则带家庭 ID
     *
     * @param extraParams 额外写入请求体的参数
     */
    public void BindDevice(String oid, String regcode, String odm, String homeId, String roomId, String accessType,
                           Map<String, String> extraParams, @NonNull ZResponse readHandler) {
        // The client id goes in the query; the device and placement data go in the JSON body.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            // A non-empty roomId replaces homeId: with roomId "r1" and homeId "h1" the body holds
            // roomId only, and homeId is sent only when roomId is null or empty.
            if (!TextUtils.isEmpty(roomId)) {
                jbody.put("roomId", roomId);
            } else {
                jbody.put("homeId", homeId);
            }
            jbody.put("oid", oid);
            jbody.put("odm", odm);
            if (!TextUtils.isEmpty(regcode)) {
                jbody.put("regcode", regcode);
            }
            if (!TextUtils.isEmpty(accessType)) {
                jbody.put("accessType", accessType);
            }
            // Extra entries are written after the fixed keys, so an extra key such as "oid"
            // overwrites the value put above.
            if (extraParams != null) {
                for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                    jbody.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "BindDevice: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "BindDevice: jbody = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.BindDevice) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /*
     * 绑定摄像头
     *
     * @param xsn         当前设备 sn 号
     * @param regCode     当前设备注册码
     * @param readHandler 返回 网络访问接口
     * @return 是否成功
     */

    public boolean bindCamera(String xsn, String regCode, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("regcode", regCode);
        paramMap.put("oid", xsn);
        // The odm value is fixed to the literal "1" for this path.
        paramMap.put("odm", "1");
        ResponseHandler handler = new ResponseHandler(readHandler);
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<CameraModel>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.CameraBind) + ZTELib.getInstence().getLandingQuery(paramMap), 270000, handler);
        return true;
    }

    /**
     * 绑定 homepad 绑定
     *
     * @param xsn         当前设备 sn 号
     * @param regCode     当前设备注册码
     * @param readHandler 返回 网络访问接口
     * @return 是否成功
     */
    public boolean bindHomehost(String xsn, String regCode, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("regcode", regCode);
        paramMap.put("oid", xsn);
        // The odm value is fixed to the literal "6" here, and the same 270000 argument as
        // bindCamera is passed.
        paramMap.put("odm", "6");
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.HomehostBind) + ZTELib.getInstence().getLandingQuery(paramMap), 270000, handler);
        return true;
    }


    /**
     * 安全屋绑定
     *
     * @param xsn         当前设备 sn 号
     * @param regCode     当前设备注册码
     * @param readHandler 返回 网络访问接口
     * @return 是否成功
     */
    public boolean bindSecHost(String xsn, String odm, String regCode, @NonNull ZResponse readHandler) {
        // Unlike the other bind calls, odm is caller-given and the plain two-argument
        // sendGetRequest is used.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("regcode", regCode);
        paramMap.put("oid", xsn);
        paramMap.put("odm", odm);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.BindSecHost) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }


    /**
     * xsn 码转换
     *
     * @param xsn         当前设备 sn 号
     * @param readHandler 返回 网络访问接口
     * @return 是否成功
     */
    public boolean XsnToOid(String xsn, String oid, @NonNull ZResponse readHandler) {
        // "_ts" carries the current epoch time in milliseconds as decimal text, and the oid
        // argument is sent under "devType".
        long currentTimeMillis = System.currentTimeMillis();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("xsn", xsn);
        paramMap.put("devType", oid);
        paramMap.put("_ts", currentTimeMillis + "");
        ResponseHandler handler = new ResponseHandler(readHandler);
        // With flavour 0 the response is typed as ConversionDevice.
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<ConversionDevice>() {
            }.getType());
        }
        sendGetRequest(getServerURL(OssxRequest.XsnToOid) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }


    /**
     * 绑定 分享码
     *
     * @param shareCode   分享码
     * @param readHandler 返回 网络访问接口
     */
    public void bindInviteCamera(String shareCode, @NonNull ZResponse readHandler) {
        // The share code is sent under "invite_code" on the BindInviteCamera path.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("invite_code", shareCode);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.BindInviteCamera) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }


    /**
     * 解绑 分享码
     *
     * @param invite_code 要解绑的设备的分享码
     * @param slave_uid   分享目标用户 ID
     * @param oid         当前的 Oid
     * @param readHandler 返回值接口
     */
    public void unBindInviteCamera(String invite_code, String slave_uid, String oid, @NonNull ZResponse readHandler) {
        // Each of the three identifiers is added only when non-empty, so callers can identify the
        // share by any subset of them.
        Map<String, String> paramMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(invite_code)) {
            paramMap.put("invite_code", invite_code);
        }
        if (!TextUtils.isEmpty(slave_uid)) {
            paramMap.put("slave_uid", slave_uid);
        }
        if (!TextUtils.isEmpty(oid)) {
            paramMap.put("oid", oid);
        }
        // getRawOffset() is in milliseconds and ignores daylight saving; dividing by 1000 gives
        // seconds, so UTC+8 becomes 28800000 / 1000 = 28800 and UTC-5 becomes -18000.
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.UnbindInviteCamera) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * 取消设备的分享
     */
    public void cancelShareCameraForAll(String oid, @NonNull ZResponse readHandler) {
        // Sent as DELETE with a null body; the oid goes into the path through
        // getServerURLWithPathParam and only the time-zone offset goes in the query.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendDeleteRequest(getServerURLWithPathParam(OssxRequest.UnbindInviteCamera, oid) + ZTELib.getInstence().getLandingQuery(paramMap), null, handler);
    }

    /**
     * 解绑 分享码 用户添加到分享列表中所有的设备
     *
     * @param oid         当前的 Oid
     * @param readHandler 返回值接口
     */
    public void deleteAllShareCamera(String oid, @NonNull ZResponse readHandler) {
        // The path is built by string concatenation: the trailing slash on DeleteAllShareCamera
        // plus oid "X1" gives "/api/unbind-invite-camera/X1". The oid is also repeated in the
        // query.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        paramMap.put("oid", oid);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendDeleteRequest(getServerURL(OssxRequest.DeleteAllShareCamera + oid) + ZTELib.getInstence().getLandingQuery(paramMap), null, handler);
    }

    /**
     * 指定用户指定分享的设备移除
     */
    public void deleteShareCamera(String oid, String slave_uid, @NonNull ZResponse readHandler) {
        // DELETE with a null body; both the oid and the target user's uid travel in the query.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        paramMap.put("slave_uid", slave_uid);
        paramMap.put("oid", oid);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendDeleteRequest(getServerURL(OssxRequest.DeleteShareCamera) + ZTELib.getInstence().getLandingQuery(paramMap), null, handler);
    }


    /**
     * 获取设备分享邀请码
     *
     * @param oid         设备 oid
     * @param username    被分享用户名，发送前加密
     * @param readHandler 返回接口
     */
    public void getShareCarmerInvitaion(String oid, String username, @NonNull ZResponse readHandler) {
        // The target username is encrypted only when present; without one, just the oid is sent.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        if (!TextUtils.isEmpty(username)) {
            //此处将目标手机号码加密
            paramMap.put("username", new BlowfishECB(ZTELib.getInstence().getBlowfishKeyWithServer()).encryptWithServer(username));
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.GetShareCarmerInvitaion) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * 邀请分享
     *
     * @param pwd         设备 oid
     * @param src_tag     分享类型
     * @param use_tag     被分享用户名
     * @param readHandler 返回接口
     */
    public void getShareCarmerInvitaionV2(String pwd, String src_tag, String use_tag, @NonNull ZResponse readHandler) {
        // The argument names do not match the body keys: pwd is sent as "oid", use_tag as
        // "username" and src_tag as "type".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("username", use_tag);
            jbody.put("oid", pwd);
            jbody.put("type", src_tag);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.GetShareCarmerInvitaionV2) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 通过用户渠道向名单中的用户分享设备
     *
     * @param oid           设备标识
     * @param shareType     分享类型
     * @param slaveUsername 被分享用户的用户名
     * @param readHandler   返回
     */
    public void shareCameraByAccount(String oid, String shareType, String slaveUsername, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        paramMap.put("share_type", shareType);
        if (!TextUtils.isEmpty(slaveUsername)) {
            String username = slaveUsername;
            if (!username.contains("@") && !username.startsWith("0086")) {
                username = "0086" + username;
            }
            paramMap.put("slaveUsername", username);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.ShareCameraByAccount) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }


    /**
     * 解绑 分享用户
     *
     * @param oid         当前的 Oid
     * @param slave_uid   被分享人的 UID
     * @param slaveuser   被分享人的用户名
     * @param readHandler 返回值接口
     */
    public void unbindShareCameraByAccount(String oid, String slave_uid, String slaveuser, @NonNull ZResponse readHandler) {
        // Uses the same username prefixing rule as shareCameraByAccount, while slave_uid is added
        // only when non-empty.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        if (!TextUtils.isEmpty(slave_uid)) {
            paramMap.put("slave_uid", slave_uid);
        }
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        if (!TextUtils.isEmpty(slaveuser)) {
            String username = slaveuser;
            if (!username.contains("@") && !username.startsWith("0086")) {
                username = "0086" + username;
            }
            paramMap.put("slaveUsername", username);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.UnbindShareCameraByAccount) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * 获取已分享的成员信息
     *
     * @param oid         当前的oid
     * @param readHandler 返回 网络接口
     * @return 是否成功
     */
    public boolean getShareUsers(String oid, @NonNull ZResponse readHandler) {
        // Queries the current share list of one device by its oid.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.GetShareUsers) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * 添加设备时，管理员同意用户
     *
     * @param messageId   消息 ID
     * @param oid         oid 值
     * @param agree       是否同意
     * @param inviteeUid  Invitee 人 ID
     * @param shareTime   分享时间
     * @param readHandler 返回 回调处理
     */
    public void addDeviceByAdmin(String messageId, String oid, int agree, String inviteeUid, long shareTime, @NonNull ZResponse readHandler) {
        // agree and shareTime are converted to decimal text for the query; for example agree 1
        // becomes "1".
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("messageId", messageId);
        paramMap.put("oid", oid);
        paramMap.put("agree", String.valueOf(agree));
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        paramMap.put("inviteeUid", inviteeUid);
        paramMap.put("shareTime", String.valueOf(shareTime));
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.AddDeviceByAdmin) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * 分享 家庭 时，管理员同意用户（被分享的用户接受时）
     *
     * @param messageId   消息 ID
     * @param oid         家庭 ID
     * @param agree       是否同意
     * @param inviteeUid  Invitee 人 ID
     * @param shareTime   分享时间
     * @param readHandler 返回 回调处理
     */
    public void addMemberByAdmin(String messageId, String oid, int agree, String inviteeUid, long shareTime, @NonNull ZResponse readHandler) {
        // Same shape as addDeviceByAdmin, but the oid argument is sent under "homeId" and the path
        // is AddMemberByAdmin.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("messageId", messageId);
        paramMap.put("homeId", oid);
        paramMap.put("agree", String.valueOf(agree));
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        paramMap.put("inviteeUid", inviteeUid);
        paramMap.put("shareTime", String.valueOf(shareTime));
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.AddMemberByAdmin) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * 通过邀请码绑定设备文件到用户
     *
     * @param slaveUsername 分享用户名
     * @param oid           oid 值
     * @param readHandler   返回 url
     */
    public void acceptShareCamera(String slaveUsername, String oid, @NonNull ZResponse readHandler) {
        // The caller's slaveUsername is prefixed by the same rule and sent under "masterUsername",
        // and is skipped when empty.
        Map<String, String> paramMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(slaveUsername)) {
            String username = slaveUsername;
            if (!username.contains("@") && !username.startsWith("0086")) {
                username = "0086" + username;
            }
            paramMap.put("masterUsername", username);
        }
        paramMap.put("oid", oid);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.AcceptShareCamera) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }


    /**
     * 修改密码
     *
     * @param oldPhrase   原始密码
     * @param newPhrase   新的密码
     * @param readHandler 返回 回调处理
     */
    public boolean changePassword(String useranme, String oldPhrase, String newPhrase, @NonNull ZResponse readHandler) {
        // The old and new passwords are sent in the query under "phrase" and "newphrase".
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("username", useranme);
        paramMap.put("phrase", oldPhrase);
        paramMap.put("newphrase", newPhrase);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.ChangePassword) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }


    /**
     * 创建新家庭
     */
    public void createHome(String name, @NonNull ZResponse readHandler) {
        // A JSONException is rethrown unchecked, so no request is made in that case.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("homeName", name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.CreateHomeUrl) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 接受家庭分享
     *
     * @param type      为 2 时带上 type 和分享时间
     * @param shareTime 分享时间
     */
    public void shareHome(String messageId, String homeId, int agree, int type, long shareTime, @NonNull ZResponse readHandler) {
        // The agree value is sent under "accept".
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("messageId", messageId);
        paramMap.put("homeId", homeId);
        paramMap.put("accept", String.valueOf(agree));
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        // type and shareTime are sent only when type is 2; for any other type both keys are left
        // out, so shareTime is ignored.
        if (type == 2) {
            paramMap.put("type", String.valueOf(type));
            paramMap.put("shareTime", String.valueOf(shareTime));
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.ShareHomeUrl) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }

    /**
     * 取消发送邮件
     */
    public boolean setCancelMailUser(@NonNull ZResponse readHandler) {

        // Sends the current access token through getQuery rather than getLandingQuery.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.SetCancelMail) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }


    /**
     * 接受设备分享
     *
     * @param type      为 2 时带上 type 和分享时间
     * @param shareTime 分享时间
     */
    public void shareDevice(String messageId, String oid, int agree, int type, long shareTime, @NonNull ZResponse readHandler) {
        // The POST counterpart of shareHome: the same fields, but in the JSON body and sent as
        // strings, with the same type-2 rule for type and shareTime.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("messageId", messageId);
            jbody.put("oid", oid);
            jbody.put("accept", String.valueOf(agree));
            if (type == 2) {
                jbody.put("type", String.valueOf(type));
                jbody.put("shareTime", String.valueOf(shareTime));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.ShareDeviceUrl) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    //*********************************************************************************
    //
    //家庭管理相关的保留接口
    //
    //*********************************************************************************


    /**
     * 获取家庭列表
     *
     * @return 是否成功
     */
    public boolean getHomeList(@NonNull ZResponse readHandler) {
        // Only the client id is sent; the server resolves the homes itself.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.GetHomeListUrl) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * 获取用户家庭系统信息
     *
     * @param loginType 透传给请求的参数
     */
    public void getUserHomeSystem(String hostName, String uid, String username, String loginType, @NonNull ZResponse readHandler) {
        // The client id appears in both query and body; the uid and username are sent in the body.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("uid", uid);
            jbody.put("username", username);
            jbody.put("clientid", ZTELib.getInstence().getClientID());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        // This sendPostRequest overload takes loginType as the last argument, after the handler,
        // unlike the GET overloads where it precedes the handler.
        sendPostRequest(getServerURL(hostName, OssxRequest.GetHomeSystemUrl) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler, loginType);
    }

    /**
     * 查询房间列表
     */
    public boolean getRoomListByHomeId(String homeId, @NonNull ZResponse readHandler) {
        // The homeId is sent as given, even when empty.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("homeId", homeId);
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.GetRoomListUrl) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * 根据homeId和roomId查询设备列表
     */
    public boolean getDeviceByHomeAndRoom(String homeId, String roomId, @NonNull ZResponse readHandler) {
        // Either id may be omitted; with both empty only the client id is sent.
        Map<String, String> paramMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(homeId)) {
            paramMap.put("homeId", homeId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            paramMap.put("roomId", roomId);
        }
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.GetHomeDeviceListUrl) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * 设置设备所属房间
     *
     * @param oids     设备 oid
     * @param reserved 未使用
     * @param homeId   家庭 ID
     * @param roomId   房间 ID
     */
    public void setHomeRoom(String oids, String reserved, String homeId, String roomId, @NonNull ZResponse readHandler) {
        // The single oid string becomes a one-element JSON array under "oid"; a comma-separated
        // string stays one element.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        JSONArray oidArray = new JSONArray();
        oidArray.put(oids);
        try {
            jbody.put("homeId", homeId);
            jbody.put("roomId", roomId);
            jbody.put("oid", oidArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.SetHomeRoom) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 手动创建房间对
     */
    public void createRoom(String name, String homeId, @NonNull ZResponse readHandler) {
        // A room is created under the given homeId with the given name; a JSONException is
        // rethrown unchecked.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("homeId", homeId);
            jbody.put("roomName", name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.CreateRoomUrl) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 用户投票，是否开启隐私协议更新
     */
    public void setPrivacyUpdateState(boolean isAgree, String protocolId, @NonNull ZResponse readHandler) {
        // agree is "1" when true and "0" when false; protocolId is sent as "version". The POST
        // body is null, so all data is in the query.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        paramMap.put("agree", isAgree ? "1" : "0");
        paramMap.put("version", protocolId);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.SetPrivacyUpdate) + ZTELib.getInstence().getLandingQuery(paramMap), null, handler);
    }

    /**
     * 用户投票，是否开启隐私协议更新（不关心返回）
     */
    public void setPrivacyUpdateState(boolean isAgree, String protocolId) {
        // Fire-and-forget version: the ResponseHandler wraps a null ZResponse, so there is no
        // callback to receive the result.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        paramMap.put("agree", isAgree ? "1" : "0");
        paramMap.put("version", protocolId);
        ResponseHandler handler = new ResponseHandler(null);
        sendPostRequest(getServerURL(OssxRequest.SetPrivacyUpdate) + ZTELib.getInstence().getLandingQuery(paramMap), null, handler);
    }

    /**
     * 查询隐私协议是否更新
     */
    public void getPrivacyUpdateState(boolean isManual, @NonNull ZResponse readHandler) {
        // manual is "1" or "0" from the flag, next to the raw time-zone offset in seconds.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        paramMap.put("manual", isManual ? "1" : "0");
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.GetPrivacyUpdate) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
    }


    /**
     * 查询配置信息
     */
    public void getAppConfig(String hostName, String locale, String get_type, String setting_name, @NonNull ZResponse readHandler) {
        // The query carries the client id, while locale, getType and settingName go in the body to
        // the caller-given host.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());

        JSONObject jbody = new JSONObject();
        try {
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("locale", locale);
            jbody.put("getType", get_type);
            jbody.put("settingName", setting_name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(hostName, OssxRequest.SettingsInfoSCP) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 查询是否使用新页面
     */
    public boolean getUserNewPage(String fwversion, String getType, @NonNull ZResponse readHandler) {

        // fwversion and type are sent on the default host.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("fwversion", fwversion);
        paramMap.put("type", getType);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.GetUserNewPage) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /**
     * 查询是否使用新页面（旧服务地址）
     */
    public boolean getUserNewPageWithOldServerHost(String fwversion, String getType, @NonNull ZResponse readHandler) {

        // Same request as getUserNewPage, but the host comes from ServerAPI.getOldHostname().
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("fwversion", fwversion);
        paramMap.put("type", getType);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(ServerAPI.getOldHostname(), OssxRequest.GetUserNewPage) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    // 设备保活
    public boolean OssxKeepAlive(String oid, @NonNull ZResponse readHandler) {
        // Sends only the oid on the keep-alive path; repeated calls are separate independent
        // requests.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("oid", oid);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.OSSXKeepAlive) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    // 保存设备排序
    public boolean OssxSetDeviceOrder(int listType, String homeId, String roomId, String deviceOrderList, @NonNull ZResponse readHandler) {
        // listType is put as a JSON number, while deviceOrderList is put as a string, so the list
        // must already be serialized by the caller.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("listType", listType);
            jbody.put("homeId", homeId);
            jbody.put("roomId", roomId);
            jbody.put("deviceOrderList", deviceOrderList);
            Log.e("ItemDrag", "OssxSetDeviceOrder body : " + jbody.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.OssxSetDeviceOrder) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    // 设置设备显示状态
    public boolean OssxSetDisplayStatus(String oid, String odm, int displayStatus, @NonNull ZResponse readHandler) {
        // displayStatus goes in as a JSON number; the query map stays empty.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
            jbody.put("odm", odm);
            jbody.put("displayStatus", displayStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.OssxSetDisplayStatus) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    // 打开视频心跳取流
    public boolean OssxStreamingNotifyHeartBeat(String oid, String uid, String isFirstTime, @NonNull ZResponse readHandler) {
        // The locale is the app configuration's language and country joined by "_": "en" and "US"
        // give "en_US", and an empty country gives "en_".
        Map<String, String> paramMap = new HashMap<>();
        Locale appLocale = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale;
        String locale = appLocale.getLanguage() + "_" + appLocale.getCountry();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
            jbody.put("uid", uid);
            // heartbeatType is the literal "1", and isFirstTime is passed through as the caller's
            // string.
            jbody.put("heartbeatType", "1");
            jbody.put("isFirstTime", isFirstTime);
            jbody.put("locale", locale);
            jbody.put("clientid", ZTELib.getInstence().getClientID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("jdoe", "OssxStreamingNotifyHeartBeat body: " + jbody.toString());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.OssxStreamingNotifyHeartBeat) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    // 关闭通知停止心跳取流
    public boolean OssxStreamingStopHeartBeat(String oid, String uid, @NonNull ZResponse readHandler) {
        // Mirrors the notify heartbeat with "stop" set to "1", but reads the locale from
        // Languages.INSTANCE instead of the app configuration.
        Map<String, String> paramMap = new HashMap<>();

        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
            jbody.put("uid", uid);
            jbody.put("heartbeatType", "1");
            jbody.put("stop", "1");
            jbody.put("locale", Languages.INSTANCE.getLocaleLanguage().toString());
            jbody.put("clientid", ZTELib.getInstence().getClientID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.OssxStreamingStopHeartBeat) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    /**
     * 获取设备功能表
     */
    public void getDeviceFeature(String hostName, String oid, @NonNull ZResponse readHandler) {

        // Posts the oid to the caller-given host; a JSONException is rethrown unchecked.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());

        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(hostName, OssxRequest.GetDeviceFeature) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 绑定时检查是否需要重启
     */
    public boolean bindNeedReboot(String hostName, String locale, String bindingoid, @NonNull ZResponse readHandler) {

        // access_token comes from ZTEHomecareSDK, and the caller's bindingoid is sent under
        // "bindingOid" via getQuery.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("locale", locale);
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        paramMap.put("bindingOid", bindingoid);

        ResponseHandler handler = new ResponseHandler(readHandler);

        sendGetRequest(getServerURL(hostName, OssxRequest.BindNeedReboot) + ZTELib.getInstence().getQuery(paramMap), handler);
        return true;
    }

    //*********************************************************************************
    //
    //报表接口
    //
    //*********************************************************************************


    public void reportFireBasePushToken(String uid, String device_token, boolean accept_push, String type, @NonNull ZResponse readHandler) {

        Map<String, String> paramMap = new HashMap<>();

        JSONObject jbody = new JSONObject();
        try {
            // An empty or null token ends the method before any handler is created, so no request
            // is sent and readHandler is never called.
            if (android.text.TextUtils.isEmpty(device_token)) {
                Log.e(OssxRequest.TAG6, "reportFireBasePushToken: device_token is empty");
                return;
            }
            // type must be non-null; "token" sends only device_token, "status" adds accept_push,
            // and any other value posts an empty body.
            if (type.equals("token")) {
                jbody.put("device_token", device_token);
            }
            if (type.equals("status")) {
                jbody.put("accept_push", accept_push);
                jbody.put("device_token", device_token);
            }
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "reportFireBasePushToken: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "reportFireBasePushToken: jbody = " + jbody);
        Log.d(OssxRequest.TAG6, "reportFireBasePushToken: uid = " + uid);

        // The uid goes in a request header rather than the query, through
        // sendPostRequestWithHeaders.
        Map<String, String> headmap = new HashMap<String, String>(1);
        headmap.put("uid", uid);

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequestWithHeaders(getServerURL(OssxRequest.ReportFirebasePushToken) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler, headmap);
    }

    // 获取国外push配置
    public void getFireBasePushConfig(String uid, @NonNull ZResponse readHandler) {
        // The uid is sent both as a query parameter and as a header, with an empty JSON body.
        Map<String, String> paramMap = new HashMap<>();
        Map<String, String> headmap = new HashMap<>();
        paramMap.put("uid", uid);
        headmap.put("uid", uid);
        JSONObject jbody = new JSONObject();
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequestWithHeaders(getServerURL(OssxRequest.GetFirebasePushConfig) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler, headmap);
    }

    // 查询微信推送配置
    public void queryWechatPushStatus(String locale, @NonNull ZResponse readHandler) {
        // This body uses the key "client_id", while the other push-setting calls below use
        // "clientid".
        Map<String, String> paramMap = new HashMap<String, String>();

        JSONObject jbody = new JSONObject();
        try {
            jbody.put("locale", locale);
            jbody.put("client_id", ZTELib.getInstence().getClientID());
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "queryWechatPushStatus: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "queryWechatPushStatus: jbody = " + jbody);

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), OssxRequest.WechatQueryPushStatus) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 设置终端绑定微信信息
    public void setWechatBindStatus(String locale, String bindStatus, String code, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();

        JSONObject jbody = new JSONObject();
        try {
            jbody.put("locale", locale);
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("bindStatus", bindStatus);
            // An empty or null code is replaced by the literal string "code", so the body always
            // carries a code key.
            if (TextUtils.isEmpty(code)) {
                jbody.put("code", "code");
            } else {
                jbody.put("code", code);
            }
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "setWechatBindStatus: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "setWechatBindStatus: jbody = " + jbody);

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), OssxRequest.WechatSetBindStatus) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 配置微信推送
    public void setWechatMsgPushEnable(String locale, String wechatPushEnable, Map<String, String> devPushMap, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();

        JSONObject jbody = new JSONObject();
        try {
            jbody.put("locale", locale);
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("wechatPushEnable", wechatPushEnable); // 总开关
            JSONObject devicePushEnableObj = new JSONObject();
            // devicePushEnable is always present: a null or empty map yields an empty object, and
            // a map {"A1" to "1"} yields {"A1":"1"}.
            if (devPushMap != null && !devPushMap.isEmpty()) { // 每个设备的开关状态
                Iterator<Map.Entry<String, String>> iterator = devPushMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String oid = entry.getKey();
                    String status = entry.getValue();
                    devicePushEnableObj.put(oid, status);
                }
            }
            jbody.put("devicePushEnable", devicePushEnableObj);
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "setWechatMsgPushEnable: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "setWechatMsgPushEnable: jbody = " + jbody);

        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), OssxRequest.WechatSetMsgPushEnable) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 取消已授权的第三方应用（海外）
    public void cloudManageCancelGrant(@NonNull ResponseListener listener, String thirdCloudId) {
        // Builds its own ZResponse from the endpoint path, false and the listener, so callers pass
        // a listener instead of a ZResponse.
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jbody = new JSONObject();

        paramMap.put("thirdCloud", thirdCloudId);
        ZResponse readHandler = new ZResponse(CloudManageCancelGrant, false, listener);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(CloudManageCancelGrant) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 查询第三方应用的授权状态
    public void cloudManageGetState(@NonNull ResponseListener listener, String thirdCloudId) {
        // Same construction as cloudManageCancelGrant; thirdCloudId goes in the query as
        // "thirdCloud" with an empty body.
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jbody = new JSONObject();

        paramMap.put("thirdCloud", thirdCloudId);
        ZResponse readHandler = new ZResponse(CloudManageGetState, false, listener);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(CloudManageGetState) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 获取设备logo图片NEW
     *
     * @param hostName  服务地址
     * @param userAgent 设备的 userAgent
     */
    public void getIdentifyHostInfo(String hostName, String userAgent, @NonNull ZResponse readHandler) {
        // The body wraps one host entry whose userAgent is a one-element array, with empty mac and
        // dhcpOptions, inside a "hosts" array.
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONArray jArray = new JSONArray();
        JSONObject jObj = new JSONObject();
        JSONArray uaArray = new JSONArray();
        uaArray.put(userAgent);
        JSONObject jbody2 = new JSONObject();
        try {
            jObj.put("mac", "");
            jObj.put("userAgent", uaArray);
            jObj.put("dhcpOptions", "");
            jArray.put(jObj);
            jbody2.put("deviceId", "getIdentifyHostInfo");
            jbody2.put("locale", Languages.INSTANCE.getLocaleLanguage().toString());
            jbody2.put("hosts", jArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "getIdentifyHostInfo: jbody = " + jbody2);
        ResponseHandler handler = new ResponseHandler(readHandler);
        // hostName is used verbatim as the URL prefix, not through getServerURL, and "?" is
        // appended before the query string.
        String url = hostName + OssxRequest.IdentifyHostInfo + "?";
        sendPostRequest(url + ZTELib.getInstence()
                .getLandingQuery(paramMap), jbody2, handler);
    }

    /*获取用户在线已登录的终端信息*/
    public void getCurrUserLoginTerminalInfo(String accesstoken, @NonNull ZResponse readHandler) {
        // The accesstoken argument is sent under "phone_id", and only when non-empty; otherwise
        // the body is empty.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            if (!TextUtils.isEmpty(accesstoken)) {
                jbody.put("phone_id", accesstoken);
            }
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "getCurrUserLoginTerminalInfo: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "getCurrUserLoginTerminalInfo: jbody = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        // With flavour 0 the response is typed as LoginTerminalResult.
        if (readHandler != null && readHandler.getFlavour() == 0) {
            handler.setListType(new TypeToken<LoginTerminalResult>() {
            }.getType());
        }
        sendPostRequest(getServerURL(UserLoginTerminalInfo) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 踢注用户
     */
    public void kickoffUser(String accesstoken, String TerminalName, String Model, String LoginTime,
                            String smsVerificationCode, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jbody = new JSONObject();
        try {
            //此时accesstoken带入的是phoneID
            if (android.text.TextUtils.isEmpty(accesstoken)) {
                Log.e(OssxRequest.TAG6, "kickoffUser: phoneId is empty");
                return;
            }
            jbody.put("phone_id", accesstoken);
            // The SMS code is always put, while name, position and login time are each added only
            // when non-empty; the Model argument is sent as "terminalPosition".
            jbody.put("smsVerificationCode", smsVerificationCode);
            if (!TextUtils.isEmpty(TerminalName)) {
                jbody.put("terminalName", TerminalName);
            }
            if (!TextUtils.isEmpty(Model)) {
                jbody.put("terminalPosition", Model);
            }
            if (!TextUtils.isEmpty(LoginTime)) {
                jbody.put("loginTime", LoginTime);
            }

        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "kickoffUser: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "kickoffUser: jbody = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.KickoffUser) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 查询指定云服务对应的设备
     */
    public void deviceManageFindSpecDevice(@NonNull ResponseListener listener, String thirdCloudId, String uid) {
        // All values go in the query with an empty body; devType is the fixed literal "1" and the
        // ZResponse is built from the listener.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        paramMap.put("locale", Languages.INSTANCE.getLocaleLanguage().toString());
        paramMap.put("thirdCloudId", thirdCloudId);
        paramMap.put("client_id", ZTELib.getInstence().getClientID());
        paramMap.put("uid", uid);
        paramMap.put("devType", "1");
        ZResponse readHandler = new ZResponse(DeviceManageFindSpecDevice, false, listener);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(DeviceManageFindSpecDevice) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 海外网关命令透传
    public boolean postCommCMD(JSONArray cmdList, @NonNull ZResponse readHandler) {
        // The caller's array is placed under "cmdList" as given, and the request goes to the
        // getCloudDisUrl() host.
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("cmdList", cmdList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(OssxRequest.TAG6, "postCommCMD jbody:" + jbody.toString());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getCloudDisUrl(), OssxRequest.PostExecCmd) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    // 网关命令透传结果查询
    public boolean getCMDResult(String cmdResult, @NonNull ZResponse readHandler) {
        // The caller's id is sent under "pollID" to fetch the result of an earlier postCommCMD.
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("pollID", cmdResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG6, "getCMDResult jbody:" + jbody.toString());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getCloudDisUrl(), OssxRequest.PostCmdResult) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    // 一键升级命令开启
    public boolean postUpgradeCmd(Map<String, String> cmdMapList, @NonNull ZResponse readHandler) {
        // Each map entry becomes {"sn": key, "newVersion": value}, in the map's key iteration
        // order. A null map throws inside the try and is caught, so the body then lacks cmdList.
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONArray cmdList = new JSONArray();
        JSONObject jbody = new JSONObject();
        try {
            for (String key : cmdMapList.keySet()) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("sn", key);
                jsonObj.put("newVersion", cmdMapList.get(key));
                cmdList.put(jsonObj);
            }
            jbody.put("cmdList", cmdList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG6, "postUpgradeCmd jbody:" + jbody.toString());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getCloudDisUrl(), OssxRequest.PostUpgradeCMD) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    // 一键升级结果查询
    public boolean getUpgradeCmdResult(List<String> cmdLists, @NonNull ZResponse readHandler) {
        // Each string becomes one element of "snList" in list order; an empty list sends an empty
        // array.
        Map<String, String> paramMap = new HashMap<String, String>();
        JSONObject jbody = new JSONObject();
        JSONArray snList = new JSONArray();
        try {
            for (String str : cmdLists) {
                snList.put(str);
            }
            jbody.put("snList", snList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG6, "getUpgradeCmdResult jbody:" + jbody.toString());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getCloudDisUrl(), OssxRequest.PostUpgradeCmdResult) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
        return true;
    }

    // 切换app消息推送云代理
    public void changeRegEvent(String type, String oid, String eventcode, @NonNull ZResponse readHandler) {
        // The client id is fetched once and used for both the query and the body.
        Map<String, String> paramMap = new HashMap<>();
        String clientid = ZTELib.getInstence().getClientID();
        Locale appLocale = ZTEHomecareSDK.getContext().getResources().getConfiguration().locale;
        String locale = appLocale.getLanguage() + "_" + appLocale.getCountry();
        paramMap.put("clientid", clientid);
        // The body comes from buildRegEventBody with the current phone id from ZTEHomecareSDK.
        JSONObject body = buildRegEventBody(clientid, locale, type, oid, eventcode, ZTEHomecareSDK.getPhoneId());
        Log.e("changeRegEvent", "body: " + body);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.ChangeRegEvent) + ZTELib.getInstence().getLandingQuery(paramMap), body, handler);
    }

    /**
     * Puts the six values under fixed keys, with phone_id written as "phoneId"; a JSONException is
     * rethrown unchecked instead of returning a partial body.
     */
    public final JSONObject buildRegEventBody(String clientid, String locale, String changeType, String oid, String eventcode, String phone_id) {
        JSONObject body = new JSONObject();
        try {
            body.put("clientid", clientid);
            body.put("locale", locale);
            body.put("changeType", changeType);
            body.put("oid", oid);
            body.put("eventcode", eventcode);
            body.put("phoneId", phone_id);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return body;
    }

    // 当前 GMT 时间，用作 serialId
    public final String getGmtTimestamp() {
        // A new formatter per call gives "yyyy-MM-dd HH:mm:ss.SSS", a 23-character string with
        // millisecond precision.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Pinning the zone to GMT makes the value independent of the device's local time zone.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        format.format(new Date());
        return format.format(new Date());
    }

    // 增加设备非绑定情况异常时识别接口
    public void checkUbindDeviceStatus(String hostName, String oid, @NonNull ZResponse readHandler) {
        // Posts the oid to the caller-given host; a JSONException is printed and logged and the
        // request is still sent.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(OssxRequest.TAG6, "checkUbindDeviceStatus: " + e.getMessage());
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(hostName, CheckUbindDevcieStatus) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 获取第三方云服务信息
     */
    public void getThirdCloudInfo(@NonNull ResponseListener listener) {
        // Only the client id and locale are sent in the query, with an empty body and a
        // listener-built ZResponse.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        paramMap.put("locale", Languages.INSTANCE.getLocaleLanguage().toString());
        ZResponse readHandler = new ZResponse(GetThirdCloudInfo, false, listener);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(GetThirdCloudInfo) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 根据广告位 ID 获取广告
     *
     * @param adPositionId 广告位 ID
     * @param url          请求地址
     */
    public void getAdvByPositionId(String adPositionId, String url, @NonNull ZResponse readHandler) {
        // The caller-given url is used directly as the request target, and the landing query is
        // appended to it.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            // The locale is language plus "_" plus country, for example "zh_CN".
            jbody.put("locale", ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getLanguage() + "_"
                    + ZTEHomecareSDK.getContext().getResources().getConfiguration().locale.getCountry());
            jbody.put("adPositionId", adPositionId);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(OssxRequest.TAG6, "getAdvByPositionId: " + e.getMessage());
        }
        Log.e("getAdvByPositionId", "body:" + jbody.toString());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(url + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 配置设备nickName
    public boolean OssxSetNickName(String oid, String nickName, String xsn, @NonNull ZResponse readHandler) {
        // The xsn argument is sent under "odm", and accountId is read from ZTEHomecareSDK at call
        // time.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        paramMap.put("odm", xsn);
        paramMap.put("name", nickName);
        paramMap.put("accountId", ZTEHomecareSDK.getAccountId());
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssXNickNameChange) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    // 设置设备bridgedName
    public boolean SetBridgedName(String oid, String xsn, String did, String nickName, @NonNull ZResponse readHandler) {
        // The xsn argument is sent as "odm" and did as "bridgedi".
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        paramMap.put("odm", xsn);
        paramMap.put("bridgedi", did);
        paramMap.put("name", nickName);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(BridgedNameChange) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    /*
     * 数据上报模块
     *
     * @param deviceId deviceId
     * @param serviceParams serviceParams
     */
    public void informPluginInfo(String deviceId, String serviceParams, @NonNull ZResponse readHandler) {
        // The access token goes in the query; the body carries a GMT serialId and the fixed codes
        // "scp_collect_plugin" and "dataInform".
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("serialId", getGmtTimestamp());
            jbody.put("informCode", "scp_collect_plugin");
            jbody.put("serviceName", "dataInform");
            jbody.put("serviceParams", serviceParams);
            jbody.put("deviceId", deviceId);
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "informPluginInfo: " + android.util.Log.getStackTraceString(e));
        }
        Log.d(OssxRequest.TAG6, "informPluginInfo: body = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), OssxRequest.PluginInfoInform) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 查询所有积分
    public void queryAllPoints(@NonNull ZResponse readHandler) {
        // The body holds only a GMT serialId from getGmtTimestamp.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("serialId", getGmtTimestamp());
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "queryAllPoints: " + android.util.Log.getStackTraceString(e));
        }
        Log.d(OssxRequest.TAG6, "queryAllPoints: body = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), OssxRequest.QueryAllPoints) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 查询升级日志
     *
     * @param deviceId   设备 ID
     * @param pageHelper 分页参数的 json 字符串
     */
    public void queryOtaData(String deviceId, String pageHelper, @NonNull ZResponse readHandler) {
        // pageHelper is parsed into a JSONObject last, so if it is not valid JSON the error is
        // logged and the body is still posted without pageHelper.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("serialId", getGmtTimestamp());
            jbody.put("queryCode", "upgrade_log");
            jbody.put("serviceName", "commonQuery4All");
            jbody.put("serviceParams", new JSONObject());
            jbody.put("deviceId", deviceId);
            jbody.put("pageHelper", new JSONObject(pageHelper));
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "queryOtaData: " + android.util.Log.getStackTraceString(e));
        }
        Log.d(OssxRequest.TAG6, "queryOtaData: body = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), OssxRequest.QueryOtaData) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 上报升级日志
     *
     * @param datas 日志数据的 json 数组字符串
     */
    public void reportOtaData(String datas, @NonNull ZResponse readHandler) {
        // datas is parsed last; unparsable text is logged and the body is posted without it.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("source", "APP");
            jbody.put("serialId", getGmtTimestamp());
            jbody.put("informCode", "device_upgrade_log");
            jbody.put("serviceName", "log_put");
            jbody.put("datas", new JSONArray(datas));
        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "reportOtaData: " + android.util.Log.getStackTraceString(e));
        }
        Log.d(OssxRequest.TAG6, "reportOtaData: body = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), OssxRequest.ReportOtaData) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 上报统计数据，body 为已拼好的字符串
    public void reportStatisticalData(String data, @NonNull ZResponse readHandler) {
        // The data string is already serialized, so mySendPostRequest takes it as is instead of a
        // JSONObject.
        Map<String, String> paramMap = new HashMap<>();
        ResponseHandler handler = new ResponseHandler(readHandler);
        mySendPostRequest(getServerURL(OssxRequest.ReportStatisticalData) + ZTELib.getInstence().getLandingQuery(paramMap), data, handler);
    }

    // 上报摄像头使用记录
    public void reportCameraUsageHistory(String deviceId, String uid, boolean isShare, String useTime, String location,
                                         String nickname, String phoneModel, @NonNull ZResponse readHandler) {
        // The body wraps one usage record in a one-element "datas" array; isShare is written as a
        // JSON boolean under the key "ishare".
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("informCode", "ipc_use_log");
            jbody.put("serviceName", "log_put");
            jbody.put("deviceId", deviceId);
            JSONArray datas = new JSONArray();
            JSONObject usage = new JSONObject();
            usage.put("deviceId", deviceId);
            usage.put("uid", uid);
            usage.put("ishare", isShare);
            usage.put("useTime", useTime);
            usage.put("clientId", ZTELib.getInstence().getClientID());
            usage.put("location", location);
            usage.put("nickname", nickname);
            usage.put("phoneModel", phoneModel);
            datas.put(usage);
            jbody.put("datas", datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "reportCameraUsageHistory: jbody = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.ReportCameraUsageHistory) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 刷新封面
     *
     * @param key       封面的 key，为空时使用 backupKey
     * @param backupKey 备用 key
     * @param vframeUrl 封面地址
     */
    public void refreshCoverUrl(String oid, String key, String backupKey, String vframeUrl, @NonNull ZResponse readHandler) {
        // The frame URL is filed under key when non-empty, otherwise under backupKey; with both
        // empty, "vframeurl" is sent as an empty object.
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("client_id", ZTELib.getInstence().getClientID());
            jbody.put("oid", oid);
            JSONObject vframeObj = new JSONObject();
            if (!TextUtils.isEmpty(key)) {
                vframeObj.put(key, vframeUrl);
            } else if (!TextUtils.isEmpty(backupKey)) {
                vframeObj.put(backupKey, vframeUrl);
            }
            jbody.put("vframeurl", vframeObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "refreshCoverUrl: jbody = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.RefreshCoverUrl) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * 注销页面短信验证码
     */
    public void getSmsVerificationCode(String oid, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<>();
        JSONObject jbody = new JSONObject();
        try {
            // An empty oid returns before any handler is built, so no request is sent and
            // readHandler is never called.
            if (TextUtils.isEmpty(oid)) {
                Log.e(OssxRequest.TAG6, "getSmsVerificationCode: oid is empty");
                return;
            }
            jbody.put("locale", Languages.INSTANCE.getLocaleLanguage().toString());
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("oid", oid);

        } catch (JSONException e) {
            Log.d(OssxRequest.TAG6, "getSmsVerificationCode: JSONException = " + e.getMessage());
            e.printStackTrace();
        }
        Log.d(OssxRequest.TAG6, "getSmsVerificationCode: jbody = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(getAppNorthUrlSCP2(), GetSmsVerificationCode) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 主动取消设备的分享
    public void unShareDevice(String oid, String username, @NonNull ZResponse readHandler) {
        // Posts the oid and target username; a JSONException is rethrown unchecked.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
            jbody.put("username", username);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.UnShareDevice) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 主动取消设备的分享，type 未写入请求
    public void unShareDevice(String oid, int type, @NonNull ZResponse readHandler) {
        // Posts only the oid to the UnShareDevice path, with the client id in the query.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.UnShareDevice) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * odm is put as a JSON number, and accessType only when non-empty.
     */
    public void unBindDevice(String oid, int odm, String accessType, @NonNull ZResponse readHandler) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("clientid", ZTELib.getInstence().getClientID());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("oid", oid);
            jbody.put("odm", odm);
            if (!TextUtils.isEmpty(accessType)) {
                jbody.put("accessType", accessType);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Log.d(OssxRequest.TAG6, "unBindDevice: jbody = " + jbody);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(OssxRequest.UnBindDevice) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    /**
     * Delegates with accessType "", which the full version leaves out of the body.
     */
    public void unBindDevice(String oid, int odm, @NonNull ZResponse readHandler) {
        unBindDevice(oid, odm, "", readHandler);
    }

    // 解绑摄像头
    public boolean unbindCamera(String oid, int odm, @NonNull ZResponse readHandler) {
        // Adds the raw time-zone offset in seconds next to oid and odm on the HostsUnbind path.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        paramMap.put("odm", "" + odm);
        paramMap.put("applocaltz", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.HostsUnbind) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    // 解绑设备
    public boolean unbindHosts(String oid, int odm, @NonNull ZResponse readHandler) {
        // Same path as unbindCamera without the time-zone offset.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("oid", oid);
        paramMap.put("odm", "" + odm);
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendGetRequest(getServerURL(OssxRequest.HostsUnbind) + ZTELib.getInstence().getLandingQuery(paramMap), handler);
        return true;
    }

    // 通过设备管理接口解绑设备
    public boolean unbindHosts(String oid, int odm, String accessToken, String accountId, @NonNull ZResponse readHandler) {
        // Posts to the device-management unbind path; the whole build-and-send is wrapped in one
        // catch, so any exception is printed, nothing is sent and true is still returned.
        try {
            JSONObject jbody = new JSONObject();
            jbody.put("oid", oid);
            jbody.put("odm", odm);
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("clientid", ZTELib.getInstence().getClientID());
            paramMap.put("access_token", accessToken);
            paramMap.put("accountId", accountId);
            paramMap.put("oid", oid);
            ResponseHandler handler = new ResponseHandler(readHandler);
            sendPostRequest(getServerURL(OssxRequest.UnBindDevice) + ZTELib.getInstence().getQuery(paramMap), jbody, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 获取配置信息
    public void getUserSettingsInfo(String locale, String settingName, @NonNull ZResponse readHandler) {
        // The access token goes in the query; locale, client id and settingName go in the body.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("locale", locale);
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("settingName", settingName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(GetUserSettingsInfo) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

    // 设置配置信息
    public void setUserSettingsInfo(String locale, String settingName, String settingValue, @NonNull ZResponse readHandler) {
        // Adds settingValue to the same fields as getUserSettingsInfo and posts them to the set
        // path.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("access_token", ZTEHomecareSDK.getAccessToken());
        JSONObject jbody = new JSONObject();
        try {
            jbody.put("locale", locale);
            jbody.put("clientid", ZTELib.getInstence().getClientID());
            jbody.put("settingName", settingName);
            jbody.put("settingValue", settingValue);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        ResponseHandler handler = new ResponseHandler(readHandler);
        sendPostRequest(getServerURL(SetUserSettingsInfo) + ZTELib.getInstence().getLandingQuery(paramMap), jbody, handler);
    }

}
