/*
 * Drives WireGuardVpnService with the same start intent that WireGuardConnector.connect sends, and
 * checks how it handles a blank or unparsable config: its start result, whether it stops itself,
 * whether it goes foreground, and the tunnel states it reports. The service's static stateListener
 * and tunnelState are shared by all tests, so each test records states in its own list and
 * tearDown resets both.
 */
package uk.valtavo.vpnuk.wireguard

import android.app.Service
import androidx.test.core.app.ApplicationProvider
import com.wireguard.android.backend.Tunnel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.valtavo.vpnuk.testing.Ui

@RunWith(RobolectricTestRunner::class)
class WireGuardVpnServiceTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val states = ArrayList<Tunnel.State>()

    /** Starts the service with the intent that [WireGuardConnector.connect] sends; returns its start result. */
    private fun start(config: String): Pair<WireGuardVpnService, Int> {
        WireGuardVpnService.stateListener = { states += it }
        WireGuardConnector(app).connect(config)
        // Robolectric records the start request without creating the service, so the intent is
        // fetched here and passed to a service built by hand.
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(WireGuardVpnService::class.java, intent).create().get()
        return service to service.onStartCommand(intent, 0, 1)
    }

    @After fun tearDown() {
        WireGuardVpnService.stateListener = null
        WireGuardVpnService.tunnelState = Tunnel.State.DOWN
    }

    @Test fun blankConfigStopsBeforeGoingForeground() {
        val (service, result) = start("  ")
        assertEquals(Service.START_NOT_STICKY, result)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNull(shadowOf(service).lastForegroundNotification)
        assertEquals(emptyList<Tunnel.State>(), states)
    }

    @Test fun unparsableConfigReportsDownAndStops() {
        // Starting from UP shows that the DOWN checked below was set by the failure and not left
        // over from tearDown's default.
        WireGuardVpnService.tunnelState = Tunnel.State.UP
        val (service, _) = start("[Interface]\nPrivateKey = not-a-key\n")
        // The state arrives after onStartCommand returns, so the test waits until the listener has
        // recorded one, then checks that it was the only one.
        Ui.idleUntil(what = "DOWN") { states.isNotEmpty() }
        assertEquals(listOf(Tunnel.State.DOWN), states)
        assertEquals(Tunnel.State.DOWN, WireGuardVpnService.tunnelState)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
