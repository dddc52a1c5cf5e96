/*
 * Single-method callback that is handed a ConnectionState value.
 */
package uk.valtavo.vpnuk;

public interface ConnectionStateListener {
    void onStateChanged(ConnectionState connectionState);
}
