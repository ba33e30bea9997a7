/*
 * Typed load and save helpers over a private preference file with a fixed name. Each save opens a
 * fresh Editor, commits synchronously and returns the commit result. Loads without a default
 * return 0 or false for absent keys. Strings are encrypted through AesUtils before storage,
 * falling back to the plain value if encryption throws. Lists are spread over one key per element.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

public class SharePreferenceUtil {
	public final String tag = "SharePreferenceUtil";
	
	public final String hexDigits = "0123456789ABCDEF";
	
	public final SharedPreferences prefs;
	
	/* 初期化 */
	public SharePreferenceUtil(Context context)
	{
		prefs = context.getSharedPreferences("doyoo_v2.zte", Context.MODE_PRIVATE);
	}
	
	// 从sharepreference中读取int数据
	public int loadIntSharedPreference(String key)
	{
		return prefs.getInt(key, 0);
	}
	
	// 从sharepreference中读取float数据
	public float loadFloatSharedPreference(String key)
	{
		return prefs.getFloat(key, 0);
	}
	
	// 从sharepreference中读取Long数据
	public long loadLongSharedPreference(String key)
	{
		return prefs.getLong(key, 0);
	}
	
	// 从sharepreference中读取boolean数据
	public boolean loadBooleanSharedPreference(String key)
	{
		return prefs.getBoolean(key, false);
	}
	
	// 从sharepreference中读取boolean数据,并给默认值
	public boolean loadBooleanSharedPreference(String key,Boolean defaultValue)
	{
		return prefs.getBoolean(key, defaultValue);
	}
	
	// 向 sharepreference保存String类型的数据
	public boolean saveSharedPreferences(String key, String value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		try {
			// On any exception from encryption, the plain value is stored instead. Values stored
			// under string keys may therefore be either encrypted or plain text.
			editor.putString(key, AesUtils.getInstance().encrypt(value, false));
		} catch (Exception e) {
			editor.putString(key, value);
			e.printStackTrace();
		}
		
		return editor.commit();
	}
	
	// 向 sharepreference保存int类型的数据
	public boolean saveSharedPreferences(String key, int value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		
		return editor.commit();
	}
	
	//向 sharepreference保存Float类型的数据
	public boolean saveSharedPreferences(String key, float value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
        
		return editor.commit();
	}
	
	//向 sharepreference保存Long类型的数据
	public boolean saveSharedPreferences(String key, Long value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
        
		return editor.commit();
	}

	//向 sharepreference保存boolean类型的数据
	public boolean saveSharedPreferences(String key, Boolean value)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
        
		return editor.commit();
	}
	
	// 向 sharepreference保存List<?>类型的数据。List中数据类型只能是：int、float、long、String、boolean其中的一种
	public boolean saveAllSharePreference(String key, List<?> sharePreferenceList)
	{
		// An empty list returns false without touching storage. Otherwise each element gets its
		// own key, key plus index: key "k" with three elements writes "k0", "k1" and "k2". A
		// shorter later list leaves the higher-index keys from an earlier save in place.
		int size = sharePreferenceList.size();
		if(size < 1)
		{
			return false;
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		// The first element alone picks the type. Every element is then cast to that type, so a
		// mixed list throws ClassCastException before anything is committed.
		if(sharePreferenceList.get(0) instanceof String)
		{
			for(int i = 0 ; i < size ;i++)
			{
				editor.putString(key + i, (String) sharePreferenceList.get(i));
			}
		}else if(sharePreferenceList.get(0) instanceof Long)
		{
			for(int i = 0 ; i < size ;i++)
			{
				editor.putLong(key + i, (Long) sharePreferenceList.get(i));
			}
		}else if(sharePreferenceList.get(0) instanceof Float)
		{
			for(int i = 0 ; i < size ;i++)
			{
				editor.putFloat(key + i, (Float) sharePreferenceList.get(i));
			}
		}else if(sharePreferenceList.get(0) instanceof Integer)
		{
			for(int i = 0 ; i < size ;i++)
			{
				// Integer elements are widened and stored with putLong, so they must be read back
				// as longs.
				editor.putLong(key + i, (Integer) sharePreferenceList.get(i));
			}
		}else if(sharePreferenceList.get(0) instanceof Boolean)
		{
			for(int i = 0 ; i < size ;i++)
			{
				editor.putBoolean(key + i, (Boolean) sharePreferenceList.get(i));
			}
		}
		return editor.commit();
	}
	
	/* 读取所有Share Preference值 */
	public Map<String, ?> loadAllSharePreference(String key)
	{
		// getAll returns every entry in the file, not only those under the given key.
		Map<String, ?> map = prefs.getAll();
		
		return map;
	}
	
	/* 删除 Share Preference值 */
	public boolean removeKey(String key)
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key);
		return editor.commit();
	}
	
	/* 删除所有Share Preference值 */
	public boolean removeAllKey()
	{
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		return editor.commit();
	}
	
	public boolean contains(String key) {
		return prefs.contains(key);
	}
	
}
