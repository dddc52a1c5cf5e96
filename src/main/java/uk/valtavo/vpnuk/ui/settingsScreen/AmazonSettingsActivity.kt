/*
 * Shows and edits the saved VPN connection settings on a screen driven by remote D-pad focus
 * rather than touch. Each control reads its state from localRepository, and each click writes the
 * new value straight back to localRepository. The click then repaints the affected buttons from
 * that same value, without reloading. onCreate installs the listeners, paints the stored state and
 * then starts collecting view-model state, which can only swap in a different DNS list. Any saved
 * change sets settingsChanged, and the back button turns that flag into RESULT_OK for the caller.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.databinding.ActivityAmazonSettingsBinding
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.ui.additionalSettingsScreen.AmazonAdditionalSettingsActivity

class AmazonSettingsActivity : BaseActivity() {

    private lateinit var bind: ActivityAmazonSettingsBinding
    /**
     * Set by every click handler that stores a value (protocol, port, method, allowed IPs, MTU,
     * kill switch, DNS); only the btBack handler reads it.
     */
    private var settingsChanged = false

    private val vm: SettingsViewModel by viewModels()

    companion object {
        const val SOCKET_UDP = "udp"
        const val SOCKET_TCP = "tcp"

        // Kept as strings so they compare directly with the stored mtu; the MTU dialog's item
        // index maps one-to-one onto this array.
        val MTU_OPTIONS = arrayOf("1500", "1450", "1400", "1350", "1300", "1250", "1200", "1150", "1100")
    }

    /**
     * Index 0 is the "Default" entry with no addresses, and showDnsDialog relies on that position
     * to clear the custom DNS; a non-empty server list from the view model replaces this whole
     * list.
     */
    var dnsList: List<DnsServer> = listOf(
        DnsServer("Default"),
        DnsServer("Google", "8.8.8.8", "8.8.4.4"),
        DnsServer("Cloudflare", "1.1.1.1", "1.0.0.1"),
        DnsServer("OpenDNS", "208.67.222.222", "208.67.220.220"),
        DnsServer("AdGuard", "94.140.14.14", "94.140.15.15")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pins left-to-right layout whatever the locale, so D-pad left and right move through the
        // button rows in a fixed order.
        window.decorView.layoutDirection = android.view.View.LAYOUT_DIRECTION_LTR

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#0d1425")

        bind = ActivityAmazonSettingsBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        // Listeners are installed before the first paint, and collection starts last, so a DNS
        // list arriving from the view model repaints a screen that is already populated.
        vm.onCreate()
        initViews()
        applyCurrentSettings()
        observeState()

        // Posted so focus is requested after the first layout pass, giving the D-pad a defined
        // starting point.
        bind.btBack.post { bind.btBack.requestFocus() }
    }

    override fun onResume() {
        super.onResume()
        // Repaints from the repository each time the screen returns, for example after
        // AmazonAdditionalSettingsActivity closes.
        applyCurrentSettings()
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collects only while the activity is at least STARTED, so updates stop when it is in
            // the background and resume when it returns.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.viewState.collect { state ->
                    if (state.customDnsServers.isNotEmpty()) {
                        dnsList = state.customDnsServers
                        updateDnsDisplay()
                    }
                }
            }
        }
    }

    private fun applyCurrentSettings() {
        // With no stored settings nothing is painted, and the buttons keep their layout defaults.
        val ovpnSettings = localRepository.settings ?: return

        updateConnectionMethodUi(ovpnSettings.vpnType == VpnType.WIREGUARD)
        updateAllowedIpsUi(localRepository.wgAllowedIps)

        updateProtocolUi(ovpnSettings.socket, localRepository.useObfuscation)

        // Checked only for a stored value in MTU_OPTIONS: "1400" turns the switch on, while a
        // stored "1000" or null leaves it off.
        bind.switchEnableMTU.isChecked =
            ovpnSettings.mtu != null && MTU_OPTIONS.contains(ovpnSettings.mtu)

        bind.switchKillSwitch.isChecked = ovpnSettings.reconnect

        updateDnsDisplay()
    }


    private fun updateAllowedIpsUi(allowedIps: String) {
        bind.btnDefault.setBackgroundResource(R.drawable.bg_tv_btn_white)
        bind.btnIPv4.setBackgroundResource(R.drawable.bg_tv_btn_white)
        bind.btnHomeNetwork.setBackgroundResource(R.drawable.bg_tv_btn_white)

        when (allowedIps) {
            "0.0.0.0/0" -> bind.btnIPv4.setBackgroundResource(R.drawable.bg_tv_btn_white_active)
            "0.0.0.0/1, 128.0.0.0/1" -> bind.btnHomeNetwork.setBackgroundResource(R.drawable.bg_tv_btn_white_active)
            else -> bind.btnDefault.setBackgroundResource(R.drawable.bg_tv_btn_white_active)
        }
    }


    private fun updateProtocolUi(socket: String, useObfusc: Boolean) {
        bind.btnProtoUdp.setBackgroundResource(R.drawable.bg_tv_btn_white)
        bind.btnProtoTcp.setBackgroundResource(R.drawable.bg_tv_btn_white)
        bind.btnProtoObfusc.setBackgroundResource(R.drawable.bg_tv_btn_white)

        when {
            useObfusc -> bind.btnProtoObfusc.setBackgroundResource(R.drawable.bg_tv_btn_white_active)
            socket == SOCKET_TCP -> bind.btnProtoTcp.setBackgroundResource(R.drawable.bg_tv_btn_white_active)
            else -> bind.btnProtoUdp.setBackgroundResource(R.drawable.bg_tv_btn_white_active)
        }

        buildPortButtons(socket, useObfusc)
    }


    private fun buildPortButtons(socket: String, useObfusc: Boolean) {
        val ports = when {
            useObfusc -> listOf("443")
            socket == SOCKET_TCP -> listOf("443", "8008", "80")
            else -> listOf("1194", "55194", "65194")
        }

        // ports[0] is used only when settings is null; a stored port missing from the list, such
        // as "1194" under TCP, leaves no button highlighted.
        val currentPort = localRepository.settings?.port ?: ports[0]
        val portBtns = listOf(bind.btnPort0, bind.btnPort1, bind.btnPort2)

        portBtns.forEachIndexed { i, btn ->
            if (i < ports.size) {
                btn.text       = ports[i]
                btn.visibility = android.view.View.VISIBLE
                btn.setBackgroundResource(
                    if (ports[i] == currentPort) R.drawable.bg_tv_btn_white_active
                    else R.drawable.bg_tv_btn_white
                )
                btn.setOnClickListener {
                    localRepository.settings = localRepository.settings?.copy(port = ports[i])
                    settingsChanged = true
                    // Rebuilding moves the highlight to the port just clicked.
                    buildPortButtons(socket, useObfusc)
                }
            } else {
                btn.visibility = android.view.View.GONE
            }
        }

        val protoId = when {
            useObfusc    -> R.id.btnProtoObfusc
            socket == SOCKET_TCP -> R.id.btnProtoTcp
            else -> R.id.btnProtoUdp
        }
        // Pressing up from the first port returns focus to whichever protocol button is active.
        bind.btnPort0.nextFocusUpId = protoId
    }


    /**
     * Hiding cards would leave D-pad links pointing at invisible views, so the focus chain is
     * rewired for each method; the VPN account card is hidden in both.
     */
    private fun updateConnectionMethodUi(isWireguard: Boolean) {
        bind.btnMethodWg.setBackgroundResource(
            if (isWireguard) R.drawable.bg_tv_btn_white_active
            else R.drawable.bg_tv_btn_white
        )
        bind.btnMethodOvpn.setBackgroundResource(
            if (!isWireguard) R.drawable.bg_tv_btn_white_active
            else R.drawable.bg_tv_btn_white
        )

        bind.cardWgAllowedIps.visibility      = if (isWireguard) android.view.View.VISIBLE else android.view.View.GONE
        bind.cardOvpnProtocol.visibility      = if (isWireguard) android.view.View.GONE    else android.view.View.VISIBLE
        bind.cardPorts.visibility             = if (isWireguard) android.view.View.GONE    else android.view.View.VISIBLE
        bind.cardSplitTunnelling.visibility   = if (isWireguard) android.view.View.GONE    else android.view.View.VISIBLE
        bind.cardVpnAccount.visibility        = android.view.View.GONE

        // Pressing down from either method button lands on the first button of the card that is
        // now visible.
        val firstUnderId = if (isWireguard) R.id.btnDefault else R.id.btnProtoUdp
        bind.btnMethodWg.nextFocusDownId   = firstUnderId
        bind.btnMethodOvpn.nextFocusDownId = firstUnderId

        if (isWireguard) {

            // The OpenVPN cards are gone, so the chain runs method → allowed IPs → MTU → kill
            // switch → DNS.
            bind.btnDefault.nextFocusUpId    = R.id.btnMethodWg
            bind.btnIPv4.nextFocusUpId       = R.id.btnMethodWg
            bind.btnHomeNetwork.nextFocusUpId= R.id.btnMethodWg
            bind.btnDefault.nextFocusDownId       = R.id.rowMtu
            bind.btnIPv4.nextFocusDownId          = R.id.rowMtu
            bind.btnHomeNetwork.nextFocusDownId   = R.id.rowMtu
            bind.rowMtu.nextFocusUpId             = R.id.btnDefault
            bind.rowKillSwitch.nextFocusDownId    = R.id.rowDns
            bind.rowDns.nextFocusUpId             = R.id.rowKillSwitch
        } else {
            // The chain runs method → protocol → first port → split tunnelling → MTU; only
            // btnPort0 links down, whatever the number of visible ports.
            bind.btnProtoUdp.nextFocusUpId   = R.id.btnMethodWg
            bind.btnProtoTcp.nextFocusUpId   = R.id.btnMethodWg
            bind.btnProtoObfusc.nextFocusUpId= R.id.btnMethodOvpn
            bind.btnProtoUdp.nextFocusDownId      = R.id.btnPort0
            bind.btnProtoTcp.nextFocusDownId      = R.id.btnPort0
            bind.btnProtoObfusc.nextFocusDownId   = R.id.btnPort0
            bind.btnPort0.nextFocusDownId         = R.id.buttonManageApps
            bind.buttonManageApps.nextFocusUpId   = R.id.btnPort0
            bind.buttonManageWebsites.nextFocusUpId = R.id.btnPort0
            bind.buttonManageApps.nextFocusDownId = R.id.rowMtu
            bind.buttonManageWebsites.nextFocusDownId = R.id.rowMtu
            bind.rowMtu.nextFocusUpId             = R.id.buttonManageApps
            bind.rowKillSwitch.nextFocusDownId    = R.id.rowDns
            bind.rowDns.nextFocusUpId             = R.id.rowKillSwitch
        }
    }


    /**
     * Shows the chosen custom DNS name, or else the first entry of dnsList, which is "Default"
     * unless the view model replaced the list.
     */
    fun updateDnsDisplay() {
        val current = localRepository.customDns
        bind.tvDnsValue.text = current?.name ?: dnsList.firstOrNull()?.name ?: "Default"
    }

    private fun initViews() {
        bind.btBack.setOnClickListener {
            if (settingsChanged) setResult(RESULT_OK)
            finish()
        }

        bind.btAdditionalSettings.setOnClickListener {
            startActivity(Intent(this, AmazonAdditionalSettingsActivity::class.java))
        }
        bind.btnMethodWg.setOnClickListener {
            localRepository.settings = localRepository.settings?.copy(vpnType = VpnType.WIREGUARD)
            updateConnectionMethodUi(true)
            settingsChanged = true
        }

        bind.btnMethodOvpn.setOnClickListener {
            localRepository.settings = localRepository.settings?.copy(vpnType = VpnType.OPENVPN)
            updateConnectionMethodUi(false)
            settingsChanged = true
        }

        // Each allowed-IPs button stores its value and then repaints from that same string, so the
        // highlight always matches what was saved.
        bind.btnDefault.setOnClickListener {
            localRepository.wgAllowedIps = "0.0.0.0/0, ::/0"
            updateAllowedIpsUi("0.0.0.0/0, ::/0")
            settingsChanged = true
        }

        bind.btnIPv4.setOnClickListener {
            localRepository.wgAllowedIps = "0.0.0.0/0"
            updateAllowedIpsUi("0.0.0.0/0")
            settingsChanged = true
        }

        bind.btnHomeNetwork.setOnClickListener {
            localRepository.wgAllowedIps = "0.0.0.0/1, 128.0.0.0/1"
            updateAllowedIpsUi("0.0.0.0/1, 128.0.0.0/1")
            settingsChanged = true
        }

        // Switching protocol also resets the port to that mode's first option (UDP 1194, TCP 443),
        // so the rebuilt port row has a highlighted match.
        bind.btnProtoUdp.setOnClickListener {
            localRepository.settings = localRepository.settings?.copy(socket = SOCKET_UDP, port = "1194")
            localRepository.useObfuscation = false
            updateProtocolUi(SOCKET_UDP, false)
            settingsChanged = true
        }

        bind.btnProtoTcp.setOnClickListener {
            localRepository.settings = localRepository.settings?.copy(socket = SOCKET_TCP, port = "443")
            localRepository.useObfuscation = false
            updateProtocolUi(SOCKET_TCP, false)
            settingsChanged = true
        }

        bind.btnProtoObfusc.setOnClickListener {
            localRepository.settings = localRepository.settings?.copy(socket = SOCKET_UDP, port = "443")
            localRepository.useObfuscation = true
            updateProtocolUi(SOCKET_UDP, true)
            settingsChanged = true
        }




        bind.buttonManageApps.setOnClickListener {
            Toasty.info(this, "App split tunnelling not available on TV", Toast.LENGTH_SHORT).show()
        }

        bind.buttonManageWebsites.setOnClickListener {
            Toasty.info(this, "Website split tunnelling not available on TV", Toast.LENGTH_SHORT).show()
        }

        // The row acts as the toggle: if MTU is on, a click clears it to null; if off, a click
        // opens the chooser. Dismissing the chooser without a pick saves nothing and leaves the
        // switch off.
        bind.rowMtu.setOnClickListener {
            if (bind.switchEnableMTU.isChecked) {
                bind.switchEnableMTU.isChecked = false
                localRepository.settings = localRepository.settings?.copy(mtu = null)
                settingsChanged = true
            } else {
                AlertDialog.Builder(this)
                    .setTitle("Custom MTU")
                    .setItems(MTU_OPTIONS) { _, which ->
                        bind.switchEnableMTU.isChecked = true
                        localRepository.settings = localRepository.settings?.copy(mtu = MTU_OPTIONS[which])
                        settingsChanged = true
                    }
                    .show()
            }
        }

        bind.rowKillSwitch.setOnClickListener {
            // Flips the switch and stores the same value as the reconnect flag, so the two always
            // agree.
            val newVal = !bind.switchKillSwitch.isChecked
            bind.switchKillSwitch.isChecked = newVal
            localRepository.settings = localRepository.settings?.copy(reconnect = newVal)
            settingsChanged = true
        }

        bind.rowDns.setOnClickListener {
            showDnsDialog()
        }
    }

    private fun showDnsDialog() {
        // Shows the "Loading…" toast instead of a dialog when dnsList is empty.
        if (dnsList.isEmpty()) {
            Toasty.info(this, "Loading…", Toast.LENGTH_SHORT).show()
            return
        }

        val names    = dnsList.map { it.name ?: "Unknown" }.toTypedArray()
        val current  = localRepository.customDns?.name ?: "Default"
        // Preselects the entry whose name matches the saved DNS; a saved name not in the list
        // finds -1, which is clamped to 0, the default entry.
        val checked  = names.indexOf(current).coerceAtLeast(0)

        AlertDialog.Builder(this)
            .setTitle("Custom DNS")
            .setSingleChoiceItems(names, checked) { dialog, which ->
                // The first entry stands for the default DNS, so it clears the custom choice
                localRepository.customDns = if (which == 0) null else dnsList[which]
                // Writes names[which] directly; a server with a null name appears here as
                // "Unknown".
                bind.tvDnsValue.text = names[which]
                settingsChanged = true
                dialog.dismiss()
            }
            .show()
    }
    /**
     * The progress hooks are left empty, so this screen shows no progress indicator.
     */
    override fun showProgress() {}
    override fun hideProgress() {}
}
