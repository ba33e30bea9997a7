/*
 * Shows phone-stored pictures (restype 0) and videos (restype 1) in a grid with sticky section
 * headers: getHeaderId groups items by their section number, and getHeaderView draws each header's
 * text and dot. getView fills each cell from the NativeImageLoader memory cache. On a miss it
 * decodes pictures on the spot and hands videos to ThumbnailCreator in the background. The hasEdit
 * flag picks one of two shared click listeners: one opens ImageViewer over the whole list, the
 * other flips an item's check flag and posts an UpdateDeleteItemMessage. setHasEdit and setList do
 * not refresh the grid, so their effect shows only after the next notifyDataSetChanged.
 */
package com.talletia.homegatewaycamera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.utils.NativeImageLoader;
import com.talletia.homegatewaycamera.utils.eventbus.UpdateDeleteItemMessage;
import com.talletia.homegatewaycamera.view.MyImageView;
import com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders.StickyZGridMyHeadersSimpleAdapter;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhoneImageListBaseAdapter extends BaseAdapter implements StickyZGridMyHeadersSimpleAdapter {

	private ArrayList<PhoneImageListData> mList;
	private final Activity mContext;
	private final LayoutInflater mInflater;
	private final ArrayList<PhoneImageListData> mImageViewerList = new ArrayList<PhoneImageListData>();
	private boolean hasEdit;
	
	/**
	 * Every cell shares this listener. It reads the position from the image view's tag, which
	 * getView resets on each bind, so recycled views still open the right item. The list reaches
	 * ImageViewer through its static addData before the activity starts, and request code 1 sends
	 * the result back to mContext.
	 */
	private final View.OnClickListener mNormalListener = new View.OnClickListener() {

		public void onClick(View v) {
			int position = (Integer) v.getTag();

			Intent intent = new Intent(mContext, ImageViewer.class);
			intent.putExtra("type", "file");
			intent.putExtra("index", position);
			ImageViewer.addData(getList());
			mContext.startActivityForResult(intent, 1);
		}
	};
	/**
	 * In edit mode a tap flips the item's check flag and rebinds the grid so the checkbox matches.
	 * It then posts an UpdateDeleteItemMessage on the default EventBus so subscribers can react to
	 * the new selection.
	 */
	private final View.OnClickListener mHasEditListener = new View.OnClickListener() {

		public void onClick(View v) {
			int position = (Integer) v.getTag();
			boolean isCheck = getList().get(position).isCheck();
			getList().get(position).setIsCheck(!isCheck);
			PhoneImageListBaseAdapter.this.notifyDataSetChanged();
			EventBus.getDefault().post(new UpdateDeleteItemMessage());
		}
	};
	
	public PhoneImageListBaseAdapter(Activity context, ArrayList<PhoneImageListData> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
	}
	
	@Override
	public int getCount() {
		return getList().size();
	}
	
	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Items with equal section values fall under one header.
	 */
	public long getHeaderId(int position) {
		return getList().get(position).getSection();
	}

	public View getHeaderView(int position, View view, ViewGroup parent, boolean isSameBlock) {
		HeaderViewHolder holder;
		int mHeaderId = getList().get(position).getSection();
		if (view == null) {
			holder = new HeaderViewHolder();
			view = mInflater.inflate(R.layout.phone_image_header, null, false);
			holder.mTextView = view.findViewById(R.id.header);
			holder.mTimeView = view.findViewById(R.id.timePic);
			holder.section = mHeaderId;
			view.setTag(holder);
		} else {
			holder = (HeaderViewHolder) view.getTag();
		}
		holder.mTextView.setText(getList().get(position).getHeadTime());
		// The first header and any header flagged isSameBlock get the blue dot, and every other
		// header gets the gray one.
		if (isSameBlock || position==0) {
			holder.mTimeView.setImageResource(R.drawable.dot_blue);
		} else {
			holder.mTimeView.setImageResource(R.drawable.dot_gray);
		}
		return view;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.phone_image_list_item, parent, false);
			holder.mImageView = convertView.findViewById(R.id.grid_item);
			holder.mEditBox = convertView.findViewById(R.id.checkBox);
			holder.mVedioImage = convertView.findViewById(R.id.myVeidoView);
			holder.mBottomBack = convertView.findViewById(R.id.phone_bottom_back);
			holder.mTvTime = convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image path is the memory cache key, so a hit skips both the decode and the
		// background thumbnail.
		String filePath = getList().get(position).getImagePath();
		Bitmap bitmap = NativeImageLoader.getInstance().getBitmapFromMemCache(filePath);
		if (getList().get(position).getRestype()==0) {
			holder.mVedioImage.setVisibility(View.GONE);
			holder.mBottomBack.setVisibility(View.GONE);

			// On a miss the picture is decoded on the UI thread by Utils.getLoacalBitmapSmall and
			// cached under its path, so later binds of the same item reuse it.
			if (bitmap == null) {
				holder.mImageView.setTag(filePath);
				bitmap = Utils.getLoacalBitmapSmall(filePath, true);
				NativeImageLoader.getInstance().addBitmapToMemoryCache(filePath,bitmap);
			}
			holder.mImageView.setImageBitmap(bitmap);
		} else if (getList().get(position).getRestype()==1) {

			holder.mVedioImage.setVisibility(View.VISIBLE);
			holder.mBottomBack.setVisibility(View.VISIBLE);

			if (bitmap == null) {
				// Video thumbnails are built off the UI thread, and until the task finishes the
				// view keeps whatever bitmap it last showed.
				new ThumbnailCreator(holder.mImageView, filePath).execute();
			} else {
				holder.mImageView.setImageBitmap(bitmap);
			}
		}
		// Both branches set the tag to the position after any path tag set above, and that
		// position is what the click listeners and ThumbnailCreator read. In edit mode the bottom
		// bar is shown even for pictures, and the checkbox mirrors the item's isCheck flag.
		if (isHasEdit()) {
			holder.mImageView.setTag(position);
			holder.mImageView.setOnClickListener(mHasEditListener);
			holder.mBottomBack.setVisibility(View.VISIBLE);
			holder.mEditBox.setVisibility(View.VISIBLE);
			holder.mEditBox.setChecked(getList().get(position).isCheck());
		} else {
			holder.mImageView.setTag(position);
			holder.mImageView.setOnClickListener(mNormalListener);
			holder.mEditBox.setVisibility(View.INVISIBLE);
		}
		if (getList().get(position).getMinute() != null) {
			holder.mTvTime.setText(getList().get(position).getMinute());
		}
		return convertView;
	}

	public static class HeaderViewHolder {
		public TextView  mTextView;
		public ImageView mTimeView;
		public int section;
	}
	public static class ViewHolder {
		public MyImageView mImageView;  
		public CheckBox mEditBox;
		public ImageView mVedioImage;
		public RelativeLayout mBottomBack;
		public TextView mTvTime;
	}
	public ArrayList<PhoneImageListData> getList() {
		return mList;
	}
	public void setList(ArrayList<PhoneImageListData> list) {
		this.mList = list;
	}
	public boolean isHasEdit() {
		return hasEdit;
	}
	public void setHasEdit(boolean hasEdit) {
		this.hasEdit = hasEdit;
	}
	/**
	 * Builds a video thumbnail off the UI thread for one view and path. getView calls execute()
	 * with no arguments, so the params are unused.
	 */
	public class ThumbnailCreator extends AsyncTask<String, String, Bitmap> {
		private final ImageView imageView;
		private final String path;

		public ThumbnailCreator(ImageView imageView, String path) {
			this.imageView = imageView;
			this.path = path;
		}

		@Override
		public Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				// The mini-kind frame is scaled and center-cropped to 800x450, and
				// OPTIONS_RECYCLE_INPUT frees the first frame. An out-of-memory or null-pointer
				// failure is printed and leaves the result null, which onPostExecute ignores.
				bitmap = ThumbnailUtils.createVideoThumbnail(this.path, MediaStore.Images.Thumbnails.MINI_KIND);
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, 800, 450, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		@Override
		public void onPostExecute(Bitmap bitmap) {
			if (imageView != null && bitmap != null) {
				// The view may have been rebound while the task ran, so the bitmap is shown only
				// if the tag is still a valid position whose item has this same path. For example,
				// a view since reused for position 7 with another path keeps its new image. The
				// bitmap is cached either way, so the next bind of this path finds it.
				Object tag = imageView.getTag();
				if (tag instanceof Integer && (Integer) tag >= 0 && (Integer) tag < getList().size()
						&& path.equals(getList().get((Integer) tag).getImagePath())) {
					imageView.setImageBitmap(bitmap);
				}
				NativeImageLoader.getInstance().addBitmapToMemoryCache(path, bitmap);
			}
		}
	}

}
