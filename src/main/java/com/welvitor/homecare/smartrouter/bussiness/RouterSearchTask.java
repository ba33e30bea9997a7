/*
 * Finds routers on the LAN by broadcasting a JSON-RPC Search request over UDP and collecting the
 * JSON replies. doInBackground acquires a Wi-Fi multicast lock, opens a send socket and a receive
 * socket on port 8888, and starts run() on its own thread to read replies. It then sends the
 * request to port 8887 once a second until the count runs out or a device is flagged as found.
 * Closing both sockets ends the receive loop, and onPostExecute delivers the shared jsonArray to
 * the handler and the callback and releases the lock.
 */
package com.welvitor.homecare.smartrouter.bussiness;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

import lib.zte.router.ZTERouterSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouterSearchTask extends AsyncTask<MessageData, Void, Object> implements Runnable {

    public static final String TAG = "RouterSearchTask";
    /** Where the Search request goes: the "search_address" setting of the "router_search" preferences, else the LAN broadcast. */
    public static final String PREFS = "router_search";
    public static final String KEY_SEARCH_ADDRESS = "search_address";
    private String ipAddress;
    /**
     * Filled by the receive thread and read by onPostExecute; each entry is a reply object with
     * the sender's ipAddress added, at most one per address.
     */
    private final JSONArray jsonArray = new JSONArray();

    private MessageData zteMsg;
    private SearchResult searchResult;
    private MulticastSocket ms, ds;

    /**
     * In first-config mode the request is sent up to 30 times on API 29 or later, and the first
     * repeated reply from a device stops the sending early.
     */
    private boolean isFirstConfig = false;

    // Android 17 (API 37) 的 SDK 版本号
    private static final int SDK_ANDROID_17 = 37;
    // Android 17 引入的局域网权限
    private static final String PERMISSION_ACCESS_LOCAL_NETWORK = "android.permission.ACCESS_LOCAL_NETWORK";

    @Override
    public void onPostExecute(Object result) {
        // Both receivers get the same jsonArray instance; message.what carries the caller's
        // request type.
        if (zteMsg != null) {
            if (zteMsg.getHandler() != null) {
                Message message = zteMsg.getHandler().obtainMessage();
                message.obj = jsonArray;
                message.what = zteMsg.getType();
                zteMsg.getHandler().sendMessage(message);
            }
        }
        if (searchResult != null) {
            searchResult.result(jsonArray);
        }
        // lock stays null if doInBackground failed before creating it.
        if(lock!=null){
            lock.release();
        }

    }

    @Override
    public void run() {
        byte[] data = new byte[8192];
        DatagramPacket dp = new DatagramPacket(data, data.length);
        // ds is created in doInBackground before this thread starts; the check covers a direct
        // call to run.
        if (ds == null) {
            Log.e(TAG, "HostSearchTask run ds is null");
            return;
        }
        while (true) {
            try {
                if (ds != null) {
                    // Blocks until a datagram arrives; closing ds in doInBackground makes receive
                    // throw, which reaches the outer catch and breaks the loop.
                    ds.receive(dp);
                }
                if (ds != null && !ds.isClosed()) {

                    String s = new String(data, 0, dp.getLength());
                    JSONObject jsonObject = null;

                    ipAddress = dp.getAddress().getHostAddress();
                    try {
                        jsonObject = new JSONObject(s);
                        //如果band中包含result的key，说明需要解出里面的内容，取出result的值
                        if (jsonObject.has("result")) {
                            jsonObject = jsonObject.getJSONObject("result");
                        }
                        if (jsonObject != null) {
                            // The sender address is stored in the reply so later replies can be
                            // matched by source.
                            jsonObject.put("ipAddress", ipAddress);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "HostSearchTask onPostExecute exception: " + (e.getLocalizedMessage() == null ? e.getMessage() != null ? e.getMessage() : e.toString() : e.getLocalizedMessage()));
                    }

                    try {
                        boolean newSegment = true;

                        // Looks for an earlier reply from the same address. Entries with a
                        // different ipAddress are skipped, and the first match marks this reply as
                        // a repeat. Example: two replies from host A leave one entry, and in
                        // first-config mode the second one signals the handler.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                if (!TextUtils.isEmpty(ipAddress) && !object.get("ipAddress").equals(ipAddress)) {
                                    continue;
                                } else {
                                    newSegment = false;
                                }

                                // 发送首次设备上线消息
                                if (handler != null && isFirstConfig) {
                                    Log.d(TAG, "has found device");
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }

                                break;
                            }
                        }

                        // Only replies from an address not yet in the list are added.
                        if (newSegment) {
                            jsonArray.put(jsonObject);
                        }
                        Log.e(TAG, "search result:" + (jsonArray != null ? jsonArray.toString() : "jsonArray is null"));
                    } catch (Exception e) {
                        Log.e(TAG, "receive error:" + (e.getLocalizedMessage() == null ? e.getMessage() != null ? e.getMessage() : e.toString() : e.getLocalizedMessage()));
                        e.printStackTrace();
                        // A failure while matching ends the receive loop for the rest of the
                        // search.
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "receive error:" + (e.getLocalizedMessage() == null ? e.getMessage() != null ? e.getMessage() : e.toString() : e.getLocalizedMessage()));
                e.printStackTrace();
                break;
            }
        }
    }

    public void setIsFirstConfig(boolean isFirstConfig) {
        this.isFirstConfig = isFirstConfig;
    }

    private boolean hasFoundDevice;
    private Handler handler;
    private Thread thread;

    @Override
    public Object doInBackground(MessageData... msgs) {
        if (msgs != null && msgs.length > 0) {
            zteMsg = msgs[0];
        }
        // 获取 Context 用于权限检查
        Context context = null;
        if (ZTERouterSDK.getContext() != null) {
            context = ZTERouterSDK.getContext().getApplicationContext();
        }
        // 检查 Android 17+ 局域网权限
        if (Build.VERSION.SDK_INT >= SDK_ANDROID_17 && context != null) {
            // A missing permission is only logged; the search still goes ahead.
            if (context.checkSelfPermission(PERMISSION_ACCESS_LOCAL_NETWORK)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "ACCESS_LOCAL_NETWORK not granted, "
                        + "router search may be blocked by system on Android 17+");
            }
        }
        try {
            Log.d(TAG, "start search router");
            // send search content to all hosts in the subnet
            WifiManager manager = (WifiManager) ZTERouterSDK.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The multicast lock lets the Wi-Fi stack pass broadcast traffic to the app; it is
            // held until onPostExecute releases it.
            lock = manager.createMulticastLock("wireless host udp");
            //开启广播
            lock.acquire();
            int sendTimes = 3;
            // The send count is 30 for first config on API 29 or later, else the MessageData
            // tryTimes, else 3. Example: tryTimes 5 without first config gives at most 5 sends,
            // about 5 seconds.
            if (isFirstConfig && Build.VERSION.SDK_INT >= 29) {
                // 如果是首次配置则发30次数据
                sendTimes = 30;
            } else {
                if (zteMsg != null) {
                    sendTimes = zteMsg.getTryTimes();
                }
            }
            ms = new MulticastSocket();
            // ms sends from a system-chosen port while ds listens on 8888 for the replies.
            ds = new MulticastSocket(8888);

            // The handler runs on the main looper, so hasFoundDevice is set there while the send
            // loop reads it on the worker thread.
            handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    if (msg.what == 1) {
                        // 如果找到设备则停止发送
                        hasFoundDevice = true;
                    }
                    return true;
                }
            });
            // The receive thread starts after ds exists and before the first send, so early
            // replies are not missed.
            thread = new Thread(RouterSearchTask.this);
            thread.start();
            //创造数据
            JSONObject jsonObject = new JSONObject();
            JSONObject params = new JSONObject();
            params.put("version", "3.0");
            jsonObject.put("jsonrpc", "2.0");
            jsonObject.put("id", "0");
            jsonObject.put("method", "Search");
            jsonObject.put("params", params);
            byte[] msgByte = jsonObject.toString().getBytes();
            if (ms != null) {
                InetAddress create = InetAddress.getByName(ZTERouterSDK.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                        .getString(KEY_SEARCH_ADDRESS, "255.255.255.255"));
                DatagramPacket datagramPacket = new DatagramPacket(msgByte, msgByte.length, create, 8887);
                Log.e(TAG, String.valueOf(msgByte));
                int tryTime = sendTimes;
                // Each pass sends once and then sleeps one second; tryTime is post-decremented, so
                // the logged values run from sendTimes minus one down to 0.
                while (tryTime-- > 0 && !hasFoundDevice) {
                    try {
                        Log.d(TAG, "send to host " + tryTime);
                        ms.send(datagramPacket);
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        Log.d(TAG, "Exception doInBackground: " + e.getMessage());
                        // After a send failure in first-config mode on API 29 or later, the loop
                        // waits five more seconds; the failed attempt still uses up one try.
                        if (isFirstConfig) {
                            if (Build.VERSION.SDK_INT >= 29) {
                                Log.d(TAG, "send to host failed " + tryTime + ",exception:" + e);
                                Thread.sleep(5000);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "HostSearchTask doinbackground:" + (e.getLocalizedMessage() == null ? e.getMessage() != null ? e.getMessage() : e.toString() : e.getLocalizedMessage()));
        }

        try {
            if (ms != null && !ms.isClosed()) {
                Log.d(TAG, "close ms");
                ms.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "HostSearchTask doInBackground ms exception: " + e.getMessage());
        }

        try {
            // Closing ds is what unblocks receive in run and ends the receive thread.
            if (ds != null && !ds.isClosed()) {
                Log.d(TAG, "close ds");
                ds.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "HostSearchTask doInBackground ds exception: " + e.getMessage());
        }
        // onPostExecute reads the jsonArray field directly, which is this same object.
        return jsonArray;
    }

    WifiManager.MulticastLock lock;

    /**
     * @desc 获取数据的回调
     */
    public interface SearchResult {
        /**
         * Called on the main thread from onPostExecute with every collected reply, possibly an
         * empty array.
         */
        void result(JSONArray result);
    }

    public RouterSearchTask(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * Without a SearchResult, results reach the caller only through the MessageData handler.
     */
    public RouterSearchTask() {
    }
}
