/*
 * Gson-mapped reply; allowed stays true when the JSON omits the field.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.SerializedName

data class CheckDeviceTrialResponse(
    @SerializedName("allowed")
    val allowed: Boolean = true
)
