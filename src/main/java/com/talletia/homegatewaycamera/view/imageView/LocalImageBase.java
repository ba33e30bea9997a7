/*
 * Shared behaviour of local image preview pages. It provides a lazily inflated image layout with a
 * PhotoViewAttacher for zoom and pan. Its save action copies the file into the public DCIM/Camera
 * folder after storage permission is granted, and its share action sends the held bitmap. Cancel
 * and delete are not offered, and the playback methods do nothing because a still image has no
 * playback state. Subclasses supply show.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talletia.common.share.ShareEntity;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.utils.download.PermissionHelper;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import photoview.PhotoViewAttacher;

/**
 * 本地图片 Base类（手机侧本地或TF卡）
 */
public abstract class LocalImageBase extends ImageBase {

    protected PhotoViewAttacher mAttacher;

    public LocalImageBase(Activity context, PhoneImageListData phoneImageListData) {
        this.context = context;
        this.phoneImageListData = phoneImageListData;
    }

    /**
     * Refreshes the zoom state after the drawable changes; does nothing before getView has created
     * the attacher.
     */
    public void attacherReflash() {
        if (mAttacher != null)
            mAttacher.update();
    }

    /**
     * 通知媒体库扫描文件，添加到相册
     */
    public void galleryAddPic(String filePath) {
        // Broadcasts a media-scan request for the file so it shows up in the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    @Override
    public View.OnClickListener getCancelListener() {
        return null;
    }

    @Override
    public View.OnClickListener getDeleteListener() {
        return null;
    }


    @Override
    public View.OnClickListener getDownListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only when the permission callback reports granted; a denial does
                // nothing.
                PermissionHelper.requestStoragePermission(context, new PermissionHelper.OnPermissionCallback() {
                    @Override
                    public void onResult(boolean granted, String permissions) {
                        if (granted)
                            saveImage();
                    }
                });
            }
        };
    }

    @Override
    public int getID() {
        return R.layout.image_view;
    }

    /**
     * 从图片路径中截取文件名
     */
    public String getName(String imagePath) {
        // Takes the text after the last separator, up to and including the first ".jpg", or else
        // ".png". For example, "/sdcard/a/pic.jpg" gives first 9 and last 13, so substring(10, 17)
        // is "pic.jpg". With neither extension the whole last segment is returned.
        int first = imagePath.lastIndexOf(File.separatorChar);
        int last = imagePath.indexOf(".jpg");
        if (last < 0) {
            last = imagePath.indexOf(".png");
        }
        if (last < 0) {
            return imagePath.substring(first + 1);
        }
        return imagePath.substring(first + 1, last + 4);
    }

    @Override
    public View.OnClickListener getShareListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever bitmap localPicBM holds at click time, as local data.
                ShareEntity entity = new ShareEntity(localPicBM);
                share(entity, true);
            }

        };
    }

    @Override
    public View getView() {
        // Built once; later calls return the same root, so the ImageView and attacher stay bound
        // to it.
        if (rootView == null) {
            rootView = View.inflate(context, getID(), null);
            imageView = rootView.findViewById(R.id.imageView);
            mAttacher = new PhotoViewAttacher(imageView);
        }
        return rootView;
    }

    /**
     * 保存图片
     */
    public void saveImage() {
        // The copy keeps the source file's name and goes into DCIM/Camera under public external
        // storage, replacing any file of the same name.
        String fileName = getName(getImagePath());
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera";

        File srcFile = new File(phoneImageListData.getImagePath());
        File destDir = new File(dirPath);
        // The folder is created when missing; if that fails, the error toast shows and nothing is
        // copied.
        boolean resultDir = destDir.exists();
        if (!resultDir) {
            resultDir = destDir.mkdirs();
        }
        if (resultDir) {
            File destFile = new File(destDir, fileName);
            String shareFilePath = destFile.getAbsolutePath();

            FileInputStream in = null;
            FileOutputStream out = null;
            boolean copied = false;
            try {
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(destFile);
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                byte[] byteValues = new byte[1024];
                int hasValue = in.read(byteValues);
                while (hasValue > 0) {
                    out.write(byteValues, 0, hasValue);
                    hasValue = in.read(byteValues);
                }
                out.flush();
                // Set only after every chunk is written and flushed, so a failure partway through
                // leads to the error toast.
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failing close does not skip the
                // other.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On success the new copy is passed to the media scanner before the success toast.
            if (copied) {
                galleryAddPic(shareFilePath);
                ToastUtil.makeText(R.string.phome_save_succ, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.makeText(R.string.phome_save_error, Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.makeText(R.string.phome_save_error, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Still images never play, so this reports false, and pause, resume and stop are empty.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }
}
