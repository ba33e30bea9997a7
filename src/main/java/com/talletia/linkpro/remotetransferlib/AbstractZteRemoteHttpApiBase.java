/*
 * Builds query requests for a remote device and sends them through the ZteRemotePlatformHttpHelper
 * singleton. doHttpQuery reads the response handler's generic type. It derives the cmd parameter
 * from that type and then routes the request through sendRequest to a fixed query path.
 */
package com.talletia.linkpro.remotetransferlib;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talletia.ztelink.reserved.ahal.bean.BeanBase;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractZteRemoteHttpApiBase {

    /**
     * Starts from empty RequestParams, so only the derived query parameters are sent.
     */
    public RequestHandle doHttpQuery(String remoteIpAddr, String sessionID, RespHandler respHandler) {
        return doHttpQuery(remoteIpAddr, sessionID, new RequestParams(), respHandler);
    }

    public RequestHandle sendRequest(String remoteIpAddr, String sessionID, String path,
            RequestParams params, ResponseHandlerInterface responseHandler) {
        // Every request from this base class goes through this shared singleton helper.
        return ZteRemotePlatformHttpHelper.getInstance()
                .sendRequest(remoteIpAddr, sessionID, path, params, responseHandler);

    }

    public RequestHandle doHttpQuery(final String remoteIpAddr, final String sessionID,
            RequestParams params, final RespHandler respHandler) {
        // The handler's class must directly extend a parameterized superclass that names a
        // concrete class. If it does not, getGenericSuperclass returns a plain Class and this cast
        // throws ClassCastException.
        Class returnType = (Class) ((ParameterizedType) respHandler.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];

        params.add("cmd", BeanBase.getCommaDelimitedFiledsForHttpQuery(returnType));
        // A type that counts as 2 or more query fields also gets multi_data=1. A type with 1 field
        // sends only cmd.
        if (BeanBase.getFiledsCountForHttpQuery(returnType) > 1) {
            params.add("multi_data", "1");
        }

        // All queries built here go to this single fixed path.
        return sendRequest(remoteIpAddr, sessionID, "/goform/goform_get_cmd_process", params,
                respHandler);
    }
}
