/*
 * Keeps the signed-in user's session in one shared object reached through getInstance(). It holds
 * the login id, name, nickname and token, the per-service tokens, the leader and growth flags, and
 * the level bounds, all in public fields with no locking. Login state depends only on idMsg, and
 * logout() clears it along with the token, the nickname and the stored avatar. The avatar is a
 * single image file that setBmp writes and announces with REFRESH_USER_PIC, getBmp reads back with
 * rounded corners, and deleteUserHeaderBmp removes. All three use the same path and work only on
 * Android Q or later.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.common.ui.AppApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserLoginController {
    public static final String TAG = "UserLoginController";
    /**
     * Action strings for LocalBroadcastManager; of these, this class itself sends only
     * REFRESH_USER_PIC.
     */
    public static final String REQUEST_USER_GROWTH = "request_user_growth";
    public static final String REFRESH_USER_GROWTH = "refresh_user_growth";
    public static final String REFRESH_USER_PIC = "refresh_user_pic";
    public static final String REFRESH_USER_SETTINT = "refresh_user_setting";
    public static final String REFRESH_USER_MSG = "refresh_user_msg";
    public final static int N_LEVEL_1 = 1;
    public final static int N_LEVEL_2 = 2;
    public final static int N_LEVEL_3 = 3;
    public static final int LOGIN_TODAY = 1;
    public static final int LOGIN_AGON = 2;
    public static final int LOGIN_NEVER = 3;
    public static final int USER_LOGIN_ID = 2001;
    public static final String USER_LOGIN = "user_login";
    public static final String USER_LOGOUT = "user_logout";
    /**
     * Created eagerly when the class loads, so getInstance() never returns null unless this public
     * field is reassigned.
     */
    public static UserLoginController instance = new UserLoginController();


    /**
     * Service tokens are stored raw; the FAQ and mall getters URL-encode them on the way out,
     * while the CRM and RMA getters return them unchanged.
     */
    public String faqToken = "";
    public String crmToken = "";
    public String rmaToken = "";
    public String mallToken = "";
    public String idMsg = "";
    public String username = "";
    public String nickname = "";
    public String token = "";
    public boolean bLeader = false;
    /**
     * Unlike the other strings this starts as null, so callers of getMobileTel() must handle null
     * until it is set.
     */
    public String mobileTel = null;
    public boolean requestVip = false;
    public boolean requestGrowth = false;
    public int growthValue = 0;
    public int userLevel = 1;

    /**
     * Per-level upper bounds, defaulting to 5000, 10000 and Integer.MAX_VALUE; the setters replace
     * them with no check that they stay in rising order.
     */
    public int max_level_1 = 5000;
    public int max_level_2 = 10000;
    public int max_level_3 = Integer.MAX_VALUE;

    public static UserLoginController getInstance() {
        return instance;
    }

    public String getIdMsg() {
        return idMsg;
    }

    public void setIdMsg(String idMsg) {
        this.idMsg = idMsg;
        Log.i(TAG, " setIdMsg() ,mIdMsg = " + this.idMsg);
    }

    public void setmNickname(String mNickname) {
        this.nickname = mNickname;
    }

    public String getmNickname() {
        return nickname;
    }

    public boolean isbLeader() {
        return bLeader;
    }

    /**
     * Sets the leader flag and requestVip in one call, so both always change together.
     */
    public void setbLeader(boolean bLeader,boolean isRequest) {
        this.requestVip = isRequest;
        this.bLeader = bLeader;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns faqToken in application/x-www-form-urlencoded UTF-8 form, e.g. "a b+c" becomes
     * "a+b%2Bc"; the catch branch would leave the empty string, though Java always supports UTF-8.
     */
    public String getFaqToken() {
        String encodeTkname = "";
        try {
            encodeTkname = URLEncoder.encode(faqToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeTkname;
    }

    public void setFaqToken(String faqToken) {
        this.faqToken = faqToken;
    }

    public String getCrmToken() {
        return crmToken;
    }

    public void setCrmToken(String crmToken) {
        this.crmToken = crmToken;
    }

    public String getRmaToken() {
        return rmaToken;
    }

    public void setRmaToken(String rmaToken) {
        this.rmaToken = rmaToken;
    }

    /**
     * Same encoding as getFaqToken, applied to mallToken.
     */
    public String getMallToken() {
        String encodeTkname = "";
        try {
            encodeTkname = URLEncoder.encode(mallToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeTkname;
    }

    public void setMallToken(String mallToken) {
        this.mallToken = mallToken;
    }

    /**
     * Builds a fresh Preferences from the given context on each call; nothing is cached in this
     * object, and logout() does not touch this time.
     */
    public long getLoginTime(Context context) {
        Preferences sharedPreferences = new Preferences(context);
        return sharedPreferences.getLoginTime();
    }

    public void setLoginTime(Context context, long time) {
        Preferences sharedPreferences = new Preferences(context);
        sharedPreferences.setLoginTime(time);
    }

    /**
     * Reads and writes through a new Preferences the same way as the login time.
     */
    public long getCheckRegistStateTime(Context context) {
        Preferences preferences = new Preferences(context);
        return preferences.getCheckRegistByYearTime();
    }

    public void setCheckRegistStateTime(Context context, long time) {
        Preferences preferences = new Preferences(context);
        preferences.setCheckRegistByYearTime(time);
    }

    public boolean hasRequestGrowth() {
        return requestGrowth;
    }

    public void setHasRequestGrowth(boolean hasRequestGrowth) {
        this.requestGrowth = hasRequestGrowth;
    }

    public int getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    /**
     * Saves the avatar only on Android Q and later; for a null bitmap or an older version it
     * returns without writing or broadcasting.
     */
    public void setBmp(Bitmap bitmap) {
        if (bitmap == null) return;
        File dirFile = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  //Bulid.VERSION_CODES.Q = 29
            File path = AppApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dirFile = new File(path, "/zteCaresBanner/");
        }
        if (dirFile == null) return;
        if (!dirFile.exists()) {
            // mkdir() creates only this one level and its result is not checked; a failure shows
            // up as an exception from the stream below.
            dirFile.mkdir();
        }
        File file = null;
        file = new File(dirFile, "userhead.png");
        String picPath = file.getPath();
        FileOutputStream fos = null;
        try {
            // Overwrites any earlier file at quality 100; the broadcast goes out only if no
            // exception is thrown, so a failed save leaves listeners unnotified.
            fos = new FileOutputStream(new File(picPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // 压缩后直接通知更新个人中心头像
            LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(new Intent(REFRESH_USER_PIC));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws an opaque rounded rectangle as a mask, then paints the source with SRC_IN, so only
     * pixels inside the mask are kept and the corners stay transparent. Only the paint's alpha
     * matters; its grey never shows. The result has the source's size in ARGB_8888.
     */
    public Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        int color = 0xff424242;
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        // Clears the new canvas to fully transparent so everything outside the mask has zero
        // alpha.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return roundCornerBitmap;
    }

    /**
     * Reads the file that setBmp writes and rounds it with a radius equal to its width, which
     * curves the whole outline rather than just the corners.
     */
    public Bitmap getBmp() {
        File file = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  //Bulid.VERSION_CODES.Q = 29
            File path = AppApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            file = new File(path, "/zteCaresBanner/userhead.png");
        }
        Bitmap bitmap = null;
        if (file == null) return null;
        bitmap = BitmapFactory.decodeFile(file.getPath());
        try {
            // If the file is missing or cannot be decoded, bitmap is null and this call throws;
            // the catch turns that into a null return.
            return toRoundCorner(bitmap, bitmap.getWidth());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing below Android Q or when the file is absent; a failed delete is ignored.
     */
    public void deleteUserHeaderBmp() {
        File file = null;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  //Bulid.VERSION_CODES.Q = 29
            File path = AppApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            file = new File(path, "/zteCaresBanner/userhead.png");
        }
        if (file == null || !file.exists()) {
            return;
        }

        try {
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Clears only requestVip, idMsg, token, nickname and the avatar file; username, mobile number,
     * service tokens, leader, growth and level values keep their values.
     */
    public void logout() {
        requestVip = false;
        idMsg = "";
        this.setToken("");
        deleteUserHeaderBmp();
        this.setmNickname("");
    }

    /**
     * Any idMsg other than the empty string, null included, counts as logged in, so signing out
     * must set it to "" as logout() does.
     */
    public boolean isLogin() {
        if ("".equals(idMsg)) {
            return false;
        } else {
            return true;
        }
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int level) {
        userLevel = level;
    }

    public int getMax_level_1() {
        return max_level_1;
    }

    public void setMax_level_1(int max_level_1) {
        this.max_level_1 = max_level_1;
    }

    public int getMax_level_2() {
        return max_level_2;
    }

    public void setMax_level_2(int max_level_2) {
        this.max_level_2 = max_level_2;
    }

    public int getMax_level_3() {
        return max_level_3;
    }

    public void setMax_level_3(int max_level_3) {
        this.max_level_3 = max_level_3;
    }

}
