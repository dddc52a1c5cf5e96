/*
 * Lists installed apps with a search field so the user can tick which apps use the VPN. The view
 * model owns the data. The adapter calls back into it for icons and check changes, and the search
 * field sends every edit to it. Each new view state shows or hides the progress bar and swaps the
 * adapter's whole list.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageApps

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.flow.onEach
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.databinding.ActivityManageAppsBinding
import uk.valtavo.vpnuk.utils.gone
import uk.valtavo.vpnuk.utils.launchWhenCreated
import uk.valtavo.vpnuk.utils.visible

class ManageAppsActivity : BaseActivity() {

    private lateinit var bind: ActivityManageAppsBinding

    private val vm: ManageAppsViewModel by viewModels()

    private lateinit var adapter: AppsRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityManageAppsBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The adapter starts empty, and render fills it once the view model publishes apps.
        adapter = AppsRecyclerAdapter(emptyList(), vm::getIcon, vm::onAppChecked)
        bind.rvAppsList.layoutManager = LinearLayoutManager(this)
        bind.rvAppsList.adapter = adapter
        bind.etSearch.editText?.doAfterTextChanged { vm.onSearch(it?.toString() ?: "") }

        // A StateFlow hands over its current value first, so render also runs for the initial
        // loading state.
        vm.viewState.onEach(::render).launchWhenCreated(lifecycleScope)
    }

    private fun render(state: ManageAppsViewModel.ViewState) {
        if (state.isLoading) bind.pbProgress.visible() else bind.pbProgress.gone()
        adapter.items = state.apps
        // The whole list is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
