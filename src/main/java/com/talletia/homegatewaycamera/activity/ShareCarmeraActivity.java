/*
 * Shows which accounts a camera is shared with and, outside home mode, an invitation QR code, and
 * lets the owner revoke individual shares. A header view holding the QR code, its expiry text, a
 * refresh button, the camera type and an entry to ShareAccountActivity sits above a ListView whose
 * MyAdapter draws slaveCamerases. All requests report to onSuccess and onError here, which tell
 * them apart by the tag string passed to ZResponse. The shared-users reply replaces the list, the
 * invitation reply redraws the QR code, and any unbind or unshare reply triggers a new
 * shared-users fetch. The list is fetched again on every onResume and on pull-to-refresh.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mm.opensdk.utils.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.entity.SlaveCameras;
import com.talletia.homegatewaycamera.utils.DateUtil;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceListMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareCarmeraActivity extends HomecareActivity implements ResponseListener{
	private static final String TAG = "ShareCarmeraActivity";
	private ListView listView;
	/**
	 * Starts empty so getCount works before the first reply; each shared-users reply replaces it
	 * rather than appending to it.
	 */
	private List<SlaveCameras> slaveCamerases = new ArrayList<SlaveCameras>();
	private MyAdapter myAdapter;
	private ImageView qcodeImg;
	private TextView validTime;
	private RelativeLayout accountLayout;
	private TextView refresh;
	/**
	 * Stays empty until onCreate reads the "oid" extra; every request sent here is keyed by it.
	 */
	private String oid = "";
	private View headerView;
	private ViewHolder holders;
	private CommonRefreshScrollView myRefreshScroll;
	private LinearLayout qrcodeLayout;
	private TextView cameraType;
	public ShareCarmeraActivity() {
		super(com.talletia.homegatewaycamera.R.string.null_tilte, ShareCarmeraActivity.class, 7);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.talletia.homegatewaycamera.R.layout.activity_share_carmera);
		// Inflated with a null parent and added as a list header, so its views are looked up on
		// headerView rather than through the activity's findViewById.
		headerView = LayoutInflater.from(ShareCarmeraActivity.this).inflate(com.talletia.homegatewaycamera.R.layout.view_share_camera_listview_header, null);
		Toolbar toolbar = findViewById(com.talletia.homegatewaycamera.R.id.toolbar);
		setSupportActionBar(toolbar);
		initActionBar(getSupportActionBar(), com.talletia.homegatewaycamera.R.string.zhc_camera_share_account);
		listView = findViewById(com.talletia.homegatewaycamera.R.id.share_users);
		qcodeImg = headerView.findViewById(com.talletia.homegatewaycamera.R.id.share_account_qcode_img);
		validTime = headerView.findViewById(com.talletia.homegatewaycamera.R.id.share_account_valid_time);
		refresh = headerView.findViewById(com.talletia.homegatewaycamera.R.id.share_account_refresh);
		cameraType = headerView.findViewById(com.talletia.homegatewaycamera.R.id.share_camera_type);
		accountLayout = headerView.findViewById(com.talletia.homegatewaycamera.R.id.share_account_layout);
		qrcodeLayout = headerView.findViewById(
				com.talletia.homegatewaycamera.R.id.qrcode_linearLayout);
		myAdapter = new MyAdapter(this);
		// Added before setAdapter, which older Android versions require for ListView headers.
		listView.addHeaderView(headerView);
		listView.setAdapter(myAdapter);
		
		myRefreshScroll = findViewById(com.talletia.homegatewaycamera.R.id.pull_refresh_scrollview);
		myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
				// Pull-to-refresh sends the same request as reflashShareCameras; the spinner is
				// stopped in onSuccess or onError.
				HttpAdapterManger.getOssxRequest().getShareUsers(oid,new ZResponse("/api/get-shared-info-new", ShareCarmeraActivity.this));
			}
		});
		myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
		myRefreshScroll.setControlListView(true);

		accountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				Intent intent = new Intent(ShareCarmeraActivity.this, ShareAccountActivity.class);
				// Passes the raw intent extra rather than the oid field, which holds the same
				// value once onCreate has finished.
				intent.putExtra("oid", getIntent().getStringExtra("oid"));
				startActivity(intent);
			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getQCode();
			}
		});
		
		// Assigned before getQCode below and before onResume, both of which send requests with
		// oid.
		oid = getIntent().getStringExtra("oid");
		
		DevHost hostInfo = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
		if(hostInfo!=null){
			// Treats the host's resident user data as a Camera; its type fills the camera-type
			// header text.
			Camera camera = (Camera)hostInfo.getResideUserData();
			cameraType.setText(getString(R.string.zhc_camera_share_for, camera.getType()));
		}
		// In home mode no invitation QR code is fetched and its layout is hidden; otherwise it is
		// requested right away.
		if (AppMainBackend.getInstance().isSupportHome()) {
			qrcodeLayout.setVisibility(View.GONE);
		} else {
			getQCode();
		}
		
		

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the shared accounts each time the screen comes back, for example after returning
		// from ShareAccountActivity.
		reflashShareCameras();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void getQCode(){
		// The loading dialog is not cancellable and is closed only by onSuccess or onError.
		showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);
		HttpAdapterManger.getOssxRequest().getShareCarmerInvitaion(oid, "", new ZResponse("/api/share-camera-merge", ShareCarmeraActivity.this));
	}
	
	private void reflashShareCameras(){
		HttpAdapterManger.getOssxRequest().getShareUsers(oid,new ZResponse("/api/get-shared-info-new", ShareCarmeraActivity.this));
	}
	
	private LoadingDialog loadingDialog;
	private void removeLoadingDialog() {
		if (loadingDialog != null)
			loadingDialog.dismiss();

		loadingDialog = null;
	}
	
	private void showLoadingDialog(String msg, boolean isCanclekey) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.setLoadingMsg(msg);
		loadingDialog.show();
		loadingDialog.setCancelable(isCanclekey);
	}
	
	@Override
	public void onError(String tag, int errType, String errorMsg) {
		removeLoadingDialog();
		// Every failed reply, whatever its tag, closes the loading dialog and the refresh spinner
		// and leaves the list and QR code as they were.
		myRefreshScroll.onRefreshComplete();
	}
	
	@Override
	public void onSuccess(String tag, Object response) {
		removeLoadingDialog();
		myRefreshScroll.onRefreshComplete();
		// The tag is the path string given to ZResponse, which is how this one listener tells the
		// replies apart.
		if (tag.equalsIgnoreCase("/api/get-shared-info-new")) {
			try {
				JSONObject object = ((JSONObject) response).getJSONObject(
						"result");
				JSONArray array = object.getJSONArray("cameras");
				Log.d("sharecamera-0", array.toString());
				Gson gson = new Gson();
				Type type = new TypeToken<List<SlaveCameras>>(){}.getType();
				// Gson maps result.cameras straight onto SlaveCameras; if the JSON lacks result or
				// cameras, the JSONException leaves the previous list in place.
				List<SlaveCameras> sht = gson.fromJson(array.toString(), type);
				if(sht!=null){
					slaveCamerases = sht;
					Gson gsons = new Gson();
					Log.d("sharecamera-1", gsons.toJson(slaveCamerases));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The camera type line is shown only when at least one account shares the camera.
			if(slaveCamerases!=null && !slaveCamerases.isEmpty()){	
				cameraType.setVisibility(View.VISIBLE);
			}else{
				cameraType.setVisibility(View.GONE);
			}
			myAdapter.notifyDataSetChanged();
		} else if (tag.equalsIgnoreCase("/api/share-camera-merge")) {
			String url = "";
			int timeout = 1800;
			Bitmap bitmap = null;
			try {
				JSONObject object = ((JSONObject) response).getJSONObject(
						"result");
				url = object.optString("url");
				// qrcodeTimeout is in seconds and defaults to 1800; the expiry shown is now plus
				// timeout*1000 ms, so the default gives a time 30 minutes ahead.
				timeout = ((JSONObject) response).getJSONObject("result").optInt("qrcodeTimeout", 1800);
				// 创建二维码
				bitmap = Utils.createQRImage(url, Utils.dip2px(180), Utils.dip2px(180));
				// The image is 180 dp square, converted to pixels; any failure while building it
				// is caught below and leaves the old image and expiry text in place.
				qcodeImg.setImageBitmap(bitmap);
				qcodeImg.invalidate();
				
				// 有效期  tips
				validTime.setText(getString(R.string.zhc_camera_qcode_valid_tip, DateUtil.getTime(System.currentTimeMillis() + timeout*1000)));
						
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (tag.equalsIgnoreCase("/api/unbind-invite-camera") || 
				tag.equalsIgnoreCase("/api/device-manage/unbind") || 
				tag.equalsIgnoreCase("/api/unbind-host") ||
				tag.equalsIgnoreCase("/api/delete-invite-camera")||
				tag.equalsIgnoreCase("/api/share-device/unshare")){
			// An unbind or unshare reply only re-fetches the list, so the rows shown match the
			// server after a revoke.
			reflashShareCameras();
		}
		
		// Posted after every successful reply, including list and QR code fetches, and always with
		// this camera's oid only.
		EventBus.getDefault().post(new RefreshDeviceListMessage(false, false, false, oid));
	}
	
	/**
	 * Caches one row's views in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		public TextView user_info,no_use;
		public ImageView delete,icon;
	}
	
	public class MyAdapter extends BaseAdapter {
		private  LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's field at call time, so replacing slaveCamerases and then
			// calling notifyDataSetChanged is enough to redraw.
			return slaveCamerases.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Positions here count list rows only; the ListView offsets them past the header
			// before calling the adapter.
			final SlaveCameras item = slaveCamerases.get(position);
			Gson gsons = new Gson();
			Log.d("sharecamera-2", gsons.toJson(item));
			ViewHolder holders;
			if (convertView == null) {
				holders = new ViewHolder();
				convertView = mInflater.inflate(com.talletia.homegatewaycamera.R.layout.sharecameralist, null);
				holders.user_info= convertView.findViewById(com.talletia.homegatewaycamera.R.id.user_info);
				holders.delete = convertView.findViewById(com.talletia.homegatewaycamera.R.id.delete);
				holders.icon = convertView.findViewById(com.talletia.homegatewaycamera.R.id.icon);
				holders.no_use = convertView.findViewById(com.talletia.homegatewaycamera.R.id.no_use);
				convertView.setTag(holders);
			} else {
				holders = (ViewHolder) convertView.getTag();
			}
			final ViewHolder myholder = holders;
			// The listener is set on every bind, not just at inflation, so a recycled row deletes
			// the item it now shows rather than the one it showed before.
			holders.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The non-cancellable dialog stays up until the unshare or unbind reply
					// arrives, after which onSuccess fetches the list again.
					showLoadingDialog(getString(R.string.loadingd_ialog_delete_tip), false);
					if (AppMainBackend.getInstance().isSupportHome()) {
						// In home mode the share is removed by the full account name, not the
						// shortened name shown in the row.
						HttpAdapterManger.getOssxRequest().unShareDevice(item.getOid(), item.getSlavename(), new ZResponse("/api/share-device/unshare",
								ShareCarmeraActivity.this));
					} else {
						// Outside home mode the share is revoked through the invite API, using the
						// shared account's uid and the camera's oid.
						HttpAdapterManger.getOssxRequest().unBindInviteCamera("", item.getSlaveuid(),item.getOid(),
								new ZResponse("/api/unbind-invite-camera", ShareCarmeraActivity.this));
					}
					
				}
			});
			
			holders.no_use.setText(DateUtil.getDay(item.getTs()));
			String curname = item.getSlavename();
			// Names containing '@' are shown unchanged; other names lose a leading "0086", so
			// "00861234" is shown as "1234".
			if (!TextUtils.isEmpty(curname) && !curname.contains("@")) {
				if (curname.startsWith("0086")) {
					curname = curname.substring(4);
				}
			}
			holders.user_info.setText(curname);
			return convertView;
		}

	}

}
