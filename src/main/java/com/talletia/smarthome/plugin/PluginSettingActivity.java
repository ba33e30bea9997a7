/*
 * Runs the settings screen, with rows for plugin updates, auto-update over Wi-Fi and mobile data,
 * cache size and clearing, app language, dark mode, message settings and a WeChat push entry.
 * onCreate sets up the toolbar, starts a background count of the cache size and calls initViews,
 * which reads stored values into labels and wires every click handler. onResume then decides
 * whether the WeChat row is shown and, when it is, asks the server for its push status. The
 * language and mobile-data dialogs share one dialog field, so each of those show methods dismisses
 * the previous dialog first. The two AsyncTasks, one counting and one clearing the cache, are kept
 * in fields so that onDestroy can cancel them.
 */
package com.talletia.smarthome.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.mifavor.widget.SwitchZTE;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.ui.MessageSettingsActivity;
import com.talletia.smarthome.ui.home.HomeActivity;

import java.io.File;
import java.util.Locale;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class PluginSettingActivity extends com.talletia.common.ui.BaseHomeActivity {

    public static final String TAG = "PluginSettingActivity";

    Toolbar toolbar;
    RelativeLayout rn_update;
    SwitchZTE wifi_auto_update;
    RelativeLayout rn_mobile_network;
    TextView tips3;
    RelativeLayout cache_area;
    TextView cacheAmount;
    /**
     * The running cache-clear task, or null when none is running; startCacheClear uses it as a
     * guard against starting a second clear.
     */
    CacheTask task;
    RelativeLayout language_area;
    TextView language_now;
    RelativeLayout mode_area;
    TextView mode_now;
    /**
     * The stored language type read in initViews; setLanguage compares against it to skip work
     * when the user re-picks the current language.
     */
    String languageNow;
    RelativeLayout message_setting;
    RelativeLayout wechat_message_setting;
    TextView tv_wechat_message_state;

    /**
     * The stored dark-mode choice: 0 follows the system, 1 is dark and 2 is light. It also
     * preselects the radio row in the mode dialog.
     */
    int modeNow;
    /**
     * The cache-size count in flight, or null once it has finished or been cancelled.
     */
    private android.os.AsyncTask<java.lang.Void, java.lang.Void, java.lang.String> cacheSizeTask;

    /**
     * Starts a fresh background count of the cache size, first cancelling any count still running
     * so that only the newest result reaches the label.
     */
    private void calculateCacheSizeAsync() {
        if (cacheSizeTask != null && !cacheSizeTask.isCancelled()) {
            cacheSizeTask.cancel(true);
        }
        cacheSizeTask = new android.os.AsyncTask<java.lang.Void, java.lang.Void, java.lang.String>() {
            @Override
            public java.lang.String doInBackground(java.lang.Void... params) {
                try {
                    return com.talletia.smarthome.cleanCache.CleanCacheUtils.getTotalCacheSize(com.talletia.common.ui.AppApplication.appContext);
                } catch (java.lang.Exception e) {
                    // A failed count is logged and shown as "0K", so the label always gets a
                    // value.
                    com.talletia.common.utils.ZLog.e(TAG, "计算缓存大小失败: " + e.getMessage());
                    return "0K";
                }
            }

            @Override
            public void onPostExecute(java.lang.String result) {
                // A cancelled task must not overwrite the label, because a newer count has
                // replaced it.
                if (cacheAmount != null && !isCancelled()) {
                    cacheAmount.setText(result);
                }
                cacheSizeTask = null;
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                // The field is cleared only if it still points at this task, so cancelling an old
                // count does not drop the reference to its replacement.
                if (cacheSizeTask == this) {
                    cacheSizeTask = null;
                }
            }
        }.execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talletia.smarthome.R.layout.activity_plugin_setting);
        toolbar = findViewById(com.talletia.smarthome.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, toolbar, com.talletia.smarthome.R.string.settings);
        com.talletia.slui.CommonUiUtils.setCardBackground(toolbar, this);
        // cacheAmount must be looked up before the count starts, because onPostExecute writes into
        // it.
        cacheAmount = findViewById(com.talletia.smarthome.R.id.cache_size);
        calculateCacheSizeAsync();
        task = null;
        initViews();
    }

    /**
     * Builds the locale code sent to the push-status API. An explicit stored type such as "en_US"
     * is returned as is. For "follow_system", the resolved locale decides: any Chinese locale
     * gives "zh_CN", English with country GB gives "en_GB", English without a country gives
     * "en_US", and any other language, like a null or empty stored type, falls through to "zh_CN".
     */
    private String getApiLocale() {
        String lang = cn.com.talletia.framework.data.utils.Languages.INSTANCE.getLocalLanType();
        if (lang != null && !lang.isEmpty()) {
            if (!"follow_system".equals(lang)) {
                return lang;
            }

            java.util.Locale locale = cn.com.talletia.framework.data.utils.Languages.INSTANCE.getLocale(lang);
            String language = locale.getLanguage();
            String country = locale.getCountry();
            if ("zh".equals(language)) {
                return "zh_CN";
            }
            if ("en".equals(language)) {
                return country != null && !country.isEmpty() ? language + "_" + country : "en_US";
            }
        }
        return "zh_CN";
    }

    private void initViews() {
        language_now = findViewById(com.talletia.smarthome.R.id.language_now);
        languageNow = cn.com.talletia.framework.data.utils.Languages.INSTANCE.getLocalLanType();
        // In the China region only "zh_CN" and "en_US" get a named label, and every other value
        // shows "follow system". Elsewhere the label is the locale's display language in the
        // device's default locale, unless the value is "follow_system".
        if (AppMainBackend.getInstance().isChina()) {
            switch (languageNow) {
                case "zh_CN":
                    language_now.setText(R.string.chinese);
                    break;
                case "en_US":
                    language_now.setText(R.string.english);
                    break;
                default:
                    language_now.setText(R.string.follow_system);
                    break;
            }
        } else {
            if ("follow_system".equals(languageNow))
                language_now.setText(R.string.follow_system);
            else
                language_now.setText(cn.com.talletia.framework.data.utils.Languages.INSTANCE.getLocale(languageNow).getDisplayLanguage());
        }

        mode_now = findViewById(com.talletia.smarthome.R.id.mode_now);
        // The mode label defaults to "follow system" both when nothing is stored (0) and for any
        // unknown value.
        modeNow = PreferenceUtils.getIntPreference(this, "key_dark_mode", 0);
        switch (modeNow) {
            case 1:
                mode_now.setText(R.string.dark_mode);
                break;
            case 2:
                mode_now.setText(R.string.light_mode);
                break;
            case 0:
            default:
                mode_now.setText(R.string.follow_system);
                break;
        }

        rn_update = findViewById(com.talletia.smarthome.R.id.rn_update);
        rn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PluginSettingActivity.this, PluginUpdateActivity.class);
                PluginSettingActivity.this.startActivity(intent);
            }
        });

        wifi_auto_update = findViewById(com.talletia.smarthome.R.id.wifi_auto_update);
        // Wi-Fi auto-update defaults to on. The switch writes each change straight back through
        // the background preference setter.
        boolean isWifi = PreferenceUtils.getBooleanPreference(this, "rn_wifi_auto_update", true);
        wifi_auto_update.setChecked(isWifi);
        wifi_auto_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceUtils.setBooleanPreferenceBg(PluginSettingActivity.this, "rn_wifi_auto_update", b);
            }
        });

        rn_mobile_network = findViewById(com.talletia.smarthome.R.id.rn_mobile_network);
        rn_mobile_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMobileAlertDialog();
            }
        });

        tips3 = findViewById(com.talletia.smarthome.R.id.tips3);
        // Mobile-data auto-update defaults to off. This hint text is changed again by
        // showMobileAlertDialog whenever the user picks an option there.
        boolean isMobile = PreferenceUtils.getBooleanPreference(this, "rn_mobile_auto_update", false);
        if (isMobile) {
            tips3.setText(com.talletia.smarthome.R.string.rn_allow);
        } else {
            tips3.setText(com.talletia.smarthome.R.string.rn_tips);
        }

        cache_area = findViewById(com.talletia.smarthome.R.id.cache_area);
        cache_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCacheClear();
            }
        });

        language_area = findViewById(com.talletia.smarthome.R.id.language_area);
        language_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the China region a short inline dialog is shown. Elsewhere the full language
                // picker screen opens instead.
                if (AppMainBackend.getInstance().isChina()) {
                    showLanguageAlertDialog();
                } else {
                    Intent intent = new Intent(PluginSettingActivity.this, LanguageSelectActivity.class);
                    PluginSettingActivity.this.startActivity(intent);
                }
            }
        });

        mode_area = findViewById(com.talletia.smarthome.R.id.mode_area);
        mode_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showModeAlertDialog();
            }
        });

        message_setting = findViewById(com.talletia.smarthome.R.id.message_setting);
        // Message settings are reachable only when logged in; otherwise the row is hidden and gets
        // no click handler.
        if (!AppMainBackend.getInstance().isAppLogin()) message_setting.setVisibility(View.GONE);
        else
            message_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PluginSettingActivity.this, MessageSettingsActivity.class);
                    PluginSettingActivity.this.startActivity(intent);
                }
            });

        wechat_message_setting = findViewById(com.talletia.smarthome.R.id.wechat_message_setting);
        tv_wechat_message_state = findViewById(com.talletia.smarthome.R.id.tv_wechat_message_state);
        // Visibility set here is overridden in onResume, which also requires the new user home
        // system before it shows the row.
        if (AppMainBackend.getInstance().isAppLogin() && isSmartlifeFlavor()) {
            if (wechat_message_setting != null) {
                wechat_message_setting.setVisibility(View.VISIBLE);
            }
            wechat_message_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The check defaults to "installed", so if the reflective call fails or
                        // returns a non-Boolean, the user is still allowed through.
                        boolean hasWechat = true;
                        try {
                            // checkWechatInstalled is looked up by name and invoked with a null
                            // receiver, so it must be a public static method without parameters.
                            java.lang.reflect.Method m = com.talletia.smarthome.utils.WechatAuthHelper.class.getMethod("checkWechatInstalled");
                            Object ret = m.invoke(null);
                            if (ret instanceof Boolean) {
                                hasWechat = (Boolean) ret;
                            }
                        } catch (Throwable t) {
                            com.talletia.common.utils.ZLog.e(TAG, "checkWechatInstalled by reflection error: " + t.getMessage());
                        }

                        boolean hasMarketApp = hasZteMarketApp();
                        // The user is blocked only when neither WeChat nor the market app is
                        // present; either one is enough to continue.
                        if (!hasWechat && !hasMarketApp) {
                            android.widget.Toast.makeText(PluginSettingActivity.this,
                                    getString(com.talletia.common.R.string.no_install_wechat), android.widget.Toast.LENGTH_SHORT).show();
                            return;
                        }


                        try {
                            // currentStatus is whatever the last successful status query stored,
                            // and it is null if no query has succeeded yet on this screen.
                            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                    .build("/wechat/WechatPushSettingActivity")
                                    .withSerializable("wechatStatus", currentStatus)
                                    .navigation(PluginSettingActivity.this);
                        } catch (Throwable t) {
                            com.talletia.common.utils.ZLog.e(TAG, "start WechatPushSettingActivity by ARouter error: " + t.getMessage());
                        }
                }
            });
        } else {
            if (wechat_message_setting != null) {
                wechat_message_setting.setVisibility(View.GONE);
                com.talletia.common.utils.ZLog.d(TAG, "initViews: hide wechat_message_setting (not logged in)");
            }
        }
    }

    /**
     * Looks up the market package by name; a lookup failure, normally NameNotFoundException, is
     * treated as not installed.
     */
    private boolean hasZteMarketApp() {
        try {
            getPackageManager().getApplicationInfo("zte.com.market", 0);
            return true;
        } catch (Exception e) {
            com.talletia.common.utils.ZLog.d(TAG, "hasZteMarketApp: zte.com.market not found, msg=" + e.getMessage());
            return false;
        }
    }

    /**
     * Tests a fixed lowercase string for "smartlife" and the absence of "overseas". Because that
     * string is a constant, the check gives the same answer on every call.
     */
    private boolean isSmartlifeFlavor() {
        try {
            String flavor = "smartlife".toLowerCase(Locale.ROOT);
            return flavor.contains("smartlife") && !flavor.contains("overseas");
        } catch (Throwable t) {
            com.talletia.common.utils.ZLog.e(TAG, "isSmartlifeFlavor check error: " + t.getMessage());
            return false;
        }
    }

    /**
     * The last push status parsed from a successful query. It is replaced only on success and is
     * passed to the WeChat push screen.
     */
    private lib.zte.homecare.entity.WechatPushStatusResponse currentStatus;

    /**
     * Fetches the WeChat push status and writes "open" or "closed" into the row. Request errors,
     * unparseable bodies and unexpected result types all show "closed", and in those cases
     * currentStatus keeps its earlier value.
     */
    private void queryWechatPushStatus() {
        if (tv_wechat_message_state == null) return;
        String lang = getApiLocale();

        ZResponse zResponse = new ZResponse("/api/scpv2/appnorth/wechat/queryPushStatus", new ResponseListener() {
            @Override
            public void onError(String s, int i, String s1) {
                com.talletia.common.utils.ZLog.e(TAG, "queryWechatPushStatus error: " + i + ", " + s1);

                if (tv_wechat_message_state != null) {
                    tv_wechat_message_state.setText(getResources().getString(com.talletia.smarthome.R.string.already_closed));
                }
            }

            @Override
            public void onSuccess(String s, Object result) {
                com.talletia.common.utils.ZLog.d(TAG, "queryWechatPushStatus result = " + result);
                com.talletia.common.utils.ZLog.d(TAG, "queryWechatPushStatus result type = " + (result != null ? result.getClass().getName() : "null"));

                lib.zte.homecare.entity.WechatPushStatusResponse response = null;
                // The response handler may deliver a typed object already, or a raw JSONObject
                // that needs manual parsing.
                if (result instanceof lib.zte.homecare.entity.WechatPushStatusResponse) {
                    response = (lib.zte.homecare.entity.WechatPushStatusResponse) result;
                    com.talletia.common.utils.ZLog.d(TAG, "queryWechatPushStatus parsed by ResponseHandler");
                } else if (result instanceof org.json.JSONObject) {
                    try {
                        org.json.JSONObject json = (org.json.JSONObject) result;
                        // A body wrapped as {"result": {...}} is unwrapped first, so Gson sees the
                        // status object itself.
                        if (json.has("result")) {
                            json = json.getJSONObject("result");
                        }
                        response = new com.google.gson.Gson().fromJson(json.toString(), lib.zte.homecare.entity.WechatPushStatusResponse.class);
                        com.talletia.common.utils.ZLog.d(TAG, "queryWechatPushStatus manually parsed from JSONObject: " + response);
                    } catch (Exception e) {
                        com.talletia.common.utils.ZLog.e(TAG, "queryWechatPushStatus parse error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    com.talletia.common.utils.ZLog.e(TAG, "queryWechatPushStatus unexpected result type: " + (result != null ? result.getClass().getName() : "null"));
                }

                if (response != null) {
                    currentStatus = response;
                    // Whether the status counts as enabled is decided by WechatPushStateManager,
                    // not by a field read here.
                    boolean enabled = lib.zte.homecare.utils.WechatPushStateManager.getInstance().getSwitchState(response);
                    final String state = getResources().getString(enabled
                            ? com.talletia.smarthome.R.string.already_open
                            : com.talletia.smarthome.R.string.already_closed);
                    if (tv_wechat_message_state != null) tv_wechat_message_state.setText(state);
                    com.talletia.common.utils.ZLog.d(TAG, "queryWechatPushStatus success, switchState=" + enabled);
                } else {
                    com.talletia.common.utils.ZLog.e(TAG, "queryWechatPushStatus failed: response is null");
                    if (tv_wechat_message_state != null) {
                        tv_wechat_message_state.setText(getResources().getString(com.talletia.smarthome.R.string.already_closed));
                    }
                }
            }
        });
        // The flavour value 0 is set on the response before the request is sent.
        zResponse.setFlavour(0);

        new lib.zte.homecare.okhttp.HomecareRequest.OssxRequest().queryWechatPushStatus(lang, zResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both tasks are cancelled here so that neither one keeps running after the screen is
        // destroyed.
        if (task != null) {
            task.cancel(true);
            task = null;
        }

        if (cacheSizeTask != null && !cacheSizeTask.isCancelled()) {
            cacheSizeTask.cancel(true);
            cacheSizeTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the WeChat push screen refreshes the shown
        // state.
        if (AppMainBackend.getInstance().isNewUserHomeSystem() && AppMainBackend.getInstance().isAppLogin()
                && isSmartlifeFlavor()) {
            queryWechatPushStatus();
            if (wechat_message_setting != null) {
                wechat_message_setting.setVisibility(View.VISIBLE);
            }
        } else {
            if (wechat_message_setting != null) {
                wechat_message_setting.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Lists language codes with a radio button per row and keeps exactly one selected. Row 0 is
     * always labelled "follow system", whatever code it holds.
     */
    public class LanguageItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public String[] items;
        public String selectedValue;
        public Context context;
        public OnLanguageItemClickListener onClickListener;

        /**
         * Stays 0 when selectedValue matches no item, so the first row is then checked.
         */
        public int selectedPosition = 0;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public LanguageItemAdapter(Context ctx, String[] items, String selectedValue, OnLanguageItemClickListener clickListener) {
            this.context = ctx;
            this.items = items;
            this.selectedValue = selectedValue;
            this.onClickListener = clickListener;

            // Finds the row of the current language by exact string match and stops at the first
            // match.
            for (int i = 0; i < items.length; i++) {
                if (selectedValue.equals(items[i])) {
                    selectedPosition = i;
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String value = items[position];
            LanguageViewHolder viewHolder = (LanguageViewHolder) holder;

            if (position == 0) {
                viewHolder.label.setText(com.talletia.smarthome.R.string.follow_system);
            } else {
                Locale entry = cn.com.talletia.framework.data.utils.Languages.INSTANCE.getLocale(value);
                Locale locale = context.getResources().getConfiguration().locale;
                String displayLoc;
                // These two regional variants get fixed string labels instead of a name built from
                // the locale.
                if ("es_419".equals(value)) {
                    displayLoc = getResources().getString(R.string.spanish_la);
                } else if ("pt_BR".equals(value)) {
                    displayLoc = getResources().getString(R.string.portuguese_brazilian);
                } else {
                    // The language name is rendered in the current configuration's locale and its
                    // first letter is capitalized; for example "français" becomes "Français".
                    // Empty names and names starting with a non-letter are left as they are.
                    displayLoc = entry.getDisplayLanguage(locale);
                    if (displayLoc != null && !displayLoc.isEmpty() && Character.isLetter(displayLoc.charAt(0))) {
                        displayLoc = Character.toUpperCase(displayLoc.charAt(0)) + displayLoc.substring(1);
                    }
                }
                viewHolder.label.setText(displayLoc);
            }

            viewHolder.radioButton.setChecked(position == selectedPosition);
            viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the one captured at bind time can
                    // be stale once rows move.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        int oldPosition = selectedPosition;
                        selectedPosition = position;
                        // Both the old row and the new row are rebound so that their radio buttons
                        // reflect the new single selection.
                        notifyItemChanged(oldPosition);
                        notifyItemChanged(selectedPosition);

                        if (onClickListener != null) {
                            onClickListener.onItemClick(selectedPosition);
                        }
                    }
                }
            });
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new LanguageViewHolder(View.inflate(context, R.layout.item_language_check_dialog, null));
        }
    }

    /**
     * Holds the label and radio button found in item_language_check_dialog for one row.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;
        public final RadioButton radioButton;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(com.talletia.smarthome.R.id.lan);
            radioButton = itemView.findViewById(com.talletia.smarthome.R.id.btn);
        }
    }

    /**
     * Saves the new type and relaunches HomeActivity in a cleared task, so every screen is rebuilt
     * in the new language. Picking the current language again does nothing.
     */
    private void setLanguage(String type) {
        if (!type.equals(languageNow)) {
            cn.com.talletia.framework.data.utils.Languages.INSTANCE.setLocalLanType(type);
            Intent managerIntent = new Intent(this, HomeActivity.class);
            managerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(managerIntent);
        }
    }

    /**
     * Receives the adapter position of the row the user picked.
     */
    public interface OnLanguageItemClickListener {
        void onItemClick(int position);
    }

    private void showLanguageAlertDialog() {
        if (alertWithOneConfirmDialog != null) {
            if (alertWithOneConfirmDialog.isShowing()) {
                alertWithOneConfirmDialog.dismiss();
            }
            alertWithOneConfirmDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.language);
        final String[] language_codes = getResources().getStringArray(R.array.lan_code);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.language_list, null);
        RecyclerView languageList = view.findViewById(com.talletia.smarthome.R.id.language_list);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        // Picking a row maps the position back to its code in the same array, applies it, and
        // closes the dialog.
        languageList.setAdapter(new PluginSettingActivity.LanguageItemAdapter(this, language_codes, languageNow, (position) -> {
            String langType = language_codes[position];
            setLanguage(langType);
            alertWithOneConfirmDialog.dismiss();
        }));

        builder.setContentView(view);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertWithOneConfirmDialog.dismiss();
            }
        });
        alertWithOneConfirmDialog = builder.create();
        if (!alertWithOneConfirmDialog.isShowing()) {
            alertWithOneConfirmDialog.show();
        }
    }

    /**
     * Shows a two-choice dialog for mobile-data auto-update. Checking either radio saves the
     * choice, updates the tips3 hint and closes the dialog, and the negative button closes it
     * without saving.
     */
    private void showMobileAlertDialog() {
        if (null != alertWithOneConfirmDialog) {
            if (alertWithOneConfirmDialog.isShowing()) {
                alertWithOneConfirmDialog.dismiss();
            }
            alertWithOneConfirmDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rn_phonenet_update);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.item_rn_check, null);
        RadioButton radioForbidden = view.findViewById(com.talletia.smarthome.R.id.radio_btn1);
        RadioButton radioAllow = view.findViewById(com.talletia.smarthome.R.id.radio_btn2);

        // The stored value preselects the matching radio so the dialog opens showing the current
        // choice.
        boolean allow = PreferenceUtils.getBooleanPreference(this, "rn_mobile_auto_update", false);
        radioAllow.setChecked(allow);
        radioForbidden.setChecked(!allow);

        radioForbidden.setOnCheckedChangeListener((compoundButton, b) -> {
            radioForbidden.setChecked(b);
            // Only the newly checked button acts; the one being unchecked gets b == false and is
            // ignored.
            if (b) {
                com.talletia.common.utils.ZLog.d(TAG, "showMobileAlertDialog: radio_allow = false");
                PreferenceUtils.setBooleanPreference(PluginSettingActivity.this, "rn_mobile_auto_update", false);
                tips3.setText(com.talletia.smarthome.R.string.rn_tips);
                alertWithOneConfirmDialog.dismiss();
            }
        });
        radioAllow.setOnCheckedChangeListener((compoundButton, b) -> {
            radioAllow.setChecked(b);
            if (b) {
                com.talletia.common.utils.ZLog.d(TAG, "showMobileAlertDialog: radio_allow = true");
                PreferenceUtils.setBooleanPreference(PluginSettingActivity.this, "rn_mobile_auto_update", true);
                tips3.setText(com.talletia.smarthome.R.string.rn_allow);
                alertWithOneConfirmDialog.dismiss();
            }
        });
        builder.setContentView(view);
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertWithOneConfirmDialog = builder.create();
        if (!alertWithOneConfirmDialog.isShowing()) {
            alertWithOneConfirmDialog.show();
        }
    }

    /**
     * The dialog's radio index equals the stored mode value, so index 0, 1 and 2 map to follow
     * system, dark and light.
     */
    private void showModeAlertDialog() {
        String[] modeConfig = getResources().getStringArray(R.array.mode_entries);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        DialogInterface.OnClickListener radioButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                handleSelection(item);
                dialog.dismiss();
            }
        };
        DialogInterface.OnClickListener cancelButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setTitle(R.string.dark_mode)
                .setRadioButtonAdapter(modeConfig, modeNow, radioButtonListener)
                .setNegativeButton(R.string.cancel, cancelButtonListener);
        builder.create().show();
    }

    /**
     * Saves the chosen index and applies the matching night mode. Index 0, and any unknown value,
     * leaves mode at -1, which is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM.
     */
    private void handleSelection(int modeSelect) {
        int mode = -1;
        switch (modeSelect) {
            case 1:
                mode = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            case 2:
                mode = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 0:
            default:
                break;
        }
        PreferenceUtils.setIntPreference(this, "key_dark_mode", modeSelect);
        AppCompatDelegate.setDefaultNightMode(mode);

        // Relaunches this screen with CLEAR_TOP and finishes the current one, without a transition
        // animation, so the new theme is shown at once.
        Intent intent = new Intent(this, PluginSettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /*Cache*/
    public void startCacheClear() {
        // A clear already in progress makes further taps do nothing until its onPostExecute resets
        // task.
        if (task != null) return;
        task = new PluginSettingActivity.CacheTask(this);
        task.execute();
    }

    /**
     * Deletes the app's internal cache directory and, when external storage is mounted, the
     * external cache directory. It then recounts the size and shows a toast.
     */
    public class CacheTask<Void> extends AsyncTask<Void, Void, Void> {

        Context context;

        public CacheTask(Context ctx) {
            context = ctx;
        }

        /**
         * Deletes depth-first and stops at the first child that cannot be deleted. The directory
         * is removed only after all of its children are gone, and the result is whether the
         * directory itself was deleted.
         */
        public boolean deleteDir(File dir) {
            if (dir != null && dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
            // A null directory, such as an unavailable external cache dir, returns false without
            // touching anything.
            return dir != null && dir.delete();
        }

        @Override
        public Void doInBackground(Void... params) {
            File dir = context.getCacheDir();
            deleteDir(dir);

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File externalDir = context.getExternalCacheDir();
                deleteDir(externalDir);
            }

            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Void result) {
            // Recounting refreshes the size label, and clearing task allows another clear to
            // start.
            calculateCacheSizeAsync();
            task = null;
            Toast.makeText(AppApplication.appContext, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
        }
    }
}
