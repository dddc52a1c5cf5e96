/*
 * Shows a dialog whose button opens the system notification settings for this app and then closes
 * the dialog. onCreateDialog inflates the layout, sets the title, makes links in the message
 * tappable, wires the button, and wraps the layout in an AlertDialog.
 */
package uk.valtavo.vpnuk.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import uk.valtavo.vpnuk.databinding.DialogNotificationExplanationBinding

class NotificationExplanationDialog: DialogFragment() {

	/**
	 * Assigned only in onCreateDialog, so reading it before the dialog is created throws.
	 */
	lateinit var bind: DialogNotificationExplanationBinding

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		bind = DialogNotificationExplanationBinding.inflate(LayoutInflater.from(requireContext()))

		bind.title.text = "Mandatory permission"
		bind.message.movementMethod = LinkMovementMethod.getInstance()

		bind.button.setOnClickListener {
			// The package extra points the settings screen at this app, and the new-task flag lets
			// it start as its own task.
			val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
				.putExtra(Settings.EXTRA_CHANNEL_ID, 123)
			startActivity(intent)
			dismiss()
		}

		return AlertDialog.Builder(requireActivity())
			.setView(bind.root)
			.create()
	}
}
