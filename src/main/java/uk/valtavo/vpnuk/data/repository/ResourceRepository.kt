/*
 * Defines lookups of strings, colors and drawables by their annotated Android resource ID.
 */
package uk.valtavo.vpnuk.data.repository

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface ResourceRepository {
    fun getString(@StringRes resId: Int): String
    /**
     * Returns the resolved color as a packed Int, not a Color object.
     */
    fun getColor(@ColorRes resId: Int): Int
    fun getDrawable(@DrawableRes resId: Int): Drawable
}
