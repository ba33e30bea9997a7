/*
 * Shows grouped event messages in a RecyclerView as one flat list, where each section's header
 * string is followed by its messages. It has a normal mode, where tapping a message asks the
 * listener to open it, and an edit mode, where taps toggle a per-message selection flag.
 * setDataList stores the sections and flattens them into displayItems; getItemViewType,
 * onCreateViewHolder and onBindViewHolder then pick a header row or a message row by position.
 * Selection is stored on the EventMessage objects themselves, so getSelectedCount, getSelectedList
 * and selectAll just walk the flat list. canMessageJump decides from message params, action,
 * category and device protocol whether a message row shows its next arrow.
 */
package com.talletia.smarthome.message.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.zte.homecare.entity.emc.EventMessage;

public class MessageDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "MessageDetailAdapter";

    public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    /**
     * Holds header Strings and EventMessage objects in display order. getItemViewType tells them
     * apart with instanceof String, so headers must be Strings. The list stays null until
     * setDataList runs, and until then getItemCount reports 0.
     */
    public List<Object> displayItems; // 扁平化后的混合列表
    public int lastMode = 0;
    /**
     * Read at bind time and captured into each row's click handlers. setMode alone refreshes
     * nothing, so rows keep acting in the old mode until they are rebound, as handleLongClick does
     * with notifyDataSetChanged.
     */
    public int mode = 0;
    public OnActionListener listener;
    public CompoundDeviceInfo deviceInfo;
    public Context context;
    public List<MessageSection> messageSections;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface OnActionListener {
        void onNext(EventMessage message, int pos);
        void onSelectChange();
        void onModeChange(boolean isEditMode);
    }

    // ViewHolder
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public ImageView nextIcon;
        public CheckBox checkBox;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            nextIcon = itemView.findViewById(R.id.next);
            checkBox = itemView.findViewById(R.id.btnCheck);
        }

        /**
         * ctime is read as epoch milliseconds and shown as 24-hour time in the default locale, so
         * a message created at 14:05 local time shows 14:05.
         */
        public void bindItem(EventMessage message, int mode,
                             CompoundDeviceInfo deviceInfo,
                             OnActionListener listener, int pos) {
            contentView.setText(MessageAdapter.removeOldCameraStart(message));
            Date date = new Date(message.getCtime());
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            titleView.setText(format.format(date));

            if (mode == MODE_EDIT) {
                // 编辑模式逻辑
                nextIcon.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(message.isSelect());
            } else {
                // 普通模式逻辑
                if (listener != null && canJumpFromMessage(message, deviceInfo)) {
                    nextIcon.setVisibility(View.VISIBLE);
                } else {
                    nextIcon.setVisibility(View.GONE);
                }
                checkBox.setVisibility(View.GONE);
            }

            // 设置点击事件，依赖于外部传入的数据，并通过回调处理业务逻辑
            itemView.setOnClickListener(v -> handleClick(mode, message, listener, pos, v));
            // 设置长按事件，依赖于外部传入的数据
            itemView.setOnLongClickListener(v -> handleLongClick(mode, message, listener, v));
        }

        /**
         * pos is the adapter position from bind time and counts header rows: with one section of
         * three messages, the messages sit at 1, 2 and 3. In edit mode the checkbox is updated
         * directly instead of rebinding the row, and the listener is told so it can refresh its
         * count.
         */
        public final void handleClick(int mode, EventMessage message, OnActionListener listener, int pos, View v) {
            ZLog.d(TAG, "setOnClickListener:"+mode);
            if (mode == MODE_EDIT) {
                ZLog.d(TAG, "setOnClickListener MODE_EDIT");
                // 编辑模式切换选中状态
                message.setIsSelect(!message.isSelect());
                checkBox.setChecked(message.isSelect());
                if (listener != null) {
                    // 通知更新已选择状态
                    listener.onSelectChange();
                }
            } else {
                if (listener != null) {
                    // 普通模式跳转到下一个界面
                    listener.onNext(message, pos);
                }
            }
        }

        public final boolean handleLongClick(int mode, EventMessage message, OnActionListener listener, View v) {
            ZLog.d(TAG, "setOnLongClickListener:"+mode);
            // A long press in normal mode toggles the pressed message's flag and enters edit mode.
            // notifyDataSetChanged rebinds the rows so checkboxes appear and the new mode is
            // captured in their handlers. Returning true consumes the press so no click follows;
            // in edit mode it returns false.
            if (mode == MODE_NORMAL) {
                message.setIsSelect(!message.isSelect());
                setMode(MODE_EDIT);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onModeChange(true);
                }
                return true;
            }
            return false;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerTitle;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerTitle = itemView.findViewById(R.id.header_title);
        }

        public void bindHeader(String headerText) {
            // 只负责设置数据，不包含业务逻辑
            headerTitle.setText(headerText);
        }
    }

    /**
     * The context is used only to get the LayoutInflater in onCreateViewHolder, and the device
     * info feeds the jump checks for every message row.
     */
    public MessageDetailAdapter(OnActionListener listener, CompoundDeviceInfo deviceInfo, Context context) {
        this.listener = listener;
        this.context = context;
        this.deviceInfo = deviceInfo;
    }

    // --- 更新数据并扁平化为单一列表 ---
    public void setDataList(List<MessageSection> sections) {
        // The section list reference is kept, because onBindViewHolder flattens it again on each
        // bind.
        this.messageSections = sections;
        this.displayItems = flattenSections();
        notifyDataSetChanged();
    }

    // --- 将分组数据扁平化为一维列表 ---
    public final List<Object> flattenSections() {
        // Each section contributes its header and then all its messages. For example, sections
        // with 2 and 3 messages give 7 entries: a header at 0, messages at 1-2, a header at 3 and
        // messages at 4-6. A null section list yields an empty list.
        List<Object> flatList = new ArrayList<>();
        if (messageSections != null) {
            for (MessageSection section : messageSections) {
                // 添加标题项
                flatList.add(section.getHeader());
                // 添加该组下的所有消息项
                flatList.addAll(section.getMessages());
            }
        }
        return flatList;
    }

    public List<Object> getDataList() {
        return displayItems;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list or an out-of-range position falls back to the header type instead of
        // throwing, and the error log records the list and the position.
        if (displayItems == null || displayItems.isEmpty() || position >= displayItems.size()) {
            ZLog.e(TAG, "getItemViewType error:" + displayItems +"--position:"+position);
            return VIEW_TYPE_HEADER;
        }
        return (displayItems.get(position) instanceof String) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_message_detail_new, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Rebuilds the flat list from messageSections on every bind instead of reading
        // displayItems, so the row shows the current section content at this position. The casts
        // below depend on headers being Strings and every other entry being an EventMessage.
        Object item = flattenSections().get(position);

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

            // 调用自身方法设置数据
            headerViewHolder.bindHeader((String) item);
        } else if (holder instanceof ItemViewHolder) {
            // 处理消息项
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            EventMessage message = (EventMessage) item;

            // 调用自身方法设置数据
            itemViewHolder.bindItem(message, mode, deviceInfo, listener, position);
        }
    }

    @Override
    public int getItemCount() {
        return displayItems != null ? displayItems.size() : 0;
    }

    /**
     * Counts only EventMessage entries with the flag set and skips headers, so a null or
     * header-only list gives 0.
     */
    public int getSelectedCount() {
        int count = 0;
        if (null != displayItems && !displayItems.isEmpty()) {
            for (Object obj : displayItems) {
                if (obj instanceof EventMessage && ((EventMessage) obj).isSelect()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns a new list in display order holding the same EventMessage objects, so changing their
     * flags changes the adapter's selection state.
     */
    public List<EventMessage> getSelectedList() {
        List<EventMessage> select = new ArrayList<>();
        if (null != displayItems && !displayItems.isEmpty()) {
            for (Object obj : displayItems) {
                if (obj instanceof EventMessage) {
                    EventMessage message = (EventMessage) obj;
                    if (message.isSelect()) {
                        select.add(message);
                    }
                }
            }
        }
        return select;
    }

    /**
     * Only messages whose flag differs are changed, and then all rows are rebound so the
     * checkboxes match. A null or empty list returns without a refresh. The listener is not
     * notified here, so callers update any selected count themselves.
     */
    public void selectAll(boolean selected) {
        if (null != displayItems && !displayItems.isEmpty()) {
            for (Object obj : displayItems) {
                if (obj instanceof EventMessage) {
                    EventMessage message = (EventMessage) obj;
                    if (selected && !message.isSelect()) {
                        message.setIsSelect(true);
                    } else if (!selected && message.isSelect()) {
                        message.setIsSelect(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Delegates unchanged to canMessageJump; bindItem uses the result to decide whether the next
     * arrow is shown.
     */
    public static boolean canJumpFromMessage(EventMessage msg, CompoundDeviceInfo devInfo) {
        return canMessageJump(msg, devInfo);
    }

    public static boolean canMessageJump(EventMessage msg, CompoundDeviceInfo devInfo) {
        boolean canJump = false;
        // 0 means the params give no explicit action, which hands the decision to the category and
        // protocol checks below.
        int clickAction = 0;
        try {
            if (msg.getParams().containsKey("centerClickAction")) {
                clickAction = Integer.parseInt((String) msg.getParams().get("centerClickAction"));
            }
        } catch (NumberFormatException ex) {
            ZLog.e(TAG, "canMessageJump: Failed to parse centerClickAction, use default 0"
                    + ex.getMessage());
        }
        // 1.0 user's security alert message with a plugin device: make the center item clickable
        if (AppMainBackend.getInstance().isNewUserHomeSystem()
                && (4110 == msg.getAction()
                || 4210 == msg.getAction()
                || 4310 == msg.getAction())) {
            // For these three action codes under the new home system, a device with plugin info
            // forces clickAction to 1, overriding any params value, so the row can jump.
            if (devInfo != null) {
                if (devInfo.basicDeviceInfo.pluginInfo != null) {
                    ZLog.d(TAG, "getCenterClickAction: 1.0 user security alert, action=" + msg.getAction());
                    clickAction = 1;
                }
            }
        }

        // Trace: centerClickAction "2" gives true. "5" is nonzero but is neither 1 nor 2, so it
        // gives false without consulting the device checks. An absent or unparsable value gives 0
        // and falls through to those checks.
        if (0 != clickAction) {
            if (1 == clickAction
                    || 2 == clickAction) {
                canJump = true;
            }
        } else {
            if (shouldEnterZLink1Camera(msg, devInfo)
                    || shouldEnterZLink2Camera(msg, devInfo)
                    || shouldEnterFMCRouter(msg)
                    || shouldEnterMBB(msg)) {
                canJump = true;
            }
        }
        return canJump;
    }

    public static boolean shouldEnterFMCRouter(EventMessage msg) {
        return (44 == msg.getCate());
    }

    public static boolean shouldEnterMBB(EventMessage msg) {
        return (46 == msg.getCate()
                || 47 == msg.getCate());
    }

    /**
     * Requires one of four categories and a device whose access protocol passes isFMCamera1. A
     * null devInfo returns false before the protocol is read.
     */
    public static boolean shouldEnterZLink1Camera(EventMessage msg, CompoundDeviceInfo devInfo) {
        return ((40 == msg.getCate()
                || 49 == msg.getCate()
                || 50 == msg.getCate()
                || 60 == msg.getCate())
                && null != devInfo
                && AccessProtocolTypes.isFMCamera1(devInfo.basicDeviceInfo.getDeviceAccessProtocol()));
    }

    /**
     * Unlike the other checks, this one is an exclusion: every category except 65 and 66 qualifies
     * when the device uses the ZLink2 protocol, so category 40 on such a device returns true.
     */
    public static boolean shouldEnterZLink2Camera(EventMessage msg, CompoundDeviceInfo devInfo) {
        return (65 != msg.getCate()
                && 66 != msg.getCate()
                && null != devInfo
                && AccessProtocolTypes.isZLink2Device(devInfo.basicDeviceInfo.getDeviceAccessProtocol()));
    }
}
