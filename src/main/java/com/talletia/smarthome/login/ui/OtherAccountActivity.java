/*
 * Lists linked accounts for the cached user and drives WeChat binding and unbinding through
 * LoginDataManager. Tapping row 0 opens WeChat authorization when unbound, or an unbind
 * confirmation page when bound. Their results return through onActivityResult, which calls
 * realBind or unbind. Each request sets status, and loginListener advances it: a successful bind
 * or unbind triggers fetchAccountData, and the second success flips wxBinded and rebuilds the list
 * through changeState. showLoading arms a timeout message on mHandler that hideLoading cancels, so
 * a loading display not ended by hideLoading ends in the timeout toast.
 */
package com.talletia.smarthome.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.User;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

public class OtherAccountActivity extends BaseHomeActivity {
    private static final int MSG_TIME_OUT = 0x01;

    /**
     * 20 * 1000 gives 20000 ms between showLoading or showLoadingDialog and the MSG_TIME_OUT
     * handling in mHandler.
     */
    private static final int TIME_OUT_DELAY = 20 * 1000;
    /**
     * Request codes for startActivityForResult: 1001 for WeChat auth, 1002 for the bound
     * confirmation, 1003 for the unbind confirmation; onActivityResult acts only on 1001 and 1003.
     */
    private static final int PAGE_INDEX_WX_AUTH = 1001;
    private static final int PAGE_INDEX_BINDED_CONFIRM = PAGE_INDEX_WX_AUTH + 1;
    private static final int PAGE_INDEX_UNBIND_CONFIRM = PAGE_INDEX_BINDED_CONFIRM + 1;
    /**
     * Only the row at this adapter position reacts to clicks.
     */
    private static final int INDEX_WX_STATE = 0;

    /**
     * STATE_NORMAL means no request in flight; BINDING and UNBINDING cover the request itself, and
     * BINDED_FETCHUSER and FETCHUSER cover the account refresh that follows a success.
     */
    private static final int STATE_NORMAL = -1;
    private static final int STATE_UNBINDING = 0x03;
    private static final int STATE_BINDING = 0X04;
    private static final int STATE_BINDED_FETCHUSER = 0x05;
    private static final int STATE_FETCHUSER = 0x06;
    private static final String TAG = "OtherAccountActivity";
    LinearLayout loadingLayout;
    TextView loadingHint;
    RecyclerView recyclerView;
    AccountAdapter contactAdapter;
    LoginDataManager mLoginDataManager;
    String[] titles;
    String[] msg;
    List<AccountItem> listData = new ArrayList<>();
    List<Integer> icons = new ArrayList<>();
    Intent[] intents;
    int status;
    /**
     * Starts from the cached user's union id in initView; it selects the message array and whether
     * a click unbinds or starts auth.
     */
    boolean wxBinded = false;
    LoadingDialog loadingDialog;
    /**
     * Handles two rounds per action: the bind or unbind call, then the account fetch it triggers,
     * with status telling which round a callback belongs to.
     */
    LoginDataManager.LoginDataManagerListener loginListener = new LoginDataManager.LoginDataManagerListener() {
        @Override
        public void onSucceed(String token) {
            ZLog.d(TAG, "onSucceed:" + status);
            if (status == STATE_UNBINDING || status == STATE_BINDING) {
                if (status == STATE_BINDING) {
                    status = STATE_BINDED_FETCHUSER;
                } else {
                    status = STATE_FETCHUSER;
                }
                // The fetch uses the token held by AppMainBackend, and its result comes back to
                // this same listener under the new status.
                mLoginDataManager.fetchAccountData(AppMainBackend.getInstance().getToken(), false);
            } else if (status == STATE_BINDED_FETCHUSER) {
                // Code 1002 is opened here, but onActivityResult has no branch for it, so that
                // page's result changes nothing.
                startConfirm("binded_confirm", PAGE_INDEX_BINDED_CONFIRM);
                //remove loading, change state.
                changeState();
            } else if (status == STATE_FETCHUSER) {
                //remove loading, change state, show toast
                changeState();
                Toast.makeText(getApplicationContext(), R.string.unbind_sucess, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            ZLog.d(TAG, "onFailed:" + code);
            if (status == STATE_BINDING) {
                hideLoading();
                // Code 1012 during binding shows an alert dialog; any other code shows the generic
                // bind-failure toast.
                if (code == 1012) {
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
    };

    /**
     * Only reached after a successful bind or unbind, so toggling the flag matches the new server
     * state without rereading the user; the list is then rebuilt from the other message array.
     */
    private void changeState() {
        hideLoading();
        wxBinded = !wxBinded;
        initData();
        status = STATE_NORMAL;
    }

    /**
     * Titles, icons and intents are loaded once, guarded by titles being null; msg is reloaded on
     * every call so the row text follows wxBinded.
     */
    private void initData() {
        if (null == titles) {
            int titlesId = R.array.other_accounts;
            TypedArray typedArray = getResources().obtainTypedArray(R.array.other_accounts_icons);
            icons.clear();
            for (int i = 0; i < typedArray.length(); i++) {
                int resId = typedArray.getResourceId(i, 0);
                icons.add(resId);
            }
            typedArray.recycle();
            titles = getResources().getStringArray(titlesId);
            intents = new Intent[]{
                    null
            };
        }
        int msgId = wxBinded ? R.array.account_info_msg_binded : R.array.account_info_msg_unbind;
        msg = getResources().getStringArray(msgId);
        updateView();
    }

    private void initView() {
        ZLog.d(TAG, "initView in");
        loadingLayout = findViewById(R.id.loading);
        loadingHint = findViewById(R.id.loading_hint);
        // With no cached user wxBinded stays false, so a click on row 0 starts WeChat auth.
        if (AppMainBackend.getInstance().getCacheUser() != null) {
            wxBinded = !TextUtils.isEmpty(AppMainBackend.getInstance().getCacheUser().getUnionid());
        }
        recyclerView = findViewById(R.id.body_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new AccountAdapter(this);
        recyclerView.setAdapter(contactAdapter);
    }

    /**
     * Without a cached user nothing is sent and no loading shows; otherwise the listener is set
     * before the request so its callbacks reach this screen.
     */
    private void realBind(String authCode) {
        ZLog.d(TAG, "realBind ");
        User currentUser = AppMainBackend.getInstance().getCacheUser();
        if (currentUser != null) {
            status = STATE_BINDING;
            mLoginDataManager.setLoginDataManagerListener(loginListener);
            mLoginDataManager.bindWechat(currentUser.getPhone(), currentUser.getToken(), null, null, authCode);
            showLoading(R.string.binding_wx);
        }
    }

    /**
     * Removing first keeps at most one pending timeout, so each call restarts the full 20 s.
     */
    private void sendTimoutMsg() {
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT_DELAY);
    }

    private void unbind() {
        ZLog.d(TAG, "unbind ");
        User currentUser = AppMainBackend.getInstance().getCacheUser();
        if (currentUser != null) {
            status = STATE_UNBINDING;
            mLoginDataManager.setLoginDataManagerListener(loginListener);
            mLoginDataManager.unbindWechat(currentUser.getPhone(), currentUser.getToken());
            showLoading(R.string.unbinding_wx);
        }
    }

    /**
     * Each row needs index i in icons, msg and intents; a missing index throws and that row is
     * skipped. With intents holding one entry, a titles array of length 2 yields one row, since
     * index 1 fails.
     */
    private void updateView() {
        ZLog.d(TAG, "updateView");
        listData.clear();
        for (int i = 0; i < titles.length; i++) {
            try {
                AccountItem item = new AccountItem(icons.get(i), titles[i], msg[i], intents[i]);
                listData.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contactAdapter.setData(listData);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Cancels the pending timeout as well, so hiding the layout without this method would still
     * let the timeout toast fire.
     */
    public void hideLoading() {
        mHandler.removeMessages(MSG_TIME_OUT);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resCode, Intent data) {
        ZLog.d(TAG, "onActivityResult : " + requestCode + "/" + resCode);
        super.onActivityResult(requestCode, resCode, data);
        // A cancelled auth or confirmation returns here, leaving status and the list unchanged.
        if (resCode == RESULT_CANCELED) {
            ZLog.d(TAG, "onActivityResult :RESULT_CANCELED");
            return;
        }
        if (requestCode == PAGE_INDEX_WX_AUTH) {
            if (resCode == RESULT_OK) {
                // The auth page's result carries the authorization code under the "code" extra;
                // without it no bind is attempted.
                if (null != data && data.hasExtra("code")) {
                    String code = data.getStringExtra("code");
                    realBind(code);
                }
            }
        } else if (requestCode == PAGE_INDEX_UNBIND_CONFIRM) {
            if (resCode == RESULT_OK) {
                unbind();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_account);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        initActionBar(getSupportActionBar(), mToolbar, R.string.other_account);
        CommonUiUtils.setCardBackground(mToolbar, this);
        status = STATE_NORMAL;
        mLoginDataManager = LoginDataManager.getInstance(null);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing all messages stops a pending timeout from showing a toast after the screen is
        // gone.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
        // Hands null to the manager in place of this screen's listener, so later callbacks do not
        // reach a destroyed activity.
        mLoginDataManager.setLoginDataManagerListener(null, true);
    }

    @Override
    public void onResume() {
        ZLog.d(TAG, "onResume");
        super.onResume();
        // Registers the listener again on each return to the foreground.
        mLoginDataManager.setLoginDataManagerListener(loginListener);
    }

    /**
     * Also called by the timeout handler; a null loadingDialog only clears the timeout.
     */
    public  void removeLoadingDialog() {
        mHandler.removeMessages(MSG_TIME_OUT);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showLoading(int resId) {
        sendTimoutMsg();
        loadingHint.setText(resId);
        loadingLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Reuses one dialog instance and arms the same timeout as showLoading.
     */
    public void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
        sendTimoutMsg();
    }

    public void startConfirm(String actionId, int pageIdx) {
        Intent intent = new Intent(this, BindConfirm.class);
        // FLAG_ACTIVITY_SINGLE_TOP reuses a BindConfirm already at the top of the stack; the
        // "type" extra picks which confirmation it shows.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("type", actionId);
        ZLog.d(TAG, "start CONFIRM " + actionId);
        startActivityForResult(intent, pageIdx);
    }

    public void startWXAuth() {
        ZLog.d(TAG, "startWXAuth");
        WXEntryActivity.startWXAuth(this, PAGE_INDEX_WX_AUTH);
    }

    /**
     * Only MSG_TIME_OUT is handled: it dismisses both the dialog and the inline loading layout,
     * then shows the timeout toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int index = msg.what;
            ZLog.d(TAG, "handleMessage : " + index);
            if (index == MSG_TIME_OUT) {
                ZLog.d(TAG, "handleMessage MSG_TIME_OUT:");
                OtherAccountActivity.this.removeLoadingDialog();
                OtherAccountActivity.this.hideLoading();
                Toast.makeText(OtherAccountActivity.this.getApplicationContext(), getString(R.string.timeout), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * One list row: icon resource id, title, message text and an intent that may be null.
     */
    public class AccountItem {
        public int icon;
        public String title;
        public String message;
        public Intent intent;

        public AccountItem(int icon, String title, String message, Intent intent) {
            this.icon = icon;
            this.title = title;
            this.message = message;
            this.intent = intent;
        }
    }

    /**
     * setData must run before layout, because getItemCount reads data.size() without a null check;
     * initData does this from onCreate.
     */
    public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public Context context;
        public List<OtherAccountActivity.AccountItem> data;

        public AccountAdapter(Context context) {
            this.context = context;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View fileContactView = LayoutInflater.from(context).inflate(R.layout.other_account_item, null);
            return new MyViewHolder(fileContactView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ZLog.d(TAG, "onBindViewHolder " + i);
            ((MyViewHolder) viewHolder).bind(data.get(i), i);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        public void setData(List<OtherAccountActivity.AccountItem> dataModels) {
            this.data = dataModels;
            ZLog.d(TAG, "setData " + dataModels.size());
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView message;
            public Intent intent;
            public int position;

            public MyViewHolder(View itemView) {
                super(itemView);
                ZLog.d(TAG, "new MyViewHolder " + itemView);
                icon = itemView.findViewById(R.id.pic);
                title = itemView.findViewById(android.R.id.text1);
                message = itemView.findViewById(android.R.id.text2);
            }

            /**
             * Stores the adapter position passed in, and the click listener reads that stored
             * value rather than asking the RecyclerView.
             */
            public void bind(OtherAccountActivity.AccountItem item, int position) {
                title.setText(item.title);
                message.setText(item.message);
                this.intent = item.intent;
                this.position = position;
                icon.setImageResource(item.icon);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZLog.d(TAG, "onClick " + MyViewHolder.getPosition(MyViewHolder.this));
                        // Only row 0 reacts: when bound it asks for unbind confirmation (code
                        // 1003), otherwise it starts WeChat auth (code 1001).
                        if (MyViewHolder.getPosition(MyViewHolder.this) == INDEX_WX_STATE) {
                            if (wxBinded) {
                                startConfirm("unbind_confirm", PAGE_INDEX_UNBIND_CONFIRM);
                            } else {
                                startWXAuth();
                            }
                        }
                    }
                });
            }

            /**
             * Returns the position saved by bind, which is the index into listData.
             */
            public static int getPosition(OtherAccountActivity.AccountAdapter.MyViewHolder holder) {
                return holder.position;
            }
        }

    }
}
