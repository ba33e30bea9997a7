/*
 * Registers the app's own native modules with React Native and adds no view managers.
 * createNativeModules builds a fresh list holding one new instance of each module, each
 * constructed with the given context, and createViewManagers returns an empty list.
 * PackageManager.getRNPackages puts one instance of this package into the list it returns.
 */
package cn.com.talletia.rn.bridge.rnpackage

import android.view.View
import cn.com.talletia.rn.bridge.rnmodel.EMMNavigationModule
import cn.com.talletia.rn.bridge.rnmodel.EMMSoftInputManager
import cn.com.talletia.rn.bridge.rnmodel.NASModule
import cn.com.talletia.rn.bridge.rnmodel.RNAppConfigManager
import cn.com.talletia.rn.bridge.rnmodel.RNContainerManager
import cn.com.talletia.rn.bridge.rnmodel.RNCustomFetch
import cn.com.talletia.rn.bridge.rnmodel.RNHeaderCacheManager
import cn.com.talletia.rn.bridge.rnmodel.RNLocationDetectorModule
import cn.com.talletia.rn.bridge.rnmodel.RNLogManager
import cn.com.talletia.rn.bridge.rnmodel.RNScpUtilManager
import cn.com.talletia.rn.bridge.rnmodel.RNUserInfoManager
import cn.com.talletia.rn.bridge.rnmodel.RNUtilManager
import cn.com.talletia.rn.bridge.rnmodel.RNWXManager
import cn.com.talletia.rn.bridge.rnmodel.ShareModule
import cn.com.talletia.rn.bridge.rnmodel.SmbUtilsModule
import cn.com.talletia.rn.bridge.rnmodel.SystemSettingsModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.pelralor.react.MediaNativeModule
import java.util.ArrayList

class ZTEPackage : ReactPackage {
    /**
     * Modules are constructed eagerly, in the order they are added, each time React Native calls
     * this, so any work in their constructors runs on that call's thread.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val module = ArrayList<NativeModule>()
        module.add(EMMNavigationModule(reactContext))
        module.add(RNUserInfoManager(reactContext))
        module.add(RNUtilManager(reactContext))
        module.add(RNContainerManager(reactContext))
        module.add(RNLocationDetectorModule(reactContext))
        module.add(RNAppConfigManager(reactContext))
        module.add(EMMSoftInputManager(reactContext))
        module.add(RNWXManager(reactContext))
        module.add(RNLogManager(reactContext))
        module.add(SmbUtilsModule(reactContext))
        module.add(RNScpUtilManager(reactContext))
        module.add(RNHeaderCacheManager(reactContext))
        module.add(RNCustomFetch(reactContext))
        module.add(SystemSettingsModule(reactContext))
        module.add(MediaNativeModule(reactContext))
        module.add(NASModule(reactContext))
        module.add(ShareModule(reactContext))
        return module
    }

    /**
     * Because this list is empty, no native UI component from this package is available to
     * JavaScript.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return ArrayList()
    }
}
