/*
 * Shows a camera's locally stored recordings (TF card or NAS) in a grid grouped by day and time,
 * fetched with a native rsync client through a relay server. The load runs as a chain of three
 * stages. First the day index (.dir_index) is synced and parsed into a calendar of days with
 * records. Then the chosen day's .file_index is synced and parsed into RsyncFileList and the mlist
 * the adapter shows, and finally that day's folder is synced. Before each stage CurrentOp is set
 * and a relay address is requested; onSuccess reads CurrentOp to start the matching AsyncTask, and
 * two Handler runnables poll task status to start the next stage. Pull-to-refresh and the calendar
 * popup move to neighbouring or chosen days in the sorted calendar, and header taps toggle a
 * per-day edit mode whose checked items delSelOrWhole removes on the device.
 */
package com.talletia.homegatewaycamera.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshRecyclerViewGrid;
import com.httpRequestAdapter.HttpAdapterManger;
import com.lib.Rsync;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.activity.SettingActivity;
import com.talletia.homegatewaycamera.adapter.RsyncVideoListNewAdapter;
import com.talletia.homegatewaycamera.entity.CalendarChooseData;
import com.talletia.homegatewaycamera.utils.DateUtil;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.utils.eventbus.ShowDeleteView;
import com.talletia.homegatewaycamera.view.CalendarChoosePW;
import com.talletia.homegatewaycamera.view.OnRecyclerItemClickListener;
import com.talletia.homegatewaycamera.view.RecyclerViewItemDecoration;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.utils.CameraUtils;
import com.talletia.common.utils.camera.WindowUtil;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.zte.base.utils.CamUtils;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudCalender;
import lib.zte.homecare.entity.DevData.Camera.StorageTrigger;
import lib.zte.homecare.entity.RsyncLocalStroeRelay;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.AESUtils;
import lib.zte.homecare.utils.CommandConstants;
import lib.zte.homecare.znative.ZTELib;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the ResponseListener for every relay and delete request, so onSuccess and
 * onError must tell requests apart by api name and, for relay replies, by CurrentOp.
 */
public class RsyncImageVideoFragment extends Fragment implements View.OnTouchListener, ResponseListener {

    private static final String TAG = "RsyncImageVideoFragment";

    /**
     * Request code for the local-storage settings screen opened from the banner; onActivityResult
     * reads its 'result' extra.
     */
    public static final int REQUEST_LOCALSTORE_SETTING = 3;
    /**
     * Request code whose result carries a 'data' list of PhoneImageListData; onActivityResult
     * drops list items with the same detail time.
     */
    public static final int DELETE_RSYNC_FILES = 4386;

    /**
     * Static, so every instance of this fragment shares the same ten threads; all three rsync
     * tasks are started with executeOnExecutor on it, so they can run in parallel instead of on
     * AsyncTask's serial default executor.
     */
    public static final ExecutorService exec = Executors.newFixedThreadPool(10);
    /**
     * An AsyncTask instance can run only once, so onSuccess replaces these three with new
     * instances before every run; initTask seeds them so the polling runnables and onDestroy can
     * call getStatus before any run.
     */
    public RsyncInitTask RsyncInitTask;
    public RsyncGetVideoListTask RsyncTask;
    private RsyncGetVideoFilesTask DownLoadFileTask;
    /**
     * Per-cid download root: it holds .dir_index, the numbered .part files and one yyyyMMdd folder
     * per day with that day's .file_index and synced files.
     */
    private String LocalStorepath;

    /**
     * Chooses how getImageAndVideoListData merges a fetched day into mlist; showSearchResult turns
     * CHOOSE_DAY into -1, which matches none of the merge branches, so a later fetch neither adds
     * to nor clears mlist until a caller sets a value again.
     */
    private int loadWay; // 0 正常调用， 1上滑， 2下拉

    /**
     * loadWay 的取值
     */
    private static final int CHOOSE_DAY = 0;
    /**
     * Set by pull-up, which loads the day before the oldest shown and appends it; NEXT_DAY is set
     * by pull-down, which loads the day after the newest shown and prepends it, so later days stay
     * first in mlist.
     */
    private static final int PRE_DAY = 1;
    private static final int NEXT_DAY = 2;

    /**
     * One entry parsed from .file_index: ImagePath is a local path whose last segment is the clip
     * name, FileType is the high nibble of the entry's type byte, FileLength is a decimal string
     * and VideoLength is 'mm:ss'.
     */
    public class RsyncFileInfo {
        public String ImagePath;
        public String FileType;
        public String FileLength;
        public String VideoLength;
    }

    /*The number of files deleted at a time in a synchronous interface*/
    private final int del_max_num = 50;
    private CommonRefreshRecyclerViewGrid mGridView;//recyclerView 的control
    public RsyncVideoListNewAdapter mAdapter; //recyclerView Adapter

    private boolean isCanDel = true;                    //是否可以删除
    /**
     * Items the adapter shows, possibly spanning several days; it is handed to the adapter with
     * setMlist after each change, and showSearchResult may swap in a new empty list.
     */
    ArrayList<PhoneImageListData> mlist = new ArrayList<>();//照片数据
    /**
     * Scratch list that getImageAndVideoListData fills with the one day just fetched before
     * merging it into mlist.
     */
    final ArrayList<PhoneImageListData> mtmplist = new ArrayList<>();//某一日期的数据

    private String title;         //recycerview 可见条目title，实际上是当前可见条目前一位item 的日期
    private Historicalimage historicalimage;

    private ImageView calendarButton;

    private ImageView phoneimgae_img;//non-data background pictures
    private TextView phoneimgae_text;//nondata reminder text
    private LinearLayout phoneimgae_ly_info;//Layout of non-data background images and text
    private LinearLayout tfcard_ly_info_k549;
    private ImageView tfcard_img_k549;//TF card is not available
    private TextView not_find_tf_k549;//Prompt Text
    private TextView instruction_k549;//Prompt text2

    ImageView process; //loading animation
    private AnimationDrawable processDrawable;
    /**
     * One native client shared by all three stages; stopRsync and stopRsyncGetFile cancel whatever
     * transfer it is running.
     */
    public final Rsync rsync = new Rsync();
    private String rsyncLocation;
    public String rsyncPassword;
    private String PwLocation;
    private String ExcludeLocation;
    /**
     * Stage to start when the next relay reply arrives: 0 syncs the day index, 1 the day's file
     * index, 2 the day's files.
     */
    private int CurrentOp;
    public boolean isLocalStoreOn;
    public boolean isBackFromVideoView;
    public Camera camera;
    private String StoreType;
    CameraCloudCalender cameraCloudCalender;
    private final String UserName = ZTELib.getInstence().getRsync();
    private String cid;
    private String ip;
    private String port;

    /**
     * While true, reflash keeps the current grid instead of the loading view and
     * RsyncGetVideoListTask re-checks the deletion, counting attempts in refreshCount up to 8.
     */
    private boolean isDeletedState;
    private int refreshCount;
    /**
     * Starts at 2 and is set by delSelOrWhole; isDeletedOK and the list task's retry branch read
     * it.
     */
    private int DelType = 2;  //0:delete whole day  1:delete selected
    List<String> filepaths;
    /**
     * Null when the day has no parsed files, which makes getImageAndVideoListData return early.
     */
    private String[] imagesandvideos;
    private String selectTime;
    private int year;
    private int GroupNum;
    /**
     * Taken from the first two bytes of the last parsed index; 10 and 11 select the two
     * clip-naming layouts, and entries of any other version are skipped.
     */
    private int RsyncIndexVersion;
    private int width;
    private int height;
    private RelativeLayout rlOpenLocalStore;
    private String mList;

    /**
     * Replaced wholesale by parsefileIndex for the current day; read by the download stage,
     * getImagesAndVideo, getImageAndVideoListData and isDeletedOK.
     */
    private List<RsyncFileInfo> RsyncFileList = new ArrayList<>();

    /*Dates (yyyyMMdd) that have records on the storage*/
    public final HashMap<String, Boolean> mhasRecord = new HashMap<>();

    /**
     * Initialize
     */
    public static RsyncImageVideoFragment newInstance() {
        return new RsyncImageVideoFragment();
    }

    /**
     * Prepares what the rsync stages need before any view exists: the per-camera download folder,
     * an empty day index, the client binary and its mode, the password file and exclude list, then
     * fresh task objects, and finally a relay request with CurrentOp 0 so onSuccess starts the
     * index sync.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setMenuVisibility(false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = (int) dm.widthPixels / 3;
        height = width;
        // cid names both the remote folder on the device and the local download folder; every
        // rsync path is built from it.
        cid = CamUtils.getValue("cid", getActivity());
        camera = (Camera) getActivity().getIntent().getSerializableExtra("camera");
        isLocalStoreOn = isLocalStoreOn();
        StoreType = getStoreType();
        LocalStorepath = MyCameraApplication.getInstance().getFileIO().getRsyncDownloadpath(cid);
        // If the path fails isSafePath the method returns here, which also skips the password
        // file, initTask and the first relay request.
        if (!isSafePath(LocalStorepath)) {
            return;
        }
        // Deleting and recreating .dir_index leaves an empty file, so if the later sync writes
        // nothing, initNewRsync reads no bytes and parses nothing rather than an index from an
        // earlier session.
        File retFile = new File(LocalStorepath + "/.dir_index");
        if (retFile.exists()) {
            retFile.delete();
        }
        try {
            retFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The client binary is copied out of assets into the private FILES directory under the
        // name ZTELib reports; chMod below then sets its mode to 777.
        rsyncLocation = getActivity().getDir("FILES", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + ZTELib.getInstence().getRsync();
        //copy the rsync binary into the app's FILES dir
        copyFromAssets("pie" + File.separator + ZTELib.getInstence().getRsync(), rsyncLocation);
        PwLocation = getActivity().getDir("FILES", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "passwd";
        // With encrypt mode 1 the password is AESUtils.encrypt of the camera's oid and type,
        // written per camera to the passwd file; otherwise a fixed value from ZTELib is written
        // and used.
        if (camera.getCapAbility().getFeatures().getRsyncencryptmode() == 1) {
            ZLog.d(TAG, "onCreate 1");
            String encrypted = AESUtils.encrypt(camera.getOid(), camera.getType());
            // Only the in-memory copy loses its newlines; the passwd file receives the encrypted
            // text unchanged.
            rsyncPassword = encrypted.replace("\n", "");//Delete newline
            writeToFile(PwLocation, encrypted); //in multi dev camera,every camera must write different password
        } else {
            ZLog.d(TAG, "onCreate rsyncencryptmode0");
            writeToFile(PwLocation, ZTELib.getInstence().getFixrsy());
            rsyncPassword = ZTELib.getInstence().getFixrsy();
        }
        ZLog.e(TAG, " onCreate rsync password ready");
        ExcludeLocation = getActivity().getDir("FILES", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + "exclude.list";
        copyFromAssets("exclude.list", ExcludeLocation);
        try {
            // A chmod failure is ignored, so the first sign of it would be the later rsync calls.
            chMod(rsyncLocation, "777");
        } catch (IOException e1) {
            // ignored
        }

        // Seeds the task fields with unstarted tasks so getStatus reports PENDING instead of
        // failing on null.
        initTask();

        // CurrentOp is set before the request because onSuccess reads it when the relay answer
        // comes back. This is the only place it becomes 0, so the day index is synced once per
        // fragment creation.
        if (bEnableRsync()) {
            CurrentOp = 0;
            ZLog.e(TAG, "CurrentOp = 0");
            HttpAdapterManger.getCameraRequest().GetLocalRsyncRelay(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), new ZResponse("/api/v3/get-local-stor-sync-channel", this));
        }
    }

    /**
     * Creates fresh, unstarted instances of all three tasks.
     */
    public void initTask() {
        RsyncInitTask = new RsyncInitTask();
        RsyncTask = new RsyncGetVideoListTask();
        DownLoadFileTask = new RsyncGetVideoFilesTask();

    }

    /**
     * Create view, using CommonRefreshRecyclerViewGrid Control as picture display
     *
     * @param savedInstanceState Parameters
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to today in the camera's timezone as yyyy-MM-dd; parseDirIndex later moves it
        // to the newest day that has records.
        selectTime = CameraUtils.getAssignTimezoneDate(cid, System.currentTimeMillis(), "yyyy-MM-dd");
        ZLog.i(TAG, "onCreateView selectTime=" + selectTime);
        View view = inflater.inflate(R.layout.fragment_tfcard_new, container, false);
        /*connect to control*/
        mGridView = view.findViewById(R.id.content_grid);
        calendarButton = view.findViewById(R.id.calendar);

        rlOpenLocalStore = view.findViewById(R.id.rl_open_localstore);
        // The open-local-storage banner shows only when isShowLocalStorageTips is false, that is,
        // local storage counts as off and the device is not known to be shared.
        rlOpenLocalStore.setVisibility(isShowLocalStorageTips() ? View.GONE : View.VISIBLE);
        rlOpenLocalStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                intent.putExtra("camera", camera);
                intent.putExtra("sdstatus", camera.getCameraState().getSdstatus());
                intent.putExtra("scope", "localstore");
                // The result returns to onActivityResult under REQUEST_LOCALSTORE_SETTING with the
                // new state in 'result'.
                startActivityForResult(intent, REQUEST_LOCALSTORE_SETTING);
            }
        });
        /*create adapter,set adapter*/
        mAdapter = new RsyncVideoListNewAdapter(getActivity(), mlist, this);
        RecyclerView recyclerView = mGridView.getRefreshableView();
        recyclerView.setBackground(new ColorDrawable(15012864));
        recyclerView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, 0, 0);
        // The decoration draws sticky day headers and section titles; each callback maps an
        // adapter position to an mlist index with getRealPosition and returns empty text when that
        // index runs past mlist.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(getContext(), new RecyclerViewItemDecoration.IStickHeadAndTitle() {
            @Override
            public String groupHeadTitle(int childAdapterPosition) {
                int position = mAdapter.getRealPosition(childAdapterPosition);
                if (position < mlist.size()) {
                    // Detail times are built as 'yyyy-MM-dd' plus a space and the clock part, so
                    // the text before the first space is the day used as the header and as the
                    // edit-map key.
                    return mlist.get(position).getDetailTime().split(" ")[0];
                }
                return "";
            }

            @Override
            public boolean isFirstSection(int childAdapterPosition) {
                // The adapter marks positions in its section and head sparse arrays; a lookup that
                // falls back to -1 means the position is not marked.
                return mAdapter.getSection_list().get(childAdapterPosition, -1) != -1 ? true : false;

            }

            @Override
            public String sectionTitle(int childAdapterPosition) {
                int position = mAdapter.getRealPosition(childAdapterPosition);
                if (position < mlist.size()) {
                    return mlist.get(position).getHeadTime();
                }
                return "";
            }

            @Override
            public boolean isGroupHead(int childAdapterPosition) {
                return mAdapter.getHead_list().get(childAdapterPosition, -1) != -1 ? true : false;
            }

            @Override
            public View groupView(int childAdapterPosition) {

                // As a side effect, title is set to the day of the first visible child; the
                // calendar popup uses it as its current date.
                if (recyclerView.getChildCount() > 0) {
                    View firstView = recyclerView.getChildAt(0);//get visible item
                    if (firstView != null) {
                        int headPosition = recyclerView.getChildLayoutPosition(firstView);//The location of the visible item in the content
                        int position = mAdapter.getRealPosition(headPosition);
                        if (position < mlist.size()) {
                            title = mlist.get(position).getDetailTime().split(" ")[0];
                        }
                    }
                }
                int position = mAdapter.getRealPosition(childAdapterPosition);
                String date = "";
                if (position < mlist.size()) {
                    date = mlist.get(position).getDetailTime().split(" ")[0];
                }
                View view;

                /*According to the edit status, load different interfaces*/
                if (mAdapter.getEditorMap().containsKey(date)) {
                    // A day in edit mode gets the editor header, whose label reads unselect-all
                    // when every item of that day is checked and select-all otherwise.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_head_editor, null, false);
                    boolean select_all = true;
                    for (PhoneImageListData data : mlist) {
                        if (date.equals(data.getDetailTime().split(" ")[0])) {
                            if (!data.isCheck()) {
                                select_all = false;
                                break;
                            }
                        }
                    }

                    ((TextView) view.findViewById(R.id.choose)).setText(select_all ? AppApplication.appContext.getResources().getString(R.string.zhc_camera_unselet_all)
                            : AppApplication.appContext.getResources().getString(R.string.zhc_camera_select_all));

                } else {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_head_no_editor, null, false);
                    // Outside edit mode the edit button is made invisible, keeping its space, once
                    // setCanDel(false) has been called.
                    int editorVis = isCanDel ? View.VISIBLE : View.INVISIBLE;
                    view.findViewById(R.id.editor).setVisibility(editorVis);
                }
                ((ViewGroup) view).getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(WindowUtil.getInstance().getScreenWidth(getActivity()) - mGridView.getPaddingLeft() - mGridView.getPaddingRight(), ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv_title = view.findViewById(R.id.head_title);
                String time = groupHeadTitle(childAdapterPosition);
                String todayDate = DateUtil.getDay(System.currentTimeMillis());
                // When the header day equals DateUtil.getDay for the current time, the localized
                // today word and a space are put in front of it.
                if (time.equals(todayDate)) {
                    String today = AppApplication.appContext.getResources().getString(R.string.zhc_today);
                    time = today + " " + time;
                }
                tv_title.setText(time);
                return view;
            }

            @Override
            public int getSpanCount() {
                return 3;
            }
        }));

        // Header taps are hit-tested by x: in edit mode a middle band toggles select-all for the
        // day and the area right of it leaves edit mode; outside edit mode only the rightmost 60
        // dp enters it. Taps elsewhere return without changing anything.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onHeadClick(int childLayoutPosition, float x) {
                // Does nothing while deletion is disabled through setCanDel.
                if (!isCanDel) return;
                childLayoutPosition = mAdapter.getRealPosition(childLayoutPosition);
                if (childLayoutPosition >= mlist.size()) return;

                String time = mlist.get(childLayoutPosition).getDetailTime().split(" ")[0];
                int paddingLeft = mGridView.getPaddingLeft();
                int paddingRight = mGridView.getPaddingRight();
                if (mAdapter.getEditorMap().containsKey(time)) {//edtor state,change select state
                    // With a 1080 px screen and no padding, edit_width is 1080, select_start is
                    // 1080 - 462 = 618 and select_end is 1080 - 200 = 880, so x from 619 to 879
                    // toggles select-all and x from 880 leaves edit mode.
                    int edit_width =
                            WindowUtil.getInstance().getScreenWidth(getActivity()) - paddingRight - paddingLeft;
                    int select_start = WindowUtil.getInstance().getScreenWidth(getActivity())
                            - (edit_width * 3 / 7) - paddingLeft;
                    int select_end =
                            WindowUtil.getInstance().getScreenWidth(getActivity()) - (int) (edit_width * 1.3 / 7) - paddingLeft;
                    if (x > select_start && x < select_end) {
                        // select_all is true only when every item of that day is checked; the
                        // second loop then unchecks them all, otherwise it checks them all.
                        boolean select_all = true;
                        for (PhoneImageListData data : mlist) {
                            if (time.equals(data.getDetailTime().split(" ")[0])) {
                                if (!data.isCheck()) {
                                    select_all = false;
                                    break;
                                }
                            }
                        }
                        for (PhoneImageListData data : mlist) {
                            if (time.equals(data.getDetailTime().split(" ")[0])) {
                                data.setIsCheck(!select_all);
                            }
                        }

                    } else if (x >= select_end) {
                        // Leaving edit mode also unchecks the day's items, so getFileList and
                        // isNothingChecked no longer see them.
                        for (PhoneImageListData data : mlist) {
                            if (time.equals(data.getDetailTime().split(" ")[0])) {
                                data.setIsCheck(false);
                            }
                        }
                        mAdapter.getEditorMap().remove(time);

                    } else {
                        return;
                    }

                } else {
                    int select_start = WindowUtil.getInstance().getScreenWidth(getActivity())
                            - paddingRight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                    int select_end =
                            WindowUtil.getInstance().getScreenWidth(getActivity()) - paddingRight;
                    if (x > select_start && x < select_end) {
                        mAdapter.getEditorMap().put(time, true);

                    } else {
                        return;
                    }
                }
                // While any day is in edit mode the calendar button is hidden and pull-to-refresh
                // is disabled, which stops day loads from changing mlist during a selection;
                // ShowDeleteView tells subscribers whether any day is being edited.
                if (!mAdapter.getEditorMap().isEmpty()) {
                    calendarButton.setVisibility(View.GONE);
                    mGridView.setMode(CommonRefreshBase.Mode.DISABLED);
                } else {
                    if (cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty()) {
                        calendarButton.setVisibility(View.VISIBLE);
                    }
                    mGridView.setMode(CommonRefreshBase.Mode.BOTH);
                }
                EventBus.getDefault().post(new ShowDeleteView(!mAdapter.getEditorMap().isEmpty()));
                mAdapter.notifyDataSetChanged();
            }

        });

        mGridView.setMode(CommonRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                // Pull-down looks up the day of the first item, or selectTime when the list is
                // empty, in the ascending calendar and loads the next later day. A missing day or
                // the newest day just ends the refresh.
                String selectTem = selectTime.replace("-", "");
                if (!mAdapter.getMlist().isEmpty()) {
                    selectTem = mAdapter.getMlist().get(0).getDetailTime().split(" ")[0].replace("-", "");
                }
                if (cameraCloudCalender != null && cameraCloudCalender.getCalendar() != null) {
                    int i = cameraCloudCalender.getCalendar().indexOf(selectTem);
                    if (i >= 0 && i + 1 < cameraCloudCalender.getCalendar().size()) {
                        String date = cameraCloudCalender.getCalendar().get(i + 1);
                        loadWay = 2;
                        // Turns a yyyyMMdd calendar key into the yyyy-MM-dd form that selectTime
                        // uses.
                        String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                                + date.substring(6, 8);
                        getData(time);
                    } else {
                        mGridView.onRefreshComplete();
                    }
                } else {
                    mGridView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                // Pull-up starts from the last item's day and loads the previous calendar day;
                // index 0 or a missing day ends the refresh.
                String selectTem = selectTime.replace("-", "");
                if (!mAdapter.getMlist().isEmpty()) {
                    int length = mAdapter.getMlist().size();
                    selectTem = mAdapter.getMlist().get(length - 1).getDetailTime().split(" ")[0].replace(
                            "-", "");
                }
                if (cameraCloudCalender != null && cameraCloudCalender.getCalendar() != null) {
                    int i = cameraCloudCalender.getCalendar().indexOf(selectTem);
                    if (i > 0) {
                        String date = cameraCloudCalender.getCalendar().get(i - 1);
                        loadWay = 1;
                        String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                                + date.substring(6, 8);
                        getData(time);
                    } else {
                        mGridView.onRefreshComplete();
                    }
                } else {
                    mGridView.onRefreshComplete();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);

        phoneimgae_ly_info = view.findViewById(R.id.tfcard_ly_info);
        phoneimgae_img = view.findViewById(R.id.tfcard_img);
        tfcard_ly_info_k549 = view.findViewById(R.id.tfcard_ly_info_k549);
        tfcard_img_k549 = view.findViewById(R.id.tfcard_img_k549);
        not_find_tf_k549 = view.findViewById(R.id.notInLanK549);
        instruction_k549 = view.findViewById(R.id.operate_hint);
        phoneimgae_text = view.findViewById(R.id.notInLan);
        process = view.findViewById(R.id.processing);
        // Stays hidden until a calendar with days exists; showSearchResult and the delete path
        // show it again.
        calendarButton.setVisibility(View.GONE);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the popup entries newest first by walking the ascending calendar
                // backwards; each gets a year-month title and a month-day label from the localized
                // unit strings, plus the raw yyyyMMdd key.
                ArrayList<CalendarChooseData> list = new ArrayList<>();
                if (cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty()) {
                    for (int i = cameraCloudCalender.getCalendar().size() - 1; i >= 0; i--) {
                        CalendarChooseData data = new CalendarChooseData();
                        String date =
                                cameraCloudCalender.getCalendar().get(i).substring(0, 4) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_year)
                                        + cameraCloudCalender.getCalendar().get(i).substring(4, 6) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_month_end);
                        String day =
                                cameraCloudCalender.getCalendar().get(i).substring(4, 6) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_month)
                                        + cameraCloudCalender.getCalendar().get(i).substring(6, 8) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_day_end);
                        data.setDateTitle(date);
                        data.setDateDay(day);
                        data.setHead(!date.equals(""));
                        data.setDate(cameraCloudCalender.getCalendar().get(i));
                        list.add(data);
                    }
                }
                CalendarChoosePW pw = new CalendarChoosePW(getActivity(), list);
                pw.setCurrentDate(title);
                pw.setCalendarClickListener(new CalendarChoosePW.CalendarClickListener() {
                    @Override
                    public void choose(String time) {
                        // Picking a day sets loadWay to CHOOSE_DAY so the fetched day replaces
                        // mlist, scrolls to the top and restarts the load chain through
                        // reflash(true).
                        loadWay = CHOOSE_DAY;
                        selectTime = time;
                        recyclerView.scrollToPosition(0);
                        reflash(true);
                        pw.dismiss();
                    }
                });
                pw.show();

            }
        });
        // The loading drawable loops from view creation until onDestroy stops it.
        startAnimationDrawable();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCALSTORE_SETTING:
                    // Any value other than 'on' shows the banner again.
                    isLocalStoreOn = "on".equals(data.getStringExtra("result"));
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rlOpenLocalStore.setVisibility(isLocalStoreOn ? View.GONE : View.VISIBLE);
                        }
                    });
                    break;
                case DELETE_RSYNC_FILES:
                    if (data.hasExtra("data")) {
                        ArrayList<PhoneImageListData> deletedlist = (ArrayList<PhoneImageListData>) data.getSerializableExtra("data");
                        if (deletedlist == null || deletedlist.isEmpty()) break;
                        if (mAdapter.getMlist() == null) break;
                        // Walks the adapter list backwards so removing index j does not shift
                        // items not yet visited; the inner break removes each item at most once.
                        for (int j = mAdapter.getMlist().size() - 1; j >= 0; j--) {
                            for (PhoneImageListData p : deletedlist) {
                                boolean isDel = mAdapter.getMlist().get(j).getDetailTime().equalsIgnoreCase(p.getDetailTime());
                                if (isDel) {
                                    mAdapter.getMlist().remove(j);
                                    break;
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
        // Runs for every result, including cancelled ones, and posts RefreshDevMessage to other
        // subscribers.
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new RefreshDevMessage());
    }

    /**
     * Reloads only when the list is empty or onShow is set; otherwise it just shows the grid. A
     * reload either restarts the chain through WaitRsyncInitTaskRunnable or, when storage cannot
     * be synced, shows the message and picture for the storage state.
     */
    @SuppressLint("ResourceAsColor")
    public void reflash(boolean onShow) {
        //refresh UI
        if (mlist.isEmpty() || onShow) {
            // During a pending delete the current grid stays visible instead of the loading view.
            if (!isDeletedState) {
                process.setVisibility(View.VISIBLE);
                phoneimgae_ly_info.setVisibility(View.VISIBLE);
                mGridView.setVisibility(View.GONE);
                phoneimgae_img.setVisibility(View.GONE);
            }

            // Pending polls are dropped before posting, so only one chain of gate runnables is
            // queued at a time.
            hHandler.removeCallbacks(WaitRsyncInitTaskRunnable);
            hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
            if (bEnableRsync()) {
                if (!isDeletedState) {
                    phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.dialog_tip));
                }
                hHandler.removeCallbacks(WaitRsyncInitTaskRunnable);
                hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
                hHandler.post(WaitRsyncInitTaskRunnable);
            } else {
                phoneimgae_img.setVisibility(View.VISIBLE);
                process.setVisibility(View.GONE);
                rlOpenLocalStore.setVisibility(View.GONE);
                LocalStoreStatus status = getLocalStoreStatus();
                switch (status) {
                    case CameraOffLine:
                        phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.dlna_camera_not_online));
                        phoneimgae_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_tf_offline, null));
                        break;
                    case TFOffLine:
                    case TFUnknow:
                        phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.dlna_unknown_tfcard));
                        phoneimgae_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_tf_wrong, null));
                        break;
                    case NoTF:
                        // For camera type K549 the no-card message is split at its first newline:
                        // the first line in bold, the rest at 12 dp in light grey, shown in a
                        // separate layout together with instruction text.
                        if ("K549".equalsIgnoreCase(camera.getType())) {
                            String orignalRes = AppApplication.appContext.getResources().getText(R.string.dlna_no_tfcard_k549).toString();
                            int separation = orignalRes.indexOf("\n");
                            SpannableString spannableString = new SpannableString(orignalRes);
                            spannableString.setSpan(new TypefaceSpan("default-bold"), 0, separation, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                            spannableString.setSpan(sizeSpan, separation + 1, orignalRes.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(AppApplication.appContext.getResources().getColor(R.color.text_grey_light)), separation + 1, orignalRes.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            phoneimgae_ly_info.setVisibility(View.GONE);
                            tfcard_ly_info_k549.setVisibility(View.VISIBLE);
                            not_find_tf_k549.setText(spannableString);
                            instruction_k549.setText(AppApplication.appContext.getResources().getText(R.string.instruction_text));
                        } else {
                            phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.dlna_no_tfcard));
                            phoneimgae_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_tf_none, null));
                        }
                        break;
                    case TFFault:
                        phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.dlna_fault_tfcard));
                        phoneimgae_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_tf_wrong, null));
                        break;
                    case NONAS:
                        phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.local_storage_no_nas));
                        phoneimgae_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_tf_offline, null));
                        break;
                    case NASUNKNOW:
                        phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.local_storage_nas_fault));
                        phoneimgae_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_tf_wrong, null));
                        break;
                    // Reached only for Nas, the one status without its own case that bEnableRsync
                    // also rejects.
                    default:
                        phoneimgae_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_tf_wrong, null));
                        break;
                }
            }
        } else {
            mGridView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts chmod as a separate process without waiting for it or checking its exit code; perms
     * is passed as given, for example '777'.
     */
    private void chMod(String dir, String perms) throws IOException {
        String prog = "chmod";
        java.lang.Runtime.getRuntime().exec(new String[]{prog, perms, dir});
    }

    /**
     * Copies an asset to a file in 1024-byte chunks, overwriting the target; a missing asset or
     * write error is ignored and can leave the target absent or partial, and both streams are
     * closed in finally.
     */
    private void copyFromAssets(String pathFrom, String fileTo) {
        //create to file
        AssetManager am = getActivity().getAssets();
        //create file input stream and out put stream
        InputStream is = null;
        OutputStream os = null;

        try {
            //open input stream
            is = am.open(pathFrom);
            os = new FileOutputStream(fileTo);

            //start copy files
            byte tem[] = new byte[1024];
            int size = is.read(tem);
            while (size != -1) {
                os.write(tem, 0, size);
                size = is.read(tem);
            }
            os.flush();
        } catch (IOException e) {
            // ignored
        } finally {
            closeStream(is);
            closeStream(os);
        }
    }

    /**
     * Closes quietly and accepts null, since either stream may not have been opened.
     */
    private void closeStream(Closeable is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Created with the looper of the thread that constructs the fragment, so both polling
     * runnables run there.
     */
    private final Handler hHandler = new Handler();

    /**
     * First gate of the chain: once the index sync is done it requests a relay with CurrentOp 1
     * for the file list of selectTime, or empties the list when that day has no records. Otherwise
     * it retries every 2 s.
     */
    final Runnable WaitRsyncInitTaskRunnable = new Runnable() {
        @Override
        public void run() {
            ZLog.d(TAG, "WaitRsyncInitTaskRunnable start");
            // RsyncInitTask stays FINISHED after its one run, so later calls from getData, reflash
            // and pull-to-refresh pass straight through without a new index sync.
            if (RsyncInitTask.getStatus() == AsyncTask.Status.FINISHED || RsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                if (!TextUtils.isEmpty(selectTime)) {
                    // selectTime is yyyy-MM-dd, so joining the three parts gives the yyyyMMdd key
                    // used by mhasRecord.
                    String[] arr = selectTime.split("-");
                    String time = arr[0] + arr[1] + arr[2];
                    // A day missing from mhasRecord, or mapped to false, is never requested from
                    // the device; the list is emptied and the empty view is shown.
                    if (mhasRecord.containsKey(time) && mhasRecord.get(time)) {
                        CurrentOp = 1;
                        HttpAdapterManger.getCameraRequest().GetLocalRsyncRelay(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), new ZResponse("/api/v3/get-local-stor-sync-channel", RsyncImageVideoFragment.this));
                    } else {
                        ZLog.d(TAG, "WaitRsyncInitTaskRunnable the date has no data!");
                        mlist.clear();
                        showSearchResult();
                        return;
                    }
                }
                ZLog.d(TAG, "WaitRsyncInitTaskRunnable end");
            } else {
                hHandler.postDelayed(this, 2000);
                ZLog.d(TAG, "RsyncInitTask.getStatus():" + RsyncInitTask.getStatus() + "   RsyncGetVideoFilesTask.getStatus():" + RsyncTask.getStatus());
            }
        }
    };

    /**
     * Second gate: once the list task has finished, or a download is already running, it requests
     * a relay with CurrentOp 2 for the day's files; otherwise it retries every 1 s.
     */
    final Runnable WaitRsyncGetVideoListRunnable = new Runnable() {
        @Override
        public void run() {
            ZLog.d(TAG, "WaitRsyncGetVideoListRunnable start");
            if (RsyncTask.getStatus() == AsyncTask.Status.FINISHED || DownLoadFileTask.getStatus() == AsyncTask.Status.RUNNING) {
                hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
                CurrentOp = 2;
                HttpAdapterManger.getCameraRequest().GetLocalRsyncRelay(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), new ZResponse("/api/v3/get-local-stor-sync-channel", RsyncImageVideoFragment.this));
                ZLog.d(TAG, "WaitRsyncGetVideoListRunnable end CurrentOp = 2");
            } else {
                ZLog.d(TAG, "RsyncTask.getStatus():"
                        + RsyncTask.getStatus()
                        + "   DownLoadFileTask.getStatus():"
                        + DownLoadFileTask.getStatus());
                hHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Two kinds of replies arrive here. Relay replies store ip and port and start the stage
     * CurrentOp names. The delete confirmation removes checked items locally and moves to a
     * neighbouring day if the list empties.
     */
    @Override
    public void onSuccess(String apiName, Object o) {
        if ("/api/v3/get-local-stor-sync-channel".equals(apiName)) {
            try {
                // An exception from the cast or from starting a task is only logged, and the chain
                // stops at this stage.
                RsyncLocalStroeRelay LStoreR = (RsyncLocalStroeRelay) o;
                ip = LStoreR.getRelayserver();
                port = LStoreR.getPort();
                ZLog.d(TAG, "onSuccess RelayServer:" + ip + " port:" + port + " CurrentOp=" + CurrentOp);
                // Every stage is preceded by its own relay request, so each task uses the ip and
                // port of the latest reply.
                if (CurrentOp == 0) {
                    RsyncInitTask = new RsyncInitTask();
                    RsyncInitTask.executeOnExecutor(RsyncImageVideoFragment.exec, "Start");
                } else if (CurrentOp == 1) {
                    // The list task and the second gate start together; the gate keeps polling
                    // until the task finishes before asking for the next relay.
                    RsyncTask = new RsyncGetVideoListTask();
                    RsyncTask.executeOnExecutor(RsyncImageVideoFragment.exec, "Start");
                    ZLog.d(TAG, "onSuccess WaitRsyncGetVideoListRunnable start");
                    hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
                    hHandler.post(WaitRsyncGetVideoListRunnable);
                } else if (CurrentOp == 2) {
                    DownLoadFileTask = new RsyncGetVideoFilesTask();
                    ZLog.d(TAG, "onSuccess  CurrentOp 2 WaitRsyncGetVideoListRunnable RsyncFileList size=" + RsyncFileList.size());
                    // Without file entries for the day no download runs and the chain ends here.
                    if (!RsyncFileList.isEmpty()) {
                        ZLog.d(TAG, "RsyncFileList size = " + RsyncFileList.size());
                        DownLoadFileTask.executeOnExecutor(RsyncImageVideoFragment.exec, "Start");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("/api/v3/remove-local-stor".equals(apiName)) {
            removeLoadingDialog();
            reportTFData(DelType);
            // A day ends with true only if all of its items were checked: unchecked items always
            // write false, checked ones never overwrite. For example, items [checked, unchecked]
            // of one day leave false, so that day stays in the calendar.
            HashMap<String, Boolean> mCheckedMap = new HashMap<>();
            ArrayList<String> mDelDate = new ArrayList<>();
            // Removal runs backwards so indices still to visit stay valid; since mlist keeps later
            // days first, mDelDate ends ordered from earliest to latest deleted day.
            for (int i = mlist.size() - 1; i >= 0; i--) {
                String time = mlist.get(i).getDetailTime().split(" ")[0];
                if (mlist.get(i).isCheck()) {
                    if (!mCheckedMap.containsKey(time)) {
                        mCheckedMap.put(time, true);
                    }
                    if (!mDelDate.contains(time)) {
                        mDelDate.add(time);
                    }
                    mlist.remove(i);
                } else {
                    mCheckedMap.put(time, false);
                }
            }
            mAdapter.setMlist(mlist);
            mAdapter.getEditorMap().clear();
            mAdapter.notifyDataSetChanged();
            mGridView.setMode(CommonRefreshBase.Mode.BOTH);
            EventBus.getDefault().post(new ShowDeleteView(false));
            calendarButton.setVisibility(cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty() ? View.VISIBLE : View.GONE);
            // When nothing is left, the view moves to the calendar day after the latest deleted
            // day or, failing that, the day before the earliest; with no neighbour it shows the
            // empty result. These lookups run before the deleted days are taken out of the
            // calendar below.
            if (cameraCloudCalender != null && mlist.isEmpty()) {
                loadWay = 0;
                String date = "";
                int pos = cameraCloudCalender.getCalendar().indexOf(mDelDate.get(mDelDate.size() - 1).replace("-", ""));
                if (pos >= 0 && pos < cameraCloudCalender.getCalendar().size() - 1) {
                    date = cameraCloudCalender.getCalendar().get(pos + 1);
                } else {
                    pos = cameraCloudCalender.getCalendar().indexOf(mDelDate.get(0).replace("-", ""));
                    if (pos > 0 && pos < cameraCloudCalender.getCalendar().size()) {
                        date = cameraCloudCalender.getCalendar().get(pos - 1);
                    }
                }
                if (!TextUtils.isEmpty(date)) {
                    String time = date.substring(0, 4) + "-" + date.substring(4, 6) + "-"
                            + date.substring(6, 8);
                    loadWay = CHOOSE_DAY;
                    selectTime = time;
                    reflash(true);

                } else {
                    showSearchResult();

                }
            }
            // Fully emptied days are removed from both the calendar and mhasRecord, so
            // pull-to-refresh and the first gate skip them.
            for (int i = 0; i < mDelDate.size(); i++) {
                if (mCheckedMap.get(mDelDate.get(i))) {
                    if (cameraCloudCalender != null) {
                        cameraCloudCalender.getCalendar().remove(mDelDate.get(i).replace("-", ""));
                    }
                    mhasRecord.remove(mDelDate.get(i).replace("-", ""));
                }
            }
            if (cameraCloudCalender != null && cameraCloudCalender.getCalendar().isEmpty()) {
                calendarButton.setVisibility(View.GONE);
            }
        }
    }

    private void reportTFData(int delType) {

    }

    /**
     * Rsync runs only for TFNormal or Normal; getLocalStoreStatus returns Normal for a working NAS
     * and for status codes it does not recognise.
     */
    public boolean bEnableRsync() {
        LocalStoreStatus status = getLocalStoreStatus();
        if (status == LocalStoreStatus.TFNormal
                || status == LocalStoreStatus.Normal
        ) {
            return true;
        } else {
            return false;
        }
    }

    public enum LocalStoreStatus {
        CameraOffLine, TFOffLine, TFUnknow, NoTF, TFFault, TFNormal, Nas, Normal, NONAS, NASUNKNOW;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static LocalStoreStatus[] getAllStatuses() {
            LocalStoreStatus[] allStatuses = {
                    CameraOffLine, TFOffLine, TFUnknow, NoTF, TFFault, TFNormal, Nas, Normal, NONAS, NASUNKNOW
            };
            return allStatuses;
        }
    }

    /**
     * Checks run in a fixed order: an offline camera first; then storage type '1' maps nasstatus
     * 1, 2 and 3 to NONAS, Normal and NASUNKNOW; otherwise sdstatus -1, 0, 1, 3 and 2 map to
     * TFOffLine, TFUnknow, NoTF, TFFault and TFNormal. Any other code falls through to Normal, for
     * example nasstatus 0 or sdstatus 5.
     */
    public LocalStoreStatus getLocalStoreStatus() {
        if (camera.getCameraState().getStatus() == 0)
            return LocalStoreStatus.CameraOffLine;
        if ("1".equals(camera.getStorageSetting().getType())) {
            if (camera.getCameraState().getNasstatus() == 1)
                return LocalStoreStatus.NONAS;
            if (camera.getCameraState().getNasstatus() == 2)
                return LocalStoreStatus.Normal;
            if (camera.getCameraState().getNasstatus() == 3)
                return LocalStoreStatus.NASUNKNOW;
            return LocalStoreStatus.Normal;//NAS normal
        }
        if (camera.getCameraState().getSdstatus() == -1)
            return LocalStoreStatus.TFOffLine;
        if (camera.getCameraState().getSdstatus() == 0)
            return LocalStoreStatus.TFUnknow;
        if (camera.getCameraState().getSdstatus() == 1)
            return LocalStoreStatus.NoTF;
        if (camera.getCameraState().getSdstatus() == 3)
            return LocalStoreStatus.TFFault;
        if (camera.getCameraState().getSdstatus() == 2)
            return LocalStoreStatus.TFNormal;
        return LocalStoreStatus.Normal;
    }

    /**
     * Loads another day: stores the yyyy-MM-dd day and restarts the chain from the first gate, or
     * just ends the pull refresh when storage cannot be synced. Callers set loadWay first to
     * choose how the day is merged.
     */
    public void getData(String selectTime) {
        this.selectTime = selectTime;
        ZLog.i(TAG, "getData selectTime=" + this.selectTime);
        if (bEnableRsync()) {
            hHandler.removeCallbacks(WaitRsyncInitTaskRunnable);
            hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
            hHandler.post(WaitRsyncInitTaskRunnable);
        } else {
            mGridView.onRefreshComplete();
        }
    }

    /**
     * Only a failed delete shows a toast; a failed relay request just dismisses the dialog, and
     * the load chain stops without a retry.
     */
    @Override
    public void onError(String s, int i, String s1) {
        if ("/api/v3/remove-local-stor".equals(s)) {
            Toast.makeText(getContext(),
                    AppApplication.appContext.getResources().getString(R.string.delete_failure),
                    Toast.LENGTH_SHORT).
                    show();
        }
        removeLoadingDialog();
    }

    /**
     * reflash(false) reloads only when the list is empty, so coming back to a filled list leaves
     * it as it is.
     */
    @Override
    public void onResume() {
        ZLog.debug(TAG, "onResume");
        super.onResume();
        reflash(false);
        if (isBackFromVideoView) {
            isBackFromVideoView = false;
        }
    }

    /**
     * Marks isOnStop when the list or download task is still running, so its onPostExecute skips
     * delDayFolder and the UI update, and removes pending polls so no new stage starts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RsyncTask.getStatus() == AsyncTask.Status.RUNNING
                || DownLoadFileTask.getStatus() == AsyncTask.Status.RUNNING)
            isOnStop = true;
        hHandler.removeCallbacks(WaitRsyncInitTaskRunnable);
        hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
        stopAnimationDrawable();
    }

    /**
     * Overwrites the file with content encoded as UTF-8; an IOException is logged and leaves
     * whatever had been written.
     */
    public void writeToFile(String path, String content) {
        FileOutputStream fout = null;
        OutputStreamWriter w = null;
        BufferedWriter pw = null;
        try {
            fout = new FileOutputStream(path, false);
            w = new OutputStreamWriter(fout, StandardCharsets.UTF_8);
            pw = new BufferedWriter(w);
            pw.write(content);
            pw.flush();
            pw.close();
            fout.close();
            w.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
                if (w != null) {
                    w.close();
                }
                if (pw != null) {
                    pw.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stage 0: initNewRsync syncs and parses .dir_index. onPostExecute reposts the first gate,
     * which runs after this task is marked FINISHED and so passes its check.
     */
    public class RsyncInitTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... urls) {
            ZLog.e(TAG, "initNewRsync start");
            initNewRsync();
            ZLog.e(TAG, "initNewRsync end");
            return "OK!";
        }

        @Override
        protected void onPostExecute(String result) {
            ZLog.e(TAG, "initNewRsync end CurrentOp 1");
            hHandler.removeCallbacks(WaitRsyncInitTaskRunnable);
            hHandler.post(WaitRsyncInitTaskRunnable);
        }
    }

    /**
     * Set by onDestroy and cleared by the first list or download onPostExecute that sees it.
     */
    private boolean isOnStop;

    /**
     * Stage 1: fetches and parses the day's .file_index. onPostExecute rebuilds mlist from
     * RsyncFileList, prunes old day folders, shows the result and posts the second gate.
     */
    public class RsyncGetVideoListTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(String... urls) {
            ZLog.e(TAG, "getFileListByNewRsync start selectTime=" + selectTime);
            getFileListByNewRsync(selectTime);
            ZLog.e(TAG, "getFileListByNewRsync end");
            // While a delete is pending, the freshly fetched list decides completion. A confirmed
            // delete or 8 failed checks ends the wait. Otherwise the chain restarts from the index
            // in 5 s and the list is not rebuilt.
            if (isDeletedState) {
                if (isDeletedOK() || refreshCount >= 8) {
                    removeLoadingDialog();

                    if (8 == refreshCount)
                        ToastUtil.makeText(AppApplication.appContext.getResources().getString(R.string.delete_failure), Toast.LENGTH_SHORT);
                    isDeletedState = false;
                    refreshCount = 0;

                } else {
                    // A whole-day delete also drops the cached index so the retry fetches it from
                    // the device again.
                    if (DelType == 0) {
                        delLocalFileIndex();
                    }
                    hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
                    hHandler.postDelayed(WaitRsyncInitTaskRunnable, 5000);
                    return "";
                }
            }

            ZLog.d(TAG, "RsyncGetVideoListTask  doInBackground end");
            return "OK!";
        }

        @Override
        protected void onPostExecute(String result) {
            ZLog.d(TAG, "RsyncGetVideoListTask  onPostExecute");
            // Only a normal run rebuilds the list; the empty result of the delete-retry branch
            // skips it.
            if ("OK!".equals(result)) {
                getImagesAndVideo(selectTime);
                getImageAndVideoListData();
                // Keeps the adapter in edit mode once menu_edit has set isDeleting.
                if (isDeleting) {
                    mAdapter.setHasEdit(true);
                } else {
                    mAdapter.setHasEdit(false);
                }
            }
            if (isOnStop) {
                isOnStop = false;
            } else {
                delDayFolder();
                // A non-zero refreshCount means a delete is still being re-checked, so the result
                // is not shown yet.
                if (refreshCount == 0) {
                    showSearchResult();
                }
            }
            // Posted after every run, including the delete-retry case, and the gate then finds
            // this task finished.
            hHandler.removeCallbacks(WaitRsyncGetVideoListRunnable);
            hHandler.post(WaitRsyncGetVideoListRunnable);
        }
    }

    /**
     * Stage 2: syncs the whole selectTime folder from the device into the local day folder, then
     * refreshes the view.
     */
    public class RsyncGetVideoFilesTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected String doInBackground(String... urls) {
            String path = selectTime.replace("-", "");
            ZLog.i(TAG, "RsyncGetVideoFilesTask start path=" + path);
            // Each stage passes its own partial-file name (1.part for the day index, 2.part for
            // the file index, 3.part here) and the same '*.mp4*' pattern.
            rsync.start(ip, Integer.parseInt(port), "rsync", rsyncPassword, StoreType, cid + "/" + path + "/", LocalStorepath + "/" + path + "/", LocalStorepath + "/" + path + "/3.part", "*.mp4*");
            ZLog.i(TAG, "RsyncGetVideoFilesTask end ");
            return "OK!";
        }

        @Override
        protected void onPostExecute(String result) {
            ZLog.d(TAG, "RsyncGetVideoFilesTask onPostExecute");
            if (isOnStop) {
                isOnStop = false;
            } else {
                showSearchResult();
            }
        }

        /**
         * Notifies the adapter on each progress update; the log lines record identity hashes of
         * the list and the RecyclerView.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            ZLog.e(TAG, "onProgressUpdate dataCode:" + System.identityHashCode(mAdapter.getMlist()));
            ZLog.e(TAG, "onProgressUpdate RecyclerViewCode:" + System.identityHashCode(mGridView.getRefreshableView()));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rejects any path containing '../', './' or '~/', and accepts the rest only if it starts with
     * /storage, /data, file: or content:; for example '/data/a/../b' fails the first test and
     * '/sdcard/a' fails the prefix test.
     */
    private boolean isSafePath(String path) {
        if (path.contains("../") || path.contains("./") || path.contains("~/")) {
            return false;
        }
        return path.startsWith("/storage") || path.startsWith("/data")
                || path.startsWith("file:") || path.startsWith("content:");
    }

    /**
     * Prunes local day folders once the download root holds more than four entries. The selectTime
     * and today's folders (device clock) are kept, and every directory counts. With order
     * [selected, A, B, C, D], A and B are kept and C and D are deleted with their contents. Which
     * folders survive depends on listFiles order, which File does not define.
     */
    private void delDayFolder() {
        File[] HasFile = new File(LocalStorepath).listFiles();
        List<File> dirList = new ArrayList<>();
        if (HasFile != null) {
            if (HasFile.length > 4) {
                int i = 0;
                Date date = new Date();
                SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd");
                String realTime = time.format(date);
                for (File file : HasFile) {
                    if (file.isDirectory()) {
                        if (file.getName().equals((selectTime.replace("-", ""))) || file.getName().equals(realTime)) {
                            i++;
                        } else {
                            i++;
                            if (i > 3) {
                                dirList.add(file);
                            }
                        }
                    }
                }
            }
        }
        if (!dirList.isEmpty()) {
            for (int i = 0; i < dirList.size(); i++) {
                deleteAllFiles(dirList.get(i));
                dirList.get(i).delete();
            }
        }
    }

    /**
     * Removes the cached .file_index of selectTime so the next list fetch for that day starts from
     * a newly created file.
     */
    private void delLocalFileIndex() {
        String path = selectTime.replace("-", "");
        File File = new File(LocalStorepath + "/" + path + "/.file_index");
        if (File != null && File.exists()) {
            File.delete();
        }
    }

    /**
     * Deletes everything under root depth first but not root itself; callers delete root
     * afterwards. For a plain file the recursive call finds no children and returns at once.
     */
    private void deleteAllFiles(File root) {
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (f.exists()) {
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
    }

    /**
     * Ensures the folder exists and leaves an empty file in it; foldername must end with a
     * separator because the two strings are joined directly. A failed create is rethrown
     * unchecked, and getFileListByNewRsync does not catch it.
     */
    private void createFile(String foldername, String filename) {
        File dir = new File(foldername);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Construct a file object
        File file = new File(foldername + filename);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Syncs the day index (.dir_index) and parses the calendar from it
     */
    private void initNewRsync() {
        // Syncs cid/.dir_index from the device over the local .dir_index through the current
        // relay; whatever the sync leaves there is read and parsed below.
        rsync.start(ip, Integer.parseInt(port), "rsync", rsyncPassword, StoreType, cid + "/.dir_index",
                LocalStorepath + "/.dir_index", LocalStorepath + "/1.part", "*.mp4*");
        ZLog.i(TAG, "======initNewRsync=");
        FileInputStream fl = null;
        try {
            if (isSafePath(LocalStorepath)) {
                fl = new FileInputStream(LocalStorepath + "/.dir_index");
                // available() on the freshly opened file gives its byte count, which becomes the
                // buffer size.
                int len = fl.available();
                // The length is stored in CommandConstants under its text plus 'e' and read back;
                // only a non-null value leads to a read.
                CommandConstants.putkey(String.valueOf(len) + "e", String.valueOf(len));
                String flen = CommandConstants.getMap().get(String.valueOf(len) + "e");
                ZLog.i(TAG, "======fl=" + flen);
                //read file data
                if (flen != null) {
                    byte[] bufArr = new byte[Integer.parseInt(flen)];
                    int n = fl.read(bufArr);
                    ZLog.i(TAG, "======fl n=" + n);
                    // An empty file reads no bytes and leaves the calendar and mhasRecord as they
                    // were.
                    if (n > 0) {
                        parseDirIndex(bufArr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fl != null) {
                try {
                    fl.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Header: bytes 0-1 give the version and bytes 2-3 a big-endian group count; 64-byte groups
     * start at 16, each using its first 52 bytes. A file shorter than 4 bytes changes nothing;
     * otherwise the calendar and mhasRecord are rebuilt from scratch.
     */
    private void parseDirIndex(byte[] bArr) {
        if (bArr.length < 4) {
            return;
        }
        // The version is byte0*10 + byte1, so bytes 1 and 1 give 11.
        RsyncIndexVersion = bArr[0] * 10 + bArr[1];
        GroupNum = bytes2ToInt(bArr, 2);
        cameraCloudCalender = new CameraCloudCalender();
        cameraCloudCalender.setCalendar(new ArrayList<>());
        mhasRecord.clear();
        ZLog.d(TAG, "======fl GroupNum=" + GroupNum);
        // one 64 byte group per year, starting at offset 16
        for (int i = 0; i < GroupNum && i * 64 + 16 + 52 <= bArr.length; i++) {
            // The loop bound drops groups whose 52 used bytes do not fit, so a count larger than
            // the data is cut short; for example, 190 bytes hold groups at offsets 16 and 80 but
            // not 144, since 144 + 52 > 190.
            addDataToKalendar(bArr, i * 64 + 16);
        }
        if (!cameraCloudCalender.getCalendar().isEmpty()) {
            // yyyyMMdd strings sort in date order, so after this an index + 1 is always the next
            // later day wherever the calendar is used.
            Collections.sort(cameraCloudCalender.getCalendar(), new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });
            int last = cameraCloudCalender.getCalendar().size() - 1;
            String date = cameraCloudCalender.getCalendar().get(last);
            // selectTime moves to the newest day with records, replacing the today value set in
            // onCreateView.
            selectTime = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
            ZLog.d(TAG, "======fl selectTime=" + selectTime);
        }
    }

    /**
     * Reads one year group: 4 bytes year, then 4 bytes per month with one bit per day
     * (the last byte of a month holds days 1-8)
     */
    public void addDataToKalendar(byte[] bArr, int offset) {
        // The year is a big-endian 4-byte int at the group start; the months follow at offset + 4,
        // four bytes each.
        year = bytes4ToInt(bArr, offset);
        ZLog.i(TAG, "======fl year=" + year);
        for (int month = 0; month < 12; month++) {
            for (int b = 4; b > 0; b--) {
                for (int bit = 0; bit < 8; bit++) {
                    // Byte b-1 of a month holds days (4-b)*8+1 to (4-b)*8+8, bit 0 being the
                    // lowest; for example, bit 2 of the month's last byte (b=4) is day 3 and bit 0
                    // of its first byte (b=1) is day 25. Each set bit adds a yyyyMMdd key.
                    if ((bArr[offset + 4 + month * 4 + (b - 1)] >> bit & 1) == 1) {
                        String fMon = String.format("%02d", month + 1);
                        String fDay = String.format("%02d", (4 - b) * 8 + bit + 1);
                        String date = String.valueOf(year) + fMon + fDay;
                        ZLog.e("rsync", "addDataToKalendar date:" + date);
                        mhasRecord.put(date, true);
                        cameraCloudCalender.getCalendar().add(date);
                    }
                }
            }
        }
    }

    /**
     * Creates an empty local .file_index for the day, syncs cid/yyyyMMdd/.file_index over it and
     * parses the result into RsyncFileList.
     */
    private void getFileListByNewRsync(String selectTime) {
        String path = selectTime.replace("-", "");
        ZLog.e(TAG, "getFileListByNewRsync path:" + path);
        ZLog.e(TAG, "getFileListByNewRsync ip:" + ip + " port=" + port);
        String strindex = LocalStorepath + "/" + path + "/";
        createFile(strindex, ".file_index");
        rsync.start(ip, Integer.parseInt(port), "rsync", rsyncPassword, StoreType,
            cid + "/" + path + "/.file_index", strindex + ".file_index",
            LocalStorepath + "/" + path + "/2.part", "*.mp4*");
        ZLog.e(TAG, "getFileListByNewRsync rsync end:");
        FileInputStream fl = null;
        try {
            fl = new FileInputStream(strindex + ".file_index");
            int len = fl.available();
            CommandConstants.putkey(String.valueOf(len) + 'a', String.valueOf(len));
            String flen = CommandConstants.getMap().get(String.valueOf(len) + 'a');
            //read file data
            if (flen != null) {
                byte[] bufArr = new byte[Integer.parseInt(flen)];
                if (fl.read(bufArr) > 0) {
                    parsefileIndex(bufArr);
                }
            }
        } catch (Exception e) {
            // Any exception while reading or parsing clears RsyncFileList, so the day shows no
            // files instead of the previous day's entries.
            RsyncFileList.clear();
            e.printStackTrace();
        } finally {
            if (fl != null) {
                try {
                    fl.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same header as .dir_index (version in bytes 0-1, count in 2-3); entries are 16 bytes from
     * offset 16, each using its first 12 bytes. RsyncFileList is cleared first, so a short file or
     * an unknown version leaves it empty.
     */
    private void parsefileIndex(byte[] bArr) {
        RsyncFileList.clear();
        if (bArr.length < 4) {
            return;
        }
        RsyncIndexVersion = bArr[0] * 10 + bArr[1];
        int FileNum = bytes2ToInt(bArr, 2);
        ZLog.e(TAG, " parsefileIndex FileNum:" + FileNum);
        for (int i = 0; i < FileNum && i * 16 + 28 <= bArr.length; i++) {
            RsyncFileInfo mFile = new RsyncFileInfo();
            // Bytes 0-2 of an entry become three two-digit fields appended to the day to form the
            // clip name; byte 3's high nibble is the type, bytes 4-7 the value turned into mm:ss
            // below, and bytes 8-11 the file length.
            String year = String.format("%02d", bArr[i * 16 + 16]);
            String fMon = String.format("%02d", bArr[i * 16 + 17]);
            String fDay = String.format("%02d", bArr[i * 16 + 18]);
            String fType = String.valueOf(bArr[i * 16 + 19] >> 4);
            String DaySec = String.valueOf(bytes4ToInt(bArr, i * 16 + 20));
            String fLength = String.valueOf(bytes4ToInt(bArr, i * 16 + 24));
            String dir = selectTime.replace("-", "");
            // Version 10 names clips 'video' + day + fields in a '1' subfolder, and version 11
            // names them day + '_' + fields in the day folder; getImageAndVideoListData and
            // getRsyncVideoUrl slice these names at fixed offsets.
            if (RsyncIndexVersion == 10) {
                mFile.ImagePath =
                        LocalStorepath + "/" + dir + "/1/" + "video" + dir + year + fMon + fDay;
            } else if (RsyncIndexVersion == 11) {
                mFile.ImagePath =
                        LocalStorepath + "/" + dir + "/" + dir + "_" + year + fMon + fDay;
            } else {
                continue;
            }
            mFile.FileLength = fLength;
            mFile.FileType = fType;
            int t = Integer.parseInt(DaySec);
            // Splits t into minutes and seconds, so 125 gives '02:05' and 0 gives '00:00', which
            // version 10 entries later drop.
            mFile.VideoLength = String.format("%02d:%02d", t / 60, t % 60);
            RsyncFileList.add(mFile);
        }
    }

    /**
     * Big-endian with each byte masked to 0-255, so bytes 0x01 and 0x2C give 256 + 44 = 300.
     */
    public int bytes2ToInt(byte[] buffs, int offset) {
        int b0 = (buffs[offset] & 0xFF) << 8;
        int b1 = (buffs[offset + 1] & 0xFF);
        return b0 | b1;
    }

    /**
     * Big-endian over four masked bytes; a first byte of 0x80 or more yields a negative int.
     */
    public int bytes4ToInt(byte[] buffs, int offset) {
        int b0 = (buffs[offset] & 0xFF) << 24;
        int b1 = (buffs[offset + 1] & 0xFF) << 16;
        int b2 = (buffs[offset + 2] & 0xFF) << 8;
        int b3 = (buffs[offset + 3] & 0xFF);
        return b0 | b1 | b2 | b3;
    }

    /**
     * Removes tabs, carriage returns and newlines; null gives an empty string.
     */
    public String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    private LoadingDialog loadingDialog;

    /**
     * Reuses one dialog until removeLoadingDialog drops it; isCancel is applied after show.
     */
    private void showLoadingDialog(String msg, boolean isCancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(isCancel);
    }

    /**
     * Dismisses the dialog and clears the field, so the next show builds a new one; with no dialog
     * it only clears the field.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public boolean hasResourse() {
        return mlist.isEmpty() ? false : true;
    }

    /**
     * Copies the parsed paths into imagesandvideos, or sets null when there are none, which makes
     * getImageAndVideoListData return without touching mlist.
     */
    private void getImagesAndVideo(String selectTime) {
        filepaths = new ArrayList<>();
        for (int i = 0; i < RsyncFileList.size(); i++) {
            filepaths.add(RsyncFileList.get(i).ImagePath);
        }
        if (filepaths != null && !filepaths.isEmpty())
            imagesandvideos = filepaths.toArray(new String[filepaths.size()]);
        else
            imagesandvideos = null;
    }

    /**
     * Type 0 asks the device to delete the whole selectTime day with an empty file list and
     * removes its local .file_index; any other type deletes only checked items, batched per day.
     * The loading dialog stays up until onSuccess, onError or the delete check dismisses it.
     */
    public void delSelOrWhole(int type, long beginDate, long endDate) {
        getActivity().supportInvalidateOptionsMenu();
        // Any earlier dialog is dismissed first, so the delete gets a fresh one.
        removeLoadingDialog();
        String date = selectTime.replace("-", "");
        if (type == 0) {
            DelType = 0;
            if (mlist.isEmpty()) {
                Toast.makeText(getActivity(), AppApplication.appContext.getResources().getString(R.string.select_delete_item), Toast.LENGTH_SHORT).show();
            } else {
                removeLocalStorage("", date, new ZResponse("/api/v3/remove-local-stor", this));
                showLoadingDialog(AppApplication.appContext.getResources().getString(R.string.sensor_delete), false);
                delLocalFileIndex();
            }
        } else {
            DelType = 1;
            if (isNothingChecked())
                Toast.makeText(getActivity(), AppApplication.appContext.getResources().getString(R.string.select_delete_item), Toast.LENGTH_SHORT).show();
            else {
                getFileList();
                // Only the first request carries this fragment as listener, so one reply reaches
                // onSuccess or onError however many batches are sent.
                boolean f = true;
                for (String key : delDate.keySet()) {
                    for (String str : delDate.get(key)) {
                        removeLocalStorage(str, key,
                                new ZResponse("/api/v3/remove-local-stor", f ? this : null));
                        f = false;
                    }
                }
                showLoadingDialog(AppApplication.appContext.getResources().getString(R.string.sensor_delete), false);
            }
        }
    }

    /**
     * Sends the delete for one yyyyMMdd day with a comma-separated clip list, or an empty one for
     * the whole day, together with the camera type and firmware version.
     */
    private void removeLocalStorage(String files, String time, ZResponse mZResponse) {
        ZLog.e(TAG, "removeLocalStorage date: " + time + "  fileList: " + files);
        HttpAdapterManger.getCameraRequest().setRemoveLocalStor(
                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                time, files, camera.getType(), camera.getCameraState().getFwversion(), mZResponse);
    }

    public boolean isNothingChecked() {
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isCheck()) {
                return false;

            }
        }
        return true;
    }

    /**
     * Maps a yyyyMMdd day to batches of comma-joined clip ids, each holding up to del_max_num ids;
     * getFileList rebuilds it.
     */
    final HashMap<String, ArrayList<String>> delDate = new HashMap<>();

    /**
     * Clip id of the last checked item; isDeletedOK treats a selective delete as done once no
     * synced file name contains it.
     */
    String DeletedfileName = "";

    /**
     * count restarts at each new day and counts that day's checked items, so the batch index is
     * count / 50: items 1-50 join batch 0 and item 51 opens batch 1. The count assumes a day's
     * items sit next to each other in mlist.
     */
    private void getFileList() {
        int count = 0;
        delDate.clear();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isCheck()) {
                String date = mlist.get(i).getDetailTime().split(" ")[0].replace("-", "");
                if (delDate.containsKey(date)) {
                    int p = count / del_max_num;
                    if (p + 1 > delDate.get(date).size()) {
                        delDate.get(date).add(mlist.get(i).getFileList());
                    } else {
                        String str = delDate.get(date).get(p);
                        str += "," + mlist.get(i).getFileList();
                        delDate.get(date).set(p, str);
                    }
                } else {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(mlist.get(i).getFileList());
                    delDate.put(date, arrayList);
                    count = 0;
                }
                count++;
                DeletedfileName = mlist.get(i).getFileList();
            }
        }
    }


    /**
     * Judges the re-fetched RsyncFileList: a whole-day delete succeeds when no files remain, a
     * selective one when no file name contains DeletedfileName. A selective delete that emptied
     * the day returns false without counting a retry; other misses increment refreshCount. Success
     * shows a toast and dismisses the dialog.
     */
    private boolean isDeletedOK() {
        int count = RsyncFileList.size();
        String date = selectTime.replace("-", "");
        ZLog.e(TAG, "isDeletedOK time:" + date);
        // The day is marked as recorded first, then dropped from mhasRecord when nothing is left.
        mhasRecord.put(date, true);
        if (count == 0) {
            //no files left for this day
            mhasRecord.put(date, false);
            mhasRecord.remove(date);
            if (DelType != 0)
                return false;
        } else {
            if (DelType == 0) {   //complete removal
                refreshCount++;
                return false;
            } else { //removing some files
                for (int i = count - 1; i >= 0; i--) {
                    int p = RsyncFileList.get(i).ImagePath.lastIndexOf("/");
                    if (p != -1) {
                        String fileName = RsyncFileList.get(i).ImagePath.substring(p + 1,
                                RsyncFileList.get(i).ImagePath.length());
                        if (fileName.contains(DeletedfileName)) {
                            refreshCount++;
                            return false;
                        }
                    }
                }
                removeLoadingDialog();
                ToastUtil.makeText(
                        AppApplication.appContext.getResources().getString(R.string.delete_suc),
                        Toast.LENGTH_SHORT);
                return true;
            }
        }
        removeLoadingDialog();
        ToastUtil.makeText(AppApplication.appContext.getResources().getString(R.string.delete_suc), Toast.LENGTH_SHORT);
        return true;
    }

    /**
     * Builds the remote clip path from the clip name: version 10 takes the day from characters
     * 5-12 and adds the '1' subfolder, version 11 takes characters 0-7; other versions give an
     * empty string.
     */
    private String getRsyncVideoUrl(String clipn, String type) {
        if (RsyncIndexVersion == 10) {
            return cid + "/" + clipn.substring(5, 13) + "/1/" + clipn + '.' + "mp4";
        } else if (RsyncIndexVersion == 11) {
            return cid + "/" + clipn.substring(0, 8) + "/" + clipn + '.' + "mp4";
        }
        return "";
    }

    /**
     * Turns RsyncFileList into PhoneImageListData items for selectTime, grouped into sections by
     * day plus the first two-digit field of the clip name, then merges them into mlist according
     * to loadWay. Section numbers start at 2 on an empty list, otherwise one above the largest
     * existing section and never below 3.
     */
    private void getImageAndVideoListData() {
        String time = selectTime;
        if (imagesandvideos == null || imagesandvideos.length == 0) {
            return; //no images and videos
        }
        int section = 2;
        if (!mlist.isEmpty()) {
            int tmp = 2;
            for (PhoneImageListData data : mlist) {
                if (data.getSection() > tmp) {
                    tmp = data.getSection();
                }
            }
            section = tmp + 1;
        }
        mtmplist.clear();
        Map<String, Integer> header = new HashMap<>();
        // Walks RsyncFileList from its end, so items come out in reverse index-file order; files
        // whose name carries a day other than selectTime are skipped.
        for (int i = RsyncFileList.size() - 1; i >= 0; i--) {
            int pos = RsyncFileList.get(i).ImagePath.lastIndexOf("/");
            if (pos != -1) {
                String clipn = RsyncFileList.get(i).ImagePath.substring(pos + 1,
                        RsyncFileList.get(i).ImagePath.length());
                mList = clipn;
                String FileLength = RsyncFileList.get(i).FileLength;
                PhoneImageListData data;
                String head = "";
                // Version 11 names are the day, an underscore and six digits: characters 0-7 are
                // the day, 9-10 the first field (the section key together with the day), 11-12 the
                // second and the rest the third. setFileList keeps the six digits after the
                // underscore as the id used for deletion.
                if (RsyncIndexVersion == 11) {
                    String year = clipn.substring(0, 8);
                    String ss = clipn.substring(9, 15);
                    String sec = clipn.substring(9, 11);
                    String date = clipn.substring(0, 4) + "-" + clipn.substring(4, 6) + "-"
                            + clipn.substring(6, 8);
                    if (time.equalsIgnoreCase(date)) {
                        head = clipn.substring(0, 11);
                        data = new PhoneImageListData(
                                RsyncFileList.get(i).ImagePath, sec + ":00",
                                date + " " + sec + ":" + clipn.substring(11, 13) + ":"
                                        + clipn.substring(13),
                                sec + ":" + clipn.substring(11, 13), 6, FileLength);
                        data.setFileList(clipn.substring(9));
                        data.setVideoPath(getRsyncVideoUrl(clipn, "mp4"));
                        data.setVedioPlayTime(RsyncFileList.get(i).VideoLength);
                        data.setCamera(camera);
                        if (!header.containsKey(head)) {
                            data.setSection(section);
                            header.put(head, section);
                            section++;
                        } else {
                            data.setSection(header.get(head));
                        }
                        mtmplist.add(data);
                    }
                } else if (RsyncIndexVersion == 10) {
                    // Version 10 names begin with 'video', so every offset is shifted by 5 and the
                    // id starts at character 13; entries with a zero play time are left out below.
                    String ss = clipn.substring(5, 19);
                    String sec = clipn.substring(13, 15);
                    String date = clipn.substring(5, 9) + "-" + clipn.substring(9, 11) + "-"
                            + clipn.substring(11, 13);
                    if (time.equalsIgnoreCase(date)) {
                        head = clipn.substring(5, 15);
                        data = new PhoneImageListData(
                                RsyncFileList.get(i).ImagePath, sec + ":00",
                                date + " " + sec + ":" + clipn.substring(15, 17) + ":"
                                        + clipn.substring(17),
                                sec + ":" + clipn.substring(15, 17), 6, RsyncFileList.get(i).FileLength);
                        data.setFileList(clipn.substring(13));
                        data.setVideoPath(getRsyncVideoUrl(clipn, "mp4"));
                        data.setVedioPlayTime(RsyncFileList.get(i).VideoLength);
                        data.setCamera(camera);
                        if (!header.containsKey(head)) {
                            data.setSection(section);
                            header.put(head, section);
                            section++;
                        } else {
                            data.setSection(header.get(head));
                        }
                        if (!"00:00".equals(data.getVedioPlayTime())) {
                            mtmplist.add(data);
                        }
                    }
                }
            }
        }
        // Only a non-empty day changes mlist: CHOOSE_DAY replaces it, PRE_DAY appends and NEXT_DAY
        // prepends. An empty day clears mlist only under CHOOSE_DAY.
        if (!mtmplist.isEmpty()) {
            mAdapter.clearList();
            if (loadWay == CHOOSE_DAY) {
                mlist.clear();
                mlist.addAll(mtmplist);
            } else if (loadWay == PRE_DAY) {
                mlist.addAll(mtmplist);
            } else if (loadWay == NEXT_DAY) {
                mlist.addAll(0, mtmplist);
            }
        } else {
            if (loadWay == CHOOSE_DAY) {
                mlist.clear();
            }
        }
        mAdapter.setMlist(mlist);
    }

    /**
     * Unregisters itself on the first touch and never consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setOnTouchListener(null);
        return false;
    }


    /**
     * Set by menu_edit; each rebuilt list keeps the adapter in edit mode while it is true.
     */
    public boolean isDeleting;

    public void setCanDel(boolean canDel) {
        isCanDel = canDel;
    }

    /**
     * Leaves edit mode for every day and unchecks all items, without notifying the adapter.
     */
    public void clearDataMap() {
        if (mAdapter.getEditorMap().size() != 0) {
            mAdapter.getEditorMap().clear();
        }
        if (mlist.size() != 0) {
            for (PhoneImageListData data : mlist) {
                data.setIsCheck(false);
            }
        }
    }

    /**
     * True when any of the first three storage triggers is enabled, false for a null camera; the
     * trigger list must hold at least three entries.
     */
    private boolean isLocalStoreOn() {
        if (camera == null) {
            return false;
        }
        return camera.getStorageSetting().getTriggers().get(0).getEnabled()
                || camera.getStorageSetting().getTriggers().get(1).getEnabled()
                || camera.getStorageSetting().getTriggers().get(2).getEnabled();
    }

    /**
     * Enter edit mode
     */
    public void menu_edit() {
        // Enters edit mode for the whole adapter and redraws the options menu and list.
        isDeleting = true;
        getActivity().supportInvalidateOptionsMenu();
        mAdapter.setHasEdit(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Final UI step of a load: shows the empty view for an empty list or else the grid, then
     * dismisses the dialog, ends the pull refresh and shows the calendar button only when the
     * calendar has days.
     */
    public void showSearchResult() {
        if (mlist.isEmpty()) {
            // With local storage off, mlist is replaced by a new empty list and handed to the
            // adapter; with it on, the grid is hidden behind the empty message.
            if (!isLocalStoreOn) {
                mtmplist.clear();
                mlist = new ArrayList<>(mtmplist);
                mAdapter.setMlist(mlist);
                mGridView.setVisibility(View.VISIBLE);
            } else {
                mGridView.setVisibility(View.GONE);
            }
            process.setVisibility(View.GONE);
            phoneimgae_ly_info.setVisibility(View.VISIBLE);
            phoneimgae_img.setVisibility(View.VISIBLE);
            phoneimgae_text.setText(AppApplication.appContext.getResources().getString(R.string.history_phone_pic_nothon));
        } else {
            phoneimgae_ly_info.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        }
        removeLoadingDialog();
        // Turning CHOOSE_DAY into -1 means the next fetched day lands in mlist only if its caller
        // sets loadWay again.
        if (loadWay == CHOOSE_DAY) {
            loadWay = -1;
        }
        mAdapter.notifyDataSetChanged();
        mGridView.onRefreshComplete();
        calendarButton.setVisibility(cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * True when local storage counts as enabled or the device is shared, which hides the banner in
     * onCreateView. With capability localstorageenable 1 the storage setting's own flag decides;
     * otherwise any of the three triggers does.
     */
    private boolean isShowLocalStorageTips() {
        StorageTrigger alarm = camera.getStorageSetting().getTriggers().get(0);
        StorageTrigger motion = camera.getStorageSetting().getTriggers().get(1);
        StorageTrigger recording = camera.getStorageSetting().getTriggers().get(2);
        boolean isAlarm = alarm.getEnabled();
        boolean isMotion = motion.getEnabled();
        boolean isRecording = recording.getEnabled();
        boolean isLocalstoreEnable = true;
        if (1 == camera.getCapAbility().getFeatures().getLocalstorageenable()) {
            isLocalstoreEnable = camera.getStorageSetting().isEnabled();
        } else {
            isLocalstoreEnable = isAlarm || isMotion || isRecording;
        }
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid());
        if (devHost != null) {
            return isLocalstoreEnable || devHost.isSharedDevice();
        }
        return isLocalstoreEnable;
    }

    /**
     * Storage type '0' is passed to rsync as 'usb' and any other value as 'nas'.
     */
    private String getStoreType() {
        if ("0".equals(camera.getStorageSetting().getType())) {
            return "usb";
        } else {
            return "nas";
        }
    }

    /**
     * Cancels the native transfer and the index, list and download tasks, interrupting their
     * threads.
     */
    public void stopRsync() {
        ZLog.d(TAG, "stopRsync");
        rsync.cancel();
        cancelRsyncTasks(false);
    }

    /**
     * Same as stopRsync but leaves the index task alone.
     */
    public void stopRsyncGetFile() {
        ZLog.d(TAG, "stopRsyncGetFile");
        rsync.cancel();
        cancelRsyncTasks(true);
    }

    private void cancelRsyncTasks(boolean keepInitTask) {
        if (!keepInitTask) {
            cancelTask(RsyncInitTask);
        }
        cancelTask(RsyncTask);
        cancelTask(DownLoadFileTask);
    }

    /**
     * Skips null tasks and tasks already cancelled.
     */
    private void cancelTask(AsyncTask task) {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
    }

    /**
     * 开启动画
     */
    private void startAnimationDrawable() {
        // The processing image must hold an AnimationDrawable; it is fetched once and set to loop.
        if (processDrawable == null) {
            processDrawable = (AnimationDrawable) process.getDrawable();
            processDrawable.setOneShot(false);//true播放一次 ，false循环播放
        }

        processDrawable.start();

    }

    /**
     * 停止播放动画
     */
    private void stopAnimationDrawable() {
        if (processDrawable != null) {
            processDrawable.stop();
        }

    }
}
