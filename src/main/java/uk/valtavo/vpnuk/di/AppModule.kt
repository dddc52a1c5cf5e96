/*
 * Supplies the concrete instances that AppComponent wires: repositories over the given context and
 * the two Retrofit clients.
 */
package uk.valtavo.vpnuk.di

import android.content.Context
import uk.valtavo.vpnuk.Endpoints
import uk.valtavo.vpnuk.api.RestClient
import uk.valtavo.vpnuk.api.ServerListVaultApi
import uk.valtavo.vpnuk.api.VpnUkInfoApi
import uk.valtavo.vpnuk.data.repository.LocalRepository
import uk.valtavo.vpnuk.data.repository.ResourceRepository
import uk.valtavo.vpnuk.data.repository.ResourceRepositoryImpl

class AppModule {
    fun provideLocalRepository(context: Context): LocalRepository = LocalRepository(context)

    fun provideResourceRepository(context: Context): ResourceRepository = ResourceRepositoryImpl(context)

    /**
     * The vault URL is read only once, because AppComponent keeps the first client; later changes
     * to the property do not reach it.
     */
    fun provideServerListVaultApi(): ServerListVaultApi =
        RestClient.create(Endpoints.get("vault.url", VAULT_URL), ServerListVaultApi::class.java)

    /**
     * The same holds here: the component's client keeps its first URL, while direct
     * RestClient.getApi() calls read the URL afresh.
     */
    fun provideVpnUkInfoApi(): VpnUkInfoApi = RestClient.getApi()

    companion object {
        private const val VAULT_URL = "https://vault.provider.example/"
    }
}
