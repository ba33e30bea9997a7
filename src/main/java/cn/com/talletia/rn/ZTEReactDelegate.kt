package cn.com.talletia.rn

import android.app.Activity
import android.os.Bundle
import com.facebook.react.ReactDelegate
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactRootView

/**
 * ReactDelegate for a fragment: the fragment asks for the root view first (onCreateView) and loads
 * the app into that same view later, so the root view is made once and handed out again.
 */
class ZTEReactDelegate(activity: Activity, host: ReactNativeHost, mainComponentName: String?, launchOptions: Bundle?) :
        ReactDelegate(activity, host, mainComponentName, launchOptions) {

    private var rootView: ReactRootView? = null

    public override fun createRootView(): ReactRootView {
        return rootView ?: super.createRootView().also { rootView = it }
    }
}
