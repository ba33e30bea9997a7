/*
 * Lists nearby Wi-Fi access points in a RecyclerView and collects a password for the chosen one.
 * Each row is a JSONArray of Name/Value objects. The SSID and signal strength are found by
 * scanning for the "ESSID" and "Signal" names. Tapping a row stores its SSID in the ssid field,
 * then opens a dialog titled with it and raises the soft keyboard a second later. On confirm, a
 * password of eight or more characters is appended to that row's array as a "WPAPSK" entry. The
 * array is then passed to SelectCallback and the dialog is dismissed.
 */
package com.talletia.homerouter.base.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.slui.AlertDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiAPListAdapter extends RecyclerView.Adapter<WifiAPListAdapter.WifiListHolder> {
    public Context context;
    /**
     * Written by each row click just before the dialog is built; the builder reads it as the
     * title.
     */
    public String ssid = "";
    public AlertDialog dialog = null;
    /**
     * Owned by the adapter: setWifiApList copies entries into it rather than keeping the caller's
     * list.
     */
    public List<JSONArray> wifiApList = new ArrayList<>();
    /**
     * Holds the subscription for the delayed keyboard request; each new dialog overwrites it.
     */
    public Disposable disposable;
    public SelectCallback selectCallback;

    public WifiAPListAdapter(Context context, SelectCallback selectCallback) {
        this.context = context;
        this.selectCallback = selectCallback;
    }

    /**
     * A null or empty argument leaves the adapter with no rows, and the view is refreshed in
     * either case.
     */
    public void setWifiApList(List<JSONArray> wifiApList) {
        this.wifiApList.clear();
        if(wifiApList!=null&&!wifiApList.isEmpty()){
            this.wifiApList.addAll(wifiApList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WifiListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_wifi_list, null);
        WifiListHolder holder = new WifiListHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WifiListHolder holder, int position) {
        JSONArray array = wifiApList.get(position);
        holder.wifiSSID.setText(getSsid(array));
        int signal = getSignal(array);
        // Converts the dBm reading into a drawable level, where 0 is the strongest band.
        holder.signalLevel.setImageLevel(getSignalLevel(signal));
        holder.wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before showPasswordDialog, because createDialogBuilder takes the title
                // from this field.
                ssid = getSsid(array);
                showPasswordDialog(array);
            }
        });
    }

    /**
     * Bands are exclusive at each threshold. For example, -55 gives 1, -60 gives 1, -85 gives 3,
     * and the -100 default gives 3.
     */
    private int getSignalLevel(int signal) {
        if (signal > -55) {
            return 0;
        } else if (signal > -70) {
            return 1;
        } else if (signal > -85) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        return wifiApList.size();
    }

    public static final class WifiListHolder extends RecyclerView.ViewHolder {

        public RelativeLayout wifiLayout;
        public TextView wifiSSID;
        public ImageView lockImg;
        public ImageView signalLevel;

        public WifiListHolder(View itemView) {
            super(itemView);
            wifiLayout = itemView.findViewById(R.id.wifi_layout);
            wifiSSID = itemView.findViewById(R.id.wifi_ssid);
            lockImg = itemView.findViewById(R.id.wifi_lock);
            signalLevel = itemView.findViewById(R.id.wifi_signal);
        }
    }

    /**
     * Returns the Value of the first entry whose Name is "Signal", or -100 when there is none. An
     * entry that throws JSONException, for example one with no "Name" key, is logged and skipped,
     * and the scan continues.
     */
    private int getSignal(JSONArray array) {
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        String name = jsonObject.getString("Name");
                        if ("Signal".equals(name)) {
                            return jsonObject.getInt("Value");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return -100;
    }

    /**
     * Same scan as getSignal but for "ESSID". Returns "" when no entry matches, so the row label
     * and the dialog title are empty.
     */
    private String getSsid(JSONArray array) {
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jsonObject = array.getJSONObject(i);
                    if (jsonObject != null) {
                        String name = jsonObject.getString("Name");
                        if ("ESSID".equals(name)) {
                            return jsonObject.getString("Value");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * The dialog is shown first. The keyboard request is then scheduled a second later on the main
     * thread, because it touches views.
     */
    private void showPasswordDialog(JSONArray array) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.hrouter_editpassword_layout, null);
        EditText passwordEdit = contentView.findViewById(R.id.et_value);
        passwordEdit.setHint(R.string.hrouter_string_guest_wifi_password_hint);
        dialog = createDialog(contentView, context, array, passwordEdit);
        dialog.show();
        Observable.just(1)
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onNext can dispose the subscription once the single delayed item
                        // has been handled.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        showSoftInput(passwordEdit);
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 创建一个密码输入窗口的构建者
     */
    private AlertDialog.Builder createDialogBuilder(View contentView,
                                                    Context context,
                                                    JSONArray array, EditText passwordEdit) {
        // The title is fixed when the builder runs, so the current value of ssid is used.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ssid)
                .setContentView(contentView)
                .setNegativeButton(R.string.cancel, (dialog, which)
                        -> WifiAPListAdapter.dismissDialog(dialog, which))
                .setPositiveButton(R.string.router_config_join_wifi, (dialog, which)
                        -> WifiAPListAdapter.this.onPasswordConfirmed(passwordEdit,
                        array,
                        dialog, which));
        return builder;
    }

    /**
     * 创建密码输入对话框
     */
    private AlertDialog createDialog(View contentView,
                                     Context context,
                                     JSONArray array, EditText passwordEdit) {
        AlertDialog.Builder builder = createDialogBuilder(contentView, context, array, passwordEdit);
        AlertDialog alertDialog = builder.create();
        // Outside taps do not cancel the dialog, so it closes only through its two buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    /**
     * 显示软键盘
     */
    private void showSoftInput(EditText et) {
        // Focus is made possible and requested before the keyboard is asked for, so that it opens
        // on this field.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, 0);
    }

    /**
     * Receives the row's array after the "WPAPSK" entry has been appended.
     */
    public interface SelectCallback {
        public void select(JSONArray array);
    }

    /**
     * 关闭对话框
     */
    public static void dismissDialog(DialogInterface dialog, int which
    ) {
        dialog.dismiss();
    }

    /**
     * 密码输入完毕的提交操作
     */
    public final void onPasswordConfirmed(final EditText passwordEdit,
                                          JSONArray array,
                                          DialogInterface dialog, int which
    ) {

        // An empty password and one of 1 to 7 characters show different toasts. Both return before
        // dismiss, so the dialog stays open for another try.
        String password = passwordEdit.getText().toString();
        if (password.length() == 0) {
            ToastUtil.makeText(R.string.wo_add_wifi_password);
            return;
        }
        if (password.length() < 8) {
            ToastUtil.makeText(R.string.router_password_error);
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("Name", "WPAPSK");
            object.put("Value", password);
            // Appends to the same JSONArray object held in wifiApList, so the stored row gains the
            // entry too.
            array.put(object);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        selectCallback.select(array);
        dialog.dismiss();
    }

}
