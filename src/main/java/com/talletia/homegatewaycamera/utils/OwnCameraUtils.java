/*
 * Per-device helpers built around one file, realtime_picture.jpg, in the real-time picture
 * directory that the camera application's file IO returns for an oid. getRealtimeImgUrl builds
 * that path, and saveBitmap writes a JPEG there. renameImage promotes the newest recent capture in
 * that directory to that name. finishToCameraSetting opens the camera settings screen for a
 * device.
 */
package com.talletia.homegatewaycamera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.talletia.homegatewaycamera.activity.CameraSettingsActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraState;
import lib.zte.homecare.utils.Utils;

public class OwnCameraUtils {
	/**
	 * Returns silently when no device matches the oid. Otherwise the device's resident user data
	 * is treated as a Camera and passed, with its SD status, to the settings activity.
	 */
	public static void finishToCameraSetting(Context context, String oid) {
		DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
		if (devHost == null) {
			return;
		}
		Camera camera = (Camera) devHost.getResideUserData();
		CameraState cameraState = camera.getCameraState();
		Intent i = new Intent(context, CameraSettingsActivity.class);
		i.putExtra("camera", camera);
		i.putExtra("sdstatus", cameraState.getSdstatus());
		context.startActivity(i);

	}
	public static String getRealtimeImgUrl(String oid)
	{
		return MyCameraApplication.getInstance().getFileIO().getRealTimePictureDirectory(oid) + "/realtime_picture.jpg";
	}
	/**
	 * 截屏重命名
	 * @return 成功
	 */

	public static boolean renameImage(String oid) {
		boolean result = false;
		String mrealtymeOptDevImagePath = MyCameraApplication.getInstance().getFileIO().getRealTimePictureDirectory(oid);
		String newFile = mrealtymeOptDevImagePath + File.separator + "realtime_picture.jpg";

		File path = new File(MyCameraApplication.getInstance().getFileIO().getRealTimePictureDirectory(oid));

		// 没有图片，直接返回
		File[] files = path.listFiles();
		// An empty directory, or one that listFiles cannot read (it returns null), means there is
		// no capture, so the method returns false.
		if (files == null || files.length <= 0)
		{
			return false;
		}

		File lastFile = FileUtils.getLatestFile(mrealtymeOptDevImagePath, "realtime_picture");
		if (lastFile != null)
		{
			// 如果是五分钟之内的，就重命名保存
			if(System.currentTimeMillis() - lastFile.lastModified() < 5 * 60 * 1000)
			{
				LogUtils.logd("gpr","rename time is ok");
				File f = new File(newFile);
				// The old target is removed first so the rename has no existing file in its way.
				// True is returned once the rename is attempted.
				if(f.exists())
				{
					f.delete();
				}
				Utils.deleteFile(newFile);
				lastFile.renameTo(new File(newFile));
				return true;
			}
			LogUtils.logd("gpr","rename time is not ok");

		}
		else
		{
			LogUtils.logd("gpr","rename lastFile is not find");
			// 没有找到，不正常
		}



		return result;
	}
	public static void saveBitmap(Bitmap bitmap, String oid){
        File f = new File(MyCameraApplication.getInstance().getFileIO().getRealTimePictureDirectory(oid) + "/realtime_picture.jpg");
        if(f.exists())
        {
            f.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // Flushes only when compress reports success. Errors are only printed, and the caller
            // gets no result.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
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
