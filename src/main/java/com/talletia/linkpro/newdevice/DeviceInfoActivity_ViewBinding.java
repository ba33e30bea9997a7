/*
 * Connects DeviceInfoActivity's view fields to the views of its inflated layout and later clears
 * them. The constructor looks up each field by resource id under a root view and stores the result
 * directly in the activity. unbind drops the target and sets every one of those fields back to
 * null. The constructor must run after the activity's content view is set, and unbind may run only
 * once per binding.
 */
package com.talletia.linkpro.newdevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talletia.linkpro.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity being bound; it becomes null once unbind has run, and that is how a
     * repeated unbind is detected.
     */
    private DeviceInfoActivity target;

    @UiThread
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity deviceInfoActivity) {
        // Uses the window's decor view as the search root, so each id is looked up across the
        // whole window rather than in one subtree.
        this(deviceInfoActivity, deviceInfoActivity.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceInfoActivity deviceInfoActivity = this.target;
        // A second unbind finds target already null and fails here instead of silently doing
        // nothing.
        if (deviceInfoActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so the binding itself no longer holds the activity.
        this.target = null;
        // Every field set in the constructor is cleared here. A field added there needs a matching
        // line here, or the activity keeps a reference to that view after unbind.
        deviceInfoActivity.mIconRecycler = null;
        deviceInfoActivity.m24GHzTv = null;
        deviceInfoActivity.m5GHzTv = null;
        deviceInfoActivity.mNetworkStatusTv = null;
        deviceInfoActivity.mWanModeTv = null;
        deviceInfoActivity.mNetWorkErrorTv = null;
        deviceInfoActivity.mUpdateSpeedTv = null;
        deviceInfoActivity.mDownloadSpeedTv = null;
        deviceInfoActivity.mToolsRecycler = null;
        deviceInfoActivity.mUpdateWan3Tv = null;
        deviceInfoActivity.mUpdateWan4Tv = null;
        deviceInfoActivity.mDownloadWan3Tv = null;
        deviceInfoActivity.mDownloadWan4Tv = null;
        deviceInfoActivity.mWifiHzTv = null;
        deviceInfoActivity.mSpeedConlayout = null;
        deviceInfoActivity.mErrorLayout = null;
        deviceInfoActivity.mNetworkErrorContentTv = null;
        deviceInfoActivity.mNetWorkStatusView = null;
        deviceInfoActivity.mDeviceOfflineTv = null;
        deviceInfoActivity.mDeviceImg = null;
        deviceInfoActivity.mWlan3 = null;
        deviceInfoActivity.mWlan4 = null;
        deviceInfoActivity.mLightIcon = null;
        deviceInfoActivity.mMeshIcon = null;
        deviceInfoActivity.mDeviceInfoLy = null;
        deviceInfoActivity.mWifiOffIndicator = null;
    }

    @UiThread
    public DeviceInfoActivity_ViewBinding(DeviceInfoActivity deviceInfoActivity, View view) {
        // Target is stored before the lookups, so unbind later clears the same activity these
        // fields were written into.
        this.target = deviceInfoActivity;
        // findRequiredViewAsType throws IllegalStateException if the id is not found under the
        // root or the view is not of the given class; the quoted text names the field in that
        // message.
        deviceInfoActivity.mIconRecycler = Utils.findRequiredViewAsType(view, R.id.icon_recycler, "field 'mIconRecycler'", RecyclerView.class);
        deviceInfoActivity.m24GHzTv = Utils.findRequiredViewAsType(view, R.id.twohz_tv, "field 'm24GHzTv'", TextView.class);
        deviceInfoActivity.m5GHzTv = Utils.findRequiredViewAsType(view, R.id.fivehz_tv, "field 'm5GHzTv'", TextView.class);
        deviceInfoActivity.mNetworkStatusTv = Utils.findRequiredViewAsType(view, R.id.network_status_tv, "field 'mNetworkStatusTv'", TextView.class);
        deviceInfoActivity.mWanModeTv = Utils.findRequiredViewAsType(view, R.id.wan_mode_tv, "field 'mWanModeTv'", TextView.class);
        deviceInfoActivity.mNetWorkErrorTv = Utils.findRequiredViewAsType(view, R.id.network_error_tv, "field 'mNetWorkErrorTv'", TextView.class);
        deviceInfoActivity.mUpdateSpeedTv = Utils.findRequiredViewAsType(view, R.id.update_speed_tv, "field 'mUpdateSpeedTv'", TextView.class);
        deviceInfoActivity.mDownloadSpeedTv = Utils.findRequiredViewAsType(view, R.id.download_speed_tv, "field 'mDownloadSpeedTv'", TextView.class);
        deviceInfoActivity.mToolsRecycler = Utils.findRequiredViewAsType(view, R.id.tools_recycler, "field 'mToolsRecycler'", RecyclerView.class);
        deviceInfoActivity.mUpdateWan3Tv = Utils.findRequiredViewAsType(view, R.id.update_wan3_tv, "field 'mUpdateWan3Tv'", TextView.class);
        deviceInfoActivity.mUpdateWan4Tv = Utils.findRequiredViewAsType(view, R.id.update_wan4_tv, "field 'mUpdateWan4Tv'", TextView.class);
        deviceInfoActivity.mDownloadWan3Tv = Utils.findRequiredViewAsType(view, R.id.download_wan3_tv, "field 'mDownloadWan3Tv'", TextView.class);
        deviceInfoActivity.mDownloadWan4Tv = Utils.findRequiredViewAsType(view, R.id.download_wan4_tv, "field 'mDownloadWan4Tv'", TextView.class);
        deviceInfoActivity.mWifiHzTv = Utils.findRequiredViewAsType(view, R.id.wifihz_tv, "field 'mWifiHzTv'", TextView.class);
        // The view with id speed_conly must be a ConstraintLayout or a subclass of it, or binding
        // fails.
        deviceInfoActivity.mSpeedConlayout = Utils.findRequiredViewAsType(view, R.id.speed_conly, "field 'mSpeedConlayout'", ConstraintLayout.class);
        deviceInfoActivity.mErrorLayout = Utils.findRequiredViewAsType(view, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        deviceInfoActivity.mNetworkErrorContentTv = Utils.findRequiredViewAsType(view, R.id.network_error_content_tv, "field 'mNetworkErrorContentTv'", TextView.class);
        // findRequiredView only checks that the id exists and returns a plain View, so any widget
        // class is accepted here; the same holds for the Wi-Fi off indicator below.
        deviceInfoActivity.mNetWorkStatusView = Utils.findRequiredView(view, R.id.network_status_view, "field 'mNetWorkStatusView'");
        deviceInfoActivity.mDeviceOfflineTv = Utils.findRequiredViewAsType(view, R.id.device_offline_tv, "field 'mDeviceOfflineTv'", TextView.class);
        deviceInfoActivity.mDeviceImg = Utils.findRequiredViewAsType(view, R.id.device_img, "field 'mDeviceImg'", ImageView.class);
        deviceInfoActivity.mWlan3 = Utils.findRequiredViewAsType(view, R.id.wlan_3, "field 'mWlan3'", ImageView.class);
        deviceInfoActivity.mWlan4 = Utils.findRequiredViewAsType(view, R.id.wlan_4, "field 'mWlan4'", ImageView.class);
        deviceInfoActivity.mLightIcon = Utils.findRequiredViewAsType(view, R.id.light_icon, "field 'mLightIcon'", ImageView.class);
        deviceInfoActivity.mMeshIcon = Utils.findRequiredViewAsType(view, R.id.mesh_icon, "field 'mMeshIcon'", ImageView.class);
        deviceInfoActivity.mDeviceInfoLy = Utils.findRequiredViewAsType(view, R.id.device_info_ly, "field 'mDeviceInfoLy'", RelativeLayout.class);
        deviceInfoActivity.mWifiOffIndicator = Utils.findRequiredView(view, R.id.wifi_off_indicator, "field 'mWifiOffIndicator'");
    }
}
