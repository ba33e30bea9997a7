/*
 * Image page for a gallery entry whose picture comes from a URL. show loads it through Glide into
 * a shared target, using an encrypted-picture model when the entry has an encryption method, and
 * keeps the loaded bitmap in localPicBM. Delete sends a remove request for the entry's id.
 * saveImage downloads the file into the public DCIM Camera folder through DownloadImageTask, which
 * calls back into decryptStream and galleryAddPic.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.welvitor.homecare.entity.PhoneImageListData;
import com.welvitor.homecare.entity.glideForEncryptPicture.Picture;
import com.welvitor.homecare.utils.CameraUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.AESUtils;
import lib.zte.homecare.znative.ZTELib;

import org.json.JSONArray;

import photoview.PhotoViewAttacher;

/**
 * 网络本地图片
 */

public class NetLocalImageBase extends LocalImageBase {

    /**
     * Glide target reused by every show call. On success it stores the bitmap in localPicBM, which
     * also stops show from loading again.
     */
    public BitmapImageViewTarget imageTarget;

    public NetLocalImageBase(Activity context, PhoneImageListData phoneImageListData) {
        super(context, phoneImageListData);
        // getView runs before the target is built so that imageView is already inflated when the
        // target wraps it.
        getView();
        imageTarget = new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                localPicBM = resource;
                imageView.setImageBitmap(resource);
                attacherReflash();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // On failure this placeholder replaces the error drawable that the superclass call
                // just set.
                getImageView().setImageResource(R.drawable.figure_big);
            }
        };
    }

    @Override
    public View.OnClickListener getDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the single emid both as its own argument and inside a
                // one-element array.
                final JSONArray arr = new JSONArray();
                final String emid = phoneImageListData.getEmid();
                arr.put(emid);

                // The dialog is shown before the request, and both callbacks below dismiss it.
                showLoadingDialog(context.getString(R.string.loadingd_ialog_loading_tip),true,null);
                // Device type, looked up by oid, is passed along with the request.
                boolean shcpDevice = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(getOid()).isSHCPDevice();
                HttpAdapterManger.getMessageRequest().removeSelEmcList(getOid(), String.valueOf(1), emid, arr,
                        null, 50, shcpDevice,new ZResponse("/api/v3/emc/remove-emc", new ResponseListener() {
                    @Override
                    public void onSuccess(String tag, Object object) {
                        ToastUtil.makeText(R.string.suc_delete_cautions,Toast.LENGTH_SHORT);
                        removeLoadingDialog();
                    }

                    @Override
                    public void onError(String tag, int errorCode, String errorMsg) {
                        ToastUtil.makeText(R.string.fail_delete_cautions,Toast.LENGTH_SHORT);
                        removeLoadingDialog();
                    }
                }));
            }

        };
    }

    @Override
    public void saveImage() {
        // The saved name comes from getImagePath, while the download URL is read from the entry;
        // the file goes into DCIM/Camera.
        String filename = getName(getImagePath());
        File saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                getAbsolutePath() + File.separator + "Camera");
        final String imaPath = phoneImageListData.getImagePath();
        final File file = new File(saveDirectory, filename);
        final String absolutePath = file.getAbsolutePath();

        // Downloads only if the folder exists or can be created; otherwise the error toast shows
        // at once.
        if (saveDirectory.exists() || saveDirectory.mkdirs()) {
            new Thread(new DownloadImageTask(this, imaPath, file, absolutePath)).start();
        } else {
            ToastUtil.makeText(R.string.phome_save_error, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reads the whole stream into memory, decrypts it with the native library, then strips the
     * padding tail. It scans back from the last byte over at most blockSize bytes, cuts at the
     * first byte equal to 1 and drops that byte too. For example, 32 decrypted bytes ending 1,0,0
     * stop at i=2, leaving 32-2-1=29 bytes. Returns null on a read failure or when decryption
     * yields null.
     */
    public byte[] decryptStream(InputStream inputStream, byte[] key)   //实现对数据流的AES解密
    {
        byte buffer[] = new byte[8192];
        int count = 0;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((count = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, count);
            }

            byte[] de = ZTELib.getInstence().deOperator(baos.toByteArray(), key);

            if (de != null) {
                int blockSize = AESUtils.getBlockSize();
                int real_len = de.length;
                int i;
                for (i = 0; i < blockSize; i++) {
                    if (de[real_len - i - 1] == 1) {
                        break;
                    }
                }
                real_len = real_len - i - 1;
                byte new_decypt[] = new byte[real_len];
                System.arraycopy(de, 0, new_decypt, 0, real_len);
                return new_decypt;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public void show(PhotoViewAttacher.PhotoViewAttacherInterface photoViewAttacherInterface) {
        mAttacher.setPhotoViewAttacherInterface(photoViewAttacherInterface);
        // Loads only once: a bitmap kept from an earlier load stays displayed.
        if (localPicBM == null) {
            if (TextUtils.isEmpty(getImagePath())) {
                getImageView().setImageResource(R.drawable.figure_big);
            } else {
                // Any exception while reading the encryption info leaves method 0 and a plain URL
                // load.
                int encryptMethod = 0;
                String encryptKey = "";
                try{
                    if (phoneImageListData.getEmcImageEncrypt()!=null) {
                        encryptMethod = phoneImageListData.getEmcImageEncrypt().getImage_encryptmethod();
                        encryptKey = phoneImageListData.getEmcImageEncrypt().getImage_mediakey();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (encryptMethod == 0) {
                    Glide.with(context).asBitmap().load(getImagePath()).error(R.drawable.figure_big_error).
                            into(imageTarget);
                } else {
                    // Encrypted images go to Glide as a Picture carrying the URL, the method and
                    // the session key derived from the camera and media key.
                    Glide.with(context).asBitmap().load(new Picture(getImagePath(),encryptMethod,CameraUtils.getBytesSessionKey(phoneImageListData.getCamera(),encryptKey))).error(R.drawable.figure_big_error).
                            placeholder(R.drawable.figure_big).into(imageTarget);
                }

            }
        }
    }

}
