/*
 * Turns the package manager's installed apps into AppInfo rows, each checked unless
 * LocalRepository lists it as excluded. Icons are loaded only when asked for, and an icon id of 0
 * gives null with no lookup.
 */
package uk.valtavo.vpnuk.data.repository

import android.content.Context
import android.graphics.drawable.Drawable
import uk.valtavo.vpnuk.model.AppInfo
import javax.inject.Inject

class ApplicationsInfoRepository @Inject constructor(private val appContext: Context) {

    /**
     * Set after construction; getInstalledApps throws if it is called before injection.
     */
    @Inject lateinit var localRepository: LocalRepository

    /**
     * Every installed app sorted by name; an app is checked unless its package is excluded.
     */
    fun getInstalledApps(): List<AppInfo> {
        val pm = appContext.packageManager
        val excluded = localRepository.excludedApps
        // Flag 0 asks for no extra data, and package visibility rules on newer Android can narrow
        // the result. Names are compared in lower case, so "apple" sorts before "Banana".
        return pm.getInstalledApplications(0)
            .map {
                AppInfo(
                    name = pm.getApplicationLabel(it).toString(),
                    packageName = it.packageName,
                    icon = it.icon,
                    isChecked = it.packageName !in excluded
                )
            }
            .sortedBy { it.name.lowercase() }
    }

    /**
     * The icon id belongs to the other app's resources, so it is resolved through its package.
     */
    fun getIcon(app: AppInfo): Drawable? =
        if (app.icon == 0) null
        else appContext.packageManager.getDrawable(app.packageName, app.icon, null)
}
