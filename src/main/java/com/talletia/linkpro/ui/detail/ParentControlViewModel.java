/*
 * Drives the parental-control screen with the same request flow as ParentControlLimitViewModel:
 * each method sends a request through DeviceManagerEntry, then updates LiveData and the caller's
 * callback when the response arrives. mLimitNetworkInfo is bound in the constructor to the object
 * held by AppBackend, so rules written here are the same ones the limit screen observes. Methods
 * taking a LimitNetworkInfo derive the target MAC from the first segment of its rule string via
 * ResoveTool.resoveString. No resume-time fetch exists here, and updateLimitNetworkInfoEx
 * explicitly sets the loading flag false at its start.
 */
package com.talletia.linkpro.ui.detail;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ParentControlInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;

import java.util.List;

public class ParentControlViewModel extends BaseViewModel{
  public final static String TAG = "ParentControlViewModel";
  /**
   * Overwritten in the constructor; the object created here is never observed.
   */
  public MutableLiveData<LimitNetworkInfo> mLimitNetworkInfo = new MutableLiveData<LimitNetworkInfo>();
  /**
   * Filled only by getChildGroupList.
   */
  public MutableLiveData<List<ChildInfo>> mChildList = new MutableLiveData<List<ChildInfo>>();
  /**
   * Loading-view flag: set true before a request and false when it completes, except in
   * updateLimitNetworkInfoEx.
   */
  MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<Boolean>();

  /**
   * 构造
   * @param application 上下文
   */
  public ParentControlViewModel(@NonNull Application application) {
    super(application);
    // Shares AppBackend's LiveData, so successful add, update, delete and remove calls also change
    // what other screens observing it display.
    mLimitNetworkInfo = AppBackend.getInstance(getApplication()).mLimitNetworkInfo;
    mIsShowLoading.setValue(false);
  }

  /**
   * Periodic refresh performs no work; data changes only through explicit requests.
   */
  @Override
  public void refreshDataOnTimer() {
  }

  public void addLimitNetworkInfo(LimitNetworkInfo temp, final ExcuteDoneCallBack callBack) {
    ZLog.d(TAG, "addLimitNetworkInfo");
    mIsShowLoading.setValue(true);
    // The first ';'-separated segment of the rule string is the MAC sent with the request.
    // callBack must be non-null, since both branches call it unchecked.
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(temp.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication())
        .addLimitNetworkInfo(parentControlInfo.mMacAddr, temp, new DeviceManagerEntry.Callback<Boolean>() {
          @Override
          public void onSuccess(Boolean data) {
            ZLog.d(TAG, "success");
            mIsShowLoading.setValue(false);
            // Publishes the caller's object regardless of the Boolean received.
            mLimitNetworkInfo.setValue(temp);
            callBack.onSuccess(data);
          }

          @Override
          public void onFailure() {
            mIsShowLoading.setValue(false);
            callBack.onFailure();
            ZLog.d(TAG, "onFailure");
          }
        });
  }

  public void addToChildren(LimitNetworkInfo info, final ExcuteDoneCallBack callBack) {
    ZLog.d(TAG, "addToChildren");
    mIsShowLoading.setValue(true);
    // Only the parsed MAC is used; the rules in info are not sent.
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(info.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication())
        .addToChildren(parentControlInfo.mMacAddr, new DeviceManagerEntry.Callback<Boolean>() {
          @Override
          public void onFailure() {
            mIsShowLoading.setValue(false);
            callBack.onFailure();
            ZLog.d(TAG, "onFailure");
          }

          @Override
          public void onSuccess(Boolean data) {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "data = " + data);
            callBack.onSuccess(data);
          }
        });
  }

  public void deleteLimitNetworkInfo(String mac, final ExcuteDoneCallBack callBack) {
    // The MAC is taken directly; no rule string is parsed.
    mIsShowLoading.setValue(true);
    DeviceManagerEntry.getInstance(getApplication())
        .deleteLimitNetworkInfo(mac, new DeviceManagerEntry.Callback<Boolean>() {
          @Override
          public void onFailure() {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "onFailure");
            callBack.onFailure();
          }

          @Override
          public void onSuccess(Boolean data) {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "success");
            // Only true clears the shown rules to an empty LimitNetworkInfo; a null Boolean would
            // throw on unboxing.
            if (data) {
              mLimitNetworkInfo.setValue(new LimitNetworkInfo());
            }
            callBack.onSuccess(data);
          }
        });
  }

  public void getChildGroupList() {
    // Failure keeps the previous list and informs no caller, since this method has no callback.
    mIsShowLoading.setValue(true);
    ZLog.d(TAG, "getChildGroupList");
    DeviceManagerEntry.getInstance(getApplication())
        .getChildGroupList(new DeviceManagerEntry.Callback<ChildGroupListInfo>() {
          @Override
          public void onFailure() {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "onFailure");
          }

          @Override
          public void onSuccess(ChildGroupListInfo data) {
            mIsShowLoading.setValue(false);
            // data must be non-null; the whole list is replaced, not merged.
            mChildList.setValue(data.getDevices());
            ZLog.d(TAG, "ChildGroupList onSuccess");
          }
        });
  }

  /**
   * 获取家长功能列表
   * @param mac 目标设备的mac
   */
  public void getLimitNetworkInfo(String mac) {
    ZLog.d(TAG, "getLimitNetworkInfo");
    // On failure, mLimitNetworkInfo keeps its current value.
    mIsShowLoading.setValue(true);
    DeviceManagerEntry.getInstance(getApplication())
        .getLimitNetworkInfo(mac, new DeviceManagerEntry.Callback<LimitNetworkInfo>() {
          @Override
          public void onFailure() {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "onFailure");
          }

          @Override
          public void onSuccess(LimitNetworkInfo data) {
            ZLog.d(TAG, "data = " + data.getmChildMacRuleInfo());
            mIsShowLoading.setValue(false);
            mLimitNetworkInfo.setValue(data);
          }
        });
  }

  public void removeChildren(String mac, final ExcuteDoneCallBack callBack) {
    ZLog.d(TAG, "removeChildren");
    mIsShowLoading.setValue(true);
    DeviceManagerEntry.getInstance(getApplication()).removeChildren(mac, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        callBack.onFailure();
        ZLog.d(TAG, "onFailure");
      }

      @Override
      public void onSuccess(Boolean data) {
        mIsShowLoading.setValue(false);
        ZLog.d(TAG, "data = " + data);
        // Only a true result clears the shown rules; the result is passed to the caller in either
        // case.
        if (data) {
          mLimitNetworkInfo.setValue(new LimitNetworkInfo());
        }
        callBack.onSuccess(data);
      }
    });
  }

  public void updateLimitNetworkInfo(LimitNetworkInfo temp, final ExcuteDoneCallBack callBack) {
    ZLog.d(TAG, "updateLimitNetworkInfo");
    mIsShowLoading.setValue(true);
    // callBack may be null here; both branches check it before use.
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(temp.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication())
        .updateLimitNetworkInfo(parentControlInfo.mMacAddr, temp, new DeviceManagerEntry.Callback<Boolean>() {
          @Override
          public void onSuccess(Boolean data) {
            ZLog.d(TAG, "success");
            mIsShowLoading.setValue(false);
            // Publishes the submitted object rather than refetching it from the device.
            mLimitNetworkInfo.setValue(temp);
            ZLog.d(TAG, "temp = " + temp.getmChildMacRuleInfo());
            if (callBack != null) {
              callBack.onSuccess(data);
            }
          }

          @Override
          public void onFailure() {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "onFailure");
            if (callBack != null) {
              callBack.onFailure();
            }
          }
        });
  }

  /**
   * 不显示加载框的updateLimitNetworkInfo
   * @param temp         限制信息
   * @param callBack     回调接口
   */
  public void updateLimitNetworkInfoEx(LimitNetworkInfo temp, final ExcuteDoneCallBack callBack) {
    ZLog.d(TAG, "updateLimitNetworkInfo");
    // Set false instead of true, so any loading view already shown is dismissed and none appears
    // for this request.
    mIsShowLoading.setValue(false);
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(temp.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication())
        .updateLimitNetworkInfo(parentControlInfo.mMacAddr, temp, new DeviceManagerEntry.Callback<Boolean>() {
          @Override
          public void onSuccess(Boolean data) {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "success");
            // Success still replaces the shared rule object, as in updateLimitNetworkInfo.
            mLimitNetworkInfo.setValue(temp);
            if (callBack != null) {
              callBack.onSuccess(data);
            }
          }

          @Override
          public void onFailure() {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "onFailure");
            if (callBack != null) {
              callBack.onFailure();
            }
          }
        });
  }
}
