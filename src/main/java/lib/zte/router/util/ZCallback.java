/*
 * Bridges Android Handler messages to subclass callbacks: handleMessage pulls a ZNetResult out of
 * the message, updates the current router's online flag for matching MQTT replies, forwards
 * failures to an optional app-wide error handler, then calls the abstract
 * handleMessage(ZNetResult). The error handler is a static field shared by every callback, set and
 * cleared through the two static methods.
 */
package lib.zte.router.util;

import android.os.Handler;
import android.os.Message;

import lib.zte.base.utils.LogUtils;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.logic.SmartAPI;

/**
 * 基类回调函数
 * 
 */
public abstract class ZCallback implements Handler.Callback {
    /**
     * 对ZError进行统一弹框的Handler
     */
    private static Handler m_OnErrorCallbackHandler = null;

    public static void setOnErrorCallbackHandler(Handler onErrorCallbackHandler) {
        ZCallback.m_OnErrorCallbackHandler = onErrorCallbackHandler;
    }

    public static void unSetOnErrorCallbackHandler() {
        ZCallback.m_OnErrorCallbackHandler = null;
    }

    @Override
    public boolean handleMessage(Message msg) {

        try {
            // 获取Result
            ZNetResult result = ZUtil.getZNetResultFromMsg(msg);
            if (result != null) {
                if (result.getSendType() == SmartAPI.SEND_TYPE.SEND_MQTT) {//mqtt会话
                    CPEManage m_cpeManage = CPEManage.getInstance();
                    CPEDevice currentCPE = m_cpeManage.getCurrentCPEDeivce();
                    String sessionId = result.getMqttSessionId();
                    // Only a reply carrying the session id of the currently selected router
                    // changes its online state, so replies from another session are ignored.
                    if(null != currentCPE && null != currentCPE.getMqttSession() && null != sessionId 
                            && sessionId.equals(currentCPE.getMqttSession())) {
                        if (result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK) {
                            currentCPE.setOnline(Boolean.TRUE);
                        } else {
                            currentCPE.setOnline(Boolean.FALSE);
                        }
                    }
                }
                // Error统一弹框
                if (m_OnErrorCallbackHandler != null) {
                    // Forwarded when the network layer failed or the parsed business response
                    // carries an error; the copy keeps msg.what and msg.obj, and the subclass
                    // callback still runs afterwards.
                    if (ZNetResult.RESULT_TYPE.RESULT_OK != result.resultTpe
                            || (result.getZResponse() != null && result.getZResponse().getError() != null)) {
                        m_OnErrorCallbackHandler.sendMessage(m_OnErrorCallbackHandler.obtainMessage(msg.what,
                                msg.obj));
                    }
                }

                // 回调回传的结果
                this.handleMessage(result);
            } else {
                LogUtils.loge("ZCallback", "Result is NULL!");
            }
        } catch (ZException e) {
            // A ZException raised in the try block is reported to the UI thread handler and counts
            // as handled.
            e.getMessage();
            Handler uiHandler = RouterWorkThread.getInstance().getUIHandler();
            if (null != uiHandler) {
                // ZUserTips.SerialUID is the message code, with the exception's user tips as
                // payload.
                uiHandler.sendMessage(uiHandler.obtainMessage(ZUserTips.SerialUID, e.getUserTips()));
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning false lets the Handler fall back to its own handleMessage, per the
            // Handler.Callback contract.
            return false;
        }

        return true;
    }

    public abstract void handleMessage(ZNetResult result) throws ZException;
}
