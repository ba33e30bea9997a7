/*
 * RecyclerView adapter that lists Wi-Fi access points, each one a JSONArray of objects with Name
 * and Value keys. Binding reads the ESSID entry for the label and maps the Signal entry to one of
 * four image levels. Tapping a row stores its ESSID in the shared title field, then builds and
 * shows a password dialog whose builder reads that title. The soft keyboard is raised just after
 * the dialog appears. A confirmed password of eight or more characters is appended to that same
 * array as a WPAPSK entry and handed to the SelectCallback.
 */
package com.talletia.homegatewayrouter.adapter;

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

/**
 * WiFi列表adapter
 */
public class WifiAPListAdapter extends RecyclerView.Adapter<WifiAPListAdapter.WifiListHolder> {
    public Context context;
    public SelectCallback callback;
    /**
     * Holds the most recently opened password dialog; each row tap replaces it.
     */
    public AlertDialog dialog = null;
    /**
     * Written on row tap and read by createDialogBuilder as the dialog title.
     */
    public String title = "";
    /**
     * Each element is one access point: a JSONArray of Name and Value objects.
     */
    public List<JSONArray> wifiApList = new ArrayList<>();

    /**
     * Subscription for the delayed keyboard request, disposed and nulled once that request has
     * run.
     */
    public Disposable disposable;

    public WifiAPListAdapter(Context context, SelectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Null or empty input clears the list. The adapter keeps its own list, so later changes to the
     * caller's list do not reach it, but the JSONArray elements are shared.
     */
    public void setWifiApList(List<JSONArray> apList) {
        wifiApList.clear();
        if (apList != null && !apList.isEmpty()) {
            wifiApList.addAll(apList);
        }
        // Redraws every row, since the whole content may have changed.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public WifiListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.item_wifi_list, null);
        return new WifiListHolder(v);
    }

    @Override
    public int getItemCount() {
        return wifiApList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WifiListHolder holder, int position) {
        // Final so the click listener keeps this row's array even if the list is replaced later.
        final JSONArray result = wifiApList.get(position);
        holder.wifiSSID.setText(parseEssid(result));

        holder.signalLevel.setImageLevel(getSignalLevel(getSignal(result)));

        holder.wifiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must run before openPasswordDialog, whose builder reads the title field.
                title = parseEssid(result);
                openPasswordDialog(result);
            }
        });
    }

    /**
     * 获取信号强度
     *
     * @param interfaceUnit 接口列表
     *
     * @return 信号强度
     */
    public final int getSignal(JSONArray interfaceUnit) {
        // -100 is returned when no Signal entry exists, and getSignalLevel maps it to the weakest
        // level 3.
        int levelValue = -100;
        if (interfaceUnit != null && interfaceUnit.length() > 0) {
            for (int i = 0; i < interfaceUnit.length(); ++i) {
                try {
                    JSONObject interfaceJson = interfaceUnit.getJSONObject(i);
                    if (interfaceJson != null) {
                        // The first entry named Signal wins. An entry lacking Name or holding a
                        // non-integer Value throws JSONException, which is printed, and the scan
                        // moves to the next entry.
                        if ("Signal".equals(interfaceJson.getString("Name"))) {
                            levelValue = interfaceJson.getInt("Value");
                            return levelValue;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return levelValue;
    }

    public final int getSignalLevel(int levelVal) {
        int level = 0;
        // Thresholds are strict, so -55 itself gives level 1. Example: -60 is not above -55 but is
        // above -70, giving 1; -90 gives 3. Lower levels mean a stronger signal.
        if (levelVal > -55) {
            // 信号强度显示最满
            level = 0;
        } else if (levelVal > -70) {
            // 信号强度显示稍低
            level = 1;
        } else if (levelVal > -85) {
            // 信号强度显示更低
            level = 2;
        } else {
            // 信号强度显示最低
            level = 3;
        }
        return level;
    }

    /**
     * 显示输入密码弹窗
     *
     * @param result WiFi信息
     */
    public final void openPasswordDialog(JSONArray result) {
        final JSONArray clickResult = result;
        View v = LayoutInflater.from(context).inflate(R.layout.editpassword_layout, null);

        // 密码
        final EditText passwordField = v.findViewById(R.id.et_value);
        // The dialog field now points at this new dialog.
        dialog = createDialog(v, context, clickResult, passwordField);
        dialog.show();
        // After a 1000-microsecond delay, the keyboard request runs on the main thread, once the
        // dialog has been shown and the password field is in a window.
        Observable.just(1).delay(1000, TimeUnit.MICROSECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                showSoftKeyboard(passwordField);
                // Disposes its own subscription after use, so the field does not keep a finished
                // one.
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
     * 弹出软键盘
     */
    public final void showSoftKeyboard(EditText resource) {
        // The field is made focusable and focused before showSoftInput so the input method has a
        // target.
        resource.setFocusable(true);
        resource.setFocusableInTouchMode(true);
        resource.requestFocus();
        InputMethodManager imm = (InputMethodManager) resource.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without forcing it.
        imm.showSoftInput(resource, 0);
    }

    /**
     * 创建AlertDialog
     *
     * @param view           View
     * @param context        Context
     * @param clickResult    JSONArray
     * @param passwordField  EditText
     */
    public final AlertDialog createDialog(View view, Context context, JSONArray clickResult,
                                          final EditText passwordField) {
        // Touches outside the dialog do not close it.
        boolean touchableCancel = false;

        AlertDialog.Builder dialogBuilder = createDialogBuilder(view, context, clickResult, passwordField);
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(touchableCancel);
        return dialog;
    }

    /**
     * 创建dialog中的builder
     *
     * @param view           View
     * @param context        Context
     * @param caonfigInfo    JSONArray
     * @param passwordField  EditText
     *
     * @return Builder
     */
    public final AlertDialog.Builder createDialogBuilder(View view, Context context, JSONArray caonfigInfo, final EditText passwordField) {
        final JSONArray clickResult1 = caonfigInfo;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // The title comes from the title field at build time, not from the array passed in.
        dialogBuilder.setTitle(title).setContentView(view).setPositiveButton(R.string.router_config_join_wifi, (dialog, which) -> {
            // 若用户点击确定
            // 密码设定
            onPasswordConfirmed(passwordField, clickResult1, dialog, which);
        });
        return dialogBuilder;
    }

    /**
     * 密码输入确定
     *
     * @param passwordField  EditText
     * @param clickResult    JSONArray
     * @param dialog         DialogInterface
     * @param which          int
     */
    public final void onPasswordConfirmed(EditText passwordField, JSONArray clickResult, DialogInterface dialog, int which) {
        // 判断密码是否正确
        String value = passwordField.getText().toString();

        // Example: empty input shows the missing-password toast, and "abc" (3 characters) shows
        // the error toast. Only 8 or more characters reach the callback; neither error branch
        // calls dismiss.
        if (value.length() == 0) {
            ToastUtil.makeText(R.string.wo_add_wifi_password);
        } else if (value.length() < 8) {
            ToastUtil.makeText(R.string.router_password_error);
        }
        // 密码输入正确
        else {
            // Appends a WPAPSK entry to the same array held in wifiApList, so the callback gets
            // the network's own entries plus the password. Confirming again on the same row
            // appends another entry.
            JSONObject add = new JSONObject();
            try {
                add.put("Name", "WPAPSK");
                add.put("Value", value);
                clickResult.put(add);
            } catch (JSONException e) {
                // A failed put is only printed, and the callback still runs with the array as it
                // stands.
                e.printStackTrace();
            }
            // The callback runs before the dialog is dismissed.
            callback.select(clickResult);
            dialog.dismiss();
        }
    }


    /**
     * 解析ESSID
     *
     * @param interfaceUnit 接口列表
     *
     * @return ESSID
     */
    public final String parseEssid(JSONArray interfaceUnit) {
        // Returns an empty string when the array is null, empty or has no readable ESSID entry;
        // the first ESSID entry wins.
        String ssidStr = "";

        if (interfaceUnit != null && interfaceUnit.length() > 0) {
            for (int i = 0; i < interfaceUnit.length(); ++i) {
                try {
                    JSONObject interfaceJson = interfaceUnit.getJSONObject(i);
                    if (interfaceJson != null) {
                        if ("ESSID".equals(interfaceJson.getString("Name"))) {
                            ssidStr = interfaceJson.getString("Value");
                            return ssidStr;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return ssidStr;
    }


    public interface SelectCallback {
        void select(JSONArray jsonobject);
    }

    /**
     * Holds one row's views, looked up once when the holder is created.
     */
    public static final class WifiListHolder extends RecyclerView.ViewHolder {
        // wifi布局
        public RelativeLayout wifiLayout;
        // wifi名称
        public TextView wifiSSID;
        // 锁图标
        public ImageView lockImg;
        // wifi信号等级
        public ImageView signalLevel;

        public WifiListHolder(View itemView) {
            super(itemView);
            wifiLayout = itemView.findViewById(R.id.wifi_layout);
            wifiSSID = itemView.findViewById(R.id.wifi_ssid);
            lockImg = itemView.findViewById(R.id.wifi_lock);
            signalLevel = itemView.findViewById(R.id.wifi_signal);

        }
    }

}
