/*
 * Each call supplies the activity's current default ViewModel provider factory, read when invoked
 * rather than captured at construction.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SettingsActivityDefaultViewModelFactory(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
