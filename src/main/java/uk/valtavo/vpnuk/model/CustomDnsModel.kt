/*
 * Wraps the dns JSON array as a mutable list of DnsServer entries, starting empty.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class CustomDnsModel {
    @Expose
    @SerializedName("dns")
    var dns: ArrayList<DnsServer> = ArrayList()
}
