/*
 * Runs the splash screen's work. It fills in default settings, steps through the loading texts,
 * refreshes the stored server list and .ovpn template when the vault reports other versions, and
 * then tells the screen to move on. Progress goes out as a StateFlow of string resource ids.
 * Toasts and navigation go out as one-shot events on a buffered channel. A failed or partial
 * refresh still ends in the navigation event, and whatever is already stored gets used.
 */
package uk.valtavo.vpnuk.ui.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.haroldadmin.cnradapter.NetworkResponse
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.api.VpnUkInfoApi
import uk.valtavo.vpnuk.data.repository.ApplicationsInfoRepository
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.local.DefaultSettings

class SplashScreenVM @Inject constructor(
    private val context: Context,
    private val localRepository: LocalRepository,
    private val serverListApi: ServerListVaultApi,
    private val vpnUkInfoApi: VpnUkInfoApi,
    private val applicationsInfoRepository: ApplicationsInfoRepository
) : ViewModel() {

    data class ViewState(val loadingTextToDisplay: Int = R.string.getting_app_details)

    sealed class OneShotEvent {
        object NavigateToQuickLaunch : OneShotEvent()
        data class ErrorToast(val message: String) : OneShotEvent()
    }

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    /**
     * Events sent before the screen collects wait in the buffer. receiveAsFlow hands each event to
     * only one collector, so a navigation is not replayed to a second observer.
     */
    private val _oneShotEvents = Channel<OneShotEvent>(Channel.BUFFERED)
    val oneShotEvents = _oneShotEvents.receiveAsFlow()

    fun initializeDefaults() {
        // Settings that are already stored are kept; only a missing value gets the defaults.
        if (localRepository.settings == null) localRepository.settings = DefaultSettings.settings
    }

    fun onCreate() = viewModelScope.launch {
        // These two values are set back to back with no suspension between them. A StateFlow keeps
        // only its latest value, so a collector may see only the second one.
        _viewState.value = ViewState(R.string.getting_app_details_completed)
        _viewState.value = ViewState(R.string.getting_connection_details)
        // A failed fetch is reported and the app goes on with what is stored.
        try {
            // Any exception from the fetches ends up here. Its message, or the fallback text, is
            // shown before navigation goes ahead.
            updateConnectionDetails()
        } catch (e: Exception) {
            _oneShotEvents.send(OneShotEvent.ErrorToast(e.message ?: "Could not load connection details"))
        }
        _viewState.value = ViewState(R.string.getting_connection_details_completed)
        _oneShotEvents.send(OneShotEvent.NavigateToQuickLaunch)
    }

    /**
     * Fetches the server list and the .ovpn template when the vault's version of each differs from
     * the stored one.
     */
    private suspend fun updateConnectionDetails() {
        val versions = serverListApi.getVersions()
        // Without versions nothing else is fetched, and the stored list and template stay as they
        // are.
        if (versions !is NetworkResponse.Success) {
            _oneShotEvents.send(OneShotEvent.ErrorToast("Could not check for server updates"))
            return
        }
        val ver = versions.body
        // A fetch happens when the vault names a version and either it differs from the stored one
        // or nothing is stored. For example, stored "5" against vault "5" skips the fetch, unless
        // the list is empty.
        if (ver.servers != null && (ver.servers != localRepository.previousServersVersion || localRepository.serversList.isEmpty())) {
            val servers = serverListApi.getServerList()
            if (servers is NetworkResponse.Success) {
                // The version is recorded only together with a successful list, so a failed fetch
                // is retried on the next launch. A null server list is stored as empty, and the
                // isEmpty check then fetches it again next time.
                localRepository.serversList = servers.body.servers ?: emptyList()
                localRepository.previousServersVersion = ver.servers
            } else {
                _oneShotEvents.send(OneShotEvent.ErrorToast("Could not load the server list"))
            }
        }
        if (ver.ovpn != null && (ver.ovpn != localRepository.previousOvpnConfigVersion || localRepository.newOvpnConfigTxt.isEmpty())) {
            val ovpn = serverListApi.getOVPNConfig()
            if (ovpn is NetworkResponse.Success) {
                localRepository.newOvpnConfigTxt = ovpn.body.string()
                localRepository.previousOvpnConfigVersion = ver.ovpn
            } else {
                _oneShotEvents.send(OneShotEvent.ErrorToast("Could not load the connection profile"))
            }
        }
    }
}
