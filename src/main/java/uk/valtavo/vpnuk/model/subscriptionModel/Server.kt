/*
 * Describes one server by id, location, ip and description strings parsed from JSON, each null
 * when its key is missing; Parcelize generates its Parcelable implementation.
 */
package uk.valtavo.vpnuk.model.subscriptionModel

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Server(
    @Expose
    @SerializedName("id")
    var id: String? = null,
    @Expose
    @SerializedName("location")
    var location: String? = null,
    @Expose
    @SerializedName("ip")
    var ip: String? = null,
    @Expose
    @SerializedName("description")
    var description: String? = null
) : Parcelable
