/*
 * Lists the firmware versions the current router can install and lets the user pick one to upgrade
 * to. onCreate asks the device's RouterManage for all versions. The listener parses the JSON reply
 * into RouterUpgradeVersionDetail objects, or retries after two seconds when the reply is an empty
 * "[]". Every result is passed as a message to uiHandle, which builds the list, starts the chosen
 * install or ends the screen. The adapter and the activity share expandPos and strNeedResetCfg.
 * The install outcome goes out as an EventBus UpgradeBackMessage, except that a successful version
 * needing a config reset navigates to the home screen instead.
 */
package com.talletia.homerouter.module.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.touchmenotapps.widget.radialmenu.progress.widget.RadialProgressWidget;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.HomecareActivity;
import com.talletia.homerouter.base.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homerouter.base.eventbus.UpgradeBackMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.ArrayList;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;

import org.greenrobot.eventbus.EventBus;

public class RouterUpgradeOldActivity extends HomecareActivity {
    private static final String TAG = "RouterUpgradeOldActivity";
    private ImageView upgradeLoadingIV;
    private RecyclerView rvUpgradeVersion;
    private LinearLayout llNoVersion;
    private RouterManage routerManage;
    /**
     * Message codes handled by the switch in uiHandle.handleMessage; each listener and dialog
     * sends exactly one of these.
     */
    private final int REFRESH_ADAPTER = 0;
    private final int UPGRADE_SPECIFY = 1;
    private final int UPGRADE_PRECESS =2;
    private final int UPGRADE_NOVERSION =3;
    private  final  int UPGRADE_FAIL =4;
    /**
     * Index of the one row drawn expanded, or -1 when every row is collapsed; written by the row
     * click handler and read in onBindViewHolder.
     */
    private int expandPos = -1;
    /**
     * Schedules getVersionlistRunnable for retries; its pending callbacks are removed in
     * onDestroy.
     */
    private final Handler timeHandler = new Handler();
    private VersionAdapter versionAdater;
    private Handler uiHandle;
    private LinearLayout upgradeLoadingLayout;
    private AnimationDrawable loadingDrawable = null;
    /**
     * Replaced as a whole by each parsed reply; REFRESH_ADAPTER hands this reference to a new
     * adapter, so the list must be assigned before that message is sent.
     */
    private ArrayList<RouterUpgradeVersionDetail> listVersionDetails = new ArrayList();
    private LoadingDialog loadingDialog;
    /**
     * NeedResetCfg of the most recently clicked row; "1" selects the reset layout in the confirm
     * dialog and home navigation after a successful upgrade.
     */
    private String strNeedResetCfg;
    /**
     * Retries left while the router returns an empty list; set back to 3 when a non-empty list
     * arrives or when the retries run out.
     */
    private int iRetry = 3;
    /**
     * strDescription is set when an install is confirmed and strVersion when UPGRADE_SPECIFY runs;
     * both are carried in the UpgradeBackMessage.
     */
    private String strDescription;
    private String strVersion;


    public RouterUpgradeOldActivity() {
        super(R.string.null_tilte, RouterUpgradeOldActivity.class,6);
    }
    /**
     * Must run after setContentView; the loading animation stays visible until REFRESH_ADAPTER or
     * UPGRADE_NOVERSION hides its layout.
     */
    private void initView() {
        upgradeLoadingIV = findViewById(R.id.upgrade_loading_view);
        loadingDrawable = (AnimationDrawable) upgradeLoadingIV.getDrawable();
        loadingDrawable.start();
        upgradeLoadingLayout =  findViewById(R.id.upgrade_loading_layout);
        upgradeLoadingLayout.setVisibility(View.VISIBLE);
        rvUpgradeVersion = findViewById(R.id.rv_upgrade_version);
        llNoVersion = findViewById(R.id.ll_no_version);
    }

    @Override
    public void onBackPressed() {
        // Every back press reports RESULT_OK with no data, including the calls made from uiHandle
        // after an upgrade result.
        setResult(Activity.RESULT_OK, null);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only marks the activity to close, so the setup below, including the version
        // request, still runs for a restored instance.
        if (savedInstanceState != null) {
            super.finish();
        }
        setContentView(R.layout.hrouter_activity_upgrade_oldversion);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.hrouter_string_upgrade_morever_title);
        initView();
        uiHandle = new RouterUpgradeOldActivity.uiHandle();
        // The reply arrives later through m_GetAllVersionsListener, which forwards it to uiHandle
        // before any view is changed.
        routerManage = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        routerManage.getAllVersions(m_GetAllVersionsListener);

    }

    @Override
    public void onDestroy() {
        // Stops a pending retry from calling getAllVersions after the activity is gone.
        timeHandler.removeCallbacks(getVersionlistRunnable);
        super.onDestroy();
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so it uses the main thread's
     * Looper and may touch views. Any exception from a case is caught and printed.
     */
    public class uiHandle extends Handler {
        private uiHandle() {
        }


        @Override
        public  void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case REFRESH_ADAPTER:
                        llNoVersion.setVisibility(View.GONE);
                        upgradeLoadingLayout.setVisibility(View.GONE);
                        // A fresh adapter is built on each refresh. Its click callback only
                        // redraws, because the adapter's own row handler has already updated
                        // expandPos.
                        versionAdater = new RouterUpgradeOldActivity.VersionAdapter(RouterUpgradeOldActivity.this, listVersionDetails);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RouterUpgradeOldActivity.this);
                        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        rvUpgradeVersion.setLayoutManager(linearLayoutManager);
                        rvUpgradeVersion.setAdapter(versionAdater);

                        versionAdater.setOnItemClickLitener(new OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                versionAdater.notifyDataSetChanged();
                            }
                        });
                        break;
                    case UPGRADE_SPECIFY:
                        // obj is the boxed row index sent by the install dialog's OK button.
                        int pos = (Integer) (msg.obj);
                        strVersion = listVersionDetails.get(pos).getVersion();
                        String reVersion = listVersionDetails.get(pos).getReVersion();
                        String needResetCfg = listVersionDetails.get(pos).getNeedResetCfg();
                        // Missing fields in the JSON leave nulls; these are replaced by empty
                        // strings before they reach upgradeSpecifyVersion.
                        if (null == reVersion) {
                            reVersion = "";
                        }

                        if (null == needResetCfg) {
                            needResetCfg = "";
                        }
                        routerManage.upgradeSpecifyVersion(strVersion, reVersion, needResetCfg, m_UpgradeSpecifyVersionListener);

                        break;
                    case UPGRADE_PRECESS:
                        // Reached only after a successful upgrade call. With "1" the user is sent
                        // home; otherwise a success event with the description and version is
                        // posted and the screen goes back.
                        if("1".equalsIgnoreCase(strNeedResetCfg)) {
                            OuterInterfaceEntry.getInstance().goToHomeActivity(RouterUpgradeOldActivity.this);
                            RouterUpgradeOldActivity.this.finish();
                        }else{
                            EventBus.getDefault().post(new UpgradeBackMessage(strDescription, strVersion,true));
                            onBackPressed();
                        }
                        break;
                    // Sent only after the empty-list retries are exhausted, or when the activity
                    // is destroyed while retrying.
                    case UPGRADE_NOVERSION:
                        upgradeLoadingLayout.setVisibility(View.GONE);
                        llNoVersion.setVisibility(View.VISIBLE);
                        break;

                    case UPGRADE_FAIL:
                        // The same event as on success but with false, so the receiver can tell
                        // the two apart.
                        EventBus.getDefault().post(new UpgradeBackMessage(strDescription, strVersion,false));
                        onBackPressed();
                        break;

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the caller's list reference; the expansion and reset state it changes live in the
     * enclosing activity.
     */
    public class VersionAdapter extends RecyclerView.Adapter<RouterUpgradeOldActivity.VersionAdapter.VersionViewHolder> {
        public OnItemClickLitener onItemClickListener;
        public final ArrayList<RouterUpgradeVersionDetail> versionDetails;
        public final Context context;

        public VersionAdapter(Context context, ArrayList<RouterUpgradeVersionDetail> versionDetails) {
            this.context = context;
            this.versionDetails = versionDetails;

        }


        public class VersionViewHolder extends RecyclerView.ViewHolder {
            public final TextView versionText;
            public final ImageView expandIcon;
            public final RelativeLayout webviewContainer;
            public final WebView webView;
            public final TextView tipsText;
            public final TextView reminderText;
            public final Button installButton;
            public final RadialProgressWidget detailProgress;
            public RadialProgressWidget.OnRadialViewValueChanged valueChangedListener;

            public VersionViewHolder(View itemView) {
                super(itemView);
                versionText = itemView.findViewById(R.id.tv_upgrade_version);
                expandIcon = itemView.findViewById(R.id.img_expand_contract);


                webviewContainer = itemView.findViewById(R.id.rl_upgrade_webview);
                webView = itemView.findViewById(R.id.webview_upgrade);
                // Disables file and file-URL access for the WebView that shows a version
                // description.
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

                tipsText = itemView.findViewById(R.id.tv_upgrade_tips);
                tipsText.setText(R.string.hrouter_string_backupgrade_tips);
                reminderText = itemView.findViewById(R.id.tv_upgrade_reminder);
                installButton = itemView.findViewById(R.id.btn_install);
                detailProgress = itemView.findViewById(R.id.webView_upgrade_detail);
                detailProgress.setTouchEnabled(false);
                detailProgress.setScoreColorRange(new int[]{getResources().getColor(R.color.hrouter_color_blue_4)});
                Window window = getWindow();
                if (null != window) {
                    // screenBrightness is 0..1, or negative when the window uses the default; e.g.
                    // 0.5 gives 50, and -1 gives -100, which Math.max clamps to 0.
                    int progress = (int) (window.getAttributes().screenBrightness * 100);
                    detailProgress.setCurrentValue(Math.max(progress, 0));
                }

            }
        }


        @Override
        public int getItemCount() {
            // A null list is shown as zero rows rather than failing.
            if (versionDetails != null) {
                return versionDetails.size();
            }
            return 0;
        }

        public void setOnItemClickLitener(OnItemClickLitener listener) {
            this.onItemClickListener = listener;

        }

        @Override
        public void onBindViewHolder(@NonNull final VersionViewHolder holder, final int i) {
            holder.versionText.setText(versionDetails.get(i).getVersion());
            // The Description field is loaded as a URL, so the version's notes come from that
            // address.
            holder.webView.loadUrl(versionDetails.get(i).getDescription());
            // Only the row at expandPos shows the notes, tips, reminder and install button
            // together with the up arrow; all others show the down arrow.
            if ((i == expandPos) && (-1 != expandPos)) {
                holder.webviewContainer.setVisibility(View.VISIBLE);
                holder.reminderText.setVisibility(View.VISIBLE);
                holder.tipsText.setVisibility(View.VISIBLE);
                holder.installButton.setVisibility(View.VISIBLE);
                holder.expandIcon.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_arrow_up));
            } else {
                holder.webviewContainer.setVisibility(View.GONE);
                holder.reminderText.setVisibility(View.GONE);
                holder.tipsText.setVisibility(View.GONE);
                holder.installButton.setVisibility(View.GONE);
                holder.expandIcon.setImageDrawable(getResources().getDrawable(R.drawable.hrouter_img_arrow_down));

            }


            // Links clicked inside the notes load in the same WebView with a white background;
            // returning true tells the WebView the load was handled here.
            holder.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    view.setBackgroundColor(Color.WHITE);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            // Without a listener a row has neither the expand click nor the install button
            // handler.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int layoutPosition = holder.getLayoutPosition();
                        // The up arrow's constant state identifies an already expanded row.
                        // Clicking it sets expandPos to -1 and relies on onItemClick's redraw to
                        // collapse it; any other row becomes the only expanded one.
                        if (holder.expandIcon.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.hrouter_img_arrow_up).getConstantState())) {
                            expandPos = -1;

                        } else {
                            expandPos = layoutPosition;
                            versionAdater.notifyDataSetChanged();
                        }
                        // Records this row's reset flag for the install dialog and for the
                        // handling after a successful upgrade.
                        strNeedResetCfg = ((RouterUpgradeVersionDetail) getVersionDetails(VersionAdapter.this).get(layoutPosition)).getNeedResetCfg();
                        getOnItemClickListener(VersionAdapter.this).onItemClick(holder.itemView, layoutPosition);
                    }
                });


                holder.installButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position from binding time, not the layout position used by the
                        // row click.
                        final int index = i;
                        View resetView = LayoutInflater.from(RouterUpgradeOldActivity.this).inflate(R.layout.hrouter_update_reset_layout, null);
                        AlertDialog.Builder  builder = new AlertDialog.Builder(RouterUpgradeOldActivity.this);
                        builder.setTitle(R.string.hrouter_string_upgrade_confirmversion);
                        // A reset-required version shows the reset layout; every other version
                        // gets the plain confirmation text.
                        if("1".equalsIgnoreCase(strNeedResetCfg)) {
                            builder.setContentView(resetView);
                        }else{
                            builder.setMessage(R.string.hrouter_string_upgrade_confirmtips);
                        }
                        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        });
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (uiHandle != null) {
                                    Message message = uiHandle.obtainMessage();
                                    message.what = UPGRADE_SPECIFY;
                                    message.obj = (Object) index;
                                    // The description is stored before sending, so the later
                                    // UPGRADE_PRECESS or UPGRADE_FAIL handling can include it in
                                    // its event.
                                    strDescription = ((RouterUpgradeVersionDetail) getVersionDetails(VersionAdapter.this).get(index)).getDescription();
                                    uiHandle.sendMessage(message);
                                }
                            }
                        });
                        builder.create().show();

                    }
                });

            }
        }

        public static OnItemClickLitener getOnItemClickListener(VersionAdapter adapter) {
            return adapter.onItemClickListener;
        }

        /**
         * Returns a raw ArrayList, so callers cast each element to RouterUpgradeVersionDetail.
         */
        public static ArrayList getVersionDetails(VersionAdapter adapter) {
            return adapter.versionDetails;
        }

        @Override
        public  VersionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.hrouter_item_upgrade, viewGroup, false);
            return new VersionViewHolder(view);
        }

    }

    /**
     * Row click callback; in this activity it only triggers a redraw.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private final RouterManage.GetAllVersionsListener m_GetAllVersionsListener = new RouterManage.GetAllVersionsListener() {
        @Override
        public void onGetAllVersions(String desVersion) {
            // An empty "[]" reply (case-insensitive) triggers retries. Starting from iRetry 3,
            // three empty replies bring it to 0, each with a retry 2000 ms later, and a fourth
            // empty reply sends UPGRADE_NOVERSION. Any other text is parsed as a JSON array.
            if (desVersion.compareToIgnoreCase("[]") == 0) {
                if (iRetry > 0 && !isDestroyed()) {
                    iRetry--;
                    timeHandler.postDelayed(getVersionlistRunnable, 2000);
                } else {
                    iRetry = 3;
                    if (uiHandle != null) {
                        Message message = uiHandle.obtainMessage();
                        message.what = UPGRADE_NOVERSION;
                        message.obj = "";
                        uiHandle.sendMessage(message);
                    }

                }
            } else {
                iRetry = 3;
                Gson mGson = new Gson();
                ArrayList retList = new ArrayList();
                // The TypeToken gives Gson the element type, so the parsed list holds
                // RouterUpgradeVersionDetail objects.
                retList = mGson.fromJson(desVersion, new TypeToken<ArrayList<RouterUpgradeVersionDetail>>() {
                }.getType());

                listVersionDetails = retList;
                if (uiHandle != null) {
                    Message message = uiHandle.obtainMessage();
                    message.what = REFRESH_ADAPTER;
                    message.obj = "";
                    uiHandle.sendMessage(message);
                }

            }
        }
    };

    /**
     * Repeats the version request for the retry path; exceptions are printed and no further retry
     * is scheduled from here.
     */
    final Runnable getVersionlistRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                routerManage.getAllVersions(m_GetAllVersionsListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public RouterManage.UpgradeSpecifyVersionListener m_UpgradeSpecifyVersionListener = new RouterManage.UpgradeSpecifyVersionListener() {
        @Override
        public void onUpgradeSpecifyVersion(int retCode) {
            // only result code 1 means failure
            if (1 != retCode) {
                try {
                    if (uiHandle != null) {
                        Message message = uiHandle.obtainMessage();
                        message.what = UPGRADE_PRECESS;
                        message.obj = "";
                        uiHandle.sendMessage(message);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "m_UpgradeSpecifyVersionListener e.getMessage():" + e.getMessage());
                }
                // The activity is already finishing when uiHandle handles UPGRADE_PRECESS, so the
                // navigation or back press happens on a closing screen.
                finish();
            } else {
                Log.e(TAG, "m_UpgradeSpecifyVersionListener result fail");
                if (uiHandle != null) {
                    Message message = uiHandle.obtainMessage();
                    message.what = UPGRADE_FAIL;
                    message.obj = "";
                    uiHandle.sendMessage(message);
                }
            }
        }
    };

}
