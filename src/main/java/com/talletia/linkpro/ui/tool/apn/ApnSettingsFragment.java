/*
 * Shows the router's APN profiles in a list, with a spinner that picks auto or manual mode, and
 * lets the user switch the active profile or the mode. Profile data arrives through the
 * ApnViewModel's observed LiveData: onChanged pushes it into the inner ApnAdapter and the spinner,
 * and onResume asks for it again. When PPP is connected, a confirm dialog leads to disConnect,
 * whose success calls changeApn, whose callback calls connect; each stage rewrites a progress
 * dialog through mHandler message 0, and message 1 dismisses it two seconds after connect reports
 * back. When PPP is not connected, the change is sent at once without that chain. The fields
 * mSelectSpnType, mSpinnerSelect, mPos and mItem carry the user's choice between these
 * asynchronous steps.
 */
package com.talletia.linkpro.ui.tool.apn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.R2;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.ApnSupportType;

import java.util.List;

public class ApnSettingsFragment extends BaseFragment implements Observer<Object> {
    private static final String TAG = "ApnSettingsFragment";
    /**
     * Compared against the name() of an item's PDP type enum to pick which WAN APN string a row
     * shows.
     */
    private static final String IPV6 = "IPv6";
    private static final String IP = "IP";
    ApnViewModel mApnViewModel;

    /**
     * Row index the user chose; changeApn and changeApnNoPPPconnected send it as the new current
     * index.
     */
    private int mPos;
    /**
     * Profile of the chosen row; its PDP type is sent with a row-based switch.
     */
    private APNConfigItem mItem;
    /**
     * Last profile info seen in onChanged; every change method copies mode, index and both lists
     * from it, so it must be set before any switch starts.
     */
    private ApnProfileInfo mApnProfileInfo;
    private ApnAdapter mApnAdapter;
    /**
     * Holds "auto" or "manual", matching spinner positions 0 and 1; the adapter, menu and change
     * methods all branch on it with equals.
     */
    private String mSelectSpnType;
    /**
     * Default APN count from the extra settings, or -1 when that request failed; only forwarded to
     * the edit screen.
     */
    private int mDefaultApnSize;
    /**
     * Text the progress dialog shows; it is written before mHandler message 0 is sent, and
     * handleMessage reads it then.
     */
    public String mDialogContent;
    /**
     * Progress dialog built by showProgressDialog; message 0 looks up its content view, so the
     * dialog must exist before the connect and disconnect steps post updates.
     */
    private Dialog mDialog;
    private String mIpv6SupportStatus;
    /**
     * Falls back to 30 when the extra settings request fails.
     */
    private int mApnProfileNameMaxLength;
    /**
     * Upper bound used by the add menu item; -1 after a failed request, which makes every add
     * attempt show the limit toast.
     */
    private int mMaxApnSize;
    @BindView(R2.id.listView)
    ListView mListView;
    @BindView(R2.id.spinner)
    Spinner mSpinner;
    @BindView(R2.id.textView_apn_size)
    TextView mTextViewApnSize;
    /**
     * Position of the row whose radio button was last checked during binding, or of the row last
     * switched to; sent to the edit screen as "checkid".
     */
    private int mCheckId;
    /**
     * Decides whether the final dialog text includes the APN-changed line.
     */
    private boolean mApnChangeSucceeded;
    /**
     * Callback for changeApn on the connected path; both outcomes reconnect, because disConnect
     * already dropped the network before the change was sent.
     */
    private ExcuteDoneCallBack<Boolean> mSwitchApnCallBack = new ExcuteDoneCallBack<Boolean>() {

        @Override
        public void onFailure() {
            try {
                ZLog.d(TAG, "switch apn fail");
                // Rebinding rows re-evaluates which profile is the current default, so a radio
                // button the user ticked reverts to the stored choice.
                if (mApnAdapter != null) {
                    mApnAdapter.notifyDataSetChanged();
                }

                mDialogContent = getString(R.string.connectting_internet);
                mApnChangeSucceeded = false;

                // Reconnects even though the change failed, so the device does not stay offline
                // after the earlier disconnect.
                connect();
                mHandler.sendEmptyMessage(0);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSuccess(Boolean result) {
            mApnChangeSucceeded = true;
            mDialogContent = getString(R.string.disconnect_internet_success) + "\n" + getString(R.string.change_apn_success) + "\n" + getString(R.string.connectting_internet);

            connect();
            mHandler.sendEmptyMessage(0);

            ZLog.d(TAG, "switch apn success");
        }
    };
    /**
     * Receives limits for new and edited APNs; requested once in onCreate, and the results are
     * read later by the add menu item and the row click handler.
     */
    private ExcuteDoneCallBack<ApnConfigExtraParameterInfo> mDefaultApnSizeCallBack = new ExcuteDoneCallBack<ApnConfigExtraParameterInfo>() {

        @Override
        public void onFailure() {
            try {
                // Fallback values so later code still has numbers to compare and forward.
                mDefaultApnSize = -1;
                mIpv6SupportStatus = ApnSupportType.toStringValue(ApnSupportType.IPV4);
                mApnProfileNameMaxLength = 30;
                mMaxApnSize = -1;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSuccess(ApnConfigExtraParameterInfo result) {

            mDefaultApnSize = result.getmDefaultApnSize();
            mIpv6SupportStatus = ApnSupportType.toStringValue(result.getmIpv6SupportStatus());
            mApnProfileNameMaxLength = result.getmApnProfileNameMaxLength();
            mMaxApnSize = result.getmMaxApnSize();
        }

    };

    /**
     * Callback for the paths without PPP. It only closes the loading dialog; on failure the list
     * is redrawn so the radio buttons return to the stored default.
     */
    private ExcuteDoneCallBack<Boolean> mSwitchApnCallBackNoPPPconnected = new ExcuteDoneCallBack<Boolean>() {

        @Override
        public void onFailure() {
            removeLoadingDialog();
            try {
                ZLog.d(TAG, "switch apn fail");
                if (mApnAdapter != null) {
                    mApnAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onSuccess(Boolean result) {
            removeLoadingDialog();
            ZLog.d(TAG, "switch apn success");
        }
    };
    /**
     * True when the pending change came from the spinner (mode change) and false when it came from
     * a list row; the change methods use it to pick the index source.
     */
    private boolean mSpinnerSelect = false;

    /**
     * Position 0 means auto and 1 means manual. Code that sets the selection itself removes this
     * listener first, so those calls do not start a change.
     */
    private AdapterView.OnItemSelectedListener mSpinnerSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
            ZLog.d(TAG, "i = " + i);
            // With PPP up, the user must confirm, because the switch drops the connection;
            // otherwise the mode is sent immediately.
            if (isPPPConnected()) {
                showModeChangeDialog(i);
            } else {
                mSpinnerSelect = true;
                if (i == 0) {
                    mSelectSpnType = "auto";
                } else {
                    mSelectSpnType = "manual";
                }

                changeApnModeNoPPPconnected();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Asks before a mode change while PPP is connected. OK starts the disconnect, connect and
     * switch chain. Cancel moves the spinner back to the other of its two entries.
     */
    private void showModeChangeDialog(int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(customTitle(getString(R.string.dlg_mention_title)));
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.check_apn_content));
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Set before showProgressDialog, which uses it as the dialog's first text.
                mDialogContent = getString(R.string.disconnectting_internet);
                showProgressDialog();
                disConnect();
                mSpinnerSelect = true;
                if (pos == 0) {
                    mSelectSpnType = "auto";
                } else {
                    mSelectSpnType = "manual";
                }
            }

        });
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Example: the user picked position 0 (auto) and cancelled, so the spinner returns
                // to 1. The listener is detached during that call so the restore does not reopen
                // this dialog.
                if (pos == 0) {
                    //auto
                    mSpinner.setOnItemSelectedListener(null);
                    mSpinner.setSelection(1, true);
                    mSpinner.setOnItemSelectedListener(mSpinnerSelectedListener);
                } else {
                    //manual
                    mSpinner.setOnItemSelectedListener(null);
                    mSpinner.setSelection(0, true);
                    mSpinner.setOnItemSelectedListener(mSpinnerSelectedListener);
                }
            }
        });
        builder.create().show();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife-bound fields and initViews depend on this layout.
        return inflater.inflate(R.layout.apn_settings_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        setHasOptionsMenu(true);
        // The fragment is both lifecycle owner and observer, so onChanged runs on every profile
        // update while the fragment is active; the extra limits are fetched only once here.
        mApnViewModel = new ViewModelProvider(this).get(ApnViewModel.class);
        mApnViewModel.mApnProfileInfo.observe(this, this);
        mApnViewModel.getApnExtraSettings(mDefaultApnSizeCallBack);
    }

    @Override
    public void initViews() {
        // The adapter is reused if the view is rebuilt, so bound data is kept.
        if (mApnAdapter == null)
            mApnAdapter = new ApnAdapter();
        mListView.setAdapter(mApnAdapter);
        Utils.applyZTESimpleSpinnerStyle(mSpinner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so changes made on the create or edit screen
        // appear on return.
        mApnViewModel.getApnProfileInfo();
    }

    @Override
    public void onChanged(Object o) {
        ZLog.d(TAG, "onChanged");
        // Reads the current LiveData value rather than the argument; the code assumes it is
        // non-null.
        mApnProfileInfo = mApnViewModel.mApnProfileInfo.getValue();
        mApnAdapter.setApnInfo(mApnProfileInfo);
        // Syncs spinner, mode string and count label to the device's mode, again with the listener
        // detached so this update is not taken as a user change.
        if (mApnProfileInfo.getmApnModeType() == ApnModeType.MANUAL) {
            mSpinner.setOnItemSelectedListener(null);
            mSpinner.setSelection(1, true);
            mSpinner.setOnItemSelectedListener(mSpinnerSelectedListener);
            mSelectSpnType = "manual";
            mTextViewApnSize.setText(getString(R.string.apn_size, mApnProfileInfo.getmApnManualProfileList().size()));
        } else {
            mSpinner.setOnItemSelectedListener(null);
            mSpinner.setSelection(0, true);
            mSpinner.setOnItemSelectedListener(mSpinnerSelectedListener);
            mSelectSpnType = "auto";
            mTextViewApnSize.setText(getString(R.string.apn_size, mApnProfileInfo.getmApnAutoProfileList().size()));
        }
        // Redraws rows after mSelectSpnType is set, since getCount and getView pick their list
        // from it.
        mApnAdapter.notifyDataSetChanged();
        // Triggers onPrepareOptionsMenu, which shows the add item only in manual mode.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Before the first data arrives the type is null and the add item keeps its inflated
        // visibility.
        if (mSelectSpnType != null) {
            if (mSelectSpnType.equals("auto")) {
                menu.findItem(R.id.item_add_apn).setVisible(false);
            } else {
                menu.findItem(R.id.item_add_apn).setVisible(true);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.add_apn, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_add_apn) {
            // Refuses to add once the current count reaches mMaxApnSize. Example with a limit of
            // 5: a count of 3 opens the create screen, while 5 or 6 shows the toast. With -1, any
            // count shows the toast.
            if (mApnAdapter.getCount() <= mMaxApnSize) {
                if (mApnAdapter.getCount() == mMaxApnSize) {
                    Toast.makeText(getContext().getApplicationContext(), getString(R.string.no_more_apn), Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else {
                Toast.makeText(getContext().getApplicationContext(), getString(R.string.no_more_apn), Toast.LENGTH_SHORT).show();
                return true;
            }
            Intent intent = new Intent(getContext(), SubActivity.class);
            // SubActivity hosts the fragment named by class in "fragment"; the other extras
            // configure it for creating an APN.
            intent.putExtra("fragment", "com.talletia.linkpro.ui.tool.apn.CreateAndEditApnFragment");
            intent.putExtra("title", getString(R.string.new_apn));
            intent.putExtra("type", "create_apn");
            intent.putExtra("ipv6supportstatus", mIpv6SupportStatus);
            intent.putExtra("apnprofilenamemaxlen", mApnProfileNameMaxLength);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Lists the manual or auto profile list according to mSelectSpnType. getItem returns null and
     * getItemId returns 0, so row handlers work from the position only.
     */
    public class ApnAdapter extends BaseAdapter {


        private ApnProfileInfo mAdapterApnProfileInfo;

        public ApnAdapter() {
        }

        @Override
        public int getCount() {
            // Empty until setApnInfo has supplied data.
            if (mAdapterApnProfileInfo != null) {
                if (mSelectSpnType.equals("manual")) {
                    return mAdapterApnProfileInfo.getmApnManualProfileList().size();
                } else {
                    return mAdapterApnProfileInfo.getmApnAutoProfileList().size();
                }
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their child views in a ViewHolder tag, so findViewById runs only
            // when a row is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.apn_item_layout, null);
                viewHolder.textViewName = convertView.findViewById(R.id.textView_name);
                viewHolder.textViewApn = convertView.findViewById(R.id.textView_apn);
                viewHolder.radioButtonApn = convertView.findViewById(R.id.radioButton_apn);
                viewHolder.relativeLayoutContent = convertView.findViewById(R.id.relativeLayout_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            APNConfigItem item = null;

            // Uses the same list choice as getCount, so positions match.
            if (mSelectSpnType.equals("manual")) {
                item = mAdapterApnProfileInfo.getmApnManualProfileList().get(i);
            } else {
                item = mAdapterApnProfileInfo.getmApnAutoProfileList().get(i);
            }

            viewHolder.textViewName.setText(item.getProfileName());

            // A type named "IP" shows the IPv4 APN; "IPv6" and any other type show the IPv6 APN.
            if (item.getPdpType().name().equals(IP)) {
                viewHolder.textViewApn.setText(item.getIpv4WanApn());
            } else if (item.getPdpType().name().equals(IPV6)) {
                viewHolder.textViewApn.setText(item.getIpv6WanApn());
            } else {
                viewHolder.textViewApn.setText(item.getIpv6WanApn());
            }

            ZLog.d(TAG, "mDefaultManualApnName = " + getCurrentDefaultApnProfileName(mAdapterApnProfileInfo, mSelectSpnType));
            ZLog.d(TAG, "item.getProfileName() = " + item.getProfileName());
            // A row is checked when its name equals the current default profile name. The listener
            // is removed before setChecked so binding does not count as a user choice, and
            // mCheckId records the checked row.
            if (getCurrentDefaultApnProfileName(mAdapterApnProfileInfo, mSelectSpnType).equals(item.getProfileName())) {
                viewHolder.radioButtonApn.setOnCheckedChangeListener(null);
                viewHolder.radioButtonApn.setChecked(true);
                mCheckId = i;
            } else {
                viewHolder.radioButtonApn.setOnCheckedChangeListener(null);
                viewHolder.radioButtonApn.setChecked(false);
            }
            // Copies of item, which is reassigned above and so cannot be captured directly by the
            // anonymous listeners.
            APNConfigItem finalItem = item;
            APNConfigItem finalItem1 = item;
            viewHolder.radioButtonApn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Connected: confirm first and disconnect. Not connected: store the choice and
                    // switch at once.
                    if (isPPPConnected()) {
                        showTipsDialog(i, finalItem);
                    } else {
                        mPos = i;
                        mItem = finalItem;
                        mSpinnerSelect = false;
                        changeApnNoPPPconnected();
                    }

                }
            });

            // Tapping the row body, not the radio button, opens the edit screen for this profile.
            viewHolder.relativeLayoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), SubActivity.class);
                    intent.putExtra("fragment", "com.talletia.linkpro.ui.tool.apn.CreateAndEditApnFragment");
                    // In manual mode a profile named "Default" keeps its name as the title and
                    // others get the edit title; in auto mode the profile name is always the
                    // title.
                    if (mApnViewModel.mApnProfileInfo.getValue().getmApnModeType() == ApnModeType.MANUAL) {
                        intent.putExtra("title", !"Default".equals(finalItem1.getProfileName()) ? getString(R.string.edit_apn) : "Default");
                    } else {
                        intent.putExtra("title", finalItem1.getProfileName());
                    }

                    intent.putExtra("type", "edit_apn");
                    // Position and mode tell the edit screen which list entry to load; the limits
                    // come from the extra settings callback.
                    intent.putExtra("itemid", i);
                    intent.putExtra("checkid", mCheckId);
                    intent.putExtra("defaultapnsize", mDefaultApnSize);
                    intent.putExtra("ipv6supportstatus", mIpv6SupportStatus);
                    intent.putExtra("apnprofilenamemaxlen", mApnProfileNameMaxLength);
                    if (mSelectSpnType.equals("manual")) {
                        intent.putExtra("apntype", "manual");
                    } else {
                        intent.putExtra("apntype", "auto");
                    }
                    startActivity(intent);
                }
            });


            return convertView;
        }

        /**
         * @param apnProfileInfo 设置刷新页面数据
         */
        public void setApnInfo(ApnProfileInfo apnProfileInfo) {
            this.mAdapterApnProfileInfo = apnProfileInfo;
        }

        /**
         * Holds one row's views between getView calls for a recycled view.
         */
        public class ViewHolder {
            private TextView textViewName;
            private TextView textViewApn;
            private RadioButton radioButtonApn;
            private RelativeLayout relativeLayoutContent;
        }

        /**
         * Stores the row before the dialog opens, so changeApn can read mPos and mItem once the
         * disconnect succeeds.
         */
        private void showTipsDialog(int i, APNConfigItem item) {
            mPos = i;
            mItem = item;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.dlg_mention_title));
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.check_apn_content));
            builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ZLog.d(TAG, "onClick");
                    mDialogContent = getString(R.string.disconnectting_internet);
                    mSpinnerSelect = false;
                    showProgressDialog();
                    disConnect();
                }
            });
            builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling redraws the list so the ticked radio button reverts to the stored
                    // default.
                    if (mApnAdapter != null) {
                        mApnAdapter.notifyDataSetChanged();
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Returns the name at the profile's current index in the manual or auto list. The index falls
     * back to 0 when it is out of range or cannot be parsed, for example "3" with two entries,
     * "-1", or "x". An empty list gives "".
     */
    private String getCurrentDefaultApnProfileName(ApnProfileInfo apnProfileInfo, String getApnType) {
        List<APNConfigItem> apnConfigItems;
        int apnProfileIndex = 0;
        if (getApnType.equals("manual")) {
            apnConfigItems = apnProfileInfo.getmApnManualProfileList();
        } else {
            apnConfigItems = apnProfileInfo.getmApnAutoProfileList();
        }


        try {
            apnProfileIndex = Integer.parseInt(apnProfileInfo.getmCurrentIndex());
            if (apnProfileIndex < 0 || apnProfileIndex >= apnConfigItems.size()) {
                apnProfileIndex = 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (apnConfigItems.size() > apnProfileIndex) {
            return apnConfigItems.get(apnProfileIndex).getProfileName();
        } else {
            return "";
        }
    }

    /**
     * Builds the request for the connected path. A mode change takes the new mode and keeps the
     * current index, with "-1" sent as "0". A row change keeps the mode and uses mPos. Both lists
     * are passed on as the observed object returns them.
     */
    private void changeApn() {
        ApnProfileInfo apnProfileInfo = new ApnProfileInfo();

        apnProfileInfo.setmPdpType(mApnProfileInfo.getmPdpType());
        ZLog.d(TAG, "mSpinnerSelect = " + mSpinnerSelect);
        if (mSpinnerSelect) {
            if (mSelectSpnType.equals("manual")) {
                apnProfileInfo.setmApnModeType(ApnModeType.MANUAL);
            } else {
                apnProfileInfo.setmApnModeType(ApnModeType.AUTO);
            }

            if ("-1".equals(mApnProfileInfo.getmCurrentIndex())) {
                apnProfileInfo.setmCurrentIndex("0");
            } else {
                apnProfileInfo.setmCurrentIndex(mApnProfileInfo.getmCurrentIndex());
            }

        } else {
            apnProfileInfo.setmApnModeType(mApnProfileInfo.getmApnModeType());
            apnProfileInfo.setmCurrentIndex(mPos + "");
        }
        apnProfileInfo.setmApnManualProfileList(mApnProfileInfo.getmApnManualProfileList());
        apnProfileInfo.setmApnAutoProfileList(mApnProfileInfo.getmApnAutoProfileList());

        if (mSpinnerSelect) {
            // The mode-change branch sends the copied index; the row branch sends mPos and the
            // chosen item's PDP type.
            mApnViewModel.setApnProfileInfo(Integer.parseInt(apnProfileInfo.getmCurrentIndex()), apnProfileInfo.getmPdpType(), apnProfileInfo, mSwitchApnCallBack);
        } else {
            // Updated before the reply, so the edit screen gets the new row even while the switch
            // is still running.
            mCheckId = mPos;
            mApnViewModel.setApnProfileInfo(mCheckId, mItem.getPdpType(), apnProfileInfo, mSwitchApnCallBack);
        }
    }

    /**
     * Sends a spinner mode change without PPP. Mode comes from mSelectSpnType and the index is
     * kept, with "-1" sent as "0", as in changeApn.
     */
    private void changeApnModeNoPPPconnected() {
        ApnProfileInfo apnProfileInfo = new ApnProfileInfo();

        apnProfileInfo.setmPdpType(mApnProfileInfo.getmPdpType());

        ZLog.d(TAG, "mSpinnerSelect = " + mSpinnerSelect);

        if (mSelectSpnType.equals("manual")) {
            apnProfileInfo.setmApnModeType(ApnModeType.MANUAL);
        } else {
            apnProfileInfo.setmApnModeType(ApnModeType.AUTO);
        }


        if ("-1".equals(mApnProfileInfo.getmCurrentIndex())){
            apnProfileInfo.setmCurrentIndex("0");
        } else {
            apnProfileInfo.setmCurrentIndex(mApnProfileInfo.getmCurrentIndex());
        }
        apnProfileInfo.setmApnManualProfileList(mApnProfileInfo.getmApnManualProfileList());
        apnProfileInfo.setmApnAutoProfileList(mApnProfileInfo.getmApnAutoProfileList());

        // The spinner listener sets mSpinnerSelect to true before calling here, so the index
        // branch is the one taken from that caller.
        if (mSpinnerSelect) {
            mApnViewModel.setApnProfileInfo(Integer.parseInt(apnProfileInfo.getmCurrentIndex()), apnProfileInfo.getmPdpType(), apnProfileInfo, mSwitchApnCallBackNoPPPconnected);
        } else {
            mCheckId = mPos;
            mApnViewModel.setApnProfileInfo(mCheckId, mItem.getPdpType(), apnProfileInfo, mSwitchApnCallBackNoPPPconnected);
        }
    }

    /**
     * Sends a row switch without PPP. The mode is kept and mPos becomes the current index; the
     * radio handler sets mSpinnerSelect to false first, so the mItem branch runs.
     */
    private void changeApnNoPPPconnected() {
        ApnProfileInfo apnProfileInfo = new ApnProfileInfo();

        apnProfileInfo.setmPdpType(mApnProfileInfo.getmPdpType());
        apnProfileInfo.setmApnModeType(mApnProfileInfo.getmApnModeType());
        apnProfileInfo.setmCurrentIndex(mPos + "");

        apnProfileInfo.setmApnManualProfileList(mApnProfileInfo.getmApnManualProfileList());
        apnProfileInfo.setmApnAutoProfileList(mApnProfileInfo.getmApnAutoProfileList());

        // Closed by mSwitchApnCallBackNoPPPconnected on either outcome.
        showLoadingDialog();
        if (mSpinnerSelect) {
            mApnViewModel.setApnProfileInfo(Integer.parseInt(apnProfileInfo.getmCurrentIndex()), apnProfileInfo.getmPdpType(), apnProfileInfo, mSwitchApnCallBackNoPPPconnected);
        } else {
            mCheckId = mPos;
            mApnViewModel.setApnProfileInfo(mCheckId, mItem.getPdpType(), apnProfileInfo, mSwitchApnCallBackNoPPPconnected);
        }

    }

    /**
     * Last stage of the connected flow. Either outcome writes a final summary, updates the dialog,
     * then dismisses it after 2000 ms. The APN line is included only if mApnChangeSucceeded is
     * true.
     */
    private void connect() {
        try {
            DeviceManagerEntry.getInstance(getContext()).connectNetwork(new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    ZLog.d(TAG, "connect Network onSuccess");
                    mDialogContent = getString(R.string.disconnect_internet_success) + "\n" + (mApnChangeSucceeded ? getString(R.string.change_apn_success) + "\n" : "") + getString(R.string.connect_internet_success);

                    mHandler.sendEmptyMessage(0);
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                }

                @Override
                public void onFailure() {
                    try {
                        ZLog.d(TAG, "connect Network onFailure");
                        mDialogContent = getString(R.string.disconnect_internet_success) + "\n" + (mApnChangeSucceeded ? getString(R.string.change_apn_success) + "\n" : "") + getString(R.string.connect_internet_done);

                        mHandler.sendEmptyMessage(0);
                        mHandler.sendEmptyMessageDelayed(1, 2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First stage of the connected flow; on success it updates the dialog and starts changeApn. On
     * failure it only logs, so the progress dialog stays open.
     */
    private void disConnect() {
        DeviceManagerEntry.getInstance(getContext()).disConnectNetwork(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ZLog.d(TAG, "disConnectNetwork ok");
                mDialogContent = getString(R.string.disconnect_internet_success) + "\n" + getString(R.string.changing_apn);

                mHandler.sendEmptyMessage(0);

                changeApn();
            }

            @Override
            public void onFailure() {
                ZLog.d(TAG, "disConnectNetwork fail");
            }
        });
    }

    /**
     * Message 0 copies mDialogContent into the dialog and message 1 dismisses it. The no-argument
     * Handler delivers to the looper of the thread that constructed the fragment.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ZLog.d(TAG, "mDialogContent =" + mDialogContent);
                TextView textView = mDialog.findViewById(R.id.textView_content);
                textView.setText(mDialogContent);
            }

            if (msg.what == 1) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        }
    };

    /**
     * Creates a new dialog each time and replaces mDialog. The first text comes from
     * mDialogContent, so callers set it before calling.
     */
    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.dlg_mention_title));
        builder.setCancelable(false);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.apn_progress_dialog, null);
        TextView textView = dialogView.findViewById(R.id.textView_content);
        textView.setText(mDialogContent);
        builder.setView(dialogView);
        mDialog = null;
        mDialog = builder.create();
        mDialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog still open when the fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Reads the backend's router state LiveData value directly; this decides between the
     * confirm-and-disconnect flow and the immediate switch.
     */
    private boolean isPPPConnected() {
        return AppBackend.getInstance(getContext()).mRouterRunningStateInfo.getValue().mPPPConnected;
    }
}
