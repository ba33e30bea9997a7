/*
 * Mutable holder for one discovery item: Android image and link, text content, title, start and
 * end dates, and two integer codes. Fields without an annotation are still mapped by Gson, using
 * keys equal to their field names, so all eight fields read and write JSON in the same way.
 */
package lib.zte.homecare.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoveryEntity implements Serializable {
	String android_image;
	String android_url;
	String content;
	@SerializedName("endDate")
	private String endDate;
	@SerializedName("freqType")
	private int freqType;
	@SerializedName("startDate")
	private String startDate;
	String title;
	int urlType;
	
	public String getAndroid_image() {
		return android_image;
	}
	public String getAndroid_url() {
		return android_url;
	}
	public String getContent() {
		return content;
	}
	public String getEndDate() {
		return this.endDate;
	}
	public int getFreqType() {
		return this.freqType;
	}
	public String getStartDate() {
		return this.startDate;
	}
	public String getTitle() {
		return title;
	}
	public int getUrlType() {
		return urlType;
	}
	public void setAndroid_image(String android_image) {
		this.android_image = android_image;
	}
	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setFreqType(int freqType) {
		this.freqType = freqType;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrlType(int urlType) {
		this.urlType = urlType;
	}
	
	
	@Override
	public String toString() {
		return android_url + android_image + title + content + startDate + endDate + freqType + urlType;
	}
	
	
}
