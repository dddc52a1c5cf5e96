/*
 * Hosts the main screen: a bottom navigation bar switches among five fragments that are kept alive
 * by hiding and showing them, and the activity carries out the connect and disconnect requests
 * that the shared MainViewModel emits through connectAction. Depending on the stored VPN type, a
 * connect goes to VpnConnector for OpenVPN, or to WireGuardConnector, which deletes any old
 * session config and fetches a new one in a coroutine. For WireGuard, the new config is patched
 * with the user's preferences and may pass through the system VPN consent prompt before the tunnel
 * starts. Tunnel state comes back through onStateChanged for OpenVPN and through a listener set on
 * wgConnector for WireGuard. Both update isConnecting and isConnected and push a state and
 * coloured log lines into the view model.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.wireguard.android.backend.Tunnel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.RuntimePermissions
import uk.valtavo.vpnuk.BuildConfig
import uk.valtavo.vpnuk.ConnectionState
import uk.valtavo.vpnuk.ConnectionStateListener
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.VpnConnector
import uk.valtavo.vpnuk.databinding.ActivityGoogleMainBinding
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.ui.dialog.NotificationExplanationDialog
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel
import uk.valtavo.vpnuk.utils.Logger
import uk.valtavo.vpnuk.wireguard.WireGuardConnector
import uk.valtavo.vpnuk.wireguard.patchAllowedIps
import java.util.Locale

/**
 * The permissions-dispatcher annotations generate
 * requestPostNotificationPermissionWithPermissionCheck and the two-argument
 * onRequestPermissionsResult used below.
 */
@AndroidEntryPoint
@RuntimePermissions
class GoogleMainActivity : Hilt_GoogleMainActivity(), ConnectionStateListener {

  private lateinit var bind: ActivityGoogleMainBinding
  /**
   * Created in onCreate only after the onboarding check passes; onResume and onPause use it
   * without a guard, which holds because an activity finished inside onCreate is destroyed without
   * being resumed.
   */
  private lateinit var vpnConnector: VpnConnector
  lateinit var wgConnector: WireGuardConnector

  internal val mainVm: MainViewModel by viewModels()

  /**
   * True from the start of a WireGuard fetch until the tunnel reports UP or DOWN, the fetch fails,
   * consent is refused or stopVpn runs. It decides whether a DOWN is reported as a failed attempt,
   * and it suppresses the state replay in onResume.
   */
  internal var isConnecting = false
  /**
   * Mirrors the last reported connected state; onResume compares it with the live WireGuard state
   * to catch changes missed while paused.
   */
  private var isConnected = false
  private var activeTag   = TAG_CONNECTION

  // ── VPN permission result (WireGuard VPN intent) ──────────────────────────
  private var cachedWgConfig: String? = null
  // The WireGuard config fetch in flight; stopVpn cancels it so no tunnel starts after a disconnect.
  private var wgFetch: Job? = null

  /**
   * Registered as a field initializer because the Activity Result API needs registration before
   * the activity is started. On approval the tunnel starts from the config cached by the fetch; if
   * nothing is cached, nothing happens.
   */
  internal val vpnPermissionLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == RESULT_OK) {
        cachedWgConfig?.let { startWgTunnel(it) }
      } else {
        isConnecting = false
        mainVm.setVpnState(MainViewModel.VpnState.DISCONNECTED)
        mainVm.appendLog("VPN permission denied.", MainViewModel.COLOR_ERROR)
        mainVm.appendLog("Grant VPN permission when prompted to connect.", Color.WHITE)
      }
    }

  // ── Activity lifecycle ────────────────────────────────────────────────────
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Users who have not finished onboarding are sent there in a fresh task that clears this one,
    // and this activity returns before inflating any UI or creating connectors.
    if (!localRepository.hasCompletedOnboarding) {
      startActivity(Intent(this, OnboardingActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
      })
      finish()
      return
    }

    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = Color.parseColor("#0d1425")
    // This clears every system UI flag, including the light-status-bar flag, so status bar icons
    // draw light on the dark colour above.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

    bind = ActivityGoogleMainBinding.inflate(layoutInflater)
    setContentView(bind.root)
    supportActionBar?.hide()

    vpnConnector = VpnConnector(this)
    wgConnector  = WireGuardConnector(this)

    // On recreation the fragment manager restores the added fragments and their hidden state, so
    // this initial selection runs only on a fresh launch.
    if (savedInstanceState == null) {
      // Without the extra, the profile tab opens first.
      val openTab = intent?.getStringExtra(EXTRA_OPEN_TAB) ?: TAG_PROFILE
      showFragment(openTab)
      // Sync selected nav item with the fragment that was shown
      val selectedId = when (openTab) {
        TAG_PROFILE    -> R.id.nav_profile
        TAG_CONNECTION -> R.id.nav_connection
        TAG_CONFIG     -> R.id.nav_config
        TAG_LOG        -> R.id.nav_log
        TAG_HELP       -> R.id.nav_help
        else           -> R.id.nav_profile
      }
      bind.bottomNav.selectedItemId = selectedId
    }
    // Attached after the initial sync, so selecting the item does not show the fragment a second time.
    setupBottomNav()
    mainVm.updateServers()

    // Collection lasts for the activity's lifecycleScope, including while paused. startVpn and
    // stopVpn do not suspend, so each runs to completion on the main thread before the next
    // emission is handled. Null emissions are ignored.
    lifecycleScope.launch {
      mainVm.connectAction.collectLatest { action ->
        when (action) {
          is MainViewModel.ConnectAction.Connect -> startVpn(action.login, action.password)
          MainViewModel.ConnectAction.Disconnect -> stopVpn()
          null -> Unit
        }
      }
    }

    // The generated wrapper calls requestPostNotificationPermission directly when the permission
    // is already held; otherwise it asks the system.
    requestPostNotificationPermissionWithPermissionCheck()
  }

  // ── Bottom navigation ─────────────────────────────────────────────────────
  private fun setupBottomNav() {
    // Returning false for an unknown item leaves the selection unchanged; returning true makes the
    // bar highlight the tapped item.
    bind.bottomNav.setOnItemSelectedListener { item ->
      val tag = when (item.itemId) {
        R.id.nav_profile    -> TAG_PROFILE
        R.id.nav_connection -> TAG_CONNECTION
        R.id.nav_config     -> TAG_CONFIG
        R.id.nav_log        -> TAG_LOG
        R.id.nav_help       -> TAG_HELP
        else                -> null
      } ?: return@setOnItemSelectedListener false
      showFragment(tag)
      true
    }
  }

  /**
   * Switches the content only; bottomNav's selected item is not changed here.
   */
  fun showConnectionTab() {
    showFragment(TAG_CONNECTION)
  }

  /**
   * Every attached fragment is hidden in the same transaction before the target is shown, so tabs
   * keep their views and state between switches. A fragment is created and added under its tag
   * only the first time; later calls find it by that tag.
   */
  private fun showFragment(tag: String) {
    activeTag = tag
    val tx = supportFragmentManager.beginTransaction()
    supportFragmentManager.fragments.forEach { tx.hide(it) }
    var frag = supportFragmentManager.findFragmentByTag(tag)
    if (frag == null) {
      frag = createFragment(tag)
      tx.add(R.id.fragmentContainer, frag, tag)
    } else {
      tx.show(frag)
    }
    tx.commit()
  }

  /**
   * Unknown tags fall back to a ConnectionFragment.
   */
  private fun createFragment(tag: String): Fragment = when (tag) {
    TAG_PROFILE    -> ProfileFragment()
    TAG_CONNECTION -> ConnectionFragment()
    TAG_CONFIG     -> ConfigFragment()
    TAG_LOG        -> LogFragment()
    TAG_HELP       -> LiveHelpFragment()
    else           -> ConnectionFragment()
  }

  // ── VPN connect ───────────────────────────────────────────────────────────
  internal fun startVpn(login: String, password: String) {
    // Without a selected server, the attempt ends in the ERROR state before any logger or
    // connector is touched.
    val server = localRepository.currentServer ?: run {
      mainVm.appendLog("Select a server first.", MainViewModel.COLOR_ERROR)
      mainVm.setVpnState(MainViewModel.VpnState.ERROR)
      return
    }
    // The connection proceeds whether or not notifications are allowed; when they are not, the
    // request is only started alongside the connect.
    if (PermissionUtils.hasSelfPermissions(this, "android.permission.POST_NOTIFICATIONS")) {
      doConnect(login, password, server)
    } else {
      requestPostNotificationPermissionWithPermissionCheck()
      doConnect(login, password, server)
    }
  }

  private fun doConnect(login: String, password: String, server: Server) {
    // A missing settings object or VPN type means OpenVPN. stopVpn, onStateChanged and onResume
    // use the same fallback, so they agree on which connector is in use.
    val protocol = localRepository.settings?.vpnType ?: VpnType.OPENVPN
    mainVm.setVpnState(MainViewModel.VpnState.CONNECTING)
    if (protocol == VpnType.WIREGUARD) {
      // WireGuard is keyed by a host string: the server address, else its DNS name, else an empty
      // string. stopVpn builds the same chain, so deleteConfig targets the session that
      // fetchConfig created.
      val wgHost = server.address ?: server.dns ?: ""
      startWireGuardVpn(login, password, wgHost)
    } else {
      startOpenVpn(login, password, server)
    }
  }

  private fun startOpenVpn(login: String, password: String, server: Server) {
    val settings     = localRepository.settings
    // The socket and port defaults feed only the session log; the connector below gets the raw
    // values, which may be null.
    val socket       = settings?.socket?.uppercase(Locale.getDefault()) ?: "UDP"
    val port         = settings?.port ?: "1194"
    val mtu          = settings?.mtu  ?: "1500"
    val dnsServer    = localRepository.customDns?.name ?: "Default"
    // A non-empty vpnServerName wins; otherwise, with an empty name, a null address and a set dns,
    // the DNS name is logged.
    val connectedTo  = localRepository.vpnServerName.ifEmpty { server.address ?: server.dns ?: "" }

    Logger.logSession(
      username        = login,
      password        = password,
      serverUrl       = connectedTo,
      vpnVersion      = BuildConfig.VERSION_NAME,
      deviceLabel     = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})",
      connectionType  = "OpenVPN",
      connectionMethod= "OpenVPN $socket:$port",
      defaultPort     = port,
      mtu             = mtu,
      dnsServer       = dnsServer,
    )
    mainVm.appendLog("Connecting with OpenVPN…", Color.WHITE)
    // State changes arrive later through onStateChanged, once startListen in onResume has
    // registered this activity.
    vpnConnector.startVpn(
      login, password, server.address,
      settings?.socket, settings?.port,
      mtu, localRepository.customDns,
      localRepository.excludedApps, localRepository.excludedWebsites,
      localRepository.useObfuscation
    )
  }

  /**
   * The flags and the DISCONNECTED state are reset synchronously at the end, even though the
   * WireGuard config deletion below finishes later in its own coroutine.
   */
  internal fun stopVpn() {
    val protocol = localRepository.settings?.vpnType ?: VpnType.OPENVPN
    if (protocol == VpnType.WIREGUARD) {
      mainVm.appendLog("Disconnecting…", Color.WHITE)
      wgFetch?.cancel()
      wgConnector.disconnect()
      // Delete the session config for the current server
      val creds  = localRepository.settings?.credentials
      val server = localRepository.currentServer
      if (creds != null && server != null) {
        // This deletion is not stored in wgFetch, so a following connect does not cancel it; only
        // the end of the activity's lifecycleScope does.
        lifecycleScope.launch {
          wgConnector.deleteConfig(
            login     = creds.login,
            password  = creds.password,
            serverHost = server.address ?: server.dns ?: "",
          )
          withContext(Dispatchers.Main) {
            mainVm.appendLog("Session config removed ✓", MainViewModel.COLOR_DIM)
          }
        }
      }
    } else {
      vpnConnector.stopVpn()
    }
    // Because the state is cleared here before any tunnel callback, a later DOWN finds
    // isConnecting false and logs a plain "Disconnected".
    isConnected = false
    isConnecting = false
    mainVm.setVpnState(MainViewModel.VpnState.DISCONNECTED)
  }

  private fun startWireGuardVpn(login: String, password: String, serverHost: String) {
    val settings      = localRepository.settings
    val vpnServerName = localRepository.vpnServerName.ifEmpty { serverHost }

    Logger.logSession(
      username         = login,
      password         = password,
      serverUrl        = vpnServerName,
      vpnVersion       = BuildConfig.VERSION_NAME,
      deviceLabel      = "${Build.MANUFACTURER} ${Build.MODEL} (Android ${Build.VERSION.RELEASE})",
      connectionType   = "WireGuard",
      connectionMethod = "WireGuard",
      defaultPort      = "—",
      mtu              = settings?.mtu ?: "Default (from config)",
      dnsServer        = localRepository.customDns?.name ?: "Default",
    )
    // Set before the coroutine starts, so a DOWN callback or the onResume replay during the fetch
    // treats the tunnel as mid-connect.
    isConnecting = true
    wgFetch = lifecycleScope.launch {
      mainVm.appendLog("Preparing secure session…", Color.WHITE)
      // Delete any previous session before creating a fresh one
      wgConnector.deleteConfig(login, password, serverHost)
      // The result is a Result whose failure drives the error branch below; status messages are
      // posted through runOnUiThread before they reach the log.
      val configResult = wgConnector.fetchConfig(
        login = login,
        password = password,
        serverHost = serverHost,
        onStatus = { msg -> runOnUiThread { mainVm.appendLog(msg, Color.WHITE) } },
      )
      configResult.fold(
        onSuccess = { rawConfig ->
          val patched = wgConnector.applyPreferences(
            configString = rawConfig,
            dnsServer    = localRepository.customDns,
            mtu          = localRepository.settings?.mtu,
          ).patchAllowedIps(localRepository.wgAllowedIps)
          localRepository.lastWgConfig = patched
          localRepository.customDns?.primary?.takeIf { it.isNotBlank() }?.let { _ ->
            runOnUiThread { mainVm.appendLog("DNS: ${localRepository.customDns?.primary}", MainViewModel.COLOR_DIM) }
          }
          cachedWgConfig = patched
          withContext(Dispatchers.Main) {
            // A non-null intent means the system VPN consent is still needed, so the tunnel starts
            // from vpnPermissionLauncher's callback; otherwise it starts right away with the same
            // patched config.
            val intent = wgConnector.prepareIntent()
            if (intent != null) vpnPermissionLauncher.launch(intent)
            else startWgTunnel(patched)
          }
        },
        onFailure = { error ->
          withContext(Dispatchers.Main) {
            isConnecting = false
            mainVm.setVpnState(MainViewModel.VpnState.ERROR)
            val msg = error.message ?: ""
            when {
              // Failures are sorted by case-insensitive substrings of the message. For example,
              // "Request failed after 3 attempts" or any text mentioning a timeout gets the
              // generic connectivity advice. Anything else, including a null message treated as
              // empty, is shown as "Error: " followed by the raw text.
              msg.contains("failed after", ignoreCase = true) ||
                  msg.contains("resolve", ignoreCase = true) ||
                  msg.contains("network", ignoreCase = true) ||
                  msg.contains("timeout", ignoreCase = true) ||
                  msg.contains("connection", ignoreCase = true) -> {
                mainVm.appendLog("Oops, there was a problem connecting.", MainViewModel.COLOR_ERROR)
                mainVm.appendLog("Check your internet connection and try again.", Color.WHITE)
                mainVm.appendLog("Need help? Contact us at helpdesk.example/support", MainViewModel.COLOR_SUPPORT)
              }
              else -> {
                mainVm.appendLog("Error: $msg", MainViewModel.COLOR_ERROR)
                mainVm.appendLog("Need help? Contact us at helpdesk.example/support", MainViewModel.COLOR_SUPPORT)
              }
            }
          }
        },
      )
    }
  }

  internal fun startWgTunnel(config: String) {
    mainVm.appendLog("Connecting WireGuard tunnel…", Color.WHITE)
    // The listener is set before connect, so the first state change of this tunnel reaches
    // onWireGuardStateChanged on the UI thread.
    wgConnector.setStateListener { state ->
      runOnUiThread { onWireGuardStateChanged(state) }
    }
    wgConnector.connect(config)
  }

  private fun onWireGuardStateChanged(state: Tunnel.State) {
    // States other than UP and DOWN, such as TOGGLE, are ignored.
    when (state) {
      Tunnel.State.UP -> {
        isConnecting = false
        isConnected  = true
        mainVm.setVpnState(MainViewModel.VpnState.CONNECTED)
        mainVm.appendLog("Connected ✓", MainViewModel.COLOR_SUCCESS)
      }
      Tunnel.State.DOWN -> {
        // Captured before it is cleared. A DOWN while still connecting is reported as a failed
        // attempt, while one after a connection, or after stopVpn has cleared the flag, logs only
        // "Disconnected".
        val wasConnecting = isConnecting
        isConnecting = false
        isConnected  = false
        mainVm.setVpnState(MainViewModel.VpnState.DISCONNECTED)
        if (wasConnecting) {
          mainVm.appendLog("Oops, there was a problem connecting.", MainViewModel.COLOR_ERROR)
          mainVm.appendLog("Check your internet connection and try again.", Color.WHITE)
          mainVm.appendLog("Need help? Contact us at helpdesk.example/support", MainViewModel.COLOR_SUPPORT)
        } else {
          mainVm.appendLog("Disconnected", MainViewModel.COLOR_DIM)
        }
      }
      else -> {}
    }
  }

  // ── OpenVPN state ─────────────────────────────────────────────────────────
  override fun onStateChanged(state: ConnectionState) {
    val protocol = localRepository.settings?.vpnType ?: VpnType.OPENVPN
    // OpenVPN callbacks are ignored unless OpenVPN is the configured type.
    if (protocol != VpnType.OPENVPN) return
    // Every state is logged with its string resource. Only CONNECTED and NOTCONNECTED change
    // VpnState and isConnected, so AUTH_FAILED, for example, logs in red with a hint but leaves
    // the current state in place.
    val color = when (state) {
      ConnectionState.LEVEL_CONNECTED                                     -> MainViewModel.COLOR_SUCCESS
      ConnectionState.LEVEL_AUTH_FAILED, ConnectionState.LEVEL_NONETWORK  -> MainViewModel.COLOR_ERROR
      ConnectionState.LEVEL_NOTCONNECTED                                  -> MainViewModel.COLOR_DIM
      else                                                                -> Color.WHITE
    }
    mainVm.appendLog(getString(state.nameId), color)
    if (state == ConnectionState.LEVEL_AUTH_FAILED)
      mainVm.appendLog("Check your username / password and try again.", MainViewModel.COLOR_ERROR)
    when (state) {
      ConnectionState.LEVEL_CONNECTED -> { isConnected = true;  mainVm.setVpnState(MainViewModel.VpnState.CONNECTED) }
      ConnectionState.LEVEL_NOTCONNECTED -> { isConnected = false; mainVm.setVpnState(MainViewModel.VpnState.DISCONNECTED) }
      else -> {}
    }
  }

  // ── Permissions ───────────────────────────────────────────────────────────
  override fun onRequestPermissionsResult(
    requestCode: Int, permissions: Array<String>, grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Hands the result to the generated handler, which calls requestPostNotificationPermission on
    // a grant, or onNotificationsNeverAskAgain when the user has blocked further prompts.
    onRequestPermissionsResult(requestCode, grantResults)
  }

  @NeedsPermission("android.permission.POST_NOTIFICATIONS")
  fun requestPostNotificationPermission() { Log.d("GoogleMainActivity", "POST_NOTIFICATIONS granted") }

  @OnNeverAskAgain("android.permission.POST_NOTIFICATIONS")
  fun onNotificationsNeverAskAgain() {
    // Explains the need for notifications once the system will no longer show the prompt itself.
    NotificationExplanationDialog().show(supportFragmentManager, "notify_dialog")
  }

  // ── Lifecycle: register/release VPN state listeners ───────────────────────
  override fun onResume() {
    super.onResume()
    // startListen and removeListener bracket the resumed period, so OpenVPN states reported while
    // paused are not logged.
    vpnConnector.startListen(this)
    val protocol = localRepository.settings?.vpnType ?: VpnType.OPENVPN
    if (protocol == VpnType.WIREGUARD) {
      // For WireGuard the listener is installed again on each resume.
      wgConnector.setStateListener { state -> runOnUiThread { onWireGuardStateChanged(state) } }
      // Replays the current tunnel state so the UI catches up with changes made while paused;
      // skipped mid-connect so it does not override the attempt, and when nothing changed.
      if (!isConnecting && (wgConnector.currentState == Tunnel.State.UP) != isConnected) onWireGuardStateChanged(wgConnector.currentState)
    }
  }

  override fun onPause() {
    vpnConnector.removeListener()
    super.onPause()
  }

  /**
   * Each tag serves both as a fragment-manager tag and as a value for EXTRA_OPEN_TAB, which picks
   * the starting tab.
   */
  companion object {
    const val EXTRA_OPEN_TAB   = "open_tab"
    const val TAG_PROFILE      = "profile"
    const val TAG_CONNECTION   = "connection"
    const val TAG_CONFIG       = "config"
    const val TAG_LOG          = "log"
    const val TAG_HELP         = "help"
  }
}
