/*
 * Copies bundled RN package zips from assets and unpacks them into per-app folders in the
 * background, then notifies an optional callback on the main thread. Each built-in app id is
 * paired by index with a built-in version. A package is extracted when its folder is missing, or
 * when the built-in version is newer than the installed one, in which case the folder is wiped
 * first. Otherwise it is left untouched. An error in one package is logged and the loop moves on
 * to the next.
 */
package com.talletia.smarthome.ui;

import android.os.AsyncTask;

import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.commons.FilesKt;
import cn.com.talletia.framework.data.logger.ZLogger;
import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;
import cn.com.talletia.framework.data.utils.ZipsKt;

import java.io.File;
import java.io.InputStream;

public class AsyncLoadRNTask extends AsyncTask<Void,Void, Boolean> {

    private final static String TAG = "AsyncLoadRNTask";
    /**
     * appIds and versions are parallel arrays: the version at index i belongs to the app id at
     * index i.
     */
    String[] appIds;
    String[] versions;


    LoadRNCallBack callBack;

    public void setCallBack(LoadRNCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        // 内置 RN 包 id 与对应的内置版本号，按下标一一对应
        appIds = "A00026,A00070,A00045,A00072,A00054,A00091".split(",");
        versions = "10030,15054,412,10137,10026,10312".split(",");

        if(appIds!=null&&appIds.length!=0){
            for (int i=0;i<appIds.length;i++){
                InputStream ins = null;
                File unZipFile = LocalRNPackagesKt.getRNPackageFolder(appIds[i]);
                try {

                    boolean shouldWrite = false;
                    // A missing folder always triggers extraction, with no version check.
                    if (!unZipFile.exists()) {
                        unZipFile.mkdirs();
                        shouldWrite = true;
                    }else {//解压目录存在，比较版本
                        int lastVerion = LocalRNPackagesKt.getRNPackageVersion(appIds[i]);
                        int newVersion = Integer.parseInt(versions[i]);
                        ZLogger.INSTANCE.d(TAG, "doInBackground lastVersion:" + lastVerion, null);
                        // The folder is re-extracted only when the built-in version is strictly
                        // higher. For example, an installed 15000 against a built-in 15054 for
                        // A00070 is replaced, while an equal or higher installed version is kept.
                        if (newVersion > lastVerion) {
                            //删除旧文件
                            FilesKt.delDir(unZipFile.getAbsolutePath());
                            // The folder is recreated if the delete removed it, because the zip is
                            // written inside it next.
                            if (!unZipFile.exists()) {
                                unZipFile.mkdirs();
                            }
                            shouldWrite = true;
                        }
                    }
                    ZLogger.INSTANCE.d(TAG, "doInBackground shouldWrite:" + shouldWrite+"--appIds:"+appIds[i], null);
                    if (shouldWrite) {//拷贝目录和压缩文件不存在，或者新版本，拷贝asset文件，存储并解压
                        ins = BaseApp.Companion.getInstance().getAssets().open(appIds[i] + ".zip");
                        // The zip is written into the target folder under a name such as
                        // A00026_V10030.zip, unpacked in place, and then deleted so only the
                        // extracted files remain.
                        File temp = new File(unZipFile, File.separator + appIds[i] +"_V"+versions[i]+ ".zip");
                        ZLogger.INSTANCE.d(TAG, "doInBackground temp:" + temp, null);
                        FilesKt.writeBytesToFile(ins,temp);
                        ZipsKt.unZipFile(temp,unZipFile);
                        temp.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ZLogger.INSTANCE.d(TAG, "Exception", null);
                }finally {
                    try {
                        if (ins != null) {
                            ins.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ZLogger.INSTANCE.d(TAG, "Exception2", null);
                    }
                }
            }
        }
        ZLogger.INSTANCE.d(TAG, "doInBackground finish:", null);
        // Returns true whatever happened to individual packages.
        return true;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if(callBack!=null){
            callBack.onLoadFinish();
        }
    }

    public interface LoadRNCallBack{
        void onLoadFinish();
    }
}
