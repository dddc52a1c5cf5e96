/*
 * Robolectric tests of the quick-launch screen: its single connect toggle, the first-run hint when
 * no credentials exist, the home and settings shortcuts, and the notification permission flow.
 * launch() writes settings and a current server into the local repository before building the
 * activity, so the screen always starts with a server chosen and with either the given credentials
 * or none. Tests press the toggle and wait on the state text. They then check what reached
 * OpenVpnEngine, the stub provider's sessions list, the started activities and Logger's last
 * session.
 */
package uk.valtavo.vpnuk.ui.quickLaunch

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import openvpn.engine.OpenVpnEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.local.Credentials
import uk.valtavo.vpnuk.local.Settings
import uk.valtavo.vpnuk.remote.Location
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.dialog.NotificationExplanationDialog
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonMainActivity
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.GoogleMainActivity
import uk.valtavo.vpnuk.ui.settingsScreen.AmazonSettingsActivity
import uk.valtavo.vpnuk.ui.settingsScreen.SettingsActivity
import uk.valtavo.vpnuk.utils.Logger

@RunWith(RobolectricTestRunner::class)
class QuickLaunchActivityTest {

    /**
     * JUnit builds a new instance for every test, so each test gets its own stub from this
     * initializer.
     */
    private val provider = ProviderServer().start().useAsEndpoints()
    private val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository

    @After
    fun tearDown() = provider.stop()

    /**
     * Settings use UDP on port 1194 with a null MTU. Credentials can be null, which leaves the
     * screen to rely on the repository's onboarded VPN login.
     */
    private fun launch(credentials: Credentials?, vpnType: String = "openvpn"): ActivityController<QuickLaunchActivity> {
        repo.settings = Settings("udp", "1194", false, null, credentials, vpnType)
        repo.currentServer = Server("203.0.113.10", "uk1.vpn.example", Location("United Kingdom", "London", "uk"), "shared")
        return Robolectric.buildActivity(QuickLaunchActivity::class.java).setup()
    }

    /**
     * This always uses the default "openvpn" type.
     */
    private fun start(credentials: Credentials?) = launch(credentials).get()

    /**
     * The non-null assertion fails the test at once if the id is missing.
     */
    private fun <T : View> QuickLaunchActivity.v(id: Int): T = findViewById<T>(id)!!
    private fun QuickLaunchActivity.text(id: Int) = v<TextView>(id).text.toString()

    @Test
    fun toggleConnectsWithTheOnboardedAccountAndLogsTheSession() {
        val (login, password) = provider.vpnAccount()
        repo.vpnUsername = login
        repo.vpnPassword = password
        // No credentials are in settings, but the onboarded username and password are stored, so
        // the hint stays hidden and the toggle connects with that account.
        val a = start(null)
        assertEquals(View.GONE, a.v<View>(R.id.vQuickLaunchFirstRunHint).visibility)
        a.v<View>(R.id.vQuickLaunchToggle).performClick()
        Ui.idleUntil(what = "connected") { a.text(R.id.vQuickLaunchStateText) == "Connected" }
        assertEquals("You are protected", a.text(R.id.vQuickLaunchProtectedStatus))
        // No template was stored: the connector loaded it from the vault.
        assertEquals(login, OpenVpnEngine.lastProfile!!.username)
        assertTrue("client" in OpenVpnEngine.lastProfile!!.options)
        // The session log must contain the username line for this login.
        assertTrue(Logger.lastSession(), Logger.lastSession().contains("Username: $login\n"))

        a.v<View>(R.id.vQuickLaunchToggle).performClick()
        Ui.idleUntil(what = "disconnected") { a.text(R.id.vQuickLaunchStateText) == "Disconnected" }
        // After the disconnect the switch is unchecked again.
        assertFalse(a.v<SwitchCompat>(R.id.vQuickLaunchToggle).isChecked)
    }

    @Test
    fun declinedVpnConsentKeepsItsMessageOnResume() {
        val (login, password) = provider.vpnAccount()
        shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // WireGuard with explicit credentials, so pressing the toggle leads to a consent activity
        // started for result.
        val c = launch(Credentials(login, password), "wireguard")
        val a = c.get()
        a.v<View>(R.id.vQuickLaunchToggle).performClick()
        Ui.idleUntil(what = "consent") { shadowOf(a).peekNextStartedActivityForResult() != null }
        // The consent is answered with RESULT_CANCELED, and then the activity is paused and
        // resumed. The denial message and the unchecked switch must both survive the resume.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        c.pause().resume()
        assertEquals("VPN permission denied", a.text(R.id.vQuickLaunchStateText))
        assertFalse(a.v<SwitchCompat>(R.id.vQuickLaunchToggle).isChecked)
    }

    @Test
    fun switchingOffWhileTheConfigLoadsStartsNoTunnel() {
        val (login, password) = provider.vpnAccount()
        shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        val a = launch(Credentials(login, password), "wireguard").get()
        val toggle = a.v<SwitchCompat>(R.id.vQuickLaunchToggle)
        // The provider answers nothing while the test holds it.
        synchronized(provider) { toggle.performClick(); toggle.performClick() }
        // A wall-clock wait of 1_500 ms gives late work time to run. Afterwards no consent may
        // have been requested, the stub must record no session, and the screen must read off and
        // "Disconnected".
        val end = System.currentTimeMillis() + 1_500
        Ui.idleUntil { System.currentTimeMillis() > end }
        assertNull(shadowOf(a).peekNextStartedActivityForResult())
        assertTrue(provider.sessions.isEmpty())
        assertFalse(toggle.isChecked)
        assertEquals("Disconnected", a.text(R.id.vQuickLaunchStateText))
    }

    @Test
    fun withoutCredentialsTheHintShowsAndNothingConnects() {
        // The last engine profile is captured first. assertSame at the end proves the press handed
        // no new profile to the engine.
        val before = OpenVpnEngine.lastProfile
        val a = start(null)
        val toggle = a.v<SwitchCompat>(R.id.vQuickLaunchToggle)
        toggle.performClick()
        Ui.idleUntil { true }
        assertFalse(toggle.isChecked)
        // With neither stored credentials nor an onboarded login, the press leaves the switch off
        // and shows the hint.
        assertEquals(View.VISIBLE, a.v<View>(R.id.vQuickLaunchFirstRunHint).visibility)
        assertEquals("Disconnected", a.text(R.id.vQuickLaunchStateText))
        assertSame(before, OpenVpnEngine.lastProfile)
    }

    @Test
    fun homeAndSettingsOpenPhoneOrTvScreens() {
        // Each triple pairs the isAppDownloadedFromAmazon value with the expected home and
        // settings activities: false gives the phone screens and true the TV ones.
        for ((tv, home, settings) in listOf(
            Triple(false, GoogleMainActivity::class.java, SettingsActivity::class.java),
            Triple(true, AmazonMainActivity::class.java, AmazonSettingsActivity::class.java)
        )) {
            repo.isAppDownloadedFromAmazon = tv
            val a = start(null)
            a.v<View>(R.id.vQuickLaunchHome).performClick()
            assertEquals(home.name, shadowOf(a).nextStartedActivity.component!!.className)
            a.v<View>(R.id.vQuickLaunchSettings).performClick()
            assertEquals(settings.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun deniedNotificationsWithoutRationaleShowTheExplanation() {
        val a = start(null)
        // Starting the screen requests the notification permission on its own, and it is the only
        // permission in the request.
        val request = shadowOf(a).lastRequestedPermission
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions.single())
        // The denial is delivered straight to the activity. The explanation dialog must then be
        // found under "notify_dialog", and its button must open this package's notification
        // settings.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Ui.idleUntil { true }
        val dialog = a.supportFragmentManager.findFragmentByTag("notify_dialog") as NotificationExplanationDialog
        dialog.bind.button.performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals(a.packageName, intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
    }
}
