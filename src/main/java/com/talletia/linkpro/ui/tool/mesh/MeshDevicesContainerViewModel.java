/*
 * Tracks which mesh device view is shown and exposes the backend's AP list. The view type starts
 * at TOPOLOGY and triggerViewTypeSwitch flips it, and the container fragment observes it to swap
 * its child. mAPList is the same LiveData the AppBackend instance holds. getHostWifiApList filters
 * its current value down to entries flagged as host.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MeshDevicesContainerViewModel extends BaseViewModel {
    /**
     * Log tag for this view model.
     */
    private static final String TAG = "DevicesContainerViewModel";

    /**
     * 当前页面展示的device列表类型，默认为展示拓扑图
     */
    MutableLiveData<DevicesViewType> mDevicesViewType;

    /**
     * 记录ap列表的数据
     */
    public LiveData<List<BackendAccessPointInfo>> mAPList;

    public MeshDevicesContainerViewModel(@NonNull Application application) {
        super(application);
        // Set synchronously in the constructor so the first observer immediately sees TOPOLOGY.
        mDevicesViewType = new MutableLiveData<>();
        mDevicesViewType.setValue(DevicesViewType.TOPOLOGY);
        // Holds the backend's LiveData itself rather than a copy, so updates come straight from
        // the backend.
        mAPList = AppBackend.getInstance(application).mAPList;
    }

    /**
     * 获取和HOST直接相连的ap列表值
     *
     * @return 过滤后的ap列表，AP列表为空时返回null
     */
    public List<BackendAccessPointInfo> getHostWifiApList() {
        // 直接获取全部AP的list值，然后从中过滤出和HOST直接相连的ap list
        List<BackendAccessPointInfo> accessPointInfos = getWifiApList();
        // A null or empty list returns null rather than an empty list. A non-empty list with no
        // host entries returns an empty list; for example, three APs with one flagged host return
        // a list of one.
        if (accessPointInfos == null || accessPointInfos.isEmpty()) {
            return null;
        }
        List<BackendAccessPointInfo> apList = new ArrayList<>();
        for (BackendAccessPointInfo apInfo : accessPointInfos) {
            if (apInfo.mIsHost) {
                apList.add(apInfo);
            }
        }
        return apList;
    }

    /**
     * 获取AP列表值
     *
     * @return AP列表值
     */
    public List<BackendAccessPointInfo> getWifiApList() {
        // Returns only the current snapshot, which is null until the backend has set a value.
        return mAPList.getValue();
    }

    /**
     * 切换devices的view视图
     */
    public void triggerViewTypeSwitch() {
        // Only TOPOLOGY moves to LIST; LIST, or a missing value, moves to TOPOLOGY.
        DevicesViewType currentType = mDevicesViewType.getValue();
        if (currentType == DevicesViewType.TOPOLOGY) {
            //如果当前是TOPOLOGY视图，则切换到LIST的视图
            mDevicesViewType.setValue(DevicesViewType.LIST);
        } else {
            mDevicesViewType.setValue(DevicesViewType.TOPOLOGY);
        }
    }

    /**
     * devices视图类型：mesh设备拓扑图，mesh设备列表
     */
    public enum DevicesViewType {

        /**
         * The initial value set in the constructor.
         */
        TOPOLOGY,
        LIST
    }
}
