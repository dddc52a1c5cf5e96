/*
 * Turns a freshly fetched WireGuard config into the config the app uses, with the stored
 * preferences applied, and saves the result.
 */
package uk.valtavo.vpnuk.wireguard

import uk.valtavo.vpnuk.data.repository.LocalRepository

/**
 * Replaces the device's old session with a fresh config for the host, applies the stored DNS, MTU
 * and allowed IPs, and stores the result as the last config. Used by the quick launch and TV
 * screens.
 */
internal suspend fun WireGuardConnector.fetchSessionConfig(
    repo: LocalRepository, login: String, password: String, host: String, onStatus: (String) -> Unit
): Result<String> {
    // The old session is deleted before fetching. A failure from fetchConfig passes through
    // unchanged and leaves lastWgConfig as it was.
    deleteConfig(login, password, host)
    return fetchConfig(login, password, host, onStatus).map { raw ->
        applyPreferences(raw, repo.customDns, repo.settings?.mtu)
            .patchAllowedIps(repo.wgAllowedIps)
            .also { repo.lastWgConfig = it }
    }
}

/** Sets the config's AllowedIPs line to [allowedIps]; a config without one is left as it is. */
internal fun String.patchAllowedIps(allowedIps: String): String {
    val regex = Regex("""(?m)^AllowedIPs\s*=.*$""")
    return if (regex.containsMatchIn(this)) regex.replace(this, "AllowedIPs = $allowedIps") else this
}
