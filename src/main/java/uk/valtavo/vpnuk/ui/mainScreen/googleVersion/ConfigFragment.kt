/*
 * Shows a settings screen with the setup of the active VPN protocol. It also lets the user
 * re-download the server list, config files and DNS list, reset local data, or open the
 * account-deletion page. The view binding exists only from onCreateView to onDestroyView. The
 * visible cards are redrawn on view creation, on resume, when the fragment is shown again, and
 * when the "lastWgConfig" preference changes while the fragment is resumed. The preference
 * listener is registered in onResume and removed in onPause, so it fires only while the screen is
 * in the foreground.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.haroldadmin.cnradapter.NetworkResponse
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.api.storeDnsVersion
import uk.valtavo.vpnuk.api.storeOvpnConfig
import uk.valtavo.vpnuk.api.storeServers
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.databinding.FragmentConfigBinding
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.ui.splash.SplashScreenActivity
import uk.valtavo.vpnuk.utils.SocketType

@AndroidEntryPoint
class ConfigFragment : Hilt_ConfigFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Code that may run after the view is
     * gone, such as coroutine endings, must use _bind?. because bind throws once this is null.
     */
    private var _bind: FragmentConfigBinding? = null
    private val bind get() = _bind!!

    @Inject lateinit var localRepository: LocalRepository

    /**
     * Kept in a field so the same instance is passed to register and unregister, and so it stays
     * strongly referenced, since SharedPreferences holds change listeners weakly.
     */
    private val wgConfigListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "lastWgConfig") refreshConfigs()
        }

    @Inject lateinit var serverListApi: ServerListVaultApi

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _bind = FragmentConfigBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshConfigs()
        setupManualUpdate()
        setupDangerZone()
    }

    override fun onResume() {
        super.onResume()
        // The listener is off while paused, so changes made on other screens are picked up here
        // before it is registered again.
        refreshConfigs()
        localRepository.sharedPreferences.registerOnSharedPreferenceChangeListener(wgConfigListener)
    }

    override fun onPause() {
        super.onPause()
        localRepository.sharedPreferences.unregisterOnSharedPreferenceChangeListener(wgConfigListener)
    }

    /**
     * Show/hide transactions do not run onResume again, so the cards are redrawn when the fragment
     * becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refreshConfigs()
    }

    /**
     * Show only the card for the currently-configured VPN protocol (OpenVPN or WireGuard),
     * hiding the other one along with its section label.
     */
    private fun refreshConfigs() {
        val settings = localRepository.getSettings()
        // With no saved settings, OpenVPN is assumed. A type that is neither OPENVPN nor WIREGUARD
        // hides both cards.
        val vpnType = settings?.vpnType ?: VpnType.OPENVPN
        val showOpenVpn = vpnType == VpnType.OPENVPN
        val showWireGuard = vpnType == VpnType.WIREGUARD

        bind.tvOpenVpnLabel.visibility = if (showOpenVpn) View.VISIBLE else View.GONE
        bind.cardOpenVpn.visibility = if (showOpenVpn) View.VISIBLE else View.GONE
        bind.tvWgLabel.visibility = if (showWireGuard) View.VISIBLE else View.GONE
        bind.cardWgConfig.visibility = if (showWireGuard) View.VISIBLE else View.GONE

        if (showOpenVpn) showOpenVpnSummary()
        if (showWireGuard) showWgConfig()
    }

    private fun showOpenVpnSummary() {
        // Each missing setting falls back to a fixed value: socket "udp", port "1194", MTU "1500".
        // A socket string that SocketType does not recognise is treated as UDP.
        val settings = localRepository.getSettings()
        val isObfs = localRepository.getUseObfuscation()
        val socket = settings?.socket ?: "udp"
        val proto = SocketType.byValue(socket) ?: SocketType.UDP
        val port = settings?.port ?: "1194"
        val mtu = settings?.mtu ?: "1500"
        val killSwitch = if (settings?.reconnect == true) "Enabled" else "Disabled"
        val dns = localRepository.getCustomDns()
        val dnsName = dns?.name ?: "Default (VPN server DNS)"

        val transport = if (isObfs) "Obfsproxy / TCP" else "${proto.value.uppercase()} / $port"
        val excludedApps = localRepository.getExcludedApps().size
        val excludedSites = localRepository.getExcludedWebsites().size

        // appendLine leaves a trailing newline after the last entry, and trimEnd removes it.
        val summary = buildString {
            appendLine("Protocol:    $transport")
            appendLine("MTU:         $mtu")
            appendLine("Kill Switch: $killSwitch")
            appendLine("DNS:         $dnsName")
            // The split-tunnel line appears only when something is excluded. For example, 2 apps
            // and 0 sites gives "Split Tunnel: 2 apps, 0 sites excluded".
            if (excludedApps > 0 || excludedSites > 0) {
                appendLine("Split Tunnel: $excludedApps apps, $excludedSites sites excluded")
            }
        }.trimEnd()

        bind.tvOpenVpnSummary.text = summary
        // Copies the summary text itself, not a config file. The listener is replaced on every
        // refresh, so it always holds the latest summary.
        bind.btnCopyOpenVpn.setOnClickListener { copyToClipboard("OpenVPN Config", summary) }
    }

    private fun showWgConfig() {
        val config = localRepository.getLastWgConfig()
        if (config.isBlank()) {
            bind.tvWgConfig.text = "Connect with WireGuard to view configuration."
        } else {
            // Hide the private key in the displayed config; copying still uses the full config
            val redacted = config.replace(Regex("(?m)^(PrivateKey\\s*=\\s*)(.+)$"), "$1[hidden]")
            // (?m) makes ^ and $ match on each line. Every PrivateKey line keeps its
            // key-and-equals prefix through $1, and only the value is swapped, so "PrivateKey =
            // abc" shows as "PrivateKey = [hidden]".
            bind.tvWgConfig.text = redacted
        }
        bind.btnCopyWg.setOnClickListener {
            // The stored config is read again at tap time, so the copy gets the current unredacted
            // text even if it changed after the view was drawn.
            val raw = localRepository.getLastWgConfig()
            if (raw.isBlank()) {
                Toasty.info(requireContext(), "Connect with WireGuard first", Toast.LENGTH_SHORT).show()
            } else {
                copyToClipboard("WireGuard Config", raw)
            }
        }
    }

    private fun setupManualUpdate() {
        bind.btnUpdateServers.setOnClickListener {
            // Disabled until the request ends so repeated taps cannot start overlapping updates;
            // it is enabled again on both success and failure, unless the view is gone by then.
            bind.btnUpdateServers.isEnabled = false
            lifecycleScope.launch {
                // storeServers reports success as a Boolean, which alone picks the toast.
                if (serverListApi.storeServers(localRepository))
                    Toasty.success(requireContext(), "Server list updated", Toast.LENGTH_SHORT).show()
                else Toasty.error(requireContext(), "Update failed — check connection", Toast.LENGTH_SHORT).show()
                _bind?.btnUpdateServers?.isEnabled = true
            }
        }
        bind.btnUpdateConfigFiles.setOnClickListener {
            bind.btnUpdateConfigFiles.isEnabled = false
            lifecycleScope.launch {
                if (serverListApi.storeOvpnConfig(localRepository))
                    Toasty.success(requireContext(), "Config files updated", Toast.LENGTH_SHORT).show()
                else Toasty.error(requireContext(), "Update failed — check connection", Toast.LENGTH_SHORT).show()
                _bind?.btnUpdateConfigFiles?.isEnabled = true
            }
        }
        bind.btnUpdateDns.setOnClickListener {
            bind.btnUpdateDns.isEnabled = false
            lifecycleScope.launch {
                // The DNS list is fetched first, and storeDnsVersion runs only on a Success
                // response. Any other response type shows the error toast. The success toast
                // depends only on the fetch, since the result of storeDnsVersion is not read.
                when (val response = serverListApi.getCustomDns()) {
                    is NetworkResponse.Success -> {
                        serverListApi.storeDnsVersion(localRepository)
                        Toasty.success(requireContext(), "DNS list updated", Toast.LENGTH_SHORT).show()
                    }
                    else -> Toasty.error(requireContext(), "Update failed — check connection", Toast.LENGTH_SHORT).show()
                }
                _bind?.btnUpdateDns?.isEnabled = true
            }
        }
    }

    private fun setupDangerZone() {
        // Clear all locally stored app data and restart from the splash screen
        bind.btnClearData.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Reset All Data")
                .setMessage(
                    "This will sign you out and remove all saved settings, credentials, and preferences.\n\nAre you sure?"
                )
                .setPositiveButton("Reset Everything") { _, _ ->
                    localRepository.clear()
                    // CLEAR_TASK together with NEW_TASK ends the current task, including this
                    // screen, so after clear() the app starts fresh from the splash screen.
                    val intent = Intent(requireContext(), SplashScreenActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
        // Delete the account via the website
        bind.btnDeleteAccount.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle("Delete Brightline Account")
                .setMessage(
                    "This will open the Brightline website where you can permanently delete your account and all associated data.\n\nThis action cannot be undone."
                )
                .setPositiveButton("Continue") { _, _ ->
                    val url = "https://www.brightline.example/my-account/delete-account/"
                    // Hands the URL to whichever app handles ACTION_VIEW. Nothing local is cleared
                    // on this path.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    private fun copyToClipboard(label: String, text: String) {
        // Shared by both copy buttons. The label becomes the clip's description, and the text is
        // stored as plain text.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        Toasty.success(requireContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending update coroutines check _bind for null, so their closing lines do nothing once
        // the view is destroyed.
        _bind = null
    }
}
