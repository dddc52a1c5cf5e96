/*
 * Loads the installed apps once, off the main thread, then publishes them filtered by the current
 * search text. It updates the stored list of excluded package names as boxes are ticked. publish
 * is the only place that builds the view state, so loading ends and filtering happens in the same
 * step.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageApps

import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.valtavo.vpnuk.data.repository.ApplicationsInfoRepository
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.data.repository.ResourceRepository
import uk.valtavo.vpnuk.model.AppInfo
import javax.inject.Inject

class ManageAppsViewModel @Inject constructor(
    private val localRepository: LocalRepository,
    private val appsRepository: ApplicationsInfoRepository,
    private val resourceRepository: ResourceRepository
) : ViewModel() {

    data class ViewState(val isLoading: Boolean = true, val apps: List<AppInfo> = emptyList())

    private val _viewState = MutableStateFlow(ViewState())
    val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    private var allApps: List<AppInfo> = emptyList()
    private var query = ""

    init {
        viewModelScope.launch {
            // getInstalledApps runs on the IO dispatcher, while the assignment and publish run
            // back on the view model scope's main dispatcher.
            allApps = withContext(Dispatchers.IO) { appsRepository.getInstalledApps() }
            publish()
        }
    }

    fun onSearch(text: String) {
        query = text.trim()
        // While loading, the text is only remembered. The first publish after loading applies it,
        // so a search typed early is not lost.
        if (!_viewState.value.isLoading) publish()
    }

    /**
     * Unchecking excludes the app from the VPN, checking includes it again.
     */
    fun onAppChecked(app: AppInfo, isChecked: Boolean) {
        // The shared AppInfo is changed too, so a row that is rebound later shows the new state.
        app.isChecked = isChecked
        // Removing the name first keeps the list free of duplicates. With [a, b], unchecking b
        // gives [a] + b = [a, b], and checking a gives [b].
        val excluded = localRepository.excludedApps.filter { it != app.packageName }
        localRepository.excludedApps = if (isChecked) excluded else excluded + app.packageName
    }

    fun getIcon(app: AppInfo): Drawable =
        appsRepository.getIcon(app) ?: resourceRepository.getDrawable(android.R.drawable.sym_def_app_icon)

    private fun publish() {
        // Matching looks for a case-insensitive substring of the name. An empty query keeps every
        // app, and "chr" keeps an app named Chrome.
        _viewState.value = ViewState(
            isLoading = false,
            apps = allApps.filter { it.name.contains(query, ignoreCase = true) }
        )
    }
}
