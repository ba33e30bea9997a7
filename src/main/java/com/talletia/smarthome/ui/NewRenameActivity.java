/*
 * Lets the user rename one device, identified by the "oid" extra. It shows the device icon and
 * fills an input with the current name, then sends the trimmed new name to the backend nickname
 * call. onCreate copies the intent extras into fields before initView and initData, which both
 * read them, and setIcon may fill in model, which getOldName reads later. On success the home list
 * is requested again, and then either a camera card screen starts or an OnBindSuccess event is
 * posted and the screen closes. The activity stays registered with EventBus for its whole life, so
 * an OnBindSuccess posted from anywhere also finishes it.
 */
package com.talletia.smarthome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.util.Map;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewRenameActivity extends BaseHomeActivity {
    private String TAG = "NewRenameActivity";
    private ImageView mImageView;
    private TextView mInputError;
    private EditText mInputView;
    private Button mBtnOk;
    private String oid;
    private String odm;
    private String model;
    private String style;
    private String newName;
    private String oldName;
    LoadingDialog loadingDialog;
    /**
     * Time in milliseconds of the last OK tap that got through the debounce; it starts at 0, so
     * the first tap always passes.
     */
    private long lastClickTime = 0;
    /**
     * Upper bound for the LengthFilter on the name field; typed or pasted text beyond 20 chars is
     * cut off.
     */
    private static final int MAX_LEN_FM = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister in onDestroy; without it the bus would keep a reference to the
        // destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_rename);
        // Any missing extra leaves its field null; setIcon and getOldName check these with
        // TextUtils.isEmpty, which treats null like an empty string.
        oid = getIntent().getStringExtra("oid");
        odm = getIntent().getStringExtra("odm");
        style = getIntent().getStringExtra("style");
        oldName = getIntent().getStringExtra("name");
        model = getIntent().getStringExtra("model");
        ZLog.d(TAG, "onCreate: model = " + model + "; oid = " + oid + "; style = " + style);
        // initView must come first: initData fills and watches mInputView, which initView looks
        // up, and setIcon inside initView may set model before getOldName reads it.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBindSuccess successEvent) {
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.menu_rename_device);
        mImageView = findViewById(R.id.image);
        // Besides loading the image, this call can assign the model field from the device info,
        // which changes the name getOldName derives later.
        setIcon(oid, odm, mImageView);

        mInputView = findViewById(R.id.newName);
        // setFilters replaces any filters the layout defined, so this length limit is the only
        // filter on the field.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LEN_FM)});
        mBtnOk = findViewById(R.id.btnOk);
        mBtnOk.setEnabled(true);//设置当前按钮为可用
        mBtnOk.setTextColor(getResources().getColor(R.color.button_normal_white));

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce: taps less than 2000 ms after the last accepted one are dropped. For
                // example, with taps at t=1000 and t=2500, the second is ignored. An empty-name
                // tap also resets the timer.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Trimming means input made only of spaces counts as empty and shows the toast
                // instead of calling rename().
                newName = mInputView.getText().toString().trim();
                ZLog.d(TAG, "onClick: newName = " + newName);
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(NewRenameActivity.this, R.string.new_rename_not_null, Toast.LENGTH_SHORT).show();
                } else {
                    rename();
                }
            }
        });

        mInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key. Returning true consumes the action, and the
                // keyboard is only hidden; the rename is never sent from here.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    private void initData() {
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ZLog.d(TAG, "oldName:" + oldName);
        // For routers, a non-empty name from AppMainBackend's localRouterNameMap overrides the
        // "name" extra.
        if (OdmTypes.isRouterDevice(odm)) {
            //获取路由器本地存的名字
            Map<String, String> localRouterNameMap = AppMainBackend.getInstance().localRouterNameMap;
            String localName = "";
            if (localRouterNameMap.containsKey(oid)) {
                localName = localRouterNameMap.get(oid);
            }
            ZLog.d(TAG, "localName:" + localName);
            //用路由器本地存的名字赋值
            if (!TextUtils.isEmpty(localName)) {
                oldName = localName;
            }
        }
        // Prefill order: the router's local name, then the "name" extra, then getOldName's derived
        // name, which may itself be empty.
        if (TextUtils.isEmpty(oldName)) {
            String name = getOldName(oid);
            mInputView.setText(name);
            ZLog.d(TAG, "cameraName:" + name);
        } else {
            mInputView.setText(oldName);
        }

    }

    private void rename() {
        // Not cancelable, so the user cannot dismiss it while the request runs; both callbacks
        // remove it.
        showLoadingDialog(getString(R.string.sending), false);
        // Sends oid, the trimmed name and odm; the ZResponse carries the "/api/upsert-hostname"
        // path that the callback also receives as url.
        HttpAdapterManger.getOssxRequest().OssxSetNickName(oid, newName, odm, new ZResponse("/api/upsert-hostname", false,
                new ResponseListener() {
                    @Override
                    public void onError(String error, int code, String url) {
                        removeLoadingDialog();
                        Toast.makeText(NewRenameActivity.this, R.string.rename_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String url, Object object) {
                        // Asks the backend to reload the home list before the dialog is removed
                        // and the screen moves on.
                        AppMainBackend.getInstance().getHomeList();
                        removeLoadingDialog();
                        // The camera card screen is used only for cameras, with the
                        // "key_camera_card" preference on and the new user home system active.
                        // That path neither posts OnBindSuccess nor finishes this activity.
                        if (isCameraType() && isCameraSwitchOn() && AppMainBackend.getInstance().isNewUserHomeSystem()) {
                            Intent intent = new Intent();
                            intent.setAction("com.talletia.smarthome.action.cameraCard");
                            // The implicit intent is limited to this app's package, so only an
                            // activity of this app that handles the action can receive it.
                            intent.setPackage(AppApplication.appContext.getPackageName());
                            intent.putExtra("oid", oid);
                            startActivity(intent);
                        } else {
                            EventBus.getDefault().post(new OnBindSuccess(oid));
                            finish();
                        }
                    }
                }));
    }

    /**
     * Chooses an icon URL by priority and loads it with Glide, using a camera, router or generic
     * default drawable as placeholder and error image. The order is: the device's own picture URL;
     * then, if a model is known, a URL from Utils (ZLink2 camera, odm "18811" with a style,
     * catalogue icon, or getNewIconUrl); and finally the catalogue icon for the device's module.
     */
    private void setIcon(String oid, String odm, ImageView mImageView) {
        String url = "";
        int defaultImageId = R.drawable.ic_device_default;
        if (OdmTypes.isCameraDevice(odm)) {
            defaultImageId = R.drawable.ic_camera_default;
        } else if (OdmTypes.isRouterDevice(odm)) {
            defaultImageId = R.drawable.ic_router_default;
        }
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        // An empty model is filled from the bound device info, so the model branch below and
        // getOldName can use it.
        if (TextUtils.isEmpty(model) && devHost != null) {
            model = devHost.getModel();
            ZLog.d(TAG, "setIcon: get model by bind info model = " + model);
        }
        if (devHost != null && !TextUtils.isEmpty(devHost.getPictureUrl())) {//优先使用设备信息中的图片
            url = devHost.getPictureUrl();
        } else {
            if (!TextUtils.isEmpty(model)) {
                if (devHost != null && devHost.isCameraDevice() && AccessProtocolTypes.isZLink2Device(devHost.getAccessType())) {
                    url = Utils.getIconUrl(model, odm, "devLight", "");
                } else if ("18811".equals(odm) && !TextUtils.isEmpty(style)) {
                    url = Utils.getIconUrl(model, odm, "devAdd", style);
                } else {
                    ProductInfo info = Utils.getProductInfoByModel(model);
                    // The condition is negated. The catalogue iconUrl is used only when style is
                    // empty and the catalogue has a non-empty iconUrl for the model. Every other
                    // case, such as any non-empty style, builds the URL with getNewIconUrl.
                    if (!(TextUtils.isEmpty(style) && info != null && !TextUtils.isEmpty(info.iconUrl))) {
                        String manufacturer = "";
                        // For routers found in the full device list, manufacturer and style come
                        // from that entry, and the style field is overwritten for the rest of the
                        // activity.
                        if (OdmTypes.isRouterDevice(odm)) {
                            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
                            if (deviceInfo != null) {
                                BasicDeviceInfo basicDeviceInfo = deviceInfo.basicDeviceInfo;
                                manufacturer = basicDeviceInfo.deviceManufacturer;
                                style = basicDeviceInfo.style;
                            }
                        }
                        url = Utils.getNewIconUrl(odm, model, devHost != null ? devHost.getPictureUrl() : "",
                                manufacturer, style, "devAdd", "devSmall");
                    } else {
                        url = info.iconUrl;
                    }
                }
            }

        }
        // Reached with an empty url when model was empty or when every model-based branch produced
        // nothing.
        if (TextUtils.isEmpty(url) && devHost != null) {
            //使用设备信息中的module获取图片
            ProductInfo info = Utils.getProductInfoByModel(devHost.getModule());
            if (info != null && !TextUtils.isEmpty(info.iconUrl)) {
                url = info.iconUrl;
            }
        }
        ZLog.d(TAG, "setIcon: url = " + url);
        if (!TextUtils.isEmpty(url)) {
            // Placeholder shows while loading and the same default shows on failure;
            // skipMemoryCache(false) keeps Glide's memory cache in use.
            Glide.with(getApplicationContext()).load(url)
                    .skipMemoryCache(false).placeholder(defaultImageId).error(defaultImageId).into(mImageView);
        } else {
            // With no URL at all, the type-specific default drawable is loaded directly.
            Glide.with(getApplicationContext()).load(defaultImageId).into(mImageView);
        }
    }

    private void showLoadingDialog(String msg, boolean cancelable) {
        // Reuses the existing dialog. removeLoadingDialog nulls the field, so the next call builds
        // a fresh one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Fallback name used when no other name is known. It returns the outer name for the model
     * field if non-empty. Otherwise it uses the outer name for the device info's module, or the
     * raw module when that is empty. It returns "" when the model yields nothing and no device
     * info exists for oid.
     */
    public String getOldName(String oid) {
        String name = "";
        String outName = "";
        if (!TextUtils.isEmpty(model)) {
            outName = Utils.getOuterNameByModel(this, model);
            if (!TextUtils.isEmpty(outName)) {
                name = outName;
                return name;
            }
        }
        DevHost info = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        if (info != null) {
            //根据module获取名字
            outName = Utils.getOuterNameByModel(this, info.getModule());
            if (TextUtils.isEmpty(outName)) {
                //没有获取到，使用module
                outName = info.getModule();
            }
            name = outName;
        }
        return name;
    }

    private boolean isCameraType() {
        return OdmTypes.isCameraDevice(odm);
    }

    public boolean isCameraSwitchOn() {
        // Defaults to false when the preference has never been written, so the camera card path
        // stays off.
        return PreferenceUtils.getBooleanPreference(this, "key_camera_card", false);
    }
}
