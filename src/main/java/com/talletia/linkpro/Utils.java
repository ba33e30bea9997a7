/*
 * Static helpers used across the app: input format checks, second and byte conversion into display
 * strings, lookups of this device's MAC and IPv4 address, and a WAN connection test read from
 * AppBackend's router state LiveData. Other methods build spinner adapters and toasts from app
 * layouts, and getNetWorkProvider builds the operator name from flags and a hex-coded mccMnc field
 * decoded through decodeMessage and hex2char. The only mutable shared state is the static
 * specialCharsIgnoreWrap list, which decodeMessage reads and only the constructor fills.
 */
package com.talletia.linkpro;

import com.talletia.common.utils.ZLog;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.ztelink.bean.device.AuthModeInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = "Utils";
    public static final String ACTION_QR_CODE_SCANNER = "android.settings.WIFI_DPP_ENROLLEE_QR_CODE_SCANNER";
    private static final String IP_PATTERN = "^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$";
    /**
     * Hex groups that decodeMessage drops instead of turning into characters; the list is static
     * but is filled by the instance constructor.
     */
    private static ArrayList<String> specialCharsIgnoreWrap = new ArrayList<>();
    private static final int SDK_VERSION_T = 33;
    public static final long BYTE_UNIT_BYTE = 1;
    public static final long BYTE_UNIT_KB = 1024;
    public static final long BYTE_UNIT_MB = 1024 * 1024;
    public static final long BYTE_UNIT_GB = 1024 * 1024 * 1024;
    /**
     * The 1024L literal forces long arithmetic, since 1024 to the fourth power would overflow an
     * int.
     */
    public static final long BYTE_UNIT_TB = 1024L * 1024 * 1024 * 1024;
    public static final long TIME_UNIT_SECOND = 1;
    public static final long TIME_UNIT_MIN = 60;
    public static final long TIME_UNIT_HOUR = 60 * 60;
    public static final long TIME_UNIT_DAY = 60 * 60 * 24;
    public static final int MAX_DAY_OF_MONTH = 31;
    public static final int MIN_DAY_OF_MONTH = 1;
    public static final int PASSWORD_STRENGTH_NONE = 0;
    public static final int PASSWORD_STRENGTH_WEAK = 1;
    public static final int PASSWORD_STRENGTH_MEDIUM = 2;
    public static final int PASSWORD_STRENGTH_STRONG = 3;
    /**
     * Indexes into the two-element arrays returned by getTimeString and getBytesString: slot 0
     * holds the number, slot 1 the unit text.
     */
    public static final int BYTES_TIME_FORMAT_RET_VALUE = 0;
    public static final int BYTES_TIME_FORMAT_RET_UNIT = 1;

    /**
     * Each construction appends both entries again; until some Utils has been constructed,
     * decodeMessage keeps every hex group.
     */
    public Utils() {
        // 加入需要忽略的unicode字符:
        //0009制表符
        //0000空字符
        specialCharsIgnoreWrap.add("0009");
        specialCharsIgnoreWrap.add("0000");
    }

    /**
     * Adds length plus index to each byte of the default-charset encoding, wrapping modulo 256:
     * for "ab" the length is 2, so 97+2 and 98+3 give "ce". decode reverses this only if the
     * shifted bytes survive new String and getBytes unchanged, as ASCII results do.
     */
    public static String encode(String str) {
        byte[] byteSrc = str.getBytes();
        for (int i = 0; i < byteSrc.length; i++) {
            byteSrc[i] += (byteSrc.length + i);
        }

        return new String(byteSrc);
    }

    /**
     * Subtracts the same offsets, so decode("ce") gives 99-2 and 101-3, which is "ab".
     */
    public static String decode(String str) {
        byte[] byteSrc = str.getBytes();
        for (int i = 0; i < byteSrc.length; i++) {
            byteSrc[i] -= (byteSrc.length + i);
        }

        return new String(byteSrc);
    }

    /**
     * A null ssid throws. An empty string fails the space check, because lastIndexOf returns -1
     * and length minus one is also -1.
     */
    public static boolean isSsidValid(String ssid) {
        // 不允许修改成空格开头或结尾
        if (ssid.indexOf(" ") == 0 || (ssid.lastIndexOf(" ") == (ssid.length() - 1))) {
            return false;
        }

        // 仅允许填写大小写字母、数字、空格、 ASCII 标准下的特殊字符（除快速键使用字符）。最大长度 32 位；
        Pattern pattern = Pattern.compile("^[0-9a-zA-Z!#\\(\\)\\+\\-\\.\\/%=\\?@\\^_\\{|\\}~\\x20]{1,32}$");
        Matcher matcher = pattern.matcher(ssid);
        return matcher.matches();
    }

    public static boolean isPinValid(String pin) {
        // pin码由4到8个数字组成，其中包括4或8
        Pattern pattern = Pattern.compile("^[0-9]{4,8}$");
        Matcher matcher = pattern.matcher(pin);

        return matcher.matches();
    }

    public static boolean isPukValid(String puk) {
        Pattern pattern = Pattern.compile("^[0-9]{8}$");
        Matcher matcher = pattern.matcher(puk);

        return matcher.matches();
    }


    /**
     * 检查wifi密码长度是否在8到32之间，不合要求（包括为空）时返回错误提示，否则返回null
     */
    public static String checkWifiPasswordValid(Context context, String txtStr) {
        int len = TextUtils.isEmpty(txtStr) ? 0 : txtStr.length();
        if ((len >= 8) && (len <= 32)) {
            return null;
        } else {
            return context.getString(R.string.wifi_password_length_error);
        }
    }

    /**
     * 根据密码包含的字符种类（数字、大写字母、小写字母、其他字符）显示密码强度，
     * 密码为空或长度不在5到32之间时隐藏该控件
     */
    public static void checkStrength(TextView view, String password, Context context) {
        if (TextUtils.isEmpty(password) || password.length() < 5 || password.length() > 32) {
            view.setVisibility(View.GONE);
            return;
        }

        // Only ASCII digits and letters have their own class; every other char, including spaces
        // and non-ASCII letters, counts as other.
        int digitCount = 0;
        int upperCount = 0;
        int lowerCount = 0;
        int otherCount = 0;
        for (int i = 0; i < password.length(); i++) {
            char ch = password.charAt(i);
            if (ch >= '0' && ch <= '9') {
                digitCount++;
            } else if (ch >= 'a' && ch <= 'z') {
                lowerCount++;
            } else if (ch >= 'A' && ch <= 'Z') {
                upperCount++;
            } else {
                otherCount++;
            }
        }

        // The number of classes present decides the label: "abcdef" has 1 (weak), "abc123" has 2
        // (medium), "Abc123" has 3 (strong).
        int kinds = (digitCount > 0 ? 1 : 0) + (upperCount > 0 ? 1 : 0) + (lowerCount > 0 ? 1 : 0) + (otherCount > 0 ? 1 : 0);
        if (kinds < 2) {
            view.setTextColor(context.getResources().getColor(R.color.password_strength_weak));
            view.setText(context.getResources().getText(R.string.router_pwd_weak));
        } else if (kinds >= 3) {
            view.setTextColor(context.getResources().getColor(R.color.pwd_strength));
            view.setText(context.getResources().getText(R.string.router_pwd_strong));
        } else {
            view.setTextColor(context.getResources().getColor(R.color.password_strength_medium));
            view.setText(context.getResources().getText(R.string.router_pwd_medium));
        }
    }

    public static boolean isValidIp(String ip) {
        Pattern pattern = Pattern.compile(IP_PATTERN);
        Matcher matcher = pattern.matcher(ip);
        return matcher.matches();
    }

    /**
     * Reads the current managed device from AppBackend's LiveData and tests whether it is a
     * ManagedRemoteDevice; a null context falls back to the Application kept by
     * LinkProApplication.
     */
    public static boolean isTypeOfCurrentManagedDeviceRemote(Context context) {
        if (context == null) {
            return AppBackend.getInstance(LinkProApplication.application.getApplicationContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedRemoteDevice;
        } else {
            return AppBackend.getInstance(context.getApplicationContext()).mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedRemoteDevice;
        }
    }

    /**
     * Scans greedily for runs of one to four hex digits, so "00410042" splits into "0041" and
     * "0042" and becomes "AB". Groups listed in specialCharsIgnoreWrap are skipped, and non-hex
     * text between groups is dropped; null or empty input returns "".
     */
    private static String decodeMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }

        Pattern p = Pattern.compile("([A-Fa-f0-9]{1,4})");
        Matcher m = p.matcher(message);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String hex = m.group();
            if (!specialCharsIgnoreWrap.contains(hex)) {
                sb.append(hex2char(hex));
            }
        }

        return sb.toString();
    }


    /**
     * unicode hex转换为字符串
     */
    private static String hex2char(String hex) {
        StringBuilder sb = new StringBuilder();
        // When called from decodeMessage, the group has at most four digits, so n is at most
        // 0xFFFF and the first branch appends it as a single char.
        int n = Integer.parseInt(hex, 16);

        if (n <= 0xFFFF) {
            sb.append((char) n);
        } else if (n <= 0x10FFFF) {
            n -= 0x10000;
            sb.append(0xD800 | (n >> 10));
            sb.append(0xDC00 | (n & 0x3FF));
        }
        return sb.toString();
    }


    /**
     * Multiplies in float before dividing, so fromVal times fromUnit cannot overflow a long; 5400
     * seconds converted to TIME_UNIT_HOUR gives 1.5.
     */
    public static float timeUnitConvert(long fromVal, long fromUnit, long toUnit) {
        float fVal = (float) fromVal * fromUnit;

        return fVal / toUnit;
    }

    public static float byteUnitConvert(long fromVal, long fromUnit, long toUnit) {
        float fVal = (float) fromVal * fromUnit;

        return fVal / toUnit;
    }


    /**
     * timevalue is taken as seconds and always shown in hours with one decimal, so 5400 gives
     * "1.5" plus the hour unit text; String.format uses the default locale's decimal mark.
     */
    public static String[] getTimeString(Context context, long timevalue) {
        String[] timeArray = new String[2];

        float fTimeHour = Utils.timeUnitConvert(timevalue, 1, Utils.TIME_UNIT_SECOND * 60 * 60);

        timeArray[Utils.BYTES_TIME_FORMAT_RET_VALUE] = String.format("%.1f", fTimeHour);
        timeArray[Utils.BYTES_TIME_FORMAT_RET_UNIT] = context.getResources().getString(R.string.time_unit_hour);


        return timeArray;
    }

    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    public static String getFormattedTime(Context context, long fTimeHour) {
        // The argument is treated as seconds: 3725 gives 62 % 60 = 2 minutes and 3725 / 3600 = 1
        // hour, both truncated, and the resource receives hours first.
        long sTimeMinute = (fTimeHour / TIME_UNIT_MIN) % 60;
        long sTimeHour = fTimeHour / TIME_UNIT_HOUR;

        return context.getString(R.string.formated_time, sTimeHour, sTimeMinute);
    }

    public static String[] getBytesString(Context context, long bytes) {
        String[] bytesArray = new String[2];

        // Each unit stays in use until the value reaches 921.6 of it, which is 0.9 of the next
        // unit. So 1000000 bytes, being at least 943718.4, falls in the MB branch and shows "1.0"
        // (0.95 rounded); anything from 921.6 GB up is shown in TB.
        if (bytes < (BYTE_UNIT_KB * 921.6f)) {
            float fTimeKb = Utils.byteUnitConvert(bytes, 1, Utils.BYTE_UNIT_KB);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_VALUE] = String.format("%.1f", fTimeKb);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_UNIT] = context.getResources().getString(R.string.byte_unit_kb);
        } else if (bytes < (BYTE_UNIT_MB * 921.6f)) {
            float fTimeMb = Utils.byteUnitConvert(bytes, 1, Utils.BYTE_UNIT_MB);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_VALUE] = String.format("%.1f", fTimeMb);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_UNIT] = context.getResources().getString(R.string.byte_unit_mb);
        } else if (bytes < (BYTE_UNIT_GB * 921.6f)) {
            float fTimeGb = Utils.byteUnitConvert(bytes, 1, Utils.BYTE_UNIT_GB);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_VALUE] = String.format("%.1f", fTimeGb);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_UNIT] = context.getResources().getString(R.string.byte_unit_gb);
        } else {
            float fTimeTb = Utils.byteUnitConvert(bytes, 1, Utils.BYTE_UNIT_TB);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_VALUE] = String.format("%.1f", fTimeTb);
            bytesArray[Utils.BYTES_TIME_FORMAT_RET_UNIT] = context.getResources().getString(R.string.byte_unit_tb);
        }

        return bytesArray;
    }


    public static void goConnectRouter() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The Application context is not an Activity, so NEW_TASK is required for startActivity to
        // open the system Wi-Fi settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LinkProApplication.application.startActivity(intent);
    }


    public static void applyZTESimpleSpinnerStyle(Spinner spinner) {
        //这个地方主要是为了适应当前app的风格，换掉了spinner本真的风格
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
        int count = adapter.getCount();
        String[] arr = new String[count];
        for (int idx = 0; idx < count; idx++) {
            arr[idx] = adapter.getItem(idx);
        }

        ArrayAdapter<String> newSpinnerAdapter = new ArrayAdapter<>(adapter.getContext(), R.layout.simple_spinner_view, R.id.tv_item, arr);
        newSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
        spinner.setAdapter(newSpinnerAdapter);
    }

    public static void applyZTESimpleSpinnerStyleExt(Spinner spinner, Context context) {
        //这个地方主要是为了适应当前app的风格，换掉了spinner本真的风格
        String[] authmodearr = {"Open",
                "WPA2(AES)-PSK", "WPA-PSK/WPA2-PSK",
                "WPA2-PSK/WPA3-PSK"};
        // The spinner always shows the four fixed labels above in that order, whatever adapter it
        // had before; position 0 is "Open".
        ArrayAdapter<String> newSpinnerAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_view, R.id.tv_item, authmodearr);
        newSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
        spinner.setAdapter(newSpinnerAdapter);
    }

    public static String getMacOfCurrentDevice() {
        try {
            // Only the interface named wlan0 is read; if there is no such interface, or any
            // exception occurs, the fixed fallback string at the end is returned.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface nif : all) {

                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 with no hardware address yields "", not the fallback.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte as two unsigned upper-case hex digits; the trailing
                    // colon is removed below, so a six-byte address gives six colon-separated
                    // pairs.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "02:00:00:00:00:00";
    }

    public static String getIpOfCurrentDevice() {
        String ip = "";
        try {
            boolean finded = false;
            // Returns the first non-loopback IPv4 address in interface enumeration order, skipping
            // IPv6. The result stays "" if none is found or an exception is thrown.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses();
                while (enumIpAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            ip = inetAddress.getHostAddress();
                            finded = true;
                            break;
                        }
                    }
                }
                if (finded) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /*
     * From SDK_VERSION_T on the device's IP is compared instead of its MAC address,
     * so this judgement may not be accurate
     * */
    public static boolean isOperatingCurrentDevice(String mac, String ip) {
        boolean result = false;
        // The argument used by the branch taken must be non-null; the comparison ignores case and
        // re-reads the interfaces on every call.
        if (Build.VERSION.SDK_INT < SDK_VERSION_T) {
            result = mac.equalsIgnoreCase(Utils.getMacOfCurrentDevice());
        } else {
            result = ip.equalsIgnoreCase(Utils.getIpOfCurrentDevice());
        }
        return result;
    }

    public static boolean isWpsPinValid(String pin) {
        // WPS pin码由8个或4个数字组成
        Pattern pattern = Pattern.compile("^[0-9]{8,8}$");
        Matcher matcher = pattern.matcher(pin);
        Pattern pattern4 = Pattern.compile("^[0-9]{4,4}$");
        Matcher matcher4 = pattern4.matcher(pin);
        return matcher.matches() || matcher4.matches();
    }

    /*
     * whether the QR code scanner (ACTION_QR_CODE_SCANNER) can be started, i.e. API 29 or later
     * */
    public static boolean isStartQrCodeScanner(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isNetworkConnected(Context context) {
        // Every getValue() call below assumes the LiveData already holds a RouterRunningStateInfo.
        LiveData<RouterRunningStateInfo> mRouterRunningStateInfo = AppBackend.getInstance(context.getApplicationContext()).mRouterRunningStateInfo;
        // A null mWanMode defaults to "AUTOWIRELESS", which matches none of the CABLE or AUTO
        // tests, so only the mPPPConnected fallback at the end decides; a null auto mode defaults
        // to "AUTO_PPPOE".
        String wanMode = mRouterRunningStateInfo.getValue().mWanMode != null ? mRouterRunningStateInfo.getValue().mWanMode.name() : "AUTOWIRELESS";
        String opmsWanAutoMode = mRouterRunningStateInfo.getValue().mOpmsWanAutoMode != null ? mRouterRunningStateInfo.getValue().mOpmsWanAutoMode.name() : "AUTO_PPPOE";
        String mDhcpWanStatus = mRouterRunningStateInfo.getValue().mDhcpWanStatus;
        String mStaticWanStatus = mRouterRunningStateInfo.getValue().mStaticWanStatus;

        String mPppoeStatus = mRouterRunningStateInfo.getValue().mPppoeStatus;
        if ("CABLE".equals(wanMode) || ("AUTO".equals(wanMode) && "AUTO_PPPOE".equals(opmsWanAutoMode))) {
            if ("ppp_connected".equals(mPppoeStatus)) {
                ZLog.d(TAG, "connected condition A");
                return true;
            }

            // For a locally managed router in CABLE mode set to PPPoE, any status other than
            // "ppp_connected" returns offline before the DHCP and static tests run; a remote
            // device goes on to them.
            if (!isTypeOfCurrentManagedDeviceRemote(context) && "CABLE".equals(wanMode) && "PPPOE".equals(mRouterRunningStateInfo.getValue().cableConnectionMode.toString())) {
                return false;
            }
        }

        Log.d(TAG, "isNetworkConnected: " + wanMode + "dhcpWanStatus :" + mDhcpWanStatus);

        // Conditions B and C: a DHCP or static WAN status of "1" counts as online in CABLE mode or
        // in the matching AUTO sub-mode.
        if (("CABLE".equals(wanMode) || ("AUTO".equals(wanMode) && "AUTO_DHCP".equals(opmsWanAutoMode))) && "1".equals(mDhcpWanStatus)) {
            ZLog.d(TAG, "connected condition B");
            return true;
        }

        if (("CABLE".equals(wanMode) || ("AUTO".equals(wanMode) && "AUTO_STATIC".equals(opmsWanAutoMode))) && "1".equals(mStaticWanStatus)) {
            ZLog.d(TAG, "connected condition C");
            return true;
        }
        ZLog.d(TAG, "connected condition D");
        return mRouterRunningStateInfo.getValue().mPPPConnected;
    }


    public static void setWifiAuthModeSpinnerData(Spinner authModeSp, List<AuthModeInfo> authModeInfos) {
        // Entries follow list order, so spinner position i maps back to authModeInfos.get(i); an
        // empty list gives an empty spinner.
        int authModeArrayLen = authModeInfos.size();
        String[] authModeNames = new String[authModeArrayLen];

        for(int i = 0; i < authModeArrayLen; i++) {
            authModeNames[i] = authModeInfos.get(i).getName();
        }

        ArrayAdapter<String> apModeAdapter = new ArrayAdapter<>(LinkProApplication.application, R.layout.simple_spinner_view, R.id.tv_item, authModeNames);
        apModeAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_view);
        authModeSp.setAdapter(apModeAdapter);
    }


    public static void showToast(Context act, String tip) {
        // Inflates the app's toast layout, puts tip into tv_message and shows it for LENGTH_LONG;
        // showToastShortOld does the same with LENGTH_SHORT.
        Toast toast = new Toast(act.getApplicationContext());
        View toastView = LayoutInflater.from(act).inflate(R.layout.zte_toast, null, false);
        TextView tv = toastView.findViewById(R.id.tv_message);
        tv.setText(tip);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showToastShortOld(Context act, String tip) {
        Toast toast = new Toast(act.getApplicationContext());
        View toastView = LayoutInflater.from(act).inflate(R.layout.zte_toast, null, false);
        TextView tv = toastView.findViewById(R.id.tv_message);
        tv.setText(tip);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToastShort(Context act, String tip) {
        Toast toast = Toast.makeText(act, tip, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns a pattern, not formatted text: "HH:mm" only when the time is under 24 hours from now
     * in either direction and falls on the same day of month, otherwise "yyyy-MM-dd". At 10:00, a
     * time of 23:00 the previous day is 11 hours away but lies on a different day, so the date
     * pattern is chosen.
     */
    public static String getTimeFormat(long dataTimeMilis) {
        String timeFormat;
        Date today = new Date();
        long currentMilis = today.getTime();
        long timeMilis = Math.abs(currentMilis - dataTimeMilis);
        Date dataTime = new Date(dataTimeMilis);
        int gap = Math.abs(today.getDate() - dataTime.getDate());
        //only the day between now and dataTime in same day ,not differ by 24 hours, can get 0
        int hourGap = 24 * 60 * 60 * 1000;// 24 hours
        if (timeMilis < hourGap && gap == 0) {
            timeFormat = "HH:mm";
        } else {
            timeFormat = "yyyy-MM-dd";
        }
        return timeFormat;
    }

    public static String getFormatedDateTime(long dataTimeMilis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dataTimeMilis);
        return new SimpleDateFormat().format(calendar.getTime());
    }

    /**
     * Decodes mccMncDate through decodeMessage, then combines it with networkProvider according to
     * the two flags. With both set to "1", the result is the provider alone when forced or when it
     * equals the decoded name, otherwise "decoded provider". With only nvramDisplayMccMnc at "1",
     * it is the decoded name plus the provider; with only networkOperator at "1", it is the
     * provider when forced, otherwise the decoded name.
     */
    public static String getNetWorkProvider(String nvramDisplayMccMnc, String mccMncDate, String networkOperator, String networkProvider,
                                            boolean isForceUseNtkProvider) {
        String mccMncDecode, serviceProvider = "";
        if (!TextUtils.isEmpty(mccMncDate)) {// has mcc-mnc--mccMncDate field
            mccMncDecode = decodeMessage(mccMncDate);
            if ("1".equals(nvramDisplayMccMnc) && "1".equals(networkOperator)) {
                if (isForceUseNtkProvider) {
                    serviceProvider = networkProvider;
                } else if (mccMncDecode.equals(networkProvider)) {
                    serviceProvider = networkProvider;
                } else {
                    serviceProvider = mccMncDecode + " " + networkProvider;
                }
            } else if ("1".equals(nvramDisplayMccMnc)) {
                if (mccMncDecode.equals(networkProvider)) {
                    serviceProvider = networkProvider;
                } else {
                    // A provider of "0" becomes "", leaving the decoded name followed by one
                    // space.
                    serviceProvider = mccMncDecode + " " + ("0".equals(networkProvider) ? "" : networkProvider);
                }
            } else if ("1".equals(networkOperator)) {
                if (isForceUseNtkProvider) {
                    serviceProvider = networkProvider;
                } else {
                    serviceProvider = mccMncDecode;
                }
            } else if ("0".equals(nvramDisplayMccMnc) && "0".equals(networkOperator)) {
                if (isForceUseNtkProvider) {
                    if (mccMncDecode.equals(networkProvider)) {
                        serviceProvider = networkProvider;
                    } else {
                        serviceProvider = mccMncDecode + " " + ("0".equals(networkProvider) ? "" : networkProvider);
                    }
                } else {
                    serviceProvider = mccMncDecode;
                }
            }
        } else { // no mccMnc field
            // Without an mccMnc field, the provider is returned as given, whatever the flags.
            serviceProvider = networkProvider;
        }
        return serviceProvider;
    }

}
