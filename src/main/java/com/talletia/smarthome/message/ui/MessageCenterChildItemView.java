/*
 * Renders one message-center row. bind fills in the title, detail, time and a thumbnail chosen by
 * message category, and sets the unread dot and the archive and delete controls. Taps on the swipe
 * area report the stored group and child positions to the listener. A long press opens a popup
 * delete menu at the point where the finger went down; the touch listener records that point
 * first. Encrypted thumbnails are decoded with a key taken from the device that owns the message.
 */
package com.talletia.smarthome.message.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.message.MessageCenterController;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.glideForEncryptPicture.BaseUrl;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.emc.EMCImageEncrypt;
import lib.zte.homecare.entity.emc.EMCThumbEncrypt;
import lib.zte.homecare.entity.emc.EventMessage;

public class MessageCenterChildItemView extends LinearLayout {

    /**
     * group index
     */
    private int groupPosition;
    /**
     * child index from group
     */
    private int childPosition;
    /**
     * Formats ctime to minute precision; the constructor gives it the device's default time zone.
     */
    public final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private ImageView localImage;
    private TextView titleTV;
    private TextView timeTV;
    private TextView detailTV;

    private Context context;

    /**
     * Raw screen X and Y of the latest ACTION_DOWN on the swipe area; the touch listener writes
     * them and the long-click handler reads them to place the popup.
     */
    private final int[] touchPosition = new int[2];

    public interface OnChildItemListener {

        void onChildClicked(int groupPosition, int childPosition);

        void onDelClicked(int groupPosition, int childPosition);

        void onArchiveClicked(int groupPosition, int childPosition);
    }

    /**
     * Replaced on every bind and may be null, so each callback checks it before use.
     */
    private OnChildItemListener myChildItemListener;

    private FrameLayout swipeLy;
    private LinearLayout rightLy;
    private TextView archive;
    private TextView delete;


    /**
     * Inflates the row layout into this view, then wires the swipe area's touch, long-click and
     * click listeners and the archive button.
     */
    public MessageCenterChildItemView(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_center_child, this);
        localImage = view.findViewById(R.id.local_img);
        titleTV = view.findViewById(R.id.message_center_title);
        timeTV = view.findViewById(R.id.message_center_time);
        detailTV = view.findViewById(R.id.message_center_detail);

        swipeLy = view.findViewById(R.id.swipeLy);
        rightLy = view.findViewById(R.id.bottom_wrapper);
        archive = view.findViewById(R.id.archive);
        delete = view.findViewById(R.id.delete);
        sf.setTimeZone(TimeZone.getDefault());

        swipeLy.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPosition[0] = (int) event.getRawX();
                    touchPosition[1] = (int) event.getRawY();
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                return false;
            }
        });
        swipeLy.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d("messageItem", "onLongClick");
                showPopupMenuAtPosition(swipeLy, touchPosition[0], touchPosition[1]);
                // Returning true consumes the long press, so lifting the finger afterwards does
                // not also trigger the click listener.
                return true;
            }
        });

        swipeLy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != myChildItemListener) {
                    myChildItemListener.onChildClicked(groupPosition, childPosition);
                }
            }
        });

        archive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (myChildItemListener != null) {
                    myChildItemListener.onArchiveClicked(groupPosition, childPosition);
                }
            }
        });

    }


    /**
     * Used for categories 50 and 60. Thumbnail encryption data takes priority over full-image
     * data; if neither exists, the data string stays empty and the method stays 0. Method 0 loads
     * through BaseUrl as is, while any other value needs a key derived from the owning device and
     * the media key.
     */
    private void showImageView(EventMessage mData, ImageView localImage) {
        EMCImageEncrypt emcImageEncrypt;
        EMCThumbEncrypt emcThumbEncrypt;
        String uuid = "";
        // Without an oid entry, the device lookup below runs with an empty string.
        if (mData.getParams().containsKey("oid")) {
            uuid = (String) mData.getParams().get("oid");
        }
        String image_mediakey = "";
        String data = "";
        int image_encryptmethod = 0;
        emcThumbEncrypt = mData.getEMCThumbEncrypt();
        if (emcThumbEncrypt != null) {
            image_encryptmethod = emcThumbEncrypt.getImage_encryptmethod();
            data = emcThumbEncrypt.getThumbs();
            image_mediakey = emcThumbEncrypt.getImage_mediakey();
        } else {
            emcImageEncrypt = mData.getEMCImageEncrypt();
            if (emcImageEncrypt != null) {
                image_encryptmethod = emcImageEncrypt.getImage_encryptmethod();
                data = emcImageEncrypt.getImageurl();
                image_mediakey = emcImageEncrypt.getImage_mediakey();
            }
        }

        if (0 == image_encryptmethod) {
            BaseUrl baseUrl = new BaseUrl(data);
            Glide.with(context).load(baseUrl).placeholder(R.drawable.figure_big).into(localImage);
        } else {
            DevHost hostInfo = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(uuid);
            // If no device matches the oid, no load starts and the view shows the placeholder.
            if (hostInfo != null) {
                // The device's resident user data is cast to Camera, so the key derivation assumes
                // the owning device is a camera.
                byte[] key = CameraUtils.getBytesSessionKey((Camera) hostInfo.getResideUserData(), image_mediakey);
                Picture picture = new Picture(data, image_encryptmethod, key);
                Glide.with(context).load(picture).placeholder(R.drawable.figure_big).into(localImage);
            } else {
                localImage.setImageResource(R.drawable.figure_big);
            }
        }
    }
    /**
     * Builds a new popup on each long press; its delete button reads the position fields at click
     * time, reports them, then dismisses the popup.
     */
    private void showPopupMenuAtPosition(View view, int x, int y) {
        final PopupWindow popupWindow = new PopupWindow(this.getContext());
        View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_delete_layout, null);
        TextView deleteBtn = contentView.findViewById(R.id.delete);
        deleteBtn.setOnClickListener(v -> {
            if(myChildItemListener!=null){
                myChildItemListener.onDelClicked(groupPosition, childPosition);
            }
            popupWindow.dismiss();
        });

        popupWindow.setContentView(contentView);
        // Focusable together with outside-touchable lets a touch outside the popup, or the back
        // key, dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        // NO_GRAVITY places the popup's top-left corner at the recorded raw touch point.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,x,y);
    }

    /**
     * Positions and listener are stored before the null check, so a row bound with a null message
     * keeps its previous text and image but reports the new positions.
     */
    public void bind(final EventMessage mData, int groupPosition, int childPosition, OnChildItemListener listener) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.myChildItemListener = listener;
        if (mData == null) {
            return;
        }

        // Action 9020 shows the message's own title; every other action gets its title from the
        // controller.
        if (9020 == mData.getAction()) {
            titleTV.setText(mData.getTitle());
        } else {
            titleTV.setText(MessageCenterController.getActionTitle(mData));
        }
        String content = mData.getContent();
        detailTV.setText(content);
        detailTV.setSingleLine(true);
        int icon_resource_id;
        int action = mData.getAction();
        // Cancels any pending image load from an earlier bind, so a late result cannot overwrite
        // this row's icon once the view is reused.
        Glide.with(context).clear(localImage);
        // Categories 50 and 60 go through showImageView and 95 loads the picurl parameter. The
        // rest show a fixed drawable, and unknown categories fall back to figure_big.
        switch (mData.getCate()) {
            case 10:
                icon_resource_id = R.drawable.voicecall;
                localImage.setImageResource(icon_resource_id);
                break;

            case 12:
                icon_resource_id = R.drawable.figure_big;
                localImage.setImageResource(icon_resource_id);
                break;

            case 20:
                icon_resource_id = R.drawable.equipment_news;
                localImage.setImageResource(icon_resource_id);
                break;

            case 25:
                icon_resource_id = R.drawable.figure_big;
                localImage.setImageResource(icon_resource_id);
                break;

            case 30:
                icon_resource_id = R.drawable.figure_big;
                localImage.setImageResource(icon_resource_id);
                break;

            case 41:         //系统消息中的管理员密码
                icon_resource_id = R.drawable.messagecenterpassword;
                localImage.setImageResource(icon_resource_id);
                break;

            case 42:           //系统消息中的WIFI密码
                icon_resource_id = R.drawable.messagecentercrack;
                localImage.setImageResource(icon_resource_id);
                break;

            case 43:
                icon_resource_id = R.drawable.messagecenterfocus;
                localImage.setImageResource(icon_resource_id);
                break;

            case 49://无人监测
                icon_resource_id = R.drawable.no_one_detection_cover;
                localImage.setImageResource(icon_resource_id);
                break;

            case 50:
                showImageView(mData, localImage);
                break;

            case 60:
                showImageView(mData, localImage);
                break;

            case 65:
            case 66:
                icon_resource_id = R.drawable.voicecall;
                localImage.setImageResource(icon_resource_id);
                break;

            case 90:
                icon_resource_id = R.drawable.system_news;
                localImage.setImageResource(icon_resource_id);
                break;

            case 95:
                // Read without a containsKey check, so a missing entry gives null here.
                String picurl = (String) mData.getParams().get("picurl");
                Glide.with(context).load(picurl).placeholder(R.drawable.figure_big).into(localImage);
                break;

            default:
                icon_resource_id = R.drawable.figure_big;
                localImage.setImageResource(icon_resource_id);
                break;
        }

        // The unread dot is attached first and removed below when atime is non-zero; setBounds is
        // required because setCompoundDrawables draws with the bounds as given.
        Drawable drawable = getResources().getDrawable(R.drawable.message_unread_dot);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        titleTV.setCompoundDrawables(null, null, drawable, null);

        // A non-zero atime hides both the archive button and the unread dot; zero shows archive.
        if (mData.getAtime() != 0) {
            archive.setVisibility(View.GONE);

            titleTV.setCompoundDrawables(null, null, null, null);

        } else {
            archive.setVisibility(View.VISIBLE);
        }

        // Reset on every bind because a reused view may still hold GONE from an earlier 9018 or
        // 9510 message.
        delete.setVisibility(View.VISIBLE);
        // 不支持删除的两种消息：9018、9510
        if (mData.getAction() == 9018 ||
                mData.getAction() == 9510) {
            archive.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }


        // ctime goes to Date as epoch milliseconds; for example, 0 formats as 1970-01-01 00:00 in
        // UTC, shifted by the device zone.
        timeTV.setText((sf.format(new Date(mData.getCtime()))));
        close();

    }


    /**
     * 闭合收缩
     */
    public void close() {

    }
    public boolean isOpen() {
        return false;
    }
}
