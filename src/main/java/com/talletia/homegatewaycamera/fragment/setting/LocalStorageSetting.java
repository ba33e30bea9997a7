/*
 * Edits a camera's local recording settings: whether it records, its quality, whole-day or
 * scheduled time ranges, write-on-trigger, DLNA sharing, and TF card versus NAS storage. The
 * Camera comes from the host activity's "camera" extra. onActivityCreated snapshots its settings
 * into fields, which editData later compares against the widgets. Switching storage type posts a
 * form straight to the camera's local IP and parses the XML reply, while the enable toggle sends
 * the whole setting through HttpAdapterManger. A success there posts RefreshDevMessage, and the
 * ReflashCameraMessageOK event then reloads the camera from the global device cache. Time ranges,
 * NAS path and TF card options are edited in child activities whose results arrive in
 * onActivityResult.
 */
package com.talletia.homegatewaycamera.fragment.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.httpRequestAdapter.HttpAdapterManger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Connectivity;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.LocalStorageTimeSettingActivity;
import com.talletia.homegatewaycamera.activity.NasListActivity;
import com.talletia.homegatewaycamera.activity.TFCardUniverseSettingActivity;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.view.dialog.AlignBottomDialog;
import com.talletia.homegatewaycamera.view.dialog.QulityAlertDialog;
import com.talletia.homegatewaycamera.view.dialog.QulityAlertDialog.QulityListener;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.CameraInitUtils;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.utils.CameraUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.StorageTrigger;
import lib.zte.homecare.entity.VideoQualityCapability;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the ZResponse callback for the storage request, as the quality dialog's selection
 * listener, and as an AdapterView selection listener.
 */
public class LocalStorageSetting extends Fragment implements ResponseListener, OnItemSelectedListener, QulityListener {
	private static final String TAG = "LocalStorageSetting";
	/**
	 * Request codes for the three child activities; onActivityResult branches on them.
	 */
	public static final int REQUEST_TIME_SETTING = 41;
	public static final int REQUEST_NAS_PATH_SETTING = 42;
	public static final int REQUEST_TF_UNIVERSE_SETTING = 43;
	private TextView time_state;
	/**
	 * Snapshot values set in onActivityCreated; editData compares them with the current widgets to
	 * tell whether anything changed.
	 */
	private boolean storageWriteTrigger;
	private boolean storageDlnaTrigger;
	private int storageType;
	private String strNasPath;
	private int mode;
	private String daypart1;
	private String daypart2;
	private String weekdays1;
	private String weekdays2;
	private TextView daypart;
	private TextView weekdays;
	private TextView StorageQuality;
	/**
	 * Quality value to send. It holds -1 until onActivityCreated sets it from the stored quality.
	 */
	int newQuality = -1;
	private boolean enable;
	private int beforeQuality;
	private List<VideoQualityCapability> capabilities;
	private boolean trigger0Enabled;
	private boolean trigger1Enabled;
	private boolean trigger2Enabled;
	private StorageTrigger trigger0;
	private StorageTrigger trigger1;
	private StorageTrigger trigger2;
	private RelativeLayout local_storage_dlna_layout;
	private RelativeLayout tfCardUniverseSetting;
	private ToggleButton enable_LocalStorage;
	/**
	 * Replaced by the cached instance whenever a ReflashCameraMessageOK event arrives and the
	 * device is found.
	 */
	Camera camera;
	Gallery gallery;
	String[] qualityItems;
	LinearLayout processing_tip;
	View view;
	private TextView NasPath;
	private ToggleButton write_on_trigger;
	private ToggleButton local_storage_dlna_trigger;
	private TextView recordText;
	private VideoQualityCapability curVideoQuality;
	private TextView StoreType;
	private TextView hasTF;
	Handler tfcardHandle;
	Handler upnpHandle;
	/**
	 * Label text chosen for the TF row when the view is built, kept so editData can spot a later
	 * change made by the TF card activity.
	 */
	private String Sdstatus;
	private AlignBottomDialog popup4ChooseType;
	private ImageView SetType;
	private ImageView SetPath;
	/**
	 * Written by the storage-type HTTP handler's callbacks and read in its onFinish to choose
	 * between opening the NAS list and showing a failure toast.
	 */
	private Boolean IsSetStorageTypeSucc = false;
	private int type;
	/**
	 * newType is the type just requested and oldType is the type before it; the NAS-path result
	 * either commits newType or rolls back to oldType.
	 */
	private int newType;
	private int oldType;
	private ProgressDialog _processBar;
	private String[] TypeArray;
	private LoadingDialog loadingDialog;
	/**
	 * Set only after the enable toggle's request is issued, so that only that request's success
	 * posts a device refresh.
	 */
	boolean canReflashCamera;

	public static LocalStorageSetting newInstance() {
		return new LocalStorageSetting();
	}

	public LocalStorageSetting() {
	}

	/**
	 * Builds the non-view state. setRetainInstance keeps these fields across configuration
	 * changes. The triggers list is sorted so that indexes 0, 1 and 2 are in a fixed order for
	 * onActivityCreated and editData, which read at least three entries. Registering on EventBus
	 * here is paired with the unregister in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		setRetainInstance(true);
		camera = (Camera) (getActivity().getIntent().getSerializableExtra("camera"));
		capabilities = camera.getCapAbility().getFeatures().getVideoQualityCapability();
		TypeArray = getResources().getStringArray(R.array.nas_store_type);
		tfcardHandle = new Handler();
		upnpHandle = new Handler();
		Collections.sort(this.camera.getStorageSetting().getTriggers());
		EventBus.getDefault().register(this);
	}

	/**
	 * Inflates the layout, builds the quality labels, fills the TF, DLNA and storage-type rows
	 * from the camera state, and wires every click handler. It also starts a UPnP scan that stops
	 * itself after five seconds. Values that depend on the stored settings are applied later, in
	 * onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.local_storage_setting, container, false);
		popup4ChooseType = null;
		// With no capability list, a fixed resource list is used and indexed as 4 - quality;
		// otherwise there is one label per capability, in capability order.
		if (capabilities == null || capabilities.isEmpty()) {
			if (Utils.isSupport1080P(camera.getCapAbility())) {
				qualityItems = getResources().getStringArray(R.array.tv_list_520);
			} else {
				qualityItems = getResources().getStringArray(R.array.tv_list_320);
			}
		} else {
			qualityItems = new String[capabilities.size()];
			for (int i = 0; i < capabilities.size(); i++) {
				qualityItems[i] = CameraUtils.getVideoQuality(getActivity(), capabilities.get(i).getQuality());
			}
		}

		final RelativeLayout triggerLayout = view.findViewById(R.id.trigger);
		recordText = view.findViewById(R.id.recordText);

		if (Utils.isSupportSounddetect(camera.getCapAbility())) {
			recordText.setText(R.string.local_storage_write_when_sound_trigger);
		} else {
			recordText.setText(R.string.local_storage_write_when_trigger);
		}
		final RelativeLayout timeRangeLayout = view.findViewById(R.id.relativeLayout1);
		daypart = view.findViewById(R.id.daypart);
		weekdays = view.findViewById(R.id.weekdays);
		time_state = view.findViewById(R.id.time_state);

		StorageQuality = view.findViewById(R.id.storage_quality);
		write_on_trigger = view.findViewById(R.id.local_storage_write_when_trigger);
		gallery = view.findViewById(R.id.Gallery);
		gallery.setVisibility(View.GONE);
		processing_tip = view.findViewById(R.id.processing_tip);
		processing_tip.setVisibility(View.GONE);
		enable_LocalStorage = view.findViewById(R.id.enable_LocalStorage);
		local_storage_dlna_layout = view.findViewById(R.id.local_storage_dlna_layout);
		local_storage_dlna_trigger = view.findViewById(R.id.local_storage_dlna_trigger);
		// The DLNA row is shown only when the dlnaconfig feature equals 1, and its toggle starts
		// from dlnastatus.
		if (camera.getCapAbility().getFeatures().getDlnaconfig() == 1) {
			local_storage_dlna_layout.setVisibility(View.VISIBLE);
		} else {
			local_storage_dlna_layout.setVisibility(View.GONE);
		}
		if (camera.getCameraState().getDlnastatus() == 1) {
			local_storage_dlna_trigger.setChecked(true);
		} else {
			local_storage_dlna_trigger.setChecked(false);
		}
		hasTF = view.findViewById(R.id.has_tf_device);
		// An sdstatus of 1 is shown as no TF card; any other value is shown as a card present.
		if (camera.getCameraState().getSdstatus() == 1) {
			hasTF.setText(R.string.local_storage_setting_no_tfcard);
			Sdstatus = getString(R.string.local_storage_setting_no_tfcard);
		} else {
			hasTF.setText(R.string.local_storage_setting_has_tfcard);
			Sdstatus = getString(R.string.local_storage_setting_has_tfcard);
		}
		tfCardUniverseSetting = view.findViewById(R.id.tfcard_universe_setting);
		tfCardUniverseSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Card presence is judged by the label text, which the TF card activity's result
				// can also change.
				if (hasTF.getText().equals(getString(R.string.local_storage_setting_no_tfcard))) {
					Toast.makeText(AppApplication.appContext, getString(R.string.local_storage_sdcard_not_exists), Toast.LENGTH_SHORT).show();
				} else {
					Intent intentEdit = new Intent(getActivity(), TFCardUniverseSettingActivity.class);
					intentEdit.putExtra("camera", camera);
					startActivityForResult(intentEdit, REQUEST_TF_UNIVERSE_SETTING);
				}
			}
		});
		StoreType = view.findViewById(R.id.store_type);

		// A type of 0 is TF card and 1 is NAS; the NAS path row is shown only for NAS. newType
		// starts equal to the stored type.
		type = getStoreType();
		newType = type;
		if (type == 0) {
			StoreType.setText(R.string.nas_type_tf);
			view.findViewById(R.id.chose_nas_path).setVisibility(View.GONE);
		} else if (1 == type) {
			StoreType.setText(R.string.nas_type_nas);
			view.findViewById(R.id.chose_nas_path).setVisibility(View.VISIBLE);
		}
		NasPath = view.findViewById(R.id.nas_path);
		NasPath.setText(camera.getStorageSetting().getPath());
		SetType = view.findViewById(R.id.set_type);
		SetPath = view.findViewById(R.id.set_path);

		view.findViewById(R.id.chose_store_type).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type changes are allowed only on Wi-Fi with the camera on the same LAN, because
				// setStorageType talks to the camera's local IP.
				if (Connectivity.isConnectedWifi(getActivity()) && Utils.isCameraInLan(camera.getOid(), camera.getCameraState().getGwmac())) {
					type = getStoreType();
					// The dialog is created once and reused. The stored type is re-read on each
					// open so the check marks match what was last saved.
					if (popup4ChooseType == null) {
						popup4ChooseType = new AlignBottomDialog(getActivity(), R.layout.dialog_choose_device_type);
					}
					if (popup4ChooseType.getContentView() != null) {
						TextView tfcard = popup4ChooseType.getContentView().findViewById(R.id.tfcard);
						TextView nas = popup4ChooseType.getContentView().findViewById(R.id.nas);
						if (type == 0) {
							changeDrawable(tfcard, R.drawable.select);
							changeDrawable(nas, R.drawable.select_no);
						} else {
							changeDrawable(tfcard, R.drawable.select_no);
							changeDrawable(nas, R.drawable.select);
						}
						tfcard.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Choosing the type already in use only dismisses the dialog,
								// without sending a request.
								if (type != 0) {
									setStorageType(0);
								}
								popup4ChooseType.dismiss();
							}
						});
						nas.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (type != 1) {
									setStorageType(1);
								}
								popup4ChooseType.dismiss();
							}
						});
					}
					popup4ChooseType.show();
				} else {
					Toast.makeText(AppApplication.appContext, R.string.nas_not_in_lan, Toast.LENGTH_SHORT).show();
				}
			}
		});
		view.findViewById(R.id.chose_nas_path).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Browsing NAS paths needs Wi-Fi and a gateway MAC equal to the camera's recorded
				// gateway MAC; a null camera MAC also leads to the toast.
				if (camera.getCameraState().getGwmac() != null && Connectivity.isConnectedWifi(getActivity())
						&& camera.getCameraState().getGwmac().equals(Connectivity.getGateWayMac(getActivity()))) {
					oldType = getStoreType();
					Intent intentEdit = new Intent(getActivity(), NasListActivity.class);
					intentEdit.putExtra("localip", camera.getCameraState().getLocalip());
					intentEdit.putExtra("cid", camera.getOid());
					intentEdit.putExtra("path", camera.getStorageSetting().getPath());
					startActivityForResult(intentEdit, REQUEST_NAS_PATH_SETTING);
				} else {
					Toast.makeText(AppApplication.appContext, R.string.nas_not_in_lan, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Passes the current, possibly unsaved, trigger flags and schedule strings to the
		// time-range editor; its result replaces them in onActivityResult.
		triggerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intentEdit = new Intent(getActivity(), LocalStorageTimeSettingActivity.class);
				// temp starus
				intentEdit.putExtra("enable0", trigger0Enabled);
				intentEdit.putExtra("enable1", trigger1Enabled);
				intentEdit.putExtra("enable2", trigger2Enabled);
				intentEdit.putExtra("daypart1", daypart1);
				intentEdit.putExtra("daypart2", daypart2);
				intentEdit.putExtra("weekdays1", weekdays1);
				intentEdit.putExtra("weekdays2", weekdays2);
				startActivityForResult(intentEdit, REQUEST_TIME_SETTING);
			}

		});

		// Saves right away when toggled. Without the new local-storage capability the toggle
		// itself defines the triggers: on enables only trigger0 (whole day) and off disables all
		// three. With the capability the triggers are left alone and the enable flag is sent
		// separately.
		enable_LocalStorage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!isSupportNewLocalTile()) {
					if (enable_LocalStorage.isChecked()) {
						trigger0Enabled = true;
						trigger1Enabled = false;
						trigger2Enabled = false;
					} else {
						trigger0Enabled = false;
						trigger1Enabled = false;
						trigger2Enabled = false;
					}
				}
				// submit returns false only when an enabled custom range has no weekdays; in that
				// case no request is sent and no loading dialog appears.
				if (!submit()) {
					gallery.setVisibility(View.GONE);
					return;
				} else {
					gallery.setVisibility(View.VISIBLE);
				}
				// The loading dialog is dismissed by onError or by the refresh event that follows
				// a successful save.
				canReflashCamera = true;
				showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);
			}

		});

		timeRangeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog's starting position is the capability's list position, or the
				// fixed-list mapping, 4 - newQuality.
				new QulityAlertDialog(getContext(), curVideoQuality != null ? capabilities.indexOf(curVideoQuality) : (4-newQuality), qualityItems, LocalStorageSetting.this).show();
			}
		});
		// The scan is stopped after 5000 ms. onDestroy removes this pending stop and stops the
		// scan itself.
		CameraInitUtils.getInstance().startUpnp();
		upnpHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					CameraInitUtils.getInstance().upnpScanner.stopScan();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 5000);
		return view;
	}

	/**
	 * Posts the new storage type as a form to the camera's local web page. Its handler updates the
	 * label and the cached type when the reply's IF_ERRORID is "0". oldType keeps the previous
	 * type so that a cancelled NAS path choice can revert the local records.
	 */
	private void setStorageType(int type) {
		newType = type;
		oldType = getStoreType();
		_processBar = ProgressDialog.show(this.getActivity(), "", getString(R.string.nas_wait));
		AsyncHttpClient client = new AsyncHttpClient();
		// The camera's local IP is inserted into the URL, so this request works only on the
		// camera's LAN, which the calling click handler checks first.
		String url = "http://"+camera.getCameraState().getLocalip()+"/getpage.lua?pid=1005&nextpage=Internet_TFSD_Loc_lua.lua";
		RequestParams params = new RequestParams();
		params.put("IF_ACTION", "Apply");
		params.put("_InstID", "IGD");
		params.put("StorageType", type);
		params.put("Btn_cancel", "");
		params.put("Btn_apply", "");
		client.post(url, params, responsSetStorageTypeHandler);
	}
	/**
	 * Callbacks for the storage-type request. The loopj client calls onSuccess or onFailure first
	 * and onFinish after either one, so onFinish sees the final value of IsSetStorageTypeSucc.
	 */
	private final AsyncHttpResponseHandler responsSetStorageTypeHandler = new AsyncHttpResponseHandler() {
		
		public String tagName;

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// The flag is cleared first, so a reply with no IF_ERRORID element counts as a
			// failure.
			type = getStoreType();
			IsSetStorageTypeSucc = false;
			String resMsg = new String(responseBody);
			LogUtils.logd(TAG, "get list result:" + resMsg);
			
			XmlPullParser pullParser = Xml.newPullParser();
			try {
				InputStream input = new ByteArrayInputStream(resMsg.getBytes());
				pullParser.setInput(input, "utf-8");
				// Walks the whole reply; only an IF_ERRORID element is acted on, and its text must
				// be exactly "0" to count as success.
				for (int event = pullParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = pullParser.next()) {
					if (event == XmlPullParser.START_TAG) {
						tagName = pullParser.getName();
						if ("IF_ERRORID".equals(tagName)) {
							String IF_ERRORID = pullParser.nextText();
							if("0".equals(IF_ERRORID)){
								// newType indexes the nas_store_type array directly, so 0 selects
								// the TF label and 1 the NAS label.
								StoreType.setText(TypeArray[newType]);
								
								// 更新device 数据
								camera.getStorageSetting().setType(String.valueOf(newType));
								
								// 更新全局的缓存数据
								DevHost data = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
								// The global cache may not hold this device; in that case only the
								// local Camera copy is updated.
								if (data != null) {
									((Camera) data.getResideUserData()).getStorageSetting().setType(String.valueOf(newType));
								}
								IsSetStorageTypeSucc = true;
							}else{
								IsSetStorageTypeSucc = false;
							}
							
						}
					}
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Network or HTTP errors count as failure, and onFinish then shows the settype-failed
		// toast.
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			IsSetStorageTypeSucc = false;
			error.printStackTrace();
		}

		// Closes the progress dialog in every case. On success, choosing NAS opens the path picker
		// with FromSetType, and its result later commits or rolls back the type.
		@Override
		public void onFinish() {
			super.onFinish();
			_processBar.cancel();
			if(IsSetStorageTypeSucc){
				// 1 = NAS storage
				if(newType == 1){
					Intent intentEdit = new Intent(getActivity(), NasListActivity.class);
					intentEdit.putExtra("localip", camera.getCameraState().getLocalip());
					intentEdit.putExtra("FromSetType", "true");
					intentEdit.putExtra("cid", camera.getOid());
					intentEdit.putExtra("path", camera.getStorageSetting().getPath());
					startActivityForResult(intentEdit, REQUEST_NAS_PATH_SETTING);
					view.findViewById(R.id.chose_nas_path).setVisibility(View.VISIBLE);
				}else{
					view.findViewById(R.id.chose_nas_path).setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(AppApplication.appContext, R.string.nas_settype_fail, Toast.LENGTH_SHORT).show();
			}
		}

		
	};
	/**
	 * Puts the drawable on the right side of the text. setCompoundDrawables draws nothing unless
	 * bounds are set, so the bounds are taken from the drawable's minimum size.
	 */
	private void changeDrawable(TextView textView, int drawableId) {
		Drawable mDrawable = getResources().getDrawable(drawableId);
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, mDrawable, null);
	}

	
	/**
	 * Handles the results of the three child activities. Only the time-setting request checks
	 * RESULT_OK; the NAS and TF requests compare resultCode with the literal values 1 and 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only local fields and labels change here. Nothing is sent until the enable toggle runs
		// submit.
		if (requestCode == REQUEST_TIME_SETTING) {
			if (resultCode == Activity.RESULT_OK) {
				trigger0Enabled = data.getBooleanExtra("enable0", false);
				trigger1Enabled = data.getBooleanExtra("enable1", false);
				trigger2Enabled = data.getBooleanExtra("enable2", false);
				daypart1 = data.getStringExtra("daypart1");
				daypart2 = data.getStringExtra("daypart2");
				weekdays1 = data.getStringExtra("weekdays1");
				weekdays2 = data.getStringExtra("weekdays2");
				showTimeInfo();
			}
		} else if (requestCode == REQUEST_NAS_PATH_SETTING) {
			// A result of 1 with a non-empty path commits both path and newType to the local and
			// cached Camera. An empty path leaves everything as it was.
			if (resultCode == 1) {

				String tempPath = data.getStringExtra("naspath");
				if (!TextUtils.isEmpty(tempPath)) {
					NasPath.setText(tempPath);

					// 更新全局的缓存数据
					DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
					if (devHost != null) {
						((Camera) devHost.getResideUserData()).getStorageSetting().setPath(tempPath);
						((Camera) devHost.getResideUserData()).getStorageSetting().setType(String.valueOf(newType));
					}
					
					this.camera.getStorageSetting().setPath(tempPath);
					this.camera.getStorageSetting().setType(String.valueOf(newType));
					view.findViewById(R.id.chose_nas_path).setVisibility(View.VISIBLE);
				}
			} else if (resultCode == 0) {

				// A result of 0 rolls the local and cached type back to oldType and restores its
				// label and path-row visibility. The type request already sent to the camera is
				// not repeated here.
				DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
				if (devHost != null) {
					((Camera) devHost.getResideUserData()).getStorageSetting().setType(String.valueOf(oldType));
				}
				this.camera.getStorageSetting().setType(String.valueOf(oldType));
				view.findViewById(R.id.chose_nas_path).setVisibility(oldType == 0 ? View.GONE : View.VISIBLE);
				StoreType.setText(TypeArray[oldType]);
			}
		}else if(requestCode == REQUEST_TF_UNIVERSE_SETTING){
			// The TF card activity reports through its delete extra whether the card should now
			// show as absent; with a missing extra the row reads as having a card.
			if (resultCode == 1) {
				boolean delete = data.getBooleanExtra("delete", false);
				if(delete){
					hasTF.setText(getString(R.string.local_storage_setting_no_tfcard));
				}else{
					hasTF.setText(getString(R.string.local_storage_setting_has_tfcard));
				}
			}
		}
	}
	
	/**
	 * Reuses one dialog until removeLoadingDialog clears it, after which the next call creates a
	 * new one.
	 */
	private void showLoadingDialog(final String tipStr, final boolean isShowCancel) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.setLoadingMsg(tipStr);
		loadingDialog.show();
		loadingDialog.setCancelable(isShowCancel);
	}

	/**
	 * Nulls the reference even when it was already null, so a later show always builds a fresh
	 * dialog.
	 */
	private void removeLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/**
	 * Takes the snapshot that editData compares against and loads the quality, triggers and
	 * schedule into the widgets. It runs after onCreateView, so every view field is already set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A trigger value of 2 is read as write-on-trigger being on, and a dlnastatus of 1 as DLNA
		// on.
		storageWriteTrigger = camera.getStorageSetting().getTrigger() == 2;
		storageDlnaTrigger = camera.getCameraState().getDlnastatus() == 1;
		storageType = getStoreType();
		strNasPath = camera.getStorageSetting().getPath();
		mode = camera.getStorageSetting().getMode();
		newQuality = beforeQuality  = camera.getStorageSetting().getQuality();
		// For the fixed list, quality is clamped into the 2 to 4 range, so 4 - newQuality is a
		// valid index from 0 to 2. For example, a stored quality of 6 becomes 4 (label index 0),
		// and 1 becomes 2 (label index 2).
		if (capabilities == null || capabilities.isEmpty()) {
			if (beforeQuality > 4) {
				newQuality = 4;
			}
			if (beforeQuality <= 1) {
				newQuality = 2;
			}
		} else {
			// Looks for the capability whose channel equals the stored quality. If none matches,
			// the first capability is used and newQuality takes its channel, while beforeQuality
			// keeps the stored value, so editData reports a change.
			curVideoQuality = null;
			for (VideoQualityCapability capability : capabilities) {
				if (capability.getChannel() == beforeQuality) {
					curVideoQuality = capability;
					break;
				}
			}
			if (curVideoQuality == null) {
				curVideoQuality = capabilities.get(0);
				newQuality = curVideoQuality.getChannel();
			}
		}
		StorageQuality.setText(curVideoQuality != null ? CameraUtils.getVideoQuality(getActivity(), curVideoQuality.getQuality()) : qualityItems[4 - newQuality]);
		// These reads need at least three triggers. After the sort in onCreate, index 0 is the
		// whole-day trigger and indexes 1 and 2 are the custom ranges.
		trigger0 = camera.getStorageSetting().getTriggers().get(0);
		trigger1 = camera.getStorageSetting().getTriggers().get(1);
		trigger2 = camera.getStorageSetting().getTriggers().get(2);
		trigger0Enabled = trigger0.getEnabled();
		trigger1Enabled = trigger1.getEnabled();
		trigger2Enabled = trigger2.getEnabled();
		daypart1 = trigger1.getDaypart();
		daypart2 = trigger2.getDaypart();
		weekdays1 = trigger1.getWeekdays();
		weekdays2 = trigger2.getWeekdays();
		// With the new capability the enable flag comes from the setting itself, and trigger0 is
		// forced on when all three are off, so an enabled camera never sends an empty schedule.
		// Otherwise recording counts as enabled when any trigger is enabled.
		if (isSupportNewLocalTile()) {
			enable = camera.getStorageSetting().isEnabled();
			if (!trigger0Enabled && !trigger1Enabled && !trigger2Enabled) {
				trigger0Enabled = true;
			}
		} else
			enable = trigger0Enabled || trigger1Enabled || trigger2Enabled;
		enable_LocalStorage.setChecked(enable);
		showTimeInfo();

		// Any exception from reading the trigger value is ignored, which leaves the toggle in its
		// layout state.
		try {
			write_on_trigger.setChecked(camera.getStorageSetting().getTrigger() == 2 ? true : false);
		} catch (Exception ex) {

		}
	}

	/**
	 * Shows or hides the setting rows according to the enable toggle and the stored type, and sums
	 * up the schedule. It is called after loading, after time edits, and after a device refresh.
	 */
	private void showTimeInfo() {
		type = getStoreType();
		// When recording is off, every dependent row is hidden whatever the storage type.
		if (!enable_LocalStorage.isChecked()) {
			time_state.setText(R.string.off);
			view.findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
			view.findViewById(R.id.chose_store_type).setVisibility(View.GONE);
			view.findViewById(R.id.chose_nas_path).setVisibility(View.GONE);
			view.findViewById(R.id.trigger).setVisibility(View.GONE);
			view.findViewById(R.id.local_storage_write_on_trigger).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
			if(isSupportNas(camera)){
				view.findViewById(R.id.chose_store_type).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.chose_store_type).setVisibility(View.GONE);
			}
			// 0 = TF card storage
			if(type == 0){
				view.findViewById(R.id.chose_nas_path).setVisibility(View.GONE);
			}else{
				view.findViewById(R.id.chose_nas_path).setVisibility(View.VISIBLE);
			}
			view.findViewById(R.id.trigger).setVisibility(View.VISIBLE);
			view.findViewById(R.id.local_storage_write_on_trigger).setVisibility(View.VISIBLE);
			// Any enabled custom range shows the custom-day summary; otherwise it shows whole day.
			if(trigger1Enabled || trigger2Enabled){
				time_state.setText(R.string.local_storage_customday);
			}else{
				time_state.setText(R.string.local_storage_wholeday);
			}
		}
	}

	/**
	 * A null type counts as 0 (TF card). A non-numeric string makes parseInt throw
	 * NumberFormatException.
	 */
	public int getStoreType() {
		String type = camera.getStorageSetting().getType();
		return type == null ? 0 : Integer.parseInt(type);
	}

	/**
	 * With the new capability the answer follows the toggle; otherwise it is "on" when any trigger
	 * is enabled.
	 */
	public String mode() {
		if (isSupportNewLocalTile()) {
			return enable_LocalStorage.isChecked() ? "on" : "off";
		}
		return (trigger1Enabled || trigger2Enabled || trigger0Enabled) ? "on" : "off";
	}

	private boolean isSupportNewLocalTile() {
		return camera.getCapAbility().getFeatures().getLocalstorageenable() == 1;
	}

	/**
	 * Returns true when any tracked widget or field differs from the snapshot taken in
	 * onActivityCreated. The schedule strings must be non-null for the equals calls. The NAS path
	 * is compared only when both the snapshot and the current path are non-empty.
	 */
	public boolean editData() {
		boolean no_change = true;
		no_change = storageWriteTrigger == write_on_trigger.isChecked();
		no_change = (no_change && (storageDlnaTrigger == local_storage_dlna_trigger.isChecked()));
		no_change = (no_change && storageType == getStoreType());
		no_change = (no_change && newQuality == beforeQuality);
		no_change = (no_change && (enable == enable_LocalStorage.isChecked()));

		no_change = (no_change && (trigger0Enabled == trigger0.getEnabled()));
		no_change = (no_change && (trigger1Enabled == trigger1.getEnabled()));
		no_change = (no_change && (trigger2Enabled == trigger2.getEnabled()));

		no_change = (no_change && daypart1.equals(trigger1.getDaypart()));
		no_change = (no_change && daypart2.equals(trigger2.getDaypart()));

		no_change = (no_change && weekdays1.equals(trigger1.getWeekdays()));
		no_change = (no_change && weekdays2.equals(trigger2.getWeekdays()));
		
		no_change = (no_change && Sdstatus.equals(hasTF.getText().toString()));

		if (!TextUtils.isEmpty(strNasPath) && !TextUtils.isEmpty(camera.getStorageSetting().getPath())) {
			no_change = (no_change && strNasPath.equals(camera.getStorageSetting().getPath()));
		}
		return !no_change;
	}

	/**
	 * Validates the schedule, then sends the full storage setting. It returns true as soon as the
	 * request is issued; the result arrives later through onSuccess or onError.
	 */
	public boolean submit() {
		// An enabled custom range with no weekdays is refused with a toast, and nothing is sent.
		if ((trigger1Enabled && weekdays1.isEmpty()) || (trigger2Enabled && weekdays2.isEmpty())) {
			Toast.makeText(AppApplication.appContext, getString(R.string.days_not_set), Toast.LENGTH_SHORT).show();
			return false;
		}
		// A null type is sent as "0" and a null path as an empty string.
		String type = camera.getStorageSetting().getType();
		if (type == null) {
			type = "0";
		}
		String path = camera.getStorageSetting().getPath();
		if (path == null) {
			path = "";
		}
		// Both calls send the same values, except that only the new-capability branch passes the
		// enable flag; the other passes null. When trigger0 is on, the custom ranges go out as
		// false, so a whole-day schedule wins over custom ones.
		if (isSupportNewLocalTile()) {
			HttpAdapterManger.getCameraRequest().setStorageSetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), "" + newQuality, enable_LocalStorage.isChecked(), trigger0Enabled ? false : trigger1Enabled, trigger0Enabled ? false : trigger2Enabled, trigger0Enabled, write_on_trigger.isChecked(), mode, daypart1, daypart2, weekdays1, weekdays2, camera.getType(), type, camera.getCameraState().getFwversion(), path, local_storage_dlna_trigger.isChecked(), new ZResponse("/api/v3/set-storage-setting", this));
		} else {
			HttpAdapterManger.getCameraRequest().setStorageSetting(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), "" + newQuality, null, trigger0Enabled ? false : trigger1Enabled, trigger0Enabled ? false : trigger2Enabled, trigger0Enabled, write_on_trigger.isChecked(), mode, daypart1, daypart2, weekdays1, weekdays2, camera.getType(), type, camera.getCameraState().getFwversion(), path, local_storage_dlna_trigger.isChecked(), new ZResponse("/api/v3/set-storage-setting", this));
		}
		boolean rec = camera.getStorageSetting().getTrigger() == 2;
		boolean rec2 = write_on_trigger.isChecked();

		boolean dlnastatus = camera.getCameraState().getDlnastatus() == 1;
		boolean dlnastatus2 = local_storage_dlna_trigger.isChecked();

		return true;
	}

	/**
	 * Any failed API call hides the progress views and dismisses the loading dialog; the toggle
	 * stays as the user left it.
	 */
	@Override
	public void onError(String api, int errorno, String message) {
		processing_tip.setVisibility(View.GONE);
		gallery.setVisibility(View.GONE);
		removeLoadingDialog();
	}

	/**
	 * Only the storage-setting API refreshes the device, and only once per toggle, because the
	 * flag is cleared here.
	 */
	@Override
	public void onSuccess(String api, Object object) {
		if (api.equalsIgnoreCase("/api/v3/set-storage-setting") && canReflashCamera) {
			EventBus.getDefault().post(new RefreshDevMessage());
			canReflashCamera = false;
		}

	}

	/**
	 * Delivered on the main thread after the device refresh. It swaps in the cached Camera,
	 * redraws the rows, and dismisses the loading dialog even when the device is not in the cache.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(ReflashCameraMessageOK data) {
		DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
		if (devHost != null) {
			// trigger0 to trigger2 and the snapshot fields still hold the values loaded in
			// onActivityCreated.
			camera = (Camera) devHost.getResideUserData();
			processing_tip.setVisibility(View.GONE);
			gallery.setVisibility(View.GONE);
			showTimeInfo();
		}
		removeLoadingDialog();
	}

	/**
	 * Uses the fixed-list mapping: position 0 gives quality 4 and position 2 gives quality 2.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
		TextView tv = (TextView) arg1;
		newQuality = 4 - position;
		tv.setTextColor(getResources().getColor(R.color.button_normal_blue));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 * NAS is offered only when the camera's storagetype feature list contains "nas"; a null camera
	 * or a null list gives false.
	 */
	private boolean isSupportNas(Camera camera){
		if(camera == null){
			return false;
		}else{
			String[] featureTypes =  camera.getCapAbility().getFeatures().getStoragetype();
			if(featureTypes == null){
				return false;
			}
			for(int i=0; i<featureTypes.length; i++){
				if("nas".equals(featureTypes[i])){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Called with the index picked in the quality dialog. With capabilities the index selects a
	 * capability and its channel becomes the quality. Otherwise quality is 4 - index, so index 1
	 * gives quality 3, and the label is read back from qualityItems[4 - 3].
	 */
	@Override
	public void onSelect(int index) {
		if (curVideoQuality != null) {
			curVideoQuality = capabilities.get(index);
			newQuality = curVideoQuality.getChannel();
		} else {
			newQuality = 4 - index;
		}
		StorageQuality.setText(curVideoQuality != null ? CameraUtils.getVideoQuality(getActivity(), curVideoQuality.getQuality()) : qualityItems[(4-newQuality)]);
		Utils.isSupport1080P(camera.getCapAbility());
	}
	
	/**
	 * Unregisters from EventBus to match onCreate and removes the delayed UPnP stop. It then stops
	 * the scan directly, in case the fragment is destroyed within five seconds.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		upnpHandle.removeCallbacksAndMessages(null);
		try {
			CameraInitUtils.getInstance().upnpScanner.stopScan();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
