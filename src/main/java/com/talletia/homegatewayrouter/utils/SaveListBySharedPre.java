/*
 * Stores lists in a named SharedPreferences file as JSON made by Gson, one list under each tag.
 * The group methods load the whole group list from the file and key named by
 * AccessDevicesFragment.TAG, change one group's device list, and write the whole list back,
 * whatever name this instance was opened with. Every write clears all keys in its file before
 * storing the new JSON, so each file in effect holds one list.
 */
package com.talletia.homegatewayrouter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.homegatewayrouter.entity.RouterToolBoxItem;
import com.talletia.homerouter.group.AccessDevicesFragment;
import com.talletia.homerouter.group.bean.DeviceInfo;
import com.talletia.homerouter.group.bean.GroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SaveListBySharedPre {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public Context context;
    public SaveListBySharedPre(Context context, String name) {

        this.context = context;
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void setDataList(String tag, ArrayList<RouterToolBoxItem> datalist) {
        // A null or empty list returns without writing, so stored data can't be replaced by an
        // empty list here.
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // clear removes every key in this file and not only tag, and commit writes before it
        // returns.
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();

    }

    public ArrayList<RouterToolBoxItem> getDataList(String tag) {
        List<RouterToolBoxItem> datalist = new ArrayList<RouterToolBoxItem>();
        String strJson = preferences.getString(tag, null);
        // A tag that was never written yields a new empty list rather than null.
        if (null == strJson) {
            return (ArrayList<RouterToolBoxItem>) datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<ArrayList<RouterToolBoxItem>>() {
        }.getType());
        return (ArrayList<RouterToolBoxItem>) datalist;

    }

    public void setGroupDataList(String tag, List<GroupInfo> datalist) {
        if (null == datalist || datalist.size() <= 0)
            return;

        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        // As in setDataList, saving one tag discards every other tag in the file.
        editor.clear();

        editor.putString(tag, strJson);
        editor.commit();

    }

    public List<GroupInfo> getGroupDataList(String tag) {
        List<GroupInfo> datalist = new ArrayList<GroupInfo>();
        String strJson = preferences.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<ArrayList<GroupInfo>>() {
        }.getType());
        return datalist;
    }

    public void deleteDeviceInfoForGroup(DeviceInfo deviceInfo) {
        List<GroupInfo> groupInfoList = getGroupInfoList();
        int index = 0;
        for(GroupInfo groupInfo : groupInfoList){

            // Objects.equals lets a null group name match a group whose name is also null. The
            // device is removed by List.remove, which matches by equals, and the whole list is
            // saved again after each matching group.
            if(Objects.equals(deviceInfo.getGroupName(), groupInfo.getGroupName())) {
                List<DeviceInfo> deviceInfoList = groupInfo.getDeviceInfoList();
                deviceInfoList.remove(deviceInfo);
                groupInfo.setDeviceInfoList(deviceInfoList);
                groupInfoList.set(index, groupInfo);
                setGroupInfoList(groupInfoList);
            }
            index++;
        }
    }

    public void addDeviceInfoForGroup(DeviceInfo deviceInfo, String groupName) {
        List<GroupInfo> groupInfoList = getGroupInfoList();
        int index = 0;
        for(GroupInfo groupInfo : groupInfoList){

            // groupName must not be null because equals is called on it, and if no group has that
            // name nothing is added or saved.
            if(groupName.equals(groupInfo.getGroupName())) {
                List<DeviceInfo> deviceInfoList = groupInfo.getDeviceInfoList();
                deviceInfoList.add(deviceInfo);
                groupInfo.setDeviceInfoList(deviceInfoList);
                groupInfoList.set(index, groupInfo);
               setGroupInfoList(groupInfoList);
            }
            index++;
        }
    }

    public void moveDeviceToGroup(DeviceInfo deviceInfo, String groupName) {
        // The order matters because delete finds the device through its current group name, so the
        // name may change only afterwards. Each step reloads the list from preferences, so add
        // sees the removal that was just saved.
        deleteDeviceInfoForGroup(deviceInfo);
        deviceInfo.setGroupName(groupName);
        addDeviceInfoForGroup(deviceInfo, groupName);
    }

    public List<GroupInfo> getGroupInfoList() {
        // A fresh instance is opened on the fixed file on each call.
        return new SaveListBySharedPre(context, AccessDevicesFragment.TAG).getGroupDataList(AccessDevicesFragment.TAG);
    }

    public void setGroupInfoList(List<GroupInfo> groupInfoList) {
         new SaveListBySharedPre(context, AccessDevicesFragment.TAG).setGroupDataList(AccessDevicesFragment.TAG, groupInfoList);
    }
}
