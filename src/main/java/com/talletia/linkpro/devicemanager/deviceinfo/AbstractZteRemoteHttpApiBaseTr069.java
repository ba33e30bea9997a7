/*
 * Builds a field query and sends it to a fixed get-command path on the device. The bean class
 * given as the handler's type argument shapes the request: its query fields are joined into "cmd",
 * and "multi_data=1" is added when there is more than one field. The request goes out through the
 * shared remote-platform HTTP helper singleton, and the same handler receives the reply.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talletia.linkpro.remotetransferlib.ZteRemotePlatformHttpHelper;
import com.talletia.ztelink.reserved.ahal.bean.BeanBase;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractZteRemoteHttpApiBaseTr069 {

  /**
   * Starts from a fresh, empty RequestParams, so only cmd and possibly multi_data are sent.
   */
  public RequestHandle doHttpQuery(String baseUrl, String port, RespHandler responseHandler) {
    return doHttpQuery(baseUrl, port, new RequestParams(), responseHandler);
  }

  public RequestHandle sendRequest(String baseUrl, String port, String path,
                                   RequestParams params, ResponseHandlerInterface responseHandler) {
    return ZteRemotePlatformHttpHelper.getInstance()
            .sendRequest(baseUrl, port, path, params, responseHandler);
  }

  public RequestHandle doHttpQuery(String baseUrl, String port, RequestParams params,
                                      RespHandler responseHandler) {
    // The handler's class must directly extend a parameterized type, such as an anonymous subclass
    // of RespHandler with a bean argument; otherwise this cast throws ClassCastException.
    Class<? extends BeanBase> clazz = (Class) ((ParameterizedType) responseHandler.getClass()
            .getGenericSuperclass()).getActualTypeArguments()[0];
    params.add("cmd", BeanBase.getCommaDelimitedFiledsForHttpQuery(clazz));
    // Example: a bean with one query field sends only cmd, while one with three fields also sends
    // multi_data=1.
    if (BeanBase.getFiledsCountForHttpQuery(clazz) > 1) {
      params.add("multi_data", "1");
    }
    return sendRequest(baseUrl, port, "/goform/goform_get_cmd_process", params, responseHandler);
  }

}
