/*
 * Wraps four mobile-network operations as BaseManager calls. The two reads pass queryKey(name) and
 * a result class, and the two commands pass goformId(name) with name/value pairs. Every answer
 * goes to the caller's callback.
 */
package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.network.ScanNetworkResult;
import com.talletia.ztelink.bean.network.data.NetworkDataType;

/**
 * The SDK's manager of the mobile network: network selection, scanning and signal. Reads go to the router as
 * GET goform_get_cmd_process, commands as POST goform_set_cmd_process (BaseManager).
 */
public class NetworkManager extends BaseManager {
    private static NetworkManager sInstance;

    /**
     * Synchronized lazy creation, so concurrent first calls still yield one shared instance.
     */
    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    public void getNetworkSelectionType(CallbackInterface<String> callback) {
        query(queryKey("getNetworkSelectionType"), String.class, null, callback);
    }

    /**
     * The operator number and the NetworkDataType value are sent as two pairs; the answer is
     * parsed as a Result.
     */
    public void registerNetwork(String operatorNum, NetworkDataType networkDataType, CallbackInterface<Result> callback) {
        command(goformId("registerNetwork"), Result.class, null, callback, "operatorNum", operatorNum, "networkDataType", networkDataType);
    }

    public void scanNetwork(CallbackInterface<ScanNetworkResult> callback) {
        // A read, not a command: the whole scan answer arrives as one ScanNetworkResult.
        query(queryKey("scanNetwork"), ScanNetworkResult.class, null, callback);
    }

    public void setNetworkSelectionType(String mobileNetworkPreferredMode, CallbackInterface<Result> callback) {
        // The mode string is sent unchanged under "mobileNetworkPreferredMode".
        command(goformId("setNetworkSelectionType"), Result.class, null, callback, "mobileNetworkPreferredMode", mobileNetworkPreferredMode);
    }
}
