/*
 * Runs the server list screen under Robolectric against a local provider server and checks that
 * the type buttons filter the rows and that tapping a row stores that server and closes the
 * screen. setUp starts the provider and points the app's endpoints at it, and tearDown stops it,
 * so each test has its own server. The tall-screen qualifier matters because cities only returns
 * once every adapter item has a laid-out child view, which needs all rows to fit on screen.
 */
package uk.valtavo.vpnuk.ui.serverListScreen

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ServerListActivityTest {
    private lateinit var provider: ProviderServer

    @Before
    fun setUp() {
        // Must run before the activity is built, because the screen loads its list from these
        // endpoints when it is created.
        provider = ProviderServer.start().useAsEndpoints()
    }

    @After
    fun tearDown() = provider.stop()

    @Test
    fun typeTabsFilterAndTapStoresTheServer() {
        val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository
        val a = Robolectric.buildActivity(ServerListActivity::class.java).setup().get()
        val rv = a.requireViewById<RecyclerView>(R.id.rvList)
        // Waits until layout has settled and every adapter item has a child view, then reads the
        // city labels in on-screen order. An empty adapter never meets the childCount > 0 test, so
        // an empty list makes the wait fail instead of matching.
        fun cities(): List<String> {
            Ui.idleUntil(what = "rows") {
                // Each poll moves the main looper ahead 50 ms so that posted loads and adapter
                // updates run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                !rv.isLayoutRequested && rv.childCount == rv.adapter!!.itemCount && rv.childCount > 0
            }
            return (0 until rv.childCount).map { rv.getChildAt(it).requireViewById<TextView>(R.id.tvCity).text.toString() }
        }
        // Nothing stored yet: the list comes from the vault.
        assertEquals(listOf("London", "Manchester", "New York", "Frankfurt", "Amsterdam"), cities())
        // Each type button replaces the rows with that type's servers, so the same helper reads
        // the new set after every click.
        a.requireViewById<View>(R.id.btnTypeDedicated).performClick()
        assertEquals(listOf("London", "Maidenhead", "Chicago"), cities())
        a.requireViewById<View>(R.id.btnTypeOneToOne).performClick()
        assertEquals(listOf("Paris"), cities())
        // The address view shows the server's IP beside its city.
        assertEquals("192.0.2.20", rv.getChildAt(0).requireViewById<TextView>(R.id.tvAddress).text.toString())

        // Tapping a row stores the whole server and, separately, its DNS name as the VPN server
        // name, then finishes the activity.
        rv.getChildAt(0).performClick()
        assertEquals("fr-p1.vpn.example", repo.currentServer!!.dns)
        assertEquals("fr-p1.vpn.example", repo.vpnServerName)
        assertTrue(a.isFinishing)
    }
}
