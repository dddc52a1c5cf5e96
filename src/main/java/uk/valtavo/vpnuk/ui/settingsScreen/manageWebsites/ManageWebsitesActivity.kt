/*
 * Shows the websites excluded from the VPN and lets the user add or remove domains. The view model
 * checks and stores each domain. This activity reads the field, turns each AddResult into a
 * cleared field or a toast, and redraws the list whenever the websites flow changes, including
 * after a removal.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites

import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.flow.onEach
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.databinding.ActivityManageWebsitesBinding
import uk.valtavo.vpnuk.utils.launchWhenCreated

class ManageWebsitesActivity : BaseActivity() {

    private lateinit var bind: ActivityManageWebsitesBinding

    private val vm: ManageWebsitesViewModel by viewModels()

    /**
     * The adapter is built when the activity object is created, before onCreate. It reads vm only
     * when a row's callback fires, and that callback ignores its second argument.
     */
    private val adapter = WebsitesRecyclerAdapter(emptyList()) { domain, _ -> vm.removeWebsite(domain) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityManageWebsitesBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        bind.rvDomainsList.layoutManager = LinearLayoutManager(this)
        bind.rvDomainsList.adapter = adapter
        bind.buttonAddWebsite.setOnClickListener { addWebsite() }

        // Both removal and addition end here: the flow's new list replaces the adapter's items and
        // every row is redrawn.
        vm.websites.onEach {
            adapter.items = it
            adapter.notifyDataSetChanged()
        }.launchWhenCreated(lifecycleScope)
    }

    private fun addWebsite() {
        val field = bind.etDomain.editText ?: return
        when (vm.addWebsite(field.text.toString())) {
            // Only a successful add clears the field. Every other result leaves the text in place
            // for the user to correct.
            ManageWebsitesViewModel.AddResult.ADDED -> field.text = null
            ManageWebsitesViewModel.AddResult.EMPTY ->
                Toasty.error(this, "Enter a website domain", Toast.LENGTH_SHORT).show()
            ManageWebsitesViewModel.AddResult.INVALID ->
                Toasty.error(this, "Not a valid domain, e.g. example.com", Toast.LENGTH_SHORT).show()
            ManageWebsitesViewModel.AddResult.DUPLICATE ->
                Toasty.info(this, "This website is already excluded", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
