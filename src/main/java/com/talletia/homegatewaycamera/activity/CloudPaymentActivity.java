/*
 * Lets the user pick a cloud storage package for one camera, identified by the oid extra, and pay
 * for it by WeChat Pay or Alipay, or switch to prepaid card redemption. On create it requests the
 * package list. The response fills the shared pkgs list, selects the first package and fixes the
 * base end time used for the validity preview. Pressing pay asks the server for payment info, and
 * the reply starts the WeChat or Alipay client. An Alipay result comes back through mHandler and
 * is judged at once, while a WeChat result arrives as an intent extra read in onResume and is then
 * confirmed by a server validity query retried through mTask.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.adapter.BenefitsItemAdapter;
import com.talletia.homegatewaycamera.adapter.CloudPaymentPkgsAdapter;
import com.talletia.homegatewaycamera.common.base.AbstractActivity;
import com.talletia.homegatewaycamera.common.base.AbstractTask;
import com.talletia.homegatewaycamera.entity.BenefitsItem;
import com.talletia.homegatewaycamera.utils.DateUtil;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import java.util.ArrayList;
import java.util.List;

import lib.zte.base.utils.DialogUtil;
import lib.zte.homecare.entity.CloudOrder;
import lib.zte.homecare.entity.CloudPayValidity;
import lib.zte.homecare.entity.CloudPkg;
import lib.zte.homecare.entity.CloudPkgArray;
import lib.zte.homecare.entity.CloudWechatPay;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

/**********************************************************
 * Function: 云空间付款界面
 * Description: 输入设备oid,获取云空间套餐并付款
 **********************************************************/

public class CloudPaymentActivity extends AbstractActivity implements ResponseListener {
    /**
     * Intent extra keys: the device oid, flags telling whether the screen was opened from the
     * add-device flow or for renewal, and the integer pay result read in onResume.
     */
    public static final String INPUT_OID = "OID";
    public static final String INPUT_FROM_ADD_DEVICE = "FromAddDevice";
    public static final String INPUT_FROM_RENEW = "FromRenew";
    public static final String INPUT_PAY_RESULT = "PayResult";
    private static final String TAG = "CloudPaymentActivity";
    /**
     * PAYMENT_CHANNEL and PREPAY_CARD_SUC are activity request codes handled alike in
     * onActivityResult; RQF_PAY is only a Handler message code, so sharing a value with
     * PAYMENT_CHANNEL causes no clash.
     */
    private static final int PAYMENT_CHANNEL = 1;
    private static final int RQF_PAY = 1;
    public static final int PREPAY_CARD_SUC = 9;
    /**
     * After the first validity query fails or reports no months, up to MAX_RETRY more queries are
     * posted RETRY_INTERVAL milliseconds apart, so at most four queries with about nine seconds of
     * waiting.
     */
    private static final int MAX_RETRY = 3;
    private static final int RETRY_INTERVAL = 3000;//3s
    /**
     * Column count of the package grid.
     */
    private static final int PKGS_ROW_ITEMS = 3;

    private String oid;
    private String from;
    private boolean isFromAddDevice;
    private boolean isFromRenew;
    /**
     * Number of validity retries already scheduled for the current order; reset to 0 when retries
     * run out or the activity is destroyed.
     */
    private int retry;
    /**
     * Order number of a WeChat payment awaiting server confirmation; set in startWXPay, cleared on
     * confirmed success or when retries run out, and onPaymentValidity does nothing while it is
     * null or empty.
     */
    private String orderToValidity;
    /**
     * Currently selected package; null until the package list arrives, which startPayment treats
     * as a network error.
     */
    private CloudPkg pkg;

    /**
     * Same list instance handed to the adapter in onMyCreate, so onSuccess refills it in place
     * rather than replacing it.
     */
    private List<CloudPkg> pkgs;
    /**
     * Base time the validity preview counts from: the later of the server timestamp and the
     * camera's current cloud expiry, or the current time when the device or its data is
     * unavailable.
     */
    private Long endTime;

    private CloudPaymentPkgsAdapter adapter;
    private AlertDialog alertDialog;
    private LoadingDialog loadingDialog;
    private IWXAPI api;

    private Button confirm;    //确认并付款
    private Button confirming;
    private LinearLayout prepaidCardLayout; //预付卡兑换
    private LinearLayout flashSaleLayout;
    private TextView curPrice;
    private TextView oriPrice;
    private TextView validDay;
    private RelativeLayout wechatLayout;//微信支付方式
    private ImageView wechatImg;    //选中微信支付
    private RelativeLayout alipayLayout;//支付宝支付方式
    private ImageView alipayImg;    //选中支付宝支付
    private TextView payPrice;
    private TextView pay;
    private TextView comparison;

    /**
     * Created on the main thread, so Alipay results sent from the payment thread are handled here
     * on the UI thread, and the retry task posted to it also runs there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only RQF_PAY messages are sent, each carrying the Alipay result string; an exception
            // while judging it is printed and the UI is left unchanged.
            String result = (String) msg.obj;
            switch (msg.what) {
                case RQF_PAY:
                    try {
                        if (result.startsWith("resultStatus={9000}")) {    //交易成功
                            onPaymentSuccess();
                        } else {
                            onPaymentFail();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Runs when a package cell is tapped and also directly for position 0 once packages load; it
     * stores the choice in pkg and refreshes the price, sale and validity views from it.
     */
    private final CloudPaymentPkgsAdapter.OnClickItemListener listener = new CloudPaymentPkgsAdapter.OnClickItemListener() {
        @Override
        public void onClick(int position) {
            pkg = pkgs.get(position);

            // The sale banner shows only when the current amount differs from the original, as
            // judged by Utils.doubleIsEqual; INVISIBLE keeps its space in the layout.
            flashSaleLayout.setVisibility(Utils.doubleIsEqual(pkg.getCuramount(),pkg.getOriamount())?View.INVISIBLE:View.VISIBLE);
            curPrice.setText(getString(R.string.zhc_camera_cloud_plan_fee,pkg.getCuramount() + ""));
            oriPrice.setText(getString(R.string.zhc_camera_cloud_plan_fee,pkg.getOriamount() + ""));
            // DateUtil.getDayOff derives the validity text from endTime and the package's month
            // count, so endTime must be set before the first call, which onSuccess does before
            // calling onClick(0).
            validDay.setText(DateUtil.getDayOff(endTime,pkg.getMonths()));
            payPrice.setText(getString(R.string.zhc_camera_cloud_plan_fee,pkg.getCuramount() + ""));

            // The adapter learns the new checked position only here, and the full refresh redraws
            // both the old and the new highlighted cells.
            adapter.setCheckedPos(position);
            adapter.notifyDataSetChanged();
        }
    };

    public CloudPaymentActivity() {
        super(CloudPaymentActivity.class, 7);
    }

    /**
     * Both confirm buttons stay hidden in either state; the visible pay text switches between the
     * confirming label while a payment is in flight and the normal confirm label.
     */
    private void setConfirmButton(boolean isConfirm) {
        if (isConfirm) {
            confirm.setVisibility(View.GONE);
            confirming.setVisibility(View.GONE);
            pay.setText(getString(R.string.payment_confirming));
        } else {
            confirm.setVisibility(View.GONE);
            confirming.setVisibility(View.GONE);
            pay.setText(getString(R.string.payment_confirm));
        }
    }

    /**
     * 获取支付信息
     * 1、微信支付
     * 2、支付宝支付
     */
    private void startPayment() {
        // pkg is null until the package list has loaded, so paying before then shows the network
        // error toast.
        if (null == pkg) {
            ToastUtil.makeText(R.string.response_networkerror);
            return;
        }

        // The channel click listeners keep only one check image activated at a time, so at most
        // one request is sent; WeChat is activated by default in onMyCreate.
        if (wechatImg.isActivated()) {  //微信支付

            // The WeChat client must be installed and report a support API level of at least this
            // value, otherwise no order request is made.
            if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < 0x22000001) {
                ToastUtil.makeText(R.string.no_install_wechat);
                return;
            }

            // The method string asks the server for a WeChat order; the reply arrives in onSuccess
            // under the same path and is routed by its paymethod field.
            HttpAdapterManger.getCameraRequest()
                    .getPayInfo(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), pkg.getPkgid(), "wechatpay", new ZResponse("/api/v3/cloud/get-storage-payinfo", this));
            showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);

        }
        if (alipayImg.isActivated()) {    //支付宝支付

            // This overload sends no method string; onSuccess treats any paymethod other than the
            // WeChat one as Alipay.
            HttpAdapterManger.getCameraRequest()
                    .getPayInfo(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), pkg.getPkgid(), new ZResponse("/api/v3/cloud/get-storage-payinfo", this));
            showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);
        }
    }

    /**
     * 调起微信支付，并记录待确认的订单号
     */
    private void startWXPay(String oid, CloudWechatPay wechatPay) {
        // Any failure while building or sending the request is printed and leaves the confirming
        // state unset.
        try {

            PayReq req = new PayReq();
            req.appId = wechatPay.getAppID();
            req.partnerId = wechatPay.getPartnerID();
            req.prepayId = wechatPay.getPrepayID();
            req.packageValue = wechatPay.getPkg();
            req.nonceStr = wechatPay.getNonce();
            req.timeStamp = wechatPay.getTimestamp();
            req.sign = wechatPay.getSign();

            // The WeChat result does not come back here; it is expected as the INPUT_PAY_RESULT
            // extra of a new intent, read in onResume.
            api.sendReq(req);

            // Stored only after the request is sent, so onPaymentValidity can later confirm this
            // order with the server.
            orderToValidity = oid;

            setConfirmButton(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAlipay(final String orderInfo) {
        try {

            // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and
            // hands the result string to mHandler for the UI thread.
            Thread payThread = new Thread(new AbstractTask() {

                @Override
                public void taskRun(Object obj) throws Exception {
                    // 构造PayTask 对象
                    PayTask pay = new PayTask(CloudPaymentActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = pay.pay(orderInfo, true);
                    //将支付宝返回的结果通过消息队列返回，更新UI
                    Message msg = new Message();
                    msg.what = RQF_PAY;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void taskFin(Object obj) throws Exception {

                }
            });

            payThread.start();

            // Set right after starting the thread, before any result exists; the fail path in
            // onPaymentFail sets it back.
            setConfirmButton(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the two refresh events so other screens reload this device before the success dialog
     * appears.
     */
    private void onPaymentSuccess() {
        EventBus.getDefault().post(new RefreshDeviceMessage(oid));
        EventBus.getDefault().post(new RefreshDevMessage());
        DialogUtil.showDialog(CloudPaymentActivity.this,
                R.layout.custom_dialog_with_image,
                Utils.resToString(R.string.payment_success),
                "",
                new DialogUtil.Button(getString(R.string.ok),
                        new DialogUtil.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                // A renewal returns to whatever screen opened this one; other
                                // flows continue to the cloud storage screen, passing along the
                                // from and oid values.
                                if (!isFromRenew) {
                                    Intent intent = new Intent(CloudPaymentActivity.this, CloudStorageActivity.class);
                                    intent.putExtra("from", from);
                                    intent.putExtra("oid", oid);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        }), null, true);
    }

    /**
     * Restores the normal pay label, then offers a retry that repeats startPayment with the still
     * selected package and channel.
     */
    private void onPaymentFail() {
        setConfirmButton(false);
        DialogUtil.showDialog(CloudPaymentActivity.this,
                R.layout.custom_dialog_with_image,
                Utils.resToString(R.string.payment_fail_tips),
                "",
                new DialogUtil.Button(getString(R.string.payment_fail_retry),
                        new DialogUtil.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                startPayment();
                            }
                        }), new DialogUtil.Button(Utils.resToString(R.string.cancel), null), true);
    }

    private void onPaymentValidity() {
        // A null or empty order means no WeChat payment is pending, so nothing is queried and no
        // loading dialog is shown.
        if (orderToValidity != null && !orderToValidity.isEmpty()) {
            HttpAdapterManger.getCameraRequest()
                    .getPayValidity(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), orderToValidity, new ZResponse("/api/v3/cloud/get-storage-validity", this));
            showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);
        }
    }

    /**
     * 显示权益对比对话框
     */
    private void showCloudDialog() {
        // The comparison dialog is built once and kept, so later taps only show it again.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CloudPaymentActivity.this);
            builder.setTitle(R.string.benefits_comparison);
            View contentView = LayoutInflater.from(CloudPaymentActivity.this).inflate(R.layout.table_layout_dialog, null);
            builder.setContentView(contentView);
            alertDialog = builder.create();

            Button btn = contentView.findViewById(R.id.btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
        alertDialog.show();
    }

    /**
     * Retry step for the validity query: onSuccess and onError post it to mHandler with a delay,
     * and onDestroy removes it so no query fires after the activity is gone.
     */
    private final AbstractTask mTask = new AbstractTask() {
        @Override
        public void taskRun(Object obj) throws Exception {
            onPaymentValidity();
        }

        @Override
        public void taskFin(Object obj) throws Exception {

        }
    };

    /**
     * Clearing the reference makes the next showLoadingDialog build a fresh dialog.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses the current dialog if one exists, replacing its message; callers pass false so the
     * user cannot dismiss it while a request is pending.
     */
    private void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes end the same way on RESULT_OK; any other result leaves this screen
        // open.
        switch (requestCode) {
            case PAYMENT_CHANNEL:
                if (resultCode == RESULT_OK) {
                    if (!isFromRenew) {
                        Intent intent = new Intent(this, CloudStorageActivity.class);
                        intent.putExtra("from", from);
                        intent.putExtra("oid", oid);
                        startActivity(intent);
                    }
                    finish();
                }
                break;
            // Request code used when the prepaid card screen is opened; a successful redemption is
            // treated like a completed payment.
            case PREPAY_CARD_SUC:
                if (resultCode == RESULT_OK) {
                    if (!isFromRenew) {
                        Intent intent = new Intent(this, CloudStorageActivity.class);
                        intent.putExtra("from", from);
                        intent.putExtra("oid", oid);
                        startActivity(intent);
                    }
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending retry so mTask cannot query after destruction; the counter and pending
        // order are cleared as well.
        mHandler.removeCallbacks(mTask);
        retry = 0;
        orderToValidity = null;
    }

    @Override
    public void onError(String requestUrl, int errorCode, String message) {
        // Errors on the package list request have no case, so the list stays empty and pkg stays
        // null.
        switch (requestUrl) {

            // A failed order request only drops the loading dialog and restores the pay label.
            case "/api/v3/cloud/get-storage-payinfo":  //发起支付请求
                removeLoadingDialog();
                setConfirmButton(false);
                break;

            case "/api/v3/cloud/get-storage-validity": //确认付款是否成功
                // Trace: retry 0, 1 and 2 each schedule another query after 3 s. When retry
                // reaches 3, the order is dropped and only the dialog and label are reset, whereas
                // the same point in onSuccess also shows the fail dialog.
                if (retry < MAX_RETRY) {
                    mHandler.postDelayed(mTask, RETRY_INTERVAL);
                    retry++;
                } else {
                    retry = 0;
                    orderToValidity = null;
                    removeLoadingDialog();
                    setConfirmButton(false);
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled, so a held key does not run this twice; coming from
        // the add-device flow, it goes to the home activity before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isFromAddDevice) {
                OuterInterfaceEntry.getInstance().goToHomeActivity(this);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyCreate(Bundle savedInstanceState) {
        // Extras are read before the layout is built, so every later step sees the device oid and
        // flags.
        oid = getIntent().getStringExtra(INPUT_OID);
        isFromAddDevice = getIntent().getBooleanExtra(INPUT_FROM_ADD_DEVICE, false);
        isFromRenew = getIntent().getBooleanExtra(INPUT_FROM_RENEW, false);

        setContentView(R.layout.activity_cloud_payment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.activate_cloud);

        from = getIntent().getStringExtra("from");

        RecyclerView benefitsList = findViewById(R.id.benefits_list);
        benefitsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<BenefitsItem> mList = new ArrayList<>();
        // The four benefit entries index R.array.benefits_text from 0 to 3, so that array needs at
        // least four strings.
        String[] medicineMenus = this.getResources().getStringArray(R.array.benefits_text);
        mList.add(new BenefitsItem(R.drawable.cloud_storage, medicineMenus[0]));
        mList.add(new BenefitsItem(R.drawable.cloud_data_encryption, medicineMenus[1]));
        mList.add(new BenefitsItem(R.drawable.cloud_infinite, medicineMenus[2]));
        mList.add(new BenefitsItem(R.drawable.cloud_care, medicineMenus[3]));

        benefitsList.setAdapter(new BenefitsItemAdapter(mList));

        // Starts empty and is filled when the package list response arrives.
        pkgs = new ArrayList<>();
        adapter = new CloudPaymentPkgsAdapter(this, pkgs, listener);
        RecyclerView pkgList = findViewById(R.id.payment_pkgs_list);
        pkgList.setLayoutManager(new GridLayoutManager(this, PKGS_ROW_ITEMS));
        pkgList.setAdapter(adapter);
        pkgList.setItemAnimator(new DefaultItemAnimator());

        confirm = findViewById(R.id.payment_confirm_btn);
        confirming = findViewById(R.id.payment_confirming_btn);
        prepaidCardLayout = findViewById(R.id.prepaid_card_layout);
        flashSaleLayout = findViewById(R.id.flash_sale_layout);
        curPrice = findViewById(R.id.current_price);
        oriPrice = findViewById(R.id.origin_price);
        validDay = findViewById(R.id.valid_day);
        wechatLayout = findViewById(R.id.payment_channel_wxpay);
        wechatImg = findViewById(R.id.payment_channel_wxpay_check);
        alipayLayout = findViewById(R.id.payment_channel_alipay);
        alipayImg = findViewById(R.id.payment_channel_alipay_check);
        payPrice = findViewById(R.id.pay_price);
        pay = findViewById(R.id.pay);

        // The original price is drawn struck through.
        oriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        comparison = findViewById(R.id.comparison);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        comparison.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloudDialog();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });

        prepaidCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result with PREPAY_CARD_SUC, so a successful redemption is handled
                // in onActivityResult.
                Intent intent = new Intent(CloudPaymentActivity.this, CloudPrepaidCardActivity.class);
                intent.putExtra("oid", oid);
                startActivityForResult(intent, PREPAY_CARD_SUC);
            }
        });

        // The two channel rows switch the activated state between the check images; startPayment
        // reads that state to choose the channel.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayImg.setActivated(false);
                wechatImg.setActivated(true);
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatImg.setActivated(false);
                alipayImg.setActivated(true);
            }
        });

        confirming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a tip about the payment result rather than starting another payment.
                DialogUtil.showDialog(CloudPaymentActivity.this, Utils.resToString(R.string.payment_result_tip));
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });

        // Sets the initial UI state before requesting packages; onSuccess handles the response by
        // filling the list and selecting the first package.
        setConfirmButton(false);
        wechatImg.setActivated(true);
        HttpAdapterManger.getCameraRequest()
                .getCloudPkgs(OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid), new ZResponse("/api/v3/cloud/get-storage-pkgs", this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which follows, reads the pay result carried
        // by the new one.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Toolbar home mirrors the back key, but the event is still passed to super
            // afterwards.
            if (isFromAddDevice) {
                OuterInterfaceEntry.getInstance().goToHomeActivity(this);
            }
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // 10086 marks that no pay result is pending
        final int payResult = intent.getIntExtra(INPUT_PAY_RESULT, 10086);
        Log.d(TAG, "onMyResume pay result = " + payResult);
        // A pay result of 0 starts server confirmation of the pending order; any other value goes
        // straight to the fail path.
        if (payResult != 10086) {
            if (payResult == 0) {
                onPaymentValidity();
            } else {
                onPaymentFail();
            }
            // The extra is reset in the stored intent so the same result is not handled again on a
            // later resume.
            intent.putExtra(INPUT_PAY_RESULT, 10086);
            setIntent(intent);
        }
    }

    @Override
    public void onSuccess(String requestUrl, Object data) {
        switch (requestUrl) {


            case "/api/v3/cloud/get-storage-pkgs":
                CloudPkgArray pkgArray = (CloudPkgArray) data;
                try {
                    // endTime example: ts 1000 and a camera expiry of 5000 give 5000, so the new
                    // period starts after the current one. A null expiry failing to unbox, or a
                    // failed cast, lands in the catch and uses the current time.
                    DevHost curdev = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
                    if (curdev != null) {
                        Camera camera = (Camera) curdev.getResideUserData();
                        Long curEndTime = camera.getCloudStorageSetting().getExpire();
                        Long ts = pkgArray.getTs();
                        endTime = ts > curEndTime ? ts : curEndTime;
                    } else {
                        endTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    endTime = System.currentTimeMillis();
                }
                // Refilled in place because the adapter holds this list; onClick(0) then selects
                // the first package and refreshes the adapter.
                pkgs.clear();
                pkgs.addAll(pkgArray.getPkgs());
                listener.onClick(0);
                confirm.setActivated(true);
                break;

            case "/api/v3/cloud/get-storage-payinfo":
                // The loading dialog shown by startPayment closes before the chosen payment client
                // opens.
                removeLoadingDialog();
                CloudOrder payInfo = (CloudOrder) data;
                switch (payInfo.getPaymethod()) {

                    case "wechatpay":
                        startWXPay(payInfo.getOrderNo(), payInfo.getWechatPay());
                        break;

                    default:
                        startAlipay(payInfo.getOrder());
                        break;
                }
                break;

            case "/api/v3/cloud/get-storage-validity":
                CloudPayValidity cloudPayValidity = (CloudPayValidity) data;
                // A positive month count means the server has recorded the payment; a null body or
                // zero months is treated as not yet confirmed and retried like an error.
                if (cloudPayValidity != null && cloudPayValidity.getPkgmonths() > 0) {
                    orderToValidity = null;
                    removeLoadingDialog();
                    onPaymentSuccess();
                } else {
                    // On the last unconfirmed reply, the fail dialog is shown and the counter and
                    // pending order are cleared.
                    if (retry < MAX_RETRY) {
                        mHandler.postDelayed(mTask, RETRY_INTERVAL);
                        retry++;
                    } else {
                        removeLoadingDialog();
                        onPaymentFail();
                        retry = 0;
                        orderToValidity = null;
                    }
                }
                break;

        }
    }
}
