/*
 * Runs a three-page onboarding screen on one ViewFlipper, switching pages by setting its displayed
 * child index from button listeners and the back key. The Create Account path validates the form,
 * then runs one coroutine on lifecycleScope that makes each blocking REST call inside
 * withContext(Dispatchers.IO) and updates views back on the main thread between calls. Progress is
 * written into localRepository as each step succeeds, so a retry after a partial failure can reuse
 * the saved username and skip registration. The selected product and the password-visibility flag
 * are the only per-screen state, and both are read at the moment they are used.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.api.RestClient
import uk.valtavo.vpnuk.databinding.ActivityAmazonOnboardingBinding
import uk.valtavo.vpnuk.model.CreateSubscriptionModel
import uk.valtavo.vpnuk.model.ErrorModel
import uk.valtavo.vpnuk.model.RegisterModel
import uk.valtavo.vpnuk.ui.quickLaunch.QuickLaunchActivity
import uk.valtavo.vpnuk.utils.isEmailValid

/**
 * Single-activity onboarding flow.
 *
 * Page 0 - Welcome → [Yes] / [No]
 *   Yes → QuickLaunchActivity immediately.
 *   No  → Page 1.
 *
 * Page 1 - Registration form → [Create Account] completes the full onboarding flow:
 *   1. Register the new customer
 *   2. Request an access token
 *   3. Create the subscription
 *   4. Poll the subscription info until a VPN account appears
 *   5. Save credentials to LocalRepository
 *   6. → Page 2 Success
 *
 * Page 2 - Success → [Start] → QuickLaunchActivity
 */
class AmazonOnboardingActivity : BaseActivity() {

    /**
     * Left empty because this screen shows progress with its own overlay through setLoading.
     */
    override fun showProgress() {
        //not in use
    }

    override fun hideProgress() {
        //not in use
    }

    companion object {
        /**
         * These values are used directly as ViewFlipper child indices, so the layout's children
         * must be ordered welcome, form, success.
         */
        private const val PAGE_WELCOME = 0
        private const val PAGE_FORM = 1
        private const val PAGE_SUCCESS = 2

        /**
         * Sent as the product id when the subscription is created; choosing PRODUCT_DEDICATED also
         * sends COUNTRY_DEDICATED, while the shared product sends a null country.
         */
        private const val PRODUCT_SHARED = "59160"
        private const val PRODUCT_DEDICATED = "99427"
        private const val COUNTRY_DEDICATED = "United Kingdom"
    }

    /**
     * Assigned in onCreate before any setup method runs; every listener and helper reads views
     * through it.
     */
    private lateinit var bind: ActivityAmazonOnboardingBinding

    /**
     * Read when the subscription request is built, not when Create Account is tapped, and the type
     * buttons stay enabled while loading.
     */
    var selectedProductId = PRODUCT_SHARED
    /**
     * Starts false to match a hidden password; each tap of the reveal button flips it and derives
     * the input type and icon from it.
     */
    private var regPasswordVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#0d1425")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        bind = ActivityAmazonOnboardingBinding.inflate(layoutInflater)
        setContentView(bind.root)

        supportActionBar?.hide()

        setupWelcome()
        setupForm()
        setupSuccess()

        // Posted so that focus is requested only after the view has been attached and laid out.
        bind.btnWelcomeYes.post { bind.btnWelcomeYes.requestFocus() }
    }

    // -----------------------------------------------------------------------
    // Page 0 - Welcome
    // -----------------------------------------------------------------------

    private fun setupWelcome() {
        bind.btnWelcomeYes.setOnClickListener {
            // Marked complete before leaving; CLEAR_TASK with NEW_TASK drops this activity from
            // the back stack.
            localRepository.hasCompletedOnboarding = true
            startActivity(
                Intent(this, QuickLaunchActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
        bind.btnWelcomeNo.setOnClickListener {
            bind.viewFlipper.displayedChild = PAGE_FORM
            bind.etRegName.post { bind.etRegName.requestFocus() }
        }
    }

    // -----------------------------------------------------------------------
    // Page 1 - Account creation form
    // -----------------------------------------------------------------------

    private fun setupForm() {
        bind.btFormBack.setOnClickListener {
            bind.viewFlipper.displayedChild = PAGE_WELCOME
            bind.btnWelcomeYes.post { bind.btnWelcomeYes.requestFocus() }
        }

        bind.btnRegReveal.setOnClickListener {
            // Changing inputType resets the cursor, so it is moved back to the end afterwards;
            // with "abcdefgh" typed it lands at index 8.
            regPasswordVisible = !regPasswordVisible
            bind.etRegPassword.inputType = if (regPasswordVisible)
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            else
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            bind.btnRegReveal.setImageResource(
                if (regPasswordVisible) R.drawable.ic_tv_eye else R.drawable.ic_tv_eye_off
            )
            bind.etRegPassword.setSelection(bind.etRegPassword.text?.length ?: 0)
        }

        // Account type selection
        bind.btnTypeShared.setOnClickListener {
            selectedProductId = PRODUCT_SHARED
            updateAccountTypeUi()
        }
        bind.btnTypeDedicated.setOnClickListener {
            selectedProductId = PRODUCT_DEDICATED
            updateAccountTypeUi()
        }

        bind.btnCreateAccount.setOnClickListener {
            // Name and email are trimmed but the password is not, so leading or trailing spaces
            // count toward the 8-character minimum.
            val name = bind.etRegName.text?.toString()?.trim().orEmpty()
            val email = bind.etRegEmail.text?.toString()?.trim().orEmpty()
            val password = bind.etRegPassword.text?.toString().orEmpty()

            // Checks run in order and only the first failing one is shown; for example, a blank
            // name hides any email problem.
            when {
                name.isBlank() -> showFormError("Please enter your name")
                !isEmailValid(email) -> showFormError("Please enter a valid email address")
                password.length < 8 -> showFormError("Password must be at least 8 characters")
                else -> {
                    // Clears an error left over from an earlier attempt before the network flow
                    // starts.
                    hideFormError()
                    createAccount(name, email, password)
                }
            }
        }
    }

    // -----------------------------------------------------------------------
    // Onboarding API flow: Register → Token → Subscription → VPN Accounts
    // -----------------------------------------------------------------------

    private fun createAccount(name: String, email: String, password: String) {
        // Disables Create Account and the on-screen back button, so a second tap cannot start a
        // parallel flow.
        setLoading(true, "Creating your account…")
        // The coroutine is tied to the activity lifecycle, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                // Step 1: Generate a username from email
                // (alphanumeric + ._- only, no spaces). A retry after a registration that went
                // through signs in with that account instead of registering the email again.
                val registered = localRepository.initialEmail == email && localRepository.initialUserName.isNotBlank()
                val username = if (registered) localRepository.initialUserName else generateUsername(email)

                // Step 2: Register
                val regResponse = if (registered) null else withContext(Dispatchers.IO) {
                    RestClient.getApi().registerNewCustomer(
                        RegisterModel(username, password, name, "firetv", email, "android-app")
                    ).execute()
                }
                // Only an actual failed registration stops the flow here, and the server's message
                // is shown when it can be parsed.
                if (regResponse != null && !regResponse.isSuccessful) {
                    val msg = parseErrorMsg(regResponse.errorBody()?.string(), "Registration failed")
                    setLoading(false)
                    showFormError(msg)
                    return@launch
                }

                // Save username + password immediately
                if (regResponse != null) {
                    localRepository.initialUserName = username
                    localRepository.initialPassword = password
                    localRepository.initialEmail = email
                }

                // Step 3: Token
                setLoading(true, "Signing in…")
                // Password grant with the username and the password typed now; on a retry this is
                // the current field value, not initialPassword.
                val tokenResponse = withContext(Dispatchers.IO) {
                    RestClient.getApi().getToken("password", username, password).execute()
                }
                if (!tokenResponse.isSuccessful) {
                    setLoading(false)
                    showFormError("Sign-in failed after registration. Please sign in manually.")
                    return@launch
                }
                // A successful response with a null body, null token or blank token is handled as
                // a failed sign-in.
                val token = tokenResponse.body()?.accessToken?.takeIf { it.isNotBlank() } ?: run {
                    setLoading(false)
                    showFormError("Sign-in failed after registration. Please sign in manually.")
                    return@launch
                }
                localRepository.token = token

                // Step 4: Create subscription
                setLoading(true, "Setting up your subscription…")
                // The bearer token is sent in the header, and the country is included only for the
                // dedicated product.
                val subResponse = withContext(Dispatchers.IO) {
                    RestClient.getApi().createSubscription(
                        "Bearer $token",
                        CreateSubscriptionModel(
                            selectedProductId,
                            "vpnuk",
                            if (selectedProductId == PRODUCT_DEDICATED) COUNTRY_DEDICATED else null
                        )
                    ).execute()
                }
                if (!subResponse.isSuccessful) {
                    val msg = parseErrorMsg(subResponse.errorBody()?.string(), "Subscription creation failed")
                    setLoading(false)
                    showFormError(msg)
                    return@launch
                }
                // Without an id there is nothing to poll, so a missing body or id ends the flow
                // with an error.
                val subId = subResponse.body()?.id ?: run {
                    setLoading(false)
                    showFormError("No subscription ID returned. Please contact support.")
                    return@launch
                }
                localRepository.purchasedSubId = subId

                // Step 5: Poll sub info until VPN accounts are provisioned (up to 5 attempts)
                setLoading(true, "Provisioning VPN credentials…")
                var vpnUsername: String? = null
                var vpnPassword: String? = null
                // repeat cannot break, so once credentials are found, return@repeat skips the
                // remaining iterations, including their delays. The delays total at most 3 + 4 × 5
                // = 23 seconds, plus request time. A failed response or an empty account list just
                // moves on to the next attempt.
                repeat(5) { attempt ->
                    if (vpnUsername != null) return@repeat
                    delay(if (attempt == 0) 3_000L else 5_000L)
                    val infoResponse = withContext(Dispatchers.IO) {
                        RestClient.getApi().getSubInfo("Bearer $token", subId.toString()).execute()
                    }
                    if (infoResponse.isSuccessful) {
                        val account = infoResponse.body()?.vpnaccounts?.firstOrNull()
                        if (account != null && !account.username.isNullOrBlank()) {
                            vpnUsername = account.username
                            // A null password is stored and shown as an empty string, while the
                            // username must be non-blank to count.
                            vpnPassword = account.password ?: ""
                            localRepository.vpnUsername = vpnUsername!!
                            localRepository.vpnPassword = vpnPassword!!
                        }
                    }
                }

                // Reached whether or not credentials arrived; showSuccessPage picks its text from
                // whether vpnUsername is null.
                setLoading(false)
                localRepository.hasCompletedOnboarding = true
                showSuccessPage(vpnUsername, vpnPassword, email)

            } catch (e: Exception) {
                setLoading(false)
                showFormError("Connection error: ${e.message ?: "Check your internet and try again."}")
            }
        }
    }

    // -----------------------------------------------------------------------
    // Page 2 - Success
    // -----------------------------------------------------------------------

    private fun setupSuccess() {
        // Does not set hasCompletedOnboarding, because createAccount sets it before this page is
        // shown.
        bind.btnStartApp.setOnClickListener {
            startActivity(
                Intent(this, QuickLaunchActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
        }
    }

    /**
     * With a non-blank username the credentials panel is shown, and otherwise the user is told the
     * credentials will arrive by email.
     */
    private fun showSuccessPage(vpnUser: String?, vpnPass: String?, email: String) {
        bind.viewFlipper.displayedChild = PAGE_SUCCESS
        if (!vpnUser.isNullOrBlank()) {
            bind.layoutCredentials.visibility = View.VISIBLE
            bind.tvVpnUsername.text = vpnUser
            bind.tvVpnPassword.text = vpnPass ?: ""
            bind.tvCredentialNote.visibility = View.VISIBLE
            bind.tvCredentialNote.text = "Also sent to $email"
            bind.tvSuccessSubtitle.text =
                "Your account is ready. Note your VPN credentials below."
        } else {
            bind.layoutCredentials.visibility = View.GONE
            bind.tvCredentialNote.visibility = View.VISIBLE
            bind.tvCredentialNote.text = "VPN credentials will be emailed to $email shortly."
            bind.tvSuccessSubtitle.text =
                "Account created. Check your email for VPN credentials."
        }
        bind.btnStartApp.post { bind.btnStartApp.requestFocus() }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private fun setLoading(loading: Boolean, message: String = "") {
        // The message is changed only when showing the overlay, so hiding it keeps the last text.
        bind.layoutLoading.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) bind.tvLoadingMessage.text = message
        bind.btnCreateAccount.isEnabled = !loading
        bind.btFormBack.isEnabled = !loading
    }

    private fun showFormError(message: String) {
        bind.tvRegError.text = message
        bind.tvRegError.visibility = View.VISIBLE
    }

    private fun hideFormError() {
        bind.tvRegError.visibility = View.GONE
    }

    /**
     * A parse that yields null or no message, or one that throws on malformed JSON, falls back to
     * the given text.
     */
    private fun parseErrorMsg(body: String?, fallback: String): String {
        return try {
            Gson().fromJson(body, ErrorModel::class.java)?.message ?: fallback
        } catch (e: Exception) {
            fallback
        }
    }

    /**
     * Called only from the two type buttons, so the highlight changes only after a tap and the
     * active button always matches selectedProductId.
     */
    private fun updateAccountTypeUi() {
        bind.btnTypeShared.setBackgroundResource(
            if (selectedProductId == PRODUCT_SHARED) R.drawable.bg_tv_btn_white_active
            else R.drawable.bg_tv_btn_white
        )
        bind.btnTypeDedicated.setBackgroundResource(
            if (selectedProductId == PRODUCT_DEDICATED) R.drawable.bg_tv_btn_white_active
            else R.drawable.bg_tv_btn_white
        )
    }

    /**
     * Generates a username containing only alphanumeric + ._- characters.
     * Takes the email local part, truncates, appends a short random hex suffix.
     */
    private fun generateUsername(email: String): String {
        val prefix = email.substringBefore("@")
            .replace(Regex("[^a-zA-Z0-9._-]"), "")
            .take(14)
            .ifBlank { "vpnuser" }
        // Math.random() × 16 lies in [0, 16), so toInt gives an index from 0 to 15 into the
        // 16-character string.
        val suffix = (1..4).map { "0123456789abcdef"[(Math.random() * 16).toInt()] }.joinToString("")
        return "$prefix$suffix"
    }

    /**
     * Back on the form returns to the welcome page instead of closing the activity.
     */
    override fun onBackPressed() {
        when (bind.viewFlipper.displayedChild) {
            PAGE_FORM -> {
                bind.viewFlipper.displayedChild = PAGE_WELCOME
                bind.btnWelcomeYes.post { bind.btnWelcomeYes.requestFocus() }
            }
            // Back does nothing here, so the user cannot return to the form after the account has
            // been created.
            PAGE_SUCCESS -> { /* block back on success page */ }
            else -> super.onBackPressed()
        }
    }
}
