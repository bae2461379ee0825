/*
 * Turns connectivity callbacks into calls on a NetworkChangeListener. Only validated networks are
 * reported. Wi-Fi reports code 1, cellular or ethernet reports a code from getNetworkType, other
 * transports report onOtherNetworkAvailable, and loss reports onNetworkLost. Static helpers
 * classify codes and read the active network.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    /**
     * May be null, and every callback checks it before use.
     */
    public final NetworkChangeListener callback;
    /**
     * Used only to look up the active network type for cellular or ethernet transports.
     */
    public Context context;

    public NetworkChangeCallback(Context context, NetworkChangeListener callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
        super.onCapabilitiesChanged(network, capabilities);
        // Networks without internet validation are skipped, so a connected but unvalidated network
        // reports nothing.
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            return;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
            if(callback != null) {
                callback.onNetworkAvailable(1);
            }
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            if(callback != null) {
                // The code comes from the active network info and not from capabilities. For an
                // ethernet transport it can therefore be 0 or 6.
                int network_type = getNetworkType(context);
                callback.onNetworkAvailable(network_type);
            }
        } else {
            if(callback != null) {
                callback.onOtherNetworkAvailable();
            }
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        if(callback != null) {
            callback.onNetworkLost();
        }
    }

    public static boolean isCellularType(int connectionType) {
        // Codes 2 to 5 count as cellular. Code 6 and Wi-Fi's code 1 do not, even though 6 is a
        // mobile subtype.
        switch (connectionType) {
            case 2:
            case 3:
            case 4:
            case 5:
            {
                return true;
            }
            default:
            {
                return false;
            }
        }
    }

    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // Counts as connected only when active network info exists and reports itself available.
        return mNetworkInfo != null && mNetworkInfo.isAvailable();
    }

    // 0 no connection, 1 Wi-Fi, 2 to 5 mobile 2G to 5G, 6 other mobile subtypes
    public static int getNetworkType(Context mContext) {
        int networkType = 0;
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (!isNetworkConnected(mContext)) {
            return 0;
        }
        // Any type other than the two checked here leaves networkType at 0.
        if (networkInfo.getType() == 1) {
            return 1;
        }
        if (networkInfo.getType() == 0) {
            int subtype = networkInfo.getSubtype();
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Each listed subtype maps to a code from 2 to 5, and any unlisted subtype falls
            // through to 6.
            if (subtype == 20) {
                networkType = 5;
            } else if (subtype == 13) {
                networkType = 4;
            } else if (subtype == 3 || subtype == 8 || subtype == 14 || subtype == 10 || subtype == 15 || subtype == 5 || subtype == 6 || subtype == 12) {
                networkType = 3;
            } else if (subtype == 1 || subtype == 2 || subtype == 7 || subtype == 4 || subtype == 11) {
                networkType = 2;
            } else {
                networkType = 6;
            }
        }
        return networkType;
    }
}
