/*
 * Lists discovered devices in a RecyclerView, one row per CompoundDeviceInfo, each showing a name,
 * an icon and an add button built in code. setListData swaps the backing list, getItemCount and
 * onBindViewHolder read it, and each bind hands the item to MyViewHolder.bindDeviceInfo, which
 * wires the button and picks an icon source. A click sends the device either to a plugin screen
 * through RnPluginUtils or to the OnLoginAndAddDevice listener given to the constructor. Icons
 * come from bundled drawables, from Glide loads of URLs built by Utils, or from the per-holder
 * RouterGlideUrl for router-type devices.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.utils.RouterGlideUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.router.business.CPEDevice;

public class FoundDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG="FoundDeviceAdapter";
    public Context context;

    /**
     * Starts empty so getItemCount returns 0 before setListData is called; setListData may later
     * store null, which getItemCount and onBindViewHolder both tolerate.
     */
    public List<CompoundDeviceInfo> deviceInfos = new ArrayList<>(0);
    /**
     * Receives clicks only for devices that have remote support and no mobile UI; when null, those
     * clicks do nothing.
     */
    public OnLoginAndAddDevice listener;
    public FoundDeviceAdapter( Context context, OnLoginAndAddDevice listener) {
        this.context = context;
        this.listener=listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return deviceInfos != null ? deviceInfos.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A position outside the current list binds nothing rather than throwing, which matters
        // because setListData can replace the list at any time.
        if (null == deviceInfos || position < 0 || position >= deviceInfos.size()) {
            return;
        }
        // The cast below holds because onCreateViewHolder only ever creates MyViewHolder.
        final CompoundDeviceInfo compoundDeviceInfo = deviceInfos.get(position);
        ((MyViewHolder) holder).bindDeviceInfo(compoundDeviceInfo);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.device_info_container, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Stores the caller's list reference as is and triggers no notify call, so the caller must
     * notify the adapter for visible rows to refresh, and later edits to that list appear on the
     * next bind.
     */
    public void setListData(List<CompoundDeviceInfo> deviceInfos){
        this.deviceInfos = deviceInfos;
    }

    /**
     * Inner class so it can use the adapter's context and listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView modelText;
        public AppCompatButton addButton;
        public ImageView iconView;
        /**
         * Created once per holder with a default router drawable and a cache folder under the app
         * cache dir, then reused for every router-type device this holder binds, with its type and
         * address reset on each bind.
         */
        public RouterGlideUrl routerGlideUrl;
        public LinearLayout infoContainer;
        public MyViewHolder(View view){
            super(view);
            modelText = view.findViewById(R.id.device_model);
            // Built in code rather than in the layout, sized 56x30 dp with an 8 dp left margin and
            // appended to infoContainer; doing this in the constructor adds exactly one button per
            // recycled row.
            addButton = new AppCompatButton(context, null, 0);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUiUtils.dp2px(context,56), CommonUiUtils.dp2px(context,30));
            lp.setMargins(CommonUiUtils.dp2px(context,8),0,0,0);
            addButton.setBackgroundDrawable(context.getDrawable(R.drawable.button_add));
            infoContainer = view.findViewById(R.id.device_info_container);
            infoContainer.addView(addButton, lp);
            addButton.setText(context.getString(R.string.add));
            // Zeroing padding and minimum sizes leaves the button's size to the 56x30 dp layout
            // params.
            addButton.setPadding(0,0,0,0);
            addButton.setMinimumHeight(0);
            addButton.setMinimumWidth(0);
            addButton.setMinHeight(0);
            addButton.setMinimumWidth(0);
            addButton.setGravity(Gravity.CENTER);
            addButton.setTextColor(context.getResources().getColor(R.color.white_100));
            addButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            iconView =  view.findViewById(R.id.device_icon);
            // The cache path resolves to the app cache dir followed by RouterImage and a trailing
            // separator.
            routerGlideUrl = new RouterGlideUrl(context, R.drawable.default_router, "devListRouter",
                    context.getCacheDir().getAbsolutePath() + File.separator + "RouterImage" + File.separator, iconView);
        }

        /**
         * Runs on every bind, so it resets the name, installs a new click listener capturing this
         * device, and sets an icon on every branch so a recycled row never keeps the previous
         * device's picture.
         */
        public void bindDeviceInfo(final CompoundDeviceInfo compoundDeviceInfo){
            BasicDeviceInfo basicDeviceInfo = compoundDeviceInfo.basicDeviceInfo;
            String name = basicDeviceInfo.name;
            // When a network config ability exists its MAC suffix is appended, e.g. name "Plug"
            // and suffix "X" become "PlugX".
            if(compoundDeviceInfo.basicDeviceInfo.netConfigAbility != null) {
                name = name + compoundDeviceInfo.basicDeviceInfo.netConfigAbility.getMacSuffix();
            }
            modelText.setText(name);
            // Clicks are routed in order: devices with mobile UI open it and skip binding, devices
            // without remote support open the plugin directly, and only the rest reach the
            // listener, whose second argument is true when devHost is null.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG,"onClick: add " +compoundDeviceInfo);
                    if(compoundDeviceInfo.basicDeviceInfo.supportMobileUi){
                        ZLog.e(TAG,"小内存设备，不支持绑定，直接进入卡片");
                        RnPluginUtils.startRnMobileUi(compoundDeviceInfo);
                        return;
                    }
                    if(compoundDeviceInfo.basicDeviceInfo.supportMobileUi){
                        RnPluginUtils.startRnMobileUi(compoundDeviceInfo);
                        return;
                    }
                    if(!compoundDeviceInfo.basicDeviceInfo.supportRemote){
                        RnPluginUtils.startRn(compoundDeviceInfo);
                        return;
                    }

                    if(listener!=null){
                        listener.onLoginAndAdd(compoundDeviceInfo,compoundDeviceInfo.devHost == null);
                    }
                }
            });

            // The first branch covers a specific manufacturer or ODM value with a non-empty style
            // and loads the small icon URL; the second covers devices with no devHost that are not
            // ZLink2; all others take the router path.
            if (("MBB".equals(compoundDeviceInfo.basicDeviceInfo.deviceManufacturer)
                    || "15510".equals(compoundDeviceInfo.basicDeviceInfo.odm))
                    && !TextUtils.isEmpty(compoundDeviceInfo.basicDeviceInfo.style)) {
                RequestManager glideRequests = Glide.with(context);
                glideRequests.load(Utils.getSCPIconUrl(compoundDeviceInfo.basicDeviceInfo.model, "devSmall",
                        compoundDeviceInfo.basicDeviceInfo.style))
                        .placeholder(R.drawable.ic_device_default)
                        .into(iconView);
            } else if (compoundDeviceInfo.devHost == null && !AccessProtocolTypes.isZLink2Device((compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol()))) {
                // Four exact models and net-config devices whose name starts with K549 use bundled
                // drawables; every other device in this branch loads the "devAdd" icon URL with a
                // default placeholder.
                if ("T3000".equals(compoundDeviceInfo.basicDeviceInfo.model)) {
                    iconView.setImageResource(R.drawable.t3000_40dp);
                } else if ("T5400".equals(compoundDeviceInfo.basicDeviceInfo.model)) {
                    iconView.setImageResource(R.drawable.t5400_40dp);
                } else if ("U50".equals(compoundDeviceInfo.basicDeviceInfo.model)) {
                    iconView.setImageResource(R.drawable.cpe_u50);
                } else if ("K20".equals(compoundDeviceInfo.basicDeviceInfo.model)) {
                    iconView.setImageResource(R.drawable.cpe_k20);
                } else if (compoundDeviceInfo.basicDeviceInfo.isSupportNetConfig) {
                    if (compoundDeviceInfo.basicDeviceInfo.name.startsWith("K549")) {
                        iconView.setImageResource(R.drawable.s_k549);
                    } else {
                        RequestManager glideRequests = Glide.with(context);
                        glideRequests.load(Utils.getIconUrl(compoundDeviceInfo.basicDeviceInfo.model, compoundDeviceInfo.basicDeviceInfo.odm, "devAdd", compoundDeviceInfo.basicDeviceInfo.style))
                                .placeholder(R.drawable.ic_device_default)
                                .into(iconView);
                    }
                } else {
                    RequestManager glideRequests = Glide.with(context);
                    glideRequests.load(Utils.getIconUrl(compoundDeviceInfo.basicDeviceInfo.model, compoundDeviceInfo.basicDeviceInfo.odm, "devAdd", compoundDeviceInfo.basicDeviceInfo.style))
                            .placeholder(R.drawable.ic_device_default)
                            .into(iconView);
                }
            } else {
                // Prefers the model name of a router found in searchRouterList under this device's
                // oid, falling back to the device's own model; spaces are stripped before it
                // becomes the image type, e.g. "AB 12" becomes "AB12".
                CPEDevice router = AppMainBackend.getInstance().searchRouterList.get(compoundDeviceInfo.basicDeviceInfo.oid);
                String modelStr = compoundDeviceInfo.basicDeviceInfo.model;
                if ("H196A V9".equals(modelStr)) {
                    iconView.setImageResource(R.drawable.fttr_h196a_v9);
                } else {
                    if (router != null) {
                        modelStr = router.getModelName();
                    }
                    if (routerGlideUrl != null) {
                        routerGlideUrl.setmDevType(modelStr.replace(" ", ""));
                        // The image base address depends on region: in China it comes from the SDK
                        // server info, otherwise from the help server host plus a fixed image
                        // path.
                        if (AppMainBackend.getInstance().isChina()) {
                            routerGlideUrl.setmIpAddress(ZTEHomecareSDK.getServerInfo().getRouter_device_image());
                        } else {
                            //海外设备添加时，地址用SCP的地址
                            routerGlideUrl.setmIpAddress("https://" + AppMainBackend.getInstance().getHelpServerUrl() + "/iui/scpiui/smarthome/image/");
                        }
                        RequestManager glideRequests = Glide.with(context);
                        glideRequests.load(routerGlideUrl.devInfo()).placeholder(R.drawable.default_router).into(iconView);
                    } else {
                        iconView.setImageResource(R.drawable.default_router);
                    }
                }
            }
        }
    }
}
