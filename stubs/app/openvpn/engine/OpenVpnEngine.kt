// Stand-in for the OpenVPN engine (an engine, not rebuilt): checks the profile it gets and reports its status levels in memory.
package openvpn.engine

import android.util.Log
import kotlin.concurrent.thread

/**
 * One tunnel at a time. start() runs the session on a worker thread and reports each level to the
 * status listener from there; stop() ends it with NOTCONNECTED. A level of a session that was
 * stopped or replaced is never reported.
 */
object OpenVpnEngine {

    enum class Level { START, CONNECTING_NO_SERVER_REPLY_YET, CONNECTING_SERVER_REPLIED, CONNECTED, AUTH_FAILED, NOTCONNECTED }

    fun interface StatusListener {
        fun onStatus(level: Level)
    }

    private const val TAG = "OpenVpnEngine"
    private val PROTOS = setOf("udp", "udp4", "udp6", "tcp", "tcp-client", "tcp4-client", "tcp6-client")

    /** The VPN servers' account check; the provider stand-in sets it while it runs, and without it nothing authenticates. */
    @Volatile var accounts: ((username: String, password: String) -> Boolean)? = null

    /** The last profile handed to start(). */
    @Volatile var lastProfile: VpnProfile? = null
        private set

    private var listener: StatusListener? = null
    private var session = 0

    @Synchronized
    fun setStatusListener(listener: StatusListener?) {
        this.listener = listener
    }

    fun start(profile: VpnProfile) {
        val id = synchronized(this) {
            lastProfile = profile
            ++session
        }
        thread(name = "openvpn-engine", isDaemon = true) { run(id, profile) }
    }

    @Synchronized
    fun stop() {
        report(++session, Level.NOTCONNECTED)
    }

    private fun run(id: Int, profile: VpnProfile) {
        if (!report(id, Level.START)) return
        val error = check(profile)
        if (error != null) {
            Log.w(TAG, error)
            report(id, Level.NOTCONNECTED)
            return
        }
        if (!report(id, Level.CONNECTING_NO_SERVER_REPLY_YET)) return
        if (!report(id, Level.CONNECTING_SERVER_REPLIED)) return
        if (accounts?.invoke(profile.username, profile.password) != true) {
            // The server refuses the auth-user-pass data and the session ends.
            report(id, Level.AUTH_FAILED)
            report(id, Level.NOTCONNECTED)
            return
        }
        report(id, Level.CONNECTED)
    }

    private fun check(profile: VpnProfile): String? {
        val remote = profile.option("remote")
        val port = remote?.getOrNull(1) ?: profile.option("port")?.firstOrNull() ?: "1194"
        val proto = profile.option("proto")?.firstOrNull() ?: "udp"
        val mtu = profile.option("tun-mtu")?.firstOrNull()
        val scramble = profile.option("scramble")
        return when {
            listOf("client", "dev", "ca").any { it !in profile.options } -> "Options error: the profile needs client, dev and a <ca> block"
            remote.isNullOrEmpty() -> "Options error: no remote in the profile"
            port.toIntOrNull() !in 1..65535 -> "Options error: bad port $port"
            proto !in PROTOS -> "Options error: bad protocol $proto"
            mtu != null && mtu.toIntOrNull() == null -> "Options error: bad tun-mtu $mtu"
            scramble != null && (scramble.size != 2 || scramble[0] != "obfuscate") -> "Options error: bad scramble ${scramble.joinToString(" ")}"
            "auth-user-pass" !in profile.options -> "Options error: no auth-user-pass in the profile"
            else -> null
        }
    }

    @Synchronized
    private fun report(id: Int, level: Level): Boolean {
        if (id != session) return false
        listener?.onStatus(level)
        return true
    }
}
