/*
 * Drives NetworkChangeCallback by calling its ConnectivityManager callback methods directly and
 * records each listener call as a tag in events. Each test then compares the whole ordered list as
 * one string. One test feeds capability changes and then a loss. The other checks getNetworkType
 * when there is no active network.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The network monitor MainApp registers: validated Wi-Fi, loss, and unvalidated networks.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeCallbackTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Each listener call appends one tag, so the list's toString shows both which callbacks fired
     * and in what order.
     */
    private final NetworkChangeCallback callback = new NetworkChangeCallback(context, new NetworkChangeListener() {
        @Override
        public void onWifi() {
            events.add("wifi");
        }

        @Override
        public void onDisconnect() {
            events.add("disconnect");
        }
    });

    /**
     * NetworkCapabilities has no public setters, so the capabilities are built through
     * Robolectric's shadow. The validated flag alone decides whether NET_CAPABILITY_VALIDATED is
     * added.
     */
    private static NetworkCapabilities capabilities(int transport, boolean validated) {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return caps;
    }

    @Test
    public void validatedWifiThenLossReachTheListener() {
        Network network = ShadowNetwork.newInstance(1);
        // Wi-Fi that is not yet validated must not reach the listener, so the list stays empty.
        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI, false));
        assertEquals("[]", events.toString());
        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI, true));
        // onLost is called the way the system calls it after the network drops.
        callback.onLost(network);
        assertEquals("[wifi, disconnect]", events.toString());
    }

    @Test
    public void noActiveNetworkIsTypeZero() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network info cleared, getNetworkType must fall back to 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, NetworkChangeCallback.getNetworkType(context));
    }
}
