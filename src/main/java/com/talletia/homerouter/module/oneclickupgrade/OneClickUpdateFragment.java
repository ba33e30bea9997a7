/*
 * Runs a one-click firmware upgrade for the current router and the child routers bound under it,
 * shown as a checklist in a RecyclerView. loadDevItem sends a version query for every OID. The
 * reply arrives either directly or through a pollID that pollIDRunnalbe polls. parseDevInfo builds
 * the adapter and then asks for upgrade results; parseUpgradeResult then decides whether to offer
 * an upgrade, keep polling every 6 s, or finish. The static status field is the single state
 * machine: both ResponseListener callbacks branch on it and on the request path, and refreshUI
 * maps it onto the views. Every delayed poll goes through retryHandler, so clearing that handler
 * cancels all pending work.
 */
package com.talletia.homerouter.module.oneclickupgrade;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.FileIO;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.impl.AndroidFileIO;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.RouterHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the ResponseListener for all four endpoints it calls. onSuccess and onError
 * therefore receive every response and must dispatch by the URL path string passed to ZResponse.
 */
public class OneClickUpdateFragment extends Fragment implements ResponseListener {
    private static final String TAG = "OneClickUpdateFragment";

    /**
     * Null until parseDevInfo first builds it, and replaced on each full version parse; the maps
     * it returns hold the live UpdateRouterEntry objects that the click handlers and parsers
     * mutate.
     */
    private RouterUpdateAdapter routerUpdateAdapter;

    private LinearLayout loadLayout;
    private LinearLayout loadErrorLayout;
    private ConstraintLayout normalLayout;
    private RecyclerView routerRV;
    private Button updateOrCheckBtn;
    private ImageView routerImg;
    private TextView errorTextview;
    private CheckBox selectAllBox;
    private LinearLayout checkboxAllLayout;
    private AlertDialog hintDialog;
    private AlertDialog isUpdateDialog;
    private ImageView loadingImg;
    private AnimationDrawable loadingDrawable;
    private Button reloadBtn;

    private CPEDevice current;
    private RouterManage routerMgr;
    /**
     * OID of the current CPE device; getSubOIDList always puts it first in oidList and
     * parseDevInfo compares against it case-insensitively to flag the main router.
     */
    private String strMainOID;
    private static FileIO fileIO = null;
    /**
     * OIDs sent in version and upgrade-result queries. It is rebuilt by each loadDevItem, shrinks
     * when a device's version reply contains "error", and is handed by reference to the adapter.
     */
    private List<String> oidList = new ArrayList();
    /**
     * Static, so one value is shared by every instance of this fragment; onDestroy resets it to
     * LOADING so the next instance starts from the loading screen.
     */
    static UpdateStatus status = UpdateStatus.LOADING;

    private Map<String, String> versionList = new HashMap();

    /**
     * Carries pollIDRunnalbe, getUpgradeResultRunnalbe and the version retry lambda;
     * removeCallbacksAndMessages(null) on it cancels all three kinds at once.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Poll ID returned by mqtt-forwarding when device replies are not ready yet; pollIDRunnalbe
     * queries the forwarding result with it.
     */
    private String strPollID;
    /**
     * Remaining reschedules for pollIDRunnalbe; onSuccess sets it to 20, giving at most 21 queries
     * 5 s apart, and a successful poll or poll error zeroes it.
     */
    private int iPostPollIDCount = 0;
    /**
     * Remaining upgrade-result queries; set to 10 * 12 = 120, which at one query per 6 s is about
     * 12 minutes before the page reports a timeout.
     */
    private int iPostUpgradeResultCount = 0;
    /**
     * True from onCreateView until the first parseUpgradeResult finishes; only on that first pass
     * does finding an upgrade in progress set the 120-query budget.
     */
    private boolean isInit = false;
    /**
     * True while a pollID is outstanding; a get-mqtt-forwarding-result reply is only parsed into
     * device info while this is set.
     */
    private boolean isPollReposen = false;

    /**
     * OIDs the server has reported with isUpgrade == 1. An OID leaves the set when it comes back
     * SUCCESS while picked, which is what marks that router as up to date, and the set is cleared
     * once nothing is upgrading.
     */
    private List<String>  Upgradeingoid = new ArrayList<String>();
    /**
     * Counts version re-queries caused by a search state of "-2"; the check allows counts 0, 1 and
     * 2, so at most three re-queries before the data is used as is.
     */
    private int getVersionRetryCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host must be a BaseActivity, otherwise this cast throws ClassCastException.
        BaseActivity activity = (BaseActivity)getActivity();
        activity.updateTitle(getString(R.string.hrouter_string_oneclickupdate));

        View inflate = inflater.inflate(R.layout.hrouter_fragment_one_click_update, container, false);

        loadLayout = inflate.findViewById(R.id.load_layout);
        loadingImg = inflate.findViewById(R.id.loading_img);
        // The loading image in the layout must hold an AnimationDrawable for this cast to succeed;
        // the animation runs while the load layout is shown.
        loadingDrawable  = (AnimationDrawable) loadingImg.getDrawable();
        loadingDrawable.start();
        loadErrorLayout = inflate.findViewById(R.id.load_error_layout);
        reloadBtn = inflate.findViewById(R.id.btn_reload);
        normalLayout = inflate.findViewById(R.id.normal_layout);
        routerRV = inflate.findViewById(R.id.recycler_view);
        updateOrCheckBtn = inflate.findViewById(R.id.btn_update_or_check);
        routerImg = inflate.findViewById(R.id.router_img);
        errorTextview = inflate.findViewById(R.id.error_textview);
        checkboxAllLayout = inflate.findViewById(R.id.checkbox_all_layout);
        selectAllBox = inflate.findViewById(R.id.select_all_box);
        routerRV.setLayoutManager(new LinearLayoutManager(getContext()));

        fileIO = new AndroidFileIO(BaseActivity.getAPPContext().getAssets());
        // routerMgr only supplies the version-query command placed in each request; the main OID
        // is taken from the same current device.
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        strMainOID = CPEManage.getInstance().getCurrentCPEDeivce().getOid();
        // Marks the first pass so parseUpgradeResult knows an upgrade found now was already
        // running when the page opened.
        isInit = true;

        // Status is LOADING here, so the version reply will move to LOADEDDEVINFO and chain
        // straight into an upgrade-result query.
        loadDevItem();

        // Reload restarts the whole chain from LOADING, which also lets parseDevInfo build a fresh
        // adapter.
        reloadBtn.setOnClickListener(view -> {
            status = UpdateStatus.LOADING;
            refreshUI();
            loadDevItem();
        });

        // One button serves three roles chosen by status: check for new versions, start or retry
        // an upgrade, or reload after a failed load.
        updateOrCheckBtn.setOnClickListener(view -> {
            Log.d(TAG,"updateOrCheckBtn click:" + status);
            switch (status){
                case NEEDNOTUPDATE:
                case CHECKVERFAILED:
                    // Selection is locked during a version check; parseDevInfo unlocks it only if
                    // it finds a new version.
                    selectAllBox.setEnabled(false);
                    checkboxAllLayout.setEnabled(false);
                    // CHECKVERSION makes parseDevInfo settle on LOADED or NEEDNOTUPDATE instead of
                    // chaining into an upgrade-result query.
                    status = UpdateStatus.CHECKVERSION;
                    refreshUI();
                    routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.CHECK);
                    routerUpdateAdapter.notifyDataSetChanged();
                    loadDevItem();
                    break;
                case LOADED:
                case UPDATEFAIL:
                case UPDATTIMEOUT:
                case RETRYBUTTON:
                case RETRYFAIL:
                case RETRYTIMEOUT:
                    try {
                        // All retry and failure states collapse to LOADED. The upgrade-result
                        // reply then takes the LOADED path: if something is already upgrading it
                        // goes to UPDATEDEVUPDATING, otherwise the confirm dialog appears.
                        if(status!= UpdateStatus.LOADED){
                            status = UpdateStatus.LOADED;
                        }
                        // The result query runs before any upgrade command, so an upgrade already
                        // in progress on the device is detected instead of sending a second
                        // command.
                        if(hasPickedRouter()){
                            HttpAdapterManger.getOssxRequest().getUpgradeCmdResult(oidList, new ZResponse("/api/v1/self-app/one-key-upgrade/get-upgrade-result",1,this));
                        }else{
                            showNoRouterPickedDialog();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    break;
                case LOADEDFAIL:  //加载失败，需要重新请求
                    loadDevItem();
                    break;
                default:
                    break;
            }
        });

        // The row toggles the box itself, then copies the new state onto entries that have a new
        // version; entries without one keep their pick state.
        checkboxAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllBox.setChecked(!selectAllBox.isChecked());

                Collection<UpdateRouterEntry> list = routerUpdateAdapter.getRouters().values();
                for(UpdateRouterEntry routerentry : list){
                    if(routerentry.isHaveNewVersion){
                        routerentry.isPicked = selectAllBox.isChecked();
                    }
                }
                routerUpdateAdapter.notifyDataSetChanged();
            }
        });

        // The CheckBox has already toggled itself when this runs, so its new state is applied as
        // is, again only to entries with a new version.
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collection<UpdateRouterEntry> list = routerUpdateAdapter.getRouters().values();
                for(UpdateRouterEntry routerentry : list){
                    if(routerentry.isHaveNewVersion) {
                        routerentry.isPicked = selectAllBox.isChecked();
                    }
                }
                routerUpdateAdapter.notifyDataSetChanged();
            }
        });


        return inflate;
    }

    /**
     * Uses the same picked-and-has-new-version filter as startUpgrade, so true means startUpgrade
     * will send a non-empty command.
     */
    private boolean hasPickedRouter(){
        Map<String, UpdateRouterEntry> routers =  routerUpdateAdapter.getRouters();
        for(UpdateRouterEntry item:routers.values()){
            if(item.isPicked && item.isHaveNewVersion){
                return true;
            }
        }
        return false;
    }


    /**
     * Lists the main OID first, then each child whose reside user data has status 1 and bindType
     * 0. Example: three children with statuses 1, 0, 1, all bindType 0, give a list of three OIDs.
     * The user data must be a Router or the cast throws.
     */
    private void getSubOIDList(){
        oidList.clear();
        oidList.add(strMainOID);
        DevHost dev =  OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(strMainOID);
        List<RouterHost> childlist =  dev.getChildlist();
        if(childlist!=null){
            for(DevHost tmp:childlist){
                Router tmpRouter = (Router) tmp.getResideUserData();
                if(1 == tmpRouter.getStatus() && tmp.getbindType() == 0){
                    oidList.add(tmp.getOid());
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Clearing the routers map and cancelling the handler ensure no queued poll touches this
        // fragment's data after destruction; the counters and static status are reset for the next
        // instance.
        if(routerUpdateAdapter!=null){
            routerUpdateAdapter.getRouters().clear();
        }
        status = UpdateStatus.LOADING;

        iPostPollIDCount = 0;
        iPostUpgradeResultCount = 0;
        if (retryHandler != null)
        {
            retryHandler.removeCallbacksAndMessages((Object)null);
        }


        super.onDestroy();
    }

    /**
     * Each run sends one forwarding-result query. While the count is positive it decrements and
     * reschedules itself 5 s later; a successful reply clears the handler and ends the loop early.
     */
    private final Runnable pollIDRunnalbe = new Runnable() {
        public void run() {
            try {
                HttpAdapterManger.getOssxRequest().getCMDResult(strPollID, new ZResponse("/api/v1/self-app/get-mqtt-forwarding-result",OneClickUpdateFragment.this));

                // Trace: onSuccess sets the count to 20 and posts the first run. Runs at counts 20
                // down to 1 each reschedule, and the run at 0 sends a final query and then gives
                // up.
                if (iPostPollIDCount > 0)
                {

                    iPostPollIDCount--;
                    retryHandler.postDelayed(this,5 * 1000);
                }
                else
                {
                    Log.d(TAG,"pollIDRunnalbe iPostPollIDCount:" + iPostPollIDCount);
                    // Giving up marks every item FAIL and shows the load-error layout; the adapter
                    // may still be null on a first load, hence the check.
                    if (routerUpdateAdapter != null) {
                        routerUpdateAdapter.setIsUpdating(false);
                        routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.FAIL);
                        routerUpdateAdapter.notifyDataSetChanged();
                    }
                    selectAllBox.setEnabled(true);
                    checkboxAllLayout.setEnabled(true);

                    status = UpdateStatus.LOADEDFAIL;

                    refreshUI();
                    retryHandler.removeCallbacksAndMessages((Object)null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    /**
     * Does not reschedule itself. The next run is posted by parseUpgradeResult while something is
     * still upgrading, or by onError on a -1 code, so each run spends one unit of budget.
     */
    private final Runnable getUpgradeResultRunnalbe = new Runnable() {
        public void run() {
            try {

                if (iPostUpgradeResultCount > 0)
                {
                    HttpAdapterManger.getOssxRequest().getUpgradeCmdResult(oidList, new ZResponse("/api/v1/self-app/one-key-upgrade/get-upgrade-result",1,OneClickUpdateFragment.this));
                    iPostUpgradeResultCount--;

                }
                else
                {
                    // Budget exhausted: items are shown as failed, selection is unlocked, pending
                    // work is dropped, and UPDATTIMEOUT turns the button into a retry.
                    Log.e(TAG,"error getUpgradeResultRunnalbe iPostUpgradeResultCount:" + iPostUpgradeResultCount);
                    routerUpdateAdapter.setIsUpdating(false);
                    routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.FAIL);
                    routerUpdateAdapter.notifyDataSetChanged();
                    selectAllBox.setEnabled(true);
                    checkboxAllLayout.setEnabled(true);
                    retryHandler.removeCallbacksAndMessages((Object)null);
                    errorTextview.setVisibility(View.VISIBLE);
                    status = UpdateStatus.UPDATTIMEOUT;
                    refreshUI();
                }
            } catch (Exception ex) {
                // A failure to send the query, including a null adapter, ends in UPDATEFAIL.
                ex.printStackTrace();
                status = UpdateStatus.UPDATEFAIL;
                refreshUI();
            }

        }
    };

    /**
     * Refreshes oidList, then sends one {sn, cmd} object per OID, all with the same version
     * command, in a single mqtt-forwarding request. The reply is handled in onSuccess, either
     * inline or through pollID polling.
     */
    private void loadDevItem() {
        getSubOIDList();

        JSONArray jsonarray = new JSONArray();
        try {
            for (String tmpOID : oidList) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("sn", tmpOID);
                jsonobject.put("cmd",  this.routerMgr.postOneKeyUpgrade_GetVersion());
                jsonarray.put(jsonobject);
            }

            Log.d(TAG, "loadDevItem oidList.size():" + oidList.size());
            HttpAdapterManger.getOssxRequest().postCommCMD(jsonarray, new ZResponse("/api/v1/self-app/mqtt-forwarding", 1, this));
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Each element holds an sn and a response string. A response containing "error" drops that
     * OID; any other response is parsed as JSON whose result object is mapped by Gson into
     * UpgradeVersionDetail and stored in a new map keyed by OID.
     */
    private void parseDevInfo(JSONArray jsonarray){
        int arrayLength = jsonarray.length();

        // Once the first load has reached LOADEDDEVINFO, later version replies are ignored, so the
        // adapter is not rebuilt while that load's upgrade-result query is pending.
        if(status == UpdateStatus.LOADEDDEVINFO) {
            return;
        }

        Map<String, UpdateRouterEntry> routerMgrList = new HashMap();
        boolean isNeedRetry = false;
        boolean isHaveNewVersion = false;
        try{

            for(int i = 0;i < arrayLength;i++)
            {
                UpdateRouterEntry routerentry = new UpdateRouterEntry();
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                String strSN = jsonobject.getString("sn");
                routerentry.strOID = strSN;
                String strResponse = jsonobject.getString("response");
                // Matches "error" anywhere in the raw string, and removal from oidList is
                // case-insensitive, so that device is also left out of later result queries.
                if(strResponse.contains("error")){
                    Iterator<String> it = oidList.iterator();
                    while (it.hasNext()){
                        String oid = it.next();
                        Log.e(TAG, "iterator key:" + oid);
                        if(oid.compareToIgnoreCase(routerentry.strOID) == 0){
                            it.remove();
                        }
                    }
                    Log.e(TAG, "parseDevInfo oid:" + routerentry.strOID + ",error response:" + strResponse);
                } else {
                    JSONObject jsonobjectResponse = new JSONObject(strResponse);
                    JSONObject jsonobjectResult = jsonobjectResponse.getJSONObject("result");
                    Gson gson = new Gson();
                    UpgradeVersionDetail devdetail = gson.fromJson(jsonobjectResult.toString(), UpgradeVersionDetail.class);

                    if(routerentry.strOID.compareToIgnoreCase(strMainOID) == 0){
                        routerentry.isMainRouter = true;
                    }else{
                        routerentry.isMainRouter = false;
                    }
                    routerentry.strDescription = devdetail.getDescription();
                    routerentry.isHaveNewVersion = devdetail.isNewVersion();
                    routerentry.currentVersion = devdetail.getOldVersion();
                    routerentry.newVersion = devdetail.getVersion();
                    routerentry.productName = devdetail.getAliasName();
                    routerentry.strModelName = devdetail.getModelName();
                    routerentry.currentStatus = ItemUpgradeStatus.INIT;
                    routerentry.versionSearchState = devdetail.getVerSearchState();
                    routerMgrList.put(routerentry.strOID, routerentry);
                    Log.d(TAG,"devdetail getVersion():" + devdetail.getVersion() + ",getIsNewVersion:" + devdetail.isNewVersion()
                                + ",getAliasName:" + devdetail.getAliasName() + ",getModelName:" + devdetail.getModelName()
                                + ",getOldVersion:" + devdetail.getOldVersion() + ",strOID:" + routerentry.strOID + ",status:" + status
                                + ",versionSearchState:"+routerentry.versionSearchState);

                    if(routerentry.isHaveNewVersion){
                        isHaveNewVersion =  true;
                    }

                    // Only the exact string "-2" requests a re-query; a null state never does.
                    if(routerentry.versionSearchState!=null && routerentry.versionSearchState.equals("-2")){
                        isNeedRetry = true;
                    }
                }

            }
            // Every device answered with an error, so there is nothing to show; the retry count is
            // reset for the next attempt.
            if(routerMgrList.size() == 0){
                Log.e(TAG, "dev item is null");
                status = UpdateStatus.LOADEDFAIL;
                refreshUI();
                getVersionRetryCount = 0;
                return;
            }

            // Re-queries 2 s later without touching the adapter. Trace: count 0, 1 and 2 each
            // retry; on the next parse the count is 3 and the data is used even if "-2" remains.
            if(isNeedRetry &&  getVersionRetryCount <=2){
                getVersionRetryCount++;
                retryHandler.postDelayed(() -> loadDevItem(), 2*1000);
                return;
            }

            // The old adapter's map is emptied before replacement so no stale entry object is
            // reached through it.
            if (this.routerUpdateAdapter != null) {
                this.routerUpdateAdapter.getRouters().clear();
            }

            this.routerUpdateAdapter = new RouterUpdateAdapter(routerMgrList, this.oidList);
            this.routerRV.setAdapter(this.routerUpdateAdapter);
            this.routerUpdateAdapter.notifyDataSetChanged();
            // Select-all is checked only when every entry is picked, including entries without a
            // new version. Example: one router up to date and unpicked keeps the box unchecked
            // after picking the other.
            this.routerUpdateAdapter.setItemClickListener(new RouterUpdateAdapter.OnItemClickListener() {
                public void onClick() {
                    boolean isAllChecked = true;
                    Iterator it = OneClickUpdateFragment.this.routerUpdateAdapter.getRouters().values().iterator();

                    while(it.hasNext()) {
                        UpdateRouterEntry routerentry = (UpdateRouterEntry)it.next();
                        if (!routerentry.isPicked) {
                            isAllChecked = false;
                            break;
                        }
                    }

                    OneClickUpdateFragment.this.selectAllBox.setChecked(isAllChecked);
                }
            });
            Log.d(TAG,"parseDevInfo routerUpdateAdapter.notifyDataSetChanged() status:" + status + ",ishavenewversion:" + isHaveNewVersion);
            // After an upgrade or retry result phase, the refreshed versions alone decide between
            // offering an upgrade (LOADED) and NEEDNOTUPDATE.
            if (status == UpdateStatus.UPDATEGETRESULT ||  status == UpdateStatus.RETRYGETRESULT){
                if(isHaveNewVersion){
                    status = UpdateStatus.LOADED;
                    refreshUI();
                } else {
                    status = UpdateStatus.NEEDNOTUPDATE;
                    refreshUI();
                }

            }else if(status == UpdateStatus.CHECKVERSION) {
                if(isHaveNewVersion){
                    status = UpdateStatus.LOADED;
                    refreshUI();
                    selectAllBox.setEnabled(true);
                    checkboxAllLayout.setEnabled(true);
                } else {
                    Toast.makeText(AppApplication.appContext, R.string.hrouter_string_oneclickupgrade_all_new_version, Toast.LENGTH_SHORT).show();
                    status = UpdateStatus.NEEDNOTUPDATE;
                    refreshUI();
                }


            }else{
                // Only the first load moves on to LOADEDDEVINFO; any other status keeps its value.
                // Either way an upgrade-result query follows so an upgrade already running on a
                // device is found.
                if(status == UpdateStatus.LOADING){
                    status = UpdateStatus.LOADEDDEVINFO;
                }
                HttpAdapterManger.getOssxRequest().getUpgradeCmdResult(oidList, new ZResponse("/api/v1/self-app/one-key-upgrade/get-upgrade-result",1,this));
            }
            Log.d(TAG,"after parseDevInfo status:" + status);
            // Reset only after a full pass; the retry and empty-list paths return earlier.
            getVersionRetryCount = 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each element carries sn, upgradeStatus, isUpgrade and errorCode. Entries are looked up in
     * the adapter's map, so updates go straight to the displayed objects; an sn with no entry is
     * skipped.
     */
    private void parseUpgradeResult(JSONArray resultArray){
        int arrayLength = resultArray.length();
        boolean isUpgrading = false;
        boolean isFailed = false;
        boolean isHaveNewVersion = false;

        List<UpdateRouterEntry> routerlist = new ArrayList<UpdateRouterEntry>();

        try {
            for(int i = 0;i < arrayLength;i++)
            {
                JSONObject jsonobject = resultArray.getJSONObject(i);
                UpdateRouterEntry routerentry = routerUpdateAdapter.getRouters().get(jsonobject.getString("sn"));

                routerlist.add(routerentry);

                if(null != routerentry)
                {
                    // upgradeStatus is used as an ordinal of ItemUpgradeStatus; a value outside
                    // its range throws and the catch below ends in LOADEDFAIL.
                    routerentry.currentStatus = ItemUpgradeStatus.values()[jsonobject.getInt("upgradeStatus")];
                    routerentry.isUpgrade = jsonobject.getInt("isUpgrade");
                    if(routerentry.isUpgrade == 1)
                    {
                        if(!Upgradeingoid.contains(routerentry.strOID)){
                            Upgradeingoid.add(routerentry.strOID);
                        }
                        Log.d(TAG,"Upgradeingoid.size():" + Upgradeingoid.size());
                        isUpgrading = true;
                    }

                    // Failures count only for picked routers, so a failed router the user left
                    // unpicked does not turn the page to a failure state.
                    if(ItemUpgradeStatus.FAIL == routerentry.currentStatus && routerentry.isPicked){
                        isFailed = true;
                    }
                    // A picked router that reports SUCCESS during a result or updating phase, and
                    // that was earlier seen upgrading, adopts its new version and stops offering
                    // one. Example: current 1.0, new 1.1 → current 1.1, isHaveNewVersion false.
                    if((ItemUpgradeStatus.SUCCESS == routerentry.currentStatus) &&  (routerentry.isPicked)
                            &&  (status == UpdateStatus.UPDATEGETRESULT || status == UpdateStatus.RETRYGETRESULT || status == UpdateStatus.LOADUPTEING || status == UpdateStatus.UPDATEDEVUPDATING || status == UpdateStatus.RETRYDEVUPDATING)){
                        if(Upgradeingoid.contains(routerentry.strOID)){
                            routerUpdateAdapter.getRouters().get(routerentry.strOID).currentVersion = routerentry.newVersion;
                            routerUpdateAdapter.getRouters().get(routerentry.strOID).isHaveNewVersion = false;
                            Upgradeingoid.remove(routerentry.strOID);
                        }
                    }

                    routerUpdateAdapter.getRouters().get(routerentry.strOID).currentStatus = routerentry.currentStatus;
                    // Read after the success step above, so a router just upgraded no longer
                    // counts toward isHaveNewVersion.
                    if(routerUpdateAdapter.getRouters().get(routerentry.strOID).isHaveNewVersion){
                        isHaveNewVersion =  true;
                    }
                    routerentry.error = jsonobject.getInt("errorCode");
                    Log.d(TAG,"parseUpgradeResult strOID:" + routerentry.strOID + ",currentStatus:" + routerentry.currentStatus
                                + ",isUpgrade:" + routerentry.isUpgrade + ",error:" + routerentry.error + ",failed:"+isFailed
                                + ",isupgrading:" + isUpgrading + ",hasNewVersion:" + routerentry.isHaveNewVersion
                                + ",routerentry.isPicked:" + routerentry.isPicked + ",Upgradeingoid.size():" + Upgradeingoid.size());

                }
            }

            routerUpdateAdapter.notifyDataSetChanged();
            Log.d(TAG,"---parseUpgradeResult isupgrading:" + isUpgrading + ",status:" + status + ",failed:"
                        + isFailed + ",iPostUpgradeResultCount:" + iPostUpgradeResultCount);


            if (isUpgrading)
            {
                // An upgrade was already running when the page opened: show the in-progress view
                // and dialog, and set the budget only on the first pass.
                if (status == UpdateStatus.LOADEDDEVINFO) {

                    status = UpdateStatus.LOADUPTEING;
                    refreshUI();
                    if (isInit) {
                        iPostUpgradeResultCount = 10 * 12;
                    }


                    // Picks exactly the upgrading routers. Example: three OIDs with two upgrading
                    // gives checkednum 2, so select-all is unchecked.
                    int checkednum = 0;
                    Iterator<UpdateRouterEntry> it = routerUpdateAdapter.getRouters().values().iterator();
                    while (it.hasNext()) {
                        UpdateRouterEntry item = it.next();
                        item.isPicked = false;
                        if (Upgradeingoid.contains(item.strOID)) {
                            item.isPicked = true;
                            checkednum++;
                        }
                    }
                    if (checkednum == oidList.size()) {
                        selectAllBox.setChecked(true);
                    } else {
                        selectAllBox.setChecked(false);
                    }

                }else if(status == UpdateStatus.LOADED || status == UpdateStatus.RETRYBUTTON){
                    status = UpdateStatus.UPDATEDEVUPDATING;
                    refreshUI();
                    iPostUpgradeResultCount = 10 * 12;
                }

                // Selection stays locked and the next result query is scheduled 6 s out, so
                // polling continues through this method until nothing reports isUpgrade == 1.
                routerUpdateAdapter.setIsUpdating(true);

                selectAllBox.setEnabled(false);
                checkboxAllLayout.setEnabled(false);


                retryHandler.postDelayed(getUpgradeResultRunnalbe, 6*1000);
            }
            else
            {

                // Nothing is upgrading, so no router is mid-upgrade and the tracking set is
                // emptied.
                Upgradeingoid.clear();
                if(status == UpdateStatus.LOADEDDEVINFO)
                {
                    // First load: the page offers an upgrade only if some router still has a new
                    // version.
                    if(isHaveNewVersion){
                        status = UpdateStatus.LOADED;
                    } else {
                        status = UpdateStatus.NEEDNOTUPDATE;
                    }
                    refreshUI();
                }else{
                    if(status == UpdateStatus.LOADED){
                        // User pressed upgrade and nothing is running: the confirm dialog's OK
                        // sends the command.
                        showHintDialog();
                    } else if (status == UpdateStatus.RETRYBUTTON){
                        Log.e(TAG,"UpdateStatus.RETRYCMD");
                        status = UpdateStatus.RETRYCMD;
                        refreshUI();
                        updateOrCheckBtn.setEnabled(false);
                        startUpgrade();
                    }else if (status == UpdateStatus.UPDATEGETRESULT) {
                        routerUpdateAdapter.setIsUpdating(false);
                        selectAllBox.setEnabled(true);
                        checkboxAllLayout.setEnabled(true);
                        if(isFailed){
                            status = UpdateStatus.UPDATEFAIL;
                            refreshUI();
                            routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.FAIL);
                            routerUpdateAdapter.notifyDataSetChanged();
                        } else {
                            if(selectAllBox.isChecked()){
                                status = UpdateStatus.NEEDNOTUPDATE;
                            }else{
                                status = UpdateStatus.LOADED;
                            }
                            refreshUI();
                        }

                    }else if (status == UpdateStatus.RETRYGETRESULT || status == UpdateStatus.LOADUPTEING || status == UpdateStatus.UPDATEDEVUPDATING){
                        routerUpdateAdapter.setIsUpdating(false);
                        selectAllBox.setEnabled(true);
                        checkboxAllLayout.setEnabled(true);

                        if(isFailed){
                            status = UpdateStatus.RETRYFAIL;
                            refreshUI();
                        } else {
                            if(selectAllBox.isChecked()){
                                status = UpdateStatus.NEEDNOTUPDATE;
                            }else{
                                status = UpdateStatus.LOADED;
                            }
                            refreshUI();
                        }

                    }
                }

                // Finished: the budget is zeroed and queued result polls are dropped.
                iPostUpgradeResultCount = 0;
                retryHandler.removeCallbacksAndMessages((Object)null);
                routerUpdateAdapter.notifyDataSetChanged();

            }
            // Cleared after the first result is handled, so later LOADEDDEVINFO passes do not
            // reset the budget.
            isInit = false;

            Log.d(TAG,"after parseUpgradeResult status:" + status + ",iPostUpgradeResultCount:" + iPostUpgradeResultCount);
        }catch (Exception ex){
            ex.printStackTrace();
            // Any parse error, including an unknown status ordinal, shows the load-error layout.
            status = UpdateStatus.LOADEDFAIL;
            refreshUI();
        }
    }

    /**
     * Applies the current status to the views. States with no case here, such as LOADEDDEVINFO,
     * UPDATEGETRESULT and RETRYGETRESULT, leave the views as they were.
     */
    private void refreshUI() {
        switch (status){
            case LOADING:  //第一次加载
                loadLayout.setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                break;
            case LOADEDFAIL:
                loadLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.GONE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                updateOrCheckBtn.setEnabled(true);
                break;
            case LOADUPTEING:
                loadLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                updateOrCheckBtn.setEnabled(false);
                updateButtonName(getString(R.string.hrouter_string_oneclickupdate_updating));
                errorTextview.setVisibility(View.GONE);
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.hrouter_img_update_onekey, null));
                // The in-progress dialog is rebuilt each time these states are entered, replacing
                // any dialog still showing.
                showIsUpdateDialog();
                break;
            case UPDATEDEVUPDATING:
                loadLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                updateOrCheckBtn.setEnabled(false);
                updateButtonName(getString(R.string.hrouter_string_oneclickupdate_checking));
                errorTextview.setVisibility(View.GONE);
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.hrouter_img_update_onekey, null));
                showIsUpdateDialog();
                break;
            case LOADED:
                updateButtonName(getString(R.string.hrouter_string_oneclickupdate));
                loadLayout.setVisibility(View.GONE);
                loadingDrawable.start();
                loadErrorLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                updateOrCheckBtn.setEnabled(true);
                break;
            case UPDATECMD:  //针对第一次更新按钮按下置灰
            case RETRYCMD:
                selectAllBox.setEnabled(false);
                checkboxAllLayout.setEnabled(false);
                errorTextview.setVisibility(View.GONE);
                updateButtonName(getString(R.string.hrouter_string_oneclickupdate_updating));
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.hrouter_img_update_onekey, null));
                updateOrCheckBtn.setEnabled(false);
                break;
            // These cases use routerUpdateAdapter without a null check, so they may only be
            // entered after parseDevInfo has built it; they also mark every item FAIL.
            case RETRYBUTTON:
            case RETRYTIMEOUT:
            case UPDATTIMEOUT:
                updateOrCheckBtn.setEnabled(true);

                routerUpdateAdapter.setIsUpdating(false);
                selectAllBox.setEnabled(true);
                updateButtonName(getString(R.string.hrouter_string_upgrade_btn_retry));
                updateOrCheckBtn.setEnabled(true);
                errorTextview.setVisibility(View.VISIBLE);
                errorTextview.setText(getString(R.string.hrouter_string_oneclickupgrade_update_timeout));
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.homegatewayrouter_fail, null));
                routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.FAIL);
                routerUpdateAdapter.notifyDataSetChanged();
                break;
            case UPDATEFAIL:
            case RETRYFAIL:
                updateButtonName(getString(R.string.hrouter_string_upgrade_btn_retry));
                updateOrCheckBtn.setEnabled(true);
                errorTextview.setVisibility(View.VISIBLE);
                errorTextview.setText(getString(R.string.hrouter_string_oneclickupdate_fail3));
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.homegatewayrouter_fail, null));
                routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.FAIL);
                routerUpdateAdapter.notifyDataSetChanged();
                break;
            // Nothing can be upgraded, so selection is locked and the button becomes a version
            // check.
            case NEEDNOTUPDATE:
                updateOrCheckBtn.setEnabled(true);
                updateButtonName(getString(R.string.hrouter_string_oneclickupdate_detectupdates));
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.hrouter_image_onekey_success, null));
                errorTextview.setText(getString(R.string.hrouter_string_oneclickupdate_all_new_version));
                loadLayout.setVisibility(View.GONE);
                loadErrorLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                errorTextview.setVisibility(View.VISIBLE);
                selectAllBox.setEnabled(false);
                checkboxAllLayout.setEnabled(false);
                break;
            // Button disabled while the check runs; parseDevInfo or onError re-enables it through
            // the next state.
            case CHECKVERSION:
                updateButtonName(getString(R.string.hrouter_string_oneclickupgrade_check_version));
                errorTextview.setVisibility(View.GONE);
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.hrouter_img_update_onekey, null));
                updateOrCheckBtn.setEnabled(false);
                break;
            // Reached from onError when the version query fails during CHECKVERSION; the button
            // turns into a retry of the check.
            case CHECKVERFAILED:
                routerImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.homegatewayrouter_fail, null));
                errorTextview.setText(getString(R.string.hrouter_string_oneclickupdate_fail4));
                errorTextview.setVisibility(View.VISIBLE);
                updateButtonName(getString(R.string.hrouter_string_upgrade_btn_retry));
                updateOrCheckBtn.setEnabled(true);
                break;
        }

    }

    /**
     * Built once and reused. OK sets UPDATECMD before startUpgrade so that a successful
     * exec-upgrade reply moves to UPDATEGETRESULT; Cancel leaves status at LOADED.
     */
    private void showHintDialog() {
        if (hintDialog == null) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
            mBuilder.setTitle(getString(R.string.hrouter_string_oneclickupgrade_hint_title));
            mBuilder.setMessage(getString(R.string.hrouter_string_oneclickupgrade_hint_content));
            mBuilder.setPositiveButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    status = UpdateStatus.UPDATECMD;
                    refreshUI();

                    updateOrCheckBtn.setEnabled(false);
                    startUpgrade();

                }
            });
            mBuilder.setNegativeButton(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            hintDialog = mBuilder.create();
        }

        hintDialog.show();
    }

    /**
     * Shares its field with showNoRouterPickedDialog, so showing either one dismisses the other
     * and at most one is open.
     */
    private void showIsUpdateDialog() {

        if(isUpdateDialog!=null){
            isUpdateDialog.dismiss();
            isUpdateDialog = null;
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(getString(R.string.hrouter_string_tips));
        mBuilder.setMessage(getString(R.string.hrouter_string_oneclickupgrade_updating_content));

        mBuilder.setNegativeButton(getString(R.string.hrouter_string_i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        isUpdateDialog = mBuilder.create();

        isUpdateDialog.show();
    }

    private void showNoRouterPickedDialog() {

        if(isUpdateDialog!=null){
            isUpdateDialog.dismiss();
            isUpdateDialog = null;
        }

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.setTitle(getString(R.string.hrouter_string_tips));
        mBuilder.setMessage(getString(R.string.hrouter_string_oneclickupgrade_no_router_picked));

        mBuilder.setNegativeButton(getString(R.string.hrouter_string_i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        isUpdateDialog = mBuilder.create();

        isUpdateDialog.show();
    }

    /**
     * Maps each picked OID that has a new version to that version. Example: A picked with 2.0, B
     * picked but up to date, C unpicked with 3.0 gives {A: 2.0}. An empty map sends nothing.
     */
    private void startUpgrade() {
        try {
            Map<String, String> upgradeobj = new HashMap<String, String>();

            Map<String, UpdateRouterEntry> routers =  routerUpdateAdapter.getRouters();
            for(String tmp : routers.keySet()){
                UpdateRouterEntry entry = routers.get(tmp);
                if(entry.isPicked && entry.isHaveNewVersion){
                    upgradeobj.put(tmp, entry.newVersion);
                }
            }
            if(!upgradeobj.isEmpty())
            {
                HttpAdapterManger.getOssxRequest().postUpgradeCmd(upgradeobj, new ZResponse("/api/v1/self-app/one-key-upgrade/exec-upgrade",1,this));
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void updateButtonName(String text) {
        updateOrCheckBtn.setText(text);
    }

    @Override
    public void onError(String url, int retCode, String strbody) {
        try {
            // The body is toasted when not empty; a null body throws and is only logged.
            Log.e(TAG, "---onError:" + url + ",status:" + status + ",errorCode:" + retCode + ",iPostUpgradeResultCount:" + iPostUpgradeResultCount);
            if(!strbody.isEmpty()){
                Toast.makeText(AppApplication.appContext, strbody, Toast.LENGTH_SHORT).show();
            }
            // The UI is unlocked unless this is a -1 code while result budget remains. Example: -1
            // with budget 50 keeps the lock for the retry, while any other code unlocks.
            if((retCode!=-1) || iPostUpgradeResultCount <= 0 ) {
                if (this.routerUpdateAdapter != null) {
                    this.routerUpdateAdapter.setIsUpdating(false);
                    this.routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.INIT);
                    this.routerUpdateAdapter.notifyDataSetChanged();
                }

                if (this.selectAllBox != null) {
                    this.selectAllBox.setEnabled(true);
                }

                if (this.checkboxAllLayout != null) {
                    this.checkboxAllLayout.setEnabled(true);
                }

                if (this.updateOrCheckBtn != null) {
                    this.updateOrCheckBtn.setEnabled(true);
                }
            }


            // Version query and poll failures: a poll error also stops polling, and status moves
            // to UPDATEFAIL, CHECKVERFAILED or LOADEDFAIL depending on the phase.
            if("/api/v1/self-app/mqtt-forwarding".equals(url)||"/api/v1/self-app/get-mqtt-forwarding-result".equals(url))
            {
                if("/api/v1/self-app/get-mqtt-forwarding-result".equals(url))
                {
                    iPostPollIDCount = 0;
                }
                if (status == UpdateStatus.UPDATEGETRESULT || status == UpdateStatus.RETRYGETRESULT)
                {
                    status = UpdateStatus.UPDATEFAIL;
                }
                else if(status == UpdateStatus.CHECKVERSION){
                    status = UpdateStatus.CHECKVERFAILED;
                }
                else
                {
                    status = UpdateStatus.LOADEDFAIL;
                }
                refreshUI();

            }
            else
            {
                if("/api/v1/self-app/one-key-upgrade/get-upgrade-result".equals(url))
                {
                    // The result query that follows the first load failed, so the load as a whole
                    // is shown as failed.
                    if(status == UpdateStatus.LOADEDDEVINFO){
                        status = UpdateStatus.LOADEDFAIL;
                        refreshUI();
                        iPostUpgradeResultCount = 0;
                    }else if (status == UpdateStatus.UPDATEGETRESULT || status == UpdateStatus.LOADUPTEING || status == UpdateStatus.UPDATEDEVUPDATING) {

                        // A -1 code retries the result query 6 s later while budget remains.
                        // Otherwise the page becomes a timeout.
                        if ((-1 == retCode) && iPostUpgradeResultCount > 0) {
                            retryHandler.postDelayed(getUpgradeResultRunnalbe, 6 * 1000);
                        } else {
                            iPostUpgradeResultCount = 0;
                            status = UpdateStatus.UPDATTIMEOUT;
                            refreshUI();
                        }
                    } else if (status == UpdateStatus.RETRYGETRESULT){
                        if ((-1 == retCode) && iPostUpgradeResultCount > 0) {
                            retryHandler.postDelayed(getUpgradeResultRunnalbe, 6 * 1000);
                        } else {
                            iPostUpgradeResultCount = 0;
                            status = UpdateStatus.RETRYTIMEOUT;
                            refreshUI();
                        }
                    }
                }
                else
                {
                    // A failed upgrade command becomes UPDATEFAIL; an error on any other path
                    // becomes LOADEDFAIL, and both drop the result budget.
                    if("/api/v1/self-app/one-key-upgrade/exec-upgrade".equals(url))
                    {
                        iPostUpgradeResultCount = 0;
                        status = UpdateStatus.UPDATEFAIL;
                    }
                    else
                    {
                        iPostUpgradeResultCount = 0;
                        status = UpdateStatus.LOADEDFAIL;

                    }

                    refreshUI();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(String url, Object response) {
        try{
            if("/api/v1/self-app/mqtt-forwarding".equals(url)) {
                JSONObject jsonobject = (JSONObject)response;
                // An empty pollID means device replies are inline in result; otherwise they are
                // fetched by polling.
                String strPollid = jsonobject.getString("pollID");
                if(strPollid.isEmpty()){
                    JSONArray jsonarray = jsonobject.getJSONArray("result");
                    parseDevInfo(jsonarray);
                    isPollReposen = false;
                }else{
                    strPollID = strPollid;
                    // Allows 20 reschedules; the first poll runs 5 s later.
                    iPostPollIDCount = 20;
                    isPollReposen = true;
                    retryHandler.postDelayed(pollIDRunnalbe,  5*1000);
                }

            } else if("/api/v1/self-app/get-mqtt-forwarding-result".equals(url)) {

                JSONObject jsonobject = (JSONObject)response;
                jsonobject.getString("status");
                // Any successful poll reply stops the polling loop, and it is parsed only while a
                // pollID is outstanding.
                retryHandler.removeCallbacksAndMessages((Object)null);
                JSONArray jsonarray = jsonobject.getJSONArray("result");
                if(isPollReposen){
                    parseDevInfo(jsonarray);
                }
                iPostPollIDCount = 0;
                isPollReposen = false;
            }else if ("/api/v1/self-app/one-key-upgrade/get-upgrade-result".equals(url)) {
                JSONObject jsonobject  = (JSONObject)response;
                JSONArray jsonarray = jsonobject.getJSONArray("result");
                parseUpgradeResult(jsonarray);
            }else if ("/api/v1/self-app/one-key-upgrade/exec-upgrade".equals(url)) {
                // The command was accepted: items show DOWNING, the budget becomes 120, and the
                // CMD state maps to its GETRESULT counterpart so parseUpgradeResult knows a
                // user-started upgrade is running.
                routerUpdateAdapter.updateAllItemStatus(ItemUpgradeStatus.DOWNING);

                iPostUpgradeResultCount = 10 * 12;
                if (UpdateStatus.UPDATECMD == status) {
                    status = UpdateStatus.UPDATEGETRESULT;
                } else if (UpdateStatus.RETRYCMD == status) {
                    status = UpdateStatus.RETRYGETRESULT;
                }

                routerUpdateAdapter.setIsUpdating(true);
                selectAllBox.setEnabled(false);
                checkboxAllLayout.setEnabled(false);
                // A zero delay still posts to the handler, so the first result query runs after
                // this callback returns.
                retryHandler.postDelayed(getUpgradeResultRunnalbe, 0);
            }
        }catch (JSONException ex){
            // Only JSON errors are caught here; a response that is not a JSONObject fails the cast
            // without being caught.
            ex.printStackTrace();
        }
    }
}
