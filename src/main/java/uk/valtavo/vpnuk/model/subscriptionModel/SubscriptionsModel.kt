/*
 * Gson model of one subscription from the account API; every field is nullable and defaults to
 * null, so a key missing from the JSON leaves null rather than failing.
 */
package uk.valtavo.vpnuk.model.subscriptionModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionsModel(
    @Expose
    @SerializedName("id")
    val id: Int? = null,
    @Expose
    @SerializedName("status")
    var status: String? = null,
    @Expose
    @SerializedName("product_name")
    var productName: String? = null,
    @Expose
    @SerializedName("next_payment_date")
    var nextPaymentDate: String? = null,
    @Expose
    @SerializedName("vpnaccounts")
    var vpnaccounts: List<Vpnaccount>? = null
)
