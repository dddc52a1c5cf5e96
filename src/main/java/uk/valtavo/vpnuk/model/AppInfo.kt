/*
 * Describes one app entry; only isChecked is mutable, and it defaults to true.
 */
package uk.valtavo.vpnuk.model

data class AppInfo(
    val name: String = "",
    val packageName: String = "",
    val icon: Int = 0,
    var isChecked: Boolean = true
)
