/*
 * Decides whether the privacy-policy link differs from the one last saved and updates the matching
 * PreferenceUtils flags. Before comparing, the saved link's base is switched to the other of two
 * bases whenever the new link uses the other base, so a link that keeps its suffix but moves
 * between the bases does not count as changed. isChina can replace both bases once.
 * savePrivacyLink stores the link that later checks compare against.
 */
package cn.com.talletia.app.base.sl;

import android.content.Context;

import cn.com.talletia.framework.data.logger.ZLogger;

public class PrivacyUtils {
    public static String policyBaseUrl = "https://policy-eu.example:5443/home/privacy-policy/";
    public static String policyBaseUrlAlt =  "https://policy-eu.example:5443/home/privacy-policy/";
    public static final String TAG = "PrivacyUtils";
    public static boolean checkPrivacyChanged(Context context, String newlink){
        ZLogger.INSTANCE.d(TAG, "checkPrivacyChanged newlink:" + newlink, null);
        boolean isChanged;
        if (context != null) {
            String oldllink = PreferenceUtils.getStringPreference(context, PreferenceUtils.PRIVACY_LINK, null);
            ZLogger.INSTANCE.d(TAG, "checkPrivacyChanged oldllink:" + oldllink, null);
            //首次安装时，旧link为空
            isChanged = (oldllink == null);
            if (!isChanged) {//不是首次安装,之前必然显示过
                // Set to true on every check that finds a saved link, even when the link turns out
                // to be the same.
                PreferenceUtils.setBooleanPreference(context, PreferenceUtils.PRIVACY_CHANGED, true);
            }

            //隐私条款的链接不同则要再次确认
            if ( !isChanged && !oldllink.equals(newlink)) {
                if (newlink.startsWith(PrivacyUtils.policyBaseUrl)){
                    if(oldllink.startsWith(PrivacyUtils.policyBaseUrlAlt)){
                        oldllink = oldllink.replace(PrivacyUtils.policyBaseUrlAlt,PrivacyUtils.policyBaseUrl);
                    }
                }else{
                    if(oldllink.startsWith(PrivacyUtils.policyBaseUrl)){
                        oldllink = oldllink.replace(PrivacyUtils.policyBaseUrl,PrivacyUtils.policyBaseUrlAlt);
                    }
                }
                if (!oldllink.equals(newlink)){
                    isChanged = true;
                }
            }
            ZLogger.INSTANCE.d(TAG, "checkPrivacyChanged : " + isChanged, null);

            if (isChanged) {
                // Any change, including a first install, resets the accepted flag to false.
                PreferenceUtils.setBooleanPreference(context, PreferenceUtils.PRIVACY_KEY, false);
            }
        }else{
            // A null context gives false and leaves every preference untouched.
            isChanged = false;
        }

        return isChanged;
    }
    public static void isChina(boolean isChina){
        // Passing false leaves the current bases as they are rather than restoring the earlier
        // values.
        if (isChina){
            policyBaseUrl="https://www.vendor.example/cn/Privacy-Policy/smartlife-en-v";
            policyBaseUrlAlt="https://www.vendor.example/cn/Privacy-Policy/smartlife-cn-v";
        }
    }
    public static void savePrivacyLink(Context context, String link) {
        ZLogger.INSTANCE.d(TAG, "savePrivacyLink " +  link, null);
        // A null context saves nothing.
        if (context != null) {

            PreferenceUtils.setStringPreference(context, PreferenceUtils.PRIVACY_LINK, link);
        }
    }
}
