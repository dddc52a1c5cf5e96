/*
 * Builds a readable summary of a connection attempt and keeps only the latest one in a single
 * string. The detailed logSession formats the fields it is given. The repository overload works
 * those fields out from stored settings, credentials and the server, then calls the detailed one.
 */
package uk.valtavo.vpnuk.utils

import android.os.Build
import uk.valtavo.vpnuk.BuildConfig
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.local.Credentials
import uk.valtavo.vpnuk.remote.Server
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Keeps the record of the last connection attempt, which the connection log screen shows and the
 * log email sends. Held in memory only, so it is empty after a restart.
 */
object Logger {

    /**
     * Volatile, so a session written on one thread is seen by a reader on another thread. Each
     * call replaces the whole string.
     */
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
        // Uses the local time of the call and a US locale, so the digits are ASCII.
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        // trimIndent removes the shared leading indentation and the blank first and last lines, so
        // each field starts at column zero.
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

    /** The TV and quick launch screens' record of a connection with the stored settings, in the phone screen's fields. */
    fun logSession(repo: LocalRepository, creds: Credentials, server: Server, wireGuard: Boolean) {
        val settings = repo.settings
        // The server name falls back to the address, then the DNS name, then "". With no stored
        // settings, an OpenVPN session shows method "OpenVPN UDP:1194", port "1194" and MTU
        // "Default". A WireGuard session shows "—" as its port.
        logSession(
            creds.login, creds.password, repo.vpnServerName.ifEmpty { server.address ?: server.dns ?: "" },
            BuildConfig.VERSION_NAME, "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})",
            if (wireGuard) "WireGuard" else "OpenVPN",
            if (wireGuard) "WireGuard" else "OpenVPN ${(settings?.socket ?: "udp").uppercase()}:${settings?.port ?: "1194"}",
            if (wireGuard) "—" else settings?.port ?: "1194", settings?.mtu ?: "Default",
            repo.customDns?.name ?: "Default"
        )
    }

    /** The formatted record of the last session, "" when none was logged. */
    fun lastSession(): String = session
}
