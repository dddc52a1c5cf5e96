/*
 * Checks IkevTwoConnector against Robolectric's ShadowVpnManager. Provisioning returns the consent
 * Intent the shadow was told to give, and getState follows connect and disconnect. The test then
 * fakes the SDK level to show that the support check passes while getState returns null.
 */
package uk.valtavo.vpnuk.ikev2

import android.content.Context
import android.content.Intent
import android.net.VpnManager
import android.net.VpnProfileState
import android.os.Build
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowVpnManager
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class IkevTwoConnectorTest {
    @Test
    fun provisionsStartsAndStopsTheProfile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val consent = Intent("consent")
        // The shadow returns this Intent from provisioning, so provisionProfile must hand back
        // this very object.
        Shadow.extract<ShadowVpnManager>(context.getSystemService(VpnManager::class.java)).setProvisionVpnProfileResult(consent)
        val connector = IkevTwoConnector(context)

        assertSame(consent, connector.provisionProfile("vpn.example", "alice", "s3cret"))
        assertEquals(VpnProfileState.STATE_DISCONNECTED, connector.getState()!!.state)
        connector.connect()
        assertEquals(VpnProfileState.STATE_CONNECTED, connector.getState()!!.state)
        // A connected profile carries a session id.
        assertNotNull(connector.getState()!!.sessionId)
        connector.disconnect()
        assertEquals(VpnProfileState.STATE_DISCONNECTED, connector.getState()!!.state)

        // Android 12 and 12L pass the support check but have no profile state to read.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        try {
            assertTrue(IkevTwoConnector.isSupported)
            assertNull(connector.getState())
        } finally {
            // SDK_INT is set to VANILLA_ICE_CREAM in finally, so this runs even when an assertion
            // above fails.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }
}
