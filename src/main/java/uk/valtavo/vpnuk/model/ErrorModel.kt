/*
 * Error body whose code and message default to empty strings yet stay nullable, so JSON null
 * overrides them.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorModel(
    @Expose
    @SerializedName("code")
    var code: String? = "",
    @Expose
    @SerializedName("message")
    var message: String? = ""
)
