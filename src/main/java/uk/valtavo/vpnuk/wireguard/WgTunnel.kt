/*
 * Names a WireGuard backend tunnel and forwards each state change it receives to one optional
 * callback.
 */
package uk.valtavo.vpnuk.wireguard

import com.wireguard.android.backend.Tunnel

class WgTunnel(private val tunnelName: String) : Tunnel {

    var listener: ((Tunnel.State) -> Unit)? = null

    override fun getName(): String = tunnelName

    override fun onStateChange(newState: Tunnel.State) {
        // With no listener set, the change is dropped.
        listener?.invoke(newState)
    }
}
