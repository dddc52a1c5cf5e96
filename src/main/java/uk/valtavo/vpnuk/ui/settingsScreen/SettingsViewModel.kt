/*
 * Loads the custom DNS list from the server list vault and publishes it to the settings screen
 * twice, as a StateFlow and as LiveData, so either kind of observer sees the same value. onCreate
 * starts the load in the view model's scope. updateDns runs the same load and records the vault's
 * DNS version only when the load succeeded. The server and config updates pass straight to the
 * vault API's store helpers with the local repository.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.haroldadmin.cnradapter.NetworkResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.api.VpnUkInfoApi
import uk.valtavo.vpnuk.api.storeDnsVersion
import uk.valtavo.vpnuk.api.storeOvpnConfig
import uk.valtavo.vpnuk.api.storeServers
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.model.DnsServer

class SettingsViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    vpnUkInfoApi: VpnUkInfoApi,
    private val serverListVaultApi: ServerListVaultApi
) : ViewModel() {

    /**
     * customDnsServers stays empty until the vault answers; its first entry is "Default", which
     * has no addresses and stands for the VPN server's own DNS.
     */
    data class ViewState(val customDnsServers: List<DnsServer> = emptyList())

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    // The same state for screens that observe LiveData.
    private val _viewStateLiveData = MutableLiveData(ViewState())
    val viewStateLiveData: LiveData<ViewState> = _viewStateLiveData

    /**
     * Each call launches another fetch and returns its job; the job is cancelled together with the
     * view model.
     */
    fun onCreate() = viewModelScope.launch { loadDns() }

    private suspend fun loadDns(): Boolean = try {
        val resp = serverListVaultApi.getCustomDns()
        // Only a Success response replaces the state. Any other response keeps the current list
        // and makes the function return false.
        if (resp is NetworkResponse.Success) {
            // For example, a vault list of two servers A and B becomes [Default, A, B].
            val state = ViewState(listOf(DnsServer("Default")) + resp.body.dns)
            _viewState.value = state
            _viewStateLiveData.value = state
        }
        resp is NetworkResponse.Success
    } catch (e: Exception) {
        // keep the screen's own list on error
        false
    }

    /** The updates below store what the vault serves, then its version; each returns success. */
    suspend fun updateServers() = serverListVaultApi.storeServers(localRepository)

    suspend fun updateConfigs() = serverListVaultApi.storeOvpnConfig(localRepository)

    suspend fun updateDns(): Boolean {
        // The version is written only after the list has loaded, so a failed fetch leaves the
        // stored version unchanged and the next call tries again.
        if (!loadDns()) return false
        serverListVaultApi.storeDnsVersion(localRepository)
        return true
    }
}
