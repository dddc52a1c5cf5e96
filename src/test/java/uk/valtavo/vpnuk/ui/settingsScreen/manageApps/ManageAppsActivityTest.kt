/*
 * Installs three labelled packages in Robolectric's package manager and checks that the
 * app-exclusion screen lists them. Unchecking a row stores the package as excluded, checking it
 * again removes it, and the search box filters the rows. A second activity then reads the stored
 * exclusions back. The helpers read only attached child views, so they see only rows that are on
 * screen.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageApps

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.testing.Ui

@RunWith(RobolectricTestRunner::class)
class ManageAppsActivityTest {

    /**
     * Only attached child views are returned; rows that are not laid out are missing.
     */
    private fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }
    private fun RecyclerView.names() = rows().map { it.v<TextView>(R.id.tvName).text.toString() }
    /**
     * first() throws if no row with that label is on screen.
     */
    private fun RecyclerView.box(name: String) =
        rows().first { it.v<TextView>(R.id.tvName).text == name }.v<CheckBox>(R.id.checkAppUseVpn)

    @Test
    fun uncheckExcludesCheckIncludesAndSearchFilters() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // Each package gets a nonLocalizedLabel, so the label can be shown without resources.
        mapOf("com.example.maps" to "Maps", "com.example.mail" to "Mail", "com.example.notes" to "Notes").forEach { (pkg, label) ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
        val repo = app.component.localRepository
        val a = Robolectric.buildActivity(ManageAppsActivity::class.java).setup().get()
        val list = a.v<RecyclerView>(R.id.rvAppsList)
        Ui.idleUntil(what = "app rows") { "Notes" in list.names() }
        // After loading, the progress bar is gone rather than just hidden.
        assertEquals(View.GONE, a.v<View>(R.id.pbProgress).visibility)

        // Boxes start checked, meaning the app uses the VPN. Unchecking adds the package to
        // excludedApps in click order, giving maps then notes.
        list.box("Maps").performClick()
        list.box("Notes").performClick()
        assertEquals(listOf("com.example.maps", "com.example.notes"), repo.excludedApps)
        // Checking Maps again removes only its package and keeps Notes.
        list.box("Maps").performClick()
        assertEquals(listOf("com.example.notes"), repo.excludedApps)

        a.v<TextInputLayout>(R.id.etSearch).editText!!.setText("ma")
        // "ma" matches Mail and Maps regardless of case, and they are shown in label order.
        Ui.idleUntil(what = "filtered rows") { list.names() == listOf("Mail", "Maps") }

        // A new activity reads the stored list, so Notes stays unchecked there.
        val again = Robolectric.buildActivity(ManageAppsActivity::class.java).setup().get()
        val rows = again.v<RecyclerView>(R.id.rvAppsList)
        Ui.idleUntil(what = "rows again") { "Notes" in rows.names() }
        assertFalse(rows.box("Notes").isChecked)
    }
}

/**
 * A view id that is missing fails at once with a null-pointer error instead of returning null.
 */
private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
