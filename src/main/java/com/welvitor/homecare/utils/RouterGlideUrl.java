/*
 * Builds an HTTPS image URL from a host, a device type and an image name, and shows that image in
 * an ImageView through a local copy of the file. showImage first calls devInfo to set mUrl, then
 * looks for devType_imageName.png under cacheDir. A readable file is loaded straight away. A file
 * that does not decode is deleted, Glide's caches are cleared, and nothing is shown on that call.
 * A missing file is downloaded by Glide on a background task, copied into cacheDir by copyFile and
 * then loaded. Both URL builders rewrite the shared ipAddress field in place.
 */
package com.welvitor.homecare.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

// 通过IP等拼接获取glide url
public class RouterGlideUrl {
    public Context context;
    public String protocol = "https://";
    public String ipAddress;
    public String imageName;
    public String imageDir = "/img/";
    public String imageSuffix = ".png";
    public String devType;
    /**
     * Set by devInfo or devInfoOverSea and read later by the background download in showImage, so
     * it must be built before that task runs.
     */
    public String mUrl;
    public ImageView imageView;
    public String cacheDir;
    /**
     * A value of -1, which the six-argument constructor passes, or any other value not above zero,
     * skips the placeholder before the download.
     */
    public int placeholderRes;
    /**
     * Set by showImage and read by the background task to name the copy inside cacheDir.
     */
    public String imageFileName;
    /**
     * Leaves ipAddress and devType null, so the setters must be called before showImage; devInfo
     * calls ipAddress.startsWith and would throw on null.
     */
    public RouterGlideUrl(Context context, int placeholderRes, String imageName, String cacheDir,ImageView imageView){
        this(context,placeholderRes,imageName,null,null,cacheDir,imageView);
    }
    public RouterGlideUrl(Context context, String imageName, String ipAddress, String devType,String cacheDir, ImageView imageView){
        this(context,-1,imageName, ipAddress, devType, cacheDir,imageView);
    }
    public RouterGlideUrl(Context context, int placeholderRes,String imageName, String ipAddress, String devType,String cacheDir, ImageView imageView){
        this.context = context;
        this.imageName = imageName;
        this.ipAddress = ipAddress;
        this.imageView = imageView;
        this.devType = devType;
        this.cacheDir =  cacheDir;
        this.placeholderRes = placeholderRes;
    }

    public void setmDevType(String devType) {
        this.devType = devType;
    }

    public void setmIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String devInfoOverSea(){
        if(ipAddress.startsWith("https://")){
            ipAddress = ipAddress.substring("https://".length(),ipAddress.length());
        }
        if(ipAddress.endsWith("/")){
            ipAddress = ipAddress.substring(0,ipAddress.length());
        }
        mUrl = protocol+ipAddress+devType+"_"+imageName+imageSuffix;
        Log.d("RouterGlideUrl", "devInfoOverSea mUrl:"+mUrl);
        return mUrl;
    }

    public String devInfo(){
        if(ipAddress.startsWith("https://")){
            ipAddress = ipAddress.substring("https://".length(),ipAddress.length());
        }
        // One trailing slash is dropped so that imageDir, which starts with a slash, does not
        // produce a double slash. Only one slash is removed.
        if(ipAddress.endsWith("/")){
            ipAddress = ipAddress.substring(0,ipAddress.length()-1);
        }
        mUrl = protocol+ipAddress+imageDir+devType+"_"+imageName+imageSuffix;
        Log.d("RouterGlideUrl", "mUrl:"+mUrl);
        return mUrl;
    }

    /**
     * Glide's disk cache must not be cleared on the main thread. On the main looper the clear runs
     * on a new thread; on any other thread it runs inline. Exceptions are printed and swallowed.
     */
    public void clearImageDiskCache(final Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Thread() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 清理内存缓存
    public void clearImageMemoryCache(Context context) {
        // Called off the main thread this does nothing, so a background caller leaves the memory
        // cache as it is.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Touches the ImageView and starts an AsyncTask, so call it on the main thread.
     */
    public void showImage(){
        mUrl = devInfo();
        // The same name that devInfo puts at the end of the URL, so the local copy is keyed by
        // device type and image name, not by host.
        imageFileName = devType+"_"+imageName+imageSuffix;
        File file = new File(cacheDir+ File.separator+imageFileName);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // A full decode, so the check below reads the whole image and not just its header.
        opt.inJustDecodeBounds = false;
        // An existing file that fails to decode is treated as corrupt: it is deleted, both Glide
        // caches are cleared, and the method returns without showing anything. The next call then
        // downloads the image again.
        if(file.exists() && null == BitmapFactory.decodeFile(cacheDir+ File.separator+imageFileName, opt)){
            try {
                boolean ret = file.delete();
                Log.e("RouterGlideUrl", "delete ret:"+ret);
                clearImageDiskCache(context);
                clearImageMemoryCache(context);
                return;
            }catch (Exception e){
                Log.e("RouterGlideUrl", "e.toString:"+e.toString());
            }
        }
        if(!file.exists()){
            Log.d("RouterGlideUrl", "!file.exists():"+mUrl);
            if(placeholderRes>0) {
                imageView.setImageResource(placeholderRes);
            }
            new AsyncTask(){
                String imgPath;
                @Override
                public Object doInBackground(Object[] objects) {
                    // downloadOnly at original size fetches the raw bytes into Glide's own cache.
                    // future.get blocks this background thread until the download ends, or throws
                    // ExecutionException if it fails.
                    FutureTarget<File> future =  Glide.with(context.getApplicationContext())
                            .load(mUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);//分别为宽高

                    try {
                        File cacheFile = future.get();
                        Log.i("glidePath",cacheFile.getAbsolutePath());

                        // The result of mkdirs is not checked. If the directory is still missing,
                        // createNewFile throws IOException, which is caught below and leaves
                        // imgPath null.
                        File appDir = new File(cacheDir);
                        if(!appDir.exists()){
                            appDir.mkdirs();
                        }
                        File scanFile = new File(appDir,imageFileName);

                        if(!scanFile.exists()){
                            scanFile.createNewFile();
                        }

                        // imgPath is set only after the copy; copyFile deletes a target it could
                        // not fill, so a failed copy leaves imgPath null.
                        copyFile(cacheFile,scanFile);
                        if (scanFile.exists())
                            Log.i("glidePath",imgPath = scanFile.getAbsolutePath());

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Null after any caught failure. onPostExecute reads the imgPath field, not
                    // this returned value.
                    return imgPath;
                }

                @Override
                public void onPostExecute(Object o) {
                    // An empty imgPath means the download, file setup or copy failed, so the
                    // placeholder branch is used.
                    if(!TextUtils.isEmpty(imgPath)) {
                        Glide.with(context.getApplicationContext()).load(imgPath).into(imageView);
                    }else{
                        Glide.with(context.getApplicationContext()).load(imgPath).placeholder(placeholderRes).into(imageView);
                    }
                }
            }.execute();

        }else {
            // The cached copy exists and decoded, so it is loaded from disk and the URL is not
            // requested.
            Glide.with(context.getApplicationContext()).load(file).into(imageView);
        }
    }

    /**
     * Copies in 1 KB chunks. Errors are printed, not rethrown, and the target is deleted. Each
     * stream is closed separately, so one close failing does not skip the other.
     */
    public final void copyFile(File cacheFile, File scanFile) {
        FileInputStream fis=null;
        FileOutputStream fos=null;
        try {
            fis=new FileInputStream(cacheFile);
            fos=new FileOutputStream(scanFile);
            byte[] buf = new byte[1024];
            int len = fis.read(buf);
            // Stops at end of stream, where read returns -1.
            while (len > 0) {
                fos.write(buf, 0, len);
                len = fis.read(buf);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            scanFile.delete();
        } finally {
            // 关流
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
