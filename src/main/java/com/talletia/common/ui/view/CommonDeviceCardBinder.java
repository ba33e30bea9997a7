/*
 * Fills one device card view from a device record: name, icon, status text, brand logo, power
 * button, room or shared label and an optional help button. bindDeviceCard is the entry point and
 * runs these steps in a fixed order, so later steps can override visibility set by earlier ones.
 * The status text comes from bindStateText, which sends camera, AC, EF and "15510" devices to
 * applyControlledState and every other device to applyPlainState. The controlled path also
 * attaches power-button listeners that forward taps to a DeviceControlHandler through the small
 * control* methods. Icon and room lookups read resource arrays, the backend home list and the
 * pending-status repository.
 */
package com.talletia.common.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.DeviceInfoRepository;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.DevicePendingStatus;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.common.backend.msg.OnHomePushReceive;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.ShadowLayout;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.entity.DevHost.ResideMenuState;
import com.welvitor.homecare.entity.DevHost.ScpHost;
import com.welvitor.homecare.entity.glideForEncryptPicture.GlideImageLoader;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members and no per-card state; what a card shows depends on the device passed
 * in and on the backend and repository singletons at the moment of each bind.
 */
public final class CommonDeviceCardBinder {
    public static final String TAG = "CommonDeviceCardBinder";

    /**
     * Every visibility, text and listener is set again on each call, so the same itemView can be
     * bound to different devices. The steps are icon, offline hiding, logo, button visibility,
     * status text, styling, label, new-home-system overrides and help button. Later steps can undo
     * earlier ones, so moving a block changes the result.
     */
    public static void bindDeviceCard(Context context, View itemView,
                                      CompoundDeviceInfo deviceInfo, DeviceControlHandler deviceControlHandler) {
        // A missing context, view or device record skips the bind entirely and leaves the view
        // showing whatever was bound before.
        if (context == null || itemView == null || deviceInfo == null || deviceInfo.basicDeviceInfo == null) {
            ZLog.d(TAG, "bindDeviceCard: params null");
            return;
        }
        ImageView ivDeviceIcon = itemView.findViewById(R.id.device_icon);
        TextView tvDeviceName = itemView.findViewById(R.id.device_name);
        TextView tvShared = itemView.findViewById(R.id.shared_device);
        TextView tvState = itemView.findViewById(R.id.device_state);
        LinearLayout llBig = itemView.findViewById(R.id.ll_big);
        View divider = itemView.findViewById(R.id.device_divider);
        ImageView ivControlDevice = itemView.findViewById(R.id.device_control);
        View mask = itemView.findViewById(R.id.device_mask);
        View card = itemView.findViewById(R.id.card_layout);
        ImageView ivLogo = itemView.findViewById(R.id.device_logo);
        ImageView ivOduHelp = itemView.findViewById(R.id.odu_help);

        String name = deviceInfo.basicDeviceInfo.name;
        // The large block is hidden on every bind and nothing later in this method shows it again.
        llBig.setVisibility(View.GONE);

        if (TextUtils.isEmpty(name)) {
            name = deviceInfo.basicDeviceInfo.model;
        }
        // Name falls back from name to model to oid: an empty name with model "X1" shows "X1", and
        // an empty model too shows the oid.
        tvDeviceName.setText(TextUtils.isEmpty(name) ? deviceInfo.basicDeviceInfo.oid : name);

        // The returned fallback resource id is ignored here; only the side effect of loading into
        // ivDeviceIcon matters.
        getDefaultIcon(
                deviceInfo.basicDeviceInfo.odm,
                deviceInfo.getModel(),
                ivDeviceIcon,
                deviceInfo.devHost != null,
                deviceInfo.basicDeviceInfo.oid,
                AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()),
                deviceInfo.devHost == null ? "" : deviceInfo.devHost.getPictureUrl(),
                deviceInfo.basicDeviceInfo.deviceManufacturer,
                deviceInfo.basicDeviceInfo.style);
        // Offline devices hide state, label and divider here, but the label block further down can
        // make tvShared and the divider visible again.
        if(isDeviceOffline(deviceInfo)){
            tvState.setVisibility(View.GONE);
            tvShared.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }else{
            tvState.setVisibility(View.VISIBLE);
            tvShared.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        // Only AC devices get a brand logo, chosen by access protocol. The midea protocol and any
        // unlisted protocol leave resId at 0, and the logo is hidden.
        if(ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm)) {
            String accessProtocol = deviceInfo.basicDeviceInfo.getDeviceAccessProtocol();
            int resId = 0;
            if (accessProtocol.equals("CLOUD-greeiot")) {
                resId = R.drawable.ic_ac_gree_logo;
            } else if (accessProtocol.equals("CLOUD-hisiot")) {
                resId = R.drawable.ic_ac_hisense_logo;
            } else if (accessProtocol.equals("CLOUD-mideaiot")) {
                resId = 0;
            }
            if (resId != 0) {
                ivLogo.setVisibility(View.VISIBLE);
                ivLogo.setBackgroundResource(resId);
            } else {
                ivLogo.setVisibility(View.GONE);
            }
        }else{
            ivLogo.setVisibility(View.GONE);
        }
        // The power button appears for controllable cameras, the "15510" odm, AC and EF. Every
        // other device hides it, even though a listener may still be attached later.
        if (canControlCamera(deviceInfo) || "15510".equals(deviceInfo.basicDeviceInfo.odm) || ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm) || ProductInfo.isEF(deviceInfo.basicDeviceInfo.odm))
            ivControlDevice.setVisibility(View.VISIBLE);
        else
            ivControlDevice.setVisibility(View.GONE);

        // The loading label needs all four conditions; a device with state 4, or any device under
        // the new home system, falls through to the next checks.
        if (deviceInfo.basicDeviceInfo.state != 4 && deviceInfo.basicDeviceInfo.menuState == ResideMenuState.RESIDE_MENU_STATE_REFLASH
                && deviceInfo.isDeviceHostNoDetail() && !AppMainBackend.getInstance().isNewUserHomeSystem()) {//设备没有同步完成
            ZLog.debug(TAG, "bindDeviceCard RESIDE_MENU_STATE_REFLASH loading");
            tvState.setText(R.string.loading_label);
            setStateTextColor(context, tvState, false);
        } else if (deviceInfo.basicDeviceInfo.menuState == ResideMenuState.RESIDE_MENU_STATE_FAILT) {//离线
            ZLog.debug(TAG, "bindDeviceCard RESIDE_MENU_STATE_FAILT offline");
            tvState.setText(R.string.offline);
            setStateTextColor(context, tvState, false);
            setPowerIcon(ivControlDevice, false, true);
            // With no handler the listener from an earlier bind stays on the button.
            if (deviceControlHandler != null) {
                if (OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm))
                    ivControlDevice.setOnClickListener(v -> controlCameraOnFailed(deviceControlHandler, ivControlDevice, deviceInfo, v));
                else if ("15510".equals(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDevice.setOnClickListener(v -> controlLightOnFailed(deviceControlHandler, ivControlDevice, deviceInfo, v));
                } else if (ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDevice.setOnClickListener(v -> controlAcOnFailed(deviceControlHandler, ivControlDevice, deviceInfo, v));
                } else if (ProductInfo.isEF(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDevice.setOnClickListener(v -> controlEfOnFailed(deviceControlHandler, ivControlDevice, deviceInfo, v));
                }
            }
        } else
            bindStateText(context, tvState, ivControlDevice, deviceInfo, deviceControlHandler);

        // This dimming flag differs from isDeviceOffline: it only checks state 0 or a host that
        // reports itself unavailable, so a card can keep its status text yet still be dimmed, or
        // the reverse.
        boolean offline = deviceInfo.basicDeviceInfo.state == 0
                || (deviceInfo.devHost != null && !deviceInfo.devHost.isAvailableStatus());
        // Tablets get a stroked shadow frame, a rounded blur view and per-view offline colours;
        // phones use the mask overlay and card background instead.
        if(AppMainBackend.getInstance().isTablet()){
            ShadowLayout shadowLayout = itemView.findViewById(R.id.parent);
            if(shadowLayout != null) {
                shadowLayout.setStrokeWidth(context.getResources().getDimension(R.dimen.card_stroke_width));
                shadowLayout.setStrokeColor(context.getColor(R.color.card_stroke_on_tablet));
            }

            View blurView = itemView.findViewById(R.id.blurview);
            if(blurView != null) {
                blurView.setVisibility(View.VISIBLE);
                // The outline is read at the view's current size, so the rounded corners follow
                // later layout changes.
                blurView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), context.getResources().getDimension(R.dimen.rn_bg_corners_on_tablet));
                    }
                });
                // Without clipping to the outline the blur content would keep square corners.
                blurView.setClipToOutline(true);
            }
            tvDeviceName.setTextColor(context.getColor(offline?R.color.card_name_offline_tablet:R.color.card_name));
            tvState.setTextColor(context.getColor(offline?R.color.card_name_offline_tablet:R.color.card_state));
            tvShared.setTextColor(context.getColor(offline?R.color.card_name_offline_tablet:R.color.card_state));
            divider.setBackgroundColor(context.getColor(offline?R.color.card_name_offline_tablet:R.color.card_state));
            ivDeviceIcon.setAlpha(offline?0.4f:1);
        }else {
            // INVISIBLE rather than GONE keeps the mask's space in the layout whether or not it is
            // shown.
            mask.setVisibility(offline ? View.VISIBLE : View.INVISIBLE);
            card.setBackgroundColor(offline ? context.getColor(R.color.device_card_color_offline) : context.getColor(R.color.device_card_color));
        }

        // Shared devices show the shared label only for guwang data with no room selected;
        // otherwise the label and divider are hidden.
        if (deviceInfo.basicDeviceInfo.isShare) {
            if (deviceInfo.isGuwangData()
                    && TextUtils.isEmpty(AppMainBackend.getInstance().getSelectRoomId())) {
                tvShared.setText(R.string.shared_device);
                tvShared.setVisibility(View.VISIBLE);
            } else {
                tvShared.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        } else {
            // Owned guwang devices with a host and no room selected show their room name instead.
            if (deviceInfo.isGuwangData() && deviceInfo.devHost != null
                    && TextUtils.isEmpty(AppMainBackend.getInstance().getSelectRoomId())) {
                String roomName = getRoomName(deviceInfo.devHost.getHomeId(),
                        deviceInfo.devHost.getRoomId());
                tvShared.setText(roomName);
                tvShared.setVisibility(View.VISIBLE);
                // When no room name is found the label stays visible with empty text, and only the
                // divider is hidden.
                divider.setVisibility(TextUtils.isEmpty(roomName) ? View.GONE : View.VISIBLE);
            } else {
                tvShared.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
        // Under the new home system, a device with no pending status may have its status, dimming
        // and button overridden while its data is incomplete.
        if (AppMainBackend.getInstance().isNewUserHomeSystem()){
            if (DeviceInfoRepository.getInstance().getDevicePendingStatus(deviceInfo.basicDeviceInfo.oid) == null) {
                if (!AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                    if (deviceInfo.devHost != null) {
                        // A non-ZLink2 router without reside user data, or a camera without
                        // fetched capability, hides status and divider and is drawn with the
                        // normal, undimmed card colour whatever the earlier offline styling was.
                        if (deviceInfo.devHost.isRouterDevice() && deviceInfo.devHost.getResideUserData() == null) {
                            tvState.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            mask.setVisibility(View.INVISIBLE);
                            card.setBackgroundColor(context.getColor(R.color.device_card_color));
                        } else if (deviceInfo.devHost.isCameraDevice() && !deviceInfo.devHost.hasGetCapAbility) {
                            tvState.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            mask.setVisibility(View.INVISIBLE);
                            card.setBackgroundColor(context.getColor(R.color.device_card_color));
                            ivControlDevice.setVisibility(View.GONE);
                        }
                    }
                }else {// ZLink2 设备，需要判断数据是否同步完成
                    // For ZLink2 cameras only the power button is hidden until capability has been
                    // fetched; status and styling stay as set above.
                    if (deviceInfo.devHost != null && deviceInfo.devHost.isCameraDevice() && !deviceInfo.devHost.hasGetCapAbility) {
                        ivControlDevice.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The help button follows supportOdu alone, after all other steps.
        if(deviceInfo.basicDeviceInfo.supportOdu){
            ZLog.debug(TAG, "oduHelp VISIBLE");
            ivOduHelp.setVisibility(View.VISIBLE);
        }else {
            ZLog.debug(TAG, "oduHelp GONE");
            ivOduHelp.setVisibility(View.GONE);
        }
        // The listener is set on every bind; a GONE view cannot be tapped, so devices without ODU
        // support never open the helper.
        ivOduHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZLog.d(TAG, "zlink2Device odu help onClick ");
                RnPluginUtils.startOduInstallHelperRn(deviceInfo);
            }
        });
    }

    /**
     * Tries a bundled drawable first and falls back to a remote picture. Only odm, model, oId,
     * pictureUrl, deviceManufacturer and style affect the result; the returned id is the bundled
     * drawable or the fallback used for the remote load.
     */
    public static int getDefaultIcon(String odm, String model, ImageView ivDeviceIcon, boolean isBig, String oId, boolean usedOId, String pictureUrl, String deviceManufacturer, String style) {
        // Passing false selects the big drawable arrays in getDeviceIconResource; -1 means no
        // bundled match.
        int resId = getDeviceIconResource(model, odm, false);
        if (resId != -1) {
            Glide.with(AppApplication.appContext.getApplicationContext())
                    .load(resId)
                    .into(ivDeviceIcon);
        } else {
            // Cameras pick a fallback from the oid treated as a serial number, routers get a
            // router default, and all other devices get a generic default.
            if (OdmTypes.isCameraDevice(odm)) {
                resId = getCameraIconResource(oId, false);
            } else if (OdmTypes.isRouterDevice(odm)) {
                resId = R.drawable.hrouter_img_list_default;
            } else {
                resId = R.drawable.ic_device_default;
            }

            ZLog.d(TAG, "getDefaultIcon : oid");
            // The final URL comes from Utils.getNewIconUrl, which receives the host picture URL
            // along with odm, model, manufacturer and style; the fallback id is handed to the
            // loader twice.
            pictureUrl = Utils.getNewIconUrl(odm, model, pictureUrl, deviceManufacturer, style);
            GlideImageLoader.loadImage(AppApplication.appContext.getApplicationContext(),
                    pictureUrl,
                    resId,
                    resId,
                    ivDeviceIcon);
        }
        return resId;
    }

    /**
     * Returns true only for guwang data whose host is a camera. Within that, FMCamera1 protocol
     * follows shade support, and ZLink2 is always controllable. Any other protocol returns false.
     */
    public static boolean canControlCamera(CompoundDeviceInfo device) {
        boolean canControlCamera = false;
        if (device.isGuwangData() && device.devHost != null
                && device.devHost.isCameraDevice() && ((device.devHost instanceof CameraHost)
                || device.devHost.isCameraDevice())) {
            if (device.devHost instanceof CameraHost) {
                CameraHost cameraHost = (CameraHost) device.devHost;
                ZLog.d(TAG, "canControlCameraInList hasGetCapAbility:" + device.devHost.hasGetCapAbility);
                // Once capability has been fetched the host's shade flag decides; before that the
                // pending status decides, and with no pending status the result stays false.
                if (AccessProtocolTypes.isFMCamera1(device.basicDeviceInfo.getDeviceAccessProtocol())) {
                    if (device.devHost.hasGetCapAbility) {
                        canControlCamera = cameraHost.isSupportShade();
                    } else {
                        DevicePendingStatus devicePendingStatus = DeviceInfoRepository.getInstance().getDevicePendingStatus(device.basicDeviceInfo.oid);
                        if (devicePendingStatus != null) {
                            canControlCamera = devicePendingStatus.isSupportShade();
                        }
                    }
                } else if (AccessProtocolTypes.isZLink2Device(device.basicDeviceInfo.getDeviceAccessProtocol())) {
                    canControlCamera = true;
                }
            } else if (device.devHost instanceof ScpHost){
                ScpHost scpHost = (ScpHost) device.devHost;
                ZLog.d(TAG, "canControlCameraInList hasGetCapAbility:" + device.devHost.hasGetCapAbility);
                if (AccessProtocolTypes.isFMCamera1(device.basicDeviceInfo.getDeviceAccessProtocol())) {
                    if (device.devHost.hasGetCapAbility) {
                        canControlCamera = scpHost.isSupportShade();
                    } else {
                        DevicePendingStatus devicePendingStatus = DeviceInfoRepository.getInstance().getDevicePendingStatus(device.basicDeviceInfo.oid);
                        if (devicePendingStatus != null) {
                            canControlCamera = devicePendingStatus.isSupportShade();
                        }
                    }
                } else if (AccessProtocolTypes.isZLink2Device(device.basicDeviceInfo.getDeviceAccessProtocol())) {
                    canControlCamera = true;
                }
                // The share and dual-lens overrides run only in this branch, so a CameraHost is
                // never turned off by them.
                if (device.basicDeviceInfo.isShare && !device.devHost.isShareCanControlDevice()) {
                    canControlCamera = false;
                }
                if (device.devHost.isDualLensCameraDevice()) {
                    canControlCamera = false;
                }
            }
        }
        return canControlCamera;
    }

    /**
     * Values 0 to 100 give the bright label plus a percentage, for example 45 gives label + "45%".
     * Values 101 to 170 give the bright-plus label with a step number. Anything else, including
     * negatives, gives an empty string.
     */
    public static String formatBrightness(Context context, int brightness) {
        String brightnessValue = "";
        if (brightness >= 0 && brightness <= 100) {
            brightnessValue +=  context.getResources().getString(R.string.state_bright)
                    + brightness + "%";
        } else if (brightness > 100 && brightness <= 170) {
            // Integer division sets the step: 135 gives (135 - 100) / 10 = 3, and 101 to 109 all
            // give 0.
            brightnessValue += context.getResources().getString(R.string.state_bright_plus)
                    + ((brightness - 100) / 10);
        }
        return brightnessValue;
    }

    /**
     * Maps a camera serial number to a drawable through the platform number from CameraUtils.
     * Platforms without a case keep the default chosen from isBig.
     */
    public static int getCameraIconResource(String serialNum,boolean isBig){

        int smallResource[]=new int[]{
                R.drawable.s_k549,
                R.drawable.s_hs562,
                R.drawable.s_c520p,
                R.drawable.s_c520,
                R.drawable.s_hs320,
                R.drawable.s_c520,
        };

        // getDefaultIcon passes false, so its default here is big_hs320.
        int res = isBig?smallResource[4]:R.drawable.big_hs320;
        try {
            // Any exception while reading the platform is printed and the default resource is
            // returned.
            int platform = CameraUtils.getCameraPlatformBySerialNum(serialNum);

            switch (platform) {
                case 2:
                    // With isBig false, platform 2 gives big_c520p and platform 6 gives big_hs562;
                    // platforms 5 and 3 ignore isBig.
                    res = isBig ? smallResource[2] : R.drawable.big_c520p;
                    break;
                case 5:
                    res = R.drawable.hcamera_img_list_pro2k;
                    break;
                case 6:
                    res = isBig ? smallResource[1] : R.drawable.big_hs562;
                    break;
                case 3:
                    res = R.drawable.hcamera_img_list_q1080;
                    break;

                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Finds a bundled drawable for a router or camera model, or returns -1 for an empty model,
     * another device type or no match. isSmall picks the small arrays, false picks the big ones.
     */
    public static int getDeviceIconResource(String model,String odm,boolean isSmall){
        if (TextUtils.isEmpty(model)) {
            return -1;
        }
        // Matching is by position: entry i of router_modules or camera_modules maps to entry i of
        // the drawable arrays below.
        String[] e8820Resource=AppApplication.appContext.getResources().getStringArray(R.array.router_modules);
        String[] cameraResource = AppApplication.appContext.getResources().getStringArray(R.array.camera_modules);
        int bigResource[]=new int[]{
                R.drawable.big_e2621,
                R.drawable.big_e2631,
                R.drawable.big_t3000,
                R.drawable.big_t5400,
                R.drawable.big_e3630,
                R.drawable.big_e2613,
                R.drawable.big_e508,
                R.drawable.big_e8820_v3,
                R.drawable.big_e8820_v21,
                R.drawable.big_e5560,
                R.drawable.big_e5501s,
        };
        int bigCameraResource[]=new int[]{
                R.drawable.big_k549,
                R.drawable.big_hs562,
                R.drawable.big_c520p,
                R.drawable.big_c520,
                R.drawable.big_hs320,
                R.drawable.big_c520,
        };

        int smallResource[]=new int[]{
                R.drawable.big_e2621,
                R.drawable.s_e2631,
                R.drawable.s_t3000,
                R.drawable.s_t5400,
                R.drawable.s_e3630,
                R.drawable.s_e2613,
                R.drawable.s_e508,
                R.drawable.s_e8820_v3,
                R.drawable.s_e8820_v21,
                R.drawable.s_e5560,
                R.drawable.s_e5501spsd,
        };
        int smallCameraResource[]=new int[]{
                R.drawable.s_k549,
                R.drawable.s_hs562,
                R.drawable.s_c520p,
                R.drawable.s_c520,
                R.drawable.s_hs320,
                R.drawable.s_c520,
        };
        int res = -1;
        // Router models must equal an entry exactly; the loop does not break, so if several
        // entries match, the last one wins.
        if (OdmTypes.isRouterDevice(odm)) {
            for (int i = 0; i < e8820Resource.length; i++) {
                if (model.equals(e8820Resource[i])) {
                    res = isSmall ? smallResource[i] : bigResource[i];
                }
            }
        } else if (OdmTypes.isCameraDevice(odm)) {
            // Camera models only need to contain an entry, so a model string holding two entries
            // takes the later one's drawable.
            for (int i = 0; i < cameraResource.length; i++) {
                if (model.contains(cameraResource[i])) {
                    res = isSmall ? smallCameraResource[i] : bigCameraResource[i];
                }
            }
        }
        return res;
    }

    /**
     * Returns the room name for a home and room pair from the backend home list. It returns the
     * first room whose id matches inside a home with a matching id. An empty roomId, a null list
     * or no match gives "".
     */
    public static String getRoomName(String homeId, String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return "";
        }
        if (AppMainBackend.getInstance().homeList.getValue() != null) {
            // The list value is copied into a local list, so the loop walks a fixed snapshot of
            // homes.
            ArrayList<HomeEntity> homeEntities = new ArrayList<HomeEntity>();
            homeEntities.addAll(AppMainBackend.getInstance().homeList.getValue());
            for (int i = 0; i < homeEntities.size(); i++) {
                HomeEntity homeEntity = homeEntities.get(i);
                if (homeEntity.getHomeId().equals(homeId)) {
                    if (homeEntity.getRoomList() != null) {
                        for (int j = 0; j < homeEntity.getRoomList().size(); j++) {
                            RoomEntity roomEntity = homeEntity.getRoomList().get(j);
                            if (roomId.equals(roomEntity.getRoomId())) {
                                return roomEntity.getRoomName();
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Decides whether bindDeviceCard hides the state, label and divider. Three checks run in
     * order, and the first one that fires returns true.
     */
    public static boolean isDeviceOffline(CompoundDeviceInfo deviceInfo){
        // The empty branch lets a device pass when it supports remote access, is bonded, or has
        // state 5; any other device counts as offline at once.
        if (deviceInfo.basicDeviceInfo.supportRemote ||
                AppMainBackend.getInstance().isBondDevice(deviceInfo.basicDeviceInfo.oid) || deviceInfo.basicDeviceInfo.state == 5) {
        } else {
            return true;
        }
        // A bindStatus of 2 still counts as offline unless the device is bonded.
        if (deviceInfo.basicDeviceInfo.bindStatus == 2 && !AppMainBackend.getInstance().isBondDevice(deviceInfo.basicDeviceInfo.oid)) {
            return true;
        }
        // Under the new home system a host whose online key reads exactly "false" is offline; a
        // null or other value is not.
        if(AppMainBackend.getInstance().isNewUserHomeSystem()){
            if(deviceInfo.devHost!= null && "false".equals(deviceInfo.devHost.onlineStatusKey())){
                return true;
            }
        }
        return false;
    }

    /**
     * Camera, AC, EF and "15510" devices need power-button wiring, so they take the controlled
     * path; every other device only gets status text.
     */
    public static void bindStateText(Context context, TextView stateView, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, DeviceControlHandler deviceControlHandler) {
        if (OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm)
                || ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm)
                || ProductInfo.isEF(deviceInfo.basicDeviceInfo.odm)
                || "15510".equals(deviceInfo.basicDeviceInfo.odm)) {

            applyControlledState(context, stateView, ivControlDeivce, deviceInfo, deviceControlHandler);
        } else {

            applyPlainState(context, stateView, deviceInfo);
        }
    }

    /**
     * Returns true when the stored "key_bind_tips" set is missing or empty, or lacks this oid. The
     * method only reads the set, so it never marks an oid as shown.
     */
    public static boolean shouldShowBindTips(Context context , String oid){
        ZLog.d(TAG, "showBindTips oid: " + oid);
        Set<String> bindTipsSet = PreferenceUtils.getSetPreference(context, "key_bind_tips");
        if(bindTipsSet == null || bindTipsSet.isEmpty()) {
            ZLog.d(TAG , "showBindTips bindTipsSet is empty ");
            return true;
        }
        ZLog.d(TAG , "showBindTips bindTipsSet " + bindTipsSet);
        return !bindTipsSet.contains(oid);
    }

    /**
     * Sets status text, power icon, enabled flag and tap listener from the device state. Only the
     * online variants report power as on.
     */
    public static void applyControlledState(Context context, TextView stateView, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, DeviceControlHandler deviceControlHandler) {
        BasicDeviceInfo basicDeviceInfo = deviceInfo.basicDeviceInfo;
        // An active plugin download overrides every state and leaves the button untouched.
        if (basicDeviceInfo.rnDownloading){
            stateView.setText(context.getString(R.string.plugin_card_update_downloading, basicDeviceInfo.plugin_progress));
            setStateTextColor(context, stateView, false);
            return;
        }
        // State 3 is the only one that shows the icon as on, and the only one that wires the
        // *Online callbacks.
        if (basicDeviceInfo.state == 3) {
            if ("15510".equals(basicDeviceInfo.odm)) {
                ScpHost mDevLightHost = (ScpHost) deviceInfo.devHost;
                // A "15510" brightness of 0, or no host, shows the plain online text; other values
                // go through formatBrightness, so 170 shows the bright-plus label with 7.
                if (mDevLightHost != null && mDevLightHost.brightness != 0) {
                    ZLog.d(TAG, "brightness: " + mDevLightHost.brightness);
                    stateView.setText(formatBrightness(context, mDevLightHost.brightness));
                } else {
                    stateView.setText(R.string.online);
                }
            } else {
                stateView.setText(R.string.online);
            }
            setStateTextColor(context, stateView, false);
            setPowerIcon(ivControlDeivce, true, true);
            if (deviceControlHandler != null) {
                if(ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm))
                    ivControlDeivce.setOnClickListener(v -> controlAcOnline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                else if (OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm))
                    ivControlDeivce.setOnClickListener(v -> controlCameraOnline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                else if ("15510".equals(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlLightOnline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                } else if (ProductInfo.isEF(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlEfOnline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                }
            }
            // Returning here skips the shared colour call at the end, since this branch already
            // set the colour.
            return;
        } else if (basicDeviceInfo.state == 6) {
            if ("15510".equals(basicDeviceInfo.odm))
                stateView.setText(context.getResources().getString(R.string.state_closed));
            else
                stateView.setText(R.string.camera_state_sleep);
            setPowerIcon(ivControlDeivce, false, true);
            if (deviceControlHandler != null) {
                if (OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm))
                    ivControlDeivce.setOnClickListener(v -> controlCameraOnSleep(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                else if ("15510".equals(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlLightOnSleep(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                } else if (ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlAcOnSleep(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                } else if (ProductInfo.isEF(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlEfOnSleep(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                }
            }
        } else if (basicDeviceInfo.state == 1) {
            stateView.setText(R.string.camera_state_sleep);
            setPowerIcon(ivControlDeivce, false, true);
            if (deviceControlHandler != null && OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm))
                ivControlDeivce.setOnClickListener(v -> controlCameraOnPending(deviceControlHandler, ivControlDeivce, deviceInfo, v));
        } else if (basicDeviceInfo.state == 0) {
            stateView.setText(R.string.offline);
            setPowerIcon(ivControlDeivce, false, false);
            if (deviceControlHandler != null)
                ivControlDeivce.setOnClickListener(null);
        } else if (basicDeviceInfo.state == 4) {
            stateView.setText(R.string.state_unbind);
            if (deviceControlHandler != null)
                ivControlDeivce.setOnClickListener(null);
        } else if (basicDeviceInfo.state == 2) {
            stateView.setText(R.string.camera_state_update);
            setPowerIcon(ivControlDeivce, false, false);
            if (deviceControlHandler != null)
                ivControlDeivce.setOnClickListener(null);
        } else {
            stateView.setText(R.string.offline);
            setPowerIcon(ivControlDeivce, false, true);
            if (deviceControlHandler != null) {
                if (OdmTypes.isCameraDevice(deviceInfo.basicDeviceInfo.odm))
                    ivControlDeivce.setOnClickListener(v -> controlCameraOnOffline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                else if ("15510".equals(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlLightOnOffline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                } else if (ProductInfo.isAC(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlAcOnOffline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                } else if (ProductInfo.isEF(deviceInfo.basicDeviceInfo.odm)) {
                    ivControlDeivce.setOnClickListener(v -> controlEfOnOffline(deviceControlHandler, ivControlDeivce, deviceInfo, v));
                }
            }
        }
        setStateTextColor(context, stateView, false);
    }

    /**
     * Sets status text for devices without power control; it never touches the button or
     * listeners.
     */
    public static void applyPlainState(Context context, TextView stateView, CompoundDeviceInfo deviceInfo) {
        BasicDeviceInfo basicDeviceInfo = deviceInfo.basicDeviceInfo;
        if(basicDeviceInfo.rnDownloading){
            stateView.setText(context.getString(R.string.plugin_card_update_downloading, basicDeviceInfo.plugin_progress));
            setStateTextColor(context, stateView, false);
            return;
        }
        if (basicDeviceInfo.state == 3) {
            stateView.setText(R.string.online);
            setStateTextColor(context, stateView, false);
        }  else if (basicDeviceInfo.state == 4 ||
                basicDeviceInfo.state == 5) {
            // State 5 shows the uninited text; state 4 shows local or unbind depending on the
            // record.
            if (basicDeviceInfo.state == 5) {
                stateView.setText(R.string.uninited);
            } else {
                // ZteLink data that does not support binding shows local and never triggers the
                // bind-tips event.
                if (deviceInfo.isZteLinkData() && !deviceInfo.supportBind()) {
                    stateView.setText(R.string.local);
                }else{
                    stateView.setText(R.string.state_unbind);
                    // Binding runs on every refresh, so the event is posted again on each bind for
                    // as long as the oid is absent from the stored set.
                    if(AppMainBackend.getInstance().isNewUserHomeSystem() && shouldShowBindTips(context,deviceInfo.basicDeviceInfo.oid)){
                        ZLog.d(TAG, "showBindTips post event");
                        // The event carries an action code and the oid inside a bundle posted on
                        // the default EventBus.
                        Bundle bundl = new Bundle();
                        bundl.putInt("action", 1005);
                        bundl.putString("oid", deviceInfo.basicDeviceInfo.oid);
                        EventBus.getDefault().post(new OnHomePushReceive(bundl));
                    }
                }
            }
            setStateTextColor(context, stateView, false);
        } else if(basicDeviceInfo.state == -1){
            stateView.setText(R.string.state_unknown);
            setStateTextColor(context, stateView, true);
        } else {
            stateView.setText(R.string.offline);
            setStateTextColor(context, stateView, false);
        }
    }

    /**
     * Chooses between two colour resources through Resources, so the colour follows the context's
     * current configuration.
     */
    public static void setStateTextColor(Context context, TextView stateText, boolean isOffline) {
        if (isOffline) {
            stateText.setTextColor(context.getResources().getColor(R.color.state_offline));
        } else {
            stateText.setTextColor(context.getResources().getColor(R.color.card_state));
        }
    }

    /**
     * An ImageView disabled here ignores taps, so false for isClickEnable also stops any attached
     * listener from firing.
     */
    public static void setPowerIcon(ImageView ivControlDeivce, boolean lightOn, boolean isClickEnable) {
        if (lightOn)
            ivControlDeivce.setImageResource(R.drawable.camera_on);
        else
            ivControlDeivce.setImageResource(R.drawable.camera_off);
        ivControlDeivce.setEnabled(isClickEnable);
    }

    /**
     * Receives taps from the power button, one callback per device family chosen from the odm. The
     * image is the tapped button and isPowerOn is the power state the card showed when the
     * listener was attached.
     */
    public interface DeviceControlHandler {

        void onControlAC(ImageView image, boolean isPowerOn, CompoundDeviceInfo deviceInfo);

        void onControlCamera(ImageView image, boolean isPowerOn, CompoundDeviceInfo deviceInfo);

        void onControlLight(ImageView image, boolean isPowerOn, CompoundDeviceInfo deviceInfo);

        void onControlEF(ImageView image, boolean isPowerOn, CompoundDeviceInfo deviceInfo);

    }

    /**
     * Each control* helper forwards the tap to the matching handler callback; the View argument is
     * not used.
     */
    public static void controlAcOnFailed(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlAC(ivControlDeivce, false, deviceInfo);
    }

    public static void controlEfOnFailed(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlEF(ivControlDeivce, false, deviceInfo);
    }

    public static void controlCameraOnFailed(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlCamera(ivControlDeivce, false, deviceInfo);
    }


    public static void controlLightOnFailed(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlLight(ivControlDeivce, false, deviceInfo);
    }

    public static void controlAcOnSleep(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlAC(ivControlDeivce, false, deviceInfo);
    }

    public static void controlEfOnSleep(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlEF(ivControlDeivce, false, deviceInfo);
    }

    public static void controlCameraOnPending(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlCamera(ivControlDeivce, false, deviceInfo);
    }

    public static void controlCameraOnOffline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlCamera(ivControlDeivce, false, deviceInfo);
    }

    public static void controlLightOnOffline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlLight(ivControlDeivce, false, deviceInfo);
    }

    public static void controlAcOnOffline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlAC(ivControlDeivce, false, deviceInfo);
    }

    public static void controlEfOnOffline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlEF(ivControlDeivce, false, deviceInfo);
    }

    /**
     * The four *Online helpers are the only ones that pass true; every other helper passes false.
     */
    public static void controlAcOnline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlAC(ivControlDeivce, true, deviceInfo);
    }

    public static void controlEfOnline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlEF(ivControlDeivce, true, deviceInfo);
    }

    public static void controlCameraOnline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlCamera(ivControlDeivce, true, deviceInfo);
    }

    public static void controlLightOnline(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlLight(ivControlDeivce, true, deviceInfo);
    }

    public static void controlCameraOnSleep(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlCamera(ivControlDeivce, false, deviceInfo);
    }

    public static void controlLightOnSleep(DeviceControlHandler deviceControlHandler, ImageView ivControlDeivce, CompoundDeviceInfo deviceInfo, View v) {
        deviceControlHandler.onControlLight(ivControlDeivce, false, deviceInfo);
    }
}
