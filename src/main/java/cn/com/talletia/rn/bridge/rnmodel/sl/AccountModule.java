/*
 * Exposes account and login state to React Native as promise-returning methods, reading the token,
 * user id, cached user and client id from backend singletons. The module registers with the
 * default EventBus in initialize and unregisters on teardown, so onEvent only forwards a login
 * event to JavaScript as a "token" device event while it is registered. setUserInfo and
 * setSignInfo accept JSON strings; user saves, logouts and sign-info LiveData updates are posted
 * to the main looper, and the promises resolve without waiting for that work. Sign info is also
 * persisted under the "sign_info" preference key, which getSignInfo reads back.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.com.talletia.framework.data.utils.JsonUtil;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.msg.onGuwangLogin;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.User;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;

import lib.zte.homecare.entity.Login.SigninInfo;
import lib.zte.homecare.znative.ZTELib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountModule extends ReactContextBaseJavaModule {
    private static final String TAG = "AccountModule";

    public AccountModule(ReactApplicationContext reactContext) {
        super(reactContext);
        ZLog.d(TAG, "AccountModule create");
    }

    @ReactMethod
    public void getClientId(Promise promise) {
        promise.resolve(ZTELib.getInstence().getClientID());
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delegates to onCatalystInstanceDestroy, so teardown through either hook unregisters from
     * EventBus.
     */
    @Override
    public void invalidate() {
        onCatalystInstanceDestroy();
    }

    @Override
    @NonNull
    public String getName() {
        return "AccountModule";
    }

    @Override
    public void initialize() {
        super.initialize();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread; the token sent is read from the backend when the event is
     * delivered, not taken from the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onGuwangLogin event) {
        Log.d(TAG, "onEvent onGuwangLogin token");
        sendEvent("token", AppMainBackend.getInstance().getToken());
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        promise.resolve(AppMainBackend.getInstance().isGuwangLogin());
    }

    @ReactMethod
    public void getToken(Promise promise) {
        promise.resolve(AppMainBackend.getInstance().getToken());
    }

    @ReactMethod
    public void getUserId(Promise promise) {
        promise.resolve(AppMainBackend.getInstance().getUserId());
    }

    /**
     * Resolves an empty string rather than null when no user is cached; the null check on promise
     * lets native callers pass null.
     */
    @ReactMethod
    public void getUserInfo(Promise promise) {
        String userInfo = "";
        if(AppMainBackend.getInstance().getCacheUser() != null) {
            userInfo = AppMainBackend.getInstance().getCacheUser().toJson();
        }
        if(promise != null) {
            promise.resolve(userInfo);
        }
    }

    @ReactMethod
    public void onAccountError(int errorCode, String errorMsg, Promise logincallback) {
        AppMainBackend.getInstance().onAccountError(errorCode, errorMsg);
        // The promise is kept in logincallback and settled once the error has been passed on.
        this.logincallback = logincallback;
        Log.d(TAG, "onAccountError:" + this.logincallback);
        logincallback.resolve(null);
    }

    public void onAccountError(int errorCode, String errorMsg) {
        AppMainBackend.getInstance().onAccountError(errorCode, errorMsg);
        Log.d(TAG, "onAccountError");
    }

    /**
     * Emits only while a React instance is active; otherwise the event is dropped rather than
     * queued, and any exception from the emitter is only printed.
     */
    public void sendEvent(String eventName, String value) {
        try {
            if(getReactApplicationContext() != null && getReactApplicationContext().hasActiveReactInstance()) {
                Log.d(TAG, "sendEvent: "+eventName);
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(eventName, value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Holds the most recent promise given to onAccountError, which is resolved right after it is
     * stored.
     */
    Promise logincallback;

    @ReactMethod
    public void setUserInfo(String userInfoWrap, Promise promise) {
        ZLog.d(TAG, "setUserInfo called");

        // A null or empty string is treated as logout: the session is cleared and activities are
        // finished on the main looper, and the call still reports true.
        if (!TextUtils.isEmpty(userInfoWrap)) {
            try {
                final User user = JsonUtil.Companion.fromJson(userInfoWrap, User.class);
                // 检查 User 对象是否有效（例如，检查必需字段是否存在） userId、token
                if (user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getToken())) {
                    // The save is posted to the main looper, so the promise resolves with true
                    // before the user is actually stored.
                    new Handler(Looper.getMainLooper()).post(() -> LoginDataManager.getInstance().saveUser(user));
                    promise.resolve(true); // 设置成功
                } else {
                    promise.resolve(false); // JSON 解析成功，但 User 对象无效
                }

            } catch (Exception e) {
                ZLog.d(TAG, "Error parsing JSON to User: " + e.getMessage());
                promise.resolve(false); // 解析过程中出现异常
            }
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                LoginDataManager.getInstance().logout();
                Utils.finishActivityEvent();
            });
            promise.resolve(true); // 设置成功
        }
    }

    @ReactMethod
    public void setSignInfo(String signInfo, Promise promise) {
        ZLog.d(TAG, "setSignInfo called");
        if (signInfo != null) {
            ZLog.d(TAG, "setSignInfo: length = " + signInfo.length());
            try {
                // An empty string skips parsing but is still stored, which clears the sign info;
                // for other input the parse only validates and logs, and invalid JSON, or JSON
                // that parses to null, throws before anything is stored.
                if (!signInfo.equals("")) {
                    SigninInfo signinInfoObject = new Gson().fromJson(signInfo, new TypeToken<SigninInfo>() {
                    }.getType());
                    ZLog.d(TAG, "parse signInfoObject success: " + signinInfoObject.getUsername());
                }
                PreferenceUtils.setStringPreference(AppApplication.appContext, "sign_info", signInfo);
                // LiveData.setValue must run on the main thread, hence the post.
                new Handler(Looper.getMainLooper()).post(() -> AppMainBackend.getInstance().signInfoData.setValue(signInfo));
                promise.resolve(true); // 设置成功
            } catch (Exception e) {
                ZLog.d(TAG, "Error setSignInfo: " + e.getMessage());
                promise.resolve(false); // 解析过程中出现异常
            }
        } else {
            ZLog.d(TAG, "signInfo is null");
            promise.resolve(false);
        }
    }

    @ReactMethod
    public void getSignInfo(Promise promise) {
        // Resolves the stored string, or an empty string if nothing has ever been saved.
        String signInfo = PreferenceUtils.getStringPreference(AppApplication.appContext, "sign_info", "");
        promise.resolve(signInfo);
    }
}
