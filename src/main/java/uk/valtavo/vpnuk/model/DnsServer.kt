/*
 * One named DNS entry with primary and secondary address strings, all nullable; CustomDnsModel
 * holds a list of these.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DnsServer(
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("primary")
    var primary: String? = null,
    @Expose
    @SerializedName("secondary")
    var secondary: String? = null
)
