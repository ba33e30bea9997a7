/*
 * Maps event-message categories and action codes to icons, titles and navigation Intents for the
 * message centre. An action code's category is action / 100, so 5015 belongs to category 50. The
 * two detail routers send listed actions to OuterInterfaceEntry's detail Intent and everything
 * else to an ACTION_MESSAGE_CHILD Intent. Messages carrying an http or https URL go to
 * ACTION_MESSAGE_WEB, and getJumpIntentForNotification wraps the whole bundle in an Intent for
 * SplashActivity.
 */
package com.talletia.smarthome.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.SplashActivity;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.entity.emc.EventMessage;

public class MessageCenterController {

    public static final String TAG = "MessageCenterController";

    /**
     * Cases 60, 90 and 40 fall through to default, so they share the caution icon with every
     * unknown category.
     */
    public static int getDrawable(int cate) {
        switch (cate) {
            case 20://故障
                return R.drawable.em_fault;
            case 10://升级
                return R.drawable.em_upgrade;
            case 60://交互
            case 90://通知
            case 40://安全
            default:
                return R.drawable.em_caution;
            case 50://侦测
                return R.drawable.em_detection;
        }
    }

    /**
     * Returns the same resource as getTitle.
     */
    public static int getActionTitle(EventMessage entity) {
        return getTitle(entity);
    }

    /**
     * Translates the message category into a title string resource; any category not listed gets
     * emc_title_other.
     */
    public static int getTitle(EventMessage entity) {
        switch (entity.getCate()) {
            case 20://故障
                return R.string.emc_title_fault;
            case 10://升级
                return R.string.emc_title_upgrade;
            case 60://交互
                return R.string.emc_title_interact;
            case 90://通知
                return R.string.emc_title_notice;
            case 40://安全
                return R.string.emc_title_warn;
            case 50://侦测
                if (entity.getParams().containsKey("oid")) {
                    DevHost deviceItem = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid((String) entity.getParams().get("oid"));
                    if (null != deviceItem) {
                        Object cameradata = deviceItem.getResideUserData();
                        if (cameradata != null) {
                            Camera camera = (Camera) cameradata;
                            CameraModel model = camera.getCapAbility();
                            if (model != null && (1 == model.getFeatures().getSounddetect() || 1 == model.getFeatures().getPersondetect()) || "HS562".equals(camera.getType())) {
                                return R.string.event_detect;
                            }
                        }
                    }
                }
                return R.string.event_detect;
            case 49:
                return R.string.detection_no_one;
            case 95:
                return R.string.message_advert;
            case 43://亲子守护
                return R.string.family_concern_title;
            case 41://超级管理员密码修改
                return R.string.message_center_adminstrator_password;
            case 42://wifi密码修改
                return R.string.message_center_wifi_password;
            case 65://呼叫语音
            case 66:
                return R.string.emc_title_voice_call;
            default:
                return R.string.emc_title_other;
        }
    }

    public static final String ACTION_MESSAGE_CHILD = "com.talletia.smarthome.action.message.child";


    public static final String ACTION_MESSAGE_WEB = "com.talletia.smarthome.action.message.web";

    public static Intent getJumpIntentForDetail(Context context, int action, Bundle params) {
        Intent intent = null;
        String oid = params.getString("oid");
        // Integer division drops the last two digits: for example, 6520 / 100 = 65.
        int cate = action / 100;
        // Writes action into the caller's bundle, so the Bundle passed in is modified.
        params.putInt("action", action);
        switch (action) {
            case 1010:
            case 1015:
            case 4910:
            case 5010:
            case 5011:
            case 5015:
            case 5019:
            case 5020:
            case 5021:
            case 5022:
            case 5023:
            case 6010:
            case 6510:
            case 6520:
            case 6530:
            case 6540:
            case 6610:
            case 6620:
            case 6630:
            case 6640:
                // The listed action codes are resolved by OuterInterfaceEntry, which receives the
                // bundle that now contains action.
                intent = OuterInterfaceEntry.getInstance().getMessageDetailIntent(context, action, params);
                break;
            default:
                // Fallback Intent carrying the category, oid and action, plus ts and emid when
                // they are present.
                intent = new Intent(ACTION_MESSAGE_CHILD);
                intent.putExtra("cate", cate);
                intent.putExtra("oid", oid);
                intent.putExtra("action", action);
                String timestamp = params.getString("ts");
                if (!TextUtils.isEmpty(timestamp)) {
                    // ts arrives as a string and is stored as a long; a non-numeric value makes
                    // parseLong throw NumberFormatException.
                    intent.putExtra("ts", Long.parseLong(timestamp));
                }
                String emid = params.getString("emid");
                if (!TextUtils.isEmpty(emid)) {
                    intent.putExtra("emid", emid);
                }
                break;
        }
        // setPackage limits resolution of the action-based Intent to this app's own components.
        if (intent != null)
            intent.setPackage(context.getPackageName());
        return intent;
    }

    public static Intent getJumpIntentForADVERT(Context context, Bundle params) {
        // getInt gives 0 when "action" is missing, which fails the 9510 check and yields null.
        int action = params.getInt("action");
        ZLog.d(TAG, "getJumpIntentForADVERT:" + action);
        // Only action 9510 with a "url" key is considered. An http or https URL is routed through
        // the splash Intent, an empty URL yields a bare Intent, and anything else returns null.
        if (action == 9510 && params.containsKey("url")) {
            String url = params.getString("url");
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return getJumpIntentForNotification(context, params);
                }
            } else if (url.equals("")) {
                return new Intent();
            }
        }
        return null;
    }

    /**
     * Returns a web Intent with type 9018 only for http or https URLs, and null otherwise; isRun
     * defaults to true when the bundle lacks it.
     */
    public static Intent getJumpIntentForMoreDetail(Context context, Bundle params) {
        if (params.containsKey("url")) {
            String url = params.getString("url");
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    Intent intent = new Intent(ACTION_MESSAGE_WEB);
                    intent.putExtra("title", params.getString("title"));
                    intent.putExtra("type", 9018);
                    intent.putExtra("url", url);
                    intent.putExtra("action", params.getInt("action"));
                    intent.putExtra("cate", params.getInt("cate"));
                    intent.putExtra("isRun", params.getBoolean("isRun", true));
                    return intent;
                }
            }
        }
        return null;
    }

    public static Intent getJumpIntentForNotification(Context context, Bundle params) {
        ZLog.d(TAG, "getJumpIntentForNotification: ");
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets the Intent be started from a non-Activity context; setFlags replaces any
        // flags already on the Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param", params);

        return intent;
    }

    /**
     * Like getJumpIntentForDetail but with a shorter delegated list and no setPackage. For 9510
     * and 9018 without an http or https URL, the result stays null.
     */
    public static Intent getJumpIntentForSplashActivity(Context context, Bundle params) {
        Intent intent = null;
        int action = params.getInt("action");
        ZLog.d(TAG, "getJumpIntentForSplashActivity:" + action);
        switch (action) {
            case 1010:
            case 5015:
            case 6010:
            case 5010:
            case 5011:
            case 5019:
            case 5020:
            case 5021:
            case 5022:
            case 5023:
                intent = OuterInterfaceEntry.getInstance().getMessageDetailIntent(context, action, params);
                break;
            case 9510:
            case 9018:
                if (params.containsKey("url")) {
                    String url = params.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            intent = new Intent(ACTION_MESSAGE_WEB);
                            intent.putExtra("title", params.getString("title"));
                            intent.putExtra("url", url);
                            intent.putExtra("action", params.getInt("action"));
                            intent.putExtra("cate", params.getInt("cate"));
                            intent.putExtra("isRun", params.getBoolean("isRun", true));
                        }
                    }
                }
                break;
            default:
                intent = new Intent(ACTION_MESSAGE_CHILD);
                intent.putExtra("cate", action / 100);
                intent.putExtra("oid", params.getString("oid"));
                intent.putExtra("action", action);
                // The digit check keeps Long.valueOf from throwing: "12345" is stored, while "-5"
                // or "12a" is skipped.
                if (!TextUtils.isEmpty(params.getString("ts")) && TextUtils.isDigitsOnly(params.getString("ts"))) {
                    intent.putExtra("ts", Long.valueOf(params.getString("ts")));
                }
                String emid = params.getString("emid");
                if (!TextUtils.isEmpty(emid)) {
                    intent.putExtra("emid", emid);
                }
                break;
        }
        return intent;

    }
}
