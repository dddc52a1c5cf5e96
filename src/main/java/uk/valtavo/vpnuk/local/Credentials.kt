/*
 * Holds one login and password pair as an immutable value.
 */
package uk.valtavo.vpnuk.local

data class Credentials(val login: String, val password: String)
