/*
 * Binds the connection settings layout: a ScrollView root with fifteen required children. It
 * exposes the btnProto and btnWg option views as TextViews, the btnManage rows and the two section
 * containers as LinearLayouts, plus a Spinner, two SwitchCompat toggles and a Material TabLayout.
 * bind resolves them in alphabetical id order and throws with the name of the first absent view;
 * otherwise it passes all of them to the constructor. The OpenVpn and Wg sections are exposed as
 * whole containers, so a visibility change on one applies to every control inside it.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import uk.valtavo.vpnuk.R;

public final class FragmentConnectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * btnManageApps and btnManageWebsites are LinearLayout rows rather than Buttons, so only
   * View-level API, such as click listeners, applies to them.
   */
  @NonNull
  public final LinearLayout btnManageApps;

  @NonNull
  public final LinearLayout btnManageWebsites;

  /**
   * The btnProto and btnWg option views are all TextViews. Their lookups in bind assign to
   * TextView locals and throw ClassCastException if the layout uses an unrelated type.
   */
  @NonNull
  public final TextView btnProtoObfusc;

  @NonNull
  public final TextView btnProtoTcp;

  @NonNull
  public final TextView btnProtoUdp;

  @NonNull
  public final TextView btnWgDefault;

  @NonNull
  public final TextView btnWgHomeNet;

  @NonNull
  public final TextView btnWgIpv4Only;

  @NonNull
  public final LinearLayout layoutOpenVpnSection;

  @NonNull
  public final LinearLayout layoutWgSection;

  /**
   * spinnerDns, the two switches and tabsPort are the non-text inputs here. Their types must match
   * the layout, as each lookup in bind casts on assignment.
   */
  @NonNull
  public final Spinner spinnerDns;

  @NonNull
  public final SwitchCompat switchKillSwitch;

  @NonNull
  public final SwitchCompat switchMtu;

  @NonNull
  public final TabLayout tabsPort;

  @NonNull
  public final TextView tvCurrentProtocol;

  /**
   * Fifteen views follow the root in a fixed order, including seven TextViews and four
   * LinearLayouts. A misordered call in bind therefore still compiles but binds the wrong views to
   * the fields.
   */
  private FragmentConnectionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnManageApps, @NonNull LinearLayout btnManageWebsites,
      @NonNull TextView btnProtoObfusc, @NonNull TextView btnProtoTcp,
      @NonNull TextView btnProtoUdp, @NonNull TextView btnWgDefault,
      @NonNull TextView btnWgHomeNet, @NonNull TextView btnWgIpv4Only,
      @NonNull LinearLayout layoutOpenVpnSection, @NonNull LinearLayout layoutWgSection,
      @NonNull Spinner spinnerDns, @NonNull SwitchCompat switchKillSwitch,
      @NonNull SwitchCompat switchMtu, @NonNull TabLayout tabsPort,
      @NonNull TextView tvCurrentProtocol) {
    this.rootView = rootView;
    this.btnManageApps = btnManageApps;
    this.btnManageWebsites = btnManageWebsites;
    this.btnProtoObfusc = btnProtoObfusc;
    this.btnProtoTcp = btnProtoTcp;
    this.btnProtoUdp = btnProtoUdp;
    this.btnWgDefault = btnWgDefault;
    this.btnWgHomeNet = btnWgHomeNet;
    this.btnWgIpv4Only = btnWgIpv4Only;
    this.layoutOpenVpnSection = layoutOpenVpnSection;
    this.layoutWgSection = layoutWgSection;
    this.spinnerDns = spinnerDns;
    this.switchKillSwitch = switchKillSwitch;
    this.switchMtu = switchMtu;
    this.tabsPort = tabsPort;
    this.tvCurrentProtocol = tvCurrentProtocol;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is the ScrollView root itself. Attaching is done by
    // addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectionBinding bind(@NonNull View rootView) {
    // Tracks the id being searched. At a break it holds the first absent id in the sequence: if
    // spinnerDns and tabsPort are both missing, the message names spinnerDns.
    int id;
    missingId: {
      id = R.id.btnManageApps;
      LinearLayout btnManageApps = ViewBindings.findChildViewById(rootView, id);
      if (btnManageApps == null) {
        break missingId;
      }

      id = R.id.btnManageWebsites;
      LinearLayout btnManageWebsites = ViewBindings.findChildViewById(rootView, id);
      if (btnManageWebsites == null) {
        break missingId;
      }

      id = R.id.btnProtoObfusc;
      TextView btnProtoObfusc = ViewBindings.findChildViewById(rootView, id);
      if (btnProtoObfusc == null) {
        break missingId;
      }

      id = R.id.btnProtoTcp;
      TextView btnProtoTcp = ViewBindings.findChildViewById(rootView, id);
      if (btnProtoTcp == null) {
        break missingId;
      }

      id = R.id.btnProtoUdp;
      TextView btnProtoUdp = ViewBindings.findChildViewById(rootView, id);
      if (btnProtoUdp == null) {
        break missingId;
      }

      id = R.id.btnWgDefault;
      TextView btnWgDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnWgDefault == null) {
        break missingId;
      }

      id = R.id.btnWgHomeNet;
      TextView btnWgHomeNet = ViewBindings.findChildViewById(rootView, id);
      if (btnWgHomeNet == null) {
        break missingId;
      }

      id = R.id.btnWgIpv4Only;
      TextView btnWgIpv4Only = ViewBindings.findChildViewById(rootView, id);
      if (btnWgIpv4Only == null) {
        break missingId;
      }

      id = R.id.layoutOpenVpnSection;
      LinearLayout layoutOpenVpnSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutOpenVpnSection == null) {
        break missingId;
      }

      id = R.id.layoutWgSection;
      LinearLayout layoutWgSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutWgSection == null) {
        break missingId;
      }

      id = R.id.spinnerDns;
      Spinner spinnerDns = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDns == null) {
        break missingId;
      }

      id = R.id.switchKillSwitch;
      // SwitchCompat is the AppCompat toggle; a plain Switch in the layout under this id would
      // fail the cast on this line.
      SwitchCompat switchKillSwitch = ViewBindings.findChildViewById(rootView, id);
      if (switchKillSwitch == null) {
        break missingId;
      }

      id = R.id.switchMtu;
      SwitchCompat switchMtu = ViewBindings.findChildViewById(rootView, id);
      if (switchMtu == null) {
        break missingId;
      }

      id = R.id.tabsPort;
      TabLayout tabsPort = ViewBindings.findChildViewById(rootView, id);
      if (tabsPort == null) {
        break missingId;
      }

      id = R.id.tvCurrentProtocol;
      TextView tvCurrentProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProtocol == null) {
        break missingId;
      }

      // Requires a ScrollView root, and the argument order must match the constructor parameters
      // one for one.
      return new FragmentConnectionBinding((ScrollView) rootView, btnManageApps, btnManageWebsites,
          btnProtoObfusc, btnProtoTcp, btnProtoUdp, btnWgDefault, btnWgHomeNet, btnWgIpv4Only,
          layoutOpenVpnSection, layoutWgSection, spinnerDns, switchKillSwitch, switchMtu, tabsPort,
          tvCurrentProtocol);
    }
    // Only reached after a break; getResourceName turns the numeric id into its package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
