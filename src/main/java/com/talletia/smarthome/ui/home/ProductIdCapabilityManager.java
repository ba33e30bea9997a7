/*
 * Static store for per-product capability strings and the bookkeeping around fetching them. Values
 * live in MMKV storage through MmkvUtils, in a file named from the current user id, under keys
 * keyPrefix + productId. capabilityFetchingSet records product ids marked as being fetched, and
 * waitingFetchDevices holds devices added for a later fetch. All methods are static and share
 * these fields.
 */
package com.talletia.smarthome.ui.home;

import android.text.TextUtils;

import cn.com.talletia.android.util.AppUtils;
import cn.com.talletia.android.util.MmkvUtils;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 产品id为key,存获取到的能力字符串value
 */
public class ProductIdCapabilityManager {
    public static final String TAG = "ProductIdCapabilityManager";
    /**
     * Concurrent set, so add, remove and contains can be called from different threads. It rejects
     * null, so a null productId throws NullPointerException.
     */
    public static final Set<String> capabilityFetchingSet = new ConcurrentSkipListSet<>();
    /**
     * Plain list that the getter returns by reference. Duplicates are kept, and remove drops the
     * first equal entry.
     */
    public static final List<CompoundDeviceInfo> waitingFetchDevices = new ArrayList<>();

    public static  String keyPrefix = "product-model-info-";
    public static  String fileName;
    public static  String getFileName(){
        // Computed on the first call and cached in fileName as the SHA-256 hash, via AppUtils, of
        // the user id followed by "productIdCapability". Later calls reuse the cached name while
        // it is non-empty.
        if(TextUtils.isEmpty(fileName)){
            fileName = AppUtils.INSTANCE.getHashString(AppMainBackend.getInstance().getUserId() + "productIdCapability",
                    "SHA-256");
           ZLog.d(TAG,"getFileName:"+fileName);
        }
        return fileName;
    }

    public static void addWaitingFetchProductIdsCapabilityDevices(CompoundDeviceInfo deviceInfo) {
        waitingFetchDevices.add(deviceInfo);
    }


    public static void setProductIdValue(String product , String str) {
        try {
            String fileName1 = getFileName();
            // Key example: product "P1" is stored under "product-model-info-P1".
            String key = keyPrefix + product;
            MmkvUtils.INSTANCE.put(key,str,fileName1,null);
            ZLog.d(TAG,"setStr fileName1:"+fileName1+"--key:"+key+"--v:"+str);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getProductIdValue(String product) {
        // Returns "" both for a missing key and when the read throws.
        String res = "";
        try {
            String fileName1 = getFileName();
            String key = keyPrefix + product;
           res= MmkvUtils.INSTANCE.getString(key,"",fileName1,null);
            ZLog.d(TAG,"getStr fileName1:"+fileName1+"--key:"+key+"--value:"+res);
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

    public static void removeProductIdValue(String product){
        try {
            String fileName1 = getFileName();
            String key = keyPrefix + product;
            MmkvUtils.INSTANCE.remove(key,fileName1,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<CompoundDeviceInfo> getWaitingFetchProductIdsCapabilityDevices() {
        return waitingFetchDevices;
    }

    public static boolean hasKey(String product){
        try {
            String fileName1 = getFileName();
            String key = keyPrefix + product;
            return MmkvUtils.INSTANCE.hasKey(key,fileName1,null);
        }catch (Exception e){
            e.printStackTrace();
            // A failed lookup counts as no key.
            return false;
        }
    }

    public static boolean isGetingCapability(String productId){
       return capabilityFetchingSet.contains(productId);
    }

    public static void setIsGetingCapability(String productId){
        capabilityFetchingSet.add(productId);
    }
    public static void removeIsGetingCapability(String productId){
        capabilityFetchingSet.remove(productId);
    }

    public static void removeWaitingFetchProductIdsCapabilityDevices(CompoundDeviceInfo deviceInfo) {
        waitingFetchDevices.remove(deviceInfo);
    }
}
