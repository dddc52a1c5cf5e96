/*
 * Lets a system property redirect a service endpoint at run time without changing code.
 */
package uk.valtavo.vpnuk

/**
 * The one endpoint setting: a Java system property named by the key (api.url, vault.url, wg.url,
 * wg.fallbackUrl, smtp.host, smtp.port, smtp.from, smtp.password) overrides the code's own value.
 */
object Endpoints {
    /**
     * A blank property counts as unset, so the default is returned.
     */
    fun get(key: String, default: String): String = System.getProperty(key)?.takeIf { it.isNotBlank() } ?: default
}
