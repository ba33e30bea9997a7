/*
 * Holds one process-wide helper that sets up OkGo downloads and tracks UPnP devices found on the
 * Wi-Fi LAN. cameraInit must run first. It stores the application context, points OkDownload at an
 * OKGO folder under the app's files directory with three core threads, and restores saved download
 * tasks. startUpnp or startUpnpByIp then replaces any running scanner on a new thread. The scanner
 * reports back through onAddDevice and onRemoveDevice, which fill the static set and maps keyed by
 * upper-cased serial number.
 */
package com.welvitor.homecare.smartcamera;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lib.zte.base.upnp.UpnpScanner;
import lib.zte.base.utils.LogUtils;
import com.talletia.common.utils.camera.Connectivity;

import org.teleal.cling.model.meta.Device;

/**
 * 此类用来初始化camera 使用到的方法，
 */
public class CameraInitUtils implements UpnpScanner.UpnpScanResultListener
{

    public Context context;
    public UpnpScanner upnpScanner;

    /**
     * Serials of devices whose UPnP type contains camera; shared by all callers and emptied
     * whenever a new scan replaces the old scanner.
     */
    public final static Set<String> cameraInLan = new HashSet<String>();
    public final static Map<String, Device> deviceInLan = new HashMap<String, Device>();
    /**
     * Devices whose type is exactly mediaserver; onRemoveDevice leaves this map alone, so only a
     * rescan clears it.
     */
    public final static Map<String, Device> mediaServerInLan = new HashMap<String, Device>();
    public static String UpnpScanByIp = "";

    public static Context getContext(CameraInitUtils a) {
        return a.context;
    }


    /**
     * Builds the path filesDir/OKGO/ with a trailing separator and creates the folder if absent;
     * the path is returned whether or not mkdirs succeeds.
     */
    public static String ensureOkGoFolder(Context context) {
        String cacheFolder = context.getFilesDir().getAbsolutePath() + File.separator + "OKGO" + File.separator;
        File folder = new File(cacheFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return cacheFolder;
    }

    public static volatile CameraInitUtils instance;

    /**
     * Double-checked locking on the class; the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static CameraInitUtils getInstance()
    {
        if (instance == null){
            synchronized (CameraInitUtils.class){
                if (instance==null){
                    instance=new CameraInitUtils();
                }
            }
        }
        return instance;
    }

    public void cameraInit(Application application) {
        // The stored context is read later by startUpnp for the Wi-Fi check and the scanner, so
        // the scan methods need cameraInit to have run.
        this.context = application.getApplicationContext();
        //okgo
        OkGo.getInstance().init(application);
        //初始化所有参数的配置
        OkDownload.getInstance().setFolder(ensureOkGoFolder(application.getApplicationContext())).getThreadPool().setCorePoolSize(3);
        OkDownload.getInstance().addOnAllTaskEndListener(new XExecutor.OnAllTaskEndListener() {
            @Override
            public void onAllTaskEnd() {
                LogUtils.logd("okgo","finish all");
            }
        });
        // start camera download
        caneraDowanload();
    }

    /**
     * 恢复以前没有下载完成的下载任务
     * */
    public void caneraDowanload(){
        // Rebuilds OkDownload tasks from every download record that DownloadManager has stored.
        OkDownload.restore(DownloadManager.getInstance().getAll());
    }

    /**
     * 搜索连接监听
     * */
    //获取设备

    @Override
    public void onAddDevice(Device device)
    {
        try
        {
            // Serials are upper-cased so add and remove match regardless of case; a device without
            // details or serial throws and is skipped by the catch.
            String serial = device.getDetails().getSerialNumber().toUpperCase();
            String type = device.getType().getType().toLowerCase();
            // A type equal to mediaserver cannot contain camera, so each device lands in at most
            // one of the two groups.
            if ("mediaserver".equals(type))
            {
                mediaServerInLan.put(serial, device);
            }
            if (type.contains("camera"))
            {
                // 进入局域网内部
                cameraInLan.add(serial);
                deviceInLan.put(serial, device);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //删除设备
    @Override
    public void onRemoveDevice(Device device)
    {
        try
        {
            String serial = device.getDetails().getSerialNumber().toUpperCase();
            cameraInLan.remove(serial);
            deviceInLan.remove(serial);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //开始设置线程 去开始搜索 设备
    public void startUpnp()
    {

        // Without Wi-Fi no scan starts and earlier results stay as they are.
        if(!Connectivity.isConnectedWifi(context)){
            return;
        }

        new Thread()
        {
            @Override
            public void run()
            {
                // The old scanner is stopped and all three collections emptied before the new
                // scanner starts, so results from different scans do not mix.
                if (upnpScanner != null)
                {
                    upnpScanner.stopScan();
                    cameraInLan.clear();
                    deviceInLan.clear();
                    mediaServerInLan.clear();
                    upnpScanner = null;
                }
                // This instance is the listener, so discoveries arrive in onAddDevice and
                // onRemoveDevice.
                upnpScanner = new UpnpScanner(getContext(CameraInitUtils.this), "cameraUpnp", CameraInitUtils.this);
                upnpScanner.startScan();
            }
        }.start();
    }

    /**
     * Same flow as startUpnp, but the new scanner searches only the given host.
     */
    public void startUpnpByIp(String host)
    {
        if(!Connectivity.isConnectedWifi(context)){
            return;
        }
        new Thread()
        {
            @Override
            public void run()
            {
                if (upnpScanner != null)
                {
                    upnpScanner.stopScan();
                    cameraInLan.clear();
                    deviceInLan.clear();
                    mediaServerInLan.clear();
                    upnpScanner = null;
                }
                upnpScanner = new UpnpScanner(getContext(CameraInitUtils.this), "cameraUpnp", CameraInitUtils.this);
                // 按ip搜索
                upnpScanner.startScanByIp(host);
            }
        }.start();
    }

}
