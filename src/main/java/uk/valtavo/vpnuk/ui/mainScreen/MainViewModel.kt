/*
 * Holds main-screen state as flows: VPN state, a colored log, a stream of connect and disconnect
 * requests, and a DNS server list. The UI collects these flows. The request methods emit actions
 * on connectAction for whatever collects them, and setVpnState and appendLog push results back.
 * updateServers refreshes the cached server list only when the remote version differs from the
 * stored one. loadDnsServers fetches once and keeps the result.
 */
package uk.valtavo.vpnuk.ui.mainScreen

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.haroldadmin.cnradapter.NetworkResponse

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.model.DnsServer

open class MainViewModel @Inject constructor(
	private val localRepository: LocalRepository,
	private val serverListApi: ServerListVaultApi
) : ViewModel() {

	enum class VpnState { DISCONNECTED, CONNECTING, CONNECTED, ERROR }
	sealed class ConnectAction {
		data class Connect(val login: String, val password: String) : ConnectAction()
		object Disconnect : ConnectAction()
	}

	private val _vpnState = MutableStateFlow(VpnState.DISCONNECTED)
	val vpnState: StateFlow<VpnState> = _vpnState.asStateFlow()

	private val _log = MutableStateFlow(SpannableStringBuilder())
	val log: StateFlow<SpannableStringBuilder> = _log.asStateFlow()

	/**
	 * This has no replay and no buffer, so an action emitted while nothing is collecting is lost.
	 */
	private val _connectAction = MutableSharedFlow<ConnectAction>()
	val connectAction: SharedFlow<ConnectAction> = _connectAction.asSharedFlow()

	private val _dnsList = MutableStateFlow<List<DnsServer>>(emptyList())
	val dnsList: StateFlow<List<DnsServer>> = _dnsList.asStateFlow()

	init {
		val ph = SpannableStringBuilder("— ready —")
		ph.setSpan(
			ForegroundColorSpan(Color.parseColor("#3d5278")),
			0, ph.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		_log.value = ph
	}

	fun setVpnState(state: VpnState) {
		_vpnState.value = state
	}

	fun appendLog(message: String, color: Int = Color.WHITE) {
		// Copies the current log into a new builder and assigns that, so the flow receives a new
		// instance instead of a mutated one.
		val ssb = SpannableStringBuilder(_log.value)
		// The ready or cleared placeholder is removed on the first append.
		if (ssb.toString() == "— ready —" || ssb.toString() == "— cleared —") {
			ssb.clear()
			ssb.clearSpans()
		} else if (ssb.isNotEmpty()) {
			ssb.append("\n")
		}
		// For a log of "A" followed by "B", the text becomes "A\nB", start is 2, and the color
		// span covers only "B".
		val start = ssb.length
		ssb.append(message)
		ssb.setSpan(ForegroundColorSpan(color), start, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		_log.value = ssb
	}

	fun clearLog() {
		val ph = SpannableStringBuilder("— cleared —")
		ph.setSpan(
			ForegroundColorSpan(Color.parseColor("#3d5278")),
			0, ph.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		_log.value = ph
	}

	fun requestConnect(login: String, password: String) = viewModelScope.launch {
		_connectAction.emit(ConnectAction.Connect(login, password))
	}

	fun requestDisconnect() = viewModelScope.launch {
		_connectAction.emit(ConnectAction.Disconnect)
	}

	fun updateServers() = viewModelScope.launch {
		val verResp = serverListApi.getVersions()
		if (verResp is NetworkResponse.Success) {
			// If the remote version is null, the call returns with nothing changed. If it matches
			// the stored version, nothing is fetched.
			if ((verResp.body.servers ?: return@launch) != localRepository.previousServersVersion) {
				val srvResp = serverListApi.getServerList()
				if (srvResp is NetworkResponse.Success) {
					// The version is stored only after the list is saved, so a failed fetch leaves
					// the old version and the next call retries.
					localRepository.serversList = srvResp.body.servers ?: emptyList()
					localRepository.previousServersVersion = verResp.body.servers ?: return@launch
				} else {
					appendLog("Server list: update failed — using cached list", COLOR_DIM)
				}
			}
		} else {
			appendLog("Server list: version check failed — using cached list", COLOR_DIM)
		}
	}

	fun loadDnsServers() = viewModelScope.launch {
		// Fetches only while the list is empty. An empty or failed response leaves it empty, so a
		// later call tries again.
		if (_dnsList.value.isNotEmpty()) return@launch
		try {
			val resp = serverListApi.getCustomDns()
			if (resp is NetworkResponse.Success) _dnsList.value = resp.body?.dns ?: emptyList()
		} catch (e: Exception) {
			// keep empty list on error
		}
	}

	/**
	 * Colors are parsed once into ARGB ints and passed to appendLog as span colors.
	 */
	companion object {
		val COLOR_ERROR = Color.parseColor("#ff4d4d")
		val COLOR_SUCCESS = Color.parseColor("#2ecc71")
		val COLOR_DIM = Color.parseColor("#6a85a8")
		val COLOR_SUPPORT = Color.parseColor("#2ecc71")
		val COLOR_INFO = Color.parseColor("#419CFF")
	}
}
