/*
 * Hosts one or two fragments chosen by class name from intent extras, and manages the toolbar,
 * status bar and a network-error banner. Fragment switches go from the intent extras through
 * changeFragment(String…), which reuses attached fragments or creates them by reflection, and then
 * through changeFragment(Fragment…), which runs the transaction. A connectivity receiver starts a
 * LAN search for the current router whenever Wi-Fi connects. FoundRouterHandler either marks the
 * router as reachable on the LAN or retries every 2 seconds, and it refreshes the banner. The
 * flags isSearch and isFinish are shared by the search, the handler and the receiver, so that only
 * one search runs at a time and nothing reacts after the activity is closing.
 */
package com.talletia.homerouter.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.Utils;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.wan.WanFragment;
import com.talletia.homerouter.wifi.WifiFragment;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import java.util.List;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.router.ZTERouterSDK;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.net.NetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BaseActivity extends AppCompatActivity {
	/**
	 * This is the SSID text reported when the current Wi-Fi name can't be read, and it is compared
	 * case-insensitively.
	 */
	private static final String WIFISSID_UNKNOWN = "<unknown ssid>";
	protected TextView menuText;
	protected Toolbar myToolBar;
	protected View view;
	private FoundRouterHandler foundRouterHandler;
	/**
	 * Set only by clean(). The handler and receiver check it so that late callbacks do nothing
	 * once the activity is finishing.
	 */
	private boolean isFinish = false;
	/**
	 * Stays true from the start of a search until FoundRouterHandler receives a result, which
	 * blocks overlapping searches.
	 */
	private boolean isSearch = false;
	private RouterSearchTask searchTask;
	private WifiChangeReceive receive;
	private LinearLayout networkError;
	private Toolbar toolbar;
	private static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * 标记结束并注销网络变化广播
	 */
	private void clean() {
		isFinish = true;
		// clean() runs from both finish() and onDestroy(). Nulling the receiver stops a second
		// unregisterReceiver call, which Android rejects for a receiver that is no longer
		// registered.
		if (receive != null) {
			unregisterReceiver(receive);
			receive = null;
		}
	}

	/**
	 * 获取Application的context
	 *
	 * @return Application的context
	 */
	public static Context getAPPContext() {
		return AppApplication.appContext;
	}

	/**
	 * 判断当前路由器是否已绑定
	 *
	 * @return 是/否
	 */
	private boolean isCurDeviceBind() {
		CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
		// A missing current device counts as not bound.
		return !(cpe == null) && cpe.isBind();
	}

	/**
	 * 判断当前路由器是否在Lan网
	 *
	 * @return 是/否
	 */
	private boolean isCurDeviceInLan() {
		CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
		return !(cpe == null) && cpe.IsInLAN();
	}

	/**
	 * 判断当前具体的的class是否在Fragment
	 *
	 * @param fragments Fragments合集
	 * @return 是/否
	 */
	private boolean isIncludeWanFragment(final List<Fragment> fragments) {
		boolean isInclude = false;
		for (final Fragment fragment : fragments) {
			// Exact canonical-name match, so subclasses don't count; an empty list gives false.
			if (WanFragment.class.getCanonicalName().equals(fragment.getClass().getCanonicalName())) {
				isInclude = true;
				break;
			}
		}
		return isInclude;
	}

	/**
	 * 判断当前具体的的class是否在Fragment
	 *
	 * @param fragments Fragments合集
	 * @return 是/否
	 */
	private boolean isIncludeWifiFragment(final List<Fragment> fragments) {
		boolean isInclude = false;
		for (final Fragment fragment : fragments) {
			if (WifiFragment.class.getCanonicalName().equals(fragment.getClass().getCanonicalName())) {
				isInclude = true;
				break;
			}
		}
		return isInclude;
	}

	/**
	 * 判断是否需要移除loadingDialog
	 *
	 * @param loadingDialog dialog
	 */
	public static void removeLoadingDialog(final LoadingDialog loadingDialog) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 搜索路由器
	 */
	private void searchRouter() {
		// The flag is cleared only in FoundRouterHandler.handleMessage, so a search with no reply
		// blocks any later search.
		if (isSearch) {
			return;
		}

		isSearch = true;
		// 添加handler消息,send search information, receive rec list and append
		final MessageData msgData = new MessageData();
		msgData.setHandler(foundRouterHandler);
		msgData.setTryTimes(3);// request try times
		msgData.setType(1);// search the router
		searchTask = new RouterSearchTask();
		searchTask.execute(msgData);
	}

	/**
	 * 展示dialog 文本内容
	 *
	 * @param context context application
	 * @param message 内容
	 */
	public static void showAlertDialog(final Context context, final String message) {
		final AlertDialog.Builder m = new AlertDialog.Builder(context);
		CPEManage.getInstance().getCurrentCPEDeivce();
		m.setTitle(R.string.hrouter_string_tips);
		m.setMessage(message);
		m.setNegativeButton(R.string.I_get_it, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});
		m.create().show();
	}

	/**
	 * 展示loading文本和图形
	 *
	 * @param context 入参
	 * @param loading 入参
	 * @param msg     入参
	 * @return 新的loading对象
	 */
	public static LoadingDialog showHomecareLoadingDialog(final Context context, LoadingDialog loading, final String msg) {
		// Reuses the dialog passed in, or makes one. Callers must keep the returned object to show
		// it again or to pass it to removeLoadingDialog.
		if (loading == null) {
			loading = new LoadingDialog(context);
		}
		loading.setLoadingMsg(msg);
		loading.show();
		loading.setCancelable(false);
		return loading;
	}

	/**
	 * 展示网络出错页面
	 */
	private void showNetworkErrorView() {
		// 如果在局域网内或者绑定了则直接返回
		if (isCurDeviceBind() || isCurDeviceInLan()) {
			networkError.setVisibility(View.GONE);
			return;
		}
		CPEDevice curDev = CPEManage.getInstance().getCurrentCPEDeivce();
		String curwifiname = Utils.getCurrentWiFiName(this);
		// The banner is hidden when the phone's Wi-Fi SSID equals the current router's 2.4 GHz or
		// 5 GHz SSID, ignoring case. It is shown when there is no current device, when the SSID is
		// unknown or when neither SSID matches.
		if (0 != curwifiname.compareToIgnoreCase(WIFISSID_UNKNOWN)
				&& curDev != null
				&& (0 == curwifiname.compareToIgnoreCase(curDev.getM_24SSID())
				|| 0 == curwifiname.compareToIgnoreCase(curDev.getM_5SSID()))) {
			networkError.setVisibility(View.GONE);
		} else {
			networkError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An empty "fragment2" means no second fragment in changeFragment. These extra keys must match
	 * the ones read in onCreate and onNewIntent.
	 */
	public static void startActivity(final Context context, final String fragment, final Bundle bundle, final boolean addToBackStack) {
		Intent intent = new Intent(context, BaseActivity.class);
		if (null != bundle)
			intent.putExtra("bundle", bundle);
		intent.putExtra("fragment", fragment);
		intent.putExtra("fragment2", "");
		intent.putExtra("isSaveFragment", addToBackStack);
		context.startActivity(intent);
	}

	private void startWorkThread() {
		// The work thread is a shared instance, so it is started only if it isn't already running.
		if (!RouterWorkThread.getInstance().isAlive()) {
			RouterWorkThread.getInstance().start();
		}
	}

	public void changeFragment(final String className, String className2, final Bundle args, final boolean addToBackStack) {
		if (TextUtils.isEmpty(className)) {
			return;
		}
		// Scans the attached fragments case-insensitively so that an existing instance is reused
		// instead of duplicated. When both names are found, the last matching fragment wins.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		int count = fragments.size();
		int index = 0;
		boolean exist = false;
		boolean exist2 = false;
		Fragment inflate = null;
		Fragment inflate2 = null;

		while (index < count) {
			String canonicalName = fragments.get(index).getClass().getCanonicalName();
			if (canonicalName.compareToIgnoreCase(className) == 0) {
				inflate = fragments.get(index);
				exist = true;
			}

			if (canonicalName.compareToIgnoreCase(className2) == 0) {
				inflate2 = fragments.get(index);
				exist2 = true;
			}

			++index;
		}

		try {
			// New fragments need a public no-arg constructor. Any reflection failure logs and
			// returns without changing the screen.
			if (!exist) {
				inflate = (Fragment) Class.forName(className).newInstance();
			}

			if (!exist2) {
				Class<?> forName;
				// An empty second name leaves inflate2 null, so the primary fragment replaces the
				// container instead of being layered over another.
				if (className2.length() == 0){
					forName = null;
				} else {
					forName = Class.forName(className2);
				}
				if (forName != null) {
					inflate2 = (Fragment) forName.newInstance();
				}
			}
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
			return;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return;
		} catch (InstantiationException e3) {
			e3.printStackTrace();
			return;
		} catch (Exception e4) {
			e4.printStackTrace();
			return;
		}

		// Arguments go only to the primary fragment, including a reused one.
		if (args != null) {
			inflate.setArguments(args);
		}

		changeFragment(inflate, inflate2, addToBackStack);
	}

	@Override
	public void finish() {
		clean();
		super.finish();
	}

	public void finishToFragment(String fragmentName) {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			FragmentManager.BackStackEntry be = getSupportFragmentManager().getBackStackEntryAt(i);
			// Back-stack names come from fragment.toString() in changeFragment, which starts with
			// the fragment's simple class name, so a class-name prefix matches. The search runs
			// from the oldest entry.
			if (null != be.getName() && be.getName().startsWith(fragmentName)) {
				// Flags 0 pops the entries above the match and keeps the matched entry on top.
				getSupportFragmentManager().popBackStackImmediate(be.getName(), 0);
				break;
			}
		}
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public void initHeadView(final View view, String name, int menu) {
		try {
			this.view = view;
			myToolBar = view.findViewById(R.id.myToolBar);
			// The fragment's own toolbar takes over, so the activity toolbar is hidden until
			// updateTitle shows it again.
			toolbar.setVisibility(View.GONE);

			// -1 means no menu; menu clicks go to myOnOptionsItemSelected.
			if (menu != -1) {
				myToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return myOnOptionsItemSelected(item);
					}
				});
				myToolBar.inflateMenu(menu);
			}

			myToolBar.setNavigationIcon(R.drawable.arrow_back);
			myToolBar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						List<Fragment> fragments = getSupportFragmentManager().getFragments();
						// When both the Wi-Fi and WAN fragments are attached, back is pressed an
						// extra time so that one tap leaves both.
						if (isIncludeWifiFragment(fragments) && isIncludeWanFragment(fragments)) {
							onBackPressed();

						}
						onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			menuText = this.view.findViewById(R.id.myTitle);
			setFragmentTitle(name);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initStatusBar() {
		int flags;
		if (CommonUiUtils.isDarkMode(this)) {
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		// Draws the layout edge-to-edge under transparent system bars. The light or dark bar icons
		// follow the current dark-mode setting.
		getWindow().getDecorView().setSystemUiVisibility(flags);
		// 导航栏透明
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setNavigationBarColor(Color.TRANSPARENT);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		if (CommonUiUtils.isDarkMode(this)) {
			CommonUiUtils.setLightNavigationBar(this, false);
			CommonUiUtils.setLightStatusbar(this, false);
		} else {
			CommonUiUtils.setLightNavigationBar(this, true);
			CommonUiUtils.setLightStatusbar(this, true);
		}

	}

	@Override
	public void onBackPressed() {
		int size = getSupportFragmentManager().getBackStackEntryCount();
		// Leaving the mesh sub-router screen sends the current device back to its controller
		// router. The controller's connector key, server URL and topic are looked up through the
		// controller oid.
		if (size > 0 && getSupportFragmentManager().getBackStackEntryAt(size - 1).getName().contains("SubTopoAccessMeshFragment")) {
			CPEDevice m_SubDevice = CPEManage.getInstance().getM_SubDevice();
			if (m_SubDevice != null) {
				Log.d(TAG,"onBackPressed cpeSubDevice oid:"+m_SubDevice.getOid());
				CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
				if (cpe != null) {
					ZDevHost deviceInfoByOid = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpe.getOid());
					if (deviceInfoByOid != null) {
						String controlOid = deviceInfoByOid.getControllerOid();

						DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(controlOid);
						if (devHost != null) {
							Router router = (Router) devHost.getResideUserData();
							//cookie,server_url,topic,oid
							String acckey = router.getConnector().getAcckey();
							String topic = router.getTopic();
							String server_url = router.getConnector().getUrl();
							Log.d(TAG,"onBackPressed upDataFromMasterSubRouter Oid:"+cpe.getOid()+",serverurl:"+server_url
									+",topic:"+topic+",controloid:"+controlOid);
							// The sub device is cleared only after the switch succeeds, so a
							// failed lookup leaves it set for the next back press.
							cpe.upDataFromMasterSubRouter(acckey,server_url,controlOid,topic);
							CPEManage.getInstance().setM_SubDevice(null);
						}
					}
				}
			}
		}
		// The last back-stack entry is never popped on its own, because the activity closes
		// instead of showing an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			super.onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity is finished. finish() doesn't return from onCreate, so the setup
		// below still runs.
		if (null != savedInstanceState) {
			finish();
		}
		setContentView(R.layout.hrouter_activity_base);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(view -> onBackPressed());
		initStatusBar();
		networkError = findViewById(R.id.network_error);
		networkError.setOnClickListener(v -> {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			startActivity(intent);
		});

		// Order matters: the fragment and banner use views found above, and the handler exists
		// before the receiver can trigger searchRouter.
		startWorkThread();

		changeFragment(getIntent().getStringExtra("fragment"), getIntent().getStringExtra("fragment2"), getIntent().getBundleExtra("bundle"), getIntent().getBooleanExtra("isSaveFragment", false));
		showNetworkErrorView();

		foundRouterHandler = new FoundRouterHandler();
		searchTask = new RouterSearchTask();

		receive = new WifiChangeReceive();
		IntentFilter homeIntentFilter = new IntentFilter();
		homeIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(receive, homeIntentFilter);

	}

	@Override
	public void onDestroy() {
		clean();
		super.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent() calls see the new extras.
		setIntent(intent);
		changeFragment(intent.getStringExtra("fragment"), intent.getStringExtra("fragment2"), intent.getBundleExtra("bundle"), intent.getBooleanExtra("isSaveFragment", false));
	}

	@Override
	public void onResume() {
		super.onResume();
		showNetworkErrorView();
		// The MQTT service is started only when none exists, so returning to the screen doesn't
		// start it twice.
		if (NetUtils.mqttService == null) {
			try {
				ZTERouterSDK.startMqttServer(connect -> {
					if (connect) {
						Log.d("gpr", "onServiceConnected:" + connect);
						CPEDevice cpe = CPEManage.getInstance().getCurrentCPEDeivce();
						// The remote MQTT path is used only when the router isn't reachable on the
						// LAN.
						if (cpe != null && !cpe.IsInLAN()) {
							cpe.connectMqttBusiness();
						}

					}
				});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void updateTitle(String titleName) {
		if (null != titleName) {
			// Any non-null title makes the activity toolbar visible again, even after initHeadView
			// hid it.
			toolbar.setVisibility(View.VISIBLE);
			getSupportActionBar().setTitle(titleName);
		}
	}

	public static void startActivity(final Context context, final String fragment, final String fragment2, final Bundle bundle, final boolean addToBackStack) {
		Intent intent = new Intent(context, BaseActivity.class);
		if (null != bundle)
			intent.putExtra("bundle", bundle);
		intent.putExtra("fragment", fragment);
		intent.putExtra("fragment2", fragment2);
		intent.putExtra("isSaveFragment", addToBackStack);
		context.startActivity(intent);
	}

	public static void startActivity(final Context context, final String fragment, final Bundle bundle) {
		startActivity(context, fragment, bundle, false);
	}

	public static void startActivity(final Context context, final String fragment) {
		startActivity(context, fragment, null, false);
	}

	public void changeFragment(final Fragment fragment, final Fragment fragment2, final boolean addToBackStack) {
		if (fragment == null) {
			return;
		}
		// A "title" argument on the fragment becomes the activity toolbar title.
		if (fragment.getArguments() != null && fragment.getArguments().containsKey("title")) {
			updateTitle(fragment.getArguments().getString("title", ""));
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		int size = fragments.size();
		int i = 0;
		while (i < size) {
			Fragment fragment3 = fragments.get(i);
			Class<?> classObj = fragment3.getClass();// 获取class的对象
			String fragmentName = classObj.getCanonicalName();

			// An instance of the same class is already attached. With a second fragment, this only
			// swaps visibility and skips the back stack. Without one, it falls through to replace.
			if (0 == fragmentName.compareToIgnoreCase(fragment.getClass().getCanonicalName())) {
				if (fragment2 == null) {
					break;
				}
				ft.hide(fragment2).show(fragment).commit();
				return;
			}
			i++;
		}

		// The back-stack name is fragment.toString(), which finishToFragment later matches by
		// prefix.
		if (addToBackStack) {
			ft.addToBackStack(fragment.toString());
		}

		if (fragment2 == null) {
			// The "fragment" tag is shared by every replaced fragment.
			ft.replace(R.id.content_fragment, fragment, "fragment").commit();
		} else {
			// The second fragment is hidden, not removed, so its state survives under the new one.
			ft.hide(fragment2).add(R.id.content_fragment, fragment).commit();
		}
	}

	public void setFragmentTitle(String title) {
		if (null != menuText && null != title) {
			menuText.setText(title);
		}
	}

	public boolean myOnOptionsItemSelected(MenuItem item) {
		// Returning true marks every menu item click as handled.
		return true;
	}

	public class FoundRouterHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Cleared before the isFinish check, so a retried search is never blocked.
			isSearch = false;
			if (isFinish) {
				return;
			}
			CPEDevice tmp = CPEManage.getInstance().getCurrentCPEDeivce();
			// What 1 carries a JSONArray of found devices, each with "Oid" and "ipAddress". Any
			// other message is handled as no router found.
			if (msg.what == 1) {
				JSONArray reArray = (JSONArray) msg.obj;
				for (int i = 0; i < reArray.length(); i++) {
					try {
						JSONObject chooseObj = reArray.getJSONObject(i);
						String oid = chooseObj.optString("Oid");
						ZDevHost device = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
						String ctrloid = null;
						if (device != null) {
							ctrloid = device.getControllerOid();
						}
						String host_id = chooseObj.optString("ipAddress");
						// With a current device, a hit is either its oid or a found device whose
						// controller oid equals the current device's oid.
						if (tmp != null && (tmp.getOid().equalsIgnoreCase(oid)
								                || (ctrloid != null && ctrloid.equalsIgnoreCase(tmp.getOid())))) {
							// The router is reachable locally, so its LAN address is recorded for
							// direct access.
							tmp.setInLAN(true);
							tmp.setCPEAddress(host_id);
							Log.e(TAG, "SEARCH  setInLAN(true) getCPEAddress:" + tmp.getCPEAddress());
							showNetworkErrorView();
							// Drops any pending retry, which ends the 2-second search loop.
							foundRouterHandler.removeCallbacksAndMessages(null);

							if (!isCurDeviceBind()) {
								tmp.inLogin(null);
							}
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Nothing matched, so the device is marked off the LAN.
			if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
				CPEManage.getInstance().getCurrentCPEDeivce().setInLAN(false);
			}
			// Retries every 2 seconds until a match is found or the activity finishes.
			foundRouterHandler.postDelayed(() -> searchRouter(), 2000);
		}
	}

	public class WifiChangeReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (isFinish) {
				return;
			}
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				Parcelable parcelableExtra = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (null != parcelableExtra) {
					NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
					// Only a connected Wi-Fi can reach the router locally. Mobile data or a
					// disconnect marks the device off the LAN and updates the banner.
					if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()
							                && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
						searchRouter();
					} else {
						if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
							CPEManage.getInstance().getCurrentCPEDeivce().setInLAN(false);
						}
						showNetworkErrorView();
					}
				}
			}
		}
	}
}
