/*
 * Binds the item_server layout, a ConstraintLayout root with a country image and address and city
 * labels. One public field, clContainer, is not looked up by ID: bind casts the root itself into
 * it, so clContainer and getRoot return the same object. Both inflate overloads route the new root
 * through bind. bind then resolves the three children and throws with the first one that is
 * missing.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, set from the cast root in bind; changes made through either
   * reference affect the one view.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCity;

  private ItemServerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivCountry,
      @NonNull TextView tvAddress, @NonNull TextView tvCity) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivCountry = ivCountry;
    this.tvAddress = tvAddress;
    this.tvCity = tvCity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent serves only to shape the LayoutParams; attaching is done by addView below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      // The root view itself serves as clContainer.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.ivCountry;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      // The root is cast a second time for rootView; both arguments refer to the same view.
      return new ItemServerBinding((ConstraintLayout) rootView, clContainer, ivCountry, tvAddress,
          tvCity);
    }
    // Example: if tvAddress is missing, ivCountry passes, id holds R.id.tvAddress, and tvCity is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
