/*
 * Shows the setup guide screen before network configuration and sends the user on to a next step
 * chosen by device odm, model and jump type. onCreate injects the intent extras first. If no
 * device feature lookup was asked for, or a configAbility came in, it builds the views at once;
 * otherwise it hides the content behind a loading dialog and asks the server. onSuccess builds
 * configAbility from the reply and then calls initViews on the main thread, while onError and
 * parse failures show a toast and close. An OnBindSuccess event on the EventBus also closes the
 * screen.
 */
package com.talletia.smarthome.confignet.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.backend.entity.NetConfigFeature;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.Utils;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * if route with extra { configAbility != null }, this activity will use the configAbility info directly,
 * otherwise, if getDeviceFeature is set, it will request the feature from the server
 */

@Route(path = "/confignetRouter/ConfigWizard")
public class ConfigWizardActivity extends BaseHomeActivity implements ResponseListener {
    public static final String TAG = "ConfigWizardActivity";
    Button btnNext;
    ImageView blePic1;
    ImageView blePic2;
    TextView bleText1;
    TextView bleText2;
    LinearLayout bleLayout;
    LoadingDialog loadingDialog;
    TextView cameraTip1;
    TextView cameraTip2;

    /**
     * Filled from the intent extra of the same name; the value "delay_discover" changes the
     * next-step routing and makes initViews store the current device info.
     */
    @Autowired
    String jumpType;
    @Autowired
    String oid;
    @Autowired
    String model;
    @Autowired
    String odm;
    /**
     * Either passed in by the caller or built in onSuccess from the server reply; it may be null,
     * and the 4G checks receive it as is.
     */
    @Autowired
    NetConfigAbility configAbility;
    /**
     * When this is true and configAbility is null, onCreate fetches the device feature before
     * showing any views.
     */
    @Autowired
    boolean getDeviceFeature;

    /**
     * Binds the views, picks which guide layout and tips to show from odm and model, and wires the
     * next button. It runs only once configAbility is settled, either directly in onCreate or
     * after the server reply.
     */
    private void initViews() {
        btnNext = findViewById(R.id.btn_next);
        // An empty or null odm falls back to the odm stored in NetConfig, so the branches below
        // and the click handler see that value.
        odm = TextUtils.isEmpty(odm) ? NetConfig.getInstance().getDeviceOdm() : odm;
        bleLayout = findViewById(R.id.layout_bluetooth);
        blePic1 = findViewById(R.id.ble_pic1);
        blePic2 = findViewById(R.id.ble_pic2);
        bleText1 = findViewById(R.id.ble_text1);
        bleText2 = findViewById(R.id.ble_text2);
        cameraTip1 = findViewById(R.id.camera_tip1);
        cameraTip2 = findViewById(R.id.camera_tip2);
        // The branches are exclusive; an odm that matches none of them keeps the default WLAN
        // layout and tips.
        if ("15510".equals(odm)) {
            findViewById(R.id.layout_wlan).setVisibility(View.GONE);
            bleLayout.setVisibility(View.VISIBLE);
            updateLayoutWidth();
        } else if (OdmTypes.isCameraDevice(odm)) {
            final ImageView photo = findViewById(R.id.camera_pic);

            // A false result means no bundled picture matched the model, so the icon is loaded
            // from the remote URL instead; a blank URL leaves the image as it is.
            if (!Utils.setDevicePicByModel(this, photo, model, "_devwizarddevice")){
                final String scpIconUrl = com.talletia.common.utils.Utils.getSCPIconUrl(model, "devWizard1", "");
                if (!TextUtils.isEmpty(scpIconUrl)) {
                    // Using the current drawable as both placeholder and error image keeps the
                    // existing picture visible while loading and when the load fails.
                    Glide.with(getApplicationContext()).load(scpIconUrl).skipMemoryCache(false)
                            .placeholder(photo.getDrawable())
                            .error(photo.getDrawable())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide apply the loaded image to the
                                    // view itself.
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                                    ZLog.e(TAG, "scpIconUrl load fail: " + scpIconUrl + "; " + (e != null ? e.getMessage() : null));
                                    // Returning false after logging lets Glide show the error
                                    // drawable as usual.
                                    return false;
                                }
                            }).into(photo);
                }
            }
            // The 4G check runs first, so a 4G device that is also model ZXSLC SC50S gets the 4G
            // tips.
            if (NetConfigAbility.is4gVersion(configAbility, model)) {
                cameraTip1.setText(R.string.confignet_string_configwizard_4g_tips1);
                cameraTip2.setText(R.string.confignet_string_configwizard_4g_tips2);
            } else if ("ZXSLC SC50S".equals(model)) {
                cameraTip1.setText(R.string.confignet_string_configwizard_tips1_zxslcsc50s);
                cameraTip2.setText(R.string.confignet_string_configwizard_tips2_zxslcsc50s);
            }
        } else if ("13321".equals(odm)) {// for 13321 photoframe
            findViewById(R.id.layout_wlan).setVisibility(View.GONE);
            blePic1.setImageResource(R.drawable.photoframe_devwizarddevice_1);
            blePic2.setImageResource(R.drawable.photoframe_devwizarddevice_2);
            bleText1.setText(R.string.confignet_string_ble_wizard_tips1_photoframe);
            bleText2.setText(R.string.confignet_string_ble_wizard_tips2_photoframe);
            bleLayout.setVisibility(View.VISIBLE);
            updateLayoutWidth();
        } else if ("18811".equals(odm)) {//杯子
            findViewById(R.id.layout_wlan).setVisibility(View.GONE);
            blePic1.setImageResource(R.drawable.cup_devwizarddevice_1);
            blePic2.setImageResource(R.drawable.cup_devwizarddevice_2);
            bleText1.setText(R.string.confignet_string_ble_wizard_tips1_cup);
            bleText2.setText(R.string.confignet_string_ble_wizard_tips2_cup);
            bleLayout.setVisibility(View.VISIBLE);
            updateLayoutWidth();
        }
        // The odm checks come before the 4G check, so the three special odm values never reach
        // DeviceConnect. For example, a 4G camera goes to DeviceConnect with scanQr true, and any
        // other camera goes to ConfigWlan.
        btnNext.setOnClickListener(v -> {
            if ("15510".equals(odm)) {
                // In delay_discover mode the wizard goes straight to Wi-Fi setup instead of
                // starting a scan.
                if ("delay_discover".equals(jumpType)) {
                    ARouter.getInstance().build("/confignetRouter/ConfigWlan").navigation();
                }else{
                    Intent intent = new Intent("com.talletia.smarthome.action.auto_scan_device");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isConfignet", true);
                    // The discoverType differs per device family: 2 here and 4 for the 18811 odm
                    // below.
                    intent.putExtra("discoverType", 2);
                    intent.putExtra("odm", "15510");
                    startActivity(intent);
                }
            }else if ("13321".equals(odm)) {//photoframe延时绑定
                if ("delay_discover".equals(jumpType)) {
                    ARouter.getInstance().build("/confignetRouter/ConfigWlan").navigation();
                }else{
                    //扫描二维码
                    Intent intent = new Intent("com.talletia.smarthome.action.capture");
                    intent.putExtra("type", odm);
                    intent.putExtra("obtainQR", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }else if ("18811".equals(odm)) {//杯子
                Intent intent = new Intent("com.talletia.smarthome.action.auto_scan_device");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isConfignet", true);
                intent.putExtra("discoverType", 4);
                intent.putExtra("odm", "18811");
                startActivity(intent);
            } else if (NetConfigAbility.is4gVersion(configAbility, model)) {
                    ARouter.getInstance().build("/confignetRouter/DeviceConnect")
                            .withBoolean("scanQr", true)
                            .withString("oid", oid)
                            .withString("odm", odm)
                            .withString("model", model)
                            .navigation();

            } else {
                ARouter.getInstance().build("/confignetRouter/ConfigWlan").navigation();
            }

        });
        // Only delay_discover mode saves the current device info, using the odm already resolved
        // at the top of this method.
        if ("delay_discover".equals(jumpType)) {
            Utils.setCurDeviceInfo(jumpType, oid, model, odm, configAbility);
        }
    }

    /**
     * On tablets, narrows the Bluetooth guide with side margins of 20% of the display width each;
     * phones keep the layout's own margins. For example, a 1600 px wide display gives 320 px on
     * each side, leaving 960 px between them.
     */
    private void updateLayoutWidth() {
        if (CommonUiUtils.isIsTablet()) {
            WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
            int margin = (int) ((w.getDefaultDisplay().getWidth()) * 0.2);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bleLayout.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            bleLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // bleLayout stays null until initViews has run, for example while the server request is
        // pending, so the width update waits until then.
        if (bleLayout != null) {
            updateLayoutWidth();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so OnBindSuccess events can close this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.confignet_activity_configwizard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This must run before the log and the title choice below, since it fills jumpType, oid,
        // model, odm, configAbility and getDeviceFeature from the intent.
        ARouter.getInstance().inject(this);
        ZLog.d(TAG, "onCreate: jumpType = " + jumpType + "; oid = " + oid
                + "; model = " + model + "; odm = " + odm + "; configAbility = " + configAbility
                + "; getDeviceFeature = " + getDeviceFeature);
        // initViews has not run yet, so the same empty-odm fallback is applied here to pick the
        // camera or light title.
        initActionBar(getSupportActionBar(), OdmTypes.isCameraDevice(TextUtils.isEmpty(odm)
                ? NetConfig.getInstance().getDeviceOdm() : odm)
                ? R.string.confignet_string_configwizard_title :
                R.string.confignet_string_configwizard_light);
        // Views are built now when no lookup was asked for or a configAbility was supplied;
        // otherwise the content stays hidden until onSuccess or onError.
        if (!getDeviceFeature || configAbility != null) {
            removeLoadingDialog();
            findViewById(R.id.scroll_container).setVisibility(View.VISIBLE);
            initViews();
        } else {
            ZLog.d(TAG, "onCreate: will request device feature from server, oid = " + oid);
            findViewById(R.id.scroll_container).setVisibility(View.GONE);
            // Passing false makes the dialog neither cancelable by back nor closable by an outside
            // touch, so the user waits for the reply.
            showLoadingDialog(getString(com.talletia.common.R.string.loading_label), false);
            // The reply is delivered to this activity's onSuccess or onError, since it is passed
            // as the ResponseListener.
            HttpAdapterManger.getOssxRequest().getDeviceFeature(AppMainBackend.getInstance().getNewServerHost(), oid,
                    new ZResponse("/api/scpv2/appnorth/device-feature", 1, false, this));
        }
    }

    /**
     * uses the device feature from the server response
     * (accessType, oid, productId, odm and the optional NetConfigFeature)
     * to construct a NetConfigAbility
     *
     * @param apiName method name
     * @param result  result object
     */
    @Override
    public void onSuccess(final String apiName, final Object result) {
        ZLog.d(TAG, "onSuccess: GetDeviceFeature; " + result);
        try {
            // The org.json getters throw JSONException for any missing key. A reply lacking
            // result, accessType, oid, productId or odm therefore ends in the catch below, which
            // shows an error toast and finishes.
            JSONObject resultObj = ((JSONObject) result).getJSONObject("result");
            final String accessType = resultObj.getString("accessType");
            final String deviceOid = resultObj.getString("oid");
            final String productId = resultObj.getString("productId");
            final String deviceOdm = resultObj.getString("odm");
            final boolean isZlinkV2_0 = AccessProtocolTypes.isZLink2Device(accessType);
            ZLog.d(TAG, "onSuccess: creating configAbility from device feature, oid = " + deviceOid + "; odm = " + deviceOdm + "; isZlinkV2_0 = " + isZlinkV2_0);
            // The activity's own odm and oid fields are left as they were, and initViews still
            // routes on them; the server values go only into configAbility.
            configAbility = new NetConfigAbility(deviceOdm, deviceOid);
            configAbility.abilityFromDeviceFeature = true;
            // For any other access type, configAbility keeps only what its constructor sets.
            if (isZlinkV2_0) { // Zlink 2.0 device
                // parse configFeature from oss data
                if (resultObj.has("services")) {
                    final JSONArray services = resultObj.getJSONArray("services");
                    if (services != null && services.length() > 0) {
                        // Only the first service entry is read, and its features string is parsed
                        // as JSON into NetConfigFeature.
                        final JSONObject service = services.getJSONObject(0);
                        if (service.has("features")) {
                            final String features = service.getString("features");
                            // A parse failure is caught here, so configFeature keeps its previous
                            // value and the wizard still opens.
                            try {
                                final NetConfigFeature configFeature = new Gson().fromJson(features, NetConfigFeature.class);
                                if (configFeature != null) {
                                    configAbility.configFeature = configFeature;
                                } else {
                                    ZLog.d(TAG, "onSuccess: NetConfigFeature fromJson is null ");
                                }
                            } catch (Exception e) {
                                ZLog.d(TAG, "onSuccess: NetConfigFeature error " + Log.getStackTraceString(e));
                            }
                            ZLog.d(TAG, "onSuccess: NetConfigFeature = " + configAbility.configFeature);
                        }
                    }
                } else if(!AppMainBackend.getInstance().isSupportScpDebugNewFeature()) {
                    if ("13321".equals(deviceOdm)) {
                        configAbility.configFeature.setAppBind(true);
                    }
                    // construct networkConfig feature from the product id
                    if (OdmTypes.isCameraDevice(deviceOdm)) {
                        configAbility.configFeature.setSupportWire(NetConfigAbility.supportWireCamera(productId));
                        configAbility.configFeature.setSupportWifi5G(NetConfigAbility.support5GCamera(productId));
                        configAbility.configFeature.discoveryType(NetConfigAbility.getDiscoveryType(null, productId));
                    }
                }
            }
            ZLog.d(TAG, "onSuccess: configAbility created successfully, configAbility = " + configAbility);
            // UI work is posted with runOnUiThread so it runs on the main thread, whichever thread
            // delivers the callback.
            runOnUiThread(() -> {
                removeLoadingDialog();
                findViewById(R.id.scroll_container).setVisibility(View.VISIBLE);
                initViews();
            });
        } catch (JSONException e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                removeLoadingDialog();
                Toast.makeText(ConfigWizardActivity.this, R.string.qcode_error_unsupport, Toast.LENGTH_SHORT).show();
                finish();
            });
        }
    }

    @Override
    public void onError(final String apiName, final int errCode, final String errMessage) {
        runOnUiThread(() -> {
            removeLoadingDialog();
            // An errCode of -1 shows the network error text and any other code shows the
            // unsupported-device text; the screen closes either way.
            int errMsg = (errCode == -1)
                    ? R.string.network_error : R.string.qcode_error_unsupport;
            Toast.makeText(ConfigWizardActivity.this, errMsg, Toast.LENGTH_SHORT).show();
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final OnBindSuccess onBindSuccess) {
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();
    }

    /**
     * Clearing the reference makes the next showLoadingDialog create a fresh dialog; this also
     * works when no dialog was ever shown.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses an existing dialog and only updates its message; canTouch controls both outside-touch
     * and back-key cancellation.
     */
    public void showLoadingDialog(final String message, final boolean canTouch) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(message);
        loadingDialog.show();
        loadingDialog.setCanceledOnTouchOutside(canTouch);
        loadingDialog.setCancelable(canTouch);
    }
}
