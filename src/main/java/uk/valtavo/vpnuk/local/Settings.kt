/*
 * Bundles connection options; vpnType falls back to the WireGuard constant when omitted.
 */
package uk.valtavo.vpnuk.local

data class Settings(
    val socket: String,
    val port: String,
    val reconnect: Boolean,
    val mtu: String?,
    val credentials: Credentials?,
    val vpnType: String? = VpnType.WIREGUARD
)
