package com.talletia.homegatewayrouter.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.talletia.homegatewayrouter.activity.BlackActivity;
import com.talletia.homegatewayrouter.activity.RouterTestActivity;
import com.talletia.homegatewayrouter.activity.RouterTimerRebootActivity;
import com.talletia.homegatewayrouter.activity.WlanSleepModeActivity;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.LanRouter;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The gateway's toolbox lists the tools that the router answers for and those of its abilities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterToolGroupTest {
    private final LanRouter router = new LanRouter();

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void theRouterTestAndTheToolsOfTheRoutersAbilitiesAreListed() throws Exception {
        CPEDevice device = router.start();
        // the abilities that the router's home reads before its toolbox opens
        device.callRouterAbility(RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult result) {
                // The reply's "result" object is parsed with Gson into a RouterAbility and stored
                // on the device, which the await below polls for.
                device.setRouterAbility(new Gson().fromJson(result.response.optJSONObject("result").toString(), RouterAbility.class));
            }
        }), 10, true, false);
        LanRouter.await(() -> device.getRouterAbility() != null);

        // The toolbox is built only after the abilities are stored, from an empty Router entry.
        RouterToolGroup tools = new RouterToolGroup(RuntimeEnvironment.getApplication(), new Router());
        // 1 listed, 2 not offered, 0 and 3 still asking
        LanRouter.await(() -> status(tools, RouterTestActivity.class) == 1 && status(tools, RouterTimerRebootActivity.class) == 1);
        // The await covers only two tools; the block and sleep-mode tools are expected to be
        // listed by the same time.
        assertEquals(1, status(tools, RouterTestActivity.class));
        assertEquals(1, status(tools, RouterTimerRebootActivity.class));
        assertEquals(1, status(tools, BlackActivity.class));
        assertEquals(1, status(tools, WlanSleepModeActivity.class));
    }

    @Test
    public void withNoRouterChosenTheToolboxHoldsEveryTool_theAbilitiesAtTheirDefaults() throws Exception {
        router.start(); // the router client set up as the app's start sets it up
        // Clearing the current device after start is what leaves no router chosen, so the tools
        // fall back to their default abilities.
        lib.zte.router.business.CPEManage.getInstance().setCurrentCPEDevice(null);

        com.talletia.homegatewayrouter.utils_new.ToolGroupManage tools =
                new com.talletia.homegatewayrouter.utils_new.ToolGroupManage(RuntimeEnvironment.getApplication());

        assertEquals(19, tools.getTools().size());
        assertEquals(1, tools.toolMap.get(WlanSleepModeActivity.class.getName()).status);
        assertEquals(1, tools.toolMap.get(BlackActivity.class.getName()).status);
    }

    private static int status(RouterToolGroup tools, Class<?> tool) {
        // Looks the tool up by class name; a tool missing from toolMap would throw a
        // NullPointerException here, not give a status.
        return tools.toolMap.get(tool.getName()).status;
    }
}
