/*
 * Starts the app by first recording whether it runs on an Amazon-style device, then sending users
 * who haven't finished onboarding to one of two onboarding screens and closing itself. Otherwise
 * it starts the view model and shows its loading text from the viewState flow. It also reacts to
 * one-shot events by opening quick launch in a fresh task or showing an error toast.
 * detectDeviceSource must run before the onboarding check, because that check reads the flag it
 * writes.
 */
package uk.valtavo.vpnuk.ui.splash

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.flow.onEach
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.BuildConfig
import uk.valtavo.vpnuk.databinding.ActivitySplashScreenBinding
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonOnboardingActivity
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.OnboardingActivity
import uk.valtavo.vpnuk.ui.quickLaunch.QuickLaunchActivity
import uk.valtavo.vpnuk.utils.launchWhenCreated

class SplashScreenActivity : BaseActivity() {

    lateinit var bind: ActivitySplashScreenBinding

    private val TAG = "SplashScreenActivity"

    val vm: SplashScreenVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(bind.root)
        detectDeviceSource()
        // This runs before the onboarding check, so defaults are initialised on every launch,
        // including ones that redirect.
        vm.initializeDefaults()

        // Redirect first-time users to onboarding
        if (!localRepository.hasCompletedOnboarding) {
            val onboardingActivity = if (localRepository.isAppDownloadedFromAmazon) {
                AmazonOnboardingActivity::class.java
            } else {
                OnboardingActivity::class.java
            }
            val intent = Intent(this, onboardingActivity).apply {
                // CLEAR_TASK together with NEW_TASK empties the current task, so onboarding
                // becomes its root and Back cannot return to this screen.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
            finish()
            // Returning here means vm.onCreate, the observers and initView never run on a
            // redirecting launch.
            return
        }

        vm.onCreate()

        observeLiveData()
        initView()
    }

    private fun observeLiveData() {
        vm.viewState.onEach(::render).launchWhenCreated(lifecycleScope)
        vm.oneShotEvents.onEach {
            when (it) {
                is SplashScreenVM.OneShotEvent.NavigateToQuickLaunch -> {
                    val intent = Intent(this, QuickLaunchActivity::class.java).apply {
                        // Same flag pair as the onboarding redirect: quick launch replaces the
                        // whole task, splash included.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                }
                is SplashScreenVM.OneShotEvent.ErrorToast -> Toasty.error(this, it.message).show()
            }
        }.launchWhenCreated(lifecycleScope)

    }

    private fun render(viewState: SplashScreenVM.ViewState) {
        bind.vSplashScreenActivityTextState.setText(viewState.loadingTextToDisplay)
    }

    private fun initView() {
        this.supportActionBar?.hide()
    }

    private fun detectDeviceSource() {
        val isAmazon = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

        val installerPackage = try {
            packageManager.getInstallerPackageName(BuildConfig.APPLICATION_ID)
        } catch (_: Exception) {
            null
        }
        // A null installer, whether the lookup threw or returned nothing, gives false here.
        val fromAmazonStore = installerPackage?.contains("amazon", ignoreCase = true) == true

        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val isTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        // Any one signal is enough, so a TV-mode device from another maker, installed from
        // elsewhere, is still flagged as Amazon.
        val isAmazonDevice = isAmazon || fromAmazonStore || isTv

        localRepository.isAppDownloadedFromAmazon = isAmazonDevice

        Log.d(
            TAG, "manufacturer=${Build.MANUFACTURER} " +
                    "installer=$installerPackage " +
                    "tvMode=$isTv → isAmazonDevice=$isAmazonDevice"
        )
    }
}
