/*
 * Shows up to three picked media items (images or videos) as thumbnail tiles in a RecyclerView,
 * plus a trailing add tile while fewer than three are picked. The uris list is the single source
 * of truth: item count, view types and binding all read it, and delete taps remove from it
 * directly. Each media tile starts a MediaSelectTask that resolves the uri to a file path and
 * builds a thumbnail off the main thread, then wires tap handlers to the item listener.
 * getFileStructs converts the current uris into FileStruct records on demand.
 */
package com.talletia.slfeedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.ZLog;
import com.talletia.slfeedback.model.FileStruct;
import com.talletia.slfeedback.utils.FeedBackUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaTakeAdapter extends RecyclerView.Adapter {
    public static final String TAG = "TakeMediaAdapter";
    public static final int VIEW_TYPE_ADD = 1;
    public static final int VIEW_TYPE_MEDIA = 2;
    /**
     * Non-null after construction; fileStructs only holds the output of the last getFileStructs
     * call.
     */
    public List<Uri> uris;
    public List<FileStruct> fileStructs;

    public Context context;
    public OnMediaAddedClickListener mediaAddedClickListener;
    public Fragment fragment;
    public OnItemClickListener itemClickListener;

    public MediaTakeAdapter(Context context, OnMediaAddedClickListener mediaAddedClickListener, OnItemClickListener onItemClickListener) {
        uris = null;
        fileStructs = null;
        this.context = context;
        this.mediaAddedClickListener = mediaAddedClickListener;
        this.itemClickListener = onItemClickListener;
        uris = new ArrayList<>();
        fileStructs = new ArrayList<>();
    }

    /**
     * Sends no change notification, so the caller must refresh the adapter after adding.
     */
    public void addUris(Uri uri) {
        uris.add(uri);
    }

    public void clearUI() {
        uris.clear();
        fileStructs.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from uris on every call and skips uris that FeedBackUtils cannot convert,
     * so the result can be shorter than uris; the returned list is the adapter's own instance and
     * is emptied by the next call or clearUI.
     */
    public List<FileStruct> getFileStructs() {
        fileStructs.clear();
        for (Uri uri : uris) {
            ZLog.d(TAG, "mh : mUriList" + uris.toString() + "uri :" + uri);
            FileStruct fileStruct = FeedBackUtils.getFileStruct(context, uri);
            if (fileStruct != null) {
                fileStructs.add(fileStruct);
            }
        }
        return fileStructs;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile while under the cap: 2 uris give 3 items, 3 uris give 3
        // items with no add tile.
        if (uris.size() < 3) {
            return uris.size() + 1;
        }
        return uris.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is always the last position: with 1 uri the count is 2 and position 1 is
        // VIEW_TYPE_ADD.
        return (uris.size() < 3 && position == getItemCount() - 1) ? VIEW_TYPE_ADD : VIEW_TYPE_MEDIA;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public boolean hasFiles() {
        return uris != null && uris.size() != 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ADD:
                ((AddViewHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the number of free slots, e.g. 1 picked uri gives 2.
                        int mediaRemindAddedCount = 3 - (uris.size());
                        mediaAddedClickListener.onMediaAddedClick(mediaRemindAddedCount);
                    }
                });
                break;
            case VIEW_TYPE_MEDIA:
                MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
                //delete button
                mediaViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at tap time; the full refresh rebinds every
                        // tile, so the add tile comes back once fewer than three remain.
                        uris.remove(holder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                });
                //get uri show image
                MediaSelectTask mediaSelectTask = new MediaSelectTask(mediaViewHolder);
                // A new task starts on each bind, so thumbnails are decoded off the main thread
                // and applied when the task finishes.
                mediaSelectTask.execute(uris.get(position));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ADD:
                return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.media_add_item, viewGroup, false));
            case VIEW_TYPE_MEDIA:
                return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.mdiea_item, viewGroup, false));
        }
        // getItemViewType yields only the two types above, so this line is not reached.
        return null;
    }

    /**
     * Stores uri and isImage in fields during doInBackground so that onPostExecute and the tap
     * listeners it installs can use them.
     */
    public class MediaSelectTask extends AsyncTask<Uri, Void, Bitmap> {
        private MediaViewHolder viewHolder;
        private boolean isImage;
        private Uri uri;

        public MediaSelectTask(MediaViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public Bitmap doInBackground(Uri... uris) {
            Bitmap bitmap = null;
            try {
                ZLog.d(TAG, "uris=" + uris);
                ZLog.d(TAG, "uris=" + uris.length);
                ZLog.d(TAG, "uris=" + uris[0]);
                // Only the first argument is used; the adapter passes exactly one uri.
                uri = uris[0];
                String filePath = FeedBackUtils.getMediaFilePath(context, uri);
                ZLog.d(TAG, "doInBackground: " + filePath);
                // A missing path yields a null bitmap, which onPostExecute treats as a failed
                // tile.
                if (filePath == null || filePath.trim().isEmpty()) {
                    ZLog.e(TAG, "doInBackground: filePath is null or empty, uri=" + uri);
                    isImage = false;
                    return null;
                }

                // Picks the thumbnail source: a video frame thumbnail from the file path, or the
                // full image decoded through the content resolver.
                isImage = FeedBackUtils.isImage(filePath);

                if (!isImage) {
                    bitmap = FeedBackUtils.getVideoThumbnail(filePath, context);
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
                isImage = false;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (viewHolder == null) {
                ZLog.e(TAG, "onPostExecute: viewHolder is null");
                return;
            }
            // Clears the thumbnail and hides the play icon so a recycled holder does not keep the
            // previous item's picture. Click listeners are cleared in this case.
            if (bitmap == null) {
                ZLog.w(TAG, "onPostExecute: bitmap is null, uri=" + uri);
                viewHolder.thumbView.setImageBitmap(null);
                viewHolder.playIcon.setVisibility(View.GONE);
                viewHolder.playIcon.setOnClickListener(null);
                viewHolder.thumbView.setOnClickListener(null);
                return;
            }

            // The play icon appears only for videos.
            viewHolder.playIcon.setVisibility(isImage ? View.GONE : View.VISIBLE);
            viewHolder.thumbView.setImageBitmap(bitmap);
            viewHolder.playIcon.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Both the play icon and the thumbnail forward the same type flag and uri.
                    itemClickListener.onItemClick(isImage, uri);
                }
            });
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(isImage, uri);
                }
            });
        }
    }

    /**
     * Receives the number of slots still free, between 1 and 3.
     */
    public interface OnMediaAddedClickListener {
        public void onMediaAddedClick(int count);
    }


    public class AddViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up by id from media_add_item.
         */
        public LinearLayout addButton;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.media_add);
        }

    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public ImageView playIcon;
        public ImageView deleteButton;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views come from the mdiea_item layout.
            thumbView = itemView.findViewById(R.id.media_thumb);
            playIcon = itemView.findViewById(R.id.video_play);
            this.deleteButton = itemView.findViewById(R.id.media_delete);
        }

    }

    /**
     * isImage is false for videos and for items whose path could not be resolved.
     */
    public interface OnItemClickListener {
        public void onItemClick(boolean isImage, Uri uri);
    }
}
