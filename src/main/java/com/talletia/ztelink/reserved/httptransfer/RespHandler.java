/*
 * Turns an async-http JSON response into an object of the subclass's type argument and routes the
 * outcome. A parsed object goes to the abstract onSuccess(T), while HTTP failures, parse failures
 * and the "offline" result all reach onFailure(int), which forwards the code to an optional
 * callback. doNext lets the owner chain a further action.
 */
package com.talletia.ztelink.reserved.httptransfer;

import android.util.Log;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.reserved.common.HandlerInterface;
import com.talletia.ztelink.reserved.utils.SDKLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * HTTP请求返回时调用的底层类 T请求返回后的正文，如json对象 doNext 后续操作，上层定制 operateFailure 失败调用，上层通知
 */
public abstract class RespHandler<T> extends BaseJsonHttpResponseHandler<T> {

    private int workId = 1;

    private Object workLock = new Object();

    private static final String TAG = "ResponseHandler";

    /**
     * common error code
     */
    public static final int SUCCESS = 0;

    /**
     * 网络超时或断开
     */
    public static final int ERROR_CODE_TIMEOUT = -1;

    public static final int ERROR_CODE_NETWORK = -4;

    public static final int ERROR_CODE_CONVERT = -3;

    public static final int ERROR_CODE_NO_SERVICE = -5;

    public static final int ERROR_CODE_NOLOGIN = -2;

    public static final int ERROR_CODE_UNKNOW = -100;

    /**
     * USSD error code
     */
    public static final int ERROR_CODE_USSD_RETRY = -6;

    public static final int ERROR_CODE_USSD_UNSUPPORT = -7;

    public static final int ERROR_CODE_USSD_INFO = -8;

    public static final int ERROR_CODE_USER_CANCEL = -9;

    private Class clazz;

    private HandlerInterface nextAction;

    private CallbackInterface callback;

    /**
     * Does nothing unless setNextAction has supplied an action.
     */
    public void doNext(Object obj) {
        if (nextAction != null) {
            nextAction.doNext(obj);
        }
    }

    /**
     * Captures T at construction, so instances must come from a subclass that names T, such as an
     * anonymous new RespHandler<Foo>() {}.
     */
    public RespHandler() {
        super();
        clazz = getActualTypeArguments();
    }

    /**
     * Checks the direct superclass and, if it is not parameterized, one level higher; T must be a
     * plain class, because the result is cast to Class.
     */
    private Class getActualTypeArguments() {
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            type = getClass().getSuperclass().getGenericSuperclass();
        }
        ParameterizedType paramType = (ParameterizedType) type;
        return (Class) paramType.getActualTypeArguments()[0];
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public String getLogTAG() {
        return TAG;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, T errorResponse) {
        SDKLog.e(getLogTAG(), "onFailure  reason=" + statusCode);
        onFailure(statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T object) {
        SDKLog.d(getLogTAG(), "onSuccess rawJsonResponse : " + rawJsonResponse);
        // an "offline" result is reported as a conversion failure
        if (object == null || rawJsonResponse.equals("{\"result\":\"offline\"}")) {
            onFailure(ERROR_CODE_CONVERT);
        } else {
            onSuccess(object);
        }
    }

    @Override
    public T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        T ret = null;
        if (isFailure) {
            return ret;
        }
        return (T) DataParse.string2Object(rawJsonData, clazz);
    }

    public void setNextAction(HandlerInterface next) {
        nextAction = next;
    }

    /**
     * 网络超时等失败的调用
     */
    public void onFailure(int errorCode) {
        Log.d("ResponseHandler", "onFailure callback:" + callback);
        if (callback != null) {
            callback.operateFailure(errorCode);
        }
    }

    public RespHandler(CallbackInterface mCallback) {
        this();
        callback = mCallback;
    }

    public abstract void onSuccess(T data);
}
