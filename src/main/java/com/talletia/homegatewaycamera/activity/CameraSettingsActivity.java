/*
 * Shows and edits the settings of one camera passed in as the "camera" intent extra, choosing
 * which rows to show from its online status, its mode key value and whether sleep (anylock) or
 * cover (shade) is active. Rows either open a sub-settings screen for a result, or send an HTTP
 * request through a ZResponse tagged with an API path that onSuccess and onError then dispatch on.
 * After a sub-screen returns, refreshStatus posts RefreshDevMessage; this activity's own handler
 * for it asks the backend for fresh device detail, and ReflashCameraMessageOK swaps in the new
 * camera object and redraws through showSetting. The fields mode (the confirmed mode key value)
 * and selectMode (the value being requested) are shared by the mode dialog, the toggles and the
 * response handlers, and together they chain a lock or cover release into a mode change. A single
 * loading dialog is shown while a request or refresh is pending and is removed by whichever
 * response or event arrives.
 */
package com.talletia.homegatewaycamera.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.Analytics;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.Connectivity;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.SmartConfig.CameraNetworkConfigActivity;
import com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfig_hint;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceListMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slcamerabase.utils.data.MyPreferenceManager;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ShareCameraHost;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.utils.CameraUtils;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.StorageTrigger;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置首页入口
 *
 */
public class CameraSettingsActivity extends HomecareActivity implements ResponseListener {

	/**
	 * Current copy of the camera; it is replaced whenever ReflashCameraMessageOK brings fresh
	 * data, and every redraw reads from it, so code here assumes it is never null after onCreate.
	 */
	private Camera camera;
	private RelativeLayout baseLayout;
	private RelativeLayout networkLayout;
	private RelativeLayout cloudstoreLayout, modelLayout, detectionLayout, rlRemoteDiag;
	/**
	 * Built lazily by showLoadingDialog and set back to null by removeLoadingDialog, so each show
	 * after a removal creates a new dialog.
	 */
	LoadingDialog loadingDialog;
	private TextView netWorkHostname, setModeName;
	private ImageView settingsBaseNew, settingsScreenNew;
	private RelativeLayout screenLayout, localstoreLayout;
	private LinearLayout upgradeLayout;
	private RelativeLayout deleteLayout;
	private RelativeLayout sleepLayout, shadeLayout;
	private RelativeLayout infravisionLayout;
	private ToggleButton infravisionSwitch;
	private TextView sleepText;
	private ImageView sleepIcon;
	private ToggleButton sleepMode;
	/* cover camera */
	private ToggleButton shadeMode;
	private TextView infravisionMode;
	private ImageView infravisionArrow;
	private TextView upgradeVer, upgradePic;
	private TextView localstoreMode;
	private TextView cloudstoreMode;
	private TextView remoteDiagMode;

	/**
	 * Unbind confirmation dialog, built once in initPopup4Delete and shown by the delete row.
	 */
	private AlertDialog popup4Delete;

	/**
	 * Inflated content of the mode dialog, kept so showModeViews and the mode row's click listener
	 * can reach its four entries by id.
	 */
	private View popup4ModelView;
	private AlertDialog popup4Model;
	/**
	 * One Intent reused for every SettingActivity launch; extras pile up across launches, so for
	 * example the "from" extra set by the cloud store row is still present when the base row later
	 * starts it.
	 */
	private Intent intent4Fragment;


	private static final String TAG = "CameraSettingsActivity";

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public final static int REQUEST_BASE_SETTING = 1;
	public final static int REQUEST_MOTION_SETTING = 2;
	public final static int REQUEST_LOCALSTORE_SETTING = 3;
	public final static int REQUEST_CLOUDSTORE_SETTING = 4;
	public final static int REQUEST_SENSITIVITY_SETTING = 5;
	public final static int REQUEST_GRAPHIC_VOICE_SETTING = 6;
	public final static int REQUEST_INFRAVISION = 7;
	public final static int REQUEST_SMART_DETECTION_SETTING = 8;
	public final static int REQUEST_REMOTE_DIAGNOSIS_SETTING = 9;

	/**
	 * Shared by the network and upgrade row listeners, each of which assigns it before starting
	 * the activity.
	 */
	private Intent intent;

	/**
	 * mode holds the mode key value the camera has confirmed and selectMode the value last picked
	 * in the mode dialog; both start at -1, which stays when the camera has no mode key. A
	 * set-modebtn-def success copies selectMode into mode.
	 */
	private int selectMode = -1, mode = -1;

	/**
	 * Flipped on each set-autotrack-setting success and mirrored into the camera's autotrack
	 * setting as 1 or 0.
	 */
	private boolean isAutoTrackOpen;
	/**
	 * Night mode recorded by startImfravision just before InfravisionActivity opens, so
	 * onActivityResult can skip a refresh when nothing changed.
	 */
	private int lastInfraVisionMode;


	public CameraSettingsActivity() {
		// The toolbar title set here is replaced in onCreate through initActionBar.
		super(R.string.null_tilte, CameraSettingsActivity.class, 7);
	}

	/**
	 * Used only for the delayed return to the home screen after an unbind; onDestroy clears its
	 * pending callbacks.
	 */
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_settings);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		ActionBar actionBar = getSupportActionBar();
		initActionBar(actionBar, R.string.camera_setting);
		Intent intent = getIntent();
		// Every later step dereferences camera without a check, so the launching screen must
		// supply this extra.
		camera = (Camera) intent.getSerializableExtra("camera");
		// Only cameras with a mode key read their current mode; otherwise mode and selectMode stay
		// -1 and the mode branches in showSetting do nothing.
		if(CameraUtils.isHasMode(camera)) {
			mode = camera.getCameraState().getNewmodebtndef();
			this.selectMode = mode;
		}
		handler = new Handler();
		initViews();
		// A night vision mode capability of 1 gives the multi-value row that opens
		// InfravisionActivity; any other value gives the plain on/off switch.
		changeImfravisionView(camera.getCapAbility().getFeatures().getNightvisionmode() == 1);
		initPopup4Delete();
		// Registration is paired with the unregister in onDestroy; the onEvent methods below
		// receive events only in between.
		EventBus.getDefault().register(this);
		// Must run after initViews, since showModeViews and the mode row's listener both work
		// through popup4ModelView, which is built here.
		initPopup4Mode();
	}

	/**
	 * Builds the unbind dialog once; a second call returns at once because the field is already
	 * set.
	 */
	private void initPopup4Delete() {
		if (popup4Delete != null)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.router_set_isUnbind);
		builder.setMessage(R.string.camera_del_tip_temporary);
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// Dismissal is wrapped so an exception during it is printed rather
							// than crashing the screen.
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setPositiveButton(R.string.camera_del_device,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();

						CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getBondDeviceByOid(true,camera.getOid());
						DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
						// The camera counts as shared either when the host entity marks it both
						// shared and a shared device, or when the home-supporting backend reports
						// the bound device as shared; a null compoundDeviceInfo falls through to
						// the own-device branch.
						if ((devHost.isShare() && devHost.isSharedDevice()) || (AppMainBackend.getInstance().isSupportHome() && compoundDeviceInfo != null && compoundDeviceInfo.basicDeviceInfo.isShare)) {  // shared device: cancel the share
							// The new home system removes a share with one unshare call; otherwise
							// the host is handled as a ShareCameraHost and its share status picks
							// the call.
							if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
								ZLog.d(TAG, "deleteGuwangDevice share device");
								HttpAdapterManger.getOssxRequest().unShareDevice(devHost.getOid(), 1, new ZResponse<String>("/api/share-device/unshare", CameraSettingsActivity.this));
							} else {
								ShareCameraHost deviceInfoShare = (ShareCameraHost) devHost;
								Analytics.countEvent("unbindSharedCamera");
								// Share status "1" leads to the unbind-invite call; any other
								// value, null included, leads to the delete-invite call.
								if ("1".equals(deviceInfoShare.getShareStatus())) {
									HttpAdapterManger.getOssxRequest().unBindInviteCamera("", AppMainBackend.getInstance().getGuwangUid(),deviceInfoShare.getOid(), new ZResponse<String>("/api/unbind-invite-camera", CameraSettingsActivity.this));
									ZLog.d(TAG, "deleteGuwangDevice unBindInviteCamera");
								} else {
									HttpAdapterManger.getOssxRequest().deleteShareCamera(deviceInfoShare.getOid(), AppMainBackend.getInstance().getGuwangUid(),
											new ZResponse<String>("/api/delete-invite-camera", CameraSettingsActivity.this));
									ZLog.d(TAG, "deleteGuwangDevice deleteShareCamera");
								}
							}
						} else {// own device: unbind it
							Analytics.countEvent("unbindCamera");
							// Own devices use the device-manage unbind endpoint when the backend
							// supports homes, and the unbind-host endpoint otherwise; onSuccess
							// treats all of these paths alike.
							if (AppMainBackend.getInstance().isSupportHome()){
								HttpAdapterManger.getOssxRequest().unBindDevice(devHost.getOid(), 1, new ZResponse<String>("/api/device-manage/unbind", CameraSettingsActivity.this));
							}else {
								HttpAdapterManger.getOssxRequest().unbindCamera(devHost.getOid(), 1, new ZResponse<String>("/api/unbind-host", CameraSettingsActivity.this));
							}
							ZLog.d(TAG, "deleteGuwangDevice unbindCamera");
						}
						// Shown after the request is sent and not cancelable; onSuccess or onError
						// for any path removes it.
						showLoadingDialog(getString(R.string.do_unbinding), false);
					}
				});

		popup4Delete = builder.create();
	}

	/**
	 * Builds the mode dialog once, then refreshes which entries it lists; each entry checks
	 * connectivity, records selectMode and sends a request only when the pick differs from the
	 * confirmed mode.
	 */
	private void initPopup4Mode() {
		if (popup4Model == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			popup4ModelView = LayoutInflater.from(this).inflate(R.layout.dialog_setting_mode, null);
			builder.setContentView(popup4ModelView);
			popup4ModelView.findViewById(R.id.camera_set_model_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup4Model.dismiss();
				}
			});
			popup4ModelView.findViewById(R.id.camera_set_model_sleep).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a network only a toast appears; selectMode is left unchanged and the
					// dialog still closes below.
					if (!Connectivity.isConnected(CameraSettingsActivity.this)) {
						Toast.makeText(CameraSettingsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
					} else {
						// selectMode is set before the request so that the set-modebtn-def success
						// handler can commit it into mode.
						selectMode = 3;
						// Picking the mode already confirmed sends nothing, so no loading dialog
						// appears.
						if (mode != selectMode) {
							showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
							HttpAdapterManger.getCameraRequest().setModebtnDef(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), selectMode, new ZResponse<String>("/api/v3/set-modebtn-def", CameraSettingsActivity.this));
						}
					}
					popup4Model.dismiss();
				}
			});
			popup4ModelView.findViewById(R.id.camera_set_model_shade).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Connectivity.isConnected(CameraSettingsActivity.this)) {
						Toast.makeText(CameraSettingsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
					} else {
						selectMode = 4;
						if (mode != selectMode) {
							showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
							HttpAdapterManger.getCameraRequest().setModebtnDef(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), selectMode, new ZResponse<String>("/api/v3/set-modebtn-def", CameraSettingsActivity.this));
						}
					}
					popup4Model.dismiss();
				}
			});
			popup4ModelView.findViewById(R.id.camera_set_model_interactive).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Connectivity.isConnected(CameraSettingsActivity.this)) {
						Toast.makeText(CameraSettingsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
					} else {
						selectMode = 2;
						if (mode != selectMode) {
							showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
							// Leaving mode 4 while the cover is on first turns the cover off; the
							// set-shade success then sees selectMode 2, which is neither -1 nor 4,
							// and sends set-modebtn-def with 2. For example, mode 4 with shade on,
							// pick interactive, set-shade 0 succeeds, shade flips to false,
							// set-modebtn-def 2 succeeds and mode becomes 2.
							if(mode == 4 && camera.getCameraState().isShade()) { //cover camera
								HttpAdapterManger.getCameraRequest().setCover(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), 0, new ZResponse<String>("/api/v3/set-shade", CameraSettingsActivity.this));
							} else if (mode == 3 && camera.getCameraState().isAnylock()) {//sleep camera
								HttpAdapterManger.getCameraRequest().setAnyLock(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), 0, new ZResponse<String>("/api/v3/set-anylock", CameraSettingsActivity.this));
							} else {
								HttpAdapterManger.getCameraRequest().setModebtnDef(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), 2, new ZResponse<String>("/api/v3/set-modebtn-def", CameraSettingsActivity.this));
							}
						}
					}
					popup4Model.dismiss();
				}
			});
			popup4ModelView.findViewById(R.id.camera_set_model_wps).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Connectivity.isConnected(CameraSettingsActivity.this)) {
						Toast.makeText(CameraSettingsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
					} else {
						selectMode = 1;
						if (mode != selectMode) {
							showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
							// Same chain as the interactive entry, with 1 as the mode finally sent
							// once any active lock or cover has been released.
							if(mode == 4 && camera.getCameraState().isShade()) { //cover camera
								HttpAdapterManger.getCameraRequest().setCover(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), 0, new ZResponse<String>("/api/v3/set-shade", CameraSettingsActivity.this));
							} else if (mode == 3 && camera.getCameraState().isAnylock()) {//sleep camera
								HttpAdapterManger.getCameraRequest().setAnyLock(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), 0, new ZResponse<String>("/api/v3/set-anylock", CameraSettingsActivity.this));
							} else {
								HttpAdapterManger.getCameraRequest().setModebtnDef(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), 1, new ZResponse<String>("/api/v3/set-modebtn-def", CameraSettingsActivity.this));
							}
						}
					}
					popup4Model.dismiss();
				}
			});
			popup4Model = builder.create();
		}
		// Runs on every call, so the entries and the numbered description follow the camera's
		// current mode keys even when the dialog already exists.
		showModeViews(popup4Model);
	}

	private void initViews() {
		netWorkHostname = findViewById(R.id.settings_network_hostname);
		baseLayout = findViewById(R.id.settings_base_layout);
		networkLayout = findViewById(R.id.settings_network_layout);
		upgradeLayout = findViewById(R.id.settings_upgrade_layout);
		localstoreLayout = findViewById(R.id.settings_localstore_layout);
		cloudstoreLayout = findViewById(R.id.settings_cloudstore_layout);
		screenLayout = findViewById(R.id.settings_screen_layout);
		deleteLayout = findViewById(R.id.settings_delete_layout);
		sleepLayout = findViewById(R.id.settings_sleep_layout);
		sleepMode = findViewById(R.id.settings_sleep_toggle);
		sleepText = findViewById(R.id.sleepText);
		sleepIcon = findViewById(R.id.sleep_icon);
		/*cover camera*/
		shadeLayout = findViewById(R.id.settings_shade_layout);
		shadeMode = findViewById(R.id.settings_shade_toggle);
		modelLayout = findViewById(R.id.settings_mode_layout);
		infravisionLayout = findViewById(R.id.settings_infravision_layout);
		upgradeVer = findViewById(R.id.settings_upgrade_ver);
		upgradePic = findViewById(R.id.settings_upgrade_pic);
		localstoreMode = findViewById(R.id.settings_localstore_mode);
		cloudstoreMode = findViewById(R.id.settings_cloudstore_mode);
		remoteDiagMode = findViewById(R.id.settings_remotediag_mode);
		setModeName = findViewById(R.id.settings_mode_mode);
		settingsScreenNew = findViewById(R.id.settings_screen_new);
		settingsBaseNew = findViewById(R.id.settings_base_new);
		infravisionSwitch = findViewById(R.id.settings_infravision_toggle);
		infravisionMode = findViewById(R.id.settings_infravision_mode);
		infravisionArrow = findViewById(R.id.settings_infravision_arrow);
		detectionLayout = findViewById(R.id.smart_detection);
		rlRemoteDiag = findViewById(R.id.remote_diagnosis_layout);

		// All sub-settings rows open SettingActivity and tell it what to show through the "scope"
		// extra.
		intent4Fragment = new Intent(this, SettingActivity.class);

		baseLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// A missing camera or any status other than 1 opens the offline settings
					// screen without waiting for a result; only status 1 opens the base scope for
					// REQUEST_BASE_SETTING.
					if (camera == null || camera.getCameraState().getStatus() != 1) {
						Intent intent = new Intent(CameraSettingsActivity.this, CameraOfflineCommonSettingActivity.class);
						intent.putExtra("camera", camera);
						startActivity(intent);
					} else {
						intent4Fragment.putExtra("camera", camera);
						intent4Fragment.putExtra("sdstatus", camera.getCameraState().getSdstatus());
						intent4Fragment.putExtra("scope", "base");
						startActivityForResult(intent4Fragment, REQUEST_BASE_SETTING);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		networkLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The network configuration singleton is marked as reconfiguring an existing
					// device, not adding one, and given its oid before the configuration screen
					// starts.
					CNetConfigManger.getInstance().setAddDeviceToConfigNet(false);
					CNetConfigManger.getInstance().setOid(camera.getOid());
					// Cameras whose sleep acts as a cover use CameraNetworkConfigActivity;
					// otherwise smart config or OrCode smart config support leads to
					// SmartConfig_hint, and anything else to WifiConfigWithUPNP.
					if (CameraUtils.isSleepToShade(camera)) {
						intent = new Intent(CameraSettingsActivity.this, CameraNetworkConfigActivity.class);
					} else {
						if (Utils.isSupportSmartConfig(camera.getCapAbility()) || Utils.isSupportOrCodeSmartConfig(camera.getCapAbility())) {
							intent = new Intent(CameraSettingsActivity.this, SmartConfig_hint.class);
						} else {
							intent = new Intent(CameraSettingsActivity.this, WifiConfigWithUPNP.class);
						}
					}
					intent.putExtra("capability", camera.getCapAbility());
					intent.putExtra("oid", camera.getOid());
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		upgradeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The click does nothing unless a firmware refresh is flagged and status is 1,
					// the same test showSetting uses before showing the upgrade marker.
					if (camera.getCameraState().getFwrefresh() && camera.getCameraState().getStatus() == 1) {
						intent = new Intent(CameraSettingsActivity.this, CameraFWUpgradeActivity.class);
						intent.putExtra("camera", camera);
						intent.putExtra("parent", "CameraSettingsActivity");
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		localstoreLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					intent4Fragment.putExtra("camera", camera);
					intent4Fragment.putExtra("sdstatus", camera.getCameraState().getSdstatus());
					intent4Fragment.putExtra("scope", "localstore");
					startActivityForResult(intent4Fragment, REQUEST_LOCALSTORE_SETTING);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		cloudstoreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					intent4Fragment.putExtra("camera", camera);
					intent4Fragment.putExtra("sdstatus", camera.getCameraState().getSdstatus());
					intent4Fragment.putExtra("scope", "cloudstore");
					// Only the cloud store launch adds the "from" extra; since the Intent is
					// shared, later launches keep it.
					intent4Fragment.putExtra("from", "setting");
					startActivityForResult(intent4Fragment, REQUEST_CLOUDSTORE_SETTING);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		screenLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent4Fragment.putExtra("camera", camera);
				intent4Fragment.putExtra("scope", "graphicVoice");
				startActivityForResult(intent4Fragment, REQUEST_GRAPHIC_VOICE_SETTING);
			}
		});

		/*cover camera*/
		sleepMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ToggleButton has already flipped its checked state when onClick runs, so the
				// offline branch flips it back; online, the new state is sent as 1 when checked
				// and 0 otherwise, and onError flips it back on failure.
				if (!Connectivity.isConnected(CameraSettingsActivity.this)) {
					sleepMode.setChecked(!sleepMode.isChecked());
					Toast.makeText(CameraSettingsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
					// On success the local anylock flag is flipped; if selectMode holds a mode
					// other than -1 or 3 from an earlier pick, onSuccess then sends a
					// set-modebtn-def for that mode.
					HttpAdapterManger.getCameraRequest().setAnyLock(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), sleepMode.isChecked() ? 1 : 0, new ZResponse<String>("/api/v3/set-anylock", CameraSettingsActivity.this));
				}
			}
		});

		shadeMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Connectivity.isConnected(CameraSettingsActivity.this)) {
					shadeMode.setChecked(!shadeMode.isChecked());
					Toast.makeText(CameraSettingsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
					// Same handling as the sleep toggle, with the set-shade path and the camera's
					// shade flag.
					HttpAdapterManger.getCameraRequest().setCover(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), shadeMode.isChecked() ? 1 : 0, new ZResponse<String>("/api/v3/set-shade", CameraSettingsActivity.this));
				}
			}
		});

		infravisionSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Connectivity.isConnected(CameraSettingsActivity.this)) {
					infravisionSwitch.setChecked(!infravisionSwitch.isChecked());
					Toast.makeText(CameraSettingsActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
				} else {
					showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
					// The switch state is sent as 1 or 0 in the third argument with the others
					// null; success only removes the loading dialog and changes nothing in the
					// local camera.
					HttpAdapterManger.getCameraRequest().setMedia(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), null, infravisionSwitch.isChecked() ? 1 : 0, null, null, null, new ZResponse<String>("/api/v3/set-media-setting", CameraSettingsActivity.this));
				}
			}
		});

		deleteLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					popup4Delete.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		modelLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the entry for the confirmed mode as activated and clears the other three;
				// with mode -1 or any other value, none of the four is touched and earlier marks
				// stay.
				if (3 == mode) {
					popup4ModelView.findViewById(R.id.camera_set_model_interactive).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_wps).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_sleep).setActivated(true);
					popup4ModelView.findViewById(R.id.camera_set_model_shade).setActivated(false);
				} else if (2 == mode) {
					popup4ModelView.findViewById(R.id.camera_set_model_sleep).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_wps).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_interactive).setActivated(true);
					popup4ModelView.findViewById(R.id.camera_set_model_shade).setActivated(false);
				} else if (1 == mode) {
					popup4ModelView.findViewById(R.id.camera_set_model_sleep).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_interactive).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_wps).setActivated(true);
					popup4ModelView.findViewById(R.id.camera_set_model_shade).setActivated(false);
				} else if (4 == mode) {
					popup4ModelView.findViewById(R.id.camera_set_model_interactive).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_wps).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_sleep).setActivated(false);
					popup4ModelView.findViewById(R.id.camera_set_model_shade).setActivated(true);
				}
				// popup4Model is created in onCreate, so it exists by the time this row can be
				// clicked.
				popup4Model.show();
			}
		});

		detectionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent4Fragment.putExtra("camera", camera);
				intent4Fragment.putExtra("scope", "smartDetection");
				startActivityForResult(intent4Fragment, REQUEST_SMART_DETECTION_SETTING);
			}
		});

		rlRemoteDiag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent4Fragment.putExtra("camera", camera);
				intent4Fragment.putExtra("scope", "remoteDiagnosis");
				startActivityForResult(intent4Fragment, REQUEST_REMOTE_DIAGNOSIS_SETTING);
			}
		});

	}

	/**
	 * Linear scan of keys; a null array counts as not found.
	 */
	private boolean findKey(int key, int[] keys) {
		if (keys == null) {
			return false;
		}
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == key) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hides all four mode entries, then shows each one whose key is present and appends a numbered
	 * line to the description, always in the order 3, 4, 2, 1. For example, keys {1, 3} show the
	 * sleep and wps entries and yield the base text, then "1. " with the sleep text, then "2. "
	 * with the wps text.
	 */
	private void showModeViews(AlertDialog popupMode) {
		if (popupMode == null) {
			return;
		}

		int[] keys = CameraUtils.getCameraModekey(camera);
		// With no mode keys the entries keep their state from the layout or an earlier call, and
		// the description text is left unchanged.
		if (keys == null) {
			return;
		}

		TextView tvModel = popup4ModelView.findViewById(R.id.modeInfo);
		TextView sleep = popup4ModelView.findViewById(R.id.camera_set_model_sleep);
		TextView shade = popup4ModelView.findViewById(R.id.camera_set_model_shade);
		TextView interactive = popup4ModelView.findViewById(R.id.camera_set_model_interactive);
		TextView wps = popup4ModelView.findViewById(R.id.camera_set_model_wps);
		String modeInfo = getString(R.string.camera_set_model_desc);
		int i = 1;
		sleep.setVisibility(View.GONE);
		interactive.setVisibility(View.GONE);
		wps.setVisibility(View.GONE);
		shade.setVisibility(View.GONE);

		if (findKey(3, keys)) {
			sleep.setVisibility(View.VISIBLE);
			modeInfo += "\n" + (i++) + ". ";
			// On cameras whose sleep acts as a cover, the sleep entry uses the cover description
			// and the sleep1 label.
			if (CameraUtils.isSleepToShade(camera)) {
				modeInfo += getString(R.string.camera_set_model_desc2);
				sleep.setText(R.string.camera_set_model_sleep1);
			} else {
				modeInfo += getString(R.string.camera_set_model_desc1);
				sleep.setText(R.string.camera_set_model_sleep);
			}
		}

		if (findKey(4, keys)) {
			shade.setVisibility(View.VISIBLE);
			modeInfo += "\n" + (i++) + ". ";
			modeInfo += getString(R.string.camera_set_model_desc2);
		}

		if (findKey(2, keys)) {
			modeInfo += "\n" + (i++) + ". ";
			modeInfo += getString(R.string.camera_set_model_desc3);
			interactive.setVisibility(View.VISIBLE);
		}

		if (findKey(1, keys)) {
			modeInfo += "\n" + (i++) + ". ";
			wps.setVisibility(View.VISIBLE);
			modeInfo += getString(R.string.camera_set_model_desc4);
		}
		tvModel.setText(modeInfo);
	}

	/**
	 * Layout while sleep or cover is active: every settings row is hidden except the matching
	 * sleep or shade row, whose toggle is synced from the camera state. The delete row is never
	 * touched by any of the visibility methods, so it stays as the layout defines it.
	 */
	private void anylockHideSettings(boolean isSleep) {
		baseLayout.setVisibility(View.GONE);
		networkLayout.setVisibility(View.GONE);
		upgradeLayout.setVisibility(View.GONE);
		localstoreLayout.setVisibility(View.GONE);
		cloudstoreLayout.setVisibility(View.GONE);
		screenLayout.setVisibility(View.GONE);
		infravisionLayout.setVisibility(View.GONE);
		modelLayout.setVisibility(View.GONE);
		detectionLayout.setVisibility(View.GONE);
		rlRemoteDiag.setVisibility(View.GONE);
		if(isSleep) {
			sleepMode.setChecked(camera.getCameraState().isAnylock());
			sleepLayout.setVisibility(View.VISIBLE);
			shadeLayout.setVisibility(View.GONE);
		} else {
			shadeMode.setChecked(camera.getCameraState().isShade());
			sleepLayout.setVisibility(View.GONE);
			shadeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Offline layout: only the base and network rows stay, besides the delete row.
	 */
	private void offlineHideSettings() {
		baseLayout.setVisibility(View.VISIBLE);
		networkLayout.setVisibility(View.VISIBLE);
		upgradeLayout.setVisibility(View.GONE);
		localstoreLayout.setVisibility(View.GONE);
		cloudstoreLayout.setVisibility(View.GONE);
		screenLayout.setVisibility(View.GONE);
		infravisionLayout.setVisibility(View.GONE);
		modelLayout.setVisibility(View.GONE);
		sleepLayout.setVisibility(View.GONE);
		shadeLayout.setVisibility(View.GONE);
		detectionLayout.setVisibility(View.GONE);
		rlRemoteDiag.setVisibility(View.GONE);
	}

	/**
	 * Online layout with no lock or cover active. With mode key support (modekeyconfig "1") the
	 * sleep or shade row follows the mode value 3 or 4, and for other values both rows keep their
	 * previous visibility; without it, each row follows its own CameraUtils test, so both can show
	 * at once.
	 */
	private void showAllSettings() {
		baseLayout.setVisibility(View.VISIBLE);
		networkLayout.setVisibility(View.VISIBLE);
		upgradeLayout.setVisibility(View.VISIBLE);
		localstoreLayout.setVisibility(View.VISIBLE);
		cloudstoreLayout.setVisibility(View.VISIBLE);
		screenLayout.setVisibility(View.VISIBLE);
		infravisionLayout.setVisibility(View.VISIBLE);
		detectionLayout.setVisibility(View.VISIBLE);
		if ("1".equals(camera.getCapAbility().getFeatures().getModekeyconfig())) {
			modelLayout.setVisibility(View.VISIBLE);
			if(camera.getCameraState().getNewmodebtndef() == 3) { //sleep camera
				sleepMode.setChecked(camera.getCameraState().isAnylock());
				sleepLayout.setVisibility(View.VISIBLE);
				shadeLayout.setVisibility(View.GONE);
			} else if (camera.getCameraState().getNewmodebtndef() == 4) {//shade cover camera
				shadeMode.setChecked(camera.getCameraState().isShade());
				sleepLayout.setVisibility(View.GONE);
				shadeLayout.setVisibility(View.VISIBLE);
			}
		} else {
			modelLayout.setVisibility(View.GONE);
			if(CameraUtils.isShadeLayout(camera)) {
				shadeMode.setChecked(camera.getCameraState().isShade());
				shadeLayout.setVisibility(View.VISIBLE);
			} else {
				shadeLayout.setVisibility(View.GONE);
			}
			if (CameraUtils.isSleepLayout(camera)) {
				sleepMode.setChecked(camera.getCameraState().isAnylock());
				// Sleep-to-cover cameras show the sleep1 text and the settings_jt icon on the
				// sleep row; others show the plain sleep text and icon.
				if (CameraUtils.isSleepToShade(camera)) {
					sleepText.setText(R.string.camera_sleep_model1);
					sleepIcon.setImageResource(R.drawable.settings_jt);
				} else {
					sleepText.setText(R.string.camera_sleep_model);
					sleepIcon.setImageResource(R.drawable.setting_sleep);
				}
				sleepLayout.setVisibility(View.VISIBLE);
			} else {
				sleepLayout.setVisibility(View.GONE);
			}
		}
		// remote diagnosis entry depends on the camera's capability
		if(1 == camera.getCapAbility().getFeatures().getRemotediag())
			rlRemoteDiag.setVisibility(View.VISIBLE);
		else
			rlRemoteDiag.setVisibility(View.GONE);
	}

	/**
	 * Redraws the whole screen from camera and mode; called from onResume, after each refresh
	 * event and after mode, sleep and cover changes. Labels are set first and the visibility
	 * choice at the end runs last, so it overrides the rows the mode branches showed, for example
	 * hiding the shade row again when status is 0.
	 */
	private void showSetting() {
		// The "new" badges come from per-oid flags in MyPreferenceManager; the base badge also
		// requires status 1.
		if (MyPreferenceManager.getInstance().getGSensorNewState(camera.getOid())) {
			settingsScreenNew.setVisibility(View.VISIBLE);
		} else {
			settingsScreenNew.setVisibility(View.GONE);
		}

		if (camera.getCameraState().getStatus() == 1 && MyPreferenceManager.getInstance().getWifienhancedNewState(camera.getOid())) {
			settingsBaseNew.setVisibility(View.VISIBLE);
		} else {
			settingsBaseNew.setVisibility(View.GONE);
		}

		if (camera.getCameraState().getStatus() == 1) {
			// While online, a physical link of "ETH" shows the cable label, "WIFI" shows the SSID,
			// and any other value shows the generic online label.
			if ("ETH".equals(camera.getCameraState().getPhylink())) {
				netWorkHostname.setText(R.string.camera_setting_cable_network);
			} else if ("WIFI".equals(camera.getCameraState().getPhylink())) {
				netWorkHostname.setText(camera.getCameraState().getSsid());
			} else {
				netWorkHostname.setText(R.string.online);
			}
		} else {
			netWorkHostname.setText(R.string.offline);
		}

		// Mode 4 shares the sleep1 label with sleep-to-cover cameras in mode 3; the shade or sleep
		// row is shown here only for cameras with a mode key.
		if (4 == mode) {
			setModeName.setText(getString(R.string.camera_set_model_sleep1));
			if(CameraUtils.isHasMode(camera)) {
				shadeMode.setChecked(camera.getCameraState().isShade());
				shadeLayout.setVisibility(View.VISIBLE);
			}
		} else if (3 == mode) {
			if (CameraUtils.isSleepToShade(camera)) {
				setModeName.setText(getString(R.string.camera_set_model_sleep1));
				sleepText.setText(R.string.camera_sleep_model1);
				sleepIcon.setImageResource(R.drawable.settings_jt);
			} else {
				setModeName.setText(getString(R.string.camera_set_model_sleep));
				sleepText.setText(R.string.camera_sleep_model);
				sleepIcon.setImageResource(R.drawable.setting_sleep);
			}
			if(CameraUtils.isHasMode(camera)) {
				sleepMode.setChecked(camera.getCameraState().isAnylock());
				sleepLayout.setVisibility(View.VISIBLE);
			}
		} else if (2 == mode) {
			setModeName.setText(getString(R.string.camera_set_model_interactive));
			sleepLayout.setVisibility(View.GONE);
			shadeLayout.setVisibility(View.GONE);
		} else if (1 == mode) {
			setModeName.setText(getString(R.string.camera_set_model_wps));
			sleepLayout.setVisibility(View.GONE);
			shadeLayout.setVisibility(View.GONE);
		}

		// The mode row is hidden while the current mode's own lock is active, that is mode 3 with
		// anylock on or mode 4 with shade on.
		if ("1".equals(camera.getCapAbility().getFeatures().getModekeyconfig())) { // 支持mode键
			if(mode == 3 && camera.getCameraState().isAnylock()) {
				modelLayout.setVisibility(View.GONE);
			}else if(mode == 4 && camera.getCameraState().isShade()){
				modelLayout.setVisibility(View.GONE);
			} else {
				modelLayout.setVisibility(View.VISIBLE);
			}
		} else {
			modelLayout.setVisibility(View.GONE);
		}

		// The release version is shown only when a refresh is flagged and the camera is online;
		// otherwise the label reads "no update" and the arrow is hidden.
		if (camera.getCameraState().getFwrefresh() && camera.getCameraState().getStatus() == 1) {
			upgradeVer.setText(camera.getCameraState().getFwrlsver());
			upgradeVer.setVisibility(View.VISIBLE);
			upgradePic.setVisibility(View.VISIBLE);
		} else {
			upgradeVer.setText(R.string.update_no_rom);
			upgradeVer.setVisibility(View.VISIBLE);
			upgradePic.setVisibility(View.GONE);
		}

		if (camera.getCloudStorageSetting().isEnabled()) {
			cloudstoreMode.setText(R.string.on);
		} else {
			cloudstoreMode.setText(R.string.off);
		}

		// When local storage enable is 1 the label follows the overall storage flag; otherwise it
		// reads on if any of the first three triggers is enabled, which requires the trigger list
		// to hold at least three entries.
		if (camera.getCapAbility().getFeatures().getLocalstorageenable() == 1) {
			if (camera.getStorageSetting().isEnabled()) {
				localstoreMode.setText(R.string.on);
			} else {
				localstoreMode.setText(R.string.off);
			}
		} else {
			if (((StorageTrigger) camera.getStorageSetting().getTriggers().get(0)).getEnabled() || ((StorageTrigger) camera.getStorageSetting().getTriggers().get(1)).getEnabled() || ((StorageTrigger) camera.getStorageSetting().getTriggers().get(2)).getEnabled()) {
				localstoreMode.setText(R.string.on);
			} else {
				localstoreMode.setText(R.string.off);
			}
		}

		// Without a diagnosis channel the label keeps whatever text it had.
		if(camera.getDiagnosisChannel() != null){
			if(1 == camera.getDiagnosisChannel().getEnable()){
				remoteDiagMode.setText(R.string.on);
			}else{
				remoteDiagMode.setText(R.string.off);
			}
		}

		// Only status 0 gives the offline layout, while the label logic above treats only status 1
		// as online, so any other status shows the offline text with the online layout.
		if (camera.getCameraState().getStatus() == 0) {
			offlineHideSettings();
		} else {
			// With a mode key, anylock counts only in mode 3 and shade only in mode 4; without
			// one, either flag alone applies. For example, a mode key camera in mode 2 with
			// anylock true gets showAllSettings.
			if((CameraUtils.isHasMode(camera) && mode == 3 && camera.getCameraState().isAnylock()) || (!CameraUtils.isHasMode(camera) && camera.getCameraState().isAnylock())) {
				anylockHideSettings(true);
			} else if((CameraUtils.isHasMode(camera) && mode == 4 && camera.getCameraState().isShade()) || (!CameraUtils.isHasMode(camera) && camera.getCameraState().isShade())){
				anylockHideSettings(false);
			} else {
				showAllSettings();
			}
		}
	}

	/**
	 * Reuses or creates the dialog, updates its message and shows it; every caller in this class
	 * passes false, so back cannot dismiss it.
	 */
	private void showLoadingDialog(String msg, boolean b) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setLoadingMsg(msg);
		loadingDialog.show();
		loadingDialog.setCancelable(b);
	}

	/**
	 * Dropping the reference makes a second call a no-op and makes the next show build a new
	 * dialog.
	 */
	private void removeLoadingDialog() {
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	@Override
	public void onDestroy() {
		// 注销EventBus事件订阅者对象
		EventBus.getDefault().unregister(this);
		// Drops the pending 1500 ms home navigation posted after an unbind, in case the screen is
		// destroyed first.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ReflashCameraMessageOK message) {
		// The host's resident user data is taken as the new camera; when no host is found the old
		// copy stays, but the loading dialog is still removed.
		DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
		if (host != null) {
			camera = (Camera) host.getResideUserData();
			showSetting();
		}
		removeLoadingDialog();
	}

	/**
	 * Refreshes this camera, marked as the one whose refresh answers with ReflashCameraMessageOK.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshDevMessage message) {
		// Every refresh goes through here: refreshStatus posts this event after 2 s, and leaving
		// the screen posts it twice. A post from the main thread is delivered to this MAIN-mode
		// subscriber immediately, before post returns.
		CNetConfigManger.getInstance().setNeedRefreshCameraOid(camera.getOid());
		AppMainBackend.getInstance().refreshSingleDeviceDetail(camera.getOid());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for fresh detail, then redraws at once from the copy already held, so the screen
		// shows cached state until an event replaces camera.
		AppMainBackend.getInstance().refreshSingleDeviceDetail(camera.getOid());
		showSetting();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; most branches end in refreshStatus, which shows a loading
		// dialog that the following ReflashCameraMessageOK event removes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_BASE_SETTING:
					// A returned zone index is written into the local camera state, defaulting to
					// 0 when the extra is present but not an int.
					if (data != null && data.hasExtra("zoneIndex")) {
						camera.getCameraState().setZoneindex(data.getIntExtra("zoneIndex", 0));
					}
					refreshStatus();
					break;

				case REQUEST_MOTION_SETTING:
					data.getStringExtra("result");
					refreshStatus();
					break;

				case REQUEST_LOCALSTORE_SETTING:
					// A "result" of "on" shows the on label; any other value, null included, shows
					// off.
					String lm = data.getStringExtra("result");
					if ("on".equals(lm)) {
						localstoreMode.setText(R.string.on);
					} else {
						localstoreMode.setText(R.string.off);
					}
					refreshStatus();
					break;

				case REQUEST_CLOUDSTORE_SETTING:
					String cm = data.getStringExtra("result");
					if ("on".equals(cm)) {
						cloudstoreMode.setText(R.string.on);
					} else {
						cloudstoreMode.setText(R.string.off);
					}
					refreshStatus();
					break;

				case REQUEST_SENSITIVITY_SETTING:
					refreshStatus();
					break;

				case REQUEST_INFRAVISION:
					// Night mode 0 shows off, 1 shows auto and any other value shows on, the same
					// mapping changeImfravisionView uses; the value is also stored in the local
					// video setting so the next launch starts from it.
					int nightvision = data.getIntExtra("result", 0);
					camera.getVideoSetting().setNightmode(nightvision);
					if (nightvision == 0) {
						infravisionMode.setText(R.string.off);
					} else if (1 == nightvision) {
						infravisionMode.setText(R.string.auto);
					} else {
						infravisionMode.setText(R.string.on);
					}
					// For example, opened with night mode 1 and returned 1, nothing is refreshed
					// and no loading dialog appears.
					if (lastInfraVisionMode != nightvision) {
						refreshStatus();
					}
					break;

				case REQUEST_SMART_DETECTION_SETTING:
					refreshStatus();
					break;
				case REQUEST_GRAPHIC_VOICE_SETTING:
					refreshStatus();
					break;
				case REQUEST_REMOTE_DIAGNOSIS_SETTING:
					String rdm = data.getStringExtra("result");
					if ("on".equals(rdm)) {
						remoteDiagMode.setText(R.string.on);
					} else {
						remoteDiagMode.setText(R.string.off);
					}
					refreshStatus();
					break;
			}
		}
	}

	@Override

	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button waits 500 ms on the UI thread, posts a refresh, and returns
		// result code 1 (RESULT_FIRST_USER) carrying "isSleep".
		if (item.getItemId() == android.R.id.home) {
			SystemClock.sleep(500);
			EventBus.getDefault().post(new RefreshDevMessage());
			Intent intent = new Intent();
			// isSleep is the shade flag in mode 4 and the anylock flag in mode 3; other modes add
			// no extra, and only a missing camera or state falls back to the sleep toggle.
			if(camera == null || camera.getCameraState() == null) {
				intent.putExtra("isSleep", sleepMode.isChecked());
			} else {
				if(mode == 4) {
					intent.putExtra("isSleep", camera.getCameraState().isShade());
				} else if(mode == 3) {
					intent.putExtra("isSleep", camera.getCameraState().isAnylock());
				}
			}
			setResult(1, intent);
			EventBus.getDefault().post(new RefreshDevMessage());
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same sequence as the home button but returns result code 0
		// (RESULT_CANCELED) with an empty Intent and no isSleep extra.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			SystemClock.sleep(500);
			EventBus.getDefault().post(new RefreshDevMessage());
			setResult(0, new Intent());
			EventBus.getDefault().post(new RefreshDevMessage());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void refreshStatus() {
		// Without an SDK access token nothing is scheduled and no loading dialog appears.
		if (TextUtils.isEmpty(ZTEHomecareSDK.getAccessToken()))
			return;
		// This Handler is separate from the handler field, so its 2000 ms post is not among the
		// callbacks cleared in onDestroy; the loading dialog shown below stays up until the
		// refresh event or a response removes it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new RefreshDevMessage());
			}
		}, 2000);
		showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
	}

	@Override
	public void onSuccess(String path, Object data) {
		// All five unbind and unshare paths end the same way: the camera's timezone offset entry
		// is removed, the device list is told to refresh, and after 1500 ms the app goes to the
		// home screen.
		if ("/api/unbind-host".equals(path) || "/api/device-manage/unbind".equals(path) || "/api/share-device/unshare".equals(path) || "/api/unbind-invite-camera".equals(path) || "/api/delete-invite-camera".equals(path)) {
			lib.zte.homecare.utils.Utils.timezoneOffset.remove(camera.getOid());
			removeLoadingDialog();
			Toast.makeText(this, getString(R.string.suc_unbind), Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new RefreshDeviceListMessage(true, false, false, camera.getOid()));
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						OuterInterfaceEntry.getInstance().goToHomeActivity(CameraSettingsActivity.this);
						removeLoadingDialog();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}, 1500);
		} else if ("/api/v3/set-modebtn-def".equals(path)) {
			// The pending pick becomes the confirmed mode and is stored in the camera state before
			// the labels are updated.
			removeLoadingDialog();
			mode = selectMode;
			camera.getCameraState().setModebtndef(mode);
			if (3 == mode) {
				sleepMode.setChecked(camera.getCameraState().isAnylock());
				if (CameraUtils.isSleepToShade(camera)) {
					setModeName.setText(getString(R.string.camera_set_model_sleep1));
					sleepText.setText(R.string.camera_sleep_model1);
					sleepIcon.setImageResource(R.drawable.settings_jt);
				} else {
					setModeName.setText(getString(R.string.camera_set_model_sleep));
					sleepText.setText(R.string.camera_sleep_model);
					sleepIcon.setImageResource(R.drawable.setting_sleep);
				}
				// showSetting runs before the explicit visibility lines below, so those lines win;
				// for example, with mode 3 while offline, offlineHideSettings hides the sleep row
				// and the next line shows it again.
				showSetting();
				sleepLayout.setVisibility(View.VISIBLE);
				shadeLayout.setVisibility(View.GONE);
			} else if (4 == mode) {
				shadeMode.setChecked(camera.getCameraState().isShade());
				setModeName.setText(getString(R.string.camera_set_model_sleep1));
				showSetting();
				sleepLayout.setVisibility(View.GONE);
				shadeLayout.setVisibility(View.VISIBLE);
			} else if (2 == mode) {
				setModeName.setText(getString(R.string.camera_set_model_interactive));
				showSetting();
				sleepLayout.setVisibility(View.GONE);
				shadeLayout.setVisibility(View.GONE);
			} else if (1 == mode) {
				setModeName.setText(getString(R.string.camera_set_model_wps));
				showSetting();
				sleepLayout.setVisibility(View.GONE);
				shadeLayout.setVisibility(View.GONE);
			}
		} else if ("/api/v3/set-anylock".equals(path)) {
			removeLoadingDialog();
			// The local flag is flipped rather than read back, so it stays correct only if the
			// request asked for the opposite of the state held here.
			camera.getCameraState().setAnylock(!camera.getCameraState().isAnylock());
			// A selectMode of -1 or 3 means this was a plain sleep toggle, so the screen is just
			// redrawn; any other value means a mode change was waiting for the lock to be
			// released, so it is sent now.
			if (selectMode == -1 || selectMode == 3) {
				showSetting();
			} else {
				showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
				HttpAdapterManger.getCameraRequest().setModebtnDef(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), selectMode, new ZResponse<String>("/api/v3/set-modebtn-def", CameraSettingsActivity.this));
			}
		} else if ("/api/v3/set-shade".equals(path)) {
			removeLoadingDialog();
			// Same rule as set-anylock: flip the local shade flag, then either redraw or continue
			// the mode change waiting on it.
			camera.getCameraState().setShade(!camera.getCameraState().isShade());
			if (selectMode == -1 || selectMode == 4) {
				showSetting();
			} else {
				showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
				HttpAdapterManger.getCameraRequest().setModebtnDef(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), selectMode, new ZResponse<String>("/api/v3/set-modebtn-def", CameraSettingsActivity.this));
			}
		}else if ("/api/v3/set-media-setting".equals(path)) {
			// Nothing else is updated on success; the switch already shows the requested state.
			removeLoadingDialog();
		}else if ("/api/v3/set-autotrack-setting".equals(path)) {
			removeLoadingDialog();
			isAutoTrackOpen = !isAutoTrackOpen;
			camera.getAutotrackSetting().setEnable(isAutoTrackOpen ? 1 : 0);
		}
	}

	@Override
	public void onError(String path, int errorNo, String errorMsg) {
		// The dialog is removed for every failed path, unbind included, although unbind failures
		// get no toast.
		removeLoadingDialog();
		// A failed mode change leaves mode as it was, but selectMode keeps the failed pick, so a
		// later sleep or cover success will send set-modebtn-def with that value.
		if ("/api/v3/set-modebtn-def".equals(path)) {
			removeLoadingDialog();
			Toast.makeText(this, getString(R.string.loadingd_ialog_confirm_fail), Toast.LENGTH_SHORT).show();
		} else if ("/api/v3/set-anylock".equals(path) || "/api/v3/set-shade".equals(path)) {
			removeLoadingDialog();
			// Undoes the flip the ToggleButton made on click, so the toggle again matches the
			// camera's unchanged state.
			if ("/api/v3/set-anylock".equals(path)) {
				sleepMode.setChecked(!sleepMode.isChecked());
			} else {
				shadeMode.setChecked(!shadeMode.isChecked());
			}
			Toast.makeText(this, getString(R.string.loadingd_ialog_confirm_fail), Toast.LENGTH_SHORT).show();
		} else if ("/api/v3/set-media-setting".equals(path)){
			removeLoadingDialog();
			Toast.makeText(this, getString(R.string.loadingd_ialog_confirm_fail), Toast.LENGTH_SHORT).show();
		} else if ("/api/v3/set-autotrack-setting".equals(path)){
			removeLoadingDialog();
			Toast.makeText(this, getString(R.string.loadingd_ialog_confirm_fail), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Chooses between the two night vision row styles once, from onCreate: true gives a text label
	 * plus arrow that opens InfravisionActivity, false gives a switch that is checked only when
	 * night mode is 1.
	 */
	private void changeImfravisionView(boolean showImfravisionOtherValue) {
		if (showImfravisionOtherValue) {
			infravisionMode.setVisibility(View.VISIBLE);
			infravisionArrow.setVisibility(View.VISIBLE);
			infravisionSwitch.setVisibility(View.GONE);
			infravisionLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startImfravision();
				}
			});
			int nightmode = camera.getVideoSetting().getNightmode();
			if (nightmode == 0) {
				infravisionMode.setText(R.string.off);
			} else if (1 == nightmode) {
				infravisionMode.setText(R.string.auto);
			} else {
				infravisionMode.setText(R.string.on);
			}
		} else {
			infravisionMode.setVisibility(View.GONE);
			infravisionArrow.setVisibility(View.GONE);
			infravisionSwitch.setVisibility(View.VISIBLE);
			infravisionSwitch.setChecked(camera.getVideoSetting().getNightmode() == 1);
		}
	}

	private void startImfravision() {
		// Recorded here so onActivityResult can compare it with the returned mode and refresh only
		// on a change.
		lastInfraVisionMode = camera.getVideoSetting().getNightmode();
		Intent intent = new Intent(this, InfravisionActivity.class);
		intent.putExtra("camera", camera);
		startActivityForResult(intent, REQUEST_INFRAVISION);
	}
}
