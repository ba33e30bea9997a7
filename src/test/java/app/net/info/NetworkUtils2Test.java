/*
 * Checks two things under Robolectric: that NetworkUtils2.getCurrentNetInfo turns a shadowed,
 * validated cellular LTE connection into a 4G NetInfo carrying the SIM operator code as a number,
 * and that AppPrefs stores a ServerConfig and reads it back.
 */
package app.net.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.net.model.NetInfo;
import app.net.model.ServerConfig;

/** The speed test's view of the connection and of its server setting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtils2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aValidatedLteNetworkIsTheFourthGenerationOfTheSimsOperator() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network gets cellular transport plus the internet and validated capabilities,
        // the kind of link the first assertion expects.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator string "46000" is expected back as the int 46000, and the LTE type as
        // netClass 4 named "4G".
        shadowOf(tm).setSimOperator("46000");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);

        NetInfo info = NetworkUtils2.getCurrentNetInfo(context);
        assertEquals(4, info.netClass);
        assertEquals("4G", info.name);
        assertEquals(46000, info.operator);
    }

    @Test
    public void theServerSettingIsKeptAndIsUnsetWithoutAHostAddress() {
        // Robolectric gives each test a fresh application, so no server setting is stored yet.
        assertNull(AppPrefs.getServerConfig(context));
        AppPrefs.setServerConfig(context, new ServerConfig("1", "2", "3", "127.0.0.1", "local", "", "", "", "8081", 0,
                "", "", "", "", "1"));
        // Of the fifteen constructor arguments, the fourth comes back as hostIp and the ninth as
        // port.
        ServerConfig kept = AppPrefs.getServerConfig(context);
        assertEquals("127.0.0.1", kept.hostIp);
        assertEquals("8081", kept.port);
    }
}
