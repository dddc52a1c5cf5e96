/*
 * Drives VpnConnector against a stub provider and checks two things: the VpnProfile it passes to
 * OpenVpnEngine, and the ConnectionState sequence it reports. setUp stores a template with
 * {server} and {port} placeholders and a listener that appends each state to states. start returns
 * OpenVpnEngine.lastProfile, the profile that call built. awaitConnected clears states after each
 * connect, so each assertion sees only one attempt's states.
 */
package uk.valtavo.vpnuk

import androidx.test.core.app.ApplicationProvider
import openvpn.engine.OpenVpnEngine
import openvpn.engine.VpnProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.valtavo.vpnuk.ConnectionState.*
import uk.valtavo.vpnuk.model.DnsServer
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui

@RunWith(RobolectricTestRunner::class)
class VpnConnectorTest {
    private lateinit var connector: VpnConnector
    private val states = mutableListOf<ConnectionState>()
    /**
     * Started as the instance is built, so each test gets its own stub server; tearDown stops it.
     */
    private val provider = ProviderServer().start().useAsEndpoints()
    private val account = provider.vpnAccount()
    private val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository

    @Before
    fun setUp() {
        repo.newOvpnConfigTxt =
            "client\ndev tun\nproto udp\nremote {server} {port}\ntun-mtu 1500\ndhcp-option DNS 1.1.1.1\nauth-user-pass\n<ca>\nCERT\n</ca>\n"
        connector = VpnConnector(Robolectric.buildActivity(BaseActivity::class.java).create().get())
        connector.startListen { states += it }
    }

    @After
    fun tearDown() = provider.stop()

    /**
     * Every call passes MTU 1350, one excluded app and one excluded website, and the first
     * profile's checks rely on these values.
     */
    private fun start(password: String, address: String?, socket: String?, port: String?, obfuscation: Boolean, dns: DnsServer?): VpnProfile {
        connector.startVpn(account.first, password, address, socket, port, "1350", dns,
            listOf("com.bank.app"), listOf("https://www.bank.example/login"), obfuscation)
        return OpenVpnEngine.lastProfile!!
    }

    @Test
    fun buildsTheProfileForUdpTcpAndObfuscation() {
        start(account.second, "10.8.0.21", "udp", null, false, DnsServer("Quad9", "9.9.9.9", "149.112.112.112")).run {
            // udp with a null port gives port 1194. options holds the argument list of every
            // occurrence of a directive, so each DnsServer address becomes its own dhcp-option
            // line.
            assertEquals(listOf(listOf("10.8.0.21", "1194")), options["remote"])
            assertEquals(listOf("udp"), option("proto"))
            assertEquals(listOf(listOf("1350")), options["tun-mtu"])
            assertEquals(listOf(listOf("DNS", "9.9.9.9"), listOf("DNS", "149.112.112.112")), options["dhcp-option"])
            // The excluded website's host gets a single-host route via net_gateway, which sends it
            // outside the tunnel.
            assertEquals(listOf("www.bank.example", "255.255.255.255", "net_gateway"), option("route"))
            assertEquals(listOf("com.bank.app"), disallowedApps)
            assertTrue("ca" in options && "auth-user-pass" in options && "scramble" !in options)
        }
        awaitConnected()
        // TCP in upper case still becomes tcp-client, and a null DnsServer keeps the template's
        // own DNS line.
        start(account.second, "10.8.0.21", "TCP", "80", false, null).run {
            assertEquals(listOf("10.8.0.21", "80"), option("remote"))
            assertEquals(listOf("tcp-client"), option("proto"))
            assertEquals(listOf(listOf("DNS", "1.1.1.1")), options["dhcp-option"])
        }
        awaitConnected()
        // With the boolean set, the requested udp and 1194 become tcp-client on port 443, and a
        // scramble directive is added.
        start(account.second, "10.8.0.21", "udp", "1194", true, null).run {
            assertEquals(listOf("10.8.0.21", "443"), option("remote"))
            assertEquals(listOf("tcp-client"), option("proto"))
            assertEquals(listOf("obfuscate", "vpnuk"), option("scramble"))
        }
        awaitConnected()
    }

    private fun awaitConnected() {
        Ui.idleUntil(what = "connected") { states.lastOrNull() == LEVEL_CONNECTED }
        states.clear()
    }

    @Test
    fun wrongPasswordFailsAuthAndNoServerIsRefused() {
        start("wrong", "10.8.0.21", "udp", "1194", false, null)
        Ui.idleUntil(what = "auth failure") { states.lastOrNull() == LEVEL_NOTCONNECTED }
        assertEquals(listOf(LEVEL_START, LEVEL_CONNECTING_NO_SERVER_REPLY_YET, LEVEL_CONNECTING_SERVER_REPLIED,
            LEVEL_AUTH_FAILED, LEVEL_NOTCONNECTED), states)

        states.clear()
        // A null address gives no remote directive, and the attempt ends right after LEVEL_START.
        assertNull(start(account.second, null, "udp", "1194", false, null).option("remote"))
        Ui.idleUntil(what = "refusal") { states.lastOrNull() == LEVEL_NOTCONNECTED }
        assertEquals(listOf(LEVEL_START, LEVEL_NOTCONNECTED), states)
    }

    @Test
    fun withoutATemplateItIsLoadedFromTheVaultFirst() {
        // An empty template makes the connector fetch one from the provider first and store it in
        // the repository.
        repo.newOvpnConfigTxt = ""
        start(account.second, "10.8.0.21", "udp", "1194", false, null)
        awaitConnected()
        assertTrue(repo.newOvpnConfigTxt.isNotBlank() && "client" in OpenVpnEngine.lastProfile!!.options)

        val before = OpenVpnEngine.lastProfile
        repo.newOvpnConfigTxt = ""
        // Here the template is cleared and the provider is stopped, so the fetch fails. The states
        // are LEVEL_NONETWORK then LEVEL_NOTCONNECTED, no new profile is built, and lastProfile
        // stays the earlier object.
        provider.stop()
        start(account.second, "10.8.0.21", "udp", "1194", false, null)
        Ui.idleUntil(what = "failed fetch") { states.lastOrNull() == LEVEL_NOTCONNECTED }
        assertEquals(listOf(LEVEL_NONETWORK, LEVEL_NOTCONNECTED), states)
        assertSame(before, OpenVpnEngine.lastProfile)
    }
}
