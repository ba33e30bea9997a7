/*
 * Builds the router toolbox entries and tracks which ones the current router supports. The
 * constructor fills an insertion-ordered map with items whose click handlers flag the item and
 * open a screen. It then creates the reply callbacks, sends the support queries through managers
 * obtained from CPEBusinessAdapterAdapter, and finally applies the device's RouterAbility flags.
 * Status is kept on each ToolGroupItem inside the shared map. queryToolsSupport and
 * applyRouterAbility write it directly, while the callbacks write it when a reply comes in and
 * then post a refresh event. getTools copies the map into a list for display, and
 * handleIsRetryGetToolsSupport resends queries whose last reply failed, using the manager fields
 * saved by queryToolsSupport.
 */
package com.talletia.homegatewayrouter.utils_new;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.StringRes;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.BlackActivity;
import com.talletia.homegatewayrouter.activity.FamilyConcernActivity;
import com.talletia.homegatewayrouter.activity.GuestWifiiActivity;
import com.talletia.homegatewayrouter.activity.ParentControl.NewParentControlActivity;
import com.talletia.homegatewayrouter.activity.RouterAdministratorActivity;
import com.talletia.homegatewayrouter.activity.RouterCommonActivity;
import com.talletia.homegatewayrouter.activity.RouterExtendLampActivity;
import com.talletia.homegatewayrouter.activity.RouterFWUpgradeActivity;
import com.talletia.homegatewayrouter.activity.RouterNetGameAcceleActivity;
import com.talletia.homegatewayrouter.activity.RouterOptimizteActivity;
import com.talletia.homegatewayrouter.activity.RouterPlaySpeedActivity;
import com.talletia.homegatewayrouter.activity.RouterSecurityActivity;
import com.talletia.homegatewayrouter.activity.RouterSettingsActivity;
import com.talletia.homegatewayrouter.activity.RouterTestActivity;
import com.talletia.homegatewayrouter.activity.RouterTimerRebootActivity;
import com.talletia.homegatewayrouter.activity.SetWANActivity;
import com.talletia.homegatewayrouter.activity.StealNetActivity;
import com.talletia.homegatewayrouter.activity.WlanSettingMoreActivity;
import com.talletia.homegatewayrouter.activity.WlanSleepModeActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshToolBoxMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.business.RouterSecurityManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.util.RouterToolStatus;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the toolbox entries, keyed by activity class name (with a suffix where several entries open
 * the same activity), along with each entry's support status.
 * The listeners below use 1 for supported, 2 for not supported and 3 for a failed query, and
 * handleIsRetryGetToolsSupport uses 0 for a retry in progress. After changing a status, a listener
 * posts RefreshToolBoxMessage on the default EventBus so subscribers can redraw.
 */
public class ToolGroupManage {

    /**
     * Ability flags that applyRouterAbility turns into entry statuses: 1 means supported and any
     * other value means not supported. They start at 1, so if no RouterAbility is available, the
     * mapped entries come out as supported.
     */
    public int smartRebootStatus = 1;
    public int aclStatus = 1;
    public int guestWifiStatus = 1;
    /**
     * Within this class these two are only ever assigned 1, both here and in applyRouterAbility,
     * so their entries always come out as status 1.
     */
    public int netGameAcceleStatus = 1;
    public int playSpeedStatus = 1;
    /**
     * Reply callbacks stay null until initListeners runs. queryToolsSupport and reTryFunc hand
     * these fields to the managers, so initListeners has to run before any query is sent, which is
     * the order the constructor uses.
     */
    public RouterManage.GetAdministratorListener administratorListener;
    public RouterManage.GetTimeRebootListener timeRebootListener;
    public RouterManage.GetLampStateListener lampStateListener;
    public CPEAccessDevice.GetFamilyConcernSettingListener familyConcernListener;
    public CPEWANManage.GetWanSpeedListener wanSpeedListener;
    public CPEAccessDevice.ListUsbDevicesListener usbDevicesListener;
    /**
     * Output list for getTools. It is empty until the first call and is the same instance on every
     * call.
     */
    public final ArrayList<ToolGroupItem> tools = new ArrayList<>();
    /**
     * Every toolbox entry, keyed as described on the class. Being a LinkedHashMap, it keeps the
     * constructor's put order, and that is the order getTools produces. Putting an existing key
     * again would replace that item but keep its original position.
     */
    public final LinkedHashMap<String, ToolGroupItem> toolMap = new LinkedHashMap<String, ToolGroupItem>();
    public RouterSecurityManage.GetRouterSecurityMainInfoListener securityMainInfoListener;
    /**
     * Managers saved by queryToolsSupport so reTryFunc can resend a single query later. Each stays
     * null until the first query, or when CPEBusinessAdapterAdapter returns null, and reTryFunc
     * then skips any query that needs it.
     */
    public RouterManage routerManage;
    public CPEAccessDevice accessDevice;
    public CPEWANManage wanManage;
    public RouterSecurityManage securityManage;

    /**
     * Every click handler captures this Context and starts its screen with it. Android only allows
     * startActivity from a non-Activity Context when FLAG_ACTIVITY_NEW_TASK is set, and none of
     * these intents set it, so the Context passed here needs to be an Activity. The map is filled
     * before the three calls at the end because all three look entries up in it.
     */
    public ToolGroupManage(final Context activity) {
        // These three entries all open WlanSettingMoreActivity, so each is stored under its own
        // key; only the second one uses the plain class name.
        toolMap.put(WlanSettingMoreActivity.class.getName() + ".remote", new ToolGroupItem(1, WlanSettingMoreActivity.class.getName(),
                R.drawable.router_home_icon1, R.string.function_remote_management_title_name,
                0, 0, R.string.main_systemtip_curdev_zero, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup happens at click time and returns the item stored under this
                // entry's key.
                ToolGroupItem wlanSetting = toolMap.get(WlanSettingMoreActivity.class.getName() + ".remote");
                // Guards against the key having been removed from the map after construction; the
                // screen still opens either way.
                if (null != wlanSetting) {
                    // The flag is set before startActivity is called, so it is already true when
                    // the new screen starts.
                    wlanSetting.bDoNext = true;
                }
                // The intent names only the target class and carries no extras.
                Intent toWlanSetting = new Intent(activity, WlanSettingMoreActivity.class);
                activity.startActivity(toWlanSetting);
            }
        }));
        // This entry keeps the plain WlanSettingMoreActivity key.
        toolMap.put(WlanSettingMoreActivity.class.getName(), new ToolGroupItem(2, WlanSettingMoreActivity.class.getName(),
                R.drawable.router_home_icon2, R.string.title_activity_wlan_setting_more,
                0, 0, R.string.main_systemtip_wifi_wall_mode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up under the plain class name, the same key this entry was stored with,
                // so the .remote and .topgraph items are never touched here.
                ToolGroupItem wlanSetting = toolMap.get(WlanSettingMoreActivity.class.getName());
                if (null != wlanSetting) {
                    wlanSetting.bDoNext = true;
                }
                Intent toWlanSetting = new Intent(activity, WlanSettingMoreActivity.class);
                activity.startActivity(toWlanSetting);
            }
        }));
        // Own key, so this entry is kept alongside the two above.
        toolMap.put(WlanSettingMoreActivity.class.getName() + ".topgraph", new ToolGroupItem(3, WlanSettingMoreActivity.class.getName(),
                R.drawable.router_home_icon3, R.string.main_systemname_topgraph,
                0, 0, R.string.main_systemname_topgraph, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The suffixed key matches the one used in the put above; a plain-name lookup here
                // would flag the second entry instead.
                ToolGroupItem wlanSetting = toolMap.get(WlanSettingMoreActivity.class.getName() + ".topgraph");
                if (null != wlanSetting) {
                    wlanSetting.bDoNext = true;
                }
                Intent toWlanSetting = new Intent(activity, WlanSettingMoreActivity.class);
                activity.startActivity(toWlanSetting);
            }
        }));
        // From here on, apart from the two suffixed settings entries, each entry is keyed by its
        // activity's class name alone. No query, ability or callback in this class writes this
        // entry's status, so it keeps whatever value ToolGroupItem starts with.
        toolMap.put(StealNetActivity.class.getName(), new ToolGroupItem(4, StealNetActivity.class.getName(),
                R.drawable.router_home_icon4, R.string.anti_rub_network,
                0, 0, R.string.main_systemtip_inter_zero, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolGroupItem stealNet = toolMap.get(StealNetActivity.class.getName());
                if (null != stealNet) {
                    stealNet.bDoNext = true;
                }
                Intent toStealNet = new Intent(activity, StealNetActivity.class);
                activity.startActivity(toStealNet);
            }
        }));
        // queryToolsSupport marks this entry as supported (status 1) without asking the router.
        toolMap.put(NewParentControlActivity.class.getName(), new ToolGroupItem(5, NewParentControlActivity.class.getName(),
                R.drawable.router_home_icon5, R.string.sudoku_parent_mgr, 0, 0,
                R.string.main_systemtip_not_added, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolGroupItem parentControl = toolMap.get(NewParentControlActivity.class.getName());
                if (null != parentControl) {
                    parentControl.bDoNext = true;
                }
                Intent toParentControl = new Intent(activity, NewParentControlActivity.class);
                activity.startActivity(toParentControl);
            }
        }));
        // The status of this entry comes from familyConcernListener when getFamilyConcernSetting
        // replies. When that reply is ERROR (status 3), a later handleIsRetryGetToolsSupport sends
        // the query again.
        toolMap.put(FamilyConcernActivity.class.getName(), new ToolGroupItem(6, FamilyConcernActivity.class.getName(),
                R.drawable.router_home_icon6, R.string.family_concern_title, 0, 0,
                R.string.main_systemtip_familyconcern_zero, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolGroupItem famlilyControl = toolMap.get(FamilyConcernActivity.class.getName());
                if (null != famlilyControl) {
                    famlilyControl.bDoNext = true;
                }
                Intent toFamilyControl = new Intent(activity, FamilyConcernActivity.class);
                activity.startActivity(toFamilyControl);
            }
        }));
        // The sixth argument splits the entries into runs: 0 for the first six puts, 1 for this
        // entry and the next, and 2 for every entry from RouterCommonActivity onward. This entry's
        // status is set to 1 by queryToolsSupport and again by applyRouterAbility from
        // netGameAcceleStatus.
        toolMap.put(RouterNetGameAcceleActivity.class.getName(), new ToolGroupItem(7, RouterNetGameAcceleActivity.class.getName(),
                R.drawable.router_home_icon7, R.string.router_yy_title, 0, 1,
                R.string.main_plugtip_netgameaccele, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolGroupItem accele = toolMap.get(RouterNetGameAcceleActivity.class.getName());
                if (null != accele) {
                    accele.bDoNext = true;
                }
                Intent toAccele = new Intent(activity, RouterNetGameAcceleActivity.class);
                activity.startActivity(toAccele);
            }
        }));
        // The status follows playSpeedStatus in applyRouterAbility; queryToolsSupport does not
        // write it.
        toolMap.put(RouterPlaySpeedActivity.class.getName(), new ToolGroupItem(8, RouterPlaySpeedActivity.class.getName(),
                R.drawable.router_home_icon8, R.string.router_wc_title, 0, 1,
                R.string.main_plugtip_PlaySpeed, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolGroupItem accele = toolMap.get(RouterPlaySpeedActivity.class.getName());
                if (null != accele) {
                    accele.bDoNext = true;
                }
                Intent toPlaySpeed = new Intent(activity, RouterPlaySpeedActivity.class);
                activity.startActivity(toPlaySpeed);
            }
        }));

        // This entry and the following ones pass R.string.null_tilte as the last string argument.
        // This class never writes a status for this entry or for the SetWANActivity entry below.
        toolMap.put(RouterCommonActivity.class.getName(), new ToolGroupItem(9, RouterCommonActivity.class.getName(),
                R.drawable.site_icon1, R.string.setting_router_information, 0, 2,
                R.string.null_tilte, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolGroupItem information = toolMap.get(RouterCommonActivity.class.getName());
                if (null != information) {
                    information.bDoNext = true;
                }
                Intent toInf = new Intent(activity, RouterCommonActivity.class);
                activity.startActivity(toInf);
            }
        }));

        toolMap.put(SetWANActivity.class.getName(), new ToolGroupItem(10, SetWANActivity.class.getName(),
                R.drawable.site_icon2, R.string.router_set_network, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem net = toolMap.get(SetWANActivity.class.getName());
                        if (null != net) {
                            net.bDoNext = true;
                        }
                        Intent toNet = new Intent(activity, SetWANActivity.class);
                        activity.startActivity(toNet);
                    }
                }));

        // The status of this entry comes from securityMainInfoListener. A failed reply (3) makes
        // it a candidate for handleIsRetryGetToolsSupport, which resends
        // getRouterSecurityMainInfo.
        toolMap.put(RouterSecurityActivity.class.getName(), new ToolGroupItem(11, RouterSecurityActivity.class.getName(),
                R.drawable.site_icon3, R.string.setting_safety_detection, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem security = toolMap.get(RouterSecurityActivity.class.getName());
                        if (null != security) {
                            security.bDoNext = true;
                        }
                        Intent toSecurity = new Intent(activity, RouterSecurityActivity.class);
                        activity.startActivity(toSecurity);
                    }
                }));
        // The status of this entry comes from lampStateListener, which works from the lamp query's
        // error code rather than a RouterToolStatus value.
        toolMap.put(RouterExtendLampActivity.class.getName(), new ToolGroupItem(12, RouterExtendLampActivity.class.getName(),
                R.drawable.site_icon4, R.string.router_extend_lamp, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem lamp = toolMap.get(RouterExtendLampActivity.class.getName());
                        if (null != lamp) {
                            lamp.bDoNext = true;
                        }
                        Intent toLamp = new Intent(activity, RouterExtendLampActivity.class);
                        activity.startActivity(toLamp);
                    }
                }));

        // queryToolsSupport first sets this entry to 1. applyRouterAbility, which runs after it,
        // then overwrites it with 1 or 2 depending on smartRebootStatus.
        toolMap.put(WlanSleepModeActivity.class.getName(), new ToolGroupItem(13, WlanSleepModeActivity.class.getName(),
                R.drawable.site_icon5, R.string.router_extend_wifi_switch, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem wifi = toolMap.get(WlanSleepModeActivity.class.getName());
                        if (null != wifi) {
                            wifi.bDoNext = true;
                        }
                        Intent toWifi = new Intent(activity, WlanSleepModeActivity.class);
                        activity.startActivity(toWifi);
                    }
                }));
        // timeRebootListener and the matching reTryFunc branch both target this entry. The click
        // handler opens the screen whatever the entry's status is.
        toolMap.put(RouterTimerRebootActivity.class.getName(), new ToolGroupItem(14, RouterTimerRebootActivity.class.getName(),
                R.drawable.site_icon6, R.string.router_extend_reboot, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem timer = toolMap.get(RouterTimerRebootActivity.class.getName());
                        if (null != timer) {
                            timer.bDoNext = true;
                        }
                        Intent toTimer = new Intent(activity, RouterTimerRebootActivity.class);
                        activity.startActivity(toTimer);
                    }
                }));
        // The status of this entry comes from aclStatus in applyRouterAbility. For example,
        // getAcl() returning 0 gives status 2.
        toolMap.put(BlackActivity.class.getName(), new ToolGroupItem(15, BlackActivity.class.getName(),
                R.drawable.site_icon7, R.string.function_remote_management_black, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem black = toolMap.get(BlackActivity.class.getName());
                        if (null != black) {
                            black.bDoNext = true;
                        }
                        Intent toBlack = new Intent(activity, BlackActivity.class);
                        activity.startActivity(toBlack);
                    }
                }));
        // queryToolsSupport marks this entry as supported without asking the router.
        toolMap.put(RouterFWUpgradeActivity.class.getName(), new ToolGroupItem(16, RouterFWUpgradeActivity.class.getName(),
                R.drawable.site_icon8, R.string.router_set_router_upgrade, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem upgrade = toolMap.get(RouterFWUpgradeActivity.class.getName());
                        if (null != upgrade) {
                            upgrade.bDoNext = true;
                        }
                        Intent toUpgrade = new Intent(activity, RouterFWUpgradeActivity.class);
                        activity.startActivity(toUpgrade);
                    }
                }));
        // These three entries all open RouterSettingsActivity; the reset and unbind entries below
        // use their own keys so all three are kept.
        toolMap.put(RouterSettingsActivity.class.getName(), new ToolGroupItem(16, RouterSettingsActivity.class.getName(),
                R.drawable.site_icon9, R.string.router_set_isRestart_ensure, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem reboot = toolMap.get(RouterSettingsActivity.class.getName());
                        if (null != reboot) {
                            reboot.bDoNext = true;
                        }
                        Intent toReboot = new Intent(activity, RouterSettingsActivity.class);
                        activity.startActivity(toReboot);
                    }
                }));
        // Stored under a suffixed key so it does not replace the plain RouterSettingsActivity
        // entry put just above. All three settings entries send the same extra-less intent, so the
        // only thing that tells them apart is which item gets bDoNext set.
        toolMap.put(RouterSettingsActivity.class.getName() + ".reset", new ToolGroupItem(17, RouterSettingsActivity.class.getName(),
                R.drawable.site_icon10, R.string.reset_to_factory, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem reset = toolMap.get(RouterSettingsActivity.class.getName() + ".reset");
                        if (null != reset) {
                            reset.bDoNext = true;
                        }
                        Intent toReset = new Intent(activity, RouterSettingsActivity.class);
                        activity.startActivity(toReset);
                    }
                }));
        // Same pattern as the reset entry: a distinct key so it sits alongside the other two
        // settings items in the map and in getTools output.
        toolMap.put(RouterSettingsActivity.class.getName() + ".unbind", new ToolGroupItem(17, RouterSettingsActivity.class.getName(),
                R.drawable.site_icon11, R.string.router_set_isUnbind_ensure, 0, 2, R.string.null_tilte,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolGroupItem unbind = toolMap.get(RouterSettingsActivity.class.getName() + ".unbind");
                        if (null != unbind) {
                            unbind.bDoNext = true;
                        }
                        Intent toUnbind = new Intent(activity, RouterSettingsActivity.class);
                        activity.startActivity(toUnbind);
                    }
                }));




        // Must come before getToolsSupport, which hands these callback fields to the managers;
        // otherwise the managers would receive null listeners.
        initListeners();
        // Sends the router queries and sets the fixed entries to status 1 before any reply is
        // handled here.
        getToolsSupport();
        // Runs last so the ability-based statuses for the sleep-mode, blacklist and
        // game-acceleration entries replace the 1 that queryToolsSupport has just written.
        applyRouterAbility();
    }

    /**
     * Maps each ability flag to one entry: a flag of 1 gives status 1, and any other value gives
     * status 2. With no current device or no RouterAbility, the fields keep what they held before,
     * which is 1 on a new object. Example: getAcl() returns 0, aclStatus becomes 0, the else
     * branch runs, and the BlackActivity entry gets status 2. Unlike the callbacks, it posts no
     * RefreshToolBoxMessage, so subscribers only see these changes after some other refresh.
     */
    public final void applyRouterAbility() {
        //get cuttent device.
        CPEDevice _device = CPEManage.getInstance().getCurrentCPEDeivce();
        RouterAbility ra = null;
        if (_device != null) {
            ra = _device.getRouterAbility();
            if (ra != null) {
                // Values are taken from RouterAbility with no range check; only the comparison
                // with 1 below decides the result.
                smartRebootStatus = ra.getSmartReboot();
                aclStatus = ra.getAcl();
                guestWifiStatus = ra.getGuestWiFi();
                netGameAcceleStatus = 1;
                playSpeedStatus = 1;

            }
        }
        // Both branches repeat the lookup. When no item is stored under the key, neither branch
        // changes anything.
        if (smartRebootStatus == 1) {
            ToolGroupItem item = toolMap.get(WlanSleepModeActivity.class.getName());
            if (item != null) {
                item.status = 1;
            }
        } else {
            ToolGroupItem item = toolMap.get(WlanSleepModeActivity.class.getName());
            if (item != null) {
                item.status = 2;
            }
        }
        if (aclStatus == 1) {
            ToolGroupItem item = toolMap.get(BlackActivity.class.getName());
            if (item != null) {
                item.status = 1;
            }
        } else {
            ToolGroupItem item = toolMap.get(BlackActivity.class.getName());
            if (item != null) {
                item.status = 2;
            }
        }
        if (guestWifiStatus == 1) {
            ToolGroupItem item = toolMap.get(GuestWifiiActivity.class.getName());
            if (item != null) {
                item.status = 1;
            }
        } else {
            ToolGroupItem item = toolMap.get(GuestWifiiActivity.class.getName());
            if (item != null) {
                item.status = 2;
            }
        }
        if (netGameAcceleStatus == 1) {
            ToolGroupItem item = toolMap.get(RouterNetGameAcceleActivity.class.getName());
            if (item != null) {
                item.status = 1;
            }
        } else {
            ToolGroupItem item = toolMap.get(RouterNetGameAcceleActivity.class.getName());
            if (item != null) {
                item.status = 2;
            }
        }
        if (playSpeedStatus == 1) {
            ToolGroupItem item = toolMap.get(RouterPlaySpeedActivity.class.getName());
            if (item != null) {
                item.status = 1;
            }
        } else {
            ToolGroupItem item = toolMap.get(RouterPlaySpeedActivity.class.getName());
            if (item != null) {
                item.status = 2;
            }
        }
    }

    /**
     * For each manager that resolves, sends its support query with the listener created by
     * initListeners. It then sets status 1 on a fixed set of entries without asking the router.
     * The entries written here and the entries the callbacks update do not overlap, so a reply,
     * whenever it arrives, never has its status overwritten by this method. Calling it again also
     * resets those fixed entries to 1, including any 2 that applyRouterAbility set earlier.
     */
    public final void queryToolsSupport() {
        CPEDevice currentDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // With no current device the oid stays null; the managers below then send nothing.
        String curDevOid = null == currentDevice ? null : currentDevice.getOid();

        // routerManage is resolved for the current device, while the other three managers are
        // fetched without a device argument. Each field is overwritten on every call, even with
        // null, and reTryFunc relies on these fields.
        routerManage = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        if (routerManage != null) {
            routerManage.getAdministrator(administratorListener);
            routerManage.getTimeReboot(timeRebootListener);
            routerManage.getLampState(lampStateListener);
        }

        accessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        if (accessDevice != null) {
            accessDevice.getFamilyConcernSetting(familyConcernListener);
            accessDevice.checkRouterSupportPhoneBackup(usbDevicesListener);
        }

        wanManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        if (wanManage != null) {
            wanManage.getWanSpeed(wanSpeedListener);
        }

        securityManage = CPEBusinessAdapterAdapter.getSecurityManage();
        if (securityManage != null) {
            securityManage.getRouterSecurityMainInfo(securityMainInfoListener);
        }

        // The entries below are marked supported on every call, without a query.
        ToolGroupItem item = toolMap.get(WlanSettingMoreActivity.class.getName() + ".remote");
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(WlanSettingMoreActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(WlanSettingMoreActivity.class.getName() + ".topgraph");
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(RouterOptimizteActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(NewParentControlActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(RouterFWUpgradeActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(WlanSleepModeActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(BlackActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(GuestWifiiActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
        item = toolMap.get(RouterNetGameAcceleActivity.class.getName());
        if (item != null) {
            item.status = 1;
        }
    }

    /**
     * Creates the six reply callbacks, each tied to a single map key. Five of them turn
     * RouterToolStatus SUPPORT, NOSUPPORT and ERROR into statuses 1, 2 and 3; any other code
     * leaves the status unchanged and posts nothing. A refresh event is posted only when an item
     * exists under the key, so a reply for a key missing from the map changes nothing and stays
     * silent.
     */
    public void initListeners() {
        administratorListener = new RouterManage.GetAdministratorListener() {
            @Override
            public void onGetAdministrator(RouterManage routerManage, int status) {
                if (status == RouterToolStatus.SUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterAdministratorActivity.class.getName());
                    if (item != null) {
                        item.status = 1;
                        // Posted after the status is written, so a subscriber that redraws on this
                        // event reads the new value.
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.NOSUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterAdministratorActivity.class.getName());
                    if (item != null) {
                        item.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.ERROR) {
                    // Status 3 is the value handleIsRetryGetToolsSupport looks for when it decides
                    // to resend getAdministrator.
                    ToolGroupItem item = toolMap.get(RouterAdministratorActivity.class.getName());
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };
        timeRebootListener = new RouterManage.GetTimeRebootListener() {
            @Override
            public void onGetTimeReboot(RouterManage routerManage, int status) {
                if (status == RouterToolStatus.SUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterTimerRebootActivity.class.getName());
                    if (item != null) {
                        item.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.NOSUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterTimerRebootActivity.class.getName());
                    if (item != null) {
                        item.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.ERROR) {
                    ToolGroupItem item = toolMap.get(RouterTimerRebootActivity.class.getName());
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };

        lampStateListener = new RouterManage.GetLampStateListener() {
            @Override
            public void onGetLampState(int errorCode, boolean bLampOn) {
                // This reply carries an error code, not a RouterToolStatus, and bLampOn does not
                // affect the status. Example: errorCode 5 falls through to the last branch and
                // sets status 3, which makes the entry eligible for a retry.
                if (errorCode == 0) {
                    ToolGroupItem item = toolMap.get(RouterExtendLampActivity.class.getName());
                    if (item != null) {
                        item.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (errorCode == 1) {
                    ToolGroupItem item = toolMap.get(RouterExtendLampActivity.class.getName());
                    if (item != null) {
                        item.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else {
                    ToolGroupItem item = toolMap.get(RouterExtendLampActivity.class.getName());
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };

        familyConcernListener = new CPEAccessDevice.GetFamilyConcernSettingListener() {
            @Override
            public void onGetFamilyConcernSetting(CPEAccessDevice cpeAccessDevice, int status) {
                if (status == RouterToolStatus.SUPPORT) {
                    ToolGroupItem item = toolMap.get(FamilyConcernActivity.class.getName());
                    if (item != null) {
                        item.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.NOSUPPORT) {
                    ToolGroupItem item = toolMap.get(FamilyConcernActivity.class.getName());
                    if (item != null) {
                        item.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.ERROR) {
                    ToolGroupItem item = toolMap.get(FamilyConcernActivity.class.getName());
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };

        wanSpeedListener = new CPEWANManage.GetWanSpeedListener() {
            @Override
            public void onGetWanSpeed(int status, int errorcode) {
                // Support is judged from the second argument, errorcode, compared with the
                // RouterToolStatus constants; the first argument, status, has no effect on the
                // result.
                if (errorcode == RouterToolStatus.SUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterTestActivity.class.getName());
                    if (item != null) {
                        item = toolMap.get(RouterTestActivity.class.getName());
                        if (item != null) {
                            item.status = 1;
                            EventBus.getDefault().post(new RefreshToolBoxMessage());
                        }
                    }
                } else if (errorcode == RouterToolStatus.NOSUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterTestActivity.class.getName());
                    if (item != null) {
                        item.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (errorcode == RouterToolStatus.ERROR) {
                    ToolGroupItem item = toolMap.get(RouterTestActivity.class.getName());
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };

        securityMainInfoListener = new RouterSecurityManage.GetRouterSecurityMainInfoListener() {
            @Override
            public void onGetRouterSecurityMainInfo(RouterSecurityManage.T_RouterSecurityMainInfo main_info, int status) {
                // Same mapping as the other callbacks; main_info is not used to decide the status.
                if (status == RouterToolStatus.SUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterSecurityActivity.class.getName());
                    if (item != null) {
                        item.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.NOSUPPORT) {
                    ToolGroupItem item = toolMap.get(RouterSecurityActivity.class.getName());
                    if (item != null) {
                        item.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (status == RouterToolStatus.ERROR) {
                    ToolGroupItem item = toolMap.get(RouterSecurityActivity.class.getName());
                    if (item != null) {
                        item.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };
    }

    /**
     * Rebuilds the list from the map on each call, so it follows the map's current order and the
     * items' current statuses. The items are the same objects the map holds, so later status
     * changes show up in the list without another call. The list itself is cleared and refilled by
     * the next call.
     */
    public ArrayList<ToolGroupItem> getTools() {
        tools.clear();
        for (Map.Entry<String, ToolGroupItem> entry : this.toolMap.entrySet()) {
            this.tools.add(entry.getValue());
        }
        return this.tools;
    }

    /**
     * Only forwards to queryToolsSupport; applyRouterAbility is not rerun, so afterwards the
     * sleep-mode, blacklist and game entries hold 1 until applyRouterAbility is called again.
     */
    public void getToolsSupport() {
        queryToolsSupport();
    }

    /**
     * Walks the entries in map order. For each entry with status 3 (a failed query), it sets
     * status 0 and asks reTryFunc to resend that entry's query. The reset comes first, so a reply
     * arriving during the resend writes the final status instead of being overwritten with 0, and
     * a second call skips the entry until it fails again. Example: the security entry at 3 goes to
     * 0, getRouterSecurityMainInfo is sent again, and a SUPPORT reply sets it to 1. Only item
     * fields change, not the map's structure, so this iteration raises no
     * ConcurrentModificationException.
     */
    public void handleIsRetryGetToolsSupport() {
        // Raw Iterator and Map.Entry types, hence the casts below; toolMap's declared types mean
        // every value is a ToolGroupItem and every key a String.
        Iterator iter = this.toolMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (((ToolGroupItem) entry.getValue()).status == 3) {
                ((ToolGroupItem) entry.getValue()).status = 0;
                reTryFunc((String) entry.getKey());
            }
        }
    }

    /**
     * Compares the key exactly against six class names and resends the one query for that entry,
     * reusing the saved manager and listener fields. A suffixed key such as the .reset or .remote
     * one matches no branch, and a branch is skipped when its manager field is null. In either
     * case nothing is sent and the status of 0 set by the caller stays.
     */
    public void reTryFunc(String key) {
        // Logged at debug level for every retry request, before it is known whether any query will
        // be sent.
        Log.d("laty", "retry get: " + key);
        // keys of toolMap are class names, some with a suffix
        if (key.equals(RouterAdministratorActivity.class.getName()) && this.routerManage != null) {
            this.routerManage.getAdministrator(this.administratorListener);
        } else if (key.equals(RouterTimerRebootActivity.class.getName()) && this.routerManage != null) {
            this.routerManage.getTimeReboot(this.timeRebootListener);
        } else if (key.equals(RouterExtendLampActivity.class.getName()) && this.routerManage != null) {
            this.routerManage.getLampState(this.lampStateListener);
        } else if (key.equals(FamilyConcernActivity.class.getName()) && this.accessDevice != null) {
            this.accessDevice.getFamilyConcernSetting(this.familyConcernListener);
        } else if (key.equals(RouterTestActivity.class.getName()) && this.wanManage != null) {
            this.wanManage.getWanSpeed(this.wanSpeedListener);
        } else if (key.equals(RouterSecurityActivity.class.getName()) && this.securityManage != null) {
            this.securityManage.getRouterSecurityMainInfo(this.securityMainInfoListener);
        }
    }

    /**
     * Static, so it needs no instance. It reports an event with the current device's oid and the
     * text of the given string resource. Any exception is caught and printed, so a null from
     * getCurrentCPEDeivce (getOid then throws NullPointerException) or an unknown resource id
     * (getString throws Resources.NotFoundException) means no report is sent and nothing is
     * rethrown.
     */
    public static void sendEventReporter(@StringRes int event) {
        try {
            RouterHomeEventReporter.
                    setEVENT_RHExtFunc(CPEManage.getInstance().getCurrentCPEDeivce().getOid(),					AppApplication.appContext.getString(event));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
