/*
 * Renewal body with nullable amazon_user_id and receipt_id; each property name equals its JSON
 * key.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RenewSubscriptionRequestModel(
    @Expose
    @SerializedName("amazon_user_id")
    var amazon_user_id: String? = null,
    @Expose
    @SerializedName("receipt_id")
    var receipt_id: String? = null
)
