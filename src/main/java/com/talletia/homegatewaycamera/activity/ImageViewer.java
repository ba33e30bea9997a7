/*
 * Full-screen pager viewer for a list of captured items (PhoneImageListData), with one
 * ImageDetailFragmentTest per item, a top bar for share, download and delete, and a tip showing
 * how many video downloads are running. The list comes from the "sources" intent extra or, when
 * that extra is absent, from the static list filled by addData before launch. Swiping selects a
 * page, retitles the screen from that item, and cancels the page left behind once scrolling
 * settles. Deletions go through a confirmation dialog, are collected, and are returned to the
 * caller as the activity result in finish(). Landscape switches to an immersive layout on phones,
 * and a main-thread handler registered with VideoDownloadManager between onResume and onPause
 * refreshes the download tip.
 */
package com.talletia.homegatewaycamera.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnNotifyJumpActivityOnResume;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.common.utils.camera.Utils;
import com.talletia.common.utils.eventbus.CautionMessage;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.download.VideoDownloadManager;
import com.talletia.homegatewaycamera.view.VideoPlayViewPager;
import com.talletia.homegatewaycamera.view.imageView.ImageDetailFragmentTest;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.util.ArrayList;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageViewer extends HomecareActivity implements View.OnClickListener, ResponseListener, VideoPlayViewPager.PlayState {
    private static final String TAG = "ImageViewer";
    private VideoPlayViewPager mPager;
    ImageDetailPagerAdapter mAdapter;
    /**
     * Static list shared by every instance; addData replaces its contents, and onCreate copies it
     * only when the intent carries no "sources" extra.
     */
    private static ArrayList<PhoneImageListData> sources = new ArrayList<PhoneImageListData>();
    private int index;
    /**
     * Stays -1 until data is present, then holds the first item's restype; showDownloadTip only
     * acts for the types it lists.
     */
    private int fileType = -1;
    private ArrayList<PhoneImageListData> dataSources = new ArrayList<PhoneImageListData>();
    /**
     * lastIndex is the page selected last and curIndex the one before it, so that when a swipe
     * from 2 to 3 settles, curIndex is 2 and cancel(2) stops the page that was left.
     */
    private int lastIndex;
    private int curIndex;
    private android.widget.LinearLayout ly_share;
    private android.widget.LinearLayout ly_delete;
    private android.widget.LinearLayout ly_down;

    private LinearLayout ll_share_top;
    private RelativeLayout upload_progress_layout;
    private ProgressBar upload_progress;
    private ImageView upload_cancel;

    private boolean isFullscreen;
    private RelativeLayout downloadTipLayout;
    private TextView downloadTip, downloadEnter;

    private LinearLayout extraLayout;
    private TextView myTitle;
    private android.widget.LinearLayout mainBack;
    private Toolbar toolbar;
    AlertDialog myPopupWindow;
    private View.OnClickListener deleteListener;
    /**
     * Items removed through the delete dialog, in order of removal; finish() returns them under
     * the "data" extra.
     */
    final ArrayList<PhoneImageListData> delList = new ArrayList<>();
    /**
     * Set by the first confirmed deletion, and switches finish() from RESULT_CANCELED to
     * RESULT_OK.
     */
    private boolean needReflash;
    /**
     * Taken from the intent, or filled by getItem from the first item that needs a camera lookup;
     * onDestroy posts a CautionMessage with it when it is not empty.
     */
    private String oid;
    private String emid;
    Window win;

    /**
     * Runs on the main looper, so any message VideoDownloadManager sends can touch views; the
     * message content is ignored and only the tip is redrawn.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showDownloadTip();
        }
    };

    public ImageViewer() {
        super(R.string.null_tilte, ImageViewer.class, 7);
    }

    /**
     * Must be called before the activity is started so that onCreate can copy the list; the
     * caller's list is copied into the shared static list, which is cleared first.
     */
    public static void addData(ArrayList<PhoneImageListData> data) {
        sources.clear();
        sources.addAll(data);
    }

    /**
     * Keeps its own position-to-fragment map so the activity can reach the live fragment for a
     * page to cancel playback, release video or refresh it.
     */
    public class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The initial capacity comes from dataSources at construction; the map only holds the
         * fragments currently created by the pager.
         */
        public final SparseArray<ImageDetailFragmentTest> fragments = new SparseArray<ImageDetailFragmentTest>(getCount());

        public ImageDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Called from finish() so that every fragment still alive releases its video before the
         * activity goes away, then forgets all of them.
         */
        public void releaseAll() {
            for (int i = 0; i < fragments.size(); i++) {
                int index = fragments.keyAt(i);
                ImageDetailFragmentTest frag = fragments.get(index);
                if (frag != null) {
                    LogUtils.logd(TAG, "finishAllFragment:" + i);
                    frag.releaseVideo();
                }
            }
            fragments.clear();
        }

        public ImageDetailFragmentTest getFragment(int position) {
            return fragments.get(position);
        }

        /**
         * The check compares the position with the number of cached fragments, not with the
         * largest key, so with offscreen limit 2 (up to five pages cached) a key is dropped only
         * when it is below that count.
         */
        public void removeFragment(int index){
            if(index<fragments.size()){
                fragments.remove(index);
            }
        }

        @Override
        public int getCount() {
            return dataSources.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only drop the mapping when it still points at this fragment, so a newer fragment
            // already stored for the same position is kept.
            if (fragments.get(position) == object) {
                fragments.remove(position);
            }
            super.destroyItem(container, position, object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, which is what lets
         * positions after a deleted item bind to the shifted data.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * When an item has no camera yet, the camera is resolved from the device host for oid and
         * stored on the item, so later calls for the same item skip the lookup.
         */
        @Override
        public Fragment getItem(int position) {
            Camera camera = dataSources.get(position).getCamera();
            if(null == camera){
                // The item's own oid is used only when the activity has none, and it is then kept
                // in the field for every later item and for onDestroy.
                if (TextUtils.isEmpty(oid)) {
                    oid = dataSources.get(position).getOid();
                }
                DevHost host = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                if (null != host) {
                    camera = (Camera) host.getResideUserData();
                    dataSources.get(position).setCamera(camera);
                }
            }

            ImageDetailFragmentTest oldFragment = fragments.get(position);

            ImageDetailFragmentTest result = ImageDetailFragmentTest.newInstance
                    (camera, dataSources.get(position));
            fragments.put(position, result);
            return result;
        }
    }

    /**
     * The data must be in place before initViews, because the adapter's count and the first page
     * depend on dataSources.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        win = getWindow();
        // Registration here is paired with unregister in onDestroy; it lets
        // OnNotifyJumpActivityOnResume close the viewer.
        EventBus.getDefault().register(this);
        Log.d(TAG, "onCreate");
        oid = getIntent().getStringExtra("oid");
        emid = getIntent().getStringExtra("emid");
        if (getIntent().hasExtra("sources")) {
            dataSources = (ArrayList<PhoneImageListData>) getIntent().getSerializableExtra("sources");
        } else {
            dataSources.addAll(sources);
        }
        if (null != dataSources && !dataSources.isEmpty()) {
            fileType = dataSources.get(0).getRestype();
        }

        // -1 when the caller passes no index; the deferred runnable in initViews then moves the
        // pager to this value.
        index = getIntent().getIntExtra("index", -1);
        setContentView(R.layout.main_indicator);
        toolbar = findViewById(R.id.toolbar_actionbar_portrait);
        myTitle = findViewById(R.id.myTitle);
        initViews();
        // Action bar setup and dialog creation are guarded so an exception there is printed
        // instead of stopping onCreate.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            initPopupWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "onDestroy");
        // Clears the list the adapter reads, after the views are torn down by super.onDestroy.
        dataSources.clear();
        if(!TextUtils.isEmpty(oid)){
            EventBus.getDefault().post(new CautionMessage(oid));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Both ids are needed to mark the message as read; the reply comes back through onSuccess
        // or onError under the "/api/v3/emc/set-emc-read" name.
        if (!TextUtils.isEmpty(oid) && !TextUtils.isEmpty(emid)) {
            DevHost mode = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            if (mode != null) {
                HttpAdapterManger.getMessageRequest()
                        .setEmcRead(mode, oid, String.valueOf(1), emid, 5010, 50, 1l, System.currentTimeMillis(), mode.isSHCPDevice(),new ZResponse("/api/v3/emc/set-emc-read", this));
            }
        }
        // Hooks the handler up before the first redraw, so download progress seen while visible
        // refreshes the tip.
        VideoDownloadManager.getInstance().setUiHandler(handler);
        showDownloadTip();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Drops every pending message and runnable on this handler, then unhooks it, so no tip
        // update runs while paused.
        handler.removeCallbacksAndMessages(null);
        VideoDownloadManager.getInstance().setUiHandler(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @TargetApi(11)
    private void initViews() {
        mAdapter = new ImageDetailPagerAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.mainpager);
        mPager.setAdapter(mAdapter);
        // Two pages on each side stay alive, so up to five fragments may be in the adapter's map
        // at once.
        mPager.setOffscreenPageLimit(2);
        mPager.addPlayState(this);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        LogUtils.logd(TAG, "onPageScrollStateChanged==" +
                                "SCROLL_STATE_DRAGGING==正在滑动");
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        LogUtils.logd(TAG, "onPageScrollStateChanged==" +
                                "SCROLL_STATE_SETTLING==自然沉降");
                        break;
                    // Cancelling only when scrolling has fully stopped avoids stopping a page the
                    // user is still dragging between.
                    case ViewPager.SCROLL_STATE_IDLE:
                        LogUtils.logd(TAG, "onPageScrollStateChanged==" +
                                "SCROLL_STATE_IDLE==空闲状态");
                        cancel(curIndex);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                LogUtils.logd(TAG, positionOffset + ";" + position + ";" + lastIndex);
            }

            @Override
            public void onPageSelected(int position) {
                // Shifts the pair before updating, so curIndex ends up on the page just left and
                // lastIndex on the new one.
                curIndex = lastIndex;
                lastIndex = position;
                updataBottomToolbar(lastIndex);
            }
        });

        mainBack = (android.widget.LinearLayout) getView(R.id.mainBack);
        ly_share = (android.widget.LinearLayout) findViewById(R.id.ly_share);
        ly_down = (android.widget.LinearLayout) findViewById(R.id.ly_down);
        ly_delete = (android.widget.LinearLayout) findViewById(R.id.ly_delete);
        ll_share_top = findViewById(R.id.ll_share_top);
        upload_progress_layout = findViewById(R.id.upload_progress_layout);
        upload_progress = findViewById(R.id.upload_progress);
        upload_cancel = findViewById(R.id.upload_cancel);

        downloadTipLayout = findViewById(R.id.video_download_tip_layout);
        downloadTip = findViewById(R.id.video_download_tip);
        downloadEnter = findViewById(R.id.video_download_enter);

        extraLayout = findViewById(R.id.extraLayout);
        extraLayout.setVisibility(View.VISIBLE);

        // Opens the download list (not the downloaded page) and releases the current page's video
        // so it does not keep playing behind it.
        downloadEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ImageViewer.this, VideoDownloadActivity.class);
                intent.putExtra("isDownloadedPage", false);
                ImageViewer.this.startActivity(intent);
                finishCurrentFragment();
            }
        });

        ly_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    myPopupWindow.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The three touch listeners only mirror the pressed state onto each child view and return
        // false, so the click listener still fires.
        ly_delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == event.ACTION_DOWN) {
                    changePressStatus(ly_delete, true);
                } else if (action == event.ACTION_UP) {
                    changePressStatus(ly_delete, false);
                }
                return false;
            }
        });

        ly_share.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == event.ACTION_DOWN) {
                    changePressStatus(ly_share, true);
                } else if (action == event.ACTION_UP) {
                    changePressStatus(ly_share, false);
                }
                return false;
            }
        });

        ly_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == event.ACTION_DOWN) {
                    changePressStatus(ly_down, true);
                } else if (action == event.ACTION_UP) {
                    changePressStatus(ly_down, false);
                }
                return false;
            }
        });

        // Deferred until the pager has been laid out. Index 0 is already current, so
        // setCurrentItem would not fire onPageSelected and the toolbar is updated directly; any
        // other index jumps without animation and onPageSelected does the update.
        mPager.post(new Runnable() {
            @Override
            public void run() {
                curIndex = index;
                if (index == 0) {
                    updataBottomToolbar(index);
                } else {
                    mPager.setCurrentItem(index, false);
                }
            }
        });
    }

    private void changePressStatus(LinearLayout view, boolean isPress) {
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setPressed(isPress);
        }
    }

    /**
     * Tapping toggles between the normal white layout with bars and the black layout without them.
     */
    @Override
    @TargetApi(11)
    public void onClick(View v) {
        showClickBackground();
    }

    /**
     * In fullscreen the up and down areas are only hidden and bNormal is left as it is; otherwise
     * bNormal flips and the tip is redrawn before the layout changes, since the tip depends on
     * bNormal.
     */
    public void showClickBackground() {
        if (isFullscreen) {
            findViewById(R.id.up).setVisibility(View.GONE);
            findViewById(R.id.down).setVisibility(View.GONE);
            return;
        }
        ImageViewer.this.bNormal = !ImageViewer.this.bNormal;
        showDownloadTip();
        changeBackground(bNormal);
    }

    /**
     * Toolbar and action bar become INVISIBLE rather than GONE so the page keeps its layout, while
     * the up and down areas are removed entirely.
     */
    private void changeBackground(boolean isNormal) {
        toolbar.setVisibility(isNormal ? View.VISIBLE : View.INVISIBLE);
        ll_share_top.setVisibility(isNormal ? View.VISIBLE : View.INVISIBLE);
        mainBack.setBackgroundColor(Utils.resToColor(isNormal ?
                R.color.white : R.color.tint_color_black));
        findViewById(R.id.up).setVisibility(isNormal ? View.VISIBLE : View.GONE);
        findViewById(R.id.down).setVisibility(isNormal ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablets keep the normal layout in both orientations.
        if (AppMainBackend.getInstance().isTablet()) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullscreen = true;
            fullscreen();
        } else {
            isFullscreen = false;
            notFullscreen();
            // Returning to portrait always restores the bars, even if they were hidden by a tap
            // before rotating.
            changeBackground(true);
        }
    }

    /**
     * True while the white layout with bars is shown; toggled by showClickBackground.
     */
    boolean bNormal = true;

    /**
     * Hides the app bars and the download tip, paints the background black, and hides the system
     * bars: on API 30 and later through the insets controller, where a swipe shows them briefly,
     * and on older releases through window flags and system UI flags on the content view.
     */
    private void fullscreen() {
        getSupportActionBar().hide();
        extraLayout.setVisibility(View.GONE);
        downloadTipLayout.setVisibility(View.GONE);
        mainBack.setBackgroundColor(Utils.resToColor(R.color.tint_color_black));
        setmTintColor(R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                controller.setSystemBarsBehavior(
                        WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            if (win != null) {
                win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                View decorView = win.getDecorView().findViewById(android.R.id.content);
                int options = decorView.getSystemUiVisibility();
                options &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
                // immersive sticky + fullscreen
                options |= 0x00001804;
                decorView.setSystemUiVisibility(options);
            }
        }
    }

    /**
     * Undoes fullscreen(): restores the action bar, extra layout, white background and status bar
     * color, redraws the tip, and shows the system bars again with the API 30 controller or by
     * clearing the flags and setting light status and navigation bars on older releases.
     */
    private void notFullscreen() {
        getSupportActionBar().show();
        extraLayout.setVisibility(View.VISIBLE);
        mainBack.setBackgroundColor(Utils.resToColor(R.color.white));
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        showDownloadTip();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(true);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.systemBars());
            }
        } else {
            if (win != null) {
                win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                final View decorView = win.getDecorView().findViewById(android.R.id.content);
                decorView.setSystemUiVisibility(0);
                CommonUiUtils.setLightNavigationBar(this, true);
                CommonUiUtils.setLightStatusbar(this, true);
                win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Sets the title from the item's detail time and lets that page's fragment refresh this
     * activity, if the pager has created it yet.
     */
    private void updataBottomToolbar(int index) {
        if (dataSources != null && !dataSources.isEmpty()) {
            setTitle(dataSources.get(index).getDetailTime());
        }

        ImageDetailFragmentTest fragment = mAdapter.getFragment(index);
        if (fragment != null) {
            fragment.reflashActivity(this);
        }
    }

    /**
     * Does nothing when the fragment for that position has not been created or was already
     * destroyed.
     */
    private void cancel(int index) {
        ImageDetailFragmentTest fragment = mAdapter.getFragment(index);
        if (fragment != null) {
            fragment.cancel();
        }
    }

    /**
     * A null listener hides its button and clears its handler; this form leaves the delete button
     * and the bar's own visibility as they are.
     */
    public void opreateBarClickListener(View.OnClickListener shareClick,
                                        View.OnClickListener downClick, View.OnClickListener cancelClick) {
        if (shareClick != null) {
            ly_share.setVisibility(View.VISIBLE);
            ly_share.setOnClickListener(shareClick);
        } else {
            ly_share.setVisibility(View.GONE);
            ly_share.setOnClickListener(null);
        }

        if (downClick != null) {
            ly_down.setVisibility(View.VISIBLE);
            ly_down.setOnClickListener(downClick);
        } else {
            ly_down.setVisibility(View.GONE);
            ly_down.setOnClickListener(null);
        }


        upload_cancel.setOnClickListener(cancelClick);
    }

    /**
     * Same as the three-argument form, but also stores the delete callback that the confirmation
     * dialog runs, shows delete only when that callback is given, and hides the whole bar when no
     * action is available.
     */
    public void opreateBarClickListener(View.OnClickListener shareClick,
                                        View.OnClickListener downClick, View.OnClickListener cancelClick, View.OnClickListener deleteListener) {
        if (shareClick != null) {
            ly_share.setVisibility(View.VISIBLE);
            ly_share.setOnClickListener(shareClick);
        } else {
            ly_share.setVisibility(View.GONE);
            ly_share.setOnClickListener(null);
        }

        if (downClick != null) {
            ly_down.setVisibility(View.VISIBLE);
            ly_down.setOnClickListener(downClick);
        } else {
            ly_down.setVisibility(View.GONE);
            ly_down.setOnClickListener(null);
        }

        upload_cancel.setOnClickListener(cancelClick);
        this.deleteListener = deleteListener;

        if (deleteListener == null) {
            ly_delete.setVisibility(View.GONE);
        } else {
            ly_delete.setVisibility(View.VISIBLE);
        }

        if (shareClick == null && downClick == null && deleteListener == null) {
            ll_share_top.setVisibility(View.GONE);
        } else {
            // With at least one action the bar still stays INVISIBLE while fullscreen or while the
            // bars are toggled off.
            ll_share_top.setVisibility(isFullscreen || !bNormal ? View.INVISIBLE : View.VISIBLE);
        }
    }


    /**
     * A false result means the upload is still running: the progress bar replaces the action bar
     * and shows progress. A true result hides the progress and brings the bar back.
     */
    public void refreshUploadState(int progress, boolean result) {
        if (!result) {
            upload_progress_layout.setVisibility(View.VISIBLE);
            ll_share_top.setVisibility(View.GONE);
            upload_progress.setProgress(progress);
        } else {
            upload_progress_layout.setVisibility(View.GONE);
            ll_share_top.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String text) {
        myTitle.setText(text);
    }

    /**
     * The result is set before super.finish so the caller receives it; with deletions it is
     * RESULT_OK plus the deleted items, otherwise RESULT_CANCELED. Fragments release their video
     * before the activity finishes.
     */
    @Override
    public void finish() {
        Log.d(TAG, "finish");
        if (needReflash) {
            Intent intent = new Intent();
            if (!delList.isEmpty()) {
                intent.putExtra("data", delList);
            }
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        mAdapter.releaseAll();
        super.finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases video only on the page the pager currently shows.
     */
    public void finishCurrentFragment() {
        Log.d(TAG, "finishCurrentFragment");
        ImageDetailFragmentTest frag = mAdapter.getFragment(mPager.getCurrentItem());
        if (null != frag) {
            frag.releaseVideo();
        }
    }

    /**
     * Delivered on the main thread, so finish() can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnNotifyJumpActivityOnResume event) {
        ZLog.d( TAG, "onEvent OnNotifyJumpActivityOnResume");
        finish();
    }

    /**
     * Built once; later calls keep the existing dialog.
     */
    public void initPopupWindow() {
        if (myPopupWindow == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.history_delete_tips);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        arg0.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.history_delete_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The page being deleted is the one shown when the button is
                                // pressed.
                                int index = mPager.getCurrentItem();
                                // The page's playback is cancelled and the caller's delete
                                // callback runs before the item leaves the list; the callback is
                                // passed a null view.
                                if (deleteListener != null) {
                                    cancel(index);
                                    deleteListener.onClick(null);
                                }
                                needReflash = true;
                                // Removing from dataSources shifts later items down, and
                                // notifyDataSetChanged with POSITION_NONE rebuilds the pages
                                // against the new positions.
                                delList.add(dataSources.remove(index));
                                mAdapter.removeFragment(index);
                                mAdapter.notifyDataSetChanged();
                                dialog.dismiss();
                                // When the last item is gone, the viewer closes after 500 ms
                                // through the handler, giving the dialog time to dismiss.
                                if (dataSources.isEmpty()) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.d(TAG, "onClick finish");
                                            finish();
                                        }
                                    }, 500);
                                } else {
                                    // Worked cases with 3 items. Deleting index 2 leaves size 2,
                                    // so index drops to 1 and the pager goes to 1. Deleting index
                                    // 1 keeps index 1, and the pager shows the item now at 1.
                                    // Deleting index 0 stays on 0.
                                    if (index >= dataSources.size()) {
                                        index--;
                                    }
                                    mPager.setCurrentItem(index);
                                    updataBottomToolbar(index);
                                    // The title is read again from the pager's current item after
                                    // the move.
                                    setTitle(dataSources.get(mPager
                                            .getCurrentItem()).getDetailTime());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            myPopupWindow = builder.create();
        }
    }

    /**
     * Reports the landscape state kept by onConfigurationChanged.
     */
    @Override
    public boolean isFullScreen() {
        return isFullscreen;
    }

    /**
     * Hidden in fullscreen and for file types other than 4, 6, 8 and 9. With three downloads
     * running and the bars shown, the tip is formatted with 3; with none running, or bars toggled
     * off, it turns INVISIBLE.
     */
    private void showDownloadTip() {
        if (isFullscreen) {
            return;
        }
        if (4 != fileType && 6 != fileType && 8 != fileType && 9 != fileType) {
            return;
        }

        int downloadingNum = VideoDownloadManager.getInstance().getDownloadingNum();
        if (downloadingNum > 0 && bNormal) {
            downloadTipLayout.setVisibility(View.VISIBLE);
            downloadTip.setText(String.format(getString(R.string.video_download_downloading_tip), downloadingNum));
        } else {
            downloadTipLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * False when the current page's fragment has not been created.
     */
    @Override
    public boolean isPlaying() {
        ImageDetailFragmentTest frag = mAdapter.getFragment(mPager.getCurrentItem());
        return null == frag ? false : frag.isPlaying();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Log.d(TAG, "onOptionsItemSelected home finish");
            // finish() sets the result and releases every fragment; the current index is then
            // cancelled.
            finish();
            cancel(curIndex);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(TAG, "KEYCODE_BACK finish");
            // Back is handled here by finish(), and the key then returns false.
            finish();
            cancel(curIndex);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the two listed request names show the network error toast; failures from other names
     * are ignored.
     */
    @Override
    public void onError(String apiName, int returnCode, String desc) {
        switch (apiName) {
            case "/api/v3/cloud/remove-camera-tsgroups":
            case "/api/v3/emc/set-emc-read":
                ToastUtil.makeText(R.string.cloud_net_error, android.widget.Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Only the two delete request names show a toast; a successful set-emc-read stays silent.
     */
    @Override
    public void onSuccess(String apiName, Object entity) {
        switch (apiName) {
            case "/api/v3/cloud/remove-camera-tsgroups":
                ToastUtil.makeText(getString(R.string.delete_suc), android.widget.Toast.LENGTH_SHORT);
                break;
            case "/api/v3/emc/remove-emc":
                ToastUtil.makeText(R.string.suc_delete_cautions, android.widget.Toast.LENGTH_SHORT);
                break;
        }
    }

}
