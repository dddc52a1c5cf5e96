/*
 * Pairs each connection status with the string resource shown for it; VpnConnector matches engine
 * levels to these entries by name.
 */
package uk.valtavo.vpnuk

import androidx.annotation.StringRes

/**
 * The status levels the OpenVPN engine reports, each with the text shown in the log.
 */
enum class ConnectionState(@StringRes val nameId: Int) {
    LEVEL_START(R.string.status_level_start),
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET(R.string.status_level_connecting_no_server_reply_yet),
    LEVEL_CONNECTING_SERVER_REPLIED(R.string.status_level_connecting_server_replied),
    LEVEL_CONNECTED(R.string.status_level_connected),
    LEVEL_VPNPAUSED(R.string.status_level_vpnpaused),
    LEVEL_AUTH_FAILED(R.string.status_level_auth_failed),
    LEVEL_NONETWORK(R.string.status_level_nonetwork),
    LEVEL_NOTCONNECTED(R.string.status_level_notconnected),
    LEVEL_WAITING_FOR_USER_INPUT(R.string.status_level_waiting_for_user_input),
    /**
     * Used when an engine level's LEVEL_-prefixed name matches no entry above.
     */
    UNKNOWN_LEVEL(R.string.status_unknown_level)
}
