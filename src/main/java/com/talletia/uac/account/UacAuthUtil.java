/*
 * Wraps calls to a remote account service: password and SMS login, sending and checking SMS codes,
 * account lookup, password reset, public-key lookup, and saving or reading consent records. It
 * also has one method that opens an in-app account screen. Each request method picks a base URL
 * from Utils using the test flag, builds a JSON body, sends it through HttpsPost and turns the
 * outcome into a JSON string. On HTTP 200 the string is the raw response body, on any other status
 * it is {"status":N}, and if anything throws it is {"exception_status":-99}. The methods keep no
 * state between calls, so they can be called in any order.
 */
package com.talletia.uac.account;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mars.xlog.Log;
import com.talletia.uac.account.https.HttpsPost;
import com.talletia.uac.account.utils.AesUtils;
import com.talletia.uac.account.utils.Utils;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method follows the same pattern: a try block builds and sends the request, the
 * catch block sets status to EXCEPT_VALUE, and a final check picks the exception JSON over
 * whatever resJson holds.
 */
public class UacAuthUtil {

    public static final String TAG = "UacAuthUtil";
    /**
     * Key of the single field in the JSON that buildExceptionJson produces.
     */
    public static final String EXCEPT_STATUS = "exception_status";
    /**
     * Status used to mark the exception path; callers get it back as {"exception_status":-99}
     * rather than as an HTTP code.
     */
    public static final int EXCEPT_VALUE = -99;
    /**
     * Intent action fired by openWebManager; the intent is limited to the calling app's own
     * package, so the handler must be declared there.
     */
    public static final String  ACTION_UAC_ACCOUNT_INFO = "com.talletia.smarthome.action.uacaccountinfo";
    /**
     * Builds the string by concatenation, so 404 gives {"status":404}; it is the fallback body for
     * every non-200 response.
     */
    public final String buildStatusJson(int status) {
        return "{\"status\":" + status + "}";
    }

    /**
     * Builds {"exception_status":code}, so -99 gives {"exception_status":-99}. It returns null
     * only if JSONObject.put throws, and callers pass that null straight back.
     */
    public final String buildExceptionJson(int code) {
        String res = null;
        try {
            res = new JSONObject().put(EXCEPT_STATUS, code).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
    /**
     * Sends one consent record per entry in list, each with the same account and fixed system,
     * terminal and status fields and with fromArea set to that entry. An empty list sends [], and
     * a null list throws inside the try and yields the exception JSON. This call and
     * getInfoUcsBatch use a base URL from getAccountPrivacyBaseUrl, not getAccountBaseUrl.
     */
    public String addInfoUcs(final boolean test, final String token, final String uacAccountId, List<String> list) {
        String resJson = null;
        int status = 0;
        Log.i(TAG, "addInfoUcs ");
        try {
            String url = Utils.getAccountPrivacyBaseUrl(test) + "/treaty/addInfoUcs.serv";
            Log.w(TAG, "addInfoUcs :" + url);
            JSONArray requestList = new JSONArray();
            for (String area: list) {
                JSONObject body = new JSONObject();
                body.put("account", uacAccountId);
                body.put("systemNo", "YOUR_SYSTEM_NO");
                body.put("signSourceTerminal", "mobile");
                body.put("fromArea", area);
                body.put("treatyVersion", "");
                body.put("treatyStatus", "1");
                body.put("treatyFrom", "1");
                requestList.put(body);
            }
            Log.w(TAG, "addInfoUcs body" + requestList.toString());
            // Unlike the login and code methods, this passes the token and account id to
            // HttpsPost, so the request carries the caller's session.
            HttpsPost post = new HttpsPost(new Properties(), token, uacAccountId, url, requestList.toString());
            // The status is read from the object that request() returns; the fallback body and the
            // recorded status are then read from post itself.
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "addInfoUcs 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "addInfoUcs:" + post.getStatus());
            }
            // The recorded status is only used to pick the exception path below; the JSON for a
            // non-200 reply is already built above.
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = EXCEPT_VALUE;
        }
        // Only the catch block sets this, unless HttpsPost itself reports -99. Either way the
        // caller gets the exception JSON and any resJson is dropped.
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }

        return resJson;
    }

    /**
     * Asks for three fixed consent areas in this order: reg_protocol, GDPR and cookie_protocol. It
     * sends the same account and system fields that addInfoUcs uses, so records saved there can be
     * looked up here.
     */
    public String getInfoUcsBatch(final boolean test, final String token, final String uacAccountId) {
        String resJson = null;
        int status = 0;
        Log.i(TAG, "getInfoUcsBatch ");
        try {
            String url = Utils.getAccountPrivacyBaseUrl(test) + "/treaty/getInfoUcsBatch.serv";
            Log.w(TAG, "getInfoUcsBatch :" + url);
            JSONArray requestList = new JSONArray();
            JSONObject regBody = new JSONObject();
            regBody.put("account", uacAccountId);
            regBody.put("systemNo", "YOUR_SYSTEM_NO");
            regBody.put("signSourceTerminal", "mobile");
            regBody.put("fromArea", "reg_protocol");
            JSONObject gdprBody = new JSONObject();
            gdprBody.put("account", uacAccountId);
            gdprBody.put("systemNo", "YOUR_SYSTEM_NO");
            gdprBody.put("signSourceTerminal", "mobile");
            gdprBody.put("fromArea", "GDPR");
            JSONObject cookieBody = new JSONObject();
            cookieBody.put("account", uacAccountId);
            cookieBody.put("systemNo", "YOUR_SYSTEM_NO");
            cookieBody.put("signSourceTerminal", "mobile");
            cookieBody.put("fromArea", "cookie_protocol");
            // The order of the three puts sets the order of the objects in the request array.
            requestList.put(regBody);
            requestList.put(gdprBody);
            requestList.put(cookieBody);

            Log.w(TAG, "getInfoUcsBatch body" + requestList.toString());
            HttpsPost post = new HttpsPost(new Properties(), token, uacAccountId, url, requestList.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "getInfoUcsBatch 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "getInfoUcsBatch:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }

        return resJson;
    }

    /**
     * Needs no token or account, so it uses the three-argument HttpsPost constructor. The tenantId
     * value is fixed in the body.
     */
    public String getRsaKey(final boolean test) {
        String resJson = null;
        int status = 0;
        Log.i(TAG, "getRsaKey ");
        try {
            String url = Utils.getAccountBaseUrl(test) + "/common/publicKey/query.serv";
            Log.w(TAG, "getRsaKey :" + url);
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("tenantId", "10001");
            Log.w(TAG, "getRsaKey body" + bodyObject.toString());

            HttpsPost post = new HttpsPost(new Properties(), url, bodyObject.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "getRsaKey 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "getRsaKey Status:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }

        return resJson;
    }

    /**
     * Returns true as soon as startActivityForResult returns without throwing, which says nothing
     * about what the user then does there. The outcome reaches mActivity's onActivityResult under
     * request code 1214. If no activity in the app handles the action, or mActivity is null, the
     * exception is caught and the method returns false.
     */
    public boolean openWebManager(boolean test,String loginName,String token,String uacAccountId,Activity mActivity) {
        Log.i(TAG, "openVendorManager");
        boolean status = false;
        try {
            String url = Utils.getAccountInfoBaseUrl(test) ;
            Intent intent = new Intent(ACTION_UAC_ACCOUNT_INFO);
            intent.putExtra("token", token);
            intent.putExtra("uid", loginName);
            intent.putExtra("url", url);
            intent.putExtra("uacAccountId", uacAccountId);
            // Limits resolution to the caller's own package, so no other app's activity can
            // receive the token.
            intent.setPackage(mActivity.getPackageName());
            mActivity.startActivityForResult(intent, 1214);
            status = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


    /**
     * Both loginName and password are encrypted with AesUtils.aesGcmEncrypt before being sent, and
     * the encrypted forms are used in verifyCode as well.
     */
    public String pwdLogin(final boolean test, final String loginName, final String password) {
        String resJson = null;
        int status = 0;
        Log.i(TAG, "pwdLogin ");
        try {
            String url = Utils.getAccountBaseUrl(test) + "/auth/login.serv";
            Log.w(TAG, "pwdLogin 登陆:" + url);
            String name = AesUtils.aesGcmEncrypt(loginName);
            String psd = AesUtils.aesGcmEncrypt(password);
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("loginName", name);
            bodyObject.put("passWord", psd);
            bodyObject.put("loginSystemCode", "YOUR_LOGIN_SYSTEM_CODE");
            bodyObject.put("loginClientIp", "203.0.113.10");
            // Built from the same values placed in the body, joined in a fixed order: encrypted
            // name, encrypted password, client IP, system code. If any of those body values
            // changes, this string has to change with it.
            String verCode = name + psd + "203.0.113.10" + "YOUR_LOGIN_SYSTEM_CODE";
            bodyObject.put("verifyCode", AesUtils.sha256Encrypt(verCode));

            HttpsPost post = new HttpsPost(new Properties(), url, bodyObject.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "pwdLogin 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "pwdLogin Status:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }
        return resJson;
    }

    /**
     * Sends accountId and newPassword as passed in; AesUtils is not applied to either value here.
     */
    public String resetPassword(final boolean test,final String uacAccountId,final String password) {
        String resJson = null;
        int status = 0;
        Log.i(TAG, "resetPassword ");
        try {
            String url = Utils.getAccountBaseUrl(test) + "/account/password/reset.serv";
            Log.w(TAG, "resetPassword :" + url);
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("accountId", uacAccountId);
            bodyObject.put("newPassword", password);
            Log.w(TAG, "resetPassword accountId:" + uacAccountId);

            HttpsPost post = new HttpsPost(new Properties(), url, bodyObject.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "resetPassword 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "resetPassword Status:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }
        return resJson;
    }
    /**
     * Sends a code to the encrypted phone number; type goes into businessKey and sendType into
     * verificationCodeType. A null sendType throws at equals and yields the exception JSON.
     */
    public String sendSmscode(final boolean test, final String phone, String sendType, String type,String uacAccountId) {
        Log.i(TAG, "sendSmscode phone: " + phone);
        String resJson = null;
        int status = 0;
        try {
            String url = Utils.getAccountBaseUrl(test) + "/common/verification/code/send.serv";
            Log.w("vendorauth", "获取验证码:" + url);
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("destination", AesUtils.aesGcmEncrypt(phone));
            bodyObject.put("businessKey", type);
            bodyObject.put("verificationCodeType", sendType);
            bodyObject.put("destinationType", "MOBILE_PHONE");
            // accountId is added only when both conditions hold, so other send types never carry
            // it even when uacAccountId is given.
            if (sendType.equals("RESET_PASSWORD") && uacAccountId != null) {
                Log.w("vendorauth", "accountId:" + uacAccountId);
                bodyObject.put("accountId", uacAccountId);
            }
            Log.w("vendorauth", "获取验证码 body" + bodyObject.toString());

            HttpsPost post = new HttpsPost(new Properties(), url, bodyObject.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "pwdLogin 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "pwdLogin Status:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "RequestEmailCodeTask Exception=" + e.toString());
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }

        return resJson;
    }

    /**
     * Only the phone number is encrypted; code and password go in the body as passed.
     */
    public String smsLogin(final boolean test, final String phoneNo, final String code,String password) {
        String resJson = null;
        int status = 0;
        Log.i(TAG, "smsLogin ");
        try {
            String url = Utils.getAccountBaseUrl(test) + "/auth/phone/register/login.serv";
            Log.w(TAG, "uac sms 登陆:" + url);
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("phone", AesUtils.aesGcmEncrypt(phoneNo));
            bodyObject.put("code", code);
            bodyObject.put("passWord", password);

            HttpsPost post = new HttpsPost(new Properties(), url, bodyObject.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "smsLogin 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "smsLogin Status:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }
        return resJson;
    }

    /**
     * The login name is encrypted and sent under the key "key"; the reply is passed back unparsed,
     * so the caller must read the result from the JSON.
     */
    public String verifyAccount(final boolean test, final String loginName) {
        Log.i(TAG, "verifyAccount phone: " + loginName);
        String resJson = null;
        int status = 0;
        try {
            String url = Utils.getAccountBaseUrl(test) + "/account/verify.serv";
            Log.w("vendorauth", "verifyAccount:" + url);
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("key", AesUtils.aesGcmEncrypt(loginName));
            Log.w("vendorauth", "verifyAccount body" + bodyObject.toString());

            HttpsPost post = new HttpsPost(new Properties(), url, bodyObject.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "verifyAccount 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "verifyAccount Status:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "RequestEmailCodeTask Exception=" + e.toString());
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }

        return resJson;
    }
    /**
     * The body has the same destination, businessKey, verificationCodeType and destinationType
     * fields as sendSmscode plus the code, so phone, sendType and type should match the values
     * used when the code was sent. accountId is never included here.
     */
    public String verifySmscode(final boolean test,final String phone,final String code,String sendType,String type) {
        Log.i(TAG, "pwdLogin ");
        String resJson = null;
        int status = 0;
        try {
            String url = Utils.getAccountBaseUrl(test) + "/common/verification/code/verify.serv";
            Log.w("vendorauth", "校验验证码:" + url);
            JSONObject bodyObject = new JSONObject();
            // Encryption is applied here in the same way as in sendSmscode, so the same phone
            // gives a destination the service can match to the code it sent.
            bodyObject.put("destination", AesUtils.aesGcmEncrypt(phone));
            bodyObject.put("businessKey", type);
            bodyObject.put("verificationCodeType", sendType);
            bodyObject.put("destinationType", "MOBILE_PHONE");
            bodyObject.put("code", code);

            HttpsPost post = new HttpsPost(new Properties(), url, bodyObject.toString());
            if (post.request().getStatus() == 200) {
                resJson = post.getResp();
                Log.i(TAG, "pwdLogin 200: " + post.getResp());
            } else {
                resJson = buildStatusJson(post.getStatus());
                Log.w(TAG, "pwdLogin Status:" + post.getStatus());
            }
            status = post.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            status = EXCEPT_VALUE;
        }
        if (status == EXCEPT_VALUE) {
            return buildExceptionJson(status);
        }

        return resJson;
    }
}
