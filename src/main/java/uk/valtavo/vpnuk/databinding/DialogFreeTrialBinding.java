/*
 * Binds the dialog layout that shows four free-trial account details as TextViews: IP, password,
 * server and username. bind checks them in that order and stops at the first absent one, so each
 * call reports at most one missing id even if several are absent. On success the constructor
 * stores every reference, and callers set text on the fields directly.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class DialogFreeTrialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vFreeTrialCreatedDialogIP;

  @NonNull
  public final TextView vFreeTrialCreatedDialogPassword;

  @NonNull
  public final TextView vFreeTrialCreatedDialogServer;

  @NonNull
  public final TextView vFreeTrialCreatedDialogUsername;

  private DialogFreeTrialBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vFreeTrialCreatedDialogIP,
      @NonNull TextView vFreeTrialCreatedDialogPassword,
      @NonNull TextView vFreeTrialCreatedDialogServer,
      @NonNull TextView vFreeTrialCreatedDialogUsername) {
    this.rootView = rootView;
    this.vFreeTrialCreatedDialogIP = vFreeTrialCreatedDialogIP;
    this.vFreeTrialCreatedDialogPassword = vFreeTrialCreatedDialogPassword;
    this.vFreeTrialCreatedDialogServer = vFreeTrialCreatedDialogServer;
    this.vFreeTrialCreatedDialogUsername = vFreeTrialCreatedDialogUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when it is non-null. Adding the view to parent happens
    // separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_free_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFreeTrialBinding bind(@NonNull View rootView) {
    // Shared by every lookup below: each step overwrites it before searching, so at the break it
    // names exactly the view that failed.
    int id;
    missingId: {
      id = R.id.vFreeTrialCreatedDialogIP;
      // Each lookup assigns to a TextView local, so a view with this id but an unrelated type
      // throws ClassCastException here rather than reaching the null check.
      TextView vFreeTrialCreatedDialogIP = ViewBindings.findChildViewById(rootView, id);
      if (vFreeTrialCreatedDialogIP == null) {
        break missingId;
      }

      id = R.id.vFreeTrialCreatedDialogPassword;
      TextView vFreeTrialCreatedDialogPassword = ViewBindings.findChildViewById(rootView, id);
      if (vFreeTrialCreatedDialogPassword == null) {
        break missingId;
      }

      id = R.id.vFreeTrialCreatedDialogServer;
      TextView vFreeTrialCreatedDialogServer = ViewBindings.findChildViewById(rootView, id);
      if (vFreeTrialCreatedDialogServer == null) {
        break missingId;
      }

      id = R.id.vFreeTrialCreatedDialogUsername;
      TextView vFreeTrialCreatedDialogUsername = ViewBindings.findChildViewById(rootView, id);
      if (vFreeTrialCreatedDialogUsername == null) {
        break missingId;
      }

      return new DialogFreeTrialBinding((LinearLayout) rootView, vFreeTrialCreatedDialogIP,
          vFreeTrialCreatedDialogPassword, vFreeTrialCreatedDialogServer,
          vFreeTrialCreatedDialogUsername);
    }
    // getResourceName returns the package:type/entry form, so a missing server view, for example,
    // yields a message ending in id/vFreeTrialCreatedDialogServer after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
