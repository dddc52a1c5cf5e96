/*
 * Robolectric tests of the onboarding flows, for the phone activity and its TV counterpart, run
 * against the stub provider. Each test builds an activity with no extras and clicks through the
 * welcome question, the plan choice and the account form. It then waits while background
 * registration either fills in VPN credentials or shows an error. Results are checked on screen
 * and in the local repository, where the flow stores the token, the purchased subscription id, the
 * VPN login and the onboarding flag. A test that has already registered can go on to a second
 * activity, or a cleared repository, to check what the provider still remembers.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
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
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonOnboardingActivity
import uk.valtavo.vpnuk.ui.quickLaunch.QuickLaunchActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    /**
     * JUnit builds a new instance for every test, so each test starts its own stub in this
     * initializer, and tearDown stops it.
     */
    private val provider = ProviderServer().start().useAsEndpoints()
    /**
     * This is a getter, so every access goes back to the current application's component instead
     * of holding one repository.
     */
    private val repo get() = (RuntimeEnvironment.getApplication() as App).component.localRepository

    @After
    fun tearDown() = provider.stop()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * The click goes through the Ui helper with a selector made of "#" and the id's resource entry
     * name.
     */
    private fun Activity.click(id: Int) = Ui.click(window.decorView, "#" + resources.getResourceEntryName(id))

    /** Lets IO finish and the onboarding's polling delay()s pass on the simulated clock. */
    private fun waitFor(cond: () -> Boolean) =
        Ui.idleUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); cond() }

    /**
     * All three fields are set before the button is pressed, so validation sees the full form.
     * Tests call this repeatedly on one activity with a different bad value each time.
     */
    private fun Activity.fillForm(name: String, email: String, password: String) {
        type(R.id.etName, name); type(R.id.etEmail, email); type(R.id.etPassword, password)
        click(R.id.btnCreateAccount)
    }

    /**
     * In the TV flow, declining the welcome question leads to a plan button, whose id the caller
     * passes in, and then a registration form with its own field ids.
     */
    private fun Activity.createTvAccount(plan: Int) {
        click(R.id.btnWelcomeNo)
        click(plan)
        type(R.id.etRegName, "Tom"); type(R.id.etRegEmail, "tom@example.com"); type(R.id.etRegPassword, "password1")
        click(R.id.btnCreateAccount)
    }

    @Test
    fun phoneUserCreatesDedicatedAccountAndGetsCredentials() {
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        a.click(R.id.btnWelcomeNo)
        a.click(R.id.cardDedicated)
        a.click(R.id.btnNext)
        a.fillForm("Ann Lee", "ann@example.com", "secret123")
        // The credentials appear only after registration and purchase finish in the background, so
        // the test waits for the username view before asserting.
        waitFor { a.text(R.id.tvVpnUsername).isNotEmpty() }
        assertEquals(repo.vpnUsername, a.text(R.id.tvVpnUsername))
        assertEquals(repo.vpnPassword, a.text(R.id.tvVpnPassword))
        // A non-empty token, a purchased subscription id above zero and the onboarding flag
        // together show that every step ran.
        assertTrue(repo.token.isNotEmpty() && repo.purchasedSubId > 0 && repo.hasCompletedOnboarding)
        assertEquals("ann@example.com", repo.initialEmail)
        a.click(R.id.btnStartApp)
        assertTrue(shadowOf(a).nextStartedActivity.component!!.className.endsWith("SplashScreenActivity"))
    }

    @Test
    fun formRulesAndTakenEmail() {
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        a.click(R.id.btnWelcomeNo)
        a.click(R.id.btnNext)
        // Each call breaks one rule, and tvFormError names it: a blank name, an email with nothing
        // after "@", then "short", which has 5 characters against the minimum of 8.
        a.fillForm(" ", "ann@example.com", "secret123")
        assertEquals("Please enter your name", a.text(R.id.tvFormError))
        a.fillForm("Ann", "ann@", "secret123")
        assertEquals("Please enter a valid email address", a.text(R.id.tvFormError))
        a.fillForm("Ann", "ann@example.com", "short")
        assertEquals("Password must be at least 8 characters", a.text(R.id.tvFormError))
        // None of the rejected submissions stored the email, so validation happens before anything
        // is saved.
        assertTrue(repo.initialEmail.isEmpty())
        a.fillForm("Ann", "ann@example.com", "secret123")
        waitFor { repo.hasCompletedOnboarding }
        // The local state is wiped but the stub still holds the account, so registering the same
        // email again has to fail with a message containing "already".
        repo.clear() // another device
        val again = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        again.click(R.id.btnWelcomeNo)
        again.click(R.id.btnNext)
        again.fillForm("Ann", "ann@example.com", "secret123")
        waitFor { again.findViewById<TextView>(R.id.tvFormError)!!.isShown }
        assertTrue(again.text(R.id.tvFormError), again.text(R.id.tvFormError).contains("already"))
    }

    @Test
    fun retryAfterAFailedStepUsesTheAccountAlreadyRegistered() {
        // No dedicated IP is free, so the dedicated plan fails after registration; the user then picks shared.
        provider.setServers("""{"servers":[]}""")
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        a.click(R.id.btnWelcomeNo)
        a.click(R.id.cardDedicated)
        a.click(R.id.btnNext)
        a.fillForm("Ann", "ann@example.com", "secret123")
        // Here the failure comes after the account already exists, so the test waits for the error
        // view instead of credentials.
        waitFor { a.findViewById<TextView>(R.id.tvFormError)!!.isShown }
        assertTrue(a.text(R.id.tvFormError), a.text(R.id.tvFormError).startsWith("No dedicated IP"))
        a.click(R.id.btnBack)
        a.click(R.id.cardShared)
        a.click(R.id.btnNext)
        // The form is submitted again without being refilled. Credentials can only appear if the
        // activity reuses the account it registered on the first attempt.
        a.click(R.id.btnCreateAccount)
        waitFor { a.text(R.id.tvVpnUsername).isNotEmpty() }

        // The TV flow is put through the same failure and retry, and it reports the error in
        // tvRegError.
        val tv = Robolectric.buildActivity(AmazonOnboardingActivity::class.java).setup().get()
        tv.createTvAccount(R.id.btnTypeDedicated)
        waitFor { tv.findViewById<TextView>(R.id.tvRegError)!!.isShown }
        tv.click(R.id.btnTypeShared)
        tv.click(R.id.btnCreateAccount)
        waitFor { tv.text(R.id.tvVpnUsername).isNotEmpty() }
    }

    @Test
    fun welcomeYesOpensTheProfileTab() {
        val a = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Answering yes skips account creation: onboarding is marked complete and the main
        // activity is started with "profile" as the tab extra.
        a.click(R.id.btnWelcomeYes)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(GoogleMainActivity::class.java.name, next.component!!.className)
        assertEquals("profile", next.getStringExtra(GoogleMainActivity.EXTRA_OPEN_TAB))
        assertTrue(repo.hasCompletedOnboarding)
    }

    @Test
    fun tvUserCreatesAccountAndReachesQuickLaunch() {
        // The TV flow ends on the quick-launch screen, while the phone flow ends on the splash
        // screen.
        val a = Robolectric.buildActivity(AmazonOnboardingActivity::class.java).setup().get()
        a.createTvAccount(R.id.btnTypeShared)
        waitFor { a.text(R.id.tvVpnUsername).isNotEmpty() }
        assertEquals(repo.vpnUsername, a.text(R.id.tvVpnUsername))
        a.click(R.id.btnStartApp)
        assertEquals(QuickLaunchActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
