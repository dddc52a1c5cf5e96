/*
 * Binds the activity_manage_websites layout, whose root is a LinearLayout, to a MaterialButton, a
 * TextInputLayout and a RecyclerView under it. inflate creates the view tree and hands the root to
 * bind. bind resolves the three IDs in order and builds the binding only when all exist. Otherwise
 * it throws a NullPointerException naming the first missing ID.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import uk.valtavo.vpnuk.R;

/**
 * Binding for res/layout/activity_manage_websites.xml.
 */
public final class ActivityManageWebsitesBinding implements ViewBinding {
    /**
     * Holds the view given to bind, cast to LinearLayout once every child is found.
     */
    @NonNull private final LinearLayout rootView;
    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    /**
     * bind casts the view to MaterialButton, so the layout must use that class or a subclass for
     * this ID.
     */
    public final MaterialButton buttonAddWebsite;
    /**
     * This is the TextInputLayout container; the entered domain text sits in the EditText it
     * wraps.
     */
    public final TextInputLayout etDomain;
    public final RecyclerView rvDomainsList;

    private ActivityManageWebsitesBinding(@NonNull LinearLayout rootView, MaterialButton buttonAddWebsite, TextInputLayout etDomain, RecyclerView rvDomainsList) {
        this.rootView = rootView;
        this.buttonAddWebsite = buttonAddWebsite;
        this.etDomain = etDomain;
        this.rvDomainsList = rvDomainsList;
    }

    @NonNull
    public static ActivityManageWebsitesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityManageWebsitesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_manage_websites, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only when every lookup succeeds. Example: without rvDomainsList, the first
     * two lookups succeed, id becomes R.id.rvDomainsList, and the null result breaks out to the
     * throw.
     */
    @NonNull
    public static ActivityManageWebsitesBinding bind(@NonNull View rootView) {
        int id;
        // id lives outside the labeled block and is assigned before each search, so the throw sees
        // the failed ID.
        missing: {
            id = R.id.buttonAddWebsite;
            MaterialButton buttonAddWebsite = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddWebsite == null) {
                break missing;
            }
            id = R.id.etDomain;
            TextInputLayout etDomain = ViewBindings.findChildViewById(rootView, id);
            if (etDomain == null) {
                break missing;
            }
            id = R.id.rvDomainsList;
            RecyclerView rvDomainsList = ViewBindings.findChildViewById(rootView, id);
            if (rvDomainsList == null) {
                break missing;
            }

            // Constructor arguments follow field order. The searches skip rootView itself, so
            // these IDs must sit on descendants.
            return new ActivityManageWebsitesBinding((LinearLayout) rootView, buttonAddWebsite, etDomain,
                    rvDomainsList);
        }

        // Reached only after a break; the message names the view by its XML resource name.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
