package uk.valtavo.vpnuk.ikev2

import android.content.Context
import android.content.Intent
import android.net.Ikev2VpnProfile
import android.net.VpnManager
import android.net.VpnProfileState
import android.os.Build

class IkevTwoConnector(private val context: Context) {
    /**
     * The !! throws at construction if the platform returns no VpnManager.
     */
    private val vpnManager = context.getSystemService(VpnManager::class.java)!!

    /**
     * Provisions the IKEv2 profile with the server address and credentials.
     * Returns an Intent to launch for user consent, or null if already provisioned.
     */
    fun provisionProfile(serverAddress: String, username: String, password: String): Intent? {
        // The server address is passed as both the server and the identity.
        val profile = Ikev2VpnProfile.Builder(serverAddress, serverAddress)
            .setAuthUsernamePassword(username, password, null)
            .build()

        return vpnManager.provisionVpnProfile(profile)
    }

    /**
     * Starts the last provisioned profile; call it only after the consent Intent, if any, has been
     * handled.
     */
    fun connect() {
        vpnManager.startProvisionedVpnProfile()
    }

    fun disconnect() {
        // Any stop failure is ignored, so disconnect never throws an Exception.
        try {
            vpnManager.stopProvisionedVpnProfile()
        } catch (_: Exception) {
        }
    }

    fun getState(): VpnProfileState? {
        // The profile state exists from Android 13 (API 33); before it there is no state to read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return null
        return try {
            vpnManager.getProvisionedVpnProfileState()
        } catch (_: Exception) {
            // Any Exception reads as null, the same as having no state.
            null
        }
    }

    companion object {
        /**
         * True on Android 12 (API 31) and above.
         */
        val isSupported: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }
}
