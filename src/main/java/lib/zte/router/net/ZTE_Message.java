/*
 * Holds one request to a router together with its reply, the Handler to answer, a timeout in
 * seconds and its target, either a session id or an address and port. Each constructor fills a
 * different subset, and the rest keep their defaults, such as port -1 and time 0. bRetrySend and
 * bSetRetryEnd form a counter that lets a SendOlyOne message go out once, and isTimeOut measures
 * against the time field.
 */
package lib.zte.router.net;

import android.os.Handler;

import lib.zte.router.business.CPEManage;

import org.json.JSONObject;

public class ZTE_Message {
    public Handler handler;
    public int id;
    public int timeOut;
    public JSONObject request = null;
    public JSONObject response = null;
    public String destAddress = null;
    public int port = -1;
    public String strSessionId = null;
    /**
     * Start time in milliseconds for isTimeOut; while it is 0, isTimeOut reports true at once
     * because the elapsed time is the whole epoch.
     */
    public long time = 0;
    public Boolean SendOlyOne = false;
    public Boolean SendImmediately = false;
    public int nSendTimes = 0; // 该消息发送的次数，SendOlyOne=true应用

    public ZTE_Message(Handler handler, int id, int timeOut, JSONObject request) {
        this.handler = null;
        this.id = id;
        // The session id is the current CPE device's oid when one is selected; otherwise it stays
        // null.
        if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
            strSessionId = CPEManage.getInstance().getCurrentCPEDeivce().getOid();
        }
        this.timeOut = timeOut;
        this.request = request;
        this.handler = handler;
    }

    /**
     * id stays 0 and request stays null here.
     */
    public ZTE_Message(Handler handler, int timeOut) {
        this.handler = null;
        this.timeOut = timeOut;
        this.handler = handler;
    }

    public ZTE_Message(Handler handler, String strSessionId, int id, Boolean SendOlyOne, int timeOut, JSONObject request) {
        this.id = id;
        this.strSessionId = strSessionId;
        this.timeOut = timeOut;
        this.request = request;
        this.handler = handler;
        this.SendOlyOne = SendOlyOne;
    }

    public ZTE_Message(Handler handler, String strSessionId, int id, int timeOut, JSONObject request) {
        this.id = id;
        this.strSessionId = strSessionId;
        this.timeOut = timeOut;
        this.request = request;
        this.handler = handler;
    }

    public ZTE_Message(Handler handler, String destAddress, int port, int id, int timeOut, JSONObject request) {
        this.id = id;
        this.destAddress = destAddress;
        this.timeOut = timeOut;
        this.request = request;
        this.handler = handler;
        this.port = port;
    }

    /**
     * Only SendOlyOne messages are limited: with nSendTimes 0 this returns true, and after one
     * bSetRetryEnd it returns false. Other messages always get true.
     */
    public Boolean bRetrySend() {
        if (SendOlyOne) {
            if (nSendTimes >= 1) {
                System.out.println("===========bRetrySend : end================" + nSendTimes);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public void bSetRetryEnd() {
        ++nSendTimes;
        System.out.println("===========bSetRetryEnd :================" + nSendTimes);
    }

    public int getID() {
        return id;
    }

    public Boolean isTimeOut() {
        // timeOut is in seconds, for example timeOut 5 with time 10000 gives true from
        // currentTimeMillis 15000 onward.
        if (System.currentTimeMillis() - time >= timeOut * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean getImmediately() {
        return SendImmediately;
    }

    public void sendImmediately(Boolean arg) {
        SendImmediately = arg;
    }
}
