/*
 * Shows the scene screen as a React Native child fragment, but only when the synced settings
 * report the "key_scene" feature. onViewCreated checks that feature and calls initView, which
 * picks an app id and looks for that id's main.jsbundle under the app's external files directory,
 * switching to "A00072" if the file is missing. It then builds a ZTEReactFragment with launch
 * options holding the token, client id, user id and tablet flag. Back presses go to whatever
 * ZTEReactFragment sits in scene_container, and on tablets the shared RN component name is set on
 * resume and cleared on pause.
 */
package com.talletia.smarthome.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.rn.ZTEReactFragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.common.Analytics
import com.talletia.common.backend.AppMainBackend
import com.talletia.common.backend.dataSync.SettingInfoSyncManager
import com.talletia.common.ui.AppApplication
import com.talletia.slui.CommonUiUtils
import com.talletia.smarthome.R

import java.io.File

import lib.zte.homecare.ZTEHomecareSDK
import lib.zte.homecare.znative.ZTELib

@Route(path = "/com_talletia_smart_life_router/scene")
class SceneFragment : Fragment() {
    private var rnFragment: ZTEReactFragment? = null
    private val TAG = "SceneFragment"
    /**
     * Must run after the view is inflated, because the transaction targets R.id.scene_container in
     * that layout. For example, with rnUpdateFormalServer false it first checks
     * rn/A00490/main.jsbundle and, if that file is absent, checks rn/A00072/main.jsbundle instead.
     */
    fun initView() {
        appId = if (AppMainBackend.getInstance().rnUpdateFormalServer) {
            "A00072"
        } else {
            "A00490"
        }
        var releasePath: String =
            File(
                BaseApp.getInstance().getExternalFilesDir(null),
                "rn" + File.separator.toString() + appId
            ).absolutePath + File.separator.toString() + "main.jsbundle"
        // The fallback overwrites appId, so the launch options and the log carry the id whose
        // bundle was checked second.
        if (!File(releasePath).exists()) {
            //默认加载投产的
            appId = "A00072"
            releasePath =
                File(
                    BaseApp.getInstance().getExternalFilesDir(null),
                    "rn" + File.separator.toString() + appId
                ).absolutePath + File.separator.toString() + "main.jsbundle"
        }
        Log.d("TAG", "startRNFragment: appId = $appId")
        // Checked again because the fallback bundle may be missing too; in that case no child
        // fragment is added and only a toast appears.
        if (File(releasePath).exists()) {
            val launchOptions = Bundle()
            launchOptions.putString("appId", appId)
            launchOptions.putString(
                "access_token",
                ZTEHomecareSDK.getAccessToken()
            )
            launchOptions.putString("clientid", ZTELib.getInstence().clientID)
            launchOptions.putString(
                "uid",
                AppMainBackend.getInstance().userId
            )
            launchOptions.putBoolean(
                "isTablet",
                AppMainBackend.getInstance().isTablet
            )
            Log.d(
                "TAG",
                "startRNFragment: " + ZTELib.getInstence().clientID + " " + AppMainBackend.getInstance().userId
            )

            //启动界面
            rnFragment = ZTEReactFragment.Builder()
                .setComponentName("com.talletia.smarthome.scene")
                .setLaunchOptions(launchOptions)
                .setIndex(0)
                .build()
            // replace swaps out any child already in the container, so a repeated initView does
            // not stack fragments.
            childFragmentManager.beginTransaction()
                .replace(R.id.scene_container, rnFragment!!)
                .commit()
        } else {
            Toast.makeText(AppApplication.appContext, "load fail", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns true only when the RN fragment says it handled back; false, also when no child was
     * ever added, leaves the default back handling to the caller.
     */
    fun onBackPressed(): Boolean {
        Log.d(TAG, "onBackPressed")
        val fragment = childFragmentManager.findFragmentById(R.id.scene_container)
        return if (fragment is ZTEReactFragment) {
            fragment.onBackPressed()
        } else {
            false
        }
    }

    /**
     * Assigned only in initView, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appId: String
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_scene, container, false)
    }

    override fun onPause() {
        super.onPause()
        if (AppMainBackend.getInstance().isTablet) {
            CommonUiUtils.setRNComponent("")
        }
        Analytics.onPageEnd(context, "sceneFragment")
    }

    override fun onResume() {
        super.onResume()
        if (AppMainBackend.getInstance().isTablet) {
            CommonUiUtils.setRNComponent("com.talletia.smarthome.scene")
        }
        Analytics.onPageStart(context, "sceneFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isSupportFeature =
            SettingInfoSyncManager.getInstance().isSupportFeature("key_scene")
        Log.d(TAG, "SceneFragment: isSupportScene=$isSupportFeature")
        // When the feature is off, the container stays empty.
        if (isSupportFeature) {
            initView()
        }
    }
}
