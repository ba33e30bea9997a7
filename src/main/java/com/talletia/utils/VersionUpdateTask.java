/*
 * Asks an update server for a download address for the package PkgName. Each constructor first
 * reads the installed version, then builds the JSON body, then the header map. Headers come last
 * because the token header is derived from the device, imei, version, versioncode and timestamp
 * values already in the map. Callers then either run the task, where doInBackground posts the
 * request and keeps respJson and onPostExecute opens the returned link, or call doSyncRequest,
 * which posts on the calling thread and returns the URL or throws.
 */
package com.talletia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateTask extends AsyncTask<Void, Void, Boolean> {
    private static final String UPDATE_URL = "https://appupdate.example/AppUpgradeServer/api/singleUpdate";
    private static final String AppName = "zteAccount";
    private static final String PkgName = "org.zx.AuthComp";
    private static final String DeviceName = Build.DEVICE;
    private static final String TAG = "zteauth";
    /**
     * These defaults stay in place when the package is not installed.
     */
    String version = "v1.0";
    String versionCode = "1";
    /**
     * Only the Activity constructor sets this field; onPostExecute uses it to start the viewer.
     */
    private Activity activity;
    private String reqJson;
    /**
     * Filled by createReqProps and sent as HTTP headers.
     */
    private HashMap<String, String> reqProps = new HashMap<>();
    private JSONObject respJson;
    private Uri uri;

    /**
     * The body is a one-element array; fields the client does not know are sent as empty strings.
     */
    private JSONArray createReqJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("version", this.version);
        obj.put("versionCode", this.versionCode);
        obj.put("device", DeviceName);
        obj.put("appName",  AppName);
        obj.put("pkgName", PkgName);
        obj.put("country", "");
        obj.put("operator", "");
        obj.put("extraAttributes", "");
        obj.put("aliveUpdateChannel", "default");

        JSONArray array = new JSONArray();
        array.put(obj);

        return array;
    }

    private void createReqProps(Context context) {
        this.reqProps.put("Content-Type", "application/json;charset=UTF-8");
        this.reqProps.put("version", version);
        this.reqProps.put("versioncode", versionCode);
        this.reqProps.put("imsi", "");
        this.reqProps.put("imei", "");
        this.reqProps.put("systemVersion", android.os.Build.VERSION.RELEASE);
        this.reqProps.put("device", DeviceName);
        this.reqProps.put("externalDevice", "");
        this.reqProps.put("dpi", "");
        this.reqProps.put("clientLocale", context.getResources().getConfiguration().locale.getLanguage());
        // The pattern gives 17 digits: four for the year, two each for month, day, hour, minute
        // and second, and three for milliseconds, in the default time zone.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS")
                .format(new Date());
        this.reqProps.put("timestamp", timestamp);
        // Must stay last, because every input to the token is read back from the map.
        this.reqProps.put("token", RequestTokenGen.getRequestToken(this.reqProps.get("device"), this.reqProps.get("imei"), this.reqProps.get("version"), this.reqProps.get("versioncode"), this.reqProps.get("timestamp")));
    }

    private void getVersionInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(PkgName, 8192);
            this.version = packageInfo.versionName;
            this.versionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // On a missing package the version fields keep "v1.0" and "1".
            Log.i(TAG, "authcomp is not installed");
        }
    }

    /**
     * Runs the network call on the caller's thread, so Android's main-thread network check
     * requires a background caller.
     */
    public String doSyncRequest() throws Exception {
        try {
            HttpPost req = new HttpPost(new Properties(), UPDATE_URL,
                    reqJson, reqProps);
            // A status other than 200 or an empty body is turned into an exception instead of a
            // return value.
            if (req.request().getStatus() != 200 || req.getResp() == null) {
                Log.w(TAG, "checkVersion fail, status:" + req.getStatus());
                throw new Exception("checkVersion fail, status:" + req.getStatus());
            }
            JSONObject json = new JSONObject(req.getResp());
            respJson = json;
            // resultCode "1" returns the first data entry's downloadURL, and "0" throws with the
            // server's resultMsg. Any other code falls through and returns null.
            if ("1".equals(respJson.getJSONObject("result").getString("resultCode"))) {
                if (respJson.getJSONArray("data") != null) {
                    String url = respJson.getJSONArray("data").getJSONObject(0).getString("downloadURL");
                    Log.w(TAG, "url:"+url);
                    return url;
                }
            } else if ("0".equals(respJson.getJSONObject("result").getString("resultCode"))) {
                throw new Exception("checkVersion server return:" + respJson.getJSONObject("result").getString("resultMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, JSON errors included, is printed and then rethrown to the caller.
            throw e;
        }
        return null;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        // Both constructors set reqJson, and returning false makes onPostExecute return at once.
        if (reqJson == null)
            return false;
        try {
            HttpPost req = new HttpPost(new Properties(),
                    UPDATE_URL, reqJson, reqProps);
            if (req.request().getStatus() != 200 || req.getResp() == null) {
                Log.w(TAG, "checkVersion fail, status:" + req.getStatus());
                return false;
            }
            JSONObject json = new JSONObject(req.getResp());
            // The parsed reply is kept for onPostExecute, which runs on the UI thread after this
            // method returns.
            respJson = json;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        if (!result)
            return;
        try {
            // Only resultCode "1" opens a link; every other code is ignored silently here.
            if ("1".equals(respJson.getJSONObject("result").getString(
                    "resultCode"))) {
                if (respJson.getJSONArray("data") != null) {
                    this.uri = Uri.parse(respJson.getJSONArray("data")
                            .getJSONObject(0).getString("downloadURL"));
                    Log.w(TAG, "uri:"+uri);
                    // ACTION_VIEW hands the download address to whatever app handles it, usually a
                    // browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Parse errors and launch failures are printed and swallowed, so the caller gets no
            // signal.
            e.printStackTrace();
        }

    }

    /**
     * Calls must run in this order: version info first, then the body, then the headers.
     */
    public VersionUpdateTask(Activity activity) throws Exception {
        this.activity = activity;
        getVersionInfo(activity);
        this.reqJson = createReqJson().toString();
        createReqProps(activity);
    }

    /**
     * Same setup without an Activity; the activity field stays null.
     */
    public VersionUpdateTask(Context context) throws Exception {
        getVersionInfo(context);
        this.reqJson = createReqJson().toString();
        createReqProps(context);
    }
}
