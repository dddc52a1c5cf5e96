/*
 * Binds the configuration screen layout: a ScrollView root with thirteen required children. These
 * are the action Buttons, the copy controls typed as TextView, two LinearLayout cards and four
 * label or content TextViews. The inflate overloads feed bind, which resolves each child in
 * alphabetical id order and stops at the first missing one, throwing with its resource name. A
 * successful bind hands every reference to the private constructor, so each public field is set
 * exactly once and never reassigned.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class FragmentConfigBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnClearData;

  /**
   * Typed TextView despite its btn prefix. The lookup in bind must use the same type, or the
   * assignment there throws ClassCastException.
   */
  @NonNull
  public final TextView btnCopyOpenVpn;

  @NonNull
  public final TextView btnCopyWg;

  @NonNull
  public final Button btnDeleteAccount;

  @NonNull
  public final Button btnUpdateConfigFiles;

  @NonNull
  public final Button btnUpdateDns;

  @NonNull
  public final Button btnUpdateServers;

  /**
   * The two cards are LinearLayout containers, so setting visibility on a card affects every child
   * inside it.
   */
  @NonNull
  public final LinearLayout cardOpenVpn;

  @NonNull
  public final LinearLayout cardWgConfig;

  @NonNull
  public final TextView tvOpenVpnLabel;

  @NonNull
  public final TextView tvOpenVpnSummary;

  @NonNull
  public final TextView tvWgConfig;

  @NonNull
  public final TextView tvWgLabel;

  /**
   * Takes thirteen views by position after the root. Several share a type, so swapping two Buttons
   * or two TextViews in the call from bind compiles but crosses the fields.
   */
  private FragmentConfigBinding(@NonNull ScrollView rootView, @NonNull Button btnClearData,
      @NonNull TextView btnCopyOpenVpn, @NonNull TextView btnCopyWg,
      @NonNull Button btnDeleteAccount, @NonNull Button btnUpdateConfigFiles,
      @NonNull Button btnUpdateDns, @NonNull Button btnUpdateServers,
      @NonNull LinearLayout cardOpenVpn, @NonNull LinearLayout cardWgConfig,
      @NonNull TextView tvOpenVpnLabel, @NonNull TextView tvOpenVpnSummary,
      @NonNull TextView tvWgConfig, @NonNull TextView tvWgLabel) {
    this.rootView = rootView;
    this.btnClearData = btnClearData;
    this.btnCopyOpenVpn = btnCopyOpenVpn;
    this.btnCopyWg = btnCopyWg;
    this.btnDeleteAccount = btnDeleteAccount;
    this.btnUpdateConfigFiles = btnUpdateConfigFiles;
    this.btnUpdateDns = btnUpdateDns;
    this.btnUpdateServers = btnUpdateServers;
    this.cardOpenVpn = cardOpenVpn;
    this.cardWgConfig = cardWgConfig;
    this.tvOpenVpnLabel = tvOpenVpnLabel;
    this.tvOpenVpnSummary = tvOpenVpnSummary;
    this.tvWgConfig = tvWgConfig;
    this.tvWgLabel = tvWgLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because inflation does not attach, the binding's root is always the inflated ScrollView
    // itself, not the parent. A true flag with a null parent throws from addView.
    View root = inflater.inflate(R.layout.fragment_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfigBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so at the throw it holds the first missing id in this
    // sequence: with btnCopyWg and btnUpdateDns both absent, only btnCopyWg is reported.
    missingId: {
      id = R.id.btnClearData;
      Button btnClearData = ViewBindings.findChildViewById(rootView, id);
      if (btnClearData == null) {
        break missingId;
      }

      id = R.id.btnCopyOpenVpn;
      // A view with this id that is not a TextView fails with ClassCastException on this
      // assignment, before the null check runs.
      TextView btnCopyOpenVpn = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyOpenVpn == null) {
        break missingId;
      }

      id = R.id.btnCopyWg;
      TextView btnCopyWg = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyWg == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      Button btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnUpdateConfigFiles;
      Button btnUpdateConfigFiles = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateConfigFiles == null) {
        break missingId;
      }

      id = R.id.btnUpdateDns;
      Button btnUpdateDns = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateDns == null) {
        break missingId;
      }

      id = R.id.btnUpdateServers;
      Button btnUpdateServers = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateServers == null) {
        break missingId;
      }

      id = R.id.cardOpenVpn;
      LinearLayout cardOpenVpn = ViewBindings.findChildViewById(rootView, id);
      if (cardOpenVpn == null) {
        break missingId;
      }

      id = R.id.cardWgConfig;
      LinearLayout cardWgConfig = ViewBindings.findChildViewById(rootView, id);
      if (cardWgConfig == null) {
        break missingId;
      }

      id = R.id.tvOpenVpnLabel;
      TextView tvOpenVpnLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVpnLabel == null) {
        break missingId;
      }

      id = R.id.tvOpenVpnSummary;
      TextView tvOpenVpnSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenVpnSummary == null) {
        break missingId;
      }

      id = R.id.tvWgConfig;
      TextView tvWgConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvWgConfig == null) {
        break missingId;
      }

      id = R.id.tvWgLabel;
      TextView tvWgLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWgLabel == null) {
        break missingId;
      }

      // The cast needs a ScrollView root, and the arguments must follow the constructor's
      // parameter order exactly.
      return new FragmentConfigBinding((ScrollView) rootView, btnClearData, btnCopyOpenVpn,
          btnCopyWg, btnDeleteAccount, btnUpdateConfigFiles, btnUpdateDns, btnUpdateServers,
          cardOpenVpn, cardWgConfig, tvOpenVpnLabel, tvOpenVpnSummary, tvWgConfig, tvWgLabel);
    }
    // Resolved only on failure, turning the numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
