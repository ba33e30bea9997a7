package com.talletia.homegatewayrouter.activity;

/**
 * The tool box's optimising page: the one-key Wi-Fi optimisation screen of the gateway router.
 */
public class RouterOptimizteActivity extends OneKeyOptimizeWlan {
}
