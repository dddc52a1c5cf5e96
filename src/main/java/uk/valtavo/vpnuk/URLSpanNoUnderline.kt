/*
 * Link span that keeps URLSpan's colour and click handling but drops the underline.
 */
package uk.valtavo.vpnuk

import android.text.TextPaint
import android.text.style.URLSpan

class URLSpanNoUnderline(url: String?) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
