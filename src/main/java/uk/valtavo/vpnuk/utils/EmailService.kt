/*
 * Sends one plain-text message over SMTP with JavaMail to a fixed host and port. Each send builds
 * a new Session from that message's properties and its authenticator, so the credentials travel
 * with each Email.
 */
package uk.valtavo.vpnuk.utils

import java.util.Properties
import javax.mail.Address
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage

/**
 * Sends plain-text mail over SMTP. STARTTLS is used when the server offers it.
 */
class EmailService(private val host: String, private val port: Int) {

    class UserPassAuthenticator(val user: String, val pass: String) : Authenticator() {
        override fun getPasswordAuthentication() = PasswordAuthentication(user, pass)
    }

    class Email(
        val auth: UserPassAuthenticator,
        val toList: List<InternetAddress>,
        val from: InternetAddress,
        val subject: String,
        val body: String
    )

    /**
     * Blocks until the server accepts the mail; throws a MessagingException otherwise.
     */
    fun send(email: Email) {
        val props = Properties().apply {
            put("mail.smtp.host", host)
            put("mail.smtp.port", port.toString())
            // Logs in only when a user and a password are given.
            put("mail.smtp.auth", (email.auth.user.isNotEmpty() && email.auth.pass.isNotEmpty()).toString())
            put("mail.smtp.starttls.enable", "true")
            // These are the connect and read timeouts in milliseconds, so a silent server fails
            // the send after 15 seconds instead of hanging.
            put("mail.smtp.connectiontimeout", "15000")
            put("mail.smtp.timeout", "15000")
        }
        val session = Session.getInstance(props, email.auth)
        val message = MimeMessage(session).apply {
            setFrom(email.from)
            setRecipients(Message.RecipientType.TO, email.toList.toTypedArray<Address>())
            subject = email.subject
            setText(email.body)
        }
        /**
         * Transport.send opens the connection, sends to every recipient and closes the connection
         * itself.
         */
        Transport.send(message)
    }
}
