/*
 * Shows the signed-in account screen: avatar and display name, a list built from string arrays,
 * and a quit button that logs out. Row 0 of the list binds or unbinds WeChat and row 1 starts
 * account unregistration. Account requests go through LoginDataManager, and all its replies land
 * in loginListener. The status field records which request is outstanding, so one listener can
 * tell a logout, bind or unbind reply from the fetchAccountData refresh that follows a bind or
 * unbind. Each bind or unbind takes two round trips plus a confirmation activity, chained through
 * onActivityResult, and a 20-second Handler timeout guards every loading indicator.
 */
package com.talletia.smarthome.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.User;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.view.GlideRoundTransform;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.settings.MineFragment;
import com.talletia.smarthome.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoActivity extends BaseHomeActivity {
    private static final String TAG = "AccountInfoActivity";

    /**
     * Request codes passed to startActivityForResult. onActivityResult acts only on 1001 and 1003,
     * so the result of the bound-confirmation page (1002) is ignored.
     */
    private static final int PAGE_INDEX_WX_AUTH = 1001;
    private static final int PAGE_INDEX_BINDED_CONFIRM = 1002;
    private static final int PAGE_INDEX_UNBIND_CONFIRM = 1003;

    /**
     * Values for status naming the request loginListener expects a reply for. STATE_NORMAL means
     * none is pending.
     */
    private static final int STATE_NORMAL = -1;
    private static final int STATE_LOGOUT = 2;
    private static final int STATE_UNBINDING = 3;
    private static final int STATE_BINDING = 4;
    private static final int STATE_BINDED_FETCHUSER = 5;
    private static final int STATE_FETCHUSER = 6;
    /**
     * List positions routed by MyViewHolder when a row has no intent: 0 toggles WeChat binding, 1
     * starts unregistration.
     */
    private static int INDEX_UNREGISTER = 1;
    private static final int INDEX_WX_STATE = 0;

    /**
     * Set in initView from whether the cached user has a unionid, then flipped by changeState
     * after each completed bind or unbind. It picks the title and message arrays and decides what
     * a click on row 0 does.
     */
    boolean wxBinded = false;
    int status;
    LoadingDialog loadingDialog;
    /**
     * loadingHint and loadingLayout form the in-layout overlay used for bind and unbind;
     * loadingDialog is the modal one used for logout.
     */
    TextView loadingHint;
    LinearLayout loadingLayout;
    RecyclerView recyclerView;
    ImageView accountIcon;
    TextView accountName;
    String[] titles;
    String[] msg;
    /**
     * Per-row launch intents indexed like titles. initData leaves both null, so every row click
     * falls through to position-based routing.
     */
    Intent[] intents;
    List<AccountItem> listData = new ArrayList<>();
    AccountAdapter contactAdapter;
    LoginDataManager mLoginDataManager;
    String nickname;
    /**
     * Written by checkAuth; it selects the route startUnRegister takes.
     */
    boolean isZteAuth = false;

    /*
     *退出登录、绑定/解绑微信及之后调用fetchuser接口返回的结果
     */
    LoginDataManager.LoginDataManagerListener loginListener = new LoginDataManager.LoginDataManagerListener() {
        // Every failure ends with status back at STATE_NORMAL. A failed refresh after a successful
        // bind or unbind still calls changeState, because the bind or unbind call itself already
        // succeeded; only the refreshed user data is missing.
        @Override
        public void onFailed(int errCode, String strMsg) {
            ZLog.d(TAG, "onFailed:");
            if (status == STATE_LOGOUT) {
                removeLoadingDialog();
            } else if (status == STATE_BINDING) {
                hideLoading();
                // 1012: 该微信已绑定其他账号
                if (errCode == 1012) {
                    showAlertDialog(getString(R.string.wechat_binded_zte));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (status == STATE_UNBINDING) {
                hideLoading();
                Toast.makeText(getApplicationContext(), getString(R.string.unbind_failed), Toast.LENGTH_SHORT).show();
            } else if (status == STATE_BINDED_FETCHUSER) {
                ZLog.d(TAG, "FETCHUSER after binded Failed:");
                changeState();
            } else if (status == STATE_FETCHUSER) {
                ZLog.d(TAG, "FETCHUSER after unbind Failed:");
                changeState();
            }
            status = STATE_NORMAL;
        }

        // Drives the two-step flows. A bind or unbind success moves status to its FETCHUSER state
        // and requests fresh account data, and that second reply flips the screen through
        // changeState. Example: realBind sets 4; success sets 5 and fetches; the next success
        // opens the bound confirmation and changeState resets status to -1. A logout success only
        // closes the dialog and the activity.
        @Override
        public void onSucceed(String strMsg) {
            ZLog.d(TAG, "onSucceed:" + status);
            if (status == STATE_LOGOUT) {
                removeLoadingDialog();
                finish();
            } else if (status == STATE_UNBINDING || status == STATE_BINDING) {
                if (status == STATE_BINDING) {
                    status = STATE_BINDED_FETCHUSER;
                } else {
                    status = STATE_FETCHUSER;
                }
                // The fetch reply returns to this same listener, which is why status is changed
                // before the call.
                mLoginDataManager.fetchAccountData(AppMainBackend.getInstance().getToken(), false);
            } else if (status == STATE_BINDED_FETCHUSER) {
                startConfirm("binded_confirm", PAGE_INDEX_BINDED_CONFIRM);
                changeState();
            } else if (status == STATE_FETCHUSER) {
                changeState();
                Toast.makeText(getApplicationContext(), R.string.unbind_sucess, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Flips wxBinded instead of re-reading it from the user, so it must run once per completed
     * bind or unbind. It reloads the arrays for the new state. After an unbind it also replaces
     * the nickname with MineFragment.generateDisplayName() and redraws the avatar before
     * rebuilding the list.
     */
    private void changeState() {
        hideLoading();
        wxBinded = !wxBinded;
        initData();
        if (!wxBinded) {
            nickname = MineFragment.generateDisplayName();
            updateImg();
        }
        updateView();
        status = STATE_NORMAL;
    }

    /**
     * Reconciles the cached isZteAuth flag with mLoginDataManager.isAccountOn(); nothing changes
     * when they agree. If the cache says true and the manager says no, the flag and the stored
     * auth account are cleared. If the cache says false and the manager says yes, the auth account
     * is parsed, and the flag becomes true only when that account equals the app's user name.
     */
    private void checkAuth() {
        ZLog.d(TAG, "checkAuth");
        isZteAuth = AppMainBackend.getInstance().getCacheUser().isZteAuth();
        if (isZteAuth != mLoginDataManager.isAccountOn()) {
            ZLog.d(TAG, "ZteAuth changed, pre is " + isZteAuth);

            if (isZteAuth) {
                isZteAuth = false;
                AppMainBackend.getInstance().getCacheUser().setZteAuth(false);
                AppMainBackend.getInstance().setAuthAccount(null);
            } else {
                mLoginDataManager.parseAuthAccount();
                String myAcc = AppMainBackend.getInstance().getUserName();
                if (myAcc != null && myAcc.equals(AppMainBackend.getInstance().getAuthAccount())) {
                    isZteAuth = true;
                    AppMainBackend.getInstance().getCacheUser().setZteAuth(true);
                }
            }
        }
    }

    private void initData() {
        // Arrays are chosen by wxBinded, so this must run after initView sets it and again after
        // each change.
        int titlerc = wxBinded ? R.array.account_info_title_binded : R.array.account_info_title_unbind;
        int msgrc = wxBinded ? R.array.account_info_msg_binded : R.array.account_info_msg_unbind;
        titles = getResources().getStringArray(titlerc);
        msg = getResources().getStringArray(msgrc);
        // Two slots match the two routed positions. titles must have no more entries than msg and
        // intents, or updateView reads past their ends.
        intents = new Intent[2];
        intents[0] = null;
        intents[1] = null;
    }

    private void initView() {
        ZLog.d(TAG, "initView in");
        loadingLayout = findViewById(R.id.loading);
        loadingHint = findViewById(R.id.loading_hint);
        User user = AppMainBackend.getInstance().getCacheUser();
        // A null or empty unionid counts as not bound.
        wxBinded = !TextUtils.isEmpty(user.getUnionid());
        accountIcon = findViewById(R.id.account_icon);
        accountName = findViewById(R.id.account_name);

        recyclerView = findViewById(R.id.account_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        contactAdapter = new AccountAdapter(this);
        recyclerView.setAdapter(contactAdapter);

        // Kept in a field so changeState can replace it after an unbind and updateImg can redraw
        // it.
        nickname = AppMainBackend.getInstance().getDisplayUserName();
        updateImg();

        Button quitBtn = findViewById(R.id.quitBtn);
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitAccount();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZLog.d(TAG, "onActivityResult : " + requestCode + "/" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results return before the request code is checked, so backing out of
        // authorization or a confirmation page sends no request.
        if (resultCode == Activity.RESULT_CANCELED) {
            ZLog.d(TAG, "onActivityResult :RESULT_CANCELED");
            return;
        }
        if (requestCode == PAGE_INDEX_WX_AUTH) {
            if (resultCode == Activity.RESULT_OK) {
                // Without the "code" extra carrying the authorization code, nothing is bound.
                if (data != null && data.hasExtra("code")) {
                    String code = data.getStringExtra("code");
                    realBind(code);
                }
            }
        } else if (requestCode == PAGE_INDEX_UNBIND_CONFIRM) {
            if (resultCode == Activity.RESULT_OK) {
                unbind();
            }
        }
    }

    /**
     * status is set before the call so the reply reaches the logout branch. The dialog is made
     * non-cancelable (false) and starts the 20 s timeout.
     */
    private void logout() {
        status = STATE_LOGOUT;
        showLoadingDialog(getString(R.string.account_inlogout), false);
        mLoginDataManager.setLoginDataManagerListener(loginListener);
        mLoginDataManager.logout(true);
    }

    private void quitAccount() {
        ZLog.d(TAG, "quitAccount ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.signout_ensure);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ZLog.d(TAG, "quitAccount ok");
                logout();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ZLog.d(TAG, "quitAccount cancel");
            }
        });
        builder.create().show();
    }

    /**
     * First step of binding: sends the cached user's phone, token and the authorization code, then
     * shows the overlay. Without a cached user nothing happens and status is left unchanged.
     */
    private void realBind(String code) {
        ZLog.d(TAG, "realBind ");
        User user = AppMainBackend.getInstance().getCacheUser();
        if (user != null) {
            status = STATE_BINDING;
            mLoginDataManager.setLoginDataManagerListener(loginListener);
            mLoginDataManager.bindWechat(user.getPhone(), user.getToken(), null, null, code);
            showLoading(R.string.binding_wx);
        }
    }

    /**
     * First step of unbinding, mirroring realBind. Success leads to the STATE_FETCHUSER refresh.
     */
    private void unbind() {
        ZLog.d(TAG, "unbind ");
        User user = AppMainBackend.getInstance().getCacheUser();
        if (user != null) {
            status = STATE_UNBINDING;
            mLoginDataManager.setLoginDataManagerListener(loginListener);
            mLoginDataManager.unbindWechat(user.getPhone(), user.getToken());
            showLoading(R.string.unbinding_wx);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.my_account);
        status = STATE_NORMAL;
        // The manager must exist before checkAuth, which calls isAccountOn on it. checkAuth runs
        // only where AccountUtils.isZDevice returns true, so elsewhere isZteAuth stays false.
        mLoginDataManager = LoginDataManager.getInstance(loginListener);
        if(AccountUtils.isZDevice(this)) {
            checkAuth();
        }
        // initView sets wxBinded, which initData needs to choose its arrays. The list itself is
        // first filled in onResume.
        initView();
        initData();
    }

    /**
     * Builds a new ObjectKey from the current time on each call, making every load a distinct
     * Glide cache key, and skips the memory cache. An avatar replaced at the same URL is therefore
     * fetched again rather than shown from cache. An empty or null URL shows the default logo.
     */
    public void updateImg() {
        String imgUrl = AppMainBackend.getInstance().getCacheUser().getImgUrl();
        ZLog.d(TAG, "updateImg: " + imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            String gg = String.valueOf(System.currentTimeMillis());
            Glide.with(this).load(imgUrl).skipMemoryCache(true).signature(new ObjectKey(gg)).placeholder(R.drawable.mine_default_logo).transform(new GlideRoundTransform(this, 30))
                    .into(accountIcon);
        } else {
            accountIcon.setImageResource(R.drawable.mine_default_logo);
        }
        accountName.setText(nickname);
    }

    /**
     * Rebuilds listData and hands that same list object to the adapter. Because the adapter holds
     * the reference, clear() here also empties what it shows until notifyDataSetChanged.
     */
    private void updateView() {
        listData.clear();
        ZLog.d(TAG, "updateView ");
        for (int i = 0; i < titles.length; i++) {
            AccountItem item = new AccountItem(titles[i], msg[i], intents[i]);
            listData.add(item);
        }
        contactAdapter.setData(listData);
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        ZLog.d(TAG, "onResume");
        super.onResume();
        // Re-registered on every resume so replies arriving while this screen is in front reach
        // loginListener. onDestroy sets it back to null.
        mLoginDataManager.setLoginDataManagerListener(loginListener);
        updateView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so replies and timeouts arriving after destroy don't touch this activity's views.
        mHandler.removeMessages(MSG_TIME_OUT);
        mLoginDataManager.setLoginDataManagerListener(null);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            ZLog.d(TAG, "handleMessage : " + what);
            switch (what) {
                case MSG_TIME_OUT:
                    ZLog.d(TAG, "handleMessage MSG_TIME_OUT:");
                    removeLoadingDialog();
                    hideLoading();
                    Toast.makeText(getApplicationContext(), getString(R.string.timeout), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private static final int MSG_TIME_OUT = 1;
    /**
     * 20 * 1000 = 20000 ms from showing a loading indicator to the timeout message.
     */
    private static final int TIME_OUT_DELAY = 20 * 1000;

    private void sendTimoutMsg() {
        // Removing first keeps at most one timeout pending, so showing another indicator restarts
        // the 20 s window instead of adding a second toast.
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT_DELAY);
    }

    public void showLoadingDialog(String loadingMsg, boolean flag) {
        // Created lazily and reused until removeLoadingDialog clears the field.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(loadingMsg);
        loadingDialog.show();
        loadingDialog.setCancelable(flag);
        sendTimoutMsg();
    }

    public void removeLoadingDialog() {
        // The timeout is cancelled first, so a reply that arrives in time gets no later timeout
        // toast.
        mHandler.removeMessages(MSG_TIME_OUT);
        LoadingDialog loadingDialog = AccountInfoActivity.this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the field makes the next showLoadingDialog build a fresh dialog.
        this.loadingDialog = null;
    }

    /**
     * Both indicators share the one MSG_TIME_OUT message, so hiding either one cancels the timeout
     * for both.
     */
    public void showLoading(int hintRes) {
        sendTimoutMsg();
        loadingHint.setText(hintRes);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mHandler.removeMessages(MSG_TIME_OUT);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The "type" extra names the confirmation page, and requestCode comes back in
     * onActivityResult. FLAG_ACTIVITY_SINGLE_TOP keeps a repeated start from stacking a second
     * copy when BindConfirm is already on top.
     */
    public void startConfirm(String type, int requestCode) {
        Intent intent = new Intent(this, BindConfirm.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", type);
        ZLog.d(TAG, "start CONFIRM " + type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Data for one list row. A null intent sends clicks to position-based routing.
     */
    public class AccountItem {
        public String message;
        public String title;
        public Intent intent;

        public AccountItem(String title, String message, Intent intent) {
            this.title = title;
            this.message = message;
            this.intent = intent;
        }
    }

    /**
     * getItemCount reads items, which stays null until setData; updateView supplies it.
     */
    public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<AccountItem> items;
        public Context context;

        public AccountAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.bind(context, items.get(position), position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.account_info_item, null);
            return new MyViewHolder(v);
        }

        public void setData(List<AccountItem> aData) {
            items = aData;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public Intent intent;
            public int position;

            /**
             * The item layout must use android.R.id.text1 and text2 for the title and subtitle
             * views.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(android.R.id.text1);
                subtitleView = itemView.findViewById(android.R.id.text2);
            }

            /**
             * Replaces the click listener on every bind, capturing this row's intent and position.
             * A non-null intent is launched; otherwise position 1 starts unregistration. Position
             * 0 opens the unbind confirmation when wxBinded is true at click time, or starts
             * WeChat authorization when it is false. Other positions do nothing.
             */
            public void bind(Context context, AccountItem item, int position) {
                titleView.setText(item.title);
                subtitleView.setText(item.message);
                intent = item.intent;
                this.position = position;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZLog.d(TAG, "onClick " + MyViewHolder.this.position);
                        if (intent != null) {
                            context.startActivity(intent);
                        } else if (MyViewHolder.this.position == INDEX_UNREGISTER) {
                            startUnRegister();
                        } else if (MyViewHolder.this.position == INDEX_WX_STATE) {
                            if (wxBinded) {
                                startConfirm("unbind_confirm", PAGE_INDEX_UNBIND_CONFIRM);
                            } else {
                                startWXAuth();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The route depends on isZteAuth as set by checkAuth in onCreate. On a successful start this
     * screen closes.
     */
    private void startUnRegister() {
        ZLog.d(TAG, "startUnRegister isZteAuth: "+ isZteAuth);
        // If startZteAccountManager throws, the exception is logged and the screen stays open.
        // finish runs only after a successful start.
        if(isZteAuth) {
            try {
                mLoginDataManager.startZteAccountManager(this);
                finish();
            } catch (Exception e) {
                ZLog.d(TAG, "startZteAccountManager failed: " + e);
            }
        } else {
            mLoginDataManager.startOtherUnRegister();
            finish();
        }
    }


    /**
     * onActivityResult checks PAGE_INDEX_WX_AUTH before reading the "code" extra and calling
     * realBind.
     */
    public void startWXAuth() {
        ZLog.d(TAG, "startWXAuth");
        WXEntryActivity.startWXAuth(this, PAGE_INDEX_WX_AUTH);
    }

}
