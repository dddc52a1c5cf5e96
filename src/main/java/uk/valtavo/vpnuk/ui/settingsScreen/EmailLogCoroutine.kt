/*
 * Emails the given log text through EmailService and then shows a success or error toast. The
 * sender, password, host and port are each fetched with Endpoints.get, which is given a key and a
 * BuildConfig value.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import android.widget.Toast
import es.dmoral.toasty.Toasty
import javax.mail.internet.InternetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uk.valtavo.vpnuk.BuildConfig
import uk.valtavo.vpnuk.Endpoints
import uk.valtavo.vpnuk.utils.EmailService

internal suspend fun emailLogCoroutine(logs: String, activity: SettingsActivity) {
    try {
        val sender = Endpoints.get("smtp.from", BuildConfig.LOG_EMAIL_ADDRESS)
        val authenticator = EmailService.UserPassAuthenticator(sender, Endpoints.get("smtp.password", BuildConfig.LOG_EMAIL_PASSWORD))
        val emailTo = listOf(InternetAddress("support@helpdesk.example"))
        val emailFrom = InternetAddress(sender)
        val subject = "ExampleApp Fire TV Log Report"

        val email = EmailService.Email(authenticator, emailTo, emailFrom, subject, logs)
        // Port text that does not parse as an integer, such as "abc", falls back to 587.
        val emailService =
            EmailService(Endpoints.get("smtp.host", BuildConfig.LOG_EMAIL_MAIL_SERVER), Endpoints.get("smtp.port", BuildConfig.LOG_EMAIL_PORT).toIntOrNull() ?: 587)
        emailService.send(email)
        withContext(Dispatchers.Main) {
            Toasty.success(activity, "Log sent to support", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Any exception from building the addresses or sending ends up here, so the user sees a
        // single error toast whatever failed.
        withContext(Dispatchers.Main) {
            Toasty.error(activity, "Failed to send log", Toast.LENGTH_SHORT).show()
        }
    }
}
