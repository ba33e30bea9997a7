/*
 * Shows one sub-router's detail page: its picture and lamp state, its Wi-Fi names, passwords and
 * QR codes, a list of attached devices, and buttons that open the port, lamp, reboot, upgrade and
 * settings pages. initViewData fills the fields from the fragment arguments, and onCreate looks up
 * the MAC, the router abilities and the host record when they are needed. Router replies arrive on
 * worker-thread callbacks, which only post Messages tagged in arg2 to ListHandler. ListHandler
 * updates the views on the main thread and re-posts the polling Runnables every 2000 ms. onResume,
 * onHiddenChanged and pull-to-refresh restart the Wi-Fi poll, and each Wi-Fi success starts a lamp
 * read. onPause, hiding and onDestroy clear all three Handlers so that polling stops while the
 * page is not in front.
 */
package com.talletia.homerouter.subrouter;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDevMessage;
import com.talletia.homerouter.base.FileIO;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.business.CPEMeshManger;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.base.dev.Device;
import com.talletia.homerouter.base.eventbus.DeviceNameMessage;
import com.talletia.homerouter.base.impl.AndroidFileIO;
import com.talletia.homerouter.base.wifi.WiFiInfo;
import com.talletia.homerouter.module.lampsetting.LampSettingFragment;
import com.talletia.homerouter.module.reboot.RebootRouterFragmentNew;
import com.talletia.homerouter.module.upgrade.RouterUpgradeActivity;
import com.talletia.homerouter.topo.TopoAccessSubDeviceFragment;
import com.talletia.homerouter.topo.adapter.TopoAccessMeshDeviceAdapter;
import com.talletia.homerouter.topo.networkDetails.NetworkDetailFragment;
import com.talletia.homerouter.ui.view.QRCodeAlertDialog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare_router.utils.RouterGlideUrl;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.settings.CustomerServiceFragment;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so that onSuccess and onError receive the outcome of a host-name
 * update for the "/api/upsert-hostname" action; other actions reach both methods and are ignored.
 */
public class SubTopoAccessMeshFragment extends Fragment implements ResponseListener {
    /**
     * Request code passed to startActivityForResult when the version row opens the upgrade
     * activity.
     */
    private final static int UPGRADE_RESULT_CODE = 1000;
    private static final String TAG = "SubTopoAccessMeshFragment";
    /**
     * Message codes that ListHandler dispatches on. They travel in Message.arg2, not Message.what,
     * so every sender must set arg2 and leave what at 0.
     */
    private final int REFRESH_MESH_LIST = 0;
    private final int GET_LAMP_IMAGE = 1;
    private final int REFRESH_MAC = 2;
    private final int GET_WIFI_INFO = 3;
    private int mIntMeshIvCode = 0;
    private LinearLayout llWifiInfo;
    private LinearLayout ll5GQRCode;
    private LinearLayout ll5GInfo;
    private ImageView imgView;
    private ImageView imgQRCode;
    private ImageView imgRQCodeBack;
    private ImageView imgQRCodeQuestion;
    private ImageView img2GCode;
    private ImageView img5GCode;
    private LinearLayout llWifiAll;
    private LinearLayout llWifiCore;
    private LinearLayout llDevOffline;
    private LinearLayout llSubConfig;
    private LinearLayout llDevLoding;
    private LinearLayout llWifiImg;
    /**
     * Starts from the "isonline" argument. Pull-to-refresh sets it to true, and so does each Wi-Fi
     * success. While it is false, initSubTopoData only stops the refresh spinner, and
     * ShowSubDevOnline and sync5GConfig show the offline layout.
     */
    private boolean bIsOnLine = false;
    private ImageView imgDevLoading;
    private TextView tvNetworkStatus;
    private TextView tvDownload, tvUpload, tvDownloadUnit, tvUploadUnit;
    private LinearLayout llWanInfo;
    private RelativeLayout rlOnLineList;
    private TextView tvWanDual;

    private LinearLayout mMeshInternetPort;
    private LinearLayout mMeshLight;
    private LinearLayout mMeshReboot;
    private LinearLayout mMeshVersion;
    private ImageView mMeshIv;
    private RecyclerView mMeshAccessDeviceRv;
    private CPEMeshManger mCpeMeshManger;
    private TopoAccessMeshDeviceAdapter mTopoAccessMeshDeviceAdapter;
    /**
     * ListHandler replaces this with a new ArrayList copy on every refresh, so the adapter is
     * handed a list that later changes inside the managers do not alter.
     */
    private List<Map<String, Object>> mAccessDeviceData = new ArrayList<>();
    private CPEAccessDevice mCpeAccessDevice;
    private String mMeshType;
    private String mMeshMac;
    private String mMeshIp;
    private String mMeshOid;
    private Device mDevice;
    private DevHost mDevHost;
    private boolean mIsMaster;
    private boolean mIsMesh;
    private AnimationDrawable loadingDrawable;
    /**
     * Boxed, but initViewData sets it to false before any view exists, so refreshView can unbox
     * it. parseWifiBandSteer sets it to true when the router reports EnableSync "1". While it is
     * true, one combined 2.4/5 GHz block is shown and the 5 GHz rows are hidden.
     */
    private Boolean bEnableSync;//BandSteer
    private boolean bGetWifiTag;
    /**
     * Records whether the QR panel or the text panel is visible, so that sync5GConfig keeps the
     * user's chosen panel when a later Wi-Fi refresh redraws the block.
     */
    private boolean bShowWifiQRCode;
    private TextView tv2GSSIDName;
    private TextView tv2GSSIDValue;
    private TextView tv2GPassName;
    private TextView tv2GPassValue;
    private TextView tv5GSSIDName;
    private TextView tv5GSSIDValue;
    private TextView tv5GPassName;
    private TextView tv5GPassValue;

    private TextView tv24GQRCodeName;
    private TextView tvAccessFevTitle;
    private String mMeshName;
    private String mRouterImgPath;
    private String mMeshModelName;
    /**
     * A ListHandler created in initHandler during onCreate. It is bound to the Looper of that
     * thread, and every view update from the network callbacks goes through it.
     */
    private Handler mRefreshListHandler;
    private Handler mSetMeshNameHandler;
    /**
     * Set in onPause and cleared in onResume. ListHandler drops every message that arrives while
     * it is true.
     */
    private boolean mIsPause = false;
    /**
     * Index from the "accessDevice" fragment result, with -1 meaning none. initSubTopoData passes
     * it to addBlackData. onResume resets it to -1 only after calling initSubTopoData, so a
     * returned index is applied on one resume only.
     */
    private int mReturnIndex = -1;
    private CPEDevice mCpeDevice;
    private RouterManage mRouterManage;
    private String mLEDStatus;
    private String mLEDMode;

    private RouterAbility mRouterAbility;
    private String ipAddress;
    /**
     * Read once in onCreate. onCreateOptionsMenu unboxes it to choose the menu icon colour.
     */
    private Boolean bIsNightMode;
    private String modelName;
    private RouterGlideUrl routerGlideUrl;
    /**
     * Decides whether the port, lamp and reboot pages receive function_on with the lit default
     * image or function_off with the dark one. parseLightOnOff updates it from the router's
     * LEDStatus.
     */
    private Boolean bLightON = true;

    private MenuItem mItem;

    /**
     * Image function keys assigned in onCreateView before initImage and initView run. Both of
     * those methods read them, so the assignment has to come first.
     */
    private String function_on;
    private String function_off;
    private FileIO fileIO;
    private String imgPath;
    /**
     * Mirrors the hidden flag from onHiddenChanged. onResume skips its restart and ListHandler
     * drops messages while it is true.
     */
    private Boolean subPageHide = false;

    /**
     * False until a Wi-Fi reply succeeds. While it is false, GetWifiRunnalbe keeps polling and the
     * settings menu only shows a loading toast. onResume, onHiddenChanged and pull-to-refresh
     * reset it to false.
     */
    private Boolean bIsGetMeshDate = true;
    private boolean isGetDateSuccess = false;

    private LinearLayout llOnlineList;
    /**
     * Uses the no-argument Handler, so it is bound to the Looper of the thread that constructs the
     * fragment. It carries only GetWifiRunnalbe, which lets the lifecycle methods clear the Wi-Fi
     * loop without touching the list polls.
     */
    private final Handler wifiHandler = new Handler();

    /**
     * Used in onCreate on the non-mesh path when this page is the master and no MAC argument was
     * given. It stores the router's MAC, which getMeshOnlineData waits for, and posts REFRESH_MAC
     * to ListHandler.
     */
    private final RouterManage.GetDevInfoListener mGetDevInfoListener = new RouterManage.GetDevInfoListener() {
        @Override
        public void onGetDevInfo(RouterManage routerManage) {
            mMeshMac = routerManage.MAC;
            Message message = mRefreshListHandler.obtainMessage();
            message.arg2 = REFRESH_MAC;
            mRefreshListHandler.sendMessage(message);
        }
    };
    private CommonRefreshScrollView myRefreshScroll;
    private InputMethodManager mInputManager;
    /**
     * Used in onCreate on the mesh path. The MAC is taken only when the lookup reports success; a
     * failed lookup leaves mMeshMac empty, and getMeshOnlineData keeps waiting.
     */
    private final CPEMeshManger.GetMeshDataListener mGetMeshDataListener = new CPEMeshManger.GetMeshDataListener() {
        @Override
        public void onGetMeshList(boolean isSuccess, Device device) {
            if (isSuccess) {
                mMeshMac = device.getMac();
                Message message = mRefreshListHandler.obtainMessage();
                message.arg2 = REFRESH_MAC;
                mRefreshListHandler.sendMessage(message);
            }
        }
    };
    /**
     * The child-list reply does not touch views here; it posts REFRESH_MESH_LIST, and ListHandler
     * redraws the list and schedules the next poll.
     */
    private final CPEMeshManger.ListMeshChildListener mListMeshChildListener = new CPEMeshManger.ListMeshChildListener() {
        @Override
        public void onGetMeshList() {
            sendRefreshMeshDateMessage();
        }

    };
    /**
     * Same hand-off as the mesh listener. Both device-list paths end in the REFRESH_MESH_LIST
     * branch of ListHandler.
     */
    private final CPEAccessDevice.GetAccessDeviceListener mGetAccessDeviceListener = new CPEAccessDevice.GetAccessDeviceListener() {
        @Override
        public void onGetAccessDevice() {
            sendRefreshMeshDateMessage();
        }
    };
    /**
     * Parses the "result" object of the ability reply with Gson into RouterAbility and stores it
     * on the current device. The mRouterAbility field is not updated here: it only takes the
     * device's value in onCreate, while getWifiInfo reads the device's copy on each call. A
     * JSONException is printed and nothing is stored. Any reply that is not a full success falls
     * through to one of the two log lines.
     */
    private ZCallback getRouterAbilityCallback = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) {
            CPEDevice cur = CPEManage.getInstance().getCurrentCPEDeivce();
            if (null != result && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe) {
                if (null != result.response) {
                    ZResponse bodyStatus = ZResponse.parseResponse(result.response);
                    if (bodyStatus.getResult()) {
                        try {
                            String response = result.response.getJSONObject("result").toString();
                            Gson gson = new Gson();
                            RouterAbility routerAbility = gson.fromJson(response, RouterAbility.class);
                            if (cur != null) cur.setRouterAbility(routerAbility);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }

                }
            }
            // Error code "-32601" is logged under its own message; every other failure, including
            // a null result, gets the generic log line.
            if (result != null && result.getZError() != null && "-32601".equals(result.getZError().getCode())) {
                Log.e(TAG, "zResult code is -32601");
            } else {
                Log.e(TAG, "getRouterAbilityCallback error");
            }
        }
    };
    /**
     * Wrapping the calls in Runnable fields lets removeCallbacks find and cancel the exact pending
     * instance before a new one is posted.
     */
    private Runnable getDataRunnable = new Runnable() {
        @Override
        public void run() {
            getOnlineData();
        }
    };
    private Runnable getMeshDataRunnable = new Runnable() {
        @Override
        public void run() {
            getMeshOnlineData();
        }
    };
    /**
     * Re-requests the lamp configuration. The reply goes to getLampConfigImage, which posts
     * GET_LAMP_IMAGE, and that branch re-posts this Runnable only while LEDMode is "2".
     */
    private Runnable getLampImageRunnable = new Runnable() {
        @Override
        public void run() {
            mCpeDevice.callGetParmMethod(RouterGetJsonApi.getLampConfig(null), RouterWorkThread.getInstance().getMyHandler(getLampConfigImage));
        }
    };
    private Runnable mCloseInputRunnable = new Runnable() {
        @Override
        public void run() {
            if (mInputManager.isActive()) {
                mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };
    private Runnable mOpenInputRunnable = new Runnable() {
        @Override
        public void run() {
            mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };
    private WiFiInfo wifiInfo;
    /**
     * Drives the Wi-Fi read. While isGetDateSuccess is false it posts itself again every 2000 ms
     * before doing any work, and sends a request whenever there is a current device. On success
     * it clears every pending wifiHandler task, itself included, and then loads the device list.
     */
    private final Runnable GetWifiRunnalbe = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d(TAG, "TopoMainFragment subtopoaccessmesh GetWifiRunnalbe isGetDateSuccess:" + isGetDateSuccess);
                if (!isGetDateSuccess) {
                    wifiHandler.postDelayed(this, 2000);
                    CPEDevice cur = CPEManage.getInstance().getCurrentCPEDeivce();
                    if (cur != null)
                        getWifiInfo();
                } else {
                    if (wifiHandler != null) {
                        wifiHandler.removeCallbacksAndMessages(null);
                    }
                    initSubTopoData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Copied from the "ismainrouterbright" argument into each device-item bundle, and only when
     * that argument exists.
     */
    private boolean m_bMainRouter_Bright = false;

    /**
     * Taken from getLedTimingSwitch in initView and passed to the lamp page as "lampability". It
     * stays 0 when no RouterAbility was available at onCreate.
     */
    private int iLampAbility;

    /**
     * Reads LEDStatus and LEDMode from the ParamList of the first "result" element and posts
     * GET_LAMP_IMAGE. A reply that is not a success, or a JSONException (for example an empty
     * result array), sends nothing, so the lamp poll stops until the next Wi-Fi success starts it
     * again.
     */
    private ZCallback getLampConfigImage = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult result) throws ZException {
            Log.w(TAG, "handleMessage: zcallback");
            if (null != result && ZNetResult.RESULT_TYPE.RESULT_OK == result.resultTpe) {
                if (null != result.response) {
                    ZResponse bstatus = ZResponse.parseResponse(result.response);
                    if (!bstatus.getResult()) return;

                    Log.w(TAG, "handleMessage: zcallback is not empty");
                    try {
                        JSONArray jsonArray = result.response.getJSONArray("result");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JSONArray paramList = jsonObject.getJSONArray("ParamList");
                        mLEDStatus = RouterUtils.getValue(paramList, "LEDStatus");
                        mLEDMode = RouterUtils.getValue(paramList, "LEDMode");
                        Message message = mRefreshListHandler.obtainMessage();
                        message.arg2 = GET_LAMP_IMAGE;
                        Log.w(TAG, "handleMessage: zcallback sendMessage");
                        mRefreshListHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    };

    /**
     * Set by showQRCodeQuestionTipsDialog before initLink runs. initLink reads TipsText1 and
     * TipsAll from these fields as well as from its own parameters.
     */
    private String TipsAll;
    private String TipsText1;
    private AlertDialog digQRCodeQuestion;
    /**
     * Link inside the QR-code help dialog. A tap closes the dialog before the contact page opens,
     * and updateDrawState paints the link in the app green with an underline.
     */
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (null != digQRCodeQuestion) digQRCodeQuestion.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.hrouter_string_contact_us));
            BaseActivity.startActivity(getActivity(), CustomerServiceFragment.class.getCanonicalName(),
                    SubTopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.zte_green));
            ds.setUnderlineText(true);
        }
    };

    public SubTopoAccessMeshFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments. initViewData calls requireArguments, so the caller must supply arguments
     * before onCreate; otherwise requireArguments throws IllegalStateException.
     */
    public static SubTopoAccessMeshFragment newInstance() {
        SubTopoAccessMeshFragment fragment = new SubTopoAccessMeshFragment();

        return fragment;
    }

    /**
     * The listener is tied to this fragment's lifecycle, so a result under "accessDevice" is
     * delivered only while the fragment is at least started. That happens before onResume, which
     * applies mReturnIndex through initSubTopoData.
     */
    private void getFragmentResult() {
        getParentFragmentManager().setFragmentResultListener("accessDevice", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                mReturnIndex = result.getInt("index");
            }
        });
    }

    /**
     * Only the arg2 code is set; the list data is fetched inside ListHandler, so the message
     * itself carries nothing.
     */
    private void sendRefreshMeshDateMessage() {
        Message message = mRefreshListHandler.obtainMessage();
        message.arg2 = REFRESH_MESH_LIST;
        mRefreshListHandler.sendMessage(message);
    }

    /**
     * Needs the mesh MAC. While mMeshMac is empty it checks again every 1000 ms until one of the
     * MAC listeners fills it in. If listMeshChild returns false, it asks again after the polling
     * interval.
     */
    private void getMeshOnlineData() {
        if (mMeshMac == null || mMeshMac.isEmpty()) {
            mRefreshListHandler.postDelayed(getMeshDataRunnable, 1000);

            return;
        }

        if (!mCpeMeshManger.listMeshChild(mListMeshChildListener, mMeshMac)) {
            // Removing before posting keeps at most one pending copy of the Runnable, so repeated
            // false returns do not stack up parallel polls.
            mRefreshListHandler.removeCallbacks(getMeshDataRunnable);
            mRefreshListHandler.postDelayed(getMeshDataRunnable, 2000);
        }

    }

    /**
     * Uses the filtered device list when the router reports FilterAccessDev == 1, and the full
     * list otherwise. A false return from the list call asks again after the polling interval.
     */
    private void getOnlineData() {
        // The condition picks the call first and then negates its result. For example,
        // FilterAccessDev == 1 uses listFiterAccessDevices, while a null ability or any other
        // value uses listAccessDevices. A true return means the reply will come through
        // mGetAccessDeviceListener, so nothing is rescheduled here.
        if (mRouterAbility != null && mRouterAbility.getFilterAccessDev() == 1
                ? !mCpeAccessDevice.listFiterAccessDevices(mGetAccessDeviceListener)
                : !mCpeAccessDevice.listAccessDevices(mGetAccessDeviceListener)) {
            // Same single-pending rule as the mesh poll: cancel any queued retry, then queue one
            // 2000 ms later.
            mRefreshListHandler.removeCallbacks(getDataRunnable);
            mRefreshListHandler.postDelayed(getDataRunnable, 2000);
        }

    }

    /**
     * mRefreshListHandler must exist before any listener or callback posts to it; onCreate calls
     * this before the Wi-Fi poll or the list polls are started. The name-set handler runs its
     * callback on RouterWorkThread and only shows a toast.
     */
    private void initHandler() {
        mRefreshListHandler = new ListHandler();
        mSetMeshNameHandler = RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
            @Override
            public void handleMessage(ZNetResult data) throws ZException {
                // A failure is reported only when an error with a non-empty message is present. A
                // null result, or an error without a message, is shown as success.
                if (data != null && data.getZError() != null && !TextUtils.isEmpty(data.getZError().getMessage()))
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                else
                    ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_success));
            }
        });
    }

    /**
     * Called in onCreate and again in onCreateView. Each view rebuild therefore re-reads the
     * arguments and resets bEnableSync, bShowWifiQRCode and bGetWifiTag to false, and mMeshMac
     * returns to the argument value.
     */
    private void initViewData() {
        Bundle bundle = requireArguments();
        mMeshType = bundle.getString("deviceType", "");
        mMeshName = bundle.getString("firstName", "");
        mRouterImgPath = bundle.getString("routerImgPath", "");
        mIsMaster = bundle.getBoolean("isMaster");
        mIsMesh = bundle.getBoolean("isMesh");
        // Whatever "isMesh" held, mIsMesh ends up false here, so every mIsMesh branch in this
        // class takes its access-device side.
        mIsMesh = false;
        mMeshMac = bundle.getString("mac", "");

        mMeshIp = bundle.getString("ip", "");
        mMeshOid = bundle.getString("oid", "");
        // Spaces are stripped so the model name can serve as an image key; for example "AB 12"
        // becomes "AB12". The "" default keeps the replace call from meeting null.
        modelName = bundle.getString("modelname", "").replace(" ", "");
        Log.w(TAG, "initViewData: oid : " + mMeshOid);
        Log.w(TAG, "initViewData: isMaster : " + mIsMaster);

        mMeshName = bundle.getString("firstName", "");
        bIsOnLine = bundle.getBoolean("isonline");
        bEnableSync = false;
        bShowWifiQRCode = false;
        bGetWifiTag = false;
    }

    /**
     * Returns before setting imgPath and ipAddress when there is no current device, so those stay
     * null and the detail pages receive null for them. Otherwise it resolves the model's image
     * directory from the assets and the image address from the server info, then shows the dark
     * default picture.
     */
    public void initImage() {
        if (CPEManage.getInstance().getCurrentCPEDeivce() == null)
            return;

        fileIO = new AndroidFileIO(((BaseActivity) getActivity()).getAssets());
        imgPath = fileIO.getRouterImageDirectory(modelName);

        ipAddress = ZTEHomecareSDK.getServerInfo().getRouter_device_image();

        new RouterGlideUrl(getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, modelName, imgPath, mMeshIv).showImage();

    }

    /**
     * The port, lamp and reboot rows build their bundles when clicked, so they carry the lamp
     * state and image values current at that moment, not the values from setup time.
     */
    private void initView() {
        initParseLightOn();
        mMeshInternetPort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_mesh_internet_port));
                bundle.putString("deviceName", getString(R.string.hrouter_string_topo_sub));
                if (bLightON) {
                    bundle.putString("function", function_on);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
                } else {
                    bundle.putString("function", function_off);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lightoff);
                }

                bundle.putString("ipAddress", ipAddress);
                bundle.putString("modelName", modelName);
                bundle.putString("imgPath", imgPath);

                BaseActivity.startActivity(getActivity(), NetworkDetailFragment.class.getCanonicalName(),
                        SubTopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
            }
        });

        // Read once while the view is set up; a later ability reply does not change the value
        // passed to the lamp page.
        if (mRouterAbility != null) {
            iLampAbility = mRouterAbility.getLedTimingSwitch();
        }
        mMeshLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (bLightON) {
                    bundle.putString("function", function_on);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
                } else {
                    bundle.putString("function", function_off);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lightoff);
                }

                bundle.putString("ipAddress", ipAddress);
                bundle.putString("modelName", modelName);
                bundle.putString("imgPath", imgPath);
                bundle.putInt("lampability", iLampAbility);
                bundle.putString("deviceName", getString(R.string.hrouter_string_topo_sub));

                BaseActivity.startActivity(getActivity(), LampSettingFragment.class.getCanonicalName(),
                        SubTopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
            }
        });
        mMeshReboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                if (bLightON) {
                    bundle.putString("function", function_on);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lighton);
                } else {
                    bundle.putString("function", function_off);
                    bundle.putInt("defaultImage", R.drawable.hrouter_img_default_lightoff);
                }

                bundle.putString("ipAddress", ipAddress);
                bundle.putString("modelName", modelName);
                bundle.putString("imgPath", imgPath);
                bundle.putString("deviceName", getString(R.string.hrouter_string_topo_sub));
                bundle.putBoolean("isBackTopo", true);
                BaseActivity.startActivity(getActivity(), RebootRouterFragmentNew.class.getCanonicalName(),
                        SubTopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
            }
        });
        mMeshVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RouterUpgradeActivity.class);
                startActivityForResult(intent, UPGRADE_RESULT_CODE);
            }
        });

        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eye icon's drawable ConstantState shows which state it is in. The closed eye
                // reveals both passwords from wifiInfo; the open eye masks them again with
                // asterisks.
                if (imgView.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.hrouter_img_home_eye_close).getConstantState())) {
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_home_eye_open));
                    tv2GPassValue.setText(wifiInfo.getStr24GPWD());
                    tv5GPassValue.setText(wifiInfo.getStr5GPWD());
                } else {
                    imgView.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_home_eye_close));
                    tv2GPassValue.setText("******");
                    tv5GPassValue.setText("******");
                }

            }
        });

        imgQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides swapping the panels, setting the flag makes sync5GConfig keep the QR
                // panel after the next Wi-Fi refresh.
                llWifiAll.setVisibility(View.GONE);
                llWifiCore.setVisibility(View.VISIBLE);
                bShowWifiQRCode = true;
            }
        });


        imgRQCodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llWifiAll.setVisibility(View.VISIBLE);
                llWifiCore.setVisibility(View.GONE);
                bShowWifiQRCode = false;
            }
        });

        imgQRCodeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRCodeQuestionTipsDialog();
            }
        });

        llWifiImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info dialog about the Wi-Fi block, shown at the bottom of the window with a
                // single dismiss button.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.hrouter_string_tips);
                builder.setMessage(R.string.hrouter_string_maininterface_wifiinfo_tips);
                builder.setNegativeButton(R.string.hrouter_string_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);

                dialog.show();
            }
        });

        initRecycleView();
    }

    /**
     * The clickable span runs from the first occurrence of TipsText1 to one character before the
     * end of TipsAll; the bold span covers startLength to startLength + endLength. For example,
     * with a 30-character text whose link text starts at 20, called with 0 and 20, the link covers
     * 20 to 29 and the bold covers 0 to 20. LinkMovementMethod is what makes the span react to
     * taps.
     */
    private void initLink(TextView tips, String tipsAll, int startLength, int endLength, ClickableSpan privacySpan) {
        SpannableString privacyInfo = new SpannableString(tipsAll);
        privacyInfo.setSpan(privacySpan, tipsAll.indexOf(TipsText1), TipsAll.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyInfo.setSpan(new StyleSpan(Typeface.BOLD), startLength, startLength + endLength,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(privacyInfo);
    }

    /**
     * The dialog is built once and cached in digQRCodeQuestion; later taps only show it again, and
     * privacySpan dismisses it through the same field.
     */
    private void showQRCodeQuestionTipsDialog() {
        if (null == digQRCodeQuestion) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.hrouter_string_maininterface_qrcode_wifi_title);
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.hrouter_contact_us_layout, null);
            TextView tvContent = layout.findViewById(R.id.tv_Context);
            TipsText1 = getString(R.string.hrouter_string_maininterface_qrcode_wifi_tips2);
            TipsAll = getString(R.string.hrouter_string_maininterface_qrcode_wifi_tips, getString(R.string.hrouter_string_maininterface_qrcode_wifi_tips2));
            // The bold part is all the text before the link text, because the length passed is the
            // index where TipsText1 starts.
            initLink(tvContent, TipsAll, 0, TipsAll.indexOf(TipsText1), privacySpan);
            builder.setContentView(layout);
            builder.setNegativeButton(R.string.hrouter_string_i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            digQRCodeQuestion = builder.create();

        }
        digQRCodeQuestion.show();
    }

    /**
     * The adapter is created once and kept across view rebuilds, while the layout manager and
     * adapter are bound again to each new RecyclerView. Nested scrolling is turned off so the list
     * scrolls with the surrounding pull-to-refresh ScrollView.
     */
    private void initRecycleView() {
        if (mTopoAccessMeshDeviceAdapter == null) {
            mTopoAccessMeshDeviceAdapter = new TopoAccessMeshDeviceAdapter(this.getActivity());
            mTopoAccessMeshDeviceAdapter.setOnItemClickListener(new TopoAccessMeshDeviceAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(Bundle bundle) {
                    // requireArguments is read at click time, and the brightness flag is forwarded
                    // only when the argument is present.
                    if (requireArguments().containsKey("ismainrouterbright")) {
                        m_bMainRouter_Bright = requireArguments().getBoolean("ismainrouterbright");
                        bundle.putBoolean("ismainrouterbright", m_bMainRouter_Bright);
                    }

                    BaseActivity.startActivity(getActivity(), TopoAccessSubDeviceFragment.class.getCanonicalName(),
                            SubTopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
                }
            });

        }


        mMeshAccessDeviceRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMeshAccessDeviceRv.setAdapter(mTopoAccessMeshDeviceAdapter);
        mMeshAccessDeviceRv.setNestedScrollingEnabled(false);

    }

    /**
     * Starts one device-list round and then asks the current device for its abilities. An offline
     * page only completes the pull-to-refresh spinner and starts nothing. In the access-device
     * branch, a pending mReturnIndex is handed to addBlackData first, and any exception from that
     * call is printed so the list request still goes out.
     */
    public void initSubTopoData() {
        if (!bIsOnLine) {
            myRefreshScroll.onRefreshComplete();
            return;
        }
        if (mIsMesh) {
            mAccessDeviceData = mCpeMeshManger.getMeshDeviceData();
            if (mTopoAccessMeshDeviceAdapter != null) {
                mTopoAccessMeshDeviceAdapter.setMeshDeviceData(mAccessDeviceData);
                mTopoAccessMeshDeviceAdapter.notifyDataSetChanged();
            }

            getMeshOnlineData();
        } else {
            if (mReturnIndex != -1) {
                try {
                    mCpeAccessDevice.addBlackData(mReturnIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            getOnlineData();
        }

        // Requests fresh abilities on every round; the reply only updates the device's copy
        // through getRouterAbilityCallback.
        CPEManage.getInstance().getCurrentCPEDeivce().callRouterAbility(RouterWorkThread.getInstance().getMyHandler(getRouterAbilityCallback), 10, true, false);
    }

    /**
     * Order matters: the device and managers are fetched first because initViewData and the MAC
     * lookup use them. The MAC lookup runs only for a master page opened without a MAC. The input
     * manager, WiFiInfo and Handlers are set up last, before any poll starts in onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // Space-stripped model name; initViewData later reads it again with a "" default.
            modelName = arguments.getString("modelname").replace(" ", "");
        }

        mCpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        mCpeAccessDevice = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        mCpeMeshManger = CPEBusinessAdapterAdapter.getMeshManage();
        mRouterManage = CPEBusinessAdapterAdapter.getRouterManage(mCpeDevice);
        initViewData();
        Log.w(TAG, "onCreate: mIsMaster : " + mIsMaster);
        if (mIsMaster && TextUtils.isEmpty(mMeshMac)) {
            if (mIsMesh) {
                mCpeMeshManger.getMeshData(mGetMeshDataListener);
            } else {
                mRouterManage.getDeviceInfo(mGetDevInfoListener);
            }
        }
        if (mCpeDevice != null) {
            mRouterAbility = mCpeDevice.getRouterAbility();

        }
        // With an oid argument, the host record is looked up by that oid. Without one, the current
        // device's oid is used and is also stored in mMeshOid.
        if (!TextUtils.isEmpty(mMeshOid)) {
            mDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(mMeshOid);
        } else {
            CPEDevice cur = CPEManage.getInstance().getCurrentCPEDeivce();
            if (cur != null) {
                mDevHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cur.getOid());
                mMeshOid = cur.getOid();
            }
        }


        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        wifiInfo = new WiFiInfo();
        initHandler();
        getFragmentResult();

        UiModeManager uiModeManager = (UiModeManager) BaseActivity.getAPPContext().getSystemService(Context.UI_MODE_SERVICE);
        // Only MODE_NIGHT_YES counts as night; every other mode, including automatic, gives the
        // dark icon.
        int mode = uiModeManager.getNightMode();
        if (mode == UiModeManager.MODE_NIGHT_YES) {
            bIsNightMode = true;
        } else {
            bIsNightMode = false;
        }
    }

    /**
     * Asks for SSID and password in one call, together with the dual-band setting when the device's
     * ability set reports getDualBandSync() == 1. Only a fully successful response is forwarded,
     * carrying the whole ZNetResult in msg.obj. Failures send nothing, and GetWifiRunnalbe keeps
     * retrying.
     */
    private void getWifiInfo() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        RouterAbility ability = cpeDevice.getRouterAbility();
        cpeDevice.callGetParmMethod(RouterGetJsonApi.getWlanSSIDPASS(ability != null && 1 == ability.getDualBandSync() ? RouterGetJsonApi.getWlanDualBand(null) : null),
                RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                    @Override
                    public void handleMessage(ZNetResult results) throws ZException {
                        if (null != results && ZNetResult.RESULT_TYPE.RESULT_OK == results.resultTpe) {
                            if (null != results.response) {
                                ZResponse bodyStatus = ZResponse.parseResponse(results.response);
                                if (bodyStatus.getResult()) {
                                    Message msg = mRefreshListHandler.obtainMessage();
                                    msg.arg2 = GET_WIFI_INFO;
                                    msg.obj = results;
                                    mRefreshListHandler.sendMessage(msg);

                                }
                            }
                        }

                    }
                }));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.hrouter_menu_setting, menu);
        mItem = menu.findItem(R.id.menu_settings);
        if (bIsNightMode) {
            mItem.setIcon(R.drawable.hrouter_img_more_white);
        } else {
            mItem.setIcon(R.drawable.hrouter_img_home_more_black);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Settings open only after a Wi-Fi reply has succeeded, and the page passes its online
        // flag. Before that, a loading toast is shown and the call falls through to super.
        if (item.getItemId() == R.id.menu_settings) {
            if (isGetDateSuccess) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isonline", bIsOnLine);
                BaseActivity.startActivity(getActivity(),
                        SubRouterSettingsFragment.class.getCanonicalName(), SubTopoAccessMeshFragment.class.getCanonicalName(), bundle, true);
                return true;
            } else
                Toast.makeText(getContext(), getString(R.string.hrouter_string_mesh_data_loading), Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViewData();
        ((BaseActivity) getActivity()).updateTitle(mMeshName);
        // The Wi-Fi values start as "---" until the first reply, and the loading animation runs
        // from the drawable set on the loading ImageView.
        View view = inflater.inflate(R.layout.hrouter_fragment_subtopo_access_mesh, container, false);
        mMeshAccessDeviceRv = view.findViewById(R.id.rv_mesh_online_topo);
        mMeshInternetPort = view.findViewById(R.id.ll_mesh_internet_port);
        mMeshLight = view.findViewById(R.id.ll_mesh_light);
        mMeshReboot = view.findViewById(R.id.ll_mesh_reboot);
        mMeshVersion = view.findViewById(R.id.ll_mesh_version);
        mMeshIv = view.findViewById(R.id.iv_mesh);
        tv2GSSIDName = view.findViewById(R.id.tv_wifi_2gssid_name);
        tv2GSSIDValue = view.findViewById(R.id.tv_wifi_2gssid_value);
        tv2GPassName = view.findViewById(R.id.tv_wifi_2gpass_name);
        tv2GPassValue = view.findViewById(R.id.tv_wifi_2gpass_value);

        tv5GSSIDName = view.findViewById(R.id.tv_wifi_5gssid_name);
        tv5GSSIDValue = view.findViewById(R.id.tv_wifi_5gssid_value);
        tv5GPassName = view.findViewById(R.id.tv_wifi_5gpass_name);
        tv5GPassValue = view.findViewById(R.id.tv_wifi_5gpass_value);

        tv2GSSIDValue.setText("---");
        tv2GPassValue.setText("---");
        tv5GSSIDValue.setText("---");
        tv5GPassValue.setText("---");
        ll5GQRCode = view.findViewById(R.id.ll_5g_qrcode);
        tv24GQRCodeName = view.findViewById(R.id.tv_2g_qrcode_name);
        img2GCode = view.findViewById(R.id.img_2g_qrcode_scan);
        img5GCode = view.findViewById(R.id.img_5g_qrcode_scan);
        ll5GInfo = view.findViewById(R.id.ll_5g_info);
        imgView = view.findViewById(R.id.img_view);
        llWifiInfo = view.findViewById(R.id.ll_wifi_info);
        imgQRCode = view.findViewById(R.id.img_qrcode);
        imgRQCodeBack = view.findViewById(R.id.img_qrcode_back);
        imgQRCodeQuestion = view.findViewById(R.id.img_qrcode_question);
        llDevOffline = view.findViewById(R.id.ll_dev_offline);
        llSubConfig = view.findViewById(R.id.ll_sub_function);
        llWifiCore = view.findViewById(R.id.ll_wifi_qrcode);
        llWifiAll = view.findViewById(R.id.ll_wifi_all);
        tvAccessFevTitle = view.findViewById(R.id.tv_topo_access_device_title);
        llDevLoding = view.findViewById(R.id.device_loading_layout);

        rlOnLineList = view.findViewById(R.id.onlineListRl);
        llOnlineList = view.findViewById(R.id.ll_online_list);

        llWifiImg = view.findViewById(R.id.ll_wifi_img);
        imgDevLoading = view.findViewById(R.id.device_loading_view);
        loadingDrawable = (AnimationDrawable) imgDevLoading.getDrawable();
        loadingDrawable.start();

        myRefreshScroll = view.findViewById(R.id.pull_refresh_scrollview);
        myRefreshScroll.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(CommonRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh assumes the router is online and restarts the Wi-Fi loop at
                // once. The spinner stops when a Wi-Fi reply succeeds, or in initSubTopoData when
                // the page is offline.
                bIsOnLine = true;
                isGetDateSuccess = false;
                wifiHandler.postDelayed(GetWifiRunnalbe, 0);
            }
        });
        myRefreshScroll.setMode(CommonRefreshBase.Mode.PULL_FROM_START);
        myRefreshScroll.setControlListView(true);

        // These two keys must be set before initImage and initView, which pass them to
        // RouterGlideUrl and to the detail pages.
        function_on = "devLightOnRouter";
        function_off = "devLightOffRouter";
        initImage();
        initView();
        // false shows the loading layout; ListHandler calls this with true after the first Wi-Fi
        // success.
        ShowSubDevOnline(false);
        return view;
    }

    /**
     * The parameter means data has loaded: true shows the device list, false shows the loading
     * layout. Offline hides both and shows the offline layout instead.
     */
    private void ShowSubDevOnline(boolean loading) {
        if (bIsOnLine) {
            llDevOffline.setVisibility(View.GONE);
            llSubConfig.setVisibility(View.VISIBLE);
            if (loading) {
                llOnlineList.setVisibility(View.VISIBLE);
                llDevLoding.setVisibility(View.GONE);
            } else {
                llOnlineList.setVisibility(View.GONE);
                llDevLoding.setVisibility(View.VISIBLE);
            }

        } else {
            llDevOffline.setVisibility(View.VISIBLE);
            llSubConfig.setVisibility(View.GONE);
            llOnlineList.setVisibility(View.GONE);
            llDevLoding.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Clearing all three Handlers stops delayed Runnables and queued Messages from touching
        // views after destruction.
        super.onDestroy();
        Log.w(TAG, "TopoMainFragment subtopoaccessmesh  onDestroy ");
        EventBus.getDefault().unregister(this);
        if (mRefreshListHandler != null) {
            mRefreshListHandler.removeCallbacksAndMessages(null);
        }
        if (mSetMeshNameHandler != null) {
            mSetMeshNameHandler.removeCallbacksAndMessages(null);

        }
        if (wifiHandler != null) {
            wifiHandler.removeCallbacksAndMessages(null);
        }
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.w(TAG, "TopoMainFragment subtopoaccessmesh  onHiddenChanged: hidden + " + hidden);
        subPageHide = hidden;
        // Hiding cancels every poll; the early return leaves them stopped until the fragment is
        // shown again.
        if (hidden) {
            if (mRefreshListHandler != null) {
                mRefreshListHandler.removeCallbacksAndMessages(null);
            }
            if (mSetMeshNameHandler != null) {
                mSetMeshNameHandler.removeCallbacksAndMessages(null);
            }
            if (wifiHandler != null) {
                wifiHandler.removeCallbacksAndMessages(null);
            }
            return;
        }
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).updateTitle(mMeshName);
        }
        // Being shown again resets the success flag and restarts both the device list and the
        // Wi-Fi loop, because hiding discarded everything that was queued.
        isGetDateSuccess = false;
        initSubTopoData();
        wifiHandler.postDelayed(GetWifiRunnalbe, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting mIsPause as well as clearing the queues matters: worker-thread replies that
        // arrive after this point are still posted, and ListHandler drops them.
        mIsPause = true;

        if (mRefreshListHandler != null) {
            mRefreshListHandler.removeCallbacksAndMessages(null);

        }
        if (mSetMeshNameHandler != null) {
            mSetMeshNameHandler.removeCallbacksAndMessages(null);

        }
        if (wifiHandler != null) {
            wifiHandler.removeCallbacksAndMessages(null);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the Wi-Fi success flag and restarts the polls only when the page is not hidden; a
        // hidden page restarts in onHiddenChanged instead.
        mIsPause = false;
        isGetDateSuccess = false;
        Log.d(TAG, "TopoMainFragment subtopoaccessmesh onResume");
        if (!subPageHide) {
            wifiHandler.postDelayed(GetWifiRunnalbe, 0);
            initSubTopoData();
        }
        mReturnIndex = -1;
    }

    @Override
    public void onError(String act, int code, String msg) {
        // Only the host-name action shows a failure toast; errors from any other action are
        // ignored.
        if (act.equals("/api/upsert-hostname")) {
            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
        }

    }

    @Override
    public void onSuccess(String act, Object response) {
        // After the host record takes mMeshName, the new name is sent as a DeviceNameMessage and a
        // RefreshDevMessage on the default EventBus and written to the router. The router's reply
        // is shown as a toast by mSetMeshNameHandler.
        if (act.equals("/api/upsert-hostname")) {
            mDevHost.setName(mMeshName);
            EventBus.getDefault().post(new DeviceNameMessage(mMeshName));
            mCpeDevice.callSetParmMethod(RouterSetJsonApi.setDeviceName(null, mMeshName),
                    mSetMeshNameHandler, 10, false, true);
            EventBus.getDefault().post(new RefreshDevMessage());
        }
    }

    /**
     * LEDStatus "true", in any letter case, gives the lit image and function_on; any other value
     * gives the dark one. A null mLEDStatus throws here, and ListHandler's try block catches it.
     */
    private void parseLightOnOff() {
        if (mLEDStatus.compareToIgnoreCase("true") == 0) {
            //灯开着
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lighton, function_on, ipAddress, modelName, imgPath, mMeshIv);
            bLightON = true;
        } else {
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, modelName, imgPath, mMeshIv);
            bLightON = false;
        }

        routerGlideUrl.showImage();

    }

    private void parseSubLightOnOff(Boolean bLightON) {
        if (bLightON) {
            //灯开着
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lighton, function_on, ipAddress, modelName, imgPath, mMeshIv);
            this.bLightON = true;
        } else {
            routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, modelName, imgPath, mMeshIv);
            this.bLightON = false;
        }

        routerGlideUrl.showImage();
    }

    /**
     * Runs from initView and shows the dark default picture, using the ipAddress and imgPath that
     * initImage set just before.
     */
    private void initParseLightOn() {
        routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(), R.drawable.hrouter_img_default_lightoff, function_off, ipAddress, modelName, imgPath, mMeshIv);

        routerGlideUrl.showImage();
    }

    /**
     * Redraws the Wi-Fi block from wifiInfo. Passwords are masked, and the eye icon is reset to
     * closed so it matches the mask. Each QR code is 300 by 300 pixels, encodes the standard Wi-Fi
     * string "WIFI:T:WPA;S:<ssid>;P:<password>;;" and uses error correction level H with margin 1.
     * Any exception, including a WriterException from encoding, is printed and leaves the block as
     * far as it got.
     */
    private void refreshView() {
        try {
            if (wifiInfo != null && wifiInfo.getStr24GSSID() != null) {
                imgView.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_home_eye_close));
                if (bEnableSync) {
                    tv2GSSIDName.setText(R.string.hrouter_string_wifi_245g_ssid);
                    tv2GSSIDValue.setText(wifiInfo.getStr24GSSID());
                    tv2GPassName.setText(R.string.hrouter_string_wifi_245g_pass);
                    tv2GPassValue.setText("******");
                    tv24GQRCodeName.setText(R.string.hrouter_string_wifi_245g_wifi);
                    Bitmap Code2 = createQRCodeBitmap("WIFI:T:WPA;S:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GSSID()) + ";P:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GPWD()) + ";;", 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                    img2GCode.setImageBitmap(Code2);
                } else {
                    tv2GSSIDName.setText(R.string.hrouter_string_wifi_24g_ssid);
                    tv2GSSIDValue.setText(wifiInfo.getStr24GSSID());
                    tv2GPassName.setText(R.string.hrouter_string_wifi_24g_pass);
                    tv2GPassValue.setText("******");
                    tv24GQRCodeName.setText(R.string.hrouter_string_wifi_24g_wifi);
                    Bitmap Code2 = createQRCodeBitmap("WIFI:T:WPA;S:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GSSID()) + ";P:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr24GPWD()) + ";;", 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                    img2GCode.setImageBitmap(Code2);
                }
            }
            // The 5 GHz rows appear only for a separate 5 GHz network; when band sync is on, the
            // combined block above covers both bands and sync5GConfig(false) hides the 5 GHz
            // parts.
            if (wifiInfo.getStr5GSSID() != null && !bEnableSync) {
                tv5GSSIDValue.setText(wifiInfo.getStr5GSSID());
                tv5GPassValue.setText("******");
                Bitmap Code2 = createQRCodeBitmap("WIFI:T:WPA;S:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr5GSSID()) + ";P:" + QRCodeAlertDialog.escapeWifiField(wifiInfo.getStr5GPWD()) + ";;", 300, 300, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
                img5GCode.setImageBitmap(Code2);
                sync5GConfig(true);
            } else {
                sync5GConfig(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while offline. Otherwise it shows the panel chosen by bShowWifiQRCode and shows
     * or hides the 5 GHz parts within it, depending on bParse.
     */
    private void sync5GConfig(boolean bParse) {
        if (!bIsOnLine) {
            return;
        }
        if (bShowWifiQRCode) {
            llWifiAll.setVisibility(View.GONE);
            llWifiCore.setVisibility(View.VISIBLE);
            if (bParse) {
                ll5GQRCode.setVisibility(View.VISIBLE);
            } else {
                ll5GQRCode.setVisibility(View.GONE);
            }
        } else {
            llWifiAll.setVisibility(View.VISIBLE);
            llWifiCore.setVisibility(View.GONE);
            if (bParse) {
                tv5GSSIDName.setVisibility(View.VISIBLE);
                tv5GSSIDValue.setVisibility(View.VISIBLE);

                tv5GPassName.setVisibility(View.VISIBLE);
                tv5GPassValue.setVisibility(View.VISIBLE);
                ll5GQRCode.setVisibility(View.VISIBLE);
            } else {
                tv5GSSIDName.setVisibility(View.GONE);
                tv5GSSIDValue.setVisibility(View.GONE);

                tv5GPassName.setVisibility(View.GONE);
                tv5GPassValue.setVisibility(View.GONE);
                ll5GQRCode.setVisibility(View.GONE);

            }

        }
    }

    /**
     * Returns null for empty content, for a negative width or height, or when encoding throws a
     * WriterException. Hints are added only for non-empty strings, so passing null leaves the
     * encoder defaults.
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String characterSet, String errorCorrectionLevel,
                                            String margin,
                                            int color_black, int color_white) throws WriterException {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        if (widthPix >= 0 && heightPix >= 0) {
            try {
                // 配置参数
                Map<EncodeHintType, Object> hints = new Hashtable<>();
                if (!TextUtils.isEmpty(characterSet)) {
                    hints.put(EncodeHintType.CHARACTER_SET, characterSet);
                }
                // 容错级别
                if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                    hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
                }
                if (!TextUtils.isEmpty(margin)) {
                    hints.put(EncodeHintType.MARGIN, margin);
                }

                // 图像数据转换，使用了矩阵转换
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
                // 下面这里按照二维码的算法，逐个生成二维码的图片，
                // 两个for循环是图片横列扫描的结果
                int[] pixels = new int[widthPix * heightPix];

                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        // Pixels are stored row by row at y * widthPix + x; with a width of 300,
                        // the module at x = 5, y = 2 goes to index 605.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * widthPix + x] = color_black;
                        } else {
                            pixels[y * widthPix + x] = color_white;
                        }
                    }
                }

                // 生成二维码图片的格式
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Dispatches each result entry by its case-insensitive InstName and ignores the others.
     * refreshView runs only after the whole array is parsed, so the order of the band-sync and
     * Wlan entries does not change the result.
     */
    private void parseData(JSONArray param) {
        if (param == null || param.length() == 0) {
            return;
        }
        for (int i = 0; i < param.length(); i++) {
            JSONObject objectAct = param.optJSONObject(i);
            String script = objectAct.optString("InstName");

            if ("Device.DualBandSync".equalsIgnoreCase(script)) {
                JSONArray jsonArray = objectAct.optJSONArray("ParamList");
                parseWifiBandSteer(jsonArray);
            } else if ("Device.Wlan".equalsIgnoreCase(script)) {
                JSONArray jsonArray = objectAct.optJSONArray("ParamList");
                parseWifi(jsonArray);
            }
        }
    }

    private void parseWifiBandSteer(JSONArray list) {
        if (list == null || list.length() == 0) {
            return;
        }
        for (int j = 0; j < list.length(); j++) {
            JSONObject object = list.optJSONObject(j);
            String name = object.optString("Name");
            String value = object.optString("Value");
            // Only "1" turns sync on. A reply without an EnableSync entry leaves bEnableSync at
            // its earlier value, which is false after initViewData.
            if ("EnableSync".equalsIgnoreCase(name)) {
                if (value.compareToIgnoreCase("1") == 0) {
                    bEnableSync = true;
                } else {
                    bEnableSync = false;
                }
                wifiInfo.setbEnableSync(bEnableSync);
            }
        }
    }

    /**
     * Fills wifiInfo and also stores both SSIDs on the current device. A missing Value reads as ""
     * through optString, and unknown names are skipped.
     */
    private void parseWifi(JSONArray list) {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (list == null || list.length() == 0 || null == cpeDevice) {
            return;
        }
        for (int j = 0; j < list.length(); j++) {
            JSONObject object = list.optJSONObject(j);
            String name = object.optString("Name");
            String value = object.optString("Value");
            if ("WiFi2GSSID".equalsIgnoreCase(name)) {
                wifiInfo.setStr24GSSID(value);
                cpeDevice.setM_24SSID(value);
            } else if ("WiFi2GPassword".equalsIgnoreCase(name)) {
                wifiInfo.setStr24GPWD(value);
            } else if ("WiFi5GSSID".equalsIgnoreCase(name)) {
                wifiInfo.setStr5GSSID(value);
                cpeDevice.setM_5SSID(value);
            } else if ("WiFi5GPassword".equalsIgnoreCase(name)) {
                wifiInfo.setStr5GPWD(value);
            }

        }
    }

    /**
     * Main-thread consumer for every Message in this class. A message that arrives without an
     * activity, while the activity is finishing, or while the page is paused or hidden is dropped;
     * that is why the lifecycle methods restart the polls themselves.
     */
    @SuppressLint("HandlerLeak")
    public class ListHandler extends Handler {
        private ListHandler() {
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage mIsPause:" + mIsPause + ",subPageHide:" + subPageHide);

            if (getActivity() != null && !getActivity().isFinishing() && !mIsPause && !subPageHide) {
                // Each list reply redraws from a fresh copy and then schedules the next request
                // 2000 ms later, so the loop is request, reply, redraw, wait, request.
                if (msg.arg2 == REFRESH_MESH_LIST) {
                    if (mIsMesh) {
                        mAccessDeviceData = new ArrayList<>(mCpeMeshManger.getMeshDeviceData());
                        mTopoAccessMeshDeviceAdapter.setMeshDeviceData(mAccessDeviceData);
                        mTopoAccessMeshDeviceAdapter.notifyDataSetChanged();
                        mRefreshListHandler.postDelayed(getMeshDataRunnable, 2000);
                    } else {
                        mAccessDeviceData = new ArrayList<>(mCpeAccessDevice.getOnLineAccessDeviceDataList());
                        mTopoAccessMeshDeviceAdapter.setMeshDeviceData(mAccessDeviceData);
                        mTopoAccessMeshDeviceAdapter.notifyDataSetChanged();
                        mRefreshListHandler.postDelayed(getDataRunnable, 2000);
                    }


                } else if (msg.arg2 == GET_LAMP_IMAGE) {
                    Log.w(TAG, "handleMessage: GET_LAMP_IMAGE");
                    try {
                        // Any exception here, such as a null LEDMode, is printed and ends the lamp
                        // loop.
                        parseLightOnOff();
                        // keep polling the lamp state only in mode "2"
                        if (mLEDMode.compareToIgnoreCase("2") != 0) {
                            return;
                        }

                        mRefreshListHandler.postDelayed(getLampImageRunnable, 2000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.arg2 == GET_WIFI_INFO) {
                    ZNetResult results = (ZNetResult) msg.obj;
                    // The success flag is set first so that the settings menu unlocks. wasOnLine
                    // keeps the old state before bIsOnLine is forced to true.
                    isGetDateSuccess = true;
                    myRefreshScroll.onRefreshComplete();
                    bGetWifiTag = true;
                    boolean wasOnLine = bIsOnLine;
                    bIsOnLine = true;
                    parseData(results.response.optJSONArray("result"));

                    refreshView();
                    ShowSubDevOnline(true);

                    // Clearing wifiHandler ends the two-second Wi-Fi retry loop that
                    // GetWifiRunnalbe started.
                    if (wifiHandler != null) {
                        wifiHandler.removeCallbacksAndMessages(null);
                    }
                    // The device poll starts here when the page opened with the sub-router offline.
                    if (!wasOnLine) {
                        initSubTopoData();
                    }
                    // Each Wi-Fi success issues one lamp read; getLampConfigImage then drives the
                    // lamp image, and polling continues only in mode "2".
                    mCpeDevice.callGetParmMethod(RouterGetJsonApi.getLampConfig(null), RouterWorkThread.getInstance().getMyHandler(getLampConfigImage));
                }

            }

        }
    }
}
