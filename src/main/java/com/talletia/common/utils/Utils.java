/*
 * Static helpers for an Android app, mostly around a product catalog JSON that is cached in
 * preferences under "PRODUCT_INFO_CONTENT". Catalog readers walk content, then categoryList, then
 * products, and pass each product to addProductInfos or addProductInfoFromJson. Those build a
 * ProductInfo template, drop it when the app's own version code is below the product's supported
 * version, and add one copy per title from splitTitles; deduplicateByTitle then merges entries
 * that share a title. Model, title and plugin lookups, and the URL builders for icons and help
 * pages, read the same cached JSON or SDK server info. The rest maps stored region letter codes to
 * numeric codes and covers device, permission, process, file, hashing and date checks; many
 * methods read AppApplication.appContext, so it must be set before they run.
 */
package com.talletia.common.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import cn.com.talletia.android.util.SystemSettingsUtils;
import cn.com.talletia.framework.data.utils.Languages;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talletia.common.R;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.dataSync.SettingInfoSyncManager;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.backend.entity.ProductInfoResult.Category;
import com.talletia.common.backend.entity.ProductInfoResult.Product;
import com.talletia.common.backend.msg.FinishActivityEvent;
import com.talletia.common.ui.AppApplication;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import lib.zte.base.utils.Base64;
import lib.zte.homecare.ZTEHomecareSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 常用工具集合
 */
public class Utils {
    public static final String UNKOWN_SSID = "<unknown ssid>";
    public static final String LOG_TAG = "CommonUtils";
    /**
     * Becomes the leading field of the text hashed in calculateUidHashHex, so changing it changes
     * every hash produced from then on.
     */
    public static final int HASH_VERSION = 1; // 哈希算法版本号，固定写1

    /**
     * Builds one ProductInfo template from a Gson-parsed product and appends an independent copy
     * for each title that splitTitles yields. Nothing is added when the list or product is null,
     * or when the given version is below the product's supportVersionAndroid. For example, a name
     * "A | B" adds two entries titled "A" and "B" that share every other field.
     */
    public static void addProductInfos(
            List<ProductInfo> productInfos,
            long version,
            String category,
            String subCategory,
            String commonHelpUrl,
            ProductInfoResult.Product product) {
        if (productInfos == null || product == null) {
            return;
        }

        ProductInfo productInfo = new ProductInfo();
        productInfo.deviceType = category;
        productInfo.subCategory = subCategory;
        productInfo.iconUrl = product.getPicture();
        // A local drawable is chosen only when the server gives no picture URL: type "5" gets the
        // router icon and any other type the camera icon. With a picture URL, icon keeps its
        // default.
        if (TextUtils.isEmpty(productInfo.iconUrl)) {
            if (productInfo.deviceType.equals("5")) {
                productInfo.icon = R.drawable.ic_router_default;
            } else {
                productInfo.icon = R.drawable.ic_camera_default;
            }
        }
        productInfo.module = product.getModel();
        // Both numbers go through Integer.parseInt, so a null or non-numeric string throws
        // NumberFormatException out of this method. The shown callers catch Exception around the
        // whole walk, so one bad product ends the parse, and only entries already added are kept.
        productInfo.belongTo = Integer.parseInt(product.getBelongTo());
        productInfo.supportVersion = Integer.parseInt(product.getSupportVersionAndroid());

        // The product's own help URL wins, and the category-wide URL is the fallback. A value that
        // is blank, or is the literal text "null" after trimming, counts as absent, and if both
        // are absent helpUrl stays unset.
        if (product.getHelpUrl() != null && !product.getHelpUrl().trim().isEmpty() && !product.getHelpUrl().trim().equals("null")) {
            productInfo.helpUrl = product.getHelpUrl();
        } else if (commonHelpUrl != null && !commonHelpUrl.trim().isEmpty() && !commonHelpUrl.trim().equals("null")) {
            productInfo.helpUrl = commonHelpUrl;
        }

        // Grouping fields go onto the template before copying, so every per-title copy carries the
        // same recommend, groupName and groupOrder.
        applyManualAddGroupingFromProduct(productInfo, product);

        // The version filter runs only after all parsing, so a malformed number throws even for a
        // product that would have been filtered out.
        if (version < productInfo.supportVersion) {
            return;
        }

        // The template is changed in place for each title and a copy is stored each time. Storing
        // the template itself would leave every entry holding the last title.
        for (String productName : splitTitles(product.getName())) {
            productInfo.title = productName;
            productInfos.add(copyProductInfo(productInfo));
        }
    }

    /**
     * Copies the grouping fields from a product onto an existing ProductInfo. Either argument null
     * leaves everything unchanged.
     */
    public static void applyManualAddGroupingFromProduct(ProductInfo productInfo,
                                                         ProductInfoResult.Product product) {
        if (productInfo == null || product == null) {
            return;
        }
        Integer recommend = product.getRecommend();
        // Only an explicit 1 counts as recommended; null, 0, 2 and any other value become 0.
        productInfo.recommend = recommend != null && recommend == 1 ? 1 : 0;
        String groupName = product.getGroupName();
        // Empty or null names become null and others are trimmed. A whitespace-only name is not
        // empty for TextUtils, so it ends up as "".
        productInfo.groupName = TextUtils.isEmpty(groupName) ? null : groupName.trim();
        Double groupOrder = product.getGroupOrder();
        // The double is cut toward zero by the int cast, for example 2.9 gives 2 and -1.5 gives
        // -1; a missing order stays null.
        productInfo.groupOrder = groupOrder != null ? (int) groupOrder.doubleValue() : null;
    }

    /**
     * org.json counterpart of addProductInfos, used by the router-only parser, so deviceType is
     * always "5". The opt* getters return "" or 0 for missing keys instead of throwing, so a
     * product without supportVersionAndroid gets 0 and passes any non-negative version. Unlike the
     * Gson path, it sets no help URL and no fallback drawable.
     */
    public static void addProductInfoFromJson(
            List<ProductInfo> productInfos,
            long version,
            String subCategory,
            JSONObject product) {
        if (productInfos == null || product == null) {
            return;
        }

        ProductInfo productInfo = new ProductInfo();
        productInfo.deviceType = "5";
        productInfo.subCategory = subCategory;
        productInfo.iconUrl = product.optString("picture");
        productInfo.module = product.optString("model");
        productInfo.belongTo = product.optInt("belongTo");
        productInfo.supportVersion = product.optInt("supportVersionAndroid");
        // A missing key falls back to 0, so the product is not recommended unless the value is
        // exactly 1.
        productInfo.recommend = product.optInt("recommend", 0) == 1 ? 1 : 0;
        String groupNameRaw = product.optString("groupName", "");
        productInfo.groupName = TextUtils.isEmpty(groupNameRaw) ? null : groupNameRaw.trim();
        // Delegates to parseGroupOrder, which accepts numbers or numeric strings and returns null
        // for anything it cannot read.
        productInfo.groupOrder = parseGroupOrder(product);

        if (version < productInfo.supportVersion) {
            return;
        }

        // Titles are split and copied just as in addProductInfos, so "A|B" yields two entries.
        for (String productName : splitTitles(product.optString("name"))) {
            productInfo.title = productName;
            productInfos.add(copyProductInfo(productInfo));
        }
    }


    /**
     * Field-by-field copy of all thirteen ProductInfo fields used in this class; a null argument
     * throws NullPointerException. Any field added to ProductInfo must also be copied here, or the
     * per-title copies made by the add methods silently lose it.
     */
    public static ProductInfo copyProductInfo(ProductInfo productInfo) {

        ProductInfo copyProductInfo = new ProductInfo();

        copyProductInfo.icon = productInfo.icon;
        copyProductInfo.title = productInfo.title;
        copyProductInfo.deviceType = productInfo.deviceType;
        copyProductInfo.subCategory = productInfo.subCategory;
        copyProductInfo.module = productInfo.module;
        copyProductInfo.moduleSet = productInfo.moduleSet;
        copyProductInfo.iconUrl = productInfo.iconUrl;
        copyProductInfo.belongTo = productInfo.belongTo;
        copyProductInfo.supportVersion = productInfo.supportVersion;
        copyProductInfo.helpUrl = productInfo.helpUrl;
        copyProductInfo.recommend = productInfo.recommend;
        copyProductInfo.groupName = productInfo.groupName;
        copyProductInfo.groupOrder = productInfo.groupOrder;

        return copyProductInfo;
    }

    /**
     * 计算用户账号哈希值
     *
     * @param uid 真实账号
     * @return 对“版本号:账号:账号长度”做SHA-256后的十六进制字符串
     */
    public static String calculateUidHashHex(String uid) {
        // Null and empty uids are logged and give null, so callers must handle a null hash.
        if (TextUtils.isEmpty(uid)) {
            ZLog.d(LOG_TAG, "calculateUidHashHex failed! uid: " + uid);
            return null;
        }

        // The text hashed is version, uid and uid length joined by colons; for uid "abc" that is
        // "1:abc:3".
        String inputString = String.format("%d:%s:%d",
                HASH_VERSION, uid, uid.length());

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The UTF-8 bytes are hashed, so the 32-byte digest becomes a 64-character lowercase
            // hex string.
            byte[] hashBytes = digest.digest(inputString.getBytes(StandardCharsets.UTF_8));
            StringBuilder hashString = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking turns each signed byte into 0..255, and %02x pads to two digits, so -1
                // gives "ff" and 10 gives "0a"; this keeps the output exactly 64 characters.
                hashString.append(String.format("%02x", b & 0xFF));
            }
            return hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. The
     * number is put after "tel:" without encoding.
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(dialIntent);
    }

    /**
     * 首字母大写
     */
    public static String capitalizeFirstLetter(String str) {
        // Null and empty strings come back unchanged, so the substring calls below always have at
        // least one character.
        if (str == null || str.length() == 0) {
            return str;
        }
        // Only the first character changes, using the default locale's rules, for example "wifi"
        // becomes "Wifi" and the rest keeps its case.
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * 清理WebView的cookie、存储数据及缓存目录
     *
     * @param webViewCachePath 缓存目录
     */
    public static void clearWebViewCache(Context context, String webViewCachePath) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Passing null means no callback, so the cookie removal may finish after this method
        // returns.
        cookieManager.removeAllCookies(null);
        WebStorage.getInstance().deleteAllData();
        // The cache directory is removed recursively through deleteFile only when a path is given;
        // cookies and web storage are cleared either way.
        if (!TextUtils.isEmpty(webViewCachePath)) {
            deleteFile(new File(webViewCachePath));
        }
    }


    /**
     * Returns true when the first catalog JSON should be treated as newer than the second. Empty
     * text or a null parse on either side gives true only when the second side is the missing one,
     * so both missing also gives true. Without a version on the first side, the result is true
     * only when the second side also has none; a missing version on the second side alone gives
     * true. Otherwise both are parsed as ints and only a strictly larger first version wins, so
     * "12" against "10" is true and "10" against "10" is false. Malformed JSON or a non-numeric
     * version throws out of this method.
     */
    public static boolean compareProductInfoVersion(String productJson1, String productJson2) {
        ZLog.d(LOG_TAG, "productJson1 :" + productJson1);
        ZLog.d(LOG_TAG, "productJson2 :" + productJson2);
        if (TextUtils.isEmpty(productJson1) || TextUtils.isEmpty(productJson2)) {
            return TextUtils.isEmpty(productJson2) ? true : false;
        }
        Gson gson = new GsonBuilder().serializeNulls().create();
        ProductInfoResult result1 = gson.fromJson(productJson1, ProductInfoResult.class);
        ProductInfoResult result2 = gson.fromJson(productJson2, ProductInfoResult.class);
        if (result1 == null || result2 == null) {
            return result2 == null ? true : false;
        }


        if (TextUtils.isEmpty(result1.getVersion())) {
            return TextUtils.isEmpty(result2.getVersion()) ? true : false;
        }
        if (TextUtils.isEmpty(result2.getVersion())) {
            return true;
        }
        int version1 = Integer.parseInt(result1.getVersion());
        int version2 = Integer.parseInt(result2.getVersion());

        if (version1 > version2) {
            return true;
        }

        return false;
    }

    /**
     * 补零
     */
    public static String convertStyleToString(byte obj) {
        // The byte is masked to 0..255 and written as two uppercase hex digits; only "00", "01"
        // and "02" are passed through and every other value gives "". For example, byte 1 gives
        // "01" and byte 0x1A gives "".
        String style = String.format("%02X", obj & 255);
        ZLog.d(LOG_TAG, "convertStyleToString: " + style);
        if (("00".equals(style)) || ("01".equals(style)) || ("02".equals(style))) {
            return style;
        }
        return "";
    }

    /**
     * Copies one asset, named by the first path, to the file at the second path, in 1 KB chunks. A
     * null context is logged and gives false.
     */
    public static boolean copyAssetsToFilesystem(Context context, String port01FileAssetsPath, String go2OuterNetFileAssetsPath) {
        ZLog.d(LOG_TAG, "copyAssetsToFilesystem: " + port01FileAssetsPath + " to " + go2OuterNetFileAssetsPath);
        boolean ret = false;
        BufferedInputStream in = null;
        OutputStream out = null;

        if (context != null) {
            try {
                AssetManager assetManager = context.getAssets();
                in = new BufferedInputStream(assetManager.open(port01FileAssetsPath));
                out = new BufferedOutputStream(new FileOutputStream(go2OuterNetFileAssetsPath));
                int read;
                byte[] buffer = new byte[1024];
                // InputStream.read returns -1 at end of stream, so the loop stops there; a 0
                // return would also stop it.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // Each stream reference is cleared right after closing, so the catch block only
                // closes streams that are still open.
                in.close();
                in = null;
                out.close();
                out = null;
            } catch (Exception e) {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            ret = true;
        } else {
            ZLog.e(LOG_TAG, "copyAssetsToFilesystem-context == null");
        }
        ZLog.d(LOG_TAG, "copyAssetsToFilesystem end:" + ret);
        return ret;
    }

    /**
     * Returns a new random UUID in its standard 36-character text form, with no link to any stored
     * value.
     */
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Deletes a file, or a directory tree depth-first. Children go first because File.delete fails
     * on a non-empty directory. A missing path is only logged, and a null argument throws on the
     * first log call.
     */
    public static void deleteFile(File file) {
        ZLog.d(LOG_TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // listFiles returns null when the directory cannot be read, in which case no
                // children are removed.
                File files[] = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            file.delete();
        } else {
            ZLog.e("TAG", "delete file no exists " + file.getAbsolutePath());
        }

    }

    /**
     * Whitespace-only strings count as non-empty here, unlike a trimmed check.
     */
    public static boolean isNullOrEmpty(String str) {
        return (str == null) || (str.length() == 0);
    }

    /**
     * 是否前台运行
     */
    public static boolean isAppForeground(Context context) {
        // Foreground means the top activity, as reported by BackendUtils, belongs to a package
        // whose name contains this app's package name or one of three fixed package names. Because
        // the test is contains and not equals, any longer package name that includes one of them
        // also matches. A null component, for example when the top activity cannot be read, gives
        // false.
        ComponentName componentName = BackendUtils.getRunningActivityInfo(context);
        return componentName != null && (componentName.getPackageName().contains(context.getPackageName()) ||        // App内部页面
                componentName.getPackageName().contains("com.talletia.homegatewayrouter") ||              // 路由包名
                componentName.getPackageName().contains("com.talletia.homegatewaycamera") ||    // 摄像机包名
                componentName.getPackageName().contains("com.talletia.linkpro"));
    }

    public static void finishActivityEvent() {
        // Posts on the default EventBus, so only subscribers registered there for
        // FinishActivityEvent react.
        EventBus.getDefault().post(new FinishActivityEvent());
    }

    /**
     * Joins values with commas in the set's insertion order, skipping null and empty strings;
     * {"A", "", "B"} gives "A,B". A null set throws.
     */
    public static String joinNonEmpty(LinkedHashSet<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (isNullOrEmpty(value)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value);
        }
        return builder.toString();
    }


    /**
     * 生成设备唯一的UUID
     */
    public static String generateDeviceUUID(String deviceId) {
        // Gives the same UUID every time for the same deviceId: the SHA-256 digest of its UTF-8
        // bytes feeds UUID.nameUUIDFromBytes, a name-based UUID. A null deviceId throws
        // NullPointerException, which is not caught here.
        String uuid = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(deviceId.getBytes(StandardCharsets.UTF_8));
            uuid = UUID.nameUUIDFromBytes(hashBytes).toString();
        } catch (NoSuchAlgorithmException e) {
            // Without SHA-256, the result is random and no longer repeatable for the same
            // deviceId.
            ZLog.d(LOG_TAG, "generateDeviceUUID failed! use random uuid instead");
            e.printStackTrace();
            uuid = UUID.randomUUID().toString();
        }

        return uuid;
    }

    /**
     * Returns a string of exactly length hex characters from a fresh SecureRandom. A length of
     * zero or less gives null.
     */
    public static String generateRandomHex(int length) {
        if (length <= 0) {
            ZLog.d(LOG_TAG, "generateRandomHex failed! length < 0");
            return null;
        }

        StringBuilder hexString = new StringBuilder(length);
        Random random = new SecureRandom();

        for (int i = 0; i < length; i++) {
            // Each position is an independent value 0..15 turned into a character by
            // Character.forDigit, which gives lowercase letters, so the output uses only 0-9 and
            // a-f, for example "3f0a" for length 4.
            int digit = random.nextInt(16);

            if (random.nextBoolean()) {
                hexString.append(Character.forDigit(digit, 16));
            } else {
                char hexChar = Character.forDigit(digit, 16);

                if (Character.isLetter(hexChar)) {
                    hexChar = Character.toLowerCase(hexChar);
                }

                hexString.append(hexChar);
            }
        }

        return hexString.toString();
    }

    /**
     * Turns a numeric account region code into a localized country name. The special literal is
     * returned unchanged before any lookup.
     */
    public static String getAccountCounty(Context context, String accountCountryCode) {
        if ("830test2 scp".equals(accountCountryCode)) return accountCountryCode;
        // Both arrays are parsed on every call and read in parallel: the numeric code at index i
        // pairs with the two-letter region code at the same index in the next array.
        JSONArray countryCodes = JSON.parseArray("[\"0071\",\"0054\",\"0105\",\"0159\",\"0021\",\"0128\",\"0056\",\"0098\",\"0085\",\"0065\",\"0460\",\"0014\",\"0067\",\"0188\",\"0172\",\"0053\",\"0096\",\"0193\",\"0191\",\"0052\",\"0146\",\"0129\",\"0130\",\"0061\",\"0023\",\"0181\",\"0094\",\"0104\",\"0160\",\"0123\",\"0074\",\"0137\",\"0261\",\"0214\",\"0099\",\"0018\",\"0059\",\"0003\",\"0062\",\"0066\",\"0010\",\"0024\",\"0026\",\"0265\",\"0040\",\"0082\",\"0089\",\"0078\",\"0240\",\"0045\",\"0179\",\"0042\",\"0117\",\"0109\",\"0131\",\"0149\",\"0147\",\"0132\",\"0153\",\"0237\",\"0187\",\"0157\",\"0194\",\"0184\",\"0218\",\"0211\",\"0220\",\"0107\",\"0238\",\"0012\",\"0030\",\"0029\",\"0058\",\"0047\",\"0167\",\"0150\",\"0087\",\"0223\",\"0106\",\"0044\",\"0015\",\"0258\",\"0170\",\"0119\",\"0263\",\"0110\",\"0111\",\"0151\",\"0140\",\"0020\",\"0139\",\"0161\",\"0108\",\"0124\",\"0208\",\"0207\",\"0219\",\"0224\",\"0091\",\"0097\",\"0230\",\"0037\",\"0234\",\"0165\",\"0196\",\"0034\",\"0135\"]");
        JSONArray countryConde1 = JSON.parseArray("[\"FR\",\"DE\",\"IT\",\"NL\",\"BE\",\"LU\",\"DK\",\"IE\",\"GR\",\"ES\",\"PT\",\"AT\",\"FI\",\"SE\",\"PL\",\"CZ\",\"HU\",\"SK\",\"SI\",\"CY\",\"MT\",\"LV\",\"LT\",\"EE\",\"BG\",\"RO\",\"HR\",\"IS\",\"NO\",\"LI\",\"GB\",\"MK\",\"RS\",\"TR\",\"IL\",\"BA\",\"DZ\",\"AE\",\"EG\",\"ET\",\"AO\",\"BH\",\"BJ\",\"CG\",\"CD\",\"GN\",\"GW\",\"GH\",\"ZW\",\"CM\",\"QA\",\"CI\",\"KW\",\"KE\",\"LY\",\"MW\",\"MU\",\"MA\",\"NA\",\"ZA\",\"SS\",\"NG\",\"SL\",\"SA\",\"TZ\",\"TN\",\"UG\",\"JO\",\"ZM\",\"AR\",\"BR\",\"BO\",\"DO\",\"CO\",\"PE\",\"MX\",\"GT\",\"UY\",\"JM\",\"CL\",\"AU\",\"PK\",\"PH\",\"KZ\",\"KR\",\"KG\",\"KH\",\"MY\",\"MN\",\"BD\",\"MM\",\"NP\",\"JP\",\"LK\",\"TJ\",\"TH\",\"UA\",\"UZ\",\"HK\",\"ID\",\"VN\",\"CA\",\"YE\",\"OM\",\"SN\",\"BW\",\"MG\"]");
        String countyCode = "";
        for (int i = 0; i < countryCodes.size(); i++) {
            if (countryCodes.getString(i).equals(accountCountryCode)) {
                // Locale with an empty language and the region code gives the country name in the
                // device's default display locale. With no match, the result stays "".
                countyCode = new Locale("", countryConde1.getString(i)).getDisplayCountry();
                break;
            }
        }
        return countyCode;
    }

    /**
     * Parses the cached catalog text into a flat, deduplicated product list covering every
     * category. Null or blank input gives an empty list. Any exception, such as a bad number in
     * one product or a missing app context, stops the walk but keeps entries already collected
     * before deduplication.
     */
    public static List<ProductInfo> getAllProductInfoListFromServerJson(final String serverJson) {
        final List<ProductInfo> productInfos = new ArrayList<>();
        if (serverJson != null) {
            try {
                if (!serverJson.trim().isEmpty()) {
                    Context context = AppApplication.appContext;
                    // The app's own version code is the filter value: products whose
                    // supportVersionAndroid is above it are skipped in addProductInfos.
                    long versionName = getAppVersionCode(context, context.getPackageName());
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // serializeNulls only affects writing JSON, so parsing here behaves like a
                    // default Gson instance.
                    ProductInfoResult result = gson.fromJson(serverJson, ProductInfoResult.class);

                    List<ProductInfoResult.Content> contentList = result.getContent();

                    if (!isEmpty(contentList)) {
                        for (ProductInfoResult.Content content : contentList) {
                            String productType;
                            // "Router" and "Router_Mobile" both map to type "5", "Camera" maps to
                            // "1", and any other category name is used as the type string itself.
                            if ("Router".equals(content.getCategory()) || "Router_Mobile".equals(content.getCategory())) {
                                productType = "5";
                            } else if ("Camera".equals(content.getCategory())) {
                                productType = "1";
                            } else {
                                productType = content.getCategory();
                            }
                            List<Category> categories = content.getCategoryList();
                            if (isEmpty(categories)) {
                                continue;
                            }
                            for (Category category : categories) {
                                String commonHelpUrl = category.getHelpUrl();
                                String subCategory = category.getSubCategory();
                                ZLog.d(LOG_TAG, "Common help url:" + commonHelpUrl);
                                List<ProductInfoResult.Product> products = category.getProducts();
                                if (isEmpty(products)) {
                                    continue;
                                }

                                for (Product product : products) {
                                    addProductInfos(productInfos, versionName, productType, subCategory, commonHelpUrl, product);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ZLog.d(LOG_TAG, "getAllProductInfoListFromServerJson Exception");
            }
        }

        // Entries that share a title are merged here, after all categories are walked, so
        // duplicates across categories collapse too.
        List<ProductInfo> dedupedProductInfos = deduplicateByTitle(productInfos);
        ZLog.d(LOG_TAG, "getAllProductInfoListFromServerJson:" + dedupedProductInfos.toString());
        return dedupedProductInfos;
    }

    // 获取版本号
    public static long getAppVersionCode(Context context, String pkgName) {
        // Reads the legacy int versionCode, widened to long. An unknown package logs the trace and
        // returns 0, which lets only products with supportVersionAndroid 0 or below through the
        // catalog filter.
        long versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
            ZLog.d("getAppVersionCode","pkgname: "+pkgName +" , versionCode is:"+ versionCode +" , versionName is:"+context.getPackageManager().getPackageInfo(pkgName, 0).versionName);
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 获取版本名称
    public static String getAppVersionName(Context context, String pkgName) {
        // Returns null when the package is not installed.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
         ZLog.d("getVersionName","pkgname = "+pkgName+" , versionName is:"+ versionName );
        return versionName;
    }

    public static String getCountyCode(Context context) {
        // The stored value is a two-letter region code; the special literal skips the lookup, and
        // any other value goes to the two-argument overload, which gives "0001" when nothing
        // matches.
        String countryDspyName = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
        if ("830test2 scp".equals(countryDspyName)) return countryDspyName;
        return getCountyCode(context, countryDspyName);
    }

    public static String getCountyFromChCode(Context context, String code) {
        // The literal "other" maps to the localized region_other string. Any other code is shown
        // through Locale, which returns the code itself when it has no localized name, and "" for
        // an empty code.
        String countyCode = context.getResources().getString(R.string.region_other);
        if (!"other".equals(code)) {
            countyCode = new Locale("", code).getDisplayCountry();
        }
        return countyCode;
    }

    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        // Produces language and country joined by an underscore, such as "en_US"; a locale without
        // a country gives "en_".
        String language = locale.getLanguage() + "_" + locale.getCountry();
        ZLog.d(LOG_TAG, "getCurrentLanguage: " + language);
        return language;
    }

    /**
     * 获取连接的WiFi名称
     */
    public static String getCurrentWiFiName(Context mContext) {
        // Reads the connected Wi-Fi name from WifiInfo.
        WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        String result = null;
        if (mWifiInfo != null) {
            result = mWifiInfo.getSSID();
        }
        if (result != null && result.contains("")) {
            List<WifiConfiguration> wifiConfigurations;
            int networkId = mWifiInfo.getNetworkId();
            String manifest = mContext.getPackageName();
            // Permissions are checked against this app's own package name; both must be granted
            // before the saved network list is read.
            boolean isAuthorize = Utils.isHasPermissions(mContext, manifest, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);

            if (isAuthorize) {
                wifiConfigurations = mWifiManager.getConfiguredNetworks();
                // The saved configuration with the same networkId replaces the name; if several
                // match, the last one wins.
                for (WifiConfiguration configuration : wifiConfigurations) {
                    if (configuration.networkId == networkId) {
                        result = configuration.SSID;
                    }
                }
            }
        }
        if (result != null) {
            // Every double quote is removed, so a platform SSID written as "\"Home\"" becomes
            // Home.
            result = result.replace("\"", "");
        }

        return result;
    }

    /**
     * 根据Model返回默认的DeviceName
     */
    public static String getDefaultDeviceName(Context context, String model, String deviceType) {
        // Routers are named through resource arrays, then the catalog, always via the application
        // context. Cameras are named only through the camera resource arrays. Any other type, or a
        // lookup that finds nothing, falls back to the model string itself.
        String deviceName = null;
        if (OdmTypes.isRouterDevice(deviceType)) {
            deviceName = getOuterNameByModel(AppApplication.appContext, model);
        } else if (OdmTypes.isCameraDevice(deviceType)) {
            deviceName = getOuterNameForCamera(context, model);
        }
        return !TextUtils.isEmpty(deviceName) ? deviceName : model;
    }

    public static String getIconUrl(String model, String deviceType, String url, String style) {
        String resPath = url + (OdmTypes.isRouterDevice(deviceType) ? "Router" : "Device");
        String path;
        if (OdmTypes.isRouterDevice(deviceType)) {
            String serverHost = ZTEHomecareSDK.getServerInfo().getRouter_device_image();
            if (!TextUtils.isEmpty(serverHost)) {

                if (serverHost.startsWith("https://")) {
                    serverHost = serverHost.substring(8, serverHost.length());
                }
                if (serverHost.endsWith("/")) {
                    serverHost = serverHost.substring(0, serverHost.length() - 1);
                }
                if (model == null) {
                    return null;
                }
                // Spaces are removed from the model, so "AB 12" with url "devSmall" and style "01"
                // gives a file name AB12_devSmallRouter_01.png.
                model = model.replaceAll(" ", "");
                if (!TextUtils.isEmpty(style)) {
                    path = "https://" + serverHost + "/img/" + model + "_" + resPath + "_" + style + ".png";
                } else {
                    path = "https://" + serverHost + "/img/" + model + "_" + resPath + ".png";
                }
                return path;
            }
            return null;
        }
        // In the non-router branch a null model is not rejected and ends up as the text "null" in
        // the path.
        if (model != null) {
            model = model.replaceAll(" ", "");
        }
        String imgBasePath = AppMainBackend.getInstance().isChina() ? ZTEHomecareSDK.getServerInfoUac().getBaseDeviceImageUrl() : ZTEHomecareSDK.getServerInfo().getBaseDeviceImageUrl();
        if (!TextUtils.isEmpty(style)) {
            path = imgBasePath + "/" + deviceType + "/img/" + model + "_" + resPath + "_" + style + ".png";
        } else {
            path = imgBasePath + "/" + deviceType + "/img/" + model + "_" + resPath + ".png";
        }
        return path;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context such as the
     * application context.
     */
    public static Intent getInterIntent(Context context, Class<?> aclass) {
        Intent intent = new Intent(context, aclass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Pulls odm, model, manufacturer and style from the basic info and prefers the host's picture
     * URL. A null devHost gives "", which makes the seven-argument overload build a fallback URL.
     */
    public static String getNewIconUrl(CompoundDeviceInfo deviceInfo, String smallIcon, String largeIcon) {
        BasicDeviceInfo basicInfo = deviceInfo.basicDeviceInfo;
        String manufacturer = basicInfo.deviceManufacturer;
        String odm = basicInfo.odm;
        String model = basicInfo.model;
        String devIcon = deviceInfo.devHost != null ? deviceInfo.devHost.getPictureUrl() : "";
        String deviceStyle = basicInfo.style;
        String icon = getNewIconUrl(odm, model, devIcon, manufacturer, deviceStyle, smallIcon, largeIcon);
        return icon;
    }

    /**
     * Looks up the display name for a router model. First it tries an exact match in the
     * router_modules resource array, whose names sit at the same index in router_outer_name. If
     * that fails, it tries the title of the matching catalog product. A null model gives null.
     */
    public static String getOuterNameByModel(Context context, String model) {
        String[] modules = context.getResources().getStringArray(R.array.router_modules);
        String[] outerNames = context.getResources().getStringArray(R.array.router_outer_name);
        String outerName = null;
        if (model != null) {
            int index = -1;
            for (int n = 0; n < modules.length; n++) {
                if (modules[n].equals(model)) {
                    index = n;
                    break;
                }
            }
            // A match whose index is past the end of the names array is ignored, so a shorter
            // names array just moves that model to the catalog fallback.
            if (index > -1 && index < outerNames.length) {
                outerName = outerNames[index];
            }
            // 本地资源中没有时，从产品配置中查找外部名称
            if (outerName == null) {
                // The catalog fallback re-parses the whole cached JSON on each call, see
                // getProductInfoByModel.
                ProductInfo productInfo = getProductInfoByModel(model);
                if (productInfo != null) {
                    outerName = productInfo.title;
                }
            }
        }
        ZLog.d(LOG_TAG, "getOuterNameByModel model:" + model + "--name:" + outerName);
        return outerName;
    }

    /**
     * Camera models are matched exactly against camera_modules_key and named from
     * camera_modules_value at the same index. An empty model or no match gives null.
     */
    public static String getOuterNameForCamera(Context context, String model) {
        if (!TextUtils.isEmpty(model)) {
            String[] models = context.getResources().getStringArray(R.array.camera_modules_key);
            String[] outerNames = context.getResources().getStringArray(R.array.camera_modules_value);
            for (int i = 0; i < models.length; i++) {
                if (models[i].equals(model)) {
                    return outerNames[i];
                }
            }
        }
        return null;
    }


    /**
     * Finds the plugin entry for a device type and model in the cached catalog. An empty type or
     * module gives null before any parsing. An entry must have a subCategory equal to deviceType,
     * ignoring case, and a non-empty support text.
     */
    public static ProductInfoResult.PluginInfo getPluginInfo(String deviceType, String module) {
        ProductInfoResult.PluginInfo pluginInfo = null;
        String strProductConfig = PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", "");
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(module)){
            return pluginInfo;
        }

        try {
                if (!TextUtils.isEmpty(strProductConfig)) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ProductInfoResult result = gson.fromJson(strProductConfig, ProductInfoResult.class);
                    List<ProductInfoResult.PluginInfo> infos = result.getPluginInfos();
                    if (!isEmpty(infos)) {
                        for (ProductInfoResult.PluginInfo info : infos) {
                            String subCategory = info.getSubCategory();
                            String support = info.getSupport();
                            if (!TextUtils.isEmpty(subCategory) && !TextUtils.isEmpty(deviceType)) {
                                if (subCategory.equalsIgnoreCase(deviceType)) {
                                    if (!TextUtils.isEmpty(support)) {
                                        // The support text is matched by case-insensitive
                                        // substring, so "all" matches any model, and module "X5"
                                        // also matches support "X55".
                                        if ((!TextUtils.isEmpty(module) && support.toLowerCase().contains(module.toLowerCase()))
                                                || support.toLowerCase().contains("all")) {
                                            pluginInfo = info;
                                            break;
                                        }
                                        // Failing a direct match, the model's product under the
                                        // content whose category equals the entry's subCategory
                                        // decides the protocol. A zlink2 flag of exactly "true"
                                        // needs "zlink2" in the support text; anything else needs
                                        // "zlink1".
                                        List<ProductInfoResult.Content> mContent = result.getContent();
                                        if (!isEmpty(mContent)) {
                                            for (ProductInfoResult.Content content : mContent) {
                                                if (subCategory.equalsIgnoreCase(content.getCategory())) {
                                                    List<Category> categories = content.getCategoryList();
                                                    if (!isEmpty(categories)) {
                                                        for (Category category : categories) {
                                                            List<Product> products = category.getProducts();
                                                            for (Product product : products) {
                                                                String itemModule = product.getModel();
                                                                if (!TextUtils.isEmpty(itemModule) && itemModule.equalsIgnoreCase(module)) {
                                                                    String zlink2 = product.getZlink2();
                                                                    if (!TextUtils.isEmpty(zlink2) && zlink2.equals("true")) {
                                                                        if (support.toLowerCase().contains("zlink2")) {
                                                                            pluginInfo = info;
                                                                            break;
                                                                        }
                                                                    } else {
                                                                        if (support.toLowerCase().contains("zlink1")) {
                                                                            pluginInfo = info;
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
        } catch (Exception e) {
            // Any parse failure is logged, and whatever entry was already chosen is still
            // returned.
            e.printStackTrace();
            ZLog.d(LOG_TAG, "getPluginInfo Exception");
        }
        ZLog.d(LOG_TAG, "getPluginInfo:" + pluginInfo);
        return pluginInfo;
    }

    public static String getPrivateDeviceId(final Context context) {
        // The id is created once as a random UUID and stored under "device_id", so it stays the
        // same until app preferences are cleared.
        String deviceId = PreferenceUtils.getStringPreference(context, "device_id", null);
        if (deviceId == null) {
            deviceId = randomUuid();
            PreferenceUtils.setStringPreference(context, "device_id", deviceId);
        }
        ZLog.d(LOG_TAG, "getPrivateDeviceId:" + deviceId);
        return deviceId;
    }

    public static String getProcessName(Context context) {
        String processName = null;
        // From API 28 the framework gives the name directly. Older versions scan running processes
        // for this pid and return null when none matches or the list is null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mActivityManager.getRunningAppProcesses();
            if (runningAppProcessInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                    }
                }
            }
        }

        return processName;
    }

    /**
     * Finds the first catalog product whose module matches through modelEquals, which also accepts
     * "|"-separated module lists. The whole cached JSON is re-parsed and deduplicated on every
     * call, so loops that call this pay that cost per item. An empty module gives null.
     */
    public static ProductInfo getProductInfoByModel(String module) {
        ProductInfo productInfo = null;
        if (!TextUtils.isEmpty(module)) {
            List<ProductInfo> productInfos = getAllProductInfoListFromServerJson(PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", ""));
            if (productInfos != null && !productInfos.isEmpty()) {
                for (ProductInfo item : productInfos) {
                    if (!TextUtils.isEmpty(item.module) && modelEquals(item.module, module)) {
                        productInfo = item;
                        break;
                    }
                }
            }
        }
        ZLog.d(LOG_TAG, "getProductInfoByModel: " + productInfo);
        return productInfo;
    }

    /**
     * Titles are already split on "|" by the catalog parser, so each part of a combined name can
     * be found; the match is exact and case-sensitive.
     */
    public static ProductInfo getProductInfoByOuterName(String name) {
        if (!TextUtils.isEmpty(name)) {
            List<ProductInfo> productInfos = getAllProductInfoListFromServerJson(PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", ""));
            if (productInfos != null && !productInfos.isEmpty()) {
                for (ProductInfo item : productInfos) {
                    if (!TextUtils.isEmpty(item.title) && name.equals(item.title)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据设备类型获取产品列表
     * @param category 设备类型
     * @return 产品列表
     */
    public static List<ProductInfo> getProductInfoListByCategory(String category) {
        // Same walk as getAllProductInfoListFromServerJson, reading the cached JSON itself and
        // keeping only content whose category equals the argument exactly. So "Router" does not
        // include "Router_Mobile" entries. A null category throws inside the try and gives an
        // empty list.
        List<ProductInfo> productInfos = new ArrayList<>();
        String serverJson = PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", "");

        if (serverJson != null) {
            // 解析JSON
            try {
                if (!serverJson.trim().isEmpty()) {
                    Context context = AppApplication.appContext;
                    long versionCode = getAppVersionCode(context, context.getPackageName());
                    Gson gs = new GsonBuilder().serializeNulls().create();
                    ProductInfoResult result = gs.fromJson(serverJson, ProductInfoResult.class);

                    List<ProductInfoResult.Content> contentList = result.getContent();

                    if (!isEmpty(contentList)) {
                        for (ProductInfoResult.Content content : contentList) {
                            // 找到对应设备类型内容项
                            if (!category.equals(content.getCategory())) {
                                continue;
                            }
                            String productType;
                            if ("Router".equals(content.getCategory()) || "Router_Mobile".equals(content.getCategory())) {
                                productType = "5";
                            } else if ("Camera".equals(content.getCategory())) {
                                productType = "1";
                            } else {
                                productType = content.getCategory();
                            }
                            List<Category> categories = content.getCategoryList();
                            if (isEmpty(categories)) {
                                continue;
                            }
                            for (Category cate : categories) {
                                String commonHelpUrl = cate.getHelpUrl();
                                String subCategory = cate.getSubCategory();

                                List<ProductInfoResult.Product> products = cate.getProducts();
                                if (isEmpty(products)) {
                                    continue;
                                }

                                for (Product product : products) {
                                    addProductInfos(productInfos, versionCode, productType, subCategory, commonHelpUrl, product);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ZLog.d(LOG_TAG, "getProductInfoListByCategory Exception");
            }
        }

        List<ProductInfo> dedupedProductInfos = deduplicateByTitle(productInfos);
        ZLog.d(LOG_TAG, category + "---getProductInfoListByCategory:" + dedupedProductInfos);
        return dedupedProductInfos;
    }

    /**
     * Router-only parser using org.json. It reads only content whose category is exactly "Router",
     * and if several exist the last one is used. getJSONArray and getString throw when a key is
     * missing, which ends the walk with the products gathered so far.
     */
    public static List<ProductInfo> getRouterProductInfoListFromServerJson(String serverJson) {
        List<ProductInfo> productInfos = new ArrayList<>();
        try {
            ProductInfo productInfo = null;
            Context context = AppApplication.appContext;
            long versionName = getAppVersionCode(context, context.getPackageName());

            JSONObject jsonObject = new JSONObject(serverJson);
            org.json.JSONArray routerCategoriesArray = jsonObject.getJSONArray("content");

            JSONObject jsonRouter = null;

            if(routerCategoriesArray.length() > 0) {
                for (int i = 0; i < routerCategoriesArray.length(); i++) {
                    JSONObject json = routerCategoriesArray.getJSONObject(i);
                    if ("Router".equals(json.getString("category"))) {
                        jsonRouter = json;
                    }
                }
            }

            if (jsonRouter != null) {
                org.json.JSONArray categorysArray = jsonRouter.getJSONArray("categoryList");
                for (int i = 0; i < categorysArray.length(); i++) {
                    JSONObject category = categorysArray.getJSONObject(i);
                    String subCategory = category.getString("subCategory");
                    org.json.JSONArray productsArray = category.getJSONArray("products");
                    for (int j = 0; j < productsArray.length(); j++) {
                        productInfo = new ProductInfo();
                        JSONObject JSONProduct = productsArray.getJSONObject(j);
                        // Each product goes through addProductInfoFromJson, which sets type "5"
                        // and applies the version filter and title splitting.
                        addProductInfoFromJson(productInfos, versionName, subCategory, JSONProduct);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.d(LOG_TAG, "getRouterProductInfoListFromServerJson Exception");
        }

        List<ProductInfo> dedupedProductInfos = deduplicateByTitle(productInfos);
        ZLog.d(LOG_TAG, "getRouterProductInfoListFromServerJson:" + dedupedProductInfos.toString());
        return dedupedProductInfos;
    }

    /**
     * Builds a product image URL from the product image base path, the first seven characters of
     * the space-free model, the full model, and the icon prefix plus style. For model "ABCD
     * 12345", icon "devAdd" and no style, the path is <base>/ABCD123/ABCD12345/devAdd00.png. An
     * empty model gives "".
     */
    public static String getSCPIconUrl(String model, String basicIcon, String style) {
        if (TextUtils.isEmpty(model)) {
            return "";
        }
        model = model.replace(" ", "");
        String subModel = model.substring(0, Math.min(model.length(), 7));
        String basePath = AppMainBackend.getInstance().isChina() ? ZTEHomecareSDK.getServerInfoUac().getProductimageBasePath() : ZTEHomecareSDK.getServerInfo().getProductimageBasePath();
        if (TextUtils.isEmpty(style)) {
            // A missing style defaults to "00", so the file name always ends in a two-character
            // style.
            style = "00";
        }
        String url = String.join("/", basePath, subModel, model, basicIcon + style + ".png");
        ZLog.d(LOG_TAG, "getSCPIconUrl: " + url);
        return url;
    }

    public static JSONObject getThirdCloudUserDeviceInfo(String thirdCloudType, String deviceType) {
        // The synced setting holds a JSON array; the first object whose accessType equals
        // thirdCloudType and whose odm text contains deviceType is returned. Malformed JSON, an
        // empty setting or no match gives null.
        String cloudInfo = SettingInfoSyncManager.getInstance().getSettingInfoValue("third_cloud_user_device");
        if (!TextUtils.isEmpty(cloudInfo)) {
            ZLog.d(LOG_TAG, "getThirdCloudUserDeviceInfo: " + cloudInfo);
            try {
                org.json.JSONArray jsonArray = new org.json.JSONArray(cloudInfo);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String type = jsonObject.optString("accessType", "");
                        String devType = jsonObject.optString("odm", "");
                        if (type.equals(thirdCloudType) && devType.contains(deviceType)) {
                            return jsonObject;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * 根据选择的区域，返回对应的URL
     *
     * @param isRelease 是否生产环境
     * @param feature   功能点
     */
    public static String getUrlFromData(Context mContext, Boolean isRelease, String feature, Map<String, String> data) {
        // Builds a help or catalog URL. isRelease chooses both the host and the path prefix,
        // "/api" for release and "/smarthome" otherwise.
        String baseUrl = isRelease ?
                "https://prod.example" :
                "https://staging.example";
        String httpPathVersion = isRelease ? "/api" : "/smarthome";
        String url = null;

        String curSystemLang = null;
        if (mContext != null) {
            curSystemLang = Languages.INSTANCE.getLocaleLanguageWithContext(mContext).getLanguage();
            ZLog.d(LOG_TAG, "curSystemLang Lang 11 " + curSystemLang);
        }
        // The language segment is "en" only for English system locales; Chinese, every other
        // language and a null context all give "cn", so a German locale gets "cn".
        String langValue = "cn";
        if (curSystemLang != null) {
            curSystemLang = curSystemLang.toLowerCase();
            if (curSystemLang.startsWith("zh")) {
                langValue = "cn";
            } else if (curSystemLang.startsWith("en")) {
                langValue = "en";
            }
        }
        System.out.println("Lang " + langValue);
        // Unknown feature names leave url null. The help branches need a non-null data map, or url
        // stays null.
        switch (feature) {
            case "product":
                url = baseUrl + httpPathVersion + "/config/products" + "?lang=" + langValue;
                break;
            case "device_problem":
                if (data != null) {
                    String helpUrl = data.get("helpUrl");
                    if (helpUrl != null) {
                        helpUrl = helpUrl.replace(" ", "");
                    } else {
                        helpUrl = "";
                    }
                    //判断helpUrl地址是否为绝对路径地址
                    if (!(helpUrl.startsWith("http://") || helpUrl.startsWith("https://"))) {
                        String deviceType = data.get("deviceType");
                        if (deviceType != null) {
                            deviceType = deviceType.replace(" ", "");
                        } else {
                            deviceType = "";
                        }
                        // Type "1" uses camera defaults and type "5" router defaults. Other types
                        // reach the default branch, where router types recognised by OdmTypes get
                        // the router rules and the rest a generic index page.
                        switch (deviceType) {
                            //摄像机设备
                            case ("1"): {
                                if (!helpUrl.isEmpty()) {
                                    String module = data.get("module");
                                    if (module != null) {
                                        module = module.replace(" ", "");
                                    } else {
                                        module = "";
                                    }
                                    if (!module.isEmpty()) {
                                        // For helpUrl "guide.html", module "AB 1" and language
                                        // "en" this gives
                                        // <host><prefix>/help/device/AB1/en/guide.html.
                                        url = baseUrl
                                                + httpPathVersion
                                                + "/help/device/"
                                                + module
                                                + "/" + langValue + "/"
                                                + helpUrl;
                                    } else {
                                        String belongTo = data.get("belongTo");
                                        if (belongTo != null) {
                                            belongTo = belongTo.replace(" ", "");
                                        } else {
                                            belongTo = "";
                                        }

                                        String othTempUrl = "/help/device/default/" + langValue + "/camera1.html";
                                        // Without a module, belongTo "2" picks the second default
                                        // page and any other value, including none, keeps the
                                        // first.
                                        switch (belongTo) {
                                            case "1":
                                                othTempUrl = "/help/device/default/" + langValue + "/camera1.html";
                                                break;
                                            case "2":
                                                othTempUrl = "/help/device/default/" + langValue + "/camera2.html";
                                                break;
                                            default:
                                                break;
                                        }
                                        url = baseUrl
                                                + httpPathVersion
                                                + othTempUrl;

                                    }
                                } else {
                                    url = baseUrl
                                            + httpPathVersion
                                            + "/help/device/default/" + langValue + "/camera1.html";
                                }


                                break;
                            }

                            //路由器
                            case ("5"): {
                                if (!helpUrl.isEmpty()) {
                                    String module = data.get("module");
                                    if (module != null) {
                                        module = module.replace(" ", "");
                                    } else {
                                        module = "";
                                    }
                                    if (!module.isEmpty()) {
                                        url = baseUrl
                                                + httpPathVersion
                                                + "/help/device/"
                                                + module
                                                + "/" + langValue + "/"
                                                + helpUrl;
                                    } else {
                                        String belongTo = data.get("belongTo");
                                        if (belongTo != null) {
                                            belongTo = belongTo.replace(" ", "");
                                        } else {
                                            belongTo = "";
                                        }
                                        String othTempUrl = "/help/device/default/" + langValue + "/router1.html";
                                        switch (belongTo) {
                                            case "1":
                                                othTempUrl = "/help/device/default/" + langValue + "/router1.html";
                                                break;
                                            case "2":
                                                othTempUrl = "/help/device/default/" + langValue + "/router2.html";
                                                break;
                                            default:
                                                break;
                                        }
                                        url = baseUrl
                                                + httpPathVersion
                                                + othTempUrl;

                                    }
                                } else {
                                    url = baseUrl
                                            + httpPathVersion
                                            + "/help/device/default/" + langValue + "/router1.html";
                                }
                                break;
                            }
                            default:
                                //其他路由器类型
                                if (OdmTypes.isRouterDevice(deviceType)) {
                                    if (!helpUrl.isEmpty()) {
                                        String routerModule = data.get("module");
                                        if (routerModule != null) {
                                            routerModule = routerModule.replace(" ", "");
                                        } else {
                                            routerModule = "";
                                        }
                                        if (!routerModule.isEmpty()) {
                                            url = baseUrl
                                                    + httpPathVersion
                                                    + "/help/device/"
                                                    + routerModule
                                                    + "/" + langValue + "/"
                                                    + helpUrl;
                                        } else {
                                            String belongTo = data.get("belongTo");
                                            if (belongTo != null) {
                                                belongTo = belongTo.replace(" ", "");
                                            } else {
                                                belongTo = "";
                                            }
                                            String othTempUrl = "/help/device/default/" + langValue + "/router1.html";
                                            switch (belongTo) {
                                                case "1":
                                                    othTempUrl = "/help/device/default/" + langValue + "/router1.html";
                                                    break;
                                                case "2":
                                                    othTempUrl = "/help/device/default/" + langValue + "/router2.html";
                                                    break;
                                                default:
                                                    break;
                                            }
                                            url = baseUrl
                                                    + httpPathVersion
                                                    + othTempUrl;
                                        }
                                    } else {
                                        url = baseUrl
                                                + httpPathVersion
                                                + "/help/device/default/" + langValue + "/router1.html";
                                    }
                                    break;
                                }

                                // Non-router types need both a help page and a module. A module
                                // made only of spaces passes the check, becomes empty after
                                // stripping, and leaves url null.
                                String module = data.get("module");
                                if (!helpUrl.isEmpty() &&
                                        !TextUtils.isEmpty(module)) {
                                    if (module != null) {
                                        module = module.replace(" ", "");
                                    } else {
                                        module = "";
                                    }
                                    if (!module.isEmpty()) {
                                        url = baseUrl + httpPathVersion
                                                + "/help/device/"
                                                + module
                                                + "/" + langValue + "/"
                                                + helpUrl;
                                    }
                                } else {
                                    url = baseUrl + httpPathVersion
                                            + "/help/device/default/" + langValue + "/index.html";
                                }

                                break;
                        }
                    } else {
                        // Each of five fixed language segments is replaced by the chosen one
                        // everywhere in the URL, so ".../de/x.html" with language "en" becomes
                        // ".../en/x.html".
                        helpUrl = helpUrl.replace("/cn/", "/" + langValue + "/")
                                .replace("/en/", "/" + langValue + "/")
                                .replace("/de/", "/" + langValue + "/")
                                .replace("/se/", "/" + langValue + "/")
                                .replace("/fi/", "/" + langValue + "/");
                        url = helpUrl;
                    }

                }
                break;
            case "app_problem":
                if (data != null && !data.get("problemType").isEmpty()) {
                    url = baseUrl + httpPathVersion
                    + "/help/app/"
                    + data.get("problemType")
                    + "/"+ langValue + "/index.html";
                }
                break;
            case "other_country":
                if (data != null && !data.get("type").isEmpty()) {
                    url = baseUrl + httpPathVersion
                            + "/help/other/"
                            + data.get("type")
                            + "/"+ langValue + "/index.html";
                }
                break;
        }
        // Only URLs ending in "html" get display parameters, for example
        // index.html?isPad=0&isDark=1&customBg=1.
        if (!TextUtils.isEmpty(url) && url.endsWith("html")) {
            url += "?isPad=" + (AppMainBackend.getInstance().isTablet() ? "1" : "0");
            // Night mode is read from the context's current configuration bits, not from an app
            // setting.
            boolean dark = (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            url += "&isDark=" + (dark ? "1" : "0");
            url += "&customBg=1";
        }
        ZLog.d(LOG_TAG, "Url: " + url);
        return url;
    }

    public static String getUseCounty(Context context) {
        // Shows the stored two-letter region code as a localized country name; the special literal
        // comes back unchanged.
        String countryDspyName = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
        if ("830test2 scp".equals(countryDspyName)) return countryDspyName;
        return getCountyFromChCode(context, countryDspyName);
    }

    /**
     * 保留首次出现的产品项，标题合并但不保留MODEL的重复项
     */
    public static List<ProductInfo> deduplicateByTitle(List<ProductInfo> productInfos) {
        // Null or empty input comes back as the same list object. Entries with a null or empty
        // title are dropped, the first entry for each title is kept in first-seen order, and that
        // kept object is modified in place. Example: A/m1, B/m2, A/m3, A/m1 gives A with moduleSet
        // "m1,m3" and B with moduleSet "m2".
        List<ProductInfo> deDupedList = productInfos;
        if (productInfos != null && ! productInfos.isEmpty()) {
            Map<String, ProductInfo> deDupedMap = new LinkedHashMap<>();
            Map<String, LinkedHashSet<String>> moduleMap = new LinkedHashMap<>();
            for (ProductInfo product : productInfos) {
                if (product == null || isNullOrEmpty(product.title)) {
                    continue;
                }
                ProductInfo existed = deDupedMap.get(product.title);
                if (existed == null) {
                    deDupedMap.put(product.title, product);
                    // The module set is created together with the first entry of a title, so the
                    // get below always finds it.
                    moduleMap.put(product.title, new LinkedHashSet<>());
                }
                if (!isNullOrEmpty(product.module)) {
                    moduleMap.get(product.title).add(product.module);
                }
            }

            deDupedList = new ArrayList<>(deDupedMap.size());
            for (String key : deDupedMap.keySet()) {
                ProductInfo product = deDupedMap.get(key);
                LinkedHashSet<String> models = moduleMap.get(key);
                if (product != null && models != null && !models.isEmpty()) {
                    // moduleSet lists every distinct module seen for the title. An empty module on
                    // the kept entry is filled with the first one seen.
                    product.moduleSet = joinNonEmpty(models);
                    if (isNullOrEmpty(product.module)) {
                        product.module = models.iterator().next();
                    }
                }
                // Titles with no modules are still kept, with moduleSet left as it was.
                deDupedList.add(product);
            }
        }

        return deDupedList;
    }

    /**
     * 判断Class的属性值，是否有指定的数字
     */
    public static boolean hasSameDataInClassField(Class clazz, int data) {
        // Checks whether any public int field, including inherited ones, holds the given value.
        // getInt(null) works only for static fields, so the class's public int fields must all be
        // static; an instance field throws NullPointerException, which this catch does not handle.
        Field fieldlist[] = clazz.getFields();
        for (Field f : fieldlist) {
            try {
                if ("int".equals(f.getType().getName())) {
                    int i = f.getInt(null);
                    if (data == i) {
                        return true;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static Integer parseGroupOrder(JSONObject json) {
        // A missing key or JSON null gives null.
        if (json == null || !json.has("groupOrder") || json.isNull("groupOrder")) {
            return null;
        }
        try {
            Object value = json.get("groupOrder");
            if (value instanceof Number) {
                // Numbers are truncated by intValue, so 2.7 gives 2.
                return ((Number) value).intValue();
            }
            String text = String.valueOf(value).trim();
            // Text is trimmed and parsed, so " 5 " gives 5, while "" gives null and "5.5" fails
            // and gives null through the catch.
            return text.isEmpty() ? null : Integer.parseInt(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当前app是否后台运行
     */
    public static boolean isBackground(Context context) {
        return !isAppForeground(context);
    }

    public static boolean isEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks permissions for the named package, which need not be the caller. Every permission is
     * checked, with no early exit, so each denial is logged. An empty list gives true.
     */
    public static boolean isHasPermissions(Context context, String packageName, String... permissions) {
        PackageManager packageManager = context.getPackageManager();
        boolean result = true;
        for (String permission : permissions) {
            int per = packageManager.checkPermission(permission, packageName);
            if (per != PackageManager.PERMISSION_GRANTED) {
                ZLog.e(LOG_TAG, "permission:" + permission + "--deny");
                result = false;
            }
        }
        return result;
    }

    public static final boolean isLocationServiceOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        boolean location = SystemSettingsUtils.isLocationServiceEnabled(context);
        // Any one of the GPS provider, the network provider or the system location setting being
        // on is enough to return true.
        if (gps || network || location) {
            return true;
        }
        return false;
    }

    /**
     * FMC设备下，判断是否是使用ZLINK2协议的设备
     *
     * @param protocl 设备协议信息
     * @return true-是使用zlink2协议的MBB设备
     */
    public static boolean isMBBZlink2Device(String model, String protocl, String odmType) {
        ZLog.d(LOG_TAG, "isMBBZlink2Device: model = " + model + "; protocol = " + protocl);
        // Checks run in order: an empty model, then a protocol that is not ZLink2, both give
        // false. Then odmType "MBB" gives true, and otherwise the catalog product's subCategory
        // must be exactly "MBB_Router".
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        if (!AccessProtocolTypes.isZLink2Device(protocl)) {
            return false;
        }
        if ("MBB".equals(odmType)) {
            return true;
        } else {
            ProductInfo productInfo = getProductInfoByModel(model);
            if (productInfo != null) {
                if ("MBB_Router".equals(productInfo.subCategory)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // The main process name equals the package name, so a process with a suffixed name gives
        // false, as does a null name from getProcessName.
        boolean isMainProcess = context.getPackageName().equals(processName);
        ZLog.d(LOG_TAG, "isMainProcess:" + isMainProcess);
        return context.getPackageName().equals(processName);
    }

    /**
     * matches needs the whole string to fit: "1" followed by exactly ten digits. Ten or twelve
     * digits, spaces or a leading "+" give false.
     */
    public static boolean isMobileNO(String mobileNums) {
        // 判断字符串是否符合手机号码格式
        if (TextUtils.isEmpty(mobileNums))
            return false;
        else
            return mobileNums.matches("[1]\\d{10}");
    }

    public static boolean isOldDeviceModel(String model) {
        // Exact, case-sensitive match against a fixed list of eleven model names; a null model
        // throws.
        String[] array = {"X55", "X65", "128S", "IPQ9574", "IPQ5018", "ASR", "MTK", "S1", "V3", "V3T", "X75"};
        for (int i = 0; i < array.length; i++) {
            if (model.equals(array[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否安装
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        boolean installed = false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept, so those
            // count as installed. A NameNotFoundException is logged and gives false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;

            }
        } catch (PackageManager.NameNotFoundException e) {
            ZLog.e(LOG_TAG, e.getMessage());
        }
        return installed;
    }

    /**
     * Returns false when the path contains "../", "./" or "~/", or starts with none of
     * /storage, /data, file: and content:. Null or empty paths give true.
     */
    public static boolean isSafePath(String path) {
        boolean result = true;
        if (!TextUtils.isEmpty(path)) {
            // The "./" test also catches every "../", so any path segment ending in a dot before a
            // slash is refused. "/storage/x.png" and "content:..." pass, and "/sdcard/x" fails.
            if (path.contains("../") || path.contains("./") || path.contains("~/")) {
                result = false;
            } else if (!path.startsWith("/storage") && !path.startsWith("/data") && !path.startsWith("file:")) {
                result = path.startsWith("content:");
            }
        }
        ZLog.d(LOG_TAG, "isSafePath:" + result + "--path:" + path);
        return result;
    }

    public static boolean isSameCountry(Context context, String accountCountryCode) {
        // Compares the numeric code of the stored region with the account's code. The special
        // literal matches only itself. An unknown stored region becomes "0001", so it equals only
        // an account code of "0001".
        String countryDspyName = PreferenceUtils.getStringPreference(AppApplication.appContext, "select_country_code", "");
        if ("830test2 scp".equals(countryDspyName)) return "830test2 scp".equals(accountCountryCode);
        ZLog.d(LOG_TAG, "isSameCountry chCode: " + countryDspyName);
        ZLog.d(LOG_TAG, "isSameCountry accountCountryCode: " + accountCountryCode);
        ZLog.d(LOG_TAG, "accountCountryCode: " + "TEST" + accountCountryCode + "TEST");
        String countyCode = getCountyCode(context, countryDspyName);
        ZLog.d(LOG_TAG, "getCountyCode: " + "TEST" + countyCode + "TEST");
        if (countyCode.equals(accountCountryCode)) {
            return true;
        }
        return false;
    }

    /**
     * Days are compared in the device's default time zone on both branches. So 23:30 and 00:30 the
     * next local day give false even one hour apart.
     */
    public static boolean isSameDay(long dateTime1, long dateTime2) {
        if (Build.VERSION.SDK_INT >= 26) {
            LocalDate date1 = Instant.ofEpochMilli(dateTime1).atZone(ZoneId.systemDefault()).toLocalDate();
            LocalDate date2 = Instant.ofEpochMilli(dateTime2).atZone(ZoneId.systemDefault()).toLocalDate();
            return date1.equals(date2);
        } else {
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();

            calendar1.setTimeInMillis(dateTime1);
            calendar2.setTimeInMillis(dateTime2);

            return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                    calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                    calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
        }
    }

    /**
     * Two objects count as the same when their Java serialization bytes, Base64 encoded, are
     * equal. Either one null gives false, and an object that is not Serializable throws
     * NotSerializableException, an IOException, which also gives false.
     */
    public static boolean isSameObject(Object obj1, Object obj2) {
        if (obj1 != null && obj2 != null) {
            ByteArrayOutputStream bo1 = new ByteArrayOutputStream();
            ByteArrayOutputStream bo2 = new ByteArrayOutputStream();
            try {
                ObjectOutputStream oo1 = new ObjectOutputStream(bo1);
                oo1.writeObject(obj1);
                //对象序列化后，使用base64编码再比较
                String sobj1 = new String(Base64.encodeBase64(
                        bo1.toByteArray(), true));

                ObjectOutputStream oo2 = new ObjectOutputStream(bo2);
                oo2.writeObject(obj2);
                String sobj2 = new String(Base64.encodeBase64(
                        bo2.toByteArray(), true));
                return sobj1.equals(sobj2);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isUpdateServerRunning(Context context) {
        boolean isUpdateServerRunning = false;
        IBinder binder = AppMainBackend.getInstance().getBinder();
        // Running means the backend holds a binder and it is still alive; a null or dead binder
        // gives false.
        if (binder != null && binder.isBinderAlive()) {
            isUpdateServerRunning = true;
        }
        ZLog.d(LOG_TAG, "isUpdateServerRunning true");
        return isUpdateServerRunning;
    }

    /**
     * Splits a product name on "|" into trimmed, non-empty titles. " A | |B " gives ["A", "B"], a
     * name without "|" gives one trimmed title, and null or blank gives an empty list.
     */
    public static List<String> splitTitles(String raw) {
        List<String> titles = new ArrayList<>();
        if (raw == null) {
            return titles;
        }
        String normalized = raw.trim();
        if (normalized.isEmpty()) {
            return titles;
        }
        if (!normalized.contains("|")) {
            titles.add(normalized);
            return titles;
        }
        String[] parts = normalized.split("\\|");
        for (String part : parts) {
            if (part == null) {
                continue;
            }
            String title = part.trim();
            if (!title.isEmpty()) {
                titles.add(title);
            }
        }
        return titles;
    }

    /**
     * The stored model may be a "|"-separated list, and any exact element match counts. Elements
     * are not trimmed, so "M1|M2" matches "M2" but "M1| M2" does not. Otherwise the whole strings
     * must be equal, and an empty value on either side gives false.
     */
    public static boolean modelEquals(String jsonModel, String currModel) {
        if (TextUtils.isEmpty(jsonModel) || TextUtils.isEmpty(currModel)) return false;

        if (jsonModel.contains("|")) {
            String[] models = jsonModel.split("\\|");
            for (String model : models) {
                if (currModel.equals(model)) {
                    return true;
                }
            }
        }

        return jsonModel.equals(currModel);
    }

    public static boolean isSupportedCpe(String model) {
        // Returns true for every model, including null.
        return true;
    }
    /**
     * 判断是否是网络异常
     */
    public static boolean isNetworkError(int errorCode) {
        // Only the three codes -6, -2 and -8 count as network errors; every other code gives
        // false.
        if ((errorCode == -6)
                || (errorCode == -2)
                ||(errorCode == -8)) {
            return true;
        }
        return false;
    }

    public static void startCpeDevice(CompoundDeviceInfo deviceInfo) {
        ZLog.d(LOG_TAG, "deviceManufacturer:" + deviceInfo.basicDeviceInfo.deviceManufacturer);
        ZLog.d(LOG_TAG, "startCpeDevice deviceInfo:" + deviceInfo.toString());
        ZLog.d(LOG_TAG, "startCpeDevice deviceInfo.basicDeviceInfo:" + deviceInfo.basicDeviceInfo.toString());
        ZLog.d(LOG_TAG, "startCpeDevice deviceInfo.basicDeviceInfo.pluginInfo:" + deviceInfo.basicDeviceInfo.pluginInfo);
        // The FMC configuration screen opens only when the plugin's subCategory is exactly
        // "Router" and state equals 5; every other device goes to startRn. A null basicDeviceInfo
        // throws on the first log line.
        if ((deviceInfo.basicDeviceInfo.pluginInfo != null) && "Router".equals(deviceInfo.basicDeviceInfo.pluginInfo.getSubCategory())&& deviceInfo.basicDeviceInfo.state == 5) {
            RnPluginUtils.startFmcConfigRn(deviceInfo, null);
        } else {
            RnPluginUtils.startRn(deviceInfo);
        }
    }
    public static void startInterActivity(Context context, Class<?> aclass) {
        // Goes through getInterIntent, so the new-task flag is always set.
        context.startActivity(getInterIntent(context,aclass));
    }

    /**
     * Reverse of getAccountCounty: finds the two-letter region code, exact and case-sensitive, and
     * returns the numeric code at the same index. Both lists are parsed on every call, and no
     * match gives "0001". A null region code throws.
     */
    public static String getCountyCode(Context context, String countryDspyName) {
        JSONArray countryCodes = JSON.parseArray("[\"0071\",\"0054\",\"0105\",\"0159\",\"0021\",\"0128\",\"0056\",\"0098\",\"0085\",\"0065\",\"0460\",\"0014\",\"0067\",\"0188\",\"0172\",\"0053\",\"0096\",\"0193\",\"0191\",\"0052\",\"0146\",\"0129\",\"0130\",\"0061\",\"0023\",\"0181\",\"0094\",\"0104\",\"0160\",\"0123\",\"0074\",\"0137\",\"0261\",\"0214\",\"0099\",\"0018\",\"0059\",\"0003\",\"0062\",\"0066\",\"0010\",\"0024\",\"0026\",\"0265\",\"0040\",\"0082\",\"0089\",\"0078\",\"0240\",\"0045\",\"0179\",\"0042\",\"0117\",\"0109\",\"0131\",\"0149\",\"0147\",\"0132\",\"0153\",\"0237\",\"0187\",\"0157\",\"0194\",\"0184\",\"0218\",\"0211\",\"0220\",\"0107\",\"0238\",\"0012\",\"0030\",\"0029\",\"0058\",\"0047\",\"0167\",\"0150\",\"0087\",\"0223\",\"0106\",\"0044\",\"0015\",\"0258\",\"0170\",\"0119\",\"0263\",\"0110\",\"0111\",\"0151\",\"0140\",\"0020\",\"0139\",\"0161\",\"0108\",\"0124\",\"0208\",\"0207\",\"0219\",\"0224\",\"0091\",\"0097\",\"0230\",\"0037\",\"0234\",\"0165\",\"0196\",\"0034\",\"0135\",\"0134\",\"0007\",\"0068\",\"0169\",\"0231\",\"0112\",\"0060\",\"0158\",\"0093\",\"0048\",\"0200\",\"0095\",\"0166\",\"0227\",\"0152\",\"0126\",\"0022\",\"0017\"]");
        JSONArray countryConde1 = JSON.parseArray("[\"FR\",\"DE\",\"IT\",\"NL\",\"BE\",\"LU\",\"DK\",\"IE\",\"GR\",\"ES\",\"PT\",\"AT\",\"FI\",\"SE\",\"PL\",\"CZ\",\"HU\",\"SK\",\"SI\",\"CY\",\"MT\",\"LV\",\"LT\",\"EE\",\"BG\",\"RO\",\"HR\",\"IS\",\"NO\",\"LI\",\"GB\",\"MK\",\"RS\",\"TR\",\"IL\",\"BA\",\"DZ\",\"AE\",\"EG\",\"ET\",\"AO\",\"BH\",\"BJ\",\"CG\",\"CD\",\"GN\",\"GW\",\"GH\",\"ZW\",\"CM\",\"QA\",\"CI\",\"KW\",\"KE\",\"LY\",\"MW\",\"MU\",\"MA\",\"NA\",\"ZA\",\"SS\",\"NG\",\"SL\",\"SA\",\"TZ\",\"TN\",\"UG\",\"JO\",\"ZM\",\"AR\",\"BR\",\"BO\",\"DO\",\"CO\",\"PE\",\"MX\",\"GT\",\"UY\",\"JM\",\"CL\",\"AU\",\"PK\",\"PH\",\"KZ\",\"KR\",\"KG\",\"KH\",\"MY\",\"MN\",\"BD\",\"MM\",\"NP\",\"JP\",\"LK\",\"TJ\",\"TH\",\"UA\",\"UZ\",\"HK\",\"ID\",\"VN\",\"CA\",\"YE\",\"OM\",\"SN\",\"BW\",\"MG\",\"MD\",\"AL\",\"FJ\",\"PG\",\"VU\",\"KI\",\"EC\",\"NI\",\"HN\",\"CR\",\"SV\",\"HT\",\"PA\",\"VE\",\"MZ\",\"LS\",\"BF\",\"AZ\"]");
        String countyCode = "0001";
        for (int i = 0; i < countryConde1.size(); i++) {
            if (countryDspyName.equals(countryConde1.getString(i))) {
                countyCode = countryCodes.getString(i);
                ZLog.d(LOG_TAG, "i : " + i);
                ZLog.d(LOG_TAG, "countryConde1.getString(i) : " + countryCodes.getString(i));
                break;
            }
        }
        return countyCode;
    }

    public static String getNewIconUrl(String odm, String model, String devIcon, String manufacturer, String style) {
        // Passes "devAdd" as the small icon prefix and "devSmall" as the large one.
        return getNewIconUrl(odm, model, devIcon, manufacturer, style, "devAdd", "devSmall");
    }

    public static String getNewIconUrl(String odm, String model, String devIcon, String manufacturer, String style, String smallIcon, String largeIcon) {
        // A non-empty server picture URL is returned as is. Otherwise, for manufacturer "MBB" or
        // odm "15510", a style picks getSCPIconUrl with largeIcon and no style picks getIconUrl
        // without style. Every other device uses getIconUrl with the style; odm is always passed
        // there as the device type.
        String icon = devIcon;
        if (TextUtils.isEmpty(devIcon)) {
            if ("MBB".equals(manufacturer) || ("15510".equals(odm))) {
                if (!TextUtils.isEmpty(style)) {
                    icon = getSCPIconUrl(model, largeIcon, style);
                } else {
                    icon = getIconUrl(model, odm, smallIcon, "");
                }
            } else {
                icon = getIconUrl(model, odm, smallIcon, style);
            }
        }
        ZLog.d("getNewIconUrl", "Icon URL: " + icon);
        return icon;
    }

    /**
     * Like the two-argument lookup, but the caller states whether the router uses ZLink2 instead
     * of checking the catalog product. The first entry in list order that fits wins. An empty
     * module is not rejected here, so then only "all" or the zlink keyword can match. An empty
     * deviceType gives null.
     */
    public static ProductInfoResult.PluginInfo getPluginInfo(String deviceType, String module, boolean isZLink2Router) {
        ProductInfoResult.PluginInfo pluginInfo = null;
        String strProductConfig = PreferenceUtils.getStringPreference(AppApplication.appContext, "PRODUCT_INFO_CONTENT", "");
        ZLog.d(LOG_TAG, "getPluginInfo: productJson = " + strProductConfig);
        try {
            if (!TextUtils.isEmpty(strProductConfig)) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                ProductInfoResult result = gson.fromJson(strProductConfig, ProductInfoResult.class);
                List<ProductInfoResult.PluginInfo> infos = result.getPluginInfos();
                if (!isEmpty(infos)) {
                    for (ProductInfoResult.PluginInfo info : infos) {
                        String subCategory = info.getSubCategory();
                        String support = info.getSupport();

                        if (!TextUtils.isEmpty(subCategory) && !TextUtils.isEmpty(deviceType))
                            if (subCategory.equalsIgnoreCase(deviceType)) {
                                if (!TextUtils.isEmpty(support)) {
                                    if((!TextUtils.isEmpty(module) && support.toLowerCase().contains(module.toLowerCase())) || support.toLowerCase().contains("all")){
                                        pluginInfo = info;
                                        break;
                                    }
                                    // With no direct model or "all" match, the support text must
                                    // contain "zlink2" for a ZLink2 router and "zlink1" otherwise.
                                    if (isZLink2Router) {
                                        if (support.toLowerCase().contains("zlink2")) {
                                            pluginInfo = info;
                                            break;
                                        }
                                    } else {
                                        if (support.toLowerCase().contains("zlink1")) {
                                            pluginInfo = info;
                                            break;
                                        }
                                    }
                                }
                            }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.d(LOG_TAG, "getPluginInfo Exception");
        }
        ZLog.d(LOG_TAG, "getPluginInfo:" + pluginInfo);
        return pluginInfo;
    }
}
