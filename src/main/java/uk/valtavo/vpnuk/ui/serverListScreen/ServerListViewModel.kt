/*
 * Holds the server-list screen state, the chosen type and the stored servers of that type, and
 * publishes it as a StateFlow. It fetches the list from ServerListVaultApi only when none is
 * stored, and writes the chosen server to LocalRepository.
 */
package uk.valtavo.vpnuk.ui.serverListScreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.haroldadmin.cnradapter.NetworkResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.remote.Server

class ServerListViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val serverListApi: ServerListVaultApi
) : ViewModel() {

    data class ViewState(
        val type: String = TYPE_SHARED,
        val servers: List<Server> = emptyList()
    )

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    fun onCreate() {
        // Opens on the type of the server in use.
        showType(localRepository.currentServer?.type ?: TYPE_SHARED)
        // The stored list comes from the vault at start; it is fetched here only when nothing is stored yet.
        if (localRepository.serversList.isEmpty()) viewModelScope.launch {
            val resp = serverListApi.getServerList()
            if (resp is NetworkResponse.Success) {
                // A null server list is stored as empty, and re-filtering with the type in the
                // state keeps a tab chosen while the fetch ran. A failed response changes nothing.
                localRepository.serversList = resp.body.servers ?: emptyList()
                showType(_viewState.value.type)
            }
        }
    }

    fun showType(type: String) {
        // Exact string match, so a server whose type differs from all three constants, even only
        // by case, appears in no tab.
        _viewState.value = ViewState(type, localRepository.serversList.filter { it.type == type })
    }

    fun selectServer(server: Server) {
        localRepository.currentServer = server
        // The name is what the session log reports as the server connected to.
        localRepository.vpnServerName = server.dns ?: server.address ?: ""
    }

    companion object {
        const val TYPE_SHARED = "shared"
        const val TYPE_DEDICATED = "dedicated"
        const val TYPE_ONE_TO_ONE = "one-to-one"
    }
}
