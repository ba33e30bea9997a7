/*
 * Routes device actions from the app to the matching screen or handler: Guwang-managed devices,
 * ZteLink devices, or the RN plugin. It builds intents for login, rename, move, home and QR
 * capture itself, and hands other camera, mesh and message calls to the GuwangOuterInterface
 * singleton. startViewDevice and startRouterConfigActivity decide the handler from the device's
 * host, manufacturer and access protocol. Device lookups go through AppMainBackend, first among
 * bound devices, then among unbound router hosts.
 */
package com.talletia.moduleinterface.outer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.R;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

import org.json.JSONObject;

public class OuterInterfaceEntry extends BaseOuterInterface implements CameraOuterInterface {
    public static final String LOG_TAG = "OuterInterfaceEntry";
    /**
     * volatile makes a thread that skips the lock in getInstance see a fully built instance, not a
     * half-constructed one.
     */
    public static volatile OuterInterfaceEntry instance;

    /**
     * The inner null check, taken under the class lock, stops two threads that both saw null from
     * each creating an instance.
     */
    public static OuterInterfaceEntry getInstance() {
        if (instance == null) {
            synchronized (OuterInterfaceEntry.class) {
                if (instance == null) {
                    instance = new OuterInterfaceEntry();
                }
            }
        }
        return instance;
    }

    public static final String ACTION_LOGIN_ROUTER = "com.talletia.smarthome.action.login.router";
    public static final String ACTION_RENAME_ROUTER = "com.talletia.smarthome.action.rename";
    public static final String ACTION_BIND_ROUTER = "com.talletia.smarthome.action.bind.router";
    public static final String ACTION_QR_CODE_SCAN = "com.talletia.smarthome.action.capture";

    /**
     * The "bind" extra is always false; the bind argument is stored under "auto". Unlike the
     * rename and home intents, no package is set, so any component matching the action can resolve
     * it.
     */
    public final Intent createLoginRouterIntent(String oid, boolean isGuwang, boolean bind) {
        Intent intent = new Intent(ACTION_LOGIN_ROUTER);
        intent.putExtra("bind", false);
        intent.putExtra("guwang", isGuwang);
        intent.putExtra("oid", oid);
        intent.putExtra("auto", bind);
        return intent;
    }

    /**
     * Both overloads use the same intent builder, and the result comes back to the given
     * activity's onActivityResult with requestCode.
     */
    public void startLoginRouterActivity(AppCompatActivity activity, String oid, boolean isGuwang, boolean bind, int requestCode) {
        activity.startActivityForResult(createLoginRouterIntent(oid, isGuwang, bind), requestCode);
    }

    public void startLoginRouterActivity(FragmentActivity fragment, String oid, boolean isGuwang, boolean bind, int requestCode) {
        fragment.startActivityForResult(createLoginRouterIntent(oid, isGuwang, bind), requestCode);
    }

    public void startRenameActivity(Context context, String oid, boolean isGuwang, String userName) {
        // Passes null alias and group, so the rename intent carries neither "model" nor "name".
        startRenameActivity(context, oid, isGuwang, userName, null, null);
    }

    public void startRenameActivity(Context context, String oid, boolean isGuwang, String userName, String alias, String group) {
        Intent intent = new Intent(ACTION_RENAME_ROUTER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("oid", oid);
        intent.putExtra("guwang", isGuwang);
        intent.putExtra("type", userName);
        // Null or empty values are left out, so the receiver sees the extra as absent rather than
        // as an empty string.
        if (!TextUtils.isEmpty(alias)) {
            intent.putExtra("model", alias);
        }
        if (!TextUtils.isEmpty(group)) {
            intent.putExtra("name", group);
        }
        context.startActivity(intent);
    }

    public void goToHomeActivity(Context context) {
        Intent intent = new Intent("com.talletia.smarthome.action.home");
        intent.setPackage(AppApplication.appContext.getPackageName());
        // NEW_TASK is needed because the caller may pass a non-activity Context, which cannot
        // start an activity in an existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public void startRenameSCPActivity(Context context, String oid, String deviceId, String familyId, String roomId, int type, String alias, String groupName) {
        Intent intent = new Intent("com.talletia.smarthome.action.device.move");
        // The component is set explicitly by class name. Every argument is put as an extra even
        // when null.
        intent.setClassName(context.getPackageName(), "com.talletia.smarthome.ui.DeviceMoveActivity");
        intent.putExtra("oid", oid);
        intent.putExtra("odm", deviceId);
        intent.putExtra("homeId", familyId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("type", type);
        intent.putExtra("model", alias);
        intent.putExtra("style", groupName);
        context.startActivity(intent);
    }

    @Override
    public void startViewDevice(Context context, CompoundDeviceInfo compoundDeviceInfo, boolean isGuwang) {
        ZLog.d(LOG_TAG, "startViewDevice");
        // With a host present, the Guwang path is used. Without one, ZteLink data goes to
        // ZteLinkOuterInterface and anything else, including a null compoundDeviceInfo, goes to
        // the RN plugin.
        if (compoundDeviceInfo != null && compoundDeviceInfo.devHost != null) {

            // A host that can be managed, or whose basic state equals 4, is opened and counted as
            // a camera or router view. Any other host only shows the search toast.
            if (compoundDeviceInfo.devHost.canManageDevice() || compoundDeviceInfo.basicDeviceInfo.state == 4) {
                GuwangOuterInterface.getInstance().startViewDevice(context, compoundDeviceInfo, isGuwang);
                if (compoundDeviceInfo.devHost.isCameraDevice()) {
                    Analytics.countEvent("view_camera", compoundDeviceInfo.basicDeviceInfo.model);
                } else {
                    Analytics.countEvent("view_router", compoundDeviceInfo.basicDeviceInfo.model);
                }
            } else {
                ZLog.d(LOG_TAG, "startViewDevice--isCacheData:" + compoundDeviceInfo.devHost.isCacheData);
                Toast.makeText(context, R.string.search_upnp, Toast.LENGTH_SHORT).show();
            }
        } else if (compoundDeviceInfo!=null&&compoundDeviceInfo.isZteLinkData() ) {
            // The SDK response-code switch is turned off before the ZteLink handler takes over.
            ZTEHomecareSDK.setResponseCodeSwitch(false);
            ZteLinkOuterInterface.getInstance().startViewDevice(context, compoundDeviceInfo, isGuwang);
            Analytics.countEvent("view_router", compoundDeviceInfo.basicDeviceInfo.model);
        } else {
            RnPluginUtils.startRn(compoundDeviceInfo);
        }
    }

    @Override
    public void startRouterConfigActivity(Context context, CompoundDeviceInfo compoundDeviceInfo) {
        // FM 1.0 path: requires a host, a manufacturer other than "MBB" and a non-ZLink2 protocol.
        // compoundDeviceInfo must not be null, since it is dereferenced here.
        if (compoundDeviceInfo.devHost != null && !"MBB".equals(compoundDeviceInfo.basicDeviceInfo.deviceManufacturer)
                && !AccessProtocolTypes.isZLink2Device(compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
            ZLog.e(LOG_TAG,"FM 1.0 start init RN");
            // Falls back to the Guwang config screen only when the RN FMC init reports false.
            if (!RnPluginUtils.startFMCInit(context, compoundDeviceInfo)) {
                // The searched router for this oid is made both the LAN and the current CPE device
                // before the Guwang screen opens, so CPEManage holds it when that screen starts.
                CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(compoundDeviceInfo.devHost.getOid());
                CPEManage.getInstance().setLANCPEDevice(cpeDevice);
                CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
                GuwangOuterInterface.getInstance().startRouterConfigActivity(context, compoundDeviceInfo);
            }
        } else {
            // Reached when there is no host, the manufacturer is "MBB", or the protocol is ZLink2.
            // ZLink2 devices from "FM" try FMC init first and fall back to Guwang.
            if(AccessProtocolTypes.isZLink2Device(compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol())
                    &&compoundDeviceInfo.basicDeviceInfo.deviceManufacturer!=null
            && "FM".equals(compoundDeviceInfo.basicDeviceInfo.deviceManufacturer)){
                ZLog.e(LOG_TAG,"FM 2.0 start init RN");
                if (!RnPluginUtils.startFMCInit(context, compoundDeviceInfo)) {
                    GuwangOuterInterface.getInstance().startRouterConfigActivity(context, compoundDeviceInfo);
                }
            }else if (AccessProtocolTypes.isZLink2Device(compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol())){
                RnPluginUtils.startRn(compoundDeviceInfo);
            }else {
                // Example: manufacturer "MBB" with a non-ZLink2 protocol fails both ZLink2 tests
                // and ends here at the ZteLink setup screen.
                ZTEHomecareSDK.setResponseCodeSwitch(false);
                ZteLinkOuterInterface.getInstance().startRouterConfigActivity(context, compoundDeviceInfo);
            }
        }
    }

    @Override
    public void startRouterPrivacyActivity(AppCompatActivity activity, int requestCode) {
        ZteLinkOuterInterface.getInstance().startRouterPrivacyActivity(activity, requestCode);
    }

    public void updateDeviceListData(boolean isGuwang) {
        // Picks which backend list to reload; the arguments 0 and null are passed unchanged in
        // both cases.
        if (isGuwang) {
            AppMainBackend.getInstance().getGuWangData(0, null);
        } else {
            AppMainBackend.getInstance().getZteLinkData(0, null);
        }
    }

    public void startCaptureActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(ACTION_QR_CODE_SCAN);
        // All extras in the bundle are copied; bundle must not be null. No package is set on this
        // intent.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The camera, mesh and message entry points below only forward to the Guwang singleton.
     */
    @Override
    public void startCameraQrCodeShareActivity(Context context, String oid) {
        GuwangOuterInterface.getInstance().startCameraQrCodeShareActivity(context, oid);
    }

    @Override
    public void startMesh(Context context, String oid, Bundle bundle) {
        GuwangOuterInterface.getInstance().startMesh(context, oid, bundle);
    }

    @Override
    public void startCameraConfigActivity(Context context, Object deviceInfo, String oid) {
        GuwangOuterInterface.getInstance().startCameraConfigActivity(context, deviceInfo, oid);
    }

    @Override
    public boolean isGuwangActivity(String activityName) {
        return GuwangOuterInterface.getInstance().isGuwangActivity(activityName);
    }

    @Override
    public Intent getDownloadIntent() {
        return GuwangOuterInterface.getInstance().getDownloadIntent();
    }

    @Override
    public Intent getMessageDetailIntent(Context context, int messageType, Bundle bundle) {
        return GuwangOuterInterface.getInstance().getMessageDetailIntent(context, messageType, bundle);
    }

    public JSONObject getServerInfoObject() {
        // Returns the shared static object itself, so changes made by a caller are seen by every
        // other user.
        return AppMainBackend.requestUrl;
    }

    /**
     * Clears the resident user data of the matching host or child host. Returns true only when
     * such a host was found.
     */
    public boolean deleteCacheDataByOid(String oid) {
        boolean retval = false;
        DevHost devHost = getGuwangDeviceInfoByOid(oid);
        if (devHost != null) {
            retval = true;
            devHost.setResideUserData(null);
        }

        ZLog.d(LOG_TAG, "deleteCacheDataByOid:" + retval);

        return retval;
    }

    public CompoundDeviceInfo getDeviceInfoByOid(boolean isGuwang, String deviceOid) {
        // Bound devices take priority. Only when none matches is the unbound router host looked
        // up.
        CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(isGuwang, deviceOid);
        if (compoundDeviceInfo == null) {
            compoundDeviceInfo = AppMainBackend.getInstance().getCureUnbindRouterHost(isGuwang, deviceOid);
        }
        return compoundDeviceInfo;
    }

    /**
     * Looks up the device with the given oid, either the bound device itself or one of its children.
     */
    public DevHost getGuwangDeviceInfoByOid(String oid) {
        DevHost retval = null;
        ZLog.d(LOG_TAG, "getGuwangDeviceInfoByOid oid:" + oid);
        CompoundDeviceInfo compoundDeviceInfo = getDeviceInfoByOid(true, oid);
        ZLog.d(LOG_TAG, "getGuwangDeviceInfoByOid:" + compoundDeviceInfo);
        if (compoundDeviceInfo != null && compoundDeviceInfo.devHost != null) {
            // The lookup can return a parent entry for a child's oid, so the exact oid is compared
            // first. Otherwise the first child with that oid is taken.
            if (compoundDeviceInfo.basicDeviceInfo.oid.equals(oid)) {
                retval = compoundDeviceInfo.devHost;
            } else if (compoundDeviceInfo.devHost.getChildlist() != null) {
                for (DevHost devHost : compoundDeviceInfo.devHost.getChildlist()) {
                    if (devHost.getOid().equals(oid)) {
                        retval = devHost;
                        break;
                    }
                }
            }
        }
        ZLog.d(LOG_TAG, "getGuwangDeviceInfoByOid devHost:" + retval);
        return retval;
    }

    public Object getGuwangSearchCPEDevice(String oid) {
        // Reads the raw entry that startRouterConfigActivity also uses from the searched-router
        // map, typed as Object for callers.
        return AppMainBackend.getInstance().searchRouterList.get(oid);
    }
}
