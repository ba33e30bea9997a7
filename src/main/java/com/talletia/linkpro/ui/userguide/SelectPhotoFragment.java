/*
 * Shows the device's album items in a three-column grid and lets the user pick up to three of
 * them. initViews must run first: it sets up the image loader and the empty adapter, then starts
 * AlbumUtils' query. When the query calls back, the fragment switches to the UI thread, takes
 * AlbumUtils' list and refreshes the grid, or shows the empty image if there is nothing. Picks go
 * into AlbumUtils' shared checkList, and tapping a cell opens a preview in SubActivity.
 */
package com.talletia.linkpro.ui.userguide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.utils.AlbumUtils;
import com.talletia.linkpro.utils.SPUtils;
import com.talletia.ztelink.bean.oss.SelectPhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPhotoFragment extends BaseFragment {

    /**
     * Used both as the grid's column count and as the largest size checkList may reach.
     */
    private static final int SELECT_NUM = 3;
    @BindView(R2.id.photo_recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.empty_img)
    ImageView mEmptyImg;
    private GridLayoutManager gridLayoutManager;
    private List<SelectPhotoBean> photoBeanList;
    private PhotoAdapter photoAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    //imageLoader 初始化
    private void imageLoadInit() {
        // With no activity the method returns at once, so options and imageLoader stay null.
        if (getActivity() == null) {
            return;
        }
        // The same options are passed to every displayImage call, so ic_empty shows while a photo
        // loads and when a path is empty.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置为RGB565比起默认的ARGB_8888要节省大量的内存
                .build();
        // LIFO runs the newest display requests first, so cells the user has just scrolled to load
        // before older requests still queued.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .threadPriority(Thread.NORM_PRIORITY - 2) //加载图片的线程优先级
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Any exception from getInstance or init is printed and dropped, and the fragment goes on
        // without a working loader.
        try {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        showLoadingDialog();
        imageLoadInit();
        gridLayoutManager = new GridLayoutManager(getContext(), SELECT_NUM);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Starts as an empty list, so getItemCount returns 0 and the grid is blank until the
        // query's callback replaces this field.
        photoBeanList = new ArrayList<>();
        photoAdapter = new PhotoAdapter();
        recyclerView.setAdapter(photoAdapter);

        // The callback touches views and the adapter, so its body is posted to the UI thread.
        AlbumUtils.getInstance().query(getActivity(), () -> {
            getActivity().runOnUiThread(() -> {
                removeLoadingDialog();
                // The adapter reads this field on every call, so assigning AlbumUtils' list here
                // and then calling notifyDataSetChanged is enough to show it.
                photoBeanList = AlbumUtils.getInstance().list;
                // On a null or empty result the grid is hidden and the adapter is never notified.
                if (photoBeanList == null || photoBeanList.size() == 0) {
                    mEmptyImg.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                mEmptyImg.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            });
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_photo_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * A raw Adapter, so the holder from onCreateViewHolder is cast back to PhotoHolder in
     * onBindViewHolder.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {

        public class PhotoHolder extends RecyclerView.ViewHolder {
            public ImageView photoImg;
            public CheckBox photoCheckBox;
            public ImageView itemVideoPlay;

            public PhotoHolder(@NonNull View itemView) {
                super(itemView);
                photoImg = itemView.findViewById(R.id.photo_img);
                photoCheckBox = itemView.findViewById(R.id.photo_check_box);
                itemVideoPlay = itemView.findViewById(R.id.item_video_play);
            }
        }

        @Override
        public int getItemCount() {
            return photoBeanList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            PhotoHolder photoHolder = (PhotoHolder) viewHolder;
            SelectPhotoBean bean = photoBeanList.get(position);
            // A recycled cell still holds the listener of the photo it showed before.
            photoHolder.photoCheckBox.setOnCheckedChangeListener(null);
            // The state is restored while no listener is attached, so rebinding a checked photo
            // does not add it to checkList a second time.
            photoHolder.photoCheckBox.setChecked(bean.isCheck());
            try {
                imageLoader.displayImage("file://" + bean.getPath(), photoHolder.photoImg, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A type containing "video" (for example "video/mp4") shows the play overlay. The else
            // branch is needed because a recycled cell may still show the overlay from a video.
            if (!TextUtils.isEmpty(bean.getType()) && bean.getType().contains("video")) {
                photoHolder.itemVideoPlay.setVisibility(View.VISIBLE);
            } else {
                photoHolder.itemVideoPlay.setVisibility(View.GONE);
            }
            // A video's path goes to VideoPreviewFragment as an intent extra. A photo's path is
            // stored through SPUtils under "image_path" instead, and the launch intent carries
            // nothing.
            photoHolder.photoImg.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().contains("video")) {
                    Intent intent = SubActivity.getLaunchIntent(getContext(), VideoPreviewFragment.class, null);
                    intent.putExtra(VideoPreviewFragment.VIDEO_PATH, bean.getPath());
                    startActivity(intent);
                } else {
                    Intent intent = SubActivity.getLaunchIntent(getContext(), PhotoPreviewFragment.class, null);
                    SPUtils.put(getContext(), "image_path", bean.getPath());
                    startActivity(intent);
                }

            });
            photoHolder.photoCheckBox.setOnCheckedChangeListener((compoundButton, isCheck) -> {
                // Kept on the bean, so the box shows the same when the photo is bound again.
                bean.setCheck(isCheck);
                // A rejected check is undone with setChecked(false), which calls this listener
                // again with false. That clears the bean's flag and runs the removal loop, which
                // finds no matching path because nothing was added.
                if (isCheck) {
                    File file = new File(photoBeanList.get(position).getPath());
                    if (!file.exists()) {
                        photoHolder.photoCheckBox.setChecked(false);
                        return;
                    }
                    // Example: with three items already held, checking a fourth sees size 3, not
                    // less than 3, so the box is unchecked again.
                    if (AlbumUtils.getInstance().checkList.size() < SELECT_NUM) { //最多只可选择3个
                        AlbumUtils.getInstance().checkList.add(photoBeanList.get(position));
                    } else {
                        photoHolder.photoCheckBox.setChecked(false);
                    }
                } else {
                    // Items are matched by path, and only the first match is removed. The break
                    // ends the loop straight after the removal, so the loop never steps on after
                    // checkList has changed.
                    String pos = photoBeanList.get(position).getPath();
                    for (SelectPhotoBean diskBean : AlbumUtils.getInstance().checkList) {
                        if (pos.equals(diskBean.getPath())) {
                            AlbumUtils.getInstance().checkList.remove(diskBean);
                            break;
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item is inflated with no parent, so the cell's size comes from the
            // RecyclerView's default layout params rather than from the item's root layout params.
            return new SelectPhotoFragment.PhotoAdapter.PhotoHolder(View.inflate(getActivity(), R.layout.select_photo_item, null));
        }
    }

}
