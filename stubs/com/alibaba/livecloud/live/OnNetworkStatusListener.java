/*
 * Stand-in for the streaming SDK's network status listener (stubs/).
 */
package com.alibaba.livecloud.live;

public interface OnNetworkStatusListener {

    /** The connection could not be made again; true when the listener handled it. */
    boolean onNetworkReconnectFailed();

    void onNetworkFree();

    void onNetworkBusy();

    /** 1 connecting, 2 connected, 4 reconnecting. */
    void onConnectionStatusChange(int connectionStatus);
}
