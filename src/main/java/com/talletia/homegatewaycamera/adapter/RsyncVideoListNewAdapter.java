/*
 * Feeds a RecyclerView with synced pictures and videos, mixing item cells with empty spacer cells
 * tracked in the inherited space_list and empty_list. getItemCount rebuilds that layout whenever
 * the spacer list no longer fits the data. onBindViewHolder then maps each adapter position back
 * to a data index with getRealPosition. Restype 6 thumbnails are decoded on the UI thread, restype
 * 1 ones come from ThumbnailCreator, and both go through the NativeImageLoader cache. editorMap
 * decides per item whether a tap toggles its check flag or opens ImageViewer in "rsync" mode.
 */
package com.talletia.homegatewaycamera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.fragment.RsyncImageVideoFragment;
import com.talletia.homegatewaycamera.utils.ImageUtils;
import com.talletia.homegatewaycamera.utils.NativeImageLoader;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.videolan.libijk.util.MediaUtil;

public class RsyncVideoListNewAdapter extends BaseSectionAdapter {

	public final ArrayList<PhoneImageListData> imageViewerList = new ArrayList<>();
	public boolean isDeleting;
	public boolean hasEdit;
	/**
	 * These view types link getItemViewType to onCreateViewHolder.
	 */
	public  static final int TYPE_EMPTY = 0;
	public  static final int TYPE_ITEM = 1;
	public final Historicalimage context;
	public final LayoutInflater inflater;
	public final RsyncImageVideoFragment fragment;

	/**
	 * Keys are the part of an item's detail time before the first space. A value "X Y" gives key
	 * "X", and a value with no space uses the whole string. Items whose key is present are in edit
	 * mode, where taps toggle selection instead of opening the viewer.
	 */
	public final HashMap<String, Boolean> editorMap = new HashMap<>();

	public RsyncVideoListNewAdapter(Activity context,
									ArrayList<PhoneImageListData> list, RsyncImageVideoFragment fragment) {
		this.context = (Historicalimage) context;
		inflater = LayoutInflater.from(context);
		setMlist(list);
		this.fragment = fragment;
	}

	/**
	 * Leaves the list untouched and only rebinds from the current contents.
	 */
	public void clear() {
		notifyDataSetChanged();
	}


	public HashMap<String, Boolean> getEditorMap() {
		return editorMap;
	}

	@Override
	public int getItemCount() {
		// space_list should hold one entry per item plus one per spacer. For example, after
		// setMlist replaces 10 items with 12 while 3 spacers exist, 13 no longer equals 15, so
		// initialList rebuilds the layout before the count is returned.
		if(space_list.size() != mlist.size() + empty_list.size()){
			initialList();
		}
		return space_list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// A position with an entry in empty_list is a spacer cell, and -1 is the default returned
		// when there is none.
		int index = empty_list.get(position, -1);
		if (index != -1) {
			return TYPE_EMPTY;
		} else {
			return TYPE_ITEM;
		}
	}

	public ArrayList<PhoneImageListData> getMlist() {
		return mlist;
	}


	public boolean isHasEdit() {
		return hasEdit;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int cPostion) {
		// Adapter positions include spacer cells, so the position becomes an index into mlist
		// before any lookup.
		cPostion = getRealPosition(cPostion);
		if (holder instanceof ItemViewHolder) {
			final ItemViewHolder mViewHolder = (ItemViewHolder) holder;
			// The click listeners capture this final copy, so a tap uses the data index from the
			// last bind of this holder.
			final int cPostion1 = cPostion;
			// The path tag lets ThumbnailCreator check, when its task ends, that the view still
			// shows this item.
			mViewHolder.imageView.setTag(getMlist().get(cPostion1).getImagePath());
			if (getMlist().get(cPostion1).getMinute() != null) {
				mViewHolder.timeView.setText(getMlist().get(cPostion1).getMinute());
			}
			if (getMlist().get(cPostion1).getRestype() == 6) {
				mViewHolder.videoImage.setVisibility(View.VISIBLE);
				mViewHolder.networkTimeView.setText(getMlist().get(cPostion1).getVedioPlayTime());

				String filePath = getMlist().get(cPostion1).getImagePath();
				Bitmap bitmap = NativeImageLoader.getInstance()
						.getBitmapFromMemCache(filePath);
				// On a miss the frame is decoded synchronously and cached under its path. A failed
				// decode falls back to the figure_big drawable.
				if (bitmap == null) {

					mViewHolder.imageView.setTag(filePath);
					bitmap = Utils.getLoacalBitmapSmall(filePath, true);
					NativeImageLoader.getInstance().addBitmapToMemoryCache(
							filePath, bitmap);
				}
				if (bitmap != null) {
					mViewHolder.imageView.setImageBitmap(bitmap);
				} else {
					mViewHolder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.figure_big));
				}
			} else if (getMlist().get(cPostion1).getRestype() == 1) {

				mViewHolder.videoImage.setVisibility(View.VISIBLE);
				Bitmap bitmap = NativeImageLoader.getInstance()
						.getBitmapFromMemCache(getMlist().get(cPostion1).getImagePath());
				// On a miss, a file uri is built before Android N and a FileProvider content uri
				// from N on. The uri string and the path are both handed to ThumbnailCreator.
				if (bitmap == null) {
					File file = new File(getMlist().get(cPostion1).getImagePath());
					Uri uri;
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
						uri = Uri.fromFile(file);
					} else {
						uri =  FileProvider.getUriForFile(context, "com.welvitor.homecare.adapter.fileprovider", file);
					}
					new ThumbnailCreator(mViewHolder.imageView, getMlist().get(cPostion1).getImagePath())
							.execute(uri.toString(), getMlist().get(cPostion1).getImagePath());
				} else {
					mViewHolder.imageView.setImageBitmap(bitmap);
				}
			}

			// In edit mode the checkbox shows only for checked items, and the network time shows
			// in its place otherwise. A tap flips the flag, updates both views at once and rebinds
			// the whole list.
			if (editorMap.containsKey(getMlist().get(cPostion1).getDetailTime().split(" ")[0])) {

				mViewHolder.checkBox.setVisibility(getMlist().get(cPostion1).isCheck() ? View.VISIBLE : View.INVISIBLE);
				mViewHolder.networkTimeView.setVisibility(getMlist().get(cPostion1).isCheck() ? View.INVISIBLE : View.VISIBLE);
				mViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						boolean isCheck = getMlist().get(cPostion1).isCheck();
						getMlist().get(cPostion1).setIsCheck(!isCheck);
						mViewHolder.checkBox.setVisibility(getMlist().get(cPostion1).isCheck() ? View.VISIBLE : View.INVISIBLE);
						mViewHolder.networkTimeView.setVisibility(getMlist().get(cPostion1).isCheck() ? View.INVISIBLE : View.VISIBLE);
						RsyncVideoListNewAdapter.this.notifyDataSetChanged();
					}
				});
			} else {
				mViewHolder.checkBox.setVisibility(View.INVISIBLE);
				mViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// ImageViewer gets the whole list through its static addData and the mlist
						// index rather than the adapter position. Request code 4386 routes the
						// result to Historicalimage.
						Intent intent = new Intent(context, ImageViewer.class);
						intent.putExtra("type", "rsync");
						intent.putExtra("index", cPostion1);
						ImageViewer.addData(getMlist());
						context.startActivityForResult(intent, 4386);
						fragment.isBackFromVideoView = true;
					}
				});
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Spacer cells inflate item_empty and hold no views, and every other type gets the full
		// item layout.
		if (i == TYPE_EMPTY) {
			return new EmptyViewHolder(View.inflate(context, R.layout.item_empty, null));
		} else {
			return new ItemViewHolder(View.inflate(context, R.layout.phone_image_list_new_item, null));
		}
	}

	/**
	 * Same as clear: only rebinds from the current list.
	 */
	public void restore() {
		notifyDataSetChanged();
	}

	public void setHasEdit(boolean hasEdit) {
		this.hasEdit = hasEdit;
	}

	public void setMlist(ArrayList<PhoneImageListData> list) {
		// The list is copied, so later edits to the caller's list are not seen until setMlist runs
		// again. getItemCount then rebuilds the spacer layout if the size changed.
		mlist = new ArrayList<>(list);
	}

	public class ItemViewHolder extends RecyclerView.ViewHolder {
		public final ImageView imageView;
		public final CheckBox checkBox;
		public final ImageView videoImage;
		public final RelativeLayout bottomBack;
		public final TextView timeView;
		public final TextView networkTimeView;
		public final LinearLayout contentLayout;

		public ItemViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.grid_item);
			imageView.setVisibility(View.VISIBLE);
			checkBox = itemView.findViewById(R.id.checkBox);
			videoImage = itemView.findViewById(R.id.myVeidoView);
			bottomBack = itemView.findViewById(R.id.phone_bottom_back);
			timeView = itemView.findViewById(R.id.tv_time);
			networkTimeView = itemView.findViewById(R.id.network_time);
			contentLayout = itemView.findViewById(R.id.contentLayout);
		}
	}

	public class EmptyViewHolder extends RecyclerView.ViewHolder {
		public EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Runs off the UI thread for one view and path. execute receives the uri string and the path,
	 * and only the uri, params[0], is read.
	 */
	public class ThumbnailCreator extends AsyncTask<String, String, Bitmap> {
		final ImageView mImageView;
		final String path;

		public ThumbnailCreator(ImageView imageView, String path) {
			this.mImageView = imageView;
			this.path = path;
		}

		// Builds an 800x450 frame from a zero-filled buffer and caches it under the uri string (params[0]).
		@Override
		public Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				bitmap = Bitmap.createBitmap(800, 450, Bitmap.Config.ARGB_8888);
				bitmap.copyPixelsFromBuffer(ByteBuffer.allocate(bitmap.getByteCount()));
				bitmap = MediaUtil.cropBorders(bitmap, 800, 450);
				bitmap = ImageUtils.getRoundCornerBitmap(bitmap, 0.f);

				NativeImageLoader.getInstance().addBitmapToMemoryCache(params[0], bitmap);


			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		/**
		 * The holder may have been rebound, so the bitmap is shown only if the view's tag still
		 * equals this path. The result is also cached under the path, which is the key the restype
		 * 1 bind looks up, so the next bind hits the cache.
		 */
		@Override
		public void onPostExecute(Bitmap bitmap) {
			if (mImageView != null && bitmap != null) {
				if (path.equals(mImageView.getTag())) {
					mImageView.setImageBitmap(bitmap);
				}
				NativeImageLoader.getInstance().addBitmapToMemoryCache(path,
						bitmap);
			}
		}
	}
}
