/*
 * Holds one third-party platform's entry, parsed from a JSON object, with its key supplied
 * separately and mapped to an index. The constructor does all the parsing. An exception is logged,
 * and the fields after the failing one keep their defaults.
 */
package com.talletia.smarthome.thirdcloud;

import com.talletia.common.utils.ZLog;

import org.json.JSONObject;

/**
 * 第三方平台信息
 */
public class OtherPlatformInfo {
    public static final String GREE_IOT = "greeiot";
    public static final String HIS_IOT = "hisiot";
    public static final String MIDEA_IOT = "mideaiot";

    public String key;
    public int index;
    public boolean grantStatus;
    public String name;
    public String icon;
    public String supportModel;
    public String desc;

    /**
     * key and index are set before any JSON read, so they survive a parse failure; grantStatus is
     * true only for the exact string "1".
     */
    public OtherPlatformInfo(JSONObject jsonObject, String tmpKey) {
        try {
            this.key = tmpKey;
            this.index = getIndexForKey();
            this.grantStatus = "1".equals(jsonObject.getString("grantStatus"));
            this.name = jsonObject.getString("name");
            this.icon = jsonObject.getString("icon");
            this.supportModel = jsonObject.getString("supportModel");
            this.desc = jsonObject.getString("desc");
        } catch (Exception ex) {
            ex.printStackTrace();
            ZLog.d("parse third cloud info error " + ex);
        }
    }

    /**
     * An unrecognised or null key returns 0, the same index as the first known key.
     */
    public final int getIndexForKey() {
        if (GREE_IOT.equals(key)) {
            return 0;

        } else if (HIS_IOT.equals(key)) {
            return 1;

        } else if (MIDEA_IOT.equals(key)) {
            return 2;

        } else {
            return 0;
        }
    }
}
