/*
 * Exercises the settings activity's maintenance buttons against a stub provider and a local SMTP
 * server, under the television qualifier. act clicks a button, waits for tvLog to change and stop
 * ending in an ellipsis, then returns its text. The activity is created lazily on first use, so
 * each test can first set state such as the manufacturer or repository flags.
 */
package uk.valtavo.vpnuk.ui.additionalSettingsScreen

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonOnboardingActivity
import uk.valtavo.vpnuk.ui.splash.SplashScreenActivity
import uk.valtavo.vpnuk.utils.Logger

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class AmazonAdditionalSettingsActivityTest {

    private val provider = ProviderServer().start().useAsEndpoints()
    private val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository
    private val a by lazy { Robolectric.buildActivity(AmazonAdditionalSettingsActivity::class.java).setup().get() }

    @After
    fun tearDown() {
        provider.stop()
        // SMTP settings are system properties, and they are cleared here so they do not carry into
        // other tests.
        listOf("smtp.host", "smtp.port", "smtp.from").forEach { System.clearProperty(it) }
    }

    private fun log() = a.findViewById<TextView>(R.id.tvLog)!!.text.toString()

    /** Clicks [id] and waits until the action ends; returns what tvLog shows. */
    private fun act(id: Int): String {
        val before = log()
        a.findViewById<View>(id)!!.performClick()
        // Waits up to 15 s, and treats an ellipsis at the end as an action still running. An
        // action that ends with the same text it started with makes this time out.
        Ui.idleUntil(15_000, "action end") { log() != before && !log().endsWith("…") }
        return log()
    }

    @Test
    fun updatesStoreWhatTheVaultServes() {
        // Each update reports what it stored: 9 servers from the stub, then a template equal to
        // the file stubs/data/template.ovpn, then 4 DNS entries.
        assertEquals("Server list updated: 9 servers", act(R.id.btUpdateServers))
        assertEquals(9, repo.serversList.size)
        assertEquals("Config files updated", act(R.id.btUpdateConfigFiles))
        assertEquals(File("stubs/data/template.ovpn").readText(), repo.newOvpnConfigTxt)
        assertEquals("DNS list updated: 4 servers", act(R.id.btUpdateDns))
        // Each stored version is 8 characters long.
        assertTrue(listOf(repo.previousServersVersion, repo.previousOvpnConfigVersion, repo.previousDnsVersion).all { it.length == 8 })
    }

    @Test
    fun connectionLogShowsTheLastSession() {
        Logger.logSession("tess", "pw", "uk1.vpn.example", "1.6.3", "Fire TV", "WireGuard", "WireGuard", "—", "1420", "Default")
        a.findViewById<View>(R.id.btConnectionLog)!!.performClick()
        Ui.idleUntil(what = "log") { log().contains("Username: tess") }
    }

    @Test
    fun sendLogFailsWithSmtpDownThenReachesSupport() {
        // Port 0 lets the OS pick a free port, which is closed again at once. The first send
        // therefore finds nothing listening and fails.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("smtp.host", "127.0.0.1")
        System.setProperty("smtp.port", port.toString())
        System.setProperty("smtp.from", "tv@vpn.example")
        Logger.logSession("tess", "pw", "uk1.vpn.example", "1.6.3", "Fire TV", "WireGuard", "WireGuard", "—", "1420", "Default")
        assertTrue(act(R.id.btSendLog).startsWith("Failed to send log"))

        // GreenMail then listens on that same port, so the second send succeeds. Exactly one
        // message arrives at the support recipient, and it contains the logged session.
        val mail = GreenMail(ServerSetup(port, "127.0.0.1", "smtp")).apply { start() }
        try {
            assertEquals("Log sent to support", act(R.id.btSendLog))
            val msg = mail.receivedMessages.single()
            assertEquals("support@helpdesk.example", msg.allRecipients.single().toString())
            assertTrue((msg.content as String).contains("Username: tess"))
        } finally {
            mail.stop()
        }
    }

    @Test
    fun resetDataLandsOnOnboarding() {
        repo.hasCompletedOnboarding = true
        ShadowBuild.setManufacturer("Amazon")
        a.findViewById<View>(R.id.btResetData)!!.performClick()
        // Reset starts the splash screen with FLAG_ACTIVITY_CLEAR_TASK. The splash, built from
        // that Intent, then opens the onboarding activity, even though onboarding was marked
        // complete before the reset.
        val splash = shadowOf(a).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, splash.component?.className)
        assertTrue(splash.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val s = Robolectric.buildActivity(SplashScreenActivity::class.java, splash).setup().get()
        assertEquals(AmazonOnboardingActivity::class.java.name, shadowOf(s).nextStartedActivity.component?.className)
    }
}
