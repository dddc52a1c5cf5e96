/*
 * Refreshes LocalRepository from the vault through extensions on the vault client; VpnConnector
 * also calls storeOvpnConfig when no template is stored yet. A failed versions call in
 * storeDnsVersion leaves the stored DNS version unchanged and reports nothing.
 */
package uk.valtavo.vpnuk.api

import com.haroldadmin.cnradapter.NetworkResponse
import uk.valtavo.vpnuk.data.repository.LocalRepository

/*
 * The settings screens' and the config tab's updates: each stores what the vault serves, then the
 * vault's version of it, and returns whether the fetch succeeded. The version is fetched only after
 * the data is stored; if that call fails or has no such field, the stored version stays as it was.
 */

suspend fun ServerListVaultApi.storeServers(repo: LocalRepository): Boolean {
    val response = getServerList()
    if (response !is NetworkResponse.Success) return false
    // A success without a servers field stores an empty list, replacing the old one.
    repo.serversList = response.body.servers ?: emptyList()
    (getVersions() as? NetworkResponse.Success)?.body?.servers?.let { repo.previousServersVersion = it }
    return true
}

suspend fun ServerListVaultApi.storeOvpnConfig(repo: LocalRepository): Boolean {
    val response = getOVPNConfig()
    if (response !is NetworkResponse.Success) return false
    // string() consumes the response body, so the body can be read only once.
    repo.newOvpnConfigTxt = response.body.string()
    (getVersions() as? NetworkResponse.Success)?.body?.ovpn?.let { repo.previousOvpnConfigVersion = it }
    return true
}

/** The DNS list itself is not stored: each screen loads it when it opens. */
suspend fun ServerListVaultApi.storeDnsVersion(repo: LocalRepository) {
    (getVersions() as? NetworkResponse.Success)?.body?.dns?.let { repo.previousDnsVersion = it }
}
