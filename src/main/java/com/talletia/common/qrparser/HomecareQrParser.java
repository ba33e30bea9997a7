/*
 * Sorts scanned QR text into one of eight kinds and builds a ParsedResult for it. parseCode may
 * first unwrap a vendor URL's DE query value. It then calls detectType, which sets resultType and
 * isExtendedRouter, and calls the builder chosen by resultType. buildRouterResult reads
 * isExtendedRouter, so it is only correct right after detectType has run on the same text. Because
 * these fields are shared instance state, concurrent calls on one instance can mix their results.
 * A failed detection yields result code 1 or 2, taken from errorState.
 */
package com.talletia.common.qrparser;

import android.text.TextUtils;

import com.talletia.common.qrparser.parsedData.CameraParsedInfo;
import com.talletia.common.qrparser.parsedData.InvitationParsedInfo;
import com.talletia.common.qrparser.parsedData.ParsedResult;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.qrparser.parsedData.WiFiParsedInfo;
import com.talletia.common.utils.ZLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomecareQrParser implements QrParser {
    /**
     * On failure, parseCode turns stateNormal into result code 1 and stateAlt into result code 2.
     */
    public final int stateNormal = 1;
    public final int stateAlt = 2;
    /**
     * Every failing path in detectType sets this, so a value left over from an earlier call never
     * leaks into a failure result.
     */
    public int errorState = stateNormal;
    /**
     * Overwritten on each parseCode call and returned directly, so callers share the last result.
     */
    public ParsedResult parsedResult;
    public static final String ADD_LIGHT = "light";
    public static final String ADD_CAMERA = "camera";
    public static final String ADD_ROUTER = "router";
    public static final String ADD_PHOTO_FRAME = "photoFrame";
    public static final String ADD_CLOUD_TERMINAL = "cloudTerminal";
    public static final String ADD_WIFI = "wifi";
    public static final String INVITATION_CODE = "InvitationCode";
    public static final String JUMP_WEBVIEW = "webview";
    public static final String Pocket_WiFi_CODE = "http://uapp.seecom.com.cn/ufi/regist.php?return=wx&shortcode=";
    public static final String Pocket_WiFi_WECHAT = "https://mp.weixin.qq.com/s/YRRnH_nqXajVse6zV1qcRA";
    /**
     * Only meaningful after detectType has returned true. It then holds one of the eight type
     * constants that the switch handles.
     */
    public String resultType;
    /**
     * Reset at the start of each detectType call. It is true only when the escaped tag form
     * S:/P:/SN:/WN:/WP: fully validated.
     */
    public boolean isExtendedRouter = false;

    @Override
    public ParsedResult parseCode(String content) {
        // A null or empty content skips this. If the wrapper URL has no DE parameter, the full URL
        // goes on to detection unchanged.
        if (!TextUtils.isEmpty(content) && content.startsWith("https://www.home-vendor.example/homecareapp?")) {
            Map<String, String> map = parse(content);
            ZLog.d("HomecareQrParser", map.toString());
            if (map.containsKey("DE")) {
                content = map.get("DE");
            }
            ZLog.d("HomecareQrParser", "parseCode: new content = " + content);
        }
        if (detectType(content)) {
            switch (resultType) {
                case ADD_CAMERA:
                    parsedResult = buildCameraResult(content);
                    break;
                case ADD_ROUTER:
                    parsedResult = buildRouterResult(content);
                    break;
                case ADD_CLOUD_TERMINAL:
                    parsedResult = buildTextResult(content);
                    break;
                case INVITATION_CODE:
                    parsedResult = buildInvitationResult(content);
                    break;
                case ADD_LIGHT:
                    parsedResult = buildLightResult(content);
                    break;
                case ADD_PHOTO_FRAME:
                    parsedResult = buildPhotoFrameResult(content);
                    break;
                case ADD_WIFI:
                    parsedResult = buildWifiResult(content);
                    break;
                case JUMP_WEBVIEW:
                    parsedResult = buildWebviewResult(content);
                    break;
                default:
                    break;
            }
        } else {
            // Null or empty input reaches here through detectType and gets result code 1.
            parsedResult = new ParsedResult();
            if (errorState == stateAlt) {
                parsedResult.setResultCode(2);
            } else {
                parsedResult.setResultCode(1);
            }
        }
        return parsedResult;
    }

    /**
     * Result of unescapeField: the decoded text, and whether an unescaped ';' closed it.
     */
    public static class EscapedValue {
        public String value;
        public boolean terminated;
    }

    /**
     * Reads a backslash-escaped field value; terminated is true only if an unescaped ';' ends it.
     */
    public final EscapedValue unescapeField(String text) {
        EscapedValue result = new EscapedValue();
        result.terminated = false;
        result.value = "";
        if (TextUtils.isEmpty(text)) {
            return result;
        }
        boolean isEscaping = false;
        // Walks the text once. For example, "a\;b;x" gives value "a;b" with terminated true.
        // "a:b;" stops at the bare ':' with value "a" and terminated false. "\x" stops because x
        // is not reserved. A trailing lone backslash ends the loop unterminated.
        for (int i = 0; i < text.length(); i++) {
            if (!isEscaping && text.charAt(i) == '\\') {
                isEscaping = true;
                continue;
            }
            if (isEscaping) {
                if (isReservedChar(text.charAt(i))) {
                    result.value += text.charAt(i);
                    isEscaping = false;
                } else {
                    // Invalid escape sequence
                    return result; // terminated is false
                }
            } else {
                if (text.charAt(i) == ';') {
                    result.terminated = true;
                    return result;
                } else {
                    if (isReservedChar(text.charAt(i))) {
                        return result; // terminated is false
                    } else {
                        result.value += text.charAt(i);
                    }
                }
            }
        }
        return result; // Not terminated
    }

    public final boolean isReservedChar(char c) {
        return c == '\\' || c == ',' || c == ';' || c == ':' || c == '"';
    }

    public final boolean detectType(String content) {
        // Cleared first so a previous extended-router match cannot carry over into
        // buildRouterResult.
        isExtendedRouter = false;
        if (TextUtils.isEmpty(content)) {
            errorState = stateNormal;
            return false;
        }
        // A WIFI: prefix with S: and P: tags but no SN: tag counts as Wi-Fi. If SN: is present,
        // the text falls to the router checks instead.
        if (content.startsWith("WIFI:") && !content.contains("SN:") && content.contains("S:") && content.contains("P:")) {
            resultType = ADD_WIFI;
            return true;
        } else if (!TextUtils.isEmpty(content) && content.contains("S:") && content.contains("P:") && content.contains("SN:") && content.contains("WN:") && content.contains("WP:")) {
            // Each substring starts just after the first occurrence of its tag. Every field must
            // end in an unescaped ';' for the extended router form. If any field fails, detection
            // does not stop here but falls through to the pattern checks below.
            String ssidSubstring = content.substring(content.indexOf("S:") + 2);
            String pwdSubstring = content.substring(content.indexOf("P:") + 2);
            String snSubstring = content.substring(content.indexOf("SN:") + 3);
            String wnSubstring = content.substring(content.indexOf("WN:") + 3);
            String wpSubstring = content.substring(content.indexOf("WP:") + 3);

            if (unescapeField(ssidSubstring).terminated && unescapeField(pwdSubstring).terminated && unescapeField(snSubstring).terminated && unescapeField(wnSubstring).terminated && unescapeField(wpSubstring).terminated) {
                isExtendedRouter = true;
                resultType = ADD_ROUTER;
                return true;
            }
        }
        // Twelve '&'-separated parts beginning with "ssid1", with thirteen '='-separated parts
        // (such as twelve key=value pairs), is rejected with the alternate error state.
        if (content.split("&").length == 12 && content.startsWith("ssid1") && content.split("=").length == 13) {
            errorState = stateAlt;
            return false;
        }

        // An invite is either exactly eight digits, or "invite_code=" followed by exactly eight
        // digits up to any second "invite_code=". It is tested first, so "12345678" never reaches
        // the later checks.
        if ((TextUtils.isDigitsOnly(content) && content.length() == 8) || (content.contains("invite_code=") &&
                content.split("invite_code=", -1)[1].length() == 8 &&
                TextUtils.isDigitsOnly(content.split("invite_code=", -1)[1]))) {
            resultType = INVITATION_CODE;
        } else if ((content.split("#").length == 2 && content.split("#")[1].split("-").length != 4) || content.split("#").length >= 5) {
            resultType = ADD_ROUTER;
        } else if ((content.contains("#") && (content.length() == 38 || content.contains("ZTE") || content.contains("HN"))) || content.split("#").length == 3 || content.split("#").length == 5) {
            resultType = ADD_CAMERA;
        } else if (TextUtils.isDigitsOnly(content) && content.length() == 12 && content.startsWith("2")) {
            resultType = ADD_CLOUD_TERMINAL;
        } else if (content.startsWith("http://atuofuture.com/support_Artink_case?SN=")) {
            resultType = ADD_PHOTO_FRAME;
        } else if (content.startsWith("HN5DC0")) {
            resultType = ADD_LIGHT;
        } else if (content.startsWith(Pocket_WiFi_CODE)) {
            resultType = JUMP_WEBVIEW;
        } else {
            errorState = stateNormal;
            return false;
        }
        return true;
    }

    public final ParsedResult buildTextResult(String text) {
        ParsedResult parsedResult = new ParsedResult();
        parsedResult.setResultCode(0);
        parsedResult.setType(31);
        parsedResult.setObject(text);
        return parsedResult;
    }

    public final ParsedResult buildInvitationResult(String content) {
        ParsedResult parsedResult = new ParsedResult();
        InvitationParsedInfo invitationParsedInfo = new InvitationParsedInfo();
        invitationParsedInfo.setInviteCode(content);
        parsedResult.setResultCode(0);
        parsedResult.setType(2);
        parsedResult.setObject(invitationParsedInfo);
        return parsedResult;
    }

    public final ParsedResult buildCameraResult(String str) {
        ParsedResult parsedResult = new ParsedResult();
        CameraParsedInfo cameraParsedInfo = new CameraParsedInfo();
        // Fills fields by position: oid, seq, areaCode, mac, model. Missing trailing parts stay
        // unset, so "O1#S2" sets only oid and seq.
        String[] strArr = str.split("#");
        cameraParsedInfo.setOid(strArr[0]);
        if (strArr.length > 1) {
            cameraParsedInfo.setSeq(strArr[1]);
        }
        if (strArr.length > 2) {
            cameraParsedInfo.setAreaCode(strArr[2]);
            if (strArr.length > 3) {
                cameraParsedInfo.setMac(strArr[3]);
                if (strArr.length > 4) {
                    cameraParsedInfo.setModel(strArr[4]);
                }
            }
        }
        parsedResult.setResultCode(0);
        parsedResult.setType(1);
        parsedResult.setObject(cameraParsedInfo);

        return parsedResult;
    }

    public final ParsedResult buildRouterResult(String content) {
        ParsedResult parsedResult = new ParsedResult();
        RouterParsedInfo routerParsedInfo = new RouterParsedInfo();
        if (isExtendedRouter) {
            EscapedValue ssidResult = unescapeField(content.substring(content.indexOf("S:") + 2));
            routerParsedInfo.setSsid(ssidResult.value);
            // A plain indexOf("P:") could land inside "WP:", so indexOfPasswordTag skips matches
            // preceded by 'W'.
            EscapedValue pwdResult = unescapeField(content.substring(indexOfPasswordTag(content) + 2));
            routerParsedInfo.setPwd(pwdResult.value);
            EscapedValue snResult = unescapeField(content.substring(content.indexOf("SN:") + 3));
            routerParsedInfo.setOid(snResult.value);
            EscapedValue wnResult = unescapeField(content.substring(content.indexOf("WN:") + 3));
            routerParsedInfo.setWebName(wnResult.value);
            EscapedValue wpResult = unescapeField(content.substring(content.indexOf("WP:") + 3));
            routerParsedInfo.setWebPs(wpResult.value);
        } else {
            // Two parts give ssid and pwd. Five or more give ssid, pwd, oid, webName and webPs,
            // and any extra parts are ignored.
            String[] strings = content.split("#");
            if (strings.length == 2) {
                routerParsedInfo.setSsid(strings[0]);
                routerParsedInfo.setPwd(strings[1]);
            } else if (strings.length >= 5) {
                routerParsedInfo.setSsid(strings[0]);
                routerParsedInfo.setPwd(strings[1]);
                routerParsedInfo.setOid(strings[2]);
                routerParsedInfo.setWebName(strings[3]);
                routerParsedInfo.setWebPs(strings[4]);
            }
        }
        parsedResult.setResultCode(0);
        parsedResult.setType(0);
        parsedResult.setObject(routerParsedInfo);
        return parsedResult;
    }

    /**
     * Returns the first "P:" not directly preceded by 'W', or -1 if there is none. For example, in
     * "WP:x;P:y;" the match at 1 is skipped and 6 is returned.
     */
    private static int indexOfPasswordTag(String content) {
        int index = content.indexOf("P:");
        while (index > 0 && content.charAt(index - 1) == 'W') {
            index = content.indexOf("P:", index + 1);
        }
        return index;
    }

    public final ParsedResult buildLightResult(String text) {
        ParsedResult parsedResult = new ParsedResult();
        parsedResult.setResultCode(0);
        parsedResult.setType(15510);
        parsedResult.setObject(text);
        return parsedResult;
    }

    public final ParsedResult buildPhotoFrameResult(String content) {
        ParsedResult parsedResult = new ParsedResult();
        parsedResult.setResultCode(0);
        parsedResult.setType(13321);
        // The photo-frame prefix always contains "SN=", so index 1 exists. The object is the text
        // up to any second "SN=".
        parsedResult.setObject(content.split("SN=", -1)[1]);
        return parsedResult;
    }

    public final ParsedResult buildWifiResult(String content) {
        ParsedResult parsedResult = new ParsedResult();
        WiFiParsedInfo wiFiParsedInfo = new WiFiParsedInfo();
        // Split on each ';' that no backslash escapes, the escapes taken out. Example:
        // "WIFI:S:home;T:WPA;P:p\;w;;" gives ssid home, type WPA and pwd p;w. Empty parts and other
        // tags are skipped.
        List<String> values = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        // Starts after the "WIFI:" prefix that detectType required. A backslash at the very end
        // has no next character, so it is kept literally.
        for (int i = "WIFI:".length(); i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '\\' && i + 1 < content.length()) {
                field.append(content.charAt(++i));
            } else if (c == ';') {
                values.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        values.add(field.toString());
        // Tags other than S:, P: and T: are ignored. A repeated tag overwrites the earlier value.
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (value.startsWith("S:")) {
                wiFiParsedInfo.setSsid(value.substring("S:".length()));
            } else if (value.startsWith("P:")) {
                wiFiParsedInfo.setPwd(value.substring("P:".length()));
            } else if (value.startsWith("T:")) {
                wiFiParsedInfo.setType(value.substring("T:".length()));
            }
        }
        parsedResult.setResultCode(0);
        parsedResult.setType(101);
        parsedResult.setObject(wiFiParsedInfo);
        return parsedResult;
    }

    public final ParsedResult buildWebviewResult(String content) {
        ParsedResult parsedResult = new ParsedResult();
        parsedResult.setResultCode(0);
        parsedResult.setType(100);
        // detectType only routes texts with this prefix here. Any other text would leave the
        // result without an object.
        if (content.startsWith(Pocket_WiFi_CODE)) {
            parsedResult.setObject(Pocket_WiFi_WECHAT);
        }
        return parsedResult;
    }

    /**
     * Splits the query after the first '?' on '&'. Each pair is split on the first '=' only, with
     * no URL decoding. For example, "u?a=1&b=x=y&c" gives a=1, b=x=y and c="". A repeated key
     * keeps its first position but takes the last value.
     */
    public static Map<String, String> parse(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        int queryStartIndex = url.indexOf('?');
        if (queryStartIndex == -1) {
            return params;
        }
        String queryString = url.substring(queryStartIndex + 1);
        String[] queryParams = queryString.split("&");
        for (String param : queryParams) {
            String[] keyValue = param.split("=", 2);
            String key = keyValue[0];
            String value = keyValue.length > 1 ? keyValue[1] : "";
            params.put(key, value);
        }
        return params;
    }
}
