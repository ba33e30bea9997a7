/*
 * Activity that shows a camera's stored images and video in three swipeable tabs. Page 0 is a
 * TF-card fragment or a NAS-sync fragment, chosen by whether the camera supports sync; page 1 is
 * cloud storage and page 2 is phone images. onCreate registers on EventBus and reads the camera
 * from the sticky CurrentCameraMessage, which must happen before the pager is built. It then wires
 * the title, select-all and delete handlers. Page changes, calendar results and menu picks go
 * through the current index to the matching fragment, and one confirm dialog, built once, sends
 * deletes for that index over the selected day's second range. Bus events from the fragments
 * toggle the bottom delete bar and refresh the menu.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.adapter.MyIconFragmentPagerAdapter;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.fragment.CloudFragment;
import com.talletia.homegatewaycamera.fragment.PhoneImageFragment;
import com.talletia.homegatewaycamera.fragment.RsyncImageVideoFragment;
import com.talletia.homegatewaycamera.fragment.TfCardFragment;
import com.talletia.homegatewaycamera.utils.eventbus.CurrentCameraMessage;
import com.talletia.homegatewaycamera.utils.eventbus.ShowDeleteView;
import com.talletia.homegatewaycamera.utils.eventbus.ShowTitleView;
import com.talletia.homegatewaycamera.utils.eventbus.UpdateDeleteItemMessage;
import com.talletia.homegatewaycamera.view.astuetz.IndexViewPager;
import com.talletia.homegatewaycamera.view.astuetz.PagerSlidingIconTabStrip;
import com.talletia.slui.AlertDialog;
import com.welvitor.homecare.utils.CameraUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import lib.zte.homecare.entity.DevData.Camera.Camera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Historicalimage extends HomecareActivity {

    /**
     * Callback that hands back a map from day strings to a Boolean flag per day.
     */
    public interface CalendarInterface {
        void onResult(HashMap<String, Boolean> selectedDays);
    }

    private LinearLayout ly_bottom, ly_title;
    private TextView tx_select_all, tx_delete;
    private ImageView mytitleImg;
    private ActionBar actionBar;
    private Toolbar toolbar;
    /**
     * Read from the "isSharedCamera" extra; when true, page 1 cannot be selected and back on page
     * 2 finishes the activity.
     */
    private boolean isSharedCamera;
    /**
     * Day in yyyy-MM-dd form, first set to today in the camera's timezone and replaced by calendar
     * results; getStartTs and getEndTs parse it.
     */
    private String selectTime;
    /**
     * Request codes for startActivityForResult; onActivityResult also matches the literal codes
     * 1011 and 4386.
     */
    public static final int CALENDAR_REQUEST = 0;
    public static final int IMAGE_REQUEST = 1;
    public final static int REQUEST_CLOUDSTORE_SETTING = 4;
    private TextView mycalendarTitle, myPhoneTitle;
    /**
     * Set to 0 by the select-all (whole day) button and 1 by the delete button; the dialog passes
     * it to delSelOrWhole.
     */
    private int mDelType;
    /**
     * Copied from the camera's getLocalfilerm feature, or 0 with no camera; 1 lets the NAS
     * fragment delete, and 0 keeps edit hidden on page 0.
     */
    private int iSfilerm;
    public Camera camera;
    // 判断采用哪种nas
    public int ShowTFType = 1;
    /**
     * Tab titles in the same order as fragmentsList; showTitle and reflashFragment index into it
     * by page number.
     */
    ArrayList<String> titleList;
    private IndexViewPager mainPager;
    ArrayList<Fragment> fragmentsList;
    private CloudFragment cloudFragment;
    private PhoneImageFragment phoneImage;
    private RsyncImageVideoFragment rsyncImageVideoFragment;
    private TfCardFragment tfCardFragment;
    /**
     * Last accepted page. The bottom buttons, the dialog and showBottomDelete branch on it, and
     * the pager rolls back to it when a shared camera refuses page 1.
     */
    private int currentIndex;
    private PagerSlidingIconTabStrip tabs;
    private MyIconFragmentPagerAdapter mAdapter;
    /**
     * Built once at the end of onCreate; its message depends on currentIndex at that moment.
     */
    AlertDialog myPopupWindow;

    public Historicalimage() {
        super(Integer.valueOf(R.string.null_tilte), Historicalimage.class, 7);
    }

    /**
     * Leaves ShowTFType at 1 (NAS) only when a camera exists and Utils.isSupportSync accepts it,
     * otherwise sets 0 (TF). The sticky event is read but not removed, so later lookups still find
     * it.
     */
    private void initCamera() {
        CurrentCameraMessage currentCameraMessage = EventBus.getDefault().getStickyEvent(CurrentCameraMessage.class);
        if (currentCameraMessage != null) {
            camera = currentCameraMessage.camera;
        }
        if (null != camera) {
            boolean isSupportSync = Utils.isSupportSync(camera);
            if (isSupportSync) {
                ShowTFType = 1; // NAS
            } else {
                ShowTFType = 0; // TF
            }
        } else {
            ShowTFType = 0; // TF
        }
    }

    /**
     * 初始化views
     */
    private void initViewPager() {

        // Page order is fixed here as storage (0), cloud (1), phone (2); every index check in this
        // class relies on that order. mImageId holds the highlighted icon of each tab and
        // mImageId02 the plain one, both kept in the same order as titleList.
        mainPager = findViewById(R.id.mainpager);
        fragmentsList = new ArrayList<Fragment>();
        phoneImage = PhoneImageFragment.newInstance();
        cloudFragment = CloudFragment.newInstance();
        if (camera != null) {
            // The feature value is read through a chain of getters, so each level must be present
            // on the camera.
            iSfilerm = camera.getCapAbility().getFeatures().getLocalfilerm();
        } else {
            iSfilerm = 0;
        }
        if (ShowTFType == 0) {
            tfCardFragment = TfCardFragment.newInstance();
            fragmentsList.add(tfCardFragment);
        } else {
            rsyncImageVideoFragment = RsyncImageVideoFragment.newInstance();
            if (iSfilerm == 1) {
                rsyncImageVideoFragment.setCanDel(true);
            } else {
                rsyncImageVideoFragment.setCanDel(false);
            }
            fragmentsList.add(rsyncImageVideoFragment);
        }
        fragmentsList.add(cloudFragment);
        fragmentsList.add(phoneImage);
        titleList = new ArrayList<String>(3);
        ArrayList<Integer> mImageId = new ArrayList<Integer>(3);

        ArrayList<Integer> mImageId02 = new ArrayList<Integer>(3);
        if (ShowTFType == 0) {
            mImageId.add(Integer.valueOf(R.drawable.hcamera_img_tf_blue));
            titleList.add(getString(R.string.history_tfcard));
            mImageId02.add(R.drawable.hcamera_img_tf);
        } else {
            // Camera is non-null here, because ShowTFType is 1 only after initCamera found one. A
            // storage type of "0" keeps the TF-card title and icon even in NAS mode.
            if ("0".equals(camera != null ? camera.getStorageSetting().getType() : "")) {
                mImageId.add(Integer.valueOf(R.drawable.hcamera_img_tf_blue));
                titleList.add(getString(R.string.history_tfcard));
                mImageId02.add(R.drawable.hcamera_img_tf);
            } else {
                mImageId.add(Integer.valueOf(R.drawable.nas_click));
                titleList.add(getString(R.string.history_nas));
                mImageId02.add(R.drawable.nas);
            }
        }
        titleList.add(getString(R.string.history_cloud));
        titleList.add(getString(R.string.history_phone_pic));
        mImageId.add(Integer.valueOf(R.drawable.hcamera_img_cloud_blue));
        mImageId.add(Integer.valueOf(R.drawable.hcamera_img_phone_blue));

        mImageId02.add(R.drawable.hcamera_img_cloud);
        mImageId02.add(R.drawable.hcamera_img_phone);

        // A limit of 3 with three pages keeps every fragment attached, so reflashFragment can call
        // into pages that are not visible.
        mainPager.setOffscreenPageLimit(3);
        mAdapter = new MyIconFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList, titleList, mImageId,
                mImageId02);
        mainPager.setAdapter(mAdapter);
        mainPager.setOnPageChangeListener(pageChageListener);

        tabs = findViewById(R.id.tabs);
        tabs.setViewPager(mainPager);
        tabs.setOnPageChangeListener(pageChageListener);
    }

    /**
     * On a shared camera, selecting page 1 snaps back with a toast. Otherwise it records the
     * index, refreshes that page, swaps the title and re-runs onPrepareOptionsMenu.
     */
    private final ViewPager.OnPageChangeListener pageChageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (isSharedCamera && position == 1) {
                // Going back to the previous index fires this listener again; that index is not 1,
                // so it takes the else branch.
                mainPager.setCurrentItem(currentIndex);
                Toast.makeText(Historicalimage.this, R.string.wo_share_discount_tip, Toast.LENGTH_SHORT).show();
                return;
            } else {
                currentIndex = position;
                reflashFragment(position, false);
                showTitle(position);
                supportInvalidateOptionsMenu();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Refreshes page po, passing onlyItem to the phone and NAS reflash calls. The phone page is
     * guarded by isAdded and getView because its view may not exist yet. Pages 0 and 1 call their
     * fragments directly.
     */
    private void reflashFragment(int po, boolean onlyItem) {
        switch (po) {
            case 2: {
                if (phoneImage != null && phoneImage.isAdded()) {
                    if (phoneImage.getView() != null) {
                        phoneImage.reflash(onlyItem);
                    }
                }
                showBottomDelete(false);
                break;
            }
            case 1: {
                // Switching to cloud shows the purchase tip and clears the fragment's data map.
                cloudFragment.initCloudBuyTip();
                cloudFragment.clearDataMap();
                // 云储存
                break;
            }
            case 0: {
                if (ShowTFType == 0) {
                    // tf卡
                    tfCardFragment.searchSelectDay();
                } else {
                    // Resets the header to the tab title, which replaces a date set by a calendar
                    // result.
                    mycalendarTitle.setText(titleList.get(po));
                    // NAS
                    rsyncImageVideoFragment.reflash(onlyItem);
                    showBottomDelete(false);
                    rsyncImageVideoFragment.clearDataMap();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Writes ViewPager's private mCurItem by reflection, so the pager sits on index without
     * onPageSelected firing. notifyDataSetChanged then makes the adapter lay out that page. A
     * reflection failure is printed and ignored, and the later setCurrentItem still runs.
     */
    private void setDefaultItem(int index) {

        try {
            // 获取class对象
            Class<?> viewpager = Class.forName("androidx.viewpager.widget.ViewPager");
            // 获取属性方法
            Field field = viewpager.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.setInt(mainPager, index);// 设置属性值
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any subscriber event can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_historicalimage);
        initCamera();
        // Gets today's date from the "cid" extra and the current time, in the yyyy-MM-dd form that
        // getStartTs and getEndTs expect.
        setSelectTime(CameraUtils.getAssignTimezoneDate(getIntent().getStringExtra("cid"), System.currentTimeMillis(),
                "yyyy-MM-dd"));
        // Must follow initCamera, since ShowTFType and camera decide page 0's fragment, title and
        // icons.
        initViewPager();
        toolbar = findViewById(R.id.toolbar_actionbar_portrait);
        mycalendarTitle = findViewById(R.id.myTitle);
        myPhoneTitle = findViewById(R.id.myPhoneTitle);

        ly_bottom = findViewById(R.id.ly_bottom);
        mytitleImg = findViewById(R.id.mytitleImg);
        ly_title = findViewById(R.id.ly_title);
        tx_select_all = findViewById(R.id.tv_select_all);
        tx_delete = findViewById(R.id.tv_delete);
        // A failed toolbar setup is only printed, so actionBar can be left unset.
        try {
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.arrow_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /**
         * 全选
         */
        tx_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Select-all on page 2 selects every phone item at once. On pages 0 and 1 it
                    // opens the dialog with mDelType 0, so the whole day's range is deleted.
                    mDelType = 0;
                    if (currentIndex == 2) {
                        phoneImage.menu_select_all();
                    } else if (currentIndex == 1) {
                        myPopupWindow.show();
                    } else if (currentIndex == 0) {
                        myPopupWindow.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        /**
         * 删除
         */
        tx_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the phone page requires a selection before the dialog; pages 0 and 1 open
                // it at once with mDelType 1.
                if (currentIndex == 2 && !phoneImage.hasSelectItem()) {
                    Toast.makeText(Historicalimage.this,
                            AppApplication.appContext.getResources().getString(R.string.select_delete_item),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    mDelType = 1;
                    myPopupWindow.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        ly_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The calendar opens only on page 0 in TF mode. It is given the TF fragment's day
                // map under "serializable", and the chosen day comes back in onActivityResult
                // under CALENDAR_REQUEST.
                if (mainPager.getCurrentItem() == 0 && ShowTFType == 0) {
                    Intent intent = new Intent(Historicalimage.this, CalendarActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("serializable", tfCardFragment.getHashDaty());
                    intent.putExtras(mBundle);
                    startActivityForResult(intent, CALENDAR_REQUEST);
                }
            }
        });
        // Read before the initial page is set, so the listener's shared-camera check already
        // applies.
        isSharedCamera = getIntent().getBooleanExtra("isSharedCamera", false);
        int index = getIntent().getIntExtra("index", 0);

        // For shared cameras the start page is set by reflection, so currentIndex, tab styling and
        // the menu are updated by hand because the listener does not run.
        if (isSharedCamera) {
            setDefaultItem(index);
            currentIndex = index;
            tabs.updateTabStyles(index);
            supportInvalidateOptionsMenu();
        }
        // Without a shared camera, an index other than 0 fires onPageSelected, which sets
        // currentIndex. Index 0 matches the pager's default, fires nothing, and leaves
        // currentIndex at 0.
        mainPager.setCurrentItem(index);

        showTitle(index);
        // Runs last, so currentIndex is settled. For example, a start index of 2 builds the dialog
        // without the notify message, while 0 or 1 includes it.
        initPopupWindow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent ncameraIntent) {
        super.onActivityResult(requestCode, resultCode, ncameraIntent);
        // The cloud-store request needs no handling here.
        if (requestCode == REQUEST_CLOUDSTORE_SETTING) {
            // 云购买
        } else if (resultCode == RESULT_OK && requestCode == CALENDAR_REQUEST) {
            // The page is refreshed only when the returned day differs case-insensitively from
            // selectTime. The day then becomes the header text and the menu is rebuilt.
            String calendar = ncameraIntent.getStringExtra("calendar");
            if (calendar != null && !calendar.equalsIgnoreCase(getSelectTime())) {
                setSelectTime(calendar);
                reflashFragment(mainPager.getCurrentItem(), false);
                mycalendarTitle.setText(calendar);
                supportInvalidateOptionsMenu();
            }
        } else if (resultCode == RESULT_OK && requestCode == IMAGE_REQUEST) {
            reflashFragment(mainPager.getCurrentItem(), true);
        } else if (resultCode == RESULT_OK && requestCode == 1011) {
            cloudFragment.setReflashCamer(true);
        } else if (resultCode == RESULT_OK && requestCode == 4386) {
            rsyncImageVideoFragment.onActivityResult(requestCode, resultCode, ncameraIntent);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_video, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateDeleteItemMessage event) {
        // The delete label turns solid black when phone items are selected and half-transparent
        // black (alpha 0x80) when none are.
        if (phoneImage.hasSelectItem()) {
            tx_delete.setTextColor(Color.BLACK);
        } else {
            tx_delete.setTextColor(0x80000000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the superclass. Page 0 finishes. Page 2 finishes for a shared camera;
        // otherwise it leaves delete mode if active, or returns to page 0. Page 1 returns to page
        // 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int currentPage = mainPager.getCurrentItem();
            if (0 == currentPage) {
                finish();
                return false;
            } else if (2 == currentPage) {
                if (isSharedCamera) {
                    finish();
                    return false;
                } else {
                    if (phoneImage.isDeleting) {
                        phoneImage.menu_cancle();
                        showBottomDelete(false);
                    } else {
                        mainPager.setCurrentItem(0);
                    }
                    return false;
                }
            } else if (1 == currentPage) {
                mainPager.setCurrentItem(0);
                return true;
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity. On page 1 every other item opens SettingActivity in
        // cloudstore scope.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        int id = item.getItemId();
        int currentIndex = mainPager.getCurrentItem();
        if (currentIndex == 1) {
            // Re-reads the camera from the sticky event so the settings screen gets the latest
            // object. sdstatus falls back to 0 without a camera.
            CurrentCameraMessage currentCameraMessage = EventBus.getDefault().getStickyEvent(CurrentCameraMessage.class);
            if (currentCameraMessage != null) {
                camera = currentCameraMessage.camera;
            }
            // Flag set on the cloud fragment just before the settings screen is started.
            cloudFragment.isGoCloud = true;
            Intent it = new Intent(this, SettingActivity.class);
            try {
                it.putExtra("camera", camera);

                it.putExtra("sdstatus", (camera != null) ? camera.getCameraState().getSdstatus() : 0);
                it.putExtra("scope", "cloudstore");
                it.putExtra("from", "cloud");
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (id == R.id.history_menu_edit) {
            // Edit puts a fragment into selection mode only when it has resources, then shows the
            // bottom bar.
            if (currentIndex == 2 && phoneImage.hasResourse()) {
                phoneImage.menu_edit();
                showBottomDelete(true);
            } else if (currentIndex == 0 && rsyncImageVideoFragment.hasResourse()) {
                rsyncImageVideoFragment.menu_edit();
                showBottomDelete(true);
            }
        } else if (id == R.id.history_menu_cancel) {
            if (currentIndex == 2) {
                phoneImage.menu_cancle();
                showBottomDelete(false);
            } else if (currentIndex == 0) {
                // Cancel on page 0 only hides the bar; the NAS fragment is not told.
                showBottomDelete(false);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Per-page menu state. Page 2 without resources hides both items. Page 1 relabels edit as
        // settings and shows it only when the camera status is nonzero. Page 0 in NAS mode hides
        // both. Only page 2 with resources and page 0 in TF mode reach the final block.
        int currentIndex = mainPager.getCurrentItem();
        boolean isDeleting = false;

        if (currentIndex == 2) {
            if (!((PhoneImageFragment) fragmentsList.get(currentIndex)).hasResourse()) {
                menu.findItem(R.id.history_menu_edit).setVisible(false);
                menu.findItem(R.id.history_menu_cancel).setVisible(false);
                showBottomDelete(false);
                return super.onPrepareOptionsMenu(menu);
            }
            isDeleting = ((PhoneImageFragment) fragmentsList.get(currentIndex)).isDeleting;
        } else if (currentIndex == 1) {
            menu.findItem(R.id.history_menu_edit).setTitle(getResources().getString(R.string.settings));
            if (camera != null && camera.getCameraState().getStatus() != 0) {
                menu.findItem(R.id.history_menu_edit).setVisible(true);
                menu.findItem(R.id.history_menu_cancel).setVisible(false);
            } else {
                menu.findItem(R.id.history_menu_edit).setEnabled(false);
                menu.findItem(R.id.history_menu_cancel).setEnabled(false);
                menu.findItem(R.id.history_menu_edit).setVisible(false);
                menu.findItem(R.id.history_menu_cancel).setVisible(false);
            }
            return super.onPrepareOptionsMenu(menu);
        } else if (currentIndex == 0 && ShowTFType == 1) {
            menu.findItem(R.id.history_menu_edit).setEnabled(false);
            menu.findItem(R.id.history_menu_cancel).setEnabled(false);
            menu.findItem(R.id.history_menu_edit).setVisible(false);
            menu.findItem(R.id.history_menu_cancel).setVisible(false);
            return super.onPrepareOptionsMenu(menu);
        }

        // Phone delete mode shows cancel and the bottom bar. Otherwise edit is shown, and the bar
        // hidden, except on page 0, where edit is hidden.
        if (isDeleting) {
            menu.findItem(R.id.history_menu_edit).setVisible(false);
            menu.findItem(R.id.history_menu_cancel).setVisible(true);
            showBottomDelete(true);
        } else {
            if ((iSfilerm == 0 || ShowTFType == 0) && currentIndex == 0) {
                menu.findItem(R.id.history_menu_edit).setVisible(false);
            } else {
                menu.findItem(R.id.history_menu_edit).setTitle(getResources().getString(R.string.edit));
                menu.findItem(R.id.history_menu_edit).setVisible(true);
            }
            menu.findItem(R.id.history_menu_cancel).setVisible(false);
            showBottomDelete(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * True hides the tabs and shows the bottom bar. Page 2 gets a visible select-all and a dim
     * delete label until UpdateDeleteItemMessage arrives. Pages 0 and 1 hide select-all and colour
     * delete opaque red (0xFFE60012).
     */
    private void showBottomDelete(Boolean isDelete) {
        if (isDelete) {
            if (currentIndex == 2) {
                tx_select_all.setText(R.string.select_all);
            } else {
                tx_select_all.setText(R.string.whole_day);
            }
            if (currentIndex == 1 || currentIndex == 0) {
                tx_delete.setTextColor(0xFFE60012);
                tx_select_all.setVisibility(View.GONE);
            } else {
                tx_delete.setTextColor(0x80000000);
                tx_select_all.setVisibility(View.VISIBLE);
            }
            ly_bottom.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.GONE);
        } else {
            ly_bottom.setVisibility(View.GONE);
            tabs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page 2 shows the separate phone title. Page 1 shows the cloud-storage string, and other
     * indexes show their titleList entry. The title image is hidden on every page.
     */
    private void showTitle(int showIndex) {
        if (showIndex == 2) {
            myPhoneTitle.setVisibility(View.VISIBLE);
            mycalendarTitle.setVisibility(View.GONE);
            mytitleImg.setVisibility(View.GONE);
        } else if (showIndex == 1) {
            myPhoneTitle.setVisibility(View.GONE);
            mycalendarTitle.setText(getString(R.string.cloud_storage));
            mycalendarTitle.setVisibility(View.VISIBLE);
            mytitleImg.setVisibility(View.GONE);
        } else {
            myPhoneTitle.setVisibility(View.GONE);
            mycalendarTitle.setText(titleList.get(showIndex));
            mycalendarTitle.setVisibility(View.VISIBLE);
            mytitleImg.setVisibility(View.GONE);
        }

    }

    public String getSelectTime() {
        return selectTime;
    }

    /**
     * Parses selectTime joined with a fixed clock time, in the device's default time zone; both
     * range methods share this instance.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    /**
     * Epoch seconds for the start of selectTime's day. If parsing fails, ts stays 0 and the result
     * is 0; for example, a null selectTime gives "null 00:00:00", which fails to parse.
     */
    private long getStartTs() {
        long ts = 0;
        try {
            String startTime = selectTime + " " + "00:00:00";
            ts = mDateFormat.parse(startTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ts / 1000;
    }

    /**
     * Same as getStartTs but at 23:59:59 of that day; a parse failure also yields 0.
     */
    private long getEndTs() {
        long ts = 0;
        try {
            String endTime = selectTime + " " + "23:59:59";
            ts = mDateFormat.parse(endTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts / 1000;
    }

    /**
     * Builds the confirm dialog only while myPopupWindow is null, so repeat calls reuse it. The
     * positive button reads currentIndex and mDelType at click time. Phone deletes call menu_done,
     * and the cloud and NAS fragments get the day's start and end seconds.
     */
    public void initPopupWindow() {
        if (myPopupWindow == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.history_delete_tips);
            // The notify message is fixed when the dialog is built, so it does not follow later
            // page changes.
            if (currentIndex == 1 || currentIndex == 0) {
                builder.setMessage(R.string.history_delete_notify_tips);
            }

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.history_delete_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Errors from a fragment's delete are caught so the dialog below is still
                    // dismissed.
                    try {
                        if (currentIndex == 2) {
                            // 手机图片删除
                            phoneImage.menu_done(true);
                        } else if (currentIndex == 1) {
                            // 云区域删除
                            cloudFragment.delSelOrWhole(mDelType, getStartTs(), getEndTs());
                        } else if (currentIndex == 0) {
                            // 本设备区域删除
                            rsyncImageVideoFragment.delSelOrWhole(mDelType, getStartTs(), getEndTs());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
            myPopupWindow = builder.create();
        }
    }

    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowDeleteView event) {
        // Fragments post this to show or hide the bottom delete bar.
        showBottomDelete(event.isDelete());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowTitleView event) {
        // Only re-runs onPrepareOptionsMenu, which resyncs the menu items and the bottom bar with
        // the current page.
        supportInvalidateOptionsMenu();
    }
}
