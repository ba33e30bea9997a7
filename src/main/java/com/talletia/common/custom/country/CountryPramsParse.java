/*
 * Loads the asset custom/MergeDomainList.json with Gson and caches its country entries in the
 * static countryInfoMap, keyed by country code. Lookups load the map lazily whenever it is empty,
 * so a missing or unparsable asset means the file is read again on every call. Lookups for one
 * country fall back to the "other" entry when the code is unknown. getServerCode chains two
 * lookups: country to region name through the map, then region name to server code through the
 * file's region list, with fixed defaults at each step.
 */
package com.talletia.common.custom.country;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.custom.country.entity.CountryInfo;
import com.talletia.common.custom.country.entity.CountryInfoList;
import com.talletia.common.custom.country.entity.MergeDomainList;
import com.talletia.common.custom.country.entity.ServerRegion;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CountryPramsParse {
    public static final String TAG = "CountryPramsParse";

    /**
     * Filled only by initCountyInfoList and never cleared; entries sharing a country code
     * overwrite one another, so the later one is kept.
     */
    public static HashMap<String, CountryInfo> countryInfoMap = new HashMap<>();

    public static String getSelectedCountryCode() {
        // Returns "" when no country has been chosen; that code then goes through the same "other"
        // fallback as any unknown code.
        return PreferenceUtils.getStringPreference(AppApplication.appContext,
                "select_country_code", "");
    }

    public static CountryInfo getCountryByCountrycode(String countryCode) {
        if (countryInfoMap.isEmpty()) {
            initCountyInfoList(AppApplication.appContext);
        }
        return countryInfoMap.get(countryCode);
    }

    public static List<CountryInfo> getCountryList() {
        if (countryInfoMap.isEmpty()) {
            initCountyInfoList(AppApplication.appContext);
        }
        // Returns a new list in HashMap order, so callers that need a sorted list must sort it
        // themselves.
        return new ArrayList<>(countryInfoMap.values());
    }

    public static String getDataFromAssetManager(Context context, String fileName) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStreamReader in = new InputStreamReader(assetManager.open(fileName), "UTF-8");
            BufferedReader bf = new BufferedReader(in);
            String line;
            StringBuilder result = new StringBuilder();
            // readLine strips line breaks and the lines are joined without them, which leaves JSON
            // content intact.
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
            bf.close();
            in.close();
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取服务器编码
     */
    public static String getServerCode(Context context, String countryCode) {
        // Fallback order: an empty code gives "asia"; a missing region uses "Singapore"; an
        // unreadable asset gives ""; a region with no match uses the country's own serverCode;
        // anything else, including an exception, gives "asia".
        if (TextUtils.isEmpty(countryCode)) {
            return "asia";
        }
        String serverRegion = getServerRegion(context, countryCode);
        if(TextUtils.isEmpty(serverRegion)){
            serverRegion = "Singapore";
        }
        try {
            // The file is parsed again here because the region list is not kept in countryInfoMap.
            String jsonStr = getDataFromAssetManager(context, "custom" + File.separator +
                    "MergeDomainList.json");
            if (TextUtils.isEmpty(jsonStr)) {
                return "";
            }
            Gson gson = new Gson();
            MergeDomainList entity = gson.fromJson(jsonStr,
                    MergeDomainList.class);
            if (entity != null && entity.getResult() != null) {
                List<ServerRegion> serverRegionList = entity.getResult().getServerRegions();
                if(serverRegionList!=null) {
                    for (ServerRegion item : serverRegionList) {
                        // The first region whose name matches wins, and its serverCode is returned
                        // even if that is null.
                        if (serverRegion.equals(item.getRegionName())) {
                            return item.getServerCode();
                        }
                    }
                }
            }
            if (countryInfoMap.isEmpty()) {
                initCountyInfoList(context);
            }
            CountryInfo countryInfo = countryInfoMap.get(countryCode);
            if (countryInfo != null && !TextUtils.isEmpty(countryInfo.getServerCode())) {
                return countryInfo.getServerCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "asia";
    }

    /**
     * 获取服务器区域
     */
    public static String getServerRegion(Context context, String countryCode) {
        if (countryInfoMap.isEmpty()) {
            initCountyInfoList(context);
        }
        // Still empty after a load attempt means the asset is missing or has no country list.
        if (countryInfoMap.isEmpty()) {
            return "";
        }
        CountryInfo countryInfo = countryInfoMap.get(countryCode);
        if (countryInfo == null) {
            // Unknown codes, including "", use the "other" entry's region.
            countryInfo = countryInfoMap.get("other");
        }
        if (countryInfo != null && countryInfo.getServerRegion() != null
                && !countryInfo.getServerRegion().isEmpty()) {
            return countryInfo.getServerRegion();
        }
        return "";
    }

    /**
     * 初始化
     */
    public static void initCountyInfoList(Context context) {
        try {
            String jsonStr = getDataFromAssetManager(context, "custom" + File.separator +
                    "MergeDomainList.json");
            if (TextUtils.isEmpty(jsonStr)) {
                return;
            }
            Gson gson = new Gson();
            MergeDomainList entity = gson.fromJson(jsonStr,
                    MergeDomainList.class);
            CountryInfoList countryInfoListInfoClass = new CountryInfoList();
            if (entity != null && entity.getResult() != null) {
                countryInfoListInfoClass.setCountryInfoList(entity.getResult().getCountryInfoList());
                if (countryInfoListInfoClass.getCountryInfoList() == null) {
                    return;
                }
                for (int i = 0; i < countryInfoListInfoClass.getCountryInfoList().size(); i++) {
                    CountryInfo countryInfo = countryInfoListInfoClass.getCountryInfoList().get(i);
                    // Entries are put without clearing the map first, so loading again only
                    // overwrites entries with matching codes.
                    countryInfoMap.put(countryInfo.getCountryCode(), countryInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSupportCloud(Context context) {
        String countryCode = getSelectedCountryCode();
        ZLog.d(TAG, "countryCode is : " + countryCode);
        if (countryCode.equals("830test2 scp")) {
            return true;
        }
        if (countryInfoMap.isEmpty()) {
            initCountyInfoList(context);
        }
        if (countryInfoMap.isEmpty()) {
            return false;
        }
        CountryInfo countryInfo = countryInfoMap.get(countryCode);
        if (countryInfo == null) {
            countryInfo = countryInfoMap.get("other");
        }
        if (countryInfo != null && countryInfo.getCategory() != null) {
            // Cloud support depends only on whether the category contains "Cloud"; no data, or an
            // entry without a category, gives false.
            return countryInfo.getCategory().contains("Cloud");
        }
        return false;
    }

    public static boolean isSupportFeature(Context context, String featureName) {
        String countryCode = getSelectedCountryCode();
        ZLog.d(TAG, "isSupportFeature countryCode:" + countryCode+"--feature:"+featureName);
        // An empty feature name counts as supported.
        if (TextUtils.isEmpty(featureName)) {
            ZLog.d(TAG, "isSupportFeature mCountryHashMap true 1");
            return true;
        }
        if (countryInfoMap.isEmpty()) {
            initCountyInfoList(context);
        }
        if (countryInfoMap.isEmpty()) {
            ZLog.d(TAG, "isSupportFeature mCountryHashMap true mCountryHashMap.isEmpty");
            return true;
        }
        CountryInfo countryInfo = countryInfoMap.get(countryCode);
        if (countryInfo == null) {
            countryInfo = countryInfoMap.get("other");
        }
        if (countryInfo == null) {
            ZLog.d(TAG, "isSupportFeature mCountryHashMap true countryInfo null");
            return true;
        }
        ZLog.d(TAG, "isSupportFeature end " + true);
        return true;
    }
}
