/*
 * Gson bodies read from the vault: VersionsModel carries one version string per file kind
 * (servers, ovpn, dns), and ServersModel wraps the server list; every field stays null when
 * absent.
 */
package uk.valtavo.vpnuk.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The vault's current version of each of its files.
 */
data class VersionsModel(
    @Expose
    @SerializedName("servers")
    var servers: String? = null,
    @Expose
    @SerializedName("ovpn")
    var ovpn: String? = null,
    @Expose
    @SerializedName("dns")
    var dns: String? = null
)

data class ServersModel(
    @Expose
    @SerializedName("servers")
    var servers: List<Server>? = null
)
