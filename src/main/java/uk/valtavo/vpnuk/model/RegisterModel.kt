/*
 * Registration body mapping user name, password, first name, last name and email to snake_case
 * JSON keys. All are nullable except source, which defaults to app.
 */
package uk.valtavo.vpnuk.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegisterModel(
    @Expose
    @SerializedName("user_name")
    var userName: String? = null,
    @Expose
    @SerializedName("password")
    var password: String? = null,
    @Expose
    @SerializedName("first_name")
    var firstName: String? = null,
    @Expose
    @SerializedName("last_name")
    var lastName: String? = null,
    @Expose
    @SerializedName("email")
    var email: String? = null,
    @Expose
    @SerializedName("source")
    var source: String = "app"
)
