package com.talletia.homegatewayrouter.activity;

import com.talletia.homerouter.plug.PlugPlaySpeedActivity;

/**
 * Stand-in for the page of the gateway router's third-party play-speed plug-in: the same page as the
 * home router's.
 */
public class RouterPlaySpeedActivity extends PlugPlaySpeedActivity {
}
