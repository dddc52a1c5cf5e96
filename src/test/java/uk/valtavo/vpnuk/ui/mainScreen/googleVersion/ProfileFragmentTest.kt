/*
 * Robolectric tests of the profile tab, against a stub provider built with provisionAfterLooks = 2
 * and provisionAfterMs = 600_000. The VPN-account side covers the protocol tab, the credential
 * fields with their save box, and picking a server. The user-account side covers sign-in, the
 * subscription cards with Load and Renew, and sign-out. customer() creates accounts and
 * subscriptions directly through the REST API before the screen opens. Every test opens the main
 * activity on the profile tab and reads the results from views and from the local repository that
 * the fragment writes to.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.api.RestClient
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.local.Credentials
import uk.valtavo.vpnuk.model.CreateSubscriptionModel
import uk.valtavo.vpnuk.model.RegisterModel
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListActivity
import java.time.Duration
import com.haroldadmin.cnradapter.NetworkResponse

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    private lateinit var provider: ProviderServer
    private lateinit var repo: LocalRepository

    @Before
    fun setUp() {
        provider = ProviderServer(provisionAfterLooks = 2, provisionAfterMs = 600_000).start().useAsEndpoints()
        val app = ApplicationProvider.getApplicationContext<App>()
        repo = app.component.localRepository
        repo.hasCompletedOnboarding = true
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
    }

    @After
    fun tearDown() = provider.stop()

    private fun open(): ActivityController<GoogleMainActivity> = Robolectric.buildActivity(GoogleMainActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), GoogleMainActivity::class.java)
            .putExtra(GoogleMainActivity.EXTRA_OPEN_TAB, GoogleMainActivity.TAG_PROFILE)).setup()

    /**
     * Both helpers look views up with requireViewById, so a missing id fails at once.
     */
    private fun GoogleMainActivity.click(id: Int) = requireViewById<View>(id).performClick()
    private fun GoogleMainActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /** A customer made through the account API, with subscriptions of the given products (country for dedicated). */
    private fun customer(email: String, vararg products: Pair<String, String?>): String {
        val api = RestClient.getApi()
        api.registerNewCustomer(RegisterModel(userName = email.substringBefore('@'), password = "pw-1234",
            firstName = "Ann", lastName = "Lee", email = email)).execute()
        // The access token comes from a password grant and is prefixed with "Bearer "; this header
        // value is passed to createSubscription and returned to callers for getSubInfo.
        val token = "Bearer " + api.getToken("password", email, "pw-1234").execute().body()!!.accessToken
        // Each pair holds a product and an optional country, with null used for the shared
        // product.
        products.forEach { (p, c) -> api.createSubscription(token, CreateSubscriptionModel(p, "vpnuk", c)).execute() }
        return token
    }

    private fun GoogleMainActivity.signIn(email: String, password: String) {
        click(R.id.btnTabUserAccount)
        requireViewById<EditText>(R.id.etUserEmail).setText(email)
        requireViewById<EditText>(R.id.etUserPassword).setText(password)
        click(R.id.btnUserSignIn)
        // The sign-in button being enabled again is taken as the end of the request, whether it
        // succeeded or failed.
        Ui.idleUntil(what = "sign-in") { requireViewById<View>(R.id.btnUserSignIn).isEnabled }
    }

    /**
     * The subscription cards are walked recursively, collecting every Button whose text matches
     * exactly. A test can then press Load or Renew without knowing a card's position, and callers
     * use single() to require exactly one match.
     */
    private fun GoogleMainActivity.buttons(text: String): List<Button> {
        val out = ArrayList<Button>()
        fun walk(v: View) {
            if (v is Button && v.text == text) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(requireViewById(R.id.llSubscriptions))
        return out
    }

    @Test
    fun vpnAccountTab() {
        val c = open()
        val a = c.get()
        // Selecting tab 0 writes "wireguard" into the stored settings straight away.
        a.requireViewById<TabLayout>(R.id.tabVpnType).getTabAt(0)!!.select()
        assertEquals("wireguard", repo.settings!!.vpnType)

        a.click(R.id.btnConnect)
        // Without credentials, Connect only adds a prompt to the log preview.
        assertTrue(a.text(R.id.tvLogPreview).endsWith("Enter VPN credentials above first."))

        val user = a.requireViewById<EditText>(R.id.etVpnUsername)
        val pass = a.requireViewById<EditText>(R.id.etVpnPassword)
        val save = a.requireViewById<CheckBox>(R.id.cbSaveCredentials)
        // The save box is ticked before typing, so the values reach settings. Focus moves through
        // both fields and back before the stored credentials are compared.
        save.isChecked = true
        user.requestFocus(); user.setText("vpn12345")
        pass.requestFocus(); pass.setText("secret")
        user.requestFocus()
        assertEquals(Credentials("vpn12345", "secret"), repo.settings!!.credentials)
        a.click(R.id.btnConnect)
        // Once credentials exist, the next missing piece reported is the server.
        assertTrue(a.text(R.id.tvLogPreview).endsWith("Select a server first."))
        save.isChecked = false
        // Unticking save sets the stored credentials to null rather than leaving empty strings.
        assertNull(repo.settings!!.credentials)

        a.click(R.id.btnSelectServer)
        val pick = shadowOf(a).nextStartedActivity
        assertEquals(ServerListActivity::class.java.name, pick.component?.className)
        // The main activity is paused while the server list runs in its own controller, then
        // resumed before the server views are read.
        c.pause()
        val list = Robolectric.buildActivity(ServerListActivity::class.java, pick).setup().get()
        val rv = list.requireViewById<RecyclerView>(R.id.rvList)
        // Rows arrive asynchronously, so the looper is advanced 50 ms per round until there are at
        // least two children, and then the second child is clicked.
        Ui.idleUntil(what = "server rows") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); rv.childCount > 1 }
        rv.getChildAt(1).performClick()
        // Picking a row finishes the list activity.
        assertTrue(list.isFinishing)
        c.resume()
        assertEquals("United Kingdom", a.text(R.id.tvServerName))
        assertEquals("uk2.vpn.example", a.text(R.id.tvServerDns))
        // The flag is checked through the drawable's shadow, which records the resource id it was
        // created from.
        assertEquals(R.drawable.uk1, shadowOf(a.requireViewById<android.widget.ImageView>(R.id.ivServerFlag).drawable).createdFromResId)
    }

    @Test
    fun userAccountSignInLoadAndSignOut() {
        val token = customer("ann@example.com", ProviderServer.SHARED to null)
        // The subscription info is fetched once through the API before the screen is opened.
        RestClient.getApi().getSubInfo(token, "1").execute()
        val a = open().get()
        a.signIn("ann@example.com", "wrong")
        assertEquals("Invalid email or password", a.text(R.id.tvSignInError))
        // After a failed sign-in the signed-in layout stays GONE and the error text is shown.
        assertEquals(View.GONE, a.requireViewById<View>(R.id.layoutSignedIn).visibility)

        a.signIn("ann@example.com", "pw-1234")
        assertEquals(View.VISIBLE, a.requireViewById<View>(R.id.layoutSignedIn).visibility)
        assertEquals("ann@example.com", a.text(R.id.tvSignedInEmail))
        // Load on the single shared card puts a login starting with "vpn" into settings and into
        // the username field, and ticks the save box.
        a.buttons("Load").single().performClick()
        val login = repo.settings!!.credentials!!.login
        assertTrue(login.startsWith("vpn"))
        assertEquals(login, a.text(R.id.etVpnUsername))
        assertTrue(a.requireViewById<CheckBox>(R.id.cbSaveCredentials).isChecked)

        a.click(R.id.btnSignOut)
        // Sign-out empties the token, shows the sign-in button again and removes every
        // subscription card.
        assertEquals("", repo.token)
        assertEquals(View.VISIBLE, a.requireViewById<View>(R.id.btnUserSignIn).visibility)
        assertEquals(View.GONE, a.requireViewById<View>(R.id.layoutSignedIn).visibility)
        assertEquals(0, a.requireViewById<ViewGroup>(R.id.llSubscriptions).childCount)

        // Leaving the screen while a sign-in is in flight (the provider answers nothing while held) ends it quietly.
        val c = open()
        c.get().click(R.id.btnTabUserAccount)
        c.get().requireViewById<EditText>(R.id.etUserEmail).setText("ann@example.com")
        c.get().requireViewById<EditText>(R.id.etUserPassword).setText("pw-1234")
        assertEquals(emptyList<Throwable>(), Ui.uncaught {
            // The click and the full pause, stop and destroy all happen inside the lock, so the
            // activity is gone before any reply. Ui.uncaught must then report no throwables.
            synchronized(provider) { c.get().click(R.id.btnUserSignIn); c.pause().stop().destroy() }
        })
    }

    @Test
    fun cardsPutActiveFirstAndDedicatedLoadPicksItsServer() {
        val token = customer("bo@example.com", ProviderServer.SHARED to null, ProviderServer.DEDICATED to "uk")
        RestClient.getApi().getSubInfo(token, "2").execute()
        val vault = RestClient.create(provider.baseUrl + "vault/", ServerListVaultApi::class.java)
        // The vault's server list is fetched and stored first, so loading a dedicated subscription
        // can find its server there.
        repo.serversList = (runBlocking { vault.getServerList() } as NetworkResponse.Success).body.servers!!
        val a = open().get()
        a.signIn("bo@example.com", "pw-1234")

        val cards = a.requireViewById<ViewGroup>(R.id.llSubscriptions)
        // A card's title is the first child of its first child group. The dedicated card must come
        // first even though it was created after the shared one.
        val titles = (0 until cards.childCount).map { ((cards.getChildAt(it) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as TextView }
        assertEquals(listOf("Dedicated IP VPN (uk)", "Shared IP VPN"), titles.map { it.text.toString() })

        a.buttons("Renew").single().performClick()
        // Only one card offers Renew, and it starts an intent whose data ends with the
        // view-subscription path for id 1.
        assertTrue(shadowOf(a).nextStartedActivity.dataString!!.endsWith("/view-subscription/1/"))
        a.buttons("Load").single().performClick()
        // Load on the dedicated card makes the dedicated address the current server and shows that
        // server's hostname.
        assertEquals("203.0.113.20", repo.currentServer!!.address)
        assertEquals("uk-d1.vpn.example", a.text(R.id.tvServerDns))
    }
}
