/*
 * Builds the list of React Native packages the host app registers, after setting up the networking
 * those packages rely on. The object's init block runs once, on first access, and pushes the AMap
 * API key through reflection before any list is returned. getRNPackages creates an OkHttp client
 * on a cached executor, wraps it in a Fresco image pipeline config with custom executors and a
 * custom network fetcher, and passes that config to MainReactPackage. It also installs a no-cache
 * client factory for React Native's networking module, so image loading and fetch traffic use
 * separately built clients.
 */
package cn.com.talletia.rn.bridge.rnpackage

import cl.json.RNSharePackage
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.ThreadUtil
import cn.com.talletia.rn.bridge.rnmodel.pdf.PdfViewPackage
import cn.com.talletia.rn.bridge.rnpackage.sl.SLIJKPackage
import cn.com.talletia.rn.bridge.rnpackage.sl.SLPackage
import com.BV.LinearGradient.LinearGradientPackage
import com.RNFetchBlob.RNFetchBlobPackage
import com.ReactNativeBlobUtil.ReactNativeBlobUtilPackage
import com.asterinet.react.tcpsocket.TcpSocketPackage
import com.brentvatne.react.ReactVideoPackage
import com.davesters.reactnative.mqtt.NativeMqttPackage
import com.dieam.reactnativepushnotification.ReactNativePushNotificationPackage
import com.dylanvann.fastimage.FastImageViewPackage
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.react.ReactPackage
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.shell.MainPackageConfig
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.imxiqi.rnliveaudiostream.RNLiveAudioStreamPackage
import com.jimmydaddy.imagemarker.ImageMarkerPackage
import com.learnium.RNDeviceInfo.RNDeviceInfo
import com.marcshilling.idletimer.IdleTimerPackage
import com.pusherman.networkinfo.RNNetworkInfoPackage
import com.reactcommunity.rndatetimepicker.RNDateTimePickerPackage
import com.reactlibrary.LHPing.RNReactNativePingPackage
import com.reactlibrary.RNAudiosPackage
import com.reactlibrary.rnwifi.RNWifiPackage
import com.reactnativecommunity.art.ARTPackage
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.cameraroll.CameraRollPackage
import com.reactnativecommunity.checkbox.ReactCheckBoxPackage
import com.reactnativecommunity.netinfo.NetInfoPackage
import com.reactnativecommunity.picker.RNCPickerPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.reactnativedocumentpicker.RNDocumentPickerPackage
import com.reactnativeimageresizer.ImageResizerPackage
import com.reactnativepagerview.PagerViewPackage
import com.rnfs.RNFSPackage
import com.rnziparchive.RNZipArchivePackage
import com.rssignaturecapture.RSSignatureCapturePackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.tencent.mars.xlog.Log
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import com.tradle.react.UdpSocketsModule
import com.vinzscam.reactnativefileviewer.RNFileViewerPackage
import com.zoontek.rnlocalize.RNLocalizePackage
import com.zoontek.rnpermissions.RNPermissionsPackage
import fr.greweb.reactnativeviewshot.RNViewShotPackage
import lib.zte.homecare.znative.ZTELib
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import org.linusu.RNGetRandomValuesPackage
import org.pgsqlite.SQLitePluginPackage
import org.reactnative.camera.RNCameraPackage
import org.reactnative.maskedview.RNCMaskedViewPackage
import qiuxiang.amap3d.AMap3DPackage

/**
 * As a Kotlin object there is one instance per process, and its init block runs when the object is
 * first touched, for example by the first getRNPackages call.
 */
object PackageManager {

    init {
        initAmapApiKey()
    }

    /**
     * 初始化高德地图 API Key（反射调用，兼容无高德 SDK 的 flavor）
     */
    private fun initAmapApiKey() {
        // Reflection lets this compile and run in builds that lack the AMap SDK, and setApiKey is
        // static, hence the null receiver. Any Exception from the class lookup, the method lookup,
        // reading amapKey or the call itself is caught below.
        try {
            Class.forName("com.amap.api.maps.MapsInitializer")
                .getMethod("setApiKey", String::class.java)
                .invoke(null, ZTELib.getInstence().amapKey)
        } catch (e: Exception) {
            // A failure only logs at debug level, and AMap3DPackage is still added to the package
            // list either way.
            Log.d("initAmapApiKey", "AMap SDK not available for this flavor, skip")
        }
    }

    /**
     * Every call builds a new client, a new image config and new package instances, and replaces
     * the global client factory again, so nothing is shared between calls.
     */
    fun getRNPackages(): List<ReactPackage> {
        val threadFactory = ThreadUtil.getCachedExecutor()
        // The Dispatcher runs OkHttp's async calls on the ThreadUtil cached executor instead of
        // OkHttp's own default pool.
        val okHttpClient =  OkHttpClient.Builder().dispatcher(Dispatcher(threadFactory)).build()
        // The same client serves both the pipeline factory and the custom network fetcher, and
        // with downsampling off the pipeline's downsampler does not shrink decoded images.
        val config = OkHttpImagePipelineConfigFactory
            .newBuilder(BaseApp.instance, okHttpClient)
            .setExecutorSupplier(ZTEExecutorSupplier())
            .setNetworkFetcher(ZTEReactOkHttpNetworkFetcher(okHttpClient))
            .setDownsampleEnabled(false)
            .build()
        // This is a process-wide static setting on OkHttpClientProvider: clients the provider
        // creates after this point come from the no-cache factory, while the image pipeline keeps
        // the client built above.
        OkHttpClientProvider.setOkHttpClientFactory( RNNoCacheOkHttpClientFactory())
        // React Native receives the packages in this order, and the image pipeline config built
        // above reaches it only through the MainReactPackage entry.
        return mutableListOf(
            AMap3DPackage(),

            AsyncStoragePackage(),
            CameraRollPackage(), // 相册操作
            RNDocumentPickerPackage(), // 选择 doc、pdf
            IdleTimerPackage(), // 屏幕常亮，锁屏管理
            ImageMarkerPackage(), // 给图片加水印
            ImagePickerPackage(),
            ImageResizerPackage(),
            LibraryPackage(),
            LinearGradientPackage(),
            MainReactPackage(MainPackageConfig(config)),
            PagerViewPackage(),
            RNAudiosPackage(), // 录音功能
            RNCMaskedViewPackage(),
            RNCWebViewPackage(),
            RNCameraPackage(), // 扫描二维码
            RNDeviceInfo(),
            RNFSPackage(),
            RNFetchBlobPackage(),
            RNFileViewerPackage(), // 本地文档查看
            RNGestureHandlerPackage(),
            RNPermissionsPackage(),
            RNScreensPackage(),
            RNZipArchivePackage(),
            RSSignatureCapturePackage(),
            SQLitePluginPackage(),
            SafeAreaContextPackage(),
            SvgPackage(),

            ZTEPackage(),
            SLPackage(), // 视联网相关组件
            SLIJKPackage(), // 视联网相关组件

            NetInfoPackage(),
            ReactNativePushNotificationPackage(),
            ReactCheckBoxPackage(),
            RNLocalizePackage(),
            RNNetworkInfoPackage(),
            ARTPackage(),
            RNCPickerPackage(),
            RNDateTimePickerPackage(),
            UdpSocketsModule(),
            TcpSocketPackage(),
            NativeMqttPackage(),
            ReactVideoPackage(),
            RNGetRandomValuesPackage(),
            RNLiveAudioStreamPackage(),
            FastImageViewPackage(),
            RNViewShotPackage(),
            RNSharePackage(),
            RNReactNativePingPackage(),
            RNWifiPackage(),
            PdfViewPackage(), // 本地文档查看
            ReactNativeBlobUtilPackage()
        )
    }

}
