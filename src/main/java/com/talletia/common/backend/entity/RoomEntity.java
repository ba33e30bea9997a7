/*
 * Plain serializable holder for one room of a home, keyed by its home and room identifiers.
 * Callers fill it through the setters. It offers two ways to compare rooms: equals and hashCode
 * cover all six fields, while equalsLight skips deviceNumber. So two rooms that differ only in
 * device count are unequal under equals but equal under equalsLight.
 */
package com.talletia.common.backend.entity;

import java.io.Serializable;
import java.util.Objects;

public class RoomEntity implements Serializable {
    private String homeId;
    private String roomId;
    private String createTime;
    private String roomName;
    /**
     * Number of devices in the room, and the one field that equalsLight leaves out.
     */
    private int deviceNumber;
    private int sort;

    /**
     * Two rooms are equal only when they have the same runtime class and every field matches.
     * Objects.equals treats two null strings as equal, and the int fields are boxed for the
     * comparison. The negated OR chain stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        RoomEntity roomEntity = (RoomEntity) o;
        return !(!Objects.equals(homeId, roomEntity.homeId)
                || !Objects.equals(roomId, roomEntity.roomId)
                || !Objects.equals(roomName, roomEntity.roomName)
                || !Objects.equals(homeId, roomEntity.homeId)
                || !Objects.equals(createTime, roomEntity.createTime)
                || !Objects.equals(deviceNumber, roomEntity.deviceNumber)
                || !Objects.equals(sort, roomEntity.sort));

    }

    /**
     * Same check as equals but without deviceNumber, so a room whose count went from 3 to 4 still
     * matches here. hashCode still includes deviceNumber, so rooms that match here can hash
     * differently.
     */
    public boolean equalsLight(Object o) {

        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        RoomEntity roomEntity = (RoomEntity) o;
        return !(!Objects.equals(homeId, roomEntity.homeId)
                || !Objects.equals(roomId, roomEntity.roomId)
                || !Objects.equals(roomName, roomEntity.roomName)
                || !Objects.equals(homeId, roomEntity.homeId)
                || !Objects.equals(createTime, roomEntity.createTime)
                || !Objects.equals(sort, roomEntity.sort));

    }


    public String getCreateTime() {
        return createTime;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Hashes the same six fields that equals compares, so equal rooms land in the same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(roomId, roomName, homeId, createTime, deviceNumber, sort);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }


    @Override
    public String toString() {
        return "RoomEntity{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", homeId='" + homeId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", deviceNumber=" + deviceNumber +
                ", sort=" + sort +
                '}';
    }
}
