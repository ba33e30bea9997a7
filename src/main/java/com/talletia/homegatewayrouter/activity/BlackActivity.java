/*
 * Shows the router's blocked-device list and lets the user remove entries from it. onCreate finds
 * the views, adds a ListView backed by MyAdapter that reads mData, and onResume calls update,
 * which shows a loading dialog and posts listBlack. accessDev.listBlack reports back through
 * m_GetBlackListener, which posts showBlack to refresh mData and switch between the list and the
 * empty layout. A row's button opens a confirmation dialog that records modIndex and calls
 * delBlack; on success the local entry is dropped and showBlack runs again. finish returns the
 * blocked count to the caller as "num".
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.MapHelper;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.List;
import java.util.Map;

import lib.zte.router.business.CPEAccessDevice;
import lib.zte.router.util.ZNotify;

public class BlackActivity extends HomecareActivity {
	/**
	 * Every fetch and refresh is posted through this handler, so onDestroy can cancel pending work
	 * by removing both runnables from it.
	 */
	private final Handler m_hdlGetSSID = new Handler();
	private ListView blackLv;
	private LinearLayout blackLlyt;
	private LinearLayout llNoBlack;
	private TextView blackTitle;
	private Button btnAdd;
	private BlackActivity ctx;
	/**
	 * Row awaiting deletion; stays -1 until a delete is confirmed in the dialog, and is then read
	 * by the delete callback.
	 */
	private int modIndex = -1;// /default:-1;
	private Toolbar toolbar;
	private TextView myTitle;
	/**
	 * Rows from accessDev.getBlackData(); each map is read for blackDeviceName, blackDeviceMac,
	 * blackDeviceLogo and instName by the adapter and the dialog.
	 */
	private List<Map<String, Object>> mData;
	private MyAdapter adapter;
	private CPEAccessDevice accessDev;
	private LoadingDialog loadingDialog = null;
	/***
	 * loading layout
	 */
	private LinearLayout bLLoadingLayout;
	private ImageView bLLoadingView;
	private AnimationDrawable loadingDrawable;

	public BlackActivity() {
		super(Integer.valueOf(R.string.null_tilte), BlackActivity.class,
				6);
	}

	private final CPEAccessDevice.GetBlackListener m_GetBlackListener = new CPEAccessDevice.GetBlackListener() {
		@Override
		public void onGetBlack() {
			// The refresh is posted rather than run here, while the loading dialog is dismissed at
			// once, possibly before showBlack has run.
			m_hdlGetSSID.post(showBlack);
			HomecareActivity.removeLoadingDialog(loadingDialog);
		}
	};

	private final CPEAccessDevice.DelBlackListener m_DelBlackListener = new CPEAccessDevice.DelBlackListener() {
		@Override
		public void onDelBlack(boolean result) {
			// The result can arrive after the user has left the screen, so no toast or list change
			// happens then.
			if (isFinishing()) {
				return;
			}
			if (result) {
				ZNotify.Notify(ctx, getString(R.string.listview_black_device_success));
				// Drops the local entry at the index stored by the dialog, so showBlack can redraw
				// from accessDev's data without a new request.
				accessDev.delBlackData(modIndex);
				m_hdlGetSSID.post(showBlack);
			}
		}
	};
	private final Runnable listBlack = new Runnable() {
		@Override
		public void run() {
			accessDev.listBlack(m_GetBlackListener);
		}
	};

	private final Runnable showBlack = new Runnable() {
		@Override
		public void run() {
			// The adapter reads the mData field directly, so reassigning it before
			// notifyDataSetChanged is what makes the new rows appear.
			mData = accessDev.getBlackData();
			adapter.notifyDataSetChanged();
			bLLoadingLayout.setVisibility(View.GONE);
			// With three entries, for example, the title is formatted with 3; with null or empty
			// data the empty layout shows and listBlack is posted again, so fetching repeats for
			// as long as the data comes back empty.
			if (mData != null && !mData.isEmpty()) {
				blackTitle.setText(getString(
						R.string.black_list_all_black_num, mData.size()));
				blackLlyt.setVisibility(View.VISIBLE);
				llNoBlack.setVisibility(View.GONE);
			} else {
				blackLlyt.setVisibility(View.GONE);
				llNoBlack.setVisibility(View.VISIBLE);
				m_hdlGetSSID.post(listBlack);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_black);
		bLLoadingLayout = findViewById(R.id.black_list_loading_layout);
		bLLoadingView = findViewById(R.id.device_loading_view);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.function_remote_management_black);
		// init must run first: it sets blackLlyt and accessDev, which fillListView uses straight
		// away.
		init();
		fillListView();
		allListener();
		RouterEventReporter.setRouterEvent("RTBlackList");
	}

	/**
	 * fill the listview
	 */
	private void fillListView() {
		// The ListView is built in code and added into the blackLlyt container, not inflated from
		// the layout.
		blackLv = new ListView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		blackLv.setLayoutParams(params);
		blackLv.setBackgroundResource(R.color.white);
		blackLv.setDivider(new ColorDrawable(getResources().getColor(
				R.color.white)));
		blackLv.setDividerHeight(1);
		blackLlyt.addView(blackLv);
		
        // mData is set before the adapter is attached because getCount calls mData.size() and
        // assumes a non-null list.
        mData = accessDev.getBlackData();
        adapter = new MyAdapter(this);
		blackLv.setAdapter(adapter);
	}

	/**
	 * all the event settting
	 */
	private void allListener() {
		
	}

	/**
	 * the init method
	 */
	private void init() {
		blackLlyt = findViewById(R.id.black);
		blackTitle = findViewById(R.id.blackTitle);
		llNoBlack = findViewById(R.id.ll_noblack);
		btnAdd = this.findViewById(R.id.bt_adddev);
        accessDev = CPEBusinessAdapterAdapter.getCpeAccessDevice();
        /***
    	 * Device loading view effect
    	 */
        loadingDrawable = (AnimationDrawable) bLLoadingView.getDrawable();
        // The spinner keeps animating until showBlack hides the loading layout after the first
        // result.
        loadingDrawable.start();
		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After returning from DeviceListActivity, onResume reloads the list.
				Intent intent = new Intent(BlackActivity.this, DeviceListActivity.class);
				BlackActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * listview
	 */
	public class MyAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;// LayoutInflater对象用来导入布局
		

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the outer mData on every call, so the count follows each reassignment in
			// showBlack.
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			/*	首先判断是否进入该页面时缓存就已经存在了	*/
			if (convertView == null) {
				holder = new ViewHolder();
				// 一个自定义的布局，作为显示的内容
				convertView = mInflater.inflate( R.layout.listview_black, null);
				holder.blackDeviceName = convertView.findViewById(R.id.blackDeviceName);
				holder.blackDeviceMac = convertView.findViewById(R.id.blackDeviceMac);
				holder.blackDeviceLogo = convertView.findViewById(R.id.blackDeviceLogo);
				holder.blackRecovery = convertView.findViewById(R.id.blackRecovery);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// "" and 0 are passed as the default arguments for the name, MAC and logo lookups.
			holder.blackDeviceName.setText(MapHelper.getListMapValue(mData, position, "blackDeviceName",""));
			holder.blackDeviceMac.setText(MapHelper.getListMapValue(mData, position, "blackDeviceMac",""));
			holder.blackDeviceLogo.setImageResource(MapHelper.getListMapValue(mData, position, "blackDeviceLogo", 0).intValue());
			// The listener is rebound on every call so that a recycled row acts on its current
			// position, not the one it was first built for.
			holder.blackRecovery.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RouterEventReporter.setRouterEvent("RTBLDel");
					showPopwindow(position);
				}
			});
			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView blackDeviceName;
		public TextView blackDeviceMac;
		public ImageView blackDeviceLogo;
		public Button blackRecovery;
	}
	/**
	 * Only the positive button deletes; cancel just closes the dialog.
	 */
	private void showPopwindow(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.black_list_pop_title);
		builder.setMessage(R.string.black_list_pop_tip);
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int i) {
					dialogInterface.dismiss();
				}
			});
		builder.setPositiveButton(R.string.black_list_ok_button_title,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialogInterface, final int i) {
					dialogInterface.dismiss();
					// modIndex is stored before delBlack so the success callback removes the same
					// row, and instName from that row identifies the entry to the device.
					modIndex = position;
					final String instName = (String) mData.get(position).get(
						"instName");
						accessDev.delBlack(instName,
						m_DelBlackListener);
				}
			});
		builder.create().show();
	}

	/**
	 * Runs on every resume: it passes the current loading dialog to showHomecareLoadingDialog,
	 * keeps the dialog it returns, and starts a fresh fetch.
	 */
	private void update() {
        loadingDialog = HomecareActivity.showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
        m_hdlGetSSID.post(listBlack);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// The caller receives the current blocked count, or 0 if accessDev was never set.
		if (accessDev != null)
			intent.putExtra("num", accessDev.getBlackCount());
		else
			intent.putExtra("num", 0);
		this.setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		update();
	}

	@Override
	public void onDestroy() {
		// Cancelling the queued runnables stops pending fetches or refreshes from touching views
		// after destroy.
		m_hdlGetSSID.removeCallbacks(listBlack);
		m_hdlGetSSID.removeCallbacks(showBlack);
        HomecareActivity.removeLoadingDialog(loadingDialog);
        
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // The toolbar's home arrow goes through finish, so the "num" result is still set.
	    if(item.getItemId() == android.R.id.home){
	        finish();
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean isRouter() {
		return true;
	}

}
