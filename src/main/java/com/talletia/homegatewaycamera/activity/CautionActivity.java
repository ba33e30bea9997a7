/*
 * Shows a camera's detection events as a three-column grid grouped by day and hour. The user can
 * page to neighbouring days, pick a day from a server-supplied calendar, and select and delete
 * events in edit mode. Requests go out through HttpAdapterManger, each with a ZResponse built on a
 * path string, and replies come back to onSuccess or onError keyed by that same string. A list
 * reply is merged into mEventMessages by TaskFilterCautions on a worker thread, then turned into
 * PhoneImageListData rows in mCautionList by TaskParseCautions; each task posts to mMessageHandler
 * so the views change on the main thread. loadWay, mSelectTime, lastCautionTs, hashRecord and
 * delFlag are shared by these steps, so loadWay has to be set before a fetch is sent.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshRecyclerViewGrid;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mm.opensdk.utils.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnNotifyJumpActivityOnResume;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.eventbus.CautionMessage;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.adapter.CautionNewAdapter;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.common.base.AbstractTask;
import com.talletia.homegatewaycamera.entity.CalendarChooseData;
import com.talletia.homegatewaycamera.utils.DateUtil;
import com.talletia.homegatewaycamera.view.CalendarChoosePW;
import com.talletia.homegatewaycamera.view.OnRecyclerItemClickListener;
import com.talletia.homegatewaycamera.view.RecyclerViewItemDecoration;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.utils.CameraUtils;
import com.talletia.common.utils.camera.WindowUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudCalender;
import lib.zte.homecare.entity.emc.EMCThumbEncrypt;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that receives every network reply itself as the ResponseListener, and toolbar menu
 * clicks as the OnMenuItemClickListener.
 */
public class CautionActivity extends HomecareActivity implements ResponseListener , Toolbar.OnMenuItemClickListener{

    private static final String TAG = "CautionActivity";
    /**
     * Raw events in display order, newest first. TaskFilterCautions replaces, appends to or
     * prepends to this list depending on loadWay, and TaskParseCautions reads it to build the
     * rows.
     */
    private List<EventMessage> mEventMessages;
    /**
     * Read from the "cid" intent extra. It keys the timezone lookup, the bound-device lookups and
     * every message request.
     */
    private String cid;
    private CommonRefreshRecyclerViewGrid mCautionGridView;
    /**
     * Rows the adapter shows. TaskParseCautions swaps in a fresh copy of mTmpList, and
     * PARSE_CAUTIONS_FINISH hands that new reference to the adapter with setList.
     */
    private ArrayList<PhoneImageListData> mCautionList;
    private CautionNewAdapter mCautionAdapter;
    /**
     * Pull-to-refresh scroll view holding the loading GIF and the empty tip. It is shown in place
     * of the grid while a day loads or when a day has no events.
     */
    private CommonRefreshScrollView mLayoutInfo;
    private ImageView mGifView;
    private ImageView mImageEmpty;
    private TextView mTipEmpty;
    private LoadingDialog loadingDialog;
    private ImageView calendarButton;
    /**
     * Request codes checked in onActivityResult: CALENDAR_REQUEST for a day-picker result,
     * REQUEST_DETAIL for rows deleted on a detail screen.
     */
    public static final int CALENDAR_REQUEST = 0;
    public static final int REQUEST_DETAIL = 100;
    /**
     * Values of loadWay. INIT_DAY loads the newest page, CHOOSE_DAY replaces the list with one
     * day, PRE_DAY appends older events, and NEXT_DAY prepends a later day.
     */
    private static final int INIT_DAY = -1;
    private static final int CHOOSE_DAY = 0;
    private static final int PRE_DAY = 1;
    private static final int NEXT_DAY = 2;
    /**
     * Message codes for mMessageHandler. The filter step posts FILTER_CAUTIONS_FINISH and then
     * starts the parse step, which posts PARSE_CAUTIONS_FINISH.
     */
    private static final int PARSE_CAUTIONS_FINISH = 1;
    private static final int FILTER_CAUTIONS_FINISH = 0;
    /**
     * Scratch list filled by TaskParseCautions. It is cleared at the start of each run and copied
     * into mCautionList when it is not empty.
     */
    private ArrayList<PhoneImageListData> mTmpList;
    private LinearLayout mLayoutBottom;
    private TextView txtSelectAll;
    private TextView txtDelete;
    /**
     * Values of mDelType, set by the two bottom-bar buttons and read when the delete dialog is
     * confirmed and again when the removal succeeds.
     */
    private static final int DEL_TYPE_ALL = 0;
    private static final int DEL_TYPE_SELECT=1;
    private static final int DELETE = 2;

    private AlertDialog mPopupWindow;
    private int mDelType;
    /**
     * Creation time of the last, oldest event in mEventMessages, set in FILTER_CAUTIONS_FINISH. It
     * is the cursor for older pages: getNextCaution sends it as the page timestamp, and PRE_DAY
     * detail queries end at lastCautionTs - 1.
     */
    private long lastCautionTs;
    /**
     * Day being viewed, in yyyy-MM-dd form. Calendar entries hold the same digits without dashes
     * (yyyyMMdd), so code converts with replace("-", "") or with substring slicing at 4, 6 and 8.
     */
    private String mSelectTime;

    /**
     * Number of events asked for per page in each list-emc-page request.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * True when a reply should swap the loading view for the grid or the empty tip. Paging fetches
     * clear it so an already visible grid is left alone.
     */
    private boolean isRefreshing;
    /**
     * Cleared by the first filter run, which then marks the newest event read and moves
     * mSelectTime to that event's day.
     */
    private boolean isFirstIn = true;

    /**
     * Shared handler for whole-day detail queries; its replies are routed by the list-emc-detail
     * path in onSuccess and onError.
     */
    private final ZResponse mListEmcDetailHandler =new ZResponse("/api/v3/emc/list-emc-detail",1,this);

    private final ZResponse mSetEmcReadRespHandler = new ZResponse("/api/v3/emc/set-emc-read",this);

    /**
     * Both formats get the device's zone in onCreate when an offset is known. mEventTimeFormat
     * parses the day bounds in getStartTs and getEndTs; mCalendarFormat produces the initial
     * mSelectTime.
     */
    private final SimpleDateFormat mEventTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private final SimpleDateFormat mCalendarFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Kind of fetch in progress; it decides how TaskFilterCautions merges a reply and how a
     * remove-message-calendar reply updates local state. -1 until onCreate sets INIT_DAY.
     */
    private int loadWay = -1;
    /**
     * Records whether the last calendar request was asked to show a loading dialog.
     */
    boolean hasClickTitle;
    /**
     * Days that hold events, from the message-calendar reply. Entries are yyyyMMdd strings sorted
     * ascending in onSuccess; entries are removed locally as days are found empty.
     */
    CameraCloudCalender cameraCloudCalender;

    /**
     * Day shown in the topmost sticky header, as set by groupView. It is also the day the calendar
     * picker opens at, and the picker overwrites it with the chosen day without dashes.
     */
    private String title="";

    private boolean isDeleteWhole=false;

    /**
     * Read from the intent. When true, the edit menu shows a toast instead of entering edit mode.
     */
    private boolean isSharedCamera = false;
    public CautionActivity() {
        super(R.string.null_tilte, CautionActivity.class, 7);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent can close this screen while it
        // exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.cautionlist_new);
        // 获取intent中的值
        cid = getIntent().getStringExtra("cid");
        isSharedCamera = getIntent().getBooleanExtra("isSharedCamera", false);
        mEventMessages = new ArrayList<>();
        mCautionList = new ArrayList<>();
        mTmpList = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The stored offset for cid is taken as seconds and multiplied by 1000 for
        // getAvailableIDs, which expects milliseconds. For example, "28800" becomes 28,800,000 ms,
        // and the first zone ID with that raw offset is applied to both formats. A missing key, a
        // bad number or an empty ID array leaves the default zone.
        if (Utils.timezoneOffset.containsKey(cid)) {
            try {
                String[] timeIds = TimeZone.getAvailableIDs(Integer.valueOf(Utils.timezoneOffset.get(cid)) * 1000);
                if (timeIds != null && timeIds.length > 0 && !TextUtils.isEmpty(timeIds[0])) {
                    mEventTimeFormat.setTimeZone(TimeZone.getTimeZone(timeIds[0]));
                    mCalendarFormat.setTimeZone(TimeZone.getTimeZone(timeIds[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Today's date in the device zone is the starting day. The first filter run may move it to
        // the newest event's day.
        mSelectTime = mCalendarFormat.format(new Date());
        mCautionGridView = findViewById(R.id.cloud_grid);
        RecyclerView recyclerView = mCautionGridView.getRefreshableView();
        // 10 dp converted to pixels for the list's left padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        recyclerView.setPadding(padding, 0, 0, 0);
        // sticky day headers and hour section titles
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(this, new RecyclerViewItemDecoration.IStickHeadAndTitle() {
            @Override
            public View groupView(int position) {
                // Before drawing a header, title is updated from the day of the first visible
                // child. This keeps the picker's current day in step with what is scrolled into
                // view.
                if (recyclerView.getChildCount() > 0) {
                    View view = recyclerView.getChildAt(0);
                    if (view != null) {
                        int p = recyclerView.getChildLayoutPosition(view);
                        int realPosition = mCautionAdapter.getRealPosition(p);
                        if (realPosition < mCautionList.size()) {
                            // getDetailTime holds "yyyy-MM-dd HH:mm", so the part before the space
                            // is the day.
                            title = mCautionList.get(realPosition).getDetailTime().split(" ")[0];
                        }
                    }
                }
                int realPosition = mCautionAdapter.getRealPosition(position);
                String time = "";
                if (realPosition < mCautionList.size()) {
                    time = mCautionList.get(realPosition).getDetailTime().split(" ")[0];
                }
                View v = null;
                // A day present in the adapter's editor map gets the editing header with a select
                // toggle. Its label reads "unselect all" only when every row of that day is
                // already checked.
                if (mCautionAdapter.getEditorMap().containsKey(time)) {
                    v = LayoutInflater.from(CautionActivity.this).inflate(R.layout.item_head_editor, null, false);
                    int childCount = mCautionAdapter.getItemCount();
                    boolean allSelected = true;
                    for (PhoneImageListData data : mCautionList) {
                        if (time.equals(data.getDetailTime().split(" ")[0])) {
                            if (!data.isCheck()) {
                                allSelected = false;
                                break;
                            }
                        }
                    }
                    TextView tv = v.findViewById(R.id.choose);
                    tv.setText(allSelected ? getString(R.string.zhc_camera_unselet_all) : getString(R.string.zhc_camera_select_all));
                } else {
                    v = LayoutInflater.from(CautionActivity.this).inflate(R.layout.item_head_no_editor, null, false);
                }
                ViewGroup vg = (ViewGroup) v;
                View ll = vg.getChildAt(0);
                // Header width is the screen width minus the grid's left and right padding, so the
                // sticky header lines up with the grid content.
                ll.setLayoutParams(new LinearLayout.LayoutParams(WindowUtil.getInstance().getScreenWidth(CautionActivity.this) - mCautionGridView.getPaddingLeft() - mCautionGridView.getPaddingRight(), ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView textView = v.findViewById(R.id.head_title);
                String groupHeadTitle = groupHeadTitle(position);
                // The header for the current day, as DateUtil.getDay formats it, gets the "today"
                // prefix.
                if (groupHeadTitle.equals(DateUtil.getDay(System.currentTimeMillis()))) {
                    groupHeadTitle = getString(R.string.zhc_today) + " " + groupHeadTitle;
                }
                textView.setText(groupHeadTitle);
                return v;
            }

            @Override
            public boolean isFirstSection(int position) {
                // The adapter's sparse arrays mark positions that start an hour section or a day;
                // -1 as the default means the position is absent.
                return (mCautionAdapter.getSection_list().get(position, -1) != -1);
            }

            @Override
            public int getSpanCount() {
                // The decoration lays items out in 3 columns per row.
                return 3;
            }

            @Override
            public boolean isGroupHead(int position) {
                return (mCautionAdapter.getHead_list().get(position, -1) != -1);
            }

            @Override
            public String groupHeadTitle(int position) {
                int realPosition = mCautionAdapter.getRealPosition(position);
                if (realPosition < mCautionList.size()) {
                    return mCautionList.get(realPosition).getDetailTime().split(" ")[0];
                }
                return "";
            }

            @Override
            public String sectionTitle(int position) {
                int realPosition = mCautionAdapter.getRealPosition(position);
                if (realPosition < mCautionList.size()) {
                    return mCautionList.get(realPosition).getHeadTime();
                }
                return "";
            }

        }));
        // Touches on a day header are resolved by their x coordinate into hit zones; a touch
        // outside every zone returns before any state changes.
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onHeadClick(int position, float x) {
                int realPosition = mCautionAdapter.getRealPosition(position);
                if (realPosition >= mCautionList.size()) {
                    return;
                }
                String time = mCautionList.get(realPosition).getDetailTime().split(" ")[0];
                if (mCautionAdapter.getEditorMap().containsKey(time)) {
                    // Zones for a day in edit mode. With a 1080 px screen and no padding: a =
                    // 1080, b = 1080 - 3240/7 = 1080 - 462 = 618, c = 1080 - (int)(1404/7) = 1080
                    // - 200 = 880. A touch between 618 and 880 toggles the day's selection, one at
                    // 880 or more leaves edit mode for that day, and one to the left is ignored.
                    int a = WindowUtil.getInstance().getScreenWidth(CautionActivity.this) - mCautionGridView.getPaddingRight() - mCautionGridView.getPaddingLeft();
                    int b = WindowUtil.getInstance().getScreenWidth(CautionActivity.this) - a * 3 / 7 - mCautionGridView.getPaddingLeft();
                    int c = WindowUtil.getInstance().getScreenWidth(CautionActivity.this) - (int) ((a * 1.3) / 7) - mCautionGridView.getPaddingLeft();
                    if (x > b && x < c) {
                        // If every row of the day is checked, the toggle unchecks them all;
                        // otherwise it checks them all.
                        boolean allSelected = true;
                        for (PhoneImageListData data : mCautionList) {
                            if (time.equals(data.getDetailTime().split(" ")[0])) {
                                if (!data.isCheck()) {
                                    allSelected = false;
                                    break;
                                }
                            }
                        }
                        for (PhoneImageListData data : mCautionList) {
                            if (time.equals(data.getDetailTime().split(" ")[0])) {
                                data.setIsCheck(allSelected ? false : true);
                            }
                        }
                    } else if (x >= c) {
                        for (PhoneImageListData data : mCautionList) {
                            if (time.equals(data.getDetailTime().split(" ")[0])) {
                                data.setIsCheck(false);
                            }
                        }
                        // Leaving edit mode clears that day's checks first, so no hidden selection
                        // survives into a later delete.
                        mCautionAdapter.getEditorMap().remove(time);
                    } else {
                        return;
                    }
                } else {
                    // When the day is not being edited, only a touch in the 60 dp strip at the
                    // header's right edge enters edit mode for that day.
                    if (x > WindowUtil.getInstance().getScreenWidth(CautionActivity.this) - mCautionGridView.getPaddingRight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()) && x < WindowUtil.getInstance().getScreenWidth(CautionActivity.this) - mCautionGridView.getPaddingRight()) {
                        mCautionAdapter.getEditorMap().put(time, true);
                    }else {
                        return;
                    }
                }
                // While any day is being edited, the calendar button is hidden and pull-to-refresh
                // is disabled, so the list is not reloaded under a selection. Both come back once
                // the editor map is empty.
                if(!mCautionAdapter.getEditorMap().isEmpty()){
                    calendarButton.setVisibility(View.GONE);
                    mCautionGridView.setMode(CommonRefreshBase.Mode.DISABLED);
                }else{
                    if(null != cameraCloudCalender && !cameraCloudCalender.getCalendar().isEmpty()){
                        calendarButton.setVisibility(View.VISIBLE);
                    }
                    mCautionGridView.setMode(CommonRefreshBase.Mode.BOTH);
                }
                showDelete(!mCautionAdapter.getEditorMap().isEmpty());
                mCautionAdapter.notifyDataSetChanged();
            }
        });
        // Pull down loads a later day and pull up loads older events.
        mCautionGridView.setMode(CommonRefreshBase.Mode.BOTH);
        mCautionGridView.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                String daySelect = mSelectTime.replace("-","");
                if (!mCautionAdapter.getList().isEmpty()) {
                    String time = mCautionAdapter.getList().get(0).getDetailTime().split(" ")[0];
                    daySelect = time.replace("-", "");
                }
                if(null != cameraCloudCalender
                        && null != cameraCloudCalender.getCalendar()){
                    int position = cameraCloudCalender.getCalendar().indexOf(daySelect);
                    // position is incremented inside the test, so the lookup that follows already
                    // uses the next day. A day that is missing or is the newest stops the spinner
                    // with no request.
                    if(position < 0 || ++position >= cameraCloudCalender.getCalendar().size()){
                        mCautionGridView.onRefreshComplete();
                        return;
                    }
                    String date = cameraCloudCalender.getCalendar().get(position);
                    loadWay = NEXT_DAY;
                    String time = date.substring(0,4)+"-"+
                            date.substring(4,6)+"-"+
                            date.substring(6,8);
                    // 24 * 60 = 1440 is sent as the query length for a full day.
                    doGetCautions(time, 24 * 60);
                }else{
                    mCautionGridView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                String daySelect = mSelectTime;
                if (!mCautionAdapter.getList().isEmpty()) {
                    int size = mCautionAdapter.getList().size();
                    String time = mCautionAdapter.getList().get(size - 1).getDetailTime().split(" ")[0];
                    daySelect = time;
                }
                loadWay = PRE_DAY;
                getNextCaution(daySelect);
            }
        });
        mCautionAdapter = new CautionNewAdapter(CautionActivity.this, mCautionList);
        mCautionAdapter.setOid(cid);
        recyclerView.setAdapter(mCautionAdapter);

        mLayoutInfo = findViewById(R.id.ly_info);
        mLayoutInfo.setMode(CommonRefreshBase.Mode.BOTH);
        // Shown while the grid is hidden, so these handlers move from mSelectTime alone and load
        // the neighbouring day with CHOOSE_DAY, which replaces the list.
        mLayoutInfo.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(CommonRefreshBase<ScrollView> refreshView) {
                String daySelect = mSelectTime.replace("-","");
                if(null != cameraCloudCalender
                && null != cameraCloudCalender.getCalendar()){
                    int position = cameraCloudCalender.getCalendar().indexOf(daySelect);
                    if(position < 0 || ++position >= cameraCloudCalender.getCalendar().size()){
                        mLayoutInfo.onRefreshComplete();
                        return;
                    }
                    String date = cameraCloudCalender.getCalendar().get(position);
                    loadWay = CHOOSE_DAY;
                    String time = date.substring(0,4)+"-"+
                            date.substring(4,6)+"-"+
                            date.substring(6,8);
                    doGetCautions(time, 24 * 60);//客户端给服务器传的时间是24小时之和
                    // position was pre-incremented, so position - 1 is the day just left, which is
                    // dropped from the local calendar. With [A, B, C] viewing B: C is fetched and
                    // index 1 (B) is removed.
                    cameraCloudCalender.getCalendar().remove(position-1);
                }else{
                    mLayoutInfo.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(CommonRefreshBase<ScrollView> refreshView) {
                String daySelect = mSelectTime.replace("-","");
                if(null != cameraCloudCalender
                        && null != cameraCloudCalender.getCalendar()){
                    int position = cameraCloudCalender.getCalendar().indexOf(daySelect);
                    // An earlier day exists only when the current day is past index 0. With [A, B,
                    // C] viewing B: position becomes 0, A is fetched, and position + 1 (B) is
                    // removed.
                    if(position > 0){
                        String date = cameraCloudCalender.getCalendar().get(--position);
                        loadWay = CHOOSE_DAY;
                        String time = date.substring(0,4)+"-"+
                                date.substring(4,6)+"-"+
                                date.substring(6,8);
                        doGetCautions(time, 24 * 60);//客户端给服务器传的时间是24小时之和
                        cameraCloudCalender.getCalendar().remove(position+1);
                    }else {
                        mLayoutInfo.onRefreshComplete();
                    }
                }else{
                    mLayoutInfo.onRefreshComplete();
                }

            }
        });
        mGifView = findViewById(R.id.gifView);
        // Animated GIF shown in the info layout while a load is in progress.
        Glide.with(this)
                .asGif()
                .load(R.drawable.search)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mGifView);
        mImageEmpty = findViewById(R.id.no_img);
        mTipEmpty = findViewById(R.id.no_img_tip);

        mLayoutBottom = findViewById(R.id.ly_bottom);

        txtSelectAll = findViewById(R.id.tv_select_all);
        txtSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bottom-bar buttons only record the delete type and open the shared
                // confirmation dialog; the delete happens in its positive button.
                mDelType = DEL_TYPE_ALL;
                mPopupWindow.show();
            }
        });

        txtDelete = findViewById(R.id.tv_delete);
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDelType = DEL_TYPE_SELECT;
                mPopupWindow.show();
            }
        });

        calendarButton = findViewById(R.id.calendar);
        calendarButton.setVisibility(View.GONE);
        // Builds the picker's entries from the calendar, walking backward so the newest day is
        // listed first. An absent or empty calendar gives the picker an empty list.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CalendarChooseData> lists = new ArrayList<>();
                CalendarChooseData data;
                if(null != cameraCloudCalender && !cameraCloudCalender.getCalendar().isEmpty()){
                    for(int i  = cameraCloudCalender.getCalendar().size()-1 ;i >= 0;--i){
                        // With no header title yet, the first day visited, which is the newest,
                        // becomes the picker's current day.
                        if (TextUtils.isEmpty(title)) {
                            title = cameraCloudCalender.getCalendar().get(i);
                        }
                        data = new CalendarChooseData();
                        // date is the year-and-month heading and day is the month-and-day label,
                        // both cut from the yyyyMMdd entry. date is built from concatenated parts
                        // and is not empty here, so setHead receives true for every entry.
                        String date = cameraCloudCalender.getCalendar().get(i).substring(0,4)+getString(R.string.zhc_camera_year)+
                                cameraCloudCalender.getCalendar().get(i).substring(4,6)+getString(R.string.zhc_camera_month_end);
                        String day = cameraCloudCalender.getCalendar().get(i).substring(4,6)+getString(R.string.zhc_camera_month)+
                                cameraCloudCalender.getCalendar().get(i).substring(6,8)+getString(R.string.zhc_camera_day_end);
                        data.setDateTitle(date);
                        data.setDateDay(day);
                        data.setHead(!(date.equals("")));
                        data.setDate(cameraCloudCalender.getCalendar().get(i));
                        lists.add(data);
                    }
                }

                CalendarChoosePW pw = new CalendarChoosePW<CalendarChooseData>(CautionActivity.this,lists);
                pw.setCurrentDate(title);
                pw.setCalendarClickListener(new CalendarChoosePW.CalendarClickListener() {
                    @Override
                    public void choose(String date) {
                        loadWay = CHOOSE_DAY;
                        title = date.replace("-", "");
                        mSelectTime = date;
                        recyclerView.scrollToPosition(0);
                        mCautionAdapter.getList().clear();
                        doRefresh();
                        pw.dismiss();
                        showLoadingDialog(getString(R.string.dialog_tip), false);
                    }
                });
                pw.show();
            }
        });

        // Order at start: title from device info, delete dialog built before any button can open
        // it, then the newest page and the calendar are requested together.
        changeTitle();

        //创建对话方框
        doBuildPopupWindow();
        loadWay = INIT_DAY;
        getCautions();
        getCautionCalender(false);
        ZLog.d(TAG, "onCreate: ");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts CautionMessage with this cid on the way out, then stops receiving events.
        EventBus.getDefault().post(new CautionMessage(cid));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
       finish();
    }

    /**
     * Picks the toolbar title from the device record. ZLink2 devices, and cameras with sound or
     * person detection, get the event-detect title; other cameras get motion detect. Any exception
     * while reading falls back to motion detect. A null device leaves the title untouched.
     */
    private void changeTitle() {
        DevHost devHost = null;
        try {
            devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid);
            if (devHost != null) {
                if (AccessProtocolTypes.isZLink2Device(devHost.getAccessType())) {
                    initActionBar(getSupportActionBar(), R.string.event_detect);
                } else {
                    Camera camera = (Camera) devHost.getResideUserData();
                    if (1 == camera.getCapAbility().getFeatures().getSounddetect() ||
                            1 == camera.getCapAbility().getFeatures().getPersondetect()) {
                        initActionBar(getSupportActionBar(), R.string.event_detect);
                    } else {
                        initActionBar(getSupportActionBar(), R.string.motion_detect);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            initActionBar(getSupportActionBar(), R.string.motion_detect);
        }
    }

    /**
     * Reloads from scratch, newest page plus calendar; used after a whole-day delete succeeds.
     */
    private void doRefreshInit() {
        loadWay = INIT_DAY;
        getCautions();
        getCautionCalender(false);
    }

    /**
     * Shows the loading view and fetches the full day in mSelectTime through the detail query. The
     * caller sets loadWay first.
     */
    private void doRefresh() {
        isRefreshing = true;
        mCautionGridView.setVisibility(View.GONE);
        mLayoutInfo.setVisibility(View.VISIBLE);
        mGifView.setVisibility(View.VISIBLE);
        mImageEmpty.setVisibility(View.GONE);
        mTipEmpty.setVisibility(View.GONE);
        doGetCautions();
    }

    /**
     * Shows the loading view and requests the newest page of events.
     */
    private void getCautions() {
        isRefreshing = true;
        mCautionGridView.setVisibility(View.GONE);
        mLayoutInfo.setVisibility(View.VISIBLE);
        mGifView.setVisibility(View.VISIBLE);
        mImageEmpty.setVisibility(View.GONE);
        mTipEmpty.setVisibility(View.GONE);
        getCaution();
    }

    /**
     * isShcpDevice stays true when no bound device is found for cid; the request is sent either
     * way.
     */
    private void getCautionCalender(boolean hasParam){
        hasClickTitle = hasParam;
        if(hasClickTitle){
            showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);
        }
        DevHost guwangBondDeviceByOid = AppMainBackend.getInstance().getGuwangBondDeviceByOid(cid);
        boolean isShcpDevice = true;
        if (guwangBondDeviceByOid != null) {
            isShcpDevice = guwangBondDeviceByOid.isSHCPDevice();
        }
        HttpAdapterManger.getMessageRequest().getMessageCalendar(cid, 1 , null,
                null, isShcpDevice,new ZResponse("/api/v3/emc/message-calendar",this));
    }

    private void getCaution() {
        // The page cursor is now + 300,000 ms (5 minutes), so the newest page is counted back from
        // slightly ahead of the current time.
        getCaution(System.currentTimeMillis() + (5 * 60 * 1000), 1, PAGE_SIZE);
    }

    private void getCaution(long timeStamp, int sort, int page_size) {
        // When no bound device is found for cid, no request is sent and the loading view stays as
        // it is.
        DevHost guwangBondDeviceByOid = AppMainBackend.getInstance().getGuwangBondDeviceByOid(cid);
        if (guwangBondDeviceByOid != null) {
            boolean isShcpDevice = guwangBondDeviceByOid.isSHCPDevice();
            HttpAdapterManger.getMessageRequest().getPageMessage(cid, 1,
                    50, null, timeStamp,
                    sort, page_size, isShcpDevice,
                    new ZResponse("/api/v3/emc/list-emc-page", this));
        }
    }

    /**
     * isRefreshing is set only for CHOOSE_DAY, so a NEXT_DAY result is prepended without switching
     * views. mSelectTime is set before the bounds are computed, so start and end cover the
     * requested day. For PRE_DAY the window runs from 0 to just before lastCautionTs.
     */
    private void doGetCautions(String date, int length) {
        isRefreshing = (loadWay == CHOOSE_DAY);
        mSelectTime = date;
        long startTs = getStartTs();
        long endTs;
        if (loadWay == PRE_DAY) {
            endTs = lastCautionTs - 1;
            startTs = 0;
        } else {
            endTs = getEndTs();
        }
        DevHost devHost = AppMainBackend.getInstance().getGuwangBondDeviceByOid(cid);

        HttpAdapterManger.getMessageRequest().listEmDetail(1, cid, 50, null, true,
                endTs,startTs,length,
                devHost.isSHCPDevice(),mListEmcDetailHandler);
    }

    /**
     * Same query as the overload above, but for the day already in mSelectTime, with a fixed
     * 1440-minute length and isRefreshing left to the caller.
     */
    private void doGetCautions() {
        long startTs = getStartTs();
        long endTs;
        if (loadWay == PRE_DAY) {
            endTs = lastCautionTs - 1;
            startTs = 0;
        } else {
            endTs = getEndTs();
        }
        DevHost devHost = AppMainBackend.getInstance().getGuwangBondDeviceByOid(cid);

        HttpAdapterManger.getMessageRequest().listEmDetail(1, cid, 50, null, true,
                endTs,startTs, 24*60,
                devHost.isSHCPDevice(),mListEmcDetailHandler);
    }

    /**
     * End of mSelectTime's day in the format's zone; a parse failure returns 0. getStartTs does
     * the same for the day's start.
     */
    private long getEndTs() {
        long ts = 0;
        try {
            String time = mSelectTime + " 23:59:59";
            Log.i("CautionLiyan",time);
            ts = mEventTimeFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    private long getStartTs() {
        long ts = 0;
        try {
            String time = mSelectTime + " 00:00:00";
            Log.i("CautionLiyan",time);
            ts = mEventTimeFormat.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Pages older events from lastCautionTs. It also sets mSelectTime to the given day and clears
     * isRefreshing, so the visible grid stays as it is while rows are appended.
     */
    private void getNextCaution(String time) {
        isRefreshing = false;
        mSelectTime = time;
        DevHost guwangBondDeviceByOid = AppMainBackend.getInstance().getGuwangBondDeviceByOid(cid);
        if (guwangBondDeviceByOid != null) {
            boolean isShcpDevice = guwangBondDeviceByOid.isSHCPDevice();
            HttpAdapterManger.getMessageRequest().getPageMessage(cid, 1,
                    50, null, lastCautionTs,
                    1, PAGE_SIZE,
                    isShcpDevice,
                    new ZResponse("/api/v3/emc/list-emc-page", this));
        }
    }

    /**
     * Created lazily. removeLoadingDialog dismisses it and drops the reference, so the next call
     * builds a fresh dialog.
     */
    private void showLoadingDialog(String value,boolean cancel) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(value);
        loadingDialog.show();
        loadingDialog.setCancelable(cancel);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }


    /**
     * Toggles edit mode by comparing the item's title text with the edit and cancel strings.
     * Cancelling clears every check and hides the bottom bar. A shared camera gets a toast and no
     * change.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (isSharedCamera) {
            Toast.makeText(this, R.string.wo_share_discount_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (item.getTitle().equals(getString(R.string.edit))) {
            item.setTitle(getString(R.string.cancel));
            mLayoutBottom.setVisibility(View.VISIBLE);
            mCautionAdapter.notifyDataSetChanged();
        } else if (item.getTitle().equals(getString(R.string.cancel))) {
            item.setTitle(getString(R.string.edit));
            mCautionAdapter.cancelChecked();
            mLayoutBottom.setVisibility(View.INVISIBLE);
            mCautionAdapter.notifyDataSetChanged();
        }

        return true;
    }


    @Override
    public void onSuccess(String url, Object data) {
        // Any reply first closes the loading dialog, then the path decides the handling.
        removeLoadingDialog();
        if ("/api/v3/emc/remove-emc".equals(url)) {
            Toast.makeText(this, R.string.suc_delete_cautions, Toast.LENGTH_SHORT).show();
            setCautionDeleting(false);
            if (mDelType == DEL_TYPE_ALL) { // the whole day went: the list and its calendar again
                doRefreshInit();
            }

        } else if ("/api/v3/emc/list-emc-detail".equals(url) ||
                "/api/v3/emc/list-emc-page".equals(url)) {
            // Both spinners are stopped because either the grid or the info layout may have
            // started this fetch.
            mCautionGridView.onRefreshComplete();
            mLayoutInfo.onRefreshComplete();
            try{
                JSONObject jsonObject = ((JSONObject) data).getJSONObject("result");
                JSONArray array = jsonObject.getJSONArray("messages");
                // Parsing runs off the main thread. The same task object is reused, so its
                // parameter is set before each new Thread is started.
                mTaskFilterCautions.setParam(array);
                new Thread(mTaskFilterCautions).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if("/api/v3/emc/message-calendar".equals(url)){
            removeLoadingDialog();
            // hashRecord is rebuilt from the reply. Fixed-width yyyyMMdd strings sort
            // chronologically under plain string comparison, which the neighbour-day lookups rely
            // on.
            hashRecord.clear();
            if(null != data){
                cameraCloudCalender = (CameraCloudCalender) data;
                Collections.sort(cameraCloudCalender.getCalendar(), new Comparator<String>() {
                    @Override
                    public int compare(String o1, String o2) {
                        return o1.compareTo(o2);
                    }
                });
                for(String day : cameraCloudCalender.getCalendar()){
                    hashRecord.put(day,true);
                }
            }
            // The calendar button is shown only when at least one day is known.
            calendarButton.setVisibility(null ==  cameraCloudCalender || cameraCloudCalender.getCalendar().isEmpty() ? View.GONE : View.VISIBLE);
        } else if ("/api/v3/emc/remove-message-calendar".equals(url)) {
            // How the local records change depends on loadWay at reply time. INIT_DAY means the
            // newest page was empty, so all days are dropped. CHOOSE_DAY drops just the selected
            // day. Other cases drop every day still flagged in delFlag from both the record and
            // the calendar, then clear delFlag.
            if(loadWay == INIT_DAY){
                cameraCloudCalender.getCalendar().clear();
                hashRecord.clear();
                delFlag.clear();
            }else if(loadWay == CHOOSE_DAY){
                String daySelect = mSelectTime.replaceAll("-", "");
                if(hashRecord.containsKey(daySelect)){
                    hashRecord.remove(daySelect);
                    delFlag.remove(mSelectTime);
            }
            }else{
                for(String date : delFlag.keySet()){
                    hashRecord.remove(date.replace("-",""));
                    cameraCloudCalender.getCalendar().remove(date.replace("-",""));
                }
                delFlag.clear();
            }
            calendarButton.setVisibility(null ==  cameraCloudCalender || cameraCloudCalender.getCalendar().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }



    @Override
    public void onError(String url, int errorCode, String error) {
        removeLoadingDialog();
        if ("/api/v3/emc/message-calendar".equals(url)) {
            startCalenderActivity();
            removeLoadingDialog();
        } else if ("/api/v3/emc/list-emc-detail".equals(url) ||
                "/api/v3/emc/list-emc-page".equals(url)) {
            // The network-error tip is shown only when nothing is displayed; rows already shown
            // stay visible.
            if (mCautionList.isEmpty()) {
                mGifView.setVisibility(View.GONE);
                mImageEmpty.setVisibility(View.VISIBLE);
                mTipEmpty.setVisibility(View.VISIBLE);
                mTipEmpty.setText(R.string.cloud_net_error);
            }
            mCautionGridView.onRefreshComplete();
            mLayoutInfo.onRefreshComplete();
        }
    }

    private void startCalenderActivity() {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keyed by yyyy-MM-dd. true marks a day whose rows were all deleted and whose calendar entry
     * is being removed; entries set to false are pruned at the end of setCautionDeleting.
     */
    final HashMap<String,Boolean>delFlag = new HashMap<>();
    /**
     * Called after the server confirms a removal. Walks the rows backward so remove(i) does not
     * shift rows not yet visited. A checked row sets its day to true only if the day is absent,
     * while an unchecked row always sets false, so a day ends true only if all its rows were
     * checked.
     */
    private void setCautionDeleting(boolean deleting) {
        ArrayList<String> arrays = new ArrayList<>();
        for (int i = mCautionList.size() - 1; i >= 0; i--) {
            String time = mCautionList.get(i).getDetailTime().split(" ")[0];
            if (mCautionList.get(i).isCheck()) {
                if(!delFlag.containsKey(time)){
                    delFlag.put(time,true);
                }
                if(!arrays.contains(time)){
                    arrays.add(time);
                }
                // break after the removal ends the iteration at once, since continuing a for-each
                // over a list just modified would throw.
                for (EventMessage eventMessage : mEventMessages) {
                    if (eventMessage.getId().equals(mCautionList.get(i).getEmid())) {
                        mEventMessages.remove(eventMessage);
                        break;
                    }
                }
                mCautionList.remove(i);
            }else{
                delFlag.put(time,false);
            }
        }

        // Leaves edit mode: pull-to-refresh returns, every day leaves the editor map, and the
        // bottom bar hides.
        mCautionGridView.setMode(CommonRefreshBase.Mode.BOTH);
        mCautionAdapter.getEditorMap().clear();
        mCautionAdapter.setList(mCautionList);
        showDelete(false);
        mCautionAdapter.notifyDataSetChanged();
        calendarButton.setVisibility(null ==  cameraCloudCalender || cameraCloudCalender.getCalendar().isEmpty() ? View.GONE : View.VISIBLE);
        // If nothing is left on screen and a calendar exists, older events are paged in from
        // mSelectTime.
        if(mCautionList.isEmpty() && null != cameraCloudCalender){
            loadWay = PRE_DAY;
            getNextCaution(mSelectTime);
        }
        //下面做索引删除
        if(arrays.size() == 1){
            if(delFlag.get(arrays.get(0))){
                removeCautionCalender(arrays.get(0).replace("-",""));
            }
        }else {
            for(int i = 1;i < arrays.size();++i){
                if(delFlag.get(arrays.get(i))){
                    removeCautionCalender(arrays.get(i).replace("-",""));
                }
            }
        }
        // Drops the false entries so only fully deleted days remain for the later
        // remove-message-calendar reply to clear from the calendar.
        Iterator<String> it = delFlag.keySet().iterator();
        while(it.hasNext()){
            String key = it.next();
            if(!delFlag.get(key)){
                it.remove();
            }
        }
    }

    /**
     * Created with the Activity on the main thread, so worker tasks reach the views by posting
     * here.
     */
    private final Handler mMessageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FILTER_CAUTIONS_FINISH: {
                    // With an empty result, a refreshing fetch shows the empty tip naming the day;
                    // a paging fetch keeps the grid and skips parsing.
                    if (mEventMessages.isEmpty()) {
                        if(isRefreshing){
                            mCautionGridView.setVisibility(View.GONE);
                            mLayoutInfo.setVisibility(View.VISIBLE);
                            mGifView.setVisibility(View.GONE);
                            mImageEmpty.setVisibility(View.VISIBLE);
                            mTipEmpty.setText(mSelectTime+" "+ CautionActivity.this.getString(R.string.history_phone_pic_nothon));
                            mTipEmpty.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }

                    EventMessage eventMessage = mEventMessages.get(mEventMessages.size() - 1);
                    // The oldest event's time becomes the cursor for the next older page.
                    lastCautionTs = eventMessage.getCtime();

                    if(isRefreshing){
                        mCautionGridView.setVisibility(View.VISIBLE);
                        mLayoutInfo.setVisibility(View.GONE);
                        mGifView.setVisibility(View.GONE);
                        mImageEmpty.setVisibility(View.GONE);
                        mTipEmpty.setVisibility(View.GONE);
                    }
                    // Parsing starts only after the views have been switched on the main thread.
                    new Thread(mTaskParseCautions).start();

                    break;
                }

                case PARSE_CAUTIONS_FINISH: {
                    mCautionGridView.setVisibility(View.VISIBLE);
                    // A picked day, once shown, returns loadWay to INIT_DAY.
                    if(loadWay == CHOOSE_DAY){
                        loadWay = INIT_DAY;
                    }
                    mCautionAdapter.setList(mCautionList);
                    mCautionAdapter.notifyDataSetChanged();


                    break;
                }

                default:
                    break;
            }

            return true;
        }
    });

    /**
     * Worker-thread step: turns the JSON messages array into EventMessage objects with Gson and
     * merges them into mEventMessages according to loadWay, then posts FILTER_CAUTIONS_FINISH.
     */
    private class TaskFilterCautions extends AbstractTask<JSONArray> {
        private TaskFilterCautions(CautionActivity activity) {
            super(activity);
        }

        @Override
        public void taskFin(JSONArray param) throws Exception {
        }

        @Override
        public void taskRun(JSONArray param) throws Exception {
            Gson gson = new GsonBuilder().create();
            List<EventMessage> eventMessages = gson.fromJson(param.toString(), new TypeToken<List<EventMessage>>() {
            }.getType());

            //记录第一条日历查询基准日期
            if(isFirstIn){
                // On the first reply only, the newest event is marked read through set-emc-read,
                // and the viewed day moves to that event's date in the device zone.
                isFirstIn = false;
                if(!eventMessages.isEmpty()){
                    DevHost mHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid);
                    HttpAdapterManger.getMessageRequest().setEmcRead(mHost, cid,
                            String.valueOf(1), eventMessages.get(0).getId(), null,
                            50,1L, System.currentTimeMillis(),mHost.isSHCPDevice(),
                            mSetEmcReadRespHandler);
                    mSelectTime = CameraUtils.getAssignTimezoneDate(cid, eventMessages.get(0).getCtime(), "yyyy-MM-dd");
                }
            }

            // A fresh load replaces the list. If a picked day comes back empty and is in the
            // calendar, it is flagged in delFlag and removed from the server calendar. If the
            // newest page comes back empty, every known calendar day is removed.
            if (loadWay == CHOOSE_DAY || loadWay == INIT_DAY) {
                mEventMessages.clear();

                if(eventMessages.isEmpty()){
                    if(loadWay == CHOOSE_DAY){
                        String daySelect = mSelectTime.replaceAll("-", "");
                        if(hashRecord.containsKey(daySelect)){
                            delFlag.put(mSelectTime,true);
                            removeCautionCalender(daySelect);
                        }
                    }else {
                        if(null !=  cameraCloudCalender && !cameraCloudCalender.getCalendar().isEmpty()){
                            for(String date : cameraCloudCalender.getCalendar()){
                                removeCautionCalender(date);
                            }
                        }
                    }

                }

                mEventMessages.addAll(eventMessages);
            } else if (loadWay == PRE_DAY) {
                // Older events go after the ones already held.
                mEventMessages.addAll(eventMessages);
            } else if (loadWay == NEXT_DAY) {
                // An empty later day is dropped from the calendar like an empty picked day; any
                // events go in front of the existing ones.
                if(eventMessages.isEmpty()){
                    String daySelect = mSelectTime.replaceAll("-", "");
                    if(hashRecord.containsKey(daySelect)){
                        delFlag.put(mSelectTime,true);
                        removeCautionCalender(daySelect);
                    }
                }
                mEventMessages.addAll(0, eventMessages);
            }

            mMessageHandler.sendEmptyMessage(FILTER_CAUTIONS_FINISH);
        }
    }
    private final AbstractTask<JSONArray> mTaskFilterCautions = new TaskFilterCautions(this);


    /**
     * Days, as yyyyMMdd, known to hold events; rebuilt from each calendar reply and used for quick
     * membership checks.
     */
    final HashMap<String,Boolean> hashRecord = new HashMap<>();
    /**
     * Worker-thread step that turns mEventMessages into grid rows with day, hour and minute labels
     * in the device zone, then posts PARSE_CAUTIONS_FINISH.
     */
    private class TaskParseCautions extends AbstractTask<Object> {
        private TaskParseCautions(CautionActivity activity) {
            super(activity);
        }

        @Override
        public void taskFin(Object param) throws Exception {
        }

        @Override
        public void taskRun(Object param) throws Exception {
            mTmpList.clear();
            HashMap<String, Integer> sectionRecord = new HashMap<>();
            // Each distinct yyyy-MM-dd-HH gets the next section number in the order met, starting
            // at 1. Events at 14:50, 14:10 and 13:30 on one day get sections 1, 1 and 2, with head
            // times "14:00", "14:00" and "13:00".
            int index = 1;
            for (EventMessage eventMessage : mEventMessages) {
                String headTimeStr = CameraUtils.getAssignTimezoneDate(cid, eventMessage.getCtime(), "HH") + ":00";
                String timeStr = CameraUtils.getAssignTimezoneDate(cid, eventMessage.getCtime(), "yyyy-MM-dd-HH");
                PhoneImageListData pData = new PhoneImageListData();//一个相片
                pData.setHeadTime(headTimeStr);
                if (!sectionRecord.containsKey(timeStr)) {
                    pData.setSection(index);
                    sectionRecord.put(timeStr, index++);
                } else {
                    int value = sectionRecord.get(timeStr);
                    pData.setSection(value);
                }
                pData.setDetailTime(CameraUtils.getAssignTimezoneDate(cid, eventMessage.getCtime(), "yyyy-MM-dd HH:mm"));
                pData.setMinute(CameraUtils.getAssignTimezoneDate(cid, eventMessage.getCtime(), "HH:mm"));//二级标题
                pData.setEmid(eventMessage.getId());
                pData.setAction(eventMessage.getAction());
                pData.setOid(cid);
                // Events with encrypted video get restype 8 and the video path when the video
                // string is non-empty, else 7. Image-only encrypted events get 7. Events with
                // neither use restype 5 and their plain image and thumbnail URLs.
                if (eventMessage.getEmcVideoEncrypt() != null) {
                    EMCThumbEncrypt emcThumbEncrypt = eventMessage.getEMCThumbEncrypt();
                    pData.setEmcVideoEncrypt(eventMessage.getEmcVideoEncrypt());
                    pData.setEmcImageEncrypt(eventMessage.getEMCImageEncrypt());
                    pData.setEmcThumbEncrypt(emcThumbEncrypt);

                    if(emcThumbEncrypt != null) {
                        pData.setThumbUrl(emcThumbEncrypt.getThumbs() );
                    }
                    pData.setImagePath(eventMessage.getEMCImageEncrypt().getImageurl());
                    pData.setVideoDurationTime(eventMessage.getShortDurationTime());
                    if(!TextUtils.isEmpty(eventMessage.getEmcVideoEncrypt().getVideo())) {
                        pData.setRestype(8);
                        pData.setVideoPath(eventMessage.getEmcVideoEncrypt().getVideo());
                    } else {
                        pData.setRestype(7);
                    }
                } else if (eventMessage.getEMCImageEncrypt() != null) {
                    EMCThumbEncrypt emcThumbEncrypt = eventMessage.getEMCThumbEncrypt();

                    pData.setEmcImageEncrypt(eventMessage.getEMCImageEncrypt());
                    pData.setEmcThumbEncrypt(emcThumbEncrypt);
                    if(emcThumbEncrypt != null) {
                        pData.setThumbUrl(eventMessage.getEMCThumbEncrypt().getThumbs());
                    }
                    pData.setImagePath(eventMessage.getEMCImageEncrypt().getImageurl());

                    pData.setRestype(7);

                } else {
                    pData.setRestype(5);
                    pData.setImagePath(eventMessage.getImageUrl());
                    pData.setThumbUrl(eventMessage.getThumbUrl());
                }
                mTmpList.add(pData);
            }

            // A non-empty result clears the adapter's list and becomes the new mCautionList. An
            // empty result clears the rows only for CHOOSE_DAY; otherwise the existing rows are
            // kept.
            if(!mTmpList.isEmpty()){
                mCautionAdapter.clearList();
                mCautionList = new ArrayList<>(mTmpList);
            }else if(loadWay == CHOOSE_DAY){
                mCautionList.clear();
            }
            mMessageHandler.sendEmptyMessage(PARSE_CAUTIONS_FINISH);
        }

    }

    private final AbstractTask mTaskParseCautions = new TaskParseCautions(this);


    /**
     * Returns without a request when the list holds one row or none. Otherwise it sends the emid
     * at index 1 together with the start and end of mSelectTime's day.
     */
    private void delWhoelDay() {
        if (mCautionList.size() <= 1) {
            return;
        }
        String emid = mCautionList.get(1).getEmid();
        DevHost mHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid);
        HttpAdapterManger.getMessageRequest().removeEmc(cid,  String.valueOf(1),
                emid,null, 50,getStartTs(),getEndTs(),
                mHost.isSHCPDevice(), new ZResponse("/api/v3/emc/remove-emc", this));

    }

    /**
     * Collects every checked row's emid into the array; eid ends up as the last checked one.
     */
    private void delSelectedDay() {
        String eid = "";
        JSONArray eids = new JSONArray();
        for (int i = 0; i < mCautionList.size(); i++) {
            if (mCautionList.get(i).isCheck()) {
                eid = mCautionList.get(i).getEmid();
                eids.put(eid);
            }
        }
        DevHost mHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid);
        HttpAdapterManger.getMessageRequest().removeSelEmcList(cid, String.valueOf(1),
                eid, eids, null, 50,
                mHost.isSHCPDevice(), new ZResponse("/api/v3/emc/remove-emc", this));

    }

    /**
     * onEvent 接收事件 Event
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnNotifyJumpActivityOnResume event) {
        ZLog.d(TAG, "onEvent OnNotifyJumpActivityOnResume");
        finish();
    }

    /**
     * Built once. The positive button reads mDelType when it is clicked, so one dialog serves both
     * bottom-bar buttons. In select mode with nothing checked, a toast is shown instead of a
     * request.
     */
    private void doBuildPopupWindow() {
        if (null == mPopupWindow) {
            // 创建对话方框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.history_delete_tips);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.history_delete_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mDelType == DEL_TYPE_ALL) {
                        showLoadingDialog(getString(R.string.homecare_deleting), false);
                        delWhoelDay();
                    } else if (mDelType == DEL_TYPE_SELECT) {
                        if (!mCautionAdapter.isNothingChecked()) {
                            showLoadingDialog(getString(R.string.homecare_deleting), false);
                            delSelectedDay();
                        } else {
                            Toast.makeText(CautionActivity.this, R.string.select_delete_item, Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialog.dismiss();
                }
            });
            mPopupWindow = builder.create();
        }
    }

    /**
     * INVISIBLE keeps the bar's layout space when it is hidden. Select-all is hidden and delete is
     * shown in every case.
     */
    private void showDelete(boolean edit) {
        if (edit) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mLayoutBottom.setVisibility(View.INVISIBLE);
        }
        txtSelectAll.setVisibility(View.GONE);
        txtDelete.setVisibility(View.VISIBLE);
    }

    public void setSelectTime(String time) {
        mSelectTime = time;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A calendar result reloads when the returned day differs from mSelectTime, or when the
        // current day is in the calendar while the grid is hidden; the held events are cleared
        // first.
        if (requestCode == CALENDAR_REQUEST) {

            if (resultCode == RESULT_OK) {
                String calendar = data.getStringExtra("calendar");

                String daySelect = mSelectTime.replaceAll("-", "");

                if ((null != calendar && !calendar.equalsIgnoreCase(mSelectTime))
                        ||(hashRecord.containsKey(daySelect) && mCautionGridView.getVisibility() == View.GONE)) {
                    mSelectTime = calendar;

                    supportInvalidateOptionsMenu();
                    mTmpList.clear();
                    mEventMessages.clear();
                    doRefresh();

                }
            }
        } else if (requestCode == REQUEST_DETAIL) {
            // A detail screen returns the rows it deleted. Each is removed by emid from
            // mCautionList, walking backward so every match goes, and from mEventMessages.
            if (resultCode == RESULT_OK) {
                if (data != null && data.hasExtra("data")) {
                    ArrayList<PhoneImageListData> arrayList = (ArrayList<PhoneImageListData>) data.getSerializableExtra("data");
                    if (arrayList != null && !arrayList.isEmpty()) {
                        for (PhoneImageListData item : arrayList) {
                            for (int i = mCautionList.size() - 1; i >= 0; i--) {
                                if (item.getEmid().equals(mCautionList.get(i).getEmid())) {
                                    mCautionList.remove(i);
                                }
                            }
                            for (EventMessage eventMessage : mEventMessages) {
                                if (eventMessage.getId().equals(item.getEmid())) {
                                    mEventMessages.remove(eventMessage);
                                    break;
                                }
                            }
                        }
                        
                        mCautionAdapter.setList(mCautionList);
                        mCautionAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Takes a yyyyMMdd day. The reply is handled in onSuccess using loadWay as it stands when the
     * reply arrives.
     */
    private void removeCautionCalender(String date){
        DevHost devHost = AppMainBackend.getInstance().getGuwangBondDeviceByOid(cid);
        boolean isShcpDevice = devHost.isSHCPDevice();
        HttpAdapterManger.getMessageRequest().removeMessageCalendar(cid,date,
                1, null, null, isShcpDevice, new ZResponse("/api/v3/emc/remove-message-calendar", this));
    }

}
