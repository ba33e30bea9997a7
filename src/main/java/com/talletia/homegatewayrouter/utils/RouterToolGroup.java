/*
 * Builds and maintains the fifteen-entry router toolbox, one RouterToolBoxItem per settings
 * screen, each keyed by that screen's activity class name. The constructor registers every item
 * with a click handler that flags the item and starts its activity. It then decides each item's
 * status from the router's RouterCapAbility when one is present; otherwise it fires asynchronous
 * support queries through the CPE business managers, whose listeners write the status later.
 * applyRouterAbility then overrides five items from the current device's RouterAbility. The
 * status-writing listeners post a RefreshToolBoxMessage on EventBus after each change, and items
 * they leave at 3 can be queried again through handleIsRetryGetToolsSupport.
 */
package com.talletia.homegatewayrouter.utils;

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
import com.talletia.homegatewayrouter.activity.RouterExtendLampActivity;
import com.talletia.homegatewayrouter.activity.RouterFWUpgradeActivity;
import com.talletia.homegatewayrouter.activity.RouterNetGameAcceleActivity;
import com.talletia.homegatewayrouter.activity.RouterOptimizteActivity;
import com.talletia.homegatewayrouter.activity.RouterPlaySpeedActivity;
import com.talletia.homegatewayrouter.activity.RouterSecurityActivity;
import com.talletia.homegatewayrouter.activity.RouterTestActivity;
import com.talletia.homegatewayrouter.activity.RouterTimerRebootActivity;
import com.talletia.homegatewayrouter.activity.WlanSettingMoreActivity;
import com.talletia.homegatewayrouter.activity.WlanSleepModeActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.entity.RouterToolBoxItem;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshToolBoxMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevData.Router.RouterCapAbility;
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
 * An instance is bound to one Router and one Context, both fixed at construction. The manager and
 * listener fields are assigned later, by requestSupportStatus and initListeners.
 */
public class RouterToolGroup {
    /**
     * Filled in by requestSupportStatus and reused later by reTryFunc and by the retry steps
     * inside the WAN speed and security listeners. Until requestSupportStatus has run they are
     * null, so those later calls depend on it having run and having found each manager.
     */
    public RouterManage routerManage;
    public CPEAccessDevice accessDevice;
    public CPEWANManage wanManage;
    public RouterSecurityManage securityManage;
    /**
     * Rebuilt from toolMap on every getTools call. The same list instance is returned each time,
     * so a list a caller holds is cleared and refilled by the next call.
     */
    public final ArrayList<RouterToolBoxItem> toolList = new ArrayList<>();
    /**
     * Keyed by the fully qualified activity class name. LinkedHashMap keeps insertion order, so
     * getTools returns the items in the order the constructor adds them, ids 1 through 15. Entries
     * are added only in the constructor, and nothing in this class removes them.
     */
    public final LinkedHashMap<String, RouterToolBoxItem> toolMap = new
            LinkedHashMap<>();
    /**
     * These five flags start at the values written here and are overwritten only when
     * applyRouterAbility finds a current device with a RouterAbility. Otherwise the previous
     * values stay. With no device, the RouterNetGameAcceleActivity and RouterPlaySpeedActivity
     * items end up at status 2, while the sleep mode, BlackActivity and guest Wi-Fi items get 1.
     */
    public int smartRebootState = 1; // 0:未支持  1:已支持
    public int aclState = 1;
    public int guestWifiState = 1;
    public int accelerationState = 0;
    public int owdptsSpeedState = 0;
    /**
     * May be null. The constructor and applyRouterCapAbility both check it before reading its
     * RouterCapAbility.
     */
    public final Router router;

    /**
     * Order matters here. Items must be in toolMap before the status methods look them up.
     * initListeners must run before getToolsSupport, because requestSupportStatus hands the
     * listener fields to the managers, which would otherwise receive null. Every click handler
     * captures the context and uses it to start its activity.
     */
    public RouterToolGroup(Context context, Router router) {
        this.router = router;

        // Every item follows the same click pattern. It looks up its own entry in toolMap, sets
        // bDoNext to true and starts the matching activity with the captured context. Eleven of
        // the fifteen items then report the click through sendEventReporter, using the item's
        // title string resource.
        toolMap.put(WlanSettingMoreActivity.class.getName(),new RouterToolBoxItem(1,
                WlanSettingMoreActivity
                .class.getName(), R.drawable.wifi_extendedfunction
                , R.string.sudoku_wifi_set, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lookup goes through the map at click time instead of capturing the item. It
                // therefore sets bDoNext on whatever object is stored under this key when the view
                // is clicked.
                RouterToolBoxItem routerToolBoxItem = toolMap.get(WlanSettingMoreActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it = new Intent(context, WlanSettingMoreActivity.class);
                context.startActivity(it);
                sendEventReporter(R.string.sudoku_wifi_set);
            }
        }));

        // Captured once at construction for the RouterOptimizteActivity click handler. With no
        // router, a fresh RouterCapAbility is used. A router whose getRouterCapAbility returns
        // null leaves this null, and the extra is then skipped below.
        final RouterCapAbility routerCapAbility = router != null ? router.getRouterCapAbility() : new RouterCapAbility();
        toolMap.put(RouterOptimizteActivity.class.getName(), new RouterToolBoxItem(2,
                RouterOptimizteActivity
                .class.getName(), R.drawable.router_toolbox_02
                , R.string.sudoku_diagnosis, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterOptimizteActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it1 = new Intent(context, RouterOptimizteActivity.class);
                // The "CapAbility" extra is added only when a capability object exists. Only this
                // item and the administrator item put an extra on their intent.
                if(routerCapAbility != null){
                    it1.putExtra("CapAbility",routerCapAbility);
                }
                context.startActivity(it1);
            }
        }));

        // The NewParentControlActivity, RouterSecurityActivity and GuestWifiiActivity items, like
        // the RouterOptimizteActivity item above, start their activity without calling
        // sendEventReporter.
        toolMap.put(NewParentControlActivity.class.getName(), new RouterToolBoxItem(3,
                NewParentControlActivity.class.getName(), R.drawable.router_toolbox_03, R.string.sudoku_parent_mgr, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(NewParentControlActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it = new Intent(context, NewParentControlActivity.class);
                context.startActivity(it);
            }
        }));


        toolMap.put(RouterSecurityActivity.class.getName(), new RouterToolBoxItem(4,
                RouterSecurityActivity
                        .class.getName(), R.drawable.router_toolbox_04
                , R.string.sudoku_security, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterSecurityActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it2 = new Intent(context, RouterSecurityActivity.class);
                context.startActivity(it2);
            }
        }));

        toolMap.put(GuestWifiiActivity.class.getName(), new RouterToolBoxItem(5,
                GuestWifiiActivity
                        .class.getName(), R.drawable.router_toolbox_16
                , R.string.sudoku_visitor, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(GuestWifiiActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it4 = new Intent(context, GuestWifiiActivity.class);
                context.startActivity(it4);
            }
        }));

        toolMap.put(RouterAdministratorActivity.class.getName(), new RouterToolBoxItem(6,
                RouterAdministratorActivity
                        .class.getName(), R.drawable.administrator_passwordextendedfunction
                , R.string.router_extend_administrator_setting, 0, false, new
                View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterAdministratorActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it6 = new Intent(context, RouterAdministratorActivity.class);
                // The administrator screen receives its title as a string already resolved from
                // R.string.admin_password_set, which is a different resource from the item's own
                // label.
                it6.putExtra("title", context.getString(R.string.admin_password_set));
                context.startActivity(it6);
                sendEventReporter(R.string.router_extend_administrator_setting);
            }
        }));

        toolMap.put(WlanSleepModeActivity.class.getName(), new RouterToolBoxItem(7,
                WlanSleepModeActivity
                        .class.getName(), R.drawable.wifi_timing_switch
                , R.string.router_extend_wifi_switch, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(WlanSleepModeActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it7 = new Intent(context, WlanSleepModeActivity.class);
                context.startActivity(it7);
                sendEventReporter(R.string.router_extend_wifi_switch);
            }
        }));
        toolMap.put(RouterTimerRebootActivity.class.getName(), new RouterToolBoxItem(8,
                RouterTimerRebootActivity
                        .class.getName(), R.drawable.router_switch
                , R.string.router_extend_reboot, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterTimerRebootActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it8 = new Intent(context, RouterTimerRebootActivity.class);
                context.startActivity(it8);
                sendEventReporter(R.string.router_extend_reboot);
            }
        }));
        toolMap.put(RouterExtendLampActivity.class.getName(), new RouterToolBoxItem(9,
                RouterExtendLampActivity.class.getName(), R.drawable.indicator_light, R.string.router_extend_lamp,
                0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterExtendLampActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it9 = new Intent(context, RouterExtendLampActivity.class);
                context.startActivity(it9);
                sendEventReporter(R.string.router_extend_lamp);
            }
        }));

        toolMap.put(FamilyConcernActivity.class.getName(), new RouterToolBoxItem(10,
                FamilyConcernActivity.class.getName(), R.drawable.familyconcern, R.string.family_concern_title, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(FamilyConcernActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it10 = new Intent(context, FamilyConcernActivity.class);
                context.startActivity(it10);
                sendEventReporter(R.string.family_concern_title);
            }
        }));

        //black
        toolMap.put(BlackActivity.class.getName(), new RouterToolBoxItem(11,
                BlackActivity.class.getName(), R.drawable
                .router_toolbox_09, R.string.function_remote_management_black, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(BlackActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it5 = new Intent(context, BlackActivity.class);
                context.startActivity(it5);
                sendEventReporter(R.string.function_remote_management_black);
            }
        }));

        toolMap.put(RouterFWUpgradeActivity.class.getName(), new RouterToolBoxItem(12,
                RouterFWUpgradeActivity
                        .class.getName(), R.drawable.software_upgrade
                , R.string.router_set_router_upgrade, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterFWUpgradeActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it3 = new Intent(context, RouterFWUpgradeActivity.class);
                context.startActivity(it3);
                sendEventReporter(R.string.router_set_router_upgrade);
            }
        }));

        toolMap.put(RouterTestActivity.class.getName(), new RouterToolBoxItem(13,
                RouterTestActivity
                        .class.getName(), R.drawable.router_toolbox_15
                , R.string.router_test_title, 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterTestActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it12 = new Intent(context, RouterTestActivity.class);
                context.startActivity(it12);
                sendEventReporter(R.string.router_test_title);
            }
        }));
        // Items 14 and 15 are the only ones built with true as the sixth constructor argument; all
        // earlier items pass false.
        toolMap.put(RouterNetGameAcceleActivity.class.getName(), new RouterToolBoxItem(14,
                RouterNetGameAcceleActivity
                        .class.getName(), R.drawable.router_toolbox_yy
                , R.string.router_yy_title, 0, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterNetGameAcceleActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it12 = new Intent(context, RouterNetGameAcceleActivity.class);
                context.startActivity(it12);
                sendEventReporter(R.string.router_yy_title);
            }
        }));


        // Within this class, this item's status is written only by applyRouterAbility, from
        // owdptsSpeedState. Neither applyRouterCapAbility nor requestSupportStatus nor any
        // listener touches it.
        toolMap.put(RouterPlaySpeedActivity.class.getName(), new RouterToolBoxItem(15,
                RouterPlaySpeedActivity
                        .class.getName(), R.drawable.router_toolbox_wc
                , R.string.router_wc_title, 0, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterToolBoxItem routerToolBoxItem = toolMap.get(RouterPlaySpeedActivity.class
                        .getName());
                if (routerToolBoxItem != null)
                    routerToolBoxItem.bDoNext = true;
                Intent it12 = new Intent(context, RouterPlaySpeedActivity.class);
                context.startActivity(it12);
                sendEventReporter(R.string.router_wc_title);
            }
        }));

        // getToolsSupport runs before applyRouterAbility. So for the WlanSleepModeActivity,
        // BlackActivity, GuestWifiiActivity and RouterNetGameAcceleActivity items, any status set
        // by the capability pass or the eager marking is overwritten by the device ability values.
        // No listener writes these five items, so the values from applyRouterAbility stay until
        // one of the status methods is called again.
        initListeners();
        getToolsSupport();
        applyRouterAbility();

    }

    /**
     * Reads the five ability flags from the current CPE device and maps each onto one item: a
     * value of 1 gives status 1, and any other value gives 2. It is public, so calling it again
     * re-applies the latest device ability. When no device or no ability is available, the flags
     * keep their previous values and are applied as they are.
     */
    public final void applyRouterAbility() {
        // Both the device and its RouterAbility may be null. Either case skips the copy and falls
        // through to the mapping below.
        CPEDevice currentDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (currentDevice != null) {
            RouterAbility ability = currentDevice.getRouterAbility();
            if (ability != null) {
                smartRebootState = ability.getSmartReboot();
                aclState = ability.getAcl();
                guestWifiState = ability.getGuestWiFi();
                accelerationState = ability.getAcceleration();
                owdptsSpeedState = ability.getOwdptsSpeed();
            }
        }
        // For example, a RouterAbility reporting smart reboot 0 sets smartRebootState to 0, and
        // the else branch then marks the WlanSleepModeActivity item 2.
        if (smartRebootState == 1) {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(WlanSleepModeActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 1;
        } else {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(WlanSleepModeActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 2;
        }

        if (aclState == 1) {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(BlackActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 1;
        } else {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(BlackActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 2;
        }

        if (guestWifiState == 1) {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(GuestWifiiActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 1;
        } else {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(GuestWifiiActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 2;
        }

        // The acceleration and speed flags default to 0, so without device data these two items
        // are marked 2, whereas the first three flags default to 1.
        if (accelerationState == 1) {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterNetGameAcceleActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 1;
        } else {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterNetGameAcceleActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 2;
        }

        if (owdptsSpeedState == 1) {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterPlaySpeedActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 1;
        } else {
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterPlaySpeedActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 2;
        }

    }

    /**
     * 获取CapAbility
     * @return true 有值， false 无值
     */
    public final boolean applyRouterCapAbility(){
        // Returns true as soon as the router has a capability object, whatever its contents, after
        // setting the statuses of every capability-driven item in one synchronous pass. False
        // means nothing was written, and getToolsSupport falls back to the asynchronous queries.
        if(router != null && router.getRouterCapAbility() != null){
            final RouterCapAbility routerCapAbility = router.getRouterCapAbility();
            // Most flags below use the same rule: exactly 1 marks the item 1, and any other value
            // marks it 2. Status 3 never comes from this method.
            if (routerCapAbility.getAdminiStratorPass() == 1) {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterAdministratorActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            } else {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterAdministratorActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            // The RouterTimerRebootActivity item is driven here by the reboot schedule flag. The
            // smartRebootState in applyRouterAbility drives the WlanSleepModeActivity item
            // instead.
            if (routerCapAbility.getRebootSchedule() == 1) {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTimerRebootActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            } else {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTimerRebootActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            if (routerCapAbility.getLed() == 1) {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterExtendLampActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            } else {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterExtendLampActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            if (routerCapAbility.getFamilyConcern() == 1) {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(FamilyConcernActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            } else {
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(FamilyConcernActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            if (routerCapAbility.getMobileBackups() == 1) {


            } else {

            }
            if(routerCapAbility.getQuickCheck() == 1){
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTestActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTestActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }
            if(routerCapAbility.getSafeProtect() == 1){
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterSecurityActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterSecurityActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }
            if(routerCapAbility.getCjdShare() == 1){
                requestSplashAdv();
            }
            if(routerCapAbility.getWifiSetting() == 1){
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(WlanSettingMoreActivity
                        .class.getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(WlanSettingMoreActivity
                        .class.getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            // Unlike the other checks, this one treats any non-zero value as support and needs
            // only one of the two fields. For instance, network optimization 0 with signal
            // intensity 2 still marks the RouterOptimizteActivity item 1; only both at 0 gives 2.
            if(routerCapAbility.getNetworkOptimization() != 0 || routerCapAbility.getSignalIntensityl() != 0){
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterOptimizteActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterOptimizteActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }
            if(routerCapAbility.getParentControl() == 1){
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(NewParentControlActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(NewParentControlActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            if(routerCapAbility.getFirmwareUpdate() == 1){
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterFWUpgradeActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterFWUpgradeActivity.class
                        .getName());

                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            // In the constructor, the WlanSleepModeActivity status set here is overwritten right
            // afterwards by applyRouterAbility from smartRebootState.
            if(routerCapAbility.getWifiSchedule() == 1){
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(WlanSleepModeActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem =  toolMap.get(WlanSleepModeActivity.class
                        .getName());
                if(routerToolBoxItem != null)
                    routerToolBoxItem.status = 2;
            }

            // The BlackActivity item is set to 1 here without consulting any capability field. In
            // the constructor, applyRouterAbility later replaces this with the aclState result.
            RouterToolBoxItem routerToolBoxItem =  toolMap.get(BlackActivity.class
                    .getName());
            if(routerToolBoxItem != null)
                routerToolBoxItem.status = 1;

            if(routerCapAbility.getVisitorNetwork() == 1){
                RouterToolBoxItem routerToolBoxItem1 =  toolMap.get(GuestWifiiActivity.class
                        .getName());
                if(routerToolBoxItem1 != null)
                    routerToolBoxItem1.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem1 =  toolMap.get(GuestWifiiActivity.class
                        .getName());
                if(routerToolBoxItem1 != null)
                    routerToolBoxItem1.status = 2;
            }
            if(routerCapAbility.getVisitorNetwork() == 1){
                RouterToolBoxItem routerToolBoxItem1 =  toolMap.get(RouterNetGameAcceleActivity
                        .class.getName());
                if(routerToolBoxItem1 != null)
                    routerToolBoxItem1.status = 1;
            }
            else{
                RouterToolBoxItem routerToolBoxItem1 =  toolMap.get(RouterNetGameAcceleActivity
                        .class.getName());
                if(routerToolBoxItem1 != null)
                    routerToolBoxItem1.status = 2;
            }
            // Reaching here means every item this method handles has been set to 1 or 2, so
            // getToolsSupport skips requestSupportStatus. The RouterPlaySpeedActivity item is not
            // among them.
            return true;
        }
        return false;

    }

    public void requestSplashAdv() {

    }

    /**
     * Copies the map values into toolList in insertion order and returns that shared list. The
     * list holds the same item objects as the map, so later status writes show through it without
     * another call.
     */
    public ArrayList<RouterToolBoxItem> getTools() {
        toolList.clear();
        for (Map.Entry<String, RouterToolBoxItem> entry : toolMap.entrySet()) {
            toolList.add(entry.getValue());
        }
        return toolList;
    }


    /**
     * Chooses between the synchronous capability path and the asynchronous query path. When
     * applyRouterCapAbility finds a capability object it does all the work; otherwise
     * requestSupportStatus issues the queries and marks the remaining items.
     */
    public void getToolsSupport() {
        if (!applyRouterCapAbility()) {
            requestSupportStatus();
        }
    }

    /**
     * Created by initListeners and passed to the managers by requestSupportStatus and reTryFunc.
     * Each listener that acts on a reply writes the status of one fixed item.
     */
    public RouterManage.GetAdministratorListener administratorListener;
    public RouterManage.GetTimeRebootListener timeRebootListener;
    public CPEAccessDevice.GetFamilyConcernSettingListener familyConcernListener;
    public RouterManage.GetLampStateListener lampStateListener;
    public CPEWANManage.GetWanSpeedListener wanSpeedListener;
    public CPEAccessDevice.ListUsbDevicesListener usbDevicesListener;
    public RouterManage.GetNetGameAcceleListener netGameAcceleListener;
    public RouterSecurityManage.GetRouterSecurityMainInfoListener securityMainInfoListener;
    /**
     * One flag per retrying listener. It is set when that listener re-issues its query after an
     * ERROR reply and cleared by any non-ERROR reply. For example, replies ERROR, ERROR, SUPPORT,
     * ERROR cause two automatic re-queries: one after the first reply and one after the fourth.
     * Both flags start false.
     */
    private boolean wanSpeedRetried;
    private boolean securityInfoRetried;

    /**
     * Fetches the managers for the current device and starts each support query with its listener.
     * It then marks eight items 1 at once, without waiting for any reply. The
     * RouterAdministratorActivity, RouterTimerRebootActivity, RouterExtendLampActivity,
     * FamilyConcernActivity, RouterTestActivity and RouterSecurityActivity items keep their
     * current status until their own listener runs.
     */
    public final void requestSupportStatus() {
        // Each manager lookup may return null. In that case the field is set to null, that
        // manager's queries are skipped, and the items they drive keep their current status.
        routerManage = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance()
                .getCurrentCPEDeivce());
        if (routerManage != null) {
            routerManage.getAdministrator(administratorListener);
            routerManage.getTimeReboot(timeRebootListener);

            routerManage.getLampState(lampStateListener);
            routerManage.getNetGameAccele(netGameAcceleListener);
        }


        // The access device manager carries two queries. The family concern reply drives the
        // FamilyConcernActivity item; the listener for the phone backup check writes no status.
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
        if (securityManage != null){
            securityManage.getRouterSecurityMainInfo(securityMainInfoListener);
        }

        requestSplashAdv();

        // These eight items get no reply-driven status in this method. RouterNetGameAcceleActivity
        // does get a query above, but its listener only logs, so this write decides its value
        // until applyRouterAbility runs.
        RouterToolBoxItem routerToolBoxItem;
        routerToolBoxItem =  toolMap.get(WlanSettingMoreActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
        routerToolBoxItem =  toolMap.get(RouterOptimizteActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
        routerToolBoxItem =  toolMap.get(NewParentControlActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
        routerToolBoxItem =  toolMap.get(RouterFWUpgradeActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
        routerToolBoxItem =  toolMap.get(WlanSleepModeActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
        routerToolBoxItem =  toolMap.get(BlackActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
        routerToolBoxItem =  toolMap.get(GuestWifiiActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
        routerToolBoxItem =  toolMap.get(RouterNetGameAcceleActivity.class.getName());
        if(routerToolBoxItem != null)
            routerToolBoxItem.status = 1;
    }

    // 重试失败, 继续
    public void handleIsRetryGetToolsSupport() {
        // Walks the map and, for each item left at 3 by an earlier reply, resets it to 0 and
        // re-issues that item's query. When the reply arrives, the listener writes the status
        // again. Changing a status field inside the loop does not alter the map's structure, so
        // iterating the entry set stays valid.
        for (Map.Entry<String, RouterToolBoxItem> entry : toolMap.entrySet()) {
            if (entry.getValue().status == 3) {
                // Status 0 marks the item as waiting on the re-issued query. A second call made
                // before the reply arrives therefore skips it instead of querying twice.
                entry.getValue().status = 0;
                reTryFunc(entry.getKey());
            }
        }
    }

    /**
     * Builds the listener objects, which close over toolMap, so replies write into the same items
     * that getTools returns. It must run before requestSupportStatus or reTryFunc, which pass
     * these fields on to the managers.
     */
    public void initListeners() {
        // SUPPORT, NOSUPPORT and ERROR map to status 1, 2 and 3 for the
        // RouterAdministratorActivity item, each followed by a RefreshToolBoxMessage; any other
        // value changes nothing and posts nothing. The timed reboot, family concern, WAN speed and
        // security listeners use the same mapping for their own items.
        administratorListener = new RouterManage.GetAdministratorListener() {
            @Override
            public void onGetAdministrator(RouterManage routerManage, int bSupportByDevice) {
                if (bSupportByDevice == RouterToolStatus.SUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterAdministratorActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (bSupportByDevice == RouterToolStatus.NOSUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterAdministratorActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());

                    }
                } else if (bSupportByDevice == RouterToolStatus.ERROR) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterAdministratorActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };
        timeRebootListener = new RouterManage.GetTimeRebootListener() {
            @Override
            public void onGetTimeReboot(RouterManage routerManage, int bSupportByDevice) {
                if (bSupportByDevice == RouterToolStatus.SUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTimerRebootActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (bSupportByDevice == RouterToolStatus.NOSUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTimerRebootActivity.class
                            .getName());

                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (bSupportByDevice == RouterToolStatus.ERROR) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTimerRebootActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };
        // Only logs the reply, so this query never changes the RouterNetGameAcceleActivity item's
        // status, including when reTryFunc re-issues it.
        netGameAcceleListener = new RouterManage.GetNetGameAcceleListener() {
            @Override
            public void onGetNetGameAccele(RouterManage routerManage, int bSupportByDevice) {
                Log.d("RouterToolGroup", "getNetGameAcceleListener bSupportByDevice:"+bSupportByDevice);
            }
        };
        familyConcernListener = new CPEAccessDevice.GetFamilyConcernSettingListener() {
            @Override
            public void onGetFamilyConcernSetting(CPEAccessDevice accessDevice, int
                    bSupportByDevice) {

                if (bSupportByDevice == RouterToolStatus.SUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(FamilyConcernActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (bSupportByDevice == RouterToolStatus.NOSUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(FamilyConcernActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (bSupportByDevice == RouterToolStatus.ERROR) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(FamilyConcernActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };

        // This reply uses raw integers instead of RouterToolStatus: 0 gives status 1 and 1 gives
        // status 2. Every other value gives 3, so handleIsRetryGetToolsSupport can pick up the
        // lamp item after any unrecognised reply. The bState argument is not read.
        lampStateListener = new RouterManage.GetLampStateListener() {
            @Override
            public void onGetLampState(int bSupportByDevice, boolean bState) {
                if (bSupportByDevice == 0) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterExtendLampActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (bSupportByDevice == 1) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterExtendLampActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterExtendLampActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 3;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };

        // Drives the RouterTestActivity item from the WAN speed query; the result argument is not
        // read.
        wanSpeedListener = new CPEWANManage.GetWanSpeedListener() {
            @Override
            public void onGetWanSpeed(int result, int state) {
                // Clearing the flag first on any non-ERROR reply means the next ERROR starts a new
                // run and gets its own automatic retry.
                if (state != RouterToolStatus.ERROR) wanSpeedRetried = false;
                if (state == RouterToolStatus.SUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTestActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (state == RouterToolStatus.NOSUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTestActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (state == RouterToolStatus.ERROR) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterTestActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 3;
                        // On the first error in a row the query is re-issued once through the
                        // wanManage field, before the refresh is posted. The item stays at 3 until
                        // the next reply arrives, so handleIsRetryGetToolsSupport may also pick it
                        // up in the meantime.
                        if (!wanSpeedRetried) {
                            wanSpeedRetried = true;
                            wanManage.getWanSpeed(wanSpeedListener);
                        }
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };

        usbDevicesListener = new CPEAccessDevice.ListUsbDevicesListener() {
            @Override
            public void onGetUsbDevice(int state) {
                if (state == RouterToolStatus.SUPPORT) {
                } else if (state == RouterToolStatus.NOSUPPORT) {
                } else if (state == RouterToolStatus.ERROR) {
                }

            }
        };

        // Drives the RouterSecurityActivity item with the same mapping and single-retry rule as
        // the WAN speed listener; the result object is not read.
        securityMainInfoListener = new RouterSecurityManage.GetRouterSecurityMainInfoListener() {
            @Override
            public void onGetRouterSecurityMainInfo(RouterSecurityManage.T_RouterSecurityMainInfo result, int state) {
                // Reset before the branches, so even a reply that matches none of the three
                // constants ends the current error run.
                if (state != RouterToolStatus.ERROR) securityInfoRetried = false;
                if (state == RouterToolStatus.SUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterSecurityActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 1;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (state == RouterToolStatus.NOSUPPORT) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterSecurityActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 2;
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                } else if (state == RouterToolStatus.ERROR) {
                    RouterToolBoxItem routerToolBoxItem =  toolMap.get(RouterSecurityActivity.class
                            .getName());
                    if (routerToolBoxItem != null) {
                        routerToolBoxItem.status = 3;
                        // Same as the WAN speed error branch: mark the item as 3, re-issue the
                        // query once per error run through the stored securityManage, then post
                        // the refresh.
                        if (!securityInfoRetried) {
                            securityInfoRetried = true;
                            securityManage.getRouterSecurityMainInfo(securityMainInfoListener);
                        }
                        EventBus.getDefault().post(new RefreshToolBoxMessage());
                    }
                }
            }
        };
    }

    /**
     * 从新获取单个工具项状态
     */
    public void reTryFunc(String key) {
        // Maps an item key back to its query and re-issues it through the stored manager; keys not
        // listed here, such as WlanSettingMoreActivity, are ignored. The manager fields are
        // dereferenced directly, so requestSupportStatus must already have fetched them.
        Log.d("laty", "retry get: " + key);
        // The keys handled here are exactly those whose listeners can set status 3, plus
        // RouterNetGameAcceleActivity.
        if (key.equals(RouterAdministratorActivity.class.getName())) {
            routerManage.getAdministrator(administratorListener);
        } else if (key.equals(RouterTimerRebootActivity.class.getName())) {
            routerManage.getTimeReboot(timeRebootListener);
        } else if (key.equals(RouterExtendLampActivity.class
                .getName())) {
            routerManage.getLampState(lampStateListener);
        } else if (key.equals(FamilyConcernActivity.class.getName())) {
            accessDevice.getFamilyConcernSetting(familyConcernListener);
        } else if (key.equals(RouterTestActivity.class.getName())) {
            wanManage.getWanSpeed(wanSpeedListener);
        }else if (key.equals(RouterSecurityActivity.class.getName())) {
            securityManage.getRouterSecurityMainInfo(securityMainInfoListener);
        }else if (key.equals(RouterNetGameAcceleActivity.class.getName())) {
            routerManage.getNetGameAccele(netGameAcceleListener);
        }

    }
    /**
     * Reports a toolbox click with the current device's oid and the resolved title string. Any
     * exception is caught and printed, for example the NullPointerException thrown when
     * getCurrentCPEDeivce returns null. Every click handler calls this after startActivity, so a
     * failed report never prevents the screen from opening.
     */
    public static void sendEventReporter(@StringRes int s) {
        try {
            // The oid comes from whichever device is current when the click happens, not from the
            // router this group was built for, since the method is static and reads CPEManage
            // directly.
            RouterHomeEventReporter.setEVENT_RHExtFunc(CPEManage.getInstance().getCurrentCPEDeivce().getOid(),
                    AppApplication.appContext.getString(s));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
