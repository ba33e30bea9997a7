/*
 * Reads and writes app settings in the default SharedPreferences of the given Context. Each getter
 * supplies its own default for a key that was never stored, and each setter commits its change
 * before returning. Location and server settings are stored one key per field and rebuilt into
 * LocationSettings and ServerConfig objects. getServerConfig treats a missing host IP as "no saved
 * config" and returns null. The cached route is the one value kept only in memory.
 */
package app.net.info;

import app.util.StringUtils2;

import app.net.model.LocationSettings;
import app.net.model.ServerConfig;
import app.net.model.VillageInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPrefs {
    /**
     * Held only in this static field, never in preferences, so it is "" again in every new
     * process; its getter and setter do not read their Context argument.
     */
    public static String cachedRoute = "";
    public static Context appContext;

    public static String getCachedRoute(Context context) {
        return cachedRoute;
    }

    /**
     * Reads nine cun_ strings and two cun_ floats. A never-saved location gives empty strings and
     * coordinates 0.0f, 0.0f rather than null, so callers cannot tell "unset" from a real (0, 0)
     * by this object alone.
     */
    public static VillageInfo getVillageLocation(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return new VillageInfo(defaultSharedPreferences.getString("cun_prov", ""),
        		defaultSharedPreferences.getString("cun_city", ""),
        		defaultSharedPreferences.getString("cun_district", ""),
        		defaultSharedPreferences.getString("cun_xiangz", ""), defaultSharedPreferences.getString("cun_cun", ""),
        		defaultSharedPreferences.getString("cun_address", ""),
        		defaultSharedPreferences.getString("cun_changsuo_scene", ""),
        		defaultSharedPreferences.getString("cun_changsuo_type", ""),
        		defaultSharedPreferences.getString("cun_changsuo_pos", ""),
        		defaultSharedPreferences.getFloat("cun_longitude", 0.0f), 
        		defaultSharedPreferences.getFloat("cun_latitude", 0.0f));
    }

    /**
     * Defaults to 1.0f when nothing has been stored under verCode.
     */
    public static float getVerCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("verCode", 1.0f);
    }

    public static float getUsedFlow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("used_flow", 0.0f);
    }

    /**
     * Without a stored value this returns 5120, and isFlowLimited below returns false.
     */
    public static int getMaxFlow(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("max_flow", 5120);
    }

    public static boolean isFlowLimited(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("flow_limit", false);
    }

    public static boolean isPhoneGranted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("grant_phone", false);
    }

    public static String getRouteSn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("route_sn", "");
    }

    public static String getUniqueId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("unique_id", "");
    }

    public static String getRouteMac(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("route_mac", "");
    }

    public static String getOuterIp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("outer_ip", "");
    }

    /**
     * Both integer getters below default to 0, and the operator description defaults to "".
     */
    public static int getQianyueBand(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("qianyue_band", 0);
    }

    public static int getCurrentOperatorId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("cur_operid_byip", 0);
    }

    public static String getCurrentOperatorDesc(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("cur_operdesc_byip", "");
    }

    public static void setCachedRoute(Context context, String cachedRoute) {
        AppPrefs.cachedRoute = cachedRoute;
    }

    /**
     * commit() writes to disk synchronously before returning, so this and every other setter here
     * blocks the calling thread for the write.
     */
    public static void setCurrentOperatorDesc(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("cur_operdesc_byip", str).commit();
    }

    public static void setCurrentOperatorId(Context context, int i) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("cur_operid_byip", i).commit();
    }

    public static void setOuterIp(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("outer_ip", str).commit();
    }

    public static void setRouteMac(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("route_mac", str).commit();
    }

    public static void setRouteSn(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("route_sn", str).commit();
    }

    public static void setSpeedServerAuto(Context context, boolean z) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_speed_server_auto", z).commit();
    }

    public static void setUniqueId(Context context, String str) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("unique_id", str).commit();
    }

    /**
     * All nine location values go into one editor and one commit, so they are saved together.
     * Coordinates are stored as strings under pref_location_ keys, separate from the float cun_
     * coordinates read by getVillageLocation.
     */
    public static void setLocationSettings(Context context, LocationSettings locationSettings) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("pref_location_longitude", locationSettings.getLongitude()).putString("pref_location_latitude", locationSettings.getLatitude());
        edit.putString("pref_location_province", locationSettings.getProvince()).putString("pref_location_city", locationSettings.getCity()).putString("pref_location_district", locationSettings.getDistrict()).putString("pref_location_address", locationSettings.getAddress()).putString("pref_location_town", locationSettings.getTown());
        edit.putInt("pref_location_source", locationSettings.getSource());
        edit.putString("pref_location_radius", locationSettings.getRadius());
        edit.commit();
    }

    /**
     * Writes all fifteen fields in a single chained commit and returns the same object so the
     * caller can keep using it. A null hostIp is stored as a removal of pref_server_hostip, which
     * makes getServerConfig return null afterwards.
     */
    public static ServerConfig setServerConfig(Context context, ServerConfig serverConfig) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_server_cityid", serverConfig.cityId).putString("pref_server_geoid", serverConfig.geoId).putString("pref_server_hostid", serverConfig.hostId).putString("pref_server_hostip", serverConfig.hostIp).putString("pref_server_hostname", serverConfig.hostName).putString("pref_server_location", serverConfig.location).putString("pref_server_oper", serverConfig.oper).putString("pref_server_pname", serverConfig.pname).putString("pref_server_port", serverConfig.port).putInt("pref_server_type", serverConfig.type).putString("pref_server_user", serverConfig.user).putString("pref_server_passwd", serverConfig.passwd).putString("pref_server_downloadfile", serverConfig.downloadFile).putString("pref_server_uploadpath", serverConfig.uploadPath).putString("pref_server_valid", serverConfig.valid).commit();
        return serverConfig;
    }

    /**
     * An unsaved location yields "-1" for longitude and latitude, source 1, and "" for the rest.
     * The "-1" is the marker a caller can test for "never saved".
     */
    public static LocationSettings getLocationSettings(Context context) {
        LocationSettings locationSettings = new LocationSettings();
        locationSettings.setLongitude(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_longitude", "-1"));
        locationSettings.setLatitude(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_latitude", "-1"));
        locationSettings.setProvince(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_province", ""));
        locationSettings.setCity(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_city", ""));
        locationSettings.setDistrict(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_district", ""));
        locationSettings.setAddress(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_address", ""));
        locationSettings.setSource(PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_location_source", 1));
        locationSettings.setRadius(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_radius", ""));
        locationSettings.setTown(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_location_town", ""));
        return locationSettings;
    }

    /**
     * Returns null unless a host IP was saved, so every caller must check for null. Otherwise
     * missing fields fall back to "0" for the three ids, "8080" for port, 0 for type and "1" for
     * valid.
     */
    public static ServerConfig getServerConfig(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String string = defaultSharedPreferences.getString("pref_server_hostip", null);
        // The host IP is read with a null default and checked with StringUtils2.isEmpty; when that
        // check holds, no ServerConfig is built.
        if (StringUtils2.isEmpty(string)) {
            return null;
        }
        // The host IP already read above is passed in as the fourth argument instead of being read
        // a second time.
        return new ServerConfig(defaultSharedPreferences.getString("pref_server_cityid", "0"), defaultSharedPreferences.getString("pref_server_geoid", "0"), defaultSharedPreferences.getString("pref_server_hostid", "0"), string, defaultSharedPreferences.getString("pref_server_hostname", ""), defaultSharedPreferences.getString("pref_server_location", ""), defaultSharedPreferences.getString("pref_server_oper", ""), defaultSharedPreferences.getString("pref_server_pname", ""), defaultSharedPreferences.getString("pref_server_port", "8080"), defaultSharedPreferences.getInt("pref_server_type", 0), defaultSharedPreferences.getString("pref_server_user", ""), defaultSharedPreferences.getString("pref_server_passwd", ""), defaultSharedPreferences.getString("pref_server_downloadfile", ""), defaultSharedPreferences.getString("pref_server_uploadpath", ""), defaultSharedPreferences.getString("pref_server_valid", "1"));
    }
}
