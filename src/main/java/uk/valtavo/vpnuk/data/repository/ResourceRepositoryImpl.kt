/*
 * Resolves resource ids against the context given at construction.
 */
package uk.valtavo.vpnuk.data.repository

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class ResourceRepositoryImpl(private val context: Context) : ResourceRepository {
    override fun getString(resId: Int): String = context.getString(resId)

    override fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * The !! throws NullPointerException if ContextCompat returns null.
     */
    override fun getDrawable(resId: Int): Drawable = ContextCompat.getDrawable(context, resId)!!
}
