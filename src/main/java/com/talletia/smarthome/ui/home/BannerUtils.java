/*
 * Handles taps on advertising banners by sending the user to one of four destinations the caller
 * picks: an external browser, the find or mall page through EventBus messages, or a WeChat mini
 * program. The three URL-based targets share one guard that silently drops the tap unless the
 * redirect URL is non-null and starts with "http:" or "https:". The check is case-sensitive, so
 * "HTTP:" is dropped. Every method is static and keeps no state, so they can be called in any
 * order.
 */
package com.talletia.smarthome.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talletia.common.backend.entity.BannerAdvEntity;
import com.talletia.common.backend.msg.OnAdvJumpToFindMsg;
import com.talletia.common.backend.msg.OnAdvJumpToMallMsg;
import com.talletia.common.utils.ZLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告banner 跳转逻辑
 */
public class BannerUtils {

    public static final String TAG = "BannerUtils";

    // 判断微信是否已安装
    public static Boolean isWechatInstalled(Context context) {
        String appId = "YOUR_WECHAT_APP_ID";

        IWXAPI mApi = WXAPIFactory.createWXAPI(context, appId);
        mApi.registerApp(appId);

        return mApi.isWXAppInstalled();
    }

    public static void gotoBrowser(BannerAdvEntity item, Context mContext) {
        if (item.getRedirectUrl() == null || (!item.getRedirectUrl().startsWith("http:") && !item.getRedirectUrl().startsWith("https:"))) {
            return;
        }
        ZLog.d(TAG, "跳转浏览器 url : " + item.getRedirectUrl());
        Intent intent = new Intent();
        intent.setData(Uri.parse(item.getRedirectUrl()));
        intent.setAction("android.intent.action.VIEW");
        // NEW_TASK lets this start from a non-Activity context; if no app can handle the URI,
        // startActivity throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        mContext.startActivity(intent);
    }

    public static void gotoFind(BannerAdvEntity item, Context mContext) {
        if (item.getRedirectUrl() == null || (!item.getRedirectUrl().startsWith("http:") && !item.getRedirectUrl().startsWith("https:"))) {
            return;
        }
        ZLog.d(TAG, "跳转发现 url : " + item.getRedirectUrl());
        String url = item.getRedirectUrl();
        OnAdvJumpToFindMsg onAdvJumpToFindMsg = new OnAdvJumpToFindMsg(url);
        // Only the URL travels in the message; a subscriber registered for this message type
        // performs the navigation.
        EventBus.getDefault().post(onAdvJumpToFindMsg);
    }

    public static void gotoWechat(BannerAdvEntity item, Context mContext) {
        if (isWechatInstalled(mContext) == false) {
            return;
        }
        ZLog.d(TAG, "跳转微信");
        String appId = "YOUR_WECHAT_APP_ID";
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //微信小程序ID
        req.userName = item.getWechatAppletId();
        // Always opens the released build of the mini program named by the banner's applet id.
        req.miniprogramType =  WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public static void gotoZteMall(BannerAdvEntity item, Context mContext) {
        if (item.getRedirectUrl() == null || (!item.getRedirectUrl().startsWith("http:") && !item.getRedirectUrl().startsWith("https:"))) {
            return;
        }
        ZLog.d(TAG, "跳转商城 url : " + item.getRedirectUrl());
        String url =  item.getRedirectUrl();
        OnAdvJumpToMallMsg onAdvJumpToMallMsg = new OnAdvJumpToMallMsg(url);
        EventBus.getDefault().post(onAdvJumpToMallMsg);
    }
}
