/*
 * Lets the user pick one of their bound devices for a feedback report and hands its title back to
 * the caller. onCreate first takes the backend's device LiveData, then sets up the toolbar and a
 * product grid whose rows come from getDataList. That method loads the supported products from
 * stored server JSON and matches each bound device to them by model, display name or device name.
 * It adds a fallback entry for any device that matches nothing and drops repeats through
 * checkAndUpdateUserProductList. Tapping a row ends the activity with RESULT_OK.
 */
package com.talletia.slfeedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.commonutils.imagepicker.GridSpacingItemDecoration;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.slui.CommonUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题反馈选择设备页面
 *
 */

public class DeviceSelectedActivity extends BaseHomeActivity {
    private static final String TAG = "DeviceSelectedActivity";
    RecyclerView recyclerView;
    DeviceSelectedAdapter deviceSelectedAdapter;
    public MutableLiveData<List<CompoundDeviceInfo>> userDeviceListAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initProductList, whose getDataList reads userDeviceListAll.
        getUserDeviceList();
        setContentView(R.layout.device_selected);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.feedback_select_device);
        CommonUiUtils.setCardBackground(toolbar, this);

        initProductList();
    }

    private void getUserDeviceList(){
        AppMainBackend backend = AppMainBackend.getInstance();
        // No observer is attached; getDataList reads the value once, so later changes to the
        // device list do not refresh this screen.
        userDeviceListAll = backend.deviceListAll;
    }

    private void initProductList() {
        recyclerView = findViewById(R.id.bind_device_list);
        deviceSelectedAdapter = new DeviceSelectedAdapter(this, new DeviceSelectedAdapter.SelectQuestionDeviceCallback() {
            @Override
            public void onSelectProduct(ProductInfo productInfo) {
                // Only the title is returned; the other product fields are not passed back.
                Intent intent = new Intent();
                intent.putExtra("selectedDeviceName", productInfo.title);
                // The caller reads the chosen title from "selectedDeviceName".
                setResult(RESULT_OK, intent);
                DeviceSelectedActivity.this.finish();
            }
        });

        // The column count comes from a resource. When the device is not a tablet, the spacing
        // decoration supplies the span count so columns and spacing agree; tablets use the
        // resource value with no decoration.
        int productCount = getResources().getInteger(R.integer.product_count);
        if (!AppMainBackend.getInstance().isTablet()) {
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(this, R.layout.product_info_item, productCount, 32, false);
            productCount = itemDecoration.getSpanCount();
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, productCount));

        // The list is built once, here, before the adapter is attached.
        deviceSelectedAdapter.setListData(getDataList());
        recyclerView.setAdapter(deviceSelectedAdapter);
    }

    /**
     * A null device list gives an empty result, and bound devices with a null basicDeviceInfo or
     * model are skipped.
     */
    private List<ProductInfo> getDataList() {
        // 支持的产品列表
        List<ProductInfo> productInfos = getProductDataList();
        // 用户绑定的产品
        List<CompoundDeviceInfo> deviceList = this.userDeviceListAll.getValue();

        List<String> mallTitle = new ArrayList<>();
        List<ProductInfo> userProductInfo = new ArrayList<>();

        if (deviceList != null) {
            for (CompoundDeviceInfo compoundDeviceInfo : deviceList) {
                if (compoundDeviceInfo.basicDeviceInfo == null ||
                        compoundDeviceInfo.basicDeviceInfo.model == null) continue;

                // Stays true only if no product matched this device, which triggers the fallback
                // entry below.
                boolean tag = true;
                // Display name for the device's model, or null; when it is present it alone
                // decides the non-model matches below, and device names are not compared.
                String wBtitle = Utils.getOuterNameByModel(this, compoundDeviceInfo.getModel());
                for (ProductInfo product : productInfos) {
                    String model = product.module;
                    String moduleTitle = Utils.getOuterNameByModel(this, model);

                    // A model match wins. Its title becomes the device's display name, else the
                    // product model's display name, else the existing title, else the module. The
                    // inner loop goes on, so one device may add several products.
                    if (Utils.modelEquals(product.module, compoundDeviceInfo.basicDeviceInfo.model)) {
                        if (wBtitle != null) {
                            product.title = wBtitle;
                        } else if (moduleTitle != null) {
                            product.title = moduleTitle;
                        } else if (TextUtils.isEmpty(product.title)) {
                            product.title = product.module;
                        }
                        checkAndUpdateUserProductList(userProductInfo, mallTitle, product);
                        tag = false;
                        continue;
                    }

                    // With a display name, a product matches if its title or its model's display
                    // name equals it, and in the second case its title is rewritten; either way
                    // the name check below is skipped.
                    if (wBtitle != null) {
                        if (wBtitle.equals(product.title)) {
                            checkAndUpdateUserProductList(userProductInfo, mallTitle, product);
                            tag = false;
                        } else if (wBtitle.equals(moduleTitle)) {
                            product.title =  wBtitle;
                            checkAndUpdateUserProductList(userProductInfo, mallTitle, product);
                            tag = false;
                        }
                        continue;
                    }

                    // Reached only when the device model has no display name; here the device name
                    // must equal the product title.
                    if (compoundDeviceInfo.basicDeviceInfo.name == null) continue;
                    if (compoundDeviceInfo.basicDeviceInfo.name.equals(product.title)) {
                        checkAndUpdateUserProductList(userProductInfo, mallTitle, product);
                        tag = false;
                        continue;
                    }
                }

                if (tag) {
                    ProductInfo produc = null;
                    // A device that matched no product gets a generic entry named after it: a
                    // camera icon and "1" when odm is "1", otherwise a router icon and "5". If the
                    // device name is empty, checkAndUpdateUserProductList drops the entry.
                    if (compoundDeviceInfo.basicDeviceInfo.odm.equals("1")) {
                        produc = new ProductInfo(R.drawable.ic_camera_default, compoundDeviceInfo.basicDeviceInfo.name, "1", compoundDeviceInfo.basicDeviceInfo.model, 1);
                    } else {
                        produc = new ProductInfo(R.drawable.ic_router_default, compoundDeviceInfo.basicDeviceInfo.name, "5", compoundDeviceInfo.basicDeviceInfo.model, 1);
                    }
                    checkAndUpdateUserProductList(userProductInfo, mallTitle, produc);
                }
            }
        }

        return userProductInfo;
    }

    /**
     * Adds a product only if it has a title and a module and neither is already in mallTitle.
     * Titles and modules share that one list, so a product whose title equals an earlier module is
     * dropped too. Example: after title "A" with module "m1", a product with title "B" and module
     * "m1" is skipped.
     */
    private void checkAndUpdateUserProductList(List<ProductInfo> userProductInfo, List<String> mallTitle, ProductInfo productInfo) {
        if (mallTitle == null || productInfo == null) return;
        if (TextUtils.isEmpty(productInfo.title) || TextUtils.isEmpty(productInfo.module)) {
            return;
        }
        if (! mallTitle.contains(productInfo.title) && ! mallTitle.contains(productInfo.module)) {
            userProductInfo.add(productInfo);
            mallTitle.add(productInfo.title);
            mallTitle.add(productInfo.module);
        }
    }

    /**
     * Parses the JSON stored under PRODUCT_INFO_CONTENT (empty string if absent); a null parse
     * becomes an empty list, and a new ArrayList is returned so the caller gets a mutable list.
     */
    private List<ProductInfo> getProductDataList() {
        // 获取服务拉取的产品列表
        String jsonString = PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", "");
        List<ProductInfo> productInfos = Utils.getAllProductInfoListFromServerJson(jsonString);
        if (productInfos == null) {
            productInfos = new ArrayList<>();
        }
        return new ArrayList<>(productInfos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
