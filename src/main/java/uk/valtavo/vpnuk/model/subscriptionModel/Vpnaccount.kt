/*
 * Gson model of one VPN login inside a subscription's vpnaccounts list; all fields are nullable
 * and mutable, and a field stays null when its key is missing.
 */
package uk.valtavo.vpnuk.model.subscriptionModel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Vpnaccount(
    @Expose
    @SerializedName("username")
    var username: String? = null,
    @Expose
    @SerializedName("password")
    var password: String? = null,
    @Expose
    @SerializedName("ip")
    var ip: String? = null,
    @Expose
    @SerializedName("server")
    var server: Server? = null
)
