/*
 * Tells whether a UDP port can be bound on all local addresses right now, by binding a throwaway
 * socket and letting try-with-resources close it.
 */
package com.talletia.distbus.coap;

import com.talletia.distbus.coap.util.LogUtil;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public final class PortUtils {

    private static final String TAG = "PortUtils";

    /**
     * @param p 端口
     * @return true=空闲；false=被占用
     */
    public static boolean isPortFree(int p) {
        // 使用 try-with-resources，确保 DatagramSocket 永远会被 close()，
        // 即使 bind() 抛异常也不会泄漏文件描述符。
        try (DatagramSocket s = new DatagramSocket(null)) {
            s.setReuseAddress(false);                 // 禁止地址复用，避免假阳性
            // The answer is only a snapshot: the port is released on return, so another socket may
            // take it before the caller binds.
            s.bind(new InetSocketAddress(p));             // 成功说明空闲
            return true;
        } catch (SocketException e) {
            // 已被别人占用
            LogUtil.d(TAG, "UDP port " + p + " occupied: " + e.getMessage());
            return false;
        }
    }


}
