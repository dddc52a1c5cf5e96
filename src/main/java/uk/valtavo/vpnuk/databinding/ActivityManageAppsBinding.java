/*
 * Binds the activity_manage_apps layout, whose root is a LinearLayout, to a TextInputLayout, a
 * ProgressBar and a RecyclerView found beneath it. The inflate overloads build the view tree and
 * pass the root to bind. bind checks the three IDs in order and constructs the binding only if
 * each resolves. A missing one produces a NullPointerException carrying its resource name.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import uk.valtavo.vpnuk.R;

/**
 * Binding for res/layout/activity_manage_apps.xml.
 */
public final class ActivityManageAppsBinding implements ViewBinding {
    /**
     * Cast to LinearLayout in bind only after the children are found; getRoot returns it with that
     * type.
     */
    @NonNull private final LinearLayout rootView;
    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    /**
     * This is the TextInputLayout container, not its inner text field. Typed text is read through
     * the EditText it holds.
     */
    public final TextInputLayout etSearch;
    public final ProgressBar pbProgress;
    public final RecyclerView rvAppsList;

    private ActivityManageAppsBinding(@NonNull LinearLayout rootView, TextInputLayout etSearch, ProgressBar pbProgress, RecyclerView rvAppsList) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.pbProgress = pbProgress;
        this.rvAppsList = rvAppsList;
    }

    @NonNull
    public static ActivityManageAppsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false and attaches by hand afterward, so bind always gets the layout's
     * root. Attaching before bind means a failed bind leaves the root in parent. attachToParent
     * true with a null parent fails at addView.
     */
    @NonNull
    public static ActivityManageAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_manage_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityManageAppsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so the throw can name the view that was missing. Example:
        // without pbProgress, etSearch is found, id becomes R.id.pbProgress, its lookup returns
        // null, and the break jumps to the throw.
        missing: {
            id = R.id.etSearch;
            TextInputLayout etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missing;
            }
            id = R.id.pbProgress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missing;
            }
            id = R.id.rvAppsList;
            RecyclerView rvAppsList = ViewBindings.findChildViewById(rootView, id);
            if (rvAppsList == null) {
                break missing;
            }

            // Reached only when all three lookups returned views.
            return new ActivityManageAppsBinding((LinearLayout) rootView, etSearch, pbProgress,
                    rvAppsList);
        }

        // The message uses the XML resource name of the failed ID rather than its integer.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
