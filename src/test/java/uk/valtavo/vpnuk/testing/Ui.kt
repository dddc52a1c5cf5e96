/*
 * Lets Robolectric tests wait on work that runs off the main thread, and read and click a view
 * tree by what a user sees. idleUntil alternates idling the main looper with short sleeps. find
 * locates shown views by id name or text, and click builds on it. texts renders the shown tree as
 * indented labels, which dump prints and click's error message lists.
 */
package uk.valtavo.vpnuk.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Helpers for Robolectric UI tests and the RunApp runner. */
object Ui {
    /** Idles the main looper until [cond] holds; background threads (Dispatchers.IO, OkHttp) get time between idles. */
    fun idleUntil(timeoutMs: Long = 5_000, what: String = "condition", cond: () -> Boolean) {
        // The deadline is in nanoseconds: the default 5_000 ms becomes 5_000_000_000 ns past the
        // current System.nanoTime reading.
        val deadline = System.nanoTime() + timeoutMs * 1_000_000
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idle()
            // The condition is checked before the deadline, so one that holds on the last pass
            // still succeeds.
            if (cond()) return
            if (System.nanoTime() > deadline) throw AssertionError("timed out after ${timeoutMs}ms waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Runs [block] and returns what reached this thread's uncaught-exception handler meanwhile (a coroutine that crashed). */
    fun uncaught(block: () -> Unit): List<Throwable> {
        val thread = Thread.currentThread()
        val before = thread.uncaughtExceptionHandler
        val errors = ArrayList<Throwable>()
        // Only exceptions delivered to this thread's handler are collected. The previous handler
        // is restored in finally, even when block throws.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> errors += e }
        try { block() } finally { thread.uncaughtExceptionHandler = before }
        return errors
    }

    /**
     * A view without an id gives an empty name. If the id has no resource entry name, the hex id
     * is used instead, so id 255 gives #0xff.
     */
    private fun idName(v: View): String =
        if (v.id == View.NO_ID) "" else try { "#" + v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "#0x" + Integer.toHexString(v.id) }

    /** The shown view whose id name is "#name" or whose text is [text] (a Button wins over other views). */
    fun find(root: View, text: String): View? {
        val hits = ArrayList<View>()
        fun walk(v: View) {
            // A hidden view ends the walk for its whole subtree.
            if (!v.isShown) return
            if (if (text.startsWith("#")) idName(v) == text else v is TextView && v.text?.toString().equals(text, ignoreCase = true)) hits += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        // Hits are collected in depth-first order; the first Button among them wins, otherwise the
        // first hit.
        return hits.firstOrNull { it is Button } ?: hits.firstOrNull()
    }

    /** Clicks [text] as a user would: the first clickable ancestor, or the item of an AdapterView. */
    fun click(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no visible '$text'; visible: ${texts(root)}")
        while (v != null) {
            val p = v.parent
            // Walking up from the found view, an AdapterView parent gets an item click at the
            // view's position. Otherwise the nearest clickable view, itself included, is clicked;
            // if there is none, nothing is clicked.
            if (p is AdapterView<*>) { val pos = p.getPositionForView(v); p.performItemClick(v, pos, p.getItemIdAtPosition(pos)); break }
            if (v.isClickable) { v.performClick(); break }
            v = p as? View
        }
        // The looper is idled afterwards so that work the click posts has run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Visible texts of a window's view tree: TextViews (incl. buttons, tabs, nav labels), hints, switches. */
    fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            val label = when {
                v is TextInputLayout && v.hint != null -> "TextInputLayout${idName(v)} hint=\"${v.hint}\""
                v is BottomNavigationView -> "BottomNavigationView${idName(v)} selected=" + v.menu.findItem(v.selectedItemId)?.title
                // CompoundButton and EditText are tested before Button and the bare TextView,
                // since each is also one of those and would otherwise get the plainer label.
                v is CompoundButton -> "${v.javaClass.simpleName}${idName(v)} \"${v.text}\" checked=${v.isChecked}"
                v is EditText -> "${v.javaClass.simpleName}${idName(v)} \"${v.text}\"" + (v.hint?.let { " hint=\"$it\"" } ?: "")
                v is Button -> "[${v.text}] (${v.javaClass.simpleName}${idName(v)}${if (v.isEnabled) "" else ", disabled"})"
                v is TextView && !v.text.isNullOrEmpty() -> "${v.javaClass.simpleName}${idName(v)} \"${v.text}\""
                else -> null
            }
            if (label != null) out += "  ".repeat(depth) + label
            // Children are indented one step further only under a labelled view; unlabelled
            // containers add no depth.
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), if (label != null) depth + 1 else depth)
        }
        walk(root, 0)
        return out
    }

    fun dump(title: String, root: View) {
        println("== $title")
        texts(root).forEach { println("  $it") }
    }

    /** PNGs go to <build dir>/screens (-Dbuild.dir, else target). */
    val screensDir: File get() = File(System.getProperty("build.dir") ?: "target", "screens").apply { mkdirs() }
}
