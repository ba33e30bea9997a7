/*
 * Binds cloud-stored photos and videos to a RecyclerView grid whose positions include empty filler
 * cells, tracked in empty_list, besides real items. Before reporting its count, the adapter
 * rebuilds its position list if the size no longer matches items plus fillers, and getRealPosition
 * maps a position back to an index in mlist. Items whose date is a key in editorMap are in select
 * mode, where a tap toggles the item's check flag. Otherwise a tap hands the whole list to
 * ImageViewer and starts it from the owning CloudFragment for a result. Thumbnails load through
 * Glide and are decrypted when marked as encrypted.
 */
package com.talletia.homegatewaycamera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.fragment.CloudFragment;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.HashMap;

import lib.zte.homecare.entity.emc.EMCImageEncrypt;
import lib.zte.homecare.entity.emc.EMCThumbEncrypt;

public class PhoneCloudNewBaseAdapter extends BaseSectionAdapter {

    /**
     * View type for positions listed in empty_list; these get a blank cell that is not bound.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    public final ArrayList<PhoneImageListData> imageList = new ArrayList<>();
    public final LayoutInflater inflater;
    /**
     * Cast from the Activity passed to the constructor, so that Activity must be a Historicalimage
     * or construction throws ClassCastException.
     */
    public final Historicalimage activity;
    public final GridView gridView;
    /**
     * Keys are dates, taken as the text before the first space of an item's detail time, whose
     * items are in select mode; only the keys are checked here.
     */
    public final HashMap<String, Boolean> editorMap = new HashMap<>();
    public final CloudFragment cloudFragment;
    public String oid;
    public boolean hasHeader;

    public PhoneCloudNewBaseAdapter(Activity activity, ArrayList<PhoneImageListData> mlist, GridView gridView,
                                    int type, CloudFragment fragment) {
        this.activity = (Historicalimage) activity;
        this.inflater = LayoutInflater.from(activity);
        this.gridView = gridView;
        // The caller's list is kept by reference, so later changes to it show after a refresh.
        this.mlist = mlist;
        this.cloudFragment = fragment;
    }

    public void clear() {
        // Only triggers a redraw; no list is emptied here.
        notifyDataSetChanged();
    }

    public final void loadThumbnail(ImageView thumbView, PhoneImageListData data) {
        if (thumbView == null || data == null) {
            return;
        }
        int encryptType = 0;
        String key = "";
        String url = "";

        // The thumbnail node is preferred; only without it are the method, key and URL of the full
        // image used.
        EMCThumbEncrypt thumbEncrypt = data.getEmcThumbEncrypt();
        if (thumbEncrypt == null) {
            EMCImageEncrypt imageEncrypt = data.getEmcImageEncrypt();
            if (imageEncrypt != null) {
                encryptType = imageEncrypt.getImage_encryptmethod();
                key = imageEncrypt.getImage_mediakey();
                url = imageEncrypt.getImageurl();
            }
        } else {
            encryptType = thumbEncrypt.getImage_encryptmethod();
            key = thumbEncrypt.getImage_mediakey();
            url = thumbEncrypt.getThumbs();
        }
        // Method 0 means a plain URL; any other value needs a session key derived from the item's
        // camera and media key.
        if (encryptType == 0) {

            Glide.with(activity).asBitmap().load(url)
                    .placeholder(R.drawable.figure_big)
                    .error(R.drawable.figure_big_error)
                    .into(thumbView);
        } else {
            byte[] sessionKey = CameraUtils.getBytesSessionKey(data.getCamera(), key);

            // The loading placeholder and error image are the same on both paths; the encrypted
            // path passes a Picture instead of a URL.
            Glide.with(activity).asBitmap().placeholder(R.drawable.figure_big)
                    .error(R.drawable.figure_big_error)
                    .load(new Picture(url, encryptType, sessionKey))
                    .into(thumbView);
        }
    }

    public HashMap<String, Boolean> getEditorMap() {
        return editorMap;
    }

    @Override
    public int getItemCount() {
        // Rebuilds the position list when its size differs from items plus fillers, for example
        // after setMlist with a list of another size, so the count matches the data.
        if (space_list.size() != (mlist.size() + empty_list.size())) {
            initialList();
        }
        return space_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position found in empty_list is a filler; -1 is the default returned when it is
        // absent.
        int tmpPosition = empty_list.get(position, -1);
        if (tmpPosition != -1) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    public ArrayList<PhoneImageListData> getMlist() {
        return mlist;
    }

    public String getOid() {
        return oid;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Maps the position to an index in mlist once; filler positions get an EmptyViewHolder and
        // are skipped by the instanceof check.
        final int tmpPosition = getRealPosition(position);
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;

            viewHolder.timeText.setText(mlist.get(tmpPosition).getMinute());
            viewHolder.networkTime.setText(mlist.get(tmpPosition).getVedioPlayTime());
            loadThumbnail(viewHolder.thumbView, mlist.get(tmpPosition));


            // The text before the first space of the item's detail time decides the mode; a detail
            // time with no space is used whole.
            if (editorMap.containsKey(mlist.get(tmpPosition).getDetailTime().split(" ")[0])) {

                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the item's check flag and redraws, so every cell shows its new
                        // state; the check box is visible only for checked items.
                        int realPosition = getRealPosition(position);
                        boolean isCheck = mlist.get(realPosition).isCheck();
                        mlist.get(realPosition).setIsCheck(!isCheck);
                        viewHolder.checkBox.setVisibility(mlist.get(tmpPosition).isCheck() ? View.VISIBLE : View.GONE);
                        PhoneCloudNewBaseAdapter.this.notifyDataSetChanged();
                    }
                });
                viewHolder.checkBox.setVisibility(mlist.get(tmpPosition).isCheck() ? View.VISIBLE : View.GONE);
            } else {
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Filler positions open nothing; only real items start the viewer.
                        int position_tmp = empty_list.get(position, -1);
                        if (position_tmp == -1) {
                            position_tmp = getRealPosition(position);

                            imageList.clear();

                            Intent intent = new Intent(activity, ImageViewer.class);
                            intent.putExtra("type", "network");
                            intent.putExtra("oid", oid);
                            intent.putExtra("canDelete", true);
                            // The viewer gets the whole list and the item's index in it, so it can
                            // page through every item.
                            intent.putExtra("index", position_tmp);

                            ImageViewer.addData(mlist);
                            // Started through the fragment, which receives the result under
                            // request code 1.
                            cloudFragment.startActivityForResult(intent, 1);
                        }
                    }
                });

                // Outside select mode the box is hidden but keeps its space, since INVISIBLE is
                // used here and GONE in select mode.
                viewHolder.checkBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            // Both cell types are inflated with no parent, so the root layout params in their XML
            // are not applied.
            return new EmptyViewHolder(View.inflate(activity, R.layout.item_empty, null));
        }

        View view = View.inflate(activity, R.layout.phone_network_image_new, null);
        return new ItemViewHolder(view);
    }

    public void restore() {
        notifyDataSetChanged();
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setMlist(ArrayList<PhoneImageListData> mlist) {
        this.mlist = mlist;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Caches the views of one item cell, looked up once per holder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView, videoIcon;
        public final TextView networkTime, timeText;
        public final CheckBox checkBox;
        public final LinearLayout contentLayout;

        public ItemViewHolder(View v) {
            super(v);
            thumbView = v.findViewById(R.id.grid_item);
            videoIcon = v.findViewById(R.id.myVeidoView);
            networkTime = v.findViewById(R.id.network_time);
            timeText = v.findViewById(R.id.tv_time);
            checkBox = v.findViewById(R.id.checkBox);
            contentLayout = v.findViewById(R.id.content_layout);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    public class SectionHeaderHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout leftLayout, rightLayout;
    }
}
