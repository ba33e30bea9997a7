/*
 * Lets the user choose a home and a room for one device, identified by the oid and odm extras, and
 * then binds or moves the device there through backend requests. initData rebuilds both grid lists
 * from AppMainBackend's shared home list, resolves the selected home and room, and sizes the
 * grids; it runs at startup and again on each change to the view model's home list. The OK button
 * calls doNext, which uses bindHomeRoom for TYPE_BIND_AND_MOVE and setHomeRoom otherwise. Both
 * first create the room when the chosen entry is an unsaved recommendation. Homes and rooms added
 * through the dialog leave a name and a flag in fields that the next initData pass uses to select
 * and scroll to the new entry.
 */
package com.talletia.smarthome.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;
import com.talletia.common.backend.entity.RoomEntity;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.DeviceMoveViewModel;

import java.util.ArrayList;
import java.util.List;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMoveActivity extends BaseHomeActivity {

    private String TAG = DeviceMoveActivity.class.getSimpleName();
    /**
     * Device identifiers copied from the launch intent in onCreate; oid is also the key for the
     * local device lookup at the end of initData.
     */
    private String oid;
    private String odm;
    private String homeId;
    /**
     * homeId and roomId are where the device currently is: homeId picks the initial home, and
     * roomId marks the room that is shown greyed out and cannot be selected.
     */
    private String roomId;
    private String name;
    private String model;
    private String style;
    /**
     * Chooses the flow: TYPE_BIND_AND_MOVE binds, TYPE_MOVE_FOR_BIND_SUCCESS moves and then opens
     * renaming, and any other value, including the default 0, moves and then finishes.
     */
    private int type;
    private TextView mRoomTitle;
    private Button mBtnOk;
    private LinearLayout mAddHomeLayout;
    private LinearLayout mAddRoomLayout;
    private GridView mGridHome;
    private HomeAdapter homeAdapter;
    private GridView mGridRoom;
    private RoomAdapter roomAdapter;
    /**
     * Backing lists of the two adapters, which keep these same references, so the lists are
     * cleared and refilled in place and never replaced.
     */
    private List<HomeEntity> mHomeList = new ArrayList<>();
    private List<RoomEntity> mRoomList = new ArrayList<>();
    /**
     * Name of a home or room just created from the dialog; initData selects the entry with that
     * name and then resets the field to empty.
     */
    private String newRoomName = "";
    private String newHomeName = "";

    /**
     * Tells the next initData pass to scroll the matching grid to its last item, where the new
     * entry is expected.
     */
    private boolean isCreateNewRoom = false;
    private boolean isCreateNewHome = false;
    private boolean isDoSetHomeRoom = false;

    public static final int TYPE_MOVE_FOR_BIND_SUCCESS = 1;// 绑定成功后选择房间
    public static final int TYPE_BIND_AND_MOVE = 2;// 绑定并且选择房间

    /**
     * Current choice; both adapters highlight by reference (==), so initData re-points these to
     * the matching objects in each freshly filled list.
     */
    private HomeEntity selectHomeEntity;
    private RoomEntity selectRoomEntity;
    DeviceMoveViewModel viewModel;
    private LoadingDialog loadingDialog;
    private AlertDialog routerRestartAlertDialog;

    /**
     * Ignores the emitted entities and reruns initData, which reads AppMainBackend's list
     * directly.
     */
    Observer<List<HomeEntity>> homeDataListener = new Observer<List<HomeEntity>>() {
        @Override
        public void onChanged(List<HomeEntity> entities) {
            Log.d(TAG, "DeviceMoveActivity homeDataListener");
            initData();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole lifetime of the activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_device_move);
        viewModel = new ViewModelProvider(this).get(DeviceMoveViewModel.class);
        oid = getIntent().getStringExtra("oid");
        odm = getIntent().getStringExtra("odm");
        homeId = getIntent().getStringExtra("homeId");
        roomId = getIntent().getStringExtra("roomId");
        name = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        model = getIntent().getStringExtra("model");
        style = getIntent().getStringExtra("style");
        // type must be read before initView, which sets the button text from it, and initView must
        // run before initData, which uses the adapters and grids it creates.
        initView();
        initObserve();
        initData();
    }

    /**
     * Resolves the home selection in this order: a home whose name matches newHomeName, then the
     * home with the previously selected id, then the intent's homeId, then the first home.
     */
    private void initData() {
        mHomeList.clear();
        if (AppMainBackend.getInstance().homeList.getValue() != null) {
            List<HomeEntity> mList = AppMainBackend.getInstance().homeList.getValue();
            for (int i = 0; i < mList.size(); i++) {
                HomeEntity homeEntity = mList.get(i);
                // Only homes whose identity value is 0 are offered in the grid.
                if (homeEntity.getHomeIdentity() == 0) {
                    mHomeList.add(homeEntity);
                    if (!TextUtils.isEmpty(newHomeName) && newHomeName.equals(homeEntity.getHomeName())) {
                        selectHomeEntity = homeEntity;
                        newHomeName = "";
                    }
                }
            }
        }

        // With no eligible home it returns before the grids are resized or notified, and the room
        // list keeps its old contents.
        if (mHomeList.size() == 0) return;

        if (selectHomeEntity == null) {
            for (int i = 0; i < mHomeList.size(); i++) {
                if (mHomeList.get(i).getHomeId().equals(homeId)) {
                    selectHomeEntity = mHomeList.get(i);
                    break;
                }
            }
        } else {
            // Home objects are rebuilt on each refresh, so the old selection is swapped for the
            // entry with the same id to keep the reference highlight working.
            for (int i = 0; i < mHomeList.size(); i++) {
                if (mHomeList.get(i).getHomeId().equals(selectHomeEntity.getHomeId())) {
                    selectHomeEntity = mHomeList.get(i);
                    break;
                }
            }
        }
        // Covers a null or unmatched intent homeId, e.g. when homeId is null the equals checks all
        // fail and the first home is chosen.
        if (selectHomeEntity == null) {
            selectHomeEntity = mHomeList.get(0);
        }

        calculateHomeListHeight();
        homeAdapter.notifyDataSetChanged();
        if (isCreateNewHome) {
            // Posted so the scroll runs after the grid has taken the new item count.
            mGridHome.post(() -> {
                if (homeAdapter.getCount() != 0) {
                    mGridHome.setSelection(homeAdapter.getCount()-1);
                }
            });
            isCreateNewHome = false;
        }


        mRoomList.clear();
        // Rooms always come from the selected home, so a home change also changes which rooms can
        // be picked.
        mRoomList.addAll(selectHomeEntity.getRoomList());
        if (!TextUtils.isEmpty(newRoomName)) {
            for (int i = 0; i < mRoomList.size(); i++) {
                RoomEntity roomEntity = mRoomList.get(i);
                if (newRoomName.equals(roomEntity.getRoomName())) {
                    selectRoomEntity = roomEntity;
                    newRoomName = "";
                }
            }
        }
        if (mRoomList.size() == 0) {
            mRoomTitle.setText(R.string.recommend_room);
            // Recommended names are added as rooms with no id; picking one makes doNext create
            // that room before moving the device.
            initRecommendRooms();
        } else {
            mRoomTitle.setText(R.string.owner_room);
        }

        // An existing selection is kept by room id when the new list has an entry with that id,
        // otherwise the first room is chosen; a selection without an id, such as a recommendation,
        // goes straight to the first room.
        if (selectRoomEntity != null) {
            String mRoomId = selectRoomEntity.getRoomId();
            if (TextUtils.isEmpty(mRoomId)) {
                if (mRoomList.size() > 0) {
                    selectRoomEntity = mRoomList.get(0);
                }
            } else {
                for (int i = 0; i < mRoomList.size(); i++) {
                    RoomEntity room = mRoomList.get(i);
                    if (!TextUtils.isEmpty(room.getRoomId()) && mRoomId.equals(room.getRoomId())) {
                        selectRoomEntity = room;
                        break;
                    }

                    if (mRoomList.size() > 0) {
                        selectRoomEntity = mRoomList.get(0);
                    }
                }
            }
        } else {
            if (mRoomList.size() > 0) {
                selectRoomEntity = mRoomList.get(0);
            }
        }
        calculateRoomListHeight();
        roomAdapter.notifyDataSetChanged();
        // New rooms are expected at the end, so the grid scrolls to the last item after a dialog
        // creation and back to the top on other refreshes.
        mGridRoom.post(() -> {
            if (roomAdapter.getCount() != 0) {
                if (isCreateNewRoom) {
                    mGridRoom.setSelection(roomAdapter.getCount()-1);
                    isCreateNewRoom = false;
                } else {
                    mGridRoom.setSelection(0);
                }
            }
        });
        // 本地没有该设备信息时获取所有设备
        if (OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid) == null) {
            AppMainBackend.getInstance().getAllDeviceData(false, false);
        }
    }

    private void initObserve() {
        // Observation is tied to this activity's lifecycle; createRoom removes it before moving
        // the device into a new room.
        viewModel.homeList.observe(this, homeDataListener);
    }

    /**
     * Appends to mRoomList without clearing it, so callers clear it first; each entry only has a
     * name, and getRoomId stays empty.
     */
    private void initRecommendRooms() {
        String[] rooms = getResources().getStringArray(R.array.recommend_rooms);
        if (rooms == null) return;
        for (int i = 0; i < rooms.length; i++) {
            String name = rooms[i];
            RoomEntity roomEntity = new RoomEntity();
            roomEntity.setRoomName(name);
            mRoomList.add(roomEntity);
        }
    }

    private void initView() {
        Log.e(TAG, "initView()");
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        initActionBar(getSupportActionBar(), R.string.title_postion);
        mRoomTitle = findViewById(R.id.title2);
        mBtnOk = findViewById(R.id.btnOk);
        // In both bind flows another screen follows, so the button reads as next.
        if (type == TYPE_MOVE_FOR_BIND_SUCCESS || type == TYPE_BIND_AND_MOVE) {
            mBtnOk.setText(R.string.next);
        }
        // Starts disabled; RoomAdapter.getView or a room tap enables it.
        mBtnOk.setEnabled(false);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 2000L) { // 防止快速点击
                    return;
                }
                // Only accepted clicks update the stamp, so taps at 0 ms, 1500 ms and 2100 ms run
                // doNext for the first and the third.
                lastClickTime = System.currentTimeMillis();
                // doNext and its callees read both selections without null checks.
                if (selectHomeEntity != null && selectRoomEntity != null) {
                    doNext();
                }
            }
        });
        mAddHomeLayout = findViewById(R.id.addHomeLayout);
        mAddHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(false);
            }
        });
        mAddRoomLayout = findViewById(R.id.addRoomLayout);
        mAddRoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(true);
            }
        });
        mGridHome = findViewById(R.id.gridHome);
        homeAdapter = new HomeAdapter(this, mHomeList);
        mGridHome.setAdapter(homeAdapter);
        mGridHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a home rebuilds its room list and selects the first room.
                selectHomeEntity = mHomeList.get(i);

                mRoomList.clear();
                mRoomList.addAll(selectHomeEntity.getRoomList());
                if (mRoomList.size() == 0) {
                    mRoomTitle.setText(R.string.recommend_room);
                    initRecommendRooms();
                } else {
                    mRoomTitle.setText(R.string.owner_room);
                }
                selectRoomEntity = mRoomList.get(0);
                homeAdapter.notifyDataSetChanged();
                calculateRoomListHeight();
                roomAdapter.notifyDataSetChanged();
                // The grid redraw that follows runs RoomAdapter.getView, which enables OK again
                // when the first room is not the device's current room.
                mBtnOk.setEnabled(false);
            }
        });
        mGridRoom = findViewById(R.id.gridRoom);
        roomAdapter = new RoomAdapter(this, mRoomList);
        mGridRoom.setAdapter(roomAdapter);
        mGridRoom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!TextUtils.isEmpty(mRoomList.get(i).getRoomId()) && mRoomList.get(i).getRoomId().equals(roomId)) { // 选择原房间
                    return;
                }
                // Any other room, including an unsaved recommendation, becomes the selection and
                // enables OK.
                selectRoomEntity = mRoomList.get(i);
                mBtnOk.setEnabled(true);
                roomAdapter.notifyDataSetChanged();
            }
        });
    }

    private void doNext() {
        if (type == TYPE_BIND_AND_MOVE) {
            bindHomeRoom();
        } else {
            setHomeRoom();
        }
    }
    /**
     * A room with a name but no id is a recommendation, so it is created first; createRoom with
     * setRoomAfterCreate true calls doNext again with the returned entity, which then has an id.
     */
    private void bindHomeRoom() {
        if (TextUtils.isEmpty(selectRoomEntity.getRoomId()) && !TextUtils.isEmpty(selectRoomEntity.getRoomName())) {//新建房间
            createRoom(selectRoomEntity.getRoomName(), true);
            return;
        }
        showLoadingDialog(getString(R.string.setting), true);
        // On success the chosen ids become the app's selection, the home list is refreshed and
        // renaming opens; this screen stays open until onEvent receives OnBindSuccess.
        HttpAdapterManger.getOssxRequest().BindDevice(oid, odm, selectHomeEntity.getHomeId(), selectRoomEntity.getRoomId(),
                new ZResponse("/api/device-manage/bind", false, new ResponseListener() {
                    @Override
                    public void onError(String url, int code, String errorMsg) {
                        removeLoadingDialog();
                        Toast.makeText(DeviceMoveActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String url, Object data) {
                        removeLoadingDialog();
                        AppMainBackend.getInstance().setSelectHomeId(selectHomeEntity.getHomeId());
                        AppMainBackend.getInstance().setSelectRoomId(selectRoomEntity.getRoomId());
                        AppMainBackend.getInstance().getHomeList();
                        Intent intent = new Intent(DeviceMoveActivity.this, NewRenameActivity.class);
                        intent.putExtra("oid", oid);
                        intent.putExtra("odm", odm);
                        intent.putExtra("name", name);
                        intent.putExtra("model", model);
                        startActivity(intent);
                    }
                }));
    }

    /**
     * Two columns, so rows = size / 2 rounded up; height = rows × item height + (rows − 1) ×
     * spacing, e.g. 3 homes give 2 rows, so 2 items plus 1 gap, and an empty list gives a height
     * of 0.
     */
    private void calculateHomeListHeight() {
        RelativeLayout.LayoutParams gridLayoutParams = (RelativeLayout.LayoutParams) mGridHome.getLayoutParams();
        gridLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int count = mHomeList.size() / 2 + (mHomeList.size() % 2 > 0 ? 1 : 0);
        Log.d(TAG, "calculateHomeListHeight home list size =" + mHomeList.size());
        int gridHeight = 0;
        if (count > 0) {
            gridHeight = getResources().getDimensionPixelSize(R.dimen.device_move_grid_item_height) * count + getResources().getDimensionPixelSize(R.dimen.device_move_grid_item_vertical_spacing) * (count - 1);
        }
        gridLayoutParams.height = gridHeight;
        Log.d(TAG, "calculateHomeListHeight lines=" + count + " ,height=" + gridHeight);
        mGridHome.setLayoutParams(gridLayoutParams);
    }

    /**
     * Same formula with three columns, e.g. 7 rooms give 3 rows: 3 item heights plus 2 gaps.
     */
    private void calculateRoomListHeight() {
        RelativeLayout.LayoutParams gridLayoutParams = (RelativeLayout.LayoutParams) mGridRoom.getLayoutParams();
        gridLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        int count = mRoomList.size() / 3 + (mRoomList.size() % 3 > 0 ? 1 : 0);
        Log.d(TAG, "calculateHomeListHeight room list size =" + mRoomList.size());
        int gridHeight = 0;
        if (count > 0) {
            gridHeight = getResources().getDimensionPixelSize(R.dimen.device_move_grid_item_height) * count + getResources().getDimensionPixelSize(R.dimen.device_move_grid_item_vertical_spacing) * (count - 1);
        }
        gridLayoutParams.height = gridHeight;
        Log.d(TAG, "calculateRoomListHeight lines=" + count + " ,height=" + gridHeight);
        mGridRoom.setLayoutParams(gridLayoutParams);
    }

    private void setHomeRoom() {
        // Choosing the device's current home and room sends no request and returns quietly.
        if (selectHomeEntity.getHomeId().equals(this.homeId)) {
            if (!TextUtils.isEmpty(this.roomId) && this.roomId.equals(selectRoomEntity.getRoomId())) {
                return;
            }
        }
        // Recommended rooms with no id are created first; createRoom then calls doNext again with
        // the created room.
        if (TextUtils.isEmpty(selectRoomEntity.getRoomId())) {
            if (!TextUtils.isEmpty(selectRoomEntity.getRoomName())) {//新建房间
                createRoom(selectRoomEntity.getRoomName(), true);
                return;
            }
        }
        showLoadingDialog(getString(R.string.setting), true);
        ZLog.d(TAG, "setHomeRoom: oid = " + oid + "; " + selectHomeEntity.getHomeId() + "; " + selectRoomEntity.getRoomId());
        HttpAdapterManger.getOssxRequest().setHomeRoom(oid, odm, selectHomeEntity.getHomeId(), selectRoomEntity.getRoomId(),
                new ZResponse("/api/device-manage/set-home-room", false, new ResponseListener() {
                    @Override
                    public void onError(String url, int code, String errorMsg) {
                        removeLoadingDialog();
                        // An error code of -1 shows the restart dialog only for router devices;
                        // all other failures show the server message.
                        if ((code == -1) && (BasicDeviceInfo.isRouter(odm))) {
                            showRouterRestartDialog(getString(R.string.router_restart));
                        } else {
                            Toast.makeText(DeviceMoveActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(String url, Object data) {
                        removeLoadingDialog();
                        AppMainBackend.getInstance().setSelectHomeId(selectHomeEntity.getHomeId());
                        // After a bind, the room selection is cleared to empty; a plain move
                        // selects the target room.
                        AppMainBackend.getInstance().setSelectRoomId(type == TYPE_MOVE_FOR_BIND_SUCCESS ? "" : selectRoomEntity.getRoomId());
                        AppMainBackend.getInstance().getHomeList();
                        // The bind-success flow continues to renaming and also passes style; a
                        // plain move just closes this screen.
                        if (type == TYPE_MOVE_FOR_BIND_SUCCESS) {
                            Intent intent = new Intent(DeviceMoveActivity.this, NewRenameActivity.class);
                            intent.setPackage(getPackageName());
                            intent.putExtra("oid", oid);
                            intent.putExtra("odm", odm);
                            intent.putExtra("name", name);
                            intent.putExtra("model", model);
                            intent.putExtra("style", style);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    }
                }));
    }


    /**
     * One dialog serves both cases: isRoom picks the title, hint and error strings, and whether
     * createRoom or createHome runs.
     */
    private void showEditDialog(boolean isRoom) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(isRoom ? R.string.add_room : R.string.add_home));
        View view = View.inflate(this, R.layout.input_text, null);
        EditText editText = view.findViewById(R.id.inputText);
        TextView errorHint = view.findViewById(R.id.input_error);
        editText.setHint(getString(isRoom ? R.string.add_room_hint : R.string.add_home_hint));
        builder.setContentView(view);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Once the user types non-blank text, the error hint from a blank submission is hidden.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString().trim();
                if (errorHint.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(input)) {
                        errorHint.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // dismiss is called only for a non-blank trimmed name, and a blank name instead shows the
        // error hint.
        class SureClick implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    errorHint.setText(isRoom ? getString(R.string.home_name_empty) : getString(R.string.family_name_empty));
                    errorHint.setVisibility(View.VISIBLE);
                } else {
                    errorHint.setVisibility(View.GONE);
                    if (isRoom) {
                        // From the dialog the room is only created and then selected on refresh;
                        // the device is not moved until OK is pressed.
                        createRoom(name, false);
                    } else {
                        createHome(name);
                    }
                    dialog.dismiss();
                }
            }
        }
        builder.setPositiveButton(R.string.ok, new SureClick());
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Time in ms of the last accepted OK click; it starts at 0, so the first click always passes
     * the 2000 ms check.
     */
    private long lastClickTime = 0;

    /**
     * Two-column home grid over the activity's mHomeList reference; getItem returns the position,
     * not the entity, and the selected cell is the entry identical to selectHomeEntity.
     */
    public class HomeAdapter extends BaseAdapter {

        List<HomeEntity> mList;
        LayoutInflater mInflater;
        Context context;

        public HomeAdapter(Context mContext, List<HomeEntity> mList) {
            this.context = mContext;
            this.mList = mList;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // Item views are inflated once and reused, with the holder stored in the view tag
                // so later binds skip findViewById.
                convertView = mInflater.inflate(R.layout.grid_item_family, parent, false);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.id_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameText.setText(mList.get(position).getHomeName());
            if (selectHomeEntity != null && selectHomeEntity == mList.get(position)) {
                holder.nameText.setSelected(true);
            } else {
                holder.nameText.setSelected(false);
            }
            return convertView;
        }

    }

    /**
     * Room grid over mRoomList: the device's current room is greyed and labelled with a suffix,
     * and the selected room is highlighted.
     */
    public class RoomAdapter extends BaseAdapter {

        List<RoomEntity> mList;
        LayoutInflater mInflater;
        Context context;

        public RoomAdapter(Context mContext, List<RoomEntity> mList) {
            this.context = mContext;
            this.mList = mList;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_item_room, parent, false);
                holder = new ViewHolder();
                holder.nameText = convertView.findViewById(R.id.id_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Compared with the intent roomId, so only the room the device was in when the screen
            // opened counts as current.
            if (!TextUtils.isEmpty(mList.get(position).getRoomId()) && mList.get(position).getRoomId().equals(roomId)) {
                holder.nameText.setTextColor(getColor(R.color.black_28));
                holder.nameText.setText(mList.get(position).getRoomName() + getString(R.string.room_move_current));
            } else {
                holder.nameText.setTextColor(getColor(R.color.black_90));
                holder.nameText.setText(mList.get(position).getRoomName());
            }
            // Drawing the selected room also enables OK, but only when it differs from the current
            // room; this is how OK becomes active after initData or a home tap.
            if (selectRoomEntity != null && selectRoomEntity == mList.get(position)) {
                if (TextUtils.isEmpty(roomId) || (!TextUtils.isEmpty(roomId) && !roomId.equals(selectRoomEntity.getRoomId()))) {
                    holder.nameText.setSelected(true);
                    mBtnOk.setEnabled(true);
                } else {
                    holder.nameText.setSelected(false);
                }
            } else {
                holder.nameText.setSelected(false);
            }
            return convertView;
        }

    }

    /**
     * Holds the single name label of a grid cell; both adapters use it.
     */
    public class ViewHolder {
        public TextView nameText;
    }

    /**
     * Delivered on the main thread; closes this screen whenever an OnBindSuccess event is posted
     * while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBindSuccess onBindSuccess) {
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();
    }


    /**
     * 添加家庭
     */
    private void createHome(final String name) {
        // The loading dialog cannot be cancelled. On success the method only records the name and
        // flag and requests a new home list, and the observer's initData pass then selects and
        // scrolls to the home.
        showLoadingDialog(getString(R.string.loading_label), false);
        HttpAdapterManger.getOssxRequest().createHome(name, new ZResponse("/api/home-manage/create-home", false, new ResponseListener() {
            @Override
            public void onError(String url, int code, String errorMsg) {
                removeLoadingDialog();
                Toast.makeText(DeviceMoveActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String url, Object data) {
                removeLoadingDialog();
                Toast.makeText(DeviceMoveActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                newHomeName = name;
                isCreateNewHome = true;
                AppMainBackend.getInstance().getHomeList();
            }
        }));
    }

    /**
     * 添加房间
     *
     * @param setRoomAfterCreate 创建房间之后，将设备移动到该房间
     */
    private void createRoom(final String name, final boolean setRoomAfterCreate) {
        // Creates the room inside the currently selected home, so selectHomeEntity must be set;
        // the loading dialog cannot be cancelled.
        showLoadingDialog(getString(R.string.loading_label), false);
        HttpAdapterManger.getOssxRequest().createRoom(name, selectHomeEntity.getHomeId(), new ZResponse("/api/room-manage/create-room", false, new ResponseListener() {
            @Override
            public void onError(String url, int code, String errorMsg) {
                removeLoadingDialog();
                Toast.makeText(DeviceMoveActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String url, Object data) {
                removeLoadingDialog();
                if (setRoomAfterCreate) {
                    // Observers are dropped so the home-list refresh cannot rebuild mRoomList and
                    // replace selectRoomEntity before doNext runs. Only onCreate adds them,
                    // so the screen no longer follows home-list changes after this point.
                    viewModel.homeList.removeObservers(DeviceMoveActivity.this);
                    AppMainBackend.getInstance().getHomeList();
                    try {
                        // Expects data to be a JSONObject whose result array holds the new room;
                        // Gson turns its first element into the new selection. If the array is
                        // empty or parsing throws, the device is not moved and the loading dialog
                        // is already gone.
                        JSONObject jsonObject = (JSONObject) data;
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            String s = object.toString();
                            Gson gson = new Gson();
                            RoomEntity room = gson.fromJson(s, RoomEntity.class);
                            if (room != null) {
                                selectRoomEntity = room;
                                doNext();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(DeviceMoveActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                    // The dialog path records the name and flag so the refreshed initData selects
                    // the new room and scrolls to the end.
                    newRoomName = name;
                    isCreateNewRoom = true;
                    AppMainBackend.getInstance().getHomeList();
                }
            }
        }));
    }


    /**
     * With no dialog showing it only clears the field; the next showLoadingDialog then builds a
     * fresh dialog.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    /**
     * Reuses any dialog already shown and only updates its message; cancelability is set after
     * show on each call.
     */
    public void showLoadingDialog(String loadingMsg, boolean cancelable) {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingMsg(loadingMsg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    public void showRouterRestartDialog(String message) {
        // Built once and reused, so later calls show the message passed on the first call.
        if (routerRestartAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(com.talletia.common.R.string.alert_title);
            builder.setMessage(message);
            // OK goes to the app's home activity and closes this screen.
            builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                OuterInterfaceEntry.getInstance().goToHomeActivity(DeviceMoveActivity.this);
                dialogInterface.dismiss();
                finish();
                ZLog.d(TAG, "showRouterRestartDialog dialogInterface.dismiss");
            });
            routerRestartAlertDialog = builder.create();
        }
        routerRestartAlertDialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismisses both dialogs and drops their references, then ends the EventBus registration
        // made in onCreate.
        super.onDestroy();
        removeLoadingDialog();
        if (routerRestartAlertDialog != null) {
            if (routerRestartAlertDialog.isShowing()) {
                routerRestartAlertDialog.dismiss();
            }
            routerRestartAlertDialog = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
