/*
 * Declares the vault's read-only GET endpoints, resolved against the vault base URL that AppModule
 * supplies; failures come back as NetworkResponse errors carrying ErrorModel.
 */
package uk.valtavo.vpnuk.api

import com.haroldadmin.cnradapter.NetworkResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import uk.valtavo.vpnuk.model.CustomDnsModel
import uk.valtavo.vpnuk.model.ErrorModel
import uk.valtavo.vpnuk.remote.ServersModel
import uk.valtavo.vpnuk.remote.VersionsModel

interface ServerListVaultApi {
    @GET("versions")
    suspend fun getVersions(): NetworkResponse<VersionsModel, ErrorModel>

    @GET("servers")
    suspend fun getServerList(): NetworkResponse<ServersModel, ErrorModel>

    /**
     * Kept as a raw body because the template is stored as plain text, not parsed.
     */
    @GET("ovpn")
    suspend fun getOVPNConfig(): NetworkResponse<ResponseBody, ErrorModel>

    @GET("dns")
    suspend fun getCustomDns(): NetworkResponse<CustomDnsModel, ErrorModel>
}
