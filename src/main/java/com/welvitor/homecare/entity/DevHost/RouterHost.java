/*
 * Router form of DevHost whose state comes from a Router object kept as reside user data. For
 * FMRouter1 access types, getDevState fetches a missing URL first. Then it either requests the
 * router's device data or, when firmware version and type are known but the new-page flag is not,
 * asks the server whether the new page applies. onSuccess stores the parsed Router, keeps
 * capabilities across refreshes, asks the new-page question again when the firmware changes, and
 * notifies through onDataUpdate. Other access types make no request and report status from
 * onlineStatus.
 */
package com.welvitor.homecare.entity.DevHost;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;

import java.lang.reflect.Type;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONObject;

public final class RouterHost extends DevHost {

    private static final String TAG = "RouterHost";

    private Context mContext;

    /**
     * Needs a non-empty firmware version and type.
     */
    private boolean canGetNewRouterInfo(String fwversion, String type) {

        return !TextUtils.isEmpty(fwversion) && !TextUtils.isEmpty(type)
                && !"MC888 Pro".equals(type); //此型号不获取新页面信息
    }

    /**
     * Its key carries no step, so onSuccess matches it by plain equality even after a cancel.
     * request is not updated here, and onError retries only host-info and getrotdev keys, so a
     * failure of this call is not retried.
     */
    private void getNewRouterInfo(String fwversion, String type) {

        HttpAdapterManger.getOssxRequest()
                .getUserNewPageWithOldServerHost(fwversion, type,
                        new ZResponse("/api/use-new-page", 1, false, this));
    }

    /**
     * True once the Router holds a new-page flag or a use-new-page answer has been handled, even
     * one that failed to parse; canManageDevice waits on it.
     */
    private boolean hasNewRouterInfo() {
        Router router = (Router) getResideUserData();
        boolean hasData = false;
        if (router != null && router.getNewRouter() != null) {
            hasData = true;
        }

        Log.d("RouterHost", "hasNewRouterInfo has:" + hasData + "--hasNewRouterInfo:" + hasNewRouterInfo);
        if (!(hasData || hasNewRouterInfo)) {
            return false;
        }

        return true;

    }

    @Override
    public boolean canManageDevice() {
        return super.canManageDevice() && hasNewRouterInfo();
    }

    @Override
    public boolean getDevState(int requestStep) {

        // Only FMRouter1 routers are polled here; any other access type returns true without a
        // request.
        if (AccessProtocolTypes.isFMRouter1(accessType)) {
            // A stale step or a reached failure limit still notifies the callback with true before
            // returning false.
            if (super.getDevState(requestStep) == false) {
                onDataUpdate(true);
                Log.d(TAG, "getDevState return false");
                return false;
            }

            if (TextUtils.isEmpty(getUrl())) {
                Log.d(TAG, "getDevState getUrl");
                // With the static SCP2 flag set, a missing URL is not fetched and no request is
                // made.
                if (isIsSCP2User()) {
                    return true;
                }
                getDevUrl(requestStep);
            } else {
                //检查是否有新页面入口路由器信息
                Router router = (Router) getResideUserData();
                // Device data is requested when there is no Router yet, when the new-page flag is
                // already known, or when version or type fail canGetNewRouterInfo; otherwise the
                // new-page question is asked first.
                if (router == null || router.getNewRouter() != null
                        || !canGetNewRouterInfo(router.getFwversion(), router.getType())) {
                    Log.d(TAG, "getDevState getRouterDev");
                    request = HttpAdapterManger.getRouterRequest()
                            .getRouterDev(this, new ZResponse("/api/v2/getrotdev" + requestStep, 1, false, this));
                } else {
                    getNewRouterInfo(router.getFwversion(), router.getType());
                }
            }
        }

        return true;
    }

    @Override
    public int getDevState() {

        int status = 0;
        // For FMRouter1 the Router's status is used, with SLEEP (1) reported as ONLINE (3) and
        // missing data as OFFLINE; other types follow onlineStatus.
        if (AccessProtocolTypes.isFMRouter1(accessType)) {
            if (getResideUserData() == null) {
                status = OFFLINE;
            } else {

                Router router = (Router) getResideUserData();

                status = router.getStatus();

                if (status == SLEEP) {
                    status = ONLINE;
                }
            }
        } else {
            status = onlineStatus ? ONLINE : OFFLINE;
        }

        Log.d(TAG, "getDevState:" + status + "--accessType:" + accessType + "--onlineStatus:" + onlineStatus);
        return status;
    }

    @Override
    public String getModule() {
        String type;

        // Prefers the model field and falls back to the Router type, or null when neither exists.
        if (!TextUtils.isEmpty(model)) {
            type = model;
            Log.d(TAG, "getModule type:" + type);
        } else {
            Object data = getResideUserData();
            if (data != null) {
                type = ((Router) data).getType();
            } else {
                type = null;
            }
        }

        return type;
    }

    @Override
    public boolean isRemoteOnline() {

        return AccessProtocolTypes.isFMRouter1(accessType) ? getDevState() == ONLINE : onlineStatus;
    }

    @Override
    public void onError(String key, int code, String message) {
        // The DevHost handler first handles host-info failures and raises the failure count. Here
        // a current-step getrotdev failure with a request outstanding is retried through
        // delayGetState, whose run then sees the raised count and ends the cycle in getDevState.
        super.onError(key, code, message);
        Log.d(TAG, "onError:" + code + "--api:" + key);

        if (request != null) {
            if (isLegal("/api/v2/getrotdev", key)) {
                delayGetState(relayTime);
            }
        }
    }


    /**
     * Set once a use-new-page answer has been handled.
     */
    private boolean hasNewRouterInfo = false;


    @Override
    public void onSuccess(String key, Object data) {

        // The DevHost handler runs first, so the failure count is cleared and any host-info answer
        // is merged before the router keys are checked.
        super.onSuccess(key, data);

        JSONObject jsonObject;
        Router router;

        Log.d(TAG, "onSuccess oid:" + getOid());
        //getrotdev
        if (isLegal("/api/v2/getrotdev", key)) {

            boolean getNewRouterInfo = false;
            Gson gson;
            Type type;

            try {

                jsonObject = ((JSONObject) data).getJSONObject("result");
                // The raw result JSON is kept in deviceDevString alongside the parsed Router.
                deviceDevString = jsonObject.toString();
                gson = new Gson();
                type = new TypeToken<Router>() {}.getType();
                router = gson.fromJson(jsonObject.toString(), type);

                Log.d(TAG, "onSuccess result:" + jsonObject);

                if (getResideUserData() != null) {

                    // 保留上次的能力集，固件版本未变时保留NewRouter
                    Router lastRouter = (Router) getResideUserData();

                    String fwversion = lastRouter.getFwversion();

                    router.setRouterCapAbility(lastRouter.getRouterCapAbility());

                    Boolean newRouter = lastRouter.getNewRouter();
                    String newFwVersion = router.getFwversion();
                    // The stored flag is dropped and the question asked again when the flag is
                    // unknown, or when the new firmware version is present and differs. Example:
                    // last "1.0" with flag true and new "1.1" replaces the data without the flag
                    // and asks again; a null new version keeps the old flag.
                    if (newRouter == null || (newFwVersion != null && !newFwVersion.equals(fwversion))) {
                        setResideUserData(router);
                        if (canGetNewRouterInfo(router.getFwversion(), router.getType())) {
                            getNewRouterInfo = true;
                            getNewRouterInfo(router.getFwversion(), router.getType());
                        }
                    } else {
                        Log.d(TAG, "onSuccess GetRouterDev hasNewInfo");

                        router.setNewRouter(newRouter);
                        updata(router, ResideMenuState.RESIDE_MENU_STATE_OK);
                    }

                } else {

                    setResideUserData(router);
                    if(canGetNewRouterInfo(router.getFwversion(), router.getType())) {
                        getNewRouterInfo = true;
                        getNewRouterInfo(router.getFwversion(), router.getType());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Notifies with true when no new-page request was started, including after a parse
                // failure; when one is pending, the use-new-page answer sends the final true.
                if (getNewRouterInfo == false) {
                    onDataUpdate(true);
                } else {
                    onDataUpdate(false);
                }
            }
        } else if ("/api/use-new-page".equals(key)) {
            //GetUserNewPage
            Log.d(TAG, "onSuccess GetUserNewPage:");

            try {
                jsonObject = ((JSONObject) data).getJSONObject("result");
                Log.d(TAG, "onSuccess GetUserNewPage:" + jsonObject.toString());

                // optBoolean yields false when "resp" is missing.
                boolean ret = jsonObject.optBoolean("resp");
                if (getResideUserData() != null) {
                    router = (Router) getResideUserData();
                    // The flag is stored only on an existing Router; without one it is lost,
                    // though hasNewRouterInfo is still set.
                    router.setNewRouter(ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "onSuccess GetUserNewPage Exception");
            } finally {
                // Runs even when parsing fails, so after any use-new-page answer the menu ends OK
                // and the callback gets true.
                hasNewRouterInfo = true;
                setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_OK);
                onDataUpdate(true);
            }
        }
    }
}
