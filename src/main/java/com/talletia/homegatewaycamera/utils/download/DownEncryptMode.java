/*
 * Gson-mapped, serializable holder for image and video encryption method codes and their media
 * keys stored as hex strings. The byte[] key getters convert the hex to bytes and return null when
 * the string is empty or the conversion throws.
 */
package com.talletia.homegatewaycamera.utils.download;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.welvitor.homecare.utils.StringUtil;

import java.io.Serializable;

public class DownEncryptMode implements Serializable {

    /**
     * Starts as 0 when a JSON object leaves the field out, the same as the video method's int
     * default.
     */
    @SerializedName("image_encryptmethod")
    private int image_encryptmethod = 0;

    @SerializedName("image_mediakey")
    private String image_mediakey;

    @SerializedName("vedio_encryptmethod")
    private int vedio_encryptmethod;

    @SerializedName("vedio_mediakey")
    private String vedio_mediakey;

    public int getImage_encryptmethod() {
        return image_encryptmethod;
    }

    public byte[] getImage_mediakey() {
        if (!TextUtils.isEmpty(image_mediakey)) {
            try {
                return StringUtil.hexStringToBytes(image_mediakey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Unlike getVedio_mediakey, this returns the hex text itself, and an empty string rather than
     * null when it is unset.
     */
    public String getVedioMediakey() {
        return TextUtils.isEmpty(vedio_mediakey) ? "" : vedio_mediakey;
    }

    public int getVedio_encryptmethod() {
        return vedio_encryptmethod;
    }

    public byte[] getVedio_mediakey() {
        if (!TextUtils.isEmpty(vedio_mediakey)) {
            try {
                return StringUtil.hexStringToBytes(vedio_mediakey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setImage_encryptmethod(int image_encryptmethod) {
        this.image_encryptmethod = image_encryptmethod;
    }

    public void setImage_mediakey(String image_mediakey) {
        this.image_mediakey = image_mediakey;
    }

    public void setVedio_encryptmethod(int vedio_encryptmethod) {
        this.vedio_encryptmethod = vedio_encryptmethod;
    }

    public void setVedio_mediakey(String vedio_mediakey) {
        this.vedio_mediakey = vedio_mediakey;
    }
}
