package uk.valtavo.vpnuk.ui.settingsScreen

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.local.DefaultSettings
import uk.valtavo.vpnuk.local.VpnType
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.settingsScreen.manageApps.ManageAppsActivity
import uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites.ManageWebsitesActivity
import uk.valtavo.vpnuk.ui.splash.SplashScreenActivity
import uk.valtavo.vpnuk.utils.Logger

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val provider = ProviderServer().start().useAsEndpoints()
    private val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository
    /**
     * The settings are written inside the lazy block so they are in place before onCreate reads
     * them.
     */
    private val a by lazy {
        repo.settings = DefaultSettings.settings.copy(vpnType = VpnType.OPENVPN)
        Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        provider.stop()
        listOf("smtp.host", "smtp.port", "smtp.from").forEach { System.clearProperty(it) }
    }

    private fun click(id: Int) = a.findViewById<View>(id)!!.performClick()
    /**
     * The screen shows a selected button only by its active white background, so this compares the
     * resource the background was loaded from.
     */
    private fun marked(id: Int) =
        shadowOf(a.findViewById<View>(id)!!.background).createdFromResId == R.drawable.bg_tv_btn_white_active
    /**
     * Idling the main looper after the positive click lets posted work, such as starting the next
     * screen, run before the test checks it.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Without this idle, the next started() call can find nothing yet.
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * Each call removes the next recorded started activity, so the checks must follow the same
     * order as the clicks.
     */
    private fun started() = shadowOf(a).nextStartedActivity

    @Test
    fun pickedPortIsStoredAndMarked() {
        // On a fresh OpenVPN setup the first UDP port is the marked default.
        assertTrue(marked(R.id.btnPortUdp0))
        click(R.id.btnPortTcp1)
        assertEquals("tcp" to "8008", repo.settings!!.socket to repo.settings!!.port)
        assertTrue(marked(R.id.btnPortTcp1))
        assertFalse(marked(R.id.btnPortUdp0))
    }

    @Test
    fun otherControlsStoreTheirValues() {
        click(R.id.switchUseObfuscation)
        assertTrue(repo.useObfuscation && repo.settings!!.port == "443" && marked(R.id.btnObfusc))
        assertFalse(a.findViewById<View>(R.id.btnPortUdp1)!!.isEnabled)
        click(R.id.llObfuscationRow)
        assertFalse(repo.useObfuscation)
        click(R.id.btnWgIpv4Only)
        assertEquals("0.0.0.0/0", repo.wgAllowedIps)
        click(R.id.llKillSwitchRow)
        click(R.id.llMtuRow)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 0)
        // The kill-switch row is stored as reconnect = true; dialog item 2 maps straight to
        // MTU_LIST[2].
        assertEquals(true to DefaultSettings.MTU_LIST[2], repo.settings!!.reconnect to repo.settings!!.mtu)

        val servers = a.findViewById<Spinner>(R.id.vSettingsActivitySpinner)!!
        val dns = a.findViewById<Spinner>(R.id.vSettingsActivitySpinnerDNS)!!
        // Both spinners fill from the vault in the background (9 servers, 5 DNS entries);
        // selecting before that would index into an empty adapter.
        Ui.idleUntil(what = "vault lists") { servers.adapter.count == 9 && dns.adapter.count == 5 }
        servers.setSelection(3)
        dns.setSelection(2)
        Ui.idleUntil(what = "choices stored") { repo.customDns?.name == "Ad-block DNS" }
        // Choosing spinner position 3 stores serversList[3] as the current server and its DNS name
        // as the VPN server name.
        assertEquals(repo.serversList[3], repo.currentServer)
        assertEquals(repo.serversList[3].dns, repo.vpnServerName)

        listOf(R.id.buttonUpdateServers, R.id.buttonUpdateConfigs, R.id.buttonUpdateDns).forEach { click(it) }
        // The OpenVPN config version being set and the DNS button being enabled again mark the
        // three updates as finished.
        Ui.idleUntil(what = "updates") { repo.previousOvpnConfigVersion.isNotEmpty() && a.findViewById<View>(R.id.buttonUpdateDns)!!.isEnabled }
        assertTrue(repo.previousServersVersion.isNotEmpty() && repo.previousDnsVersion.isNotEmpty())
        // The downloaded OpenVPN template keeps placeholders for the server and the port.
        assertTrue(repo.newOvpnConfigTxt.contains("remote {server} {port}"))

        click(R.id.buttonManageApps)
        assertEquals(ManageAppsActivity::class.java.name, started().component?.className)
        click(R.id.buttonManageWebsites)
        assertEquals(ManageWebsitesActivity::class.java.name, started().component?.className)
        click(R.id.buttonShareLogs)
        // Share logs wraps an ACTION_SEND in a chooser, so the test reads the inner intent from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        click(R.id.buttonDeleteAccount)
        confirm()
        // Deleting the account opens a VIEW intent, only after the dialog is confirmed.
        assertEquals(Intent.ACTION_VIEW, started().action)
        click(R.id.buttonReset)
        confirm()
        assertEquals(SplashScreenActivity::class.java.name, started().component?.className)
        // Reset clears the stored settings to null and restarts the app at the splash screen.
        assertEquals(null, repo.settings)
        click(R.id.tvSettingsBack)
        assertTrue(a.isFinishing)
    }

    /**
     * Logs one session, points SMTP at loopback through system properties (the caller sets the
     * port), presses the button, then waits up to 15 s for a toast and returns its text.
     */
    private fun emailLog(): String? {
        Logger.logSession("alice", "pw", "uk1.vpn.example", "1.6.3", "Pixel", "OpenVPN", "OpenVPN UDP:1194", "1194", "1500", "Default")
        System.setProperty("smtp.host", "127.0.0.1")
        System.setProperty("smtp.from", "app@vpn.example")
        click(R.id.buttonEmailLog)
        Ui.idleUntil(15_000, "toast") { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun emailLogReachesSupport() {
        // Opening and closing a ServerSocket on port 0 gives a free local port that GreenMail then
        // binds to.
        val port = ServerSocket(0).use { it.localPort }
        val mail = GreenMail(ServerSetup(port, "127.0.0.1", "smtp")).apply { start() }
        try {
            System.setProperty("smtp.port", port.toString())
            assertEquals("Log sent to support", emailLog())
            // single() fails unless exactly one message arrived.
            val msg = mail.receivedMessages.single()
            assertEquals("support@helpdesk.example", msg.allRecipients.single().toString())
            assertTrue((msg.content as String).contains("Username: alice"))
        } finally {
            mail.stop()
        }
    }

    @Test
    fun emailLogWithSmtpDownFails() {
        // A free port with nothing listening refuses the connection, so sending fails and the
        // failure toast appears.
        System.setProperty("smtp.port", ServerSocket(0).use { it.localPort }.toString())
        assertEquals("Failed to send log", emailLog())
    }
}
