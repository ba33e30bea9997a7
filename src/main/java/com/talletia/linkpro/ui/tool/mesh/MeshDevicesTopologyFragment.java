/*
 * Draws a mesh network as a picture: the main node comes from index 0 of the view model's topology
 * list and up to eight sub nodes from indices 1 to 8, and the list size picks which set of layout
 * rows is shown. Each observed topology or signal update first copies location and model name from
 * the online device list onto every TopoDevice, then runs the network, main-node and sub-node
 * refresh in that order. Tapping a node opens a detail page with data assembled at tap time.
 * Weak-signal markers open short-lived tip popups. The options menu switches the view through the
 * container view model, starts adding a device after a WPA3 check, or opens help.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.ui.BaseFragment;
import com.talletia.linkpro.ui.SubActivity;
import com.talletia.linkpro.ui.tool.mesh.data.MeshDeviceData;
import com.talletia.linkpro.ui.tool.wifi.WifiSettingsFragment;
import com.talletia.linkpro.ui.widget.CompatAlertDialog;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.mesh.TopoDevice;

import java.util.List;

public class MeshDevicesTopologyFragment extends BaseFragment {
    /**
     * These values are compared with meshDeviceList.size(), so each one counts the main node plus
     * its sub nodes. For example, 0x2 matches a list of two entries, the main node and one sub,
     * and 0x9 matches nine entries, the main node and eight subs. 0x1 matches a list that holds
     * only the main node.
     */
    private static final int ONE_MAIN_ONE_SUB_BUT_SUB_OFFLINE = 0x1;
    private static final int ONE_MAIN_ONE_SUB = 0x2;
    private static final int ONE_MAIN_TWO_SUB = 0x3;
    private static final int ONE_MAIN_THREE_SUB = 0x4;
    private static final int ONE_MAIN_FOUR_SUB = 0x5;
    private static final int ONE_MAIN_FIVE_SUB = 0x6;
    private static final int ONE_MAIN_SIX_SUB = 0x7;
    private static final int ONE_MAIN_SEVEN_SUB = 0x8;
    private static final int ONE_MAIN_EIGHT_SUB = 0x9;
    private static final String TAG = "TopologyFragment";
    /**
     * Intent extra key under which launchDetailPageOnceClicked stores the assembled MeshDeviceData
     * for the detail page.
     */
    private static final String KEY_MESH_DEVICE_DATA = "key_mesh_device_data";
    /**
     * The timer runs for 25 s and ticks every 5 s. It is started only for remotely managed
     * devices, and its onFinish removes the loading dialog, so that dialog comes down even if no
     * topology ever arrives.
     */
    private static final int INFO_LOADING_TIMEOUT_IN_MS = 25000;
    /**
     * Id passed to popupDialog from the add-device menu item and matched in createDialog.
     */
    private static final int DIALOG_WPA3_ALERT = 102;
    /**
     * ButterKnife fills these fields from the views of R.layout.mesh_devices_topology when the
     * view is bound. The refresh methods below assume that binding has already happened.
     */
    @BindView(R.id.layout_topology)
    RelativeLayout layoutTopology;
    @BindView(R.id.imageView_internet_icon)
    ImageView imageViewInternetIcon;
    @BindView(R.id.imageView_internet_line)
    ImageView mImageViewInternetLine;
    @BindView(R.id.textView_main_node_link_count)
    TextView mTvMainNodeLinkCount;
    @BindView(R.id.img_bg)
    ImageView icMainBg;
    @BindView(R.id.textView_main_node_ip_address)
    TextView mTvMainNodeIpAddress;
    @BindView(R.id.layout_main_node)
    RelativeLayout mLayoutMainNode;
    /**
     * One-sub row: a single node icon, its weak-signal marker, its label and its link count, all
     * inside container_one_sub.
     */
    @BindView(R.id.img_one_sub)
    ImageView imgOneSub;
    @BindView(R.id.img_one_sub_error)
    ImageView imgOneSubError;
    @BindView(R.id.textView_one_sub_ip_address)
    TextView mTvOneSubIpAddress;
    @BindView(R.id.textView_one_sub_link_num)
    TextView mTvOneSubLinkNum;
    @BindView(R.id.container_one_sub)
    LinearLayout mLayoutOneSub;
    /**
     * Two-sub and three-sub rows. Every sub has an icon, an error marker, a label and a link-count
     * text, and A, B and C map to list indices 1, 2 and 3.
     */
    @BindView(R.id.container_two_sub)
    LinearLayout mLayoutTwoSub;

    @BindView(R.id.textView_two_sub_ip_address_A)
    TextView mTvTwoSubIpAddressA;
    @BindView(R.id.textView_two_sub_link_num_A)
    TextView mTvTwoSubLinkNumA;
    @BindView(R.id.textView_two_sub_ip_address_B)
    TextView mTvTwoSubIpAddressB;
    @BindView(R.id.textView_two_sub_link_num_B)
    TextView mTvTwoSubLinkNumB;

    @BindView(R.id.img_two_sub_A)
    ImageView imgTwoSubA;
    @BindView(R.id.img_two_sub_A_error)
    ImageView imgTwoSubAError;
    @BindView(R.id.img_two_sub_B)
    ImageView imgTwoSubB;
    @BindView(R.id.img_two_sub_B_error)
    ImageView imgTwoSubBError;

    @BindView(R.id.container_three_sub)
    LinearLayout mLayoutThreeSub;
    @BindView(R.id.textView_three_sub_ip_address_A)
    TextView mTvThreeSubIpAddressA;
    @BindView(R.id.textView_three_sub_link_num_A)
    TextView mTvThreeSubLinkNumA;
    @BindView(R.id.textView_three_sub_ip_address_B)
    TextView mTvThreeSubIpAddressB;
    @BindView(R.id.textView_three_sub_link_num_B)
    TextView mTvThreeSubLinkNumB;
    @BindView(R.id.textView_three_sub_ip_address_C)
    TextView mTvThreeSubIpAddressC;
    @BindView(R.id.textView_three_sub_link_num_C)
    TextView mTvThreeSubLinkNumC;

    @BindView(R.id.img_three_sub_A)
    ImageView imgThreeSubA;
    @BindView(R.id.img_three_sub_A_error)
    ImageView imgThreeSubAError;
    @BindView(R.id.img_three_sub_B)
    ImageView imgThreeSubB;
    @BindView(R.id.img_three_sub_B_error)
    ImageView imgThreeSubBError;
    @BindView(R.id.img_three_sub_C)
    ImageView imgThreeSubC;
    @BindView(R.id.img_three_sub_C_error)
    ImageView imgThreeSubCError;

    /**
     * The four-sub row is shared by every topology with four to eight subs. Its A to D slots
     * always hold list indices 1 to 4.
     */
    @BindView(R.id.container_four_sub)
    LinearLayout mLayoutFourSub;
    @BindView(R.id.container_img_four_sub_a)
    LinearLayout mLayoutFourSubA;
    @BindView(R.id.container_img_four_sub_b)
    LinearLayout mLayoutFourSubB;
    @BindView(R.id.container_img_four_sub_c)
    LinearLayout mLayoutFourSubC;
    @BindView(R.id.container_img_four_sub_d)
    LinearLayout mLayoutFourSubD;

    @BindView(R.id.img_four_sub_A)
    ImageView imgFourSubA;
    @BindView(R.id.img_four_sub_B)
    ImageView imgFourSubB;
    @BindView(R.id.img_four_sub_C)
    ImageView imgFourSubC;
    @BindView(R.id.img_four_sub_D)
    ImageView imgFourSubD;

    @BindView(R.id.img_four_sub_A_error)
    ImageView imgFourSubAError;
    @BindView(R.id.img_four_sub_B_error)
    ImageView imgFourSubBError;
    @BindView(R.id.img_four_sub_C_error)
    ImageView imgFourSubCError;
    @BindView(R.id.img_four_sub_D_error)
    ImageView imgFourSubDError;

    @BindView(R.id.textView_four_sub_ip_address_A)
    TextView mTvFourSubIpAddressA;
    @BindView(R.id.textView_four_sub_link_num_A)
    TextView mTvFourSubLinkNumA;
    @BindView(R.id.textView_four_sub_ip_address_B)
    TextView mTvTFourSubIpAddressB;
    @BindView(R.id.textView_four_sub_link_num_B)
    TextView mTvFourSubLinkNumB;
    @BindView(R.id.textView_four_sub_ip_address_C)
    TextView mTvFourSubIpAddressC;
    @BindView(R.id.textView_four_sub_link_num_C)
    TextView mTvFourSubLinkNumC;
    @BindView(R.id.textView_four_sub_ip_address_D)
    TextView mTvFourSubIpAddressD;
    @BindView(R.id.textView_four_sub_link_num_D)
    TextView mTvFourSubLinkNumD;

    @BindView(R.id.imageView_architecture)
    ImageView mArchitectureImg;

    /**
     * The five-sub extra slot holds list index 5 and appears only when the list has six entries.
     */
    @BindView(R.id.container_img_five_sub)
    View mLayouyFiveSub;

    @BindView(R.id.img_five_sub)
    ImageView mImgFiveSub;
    @BindView(R.id.img_five_sub_error)
    ImageView mImgFiveSubError;
    @BindView(R.id.textView_five_sub_ip_address_A)
    TextView mFiveSubIp;
    @BindView(R.id.textView_five_sub_link_num_A)
    TextView mFiveSubNum;

    @BindView(R.id.container_three_sub_a)
    LinearLayout mLayoutThreeSubA;
    @BindView(R.id.container_three_sub_b)
    LinearLayout mLayoutThreeSubB;
    @BindView(R.id.container_three_sub_c)
    LinearLayout mLayoutThreeSubC;
    @BindView(R.id.container_two_sub_a)
    LinearLayout mLayoutTwoSubA;
    @BindView(R.id.container_two_sub_b)
    LinearLayout mLayoutTwoSubB;
    /**
     * The six-sub extra row holds indices 5 and 6, the seven-sub row holds 5 to 7, and the
     * eight-sub row holds 5 to 8. Each is shown on top of the four-sub row.
     */
    @BindView(R.id.container_six_sub)
    LinearLayout layoutSixSub;
    @BindView(R.id.container_six_sub_a)
    View mLayoutSixSubA;
    @BindView(R.id.container_six_sub_b)
    View mLayoutSixSubB;
    @BindView(R.id.img_six_sub_a)
    ImageView mImgSixSubA;
    @BindView(R.id.img_six_sub_b)
    ImageView mImgSixSubB;
    @BindView(R.id.layout_seven_sub_c)
    LinearLayout layoutSevenSubC;
    @BindView(R.id.layout_seven_sub_b)
    LinearLayout layoutSevenSubB;
    @BindView(R.id.layout_seven_sub_a)
    LinearLayout layoutSevenSubA;
    @BindView(R.id.layout_seven_sub)
    LinearLayout layoutSevenSub;

    @BindView(R.id.layout_eight_sub_d)
    LinearLayout layoutEightSubD;
    @BindView(R.id.layout_eight_sub_c)
    LinearLayout layoutEightSubC;
    @BindView(R.id.layout_eight_sub_b)
    LinearLayout layoutEightSubB;
    @BindView(R.id.layout_eight_sub_a)
    LinearLayout layoutEightSubA;
    @BindView(R.id.layout_eight_sub)
    LinearLayout layoutEightSub;

    @BindView(R.id.img_seven_sub_c)
    ImageView imgSevenSubC;
    @BindView(R.id.img_seven_sub_b)
    ImageView imgSevenSubB;
    @BindView(R.id.img_seven_sub_a)
    ImageView imgSevenSubA;

    @BindView(R.id.img_seven_sub_a_error)
    ImageView imgSevenSubAError;
    @BindView(R.id.img_seven_sub_b_error)
    ImageView imgSevenSubBError;
    @BindView(R.id.img_seven_sub_c_error)
    ImageView imgSevenSubCError;

    @BindView(R.id.img_eight_sub_d)
    ImageView imgEightSubD;
    @BindView(R.id.img_eight_sub_c)
    ImageView imgEightSubC;
    @BindView(R.id.img_eight_sub_b)
    ImageView imgEightSubB;
    @BindView(R.id.img_eight_sub_a)
    ImageView imgEightSubA;

    @BindView(R.id.img_eight_sub_d_error)
    ImageView imgEightSubDError;
    @BindView(R.id.img_eight_sub_c_error)
    ImageView imgEightSubCError;
    @BindView(R.id.img_eight_sub_b_error)
    ImageView imgEightSubBError;
    @BindView(R.id.img_eight_sub_a_error)
    ImageView imgEightSubAError;


    @BindView(R.id.img_six_sub_a_error)
    ImageView mImgSixSubAError;
    @BindView(R.id.img_six_sub_b_error)
    ImageView mImgSixSubBError;
    @BindView(R.id.textView_six_sub_ip_address_a)
    TextView mSixSubIpA;
    @BindView(R.id.textView_six_sub_ip_address_b)
    TextView mSixSubIpB;
    @BindView(R.id.textView_six_sub_link_num_a)
    TextView mSixSubNumA;
    @BindView(R.id.textView_six_sub_link_num_b)
    TextView mSixSubNumB;

    @BindView(R.id.textView_eight_sub_ip_address_a)
    TextView textViewEightSubIpA;
    @BindView(R.id.textView_eight_sub_ip_address_b)
    TextView textViewEightSubIpB;
    @BindView(R.id.textView_eight_sub_ip_address_c)
    TextView textViewEightSubIpC;
    @BindView(R.id.textView_eight_sub_ip_address_d)
    TextView textViewEightSubIpD;
    @BindView(R.id.textView_eight_sub_link_num_a)
    TextView textViewEightSubLinkNumA;
    @BindView(R.id.textView_eight_sub_link_num_b)
    TextView textViewEightSubLinkNumB;
    @BindView(R.id.textView_eight_sub_link_num_c)
    TextView textViewEightSubLinkNumC;
    @BindView(R.id.textView_eight_sub_link_num_d)
    TextView textViewEightSubLinkNumD;

    @BindView(R.id.textView_seven_sub_ip_address_a)
    TextView textViewSevenSubIpA;
    @BindView(R.id.textView_seven_sub_ip_address_b)
    TextView textViewSevenSubIpB;
    @BindView(R.id.textView_seven_sub_ip_address_c)
    TextView textViewSevenSubIpC;
    @BindView(R.id.textView_seven_sub_link_num_a)
    TextView textViewSevenSubLinkNumA;
    @BindView(R.id.textView_seven_sub_link_num_b)
    TextView textViewSevenSubLinkNumB;
    @BindView(R.id.textView_seven_sub_link_num_c)
    TextView textViewSevenSubLinkNumC;

    /**
     * Weak-signal marker for the main node. When it is visible, a tap opens the popup from
     * showSignalStrengthPop.
     */
    @BindView(R.id.img_signal_tip_main_node)
    ImageView mSignalTipMainNode;

    /**
     * Scoped to this fragment through ViewModelProvider(this) in onCreate. It supplies the
     * topology, online device, host name and RSSI live data.
     */
    private MeshDevicesTopologyViewModel mViewModel;
    /**
     * Set to the hosting activity in onCreate. It is used to build detail intents and for the
     * remote-device checks.
     */
    private Context mContext;
    /**
     * The signal tip popup for the main node. It is dismissed and replaced each time the main-node
     * marker is tapped.
     */
    private PopupWindow mSignalTipPopupWindow;

    /**
     * Only onFinish has work to do. Ticks are ignored, so the timer acts as a single 25 s
     * deadline.
     */
    CountDownTimer mInfoLoadingCheckingTimer = new CountDownTimer(INFO_LOADING_TIMEOUT_IN_MS, 5000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            removeLoadingDialog();
        }
    };
    /**
     * Tip popup for the sub-node error markers. It is created once in showTipView and then reused,
     * and popupWidth and popupHeight keep its size in pixels for placing it.
     */
    private PopupWindow meshTipPopup;
    private int popupWidth;
    private int popupHeight;
    /**
     * Assigned in initViews. It dismisses meshTipPopup and is posted on icMainBg 3 s after each
     * tip is shown.
     */
    private Runnable runnable;
    /**
     * Receives the switch-view request from the options menu. It stays null when the fragment is
     * made with the no-argument constructor.
     */
    private MeshDevicesContainerViewModel mMeshDevicesContainerViewModel;

    /**
     * The container hands in its own view model, so a tap on the switch menu item can reach it.
     */
    public MeshDevicesTopologyFragment(MeshDevicesContainerViewModel viewModel) {
        mMeshDevicesContainerViewModel = viewModel;

    }

    /**
     * Android makes the fragment anew with this constructor when the screen comes back (a turn, a
     * restore); the container then puts a child made with its view model in its place.
     */
    public MeshDevicesTopologyFragment() {
    }

    /**
     * Builds the detail-page data for one node by pairing it with the online device list on MAC
     * address, compared case-insensitively. IP, location and model name come from the online
     * entry; if several entries match, the last one wins. MAC, node type and connected devices
     * come from the topology entry. For example, topology MAC "aa:bb:cc:00:11:22" matches an
     * online entry with "AA:BB:CC:00:11:22".
     */
    private MeshDeviceData assembleMeshDeviceDataByTopoData(TopoDevice topoData) {
        String topoMacAddress = topoData.getMacAddr();
        List<MeshDeviceData> onlineDeviceList = mViewModel.mOnlineDevicesList.getValue();
        MeshDeviceData assembledData = new MeshDeviceData();
        // When the online list is not loaded yet, no online fields are copied and only the
        // topology fields below are set.
        if (onlineDeviceList != null) {
            for (MeshDeviceData meshDeviceData : onlineDeviceList) {
                if (topoMacAddress.equalsIgnoreCase(meshDeviceData.getMacAddr())) {
                    assembledData.setIpAddr(meshDeviceData.getIpAddr());
                    assembledData.setLocation(meshDeviceData.getLocation());
                    assembledData.setModelName(meshDeviceData.getModelName());
                }
            }
        }
        // The display name is set to the MAC address, not the model name.
        assembledData.setName(topoData.getMacAddr());
        assembledData.setMacAddr(topoMacAddress);
        assembledData.setNodeType(topoData.getNodeType());
        assembledData.setConnectedDevices(topoData.getConnectedDevicesList());

        return assembledData;
    }

    /**
     * Fills one sub-node slot: weak-signal marker, device icon, label and connected-device count.
     * For remote devices the label is the model name, with the mesh_sub suffix added when that
     * name was empty and filled from the current managed device, or when it equals that device's
     * model. For local devices the label is the host name stored under the node's MAC, or the
     * model name plus mesh_sub when no such entry exists.
     */
    private void imgStrength(ImageView imgError, ImageView img, TextView textViewIpAddress, TextView textViewLinkNum, TopoDevice data) {
        // The weak-signal marker appears only for devices managed locally and only when the view
        // model reports this MAC as weak. In every other case it is GONE, so a stale marker from
        // an earlier refresh is cleared.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mContext)
                && mViewModel.isSignalStrengthWeak(data.getMacAddr())) {
            imgError.setVisibility(View.VISIBLE);
        } else {
            imgError.setVisibility(View.GONE);
        }
        // The 5400 configuration has its own sub-node artwork. Every other configuration uses the
        // generic sub icon.
        if (ConfigUtil.is5400Device()) {
            img.setImageResource(R.drawable.ic_device_list_sub_5400);
        } else {
            img.setImageResource(R.drawable.ic_device_list_sub);
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            ManagedDevice currentManagedDevice = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (TextUtils.isEmpty(data.getModelName())) {
                // The filled-in model name is written back onto the TopoDevice itself, so later
                // refreshes of the same list find it already set.
                data.setModelName(currentManagedDevice != null ? currentManagedDevice.mDeviceModel : "");
                if (currentManagedDevice != null)
                    ZLog.d(TAG, "mesh_sub mDeviceModel = " + currentManagedDevice.mDeviceModel);
                ZLog.d(TAG, "mesh_subdataMainNode.getModelName() = " + data.getModelName());
                textViewIpAddress.setText(data.getModelName() + getString(R.string.mesh_sub));
            } else if (data.getModelName().equals(currentManagedDevice != null ? currentManagedDevice.mDeviceModel : "")) {
                textViewIpAddress.setText(data.getModelName() + getString(R.string.mesh_sub));
            } else {
                textViewIpAddress.setText(data.getModelName());
            }
        } else {
            // Until host names are loaded, the label falls back to the model name plus the
            // mesh_sub suffix.
            if (mViewModel.mHostNameList.getValue() == null) {
                textViewIpAddress.setText(data.getModelName() + getString(R.string.mesh_sub));
            } else {
                // The host name map is looked up with the node's MAC exactly as the topology
                // reports it.
                if (mViewModel.mHostNameList.getValue().getHostNameMap().containsKey(data.getMacAddr())) {
                    textViewIpAddress.setText(mViewModel.mHostNameList.getValue().getHostNameMap().get(data.getMacAddr()));
                } else {
                    textViewIpAddress.setText(data.getModelName() + getString(R.string.mesh_sub));
                }
            }
        }

        ZLog.d(TAG, "data.getConnectedDevicesList() = " + data.getConnectedDevicesList().size());
        // The count is the size of the node's connected device list, formatted into
        // connected_device_count_text.
        textViewLinkNum.setText(getResources().
                getString(R.string.connected_device_count_text, data.getConnectedDevicesList().size()));
    }

    /**
     * Common base for the four- to eight-sub topologies. It draws the four-branch line image,
     * hides the one-, two- and three-sub rows, and fills slots A to D from list indices 1 to 4.
     * The caller must pass at least five entries; the five- to eight-sub cases then add their
     * extra row from index 5 onward.
     */
    private void initFour(List<TopoDevice> meshDeviceList) {
        mArchitectureImg.setBackgroundResource(R.drawable.ic_line_four);
        mLayoutOneSub.setVisibility(View.GONE);
        mLayoutTwoSub.setVisibility(View.GONE);
        mLayoutThreeSub.setVisibility(View.GONE);
        mLayoutFourSub.setVisibility(View.VISIBLE);
        TopoDevice dataSubA = meshDeviceList.get(1);
        TopoDevice dataSubB = meshDeviceList.get(2);
        TopoDevice dataSubC = meshDeviceList.get(3);
        TopoDevice dataSubD = meshDeviceList.get(4);
        // Each listener captures its own TopoDevice, so a tap opens the node that was in that slot
        // at the time of this refresh.
        mLayoutFourSubA.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubA));
        mLayoutFourSubB.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubB));
        mLayoutFourSubC.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubC));
        mLayoutFourSubD.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubD));

        imgStrength(imgFourSubAError, imgFourSubA, mTvFourSubIpAddressA, mTvFourSubLinkNumA, dataSubA);
        imgStrength(imgFourSubBError, imgFourSubB, mTvTFourSubIpAddressB, mTvFourSubLinkNumB, dataSubB);
        imgStrength(imgFourSubCError, imgFourSubC, mTvFourSubIpAddressC, mTvFourSubLinkNumC, dataSubC);
        imgStrength(imgFourSubDError, imgFourSubD, mTvFourSubIpAddressD, mTvFourSubLinkNumD, dataSubD);


    }

    /**
     * Opens MeshDeviceDetailFragment inside SubActivity. The data is assembled when the tap
     * happens, so it reflects the online list as it is at that moment.
     */
    private void launchDetailPageOnceClicked(TopoDevice data) {
        Intent intent = SubActivity.getLaunchIntent(mContext, MeshDeviceDetailFragment.class
                , mContext.getString(R.string.device_detail_title));
        MeshDeviceData meshDeviceData = assembleMeshDeviceDataByTopoData(data);
        intent.putExtra(KEY_MESH_DEVICE_DATA, meshDeviceData);
        mContext.startActivity(intent);
    }

    /**
     * Index 0 of the list is always treated as the main node. Its label follows the same rules as
     * imgStrength but uses the mesh_main suffix.
     */
    private void refreshMainNodeView(List<TopoDevice> meshDeviceList) {


        TopoDevice dataMainNode = meshDeviceList.get(0);
        mLayoutMainNode.setOnClickListener(v -> launchDetailPageOnceClicked(dataMainNode));

        String macAddr = dataMainNode.getMacAddr();
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            ManagedDevice currentManagedDevice = AppBackend.getInstance(getContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (TextUtils.isEmpty(dataMainNode.getModelName())) {
                dataMainNode.setModelName(currentManagedDevice != null ? currentManagedDevice.mDeviceModel : "");
                if (currentManagedDevice != null)
                    ZLog.d(TAG, "mDeviceModel = " + currentManagedDevice.mDeviceModel);
                mTvMainNodeIpAddress.setText(dataMainNode.getModelName() + getString(R.string.mesh_main));
            } else if (dataMainNode.getModelName().equals(currentManagedDevice != null ? currentManagedDevice.mDeviceModel : "")) {
                mTvMainNodeIpAddress.setText(dataMainNode.getModelName() + getString(R.string.mesh_main));
            } else {
                mTvMainNodeIpAddress.setText(dataMainNode.getModelName());
            }
            ZLog.d(TAG, "dataMainNode.getModelName() = " + dataMainNode.getModelName());
        } else {
            if (mViewModel.mHostNameList.getValue() == null) {
                mTvMainNodeIpAddress.setText(dataMainNode.getModelName() + getString(R.string.mesh_main));
            } else {
                if (mViewModel.mHostNameList.getValue().getHostNameMap().containsKey(dataMainNode.getMacAddr())) {
                    mTvMainNodeIpAddress.setText(mViewModel.mHostNameList.getValue().getHostNameMap().get(dataMainNode.getMacAddr()));
                } else {
                    mTvMainNodeIpAddress.setText(dataMainNode.getModelName() + getString(R.string.mesh_main));
                }
            }
        }
            // Guest clients are merged into the main node's connected list. Each online client
            // whose SSID index is "2.4G_guest" or "5G_guest" and whose MAC is not already in the
            // list gets appended, and the contains check keeps repeated refreshes from adding the
            // same MAC twice. For example, a list of three MACs plus two guest clients, one of
            // them already listed, gains one entry.
            List<String> mainNodeConnectedDeviceList = dataMainNode.getConnectedDevicesList();
            for (ClientDeviceInfo device : AppBackend.getInstance(getContext()).mClientOnlineDeviceList.getValue()) {
                if (("2.4G_guest".equals(device.mSsidIndex) || "5G_guest".equals(device.mSsidIndex))
                        && !mainNodeConnectedDeviceList.contains(device.mMAC)) {
                    mainNodeConnectedDeviceList.add(device.mMAC);
                }
            }
        ZLog.d(TAG, "dataMainNode.getConnectedDevicesList().size() = " + dataMainNode.getConnectedDevicesList().size());
            mTvMainNodeLinkCount.setText(getResources().
                    getString(R.string.connected_device_count_text, dataMainNode.getConnectedDevicesList().size()));





        // As with the sub nodes, the marker shows only for locally managed devices with weak
        // signal. Only in that case is a tap listener attached.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mContext) && mViewModel.isSignalStrengthWeak(macAddr)) {
            mSignalTipMainNode.setVisibility(View.VISIBLE);
            mSignalTipMainNode.setOnClickListener(v -> showSignalStrengthPop(v));
        } else {
            mSignalTipMainNode.setVisibility(View.GONE);
        }
    }

    /**
     * The internet line image is GONE when the WAN is connected or the device is managed remotely,
     * and VISIBLE otherwise.
     */
    private void refreshNetworkConnectionView() {
        mImageViewInternetLine
                .setVisibility((mViewModel.isWanNetworkingConnect() || Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks the sub-node layout from the list size. Every case sets the visibility of each row it
     * relies on, so switching between sizes does not leave the previous layout showing.
     */
    private void refreshSubNodeView(final List<TopoDevice> meshDeviceList) {
        int meshDeviceCount = meshDeviceList.size();
        // The architecture line image is made visible up front; only the single-entry case hides
        // it again.
        mArchitectureImg.setVisibility(View.VISIBLE);
        switch (meshDeviceCount) {
            // Nine entries: indices 1 to 4 go to the four-sub row and indices 5 to 8 to the
            // eight-sub row. All other extra rows are hidden.
            case ONE_MAIN_EIGHT_SUB -> {
                initFour(meshDeviceList);
                layoutEightSub.setVisibility(View.VISIBLE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutSixSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);

                TopoDevice dataEightSubA = meshDeviceList.get(5);
                TopoDevice dataEightSubB = meshDeviceList.get(6);
                TopoDevice dataEightSubC = meshDeviceList.get(7);
                TopoDevice dataEightSubD = meshDeviceList.get(8);
                layoutEightSubA.setOnClickListener(v -> launchDetailPageOnceClicked(dataEightSubA));
                layoutEightSubB.setOnClickListener(v -> launchDetailPageOnceClicked(dataEightSubB));
                layoutEightSubC.setOnClickListener(v -> launchDetailPageOnceClicked(dataEightSubC));
                layoutEightSubD.setOnClickListener(v -> launchDetailPageOnceClicked(dataEightSubD));

                imgStrength(imgEightSubAError, imgEightSubA, textViewEightSubIpA, textViewEightSubLinkNumA, dataEightSubA);
                imgStrength(imgEightSubBError, imgEightSubB, textViewEightSubIpB, textViewEightSubLinkNumB, dataEightSubB);
                imgStrength(imgEightSubCError, imgEightSubC, textViewEightSubIpC, textViewEightSubLinkNumC, dataEightSubC);
                imgStrength(imgEightSubDError, imgEightSubD, textViewEightSubIpD, textViewEightSubLinkNumD, dataEightSubD);
            }
            // Eight entries: indices 1 to 4 go to the four-sub row and indices 5 to 7 to the
            // seven-sub row.
            case ONE_MAIN_SEVEN_SUB -> {
                initFour(meshDeviceList);
                layoutSevenSub.setVisibility(View.VISIBLE);
                layoutEightSub.setVisibility(View.GONE);
                layoutSixSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);

                TopoDevice dataSevenSubA = meshDeviceList.get(5);
                TopoDevice dataSevenSubB = meshDeviceList.get(6);
                TopoDevice dataSevenSubC = meshDeviceList.get(7);
                layoutSevenSubA.setOnClickListener(v -> launchDetailPageOnceClicked(dataSevenSubA));
                layoutSevenSubB.setOnClickListener(v -> launchDetailPageOnceClicked(dataSevenSubB));
                layoutSevenSubC.setOnClickListener(v -> launchDetailPageOnceClicked(dataSevenSubC));

                imgStrength(imgSevenSubCError, imgSevenSubC, textViewSevenSubIpC, textViewSevenSubLinkNumC, dataSevenSubC);
                imgStrength(imgSevenSubBError, imgSevenSubB, textViewSevenSubIpB, textViewSevenSubLinkNumB, dataSevenSubB);
                imgStrength(imgSevenSubAError, imgSevenSubA, textViewSevenSubIpA, textViewSevenSubLinkNumA, dataSevenSubA);
            }
            // Seven entries: indices 1 to 4 go to the four-sub row and indices 5 and 6 to the
            // six-sub row.
            case ONE_MAIN_SIX_SUB -> {
                initFour(meshDeviceList);
                layoutSixSub.setVisibility(View.VISIBLE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutEightSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);
                TopoDevice dataSixSubA = meshDeviceList.get(5);
                mLayoutSixSubA.setOnClickListener(v -> launchDetailPageOnceClicked(dataSixSubA));
                TopoDevice dataSixSubB = meshDeviceList.get(6);
                mLayoutSixSubB.setOnClickListener(v -> launchDetailPageOnceClicked(dataSixSubB));

                imgStrength(mImgSixSubBError, mImgSixSubB, mSixSubIpB, mSixSubNumB, dataSixSubB);
                imgStrength(mImgSixSubAError, mImgSixSubA, mSixSubIpA, mSixSubNumA, dataSixSubA);
            }
            // Six entries: indices 1 to 4 go to the four-sub row and index 5 to the single
            // five-sub slot.
            case ONE_MAIN_FIVE_SUB -> {
                initFour(meshDeviceList);
                layoutSixSub.setVisibility(View.GONE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutEightSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.VISIBLE);
                TopoDevice dataFiveSub = meshDeviceList.get(5);
                mLayouyFiveSub.setOnClickListener(v -> launchDetailPageOnceClicked(dataFiveSub));
                imgStrength(mImgFiveSubError, mImgFiveSub, mFiveSubIp, mFiveSubNum, dataFiveSub);
            }
            // Five entries: only the four-sub row from initFour is used, so all extra rows are
            // hidden.
            case ONE_MAIN_FOUR_SUB -> {
                initFour(meshDeviceList);
                layoutEightSub.setVisibility(View.GONE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutSixSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);
            }
            // Four entries: this case draws its own three-branch line and fills slots A, B and C
            // from indices 1, 2 and 3. It does not go through initFour, so it hides the four-sub
            // row itself.
            case ONE_MAIN_THREE_SUB -> {
                mArchitectureImg.setBackgroundResource(R.drawable.ic_line_three);
                mLayoutOneSub.setVisibility(View.GONE);
                mLayoutTwoSub.setVisibility(View.GONE);
                mLayoutThreeSub.setVisibility(View.VISIBLE);
                mLayoutFourSub.setVisibility(View.GONE);
                layoutEightSub.setVisibility(View.GONE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutSixSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);

                TopoDevice dataSubA = meshDeviceList.get(1);
                TopoDevice dataSubB = meshDeviceList.get(2);
                TopoDevice dataSubC = meshDeviceList.get(3);
                mLayoutThreeSubA.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubA));
                mLayoutThreeSubB.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubB));
                mLayoutThreeSubC.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubC));

                imgStrength(imgThreeSubCError, imgThreeSubC, mTvThreeSubIpAddressC, mTvThreeSubLinkNumC, dataSubC);
                imgStrength(imgThreeSubBError, imgThreeSubB, mTvThreeSubIpAddressB, mTvThreeSubLinkNumB, dataSubB);
                imgStrength(imgThreeSubAError, imgThreeSubA, mTvThreeSubIpAddressA, mTvThreeSubLinkNumA, dataSubA);


            }
            // Three entries: a two-branch line, with indices 1 and 2 in slots A and B.
            case ONE_MAIN_TWO_SUB -> {
                mArchitectureImg.setBackgroundResource(R.drawable.ic_line_two);
                mLayoutOneSub.setVisibility(View.GONE);
                mLayoutTwoSub.setVisibility(View.VISIBLE);
                mLayoutThreeSub.setVisibility(View.GONE);
                mLayoutFourSub.setVisibility(View.GONE);
                layoutEightSub.setVisibility(View.GONE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutSixSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);
                TopoDevice dataSubA = meshDeviceList.get(1);
                TopoDevice dataSubB = meshDeviceList.get(2);

                mLayoutTwoSubA.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubA));
                mLayoutTwoSubB.setOnClickListener(v -> launchDetailPageOnceClicked(dataSubB));

                imgStrength(imgTwoSubBError, imgTwoSubB, mTvTwoSubIpAddressB, mTvTwoSubLinkNumB, dataSubB);
                imgStrength(imgTwoSubAError, imgTwoSubA, mTvTwoSubIpAddressA, mTvTwoSubLinkNumA, dataSubA);


            }
            // Two entries: a one-branch line, with index 1 in the single sub slot.
            case ONE_MAIN_ONE_SUB -> {
                mArchitectureImg.setBackgroundResource(R.drawable.ic_line_one);
                mLayoutOneSub.setVisibility(View.VISIBLE);
                mLayoutTwoSub.setVisibility(View.GONE);
                mLayoutThreeSub.setVisibility(View.GONE);
                mLayoutFourSub.setVisibility(View.GONE);
                layoutEightSub.setVisibility(View.GONE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutSixSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);


                TopoDevice data = meshDeviceList.get(1);
                mLayoutOneSub.setOnClickListener(v -> launchDetailPageOnceClicked(data));

                imgStrength(imgOneSubError, imgOneSub, mTvOneSubIpAddress, mTvOneSubLinkNum, data);

            }
            // A list of only the main node: the line image and every sub row are hidden, so the
            // main node stands alone.
            case ONE_MAIN_ONE_SUB_BUT_SUB_OFFLINE -> {
                mArchitectureImg.setVisibility(View.GONE);
                mLayoutOneSub.setVisibility(View.GONE);
                mLayoutTwoSub.setVisibility(View.GONE);
                mLayoutThreeSub.setVisibility(View.GONE);
                mLayoutFourSub.setVisibility(View.GONE);
                mLayouyFiveSub.setVisibility(View.GONE);
                layoutSixSub.setVisibility(View.GONE);
                layoutSevenSub.setVisibility(View.GONE);
                layoutEightSub.setVisibility(View.GONE);
            }
            // Any other size, including more than nine entries, leaves the sub views as the
            // previous refresh left them.
            default -> {
            }
        }
    }

    /**
     * The main-node step reads index 0, so this must only get a non-empty list. Both observers in
     * onCreate check for that before calling.
     */
    private void refreshTopologyUi(final List<TopoDevice> meshDeviceList) {
        refreshNetworkConnectionView();
        refreshMainNodeView(meshDeviceList);
        refreshSubNodeView(meshDeviceList);
    }

    /**
     * Shows the main-node signal tip below the marker. Any popup that is still showing is
     * dismissed first, so only one exists at a time. The window is focusable, which is the fourth
     * constructor argument. The offsets are -(100-33) = -67 dp and -(100-22) = -78 dp, so at
     * density 2.0 the popup moves 134 px left and 156 px up from the marker's lower-left corner.
     */
    private void showSignalStrengthPop(View v) {
        if (mSignalTipPopupWindow != null && mSignalTipPopupWindow.isShowing()) {
            mSignalTipPopupWindow.dismiss();
            mSignalTipPopupWindow = null;
        }
        LinearLayout popupView = (LinearLayout) View.inflate(getContext(), R.layout.mesh_signal_pop_layout, null);
        mSignalTipPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int popupX = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100
                - 33, getResources().getDisplayMetrics());
        int popupY = -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100
                - 22, getResources().getDisplayMetrics());
        mSignalTipPopupWindow.showAsDropDown(v, popupX, popupY);
    }

    /**
     * Builds the WPA3 warning raised from the add-device menu item. Its positive button opens the
     * Wi-Fi settings page, Cancel only closes it, and any other id goes to the base class.
     */
    @Override
    public Dialog createDialog(int id) {
        switch (id) {
            case DIALOG_WPA3_ALERT:
                return new CompatAlertDialog.Builder(getContext())
                        .setCustomTitle(customTitle(getString(R.string.attention)))
                        .setMessage(R.string.mesh_encryp_tip)
                        .setPositiveButton(R.string.mesh_to, (dialog, which) -> {
                            Intent intent = SubActivity.getLaunchIntent(getActivity(), WifiSettingsFragment.class
                                    , getString(R.string.tool_wifi_settings));
                            startActivity(intent);
                        })
                        .setNegativeButton(R.string.btn_cancel, null)
                        .create();
            default:
                break;
        }
        return super.createDialog(id);
    }


    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating. For example, 170
     * dp at density 2.0 gives 340.5, which becomes 340, and at density 1.5 gives 255.5, which
     * becomes 255.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows the sub-node weak-signal tip above the tapped marker and hides it again after 3 s
     * through runnable. Removing the pending runnable first means a second tap restarts the 3 s
     * count instead of an earlier timeout closing the new tip early.
     */
    private void showTipView(View anchor) {
        // 取消之前的延时
        icMainBg.removeCallbacks(runnable);

        if (meshTipPopup == null) {
            View popupView = View.inflate(getContext(), R.layout.device_mesh_popup, null);
            meshTipPopup = new PopupWindow(popupView, dip2px(170), dip2px(60));
            meshTipPopup.setAnimationStyle(R.style.PopupWindowAnim);
            meshTipPopup.setOutsideTouchable(true);
            meshTipPopup.setTouchable(true);
            // On older platform versions, setOutsideTouchable only takes effect when the popup has
            // a background drawable. The empty BitmapDrawable fills that role without drawing
            // anything.
            meshTipPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
            popupView.measure(0, 0);
            popupWidth = dip2px(170);
            popupHeight = dip2px(60);
        }
        int xOff = 0, yOff;// 在控件上方居中显示
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the popup over the anchor and puts its bottom edge on the anchor's top. For
        // example, with the anchor at x = 200, width 100 and popupWidth 340, xOff = 200 + 50 - 170
        // = 80.
        xOff = location[0] + anchor.getWidth() / 2 - popupWidth / 2;
        yOff = location[1] - popupHeight;
        // Gravity 0 means no gravity, so xOff and yOff are read as screen coordinates from the
        // top-left corner.
        meshTipPopup.showAtLocation(anchor, 0, xOff, yOff);
        // 3s反馈显示
        icMainBg.postDelayed(runnable, 3000);
    }

    /**
     * Shows the loading dialog and asks the view model for topology data; the answer arrives
     * through the mTopoDeviceList observer. For remote devices the 25 s timer also starts, as a
     * fallback for removing the dialog. Runnable is assigned at the end, before any marker can be
     * tapped, since taps are only delivered after this method returns.
     */
    @Override
    public void initViews() {
        showLoadingDialog();
        if (ConfigUtil.is5400Device()) {
            icMainBg.setImageResource(R.drawable.ic_device_list_main_5400);
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
            mInfoLoadingCheckingTimer.start();
        }
        mViewModel.getTopoDataOfMeshedDevices();
        // Only these error markers open the sub-node tip. A tap on the main-node marker is handled
        // separately in refreshMainNodeView.
        imgOneSubError.setOnClickListener(v -> showTipView(v));
        imgTwoSubAError.setOnClickListener(v -> showTipView(v));
        imgTwoSubBError.setOnClickListener(v -> showTipView(v));
        imgThreeSubAError.setOnClickListener(v -> showTipView(v));
        imgThreeSubBError.setOnClickListener(v -> showTipView(v));
        imgThreeSubCError.setOnClickListener(v -> showTipView(v));
        imgFourSubAError.setOnClickListener(v -> showTipView(v));
        imgFourSubBError.setOnClickListener(v -> showTipView(v));
        imgFourSubCError.setOnClickListener(v -> showTipView(v));
        imgFourSubDError.setOnClickListener(v -> showTipView(v));
        mImgFiveSubError.setOnClickListener(v -> showTipView(v));
        mImgSixSubAError.setOnClickListener(v -> showTipView(v));
        mImgSixSubBError.setOnClickListener(v -> showTipView(v));

        runnable = () -> {
            if (meshTipPopup != null && meshTipPopup.isShowing()) {
                meshTipPopup.dismiss();
            }
        };

    }

    /**
     * Creates the view model and registers both observers here, in onCreate, with this fragment as
     * the lifecycle owner. mContext is also taken here, so it is set before initViews or any tap
     * handler uses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(MeshDevicesTopologyViewModel.class);
        mViewModel.setRefreshDataOnTimer(this);
        mContext = getActivity();

        // An empty list is ignored, which leaves the loading dialog up until the timer or the RSSI
        // observer removes it. For a non-empty list, location and model name are copied from the
        // online device list onto each TopoDevice before the dialog is removed and the views are
        // redrawn.
        mViewModel.mTopoDeviceList.observe(this, data -> {
            ZLog.d(TAG, "data = " + data + ", is empty = " + data.isEmpty());
            if (!data.isEmpty()) {
                for (TopoDevice meshDevice : data) {
                    MeshDeviceData assembledData = assembleMeshDeviceDataByTopoData(meshDevice);
                    meshDevice.setLocation(assembledData.getLocation());
                    meshDevice.setModelName(assembledData.getModelName());
                    ZLog.d(TAG, "meshDevice.getModelName() = " + assembledData.getModelName());
                }
                removeLoadingDialog();
                refreshTopologyUi(data);
            }
        });

        // Acts only for remotely managed devices. Each RSSI update removes the loading dialog,
        // even when no topology has arrived yet, and redraws the current topology list if one is
        // present, copying the online data onto it first.
        mViewModel.mRssiMap.observe(this, data -> {
            if(Utils.isTypeOfCurrentManagedDeviceRemote(getContext())) {
                ZLog.d(TAG, "mRssiMap data = " + data.size());
                removeLoadingDialog();
                List<TopoDevice> topoDeviceList = mViewModel.mTopoDeviceList.getValue();
                if (topoDeviceList != null && !topoDeviceList.isEmpty()) {
                    for (TopoDevice meshDevice : topoDeviceList) {
                        MeshDeviceData assembledData = assembleMeshDeviceDataByTopoData(meshDevice);
                        meshDevice.setLocation(assembledData.getLocation());
                        meshDevice.setModelName(assembledData.getModelName());
                        ZLog.d(TAG, "mRssiMap meshDevice.getModelName() = " + assembledData.getModelName());
                    }
                    refreshTopologyUi(topoDeviceList);
                }
            }
        });

        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * For remotely managed devices the switch, add and help items are all hidden, so
     * onOptionsItemSelected only sees them for local management.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.mesh_menu_list_view, menu);
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mContext)) {
            menu.findItem(R.id.button_switch).setVisible(false);
            menu.findItem(R.id.button_add).setVisible(false);
            menu.findItem(R.id.item_help).setVisible(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mesh_devices_topology, container, false);
        return view;
    }

    /**
     * Switch passes the request to the container view model, add runs the WPA3 check below, and
     * help opens the help page. Any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.button_switch) {
            mMeshDevicesContainerViewModel.triggerViewTypeSwitch();
            return true;
        } else if (id == R.id.button_add) {
            // While the host access point list is not available, the tap is consumed and nothing
            // happens.
            List<BackendAccessPointInfo> apList = mViewModel.getHostWifiApList();
            if (apList == null) {
                return true;
            }
            boolean alert24GWPA3 = false;
            boolean alert5GWPA3 = false;
            // Only host access points are checked. A 2.4 GHz or 5 GHz host in WPA2PSKWPA3PSK mode
            // brings up the warning dialog instead of the add flow. For example, a 2.4 GHz host in
            // WPA2PSKWPA3PSK mode shows the dialog, while hosts in any other mode go straight to
            // MeshStepFragment.
            for (BackendAccessPointInfo ap : apList) {
                if (!ap.mIsHost) {
                    continue;
                }
                if (ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ &&
                        ap.mAuthMode == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK) {
                    alert24GWPA3 = true;
                } else if (ap.mBand == BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ &&
                        ap.mAuthMode == BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK) {
                    alert5GWPA3 = true;
                }
            }
            if (alert24GWPA3 || alert5GWPA3) {
                popupDialog(DIALOG_WPA3_ALERT, false);
            } else {
                SubActivity.launch(getActivity(), MeshStepFragment.class, getString(R.string.add_device));
            }
            return true;
        } else if (id == R.id.item_help) {
            SubActivity.launch(getActivity(), MeshHelpFragment.class, getString(R.string.menu_help));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The remote-function flag is raised while this screen is resumed and lowered again in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(true);
    }

    /**
     * Cancelling the timer here stops its onFinish from removing the loading dialog after the
     * fragment has stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        ZLog.d(TAG, "onStop mRemoteFunctionUIShowing false");
        AppBackend.getInstance(getContext()).setRemoteFunctionUIShowing(false);
        mInfoLoadingCheckingTimer.cancel();
    }
}
