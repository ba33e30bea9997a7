package cn.com.talletia.rn.bridge.rnmodel.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;

import cn.com.talletia.app.base.ui.BaseApp;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class FileOpen {
    public static final String TAG = "FileOpen";

    /**
     * 获取文件Mime type
     */
    private static String getMimeTypeFromFile(File file){
        // The fallback for names with no usable extension and for extensions missing from the map,
        // so an intent type is always set.
        String mimeType = "*/*";
        String fileName = file.getName();

        //获取后缀名前的分隔符 . 在fileName中的位置
        int seperatorIndex = fileName.lastIndexOf(".");
        if (seperatorIndex <= 0){
            return mimeType;
        }
        //通过 . 的位置取出文件的后缀名
        String fileSuffix = fileName.substring(seperatorIndex,
                fileName.length()).toLowerCase(Locale.getDefault());
        //找到对应后缀名的mimeType
        HashMap<String, String> mimeTypeMap = MyMimeMap.getMimeMap();
        // The suffix keeps its dot, so "Photo.JPG" is looked up as ".jpg"; map keys are matched in
        // that form.
        if (!TextUtils.isEmpty(fileSuffix)//后缀名存在情况下
                && (mimeTypeMap.keySet().contains(fileSuffix))){//确保mimeTypeMap中有对应的文件类型
            mimeType = mimeTypeMap.get(fileSuffix);
        }

        return mimeType;
    }

    public static void openFile(File file) {
        Context context = BaseApp.Companion.getInstance();
        Log.d(TAG,"openFile filePath = "+file.getAbsolutePath());
        // Stays null below Android 7.0, where the policy is neither changed nor restored.
        StrictMode.VmPolicy vmPolicy = null;
        boolean fileUriExposedException = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
        try {
            // Android 7.0 及以上直接传递 file:// Uri 会被严格模式拦截，这里临时放宽虚拟机策略
            if (fileUriExposedException) {
                // 获取本地虚拟机的策略 StrictMode.VmPolicy ，关闭的时候需要使用此进行覆写进行关闭
                vmPolicy = StrictMode.getVmPolicy();
                // 这里更改本地虚拟机策略
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            }
            Uri uri = Uri.fromFile(file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //设置intent的Flag属性
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, getMimeTypeFromFile(file));//设置intent的data和Type属性
            // The new-task flag added above lets this start an activity outside any task of the
            // caller.
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no installed app accepting the type, is only logged; the
            // caller gets no result or error.
            e.printStackTrace();
            Log.e(TAG,"FileOpen can not open this file");
        } finally {
            // 还原严格模式的相关设置
            if (fileUriExposedException) {
                // Runs after a thrown exception too, so the saved policy is always put back
                // whenever it was replaced.
                StrictMode.setVmPolicy(vmPolicy);
            }
        }
    }
}
