package app.network;

/**
 * Network changes as NetworkChangeCallback reports them (onNetworkAvailable with the type 1 Wi-Fi,
 * 2 to 5 mobile 2G to 5G, 6 other; onOtherNetworkAvailable; onNetworkLost), handed on as a type
 * change and then as onWifi / onMobile / onDisconnect / onUnknownNetwork. A listener overrides the
 * level it cares about.
 */
public interface NetworkChangeListener {

    default void onNetworkAvailable(int netType) {
        onNetworkTypeChanged(netType);
    }

    default void onOtherNetworkAvailable() {
        onNetworkTypeChanged(6);
    }

    default void onNetworkLost() {
        onDisconnect();
    }

    default void onNetworkTypeChanged(int netType) {
        if (netType == 0) {
            onDisconnect();
        } else if (netType == 1) {
            onWifi();
        } else if (NetworkChangeCallback.isCellularType(netType)) {
            onMobile();
        } else {
            onUnknownNetwork();
        }
    }

    default void onWifi() {
    }

    default void onMobile() {
    }

    default void onDisconnect() {
    }

    default void onUnknownNetwork() {
    }
}
