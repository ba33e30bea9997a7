/*
 * Shows pictures from the TF card listing in a grid with sticky section headers, grouping items by
 * their section number. Each cell shows the item's minute label and shows the bottom bar only for
 * restype 3. Glide loads the picture for restypes 2 and 3. Tapping a cell passes the whole list to
 * ImageViewer through its static addData and opens it in "tfcard" mode at that index. The context
 * must be a Historicalimage, because the constructor casts it.
 */
package com.talletia.homegatewaycamera.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.activity.Historicalimage;
import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.view.com.tonicartos.widget.stickyZgridMyheaders.StickyZGridMyHeadersSimpleAdapter;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.util.ArrayList;

public class PhoneTFCardBaseAdapter extends BaseAdapter implements StickyZGridMyHeadersSimpleAdapter {

	private ArrayList<PhoneImageListData> mlist;
	private final Historicalimage mContext;
	private final GridView mGridView;
	private final LayoutInflater mInflater;

	private final ArrayList<PhoneImageListData> mImageViiewerList = new ArrayList<PhoneImageListData>();
	/**
	 * Any Activity other than Historicalimage throws ClassCastException at the cast. The list is
	 * kept by reference, so the caller's changes to it appear after the next notifyDataSetChanged.
	 */
	public PhoneTFCardBaseAdapter(Activity context, ArrayList<PhoneImageListData> list, GridView gridview, int selectable) {

		mContext = (Historicalimage) context;
		mInflater = LayoutInflater.from(context);

		this.mGridView = gridview;
		setMlist(list);
	}
	/**
	 * Leaves the list untouched and only asks the grid to rebind from its current contents.
	 */
	public void clear() {
		notifyDataSetChanged();
	}
	public int getCount() {
		return getMlist().size();
	}
	public Object getItem(int position) {
		return getMlist().get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public long getHeaderId(int position) {
		return getMlist().get(position).getSection();
	}
	public View getHeaderView(int position, View view, ViewGroup parent, boolean isSameBlock) {
		HeaderViewHolder holder;
		int mHeaderId = getMlist().get(position).getSection();
		if (view == null) {
			holder = new HeaderViewHolder();
			view = mInflater.inflate(R.layout.network_image_header, null, false);
			holder.mTextView = view.findViewById(R.id.header);
			holder.mTimeView = view.findViewById(R.id.timePic);
			holder.section = mHeaderId;
			view.setTag(holder);
		} else {
			holder = (HeaderViewHolder) view.getTag();
		}
		holder.mTextView.setText(getMlist().get(position).getHeadTime());
		// The first header and any isSameBlock header get the blue dot, and the rest get the gray
		// one.
		if (isSameBlock || position==0) {
			holder.mTimeView.setImageResource(R.drawable.dot_blue);
		} else {
			holder.mTimeView.setImageResource(R.drawable.dot_gray);
		}
		return view;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.phone_tfcard_list_item, parent, false);
			holder.mImageView = convertView.findViewById(R.id.grid_item);
			holder.mTfRelative = convertView.findViewById(R.id.tfcard_bottom_back);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTime.setText(getMlist().get(position).getMinute());
		// Restype 3 items show the bottom bar, and every other type resets it to GONE so a
		// recycled cell does not keep it.
		if (getMlist().get(position).getRestype() == 3) {
			holder.mTfRelative.setVisibility(View.VISIBLE);
		} else {
			holder.mTfRelative.setVisibility(View.GONE);
		}
		// Only restypes 2 and 3 load a picture; others show the placeholder. Passing the activity to Glide ties the request to
		// its lifecycle, and into() on a reused view replaces that view's earlier request.
		if (getMlist().get(position).getRestype()==2 || getMlist().get(position).getRestype()==3) {
			Glide.with(mContext)
					.load(getMlist().get(position).getImagePath())
					.placeholder(R.drawable.figure_big)
					.into(holder.mImageView);
		} else {
			Glide.with(mContext)
					.load((String) null)
					.placeholder(R.drawable.figure_big)
					.into(holder.mImageView);
		}

		// The view carries its position in the tag because the grid reuses it for many positions,
		// and the listener reads the tag back at tap time.
		holder.mImageView.setTag(position);
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (int) v.getTag();

				mImageViiewerList.clear();
				Intent intent = new Intent(mContext,
						ImageViewer.class);
				intent.putExtra("type", "tfcard");
				intent.putExtra("index", position);
				ImageViewer.addData(getMlist());
				// Plain startActivity is used, so no result comes back to Historicalimage from the
				// viewer.
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}
	/**
	 * Same as clear: only rebinds the grid from the current list.
	 */
	public void restore() {
		notifyDataSetChanged();
	}
	public ArrayList<PhoneImageListData> getMlist() {
		return mlist;
	}
	public void setMlist(ArrayList<PhoneImageListData> mlist) {
		this.mlist = mlist;
	}
	public static class ViewHolder
	{
		public ImageView mImageView;
		public RelativeLayout mTfRelative;
		public TextView tvTime;
	}
	public static class HeaderViewHolder {
		public TextView  mTextView;
		public ImageView mTimeView;
		public int section;
	}
}
