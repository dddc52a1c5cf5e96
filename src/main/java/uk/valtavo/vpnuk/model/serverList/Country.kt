/*
 * Gson maps each JSON location value into one Country; missing values stay null.
 */
package uk.valtavo.vpnuk.model.serverList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Country(
    @Expose
    @SerializedName("location")
    var location: String? = null

)
