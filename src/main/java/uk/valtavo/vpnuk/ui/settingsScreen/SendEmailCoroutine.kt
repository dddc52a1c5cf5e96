/*
 * Sends one email through the given service, with no error handling or dispatcher switch.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import uk.valtavo.vpnuk.utils.EmailService

internal suspend fun sendEmailCoroutine(emailService: EmailService, email: EmailService.Email) {
    emailService.send(email)
}
