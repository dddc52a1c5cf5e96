package uk.valtavo.vpnuk.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the record of the last connection attempt, which the connection log screen shows and the
 * log email sends. Held in memory only, so it is empty after a restart.
 */
object Logger {

    @Volatile private var session = ""

    fun logSession(
        username: String,
        password: String,
        serverUrl: String,
        vpnVersion: String,
        deviceLabel: String,
        connectionType: String,
        connectionMethod: String,
        defaultPort: String,
        mtu: String,
        dnsServer: String
    ) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        session = """
            Session started: $time
            Username: $username
            Password: $password
            Server: $serverUrl
            App version: $vpnVersion
            Device: $deviceLabel
            Connection type: $connectionType
            Connection method: $connectionMethod
            Default port: $defaultPort
            MTU: $mtu
            DNS server: $dnsServer
        """.trimIndent()
    }

    /** The formatted record of the last session, "" when none was logged. */
    fun lastSession(): String = session
}
