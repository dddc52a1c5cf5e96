/*
 * Holds the fallback connection settings, which use UDP on its first port, and the MTU choices
 * from 1500 down to 1100 in steps of 50.
 */
package uk.valtavo.vpnuk.local

import uk.valtavo.vpnuk.utils.SocketType

object DefaultSettings {
    val MTU_LIST = arrayOf("1500", "1450", "1400", "1350", "1300", "1250", "1200", "1150", "1100")

    val settings = Settings(
        socket = SocketType.UDP.value,
        port = SocketType.UDP.ports.first(),
        reconnect = false,
        mtu = null,
        credentials = null
    )
}
