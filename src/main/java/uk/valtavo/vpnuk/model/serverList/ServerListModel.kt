/*
 * Gson turns the JSON country array into a list of Country entries, or leaves null when absent.
 */
package uk.valtavo.vpnuk.model.serverList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ServerListModel(
    @Expose
    @SerializedName("country")
    var country: List<Country>? = null
)
