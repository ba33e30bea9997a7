/*
 * Model for an encrypted picture: its URL, an encryption method code and the media key used to
 * decrypt it. Its equals and hashCode decide the Glide cache key.
 */
package com.welvitor.homecare.entity.glideForEncryptPicture;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;

import java.util.Arrays;

public class Picture {
    private int encryptMethod;
    private byte[] mediaKey;
    private String picUrl;

    public Picture(String picUrl,int encryptMethod, byte[] mediaKey) {


        this.picUrl = picUrl;
        this.encryptMethod = encryptMethod;
        this.mediaKey = mediaKey;
    }

    /**
     * Equal to a String holding the same URL, to a BaseUrl with the same base URL, and to a
     * Picture with the same URL and method. The media key is never compared, so pictures that
     * differ only in their key share a cache entry.
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        if(obj instanceof String){
            //String 类型比较url
            if(picUrl != null && picUrl.equals(obj)){
                return true;
            }
            return false;
        }else if(obj instanceof BaseUrl){
            //BaseUrl 类型比较baseUrl
            BaseUrl mBaseUrl = (BaseUrl) obj;
            if(picUrl != null && picUrl.equals(mBaseUrl.getBaseUrl())){
                return true;
            }
            return false;
        }else if(obj instanceof Picture){
            Picture picture = (Picture) obj;
            //Picture 类型比较url与加密方式
            if(picUrl != null && picture != null &&  picUrl.equals(((Picture) obj).picUrl) &&
                    encryptMethod == ((Picture) obj).encryptMethod ){
                return true;
            }
            return false;
        }
        Log.d("Picture", "ok equals return false");
        return false;
    }
    public int getEncryptMethod() {
        return encryptMethod;
    }

    public byte[] getMediaKey() {
        return mediaKey;
    }


    public String getPicUrl() {
        return picUrl;
    }


    @Override
    public int hashCode() {
        // Consistent with the Picture-to-Picture equals, since equal URLs with method 2 give the
        // same sum. A null picUrl throws NullPointerException here.
        return picUrl.hashCode() + encryptMethod;
    }


    public void setEncryptMethod(int encryptMethod) {
        this.encryptMethod = encryptMethod;
    }

    public void setMediaKey(byte[] mediaKey) {
        this.mediaKey = mediaKey;
    }


    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        return "Picture{" +
                "encryptMethod=" + encryptMethod +
                ", mediaKey=" + Arrays.toString(mediaKey) +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }

}
