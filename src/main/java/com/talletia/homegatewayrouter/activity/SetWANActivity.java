/*
 * Reads the router's current WAN settings, lets the user pick PPPoE, DHCP or static IP and fill in
 * the matching fields, then checks and submits them and polls until the link comes up or fails.
 * onCreate shows a loading dialog and starts an async config query; the library callbacks post to
 * UIHandler, which branches on arg1 (1 initial config, 2 set result, 3 status poll). Saving from
 * the menu runs submitWan, which validates through varifyAll and sends the request. A successful
 * set schedules status polls on timehandler, counted by reTryGetResult, and the shared
 * loadingDialog stays open until a final outcome.
 */
package com.talletia.homegatewayrouter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.EventReporter.RouterSetEventReporter;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.CustomCheckableLinearLayout;
import com.talletia.slui.LoadingDialog;

import java.util.regex.Pattern;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWANManage;
import lib.zte.router.business.CPEWANManage.CPEWAN;
import lib.zte.router.business.CPEWANManage.WANType;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNotify;

/**
 * 设置WAN，和信息获取
 * <ul>
 * <li>查询当前WAN的信息</li>
 * <li>支持PPPoE、DHCP和静态IP设置</li>
 * </ul>
 */
public class SetWANActivity extends HomecareActivity {
    /**
     * Holds the PPPoE user name row; it is visible only while type 0 (PPPoE) is selected.
     */
    private LinearLayout PPPBlock;
    /**
     * The three type option rows are made INVISIBLE in init and revealed by showUIByAutoDect, so
     * no type can be picked before the router's current setting has arrived.
     */
    private LinearLayout ly_dhcp, ly_pppoe, ly_static;
    private LinearLayout staticBlock;
    private RelativeLayout layout_PPPoEPassword;
    private EditText pppName, edit_Password;
    private EditText staticIp, staticMask, staticGateway, staticDns1, staticDns2;

    /**
     * These three checkable rows act as a radio group: changeUIbySelected checks exactly one of
     * them for codes 0 to 2.
     */
    private CustomCheckableLinearLayout dhcpLayout;
    private CustomCheckableLinearLayout pppoeLayout;
    private CustomCheckableLinearLayout staticIPLayout;
    // 当前选择的WAN类型
    private int currentSelectedWANType;

    /**
     * Taken from the adapter in onCreate and used both to send the new config and to query
     * connection status.
     */
    private CPEWANManage m_WANManage;
    ImageView btnSee;

    /**
     * Number of extra status polls made after a successful set; onWANStatusQuery allows at most 3
     * and sets it back to 0 whenever polling ends.
     */
    private int reTryGetResult;
    /**
     * Created in onCreate, so it is bound to the UI thread; every listener posts its result here
     * so views are only touched on that thread.
     */
    private Handler m_Wanhandler;
    /**
     * Captured at the end of onCreate; if it is null, submitWan sends nothing and shows no notice.
     */
    private CPEDevice m_curCpeDev;

    /**
     * The real toolbar title is set later in onCreate through initActionBar.
     */
    public SetWANActivity() {
        super(R.string.null_tilte, SetWANActivity.class, 6);
    }

    /**
     * Codes are 0 PPPoE, 1 DHCP, 2 static IP; submitWan and varifyAll use the same mapping. Any
     * other value hides all input blocks and leaves the check marks unchanged, but it is still
     * stored, so varifyAll then returns false and nothing is submitted.
     */
    private void changeUIbySelected(int wanType) {
        switch (wanType) {
            case 0:
                pppoeLayout.setChecked(true);
                staticIPLayout.setChecked(false);
                dhcpLayout.setChecked(false);
                PPPBlock.setVisibility(View.VISIBLE);
                layout_PPPoEPassword.setVisibility(View.VISIBLE);
                staticBlock.setVisibility(View.GONE);
                break;
            case 1:
                dhcpLayout.setChecked(true);
                pppoeLayout.setChecked(false);
                staticIPLayout.setChecked(false);
                PPPBlock.setVisibility(View.GONE);
                layout_PPPoEPassword.setVisibility(View.GONE);
                staticBlock.setVisibility(View.GONE);
                break;
            case 2:
                staticIPLayout.setChecked(true);
                pppoeLayout.setChecked(false);
                dhcpLayout.setChecked(false);
                PPPBlock.setVisibility(View.GONE);
                layout_PPPoEPassword.setVisibility(View.GONE);
                staticBlock.setVisibility(View.VISIBLE);
                break;
            default:
                PPPBlock.setVisibility(View.GONE);
                layout_PPPoEPassword.setVisibility(View.GONE);
                staticBlock.setVisibility(View.GONE);
                break;
        }
        // Stored after the views are updated; varifyAll and submitWan read it to decide which
        // fields to check and send.
        currentSelectedWANType = wanType;
    }

    private void init() {
        // PPPoE用户名
        PPPBlock = findViewById(R.id.PPPoEBlock);
        layout_PPPoEPassword = findViewById(R.id.layout_PPPoEPassword);
        staticBlock = findViewById(R.id.staticBlock);
        pppName = findViewById(R.id.pppName);
        edit_Password = findViewById(R.id.edit_Password);

        staticIp = findViewById(R.id.ip);
        staticMask = findViewById(R.id.mask);
        staticGateway = findViewById(R.id.gateway);
        staticDns1 = findViewById(R.id.dns1);
        staticDns2 = findViewById(R.id.dns2);

        // WAN类型选择
        dhcpLayout = findViewById(R.id.wan_set_dhcp_layout);
        pppoeLayout = findViewById(R.id.wan_set_pppoe_layout);
        staticIPLayout = findViewById(R.id.wan_set_static_ip_layout);
        ly_dhcp = findViewById(R.id.ly_dhcp);
        ly_pppoe = findViewById(R.id.ly_pppoe);
        ly_static = findViewById(R.id.ly_static);
        btnSee = findViewById(R.id.iv_eye);
        // Kept hidden until the first config result arrives; see showUIByAutoDect.
        ly_dhcp.setVisibility(View.INVISIBLE);
        ly_pppoe.setVisibility(View.INVISIBLE);
        ly_static.setVisibility(View.INVISIBLE);
        dhcpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeUIbySelected(1);
            }
        });
        pppoeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeUIbySelected(0);
            }
        });
        staticIPLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeUIbySelected(2);
            }
        });

        // Toggles the password between masked and plain text; isHidden starts true, so the first
        // tap reveals it.
        btnSee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isHidden) {
                    btnSee.setImageResource(R.drawable.view_on);
                    edit_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee.setImageResource(R.drawable.view_off);
                    edit_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                // Swapping the transformation method moves the caret, so it is put back at the end
                // of the text.
                edit_Password.postInvalidate();
                Editable editable = edit_Password.getText();
                if (editable != null) {
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
    }

    /**
     * True while the password is masked; flipped on each eye tap.
     */
    private boolean isHidden = true;

    /**
     * 判断是否为IPv4（InternetProtocol v4）地址
     */
    public static boolean isIPv4Address(String s) {
        Pattern pattern = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");
        return pattern.matcher(s).matches();
    }

    /**
     * Reveals the three option rows and then selects PPPoE or static by type; DHCP, any other
     * type, and null all select DHCP (code 1).
     */
    private void showUIByAutoDect(WANType type) {
        ly_dhcp.setVisibility(View.VISIBLE);
        ly_pppoe.setVisibility(View.VISIBLE);
        ly_static.setVisibility(View.VISIBLE);
        if (type == WANType.PPPoE) {
            changeUIbySelected(0);
        } else if (type == WANType.Static) {
            changeUIbySelected(2);
        } else {
            changeUIbySelected(1);
        }
    }

    /**
     * Fills in only the fields that belong to the router's current type; DHCP has none. When the
     * result is null, an error notice is shown and type stays null.
     */
    private void showUiByGetWanConfig(CPEWANManage.CPEWAN cpewan) {
        WANType type = null;
        if (null != cpewan) {
            type = cpewan.getWANType();
            if (type == WANType.PPPoE) {
                String username = cpewan.getUserName();
                if (null != username) {
                    pppName.setText(username);
                }
                String pwd = cpewan.getPassword();
                if (null != pwd) {
                    edit_Password.setText(cpewan.getPassword());
                }
            } else if (type == WANType.DHCP) {
            } else if (type == WANType.Static) {
                String staticip = cpewan.getIPAddress();
                if (null != staticip) {
                    staticIp.setText(staticip);
                }

                String smask = cpewan.getSubnetMask();

                if (null != smask) {
                    staticMask.setText(smask);
                }

                String gateway = cpewan.getGateway();

                if (null != gateway) {
                    staticGateway.setText(gateway);
                }

                String dns1 = cpewan.getDns1();
                if (null != dns1) {
                    staticDns1.setText(dns1);
                }

                String dns2 = cpewan.getDns2();
                if (null != dns2) {
                    staticDns2.setText(dns2);
                }
            }
        } else {
            ZNotify.Notify(this, getString(R.string.setwan_get_data_fault));
        }
        // Runs in every case, so the form becomes usable even after a failed read; a null type
        // falls back to DHCP.
        showUIByAutoDect(type);
    }

    /**
     * On success, the first status poll is scheduled 3 seconds later and the dialog text switches
     * to the connecting message. On failure, the dialog is closed and a notice is shown.
     */
    private void showUiBySetWanConfig(Boolean result, String msg) {
        if (result) {

            timehandler.postDelayed(runnable, 3000L);
            loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.setwan_try_connect_internet));
        } else {
            removeLoadingDialog(loadingDialog);
            ZNotify.Notify(this, getString(R.string.setwan_fault));
        }
    }

    /**
     * Maps the router's WAN error value to a message: codes 0 to 5 have their own strings, and any
     * other value, including the -1 passed when connected, gives the success text.
     */
    private void showWANError(int staus) {
        String fault;
        switch (staus) {
            case 0: {
                fault = getResources().getString(R.string.setwan_connecting);
            }
            break;
            case 1: {
                fault = getResources().getString(R.string.setwan_isp_timeout);
            }
            break;
            case 2: {
                fault = getResources().getString(R.string.setwan_user_disconnect);
            }
            break;
            case 3: {
                fault = getResources().getString(R.string.setwan_driver_error);
            }
            break;
            case 4: {
                fault = getResources().getString(R.string.setwan_us_ps_error);
            }
            break;
            case 5: {
                fault = getResources().getString(R.string.setwan_undefined);
            }
            break;
            default: {
                fault = getResources().getString(R.string.setwan_ok);
            }
            break;
        }
        ZNotify.Notify(this, fault, 0);
    }

    /**
     * 提交WAN设置</br> 1.验证通过</br> 2.发送设置请求</br>
     * 3.设置成功后显示等待，3秒后获取连接结果</br> 4.未连接上时最多再获取3次，每次间隔2秒</br>
     */
    private void submitWan() throws ZException {
        // varifyAll either returns true or throws ZException; the exception reaches
        // onOptionsItemSelected and is handled by dealZException. It returns false only when the
        // stored type code is not 0 to 2.
        if (varifyAll()) {
            CPEWAN wan = null;
            WANType type = null;
            if (currentSelectedWANType == 0) {
                type = WANType.PPPoE;
                wan = new CPEWAN(type);
                wan.setUserName(pppName.getText().toString().trim());
                // The user name and password are trimmed the same way here as during validation,
                // so what was checked is what gets sent.
                wan.setPasswrod(edit_Password.getText().toString().trim());
            } else if (currentSelectedWANType == 1) {
                type = WANType.DHCP;
                wan = new CPEWAN(type);
            } else if (currentSelectedWANType == 2) {
                type = WANType.Static;
                wan = new CPEWAN(type);
                wan.setIPAddress(staticIp.getText().toString().trim());
                wan.setGateway(staticGateway.getText().toString().trim());
                wan.setSubnetMask(staticMask.getText().toString().trim());
                wan.setDns1(staticDns1.getText().toString().trim());
                wan.setDns2(staticDns2.getText().toString().trim());
            }
            // The request is sent only when the current device is in the LAN; otherwise the option
            // notice is shown instead.
            if (m_curCpeDev != null) {
                if (m_curCpeDev.IsInLAN() && wan != null) {
                    // This dialog stays up until the set result arrives in UIHandler case 2.
                    loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.router_config_waiting));
                    m_WANManage.trySetWANConfig(wan, new SetWanConfigListener(m_Wanhandler));
                } else {
                    ZNotify.Notify(this, getString(R.string.option_notify));
                }
            }
            // The event is reported whenever validation passes, even if no request was sent. Any
            // exception from the lookup or the report, including one from a null current device,
            // is caught and printed so the save flow goes on.
            try {
                String name = (type != null) ? type.toString() : "";
                RouterSetEventReporter.setEVENT_RSInterSet(CPEManage.getInstance().getCurrentCPEDeivce().getOid(), name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * DNS1 is optional: empty text passes, and non-empty text must be IPv4. On failure, the field
     * gets focus and the message travels in the exception.
     */
    private boolean varifyDNS1() throws ZException {
        String str = staticDns1.getText().toString().trim();
        if (isRequired(str)) {
            if (isIPv4Address(str)) {
                return true;
            } else {
                staticDns1.requestFocus();
                throw new ZException(getResources().getString(R.string.setwan_ppoe_dns_ip_error));
            }
        }
        return true;
    }

    /**
     * Same rule as DNS1: optional, but must be IPv4 when filled.
     */
    private boolean varifyDNS2() throws ZException {
        String str = staticDns2.getText().toString().trim();
        if (isRequired(str)) {
            if (isIPv4Address(str)) {
                return true;
            } else {
                staticDns2.requestFocus();
                throw new ZException(getResources().getString(R.string.setwan_ppoe_dns2_ip_error));
            }
        }
        return true;
    }

    /**
     * The gateway is required, because empty text fails the IPv4 pattern.
     */
    private boolean varifyGateway() throws ZException {
        String str = staticGateway.getText().toString().trim();
        if (isIPv4Address(str)) {
            return true;
        } else {
            staticGateway.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_getway_ip_error));
        }
    }


    /**
     * The IP is required; empty or malformed text focuses the field and throws.
     */
    private boolean varifyIP() throws ZException {
        String str = staticIp.getText().toString().trim();
        if (isIPv4Address(str)) {
            return true;
        } else {
            staticIp.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_ip_error));
        }
    }

    private boolean varifyMask() throws ZException {
        String str = staticMask.getText().toString().trim();
        if (isIPv4Address(str)) {
            return true;
        } else {
            staticMask.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_mask_ip_error));
        }
    }

    /**
     * Checks run in order: non-empty, printable ASCII, then length 1 to 64. The first failure
     * focuses the field and throws with its own message.
     */
    private boolean varifyPPPName() throws ZException {
        String str = pppName.getText().toString().trim();
        // 1、非空验证
        if (!isRequired(str)) {
            pppName.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_user_not_null));
        }
        // 2、用户名ASCII验证
        if (!isASCII(str)) {
            pppName.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_user_ascii));
        }
        // 3、用户名长度验证
        if (!lengthRange(str, 1, 64)) {
            pppName.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_user_length));
        }
        return true;
    }

    /**
     * The password may be empty (minimum length 0). It is trimmed first, so leading and trailing
     * spaces are neither checked nor sent.
     */
    private boolean varifyPPPPwd() throws ZException {
        String str = edit_Password.getText().toString().trim();
        // 1、密码ASCII验证
        if (!isASCII(str)) {
            edit_Password.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_ps_ascii));
        }
        // 2、密码长度验证
        if (!lengthRange(str, 0, 64)) {
            edit_Password.requestFocus();
            throw new ZException(getResources().getString(R.string.setwan_ppoe_ps_length));
        }
        return true;
    }

    /**
     * 是否全部为可打印ASCII字符
     */
    public boolean isASCII(String string) {
        // Allowed range 32 to 126 is space through tilde. An empty string returns true.
        float len = string.length();
        for (int i = 0; i < len; i++) {
            char char1 = string.charAt(i);
            if ((char1 < 32) || (char1 > 126)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 非空
     */
    public boolean isRequired(String string) {
        // Only the exact empty string is rejected. Callers trim first, so text made only of spaces
        // also counts as empty.
        if ("".equalsIgnoreCase(string))
            return false;
        else
            return true;
    }

    /**
     * 输入长度是否在[min, max]范围内
     */
    public boolean lengthRange(String string, int min, int max) {
        // Both bounds are inclusive: with max 64, a 64-character string passes and a 65-character
        // string fails.
        int len = string.length();
        if ((len > max) || (len < min))
            return false;
        return true;
    }

    /**
     * Single dialog shared by the load, set and poll steps; showHomecareLoadingDialog is given the
     * current one and its result is stored back here.
     */
    private LoadingDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.title_activity_wan_setting);
        // Closed in UIHandler case 1 once the initial config arrives.
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));

        init();

        m_Wanhandler = new UIHandler();
        m_WANManage = CPEBusinessAdapterAdapter.getRouterWanManage();
        // Asynchronous; the result comes back through GetWanConfigListener as arg1 = 1.
        m_WANManage.tryGetWANConfigStatus(new GetWanConfigListener(m_Wanhandler));

        m_curCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_name_modify, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Save runs submitWan; validation failures arrive as ZException and are handled by
        // dealZException, then control reaches the super call.
        if (id == R.id.name_menu_save) {
            try {
                submitWan();
            } catch (ZException e) {
                dealZException(e);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Separate UI-thread handler used only for the delayed status polls, so onDestroy can cancel
     * them by removing the runnable.
     */
    private final Handler timehandler = new Handler();

    /**
     * arg1 picks the step: 1 fills the form from the initial config, 2 handles the set result with
     * arg2 1 meaning success, and 3 handles a status poll.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                // 获取WAN配置结果
                case 1:
                    CPEWAN cpewan = (CPEWAN) msg.obj;
                    showUiByGetWanConfig(cpewan);
                    // 关闭加载对话框
                    removeLoadingDialog(loadingDialog);
                    break;
                case 2:
                    Boolean result = false;
                    if (msg.arg2 == 1) {
                        result = true;
                    }
                    String m = (String) msg.obj;
                    if (null != m) {
                        showUiBySetWanConfig(result, m);
                    } else {
                        showUiBySetWanConfig(result, null);
                    }
                    break;
                case 3:
                    CPEWAN info = (CPEWAN) msg.obj;
                    // There is no break here, so control falls into default, which only breaks.
                    onWANStatusQuery(info);
                default:
                    break;
            }
        }
    }

    /**
     * Forwards the initial config to the handler as arg1 = 1, so the form is filled on the UI
     * thread whatever thread the library calls back on.
     */
    public class GetWanConfigListener implements lib.zte.router.business.CPEWANManage.GetWANConfigListener {
        public Handler handler;

        public GetWanConfigListener(Handler h) {
            handler = h;
        }

        @Override
        public void onGetWANConfig(CPEWAN cpewan) {
            Message m = handler.obtainMessage();
            m.obj = cpewan;
            m.arg1 = 1;
            handler.sendMessage(m);
        }
    }

    /**
     * Wraps the set result into a message with arg1 = 2, arg2 1 or 0 for success, and the error
     * text as obj.
     */
    public class SetWanConfigListener implements lib.zte.router.business.CPEWANManage.SetWANConfigListener {

        public Handler handler;

        public SetWanConfigListener(Handler h) {
            handler = h;
        }

        @Override
        public void onSetWANConfigResult(boolean successed, String error) {
            Message m = handler.obtainMessage();
            m.arg1 = 2;
            m.arg2 = successed ? 1 : 0;
            m.obj = error;
            handler.sendMessage(m);
        }
    }

    /**
     * When connected, it closes the dialog and shows the success text via -1. When not connected,
     * with no error, still connecting or authenticating, and fewer than 3 retries, it polls again
     * in 2 seconds and returns before the reset. Otherwise it closes the dialog and shows the
     * router's error. Timeline: polls at 3, 5, 7 and 9 seconds; after the fourth reply
     * reTryGetResult is 3, so polling stops.
     */
    public void onWANStatusQuery(lib.zte.router.business.CPEWANManage.CPEWAN cpewan) {
        if (cpewan != null) {
            lib.zte.router.business.CPEWANManage.WANV4Status status = cpewan.getWANV4Status();
            lib.zte.router.business.CPEWANManage.WANErrorDesc errordesc = cpewan.getWANErrorDesc();
            lib.zte.router.business.CPEWANManage.WANStatus statustext = cpewan.getWANStatus();
            if (status != lib.zte.router.business.CPEWANManage.WANV4Status.CONNECTED) {
                if (reTryGetResult < 3 && errordesc == lib.zte.router.business.CPEWANManage.WANErrorDesc.ERROR_NONE && (statustext == lib.zte.router.business.CPEWANManage.WANStatus.IN_CONNECTING || statustext == lib.zte.router.business.CPEWANManage.WANStatus.IN_AUTHENTICATION)) {
                    timehandler.postDelayed(runnable, 2000L);
                    reTryGetResult++;
                    return;
                } else {

                    removeLoadingDialog(loadingDialog);
                    showWANError(errordesc.getWANErrorValue());
                }
            } else {
                removeLoadingDialog(loadingDialog);
                showWANError(-1);
            }
        } else {
            removeLoadingDialog(loadingDialog);
            ZNotify.Notify(this, getString(R.string.setwan_get_data_fault));
        }
        // Reached on every final outcome, so the next save starts with a fresh retry budget.
        reTryGetResult = 0;
    }

    /**
     * Each run starts a new status query whose reply comes back as arg1 = 3; exceptions from the
     * call are printed and swallowed.
     */
    final Runnable runnable = new Runnable() {
        @SuppressWarnings("unused")
        @Override
        public void run() {
            try {
                m_WANManage.tryGetWANConfigStatus(new GetWanResultConfigListener(m_Wanhandler));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same as GetWanConfigListener but tagged arg1 = 3, so the reply goes to status handling
     * instead of refilling the form.
     */
    public class GetWanResultConfigListener implements lib.zte.router.business.CPEWANManage.GetWANConfigListener {
        public Handler handler;

        public GetWanResultConfigListener(Handler h) {
            handler = h;
        }

        @Override
        public void onGetWANConfig(CPEWAN cpewan) {
            Message m = handler.obtainMessage();
            m.obj = cpewan;
            m.arg1 = 3;
            handler.sendMessage(m);

        }
    }

    /**
     * Colours the whole string red; SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end take
     * the colour as well.
     */
    public SpannableString tipTransfer(String source) {
        SpannableString sp = new SpannableString(source);
        ForegroundColorSpan tipSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        sp.setSpan(tipSpan, 0, source.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    /**
     * 根据当前选择的WAN类型验证输入：PPPoE验证用户名和密码，静态IP验证ip、mask、网关和DNS地址
     */
    public boolean varifyAll() throws ZException {
        // Each varify method returns true or throws, so the && chain stops at the first bad field,
        // checked in the order IP, mask, gateway, DNS1, DNS2. An unknown type code leaves the
        // result false.
        boolean result = false;
        if (currentSelectedWANType == 0) {
            result = varifyPPPName() && varifyPPPPwd();
        } else if (currentSelectedWANType == 1) {
            result = true;
        } else if (currentSelectedWANType == 2) {
            result = varifyIP() && varifyMask() && varifyGateway() && varifyDNS1() && varifyDNS2();
        }
        return result;
    }


    @Override
    public boolean isRouter() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Cancels any pending status poll and queued handler messages so none of them runs against
        // a destroyed activity.
        timehandler.removeCallbacks(runnable);
        if (m_Wanhandler != null) {
            m_Wanhandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }


}
