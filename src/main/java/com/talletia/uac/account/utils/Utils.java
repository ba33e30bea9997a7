/*
 * Each getter returns one of two build-time BuildConfig constants. A true flag gives the field
 * ending in _TEST, and false gives the other. Nothing is built or cached at run time.
 */
package com.talletia.uac.account.utils;

import com.talletia.uac.account.BuildConfig;

/**
 * The account service's addresses, for its test or its formal environment.
 */
public class Utils {

    public static String getAccountBaseUrl(boolean test) {
        return test ? BuildConfig.ACCOUNT_BASE_URL_TEST : BuildConfig.ACCOUNT_BASE_URL;
    }

    public static String getAccountPrivacyBaseUrl(boolean test) {
        return test ? BuildConfig.ACCOUNT_PRIVACY_BASE_URL_TEST : BuildConfig.ACCOUNT_PRIVACY_BASE_URL;
    }

    public static String getAccountInfoBaseUrl(boolean test) {
        return test ? BuildConfig.ACCOUNT_INFO_BASE_URL_TEST : BuildConfig.ACCOUNT_INFO_BASE_URL;
    }

    public static String getAccountRegisterBaseUrl(boolean test) {
        return test ? BuildConfig.ACCOUNT_REGISTER_BASE_URL_TEST : BuildConfig.ACCOUNT_REGISTER_BASE_URL;
    }
}
