/*
 * Region picker built on the base search-and-select activity, which this class feeds with a region
 * list, display names, ids and selection handling. In TYPE_SELECT mode a pick only enables Next;
 * pressing Next saves the code, switches the backend server and opens HomeActivity. In TYPE_UPDATE
 * mode, picking the saved region just closes the screen. Picking a different one either returns it
 * straight to the caller for the "zlife_select_region_operator" source or asks for confirmation
 * before applying it. The saved code lives in the "select_country_code" preference, and the
 * "choice" key of the "stationChoice" MMKV store holds the pinned region's country config, or ""
 * for other regions.
 */
package com.talletia.smarthome.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.com.talletia.android.util.MmkvUtils;

import com.google.gson.Gson;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.msg.OnSwitchRegion;
import com.talletia.common.custom.country.CountryPramsParse;
import com.talletia.common.custom.country.RegionSortUtils;
import com.talletia.common.custom.country.entity.CountryInfo;
import com.talletia.common.custom.country.entity.RegionItem;
import com.talletia.common.ui.AppApplication;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class RegionSelectActivity extends BaseSearchSingleSelectActivity<RegionItem> {

    private String TAG = "RegionSelectActivity";
    /**
     * Region pinned first in the list and the only one whose config is written into "choice";
     * every other code writes "".
     */
    private static final String FIRST_SPECIAL_CODE = "830test2 scp";
    /**
     * Region pinned last and shown with the region_other string; confirming it in the dialog logs
     * out a logged-in user.
     */
    private static final String LAST_SPECIAL_CODE = "other";
    /**
     * 选中国家后不弹提示框、直接返回结果的入口来源
     */
    private static final String SOURCE_ZLIFE_SELECT_REGION_OPERATOR = "zlife_select_region_operator";
    /**
     * Comes from the "type" extra and defaults to TYPE_SELECT. Any other value than the two
     * constants hides Next, and a selection then only updates selectCode.
     */
    private int mType;
    public static final int TYPE_SELECT = 1;
    public static final int TYPE_UPDATE = 2;
    /**
     * Starts as the saved code and is replaced by the id of each selected item.
     */
    private String selectCode = "";
    /**
     * Null when no "source" extra was given. In the dialog path, null opens HomeActivity, while
     * any other value returns RESULT_OK to the caller.
     */
    private String source = null;

    private boolean isZlifeNoDialogFlow() {
        // Calling equals on the constant makes a null source give false.
        if (SOURCE_ZLIFE_SELECT_REGION_OPERATOR.equals(source)) {
            return true;
        }
        return false;
    }

    @Override
    public int getToolbarTitleResId() {
        return R.string.settings_region_switch;
    }

    @Override
    public CharSequence getSearchHintText() {
        return getResources().getString(R.string.search_regions);
    }

    @Override
    public boolean isNextEnabledInitially() {
        // Next stays disabled until the first onItemSelected, even though selectCode is preloaded
        // from preferences.
        return false;
    }

    @Override
    public boolean shouldShowNextButton() {
        return mType == TYPE_SELECT;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // mType, source and selectCode are set before super.onCreate, so overrides such as
        // shouldShowNextButton see them if the base class calls them during its setup.
        mType = getIntent().getIntExtra("type", TYPE_SELECT);
        source = getIntent().getStringExtra("source");
        selectCode = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
        Log.d(TAG, "selectCode =" + selectCode);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNextClicked() {
        if (mType != TYPE_SELECT) {
            return;
        }
        // Only FIRST_SPECIAL_CODE writes its country config into "choice". Other codes clear it,
        // as the dialog path does.
        if(FIRST_SPECIAL_CODE.equals(selectCode)) {
            // Only the pinned first region serializes its CountryInfo into "choice"; the read-back
            // below is only logged.
            String config = new Gson().toJson(CountryPramsParse.getCountryByCountrycode(selectCode));
            MmkvUtils.INSTANCE.put("choice", config, "stationChoice", null);
        } else {
            MmkvUtils.INSTANCE.put("choice", "", "stationChoice", null);
        }
        String result = MmkvUtils.INSTANCE.getString("choice", "","stationChoice", null);
        Log.d(TAG, "choice: " + result);
        Log.e(TAG, "mBtnNext onClick selectCode : " + selectCode);
        // The server is switched and the code saved before HomeActivity starts and this screen
        // finishes.
        setServiceUrl(selectCode);
        PreferenceUtils.setStringPreference(AppApplication.appContext,
                "select_country_code", selectCode);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public List<RegionItem> buildSourceItems() {
        // Builds the list from CountryPramsParse and skips entries with a null or empty code. If a
        // pinned code appears more than once, only its last occurrence is kept. For example, codes
        // [other, DE, 830test2 scp, FR] become [830test2 scp, DE, FR, other].
        List<RegionItem> finalList = new ArrayList<>();
        RegionItem firstItem = null;
        RegionItem lastItem = null;
        List<CountryInfo> countryInfoList = CountryPramsParse.getCountryList();
        for (CountryInfo info : countryInfoList) {
            if (info != null && !TextUtils.isEmpty(info.getCountryCode())) {
                if (FIRST_SPECIAL_CODE.equals(info.getCountryCode())) {
                    RegionItem item = new RegionItem();
                    item.name = info.getAreaName();
                    item.countryCode = info.getCountryCode();
                    firstItem = item;
                    continue;
                }
                if (LAST_SPECIAL_CODE.equals(info.getCountryCode())) {
                    RegionItem item = new RegionItem();
                    item.name = getResources().getString(R.string.region_other);
                    item.countryCode = info.getCountryCode();
                    lastItem = item;
                    continue;
                }
                RegionItem item = new RegionItem();
                item.countryCode = info.getCountryCode();
                if ("HK".equals(info.getCountryCode())) {
                    item.name = getResources().getString(R.string.region_hk);
                } else {
                    // The name comes from the default locale. "HK" gets an app string instead, and
                    // unknown codes fall back to the code itself.
                    item.name = new Locale("", info.getCountryCode()).getDisplayCountry();
                }
                finalList.add(item);
            }
        }
        if (null != firstItem) {
            finalList.add(0, firstItem);
        }
        if (null != lastItem) {
            finalList.add(lastItem);
        }
        return finalList;
    }

    @Override
    public void sortForDisplay(List<RegionItem> items) {
        if (items == null) {
            return;
        }
        // Ordering is delegated with the default locale and both pinned codes, so the displayed
        // order depends on those inputs.
        RegionSortUtils.sortRegionItemsInPlace(
                items,
                Locale.getDefault(),
                FIRST_SPECIAL_CODE,
                LAST_SPECIAL_CODE
        );
    }

    @Override
    public CharSequence getItemDisplayName(RegionItem item) {
        // A null item shows as empty text and, in getItemId, as an empty id.
        return item == null ? "" : item.getName();
    }

    @Override
    public String getItemId(RegionItem item) {
        return item == null ? "" : item.getCountryCode();
    }

    @Override
    public void onItemSelected(RegionItem item, String displayName, String id) {
        // selectCode changes in every mode; in TYPE_SELECT nothing is saved until onNextClicked.
        selectCode = id;
        setNextEnabled(true);
        if (mType == TYPE_UPDATE) {
            String currCountryCode = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
            Log.e("SplashActivity", "currCountryCode :" + currCountryCode);
            // Compared with the freshly read saved code. With "DE" saved, tapping DE just
            // finishes, leaving the default RESULT_CANCELED; tapping FR goes on to the result or
            // the dialog.
            if (!selectCode.equals(currCountryCode)) {
                if (isZlifeNoDialogFlow()) {
                    // This flow returns only the countryCode extra; nothing is saved and the
                    // server is not switched here.
                    Intent result = new Intent();
                    result.putExtra("countryCode", selectCode);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    showAttentionDialog();
                }
            } else {
                finish();
            }
        }
    }

    private void showAttentionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.alert_title));
        alertDialogBuilder.setMessage(getString(R.string.switch_country_attention_msg));
        // Cancel only closes the dialog; selectCode stays changed, but nothing is saved.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setPositiveButton(R.string.switch_country_attention_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                Log.e(TAG, "OnSwitchRegion onClick");
                    if(FIRST_SPECIAL_CODE.equals(selectCode)) {
                        String config = new Gson().toJson(CountryPramsParse.getCountryByCountrycode(selectCode));
                        MmkvUtils.INSTANCE.put("choice", config, "stationChoice", null);
                    }
                    else
                        MmkvUtils.INSTANCE.put("choice", "",  "stationChoice", null);
                String result = MmkvUtils.INSTANCE.getString("choice", "","stationChoice", null);
                Log.d(TAG, "choice: " + result);
                // Order: the OnSwitchRegion event is posted before privacy_changed is reset, the
                // code is saved and the server switched.
                EventBus.getDefault().post(new OnSwitchRegion());
                dialogInterface.dismiss();
                PreferenceUtils.setBooleanPreference(AppApplication.appContext, "privacy_changed", false);
                PreferenceUtils.setStringPreference(AppApplication.appContext,
                        "select_country_code", selectCode);
                setServiceUrl(selectCode);
                // Logout happens only when switching to the last pinned region while logged in.
                if (LAST_SPECIAL_CODE.equals(selectCode) && AppMainBackend.getInstance().isAppLogin()) {
                    LoginDataManager.getInstance().logout();
                }
                // Without a source, HomeActivity opens in a new task with "region_change" set to
                // true. With a source, the caller gets RESULT_OK with no extras, unlike the zlife
                // path, which adds countryCode.
                if (source == null) {
                    Intent intent = new Intent(RegionSelectActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PreferenceUtils.setBooleanPreference(AppApplication.appContext, "region_change", true);
                    startActivity(intent);
                } else {
                    RegionSelectActivity.this.setResult(RESULT_OK);
                }
                finish();
            }
        });
        AlertDialog alert11 = alertDialogBuilder.create();
        alert11.show();
    }

    /**
     * 设置服务器地址
     */
    private void setServiceUrl(String selectCode) {
        Log.e(TAG, "setServiceUrl selectCode: " + selectCode);
        // Maps the code to a server and sets it as the production server, then clears the cached
        // server info before requesting UAC sign info again.
        String serverUrl = CountryPramsParse.getServerCode(RegionSelectActivity.this, selectCode);
        AppMainBackend.getInstance().setProdServerUrl(serverUrl);
        AppMainBackend.getInstance().clearServerInfo();
        AppMainBackend.getInstance().getUacSignInfo();
    }
}
