/*
 * Connects a WebView's file input to the system content picker. onShowFileChooser stores the
 * page's callback, shows a tip overlay if storage read permission is missing, and asks for that
 * permission through PermissionX. If it is granted, a chooser intent is started with request code
 * 123457; if it is denied, the page gets null. The hosting activity has to pass its own
 * onActivityResult calls to this class. That method turns the returned Uri into a file Uri,
 * rejects paths containing "../" or "~/", and answers the stored callback exactly once.
 */
package com.talletia.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.tencent.mars.xlog.Log;
import com.talletia.utils.FileUtils;

import java.io.File;
import java.util.List;

public class MyWebChromeClient extends WebChromeClient {

    /**
     * Host activity, used for strings, permission checks, the overlay window and for starting the
     * chooser so that its result returns to that activity.
     */
    private AppCompatActivity activity;
    private static final String TAG = "zteauth-MyClient";
    /**
     * Pending WebView callback; each exit path of the result handling passes it either a
     * one-element array or null and then clears it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code that the host activity must route back into onActivityResult below.
     */
    final int FILECHOOSER_RESULTCODE = 123457;
    String mCameraFilePath;
    /**
     * Window manager and tip view for the permission overlay; both are set in
     * checkNeedShowPermissionTips and both are nulled again in removePermissionTip.
     */
    private WindowManager mWindowManager;
    private View mPermissionView;
    public MyWebChromeClient(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Passing null tells the WebView the selection was cancelled; with no pending callback this
     * does nothing.
     */
    private void clearUploadMessage() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }


    private void showFileChooser(String[] acceptTypes) {

        Log.i(TAG, "showFileChooser acceptTypes: " + (acceptTypes == null || acceptTypes.length == 0 ? "" : acceptTypes[0]));
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType(acceptTypes == null || acceptTypes.length == 0 || TextUtils.isEmpty(acceptTypes[0]) ? "*/*" : acceptTypes[0]);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.file_chooser));
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

        // The chosen item comes back to the activity's onActivityResult under
        // FILECHOOSER_RESULTCODE, not to this class directly.
        activity.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    private void showFileChooserWithPermissionCheck(String[] acceptTypes) {
        String[] permissions=new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        //自定义提示
        String title=activity.getString(R.string.permission_title_storage);
        String tips=activity.getString(R.string.permission_tip_storage);
        // The overlay is added before the system permission dialog so that it shows alongside it;
        // it is removed in the request callback whatever the outcome.
        checkNeedShowPermissionTips(permissions,title,tips);

        PermissionX
                .init(((AppCompatActivity)activity))
                .permissions(permissions)
                .onExplainRequestReason((ExplainScope scope, List<String> deniedList, boolean beforeRequest) -> {
                    String message =activity.getString(R.string.permission_storage);
                    String positiveText =activity.getString(android.R.string.ok);
                    String negativeText = activity.getString(android.R.string.cancel);
                    scope.showRequestReasonDialog(deniedList, message, positiveText, negativeText);
                })
                .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                    String message = activity.getString(R.string.permission_goto_setting);
                    String positiveText = activity.getString(android.R.string.ok);
                    String negativeText =activity.getString(android.R.string.cancel);
                    scope.showForwardToSettingsDialog(deniedList, message, positiveText, negativeText);
                })
                .request((boolean allGranted, List<String> grantedList, List<String> deniedList) -> {
                    if (allGranted) {
                        showFileChooser(acceptTypes);
                    }
                    else {
                        // Denial answers the page with null so its file input is not left waiting.
                        clearUploadMessage();
                    }
                    removePermissionTip();
                });
    }

    /**
     * Stops at the first permission that is not granted and posts one UI-thread task that inflates
     * the tip and adds it as an overlay, so each call adds at most one view; if all are granted,
     * nothing is shown.
     */
    public void checkNeedShowPermissionTips(String[] permissions,String title,String tips){
        if(permissions==null||permissions.length==0){
            return;
        }
        for(String permission:permissions){
            int checkResult= ContextCompat.checkSelfPermission(activity, permission);
            if(checkResult!= PackageManager.PERMISSION_GRANTED){
                activity.runOnUiThread(()->{
                    if(mWindowManager==null){
                        mWindowManager=(WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                    }
                    Log.d(TAG,"checkNeedShowPermissionTips: old permissionView = "+mPermissionView);
                    mPermissionView = LayoutInflater.from(activity).inflate(R.layout.layout_tips,null);
                    TextView tvTitle=mPermissionView.findViewById(R.id.title);
                    TextView tvTips=mPermissionView.findViewById(R.id.tips);
                    // With an empty title, only the tips text is shown.
                    if(TextUtils.isEmpty(title)){
                        tvTitle.setVisibility(View.GONE);
                        tvTips.setText(tips);
                    }else{
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                        tvTips.setText(tips);
                    }
                    //params
                    WindowManager.LayoutParams params=new WindowManager.LayoutParams();
                    params.width=WindowManager.LayoutParams.MATCH_PARENT;
                    // Not focusable and not touchable, so the overlay takes no input and touches
                    // fall through to the permission dialog beneath it.
                    params.flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    params.format = PixelFormat.TRANSLUCENT;
                    params.gravity= Gravity.TOP|Gravity.LEFT;
                    Log.d(TAG,"checkNeedShowPermissionTips: add permissionView = "+mPermissionView);
                    mWindowManager.addView(mPermissionView,params);
                });
                return;
            }
        }

        //所有权限都已经授予
        Log.d(TAG,"checkNeedShowPermissionTips: all granted");
    }

    /**
     * Order: take the picker's Uri, else fall back to an existing file at mCameraFilePath, then
     * check the path, resolve it to a file, and deliver.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult: " + (intent == null ? "" : intent.toString()));

        if (requestCode == FILECHOOSER_RESULTCODE) {

            try {
                Uri result = null;
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                // The camera fallback is also broadcast to the media scanner so that the new file
                // is indexed.
                if (result == null && !TextUtils.isEmpty(mCameraFilePath)) {
                    File cameraFile = new File(mCameraFilePath);
                    if (cameraFile.exists()) {
                        result = Uri.fromFile(cameraFile);
                        // Scan file
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        activity.sendBroadcast(scanIntent);
                    }
                }
                if (result != null) {
                    String uri=result.getPath();
                    // For example, a Uri whose path is "/a/../b" contains "../", so the page
                    // receives null.
                    if (uri != null && (uri.contains("../")||uri.contains("~/"))) {
                        clearUploadMessage();
                        return;
                    }
                    Log.d(TAG, "onActivityResult result:"+result);
                    // FileUtils.getPath maps the Uri to a filesystem path; the same "../" and "~/"
                    // test is then applied to that path.
                    String path = FileUtils.getPath(activity.getApplicationContext(), result);
                    Log.d(TAG, "onActivityResult path:"+path);
                    if (path != null && (path.contains("../")||path.contains("~/"))) {
                        clearUploadMessage();
                        return;
                    }
                    // When a path exists, only an existing regular file is delivered, as a file
                    // Uri; otherwise control falls through to the cancel below. When the path is
                    // empty, the picker's original Uri is delivered unchanged.
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists() && file.isFile()) {
                            Uri fileResult= Uri.fromFile(file);
                            if (mUploadCallbackAboveL != null && fileResult != null) {

                                mUploadCallbackAboveL.onReceiveValue(new Uri[]{fileResult});
                                mUploadCallbackAboveL = null;
                                return ;
                            }
                        }
                    } else {
                        if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                            mUploadCallbackAboveL = null;
                            return;
                        }
                    }
                }
                // Reached whenever nothing was delivered above, including a cancelled picker, so
                // the callback always gets an answer.
                clearUploadMessage();

            } catch (Exception e) {
                // Any failure while resolving still answers the page with null.
                e.printStackTrace();
                clearUploadMessage();

            }

        }
    }

    /**
     *拦截js alert
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.w(TAG,"onJsAlert: "+ url);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Log.e(TAG,"onShowFileChooser");
        mUploadCallbackAboveL=filePathCallback;
        showFileChooserWithPermissionCheck(fileChooserParams == null ? null : fileChooserParams.getAcceptTypes());
        // Returning true tells the WebView that this client handles the chooser and will invoke
        // the callback.
        return true;
    }

    /**
     * Runs on the UI thread, where the view was added; both fields are nulled so that the next
     * check fetches the window manager again.
     */
    public void removePermissionTip(){
        activity.runOnUiThread(()->{

            Log.d(TAG,"removePermissionTip: permissionView = "+mPermissionView+"; "+mWindowManager);
            if(mWindowManager!=null){
                if(mPermissionView!=null){
                    mWindowManager.removeViewImmediate(mPermissionView);
                    mPermissionView=null;
                }
                mWindowManager=null;
            }
        });

    }
}
