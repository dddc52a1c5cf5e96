// Stand-in for the Toasty library (not served): each call makes a plain Toast.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

/**
 * Real Toasty colours success green, error red and info blue, with an icon.
 */
object Toasty {
    @JvmStatic
    @JvmOverloads
    fun success(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    @JvmOverloads
    fun error(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    @JvmStatic
    @JvmOverloads
    fun info(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)
}
