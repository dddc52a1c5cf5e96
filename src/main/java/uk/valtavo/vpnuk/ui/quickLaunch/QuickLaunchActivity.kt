/*
 * Drives one connect toggle that starts either an OpenVPN connection through VpnConnector or a
 * WireGuard tunnel through WireGuardConnector, chosen by the stored VPN type. For WireGuard,
 * connect fetches a session config in a coroutine, asks for VPN consent when needed and then
 * starts the tunnel, whose state comes back through a listener. OpenVPN state arrives through
 * onStateChanged only between onResume and onPause. isConnecting, cachedWgConfig and wgFetch are
 * shared by these paths, and render is the one place that sets the toggle, progress bar, texts and
 * shield colour.
 */
package uk.valtavo.vpnuk.ui.quickLaunch

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.BuildConfig
import uk.valtavo.vpnuk.ConnectionState
import uk.valtavo.vpnuk.ConnectionStateListener
import uk.valtavo.vpnuk.VpnConnector
import uk.valtavo.vpnuk.databinding.ActivityQuickLaunchBinding
import uk.valtavo.vpnuk.local.Credentials
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.ui.dialog.NotificationExplanationDialog
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonMainActivity
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.GoogleMainActivity
import uk.valtavo.vpnuk.ui.settingsScreen.AmazonSettingsActivity
import uk.valtavo.vpnuk.ui.settingsScreen.SettingsActivity
import uk.valtavo.vpnuk.utils.Logger
import uk.valtavo.vpnuk.wireguard.WireGuardConnector
import uk.valtavo.vpnuk.wireguard.fetchSessionConfig

/**
 * One-switch screen shown after the splash: connects with the saved credentials, the current
 * server and the protocol in the settings; Home and Settings lead to the phone or TV screens.
 */
@RuntimePermissions
class QuickLaunchActivity : BaseActivity(), ConnectionStateListener {

    private enum class State { DISCONNECTED, CONNECTING, CONNECTED }

    private lateinit var bind: ActivityQuickLaunchBinding
    private lateinit var vpnConnector: VpnConnector
    private lateinit var wgConnector: WireGuardConnector

    /**
     * True from startWireGuard until the tunnel is UP, the attempt fails or the user disconnects.
     * It decides whether DOWN counts as a failure, whether fetch messages are shown and whether
     * onResume may resync the toggle.
     */
    private var isConnecting = false
    /**
     * Kept so the consent callback can start the tunnel with the config fetched before the consent
     * screen opened.
     */
    private var cachedWgConfig: String? = null
    // The config fetch in flight; disconnect cancels it so no tunnel starts after the toggle is off.
    private var wgFetch: Job? = null

    /**
     * Registered as a property so it exists before the activity starts, as the activity result API
     * requires; a refused consent ends the attempt through failed.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) cachedWgConfig?.let { startWgTunnel(it) }
            else failed("VPN permission denied")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityQuickLaunchBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        vpnConnector = VpnConnector(this)
        wgConnector = WireGuardConnector(this)

        bind.tvQuickVersion.text = "v${BuildConfig.VERSION_NAME}"
        // A click listener rather than a checked-change one, so the state set from code below
        // never starts or stops a connection.
        bind.vQuickLaunchToggle.setOnClickListener {
            // The click has already flipped the toggle, so a checked toggle means the user asked
            // to connect; while connecting the toggle is checked, so a tap then disconnects.
            if (bind.vQuickLaunchToggle.isChecked) connect() else disconnect()
        }
        bind.vQuickLaunchHome.setOnClickListener {
            val home = if (localRepository.isAppDownloadedFromAmazon) AmazonMainActivity::class.java
                       else GoogleMainActivity::class.java
            startActivity(Intent(this, home))
        }
        bind.vQuickLaunchSettings.setOnClickListener {
            val settings = if (localRepository.isAppDownloadedFromAmazon) AmazonSettingsActivity::class.java
                           else SettingsActivity::class.java
            startActivity(Intent(this, settings))
        }
        render(State.DISCONNECTED)

        // PermissionsDispatcher helper for requestPostNotificationPermission below: it runs that
        // method when the permission is already held and otherwise asks for it.
        requestPostNotificationPermissionWithPermissionCheck()
    }

    override fun onResume() {
        super.onResume()
        // Server and credentials may have been changed on the Home or Settings screens.
        val server = localRepository.currentServer
        bind.vQuickLaunchServerText.text = server?.let { serverLabel(it) }
            ?: "No server selected — pick one on the Home screen"
        bind.vQuickLaunchFirstRunHint.visibility =
            if (savedCredentials() == null || server == null) View.VISIBLE else View.GONE

        // Paired with removeListener in onPause, so OpenVPN state reaches onStateChanged only
        // while this screen is resumed.
        vpnConnector.startListen(this)
        if (isWireGuard()) {
            wgConnector.setStateListener { state -> runOnUiThread { onWireGuardStateChanged(state) } }
            // Not mid-connect, and only when the state changed, so a failure message stays.
            if (!isConnecting && (wgConnector.currentState == Tunnel.State.UP) != bind.vQuickLaunchToggle.isChecked)
                // Example: the toggle was on and the tunnel went down while paused, so UP is false
                // and differs from checked, and DOWN is rendered as Disconnected.
                onWireGuardStateChanged(wgConnector.currentState)
        }
    }

    override fun onPause() {
        vpnConnector.removeListener()
        super.onPause()
    }

    // Without saved credentials, the VPN account that onboarding stored, as on the TV main screen.
    private fun savedCredentials(): Credentials? =
        (localRepository.settings?.credentials ?: Credentials(localRepository.vpnUsername, localRepository.vpnPassword)).takeIf { it.login.isNotBlank() && it.password.isNotBlank() }

    private fun isWireGuard() = (localRepository.settings?.vpnType ?: VpnType.OPENVPN) == VpnType.WIREGUARD

    private fun serverLabel(server: Server): String {
        // Example: city London, address null and dns host1 give "London · host1"; with no city or
        // name only the host shows, which is empty when address and dns are both null.
        val name = server.location?.city ?: server.location?.name
        val host = server.address ?: server.dns ?: ""
        return if (name.isNullOrBlank()) host else "$name · $host"
    }

    // ── Connect / disconnect ──────────────────────────────────────────────────
    private fun connect() {
        val creds = savedCredentials()
        val server = localRepository.currentServer
        // Missing setup shows the hint, unticks the toggle the click just ticked and starts
        // nothing.
        if (creds == null || server == null) {
            bind.vQuickLaunchFirstRunHint.visibility = View.VISIBLE
            bind.vQuickLaunchToggle.isChecked = false
            return
        }
        bind.vQuickLaunchFirstRunHint.visibility = View.GONE
        Logger.logSession(localRepository, creds, server, isWireGuard())
        render(State.CONNECTING)
        if (isWireGuard()) {
            // The host is the address, else the dns name, else an empty string.
            startWireGuard(creds, server.address ?: server.dns ?: "")
        } else {
            vpnConnector.startVpn(creds, server)
        }
    }

    private fun startWireGuard(creds: Credentials, host: String) {
        isConnecting = true
        // Launched in lifecycleScope, so it is cancelled with the activity, and the Job is kept
        // for disconnect. On success the config is cached; when prepareIntent returns an intent,
        // consent is asked first and the tunnel starts from the launcher callback, while a null
        // intent starts it at once. A failure ends the attempt with the error message or a
        // fallback text.
        wgFetch = lifecycleScope.launch {
            // Progress messages show only while isConnecting, so one that arrives after a failure
            // or a disconnect does not overwrite the text.
            wgConnector.fetchSessionConfig(localRepository, creds.login, creds.password, host) { msg ->
                runOnUiThread { if (isConnecting) bind.vQuickLaunchStateText.text = msg }
            }.fold(
                onSuccess = { config ->
                    cachedWgConfig = config
                    val consent = wgConnector.prepareIntent()
                    if (consent != null) vpnPermissionLauncher.launch(consent) else startWgTunnel(config)
                },
                onFailure = { failed(it.message ?: "Connection failed") },
            )
        }
    }

    private fun startWgTunnel(config: String) {
        // Set before connect so the state changes caused by this connect reach
        // onWireGuardStateChanged on the main thread.
        wgConnector.setStateListener { state -> runOnUiThread { onWireGuardStateChanged(state) } }
        wgConnector.connect(config)
    }

    private fun disconnect() {
        if (isWireGuard()) {
            // Cancelling first stops a config that arrives later from starting a tunnel. The
            // config is then deleted for the same login, password and host the fetch used, and
            // only when credentials and server are both still present.
            wgFetch?.cancel()
            wgConnector.disconnect()
            val creds = savedCredentials()
            val server = localRepository.currentServer
            if (creds != null && server != null) lifecycleScope.launch {
                wgConnector.deleteConfig(creds.login, creds.password, server.address ?: server.dns ?: "")
            }
        } else {
            vpnConnector.stopVpn()
        }
        // Cleared so a DOWN reported after this renders Disconnected rather than a failure.
        isConnecting = false
        render(State.DISCONNECTED)
    }

    private fun failed(message: String) {
        isConnecting = false
        render(State.DISCONNECTED)
        bind.vQuickLaunchStateText.text = message
    }

    private fun onWireGuardStateChanged(state: Tunnel.State) {
        when (state) {
            // UP ends the attempt, and DOWN ends it as a failure only while connecting; other
            // tunnel states leave the screen as it is.
            Tunnel.State.UP -> { isConnecting = false; render(State.CONNECTED) }
            // DOWN while connecting means the tunnel never came up.
            Tunnel.State.DOWN -> if (isConnecting) failed("Oops, there was a problem connecting.")
                                 else render(State.DISCONNECTED)
            else -> {}
        }
    }

    override fun onStateChanged(state: ConnectionState) {
        // In WireGuard mode the OpenVPN reports are ignored, so they cannot override the tunnel's
        // state.
        if (isWireGuard()) return
        when (state) {
            ConnectionState.LEVEL_CONNECTED -> render(State.CONNECTED)
            // After a failure the engine also reports NOTCONNECTED; the failure text stays.
            ConnectionState.LEVEL_NOTCONNECTED -> if (bind.vQuickLaunchToggle.isChecked) render(State.DISCONNECTED)
            // Auth failure and no network end the attempt with the state's own string.
            ConnectionState.LEVEL_AUTH_FAILED, ConnectionState.LEVEL_NONETWORK -> failed(getString(state.nameId))
            else -> if (bind.progressBarQuick.visibility == View.VISIBLE)
                        bind.vQuickLaunchStateText.text = getString(state.nameId)
        }
    }

    private fun render(state: State) {
        val connected = state == State.CONNECTED
        // Checked for both CONNECTING and CONNECTED, so the toggle's next tap always means
        // disconnect.
        bind.vQuickLaunchToggle.isChecked = state != State.DISCONNECTED
        bind.progressBarQuick.visibility = if (state == State.CONNECTING) View.VISIBLE else View.GONE
        bind.vQuickLaunchStateText.text = when (state) {
            State.CONNECTED -> "Connected"
            State.CONNECTING -> "Connecting…"
            State.DISCONNECTED -> "Disconnected"
        }
        bind.vQuickLaunchProtectedStatus.text =
            if (connected) "You are protected" else "Your connection is not protected"
        val color = Color.parseColor(if (connected) "#2ecc71" else "#8ba3c7")
        bind.vQuickLaunchProtectedStatus.setTextColor(color)
        bind.vQuickLaunchShield.setColorFilter(color)
    }

    // ── Permissions ───────────────────────────────────────────────────────────
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument overload is the PermissionsDispatcher helper that routes the result to
        // the annotated methods below.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission("android.permission.POST_NOTIFICATIONS")
    fun requestPostNotificationPermission() { Log.d("QuickLaunchActivity", "POST_NOTIFICATIONS granted") }

    @OnNeverAskAgain("android.permission.POST_NOTIFICATIONS")
    fun onNotificationsNeverAskAgain() {
        NotificationExplanationDialog().show(supportFragmentManager, "notify_dialog")
    }
}
