/*
 * Shows the live state of one router on its home screen: whether its WAN link is up, the total
 * upload and download rates, and the list of attached devices, all kept current by a repeating
 * poll. onCreate binds the Router passed in as user data to the current CPEDevice through
 * convertUserDataAndStartMqtt. onResume and pull-to-refresh then start either a network check
 * (startCheckNet, retried once a second) or the rate poll (getRateRunnable on timeHandler). Each
 * WAN reply reaches MyCallBack, which schedules the next poll, sets router_status and calls
 * upWanState, while device-list replies post to UIHandler, which rebuilds mData and the adapter.
 * Shared fields such as router_status, isWanConnect, the failure counters and the pause/select
 * flags are read and written by the main thread, the callbacks and a background ping thread.
 */
package com.talletia.homegatewayrouter.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.adv.NoticeType;
import com.talletia.common.adv.SystemNoticeOperator;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.ConnectDeviceDetailActivity;
import com.talletia.homegatewayrouter.activity.RouterFWUpgradeActivity;
import com.talletia.homegatewayrouter.activity.RouterHelpActivity;
import com.talletia.homegatewayrouter.activity.RouterSettingsActivity;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.data.MyPreferenceManager;
import com.talletia.homegatewayrouter.dialog.DialogManager;
import com.talletia.homegatewayrouter.dialogManager.RouterUpdateOperator;
import com.talletia.homegatewayrouter.fragment.common.HomecareFragment;
import com.talletia.homegatewayrouter.utils.EventReporter.RouterHomeEventReporter;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.utils.Utils;
import com.talletia.homegatewayrouter.utils.eventbus.DelRouterMessage;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewayrouter.utils.eventbus.RouterConnectedMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.ResideMenuState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.MainActivityManger;
import lib.zte.router.business.RouterManage;
import lib.zte.router.business.WiFiManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.logic.SmartAPI;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZGetParmResponse;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZResponse;
import lib.zte.router.util.ZUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ResponseListener for the cloud requests made in getRouterDevHost and onSuccess,
 * which is why onSuccess and onError switch on the request URL.
 */
public class MainRouterFragmentV3 extends HomecareFragment implements ResponseListener
{
    public static final String TAG = "MainRouterFragmentV3";
	/**
	 * Source of getWanState, which requests the "Device.Connect.1" parameters whose reply
	 * MyCallBack parses; assigned in onCreate.
	 */
	MainActivityManger mainActivityManger;
	/**
	 * Created lazily in upWanState on the first connected state and cleared in onPause, so a later
	 * version check uses a manager for the device current at that time.
	 */
	private RouterManage routerMgr;
	
	/**
	 * Values of router_status, chosen in MyCallBack: 1 and 2 count as connected in UIHandler and
	 * upWanState, while 3 to 6 pick which failure panel is shown, split by whether the phone's
	 * ping succeeded and whether the router is on the LAN.
	 */
	public static final int CONNECT_OK = 1;
	public static final int CONNECT_OK_ADD_PING_FAIL = 2;
	public static final int CONNECT_FAIL_ADD_PING_FAIL_WAN = 3;
	public static final int CONNECT_FAIL_ADD_PING_OK_WAN = 4;
	public static final int CONNECT_FAIL_ADD_PING_FAIL_LAN = 5;
	public static final int CONNECT_FAIL_ADD_PING_OK_LAN = 6;
	
	/*****************************************************************************/
	private CommonRefreshScrollView myRefreshScroll;

	private LinearLayout empty_data_layout;
	//上行速度
	private TextView uploadRate;

	//下行速度
	private TextView downloadRate;

	private TextView downloadRateUnit;


	private LinearLayout loading_layout;

	private ImageView loading_img;

	private TextView loading_tip;
	private LinearLayout update_layout;

	private ImageView rotate_img;

	private ImageView arrow_img;
	private AnimationDrawable loading_drawable;
	private AnimationDrawable animation_update_arrow;
	private RelativeLayout recycleRl;
	private RecyclerView view_user_list;
	private AccessListAdapter mAdapter;

	private RelativeLayout pingOk_connectfail_getfail_layout;

	private RelativeLayout pingFail_wan_getfail_layout;

	private RelativeLayout pingfail_lan_getfail_layout;

	/**
	 * Receives the arg2-coded messages (0, 1, 3, 4) from the device-list listener, the version
	 * listener and the event-bus handlers.
	 */
	private Handler refreshUiHandler;
	private Handler uiLoginHandler;

	/**
	 * True while a device-list request is still needed; getRateRunnable keeps it true if the
	 * request could not be queued, and UIHandler case 3 sets it back to true after each reply so
	 * every poll requests the list again.
	 */
	private boolean isNeedGetList = true;

	/**
	 * Counts consecutive WAN replies that failed to parse or reported failure; only every third
	 * one triggers the failure handling in MyCallBack.
	 */
	private int get_response_fail_num = 0;

	private int iFilterAccessDev = 0;// 1: list filtered access devices, otherwise list all access devices
	/**
	 * Records which listing call was used on the latest poll; read only by the log line in
	 * getRateRunnable.
	 */
	private int icurFilterAccessDev = 0;
	
	/**
	 * While true, startTimeGetRate posts the poll with no delay; onResume sets it and the first
	 * device-list reply clears it, so later polls wait two seconds.
	 */
	private boolean isFirst = true;
	
	/**
	 * Cast from getUserData in onCreate and again in convertUserDataAndStartMqtt; its oid is the
	 * key into the local search list and the host-info lookups.
	 */
	private Router router;
	
    /**
     * Supplies both the device-list requests and the list data read in UIHandler case 3 and
     * MyCallBack.
     */
    private  CPEAccessDevice accessDev;

	/*****************************************************************************/
	public class MyCallBack extends ZCallback
	{
		/**
		 * Set by clearWanSpeedCallback so a reply still in flight for a replaced callback is
		 * dropped instead of updating the screen.
		 */
		private boolean isDestroy = false;
		/**
		 * Handles one WAN-state reply: schedules the next poll, then either updates the rates and
		 * link state from the reply or counts the failure and, after enough failures, moves
		 * router_status to one of the failure codes.
		 */
		@Override
		public void handleMessage(ZNetResult res) throws ZException{
			try {
				// A callback replaced by createWanSpeedCallback returns here, so only the newest
				// callback drives the screen.
				if(isDestroy())
					return;
				ZGetParmResponse response;
				CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
				try
				{
					// A reply that cannot be parsed leaves response null and is handled below
					// exactly like a reply that reports failure.
					response= ZGetParmResponse.parseResponse(res.response);
				}catch (Exception e) {
					Log.d(TAG, "ZGetParmResponse.parseResponse error");
					response = null;
				}

				// The next poll is queued before the reply is processed, so polling continues even
				// if the processing below throws into the outer catch.
				if( !needStop() )
					startTimeGetRate();

				if( null!= response && response.getResult())
				{
					// Parameters come back keyed by instance name; a reply without the
					// "Device.Connect.1" entry resets the failure counters without changing the
					// screen.
					Map<String, String> mapData = (Map) response.getInstParmList().get("Device.Connect.1");
					if( null != mapData )
					{
						// Integer.parseInt and Long.parseLong throw on a missing key, which lands
						// in the outer catch and skips the counter reset below.
						int v4Status = Integer.parseInt(mapData.get("V4Status"));
						long upbytes = Long.parseLong(mapData.get("Upstream"));
						long downbytes = Long.parseLong(mapData.get("Downstream"));
						String upRate = mapData.get("UpRate");
						String downRate = mapData.get("DownRate");

						// When the router reports its own rates they are shown as they are;
						// otherwise the rates are derived from the byte counters through
						// mSpeed.setWan.
						if( upRate!= null && downRate!=null)
						{
							// With V4Status 1 the link counts as fully up; the router's rates are
							// shown only while the device list is empty, because otherwise
							// UIHandler case 3 shows the sum of per-device rates.
							if( v4Status == 1)
							{
								router_status = CONNECT_OK;
								{
									upWanState(true);

									if(  accessDev.getAccessDeviceData().isEmpty())
										upDataSpeed(upRate, downRate);
								}

							}else{
								// The router answered but its V4Status is not 1; it is still drawn
								// as online when it appears in the local search list, and the
								// rates come from mSpeed rather than the reply.
								router_status =CONNECT_OK_ADD_PING_FAIL;
								cpeDevice = AppMainBackend.getInstance().searchRouterList.get(router.getOid());

								if( cpeDevice==null)
								{
									upWanState(false);
								}
								else {

									upWanState(true);
								}
								if(  accessDev.getAccessDeviceData().isEmpty())
									upDataSpeed(mSpeed.getStringSpeed(mSpeed.upSpeed), mSpeed.getStringSpeed(mSpeed.downSpeed));
							}
						}else{
							// With no rate strings in the reply, the link state comes from
							// V4Status alone as recorded by setWan.
							mSpeed.setWan(v4Status, upbytes, downbytes);
							upWanState(mSpeed.v4State);
						}
					}
					// A good reply clears both failure counters, so the thresholds below count
					// only unbroken runs of failures.
					synchronized (this) {
						fail_num  = 0;
						get_response_fail_num = 0;
					}
				}else{
					Log.d("Start: get_response_fail_num -- ",String.valueOf(get_response_fail_num));

					get_response_fail_num++;
					// Only every third consecutive failed reply is acted on; the counter restarts
					// at zero each time.
					if(  get_response_fail_num >= 3 )
					{
						Log.d("Num Set 0: get_response_fail_num -- ",String.valueOf(get_response_fail_num));
						get_response_fail_num =0;
						if(res.response !=null)
						{
							String errCode = getErrorCode(res.response);
							Log.e(TAG, "onGetWanSpeed MyCallBack errorCode:"+errCode);
							// The error code is compared with a fixed value taken from the reply's
							// "error" object; any other code skips this block.
							if("-32009".equals(errCode))
							{

								// On the LAN with no successful ping the user is sent to the
								// router login screen; otherwise the app-level router listener,
								// when set, is asked to refresh this device.
								if(CPEManage.getInstance().getCurrentCPEDeivce().IsInLAN() && !isWanConnect)
								{
									//启动登录界面
									OuterInterfaceEntry.getInstance().startLoginRouterActivity(getActivity(), router.getOid(), true,true,0);

								} else {
									if(null!=ZTERouterSDK.getAppRouterListener()){
										ZTERouterSDK.getAppRouterListener().onRefreshDevice(cpeDevice.getOid());
									}
								}
							}
						}

						// Every third failure zeroes the rate display before the status is chosen.
						upDataSpeed("0Kb/s", "0Kb/s");
						synchronized (this) {
							// Off the LAN with no successful ping the WAN failure state is shown
							// at once, without waiting for fail_num.
							if( !cpeDevice.IsInLAN() && !isWanConnect )
							{
								router_status = CONNECT_FAIL_ADD_PING_FAIL_WAN;
								upWanState(false);
								fail_num = 0;
							}else{
								// In every other case fail_num counts these rounds, so the status
								// changes only after three rounds, that is nine consecutive failed
								// replies.
								fail_num++;
								if( fail_num >= 3)
								{
									fail_num = 0;
									// The failure code is picked from two facts: whether the
									// phone's ping succeeded (PING_OK or PING_FAIL) and whether
									// the router is on the LAN (LAN or WAN).
									if( isWanConnect )
									{
										if( cpeDevice.IsInLAN() )
											router_status =CONNECT_FAIL_ADD_PING_OK_LAN;
										else
											router_status = CONNECT_FAIL_ADD_PING_OK_WAN;

									}else{

										if( cpeDevice.IsInLAN() )
											router_status = CONNECT_FAIL_ADD_PING_FAIL_LAN;
										else
											router_status = CONNECT_FAIL_ADD_PING_FAIL_WAN;
									}
									upWanState(false);

								}
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public boolean isDestroy() {
			return isDestroy;
		}

		public void setDestroy(boolean isDestroy) {
			this.isDestroy = isDestroy;
		}
	}
	private final WanClass mSpeed = new WanClass();

	public int router_status;

	/**
	 * Derives upload and download rates from two successive samples of the router's cumulative
	 * byte counters; time below zero marks that there is no baseline sample yet.
	 */
	public class WanClass
	{
		public Boolean v4State;
		public long upSpeed;
		public long downSpeed;
		public long lastUpBytes;
		public long lastDownBytes;
		public long time;
		public WanClass()
		{
			clearData();
		}

		/**
		 * Also resets the baseline, so the next sample passed to setWan becomes a new starting
		 * point instead of a rate.
		 */
		public void clearData()
		{

			upSpeed = 0;
			downSpeed = 0;
			lastUpBytes = -1;
			lastDownBytes = -1;
			time = -1;

		}

		/**
		 * Uses integer division by 1024 before widening to double, so for example 3000 gives 2 and
		 * "2.0Mb/s", while 1500 gives 1, fails the "> 1" test and returns "1500Kb/s".
		 */
		public String getStringSpeed(long speed)
		{
			if( speed > 0)
			{
				double nspeed = speed/1024;
				if( nspeed > 1)
					return String.valueOf(nspeed)+ "Mb/s";
				else
					return String.valueOf(speed)+"Kb/s";
			}

			return "0Kb/s";
		}

		public void setTime()
		{
			time = System.currentTimeMillis();
		}

		/**
		 * Sets v4State from the status and, while it is 1, turns the change in byte counters since
		 * the last call into per-second rates.
		 */
		public void setWan(int v4, long upbytes, long downbytes  )
		{

			v4State  = v4 == 1;
			if( v4State )
			{
				// The first sample after a reset only records the counters and the time; a
				// non-positive counter is stored as -1.
				if( time < 0 )
				{

					lastUpBytes = upbytes <= 0 ? -1 : upbytes;
					lastDownBytes = downbytes <= 0 ? -1 : downbytes;
					time = System.currentTimeMillis();

					upSpeed = 0;
					downSpeed = 0;

				}else{

					// Whole seconds are used, so for example up counters 10000 then 40000 three
					// seconds apart give upSpeed 10000.
					long curTime = System.currentTimeMillis();
					long seconds = (curTime - time)/1000;
					long upTraffic = upbytes - lastUpBytes;
					long downTraffic = downbytes - lastDownBytes;

					lastUpBytes = upbytes;
					lastDownBytes = downbytes;
					time = curTime;


					// A rate is kept only when both counters grew and at least one second passed;
					// a counter reset, a stall or a call within one second clears the data and
					// starts a new baseline.
					if( downTraffic> 0 && upTraffic>0 && seconds > 0 )
					{
						upSpeed = upTraffic/seconds;
						downSpeed = downTraffic/seconds;

					}else
					{
						clearData();
					}
				}
			}else
				clearData();

		}
	}

	/**
	 * Shows the upload text with its label, and splits the download text into a number and a unit
	 * shown in separate views, for example "12.5Mb/s" into "12.5" and "Mb/s".
	 */
	private void upDataSpeed(String up, String down)
	{

		if( null!= uploadRate)
			uploadRate.setText(getString(R.string.upload_rate_pre) + up);

		StringBuffer downStr = getValues(down);

		if( null!= downloadRate)
			downloadRate.setText(downStr);
		
		// The unit is whatever follows the leading digits and dots; a string with no leading
		// digits goes wholly into the unit view.
		String unit = down.substring(downStr.length());
		if( null!= downloadRateUnit)
			downloadRateUnit.setText(unit);
			
	}

	/**
	 * Holds the last instance made by newInstance; each call replaces it.
	 */
	private static MainRouterFragmentV3 instance;
	public static MainRouterFragmentV3 newInstance()
	{
		instance = new MainRouterFragmentV3();
		return instance;
	}
	private RouterEntranceFragment routerEntranceFragment;
	/**
	 * Must be set before upWanState or onRefresh run, since both call setCanEnterToolBox on it
	 * without a null check.
	 */
	public void setRouterEntranceFragment(RouterEntranceFragment routerEntranceFragment) {
		this.routerEntranceFragment = routerEntranceFragment;
	}
	@Override
	public String getTitle()
	{
		// Appends the router type only when it is not empty.
		return getString(R.string.zte_smart_router) + (TextUtils.isEmpty(router.getType()) ? "" : router.getType());
	}
	
	
	/**
	 * Only the settings item opens an activity, passing the router oid; every item returns true.
	 */
	@Override
	public boolean myOnOptionsItemSelected(MenuItem item)
	{

	    if (item.getItemId()== R.id.camer_setting )
		{
		RouterEventReporter.setRouterEvent("RTSet");

			Intent intent = new Intent( getActivity(), RouterSettingsActivity.class);		
			intent.putExtra("oid", router.getOid());
			getActivity().startActivity(intent);
			
		}
	
		return true;
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	public WeakReference<HomecareActivity> mainActivity;
	
	/**
	 * Keeps the host only when it is a HomecareActivity, held weakly; getRateRunnable and
	 * startCheckNet use its handler to route WAN replies to onGetWanSpeed.
	 */
	@Override  
    public void onAttach(Context activity) {  
	    super.onAttach(activity);

	    if(activity instanceof HomecareActivity)
	    	mainActivity = new WeakReference<HomecareActivity>((HomecareActivity) activity);
	    	
	}
	
	
	/**
	 * Both start true; needStop reports a stop while paused or not selected, and onCreateView and
	 * onResume clear isPause.
	 */
	private Boolean isPause = true;
	private Boolean isSelect = true;

	/**
	 * Tears down polling and the device binding when the fragment is finished: stops both timers,
	 * ends any refresh, clears the global current and LAN devices only if they belong to this
	 * router, and retires the WAN callback.
	 */
	private void clearDeviceInfo()
	{
		try {
			stopTimeGetRate();

			myRefreshScroll.onRefreshComplete();

			netHandler.removeCallbacksAndMessages(null);
			CPEDevice currCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();

			if( currCPEDevice != null && currCPEDevice.getOid().equals(router.getOid()))
			{
				CPEManage.getInstance().setLANCPEDevice(null);   //设置当前lan环境下路由器
				CPEManage.getInstance().setCurrentCPEDevice(null);  //设置当前要操作的路由器
				currCPEDevice.stopMqttBusiness();
			}
			clearWanSpeedCallback();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Creates a fresh WAN callback before binding the device, so the callback exists before any
	 * poll can be queued.
	 */
	private void prepareInit()
	{
		createWanSpeedCallback();
		convertUserDataAndStartMqtt();
		
	}
	
	/**
	 * 上拉加载和下拉刷新完成调用方法
	 */
	private void pullReflashFinish() {
		myRefreshScroll.onRefreshComplete();
	}
	
	/**
	 * Runs one system ping (one packet, two-second deadline) to a fixed public host and returns
	 * true only when the process exits with status 0; it blocks, so it is called from the
	 * background thread in startCheckNetThread.
	 */
	public static boolean ping() {

		String result = null;
		Process p = null;
		InputStream input = null;
		try {
			String ip = "www.baidu.com";
			//这里调用系统实现的ping操作
			String ping = "ping -c 1 -w 2 "+ip;
			p = Runtime.getRuntime().exec(ping);
			// 读取ping的内容
			input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			// All output is read before waitFor, so the child cannot stall on a full output pipe.
			while ((content = in.readLine()) != null) {
				stringBuffer.append(content);
			}
			Log.d("------ping-----", "result content : " + stringBuffer);
			// PING的状态  
			int status = p.waitFor();
			if (status == 0) {
				result = "success";
				return true;
			} else {
				result = "failed";
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
		} finally {
			Log.d("----result---", "result = " + result);
			// The process is destroyed and its stream closed on every path, including the
			// IOException and InterruptedException cases that return false.
			if (p != null) {
				p.destroy();
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
			
		// The shared worker thread serves the router-ability request in getAbility, so it is
		// started here if it is not already running.
		if( !RouterWorkThread.getInstance().isAlive())
			RouterWorkThread.getInstance().start();
				
		// Registered before the null check below, so the event handlers are active even without a
		// router; setToFinish unregisters it.
		EventBus.getDefault().register(this);
		
		router = (Router) getUserData();
		// Without a router the handlers and managers below stay null, and later code that uses
		// them fails inside its own try blocks.
		if (router == null)
			return;
		prepareInit();

		mainActivityManger = CPEBusinessAdapterAdapter.getWanManage();
		accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
		refreshUiHandler = new UIHandler();	
		uiLoginHandler = new UILoginHandler();
        WiFiManage.getInstance();
	}
	
	/**
	 * Returns the "code" string of the reply's "error" object, or an empty string when that object
	 * or key is missing.
	 */
	private String getErrorCode(JSONObject resp)
	{
		 String code = "";
		 
		  try {
			  JSONObject errObj = resp.getJSONObject("error");
			  if( errObj != null )
				code = errObj.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		  
		return code;

	}
	///////////////////////////////////////////////////////////////////////////////////
	public class UIHandler extends Handler{

		private UIHandler() {
		}

		/**
		 * Dispatches on arg2: 0 hides the update badge, 1 shows it and may queue an update dialog,
		 * 3 applies a new device list, 4 only refreshes the adapter.
		 */
		@Override
		public void handleMessage(Message msg){
			try {
				// Messages that arrive after the activity begins finishing are dropped.
				if(getActivity().isFinishing())
					return;

				int msgType = msg.arg2;
				switch (msgType) {
					case 0: {
						update_layout.setVisibility(View.GONE);
					}
					break;
					case 1:
					{
						update_layout.setVisibility(View.VISIBLE);
						rotate_img.startAnimation(circle_reverse);  //加载图标旋转动画
						animation_update_arrow.start();  //加载图标旋转动画

						String oid = CPEManage.getInstance().getCurrentCPEDeivce().getOid();
						String oldVersion = MyPreferenceManager.getInstance().getRouterVersion(oid);
						String newVersion = (String) msg.obj;
						// The update dialog is queued only when the stored version for this oid
						// differs from the new one, and the new one is stored, so each version
						// prompts once per router.
						if( oldVersion == null || oldVersion.isEmpty() || !oldVersion.equals(newVersion))
						{
							dialogManager.add(new RouterUpdateOperator(getActivity()));
							MyPreferenceManager.getInstance().setRouterVersion(oid, newVersion);
						}
					}
					break;

					// Marks that a device list has arrived, so upWanState stops showing the
					// "getting devices" loading panel.
					case 3: {
						isGetDevList = true;
						isNeedGetList = true;
						if (!hasGetAbility) {
							Log.d(TAG, "UIHandler !hasGetAbility:" + hasGetAbility);
							getAbility();
						}
						// While the router is not connected the new list is ignored and the
						// loading panel stays as it is.
						if (router_status != CONNECT_OK && router_status != CONNECT_OK_ADD_PING_FAIL) {
							Log.d(TAG, "UIHandler router_status:" + router_status);
							return;
						}
						// An empty list replaces mData only if the previous reply was also empty,
						// so one empty reply keeps the last list on screen and two in a row clear
						// it.
						if (accessDev.getAccessDeviceData().isEmpty()) {
							if (!lastHasDev) { // 上一次轮询没有设备数据
								mData = new ArrayList<>(
										accessDev.getAccessDeviceData());
							}
							lastHasDev = false;
						} else {
							lastHasDev = true;
							mData = new ArrayList<>(accessDev.getAccessDeviceData());
						}
						if (mData.isEmpty()) {
							empty_data_layout.setVisibility(View.VISIBLE);
							recycleRl.setVisibility(View.GONE);
						} else {
							// The totals are recomputed from the per-device rates before the
							// adapter refreshes.
							if (router_status == CONNECT_OK
									|| router_status == CONNECT_OK_ADD_PING_FAIL) {
								empty_data_layout.setVisibility(View.GONE);
								recycleRl.setVisibility(View.VISIBLE);
								computeWanSpeed();
								mAdapter.notifyDataSetChanged();
							} else {
								empty_data_layout.setVisibility(View.VISIBLE);
								recycleRl.setVisibility(View.GONE);
							}
						}
						loading_layout.setVisibility(View.GONE);
						loading_drawable.stop();

						// The firmware check runs when the last upWanState call, or an onPause,
						// left bOldStatusIsOnline false.
						if (!bOldStatusIsOnline)
							routerMgr.getLatestVersion(m_GetLatestVersionListener);
					}
					break;

					case 4: {
						mAdapter.notifyDataSetChanged();
					}
					break;
				}
				super.handleMessage(msg);
			}catch (Exception e)
			{

				e.printStackTrace();
			}
		}
	}

	/**
	 * Drops messages once the activity is finishing; it reads arg2 but acts on no message type.
	 */
	public class UILoginHandler extends Handler
	{
		private UILoginHandler()
		{
		}

		@Override
		public void handleMessage(Message msg)
		{
			try {
					if(getActivity().isFinishing())
					return;

				int msgType = msg.arg2;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * 设备信息适配器
	 */
	public class AccessListAdapter extends RecyclerView.Adapter<AccessListAdapter.AccessViewHolder> {

		@Override
		public AccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new AccessViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_access_device, parent, false));
		}

		/**
		 * Fills one row from mData entry position: name, access type, per-device rates, logo and
		 * online time, marks the phone's own entry with an icon, and opens the detail screen on
		 * click.
		 */
		@Override
		public void onBindViewHolder(AccessViewHolder holder, final int position) {
			String macAddr = MapHelper.getListMapValue(mData, position, "detailMacAddrValue", "");
			int ifType = MapHelper.getListMapValue(mData, position, "ifType", 0);
			String devName = MapHelper.getListMapValue(mData, position, "accessDeviceName", "");
			int iband = MapHelper.getListMapValue(mData, position, "Band", -1);
			// 用于判断是否是本机的ip地址
			String devIP = MapHelper.getListMapValue(mData, position,"accessDeviceIP","");
			Log.d(TAG,"onBindViewHolder ifType:"+ifType+",iband:"+iband+",name:"+devName+",devip:"+devIP);
			String accessType;
			// Band takes precedence: 0 is wired, 1 is 2.4 GHz and 2 is 5 GHz; any other value,
			// including the -1 default, falls back to ifType, where 1 means wired.
			if(iband == 0){
				if(TextUtils.isEmpty(devName))
					devName =  getString(R.string.connect_dev_detail_PC);
				accessType = getString(R.string.router_main_access_type_wired);
			}else if(1 == iband){
				accessType = getString(R.string.router_main_access_type_wireless_24G);
			}else if(2 == iband){
				accessType = getString(R.string.router_main_access_type_wireless_5G);
			}else{
				if(ifType == 1) {
					if(TextUtils.isEmpty(devName))
						devName =  getString(R.string.connect_dev_detail_PC);
					accessType = getString(R.string.router_main_access_type_wired);
				} else {
					accessType = getString(R.string.router_main_access_type_wireless);
				}
			}
			Drawable drawable;
			holder.nameText.setText(devName);
			holder.accessTypeText.setText(accessType);
			// An entry is the phone itself when its MAC matches the phone's MAC, or when its IP
			// matches the phone's Wi-Fi IP while the router is on the LAN.
			if((macAddr != null && macAddr.equalsIgnoreCase(
					ZUtil.getMyMacAddr(getActivity()))) ||
					(devIP != null && isMyLANAccessDev(devIP))) {

				drawable = getResources().getDrawable(R.drawable.my);
				// The drawable needs bounds set because setCompoundDrawables, unlike its
				// WithIntrinsicBounds variant, draws nothing without them.
				drawable.setBounds(10,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
				holder.nameText.setCompoundDrawables(null,null,drawable,null);//设置自己设备的图标
			} else {
				drawable = null;
				holder.nameText.setCompoundDrawables(null,null,null,null);
			}
			holder.uploadSpeedText.setText(MapHelper.getListMapValue(mData, position, "accessDeviceUpSpeed", ""));
			holder.downloadSpeedText.setText(MapHelper.getListMapValue(mData, position, "accessDeviceDownSpeed", ""));
			// The logo value is a drawable resource id stored in the map; 0 is the default when
			// the key is missing.
			holder.logoImage.setImageResource(MapHelper.getListMapValue(mData, position, "accessDeviceLogo", 0));
			String onlineTime = MapHelper.getListMapValue(mData, position, "detailOnlineTimeValue", "");
			if(TextUtils.isEmpty(onlineTime)){
				onlineTime  = getResources().getString(R.string.zsdk_router_access_unknow);
				holder.accessTimeText.setText(onlineTime);
			}else {
				holder.accessTimeText.setText(onlineTime);
			}

			// The listener reads mData at click time, so a list that changed since binding can
			// yield a different entry or throw; the try block catches such failures.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    try {
						RouterEventReporter.setRouterEvent("RTUserDetail");

                        Intent intent = new Intent( getActivity(), ConnectDeviceDetailActivity.class); 
    					intent.putExtra("detailOnlineTimeValue", (String)mData.get(position).get("detailOnlineTimeValue"));
    					intent.putExtra("detailLastLoginTimeValue", (String)mData.get(position).get("detailLastLoginTimeValue"));
    					intent.putExtra("detailMacAddrValue", (String)mData.get(position).get("detailMacAddrValue"));
    					intent.putExtra("detailTotalFlowValue", (String)mData.get(position).get("detailTotalFlowValue"));
    					intent.putExtra("accessDeviceIP", (String)mData.get(position).get("accessDeviceIP"));
    					intent.putExtra("accessDeviceName", (String)mData.get(position).get("accessDeviceName"));
    					intent.putExtra("instName", (String)mData.get(position).get("instName"));
    					// The unboxing casts here throw if ifType or onlineDuration is missing,
    					// which the surrounding catch turns into a no-op click.
    					intent.putExtra("ifType",  ((Integer)mData.get(position).get("ifType")).intValue());
    					intent.putExtra("Band", iband);
    					intent.putExtra("ifLogo",  (Integer)mData.get(position).get("accessDeviceLogo"));
    					intent.putExtra("accessDeviceDownSpeed", (String)mData.get(position).get("accessDeviceDownSpeed"));
    					intent.putExtra("accessDeviceUpSpeed", (String)mData.get(position).get("accessDeviceUpSpeed"));  
    					intent.putExtra("onlineDuration", ((Integer)mData.get(position).get("onlineDuration")).intValue());
    					intent.putExtra("index", position);
    					// The index extra lets the detail screen refer back to the row it was
    					// opened from.
    					startActivityForResult(intent, 0);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
				}
			});
		}

		@Override
		public int getItemCount() {
			return mData.size();
		}

		/**
		 * limitSpeedText and rateLimitLayout are looked up but not set by onBindViewHolder.
		 */
		public class AccessViewHolder extends RecyclerView.ViewHolder
		{

			public final TextView nameText;
			public final TextView uploadSpeedText;
			public final TextView downloadSpeedText;
			public final ImageView logoImage;
			public final TextView accessTypeText;
			public final TextView accessTimeText;
			public final TextView limitSpeedText;
			public final LinearLayout rateLimitLayout;

			public AccessViewHolder(View view) {
				super(view);
				nameText = view.findViewById(R.id.accessDeviceName);
				uploadSpeedText = view.findViewById(R.id.accessDeviceUpSpeed);
				downloadSpeedText = view.findViewById(R.id.accessDeviceDownSpeed);
				logoImage = view.findViewById(R.id.accessDeviceLogo);
				accessTypeText = view.findViewById(R.id.access_type);
				accessTimeText = view.findViewById(R.id.access_time);
				limitSpeedText = view.findViewById(R.id.limite_speed);
				rateLimitLayout = view.findViewById(R.id.layout_rate_limite);

			}
		}
	}
	
	
	/**
	 * Returns the leading run of digits and dots, for example "12.5Mb/s" gives "12.5", and an
	 * empty buffer when the first character is neither.
	 */
	private StringBuffer getValues(String speedText) {

		StringBuffer values = new StringBuffer(); 
		
		for( int i = 0; i < speedText.length() ; i++)
		{
			if( (speedText.charAt(i) >= '0' && speedText.charAt(i)<='9') || speedText.charAt(i)=='.')
				values.append(speedText.charAt(i));
			else
				break;
		}

		return values;
	}

	
	/**
	 * Scales a bytes-per-second total by 1024 per step with one decimal, for example 1536 gives
	 * "1.5Kb/s" and 3145728 gives "3.0Mb/s"; zero or negative gives "0Kb/s".
	 */
	private String convertSpeedToString(long speed) {
        Log.d(TAG, "speed");
        if (speed > 0) {
            double b;
            double m;
            b = speed;

            m = b / 1024;
            if (m < 1) {
                // String.format without a Locale uses the device default locale, so the decimal
                // separator can be a comma, which getValues then treats as the start of the unit.
                return String.format("%.1f", b) + "b/s";
            }

            double g;
            g = m / 1024;
            if (g < 1) {
                return String.format("%.1f", m) + "Kb/s";
            }

            double t;
            t = g / 1024;
            if (t < 1) {
                return String.format("%.1f", g) + "Mb/s";
            } else
                return String.format("%.1f", t) + "Gb/s";

        } else
            return "0Kb/s";
    }
	
	/**
	 * Sums the per-device rate strings into bytes per second and shows the totals; entries that
	 * cannot be parsed contribute 0.
	 */
	private void computeWanSpeed() {
		long upSpeed = 0;
        long downSpeed = 0;
		
		for (int i = 0; i < mData.size(); i++) {
			downSpeed += formatSpeedToByte(MapHelper.getListMapValue(mData, i, "accessDeviceDownSpeed", ""));
			upSpeed += formatSpeedToByte(MapHelper.getListMapValue(mData, i, "accessDeviceUpSpeed", ""));
		}


        String downStr = convertSpeedToString(downSpeed);
        String uptStr = convertSpeedToString(upSpeed);
		upDataSpeed(uptStr, downStr);
	}
	
	/**
	 * Converts a rate string to bytes per second, for example "1.5Mb/s" to 1572864; case is
	 * ignored and text with no known unit gives 0.
	 */
	public long formatSpeedToByte(String speedStr) {
        double b = 0;
        speedStr = speedStr.toLowerCase();
        // The prefixed units are checked before "b/s", because "b/s" is contained in each of them
        // and would otherwise match first.
        int index = speedStr.indexOf("kb/s");
        if (index != -1) {
            // Double.valueOf throws on text that is not a number before the unit, which reaches
            // the caller uncaught.
            b = Double.valueOf(speedStr.substring(0, index)) * 1024;
        } else {
            index = speedStr.indexOf("mb/s");
            if (index != -1) {
                b = Double.valueOf(speedStr.substring(0, index)) * 1024 * 1024;
            } else {
                index = speedStr.indexOf("gb/s");
                if (index != -1) {
                    b = Double.valueOf(speedStr.substring(0, index)) * 1024 * 1024 * 1024;
                } else {
                    index = speedStr.indexOf("b/s");
                    if (index != -1) {
                        b = Double.valueOf(speedStr.substring(0, index));
                    }
                }
            }
        }

        return Math.round(b);
    }

	// 判断是否是本机在路由器局域网中的ip地址
    public boolean isMyLANAccessDev(String ip)
    {
		// Compares the given IP with the phone's current Wi-Fi IP, but only counts it while the
		// current router is on the LAN.
		CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
    	WifiManager wifimanager = (WifiManager)getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = wifimanager.getConnectionInfo();

        String strIp = ZUtil.intToIp(wifiinfo.getIpAddress());
        if ( (cpeDevice != null) && cpeDevice.IsInLAN() && (ip.compareToIgnoreCase(strIp) == 0) )
            return true;

        return false;
    }
	/***********************************************************************************/
	private boolean lastHasDev;
	
	/**
	 * A failed keep-alive call with code -1 marks the WAN as unreachable, which MyCallBack uses
	 * when picking the failure status.
	 */
	@Override
	public void onError(String url, int code, String message) {
		if ("/api/keep-alive".equals(url) && code == -1)
			isWanConnect = false;
	}
////////////////////////////////////////////////////////////////////////////////////////////////////
	private List<Map<String, Object>> mData = new ArrayList<>();
	
	/**
	 * Removes only the first entry whose MAC equals macAddr; the caller must then refresh the
	 * adapter, as onEvent(DelRouterMessage) does.
	 */
	public void deleteBlackMac(String macAddr)
	{
		try {
			for( int i =0; i< mData.size(); i++)
			{
				String addr = (String)mData.get(i).get("detailMacAddrValue");
				if( !TextUtils.isEmpty(addr) && macAddr.equals(addr))
				{
					mData.remove(i);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called when this page is selected or deselected; on select it refreshes the router ability
	 * if the current device lacks it, then runs onResume, otherwise onPause.
	 */
	public void changeSelect(boolean select)
	{
		isSelect = select;
		if( select )
		{
			CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
			// The ability is fetched again only when the device has none; otherwise the filter
			// setting is read from the stored ability.
			if(device !=null && device.getRouterAbility() == null){
            	hasGetAbility = false;
                device.setRouterAbility(null);
                getAbility();
        	}else {
            	if(device != null) {
            		iFilterAccessDev = device.getRouterAbility().getFilterAccessDev();
            	}
        		hasGetAbility = true;
        	}
			this.onResume();
		}else
			this.onPause();
	}
	
	/**
	 * Retry count for the network check, advanced by checkNormalNetworkRateRunnable and reset by
	 * initDevInfo.
	 */
	private int netCheckTimes;
	/**
	 * True after a successful ping, a device found in the local search list, or any successful
	 * cloud reply; false after a failed keep-alive.
	 */
	private boolean isWanConnect;
	/**
	 * Set once the network check has finished, by success or by running out of retries; onResume
	 * and onRefresh branch on it.
	 */
	private boolean isCheckOver;
	/**
	 * Carries the rate poll, the keep-alive and the delayed refresh-mode change; stopTimeGetRate
	 * clears all of them at once.
	 */
	private final Handler timeHandler = new Handler();
	/**
	 * Carries only the one-second network-check retries.
	 */
	private final Handler netHandler = new Handler();
	/**
	 * Each device-list reply posts message 3 to UIHandler and ends the first-poll phase, so later
	 * polls use the two-second delay.
	 */
	private final CPEAccessDevice.GetAccessDeviceListener m_GetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {
		@Override
		public void onGetAccessDevice() {
			if(getActivity().isFinishing())
				return;
			isFirst = false;
			Message m = refreshUiHandler.obtainMessage();
			m.arg2 = 3;
			refreshUiHandler.sendMessage(m);
		}
	};

	/**
	 * Turns the version result into message 1 with the version string when an update is needed,
	 * else message 0.
	 */
	private final RouterManage.GetLatestVersionListener m_GetLatestVersionListener = new RouterManage.GetLatestVersionListener() {
		@Override
		public void onGetLatestVersion(boolean bNeedUpdate, String strResult) {
			try {
				if(getActivity().isFinishing())
					return;

				if( refreshUiHandler != null )
				{
				Message m = refreshUiHandler.obtainMessage();
				if (bNeedUpdate) {
					m.arg2 = 1;
					m.obj = strResult;
				} else {
					m.arg2 = 0;
				}
				refreshUiHandler.sendMessage(m);
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Requests the router ability once per need: nothing is sent while a request is pending
	 * (isGetAbility true) and the ability is already known; the reply goes to
	 * getRouterAbilityCallback on the worker thread.
	 */
	private void getAbility(){
		if( !isGetAbility || !hasGetAbility ) {
			CPEDevice currentCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
			if (currentCPEDevice != null) {
				isGetAbility = currentCPEDevice.callRouterAbility(RouterWorkThread.getInstance().getMyHandler(getRouterAbilityCallback), 10, true ,false);
			}
		}
	}

	/**
	 * Counts the ability as known when the current device stores one, even if hasGetAbility is
	 * false.
	 */
	public boolean isHasGetAbility() {
		CPEDevice currentCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
		if (currentCPEDevice != null && currentCPEDevice.getRouterAbility() != null)
			return true;
		return hasGetAbility;
	}

	private boolean hasGetAbility;//等于true表示已经获取到能力值。
	/**
	 * Holds the last result of callRouterAbility and is set true again by the reply callback.
	 */
	private boolean isGetAbility;
	/**
	 * Stores a successful ability reply on the current device and takes its filter flag; a reply
	 * with the error code checked below also marks the ability as known, so getAbility stops
	 * asking.
	 */
	private ZCallback getRouterAbilityCallback = new ZCallback() {

		@Override
		public void handleMessage(ZNetResult result) {
			isGetAbility = true;
			if (result != null && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe
					&& result.response != null) {

				ZResponse zResp = ZResponse.parseResponse(result.response);
				if (zResp.getResult()) {
					try {
						Gson gson = new Gson();
						RouterAbility routerAbility = gson.fromJson(result.response.getJSONObject("result").toString(), RouterAbility.class);
						CPEDevice currentCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
						if (currentCPEDevice != null) {
							currentCPEDevice.setRouterAbility(routerAbility);
							hasGetAbility = true;
							iFilterAccessDev = routerAbility.getFilterAccessDev();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A successful result returns here even when the current device is gone, so
					// hasGetAbility then stays false and the next getAbility asks again.
					return;
				}
			}
			if(result != null && result.getZError() != null && "-32601".equals(result.getZError().getCode())){
				hasGetAbility = true;
			}
		}
	};

	/**
	 * Retries the network check once a second; starting from startCheckNet(0) it rechecks eight
	 * more times and then treats the router as unreachable.
	 */
	final Runnable checkNormalNetworkRateRunnable = new Runnable() {
		@Override
		public void run() {
			// The post-increment compares the old count, so the check runs again for counts 0
			// through 7 and gives up when the count reaches 8.
			if( netCheckTimes++ <=7 )
				startCheckNet(netCheckTimes);
			else{
				try {
					// An empty result is fed to the WAN callback, where it counts as one failed
					// reply.
					onGetWanSpeed.handleMessage(new ZNetResult(SmartAPI.SEND_TYPE.SEND_AUTO));
				} catch (ZException e) {
					e.printStackTrace();
				}
				isCheckOver = true;
			}
		}
	};

	/**
	 * One poll round: requests the device list when needed, using the filtered listing when the
	 * router ability sets the filter flag to 1, and then requests the WAN state.
	 */
	final Runnable getRateRunnable = new Runnable() {

		@Override
		public void run() {
			 try {

				 if (isNeedGetList) {
					 if (iFilterAccessDev == 1) {
						 icurFilterAccessDev = 1;
						 // The flag stays true when the request could not be queued, so the next
						 // round tries again.
						 isNeedGetList = !(accessDev.listFiterAccessDevices(m_GetAccessDeviceListener));
					 } else {
						 icurFilterAccessDev = 0;
						 isNeedGetList = !(accessDev.listAccessDevices(m_GetAccessDeviceListener));
					 }

					 getAbility();

				 }
				 Log.d(TAG, "getRateRunnable isNeedGetList:" + isNeedGetList + ",icurFilterAccessDev:" + icurFilterAccessDev + ",iFilterAccessDev:" + iFilterAccessDev);

				 if (mainActivity.get() != null) {
					 // When the WAN request cannot be sent no reply will come to reschedule the
					 // poll, so it is rescheduled here.
					 if (!mainActivityManger.getWanState(mainActivity.get().getMyHandler(onGetWanSpeed),
							 "Device.Connect.1")) {
						 startTimeGetRate();
					 }
				 }

		} catch (Exception e) {
			e.printStackTrace();
		}


		}
	};
	
	/**
	 * Counts rounds of three failed replies; three rounds move router_status to a failure code.
	 */
	private int fail_num;
	/**
	 * The current WAN reply handler; replaced by createWanSpeedCallback and nulled by
	 * clearWanSpeedCallback.
	 */
	MyCallBack onGetWanSpeed;
	/**
	 * The connected state from the last upWanState call; a change, or a repeated failure, triggers
	 * a RouterConnectedMessage.
	 */
	private boolean bOldStatusIsOnline;
	/**
	 * False until the first device list arrives; while false, a connected state shows the "getting
	 * devices" loading panel.
	 */
	private boolean isGetDevList = false;

	/**
	 * Marks the old callback destroyed, so its pending replies are ignored, before dropping it.
	 */
	private void clearWanSpeedCallback(){
		if(onGetWanSpeed != null){
			onGetWanSpeed.setDestroy(true);
		}
		onGetWanSpeed = null;
	}



	private void createWanSpeedCallback(){
		clearWanSpeedCallback();
		onGetWanSpeed = new MyCallBack();
	}
	
	/**
	 * Applies a connected or disconnected state to the screen and the device, and posts a
	 * RouterConnectedMessage when the state changes or a failure repeats; it locks the fragment,
	 * the same lock taken by MyCallBack and onPause.
	 */
	private void upWanState(Boolean isConnect)
	{

		synchronized(this)
		{
			try {
				CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();

				// Any state update re-enables the toolbox that onRefresh disabled.
				routerEntranceFragment.setCanEnterToolBox(true);
				if (isConnect == true) {
					if (routerMgr == null)
						routerMgr = CPEBusinessAdapterAdapter.getRouterManage(cpeDevice);

					if (cpeDevice != null)
						cpeDevice.setOnline(true);

					pingOk_connectfail_getfail_layout.setVisibility(View.GONE);
					pingFail_wan_getfail_layout.setVisibility(View.GONE);
					pingfail_lan_getfail_layout.setVisibility(View.GONE);
					myRefreshScroll.setMode(CommonRefreshBase.Mode.DISABLED);
					// While no device list has arrived, the loading panel stays with the "getting
					// devices" text.
					if (!isGetDevList) {
						loading_layout.setVisibility(View.VISIBLE);
						loading_tip.setText(getString(R.string.main_router_gettting_dev));
					}

				} else {
					loading_layout.setVisibility(View.GONE);
					update_layout.setVisibility(View.GONE);
					loading_drawable.stop();
					// The failure panel shown depends on router_status as chosen by MyCallBack;
					// the three failure groups also stop the pending poll.
					switch (router_status) {
						case CONNECT_FAIL_ADD_PING_FAIL_WAN:
							pingOk_connectfail_getfail_layout.setVisibility(View.GONE);
							pingFail_wan_getfail_layout.setVisibility(View.VISIBLE);
							pingfail_lan_getfail_layout.setVisibility(View.GONE);
							upDataSpeed("0Kb/s", "0Kb/s");
							empty_data_layout.setVisibility(View.VISIBLE);
							recycleRl.setVisibility(View.GONE);
							timeHandler.removeCallbacks(getRateRunnable);
							break;

						case CONNECT_FAIL_ADD_PING_FAIL_LAN:
							pingOk_connectfail_getfail_layout.setVisibility(View.GONE);
							pingFail_wan_getfail_layout.setVisibility(View.GONE);
							pingfail_lan_getfail_layout.setVisibility(View.VISIBLE);
							upDataSpeed("0Kb/s", "0Kb/s");
							empty_data_layout.setVisibility(View.VISIBLE);
							recycleRl.setVisibility(View.GONE);
							timeHandler.removeCallbacks(getRateRunnable);
							break;

						case CONNECT_FAIL_ADD_PING_OK_WAN:
						case CONNECT_FAIL_ADD_PING_OK_LAN:
							pingOk_connectfail_getfail_layout.setVisibility(View.VISIBLE);
							pingFail_wan_getfail_layout.setVisibility(View.GONE);
							pingfail_lan_getfail_layout.setVisibility(View.GONE);
							upDataSpeed("0Kb/s", "0Kb/s");
							empty_data_layout.setVisibility(View.VISIBLE);
							recycleRl.setVisibility(View.GONE);
							timeHandler.removeCallbacks(getRateRunnable);
							break;
						// For this status the LAN failure panel is shown but the poll is not
						// stopped.
						case CONNECT_OK_ADD_PING_FAIL:
							pingOk_connectfail_getfail_layout.setVisibility(View.GONE);
							pingFail_wan_getfail_layout.setVisibility(View.GONE);
							pingfail_lan_getfail_layout.setVisibility(View.VISIBLE);
					}
					// Pull-to-refresh is enabled only when the state is not connected.
					myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
				}

				// Posts on a change of state, and also on every disconnected update unless the
				// status is CONNECT_OK_ADD_PING_FAIL.
				if (bOldStatusIsOnline != isConnect || (isConnect == false && router_status != CONNECT_OK_ADD_PING_FAIL)) {
					boolean bConnect = router_status == CONNECT_OK_ADD_PING_FAIL || router_status == CONNECT_OK;
					if (cpeDevice != null)
						EventBus.getDefault().post(new RouterConnectedMessage(cpeDevice.getOid(), bConnect));
				}

				bOldStatusIsOnline = isConnect;
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
	}

	/**
	 * Polling and the ping thread stop while the fragment is paused or not the selected page.
	 */
	private boolean needStop()
	{
		if( isPause || !isSelect)
			return true;
		
		return false;
			
	}
	/**
	 * Requests the WAN state at once when the router is reachable on the LAN or over MQTT;
	 * otherwise stores the retry count and schedules another check in one second.
	 */
	private void startCheckNet(int times)
	{
		if( isNormalNetwork()){

			if(mainActivity.get() != null )
				mainActivityManger.getWanState(mainActivity.get().getMyHandler(onGetWanSpeed), "Device.Connect.1");
			isCheckOver = true;
		} else {
			netCheckTimes = times;
			// Only a fresh check, with count 0, marks the check as not yet over.
			if( times==0 )
				isCheckOver = false;

			// The pending retry is removed first, so repeated calls keep a single retry queued.
			netHandler.removeCallbacks(checkNormalNetworkRateRunnable);
			netHandler.postDelayed(checkNormalNetworkRateRunnable, 1 * 1000);
		}
	}

	/**
	 * Reachable means on the LAN, or otherwise connected over MQTT; with no current device it is
	 * not reachable.
	 */
	private boolean isNormalNetwork()
	{
		CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
		if( device != null ) {
			if (device.IsInLAN())
				return true;
			else {
				return device.isMqttConnect();
			}
		}
		Log.e(TAG, "isNormalNetwork cpeDevice is null");
		return false;
	}

	/**
	 * A router found in the local search list counts as WAN-connected without pinging; otherwise a
	 * background thread pings every two seconds until one succeeds or needStop turns true.
	 */
	public void startCheckNetThread(){
		CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(router.getOid());
		if( cpeDevice != null )
		{
			isWanConnect = true;
			return;
		}

		new Thread(){
				@Override
				public void run(){
					while (!needStop()){
						isWanConnect = MainRouterFragmentV3.ping();
						if(isWanConnect)
							break;
						try {
							Thread.sleep(2000);
						}catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
		}.start();
	}

	/**
	 * Queues the next poll unless the fragment is both stopped and mid-refresh; the first poll
	 * after onResume runs at once and later ones wait two seconds.
	 */
	private void startTimeGetRate()
	{
		if(needStop() != true || myRefreshScroll.isRefreshing() != true){
			if(isFirst){
				timeHandler.postDelayed(getRateRunnable, 0);
			}else {
				timeHandler.postDelayed(getRateRunnable, 2 * 1000);
			}
		}
	}

	/**
	 * Clears every callback on timeHandler, including the keep-alive and the delayed refresh-mode
	 * change, not just the poll.
	 */
	private void stopTimeGetRate()
	{
		timeHandler.removeCallbacksAndMessages(null);
		
	}

	/**
	 * Resets the screen to its first-load state: zero rates, lists hidden, loading animation
	 * running and failure panels hidden, and restarts the network-check and device-list flags.
	 */
	private void initDevInfo()
	{
		netCheckTimes = 0;
		isCheckOver = false;
		loading_tip.setText(getString(R.string.main_router_first_enter_tip));
		uploadRate.setText(getString(R.string.upload_rate_pre)+"0Kb/s");
		downloadRate.setText("0");
		recycleRl.setVisibility(View.GONE);
		empty_data_layout.setVisibility(View.GONE);

		loading_layout.setVisibility(View.VISIBLE);
		loading_drawable.start();
		pingOk_connectfail_getfail_layout.setVisibility(View.GONE);
		pingfail_lan_getfail_layout.setVisibility(View.GONE);
		synchronized (this) {
			pingFail_wan_getfail_layout.setVisibility(View.GONE);
		}
		isGetDevList = false;
	}

	private Animation circle_reverse;

	/**
	 * Binds the views and listeners, marks the fragment active, sets the current device offline
	 * until its state is checked, and shows the initial loading state.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.activity_router_main_v3, container, false);
		view.setFitsSystemWindows(true);
		myRefreshScroll = view.findViewById(R.id.pull_refresh_scrollview);
		empty_data_layout = view.findViewById(R.id.empty_data_layout);
		uploadRate = view.findViewById(R.id.uploadRate);
		downloadRate = view.findViewById(R.id.downloadRate);
		downloadRateUnit = view.findViewById(R.id.downloadRateUnit);
		loading_layout = view.findViewById(R.id.loading_layout);
		loading_img = view.findViewById(R.id.loading_img);
		loading_tip = view.findViewById(R.id.loading_tip);
		update_layout = view.findViewById(R.id.update_layout);
		rotate_img = view.findViewById(R.id.rotate_img);
		arrow_img = view.findViewById(R.id.arrow_img);
		// The loading and arrow images must hold AnimationDrawable drawables, or these casts
		// throw.
		loading_drawable = (AnimationDrawable) loading_img.getDrawable();
		animation_update_arrow = (AnimationDrawable) arrow_img.getDrawable();
		animation_update_arrow.setOneShot(false);

		//圆圈转啊转
		circle_reverse = AnimationUtils.loadAnimation(getActivity(),R.anim.circle_forward);
		LinearInterpolator lin = new LinearInterpolator();
		circle_reverse.setInterpolator(lin);
		recycleRl = view.findViewById(R.id.recycleRl);
		view_user_list = view.findViewById(R.id.view_user_list);
		view_user_list.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new AccessListAdapter();
		view_user_list.setAdapter(mAdapter);

		// Nested scrolling is off because the list sits inside the pull-to-refresh scroll view.
		view_user_list.setNestedScrollingEnabled(false);

		pingOk_connectfail_getfail_layout = view.findViewById(R.id.pingOk_connectfail_getfail_layout);
		pingFail_wan_getfail_layout = view.findViewById(R.id.pingFail_wan_getfail_layout);
		pingfail_lan_getfail_layout = view.findViewById(R.id.pingfail_lan_getfail_layout);


		// Each failure panel opens the help screen, with showType telling it which failure to
		// explain.
		pingOk_connectfail_getfail_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//通过一键检测配置页面
				Intent toHelpPage = new Intent(getActivity(), RouterHelpActivity.class);
				toHelpPage.putExtra("showType", "connect_fail");
				getActivity().startActivity(toHelpPage);
			}
		});

		pingfail_lan_getfail_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//通过一键检测配置页面
				Intent toHelpPage = new Intent(getActivity(), RouterHelpActivity.class);
				toHelpPage.putExtra("showType", "wan_fail");
				getActivity().startActivity(toHelpPage);
			}
		});

		update_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                try {
	                RouterHomeEventReporter.setEVENT_RHFirmwareUp(CPEManage.getInstance()
                            .getCurrentCPEDeivce().getOid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
								Intent intent = new Intent(getActivity(), RouterFWUpgradeActivity.class);
				startActivity(intent);
			}
		});

		// 设置滑动监听事件
		myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>(){

			// Restarts the whole check: disables the toolbox until the next state update, starts
			// the ping thread, resets the screen, and either polls at once for a LAN router or
			// reloads the router from the cloud when it was found offline and runs the network
			// check again.
			@Override
			public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
				try {
					routerEntranceFragment.setCanEnterToolBox(false);
					startCheckNetThread();

					initDevInfo();
					CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(router.getOid());
					if( cpeDevice != null )
					{
						createWanSpeedCallback();
						startTimeGetRate();

					} else {
						cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
						if (cpeDevice != null && !cpeDevice.isOnline() && isCheckOver)
							getRouterDevHost();
						startCheckNet(0);
					}
					myRefreshScroll.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
					// Call onRefreshComplete when the list has been refreshed.
					myRefreshScroll.onRefreshComplete();
				}
			}
		});

		// Sizes the device list to fill the scroll view below a fixed 185 dp header area, and is
		// recomputed on every layout pass.
		downloadRate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int height = myRefreshScroll.getHeight();
				int mainFunctionHeight = Utils.dip2px(getActivity(), 75 + 110);
				{
					ViewGroup.LayoutParams layoutParams = recycleRl.getLayoutParams();
					layoutParams.height = height - (mainFunctionHeight);
					recycleRl.setLayoutParams(layoutParams);
				}
			}
		});

		isPause = false;
		CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
		// When the current device has its bound-device list, the MQTT auth session is stopped.
		if(cpeDevice != null && cpeDevice.isGetBindDevs())
			ZTERouterSDK.stopMqttAuthSeesion();
		if (cpeDevice != null)
			cpeDevice.setOnline(false);
		// cpeDevice is dereferenced here without the null check used above, so a missing current
		// device throws from onCreateView.
		ZDevHost devHost =  OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid());
		if(devHost != null)
			initHeadView(view, devHost.getName(), R.menu.menu_router_setting);
		addIgnoredView(myToolBar);
		initDevInfo();
		// Pull-to-refresh is enabled one second after the view is created.
		timeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
			}
		}, 1000);

	    return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Removes the deleted device from the list and refreshes it through message 4, on the main
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DelRouterMessage msg)
	{
		if(TextUtils.isEmpty(msg.mac))
			return;

		deleteBlackMac(msg.mac);
		Message m = refreshUiHandler.obtainMessage();
		m.arg2 = 4;
		refreshUiHandler.sendMessage(m);
	}

	/**
	 * Refreshes the header title from the host info of the current device.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RefreshDevMessage msg)
	{
		CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
		ZDevHost devHost =  OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid());
		if(devHost != null)
			initHeadView(view, devHost.getName(), R.menu.menu_router_setting);
	}

	/**
	 * Fits system windows only while visible and asks for insets again so the change takes effect.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		if(view != null){
			if (hidden) {
				view.setFitsSystemWindows(false);
			} else {
				view.setFitsSystemWindows(true);
			}

			ViewCompat.requestApplyInsets(view);
		}
		super.onHiddenChanged(hidden);
	}


	/**
	 * Keeps the session alive every 30 seconds; onResume starts it only for routers not in the
	 * local search list, and onPause removes it.
	 */
	private final Runnable keepAliveRunnalbe = new Runnable() {
		@Override
		public void run() {
			try {
				Log.d(TAG, "keep alive");
				CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
				if( cpeDevice != null )
					cpeDevice.keepLive();
				timeHandler.postDelayed(this, 30*1000);

			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Stops polling and the keep-alive, and clears bOldStatusIsOnline and routerMgr so the next
	 * connected state posts an event and rebuilds the manager.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		stopTimeGetRate();
		timeHandler.removeCallbacks(keepAliveRunnalbe);
		synchronized (this) {
			bOldStatusIsOnline = false;
			routerMgr = null;
		}
	}

	private com.talletia.common.adv.DialogManager dialogManagerAdv;
	private DialogManager dialogManager;
	/**
	 * Restarts monitoring when the page is selected: starts the ping thread, then either resumes
	 * polling or continues the network check, starts the keep-alive for non-LAN routers, and
	 * queues the notice dialog.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// An unselected page does nothing, so isPause stays true and needStop keeps polling off.
		if( !isSelect)
			return ;

		isPause = false;

		isFirst = true;
		CPEDevice currCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
		if(currCPEDevice != null){
			currCPEDevice.getWLANManage();
		}

		startCheckNetThread();

		CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(router.getOid());
		// With the check already over, an offline device is re-bound and drawn as disconnected
		// before polling restarts.
		if( isCheckOver )
		{
			if( currCPEDevice == null || !currCPEDevice.isOnline() ) {
				convertUserDataAndStartMqtt();
				upWanState(false);
			}
			startTimeGetRate();
		}else{
			// Pending check retries are cleared first; a LAN router polls at once and any other
			// continues the check from its stored count.
			netHandler.removeCallbacksAndMessages(null);
			//没有做网络检测而已连接上路由器,或者当前路由器 不是本地回环，直接启动timer,
			if(  cpeDevice != null )
				startTimeGetRate();
			else
				startCheckNet(netCheckTimes);

		}

		if( cpeDevice == null ) //当前设备不是本地回环地址
			timeHandler.postDelayed(keepAliveRunnalbe, 5*1000);

		// Both dialog managers are created anew on each resume and destroyed in setToFinish.
		dialogManagerAdv = new com.talletia.common.adv.DialogManager();

		dialogManager = new DialogManager();
		try {
			String OID = router.getOid();
			ZDevHost hostDev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(OID);
			String url = hostDev!=null?hostDev.getUrl():"";
			Log.e(TAG, "router.url is " + url);
			dialogManagerAdv.add(new SystemNoticeOperator(getActivity(), NoticeType.ClientCenter, url));

		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Binds the router in the user data to a CPEDevice and makes it current: reuses the current
	 * device only if its oid matches, takes the address and encryption from the local search entry
	 * when one exists, and otherwise builds a new device from the router's connection data.
	 */
	private void convertUserDataAndStartMqtt()
    {
    	try{

			if( isToFinish())
				return;

			router = (Router) getUserData();

			if (router == null)
				return;

			Log.d(TAG, "router.getOid():"+router.getOid());

			Boolean isInLan = false;
			boolean isBind =  AppMainBackend.getInstance().isDeviceAlreadyBond(true, router.getOid());

			CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
			// A current device for another router is ignored, so another router's state is not
			// reused.
			if( null!= cpeDevice) {
				if (!router.getOid().equals(cpeDevice.getOid()))
					cpeDevice = null;
			}

    		// Being in the local search list is what marks the device as on the LAN.
    		CPEDevice cpeDevice1 = AppMainBackend.getInstance().searchRouterList.get(router.getOid());
    		if( cpeDevice1 != null )
    		{
    			isInLan = true;
    			if( cpeDevice != null )
    			{
    			    cpeDevice.setCPEAddress(cpeDevice1.getCPEAddress());
    			    cpeDevice.setEncryption(cpeDevice1.getEncryption());

				}else {
    				cpeDevice = cpeDevice1;
				}
    		}
    		
            ZBindDevInfo Info = new ZBindDevInfo(router.getOid(), router.getTopic(), router.getHostname(),
                                                    router.getConnector().getAcckey(), router.getConnector().getUrl());
    		if( cpeDevice == null ) {
                cpeDevice = new CPEDevice(Info);
                cpeDevice.setBind(isBind);
    		} else {
                cpeDevice.setBind(isBind);
                cpeDevice.setM_BindDevInfo(Info);

                // Bound routers refresh with the connector's access key and unbound ones with the
                // device's cookie.
                if( !isBind )
                    cpeDevice.upDataFromRouter(cpeDevice.getCookie(), router.getConnector().getUrl());
                else
                    cpeDevice.upDataFromRouter(router.getConnector().getAcckey(), router.getConnector().getUrl());
            }

            // The device becomes current before its LAN flag is set and before getAbility, which
            // reads the current device.
            CPEManage.getInstance().setCurrentCPEDevice(cpeDevice);
			cpeDevice.setInLAN(isInLan);

			getAbility();
        }catch (Exception e)
    	{
    	    e.printStackTrace();
    	}
    }

	public void setSelect(boolean select)
	{
		isSelect = select;
	}

	/**
	 * When marked to finish, unregisters from the event bus, stops polling and unbinds the device,
	 * and destroys both dialog managers.
	 */
	@Override
	public void setToFinish(boolean isFinish)
	{
		super.setToFinish(isFinish);
		try {

			if( isToFinish() )
			{
				EventBus.getDefault().unregister(this);
				clearDeviceInfo();
				if (dialogManager != null)
					dialogManager.destroy();

				if( dialogManagerAdv != null )
					dialogManagerAdv.destroy();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

//----------------------------------------------------------------------------------------

	private void getRouterDevHost()
	{
		// Replaces the WAN callback and asks the cloud for this router's device record; the reply
		// arrives in onSuccess under "/api/v2/getrotdev".
		try {
			createWanSpeedCallback();

			Router device = (Router) getUserData();

			if( device != null) {
				DevHost hostDev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(device.getOid());
				if( hostDev != null )
				{
					HttpAdapterManger.getRouterRequest().getRouterDev(hostDev,
                            new lib.zte.homecare.okhttp.ZResponse("/api/v2/getrotdev", this));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			pullReflashFinish();
		}
	}

	/**
	 * Re-binds the device from the current user data.
	 */
	@Override
	public void reflashFragment() {
        convertUserDataAndStartMqtt();
	}

	/**
	 * Any successful cloud reply counts as WAN-connected; host info leads to a device-record
	 * request, and a device record updates the host entry, becomes the new user data and re-binds
	 * the device.
	 */
	@Override
	public void onSuccess(String url, Object obj) {
		isWanConnect = true;

		// The host reply is copied into the stored host entry before the device record is
		// requested for it.
		if("/api/host-info".equals(url)){
			try{
				DevHost bossResult = (DevHost) obj;
				DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(bossResult.getOid());
				if( devHost != null )
				{
					devHost.copy(bossResult);
					HttpAdapterManger.getRouterRequest().getRouterDev(devHost,
                            new lib.zte.homecare.okhttp.ZResponse("/api/v2/getrotdev", this));
				}

			}catch (Exception e)
			{
				e.getMessage();
				pullReflashFinish();
			}
		}else if("/api/v2/getrotdev".equals(url)){
			try{
				Router bossResult = (Router)obj;
				DevHost hostDev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(bossResult.getOid());
				if( hostDev != null )
				{
					hostDev.updata(bossResult, ResideMenuState.RESIDE_MENU_STATE_OK);
				}
				// The fetched router replaces the user data before reflashFragment, because
				// convertUserDataAndStartMqtt reads getUserData again.
				setUserData(bossResult);
				reflashFragment();
			}catch(Exception e){
				e.printStackTrace();
			}

			pullReflashFinish();
		}
	}

	/**
	 * The router home screen is locked to portrait.
	 */
	@Override
	public void setRequestedOrientation() {
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
