/*
 * Runs a profile screen with two panes that swap by visibility. One is a VPN account pane that
 * sets the protocol, server and credentials and asks the shared MainViewModel to connect or
 * disconnect. The other is a user account pane that signs in through VpnUkInfoApi and draws the
 * returned subscriptions as cards. Both panes read and write LocalRepository directly, so a Load
 * on a card changes what the VPN pane shows and what Connect later uses. onViewCreated wires
 * listeners, restores stored values and starts collecting view-model flows, and onResume re-reads
 * the stored server each time the screen returns. The binding exists only between onCreateView and
 * onDestroyView, so code that may finish later goes through _bind.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.haroldadmin.cnradapter.NetworkResponse
import dagger.hilt.android.AndroidEntryPoint
import es.dmoral.toasty.Toasty
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.api.VpnUkInfoApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.databinding.FragmentProfileBinding
import uk.valtavo.vpnuk.local.Settings
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.model.subscriptionModel.SubscriptionsModel
import uk.valtavo.vpnuk.model.subscriptionModel.Vpnaccount
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListActivity
import uk.valtavo.vpnuk.utils.getIsoDrawable

@AndroidEntryPoint
class ProfileFragment : Hilt_ProfileFragment() {

    /**
     * Null before onCreateView and after onDestroyView; asynchronous code checks this field
     * instead of bind.
     */
    private var _bind: FragmentProfileBinding? = null
    /**
     * Throws if read while _bind is null, so only code running while the view exists may use it.
     */
    private val bind get() = _bind!!

    /**
     * Scoped to the host activity, so vpnState and log are the same instances any other fragment
     * of that activity sees.
     */
    private val mainVm: MainViewModel by activityViewModels()

    @Inject lateinit var localRepository: LocalRepository
    @Inject lateinit var vpnUkInfoApi: VpnUkInfoApi

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _bind = FragmentProfileBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupVpnAccount must run before loadSavedCredentials: ticking cbSaveCredentials there
        // fires the listener set up here, which acts only on uncheck, so restoring changes nothing
        // stored.
        setupTabs()
        setupVpnAccount()
        setupUserAccount()
        loadSavedCredentials()
        refreshSignedInState()
        observeState()
    }

    override fun onResume() {
        super.onResume()
        // The current server is shown here rather than in onViewCreated; onResume follows view
        // creation, and it also picks up any server stored while the screen was away, such as in
        // ServerListActivity.
        refreshServerDisplay()
    }

    // ── Tab switching ─────────────────────────────────────────────────────────

    private fun setupTabs() {
        // Each new view starts on the VPN pane; the last pane shown is not restored.
        showVpnAccountTab()
        bind.btnTabVpnAccount.setOnClickListener { showVpnAccountTab() }
        bind.btnTabUserAccount.setOnClickListener { showUserAccountTab() }
    }

    /**
     * Shows the VPN pane and swaps the selected and unselected styling onto the two tab buttons;
     * needs the view to exist.
     */
    fun showVpnAccountTab() {
        bind.scrollVpnAccount.visibility = View.VISIBLE
        bind.scrollUserAccount.visibility = View.GONE
        bind.btnTabVpnAccount.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_protocol_selected)
        bind.btnTabVpnAccount.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
        bind.btnTabUserAccount.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_server_item)
        bind.btnTabUserAccount.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextMuted))
    }

    /**
     * Mirror of showVpnAccountTab for the user account pane.
     */
    fun showUserAccountTab() {
        bind.scrollVpnAccount.visibility = View.GONE
        bind.scrollUserAccount.visibility = View.VISIBLE
        bind.btnTabUserAccount.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_protocol_selected)
        bind.btnTabUserAccount.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
        bind.btnTabVpnAccount.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_server_item)
        bind.btnTabVpnAccount.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextMuted))
    }

    // ── VPN Account tab ───────────────────────────────────────────────────────

    private fun setupVpnAccount() {
        // Protocol toggle
        bind.tabVpnType.addTab(bind.tabVpnType.newTab().setText("WireGuard"))
        // Tab position 0 is WireGuard and 1 is OpenVPN; the restore step and onTabSelected both
        // rely on this order.
        bind.tabVpnType.addTab(bind.tabVpnType.newTab().setText("OpenVPN"))

        // Restore persisted protocol selection
        val savedType = localRepository.getSettings()?.vpnType ?: VpnType.OPENVPN
        // Selecting before the listener is attached means restoring the saved protocol does not
        // write settings back.
        bind.tabVpnType.selectTab(
            if (savedType == VpnType.WIREGUARD) bind.tabVpnType.getTabAt(0) else bind.tabVpnType.getTabAt(1)
        )

        bind.tabVpnType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Example: tapping the second tab gives position 1, so VpnType.OPENVPN is stored.
                val type = if (tab.position == 0) VpnType.WIREGUARD else VpnType.OPENVPN
                // With no stored settings a default Settings is built and only vpnType is replaced
                // in it.
                val settings = localRepository.getSettings() ?: Settings("udp", "1194", false, "1500", null)
                // Only the stored protocol changes; nothing here reconnects.
                localRepository.setSettings(settings.copy(vpnType = type))
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })

        // Server picker
        bind.btnSelectServer.setOnClickListener {
            // No result is read back; the stored current server is shown again on the next
            // onResume.
            startActivity(Intent(requireContext(), ServerListActivity::class.java))
        }

        // Auto-save VPN credentials when fields lose focus (only when saving credentials is enabled)
        bind.etVpnUsername.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) saveVpnCredentials()
        }
        // Losing focus on either field calls saveVpnCredentials, which writes only while the
        // checkbox is ticked.
        bind.etVpnPassword.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) saveVpnCredentials()
        }

        // Clear saved credentials immediately when checkbox is unchecked
        bind.cbSaveCredentials.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                // Unchecking drops the stored credentials but keeps every other setting; with no
                // stored settings, null goes to setSettings.
                val settings = localRepository.getSettings()
                localRepository.setSettings(settings?.copy(credentials = null))
            }
        }

        // Connect
        bind.btnConnect.setOnClickListener {
            // A non-blank field wins, trimmed; a blank field falls back to the stored login.
            // Example: field "  " with stored "bob" gives "bob".
            val login = bind.etVpnUsername.text?.toString()?.trim()?.takeIf { it.isNotBlank() }
                ?: localRepository.getSettings()?.credentials?.login?.takeIf { it.isNotBlank() }
            // The password is not trimmed, so surrounding spaces are kept; a blank field falls
            // back to the stored password.
            val password = bind.etVpnPassword.text?.toString()?.takeIf { it.isNotBlank() }
                ?: localRepository.getSettings()?.credentials?.password?.takeIf { it.isNotBlank() }
            // Errors go to the shared log, so they show in tvLogPreview rather than as a toast.
            if (login.isNullOrBlank() || password.isNullOrBlank()) {
                mainVm.appendLog("Enter VPN credentials above first.", MainViewModel.COLOR_ERROR)
                return@setOnClickListener
            }
            // Checked after credentials, so with neither set only the credentials message is
            // logged.
            val server = localRepository.getCurrentServer()
            if (server == null) {
                mainVm.appendLog("Select a server first.", MainViewModel.COLOR_ERROR)
                return@setOnClickListener
            }
            // Save credentials when the checkbox is checked
            if (bind.cbSaveCredentials.isChecked) {
                val settings = localRepository.getSettings() ?: Settings("udp", "1194", false, null, null)
                localRepository.setSettings(settings.copy(credentials = uk.valtavo.vpnuk.local.Credentials(login, password)))
            }
            // The connection result comes back through vpnState, which observeState applies to the
            // buttons and labels.
            mainVm.requestConnect(login, password)
        }

        // Disconnect
        bind.btnDisconnect.setOnClickListener { mainVm.requestDisconnect() }
    }

    /**
     * Copies any stored credentials into the fields and ticks the box; setText does not change
     * focus, so the save-on-blur listeners do not fire.
     */
    private fun loadSavedCredentials() {
        val saved = localRepository.getSettings()?.credentials
        if (saved != null) {
            bind.etVpnUsername.setText(saved.login)
            bind.etVpnPassword.setText(saved.password)
            bind.cbSaveCredentials.isChecked = true
        }
        // Pre-fill email from last sign-in
        if (localRepository.initialEmail.isNotBlank()) {
            bind.etUserEmail.setText(localRepository.initialEmail)
        }
    }

    /**
     * Called on focus loss. It returns when both fields are blank. Otherwise both values are
     * stored untrimmed, only while the box is ticked. Example: login "a", password "" stores ("a",
     * "").
     */
    private fun saveVpnCredentials() {
        val login = bind.etVpnUsername.text?.toString() ?: ""
        val password = bind.etVpnPassword.text?.toString() ?: ""
        if (login.isBlank() && password.isBlank()) return
        // Built even when the box is unticked, but written only inside the check below.
        val settings = localRepository.getSettings() ?: Settings("udp", "1194", false, "1500", null)
        if (bind.cbSaveCredentials.isChecked) {
            localRepository.setSettings(settings.copy(credentials = uk.valtavo.vpnuk.local.Credentials(login, password)))
        }
    }

    /**
     * Shows the stored server or a placeholder; also called after loadVpnAccount may have changed
     * the server.
     */
    private fun refreshServerDisplay() {
        val server = localRepository.getCurrentServer()
        if (server != null) {
            // The location name is used when present. Failing that, the city is used if a location
            // exists, otherwise the DNS. Example: location with null name and city "Leeds" shows
            // "Leeds"; no location shows the DNS.
            bind.tvServerName.text = server.location?.name
                ?: if (server.location != null) server.location?.city else server.dns
            bind.tvServerDns.text = server.dns
            bind.tvServerDns.visibility = View.VISIBLE
            // The flag comes from getIsoDrawable on the server.
            bind.ivServerFlag.setImageDrawable(server.getIsoDrawable(requireContext()))
        } else {
            // With no server the DNS line is hidden and a generic icon is shown.
            bind.tvServerName.setText(R.string.select_city)
            bind.tvServerDns.visibility = View.GONE
            bind.ivServerFlag.setImageResource(R.drawable.ic_country)
        }
    }

    private fun observeState() {
        // Collected for the view's life: a view made again collects anew, and none is left
        // writing to a view that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest would cancel an unfinished handler on a new state, but each branch
            // here is plain view updates and finishes at once.
            mainVm.vpnState.collectLatest { state ->
                when (state) {
                    // CONNECTED hides Connect, shows Disconnect and locks the server picker and
                    // protocol tabs.
                    MainViewModel.VpnState.CONNECTED -> {
                        bind.tvProtectedStatus.text = "You are protected"
                        bind.tvProtectedStatus.setTextColor(android.graphics.Color.parseColor("#2ecc71"))
                        bind.tvStatus.text = "Connected"
                        bind.tvStatus.setTextColor(android.graphics.Color.parseColor("#2ecc71"))
                        bind.btnConnect.visibility = View.GONE
                        bind.btnDisconnect.visibility = View.VISIBLE
                        bind.btnSelectServer.isEnabled = false
                        bind.tabVpnType.isEnabled = false
                    }
                    // CONNECTING only disables Connect; the protected label, the picker and the
                    // tabs keep their previous state.
                    MainViewModel.VpnState.CONNECTING -> {
                        bind.tvStatus.text = "Connecting…"
                        bind.tvStatus.setTextColor(android.graphics.Color.parseColor("#419CFF"))
                        bind.btnConnect.isEnabled = false
                    }
                    // DISCONNECTED undoes both CONNECTED and CONNECTING, including re-enabling
                    // Connect.
                    MainViewModel.VpnState.DISCONNECTED -> {
                        bind.tvProtectedStatus.text = "Secure & Private Connection"
                        bind.tvProtectedStatus.setTextColor(android.graphics.Color.parseColor("#8ba3c7"))
                        bind.tvStatus.text = "Disconnected"
                        bind.tvStatus.setTextColor(android.graphics.Color.parseColor("#8ba3c7"))
                        bind.btnConnect.visibility = View.VISIBLE
                        bind.btnConnect.isEnabled = true
                        bind.btnDisconnect.visibility = View.GONE
                        bind.btnSelectServer.isEnabled = true
                        bind.tabVpnType.isEnabled = true
                    }
                    MainViewModel.VpnState.ERROR -> {
                        bind.tvStatus.text = "Error — tap Connect to retry"
                        bind.tvStatus.setTextColor(android.graphics.Color.parseColor("#ff4d4d"))
                        // ERROR restores the buttons, server picker and protocol tabs but
                        // leaves tvProtectedStatus as it was.
                        bind.btnConnect.visibility = View.VISIBLE
                        bind.btnConnect.isEnabled = true
                        bind.btnDisconnect.visibility = View.GONE
                        bind.btnSelectServer.isEnabled = true
                        bind.tabVpnType.isEnabled = true
                    }
                    else -> {}
                }
            }
        }
        // Show the last two log lines as a preview
        viewLifecycleOwner.lifecycleScope.launch {
            // Takes the last two lines of the log. Example: "a\nb\nc" shows "b" then "c"; a log
            // ending in "\n" yields an empty last line, so only one visible line remains.
            mainVm.log.collectLatest { sb ->
                val lines = sb.toString().lines().takeLast(2)
                val spannable = SpannableStringBuilder()
                lines.forEach { line ->
                    if (spannable.isNotEmpty()) spannable.append("\n")
                    spannable.append(line)
                }
                bind.tvLogPreview.text = spannable
            }
        }
    }

    // ── User Account tab ──────────────────────────────────────────────────────

    private fun setupUserAccount() {
        // The email is trimmed but the password is not; either being blank shows a toast and sends
        // no request.
        bind.btnUserSignIn.setOnClickListener {
            val email = bind.etUserEmail.text?.toString()?.trim() ?: ""
            val password = bind.etUserPassword.text?.toString() ?: ""
            if (email.isBlank() || password.isBlank()) {
                Toasty.error(requireContext(), "Enter your email and password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            signInUserAccount(email, password)
        }

        // Sign-out clears the stored token and sign-in fields, but leaves the VPN credentials in
        // settings and in vpnUsername and vpnPassword.
        bind.btnSignOut.setOnClickListener {
            localRepository.token = ""
            localRepository.initialEmail = ""
            localRepository.initialUserName = ""
            localRepository.initialPassword = ""
            bind.etUserEmail.text?.clear()
            bind.etUserPassword.text?.clear()
            bind.llSubscriptions.removeAllViews()
            // With the token now blank this shows the sign-in button again.
            refreshSignedInState()
            Toasty.success(requireContext(), "Signed out", Toast.LENGTH_SHORT).show()
        }
    }

    private fun signInUserAccount(email: String, password: String) {
        // Disabling the button blocks a second sign-in while one is in flight. The finally block
        // below re-enables it on every path, including the early return@launch exits, while the
        // view exists.
        bind.btnUserSignIn.isEnabled = false
        bind.progressSignIn.visibility = View.VISIBLE
        bind.tvSignInError.visibility = View.GONE

        // Runs in the fragment's scope, not the view's, so it can finish after the view is gone;
        // that is why finally and showError go through _bind.
        lifecycleScope.launch {
            try {
                // A password grant with the entered email and password.
                val tokenResponse = vpnUkInfoApi.getTokenCoroutine("password", email, password)
                if (tokenResponse !is NetworkResponse.Success) {
                    // An Error response is shown as bad credentials; any other non-success is
                    // shown as a connection problem.
                    val msg = if (tokenResponse is NetworkResponse.Error) "Invalid email or password" else "Connection error — try again"
                    showError(msg)
                    return@launch
                }

                // A null access token is stored as "", which refreshSignedInState treats as signed
                // out.
                val token = tokenResponse.body.accessToken ?: ""
                // Token, email and password are stored before subscriptions are fetched, so they
                // stay stored if that fetch fails; the signed-in layout then updates only on a
                // later refreshSignedInState.
                localRepository.token = token
                localRepository.initialEmail = email
                localRepository.initialPassword = password

                // The stored token is sent as a Bearer authorization header.
                val subResponse = vpnUkInfoApi.getAllSubscriptionsCoroutine("Bearer $token")
                if (subResponse !is NetworkResponse.Success) {
                    val msg = if (subResponse is NetworkResponse.Error) "Could not load subscriptions" else "Connection error — try again"
                    showError(msg)
                    return@launch
                }

                // Uses bind directly, so it expects the view to still exist when the responses
                // arrive.
                buildSubscriptionCards(subResponse.body)
                refreshSignedInState()

                // Toast summary
                val active = subResponse.body.count { it.status == "active" }
                if (active > 0) Toasty.success(requireContext(), "Signed in — $active active subscription(s)", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                // Any exception from either request or the card building ends up here with its
                // message.
                showError("Connection error: ${e.message}")
            } finally {
                _bind?.btnUserSignIn?.isEnabled = true
                _bind?.progressSignIn?.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the list each time, so signing in again does not add duplicate cards; an empty list
     * shows a single placeholder line.
     */
    private fun buildSubscriptionCards(subs: List<SubscriptionsModel>) {
        val ctx = requireContext()
        bind.llSubscriptions.removeAllViews()
        if (subs.isEmpty()) {
            bind.llSubscriptions.addView(TextView(ctx).apply {
                text = "No subscriptions found."
                setTextColor(android.graphics.Color.parseColor("#8899aa"))
                textSize = 12f
                setPadding(0, dp(8), 0, dp(8))
            })
            return
        }

        // Active first, then others
        for (sub in subs.sortedByDescending { it.status == "active" }) {
            val isActive = sub.status == "active"
            // A null product name counts as not dedicated. This flag governs the server line and
            // the server lookup on Load.
            val isDedicated = sub.productName?.contains("Dedicated", ignoreCase = true) == true

            val card = LinearLayout(ctx).apply {
                orientation = LinearLayout.VERTICAL
                // Inactive cards are dimmed.
                alpha = if (isActive) 1f else 0.65f
                background = ContextCompat.getDrawable(ctx, R.drawable.bg_dark_card)
                setPadding(dp(14), dp(10), dp(14), dp(10))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { bottomMargin = dp(10) }
            }

            // ── product name + status badge ───────────────────────────────────
            val headerRow = LinearLayout(ctx).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = android.view.Gravity.CENTER_VERTICAL
            }
            headerRow.addView(TextView(ctx).apply {
                // Without a product name the card is titled by id.
                text = sub.productName ?: "Subscription #${sub.id}"
                setTextColor(android.graphics.Color.parseColor("#e2e8f0"))
                textSize = 13f
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
            headerRow.addView(TextView(ctx).apply {
                // Active shows "ACTIVE". Other statuses are uppercased, for example "on-hold"
                // becomes "ON-HOLD", and a null status shows "INACTIVE".
                text = if (isActive) "ACTIVE" else sub.status?.uppercase() ?: "INACTIVE"
                textSize = 10f
                setPadding(dp(8), dp(3), dp(8), dp(3))
                setTextColor(android.graphics.Color.parseColor(if (isActive) "#276749" else "#c53030"))
                setBackgroundColor(android.graphics.Color.parseColor(if (isActive) "#1a3a2a" else "#3a1a1a"))
            })
            card.addView(headerRow)

            // ── renewal date for active ───────────────────────────────────────
            if (isActive && !sub.nextPaymentDate.isNullOrBlank()) {
                card.addView(TextView(ctx).apply {
                    text = "Renews: ${sub.nextPaymentDate}"
                    setTextColor(android.graphics.Color.parseColor("#718096"))
                    textSize = 11f
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply { topMargin = dp(4) }
                })
            }

            // ── divider ───────────────────────────────────────────────────────
            card.addView(View(ctx).apply {
                setBackgroundColor(android.graphics.Color.parseColor("#1e2d45"))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1
                ).apply { topMargin = dp(8); bottomMargin = dp(8) }
            })

            // Active cards list their VPN accounts; inactive cards get a Renew row instead.
            if (isActive) {
                val accounts = sub.vpnaccounts
                if (!accounts.isNullOrEmpty()) {
                    accounts.forEachIndexed { idx, acc ->
                        if (idx > 0) card.addView(View(ctx).apply {
                            setBackgroundColor(android.graphics.Color.parseColor("#1e2d45"))
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 1
                            ).apply { topMargin = dp(6); bottomMargin = dp(6) }
                        })

                        // credential row with Load button
                        val credRow = LinearLayout(ctx).apply {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = android.view.Gravity.CENTER_VERTICAL
                        }

                        // username info column
                        val infoCol = LinearLayout(ctx).apply {
                            orientation = LinearLayout.VERTICAL
                            layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                        }
                        infoCol.addView(TextView(ctx).apply {
                            text = acc.username ?: "—"
                            setTextColor(android.graphics.Color.parseColor("#cbd5e0"))
                            textSize = 12f
                        })
                        // The server location is preferred over its description; the line appears
                        // only on dedicated cards and only when non-blank.
                        val serverText = acc.server?.location ?: acc.server?.description
                        if (serverText?.isNotBlank() == true && isDedicated) {
                            infoCol.addView(TextView(ctx).apply {
                                text = "Server: $serverText"
                                setTextColor(android.graphics.Color.parseColor("#718096"))
                                textSize = 11f
                            })
                        }
                        credRow.addView(infoCol)

                        // Load button
                        credRow.addView(Button(ctx).apply {
                            text = "Load"
                            textSize = 11f
                            setTextColor(android.graphics.Color.parseColor("#1a202c"))
                            setBackgroundColor(android.graphics.Color.parseColor("#f0b429"))
                            isAllCaps = false
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                dp(36)
                            ).apply { marginStart = dp(8) }
                            setPadding(dp(12), 0, dp(12), 0)
                            // Each button captures its own account and the card's dedicated flag.
                            setOnClickListener { loadVpnAccount(acc, isDedicated) }
                        })
                        card.addView(credRow)
                    }
                } else {
                    card.addView(TextView(ctx).apply {
                        text = "No VPN accounts — contact support"
                        setTextColor(android.graphics.Color.parseColor("#718096"))
                        textSize = 12f
                    })
                }
            } else {
                // inactive — show Renew button
                val renewRow = LinearLayout(ctx).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = android.view.Gravity.CENTER_VERTICAL
                }
                renewRow.addView(TextView(ctx).apply {
                    text = "Subscription expired or on hold"
                    setTextColor(android.graphics.Color.parseColor("#718096"))
                    textSize = 12f
                    layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                })
                renewRow.addView(Button(ctx).apply {
                    text = "Renew"
                    textSize = 11f
                    setTextColor(android.graphics.Color.WHITE)
                    setBackgroundColor(android.graphics.Color.parseColor("#3182ce"))
                    isAllCaps = false
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        dp(36)
                    ).apply { marginStart = dp(8) }
                    setPadding(dp(12), 0, dp(12), 0)
                    setOnClickListener {
                        // A positive id opens that subscription's page; a null or non-positive id
                        // opens the subscription list.
                        val url = if (sub.id != null && sub.id > 0)
                            "https://www.provider.example/my-account/view-subscription/${sub.id}/"
                        else
                            "https://www.provider.example/my-account/subscriptions/"
                        // Opens the page in whatever app handles ACTION_VIEW for the URL.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    }
                })
                card.addView(renewRow)
            }

            bind.llSubscriptions.addView(card)
        }
    }

    /**
     * Does nothing without a username, and treats a null password as "". The credentials are
     * stored even if the box was unticked, and the box is ticked after.
     */
    private fun loadVpnAccount(vpnAcc: Vpnaccount, isDedicated: Boolean) {
        val login = vpnAcc.username ?: return
        val password = vpnAcc.password ?: ""

        // The same login and password also go to vpnUsername, vpnPassword and initialUserName,
        // apart from the settings copy.
        localRepository.vpnUsername = login
        localRepository.vpnPassword = password
        localRepository.initialUserName = login

        // Save credentials to settings
        val settings = localRepository.getSettings() ?: Settings("udp", "1194", false, "1500", null)
        localRepository.setSettings(settings.copy(credentials = uk.valtavo.vpnuk.local.Credentials(login, password)))

        // For dedicated: resolve the matching server from the server list
        if (isDedicated) {
            // The server's IP is preferred over the account's own IP.
            val ip = vpnAcc.server?.ip ?: vpnAcc.ip
            if (!ip.isNullOrBlank()) {
                // Needs an exact address match; with no match the current server is left
                // unchanged.
                val match = localRepository.getServersList().firstOrNull {
                    it.address == ip
                }
                if (match != null) localRepository.setCurrentServer(match)
            }
        }

        // Programmatic setText does not move focus, so the save-on-blur listeners stay silent; the
        // values are already stored above.
        bind.etVpnUsername.setText(login)
        bind.etVpnPassword.setText(password)
        bind.cbSaveCredentials.isChecked = true
        // Shows the server just chosen for a dedicated account.
        refreshServerDisplay()

        // Switch to VPN Account tab
        showVpnAccountTab()

        Toasty.success(requireContext(), "Credentials loaded — tap Connect", Toast.LENGTH_SHORT).show()
    }

    /**
     * Signed in means a non-blank stored token; the email shown is the stored one, not the field.
     */
    private fun refreshSignedInState() {
        val signedIn = localRepository.token.isNotBlank()
        bind.btnUserSignIn.visibility = if (signedIn) View.GONE else View.VISIBLE
        bind.layoutSignedIn.visibility = if (signedIn) View.VISIBLE else View.GONE
        if (signedIn) {
            bind.tvSignedInEmail.text = localRepository.initialEmail
        }
    }

    /**
     * Converts dp to pixels and truncates. Example: at density 1.5, dp(3) is 4.5 and becomes 4.
     */
    private fun dp(v: Int) = android.util.TypedValue.applyDimension(
        android.util.TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics
    ).toInt()

    private fun showError(msg: String) {
        // A sign-in that ends after the view is gone has nowhere to show its error.
        val bind = _bind ?: return
        bind.tvSignInError.text = msg
        bind.tvSignInError.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, bind throws; coroutines started in lifecycleScope may still be running and
        // must use _bind.
        _bind = null
    }
}
