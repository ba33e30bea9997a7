/*
 * Shows and edits the IPTV setup of the current router: which LAN ports carry IPTV, whether the
 * first port is reserved as the IPTV interface, and the IPTV VLAN. initData asks the router for
 * its Ethernet, IPTV scene and IPTV bind parameters. The reply arrives on a worker callback and is
 * handed to UIHandler. There it is parsed into m_iptvModel and drawn as a port diagram: a
 * ViewPager of port images plus a Bezier curve from the chosen port. Confirm dialogs send set
 * requests whose callbacks post back to UIHandler or run on the UI thread to update the per-page
 * arrays. Separately, a connectivity receiver and a search task work out whether the router is on
 * the local network, and show or hide a network error bar.
 */
package com.talletia.homerouter.iptv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talletia.common.utils.Utils;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.bezierview.ThirdBezierView;
import com.talletia.homerouter.base.business.RouterGetJsonApi;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.homerouter.base.entity.IPTVModel;
import com.talletia.homerouter.base.widget.DotsPagePortIndicator;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.smartrouter.bussiness.MessageData;
import com.welvitor.homecare.smartrouter.bussiness.RouterSearchTask;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEParentManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page position (m_Index) and physical LAN port (m_portindex) differ by one when the first port is
 * reserved for IPTV. The per-page arrays are indexed by page; m_LANName and m_PortX are indexed by
 * physical port.
 */
public class MainIPTVActivity extends HomecareActivity implements ViewPager.OnPageChangeListener {
    /**
     * Router-side names of the four physical ports, indexed by m_portindex when building the
     * light, enable and disable requests.
     */
    private String[] m_LANName;

    private static final String WIFISSID_UNKNOWN = "<unknown ssid>";
    private ViewPager vpImg;
    private DotsPagePortIndicator mPagePortIndicator;
    private MainIPTVActivity.PortPagerAdapter myAdapter;
    private InputMethodManager mInputManager;

    private final String TAG = MainIPTVActivity.class.getSimpleName();

    /**
     * Dialog kinds passed to showAlertDialog; its OK and Cancel handlers branch on them.
     */
    private static final int DIALOG_START_IPTV = 1;
    private static final int DIALOG_CLOSE_IPTV = 2;
    private static final int DIALOG_CHANGE_IPTV = 3;

    /**
     * Codes carried in Message.arg1, not in what, and dispatched by UIHandler.
     */
    private static final int GET_IPTV_INFO = 0;
    private static final int SET_IPTV_INFO = 4;
    private static final int RESET_BTN_SPINNER = 5;
    private static final int GET_IPTVINFO_FAIL = 6;

    private CPEParentManage cpeParentManage;
    private Button btnIPTV;
    private Button btnRetry;
    private TextView tvPortName;
    private TextView tvVlanTips;
    private RelativeLayout rlFourPort;
    private RelativeLayout rlVlanidSetting;
    private LinearLayout llIPTVInfo;
    private LinearLayout llIPTVNetworking;
    private LinearLayout llLoading;
    private LinearLayout llLoadFail;
    private Spinner spinnerIPTVPon;
    private ImageView imgPort1;
    private ImageView imgPort2;
    private ImageView imgPort3;
    private ImageView imgPort4;

    private ImageView imgLoading;
    private AnimationDrawable loadingdrawable;

    private ThirdBezierView myBezierView;

    private int[] m_StartLocation = new int[2];
    /**
     * Screen x of each port image's horizontal centre, filled by ShowIPTVDiagrm and used as the
     * start point of the Bezier curve.
     */
    private int[] m_PortX;
    /**
     * Written by ScalePageTransformer from the sign of the page position and read by
     * onPageScrolled to pick the side the curve end moves toward.
     */
    private boolean m_bDirection = false;
    /**
     * While true, spinner selection events are ignored; it is set before each programmatic
     * setSelection and cleared 500 ms later.
     */
    private boolean m_bFitstTag = true;

    /**
     * The five arrays from here on are parallel, one entry per pager page, and are rebuilt
     * together in setPortIDandName.
     */
    private int[] m_PortImageId;
    private boolean[] m_bStartIPTV;
    private boolean[] m_bIsAP;
    private String[] m_PortName;
    private String[] m_DevType;
    private LinearLayout networkError;
    /**
     * Index of the selected pager page; m_portindex is the physical port (0..3) that page stands
     * for.
     */
    private int m_Index;
    private int m_portindex = 0;
    private View m_CurrentView;

    private LoadingDialog mLoadingDialog;
    private IPTVModel m_iptvModel;
    private Handler m_IPTVhandler;
    private CPEDevice mcpeDevice;
    /**
     * One-shot flag set by invalidIPTVInfo so the next onPageScrolled snaps the curve end to the
     * view's centre instead of following the scroll offset.
     */
    private boolean m_bSetTag = false;
    /**
     * Set by clean; the Wi-Fi receiver and the search handler return at once when it is true.
     */
    private boolean isFinish = false;
    private EditText mModifyDialogEt;
    private AlertDialog mModifyNameDialog;

    public MainIPTVActivity() {
        // Passes the empty toolbar title, this class and 6 to HomecareActivity; the visible title
        // is set later in onCreate through initActionBar.
        super(R.string.hrouter_string_toolbar_nulltitle, MainIPTVActivity.class, 6);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from a saved state, onCreate returns before setting the layout, creating
        // the handlers or registering the receiver.
        if (savedInstanceState != null) {
            return;
        }

        setContentView(R.layout.hrouter_main_iptv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.hrouter_string_iptv_setting);

        mInputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // May be null when no router is current; initData then shows the failure layout instead of
        // sending a request.
        mcpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // Created here on the main thread, so its messages run there; the router callbacks use it
        // to reach the views.
        m_IPTVhandler = new UIHandler();
        m_iptvModel = new IPTVModel();
        myAdapter = new MainIPTVActivity.PortPagerAdapter();
        m_LANName = new String[]{"LAN1", "LAN2", "LAN3", "LAN4"};
        cpeParentManage = CPEBusinessAdapterAdapter.getParentManage();

        // initView must run first, because initData and showNetworkErrorView write to the views it
        // looks up.
        initView();
        initData();
        showNetworkErrorView();
        foundRouterHandler = new FoundRouterHandler();
        searchTask = new RouterSearchTask();

        // The receiver is registered last, because a connectivity broadcast can arrive right after
        // registration and calls searchRouter, which needs foundRouterHandler.
        receive = new WifiChangeReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receive, filter);
    }

    @Override
    public void finish() {
        // clean also runs from onDestroy; its null check on receive makes the second call skip
        // unregistering.
        clean();
        super.finish();
    }

    @Override
    public void onDestroy() {
        clean();
        super.onDestroy();
    }


    /**
     * Moves the curve end horizontally with the drag. nX is the view's half-width plus or minus
     * offset times offset pixels. For example, width 1000, offset 0.5 and 200 pixels gives 500 +
     * 100 = 600 when m_bDirection is true, and 400 otherwise. The start stays at the current
     * port's centre. Any exception is printed and the frame skipped.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            float nX = 0;
            if (m_bDirection) {
                nX = myBezierView.getWidth() / 2 + positionOffset * positionOffsetPixels;
            } else {
                nX = myBezierView.getWidth() / 2 - positionOffset * positionOffsetPixels;
            }

            // After invalidIPTVInfo sets m_bSetTag, one call draws the curve to the centre and
            // clears the flag.
            if (!m_bSetTag) {
                myBezierView.onSetCoordinate(m_PortX[m_portindex], 0, nX, myBezierView.getHeight());
            } else {
                myBezierView.onSetCoordinate(m_PortX[m_portindex], 0, myBezierView.getWidth() / 2, myBezierView.getHeight());
                m_bSetTag = false;
            }

            myBezierView.invalidate();

            // A started page shows the close label with the blue text style and one background; a
            // stopped page shows the start label with the white text style and the other.
            btnIPTV.setText(getString(m_bStartIPTV[m_Index] ? R.string.hrouter_string_iptv_close : R.string.hrouter_string_iptv_start));
            btnIPTV.setTextAppearance(m_bStartIPTV[m_Index] ? R.style.ZTERoundBlueButtonBlueText : R.style.ZTERoundBlueButtonWhiteText);
            btnIPTV.setBackground(getDrawable(m_bStartIPTV[m_Index] ? R.drawable.btn_default_color_bg_zte2 : R.drawable.btn_default_color_bg_zte1));

            tvPortName.setText(m_PortName[m_Index]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // When IPTV occupies the first LAN port, pages start at the second port
        if (m_iptvModel.getIPTVInterface()) {
            // For example, page 0 maps to port 1 (LAN2) when the first port is reserved, and to
            // port 0 otherwise.
            m_portindex = position + 1;
        } else {
            m_portindex = position;
        }

        m_Index = position;

        invalidateLANImage(m_portindex);

        // Same button and label update as in onPageScrolled, so a selection without a drag still
        // refreshes them.
        btnIPTV.setText(getString(m_bStartIPTV[m_Index] ? R.string.hrouter_string_iptv_close : R.string.hrouter_string_iptv_start));
        btnIPTV.setTextAppearance(m_bStartIPTV[m_Index] ? R.style.ZTERoundBlueButtonBlueText : R.style.ZTERoundBlueButtonWhiteText);
        btnIPTV.setBackground(getDrawable(m_bStartIPTV[m_Index] ? R.drawable.btn_default_color_bg_zte2 : R.drawable.btn_default_color_bg_zte1));

        tvPortName.setText(m_PortName[m_Index]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        try {
            // On any scroll state change the curve end snaps back to the centre, starting at the
            // current port.
            myBezierView.onSetCoordinate(m_PortX[m_portindex], 0, myBezierView.getWidth() / 2, myBezierView.getHeight());
            myBezierView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the screen finished for the async handlers and unregisters the connectivity receiver
     * once; the field is nulled so a repeat call does nothing.
     */
    private void clean() {
        isFinish = true;
        if (receive != null) {
            unregisterReceiver(receive);
            receive = null;
        }
    }

    /**
     * Looks up the views, starts the loading animation and wires the click and selection
     * listeners; it reads no router data.
     */
    private void initView() {
        llIPTVInfo = findViewById(R.id.ll_iptv_info);
        llLoading = findViewById(R.id.ll_loading);
        llLoadFail = findViewById(R.id.ll_load_fail);
        spinnerIPTVPon = findViewById(R.id.spinner_iptv_pon);
        rlVlanidSetting = findViewById(R.id.rl_vlanid_setting);
        llIPTVNetworking = findViewById(R.id.ll_iptv_networking);
        tvPortName = findViewById(R.id.tv_portname);
        tvVlanTips = findViewById(R.id.tv_vlanid_tips);
        btnIPTV = findViewById(R.id.btn_iptv);
        btnRetry = findViewById(R.id.btn_reload);
        vpImg = findViewById(R.id.vp_img);
        mPagePortIndicator = findViewById(R.id.page_port_indicator);
        myBezierView = findViewById(R.id.my_bezierview);

        rlFourPort = findViewById(R.id.rl_fourport);
        imgPort1 = findViewById(R.id.img_port1);
        imgPort2 = findViewById(R.id.img_port2);
        imgPort3 = findViewById(R.id.img_port3);
        imgPort4 = findViewById(R.id.img_port4);

        imgLoading = findViewById(R.id.loading_img);
        loadingdrawable = (AnimationDrawable) imgLoading.getDrawable();
        loadingdrawable.start();

        onWindowFocusChanged(true);
        networkError = findViewById(R.id.network_error);
        // Tapping the network error bar opens the system Wi-Fi settings.
        networkError.setOnClickListener((v) -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));

        rlVlanidSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editVlanidDialog();
                // The keyboard is opened 200 ms after the dialog is shown, by mOpenInputRunnable.
                m_IPTVhandler.postDelayed(mOpenInputRunnable, 200);
            }
        });

        spinnerIPTVPon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignore selections made programmatically while syncing with the router state
                if (m_bFitstTag) {
                    return;
                }

                // Position 0 means the first port is not reserved; choosing it shows the second
                // message, and position 1 shows the first. The change is only sent after the
                // dialog's OK, in setInterface.
                if (position == 0) {
                    showAlertDialog(MainIPTVActivity.this, getString(R.string.hrouter_string_iptv_dialogchange_title), getString(R.string.hrouter_string_iptv_dialogchange_message2), DIALOG_CHANGE_IPTV);
                } else {
                    showAlertDialog(MainIPTVActivity.this, getString(R.string.hrouter_string_iptv_dialogchange_title), getString(R.string.hrouter_string_iptv_dialogchange_message), DIALOG_CHANGE_IPTV);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnIPTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When IPTV is off on this page, the port's light is turned on before the dialog
                // opens, and Cancel turns it off again. AP ports get a different tip message.
                if (!m_bStartIPTV[m_Index]) {
                    if (mcpeDevice != null) {
                        mcpeDevice.callSetParmMethod(
                                RouterSetJsonApi.setIPTVLight(null, "true", m_LANName[m_portindex], m_bIsAP[m_Index]), null
                                , 10, false, false);
                    }

                    if (m_bIsAP[m_Index]) {
                        showAlertDialog(MainIPTVActivity.this, getString(R.string.hrouter_string_tips), getString(R.string.hrouter_string_iptv_dialoglamp), DIALOG_START_IPTV);
                    } else {
                        showAlertDialog(MainIPTVActivity.this, getString(R.string.hrouter_string_iptv_dialogstart_title), getString(R.string.hrouter_string_iptv_dialogstart), DIALOG_START_IPTV);
                    }
                } else {
                    // An empty message makes showAlertDialog use an empty content layout.
                    showAlertDialog(MainIPTVActivity.this, getString(R.string.hrouter_string_iptv_dialogclose), "", DIALOG_CLOSE_IPTV);
                }
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reads the current device again, since it may have changed or been null
                // when the page opened.
                mcpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                initData();
            }
        });
    }

    /**
     * Highlights the image of physical port portIndex (0..3) and greys the others. When the first
     * port is reserved, its image is left as setPortImageID set it.
     */
    private void invalidateLANImage(int portIndex) {
        if (!m_iptvModel.getIPTVInterface()) {
            imgPort1.setImageResource(0 == portIndex ? R.drawable.hrouter_img_lan1_focus : R.drawable.hrouter_img_unselect_lan);
        }

        imgPort2.setImageResource(1 == portIndex ? R.drawable.hrouter_img_lan2_focus : R.drawable.hrouter_img_unselect_lan);
        imgPort3.setImageResource(2 == portIndex ? R.drawable.hrouter_img_lan3_focus : R.drawable.hrouter_img_unselect_lan);
        imgPort4.setImageResource(3 == portIndex ? R.drawable.hrouter_img_lan4_focus : R.drawable.hrouter_img_unselect_lan);
    }

    /**
     * Draws the port diagram from m_iptvModel. The background shows whether the first port is
     * reserved, and setPortImageID and setPortIDandName build the per-page arrays. The pager then
     * gets one page per array entry, and the curve runs from the current port to the centre. An
     * exception is printed, and the diagram stays as far as it got.
     */
    private void ShowIPTVDiagrm(boolean isIptvAsWan) {
        try {
            if (null == m_iptvModel) {
                Log.e(TAG, "null==m_iptvModel");
                return;
            }

            if (isIptvAsWan) {
                rlFourPort.setBackgroundResource(R.drawable.hrouter_img_four_iptv);
            } else {
                rlFourPort.setBackgroundResource(R.drawable.hrouter_img_four_noiptv);
            }

            setPortImageID(isIptvAsWan, m_iptvModel.getPhyIFNum());
            setPortIDandName(isIptvAsWan, m_iptvModel.getPhyIFNum());

            // The offscreen limit equals the port count, so every page stays instantiated.
            vpImg.setOffscreenPageLimit(m_iptvModel.getPhyIFNum());
            vpImg.setPageMargin(10);
            vpImg.setPageTransformer(false, new ScalePageTransformer());
            vpImg.setAdapter(myAdapter);

            mPagePortIndicator.setViewPager(vpImg);
            mPagePortIndicator.setOnPageChangeListener(this);
            mPagePortIndicator.invalidate();

            rlFourPort.getLocationOnScreen(m_StartLocation);
            int[] location = new int[2];

            // Horizontal centre of each port image on screen
            imgPort1.getLocationOnScreen(location);
            // For example, an image at screen x 120 that is 80 pixels wide has its centre at 160.
            m_PortX[0] = location[0] + imgPort1.getWidth() / 2;
            imgPort2.getLocationOnScreen(location);
            m_PortX[1] = location[0] + imgPort2.getWidth() / 2;
            imgPort3.getLocationOnScreen(location);
            m_PortX[2] = location[0] + imgPort3.getWidth() / 2;
            imgPort4.getLocationOnScreen(location);
            m_PortX[3] = location[0] + imgPort4.getWidth() / 2;

            // Start point at the port centre on the top edge, end point at the horizontal middle
            // of the bottom edge.
            myBezierView.onSetCoordinate(m_PortX[m_portindex], 0, myBezierView.getWidth() / 2, myBezierView.getHeight());
            myBezierView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new state and image for the current page and asks UIHandler to rebuild the pager,
     * because the adapter reads m_PortImageId only when it instantiates pages.
     */
    private void invalidIPTVInfo(boolean bStartIPTV) {
        try {
            m_PortImageId[m_Index] = getPortImage(m_DevType[m_Index], bStartIPTV);
            m_bStartIPTV[m_Index] = bStartIPTV;
            m_bSetTag = true;

            Message msg = m_IPTVhandler.obtainMessage();
            msg.arg1 = SET_IPTV_INFO;
            m_IPTVhandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a port image from the device type code and the IPTV state. Codes "0", "1" and "2" each
     * have a started and a stopped image; any other code gets the unconnected image whatever
     * bIsStart is. For example, ("1", true) gives the AP IPTV image.
     */
    private int getPortImage(String nDevType, boolean bIsStart) {
        int nID = R.drawable.hrputer_img_unconnected_focus;
        switch (nDevType) {
            case "0":
                nID = bIsStart ? R.drawable.hrouter_img_connectediptv_focus : R.drawable.hrouter_img_connected_focus;
                break;

            case "1":
                nID = bIsStart ? R.drawable.hrouter_img_apiptv_connected_focus : R.drawable.hrouter_img_apconnected_focus;
                break;

            case "2":
                nID = bIsStart ? R.drawable.hrouter_img_unconnected_iptv_focus : R.drawable.hrputer_img_unconnected_focus;
                break;
        }

        return nID;
    }

    /**
     * Names beginning with LAN or lan are used as the format argument of the port tips string;
     * other names pass through unchanged.
     */
    @SuppressLint("StringFormatInvalid")
    private String retPortName(String orgPortName) {
        String portName = orgPortName;
        if (portName.startsWith("LAN") || portName.startsWith("lan")) {
            portName = String.format(getResources().getString(R.string.hrouter_string_iptv_lanport_tips), portName);
        }

        return portName;
    }

    /**
     * True only for "1", compared ignoring case; "0" or any other value means IPTV is off on that
     * port.
     */
    private boolean retStartIPtv(String isWAN) {
        return 0 == isWAN.compareToIgnoreCase("1") ? true : false;
    }

    /**
     * Acts only when phyIFNum is 4: it resets the page to 0, allocates m_PortX and sets the first
     * two images. With the first port reserved, port 0 shows the empty image and the first page
     * maps to port 1. Otherwise port 0 is highlighted and maps to page 0.
     */
    private void setPortImageID(boolean isIptvAsWan, int phyIFNum) {
        if (4 == phyIFNum) {
            m_Index = 0;

            m_PortX = new int[4];

            if (isIptvAsWan) {
                imgPort1.setImageResource(R.drawable.hrouter_img_lan_empty);
                imgPort2.setImageResource(R.drawable.hrouter_img_lan2_focus);

                m_portindex = 1;
            } else {
                imgPort1.setImageResource(R.drawable.hrouter_img_lan1_focus);
                imgPort2.setImageResource(R.drawable.hrouter_img_unselect_lan);

                m_portindex = 0;
            }

            imgPort3.setImageResource(R.drawable.hrouter_img_unselect_lan);
            imgPort4.setImageResource(R.drawable.hrouter_img_unselect_lan);
        }
    }

    /**
     * Splits the router's comma-separated DevType, DevName and BindLanName lists and fills one
     * array entry per pager page. A missing list defaults to four entries: type "2", names LAN1 to
     * LAN4, or bind flag "0".
     */
    private void setPortIDandName(boolean isIptvAsWan, int phyIFNum) {
        String[] devType = null;
        if (m_iptvModel.getDevType() != null) {
            devType = m_iptvModel.getDevType().split(",");
        } else {
            devType = new String[]{ "2", "2", "2", "2" };
        }

        String[] devName = null;
        if (m_iptvModel.getDevName() != null) {
            devName = m_iptvModel.getDevName().split(",");
        } else {
            devName = new String[]{ "LAN1", "LAN2", "LAN3", "LAN4" };
        }

        String[] bindLanName = null;
        if (m_iptvModel.getBindLanName() != null) {
            bindLanName = m_iptvModel.getBindLanName().split(",");
        } else {
            bindLanName = new String[]{ "0", "0", "0", "0" };
        }

        int ii = 0;
        int nVal = 0;
        if (isIptvAsWan) {
            // The first port serves IPTV and is left out of the pager
            nVal = phyIFNum - 1;

            // Example: four ports with the first reserved gives nVal 3 and ii starting at 1, so
            // page 0 reads router entry 1. With BindLanName "0,1,0,0" the pages get started flags
            // true, false, false.
            m_PortImageId = new int[nVal];
            m_PortName = new String[nVal];
            m_bStartIPTV = new boolean[nVal];
            m_bIsAP = new boolean[nVal];
            m_DevType = new String[nVal];

            imgPort2.getLocationOnScreen(m_StartLocation);
            ii = 1;
        } else {
            nVal = phyIFNum;
            m_PortImageId = new int[nVal];
            m_PortName = new String[nVal];
            m_bStartIPTV = new boolean[nVal];
            m_bIsAP = new boolean[nVal];
            m_DevType = new String[nVal];

            imgPort1.getLocationOnScreen(m_StartLocation);
            ii = 0;
        }

        // ii is the router list index and i the page index; they differ by one when the first port
        // is reserved.
        for (int i = 0; i < nVal; i++, ii++) {
            m_bStartIPTV[i] = retStartIPtv(bindLanName[ii]);
            m_PortImageId[i] = getPortImage(devType[ii], m_bStartIPTV[i]);
            m_PortName[i] = retPortName(devName[ii]);
            // A DevType of "1" marks the port's device as an AP, which changes the light and
            // enable requests and the start tip.
            m_bIsAP[i] = 0 == devType[ii].compareToIgnoreCase("1") ? true : false;
            m_DevType[i] = devType[ii];

            Log.e(TAG, "m_PortImageId[ii]:" + m_PortImageId[i] + ",m_PortName[ii]:" + m_PortName[i] + ",m_bStartIPTV:" + m_bStartIPTV[i] + ",m_bIsAP:" + m_bIsAP[i] + ",m_DevType:" + m_DevType[i] + ",ii:" + i);
        }
    }

    /**
     * Sends one get request that combines the IPTV bind, IPTV scene and Ethernet device
     * parameters, answered through getIPTVBack on the router work thread. Without a device it
     * shows the load-failure layout at once.
     */
    private void initData() {
        if (mcpeDevice != null) {
            mcpeDevice.callGetParmMethod(RouterGetJsonApi.getIPTV(RouterGetJsonApi.getIPTVInterface(RouterGetJsonApi.getIPTVETHDev(null))), RouterWorkThread.getInstance().getMyHandler(getIPTVBack));
        } else {
            llLoading.setVisibility(View.GONE);
            llLoadFail.setVisibility(View.VISIBLE);
            llIPTVInfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any failure, a non-OK result, a missing response or a false result, ends in
     * GET_IPTVINFO_FAIL. A reply without a readable "result" array also ends in
     * GET_IPTVINFO_FAIL.
     */
    private ZCallback getIPTVBack = new ZCallback() {
        @Override
        public void handleMessage(ZNetResult zResult) throws ZException {
            // Runs on the router work thread, so it only builds a message and leaves all view work
            // to UIHandler.
            Message msg = m_IPTVhandler.obtainMessage();
            if (zResult == null || ZNetResult.RESULT_TYPE.RESULT_OK != zResult.resultTpe ||
                    zResult.response == null ||
                    !ZResponse.parseResponse(zResult.response).getResult()) {
                Log.e(TAG, "getIPTVBack error zResult.resultTpe:" + (zResult != null ? zResult.resultTpe : null));
                msg.arg1 = GET_IPTVINFO_FAIL;
            } else {
                try {
                    // The result array holds one object per instance, which parseData sorts by
                    // InstName.
                    msg.obj = zResult.response.getJSONArray("result");
                    msg.arg1 = GET_IPTV_INFO;
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.arg1 = GET_IPTVINFO_FAIL;
                }
            }

            m_IPTVhandler.sendMessage(msg);
        }
    };


    /**
     * Runs on the main thread and does all view updates for the router replies. An exception in
     * any case, such as a bad number in parseData, shows the load-failure layout.
     */
    public class UIHandler extends Handler {
        private UIHandler() {}

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.arg1) {
                    case GET_IPTV_INFO:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        parseData(jsonArray);
                        // Syncs the spinner to the router value with the listener muted, then
                        // re-enables the listener after 500 ms, so the sync itself does not open
                        // the change dialog.
                        m_bFitstTag = true;
                        spinnerIPTVPon.setSelection(m_iptvModel.getIPTVInterface() ? 1 : 0);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_bFitstTag = false;
                            }
                        }, 500);

                        llLoadFail.setVisibility(View.GONE);
                        llLoading.setVisibility(View.GONE);
                        llIPTVInfo.setVisibility(View.VISIBLE);

                        // Closes the dialog that setInterface opened before re-reading the data.
                        removeLoadingDialog();
                        ShowIPTVDiagrm(m_iptvModel.getIPTVInterface());
                        break;

                    case GET_IPTVINFO_FAIL:
                        llLoading.setVisibility(View.GONE);
                        llLoadFail.setVisibility(View.VISIBLE);
                        llIPTVInfo.setVisibility(View.INVISIBLE);
                        break;

                    // Sent by the set requests once their reply arrives, whether it succeeded or
                    // not.
                    case RESET_BTN_SPINNER:
                        removeLoadingDialog();
                        break;

                    case SET_IPTV_INFO:

                        // A new adapter is made so every page is instantiated again with the
                        // updated images; setCurrentItem then returns to the page the user was on.
                        vpImg.removeAllViews();
                        myAdapter = new MainIPTVActivity.PortPagerAdapter();
                        vpImg.setOffscreenPageLimit(m_iptvModel.getPhyIFNum());
                        vpImg.setPageMargin(10);
                        vpImg.setPageTransformer(false, new ScalePageTransformer());
                        vpImg.setAdapter(myAdapter);
                        vpImg.setCurrentItem(m_Index);

                        mPagePortIndicator.setViewPager(vpImg);
                        mPagePortIndicator.setOnPageChangeListener(MainIPTVActivity.this);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                llLoading.setVisibility(View.GONE);
                llLoadFail.setVisibility(View.VISIBLE);
                llIPTVInfo.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Reads the IptvScene Name/Value pairs. IPTVInterface becomes true only if its value is "true"
     * ignoring case, as Boolean.valueOf works.
     */
    private void parseIPTVInterface(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject pnode = jsonArray.optJSONObject(i);
            String paraName = pnode.optString("Name");
            String paraValue = pnode.optString("Value");
            if ("IPTVInterface".equalsIgnoreCase(paraName)) {
                m_iptvModel.setIPTVInterface(Boolean.valueOf(paraValue));
            }
        }
    }

    /**
     * Reads the Ethernet device pairs. PhyIFNum goes through parseInt, so a non-integer throws and
     * UIHandler shows the failure layout. DevType and DevName are kept as comma-separated strings.
     */
    private void parseEthDev(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject pnode = jsonArray.optJSONObject(i);
            String paraName = pnode.optString("Name");
            String paraValue = pnode.optString("Value");
            if ("PhyIFNum".equalsIgnoreCase(paraName)) {
                m_iptvModel.setPhyIFNum(Integer.parseInt(paraValue));
            } else if ("DevType".equalsIgnoreCase(paraName)) {
                m_iptvModel.setDevType(paraValue);
            } else if ("DevName".equalsIgnoreCase(paraName)) {
                m_iptvModel.setDevName(paraValue);
            }
        }
    }

    /**
     * Reads the IPTV bind pairs: the VLAN enable flag, the VLAN ID and the comma-separated
     * per-port bind flags. Names match ignoring case, and unknown names are skipped.
     */
    private void parseIPTV(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject pnode = jsonArray.optJSONObject(i);
            String paraName = pnode.optString("Name");
            String paraValue = pnode.optString("Value");
            if ("VlanEnable".equalsIgnoreCase(paraName)) {
                m_iptvModel.setVlanEnable(Boolean.valueOf(paraValue));
            } else if ("VlanID".equalsIgnoreCase(paraName)) {
                m_iptvModel.setVlanID(Integer.parseInt(paraValue));
            } else if ("BindLanName".equalsIgnoreCase(paraName)) {
                m_iptvModel.setBindLanName(paraValue);
            }
        }
    }

    /**
     * Routes each instance's ParamList to its parser by InstName, matched ignoring case. Unknown
     * instances are skipped, and a null or empty array leaves m_iptvModel unchanged.
     */
    private void parseData(JSONArray jsonArray) {
        if (null == jsonArray || jsonArray.length() == 0) {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject pnode = jsonArray.optJSONObject(i);
            String InstName = pnode.optString("InstName");
            if ("Device.EthDev".equalsIgnoreCase(InstName)) {
                parseEthDev(pnode.optJSONArray("ParamList"));
            } else if ("Device.IptvScene".equalsIgnoreCase(InstName)) {
                parseIPTVInterface(pnode.optJSONArray("ParamList"));
            } else if ("Device.IptvBind".equalsIgnoreCase(InstName)) {
                parseIPTV(pnode.optJSONArray("ParamList"));
            }
        }
    }

    /**
     * Dismisses any shown dialog and clears the field, so the next showLoadingDialog builds a new
     * one.
     */
    private void removeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

    /**
     * Reuses an existing dialog, so a repeat call only changes its message. needTimeout sets
     * whether Back can cancel it; a touch outside can always cancel it.
     */
    private void showLoadingDialog(final String msg, final boolean needTimeout) {
        try {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog(this);
            }
            mLoadingDialog.setLoadingMsg(msg);
            mLoadingDialog.show();
            mLoadingDialog.setCancelable(needTimeout);
            mLoadingDialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button confirm dialog whose buttons act by nType. Cancel undoes the preview for
     * a start, turning the port light off, or resets the spinner for an interface change; OK sends
     * the matching set request. Both listeners read m_Index and m_portindex at tap time.
     */
    private void showAlertDialog(Context m_Context, String title, String message, int nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
        builder.setTitle(title);

        if (message.length() == 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.hrouter_dialog_empty, null);
            builder.setContentView(view);
        } else {
            builder.setMessage(message);
        }

        builder.setMessageCenter();
        builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (mcpeDevice != null) {
                    if (DIALOG_START_IPTV == nType) {
                        // Turn the port indicator light back off
                        mcpeDevice.callSetParmMethod(
                                RouterSetJsonApi.setIPTVLight(null, "false", m_LANName[m_portindex], m_bIsAP[m_Index]), null,
                                10, false, false);
                    } else if (DIALOG_CHANGE_IPTV == nType) {
                        // Restores the spinner to the router's value with the listener muted, so
                        // the revert does not reopen this dialog.
                        m_bFitstTag = true;
                        spinnerIPTVPon.setSelection(m_iptvModel.getIPTVInterface() ? 1 : 0);
                        getMyHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                m_bFitstTag = false;
                            }
                        }, 500);
                    }
                }
            }
        });

        builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (DIALOG_START_IPTV == nType) {
                    setEnableIPTV();
                } else if (DIALOG_CLOSE_IPTV == nType) {
                    setDisableIPTV();
                } else if (DIALOG_CHANGE_IPTV == nType) {
                    setInterface();
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks the router to start IPTV on the current physical port, passing its name, "false" and
     * the page's AP flag, with a loading dialog shown meanwhile.
     */
    private void setEnableIPTV() {
        try {
            showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_iptv_starting), true);
            // RESET_BTN_SPINNER is sent first so the loading dialog closes whatever the result. On
            // success the flag of the page that sent the request is flipped on the UI thread.
            final int index = m_Index;
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setEnableIPTV(null, m_LANName[m_portindex], "false", m_bIsAP[m_Index]), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult zResult) {
                    Message msg = m_IPTVhandler.obtainMessage();
                    msg.arg1 = RESET_BTN_SPINNER;
                    m_IPTVhandler.sendMessage(msg);

                    // A reply counts as success only if it arrived, is RESULT_OK, has a response
                    // and parses to a true result. Otherwise a failure notice is shown and no flag
                    // changes.
                    if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe && zResult.response != null &&
                            ZResponse.parseResponse(zResult.response).getResult()) {
                        flipIPTVOnUiThread(index);
                    } else {
                        Log.e(TAG, "setEnableIPTV fail resultTpe:" + (zResult != null ? zResult.resultTpe : null));
                        ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_iptv_set_fail));
                    }
                }
            }), 10, false, false);
        } catch (Exception e) {
            // If the request cannot be sent, for example when there is no current device, this
            // message closes the loading dialog.
            e.printStackTrace();
            Message msg = m_IPTVhandler.obtainMessage();
            msg.arg1 = RESET_BTN_SPINNER;
            m_IPTVhandler.sendMessage(msg);
        }

    }

    /**
     * On the UI thread, flips the IPTV flag and port image of the page that sent the request, then
     * shows the current page's state.
     */
    private void flipIPTVOnUiThread(final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_bStartIPTV[index] = !m_bStartIPTV[index];
                m_PortImageId[index] = getPortImage(m_DevType[index], m_bStartIPTV[index]);
                // Passing the current page's own flag makes invalidIPTVInfo recompute its image
                // and rebuild the pager; when index equals m_Index this is already the flipped
                // value.
                invalidIPTVInfo(m_bStartIPTV[m_Index]);
            }
        });
    }

    /**
     * Asks the router to stop IPTV on the current port; on success the captured page's flag is
     * flipped as in setEnableIPTV. No loading dialog is opened here, so RESET_BTN_SPINNER only
     * closes one that is already showing.
     */
    private void setDisableIPTV() {
        try {
            final int index = m_Index;
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setDisableIPTV(null, m_LANName[m_portindex]), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult zResult) {
                    Message msg = m_IPTVhandler.obtainMessage();
                    msg.arg1 = RESET_BTN_SPINNER;
                    m_IPTVhandler.sendMessage(msg);

                    if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe && zResult.response != null &&
                            ZResponse.parseResponse(zResult.response).getResult()) {
                        flipIPTVOnUiThread(index);
                    } else {
                        ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_iptv_set_fail));
                    }
                }
            }), 10, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = m_IPTVhandler.obtainMessage();
            msg.arg1 = RESET_BTN_SPINNER;
            m_IPTVhandler.sendMessage(msg);
        }
    }

    /**
     * Sends the opposite of the current IPTVInterface value. On success it re-reads all IPTV data
     * through getIPTVBack; the GET_IPTV_INFO case then closes the loading dialog and redraws the
     * diagram for the new port layout. On failure it closes the dialog and restores the spinner
     * from the unchanged model.
     */
    private void setInterface() {
        try {
            showLoadingDialog(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_iptv_changeing), true);
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setIPTVInterface(null, !m_iptvModel.getIPTVInterface()), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult zResult) {
                    if (zResult != null && ZNetResult.RESULT_TYPE.RESULT_OK == zResult.resultTpe && zResult.response != null &&
                            ZResponse.parseResponse(zResult.response).getResult()) {
                        mcpeDevice.callGetParmMethod(RouterGetJsonApi.getIPTV(RouterGetJsonApi.getIPTVInterface(RouterGetJsonApi.getIPTVETHDev(null))), RouterWorkThread.getInstance().getMyHandler(getIPTVBack), 10, true, false);
                        mPagePortIndicator.setPageCount(0);
                    } else {
                        removeLoadingDialog();
                        Log.e(TAG, "setInterface fail resultTpe:" + (zResult != null ? zResult.resultTpe : null));
                        ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_iptv_change_fail));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_bFitstTag = true;
                                Log.e(TAG, "setInterface m_bFitstTag:" + m_bFitstTag);
                                spinnerIPTVPon.setSelection(m_iptvModel.getIPTVInterface() ? 1 : 0);
                                getMyHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_bFitstTag = false;
                                    }
                                }, 500);
                            }
                        });
                    }
                }
            }), 10, false, false);
        } catch (Exception e) {
            // If sending fails, the loading dialog is closed but the spinner keeps the user's
            // choice.
            Message msg = m_IPTVhandler.obtainMessage();
            msg.arg1 = RESET_BTN_SPINNER;
            m_IPTVhandler.sendMessage(msg);
        }
    }

    /**
     * Builds the VLAN dialog from m_iptvModel. The toggle shows or hides the ID row, a VLAN ID of
     * 0 shows as an empty field, and OK writes the model and calls setVlanID.
     */
    private void editVlanidDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hrouter_string_iptv_vlanid_tips);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.hrouter_dialog_modify_vlanid, null);
        ToggleButton tbtn_service = view.findViewById(R.id.tbtn_service);
        RelativeLayout rl_vlanid = view.findViewById(R.id.rl_vlanid);
        mModifyDialogEt = view.findViewById(R.id.device_modify_vlanid_text);
        TextView modifyNameError = view.findViewById(R.id.device_modify_vlanid_error);
        ImageView closeView = view.findViewById(R.id.img_close);
        mModifyDialogEt.setText(0 == m_iptvModel.getVlanID() ? "" : String.valueOf(m_iptvModel.getVlanID()));
        tbtn_service.setChecked(m_iptvModel.getVlanEnable());
        if (tbtn_service.isChecked()) {
            rl_vlanid.setVisibility(View.VISIBLE);
            modifyNameError.setVisibility(View.VISIBLE);
            mModifyDialogEt.requestFocus();
        } else {
            rl_vlanid.setVisibility(View.GONE);
            modifyNameError.setVisibility(View.GONE);
        }

        tbtn_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tbtn_service.isChecked()) {
                    rl_vlanid.setVisibility(View.VISIBLE);
                    modifyNameError.setVisibility(View.VISIBLE);
                    mModifyDialogEt.requestFocus();
                } else {
                    rl_vlanid.setVisibility(View.GONE);
                    modifyNameError.setVisibility(View.GONE);
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mModifyDialogEt.setText("");
            }
        });

        mModifyDialogEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the cursor at the end of the text on each focus change.
                mModifyDialogEt.setSelection(mModifyDialogEt.getText().length());
            }
        });

        mModifyDialogEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = mModifyDialogEt.getText().toString();
                // Empty text is allowed while typing; only OK treats it as an error.
                if (0 == str.length()) {
                    return;
                }

                // Valid VLAN IDs are 1..4094
                int nID = -1;
                // Example: 4094 turns the hint black, and 4095 or 0 turn it red.
                if (Integer.parseInt(str) >= 1 && Integer.parseInt(str) <= 4094) {
                    nID = R.color.black;
                } else {
                    mModifyDialogEt.setSelection(mModifyDialogEt.getText().toString().length());
                    nID = R.color.red;
                }

                modifyNameError.setTextColor(getColor(nID));
            }
        });

        builder.setContentView(view);

        builder.setNegativeButton(R.string.hrouter_string_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    InputMethodManager manager = (InputMethodManager) mModifyDialogEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(mModifyDialogEt.getWindowToken(), 0);
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setPositiveButton(R.string.hrouter_string_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (tbtn_service.isChecked()) {
                    String str = mModifyDialogEt.getText().toString();
                    // Empty input, or input equal to the hint string, keeps the dialog open and
                    // turns the hint red.
                    if (TextUtils.isEmpty(str) || 0 == str.compareToIgnoreCase(getResources().getString(R.string.hrouter_string_iptv_vlaninput))) {
                        int nID = R.color.red;
                        modifyNameError.setTextColor(getColor(nID));
                    } else {
                        int nID = -1;
                        if (Integer.parseInt(str) >= 1 && Integer.parseInt(str) <= 4094) {
                            modifyNameError.setVisibility(View.GONE);
                            InputMethodManager manager = (InputMethodManager) mModifyDialogEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            manager.hideSoftInputFromWindow(mModifyDialogEt.getWindowToken(), 0);
                            nID = R.color.optimize_tip_background;
                            modifyNameError.setTextColor(getColor(nID));
                            // The model is updated before setVlanID, which reads it to build the
                            // request.
                            m_iptvModel.setVlanID(Integer.parseInt(mModifyDialogEt.getText().toString()));
                            m_iptvModel.setVlanEnable(true);
                            setVlanID();
                            dialog.dismiss();
                        } else {
                            mModifyDialogEt.setSelection(mModifyDialogEt.getText().toString().length());
                            nID = R.color.red;
                            modifyNameError.setTextColor(getColor(nID));
                        }
                    }
                } else {
                    // With VLAN off, the ID is reset to 0 and sent with the flag false.
                    m_iptvModel.setVlanID(0);
                    m_iptvModel.setVlanEnable(false);
                    setVlanID();
                    dialog.dismiss();
                }
            }
        });

        mModifyNameDialog = builder.create();
        mModifyNameDialog.show();
    }

    /**
     * Posted 200 ms after the VLAN dialog opens, so the dialog's edit text exists and takes focus
     * as the keyboard is toggled.
     */
    private Runnable mOpenInputRunnable = new Runnable() {
        @Override
        public void run() {
            mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mModifyDialogEt.requestFocus();
        }
    };

    /**
     * Sends the VLAN flag and ID now held in m_iptvModel; only a failed reply is reported, as a
     * notice.
     */
    private void setVlanID() {
        try {
            CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(RouterSetJsonApi.setVlanIDIPTV(null, m_iptvModel.getVlanEnable(), m_iptvModel.getVlanID()), RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                @Override
                public void handleMessage(ZNetResult zResult) {
                    if (zResult == null || ZNetResult.RESULT_TYPE.RESULT_OK != zResult.resultTpe || zResult.response == null ||
                            !ZResponse.parseResponse(zResult.response).getResult()) {
                        Log.e(TAG, "setDisableIPTV fail resultTpe:" + (zResult != null ? zResult.resultTpe : null));
                        ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_iptv_set_fail));
                    }
                }
            }), 10, false, false);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = m_IPTVhandler.obtainMessage();
            msg.arg1 = RESET_BTN_SPINNER;
            m_IPTVhandler.sendMessage(msg);
        }
    }

    /**
     * False when there is no current device.
     */
    private boolean isCurDeviceBind() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        return cpeDevice == null ? false : cpeDevice.isBind();
    }

    /**
     * Hides the error bar when the router is bound or known to be on the LAN. Otherwise it hides
     * the bar only when the phone's Wi-Fi name matches, ignoring case, the SSID from getM_24SSID
     * or getM_5SSID, and is not the unknown placeholder.
     */
    private void showNetworkErrorView() {
        boolean isCurBind = isCurDeviceBind();
        boolean isLANDevice = isCurDeviceInLan();
        if (isCurBind || isLANDevice) {
            networkError.setVisibility(View.GONE);
        } else {
            CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            String wifiName = Utils.getCurrentWiFiName(MainIPTVActivity.this);
            // Hide the error only when connected to one of the router's own SSIDs
            if (wifiName.compareToIgnoreCase(WIFISSID_UNKNOWN) != 0 &&
                    cpeDevice != null &&
                    (wifiName.compareToIgnoreCase(cpeDevice.getM_24SSID()) == 0 || wifiName.compareToIgnoreCase(cpeDevice.getM_5SSID()) == 0)) {
                networkError.setVisibility(View.GONE);
            } else {
                networkError.setVisibility(View.VISIBLE);
            }
        }
    }

    private FoundRouterHandler foundRouterHandler;
    private RouterSearchTask searchTask;

    /**
     * Receives results from RouterSearchTask; what == 1 carries a JSONArray of found devices, each
     * with Oid and ipAddress. A match marks the router as on the LAN at that address, refreshes
     * the error bar, cancels pending searches and logs in when not bound. A match is the device's
     * own Oid, or the controller Oid of the host found by that Oid. With no match the router is
     * marked off the LAN and a new search is queued 2000 ms later.
     */
    public class FoundRouterHandler extends Handler {
        private FoundRouterHandler() {}

        @Override
        public void handleMessage(Message msg) {
            // Cleared first so the queued searchRouter call can start a new search.
            isSearch = false;
            if (isFinish) {
                return;
            }
            CPEDevice mCurrentCPEDevice = CPEManage.getInstance().getCurrentCPEDeivce();
            if (msg.what == 1) {
                JSONArray mEquipmentList = (JSONArray) msg.obj;
                for (int i = 0; i < mEquipmentList.length(); i++) {
                    try {
                        JSONObject mObject = mEquipmentList.getJSONObject(i);
                        String oid = mObject.optString("Oid");

                        ZDevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                        String controlOid = null;
                        if (devHost != null) {
                            controlOid = devHost.getControllerOid();
                        }

                        String ipAddress = mObject.optString("ipAddress");
                        if ((mCurrentCPEDevice != null && mCurrentCPEDevice.getOid().equalsIgnoreCase(oid))) {
                            mCurrentCPEDevice.setInLAN(true);
                            mCurrentCPEDevice.setCPEAddress(ipAddress);
                            Log.e(TAG, "SEARCH  setInLAN(true) " + "getCPEAddress:" + mCurrentCPEDevice.getCPEAddress());
                            showNetworkErrorView();
                            // Drops any delayed re-search queued by an earlier miss.
                            foundRouterHandler.removeCallbacksAndMessages(null);
                            if (!isCurDeviceBind()) {
                                mCurrentCPEDevice.inLogin(null);
                            }

                            return;
                        } else if ((mCurrentCPEDevice != null && controlOid != null && controlOid.equalsIgnoreCase(mCurrentCPEDevice.getOid()))) {
                            mCurrentCPEDevice.setInLAN(true);
                            mCurrentCPEDevice.setCPEAddress(ipAddress);
                            Log.e(TAG, "SEARCH  setInLAN(true) " + "getCPEAddress:" + mCurrentCPEDevice.getCPEAddress());
                            showNetworkErrorView();
                            foundRouterHandler.removeCallbacksAndMessages(null);
                            if (!isCurDeviceBind()) {
                                mCurrentCPEDevice.inLogin(null);
                            }

                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (CPEManage.getInstance().getCurrentCPEDeivce() != null) {
                CPEManage.getInstance().getCurrentCPEDeivce().setInLAN(false);
            }

            // Router not found in the LAN: search again later
            foundRouterHandler.postDelayed(() -> {
                searchRouter();
            }, 2000);
        }
    }

    /**
     * False when there is no current device.
     */
    private boolean isCurDeviceInLan() {
        CPEDevice cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        return cpeDevice == null ? false : cpeDevice.IsInLAN();
    }

    /**
     * Starts one RouterSearchTask unless one is running; isSearch stays true until
     * FoundRouterHandler gets its result. The task gets 3 tries, type 1, and reports to
     * foundRouterHandler.
     */
    private void searchRouter() {
        if (isSearch) {
            return;
        }
        isSearch = true;
        MessageData md = new MessageData();
        md.setHandler(foundRouterHandler);
        md.setTryTimes(3);
        md.setType(1);
        searchTask = new RouterSearchTask();
        searchTask.execute(md);
    }

    private WifiChangeReceive receive;
    private boolean isSearch = false;

    /**
     * On each connectivity change, a connected Wi-Fi network starts a router search. Any other
     * state, such as mobile data or Wi-Fi not connected, marks the router off the LAN and updates
     * the error bar at once.
     */
    public class WifiChangeReceive extends BroadcastReceiver {
        private WifiChangeReceive() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinish) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    if (ConnectivityManager.TYPE_WIFI == networkInfo.getType() && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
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

    /**
     * Scales pages by their position relative to the current one and records the scroll side in
     * m_bDirection. Example: position 0.5 gives 0.6, 1.5 gives 0.8 and 2.5 gives 0.7. Position 0
     * or below, or 3 and above, gives 0.5, so the current page itself is drawn at 0.5.
     */
    public class ScalePageTransformer implements ViewPager.PageTransformer {
        private ScalePageTransformer() {}

        @Override
        public void transformPage(@NonNull View view, float position) {
            if (position > 0) {
                m_bDirection = true;
            } else {
                m_bDirection = false;
            }

            if (position >= 1 && position <= 2) {
                view.setScaleY(0.8f);
                view.setScaleX(0.8f);
            } else if (position <= 0 || position >= 3) {
                view.setScaleY(0.5f);
                view.setScaleX(0.5f);
            } else if (position > 0 && position < 1) {
                view.setScaleY(0.6f);
                view.setScaleX(0.6f);
            } else if (position > 2 && position < 3) {
                view.setScaleY(0.7f);
                view.setScaleX(0.7f);
            }
        }
    }

    /**
     * Builds one ImageView per entry of m_PortImageId; the count is 0 until setPortIDandName has
     * filled the arrays.
     */
    public class PortPagerAdapter extends PagerAdapter {
        private PortPagerAdapter() {}

        @Override
        public int getCount() {
            return m_PortImageId != null ? m_PortImageId.length : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imagePort = new ImageView(getApplication());
            imagePort.setImageResource(m_PortImageId[position]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            imagePort.setLayoutParams(params);
            // The position tag lets getItemPosition tell the current page apart.
            imagePort.setTag(position);
            container.addView(imagePort);
            // Each new page also writes its name to tvPortName; onPageSelected and onPageScrolled
            // later set it for m_Index.
            tvPortName.setText(m_PortName[position]);
            return imagePort;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem((View) container, position, object);
            // Remembers the current page for getItemPosition and updateCurrentTag.
            m_CurrentView = (View) object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Only the current page is recreated on notifyDataSetChanged
            View view = (View) object;
            // The tags are Integers set in instantiateItem or updateCurrentTag, so equals compares
            // their values.
            if (m_CurrentView.getTag().equals(view.getTag()))
                return POSITION_NONE;
            else
                return POSITION_UNCHANGED;
        }

        /**
         * Retags the current page and has the pager re-query positions, so that page is rebuilt.
         */
        public void updateCurrentTag(int index) {
            m_CurrentView.setTag(index);
            notifyDataSetChanged();
        }
    }
}
