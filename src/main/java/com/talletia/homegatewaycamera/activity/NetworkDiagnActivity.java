/*
 * Runs a network diagnosis for the camera passed in the intent and shows its progress and results.
 * onMyCreate builds the views and a NetworkDiagnImpl mediator, attaches this activity to it as the
 * NetworkDiagnUI, passes it the Camera extra and shows the ready state. Tapping the radar starts
 * diagnosis through the mediator: directly when the network type is "WiFi", otherwise after a
 * confirmation dialog. The onShowReady, onShowWorking and onShowResult callbacks switch the screen
 * between its three states by changing the radar images, the radar animation, the description text
 * and the result list adapter.
 */
package com.talletia.homegatewaycamera.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.adapter.DiagnResultListAdapter;
import com.talletia.homegatewaycamera.common.base.AbstractActivity;
import com.talletia.homegatewaycamera.entity.NetworkDiagn;
import com.talletia.homegatewaycamera.entity.NetworkDiagnResultItem;
import com.talletia.homegatewaycamera.moduleInterface.NetworkDiagnImpl;
import com.talletia.homegatewaycamera.moduleInterface.NetworkDiagnUI;
import com.talletia.homegatewaycamera.utils.AnimUtils;
import com.talletia.homegatewaycamera.view.dialog.AlertCenterDialog;
import com.talletia.common.utils.camera.WindowUtil;

import java.util.Iterator;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.Camera;

public class NetworkDiagnActivity extends AbstractActivity implements NetworkDiagnUI {
    /*******************************************************************************
     * Constant Definition
     *******************************************************************************/
    private final static int RADAR_SCAN_DURATION = 2 * 1000;
    /**
     * Shared by both layout animations in onShowWorking, the description margin and the result
     * panel height, so the two finish together after 500 ms.
     */
    private final static int LAYOUT_ANIMATION_DURATION = 500;

    /**
     * Intent extra key; onMyCreate reads the value with getSerializableExtra and casts it to
     * Camera, so callers must store a Camera under it.
     */
    public static final String INPUT_CAMERA = "Camera";
    /*******************************************************************************
     * UI components
     *******************************************************************************/
    private TextView mRadarStart;
    private ImageView mRadarTop;
    private ImageView mRadarBottom;

    private TextView mDescription;
    private LinearLayout mLayoutResult;
    private RecyclerView mResultList;

    private DiagnResultListAdapter mAdapter;
    /*******************************************************************************
     * Object Definition
     *******************************************************************************/
    private NetworkDiagn mMediator;
    /**
     * Read once in onMyCreate; only the exact string "WiFi" counts as Wi-Fi, and any other value,
     * null included, gets the toast and the confirmation dialog.
     */
    String netType = "";

    /*******************************************************************************
     * Constructor Function
     *******************************************************************************/
    public NetworkDiagnActivity() {
        super(NetworkDiagnActivity.class);
    }

    /*******************************************************************************
     * Override Function
     *******************************************************************************/
    @Override
    public void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_network_diagn);

        Toolbar toolbar = this.findViewById(R.id.toolbar_actionbar_portrait);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView tvTitle = this.findViewById(R.id.myTitle);
        tvTitle.setText(R.string.zhc_cfg_diagnose_network);

        netType = Utils.getNetworkType(this);
        // The tip string takes netType as its format argument, so a null type is formatted as the
        // text "null".
        if ((netType == null) || (!"WiFi".equals(netType))) {
            Toast.makeText(this, getString(R.string.zhc_cfg_network_diagn_4G_tip, netType), Toast.LENGTH_SHORT).show();
        }
        // The dialog's action and a radar tap on Wi-Fi both end in the same doDiagnose call.
        doListener = new AlertCenterDialog.DoListener() {
            @Override
            public void doSomething() {
                mMediator.doDiagnose();
            }
        };
        // The confirmation text is formatted once with the type read at creation; it does not
        // follow later network changes.
        String confirmString = getString(R.string.zhc_cfg_network_diagn_4G_confirm,netType);
        alertCenterDialog = new AlertCenterDialog(NetworkDiagnActivity.this,confirmString);
        alertCenterDialog.setDoListener(doListener);
        mRadarStart = findViewById(R.id.network_diagn_radar_start);
        mRadarTop = findViewById(R.id.network_diagn_radar_top);
        mRadarTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as the toast above, so any network that got the tip must be confirmed
                // before a diagnosis starts.
                if((netType == null)||(!"WiFi".equals(netType))){
                    alertCenterDialog.show();
                }else{
                    mMediator.doDiagnose();
                }
            }
        });

        mRadarBottom = findViewById(R.id.network_diagn_radar_bottom);
        mDescription = findViewById(R.id.network_diagn_description);
        mLayoutResult = findViewById(R.id.network_diagn_layout_result);

        mResultList = findViewById(R.id.network_diagn_result_listview);
        mAdapter = new DiagnResultListAdapter(this);
        mResultList.setLayoutManager(new LinearLayoutManager(this));
        mResultList.setAdapter(mAdapter);
        mResultList.setItemAnimator(new DefaultItemAnimator());
        // The mediator is created and attached only after every view and the adapter exist,
        // because the NetworkDiagnUI callbacks dereference them and so any callback made from init
        // already finds them.
        mMediator = new NetworkDiagnImpl(this);
        mMediator.onAttach(this);
        /*
         * 初始化
         */
        Camera data = (Camera) getIntent().getSerializableExtra(INPUT_CAMERA);
        // The extra is passed on as read, including null when the intent carries no Camera.
        mMediator.init(data);
        /*
         * 初始就绪画面
         */
        onShowReady();
    }

    @Override
    public void onMyDestroy() {
        // Dismissing the dialog before teardown keeps it from staying attached to a destroyed
        // activity window.
        alertCenterDialog.dismiss();
        // After this, mMediator is null, so a later radar click would throw.
        mMediator.onDetach();
        mMediator = null;
    }
    
    /**
     * Both are created in onMyCreate; the dialog is shown only from a radar tap on a non-Wi-Fi
     * network.
     */
    private AlertCenterDialog alertCenterDialog;
    private AlertCenterDialog.DoListener doListener;
    @Override
    public void onShowReady() {
        /*
         * 就绪状态下的显示
         */
        mDescription.setText(R.string.zhc_cfg_network_diagn_des1);
        // Ready is the only state that makes the radar clickable, so only here can a tap start a
        // diagnosis.
        mRadarStart.setVisibility(View.VISIBLE);
        mRadarTop.setImageResource(R.drawable.diagnostic_button);
        mRadarTop.setClickable(true);
        mRadarBottom.setImageResource(R.drawable.networkdiagnosis01);
    }

    @Override
    public void onShowResult(List<NetworkDiagnResultItem> items) {
        /*
         * 设置结果为失败的tip信息
         */
        Iterator<NetworkDiagnResultItem> iterator = items.iterator();
        // Stops at the first item with status -1 and clears the description; reaching the end
        // without one shows the des3 text. Example: statuses [0, -1, 0] stop at the second item
        // with a blank description, while [0, 0] or an empty list show des3.
        while (true) {
            if (!iterator.hasNext()) {
                mDescription.setText(R.string.zhc_cfg_network_diagn_des3);
                break;
            }
            if (iterator.next().getStatus() == -1) {
                mDescription.setText("");
                break;
            }
        }
        /*
         * 结果显示
         */
        mRadarTop.clearAnimation();
        mRadarStart.setVisibility(View.GONE);
        mRadarTop.setRotation(-135);
        // Clickability returns only through onShowReady, so a finished result cannot start a new
        // diagnosis.
        mRadarTop.setClickable(false);
        mRadarBottom.setImageResource(R.drawable.networkdiagnosis02);
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
        
    }

    @Override
    public void onShowWorking(List<NetworkDiagnResultItem> items) {
        /*
         * 进行中状态下的显示
         */
        mDescription.setText(R.string.zhc_cfg_network_diagn_des2);
        mRadarStart.setVisibility(View.GONE);
        mRadarTop.setImageResource(R.drawable.networkdiagnosis03);
        mRadarTop.setClickable(false);
        mRadarBottom.setImageResource(R.drawable.networkdiagnosis02);
        /*
         * 扫描雷达动画
         */
        mRadarTop.startAnimation(AnimUtils.rotateAnimCenter(RADAR_SCAN_DURATION));
        /*
         * tip文字向上移动
         */
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) mDescription.getLayoutParams();
        // Without layout params the animation starts from a 0 margin; LayoutParams margins are in
        // pixels, so the end value 58 is 58 px, not dp.
        int startMargin = relParam != null ? relParam.bottomMargin : 0;
        ValueAnimator v = ValueAnimator.ofInt(startMargin, 58);
        v.setDuration(LAYOUT_ANIMATION_DURATION);
        v.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int q = (int) animation.getAnimatedValue();

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mDescription.getLayoutParams();
                param.bottomMargin = q;
                // Setting the params again forces a new layout pass; changing bottomMargin alone
                // would not move the text.
                mDescription.setLayoutParams(param);
            }
        });
        v.start();
        /*
         * 结果列表高度由缓渐增
         */
        ValueAnimator av = ValueAnimator.ofInt(0, WindowUtil.getInstance().getScreenHeight(this) / 7 * 3);
        // The panel grows from 0 to three sevenths of the screen height, dividing first: a 2400 px
        // screen gives 2400 / 7 = 342, times 3 = 1026 px.
        av.setDuration(LAYOUT_ANIMATION_DURATION);
        av.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();

                // The cast requires mLayoutResult to sit inside a LinearLayout in the layout file.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mLayoutResult.getLayoutParams();
                param.height = value;
                // Update the height of mLayoutResult.
                mLayoutResult.setLayoutParams(param);
            }
        });
        av.start();
        /*
         * 变为进行中样式
         */
        mAdapter.setData(items);
        mAdapter.notifyDataSetChanged();
    }
}
