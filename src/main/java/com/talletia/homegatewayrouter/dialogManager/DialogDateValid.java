/*
 * Decides whether a dated notice dialog may be shown, and records each showing in the
 * "dialog_detailer" shared preferences. A notice is identified by its key, or by
 * startDate+endDate+freqType joined together when the key is empty. Every stored entry is named
 * from that identity's hashCode: the bare hash holds the identity string, "#show"+suffix marks it
 * shown, "#curDate"+suffix holds the day it was last shown, and "#newData" flags it as current.
 * Callers check isValid before showing and call saveShowInfo afterwards. Clearing all flags,
 * re-flagging the notices still present through isValid with saveNewData, then calling
 * deleteInvalideData drops the records of every notice left unflagged.
 */
package com.talletia.homegatewayrouter.dialogManager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talletia.common.ui.AppApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * 判断弹框是否有效
 */

public class DialogDateValid {

    /**
     * freqType rules: ONCE_A_DAY may show again once the day differs from the stored "#curDate",
     * EVERY_TIME always may, and ONLY_ONCE never may after the first "#show".
     */
    public static final   int     ONCE_A_DAY = 1;
    public static final   int     EVERY_TIME  = 2;
    public static final   int     ONLY_ONCE = 3;

    public static SimpleDateFormat createDateFormat()
    {
        // The fixed-width fields run from year down to millisecond, so for equal-length strings
        // text order matches time order; the compareTo checks against startDate and endDate rely
        // on this. The 'Z' is literal text, and the default time zone is used.
        return  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    /**
     * 将所有newData标记置为false
     */
    public static void changeNewDataFlagToFalse()
    {
        // Mode 0 is MODE_PRIVATE; every method here uses this same file.
        SharedPreferences        sp  = AppApplication.appContext.getSharedPreferences("dialog_detailer", 0);
        SharedPreferences.Editor ed  = sp.edit();
        Map<String, ?>           map = sp.getAll();

        Set<String> set = map.keySet();
        for(String key : set)
        {
            // Only flags whose key contains "newData" are reset; show records and dates stay.
            if(key.contains("newData"))
            {
                ed.putBoolean(key, false);
            }

        }

        // commit writes synchronously before returning.
        ed.commit();
    }

    /**
     * 删除newData标记为false的数据的所有记录
     */
    public static void deleteInvalideData()
    {
        SharedPreferences                   sp  = AppApplication.appContext.getSharedPreferences("dialog_detailer", 0);
        SharedPreferences.Editor            ed  = sp.edit();
        Map<String, ?>                         map = sp.getAll();
        ArrayList<String>                   keyArr = new ArrayList<>();
        Set<String>                         set = map.keySet();
        Iterator<String>                    iterator = set.iterator();

        // Collects the hash prefix of every "#newData" flag that is false.
        while(iterator.hasNext())
        {
            String key = iterator.next();
            if (key.contains("newData"))
            {
                if(!sp.getBoolean(key, false))
                {
                    // Example: "-417#newData" set to false yields the prefix "-417".
                    keyArr.add(key.split("#")[0]);
                }
            }
        }


        set = map.keySet();
        for(String key : set)
        {
            //有一个前缀匹配
            for(String str : keyArr)
            {
                // For the prefix "-417", this removes "-417", "-417#show", "-417#curDate" and
                // "-417#newData", but not "-4170#show", because the match needs the exact prefix
                // followed by "#". A record that never had a "#newData" flag is never removed.
                if(key.equals(str) || key.startsWith(str + "#"))
                {
                    ed.remove(key);
                    break;
                }
            }
        }


        ed.commit();
    }



    /**
     * 判断本条数据是否显示过
     * 不在起始截止日期之内 或没有任何显示规则时 视为显示过
     * */
    public static  boolean      hasShown(String startDate,String endDate,int freqType,String key)
    {
        // With no dates and no positive freqType there is no rule, so the notice counts as shown.
        if(TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate) && freqType <= 0)
        {
            return true;
        }

        //不在起始截止日期之内
        String nowDate = createDateFormat().format(System.currentTimeMillis());
        // Being outside the window also counts as shown, so callers will not display it.
        if((!TextUtils.isEmpty(startDate) && (nowDate.compareTo(startDate) < 0))||
                (!TextUtils.isEmpty(endDate) && (nowDate.compareTo(endDate) > 0)))
        {
            return true;
        }



        // Same identity rule as isValid and saveShowInfo, so all three address the same keys.
        String uniquekey = TextUtils.isEmpty(key) ? (startDate + endDate + freqType) : key;

        SharedPreferences        sp  = AppApplication.appContext.getSharedPreferences("dialog_detailer", 0);
        boolean                  b   = false;

        //显示过这一条数据的 在sp中
        b   = sp.getBoolean(uniquekey.hashCode()+"#show", false);

        // Reads only the unsuffixed "#show" flag, so records saved with a suffix are not seen
        // here, and freqType is not consulted once inside the window.
        return b;
    }


    /**
     * 根据显示规则开试判定 是否可以显示这条数据
     */
    public static  boolean      isValid(String startDate,String endDate,int freqType,String key)
    {
        // Checks without flagging the notice as current and with no suffix.
        return isValid(startDate, endDate, freqType, key, false);
    }


    public static void saveShowInfo(String startDate,String endDate,int freqType,String key)
    {
        // An empty suffix gives the same keys that hasShown reads.
        saveShowInfo(startDate, endDate, freqType, key, "");
    }

    /**
     * 根据显示规则判定是否可以显示这条数据 可选择标记为新数据
     */
    public static  boolean      isValid(String startDate,String endDate,int freqType,String key,boolean saveNewData)
    {
        return isValid(startDate, endDate, freqType, key, saveNewData, "");
    }

    /**
     * 将显示规则数据记录下来
     */
    public static void saveShowInfo(String startDate,String endDate,int freqType,String key,String sufix)
    {
        // Here any nonzero freqType, including a negative one, counts as a rule, whereas isValid
        // needs freqType > 0.
        if((!TextUtils.isEmpty(startDate)) || (!TextUtils.isEmpty(endDate)) || freqType != 0)
        {
            //不在起始截止日期之内
            String nowDate = createDateFormat().format(System.currentTimeMillis());
            if((!TextUtils.isEmpty(startDate) && (nowDate.compareTo(startDate) < 0))||
                    (!TextUtils.isEmpty(endDate) && (nowDate.compareTo(endDate) > 0)))
            {
                // Outside the window nothing is recorded.
                return;
            }

            String uniquekey = TextUtils.isEmpty(key) ? (startDate + endDate + freqType) : key;

            SharedPreferences        sp           = AppApplication.appContext.getSharedPreferences("dialog_detailer", 0);
            SharedPreferences.Editor ed           = sp.edit();
            boolean                  hasShowBfore = sp.getBoolean(uniquekey.hashCode()+"#show" + sufix, false);

            // On a repeat showing only ONCE_A_DAY needs an update, refreshing its day. On the
            // first showing the bare hash stores the identity and "#show"+suffix is set.
            if(hasShowBfore)
            {
                if(freqType == ONCE_A_DAY)
                {
                    //记录上次显示的时间
                    ed.putString(uniquekey.hashCode()+"#curDate"+sufix, nowDate.substring(0, 11));
                }
            }
            else
            {
                //记录本条数据
                ed.putString(uniquekey.hashCode()+"", uniquekey);
                //记录已经显示过一次了
                ed.putBoolean(uniquekey.hashCode()+"#show"+sufix, true);
                // substring(0, 11) keeps the "yyyy-MM-dd" date plus the "T", the same slice that
                // isValid compares.
                if(freqType == ONCE_A_DAY)
                {
                    //记录上次显示的时间
                    ed.putString(uniquekey.hashCode()+"#curDate"+sufix, nowDate.substring(0, 11));
                }
            }


            ed.commit();
        }
    }



    /**
     *  弹窗系统 分为 系统通告 和 消息中心 两种
     *
     *  根据起止日期和显示频率判定是否可以显示这条数据
     *
     *  saveNewData 为 true 时 将这条数据标记为 newData
     *
     *  */
    public static  boolean      isValid(String startDate,String endDate,int freqType,String key,boolean saveNewData,String sufix)
    {
        // Any date or a positive freqType means a rule applies; otherwise the notice is always
        // allowed.
        if((!TextUtils.isEmpty(startDate)) || (!TextUtils.isEmpty(endDate)) || freqType > 0)
        {
            SimpleDateFormat createDateFormatWithUTC = createDateFormat();
            TimeZone timeZone = TimeZone.getTimeZone("UTC");
            createDateFormatWithUTC.setTimeZone(timeZone);
            String  nowDate = createDateFormat().format(System.currentTimeMillis());
            //不在起始截止日期之内
            if((!TextUtils.isEmpty(startDate) && (nowDate.compareTo(startDate) < 0))||
                    (!TextUtils.isEmpty(endDate) && (nowDate.compareTo(endDate) > 0)))
            {
                // Outside the start/end window the notice is refused before anything is written.
                return false;
            }
            String uniquekey = TextUtils.isEmpty(key) ? (startDate + endDate + freqType) : key;

            SharedPreferences        sp  = AppApplication.appContext.getSharedPreferences("dialog_detailer", 0);

            //记录这条是新鲜数据
            if(saveNewData)
            {
                SharedPreferences.Editor  ed = sp.edit();
                // The flag is written before the frequency checks, so the notice stays current
                // even when this returns false. The key has no suffix, so it is shared by all
                // suffixes.
                ed.putBoolean(uniquekey.hashCode()+"#newData", true);
                ed.commit();
            }

            // A notice never recorded as shown is always allowed.
            boolean hasShowBefore = sp.getBoolean(uniquekey.hashCode()+"#show" + sufix, false);

            //显示过这一条数据的 在sp中
            if(hasShowBefore)
            {
                //如果显示过就必须有其他的判定
                if(freqType == ONCE_A_DAY)
                {
                    //上次显示的日期
                    String curDateTime = sp.getString(uniquekey.hashCode()+"#curDate" + sufix, "");

                    //当天的日期
                    String dateTime = nowDate.substring(0, 11);

                    //如果显示的时间相同那么当天就显示过 否则就没显示过 返回true
                    //可以显示这条数据了
                    if(dateTime.equals(curDateTime))
                    {
                        // Example: a stored "#curDate" equal to today's first 11 characters gives
                        // false, and on the next day the strings differ, giving true. A missing
                        // "#curDate" reads as "", which never matches, giving true.
                        return  false;//当天已经显示过
                    }
                    else
                    {
                        return true;
                    }

                }
                else if(freqType == EVERY_TIME )
                {
                    return true;
                }
                else if (freqType == 0)
                {
                    // freqType 0 with dates set lands here: once inside the window, it repeats.
                    return true;
                }
                else if(freqType == ONLY_ONCE)
                {
                    return  false;
                }

                // Any other freqType value repeats like EVERY_TIME.
                return true;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return  true;//没有显示限制
        }
    }
}
