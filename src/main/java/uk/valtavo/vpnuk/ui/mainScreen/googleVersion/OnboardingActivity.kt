/*
 * Runs a four-page first-launch flow in one ViewFlipper: welcome, plan choice, account form and
 * success. Each setup method wires one page's buttons, and pages change by setting displayedChild,
 * with the back key stepping through them in reverse. The plan choice lives in isDedicated, which
 * the form later reads to pick the product and country. Submitting the form runs createAccount in
 * a coroutine that registers, gets an OAuth token, creates a subscription and polls for VPN
 * credentials. Each result is saved to localRepository as it arrives, and the first failure stops
 * the chain with a message on the form.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.api.RestClient
import uk.valtavo.vpnuk.databinding.ActivityOnboardingBinding
import uk.valtavo.vpnuk.model.CreateSubscriptionModel
import uk.valtavo.vpnuk.model.ErrorModel
import uk.valtavo.vpnuk.model.RegisterModel
import uk.valtavo.vpnuk.ui.splash.SplashScreenActivity
import uk.valtavo.vpnuk.utils.isEmailValid

@AndroidEntryPoint
class OnboardingActivity : Hilt_OnboardingActivity() {

    /**
     * Set in onCreate before any setup call; every handler reaches its views through it.
     */
    private lateinit var bind: ActivityOnboardingBinding
    /**
     * Written only by selectPlan and read when leaving the plan page and in step 3 of
     * createAccount. Its default of false matches the Shared card that is highlighted at start.
     */
    private var isDedicated = false

    companion object {
        /**
         * These values index the ViewFlipper's children, so they must follow the order in which
         * those children appear in the layout.
         */
        private const val PAGE_WELCOME = 0
        private const val PAGE_PLAN    = 1
        private const val PAGE_FORM    = 2
        private const val PAGE_SUCCESS = 3

        private const val PRODUCT_SHARED    = "59160"  // shared IP product ID
        private const val PRODUCT_DEDICATED = "99427"  // dedicated IP product ID
        /**
         * Sent only with the dedicated product; the shared product sends a null country.
         */
        private const val COUNTRY_DEDICATED = "United Kingdom"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep icons light so they are readable against the dark background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // statusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so the
        // flag is added first.
        window.statusBarColor = Color.parseColor("#0d1425")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE // light (white) icons on dark status bar
        bind = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()
        // The setup calls must come after setContentView because they all reach views through
        // bind. Each one mostly attaches listeners, but setupPlanSelection also paints the default
        // plan.
        setupWelcome()
        setupPlanSelection()
        setupForm()
        setupSuccess()
    }

    // ── Page 0: Welcome ──────────────────────────────────────────────────────

    private fun setupWelcome() {
        bind.btnWelcomeYes.setOnClickListener {
            // The flag is saved before leaving. The clear-task flags drop this activity from the
            // back stack, so back from the profile tab cannot return here.
            localRepository.setHasCompletedOnboarding(true)
            startActivity(
                Intent(this, GoogleMainActivity::class.java)
                    .putExtra(GoogleMainActivity.EXTRA_OPEN_TAB, GoogleMainActivity.TAG_PROFILE)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
        bind.btnWelcomeNo.setOnClickListener {
            bind.viewFlipper.displayedChild = PAGE_PLAN
        }
    }

    // ── Page 1: Plan Selection ───────────────────────────────────────────────

    private fun setupPlanSelection() {
        // Painting the Shared card here keeps the visuals in step with the initial false value of
        // isDedicated.
        selectPlan(dedicated = false)   // default: Shared

        bind.cardShared.setOnClickListener    { selectPlan(dedicated = false) }
        bind.cardDedicated.setOnClickListener { selectPlan(dedicated = true)  }

        bind.btnNext.setOnClickListener {
            // The badge on the form page is set here and set again on submit, both from the same
            // isDedicated value.
            val planLabel = if (isDedicated) "Dedicated IP — 1 month free trial"
                            else            "Shared IP — 1 month free trial"
            bind.tvSelectedPlanBadge.text = planLabel
            bind.viewFlipper.displayedChild = PAGE_FORM
        }

        // Stores the same flag as the welcome Yes path, but goes through goToApp to the splash
        // screen instead of straight to the profile tab.
        bind.tvAlreadyAccount.setOnClickListener {
            localRepository.setHasCompletedOnboarding(true)
            goToApp()
        }
    }

    /**
     * Keeps the flag, both card backgrounds and both check marks in agreement. Exactly one card
     * gets bg_plan_selected and a visible check, and the other gets bg_dark_card with its check
     * GONE.
     */
    private fun selectPlan(dedicated: Boolean) {
        isDedicated = dedicated
        bind.cardShared.setBackgroundResource(
            if (!dedicated) R.drawable.bg_plan_selected else R.drawable.bg_dark_card)
        bind.cardDedicated.setBackgroundResource(
            if (dedicated) R.drawable.bg_plan_selected else R.drawable.bg_dark_card)
        bind.ivSharedCheck.visibility    = if (!dedicated) View.VISIBLE else View.GONE
        bind.ivDedicatedCheck.visibility = if (dedicated)  View.VISIBLE else View.GONE
    }

    // ── Page 2: Account Form ─────────────────────────────────────────────────

    private fun setupForm() {
        bind.btnBack.setOnClickListener {
            bind.viewFlipper.displayedChild = PAGE_PLAN
        }

        bind.btnCreateAccount.setOnClickListener {
            // Name and email are trimmed but the password is not, so leading or trailing spaces
            // count toward its length and are sent as typed.
            val name     = bind.etName.text?.toString()?.trim() ?: ""
            val email    = bind.etEmail.text?.toString()?.trim() ?: ""
            val password = bind.etPassword.text?.toString() ?: ""

            // The when stops at the first failing check, so only one message shows at a time. For
            // example, a blank name with a bad email reports only the name. The password rule
            // counts characters: seven fails and eight passes.
            val validationError = when {
                name.isBlank()             -> "Please enter your name"
                !email.isEmailValid()      -> "Please enter a valid email address"
                password.length < 8        -> "Password must be at least 8 characters"
                else                       -> null
            }
            if (validationError != null) { showFormError(validationError); return@setOnClickListener }

            // Clears any message left from an earlier attempt before the requests start; a later
            // failure shows a new one.
            hideFormError()
            val planLabel = if (isDedicated) "Dedicated IP — 1 month free trial"
                            else            "Shared IP — 1 month free trial"
            bind.tvSelectedPlanBadge.text = planLabel

            createAccount(name, email, password)
        }
    }

    /**
     * Runs on lifecycleScope, so each network call hops to Dispatchers.IO for a blocking execute
     * while the UI updates between steps stay on the main thread. Every early return first calls
     * setFormLoading(false), which re-enables the buttons for another try.
     */
    private fun createAccount(name: String, email: String, password: String) {
        setFormLoading(true, "Creating your account…")

        lifecycleScope.launch {
            try {
                // ── 1. Register ───────────────────────────────────────────────
                // A retry after a registration that went through signs in with that account
                // instead of registering the email again.
                val registered = localRepository.getInitialEmail() == email && localRepository.getInitialUserName().isNotBlank()
                // On the retry path no request is sent and regResp stays null. Both the error
                // check and the save below treat null as nothing to do.
                val username = if (registered) localRepository.getInitialUserName() else generateUsername(email)
                val regResp = if (registered) null else withContext(Dispatchers.IO) {
                    RestClient.getApi().registerNewCustomer(
                        RegisterModel(
                            userName    = username,
                            password    = password,
                            firstName   = name,
                            lastName    = "android",
                            email       = email,
                            source      = "android-app"
                        )
                    ).execute()
                }

                if (regResp != null && !regResp.isSuccessful) {
                    // A JSON body with a message shows that message. A JSON body without one shows
                    // the short text. A body that does not parse ends in the catch and shows the
                    // longer text.
                    val raw = regResp.errorBody()?.string() ?: ""
                    val errMsg = try {
                        Gson().fromJson(raw, ErrorModel::class.java).message
                            ?: "Registration failed"
                    } catch (e: Exception) { "Registration failed. Please try again." }
                    setFormLoading(false)
                    showFormError(errMsg)
                    return@launch
                }

                // Saved only after a successful registration, so a retry with the same email finds
                // them and skips the register call.
                if (regResp != null) {
                    localRepository.setInitialUserName(username)
                    localRepository.setInitialPassword(password)
                    localRepository.setInitialEmail(email)
                }

                // ── 2. OAuth Sign-In ──────────────────────────────────────────
                setFormLoading(true, "Signing in…")
                // Uses the username from step 1, whether it was just generated or read back from
                // storage, with the password as typed this time.
                val tokenResp = withContext(Dispatchers.IO) {
                    RestClient.getApi().getToken("password", username, password).execute()
                }

                if (!tokenResp.isSuccessful) {
                    setFormLoading(false)
                    showFormError("Sign-in failed after registration. Please try signing in manually.")
                    return@launch
                }

                // A successful reply without an access token is handled the same way as a failed
                // sign-in.
                val accessToken = tokenResp.body()?.accessToken
                if (accessToken.isNullOrBlank()) {
                    setFormLoading(false)
                    showFormError("Sign-in failed after registration. Please try signing in manually.")
                    return@launch
                }
                localRepository.setToken(accessToken)

                // ── 3. Create Subscription ────────────────────────────────────
                setFormLoading(true, "Setting up your subscription…")
                val productId = if (isDedicated) PRODUCT_DEDICATED else PRODUCT_SHARED
                val country   = if (isDedicated) COUNTRY_DEDICATED else null

                val subResp = withContext(Dispatchers.IO) {
                    RestClient.getApi().createSubscription(
                        "Bearer $accessToken",
                        CreateSubscriptionModel(
                            productId         = productId,
                            productIdSource   = "vpnuk",
                            country           = country
                        )
                    ).execute()
                }

                if (!subResp.isSuccessful) {
                    val raw = subResp.errorBody()?.string() ?: ""
                    val errMsg = try {
                        Gson().fromJson(raw, ErrorModel::class.java).message
                            ?: "Subscription creation failed"
                    } catch (e: Exception) { "Subscription creation failed. Please contact support." }
                    setFormLoading(false)
                    showFormError(errMsg)
                    return@launch
                }

                // A successful reply without an id stops here, because step 4 needs the id to
                // query the subscription.
                val subId = subResp.body()?.id
                if (subId == null) {
                    setFormLoading(false)
                    showFormError("No subscription ID returned. Please contact support.")
                    return@launch
                }
                localRepository.setPurchasedSubId(subId)

                // ── 4. Get VPN Credentials (retry up to 5 times) ─────────────
                setFormLoading(true, "Provisioning VPN credentials…")
                var vpnUser:   String? = null
                var vpnPass:   String? = null
                // Trace: the check reads 5, then retries becomes 4, so the first pass waits 3000
                // ms and later passes wait 5000 ms. That allows at most five polls and about 23 s
                // of waiting in all. The loop stops as soon as vpnUser is set.
                var retries    = 5

                while (vpnUser == null && retries-- > 0) {
                    delay(if (retries == 4) 3000L else 5000L)
                    val infoResp = withContext(Dispatchers.IO) {
                        RestClient.getApi().getSubInfo("Bearer $accessToken", subId.toString()).execute()
                    }
                    // A failed poll or an account with a blank username is not treated as an
                    // error; the loop just tries again. Only the first entry in vpnaccounts is
                    // used, and a null password is stored as empty.
                    if (infoResp.isSuccessful) {
                        val acct = infoResp.body()?.vpnaccounts?.firstOrNull()
                        if (acct?.username?.isNotBlank() == true) {
                            vpnUser = acct.username
                            vpnPass = acct.password ?: ""
                            localRepository.setVpnUsername(vpnUser!!)
                            localRepository.setVpnPassword(vpnPass)
                            // Replaces the username saved in step 1 with the VPN username, and
                            // that is the value the retry check in step 1 reads afterward.
                            localRepository.setInitialUserName(vpnUser)
                        }
                    }
                }

                // ── 5. Success ────────────────────────────────────────────────
                setFormLoading(false)
                // Reached even when polling found no credentials; showSuccessPage then shows the
                // email note instead of the credential block.
                localRepository.setHasCompletedOnboarding(true)
                showSuccessPage(vpnUser, vpnPass, email)
            } catch (e: Exception) {
                setFormLoading(false)
                showFormError("Connection error: " + (e.message ?: "Please check your internet and try again."))
            }
        }
    }

    // ── Page 3: Success ──────────────────────────────────────────────────────

    private fun setupSuccess() {
        bind.btnStartApp.setOnClickListener { goToApp() }
    }

    private fun showSuccessPage(vpnUser: String?, vpnPass: String?, email: String) {
        bind.viewFlipper.displayedChild = PAGE_SUCCESS

        // Both branches make the note visible and set the subtitle; only the credential block is
        // toggled between them.
        if (vpnUser != null && vpnUser.isNotBlank()) {
            bind.layoutCredentials.visibility  = View.VISIBLE
            bind.tvVpnUsername.text            = vpnUser
            bind.tvVpnPassword.text            = vpnPass ?: ""
            bind.tvCredentialNote.visibility   = View.VISIBLE
            bind.tvCredentialNote.text         = "Credentials also sent to $email"
            bind.tvSuccessSubtitle.text        = "Your account is ready. Save your VPN credentials below."
        } else {
            bind.layoutCredentials.visibility  = View.GONE
            bind.tvCredentialNote.visibility   = View.VISIBLE
            bind.tvCredentialNote.text         = "Your VPN credentials will be emailed to $email within a few minutes."
            bind.tvSuccessSubtitle.text        = "Your account has been created. Check your email for VPN credentials."
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun setFormLoading(loading: Boolean, message: String = "") {
        // Disabling both form buttons while a request runs keeps them from starting a second
        // submit or leaving the form mid-chain. The message is only changed when loading, so
        // hiding leaves the last text in place.
        bind.btnCreateAccount.isEnabled = !loading
        bind.btnBack.isEnabled          = !loading
        bind.layoutLoading.visibility   = if (loading) View.VISIBLE else View.GONE
        if (loading) bind.tvLoadingMessage.text = message
    }

    private fun showFormError(message: String) {
        bind.tvFormError.text         = message
        bind.tvFormError.visibility   = View.VISIBLE
    }

    private fun hideFormError() {
        bind.tvFormError.visibility = View.GONE
    }

    /**
     * Clearing the task leaves the splash screen as the only activity, and finish ends this one as
     * well.
     */
    private fun goToApp() {
        startActivity(
            Intent(this, SplashScreenActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        finish()
    }

    /**
     * Keeps letters, digits, dot, underscore and hyphen from the part before "@", caps it at 14
     * characters and falls back to "vpnuser" if nothing is left, then appends four random hex
     * digits. For example, a local part "jo+hn" becomes "john" plus a suffix such as "3fa0". The
     * suffix gives 16^4 = 65536 variants per base.
     */
    private fun generateUsername(email: String): String {
        val part    = email.substringBefore("@")
            .replace(Regex("[^a-zA-Z0-9._-]"), "").take(14)
            .ifBlank { "vpnuser" }
        val suffix  = (1..4).map { "0123456789abcdef"[(Math.random() * 16).toInt()] }.joinToString("")
        return "$part$suffix"
    }

    /**
     * Steps one page back through the flow. On the welcome page the default handling runs and
     * leaves the activity. The success page ignores back, so btnStartApp is its only exit.
     */
    override fun onBackPressed() {
        when (bind.viewFlipper.displayedChild) {
            PAGE_PLAN -> bind.viewFlipper.displayedChild = PAGE_WELCOME
            PAGE_FORM -> bind.viewFlipper.displayedChild = PAGE_PLAN
            PAGE_SUCCESS -> { /* block back on success page */ }
            else -> super.onBackPressed()
        }
    }
}
