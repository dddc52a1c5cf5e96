/*
 * Checks where the splash screen sends the user: phone onboarding with default settings on a fresh
 * install, TV onboarding in television UI mode, and, once onboarding is complete, vault data
 * downloaded followed by the quick-launch screen. Each test builds a splash activity against a
 * local provider server and polls for the first activity it starts.
 */
package uk.valtavo.vpnuk.ui.splash

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonOnboardingActivity
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.OnboardingActivity
import uk.valtavo.vpnuk.ui.quickLaunch.QuickLaunchActivity

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {
    private val provider = ProviderServer().start().useAsEndpoints()
    /**
     * Looked up on each access, so it always uses the current application's repository.
     */
    private val repo get() = (RuntimeEnvironment.getApplication() as App).component.localRepository

    @After
    fun tearDown() = provider.stop()

    /**
     * Polls for up to 10 s until the splash starts an activity. Because nextStartedActivity
     * removes entries, the first class name seen is kept.
     */
    private fun nextScreen(): String? {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        var next: String? = null
        Ui.idleUntil(10_000, "next screen") {
            next = next ?: shadowOf(splash).nextStartedActivity?.component?.className
            next != null
        }
        return next
    }

    @Test
    fun freshPhoneInstallGoesToOnboardingWithDefaultSettings() {
        assertEquals(OnboardingActivity::class.java.name, nextScreen())
        // A fresh install stores default settings whose socket is "udp".
        assertEquals("udp", repo.settings?.socket)
    }

    @Test
    fun freshTvInstallGoesToTvOnboarding() {
        val uiMode = RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Television UI mode sends the user to TV onboarding and marks the install as the Amazon
        // build.
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        assertEquals(AmazonOnboardingActivity::class.java.name, nextScreen())
        assertTrue(repo.isAppDownloadedFromAmazon)
    }

    @Test
    fun onboardedUserGetsTheVaultDataThenQuickLaunch() {
        // With onboarding done, the splash downloads servers, the OpenVPN config and version
        // markers before opening quick launch.
        repo.hasCompletedOnboarding = true
        assertEquals(QuickLaunchActivity::class.java.name, nextScreen())
        assertTrue(repo.serversList.isNotEmpty())
        assertTrue(repo.newOvpnConfigTxt.contains("client"))
        assertTrue(repo.previousServersVersion.isNotEmpty())
    }
}
