/*
 * Holds one lazily created instance that starts and stops the app's backend singletons, keeping
 * the Application in a static field that other classes read. get must run before init or exitData,
 * since both use that field; init clears isExit, wakes the managers and starts data loading, while
 * exitData sets isExit, tears the managers down and drops the instance so the next get builds a
 * new one.
 */
package com.talletia.linkpro;

import com.talletia.common.utils.ZLog;
import android.app.Application;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backstage.AppNotificationManager;
import com.talletia.linkpro.backstage.BackstageEventManager;
import com.talletia.linkpro.compatible.HostWifiBiz;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.reserved.manager.SdkManager;

public class LinkProApplication {

	public static Application application;
	private static final String TAG = "LinkProApplication";
	public static boolean isExit = false;

	private static LinkProApplication sInstance;

	public static LinkProApplication get(Application application) {
		// The Application is stored on every call, even when the instance already exists.
		LinkProApplication.application = application;
		synchronized (LinkProApplication.class) {
			if (sInstance == null) {
				sInstance = new LinkProApplication();
			}
		}
		return sInstance;
	}

	public void exitData() {
		ZLog.d(TAG, "exitData");
		isExit = true;

		AppBackend.getInstance(application).exitData();
		HostWifiBiz.reset();
		BackstageEventManager.getInstance(application).exitData();
		sInstance = null;
	}

	public void init() {
		isExit = false;
		AppBackend.getInstance(application);
		DeviceManagerEntry.getInstance(application);
		BackstageEventManager.getInstance(application);
		AppNotificationManager.getInstance(application);
		SdkManager.getInstance().initSdk(application, null);
		HostWifiBiz.getInstance(application).init();
		AppBackend.getInstance(application).mBackendDataLoadingStatus.setValue(0);
		AppBackend.getInstance(application).refreshDataAfterLogin();
		AppBackend.getInstance(application).refreshData();
	}
}
