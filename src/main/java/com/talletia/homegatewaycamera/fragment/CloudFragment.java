/*
 * Shows a camera's cloud-stored video segments in a three-column grid grouped by day and hour,
 * after first deciding whether the cloud service is unbought, expired, switched off or usable.
 * initCloudBuyTip reads the device expiry and the package's retention days, then either shows a
 * status panel or pages in segments. Every network reply returns through onSuccess or onError
 * keyed by the request path, and loadWay tells the shared segment branch whether to replace,
 * append or prepend. Raw segments live in tsGroups and are rebuilt into mlist, newest first, which
 * both the adapter and the sticky-header decoration read. A server day calendar drives the date
 * picker and pull-to-refresh, and days emptied by deletion are dropped from it through delFlag and
 * removeCalendar.
 */
package com.talletia.homegatewaycamera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.commonrefresh.library.CommonRefreshBase;
import com.handmark.commonrefresh.library.CommonRefreshRecyclerViewGrid;
import com.handmark.commonrefresh.library.CommonRefreshScrollView;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CloudPaymentActivity;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.adapter.PhoneCloudNewBaseAdapter;
import com.talletia.homegatewaycamera.entity.CalendarChooseData;
import com.talletia.homegatewaycamera.utils.DateUtil;
import com.talletia.homegatewaycamera.utils.URLSpanNoUnderline;
import com.talletia.homegatewaycamera.utils.eventbus.CurrentCameraMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshCloudSettingMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.utils.eventbus.ShowDeleteView;
import com.talletia.homegatewaycamera.utils.eventbus.ShowTitleView;
import com.talletia.homegatewaycamera.view.CalendarChoosePW;
import com.talletia.homegatewaycamera.view.OnRecyclerItemClickListener;
import com.talletia.homegatewaycamera.view.RecyclerViewItemDecoration;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.utils.CameraUtils;
import com.talletia.common.utils.camera.WindowUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudCalender;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudStorageReservedays;
import lib.zte.homecare.entity.DevData.Camera.CameraCloudStorageValiditys;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.entity.TsGroup;
import lib.zte.homecare.entity.TsListGroups;
import lib.zte.homecare.entity.emc.EMCThumbEncrypt;
import lib.zte.homecare.entity.emc.EMCVideoEncrypt;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;
import lib.zte.homecare.znative.ZTELib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Every request started here passes this fragment to a ZResponse together with a path string, and
 * those same path strings are the case labels in onSuccess and onError. A new request therefore
 * needs a matching case in both methods, or its reply is silently ignored by the default branch.
 */
public class CloudFragment extends Fragment implements ResponseListener {
    public static final int REQ_BUY = 1011;
    /**
     * 365 × 86,400,000 ms × 20 = 630,720,000,000 ms, twenty 365-day years. showLinearLayout
     * compares it with the time left until expiry to pick which "not opened" text and image to
     * show.
     */
    private final long blueExpireTime = 365 * 86400000L * 20L;
    private static final String TAG = "CloudFragment";
    /**
     * Values of loadWay. CHOOSE_DAY replaces tsGroups with the reply, PRE_DAY appends it after
     * what is loaded, and NEXT_DAY inserts it at the front.
     */
    private static final int CHOOSE_DAY = 0;
    private static final int PRE_DAY = 1;
    private static final int NEXT_DAY = 2;
    /**
     * View code for showSearchView that displays strErrorMsg_8001. It only has to differ from the
     * codes 0, 1 and 2 that showSearchView tests before it.
     */
    private static final int ErrorMsg_8001 = 99;
    /**
     * Page length for getTsListByPage, which always asks for page 1 of this size from the given
     * anchor second.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Days that have recordings, keyed "yyyyMMdd" as the calendar reply gives them. Rebuilt on
     * each calendar reply and handed to calendarInterface.
     */
    public final HashMap<String, Boolean> mhasRecord = new HashMap<>();
    /**
     * Set by menu_edit, cleared by menu_cancle and by the empty-result view; the hosting
     * activity's menu is invalidated each time so it can read this flag.
     */
    public boolean isDeleting;
    /**
     * Set when a payment screen is launched, so onResume re-runs initCloudBuyTip once on return
     * and then clears it.
     */
    public boolean isGoCloud = false;
    private ImageView calendarButton;
    /**
     * Last calendar reply. Its list is sorted oldest first in onSuccess, so index + 1 is the next
     * later day and index - 1 the earlier one.
     */
    CameraCloudCalender cameraCloudCalender;
    /**
     * One-shot callback from getCalendar. It is cleared after a successful reply but kept after an
     * error.
     */
    Historicalimage.CalendarInterface calendarInterface;
    ImageView process;
    /**
     * Day flags keyed "yyyy-MM-dd". True marks a day all of whose shown segments were deleted or
     * that came back empty, so its calendar entry is removed; false entries are pruned at the end
     * of deleteSelect.
     */
    final HashMap<String, Boolean> delFlag = new HashMap<>();
    /**
     * Parses in the device's default time zone, matching curDateMills, so getTsList(String) gets
     * whole-day gaps.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Every segment loaded so far across day and page loads. invalidateDayAndHourList rebuilds
     * mlist from it, so removing a shown item also needs a matching removal here.
     */
    private final List<TsGroup> tsGroups = new ArrayList<TsGroup>();
    /**
     * Same list instance the adapter was built with, ordered newest first; item check flags here
     * are the selection used for deletion.
     */
    private final ArrayList<PhoneImageListData> mlist = new ArrayList<PhoneImageListData>();
    /**
     * Posted by timerTogetCameraList; it asks for a device refresh through the event bus and
     * swallows any exception so the handler thread keeps running.
     */
    final Runnable getCameraListRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                getCamerInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Counts retries in initCloudBuyTip while reflashCamer is set; reset to 0 whenever the flag is
     * set through setReflashCamer.
     */
    private int reflashCameraCount;
    private boolean reflashCamer;
    /**
     * Retention days of the current package; -1 means not yet fetched, which makes initCloudBuyTip
     * request it first.
     */
    private int days = -1;
    /**
     * Held as "yyyy-MM-dd"; changed only by getTsList(String), so paged loads leave it at the last
     * chosen day.
     */
    private String mSelectTime = "";                       //选中的时间
    private String oid;
    private int width;
    private Handler handler;
    /**
     * Passed to the date picker as its current date; updated as the grid scrolls and when a day is
     * picked.
     */
    private String title = "";                                   //当前日期
    private LinearLayout switch_LinearLayout;
    private Camera camera;
    /**
     * True when the expiry is at or before today's midnight; given to the adapter and decides
     * whether the empty-day view shows switch_LinearLayout.
     */
    private boolean hasHeader;
    private Button LocalStoreStetting;
    private CommonRefreshScrollView cloud_ly_search_info;
    private ImageView cloud_ly_search_img;
    private TextView cloud_ly_search_text;
    private LinearLayout cloud_ly_no_buy_info;
    private Button cloud_ly_no_buy_btn;
    private TextView cloud_ly_no_buy_text;
    private TextView cloud_ly_no_buy_text_link;
    private LinearLayout cloud_ly_no_open_info;
    private ImageView cloud_ly_no_open_img;
    private TextView cloud_ly_no_open_text;
    private Button cloud_ly_no_open_btn;
    public boolean isReflashCamer() {
        return reflashCamer;
    }

    public void setReflashCamer(boolean reflashCamer) {
        // Resetting the count here means each fresh request to refresh device data gets the full
        // set of retries in initCloudBuyTip.
        this.reflashCameraCount = 0;
        this.reflashCamer = reflashCamer;
    }

    /**
     * Local midnight of the day the fragment was created, in milliseconds; the base for day gaps
     * and for the expiry checks.
     */
    private long curDateMills;
    /**
     * Whole days between curDateMills and the selected day, as sent to getTsList(long); a past day
     * gives a positive value.
     */
    private long curDayGaps;
    /**
     * 0 for a range delete, 1 for a delete of checked items; handed to reportCloudData when the
     * delete succeeds.
     */
    private int delType;
    private String strErrorMsg_8001;
    /**
     * Enabled flag tracked here; initCloudBuyTip copies it onto the camera, so it wins over
     * freshly read device data.
     */
    private boolean openCloudSetting;

    public static CloudFragment newInstance() {
        return new CloudFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        setMenuVisibility(false);
        // Retaining the instance keeps mlist, tsGroups and the calendar across configuration
        // changes instead of reloading them.
        setRetainInstance(true);
        // The host must be a Historicalimage; any other activity makes this cast throw.
        camera = ((Historicalimage) getActivity()).camera;
        oid = getActivity().getIntent().getStringExtra("cid");
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // One third of the screen width, the cell width for the three-column grid, e.g. 1080 px
        // gives 360.
        width = (int) (1f * metrics.widthPixels / 3);
        // curDateMills must be set before any getTsList(String) call, which subtracts the parsed
        // day from it.
        initDataPicker();
        handler = new Handler();
        // Starts at today's date in the camera's time zone so the first pull-to-refresh has a day
        // to look up in the calendar.
        mSelectTime = CameraUtils.getAssignTimezoneDate(oid, System.currentTimeMillis(), "yyyy-MM-dd");
        // Paired with the unregister in onDestroy; without it the RefreshCloudSettingMessage
        // handler never runs.
        EventBus.getDefault().register(this);
        if (camera != null && camera.getCloudStorageSetting() != null) {
            openCloudSetting = camera.getCloudStorageSetting().isEnabled();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private CommonRefreshRecyclerViewGrid mGridView;
    private PhoneCloudNewBaseAdapter phoneCloudBaseAdapter;
    private int loadWay;
    private AnimationDrawable animationDrawable;
    private LoadingDialog loadingDialog;

    /**
     * 清空数据
     */
    public void clearDataMap() {
        // Leaves edit mode for every day and unchecks all items without touching the list
        // contents.
        if (phoneCloudBaseAdapter != null && phoneCloudBaseAdapter.getEditorMap().size() != 0) {
            phoneCloudBaseAdapter.getEditorMap().clear();
        }
        if (mlist.size() != 0) {
            for (PhoneImageListData info : mlist) {
                info.setIsCheck(false);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_new, container, false);
        mGridView = view.findViewById(R.id.cloud_grid);
        calendarButton = view.findViewById(R.id.calendar);
        // The adapter shares mlist, so changes to mlist show after notifyDataSetChanged without a
        // new adapter.
        phoneCloudBaseAdapter = new PhoneCloudNewBaseAdapter(getActivity(), mlist, null, width, this);
        phoneCloudBaseAdapter.setOid(oid);

        RecyclerView recyclerView = mGridView.getRefreshableView();
        recyclerView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, 0, 0);
        // The decoration draws the sticky day header and hour section titles, calling back into
        // this class for positions, titles and header views.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration(getContext(), new RecyclerViewItemDecoration.IStickHeadAndTitle() {
            @Override
            public View groupView(int position) {
                // Side effect: records the day of the first visible child in title, which the date
                // picker later opens on.
                if (recyclerView.getChildCount() > 0) {
                    View childAt = recyclerView.getChildAt(0);
                    if (childAt != null) {
                        int childLayoutPosition = recyclerView.getChildLayoutPosition(childAt);
                        // getRealPosition converts an adapter position to an mlist index; the size
                        // check guards header positions past the end of the list.
                        int realPosition = (int) phoneCloudBaseAdapter.getRealPosition(childLayoutPosition);
                        if (realPosition < mlist.size()) {
                            title = mlist.get(realPosition).getDetailTime().split(" ")[0];
                        }
                    }
                }
                //获取真实的position
                int realPosition = (int) phoneCloudBaseAdapter.getRealPosition(position);
                String date = "";
                if (realPosition < mlist.size()) {
                    date = mlist.get(realPosition).getDetailTime().split(" ")[0];
                }
                View inflate;
                // Edit mode is kept per day: only days present as keys in the adapter's editor map
                // get the editor header.
                if (phoneCloudBaseAdapter.getEditorMap().containsKey(date)) {
                    //编辑状态
                    inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_head_editor, null, false);

                    //设置全选与未选择
                    //判断集合是否有未选择的选项，如果有就显示为选择所有
                    boolean flag = true;
                    // flag stays true only when every item of this day is checked, and then the
                    // header offers "unselect all" instead of "select all".
                    for (PhoneImageListData info : mlist) {
                        if (date.equals(info.getDetailTime().split(" ")[0])) {
                            if (!info.isCheck()) {
                                flag = false;
                                break;
                            }
                        }
                    }
                    TextView choose = inflate.findViewById(R.id.choose);
                    choose.setText(flag ? AppApplication.appContext.getResources().getString(R.string.zhc_camera_unselet_all) : AppApplication.appContext.getResources().getString(R.string.zhc_camera_select_all));

                } else {
                    inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_head_no_editor, null, false);
                }

                //修改拖拽的宽度
                ViewGroup viewGroup = (ViewGroup) inflate;
                View view = viewGroup.getChildAt(0);
                // The header spans the screen minus the grid's side padding; -2 is
                // LayoutParams.WRAP_CONTENT for the height.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        WindowUtil.getInstance().getScreenWidth(getActivity()) - mGridView.getPaddingLeft() - mGridView.getPaddingRight(),
                        -2);
                view.setLayoutParams(layoutParams);

                //设置时间标题
                TextView headTitle = inflate.findViewById(R.id.head_title);
                String headTime = groupHeadTitle(position);

                // When the header's day equals DateUtil.getDay for the current time, a "today"
                // label is put in front.
                if (headTime.equals(DateUtil.getDay(System.currentTimeMillis()))) {
                    headTime = AppApplication.appContext.getResources().getString(R.string.zhc_today) + " " + headTime;
                }
                headTitle.setText(headTime);

                return inflate;
            }

            @Override
            public boolean isGroupHead(int position) {
                // A position is a group head when the adapter's head list holds an entry for it;
                // -1 is the default returned for missing keys.
                return phoneCloudBaseAdapter.getHead_list().get(position, -1) != -1;
            }

            @Override
            public boolean isFirstSection(int position) {
                return phoneCloudBaseAdapter.getSection_list().get(position, -1) != -1;
            }

            @Override
            public String sectionTitle(int position) {
                int realPosition = (int) phoneCloudBaseAdapter.getRealPosition(position);
                if (realPosition < mlist.size()) {
                    return mlist.get(realPosition).getHeadTime();
                }
                return "";

            }

            @Override
            public int getSpanCount() {
                // Must stay equal to the three columns behind the width computed in onCreate.
                return 3;
            }

            @Override
            public String groupHeadTitle(int position) {
                int realPosition = (int) phoneCloudBaseAdapter.getRealPosition(position);
                if (realPosition < mlist.size()) {
                    return mlist.get(realPosition).getDetailTime().split(" ")[0];
                }
                return "";
            }
        }));


        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onHeadClick(int position, float x) {
                // Header taps are resolved by their x coordinate, because the header is a drawn
                // decoration, not a clickable view.
                int realPosition = (int) phoneCloudBaseAdapter.getRealPosition(position);
                if (realPosition >= mlist.size()) {
                    return;
                }
                String headTime = mlist.get(realPosition).getDetailTime().split(" ")[0];
                if (phoneCloudBaseAdapter.getEditorMap().containsKey(headTime)) {
                    //是编辑模式，判断点击位置是否在单选框上
                    //获取单选框的位置
                    int width;
                    // Example with a 1080 px screen and no grid padding: width = 1080, left1 =
                    // 1080 - 462 = 618, right1 = 1080 - 200 = 880. So 618 < x < 880 toggles the
                    // day's selection, x up to 618 is ignored, and x from 880 leaves edit mode for
                    // that day.
                    width = WindowUtil.getInstance().getScreenWidth(getActivity()) - mGridView.getPaddingRight() - mGridView.getPaddingLeft();
                    int left1 = WindowUtil.getInstance().getScreenWidth(getActivity()) - width * 3 / 7 - mGridView.getPaddingLeft();
                    int right1 = WindowUtil.getInstance().getScreenWidth(getActivity()) - (int) (width * 1.3 / 7) - mGridView.getPaddingLeft();
                    if (x > left1 && x < right1) {
                        //是否需要全选
                        boolean flag = true;
                        //判断集合是否有未选择的选项，如果有就显示为选择所有
                        for (PhoneImageListData info : mlist) {
                            if (headTime.equals(info.getDetailTime().split(" ")[0])) {
                                if (!info.isCheck()) {
                                    flag = false;
                                    break;
                                }
                            }
                        }
                        // Sets every item of the day to the opposite of the "all checked" state,
                        // so a fully checked day is cleared and any other day is fully checked.
                        for (PhoneImageListData info : mlist) {
                            if (headTime.equals(info.getDetailTime().split(" ")[0])) {
                                info.setIsCheck(!flag);
                            }
                        }

                    } else if (x < right1) {
                        return;
                    } else {
                        //取消全选
                        for (PhoneImageListData info : mlist) {
                            if (headTime.equals(info.getDetailTime().split(" ")[0])) {
                                info.setIsCheck(false);
                            }
                        }
                        phoneCloudBaseAdapter.getEditorMap().remove(headTime);
                    }
                } else {
                    //不是编辑模式
                    //判断是否点在删除上
                    int right = WindowUtil.getInstance().getScreenWidth(getActivity()) - mGridView.getPaddingRight();
                    // The delete zone is the last 60 dp before the right padding; at density 3 on
                    // a 1080 px screen with no padding that is 900 < x < 1080.
                    int top = WindowUtil.getInstance().getScreenWidth(getActivity()) - mGridView.getPaddingRight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
                    if (x > top && x < right) {
                        //添加进Edit集合中
                        phoneCloudBaseAdapter.getEditorMap().put(headTime, true);
                    } else {
                        return;
                    }
                }
                // While any day is in edit mode the calendar button is hidden and pull-to-refresh
                // is disabled, so a load cannot replace the list mid-selection.
                if (!phoneCloudBaseAdapter.getEditorMap().isEmpty()) {
                    calendarButton.setVisibility(View.GONE);
                    mGridView.setMode(CommonRefreshBase.Mode.DISABLED);
                } else {
                    // The calendar button comes back only when cloud storage is enabled and the
                    // calendar has at least one day, the same rule used elsewhere.
                    if (camera.getCloudStorageSetting().isEnabled() && cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty()) {
                        calendarButton.setVisibility(View.VISIBLE);
                    }
                    mGridView.setMode(CommonRefreshBase.Mode.BOTH);
                }

                //刷新删除界面
                EventBus.getDefault().post(new ShowDeleteView(!phoneCloudBaseAdapter.getEditorMap().isEmpty()));
                phoneCloudBaseAdapter.setMlist(mlist);
                phoneCloudBaseAdapter.notifyDataSetChanged();
            }
        });
        mGridView.setMode(CommonRefreshBase.Mode.BOTH);
        mGridView.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                // Pull-down loads the next later calendar day after the newest shown item, or
                // after the selected day when the list is empty.
                String replace = mSelectTime.replace("-", "");

                if (phoneCloudBaseAdapter != null && !phoneCloudBaseAdapter.getMlist().isEmpty()) {
                    replace = phoneCloudBaseAdapter.getMlist().get(0).getDetailTime().split(" ")[0].replace("-", "");
                }
                if (cameraCloudCalender != null && cameraCloudCalender.getCalendar() != null) {
                    int index = cameraCloudCalender.getCalendar().indexOf(replace);
                    boolean hasChose = false;
                    if (index >= 0) {
                        // Because the calendar is sorted oldest first, index + 1 is the next later
                        // day; on the newest day there is nothing to load and the refresh just
                        // ends.
                        if (index + 1 < cameraCloudCalender.getCalendar().size()) {
                            //取下一天的日历并刷新
                            hasChose = true;
                            String title1 = cameraCloudCalender.getCalendar().get(index + 1);
                            // NEXT_DAY makes the reply go to the front of tsGroups; the refresh
                            // spinner is stopped in onSuccess or onError.
                            loadWay = NEXT_DAY;

                            //发送请求，刷新
                            String s1 = title1.substring(0, 4);
                            String s2 = title1.substring(4, 6);
                            String s3 = title1.substring(6, 8);
                            String s = s1 + "-" + s2 + "-" + s3;
                            getTsList(s);
                        }
                        if (!hasChose) {
                            //没有更多日期，结束刷新
                            mGridView.onRefreshComplete();
                        }
                    } else {
                        mGridView.onRefreshComplete();
                    }
                } else {
                    mGridView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(CommonRefreshBase<RecyclerView> refreshView) {
                // Pull-up pages older segments, anchored at the oldest shown item, or at the
                // current time in seconds when the list is empty.
                loadWay = PRE_DAY;
                long lastId = System.currentTimeMillis() / 1000L;
                if (phoneCloudBaseAdapter != null && !phoneCloudBaseAdapter.getMlist().isEmpty()) {
                    int size = phoneCloudBaseAdapter.getMlist().size();
                    // Each item's streamte is filled with its segment's start second in
                    // invalidateDayAndHourList, so this anchors on the oldest item's start.
                    lastId = phoneCloudBaseAdapter.getMlist().get(size - 1).getStreamte();
                }
                getTsListByPage(lastId);
            }
        });
        recyclerView.setAdapter(phoneCloudBaseAdapter);

        cloud_ly_search_info = view.findViewById(R.id.cloud_ly_search_info);
        // Same date stepping on the empty-result view, which has no items to anchor on and uses
        // mSelectTime alone.
        cloud_ly_search_info.setMode(CommonRefreshBase.Mode.BOTH);
        cloud_ly_search_info.setOnRefreshListener(new CommonRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(CommonRefreshBase<ScrollView> refreshView) {
                String replace = mSelectTime.replace("-", "");
                boolean hasChose = false;
                if (cameraCloudCalender != null && cameraCloudCalender.getCalendar() != null) {
                    int index = cameraCloudCalender.getCalendar().indexOf(replace);
                    if (index >= 0) {
                        if (index + 1 < cameraCloudCalender.getCalendar().size()) {
                            //取下一天的日历并刷新
                            hasChose = true;
                            String nextDay = cameraCloudCalender.getCalendar().get(index + 1);
                            // CHOOSE_DAY here, unlike the grid's NEXT_DAY, because the empty view
                            // has nothing to merge with and the reply replaces tsGroups.
                            loadWay = CHOOSE_DAY;

                            //发送请求，刷新
                            String s1 = nextDay.substring(0, 4);
                            String s2 = nextDay.substring(4, 6);
                            String s3 = nextDay.substring(6, 8);
                            String s = s1 + "-" + s2 + "-" + s3;
                            getTsList(s);

                            // The current day is dropped from the local calendar list after its
                            // load starts, so the next pull steps from the new day.
                            cameraCloudCalender.getCalendar().remove(index);
                        }
                        if (!hasChose) {

                            //没有更多日期，结束刷新
                            cloud_ly_search_info.onRefreshComplete();
                        }
                    } else {

                        cloud_ly_search_info.onRefreshComplete();
                    }
                } else {
                    cloud_ly_search_info.onRefreshComplete();

                }
            }

            @Override
            public void onPullUpToRefresh(CommonRefreshBase<ScrollView> refreshView) {
                String replace = mSelectTime.replace("-", "");
                if (cameraCloudCalender != null && cameraCloudCalender.getCalendar() != null) {
                    int index = cameraCloudCalender.getCalendar().indexOf(replace);
                    // index > 0 is required: the earliest day has no earlier neighbour, and index
                    // - 1 would otherwise be out of range.
                    if (index > 0) {
                        //取上一天的日历并刷新
                        String preDay = cameraCloudCalender.getCalendar().get(index - 1);
                        loadWay = CHOOSE_DAY;

                        //发送请求，刷新
                        String s1 = preDay.substring(0, 4);
                        String s2 = preDay.substring(4, 6);
                        String s3 = preDay.substring(6, 8);
                        String s = s1 + "-" + s2 + "-" + s3;
                        getTsList(s);

                        cameraCloudCalender.getCalendar().remove(index);
                    } else {
                        cloud_ly_search_info.onRefreshComplete();
                    }
                } else {
                    cloud_ly_search_info.onRefreshComplete();

                }
            }
        });
        cloud_ly_search_img = view.findViewById(R.id.cloud_ly_search_img);
        cloud_ly_search_text = view.findViewById(R.id.cloud_ly_search_text);
        cloud_ly_no_buy_info = view.findViewById(R.id.cloud_ly_no_buy_info);
        cloud_ly_no_buy_btn = view.findViewById(R.id.cloud_ly_no_buy_btn);
        cloud_ly_no_buy_text = view.findViewById(R.id.cloud_ly_no_buy_text);
        cloud_ly_no_buy_text_link = view.findViewById(R.id.cloud_ly_no_buy_text_link);
        cloud_ly_no_open_info = view.findViewById(R.id.cloud_ly_no_open_info);
        cloud_ly_no_open_img = view.findViewById(R.id.cloud_ly_no_open_img);
        cloud_ly_no_open_text = view.findViewById(R.id.cloud_ly_no_open_text);
        cloud_ly_no_open_btn = view.findViewById(R.id.cloud_ly_no_open_btn);
        process = view.findViewById(R.id.processing);
        switch_LinearLayout = view.findViewById(R.id.switch_LinearLayout);
        LocalStoreStetting = view.findViewById(R.id.LocalStoreStetting);


        // Opens the purchase screen; isGoCloud makes onResume re-check the cloud state on return.
        cloud_ly_no_buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CloudPaymentActivity.class);
                i.putExtra("OID", oid);
                i.putExtra("from", "cloud");
                getActivity().startActivity(i);
                isGoCloud = true;
            }
        });


        cloud_ly_no_open_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enabling is requested with this fragment as listener; the reply lands in the
                // set-cloud-storage-setting cases of onSuccess and onError.
                CameraUtils.setCloudEnable(camera, CloudFragment.this, OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid));
            }
        });

        LocalStoreStetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CloudPaymentActivity.class);
                i.putExtra("OID", oid);
                getActivity().startActivity(i);
                isGoCloud = true;
            }
        });


        //查询日历
        calendarButton.setVisibility(View.GONE);
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CalendarChooseData> list = new ArrayList<>();
                //初始化日历
                if (cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty()) {
                    // Walks the sorted calendar from its end so the picker lists the newest day
                    // first.
                    for (int i = cameraCloudCalender.getCalendar().size() - 1; i >= 0; i--) {
                        CalendarChooseData data = new CalendarChooseData();
                        String dateTitle = cameraCloudCalender.getCalendar().get(i).substring(0, 4) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_year) + cameraCloudCalender.getCalendar().get(i).substring(4, 6) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_month_end);
                        String dateDay = cameraCloudCalender.getCalendar().get(i).substring(4, 6) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_month) + cameraCloudCalender.getCalendar().get(i).substring(6, 8) + AppApplication.appContext.getResources().getString(R.string.zhc_camera_day_end);
                        data.setDateTitle(dateTitle);
                        data.setDateDay(dateDay);
                        data.setHead(!dateTitle.equals(""));
                        data.setDate(cameraCloudCalender.getCalendar().get(i));
                        list.add(data);
                    }
                }

                final CalendarChoosePW pw = new CalendarChoosePW(getActivity(), list);
                pw.setCurrentDate(title);
                pw.setCalendarClickListener(new CalendarChoosePW.CalendarClickListener() {
                    @Override
                    public void choose(String string) {
                        // Picking a day clears the grid and shows the searching view at once, then
                        // loads that day with CHOOSE_DAY so the reply replaces all loaded
                        // segments.
                        loadWay = CHOOSE_DAY;
                        title = string.replace("-", "");
                        mlist.clear();
                        recyclerView.scrollToPosition(0);
                        showSearchView(0);
                        getTsList(string);
                        pw.dismiss();
                    }
                });
                pw.show();
            }
        });
        String text = AppApplication.appContext.getResources().getString(R.string.more_1);
        SpannableString spString = new SpannableString(text);
        // The help link comes from the server info, with a string resource as the fallback when it
        // is empty.
        String serve = AppMainBackend.getInstance().serverInfo.getCloudstoragehelpurl();
        if (TextUtils.isEmpty(serve)) {
            serve = AppApplication.appContext.getResources().getString(R.string.cloud_faq);//设置超链接地址
        }
        spString.setSpan(new URLSpanNoUnderline(serve), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ForegroundColorSpan(AppApplication.appContext.getResources().getColor(R.color.zte_green, null)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//设置前景色
        spString.setSpan(new UnderlineSpan(), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cloud_ly_no_buy_text_link.setText(spString);
        // LinkMovementMethod is what makes the URL span respond to taps; without it the text only
        // looks like a link.
        cloud_ly_no_buy_text_link.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件

        // No callback is passed here; the reply only fills mhasRecord and the calendar and sets
        // the calendar button's visibility.
        getCalendar(null);//获取日历
        EventBus.getDefault().post(new ShowTitleView(AppApplication.appContext.getResources().getString(R.string.cloud_storage)));
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register in onCreate, so a destroyed fragment receives no
        // more events.
        stopAnimationDrawable();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onError(String reqCmd, int errorCode, String errorMsg) {
        // Any error closes the loading dialog first, so a failed delete does not leave it open.
        removeLoadingDialog();
        switch (reqCmd) {
            case "/api/v3/cloud/get-storage-calendar":
                removeLoadingDialog();
                // The callback gets whatever days are already in mhasRecord, possibly none, so its
                // caller is not left waiting.
                if (calendarInterface != null) {
                    calendarInterface.onResult(mhasRecord);
                }
                break;
            case "/api/v3/cloud/get-camera-tsgroups":
                // Both refresh views are completed because either one may have started the segment
                // request.
                cloud_ly_search_info.onRefreshComplete();
                mGridView.onRefreshComplete();
                // The error view replaces content only when nothing is shown, so a failed extra
                // page keeps what is already loaded.
                if (phoneCloudBaseAdapter.getMlist().isEmpty()) {
                    showSearchView(2);
                }
                break;
            case "/api/v3/cloud/get-cloud-storage-curpkgs":
            case "/api/v3/set-cloud-storage-setting":
                cloud_ly_search_info.onRefreshComplete();
                mGridView.onRefreshComplete();
                if (phoneCloudBaseAdapter.getMlist().isEmpty()) {
                    // Error 8001 shows the server's own message through view code 99; other codes
                    // show the generic network error.
                    if (8001 == errorCode) {
                        strErrorMsg_8001 = errorMsg;
                        showSearchView(ErrorMsg_8001);
                    } else {
                        showSearchView(2);
                    }
                }
                break;
            case "/api/v3/cloud/remove-camera-tsgroups":
                // A failed delete leaves the list as it was and only shows the error view when it
                // is empty.
                if (phoneCloudBaseAdapter.getMlist().isEmpty())
                    showSearchView(2);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshCloudSettingMessage message) {
        // Delivered on the main thread; the value takes effect the next time initCloudBuyTip runs.
        openCloudSetting = message.isOpenCloudSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the purchase screen re-runs the state check, since a purchase or enable
        // may have changed expiry or retention.
        if (isGoCloud) {
            initCloudBuyTip();
            isGoCloud = false;
        }
    }

    @Override
    public void onSuccess(String reqCmd, Object resp) {
        removeLoadingDialog();
        switch (reqCmd) {
            case "/api/v3/cloud/get-storage-calendar":
                removeLoadingDialog();
                if (resp != null) {
                    // The reply replaces the whole calendar, and mhasRecord is rebuilt from it so
                    // both stay in step.
                    cameraCloudCalender = (CameraCloudCalender) resp;
                    mhasRecord.clear();
                    // Plain string comparison orders eight-digit year-month-day strings by date,
                    // oldest first; the pull-to-refresh handlers depend on this order.
                    Collections.sort(cameraCloudCalender.getCalendar(), new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    for (String date : cameraCloudCalender.getCalendar()) {
                        mhasRecord.put(date, true);
                    }
                    if (calendarInterface != null) {
                        calendarInterface.onResult(mhasRecord);
                        // Cleared after one use so a later calendar reload does not call an old
                        // callback.
                        calendarInterface = null;
                    }
                    calendarButton.setVisibility(camera.getCloudStorageSetting().isEnabled() && cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty() ? View.VISIBLE : View.GONE);
                }
                break;
            case "/api/v3/cloud/get-camera-tsgroups":
                removeLoadingDialog();

                cloud_ly_search_info.onRefreshComplete();
                mGridView.onRefreshComplete();
                calendarButton.setVisibility(camera.getCloudStorageSetting().isEnabled() && cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty() ? View.VISIBLE : View.GONE);
                try {
                    TsListGroups tsListGroups = (TsListGroups) resp;
                    List<TsGroup> tsgroups = tsListGroups.getTsgroups();
                    // Filters the list in place before it is merged. A null list is treated like an
                    // empty one.
                    if (tsgroups != null) {
                        // Segments shorter than two seconds are dropped from the reply before
                        // anything is merged.
                        handleTsGroup(tsgroups);
                    }
                    // The adapter list is cleared only when new segments arrived; otherwise the
                    // current items stay until mlist is rebuilt below.
                    if (tsgroups != null && !tsgroups.isEmpty()) {
                        phoneCloudBaseAdapter.clearList();
                    }
                    // CHOOSE_DAY replaces all loaded segments with the reply.
                    if (loadWay == CHOOSE_DAY) {
                        //选择日期时清空后重新加载
                        tsGroups.clear();
                        if (tsgroups != null && !tsgroups.isEmpty()) {
                            tsGroups.addAll(tsgroups);
                        } else {

                            // An empty chosen day that the calendar still lists is flagged in
                            // delFlag and removed from the server calendar.
                            String s = mSelectTime.replaceAll("-", "");
                            if (mhasRecord.containsKey(s)) {
                                delFlag.put(mSelectTime, true);
                                removeCalendar(s);
                            }
                        }
                    } else if (loadWay == PRE_DAY) {
                        // PRE_DAY appends; invalidateDayAndHourList sorts tsGroups afterwards, so
                        // insertion order does not affect display order.
                        if (tsgroups != null && !tsgroups.isEmpty()) {
                            tsGroups.addAll(tsgroups);
                        }
                    } else if (loadWay == NEXT_DAY) {
                        // NEXT_DAY adds later segments at the front; an empty reply for a listed
                        // day is handled like the CHOOSE_DAY case.
                        if (tsgroups != null && !tsgroups.isEmpty()) {
                            tsGroups.addAll(0, tsgroups);
                        } else {
                            String s = mSelectTime.replace("-", "");
                            if (mhasRecord.containsKey(s)) {
                                delFlag.put(mSelectTime, true);
                                removeCalendar(s);
                            }
                        }
                    }

                    // Runs even when the reply was empty, so the view code is chosen from the
                    // merged list and loadWay.
                    invalidateDayAndHourList();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "/api/v3/cloud/remove-camera-tsgroups":
                // On success the delete is reported and the checked items are removed locally; the
                // server is not queried again for them.
                reportCloudData(delType);
                deleteSelect();
                Toast.makeText(AppApplication.appContext, AppApplication.appContext.getResources().getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();
                removeLoadingDialog();
                break;
            case "/api/v3/cloud/remove-storage-calendar":
                // After a chosen-day removal only mSelectTime's day is dropped from mhasRecord and
                // delFlag.
                if (loadWay == CHOOSE_DAY) {
                    String s = mSelectTime.replaceAll("-", "");
                    if (mhasRecord.containsKey(s)) {
                        mhasRecord.remove(s);
                        delFlag.remove(mSelectTime);
                    }

                } else {

                    // Otherwise every day still flagged in delFlag is dropped from both mhasRecord
                    // and the calendar, then all flags are cleared.
                    for (String s : delFlag.keySet()) {
                        mhasRecord.remove(s.replace("-", ""));
                        cameraCloudCalender.getCalendar().remove(s.replace("-", ""));
                    }

                    delFlag.clear();
                }
                // Deleting the last calendar day hides the calendar button here.
                calendarButton.setVisibility(camera.getCloudStorageSetting().isEnabled() && cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case "/api/v3/set-cloud-storage-setting":
                // Local state, the camera object and other screens are updated before the state is
                // re-run, so initCloudBuyTip sees the service as enabled.
                openCloudSetting = true;
                Toast.makeText(AppApplication.appContext, AppApplication.appContext.getResources().getString(R.string.suc_enable), Toast.LENGTH_SHORT).show();
                camera.getCloudStorageSetting().setEnabled(true);
                EventBus.getDefault().post(new RefreshCloudSettingMessage(true));
                EventBus.getDefault().post(new RefreshDevMessage());
                EventBus.getDefault().postSticky(new CurrentCameraMessage(camera));
                initCloudBuyTip();
                break;
            case "/api/v3/cloud/get-cloud-storage-curpkgs":
                CameraCloudStorageValiditys cloudStorageValiditys = null;
                try {
                    cloudStorageValiditys = (CameraCloudStorageValiditys) resp;
                    // The last package in the list gives the retention days; an empty list or any
                    // failure sets 0, so initCloudBuyTip does not request the packages again.
                    int length = cloudStorageValiditys.getCurCloudStorageValiditys().size();
                    if (length > 0) {
                        CameraCloudStorageReservedays camera = cloudStorageValiditys.getCurCloudStorageValiditys().get(length - 1);
                        days = camera.getReservedays();
                    } else {
                        days = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    days = 0;
                }
                initCloudBuyTip();
                break;
            default:
                break;
        }
    }

    /**
     * 删除选择的数据
     */
    private void deleteSelect() {
        // Walks mlist from the end, i.e. oldest first, so removing index j never shifts the items
        // still to be visited.
        List<String> history = new ArrayList<>();
        int i = 0;
        for (int j = mlist.size() - 1; j >= 0; j--) {
            String day = mlist.get(j).getDetailTime().split(" ")[0];
            if (mlist.get(j).isCheck()) {
                // A day keeps true only if every item of that day was checked: an unchecked item
                // writes false, and a later checked item does not overwrite an existing key.
                if (!delFlag.containsKey(day)) {
                    delFlag.put(day, true);
                }
                if (!history.contains(day)) {
                    history.add(day);
                }
                // The matching raw segment is found by formatting its start time like detailTime;
                // the break right after the removal ends the loop before the iterator is used
                // again on the changed list.
                for (TsGroup tsGroup : tsGroups) {
                    if (CameraUtils.getAssignTimezoneDate(oid, tsGroup.getStreamts() * 1000L, "yyyy-MM-dd HH:mm:ss").equals(mlist.get(j).getDetailTime())) {
                        tsGroups.remove(tsGroup);
                        break;
                    }
                }
                mlist.remove(j);

            } else {
                // Any unchecked item marks its day false, so a day with survivors keeps its
                // calendar entry.
                delFlag.put(day, false);
            }
        }
        EventBus.getDefault().post(new ShowDeleteView(false));
        // Deleting ends edit mode for all days and re-enables pull-to-refresh.
        phoneCloudBaseAdapter.getEditorMap().clear();
        mGridView.setMode(CommonRefreshBase.Mode.BOTH);
        phoneCloudBaseAdapter.setMlist(mlist);
        phoneCloudBaseAdapter.notifyDataSetChanged();
        calendarButton.setVisibility(camera.getCloudStorageSetting().isEnabled() && cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty() ? View.VISIBLE : View.GONE);
        // When everything shown was deleted, the first page is reloaded from the current time with
        // PRE_DAY.
        if (mlist.isEmpty()) {
            //重置
            loadWay = PRE_DAY;
            getTsListByPage(System.currentTimeMillis() / 1000L);
        }

        // Only days whose items were all deleted get their calendar entry removed; each removal
        // reply then clears the flags in onSuccess.
        if (history.size() == 1) {
            if (delFlag.get(history.get(0))) {
                removeCalendar(history.get(0).replace("-", ""));
            }
        } else {
            for (; i < history.size(); i++) {
                if (delFlag.get(history.get(i))) {
                    removeCalendar(history.get(i).replace("-", ""));
                }
            }
        }

        // False flags are pruned with the iterator's remove; removing through the map while
        // iterating its key set would throw ConcurrentModificationException.
        for (Iterator<String> iterator = delFlag.keySet().iterator(); iterator.hasNext(); ) {
            String date = iterator.next();
            if (!delFlag.get(date)) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取选择的日期数据
     *
     * @param selectTime selectTime
     */
    private void getTsList(String selectTime) {
        // Turns a "yyyy-MM-dd" day into whole days before today's midnight; e.g. three days
        // earlier gives 259,200,000 ms and curDayGaps 3.
        try {
            Date parse1 = dateFormat.parse(selectTime);
            long time = parse1.getTime();
            long gapMills = curDateMills - time;
            mSelectTime = selectTime;
            curDayGaps = gapMills / (86400000L);
        } catch (ParseException e) {
            // On a parse failure mSelectTime and curDayGaps keep their previous values, and the
            // request below repeats the previous day.
            e.printStackTrace();
        }
        getTsList(curDayGaps);
    }

    /**
     * 上报用户行为
     *
     * @param opeate
     */

    private void reportCloudData(int opeate) {
    }

    /**
     * 按与当天相差的天数请求该天的录像
     *
     * @param date
     */
    private void getTsList(final long date) {
        // The offset looked up for oid in Utils.timezoneOffset is multiplied by 1000 before it is
        // sent with the day gap.
        HttpAdapterManger.getCloudRequest().getTsGroups(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid),
                date,
                Integer.valueOf(Utils.timezoneOffset.get(oid)) * 1000,
                new ZResponse<TsListGroups>("/api/v3/cloud/get-camera-tsgroups", this));
    }

    /**
     * 获取分页
     *
     * @param date
     */
    private void getTsListByPage(final long date) {
        // Uses the same path as getTsList(long), so both replies go through one onSuccess branch
        // and loadWay tells them apart.
        HttpAdapterManger.getCloudRequest().getTsGroupsByPage(
                OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid),
                date,
                1,
                PAGE_SIZE,
                new ZResponse<TsListGroups>("/api/v3/cloud/get-camera-tsgroups", this));
    }

    /**
     * 移除时长小于2秒的视频片段
     *
     * @param tsgroups
     */
    private void handleTsGroup(List<TsGroup> tsgroups) {
        // i only advances when nothing is removed, so each item is checked once; e.g. start 100,
        // end 101 is 1 second and removed, while start 100, end 102 is kept.
        int i = 0;
        while (i < tsgroups.size()) {
            //一个视频片段的时长
            long streamTime = tsgroups.get(i).getStreamte() - tsgroups.get(i).getStreamts();
            if (streamTime < 2) {
                //时长小于2，不处理
                tsgroups.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * 刷新数据
     */
    private void invalidateDayAndHourList() {
        // mlist is rebuilt from scratch each time, so tsGroups is the only source of what is
        // shown.
        mlist.clear();
        if (tsGroups != null && !tsGroups.isEmpty()) {

            Map<String, Integer> sections = new HashMap<>();//起始时间

            // Sorted ascending by start, then read from the end, so mlist comes out newest first.
            Collections.sort(tsGroups, new Comparator<TsGroup>() {  //按起始时间升序排列
                @Override
                public int compare(TsGroup lhs, TsGroup rhs) {
                    return lhs.getStreamts().compareTo(rhs.getStreamts());
                }
            });

            int secPosition = 0;
            for (int i = tsGroups.size() - 1; i >= 0; i--) {

                PhoneImageListData phoneImageListData = new PhoneImageListData();
                TsGroup tsGroup = tsGroups.get(i);
                // streamte of the item is given the segment's start second; pull-up paging uses it
                // as its anchor.
                phoneImageListData.setStreamte(tsGroup.getStreamts());
                //获取长度
                long te = tsGroup.getStreamte() * 1000L;
                long ts = tsGroup.getStreamts() * 1000L;

                // Times are in seconds; e.g. 125 s gives "02:05", and 3725 s gives "62:05" because
                // minutes are not folded into hours.
                long tpass = (te / 1000) - (ts / 1000);
                long min = tpass / 60;
                long secs = tpass % 60;
                String time = "" + String.format("%02d", min) + ":" + String.format("%02d", secs);
                String hour = CameraUtils.getAssignTimezoneDate(oid, ts, "HH");
                //sectionKey:年月日-小时，同一个小时归为同一分组
                //headTime:小时标题
                String sectionKey = CameraUtils.getAssignTimezoneDate(oid, ts, "yyyy-MM-dd-HH");
                String detailTime = CameraUtils.getAssignTimezoneDate(oid, ts, "yyyy-MM-dd HH:mm:ss");
                String headTime = hour + ":00";
                phoneImageListData.setStream(tsGroup.getStream());
                phoneImageListData.setHeadTime(headTime);
                phoneImageListData.setDetailTime(detailTime);
                phoneImageListData.setVedioPlayTime(time);
                phoneImageListData.setVideoPath(getPlayUrl(tsGroup.getStream()));
                phoneImageListData.setVideoStream(tsGroup.getStream());
                phoneImageListData.setImagePath(tsGroup.getVframeurl());
                phoneImageListData.setMinute(CameraUtils.getAssignTimezoneDate(oid, ts, "HH:mm"));
                //获取时长
                phoneImageListData.setVideoDurationTime(te / 1000 - ts / 1000);
                phoneImageListData.setVideoStartTime(CameraUtils.getAssignTimezoneDate(oid, ts, "yyyy-MM-dd HH:mm:ss"));
                phoneImageListData.setCamera(camera);
                phoneImageListData.setFps(tsGroup.getFps());
                EMCVideoEncrypt emcVideoEncrypt = new EMCVideoEncrypt();
                emcVideoEncrypt.setVideo(getPlayUrl(tsGroup.getStream()));
                emcVideoEncrypt.setVideo_encryptmethod(tsGroup.getCloudEncryptmethod());
                emcVideoEncrypt.setVideo_mediakey(tsGroup.getCloudMEdiakey());
                phoneImageListData.setEmcVideoEncrypt(emcVideoEncrypt);
                EMCThumbEncrypt emcThumbEncrypt = new EMCThumbEncrypt();
                emcThumbEncrypt.setImage_encryptmethod(tsGroup.getFrameEncryptmethod());
                emcThumbEncrypt.setImage_mediakey(tsGroup.getCloudMEdiakey());
                emcThumbEncrypt.setThumbs(tsGroup.getVframeurl());
                phoneImageListData.setEmcThumbEncrypt(emcThumbEncrypt);
                phoneImageListData.setRestype(9);
                if (!sections.containsKey(sectionKey)) {
                    // Section numbers start at 2 and rise per new hour; e.g. three segments at
                    // hours 14, 14, 13 of one day get sections 2, 2 and 3.
                    sections.put(sectionKey, secPosition + 2);
                    secPosition++;
                    phoneImageListData.setSection(secPosition + 1);
                } else {
                    phoneImageListData.setSection(sections.get(sectionKey));
                }
                mlist.add(phoneImageListData);
            }
        }

        // With items the grid is shown; with none, only a CHOOSE_DAY load shows the empty view and
        // clears the adapter, while paging keeps the grid.
        if (!mlist.isEmpty()) {
            showSearchView(3);
            phoneCloudBaseAdapter.setMlist(mlist);
            phoneCloudBaseAdapter.notifyDataSetChanged();
        } else {

            if (loadWay == CHOOSE_DAY) {
                showSearchView(1);
                mlist.clear();
                phoneCloudBaseAdapter.setMlist(mlist);
                phoneCloudBaseAdapter.notifyDataSetChanged();

            } else {
                showSearchView(3);
            }
        }
    }

    /**
     * 获取播放url
     *
     * @param stream
     * @return
     */
    private String getPlayUrl(String stream) {
        // The URL is the m3u8 base from the server info, the tsinfos path, and a query built by
        // getBusinessQuery from that path, the host's ak and the oid and stream parameters.
        Map<String, String> params = new HashMap<>();
        params.put("oid", oid);
        params.put("stream", stream);

        String url = AppMainBackend.getInstance().serverInfo.getM3u8url();
        ZDevHost hostinfo = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        // When the host is unknown an empty ak is used instead of failing.
        String ak = hostinfo != null ? hostinfo.getAk() : "";
        String query = ZTELib.getInstence().getBusinessQuery("/api/v3/cloud/get-camera-tsinfos", ak, params);
        return url + "/api/v3/cloud/get-camera-tsinfos" + "?" + query;
    }

    /**
     * 获取日历，接收回调，根据回调做相应处理
     *
     * @param callback
     */
    public void getCalendar(Historicalimage.CalendarInterface callback) {
        // The callback is stored before the request, and the request goes out only when a camera
        // is known.
        calendarInterface = callback;
        if (camera != null) {
            HttpAdapterManger.getCameraRequest().getCloudCalendar(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()),
                    new ZResponse<CameraCloudCalender>("/api/v3/cloud/get-storage-calendar", this));
        }
    }

    /**
     * 是否有资源
     *
     * @return boolean
     */
    public boolean hasResourse() {
        return !mlist.isEmpty();
    }

    /**
     * 初始化当天零点的毫秒数
     */
    public void initDataPicker() {
        // Clearing the calendar before setting year, month and day leaves hour, minute, second and
        // millisecond at zero, giving local midnight.
        Calendar d = Calendar.getInstance();
        int osy = d.get(Calendar.YEAR);
        int osm = d.get(Calendar.MONTH);
        int osd = d.get(Calendar.DAY_OF_MONTH);
        d.clear();
        d.set(osy, osm, osd);
        //设置设备当前的毫秒数
        curDateMills = d.getTimeInMillis();
    }

    /**
     * 选中了的数据
     *
     * @return JsonArray
     */
    private JSONArray getCloudStraem() {
        // Collects the stream ids of checked items, the form the item-delete request takes.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isCheck()) {
                jsonArray.put(mlist.get(i).getStream());
            }
        }
        return jsonArray;
    }

    /**
     * 移除日历的数据
     */
    public void removeCalendar(String dayDate) {
        // Removes one "yyyyMMdd" day from the server calendar; the reply is handled in the
        // remove-storage-calendar case.
        HttpAdapterManger.getCameraRequest().removeCloudCalendar(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), dayDate, new ZResponse<>("/api/v3/cloud/remove-storage-calendar", this));
    }

    /**
     * 若果有选中的就为false
     *
     * @return boolean
     */
    public boolean isNothingChecked() {
        // Returns true for an empty list as well.
        boolean isNothing = true;
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isCheck()) {
                isNothing = false;
                break;
            }
        }

        return isNothing;
    }

    /**
     * 是否开启了setting
     *
     * @return boolean
     */
    public boolean isOpenCloudSetting() {
        // Reads the camera's own flag, not openCloudSetting.
        return camera.getCloudStorageSetting().isEnabled();
    }

    /**
     * menu
     */
    public void menu_cancle() {
        // Unchecks every item, so a later delete sees no stale selection.
        isDeleting = false;
        getActivity().supportInvalidateOptionsMenu();
        for (int i = 0; i < mlist.size(); i++) {
            mlist.get(i).setIsCheck(false);
        }
        phoneCloudBaseAdapter.notifyDataSetChanged();
    }

    public void menu_edit() {
        isDeleting = true;
        getActivity().supportInvalidateOptionsMenu();
        phoneCloudBaseAdapter.notifyDataSetChanged();
    }

    public void menu_select_all() {
        // Checks every loaded item across all days without putting any day into edit mode.
        for (int i = 0; i < mlist.size(); i++) {
            mlist.get(i).setIsCheck(true);
        }
        phoneCloudBaseAdapter.notifyDataSetChanged();
    }

    /**
     * 删除数据
     *
     * @param delModel   delModel
     * @param delStart   选择了全部，就是一个周期
     * @param getDelByInx 指定选择
     */
    public void delSelOrWhole(int delModel, long delStart, long getDelByInx) {
        // Mode 0 deletes by the delStart and getDelByInx values passed through; mode 1 deletes the
        // checked items' streams. Other modes send nothing.
        getActivity().supportInvalidateOptionsMenu();
        if (delModel == 0) {
            delType = 0;
            showLoadingDialog(AppApplication.appContext.getResources().getString(R.string.homecare_deleting), false);
            HttpAdapterManger.getCloudRequest().setDelTsgroups(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid),
                    delStart,
                    getDelByInx,
                    new ZResponse<>("/api/v3/cloud/remove-camera-tsgroups", this));

        } else if (delModel == 1) {
            // With nothing checked, only a toast is shown and no request or dialog starts.
            if (isNothingChecked()) {
                Toast.makeText(getActivity(), AppApplication.appContext.getResources().getString(R.string.select_delete_item), Toast.LENGTH_SHORT).show();
            } else {
                JSONArray str = getCloudStraem();
                delType = 1;
                showLoadingDialog(AppApplication.appContext.getResources().getString(R.string.homecare_deleting), false);
                HttpAdapterManger.getCloudRequest().setDelTsgroups(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid),
                        str,
                        new ZResponse<>("/api/v3/cloud/remove-camera-tsgroups", this));
            }
        }
    }

    /**
     * 关闭加载框
     */
    private void removeLoadingDialog() {
        // The dialog is dropped after dismissing, so the next showLoadingDialog builds a new one.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 根据状态显示：未购买，未开启，已过期，正常
     */
    private void showLinearLayout(CLOUD_STATE state) {
        // The calendar button is hidden first, and only the OK state can show it again.
        calendarButton.setVisibility(View.GONE);
        if (state == CLOUD_STATE.NOBUY) {
            mGridView.setVisibility(View.GONE);
            cloud_ly_no_buy_info.setVisibility(View.VISIBLE);
            cloud_ly_no_open_info.setVisibility(View.GONE);
            switch_LinearLayout.setVisibility(View.GONE);
            cloud_ly_search_info.setVisibility(View.GONE);
            cloud_ly_no_buy_text.setText(AppApplication.appContext.getResources().getString(R.string.cloud_no_buy));
        } else if (state == CLOUD_STATE.OVERDUE) {
            // OVERDUE reuses the purchase panel and changes only its text.
            mGridView.setVisibility(View.GONE);
            cloud_ly_no_buy_info.setVisibility(View.VISIBLE);
            cloud_ly_no_open_info.setVisibility(View.GONE);
            switch_LinearLayout.setVisibility(View.GONE);
            cloud_ly_search_info.setVisibility(View.GONE);
            cloud_ly_no_buy_text.setText(AppApplication.appContext.getResources().getString(R.string.cloud_server_has_overdue));
        } else if (state == CLOUD_STATE.NOOPEN) {
            mGridView.setVisibility(View.GONE);
            cloud_ly_no_buy_info.setVisibility(View.GONE);
            switch_LinearLayout.setVisibility(View.GONE);
            cloud_ly_search_info.setVisibility(View.GONE);
            cloud_ly_no_open_info.setVisibility(View.VISIBLE);
            //判断是否存在蓝牙云过期时间作为判断
            if (camera.getCloudStorageSetting().getExpire() - System.currentTimeMillis() >= blueExpireTime) {
                cloud_ly_no_open_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.image_cloud_made, null));
                cloud_ly_no_open_text.setText(AppApplication.appContext.getResources().getString(R.string.cloud_blue_no_open));
                cloud_ly_no_open_btn.setText(AppApplication.appContext.getResources().getString(R.string.cloud_storage_blue_open));
            } else {
                cloud_ly_no_open_img.setImageDrawable(AppApplication.appContext.getResources().getDrawable(R.drawable.hcamera_img_cloud_off, null));
                cloud_ly_no_open_text.setText(AppApplication.appContext.getResources().getString(R.string.cloud_why_buy));
                cloud_ly_no_open_btn.setText(AppApplication.appContext.getResources().getString(R.string.cloud_storage_open));
            }
        } else {
            // In the OK state the grid's visibility is left to showSearchView.
            cloud_ly_no_buy_info.setVisibility(View.GONE);
            cloud_ly_no_open_info.setVisibility(View.GONE);
            calendarButton.setVisibility(camera.getCloudStorageSetting().isEnabled() && cameraCloudCalender != null && !cameraCloudCalender.getCalendar().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param str
     */
    private void showLoadingDialog(String str, boolean b) {
        // An existing dialog is reused, so repeated calls update its text instead of stacking
        // dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(str);
        loadingDialog.show();
        loadingDialog.setCancelable(b);
    }


    /**
     * 显示搜索中，无数据，网络错误，错误信息，或者有数据显示
     */
    private void showSearchView(int position) {
        // The null checks allow calls before the views exist; without switch_LinearLayout nothing
        // else is changed.
        if (cloud_ly_no_buy_info != null)
            cloud_ly_no_buy_info.setVisibility(View.GONE);
        if (cloud_ly_no_open_info != null)
            cloud_ly_no_open_info.setVisibility(View.GONE);
        if (mGridView != null)
            mGridView.setVisibility(View.GONE);
        if (switch_LinearLayout == null)
            return;
        // 0 = searching with the animated image; 1 = no recordings for the day; 2 = network error;
        // 99 = server message; any other code shows the grid.
        if (position == 0) {
            switch_LinearLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            process.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).asGif().
                    load(R.drawable.hcamera_img_search_gif).
                    diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    into(process);
            cloud_ly_search_img.setVisibility(View.GONE);
            cloud_ly_search_text.setText(AppApplication.appContext.getResources().getString(R.string.search_upnp));
            cloud_ly_search_info.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            // An empty day also ends delete mode and refreshes the host's menu.
            isDeleting = false;
            getActivity().supportInvalidateOptionsMenu();
            if (hasHeader) {
                switch_LinearLayout.setVisibility(View.VISIBLE);
            } else {
                switch_LinearLayout.setVisibility(View.GONE);
            }
            mGridView.setVisibility(View.GONE);
            process.setVisibility(View.GONE);
            cloud_ly_search_img.setVisibility(View.VISIBLE);
            cloud_ly_search_text.setText(AppApplication.appContext.getResources().getString(R.string.history_phone_pic_nothon));
            cloud_ly_search_info.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            switch_LinearLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            process.setVisibility(View.GONE);
            cloud_ly_search_img.setVisibility(View.VISIBLE);
            cloud_ly_search_text.setText(AppApplication.appContext.getResources().getString(R.string.cloud_net_error));
            cloud_ly_search_info.setVisibility(View.VISIBLE);
        } else if (ErrorMsg_8001 == position) {
            switch_LinearLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
            process.setVisibility(View.GONE);
            cloud_ly_search_img.setVisibility(View.VISIBLE);
            cloud_ly_search_text.setText(strErrorMsg_8001);
            cloud_ly_search_info.setVisibility(View.VISIBLE);
        } else {
            switch_LinearLayout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            cloud_ly_search_info.setVisibility(View.GONE);
        }
    }

    /**
     * 停止动画播放
     */
    private void stopAnimationDrawable() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * 根据购买、过期和开启状态显示云存储界面，正常时请求录像
     */
    public void initCloudBuyTip() {
        // Without a camera only the network error view is shown.
        if (camera == null) {
            showSearchView(2);
        } else {
            // While reflashCamer is set, the check runs at most four times (count 0 to 3 before
            // the increment); the fifth call clears the flag and goes on with the data in hand.
            if (isReflashCamer() && reflashCameraCount++ <= 3) {//多次重试刷新设备信息
                days = -1;//打开后的天数重新获取
                DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                if (devHost == null) {
                    // With no device host the method returns without changing the view.
                    return;
                }
                Camera cam = (Camera) devHost.getResideUserData();
                //过期时间有变化时使用新的设备数据
                if (cam != null && !cam.getCloudStorageSetting().getExpire().equals(camera.getCloudStorageSetting().getExpire())) {
                    camera = cam;
                    setReflashCamer(false);
                    initCloudBuyTip();
                    return;
                }
                //延时后再次刷新设备信息
                timerTogetCameraList();
                return;
            } else {
                setReflashCamer(false);
            }
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (devHost != null) {
                Camera cam = (Camera) devHost.getResideUserData();
                if (cam != null) {
                    camera = cam;
                }
            }
            // The enabled state tracked here overrides the device object just read.
            camera.getCloudStorageSetting().setEnabled(openCloudSetting);
            long l = camera.getCloudStorageSetting().getExpire();
            //判断本设备是否已开启云视频存储
            if (l == -1) {
                //没有购买
                showLinearLayout(CLOUD_STATE.NOBUY);
            } else {
                // Retention days are fetched first; the package reply sets days and calls this
                // method again.
                if (days < 0) {//尚未获取保留天数
                    //刷新数据
                    getCloudPkgType();
                    return;
                } else {
                    // 1000L keeps the product in long arithmetic. E.g. days 7 is 604,800,000 ms:
                    // an expiry more than that before today's midnight is overdue.
                    if (curDateMills - days * 1000L * 60 * 60 * 24 > l) {
                        //已过期
                        showLinearLayout(CLOUD_STATE.OVERDUE);
                    } else {
                        //当前云存内容未打开，可以打开
                        if (!camera.getCloudStorageSetting().isEnabled()) {
                            showLinearLayout(CLOUD_STATE.NOOPEN);
                        } else {
                            // Expired but still within retention counts as usable, with hasHeader
                            // set so the adapter can show that state.
                            hasHeader = curDateMills >= l;
                            phoneCloudBaseAdapter.setHasHeader(hasHeader);
                            showLinearLayout(CLOUD_STATE.OK);
                            // The OK state starts with the newest page, anchored at the current
                            // time in seconds.
                            getCloudInfo(System.currentTimeMillis() / 1000L);
                        }
                    }
                }
            }
        }
    }

    private void getCloudPkgType() {
        // The searching view stays until the package reply arrives; with no camera no request is
        // sent and it stays.
        showSearchView(0);
        if (camera != null) {
            HttpAdapterManger.getCameraRequest().getCloudPkgType(
                    OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(camera.getOid()), true,
                    new ZResponse<CameraCloudStorageValiditys>("/api/v3/cloud/get-cloud-storage-curpkgs", this)
            );
        }
    }

    private void getCloudInfo(long l) {
        //这里添加请求当天的数据
        loadWay = CHOOSE_DAY;
        getTsListByPage(l);
    }

    /**
     * 延时刷新设备信息
     */
    private void timerTogetCameraList() {
        showSearchView(0);
        // Removing first leaves only one pending run, so repeated calls push the retry back
        // instead of stacking retries.
        handler.removeCallbacks(getCameraListRunnable);
        handler.postDelayed(getCameraListRunnable, 3000);
    }

    private void getCamerInfo() {
        EventBus.getDefault().post(new RefreshDevMessage());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with an OK result carrying a "data" list is handled; each returned
        // item is removed from the grid by stream id.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
            ArrayList<PhoneImageListData> dataList = (ArrayList<PhoneImageListData>) data.getSerializableExtra("data");
            if (dataList != null && !dataList.isEmpty()) {
                for (PhoneImageListData info : dataList) {
                    for (int i = mlist.size() - 1; i >= 0; i--) {
                        if (info.getStream().equals(mlist.get(i).getStream())) {
                            mlist.remove(i);
                        }
                    }
                    // The raw segment is matched by formatting its start like detailTime, and only
                    // the first match is removed.
                    for (TsGroup tsGroup : tsGroups) {
                        if (CameraUtils.getAssignTimezoneDate(oid, tsGroup.getStreamts() * 1000L, "yyyy-MM-dd HH:mm:ss").equals(info.getDetailTime())) {
                            tsGroups.remove(tsGroup);
                            break;
                        }
                    }
                }
                phoneCloudBaseAdapter.setMlist(mlist);
                phoneCloudBaseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * States chosen by initCloudBuyTip and drawn by showLinearLayout.
     */
    public enum CLOUD_STATE {
        NOBUY, NOOPEN, OVERDUE, OK
    }
}
