/*
 * Body for creating a subscription, carrying product id, its source and country, each null by
 * default.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CreateSubscriptionModel(
    @Expose
    @SerializedName("product_id")
    var productId: String? = null,
    @Expose
    @SerializedName("product_id_source")
    var productIdSource: String? = null,
    @Expose
    @SerializedName("country")
    var country: String? = null
)
