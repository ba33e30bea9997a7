/*
 * Maps a device's odm code, model and uplink type to one of the subcategory strings declared here,
 * or to a subcategory read from product info. Code "1" and the codes OdmTypes treats as camera
 * give Camera. Code "5" and OdmTypes router codes share one rule based on uplinkType and a lookup
 * by model. OdmTypes IoT codes give IotDevice, and any other code is returned unchanged.
 */
package com.talletia.common.utils;

import com.talletia.common.backend.entity.ProductInfo;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

public class SubcategoryType {
    public static final String Router = "Router";
    public static final String MBB_Router = "MBB_Router";
    public static final String Camera = "Camera";
    public static final String IotDevice = "IotDevice";

    /**
     * 根据产品odm和model 获取设备小类
     */
    public static String getSubCategoryTypeFrom(String odm, String model, String uplinkType) {
        String subCategoryType;
        // A switch on a String throws NullPointerException when odm is null, so callers must pass
        // a non-null code.
        switch (odm) {
            case "1":
                subCategoryType = Camera;
                break;
            case "5":
                // "MBB" and "FM" match exactly and case-sensitively. Any other uplinkType, null
                // included, falls back to the product looked up by model, and to Router when that
                // lookup returns null; the same rule appears again below for router codes.
                if ("MBB".equals(uplinkType)) {
                    subCategoryType = MBB_Router;
                } else if ("FM".equals(uplinkType)) {
                    subCategoryType = Router;
                } else {
                    ProductInfo info = Utils.getProductInfoByModel(model);
                    if (info != null) {
                        subCategoryType = info.subCategory;
                    } else {
                        subCategoryType = Router;
                    }
                }
                break;
            default:
                // Checks run camera, then router, then IoT, so a code that OdmTypes places in
                // several sets takes the first match.
                if (OdmTypes.isCameraDevice(odm)) {
                    subCategoryType = Camera;
                } else if (OdmTypes.isRouterDevice(odm)) {
                    if ("MBB".equals(uplinkType)) {
                        subCategoryType = MBB_Router;
                    } else if ("FM".equals(uplinkType)) {
                        subCategoryType = Router;
                    } else {
                        ProductInfo info = Utils.getProductInfoByModel(model);
                        if (info != null) {
                            subCategoryType = info.subCategory;
                        } else {
                            subCategoryType = Router;
                        }
                    }
                } else if (OdmTypes.isIotDevice(odm)) {
                    subCategoryType = IotDevice;
                } else {
                    subCategoryType = odm;
                }
                break;
        }
        ZLog.d("SubcategoryType", "getSubCategoryTypeFrom: " + subCategoryType);
        return subCategoryType;
    }
}
