/*
 * Shows one device's event messages (the device id comes from the launching intent) and lets the
 * user select and delete several at once. onCreate sets the device's time zone and builds the
 * list, then asks the message service for the first page. onSuccess sends the returned array to a
 * worker task that parses it with Gson, and mMessageHandler appends the result on the main thread
 * and refreshes the list. The toolbar delete item switches on select mode, row taps flip each
 * message's flag and selectNum, and the bottom delete text opens a confirm dialog. That dialog
 * sends the remove request, and on success the selected rows are dropped locally. activityType
 * chooses the request codes and the wording used.
 */
package com.talletia.homegatewaycamera.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mm.opensdk.utils.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.common.base.AbstractTask;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network results come back through onSuccess and onError, which tell requests apart only by the
 * api path string given to each ZResponse.
 */
public class VoiceCallActivity extends HomecareActivity implements ResponseListener, Toolbar.OnMenuItemClickListener {

    private static final String TAG = VoiceCallActivity.class.getSimpleName();

    /**
     * Page size for getCaution(long, int, int), and the only place it is used.
     */
    private static final int PAGE_SIZE = 200;

    private String oid;
    /**
     * Compared against "DetectionNoOneActivity" and the VideoCallActivity class name; any other
     * value, null included, takes the third branch in each switch on it.
     */
    private String activityType;
    /**
     * Inverted into the filter flag that goes out with every list and remove request.
     */
    private boolean isSCPDeviceMsg;

    private long lastCautionTs;

    /**
     * A single handler reused for every list-emc-detail request; the page and remove requests
     * build a new ZResponse each time.
     */
    private final ZResponse mListEmcDetailHandler = new ZResponse("/api/v3/emc/list-emc-detail", 1, this);

    private RecyclerView recyclerView;
    private VoiceCallAdapter mVoiceCallAdapter;
    /**
     * Backs the adapter directly. It is only changed on the main thread, by addAll in
     * mMessageHandler and by remove in deleteLocalData, and each message carries its own selected
     * flag.
     */
    private List<EventMessage> mEventMessages;

    /**
     * Formats row times and also parses the day bounds in getStartTs and getEndTs, so both formats
     * must get the same zone in onCreate or the day string and its bounds would disagree.
     */
    private final SimpleDateFormat mEventTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final SimpleDateFormat mCalendarFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day string in mCalendarFormat's pattern; it starts as today in the device's zone.
     */
    private String mSelectTime;

    private LoadingDialog loadingDialog;

    private MenuItem deleteItem;
    private LinearLayout mLayoutBottom;
    private TextView txtDelete;
    private AlertDialog mPopupWindow;

    /**
     * Read by the doGetCautions methods: 1 asks for everything before lastCautionTs, and any other
     * value asks for the selected day. PARSE_CAUTIONS_FINISH resets 0 back to -1.
     */
    private int loadWay = -1;
    private boolean selectMode = false;
    /**
     * Has to match the number of messages whose flag is set, because isSelectedAll compares it
     * with the list size and isSelectedNone compares it with zero.
     */
    private int selectNum = 0;
    /**
     * Set only when the delete menu item is clicked, which is also the only way selectMode becomes
     * true, so the code that reads it in select mode finds it set.
     */
    private MenuItem selectAllItem;
    private boolean isRefreshing;

    /**
     * what codes for mMessageHandler; the first carries a parsed page in obj.
     */
    private static final int FILTER_CAUTIONS_FINISH = 0;
    private static final int PARSE_CAUTIONS_FINISH = 1;

    public VoiceCallActivity() {
        super(R.string.null_tilte, VoiceCallActivity.class, 7);
    }

    @Override
    public void applyScreenOrientation() {
        // Tablets follow the sensor, while phones are locked to portrait.
        if (AppMainBackend.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // Back in select mode leaves select mode instead of closing the screen. Flags are cleared
        // before notifyDataSetChanged so the rebind shows unchecked boxes, and the delete icon is
        // shown again only if rows remain.
        if (selectMode) {
            selectMode = false;
            selectNum = 0;
            selectAllItem.setIcon(R.drawable.icon_delete);
            setSelectNone();
            mVoiceCallAdapter.notifyDataSetChanged();
            setMenuVisibible();
            mLayoutBottom.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_call);
        oid = getIntent().getStringExtra("oid");
        activityType = getIntent().getStringExtra("activityType");
        isSCPDeviceMsg = getIntent().getBooleanExtra("isSCPDeviceMsg", false);
        ZLog.d(TAG, "isSCPDeviceMsg = " + isSCPDeviceMsg);
        mEventMessages = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if ("DetectionNoOneActivity".equals(activityType)) {
            initActionBar(getSupportActionBar(), R.string.detection_no_one);
        } else {
            initActionBar(getSupportActionBar(), R.string.device_call);
        }

        CommonUiUtils.setCardBackground(toolbar, this);

        // Format times in the device's time zone when its offset is known
        if (Utils.timezoneOffset.containsKey(oid)) {
            try {
                // The stored offset is scaled by 1000 for getAvailableIDs, which takes
                // milliseconds; 28800 becomes 28,800,000 and the first ID with that raw offset is
                // used. Any failure here is caught, and the formats keep the default zone.
                String[] timezoneArray = TimeZone.getAvailableIDs(Integer.valueOf(Utils.timezoneOffset.get(oid)) * 1000);
                if (timezoneArray != null && timezoneArray.length > 0 && !TextUtils.isEmpty(timezoneArray[0])) {
                    mEventTimeFormat.setTimeZone(TimeZone.getTimeZone(timezoneArray[0]));
                    mCalendarFormat.setTimeZone(TimeZone.getTimeZone(timezoneArray[0]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Taken after the zone is set, so "today" means today at the device.
        mSelectTime = mCalendarFormat.format(new Date());

        recyclerView = findViewById(R.id.voice_call_history_list);
        mVoiceCallAdapter = new VoiceCallAdapter();
        recyclerView.setAdapter(mVoiceCallAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mLayoutBottom = findViewById(R.id.ly_bottom);
        txtDelete = findViewById(R.id.tv_delete);
        // mPopupWindow is built later in this same onCreate, so it already exists when a click
        // arrives.
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.show();
            }
        });

        doBuildPopupWindow();

        loadWay = -1;
        // Initial load: one page of up to 200 messages, ending five minutes after now.
        getCautions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_voice_call_history, menu);
        // Kept so setMenuVisibible can hide the item; this can run before or after data arrives,
        // which is why setMenuVisibible checks for null.
        deleteItem = menu.findItem(R.id.delete_voice_call);
        setMenuVisibible();
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // 返回 false 菜单项会继续响应点击事件
        return false;
    }

    @Override
    public void onError(String api, int status, String msg) {
        removeLoadingDialog();
        if ("/api/v3/emc/list-emc-detail".equals(api) || "/api/v3/emc/list-emc-page".equals(api)) {
            Toast.makeText(this, R.string.nas_getlist_error, Toast.LENGTH_SHORT).show();
        } else if ("/api/v3/emc/remove-emc".equals(api)) {
            if ("DetectionNoOneActivity".equals(activityType)) {
                Toast.makeText(this, R.string.fail_delete_no_one_detection, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.fail_delete_voice_call, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home does the same as back in select mode but does not recheck the menu item's
        // visibility, and outside select mode it closes the screen.
        if (item.getItemId() == android.R.id.home) {
            if (selectMode) {
                selectNum = 0;
                selectAllItem.setIcon(R.drawable.icon_delete);
                selectMode = false;
                setSelectNone();
                mLayoutBottom.setVisibility(View.GONE);
                mVoiceCallAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
            return true;
        } else if (item.getItemId() == R.id.delete_voice_call) {
            selectAllItem = item;
            if (selectMode) {
                selectAllOrNot();
            } else {
                selectMode = true;
                item.setIcon(R.drawable.more_vert_unselected);
                selectNum = 0;
                mLayoutBottom.setVisibility(View.VISIBLE);
            }
            mVoiceCallAdapter.notifyDataSetChanged();
        }

        // The delete item still passes through to super, while home returns true here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(String api, Object object) {
        removeLoadingDialog();
        if ("/api/v3/emc/remove-emc".equals(api)) {
            if ("DetectionNoOneActivity".equals(activityType)) {
                Toast.makeText(this, R.string.suc_delete_no_one_detection, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.suc_delete_voice_call, Toast.LENGTH_SHORT).show();
            }
            // The loading dialog shown before the remove request cannot be cancelled, so the
            // selection is unchanged until this point. deleteLocalData then removes those rows and
            // leaves select mode through onBackPressed, which refreshes the list.
            setCautionDeleting(false);
            deleteLocalData();
        } else if ("/api/v3/emc/list-emc-detail".equals(api) || "/api/v3/emc/list-emc-page".equals(api)) {
            try {
                JSONObject result = (JSONObject) object;
                // Expects the shape result.messages. A missing key or wrong type is printed and
                // leaves the list as it is.
                JSONArray jsonArray = result.getJSONObject("result").getJSONArray("messages");
                mTaskFilterCautions.setParam(jsonArray);
                // The page is passed to the shared task, which runs on a new thread.
                new Thread(mTaskFilterCautions).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If every row is selected this clears them all, otherwise it selects every row. With 2 of 5
     * selected, selectNum becomes 5 and all flags are set. With an empty list, 0 equals the size
     * of 0, so the selection stays empty.
     */
    private void selectAllOrNot() {
        boolean isSelAll = isSelectedAll();
        txtDelete.setEnabled(!isSelAll);
        selectNum = isSelAll ? 0 : mEventMessages.size();
        selectAllItem.setIcon(isSelAll ? R.drawable.more_vert_unselected : R.drawable.more_vert_selected);
        for (EventMessage message : mEventMessages) {
            message.setIsSelect(!isSelAll);
        }
    }

    private boolean isSelectedNone() {
        return selectNum == 0;
    }

    private boolean isSelectedAll() {
        return selectNum == mEventMessages.size();
    }

    private void setSelectNone() {
        for (EventMessage item : mEventMessages) {
            item.setIsSelect(false);
        }
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The reference is dropped so the next showLoadingDialog creates a new dialog.
        loadingDialog = null;
    }

    private void getCautions() {
        isRefreshing = true;
        getCaution();
    }

    private void getCaution() {
        // The end time is 300000 ms, five minutes, after now, and only page 1 is asked for.
        getCaution(System.currentTimeMillis() + 300000, 1, PAGE_SIZE);
    }

    private String timeFormat(long ts) {
        return mEventTimeFormat.format(new Date(ts));
    }

    /**
     * 从mEventMessages中寻找已删除的条目
     */
    private void deleteLocalData() {
        int size = mEventMessages.size();
        // Walks backwards so each remove leaves the indexes still to visit unchanged; with rows 1
        // and 2 selected in [0..3], index 2 is removed before index 1.
        for (int i = size - 1; i >= 0; i--) {
            EventMessage eventMessage = mEventMessages.get(i);
            if (eventMessage.isSelect()) {
                mEventMessages.remove(i);
            }
        }
        if (selectMode) {
            onBackPressed();
        }

    }

    private void setMenuVisibible() {
        if (deleteItem != null && mEventMessages != null) {
            // The delete icon is hidden while the list is empty.
            deleteItem.setVisible(!mEventMessages.isEmpty());
        }
    }

    private void setCautionDeleting(boolean deleting) {
        showDelete(false);
    }

    private void showDelete(boolean show) {
        if (show) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is built once and reused. Its confirm button warns when nothing is selected,
     * otherwise it shows a non-cancellable loading dialog and sends the delete, and it closes in
     * either case.
     */
    private void doBuildPopupWindow() {
        if (mPopupWindow == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.history_delete_tips);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        dialogInterface.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.history_delete_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isSelectedNone()) {
                        Toast.makeText(VoiceCallActivity.this, R.string.select_delete_item, Toast.LENGTH_SHORT).show();
                    } else {
                        showLoadingDialog(getString(R.string.homecare_deleting), false);
                        delSelectedMessages();
                    }
                    dialog.dismiss();
                }
            });
            mPopupWindow = builder.create();
        }
    }

    //---获取开始时间戳
    private long getStartTs() {
        long timestamp = 0;
        try {
            String startDate = mSelectTime + " 00:00:00";

            Log.i("CautionLiyan", startDate);

            // Gives the selected day's midnight in the device's zone; if parsing fails the result
            // stays 0.
            Date date = mEventTimeFormat.parse(startDate);
            timestamp = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    //---获取结束时间戳
    private long getEndTs() {
        long timestamp = 0;
        try {
            String endDate = mSelectTime + " 23:59:59";

            Log.i("CautionLiyan", endDate);

            // Gives the start of the day's last second in the device's zone, or 0 if parsing
            // fails.
            Date date = mEventTimeFormat.parse(endDate);
            timestamp = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    private void delSelectedMessages() {
        JSONArray array = new JSONArray();
        String lastId = "";
        // Gathers the ids of the selected messages in list order, and lastId ends up as the last
        // one, which is sent alongside the full array.
        for (int i = 0; i < mEventMessages.size(); i++) {
            if (mEventMessages.get(i).isSelect()) {
                EventMessage msg = mEventMessages.get(i);
                lastId = msg.getId();
                array.put(lastId);
            }
        }
        // Only the count and the button are reset here. The flags on the messages stay set so
        // deleteLocalData can find those rows when the response arrives.
        selectNum = 0;
        txtDelete.setEnabled(false);

        boolean filterScpDevceTypeMsg = !isSCPDeviceMsg;
        // The category code is chosen by activityType in the same way as in getCaution, and the
        // result comes back under the remove-emc path.
        if ("DetectionNoOneActivity".equals(activityType)) {
            HttpAdapterManger.getMessageRequest().removeSelEmcList(oid, String.valueOf(1),
                    lastId, array, null, 49, filterScpDevceTypeMsg, new ZResponse("/api/v3/emc/remove-emc", this));
        } else if ("com.talletia.homegatewaycamera.activity.VideoCallActivity".equals(activityType)) {
            HttpAdapterManger.getMessageRequest().removeSelEmcList(oid, String.valueOf(1),
                    lastId, array, null, 66, filterScpDevceTypeMsg, new ZResponse("/api/v3/emc/remove-emc", this));
        } else {
            HttpAdapterManger.getMessageRequest().removeSelEmcList(oid, String.valueOf(1),
                    lastId, array, null, 65, filterScpDevceTypeMsg, new ZResponse("/api/v3/emc/remove-emc", this));
        }
    }

    private void doGetCautions(String dateTime, int period) {
        // Sets the day to dateTime and asks for at most 50 messages in that day. When loadWay is 1
        // it asks instead for everything up to lastCautionTs - 1; a lastCautionTs of 1000 gives
        // 999 as the end.
        isRefreshing = loadWay == 0;
        mSelectTime = dateTime;

        long stime = getStartTs();
        long etime = 0;
        if (loadWay == 1) {
            etime = lastCautionTs - 1;
            stime = 0;
        } else {
            etime = getEndTs();
        }

        boolean filterScpDevceTypeMsg = !isSCPDeviceMsg;
        //发送请求
        HttpAdapterManger.getMessageRequest().listEmDetail(1, oid, 50,
                null, true, etime, stime, period, filterScpDevceTypeMsg, mListEmcDetailHandler);

    }

    /**
     * Same range logic as the method above, but it keeps the current mSelectTime and uses a fixed
     * period of 1440.
     */
    private void doGetCautions() {

        long stime = getStartTs();
        long etime = 0;
        if (loadWay == 1) {
            etime = lastCautionTs - 1;
            stime = 0;
        } else {
            etime = getEndTs();
        }
        int period = 1440;

        boolean filterScpDevceTypeMsg = !isSCPDeviceMsg;
        //发送请求
        HttpAdapterManger.getMessageRequest().listEmDetail(1, oid, 50,
                null, true, etime, stime, period, filterScpDevceTypeMsg, mListEmcDetailHandler);
    }

    private void doRefresh() {
        isRefreshing = true;
        doGetCautions();
    }

    private void getCaution(long etime, int page, int psize) {
        boolean filterScpDevceTypeMsg = !isSCPDeviceMsg;
        // Only the detection branch sends the extra 4910 argument. The page path is handled in
        // onSuccess and onError just like list-emc-detail.
        if ("DetectionNoOneActivity".equals(activityType)) {
            HttpAdapterManger.getMessageRequest().getPageMessage(oid, 1, 49, 4910,
                    etime, page, psize, filterScpDevceTypeMsg, new ZResponse("/api/v3/emc/list-emc-page", this));
        } else if ("com.talletia.homegatewaycamera.activity.VideoCallActivity".equals(activityType)) {
            HttpAdapterManger.getMessageRequest().getPageMessage(oid, 1, 66, null,
                    etime, page, psize, filterScpDevceTypeMsg, new ZResponse("/api/v3/emc/list-emc-page", this));
        } else {
            HttpAdapterManger.getMessageRequest().getPageMessage(oid, 1, 65, null,
                    etime, page, psize, filterScpDevceTypeMsg, new ZResponse("/api/v3/emc/list-emc-page", this));
        }
    }

    /**
     * Built with the looper of the thread that constructs the activity, so handleMessage runs on
     * the main thread.
     */
    private final Handler mMessageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FILTER_CAUTIONS_FINISH:
                    // The parsed page is appended here, on the main thread, and the adapter is
                    // told at once, so the list never changes under a bind or a layout.
                    mEventMessages.addAll((List<EventMessage>) msg.obj);
                    Log.d(TAG, "getMessages size: " + mEventMessages.size());
                    mVoiceCallAdapter.notifyDataSetChanged();
                    setMenuVisibible();

                    break;
                case PARSE_CAUTIONS_FINISH:
                    if (loadWay == 0) {
                        loadWay = -1;
                    }
                    break;
                default:
                    break;
            }
            // Returning true marks every message as handled.
            return true;
        }
    });
    private final AbstractTask<JSONArray> mTaskFilterCautions = new AbstractTask<JSONArray>(this) {

        @Override
        public void taskRun(JSONArray object) throws Exception {
            // Gson fills EventMessage fields by matching JSON keys, and a malformed array throws
            // out of taskRun.
            Gson gson = new GsonBuilder().create();
            List<EventMessage> getMessages = gson.fromJson(object.toString(),
                    new TypeToken<List<EventMessage>>() {
                    }.getType());
            // Results are appended and never replace what is already there, so each response adds
            // to the list on screen. This runs on a worker thread, so the page is handed to
            // mMessageHandler, which appends it and tells the adapter.

            // lastCautionTs is the ctime of the last element appended; an empty page leaves it. The
            // load-more path asks for events up to one millisecond before it, so that entry is not
            // fetched a second time.
            if (!getMessages.isEmpty()) {
                lastCautionTs = getMessages.get(getMessages.size() - 1).getCtime();
            }
            // The parsed list travels in obj and is cast back in FILTER_CAUTIONS_FINISH.
            mMessageHandler.obtainMessage(FILTER_CAUTIONS_FINISH, getMessages).sendToTarget();
        }

        @Override
        public void taskFin(JSONArray object) throws Exception {

        }

    };

    private void showLoadingDialog(String msg, boolean cancelAble) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        // An existing dialog is reused with the new text. Cancelability is set after show, and
        // deleting passes false so back cannot dismiss it.
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelAble);
    }

    /**
     * Reads mEventMessages directly, so every change to it must be followed by a notify, as the
     * handler and onBackPressed do.
     */
    public class VoiceCallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public VoiceCallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_call, parent, false);
            return new VoiceCallViewHolder(view);
        }

        @Override
        public int getItemCount() {
            Log.d(TAG, "getItemCount: " + mEventMessages.size());
            return mEventMessages.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            VoiceCallViewHolder viewHolder = (VoiceCallViewHolder) holder;
            viewHolder.timeView.setText(timeFormat(mEventMessages.get(position).getCtime()));
            // If reading params or content throws, these defaults stay: the device oid as the name
            // and the detection_no_one text.
            String oname = oid;
            String content = getString(R.string.detection_no_one);
            try {
                oname = (String) mEventMessages.get(position).getParams().get("oname");
                content = mEventMessages.get(position).getContent();
            } catch (Exception e) {
                ZLog.d(TAG, "onBindViewHolder: " + e.getMessage());
            }
            // Detection rows show the message content and an arrow outside select mode. Other rows
            // show a sentence built around the camera name and never show the arrow.
            if ("DetectionNoOneActivity".equals(activityType)) {
                viewHolder.contentView.setText(content);
                if (selectMode) {
                    viewHolder.arrowImage.setVisibility(View.GONE);
                } else {
                    viewHolder.arrowImage.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.contentView.setText(getString(R.string.choose_scan_camera) + oname + getString(R.string.voice_call));
                viewHolder.arrowImage.setVisibility(View.GONE);
            }
            if (selectMode) {
                viewHolder.checkBox.setChecked(mEventMessages.get(position).isSelect());
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // The position is captured at bind time, and each notifyDataSetChanged rebinds and
            // refreshes it. In select mode a tap flips the flag, adjusts selectNum, and updates
            // the checkbox, the select-all icon and the delete button; with 3 of 4 selected,
            // tapping the fourth gives 4 and shows the selected icon.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode) {
                        boolean isChecked = mEventMessages.get(position).isSelect();
                        mEventMessages.get(position).setIsSelect(!isChecked);
                        selectNum += isChecked ? -1 : 1;
                        viewHolder.checkBox.setChecked(!isChecked);
                        selectAllItem.setIcon(isSelectedAll() ? R.drawable.more_vert_selected : R.drawable.more_vert_unselected);
                        txtDelete.setEnabled(!isSelectedNone());
                    } else {
                        if ("DetectionNoOneActivity".equals(activityType)) {
                            // This local shadows the field and takes the oid from the message's
                            // own params.
                            String oid = (String) mEventMessages.get(position).getParams().get("oid");
                            RnPluginUtils.startRNPluginWithMsg(oid, "");
                        }
                    }
                }
            });
        }

        /**
         * Caches the four child views of one row so binding does not have to search for them
         * again.
         */
        public class VoiceCallViewHolder extends RecyclerView.ViewHolder {
            public TextView timeView;
            public TextView contentView;
            public CheckBox checkBox;
            public ImageView arrowImage;

            public VoiceCallViewHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.voice_call_time);
                contentView = itemView.findViewById(R.id.voice_call_content);
                checkBox = itemView.findViewById(R.id.voice_call_checkbox);
                arrowImage = itemView.findViewById(R.id.arrow_right);
            }
        }
    }

}
