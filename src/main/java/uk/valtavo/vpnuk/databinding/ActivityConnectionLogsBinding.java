/*
 * Binds the activity_connection_logs layout, whose root is a LinearLayout, to ten typed fields:
 * one Button, one ScrollView and eight TextViews. inflate builds the view tree and passes its root
 * to bind. bind finds each view under that root in field order and constructs the binding only if
 * all ten are present. Otherwise it throws a NullPointerException naming the first missing ID.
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

/**
 * Binding for res/layout/activity_connection_logs.xml.
 */
public final class ActivityConnectionLogsBinding implements ViewBinding {
    /**
     * Cast to LinearLayout in bind only after all ten children are found. getRoot returns it with
     * that narrower type.
     */
    @NonNull private final LinearLayout rootView;
    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    public final TextView btnBack;
    /**
     * Unlike btnSendSupport and btnBack, which are TextViews, this field requires a Button or
     * subclass under the btnSendBottom ID. Any other class fails with a ClassCastException in
     * bind.
     */
    public final Button btnSendBottom;
    public final TextView btnSendSupport;
    public final ScrollView scrollLogs;
    public final TextView tvLogContent;
    public final TextView tvLogDevice;
    public final TextView tvLogPassword;
    public final TextView tvLogProtocol;
    public final TextView tvLogServer;
    public final TextView tvLogUsername;

    /**
     * Reachable only through bind. Eight parameters are TextViews, so their order must match
     * bind's call exactly; a swapped pair would compile and bind the wrong views.
     */
    private ActivityConnectionLogsBinding(@NonNull LinearLayout rootView, TextView btnBack, Button btnSendBottom, TextView btnSendSupport, ScrollView scrollLogs, TextView tvLogContent, TextView tvLogDevice, TextView tvLogPassword, TextView tvLogProtocol, TextView tvLogServer, TextView tvLogUsername) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnSendBottom = btnSendBottom;
        this.btnSendSupport = btnSendSupport;
        this.scrollLogs = scrollLogs;
        this.tvLogContent = tvLogContent;
        this.tvLogDevice = tvLogDevice;
        this.tvLogPassword = tvLogPassword;
        this.tvLogProtocol = tvLogProtocol;
        this.tvLogServer = tvLogServer;
        this.tvLogUsername = tvLogUsername;
    }

    /**
     * No parent means the root's layout_width and layout_height attributes are not turned into
     * LayoutParams.
     */
    @NonNull
    public static ActivityConnectionLogsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies LayoutParams during inflation, and the root is added afterward by
     * hand, so bind always receives the layout's own root. attachToParent true with a null parent
     * throws at addView.
     */
    @NonNull
    public static ActivityConnectionLogsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_connection_logs, parent, false);
        // Runs before bind, so a failed bind leaves the root already attached to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when every lookup finds a view. For example, without tvLogContent,
     * the first four lookups succeed and id ends at R.id.tvLogContent. The break then skips the
     * constructor and goes to the throw.
     */
    @NonNull
    public static ActivityConnectionLogsBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block and set before each search, so it holds the failing ID
        // when control reaches the throw.
        int id;
        missing: {
            id = R.id.btnBack;
            TextView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missing;
            }
            id = R.id.btnSendBottom;
            Button btnSendBottom = ViewBindings.findChildViewById(rootView, id);
            if (btnSendBottom == null) {
                break missing;
            }
            id = R.id.btnSendSupport;
            TextView btnSendSupport = ViewBindings.findChildViewById(rootView, id);
            if (btnSendSupport == null) {
                break missing;
            }
            id = R.id.scrollLogs;
            ScrollView scrollLogs = ViewBindings.findChildViewById(rootView, id);
            if (scrollLogs == null) {
                break missing;
            }
            id = R.id.tvLogContent;
            TextView tvLogContent = ViewBindings.findChildViewById(rootView, id);
            if (tvLogContent == null) {
                break missing;
            }
            id = R.id.tvLogDevice;
            TextView tvLogDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvLogDevice == null) {
                break missing;
            }
            id = R.id.tvLogPassword;
            TextView tvLogPassword = ViewBindings.findChildViewById(rootView, id);
            if (tvLogPassword == null) {
                break missing;
            }
            id = R.id.tvLogProtocol;
            TextView tvLogProtocol = ViewBindings.findChildViewById(rootView, id);
            if (tvLogProtocol == null) {
                break missing;
            }
            id = R.id.tvLogServer;
            TextView tvLogServer = ViewBindings.findChildViewById(rootView, id);
            if (tvLogServer == null) {
                break missing;
            }
            id = R.id.tvLogUsername;
            TextView tvLogUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvLogUsername == null) {
                break missing;
            }

            // The cast comes after the searches, so a non-LinearLayout root fails only once every
            // child is present.
            return new ActivityConnectionLogsBinding((LinearLayout) rootView, btnBack, btnSendBottom, btnSendSupport,
                    scrollLogs, tvLogContent, tvLogDevice, tvLogPassword,
                    tvLogProtocol, tvLogServer, tvLogUsername);
        }

        // Reached only through a break. The message carries the XML resource name of the ID in id.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
