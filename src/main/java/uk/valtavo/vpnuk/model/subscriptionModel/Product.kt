/*
 * Holds a product id and quantity parsed from JSON; being Parcelable lets PendingOrder parcel it
 * as a nested field.
 */
package uk.valtavo.vpnuk.model.subscriptionModel

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Product(
    @Expose
    @SerializedName("product_id")
    var productId: Int? = null,
    @Expose
    @SerializedName("quantity")
    var quantity: Int? = null
) : Parcelable
