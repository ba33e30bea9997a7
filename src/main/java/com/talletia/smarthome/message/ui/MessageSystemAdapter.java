/*
 * Backs a RecyclerView of system messages and adds one footer row after them whenever the list is
 * non-empty. Each message row shows a minute-resolution time, which is hidden when it matches the
 * previous row, plus a title and content. Edit mode adds a checkbox to each row; in normal mode,
 * rows with one of four action codes that have not been handled yet show accept/refuse buttons.
 * Long press, taps and the buttons all read and change the shared mode field and the message
 * objects. Each request method shows the shared loading dialog, sends its call, and on success or
 * certain error codes marks the message operated, then rebinds the whole list so its buttons
 * disappear.
 */
package com.talletia.smarthome.message.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.entity.ShareHomeResult;
import com.talletia.smarthome.event.EvtShareResult;

import java.util.ArrayList;
import java.util.List;

import lib.zte.base.utils.DateUtil;
import lib.zte.homecare.entity.emc.SystemMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the message list it is given by reference, so later changes by the caller or through
 * addDataList show up on the next bind.
 */
public class MessageSystemAdapter extends RecyclerView.Adapter<MessageSystemAdapter.SystemMessageViewHolder> {

    /**
     * View types returned by getItemViewType and chosen on in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Values stored in mode; every bind and every click handler reads it.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    /**
     * Gets onSelectChange when a tap toggles selection in edit mode, and onModeChange(true) when a
     * long press enters edit mode; it may be null, and each use checks for that.
     */
    public MessageSystemFragment.DeleteCallBack deleteCallBack;

    public Context context;
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    public List<SystemMessage> dataList = null;
    private List<SystemMessage> selectMsgList = new ArrayList<>();
    public int previousMode = MODE_NORMAL;

    /**
     * Rows already on screen keep the look of the old mode until the adapter is notified, because
     * setMode does not notify.
     */
    public int mode = MODE_NORMAL;  // 1 delete mode;

    /**
     * One dialog shared by all four request methods; showLoadingDialog creates it lazily and
     * removeLoadingDialog clears it.
     */
    public LoadingDialog loadingDialog;


    public MessageSystemAdapter(final Context context, List<SystemMessage> messages, MessageSystemFragment.DeleteCallBack callBack) {
        this.context = context;
        this.dataList = messages;
        this.deleteCallBack = callBack;
    }

    /**
     * Requires dataList to be non-null, since it appends into the held list; it does not notify,
     * so the caller must refresh the view.
     */
    public void addDataList(List<SystemMessage> messages) {
        dataList.addAll(messages);
    }

    public List<SystemMessage> getDataList() {
        return dataList;
    }

    /**
     * Swaps only the reference and does not notify the adapter.
     */
    public void setDataList(List<SystemMessage> messages) {
        this.dataList = messages;
    }

    /**
     * Changes only the field; the caller must call notifyDataSetChanged for visible rows to
     * redraw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The footer inflates a separate hint layout, and the holder constructor detects it by its
        // hint text view.
        if (viewType == TYPE_FOOTER) {
            layoutId = R.layout.item_message_footer_hint;
        } else {
            layoutId = R.layout.item_message_system;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new SystemMessageViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final SystemMessageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Footer holders have all their view fields null, so they must return before any field is
        // touched.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }

        if (dataList != null) {
            if (dataList.get(position) != null) {
                final SystemMessage item = dataList.get(position);
                ZLog.d("MessageSystemAdapter", "onBindViewHolder operated=" + item.getOperated() + " , position =" + position);
                // Times are cut to the minute. For example, messages at 10:15:05 and 10:15:50 both
                // give "…10:15", so the second row hides its time header and the two read as one
                // group.
                String itemTime = DateUtil.getDateFromTimeMillis(item.getCtime(), "yyyy-MM-dd HH:mm");
                if (position > 0) {
                    SystemMessage itemPre = dataList.get(position-1);
                    if (itemTime.equals(DateUtil.getDateFromTimeMillis(itemPre.getCtime(), "yyyy-MM-dd HH:mm"))) {
                        holder.timeView.setVisibility(View.GONE);
                    } else {
                        holder.timeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The first row has nothing before it to match, so its time is always shown.
                    holder.timeView.setVisibility(View.VISIBLE);
                }
                // The text is set even when the view is hidden, so a recycled holder never keeps a
                // stale time.
                holder.timeView.setText(itemTime);
                holder.titleView.setText(item.getTitle());
                holder.contentView.setText(item.getRealContent());


                // Listeners are set again on every bind so that they capture this row's item; a
                // recycled holder would otherwise act on the message it showed before. Taps do
                // nothing in normal mode.
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == MessageSystemAdapter.MODE_EDIT) {
                            // Only the model and this row's checkbox change, with no rebind; the
                            // fragment reads the new selection through the callback.
                            item.setIsSelect(!item.isSelect());
                            holder.checkBox.setChecked(item.isSelect());
                            if (deleteCallBack != null) {
                                deleteCallBack.onSelectChange();
                            }
                        }
                    }
                });
                // In normal mode the pressed item starts out selected and the mode switches to
                // edit. A full rebind then shows checkboxes on every row and hides all operation
                // buttons. In edit mode it returns false so the long press is not consumed.
                holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mode == MessageSystemAdapter.MODE_NORMAL) {
                            item.setIsSelect(!item.isSelect());
                            setMode(MODE_EDIT);
                            MessageSystemAdapter.this.notifyDataSetChanged();
                            if (deleteCallBack != null) {
                                deleteCallBack.onModeChange(true);
                            }
                            return true;
                        }
                        return false;
                    }
                });

                // 显示orhide "同意 拒绝"
                if ((item.getAction() == 1006 || item.getAction() == 1001 ||
                        item.getAction() == 1009 || item.getAction() == 1010)
                        && mode == MODE_NORMAL && item.getOperated() == null) {
                    // Reached only for action 1006, 1001, 1009 or 1010 in normal mode while
                    // getOperated() is still null. Once a request sets operated, the next rebind
                    // takes the GONE branch. Actions 1006 and 1001 get the accept label, and 1009
                    // and 1010 the agree label.
                    holder.operationLayout.setVisibility(View.VISIBLE);
                    if (item.getAction() == 1006 ||
                            item.getAction() == 1001) {
                        holder.acceptButton.setText(R.string.accept);
                    } else {
                        holder.acceptButton.setText(R.string.zhc_agree);
                    }
                } else {
                    holder.operationLayout.setVisibility(View.GONE);
                }

                // show/hide check box
                if (mode == MODE_EDIT) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
                // The checkbox state comes back from the model on each bind because holders are
                // reused across items.
                holder.checkBox.setChecked(item.isSelect());

                // Accept sends 1 as the accept flag; refuse below sends 0 through the same routing
                // by action code.
                holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getAction() == 1006) {//设备
                            shareDevice2(item, 1);
                        } else if (item.getAction() == 1001) { //分享家庭
                            shareHome2(item, 1);
                        } else if (item.getAction() == 1009) { //加入家庭，管理员审批
                            try {
                                // The content must be JSON whose "params" object holds inviteeUid
                                // and shareTime. If "params" is missing, nothing is sent.
                                // Malformed JSON is caught and only logged, so no loading dialog
                                // appears and the buttons stay. Missing keys become "" and 0.
                                JSONObject object = new JSONObject(item.getContent()).optJSONObject("params");
                                if (object != null) {
                                    String inviteeUid = object.optString("inviteeUid");
                                    long shareTime = object.optLong("shareTime");
                                    addMemberByAdmin2(item, 1, inviteeUid, shareTime);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (item.getAction() == 1010) { //添加设备，管理员审批
                            try {
                                JSONObject object = new JSONObject(item.getContent()).optJSONObject("params");
                                if (object != null) {
                                    String inviteeUid = object.optString("inviteeUid");
                                    long shareTime = object.optLong("shareTime");
                                    addDeviceByAdmin2(item, 1, inviteeUid, shareTime);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                holder.refuseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getAction() == 1006) {//设备
                            shareDevice2(item, 0);
                        } else if (item.getAction() == 1001) {//分享家庭
                            shareHome2(item, 0);
                        } else if (item.getAction() == 1009) { //加入家庭，管理员审批
                            try {
                                // Same parsing as the accept path; only the flag differs.
                                JSONObject object = new JSONObject(item.getContent()).optJSONObject("params");
                                if (object != null) {
                                    String inviteeUid = object.optString("inviteeUid");
                                    long shareTime = object.optLong("shareTime");
                                    addMemberByAdmin2(item, 0, inviteeUid, shareTime);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (item.getAction() == 1010) { //添加设备，管理员审批
                            try {
                                JSONObject object = new JSONObject(item.getContent()).optJSONObject("params");
                                if (object != null) {
                                    String inviteeUid = object.optString("inviteeUid");
                                    long shareTime = object.optLong("shareTime");
                                    addDeviceByAdmin2(item, 0, inviteeUid, shareTime);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size and only when size > 0; with 3 messages, positions 0–2 are
        // items and 3 is the footer.
        int itemCount = dataList == null ? 0 : dataList.size();
        if (itemCount > 0 && position == itemCount) {
            //这个position 对应的就是footerview
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0, so a footer never shows alone.
        int itemCount = dataList == null ? 0 : dataList.size();
        if (itemCount != 0) {
            itemCount = itemCount + 1; //多加一个footerview
        }
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id shifts when rows before it are added or
        // removed.
        return position;
    }

    /**
     * Used for both layouts; for the footer every field stays null.
     */
    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public LinearLayout itemLayout;
        public ImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public AppCompatCheckBox checkBox;
        public LinearLayout operationLayout;
        public TextView acceptButton;
        public TextView refuseButton;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);

            //这里要区分一下 是底部的footerview 还是正常的viewholder 因为下面的 findViewById 在底部的viewholder
            //要报空指针
            if (itemView.findViewById(R.id.footer_hint_text) != null) {
                return;
            }
            timeView = itemView.findViewById(R.id.time);
            itemLayout = itemView.findViewById(R.id.layout);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            checkBox = itemView.findViewById(R.id.btnCheck);
            operationLayout = itemView.findViewById(R.id.operationLayout);
            acceptButton = itemView.findViewById(R.id.btnAccept);
            refuseButton = itemView.findViewById(R.id.btnRefuse);
        }
    }

    // 管理员审批 添加家庭成员
    public final void addMemberByAdmin2(final SystemMessage message, final int accept, String inviteeUid, long timeOrderNumber) {
        // Shows a non-cancelable dialog, then sends the message id, homeId, accept flag, invitee
        // and time. Success posts EvtShareResult tagged 1009 with the homeId and marks the message
        // operated. Error code 1030 also marks it operated so the buttons go away, and every error
        // shows the server text.
        showLoadingDialog(context.getString(R.string.sending), false);
        HttpAdapterManger.getOssxRequest().addMemberByAdmin(message.getId(), message.getHomeId(), accept, inviteeUid, timeOrderNumber, new ZResponse("/api/home-member/add-agree",
                new ResponseListener() {
                    @Override
                    public void onSuccess(String id, Object response) {
                        Toast.makeText(context, R.string.send_suc, Toast.LENGTH_SHORT).show();
                        removeLoadingDialog();
                        EventBus.getDefault().post(new EvtShareResult(1009, "", message.getHomeId()));
                        // Setting operated is what hides this message's buttons on the rebind.
                        message.setOperated(accept);
                        MessageSystemAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String id, int errorCode, String errorMessage) {
                        if (errorCode == 1030) {
                            message.setOperated(accept);
                            MessageSystemAdapter.this.notifyDataSetChanged();
                        }
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        removeLoadingDialog();
                    }
                }));
    }

    // 管理员审批 添加设备
    public final void addDeviceByAdmin2(final SystemMessage message, final int accept, String inviteeUid, long shareTime) {
        showLoadingDialog(context.getString(R.string.sending), false);
        // Like addMemberByAdmin2 but keyed by the message's oid. Success posts 1010 with the oid,
        // and error code 30007 or 1041 also marks the message operated.
        HttpAdapterManger.getOssxRequest().addDeviceByAdmin(message.getId(), message.getOid(), accept, inviteeUid, shareTime, new ZResponse("/api/share-device/agree",
                new ResponseListener() {
                    @Override
                    public void onSuccess(String id, Object response) {
                        Toast.makeText(context, R.string.send_suc, Toast.LENGTH_SHORT).show();
                        removeLoadingDialog();
                        EventBus.getDefault().post(new EvtShareResult(1010, message.getOid(), ""));
                        message.setOperated(accept);
                        MessageSystemAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String id, int errorCode, String errorMessage) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        if (errorCode == 30007 || errorCode == 1041) {
                            message.setOperated(accept);
                            MessageSystemAdapter.this.notifyDataSetChanged();
                        }
                        removeLoadingDialog();
                    }
                }));
    }


    public final void shareDevice2(final SystemMessage message, final int accept) {
        // Passes fixed values 1 and 0L after the accept flag. Error 1041 marks the message
        // operated with no toast, and 30007 marks it and shows the server text; any other error
        // only dismisses the dialog and leaves the buttons for a retry.
        showLoadingDialog(context.getString(R.string.sending), false);
        ZLog.d("", "shareDevice oid=" + message.getOid() + " , accept=" + accept);
        HttpAdapterManger.getOssxRequest().shareDevice(message.getId(), message.getOid(),
                accept, 1, 0L, new ZResponse("/api/share-device/accept",
                        new ResponseListener() {
                            @Override
                            public void onSuccess(String id, Object response) {
                                // Only an accept reloads the device data; a refusal changes
                                // nothing locally beyond this message.
                                if (accept == 1) {
                                    //同意 更新设备列表
                                    AppMainBackend.getInstance().getAllDeviceData(false, true);
                                }
                                Toast.makeText(context, R.string.send_suc, Toast.LENGTH_SHORT).show();
                                removeLoadingDialog();
                                // The event is posted before the message is marked operated, so
                                // listeners run while the row still shows its buttons.
                                EventBus.getDefault().post(new EvtShareResult(1006, message.getOid(), ""));
                                message.setOperated(accept);
                                MessageSystemAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String id, int errorCode, String errorMessage) {
                                removeLoadingDialog();
                                if (errorCode == 1041) {
                                    message.setOperated(accept); //这两个错误码 都置为已操作
                                    MessageSystemAdapter.this.notifyDataSetChanged();
                                } else if (errorCode == 30007) {
                                    message.setOperated(accept); //这两个错误码 都置为已操作
                                    MessageSystemAdapter.this.notifyDataSetChanged();
                                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }));
    }

    public final void shareHome2(final SystemMessage message, final int accept) {
        // On success an accept reloads the home list and then reads the response's "result" array.
        // The first element is turned by Gson into ShareHomeResult, and duplicateShare == 1 opens
        // a notice dialog. Any exception there, including a cast failure if the response is not a
        // JSONObject, is caught, so the dialog dismissal, event and operated update still happen.
        showLoadingDialog(context.getString(R.string.sending), false);
        ZLog.d("", "shareHome homeName=" + message.getHomeName() + " , homeId=" + message.getHomeId() + " , accept=" + accept);
        HttpAdapterManger.getOssxRequest().shareHome(message.getId(), message.getHomeId(),
                accept, 1, 0L, new ZResponse("/api/home-member/add-accept", new ResponseListener() {
                    @Override
                    public void onSuccess(String id, Object response) {
                        Toast.makeText(context, R.string.send_suc, Toast.LENGTH_SHORT).show();
                        if (accept == 1) {
                            //同意 更新家庭列表
                            AppMainBackend.getInstance().getHomeList(false);

                            try {
                                JSONArray jsonArray = ((JSONObject) response).getJSONArray("result");
                                // An empty array skips the duplicate check, and the accept is
                                // still treated as successful.
                                if (jsonArray.length() > 0) {

                                    String info = jsonArray.getJSONObject(0).toString();
                                    ShareHomeResult result = new Gson().fromJson(info, ShareHomeResult.class);
                                    //如果有dupulicateShare，提示
                                    if (result != null && result.getDuplicateShare() == 1) {
                                        showDuplicateShareDialog();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        removeLoadingDialog();
                        EventBus.getDefault().post(new EvtShareResult(1001, "", message.getHomeId()));
                        message.setOperated(accept);
                        MessageSystemAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String id, int errorCode, String errorMessage) {
                        // Error 1040 marks the message operated without a toast, and 1030 marks it
                        // and shows the server text; other errors only dismiss the dialog.
                        if (errorCode == 1040) {
                            message.setOperated(accept);
                            MessageSystemAdapter.this.notifyDataSetChanged();
                        } else if (errorCode == 1030) {
                                message.setOperated(accept); //这两个错误码 都置为已操作
                                MessageSystemAdapter.this.notifyDataSetChanged();
                                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                        removeLoadingDialog();
                    }
                }));
    }

    // 家庭重复共享提示
    public final void showDuplicateShareDialog(){
        // An informational dialog whose single OK button just dismisses it; nothing else depends
        // on the choice.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(com.talletia.common.R.string.alert_title);
        dialogBuilder.setMessage(R.string.duplicate_share_tip);
        dialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Clearing the field makes the next showLoadingDialog build a new dialog. With no dialog open,
     * only the null assignment happens.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showLoadingDialog(String msg, boolean canCancel) {
        // An existing dialog is reused, so overlapping requests share one dialog and the first
        // response to arrive dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        // Cancelability is applied after show, and every caller here passes false.
        loadingDialog.setCancelable(canCancel);
    }
}
