/*
 * Runs one connection attempt at a time. startVpn launches a coroutine on the activity's lifecycle
 * scope; it makes sure a template is stored, rewrites it and starts the engine. stopVpn cancels
 * that coroutine and stops the engine. No status reaches the screen until startListen is called,
 * and removeListener detaches both the local listener and the engine callback. Because the launch
 * belongs to the activity's lifecycle, a fetch still running when the activity is destroyed is
 * cancelled, and the engine is never started.
 */
package uk.valtavo.vpnuk

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import openvpn.engine.OpenVpnEngine
import openvpn.engine.VpnProfile
import uk.valtavo.vpnuk.api.storeOvpnConfig
import uk.valtavo.vpnuk.local.Credentials
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.utils.SocketType

/**
 * Runs OpenVPN: builds the profile from the stored .ovpn template and the user's settings, hands
 * it to the engine and passes the engine's status levels to the listener on the main thread.
 */
class VpnConnector(private val activity: BaseActivity) {

    companion object {
        /** Obfuscation is OpenVPN over TCP 443 with the XOR "scramble obfuscate" patch and this key. */
        private const val OBFUSCATION_PORT = "443"
        private const val OBFUSCATION_KEY  = "vpnuk"

        /** Template directives that the settings replace. */
        private val REPLACED = setOf("remote", "remote-random", "proto", "port", "rport", "tun-mtu", "scramble", "auth-user-pass")

        /**
         * Drops each template line whose first word is a replaced directive, then appends the
         * settings' own directives, so no directive appears twice. Matching is exact and
         * case-sensitive, so a commented "#remote" line is kept.
         */
        private fun buildProfile(
            template: String,
            address: String?,
            socket: String?,
            port: String?,
            mtu: String?,
            customDns: DnsServer?,
            excludedWebsites: List<String>,
            useObfuscation: Boolean
        ): String {
            val dns = listOfNotNull(customDns?.primary, customDns?.secondary).filter { it.isNotBlank() }
            val kept = template.lines().filterNot { line ->
                val words = line.trim().split(Regex("\\s+"))
                // Template DNS options are removed only when custom servers replace them; other
                // dhcp-option lines always stay.
                words[0] in REPLACED || (dns.isNotEmpty() && words[0] == "dhcp-option" && words.getOrNull(1) == "DNS")
            }
            // Scramble mode forces TCP on port 443 whatever the socket and port settings say.
            // Otherwise an unknown socket falls back to UDP, and a blank port falls back to the
            // type's first port.
            val type = if (useObfuscation) SocketType.TCP else SocketType.byValue(socket?.lowercase()) ?: SocketType.UDP
            val remotePort = if (useObfuscation) OBFUSCATION_PORT else port?.takeIf { it.isNotBlank() } ?: type.ports.first()
            return buildString {
                kept.joinTo(this, "\n")
                // A template "a" joins to "a", which has no trailing newline, so one is added. A
                // template "a\n" already ends with one, because lines() yields a trailing empty
                // element.
                if (isNotEmpty() && !endsWith("\n")) append("\n")
                // Without an address no remote is written and the engine refuses the profile.
                if (!address.isNullOrBlank()) append("remote $address $remotePort\n")
                append(if (type == SocketType.TCP) "proto tcp-client\n" else "proto udp\n")
                if (useObfuscation) append("scramble obfuscate $OBFUSCATION_KEY\n")
                // A non-numeric MTU such as "auto" writes no tun-mtu line at all, since the
                // template's own tun-mtu line was already removed.
                mtu?.toIntOrNull()?.let { append("tun-mtu $it\n") }
                dns.forEach { append("dhcp-option DNS $it\n") }
                // Sites that reduce to one host, such as "a.com/x" and "a.com/y", give a single
                // route through the normal gateway instead of the tunnel.
                excludedWebsites.map { it.toHost() }.filter { it.isNotEmpty() }.distinct().forEach {
                    append("route $it 255.255.255.255 net_gateway\n")
                }
                append("auth-user-pass\n")
            }
        }

        /** "https://www.site.com:8080/page" -> "www.site.com". */
        private fun String.toHost(): String =
            trim().substringAfter("://").substringBefore("/").substringBefore("?").substringBefore(":")

        /**
         * A level named CONNECTED maps to LEVEL_CONNECTED; a name with no matching entry maps to
         * UNKNOWN_LEVEL.
         */
        private fun OpenVpnEngine.Level.toState(): ConnectionState =
            ConnectionState.values().find { it.name == "LEVEL_$name" } ?: ConnectionState.UNKNOWN_LEVEL
    }

    /**
     * Engine callbacks are posted here, so the listener always runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: ConnectionStateListener? = null
    private var pending: Job? = null

    fun startVpn(
        login: String,
        password: String,
        address: String?,
        socket: String?,
        port: String?,
        mtu: String?,
        customDns: DnsServer?,
        excludedApps: List<String>,
        excludedWebsites: List<String>,
        useObfuscation: Boolean
    ) {
        // A second call replaces pending without cancelling the earlier job.
        pending = activity.lifecycleScope.launch {
            val repo = activity.localRepository
            // The splash stores the template, but first use can skip it: then it is loaded from the vault first.
            if (repo.newOvpnConfigTxt.isBlank() && !(activity.application as App).component.serverListVaultApi.storeOvpnConfig(repo)) {
                // Reports the failed fetch as no network, then as not connected; if no listener is
                // set, nothing is reported.
                listOf(ConnectionState.LEVEL_NONETWORK, ConnectionState.LEVEL_NOTCONNECTED).forEach { listener?.onStateChanged(it) }
                return@launch
            }
            val config = buildProfile(repo.newOvpnConfigTxt, address, socket, port, mtu, customDns, excludedWebsites, useObfuscation)
            OpenVpnEngine.start(VpnProfile(config, login, password, excludedApps))
        }
    }

    /**
     * Connects to the server with these credentials and the stored settings, as the quick launch
     * and TV screens do.
     */
    fun startVpn(creds: Credentials, server: Server) = with(activity.localRepository) {
        // When settings or its MTU are missing, the MTU falls back to 1500; a null socket or port
        // is resolved in buildProfile.
        startVpn(
            creds.login, creds.password, server.address, settings?.socket, settings?.port,
            settings?.mtu ?: "1500", customDns, excludedApps, excludedWebsites, useObfuscation
        )
    }

    fun stopVpn() {
        // Cancelling first keeps a fetch that is still in flight from starting the engine after
        // this stop.
        pending?.cancel()
        OpenVpnEngine.stop()
    }

    fun startListen(listener: ConnectionStateListener) {
        this.listener = listener
        // The posted block reads this.listener when it runs, so an update queued before
        // removeListener is dropped.
        OpenVpnEngine.setStatusListener { level ->
            mainHandler.post { this.listener?.onStateChanged(level.toState()) }
        }
    }

    fun removeListener() {
        listener = null
        OpenVpnEngine.setStatusListener(null)
    }
}
