package com.talletia.homegatewayrouter.activity;

import com.talletia.homerouter.plug.PlugNetGameAcceleActivity;

/**
 * Stand-in for the page of the gateway router's third-party game-acceleration plug-in: the same page as the
 * home router's.
 */
public class RouterNetGameAcceleActivity extends PlugNetGameAcceleActivity {
}
