/*
 * Holds process-wide camera UI state. A lazily created singleton owns the FileIO and the share-URL
 * map, while static fields hold the chosen camera, flags, per-camera quality and weak references
 * to open activities. The two finish methods walk that activity list from newest to oldest,
 * finishing activities and removing their entries.
 */
package com.talletia.smarthome.mediaplayer.common;

import android.app.Activity;

import cn.com.talletia.app.base.ui.BaseApp;

import com.talletia.homerouter.base.FileIO;
import com.talletia.smarthome.mediaplayer.entity.VideoEncryptionInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.sechost.ShareUrl;

/**
 * 应用（Android）
 * 
 */
public class MyCameraApplication{
	/** 本地存储操作器 */
	public final FileIO fileIO = new AndroidFileIO(BaseApp.Companion.getInstance().getAssets());

	/**
	 * volatile is required for the double-checked locking in getInstance, so another thread never
	 * sees a partly built instance.
	 */
	public static volatile MyCameraApplication instance = null;
	/** 记录当前选中的摄像头对象 */
	public static Camera ChosedCamera;
	
	public static boolean RefreshByNetworkConfig = false;
	public static boolean isSendUpdateInfo = false;
	/** App客户端类型 */
	public static final int AppType = 4;
	public static boolean isInShareCameraFragmnet = false;

	/** 用于存储分享链接 */
	public final HashMap<String,ShareUrl> uploadShareUrl = new HashMap<>();

	/** 视频加密信息 */
	public static final VideoEncryptionInfo videoEncryptionInfo = new VideoEncryptionInfo();
	/**
	 * camera 对应分辨率
	 */
	public static final Map<String,Integer> camera2quality = new HashMap<>();

	/**存储所有启动的activity*/
	public static final ArrayList<WeakReference<Activity>> allActivity = new ArrayList<>();

	/**
	 * 获取单例对象
	 */
	public static MyCameraApplication getInstance() {

		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (MyCameraApplication.class) {
				if (instance == null) {
					instance = new MyCameraApplication();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取本地存储操作器
	 */
	public FileIO getFileIO(){
		if(this.fileIO!=null){
			return this.fileIO;
		}
		return new AndroidFileIO(BaseApp.Companion.getInstance().getAssets());
	}

	public HashMap<String, ShareUrl> getUploadShareUrl() {
		return uploadShareUrl;
	}

	/**
	 * 关闭全部activity
	 */
	public static void finishAllActivity(){
		// Walking backwards keeps the remaining indices valid after remove(i). Entries whose
		// activity was already collected stay in the list.
		for (int i = allActivity.size()-1; i >= 0; i--) {
			WeakReference<Activity> activeWeakReference = allActivity.get(i);
			Activity activity = activeWeakReference.get();
			if(activity!=null){
				try {
					activity.finish();
					allActivity.remove(i);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 从最后启动的Activity开始依次关闭，直到遇到指定类型的Activity
	 */
	public static void finishToActivity(Class cls){
		for (int i = allActivity.size()-1; i >= 0; i--) {
			WeakReference<Activity> activeWeakReference = allActivity.get(i);
			Activity activity = activeWeakReference.get();
			if(activity!=null){
				try {
					// Stops at the newest activity that is cls or a subclass, leaving it and older
					// ones open. For example, with [Main, Detail, Play] and cls Main, Play and
					// Detail are finished. If finish throws, that entry is kept.
					if (cls.isAssignableFrom(activity.getClass())) return;
					activity.finish();
					allActivity.remove(i);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	public void camera2qualityClear(){
		// The map is static, so this clears quality entries seen through every instance.
		camera2quality.clear();
	}

}
