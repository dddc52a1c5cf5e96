package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import dagger.hilt.android.AndroidEntryPoint
import uk.valtavo.vpnuk.databinding.FragmentLiveHelpBinding

/**
 * Live Help screen – provides contact‑information buttons and an embedded chat window.
 *
 * This custom screen loads the tawk.to chat directly inside the app via WebView
 * and falls back to an external browser for any link that is not part of the chat itself
 * (e.g. support‑website links opened from within the chat).
 */
@AndroidEntryPoint
class LiveHelpFragment : Hilt_LiveHelpFragment() {

    private var _bind: FragmentLiveHelpBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val bind get() = _bind!!

    /** tawk.to chat URL. */
    private val chatUrl = "https://tawk.to/chat/YOUR_PROPERTY_ID/default"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?
    ): View {
        _bind = FragmentLiveHelpBinding.inflate(inflater, container, false)
        return bind.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bind.tvAppVersion.text = "Provider v1.6.3"

        // ── Contact buttons (open in external browser) ──
        bind.btnSupportWebsite.setOnClickListener { openUrl("https://www.provider.example/support/") }
        bind.btnEmailSupport.setOnClickListener { openUrl("mailto:support@provider.example?subject=Android%20App%20Support") }
        bind.btnMyAccount.setOnClickListener { openUrl("https://www.provider.example/my-account/") }
        bind.btnOpenChatBrowser.setOnClickListener { openUrl(chatUrl) }

        // ── Embedded chat ──
        bind.webViewChat.apply {
            // The chat page needs JavaScript and DOM storage to run and keep its state.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // These two settings fit a wide page to the screen width instead of showing it zoomed
            // in.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    val url = request.url.toString()
                    // Keep tawk.to navigation inside the WebView.
                    // Anything else (e.g. support-website links) opens in the user's browser.
                    if (!url.contains("tawk.to")) {
                        openUrl(url)
                        // Returning true means the app handled it, so the WebView does not load
                        // the page itself.
                        return true
                    }
                    return false
                }
            }

            loadUrl(chatUrl)
        }
    }

    private fun openUrl(url: String) {
        try {
            // Throws ActivityNotFoundException when no app can handle the URI, such as a mailto
            // link with no mail app.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            // No browser available or malformed URL – silently ignore.
        }
    }

    override fun onDestroyView() {
        // Release WebView resources
        bind.webViewChat.destroy()
        super.onDestroyView()
        // Drops the view reference so the fragment does not keep a destroyed view alive.
        _bind = null
    }
}
