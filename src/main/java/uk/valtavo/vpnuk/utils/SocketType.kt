/*
 * Lists the two socket types with their ports; byValue matches the exact lower-case value,
 * otherwise it returns null.
 */
package uk.valtavo.vpnuk.utils

enum class SocketType(val value: String, val ports: List<String>) {
    UDP("udp", listOf("1194", "55194", "65194")),
    TCP("tcp", listOf("443", "8008", "80"));

    companion object {
        fun byValue(value: String?): SocketType? = values().firstOrNull { it.value == value }
    }
}
