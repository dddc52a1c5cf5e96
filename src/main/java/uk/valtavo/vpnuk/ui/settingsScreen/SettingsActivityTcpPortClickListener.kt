/*
 * Forwards a click on a TCP port row to SettingsActivity.handleTcpPortClick, along with that row's
 * lists, its index and the activity. None of these values is recomputed when the click happens. A
 * row whose lists change therefore needs a new listener to pass the new ones.
 */
package uk.valtavo.vpnuk.ui.settingsScreen

import android.view.View

/**
 * Captures the lists and row index when created, and passes them with the clicked view to
 * handleTcpPortClick.
 */
class SettingsActivityTcpPortClickListener(
    private val list: List<*>,
    private val index: Int,
    private val activity: SettingsActivity,
    private val optionsList: List<*>,
    private val valueList: List<*>,
    private val prefValueList: List<*>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Each click calls the handler with the values captured at construction, not with current
        // values.
        SettingsActivity.handleTcpPortClick(
            list,
            index,
            activity,
            optionsList,
            valueList,
            prefValueList,
            view,
        )
    }
}
