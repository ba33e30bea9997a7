/*
 * Acts as the single hotspot manager. getInstance lazily creates one shared HotSpotManager, and
 * every HotspotManagerInterface method passes its arguments unchanged to a handleData call, so no
 * request logic runs in this class. The nested Utils class holds static regulatory tables for the
 * 2.4 GHz and 5 GHz bands: country code to display name, country code to allowed channel numbers,
 * Wi-Fi mode codes and channel bandwidth codes. Its lookups build HashMaps from those arrays on
 * first use inside synchronized methods and cache them. Channel numbers are turned into centre
 * frequencies in MHz on each request. Unknown codes or names given to its lookup methods fall back
 * to an empty string, zero or a default name rather than null.
 */
package com.talletia.ztelink.reserved.manager;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.HotspotWakeSleepWeekInfo;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.ChipGroup;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;
import com.talletia.ztelink.reserved.manager.interfaces.HotspotManagerInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instance state is only the utils handle; every interface method is a one-line forward, so adding
 * a request means adding a matching handleData call with the new argument shape.
 */
public class HotSpotManager extends BaseManager implements HotspotManagerInterface {
    
    /**
     * Set once by getInstance and never reset in this class, so every caller shares the same
     * object.
     */
    private static HotSpotManager _instance = null;
    /**
     * Every member of Utils is static, so each Utils object reaches the same shared tables and
     * caches; this field only gives instance-style access to them.
     */
    public Utils utils = new Utils();

    /**
     * Being static synchronized, it locks the class, so two threads making the first call cannot
     * each create an instance.
     */
    public static synchronized HotSpotManager getInstance() {
        if (_instance == null) {
            _instance = new HotSpotManager();
        }
        return _instance;
    }
    
    /**
     * Lookup tables for country, channel, Wi-Fi mode and bandwidth codes; each cache is built once
     * by a synchronized getter and then returned as the same map object on every call.
     */
    public static class Utils {
        /**
         * Each row is {code, display name}. The "NONE" row maps to itself, and getCountryList24G
         * turns the rows into countryMap.
         */
        private static String[][] countryList = new String[][]{
            {"NONE", "NONE"},
            {"AL", "SHQIPERI"},
            {"DZ", "الجزائر"},
            {"AR", "ARGENTINA"},
            {"AM", "ՀԱՅԱՍՏԱՆ"},
            {"AU", "AUSTRALIA"},
            {"AT", "ÖSTERREICH"},
            {"AZ", "AZƏRBAYCAN"},
            {"BD", "বাংলাদেশ"},
            {"BH", "البحرين"},
            {"BY", "БЕЛАРУСЬ"},
            {"BE", "BELGIË"},
            {"BA", "БОСНА И ХЕРЦЕГОВИНА"},
            {"BR", "BRASIL"},
            {"BN", "BRUNEI DARUSSALAM"},
            {"BG", "БЪЛГАРИЯ"},
            {"CL", "CHILE"},
            {"CN", "中国"},
            {"CR", "COSTA RICA"},
            {"HR", "HRVATSKA"},
            {"CY", "ΚΎΠΡΟΣ"},
            {"CZ", "ČESKÁ REPUBLIKA"},
            {"DK", "DANMARK"},
            {"EC", "ECUADOR"},
            {"EG", "مصر"},
            {"SV", "EL SALVADOR"},
            {"EE", "EESTI"},
            {"FI", "SUOMI"},
            {"FR", "FRANCE"},
            {"F2", "FRANCE RESERVES"},
            {"GE", "საქართველო"},
            {"DE", "DEUTSCHLAND"},
            {"GR", "ΕΛΛΆΔΑ"},
            {"HN", "HONDURAS"},
            {"HK", "香港"},
            {"HU", "MAGYARORSZÁG"},
            {"IS", "ÍSLAND"},
            {"IN", "INDIA"},
            {"ID", "INDONESIA"},
            {"IE", "ÉIRE"},
            {"IL", "إسرائيل"},
            {"IT", "ITALIA"},
            {"JM", "JAMAICA"},
            {"JO", "الأردن"},
            {"KZ", "\u041a\u0410\u0417\u0410\u0425\u0421\u0422\u0410\u041d"},
            {"KE", "KENYA"},
            {"KR", "한국 ROK"},
            {"K3", "한국 ROC3"},
            {"KW", "الكويت"},
            {"LV", "LATVIJA"},
            {"LB", "لبنان"},
            {"LI", "LIECHTENSTEIN"},
            {"LT", "LIETUVA"},
            {"LU", "LUXEMBOURG"},
            {"MO", "澳門"},
            {"MK", "МАКЕДОНИЈА"},
            {"MY", "MALAYSIA"},
            {"MT", "MALTA"},
            {"MC", "MONACO"},
            {"MA", "المغرب"},
            {"NL", "NEDERLAND"},
            {"AN", "NETHERLANDS ANTILLES"},
            {"NO", "NORGE"},
            {"OM", "سلطنة عمان"},
            {"PK", "PAKISTAN"},
            {"PE", "PERÚ"},
            {"PH", "PHILIPPINES"},
            {"PL", "POLSKA"},
            {"PT", "PORTUGAL"},
            {"QA", "قطر"},
            {"RO", "ROMÂNIA"},
            {"RU", "Российская Федерация"},
            {"SA", "السعودية"},
            {"CS", "Црна Гора"},
            {"SG", "SINGAPORE"},
            {"SK", "SLOVENSKÁ REPUBLIKA"},
            {"SI", "SLOVENIJA"},
            {"ZA", "SOUTH AFRICA"},
            {"ES", "ESPAÑA"},
            {"LK", "SRILANKA"},
            {"SE", "SVERIGE"},
            {"CH", "SCHWEIZ"},
            {"TH", "ประเทศไทย"},
            {"TT", "TRINIDAD AND TOBAGO"},
            {"TN", "تونس"},
            {"TR", "TÜRKİYE"},
            {"UA", "Україна"},
            {"AE", "الإمارات العربية المتحدة"},
            {"GB", "UNITED KINGDOM"},
            {"UY", "URUGUAY"},
            {"VN", "VIỆT NAM"},
            {"YE", "اليمن"},
            {"ZW", "ZIMBABWE"},
            {"JP", "日本"},
            {"K2", "한국 ROC2"},
            {"BZ", "BELIZE"},
            {"BO", "BOLIVIA"},
            {"NZ", "NEW ZEALAND"},
            {"VE", "REPÚBLICA BOLIVARIANA DE VENEZUELA"},
            {"CA", "CANADA"},
            {"CO", "COLOMBIA"},
            {"DO", "REPÚBLICA DOMINICANA"},
            {"GT", "GUATEMALA"},
            {"MX", "MEXICO"},
            {"PA", "PANAMÁ"},
            {"PR", "PUERTO RICO"},
            {"TW", "台灣"},
            {"US", "UNITED STATES"},
            {"UZ", "O’zbekiston"}
        };
        /**
         * The 5G counterpart of countryList, with fewer rows. Some names differ from the 2.4G list
         * for the same code, e.g. "VE" is "REPÚBLICA BOLIVARIANA DE VENEZUELA" there but
         * "VENEZUELA" here. So a name must be looked up with the method for its own band.
         */
        private static String[][] countryList5G = new String[][]{
            {"NONE", "NONE"},
            {"AR", "ARGENTINA"},
            {"AM", "ՀԱՅԱՍՏԱՆ"},
            {"AU", "AUSTRILIA"},
            {"AT", "ÖSTERREICH"},
            {"AZ", "AZƏRBAYCAN"},
            {"BH", "البحرين"},
            {"BY", "БЕЛАРУСЬ"},
            {"BE", "BELGIË"},
            {"BA", "БОСНА И ХЕРЦЕГОВИНА"},
            {"BR", "BRASIL"},
            {"BN", "BRUNEI DARUSSALAM"},
            {"BG", "БЪЛГАРИЯ"},
            {"CL", "CHILE"},
            {"CN", "中国"},
            {"CR", "COSTA RICA"},
            {"HR", "HRVATSKA"},
            {"CY", "ΚΎΠΡΟΣ"},
            {"CZ", "ČESKÁ REPUBLIKA"},
            {"DK", "DANMARK"},
            {"EC", "ECUADOR"},
            {"EG", "مصر"},
            {"SV", "EL SALVADOR"},
            {"EE", "EESTI"},
            {"FI", "SUOMI"},
            {"FR", "FRANCE"},
            {"F2", "FRANCE RESERVES"},
            {"GE", "საქართველო"},
            {"DE", "DEUTSCHLAND"},
            {"GR", "ΕΛΛΆΔΑ"},
            {"HK", "香港"},
            {"HU", "MAGYARORSZÁG"},
            {"IS", "ÍSLAND"},
            {"IN", "INDIA"},
            {"ID", "INDONESIA"},
            {"IE", "ÉIRE"},
            {"IL", "إسرائيل"},
            {"IT", "ITALIA"},
            {"JM", "JAMAICA"},
            {"JO", "الأردن"},
            {"KR", "한국 ROK"},
            {"K3", "한국 ROC3"},
            {"LV", "LATVIJA"},
            {"LI", "LIECHTENSTEIN"},
            {"LT", "LIETUVA"},
            {"LU", "LUXEMBOURG"},
            {"MO", "澳門"},
            {"MY", "MALAYSIA"},
            {"MT", "MALTA"},
            {"MC", "MONACO"},
            {"NL", "NEDERLAND"},
            {"AN", "Netherlands Antilles"},
            {"NO", "NORGE"},
            {"OM", "سلطنة عمان"},
            {"PE", "PERÚ"},
            {"PH", "PHILIPPINES"},
            {"PL", "POLSKA"},
            {"PT", "PORTUGAL"},
            {"SA", "السعودية"},
            {"CS", "Црна Гора"},
            {"SG", "SINGAPORE"},
            {"SK", "SLOVENSKÁ REPUBLIKA"},
            {"SI", "SLOVENIJA"},
            {"ZA", "SOUTH AFRICA"},
            {"ES", "ESPAÑA"},
            {"LK", "SRILANKA"},
            {"SE", "SVERIGE"},
            {"CH", "SCHWEIZ"},
            {"TT", "TRINIDAD AND TOBAGO"},
            {"TN", "تونس"},
            {"TR", "TÜRKİYE"},
            {"GB", "UNITED KINGDOM"},
            {"UY", "URUGUAY"},
            {"JP", "日本"},
            {"K2", "한국 ROC2"},
            {"BZ", "BELIZE"},
            {"BO", "BOLIVIA"},
            {"NZ", "NEW ZEALAND"},
            {"VE", "VENEZUELA"},
            {"CA", "CANADA"},
            {"CO", "COLOMBIA"},
            {"DO", "REPÚBLICA DOMINICANA"},
            {"GT", "GUATEMALA"},
            {"MX", "MEXICO"},
            {"PA", "PANAMÁ"},
            {"PR", "PUERTO RICO"},
            {"TW", "台灣"},
            {"US", "UNITED STATES"},
            {"UZ", "O’zbekiston"}
        };
        /**
         * Both stay null until the first call to getCountryList24G or getCountryList5G fills them.
         */
        static Map<String, String> countryMap = null;
        static Map<String, String> countryMap5G = null;        
        
        /**
         * Each 2.4G channel group is an Integer[] of allowed channel numbers paired with the
         * String[] of country codes that use it; getCountryChannelList24G joins each pair into
         * countryChannelMap.
         */
        private static Integer[] countryChannelWorld = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
        
        private static String[] countryCodeWorld = {"AL", "DZ", "AR", "AM", "AU", "AT", "AZ", "BH", "BY", "BE", "BA", "BR", "BN", "BG", "CL", "CN", "CR", "HR", "CY", "CZ", "DK", "EC", "EG", "SV", "EE", "FI", "FR", "F2", "GE", "DE", "GR", "HN", "HK", "HU", "IS", "IN", "ID", "IE", "IL", "IT", "JM", "JO", "KZ", "KE", "KR", "KW", "LV", "LB", "LI", "LT", "LU", "MO", "MK", "MY", "MT", "MC", "MA", "NL", "AN", "NO", "OM", "PK", "PE", "PH", "PL", "PT", "QA", "RO", "RU", "SA", "CS", "SG", "SK", "SI", "ZA", "ES", "LK", "SE", "CH", "TH", "TT", "TN", "TR", "UA", "AE", "GB", "UY", "VN", "YE", "ZW", "BD" };          
        
        private static Integer[] countryChannelMkkc = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
        private static String[] countryCodeMkkc = { "JP" };     
        
        /**
         * Both arrays are empty, so its loop in getCountryChannelList24G runs zero times and adds
         * nothing to the map.
         */
        private static Integer[] countryChannelApld = {}; 
        private static String[] countryCodeApld = { };  
        
        private static Integer[] countryChannelEtsic = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13}; 
        private static String[] countryCodeEtsic = { "BZ", "BO", "NZ", "VE" };        
        
        /**
         * This group stops at channel 11, so its countries get two fewer 2.4G channels than the 1
         * to 13 groups.
         */
        private static Integer[] countryChannelFcca = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11}; 
        private static String[] countryCodeFcca = { "CA", "CO", "DO", "GT", "MX", "PA", "PR", "TW", "US", "UZ" };        
        
        static Map<String, Integer[]> countryChannelMap = null;
        /**
         * Groups are applied in a fixed order, so a code listed in more than one group would keep
         * the array of the group applied last. Codes in no group, such as "NONE", "K2" or "K3",
         * get null from the map, and callers then treat the country as having no channels.
         */
        private static synchronized Map<String, Integer[]> getCountryChannelList24G() {
            if (countryChannelMap == null) {
                countryChannelMap = new HashMap<String, Integer[]>();
                for (int i=0; i<countryCodeWorld.length; i++) countryChannelMap.put(countryCodeWorld[i], countryChannelWorld);
                for (int i=0; i<countryCodeMkkc.length; i++) countryChannelMap.put(countryCodeMkkc[i], countryChannelMkkc);
                for (int i=0; i<countryCodeApld.length; i++) countryChannelMap.put(countryCodeApld[i], countryChannelApld);
                for (int i=0; i<countryCodeEtsic.length; i++) countryChannelMap.put(countryCodeEtsic[i], countryChannelEtsic);
                for (int i=0; i<countryCodeFcca.length; i++) countryChannelMap.put(countryCodeFcca[i], countryChannelFcca);
            }
            return countryChannelMap;            
        }
        
        /**
         * 5G groups work like the 2.4G ones. Their code lists are separate from countryList5G, so
         * a code can have a name without channels (e.g. "K2") or channels without a name entry
         * (e.g. "AI").
         */
        private static Integer[] countryChannels_5G_1 = {36, 40, 44, 48};
        private static String[] countryCodes_5G_1 = { "AL", "AI", "AW", "AT", "BY", "BM", "BA", "BW", "IO", "BG", "CV", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "GF", "PF", "TF", "GI", "DE", "GR", "GP", "GG", "HU", "IS", "IE", "IT", "KE", "LA", "LV", "LS", "LI", "LT", "LU", "MK", "MT", "IM", "MQ", "MR", "MU", "YT", "MC", "ME", "MS", "NL", "AN", "NO", "OM", "PL", "PT", "RE", "RO", "SM", "SN", "RS", "SK", "SI", "ZA", "ES", "SE", "CH", "TC", "UG", "GB", "VG", "WF", "ZM", "AF", "JO", "MA", "EH", "EU", "DZ", "IL", "MX", "PM", "TN", "TR", "JP"};          
        
        private static Integer[] countryChannels_5G_2 = {36, 40, 44, 48, 149, 153, 157, 161, 165};
        private static String[] countryCodes_5G_2 = { "AS", "AG", "AZ", "BR", "KH", "KY", "CO", "CR", "DM", "DO", "EC", "GH", "GD", "HK", "KZ", "KI", "FM", "MZ", "NA", "NZ", "NI", "NE", "PW", "PE", "PH", "PR", "VC", "TH", "TT", "UY", "ZW", "AU", "BH", "BB", "CA", "CL", "CX", "EG", "SV", "GT", "HT", "IN", "MY", "NF", "PA", "PG", "SG", "US", "VN"};           
        
        private static Integer[] countryChannels_5G_3 = {149, 153, 157, 161};
        private static String[] countryCodes_5G_3 = { "KR", "LB", "MW", "MO", "QA"};        
        
        private static Integer[] countryChannels_5G_4 = {149, 153, 157, 161, 165};
        private static String[] countryCodes_5G_4 = { "BD", "BF", "CN", "HN", "JM", "PK", "PY", "KN", "AR", "TW", "NG"};     
        
        private static Integer[] countryChannels_5G_5 = {36, 40, 44, 48, 149, 153, 157, 161};
        private static String[] countryCodes_5G_5 = { "SA" };   
        
        static Map<String, Integer[]> countryChannelMap5G = null;
        /**
         * Same build-once pattern as getCountryChannelList24G, applying groups 1 to 5 in order;
         * codes in no group give null and therefore no 5G channels.
         */
        private static synchronized Map<String, Integer[]> getCountryChannelList5G() {
            if (countryChannelMap5G == null) {
                countryChannelMap5G = new HashMap<String, Integer[]>();
                for (int i=0; i<countryCodes_5G_1.length; i++) countryChannelMap5G.put(countryCodes_5G_1[i], countryChannels_5G_1);
                for (int i=0; i<countryCodes_5G_2.length; i++) countryChannelMap5G.put(countryCodes_5G_2[i], countryChannels_5G_2);
                for (int i=0; i<countryCodes_5G_3.length; i++) countryChannelMap5G.put(countryCodes_5G_3[i], countryChannels_5G_3);
                for (int i=0; i<countryCodes_5G_4.length; i++) countryChannelMap5G.put(countryCodes_5G_4[i], countryChannels_5G_4);    
                for (int i=0; i<countryCodes_5G_5.length; i++) countryChannelMap5G.put(countryCodes_5G_5[i], countryChannels_5G_5);                  
            }
            return countryChannelMap5G;            
        }
        
        /**
         * Offsets in MHz: frequency = channel * 5 + base, e.g. 2.4G channel 6 gives 6*5 + 2407 =
         * 2437, and 5G channel 36 gives 36*5 + 5000 = 5180.
         */
        static int baseChannel = 2407;
        static int baseChannel5G = 5000;
        
        /**
         * Returns the cached map itself rather than a copy, so a caller that changes it changes
         * every later name and code lookup.
         */
        public static synchronized Map<String, String> getCountryList24G() {
            if (countryMap == null) {
                countryMap = new HashMap<String, String>();
                for (int i = 0; i<countryList.length; i++) {
                    countryMap.put(countryList[i][0], countryList[i][1]);  
                }
            }
            return countryMap;
        }
        public static synchronized Map<String, String> getCountryList5G() {
            if (countryMap5G == null) {
                countryMap5G = new HashMap<String, String>();
                for (int i = 0; i<countryList5G.length; i++) {
                    countryMap5G.put(countryList5G[i][0], countryList5G[i][1]);  
                }
            }
            return countryMap5G;
        }        
        
        /**
         * Calls the synchronized getter twice, once for the key test and once for the value. A
         * null or unknown code returns "" rather than null.
         */
        public static String getCountryNameByCode24G(String countryCode) {
            if (getCountryList24G().containsKey(countryCode)) {
                return getCountryList24G().get(countryCode);
            } else {
                return "";
            }
        }
        
        /**
         * Same as getCountryNameByCode24G but over the 5G list, so a code present only in
         * countryList (e.g. "DZ") returns "" here.
         */
        public static String getCountryNameByCode5G(String countryCode) {
            if (getCountryList5G().containsKey(countryCode)) {
                return getCountryList5G().get(countryCode);
            } else {
                return "";
            }
        }     
        
        /**
         * Scans every entry without stopping at a match. If two codes ever shared a name, the code
         * returned would depend on HashMap iteration order. An unknown or null name returns "",
         * and "NONE" returns "NONE".
         */
        public static String getCountryCodeByName24G(String countryName) {
            String ret = "";
            Map<String, String> countryList = getCountryList24G();
            for (Map.Entry<String, String> entry:countryList.entrySet()) {
                String temp = entry.getValue();
                if (temp.equals(countryName)) {
                    ret = entry.getKey();
                }
            }
            return ret;
        }  
        
        /**
         * Matches against the 5G spellings only, so passing "REPÚBLICA BOLIVARIANA DE VENEZUELA"
         * returns "" here while "VENEZUELA" returns "VE".
         */
        public static String getCountryCodeByName5G(String countryName) {
            String ret = "";
            Map<String, String> countryList = getCountryList5G();
            for (Map.Entry<String, String> entry : countryList.entrySet()) {
                String temp = entry.getValue();
                if (temp.equals(countryName)) {
                    ret = entry.getKey();
                }
            }
            return ret;
        }         
        
        // Maps each channel number to its centre frequency in MHz
        public static Map<Integer, Integer> getChannelList24GByCountryCode(String countryCode) {
            
            // A new map is built on every call, so callers may change it freely. Key 0 always maps
            // to 0, even when the country has no channels.
            Map<Integer, Integer> ret = new HashMap<Integer, Integer>();
            ret.put(0, 0);
            // Null when the code is in no 2.4G group, leaving only the {0=0} entry.
            Integer[] channelList = getCountryChannelList24G().get(countryCode);
            if (channelList != null && channelList.length > 0) {
                for (Integer ch : channelList) {
                    // Channel 1 gives 1*5 + 2407 = 2412 and channel 13 gives 2472.
                    ret.put(ch, ch*5 + baseChannel);
                }
            }
            
            return ret;
        }  
        
        /**
         * Same shape as the 2.4G version: {0=0} plus channel to frequency for the country's 5G
         * group.
         */
        public static Map<Integer, Integer> getChannelList5GByCountryCode(String countryCode) {
            
            Map<Integer, Integer> ret = new HashMap<Integer, Integer>();
            ret.put(0, 0);
            Integer[] channelList = getCountryChannelList5G().get(countryCode);
            if (channelList != null && channelList.length > 0) {
                for (Integer ch : channelList) {
                    // Channel 36 gives 36*5 + 5000 = 5180 and channel 165 gives 5825.
                    ret.put(ch, ch*5 + baseChannel5G);
                }
            }
            
            return ret;
        }          
        
        /**
         * Returns frequencies, not channel numbers, including the 0 from the sentinel entry. The
         * order follows HashMap iteration, not the group array. "US" has 11 channels, so the
         * result has 12 elements.
         */
        public static Integer[] getChannels24GByCountryCode(String countryCode){
            Integer[] ret = null;
            Map<Integer, Integer> chMap = getChannelList24GByCountryCode(countryCode);
            // The sentinel entry makes the size at least 1, so this branch is always taken and an
            // array is always returned.
            if (chMap.size() > 0) {
                ret = new Integer[chMap.size()];
                final Iterator<Map.Entry<Integer, Integer>> iterator = chMap.entrySet().iterator();
                int i = 0;
                while(iterator.hasNext()){
                    Map.Entry<Integer, Integer> entry =  iterator.next();
                    Integer value = entry.getValue();
                    ret[i] = value;
                    i++;
                }
            }
            return ret;
        }
        /**
         * 5G counterpart. "SA" has 8 channels, so it yields 9 values including the 0; an unknown
         * code yields just {0}.
         */
        public static Integer[] getChannels5GByCountryCode(String countryCode){
            Integer[] ret = null;
            Map<Integer, Integer> chMap = getChannelList5GByCountryCode(countryCode);
            if (chMap.size() > 0) {
                ret = new Integer[chMap.size()];
                final Iterator<Map.Entry<Integer, Integer>> iterator = chMap.entrySet().iterator();
                int i = 0;
                while(iterator.hasNext()){
                    Map.Entry<Integer, Integer> entry =  iterator.next();
                    Integer value = entry.getValue();
                    ret[i] = value;
                    i++;
                }
            }
            return ret;
        }         
        
        /**
         * id is a channel number. ("US", 6) gives 2437, while ("US", 12) gives 0 because that
         * group ends at 11. id 0 gives the sentinel 0, and a null id misses in the HashMap and
         * also gives 0.
         */
        public static Integer getChannel24G(String countryCode, Integer id) {
            Integer ret = 0;
            Map<Integer, Integer> chMap = getChannelList24GByCountryCode(countryCode);
            if (chMap.size() > 0) {
                Integer temp = chMap.get(id);
                if (temp != null) {
                    ret = temp;
                }
            }
            return ret;
        }
        
        /**
         * ("CN", 149) gives 149*5 + 5000 = 5745, but ("CN", 36) gives 0 because CN's group holds
         * only 149 to 165.
         */
        public static Integer getChannel5G(String countryCode, Integer id) {
            Integer ret = 0;
            Map<Integer, Integer> chMap = getChannelList5GByCountryCode(countryCode);
            if (chMap.size() > 0) {
                Integer temp = chMap.get(id);
                if (temp != null) {
                    ret = temp;
                }
            }            
            return ret;
        }        
                  

        /**
         * Indexed by the value column of the mode tables, not by position in a band's list; every
         * such value must stay below 8, the array length.
         */
        private static String[] allWifiModeList = new String[]{
            "802.11 b", "802.11 g", "802.11 n", "802.11 b/g", "802.11 b/g/n", "802.11 a", "802.11 11a/11n/11ac", "802.11 a/n"};
        /**
         * Returns column 1 of wifiModeCodeName24G in table order, giving [4, 1, 2].
         */
        public static int[] getWifiNetworkModeList24G() {
            int[] ret = new int[wifiModeCodeName24G.length];
            for (int i=0; i<wifiModeCodeName24G.length; i++) {
                ret[i] = wifiModeCodeName24G[i][1];
            }
            return ret;
        }
        /**
         * Returns column 1 of wifiModeCodeName5G in table order, giving [5, 2, 7, 6]; the a/n
         * entry appears as 7, not as its code 4.
         */
        public static int[] getWifiNetworkModeList5G() {
            int[] ret = new int[wifiModeCodeName5G.length];
            for (int i=0; i<wifiModeCodeName5G.length; i++) {
                ret[i] = wifiModeCodeName5G[i][1];
            }
            return ret;
        }        
        /**
         * The two bands reuse values 2 and 4 for different modes, so a mode int means nothing
         * without knowing its band.
         */
        static int MODE_CODE_G_24G = 1;
        static int MODE_CODE_N_24G = 2;
        static int MODE_CODE_BGN_24G = 4;
        
        static int MODE_CODE_AN_5G = 4;
        static int MODE_CODE_N_5G = 2;
        static int MODE_CODE_A_5G = 5;
        static int MODE_CODE_ANAC_5G = 6;
        
        /**
         * Each row is {mode code, value}. Column 1 is both the value handed out and the index into
         * allWifiModeList, so changing it changes the displayed name too.
         */
        private static int[][] wifiModeCodeName24G = new int[][] {
            {MODE_CODE_BGN_24G, MODE_CODE_BGN_24G},
            {MODE_CODE_G_24G, MODE_CODE_G_24G},
            {MODE_CODE_N_24G, MODE_CODE_N_24G}
        };
        
        /**
         * Only the a/n row maps its code to a different value, 4 to 7, which selects "802.11 a/n"
         * in allWifiModeList. The other rows map to themselves.
         */
        static int[][] wifiModeCodeName5G = new int[][] {
            {MODE_CODE_A_5G, MODE_CODE_A_5G},
            {MODE_CODE_N_5G, MODE_CODE_N_5G},
            {MODE_CODE_AN_5G, 7},
            {MODE_CODE_ANAC_5G, MODE_CODE_ANAC_5G},
        };
        
        static Map<Integer, Integer> wifiModeMap24G = null;
        /**
         * Maps column 0 to column 1; for 2.4G every row maps to itself, e.g. 4 to 4.
         */
        public static synchronized Map<Integer, Integer> getWifiNetworkModeMap24G() {
            if (wifiModeMap24G == null) {
                wifiModeMap24G = new HashMap<Integer, Integer>();
                for (int[] mm:wifiModeCodeName24G) {
                    wifiModeMap24G.put(mm[0], mm[1]);
                }                
            }
            
            return wifiModeMap24G;
        }
        static Map<Integer, Integer> wifiModeMap5G = null;
        /**
         * Gives {5=5, 2=2, 4=7, 6=6}, the one place where the a/n code 4 is translated to 7.
         */
        public static synchronized Map<Integer, Integer> getWifiNetworkModeMap5G() {
            if (wifiModeMap5G == null) {
                wifiModeMap5G = new HashMap<Integer, Integer>();
                for (int[] mm:wifiModeCodeName5G) {
                    wifiModeMap5G.put(mm[0], mm[1]);
                }                
            }
            
            return wifiModeMap5G;
        }
        /**
         * Produces ["802.11 b/g/n", "802.11 g", "802.11 n"], position-matched to
         * getWifiNetworkModeList24G.
         */
        public static String[] getWifiModeNameList24G() {
            String[] ret = new String[wifiModeCodeName24G.length];
            for (int i=0; i<wifiModeCodeName24G.length; i++) {
                ret[i] = allWifiModeList[wifiModeCodeName24G[i][1]];
            }
            return ret;
        }
        /**
         * Produces ["802.11 a", "802.11 n", "802.11 a/n", "802.11 11a/11n/11ac"], position-matched
         * to getWifiNetworkModeList5G.
         */
        public static String[] getWifiModeNameList5G() {
            String[] ret = new String[wifiModeCodeName5G.length];
            for (int i=0; i<wifiModeCodeName5G.length; i++) {
                ret[i] = allWifiModeList[wifiModeCodeName5G[i][1]];
            }
            return ret;
        }     
        
        static Map<Integer, String> channelBandwidthMap = null;
        /**
         * Bandwidth codes are 0, 1 and 4; values 2 and 3 have no entry.
         */
        public static synchronized Map<Integer, String> getChannelBandwidthMap() {
            if (channelBandwidthMap == null) {
                channelBandwidthMap = new HashMap<Integer, String>();
                channelBandwidthMap.put(0, "20MHz");
                channelBandwidthMap.put(1, "20MHz/40MHz");
                channelBandwidthMap.put(4, "20MHz/40MHz/80MHz");
            }
            return channelBandwidthMap;
        }
        
        /**
         * Name lists kept position-matched with the int lists below, e.g. channelBandwidth3[2] and
         * channelBandwidth_3[2] are both the 80MHz option.
         */
        static String[] channelBandwidth1 = new String[]{"20MHz"};
        static String[] channelBandwidth2 = new String[]{"20MHz", "20MHz/40MHz"};
        static String[] channelBandwidth3 = new String[]{"20MHz", "20MHz/40MHz", "20MHz/40MHz/80MHz"};
        
        static int[] channelBandwidth_1 = new int[]{0};
        static int[] channelBandwidth_2 = new int[]{0, 1};
        static int[] channelBandwidth_3 = new int[]{0, 1, 4};
        
        /**
         * Any code without an entry, e.g. 2, returns "20MHz", the same as code 0.
         */
        public static String getBandwidthNameByValue(int channelBandwidth) {
            String ret = getChannelBandwidthMap().get(channelBandwidth);
            if (ret == null) ret = "20MHz";
            return ret;
        }
        /**
         * Stops at the first matching name. An unknown or null name returns 0, the same code
         * "20MHz" gives, so a miss cannot be told apart from a real 20MHz selection.
         */
        public static Integer getBandwidthValueByName(String channelBandwidthName) {
            Integer ret = 0;
            Map<Integer, String> bwListMap = getChannelBandwidthMap();
            for (Map.Entry<Integer, String> entry:bwListMap.entrySet()) {
                String bw = entry.getValue();
                if (bw.equals(channelBandwidthName)) {
                    ret = entry.getKey();
                    break;
                }
            }
            return ret;
        }
        
        /**
         * Compares raw ints without a band. The 2.4G N (2) and b/g/n (4) codes therefore also get
         * {0, 1}, and any other value gets {0}. The static arrays are returned themselves, so
         * writing into a result changes later calls.
         */
        public static int[] getBandwidthListByWifiNetworkMode(int wifiNetworkMode) {
            
            if (wifiNetworkMode == MODE_CODE_ANAC_5G) {
                return channelBandwidth_3;                
            } else if (wifiNetworkMode == MODE_CODE_AN_5G || wifiNetworkMode == MODE_CODE_N_5G) {
                return channelBandwidth_2;                
            } else {
                return channelBandwidth_1;                 
            }

        }
        
    }    
    
    
    /**
     * The only request sent with no arguments, not even a callback.
     */
    @Override
    public void closeHotspotModule() {
        handleData();
    }

    /**
     * The callback comes before the flag here, unlike most methods, and handleData receives the
     * same order.
     */
    @Override
    public void openHotspotModuleLbd(CallbackInterface callbackInterface, boolean on) {
        handleData(callbackInterface, on);
    }

    /**
     * Like every callback-only request in this class, it makes an identical
     * handleData(callbackInterface) call, so that call's arguments do not show which request was
     * made.
     */
    @Override
    public void getZteHotspotModuleCapability(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void getHotspotModuleCapability(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void getCurrentlyConnectedWirelessDevicesInfo(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void getCurrentlyConnectedWiredDevicesInfo(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }
    
    @Override
    public void getConnectedDeviceDuration(CallbackInterface callbackInterface){
        handleData(callbackInterface);
    }

    /**
     * mac comes before name; both are Strings, so swapping them would still compile.
     */
    @Override
    public void setCurrentlyConnectedDeviceAlias(String mac, String name, CallbackInterface callbackInterface) {
        handleData(mac, name, callbackInterface);
    }

    /**
     * accessTime is passed as a plain int with no range check here.
     */
    @Override
    public void setGuestAccessTime(int accessTime, CallbackInterface callbackInterface) {
    	handleData(accessTime, callbackInterface);
    }

    /**
     * The list is passed as given, not copied, so later changes by the caller are visible to
     * whatever holds it.
     */
    @Override
    public void removeMacFromGuestBlockList(List<HostItem> macList, CallbackInterface callbackInterface) {
        handleData(macList, callbackInterface);
    }

    @Override
    public void getAccessPointList(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void setAccessPointInfo(AccessPointInfo info, CallbackInterface callbackInterface) {
        handleData(info, callbackInterface);
    }
    
    /**
     * The 5G info goes first and the 2.4G info second; both are AccessPointInfo, so the compiler
     * cannot catch a swap.
     */
    @Override
    public void setAccessPointInfo5GAnd24G(AccessPointInfo accessPointInfo5G, AccessPointInfo accessPointInfo2_4G, CallbackInterface callbackInterface) {
    	handleData(accessPointInfo5G, accessPointInfo2_4G, callbackInterface);
    }

    /**
     * Uses the same argument types as setAccessPointInfo, so the two requests make identically
     * shaped handleData calls.
     */
    @Override
    public void switchAccessPoint(AccessPointInfo info, CallbackInterface callbackInterface) {
        handleData(info, callbackInterface);
    }

    @Override
    public void getSleepTime(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    /**
     * operator is forwarded as an int with no check on its value.
     */
    @Override
    public void setSleepTime(int operator, CallbackInterface callbackInterface) {
        handleData(operator, callbackInterface);
    }

    @Override
    public void getHotspotCoverage(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void setHotspotCoverage(HotspotCoverageCode coverage, CallbackInterface callbackInterface) {
        handleData(coverage, callbackInterface);
    }

    @Override
    public void getGuestHotspotAccessLimitation(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    /**
     * The flag comes before the minute count; expireAfterMinutes is not checked here.
     */
    @Override
    public void setGuestHotspotAccessExpireSpan(boolean withLimitation, int expireAfterMinutes, CallbackInterface callbackInterface) {
        handleData(withLimitation, expireAfterMinutes, callbackInterface);
    }

    /**
     * filterFlag is forwarded as a raw int between the info and the callback.
     */
    @Override
    public void setGuestAccessPointInfo(AccessPointInfo info, int filterFlag, CallbackInterface callbackInterface) {
        handleData(info, filterFlag, callbackInterface);
    }

    @Override
    public void getChipCapabilityList(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void switchHotspotChip(ChipGroup chooseOptions, boolean on, CallbackInterface callbackInterface) {
        // The chip group comes before the on flag, the reverse of openHotspotModuleLbd, where the
        // callback leads.
        handleData(chooseOptions, on, callbackInterface);
    }

    @Override
    public void getWakeupAndSleepTime(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void setWakeupAndSleepTime(WakeupAndSleepTime wakeupAndSleepTime, CallbackInterface callbackInterface) {
        handleData(wakeupAndSleepTime, callbackInterface);
    }

    @Override
    public void getWpsStatus(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void openWps(AccessPointInfo info, WpsModeCode wpsModeCode, String pinCode, CallbackInterface callbackInterface) {
        // All four arguments are passed in declared order; pinCode is not checked here.
        handleData(info, wpsModeCode, pinCode, callbackInterface);
    }

    @Override
    public void getWanMode(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void getWanLinkStatus(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void getQrcImage(String imageFileName, CallbackInterface callbackInterface) {
        // The file name is passed through as given.
        handleData(imageFileName, callbackInterface);
    }

    @Override
    public void savePmfSettings(int wpaMode, CallbackInterface callbackInterface) {
        // Same (int, callback) shape as setSleepTime and scanWifiChannel.
        handleData(wpaMode, callbackInterface);
    }
    
    @Override
    public void getChipAdvancedInfoList(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }
    
    @Override
    public void setChipAdvancedInfo(ChipAdvancedInfo info, CallbackInterface callbackInterface) {
        // Same (object, callback) shape as setAccessPointInfo.
        handleData(info, callbackInterface);
    }
    
    @Override
    public void getGuestLimitationInfo(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void setMaxConnectionNum(int band, int channelBandwidth, boolean isDefault, CallbackInterface callbackInterface) {
        // Three values precede the callback: band, then channelBandwidth, then isDefault.
        handleData(band, channelBandwidth, isDefault, callbackInterface);
    }

    @Override
    public void setMacFilterInfo(MacFilterInfo macFilterInfo, WhiteListoperation whiteListoperation, CallbackInterface callbackInterface) {
        // The filter info is followed by the white-list operation and then the callback.
        handleData(macFilterInfo,whiteListoperation,callbackInterface);
    }

    @Override
    public void getMacFilterInfo(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }
    
    @Override
    public void getDfsStatus(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }
    
    @Override
    public void setNfcOpenMode(boolean isWpa, int wpamode, CallbackInterface callbackInterface) {
        // The boolean comes before the int mode, the same shape as
        // setGuestHotspotAccessExpireSpan.
        handleData(isWpa, wpamode, callbackInterface);
    }

    @Override
    public void getAutoOptimizeWifiChannelStatus(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void setAutoOptimizeWifiChannelStatus(boolean enable, CallbackInterface callbackInterface) {
        // Same (boolean, callback) shape as switchWifiDfs.
        handleData(enable, callbackInterface);
    }

    @Override
    public void scanWifiChannel(int band, CallbackInterface callbackInterface) {
        // Same (int, callback) shape as optimizeWifiChannelAutomatically.
        handleData(band, callbackInterface);
    }

    @Override
    public void selectWifiChannelManually(int channel, int band, CallbackInterface callbackInterface) {
        // channel comes before band; both are ints, so a swapped call compiles silently.
        handleData(channel, band, callbackInterface);
    }

    @Override
    public void optimizeWifiChannelAutomatically(int band, CallbackInterface callbackInterface) {
        // Same (int, callback) shape as scanWifiChannel.
        handleData(band, callbackInterface);
    }

    @Override
    public void wifiManualOptimize(CallbackInterface callbackInterface){
        handleData(callbackInterface);
    }

    @Override
    public void getHotspotWakeSleepWeekInfo(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void setHotspotWakeSleepWeekInfo(HotspotWakeSleepWeekInfo wakeSleepWeekInfo, CallbackInterface callbackInterface) {
        // The week schedule object is passed as given.
        handleData(wakeSleepWeekInfo, callbackInterface);
    }

    @Override
    public void setRestartAndRestartTimeInfo(RetartAndRestartTime retartAndRestartTime, CallbackInterface callbackInterface) {
        // The restart time object is passed as given.
        handleData(retartAndRestartTime, callbackInterface);
    }

    @Override
    public void getRestartAndRestartTimeInfo(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void getWifiDfsSwitch(CallbackInterface callbackInterface) {
        handleData(callbackInterface);
    }

    @Override
    public void switchWifiDfs(boolean isDfsOpen, CallbackInterface callbackInterface) {
        // The flag is forwarded unchanged; getWifiDfsSwitch is its read counterpart.
        handleData(isDfsOpen, callbackInterface);
    }
}
