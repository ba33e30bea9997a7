/*
 * Picks the ImageBase subclass for a media record from its restype code, so callers get one object
 * that knows how to show, control and share that kind of media.
 */
package com.talletia.homegatewaycamera.view.imageView;

import android.app.Activity;

import com.welvitor.homecare.entity.PhoneImageListData;

public class ImageBaseFactory {
    public static ImageBase createImage(Activity context, PhoneImageListData phoneImageListData) {
        // Both arguments are required; a null one throws NullPointerException.
        if (null == context || null == phoneImageListData) {
            throw new NullPointerException("参数不能为空");
        } else {
            // Codes map one to one, except that 5 and 7 both give NetLocalImageBase and 4 and 8
            // both give NetLocalVideoBase. For example, restype 7 builds a NetLocalImageBase.
            if (phoneImageListData.getRestype() == 0) {           //手机侧图片
                return new PhoneLocalImageBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 1) {    //手机侧视频
                return new PhoneLocalVideoBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 2) {    //TF卡图片
                return new TFLocalImageBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 3) {    //TF卡视频
                return new TFLocalVideoBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 4) {    //局域网视频
                return new NetLocalVideoBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 5) {    //局域网图片
                return new NetLocalImageBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 6) {
                return new RsyncLocalVideoBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 7) {
                return new NetLocalImageBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 8) {
                return new NetLocalVideoBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 9) {
                return new CloudLocalVideoBase(context, phoneImageListData);
            } else if (phoneImageListData.getRestype() == 10) {  // 来电短视频
                return new HellowVideoBase(context, phoneImageListData);
            } else if (11 == phoneImageListData.getRestype()) { //从本地下载
                return new DownLoadVideoBase(context, phoneImageListData);
            } else {
                // Any code outside 0 to 11, such as -1 or 12, falls back to the phone local image
                // page instead of failing.
                return new PhoneLocalImageBase(context, phoneImageListData);
            }
        }
    }
}
