package com.talletia.common.backend.entity;

import com.welvitor.homecare.entity.DevHost.DevHost;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record of one home with its rooms, members and devices. Every list field stores the
 * reference it is given and is never copied, so later changes to that list show through this
 * object. Java serialization also needs the list elements to be Serializable.
 */
public class HomeEntity implements Serializable {
    /**
     * These four constants form two separate value sets that share numbers: 0 is both the default
     * type and the admin identity, and 1 is both the normal type and the shared identity. Compare
     * homeType only with the *_TYPE constants and homeIdentity only with the HOME_IDENTITY_*
     * constants.
     */
    public static final int HOME_DEFAULT_TYPE = 0;
    public static final int HOME_IDENTITY_ADMIN = 0;
    public static final int HOME_IDENTITY_SHARE = 1;
    public static final int HOME_NORMAL_TYPE = 1;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 创建者 UID
     */
    private String creatorUid;
    /**
     * 该家庭的详情页URL
     */
    private String detailUrl;
    /**
     * 家庭设备列表
     */
    private List<CompoundDeviceInfo> deviceInfoList;
    /**
     * Held separately from deviceInfoList. Setting one list never updates the other.
     */
    private List<DevHost> deviceList;
    /**
     * 家庭 ID
     */
    private String homeId;
    /**
     * 身份，来自管理员身份和其他家庭成员身份
     */
    private int homeIdentity;
    /**
     * 家庭名称
     */
    private String homeName;
    /**
     * 家庭地址
     */
    private String homePosition;
    /**
     * 家庭类型 0:默认， 1 常规
     */
    private int homeType = HOME_DEFAULT_TYPE;
    /**
     * 家庭成员列表
     */
    private List<MemberEntity> memberList;
    /**
     * 房间列表
     */
    private List<RoomEntity> roomList;

    /**
     * 创建时间
     *
     * @return the create time
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 创建者 UID
     *
     * @return the creator uid
     */
    public String getCreatorUid() {
        return creatorUid;
    }

    /**
     * 该家庭的详情页URL
     *
     * @return the detail url
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Gets device info list.
     *
     * @return the device info list
     */
    public List<CompoundDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }

    public List<DevHost> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DevHost> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * 家庭 ID
     *
     * @return the home id
     */
    public String getHomeId() {
        return homeId;
    }

    /**
     * 身份，来自管理员身份和其他家庭成员身份
     *
     * @return the home identity
     */
    public int getHomeIdentity() {
        return homeIdentity;
    }

    /**
     * 家庭名称
     *
     * @return the home name
     */
    public String getHomeName() {
        return homeName;
    }

    /**
     * 家庭地址
     *
     * @return the home position
     */
    public String getHomePosition() {
        return homePosition;
    }

    /**
     * 家庭类型 0 默认 1 常规
     *
     * @return the home type
     */
    public int getHomeType() {
        return homeType;
    }

    /**
     * Gets member list.
     *
     * @return the member list
     */
    public List<MemberEntity> getMemberList() {
        // This class has no setter for memberList, so it stays null unless the field is written
        // directly.
        return memberList;
    }

    /**
     * Gets room list.
     *
     * @return the room list
     */
    public List<RoomEntity> getRoomList() {
        return roomList;
    }

    /**
     * Sets create time.
     *
     * @param createTime the create time
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Sets creator uid.
     *
     * @param creatorUid the creator uid
     */
    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    /**
     * Sets detail url.
     *
     * @param detailUrl the detail url
     */
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * Sets device info list.
     *
     * @param deviceInfoList the device info list
     */
    public void setDeviceInfoList(List<CompoundDeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    /**
     * Sets home id.
     *
     * @param homeId the home id
     */
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /**
     * Sets home identity.
     *
     * @param homeIdentity the home identity
     */
    public void setHomeIdentity(int homeIdentity) {
        this.homeIdentity = homeIdentity;
    }

    /**
     * Sets home name.
     *
     * @param homeName the home name
     */
    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    /**
     * Sets home position.
     *
     * @param homePosition the home position
     */
    public void setHomePosition(String homePosition) {
        this.homePosition = homePosition;
    }

    /**
     * Sets home type.
     *
     * @param homeType the home type
     */
    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    /**
     * Sets room list.
     *
     * @param roomList the room list
     */
    public void setRoomList(List<RoomEntity> roomList) {
        this.roomList = roomList;
    }

    /**
     * Prints only homeId and homeName. Members, rooms, devices and position are left out of logs.
     */
    @Override
    public String toString() {
        return "HomeEntity{" +
                "homeId='" + homeId + '\'' +
                ", homeName='" + homeName + '\'' +
                '}';
    }
}
