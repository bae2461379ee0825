/*
 * Turns system connectivity changes into calls on a single NetworkChangeListener. Bound to a
 * lifecycle, it registers at ON_CREATE and unregisters at ON_DESTROY. On Android N and later it
 * registers itself as a default network callback; on older releases it uses a ConnectivityReceiver
 * for CONNECTIVITY_ACTION. The context field must be set before ON_CREATE, and events are dropped
 * while listener is null. Each connected report calls onNetworkReset before the wifi or mobile
 * callback.
 */
package com.transsion.sniffer_load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class NetWorkStatusObserver extends ConnectivityManager.NetworkCallback implements LifecycleObserver{
    public Context context;
    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    public interface NetworkChangeListener {

        default void  onWifiConnected() { }
        default void  onMobileConnected(){ }
        default void  onDisconnected(){ }
        default void onNetworkReset(){ }
    }
    public NetworkChangeListener listener;

    @Override
    public void onBlockedStatusChanged(@NonNull Network network, boolean blocked) {
        super.onBlockedStatusChanged(network, blocked);
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Only a validated network counts as connected; a capability update without validation is
        // reported as a disconnect.
        boolean validated = networkCapabilities .hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        if (validated) {
            // Wi-Fi and Wi-Fi Aware report as wifi, while cellular and ethernet both report as
            // mobile. A validated network with any other transport produces no call.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)){
               if (listener != null){
                   listener.onNetworkReset();
                   listener.onWifiConnected();
               }
            }else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)||networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)){
                if (listener != null){
                    listener.onNetworkReset();
                    listener.onMobileConnected();
                }
            }
        }else {
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }
    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public ConnectivityReceiver receiver;
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void registerNetworkCallback(){
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tracks whichever network is the system default, so the callbacks above describe only
        // that network.
        manager.registerDefaultNetworkCallback(this);
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void unregisterNetworkCallback2(){
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the callback that registerNetworkCallback added on this same object.
        manager.unregisterNetworkCallback(this);
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void register() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            registerNetworkCallback();
        }else {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new ConnectivityReceiver();
            context.registerReceiver(receiver, filter);
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void unregister(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            unregisterNetworkCallback2();
        }else {
            // Relies on register having stored the receiver on the same context; the field is set
            // back to null afterwards.
            context.unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * Pre-N path: each broadcast re-reads the active network instead of using the intent's extras.
     */
    public class ConnectivityReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // No active network, or one reported as unavailable, is treated as a disconnect.
            if (activeNetwork == null || !activeNetwork.isAvailable()) {
                if (listener != null) {
                    listener.onDisconnected();
                }
                return;
            }
            int netWorkType = activeNetwork.getType();
            // Only TYPE_WIFI and TYPE_MOBILE produce calls; other types, such as ethernet, are
            // ignored here, unlike in the callback path.
            switch (netWorkType) {
                case ConnectivityManager.TYPE_WIFI:
                    if (listener != null) {
                        listener.onNetworkReset();
                        listener.onWifiConnected();
                    }
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    if (listener != null) {
                        listener.onNetworkReset();
                        listener.onMobileConnected();
                    }
                    break;
            }
        }
    }
}
