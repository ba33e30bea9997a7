/*
 * Routes requests from other modules to camera and router screens by building implicit Intents
 * from fixed action strings. Callers share one lazily created instance. Some methods launch an
 * activity directly, while getMessageDetailIntent and getDownloadIntent return an Intent, or null,
 * for the caller to start. getMessageDetailIntent maps a message content type and its bundle to a
 * target screen. startViewDevice chooses between a native screen and an RnPluginUtils launch,
 * based on device kind, region, access protocol and router flags. Camera configuration stores the
 * oid and an add-device flag in CNetConfigManger before the config screen starts.
 */
package com.talletia.moduleinterface.outer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.R;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.utils.CameraUtils;
import com.welvitor.homecare.utils.WifiUtils;

import java.util.ArrayList;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.entity.DevData.Router.Router;

public class GuwangOuterInterface extends BaseOuterInterface implements CameraOuterInterface {
    public static final String TAG = "GuwangOuterInterface";
    /**
     * volatile makes the double-checked locking in getInstance safe: another thread cannot see a
     * non-null reference before the object is fully constructed.
     */
    public static volatile GuwangOuterInterface instance;
    /**
     * Each ACTION_ value is an intent action, so the system resolves it to whichever activity
     * declares a matching intent filter, not to a class reference.
     */
    public static final String ACTION_START_DOWNLOAD=
            "com.talletia.homegatewaycamera.activity.VideoDownloadActivity";

    public static final String ACTION_START_CAUTION =
            "com.talletia.homegatewaycamera.activity.CautionActivity";


    public static final String ACTION_START_IMAGEVIEW =
            "com.talletia.homegatewaycamera.activity.ImageViewer";

    public static final String ACTION_START_HELLOVIDEO =
            "com.talletia.homegatewaycamera.activity.ListHelloVideoActivity";

    public static final String ACTION_START_VOICE_CALL =
            "com.talletia.homegatewaycamera.activity.VoiceCallActivity";

    public static final String ACTION_START_VIDEO_CALL =
            "com.talletia.homegatewaycamera.activity.VideoCallActivity";

    public static final String ACTION_START_UPGRADE =
            "com.talletia.homegatewaycamera.activity.CameraFWUpgradeActivity";

    public static final String ACTION_START_NEW_CAMERA =
            "com.talletia.homegatewaycamera.activity.NewCameraHomeActivity";

    /**
     * Unlike the other constants, this value is never used to build an Intent here; it is only
     * passed as the activityType extra to the voice-call screen.
     */
    public static final String ACTION_START_DETECTION_NO_ONE =
            "DetectionNoOneActivity";

    public static final String ACTION_START_CAMERA =
            "com.talletia.homegatewaycamera.activity.CameraHomeActivity";


    public static final String  ACTION_START_INVICATION =
            "com.talletia.homegatewaycamera.activity.AddInvitationCodeActivity";
    public static final String  ACTION_CONFIG_CAMERA_SMARTCONFIG =
            "com.talletia.homegatewaycamera.activity.SmartConfig_hint";
    public static final String  ACTION_CONFIG_CAMERA_UPNP =
            "com.talletia.homegatewaycamera.activity.WifiConfigWithUPNP";
    public static final String ACTION_CONFIG_ROUTER =
            "com.talletia.homegatewayrouter.config.new";
    public static final String ACTION_DEVCONFIG_OLD_ROUTER =
            "com.talletia.homegatewayrouter.deviceactivity";
    public static final String ACTION_DEVCONFIG_ROUTER =
            "com.talletia.homegatewayrouter.routermainactivity";

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static GuwangOuterInterface getInstance(){
        if (instance == null){
            synchronized(GuwangOuterInterface.class){
                if (instance == null){
                    instance = new GuwangOuterInterface();
                }
            }
        }
        return instance;
    }



    @Override
    public void startCameraQrCodeShareActivity(Context context, String qrcodeForShare) {
        // FLAG_ACTIVITY_NEW_TASK is added so that a non-activity context, such as the application
        // context, can start the screen.
        Intent intent = new Intent(ACTION_START_INVICATION);
        intent.putExtra("invitecode",qrcodeForShare);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    @Override
    public Intent getDownloadIntent() {
        // Returns a bare intent with no extras or flags; the caller must add any data and start
        // it.
        return new Intent(ACTION_START_DOWNLOAD);
    }

    @Override
    public Intent getMessageDetailIntent(Context context, int contentType, Bundle bundle) {
        // The bundle is dereferenced immediately, so it must be non-null. The result is null for
        // content types not listed below, for 1010/1015 when no camera state is found, and after
        // either toast, so callers must handle null.
        String oid = bundle.getString("oid");
        Intent intent = null;
        switch (contentType) {
            case 5010:
            case 5011:
            case 5015:
            case 5019:
            case 5020:
            case 5021:
            case 5022:
            case 5023:
                // An empty or missing theContent opens the caution screen keyed by cid. Otherwise
                // the image viewer opens on the first source built from the bundle, with deletion
                // enabled. Example: type 5015 with no theContent yields ACTION_START_CAUTION with
                // cid set to oid.
                if (TextUtils.isEmpty(bundle.getString("theContent"))) {
                    intent = new Intent(ACTION_START_CAUTION);
                    intent.putExtra("cid", oid);
                }else{
                    intent = new Intent(ACTION_START_IMAGEVIEW);
                    intent.putExtra("type", "network");
                    intent.putExtra("sources", CameraUtils.jumpIntentForPic(bundle));
                    intent.putExtra("index", 0);
                    intent.putExtra("oid", bundle.getString("oid"));
                    intent.putExtra("emid", bundle.getString("emid"));
                    intent.putExtra("canDelete", true);
                }
                break;
            case 6010:
                // ts is read for every 6010 message but used only in the hello-video branch.
                String ts = bundle.getString("ts");

                //包含视频链接时打开图片查看器
                if (!TextUtils.isEmpty(bundle.getString("current_video_url"))) {
                    intent = new Intent(ACTION_START_IMAGEVIEW);
                    intent.putExtra("oid", oid);
                    intent.putExtra("index", 0);
                    intent.putExtra("sources", new ArrayList<>(CameraUtils.jumpInteract(bundle)));

                } else {
                    intent = new Intent(ACTION_START_HELLOVIDEO);
                    intent.putExtra("oid", oid);
                    intent.putExtra("ts", ts);
                }
                break;
            // All three call groups below launch the same voice-call action and differ only in the
            // activityType extra. 4910 passes ACTION_START_DETECTION_NO_ONE, 6510–6540 pass the
            // voice-call action string, and 6610–6640 pass the video-call action string.
            case 4910:
                intent = new Intent(ACTION_START_VOICE_CALL);
                intent.putExtra("oid", oid);
                intent.putExtra("activityType", ACTION_START_DETECTION_NO_ONE);
                break;
            case 6510:
            case 6520:
            case 6530:
            case 6540:
                intent = new Intent(ACTION_START_VOICE_CALL);
                intent.putExtra("oid", oid);
                intent.putExtra("activityType", ACTION_START_VOICE_CALL);
                break;

            case 6610:
            case 6620:
            case 6630:
            case 6640:
                intent = new Intent(ACTION_START_VOICE_CALL);
                intent.putExtra("oid", oid);
                intent.putExtra("activityType",ACTION_START_VIDEO_CALL);
                break;
            case 1010:
            case 1015:
                // The device is found by oid, and its resident user data is cast straight to
                // Camera. Any non-null resident data is therefore expected to be a Camera.
                DevHost deviceInfo = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                Camera upgradeCamera = null;
                if (deviceInfo != null && deviceInfo.getResideUserData() != null) {
                    upgradeCamera = (Camera) deviceInfo.getResideUserData();
                }
                // When the device, its camera or the camera state is missing, no toast is shown
                // and the method falls through to return null.
                if (upgradeCamera != null && upgradeCamera.getCameraState() != null) {

                    // 检测版本是否最新
                    if (!upgradeCamera.getCameraState().getFwrefresh()) {
                        Toast.makeText(AppApplication.appContext,R.string.camera_fw_upgrade_newest,Toast.LENGTH_SHORT).show();
                        return null;
                    }

                    // 检测设备是否在线状态
                    if (upgradeCamera.getCameraState().getStatus() != 1) {
                        Toast.makeText(AppApplication.appContext,context.getString(R.string.camera_not_ready),Toast.LENGTH_SHORT).show();
                        return null;
                    }

                    // The whole Camera object travels as an extra, and parent names the screen
                    // that launched the upgrade.
                    intent = new Intent(ACTION_START_UPGRADE);
                    intent.putExtra("camera", upgradeCamera);
                    intent.putExtra("parent", "MessageCenterActivity");
                }
                break;
            default:
                break;
        }
        return intent;
    }

    @Override
    public void startCameraConfigActivity(Context context, Object deviceCapability, String oid) {
        ZLog.d(TAG,"startCameraConfigActivity");
        // deviceCapability must be a CameraModel or the cast throws. The oid and the add-device
        // flag are written to CNetConfigManger before startActivity, so they are already in place
        // when the config screen runs.
        CameraModel config = (CameraModel)deviceCapability;
        CNetConfigManger.getInstance().setAddDeviceToConfigNet(true);
        CNetConfigManger.getInstance().setOid(oid);
        Intent intent;
        // If either smart-config capability check passes, the smart-config hint screen opens;
        // otherwise the UPnP Wi-Fi config screen is used.
        if (WifiUtils.isSupportSmartConfig(config)
                || WifiUtils.isSupportOrCodeSmartConfig(config)){
            intent = new Intent(ACTION_CONFIG_CAMERA_SMARTCONFIG);
        } else{
            intent = new Intent(ACTION_CONFIG_CAMERA_UPNP);
        }
        intent.putExtra("capability",config);
        intent.putExtra("oid",oid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    @Override
    public void startMesh(Context context, String subOid, Bundle bundle) {
        Intent intent = new Intent(ACTION_CONFIG_ROUTER);
        // All bundle extras are copied first and sub_oid is put after them, so a sub_oid key in
        // the bundle is overwritten. No FLAG_ACTIVITY_NEW_TASK is added here, unlike the camera
        // launchers.
        intent.putExtras(bundle);
        intent.putExtra("sub_oid", subOid);
        context.startActivity(intent);
    }

    @Override
    public void startRouterConfigActivity(Context context, CompoundDeviceInfo deviceInfo) {
        Intent intent = new Intent(ACTION_CONFIG_ROUTER);
        // oid and model come from devHost when it exists, otherwise from basicDeviceInfo. isZlink2
        // and style always read basicDeviceInfo, so it must be non-null in both cases.
        if(deviceInfo.devHost!=null){
            intent.putExtra("oid",deviceInfo.devHost.getOid());
            intent.putExtra("model",deviceInfo.devHost.getModel());
        } else{
            intent.putExtra("oid",deviceInfo.basicDeviceInfo.oid);
            intent.putExtra("model",deviceInfo.basicDeviceInfo.model);
        }
        // addChannel is always 1 on this path.
        intent.putExtra("addChannel", 1);
        intent.putExtra("isZlink2", AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()));
        intent.putExtra("style",deviceInfo.basicDeviceInfo.style);
        // setPackage limits intent resolution to activities in the caller's own package.
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }

    @Override
    public void startViewDevice(Context context, CompoundDeviceInfo info, boolean isNewBind) {
        ZLog.d(TAG,"startViewDevice");
        // Nothing happens when info or devHost is null, or when the device is neither a camera nor
        // a router.
        if(info != null && info.devHost!=null){
            if(info.devHost.isCameraDevice()){
                ZLog.d(TAG,"startViewDevice isCameraDevice");
                // The ZLink2 camera plugin check comes before the region check, so such cameras go
                // to startCameraRN in every region.
                if(info.isZlink2CameraPlugin()){
                    RnPluginUtils.startCameraRN(info);
                    return;
                }
                if(AppMainBackend.getInstance().isChina()){
                    Intent intent;
                    // The model is compared case-insensitively. A null basicDeviceInfo falls back
                    // to ACTION_START_CAMERA rather than failing.
                    if(info.basicDeviceInfo != null && "K549".equalsIgnoreCase(info.basicDeviceInfo.model)){
                        intent = new Intent(ACTION_START_NEW_CAMERA);
                    } else{
                        intent = new Intent(ACTION_START_CAMERA);
                    }
                    intent.putExtra("oid",info.devHost.getOid());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else{
                    RnPluginUtils.startRn(info);
                }
            } else if(info.devHost.isRouterDevice()) {
                ZLog.d(TAG,"startViewDevice isRouterDevice");
                // Routers use the native or MBB paths when isChina is true or the protocol is
                // ZLink2. Every other router goes to startRn with an empty Bundle.
                if(AppMainBackend.getInstance().isChina() || AccessProtocolTypes.isZLink2Device(info.basicDeviceInfo.getDeviceAccessProtocol())){
                    // MBB ZLink2 devices are checked first and always go to startRn, before any
                    // Router data is read.
                    if(Utils.isMBBZlink2Device(info.basicDeviceInfo.model,info.basicDeviceInfo.getDeviceAccessProtocol(), info.basicDeviceInfo.deviceManufacturer)){
                        Log.e(TAG,"zlink2Device start cpe3 ");
                        RnPluginUtils.startRn(info);
                    } else{
                        ZLog.d(TAG, "startViewDevice pluginInfo:" + info.basicDeviceInfo.pluginInfo);
                        Router router = (Router)info.devHost.getResideUserData();
                        // Missing Router data or a null newRouter flag counts as false, and a
                        // ZLink2 protocol forces true. Example: router null with ZLink2 gives
                        // true, while a non-ZLink2 router with newRouter false stays false.
                        boolean isNewRouter = router!=null&&router.getNewRouter() != null ? router.getNewRouter() : false;
                        isNewRouter = isNewRouter || AccessProtocolTypes.isZLink2Device(info.basicDeviceInfo.getDeviceAccessProtocol());
                        ZLog.d(TAG,"startViewDevice: newRouter: "+isNewRouter);
                        if(isNewRouter){
                            // startFMCRN returning true ends the method. If it returns false, a
                            // new router falls back to the native ACTION_DEVCONFIG_ROUTER screen.
                            if(RnPluginUtils.startFMCRN(info)){
                                return;
                            }
                        }
                        Intent intent ;
                        if(isNewRouter){
                            intent = new Intent(ACTION_DEVCONFIG_ROUTER);
                        }else{
                            intent = new Intent(ACTION_DEVCONFIG_OLD_ROUTER);
                        }
                        // newBind passes the caller's flag through unchanged, and newRouter
                        // repeats the value that chose the screen action.
                        intent.putExtra("oid",info.devHost.getOid());
                        intent.putExtra("newBind",isNewBind);
                        intent.putExtra("newRouter",isNewRouter);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else{
                    Bundle data = new Bundle();
                    RnPluginUtils.startRn(info,data);
                }

            }
        }
    }

    @Override
    public boolean isGuwangActivity(String activityName) {
        // The answer is false for every activity name, including null.
        return false;
    }

    @Override
    public void startRouterPrivacyActivity(AppCompatActivity activity, int type) {

    }

}
