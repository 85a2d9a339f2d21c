/*
 * Reads the active network from ConnectivityManager to decide two things: whether it is connected,
 * and whether a connection should use the system default proxy. The proxy host and port come from
 * android.net.Proxy's defaults. When there is no active network, it counts as both unavailable and
 * direct.
 */
package com.evrotia.goscreenlock.theme.revolve;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 网络辅助类: 判断直连还是通过系统代理(移动网络)连接
 */
final class NetworkProxyHelper {

    static final int NETWORK_TYPE_DIRECT = 0;
    static final int NETWORK_TYPE_PROXY = 1;

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A null active network counts as unavailable.
        return null != info && info.isConnected();
    }

    /** 移动网络且系统设置了代理时走代理, 否则直连 */
    static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A null info short-circuits to DIRECT before getType is called.
        return null != info && info.getType() == ConnectivityManager.TYPE_MOBILE
                && null != getProxyHost(context) ? NETWORK_TYPE_PROXY : NETWORK_TYPE_DIRECT;
    }

    static String getProxyHost(Context context) {
        // getDefaultHost gives null when no proxy is set, and getNetworkType relies on that null
        // to choose DIRECT.
        return Proxy.getDefaultHost();
    }

    static int getProxyPort(Context context) {
        return Proxy.getDefaultPort();
    }
}
