/*
 * Shows camera event messages as a grid of thumbnails grouped under date headers, using each
 * message's section number as its header id and its creation time, formatted in the device's time
 * zone, as the header text. Callers fill the list returned by getVideoList, set the device id with
 * setOid and switch edit mode with setIsEdit, then refresh the adapter. Outside edit mode, a tap
 * on a thumbnail wraps that one message as a viewer entry and opens ImageViewer. In edit mode,
 * taps flip the message's select flag and mirror it in the selection list read through
 * getmSectionList.
 */
package com.talletia.homegatewaycamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders.StickyZGridMyHeadersSimpleAdapter;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.emc.EMCImageEncrypt;
import lib.zte.homecare.entity.emc.EMCVideoEncrypt;
import lib.zte.homecare.entity.emc.EventMessage;

public class InteractiveVideoAdapter extends BaseAdapter implements StickyZGridMyHeadersSimpleAdapter {

    /**
     * Used to inflate cells, to scope Glide requests and to start the viewer activity.
     */
    private final Context mContext;

    private final LayoutInflater mInflater;
    /**
     * Messages shown, one grid cell each; getVideoList hands out this same list, so items added to
     * it appear after the next notifyDataSetChanged.
     */
    private final ArrayList<EventMessage> mlist = new ArrayList<>();
    /**
     * Messages ticked in edit mode, in the order they were ticked; only the two click handlers in
     * getView add or remove entries.
     */
    private final ArrayList<EventMessage> mSectionList = new ArrayList<>();
    /**
     * When true, each cell shows its selection overlay and thumbnail taps select instead of play.
     */
    private boolean isEdit;
    /**
     * Device id used for the session-key lookup, the viewer intent and the header time zone; it
     * stays null until setOid is called.
     */
    private String oid;

    public InteractiveVideoAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

    }

    /**
     * 下载播放
     *
     * @param eventMessage
     */
    private void downAndPlayEncryptVideo(EventMessage eventMessage) {

        /**
         * 根据eventMessage构建PhoneImageListData
         */
        PhoneImageListData phoneImageListData = new PhoneImageListData();
        // Converts one message into the entry format ImageViewer reads, filling gaps from the
        // message's plain URLs.
        phoneImageListData.setOid(oid);
        EMCImageEncrypt imageData = eventMessage.getEMCImageEncrypt();
        /** 交互视频中存在无 imagedata 节点的情况*/
        if (imageData == null) {
            // Builds a node that carries only the plain image URL, with its other fields at their
            // defaults, so the entry still has an image object.
            imageData = new EMCImageEncrypt();
            imageData.setImageurl(eventMessage.getImageUrl());
        }

        phoneImageListData.setImagePath(imageData.getImageurl());
        phoneImageListData.setEmcImageEncrypt(imageData);

        EMCVideoEncrypt videoData = eventMessage.getEmcVideoEncrypt();
        // Same fallback for the video: with no encrypted-video node, a new one is built around the
        // message's plain video URL.
        if (videoData == null) {
            videoData = new EMCVideoEncrypt();
            videoData.setVideo(eventMessage.getVideoUrl());
        }

        phoneImageListData.setVideoPath(videoData.getVideo());
        phoneImageListData.setEmcVideoEncrypt(videoData);

        phoneImageListData.setRestype(10);
        // The message title is stored as the entry's detail time.
        phoneImageListData.setDetailTime(eventMessage.getTitle());

        Intent intent = new Intent(mContext, ImageViewer.class);
        intent.putExtra("oid", oid);
        // Index 0 because the list handed to the viewer holds only this one entry.
        intent.putExtra("index", 0);

        ArrayList<PhoneImageListData> mImageList = new ArrayList<>();
        mImageList.add(phoneImageListData);
        // The entry goes to ImageViewer through its static addData before the activity starts; the
        // intent itself carries only oid and index.
        ImageViewer.addData(new ArrayList<PhoneImageListData>(mImageList));
        mContext.startActivity(intent);
    }

    private void showImage(ImageView imageView, EventMessage eventMessage) {

        EMCImageEncrypt imageData = eventMessage.getEMCImageEncrypt();
        // Cancels any earlier load into this recycled view first, so an old request cannot fill it
        // after rebinding, and the view starts blank.
        Glide.with(mContext).clear(imageView);
        // With no image data or an empty URL nothing is loaded, and the view stays empty.
        if (imageData != null && !TextUtils.isEmpty(imageData.getImageurl())) {
            if (imageData.getImage_encryptmethod() != 0) {   // 加密模式

                /**
                 * 先获取 sessionkey
                 */
                byte[] sessionKey = null;
                // A non-zero method marks the image as encrypted; the media key id is turned into
                // session-key bytes using the camera data of the device found by oid.
                String sessionKeyiId = imageData.getImage_mediakey();
                DevHost dev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                // With no device for this oid the method returns, and the view stays cleared.
                if (dev == null) {
                    return;
                }
                sessionKey = CameraUtils.getBytesSessionKey((Camera) dev.getResideUserData(), sessionKeyiId);
                // Glide gets a Picture carrying URL, method and key instead of a bare URL; on
                // failure it shows figure_big.
                Picture picture = new Picture(imageData.getImageurl(), imageData.getImage_encryptmethod(), sessionKey);
                Glide.with(mContext).load(picture)
                        .error(R.drawable.figure_big)
                        .into(imageView);
            } else {

                // Unencrypted images load straight from the URL, with the same error image.
                Glide.with(mContext).load(imageData.getImageurl())
                        .error(R.drawable.figure_big)
                        .into(imageView);
            }

        }
    }

    @Override
    public int getCount() {
        // One cell per message; headers are derived separately through getHeaderId.
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a message when the list changes.
        return position;
    }

    /**
     * Returns the live backing list, not a copy, so callers change the adapter's data through it.
     */
    public ArrayList<EventMessage> getVideoList() {
        return mlist;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        // New cells are inflated and their child views cached in a ViewHolder; recycled cells
        // reuse the holder stored in their tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_interactive_video, parent, false);
            mViewHolder.mImageView = view.findViewById(R.id.item_interactive_video_img);
            mViewHolder.mPlayImageView = view.findViewById(R.id.item_interactive_video_play_img);
            mViewHolder.mIsReadImageView = view.findViewById(R.id.unread_tag);
            mViewHolder.mRelative = view.findViewById(R.id.item_interactive_video_edit_layout);
            mViewHolder.mCheckBox = view.findViewById(R.id.item_interactive_video_cb);

            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }
        final EventMessage data = mlist.get(position);

        // Binding only sets the overlay's visibility; the click handlers read isEdit when tapped,
        // not when bound.
        if (isEdit) {
            mViewHolder.mRelative.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mRelative.setVisibility(View.GONE);
        }

        // The box is reset from the message's flag on each bind, since a recycled cell may still
        // show the previous message's state.
        mViewHolder.mCheckBox.setChecked(data.isSelect());

        // Final copy for the anonymous listeners, which also capture this bind's message;
        // rebinding the cell replaces both listeners.
        final ViewHolder finalMViewHolder = mViewHolder;
        mViewHolder.mRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the box, copies its state to the message, then adds or removes the message
                // in the selection list to match.
                finalMViewHolder.mCheckBox.setChecked(!finalMViewHolder.mCheckBox.isChecked());
                data.setIsSelect(finalMViewHolder.mCheckBox.isChecked());

                if (finalMViewHolder.mCheckBox.isChecked()) {
                    mSectionList.add(data);
                } else {
                    mSectionList.remove(data);
                }
            }
        });

        mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the thumbnail is a second selection target; otherwise it opens the
                // viewer.
                if (isEdit) {
                    finalMViewHolder.mCheckBox.setChecked(!finalMViewHolder.mCheckBox.isChecked());
                    data.setIsSelect(finalMViewHolder.mCheckBox.isChecked());

                    if (finalMViewHolder.mCheckBox.isChecked()) {
                        mSectionList.add(data);
                    } else {
                        mSectionList.remove(data);
                    }
                } else {
                    downAndPlayEncryptVideo(data);
                }
            }
        });
        showImage(mViewHolder.mImageView, data);

        return view;
    }

    public ArrayList<EventMessage> getmSectionList() {
        return mSectionList;
    }

    @Override
    public long getHeaderId(int position) {
        // Messages with the same section number fall under one header.
        return mlist.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent, boolean isFirst) {
        HeaderViewHolder holder;
        View view;
        int section = mlist.get(position).getSection();
        if (convertView == null) {
            holder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.phone_image_header, null, false);
            holder.mTextView = view.findViewById(R.id.header);
            holder.mTimeView = view.findViewById(R.id.timePic);
            holder.section = section;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (HeaderViewHolder) view.getTag();
        }

        // Formats the creation time as a year-month-day date in the device's time zone; if that
        // gives empty text, the message's own head date is shown.
        String timeString = CameraUtils.getAssignTimezoneDate(oid, mlist.get(position).getCtime(), "yyyy-MM-dd");
        holder.mTextView.setText(TextUtils.isEmpty(timeString) ? mlist.get(position).getHeadDate() : timeString);

        // The first header, by flag or at position 0, gets the blue dot, and every other header
        // gets the gray one.
        if (!isFirst && position != 0) {
            holder.mTimeView.setImageResource(R.drawable.dot_gray);
        } else {
            holder.mTimeView.setImageResource(R.drawable.dot_blue);
        }
        return view;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Cached views of a header; section is recorded when the header is inflated and is not updated
     * when the view is reused.
     */
    public static class HeaderViewHolder {
        public TextView mTextView;
        public ImageView mTimeView;
        public int section;
    }

    /**
     * Cached views of one grid cell, kept in the cell's tag.
     */
    public static class ViewHolder {
        public ImageView mImageView;
        public ImageView mPlayImageView;
        public ImageView mIsReadImageView;
        public RelativeLayout mRelative;
        public CheckBox mCheckBox;
    }

}
