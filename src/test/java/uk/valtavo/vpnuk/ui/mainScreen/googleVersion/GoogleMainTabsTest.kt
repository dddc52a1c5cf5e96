/*
 * Robolectric tests for the main activity's bottom-navigation tabs, run against a local stub
 * provider that the app uses as its endpoints. Before any activity is built, setUp marks
 * onboarding as done and grants the notification permission. Each test opens the activity directly
 * on a tab by passing the open-tab extra. Tab switches are checked by idling the main looper and
 * listing the visible fragments. The log tab is driven through the shared MainViewModel, so the
 * text view shows whatever the view model appended or cleared.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel

@RunWith(RobolectricTestRunner::class)
class GoogleMainTabsTest {
    private lateinit var provider: ProviderServer

    @Before
    fun setUp() {
        // The stub has to be running and set as the endpoints before open() builds an activity.
        provider = ProviderServer.start().useAsEndpoints()
        val app = ApplicationProvider.getApplicationContext<App>()
        app.component.localRepository.hasCompletedOnboarding = true
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS")
    }

    @After
    fun tearDown() = provider.stop()

    /**
     * setup() takes the activity through create, start, resume and visible, so the tab named by
     * the extra is already attached when get() returns.
     */
    private fun open(tab: String): GoogleMainActivity = Robolectric.buildActivity(GoogleMainActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), GoogleMainActivity::class.java)
            .putExtra(GoogleMainActivity.EXTRA_OPEN_TAB, tab)).setup().get()

    /**
     * Fragment transactions are posted to the main looper, so it is idled first. Only visible
     * fragments are kept, which lets a test assert one active tab even though earlier tabs stay in
     * the manager.
     */
    private fun GoogleMainActivity.shown(): List<Class<*>> {
        shadowOf(Looper.getMainLooper()).idle()
        return supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
    }

    @Test
    fun bottomNavOpensEachTab() {
        val a = open(GoogleMainActivity.TAG_HELP)
        val nav = a.requireViewById<BottomNavigationView>(R.id.bottomNav)
        assertEquals(listOf(LiveHelpFragment::class.java), a.shown())
        assertEquals(R.id.nav_help, nav.selectedItemId)
        // The WebView shadow records the last URL loaded into the chat view, and only its prefix
        // is checked.
        assertTrue(shadowOf(a.requireViewById<WebView>(R.id.webViewChat)).lastLoadedUrl.startsWith("https://tawk.to/chat/"))
        // The support-website button has to start an ACTION_VIEW intent, which is read from the
        // shadow's queue of started activities.
        a.requireViewById<View>(R.id.btnSupportWebsite).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).nextStartedActivity.action)

        // Going through all five items and ending back on help checks that each selection shows
        // exactly one fragment of the expected class.
        for ((id, cls) in listOf(
            R.id.nav_profile to ProfileFragment::class.java, R.id.nav_connection to ConnectionFragment::class.java,
            R.id.nav_config to ConfigFragment::class.java, R.id.nav_log to LogFragment::class.java,
            R.id.nav_help to LiveHelpFragment::class.java
        )) {
            nav.selectedItemId = id
            assertEquals(listOf(cls), a.shown())
        }
        // After every tab has been visited, help twice, there are exactly five fragments, so each
        // tab's fragment is created once and then reused.
        assertEquals(5, a.supportFragmentManager.fragments.size)
    }

    @Test
    fun logTabShowsClearsAndShares() {
        val a = open(GoogleMainActivity.TAG_LOG)
        // A success-coloured line is appended through the view model, not typed into the view, so
        // the tab must be observing the log.
        ViewModelProvider(a)[MainViewModel::class.java].appendLog("Connected ✓", MainViewModel.COLOR_SUCCESS)
        shadowOf(Looper.getMainLooper()).idle()
        val log = a.requireViewById<TextView>(R.id.tvLog)
        assertTrue(log.text.toString(), log.text.endsWith("Connected ✓"))

        a.requireViewById<View>(R.id.btnShareLog).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text must equal the log view's whole text, and it must arrive wrapped in a
        // chooser intent.
        assertEquals(log.text.toString(), send.getStringExtra(Intent.EXTRA_TEXT))

        a.requireViewById<View>(R.id.btnClearLog).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("— cleared —", log.text.toString())
    }
}
