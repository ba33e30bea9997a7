/*
 * Holds the router's WAN data for the network-setting screen as observable LiveData. On creation
 * it points mRouterRunningStateInfo at the app-wide value held by AppBackend and starts two device
 * requests, which are repeated by refreshDataOnTimer(). Each request result is pushed into a
 * LiveData on success; failures are ignored, so observers keep the last good value. The setters
 * forward straight to DeviceManagerEntry and report only through the caller's callback; the
 * observable data catch up on the next refresh.
 */
package com.talletia.linkpro.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;

public class NetworkViewModel extends BaseViewModel {
  public MutableLiveData<WanModeBean> mWanModeData = new MutableLiveData<>();
  public MutableLiveData<WanLinkStatusBean> mWanLinkStatusBean = new MutableLiveData<>();
  public MutableLiveData<Boolean> mIpv6 = new MutableLiveData<>();
  /**
   * Same LiveData instance AppBackend owns, so any screen updating it is seen here too.
   */
  public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
  public NetworkViewModel(@NonNull Application application) {
    super(application);
    mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
    getRouterRunningStateInfo();
    getWanMode();
  }
  private void getRouterRunningStateInfo() {
    DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
      @Override
      public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
        // Only states reported while logged in are published; otherwise the shared value is left
        // untouched.
        if (routerRunningStateInfo.isLogined) {
          AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(routerRunningStateInfo);
        }
      }
      @Override
      public void onFailure() {
      }
    });
  }

  private void getWanLinkStatus() {
    DeviceManagerEntry.getInstance(getApplication())
        .getWanLinkStatus(new DeviceManagerEntry.Callback<WanLinkStatusBean>() {
          @Override
          public void onSuccess(WanLinkStatusBean wanLinkStatusBean) {
            // LiveData.setValue must run on the main thread.
            mWanLinkStatusBean.setValue(wanLinkStatusBean);
          }
          @Override
          public void onFailure() {
          }
        });
  }

  public void getWanMode() {
    DeviceManagerEntry.getInstance(getApplication()).getWanMode(new DeviceManagerEntry.Callback<WanModeBean>() {
      @Override
      public void onSuccess(WanModeBean wanModeBean) {
        mWanModeData.setValue(wanModeBean);
      }
      @Override
      public void onFailure() {
      }
    });
  }
  /**
   * Re-runs the two startup requests; WAN link status is not part of this refresh.
   */
  @Override
  public void refreshDataOnTimer() {
    getRouterRunningStateInfo();
    getWanMode();
  }
  /**
   * Sends the IPv6 setting; success or failure reaches only the given callback and does not update
   * mIpv6.
   */
  public void setIpv6(String value, DeviceManagerEntry.Callback<Boolean> callback) {
    DeviceManagerEntry.getInstance(getApplication()).setIpv6(value, callback);
  }
  public void setWanMode(String value, String subMode, DeviceManagerEntry.Callback<Boolean> callback){
    DeviceManagerEntry.getInstance(getApplication()).setWanMode(value, subMode, callback);
  }
}
