/*
 * Lists device event messages and lets the user open them, mark all of a device's messages read,
 * or delete them. The list comes from BaseViewModel's messageList LiveData. updateMessageList
 * fills in device names, ODM values and icon URLs from AppMainBackend's device list, then passes
 * the list and icon map to MessageAdapter and switches the empty view. Read and delete requests
 * send their replies to onSuccess, which asks AppMainBackend for a fresh list when they succeed,
 * as onResume also does. A message-center notice operator is attached through a DialogManager each
 * time the view is created.
 */
package com.talletia.smarthome.message.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.adv.Constant;
import com.talletia.common.adv.DialogManager;
import com.talletia.common.adv.NoticeType;
import com.talletia.common.adv.Operator;
import com.talletia.common.adv.SystemNoticeOperator;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: NewMessageDeviceFragment
 * @Description: 设备信息
 */
public class NewMessageDeviceFragment extends Fragment implements ResponseListener {
    private static final String TAG = "NewMessageDeviceFragment";
    List<EventMessage> messageList = new ArrayList<>();

    RecyclerView recyclerView;
    MessageAdapter adapter;
    BaseViewModel viewModel;
    /**
     * Icon URL per device oid, kept for the fragment's lifetime; an oid gets an entry only once
     * its product info is found.
     */
    Map<String, String> urlMap = new HashMap<>();
    private DialogManager dialogManager;

    private View mEmptyView;
    private boolean isFirstIn = true;

    private EventMessage choosedMessage = null;


    /**
     * Ignores the list it is handed and reads the LiveData's current value. With the fragment as
     * owner, LiveData delivers only once the fragment is started, which is after onCreateView has
     * created the views this touches.
     */
    Observer<List<EventMessage>> messageListener = new Observer<List<EventMessage>>() {
        @Override
        public void onChanged(List<EventMessage> eventMessages) {
            updateMessageList(viewModel.messageList.getValue());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(BaseViewModel.class);
        viewModel.messageList.observe(this, messageListener);
        ZLog.d(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.new_message_device, null);
        recyclerView = rootView.findViewById(R.id.device_msg_list);
        mEmptyView = rootView.findViewById(R.id.expand_list_empty);
        initMessageList();
        // Shows the current value at once; a null list is treated as empty.
        updateMessageList(viewModel.messageList.getValue());
        addDialog(new SystemNoticeOperator(getActivity(), NoticeType.MessageCenter));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
        AppMainBackend.getInstance().getMessageList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager may be null if the view was never created.
        if (dialogManager != null) {
            dialogManager.destroy();
        }
    }

    private void initMessageList() {
        // A row tap opens the detail screen and then sends the device-wide mark-read request; the
        // second callback gets the tapped view and anchors the delete popup to it.
        adapter = new MessageAdapter(getContext(), message -> {
            startMessageDetail(message);
            setDeviceAllEmcRead(message);
        }, (message, v) -> showDlete(message, v));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void setDeviceAllEmcRead(EventMessage deviceMessage) {
        choosedMessage = deviceMessage;
        // When isSCPDeviceMsg is false, the request uses /api/v3/emc/device_all_emc_read with the
        // old-cloud flag true; otherwise it uses the scpv2 path with the flag false. The same path
        // goes into ZResponse so that onSuccess can recognise the reply, and doDeletaAll splits
        // its delete path the same way.
        boolean isOldCloudComm = !deviceMessage.isSCPDeviceMsg();
        String api = isOldCloudComm ? "/api/v3/emc/device_all_emc_read"
                : "/api/scpv2/device_mgt/emc/device_all_emc_read";
        HttpAdapterManger.getMessageRequest().deviceAllEmcRead(deviceMessage.getOid(), deviceMessage.getOdm(), isOldCloudComm, new ZResponse(api, this));
    }

    private void showDlete(EventMessage deviceMessage, View anchor) {

        // Focusable and outside-touchable with a transparent background, so a touch elsewhere
        // dismisses the popup; choosing delete removes all of that device's messages and closes
        // it.
        PopupWindow popupWindow = new PopupWindow(getContext());
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_delete_layout, null);
        TextView textView = popupView.findViewById(R.id.delete);
        textView.setOnClickListener(v -> {
            doDeletaAll(deviceMessage);
            popupWindow.dismiss();
        });

        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        popupWindow.showAsDropDown(anchor);
    }

    private void doDeletaAll(EventMessage deviceMessage) {
        boolean isOldCloudComm = !deviceMessage.isSCPDeviceMsg();
        String api = isOldCloudComm ? "/api/v3/emc/device_all_emc_delete"
                : "/api/scpv2/device_mgt/emc/device_all_emc_delete";
        HttpAdapterManger.getMessageRequest().deviceAllEmcDelete(deviceMessage.getOid(), deviceMessage.getOdm(), isOldCloudComm, new ZResponse(api, this));
    }

    private void updateMessageList(List<EventMessage> messageList) {
        // The incoming list itself is kept, not a copy, so updateUrlMap's changes land on the same
        // EventMessage objects.
        this.messageList = messageList;
        if (this.messageList == null) {
            this.messageList = new ArrayList<>();
        }
        ZLog.d(TAG, "updateMessageList:" + this.messageList.size());
        updateUrlMap();
        // An empty list hides the RecyclerView and shows the empty view, but the adapter still
        // receives the empty list.
        if (this.messageList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
        adapter.updateData(this.messageList, urlMap);
    }

    private void updateUrlMap() {
        // Runs for every message on each update. The first time an oid with known device info is
        // seen, its icon is looked up by model and cached. ODM is filled only when the message has
        // none, and the name is always overwritten. If no product info is found, nothing is
        // cached, so the lookup is repeated on the next update.
        for (EventMessage eventMessage : messageList) {
            CompoundDeviceInfo info = AppMainBackend.getInstance().getDeviceInfoFromListAll(eventMessage.getOid());
            if (info != null) {
                if (!urlMap.containsKey(eventMessage.getOid())) {
                    ProductInfo deviceInfo = Utils.getProductInfoByModel(info.basicDeviceInfo.model);
                    if (deviceInfo != null) {
                        urlMap.put(eventMessage.getOid(), deviceInfo.iconUrl);
                    }
                    if (TextUtils.isEmpty(eventMessage.getOdm())) {
                        eventMessage.setOdm(info.basicDeviceInfo.odm);
                    }
                    eventMessage.setDeviceName(info.basicDeviceInfo.name);
                    ZLog.debug(TAG, "updateUrlMap :" + info.basicDeviceInfo.name);
                } else {
                    if (TextUtils.isEmpty(eventMessage.getOdm())) {
                        eventMessage.setOdm(info.basicDeviceInfo.odm);
                    }
                    eventMessage.setDeviceName(info.basicDeviceInfo.name);
                }
            } else {
                // A message whose device is not in the backend list keeps its own name and ODM.
                ZLog.e(TAG, "updateUrlMap compoundDeviceInfo null");
            }
        }
    }

    private void startMessageDetail(EventMessage message) {
        // Implicit intent by action, limited to this app's package, that carries the message as
        // the extra named message.
        Intent intent = new Intent("com.talletia.smarthome.message.MessageDetailActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(getActivity().getPackageName());
        intent.putExtra("message", message);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String api, Object object) {
        ZLog.d(TAG, "onSuccess api = " + api + "; object = " + object);
        if ("/api/v3/emc/set-emc-read".equals(api) || "/api/scpv2/device_mgt/emc/set_emc_read".equals(api)
                || "/api/v3/emc/remove-emc".equals(api)) {
            AppMainBackend.getInstance().getMessageList();
        }

        // For device-wide paths the reply is read as JSON: status ok reloads the list; otherwise
        // the error code string is parsed to an integer and passed with its message to
        // onAccountError. A missing field throws JSONException, which is only logged.
        if ("/api/v3/emc/device_all_emc_delete".equals(api)
                || "/api/scpv2/device_mgt/emc/device_all_emc_delete".equals(api)
                || "/api/scpv2/device_mgt/emc/device_all_emc_read".equals(api)
                || "/api/v3/emc/device_all_emc_read".equals(api)) {
            try {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject.getString("status").equals("ok")) {
                    AppMainBackend.getInstance().getMessageList();
                } else {
                    JSONObject errorObj = jsonObject.getJSONObject("error");
                    AppMainBackend.getInstance().onAccountError(Integer.valueOf(errorObj.getString("code")),
                            errorObj.getString("message"));
                }
            } catch (JSONException e) {
                ZLog.d(TAG, api + " JSONException : " + e.getMessage().toString());
            }
        }
    }

    @Override
    public void onError(String api, int errorCode, String errMsg) {
        ZLog.d(TAG, "onError api = " + api + "; errorCode = " + errorCode + "; errMsg = " + errMsg);
    }

    /**
     * Destroys any earlier manager before creating a new one; a null operator leaves the new
     * manager empty. The message-center new flag is cleared either way.
     */
    public void addDialog(Operator operator) {
        if (dialogManager != null) {
            dialogManager.destroy();
        }
        dialogManager = new DialogManager();
        if (operator != null) {
            dialogManager.add(operator);
        }
        Constant.messageCenterHasNew = false;
    }
}
