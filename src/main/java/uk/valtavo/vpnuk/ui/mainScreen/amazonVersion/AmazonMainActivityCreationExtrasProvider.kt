/*
 * Supplies CreationExtras for creating view models, using the given producer when present and
 * otherwise the activity's default extras.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class AmazonMainActivityCreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) :  () -> CreationExtras {

    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
