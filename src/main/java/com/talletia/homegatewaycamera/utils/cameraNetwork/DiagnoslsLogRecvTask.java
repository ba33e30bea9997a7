/*
 * Collects a camera's encrypted syslog over UDP, saves it as a local file and uploads it,
 * reporting each stage to the caller's DlagnoslsListen. doInBackground runs three stages in order:
 * a ping check that Wi-Fi reaches the internet, a search-then-receive loop on a multicast socket,
 * and an upload of the written file. Each stage runs only if the one before it succeeded. Every
 * stage posts progress as a pair of a DlagnoslsStateEnum ordinal and OK or ERROR; onProgressUpdate
 * hands the state to the listener, and an ERROR pair also calls close. The isClose flag set by
 * close ends the loops, and close releases the multicast lock and Wi-Fi receiver that onPreExecute
 * set up.
 */
package com.talletia.homegatewaycamera.utils.cameraNetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.UploadFileUtils;
import lib.zte.homecare.entity.BlowfishECB;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.znative.ZTELib;
import lib.zte.router.business.WiFiManage;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoslsLogRecvTask extends AsyncTask<Dlagnoslsinformation, Integer, Boolean> {
    final String TAG = DiagnoslsLogRecvTask.class.getSimpleName();
    /**
     * Receive buffer size; the array in searchAndRecvLog is one byte longer than this.
     */
    final int PACK_LEN = 2 * 1024;
    /**
     * Each blocking receive waits at most 5000 ms; receiving stops once 180000 ms (3 minutes) have
     * passed since the first log packet.
     */
    final int RECV_TIME_OUT = 5 * 1000;
    final int RECV_LOG_TIME = 3 * 60 * 1000;

    /**
     * Second value of each progress pair; ERROR makes onProgressUpdate close the task.
     */
    final int ERROR = 1;
    final int OK = 0;

    /**
     * Starting listen port; initSocket overwrites it with the port it actually bound, and
     * createSearchPackData sends that value to the camera.
     */
    private int PORT = 8890;

    /**
     * Decrypts log packets with the key from ZTELib, while the search packet uses a per-device key
     * instead.
     */
    final BlowfishECB blowfishECB = new BlowfishECB(ZTELib.getInstence().getBlowfishKey());
    private WifiManager.MulticastLock lock;
    private MulticastSocket logRecvSocket;
    private Dlagnoslsinformation dlagnoslsinformation;
    private BroadcastReceiver receiver;
    /**
     * Set only by close; the loops in initSocket, searchAndRecvLog and upLoadFile stop at their
     * next check of it.
     */
    boolean     isClose;
    private String fileName;
    private String filePath;
    /**
     * Upload result: empty while waiting, null after a failure, the returned string after a
     * success; upLoadFile polls it.
     */
    String upLoadUrl = "";

    /**
     * Makes the homecareDiagnosls folder under the library directory if needed and points filePath
     * at fileName inside it; if anything throws, filePath keeps its earlier value, which is null
     * before the first call.
     */
    private void createFolder(String fileName) {
        try {
            File file = new File(MyCameraApplication.getInstance().getFileIO().getLibraryFileDirectory() + "/homecareDiagnosls/");
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath = file.getAbsolutePath() + "/" + fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the payload "oid:<oid>;ip:<phone IP>;port:<PORT>;" and encrypts it with the key from
     * getWebPwd(cType, oid), so it must run after initSocket has fixed PORT. Returns an empty
     * string if any step throws.
     */
    private String createSearchPackData(MulticastSocket logRecvSocket) {
        String return_message = "";
        try {
            String key = ZTELib.getInstence().getWebPwd(dlagnoslsinformation.getcType(), dlagnoslsinformation.getOid());
            BlowfishECB proto_blowfishECB = new BlowfishECB(key);
            String data = "oid:" + dlagnoslsinformation.getOid() + ";ip:" + WiFiManage.getInstance().getStringIPAddress() + ";port:" + PORT + ";";
            LogUtils.logd(TAG, "data:" + data);
            return_message = proto_blowfishECB.encrypt(data);
            LogUtils.logd(TAG, "data:" + return_message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return return_message;
    }

    /**
     * Delivers the state to the listener if one is still attached, then closes the task when the
     * isClose argument is true; close detaches the listener, so states posted after it reach no
     * one.
     */
    private void doCallBack(DlagnoslsStateEnum stateEnum, boolean isClose) {
        try {
            if (null != dlagnoslsinformation && null != dlagnoslsinformation.getDlagnoslsListen()) {
                dlagnoslsinformation.getDlagnoslsListen().dlagnoslsState(stateEnum);
            }
            if (isClose) {
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Yields syslog.<oid>.<yyyyMMddHHmmss>.log, so the name changes each second; doInBackground
     * sets it once per task.
     */
    private String getFileName(String oid) {
        return "syslog." + oid + "." + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + ".log";
    }

    /**
     * Tries one port after another until a bind works: if 8890 fails, the next try is 8891, and so
     * on. The loop ends only on success or close, so a close before any bind succeeds returns
     * null; PORT is updated either way.
     */
    private MulticastSocket initSocket(int port) {
        MulticastSocket logRecvSocket = null;
        while (!isClose) {
            try {
                logRecvSocket = new MulticastSocket(port);
                break;
            } catch (IOException e) {
                e.printStackTrace();
                port++;
            }
        }
        PORT = port;
        return logRecvSocket;
    }

    /**
     * Wi-Fi counts as working only if it is connected and a ping of 3 packets with a 20 s deadline
     * to a fixed public host exits with status 0.
     */
    private boolean isInternetWifi() {
        boolean isWifi = false;
        if (WiFiManage.getInstance().isWifiConnected()) {
            String boxPing = "www.baidu.com";
            InputStream pingStream = null;
            Process p = null;
            try {
                p = Runtime.getRuntime().exec("ping -c " + 3 + " -w " + 20 + " " + boxPing);
                pingStream = p.getInputStream();
                BufferedReader inBuf = new BufferedReader(new InputStreamReader(pingStream));
                String line;
                while ((line = inBuf.readLine()) != null) ;
                if (p.waitFor() == 0) {
                    isWifi = true;
                } else {
                    isWifi = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (p != null) {
                    p.destroy();
                }
                if (pingStream != null) {
                    try {
                        pingStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // NET_FAULT goes out with ERROR, which closes the task; NET_OK lets it continue.
        if (isWifi) {
            publishProgress(DlagnoslsStateEnum.STATE_NET_OK.ordinal(), OK);
        } else {
            publishProgress(DlagnoslsStateEnum.STATE_NET_FAULT.ordinal(), ERROR);
        }

        return isWifi;
    }

    /**
     * A packet counts as a log line when its decryption is non-empty. A trailing newline is
     * dropped first: 9 received bytes ending in a newline leave 8, read from offset 0, while 9
     * bytes without one are read from offset 1. An empty packet makes b[len - 1] throw, which
     * gives false.
     */
    private boolean isSysLog(byte[] b, int len) {
        try {
            if (b[len - 1] == '\n') {
                len--;
            }
            int index = len % 2 == 0 ? 0 : 1;//偶数从0开始读,奇数从1开始读
            if (!TextUtils.isEmpty(blowfishECB.decrypt(new String(b, index, len)))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The receiver is registered on the application context, and close unregisters it.
     */
    private void regBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
                    NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                    if (networkInfo != null) {
                        NetworkInfo.State state = networkInfo.getState();
                        if (state == NetworkInfo.State.CONNECTED) {
                            WifiManager wifiManage = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            wifiManage.getConnectionInfo();
                        }
                    }
                }
                if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_DISABLED);
                    switch (wifiState) {
                        // Only the disabled state is acted on; it posts STATE_NET_LISTEN_ERROR and
                        // closes the task. Because the default is WIFI_STATE_DISABLED, an intent
                        // without the extra is also treated as Wi-Fi off.
                        case WifiManager.WIFI_STATE_DISABLED:
                            doCallBack(DlagnoslsStateEnum.STATE_NET_LISTEN_ERROR, true);
                            break;
                    }
                }

            }
        };
        AppApplication.appContext.registerReceiver(receiver, filter);
    }

    /**
     * Returns true only when the receive phase ran its full time without the task being closed; a
     * failed search, an exception or a close all give false.
     */
    private boolean searchAndRecvLog() {
        byte[] b = new byte[PACK_LEN + 1];
        JSONObject jsonObject;
        String ip = "";
        try {
            // The camera address comes from the raw JSON resource under the key
            // DiagnoslsLogRecvTask; if parsing fails, ip stays empty.
            jsonObject = new JSONObject(Utils.readRawFile(R.raw.coverity_message));
            ip = jsonObject.getString("DiagnoslsLogRecvTask");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The receive socket is made first: the search is sent from it, and its packet names the
        // port that initSocket settled on.
        logRecvSocket = initSocket(PORT);
        // Search packets go to port 8889 every 2 s on a separate thread, from this same socket,
        // until a log packet arrives or the method ends.
        UdpSendRunnable udpSendRunnable = new UdpSendRunnable(logRecvSocket, ip, 8889, createSearchPackData(logRecvSocket));
        DatagramPacket on_packet;
        boolean return_result = false;
        FileOutputStream fileOutputStream = null;
        long newestReceiveLog = 0;
        int countSearch = 0;
        try {
            if (null != logRecvSocket) {
                logRecvSocket.setSoTimeout(RECV_TIME_OUT);
                new Thread(udpSendRunnable).start();
                on_packet = new DatagramPacket(b, PACK_LEN);
                while (!isClose) {
                    // Allows six receive attempts (countSearch 0 to 5), each up to RECV_TIME_OUT,
                    // about 30 s in all; packets that fail isSysLog also use up an attempt.
                    if (countSearch > 5) {
                        publishProgress(DlagnoslsStateEnum.STATE_SEARCH_FAULT.ordinal(), ERROR);
                        Thread.sleep(1000);
                        break;
                    }
                    try {
                        logRecvSocket.receive(on_packet);
                        if (isSysLog(b, on_packet.getLength())) {
                            // The log file is created only here, so filePath stays null until the
                            // first log packet, and fileIsExists returns false for that null path.
                            createFolder(fileName);
                            newestReceiveLog = System.currentTimeMillis();
                            try {
                                File file = new File(filePath);
                                file.createNewFile();
                                fileOutputStream = new FileOutputStream(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            publishProgress(DlagnoslsStateEnum.STATE_SEARCH_OK.ordinal(), OK);
                            if (null != fileOutputStream) {
                                writeLog(b, on_packet.getLength(), fileOutputStream);
                            }
                            // Once the camera is sending, the search stops; closing the runnable
                            // does not close this socket, because the runnable did not create it.
                            udpSendRunnable.close();
                            break;
                        }
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                    }


                    countSearch++;
                }
                // Entered only if a log packet was found; a failed or closed search goes straight
                // to cleanup.
                if (fileIsExists(filePath)) {
                    while (!isClose) {
                        try {
                            // Packets here are not filtered by isSysLog; writeLog drops any whose
                            // decryption is empty.
                            logRecvSocket.receive(on_packet);
                            if (null != fileOutputStream) {
                                writeLog(b, on_packet.getLength(), fileOutputStream);
                            }
                        } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                        }
                        // newestReceiveLog is set only when the first packet is accepted, so
                        // receiving ends 3 minutes after that packet even while packets keep
                        // coming; the check runs after each packet or timeout.
                        if (System.currentTimeMillis() - newestReceiveLog > RECV_LOG_TIME) {
                            publishProgress(DlagnoslsStateEnum.STATE_RECV_OK.ordinal(), OK);
                            Thread.sleep(1000);
                            break;
                        }
                    }
                    // False when close ended the loop, so doInBackground skips the upload.
                    return_result = !isClose;
                }
            }

        } catch (Exception e) {
            try {
                if (!fileIsExists(filePath)) {
                    publishProgress(DlagnoslsStateEnum.STATE_SEARCH_FAULT.ordinal(), ERROR);
                } else {
                    publishProgress(DlagnoslsStateEnum.STATE_RECV_FAULT.ordinal(), ERROR);
                }
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            // Stops the search sender on every path out of the method.
            udpSendRunnable.close();
        }
        if (null != fileOutputStream) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return return_result;
    }

    /**
     * Starts the upload and polls upLoadUrl once a second: the failure callback (null) ends with
     * false, and a non-empty success string ends with true. A success with an empty string keeps
     * the loop waiting until close.
     */
    private boolean upLoadFile(String filePath) {
        if (!fileIsExists(filePath))
            return false;
        boolean upLoad = false;
        try {
            final File file = new File(filePath);
            UploadFileUtils uploadFileUtils = new UploadFileUtils(AppApplication.appContext, file, dlagnoslsinformation.getOid(), "1", "camera-syslog2", file.getName(), new UploadFileUtils.FileUploadResultListener() {
                @Override
                public void failure() {
                    upLoadUrl = null;
                }

                @Override
                public void success(String str) {
                    LogUtils.logd(TAG, str);
                    upLoadUrl = str;
                }

                @Override
                public void finish() {
                }
            });
            uploadFileUtils.start();
            while (!isClose) {
                Thread.sleep(1000);
                if (null == upLoadUrl) {
                    break;
                }
                if (!upLoadUrl.isEmpty()) {
                    upLoad = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Either outcome is posted; UP_FILE_FAULT carries ERROR and so closes the task.
        if (upLoad) {
            publishProgress(DlagnoslsStateEnum.STATE_UP_FILE_OK.ordinal(), OK);
        } else {
            publishProgress(DlagnoslsStateEnum.STATE_UP_FILE_FAULT.ordinal(), ERROR);
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return upLoad;
    }

    /**
     * Decodes a packet the same way as isSysLog and appends the decrypted text, encoded with the
     * platform default charset, to the stream; packets that decode to nothing or throw are
     * skipped.
     */
    private void writeLog(byte[] b, int len, OutputStream fileInputStream) {

        String str = "";
        try {
            if (b[len - 1] == '\n') {
                len--;
            }
            int index = len % 2 == 0 ? 0 : 1;//偶数从0开始读,奇数从1开始读
            str = blowfishECB.decrypt(new String(b, index, len));
            if (!TextUtils.isEmpty(str)) {
                fileInputStream.write(str.getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isClose to stop the loops, unregisters the receiver, releases the multicast lock,
     * closes the socket so a blocked receive throws, and detaches the listener. It runs on ERROR
     * progress, in onPostExecute and from callers. Each resource is nulled after release, so later
     * calls skip it, and synchronized keeps two calls from overlapping.
     */
    public synchronized void close() {
        isClose = true;
        try {
            if (null != receiver) {
                AppApplication.appContext.unregisterReceiver(receiver);
                receiver = null;
            }
            if (null != lock) {
                lock.release();
                lock = null;
            }
            if (null != logRecvSocket && !logRecvSocket.isClosed()) {
                logRecvSocket.close();
                logRecvSocket = null;
            }
            if (null != dlagnoslsinformation) {
                dlagnoslsinformation.setDlagnoslsListen(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for a missing file and for a path that makes File throw, such as null.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Returns the log file name chosen in doInBackground, or null before it runs.
     */
    public String getClip(){
        return fileName;
    }

    /**
     * Runs on the UI thread before doInBackground; the multicast lock lets Wi-Fi deliver multicast
     * packets to the app and is released in close.
     */
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        WifiManager wifiManager = (WifiManager) AppApplication.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        lock = wifiManager.createMulticastLock("cameraDiagnosls udp");
        lock.acquire();
        regBroadcast();
    }

    @Override
    public Boolean doInBackground(Dlagnoslsinformation... params) {
        dlagnoslsinformation = params[0];
        fileName = getFileName(dlagnoslsinformation.getOid());
        if (isInternetWifi()) {
            if (searchAndRecvLog()) {
                return upLoadFile(filePath);
            }
        }
        return false;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        close();
    }

    /**
     * values[0] is a DlagnoslsStateEnum ordinal and values[1] is OK or ERROR; for example, (1, 1)
     * becomes STATE_NET_FAULT and closes the task.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        try {
            doCallBack(DlagnoslsStateEnum.values()[values[0]], values[1] == ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
