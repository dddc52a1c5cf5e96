/*
 * Takes a status string and shows it in the activity's status view on the UI thread.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

internal class AmazonMainActivityLaunchWireGuardResult(
    private val activity: AmazonMainActivity
) : (String) -> Unit {
    override fun invoke(value: String) {
         activity.runOnUiThread {
             // When logged in by user credentials, the status text is left unchanged.
             if (!activity.localRepository.isLoginByUserCreds){
                 activity.bind.tvStatus.setText(value)
             }
         }
    }

}
