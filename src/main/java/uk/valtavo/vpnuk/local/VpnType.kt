/*
 * String constants naming the three protocol values held in Settings.vpnType.
 */
package uk.valtavo.vpnuk.local

object VpnType {
    const val WIREGUARD = "wireguard"
    const val IKEV2 = "ikev2"
    const val OPENVPN = "openvpn"
}
