/*
 * Debug settings screen where a tester flips environment switches, picks servers and types custom
 * hosts. Each change is written straight into PreferenceUtils or MMKV, and several also go into
 * AppMainBackend and ProductInfoSyncManager fields. onCreate inflates the layout and calls
 * initScreen, which looks up the views, fills the host fields from the stored server type and
 * attaches listeners. onResume then calls updateUI, which pushes stored values back into the
 * controls. Those programmatic updates also reach many listeners, so several compare with the
 * stored value before acting. The customServerIp flag links the host watchers to back and home
 * navigation, which drop cached server info after a host edit.
 */
package com.talletia.smarthome.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.com.talletia.android.util.MmkvUtils;
import cn.com.talletia.router.appupdate.AppUpdateInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.ProductInfoSyncManager;
import com.talletia.common.backend.msg.UpdateHomeTabStatusMsg;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class LogSettingsActivity extends BaseHomeActivity {
    private static final String TAG = "LogSetttingsActivity";
    public static final String KEY_SAVE_LOG = "save_log";
    /**
     * MMKV key for the RN debug switch, written by its listener and read back in updateUI with the
     * same default of false.
     */
    private static final String DEBUG_ON = "debug_on";
    private Switch rnDebug;
    private Switch switchUpdateServer;
    private Switch switchConsoleLog;
    private Switch switchVersion;
    private Switch zlifeProductTestingServerSwitch;
    private Switch productInfoServerSwitch;
    private Switch sceneSwitch;
    private Switch uacAccountSwitch;
    private Spinner spinnerChangeServer;
    private RelativeLayout addressScp1;
    private RelativeLayout addressScp2;
    private RelativeLayout addressMall;
    private RelativeLayout feedbackLayout;
    private EditText ipScp1;
    private EditText ipScp2;
    private EditText ipMall;
    private EditText settingInfoServerIp;
    private EditText h5Ip;
    private EditText userFeedback;
    private Spinner spinnerChangeRnUpdateServer;
    private Switch darkModeSwitch;
    private Switch robotEnterSwitch;
    private ImageView commonControls;
    private Spinner spinnerChatEngine;
    private Switch moeTestServerSwitch;
    private Switch settingInfoSwitch;

    /**
     * 修改的编辑框内容对应到内存和本地
     */
    private boolean customServerIp = false;

    /**
     * Must run after setContentView, because every lookup targets the log_settings layout. Only
     * spinnerChatEngine, addressMall and ipMall are null-checked, so every other view must exist
     * in that layout. Listeners are attached here, before updateUI first sets values, so that
     * first update already reaches them.
     */
    private void initScreen() {
        // 获取更新服务器开关
        switchUpdateServer = findViewById(R.id.switch_update_server);
        switchUpdateServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton payoutSwitch, boolean isChecked) {
                ZLog.d(TAG, "onPreferenceChange  ObjswitchUpdateServerect o:" + isChecked);
                // Only stored here; updateUI reads update_test back to restore the switch.
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "update_test", isChecked);
            }
        });
        // 获取RNDebug开关
        rnDebug = findViewById(R.id.switch_rn_debug);
        rnDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton payoutSwitch, boolean isChecked) {
                ZLog.d(TAG, "onPreferenceChange  switchZteLinkLog o:" + isChecked);
                // Kept in MMKV rather than PreferenceUtils, so updateUI must read it through
                // MmkvUtils with the same key and default.
                MmkvUtils.INSTANCE.put(DEBUG_ON, isChecked, "", null);
            }
        });

        // 获取控制台日志开关
        switchConsoleLog = findViewById(R.id.switch_console_log);
        switchConsoleLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton payoutSwitch, boolean isChecked) {
                ZLog.d(TAG, "onPreferenceChange switchConsoleLog:" + isChecked);
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "console_log", isChecked);
            }
        });

        // 是否构建旧版本
        switchVersion = findViewById(R.id.switch_version);
        switchVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton payoutSwitch, boolean isChecked) {
                // Compares with the stored old_version first because updateUI calls setChecked on
                // every resume. Only a real change rewrites the preference, updates
                // buildOldVersion and calls onAccountError, which ends the session.
                boolean isVersion = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                        "old_version", false);
                if (isChecked != isVersion) {
                    PreferenceUtils.setBooleanPreference(getApplicationContext(), "old_version", isChecked);
                    AppMainBackend.getInstance().buildOldVersion = isChecked;
                    ZLog.d(TAG, "switchVersion onCheckedChanged: isChecked = " + isChecked);
                    //清除旧账号信息，发送退出广播
                    AppMainBackend.getInstance().onAccountError(-100,"change app version");
                }
            }
        });
        // 切换RN更新服务器
        spinnerChangeRnUpdateServer = findViewById(R.id.spinner_change_rn_update_server);
        // The entry order of rn_update_server_types defines the positions stored by the listener
        // below.
        ArrayAdapter<CharSequence> spinnerArrayAdapter2 = ArrayAdapter.createFromResource(this,
                R.array.rn_update_server_types, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChangeRnUpdateServer.setAdapter(spinnerArrayAdapter2);
        spinnerChangeRnUpdateServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the only formal choice: rnUpdateFormalServer and rn_update_server
                // are true only there. The raw position is also saved so updateUI can restore the
                // exact entry. There is no change check, so each delivered selection saves again
                // and calls setRNServer again.
                AppMainBackend.getInstance().rnUpdateFormalServer = position == 0;
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "rn_update_server", position == 0);
                PreferenceUtils.setIntPreference(getApplicationContext(), "key_rn_update_server_type", position);
                // Looks the update service up by ARouter route path on every selection and hands
                // it the same position.
                AppUpdateInterface appUpdateInterface = (AppUpdateInterface) ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation();
                appUpdateInterface.setRNServer(position);
                ZLog.d(TAG, "rn update server Types:" + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //对接moe的配置
        spinnerChatEngine = findViewById(R.id.spinner_chat_engine);
        if (spinnerChatEngine != null) {
            // Entries are fixed in code, so position 1 is co-claw and anything else maps to type
            // 0. For example, picking moe stores chat_engine_type 0. useCoClaw only feeds the log
            // line.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new String[]{"moe", "co-claw"});
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerChatEngine.setAdapter(adapter);
            spinnerChatEngine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int type = position == 1 ? 1 : 0;
                    PreferenceUtils.setIntPreference(getApplicationContext(), "chat_engine_type", type);
                    boolean useCoClaw = type != 0;
                    ZLog.d(TAG, "spinnerChatEngine onItemSelected: useCoClaw = " + useCoClaw);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        productInfoServerSwitch = findViewById(R.id.switch_product_server);
        productInfoServerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "product_info_server", isChecked);
                // Checked means the test server, so the formal flag is the inverse. useFormalEnv
                // is set before clearLastStorage and getProductInfo, so the new fetch starts with
                // the new flag after the last stored copy is cleared.
                ProductInfoSyncManager.useFormalEnv = !isChecked;
                ProductInfoSyncManager.getInstance().clearLastStorage();
                ProductInfoSyncManager.getInstance().getProductInfo();
                ZLog.d(TAG, "productInfoServerSwitch onCheckedChanged: isChecked = " + isChecked);
            }
        });

        sceneSwitch = findViewById(R.id.switch_scene);
        sceneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "key_scene_switch", isChecked);
                ZLog.d(TAG, "sceneSwitch onCheckedChanged: isChecked = " + isChecked);
                // Posted after the preference is saved, so any subscriber that reads
                // key_scene_switch sees the new value.
                EventBus.getDefault().post(new UpdateHomeTabStatusMsg());
            }
        });
        darkModeSwitch = findViewById(R.id.switch_dark);
        darkModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "key_dark_mode_switch", isChecked);
                ZLog.d(TAG, "darkModeSwitch onCheckedChanged: isChecked = " + isChecked);
            }
        });
        robotEnterSwitch = findViewById(R.id.robot_enter);
        robotEnterSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "key_robot_enter_switch", isChecked);
                ZLog.d(TAG, "robotEnterSwitch onCheckedChanged: isChecked = " + isChecked);
            }
        });

        uacAccountSwitch = findViewById(R.id.switch_uac_account);
        uacAccountSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard as the old-version switch: the preference and the static isUacAccount
                // change only when the state differs from what is stored.
                boolean isAccount = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                        "uac_account", false);
                if (isChecked != isAccount) {
                    PreferenceUtils.setBooleanPreference(getApplicationContext(), "uac_account", isChecked);
                    AppMainBackend.isUacAccount = isChecked;
                    ZLog.d(TAG, "switchVersion onCheckedChanged: isChecked = " + isChecked);
                }
                ZLog.d(TAG, "uacAccountSwitch onCheckedChanged: isChecked = " + isChecked);
            }
        });

        zlifeProductTestingServerSwitch = findViewById(R.id.switch_product_testing_server);
        zlifeProductTestingServerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the current state from MMKV as an int where 1 means test operators. Only a
                // change writes both the boolean preference and the MMKV int, keeping the two
                // stores in step.
                boolean isAccount = MmkvUtils.INSTANCE.getInt("isTestOperators", 0, "", null) == 1;
                //true表示测试运营商环境
                if (isChecked != isAccount) {
                    PreferenceUtils.setBooleanPreference(getApplicationContext(), "isTestOperators", isChecked);
                    MmkvUtils.INSTANCE.put("isTestOperators", isChecked ? 1 : 0, "", null);
                }
                ZLog.d(TAG, "zlifeProductTestingServerSwitch onCheckedChanged: isChecked = " + isChecked);
            }
        });
        commonControls = findViewById(R.id.common_controls);
        commonControls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RnPluginUtils.startCommonRn();
            }
        });
        // 切换服务器
        spinnerChangeServer = findViewById(R.id.spinner_change_server);
        // Positions of server_types are the key_server_type values used throughout this screen.
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.server_types, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChangeServer.setAdapter(spinnerArrayAdapter);
        spinnerChangeServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Android delivers onItemSelected for programmatic selections too, including the
                // setSelection in updateUI on every resume. Comparing with the stored
                // key_server_type makes those calls do nothing but log; only a new position resets
                // the account.
                int oldServerType = PreferenceUtils.getIntPreference(getApplicationContext(), "key_server_type", 0);
                if (pos != oldServerType) {
                    PreferenceUtils.setIntPreference(getApplicationContext(), "key_server_type", pos);
                    // Position 0 is the formal server: the custom host rows are hidden and only
                    // the mall address is refreshed. Every other position is a test server whose
                    // hosts are shown in ipScp1 and ipScp2.
                    if (pos == 0) {
                        AppMainBackend.getInstance().isTestEnv = false;
                        addressScp1.setVisibility(View.GONE);
                        addressScp2.setVisibility(View.GONE);
                        // This setText runs the mall watcher. By then key_server_type holds the
                        // new position, so a valid URL is stored under the formal or test mall key
                        // for it.
                        if (ipMall != null) {
                            ipMall.setText(AppMainBackend.getInstance().getZteMallBaseUrl());
                        }
                    } else {
                        AppMainBackend.getInstance().isTestEnv = true;
                        addressScp1.setVisibility(View.VISIBLE);
                        addressScp2.setVisibility(View.VISIBLE);
                        if (ipMall != null) {
                            ipMall.setText(AppMainBackend.getInstance().getZteMallBaseUrl());
                        }
                        // These setText calls run the ipScp1 and ipScp2 watchers attached below,
                        // which see the new type already saved. A host that passes their check is
                        // pushed back through them and sets customServerIp. Positions 1 to 3 keep
                        // the shared ipScp1 host and only change ipScp2; position 4 replaces both.
                        ipScp1.setText(AppMainBackend.getInstance().getOldServerTestHost());
                        if (pos == 1)
                            ipScp2.setText(AppMainBackend.getInstance().getNewServerTest2Host());
                        if (pos == 2)
                            ipScp2.setText(AppMainBackend.getInstance().getNewServerFmcHost());
                        if (pos == 3)
                            ipScp2.setText(AppMainBackend.getInstance().getGuwangfmcserverLinkV2());
                        if (pos == 4) {
                            ipScp1.setText(AppMainBackend.getInstance().getGuwangOpenTestV1Host());
                            ipScp2.setText(AppMainBackend.getInstance().getGuwangOpenTestV2Host());
                        }
                    }
                    // 清除旧账号信息，发送退出广播
                    AppMainBackend.getInstance().onAccountError(-100, "change server");
                    // Order matters: onAccountError signals logout first, clearServerInfo drops
                    // cached server data, and initAccountUrl works from the isTestEnv value set
                    // above.
                    AppMainBackend.getInstance().clearServerInfo();
                    AppMainBackend.getInstance().initAccountUrl(AppMainBackend.getInstance().isTestEnv);
                }
                ZLog.d(TAG, "server Types:" + AppMainBackend.getInstance().isTestEnv);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The server spinner listener reads these fields, so they must be assigned before any
        // selection reaches it.
        addressScp1 = findViewById(R.id.address_scp1);
        addressScp2 = findViewById(R.id.address_scp2);
        // 自定义地址
        ipScp1 = findViewById(R.id.ip_scp1);
        // Saving is off so the framework does not restore old text into these fields after
        // recreation, which would run their watchers. The shown hosts come only from
        // AppMainBackend.
        ipScp1.setSaveEnabled(false);
        ipScp2 = findViewById(R.id.ip_scp2);
        ipScp2.setSaveEnabled(false);
        addressMall = findViewById(R.id.address_mall);
        ipMall = findViewById(R.id.ip_mall);
        if (addressMall != null) {
            addressMall.setVisibility(View.VISIBLE);
        }
        settingInfoServerIp = findViewById(R.id.ip_setting_info_server);
        // Same reason as the host fields: the text comes from key_setting_info_url, not from saved
        // view state.
        settingInfoServerIp.setSaveEnabled(false);

        // Initial fill by stored type happens before any host watcher is attached, so these
        // setText calls save nothing. Type 0 leaves both rows at their layout visibility, type 3
        // fills only ipScp2, and types 4 and 8 share the open test hosts.
        int type = PreferenceUtils.getIntPreference(getApplicationContext(), "key_server_type", 0);
        if (type == 1) {
            addressScp1.setVisibility(View.VISIBLE);
            addressScp2.setVisibility(View.VISIBLE);
            ipScp1.setText(AppMainBackend.getInstance().getOldServerTestHost());
            ipScp2.setText(AppMainBackend.getInstance().getNewServerTest2Host());
        } else if (type == 2) {
            addressScp1.setVisibility(View.VISIBLE);
            addressScp2.setVisibility(View.VISIBLE);
            ipScp1.setText(AppMainBackend.getInstance().getOldServerTestHost());
            ipScp2.setText(AppMainBackend.getInstance().getNewServerFmcHost());
        } else if (type == 3) {
            addressScp1.setVisibility(View.VISIBLE);
            addressScp2.setVisibility(View.VISIBLE);
            ipScp2.setText(AppMainBackend.getInstance().getGuwangfmcserverLinkV2());
        } else if (type == 4 || type == 8) {
            addressScp1.setVisibility(View.VISIBLE);
            addressScp2.setVisibility(View.VISIBLE);
            ipScp1.setText(AppMainBackend.getInstance().getGuwangOpenTestV1Host());
            ipScp2.setText(AppMainBackend.getInstance().getGuwangOpenTestV2Host());
        }
        // The mall watcher is attached further down, so this first fill stores nothing.
        if (ipMall != null) {
            ipMall.setText(AppMainBackend.getInstance().getZteMallBaseUrl());
        }
        // With nothing stored the default is empty and the field keeps its layout text. The
        // watcher is added after this setText, so restoring the value does not store it again.
        String settingServerIp = PreferenceUtils.getStringPreference(this.getApplicationContext(),
                "key_setting_info_url", "");
        if (!TextUtils.isEmpty(settingServerIp)) {
            settingInfoServerIp.setText(settingServerIp);
        }
        settingInfoServerIp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ip = s.toString().trim();
                // A value is kept only if it matches Patterns.WEB_URL and has no character in the
                // CJK ideograph range U+4E00 to U+9FA5. This runs on every edit, so a half-typed
                // address shows a toast and leaves the last saved one in place. Either branch
                // leaves an empty field stored as empty.
                if (Patterns.WEB_URL.matcher(ip).matches() && !Pattern.compile("[\u4E00-\u9FA5]").matcher(ip).find()) {
                    PreferenceUtils.setStringPreference(getApplicationContext(), "key_setting_info_url", ip);
                } else {
                    Toast.makeText(getApplication(), "请输入有效的IP地址", Toast.LENGTH_SHORT).show();
                    if (TextUtils.isEmpty(ip)) {
                        PreferenceUtils.setStringPreference(getApplicationContext(), "key_setting_info_url", "");
                    }
                }
            }
        });
        ipScp2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on every keystroke: a partial host that fails keeps the last accepted
                // host in AppMainBackend and preferences, and only shows a toast.
                String ip = s.toString().trim();
                if (Patterns.WEB_URL.matcher(ip).matches() && !Pattern.compile("[\u4E00-\u9FA5]").matcher(ip).find()) {
                    // Type 0 saves nothing here. Types 1, 2, 3, 4 and 8 each update their own backend
                    // host and preference key.
                    int type = PreferenceUtils.getIntPreference(getApplicationContext(), "key_server_type", 0);
                    if (type == 1) {
                        AppMainBackend.getInstance().setNewServerTest2Host(ip);
                        PreferenceUtils.setStringPreference(getApplicationContext(), "key_server_custom2_test2", ip);
                    }
                    if (type == 2) {
                        AppMainBackend.getInstance().setNewServerFmcHost(ip);
                        PreferenceUtils.setStringPreference(getApplicationContext(), "key_server_custom2_fmc", ip);
                    }
                    if (type == 3) {
                        AppMainBackend.getInstance().setGuwangfmcserverLinkV2(ip);
                        PreferenceUtils.setStringPreference(getApplicationContext(), "key_server_ali_cloud", ip);
                    }
                    if (type == 4 || type == 8) {
                        AppMainBackend.getInstance().setGuwangOpenTestV2Host(ip);
                        PreferenceUtils.setStringPreference(getApplicationContext(), "key_server_open_test", ip);
                    }
                    // Set for any accepted host, even type 0 where nothing is saved, so leaving
                    // the screen afterwards calls clearServerInfo.
                    customServerIp = true;
                } else {
                    Toast.makeText(getApplication(), "请输入有效的IP地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ipScp1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ip = s.toString().trim();
                if (Patterns.WEB_URL.matcher(ip).matches() && !Pattern.compile("[\u4E00-\u9FA5]").matcher(ip).find()) {
                    // Types 0, 1 and 2 share one host and one preference key. Types 4 and 8 update only
                    // the in-memory host and persists nothing. Any other type does nothing.
                    int type = PreferenceUtils.getIntPreference(getApplicationContext(), "key_server_type", 0);
                    switch (type) {
                        case 1:
                        case 2:
                        case 0: {
                            AppMainBackend.getInstance().setOldServerTestHost(ip);
                            PreferenceUtils.setStringPreference(getApplicationContext(), "key_server_custom1", ip);
                            break;
                        }
                        case 4:
                        case 8: {
                            AppMainBackend.getInstance().setGuwangOpenTestV1Host(ip);
                            break;
                        }
                        default:
                            break;
                    }
                    // Set for any accepted host, including types that persist nothing, so back or
                    // home navigation will call clearServerInfo.
                    customServerIp = true;
                } else {
                    Toast.makeText(getApplication(), "请输入有效的IP地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 自定义商城IP
        if (ipMall != null) {
            ipMall.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An entry ending in /mtest// loses both slashes, ends in /mtest and goes on
                    // to the URL check. One ending in /mall stops at the suffix check and leaves
                    // the stored value unchanged.
                    String mallUrl = s.toString().trim();
                    int type = PreferenceUtils.getIntPreference(getApplicationContext(), "key_server_type", 0);
                    // type = 0：正式环境；type = 其他：测试环境
                    String mallUrlKey = type == 0
                            ? "key_mall_url_formal" : "key_mall_url_test";

                    // An empty field clears only the key for the current server type; the other
                    // environment's mall URL stays stored.
                    if (TextUtils.isEmpty(mallUrl)) {
                        // 移除 SharedPreferences 内地址
                        PreferenceUtils.setStringPreference(getApplicationContext(), mallUrlKey, "");
                        return;
                    }

                    // 去除末尾的所有 '/'
                    while (mallUrl.endsWith("/")) {
                        // Input made only of slashes becomes empty here and then fails the suffix
                        // check, so nothing is stored.
                        mallUrl = mallUrl.substring(0, mallUrl.length() - 1);
                    }

                    // 必须以 /m 或 /mtest 结尾
                    if (!mallUrl.endsWith("/m") && !mallUrl.endsWith("/mtest")) {
                        Toast.makeText(getApplication(), "请输入包含 /m 或 /mtest 的商城 baseUrl", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    // WebUrl 校验及中文校验
                    if (Patterns.WEB_URL.matcher(mallUrl).matches() && !Pattern.compile("[\u4E00-\u9FA5]")
                            .matcher(mallUrl)
                            .find()) {
                        PreferenceUtils.setStringPreference(getApplicationContext(), mallUrlKey, mallUrl);
                    } else {
                        Toast.makeText(getApplication(), "请输入有效的商城 baseUrl", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // 自定义 H5 地址
        h5Ip = findViewById(R.id.h5_ip);

        // Unlike the host fields, any value failing the check clears h5_url, so while a new
        // address is typed the stored one stays empty until the text is valid. The setText in
        // updateUI also runs this watcher.
        h5Ip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ip = s.toString().trim();
                // 判断 IP 格式是否合规
                if (Patterns.WEB_URL.matcher(ip).matches() && !Pattern.compile("[\u4E00-\u9FA5]").matcher(ip).find()) {
                    // 将 IP 地址保存到 PreferenceUtils 中
                    PreferenceUtils.setStringPreference(getApplicationContext(), "h5_url", ip);
                } else {
                    // 如果 IP 格式不合规，清空 PreferenceUtils 中的 IP 地址
                    PreferenceUtils.setStringPreference(getApplicationContext(), "h5_url", "");
                }
            }
        });

        // 自定义反馈地址
        feedbackLayout = findViewById(R.id.user_feedback);
        userFeedback = findViewById(R.id.ip);
        userFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ip = s.toString().trim();
                // Stored on every edit with no check, empty included, so key_feedback_url always
                // matches the field. updateUI's setText writes the same value back.
                PreferenceUtils.setStringPreference(getApplicationContext(), "key_feedback_url", ip);
            }
        });

        // The moe row is always shown here; updateUI only restores its switch state when isTestEnv
        // is false.
        findViewById(R.id.moe_test_server).setVisibility(View.VISIBLE);
        moeTestServerSwitch = findViewById(R.id.switch_moe_test_server);
        moeTestServerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceUtils.setBooleanPreference(getApplicationContext(), "moe_test_server", isChecked);
                ZLog.d(TAG, "moeServerSwitch onCheckedChanged: isChecked = " + isChecked);
            }
        });
    }

    /**
     * Calls clearServerInfo before leaving if ipScp1 or ipScp2 accepted a host during this visit.
     * The flag is never reset once set.
     */
    @Override
    public void onBackPressed() {
        ZLog.d(TAG, "onBackPressed customServerIp : " + customServerIp);
        if (customServerIp) {
            AppMainBackend.getInstance().clearServerInfo();
        }
        super.onBackPressed();
    }

    /**
     * setContentView and the toolbar setup must come before initScreen, whose lookups need the
     * inflated layout. Filling the controls is left to onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.debug_settings);
        initScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
    }

    /**
     * The toolbar home button takes the same clearServerInfo step as onBackPressed. The result
     * always comes from the base class, for home and every other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ZLog.d(TAG, "onOptionsItemSelected customServerIp : " + customServerIp);
        switch (item.getItemId()) {
            case android.R.id.home:
                if (customServerIp) {
                    AppMainBackend.getInstance().clearServerInfo();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs updateUI on every resume, so values changed elsewhere while paused show up when the
     * screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * 更新ui
     */
    public void updateUI() {
        boolean updateTest = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                "update_test", false);
        switchUpdateServer.setChecked(updateTest);
        boolean rndebug = MmkvUtils.INSTANCE.getBoolean(DEBUG_ON, false, "", null);
        rnDebug.setChecked(rndebug);
        boolean switchConsole = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                "console_log", false);
        switchConsoleLog.setChecked(switchConsole);
        // The switch follows the in-memory buildOldVersion rather than the old_version preference
        // that its listener compares against.
        boolean isVersion = AppMainBackend.getInstance().buildOldVersion;
        switchVersion.setChecked(isVersion);
        int nRNServerType = PreferenceUtils.getIntPreference(getApplicationContext(), "key_rn_update_server_type", -1);
        // Restores the index saved by the RN server spinner. If the selection changes, its
        // listener runs again and saves the same values.
        spinnerChangeRnUpdateServer.setSelection(nRNServerType);

        // 选中表示产品信息使用测试环境，默认取 useFormalEnv 的反值
        boolean isFormalEnv = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                "product_info_server", !ProductInfoSyncManager.useFormalEnv);
        // Checked means the test server, matching the listener, which sets useFormalEnv to the
        // opposite of this state.
        productInfoServerSwitch.setChecked(isFormalEnv);

        boolean isSceneTab = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                "key_scene_switch", false);
        sceneSwitch.setChecked(isSceneTab);

        //深色模式
        boolean isDark = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                "key_dark_mode_switch", false);
        darkModeSwitch.setChecked(isDark);

        boolean isRobot = PreferenceUtils.getBooleanPreference(getApplicationContext(),
                "key_robot_enter_switch", false);
        robotEnterSwitch.setChecked(isRobot);

        boolean isUacAccount = PreferenceUtils.getBooleanPreference(getApplicationContext(), "uac_account", false);
        uacAccountSwitch.setChecked(isUacAccount);

        int type = PreferenceUtils.getIntPreference(getApplicationContext(),
                "key_server_type", 0);
        // Selecting the stored type reaches the server spinner listener, whose equality check
        // makes it do nothing but log.
        spinnerChangeServer.setSelection(type);

        // This setText runs the mall watcher, which stores the shown URL under the current type's
        // mall key if it passes the suffix and URL checks.
        if (ipMall != null) ipMall.setText(AppMainBackend.getInstance().getZteMallBaseUrl());
        //  从 PreferenceUtils 获取 H5 IP 地址并显示在 EditText 中
        String ip = PreferenceUtils.getStringPreference(getApplicationContext(), "h5_url", "");

        h5Ip.setText(ip);

        // 从 PreferenceUtils 获取反馈地址并显示在 EditText 中
        String feedbackIp = PreferenceUtils.getStringPreference(getApplicationContext(), "key_feedback_url", "");
        userFeedback.setText(feedbackIp);
        if (!AppMainBackend.getInstance().isTestEnv) {
            // 正式环境隐藏反馈地址
            feedbackLayout.setVisibility(View.GONE);
            // The moe switch is restored only in the formal environment; in test environments it
            // keeps the state it already shows.
            moeTestServerSwitch
                    .setChecked(PreferenceUtils.getBooleanPreference(getApplicationContext(), "moe_test_server",
                            false));
        } else {
            // 测试环境显示反馈地址
            feedbackLayout.setVisibility(View.VISIBLE);
        }

        if (spinnerChatEngine != null) {
            // Any stored value other than 1 selects moe. Passing false sets the selection without
            // animation.
            int selection = PreferenceUtils.getIntPreference(getApplicationContext(), "chat_engine_type", 0) == 1 ? 1 : 0;
            spinnerChatEngine.setSelection(selection, false);
        }

        // 隐藏测试运营商环境开关
        zlifeProductTestingServerSwitch.setVisibility(View.GONE);
    }

}
