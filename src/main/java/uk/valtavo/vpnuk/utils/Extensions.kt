/*
 * Shared helpers: email format checks, a lifecycle-bound flow collector and a server's flag icon.
 * The collector's bare collect() only drives the flow, so its effects must come from operators
 * such as onEach.
 */
package uk.valtavo.vpnuk.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Patterns
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.remote.Server

fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

/**
 * Both functions take one String. Without a different JVM name they would compile to the same
 * static method signature and clash.
 */
@JvmName("isEmailValidExt")
fun String.isEmailValid(): Boolean = isEmailValid(this)

/**
 * Collects the flow while the lifecycle is at least created.
 */
fun <T> Flow<T>.launchWhenCreated(scope: LifecycleCoroutineScope) = scope.launchWhenCreated { collect() }

/**
 * The flag drawable named after the location's country code and "1" (uk1, us1, ...), or the
 * generic country icon.
 */
fun Server.getIsoDrawable(context: Context): Drawable? {
    val code = location?.icon?.lowercase()
    // A location icon of "GB" looks up "gb1". A missing code or a missing resource gives id 0,
    // which falls back to ic_country.
    val id = code?.let { context.resources.getIdentifier("${it}1", "drawable", context.packageName) } ?: 0
    return ContextCompat.getDrawable(context, if (id != 0) id else R.drawable.ic_country)
}
