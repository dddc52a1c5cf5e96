package uk.valtavo.vpnuk.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A server of the vault's list; type is "shared", "dedicated" or "one-to-one".
 */
data class Server(
    @Expose
    @SerializedName("address")
    var address: String? = null,
    @Expose
    @SerializedName("dns")
    var dns: String? = null,
    @Expose
    @SerializedName("location")
    var location: Location? = null,
    @Expose
    @SerializedName("type")
    var type: String? = null
)

/**
 * icon is the ISO country code that names the flag drawable.
 */
data class Location(
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("city")
    var city: String? = null,
    @Expose
    @SerializedName("icon")
    var icon: String? = null
)
