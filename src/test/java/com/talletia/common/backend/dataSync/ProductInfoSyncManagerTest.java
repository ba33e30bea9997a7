package com.talletia.common.backend.dataSync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.smarthome.SignedInCloud;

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

    /**
     * The list was fetched a minute ago: the sign-in's sync goes out, and its retry, due within ten minutes of
     * that fetch, sends nothing and leaves no sync running, so that later syncs may start.
     */
    @Test
    public void aSyncWithinTheIntervalLeavesNoSyncRunning() throws Exception {
        PreferenceUtils.setLongPreference(AppApplication.appContext, ProductInfoSyncManager.KEY_UPDATE_TIME,
                System.currentTimeMillis() - 60000);
        ProductInfoSyncManager manager = ProductInfoSyncManager.getInstance();
        SignedInCloud.signIn();
        try {
            SignedInCloud.idle(10000, () -> !manager.syncing && !manager.isDataSyncFailed());
            assertFalse(manager.syncing);
            assertFalse(manager.syncData(false));
            assertFalse(manager.syncing);
        } finally {
            SignedInCloud.signOut();
        }
    }
}
