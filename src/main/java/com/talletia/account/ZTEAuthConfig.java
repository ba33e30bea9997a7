package com.talletia.account;

import com.talletia.utils.Const;

public class ZTEAuthConfig {
    /**
     * 设置url
     * @param baseAccountUrl  账号服务url
     * @param baseSmarthomeUrl  家居服务url
     * @param updateUrl   更新服务url
     * @param UPDATE_URL    更新服务url2
     * @param useHttps      是否启用https
     */
    public static void setUrl(String baseAccountUrl, String baseSmarthomeUrl, String updateUrl, String UPDATE_URL, boolean useHttps){
        Const.baseAccountUrl=baseAccountUrl;
        Const.baseSmarthomeUrl=baseSmarthomeUrl;
        Const.UpdateUrl=updateUrl;
        Const.UPDATE_URL=UPDATE_URL;
        Const.setUrl(baseAccountUrl,baseSmarthomeUrl,useHttps);
    }
}
