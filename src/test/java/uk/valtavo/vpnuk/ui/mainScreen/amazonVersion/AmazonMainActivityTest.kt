/*
 * Walks the store-build main activity through its two sign-in paths against a stub provider. VPN
 * credentials connect directly, while account credentials list VPN accounts to pick from.
 * newCustomer creates a real account and subscription through the REST API, and launch stores
 * Settings with the VPN type before setup. The tests then drive bind's views and answer the VPN
 * consent and service start, which Robolectric records rather than runs.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import android.app.Activity
import android.view.View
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.api.RestClient
import uk.valtavo.vpnuk.databinding.ItemVpnAccountBinding
import uk.valtavo.vpnuk.local.Settings
import uk.valtavo.vpnuk.model.CreateSubscriptionModel
import uk.valtavo.vpnuk.model.RegisterModel
import uk.valtavo.vpnuk.model.subscriptionModel.Vpnaccount
import uk.valtavo.vpnuk.remote.Location
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.utils.Logger
import uk.valtavo.vpnuk.wireguard.WireGuardVpnService

@RunWith(RobolectricTestRunner::class)
class AmazonMainActivityTest {

    private val provider = ProviderServer(provisionAfterLooks = 1).start().useAsEndpoints()
    private val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository

    @Before
    fun setUp() {
        // Sets the repository's download-source flag, grants notification permission and picks a
        // current server, all before any activity is built.
        repo.isAppDownloadedFromAmazon = true
        shadowOf(ApplicationProvider.getApplicationContext<App>()).grantPermissions("android.permission.POST_NOTIFICATIONS")
        repo.currentServer = Server("203.0.113.10", "uk1.vpn.example", Location("United Kingdom", "London", "uk"), "shared")
    }

    @After
    fun tearDown() = provider.stop()

    /** A customer with a shared subscription made through the account API; returns its VPN account. */
    private fun newCustomer(email: String, password: String): Vpnaccount {
        val api = RestClient.getApi()
        // The username is the part of the email before @. getToken uses the password grant, and
        // single() throws unless the subscription holds exactly one VPN account.
        api.registerNewCustomer(RegisterModel(email.substringBefore("@"), password, "Tess", "Viewer", email, "firetv")).execute()
        val token = "Bearer " + api.getToken("password", email, password).execute().body()!!.accessToken
        val id = api.createSubscription(token, CreateSubscriptionModel(ProviderServer.SHARED, "vpnuk")).execute().body()!!.id
        return api.getSubInfo(token, id.toString()).execute().body()!!.vpnaccounts!!.single()
    }

    private fun launch(vpnType: String): ActivityController<AmazonMainActivity> {
        // Settings are written before setup so the activity starts with them. The controller is
        // returned so a test can drive pause and resume.
        repo.settings = Settings("udp", "1194", false, null, null, vpnType)
        return Robolectric.buildActivity(AmazonMainActivity::class.java).setup()
    }

    private fun start(vpnType: String) = launch(vpnType).get()

    @Test
    fun vpnCredentialsConnectWithWireGuard() {
        val account = newCustomer("tess@example.com", "password1")
        val a = start("wireguard")
        a.bind.tbVpnCreds.performClick()
        a.bind.etLogin.setText(account.username)
        a.bind.etPassword.setText(account.password)
        a.bind.btConnect.performClick()

        // The VPN consent is asked once the config has arrived; the user approves it.
        Ui.idleUntil(what = "consent") { shadowOf(a).peekNextStartedActivityForResult() != null }
        assertEquals("Config received ✓", a.bind.tvStatus.text.toString())
        // Approving the consent makes the activity start the service. Robolectric only records
        // that Intent, so the test builds the service from it and runs startCommand.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val start = shadowOf(a.application).nextStartedService
        val service = Robolectric.buildService(WireGuardVpnService::class.java, start).create().startCommand(0, 1)
        Ui.idleUntil(what = "connected") { a.bind.tvStatus.text.toString() == "Connected" }
        assertEquals(View.VISIBLE, a.bind.btDisconnect.visibility)
        // The provider holds one session for this account, and the stored WireGuard config routes
        // all IPv4 and IPv6 traffic.
        assertEquals(account.username, provider.sessions.values.single().username)
        assertTrue(repo.lastWgConfig.contains("AllowedIPs = 0.0.0.0/0, ::/0"))
        assertTrue(Logger.lastSession().contains("Username: ${account.username}"))

        a.bind.btDisconnect.performClick()
        // The disconnect click records another service Intent, delivered with start id 2. The
        // status changes at once, but the provider's session is removed later, hence the wait
        // below.
        service.withIntent(shadowOf(a.application).nextStartedService).startCommand(0, 2)
        assertEquals("Disconnected", a.bind.tvStatus.text.toString())
        assertEquals(View.VISIBLE, a.bind.btConnect.visibility)
        Ui.idleUntil(what = "session deleted") { provider.sessions.isEmpty() }
    }

    @Test
    fun userAccountSignInListsVpnAccountsAndChoosingOneConnects() {
        newCustomer("uma@example.com", "password2")
        val a = start("openvpn")
        a.bind.tbUserCreds.performClick()
        a.bind.etLogin.setText("uma@example.com")
        a.bind.etPassword.setText("password2")
        a.bind.tvLoginBtn.performClick()

        Ui.idleUntil(what = "VPN accounts") { a.bind.cardSubscriptions.childCount > 0 }
        assertEquals(View.VISIBLE, a.bind.cardSubscriptions.visibility)
        val row = a.bind.cardSubscriptions.getChildAt(0)
        val username = ItemVpnAccountBinding.bind(row).vVpnAccountItemUsername.text.toString()
        // Generated VPN usernames are vpn followed by five digits.
        assertTrue(username.matches(Regex("vpn\\d{5}")))

        // Choosing the row connects over OpenVPN with that account. The account is stored as the
        // login and flagged as a user-credentials login.
        row.performClick()
        Ui.idleUntil(what = "connected") { a.bind.tvStatus.text.toString() == "Connected" }
        assertEquals(username, OpenVpnEngine.lastProfile!!.username)
        assertTrue("client" in OpenVpnEngine.lastProfile!!.options)
        assertEquals(username, repo.settings!!.credentials!!.login)
        assertTrue(repo.isLoginByUserCreds)
    }

    @Test
    fun wrongVpnPasswordAndDeclinedConsentLeaveTheirMessages() {
        val (login, password) = provider.vpnAccount()
        val c = launch("openvpn")
        val a = c.get()
        a.bind.tbVpnCreds.performClick()
        a.bind.etLogin.setText(login)
        a.bind.etPassword.setText("wrong")
        a.bind.btConnect.performClick()
        Ui.idleUntil(what = "auth failure") { a.bind.tvStatus.text.startsWith("Authentication failed") }
        assertEquals("Authentication failed. Check your username / password and try again.", a.bind.tvStatus.text.toString())

        // Switching to WireGuard with the right password reaches the consent step; cancelling it
        // is what this half of the test checks.
        a.bind.btnTypeWireGuard.performClick()
        a.bind.etPassword.setText(password)
        a.bind.btConnect.performClick()
        Ui.idleUntil(what = "consent") { shadowOf(a).peekNextStartedActivityForResult() != null }
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // The denial message is checked after a pause and resume cycle of the activity.
        c.pause().resume()
        assertEquals("VPN permission denied. Grant it when prompted to connect.", a.bind.tvStatus.text.toString())
        assertEquals(View.VISIBLE, a.bind.btConnect.visibility)
    }

    @Test
    fun wrongAccountPasswordShowsTheErrorAndListsNothing() {
        newCustomer("val@example.com", "password3")
        val a = start("openvpn")
        a.bind.tbUserCreds.performClick()
        a.bind.etLogin.setText("val@example.com")
        a.bind.etPassword.setText("wrong")
        a.bind.tvLoginBtn.performClick()
        Ui.idleUntil(what = "error") { a.bind.tvStatus.text.toString() == "Invalid login or password" }
        // A failed sign-in adds no account rows.
        assertEquals(0, a.bind.cardSubscriptions.childCount)
    }
}
