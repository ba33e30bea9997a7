package app.net.info;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The SIM's operator (MCC and MNC) and the radio type of its data network, as the TelephonyManager tells them. */
public class SimInfo {
    private final TelephonyManager telephonyManager;

    private SimInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static SimInfo getSimInfo(Context context) {
        return new SimInfo(context);
    }

    public String getOperatorCode() {
        return telephonyManager.getSimOperator();
    }

    /** The radio type code (TelephonyManager.NETWORK_TYPE_*) that NetworkUtils2 sorts into generations. */
    @SuppressWarnings("deprecation")
    public int getSignalLevel() {
        return telephonyManager.getNetworkType();
    }
}
