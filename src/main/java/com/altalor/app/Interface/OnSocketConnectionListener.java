/*
 * Callbacks for connectivity changes, socket state changes and failed socket events.
 */
package com.altalor.app.Interface;

public interface OnSocketConnectionListener {

    void onInternetConnectionStateChange(int type);

    void onSocketConnectionStateChange(int state);

    void onSocketEventFailed();

}
