/*
 * Runs the TV settings actions through launchAction, which shows a progress text, runs a suspend
 * block and replaces the text with the block's result string. The server, config and DNS updates
 * fetch from the vault into LocalRepository. sendLog mails a session log over SMTP, with each
 * setting read from Endpoints and falling back to a BuildConfig value.
 */
package uk.valtavo.vpnuk.ui.additionalSettingsScreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.haroldadmin.cnradapter.NetworkResponse
import javax.inject.Inject
import javax.mail.internet.InternetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.valtavo.vpnuk.BuildConfig
import uk.valtavo.vpnuk.Endpoints
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.api.storeDnsVersion
import uk.valtavo.vpnuk.api.storeOvpnConfig
import uk.valtavo.vpnuk.api.storeServers
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.ui.settingsScreen.sendEmailCoroutine
import uk.valtavo.vpnuk.utils.EmailService

class AmazonAdditionalSettingsVM @Inject constructor(
    private val serverListVaultApi: ServerListVaultApi,
    private val localRepository: LocalRepository
) : ViewModel() {

    /** log is the text shown under the buttons: the outcome of the last action. */
    data class ViewState(val isLoading: Boolean = false, val log: String = "")

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    fun updateServers() = launchAction("Updating server list…") {
        /**
         * The count is read after storing, so it reports the stored list, e.g. 42 servers stored
         * gives "Server list updated: 42 servers".
         */
        if (serverListVaultApi.storeServers(localRepository)) "Server list updated: ${localRepository.serversList.size} servers"
        else "Server list update failed — check connection"
    }

    fun updateConfigFiles() = launchAction("Updating config files…") {
        if (serverListVaultApi.storeOvpnConfig(localRepository)) "Config files updated"
        else "Config files update failed — check connection"
    }

    fun updateDns() = launchAction("Updating DNS list…") {
        when (val response = serverListVaultApi.getCustomDns()) {
            is NetworkResponse.Success -> {
                // The DNS version is stored only after a successful fetch; any other response
                // leaves the stored version as it was.
                serverListVaultApi.storeDnsVersion(localRepository)
                "DNS list updated: ${response.body.dns.size} servers"
            }
            else -> "DNS list update failed — check connection"
        }
    }

    fun showLog(text: String) {
        // Replaces the whole state, so any earlier result text is dropped and isLoading becomes
        // false.
        _viewState.value = ViewState(log = text)
    }

    /** Mails [log] to support with the same server, sender and recipient as the phone's log email. */
    fun sendLog(log: String) = launchAction("Sending log…") {
        val sender = Endpoints.get("smtp.from", BuildConfig.LOG_EMAIL_ADDRESS)
        withContext(Dispatchers.IO) {
            val email = EmailService.Email(
                EmailService.UserPassAuthenticator(sender, Endpoints.get("smtp.password", BuildConfig.LOG_EMAIL_PASSWORD)),
                listOf(InternetAddress("support@helpdesk.example")),
                InternetAddress(sender),
                "ExampleApp Fire TV Log Report",
                log
            )
            val service = EmailService(
                Endpoints.get("smtp.host", BuildConfig.LOG_EMAIL_MAIL_SERVER),
                Endpoints.get("smtp.port", BuildConfig.LOG_EMAIL_PORT).toIntOrNull() ?: 587
            )
            // Sending errors become a readable result here; errors raised earlier in this block,
            // such as a malformed address, reach launchAction's catch instead.
            try {
                sendEmailCoroutine(service, email)
                "Log sent to support"
            } catch (e: Exception) {
                "Failed to send log: ${e.message}"
            }
        }
    }

    private fun launchAction(progressText: String, block: suspend () -> String) = viewModelScope.launch {
        // The loading state comes first, so the activity disables the action buttons before the
        // block runs; an exception in the block becomes a "Failed:" text, and the final state has
        // isLoading false.
        _viewState.value = ViewState(isLoading = true, log = progressText)
        val result = try { block() } catch (e: Exception) { "Failed: ${e.message}" }
        _viewState.value = ViewState(log = result)
    }
}
