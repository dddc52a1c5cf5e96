/*
 * Builds Retrofit clients whose suspend calls return NetworkResponse values instead of throwing on
 * HTTP errors, with bodies parsed by Gson.
 */
package uk.valtavo.vpnuk.api

import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import uk.valtavo.vpnuk.Endpoints

object RestClient {
    private const val API_URL = "https://api.provider.example/"

    /**
     * Built for the account API's current base URL, so a changed endpoint setting takes effect.
     */
    @JvmStatic
    fun getApi(): VpnUkInfoApi = create(Endpoints.get("api.url", API_URL), VpnUkInfoApi::class.java)

    /**
     * Builds a new Retrofit instance on every call; Retrofit rejects a base URL that does not end
     * in a slash.
     */
    fun <T> create(baseUrl: String, api: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addCallAdapterFactory(NetworkResponseAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(api)
}
