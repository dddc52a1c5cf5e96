/*
 * Shows and edits the stored VPN connection settings: WireGuard allowed IPs, OpenVPN protocol and
 * port, kill switch, MTU, links to the split tunnel screens, and a DNS choice loaded from the
 * server list API. Most controls write straight to LocalRepository, and applySettings then reads
 * the repository back to redraw the buttons, switches and port tabs, so the repository holds the
 * state and the views only mirror it. onViewCreated attaches listeners first, starts the
 * asynchronous DNS load, then draws the saved state. onResume and onHiddenChanged redraw whenever
 * the tab becomes visible again.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.haroldadmin.cnradapter.NetworkResponse
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.databinding.FragmentConnectionBinding
import uk.valtavo.vpnuk.local.DefaultSettings
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel
import uk.valtavo.vpnuk.ui.settingsScreen.manageApps.ManageAppsActivity
import uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites.ManageWebsitesActivity
import uk.valtavo.vpnuk.utils.SocketType
import uk.valtavo.vpnuk.utils.setTabListener
import uk.valtavo.vpnuk.utils.setTabs
import javax.inject.Inject

/**
 * Connection tab with these sections:
 *   • Connection protocol  (UDP / TCP / Obfusc)
 *   • Port selection        (depends on protocol)
 *   • Kill Switch toggle
 *   • Custom MTU toggle
 *   • Split Tunnel          (Manage Apps / Manage Websites)
 *   • DNS Server spinner    (from the server list API)
 */
@AndroidEntryPoint
class ConnectionFragment : Hilt_ConnectionFragment() {

    private var _bind: FragmentConnectionBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that can run after the
     * view is gone must check _bind instead.
     */
    private val bind get() = _bind!!

    @Inject lateinit var localRepository: LocalRepository
    @Inject lateinit var serverListApi: ServerListVaultApi

    // Shared with the hosting activity
    private val mainVm: MainViewModel by activityViewModels()

    // Entries behind the DNS spinner — null means "Default (VPN server DNS)"
    private var dnsList: List<DnsServer?> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _bind = FragmentConnectionBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached before applySettings runs, so the kill switch listener sees the
        // first programmatic setChecked and writes the same value back.
        setupWgAllowedIps()
        setupProtocolButtons()
        setupSwitches()
        setupSplitTunnel()
        loadDnsSpinner()
        applySettings()
    }

    // Shows the settings section matching the saved VPN type.
    private fun refreshProtocolSections() {
        // With no saved settings the OpenVPN section is shown.
        val vpnType = localRepository.settings?.vpnType ?: VpnType.OPENVPN
        bind.layoutWgSection.visibility = if (vpnType == VpnType.WIREGUARD) View.VISIBLE else View.GONE
        bind.layoutOpenVpnSection.visibility = if (vpnType == VpnType.OPENVPN) View.VISIBLE else View.GONE
        bind.tvCurrentProtocol.text = if (vpnType == VpnType.WIREGUARD) "WIREGUARD SETTINGS" else "OPENVPN SETTINGS"
    }

    /**
     * Redraws on return from another screen, such as the split tunnel activities. On first display
     * this follows onViewCreated, so applySettings runs twice.
     */
    override fun onResume() {
        super.onResume()
        refreshProtocolSections()
        applySettings()
    }

    /**
     * Covers tabs shown and hidden with show/hide transactions, where onResume is not called
     * again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshProtocolSections()
            applySettings()
        }
    }

    /** Highlights the WG AllowedIPs button matching the current value. */
    private fun refreshWgButtons(value: String) {
        // Matching is exact string equality, so a saved value with other spacing or order
        // highlights no button.
        bind.btnWgDefault.setBackgroundResource(
            if (value == "0.0.0.0/0, ::/0") R.drawable.bg_tv_btn_white_active
            else                             R.drawable.bg_tv_btn_white
        )
        bind.btnWgIpv4Only.setBackgroundResource(
            if (value == "0.0.0.0/0")        R.drawable.bg_tv_btn_white_active
            else                             R.drawable.bg_tv_btn_white
        )
        bind.btnWgHomeNet.setBackgroundResource(
            if (value == "0.0.0.0/1, 128.0.0.0/1") R.drawable.bg_tv_btn_white_active
            else                                    R.drawable.bg_tv_btn_white
        )
    }

    // ── WireGuard allowed IPs ───────────────────────────────────────────────────

    private fun setupWgAllowedIps() {
        refreshWgButtons(localRepository.wgAllowedIps)

        // Each button saves a literal and highlights with the same literal, so the highlight
        // matches the repository without reading it back.
        bind.btnWgDefault.setOnClickListener {
            localRepository.wgAllowedIps = "0.0.0.0/0, ::/0"
            refreshWgButtons("0.0.0.0/0, ::/0")
        }
        bind.btnWgIpv4Only.setOnClickListener {
            localRepository.wgAllowedIps = "0.0.0.0/0"
            refreshWgButtons("0.0.0.0/0")
        }
        bind.btnWgHomeNet.setOnClickListener {
            localRepository.wgAllowedIps = "0.0.0.0/1, 128.0.0.0/1"
            refreshWgButtons("0.0.0.0/1, 128.0.0.0/1")
        }
    }

    // ── Protocol selection ─────────────────────────────────────────────────────

    private fun setupProtocolButtons() {
        bind.btnProtoUdp.setOnClickListener {
            localRepository.useObfuscation = false
            localRepository.settings = localRepository.settings?.copy(
                socket = SocketType.UDP.value,
                port   = SocketType.UDP.ports.first()
            )
            applySettings()
        }
        bind.btnProtoTcp.setOnClickListener {
            localRepository.useObfuscation = false
            localRepository.settings = localRepository.settings?.copy(
                socket = SocketType.TCP.value,
                port   = SocketType.TCP.ports.first()
            )
            applySettings()
        }
        bind.btnProtoObfusc.setOnClickListener {
            localRepository.useObfuscation = true
            localRepository.settings = localRepository.settings?.copy(
                socket = SocketType.TCP.value,
                port   = "443"
            )
            applySettings()
        }
    }

    // ── Switches ───────────────────────────────────────────────────────────────

    private fun setupSwitches() {
        // Also fires when applySettings sets isChecked, in which case it stores the value it was
        // given.
        bind.switchKillSwitch.setOnCheckedChangeListener { _, isChecked ->
            localRepository.settings = localRepository.settings?.copy(reconnect = isChecked)
        }

        // Post so this listener is attached after applySettings() has set the
        // initial state, so the first programmatic setChecked() doesn't fire it.
        bind.switchMtu.post {
            // Checking the switch opens a list of MTU values, and picking one saves it. Cancelling
            // the dialog unchecks the switch, which runs this listener again with false and clears
            // the MTU.
            bind.switchMtu.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(getString(R.string.custom_mtu))
                        .setItems(DefaultSettings.MTU_LIST) { _, which ->
                            localRepository.settings = localRepository.settings?.copy(
                                mtu = DefaultSettings.MTU_LIST[which]
                            )
                        }
                        .setOnCancelListener { bind.switchMtu.isChecked = false }
                        .show()
                } else {
                    // A null MTU is what applySettings reads as the switch being off.
                    localRepository.settings = localRepository.settings?.copy(mtu = null)
                }
            }
        }
    }

    // ── Split Tunnel ───────────────────────────────────────────────────────────

    private fun setupSplitTunnel() {
        bind.btnManageApps.setOnClickListener {
            startActivity(Intent(requireContext(), ManageAppsActivity::class.java))
        }
        bind.btnManageWebsites.setOnClickListener {
            startActivity(Intent(requireContext(), ManageWebsitesActivity::class.java))
        }
    }

    // ── DNS Spinner ────────────────────────────────────────────────────────────

    private fun loadDnsSpinner() {
        // Runs on the fragment's lifecycleScope. A non-success response or any exception from the
        // call falls back to the Default-only spinner.
        lifecycleScope.launch {
            try {
                val response = serverListApi.getCustomDns()
                if (response is NetworkResponse.Success) {
                    // A missing dns list counts as empty, so the spinner then shows only Default.
                    val allDns = response.body.dns ?: emptyList()
                    // Keeps dnsList aligned with spinner positions: position 0 is null (Default),
                    // and position i is allDns[i - 1].
                    dnsList = listOf(null) + allDns  // null = Default

                    val labels = listOf("Default (VPN server DNS)") +
                            allDns.map { it.name ?: "Unknown" }

                    bind.spinnerDns.setAdapter(
                        ArrayAdapter(requireContext(), R.layout.spinner_custom, labels)
                    )

                    // Restore selection from saved customDns
                    val savedName = localRepository.customDns?.name
                    // Finds the saved server by name and shifts its index by one for the Default
                    // entry. With allDns [A, B, C] and a saved B, indexOfFirst gives 1, so the
                    // selection is 2. A name that is not found gives -1, which becomes 0
                    // (Default). When names repeat, the first match wins.
                    val savedIdx  = if (savedName == null) 0
                    else (allDns.indexOfFirst { it.name == savedName }.takeIf { it >= 0 }?.plus(1) ?: 0)
                    bind.spinnerDns.setSelection(savedIdx, false)

                    // Attached after the saved selection is restored. Each selection stores the
                    // matching DnsServer, or null for Default.
                    bind.spinnerDns.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                            localRepository.customDns = dnsList[pos]
                        }
                        override fun onNothingSelected(p: AdapterView<*>?) {}
                    }
                } else {
                    showDefaultOnlyDnsSpinner()
                }
            } catch (e: Exception) {
                showDefaultOnlyDnsSpinner()
            }
        }
    }

    /**
     * Also clears the saved customDns, so a server chosen earlier is dropped when the list cannot
     * be loaded.
     */
    private fun showDefaultOnlyDnsSpinner() {
        // The request may end after the view is gone; there is then no spinner to fill.
        val bind = _bind ?: return
        dnsList = listOf(null)
        bind.spinnerDns.setAdapter(
            ArrayAdapter(requireContext(), R.layout.spinner_custom,
                listOf("Default (VPN server DNS)"))
        )
        bind.spinnerDns.setSelection(0, false)
        localRepository.customDns = null
    }

    // ── Apply persisted settings to the UI ───────────────────────────────────

    private fun applySettings() {
        // With no saved settings nothing is redrawn, and the views keep their current state.
        val settings = localRepository.settings ?: return
        val useObfusc = localRepository.useObfuscation
        // An unrecognised socket string is drawn as UDP.
        val socketType = SocketType.byValue(settings.socket) ?: SocketType.UDP
        // A port missing from the type's list gives -1, which is coerced to 0, so the first tab is
        // highlighted while the stored port stays unchanged.
        val selectedPortIndex = socketType.ports.indexOf(settings.port).coerceAtLeast(0)

        // Kill switch & MTU
        bind.switchKillSwitch.isChecked = settings.reconnect
        // Setting this while the MTU listener is attached runs that listener.
        bind.switchMtu.isChecked = settings.mtu != null

        // Protocol selected state
        bind.btnProtoUdp.setBackgroundResource(
            if (!useObfusc && socketType == SocketType.UDP) R.drawable.bg_protocol_selected
            else R.drawable.bg_server_item
        )
        bind.btnProtoTcp.setBackgroundResource(
            if (!useObfusc && socketType == SocketType.TCP) R.drawable.bg_protocol_selected
            else R.drawable.bg_server_item
        )
        bind.btnProtoObfusc.setBackgroundResource(
            if (useObfusc) R.drawable.bg_protocol_selected
            else R.drawable.bg_server_item
        )

        // Port tabs: detach listeners before rebuilding and selecting to avoid spurious callbacks
        bind.tabsPort.clearOnTabSelectedListeners()
        if (useObfusc) {
            bind.tabsPort.setTabs(listOf("443"))
            bind.tabsPort.getTabAt(0)?.select()
            bind.tabsPort.isEnabled = false
            bind.tabsPort.alpha = 0.45f
        } else {
            bind.tabsPort.isEnabled = true
            bind.tabsPort.alpha = 1f
            // Tabs are rebuilt and selected before the listener is attached, so this selection
            // does not write to the repository.
            bind.tabsPort.setTabs(socketType.ports)
            bind.tabsPort.getTabAt(selectedPortIndex)?.select()
            // Only attach listener when not in obfuscation mode
            bind.tabsPort.setTabListener { _, _ ->
                val portText = bind.tabsPort.getTabAt(bind.tabsPort.selectedTabPosition)?.text?.toString() ?: settings.port
                localRepository.settings = localRepository.settings?.copy(socket = socketType.value, port = portText)
            }
        }

        // Ensure the correct protocol section is visible
        refreshProtocolSections()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view so the fragment does not hold it after destruction, and later reads of
        // bind then throw.
        _bind = null
    }
}
