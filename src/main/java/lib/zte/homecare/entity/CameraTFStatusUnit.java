/*
 * Holds SD card status values, and Gson binds each field to the JSON key of the same name.
 */
package lib.zte.homecare.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CameraTFStatusUnit implements Serializable {
    @SerializedName("sdcapacity")
    private String sdcapacity;
    @SerializedName("sdfreespace")
    private String sdfreespace;
    @SerializedName("sdstatus")
    private int sdstatus;
    @SerializedName("sdsummary")
    private String sdsummary;

    public String getSdcapacity() {
        return this.sdcapacity;
    }
    public String getSdfreespace() {
        return this.sdfreespace;
    }
    /**
     * Returns the status number as stored; it stays 0 when the JSON gave no sdstatus.
     */
    public int getSdstatus() {
    	try{
    		return this.sdstatus;
    	}catch(Exception e){
    		return 0;
    	}
    }
    public String getSdsummary() {
        return this.sdsummary;
    }
}
