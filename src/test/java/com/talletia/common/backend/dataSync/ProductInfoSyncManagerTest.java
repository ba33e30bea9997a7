package com.talletia.common.backend.dataSync;

import static org.junit.Assert.assertEquals;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** With nothing stored, the preset product list (asset custom/PresetProductInfo.json) is copied in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "lib.zte.homecare.znative")
public class ProductInfoSyncManagerTest {

    @Test
    public void thePresetProductListLoadsWhenNothingIsStored() {
        ProductInfoSyncManager.getInstance();
        String stored = PreferenceUtils.getStringPreference(AppApplication.appContext,
                ProductInfoSyncManager.KEY_PRODUCT_INFO_CONTENT, "");
        List<ProductInfo> routers = Utils.getRouterProductInfoListFromServerJson(stored);
        assertEquals(1, routers.size());
        assertEquals("5", routers.get(0).deviceType);
        assertEquals(1, Utils.getProductInfoListByCategory("Camera").size());
    }
}
