/*
 * Checks CheckConnection.isConnectionAvailable against Robolectric's ConnectivityManager shadow:
 * one connected network among disconnected ones is enough, no connected network or a null manager
 * means offline, and a connected WiMAX network counts even when the default network is off.
 */
package in.nortatra.healthinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.nortatra.healthinfo.helper.CheckConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckConnectionTest {

    /**
     * The application's own service, so changes to its shadow are what CheckConnection sees.
     */
    private final ConnectivityManager connectivityManager =
            (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    private void setNetwork(int type, NetworkInfo.State state) {
        // Pairs the detailed state with the coarse one: CONNECTED with CONNECTED, anything else
        // with DISCONNECTED.
        NetworkInfo.DetailedState detailedState = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        // Arguments are the detailed state, the type, subtype 0, available, and the coarse state.
        shadowOf(connectivityManager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailedState, type, 0, true, state));
    }

    @Test
    public void anyConnectedNetworkCounts() {
        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertTrue(CheckConnection.getInstance().isConnectionAvailable(connectivityManager));
    }

    @Test
    public void noneConnectedIsOffline() {
        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertFalse(CheckConnection.getInstance().isConnectionAvailable(connectivityManager));
        // A null manager gives false.
        assertFalse(CheckConnection.getInstance().isConnectionAvailable(null));
    }

    @Test
    public void wimaxAloneCounts() {
        // The list of networks reports none; only WiMAX, asked for by type, is connected
        shadowOf(connectivityManager).setDefaultNetworkActive(false);
        setNetwork(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        setNetwork(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        // Only TYPE_WIMAX is connected here.
        setNetwork(ConnectivityManager.TYPE_WIMAX, NetworkInfo.State.CONNECTED);
        assertTrue(CheckConnection.getInstance().isConnectionAvailable(connectivityManager));
    }
}
