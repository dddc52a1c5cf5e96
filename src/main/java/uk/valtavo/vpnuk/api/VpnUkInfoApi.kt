/*
 * Offers two call styles against the account API: methods returning Call, which callers execute or
 * enqueue themselves, and suspend methods returning NetworkResponse. Both token methods send the
 * same form to the same endpoint. Authorization values are sent exactly as passed, so callers
 * supply the whole header value.
 */
package uk.valtavo.vpnuk.api

import com.haroldadmin.cnradapter.NetworkResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import uk.valtavo.vpnuk.model.CreateSubscriptionModel
import uk.valtavo.vpnuk.model.CreatedSubscriptionResp
import uk.valtavo.vpnuk.model.ErrorModel
import uk.valtavo.vpnuk.model.RegisterModel
import uk.valtavo.vpnuk.model.TokenModelResp
import uk.valtavo.vpnuk.model.subscriptionModel.SubscriptionsModel

/**
 * The account API: customers, tokens and subscriptions.
 */
interface VpnUkInfoApi {
    /**
     * The response is read as a raw body, so no model is parsed on success or on error.
     */
    @POST("customers")
    fun registerNewCustomer(@Body body: RegisterModel): Call<ResponseBody>

    @FormUrlEncoded
    @POST("token")
    fun getToken(
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<TokenModelResp>

    @POST("subscriptions")
    fun createSubscription(
        @Header("Authorization") token: String,
        @Body body: CreateSubscriptionModel
    ): Call<CreatedSubscriptionResp>

    /**
     * id fills the {id} segment, and Retrofit URL-encodes it.
     */
    @GET("subscriptions/{id}")
    fun getSubInfo(@Header("Authorization") token: String, @Path("id") id: String): Call<SubscriptionsModel>

    @FormUrlEncoded
    @POST("token")
    suspend fun getTokenCoroutine(
        @Field("grant_type") grantType: String,
        @Field("username") username: String,
        @Field("password") password: String
    ): NetworkResponse<TokenModelResp, ErrorModel>

    /**
     * Yields a list of subscriptions on success and an ErrorModel on an HTTP error.
     */
    @GET("subscriptions")
    suspend fun getAllSubscriptionsCoroutine(
        @Header("Authorization") token: String
    ): NetworkResponse<List<SubscriptionsModel>, ErrorModel>
}
