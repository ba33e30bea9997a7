/*
 * Holds the state shared by the router-adding screens: the routers found by a search and the
 * progress of joining a router's Wi-Fi. connectWifi chooses a platform path and reports through
 * connectResult. searchRouter runs a search task whose JSON result parseRouters turns into
 * SearchRouter objects posted to searchRouterList. The setters and the parse step use setValue, so
 * they must run on the main thread.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewayrouter.ConnectWifiInfo;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;
import com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter.SearchRouter;
import com.talletia.smarthome.confignet.Utils;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class AddHomecareRouterBaseViewModel extends AndroidViewModel {
    public static final String TAG = "AddHomecareRouterBaseViewModel";
    /**
     * These are the values held in connectResult. connectWifi itself sets only CONNECT_SUC and
     * CONNECT_ERROR; the other two reach it through setConnectResult.
     */
    public static final int CONNECTING=0;
    public static final int CONNECT_SUC=1;
    public static final int CONNECT_ERROR=2;
    public static final int CONNECT_BIND_ERROR=3;

    //扫描到的网络列表
    public MutableLiveData<List<SearchRouter>> searchRouterList;

    //当前的连接状态
    public MutableLiveData<Integer> connectResult = new MutableLiveData<>();

    public AddHomecareRouterBaseViewModel(@NonNull Application application) {
        super(application);
        searchRouterList = new MutableLiveData<>();
    }

    public Drawable getDrawable(@DrawableRes int resId){
        return ContextCompat.getDrawable(getApplication(), resId);
    }

    @ColorInt
    public int getColor(@ColorRes int resId){
        return ContextCompat.getColor(getApplication(), resId);
    }

    public String getString(@StringRes int id){
        return getApplication().getString(id);
    }

    public MutableLiveData<List<SearchRouter>> getSearchRouters(){
        return searchRouterList;
    }

    public void setSearchRouters(List<SearchRouter> list){
        searchRouterList.setValue(list);
    }

    public MutableLiveData<Integer> getConnectResult(){
        return connectResult;
    }

    public void setConnectResult(Integer state){
        connectResult.setValue(state);
    }

    //======================= wifi配网 =========================

    @SuppressLint({"NewApi", "CheckResult"})
    public void connectWifi(String wifiSSID, String wifiPasswd) {
        // On API 29 and later the connection goes through a network request callback. Below that
        // it scans and joins through WifiOperator. Success sets CONNECT_SUC and failure
        // CONNECT_ERROR.
        int version = Build.VERSION.SDK_INT;
        ZLog.d(TAG,"Android SDK version:" + version);
        if (version >= 29) {
            ConnectivityManager cm = (ConnectivityManager) AppApplication.appContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Network callbacks arrive off the main thread, so success is posted to the main
            // looper, where setValue is allowed.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Utils.connectWifiAfterQ(cm, wifiSSID, wifiPasswd, new ConnectivityManager.NetworkCallback() {
                //在网路连接上的情况下调用
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ZLog.d(TAG,"connect to " + wifiSSID + " succeed");
                            // Binding the whole process sends later traffic from this app over the
                            // newly joined network instead of the system default.
                            cm.bindProcessToNetwork(network);
                            connectResult.setValue(CONNECT_SUC);
                        }
                    });
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    ZLog.d(TAG,"network " + network + " onLost");
                    // Clears the binding so traffic falls back to the default network once the
                    // joined network goes away.
                    cm.bindProcessToNetwork(null);
                }

                //在网路连接不上的情况下调用
                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    Activity activity = new Activity();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ZLog.d(TAG,"connect to " + wifiSSID + " failed");
                                    connectResult.setValue(CONNECT_ERROR);
                                }
                            });

                        }
                    });
                }
            });
        } else {
            // This chain serves older releases. It scans on an io thread until the SSID appears,
            // joins it with retries, then moves to the main thread for the LiveData update. Any
            // error from either step, "-1" when the SSID never appears or "-2" when joining fails,
            // ends in CONNECT_ERROR.
            Observable.just(0)
                    .delay(0, TimeUnit.SECONDS)
                            .observeOn(Schedulers.io())   // 上游在子线程做扫描动作
                            .flatMap( o -> AddHomecareRouterBaseViewModel.scanForNetwork(wifiSSID, wifiPasswd, o))
                            .observeOn(Schedulers.io())    // 切换回子线程做连接 wifi 的动作
                            .flatMap(o -> connectWifiWithRetry(o))
                            .observeOn(AndroidSchedulers.mainThread())     // 切换到主线程通知连接结果
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(String string) {
                                    ZLog.d(TAG,"connect wifi succeed");
                                    connectResult.setValue(CONNECT_SUC);
                                }

                                @Override
                                public void onError(Throwable t) {
                                    connectResult.setValue(CONNECT_ERROR);
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
        }
    }

    /**
     * Android reports SSIDs wrapped in double quotes when they decode as UTF-8, so quotes are
     * stripped from both sides before comparing. For example, "\"Home\"" matches "Home".
     */
    public final boolean isConnectedTo(String ssid) {
        WifiInfo currentWifi = WifiOperator.getInstance().getWifiConnectionInfo();
        return currentWifi != null && currentWifi.getSSID().replace("\"", "").equals(ssid.replace("\"", ""));
    }

    /**
     * Makes up to three attempts. Each round returns at once if Wi-Fi is already on the target
     * SSID; otherwise it asks WifiOperator to add and join the network, waits 3 seconds and checks
     * again. In the worst case it blocks about 9 seconds before emitting an error with message
     * "-2". It sleeps on the calling thread, so it must run off the main thread, as the io
     * scheduler in connectWifi arranges.
     */
    public final ObservableSource connectWifiWithRetry(ConnectWifiInfo wifiInfo) throws Exception {
        for (int i = 0; i < 3; i++) {
            if (!(WifiOperator.isWifiConnected(getApplication()) && isConnectedTo(wifiInfo.getName()))) {
                WifiOperator.getInstance().addNetWorkAndConnect(wifiInfo.getName(), wifiInfo.getPass(),
                        wifiInfo.getCipherType());
            } else {
                return Observable.just("");
            }
            try {
                Thread.sleep(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (WifiOperator.isWifiConnected(getApplication()) && isConnectedTo(wifiInfo.getName())) {
                return Observable.just("");
            }
        }
        return Observable.error(new Throwable("-2"));
    }

    /**
     * Scans up to ten times, 2 seconds apart, so it can block about 20 seconds before failing with
     * "-1". At the first result whose SSID exactly equals wifiSSId (case-sensitive, quotes not
     * stripped), it emits the credentials with the cipher type derived from that result's
     * capabilities string. The integer argument only carries the upstream item and is not read.
     */
    public static ObservableSource<ConnectWifiInfo> scanForNetwork(String wifiSSId, String wifiPass, Integer integer) throws Exception {
        for (int i = 0; i < 10; i++) {
            WifiOperator.getInstance().startScan();
            List<ScanResult> wifiList = WifiOperator.getInstance().getWifiScanResult();
            for (ScanResult scanResult : wifiList) {
                // Hidden networks report an empty SSID, so they are skipped.
                if (!TextUtils.isEmpty(scanResult.SSID)) {
                    if (scanResult.SSID.equals(wifiSSId)) {
                        return Observable.just(new ConnectWifiInfo(wifiSSId, wifiPass, ConnectWifiInfo.getCipherType(scanResult.capabilities)));
                    }
                }
            }
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Observable.error(new Throwable("-1"));
    }

    //=================================== 搜索路由器 ======================================
    public void searchRouter(){
        // The callback passes the found routers as a JSON array to parseRouters, which posts them
        // with setValue; this relies on the task invoking the callback on the main thread.
        RouterSearchTask routerSearchTask = new RouterSearchTask((jsonArray) -> {
            parseRouters(jsonArray);
        });
        routerSearchTask.setIsFirstConfig(true);
        routerSearchTask.execute();
    }

    /**
     * Each JSON object becomes a SearchRouter through Gson and the SearchRouterTypeToken type, and
     * then the whole list is replaced. An empty array posts an empty list, which clears earlier
     * results.
     */
    public final void parseRouters(JSONArray jsonArray) {
        List<SearchRouter> routers = new ArrayList<SearchRouter>();
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                Gson gson = new Gson();
                Type type = new SearchRouterTypeToken(AddHomecareRouterBaseViewModel.this).getType();
                routers.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), type));
            }
        }
        searchRouterList.setValue(routers);
    }

}
