/*
 * Returns the activity's ViewModelStore on each call, fitting where a store-producer function is
 * expected.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AmazonMainActivityViewModelStoreProvider(
    private val activity: ComponentActivity
): () -> ViewModelStore {

    override fun invoke() = activity.viewModelStore
}
