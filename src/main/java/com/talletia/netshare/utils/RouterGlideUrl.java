/*
 * Shows a device picture in an ImageView. It prefers a local file named type_name.png under
 * dirPath and otherwise fetches the picture from a URL built from ip, type and name. The
 * constructor builds that URL once, so later changes to protocol, imageDir or fileSuffix still
 * change the file name but not the stored url. On a miss, Glide downloads on a background
 * AsyncTask, copyFileContents writes the file into dirPath, and onPostExecute loads that copy on
 * the UI thread. A later showImage call for the same device then takes the local branch.
 */
package com.talletia.netshare.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Loads a device image from the router over https and caches it in a local directory.
 */

public class RouterGlideUrl {

    public String url;
    public String dirPath;
    public String fileName;
    public ImageView imageView;
    public Context context;
    public String name;
    public String ip;
    public String type;
    public String protocol = "https://";
    public String imageDir = "/img/";
    public String fileSuffix = ".png";
    /**
     * Zero or less means no placeholder; the shorter constructor passes -1.
     */
    public int placeholderResId;

    public RouterGlideUrl(Context context,int placeholderResId, String name,String ip,String type,String dirPath ,ImageView imageView) {
        this.context = context;
        this.name = name;
        this.ip = ip;
        this.imageView = imageView;
        this.type = type;
        this.dirPath = dirPath;
        // buildUrl rewrites the ip field in place, so after construction ip holds the bare host
        // rather than the argument as passed.
        this.url=buildUrl();
        this.placeholderResId = placeholderResId;
    }

    public RouterGlideUrl(Context context,String name,String ip,String type,String dirPath,ImageView imageView){
        this(context,-1,name,ip,type,dirPath,imageView);
    }

    public void showImage(){
        // fileName is assigned here rather than in the constructor, and the background task reads
        // it, so it has to be set before execute.
        fileName = type+"_"+name+fileSuffix;
        File tmpfile1 = new File(dirPath+File.separator+fileName);
        if (!tmpfile1.exists()){
            // The placeholder shows while the download runs; with none, the view keeps whatever it
            // already held.
            if(this.placeholderResId>0)
                imageView.setImageResource(this.placeholderResId);
            AsyncTask asyncTask = new AsyncTask() {
                String imgPath;
                @Override
                public Object doInBackground(Object[] objs) {
                    // get() on this future blocks until Glide finishes the download, which is why
                    // it runs in doInBackground and not on the calling thread.
                    Future<File> fileFutureTarget =Glide.with(context.getApplicationContext())
                            .load(url)
                            .downloadOnly(100,100);

                    try {
                        File file = fileFutureTarget.get();
                        Log.i("glidePath",file.getAbsolutePath());

                        File dirfile = new File(dirPath);
                        if(!dirfile.exists()) {
                            dirfile.mkdirs();
                        }

                        // createNewFile only makes sure the target exists; copyFileContents
                        // overwrites it in full either way.
                        File tmpfile2 = new File(dirfile, fileName);
                        if (!tmpfile2.exists()) {
                            tmpfile2.createNewFile();
                        }
                        final String absolutePath = tmpfile2.getAbsolutePath();
                        Log.i("glidePath",absolutePath);

                        // imgPath is set only after the copy has succeeded. If an exception is
                        // caught earlier or the copy fails it stays null and onPostExecute shows nothing new.
                        copyFileContents(file,tmpfile2);
                        if (tmpfile2.exists())
                            imgPath=absolutePath;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return imgPath;
                }
                @Override
                public void onPostExecute(Object o) {
                    // Reads the task's imgPath field instead of o; both carry the same value
                    // returned by doInBackground.
                    if(!TextUtils.isEmpty(imgPath))
                        Glide.with(context.getApplicationContext())
                                .load(imgPath)
                                .into(imageView);
                }
            };
            asyncTask.execute();
        }else{
            // On a cache hit the placeholder also serves as the error image if the stored file
            // cannot be loaded.
            if(this.placeholderResId>0)
                Glide.with(context.getApplicationContext())
                        .load(tmpfile1)
                        .placeholder(this.placeholderResId)
                        .error(this.placeholderResId)
                        .into(imageView);
            else
                Glide.with(context.getApplicationContext())
                        .load(tmpfile1)
                        .into(imageView);
        }
    }

    public final String buildUrl(){
        if(ip.startsWith("https://")){
            ip = ip.substring("https://".length(),ip.length());
        }

        if(ip.endsWith("/")){
            ip=ip.substring(0,ip.length()-1);
        }
        url=protocol+ip+imageDir+type+"_"+name+fileSuffix;

        return url;
    }

    /**
     * Overwrites dest in 1024-byte chunks and stops when read returns -1. Errors are only logged,
     * never thrown, and both streams are closed in every case. A dest left incomplete is deleted.
     */
    public final void copyFileContents(File source,File dest ){
        FileInputStream inputStream=null;
        FileOutputStream outputStream = null;
        boolean copied = false;
        try {
            inputStream=new FileInputStream(source);
            outputStream = new FileOutputStream(dest);
            byte[] buffer= new byte[1024];
            int len=inputStream.read(buffer);
            while(len>0){

                outputStream.write(buffer, 0, len);
                len=inputStream.read(buffer);
            }
            outputStream.flush();
            copied = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (inputStream!=null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (outputStream!=null)
                try{
                    outputStream.close();
                }catch (IOException e){
                    // A failed close may leave written bytes unflushed to the file, so it also
                    // counts as a failed copy and dest is deleted.
                    copied = false;
                    e.printStackTrace();
                }
            if (!copied)
                dest.delete();
        }

    }
}
