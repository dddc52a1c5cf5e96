/*
 * Wraps the inflated activity_amazon_settings layout, whose root is a FrameLayout, and exposes 29
 * of its descendant views as typed final fields. Callers either use an inflate overload, which
 * inflates the layout and passes the root to bind, or call bind on a view they inflated
 * themselves. bind looks each view up in a fixed order and calls the private constructor only when
 * every lookup succeeds. The first absent view stops it with a NullPointerException that names
 * that view's resource ID.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

/**
 * Binding for res/layout/activity_amazon_settings.xml.
 */
public final class ActivityAmazonSettingsBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, which casts it to FrameLayout there. getRoot narrows the
     * ViewBinding return type so callers need no cast.
     */
    @NonNull private final FrameLayout rootView;
    @Override @NonNull public FrameLayout getRoot() { return rootView; }

    /**
     * bind fills each field below with the view found under the root by the ID of the same name,
     * so none is null once an instance exists. The declared type decides the cast: a layout that
     * gives one of these IDs to a view of another class fails with a ClassCastException at the
     * matching assignment in bind.
     */
    public final TextView btAdditionalSettings;
    public final TextView btBack;
    public final TextView btnDefault;
    public final TextView btnHomeNetwork;
    public final TextView btnIPv4;
    public final TextView btnMethodOvpn;
    public final TextView btnMethodWg;
    public final TextView btnPort0;
    public final TextView btnPort1;
    public final TextView btnPort2;
    public final TextView btnProtoObfusc;
    public final TextView btnProtoTcp;
    public final TextView btnProtoUdp;
    public final TextView buttonManageApps;
    public final TextView buttonManageWebsites;
    public final LinearLayout cardOvpnProtocol;
    public final LinearLayout cardPorts;
    public final LinearLayout cardSplitTunnelling;
    public final LinearLayout cardVpnAccount;
    public final LinearLayout cardWgAllowedIps;
    public final LinearLayout rowDns;
    public final LinearLayout rowKillSwitch;
    public final LinearLayout rowMtu;
    public final LinearLayout rowVpnAccount;
    public final ProgressBar settingsProgress;
    public final SwitchCompat switchEnableMTU;
    public final SwitchCompat switchKillSwitch;
    public final TextView tvDnsValue;
    public final TextView tvVpnAccountValue;

    /**
     * Private, so bind is the only way to get an instance. Parameter order must match the order
     * bind passes the views in, because many parameters share the type TextView or LinearLayout
     * and a swap would still compile.
     */
    private ActivityAmazonSettingsBinding(@NonNull FrameLayout rootView, TextView btAdditionalSettings, TextView btBack, TextView btnDefault, TextView btnHomeNetwork, TextView btnIPv4, TextView btnMethodOvpn, TextView btnMethodWg, TextView btnPort0, TextView btnPort1, TextView btnPort2, TextView btnProtoObfusc, TextView btnProtoTcp, TextView btnProtoUdp, TextView buttonManageApps, TextView buttonManageWebsites, LinearLayout cardOvpnProtocol, LinearLayout cardPorts, LinearLayout cardSplitTunnelling, LinearLayout cardVpnAccount, LinearLayout cardWgAllowedIps, LinearLayout rowDns, LinearLayout rowKillSwitch, LinearLayout rowMtu, LinearLayout rowVpnAccount, ProgressBar settingsProgress, SwitchCompat switchEnableMTU, SwitchCompat switchKillSwitch, TextView tvDnsValue, TextView tvVpnAccountValue) {
        this.rootView = rootView;
        this.btAdditionalSettings = btAdditionalSettings;
        this.btBack = btBack;
        this.btnDefault = btnDefault;
        this.btnHomeNetwork = btnHomeNetwork;
        this.btnIPv4 = btnIPv4;
        this.btnMethodOvpn = btnMethodOvpn;
        this.btnMethodWg = btnMethodWg;
        this.btnPort0 = btnPort0;
        this.btnPort1 = btnPort1;
        this.btnPort2 = btnPort2;
        this.btnProtoObfusc = btnProtoObfusc;
        this.btnProtoTcp = btnProtoTcp;
        this.btnProtoUdp = btnProtoUdp;
        this.buttonManageApps = buttonManageApps;
        this.buttonManageWebsites = buttonManageWebsites;
        this.cardOvpnProtocol = cardOvpnProtocol;
        this.cardPorts = cardPorts;
        this.cardSplitTunnelling = cardSplitTunnelling;
        this.cardVpnAccount = cardVpnAccount;
        this.cardWgAllowedIps = cardWgAllowedIps;
        this.rowDns = rowDns;
        this.rowKillSwitch = rowKillSwitch;
        this.rowMtu = rowMtu;
        this.rowVpnAccount = rowVpnAccount;
        this.settingsProgress = settingsProgress;
        this.switchEnableMTU = switchEnableMTU;
        this.switchKillSwitch = switchKillSwitch;
        this.tvDnsValue = tvDnsValue;
        this.tvVpnAccountValue = tvVpnAccountValue;
    }

    /**
     * With no parent, the inflater has nothing to build LayoutParams from, so the root's own
     * layout_width and layout_height attributes are not applied.
     */
    @NonNull
    public static ActivityAmazonSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attach false and adds the root itself when asked. The parent still
     * supplies LayoutParams, and bind always gets the inflated root rather than the parent, which
     * the inflater returns when it attaches. attachToParent true with a null parent fails at
     * addView.
     */
    @NonNull
    public static ActivityAmazonSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_amazon_settings, parent, false);
        // Attaching happens before bind, so if bind throws for a missing view the root has already
        // been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if the layout lacks btnDefault, the lookups for btAdditionalSettings and btBack
     * succeed. id is then set to R.id.btnDefault and its lookup returns null. The break skips the
     * constructor, and the message ends with the package:type/entry name for that ID, ending in
     * id/btnDefault.
     */
    @NonNull
    public static ActivityAmazonSettingsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the throw can read the ID of the failed lookup.
        // Each step assigns id before searching for this reason.
        int id;
        // A break leaves the block and falls through to the throw. The success path returns from
        // inside, so the throw is reached only after a failed lookup.
        missing: {
            id = R.id.btAdditionalSettings;
            // findChildViewById searches below rootView's children, not rootView itself, so an ID
            // set on the root FrameLayout is never matched here.
            TextView btAdditionalSettings = ViewBindings.findChildViewById(rootView, id);
            if (btAdditionalSettings == null) {
                break missing;
            }
            id = R.id.btBack;
            TextView btBack = ViewBindings.findChildViewById(rootView, id);
            if (btBack == null) {
                break missing;
            }
            id = R.id.btnDefault;
            TextView btnDefault = ViewBindings.findChildViewById(rootView, id);
            if (btnDefault == null) {
                break missing;
            }
            id = R.id.btnHomeNetwork;
            TextView btnHomeNetwork = ViewBindings.findChildViewById(rootView, id);
            if (btnHomeNetwork == null) {
                break missing;
            }
            id = R.id.btnIPv4;
            TextView btnIPv4 = ViewBindings.findChildViewById(rootView, id);
            if (btnIPv4 == null) {
                break missing;
            }
            id = R.id.btnMethodOvpn;
            TextView btnMethodOvpn = ViewBindings.findChildViewById(rootView, id);
            if (btnMethodOvpn == null) {
                break missing;
            }
            id = R.id.btnMethodWg;
            TextView btnMethodWg = ViewBindings.findChildViewById(rootView, id);
            if (btnMethodWg == null) {
                break missing;
            }
            id = R.id.btnPort0;
            TextView btnPort0 = ViewBindings.findChildViewById(rootView, id);
            if (btnPort0 == null) {
                break missing;
            }
            id = R.id.btnPort1;
            TextView btnPort1 = ViewBindings.findChildViewById(rootView, id);
            if (btnPort1 == null) {
                break missing;
            }
            id = R.id.btnPort2;
            TextView btnPort2 = ViewBindings.findChildViewById(rootView, id);
            if (btnPort2 == null) {
                break missing;
            }
            id = R.id.btnProtoObfusc;
            TextView btnProtoObfusc = ViewBindings.findChildViewById(rootView, id);
            if (btnProtoObfusc == null) {
                break missing;
            }
            id = R.id.btnProtoTcp;
            TextView btnProtoTcp = ViewBindings.findChildViewById(rootView, id);
            if (btnProtoTcp == null) {
                break missing;
            }
            id = R.id.btnProtoUdp;
            TextView btnProtoUdp = ViewBindings.findChildViewById(rootView, id);
            if (btnProtoUdp == null) {
                break missing;
            }
            id = R.id.buttonManageApps;
            TextView buttonManageApps = ViewBindings.findChildViewById(rootView, id);
            if (buttonManageApps == null) {
                break missing;
            }
            id = R.id.buttonManageWebsites;
            TextView buttonManageWebsites = ViewBindings.findChildViewById(rootView, id);
            if (buttonManageWebsites == null) {
                break missing;
            }
            id = R.id.cardOvpnProtocol;
            LinearLayout cardOvpnProtocol = ViewBindings.findChildViewById(rootView, id);
            if (cardOvpnProtocol == null) {
                break missing;
            }
            id = R.id.cardPorts;
            LinearLayout cardPorts = ViewBindings.findChildViewById(rootView, id);
            if (cardPorts == null) {
                break missing;
            }
            id = R.id.cardSplitTunnelling;
            LinearLayout cardSplitTunnelling = ViewBindings.findChildViewById(rootView, id);
            if (cardSplitTunnelling == null) {
                break missing;
            }
            id = R.id.cardVpnAccount;
            LinearLayout cardVpnAccount = ViewBindings.findChildViewById(rootView, id);
            if (cardVpnAccount == null) {
                break missing;
            }
            id = R.id.cardWgAllowedIps;
            LinearLayout cardWgAllowedIps = ViewBindings.findChildViewById(rootView, id);
            if (cardWgAllowedIps == null) {
                break missing;
            }
            id = R.id.rowDns;
            LinearLayout rowDns = ViewBindings.findChildViewById(rootView, id);
            if (rowDns == null) {
                break missing;
            }
            id = R.id.rowKillSwitch;
            LinearLayout rowKillSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rowKillSwitch == null) {
                break missing;
            }
            id = R.id.rowMtu;
            LinearLayout rowMtu = ViewBindings.findChildViewById(rootView, id);
            if (rowMtu == null) {
                break missing;
            }
            id = R.id.rowVpnAccount;
            LinearLayout rowVpnAccount = ViewBindings.findChildViewById(rootView, id);
            if (rowVpnAccount == null) {
                break missing;
            }
            // Lookups stop at the first null, so a layout missing several views reports only the
            // earliest in this order.
            id = R.id.settingsProgress;
            ProgressBar settingsProgress = ViewBindings.findChildViewById(rootView, id);
            if (settingsProgress == null) {
                break missing;
            }
            id = R.id.switchEnableMTU;
            SwitchCompat switchEnableMTU = ViewBindings.findChildViewById(rootView, id);
            if (switchEnableMTU == null) {
                break missing;
            }
            id = R.id.switchKillSwitch;
            SwitchCompat switchKillSwitch = ViewBindings.findChildViewById(rootView, id);
            if (switchKillSwitch == null) {
                break missing;
            }
            id = R.id.tvDnsValue;
            TextView tvDnsValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDnsValue == null) {
                break missing;
            }
            id = R.id.tvVpnAccountValue;
            TextView tvVpnAccountValue = ViewBindings.findChildViewById(rootView, id);
            if (tvVpnAccountValue == null) {
                break missing;
            }

            // Reached only when all 29 lookups returned a view. The FrameLayout cast happens here,
            // so a root of the wrong type is reported only once every child is present.
            return new ActivityAmazonSettingsBinding((FrameLayout) rootView, btAdditionalSettings,
                    btBack, btnDefault, btnHomeNetwork, btnIPv4, btnMethodOvpn,
                    btnMethodWg, btnPort0, btnPort1, btnPort2, btnProtoObfusc,
                    btnProtoTcp, btnProtoUdp, buttonManageApps, buttonManageWebsites,
                    cardOvpnProtocol, cardPorts, cardSplitTunnelling, cardVpnAccount,
                    cardWgAllowedIps, rowDns, rowKillSwitch, rowMtu,
                    rowVpnAccount, settingsProgress, switchEnableMTU, switchKillSwitch,
                    tvDnsValue, tvVpnAccountValue);
        }

        // Uses the resource name rather than the raw integer so the message names the view by its
        // XML ID.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
