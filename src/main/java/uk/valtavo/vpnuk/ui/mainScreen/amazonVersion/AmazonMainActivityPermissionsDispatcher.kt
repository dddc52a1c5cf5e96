/*
 * Gates an action on the post-notifications permission. The check call runs
 * requestPostNotificationPermission at once when the permission is held, and otherwise asks the
 * system. onRequestPermissionsResult then routes the answer back.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Only results with this request code are handled; any other code is ignored.
 */
private const val REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION = 0

private val PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

fun AmazonMainActivity.requestPostNotificationPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION)) {
        requestPostNotificationPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION, REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION)
    }
}

fun AmazonMainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_REQUESTPOSTNOTIFICATIONPERMISSION) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            requestPostNotificationPermission()
        } else {
            // A denial with no rationale left to show counts as a permanent refusal.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPOSTNOTIFICATIONPERMISSION)) {
                onNotificationsNeverAskAgain()
            }
        }
    }
}
