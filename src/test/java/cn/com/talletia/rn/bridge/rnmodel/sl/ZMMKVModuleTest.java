package cn.com.talletia.rn.bridge.rnmodel.sl;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZMMKVModuleTest {

    /**
     * As the plug-in's JS does: setDevId, then setStr/getStr. A value is kept per device: the page of
     * another device doesn't see it and gets its default.
     */
    @Test
    public void keepsAStringPerDevice() {
        ReactApplicationContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
        ZMMKVModule lamp = new ZMMKVModule(context);
        lamp.setDevId("lamp-1");
        lamp.setStr("scene", "evening", false);
        assertEquals("evening", lamp.getStr("scene", "", false));

        ZMMKVModule camera = new ZMMKVModule(context);
        camera.setDevId("camera-2");
        assertEquals("none", camera.getStr("scene", "none", false));
    }
}
