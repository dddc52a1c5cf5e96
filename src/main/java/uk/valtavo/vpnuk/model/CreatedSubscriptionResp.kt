/*
 * Gson-mapped reply with the new subscription's id, null if absent.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreatedSubscriptionResp(
    @Expose
    @SerializedName("id")
    var id: Int? = null
)
