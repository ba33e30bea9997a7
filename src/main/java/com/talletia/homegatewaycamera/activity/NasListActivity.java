/*
 * Lists the network storage devices that a camera at a local address can reach, lets the user open
 * one device's shared directories and pick one, then asks the camera to mount it and returns the
 * resulting path to the caller. onCreate reads the intent extras and calls getDevlist. Its reply
 * fills NasList for NasListAdapter. Tapping a row calls getContents, and that reply fills the
 * device's directory list for ContentsAdapter. The save menu calls setContentsPath; on success
 * refreshCamera is posted and onEvent waits until the camera reports the chosen path, retrying up
 * to three times. NasDevIndex, ContentsIndex, hasLastView, ChosedPath's text and the shared
 * _processBar carry state between these steps.
 */
package com.talletia.homegatewaycamera.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.entity.NasDev;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.view.dialog.AlignBottomDialog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NasListActivity extends HomecareActivity {
    private static final String TAG = "NasListActivity";

    /**
     * Backing list of nasAdapter, rebuilt on each device search; NasDevIndex holds positions into
     * it.
     */
    private final List<NasDev> NasList = new ArrayList<NasDev>();
    private NasListAdapter nasAdapter;
    private ListView mListView;
    /**
     * Holds the chosen "IP/directory" text; prefixed with "//" it is compared with Path and with
     * the camera's stored path, and tapping it reloads the device list.
     */
    private TextView ChosedPath;
    private AlignBottomDialog popup4Login;
    private LinearLayout tip_retry;
    private Button retry_list;
    /**
     * Each request replaces this dialog with a new one, and handlers or onEvent cancel it once
     * their outcome is known.
     */
    private ProgressDialog _processBar;
    /**
     * Filled from the "localip" extra; every request is posted to this host's getpage.lua page.
     */
    String CameraIP = "";
    /**
     * Device being built while the search reply is parsed; each Instance tag replaces it.
     */
    private NasDev NasDev;
    /**
     * Position in NasList of the device whose directories are shown, -1 until a row is clicked;
     * responsContentsHandler and setContentsPath both read it.
     */
    private int NasDevIndex = -1;
    /**
     * True while the directory list is shown, so Back and the home button return to the device
     * list instead of finishing.
     */
    private boolean hasLastView;
    private ListView mContentListView;
    private ContentsAdapter contentsAdapter;
    /**
     * Selected position in ShowList, -1 for none; it drives the save menu item's visibility and
     * which row shows the selected image.
     */
    private int ContentsIndex = -1;
    private List<String> ShowList = new ArrayList<String>();
    /**
     * Label of the clicked device row, used as the action bar title once the connect reply
     * arrives.
     */
    private String selectPath;
    /**
     * Storage path from the "path" extra; returned unchanged when the user leaves without saving,
     * and compared with the new choice so an identical path skips the mount request.
     */
    private String Path;
    /**
     * Outcome of the mount request, written in onSuccess or onFailure and read in onFinish.
     */
    Boolean setContentsResult = false;
    private String Cid;
    /**
     * Searched by oid in onEvent; a match takes precedence over the camera taken from DevHost.
     */
    private final List<Camera> cameraList = new ArrayList<Camera>();
    private String fromSetType;
    /**
     * Counts delayed refreshes in onEvent; three are allowed, then the result is delivered anyway
     * and the counter goes back to 0.
     */
    int reFreshNum;
    /**
     * responsSetContentsPathHandler.onFinish sets this to 1 before refreshing, so onEvent takes
     * the path check.
     */
    private int curOP;// 0:type 1:path

    /**
     * Passes a title resource, this class and the value 7 to the base class; the visible title is
     * set later by initActionBar in onCreate and again when a device connects.
     */
    public NasListActivity() {
        super(R.string.null_tilte, NasListActivity.class, 7);
    }

    /**
     * Shows a progress dialog and posts IF_ACTION=GetDiskSearchInfo; responsDeveHandler rebuilds
     * NasList from the reply. Called from onCreate, the retry button and a tap on ChosedPath.
     */
    private void getDevlist() {
        _processBar = ProgressDialog.show(NasListActivity.this, "",
                getString(R.string.nas_load_info));
        AsyncHttpClient client = new AsyncHttpClient();
        // 30000 ms is 30 seconds; only this request sets a timeout, the other two use the client's
        // default.
        client.setTimeout(30000);
        String url = "http://" + CameraIP + "/getpage.lua?pid=1005&nextpage=Internet_TFSD_LocCfg_lua.lua";
        RequestParams params = new RequestParams();
        params.put("IF_ACTION", "GetDiskSearchInfo");
        client.post(url, params, responsDeveHandler);
    }

    /**
     * Asks the camera to connect to dev with IF_ACTION=DiskConnect. The reply goes to
     * responsContentsHandler, which reads NasList.get(NasDevIndex), so callers set NasDevIndex
     * right after posting, before the asynchronous reply is delivered.
     */
    private void getContents(NasDev dev) {
        _processBar = ProgressDialog.show(NasListActivity.this, "",
                getString(R.string.nas_load_info));
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://" + CameraIP + "/getpage.lua?pid=1005&nextpage=Internet_TFSD_LocCfg_lua.lua";
        RequestParams params = new RequestParams();
        // Credentials go only to protocol "2" devices whose anonymous flag is "0"; the login
        // dialog sets "0" when the no-login box is unchecked and "1" when checked, so a checked
        // box sends no username or password.
        if("2".equals(dev.getProtocol()) && "0".equals(dev.getAnnoymous())){
            params.put("diskUsername", dev.getdiskUsername());
            params.put("diskPassword", dev.getdiskPassword());
        }
        params.put("IF_ACTION", "DiskConnect");
        params.put("isIP", dev.getIP());
        params.put("isProtocol", dev.getProtocol());
        params.put("isConn", dev.getisConn());
        params.put("isAnnoymous", dev.getAnnoymous());
        client.post(url, params, responsContentsHandler);
    }

    /**
     * Parses the device search reply. elementName and paramName keep the last tag and the last
     * ParaName seen, so each ParaValue is routed by the ParaName just before it.
     */
    private final AsyncHttpResponseHandler responsDeveHandler = new AsyncHttpResponseHandler() {
        public String elementName;
        public String paramName;

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            error.printStackTrace();
            // A failed request shows the retry tip; the list keeps whatever it held before.
            tip_retry.setVisibility(View.VISIBLE);
        }

        // Runs after success or failure alike: closes the dialog and clears any directory
        // selection.
        public void onFinish() {
            super.onFinish();
            _processBar.cancel();
            ContentsIndex = -1;
        };

        //onSuccess - when requests were successful
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The reply holds Instance elements, each with ParaName and ParaValue pairs; a closing
            // Instance tag appends the device built from them to NasList.
            String result = new String(responseBody);
            LogUtils.logd(TAG, "get list result:" + result);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new ByteArrayInputStream(result.getBytes()), "utf-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // Clearing at the start of the document makes a reload replace the
                            // list rather than add to it.
                            NasList.clear();
                            break;
                        case XmlPullParser.START_TAG:
                            elementName = parser.getName();
                            if ("Instance".equals(elementName)) {
                                NasDev = new NasDev();
                            } else if ("IF_ERRORSTR".equals(elementName)) {
                                // nextText reads the element's text; any value other than "SUCC"
                                // shows the retry tip and returns early, skipping the view switch
                                // below, and the adapter refresh shows whatever was parsed before
                                // this tag.
                                if (!"SUCC".equals(parser.nextText())) {
                                    tip_retry.setVisibility(View.VISIBLE);
                                    nasAdapter.notifyDataSetChanged();
                                    return;
                                }
                            } else if ("ErrCode".equals(elementName)) {
                                // An ErrCode tag only shows the retry tip; parsing continues and
                                // parsed devices are still listed.
                                tip_retry.setVisibility(View.VISIBLE);
                            } else if ("ParaName".equals(elementName)) {
                                paramName = parser.nextText();
                            } else if ("ParaValue".equals(elementName)) {
                                // Example: ParaName "isHostName" followed by ParaValue "nas" sets
                                // the host name to "nas"; names not listed here are ignored.
                                if ("isIP".equals(paramName)) {
                                    NasDev.setIP(parser.nextText());
                                } else if ("isProtocol".equals(paramName)) {
                                    NasDev.setProtocol(parser.nextText());
                                } else if ("isMac".equals(paramName)) {
                                    NasDev.setMAC(parser.nextText());
                                } else if ("isHostName".equals(paramName)) {
                                    NasDev.setHostName(parser.nextText());
                                } else if ("isAnnoymous".equals(paramName)) {
                                    NasDev.setAnnoymous(parser.nextText());
                                } else if ("isConn".equals(paramName)) {
                                    NasDev.setisConn(parser.nextText());
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Only a closed Instance adds the device, so a reply cut off
                            // mid-Instance leaves the last partial device out.
                            if ("Instance".equals(parser.getName())) {
                                NasList.add(NasDev);
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns to the device view: device list shown, directory list and path label hidden.
            ChosedPath.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mContentListView.setVisibility(View.GONE);
            nasAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Handles the DiskConnect reply: fills the selected device's directory list and, when no
     * ErrCode appears, switches to the directory view.
     */
    private final AsyncHttpResponseHandler responsContentsHandler = new AsyncHttpResponseHandler() {
        public String elementName;
        public String paramName;

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            error.printStackTrace();
            // On failure the device list stays shown and is only redrawn.
            nasAdapter.notifyDataSetChanged();
        }

        // Runs after success and failure, so the progress dialog from getContents is always closed
        // here.
        public void onFinish() {
            super.onFinish();
            _processBar.cancel();
            nasAdapter.notifyDataSetChanged();
        };

        //onSuccess - when requests were successful
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The title changes to the device label before the reply is checked for errors.
            initActionBar(getSupportActionBar(), selectPath);
            nasAdapter.notifyDataSetChanged();
            boolean iRet = true;
            String result = new String(responseBody);
            LogUtils.logd(TAG, "get list result:" + result);
            NasDev dev = NasList.get(NasDevIndex);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new ByteArrayInputStream(result.getBytes()), "utf-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // Old directory names are cleared first, so reconnecting to the same
                            // device does not repeat entries.
                            dev.iMntDirName.clear();
                            break;
                        case XmlPullParser.START_TAG:
                            elementName = parser.getName();
                            if ("Instance".equals(elementName)) {
                                // nothing to read on the instance tag itself
                            } else if ("ErrCode".equals(elementName)) {
                                // An ErrCode marks the connect as failed and shows a toast chosen
                                // by handleErrorMsg; parsing carries on.
                                iRet = false;
                                handleErrorMsg(parser.nextText());
                            } else if ("ParaName".equals(elementName)) {
                                paramName = parser.nextText();
                            } else if ("ParaValue".equals(elementName)) {
                                // Each ParaValue after a ParaName of iMntDirName goes to
                                // setMntDirName on the selected device; getMntDirList below
                                // supplies the rows shown.
                                if ("iMntDirName".equals(paramName)) {
                                    dev.setMntDirName(parser.nextText());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Only an error-free reply switches views: hasLastView lets Back return, ChosedPath
            // starts as the device IP and a new ContentsAdapter wraps the device's directory list.
            if (iRet) {
                hasLastView = true;
                ChosedPath.setVisibility(View.GONE);
                ChosedPath.setText(NasList.get(NasDevIndex).getIP());
                ShowList = dev.getMntDirList();
                mListView.setVisibility(View.GONE);
                mContentListView.setVisibility(View.VISIBLE);
                contentsAdapter = new ContentsAdapter(NasListActivity.this, R.layout.nas_list, ShowList);
                mContentListView.setAdapter(contentsAdapter);
                contentsAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Chooses the toast for the camera's ErrCode text: "-1302", "-1303" and "-1304" each have
     * their own string, and any other text, including empty, gets nas_default_error.
     */
    private void handleErrorMsg(String iErrorCode) {
        switch (iErrorCode) {
            case "-1302":
                Toast.makeText(NasListActivity.this, R.string.nas_mount_error,
                        Toast.LENGTH_SHORT).show();
                break;
            case "-1303":
                Toast.makeText(NasListActivity.this, R.string.nas_login_error,
                        Toast.LENGTH_SHORT).show();
                break;
            case "-1304":
                Toast.makeText(NasListActivity.this, R.string.nas_timeout_error,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(NasListActivity.this, R.string.nas_default_error,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Handles the MountShareDir reply; onSuccess or onFailure sets setContentsResult, and onFinish
     * acts on it once both are done.
     */
    private final AsyncHttpResponseHandler responsSetContentsPathHandler = new AsyncHttpResponseHandler() {
        public String elementName;

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                Throwable error) {
            setContentsResult = false;
            error.printStackTrace();
        }

        // On success the progress dialog stays open and refreshCamera starts the check in onEvent;
        // on failure a toast is shown and the activity finishes with result code 2 and an empty
        // "naspath".
        public void onFinish() {
            super.onFinish();
            curOP = 1;
            if (setContentsResult) {
                refreshCamera();
            } else {
                Toast.makeText(NasListActivity.this, R.string.nas_setpath_fail, Toast.LENGTH_SHORT)
                        .show();
                _processBar.cancel();
                Intent intent = new Intent();
                intent.putExtra("naspath", "");
                setResult(2, intent);
                finish();
            }
        };

        //onSuccess - when requests were successful
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String result = new String(responseBody);
            // Set true before parsing so only an ErrCode tag turns it false; parse errors are
            // logged and leave the flag as it stands.
            setContentsResult = true;
            LogUtils.logd(TAG, "get list result:" + result);
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new ByteArrayInputStream(result.getBytes()), "utf-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            NasDev.iMntDirName.clear();
                            break;
                        case XmlPullParser.START_TAG:
                            elementName = parser.getName();
                            if ("Instance".equals(elementName)) {
                                // nothing to read on the instance tag itself
                            } else if ("ErrCode".equals(elementName)) {
                                setContentsResult = false;
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows one row per device with a chevron; tapping a row either opens the login dialog or
     * connects straight away.
     */
    public class NasListAdapter extends ArrayAdapter<NasDev> {

        private final int mResourceId;

        public NasListAdapter(Context paramContext, int paramInt, List<NasDev> paramList) {
            super(paramContext, paramInt, paramList);
            mResourceId = paramInt;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            final NasDev user = getItem(index);
            // A new row view is inflated on every call, so convertView is not reused.
            View view = getLayoutInflater().inflate(mResourceId, null);
            final TextView text = view.findViewById(R.id.name);
            ImageView chevronImage = view.findViewById(R.id.chosed);
            ImageView folderImage = view.findViewById(R.id.folder);
            chevronImage.setImageResource(R.drawable.chevron_right);
            folderImage.setVisibility(View.GONE);
            String hostName = "";
            // Label is "NFS-" for protocol "1" or "SMB-" for protocol "2", then the IP, then "-"
            // and the host name if one is set; example: protocol "2" with host name "store" gives
            // "SMB-<ip>-store". Other protocols keep the layout's default text.
            if (!TextUtils.isEmpty(user.getHostName())) {
                hostName = "-" + user.getHostName();
            }
            if ("1".equals(user.getProtocol())) {
                text.setText("NFS-" + user.getIP() + hostName);
            } else if ("2".equals(user.getProtocol())) {
                text.setText("SMB-" + user.getIP() + hostName);
            }
            view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The label is kept so responsContentsHandler can use it as the title.
                    selectPath = TextUtils.isEmpty(text.getText()) ? "" : text.getText().toString();
                    // Protocol "2" devices need the login dialog before connecting; any other
                    // protocol connects at once.
                    if("2".equals(user.getProtocol())){
                        popup4Login =  new AlignBottomDialog(NasListActivity.this, R.layout.dialog_nas_login);
                        if(popup4Login.getContentView() != null) {
                            final TextView name = popup4Login.getContentView().findViewById(R.id.user);
                            final TextView password = popup4Login.getContentView().findViewById(R.id.password);
                            final TextView connectHostView = popup4Login.getContentView().findViewById(R.id.connect_nas_host);
                            final CheckBox IsNoLogin = popup4Login.getContentView().findViewById(R.id.nologin);
                            View nologinLayout = popup4Login.getContentView().findViewById(R.id.nologin_layout);
                            connectHostView.setText(text.getText());
                            // Checking the no-login box disables the name and password fields;
                            // unchecking enables them again.
                            IsNoLogin.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v) {
                                    if (IsNoLogin.isChecked()){
                                        name.setEnabled(false);
                                        password.setEnabled(false);
                                    }else{
                                        name.setEnabled(true);
                                        password.setEnabled(true);
                                    }
                                }
                            });

                            // The no-login choice is offered only when the device's anonymous flag
                            // is not "0".
                            if ("0".equals(user.getAnnoymous())) {
                                nologinLayout.setVisibility(View.GONE);
                            } else {
                                nologinLayout.setVisibility(View.VISIBLE);
                            }

                            popup4Login.getContentView().findViewById(R.id.okBtn)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Credentials and the anonymous flag are stored on the
                                            // device object, so getContents and later
                                            // setContentsPath send the same values.
                                            if (IsNoLogin.isChecked()) {
                                                user.setdiskUsername("");
                                                user.setdiskPassword("");
                                                user.setAnnoymous("1");
                                            } else {
                                                user.setdiskUsername(name.getText().toString());
                                                user.setdiskPassword(password.getText().toString());
                                                user.setAnnoymous("0");
                                            }

                                            // getContents posts first and NasDevIndex is set right
                                            // after; the reply handler needs the index.
                                            getContents(NasList.get(index));
                                            NasDevIndex = index;
                                            popup4Login.dismiss();
                                        }
                                    });
                            popup4Login.getContentView().findViewById(R.id.cancelBtn)
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popup4Login.dismiss();
                                        }
                                    });
                        }
                        // The dialog is shown even when its content view could not be found.
                        popup4Login.show();
                    }else{
                        getContents(NasList.get(index));
                        NasDevIndex = index;
                    }



                }
            });
            return view;
        }
    }

    /**
     * Shows the directory names; the row at ContentsIndex gets the select image and all others
     * select_no.
     */
    public class ContentsAdapter extends ArrayAdapter<String> {

        private final int mResourceId;

        public ContentsAdapter(Context paramContext, int paramInt, List<String> paramList) {
            super(paramContext, paramInt, paramList);
            mResourceId = paramInt;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            final String name = getItem(index);
            View view = getLayoutInflater().inflate(mResourceId, null);
            ImageView chosenImage = view.findViewById(R.id.chosed);
            TextView text = view.findViewById(R.id.name);
            text.setText(name);
            if (ContentsIndex == index) {
                chosenImage.setImageResource(R.drawable.select);
            } else {
                chosenImage.setImageResource(R.drawable.select_no);
            }

            view.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: device IP "a" and directory "share" set ChosedPath to "a/share",
                    // which saving compares as "//a/share". invalidateOptionsMenu lets
                    // onPrepareOptionsMenu show save, and the redraw moves the selected image.
                    ChosedPath.setText(NasList.get(NasDevIndex).getIP() + "/" + name);
                    ContentsIndex = index;
                    invalidateOptionsMenu();
                    contentsAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

    }

    /**
     * Sets up views and listeners, reads the "localip", "FromSetType", "cid" and "path" extras,
     * starts the device search and registers for EventBus so onEvent receives refresh results
     * until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nas_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initActionBar(getSupportActionBar(), R.string.nas_type_nas_path);

        ChosedPath = findViewById(R.id.chosed_path);
        // Tapping the path label reloads the device list from the camera.
        ChosedPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDevlist();
            }
        });
        tip_retry = findViewById(R.id.tip_retry);
        retry_list = findViewById(R.id.button_retry);
        retry_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the retry tip before asking again; a new failure shows it once more.
                tip_retry.setVisibility(View.GONE);
                getDevlist();
            }
        });
        mListView = findViewById(R.id.naslist);
        nasAdapter = new NasListAdapter(this, R.layout.nas_list, NasList);
        mListView.setAdapter(nasAdapter);
        mContentListView = findViewById(R.id.contentslist);
        // CameraIP must be read before getDevlist below, which builds its URL from it.
        CameraIP = getIntent().getStringExtra("localip");
        fromSetType = getIntent().getStringExtra("FromSetType");
        Cid = getIntent().getStringExtra("cid");
        Path = getIntent().getStringExtra("path");
        getDevlist();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_name_modify, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is offered only after a directory has been selected.
        if(ContentsIndex != -1){
            menu.findItem(R.id.name_menu_save).setVisible(true);
        } else {
            menu.findItem(R.id.name_menu_save).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home from the directory view returns to the device list and clears the selection; from
        // the device list it finishes with result code 1 and the unchanged Path.
        if(item.getItemId() == android.R.id.home){
            if (hasLastView) {
                hasLastView = false;
                ContentsIndex = -1;
                invalidateOptionsMenu();
                mListView.setVisibility(View.VISIBLE);
                mContentListView.setVisibility(View.GONE);
            } else {
                Intent intent = new Intent();
                intent.putExtra("naspath", Path);
                setResult(1, intent);
                finish();
            }
        }else if(item.getItemId()==R.id.name_menu_save){// save
            setContentsPath();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like home and returns true so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasLastView) {
                hasLastView = false;
                ContentsIndex = -1;
                invalidateOptionsMenu();
                mListView.setVisibility(View.VISIBLE);
                mContentListView.setVisibility(View.GONE);
            } else {
                Intent intent = new Intent();
                intent.putExtra("naspath", Path);
                setResult(1, intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If the chosen path equals Path, returns it at once with result code 1; otherwise posts
     * IF_ACTION=MountShareDir with the device's IP, protocol and stored credentials, the selected
     * directory name and iManFlagID "0".
     */
    private void setContentsPath() {
        // Example: Path "//a/share" with ChosedPath "a/share" matches, so no request is made.
        if (Path.equals("//" + ChosedPath.getText())) {
            _processBar.cancel();
            Intent intent = new Intent();
            intent.putExtra("naspath", "//" + ChosedPath.getText());
            setResult(1, intent);
            finish();
            return;
        }
        _processBar = ProgressDialog.show(NasListActivity.this, "",
                getString(R.string.nas_load_info));
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "http://" + CameraIP + "/getpage.lua?pid=1005&nextpage=Internet_TFSD_LocCfg_lua.lua";
        RequestParams params = new RequestParams();
        params.put("IF_ACTION", "MountShareDir");
        params.put("isIP", NasList.get(NasDevIndex).getIP());
        // ContentsIndex indexes the same list ContentsAdapter shows, so the selected row's name is
        // sent.
        params.put("iMntDirName", (String) NasList.get(NasDevIndex).getMntDirList().get(ContentsIndex));
        params.put("iProtocol", NasList.get(NasDevIndex).getProtocol());
        params.put("iManFlagID", "0");
        params.put("diskUsername", NasList.get(NasDevIndex).getdiskUsername());
        params.put("diskPassword", NasList.get(NasDevIndex).getdiskPassword());
        client.post(url, params, responsSetContentsPathHandler);
    }

    /**
     * Runs on the main thread after a camera refresh. It looks up the camera for Cid and checks
     * that the camera now holds the chosen setting; while it does not, it schedules another
     * refresh after 2 seconds, up to three times, then finishes anyway.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReflashCameraMessageOK event) {
        DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(Cid);
        // When no host is found for Cid the event is ignored.
        if (null != host) {
            try {
                Camera camera = (Camera) host.getResideUserData();
                for (int i = 0; i < cameraList.size(); i++) {
                    if (cameraList.get(i).getOid().equals(Cid)) {
                        camera = cameraList.get(i);
                        break;
                    }
                }
                // With no camera the activity finishes with result code 0 and an empty "naspath".
                if (camera == null) {
                    Intent intent = new Intent();
                    intent.putExtra("naspath", "");
                    setResult(0, intent);
                    _processBar.cancel();
                    finish();
                    return;
                }

                if (curOP == 0) {
                    // Type "0" finishes with result code 0; any other type retries under the same
                    // three-refresh limit.
                    if ("0".equals(camera.getStorageSetting().getType())) {
                        _processBar.cancel();
                        Intent intent = new Intent();
                        intent.putExtra("naspath", "");
                        setResult(0, intent);
                        finish();
                    } else {
                        // reFreshNum values 0, 1 and 2 each schedule one more refresh, so the
                        // fourth non-matching event finishes and resets the count.
                        if (reFreshNum < 3) {
                            handler.postDelayed(runnable, 2000);
                            reFreshNum++;
                        } else {
                            reFreshNum = 0;
                            _processBar.cancel();
                            Intent intent = new Intent();
                            intent.putExtra("naspath", "");
                            setResult(0, intent);
                            finish();
                        }
                    }
                } else if (curOP == 1) {
                    if (null != camera) {
                        // Example: chosen "a/share" matches a camera path of "//a/share", so the
                        // activity finishes with result code 1 and that path.
                        if (camera.getStorageSetting().getPath().equals("//" + ChosedPath.getText())) {
                            _processBar.cancel();
                            Intent intent = new Intent();
                            intent.putExtra("naspath", "//" + ChosedPath.getText());
                            setResult(1, intent);
                            finish();
                        } else{
                            if (reFreshNum < 3) {
                                handler.postDelayed(runnable, 2000);
                                reFreshNum++;
                            } else {
                                reFreshNum = 0;
                                _processBar.cancel();
                                Intent intent = new Intent();
                                // After three refreshes without a match the chosen path is still
                                // returned with result code 1.
                                intent.putExtra("naspath", "//" + ChosedPath.getText());
                                setResult(1, intent);
                                finish();
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the camera finishes with result code 0 and an empty
                // "naspath".
                Intent intent = new Intent();
                intent.putExtra("naspath", "");
                setResult(0, intent);
                _processBar.cancel();
                finish();
                e.printStackTrace();
            }
        }


    }

    /**
     * Built during field initialization, so the handler uses the looper of the thread that
     * constructs the activity; runnable posts one more refresh for onEvent's retries.
     */
    final Handler handler = new Handler();
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refreshCamera();
        }
    };

    /**
     * Posts a RefreshDevMessage on the default EventBus; onEvent reacts to the
     * ReflashCameraMessageOK events that follow.
     */
    public void refreshCamera() {
        EventBus.getDefault().post(new RefreshDevMessage());
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops onEvent from being called once the activity
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
