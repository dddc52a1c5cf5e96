/*
 * Gson fills these nullable fields from the access_token and token_type keys; absent keys stay
 * null.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TokenModelResp(
    @Expose
    @SerializedName("access_token")
    var accessToken: String? = null,
    @Expose
    @SerializedName("token_type")
    var tokenType: String? = null
)
