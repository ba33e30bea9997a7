/*
 * Immutable tracking record carrying a generated id, a service code and a raw JSON payload, made
 * Parcelable so storage can persist and rebuild it. The string constructor creates fresh events,
 * while the Parcel constructor, reached through CREATOR, restores saved ones with their original
 * id, which storage and the sender use to delete exactly that record.
 */
package com.talletia.common.track.event;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;

import java.util.UUID;

public class TrackEvent implements Parcelable {
    private final static String TAG = "TrackEvent";

    // 事件 id，用于本地存储的增删
    private final String eventId;
    // 上报服务标识
    private final String serviceCode;
    // 上报事件对应的数据
    private final String jsonStr;

    public TrackEvent(String serviceCode, String jsonStr) {
        // 现场生成 eventId
        this.eventId = UUID.randomUUID().toString().replace("-", "");
        this.serviceCode = serviceCode;
        this.jsonStr = jsonStr;
    }

    public String getEventId(){
        return eventId;
    }
    public String getJsonStr() {
        return jsonStr;
    }
    public String getServiceCode() {
        return serviceCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flag) {
        parcel.writeString(eventId);
        parcel.writeString(serviceCode);
        parcel.writeString(jsonStr);

        Log.d(TAG, "writeToParcel: jsonStr = " + jsonStr);
    }

    public static final Creator<TrackEvent> CREATOR = new Creator<TrackEvent>() {
        @Override
        public TrackEvent createFromParcel(Parcel parcel) {
            return new TrackEvent(parcel);
        }

        @Override
        public TrackEvent[] newArray(int size) {
            return new TrackEvent[size];
        }
    };

    /**
     * Fields are read in the same order writeToParcel writes them (id, service code, payload);
     * changing either order would swap the values when stored events are loaded.
     */
    public TrackEvent(Parcel parcel) {
        this.eventId = parcel.readString();
        this.serviceCode = parcel.readString();
        this.jsonStr = parcel.readString();
    }
}
