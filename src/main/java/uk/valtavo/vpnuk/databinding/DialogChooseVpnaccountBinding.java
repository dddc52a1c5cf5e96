/*
 * Wraps the account-choice dialog layout, resolving its single required RecyclerView when it
 * binds, so callers reach it through a field instead of searching the view tree.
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

import uk.valtavo.vpnuk.R;

public final class DialogChooseVpnaccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView vChooseVpnAccountDialogRecycler;

  private DialogChooseVpnaccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView vChooseVpnAccountDialogRecycler) {
    this.rootView = rootView;
    this.vChooseVpnAccountDialogRecycler = vChooseVpnAccountDialogRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseVpnaccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseVpnaccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent, when given, only shapes the layout params.
    // The no-parent overload passes null and false, which skips the addView branch.
    View root = inflater.inflate(R.layout.dialog_choose_vpnaccount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseVpnaccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vChooseVpnAccountDialogRecycler;
      // Only views below rootView are searched; if the recycler id is absent, id still holds it,
      // so the exception below names that id.
      RecyclerView vChooseVpnAccountDialogRecycler = ViewBindings.findChildViewById(rootView, id);
      if (vChooseVpnAccountDialogRecycler == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; a different root type fails here with ClassCastException,
      // not with the missing-view error.
      return new DialogChooseVpnaccountBinding((LinearLayout) rootView,
          vChooseVpnAccountDialogRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
