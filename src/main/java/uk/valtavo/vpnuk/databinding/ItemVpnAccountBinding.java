/*
 * Wraps an inflated account-row layout so callers reach its three text views through typed fields
 * instead of repeated id lookups. Creation always runs inflate, then bind: inflate builds the
 * layout unattached, adds it to the parent if asked, and hands it to bind, which looks up each
 * child by id and builds the instance only when all three are found. The fields are direct
 * references into that view tree, so writing text through them changes the live row.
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

public final class ItemVpnAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vVpnAccountItemPassword;

  @NonNull
  public final TextView vVpnAccountItemServerName;

  @NonNull
  public final TextView vVpnAccountItemUsername;

  /**
   * Private so instances come only from bind, which has already checked that every view is
   * present.
   */
  private ItemVpnAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView vVpnAccountItemPassword, @NonNull TextView vVpnAccountItemServerName,
      @NonNull TextView vVpnAccountItemUsername) {
    this.rootView = rootView;
    this.vVpnAccountItemPassword = vVpnAccountItemPassword;
    this.vVpnAccountItemServerName = vVpnAccountItemServerName;
    this.vVpnAccountItemUsername = vVpnAccountItemUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVpnAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVpnAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still passes parent so its layout params apply to the row;
    // attaching waits for the flag check below, so the returned view is the row root rather than
    // the parent.
    View root = inflater.inflate(R.layout.item_vpn_account, parent, false);
    // When this is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVpnAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below while id
    // still holds the failing id; e.g. if only the server-name view is absent, the password lookup
    // passes, id becomes R.id.vVpnAccountItemServerName, and the message names it.
    missingId: {
      id = R.id.vVpnAccountItemPassword;
      TextView vVpnAccountItemPassword = ViewBindings.findChildViewById(rootView, id);
      if (vVpnAccountItemPassword == null) {
        break missingId;
      }

      id = R.id.vVpnAccountItemServerName;
      TextView vVpnAccountItemServerName = ViewBindings.findChildViewById(rootView, id);
      if (vVpnAccountItemServerName == null) {
        break missingId;
      }

      id = R.id.vVpnAccountItemUsername;
      TextView vVpnAccountItemUsername = ViewBindings.findChildViewById(rootView, id);
      if (vVpnAccountItemUsername == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ItemVpnAccountBinding((LinearLayout) rootView, vVpnAccountItemPassword,
          vVpnAccountItemServerName, vVpnAccountItemUsername);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
