/*
 * Holds the TV main screen's observable state: the connection state that the activity writes, plus
 * sign-in loading, status messages and subscriptions. signIn fetches a password-grant token and
 * stores it with the login details in LocalRepository. It then loads all subscriptions, sending
 * that token as a Bearer token.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.haroldadmin.cnradapter.NetworkResponse
import javax.inject.Inject
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.api.VpnUkInfoApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.model.subscriptionModel.SubscriptionsModel

class AmazonMainVM @Inject constructor(
    private val localRepository: LocalRepository,
    serverListApi: ServerListVaultApi,
    private val vpnUkInfoApi: VpnUkInfoApi
) : ViewModel() {

    enum class VpnState { DISCONNECTED, CONNECTING, CONNECTED }

    /**
     * Starts DISCONNECTED and only setVpnState changes it; keeping it in the view model lets it
     * outlive activity recreation.
     */
    private val _vpnState = MutableLiveData(VpnState.DISCONNECTED)
    val vpnState: LiveData<VpnState> = _vpnState

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    /** Subscriptions of the signed-in user account, for choosing a VPN account. */
    private val _subscriptions = MutableLiveData<List<SubscriptionsModel>>()
    val subscriptions: LiveData<List<SubscriptionsModel>> = _subscriptions

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message

    fun setVpnState(state: VpnState) {
        _vpnState.value = state
    }

    /** Token first, then all subscriptions; the user name may be a login or an email. */
    fun signIn(login: String, password: String) = viewModelScope.launch {
        // The finally block clears loading on every exit, including the early returns below.
        _isLoading.value = true
        try {
            val tokenResponse = vpnUkInfoApi.getTokenCoroutine("password", login, password)
            if (tokenResponse !is NetworkResponse.Success) {
                // An HTTP error answer is read as bad credentials; network and other failures ask
                // the user to retry.
                _message.value = if (tokenResponse is NetworkResponse.ServerError) "Invalid login or password"
                                 else "Connection error — try again"
                return@launch
            }
            val token = tokenResponse.body.accessToken ?: ""
            localRepository.token = token
            if (login.contains("@")) localRepository.initialEmail = login else localRepository.initialUserName = login
            localRepository.initialPassword = password

            val subResponse = vpnUkInfoApi.getAllSubscriptionsCoroutine("Bearer $token")
            if (subResponse !is NetworkResponse.Success) {
                _message.value = "Could not load subscriptions"
                return@launch
            }
            // Accounts are counted only to pick the message. The full list, inactive subscriptions
            // included, is posted, and the activity filters it.
            val accounts = subResponse.body.filter { it.status == "active" }.flatMap { it.vpnaccounts.orEmpty() }
            _message.value = if (accounts.isEmpty()) "No active VPN accounts found" else "Choose a VPN account"
            _subscriptions.value = subResponse.body
        } catch (e: Exception) {
            _message.value = "Connection error: ${e.message}"
        } finally {
            _isLoading.value = false
        }
    }
}
