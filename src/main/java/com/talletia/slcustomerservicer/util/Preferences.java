/*
 * Wraps one private SharedPreferences file, named by Constant.SHAREPREFERENCES_NAME, with typed
 * read and write helpers, plus named getters and setters for app flags, tokens, timestamps and
 * counters. Each named accessor passes a fixed key and its own default to the generic readX or
 * writeX methods. Reads go straight to prefs. Writes go through a single Editor created in the
 * constructor, and each write commits synchronously and returns whether the commit succeeded.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletia.slcustomerservicer.common.Constant;

import java.util.ArrayList;
import java.util.List;

public class Preferences {
	
	public static final String TAG = "Preferences";

    /**
     * Returned by the one-argument readInt and readLong when the key is absent. set123FaqClearTime
     * also writes -1, so a cleared timestamp and a never-set one read back the same.
     */
    public static final int DEFAULTVALUE = -1;
    
    /**
     * Created once in the constructor and shared by every write method. Each put is followed at
     * once by commit, so changes do not pile up on it between calls.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    public Preferences(Context context)
    {
    	prefs = context.getSharedPreferences(Constant.SHAREPREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    /**
     * 清除所有key
     */
    public void clearPrefrences() 
    {
    	// Removes every key in this file in one commit, including the tokens, flags and timestamps
    	// below.
    	editor.clear().commit();
    }
    
    public void remove(String key)
    {
    	editor.remove(key).commit();
    }
    
    public int readInt(String str)
    {
    	return prefs.getInt(str, DEFAULTVALUE);
    }
    
    public int readInt(String str, int defaultValues)
    {
    	return prefs.getInt(str, defaultValues);
    }

    public long readLong(String str,long defaultValues)
    {
    	return prefs.getLong(str, defaultValues);
    }
    
    public long readLong(String str)
    {
    	return prefs.getLong(str, DEFAULTVALUE);
    }
    
    public String readString(String str, String defaultValues)
    {
    	return prefs.getString(str, defaultValues);
    }

    public String readString(String str)
    {
    	// Absent keys read as an empty string rather than null, so the token getters and
    	// getPrivacyUrl never return null for a missing entry.
    	return prefs.getString(str,"");
    }
    
    public Boolean readBoolean(String str, Boolean defaultValues)
    {
    	// Returns a boxed Boolean. The callers below that return primitive boolean unbox it, and
    	// their defaults are boxed on the way in.
    	return prefs.getBoolean(str, defaultValues);
    }

    public void setAutoUpdate(boolean autoUpdate)
    {
    	writeBoolean("auto_update_switch", autoUpdate);
    }
    
    public void setPrivacyUrl(String str)
    {
    	writeString("url_privacy", str);
    }
    
    public String getPrivacyUrl()
    {
    	return readString("url_privacy");
    }
    
    public boolean isAutoUpdate()
    {
    	// Auto update, notification, GPS notification, point mall and my-member all default to
    	// true, so they count as on until explicitly set false. The service, agreement and status
    	// flags further down default to false.
    	return  readBoolean("auto_update_switch", true);
    }
    
    public void setNotification(boolean notification)
    {
    	writeBoolean("notification_switch", notification);
    }
    
    public boolean isNotification()
    {
    	return  readBoolean("notification_switch", true);
    }
    
    public void setShowGPSNotification(boolean notification)
    {
    	writeBoolean("notification_gps_switch", notification);
    }
    
    public boolean bShowGPSNotification()
    {
    	return  readBoolean("notification_gps_switch", true);
    }
    
    public void setPointMallSupported(boolean support)
    {
    	writeBoolean("pointmall_switch", support);
    }
    
    public boolean isPointMallSupported()
    {
    	return  readBoolean("pointmall_switch", true);
    }
    
    public void setMyMemberSupported(boolean support)
    {
    	writeBoolean("mymember_switch", support);
    }
    
    public boolean isMyMemberSupported()
    {
    	return  readBoolean("mymember_switch", true);
    }

    public void setBrokenScreenService( boolean support)
    {
    	writeBoolean("brokenscreen", support);
    }
    
    public boolean getBrokenScreenService()
    {
    	return  readBoolean("brokenscreen", false);
    }
    
    public void setExtendedWarrantyService( boolean support)
    {
    	writeBoolean("extendedwarranty", support);
    }
    
    public boolean getExtendedWarrantyService()
    {
    	return  readBoolean("extendedwarranty", false);
    }
    
    public void setShowTipsFlag(boolean flag)
    {
    	writeBoolean("show_tips_flag", flag);
    }
    
    public boolean getShowTipsFlag(boolean defValues)
    {
    	return  readBoolean("show_tips_flag", defValues);
    }
    
	public void setShowTipsIndex(int index)
    {
    	writeInt("tip_index", index);
    }
    
    public int getShowTipsIndex(int defValues)
    {
    	return  readInt("tip_index", defValues);
    }
    
    public void setUserAgree(boolean flag)
    {
    	writeBoolean("user_agree", flag);
    }
    
    public boolean getUserAgree()
    {
    	return  readBoolean("user_agree", false);
    }
    
    public void setIdentifyFlag(boolean flag)
    {
    	writeBoolean("identify_flag", flag);
    }
    
    public boolean getIdentifyFlag()
    {
    	return  readBoolean("identify_flag", false);
    }
    
    public void setUpdateMsgNotified(boolean flag)
    {
    	writeBoolean("update_msg_notified", flag);
    }
    
    public boolean isUpdateMsgNotified()
    {
    	return  readBoolean("update_msg_notified", false);
    }
    
    public void setNotUpdateTimes(int times)
    {
    	writeInt("user_not_update_time", times);
    }
    
    public int getNotUpdateTimes()
    {
    	// Defaults to 1, not -1, when the count was never written.
    	return  readInt("user_not_update_time", 1);
    }
    
    public void setUserExpImproProgram(boolean flag)
    {
    	writeBoolean("user_exprience_improvement_program", flag);
    }
    
    public boolean getUserExpImproProgram()
    {
    	return  readBoolean("user_exprience_improvement_program", false);
    }
    
    public void setUserExpImproProgramTime(long time)
    {
    	writeLong("user_exprience_improvement_program_time", time);
    }
    
    public long getUserExpImproProgramTime()
    {
    	// Like the other one-argument readLong callers, returns -1 when the time was never stored.
    	return  readLong("user_exprience_improvement_program_time");
    }
    
    //手机前3个常见问题
    public void set123FaqsStatus(boolean flag)
    {
    	writeBoolean("first_three_faqs_status", flag);
    }
    
    public boolean get123FaqsStatus()
    {
    	return  readBoolean("first_three_faqs_status", false);
    }
    
    public void set123FaqsSuccessTime()
    {
    	// Stores the current wall-clock time in milliseconds. set123FaqClearTime writes -1 to the
    	// same key, so get123FaqsSuccessTime returns -1 both after a clear and before the first
    	// success.
    	writeLong("first_three_faqs_times", System.currentTimeMillis());
    }
    
    public long get123FaqsSuccessTime()
    {
    	return  readLong("first_three_faqs_times");
    }
    
    public void set123FaqClearTime()
    {
    	writeLong("first_three_faqs_times", -1);
    }
    
    public void setLoginTime(long time)
    {
    	writeLong("login_time", time);
    }
    
    public long getLoginTime()
    {
    	return  readLong("login_time");
    }
    
    public void setMallToken(String token)
    {
    	writeString("mall_token", token);
    }
    
    public String getMallToken()
    {
    	return  readString("mall_token");
    }
    public void setRmaToken(String token)
    {
    	writeString("rma_token", token);
    }
    
    public String getRmaToken()
    {
    	return  readString("rma_token");
    }
    
    public void setCrmToken(String token)
    {
    	writeString("crm_token", token);
    }
    
    public String getCrmToken()
    {
    	return  readString("crm_token");
    }
    
    public void  setFaqToken(String token)
    {
    	writeString("faq_token",token);
    }

    public String  getFaqToken()
    {
    	return readString("faq_token");
    }
    
    public void setScreenLastGetTime(long time)
    {
    	writeLong("get_screen_last_time", time);
    }
    
    public long getScreenLastGetTime()
    {
    	return  readLong("get_screen_last_time");
    }
    
    
    public void setCheckRegistByYearTime(long time)
    {
    	writeLong("check_regist_time", time);
    }
    
    public long getCheckRegistByYearTime()
    {
    	return  readLong("check_regist_time");
    }
    
    public void setQueryNotificationDataSuccessTime()
    {
    	// Shares its key with setQueryNotificationDataClearTime, which stores whatever value the
    	// caller passes rather than a fixed marker.
    	writeLong("get_ntfdata_from_server_time", System.currentTimeMillis());
    }
    
	public void setQueryNotificationDataClearTime(long time)
    {
    	writeLong("get_ntfdata_from_server_time", time);
    }
    
    public long getQueryNotificationDataSuccessTime()
    {
    	return  readLong("get_ntfdata_from_server_time");
    }
    
    public String getUsername()
    {
    	return readString("username", "");
    }
    
    public void setUsername(String username)
    {
    	writeString("username", username);
    }
    
    public void setDeviceBinded(boolean flag)
    {
    	writeBoolean("device_binded03", flag);
    }
    
    public boolean getDeviceBinded()
    {
    	return  readBoolean("device_binded03", false);
    }

    public int getScreenShowMsgTimes(String competence, String deviceID)
    {
    	// The key joins the prefix, competence and deviceID with underscores, so one counter is
    	// kept per pair. For example, competence "a" and device "d1" give "total_show_times_a_d1".
    	// An unseen pair reads -1.
    	return  readInt("total_show_times" + "_" + competence + "_" + deviceID);
    }
    
    public void setScreenShowMsgTimes(String competence, String deviceID, int times)
    {
    	writeInt("total_show_times" + "_" + competence + "_" + deviceID, times);
    }
    
    public void setEvaluateTime()
    {
    	writeLong("evaluate_time", System.currentTimeMillis());
    }
    
    public void setEvaluateTime(long time)
    {
    	writeLong("evaluate_time", time);
    }
    
    public long getEvaluateTime()
    {
    	return  readLong("evaluate_time");
    }
    /**
     * Returns null, not an empty list, when the key is absent or holds an empty string. Otherwise
     * it splits on "#". A value written by setStringSet ends in "#", and String.split drops the
     * trailing empty piece, so "a#b#" reads back as [a, b].
     */
    public List<String> getStringSet(String key)
    {
    	String mString = prefs.getString(key, "");
    	if(mString.equals(""))
    	{
    		return null;
    	}
    	String[] strKey = mString.split("#");
    	List<String> str = new ArrayList<>();
    	for(String mStr:strKey)
    	{
    		str.add(mStr);
    	}
    	return str;
    }
    public void setStringSet(String key,List<String> mLis)
    {
    	// A null or empty list writes nothing, so any earlier value under the key stays as it was.
    	// Otherwise each element is followed by "#": [a, b] is stored as "a#b#".
    	if(null!=mLis&&mLis.size()>0){
    		String str = "";
    		for(String mStr:mLis)
    		{
    			str = str + mStr;
    			str = str + "#";
    		}
    		editor.putString(key, str);
    		editor.commit();

    	}
    }
    
    public Boolean writeString(String s,String s1)
    {
    	editor.putString(s, s1);
        // Commits immediately and returns the commit result boxed, false when the write to storage
        // failed. The other write methods below follow the same pattern.
        return Boolean.valueOf(editor.commit());
    }
    
    public Boolean writeInt(String s,int s1)
    {
    	editor.putInt(s, s1);
        return Boolean.valueOf(editor.commit());
    }
    
    public Boolean writeBoolean(String s,Boolean s1)
    {
    	editor.putBoolean(s, s1);
        return Boolean.valueOf(editor.commit());
    }
    
    public Boolean writeLong(String s,long s1)
    {
    	editor.putLong(s, s1);
        return Boolean.valueOf(editor.commit());
    }
}
