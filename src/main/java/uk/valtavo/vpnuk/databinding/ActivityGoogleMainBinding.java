/*
 * Binds the activity_google_main layout, whose root is a LinearLayout, to a BottomNavigationView
 * and a FrameLayout found under it. inflate builds the view tree and calls bind. bind requires
 * both views and throws a NullPointerException naming whichever ID it failed to find first.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import uk.valtavo.vpnuk.R;

/**
 * Binding for res/layout/activity_google_main.xml.
 */
public final class ActivityGoogleMainBinding implements ViewBinding {
    /**
     * Set from the view given to bind, cast to LinearLayout only after both children are found.
     */
    @NonNull private final LinearLayout rootView;
    @Override @NonNull public LinearLayout getRoot() { return rootView; }

    /**
     * Both fields are non-null in any instance, because bind throws before construction if either
     * lookup fails.
     */
    public final BottomNavigationView bottomNav;
    public final FrameLayout fragmentContainer;

    private ActivityGoogleMainBinding(@NonNull LinearLayout rootView, BottomNavigationView bottomNav, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static ActivityGoogleMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach false so bind gets the layout root, then adds it to parent if asked.
     * attachToParent true needs a non-null parent.
     */
    @NonNull
    public static ActivityGoogleMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_google_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGoogleMainBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the missing view. bottomNav is
        // checked first, so it is reported when both are absent.
        missing: {
            id = R.id.bottomNav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missing;
            }
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missing;
            }

            // Searches skip rootView itself, so these IDs must be on descendants.
            return new ActivityGoogleMainBinding((LinearLayout) rootView, bottomNav, fragmentContainer);
        }

        // Only a failed lookup reaches here.
        throw new NullPointerException("Missing required view with ID: " +
                rootView.getResources().getResourceName(id));
    }
}
