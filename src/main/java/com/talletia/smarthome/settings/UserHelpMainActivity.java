/*
 * Shows the help screen: a grid of products matching the signed-in user's devices, and a fixed
 * list of app problem categories. Each entry opens a web help page whose URL is built from a named
 * template. onCreate subscribes to EventBus, takes the backend's shared device-list LiveData,
 * inflates the layout, runs a feedback-record download at most once per process, then builds the
 * views. initProductList matches each user device against the product catalogue cached in
 * preferences to build a deduplicated product list. It runs again whenever a product-info sync
 * response or failure event arrives on the main thread. Selecting an entry builds a help URL and a
 * question-type label and starts a web view activity.
 */
package com.talletia.smarthome.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.ProductInfoSyncManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProblemInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.msg.OnReceivedProductInfoFailure;
import com.talletia.common.backend.msg.OnReceivedProductInfoResponse;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.ui.HomeWebViewActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.details.common.FeedbackConfig;
import com.talletia.slfeedback.model.FeedBackDataRepo;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.ui.ProductInfoAdapter;
import com.talletia.smarthome.addDevice.ui.UserHelpProductInfoAdapter;
import com.talletia.smarthome.message.ui.MessageWebViewActivity;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * ARouter path other screens use to open this activity by navigation instead of an explicit
 * Intent.
 */
@Route(path = "/settings/UserHelpMainActivity")
public class UserHelpMainActivity extends BaseHomeActivity {
    private static final String TAG = UserHelpMainActivity.class.getSimpleName();

    /**
     * Static, so it lasts for the whole process and is shared by every instance. It is set on the
     * first onCreate whether or not the user was logged in, so a later login in the same process
     * starts no download from that code.
     */
    private static boolean hasExecuted = false;
    RecyclerView productListView;

    RecyclerView otherRecycleView;
    UserHelpProductInfoAdapter productInfoAdapter;

    ProblemInfoAdapter otherInfoAdapter;


    ImageView feedbackBtn;

    TextView deviceProblemHelp;

    TextView appProblemHelp;

    TextView productListTitle;
    /**
     * Language captured when the activity object is constructed; onResume compares the current
     * locale against it to detect a language change.
     */
    String currentSystemLanguage = AppApplication.appContext.getResources().getConfiguration().locale.getLanguage();

    private TextView mTxtNumber1;
    private TextView mTxtNumber2;

    /**
     * Holds the backend's shared LiveData, which is read only through getValue and never observed,
     * so device changes show up only when initProductList runs again.
     */
    public MutableLiveData<List<CompoundDeviceInfo>> userDeviceListAll;

    Toolbar toolbar;

    /**
     * Prepends to productInfoList every local entry whose module is not already in it, keeping the
     * local order, and returns that same mutated list. Example: list [A,B] and local [C,A,D] gives
     * [C,D,A,B].
     */
    private List<ProductInfo> addLocalProductInfoList(List<ProductInfo> productInfoList, List<ProductInfo> localProductInfoList) {
        List<ProductInfo> localProductInfos = new ArrayList<>(localProductInfoList.size());
        HashSet<String> productModelSet = new HashSet<>(productInfoList.size());
        for (int i = 0; i < productInfoList.size(); i++) {
            ProductInfo productInfo = productInfoList.get(i);
            productModelSet.add(productInfo.module);
        }
        for (int i = 0; i < localProductInfoList.size(); i++) {
            ProductInfo localProductInfo = localProductInfoList.get(i);
            if (!productModelSet.contains(localProductInfo.module)) {
                localProductInfos.add(localProductInfo);
            }
        }
        // added in front.
        for (int i = localProductInfos.size() - 1; i >= 0; i--) {
            ProductInfo productInfo = localProductInfos.get(i);
            productInfoList.add(0, productInfo);
        }
        return productInfoList;
    }

    /**
     * Adds item only when its title and module are both non-empty and neither appears in
     * itemTempList, then records both. Titles and modules share one list, so an item whose title
     * equals an earlier item's module also counts as a duplicate. Example: after adding (title
     * "Cam", module "C1"), an item titled "C1" is skipped.
     */
    private void checkAndUpdateUserProductList(List<ProductInfo> userDevices, List<String> itemTempList, ProductInfo item) {
        if ((itemTempList != null) && (item != null) && !TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.module)) {
            if (!itemTempList.contains(item.title) && !itemTempList.contains(item.module)) {
                userDevices.add(item);
                itemTempList.add(item.title);
                itemTempList.add(item.module);
            }
        }
    }

    /**
     * Fills the "app_problem" URL template, substituting the problem's type key for "problemType".
     */
    private String getAppProblemHelpUrl(ProblemInfo problemInfo) {
        String url = null;
        Map<String, String> replaceMap = new HashMap<String, String>();
        String type = problemInfo.problemType;
        replaceMap.put("problemType", type);
        url = Utils.getUrlFromData(this, ProductInfoSyncManager.useFormalEnv, "app_problem", replaceMap);
        ZLog.d(TAG, "App Help Url:" + url);
        return url;
    }

    /**
     * Parses the product catalogue JSON cached under "PRODUCT_INFO_CONTENT". A missing preference
     * or a null parse result gives an empty list, so callers never see null.
     */
    private List<ProductInfo> getProductDataList() {
        String productInfoContent = PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", "");
        List<ProductInfo> productInfos = Utils.getAllProductInfoListFromServerJson(productInfoContent);
        if (productInfos == null) {
            productInfos = new ArrayList<>();
        }
        return new ArrayList<ProductInfo>(productInfos);
    }

    /**
     * Returns null when product or its module is null; onSelectProduct then opens nothing.
     * belongTo is an int field turned into a string for the template map.
     */
    private String getProductHelpUrl(ProductInfo product) {
        String url = null;
        if ((product != null) && (product.module != null)) {
            Map<String, String> replaceMap = new HashMap<String, String>();
            replaceMap.put("deviceType", product.deviceType);
            replaceMap.put("helpUrl", product.helpUrl);
            replaceMap.put("module", product.module);
            replaceMap.put("belongTo", String.valueOf(product.belongTo));
            url = Utils.getUrlFromData(this, ProductInfoSyncManager.useFormalEnv, "device_problem", replaceMap);
        }
        ZLog.d(TAG, "Product Help Url:" + url);
        return url;
    }

    /**
     * Must run before initViews, because isUserDeviceListEmpty and initProductList dereference
     * userDeviceListAll.
     */
    private void getUserDeviceList() {
        userDeviceListAll = AppMainBackend.getInstance().deviceListAll;
    }

    /**
     * Four fixed categories, each with an icon, a localized title and a type key. onSelectProblem
     * uses the key both for the URL template and for the question-type label.
     */
    private void initAppProblemList() {
        otherInfoAdapter = new ProblemInfoAdapter(this, new ProblemInfoAdapter.SelectProblemCallback() {
            @Override
            public void onSelectProblem(ProblemInfo problem) {
                UserHelpMainActivity.this.onSelectProblem(problem);
            }
        });
        initGridList(otherRecycleView, otherInfoAdapter);
        List<ProblemInfo> mList = new ArrayList<>();
        mList.add(new ProblemInfo(R.drawable.app_problem_login_register, getString(R.string.problem_login_register), "login"));
        mList.add(new ProblemInfo(R.drawable.app_problem_device_management, getString(R.string.problem_device_management), "device"));
        mList.add(new ProblemInfo(R.drawable.app_problem_mall, getString(R.string.problem_mall), "mall"));
        mList.add(new ProblemInfo(R.drawable.app_problem_other, getString(R.string.problem_other), "other"));
        otherInfoAdapter.setListData(mList);
        otherInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the device product section from the cached catalogue and the current device list.
     * Each run that finds at least one entry creates and attaches a fresh adapter, so repeated
     * sync events replace the grid rather than appending to it.
     */
    private void initProductList() {
        System.out.println("initProductList");
        List<ProductInfo> localProductDatas = getProductDataList();

        // A null value (no device list loaded yet) skips the loop, leaving the section as
        // initViews set it.
        List<CompoundDeviceInfo> compoundDeviceInfos = userDeviceListAll.getValue();
        // userDevices 保存用户设备信息
        List<String> itemTempList = new ArrayList<String>();
        // itemTempList collects seen keys across all devices: protocol+odm strings for third-cloud
        // devices, plus titles and modules of added entries.
        List<ProductInfo> userDevices = new ArrayList<ProductInfo>();

        if (compoundDeviceInfos != null) {
            for (CompoundDeviceInfo compoundDeviceInfo : compoundDeviceInfos) {

                // Devices without basic info or a model cannot be matched and contribute nothing.
                if (compoundDeviceInfo.basicDeviceInfo == null) {
                    continue;
                }

                if (compoundDeviceInfo.basicDeviceInfo.model == null) {
                    continue;
                }

                boolean find = false;

                // The device's own picture URL, when non-empty, replaces the icon of whatever
                // entry the device produces.
                String imageUrl = compoundDeviceInfo.devHost == null ? "" : compoundDeviceInfo.devHost.getPictureUrl();
                // Third-cloud devices take their entry from the JSON found for their protocol and
                // odm. When that JSON has a non-empty odm, the device is fully handled here and
                // the loop moves on, even if the protocol+odm key was already seen. A missing
                // JSON, an empty odm or an exception falls through to catalogue matching below.
                if (AccessProtocolTypes.isThirdCloudUserDevice(compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol())) {
                    JSONObject thirdTypejson = Utils.getThirdCloudUserDeviceInfo(compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol(), compoundDeviceInfo.basicDeviceInfo.odm);

                    if (null != thirdTypejson) {
                        try {
                            String odm = thirdTypejson.optString("odm");
                            if (!TextUtils.isEmpty(odm)) {
                                if (!itemTempList.contains(compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol() + odm)) {
                                    itemTempList.add(compoundDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol() + odm);
                                    // Built from the JSON name and helpUrl plus the device's own
                                    // odm and model. Protocol+odm is the only dedup key for these
                                    // entries; they skip checkAndUpdateUserProductList.
                                    ProductInfo productInfo = new ProductInfo(R.drawable.ic_device_default,
                                            thirdTypejson.optString("name"),
                                            compoundDeviceInfo.basicDeviceInfo.odm,
                                            compoundDeviceInfo.basicDeviceInfo.model,
                                            1);
                                    if (!TextUtils.isEmpty(imageUrl)) {
                                        productInfo.iconUrl = imageUrl;
                                    }
                                    productInfo.helpUrl = thirdTypejson.optString("helpUrl");
                                    userDevices.add(productInfo);
                                }
                                continue;
                            }
                        } catch (Exception e) {
                            ZLog.d(TAG, "initProductList isThirdCloudUserDevice exception :" + e.getMessage());
                        }
                    }
                }

                // Looked up once per device; the product outer name is looked up per catalogue
                // entry inside the loop.
                String deviceOuterName = Utils.getOuterNameByModel(this, compoundDeviceInfo.getModel());
                for (ProductInfo product : localProductDatas) {
                    String productOuterName = Utils.getOuterNameByModel(this, product.module);
                    // A model match wins first. The title is then taken from the device outer
                    // name, else the product outer name, else the module when the title is empty.
                    // The loop has no break, so one device can add several catalogue entries, and
                    // titles rewritten here affect comparisons for later devices.
                    if (Utils.modelEquals(product.module, compoundDeviceInfo.basicDeviceInfo.model)) {
                        find = true;
                        if (deviceOuterName != null) {
                            product.title = deviceOuterName;
                        } else if (productOuterName != null) {
                            product.title = productOuterName;
                        } else if (TextUtils.isEmpty(product.title)) {
                            product.title = product.module;
                        }
                        if (!TextUtils.isEmpty(imageUrl)) {
                            product.iconUrl = imageUrl;
                        }
                        checkAndUpdateUserProductList(userDevices, itemTempList, product);
                    } else {
                        // Without a model match, an entry still counts when the device outer name
                        // equals its title or its outer name. The latter also copies the device
                        // outer name into the title.
                        if (deviceOuterName != null) {
                            if (deviceOuterName.equals(product.title)) {
                                find = true;
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    product.iconUrl = imageUrl;
                                }
                                checkAndUpdateUserProductList(userDevices, itemTempList, product);
                            } else if (deviceOuterName.equals(productOuterName)) {
                                find = true;
                                product.title = deviceOuterName;
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    product.iconUrl = imageUrl;
                                }
                                checkAndUpdateUserProductList(userDevices, itemTempList, product);
                            }
                        } else if (compoundDeviceInfo.basicDeviceInfo.name != null) {
                            if (compoundDeviceInfo.basicDeviceInfo.name.equals(product.title)) {
                                find = true;
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    product.iconUrl = imageUrl;
                                }
                                checkAndUpdateUserProductList(userDevices, itemTempList, product);
                            }
                        }
                    }
                }
                // No catalogue entry matched, so a default entry is built from the device name and
                // model. Devices with odm "1" get the camera icon and "1", and all others get the
                // router icon and "5".
                if (!find) {
                    ProductInfo item;
                    if (compoundDeviceInfo.basicDeviceInfo.odm.equals("1")) {
                        item = new ProductInfo(R.drawable.ic_camera_default, compoundDeviceInfo.basicDeviceInfo.name, "1", compoundDeviceInfo.basicDeviceInfo.model, 1);
                    } else {
                        item = new ProductInfo(R.drawable.ic_router_default, compoundDeviceInfo.basicDeviceInfo.name, "5", compoundDeviceInfo.basicDeviceInfo.model, 1);
                    }
                    if (!TextUtils.isEmpty(imageUrl)) {
                        item.iconUrl = imageUrl;
                    }
                    checkAndUpdateUserProductList(userDevices, itemTempList, item);
                }
            }
        }
        // An empty result leaves the section's visibility as it was; it is made visible only once
        // there is at least one entry.
        if (!userDevices.isEmpty()) {
            productInfoAdapter = new UserHelpProductInfoAdapter(this, new ProductInfoAdapter.SelectProductCallback() {
                @Override
                public void onSelectProduct(ProductInfo product) {
                    UserHelpMainActivity.this.onSelectProduct(product);
                }
            });
            initGridList(productListView, productInfoAdapter);
            productInfoAdapter.setListData(userDevices);
            productInfoAdapter.notifyDataSetChanged();
            productListTitle.setVisibility(View.VISIBLE);
            productListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * findViewById calls must follow setContentView in onCreate. The product section needs
     * userDeviceListAll already set.
     */
    private void initViews() {
        feedbackBtn = findViewById(R.id.feedback_btn);
        productListTitle = findViewById(R.id.device_problem_help);
        productListView = findViewById(R.id.product_list);
        otherRecycleView = findViewById(R.id.other_list);
        deviceProblemHelp = findViewById(R.id.device_problem_help);
        deviceProblemHelp.setText(getString(R.string.device_problem));
        appProblemHelp = findViewById(R.id.app_problem_help);
        appProblemHelp.setText(getString(R.string.app_problem));
        // The feedback button opens the feedback record list through ARouter.
        feedbackBtn.setOnClickListener(view -> {
            ARouter.getInstance().build("/SLFeedback/FeedBackRecordActivity").navigation();
        });
        PreferenceUtils.getStringPreference(getApplicationContext(), "key_feedback_url", "");
        // A catalogue sync is requested only for a logged-in user with devices; its outcome
        // arrives as an event that reruns initProductList. Otherwise the section is hidden. Either
        // way initProductList runs at once with whatever is cached.
        if (AppMainBackend.getInstance().isAppLogin() && !isUserDeviceListEmpty()) {
            ProductInfoSyncManager.getInstance().getProductInfo();
        } else {
            productListTitle.setVisibility(View.GONE);
            productListView.setVisibility(View.GONE);
        }

        initProductList();

        initAppProblemList();
        mTxtNumber1 = findViewById(R.id.txt_number1);
        mTxtNumber2 = findViewById(R.id.txt_number2);
        // Each hotline number dials the text currently shown in its own view.
        mTxtNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.callPhone(UserHelpMainActivity.this, mTxtNumber1.getText().toString());
            }
        });
        mTxtNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.callPhone(UserHelpMainActivity.this, mTxtNumber2.getText().toString());
            }
        });
        // The hotline block is shown only when the backend reports isChina.
        if (AppMainBackend.getInstance().isChina()) {
            findViewById(R.id.hotline).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.hotline).setVisibility(View.GONE);
        }

    }

    /**
     * A LiveData with no value yet counts as empty.
     */
    private boolean isUserDeviceListEmpty() {
        List<CompoundDeviceInfo> deviceList = userDeviceListAll.getValue();
        if (deviceList == null) {
            return true;
        }
        return deviceList.isEmpty();
    }

    private void startToMessageWebViewActivity(String url, String title, String questionType, String model) {
        Intent intent = new Intent(UserHelpMainActivity.this, MessageWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("question_type", questionType);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    /**
     * Opens the feedback-capable web view with "help" as its source argument, passing the title,
     * URL, question type and model through.
     */
    private void startToView(String url, String title, String questionType, String model) {
        ZLog.d(TAG, "startToView:" + questionType);
        Intent intent = HomeWebViewActivity.getWebViewActivityIntentForFeedback(this,
                title, url, questionType, "help", model);
        startActivity(intent);
    }

    /**
     * A single-column grid whose layout manager refuses vertical scrolling, so the RecyclerView
     * itself never scrolls.
     */
    @Override
    public void initGridList(RecyclerView list, RecyclerView.Adapter adapter) {
        list.setLayoutManager(new GridLayoutManager(this, 1) {
            //禁止滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        list.setItemAnimator(new DefaultItemAnimator());
        list.setAdapter(adapter);
    }

    /**
     * Registration comes before initViews, which may start the product sync, so the response or
     * failure event is not posted before this activity is subscribed.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws when an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getUserDeviceList();
        setContentView(R.layout.user_help_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.user_help);
        CommonUiUtils.setCardBackground(toolbar, this);

        FeedbackConfig.self().init();
        if (!hasExecuted) {
            if (AppMainBackend.getInstance().isAppLogin()) {
                FeedBackDataRepo.updateRecordsFromServerToLocalDb(AppMainBackend.getInstance().getUserId());
            }
            hasExecuted = true;
        }

        initViews();
    }

    /**
     * Unregistering stops sync events from reaching a destroyed activity and touching its views.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A successful sync rebuilds the product section from the freshly cached catalogue.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnReceivedProductInfoResponse response) {
        initProductList();
    }

    /**
     * Refetches the catalogue only for a logged-in user with devices, and only when the locale
     * language differs from the one captured at construction.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppMainBackend.getInstance().isAppLogin() && !isUserDeviceListEmpty()) {
            // Product data list refresh after language changed!
            if (!currentSystemLanguage.equals(AppApplication.appContext.getResources().getConfiguration().locale.getLanguage())) {
                ProductInfoSyncManager.getInstance().getProductInfo();
            }
        }
    }

    /**
     * The question type is a fixed prefix plus a label per type key; an unknown key keeps just the
     * prefix. The device model is sent empty, and nothing opens when the URL is null.
     */
    public void onSelectProblem(ProblemInfo problem) {
        String uri = getAppProblemHelpUrl(problem);
        String productName = problem.title;
        String deviceModel = "";
        String questionType = "APP问题-";
        String problemType = problem.problemType;
        switch (problemType) {
            case "login":
                questionType = questionType + "登录注册";
                break;
            case "device":
                questionType = questionType + "设备管理";
                break;
            case "mall":
                questionType = questionType + "商城";
                break;
            case "other":
                questionType = questionType + "其他";
                break;
            default:
                break;
        }
        if (uri != null) {
            startToView(uri, productName, questionType, deviceModel);
        }
    }

    /**
     * The question type is a fixed prefix plus the title, or the module when the title is null.
     * Example: title null and module "X1" give prefix + "X1". Nothing opens when getProductHelpUrl
     * returns null.
     */
    public void onSelectProduct(ProductInfo product) {
        ZLog.d(TAG, "onSelectProduct:" + product);
        String uri = getProductHelpUrl(product);
        String productName = product.title;
        String deviceModel = product.module;
        String questionType = "设备问题-";
        if (productName == null) {
            questionType = questionType + deviceModel;
        } else {
            questionType = questionType + productName;
        }
        if (uri != null) {
            startToView(uri, productName, questionType, deviceModel);
        }
    }

    /**
     * A failed sync also rebuilds the section, using whatever catalogue is already cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnReceivedProductInfoFailure response) {
        initProductList();
    }

}
