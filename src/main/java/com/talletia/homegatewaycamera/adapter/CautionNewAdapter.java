/*
 * Binds the alarm image grid of CautionActivity on top of the three-column section layout from
 * BaseSectionAdapter. getItemCount rebuilds the filler maps when the item count changes, and
 * getItemViewType sends filler positions to an empty FillViewHolder. onBindViewHolder maps each
 * real cell back to mlist to load its thumbnail, event corner and time. Thumbnails whose
 * encryption method is not 0 are decrypted with a key from the camera found through oid. In days
 * listed in editorMap a tap toggles the item's check, and in other days a tap opens ImageViewer.
 */
package com.talletia.homegatewaycamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.CautionActivity;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.HashMap;

import lib.zte.homecare.entity.DevData.Camera.Camera;

public class CautionNewAdapter extends BaseSectionAdapter {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_ITEM = 1;
    public final CautionActivity activity;
    public final ArrayList<PhoneImageListData> dataList = new ArrayList<>();
    public boolean hasHeader;
    /**
     * Keys are day strings, meaning getDetailTime up to the first space. A key's presence puts
     * that day's cells in selection mode; its Boolean value is not read here.
     */
    public final HashMap<String, Boolean> editorMap = new HashMap<>();
    /**
     * Selects the device whose session key decrypts encrypted thumbnails, so it must be set before
     * such cells bind.
     */
    public String oid;

    public CautionNewAdapter(Context context, ArrayList<PhoneImageListData> mList) {
        // Throws ClassCastException unless the context is a CautionActivity, whose setSelectTime
        // and startActivityForResult the click handlers use.
        this.activity = (CautionActivity) context;
        this.mlist = mList;
    }


    /**
     * 有缩略图地址时使用缩略图，否则使用图片路径
     */
    public final String getThumbPath(int positon) {
        // An empty thumbUrl always falls back to getImagePath. Otherwise, when getEmcThumbEncrypt
        // is present, its getThumbs is used instead of thumbUrl.
        if (getList().get(positon).getEmcThumbEncrypt() != null) {
            if (TextUtils.isEmpty(getList().get(positon).getThumbUrl())) {
                return getList().get(positon).getImagePath();
            } else {
                return getList().get(positon).getEmcThumbEncrypt().getThumbs();
            }
        } else {
            if (TextUtils.isEmpty(getList().get(positon).getThumbUrl())) {
                return getList().get(positon).getImagePath();
            } else {
                return getList().get(positon).getThumbUrl();
            }
        }
    }

    public void cancelChecked() {
        // Clears every check flag without notifying, so the caller must refresh the views
        // afterwards.
        for (int i = 0; i < mlist.size(); i++) {
            mlist.get(i).setIsCheck(false);

        }
    }

    public void clear() {
        // Triggers a full rebind and leaves the list and the filler maps untouched.
        this.notifyDataSetChanged();
    }

    /**
     * 根据告警类型获取事件角标
     */
    public int getDisplayCorner(int eventid) {
        // Ids 5010, 5011 and 5015 each pick a drawable. Any other id keeps the
        // camera_album_rt_event default, which is the same drawable as for 5011.
        int res = R.drawable.camera_album_rt_event;
        if (5010 == eventid) {
            res = R.drawable.camera_album_yd_event;
        } else if (5011 == eventid) {
            res = R.drawable.camera_album_rt_event;
        } else if (5015 == eventid) {
            res = R.drawable.camera_album_sy_event;
        }
        return res;
    }

    /**
     * 存放时间天为key标识是否处于选择模式
     */
    public HashMap<String, Boolean> getEditorMap() {
        return editorMap;
    }

    /**
     * 根据告警类型获取事件无图图片
     */
    public int getErrorID(int eventid) {
        // Any id other than 5011 and 5015 yields figure_error_w_s_event, 5010 included.
        int res = R.drawable.figure_error_w_s_event;
        if (5010 == eventid) {
            res = R.drawable.figure_error_w_s_event;
        } else if (5011 == eventid) {
            res = R.drawable.figure_error_r_s_event;
        } else if (5015 == eventid) {
            res = R.drawable.figure_error_s_s_event;
        }
        return res;
    }

    @Override
    public int getItemCount() {
        // 数据数量变化时重新计算占位
        if (space_list.size() != mlist.size() + empty_list.size()) {
            // initialList makes space_list hold one entry per item plus one per filler, so the
            // sizes agree until the length of mlist changes.
            initialList();
        }
        return space_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Offsets stored in empty_list are at least 1, so -1 can only mean the position is not a
        // filler.
        return empty_list.get(position, -1) != -1 ? TYPE_EMPTY : TYPE_ITEM;
    }

    public ArrayList<PhoneImageListData> getList() {
        return mlist;
    }

    public String getOid() {
        return oid;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public boolean isNothingChecked() {
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).isCheck()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // This is the adapter position minus the fillers before it. For example, position 3 after
        // one filler gives item 2.
        final int tmpPosition = getRealPosition(position);
        // Filler holders are left blank.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder mViewHolder = (MyViewHolder) holder;
            int restype = getList().get(tmpPosition).getRestype();


            int eventid = getList().get(tmpPosition).getAction();
            setimgCorner(mViewHolder.imgcorner, eventid);
            if (getList().get(tmpPosition).getEmcThumbEncrypt() != null) {
                int image_encryptmethod = getList().get(tmpPosition).getEmcThumbEncrypt().getImage_encryptmethod();
                // Method 0 loads the thumbnail as a plain path with no key.
                if (image_encryptmethod == 0) {
                    Glide.with(activity)
                            .load(getThumbPath(tmpPosition))
                            .placeholder(R.drawable.figure_big)
                            .error(R.drawable.figure_big_error)
                            .into(mViewHolder.mImageView);
                } else {
                    String image_mediakey = getList().get(tmpPosition).getEmcThumbEncrypt().getImage_mediakey();
                    DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(this.oid);
                    // When no device matches oid, no image request is made and the error image is shown.
                    if (devHost != null) {

                        Camera cameraInfo = (Camera) devHost.getResideUserData();
                        // The per-image media key is turned into session key bytes. Picture
                        // bundles the path, the method and the key as the Glide model.
                        byte[] decry = CameraUtils.getBytesSessionKey(cameraInfo, image_mediakey);
                        Glide.with(activity)
                                .load(new Picture(getThumbPath(tmpPosition), image_encryptmethod, decry))
                                .placeholder(R.drawable.figure_big)
                                .error(R.drawable.figure_big_error)
                                .into(mViewHolder.mImageView);
                    } else {
                        // Clearing first cancels any load still pending for this recycled view, so
                        // that load cannot replace the error image.
                        Glide.with(activity).clear(mViewHolder.mImageView);
                        mViewHolder.mImageView.setImageResource(R.drawable.figure_big_error);
                    }
                }

            } else {
                Glide.with(activity)
                        .load(getThumbPath(tmpPosition))
                        .placeholder(R.drawable.figure_big)
                        .error(R.drawable.figure_big_error)
                        .into(mViewHolder.mImageView);
            }
            // Only the integer part of the duration reaches the time text.
            Double d = (double) getList().get(tmpPosition).getVideoDurationTime();


            // A day key present in editorMap means this item's day is in selection mode.
            if (editorMap.containsKey(getList().get(tmpPosition).getDetailTime().split(" ")[0])) {
                mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = getRealPosition(position);
                        boolean isChecked = getList().get(index).isCheck();
                        // Flips the item's check flag, and the full rebind that follows redraws
                        // every check box.
                        getList().get(index).setIsCheck(!isChecked);
                        mViewHolder.mEditBox.setVisibility(getList().get(tmpPosition).isCheck() ? View.VISIBLE : View.GONE);
                        notifyDataSetChanged();
                    }
                });
                mViewHolder.mEditBox.setVisibility(getList().get(tmpPosition).isCheck() ? View.VISIBLE : View.GONE);
                mViewHolder.rellayout.setVisibility(View.VISIBLE);
                // restype 7 and 5 hide the duration and the video icon, and 8 shows the video icon
                // with the duration text still hidden. Other values leave these views as they were
                // last bound.
                if (7 == restype) {
                    mViewHolder.mNetTime.setVisibility(View.GONE);
                    mViewHolder.mImagevideo.setVisibility(View.GONE);
                } else if (8 == restype) {
                    mViewHolder.mNetTime.setVisibility(View.GONE);
                    mViewHolder.mNetTime.setText(String.format("%02d:%02d", 0, d.intValue()));
                    mViewHolder.mImagevideo.setVisibility(View.VISIBLE);
                } else if (5 == restype) {
                    mViewHolder.mNetTime.setVisibility(View.GONE);
                    mViewHolder.mImagevideo.setVisibility(View.GONE);
                }

            } else {
                mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the tapped day on the activity before launching the viewer.
                        activity.setSelectTime(getList().get(tmpPosition).getDetailTime().split(" ")[0]);
                        Intent intent = new Intent(activity, ImageViewer.class);
                        intent.putExtra("type", "network");
                        intent.putExtra("canDelete", true);
                        // The oid extra comes from the activity's own cid extra, not from the oid
                        // field.
                        intent.putExtra("oid", activity.getIntent().getStringExtra("cid"));
                        // index is the real mlist index, which matches the list handed to
                        // ImageViewer.addData.
                        intent.putExtra("index", tmpPosition);
                        ImageViewer.addData(getList());
                        // Request code 100 lets the activity recognise this viewer's result.
                        activity.startActivityForResult(intent, 100);
                    }
                });
                if (7 == restype) {
                    mViewHolder.rellayout.setVisibility(View.GONE);
                } else if (8 == restype) {
                    mViewHolder.rellayout.setVisibility(View.VISIBLE);
                    mViewHolder.mNetTime.setVisibility(View.GONE);
                    mViewHolder.mNetTime.setText(String.format("%02d:%02d", 0, d.intValue()));
                    mViewHolder.mImagevideo.setVisibility(View.VISIBLE);
                } else if (5 == restype) {
                    mViewHolder.rellayout.setVisibility(View.GONE);
                }
                // INVISIBLE rather than GONE keeps the check box's space outside selection mode.
                mViewHolder.mEditBox.setVisibility(View.INVISIBLE);
            }
            mViewHolder.mTVTime.setText(getList().get(tmpPosition).getMinute());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // Filler cells inflate item_empty, and every other cell gets the image layout.
            return new FillViewHolder(View.inflate(activity, R.layout.item_empty, null));
        } else {
            return new MyViewHolder(View.inflate(activity, R.layout.caution_network_image_new, null));
        }
    }

    public void restore() {
        notifyDataSetChanged();
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setList(ArrayList<PhoneImageListData> mList) {
        this.mlist = mList;
    }


    public void setOid(String oid) {
        this.oid = oid;
    }


    /**
     * 根据告警类型显示角标
     */
    public void setimgCorner(ImageView img, int eventid) {
        // A null view is ignored. Ids other than the three listed leave the current drawable in
        // place.
        if (img == null) {
            return;
        }
        if (5010 == eventid) {
            img.setImageResource(R.drawable.camera_album_yd_event);
        } else if (5011 == eventid) {
            img.setImageResource(R.drawable.camera_album_rt_event);
        } else if (5015 == eventid) {
            img.setImageResource(R.drawable.camera_album_sy_event);
        }
    }

    public static class FillViewHolder extends RecyclerView.ViewHolder {

        public FillViewHolder(View view) {
            super(view);
        }
    }


    /**
     * This is a plain field holder, not a RecyclerView.ViewHolder, and section holds a section
     * number.
     */
    public static class HeaderViewHolder {
        public TextView mTextView;
        public ImageView mTimeView;
        public LinearLayout content_LinearLayout;
        public LinearLayout switch_LinearLayout;
        public int section;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final ImageView mImageView;
        public final CheckBox mEditBox;
        public final TextView mNetTime;
        public final TextView mTVTime;
        public final RelativeLayout rellayout;
        public final ImageView mImagevideo;
        public final ImageView imgcorner;

        public MyViewHolder(View view) {
            super(view);
            this.rellayout = view.findViewById(R.id.rel_layout_1);
            this.mImageView = view.findViewById(R.id.grid_item);
            this.mTVTime = view.findViewById(R.id.tv_time);
            this.mEditBox = view.findViewById(R.id.checkBox);
            this.mNetTime = view.findViewById(R.id.network_time);
            this.mImagevideo = view.findViewById(R.id.myVeidoView);
            this.imgcorner = view.findViewById(R.id.imgcorner);
        }
    }

}
