/*
 * Runs GoogleMainActivity's requestPostNotificationPermission only once POST_NOTIFICATIONS is
 * granted: the first extension calls it at once when the permission is held, otherwise asks the
 * system, and the activity must pass its permission result to the second extension to finish.
 */
@file:JvmName("GoogleMainActivityPermissionsDispatcher")

package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Ties the system's result back to this request in onRequestPermissionsResult.
 */
private const val REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION = 1

private val PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION =
    arrayOf("android.permission.POST_NOTIFICATIONS")

fun GoogleMainActivity.requestPostNotificationPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION)) {
        requestPostNotificationPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION, REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION)
    }
}

fun GoogleMainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPostNotificationPermission()
            } else {
                // Denied with no rationale due counts as a permanent refusal; a plain denial does
                // nothing.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION)) {
                    onNotificationsNeverAskAgain()
                }
            }
        }
    }
}
