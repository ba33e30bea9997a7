/*
 * Backs a mobile network settings screen. On construction it reads the selectable preferred
 * network modes from a device web config value, turning each JSON entry into a display label and a
 * value. It then asks the device for the current mode and publishes it through LiveData along with
 * a loading-done flag. Labels and values stay index-aligned, so a picker index maps straight to
 * the value that setPreferredNetworkModeIndex sends, and a successful set runs updateInfo again to
 * refresh both lists and the current mode. Scanning and registration report progress through
 * mNetworkSearchProcess, and a successful scan replaces the list returned by
 * getMobileNetworkDataList.
 */
package com.talletia.linkpro.ui.tool.mobile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileNetworkViewModel extends BaseViewModel {
    public MutableLiveData<String> mPreferredNetworkMode = new MutableLiveData<>();
    public MutableLiveData<Boolean> mLoadingDone = new MutableLiveData<>();
    public MutableLiveData<NetworkSearchProcess> mNetworkSearchProcess = new MutableLiveData<>();
    private static final String KEY_AUTO_MODES = "AUTO_MODES";
    private static final String KEY_MODE_NAME = "name";
    private static final String KEY_MODE_VALUE = "value";

    /**
     * Entry i is the label shown to the user and value i is what gets sent to the device; both
     * start empty, so a config that never parses leaves zero choices.
     */
    private String[] mAvailablePreferredNetworkModeEntrys = new String[0];
    private String[] mAvailablePreferredNetworkModeValues = new String[0];
    /**
     * Translates known mode names from the config into string resource ids for localized labels; a
     * name not in the map is shown exactly as the config gives it.
     */
    private Map<String, Integer> mMapModeNameToDisplayName = new HashMap<>();
    private List<MobileNetworkData> mMobileNetworkDataList = new ArrayList<>();

    public MobileNetworkViewModel(@NonNull Application application) {
        super(application);
        // Must run before updateInfo, which reads the map to translate mode names.
        initMapModeNameToDisplayName();
        mPreferredNetworkMode.setValue("");
        mLoadingDone.setValue(false);
        mNetworkSearchProcess.setValue(NetworkSearchProcess.IDLE);
        // Starts the asynchronous load; mLoadingDone turns true once the device answers, on
        // success or on failure.
        updateInfo();
    }

    private void initMapModeNameToDisplayName() {
        mMapModeNameToDisplayName.clear();
        mMapModeNameToDisplayName.put("5G/4G/3G", R.string.mobile_network_preferred_network_mode_choice_5g_4g_3g);
        mMapModeNameToDisplayName.put("5G/4G", R.string.mobile_network_preferred_network_mode_choice_5g_4g);
        mMapModeNameToDisplayName.put("5G NSA", R.string.mobile_network_preferred_network_mode_choice_5g_nsa);
        mMapModeNameToDisplayName.put("5G SA", R.string.mobile_network_preferred_network_mode_choice_5g_sa);
        mMapModeNameToDisplayName.put("4G/3G", R.string.mobile_network_preferred_network_mode_choice_4g_3g);
        mMapModeNameToDisplayName.put("4G Only", R.string.mobile_network_preferred_network_mode_choice_4g_only);
        mMapModeNameToDisplayName.put("3G Only", R.string.mobile_network_preferred_network_mode_choice_3g_only);
        mMapModeNameToDisplayName.put("2G Only", R.string.mobile_network_preferred_network_mode_choice_2g_only);
        mMapModeNameToDisplayName.put("Automatic", R.string.mobile_network_preferred_network_mode_choice_auto);
    }

    /**
     * scanNetwork moves SCANING to SCAN_DONE or SCAN_FAIL, and registerNetwork moves REGISTERING
     * to REGISTER_SUCCESS or REGISTER_FAILURE; IDLE is only set by the constructor.
     */
    public enum NetworkSearchProcess {
        IDLE,
        SCANING,
        SCAN_DONE,
        SCAN_FAIL,
        REGISTERING,
        REGISTER_SUCCESS,
        REGISTER_FAILURE
    }

    /**
     * Expects a JSON array of objects that each carry "name" and "value"; for example, an object
     * named "4G Only" gets the localized 4G-only string as its label, while its value is stored
     * unchanged.
     */
    private void updateInfo() {
        String autoModes = DeviceManagerEntry.getInstance(getApplication())
                .getWebConfigValue(KEY_AUTO_MODES);
        try {
            // If the text is not a JSON array, the catch below leaves both arrays as they were
            // before this call.
            JSONArray jsonArray = new JSONArray(autoModes);
            List<String> entrys = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.optJSONObject(i);
                // An entry without a name or a value is left out.
                if (obj == null || !obj.has(KEY_MODE_NAME) || !obj.has(KEY_MODE_VALUE)) {
                    continue;
                }
                String entry = obj.getString(KEY_MODE_NAME);
                // The value and the label are appended in the same pass for every accepted entry,
                // so the two lists always have equal length and matching indexes.
                values.add(obj.getString(KEY_MODE_VALUE));
                if (mMapModeNameToDisplayName.containsKey(entry)) {
                    entry = getApplication().getString(mMapModeNameToDisplayName.get(entry));
                }
                entrys.add(entry);
            }
            // The arrays are swapped in only after the whole loop succeeds, so a parse error
            // cannot leave them half-filled or out of step.
            mAvailablePreferredNetworkModeEntrys = entrys.toArray(new String[0]);
            mAvailablePreferredNetworkModeValues = values.toArray(new String[0]);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // The current mode is requested even when the mode list failed to parse.
        DeviceManagerEntry.getInstance(getApplication()).getMobileNetworkPreferredMode(new DeviceManagerEntry.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                mPreferredNetworkMode.setValue(result);
                mLoadingDone.setValue(true);
            }

            @Override
            public void onFailure() {
                mLoadingDone.setValue(true);
            }
        });
    }

    public String[] getAvailablePreferredNetworkModeEntry() {
        return mAvailablePreferredNetworkModeEntrys;
    }

    public List<MobileNetworkData> getMobileNetworkDataList() {
        return mMobileNetworkDataList;
    }

    public String getPreferredNetworkMode() {
        return mPreferredNetworkMode.getValue();
    }

    /**
     * Returns the index of the first value equal to the current mode, ignoring case; when nothing
     * matches or there are no values it returns 0, so index 0 is also the fallback. Example: with
     * values ["A","B"] and a current mode of "b", the result is 1.
     */
    public int getPreferredNetworkModeIndex() {
        int result = 0;
        if (mAvailablePreferredNetworkModeValues != null && mAvailablePreferredNetworkModeValues.length > 0) {
            for (int i = 0; i < mAvailablePreferredNetworkModeValues.length; i++) {
                if (mAvailablePreferredNetworkModeValues[i].equalsIgnoreCase(getPreferredNetworkMode())) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Sends the chosen scan entry's mMccmnc and mNetworkType; the Boolean passed to onSuccess is
     * not inspected, so any success reply counts as REGISTER_SUCCESS.
     */
    public void registerNetwork(MobileNetworkData networkData) {
        mNetworkSearchProcess.setValue(NetworkSearchProcess.REGISTERING);
        DeviceManagerEntry.getInstance(getApplication()).registerNetwork(networkData.mMccmnc,
                networkData.mNetworkType, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        mNetworkSearchProcess.setValue(NetworkSearchProcess.REGISTER_SUCCESS);
                    }

                    @Override
                    public void onFailure() {
                        mNetworkSearchProcess.setValue(NetworkSearchProcess.REGISTER_FAILURE);

                    }
                });

    }

    /**
     * On success the stored list is replaced by the device's result; on failure the previous list
     * stays in place.
     */
    public void scanNetwork() {
        mNetworkSearchProcess.setValue(NetworkSearchProcess.SCANING);
        DeviceManagerEntry.getInstance(getApplication()).scanNetwork(new DeviceManagerEntry.Callback<List<MobileNetworkData>>() {
            @Override
            public void onSuccess(List<MobileNetworkData> result) {
                mMobileNetworkDataList = result;
                mNetworkSearchProcess.setValue(NetworkSearchProcess.SCAN_DONE);
            }

            @Override
            public void onFailure() {
                mNetworkSearchProcess.setValue(NetworkSearchProcess.SCAN_FAIL);
            }
        });
    }

    /**
     * Sends the current preferred mode back to the device unchanged.
     */
    public void setAutoNetworkSelect() {
        setPreferredNetworkMode(getPreferredNetworkMode());
    }

    /**
     * On success it shows a toast and reloads through updateInfo so the labels and current mode
     * refresh; on failure it only shows a toast and leaves all state as it was.
     */
    public void setPreferredNetworkMode(String preferredNetworkMode) {
        DeviceManagerEntry.getInstance(getApplication()).setMobileNetworkPreferredMode(preferredNetworkMode, new DeviceManagerEntry.Callback<Boolean>() {

            @Override
            public void onSuccess(Boolean result) {
                Utils.showToastShort(getApplication(), getApplication().getString(R.string.result_success));
                updateInfo();
            }

            @Override
            public void onFailure() {
                Utils.showToastShort(getApplication(), getApplication().getString(R.string.error_ussd_retry));

            }
        });
    }

    /**
     * The index must be within the values array, which shares its indexes with the label array
     * shown in the picker; an index out of range throws ArrayIndexOutOfBoundsException.
     */
    public void setPreferredNetworkModeIndex(int index) {
        setPreferredNetworkMode(mAvailablePreferredNetworkModeValues[index]);
    }
}
