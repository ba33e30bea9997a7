/*
 * Runs the third step of a Wi-Fi setup wizard. It asks the device at
 * WifiConfigWithUPNP.ipCameraConfigured for the networks it can see, picks one, and shows its
 * SSID, auth mode and encryption in a form. If the list is empty or the request fails, it shows an
 * editable form instead. onCreate reads the intent extras and wires Prev/Next, onCreateView binds
 * the views, and onActivityCreated then decides whether to reuse a stored network, go to manual
 * entry, or start a scan whose XML reply reaches getWifiListhandler. The static
 * WifiConfigWithUPNP.wifiInfo and USER_INPUT_WIFI_INFO carry the chosen network and the
 * manual-mode flag between this step and the others.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.WifiConfigWithUPNP;
import com.talletia.homegatewaycamera.entity.WifiInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import com.talletia.common.utils.camera.Connectivity;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Form state is shared between HTTP callbacks and view listeners, and the inherited
 * mOnNavigateChange drives the wizard's Prev/Next buttons and content swaps.
 */
public class WifiConfigStep3 extends WifiConfigBaseFragment {

    private EditText mSSID;
    private EditText mPassWord;
    private LinearLayout mPasswordLayout;
    private LinearLayout mAuthModeLayout;
    private LinearLayout mEcryptLayout;
    private Spinner mAuthMode;
    private Spinner mEcryptType;
    private Button mChooseBtn;
    /**
     * Rebuilt at the start of each parsed reply, and entries whose auth code is 1 are left out.
     */
    private List<WifiInfo> wifiInfoList;
    /**
     * Read once in onCreate, then compared with each scanned ESSID after only the ESSID is
     * lowercased.
     */
    private String myWifiSSID;
    private String oid;
    /**
     * Set from the oid extra, and it picks the scan path: getCameraWifiList when true,
     * getSecHostWifiList otherwise.
     */
    private boolean isCamera;
    /**
     * Never null after onCreate, because a default CameraModel replaces a missing intent extra.
     */
    private CameraModel capability;
    private static final  String TAG = LogUtils.makeLogTag(WifiConfigStep3.class);

    /**
     * Switches to manual entry: it stops the progress spinner, turns Next off until the watchers
     * see valid input, and unlocks the SSID and security fields. It returns at once when detached,
     * because the cast and runOnUiThread need the activity.
     */
    private void applyUserInputMode() {
        if (getActivity() == null) {
            return;
        }
        ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
        mOnNavigateChange.setNextEnabled(false);
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        // A fresh empty WifiInfo gives the listeners an object to write into, since each of them
        // only writes when the shared wifiInfo is non-null.
        WifiConfigWithUPNP.wifiInfo = new WifiInfo();
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The view changes are posted to the UI thread, so this method can be called from the
            // HTTP callbacks.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Clearing the field fires mSSID's TextWatcher, which sees an empty SSID and
                    // keeps Next disabled.
                    mSSID.setText("");
                    mSSID.setBackgroundResource(R.drawable.edit_text_holo_light);
                    mSSID.setEnabled(true);
                    mAuthMode.setEnabled(true);
                    mEcryptType.setEnabled(true);
                    mAuthModeLayout.setVisibility(View.VISIBLE);
                    mEcryptLayout.setVisibility(View.VISIBLE);
                    mChooseBtn.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * Starts a scan for camera devices. For softAP-capable models it first posts StaSetting=1 to
     * the SSID-control page and only then chains the scan, and other models scan straight away.
     * Next is hidden while the request is pending.
     */
    private void getCameraWifiList(){
        mOnNavigateChange.setNextVisibility(View.INVISIBLE);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        if(Utils.isSupportSoftAP(capability)){
            String softAPUrl = "http://" +  WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Control_SSID_ByApp.lua";
            RequestParams softAPParams = new RequestParams();
            softAPParams.put("StaSetting","1");
            httpClient.post(softAPUrl, softAPParams, new AsyncHttpResponseHandler() {
                @Override
                public void onFinish() {
                    // onFinish runs after both onSuccess and onFailure, so the scan request goes
                    // out whatever the reply to the StaSetting post was.
                    super.onFinish();
                    getCameraWifiListDetail();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }else{
            getCameraWifiListDetail();
        }
    }
    /**
     * Posts the scan request, and the same reply carries the network list, which
     * getWifiListhandler parses. Unlike the softAP URL, the scheme is added only when the address
     * does not already start with it.
     */
    private void getCameraWifiListDetail() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String url = WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_ScanAP_lua.lua";
        //url need juge if it has http://

        if(!url.startsWith("http://")){
            url = "http://" +url;
        }
        // Both scan paths send the same three form fields, so a change to the device's scan form
        // must be made in both places.
        params.put("IF_ACTION", "Apply");
        params.put("ScanChannel", "4294967295");
        params.put("ScanMode", "2");
        httpClient.post(url, params, getWifiListhandler);
    }
    /**
     * Non-camera path with two requests on one client: a scan POST whose reply is thrown away,
     * then a GET of the list page that getWifiListhandler parses. The GET is sent right after the
     * POST, without waiting for its reply.
     */
    private void getSecHostWifiList() {
        mOnNavigateChange.setNextVisibility(View.INVISIBLE);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        String url = "http://" + WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_ScanAP_lua.lua";
        RequestParams params = new RequestParams();
        params.put("IF_ACTION", "Apply");
        params.put("ScanChannel", "4294967295");
        params.put("ScanMode", "2");
        httpClient.post(url, params, dummyWifiListhandler);
        String url2 = "http://" + WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_ListAP_lua.lua";
        httpClient.get(url2,  getWifiListhandler);
    }
    /**
     * An empty handler subclass, so the scan POST's reply body is discarded.
     */
    private final ResponseHandlerInterface dummyWifiListhandler = new JsonHttpResponseHandler() {
    };
    /**
     * Handles both scan paths. The reply is XML made of Instance elements, each holding
     * ParaName/ParaValue pairs. The last ParaName read is kept in paramName, so the ParaValue
     * after it is stored into the matching WifiInfo field. Both fields live on this one handler
     * object, so they carry over between replies.
     */
    private final ResponseHandlerInterface getWifiListhandler = new AsyncHttpResponseHandler() {
        public String elementName;
        public String paramName;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String xml = new String(responseBody);
            LogUtils.logd(TAG,"get list result:"+ xml);
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            try {
                parser.setInput(new ByteArrayInputStream(xml.getBytes()), "utf-8"); //设置输入流 并指明编码方式
                int eventType = parser.getEventType();
                WifiInfo currentWifiInfo = null;
                boolean wifiError = false;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // Resetting the list here keeps a second reply from adding to the
                            // networks of the first.
                            wifiInfoList = new ArrayList<WifiInfo>();
                            break;
                        case XmlPullParser.START_TAG:
                            elementName = parser.getName();
                            if ("Instance".equals(elementName)) {
                                // Each Instance start begins a new entry, and a ParaValue seen
                                // before the first Instance is skipped by the null check below.
                                currentWifiInfo = new WifiInfo();
                            } else if ("IF_ERRORSTR".equals(elementName)) {
                                // Any IF_ERRORSTR text other than SUCC marks the reply as failed.
                                // nextText moves the parser to that element's end tag.
                                if (!"SUCC".equals(parser.nextText())) {
                                    wifiError = true;
                                }
                                break;
                            } else if ("ParaName".equals(elementName)) {
                                // Example: <ParaName>Essid</ParaName><ParaValue>Home</ParaValue>
                                // sets paramName to Essid, then sets the entry's ESSID to Home.
                                paramName = parser.nextText();
                                break;
                            } else if ("ParaValue".equals(elementName) && currentWifiInfo != null) {
                                if ("_InstID".equals(paramName)) {
                                    // The numeric parameters go through Integer.parseInt, which
                                    // throws NumberFormatException on empty or non-numeric text.
                                    currentWifiInfo.set_InstID(Integer.parseInt(parser.nextText()));
                                } else if ("Essid".equals(paramName)) {
                                    currentWifiInfo.setEssid(parser.nextText());
                                } else if ("Channel".equals(paramName)) {
                                    currentWifiInfo.setChannel(Integer.parseInt(parser.nextText()));
                                } else if ("MacAddr".equals(paramName)) {
                                    currentWifiInfo.setMacAddr(parser.nextText());
                                } else if ("AuthMode".equals(paramName)) {
                                    currentWifiInfo.setAuthMode(Integer.parseInt(parser.nextText()));
                                } else if ("EncrypType".equals(paramName)) {
                                    currentWifiInfo.setEncrypType(Integer.parseInt(parser.nextText()));
                                } else if ("Signal".equals(paramName)) {
                                    currentWifiInfo.setSignal(Integer.parseInt(parser.nextText()));
                                } else if ("Standard".equals(paramName)) {
                                    currentWifiInfo.setStandard(Integer.parseInt(parser.nextText()));
                                } else if ("ListConnectStatus".equals(paramName)) {
                                    currentWifiInfo.setListConnectStatus(Integer.parseInt(parser.nextText()));
                                } else if ("WEPKeyIndex".equals(paramName)) {
                                    currentWifiInfo.setWepKeyIndex(Integer.parseInt(parser.nextText()));

                                } else if ("WEPAuthMode".equals(paramName)) {
                                    currentWifiInfo.setWepAuthMode(Integer.parseInt(parser
                                            .nextText()));
                                }
                                break;
                            }
                            // Any other start tag, and the Instance start itself, ends up here
                            // without further work.
                            break;

                        case XmlPullParser.END_TAG:

                            // When an Instance closes, auth code 6 is stored as auth 3 with
                            // encryption 1, and entries left with auth code 1 are dropped.
                            // Example: AuthMode 6 with EncrypType 2 is kept as AuthMode 3,
                            // EncrypType 1.
                            if ("Instance".equals(parser.getName()) && currentWifiInfo != null
                                    ) {
                                if (currentWifiInfo.getAuthMode() == 6) {
                                    currentWifiInfo.setAuthMode(3);
                                    currentWifiInfo.setEncrypType(1);
                                }
                                if (currentWifiInfo.getAuthMode() != 1) {
                                    wifiInfoList.add(currentWifiInfo);
                                }
                            }
                            break;
                    }
                    // stop parsing as soon as the device reports an error
                    if (wifiError) {
                        break;
                    }
                    eventType = parser.next();
                }
                // On a device error it shows wifi_auth_error and returns without changing the form
                // or the shared wifiInfo.
                if (wifiError) {
                    try {
                        Toast.makeText(AppApplication.appContext, R.string.wifi_auth_error, Toast.LENGTH_SHORT)
                                .show();
                    } catch (Exception e) {
                        Toast.makeText(AppApplication.appContext, R.string.wifi_auth_error, Toast.LENGTH_SHORT)
                                .show();
                    }
                    return;
                }
                // An empty list means manual entry. Setting the flag makes onActivityCreated go
                // straight to manual mode if the fragment is created again.
                if (wifiInfoList.isEmpty()) {
                    LogUtils.logd(TAG, "user input because wifi info list size 0");
                    WifiConfigWithUPNP.USER_INPUT_WIFI_INFO = true;
                    applyUserInputMode();
                    return;
                }
                // The network whose lowercased ESSID equals the phone's SSID wins over signal
                // strength.
                for (WifiInfo info : wifiInfoList) {
                    if (info.getEssid().toLowerCase().equals(myWifiSSID)) {
                        applyWifiInfo(info);
                        return;
                    }
                }
                // Otherwise the strongest signal is chosen, and the strict comparison keeps the
                // earlier entry on a tie. Example: signals 40, 75, 75 pick the first 75.
                WifiInfo result = wifiInfoList.get(0);
                for (WifiInfo info : wifiInfoList) {
                    if (info.getSignal() > result.getSignal())
                        result = info;
                }
                applyWifiInfo(result);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // An XML parse error falls back to manual entry, the same as an empty list.
                WifiConfigWithUPNP.USER_INPUT_WIFI_INFO = true;
                applyUserInputMode();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Any HTTP failure of the list request falls back to manual entry.
            error.printStackTrace();
            WifiConfigWithUPNP.USER_INPUT_WIFI_INFO = true;
            applyUserInputMode();
        }


        @Override
        public void onFinish() {
            super.onFinish();
        }
    };

    /**
     * Checks the auth code stored in the shared wifiInfo, not the spinner. Code 0 accepts any
     * password, and every other code needs at least 8 characters, so "abc1234" fails and
     * "abcd1234" passes. With no wifiInfo it returns false.
     */
    private boolean isPasswordValid(String password) {
        if (WifiConfigWithUPNP.wifiInfo == null) {
            return false;
        }
        int authMode = WifiConfigWithUPNP.wifiInfo.getAuthMode();
        if (authMode == 0) {
            return true;
        }
        return password.length() >= 8;
    }

    public static WifiConfigStep3 newInstance() {
        return new WifiConfigStep3();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (WifiConfigWithUPNP.wifiInfo == null) {
            if (!WifiConfigWithUPNP.USER_INPUT_WIFI_INFO) {
                ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);
                if (isCamera) {
                    getCameraWifiList();
                } else {
                    getSecHostWifiList();
                }
            } else {
                LogUtils.logd(TAG, "USER_INPUT_WIFI_INFO is true");
                applyUserInputMode();
            }
        } else {
            applyWifiInfo(WifiConfigWithUPNP.wifiInfo);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOnNavigateChange.setPrevVisibility(View.VISIBLE);
        mOnNavigateChange.setPrevAction(WifiConfigStep2.newInstance(false));
        mOnNavigateChange.setPrevText(R.string.prev);
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        mOnNavigateChange.setNextText(R.string.next);
        mOnNavigateChange.setNextAction(WifiConfigStep4.newInstance());
        myWifiSSID = Connectivity.getWifiSSID(getActivity());

        Intent intent = getActivity().getIntent();
        oid = intent.getStringExtra("oid");
        // Reads the same intent again. A missing extra is replaced with a default model so that
        // Utils.isSupportSoftAP always gets an object.
        capability = (CameraModel) getActivity().getIntent().getSerializableExtra("capability");
        if(capability==null){
            capability = new CameraModel();
        }
        isCamera = Utils.isCamera(oid);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only binds views and listeners here. Filling them in is left to onActivityCreated and
        // the scan callbacks, which run later.
        View view = inflater.inflate(R.layout.fragment_wifi_config_step3, container, false);

        mSSID = view.findViewById(R.id.wifi_config_wifi_ssid);
        mSSID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is on only when the SSID is non-empty and either spinner position 0 is
                // selected or the password passes isPasswordValid. This check is repeated in the
                // password watcher and in setAuthMode.
                if (TextUtils.isEmpty(mSSID.getText().toString())) {
                    mOnNavigateChange.setNextEnabled(false);
                } else {
                    if (mAuthMode.getSelectedItemPosition() == 0) {
                        mOnNavigateChange.setNextEnabled(true);
                    } else {
                        if (isPasswordValid(mPassWord.getText().toString())) {
                            mOnNavigateChange.setNextEnabled(true);
                        } else {
                            mOnNavigateChange.setNextEnabled(false);
                        }
                    }
                }
                // Only manual mode copies the typed SSID into the shared wifiInfo. In scanned mode
                // the ESSID comes from the scan entry and the field is locked.
                if (WifiConfigWithUPNP.USER_INPUT_WIFI_INFO) {
                    if (WifiConfigWithUPNP.wifiInfo != null) {
                        WifiConfigWithUPNP.wifiInfo.setEssid(mSSID.getText().toString());
                    }
                }
            }
        });

        mPassWord = view.findViewById(R.id.wifi_config_wifi_password);
        mPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password is stored in both modes, whenever a shared wifiInfo exists.
                if (WifiConfigWithUPNP.wifiInfo != null) {
                    WifiConfigWithUPNP.wifiInfo.setPassword(mPassWord.getText().toString());
                }
                if (TextUtils.isEmpty(mSSID.getText().toString())) {
                    mOnNavigateChange.setNextEnabled(false);
                } else {
                    if (mAuthMode.getSelectedItemPosition() == 0) {
                        mOnNavigateChange.setNextEnabled(true);
                    } else {
                        if (isPasswordValid(mPassWord.getText().toString())) {
                            mOnNavigateChange.setNextEnabled(true);
                        } else {
                            mOnNavigateChange.setNextEnabled(false);
                        }
                    }
                }
            }
        });
        mPasswordLayout = view.findViewById(R.id.wifi_config_password);

        mAuthMode = view.findViewById(R.id.wifi_config_auth_mode);

        // Spinner positions map to device auth codes in setAuthMode as 0 to 0, 1 to 2, and 2 to 3.
        ArrayAdapter<CharSequence> authModeAdapt = ArrayAdapter.createFromResource(getActivity(),
                R.array.wifi_encrypt, android.R.layout.simple_spinner_item);
        authModeAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAuthMode.setAdapter(authModeAdapt);
        mAuthMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                ((TextView) view).setTextColor(0xFF000000);
                // Selecting an item goes through setAuthMode, so the stored code, the visible rows
                // and Next stay in step with the spinner.
                setAuthMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mPasswordLayout.setVisibility(View.GONE);
                mEcryptLayout.setVisibility(View.GONE);
            }
        });


        mAuthModeLayout = view.findViewById(R.id.wifi_config_auth_mode_layout);
        mEcryptLayout = view.findViewById(R.id.wifi_config_encrypt_type_layout);
        mEcryptType = view.findViewById(R.id.wifi_config_encrypt_type);

        ArrayAdapter<CharSequence> encryptTypeAdapt = ArrayAdapter.createFromResource(getActivity(),
                R.array.wifi_encrypt_type, android.R.layout.simple_spinner_item);
        encryptTypeAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mEcryptType.setAdapter(encryptTypeAdapt);
        mEcryptType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                ((TextView) view).setTextColor(0xFF000000);
                if (WifiConfigWithUPNP.wifiInfo != null) {
                    // The position is stored as the encryption code itself, so list order and
                    // device codes share one numbering. Example: position 1 stores EncrypType 1.
                    WifiConfigWithUPNP.wifiInfo.setEncrypType(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (WifiConfigWithUPNP.wifiInfo != null) {
                    WifiConfigWithUPNP.wifiInfo.setEncrypType(0);
                }
            }
        });

        mChooseBtn = view.findViewById(R.id.wifi_config_choose_wifi);
        mChooseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Replaces this step's content with the network list, where the user can pick
                // another network.
                mOnNavigateChange.changeContent(WifiConfigWifiList.newInstance());
            }
        });

        return view;
    }

    /**
     * Shows a chosen network read-only. It maps device auth codes back to spinner positions (0 to
     * 0, 2 to 1, and 3 or 6 to 2), hides and locks the security rows, and sets the SSID as fixed
     * text. Other auth codes leave the spinner as it is. The passed object becomes the shared
     * wifiInfo that later steps read.
     */
    public void applyWifiInfo(final WifiInfo wifiInfo) {
        if (getActivity() == null) {
            return;
        }
        ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    switch (wifiInfo.getAuthMode()) {
                        case 0:
                            setAuthMode(0);
                            break;
                        case 2:
                            setAuthMode(1);
                            break;
                        case 3:
                            setAuthMode(2);
                            break;
                        case 6:
                            setAuthMode(2);
                            break;
                    }
                    if (wifiInfo.getAuthMode() == 2 || wifiInfo.getAuthMode() == 3
                            || wifiInfo.getAuthMode() == 6) {
                        // The encryption code is used as the spinner position. Example: an entry
                        // remapped from auth 6 has EncrypType 1 and selects position 1.
                        mEcryptType.setSelection(wifiInfo.getEncrypType());
                    }
                    mAuthMode.setEnabled(false);
                    mEcryptType.setEnabled(false);
                    mAuthModeLayout.setVisibility(View.GONE);
                    mEcryptLayout.setVisibility(View.GONE);
                    // Setting the text fires the SSID watcher, which checks Next again with the
                    // new ESSID.
                    mSSID.setText(wifiInfo.getEssid());
                    mSSID.setEnabled(false);
                    // Removes the edit-box background so the field reads as fixed text, and
                    // applyUserInputMode puts it back.
                    mSSID.setBackgroundResource(0);

                    mChooseBtn.setVisibility(View.VISIBLE);
                }
            });
        }
        WifiConfigWithUPNP.wifiInfo = wifiInfo;
    }

    /**
     * Selects the spinner position, writes the matching device auth code into the shared wifiInfo
     * (for example, position 2 stores 3), and then updates the row visibility and Next. Any
     * position other than 0, 1 or 2 stores code 0.
     */
    private void setAuthMode(int position) {
        mAuthMode.setSelection(position);
        if (WifiConfigWithUPNP.wifiInfo != null) {
            int authMode = 0;
            switch (position) {
                case 0:
                    authMode = 0;
                    break;
                case 1:
                    authMode = 2;
                    break;
                case 2:
                    authMode = 3;
                    break;
            }
            WifiConfigWithUPNP.wifiInfo.setAuthMode(authMode);
        }
        // Open networks need no password, so Next only needs a non-empty SSID.
        if (position == 0) {
            mPasswordLayout.setVisibility(View.GONE);
            mEcryptLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mSSID.getText().toString())) {
                mOnNavigateChange.setNextEnabled(true);
            }
        } else if (position == 1 || position == 2) {
            mPasswordLayout.setVisibility(View.VISIBLE);
            // The encryption row is shown only in manual mode, and a scanned network keeps the
            // device's encryption code with the row hidden. Both branches leave the spinner
            // enabled.
            if (WifiConfigWithUPNP.USER_INPUT_WIFI_INFO) {
                mEcryptLayout.setVisibility(View.VISIBLE);
                mEcryptType.setEnabled(true);
            }else{
                mEcryptLayout.setVisibility(View.GONE);
                mEcryptType.setEnabled(true);
            }
            // Here the SSID must be present and the password must pass isPasswordValid, as in the
            // text watchers.
            if (TextUtils.isEmpty(mSSID.getText().toString())
                    || !isPasswordValid(mPassWord.getText().toString())) {
                mOnNavigateChange.setNextEnabled(false);
            } else {
                mOnNavigateChange.setNextEnabled(true);
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (WifiConfigWithUPNP.USER_INPUT_WIFI_INFO) {
            WifiConfigWithUPNP.USER_INPUT_WIFI_INFO = false;
        }
    }
}
