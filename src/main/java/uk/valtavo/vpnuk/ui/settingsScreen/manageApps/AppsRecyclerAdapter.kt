/*
 * Shows installed apps as rows, each with an icon, a name and a check box for VPN use. On every
 * bind the holder refills a recycled row and sends box changes and whole-row taps to the one check
 * callback. Whoever owns the adapter replaces items and must notify the adapter itself.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageApps

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uk.valtavo.vpnuk.databinding.ItemAppBinding
import uk.valtavo.vpnuk.model.AppInfo

class AppsRecyclerAdapter(
    var items: List<AppInfo>,
    val iconLoader: (AppInfo) -> Drawable,
    val checkListener: (AppInfo, Boolean) -> Unit
) : RecyclerView.Adapter<AppsRecyclerAdapter.AppViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        val binding = ItemAppBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position], iconLoader, checkListener)
    }

    class AppViewHolder(private val view: ItemAppBinding) : RecyclerView.ViewHolder(view.root) {

        fun bind(item: AppInfo, iconLoader: (AppInfo) -> Drawable, checkListener: (AppInfo, Boolean) -> Unit) {
            view.tvName.text = item.name
            // The icon is fetched on the main thread on every bind, including when a recycled row
            // is rebound.
            view.ivIcon.setImageDrawable(iconLoader(item))
            // Detached first so a recycled row does not report the state set here as a change.
            view.checkAppUseVpn.setOnCheckedChangeListener(null)
            view.checkAppUseVpn.isChecked = item.isChecked
            // The listener captures this row's item, so a change reaches the callback with the app
            // that the row shows now.
            view.checkAppUseVpn.setOnCheckedChangeListener { _, isChecked -> checkListener(item, isChecked) }
            // A tap anywhere in the row toggles the box, which then fires the listener set just
            // above.
            view.root.setOnClickListener { view.checkAppUseVpn.toggle() }
        }
    }
}
