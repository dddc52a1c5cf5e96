/*
 * Shows a list of strings in a RecyclerView, one inflated ItemDomainBinding row per string. A tap
 * on a row's delete icon is passed to the caller's deleteListener with that row's string and
 * index: onBindViewHolder hands both, plus the listener, to the holder's bind.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import uk.valtavo.vpnuk.databinding.ItemDomainBinding

class WebsitesRecyclerAdapter(
    var items: List<String>,
    val deleteListener: (String, Int) -> Unit
) : RecyclerView.Adapter<WebsitesRecyclerAdapter.WebsitesViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebsitesViewHolder {
        val binding =
            ItemDomainBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WebsitesViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: WebsitesViewHolder, position: Int) {
        // The index is captured when the row is bound, so the click reports the position the row
        // had at its last bind.
        holder.bind(items[position], deleteListener, position)
    }

    class WebsitesViewHolder(private val view: ItemDomainBinding) :
        RecyclerView.ViewHolder(view.root) {

        fun bind(item: String, deleteListener: (String, Int) -> Unit, position: Int) {
            view.tvDomainName.text = item
            view.ivDelete.setOnClickListener {
                deleteListener(item, position)
            }
        }
    }
}
