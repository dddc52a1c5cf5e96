/*
 * Drives the main activity's connection and config tabs against a stub provider. It checks what
 * they store and how the config tab summarises it. open starts the activity on a tab through
 * EXTRA_OPEN_TAB, tab switches the bottom navigation, and settle advances the main looper 100 ms
 * so posted and delayed work runs. Before each activity is built, setUp marks onboarding complete
 * and stores default settings set to OpenVPN.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.local.DefaultSettings
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.settingsScreen.manageApps.ManageAppsActivity
import uk.valtavo.vpnuk.ui.splash.SplashScreenActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConnectionConfigTabsTest {
    private lateinit var provider: ProviderServer
    private lateinit var repo: LocalRepository

    @Before
    fun setUp() {
        provider = ProviderServer().start().useAsEndpoints()
        repo = ApplicationProvider.getApplicationContext<App>().component.localRepository
        repo.hasCompletedOnboarding = true
        repo.settings = DefaultSettings.settings.copy(vpnType = VpnType.OPENVPN)
    }

    @After
    fun tearDown() = provider.stop()

    private fun open(tab: String): GoogleMainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), GoogleMainActivity::class.java)
            .putExtra(GoogleMainActivity.EXTRA_OPEN_TAB, tab)
        return Robolectric.buildActivity(GoogleMainActivity::class.java, intent).setup().get()
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun Activity.tab(id: Int) {
        v<BottomNavigationView>(R.id.bottomNav).selectedItemId = id
        settle()
    }

    private fun Activity.summary() = v<TextView>(R.id.tvOpenVpnSummary).text.toString()

    @Test
    fun connectionControlsChangeTheConfigSummary() {
        val a = open(GoogleMainActivity.TAG_CONNECTION)
        val spinner = a.v<Spinner>(R.id.spinnerDns)
        // Five entries are the stub's 4 DNS servers plus a default entry; with the provider down,
        // only that default is left.
        Ui.idleUntil(what = "DNS entries") { spinner.adapter?.count == 5 }

        a.v<View>(R.id.btnProtoTcp).performClick()
        val ports = a.v<TabLayout>(R.id.tabsPort)
        // Choosing TCP offers ports 443, 8008 and 80, so tab index 1 picks 8008.
        assertEquals(listOf("443", "8008", "80"), (0 until ports.tabCount).map { ports.getTabAt(it)!!.text.toString() })
        ports.getTabAt(1)!!.select()
        a.v<SwitchCompat>(R.id.switchKillSwitch).performClick()
        // Turning the MTU switch on opens a choice dialog, and item 2 gives the 1400 shown in the
        // summary.
        a.v<SwitchCompat>(R.id.switchMtu).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 0)
        // Spinner position 2 is the Ad-block DNS entry.
        spinner.setSelection(2)
        settle()

        a.tab(R.id.nav_config)
        // Summary labels are padded to a common column, with one setting per line.
        assertEquals(
            "Protocol:    TCP / 8008\nMTU:         1400\nKill Switch: Enabled\nDNS:         Ad-block DNS",
            a.summary()
        )

        a.tab(R.id.nav_connection)
        a.v<View>(R.id.btnProtoObfusc).performClick()
        a.v<SwitchCompat>(R.id.switchMtu).performClick()
        a.v<View>(R.id.btnWgIpv4Only).performClick()
        a.tab(R.id.nav_config)
        assertTrue(a.summary(), a.summary().startsWith("Protocol:    Obfsproxy / TCP\nMTU:         1500\n"))
        assertEquals("0.0.0.0/0", repo.wgAllowedIps)

        a.tab(R.id.nav_connection)
        a.v<View>(R.id.btnManageApps).performClick()
        assertEquals(ManageAppsActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun dnsFailureLeavesDefaultOnlyAndClearsTheStoredDns() {
        // With the provider stopped, the DNS load fails. This leaves only the default entry and
        // clears the stored custom DNS.
        provider.stop()
        repo.customDns = DnsServer("Ad-block DNS")
        val a = open(GoogleMainActivity.TAG_CONNECTION)
        val spinner = a.v<Spinner>(R.id.spinnerDns)
        Ui.idleUntil(what = "default-only spinner") { spinner.adapter?.count == 1 }
        assertEquals(null, repo.customDns)
    }

    @Test
    fun leavingWhileTheDnsListLoadsKeepsTheStoredDns() {
        repo.customDns = DnsServer("Ad-block DNS")
        // Setup and teardown run while the test holds the provider's lock, so the DNS load is
        // still pending when the activity is destroyed. No coroutine may crash, and the stored DNS
        // must survive.
        val c = Robolectric.buildActivity(GoogleMainActivity::class.java, Intent(ApplicationProvider.getApplicationContext(),
            GoogleMainActivity::class.java).putExtra(GoogleMainActivity.EXTRA_OPEN_TAB, GoogleMainActivity.TAG_CONNECTION))
        // The provider answers nothing while the test holds it.
        assertEquals(emptyList<Throwable>(), Ui.uncaught { synchronized(provider) { c.setup(); c.pause().stop().destroy() } })
        assertEquals("Ad-block DNS", repo.customDns?.name)
    }

    @Test
    fun configTabUpdatesStoreDataAndVersions() {
        val a = open(GoogleMainActivity.TAG_CONFIG)
        val servers = a.v<View>(R.id.btnUpdateServers)
        servers.performClick()
        // The wait treats the button being enabled again as the end of the update.
        Ui.idleUntil(what = "first update") { servers.isEnabled }
        val first = repo.previousServersVersion
        assertTrue(repo.serversList.size > 1 && first.isNotEmpty())

        provider.setServers("""{"servers":[{"address":"198.51.100.7","dns":"nl1.vpn.example",""" +
            """"location":{"name":"Netherlands","city":"Amsterdam","icon":"nl"},"type":"shared"}]}""")
        servers.performClick()
        Ui.idleUntil(what = "second update") { servers.isEnabled }
        // The new one-server list comes with a new version, so it replaces the cached list.
        assertEquals(listOf("Amsterdam"), repo.serversList.map { it.location?.city })
        assertTrue(repo.previousServersVersion != first)

        val ovpn = a.v<View>(R.id.btnUpdateConfigFiles)
        ovpn.performClick()
        Ui.idleUntil(what = "ovpn update") { ovpn.isEnabled }
        assertTrue(repo.newOvpnConfigTxt.contains("client") && repo.previousOvpnConfigVersion.isNotEmpty())

        val dns = a.v<View>(R.id.btnUpdateDns)
        dns.performClick()
        Ui.idleUntil(what = "dns update") { dns.isEnabled }
        assertTrue(repo.previousDnsVersion.isNotEmpty())
        assertEquals("DNS list updated", ShadowToast.getTextOfLatestToast())

        provider.stop()
        servers.performClick()
        Ui.idleUntil(what = "failed update") { servers.isEnabled }
        assertEquals("Update failed — check connection", ShadowToast.getTextOfLatestToast())
        // A failed update shows a toast and leaves the previous one-server list in place.
        assertEquals(1, repo.serversList.size)
    }

    @Test
    fun resetAllDataAndDeleteAccountPage() {
        val a = open(GoogleMainActivity.TAG_CONFIG)
        a.v<View>(R.id.btnClearData).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // Confirming the reset clears the onboarding flag and the settings, then starts the splash
        // screen.
        assertTrue(!repo.hasCompletedOnboarding && repo.settings == null)
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)

        a.v<View>(R.id.btnDeleteAccount).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        // Delete account opens a web page whose URL ends in the account-deletion path.
        val page = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.endsWith("/my-account/delete-account/"))
    }

    @Test
    fun summaryRules() {
        repo.excludedApps = listOf("com.example.maps", "com.example.mail")
        repo.excludedWebsites = listOf("example.com")
        val a = open(GoogleMainActivity.TAG_CONFIG)
        assertEquals(
            "Protocol:    UDP / 1194\nMTU:         1500\nKill Switch: Disabled\n" +
                "DNS:         Default (VPN server DNS)\nSplit Tunnel: 2 apps, 1 sites excluded",
            a.summary()
        )

        // Changes made to the repository after launch show up once the looper settles: switching
        // to WireGuard hides the OpenVPN card.
        repo.settings = repo.settings!!.copy(vpnType = VpnType.WIREGUARD)
        repo.lastWgConfig = "[Interface]\nPrivateKey = c2VjcmV0\nAddress = 10.8.0.2/32"
        settle()
        assertEquals(View.GONE, a.v<View>(R.id.cardOpenVpn).visibility)
        // The PrivateKey value is shown as [hidden], and the other lines are unchanged.
        assertEquals("[Interface]\nPrivateKey = [hidden]\nAddress = 10.8.0.2/32",
            a.v<TextView>(R.id.tvWgConfig).text.toString())
    }
}

/**
 * findViewById with a non-null assertion, so a missing view fails the test at once.
 */
private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
