/*
 * Extension helpers for Android views: they toggle visibility, replace link spans with
 * non-underlined ones, fill and listen to a TabLayout from title strings, and expose EditText
 * emptiness as an Observable.
 */
package uk.valtavo.vpnuk.utils

import android.text.SpannableString
import android.text.style.URLSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import uk.valtavo.vpnuk.URLSpanNoUnderline

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun TextView.stripUnderlines() {
    val s = SpannableString(text)
    val spans = s.getSpans(0, s.length, URLSpan::class.java)
    for (span in spans) {
        val start = s.getSpanStart(span)
        val end = s.getSpanEnd(span)
        s.removeSpan(span)
        // Each URLSpan is replaced by a URLSpanNoUnderline with the same url over the same range,
        // and the text is then reassigned to the rebuilt SpannableString.
        s.setSpan(URLSpanNoUnderline(span.url), start, end, 0)
    }
    text = s
}

fun TabLayout.setTabs(list: List<String>) {
    // Clearing first makes the tabs match the given titles in order.
    removeAllTabs()
    list.forEach {
        newTab()
            .also { tab -> tab.text = it }
            .let(::addTab)
    }
}

fun TabLayout.select(position: Int): Unit? = getTabAt(position)?.select()

/**
 * Throws when no tab is selected, because getTabAt then returns null.
 */
fun TabLayout.selectedTab(): TabLayout.Tab = getTabAt(selectedTabPosition)!!

fun TabLayout.setTabListener(listener: (title: String, position: Int) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
        // Reselecting a tab also calls the listener, the same way a new selection does.
        override fun onTabReselected(tab: TabLayout.Tab) {
            listener(tab.text.toString(), selectedTabPosition)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabSelected(tab: TabLayout.Tab) {
            listener(tab.text.toString(), selectedTabPosition)
        }
    })
}

fun EditText.textEmpty(): Observable<Boolean> {
    return textChanges().map { it.isEmpty() }
}
