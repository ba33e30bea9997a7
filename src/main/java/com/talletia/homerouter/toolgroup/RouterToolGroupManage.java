/*
 * Builds and maintains the router tool catalog: a string-keyed map of tool entries, each with an
 * id, icon, title, two integer arguments, a tip text and a click handler that opens the matching
 * screen. The constructor fills the map in display order, posts a RefreshToolBoxMessage, creates
 * the two async listeners, then calls refreshBindStatus and getDevAbility to set each entry's
 * status field. Status values written here are 1, 2, 3 and 4. The listeners also write status and
 * post a RefreshToolBoxMessage. getTools returns the entries in map order, and
 * handleIsRetryGetToolsSupport re-queries entries whose last async answer set status 3.
 */
package com.talletia.homerouter.toolgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.fragment.RouterRemoteDiagnosisSetting;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.eventbus.RefreshToolBoxMessage;
import com.talletia.homerouter.base.utils.SharedPreferencesUtils;
import com.talletia.homerouter.iptv.MainIPTVActivity;
import com.talletia.homerouter.module.accessDevice.fragment.AccessDeviceMainFragment;
import com.talletia.homerouter.module.guestWifi.GuestWifiFragment;
import com.talletia.homerouter.module.netWorkOptimization.NetWorkOptimizationFragment;
import com.talletia.homerouter.module.oneclickupgrade.OneClickUpdateFragment;
import com.talletia.homerouter.module.parentControl.fragment.ParentControlMainFragment;
import com.talletia.homerouter.module.reboot.RebootRouterFragment;
import com.talletia.homerouter.module.routerMessage.RouterInfoFragment;
import com.talletia.homerouter.module.routerMessage.RouterNameFragment;
import com.talletia.homerouter.module.upgrade.RouterUpgradeActivity;
import com.talletia.homerouter.module.wifisimulation.WiFiDeploymentSimulationActivity;
import com.talletia.homerouter.plug.PlugNetGameAcceleActivity;
import com.talletia.homerouter.plug.PlugPlaySpeedActivity;
import com.talletia.homerouter.safe.AdminPasswordFragment;
import com.talletia.homerouter.safe.SafetyProtectionFragment;
import com.talletia.homerouter.topo.TopoMainFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.zte.base.utils.DialogUtil;
import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.OkHttpManager;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.business.RouterSecurityManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.util.RouterToolStatus;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class RouterToolGroupManage {
    public static final String TAG = "ToolGroupManage";
    public final Context context;
    /**
     * Snapshot list that getTools clears and refills on every call, so a caller holding an earlier
     * result sees it change on the next call.
     */
    public final ArrayList<RouterToolGroupItem> tools = new ArrayList<>();
    /**
     * LinkedHashMap, so iteration follows first-insertion order and getTools returns entries in
     * the order the constructor puts them; re-putting an existing key replaces the entry but keeps
     * its position.
     */
    public final LinkedHashMap<String, RouterToolGroupItem> items = new LinkedHashMap<>();
    /**
     * Assigned only by the parent-control click handler, which re-reads the current device into it
     * before use.
     */
    public CPEDevice cpeDevice;

    public RouterManage routerManage;
    public CPEWANManage wanManage;
    public CPEAccessDevice accessDevice;
    public RouterSecurityManage securityManage;
    /**
     * Both listeners stay null until initListeners runs; refreshBindStatus and reTryFunc pass them
     * to the RouterManage queries.
     */
    public RouterManage.GetAdministratorListener administratorListener;
    public RouterManage.GetNetGameAcceleListener netGameAcceleListener;

    /**
     * Ability flags copied from RouterAbility by getDevAbility; they stay 0 until a device with
     * ability data is read, and every check compares against 1.
     */
    public int filterAccessDev = 0;
    public int acceleration = 0;
    public int playSpeed = 0;
    public int reserved = 0;
    public int reset = 0;
    public int oneKeyUpgrade = 0;
    public int remoteDiag = 0;
    public int iptv = 0;
    public int speedTestByXty = 0;
    public int fmcpcUser = 0;

    public RouterToolGroupManage(Context context) {
        this.context = context;

        // Each entry's key is the target class's getName(), and each click handler looks its own
        // entry up again by that key to set bDoNext before navigating, so the flag lands on
        // whichever object is in the map at click time.
        items.put(TopoMainFragment.class.getName(), new RouterToolGroupItem(1,
                TopoMainFragment.class.getName(),
                R.drawable.hrouter_img_home_blue_icon1,
                R.string.hrouter_string_maininterface_topgraph_title,
                1, 0,
                context.getString(R.string.hrouter_string_maininterface_connecteddev_tips1),
                v -> {
                    RouterToolGroupItem item = items.get(TopoMainFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", context.getString(R.string.hrouter_string_maininterface_topgraph_title));
                    BaseActivity.startActivity(context, TopoMainFragment.class.getCanonicalName(), bundle, true);
                    sendEventReporter(R.string.hrouter_string_maininterface_topgraph_title);

                }));

        items.put(AccessDeviceMainFragment.class.getName(), new RouterToolGroupItem(2,
                AccessDeviceMainFragment.class.getName(),
                R.drawable.hrouter_img_home_blue_icon2,
                R.string.hrouter_string_maininterface_connecteddev_title,
                1, 0,
                context.getString(R.string.hrouter_string_maininterface_connecteddev_tips_default),
                v -> {
                    RouterToolGroupItem item = items.get(AccessDeviceMainFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }

                    Bundle bundle = new Bundle();
                    BaseActivity.startActivity(context, AccessDeviceMainFragment.class.getCanonicalName(), bundle, true);
                }));

        items.put(GuestWifiFragment.class.getName(), new RouterToolGroupItem(3,
                GuestWifiFragment.class.getName(),
                R.drawable.hrouter_img_home_blue_icon3,
                R.string.hrouter_string_maininterface_guest_wifi_title,
                1, 0,
                context.getString(R.string.hrouter_string_maininterface_guest_wifi_tips),
                v -> {
                    RouterToolGroupItem item = items.get(GuestWifiFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    BaseActivity.startActivity(context, GuestWifiFragment.class.getCanonicalName(), null, true);
                    sendEventReporter(R.string.hrouter_string_maininterface_guest_wifi_title);
                }));

        // Called at this point so the parent-control key is inserted between entries 3 and 5 and
        // keeps that position when getDevAbility later re-puts it.
        addParentControlItem();
        items.put(SafetyProtectionFragment.class.getName(), new RouterToolGroupItem(5,
                SafetyProtectionFragment.class.getName(),
                R.drawable.hrouter_img_home_blue_icon5,
                R.string.hrouter_string_security_title,
                1, 0,
                context.getString(R.string.hrouter_string_security_tips),
                v -> {
                    RouterToolGroupItem item = items.get(SafetyProtectionFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    BaseActivity.startActivity(context, SafetyProtectionFragment.class.getCanonicalName(), null, true);
                }));

        items.put(NetWorkOptimizationFragment.class.getName(), new RouterToolGroupItem(6,
                NetWorkOptimizationFragment.class.getName(),
                R.drawable.hrouter_img_home_blue_icon6,
                R.string.hrouter_string_maininterface_netoptimization_title,
                1, 0,
                context.getString(R.string.hrouter_string_maininterface_netoptimization_tips),
                v -> {
                    RouterToolGroupItem item = items.get(NetWorkOptimizationFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", context.getString(R.string.hrouter_string_network_optimization));
                    BaseActivity.startActivity(context, NetWorkOptimizationFragment.class.getCanonicalName(), bundle, true);
                }));

        items.put(OneClickUpdateFragment.class.getName(), new RouterToolGroupItem(7,
                OneClickUpdateFragment.class.getName(),
                R.drawable.hrouter_img_home_blue_icon14,
                R.string.hrouter_string_maininterface_onclickupdate_title,
                1, 0,
                context.getString(R.string.hrouter_string_maininterface_onclickupdate_tips),
                v -> {
                    RouterToolGroupItem item = items.get(OneClickUpdateFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", context.getString(R.string.hrouter_string_maininterface_onclickupdate_title));
                    BaseActivity.startActivity(context, OneClickUpdateFragment.class.getCanonicalName(), bundle, true);
                }));

        items.put(MainIPTVActivity.class.getName(), new RouterToolGroupItem(8,
                MainIPTVActivity.class.getName(),
                R.drawable.hrouter_img_home_blue_icon15,
                R.string.hrouter_string_iptv_setting,
                1, 0,
                context.getString(R.string.hrouter_string_iptv_setting_subtips),
                v -> {
                    RouterToolGroupItem item = items.get(MainIPTVActivity.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Intent intent = new Intent(context, MainIPTVActivity.class);
                    context.startActivity(intent);
                }));

        items.put(WiFiDeploymentSimulationActivity.class.getName(), new RouterToolGroupItem(9,
                WiFiDeploymentSimulationActivity.class.getName(),
                R.drawable.hrouter_img_home_blue_icon17,
                R.string.hrouter_string_wifi_simulation,
                1, 0,
                context.getString(R.string.hrouter_string_wifi_coveragearea),
                v -> {
                    RouterToolGroupItem item = items.get(WiFiDeploymentSimulationActivity.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Intent intent = new Intent(context, WiFiDeploymentSimulationActivity.class);
                    context.startActivity(intent);
                }));

        items.put(PlugNetGameAcceleActivity.class.getName(), new RouterToolGroupItem(10,
                PlugNetGameAcceleActivity.class.getName(),
                R.drawable.hrouter_img_home_blue_icon8,
                R.string.hrouter_string_maininterface_neteaseuu_title,
                0, 1,
                context.getString(R.string.main_plugtip_netgameaccele),
                v -> {
                    RouterToolGroupItem item = items.get(PlugNetGameAcceleActivity.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Intent intent = new Intent(context, PlugNetGameAcceleActivity.class);
                    context.startActivity(intent);
                }));

        items.put(PlugPlaySpeedActivity.class.getName(), new RouterToolGroupItem(11,
                PlugPlaySpeedActivity.class.getName(),
                R.drawable.hrouter_img_home_blue_icon9,
                R.string.hrouter_string_maininterface_playspeed_title,
                0, 1,
                context.getString(R.string.main_plugtip_PlaySpeed),
                v -> {
                    RouterToolGroupItem item = items.get(PlugPlaySpeedActivity.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Intent intent = new Intent(context, PlugPlaySpeedActivity.class);
                    context.startActivity(intent);
                }));

        // 路由器设备信息
        items.put(RouterNameFragment.class.getName(), new RouterToolGroupItem(12,
                RouterNameFragment.class.getName(),
                R.drawable.hrouter_img_set_name,
                R.string.hrouter_string_access_device_detail_device_name,
                0, 2,
                context.getString(R.string.null_tilte),
                v -> {
                    RouterToolGroupItem item = items.get(RouterNameFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    BaseActivity.startActivity(context, RouterNameFragment.class.getCanonicalName(), null, true);
                }));

        items.put(RouterInfoFragment.class.getName(), new RouterToolGroupItem(13,
                RouterInfoFragment.class.getName(),
                R.drawable.hrouter_img_set_info,
                R.string.hrouter_string_dev_info,
                1, 2,
                context.getString(R.string.null_tilte),
                v -> {
                    RouterToolGroupItem item = items.get(RouterInfoFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    BaseActivity.startActivity(context, RouterInfoFragment.class.getCanonicalName(), null, true);
                }));
        items.put(RouterUpgradeActivity.class.getName(), new RouterToolGroupItem(14,
                RouterUpgradeActivity.class.getName(),
                R.drawable.hrouter_img_set_update,
                R.string.hrouter_string_maininterface_upgrade_title,
                0, 2,
                context.getString(R.string.hrouter_string_null_tilte),
                v -> {
                    RouterToolGroupItem item = items.get(RouterUpgradeActivity.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    Intent intent = new Intent(context, RouterUpgradeActivity.class);
                    context.startActivity(intent);
                }));
        items.put(AdminPasswordFragment.class.getName(), new RouterToolGroupItem(15,
                AdminPasswordFragment.class.getName(),
                R.drawable.hrouter_img_set_password,
                R.string.hr_add_controller_web_pwd,
                0, 2,
                context.getString(R.string.null_tilte),
                v -> {
                    RouterToolGroupItem item = items.get(AdminPasswordFragment.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    BaseActivity.startActivity(context, AdminPasswordFragment.class.getCanonicalName(), null, true);
                }));
        items.put(RouterRemoteDiagnosisSetting.class.getName(), new RouterToolGroupItem(16,
                RouterRemoteDiagnosisSetting.class.getName(),
                R.drawable.hrouter_icon_setting_remote,
                R.string.hrouter_string_remote_diagnosis,
                1, 2,
                context.getString(R.string.null_tilte),
                v -> {
                    RouterToolGroupItem item = items.get(RouterRemoteDiagnosisSetting.class.getName());
                    if (null != item) {
                        item.bDoNext = true;
                    }
                    BaseActivity.startActivity(context, RouterRemoteDiagnosisSetting.class.getCanonicalName(), null, true);
                }));
        // The Reset and unbind entries have empty click handlers; only their status is set by this
        // class.
        items.put("Reset", new RouterToolGroupItem(17,
                "Reset",
                R.drawable.hrouter_img_set_reset,
                R.string.hrouter_string_reset,
                1, 2,
                context.getString(R.string.null_tilte),
                v -> {
                }));
        items.put("unbind", new RouterToolGroupItem(18,
                "unbind",
                R.drawable.hrouter_img_set_unlink,
                R.string.hrouter_string_unbind,
                0, 2,
                context.getString(R.string.null_tilte),
                v -> {
                }));

        // Shares id 18 with the unbind entry; both are kept because the map is keyed by the
        // string, not the id.
        items.put("testSpeed", new RouterToolGroupItem(18,
                "testSpeed",
                R.drawable.hrouter_img_home_blue_icon4,
                R.string.hnrouter_string_speed_test_title,
                1, 0,
                context.getString(R.string.hnrouter_string_speed_test_desc),
                v -> {
                    // Checked before any network work; startSpeedTestPage later dereferences the
                    // current device without a null check, so this guard and the one in onResponse
                    // must stay.
                    if (CPEManage.getInstance().getCurrentCPEDeivce() == null) {
                        Toast.makeText(context, R.string.can_not_open_speed_test, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The loading dialog is dismissed in both the failure and response callbacks,
                    // so every outcome of the request closes it.
                    LoadingDialog loadingDialog = new LoadingDialog(context);
                    loadingDialog.setLoadingMsg(context.getString(R.string.loading_and_wait));
                    loadingDialog.show();
                    // 从远端获取的方式
                    Request request = new Request.Builder()
                            .get()
                            .url("https://dlcv2.cnspeedtest.cn:8443/notice/speed_notice.php")
                            .build();
                    // Derives a client from the shared OkHttp manager's client through newBuilder,
                    // so it starts from that client's configuration.
                    OkHttpClient client = OkHttpManager.getInstance().okHttpClient().newBuilder().build();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            loadingDialog.dismiss();
                            ToastUtil.makeText(R.string.nas_getlist_error);
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            loadingDialog.dismiss();
                            if (response.isSuccessful()) {
                                JSONObject jsonObject = null;
                                try {
                                    // Reading the body consumes and closes it; a parse failure
                                    // leaves jsonObject null and is reported by the check below.
                                    jsonObject = new JSONObject(response.body().string());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject == null) {
                                    ToastUtil.makeText(R.string.nas_getlist_error);
                                    return;
                                }
                                // optInt returns 0 when "reason" is absent, so a reply without it
                                // proceeds to the speed test; for example
                                // {"reason":1,"info":"..."} shows the info text in a dialog
                                // instead of opening the page.
                                if (jsonObject.optInt("reason") != 1) {
                                    // Re-reads the current device because it may have changed
                                    // while the request was in flight.
                                    CPEDevice currentDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                                    if (currentDevice == null) {
                                        ToastUtil.makeText(R.string.can_not_open_speed_test);
                                        return;
                                    }
                                    // The prompt appears only when the device ability allows it
                                    // and no "isFirstClick" value is stored under "testSpeed:"
                                    // plus the device oid. The flag is written before the dialog
                                    // is shown, so it is offered once per device even if the user
                                    // cancels.
                                    if (speedTestByXty == 1 && TextUtils.isEmpty(SharedPreferencesUtils.get(context, "testSpeed:" + currentDevice.getOid(), "isFirstClick"))) {
                                        SharedPreferencesUtils.set(context, "testSpeed:" + currentDevice.getOid(), "isFirstClick", "true");
                                        DialogUtil.showDialog(
                                                context,
                                                context.getString(R.string.hrouter_string_tips),
                                                context.getString(R.string.hnrouter_string_speed_dia_desc),
                                                new DialogUtil.Button(context.getString(R.string.hr_add_controller_request_location_ok), () -> {
                                                    // OK sends FM2C_ENABLE_AUTO_SPEEDTEST with the
                                                    // payload {"Segments":[{"Enable":"true"}]}; any
                                                    // exception is swallowed so the speed test page
                                                    // still opens.
                                                    try {
                                                        JSONObject data = new JSONObject();
                                                        JSONArray dataArray = new JSONArray();
                                                        JSONObject dataObject = new JSONObject();
                                                        dataObject.put("Enable", "true");
                                                        dataArray.put(dataObject);
                                                        data.put("Segments", dataArray);
                                                        CPEManage.getInstance().getCurrentCPEDeivce().callMethod("FM2C_ENABLE_AUTO_SPEEDTEST", data, null);
                                                    } catch (Exception ignored) {
                                                    }
                                                    startSpeedTestPage();
                                                }),
                                                new DialogUtil.Button(context.getString(R.string.hrouter_string_cancel), () -> {
                                                    startSpeedTestPage();
                                                })
                                        );
                                    } else {
                                        startSpeedTestPage();
                                    }
                                } else {
                                    DialogUtil.showDialog(context,
                                            context.getString(R.string.hrouter_string_tips),
                                            jsonObject.optString("info")
                                    );
                                }
                            } else {
                                // Only the unsuccessful branch closes the response explicitly; the
                                // successful branch closes it by reading the body.
                                response.close();
                                ToastUtil.makeText(R.string.nas_getlist_error);
                            }
                        }
                    });
                }));
        // Posted before the abilities are read, so subscribers receive this event while entries
        // still hold their construction-time status; getDevAbility below is called with false and
        // posts nothing.
        EventBus.getDefault().post(new RefreshToolBoxMessage());
        // init listeners
        initListeners();
        refreshBindStatus();
        getDevAbility(false);
    }

    /**
     * Obtains the RouterManage for the current device, starts the async administrator and
     * game-acceleration queries, then sets status 1 on the upgrade, reboot, name and unbind
     * entries when the device is bound. It only raises status to 1 and never lowers it. Any
     * exception, including one from a null device when an item is found, is caught and printed,
     * and later updates are skipped.
     */
    public final void refreshBindStatus() {
        try {
            CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
            routerManage = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
            if (routerManage != null) {
                routerManage.getAdministrator(administratorListener);
                routerManage.getNetGameAccele(netGameAcceleListener);
            }

            RouterToolGroupItem item = items.get(RouterUpgradeActivity.class.getName());
            if (item != null && dev.isBind()) {
                item.status = 1;
            }

            // Looked up by canonical name while entries are stored under getName(); for a
            // top-level class the two strings are equal. Unless such an entry is put into the
            // public map from outside, no entry exists under this key and this block changes
            // nothing.
            item = items.get(RebootRouterFragment.class.getCanonicalName());
            if (item != null && dev.isBind()) {
                item.status = 1;
            }

            item = items.get(RouterNameFragment.class.getCanonicalName());
            if (item != null && dev.isBind()) {
                item.status = 1;
            }

            item = items.get("unbind");
            if (item != null && dev.isBind()) {
                item.status = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current device's abilities into the flag fields, then sets each gated entry to
     * status 1 when its flag is 1 and to status 2 otherwise. With no device or no RouterAbility
     * the previous flag values are kept, so on a first call every gated entry gets status 2. Pass
     * true to post a RefreshToolBoxMessage afterwards.
     */
    public void getDevAbility(boolean withEventBus) {
        // This local shadows the cpeDevice field, which is left untouched here.
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (cpeDevice != null) {
            RouterAbility routerAbility = cpeDevice.getRouterAbility();
            if (routerAbility != null) {
                filterAccessDev = routerAbility.getFilterAccessDev();
                Log.e(TAG, "getDevAbility iAcceleration:" + routerAbility.getAcceleration() + ",iPlaySpeed:" + routerAbility.getOwdptsSpeed());
                acceleration = routerAbility.getAcceleration();
                playSpeed = routerAbility.getOwdptsSpeed();
                reset = routerAbility.getReset();
                oneKeyUpgrade = routerAbility.getOneKeyUpgrade();
                remoteDiag = routerAbility.getRemotediag4Router();
                iptv = routerAbility.getIPTV();
                speedTestByXty = routerAbility.getSpeedTestByXty();
                fmcpcUser = routerAbility.getFMCPCUser();
            }
        }
        RouterToolGroupItem item = null;
        // One-click upgrade needs both the ability flag and a bound device; for example
        // oneKeyUpgrade == 1 on an unbound device still gives status 2.
        if (1 == oneKeyUpgrade && cpeDevice != null && cpeDevice.isBind()) {
            item = items.get(OneClickUpdateFragment.class.getName());
            if (item != null) item.status = 1;
        } else {
            item = items.get(OneClickUpdateFragment.class.getName());
            if (item != null) item.status = 2;
        }

        if (1 == acceleration) {
            item = items.get(PlugNetGameAcceleActivity.class.getName());
            if (item != null)
                item.status = 1;
        } else {
            item = items.get(PlugNetGameAcceleActivity.class.getName());
            if (item != null) item.status = 2;
        }
        if (1 == playSpeed) {
            item = items.get(PlugPlaySpeedActivity.class.getName());
            if (item != null)
                item.status = 1;
        } else {
            item = items.get(PlugPlaySpeedActivity.class.getName());
            if (item != null) item.status = 2;
        }
        if (1 == remoteDiag) {
            item = items.get(RouterRemoteDiagnosisSetting.class.getName());
            if (item != null)
                item.status = 1;
        } else {
            item = items.get(RouterRemoteDiagnosisSetting.class.getName());
            if (item != null)
                item.status = 2;
        }
        if (1 == iptv) {
            item = items.get(MainIPTVActivity.class.getName());
            if (item != null) item.status = 1;
        } else {
            item = items.get(MainIPTVActivity.class.getName());
            if (item != null) item.status = 2;
        }
        // The Wi-Fi simulation entry is gated by whether the SDK server info has a non-empty H5
        // local URL, not by a router ability.
        String h5Local = ZTEHomecareSDK.getServerInfo().getH5LocalUrl();
        if (null != h5Local && h5Local.length() > 0) {
            item = items.get(WiFiDeploymentSimulationActivity.class.getName());
            if (item != null) item.status = 1;
        } else {
            item = items.get(WiFiDeploymentSimulationActivity.class.getName());
            if (item != null) item.status = 2;
        }
        item = items.get("Reset");
        if (item != null) {
            if (1 == reset)
                item.status = 1;
            else
                item.status = 2;
        }
        // Re-putting the entry rebuilds it so its title and tip switch to the youth-mode strings;
        // the new object replaces the old one, so any bDoNext or status held on the previous
        // object is gone, while its position in the map is kept.
        if (fmcpcUser == 1) {
            addParentControlItem();
        }

        if (withEventBus) {
            EventBus.getDefault().post(new RefreshToolBoxMessage());
        }
    }

    /**
     * Copies the map values into the shared tools list in insertion order and returns that same
     * list instance.
     */
    public ArrayList<RouterToolGroupItem> getTools() {
        tools.clear();
        Iterator<Map.Entry<String, RouterToolGroupItem>> it = items.entrySet().iterator();
        while (it.hasNext()) {
            tools.add(it.next().getValue());
        }
        return tools;
    }

    public static void sendEventReporter(@StringRes int resId) {
    }

    /**
     * Retries only entries whose status is 3, the value the listeners set on a query error. The
     * loop reads the map without changing its structure; reTryFunc only starts async queries.
     */
    public void handleIsRetryGetToolsSupport() {
        Iterator<Map.Entry<String, RouterToolGroupItem>> it = items.entrySet().iterator();
        Map.Entry<String, RouterToolGroupItem> entry;
        while (it.hasNext()) {
            entry = it.next();
            if (entry.getValue().status == 3) {
                reTryFunc(entry.getKey());
            }
        }
    }

    /**
     * Creates the two callbacks used by refreshBindStatus and reTryFunc. For game acceleration,
     * SUPPORT sets 1, NOSUPPORT sets 4 and ERROR sets 3; for the administrator entry, NOSUPPORT
     * sets 2 instead. Any other result is ignored, and an event is posted only when the entry
     * exists.
     */
    public void initListeners() {
        netGameAcceleListener = new RouterManage.GetNetGameAcceleListener() {
            @Override
            public void onGetNetGameAccele(RouterManage router, int result) {
                RouterToolGroupItem item = items.get(PlugNetGameAcceleActivity.class.getName());
                if (result == RouterToolStatus.SUPPORT) {
                    if (item != null) {
                        item.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (result == RouterToolStatus.NOSUPPORT) {
                    if (item != null) {
                        item.status = 4;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (result == RouterToolStatus.ERROR) {
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };
        administratorListener = new RouterManage.GetAdministratorListener() {
            @Override
            public void onGetAdministrator(RouterManage router, int result) {
                if (result == RouterToolStatus.SUPPORT) {
                    RouterToolGroupItem item = items.get(AdminPasswordFragment.class.getName());
                    if (item != null) {
                        item.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (result == RouterToolStatus.NOSUPPORT) {
                    RouterToolGroupItem item = items.get(AdminPasswordFragment.class.getName());
                    if (item != null) {
                        item.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (result == RouterToolStatus.ERROR) {
                    RouterToolGroupItem item = items.get(AdminPasswordFragment.class.getName());
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };
    }

    /**
     * Puts a new parent-control entry with id 4, choosing youth-mode strings when the current
     * device reports FMCPCUser == 1 and parent-control strings otherwise, including when there is
     * no device or ability data.
     */
    public final void addParentControlItem() {
        CPEDevice dev = CPEManage.getInstance().getCurrentCPEDeivce();
        items.put(ParentControlMainFragment.class.getName(), new RouterToolGroupItem(4,
                ParentControlMainFragment.class.getName(),
                R.drawable.hrouter_img_home_blue_icon10,
                dev != null && dev.getRouterAbility() != null && dev.getRouterAbility().getFMCPCUser() == 1 ? R.string.hrouter_string_maininterface_youthmode_title : R.string.hrouter_string_maininterface_parentmgr_title,
                1, 0,
                dev != null && dev.getRouterAbility() != null && dev.getRouterAbility().getFMCPCUser() == 1 ? context.getString(R.string.hrouter_string_maininterface_youthmode_timetips) : context.getString(R.string.hrouter_string_maininterface_parentcontrol_timetips),
                v -> {
                    // The device is read at click time rather than when the entry is built, so the
                    // branch follows the device current when the user taps.
                    cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (cpeDevice == null) {
                        Toast.makeText(context, R.string.can_not_open_parent_control, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Youth-mode devices open the "list" page through Utils.startRNPage; when no
                    // compound device info is found for the oid, the oid is passed as "deviceId"
                    // so the page can still identify the device.
                    if (cpeDevice.getRouterAbility() != null && cpeDevice.getRouterAbility().getFMCPCUser() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("page", "list");
                        CompoundDeviceInfo currentDev = OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true,cpeDevice.getOid());
                        if (currentDev == null) {
                            bundle.putString("deviceId", cpeDevice.getOid());
                        }
                        Utils.startRNPage(currentDev, bundle);
                    } else {
                        RouterToolGroupItem item = items.get(ParentControlMainFragment.class.getName());
                        if (null != item) {
                            item.bDoNext = true;
                        }
                        // Unlike the other fragment entries, this call passes false as the last
                        // argument.
                        BaseActivity.startActivity(context, ParentControlMainFragment.class.getCanonicalName(), null, false);
                    }
                }));
    }

    /**
     * Re-issues the async query only for the administrator and game-acceleration keys; any other
     * key is just logged. It does nothing until refreshBindStatus has set routerManage.
     */
    public void reTryFunc(String key) {
        Log.d("laty", "retry get: " + key);
        if (routerManage == null) {
            return;
        }
        if (key.equals(AdminPasswordFragment.class.getName())) {
            routerManage.getAdministrator(administratorListener);
        } else if (key.equals(PlugNetGameAcceleActivity.class.getName())) {
            routerManage.getNetGameAccele(netGameAcceleListener);
        }
    }

    /**
     * Opens the speed test page through Utils.startRNPage, passing the speedTestByXty flag as
     * "isSupportSpeedtest". Precondition: a current device must exist, because its oid is read
     * without a null check; the click handler checks this before any path reaches here.
     */
    public final void startSpeedTestPage() {
        Bundle bundle = new Bundle();
        bundle.putString("page", "speedTest");
        bundle.putString("pageName", context.getString(R.string.hnrouter_string_speed_test_title));
        CompoundDeviceInfo currentDev = OuterInterfaceEntry.getInstance().getDeviceInfoByOid(true,CPEManage.getInstance().getCurrentCPEDeivce().getOid());
        // The oid goes into the bundle only when no compound device info was found, the same
        // fallback the parent-control handler uses.
        if (currentDev == null) {
            bundle.putString("deviceId", CPEManage.getInstance().getCurrentCPEDeivce().getOid());
        }


        bundle.putInt("isSupportSpeedtest", speedTestByXty);
        Utils.startRNPage(currentDev, bundle);

    }

}
