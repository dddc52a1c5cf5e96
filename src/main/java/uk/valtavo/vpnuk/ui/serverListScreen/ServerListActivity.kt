/*
 * Lists the stored servers of one type in a RecyclerView, with three tabs that switch the type
 * through ServerListViewModel. The activity collects the view model's state, marks the matching
 * tab and hands the filtered list to ServerAdapter. A row tap stores that server through
 * selectServer and closes the screen.
 */
package uk.valtavo.vpnuk.ui.serverListScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.R
import uk.valtavo.vpnuk.databinding.ActivityServerListBinding
import uk.valtavo.vpnuk.databinding.ItemServerBinding
import uk.valtavo.vpnuk.remote.Server
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListViewModel.Companion.TYPE_DEDICATED
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListViewModel.Companion.TYPE_ONE_TO_ONE
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListViewModel.Companion.TYPE_SHARED
import uk.valtavo.vpnuk.utils.getIsoDrawable

/**
 * Picks the server to connect to: the stored list by type; a tap stores the server and closes.
 */
class ServerListActivity : BaseActivity() {

    private lateinit var bind: ActivityServerListBinding
    private val vm: ServerListViewModel by viewModels()
    /**
     * Created with the activity; a tap stores the server and finishes, returning to the screen
     * that opened this one.
     */
    private val adapter = ServerAdapter { server ->
        vm.selectServer(server)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityServerListBinding.inflate(layoutInflater)
        setContentView(bind.root)

        bind.rvList.layoutManager = LinearLayoutManager(this)
        bind.rvList.adapter = adapter
        bind.btnTypeShared.setOnClickListener { vm.showType(TYPE_SHARED) }
        bind.btnTypeDedicated.setOnClickListener { vm.showType(TYPE_DEDICATED) }
        bind.btnTypeOneToOne.setOnClickListener { vm.showType(TYPE_ONE_TO_ONE) }

        // Runs on every creation, including after a configuration change; the view model survives,
        // re-filters from the stored list and fetches only while that list is empty.
        vm.onCreate()
        lifecycleScope.launch {
            // A StateFlow hands over its current value first, so the tabs and list are painted at
            // once and again on each new state.
            vm.viewState.collect { state ->
                markType(bind.btnTypeShared, state.type == TYPE_SHARED)
                markType(bind.btnTypeDedicated, state.type == TYPE_DEDICATED)
                markType(bind.btnTypeOneToOne, state.type == TYPE_ONE_TO_ONE)
                adapter.submit(state.servers)
            }
        }
    }

    private fun markType(tab: TextView, selected: Boolean) {
        tab.background = ContextCompat.getDrawable(this, if (selected) R.drawable.bg_protocol_selected else R.drawable.bg_server_item)
        tab.setTextColor(ContextCompat.getColor(this, if (selected) R.color.colorText else R.color.colorTextMuted))
    }

    private class ServerAdapter(private val onClick: (Server) -> Unit) : RecyclerView.Adapter<ServerAdapter.Holder>() {
        private var items: List<Server> = emptyList()

        class Holder(val bind: ItemServerBinding) : RecyclerView.ViewHolder(bind.root)

        /**
         * Replaces the whole list and rebinds every row; there is no diffing.
         */
        fun submit(list: List<Server>) {
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemServerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val server = items[position]
            holder.bind.ivCountry.setImageDrawable(server.getIsoDrawable(holder.itemView.context))
            // City, else location name; when both are null the text is empty.
            holder.bind.tvCity.text = server.location?.city ?: server.location?.name
            holder.bind.tvAddress.text = server.address ?: server.dns
            // Set on each bind, so a recycled row reports the server now at its position.
            holder.bind.clContainer.setOnClickListener { onClick(server) }
        }
    }
}
