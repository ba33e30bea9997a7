/*
 * Shows a searchable, grouped grid of products for manual device adding and starts the add flow
 * that matches the chosen product. On create it registers with EventBus, asks
 * ProductInfoSyncManager to sync, builds the views, then reads the "type" extra from the intent;
 * onNewIntent repeats that last step. The products for the type are held in sourceProducts, and
 * each search change filters them through ManualAddSelectDisplayBuilder into rows for the grouped
 * adapter. A type that yields exactly one product skips the list, starts that product's flow and
 * finishes. New product info from the sync reloads the list, and a bind success closes the screen.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.ProductInfoSyncManager;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.backend.msg.OnReceivedNewProductInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ManualAddSelectDisplayBuilder;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.UiUtils;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualAddSelectActivity extends BaseHomeActivity {

    private static final String TAG = "ManualAddSelectActivity";
    RecyclerView recyclerView;
    EditText searchEdit;
    ImageView clearSearch;
    RelativeLayout viewNoResult;
    /**
     * Type code taken from the intent's "type" extra; getDataList uses it to choose the product
     * source, and it is kept so later reloads use the same type.
     */
    String curType;

    /** 与列表渲染同源，便于搜索过滤 */
    private final List<ProductInfo> sourceProducts = new ArrayList<>();

    /**
     * Created in initProductList; the new-product-info handler checks it for null so that a reload
     * cannot run before the views exist.
     */
    ManualAddSelectGroupedAdapter groupedAdapter;

    private void addCameraDevice(String devType) {
        UiUtils.startCaptureActivity(this, devType);
    }

    /**
     * Dispatches on the deviceType string. Types with no case fall to default and do nothing, so
     * tapping such a product has no effect. A String switch throws NullPointerException when
     * deviceType is null.
     */
    private void addDevice(ProductInfo product) {
        String type = product.deviceType;
        switch (type) {
            // 摄像头
            case "1":
                this.addCameraDevice(product.deviceType);
                break;
            // 路由器
            case "5":
                this.addRouterDevice(product);
                break;
            case "31":
                UiUtils.startInterActivityWithType(this, product.deviceType, ManualAddCloudTerminalActivity.class);
                break;
            case "13321": {
                // 有型号且非4G型号走配网向导，否则扫码添加
                String module = product.module;
                // Example: an empty module or "X-4G" opens the capture screen, while a non-empty
                // module without "4G" opens the config wizard with odm 13321.
                if (!TextUtils.isEmpty(module) && !module.contains("4G")) {
                    ARouter.getInstance().build("/confignetRouter/ConfigWizard").withString("odm", "13321").navigation();
                } else {
                    UiUtils.startCaptureActivity(this, product.deviceType);
                }
                break;
            }
            // 智能灯
            case "15510":
                // The config wizard route gets the type code as its "odm" extra, as it does in the
                // 13321 case and in the 18811 case.
                ARouter.getInstance().build("/confignetRouter/ConfigWizard").withString("odm", "15510").navigation();
                break;
            // 水杯
            case "18811":
                ARouter.getInstance().build("/confignetRouter/ConfigWizard").withString("odm", "18811").navigation();
                break;
            // 扫地机器人
            case "99001":
                UiUtils.startInterActivityWithType(ManualAddSelectActivity.this, product.deviceType, ManualAddCloudTerminalActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the module, then opens the auto-add device screen with the product's type and module.
     */
    private void addRouterDevice(ProductInfo pInfo) {
        ZLog.d(TAG, "addRouterDevice model:" + pInfo.module);
        if (isZteLinkOrAnyDevice(pInfo)) {
            UiUtils.startAutoAddDeviceActivity(this, pInfo.deviceType, pInfo.module);
        } else {
            UiUtils.startAutoAddDeviceActivity(this, pInfo.deviceType, pInfo.module);
        }
    }

    /**
     * Rebuilds the rows from all of sourceProducts with the current keyword and the recommend
     * group title, so clearing the search shows every product again. The no-result view appears
     * only when the normalized keyword is non-empty and no rows match; an empty list with no
     * keyword keeps it hidden. Requires initProductList to have run, because groupedAdapter and
     * viewNoResult are used without null checks.
     */
    private void applyDisplayFilter() {
        String keyword = searchEdit != null ? searchEdit.getText().toString() : "";
        List<ManualAddSelectDisplayBuilder.Row> rows = ManualAddSelectDisplayBuilder.build(sourceProducts, keyword,
                getString(R.string.manual_add_group_recommend));
        groupedAdapter.setRows(rows);
        boolean filterOn = !ManualAddSelectDisplayBuilder.normalizeToken(keyword).isEmpty();
        boolean showEmpty = filterOn && rows.isEmpty();
        viewNoResult.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses the product source by type. Camera types take UiUtils' list, which is given an extra
     * "other cameras" entry. A few types read a category list from Utils. Any unmatched type falls
     * to the router branch at the end. For 15510, 13321, 18811 and 99001, an empty category list
     * gets one local default entry, so reloadSourceAndRefresh goes straight to that product's
     * flow. The "5_mbb" and "31" lists are not padded.
     */
    private List<ProductInfo> getDataList(String type) {
        List<ProductInfo> list;
        if (OdmTypes.isCameraDevice(type)) {
            list = UiUtils.getDeviceProductInfos(this, "1",
                    new ProductInfo(R.drawable.s_hs562,
                            getString(R.string.other_cameras), type, null));
        } else if ("5_mbb".equals(type)) {
            list = Utils.getProductInfoListByCategory("Router_Mobile");
        } else if ("31".equals(type)) {
            list = Utils.getProductInfoListByCategory("31");
        } else if ("15510".equals(type)) {
            list = Utils.getProductInfoListByCategory("15510");
            if (null != list && list.isEmpty()) {
                list.add(new ProductInfo(R.drawable.s_default_light,
                        getString(R.string.smartLight), "15510"));
            }
        } else if ("13321".equals(type)) {
            list = Utils.getProductInfoListByCategory("13321");
            if (null != list && list.isEmpty()) {
                list.add(new ProductInfo(R.drawable.s_default_photo_frame,
                        getString(R.string.smartPhotoFrame), "13321"));
            }
        } else if ("18811".equals(type)) {
            list = Utils.getProductInfoListByCategory("18811");
            if (null != list && list.isEmpty()) {
                list.add(new ProductInfo(R.drawable.s_default_cup,
                        getString(R.string.smartCup), "18811"));
            }
        } else if ("99001".equals(type)) {
            list = Utils.getProductInfoListByCategory("99001");
            if (null != list && list.isEmpty()) {
                list.add(new ProductInfo(R.drawable.robot,
                        getString(R.string.robot), "99001"));
            }
        } else {
            // Router fallback: parses the server product JSON cached under PRODUCT_INFO_CONTENT
            // and treats a null result as an empty list. The parsed items are then placed ahead of
            // the local "other routers" entry.
            final ProductInfo extraProductInfo = new ProductInfo(
                    R.drawable.s_e2631, getString(R.string.other_routers),
                    "5", null);
            String productInfoString = PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", "");
            list = Utils.getRouterProductInfoListFromServerJson(productInfoString);
            if (list == null) {
                list = new ArrayList<>();
            }
            // The double-brace initializer creates a mutable list that holds only
            // extraProductInfo; addLocalInfoList inserts into this list and returns it.
            list = addLocalInfoList(list, new ArrayList<ProductInfo>() {
                {
                    add(extraProductInfo);
                }
            });
        }
        return list;
    }


    /**
     * Returns listData with each fromList item whose module is not already in listData placed at
     * the front, in fromList's order. Example: fromList [A, B, C], where B's module also appears
     * in listData [L], gives [A, C, L]. Inserting at index 0 from the last item back is what keeps
     * A ahead of C. listData is changed in place. Duplicates within fromList are all kept, and a
     * null module matches a null module in listData.
     */
    private List<ProductInfo> addLocalInfoList(List<ProductInfo> fromList, List<ProductInfo> listData) {
        List<ProductInfo> addList = new ArrayList<>(fromList.size());
        Set<String> listAllModules = new HashSet<>(listData.size());
        for (int i = 0; i < listData.size(); i++) {
            ProductInfo pInfo = listData.get(i);
            listAllModules.add(pInfo.module);
        }
        for (int i = 0; i < fromList.size(); i++) {
            ProductInfo pInfo = fromList.get(i);
            if (listAllModules.contains(pInfo.module)) {
                continue;
            }
            ZLog.d(TAG, "addServerInfoList add:" + pInfo.module);
            addList.add(pInfo);
        }
        for (int i = addList.size() - 1; i >= 0; i--) {
            listData.add(0, addList.get(i));
        }
        return listData;
    }

    /**
     * Binds the views and wires the clear button, the adapter, the grid and the search watcher.
     * Must run before resolveIntent, which filters into the adapter created here.
     */
    private void initProductList() {
        recyclerView = findViewById(R.id.product_list);
        searchEdit = findViewById(R.id.et_manual_add_search);
        clearSearch = findViewById(R.id.iv_manual_add_clear_search);
        viewNoResult = findViewById(R.id.rl_no_result);

        Drawable serachIcon = ContextCompat.getDrawable(this, R.drawable.search_icon);
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(serachIcon, null, null, null);
        searchEdit.setCompoundDrawablePadding(10);
        searchEdit.setHint(getString(R.string.manual_add_search_hint));

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button, restores the
                // search icon and refilters the list.
                searchEdit.setText("");
            }
        });

        // Tapping any product cell in the grouped grid passes that product to addDevice.
        groupedAdapter = new ManualAddSelectGroupedAdapter(this, new ProductInfoAdapter.SelectProductCallback() {
            @Override
            public void onSelectProduct(ProductInfo productInfo) {
                addDevice(productInfo);
            }
        });

        // The column count comes from resources. The spacing decoration and item animator are
        // added only on non-tablet devices.
        int column = getResources().getInteger(R.integer.product_count);
        if (!AppMainBackend.getInstance().isTablet()) {
            int horizontal = getResources().getDimensionPixelSize(R.dimen.manual_add_select_item_spacing);
            int vertical = getResources().getDimensionPixelSize(R.dimen.manual_add_select_row_spacing);
            GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(column, horizontal, vertical);
            recyclerView.addItemDecoration(spacingDecoration);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, column);
        // Headers span every column and products take one. Example with column 3: header, P1, P2,
        // P3, P4 places P4 at the start of a new row. Positions out of range return the full width
        // instead of calling getItemViewType, which would fail on rows.get.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0 || position >= groupedAdapter.getItemCount()) {
                    return column;
                }
                // 分组标题（类型 0）占满整行
                return groupedAdapter.getItemViewType(position) == 0
                        ? column : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(groupedAdapter);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the search icon inside the field and hides the clear button.
                // Non-empty text removes the icon and shows the button. Every change refilters the
                // list.
                if (TextUtils.isEmpty(s)) {
                    clearSearch.setVisibility(View.GONE);
                    Drawable serachIcon = ContextCompat.getDrawable(ManualAddSelectActivity.this, R.drawable.search_icon);
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(serachIcon, null, null, null);
                    searchEdit.setCompoundDrawablePadding(10);
                } else {
                    clearSearch.setVisibility(View.VISIBLE);
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                applyDisplayFilter();
            }
        });
    }

    /**
     * True only when module exactly equals an entry of ztelink_router_modules. A null module never
     * matches, because equals is called on the array entry.
     */
    private boolean isZteLinkModule(ProductInfo product) {
        //判断是否为ZTElink
        boolean isZTELink = false;
        String[] ztelinkModules = getResources().getStringArray(R.array.ztelink_router_modules);
        if (ztelinkModules != null) {
            for (int i = 0; i < ztelinkModules.length; i++) {
                String ztelinkModule = ztelinkModules[i];
                if (ztelinkModule.equals(product.module)) {
                    isZTELink = true;
                    break;
                }
            }
        }

        return isZTELink;
    }

    /**
     * True when the module is empty, when it appears in that array, or when belongTo is 2.
     */
    private boolean isZteLinkOrAnyDevice(ProductInfo product) {
        //判断是否为ZTElink
        boolean isZTELink = false;
        if (TextUtils.isEmpty(product.module)) {
            isZTELink = true;
        } else if (isZteLinkModule(product)) {
            isZTELink = true;
        }
        if (product.belongTo == 2) {
            isZTELink = true;
        }

        return isZTELink;
    }

    /**
     * Replaces sourceProducts with the list for curType. Exactly one product leaves nothing to
     * choose, so its add flow starts and the activity finishes. Zero or several products go
     * through the filter into the grid. This also runs on new product info, so a reload that
     * yields one product closes a screen that is already open.
     */
    private void reloadSourceAndRefresh() {
        sourceProducts.clear();
        sourceProducts.addAll(getDataList(curType));
        if (sourceProducts.size() == 1) {
            addDevice(sourceProducts.get(0));
            finish();
        } else {
            applyDisplayFilter();
        }
    }

    /**
     * Runs on create and for each new intent, so a new intent replaces the shown list with the one
     * for its type.
     */
    private void resolveIntent(Intent intent) {
        ZLog.d(TAG, "resolveIntent:" + intent.toString());
        curType = intent.getStringExtra("type");
        reloadSourceAndRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers fire only
        // while this activity lives.
        EventBus.getDefault().register(this);

        // 从server拉取产品数据
        ProductInfoSyncManager.getInstance().syncData(false);

        setContentView(R.layout.manual_add_select);

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        initActionBar(getSupportActionBar(), R.string.manual_add);
        CommonUiUtils.setCardBackground(toolbar, this);

        // Must come before resolveIntent, which reads groupedAdapter and the views set up here.
        initProductList();

        Intent intent = getIntent();
        resolveIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBindSuccess event) {
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnReceivedNewProductInfo event) {
        ZLog.d(TAG, "onEvent OnReceivedNewProductInfo");
        // Skips events that arrive before initProductList has created the adapter.
        if (null != groupedAdapter) {
            reloadSourceAndRefresh();
        }
    }

    /**
     * Spreads itemSpacing across the columns so each product cell gets the same total horizontal
     * offset and the outer edges of each row get none. Every row gets half of rowSpacing above and
     * below. The constructor clamps spanCount to at least 1 and both spacings to at least 0.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        public final int spanCount;
        public final int itemSpacing;
        public final int rowSpacing;

        public GridSpacingDecoration(int spanCount, int itemSpacing, int rowSpacing) {
            this.spanCount = Math.max(1, spanCount);
            this.itemSpacing = Math.max(0, itemSpacing);
            this.rowSpacing = Math.max(0, rowSpacing);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.Adapter<?> adapter = parent.getAdapter();
            if (adapter == null) {
                return;
            }
            int viewType = adapter.getItemViewType(position);
            int verticalHalf = rowSpacing / 2;
            // 分组标题不留左右间距
            if (viewType == 0) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = verticalHalf;
                outRect.bottom = verticalHalf;
                return;
            }

            int column = getColumnIndex(adapter, position, spanCount);
            // Example with spanCount 3 and itemSpacing 30: columns 0, 1 and 2 get left/right
            // offsets of 0/20, 10/10 and 20/0. Each gap between cells is then 30, and the outer
            // edges are 0.
            outRect.left = itemSpacing * column / spanCount;
            outRect.right = itemSpacing - (itemSpacing * (column + 1) / spanCount);
            outRect.top = verticalHalf;
            outRect.bottom = verticalHalf;
        }

        // 计算产品项在当前分组内的列号，遇到分组标题（类型 0）重新从 0 开始
        public static int getColumnIndex(RecyclerView.Adapter<?> adapter, int position, int spanCount) {
            // Walks every item from 0 up to position. A type 0 header resets the column, and each
            // type 1 item advances it and wraps at spanCount. Other types do neither. A position
            // that is not reached as a type 1 item returns 0.
            if (adapter == null || position < 0) {
                return 0;
            }
            int column = 0;
            for (int i = 0; i <= position; i++) {
                int itemType = adapter.getItemViewType(i);
                if (itemType == 0) {
                    column = 0;
                } else if (itemType == 1) {
                    if (i == position) {
                        return column % Math.max(1, spanCount);
                    }
                    column++;
                    if (column >= Math.max(1, spanCount)) {
                        column = 0;
                    }
                }
            }
            return 0;
        }
    }
}
