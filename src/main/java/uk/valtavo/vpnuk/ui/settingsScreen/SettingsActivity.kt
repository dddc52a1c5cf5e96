/*
 * Settings screen that reads and writes LocalRepository directly. The VPN type decides which
 * sections show; two port rows and a 443 mode set the socket and port, switches set the kill
 * switch and MTU, and spinners set the current server and custom DNS. applySettings repaints every
 * control from storage and must detach the switch listeners while it does, since setting a switch
 * would call them back; it reattaches them at the end. SettingsViewModel supplies the server,
 * config and DNS updates and the DNS list, and update wraps each manual update with progress and a
 * toast.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.databinding.ActivitySettingsBinding
import uk.valtavo.vpnuk.local.DefaultSettings
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.ui.settingsScreen.manageApps.ManageAppsActivity
import uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites.ManageWebsitesActivity
import uk.valtavo.vpnuk.ui.splash.SplashScreenActivity
import uk.valtavo.vpnuk.utils.Logger
import uk.valtavo.vpnuk.utils.SocketType

/**
 * Phone settings: the connection and config tab controls on one screen.
 */
class SettingsActivity : BaseActivity() {

    private lateinit var bind: ActivitySettingsBinding

    /**
     * Resolved on first use of vm, from the store, factory and extras supplied by the three
     * provider objects passed here.
     */
    private val vm: SettingsViewModel by ViewModelLazy(
        SettingsViewModel::class,
        SettingsActivityViewModelStoreProvider(this),
        SettingsActivityDefaultViewModelFactory(this),
        SettingsActivityCreationExtrasProvider(null, this)
    )

    /**
     * Read from bind on every access, so valid only after onCreate sets bind; UDP buttons come
     * first, giving indices 0 to 2 for UDP and 3 to 5 for TCP.
     */
    private val portButtons get() = udpButtons + tcpButtons
    private val udpButtons get() = listOf(bind.btnPortUdp0, bind.btnPortUdp1, bind.btnPortUdp2)
    private val tcpButtons get() = listOf(bind.btnPortTcp0, bind.btnPortTcp1, bind.btnPortTcp2)

    // Entries behind the DNS spinner; the first one stands for the VPN server's own DNS.
    private var dnsList: List<DnsServer> = emptyList()

    /**
     * Entry points for the port click listeners: each takes the port at index from prefValueList
     * as a String, then pickPort resets every button in list and highlights view.
     */
    companion object {
        /** UDP port row: stores the picked UDP port. */
        @JvmStatic
        fun handleUdpPortClick(
            list: List<*>, index: Int, activity: SettingsActivity,
            optionsList: List<*>, valueList: List<*>, prefValueList: List<*>, view: View
        ) = activity.pickPort(SocketType.UDP, prefValueList[index] as String, list, view)

        /** TCP port row: stores the picked TCP port. */
        @JvmStatic
        fun handleTcpPortClick(
            list: List<*>, index: Int, activity: SettingsActivity,
            optionsList: List<*>, valueList: List<*>, prefValueList: List<*>, view: View
        ) = activity.pickPort(SocketType.TCP, prefValueList[index] as String, list, view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        // Example: UDP button 1 gets socketType.ports[1] as its label, and its click calls
        // pickPort with UDP, that port, all six buttons and itself.
        buildPortRow(SocketType.UDP) { l, i, o, v, p -> SettingsActivityUdpPortClickListener(l, i, this, o, v, p) }
        buildPortRow(SocketType.TCP) { l, i, o, v, p -> SettingsActivityTcpPortClickListener(l, i, this, o, v, p) }
        // Runs after the rows exist so it can highlight the stored port.
        applySettings()
        initViews()
        loadServers()
        // Until the view model supplies a list, the spinner shows Default plus the saved custom
        // DNS, so a saved choice is visible at once.
        showDnsList(listOf(DnsServer("Default")) + listOfNotNull(localRepository.customDns))
        bind.textViewLogs.text = Logger.lastSession().ifEmpty { "No connection log yet" }

        // Only a non-empty list replaces the spinner contents, so an empty result keeps the
        // initial entries.
        vm.viewStateLiveData.observe(this, SettingsActivitySamObserver { state ->
            val dns = (state as SettingsViewModel.ViewState).customDnsServers
            if (dns.isNotEmpty()) showDnsList(dns)
        })
        vm.onCreate()
    }

    /**
     * Both progress views always change together.
     */
    override fun showProgress() {
        bind.vSettingsActivityServersProgressBackground.visibility = View.VISIBLE
        bind.vSettingsActivityServersProgressView.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        bind.vSettingsActivityServersProgressBackground.visibility = View.GONE
        bind.vSettingsActivityServersProgressView.visibility = View.GONE
    }

    // ── Ports and obfuscation ─────────────────────────────────────────────────

    private fun buildPortRow(
        socketType: SocketType,
        listener: (List<*>, Int, List<*>, List<*>, List<*>) -> View.OnClickListener
    ) {
        val row = if (socketType == SocketType.UDP) udpButtons else tcpButtons
        row.forEachIndexed { i, btn ->
            btn.text = socketType.ports[i]
            btn.setOnClickListener(listener(portButtons, i, row, socketType.ports, socketType.ports))
        }
    }

    internal fun pickPort(socketType: SocketType, port: String, buttons: List<*>, view: View) {
        // With no stored settings the copy is null and storage is unchanged, though the buttons
        // are still repainted.
        localRepository.settings = localRepository.settings?.copy(socket = socketType.value, port = port)
        buttons.forEach { (it as View).setBackgroundResource(R.drawable.bg_tv_btn_white) }
        view.setBackgroundResource(R.drawable.bg_tv_btn_white_active)
    }

    private fun setObfuscation(on: Boolean) {
        localRepository.useObfuscation = on
        // Obfuscation runs over TCP 443, as on the connection tab.
        if (on) localRepository.settings = localRepository.settings?.copy(socket = SocketType.TCP.value, port = "443")
        applySettings()
    }

    // ── Apply stored settings to the views ────────────────────────────────────

    private fun applySettings() {
        val isWireguard = localRepository.settings?.vpnType == VpnType.WIREGUARD
        // A missing type counts as OpenVPN for these sections but not as WireGuard, so only the
        // OpenVPN sections show.
        val isOpenVpn = (localRepository.settings?.vpnType ?: VpnType.OPENVPN) == VpnType.OPENVPN
        bind.llWireGuardSection.visibility = if (isWireguard) View.VISIBLE else View.GONE
        listOf(bind.llOpenVpnProtocolSection, bind.llObfuscationRow, bind.dividerObfuscation, bind.llSplitTunnelSection)
            .forEach { it.visibility = if (isOpenVpn) View.VISIBLE else View.GONE }
        // The WireGuard buttons are repainted even when settings are null; the early return below
        // skips the rest.
        refreshWgButtons(localRepository.wgAllowedIps)

        // With no settings, the switches and port highlights keep their layout state and the
        // switch listeners are not attached.
        val settings = localRepository.settings ?: return
        val useObfusc = localRepository.useObfuscation
        bind.switchUseObfuscation.setOnCheckedChangeListener(null)
        bind.switchKillSwitch.setOnCheckedChangeListener(null)
        bind.switchEnableMTU.setOnCheckedChangeListener(null)
        bind.switchUseObfuscation.isChecked = useObfusc
        bind.switchKillSwitch.isChecked = settings.reconnect
        bind.switchEnableMTU.isChecked = settings.mtu != null

        // An unknown stored socket value falls back to UDP.
        val socketType = SocketType.byValue(settings.socket) ?: SocketType.UDP
        portButtons.forEach { it.setBackgroundResource(R.drawable.bg_tv_btn_white) }
        val row = if (socketType == SocketType.UDP) udpButtons else tcpButtons
        // Minus one when the stored port is not in that row's list, and then no port is
        // highlighted; in 443 mode btnObfusc carries the highlight instead.
        val portIdx = socketType.ports.indexOf(settings.port)
        if (!useObfusc && portIdx >= 0) row[portIdx].setBackgroundResource(R.drawable.bg_tv_btn_white_active)
        bind.btnObfusc.setBackgroundResource(
            if (useObfusc) R.drawable.bg_tv_btn_white_active else R.drawable.bg_tv_btn_white
        )
        // The port rows are locked to 443 while obfuscation is on.
        portButtons.forEach {
            it.isEnabled = !useObfusc
            it.alpha = if (useObfusc) 0.45f else 1f
        }
        // Reattached last so only user changes reach storage.
        setupSwitchListeners()
    }

    /**
     * Matches exact strings, so a stored value written in any other form highlights none of the
     * three.
     */
    private fun refreshWgButtons(value: String) {
        bind.btnWgDefault.setBackgroundResource(
            if (value == "0.0.0.0/0, ::/0") R.drawable.bg_tv_btn_white_active else R.drawable.bg_tv_btn_white
        )
        bind.btnWgIpv4Only.setBackgroundResource(
            if (value == "0.0.0.0/0") R.drawable.bg_tv_btn_white_active else R.drawable.bg_tv_btn_white
        )
        bind.btnWgHomeNetwork.setBackgroundResource(
            if (value == "0.0.0.0/1, 128.0.0.0/1") R.drawable.bg_tv_btn_white_active else R.drawable.bg_tv_btn_white
        )
    }

    private fun setupSwitchListeners() {
        bind.switchUseObfuscation.setOnCheckedChangeListener { _, isChecked -> setObfuscation(isChecked) }
        bind.switchKillSwitch.setOnCheckedChangeListener { _, isChecked ->
            localRepository.settings = localRepository.settings?.copy(reconnect = isChecked)
        }
        bind.switchEnableMTU.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.custom_mtu))
                    .setItems(DefaultSettings.MTU_LIST) { _, which ->
                        localRepository.settings = localRepository.settings?.copy(mtu = DefaultSettings.MTU_LIST[which])
                    }
                    .setOnCancelListener { bind.switchEnableMTU.isChecked = false }
                    .show()
            } else {
                localRepository.settings = localRepository.settings?.copy(mtu = null)
            }
        }
    }

    // ── Buttons ───────────────────────────────────────────────────────────────

    private fun initViews() {
        bind.tvSettingsBack.setOnClickListener { finish() }
        // This button only turns the mode on; turning it off goes through the switch.
        bind.btnObfusc.setOnClickListener { setObfuscation(true) }
        // Row taps toggle the switch, which fires the switch's own listener, so rows and switches
        // share one path.
        bind.llObfuscationRow.setOnClickListener { bind.switchUseObfuscation.toggle() }
        bind.llKillSwitchRow.setOnClickListener { bind.switchKillSwitch.toggle() }
        bind.llMtuRow.setOnClickListener { bind.switchEnableMTU.toggle() }

        // Each button stores its own allowed-IPs string, which refreshWgButtons then matches
        // exactly.
        mapOf(
            bind.btnWgDefault to "0.0.0.0/0, ::/0",
            bind.btnWgIpv4Only to "0.0.0.0/0",
            bind.btnWgHomeNetwork to "0.0.0.0/1, 128.0.0.0/1"
        ).forEach { (btn, value) ->
            btn.setOnClickListener {
                localRepository.wgAllowedIps = value
                refreshWgButtons(value)
            }
        }

        bind.buttonManageApps.setOnClickListener { startActivity(Intent(this, ManageAppsActivity::class.java)) }
        bind.buttonManageWebsites.setOnClickListener { startActivity(Intent(this, ManageWebsitesActivity::class.java)) }
        // The frames forward taps to their spinners, so a tap anywhere on the frame opens the
        // dropdown.
        bind.vSettingsActivityFrameChooseServer.setOnClickListener { bind.vSettingsActivitySpinner.performClick() }
        bind.vSettingsActivityFrameChooseDNS.setOnClickListener { bind.vSettingsActivitySpinnerDNS.performClick() }

        setupManualUpdate()
        setupDangerZone()

        bind.buttonShareLogs.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Connection log")
                .putExtra(Intent.EXTRA_TEXT, Logger.lastSession())
            startActivity(Intent.createChooser(send, "Share log"))
        }
        bind.buttonEmailLog.setOnClickListener {
            val logText = Logger.lastSession()
            // The log is read on the main thread at the tap and handed to emailLogCoroutine on the
            // IO dispatcher.
            lifecycleScope.launch(Dispatchers.IO) { emailLogCoroutine(logText, this@SettingsActivity) }
        }
    }

    private fun setupManualUpdate() {
        bind.buttonUpdateServers.setOnClickListener {
            update(bind.buttonUpdateServers, "Server list updated") {
                // The Boolean from updateServers is what update checks; the server spinner is
                // refreshed from storage whatever it returned.
                vm.updateServers().also { showServers(localRepository.serversList) }
            }
        }
        bind.buttonUpdateConfigs.setOnClickListener {
            update(bind.buttonUpdateConfigs, "Config files updated") { vm.updateConfigs() }
        }
        bind.buttonUpdateDns.setOnClickListener {
            update(bind.buttonUpdateDns, "DNS list updated") { vm.updateDns() }
        }
    }

    /** Runs one update with its button disabled until it ends. */
    private fun update(button: TextView, message: String, block: suspend () -> Boolean) {
        button.isEnabled = false
        showProgress()
        lifecycleScope.launch {
            // Any exception counts as failure, so the progress views and the button are restored
            // after either outcome.
            val ok = try { block() } catch (e: Exception) { false }
            if (ok) Toasty.success(this@SettingsActivity, message, Toast.LENGTH_SHORT).show()
            else Toasty.error(this@SettingsActivity, "Update failed — check connection", Toast.LENGTH_SHORT).show()
            hideProgress()
            button.isEnabled = true
        }
    }

    private fun setupDangerZone() {
        bind.buttonReset.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Reset All Data")
                .setMessage("This will sign you out and remove all saved settings, credentials, and preferences.\n\nAre you sure?")
                .setPositiveButton("Reset Everything") { _, _ ->
                    localRepository.clear()
                    startActivity(
                        Intent(this, SplashScreenActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
        bind.buttonDeleteAccount.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("Delete Brightline Account")
                .setMessage("This will open the Brightline website where you can permanently delete your account and all associated data.\n\nThis action cannot be undone.")
                .setPositiveButton("Continue") { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brightline.example/my-account/delete-account/")))
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    // ── Server and DNS spinners ───────────────────────────────────────────────

    private fun loadServers() {
        // A stored list is shown as it is; only an empty one triggers a fetch.
        if (localRepository.serversList.isNotEmpty()) {
            showServers(localRepository.serversList)
            return
        }
        showProgress()
        lifecycleScope.launch {
            // runCatching lets a failed fetch still show whatever is stored, possibly nothing, and
            // hide the progress.
            runCatching { vm.updateServers() }
            showServers(localRepository.serversList)
            hideProgress()
        }
    }

    private fun showServers(servers: List<Server>) {
        val labels = servers.map {
            // Example: city London, name UK and dns host1 give "London, UK — host1"; with neither
            // dns nor address, string concatenation ends the label in "null".
            listOfNotNull(it.location?.city, it.location?.name).joinToString(", ") + " — " + (it.dns ?: it.address)
        }
        val spinner = bind.vSettingsActivitySpinner
        // Detached while the adapter and selection are set, so only a user's choice is meant to
        // reach storage.
        spinner.onItemSelectedListener = null
        spinner.adapter = ArrayAdapter(this, R.layout.spinner_custom, labels)
        val current = localRepository.currentServer
        // Matched by address and dns; with no match the index is minus one and the first row is
        // selected.
        val idx = servers.indexOfFirst { it.address == current?.address && it.dns == current?.dns }
        spinner.setSelection(idx.coerceAtLeast(0), false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                // Stores the server and its name, dns first, as ServerListViewModel.selectServer
                // does.
                localRepository.currentServer = servers[pos]
                localRepository.vpnServerName = servers[pos].dns ?: servers[pos].address ?: ""
            }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }
    }

    private fun showDnsList(list: List<DnsServer>) {
        dnsList = list
        val spinner = bind.vSettingsActivitySpinnerDNS
        spinner.onItemSelectedListener = null
        spinner.adapter = ArrayAdapter(this, R.layout.spinner_custom, list.map { it.name ?: "Unknown" })
        val savedName = localRepository.customDns?.name
        // No saved custom DNS selects Default, and a saved name missing from the list also falls
        // back to index 0.
        val idx = if (savedName == null) 0 else list.indexOfFirst { it.name == savedName }.coerceAtLeast(0)
        spinner.setSelection(idx, false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Example: with Default, A and B, choosing B stores dnsList[2] and choosing Default
            // stores null; dnsList is read at selection time, so it is the list last shown.
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                // The first entry clears the custom DNS.
                localRepository.customDns = if (pos == 0) null else dnsList[pos]
            }
            override fun onNothingSelected(p: AdapterView<*>?) {}
        }
    }
}
