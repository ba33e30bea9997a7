/*
 * Lets the user remove one camera from their account after a confirmation dialog, choosing between
 * unsharing and unbinding calls. onCreate reads the Camera passed in the intent, creates the
 * Handler and builds the dialog. Tapping the delete row shows the dialog, and its positive button
 * sends exactly one request whose ZResponse reports back to this activity. onSuccess and onError
 * serve all of those requests and never look at the tag. On success the device list is told to
 * refresh and, 1.5 seconds later, the app returns to its home screen; on failure the loading
 * dialog closes and a toast is shown.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceListMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ShareCameraHost;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

public class ShareCameraSettingsActivity extends HomecareActivity implements ResponseListener {
	
	private static final String TAG = "ShareCameraSettingsActivity";
	private RelativeLayout deleteLayout;
	private AlertDialog popup4Delete;
	private String cameraStatus ;
	/**
	 * Read from the "camera" extra in onCreate; the delete flow and onSuccess both use its oid, so
	 * it must be set before the dialog can be confirmed.
	 */
	private Camera camera;
	public ShareCameraSettingsActivity() {
		super(R.string.null_tilte,ShareCameraSettingsActivity.class,7);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_camera_settings);
		Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(),R.string.camera_setting);
        
        camera = (Camera) getIntent().getSerializableExtra("camera");
        
        cameraStatus = getIntent().getStringExtra("cameraStatus");
        // Created here, before any request can be sent, because onSuccess posts the delayed return
        // to home on it and onDestroy clears it.
        handler = new Handler();
		initViews();
		// Must run in onCreate, since the delete row's click handler shows popup4Delete without a
		// null check.
		initPopup4Delete();
	}
	
	private void initViews(){
		deleteLayout = findViewById(R.id.settings_delete_layout);
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					popup4Delete.show();
				} catch (Exception e) {e.printStackTrace();}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key simply closes this screen and is consumed, so the base class never sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ShareCameraSettingsActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private LoadingDialog loadingDialog;
	/**
	 * Clears the field after dismissing so the next showLoadingDialog builds a fresh dialog;
	 * calling this twice in a row is harmless.
	 */
	private void removeLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();

		loadingDialog = null;
	}
	
	private void initPopup4Delete() {
		// Builds the dialog only once; later calls keep the existing instance.
		if (popup4Delete == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.router_set_isRemove);
			builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			builder.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					CompoundDeviceInfo go = AppMainBackend.getInstance().getBondDeviceByOid(true,camera.getOid());
					DevHost hostInfo = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
					// A device counts as shared when its host record says so, or, in home mode,
					// when the bound-device record from AppMainBackend flags it; when go is null
					// only the host record decides.
					if ((hostInfo.isShare()&&hostInfo.isSharedDevice())||(AppMainBackend.getInstance().isSupportHome() && go!=null && go.basicDeviceInfo.isShare)){
						// For shared devices, the new home system unshares by oid, while otherwise
						// the invite API is used, which needs hostInfo to be a ShareCameraHost for
						// the cast below.
						if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
							ZLog.d(TAG,"deleteGuwangDevice share device");
							HttpAdapterManger.getOssxRequest().unShareDevice(hostInfo.getOid(), 1, 
									new ZResponse("/api/share-device/unshare",false,ShareCameraSettingsActivity.this));
							
						}else {
							ShareCameraHost host = (ShareCameraHost)hostInfo;
							Analytics.countEvent("unbindSharedCamera");
							// Share status "1" goes through unbind-invite-camera with the current
							// uid; any other status deletes the invitation instead.
							if ("1".equals(host.getShareStatus())) {
								HttpAdapterManger.getOssxRequest().unBindInviteCamera("", AppMainBackend.getInstance().getGuwangUid(),
										host.getOid(), 
										new ZResponse("/api/unbind-invite-camera",false,ShareCameraSettingsActivity.this));
								ZLog.d(TAG,"deleteGuwangDevice unBindInviteCamera");
							}else {
								HttpAdapterManger.getOssxRequest().deleteShareCamera(host.getOid(), AppMainBackend.getInstance().getGuwangUid(),
										new ZResponse("/api/delete-invite-camera",false,ShareCameraSettingsActivity.this));
								ZLog.d(TAG,"deleteGuwangDevice deleteShareCamera");
							}
						}
					}else {
						// A device that is not shared is unbound through device-manage in home
						// mode, or through unbind-host otherwise.
						Analytics.countEvent("unbindCamera");
						if (AppMainBackend.getInstance().isSupportHome()) {
							HttpAdapterManger.getOssxRequest().unBindDevice(hostInfo.getOid(), 1, new ZResponse("/api/device-manage/unbind",false,
									ShareCameraSettingsActivity.this));
						}else {
							HttpAdapterManger.getOssxRequest().unbindCamera(hostInfo.getOid(), 1, new ZResponse("/api/unbind-host",false,
									ShareCameraSettingsActivity.this));
						}
						ZLog.d(TAG,"deleteGuwangDevice unbindCamera");
					}
					
					// Shown after the request is sent and not cancellable, so the user waits for
					// onSuccess or onError to close it.
					showLoadingDialog(getString(R.string.do_removing),false);
				}
			});
			popup4Delete = builder.create();
		}
	}
	
	/**
	 * Reuses an existing dialog and only updates its message, so repeated calls never stack
	 * dialogs.
	 */
	private void showLoadingDialog(String msg, boolean isCanclekey) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setLoadingMsg(msg);
		loadingDialog.show();
		loadingDialog.setCancelable(isCanclekey);
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onSuccess(String tag, Object response) {
		Toast.makeText(ShareCameraSettingsActivity.this, getString(com.talletia.homegatewaycamera.R.string.suc_remove), Toast.LENGTH_SHORT).show();
		// The message carries the removed camera's oid and is posted before the delay, so it goes
		// out even if the activity is destroyed within the 1.5 seconds, since onDestroy only
		// cancels the Runnable.
		EventBus.getDefault().post(new RefreshDeviceListMessage(true, false, false, camera.getOid()));
		// After 1500 ms the app navigates home and only then removes the loading dialog, so the
		// dialog stays up until navigation starts.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				try {
					OuterInterfaceEntry.getInstance().goToHomeActivity(ShareCameraSettingsActivity.this);
					removeLoadingDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		},1500);
	}
	private Handler handler;
	@Override
	public void onDestroy() {
		// Drops the pending return-to-home Runnable so it cannot run against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public void onError(String tag, int errType, String errorMsg) {
		// Closes the loading dialog but keeps this screen open, so the delete can be tried again.
		removeLoadingDialog();
		Toast.makeText(ShareCameraSettingsActivity.this, getString(com.talletia.homegatewaycamera.R.string.delete_failure), Toast.LENGTH_SHORT).show();
	}

}
