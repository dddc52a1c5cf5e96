/*
 * Runs the whole app inside one Robolectric test as a scripted session. It starts the provider
 * server and a GreenMail SMTP server on local ports, opens the launcher activity, then plays each
 * step and prints what happened. The class keeps its own activity stack and service map. After
 * every step, settle turns started and finished activities, services, toasts and mails into
 * lifecycle calls and printed lines.
 */
package uk.valtavo.vpnuk

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.app.UiModeManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import javax.mail.Multipart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.valtavo.vpnuk.stubs.ProviderServer
import uk.valtavo.vpnuk.testing.Ui
import java.io.File
import java.net.ServerSocket
import java.time.Duration

/**
 * Command B, "run the app": the provider stand-in and GreenMail SMTP on 127.0.0.1, then the manifest's launcher
 * activity under Robolectric, playing -Drun.steps (';'-separated): shot | click:<text or #id> | type:#id=<text> |
 * back | wait:<text> | sleep:<ms> | approve | relaunch. -Drun.tv=true runs as a TV. Not in the normal test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class RunApp {
    /**
     * stopped marks an entry that was paused and stopped when another activity opened over it.
     * caller and request are set only for a start for result, so the result can be delivered when
     * this entry finishes.
     */
    private class Entry(val ctl: ActivityController<out Activity>, val caller: Activity?, val request: Intent?) { var stopped = false }
    private val stack = ArrayList<Entry>()
    private val services = LinkedHashMap<String, ServiceController<Service>>()
    /**
     * Holds the calling activity and the intent of an outside screen that was started for a
     * result, until approve answers it.
     */
    private var pending: Pair<Activity, Intent>? = null
    private var shots = 0
    /**
     * Counts the received mails already printed, so each settle prints only new ones.
     */
    private var mails = 0
    private var startIds = 0
    private lateinit var mail: GreenMail
    private val app get() = RuntimeEnvironment.getApplication()
    private val top: Activity get() = stack.lastOrNull()?.ctl?.get() ?: error("no activity is open (use relaunch)")
    private val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
    /**
     * Steps act on a showing dialog's window when there is one, otherwise on the top activity's
     * window.
     */
    private val window: View get() = dialog?.window?.decorView ?: top.window.decorView

    @Test
    fun run() {
        val provider = ProviderServer.start().useAsEndpoints()
        // Port 0 asks the system for a free port. The socket is closed at once so that GreenMail
        // can bind the port.
        val smtpPort = ServerSocket(0).use { it.localPort }
        mail = GreenMail(ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)).apply { start() }
        // Set before launch, so any code that reads these properties finds the local SMTP server.
        System.setProperty("smtp.host", "127.0.0.1")
        System.setProperty("smtp.port", "$smtpPort")
        System.setProperty("smtp.from", "app@vpn.example")
        println("RUN: GreenMail SMTP on 127.0.0.1:$smtpPort")
        if (System.getProperty("run.tv") == "true") {
            // Both the resource qualifiers and the UI mode switch, so resources and code that
            // query UiModeManager both see a television.
            RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-xhdpi")
            shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        }
        try {
            launch()
            settle()
            // With no steps given, the run takes one screenshot of the first screen.
            val steps = System.getProperty("run.steps")?.takeIf { it.isNotBlank() } ?: "shot"
            for (step in steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
                println("RUN: > $step")
                // A step without ':' has an empty argument. "type:#email=a=b" splits into the
                // command "type", the field "#email" and the text "a=b", because only the first
                // '=' separates them.
                val arg = step.substringAfter(':', "")
                when (step.substringBefore(':')) {
                    "shot" -> shot()
                    "click" -> Ui.click(window, arg)
                    "type" -> (Ui.find(window, arg.substringBefore('=')).let { (it as? TextInputLayout)?.editText ?: it } as? EditText
                        ?: error("no field ${arg.substringBefore('=')}"))
                        .run { requestFocus(); setText(arg.substringAfter('=')) }
                    "back" -> dialog.let { if (it != null) it.cancel() else @Suppress("DEPRECATION") top.onBackPressed() }
                    "wait" -> waitFor(arg)
                    "sleep" -> { var left = arg.toLong(); while (left > 0) { val d = minOf(100, left); Thread.sleep(d); advance(d); settle(); left -= d } }
                    "approve" -> approve()
                    "relaunch" -> { clearStack(); launch() }
                    else -> error("unknown step $step")
                }
                // settle follows every step, so any activity the step started or finished is
                // handled before the next step.
                settle()
            }
            println("RUN: done, ${stack.size} activities on the stack, screenshots in ${Ui.screensDir}")
        } finally {
            provider.stop()
            mail.stop()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun launch() = start(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity"), null)

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent, caller: Activity?) {
        // FLAG_ACTIVITY_CLEAR_TASK closes every open activity before the new one starts.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) clearStack()
        // The current top is paused and stopped unless it is finishing; in that case settle closes
        // it later.
        stack.lastOrNull()?.takeIf { !it.ctl.get().isFinishing }?.let { it.ctl.pause().stop(); it.stopped = true }
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        // setup drives the new activity to resumed. The request is kept only when there is a
        // caller, which means a start for result.
        stack += Entry(Robolectric.buildActivity(cls, intent).setup(), caller, intent.takeIf { caller != null })
        println("RUN: started ${cls.simpleName}")
    }

    /** Answers the outside screen started for a result (VPN consent, permission prompt) as a user who taps OK. */
    private fun approve() {
        // pending is cleared first, so each outside screen can be approved only once.
        val (caller, intent) = pending ?: error("no screen waits for an answer")
        pending = null
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        val asked = intent.getStringArrayExtra(names)?.also { shadowOf(app).grantPermissions(*it) } // a permission prompt: Allow
        // The permission results are an array of zeros, and zero is
        // PackageManager.PERMISSION_GRANTED, so every requested permission reads as granted. A
        // screen with no permission names, such as VPN consent, gets RESULT_OK with no data.
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK,
            asked?.let { Intent().putExtra(names, it).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(it.size)) })
    }

    private fun close(e: Entry) {
        if (!e.stopped) e.ctl.pause().stop()
        e.ctl.destroy()
    }

    private fun clearStack() {
        // The dialog is dismissed so it is not taken as showing once the stack is rebuilt. Any
        // failure while dismissing is ignored.
        runCatching { ShadowDialog.getLatestDialog()?.dismiss() }
        // The stack is closed top first, so each activity is torn down before the one below it.
        stack.asReversed().forEach(::close)
        stack.clear()
        pending = null
    }

    /** After every action: toasts, mails, started activities and services, finished activities (with their results). */
    @Suppress("UNCHECKED_CAST")
    private fun settle() {
        idle()
        // Reset so that the next settle does not print the same toast again.
        ShadowToast.getTextOfLatestToast()?.let { println("RUN: toast \"$it\""); ShadowToast.reset() }
        val got = mail.receivedMessages
        for (m in got.drop(mails)) {
            // A multipart body is joined part by part. A body that cannot be read prints its
            // exception, and at most eight lines are shown.
            val body = runCatching { m.content.let { c -> if (c is Multipart) (0 until c.count).joinToString("\n") { "${c.getBodyPart(it).content}" } else "$c" } }
            println("RUN: mail to ${m.allRecipients?.joinToString()} \"${m.subject}\"\n" + body.getOrElse { "($it)" }.trim().lines().take(8).joinToString("\n") { "  | $it" })
        }
        mails = got.size
        val sa = shadowOf(app)
        while (true) {
            val intent = sa.nextStartedActivity ?: break
            // The for-result queue is popped only when its head is the same intent as the activity
            // just taken, so the two queues stay in step.
            val forResult = sa.peekNextStartedActivityForResult()?.intent?.takeIf { it === intent || it.filterEquals(intent) }
            if (forResult != null) sa.nextStartedActivityForResult
            val caller = stack.lastOrNull()?.ctl?.get()?.takeIf { forResult != null }
            // Activities of this app are built in-process. Any other package is only printed and,
            // if it wants a result, left for approve.
            if (intent.component?.packageName == app.packageName) start(intent, caller)
            else {
                println("RUN: outside activity $intent" + if (caller != null) " waits for an answer (approve)" else "")
                if (caller != null) pending = caller to intent
            }
        }
        for (i in generateSequence { sa.nextStartedService }) {
            val name = i.component?.className ?: continue
            // There is one controller per service class. A second start of the same service reuses
            // that controller and only calls onStartCommand again with the next start id.
            val ctl = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, i).create() }
            ctl.get().onStartCommand(i, 0, ++startIds)
            println("RUN: service ${name.substringAfterLast('.')} <- ${i.action}")
        }
        // Services stopped from outside and services that stopped themselves are both destroyed
        // and dropped from the map.
        for (i in generateSequence { sa.nextStoppedService }) services.remove(i.component?.className)?.destroy()
        services.entries.removeIf { (name, ctl) ->
            shadowOf(ctl.get()).isStoppedBySelf.also { if (it) { ctl.destroy(); println("RUN: service ${name.substringAfterLast('.')} stopped") } }
        }
        for (e in stack.filter { it.ctl.get().isFinishing }) {
            val wasTop = e === stack.last()
            stack.remove(e)
            close(e)
            println("RUN: finished ${e.ctl.get().javaClass.simpleName}")
            val now = stack.lastOrNull() ?: continue
            // The entry below comes back only when the finished entry was on top. It gets the
            // result if it was the caller, and it is restarted and resumed if it had been stopped.
            if (!wasTop) continue
            if (e.caller === now.ctl.get()) shadowOf(e.caller).receiveResult(e.request, shadowOf(e.ctl.get()).resultCode, shadowOf(e.ctl.get()).resultIntent)
            if (now.stopped) { now.ctl.restart().resume(); now.stopped = false }
            println("RUN: back to ${top.javaClass.simpleName}")
        }
        idle()
    }

    /** Idles and advances the simulated clock in small steps until [text] is visible (15 s of real time at most). */
    private fun waitFor(text: String) {
        // The deadline counts real time. Each round sleeps 20 ms and then advances the simulated
        // clock by 100 ms.
        val deadline = System.currentTimeMillis() + 15_000
        // An empty stack counts as not found, so the wait also covers the time before an activity
        // opens.
        while (stack.isEmpty() || Ui.find(window, text) == null) {
            if (System.currentTimeMillis() > deadline) error("timed out waiting for '$text'; visible: ${stack.lastOrNull()?.let { Ui.texts(window) }}")
            Thread.sleep(20)
            advance(100)
            settle()
        }
    }

    private fun shot() {
        val d = dialog
        Ui.dump(top.javaClass.simpleName + if (d != null) " + dialog" else "", top.window.decorView)
        d?.let { Ui.dump("dialog", it.window!!.decorView) }
        val decor = top.window.decorView
        // The bitmap has the top window's laid-out size, and a white fill sits under any
        // transparent parts.
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmp).apply { drawColor(Color.WHITE); decor.draw(this) }
        d?.window?.decorView?.let { w -> // the dialog window, centred over a scrim
            c.drawColor(0x99000000.toInt())
            c.save(); c.translate((bmp.width - w.width) / 2f, (bmp.height - w.height) / 2f); w.draw(c); c.restore()
        }
        // Files are numbered in order with two digits, followed by the activity name. For example,
        // the third shot, taken on activity X, is run-03-X.png.
        val f = File(Ui.screensDir, "run-%02d-%s.png".format(++shots, top.javaClass.simpleName))
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("RUN: screenshot ${f.path}")
    }
}
