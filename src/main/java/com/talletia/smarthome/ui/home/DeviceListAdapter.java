/*
 * Binds home-screen device rows into a multi-type RecyclerView adapter: big camera cards,
 * placeholders and small device cards, each chosen by DeviceSection's item type. A control tap on
 * a small card goes from CommonDeviceCardBinder to controlHandler, then through
 * CommonDeviceControlHelper, which calls back into controlExecutor to send the command through
 * infoModel or the camera host. Plugin download state is read from the shared PluginUpdateBackend
 * singleton while binding, and the update dialog can start a download there. dataList is a
 * separate list that notifyItemChange searches by oid, and the adapter holds three dialogs that
 * onDestroy closes.
 */
package com.talletia.smarthome.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.com.talletia.appupdate.data.AppVersionBatchResponse;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.ui.control.CommonDeviceControlHelper;
import com.talletia.common.ui.view.CommonDeviceCardBinder;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.Utils;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ui.OnLoginAndAddDevice;
import com.talletia.smarthome.plugin.PluginUpdateBackend;
import com.talletia.smarthome.ui.CameraBigCard;
import com.talletia.ztelink.DraggableModuleSupport;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.ScpHost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceListAdapter extends BaseMultiItemQuickAdapter<DeviceSection, BaseViewHolder> implements DraggableModule {

    public static final String TAG = "DeviceListAdapter";

    /**
     * These values must equal DeviceSection's TYPE_ constants, because the adapter picks each
     * row's layout by the section's getItemType.
     */
    public static final int ITEM_TYPE_BIG_CAMERA = 1;
    public static final int ITEM_TYPE_BIG_CAMERA_PLACEHOLDER = 2;
    public static final int ITEM_TYPE_DEVICE = 3;


    public OnLoginAndAddDevice loginAndAddDeviceListener;
    public String waitDownloadOid;
    public LoadingDialog loadingDialog;
    public DeviceListInfoModel infoModel;
    public final Context context;
    public String lastOidFilter = "";
    public AlertDialog updateDialog;
    public AlertDialog tipDialog;

    /**
     * Receives control taps from the card binder and passes them to CommonDeviceControlHelper
     * together with this adapter's executor. controlExecutor is read only when a tap happens, so
     * it is already set even though its field is declared after this one.
     */
    public final CommonDeviceCardBinder.DeviceControlHandler controlHandler = new CommonDeviceCardBinder.DeviceControlHandler() {
        @Override
        public void onControlLight(final ImageView target, final boolean isOn, final CompoundDeviceInfo deviceInfo) {
            CommonDeviceControlHelper.controlLight(context, target, isOn, deviceInfo, controlExecutor);
        }

        @Override
        public void onControlAC(final ImageView target, final boolean isOn, final CompoundDeviceInfo deviceInfo) {
            CommonDeviceControlHelper.controlAC(context, target, isOn, deviceInfo, controlExecutor);
        }

        @Override
        public void onControlEF(ImageView target, final boolean isOn, final CompoundDeviceInfo deviceInfo) {
            CommonDeviceControlHelper.controlEF(context, target, isOn, deviceInfo, controlExecutor);
        }

        @Override
        public void onControlCamera(ImageView target, final boolean isOn, final CompoundDeviceInfo deviceInfo) {
            CommonDeviceControlHelper.controlCamera(context, target,isOn, deviceInfo, controlExecutor);
        }
    };

    /**
     * Performs the commands CommonDeviceControlHelper decides on: EF, light, Zlink2 camera and AC
     * commands go through infoModel, while CameraHost and ScpHost commands go straight to the host
     * object.
     */
    public final CommonDeviceControlHelper.DeviceControlExecutor controlExecutor = new CommonDeviceControlHelper.DeviceControlExecutor() {
        @Override
        public void executeControlEF(CompoundDeviceInfo deviceInfo, boolean requestState) {
            infoModel.controlEFSwitch(deviceInfo, requestState);
        }

        @Override
        public void executeControlLight(CompoundDeviceInfo deviceInfo, boolean requestState) {
            infoModel.controlLight(deviceInfo, requestState);
        }

        @Override
        public void executeControlZlink2Camera(CompoundDeviceInfo deviceInfo, boolean isOn) {
            infoModel.controlZlink2Camera(deviceInfo, isOn);
        }

        @Override
        public void executeControlAC(CompoundDeviceInfo deviceInfo, final boolean isOn) {
            infoModel.controlACSwitch(deviceInfo, isOn);
        }

        @Override
        public void executeControlCameraHost(CameraHost deviceHost, boolean requestState) {
            deviceHost.controlCamera(requestState);
        }

        @Override
        public void executeControlCameraScpHost(ScpHost deviceHost, boolean requestState) {
            deviceHost.controlCamera(requestState);
        }
    };

    public DeviceListAdapter(Context context, DeviceListInfoModel infoModel) {
        // The adapter starts with no items; rows are supplied later by the caller.
        super(null);

        addItemType(ITEM_TYPE_BIG_CAMERA, R.layout.item_large_card_camera);
        addItemType(ITEM_TYPE_BIG_CAMERA_PLACEHOLDER, R.layout.item_large_card_placeholder);
        addItemType(ITEM_TYPE_DEVICE, R.layout.item_device_new);

        this.context = context;
        this.infoModel = infoModel;

        // Hands the executor to the shared control service as soon as the adapter exists.
        CommonDeviceControlHelper.DeviceControlService.registerExecutor(controlExecutor);
    }

    @NonNull
    @Override
    public BaseDraggableModule addDraggableModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Drag support for this adapter is built by DraggableModuleSupport.
        return DraggableModuleSupport.addDraggableModule(this, baseQuickAdapter);
    }

    /**
     * Dismisses and drops every dialog the adapter holds, so none outlives the screen. Each dialog
     * is null-checked, so a second call only logs.
     */
    public void onDestroy() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }

        removeLoadingDialog();
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ZLog.d(TAG, "removeLoadingDialog");
    }

    public void setOnLoginAndAddDevice(OnLoginAndAddDevice Listener) {
        this.loginAndAddDeviceListener = Listener;
    }

    public void setWaitDownloadOid(String oid) {
        waitDownloadOid = oid;
    }

    public List<DeviceSection> dataList = new ArrayList<>(0);

    /**
     * Stores the list by reference and does not refresh the adapter. notifyItemChange searches
     * this list, so it has to follow the order of rows on screen. A null list is accepted and
     * makes notifyItemChange skip its search.
     */
    public void setDataList(List<DeviceSection> listData) {
        if (listData != null) {
            ZLog.d(TAG, "setDataList  listData:" + listData.size());
        }
        dataList = listData;
    }

    public CompoundDeviceInfo selectedDeviceInfo;


    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, DeviceSection deviceSection) {
        // Placeholder rows fall through both branches and keep their inflated layout without any
        // binding.
        if (deviceSection.isBigCamera()) {
            bindBigCamera(baseViewHolder, deviceSection);
        } else if (deviceSection.isSmallCard()) {
            bindSmallCard(baseViewHolder, deviceSection);
        }
    }

    /**
     * Before binding, a device whose plugin id and oid are registered in PluginUpdateBackend is
     * switched into the downloading state, so the bound card reflects the pending download. This
     * changes the shared CompoundDeviceInfo itself, not just the view.
     */
    public final void bindSmallCard(BaseViewHolder baseViewHolder, DeviceSection deviceSection) {
        CompoundDeviceInfo deviceInfo = (CompoundDeviceInfo) deviceSection.getObject();
        ZLog.d(TAG, "convert bindDeviceCard:" + deviceInfo);

        ProductInfoResult.PluginInfo pluginInfo = deviceInfo.basicDeviceInfo.pluginInfo;

        if (pluginInfo != null) {
            String appId = pluginInfo.getPluginId();
            if (!TextUtils.isEmpty(appId)) {
                // appIdWithOid maps a plugin id to a set of device oids; a missing entry, or an
                // oid not in the set, leaves the device untouched.
                HashSet<String> oidSet = PluginUpdateBackend.getInstance().appIdWithOid.get(appId);
                if (oidSet != null) {
                    // 有对应插件
                    if (oidSet.contains(deviceInfo.basicDeviceInfo.oid)) {
                        // 有对应的设备
                        if (!deviceInfo.basicDeviceInfo.rnDownloading) {
                            //如果没有正在下载, 置为等待下载状态
                            ZLog.d(TAG, "updateViewHolder: change state; " + deviceInfo);
                            // Seeds the progress from the backend's map and falls back to 0 when
                            // the plugin has no entry. Because rnDownloading is then true, later
                            // binds skip this block.
                            Integer p = PluginUpdateBackend.getInstance().progressMap.get(appId);
                            deviceInfo.basicDeviceInfo.plugin_progress = p == null ? 0 : p;
                            deviceInfo.basicDeviceInfo.rnDownloading = true;
                        }
                    }
                }
            }
        }

        //根据设备数据绑定设备卡片
        CommonDeviceCardBinder.bindDeviceCard(context, baseViewHolder.itemView, deviceInfo, controlHandler);
    }

    /**
     * A recycled itemView keeps, under the video_view tag, the CameraBigCard it last showed. That
     * card is released with onViewRecycled before the new section's card is stored and draws
     * itself. The release also happens when the same card is bound again.
     */
    public final void bindBigCamera(BaseViewHolder baseViewHolder, DeviceSection deviceSection) {
        //释放之前的缓存
        Object video_view = baseViewHolder.itemView.getTag(R.id.video_view);
        if (video_view instanceof CameraBigCard) {
            ((CameraBigCard) video_view).onViewRecycled();
        }
        // For big camera rows the section's object must be a CameraBigCard, or this cast throws
        // ClassCastException.
        CameraBigCard v = ((CameraBigCard) deviceSection.getObject());
        baseViewHolder.itemView.setTag(R.id.video_view, v);
        v.updateView(baseViewHolder);
    }


    /**
     * Refreshes the first row whose device oid matches, found by a linear scan of dataList. The
     * scan reads a small card's CompoundDeviceInfo or a big card's videoItem and skips rows
     * holding other objects, such as placeholders. The index comes from dataList, so it hits the
     * right row only while dataList matches the adapter's data. A null oid, a null list or no
     * match changes nothing.
     */
    public void notifyItemChange(String oid) {
        ZLog.e(TAG, "notifyItemChange oid :" + oid);
        int pos = -1;

        // 展示列表中的数据
        List<DeviceSection> listData = dataList;
        if (listData != null) {
            ZLog.e(TAG, "notifyItemChange listData size: " + listData.size());
            for (int i = 0; i < listData.size(); i++) {
                DeviceSection deviceSection = listData.get(i);

                CompoundDeviceInfo d = null;
                if (deviceSection.getObject() instanceof CompoundDeviceInfo){
                    d = (CompoundDeviceInfo) deviceSection.getObject();
                }
                else if (deviceSection.getObject() instanceof CameraBigCard){
                    d = ((CameraBigCard) deviceSection.getObject()).videoItem;
                }
                if (d != null && oid != null) {
                    if (oid.equals(d.basicDeviceInfo.oid)) {
                        pos = i;
                        ZLog.d(TAG, "notifyItemChange deviceInfo:" + d + "--pos:" + pos);
                        break;
                    }
                }
            }
        } else {
            ZLog.e(TAG, "notifyItemChange listData == null ");
        }

        if (pos > -1) {
            notifyItemChanged(pos);
        }
    }

    /**
     * Shows one plugin-update prompt at a time, replacing any open one. The size is bytes divided
     * by 1000 twice, shown with two decimals in the default locale, e.g. 2,500,000 becomes "2.50".
     * Yes starts the download for the plugin id and device oid and marks the device as
     * downloading; no only closes the dialog.
     */
    public final void showPluginUpdateDialog(AppVersionBatchResponse.BoBean boBean, CompoundDeviceInfo devInfo) {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.plugin_new_found));
        String size = String.format("%.2f", boBean.getSize() * 1.0 / 1000 / 1000);
        // Uses the Chinese summary on a Chinese system and the English one otherwise.
        String summary = Utils.isChineseSystem(context) ? boBean.getSummary() : boBean.getSummaryEn();
        builder.setMessage(context.getString(R.string.plugin_new_found_msg, com.talletia.common.utils.Utils.capitalizeFirstLetter(boBean.getVersionName()), size, summary));
        builder.setNegativeButton(context.getString(R.string.plugin_new_found_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(context.getString(R.string.plugin_new_found_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PluginUpdateBackend.getInstance().startPluginDownload(devInfo.basicDeviceInfo.pluginInfo.getPluginId(), devInfo.basicDeviceInfo.oid);
                devInfo.basicDeviceInfo.rnDownloading = true;
                dialog.dismiss();
            }
        });
        updateDialog = builder.create();
        updateDialog.show();
        // Set after show, so a back press or an outside tap cannot dismiss the prompt and the user
        // has to pick a button.
        updateDialog.setCancelable(false);
        // The plugin id is recorded as soon as the prompt is shown, whichever button is pressed
        // later.
        PluginUpdateBackend.getInstance().firstClickSet.add(devInfo.basicDeviceInfo.pluginInfo.getPluginId());
    }
}
