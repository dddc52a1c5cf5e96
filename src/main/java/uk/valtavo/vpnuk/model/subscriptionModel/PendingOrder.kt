/*
 * Pairs an order id with its nested Product, both parsed from JSON by Gson; Parcelize generates
 * the Parcelable code for passing it between components.
 */
package uk.valtavo.vpnuk.model.subscriptionModel

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class PendingOrder(

    @Expose
    @SerializedName("order_id")
    var orderId: Int? = null,
    @Expose
    @SerializedName("product")
    var product: Product? = null
) : Parcelable
