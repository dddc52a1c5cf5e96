/*
 * Shows the activity-wide log from MainViewModel in a scrolling text view, lets the user clear it
 * through the view model, and shares its current text through the system chooser. The view binding
 * lives only between onCreateView and onDestroyView.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.databinding.FragmentLogBinding
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel

/**
 * Log tab: the whole coloured log of MainViewModel, with clear and share.
 */
@AndroidEntryPoint
class LogFragment : Hilt_LogFragment() {

    private var _bind: FragmentLogBinding? = null
    /**
     * Throws if read while _bind is null, so use it only between onCreateView and onDestroyView.
     */
    private val bind get() = _bind!!

    /**
     * Scoped to the host activity, so a clear here empties the log for every screen that shares
     * the activity's MainViewModel.
     */
    private val mainVm: MainViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _bind = FragmentLogBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bind.btnClearLog.setOnClickListener { mainVm.clearLog() }
        bind.btnShareLog.setOnClickListener { shareLog() }

        // Collects on the view's lifecycle, so collection stops when the view is destroyed, and
        // onViewCreated starts it again for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            mainVm.log.collectLatest { sb ->
                bind.tvLog.text = sb
                // Keeps the newest line in view.
                bind.logScroll.post { _bind?.logScroll?.fullScroll(View.FOCUS_DOWN) }
            }
        }
    }

    private fun shareLog() {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "Connection log")
            // The text as it stands at the tap; lines logged later are not shared.
            putExtra(Intent.EXTRA_TEXT, mainVm.log.value.toString())
        }
        startActivity(Intent.createChooser(send, "Share log"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _bind = null
    }
}
