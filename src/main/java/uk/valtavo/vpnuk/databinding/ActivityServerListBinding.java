/*
 * Binds the server-list layout: inflate builds R.layout.activity_server_list and passes its root
 * to bind. bind looks up 5 required descendants, casts the root to LinearLayout and returns a
 * binding holding them. Lookups stop at the first missing ID, jump out of the labeled block and
 * throw, so a partially filled binding is never returned.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

/**
 * Fields are set once in the private constructor and never reassigned, so they keep pointing at
 * the same views.
 */
public final class ActivityServerListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnTypeDedicated;

  @NonNull
  public final TextView btnTypeOneToOne;

  @NonNull
  public final TextView btnTypeShared;

  /**
   * The RecyclerView is only located here; no adapter or layout manager is set on it in this
   * class.
   */
  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final LinearLayout vTypeBar;

  private ActivityServerListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnTypeDedicated, @NonNull TextView btnTypeOneToOne,
      @NonNull TextView btnTypeShared, @NonNull RecyclerView rvList,
      @NonNull LinearLayout vTypeBar) {
    this.rootView = rootView;
    this.btnTypeDedicated = btnTypeDedicated;
    this.btnTypeOneToOne = btnTypeOneToOne;
    this.btnTypeShared = btnTypeShared;
    this.rvList = rvList;
    this.vTypeBar = vTypeBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the new root rather than parent; parent, which
    // must be non-null when attachToParent is true, receives it through addView.
    View root = inflater.inflate(R.layout.activity_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every ID below must be present under rootView with a compatible type. A missing one throws
   * NullPointerException naming it, for example "uk.valtavo.vpnuk:id/rvList".
   */
  @NonNull
  public static ActivityServerListBinding bind(@NonNull View rootView) {
    // Holds the most recent ID tried, which after a break is the one that was missing.
    int id;
    missingId: {
      id = R.id.btnTypeDedicated;
      TextView btnTypeDedicated = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeDedicated == null) {
        break missingId;
      }

      id = R.id.btnTypeOneToOne;
      TextView btnTypeOneToOne = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeOneToOne == null) {
        break missingId;
      }

      id = R.id.btnTypeShared;
      TextView btnTypeShared = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeShared == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.vTypeBar;
      LinearLayout vTypeBar = ViewBindings.findChildViewById(rootView, id);
      if (vTypeBar == null) {
        break missingId;
      }

      // vTypeBar is a LinearLayout child found by ID and is distinct from the root; the root is
      // also cast to LinearLayout here and throws ClassCastException if it is not one.
      return new ActivityServerListBinding((LinearLayout) rootView, btnTypeDedicated,
          btnTypeOneToOne, btnTypeShared, rvList, vTypeBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
