/*
 * Runs the quick-launch activity's notification action only once POST_NOTIFICATIONS is held: the
 * check function runs it at once or asks the system, and the result handler, given the system's
 * reply, runs it on grant or reports a permanent denial.
 */
@file:JvmName("QuickLaunchActivityPermissionsDispatcher")

package uk.valtavo.vpnuk.ui.quickLaunch

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Links the request to its result, since the handler ignores any other code.
 */
private const val REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION = 2

private val PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION = arrayOf("android.permission.POST_NOTIFICATIONS")

fun QuickLaunchActivity.requestPostNotificationPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION)) {
        requestPostNotificationPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION, REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION)
    }
}

fun QuickLaunchActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPostNotificationPermission()
            } else {
                // A denial without rationale counts as never-ask-again; a denial with rationale
                // does nothing.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION)) {
                    onNotificationsNeverAskAgain()
                }
            }
        }
    }
}
