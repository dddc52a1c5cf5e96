/*
 * Binds the item_domain layout, whose CardView root contains a delete ImageView and a domain-name
 * TextView. Both inflate overloads feed the root to bind, which resolves the two children in
 * order. It builds the binding only if both are present; otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class ItemDomainBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvDomainName;

  private ItemDomainBinding(@NonNull CardView rootView, @NonNull ImageView ivDelete,
      @NonNull TextView tvDomainName) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.tvDomainName = tvDomainName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDomainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the item's own root; attaching, when asked,
    // is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_domain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDomainBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvDomainName;
      TextView tvDomainName = ViewBindings.findChildViewById(rootView, id);
      if (tvDomainName == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout's top element must be a CardView or this
      // throws ClassCastException.
      return new ItemDomainBinding((CardView) rootView, ivDelete, tvDomainName);
    }
    // If ivDelete is absent the block ends at once and tvDomainName is not searched; the message
    // gives ivDelete's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
