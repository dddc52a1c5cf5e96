/*
 * Request body whose single token Gson writes under the device_token key.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.SerializedName

data class CheckDeviceTrialRequest(
    @SerializedName("device_token")
    val deviceToken: String
)
