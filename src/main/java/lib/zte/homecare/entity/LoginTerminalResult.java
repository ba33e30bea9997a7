/*
 * Wraps a server list of login terminals together with a separate count, and splits that list into
 * the local terminal and the others. The size field is kept apart from data and is never computed
 * from it, so setData does not change getSize.
 */
package lib.zte.homecare.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginTerminalResult implements Serializable {

    @SerializedName("data")
    private List<LoginTerminalInfo> data;
    @SerializedName("size")
    private int size;

    /**
     * 获取登录终端信息列表
     *
     * @return 登录终端信息列表，如果data为空则返回空列表
     */
    public List<LoginTerminalInfo> getData() {
        // The empty list returned for null data is new on each call and is not stored, so adding
        // to it leaves this object unchanged. Otherwise the stored list itself is returned.
        if (data == null) {
            return new ArrayList<>();
        }
        return data;
    }

    /**
     * Returns the first entry marked local, or null when no entry is local or data is unset. For
     * entries [other, local A, local B] it returns A.
     */
    public LoginTerminalInfo getLocalDevice() {
        if (data != null) {
            for (LoginTerminalInfo info : data) {
                if (info.isLocal()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 获取非本机登录的终端
     *
     * @return 非本机登录的终端列表
     */
    public List<LoginTerminalInfo> getOtherDevices() {
        // Always builds a fresh list that keeps the original order; for three entries where one is
        // local, it holds the other two.
        List<LoginTerminalInfo> otherDevices = new ArrayList<>();
        if (data != null) {
            for (LoginTerminalInfo info : data) {
                if (!info.isLocal()) {
                    otherDevices.add(info);
                }
            }
        }
        return otherDevices;
    }

    /**
     * 获取列表总数
     *
     * @return 列表总数
     */
    public int getSize() {
        return size;
    }

    /**
     * 设置登录终端信息列表
     *
     * @param data 登录终端信息列表
     */
    public void setData(List<LoginTerminalInfo> data) {
        this.data = data;
    }

    /**
     * 设置列表总数
     *
     * @param size 列表总数
     */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    @NonNull
    public String toString() {
        return "LoginTerminalResult{" +
                "size=" + size +
                ", data=" + data +
                '}';
    }
}
