/*
 * Backs the parental-control limit screen: each method hands a request to the DeviceManagerEntry
 * instance and, in the asynchronous callback, updates LiveData and forwards the outcome to the
 * caller's ExcuteDoneCallBack. mLimitNetworkInfo is not owned here; the constructor takes it from
 * AppBackend, so every write reaches all observers of that object. Requests that carry a
 * LimitNetworkInfo first run its rule string through ResoveTool.resoveString, and the first
 * segment becomes the MAC used as the request key. mIsShowLoading is raised before a request and
 * lowered in both callback branches, except in the OnResume and Ex variants, which never raise it.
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

public class ParentControlLimitViewModel extends BaseViewModel {
  public final static String TAG = "ParentControlLimitViewModel";
  /**
   * The instance created here is replaced by the constructor, so observers must subscribe only
   * after construction.
   */
  public MutableLiveData<LimitNetworkInfo> mLimitNetworkInfo = new MutableLiveData<LimitNetworkInfo>();
  /**
   * Written only by getChildGroupList, from the device list in its response.
   */
  public MutableLiveData<List<ChildInfo>> mChildList = new MutableLiveData<List<ChildInfo>>();
  /**
   * Package-private flag for the loading view; starts false and is true while a request is
   * pending.
   */
  MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<Boolean>();

  /**
   * Constructor.
   *
   * @param application 上下文
   */
  public ParentControlLimitViewModel(@NonNull Application application) {
    super(application);
    // Rebinds the field to the LiveData held by AppBackend, so each setValue below updates that
    // shared object rather than one private to this view model.
    mLimitNetworkInfo = AppBackend.getInstance(getApplication()).mLimitNetworkInfo;
    // LiveData.setValue must run on the main thread, so this view model has to be created there,
    // and the callbacks below must arrive there too.
    mIsShowLoading.setValue(false);
  }

  /**
   * Periodic refresh does no work here; data changes only through the request methods below.
   */
  @Override
  public void refreshDataOnTimer() {
  }

  /**
   * Adds the limit network info.
   *
   * @param temp     the temp
   * @param callBack the call back
   */
  public void addLimitNetworkInfo(LimitNetworkInfo temp,final ExcuteDoneCallBack callBack) {
    ZLog.d(ParentControlLimitViewModel.TAG, "addLimitNetworkInfo");
    mIsShowLoading.setValue(true);
    // The MAC is the first ';'-separated segment of the rule string; if the string is empty or
    // starts with ';', mMacAddr keeps ParentControlInfo's default. callBack must be non-null, as
    // both branches call it unchecked.
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(temp.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication()).addLimitNetworkInfo(parentControlInfo.mMacAddr, temp, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onSuccess(Boolean data) {
        ZLog.d(ParentControlLimitViewModel.TAG, "success");
        mIsShowLoading.setValue(false);
        // Publishes the object the caller passed in, not a value read back from the device, and
        // does so whatever Boolean onSuccess received.
        mLimitNetworkInfo.setValue(temp);
        callBack.onSuccess(data);
      }

      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        callBack.onFailure();
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
      }
    });
  }

  /**
   * Add to children.
   *
   * @param info     the info
   * @param callBack the call back
   */
  public void addToChildren(LimitNetworkInfo info,final ExcuteDoneCallBack callBack) {
    ZLog.d(ParentControlLimitViewModel.TAG, "addToChildren");
    mIsShowLoading.setValue(true);
    // Only the MAC is sent; the parsed rules in info are not part of this request.
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(info.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication()).addToChildren(parentControlInfo.mMacAddr, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        callBack.onFailure();
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
      }

      @Override
      public void onSuccess(Boolean data) {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "data = " + data);
        // mChildList is not touched here; only getChildGroupList refills it.
        callBack.onSuccess(data);
      }
    });
  }

  /**
   * Delete limit network info.
   *
   * @param mac      the mac
   * @param callBack the call back
   */
  public void deleteLimitNetworkInfo(String mac,final ExcuteDoneCallBack callBack) {
    // Takes the MAC directly instead of parsing a rule string.
    mIsShowLoading.setValue(true);
    DeviceManagerEntry.getInstance(getApplication()).deleteLimitNetworkInfo(mac, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
        callBack.onFailure();
      }

      @Override
      public void onSuccess(Boolean data) {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "success data = " + data);
        // Only a true result resets the shared LiveData to an empty LimitNetworkInfo; false keeps
        // the old rules shown and is still passed on. data is unboxed, so a null Boolean would
        // throw.
        if (data)
          mLimitNetworkInfo.setValue(new LimitNetworkInfo());
        callBack.onSuccess(data);
      }
    });
  }

  /**
   * Gets child group list.
   */
  public void getChildGroupList() {
    // No callback parameter: results reach the UI only through mChildList, and a failure leaves
    // the previous list in place.
    mIsShowLoading.setValue(true);
    ZLog.d(ParentControlLimitViewModel.TAG, "getChildGroupList");
    DeviceManagerEntry.getInstance(getApplication()).getChildGroupList(new DeviceManagerEntry.Callback<ChildGroupListInfo>() {
      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
      }

      @Override
      public void onSuccess(ChildGroupListInfo data) {
        mIsShowLoading.setValue(false);
        // Replaces the whole list with the response's devices; data must be non-null.
        mChildList.setValue(data.getDevices());
        ZLog.d(ParentControlLimitViewModel.TAG, "ChildGroupList onSuccess");
      }
    });
  }


  /**
   * Gets limit network info.
   *
   * @param mac the mac
   */
  public void getLimitNetworkInfo(String mac) {
    ZLog.d(ParentControlLimitViewModel.TAG, "getLimitNetworkInfo");
    mIsShowLoading.setValue(true);
    // On success, replaces the shared rule object with the device's copy; on failure, only the
    // loading flag changes.
    DeviceManagerEntry.getInstance(getApplication()).getLimitNetworkInfo(mac, new DeviceManagerEntry.Callback<LimitNetworkInfo>() {
      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
      }

      @Override
      public void onSuccess(LimitNetworkInfo data) {
        ZLog.d(ParentControlLimitViewModel.TAG, "data = " + data.getmChildMacRuleInfo());
        mIsShowLoading.setValue(false);
        mLimitNetworkInfo.setValue(data);
      }
    });
  }

  /**
   * Gets limit network info when onresume.
   *
   * @param mac the mac
   */
  public void getLimitNetworkInfoOnresume(String mac) {
    // Same request as getLimitNetworkInfo, but mIsShowLoading is left untouched in every branch,
    // so a refresh on resume does not show the loading view.
    ZLog.d(ParentControlLimitViewModel.TAG, "getLimitNetworkInfo");
    DeviceManagerEntry.getInstance(getApplication()).getLimitNetworkInfo(mac, new DeviceManagerEntry.Callback<LimitNetworkInfo>() {
      @Override
      public void onFailure() {
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
      }

      @Override
      public void onSuccess(LimitNetworkInfo data) {
        ZLog.d(ParentControlLimitViewModel.TAG, "data = " + data.getmChildMacRuleInfo());
        mLimitNetworkInfo.setValue(data);
      }
    });
  }

  /**
   * Remove children.
   *
   * @param mac      the mac
   * @param callBack the call back
   */
  public void removeChildren(String mac,final ExcuteDoneCallBack callBack) {
    ZLog.d(ParentControlLimitViewModel.TAG, "removeChildren");
    mIsShowLoading.setValue(true);
    DeviceManagerEntry.getInstance(getApplication()).removeChildren(mac, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        callBack.onFailure();
        ZLog.d(ParentControlLimitViewModel.TAG , "onFailure");
      }

      @Override
      public void onSuccess(Boolean data) {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "data = " + data);
        // As in deleteLimitNetworkInfo, only a true result clears the shown rules; the result is
        // forwarded in either case.
        if(data) {
          mLimitNetworkInfo.setValue(new LimitNetworkInfo());
        }
        callBack.onSuccess(data);
      }
    });
  }

  /**
   * Update limit network info.
   *
   * @param temp     the temp
   * @param callBack the call back
   */
  public void updateLimitNetworkInfo(LimitNetworkInfo temp,final ExcuteDoneCallBack callBack) {
    ZLog.d(ParentControlLimitViewModel.TAG, "updateLimitNetworkInfo");
    mIsShowLoading.setValue(true);
    // Unlike addLimitNetworkInfo, callBack may be null here, because both branches check it.
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(temp.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication()).updateLimitNetworkInfo(parentControlInfo.mMacAddr, temp, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onSuccess(Boolean data) {
        ZLog.d(ParentControlLimitViewModel.TAG, "success");
        mIsShowLoading.setValue(false);
        // Publishes the submitted object, so the screen reflects the update without another fetch.
        mLimitNetworkInfo.setValue(temp);
        if(callBack != null) {
          callBack.onSuccess(data);
        }
      }

      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
        if(callBack != null) {
          callBack.onFailure();
        }

      }
    });
  }

  /**
   * Update limit network info without showing the loading view.
   *
   * @param temp     the temp
   * @param callBack the call back
   */
  public void updateLimitNetworkInfoEx(LimitNetworkInfo temp,final ExcuteDoneCallBack callBack) {
    ZLog.d(ParentControlLimitViewModel.TAG, "updateLimitNetworkInfo");
    // mIsShowLoading is never raised; success leaves it unchanged, and failure sets it false.
    ParentControlInfo parentControlInfo = ResoveTool.resoveString(temp.getmChildMacRuleInfo());
    DeviceManagerEntry.getInstance(getApplication()).updateLimitNetworkInfo(parentControlInfo.mMacAddr, temp, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onSuccess(Boolean data) {
        ZLog.d(ParentControlLimitViewModel.TAG, "success");
        // Success still replaces the shared rule object with temp, exactly as
        // updateLimitNetworkInfo does.
        mLimitNetworkInfo.setValue(temp);
        if(callBack != null) {
          callBack.onSuccess(data);
        }
      }

      @Override
      public void onFailure() {
        mIsShowLoading.setValue(false);
        ZLog.d(ParentControlLimitViewModel.TAG, "onFailure");
        if(callBack != null) {
          callBack.onFailure();
        }
      }
    });
  }
}
