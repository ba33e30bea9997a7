/*
 * Maps a device type code to an odm string, preferring a non-empty "odm" value from the given JSON
 * and otherwise picking a fixed code for each type.
 */
package com.welvitor.homecare.entity.dsp;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

public class DspDevType {
    public static final int TYPE_CAMERA = 1; //1、摄像机
    public static final int TYPE_ROUTER = 3; //3、路由器
    public static final int TYPE_Phone = 4; //4、手机
    public static final int TYPE_PAD = 5;//5、pad

    /**
     * 1. 优先用传过来的odm
     * 2. odm为空时，
     *      1》摄像头返回1
     *      2》路由器返回5
     *      3》pad返回31
     *      4》其他情况返回5.
     */
    public static String getOdmFromType(int devType, JSONObject dspWifiJsonObject){
        if(dspWifiJsonObject != null && !dspWifiJsonObject.isEmpty() && dspWifiJsonObject.containsKey("odm")){
            String odm = dspWifiJsonObject.getString("odm");
            Log.d("DspDevType","getOdmFromType: odm = " + odm);
            // An "odm" key that is present but null or empty falls through to the type-based
            // default instead of being returned.
            if(!TextUtils.isEmpty(odm)) return odm;
        }
        String odm ;
        switch (devType){
            case TYPE_CAMERA:
                odm = "1";
                break;
            case TYPE_ROUTER:
                odm = "5";
                break;
            case TYPE_PAD:
                odm = "31";
                break;
            // TYPE_Phone (4) and any unknown type land here, so they get the same "5" as a router.
            default:
                odm = "5";
        }
        return odm;
    }
}
