/*
 * Shows a list of EventMessage rows in a RecyclerView, with one extra footer row at the end
 * whenever the list is not empty. updateData sets the message list and the oid-to-image-URL map
 * together and forces a full rebind, so both must be supplied before rows are bound. For each
 * message row, onBindViewHolder fills in the icon, device name, room and family text looked up
 * from the backend, the content with its prefix trimmed, the unread marker and a time formatted
 * relative to now. Taps and long presses go to the listeners given to the constructor.
 */
package com.talletia.smarthome.message.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.entity.emc.EventMessage;

import org.json.JSONObject;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>
{
    /**
     * Message rows use type 0; type 1 is the single footer that getItemViewType reports at index
     * messages.size().
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_FOOTER = 1;

    public Context context;

    public Map<String, String> imageUrlByOid;

    public List<EventMessage> messages;

    /**
     * Prefix that removeOldCameraStart strips, but only from messages whose odm is "1".
     */
    public static String OLD_MESSAGE_START = "摄像头-";
    /**
     * Returns the content without OLD_MESSAGE_START when it starts with it and odm equals "1".
     * Otherwise it returns the content unchanged, null included. For example, with odm "1",
     * content OLD_MESSAGE_START + "motion" becomes "motion".
     */
    public static String removeOldCameraStart(EventMessage eventMessage)
    {
        String content = eventMessage.getContent();
        if (content != null && content.startsWith(OLD_MESSAGE_START) && "1".equals(eventMessage.getOdm()))
        {
            return content.substring(OLD_MESSAGE_START.length());
        }

        return content;
    }

    public interface OnItemClickListener
    {
        void onClick(EventMessage data);
    }

    /**
     * The View passed is the row's content TextView, not the whole row, as dispatchItemLongClick
     * shows.
     */
    public interface OnItemLongClickListener
    {
        void onClick(EventMessage data, View view);
    }

    public OnItemClickListener itemClickListener;

    public OnItemLongClickListener itemLongClickListener;

    public MessageAdapter(Context eventContext, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener)
    {
        this.context = eventContext;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Finds the device by oid, reads its family info as a JSON string and uses its "room" and
     * "family" keys. An empty room gives just the family; otherwise it gives room, " | ", family,
     * so "Kitchen" and "Home" become "Kitchen | Home". Any failure, including a parse error or a
     * missing key, is logged and leaves the empty string, so binding still goes on.
     */
    public final String buildRoomAndFamilyText(String oid)
    {
        String familyInfo = "";

        try
        {
            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
            String result = AppMainBackend.getInstance().getFamilyInfo(deviceInfo);

            JSONObject jsonObject = new JSONObject(result);
            if (TextUtils.isEmpty(jsonObject.getString("room")))
            {
                familyInfo = jsonObject.getString("family");
            }
            else
            {
                familyInfo = jsonObject.getString("room") + " | " + jsonObject.getString("family");
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();

            ZLog.d("MessageAdapter", "oid: " + oid + " getFamilyInfo exceptio : " + exception.getMessage());
        }
        return familyInfo;
    }

    /**
     * Picks a pattern by comparing with the current time in the default calendar. A different year
     * shows the full date and time, the same year on another day shows month, day and time, and
     * today shows only HH:mm. Day of year is compared only once the years match.
     */
    public final String formatMessageTime(long messageTimeStamp)
    {
        SimpleDateFormat formatter;
        Calendar now = Calendar.getInstance();
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(messageTimeStamp);

        if(now.get(Calendar.YEAR) != timeCalendar.get(Calendar.YEAR))
        {
            formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        }
        else if (now.get(Calendar.DAY_OF_YEAR) != timeCalendar.get(Calendar.DAY_OF_YEAR))
        {
            formatter = new SimpleDateFormat("M月d日 HH:mm");
        }
        else
        {
            formatter = new SimpleDateFormat("HH:mm");
        }

        return formatter.format(new Date(messageTimeStamp));
    }

    public final void dispatchItemClick(EventMessage data, View v)
    {
        if(itemClickListener != null)
        {
            itemClickListener.onClick(data);
        }
    }

    /**
     * Always returns true, which consumes the long press even with no listener, so the row's click
     * listener does not also fire.
     */
    public final boolean dispatchItemLongClick(EventMessage data, MessageViewHolder holder, View v)
    {
        if(itemLongClickListener != null)
        {
            itemLongClickListener.onClick(data, holder.contentView);
        }
        return true;
    }

    /**
     * A URL in the map comes first and is loaded by Glide against the application context, showing
     * the router drawable until it loads. Without a URL, odm "1" gets the camera default and
     * anything else gets the router default.
     */
    public final void loadDeviceImage(ImageView imageView, EventMessage message, Map<String, String> imageUrlByOid)
    {
        if (imageUrlByOid.containsKey(message.getOid()))
        {
            Glide.with(context.getApplicationContext())
                    .load(imageUrlByOid.get(message.getOid()))
                    .placeholder(R.drawable.s_router_default)
                    .into(imageView);
        }
        else if ("1".equals(message.getOdm()))
        {
            imageView.setImageResource(R.drawable.ic_camera_default);
        }
        else
        {
            imageView.setImageResource(R.drawable.ic_router_default);
        }
    }

    @Override
    public int getItemCount()
    {
        // The footer is counted only when there is at least one message. A null or empty list
        // shows nothing at all, and 5 messages give 6 items with the footer at position 5.
        int count = (messages == null) ? 0 : messages.size();
        return (count != 0) ? (count + 1) : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        int size = (messages == null) ? 0 : messages.size();
        if (size > 0 && (position == size))
        {
            return VIEW_TYPE_FOOTER;
        }
        else
        {
            return VIEW_TYPE_NORMAL;
        }
    }

    /**
     * Keeps the given references as they are and rebinds every row.
     */
    public void updateData(List<EventMessage> messages, Map<String, String> imageUrlByOid)
    {
        this.messages = messages;
        this.imageUrlByOid = imageUrlByOid;
        this.notifyDataSetChanged();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView icon;

        public TextView deviceNameView;

        public TextView familyInfoView;

        public TextView contentView;

        public View hasNewView;

        public TextView timeView;

        public MessageViewHolder(@NonNull View itemView)
        {
            super(itemView);

            // A footer layout is recognised by its hint text view. All view fields then stay null,
            // which is harmless because onBindViewHolder returns early for the footer.
            if (itemView.findViewById(R.id.footer_hint_text) != null)
            {
                return;
            }

            this.icon = itemView.findViewById(R.id.icon);
            this.deviceNameView = itemView.findViewById(R.id.device_name);
            this.familyInfoView = itemView.findViewById(R.id.device_familyInfo);
            this.contentView = itemView.findViewById(R.id.content);
            this.hasNewView = itemView.findViewById(R.id.has_new);
            this.timeView = itemView.findViewById(R.id.time);
        }
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layoutId = (viewType == VIEW_TYPE_FOOTER)
                ? R.layout.item_message_footer_hint
                : R.layout.item_new_device_message;
        View eventView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new MessageViewHolder(eventView);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position)
    {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER)
        {
            return;
        }

        // position is below messages.size() here, since the footer alone sits at that index.
        EventMessage message = messages.get(position);

        /* 设置图标 */
        loadDeviceImage(holder.icon, message, imageUrlByOid);

        /* 设置设备名称 */
        holder.deviceNameView.setText(message.getDeviceName());

        /* 设置房间名称和家庭名称 */
        holder.familyInfoView.setText(buildRoomAndFamilyText(message.getOid()));

        holder.contentView.setText(removeOldCameraStart(message));

        holder.hasNewView.setVisibility(message.isUnRead() ? View.VISIBLE : View.GONE);

        ZLog.debug("onBindViewHolder:" + message.getDeviceName() + "--getContent:" + message.getContent());
        holder.timeView.setText(formatMessageTime(message.getCtime()));

        // Listeners are set again on every bind because holders are recycled. Each lambda captures
        // this row's message, so a reused holder never dispatches the old one.
        holder.itemView.setOnClickListener(v -> dispatchItemClick(message, v));

        holder.itemView.setOnLongClickListener(v ->  dispatchItemLongClick(message, holder, v));
    }
}
