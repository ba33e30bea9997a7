/*
 * Builds the account tab: a collapsing header with the user's avatar, name and home/device counts,
 * a list of entry rows whose visibility follows login state and backend feature flags, and an
 * optional advertising banner. onCreate registers for EventBus and login callbacks, and
 * onCreateView binds the views and LiveData observers. onResume re-renders the account area or
 * starts a user-info fetch, queries points and terminal info, and loads the banner once. Login
 * changes flow through updateView into updateItemView and updateItemViewCamera, and
 * updateCardGroupVisibility then hides any card group whose rows are all gone. The status field
 * and waitOpenWeb flag link an in-flight user-info fetch to a pending request to open the web
 * account manager, which loginListener either completes or drops.
 */
package com.talletia.smarthome.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.httpRequestAdapter.HttpAdapterManger;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.talletia.common.Analytics;
import com.talletia.common.adv.DialogDateValid;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.entity.BannerAdvEntity;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.msg.onGuwangLogin;
import com.talletia.common.track.TrackManager;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.User;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.download.update.AppNewVersionMessage;
import com.talletia.smarthome.login.ui.OtherAccountActivity;
import com.talletia.smarthome.plugin.PluginSettingActivity;
import com.talletia.smarthome.settings.move.MoveGuide;
import com.talletia.smarthome.thirdcloud.OtherPlatformActivity;
import com.talletia.smarthome.ui.BaseFragment;
import com.talletia.smarthome.ui.home.BannerUtils;
import com.talletia.smarthome.ui.home.MineViewModel;
import com.talletia.smarthome.ui.terminal.TerminalManageActivity;
import com.talletia.smarthome.ui.wiget.ControllerToastNew;
import com.talletia.smarthome.update.CheckUpdate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.LoginTerminalResult;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other modules can get the fragment by route rather
 * than by class.
 */
@Route(path = "/com_talletia_smart_life_router/settings")
public class MineFragment extends BaseFragment {
    /**
     * Minimum gap in milliseconds between two accepted taps on the share, points and QR entries;
     * checkDebounce compares it against lastClickTime.
     */
    private static final long CLICK_DEBOUNCE_TIME = 1000;
    private static final String BANNER_IOS = "2";
    /**
     * Request codes: PAGE_INDEX_OTHER_ACCOUNT for the other-account screen and PAGE_MANAGE_WEB for
     * the web account manager, both handled in onActivityResult; PAGE_MANAGE_APP is only recorded
     * in pageId when the app-based manager opens.
     */
    public static final int PAGE_INDEX_OTHER_ACCOUNT = 1234;
    public static final int PAGE_MANAGE_WEB = 1004;
    public static final int PAGE_MANAGE_APP = 1005;
    private static final String TAG = "MineFragment";
    /**
     * status holds STATE_NORMAL or STATE_UPDATEUSER, and the TYPE_ values are the codes read from
     * the "changed" extra that the web manager returns.
     */
    private static final int STATE_NORMAL = -1;
    private static final int TYPE_UPDATE = 1;
    private static final int TYPE_DEL = 2;
    private static final int TYPE_LOGOUT = 3;
    private static final int STATE_UPDATEUSER = 7;

    /**
     * Pending delayed toast posted on rlMineShare in onResume; it is kept so onPause and the next
     * onResume can remove it before it runs.
     */
    private Runnable mShowToastRunnable;

    /**
     * Upper bound on the ads read from the server response; entries after the first five are never
     * examined.
     */
    private final int MAX_BANNER_SIZE = 5;

    View scrollView;
    ImageView mine_bg;

    CircleImageView expandedAccountIcon;
    CircleImageView collapsedAccountIcon;
    TextView expandedAccountName;
    TextView collapsedAccountName;
    ImageView ivExpandedAccountName;
    ImageView ivCollapsedAccountName;
    TextView expandedDeviceInfo;
    TextView collapsedDeviceInfo;
    Banner banner;
    TextView tvMyPoint;

    RelativeLayout rlMineQrcode; //家庭二维码
    RelativeLayout rlMineShare;  //我的分享
    RelativeLayout rlMinePoints; //我的积分
    RelativeLayout rlMineDownload;
    RelativeLayout rlOtherAccount;
    RelativeLayout rlUserHelp;
    RelativeLayout rlOtherPlatform;
    RelativeLayout rlDeviceMove;
    RelativeLayout rlAbout;
    RelativeLayout rlSettings;

    RelativeLayout rlTerminalManage;  //登录终端管理
    TextView tvTerminalCount;
    ImageView ivUpdate;

    /**
     * Card groups that wrap the rows; updateCardGroupVisibility hides each one when all of its
     * rows are GONE.
     */
    LinearLayout mine_group_other_account;
    LinearLayout mine_group_0;
    LinearLayout mine_group_a;
    LinearLayout mine_group_b;
    LinearLayout mine_group_c;

    /**
     * Header views that setupAppBarLayout animates between the expanded and collapsed states.
     */
    AppBarLayout appBarLayout;
    LinearLayout expandedLayout;
    LinearLayout collapsedLayout;
    Toolbar toolbar;

    /**
     * Last login state passed to updateItemView; onResume, updateItemViewCamera and
     * updateCardGroupVisibility read it, so it reflects the backend only as of the last render.
     */
    boolean login;
    MineViewModel viewModel;
    User user;
    AccountImageLoader imageLoader;
    ImageAdapter bannerAdapter;
    /**
     * Number of entries handed to the banner adapter; set in initViewPage.
     */
    int bannerSize;

    /**
     * Avatar URL last shown; updateView compares against it so the image reloads only when the URL
     * changes, and logout resets it to null.
     */
    String iconUrl = null;
    /**
     * Makes onResume request the banner at most once per fragment instance; the login event sets
     * it too.
     */
    private boolean hasGetAdInfo = false;

    /**
     * Window coordinates the expanded header moves toward; Y is captured after layout in
     * setupAppBarLayout, X is assigned a fixed value there, and both are 0 until then.
     */
    private float collapsedAvatarX = 0;
    private float collapsedAvatarY = 0;
    private long lastClickTime = 0; // 上次点击时间（防抖）
    /**
     * Fires when the view model's token changes and re-renders the whole account area.
     */
    Observer<String> accountListener = new Observer<String>() {
        @Override
        public void onChanged(String account) {
            ZLog.d(TAG, "accountListener :" + account);
            updateView();
        }
    };

    /**
     * A change to the full device list only refreshes the home and device count text.
     */
    Observer<List<CompoundDeviceInfo>> listAllListener = new Observer<List<CompoundDeviceInfo>>() {
        @Override
        public void onChanged(List<CompoundDeviceInfo> list) {
            updateDeviceSummary();
        }
    };

    private boolean isZteAuth = false;
    /**
     * Starts at STATE_NORMAL; updateUserInfo sets STATE_UPDATEUSER, and loginListener resets it on
     * either outcome.
     */
    private int status = STATE_NORMAL;
    private int pageId = -1;
    /**
     * Set when the web manager is requested while a user-info fetch is running; the fetch's
     * success callback then opens it.
     */
    private boolean waitOpenWeb = false;
    private LoginDataManager mLoginDataManager;
    private View view;
    /**
     * Completion callback for LoginDataManager requests. On success it re-renders only if the
     * request was the user-info refresh, then opens a deferred web manager. If the refresh fails
     * it logs out and renders the logged-out view. Both paths return status to STATE_NORMAL and
     * clear waitOpenWeb, so a deferred open is dropped on failure.
     */
    LoginDataManager.LoginDataManagerListener loginListener = new LoginDataManager.LoginDataManagerListener() {
        @Override
        public void onSucceed(String phone) {
            ZLog.d(TAG, "onSucceed:" + status+"; waitOpenWeb = "+waitOpenWeb);
            if (status == STATE_UPDATEUSER) {
                ZLog.d(TAG, "STATE_UPDATEUSER suc");
                updateView();
            }
            status = STATE_NORMAL;
            if (waitOpenWeb) {
                startWebManager();
            }
            waitOpenWeb = false;
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            if (status == STATE_UPDATEUSER) {
                ZLog.d(TAG, "STATE_UPDATEUSER fail");
                mLoginDataManager.logout();
                updateView();
            }
            status = STATE_NORMAL;
            waitOpenWeb = false;

        }
    };

    /**
     * Created in onCreateView and released and nulled in onDestroy; the delayed toast runnable
     * checks it for null before use.
     */
    ControllerToastNew mControllerToast;
    /**
     * Phone id and terminal result from the latest queryTerminalCount. The terminal-management row
     * passes them to TerminalManageActivity, so they stay null until a query has run and, for the
     * result, succeeded.
     */
    private String cachedPhoneId;
    private LoginTerminalResult cachedTerminalResult;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment, so it outlives view recreation for as long as
        // the fragment lives.
        viewModel = new ViewModelProvider(this).get(MineViewModel.class);
        // Paired with unregister in onDestroy, so both onEvent methods receive events for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
        // The singleton is bound to loginListener, and checkAuth runs before isZteAuth is read
        // from the cached user.
        mLoginDataManager = LoginDataManager.getInstance(loginListener);
        mLoginDataManager.checkAuth();
        if (AppMainBackend.getInstance().isAppLogin()) {
            isZteAuth = AppMainBackend.getInstance().getCacheUser().isZteAuth();
        }
        // The application context keeps the loader from referencing the activity; getContext must
        // be non-null here, so the fragment has to be attached.
        imageLoader = new AccountImageLoader(getContext().getApplicationContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept in a field because initNewFeatureUi looks its rows up through it again on later
        // calls.
        view = inflater.inflate(R.layout.mine_layout, null);
        mControllerToast = new ControllerToastNew(requireActivity());
        scrollView = view.findViewById(R.id.scrollView);
        mine_bg = view.findViewById(R.id.mine_bg);
        expandedAccountIcon = view.findViewById(R.id.expanded_account_icon);
        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        expandedAccountIcon.setScaleType(scaleType);
        collapsedAccountIcon = view.findViewById(R.id.collapsed_account_icon);
        collapsedAccountIcon.setScaleType(scaleType);
        expandedAccountName = view.findViewById(R.id.expanded_account_name);
        collapsedAccountName = view.findViewById(R.id.collapsed_account_name);
        ivExpandedAccountName = view.findViewById(R.id.iv_expanded_account_name);
        ivCollapsedAccountName = view.findViewById(R.id.iv_collapsed_account_name);
        expandedDeviceInfo = view.findViewById(R.id.expanded_device_info);
        collapsedDeviceInfo = view.findViewById(R.id.collapsed_device_info);
        // Bound to the view lifecycle owner, so the observers are removed when the view is
        // destroyed and added again with each new view.
        viewModel.mToken.observe(getViewLifecycleOwner(), accountListener);
        viewModel.deviceListAll.observe(getViewLifecycleOwner(), listAllListener);
        viewModel.deviceHostList.observe(getViewLifecycleOwner(), deviceHostList -> {
            onDeviceHostListChange();
        });
        banner = view.findViewById(R.id.viewPager);
        tvMyPoint = view.findViewById(R.id.tv_my_point);
        rlMinePoints = view.findViewById(R.id.rl_my_point);
        // Must run after rlMinePoints is bound above, because it attaches a click listener to that
        // row.
        initNewFeatureUi();
        rlMineDownload = view.findViewById(R.id.rl_mine_download);
        rlOtherAccount = view.findViewById(R.id.rl_other_account);
        rlUserHelp = view.findViewById(R.id.rl_user_help);
        rlOtherPlatform = view.findViewById(R.id.rl_other_platform);
        rlDeviceMove = view.findViewById(R.id.rl_device_move);
        rlSettings = view.findViewById(R.id.rl_settings);
        rlAbout = view.findViewById(R.id.rl_about);
        rlTerminalManage = view.findViewById(R.id.rl_terminal_manage);
        tvTerminalCount = view.findViewById(R.id.tv_terminal_count);
        ivUpdate = view.findViewById(R.id.iv_update);
        mine_group_other_account = view.findViewById(R.id.mine_group_other_account);
        mine_group_0 = view.findViewById(R.id.mine_group_0);
        mine_group_a = view.findViewById(R.id.mine_group_a);
        mine_group_b = view.findViewById(R.id.mine_group_b);
        mine_group_c = view.findViewById(R.id.mine_group_c);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        expandedLayout = view.findViewById(R.id.expandedLayout);
        collapsedLayout = view.findViewById(R.id.collapsedLayout);
        toolbar = view.findViewById(R.id.toolbar);

        // Order matters: initItemView needs every row bound above, setupAppBarLayout needs the
        // header views, and changeMineLayoutMargin needs mine_bg, scrollView and appBarLayout.
        initItemView();
        setupAppBarLayout();
        changeMineLayoutMargin();
        return view;
    }

    /**
     * Shows the neighbouring pages beside the current banner page on tablets. The work is posted
     * so the banner has been measured, and if the width is still zero the screen width is used
     * instead. Half the width, converted to dp, is the side exposure: a 1080 px banner at density
     * 3.0 gives 540 px and then 180 dp.
     */
    private void applyTabletBannerGalleryEffect() {
        if (null == banner || getContext() == null) {
            return;
        }
        banner.post(() -> {
            // Checked again because the fragment may have detached between posting and running.
            if (banner == null || getContext() == null) {
                return;
            }
            int bannerWidth = banner.getWidth();
            if (bannerWidth <= 0) {
                bannerWidth = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
            }
            int halfWidthPx = bannerWidth / 2;
            int halfWidthDp = px2dp(halfWidthPx);
            ZLog.d(TAG, "applyTabletBannerGalleryEffect bannerWidth: " + bannerWidth
                    + ", halfWidthPx: " + halfWidthPx
                    + ", halfWidthDp: " + halfWidthDp);
            // 设置相邻页宽：左右各露出 halfWidthDp（dp）
            banner.setBannerGalleryEffect(0, halfWidthDp, 0, 1f);
            // 重置缩放，避免累积缩放
            banner.setPageTransformer((ViewPager2.PageTransformer) (view, position) -> {
                view.setScaleX(1f);
                view.setScaleY(1f);
            });
        });
    }

    /**
     * Rounds to the nearest dp by adding 0.5 before truncating: 541 px at density 3.0 is 180.33 +
     * 0.5, giving 180, while 542 px is 180.67 + 0.5, giving 181.
     */
    private int px2dp(float px) {
        return (int) ((px / getContext().getApplicationContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the padding and, for a visible tablet banner, recomputes the gallery width
        // for the new screen size.
        changeMineLayoutMargin();
        if (AppMainBackend.getInstance().isTablet() && banner != null && banner.getVisibility() == View.VISIBLE) {
            applyTabletBannerGalleryEffect();
        }
    }

    /**
     * Pads the scroll content on both sides with the card margin taken from application resources,
     * and on tablets pads the app bar too, so the header lines up with the cards.
     */
    private void changeMineLayoutMargin() {
        Resources appResources = getContext().getApplicationContext().getResources();
        Configuration adaptWidthConfiguration = appResources.getConfiguration();
        int padding;
        padding = appResources.getDimensionPixelSize(R.dimen.cardview_card_margin);

        ZLog.d(TAG, "changeMineLayoutMargin using appResources orientation=" + adaptWidthConfiguration.orientation
                + ", padding=" + padding);
        // Sets the background drawable again on every call, so after a configuration change it is
        // fetched from the fragment's current resources.
        mine_bg.setImageDrawable(getResources().getDrawable(R.drawable.mine_bg));
        scrollView.setPadding(padding, 0, padding, 0);
        if (AppMainBackend.getInstance().isTablet()) {
            appBarLayout.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Chooses the header name. A nickname wins if set. Otherwise a phone longer than five
     * characters is masked by AccountUtils. Otherwise the user name is used, masked only when
     * Utils treats it as a mobile number. The result is stored on the backend before returning, so
     * other readers of the display name get the same value.
     */
    public static String generateDisplayName() {
        String displayName = AppMainBackend.getInstance().getUserNickName();
        if (TextUtils.isEmpty(displayName)) {
            String phone = AppMainBackend.getInstance().getPhone();
            if (!TextUtils.isEmpty(phone) && phone.length() > 5) {
                displayName = AccountUtils.getSecurityName(phone);
            } else {
                displayName = AppMainBackend.getInstance().getUserName();
                if (Utils.isMobileNO(displayName)) {
                    displayName = AccountUtils.getSecurityName(displayName);
                }
            }
        }
        AppMainBackend.getInstance().setDisplayUserName(displayName);
        return displayName;
    }

    /**
     * Looks up the QR and share rows and attaches the three login-gated entry listeners. It is
     * called from onCreateView, onResume and both updateItemView methods. Each call replaces the
     * earlier listeners, so repeated calls do not stack handlers.
     */
    private void initNewFeatureUi() {
        rlMineQrcode = view.findViewById(R.id.rl_my_qrcode); //家庭二维码
        rlMineShare = view.findViewById(R.id.rl_my_share);  //我的分享

        rlMineShare.setOnClickListener(v -> handleMineEntryClick(
                () -> LoginDataManager.getInstance().startLoginEntry(),
                RnPluginUtils::startMyShareRn
        ));

        rlMinePoints.setOnClickListener(v -> handleMineEntryClick(
                () -> LoginDataManager.getInstance().startLoginEntry(),
                RnPluginUtils::startXingbiRn
        ));

        rlMineQrcode.setOnClickListener(v -> handleMineEntryClick(
                () -> LoginDataManager.getInstance().startLoginEntry(),
                RnPluginUtils::startFamilyQrcodeRn
        ));
    }

    /**
     * Pure mapping from login state to entry behaviour; it is public and static, so it can be
     * exercised without a fragment.
     */
    public static MineEntryAction resolveMineEntryAction(boolean isLogin) {
        return isLogin ? MineEntryAction.OPEN_RN : MineEntryAction.LOGIN_WITH_TOAST;
    }

    /**
     * The parameter is the last accepted click time passed in by the caller. With the field still
     * 0 the first tap always passes; a tap 400 ms after an accepted one gives 400 < 1000 and is
     * rejected.
     */
    private boolean checkDebounce(long lastClickTime) {
        return (System.currentTimeMillis() - lastClickTime) >= CLICK_DEBOUNCE_TIME;
    }

    /**
     * Shared handler for the share, points and QR rows. The timestamp is updated before the login
     * check, so a logged-out tap also opens the one-second window. When logged in it runs the RN
     * open action; otherwise it shows a login-required toast and then runs the login action.
     */
    private void handleMineEntryClick(Runnable loginAction, Runnable rnOpenAction) {
        if (!checkDebounce(lastClickTime)) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        MineEntryAction action = resolveMineEntryAction(AppMainBackend.getInstance().isAppLogin());
        if (action == MineEntryAction.OPEN_RN) {
            rnOpenAction.run();
            return;
        }

        Toast.makeText(getContext(), R.string.mine_entry_login_required, Toast.LENGTH_SHORT).show();
        loginAction.run();
    }

    private void initBannerView() {
        ZLog.d(TAG, "initBannerView ");
        final String postion_id = "mine_page_banner_ad";
        final String url = AppMainBackend.getInstance().getNewServerHost() + "/api/scpv2/appnorth/get-ad-position-info?";
        // Requests the ads for this page's position from the new server host and builds the banner
        // on success; onError only logs and leaves the banner as it was.
        HttpAdapterManger.getOssxRequest().getAdvByPositionId(postion_id, url,
                new ZResponse("/api/scpv2/appnorth/get-ad-position-info", false, new ResponseListener() {
                    @Override
                    public void onSuccess(String url, Object object) {
                        ZLog.d(TAG, "getAdvByPositionId  onSuccess :" + object.toString());
                        JSONObject his_object;
                        try {
                            his_object = ((JSONObject) object).getJSONObject("result");
                            // org.json's getJSONObject throws when "result" is missing, which the
                            // catch below handles; a result with fewer than three fields counts as
                            // no data and leaves the banner's visibility unchanged.
                            if (his_object == null || his_object.length() < 3) {
                                return;
                            }

                            JSONArray jsonArray = his_object.getJSONArray("ads");
                            String adObject = his_object.optString("adObject");
                            boolean showBannerView;
                            // Tablets show the banner only for adObject "3", phones only for "0"
                            // or "1"; any other value takes the GONE branch below.
                            boolean isTablet = AppMainBackend.getInstance().isTablet();
                            if (isTablet) {
                                showBannerView = "3".equals(adObject);
                            } else {
                                boolean isBothObject = "0".equals(adObject) || "1".equals(adObject);
                                showBannerView = isBothObject;
                            }
                            if (jsonArray != null && jsonArray.length() > 0 && showBannerView) {
                                // Only the first MAX_BANNER_SIZE entries are examined: eight ads
                                // give five candidates, and any filtered out below make the final
                                // lists shorter.
                                int bannerSize = jsonArray.length();
                                if (jsonArray.length() > MAX_BANNER_SIZE) {
                                    bannerSize = MAX_BANNER_SIZE;
                                }
                                // Phone list: an entry is kept only if it passes the date check
                                // and has a non-empty androidPicUrl.
                                List<BannerAdvEntity> adList = new ArrayList<>();
                                for (int j = 0; j < bannerSize; j++) {
                                    JSONObject width_object = (JSONObject) jsonArray.get(j);
                                    BannerAdvEntity advEntity = buildBaseBannerAdvEntity(width_object);
                                    if (advEntity == null) {
                                        continue;
                                    }
                                    if (width_object.has("androidPicUrl")) {
                                        String androidPicUrl = width_object.getString("androidPicUrl");
                                        if (!TextUtils.isEmpty(androidPicUrl)) {
                                            advEntity.setAndroidPicUrl(androidPicUrl);
                                            adList.add(advEntity);
                                        }
                                    }
                                }
                                // The tablet list is built from the same candidates independently,
                                // so one ad can appear in both lists with different picture
                                // fields.
                                List<BannerAdvEntity> padAdList = new ArrayList<>();
                                for (int i = 0; i < bannerSize; i++) {
                                    JSONObject object1 = (JSONObject) jsonArray.get(i);
                                    BannerAdvEntity advEntity = buildBaseBannerAdvEntity(object1);
                                    if (advEntity == null) {
                                        continue;
                                    }
                                    // isNull is true for a missing key and for JSON null alike, so
                                    // both pad URLs must be present; the literal text "null" is
                                    // rejected as well.
                                    if (!object1.isNull("androidPadPicUrl") && !object1.isNull("androidPadPicUrlHorizontal")) {
                                        String androidPadPicUrl = object1.optString("androidPadPicUrl");
                                        String androidPadPicUrlHorizontal = object1.optString("androidPadPicUrlHorizontal");
                                        Log.d(TAG, "onSuccess: androidPadPicUrl = " + androidPadPicUrl + "; androidPadPicUrlHorizontal = " + androidPadPicUrlHorizontal);
                                        // 添加验证，确保URL不为空且不是字符串"null"
                                        if (!TextUtils.isEmpty(androidPadPicUrl) &&
                                                !TextUtils.isEmpty(androidPadPicUrlHorizontal) &&
                                                !"null".equalsIgnoreCase(androidPadPicUrl) &&
                                                !"null".equalsIgnoreCase(androidPadPicUrlHorizontal)) {
                                            advEntity.setAndroidPadPicUrl(androidPadPicUrl);
                                            advEntity.setAndroidPadPicUrlHorizontal(androidPadPicUrlHorizontal);
                                            padAdList.add(advEntity);
                                        }
                                    }
                                }

                                // Both lists are passed on, and initViewPage picks one by device
                                // type.
                                initViewPage(adList, padAdList);
                            } else {
                                // Reached when the ad array is empty or adObject does not match
                                // this device type.
                                banner.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Any JSON error abandons the whole parse, including one caused by a
                            // single malformed ad.
                            ZLog.d(TAG, "getAdvByPositionId JSONException : " + e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(String url, int code, String strError) {
                        ZLog.d(TAG, "getAdvByPositionId onError errorcode : " + code);
                    }
                }));
    }

    /**
     * 组装基础的 BannerAdvEntity 数据
     */
    private BannerAdvEntity buildBaseBannerAdvEntity(JSONObject width_object) throws JSONException {
        // startTime and endTime are required: getString throws if either is missing, which aborts
        // the caller's whole parse. An ad that fails DialogDateValid's check returns null, and
        // callers skip it.
        String startTime = width_object.getString("startTime");
        String endTime = width_object.getString("endTime");
        if (!DialogDateValid.isTimeValid(startTime, endTime)) {
            return null;
        }
        // The remaining fields are optional and copied only when present; callers set the picture
        // URLs.
        BannerAdvEntity advEntity = new BannerAdvEntity();

        if (width_object.has("startTime")) {
            advEntity.setStartTime(width_object.getString("startTime"));
        }
        if (width_object.has("endTime")) {
            advEntity.setEndTime(width_object.getString("endTime"));
        }
        if (width_object.has("adName")) {
            advEntity.setAdName(width_object.getString("adName"));
        }
        if (width_object.has("displayFrequency")) {
            advEntity.setDisplayFrequency(width_object.getString("displayFrequency"));
        }
        if (width_object.has("displayPeriod")) {
            advEntity.setDisplayPeriod(width_object.getString("displayPeriod"));
        }
        if (width_object.has("periodUnit")) {
            advEntity.setPeriodUnit(width_object.getString("periodUnit"));
        }
        if (width_object.has("iosPicUrl")) {
            advEntity.setIosPicUrl(width_object.getString("iosPicUrl"));
        }
        if (width_object.has("redirectType")) {
            advEntity.setRedirectType(width_object.getString("redirectType"));
        }
        if (width_object.has("redirectUrl")) {
            advEntity.setRedirectUrl(width_object.getString("redirectUrl"));
        }
        if (width_object.has("wechatAppletId")) {
            advEntity.setWechatAppletId(width_object.getString("wechatAppletId"));
        }
        return advEntity;
    }

    /**
     * Tablets use the pad list. Because && binds tighter than ||, the check below returns without
     * showing anything when a phone has no ads or a tablet has fewer than two, and the banner
     * keeps its previous visibility. Otherwise it installs the adapter, indicator and click
     * handling, and reports a show event for every entry.
     */
    private void initViewPage(List<BannerAdvEntity> adList, List<BannerAdvEntity> padAdList) {
        ZLog.d(TAG, "initViewPage ");
        boolean isTablet = AppMainBackend.getInstance().isTablet();
        if (isTablet) {
            adList = padAdList;
        }
        bannerSize = adList.size();
        ZLog.d(TAG, "bannerSize : " + bannerSize);
        if (!isTablet && bannerSize < 1 || isTablet && bannerSize < 2) { //平板如果只获取到一个广告的情况，就不显示广告
            return;
        }
        banner.setVisibility(View.VISIBLE);
        bannerAdapter = new ImageAdapter(adList, getActivity());
        banner.setAdapter(bannerAdapter).addBannerLifecycleObserver(this)//添加生命周期自动处理解除订阅
                .setIndicator(new CircleIndicator(getActivity())).setIndicatorSelectedColor(Color.WHITE)
                .setOnBannerListener((data, position) -> {
                    BannerAdvEntity bao_Item = (BannerAdvEntity) data;
                    ZLog.d(TAG, "banner item : " + bao_Item.toString());
                    Analytics.countEvent("mine_ad_click", bao_Item.getAndroidPicUrl());
                    reportAdClick(bao_Item);
                    if (bao_Item.getRedirectType() != null && bao_Item.getRedirectType().equals("1")) {
                        ZLog.d(TAG, "banner onItemClick11 跳转小程序");
                        BannerUtils.gotoWechat(bao_Item, getActivity());
                    }

                    if (bao_Item.getRedirectType() != null && bao_Item.getRedirectType().equals("0")) {
                        ZLog.d(TAG, "banner onItemClick22 跳转浏览器");
                        BannerUtils.gotoBrowser(bao_Item, getActivity());
                    }

                    if (bao_Item.getRedirectType() != null && bao_Item.getRedirectType().equals("2")) {
                        ZLog.d(TAG, "banner onItemClick22 跳转商城");
                        BannerUtils.gotoZteMall(bao_Item, getActivity());
                    }

                    if (bao_Item.getRedirectType() != null && bao_Item.getRedirectType().equals("3")) {
                        ZLog.d(TAG, "banner onItemClick22 跳转发现");
                        BannerUtils.gotoFind(bao_Item, getActivity());
                    }
                });
        // On tablets three offscreen pages stay attached, so the neighbours exposed by the gallery
        // effect are already laid out.
        if (AppMainBackend.getInstance().isTablet()) {
            ViewPager2 vp = banner.getViewPager2();
            if (vp != null) {
                vp.setOffscreenPageLimit(3);
            }
            applyTabletBannerGalleryEffect();
        }
        // Reports one show event per entry in the list actually handed to the adapter.
        reportAdShow(adList);
    }

    /**
     * Sets the update badge from the cached check result, builds the intents once, and wires the
     * remaining rows. Each launch casts getContext to Activity, so the host context must be an
     * Activity. The other-account row calls startActivityForResult on that activity with
     * PAGE_INDEX_OTHER_ACCOUNT.
     */
    private void initItemView() {
        updateHasNewVersion(CheckUpdate.isHasNewVersion());

        Intent otherAccount = Utils.getInterIntent(getContext(), OtherAccountActivity.class);
        Intent userHelp = Utils.getInterIntent(getContext(), UserHelpMainActivity.class);
        Intent about = Utils.getInterIntent(getContext(), AboutActivity.class);
        Intent otherPlatform = Utils.getInterIntent(getContext(), OtherPlatformActivity.class);
        Intent deviceMove = Utils.getInterIntent(getContext(), MoveGuide.class);
        Intent customerService = Utils.getInterIntent(getContext(), CustomerServiceActivity.class);
        Intent mineShare = new Intent().putExtra("rnType", "myShare");
        Intent settings = (Utils.getInterIntent(getContext(), PluginSettingActivity.class));
        // Replaces the points listener set by initNewFeatureUi with one of identical behaviour.
        rlMinePoints.setOnClickListener(v -> handleMineEntryClick(
                () -> LoginDataManager.getInstance().startLoginEntry(),
                RnPluginUtils::startXingbiRn
        ));

        rlOtherAccount.setOnClickListener((View v) -> ((Activity) getContext()).startActivityForResult(otherAccount, PAGE_INDEX_OTHER_ACCOUNT));

        // The download intent is fetched on each click rather than built once like the intents
        // above.
        rlMineDownload.setOnClickListener(v -> ((Activity) getContext()).startActivity(OuterInterfaceEntry.getInstance().getDownloadIntent()));
        rlUserHelp.setOnClickListener(v -> ((Activity) getContext()).startActivity(userHelp));
        rlOtherPlatform.setOnClickListener(v -> ((Activity) getContext()).startActivity(otherPlatform));
        rlDeviceMove.setOnClickListener(v -> ((Activity) getContext()).startActivity(deviceMove));
        rlSettings.setOnClickListener(v -> ((Activity) getContext()).startActivity(settings));

        rlAbout.setOnClickListener(v -> ((Activity) getContext()).startActivity(about));

        // 登录终端管理点击事件
        rlTerminalManage.setOnClickListener(v -> {
            // Reads the cached phone id and terminal result at click time, so a click before the
            // query completes passes nulls or the phone id alone.
            Intent intent = TerminalManageActivity.createIntent(getContext(), cachedTerminalResult, cachedPhoneId);
            ((Activity) getContext()).startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (null != mLoginDataManager) {
            // The login manager is a singleton, so detaching the listener stops callbacks into
            // this destroyed fragment; updateUserInfo attaches it again.
            mLoginDataManager.setLoginDataManagerListener(null);
        }
        if (mControllerToast != null) {
            // Released and nulled so the delayed toast runnable's null check stops it from
            // showing.
            mControllerToast.release();
            mControllerToast = null;
        }
        imageLoader = null;
    }

    /**
     * Delivered on the main thread because it changes ivUpdate's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppNewVersionMessage message) {
        updateHasNewVersion(message.isHasNewVersion());
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(getContext(), "mineFragment");

        // 取消未执行的 Toast Runnable
        if (mShowToastRunnable != null && rlMineShare != null) {
            // Removes a pending delayed toast so it cannot appear after the fragment has left the
            // screen.
            rlMineShare.removeCallbacks(mShowToastRunnable);
        }
    }

    @Override
    public void onResume() {
        ZLog.d(TAG, "onResume===");
        super.onResume();
        // Uses login from the last render. If logged in with the account on, user info is fetched
        // again and loginListener re-renders; otherwise the view is rendered at once from cached
        // data.
        if (login && mLoginDataManager != null && mLoginDataManager.isAccountOn()) {
            ZLog.d(TAG, "updateUserInfo");
            updateUserInfo();
        } else {
            updateView();
        }
        // Rebinds the entry listeners, then queries terminal info and, when home support, the
        // debug feature flag and request login all allow it, the points total.
        initNewFeatureUi();
        queryTerminalCount();
        if (AppMainBackend.getInstance().isSupportHome() && AppMainBackend.getInstance().isSupportScpDebugNewFeature() && AppMainBackend.getInstance().isAppLoginForRequest()) {
            queryAllPoints();
        }
        if (!hasGetAdInfo) {
            hasGetAdInfo = true;
            initBannerView();
        }
        // Group visibility is derived from the row visibilities as they stand at this point.
        updateCardGroupVisibility();
        Analytics.onPageStart(getContext(), "mineFragment");

        // 使用 Runnable 延迟显示 toast
        if (login && mControllerToast != null && rlMineShare != null) {
            // 取消之前可能存在的 Runnable，避免重复执行
            if (mShowToastRunnable != null) {
                rlMineShare.removeCallbacks(mShowToastRunnable);
            }
            mShowToastRunnable = new Runnable() {
                @Override
                public void run() {
                    // 检查状态，确保 Fragment 仍然有效
                    if (mControllerToast != null && getView() != null && rlMineShare != null && isAdded()
                            && getActivity() != null && !getActivity().isFinishing()) {
                        mControllerToast.showToast3(getView(), rlMineShare);
                    }
                }
            };
            // 使用 postDelayed 延迟 500ms 显示
            rlMineShare.postDelayed(mShowToastRunnable, 500);
        }
    }

    /**
     * Hides a card group when all of its rows are GONE and shows it otherwise. When logged out,
     * group a is hidden whatever its download row shows. Example: a logged-in user without home
     * support has share, points and QR hidden, so group 0 is hidden.
     */
    private void updateCardGroupVisibility() {
        if (login) {
            if (rlMineShare.getVisibility() == View.GONE && rlMinePoints.getVisibility() == View.GONE && rlMineQrcode.getVisibility() == View.GONE) {
                mine_group_0.setVisibility(View.GONE);
            } else {
                mine_group_0.setVisibility(View.VISIBLE);
            }
            if (rlMineDownload.getVisibility() == View.GONE) {
                mine_group_a.setVisibility(View.GONE);
            } else {
                mine_group_a.setVisibility(View.VISIBLE);
            }

        } else {
            mine_group_a.setVisibility(View.GONE);
            if (rlMineShare.getVisibility() == View.GONE && rlMinePoints.getVisibility() == View.GONE && rlMineQrcode.getVisibility() == View.GONE) {
                mine_group_0.setVisibility(View.GONE);
            } else {
                mine_group_0.setVisibility(View.VISIBLE);
            }
        }

        if (rlOtherAccount.getVisibility() == View.GONE && rlTerminalManage.getVisibility() == View.GONE) {
            mine_group_other_account.setVisibility(View.GONE);
        } else {
            mine_group_other_account.setVisibility(View.VISIBLE);
        }
        if (rlDeviceMove.getVisibility() == View.GONE && rlOtherPlatform.getVisibility() == View.GONE && rlSettings.getVisibility() == View.GONE) {
            mine_group_b.setVisibility(View.GONE);
        } else {
            mine_group_b.setVisibility(View.VISIBLE);
        }
        if (rlUserHelp.getVisibility() == View.GONE && rlAbout.getVisibility() == View.GONE) {
            mine_group_c.setVisibility(View.GONE);
        } else {
            mine_group_c.setVisibility(View.VISIBLE);
        }
    }

    public void getUser() {
        // Refreshes user from the backend cache; updateView dereferences it only after isAppLogin,
        // and updateUserInfo checks it for null.
        user = AppMainBackend.getInstance().getCacheUser();
    }

    /**
     * When logged out the text is left alone, and updateView writes the login prompt instead. With
     * home support the plural strings for the home and device counts are joined, so 2 homes and 1
     * device pick the quantity forms for 2 and 1. Otherwise device_info_summary is used when the
     * first count exceeds 1, and device_info_summary_one for 0 or 1; both take the two counts.
     */
    private void updateDeviceSummary() {
        if (AppMainBackend.getInstance().isAppLogin()) {
            if (AppMainBackend.getInstance().isSupportHome()) {
                Pair<Integer, Integer> pair = AppMainBackend.getInstance().getHomeAndDeviceCount();
                String homeCount = getResources().getQuantityString(R.plurals.families, pair.first, pair.first);
                String deviceCount = getResources().getQuantityString(R.plurals.devices, pair.second, pair.second);
                expandedDeviceInfo.setText(homeCount + deviceCount);
                collapsedDeviceInfo.setText(homeCount + deviceCount);
            } else {
                Pair<Integer, Integer> deviceInfo = AppMainBackend.getInstance().getDeviceCount();
                if (deviceInfo.first > 1) {
                    expandedDeviceInfo.setText(getString(R.string.device_info_summary, String.valueOf(deviceInfo.first), String.valueOf(deviceInfo.second)));
                    collapsedDeviceInfo.setText(getString(R.string.device_info_summary, String.valueOf(deviceInfo.first), String.valueOf(deviceInfo.second)));
                } else {
                    expandedDeviceInfo.setText(getString(R.string.device_info_summary_one, String.valueOf(deviceInfo.first), String.valueOf(deviceInfo.second)));
                    collapsedDeviceInfo.setText(getString(R.string.device_info_summary_one, String.valueOf(deviceInfo.first), String.valueOf(deviceInfo.second)));
                }

                ZLog.d(TAG, "updateDeviceSummary deviceInfo:" + String.valueOf(deviceInfo.first));
            }
        }
    }

    private void updateHasNewVersion(boolean hasNewVersion) {
        if (hasNewVersion) {
            ivUpdate.setVisibility(View.VISIBLE);
        } else {
            ivUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the login state, rebinds the entry listeners, and sets each row's visibility. When
     * logged in, the other-platform and terminal rows follow isNewUserHomeSystem, device move
     * takes the opposite, and download follows showMyDownload. When logged out the three entry
     * rows stay visible, since their taps prompt login; the points text is blanked and
     * account-only rows are hidden. Without home support, a logged-in user loses the three entry
     * rows.
     */
    private void updateItemView(boolean login) {
        this.login = login;

        Log.d(TAG, "updateItemView: login = " + login + "; "+ AppMainBackend.getInstance().isNewUserHomeSystem());
        initNewFeatureUi();
        if (login) {
            rlMinePoints.setVisibility(View.VISIBLE);
            rlMineQrcode.setVisibility(View.VISIBLE);//家庭二维码
            rlMineShare.setVisibility(View.VISIBLE); //我的分享
            rlOtherAccount.setVisibility(View.VISIBLE);
            rlOtherPlatform.setVisibility(AppMainBackend.getInstance().isNewUserHomeSystem() ? View.VISIBLE : View.GONE);
            rlDeviceMove.setVisibility(AppMainBackend.getInstance().isNewUserHomeSystem() ? View.GONE : View.VISIBLE);

            rlTerminalManage.setVisibility(AppMainBackend.getInstance().isNewUserHomeSystem() ? View.VISIBLE : View.GONE);

            if (AppMainBackend.getInstance().showMyDownload()) {
                rlMineDownload.setVisibility(View.VISIBLE);
            } else {
                rlMineDownload.setVisibility(View.GONE);
            }
        } else {
            rlMinePoints.setVisibility(View.VISIBLE);
            tvMyPoint.setText(""); //默认为空
            rlMineQrcode.setVisibility(View.VISIBLE);//家庭二维码
            rlMineShare.setVisibility(View.VISIBLE); //我的分享
            rlOtherAccount.setVisibility(View.GONE);
            rlOtherPlatform.setVisibility(View.GONE);
            rlDeviceMove.setVisibility(View.GONE);
            rlMineDownload.setVisibility(View.GONE);
            rlTerminalManage.setVisibility(View.GONE);
        }

        if (login && !AppMainBackend.getInstance().isSupportHome()) {
            rlMineShare.setVisibility(View.GONE); //我的分享
            rlMinePoints.setVisibility(View.GONE);
            rlMineQrcode.setVisibility(View.GONE);//家庭二维码
        }
    }

    /**
     * Repeats most of updateItemView using the stored login state. It never touches the terminal
     * row, and leaves the download row alone when logged out. updateView calls it last through
     * onDeviceHostListChange, so its values are final for the rows both methods set.
     */
    private void updateItemViewCamera(boolean hasCamera) {
        Log.d(TAG, "updateItemViewCamera: login = " + login + "; " + AppMainBackend.getInstance().isNewUserHomeSystem());
        initNewFeatureUi();
        if (login) {
            rlMinePoints.setVisibility(View.VISIBLE);
            rlMineQrcode.setVisibility(View.VISIBLE);  //家庭二维码
            rlMineShare.setVisibility(View.VISIBLE);   //我的分享
            rlOtherAccount.setVisibility(View.VISIBLE);
            rlOtherPlatform.setVisibility(AppMainBackend.getInstance().isNewUserHomeSystem() ? View.VISIBLE : View.GONE);
            rlDeviceMove.setVisibility(AppMainBackend.getInstance().isNewUserHomeSystem() ? View.GONE : View.VISIBLE);

            if (AppMainBackend.getInstance().showMyDownload()) {
                rlMineDownload.setVisibility(View.VISIBLE);
            } else {
                rlMineDownload.setVisibility(View.GONE);
            }
        } else {
            rlMinePoints.setVisibility(View.VISIBLE);
            tvMyPoint.setText(""); //默认为空
            rlMineQrcode.setVisibility(View.VISIBLE);  //家庭二维码
            rlMineShare.setVisibility(View.VISIBLE);   //我的分享
            rlOtherAccount.setVisibility(View.GONE);
            rlOtherPlatform.setVisibility(View.GONE);
            rlDeviceMove.setVisibility(View.GONE);
        }

        if (login && !AppMainBackend.getInstance().isSupportHome()) {
            rlMineShare.setVisibility(View.GONE);
            rlMinePoints.setVisibility(View.GONE);
            rlMineQrcode.setVisibility(View.GONE);
        }
    }

    /**
     * 更新View
     */
    private void updateView() {
        ZLog.d(TAG, "updateView in");
        // Logged in: reads the cached user, sets the name, shows the name icons, refreshes counts
        // and rows, and reloads the avatar only when its URL differs from the last one. Logged
        // out: resets everything to placeholders, clears iconUrl and the stored image, and hides
        // the account rows.
        if (AppMainBackend.getInstance().isAppLogin()) {
            getUser();
            isZteAuth = user.isZteAuth();
            String name = generateDisplayName();

            ZLog.d(TAG, "name: " + name);
            expandedAccountName.setText(name);
            collapsedAccountName.setText(name);
            ivExpandedAccountName.setVisibility(View.VISIBLE);
            ivCollapsedAccountName.setVisibility(View.VISIBLE);
            rlMinePoints.setVisibility(View.VISIBLE);
            updateDeviceSummary();
            updateItemView(true);
            String oldImgUrl = iconUrl;
            iconUrl = user.getImgUrl();
            ZLog.d(TAG, "iconUrl:" + iconUrl);
            // Example: the first render has oldImgUrl null, so the image loads; a later render
            // with the same URL skips the reload.
            if (oldImgUrl == null || !oldImgUrl.equals(iconUrl)) {
                refreshImg();
            }
        } else {
            isZteAuth = false;
            iconUrl = null;
            expandedAccountName.setText(R.string.unLogin);
            collapsedAccountName.setText(R.string.unLogin);
            ivExpandedAccountName.setVisibility(View.GONE);
            ivCollapsedAccountName.setVisibility(View.GONE);
            expandedDeviceInfo.setText(R.string.login_manage_device);
            collapsedDeviceInfo.setText(R.string.login_manage_device);
            expandedAccountIcon.setImageResource(R.mipmap.launch_icon_mine);
            collapsedAccountIcon.setImageResource(R.mipmap.launch_icon_mine);
            // imageLoader is null after onDestroy.
            if (null != imageLoader) {
                imageLoader.deleteImage();
            }
            updateItemView(false);
        }
        // Both listeners are set again on every render and check login at click time, so they act
        // on the current state.
        expandedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLog.d(TAG, "accountIcon onClick:");
                if (AppMainBackend.getInstance().isAppLogin()) {
                    openWebManager();
                } else {
                    LoginDataManager.getInstance().startLoginEntry();
                }
            }
        });
        collapsedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZLog.d(TAG, "accountIcon onClick:");
                if (AppMainBackend.getInstance().isAppLogin()) {
                    openWebManager();
                } else {
                    LoginDataManager.getInstance().startLoginEntry();
                }
            }
        });
        // Runs the camera-based row update last, after updateItemView.
        onDeviceHostListChange();
    }

    private void onDeviceHostListChange() {
        ZLog.d(TAG, "onDeviceHostListChange");
        // The camera count is computed and passed on, while the row logic reads the stored login
        // state.
        boolean hasCamera = AppMainBackend.getInstance().getCammeraNum() > 0;
        updateItemViewCamera(hasCamera);
    }

    private void openManager() {
        // Rechecks auth, then opens the app-based account manager when the cached user's auth flag
        // is set and records PAGE_MANAGE_APP; otherwise it takes the web route.
        mLoginDataManager.checkAuth();
        isZteAuth = AppMainBackend.getInstance().getCacheUser().isZteAuth();
        if (isZteAuth) {
            if (null != mLoginDataManager) {
                mLoginDataManager.startZteAccountManager(getActivity());
                pageId = PAGE_MANAGE_APP;
                ZLog.d(TAG, "openZteManager");
            }
        } else {
            openWebManager();
        }
    }

    private void openWebManager() {
        // Shows a network-error toast when offline. While a user-info refresh is running, the open
        // is deferred through waitOpenWeb, and loginListener opens it only if the refresh
        // succeeds.
        if (!BackendUtils.isDataConnectionOpen(getContext())) {
            Toast.makeText(getContext(), com.talletia.common.R.string.cloud_net_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (status == STATE_UPDATEUSER) {
                ZLog.d(TAG, "openWebManager in STATE_UPDATEUSER ");
                waitOpenWeb = true;
            } else {
                startWebManager();
            }
        }
    }

    private void startWebManager() {
        // Launched with request code PAGE_MANAGE_WEB; pageId records which manager was opened
        // last.
        ZLog.d(TAG, "openWebManager ");
        if (null != mLoginDataManager) {
            mLoginDataManager.startWebManager(getActivity(), PAGE_MANAGE_WEB);
            pageId = PAGE_MANAGE_WEB;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Web manager result: the "changed" extra defaults to -1 when absent. TYPE_UPDATE fetches
        // the user again, TYPE_DEL or TYPE_LOGOUT logs out, and any other value does nothing.
        // Returning from the other-account screen re-renders and resets status.
        if (requestCode == PAGE_MANAGE_WEB) {
            ZLog.d(TAG, "onActivityResult :PAGE_MANAGE_WEB: resultCode: " + resultCode);
            if (data != null) {
                int changedType = data.getIntExtra("changed", -1);
                if (changedType != -1) {
                    ZLog.d(TAG, "changedType : " + changedType);
                    if (changedType == TYPE_UPDATE) {
                        updateUserInfo(); // 获取用户信息
                    } else if (changedType == TYPE_DEL || changedType == TYPE_LOGOUT) {
                        mLoginDataManager.logout();
                    }
                }
            }
        } else if (requestCode == PAGE_INDEX_OTHER_ACCOUNT) {
            updateView();
            status = STATE_NORMAL;
        }
    }

    private void updateUserInfo() {
        ZLog.d(TAG, "updateUserInfo");
        // Set before the request so loginListener recognises its result. The listener is attached
        // again because onDestroy may have cleared it on the singleton.
        status = STATE_UPDATEUSER;
        mLoginDataManager.setLoginDataManagerListener(loginListener);
        getUser();
        if (null != user) {
            // WeChat-linked users fetch with token, openid and unionid, others with the backend
            // token; with no cached user no request is sent.
            if (user.isWechatIn()) {
                mLoginDataManager.fetchAccountData(user.getToken(), user.getOpenid(), user.getUnionid(), true);
            } else {
                mLoginDataManager.fetchAccountData(AppMainBackend.getInstance().getToken(), true);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(onGuwangLogin message) {
        // On login it fetches the banner immediately and marks it fetched, so onResume will not
        // request it again; points are queried only with home support, and logout events do
        // nothing here.
        ZLog.d(TAG, "onEvent onGuwangLogin message: " + message.isLogin);
        if (message.isLogin) {
            hasGetAdInfo = true;
            initBannerView();
            if (AppMainBackend.getInstance().isSupportHome()) {
                queryAllPoints();
            }
        }
    }

    public void refreshImg() {
        ZLog.d(TAG, "refreshImg "+iconUrl);
        // Passes the current time in milliseconds as the version, so every call gives the loader a
        // new value; an empty or null URL shows the default icon instead.
        String version = String.valueOf(System.currentTimeMillis());
        if (iconUrl != null && iconUrl.length() > 0) {
            imageLoader.loadAccountImage(iconUrl, expandedAccountIcon, collapsedAccountIcon, version);
        } else {
            expandedAccountIcon.setImageResource(R.mipmap.launch_icon_mine);
            collapsedAccountIcon.setImageResource(R.mipmap.launch_icon_mine);
        }
    }

    private void queryAllPoints() {
        ZLog.e(TAG, "queryAllPoints");
        // Fetches the user's point total and shows it on the points row, capped as text: 42 shows
        // "42" and 150 shows "99+". Parse errors are printed and onError is empty, so the previous
        // text stays.
        HttpAdapterManger.getOssxRequest().queryAllPoints(new ZResponse("/api/scpv2/appnorth/points/queryAllPoints", false, new ResponseListener() {
            @Override
            public void onSuccess(String url, Object object) {
                try {
                   ZLog.e(TAG, "queryAllPoints onSuccess : " + object.toString());
                    JSONObject result = ((JSONObject) object).getJSONObject("result");
                    int points = result.getInt("allPoints");
                    ZLog.e(TAG, "queryAllPoints points : " + points);
                    if (points > 99) {
                        ZLog.e(TAG, "queryAllPoints points11");
                        tvMyPoint.setText("99+");
                    } else {
                        ZLog.e(TAG, "queryAllPoints points22");
                        tvMyPoint.setText(String.valueOf(points));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(String url, int code, String strError) {
            }
        }));
    }

    private void queryTerminalCount() {
        ZLog.d(TAG, "queryTerminalCount");
        // 判断用户是否已登录（确保在已登录状态下调用）
        if (AppMainBackend.getInstance().isAppLoginForRequest()) {
            // 获取当前设备的 phoneId
            String phoneId = ZTEHomecareSDK.getPhoneId();
            cachedPhoneId = phoneId;
            ZLog.d(TAG, "queryTerminalCount phoneId: " + phoneId);

            HttpAdapterManger.getOssxRequest().getCurrUserLoginTerminalInfo(phoneId, new ZResponse("/api/user/getCurrUserLoginTerminalInfo", false, new ResponseListener() {
                @Override
                public void onSuccess(String toUrl, Object object) {
                    try {
                        ZLog.d(TAG, "queryTerminalCount onSuccess: " + object.toString());
                        if (object instanceof LoginTerminalResult) {
                            LoginTerminalResult terminalResult = (LoginTerminalResult) object;
                            cachedTerminalResult = terminalResult;
                            int terminalCount = terminalResult.getSize();
                            ZLog.d(TAG, "queryTerminalCount count: " + terminalCount);

                        } else if (object instanceof JSONObject) {
                            JSONObject result = (JSONObject) object;
                            String status = result.optString("status");
                            if ("ok".equals(status)) {
                                JSONObject resultObj = result.optJSONObject("result");
                                if (resultObj != null) {
                                    int size = resultObj.optInt("size", 0);
                                    ZLog.d(TAG, "queryTerminalCount count: " + size);

                                }
                            }
                        }
                        // Hidden after every successful response, whichever form it took.
                        if (tvTerminalCount != null) {
                            tvTerminalCount.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        ZLog.e(TAG, "queryTerminalCount Exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String url, int code, String msg) {
                    ZLog.e(TAG, "queryTerminalCount onError: " + code + ", " + msg);
                }
            }));
        } else {
            // 用户未登录，隐藏登录终端管理入口
            if (rlTerminalManage != null) {
                rlTerminalManage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 上报广告点击
     */
    private void reportAdClick(BannerAdvEntity bao_Item) {
        // Builds one tracking record with adPosition "1" and isClick "1", stamping the record,
        // view and click times with the current time; failures are only logged.
        if (TrackManager.getInstance() != null) {
            ZLog.d(TAG, "reportAdClick");
            try {
                String adName = bao_Item.getAdName();
                Map<String, String> map = new HashMap<>();
                map.put("recordTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                map.put("uid", AppMainBackend.getInstance().getUserId());
                map.put("adPosition", "1");
                map.put("adName", adName);
                map.put("isView", "1");/*  是否已展示 1为是   0为否*/
                map.put("viewTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                map.put("isClick", "1");/* 用户是否点击   1为是    0为否*/
                map.put("clickTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));/*用户点击时间*/
                TrackManager.getInstance().trackEvent("appUserClickData.adDataInform", map);
            } catch (Exception e) {
                ZLog.e(TAG, "reportAdClick exception : " + e.getMessage());
            }
        }
    }

    /**
     * 上报广告展示
     */
    private void reportAdShow(List<BannerAdvEntity> dataList) {
        // One record per shown ad, with adPosition "2", isClick "0" and an empty click time.
        // Because the try wraps the loop, an exception stops it and later ads in the list go
        // unreported.
        if (TrackManager.getInstance() != null) {
            ZLog.d(TAG, "reportAdShow");
            try {
                for (BannerAdvEntity bao_Item : dataList) {
                    String adName = bao_Item.getAdName();
                    Map<String, String> map = new HashMap<>();
                    map.put("recordTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                    map.put("uid", AppMainBackend.getInstance().getUserId());
                    map.put("adPosition", "2");
                    map.put("adName", adName);
                    map.put("isView", "1");/*  是否已展示 1为是   0为否*/
                    map.put("viewTime", TimeUtil.getTimeByMilliseconds(System.currentTimeMillis()));
                    map.put("isClick", "0");/* 用户是否点击   1为是    0为否*/
                    map.put("clickTime", "");/*用户点击时间*/
                    TrackManager.getInstance().trackEvent("appUserClickData.adDataInform", map);
                }
            } catch (Exception e) {
                ZLog.e(TAG, "reportAdShow exception : " + e.getMessage());
            }
        }
    }

    private void setupAppBarLayout() {
        // 计算收缩状态下图标的位置，布局完成后再获取
        collapsedAccountIcon.post(() -> {
            int[] location = new int[2];
            collapsedAccountIcon.getLocationInWindow(location);

            collapsedAvatarX = -72;
            collapsedAvatarY = location[1];
        });

        // 设置AppBarLayout的偏移监听器
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 计算滚动范围
                float scrollRange = appBarLayout.getTotalScrollRange();
                // 计算偏移比例
                float ratio = Math.abs(verticalOffset) / scrollRange;
                Log.e("jdoe", "scrollRange: " + scrollRange);
                Log.e("jdoe", "offsetRatio: " + ratio);

                // 获取展开状态下图标当前位置
                int[] expandedLocation = new int[2];
                expandedAccountIcon.getLocationInWindow(expandedLocation);

                // 计算需要移动的距离
                float moveX = collapsedAvatarX - expandedLocation[0];
                float moveY = collapsedAvatarY - expandedLocation[1];
                Log.e("jdoe", "collapsedAvatarX: " + collapsedAvatarX);
                Log.e("jdoe", "expandedLocation[0]: " + expandedLocation[0]);
                Log.e("jdoe", "deltaX: " + moveX);
                Log.e("jdoe", "collapsedAvatarY: " + collapsedAvatarY);
                Log.e("jdoe", "expandedLocation[1]: " + expandedLocation[1]);
                Log.e("jdoe", "deltaY: " + moveY);

                // 使用缓动函数计算相对位置
                float easeRatio = interpolateRatio(ratio);

                // 应用位移动画 - 从展开位置到收缩位置
                expandedLayout.setTranslationX(moveX * easeRatio + 0);
                expandedLayout.setTranslationY(moveY * easeRatio + 0);

                // 计算缩放比例
                float startScale = 1.0f;
                // endScale shrinks the expanded block to the collapsed icon's size: widths 40 and
                // 80 give 0.5, and at easeRatio 0.5 the scale is 1 + (0.5 - 1) * 0.5 = 0.75.
                float endScale = (float) collapsedAccountIcon.getWidth() / expandedAccountIcon.getWidth();
                float currentScale = startScale + (endScale - startScale) * easeRatio;

                // 应用缩放动画
                expandedLayout.setScaleX(currentScale);
                expandedLayout.setScaleY(currentScale);

                Log.e("jdoe", "endScale: " + endScale);
                Log.e("jdoe", "scale: " + currentScale);

                // 淡出动画
                float alpha;
                // A ratio of 0.35 gives alpha 0.5; from 0.7 on the expanded block is invisible.
                if (ratio < 0.7f) {
                    // 在滚动的前70%淡出
                    alpha = 1.0f - (ratio / 0.7f);
                } else {
                    alpha = 0.0f;
                }
                expandedLayout.setAlpha(alpha);

                // 添加阴影效果增强展开/收缩感
                expandedLayout.setElevation(2.0f);

                // 淡入动画
                float collapsedAlpha;
                // A ratio of 0.8 gives (0.8 - 0.6) / 0.4 = 0.5; between 0.6 and 0.7 both blocks
                // are partly visible.
                if (ratio > 0.6f) {
                    // 在滚动的后40%才开始淡入，避免与展开状态重叠
                    collapsedAlpha = (ratio - 0.6f) / (1.0f - 0.6f);
                } else {
                    collapsedAlpha = 0.0f;
                }
                collapsedLayout.setAlpha(collapsedAlpha);

                // 添加滑动效果，让收缩状态也有轻微的移动
                float slideOffset = (1.0f - ratio) * 30f;
                collapsedLayout.setTranslationX(-slideOffset);

                // 收缩后的头像添加淡入效果
                collapsedAccountIcon.setAlpha(collapsedAlpha);
                collapsedAccountName.setAlpha(collapsedAlpha);
                collapsedDeviceInfo.setAlpha(collapsedAlpha);

                // Toolbar 保持透明
                toolbar.setBackgroundColor(0);
                toolbar.setElevation(0);
            }
        });
    }

    private float interpolateRatio(float ratio) {
        // 使用easeInOutQuad缓动函数
        if (ratio < 0.5f) {
            return 2 * ratio * ratio;
        } else {
            return -1 + (4 - 2 * ratio) * ratio;
        }
    }

    /**
     * Result of resolveMineEntryAction: open the RN page directly, or show a login-required toast
     * and start login.
     */
    public enum MineEntryAction {
        OPEN_RN,
        LOGIN_WITH_TOAST
    }

}
