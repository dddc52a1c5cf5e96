/*
 * Runs WireGuardConnector.applyPreferences under Robolectric on one config that pairs IPv4 with
 * IPv6 entries, checking the full rewrite and the DNS line when the override is unusable or the
 * config has none.
 */
package uk.valtavo.vpnuk.wireguard

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.valtavo.vpnuk.model.DnsServer

@RunWith(RobolectricTestRunner::class)
class WireGuardConnectorTest {
    private val connector = WireGuardConnector(ApplicationProvider.getApplicationContext())
    private val config = """
        [Interface]
        PrivateKey = aGVsbG8=
        Address = 10.66.0.2/32, fd66::2/128
        DNS = 10.66.0.1, fd66::1

        [Peer]
        PublicKey = d29ybGQ=
        AllowedIPs = 0.0.0.0/0, ::/0
        Endpoint = uk1.vpn.example:51820
    """.trimIndent()

    @Test fun applyPreferencesStripsIpv6AndAppliesDnsMtuAndEndpoint() {
        // Expected: MTU goes first under [Interface], every IPv6 entry is dropped from Address,
        // DNS and AllowedIPs, both override addresses fill DNS, and only the Endpoint host
        // changes, keeping port 51820.
        assertEquals("""
            [Interface]
            MTU = 1380
            PrivateKey = aGVsbG8=
            Address = 10.66.0.2/32
            DNS = 9.9.9.9, 149.112.112.112

            [Peer]
            PublicKey = d29ybGQ=
            AllowedIPs = 0.0.0.0/0
            Endpoint = 203.0.113.10:51820
        """.trimIndent(),
            connector.applyPreferences(config, DnsServer("Quad9", "9.9.9.9", "149.112.112.112"), "1380", "203.0.113.10"))
        // Without an override the config's own DNS stays, IPv4 only; with no DNS line the override is inserted.
        assertTrue(connector.applyPreferences(config, DnsServer("v6", "2620:fe::fe", null), null).contains("\nDNS = 10.66.0.1\n"))
        val noDns = config.replace("DNS = 10.66.0.1, fd66::1\n", "")
        // An empty MTU adds no MTU line, so the inserted DNS sits directly under the header.
        assertTrue(connector.applyPreferences(noDns, DnsServer("Quad9", "9.9.9.9", null), "").startsWith("[Interface]\nDNS = 9.9.9.9\nPrivateKey"))
    }
}
