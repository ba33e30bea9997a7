/*
 * Holds the fetched signal-quality records for the settings screen and passes fetch, delete and
 * rename requests to the device manager singleton. Every successful delete or rename triggers a
 * refetch. Every successful fetch bumps a counter and posts the new record set, and the observing
 * fragment consumes one count per redraw through shouldRefreshNow. Failures are ignored, so the
 * previous records stay shown.
 */
package com.talletia.linkpro.ui.tool.signal;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.List;

public class SignalQualitySettingsViewModel extends BaseViewModel {
   public MutableLiveData<SignalRecord> mSignalRecord = new MutableLiveData<>();
   public LiveData<List<BackendAccessPointInfo>> mAPList;
   // Number of fetched results not yet consumed by the observer
   private int mRefreshCounter = 0;

   public SignalQualitySettingsViewModel(@NonNull Application application) {
      super(application);
      // An empty record set is set first so getRecordInfo has a value before the first fetch
      // returns; it is posted without bumping the counter.
      mSignalRecord.setValue(new SignalRecord());
      getSignalQualityRecordInfo();
   }

   public List<SignalRecord.RecordItem> getRecordInfo() {
      return mSignalRecord.getValue().getRecordInfo();
   }

   public void getSignalQualityRecordInfo() {
      DeviceManagerEntry dm = DeviceManagerEntry.getInstance(getApplication());
      dm.getSignalQualityRecordInfo(new DeviceManagerEntry.Callback<SignalRecord>() {
         @Override
         public void onSuccess(SignalRecord data) {
            mRefreshCounter ++;
            mSignalRecord.setValue(data);
         }

         @Override
         public void onFailure() {
         }
      });
   }

   /**
    * Consumes one pending refresh. For example, after two completed fetches two calls return true
    * and a third returns false.
    */
   public boolean shouldRefreshNow() {
      if (mRefreshCounter > 0) {
         mRefreshCounter --;
         return true;
      }
      return false;
   }

  public void deleteRecord(int index) {
    DeviceManagerEntry dm = DeviceManagerEntry.getInstance(getApplication());
    dm.deleteSignalQualityRecord(index, new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onSuccess(Boolean data) {
        getSignalQualityRecordInfo();
      }

      @Override
      public void onFailure() {
      }
    });
  }

  public void renameRecord(int index, String location, SignalRecord.RecordItem item) {
    DeviceManagerEntry dm = DeviceManagerEntry.getInstance(getApplication());
    // A rename is sent as an add at the same index with the item's original time and quality.
    dm.addSignalQualityRecord(index, item.getTime(), location, item.getQuality(), new DeviceManagerEntry.Callback<Boolean>() {
      @Override
      public void onSuccess(Boolean data) {
        getSignalQualityRecordInfo();
      }

      @Override
      public void onFailure() {
      }
    });
  }

}
