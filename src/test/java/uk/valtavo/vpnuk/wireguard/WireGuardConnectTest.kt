/*
 * Drives a WireGuard connection from the main screen to a local provider server: fetching the
 * config, VPN consent, starting the service, the log lines, the stored config, disconnecting,
 * wrong credentials, and retries and the fallback route. Robolectric only records service intents,
 * so runStartedServices feeds them into a single WireGuardVpnService controller. onboarded seeds
 * the server and custom DNS the connection uses. tearDown stops the provider, clears URL
 * properties and resets the service's static listener and tunnel state so no test inherits them.
 */
package uk.valtavo.vpnuk.wireguard

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.remote.Location
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.GoogleMainActivity

@RunWith(RobolectricTestRunner::class)
class WireGuardConnectTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val repo = app.component.localRepository
    private val provider = ProviderServer.start().useAsEndpoints()
    /**
     * Created on the first start intent and then reused, so the later stop intent reaches the same
     * service instance.
     */
    private var service: ServiceController<WireGuardVpnService>? = null

    @Before fun onboarded() {
        repo.hasCompletedOnboarding = true
        // This server's IP later shows up as the WireGuard endpoint, and the Quad9 entry as the
        // config's DNS.
        repo.currentServer = Server("203.0.113.10", "uk1.vpn.example", Location("United Kingdom", "London", "uk"), "shared")
        repo.customDns = DnsServer("Quad9", "9.9.9.9", "2620:fe::fe")
    }

    @After fun tearDown() {
        provider.stop()
        // These properties redirect the app's URLs; clearing them keeps one test's routes out of
        // the next.
        listOf("api.url", "vault.url", "wg.url", "wg.fallbackUrl").forEach(System::clearProperty)
        WireGuardVpnService.stateListener = null
        WireGuardVpnService.tunnelState = Tunnel.State.DOWN
    }

    /** Runs the service intents the app started (Robolectric records them but starts no service). */
    private fun runStartedServices() {
        // Drains every queued intent, so both start and stop commands run in the order the app
        // sent them.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val c = service ?: Robolectric.buildService(WireGuardVpnService::class.java, intent).create().also { service = it }
            c.withIntent(intent).startCommand(0, 1)
        }
    }

    private fun connect(login: String, password: String): GoogleMainActivity {
        val activity = Robolectric.buildActivity(GoogleMainActivity::class.java).setup().get()
        // Selects the first VPN-type tab and ticks save-credentials before Connect, so the click
        // goes through the WireGuard path.
        activity.requireViewById<TabLayout>(R.id.tabVpnType).getTabAt(0)!!.select()
        activity.requireViewById<TextView>(R.id.etVpnUsername).text = login
        activity.requireViewById<TextView>(R.id.etVpnPassword).text = password
        activity.requireViewById<CheckBox>(R.id.cbSaveCredentials).isChecked = true
        activity.requireViewById<View>(R.id.btnConnect).performClick()
        return activity
    }

    /**
     * The view model's log is the text the tests match line by line.
     */
    private fun log(a: GoogleMainActivity) = a.mainVm.log.value.toString()

    @Test fun connectsAndDisconnects() {
        val (login, password) = provider.vpnAccount()
        val activity = connect(login, password)
        // The user approves the VPN consent screen (the notification permission request is started too).
        var consent: Intent? = null
        // The activity also starts a notification-permission request, so every request is scanned
        // for the one that filterEquals the VpnService.prepare intent. A match from an earlier
        // poll is kept because reading the requests removes them.
        Ui.idleUntil(5_000, "VPN consent") {
            consent = generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .map { it.intent }.firstOrNull { it.filterEquals(VpnService.prepare(activity)) } ?: consent
            consent != null
        }
        // Returning RESULT_OK approves consent; the app then starts the service, which
        // runStartedServices brings to life.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null)
        runStartedServices()
        Ui.idleUntil(5_000, "Connected") { "Connected ✓" in log(activity) }
        // The DNS line is appended on the main thread, the status lines are posted to it, so its place may vary.
        assertTrue(log(activity), "DNS: 9.9.9.9" in log(activity).lines() && log(activity).replace("DNS: 9.9.9.9\n", "").contains(
            "Preparing secure session…\nRequesting WireGuard config…\nConfig received ✓\nConnecting WireGuard tunnel…\nConnected ✓"))
        assertEquals(MainViewModel.VpnState.CONNECTED, activity.mainVm.vpnState.value)
        assertEquals("Connected", activity.requireViewById<TextView>(R.id.tvStatus).text.toString())
        val config = repo.lastWgConfig
        assertTrue(config, Regex("(?m)^PrivateKey = .+\$").containsMatchIn(config))
        assertTrue(config, config.contains("\nDNS = 9.9.9.9\n") && config.contains("\nMTU = 1500\n") && config.contains("Endpoint = 203.0.113.10:51820"))
        // No Address line contains a colon, so the interface gets no IPv6 address.
        assertFalse(config, Regex("(?m)^Address = .*:").containsMatchIn(config))
        // The provider keys sessions by the device label, so the label shows which account opened
        // the session.
        val label = WireGuardConnector(app).deviceLabel()
        assertEquals(login, provider.sessions[label]?.username)

        activity.requireViewById<View>(R.id.btnDisconnect).performClick()
        // Disconnect only queues a stop intent; the test waits for it, then runs it through the
        // same service.
        Ui.idleUntil(1_000, "stop intent") { shadowOf(app).peekNextStartedService() != null }
        runStartedServices()
        // Only lines after "Disconnecting…" count, so status lines from the connect phase cannot
        // satisfy the wait.
        val after = { log(activity).substringAfter("Disconnecting…").lines() }
        Ui.idleUntil(5_000, "tunnel down, session removed") {
            "Disconnected" in after() && "Session config removed ✓" in after() && shadowOf(service!!.get()).isStoppedBySelf }
        assertEquals(MainViewModel.VpnState.DISCONNECTED, activity.mainVm.vpnState.value)
        // Disconnecting also deletes the session on the provider.
        assertTrue(provider.sessions.isEmpty())
    }

    @Test fun wrongPasswordShowsTheServersMessage() {
        val (login, _) = provider.vpnAccount()
        val activity = connect(login, "wrong")
        Ui.idleUntil(5_000, "error") { "Error: " in log(activity) }
        // The server's error text is shown as it is, followed by the support line, and the state
        // becomes ERROR.
        assertTrue(log(activity), log(activity).endsWith(
            "Requesting WireGuard config…\nError: Invalid VPN username or password\nNeed help? Contact us at helpdesk.example/support"))
        assertEquals(MainViewModel.VpnState.ERROR, activity.mainVm.vpnState.value)
    }

    @Test fun unreachableServerFailsAfterRetriesAndFallback() {
        // With the provider stopped, every route fails: three attempts, then the alternate route,
        // then the generic failure.
        provider.stop()
        val activity = connect("vpn12345", "secret")
        Ui.idleUntil(10_000, "failure") { "Oops" in log(activity) }
        assertTrue(log(activity), log(activity).contains("Retrying… (attempt 3 of 3)\nTrying alternate route…\nOops, there was a problem connecting."))
        assertEquals(MainViewModel.VpnState.ERROR, activity.mainVm.vpnState.value)
    }

    @Test fun fetchConfigFallsBackWhenTheMainRouteIsDown() = runBlocking {
        val (login, password) = provider.vpnAccount()
        // A provider that is started and stopped again gives a URL where nothing listens, for the
        // main route only.
        val down = ProviderServer.start()
        System.setProperty("wg.url", down.baseUrl + "wg/auth")
        down.stop()
        val steps = ArrayList<String>()
        // Collects each status passed to the callback. The main route fails three times, and the
        // fallback route, still aimed at the running provider, returns the config.
        val config = WireGuardConnector(app).fetchConfig(login, password, "203.0.113.10") { steps += it }.getOrThrow()
        assertEquals(listOf("Requesting WireGuard config…", "Connection issue, retrying…", "Retrying… (attempt 2 of 3)",
            "Connection issue, retrying…", "Retrying… (attempt 3 of 3)", "Trying alternate route…", "Config received ✓"), steps)
        assertTrue(config.startsWith("[Interface]\nPrivateKey = "))
    }
}
