/*
 * Adds, rejects and removes entries on the website-exclusion screen and checks that the list view
 * and the repository's excludedWebsites stay the same. Accepted input is trimmed and lower-cased
 * and clears the field. Empty or malformed input shows a toast and leaves the text in the field.
 * Deleting a row removes the domain from both the list and the repository.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import uk.valtavo.vpnuk.App
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.testing.Ui

@RunWith(RobolectricTestRunner::class)
class ManageWebsitesActivityTest {

    @Test
    fun addRefuseAndRemoveWebsites() {
        val repo = ApplicationProvider.getApplicationContext<App>().component.localRepository
        val a = Robolectric.buildActivity(ManageWebsitesActivity::class.java).setup().get()
        val field = a.v<TextInputLayout>(R.id.etDomain).editText!!
        val list = a.v<RecyclerView>(R.id.rvDomainsList)
        // Types the text, presses add, then lets queued main-thread work run so that the list and
        // the toasts are up to date.
        fun add(text: String) {
            field.setText(text)
            a.v<TextView>(R.id.buttonAddWebsite).performClick()
            Ui.idleUntil { true }
        }
        // Reads the domain labels of the rows that are on screen, from top to bottom.
        fun shown() = (0 until list.childCount).map { list.getChildAt(it).v<TextView>(R.id.tvDomainName).text.toString() }

        // " Example.com " is stored as "example.com": spaces are trimmed and letters lower-cased.
        add(" Example.com ")
        add("news.example.org")
        assertEquals(listOf("example.com", "news.example.org"), repo.excludedWebsites)
        assertEquals(repo.excludedWebsites, shown())
        assertEquals("", field.text.toString())

        // Empty input and an invalid domain give different messages and store nothing.
        add("")
        assertEquals("Enter a website domain", ShadowToast.getTextOfLatestToast())
        add("not a domain")
        assertEquals("Not a valid domain, e.g. example.com", ShadowToast.getTextOfLatestToast())
        // The rejected text stays in the field for the user to correct.
        assertEquals("not a domain", field.text.toString())

        // Row 0 is example.com, so only news.example.org remains.
        list.getChildAt(0).v<View>(R.id.ivDelete).performClick()
        Ui.idleUntil(what = "row removed") { shown() == listOf("news.example.org") }
        assertEquals(listOf("news.example.org"), repo.excludedWebsites)
    }
}

private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
