/*
 * Returns the activity's ViewModelStore each time it is invoked, serving as a function-typed
 * provider.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SettingsActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
