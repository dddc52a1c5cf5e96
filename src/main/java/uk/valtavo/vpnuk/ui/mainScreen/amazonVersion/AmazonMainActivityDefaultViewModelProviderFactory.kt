/*
 * Yields the activity's default ViewModelProvider.Factory on every call, fitting where a
 * factory-producer function is expected.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class AmazonMainActivityDefaultViewModelProviderFactory(
    private val activity: ComponentActivity
): () -> ViewModelProvider.Factory {

    override fun invoke() = activity.defaultViewModelProviderFactory
}
