/*
 * Shows a card with the first two event messages of today returned for one device, each as a
 * badged thumbnail with its HH:mm time, or an empty layout when there are none or the request
 * fails. getView inflates the layout, fills the slot lists and attaches the click handlers, then
 * calls refreshView, which asks the message service for the day window. The reply comes back to
 * onSuccess or onError because this object is the ResponseListener. onSuccess rebuilds dataList,
 * which the thumbnail handlers later pass to ImageViewer. The view fields are set only by getView,
 * so refreshView and the callbacks need it to have run first.
 */
package com.talletia.homegatewaycamera.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CautionActivity;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.emc.EventListMessages;
import lib.zte.homecare.entity.emc.EventMessage;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;

public class NewDynamicView implements ResponseListener {
    public final Context context;
    public final String oid;
    public final boolean isSharedCamera;
    public View rootView;
    public LinearLayout emptyLayout;
    public LinearLayout contentLayout;
    public FrameLayout contentLayoutOne;
    public FrameLayout contentLayoutTwo;
    public ImageView cautionImgOne;
    public ImageView cautionImgTwo;
    public TextView timeOne;
    public TextView timeTwo;
    public RelativeLayout relLayoutOne;
    public RelativeLayout relLayoutTwo;
    public ImageView moreButton;
    /**
     * Entries built from the last successful response, at most two; a click on slot i opens
     * ImageViewer at index i of this list.
     */
    public final ArrayList<PhoneImageListData> dataList = new ArrayList<>();
    /**
     * Slot views in order: index 0 is the first card slot and index 1 the second, and onSuccess
     * picks from both lists by the message index.
     */
    public final ArrayList<ImageView> imageViews = new ArrayList<>();
    public final ArrayList<TextView> timeViews = new ArrayList<>();

    /**
     * Set in the constructor and set again each time an encrypted thumbnail is loaded, because the
     * session key is derived from it.
     */
    public Camera camera;

    /**
     * The camera is looked up here, and again before an encrypted thumbnail is loaded. If the
     * gateway device is absent or the lookup throws, camera stays null until a later lookup finds it.
     */
    public NewDynamicView(Context context, String oid, boolean isSharedCamera) {
        this.context = context;
        this.oid = oid;
        this.isSharedCamera = isSharedCamera;
        try {
            DevHost gwDev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (gwDev != null) {
                camera = (Camera) gwDev.getResideUserData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View getView() {
        rootView = View.inflate(context, R.layout.new_view_dynamic, null);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        contentLayout = rootView.findViewById(R.id.content_layout);
        contentLayoutOne = rootView.findViewById(R.id.content_layout_one);
        contentLayoutTwo = rootView.findViewById(R.id.content_layout_two);
        cautionImgOne = rootView.findViewById(R.id.caution_img_one);
        cautionImgTwo = rootView.findViewById(R.id.caution_img_two);
        timeOne = rootView.findViewById(R.id.time_one);
        timeTwo = rootView.findViewById(R.id.time_two);
        relLayoutOne = rootView.findViewById(R.id.rel_layout_one);
        relLayoutTwo = rootView.findViewById(R.id.rel_layout_two);
        moreButton = rootView.findViewById(R.id.more);

        // onSuccess indexes these lists by message position, so the first slot must be added
        // before the second.
        imageViews.add(cautionImgOne);
        imageViews.add(cautionImgTwo);

        timeViews.add(timeOne);
        timeViews.add(timeTwo);

        // dataList is read when the click happens, not when the listener is set, so the viewer
        // gets the entries of the latest response; this slot opens at index 0.
        cautionImgOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageViewer.class);
                intent.putExtra("type", "network");
                intent.putExtra("canDelete", true);
                intent.putExtra("oid", oid);
                intent.putExtra("index", 0);
                intent.putExtra("sources", dataList);
                context.startActivity(intent);
            }
        });
        // Same extras as the first slot, but the viewer opens at index 1.
        cautionImgTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageViewer.class);
                intent.putExtra("type", "network");
                intent.putExtra("canDelete", true);
                intent.putExtra("oid", oid);
                intent.putExtra("index", 1);
                intent.putExtra("sources", dataList);
                context.startActivity(intent);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event list screen receives the same oid under the key cid.
                Intent intent = new Intent(context, CautionActivity.class);
                intent.putExtra("cid", oid);
                intent.putExtra("isSharedCamera", isSharedCamera);
                context.startActivity(intent);
            }
        });

        // The request starts only after every view field and listener is set, since its callbacks
        // touch those fields.
        refreshView();
        return rootView;
    }

    public void refreshView() {
        long stime = getDayStartTime();
        // One day in milliseconds is 24 * 60 * 60 * 1000 = 86,400,000, so the window runs from
        // today's midnight to the next midnight in the device's zone.
        long etime = stime +  24 * 60 * 60 * 1000;

        // The empty layout is forced only while no entries are held; on a repeat refresh the old
        // thumbnails stay visible until the response replaces them.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        AppMainBackend backend = AppMainBackend.getInstance();
        // The flag from the bound device record goes into the request as it is.
        boolean isShcpdev = backend.getGuwangBondDeviceByOid(oid).isSHCPDevice();
        // The result comes back to this object's onSuccess or onError through ZResponse, tagged
        // with the API path; the window end is passed before its start.
        HttpAdapterManger.getMessageRequest().listEmDetail(1, oid, 50,  null, true, etime, stime, 2, isShcpdev, new ZResponse("/api/v3/emc/list-emc-detail", this));
    }

    /**
     * Returns 00:00:00.000 of today's date in the device's time zone. The zone is set first, then
     * the date is read in it before clear() zeroes every field.
     */
    private long getDayStartTime() {
        Calendar calendar = Calendar.getInstance();
        try {
            // The stored offset is in seconds and getAvailableIDs takes milliseconds, so 28800
            // becomes 28,800,000 and the first ID with that raw offset is used. Any failure
            // reading or parsing the offset is caught, and the device's default zone stays.
            int timezoneOffset = Integer.valueOf(Utils.timezoneOffset.get(oid));
            String strArr[] = TimeZone.getAvailableIDs(timezoneOffset * 1000);
            if(strArr != null && strArr.length > 0 && !TextUtils.isEmpty(strArr[0])){
                calendar.setTimeZone(TimeZone.getTimeZone(strArr[0]));
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onError(String api, int code, String message) {
        // Any error code shows the empty layout in place of the content.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(String api, Object response) {
        // The cast depends on the list-emc-detail request yielding EventListMessages.
        EventListMessages messagesList = (EventListMessages) response;
        if (messagesList == null || messagesList.getMessages().isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Both slots start hidden and each is shown only when a message fills it, so a
            // one-message reply leaves the second slot hidden.
            contentLayoutOne.setVisibility(View.GONE);
            contentLayoutTwo.setVisibility(View.GONE);

            // Cleared before refilling so that dataList index i matches slot i.
            dataList.clear();

            // Capped at two because the card has two slots; further messages are not shown here.
            for (int i = 0; i < messagesList.getMessages().size() && i < 2; i++) {
                EventMessage message = (EventMessage) messagesList.getMessages().get(i);
                //取出ctime的小时，作为头数据headTime
                String headTime = CameraUtils.getAssignTimezoneDate(oid, message.getCtime(), "HH");
                // Only the hour is kept: a ctime of 14:37 in the device zone gives 14:00.
                headTime = headTime + ":00";
                PhoneImageListData phoneImageListData = new PhoneImageListData();
                // Restype starts at 5 for plain messages; the encrypted branch changes it to 8
                // when a video path exists and to 7 otherwise.
                phoneImageListData.setRestype(5);
                phoneImageListData.setHeadTime(headTime);
                phoneImageListData.setDetailTime(CameraUtils.getAssignTimezoneDate(oid, message.getCtime(),  "yyyy-MM-dd HH:mm"));
                //时间字符串 HH:mm
                phoneImageListData.setMinute(CameraUtils.getAssignTimezoneDate(oid, message.getCtime(),  "HH:mm"));
                phoneImageListData.setEmid(message.getId());
                phoneImageListData.setAction(message.getAction());
                phoneImageListData.setOid(oid);
                phoneImageListData.setVideoDurationTime(message.getShortDurationTime());
                // These defaults hold for plain messages and for encrypted ones whose action is
                // none of the three listed below.
                int backIcon = R.drawable.camera_album_yd_event;
                int failImg = R.drawable.figure_error_w_s_event;

                // An encrypted-video record marks the message as encrypted, and its thumb and
                // image records then supply thumbUrl and imagePath.
                if (null != message.getEmcVideoEncrypt()) {
                    // 加密视频详情
                    phoneImageListData.setEmcVideoEncrypt(message.getEmcVideoEncrypt());
                    phoneImageListData.setEmcImageEncrypt(message.getEMCImageEncrypt());
                    phoneImageListData.setEmcThumbEncrypt(message.getEMCThumbEncrypt());
                    phoneImageListData.setThumbUrl(message.getEMCThumbEncrypt().getThumbs());
                    phoneImageListData.setImagePath(message.getEMCImageEncrypt().getImageurl());

                    if (!TextUtils.isEmpty(message.getEmcVideoEncrypt().getVideo())) {
                        // 视频
                        phoneImageListData.setRestype(8);
                        phoneImageListData.setVideoPath(message.getEmcVideoEncrypt().getVideo());
                    } else {
                        phoneImageListData.setRestype(7);
                    }
                    // Actions 5015, 5010 and 5011 choose the badge and the error picture. Any
                    // other action keeps the default badge and the default failImg.
                    if (5015 == message.getAction()) {
                        backIcon = R.drawable.camera_album_sy_event;
                    } else if (5010 == message.getAction()) {
                        backIcon = R.drawable.camera_album_yd_event;
                    } else if (5011 == message.getAction()) {
                        backIcon = R.drawable.camera_album_rt_event;
                    }
                    if (5015 == message.getAction()) {
                        failImg = R.drawable.figure_error_s_s_event;
                    } else if (5010 == message.getAction()) {
                        failImg = R.drawable.figure_error_w_s_event;
                    } else if (5011 == message.getAction()) {
                        failImg = R.drawable.figure_error_r_s_event;
                    }
                } else {
                    // Plain messages take the image URL straight from the message.
                    phoneImageListData.setImagePath(message.getImageUrl());
                    if (TextUtils.isEmpty(message.getThumbUrl())) {
                        //没有缩略图时使用原图
                        phoneImageListData.setThumbUrl(phoneImageListData.getImagePath());
                    } else {
                        phoneImageListData.setThumbUrl(message.getThumbUrl());
                    }
                }
                dataList.add(phoneImageListData);
                // Version 0 means a plain load; it stays 0 when the message has no thumb
                // encryption record, whichever branch built the entry.
                int thumbImageEncryptVersion = 0;
                if (message.getEMCThumbEncrypt() != null) {
                    thumbImageEncryptVersion = message.getEMCThumbEncrypt().getImage_encryptmethod();
                }
                if (thumbImageEncryptVersion == 0) {
                    // The transform gets the slot view, four 20.0F values, the action badge and
                    // the sizes dip2px(24) and dip2px(18); failImg shows if the load fails.
                    Glide.with(context)
                            .load(phoneImageListData.getThumbUrl())
                            .error(failImg)
                            .transform(new GlideCircleMergeTransform(context, imageViews.get(i),
                                    20.0F,
                                    20.0F,
                                    20.0F,
                                    20.0F,
                                    backIcon,
                                    com.talletia.common.utils.camera.Utils.dip2px(24),
                                    com.talletia.common.utils.camera.Utils.dip2px(18)))

                            .into(imageViews.get(i));
                } else {
                    // The media key and the current device's camera give the session key that
                    // Picture carries with the URL and version.
                    String thumbImageMediaKey = message.getEMCThumbEncrypt().getImage_mediakey();
                    // If the gateway device is gone, the error picture is shown in this slot.
                    DevHost gwDev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                    if (gwDev != null) {
                        camera = (Camera) gwDev.getResideUserData();
                        byte[] sessionKey = CameraUtils.getBytesSessionKey(camera, thumbImageMediaKey);
                        Glide.with(context)
                                .load(new Picture(phoneImageListData.getThumbUrl(), thumbImageEncryptVersion, sessionKey))
                                .error(failImg)
                                .transform(new GlideCircleMergeTransform(context, imageViews.get(i),
                                        20.0F,
                                        20.0F,
                                        20.0F,
                                        20.0F,
                                        backIcon,
                                        com.talletia.common.utils.camera.Utils.dip2px(24),
                                        com.talletia.common.utils.camera.Utils.dip2px(18)))

                                .into(imageViews.get(i));
                    } else {
                        // A null model makes Glide show the error drawable at once.
                        Glide.with(context).load((String) null).error(failImg).into(imageViews.get(i));
                    }

                }

                // The label uses the same device-zone HH:mm format as the entry's minute field.
                timeViews.get(i).setText(CameraUtils.getAssignTimezoneDate(oid, message.getCtime(),  "HH:mm"));

                // Slot i becomes visible, and its rel layout is shown only for restype 8, the
                // entries with a video path.
                if (i == 0) {
                    contentLayoutOne.setVisibility(View.VISIBLE);
                    if(8 == phoneImageListData.getRestype()){
                        relLayoutOne.setVisibility(View.VISIBLE);
                    }else{
                        relLayoutOne.setVisibility(View.GONE);
                    }
                } else {
                    contentLayoutTwo.setVisibility(View.VISIBLE);
                    if(8 == phoneImageListData.getRestype()){
                        relLayoutTwo.setVisibility(View.VISIBLE);
                    }else{
                        relLayoutTwo.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
