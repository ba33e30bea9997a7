/*
 * Shows the Wi-Fi networks that the device at WifiConfigWithUPNP.ipCameraConfigured reports, and
 * lets the user pick one for the next setup step. onCreate sets isCamera from the intent's "oid"
 * and sets up navigation, and onActivityCreated starts the request through getWifiList. Both
 * request paths feed the shared responseHandler, which parses the XML reply into wifiInfoList, the
 * list that backs the adapter. Tapping a row stores that WifiInfo in WifiConfigWithUPNP.wifiInfo,
 * while tapping the footer clears it and flags manual entry; both then move to WifiConfigStep3.
 */
package com.talletia.homegatewaycamera.fragment.SmartConfig;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.WifiConfigWithUPNP;
import com.talletia.homegatewaycamera.entity.WifiInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.zte.base.utils.LogUtils;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * wifi config,list all the ssid.
 *
 */

public class WifiConfigWifiList extends WifiConfigBaseFragment {
    private final static String TAG = LogUtils.makeLogTag(WifiConfigWifiList.class);

    /**
     * Wraps wifiInfoList directly, so the parser fills the list and then only needs
     * notifyDataSetChanged to redraw.
     */
    private ArrayAdapter<WifiInfo> adapter;

    private ListView listView;

    /**
     * Final because the adapter holds this same instance; it is refilled in place and never
     * reassigned.
     */
    private final List<WifiInfo> wifiInfoList = new ArrayList<WifiInfo>();
    /**
     * Chooses between the single scan-and-read POST and the scan-then-list request pair; set once
     * in onCreate.
     */
    private boolean isCamera;

    public WifiConfigWifiList() {
        // Requires empty public constructor
    }

    public static WifiConfigWifiList newInstance() {
        return new WifiConfigWifiList();
    }

    /**
     * Shows the indeterminate progress indicator; responseHandler's onFinish hides it again after
     * either success or failure.
     */
    public void getWifiList() {
        if (getActivity() != null)
            ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(true);

        if (isCamera) {
            getCameraWifiList();
        } else {
            getSecHostWifiList();
        }
    }

    private void getCameraWifiList() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_ScanAP_lua.lua";

        if (!url.startsWith("http://")) {
            url = "http://" + url;
        }

        RequestParams scanParams = new RequestParams();
        scanParams.put("IF_ACTION", "Apply");
        scanParams.put("ScanChannel", "4294967295"); // -1
        scanParams.put("ScanMode", "2");// 2

        // The reply to this scan POST is itself parsed as the access point list.
        client.post(url, scanParams, responseHandler);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreate, so isCamera is already set, and the activity exists for the
        // progress indicator.
        getWifiList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment is attached, because getActivity() is dereferenced without a check.
        isCamera = Utils.isCamera(getActivity().getIntent().getStringExtra("oid"));

        // The Next button is reused as a refresh action, and Prev returns to WifiConfigStep3.
        mOnNavigateChange.setNextVisibility(View.VISIBLE);
        mOnNavigateChange.setNextText(R.string.refresh);
        mOnNavigateChange.setNextActionRefresh();
        mOnNavigateChange.setNextEnabled(true);
        mOnNavigateChange.setPrevVisibility(View.VISIBLE);
        // reset this.
        WifiConfigWithUPNP.wifiInfo = null;
        mOnNavigateChange.setPrevAction(WifiConfigStep3.newInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_wifi_config_wifi_list, container, false);

        listView = rootView.findViewById(R.id.listView);
        // The adapter reads rows from wifiInfoList by position instead of calling getItem.
        adapter = new ArrayAdapter<WifiInfo>(getActivity(), android.R.layout.simple_list_item_1,
                android.R.id.text1, wifiInfoList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a new row on every call and ignores convertView, so rows are never
                // recycled.
                convertView = View.inflate(getActivity(), android.R.layout.simple_list_item_1, null);
                TextView textView = convertView.findViewById(android.R.id.text1);
                textView.setText(wifiInfoList.get(position).getEssid());
                // Networks with auth mode 1 are greyed out, and a tap on them is refused in
                // onItemClick.
                if (wifiInfoList.get(position).getAuthMode() == 1) {
                    textView.setTextColor(Color.parseColor("#B3B3CA"));
                }
                Drawable drawable ;
                // Only auth mode 0 gets the open icon; any other mode gets the lock icon.
                if (wifiInfoList.get(position).getAuthMode() == 0 ){
                     drawable = getResources().getDrawable(R.drawable.wifi_level);
                }else {
                     drawable = getResources().getDrawable(R.drawable.wifi_level_lock);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so without this the
                // icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Signal strength picks the drawable level, e.g. signal 60 gives level 3.
                drawable.setLevel(getLevel(wifiInfoList.get(position).getSignal()));
                textView.setCompoundDrawables(null, null, drawable, null);
                return convertView;
            }
        };
        View addSSID = View.inflate(getActivity(),R.layout.wifi_config_add_ssid,null);
        // Added before setAdapter, which older platform versions require for footers; every
        // position at or past wifiInfoList.size() is this footer.
        listView.addFooterView(addSSID);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position inside the list is a scanned network; anything beyond it is the "add
                // SSID" footer, which switches Step3 to manual input.
                if(position < wifiInfoList.size()){
                    // Auth mode 1 is rejected with a toast and no navigation, so
                    // WifiConfigWithUPNP.wifiInfo keeps its previous value.
                    if(adapter.getItem(position).getAuthMode() == 1){
                        Toast.makeText(getActivity(),R.string.wep_not_support,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    WifiConfigWithUPNP.wifiInfo = adapter.getItem(position);
                }else{
                    WifiConfigWithUPNP.wifiInfo = null;
                    WifiConfigWithUPNP.USER_INPUT_WIFI_INFO = true;
                }
                mOnNavigateChange.changeContent(WifiConfigStep3.newInstance());
            }
        });

        TextView emptyView = rootView.findViewById(R.id.empty_view);
        // The list shows this view instead of its rows while the adapter has no items.
        listView.setEmptyView(emptyView);

        return rootView;
    }

    /**
     * Splits 0..100 into quarters with inclusive upper bounds: 25 gives 1, 26 gives 2, 100 gives
     * 4. Negative values or values above 100 give 0.
     */
    private int getLevel(Integer signal) {
        if (signal >= 0 && signal <= 25) {
            return 1;
        } else if (signal > 25 && signal <= 50) {
            return 2;
        } else if (signal > 50 && signal <= 75) {
            return 3;
        } else if (signal > 75 && signal <= 100) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Sends a scan POST whose reply is discarded, then a separate GET for the list; the GET is
     * issued right away, without waiting for the POST.
     */
    private void getSecHostWifiList() {
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://" + WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_ScanAP_lua.lua";

        RequestParams scanParams = new RequestParams();
        scanParams.put("IF_ACTION", "Apply");
        scanParams.put("ScanChannel", "4294967295"); // -1
        scanParams.put("ScanMode", "2");// 2

        client.post(url, scanParams, new JsonHttpResponseHandler());

        // Only this list page's reply reaches responseHandler.
        client.get("http://" + WifiConfigWithUPNP.ipCameraConfigured + "/getpage.lua?pid=1005&nextpage=Internet_Wlan_ListAP_lua.lua", responseHandler);
    }

    /**
     * Handles both request paths. currentElementName and currentParamName carry state between
     * parser events: a ParaName's text decides how the following ParaValue is stored.
     */
    private final AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        public String currentElementName;
        public String currentParamName;

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes with the platform charset, then re-encodes and parses as UTF-8.
            String reponseX = new String(responseBody);
            LogUtils.logd(TAG, "get list result:" + reponseX);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            try {
                xmlPullParser.setInput(new ByteArrayInputStream(reponseX.getBytes()), "utf-8");
                int eventType = xmlPullParser.getEventType();
                WifiInfo currentWifiInfo = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // Clears the list at the start of each reply, so a refresh replaces
                            // the old entries instead of adding to them.
                            wifiInfoList.clear();
                            break;

                        case XmlPullParser.START_TAG:
                            currentElementName = xmlPullParser.getName();
                            // Each Instance element begins a new entry; ParaValue elements met
                            // before the first Instance are skipped by the null check.
                            if ("Instance".equals(currentElementName)) {
                                currentWifiInfo = new WifiInfo();
                            } else if ("IF_ERRORSTR".equals(currentElementName)) {
                                // Any IF_ERRORSTR other than SUCC ends parsing with a toast. The
                                // adapter is notified of the cleared list, and onFinish still hides the indicator.
                                String errorCodeString = xmlPullParser.nextText();
                                if (!"SUCC".equals(errorCodeString)) {
                                    Toast.makeText(getActivity(), R.string.wifi_auth_error, Toast.LENGTH_SHORT).show();
                                    adapter.notifyDataSetChanged();
                                    return ;
                                }
                            } else if ("ParaName".equals(currentElementName)) {
                                // nextText leaves the parser on the matching END_TAG, so the
                                // next() call at the loop's end moves on without skipping events.
                                currentParamName = xmlPullParser.nextText();
                            } else if ("ParaValue".equals(currentElementName) && currentWifiInfo != null) {
                                if ("_InstID".equals(currentParamName)) {
                                    currentWifiInfo.set_InstID(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("Essid".equals(currentParamName)) {
                                    currentWifiInfo.setEssid(xmlPullParser.nextText());
                                } else if ("Channel".equals(currentParamName)) {
                                    currentWifiInfo.setChannel(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("MacAddr".equals(currentParamName)) {
                                    currentWifiInfo.setMacAddr(xmlPullParser.nextText());
                                } else if ("AuthMode".equals(currentParamName)) {
                                    currentWifiInfo.setAuthMode(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("EncrypType".equals(currentParamName)) {
                                    currentWifiInfo.setEncrypType(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("Signal".equals(currentParamName)) {
                                    currentWifiInfo.setSignal(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("Standard".equals(currentParamName)) {
                                    currentWifiInfo.setStandard(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("ListConnectStatus".equals(currentParamName)) {
                                    currentWifiInfo.setListConnectStatus(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("WEPKeyIndex".equals(currentParamName)) {
                                    currentWifiInfo.setWepKeyIndex(Integer.parseInt(xmlPullParser.nextText()));
                                } else if ("WEPAuthMode".equals(currentParamName)) {
                                    currentWifiInfo.setWepAuthMode(Integer.parseInt(xmlPullParser.nextText()));
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            if ("Instance".equals(xmlPullParser.getName())) {
                                // An entry is added only when its Instance element closes, after
                                // all of its ParaName/ParaValue pairs have been read.
                                wifiInfoList.add(currentWifiInfo);
                            }
                            break;
                    }

                    eventType = xmlPullParser.next();
                }

                // Checked because the fragment may have been detached before the reply arrived.
                if (getActivity() != null)
                    ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                adapter.notifyDataSetChanged();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // The list may already be cleared or partly filled, so the adapter is refreshed
                // with whatever was parsed.
                adapter.notifyDataSetChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only logs the error; the list keeps its previous contents, and onFinish still hides
            // the indicator.
            error.printStackTrace();
        }

        @Override
        public void onFinish() {
            // The library calls this after both onSuccess and onFailure, so the progress indicator
            // is always hidden here.
            super.onFinish();

            if (getActivity() != null)
                ((AppCompatActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
        }
    };
}
