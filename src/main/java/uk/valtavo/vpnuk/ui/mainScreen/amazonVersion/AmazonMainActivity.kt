/*
 * Drives the TV VPN connection over one of two engines, chosen by the stored protocol. OpenVPN
 * runs through VpnConnector and reports to onStateChanged. WireGuard runs through
 * WireGuardConnector: it fetches a session config, may need VPN consent, then reports tunnel
 * states to onWireGuardStateChanged. Both paths end in vm.setVpnState, and render turns that state
 * into buttons, focus and status text. Credentials come from the text fields or, in user-account
 * mode, from a VPN account picked after signIn; server, protocol and credentials live in
 * localRepository.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.RuntimePermissions
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.ConnectionState
import uk.valtavo.vpnuk.ConnectionStateListener
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.VpnConnector
import uk.valtavo.vpnuk.databinding.ActivityAmazonMainBinding
import uk.valtavo.vpnuk.databinding.ItemVpnAccountBinding
import uk.valtavo.vpnuk.local.Credentials
import uk.valtavo.vpnuk.local.DefaultSettings
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.model.subscriptionModel.SubscriptionsModel
import uk.valtavo.vpnuk.model.subscriptionModel.Vpnaccount
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.ui.dialog.NotificationExplanationDialog
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonMainVM.VpnState
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListActivity
import uk.valtavo.vpnuk.ui.settingsScreen.AmazonSettingsActivity
import uk.valtavo.vpnuk.utils.Logger
import uk.valtavo.vpnuk.utils.getIsoDrawable
import uk.valtavo.vpnuk.wireguard.WireGuardConnector
import uk.valtavo.vpnuk.wireguard.fetchSessionConfig

/**
 * TV main screen: VPN credentials or a user account, protocol, server, connect / disconnect.
 */
@RuntimePermissions
class AmazonMainActivity : BaseActivity(), ConnectionStateListener {

    lateinit var bind: ActivityAmazonMainBinding
    private lateinit var vpnConnector: VpnConnector
    private lateinit var wgConnector: WireGuardConnector

    /**
     * Created lazily on first access, from the store, factory and extras providers passed here.
     */
    private val vm: AmazonMainVM by ViewModelLazy(
        AmazonMainVM::class,
        AmazonMainActivityViewModelStoreProvider(this),
        AmazonMainActivityDefaultViewModelProviderFactory(this),
        AmazonMainActivityCreationExtrasProvider(null, this)
    )

    /**
     * True from startWireGuard until the tunnel is UP, a failure or a disconnect. While it is set,
     * DOWN counts as a failed connect and onResume skips its resync.
     */
    private var isConnecting = false
    /**
     * The last fetched WireGuard config, kept so the consent callback can start the tunnel once
     * the user grants VPN permission.
     */
    private var cachedWgConfig: String? = null
    // The credentials of the running connection, which need not be saved ones.
    private var activeCreds: Credentials? = null

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires; a denial resets the state and shows why.
     */
    private val vpnPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) cachedWgConfig?.let { startWgTunnel(it) }
            else failed("VPN permission denied. Grant it when prompted to connect.")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#0d1425")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        bind = ActivityAmazonMainBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        vpnConnector = VpnConnector(this)
        wgConnector = WireGuardConnector(this)

        initViews()
        observeVm()
        // Runs after initViews, so the checkbox listener already exists when the saved mode fills
        // the fields and sets the checkbox.
        showCredentialsType(localRepository.isLoginByUserCreds)

        // The PermissionsDispatcher wrapper checks POST_NOTIFICATIONS and asks for it if missing;
        // a never-ask-again denial ends in the explanation dialog.
        requestPostNotificationPermissionWithPermissionCheck()
        // Posted so focus is taken after the first layout, leaving the D-pad on Connect.
        bind.btConnect.post { bind.btConnect.requestFocus() }
    }

    override fun onResume() {
        super.onResume()
        // Server and protocol may have been changed on the server list or settings screens.
        refreshServer()
        refreshVpnType()
        vpnConnector.startListen(this)
        if (isWireGuard()) {
            // Tunnel callbacks are moved onto the UI thread because the handler touches views and
            // sets LiveData values.
            wgConnector.setStateListener { state -> runOnUiThread { onWireGuardStateChanged(state) } }
            // Not mid-connect, and only when the state changed, so a failure message stays.
            if (!isConnecting && (wgConnector.currentState == Tunnel.State.UP) != (vm.vpnState.value == VpnState.CONNECTED))
                // E.g. a tunnel that is UP while the state is DISCONNECTED makes the state
                // CONNECTED; a tunnel that is DOWN while the state is CONNECTED makes it
                // DISCONNECTED.
                onWireGuardStateChanged(wgConnector.currentState)
        }
    }

    override fun onPause() {
        vpnConnector.removeListener()
        super.onPause()
    }

    override fun showProgress() {
        bind.progressBackground.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        bind.progressBackground.visibility = View.GONE
    }

    private fun initViews() {
        bind.tbVpnCreds.setOnClickListener { showCredentialsType(false) }
        bind.tbUserCreds.setOnClickListener { showCredentialsType(true) }

        // Checking saves the fields only when both are filled. Unchecking clears just the saved
        // credentials, keeps the other settings, and leaves absent settings absent.
        bind.cbSaveCredentials.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) fieldCredentials()?.let { saveCredentials(it) }
            else localRepository.settings = localRepository.settings?.copy(credentials = null)
        }

        bind.tvLoginBtn.setOnClickListener {
            // The login is trimmed but the password is taken as typed; both must be non-blank
            // before signIn runs.
            val login = bind.etLogin.text?.toString()?.trim().orEmpty()
            val password = bind.etPassword.text?.toString().orEmpty()
            if (login.isBlank() || password.isBlank()) bind.tvStatus.text = "Enter your email and password"
            else vm.signIn(login, password)
        }

        bind.btnTypeWireGuard.setOnClickListener { setVpnType(VpnType.WIREGUARD) }
        bind.btnTypeOpenVPN.setOnClickListener { setVpnType(VpnType.OPENVPN) }

        bind.vSelectAddress.setOnClickListener {
            startActivity(Intent(this, ServerListActivity::class.java))
        }
        bind.btConnect.setOnClickListener { onConnectClicked() }
        bind.btDisconnect.setOnClickListener { disconnect() }
        bind.tvSettings.setOnClickListener {
            startActivity(Intent(this, AmazonSettingsActivity::class.java))
        }
        bind.tvBack.setOnClickListener { finish() }
    }

    /**
     * The casts follow each LiveData's declared type; with this activity as owner, updates stop
     * once it is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    private fun observeVm() {
        vm.vpnState.observe(this, AmazonMainActivitySamObserver { render(it as VpnState) })
        vm.isLoading.observe(this, AmazonMainActivitySamObserver {
            if (it == true) showProgress() else hideProgress()
            bind.tvLoginBtn.isEnabled = it != true
        })
        vm.message.observe(this, AmazonMainActivitySamObserver { bind.tvStatus.text = it as String })
        vm.subscriptions.observe(this, AmazonMainActivitySamObserver {
            showVpnAccounts(it as List<SubscriptionsModel>)
        })
    }

    // ── Credentials ───────────────────────────────────────────────────────────
    private fun showCredentialsType(userAccount: Boolean) {
        // The mode is persisted at once, so onCreate restores it and onConnectClicked reads it.
        localRepository.isLoginByUserCreds = userAccount
        bind.tbVpnCreds.setBackgroundResource(if (userAccount) R.drawable.bg_tv_btn_white else R.drawable.bg_tv_btn_white_active)
        bind.tbUserCreds.setBackgroundResource(if (userAccount) R.drawable.bg_tv_btn_white_active else R.drawable.bg_tv_btn_white)
        bind.tvLoginBtn.visibility = if (userAccount) View.VISIBLE else View.GONE
        bind.cbSaveCredentials.visibility = if (userAccount) View.GONE else View.VISIBLE
        bind.cardSubscriptions.visibility =
            if (userAccount && bind.cardSubscriptions.childCount > 0) View.VISIBLE else View.GONE
        if (userAccount) {
            bind.etLogin.hint = "Email or username"
            // The stored email comes first, and a blank one falls back to the stored user name,
            // e.g. "" and "bob" give "bob".
            bind.etLogin.setText(localRepository.initialEmail.ifBlank { localRepository.initialUserName })
            bind.etPassword.setText(localRepository.initialPassword)
        } else {
            val saved = localRepository.settings?.credentials
            bind.etLogin.hint = "VPN username"
            bind.etLogin.setText(saved?.login ?: localRepository.vpnUsername)
            bind.etPassword.setText(saved?.password ?: localRepository.vpnPassword)
            // The fields are filled before the checkbox changes, so the change listener it fires
            // saves or clears exactly these values.
            bind.cbSaveCredentials.isChecked = saved != null
        }
    }

    /**
     * Null when either field is blank; e.g. " bob " with "pw" gives Credentials("bob", "pw").
     */
    private fun fieldCredentials(): Credentials? {
        val login = bind.etLogin.text?.toString()?.trim().orEmpty()
        val password = bind.etPassword.text?.toString().orEmpty()
        return if (login.isBlank() || password.isBlank()) null else Credentials(login, password)
    }

    private fun saveCredentials(creds: Credentials) {
        // With no stored settings the defaults are the base, so a first save keeps every other
        // setting at its default.
        localRepository.settings = (localRepository.settings ?: DefaultSettings.settings).copy(credentials = creds)
    }

    private fun showVpnAccounts(subs: List<SubscriptionsModel>) {
        // Rebuilt from scratch on every emission, so rows never duplicate; only active
        // subscriptions add rows.
        bind.cardSubscriptions.removeAllViews()
        for (sub in subs.filter { it.status == "active" }) {
            for (acc in sub.vpnaccounts.orEmpty()) {
                val item = ItemVpnAccountBinding.inflate(layoutInflater, bind.cardSubscriptions, true)
                item.vVpnAccountItemUsername.text = acc.username ?: "—"
                item.vVpnAccountItemPassword.text = acc.password ?: ""
                // The label falls back from the server's location to its description, then to the
                // product name, then to empty.
                item.vVpnAccountItemServerName.text = acc.server?.location ?: acc.server?.description ?: sub.productName ?: ""
                item.root.setOnClickListener { chooseVpnAccount(acc) }
            }
        }
        bind.cardSubscriptions.visibility =
            if (localRepository.isLoginByUserCreds && bind.cardSubscriptions.childCount > 0) View.VISIBLE else View.GONE
        bind.cardSubscriptions.getChildAt(0)?.requestFocus()
    }

    private fun chooseVpnAccount(acc: Vpnaccount) {
        // Accounts without a user name are ignored, and a missing password becomes empty.
        val login = acc.username ?: return
        val password = acc.password ?: ""
        localRepository.vpnUsername = login
        localRepository.vpnPassword = password
        // Stored both as the active VPN account, which onConnectClicked reads in user mode, and as
        // the saved credentials that disconnect can fall back to.
        saveCredentials(Credentials(login, password))
        // A dedicated account connects to its own server when the list has it.
        val ip = acc.server?.ip ?: acc.ip
        // The current server changes only when a listed server's address equals the account's IP;
        // a blank or unmatched IP keeps the current server.
        localRepository.serversList.firstOrNull { !ip.isNullOrBlank() && it.address == ip }
            ?.let { localRepository.currentServer = it; refreshServer() }
        onConnectClicked()
    }

    // ── Protocol and server ───────────────────────────────────────────────────
    private fun isWireGuard() = (localRepository.settings?.vpnType ?: VpnType.OPENVPN) == VpnType.WIREGUARD

    private fun setVpnType(type: String) {
        // Render disables both type buttons unless DISCONNECTED, so the protocol cannot change
        // under a live connection.
        localRepository.settings = (localRepository.settings ?: DefaultSettings.settings).copy(vpnType = type)
        refreshVpnType()
    }

    private fun refreshVpnType() {
        val wg = isWireGuard()
        bind.btnTypeWireGuard.setBackgroundResource(if (wg) R.drawable.bg_tv_btn_white_active else R.drawable.bg_tv_btn_white)
        bind.btnTypeOpenVPN.setBackgroundResource(if (wg) R.drawable.bg_tv_btn_white else R.drawable.bg_tv_btn_white_active)
    }

    private fun refreshServer() {
        val server = localRepository.currentServer
        if (server != null) {
            // City falls back to the country name, then to the DNS name; the address also falls
            // back to the DNS name.
            bind.tvCity.text = server.location?.city ?: server.location?.name ?: server.dns
            bind.tvAddress.text = server.address ?: server.dns
            bind.ivCountry.setImageDrawable(server.getIsoDrawable(this))
        } else {
            bind.tvCity.setText(R.string.select_city)
            bind.tvAddress.text = ""
            bind.ivCountry.setImageResource(R.drawable.ic_country)
        }
    }

    // ── Connect / disconnect ──────────────────────────────────────────────────
    private fun onConnectClicked() {
        // User mode connects with the stored VPN account and needs only a non-blank login.
        // Credentials mode reads the fields and saves them first when the box is checked.
        val creds = if (localRepository.isLoginByUserCreds) {
            Credentials(localRepository.vpnUsername, localRepository.vpnPassword)
                .takeIf { it.login.isNotBlank() }
        } else {
            fieldCredentials()?.also { if (bind.cbSaveCredentials.isChecked) saveCredentials(it) }
        }
        val server = localRepository.currentServer
        // Credentials are checked before the server, so with both missing only the credentials
        // message shows.
        when {
            creds == null -> bind.tvStatus.text =
                if (localRepository.isLoginByUserCreds) "Sign in and choose a VPN account first."
                else "Enter VPN credentials first."
            server == null -> bind.tvStatus.text = "Select a server first."
            else -> connect(creds, server)
        }
    }

    private fun connect(creds: Credentials, server: Server) {
        // Disconnect reads this first, so the WireGuard config is deleted with the credentials it
        // was fetched with.
        activeCreds = creds
        Logger.logSession(localRepository, creds, server, isWireGuard())
        // CONNECTING is set before either engine starts, so render locks the controls and an early
        // failure can reset it.
        vm.setVpnState(VpnState.CONNECTING)
        if (isWireGuard()) {
            startWireGuard(creds, server.address ?: server.dns ?: "")
        } else {
            vpnConnector.startVpn(creds, server)
        }
    }

    private fun startWireGuard(creds: Credentials, host: String) {
        // Set before the fetch, so a DOWN reported while connecting is read as a failure.
        isConnecting = true
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the fetch is cancelled with the activity. A non-null
            // prepareIntent means the system still needs VPN consent; null means the tunnel can
            // start directly.
            wgConnector.fetchSessionConfig(localRepository, creds.login, creds.password, host,
                AmazonMainActivityLaunchWireGuardResult(this@AmazonMainActivity)).fold(
                onSuccess = { config ->
                    cachedWgConfig = config
                    val consent = wgConnector.prepareIntent()
                    if (consent != null) vpnPermissionLauncher.launch(consent) else startWgTunnel(config)
                },
                onFailure = { failed("Error: ${it.message ?: "connection failed"}") },
            )
        }
    }

    private fun startWgTunnel(config: String) {
        // The listener is set before connect, so state changes that connect reports reach the
        // handler.
        wgConnector.setStateListener { state -> runOnUiThread { onWireGuardStateChanged(state) } }
        wgConnector.connect(config)
    }

    private fun disconnect() {
        if (isWireGuard()) {
            // The tunnel stops first. Then the config is deleted using the connection's
            // credentials (or the saved ones) and the current server host; if either is missing,
            // only the tunnel stops.
            wgConnector.disconnect()
            val creds = activeCreds ?: localRepository.settings?.credentials
            val server = localRepository.currentServer
            if (creds != null && server != null) lifecycleScope.launch {
                wgConnector.deleteConfig(creds.login, creds.password, server.address ?: server.dns ?: "")
            }
        } else {
            vpnConnector.stopVpn()
        }
        // The state becomes DISCONNECTED at once, without waiting for the engine, and a pending
        // WireGuard connect no longer counts as one.
        isConnecting = false
        vm.setVpnState(VpnState.DISCONNECTED)
    }

    private fun failed(message: String) {
        isConnecting = false
        // The state is set before the text because render rewrites tvStatus on each state change;
        // the message written afterwards stays visible.
        vm.setVpnState(VpnState.DISCONNECTED)
        bind.tvStatus.text = message
    }

    private fun onWireGuardStateChanged(state: Tunnel.State) {
        when (state) {
            Tunnel.State.UP -> { isConnecting = false; vm.setVpnState(VpnState.CONNECTED) }
            // DOWN ends a pending connect as a failure and is otherwise a normal disconnect; other
            // tunnel states change nothing.
            Tunnel.State.DOWN -> if (isConnecting) failed("Oops, there was a problem connecting.")
                                 else vm.setVpnState(VpnState.DISCONNECTED)
            else -> {}
        }
    }

    override fun onStateChanged(state: ConnectionState) {
        if (isWireGuard()) return
        // Only OpenVPN states get here. Unlisted intermediate states show their text only while
        // CONNECTING and are otherwise ignored.
        when (state) {
            ConnectionState.LEVEL_CONNECTED -> vm.setVpnState(VpnState.CONNECTED)
            // After a failure the engine also reports NOTCONNECTED; the failure text stays.
            ConnectionState.LEVEL_NOTCONNECTED ->
                if (vm.vpnState.value != VpnState.DISCONNECTED) vm.setVpnState(VpnState.DISCONNECTED)
            // The engine's own state text is shown with a hint, and the state resets through
            // failed.
            ConnectionState.LEVEL_AUTH_FAILED ->
                failed("${getString(state.nameId)}. Check your username / password and try again.")
            ConnectionState.LEVEL_NONETWORK -> failed(getString(state.nameId))
            else -> if (vm.vpnState.value == VpnState.CONNECTING) bind.tvStatus.text = getString(state.nameId)
        }
    }

    private fun render(state: VpnState) {
        val connected = state == VpnState.CONNECTED
        bind.btConnect.visibility = if (connected) View.GONE else View.VISIBLE
        // Connect stays visible but disabled while CONNECTING; the server picker and protocol
        // buttons unlock only in DISCONNECTED.
        bind.btConnect.isEnabled = state == VpnState.DISCONNECTED
        bind.btDisconnect.visibility = if (connected) View.VISIBLE else View.GONE
        bind.vSelectAddress.isEnabled = state == VpnState.DISCONNECTED
        bind.btnTypeWireGuard.isEnabled = state == VpnState.DISCONNECTED
        bind.btnTypeOpenVPN.isEnabled = state == VpnState.DISCONNECTED
        bind.progressBar.visibility = if (state == VpnState.CONNECTING) View.VISIBLE else View.GONE
        bind.tvStatus.text = when (state) {
            VpnState.CONNECTED -> "Connected"
            VpnState.CONNECTING -> "Connecting…"
            VpnState.DISCONNECTED -> "Disconnected"
        }
        bind.tvStatus.setTextColor(Color.parseColor(if (connected) "#2ecc71" else "#8ba3c7"))
        if (connected) bind.btDisconnect.requestFocus()
    }

    // ── Permissions ───────────────────────────────────────────────────────────
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to PermissionsDispatcher, which calls the matching @NeedsPermission or
        // @OnNeverAskAgain method.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission("android.permission.POST_NOTIFICATIONS")
    fun requestPostNotificationPermission() { Log.d("AmazonMainActivity", "POST_NOTIFICATIONS granted") }

    /**
     * Shown after a never-ask-again denial, when no system prompt can appear any more.
     */
    @OnNeverAskAgain("android.permission.POST_NOTIFICATIONS")
    fun onNotificationsNeverAskAgain() {
        NotificationExplanationDialog().show(supportFragmentManager, "notify_dialog")
    }
}
