/*
 * Renders one message row by showing one of three sections in its layout: notification, exception
 * or share-device. bind chooses the section by checking action 9020 first, then cate 90/95, 20 and
 * 41–43. The adapter reuses rows, so each branch sets the visibility of all three sections and
 * resets whatever a previous message left. A message matching no branch leaves the row as last
 * bound. Dates print as year-month-day, and any exception in bind is printed and swallowed.
 */
package com.talletia.smarthome.message.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.wiget.HelpDialog;
import com.welvitor.homecare.utils.CameraUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import lib.zte.homecare.entity.emc.EventMessage;

/**
 * 消息中心隔壁列表的子项
 */
public class MessageChildItemView extends LinearLayout {


    /**
     * One formatter per row; ctime goes straight into new Date, so it is read as epoch
     * milliseconds.
     */
    public final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    private final Context mContext;

    TextView timeTV;
    TextView detailTV;
    ImageView moreDetailImage;
    MessageChildNetImageFrame imgageFram;
    TextView title;
    TextView exceptionTitle;
    TextView exceptionDes;
    LinearLayout notificationLayout;
    RelativeLayout exceptionLayout;

    LinearLayout shareDeviceLayout;
    ImageView shareIcon;
    TextView shareTitle;
    TextView shareDesc;
    TextView shareState;

    public MessageChildItemView(Context context) {
        super(context);
        mContext = context;
        View itemView = LayoutInflater.from(context).inflate(R.layout
                .item_message_center_child_detail, this);
        timeTV = itemView.findViewById(R.id.message_center_time);
        detailTV = itemView.findViewById(R.id.message_center_detail);
        moreDetailImage = itemView.findViewById(R.id.moreDetail);
        imgageFram = itemView.findViewById(R.id.imgageFram);
        title = itemView.findViewById(R.id.message_center_title);

        exceptionTitle = itemView.findViewById(R.id.exception_title);
        exceptionDes = itemView.findViewById(R.id.exception_des);

        notificationLayout = itemView.findViewById(R.id
                .notification_layout);
        exceptionLayout = itemView.findViewById(R.id
                .exception_layout);

        shareDeviceLayout = itemView.findViewById(R.id
                .share_device_layout);
        shareIcon = itemView.findViewById(R.id
                .share_icon);
        shareTitle = itemView.findViewById(R.id
                .share_title);
        shareDesc = itemView.findViewById(R.id
                .share_desc);
        shareState = itemView.findViewById(R.id
                .share_state);
        // Uses the device's default time zone as it was when the row was built.
        sf.setTimeZone(TimeZone.getDefault());
    }


    /**
     * Maps platform codes 1–6 to camera drawables; an unknown code or a thrown exception keeps the
     * default camera drawable.
     */
    private int getCameraTypeResource(String oid){
        int cameraDefaultResource = R.drawable.device_camera_default_state;
        try {
            switch(CameraUtils.getCameraPlatformBySerialNum(oid)){
                case 1:
                    cameraDefaultResource = R.drawable.device_camera_default_state;
                    break;
                case 2:
                    cameraDefaultResource = R.drawable.device_camera_memo_state;
                    break;
                case 3:
                    cameraDefaultResource = R.drawable.device_camera_q_state;
                    break;
                case 4:
                    cameraDefaultResource = R.drawable.device_camera_hs321_state;
                    break;
                case 5:
                    cameraDefaultResource = R.drawable.device_camera_pro2k_state;
                    break;
                case 6:
                    cameraDefaultResource = R.drawable.app3_camera_hs562;
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return cameraDefaultResource;
    }

    public void bind(final EventMessage message) {
        try {
            // Action is checked before cate, so a 9020 message shows the share section whatever
            // its cate.
            if (9020 == message.getAction()) {
                notificationLayout.setVisibility(View.GONE);
                exceptionLayout.setVisibility(View.GONE);
                shareDeviceLayout.setVisibility(View.VISIBLE);
                shareIcon.setSelected(true);
                shareIcon.setImageResource(getCameraTypeResource(message.getOid()));
                shareTitle.setText(message.getTitle());
                shareDesc.setText(message.getContent());
            } else if (90 == message.getCate() || 95 == message.getCate()) {
                notificationLayout.setVisibility(View.VISIBLE);
                exceptionLayout.setVisibility(View.GONE);
                shareDeviceLayout.setVisibility(View.GONE);

                // With a picurl param, Glide loads it and the frame is shown; without one the
                // frame is hidden, so a reused row does not keep an earlier picture.
                if (message.getParams().containsKey("picurl")) {
                    String url = message.getParams().get("picurl");
                    Glide.with(mContext).load(url).into(moreDetailImage);
                    imgageFram.setVisibility(View.VISIBLE);
                } else {
                    imgageFram.setVisibility(View.GONE);
                }
                detailTV.setText(message.getContent());
                // Lets long content wrap over several lines.
                detailTV.setSingleLine(false);
                title.setText(message.getTitle());
                timeTV.setText(sf.format(new Date(message.getCtime())));
            } else if (20 == message.getCate()) {
                notificationLayout.setVisibility(View.GONE);
                exceptionLayout.setVisibility(View.VISIBLE);
                shareDeviceLayout.setVisibility(View.GONE);
                exceptionTitle.setText(sf.format(new Date(message.getCtime())));
                exceptionDes.setText(message.getContent());
                // Replaced on every bind; it opens a help dialog for action 2020 or 2021, parses
                // the string resources as HTML, and does nothing for other actions.
                exceptionDes.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (message.getAction() == 2020) {
                            new HelpDialog(mContext, getResources().getString(R.string.tf_help_title),
                                 Html.fromHtml(getResources().getString(R.string.tf_help_desc))).show();
                        } else if (message.getAction() == 2021) {
                            new HelpDialog(mContext, getResources().getString(R.string.nas_help_title),
                                Html.fromHtml(getResources().getString(R.string.nas_help_desc))).show();
                        }
                    }
                });
            } else if (41 == message.getCate()
                    || 42 == message.getCate()
                    || 43 == message.getCate()) {
                notificationLayout.setVisibility(View.GONE);
                exceptionLayout.setVisibility(View.VISIBLE);
                shareDeviceLayout.setVisibility(View.GONE);
                exceptionTitle.setText(sf.format(new Date(message.getCtime())));
                // Clears the drawables, listener and clickability that a reused row may still
                // carry from a cate 20 message.
                exceptionDes.setCompoundDrawables(null,null,null,null);
                exceptionDes.setOnClickListener(null);
                exceptionDes.setClickable(false);
                exceptionDes.setText(message.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
