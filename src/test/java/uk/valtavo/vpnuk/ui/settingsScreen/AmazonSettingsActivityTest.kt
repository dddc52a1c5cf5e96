/*
 * Checks the TV-configured settings screen: each button or row writes its value to the local
 * repository, list dialogs choose the MTU and the DNS, and back reports RESULT_OK only after
 * something changed. The provider and repository fields are set up when the instance is built, so
 * each test gets a fresh provider, which tearDown stops. start has to reset the settings before it
 * builds the activity, because the screen reads them when it is created.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.local.DefaultSettings
import uk.valtavo.vpnuk.local.Settings
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class AmazonSettingsActivityTest {

    private val provider = ProviderServer().start().useAsEndpoints()
    private val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository

    @After
    fun tearDown() = provider.stop()

    /**
     * Seeds OpenVPN defaults so every test starts from the same stored settings, whatever an
     * earlier test left behind.
     */
    private fun start(): AmazonSettingsActivity {
        repo.settings = DefaultSettings.settings.copy(vpnType = "openvpn")
        return Robolectric.buildActivity(AmazonSettingsActivity::class.java).setup().get()
    }

    /**
     * Clicks item i in the newest AlertDialog's list. It must follow the click that opened that
     * dialog, or it acts on an older dialog or fails the cast.
     */
    private fun dialogPick(i: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, i, 0)

    @Test
    fun rowsStoreValuesAndBackReturnsOk() {
        val a = start()
        fun click(id: Int) = a.findViewById<View>(id)!!.performClick()
        click(R.id.btnMethodWg)
        click(R.id.btnIPv4)
        // The WireGuard method and the IPv4 button store the method and an allowed-IPs range that
        // covers only IPv4.
        assertEquals("wireguard" to "0.0.0.0/0", repo.settings!!.vpnType to repo.wgAllowedIps)
        click(R.id.btnMethodOvpn)
        click(R.id.btnProtoTcp)
        click(R.id.btnPort1)
        click(R.id.rowKillSwitch)
        click(R.id.rowMtu)
        dialogPick(3)
        // Worked result: TCP protocol, the port from btnPort1 ("8008"), kill switch on (true), MTU
        // list item 3 ("1350"), and the OpenVPN method selected again.
        assertEquals(Settings("tcp", "8008", true, "1350", null, "openvpn"), repo.settings)

        // The DNS dialog is built from dnsList, which fills from the vault in the background, so
        // the test waits for all 5 entries before choosing index 2.
        Ui.idleUntil(what = "vault DNS list") { a.dnsList.size == 5 }
        click(R.id.rowDns)
        dialogPick(2)
        assertEquals("Ad-block DNS", repo.customDns?.name)

        click(R.id.btBack)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertTrue(a.isFinishing)
    }

    @Test
    fun backWithoutChangeReturnsNoResult() {
        val a = start()
        a.findViewById<View>(R.id.btBack)!!.performClick()
        // Leaving without a change sets no result, so the default RESULT_CANCELED remains.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).resultCode)
    }
}
