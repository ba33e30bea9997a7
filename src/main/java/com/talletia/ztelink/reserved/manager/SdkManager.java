package com.talletia.ztelink.reserved.manager;

import android.content.Context;

import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.manager.impl.HotSpotManagerImplement;
import com.talletia.ztelink.reserved.utils.SDKLog;

/**
 * Starts and stops the SDK: keeps the application context and readies the HTTP transfer to the
 * router.
 */
public class SdkManager extends BaseManager {
    private static SdkManager sInstance;
    private Context mContext;
    private boolean mInited;

    public static synchronized SdkManager getInstance() {
        if (sInstance == null) {
            sInstance = new SdkManager();
        }
        return sInstance;
    }

    public void initSdk(Context context, SdkCallback<Result> callback) {
        mContext = context.getApplicationContext();
        HttpHelper.getInstance().init(mContext);
        // Until a router reports its Wi-Fi NV API version, hotspot calls go to the version that
        // the running-state beans start from (2).
        HotSpotManagerImplement.register(2);
        mInited = true;
        if (callback != null) {
            callback.operateSuccess(new Result(true));
        }
    }

    public boolean isSdkInited() {
        return mInited;
    }

    public void deinitSdk() {
        cancelClient();
        mInited = false;
    }

    public void enableLog(boolean enableLog) {
        SDKLog.setPrintLog(enableLog);
    }

    public Context getApplicationContext() {
        return mContext;
    }

    /** Drops every request still under way. */
    public void cancelClient() {
        HttpHelper.getInstance().cancelAllRequests(true);
    }
}
