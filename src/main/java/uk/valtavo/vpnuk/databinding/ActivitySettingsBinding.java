/*
 * Gives typed references to forty-one views of the activity_settings layout, so callers need no
 * lookups of their own. A caller either inflates the layout through one of the inflate methods or
 * passes an already inflated root to bind. Both paths end in bind, which looks up each required id
 * in a fixed order and constructs the binding only once every lookup has returned a view. If any
 * lookup fails, no object is created and a NullPointerException naming the first missing id is
 * thrown. Every field is final and is set once by the private constructor, so a binding never
 * changes which views it points to.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import uk.valtavo.vpnuk.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its ScrollView type is enforced by the cast in
   * bind, so a layout whose root is another view class fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnObfusc;

  @NonNull
  public final TextView btnPortTcp0;

  @NonNull
  public final TextView btnPortTcp1;

  @NonNull
  public final TextView btnPortTcp2;

  @NonNull
  public final TextView btnPortUdp0;

  @NonNull
  public final TextView btnPortUdp1;

  @NonNull
  public final TextView btnPortUdp2;

  @NonNull
  public final TextView btnWgDefault;

  @NonNull
  public final TextView btnWgHomeNetwork;

  @NonNull
  public final TextView btnWgIpv4Only;

  @NonNull
  public final TextView buttonDeleteAccount;

  @NonNull
  public final TextView buttonEmailLog;

  /**
   * Declared as MaterialButton while the other button-named fields are TextView. The view under
   * this id must therefore be a MaterialButton, or the assignment after its lookup in bind throws
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton buttonManageApps;

  @NonNull
  public final MaterialButton buttonManageWebsites;

  @NonNull
  public final TextView buttonReset;

  @NonNull
  public final TextView buttonShareLogs;

  @NonNull
  public final TextView buttonUpdateConfigs;

  @NonNull
  public final TextView buttonUpdateDns;

  @NonNull
  public final TextView buttonUpdateServers;

  /**
   * Typed as plain View, so bind accepts any view class under this id. The same holds for
   * vSettingsActivityServersProgressBackground.
   */
  @NonNull
  public final View dividerObfuscation;

  @NonNull
  public final FrameLayout frameServers;

  @NonNull
  public final LinearLayout llKillSwitchRow;

  @NonNull
  public final LinearLayout llMtuRow;

  @NonNull
  public final LinearLayout llObfuscationRow;

  @NonNull
  public final LinearLayout llOpenVpnProtocolSection;

  @NonNull
  public final LinearLayout llSettingsAccountSection;

  @NonNull
  public final LinearLayout llSplitTunnelSection;

  @NonNull
  public final LinearLayout llWireGuardSection;

  /**
   * A ScrollView distinct from the rootView field: bind gets this one by an id lookup, while
   * rootView is the object passed into bind itself.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final SwitchCompat switchEnableMTU;

  @NonNull
  public final SwitchCompat switchKillSwitch;

  @NonNull
  public final SwitchCompat switchUseObfuscation;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewLogs;

  @NonNull
  public final TextView tvSettingsBack;

  @NonNull
  public final LinearLayout vSettingsActivityFrameChooseDNS;

  @NonNull
  public final LinearLayout vSettingsActivityFrameChooseServer;

  @NonNull
  public final View vSettingsActivityServersProgressBackground;

  @NonNull
  public final ProgressBar vSettingsActivityServersProgressView;

  @NonNull
  public final Spinner vSettingsActivitySpinner;

  @NonNull
  public final Spinner vSettingsActivitySpinnerDNS;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already passed
   * bind's null check. It only stores references and does no lookups of its own.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull TextView btnObfusc,
      @NonNull TextView btnPortTcp0, @NonNull TextView btnPortTcp1, @NonNull TextView btnPortTcp2,
      @NonNull TextView btnPortUdp0, @NonNull TextView btnPortUdp1, @NonNull TextView btnPortUdp2,
      @NonNull TextView btnWgDefault, @NonNull TextView btnWgHomeNetwork,
      @NonNull TextView btnWgIpv4Only, @NonNull TextView buttonDeleteAccount,
      @NonNull TextView buttonEmailLog, @NonNull MaterialButton buttonManageApps,
      @NonNull MaterialButton buttonManageWebsites, @NonNull TextView buttonReset,
      @NonNull TextView buttonShareLogs, @NonNull TextView buttonUpdateConfigs,
      @NonNull TextView buttonUpdateDns, @NonNull TextView buttonUpdateServers,
      @NonNull View dividerObfuscation, @NonNull FrameLayout frameServers,
      @NonNull LinearLayout llKillSwitchRow, @NonNull LinearLayout llMtuRow,
      @NonNull LinearLayout llObfuscationRow, @NonNull LinearLayout llOpenVpnProtocolSection,
      @NonNull LinearLayout llSettingsAccountSection, @NonNull LinearLayout llSplitTunnelSection,
      @NonNull LinearLayout llWireGuardSection, @NonNull ScrollView scrollView2,
      @NonNull SwitchCompat switchEnableMTU, @NonNull SwitchCompat switchKillSwitch,
      @NonNull SwitchCompat switchUseObfuscation, @NonNull TextView textView,
      @NonNull TextView textViewLogs, @NonNull TextView tvSettingsBack,
      @NonNull LinearLayout vSettingsActivityFrameChooseDNS,
      @NonNull LinearLayout vSettingsActivityFrameChooseServer,
      @NonNull View vSettingsActivityServersProgressBackground,
      @NonNull ProgressBar vSettingsActivityServersProgressView,
      @NonNull Spinner vSettingsActivitySpinner, @NonNull Spinner vSettingsActivitySpinnerDNS) {
    // Many parameters share the TextView or LinearLayout type. A call with two of them in the
    // wrong order would still compile and store the wrong view in a field, so the argument order
    // in bind must match this parameter list exactly.
    this.rootView = rootView;
    this.btnObfusc = btnObfusc;
    this.btnPortTcp0 = btnPortTcp0;
    this.btnPortTcp1 = btnPortTcp1;
    this.btnPortTcp2 = btnPortTcp2;
    this.btnPortUdp0 = btnPortUdp0;
    this.btnPortUdp1 = btnPortUdp1;
    this.btnPortUdp2 = btnPortUdp2;
    this.btnWgDefault = btnWgDefault;
    this.btnWgHomeNetwork = btnWgHomeNetwork;
    this.btnWgIpv4Only = btnWgIpv4Only;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonEmailLog = buttonEmailLog;
    this.buttonManageApps = buttonManageApps;
    this.buttonManageWebsites = buttonManageWebsites;
    this.buttonReset = buttonReset;
    this.buttonShareLogs = buttonShareLogs;
    this.buttonUpdateConfigs = buttonUpdateConfigs;
    this.buttonUpdateDns = buttonUpdateDns;
    this.buttonUpdateServers = buttonUpdateServers;
    this.dividerObfuscation = dividerObfuscation;
    this.frameServers = frameServers;
    this.llKillSwitchRow = llKillSwitchRow;
    this.llMtuRow = llMtuRow;
    this.llObfuscationRow = llObfuscationRow;
    this.llOpenVpnProtocolSection = llOpenVpnProtocolSection;
    this.llSettingsAccountSection = llSettingsAccountSection;
    this.llSplitTunnelSection = llSplitTunnelSection;
    this.llWireGuardSection = llWireGuardSection;
    this.scrollView2 = scrollView2;
    this.switchEnableMTU = switchEnableMTU;
    this.switchKillSwitch = switchKillSwitch;
    this.switchUseObfuscation = switchUseObfuscation;
    this.textView = textView;
    this.textViewLogs = textViewLogs;
    this.tvSettingsBack = tvSettingsBack;
    this.vSettingsActivityFrameChooseDNS = vSettingsActivityFrameChooseDNS;
    this.vSettingsActivityFrameChooseServer = vSettingsActivityFrameChooseServer;
    this.vSettingsActivityServersProgressBackground = vSettingsActivityServersProgressBackground;
    this.vSettingsActivityServersProgressView = vSettingsActivityServersProgressView;
    this.vSettingsActivitySpinner = vSettingsActivitySpinner;
    this.vSettingsActivitySpinnerDNS = vSettingsActivitySpinnerDNS;
  }

  /**
   * Returns the same ScrollView that was passed to bind, with a narrower type than the View
   * declared by the ViewBinding interface.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build layout parameters for the
   * root. The root is also left unattached, and the caller must add it to a hierarchy.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is only consulted by the inflater for layout parameters. Attachment is always false
   * at inflate time, so the inflater returns the layout's own root rather than the parent.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attachment is done by hand after inflation so that root, not parent, is what bind receives.
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when an id is missing, the exception comes after root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere as well as one from inflate. The argument must be a
   * ScrollView containing all forty-one ids; otherwise bind either throws for the first missing id
   * or fails on the cast at construction.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block gives every failed lookup one shared exit. Each break jumps past the
    // return to the error code below, with id still holding the id that failed.
    missingId: {
      // Lookups run in field order, and the first missing id stops the sequence. Later ids are
      // never checked, so only the first absent one is reported even when several are missing.
      id = R.id.btnObfusc;
      // findChildViewById has a generic return type, so the cast to TextView happens at this
      // assignment. A view of an unrelated class under this id throws ClassCastException instead
      // of being bound.
      TextView btnObfusc = ViewBindings.findChildViewById(rootView, id);
      if (btnObfusc == null) {
        break missingId;
      }

      id = R.id.btnPortTcp0;
      TextView btnPortTcp0 = ViewBindings.findChildViewById(rootView, id);
      if (btnPortTcp0 == null) {
        break missingId;
      }

      id = R.id.btnPortTcp1;
      TextView btnPortTcp1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPortTcp1 == null) {
        break missingId;
      }

      id = R.id.btnPortTcp2;
      TextView btnPortTcp2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPortTcp2 == null) {
        break missingId;
      }

      id = R.id.btnPortUdp0;
      TextView btnPortUdp0 = ViewBindings.findChildViewById(rootView, id);
      if (btnPortUdp0 == null) {
        break missingId;
      }

      id = R.id.btnPortUdp1;
      TextView btnPortUdp1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPortUdp1 == null) {
        break missingId;
      }

      id = R.id.btnPortUdp2;
      TextView btnPortUdp2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPortUdp2 == null) {
        break missingId;
      }

      id = R.id.btnWgDefault;
      TextView btnWgDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnWgDefault == null) {
        break missingId;
      }

      id = R.id.btnWgHomeNetwork;
      TextView btnWgHomeNetwork = ViewBindings.findChildViewById(rootView, id);
      if (btnWgHomeNetwork == null) {
        break missingId;
      }

      id = R.id.btnWgIpv4Only;
      TextView btnWgIpv4Only = ViewBindings.findChildViewById(rootView, id);
      if (btnWgIpv4Only == null) {
        break missingId;
      }

      id = R.id.buttonDeleteAccount;
      TextView buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.buttonEmailLog;
      TextView buttonEmailLog = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmailLog == null) {
        break missingId;
      }

      id = R.id.buttonManageApps;
      // The MaterialButton local type is where the class check for this id happens, as described
      // for the field.
      MaterialButton buttonManageApps = ViewBindings.findChildViewById(rootView, id);
      if (buttonManageApps == null) {
        break missingId;
      }

      id = R.id.buttonManageWebsites;
      MaterialButton buttonManageWebsites = ViewBindings.findChildViewById(rootView, id);
      if (buttonManageWebsites == null) {
        break missingId;
      }

      id = R.id.buttonReset;
      TextView buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.buttonShareLogs;
      TextView buttonShareLogs = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareLogs == null) {
        break missingId;
      }

      id = R.id.buttonUpdateConfigs;
      TextView buttonUpdateConfigs = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateConfigs == null) {
        break missingId;
      }

      id = R.id.buttonUpdateDns;
      TextView buttonUpdateDns = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateDns == null) {
        break missingId;
      }

      id = R.id.buttonUpdateServers;
      TextView buttonUpdateServers = ViewBindings.findChildViewById(rootView, id);
      if (buttonUpdateServers == null) {
        break missingId;
      }

      id = R.id.dividerObfuscation;
      View dividerObfuscation = ViewBindings.findChildViewById(rootView, id);
      if (dividerObfuscation == null) {
        break missingId;
      }

      id = R.id.frameServers;
      FrameLayout frameServers = ViewBindings.findChildViewById(rootView, id);
      if (frameServers == null) {
        break missingId;
      }

      id = R.id.llKillSwitchRow;
      LinearLayout llKillSwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (llKillSwitchRow == null) {
        break missingId;
      }

      id = R.id.llMtuRow;
      LinearLayout llMtuRow = ViewBindings.findChildViewById(rootView, id);
      if (llMtuRow == null) {
        break missingId;
      }

      id = R.id.llObfuscationRow;
      LinearLayout llObfuscationRow = ViewBindings.findChildViewById(rootView, id);
      if (llObfuscationRow == null) {
        break missingId;
      }

      id = R.id.llOpenVpnProtocolSection;
      LinearLayout llOpenVpnProtocolSection = ViewBindings.findChildViewById(rootView, id);
      if (llOpenVpnProtocolSection == null) {
        break missingId;
      }

      id = R.id.llSettingsAccountSection;
      LinearLayout llSettingsAccountSection = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsAccountSection == null) {
        break missingId;
      }

      id = R.id.llSplitTunnelSection;
      LinearLayout llSplitTunnelSection = ViewBindings.findChildViewById(rootView, id);
      if (llSplitTunnelSection == null) {
        break missingId;
      }

      id = R.id.llWireGuardSection;
      LinearLayout llWireGuardSection = ViewBindings.findChildViewById(rootView, id);
      if (llWireGuardSection == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      // Found by id like every other view, which is separate from the root handed to bind.
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.switchEnableMTU;
      SwitchCompat switchEnableMTU = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableMTU == null) {
        break missingId;
      }

      id = R.id.switchKillSwitch;
      SwitchCompat switchKillSwitch = ViewBindings.findChildViewById(rootView, id);
      if (switchKillSwitch == null) {
        break missingId;
      }

      id = R.id.switchUseObfuscation;
      SwitchCompat switchUseObfuscation = ViewBindings.findChildViewById(rootView, id);
      if (switchUseObfuscation == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The layout id is textView_logs, with an underscore, while the field and local are named
      // textViewLogs. A search for the field name will not find the id, and a search for the id
      // will not find the field.
      id = R.id.textView_logs;
      TextView textViewLogs = ViewBindings.findChildViewById(rootView, id);
      if (textViewLogs == null) {
        break missingId;
      }

      id = R.id.tvSettingsBack;
      TextView tvSettingsBack = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingsBack == null) {
        break missingId;
      }

      id = R.id.vSettingsActivityFrameChooseDNS;
      LinearLayout vSettingsActivityFrameChooseDNS = ViewBindings.findChildViewById(rootView, id);
      if (vSettingsActivityFrameChooseDNS == null) {
        break missingId;
      }

      id = R.id.vSettingsActivityFrameChooseServer;
      LinearLayout vSettingsActivityFrameChooseServer = ViewBindings.findChildViewById(rootView, id);
      if (vSettingsActivityFrameChooseServer == null) {
        break missingId;
      }

      id = R.id.vSettingsActivityServersProgressBackground;
      View vSettingsActivityServersProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (vSettingsActivityServersProgressBackground == null) {
        break missingId;
      }

      id = R.id.vSettingsActivityServersProgressView;
      ProgressBar vSettingsActivityServersProgressView = ViewBindings.findChildViewById(rootView, id);
      if (vSettingsActivityServersProgressView == null) {
        break missingId;
      }

      id = R.id.vSettingsActivitySpinner;
      Spinner vSettingsActivitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (vSettingsActivitySpinner == null) {
        break missingId;
      }

      id = R.id.vSettingsActivitySpinnerDNS;
      Spinner vSettingsActivitySpinnerDNS = ViewBindings.findChildViewById(rootView, id);
      if (vSettingsActivitySpinnerDNS == null) {
        break missingId;
      }

      // Reached only when all forty-one lookups have returned non-null. The ScrollView cast is the
      // last check and throws ClassCastException if the root is of another class.
      return new ActivitySettingsBinding((ScrollView) rootView, btnObfusc, btnPortTcp0, btnPortTcp1,
          btnPortTcp2, btnPortUdp0, btnPortUdp1, btnPortUdp2, btnWgDefault, btnWgHomeNetwork,
          btnWgIpv4Only, buttonDeleteAccount, buttonEmailLog, buttonManageApps, buttonManageWebsites,
          buttonReset, buttonShareLogs, buttonUpdateConfigs, buttonUpdateDns, buttonUpdateServers,
          dividerObfuscation, frameServers, llKillSwitchRow, llMtuRow, llObfuscationRow,
          llOpenVpnProtocolSection, llSettingsAccountSection, llSplitTunnelSection,
          llWireGuardSection, scrollView2, switchEnableMTU, switchKillSwitch, switchUseObfuscation,
          textView, textViewLogs, tvSettingsBack, vSettingsActivityFrameChooseDNS,
          vSettingsActivityFrameChooseServer, vSettingsActivityServersProgressBackground,
          vSettingsActivityServersProgressView, vSettingsActivitySpinner, vSettingsActivitySpinnerDNS);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package:type/entry
    // form, so a missing llMtuRow gives a name ending in id/llMtuRow.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no catch, and a layout that lacks a required view
    // fails as soon as it is bound rather than on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
