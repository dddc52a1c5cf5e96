/*
 * Renders the view model's state flow and turns button presses into its actions: vault updates,
 * and showing or mailing the last session log. Reset wipes the local repository and restarts at
 * the splash screen in a fresh task. Delete account opens the account page in a browser.
 */
package uk.valtavo.vpnuk.ui.additionalSettingsScreen

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.onEach
import uk.valtavo.vpnuk.BaseActivity
import uk.valtavo.vpnuk.databinding.ActivityAmazonAdditionalSettingsBinding
import uk.valtavo.vpnuk.ui.splash.SplashScreenActivity
import uk.valtavo.vpnuk.utils.Logger
import uk.valtavo.vpnuk.utils.launchWhenCreated

/**
 * TV screen behind "Additional settings": vault updates, the connection log and the data reset.
 */
class AmazonAdditionalSettingsActivity : BaseActivity() {

    private lateinit var bind: ActivityAmazonAdditionalSettingsBinding

    private val vm: AmazonAdditionalSettingsVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor("#0d1425")

        bind = ActivityAmazonAdditionalSettingsBinding.inflate(layoutInflater)
        setContentView(bind.root)
        supportActionBar?.hide()

        // Every state the view model emits goes through render, and the collection runs in
        // lifecycleScope, so it ends with the activity.
        vm.viewState.onEach(::render).launchWhenCreated(lifecycleScope)
        initViews()
        // Posted so focus is requested after the first layout, leaving the D-pad on Back when the
        // screen opens.
        bind.btBack.post { bind.btBack.requestFocus() }
    }

    private fun render(state: AmazonAdditionalSettingsVM.ViewState) {
        bind.additionalProgress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        bind.tvLog.text = state.log
        // No second action starts while one runs.
        listOf(bind.btUpdateServers, bind.btUpdateConfigFiles, bind.btUpdateDns, bind.btSendLog)
            .forEach { it.isEnabled = !state.isLoading }
    }

    private fun initViews() {
        bind.btUpdateServers.setOnClickListener { vm.updateServers() }
        bind.btUpdateConfigFiles.setOnClickListener { vm.updateConfigFiles() }
        bind.btUpdateDns.setOnClickListener { vm.updateDns() }
        bind.btConnectionLog.setOnClickListener {
            // An empty session log shows a placeholder text instead of a blank area; nothing is
            // loaded, only the shown text changes.
            vm.showLog(Logger.lastSession().ifEmpty { "No connection log yet" })
        }
        bind.btSendLog.setOnClickListener { vm.sendLog(Logger.lastSession()) }
        bind.btResetData.setOnClickListener {
            // Cleared before the restart; CLEAR_TASK together with NEW_TASK drops every activity
            // of the task, so the splash screen starts over on empty local data.
            localRepository.clear()
            startActivity(
                Intent(this, SplashScreenActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
        bind.btDeleteAccount.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.brightline.example/my-account/delete-account/")))
        }
        bind.btBack.setOnClickListener { finish() }
    }
}
