package com.talletia.homegatewayrouter.fragment.common;

/**
 * A page of a device's home screen, as the gateway-router screens name it: the same page as the
 * camera screens' HomecareFragment (user data, title, finishing, refresh, ignored views).
 */
public class HomecareFragment extends com.talletia.homegatewaycamera.fragment.HomecareFragment {
}
