/*
 * Holds the current network-config step number and five per-step flags as LiveData for the UI to
 * observe. setCurStatus posts the step number and raises the matching flag.
 */
package com.talletia.smarthome.confignet;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.common.utils.ZLog;

public class ConnectStatusViewModel extends ViewModel {
    public static final String TAG = ConnectStatusViewModel.class.getSimpleName();
    public MutableLiveData<Integer>curStatus= new MutableLiveData<>();
    public MutableLiveData<Boolean>mStatus1= new MutableLiveData<>();
    public MutableLiveData<Boolean>mStatus2= new MutableLiveData<>();
    public MutableLiveData<Boolean>mStatus3= new MutableLiveData<>();
    public MutableLiveData<Boolean>mStatus4= new MutableLiveData<>();
    public MutableLiveData<Boolean>mStatus5= new MutableLiveData<>();

    /**
     * postValue may be called from any thread, and values are delivered on the main thread;
     * several posts made before delivery collapse to the last one. Flags are only ever set to true
     * here, and a step outside 1 to 5 updates curStatus alone.
     */
    public void setCurStatus(int btn) {
        ZLog.d(TAG, "setCurStatus: " + btn);
        curStatus.postValue(btn);
        switch (btn){
            case 1:
                mStatus1.postValue(true);
                break;
            case 2:
                mStatus2.postValue(true);
                break;
            case 3:
                mStatus3.postValue(true);
                break;
            case 4:
                mStatus4.postValue(true);
                break;
            case 5:
                mStatus5.postValue(true);
                break;
        }
    }
}
