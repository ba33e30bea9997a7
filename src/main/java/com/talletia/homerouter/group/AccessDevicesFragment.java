/*
 * Shows device groups as tabs, one per group, with the group list stored through
 * SaveListBySharedPre under the key TAG. getGroupInfoList rereads that list on every call, and
 * setGroupInfoList writes it back. On attach, initDate seeds a sample group when storage is empty,
 * then fills parallel title and tab-fragment lists. onCreateView inflates the layout once, keeps
 * it across recreations, and connects the tabs to a pager adapter over those fragments. The
 * new-group button opens a dialog whose checked name becomes a new first tab, which rebuilds every
 * tab and rewrites storage.
 */
package com.talletia.homerouter.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.utils.SaveListBySharedPre;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.group.adapter.AccessDevicePagerAdapter;
import com.talletia.homerouter.group.bean.DeviceInfo;
import com.talletia.homerouter.group.bean.GroupInfo;
import com.talletia.homerouter.group.bean.WebAddressControl;
import com.talletia.homerouter.group.dialog.AddNewGroupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AccessDevicesFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "AccessDevicesFragment";
    private View mView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mTvNewGroup;
    /**
     * Kept parallel to mTitleList: index i holds the tab fragment for the title at index i, and
     * initDate and addNewGroup rebuild the two lists together.
     */
    private ArrayList<AccessDeviceTabFragment> mTabFragmentList = new ArrayList<>();
    private ArrayList<String> mTitleList = new ArrayList<>();
    private AccessDevicePagerAdapter mPagerAdapter;
    private List<GroupInfo> mGroupInfoList = new ArrayList<>();
    /**
     * Position of the tab last selected or reselected, written only by the tab listener.
     */
    private int mShowWhichTab;

    public static AccessDevicesFragment newInstance() {
        Bundle args = new Bundle();
        AccessDevicesFragment fragment = new AccessDevicesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Builds the lists before any view exists, so initView can add one tab per title. It runs
        // on every attach, so the lists are rebuilt from storage each time.
        initDate();
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) requireActivity()).updateTitle(getString(R.string.hrouter_string_access_device_main_title));
        // Reuses the view from an earlier call. It is detached from its old parent so it can be
        // added again, and initView and initListener are skipped so tabs and listeners are not
        // added twice.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.hrouter_device_fragement, container, false);
            initView();
            initListener();
        }
        return mView;
    }

    private void initView() {
        mTabLayout = mView.findViewById(R.id.tl_tab);
        mViewPager = mView.findViewById(R.id.vp_content);
        mTvNewGroup = mView.findViewById(R.id.tv_new_group);
        // Clears tabs first so each title in mTitleList gets exactly one tab.
        mTabLayout.removeAllTabs();
        for (String title : mTitleList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mShowWhichTab = tab.getPosition();
                Log.w(TAG, "onTabSelected: onTabSelected : " + mShowWhichTab + "titleListSize = " + mTitleList.size());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                mShowWhichTab = tab.getPosition();
                Log.w(TAG, "onTabReselected: onTabReselected : " + mShowWhichTab);
                // Reselecting a tab hands the current fragment list to the adapter and refreshes
                // its pages.
                mPagerAdapter.setAccessDeviceTabFragmentList(mTabFragmentList);
                mPagerAdapter.notifyDataSetChanged();
            }
        });
        // The adapter is created once. If one already exists, the method returns before setAdapter
        // and setupWithViewPager run.
        if (mPagerAdapter == null) {
            mPagerAdapter = new AccessDevicePagerAdapter(getChildFragmentManager(), mTabFragmentList);
        } else {
            return;
        }
        mViewPager.setAdapter(mPagerAdapter);
        // With autoRefresh false, the tabs are not rebuilt when the adapter's data changes, so
        // addNewGroup rebuilds them by hand.
        mTabLayout.setupWithViewPager(mViewPager, false);
    }

    private void initListener() {
        mTvNewGroup.setOnClickListener(this);
    }

    private void initDate() {
        test();
        List<GroupInfo> groupInfoList = getGroupInfoList();
        mTitleList.clear();
        mTabFragmentList.clear();
        for (GroupInfo item : groupInfoList) {
            String title = item.getGroupName();
            mTitleList.add(title);
            // The second argument is the tab kind that showWhichTabFragment picks from stored
            // data.
            mTabFragmentList.add(AccessDeviceTabFragment.newInstance(title, showWhichTabFragment(title)));
        }
    }

    // Seeds sample group data when nothing has been stored yet.
    private void test() {
        // Any stored group, even one with no devices, skips seeding.
        if (getGroupInfoList().size() > 0) {
            return;
        }
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroupName(getString(R.string.hrouter_string_access_device_ungrouped));
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceName("DeviceName");
        deviceInfo.setGroupName(getString(R.string.hrouter_string_access_device_ungrouped));
        deviceInfo.setAccessDuration("AccessDuration");
        deviceInfo.setBlack(false);
        deviceInfo.setConnect(true);
        deviceInfo.setDownloadRate(0);
        deviceInfo.setUploadRate(0);
        deviceInfo.setIpAddress("IpAddress");
        deviceInfo.setMacAddress("MacAddress");
        deviceInfo.setUsedFlow("UsedFlow");

        WebAddressControl control = new WebAddressControl();
        control.setOpenWebControl(true);
        control.setOpenWebBlackControl(true);
        control.setOpenWebWhiteControl(false);
        List<String> controlBlack = new ArrayList<>();
        controlBlack.add("www.baidu.com");
        control.setBlackList(controlBlack);
        ArrayList<String> controlWhite = new ArrayList<>();
        controlWhite.add("www.google.com");
        control.setWhiteList(controlWhite);
        deviceInfo.setWebAddressControl(control);

        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        // The same DeviceInfo object is added ten times, and that one list is then set as the
        // online, offline, black and full device list.
        for (int i = 0; i < 10; i++) {
            deviceInfoList.add(deviceInfo);
        }
        groupInfo.setDeviceOnLineInfoList(deviceInfoList);
        new DeviceInfo();
        groupInfo.setDeviceOffLineInfoList(deviceInfoList);
        new DeviceInfo();
        groupInfo.setDeviceBlackInfoList(deviceInfoList);
        new DeviceInfo();
        groupInfo.setDeviceInfoList(deviceInfoList);
        List<GroupInfo> groupInfoList = new ArrayList<>();
        groupInfoList.add(groupInfo);
        // After this save, getGroupInfoList returns a single group with the ungrouped name.
        setGroupInfoList(groupInfoList);
    }

    /**
     * Maps a title to a tab kind. The ungrouped title gives NO_GROUP, a matching group with
     * devices gives HAS_DEVICE, and anything else gives NO_DEVICE. The scan returns NO_DEVICE as
     * soon as it meets a null-named group, so with stored [null-named, "Work" with 2 devices], the
     * title "Work" gives NO_DEVICE.
     */
    private String showWhichTabFragment(String title) {
        if ((Objects.equals(getString(R.string.hrouter_string_access_device_ungrouped),
                title))) {
            return "NO_GROUP";
        } else {
            List<GroupInfo> groupInfoList = getGroupInfoList();
            for (GroupInfo info : groupInfoList) {
                if (info.getGroupName() == null) {
                    return "NO_DEVICE";
                }
                if (Objects.equals(title, info.getGroupName())) {
                    if (!info.getDeviceInfoList().isEmpty()) {
                        return "HAS_DEVICE";
                    } else {
                        return "NO_DEVICE";
                    }
                }
            }
        }
        return "NO_DEVICE";
    }


    /**
     * Appends the device to each stored group whose name equals toGroupName, saving the whole list
     * after every match. If no group matches, nothing is saved. Objects.equals lets a null name
     * match a null-named group.
     */
    public void addDeviceInfoForGroup(DeviceInfo deviceInfo, String toGroupName) {
        List<GroupInfo> groupInfoList = getGroupInfoList();
        int index = 0;
        for (GroupInfo groupInfo : groupInfoList) {
            if (Objects.equals(toGroupName, groupInfo.getGroupName())) {
                List<DeviceInfo> deviceInfoList = groupInfo.getDeviceInfoList();
                deviceInfoList.add(deviceInfo);
                groupInfo.setDeviceInfoList(deviceInfoList);
                // Writing back at the same index keeps the group order unchanged; index advances
                // on every iteration so it tracks the loop position.
                groupInfoList.set(index, groupInfo);
                setGroupInfoList(groupInfoList);
            }
            index++;
        }
    }

    /**
     * Removes the device from the group named by the device's own group name. List.remove drops
     * only the first entry equal to it under DeviceInfo.equals, and with no equal entry the list
     * is saved unchanged.
     */
    public void deleteDeviceInfoForGroup(DeviceInfo deviceInfoDelete) {
        List<GroupInfo> groupInfoList = getGroupInfoList();
        int index = 0;
        for (GroupInfo groupInfo : groupInfoList) {
            String groupName = deviceInfoDelete.getGroupName();
            if (Objects.equals(groupName, groupInfo.getGroupName())) {
                List<DeviceInfo> deviceInfoList = groupInfo.getDeviceInfoList();
                deviceInfoList.remove(deviceInfoDelete);
                groupInfo.setDeviceInfoList(deviceInfoList);
                groupInfoList.set(index, groupInfo);
                setGroupInfoList(groupInfoList);
            }
            index++;
        }
    }

    public void moveDeviceToGroup(DeviceInfo deviceInfo, String toGroupName) {
        // Delete must run while the device still carries its old group name. Renaming first would
        // make delete search the target group instead.
        deleteDeviceInfoForGroup(deviceInfo);
        deviceInfo.setGroupName(toGroupName);
        addDeviceInfoForGroup(deviceInfo, toGroupName);
    }


    private void showNewGroupDialog() {
        AddNewGroupDialog addNewGroupDialog = new AddNewGroupDialog(getContext());
        addNewGroupDialog.setOnAddGroupOnclickListener((string) -> {
            // Only the emptiness check trims. The duplicate check and the stored name use the
            // string as typed, so "Work " and "Work" count as different names.
            if (TextUtils.isEmpty(string.trim())) {
                Toast.makeText(requireContext(), R.string.hrouter_string_access_device_add_empty_group_name_tips,
                        Toast.LENGTH_SHORT).show();
            } else if (isSameGroupName(string)) {
                Toast.makeText(requireContext(), R.string.hrouter_string_access_device_add_same_group_name_tips,
                        Toast.LENGTH_SHORT).show();
            } else {
                // The dialog stays open after a rejected name and closes only when a group is
                // added.
                addNewGroupDialog.dismiss();
                addNewGroup(string);
            }
        });
        addNewGroupDialog.setOnCancelOnclickListener(() -> {
            addNewGroupDialog.dismiss();
        });

        Window window = addNewGroupDialog.getWindow();
        // Gravity is set on the window before show, so the dialog first appears at the bottom.
        window.setGravity(Gravity.BOTTOM);
        addNewGroupDialog.show();
    }

    /**
     * Puts the new group first. Storage becomes [new, old groups...], tabs and fragments are
     * rebuilt in that order, and the pager moves to page 0. For example, stored [Ungrouped, Work]
     * plus the name Home gives tabs Home, Ungrouped, Work.
     */
    private void addNewGroup(String newGroupName) {
        GroupInfo newGroupInfo = new GroupInfo();
        newGroupInfo.setGroupName(newGroupName);
        List<GroupInfo> newGroupList = new ArrayList<>();
        newGroupList.add(newGroupInfo);
        List<GroupInfo> groupInfoList = getGroupInfoList();

        mTabLayout.removeAllTabs();
        mTabLayout.addTab(mTabLayout.newTab().setText(newGroupName));

        mTabFragmentList.clear();
        // A just-created group has no devices, so its kind is NO_DEVICE without a lookup.
        mTabFragmentList.add(AccessDeviceTabFragment.newInstance(newGroupName, "NO_DEVICE"));
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add(newGroupName);
        for (GroupInfo eachGroupInfo : groupInfoList) {
            mTabLayout.addTab(mTabLayout.newTab().setText(eachGroupInfo.getGroupName()));
            mTabFragmentList.add(AccessDeviceTabFragment.newInstance(eachGroupInfo.getGroupName(),
                    showWhichTabFragment(eachGroupInfo.getGroupName())));
            titleList.add(eachGroupInfo.getGroupName());
            newGroupList.add(eachGroupInfo);
        }
        setGroupInfoList(newGroupList);
        // Replacing mTitleList lets isSameGroupName reject this name next time.
        mTitleList = titleList;

        mPagerAdapter.setAccessDeviceTabFragmentList(mTabFragmentList);
        mPagerAdapter.notifyDataSetChanged();
        // The adapter gets the rebuilt list before the pager is moved to the new first page.
        mViewPager.setCurrentItem(0);
    }

    /**
     * Exact, case-sensitive comparison against the current tab titles.
     */
    private boolean isSameGroupName(String string) {
        for (String item : mTitleList) {
            if (Objects.equals(item, string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false only when a group named groupName exists with an empty device list. Unknown
     * names and groups with devices give true. groupName must not be null, since equals is called
     * on it.
     */
    private boolean isDeviceConnect(String groupName) {
        List<DeviceInfo> deviceInfoList;
        for (GroupInfo item : getGroupInfoList()) {
            if (groupName.equals(item.getGroupName())) {
                deviceInfoList = item.getDeviceInfoList();
                if (deviceInfoList.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The click listener is attached only to the new-group view, but the id check keeps other
        // views from opening the dialog.
        if (v.getId() == R.id.tv_new_group) {
            showNewGroupDialog();
        }
    }

    private List<GroupInfo> getGroupInfoList() {
        // Each call creates a SaveListBySharedPre named TAG and reads the list stored under key
        // TAG. requireContext throws if the fragment is not attached, so this cannot run before
        // attach or after detach.
        SaveListBySharedPre saveListBySharedPre = new SaveListBySharedPre(requireContext(), TAG);
        return saveListBySharedPre.getGroupDataList(TAG);
    }

    private void setGroupInfoList(List<GroupInfo> groupInfoList) {
        SaveListBySharedPre saveListBySharedPre = new SaveListBySharedPre(requireContext(), TAG);
        saveListBySharedPre.setGroupDataList(TAG, groupInfoList);
        // Also keeps the list last written in mGroupInfoList.
        mGroupInfoList = groupInfoList;
    }
}
