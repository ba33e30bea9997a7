/*
 * Handles a video already saved on the phone: it offers no download action. Delete removes the
 * file and announces the path through a DelVideoMessage on EventBus. Cancel stops the upload held
 * in oss and resets the viewer's upload state.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.talletia.homegatewaycamera.activity.ImageViewer;
import com.talletia.homegatewaycamera.utils.data.OSSDataObject;
import com.talletia.homegatewaycamera.utils.eventbus.DelVideoMessage;
import com.welvitor.homecare.entity.PhoneImageListData;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class DownLoadVideoBase extends PhoneLocalVideoBase {

	public DownLoadVideoBase(Activity context, PhoneImageListData phoneImageListData) {
		super(context, phoneImageListData);
	}

	@Override
	public View.OnClickListener getDownListener() {
		return null;
	}

	@Override
	public View.OnClickListener getDeleteListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String filePath = getVideoPath();
				if (!TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					file.delete();

				}
				// The message is posted even for an empty path or a failed delete, so listeners
				// always hear about the attempt.
				EventBus.getDefault().post(new DelVideoMessage(filePath));
			}
		};
	}

	@Override
	public View.OnClickListener getCancelListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// oss is null until a share upload has been started, and then there is nothing
					// to cancel. Any exception, such as a context that is not an ImageViewer, is
					// logged.
					OSSDataObject oss = DownLoadVideoBase.this.oss;
					if (oss != null) {
						oss.cancel();
						((ImageViewer) context).refreshUploadState(0, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
}
