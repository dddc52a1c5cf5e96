/*
 * Robolectric tests that connect and disconnect over OpenVPN from the main screen, using an
 * account created on the stub provider. setUp fills the local repository so the screen can connect
 * at once. It stores a config template from test resources, a current server, TCP settings on port
 * 8008 with MTU 1400, the account's credentials and a custom DNS pair. The tests follow the status
 * text and the coloured log in MainViewModel. They then inspect the profile OpenVpnEngine last
 * received to see how the settings were merged into the template.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import openvpn.engine.OpenVpnEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.local.Credentials
import uk.valtavo.vpnuk.local.Settings
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.remote.Location
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel

@RunWith(RobolectricTestRunner::class)
class OpenVpnConnectTest {
    private lateinit var provider: ProviderServer
    private lateinit var account: Pair<String, String>
    private val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository

    @Before
    fun setUp() {
        provider = ProviderServer().start().useAsEndpoints()
        // The pair is (login, password). It is compared later with the username and password the
        // engine received.
        account = provider.vpnAccount()
        repo.apply {
            hasCompletedOnboarding = true
            // The template is read from a classpath resource, and the options checked later come
            // from this text combined with the settings.
            newOvpnConfigTxt = javaClass.classLoader!!.getResource("stubs/data/template.ovpn")!!.readText()
            currentServer = Server("10.8.0.21", "uk-lon1.vpn.example", Location("London", "London", "uk"), "shared")
            settings = Settings("tcp", "8008", false, "1400", Credentials(account.first, account.second), VpnType.OPENVPN)
            customDns = DnsServer("Quad9", "9.9.9.9", "149.112.112.112")
        }
    }

    @After
    fun tearDown() = provider.stop()

    @Test
    fun connectsAndDisconnectsWithOpenVpn() {
        val activity = Robolectric.buildActivity(GoogleMainActivity::class.java).setup().get()
        val status = activity.requireViewById<TextView>(R.id.tvStatus)
        // The lambda reads the current log value on every call instead of taking one snapshot.
        val log = { activity.mainVm.log.value }

        activity.requireViewById<View>(R.id.btnConnect).performClick()
        Ui.idleUntil(what = "Connected") { status.text.toString() == "Connected" }
        val levels = listOf(R.string.status_level_start, R.string.status_level_connecting_no_server_reply_yet,
            R.string.status_level_connecting_server_replied, R.string.status_level_connected).map { activity.getString(it) }
        // The last four log lines have to be exactly these status levels, in order from start to
        // connected.
        assertEquals(levels, log().lines().takeLast(4))
        // The spans on the final character are read and the last ForegroundColorSpan is taken,
        // which checks that the closing line is coloured as success.
        val last = log().getSpans(log().length - 1, log().length, ForegroundColorSpan::class.java).last()
        assertEquals(MainViewModel.COLOR_SUCCESS, last.foregroundColor)
        assertEquals(MainViewModel.VpnState.CONNECTED, activity.mainVm.vpnState.value)

        OpenVpnEngine.lastProfile!!.run {
            // "remote" combines the server address with the settings port, the "tcp" setting
            // becomes proto tcp-client, and "1400" becomes tun-mtu.
            assertEquals(listOf("10.8.0.21", "8008"), option("remote"))
            assertEquals(listOf("tcp-client"), option("proto"))
            assertEquals(listOf("1400"), option("tun-mtu"))
            // Each custom DNS address becomes its own dhcp-option entry, primary before secondary.
            assertEquals(listOf(listOf("DNS", "9.9.9.9"), listOf("DNS", "149.112.112.112")), options["dhcp-option"])
            assertEquals(account, username to password)
        }

        activity.requireViewById<View>(R.id.btnDisconnect).performClick()
        // The end of the disconnect is detected by the log ending on the not-connected level, and
        // the status text must then read "Disconnected".
        Ui.idleUntil(what = "Not connected") { log().endsWith(activity.getString(R.string.status_level_notconnected)) }
        assertEquals("Disconnected", status.text.toString())
        assertEquals(MainViewModel.VpnState.DISCONNECTED, activity.mainVm.vpnState.value)
    }

    @Test
    fun wrongPasswordEndsInAuthFailure() {
        // Only the password is changed. The log has to contain the two-line authentication message
        // and end on the not-connected level, with the state back to DISCONNECTED.
        repo.settings = repo.settings!!.copy(credentials = Credentials(account.first, "wrong"))
        val activity = Robolectric.buildActivity(GoogleMainActivity::class.java).setup().get()
        val log = { activity.mainVm.log.value.toString() }
        activity.requireViewById<View>(R.id.btnConnect).performClick()
        Ui.idleUntil(what = "Not connected") { log().endsWith(activity.getString(R.string.status_level_notconnected)) }
        assertTrue(log(), log().contains("Authentication failed\nCheck your username / password and try again.\n"))
        assertEquals(MainViewModel.VpnState.DISCONNECTED, activity.mainVm.vpnState.value)
    }
}
