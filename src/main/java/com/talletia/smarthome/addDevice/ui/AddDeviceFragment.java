/*
 * Drives an add-device screen: it shows a grid of manual product types, runs a LAN scan for
 * routers, zlink2 devices and net-config devices, and then shows the found devices or a failure
 * view. The extras passed to setIntentExtras choose one of three modes (router, net-config or
 * general), and onResume and the observers dispatch on that mode. AddDeviceViewModel owns the scan
 * state. The fragment observes its LiveData (Wi-Fi connection, scan finished, found routers,
 * migrate tip) from onCreate, and these feed updateScanRouterList, which filters and merges
 * results into FoundDeviceAdapter. A Handler keeps the scan animation up for a minimum time and
 * debounces rescans on Wi-Fi changes, and loginAndAddCb routes a picked device to router
 * configuration, a plugin, net-config binding or login-and-bind.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.commonutils.imagepicker.GridSpacingItemDecoration;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.AddDeviceViewModel;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.plugin.PluginUpdateBackend;
import com.talletia.smarthome.ui.BaseFragment;
import com.talletia.smarthome.ui.UiUtils;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.UnbindRouterHost;

import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

public class AddDeviceFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AddDeviceFragment";
    /**
     * Handler message sent by a user-driven scan. When it fires after the minimum delay, it shows
     * the failure view if the view model is no longer scanning. scanFinishListener removes it when
     * a scan finishes with results.
     */
    private static final int MSG_STOP_SCAN_ANIMATION = 1;
    /**
     * Handler message that restarts a scan in Wi-Fi-change mode. wifiConnectListener removes any
     * pending copy before posting it again after 100 ms, so a burst of Wi-Fi callbacks starts only
     * one scan.
     */
    private static final int MSG_SCAN_DEVICE = 2;

    /**
     * Minimum time in milliseconds before a failure can replace the scan animation.
     * scanDevice(false) posts MSG_STOP_SCAN_ANIMATION with this delay.
     */
    private static final int SCAN_ANIMATION_MINI = 1000;
    private static final int SCAN_TIME_MAX = 5000;

    MediaController mediaController;
    /**
     * Device type from the "type" extra. BasicDeviceInfo.isRouter on this value selects router
     * mode.
     */
    String curType;
    /**
     * Model filter from the "module" extra. When it is non-empty, a found device is kept only if
     * this string contains the device's model.
     */
    String curModule;

    TextView searchedDeviceTitle;//搜索到设备的TAG
    RecyclerView foundDeviceList;
    ImageView scanIcon;//扫描图标
    ImageView routerFailIcon;//扫描失败图标
    FoundDeviceAdapter adapter;
    AlertDialog loginHintDialog;
    //手动添加的设备类型列表
    TextView manualTag;
    RecyclerView manualTypeList;
    ProductInfoAdapter manualAddAdapter;

    TextView scanHint;
    TextView scanHint2;
    TextView scanHint3;
    MenuItem helpMenu;
    MenuItem menuAddDevice;
    AppCompatButton connectButton;

    /**
     * Frame animation loaded once in onCreate. onResume also reads whether it is running to tell
     * if the scanning view is already animating.
     */
    AnimationDrawable scanDrawable;

    AddDeviceViewModel addDeviceViewModel;//管理数据

    /**
     * Kept whole so initViewForConfignet and updateScanRouterList can read "discoverType" and
     * "odm" later. If it is null, net-config mode goes straight to the failure view.
     */
    Intent inComingIntent;

    // 配网
    boolean isConfignet;

    private boolean isRouter() {
        return BasicDeviceInfo.isRouter(curType);
    }

    /**
     * Called from onCreateView, so every view field stays null until the view is inflated, and the
     * UI helpers below rely on it having run.
     */
    private void initViews(View rootView) {
        searchedDeviceTitle = rootView.findViewById(R.id.searched_device_title);
        foundDeviceList = rootView.findViewById(R.id.found_device_list);
        scanIcon = rootView.findViewById(R.id.scan_icon);
        routerFailIcon = rootView.findViewById(R.id.router_fail_icon);
        routerFailIcon.setVisibility(View.GONE);
        mediaController = new MediaController(getContext());
        scanHint = rootView.findViewById(R.id.scaning_hint);
        scanHint2 = rootView.findViewById(R.id.scaning_hint2);
        scanHint3 = rootView.findViewById(R.id.scaning_hint3);
        connectButton = rootView.findViewById(R.id.connect_button);
        // The connect button is shown only on the router-mode failure view without a hint. It
        // opens the system Wi-Fi settings so the user can join the router's network.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startSettingsWiFiActivity(getContext());
            }
        });

        initManualAdd(rootView);
        initScanAdapter();
    }

    /**
     * On phones, GridSpacingItemDecoration may change the column count, and the layout manager
     * takes its result. Tablets keep the product_count resource value and get no spacing
     * decoration.
     */
    private void initManualAdd(View rootView) {
        manualTag = rootView.findViewById(R.id.manual_tag);
        manualTypeList = rootView.findViewById(R.id.manal_type_list);
        int spanCount = getContext().getResources().getInteger(R.integer.product_count);
        if (!AppMainBackend.getInstance().isTablet()) {
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(getContext(), R.layout.product_info_item, spanCount, 32, true);
            spanCount = itemDecoration.getSpanCount();
            manualTypeList.addItemDecoration(itemDecoration);
        }
        manualTypeList.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        manualTypeList.setItemAnimator(new DefaultItemAnimator());

        // Tapping a product tile goes to onAddDevice, which dispatches on the product's type code
        // string.
        manualAddAdapter = new ProductInfoAdapter(getContext(), new ProductInfoAdapter.SelectProductCallback() {
            @Override
            public void onSelectProduct(ProductInfo product) {
                onAddDevice(product);
            }
        });
        manualAddAdapter.setListData(getManualTypeListData());
        manualTypeList.setAdapter(manualAddAdapter);
        manualAddAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        // The observers are bound to the fragment's lifecycle. LiveData therefore delivers to them
        // only while the fragment is started, which is after onCreateView has built the views they
        // touch.
        addDeviceViewModel.isWiFiConnected.observe(this, wifiConnectListener);
        addDeviceViewModel.isScanFinished.observe(this, scanFinishListener);
        addDeviceViewModel.foundRouterList.observe(this, routerListener);
        addDeviceViewModel.migrateTip.observe(this, migrateTipListener);
    }

    /**
     * Builds the manual product tiles in display order. Each type code used here must also appear
     * in onAddDevice's switch, or tapping that tile does nothing. The robot tile is added only
     * when the "key_robot_enter_switch" preference is true, and that preference defaults to false.
     */
    private List<ProductInfo> getManualTypeListData() {
        List<ProductInfo> manualTypes = new ArrayList<>();
        ProductInfo routerAdd = new ProductInfo(R.drawable.s_default_router, getString(R.string.router), "5");
        manualTypes.add(routerAdd);

        ProductInfo mbbRouter = new ProductInfo(R.drawable.ufi_dev_add_router, getString(R.string.mobile_router), "5_mbb");
        manualTypes.add(mbbRouter);

        ProductInfo cameraAdd = new ProductInfo(R.drawable.s_default_camera, getString(R.string.camera), "1");
        manualTypes.add(cameraAdd);
        ProductInfo cloudAdd = new ProductInfo(R.drawable.s_w603e_mh, getString(R.string.cloudTerminal), "31");
        manualTypes.add(cloudAdd);
        ProductInfo smartLight = new ProductInfo(R.drawable.s_default_light, getString(R.string.smartLight), "15510");
        manualTypes.add(smartLight);

        ProductInfo smartPhotoFrame = new ProductInfo(R.drawable.s_default_photo_frame, getString(R.string.smartPhotoFrame), "13321");
        manualTypes.add(smartPhotoFrame);

        ProductInfo smartCup = new ProductInfo(R.drawable.s_default_cup, getString(R.string.smartCup), "18811");
        manualTypes.add(smartCup);

        if (PreferenceUtils.getBooleanPreference(getContext(), "key_robot_enter_switch", false)) {
            ProductInfo robot = new ProductInfo(R.drawable.robot, getString(R.string.robot), "99001");
            manualTypes.add(robot);
        }

        return manualTypes;
    }

    /**
     * Creates the found-device adapter only once. Later calls from showScanResult reuse it, so
     * results are swapped in through setListData rather than by replacing the adapter.
     */
    private void initScanAdapter() {
        if (adapter == null) {
            adapter = new FoundDeviceAdapter(getContext(), loginAndAddCb);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            foundDeviceList.setLayoutManager(layoutManager);
            foundDeviceList.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        // The view model is scoped to this fragment, so scan state and found lists are kept across
        // configuration changes.
        addDeviceViewModel = new ViewModelProvider(this).get(AddDeviceViewModel.class);
        initListeners();
        // The menu items are created later in onCreateOptionsMenu, so menuAddDevice and helpMenu
        // stay null until then, and every place that uses them checks for null.
        this.setHasOptionsMenu(true);
        scanDrawable = (AnimationDrawable) getContext().getDrawable(R.drawable.scan_animator);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_auto_scan, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        ZLog.d(TAG, "onCreateOptionsMenu");
        // Item visibility is first set by region (the scan item is hidden outside China) and then
        // by processMenuShow according to the current mode.
        inflater.inflate(R.menu.menu_add_scan, menu);
        menuAddDevice = menu.findItem(R.id.add_scan);
        if (!(AppMainBackend.getInstance().isChina())) {
            menuAddDevice.setVisible(false);
        }
        helpMenu = menu.findItem(R.id.add_help);
        processMenuShow();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        // Clears view-model messages and drops every pending handler message, so no delayed
        // callback reaches the views after destruction. It then releases the process network
        // binding through NetworkUtils.
        super.onDestroy();
        addDeviceViewModel.clearMessage();
        if (loginHintDialog != null) {
            loginHintDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
        NetworkUtils.unBindNetwork(getContext().getApplicationContext());
        ZLog.d(TAG, "onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        ZLog.d(TAG, "onOptionsItemSelected");
        // The scan item opens the capture activity with no preset type. The help item opens
        // AddDeviceHelp.
        if (item.getItemId() == R.id.add_scan) {
            UiUtils.startCaptureActivity(getContext(), null);
            return true;
        } else if (item.getItemId() == R.id.add_help) {
            Utils.startInterActivity(getContext(), AddDeviceHelp.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        AppMainBackend.getInstance().checkWiFiState();
        ZTEHomecareSDK.setResponseCodeSwitch(false);
        if (isRouter()) {
            ZLog.d(TAG, "onResume initViewForRouter");
            initViewForRouter();
        } else if (isConfignet()) {
            initViewForConfignet();
        } else {
            ZLog.d(TAG, "onResume removeRoutersView");
            removeRoutersView();

            // The LiveData value is unboxed here, so the view model must have set isWiFiConnected
            // before the first resume.
            if (!addDeviceViewModel.isWiFiConnected.getValue()) {
                // When openWiFi returns true, this resume does nothing more, and
                // wifiConnectListener reacts once the connection state changes.
                if (!addDeviceViewModel.openWiFi()) {

                    if (addDeviceViewModel.isScaning()) {
                        if (!scanDrawable.isRunning()) {
                            ZLog.d(TAG, "onResume showScanAgainView");
                            showScanAgainView();
                        } else {
                            ZLog.d(TAG, "onResume do nth");
                        }
                    } else {
                        scanDevice(false);
                    }
                }
            } else {
                // first is cleared here, so only the first connected resume checks whether the
                // animation is already running before choosing between the scanning view and a new
                // scan.
                if (first) {
                    first = false;
                    if (addDeviceViewModel.isScaning()) {
                        if (!scanDrawable.isRunning()) {
                            ZLog.d(TAG, "onResume showScanAgainView");
                            showScanAgainView();
                        } else {
                            ZLog.d(TAG, "onResume do nth");
                        }
                    } else {
                        scanDevice(false);
                    }
                } else {
                    if (!addDeviceViewModel.isScaning()) {
                        scanDevice(false);
                    } else {
                        // The scan is not stopped by onPause, but its animation is, so only the
                        // animation needs restarting.
                        startScanAnimation();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
        // Only the animation and the view-model messages are cleared here. The scan itself is not
        // cancelled, and onResume restarts the animation if the scan is still running.
        stopScanAnimation();
        addDeviceViewModel.clearMessage();
    }

    /**
     * Reads "discoverType" from the incoming intent, using NetConfig's default if it is absent,
     * and hides the product grid and router views. While getNetConfigScanStatus is true, it shows
     * the scanning view with the net-config tip and starts discovery. Otherwise it only removes
     * the loading dialog. Without an incoming intent it shows the generic failure view.
     */
    private void initViewForConfignet() {
        if (inComingIntent != null) {
            int discoverType = inComingIntent.getIntExtra("discoverType", NetConfig.getDefaultDiscoverType());
            ZLog.d(TAG, "initViewForConfignet: discoverType = " + discoverType);
            processMenuShow();
            showProductList(false);
            stopScanAnimation();
            routerFailIcon.setVisibility(View.GONE);
            scanHint.setVisibility(View.GONE);
            scanHint2.setVisibility(View.GONE);

            if (addDeviceViewModel != null && addDeviceViewModel.getNetConfigScanStatus()) { //查询中，执行查询
                showScanAgainView();
                scanHint2.setVisibility(View.VISIBLE);
                scanHint2.setText(R.string.scaning_device_tint2_tip);
                scanHint3.setVisibility(View.VISIBLE);
                startScanConfigNetDevice(discoverType);
                ZLog.d(TAG, "initViewForConfignet showLoadingDialog");
                foundDeviceList.setVisibility(View.GONE);
            } else { //完成查询
                removeLoadingDialog();
            }
        } else {
            removeLoadingDialog();
            showScanFailView(null);
        }
    }

    /**
     * True for a null or empty SSID, or for the literal "<unknown ssid>" that Android reports when
     * the SSID cannot be read. For example, curWifi "HomeA" counts as known, while "<unknown
     * ssid>" does not.
     */
    private boolean noWifiInfo(String wifiName) {
        ZLog.d(TAG, "noWifiInfo:" + wifiName);
        if (TextUtils.isEmpty(wifiName) || wifiName.equals("<unknown ssid>")) {
            return true;
        }
        return false;
    }

    /**
     * Acts only in router mode. With Wi-Fi connected, it hides the grid and status views and,
     * unless a scan is already running, starts a router scan and a zlink2 scan behind a loading
     * dialog. scanFinishListener later removes the dialog and shows the results. Without Wi-Fi it
     * shows the connect-Wi-Fi failure view.
     */
    private void initViewForRouter() {
        if (isRouter()) {
            processMenuShow();
            showProductList(false);
            boolean isWiFiConnectedRouter = addDeviceViewModel.isWiFiConnected.getValue();
            if (isWiFiConnectedRouter) {
                // Earlier found devices are cleared before each router scan, so results from a
                // previous scan are not mixed into this one.
                AppMainBackend.getInstance().clearZteLinkFoundDevice();
                setTitle(R.string.add_device);
                connectButton.setVisibility(View.GONE);
                stopScanAnimation();
                scanIcon.setVisibility(View.GONE);
                routerFailIcon.setVisibility(View.GONE);
                scanHint.setVisibility(View.GONE);
                scanHint2.setVisibility(View.GONE);
                //执行查找，并防止重复扫描
                if (!addDeviceViewModel.isScaning()) {
                    // For auto add, the current SSID is compared with the SSID in the parsed
                    // router info. If the current SSID is known and differs, the user only gets a
                    // toast asking to join that network, and no scan starts. For example, current
                    // "HomeA" and target "HomeB" gives the toast, while "<unknown ssid>" or an
                    // empty target scans as usual.
                    if (isAutoAddDevice()) {
                        String curWifi = Utils.getCurrentWiFiName(getContext());
                        String wifiName = routerParsedInfo.getSsid();
                        ZLog.d(TAG, "initViewForRouter curWiFI name:" + curWifi + "--inSsid:" + wifiName);
                        if (!noWifiInfo(curWifi) && !TextUtils.isEmpty(wifiName) && !wifiName.equals(curWifi)) {
                            //当前WiFi与要添加的WiFi不同，提示连接
                            if (!noWifiInfo(curWifi)) {
                                ZLog.d(TAG, "&&mesh !noWifiInfo(curWifi)");
                                String hintWifi = getString(R.string.connect_wifi_hint, wifiName);
                                Toast.makeText(getContext(), hintWifi, Toast.LENGTH_SHORT).show();
                            } else {
                                ZLog.d(TAG, "initViewForRouter scanDevice showLoadingDialog");
                                if (isAutoAddDevice() && !isAutoAddSubDevice()) {
                                    addDeviceViewModel.scanDevice(curModule, routerParsedInfo.getOid());
                                } else {
                                    addDeviceViewModel.scanDevice(curModule, isAutoAddSubDevice(), true);
                                }
                                startScanZlink2Device();
                                showLoadingDialog(getString(R.string.discovering_device), true);
                            }
                        } else {
                            ZLog.d(TAG, "initViewForRouter scanDevice showLoadingDialog");
                            // Auto add of a main router scans for the parsed OID. Auto add of a
                            // sub-router, like the manual path below, scans by module with the
                            // sub-device flag.
                            if (isAutoAddDevice() && !isAutoAddSubDevice()) {
                                addDeviceViewModel.scanDevice(curModule, routerParsedInfo.getOid());
                            } else {
                                addDeviceViewModel.scanDevice(curModule, isAutoAddSubDevice(), true);
                            }
                            startScanZlink2Device();
                            ZLog.d(TAG, "&&mesh 000 discovering_device");
                            showLoadingDialog(getString(R.string.discovering_device), true);
                        }
                    } else {
                        //非自动添加
                        ZLog.d(TAG, "&&mesh 000 ！isAutoAddDevice");
                        addDeviceViewModel.scanDevice(curModule, isAutoAddSubDevice(), true);
                        startScanZlink2Device();
                        showLoadingDialog(getString(R.string.discovering_device), true);
                    }
                }

                // The found list stays hidden while scanning, and showScanResult makes it visible
                // again.
                searchedDeviceTitle.setVisibility(View.GONE);
                foundDeviceList.setVisibility(View.GONE);
                ZLog.d(TAG, "showLoadingDialog");
            } else {
                removeLoadingDialog();
                showScanFailView(null);
            }
        }
    }

    /**
     * General-mode layout: default title, no connect button, and the product grid and both menu
     * items visible. The menu items are touched only once they exist.
     */
    private void removeRoutersView() {
        setTitle(R.string.add_device);
        connectButton.setVisibility(View.GONE);
        showProductList(true);
        if (menuAddDevice != null) {
            menuAddDevice.setVisible(true);
        }
        if (helpMenu != null) {
            helpMenu.setVisible(true);
        }
    }

    /**
     * Called from both onCreateOptionsMenu and mode setup, because either can run first. The null
     * checks cover the case where mode setup runs before the menu is created.
     */
    private void processMenuShow() {
        if (isRouter() || isConfignet()) {//需要自动搜索路由，则不展示添加按钮
            ZLog.d(TAG, "processMenuShow isRouter");
            if (menuAddDevice != null) {
                menuAddDevice.setVisible(false);
            }
            if (helpMenu != null) {
                helpMenu.setVisible(false);
            }
        } else {
            ZLog.d(TAG, "processMenuShow menuAddDevice visible");
            if (menuAddDevice != null) {
                menuAddDevice.setVisible(true);
            }
            if (helpMenu != null) {
                helpMenu.setVisible(true);
            }
        }
    }

    private void showProductList(boolean show) {
        if (show) {
            manualTag.setVisibility(View.VISIBLE);
            manualTypeList.setVisibility(View.VISIBLE);
        } else {
            manualTag.setVisibility(View.GONE);
            manualTypeList.setVisibility(View.GONE);
        }
    }

    /**
     * Scanning state: sets the title and hint texts, resets the hint's top margin to 0 dp, pushes
     * the manual section down by the scanning margin, hides the found list and starts the
     * animation.
     */
    private void showScanAgainView() {
        searchedDeviceTitle.setText(R.string.auto_scan_device);
        scanHint2.setVisibility(View.VISIBLE);
        scanHint.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scanHint.getLayoutParams();
        scanHint.setText(R.string.scaning_device_tint);
        params.topMargin = CommonUiUtils.dp2px(getContext(), 0f);
        scanHint.setLayoutParams(params);
        setManualTagTop(getContext().getResources().getDimensionPixelSize(R.dimen.manual_margin_scanning));
        foundDeviceList.setVisibility(View.GONE);
        ZLog.d(TAG, "showScanAgainView");
        startScanAnimation();
    }

    /**
     * A null hint means a generic failure. In router mode that shows a connect-Wi-Fi icon, a Wi-Fi
     * error text and the connect button. In other modes it shows centred error text with clickable
     * help and scan-again links. A non-null hint, such as the sub-router or already-bound text, is
     * shown left-aligned with the no-device icon and no button.
     */
    private void showScanFailView(String hint) {
        ZLog.d(TAG, "showScanFailView:" + hint);
        stopScanAnimation();
        if (isRouter()) {
            searchedDeviceTitle.setVisibility(View.GONE);
            scanHint.setGravity(Gravity.START);
            int iconId;
            if (hint != null) {
                iconId = R.drawable.no_device_found;
                scanHint.setText(hint);
            } else {
                iconId = R.drawable.connect_wifi;
                scanHint.setText(UiUtils.getScanErrorText(getContext(), null, true));
            }
            setTitle(R.string.connect_wifi);
            if (hint == null) {//只有默认的scan again显示按钮，其它不显示
                connectButton.setVisibility(View.VISIBLE);
            }
            routerFailIcon.setImageResource(iconId);
            routerFailIcon.setVisibility(View.VISIBLE);
            scanIcon.setVisibility(View.GONE);
        } else {
            searchedDeviceTitle.setVisibility(View.VISIBLE);
            searchedDeviceTitle.setText(R.string.auto_scan_device);
            if (hint == null) {
                scanHint.setGravity(Gravity.CENTER);
                if (isConfignet()) {
                    scanHint.setText(UiUtils.getScanErrorTextForConfignet(getContext(), getString(R.string.scan_again_detail)));
                } else {
                    scanHint.setText(UiUtils.getScanErrorText(getContext(), getString(R.string.scan_again_detail), false));
                }
                // Must run after setText, because initLink rebuilds its spans from the text
                // currently in the view.
                initLink(scanHint);
            } else {
                scanHint.setGravity(Gravity.START);
                scanHint.setText(hint);
            }

            routerFailIcon.setVisibility(View.GONE);
            scanIcon.setVisibility(View.VISIBLE);
            scanIcon.setImageResource(R.drawable.no_device_found);
        }

        setManualTagTop(getContext().getResources().getDimensionPixelSize(R.dimen.manual_margin_scanning));
        stopScanAnimation();
        scanHint2.setVisibility(View.GONE);
        scanHint.setVisibility(View.VISIBLE);
    }

    /**
     * Result state: hides every scan hint and icon, switches to the found-device title, moves the
     * manual section to the result margin and shows the list.
     */
    private void showScanResult() {
        stopScanAnimation();
        scanHint2.setVisibility(View.GONE);
        scanHint.setVisibility(View.GONE);
        scanIcon.setVisibility(View.GONE);
        routerFailIcon.setVisibility(View.GONE);

        searchedDeviceTitle.setVisibility(View.VISIBLE);
        searchedDeviceTitle.setText(R.string.searched_device_title);

        setManualTagTop(getContext().getResources().getDimensionPixelSize(R.dimen.manual_margin_result));

        foundDeviceList.setVisibility(View.VISIBLE);
        initScanAdapter();
    }

    private void setManualTagTop(int topMargin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) manualTag.getLayoutParams();
        params.topMargin = topMargin;
        manualTag.setLayoutParams(params);
    }

    /**
     * Turns parts of the error text into links drawn in the app green with no underline. Outside
     * net-config mode, the first occurrence of the see_help string opens AddDeviceHelp. In every
     * mode, the last scan_again-length characters trigger a rescan, so the text must end with that
     * string. For example, a 40-character text and a 4-character scan_again string put the span on
     * characters 36 to 40.
     */
    private void initLink(TextView textView) {
        String text = textView.getText().toString();
        SpannableString ss = new SpannableString(text);

        if (!isConfignet()) {
            ClickableSpan helpClickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    //点击后打开帮助页面
                    Utils.startInterActivity(getContext(), AddDeviceHelp.class);
                    ZLog.d(TAG, "ClickableSpan onClick");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.zte_green));//设置链接文字颜色
                    ds.setUnderlineText(false);// 不显示下划线
                }
            };

            String helpMessage = getString(R.string.see_help);
            int idx = text.indexOf(helpMessage);
            if (idx >= 0 && (idx + helpMessage.length() <= text.length())) {
                ss.setSpan(helpClickableSpan, idx, (idx + helpMessage.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ZLog.w(TAG, "see_help not found in text, idx=" + idx + ", text=" + text);
            }
        }
        ClickableSpan scanAgainClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                //实现点击后的动作。
                if (isConfignet()) {
                    // In net-config mode the link re-runs net-config setup instead of the general
                    // scan.
                    initViewForConfignet();
                } else {
                    scanDevice(false);
                }

                ZLog.d(TAG, "ClickableSpan1 onClick");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.zte_green));//设置链接文字颜色
                ds.setUnderlineText(false);//不显示下划线
            }
        };

        String scanAgainMessage = getString(R.string.scan_again);
        int start = text.length() - scanAgainMessage.length();
        if (start >= 0 && start < text.length()) {
            ss.setSpan(scanAgainClickableSpan, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ZLog.w(TAG, "scan_again position invalid, startIdx=" + start + ", origin.length=" + text.length());
        }

        // LinkMovementMethod is what delivers taps to the ClickableSpans. A highlight colour of 0
        // removes the tap highlight.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0);
        textView.setText(ss);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Stays true until the first resume in general mode with Wi-Fi connected; see onResume.
     */
    boolean first = true;

    /**
     * Must run before onResume for the mode to take effect, since every mode check reads the
     * fields set here. An "add" extra equal to "subrouter" marks a sub-router auto add, and
     * "mainOid" holds the main router's OID, which is then rejected as a result.
     */
    public void setIntentExtras(Intent extras) {
        curType = extras.getStringExtra("type");
        curModule = extras.getStringExtra("module");
        isConfignet = extras.getBooleanExtra("isConfignet", false);
        inComingIntent = extras;
        // A non-null value is what isAutoAddDevice tests, so its presence alone turns on auto add.
        routerParsedInfo = extras.getParcelableExtra("routerParsedInfo");

        this.extras = extras.getExtras();

        if (this.extras != null) {
            this.subRouter = "subrouter".equals(this.extras.getString("add"));
            mainOid = this.extras.getString("mainOid");
        }
        ZLog.d(TAG, "curType:" + curType);
        ZLog.d(TAG, "setIntentExtras:" + routerParsedInfo);
        ZLog.d(TAG, "setIntentExtras extras:" + this.extras);
        ZLog.d(TAG, "setIntentExtras isConfignet:" + isConfignet);
    }

    /**
     * True only for a non-null, non-empty found-router list.
     */
    private boolean hasFoundRouters() {
        List<CompoundDeviceInfo> routerList = addDeviceViewModel.foundRouterList.getValue();
        if (routerList != null && !routerList.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears earlier found devices, starts the view-model scan, the zlink2 scan and net-config
     * discovery, and shows the scanning view. A user-driven scan (false) also posts
     * MSG_STOP_SCAN_ANIMATION for 1000 ms, so a scan that ends at once with nothing found still
     * animates for at least a second. A Wi-Fi-change scan (true) posts no such message.
     */
    private void scanDevice(boolean wifiConnectedChange) {
        AppMainBackend.getInstance().clearZteLinkFoundDevice();
        if (wifiConnectedChange) {
            addDeviceViewModel.scanDeviceOnWiFiConnect(true);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_STOP_SCAN_ANIMATION, SCAN_ANIMATION_MINI);
            addDeviceViewModel.scanDevice(null, false, true);
        }
        ZLog.d(TAG, "scanDevice");
        startScanZlink2Device();
        startScanConfigNetDevice();
        showScanAgainView();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment, normally the main thread, so handleMessage can update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ZLog.d(TAG, "handleMessage:" + msg.what);
            switch (msg.what) {
                case MSG_STOP_SCAN_ANIMATION:
                    // The failure view appears only if the scan has already stopped. A scan still
                    // running leaves its outcome to scanFinishListener.
                    if (null != addDeviceViewModel && !addDeviceViewModel.isScaning()) {
                        showScanFailView(null);
                    }
                    break;
                case MSG_SCAN_DEVICE:
                    scanDevice(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the animation drawable back into scanIcon, since showScanFailView may have replaced it
     * with a static image. It then sets a 30 dp bottom margin, hides the failure icon and starts
     * the animation.
     */
    private void startScanAnimation() {
        ZLog.d(TAG, "startScanAnimation");
        scanIcon.setVisibility(View.VISIBLE);
        scanIcon.setImageDrawable(scanDrawable);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scanIcon.getLayoutParams();
        params.bottomMargin = CommonUiUtils.dp2px(getContext(), 30f);
        scanIcon.setLayoutParams(params);
        routerFailIcon.setVisibility(View.GONE);
        scanDrawable.start();
    }

    /**
     * Stops the animation only if it is running, so repeated calls have no further effect. It also
     * hides scanHint3, which only the net-config scanning view shows.
     */
    private void stopScanAnimation() {
        ZLog.d(TAG, "stopScanAnimation");
        if (scanDrawable.isRunning()) {
            scanDrawable.stop();
        }
        scanHint3.setVisibility(View.GONE);
    }

    private boolean isAutoAddDevice() {
        return routerParsedInfo != null;
    }

    RouterParsedInfo routerParsedInfo;
    /**
     * Set from the "add" extra. When true, agent (sub) routers are kept in the results instead of
     * being filtered out, and the auto-add path sets the last device rather than the current one.
     */
    boolean subRouter = false;
    String mainOid = null;

    private boolean isAutoAddSubDevice() {
        return subRouter;
    }

    /**
     * The original extras bundle, passed unchanged to LoginAndBindingActivity.
     */
    Bundle extras;

    /**
     * The device last passed to loginAndAddDevice. startBindDevice binds this device, so it must
     * be set before a bind begins.
     */
    CompoundDeviceInfo cuLoginDevice;

    /**
     * A device whose state is 5 goes straight to router configuration. Otherwise, a device with a
     * router host is looked up in searchRouterList by OID and set as the last device (sub-router
     * add) or as both the LAN and current device. LoginAndBindingActivity then starts, and in
     * auto-add mode the host activity finishes.
     */
    private void loginAndAddDevice(CompoundDeviceInfo deviceInfo, boolean autoFlag) {
        cuLoginDevice = deviceInfo;
        if (deviceInfo != null && deviceInfo.basicDeviceInfo.state == 5) {
            //状态为5时直接启动路由器配置
            OuterInterfaceEntry.getInstance().startRouterConfigActivity(getContext(), deviceInfo);
            return;//退出，不再添加设备
        }
        if (deviceInfo.devHost != null) {
            CPEDevice device = AppMainBackend.getInstance().searchRouterList.get(deviceInfo.devHost.getOid());
            if (isAutoAddSubDevice()) {
                CPEManage.getInstance().setM_LastDevice(device);
            } else {
                CPEManage.getInstance().setLANCPEDevice(device);
                CPEManage.getInstance().setCurrentCPEDevice(device);
            }
        }

        ZLog.d(TAG, "loginAndAddDevice deviceInfo:" + deviceInfo + "--autoLogin:" + autoFlag);
        AppMainBackend.getInstance().isAppLogin();
        LoginAndBindingActivity.startLoginAndBindActivity(
                getActivity(), true, deviceInfo.basicDeviceInfo.oid, (deviceInfo.devHost != null || AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())),
                true, autoFlag, extras, AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()), deviceInfo.basicDeviceInfo.deviceManufacturer,
                deviceInfo.basicDeviceInfo.deviceLoginMode);

        if (isAutoAddDevice()) {
            getActivity().finish();
        }
    }

    /**
     * 设置标题
     */
    private void setTitle(int resId) {
        ((AutoScanDeviceActivity) getActivity()).setTitle(resId);
    }

    /**
     * Type "1" opens the capture activity preset to that type. The other manual tile codes open
     * manual add selection, "6" only shows a toast, and any other code is ignored.
     */
    private void onAddDevice(ProductInfo product) {
        ZLog.d(TAG, "onAddDevice type:" + product.deviceType);
        switch (product.deviceType) {
            case "1":
                UiUtils.startCaptureActivity(getContext(), product.deviceType);
                break;
            case "5":
            case "31":
            case "13321":
            case "15510":
            case "18811":
            case "5_mbb":
            case "99001":
                UiUtils.startManualAddSelectActivity(getContext(), product.deviceType);
                break;
            case "6":
                Toast.makeText(getContext(), R.string.add_speaker_tint, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Called by FoundDeviceAdapter when a found device is picked. Zlink2 devices open router
     * config directly, except those whose manufacturer is "MBB". An MBB device with state 5 starts
     * its plugin, unless that plugin is still downloading, and other MBB devices log in. Devices
     * with a router host skip login and open router config. Net-config devices go to home checking
     * and binding, and all others log in and bind.
     */
    OnLoginAndAddDevice loginAndAddCb = new OnLoginAndAddDevice() {

        @Override
        public void onLoginAndAdd(CompoundDeviceInfo deviceInfo, boolean autoLogin) {
            ZLog.d(TAG, "loginAndAddCb loginAndAddDevice:" + deviceInfo);
            if (AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                if (!deviceInfo.basicDeviceInfo.deviceManufacturer.equals("MBB")) {
                    // 不登录，直接进入路由器配置界面
                    Intent intent = new Intent("com.talletia.homegatewayrouter.config.new");
                    // setPackage limits the implicit intent to activities in this app's own
                    // package.
                    intent.setPackage(getContext().getPackageName());
                    intent.putExtra("oid", deviceInfo.basicDeviceInfo.oid);
                    intent.putExtra("addChannel", 1);
                    intent.putExtra("isZlink2", AccessProtocolTypes.isZLink2Device(deviceInfo.basicDeviceInfo.getDeviceAccessProtocol()));

                    intent.putExtra("model", deviceInfo.basicDeviceInfo.model);
                    intent.putExtra("style", deviceInfo.basicDeviceInfo.style);

                    startActivity(intent);
                } else {
                    if (deviceInfo.basicDeviceInfo.state == 5) {
                        if (deviceInfo.basicDeviceInfo.pluginInfo != null
                                && !TextUtils.isEmpty(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId()) &&
                                PluginUpdateBackend.getInstance().progressMap.containsKey(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId())) {
                            Toast.makeText(getActivity(), R.string.plugin_card_downloading, Toast.LENGTH_SHORT).show();
                        } else {
                            RnPluginUtils.startRn(deviceInfo, new Bundle(), true);
                        }
                    } else {
                        loginAndAddDevice(deviceInfo, false);
                    }
                }
            } else if (deviceInfo.devHost != null) {

                if (deviceInfo.basicDeviceInfo.state == 5) {
                    // When startFMCInit returns true it has taken the device; false falls through
                    // to router config.
                    if (RnPluginUtils.startFMCInit(getContext(), deviceInfo)) {
                        return;
                    }
                }
                //不进入登录界面，直接设置当前路由器，进入路由器配置界面
                CPEDevice device = AppMainBackend.getInstance().searchRouterList.get(deviceInfo.devHost.getOid());
                CPEManage.getInstance().setLANCPEDevice(device);
                CPEManage.getInstance().setCurrentCPEDevice(device);

                Intent intent = new Intent("com.talletia.homegatewayrouter.config.new");
                intent.putExtra("addChannel", 1);
                startActivity(intent);
            } else if (deviceInfo.basicDeviceInfo.isSupportNetConfig) {
                // Stores the chosen device as NetConfig's current AP info, then lets the view
                // model check the user's home and bind with the device's net-config ability.
                NetConfig.getInstance().setCurAPInfo(deviceInfo);
                addDeviceViewModel.checkUserHomeSystemAndBindCamera(getActivity(), true, deviceInfo.basicDeviceInfo.netConfigAbility);
            } else {
                loginAndAddDevice(deviceInfo, false);
            }
        }
    };

    /**
     * In router mode, every change re-runs router setup, and net-config mode ignores changes.
     * Otherwise, a disconnect with Wi-Fi also switched off shows the failure view. Any other
     * change dismisses the Wi-Fi dialog and schedules a single rescan after 100 ms.
     */
    Observer<Boolean> wifiConnectListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean connected) {
            ZLog.d(TAG, "wifiConnectListener:" + connected);
            if (isRouter()) {
                initViewForRouter();
            } else {
                if (isConfignet()) {
                    return;
                }
                //如果wifi断开，执行告警，如果连接则开始scan
                if (!connected && !NetworkUtils.isWifiOpened(getContext().getApplicationContext())) {
                    addDeviceViewModel.onWiFiDisconnect();
                    showScanFailView(null);
                } else {
                    dissmissWiFiDialog();
                    mHandler.removeMessages(MSG_SCAN_DEVICE);
                    mHandler.sendEmptyMessageDelayed(MSG_SCAN_DEVICE, 100);
                }
            }
        }
    };

    /**
     * The loading dialog is removed on every call, but results are handled only once
     * isRealScanFinish reports the whole scan over. A finish with results cancels the minimum-time
     * message and processes the results. A finish without results shows failure now only if that
     * message is no longer pending; otherwise the message handles it when it fires.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean finished) {
            boolean realFinish = addDeviceViewModel.isRealScanFinish();
            ZLog.d(TAG, "scanFinishListener:" + finished + "--realFinish:" + realFinish);
            removeLoadingDialog();
            if (realFinish) {//整个过程结束
                if (finished) {
                    mHandler.removeMessages(MSG_STOP_SCAN_ANIMATION);
                    //刷新当前的扫描列表，如果自动连接，则自动跳转
                    updateScanRouterList(true);
                } else if (!mHandler.hasMessages(MSG_STOP_SCAN_ANIMATION)) {
                    showScanFailView(null);
                }
            }
        }
    };

    private boolean isConfignet() {
        return isConfignet;
    }

    /**
     * Intermediate router-list updates are shown unfiltered. Filtering, error hints and auto add
     * happen only when the scan finishes.
     */
    Observer<List<CompoundDeviceInfo>> routerListener = new Observer<List<CompoundDeviceInfo>>() {
        @Override
        public void onChanged(List<CompoundDeviceInfo> routerList) {
            updateScanRouterList(false);
        }
    };

    /**
     * With fromFinish false, it only mirrors foundRouterList. On finish it builds routersNoSub
     * from three sources. Found routers are used outside net-config mode, skipping bound routers
     * and, unless adding a sub-router, agent routers, with the curModule filter applied.
     * Net-config devices are used outside router mode or in net-config mode, skipping noShow
     * entries and filtered by "odm". Zlink2 gateways that are online on the LAN and not bound are
     * used outside net-config mode. It then shows results or a failure view, and auto-adds when
     * exactly one candidate remains.
     */
    private void updateScanRouterList(boolean fromFinish) {
        ZLog.d(TAG, "updateScanRouterList fromFinish:" + fromFinish);
        List<CompoundDeviceInfo> routerList = addDeviceViewModel.foundRouterList.getValue();
        ZLog.d(TAG, "updateScanRouterList foundRouterList:" + routerList);
        String errorHint = null;
        List<CompoundDeviceInfo> routersNoSub = null;
        boolean hasSearchedRouter = false;
        if (fromFinish) {
            removeLoadingDialog();
            if (routerList != null && !routerList.isEmpty() && !isConfignet()) {
                // With exactly one found router, it prepares an error hint in case that router
                // gets filtered. An agent router (when not adding a sub-router) empties the list
                // and gets the sub-router hint. A router already bound without home support gets
                // the bound hint. The hint is used only if no source yields anything.
                if (routerList.size() == 1) {
                    CompoundDeviceInfo tempDevice = routerList.get(0);
                    if (tempDevice.isGuwangData()) {
                        if (((UnbindRouterHost) tempDevice.devHost).isAgentRouter() && !isAutoAddSubDevice()) {
                            //是子路由
                            routerList.clear();
                            errorHint = getString(R.string.zhc_permission_location_wireless_is_subroot);
                        } else if (AppMainBackend.getInstance().getBondDeviceByOid(tempDevice.devHost != null,
                                tempDevice.devHost.getOid()) != null && !AppMainBackend.getInstance().isSupportHome()) {
                            //已经绑定
                            errorHint = getString(R.string.router_already_bind);
                        }
                    } else if (tempDevice.isZteLinkData()) {
                        if (AppMainBackend.getInstance().getBondDeviceByOid(
                                tempDevice.devHost != null, tempDevice.basicDeviceInfo.oid) != null
                                && !AppMainBackend.getInstance().isSupportHome()) {
                            //已经绑定
                            errorHint = getString(R.string.router_already_bind);
                        }
                    }
                }

                routersNoSub = new ArrayList<>();
                for (CompoundDeviceInfo deviceInfo : routerList) {
                    // 不加入已经绑定路由器中
                    if (deviceInfo.isGuwangData()) {
                        ZLog.d(TAG, "updateScanRouterList isGuwangData");
                        if (((UnbindRouterHost) deviceInfo.devHost).isAgentRouter() && !isAutoAddSubDevice()) {
                            // 子路由，不加入
                            ZLog.d(TAG, "updateScanRouterList continue1:" + deviceInfo.basicDeviceInfo.oid);
                            continue;
                        } else if (AppMainBackend.getInstance().getBondDeviceByOid(deviceInfo.devHost != null, deviceInfo.devHost.getOid()) != null) {
                            ZLog.d(TAG, "updateScanRouterList continue2:" + deviceInfo.basicDeviceInfo.oid);
                            // 已经绑定
                            continue;
                        }
                    } else if (deviceInfo.isZteLinkData()) {
                        ZLog.d(TAG, "updateScanRouterList isZteLinkData");
                        if (AppMainBackend.getInstance().getBondDeviceByOid(
                                deviceInfo.devHost != null, deviceInfo.basicDeviceInfo.oid) != null) {
                            ZLog.d(TAG, "updateScanRouterList continue2:" + deviceInfo.basicDeviceInfo.oid);
                            // 已经绑定
                            continue;
                        }
                    }
                    // 需要显示
                    ZLog.d(TAG, "curModule11: " + curModule);
                    ZLog.d(TAG, "find Module11: " + deviceInfo.basicDeviceInfo.model);
                    // For example, curModule "RX10,RX20" keeps models "RX10" and "RX20", and an
                    // empty curModule keeps all models. Because this is a substring test, model
                    // "RX1" is kept too.
                    if (TextUtils.isEmpty(curModule) || curModule.contains(deviceInfo.basicDeviceInfo.model)) {
                        routersNoSub.add(deviceInfo);
                    }
                }

                if (!routersNoSub.isEmpty()) {
                    hasSearchedRouter = true;
                }
            }

            if (!isRouter() || isConfignet()) {
                String odm = "";
                // In net-config mode, a non-empty "odm" extra restricts net-config devices to that
                // odm. With no odm, every device not marked noShow is added.
                if (isConfignet && inComingIntent != null) {
                    odm = inComingIntent.getStringExtra("odm");
                    ZLog.d(TAG, "updateScanRouterList: odm = " + odm);
                }
                //非路由器
                List<CompoundDeviceInfo> isFoundNetConfigList = addDeviceViewModel.foundNetConfigList.getValue();
                if (isFoundNetConfigList != null && !isFoundNetConfigList.isEmpty()) {
                    ZLog.d(TAG, "updateScanRouterList: isFoundNetConfigList.size = " + isFoundNetConfigList.size());
                    if (routersNoSub == null) {
                        routersNoSub = new ArrayList<>();
                    }
                    if (TextUtils.isEmpty(odm)) {
                        for (CompoundDeviceInfo netCfgDeviceInfo : isFoundNetConfigList) {
                            if (netCfgDeviceInfo.basicDeviceInfo.netConfigAbility.noShow) {
                                continue;
                            }
                            routersNoSub.add(netCfgDeviceInfo);
                        }
                    } else {
                        for (CompoundDeviceInfo netCfgDeviceInfo : isFoundNetConfigList) {
                            if (odm.equals(netCfgDeviceInfo.basicDeviceInfo.odm)) {
                                if (netCfgDeviceInfo.basicDeviceInfo.netConfigAbility.noShow) {
                                    continue;
                                }
                                routersNoSub.add(netCfgDeviceInfo);
                            }
                        }
                    }
                    if (!routersNoSub.isEmpty()) {
                        hasSearchedRouter = true;
                    }
                }
            }

            if (!isConfignet()) {
                //zlink2
                List<CompoundDeviceInfo> basicDeviceInfos = AppMainBackend.getInstance().deviceListAll.getValue();
                List<DeviceInfo> dspDeviceList = AppMainBackend.getInstance().foundDspDeviceList.getValue();
                ZLog.d(TAG, "updateScanZink2DeviceList: allValue = " + basicDeviceInfos);
                ZLog.d(TAG, "updateScanZink2DeviceList: dspDeviceList = " + dspDeviceList);

                if (basicDeviceInfos != null && dspDeviceList != null && !dspDeviceList.isEmpty()) {
                    //局域网设备发现接口返回的设备
                    for (DeviceInfo info : dspDeviceList) {
                        ZLog.d(TAG, "curModule22: " + curModule);
                        ZLog.d(TAG, "find Module22: " + info.deviceModel);
                        // Applies the same curModule substring filter as for routers, here to the
                        // LAN-discovered device model.
                        if (!TextUtils.isEmpty(curModule) && !curModule.contains(info.deviceModel)) {
                            continue;
                        }

                        //遍历所有设备
                        for (CompoundDeviceInfo baseDevice : basicDeviceInfos) {
                            if (baseDevice.basicDeviceInfo == null) {
                                continue;
                            }

                            //如果ID相同，则说明是扫描到的设备
                            if (baseDevice.basicDeviceInfo.oid.equals(info.deviceId)) {
                                //如果是zLink2的网关，且局域网在线
                                if (info.devType == 3 && baseDevice.isZlink2LocalOnline()) {
                                    // 本地设备没有被绑定
                                    boolean notBound = AppMainBackend.getInstance().getBondDeviceByOid(
                                            baseDevice.devHost != null, baseDevice.basicDeviceInfo.oid) == null;
                                    if (notBound) {
                                        boolean supportRemote = baseDevice.basicDeviceInfo.supportRemote;
                                    }
                                    // The device is added only when it is not bound and its
                                    // bindStatus is not 2.
                                    if (notBound && baseDevice.basicDeviceInfo.bindStatus != 2) {
                                        if (routersNoSub == null) {
                                            routersNoSub = new ArrayList<>();
                                        }
                                        routersNoSub.add(baseDevice);
                                        hasSearchedRouter = true;
                                        break;
                                    } else {
                                        ZLog.d(TAG, "updateScanZink2DeviceList continue3:" + baseDevice.basicDeviceInfo.oid);
                                        break;
                                    }

                                }
                            }
                        }
                    }
                    if (routersNoSub != null && !routersNoSub.isEmpty()) {
                        hasSearchedRouter = true;
                    }
                }

            }

            if (hasSearchedRouter) {
                showScanResult();
            }
            ZLog.d(TAG, "updateScanRouterList routersNoSub:" + routersNoSub);
            // routersNoSub is still null here when no source added anything, for example in router
            // mode when nothing was found.
            adapter.setListData(routersNoSub);
            adapter.notifyDataSetChanged();
            if (hasSearchedRouter) {
                // In router auto-add mode with exactly one candidate, login and bind start at
                // once. The exception is a sub-router add whose only result is the main router
                // (OID equal to mainOid), which shows the sub-router hint instead.
                if (isRouter() && isAutoAddDevice()) {
                    ZLog.d(TAG, "autoAdd");
                    if (routersNoSub.size() == 1) {
                        CompoundDeviceInfo device = routersNoSub.get(0);
                        if (isAutoAddSubDevice()) {
                            //自动添加二级路由时搜到的是主路由，则提示用户自行连接
                            if (device.devHost != null && device.basicDeviceInfo.oid.equals(mainOid)) {
                                showScanFailView(getString(R.string.scan_subrouter_hint));
                                return;
                            }
                        }
                        ZLog.d(TAG, "updateScanRouterList loginAndAddDevice isAutoAddDevice isRouter");
                        if (device != null) {
                            loginAndAddDevice(device, true);
                        }
                    }
                }
            } else {
                if (errorHint != null) {
                    showScanFailView(errorHint);
                } else {
                    showScanFailView(null);
                }
            }

        } else {
            adapter.setListData(addDeviceViewModel.foundRouterList.getValue());
            adapter.notifyDataSetChanged();
        }
        // An empty adapter hides the list, even if showScanResult made it visible earlier.
        if (adapter.getItemCount() == 0) {
            foundDeviceList.setVisibility(View.GONE);
        }
    }

    /**
     * After the base class runs, binds the device stored by loginAndAddDevice with the given login
     * mode through the view model.
     */
    @Override
    public void startBindDevice(String deviceLoginMode) {
        super.startBindDevice(deviceLoginMode);
        curBindDevice = cuLoginDevice;
        addDeviceViewModel.startBindDevice(curBindDevice, deviceLoginMode, getActivity());
    }

    /**
     * Shows or removes the host's migrate loading dialog, so the host activity must be an
     * AutoScanDeviceActivity, as setTitle also requires.
     */
    Observer<Boolean> migrateTipListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean showTip) {
            ZLog.d(TAG, "migrateTipListener onChanged: " + showTip);
            if (showTip) {
                ((AutoScanDeviceActivity) getActivity()).showMigrateLoadingDialog(getString(R.string.migrate_loding), false);
            } else {
                ((AutoScanDeviceActivity) getActivity()).removeMigrateLoadingDialog();
            }
        }
    };

    /**
     * Uses NetConfig's default discover type, as the general scan does.
     */
    private void startScanConfigNetDevice() {
        startScanConfigNetDevice(NetConfig.getDefaultDiscoverType());
    }

    /**
     * Runs only in the China region with a logged-in app and while getNetConfigScanStatus is true.
     * It marks the net-config scan unfinished, and the discovery callback then marks it finished
     * and passes the found list to scanCameraNetConfigResult.
     */
    private void startScanConfigNetDevice(int discoverType) {
        if (AppMainBackend.getInstance().isChina() && AppMainBackend.getInstance().isAppLogin()) {
            if (addDeviceViewModel != null && addDeviceViewModel.getNetConfigScanStatus()) {
                addDeviceViewModel.setNetConfigScanFinished(false);
                NetConfig.getInstance().discoveryAPList(getActivity(), discoverType, list -> {
                    addDeviceViewModel.setNetConfigScanFinished(true);
                    addDeviceViewModel.scanCameraNetConfigResult(list);
                });
            }
        }
    }

    /**
     * Starts zlink2 discovery in the view model; results arrive through AppMainBackend's
     * found-device lists.
     */
    private void startScanZlink2Device() {
        addDeviceViewModel.scanZlink2Device();
    }
}
