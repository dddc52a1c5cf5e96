/*
 * Binds the subscription-expired dialog layout, exposing its cancel and renew Buttons under a
 * LinearLayout root. Inflation and binding are split so an already inflated view can be passed to
 * bind alone. Both paths check the two buttons in the order cancel, then renew.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class DialogSubscriptionExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button vSubscriptionExpiredDialogCancel;

  @NonNull
  public final Button vSubscriptionExpiredDialogRenew;

  private DialogSubscriptionExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull Button vSubscriptionExpiredDialogCancel,
      @NonNull Button vSubscriptionExpiredDialogRenew) {
    this.rootView = rootView;
    this.vSubscriptionExpiredDialogCancel = vSubscriptionExpiredDialogCancel;
    this.vSubscriptionExpiredDialogRenew = vSubscriptionExpiredDialogRenew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if present, only supplies layout params here. The conditional addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_subscription_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionExpiredBinding bind(@NonNull View rootView) {
    // After a failed lookup, id points to the missing view: if only the renew button is absent,
    // cancel passes and id ends as R.id.vSubscriptionExpiredDialogRenew.
    int id;
    missingId: {
      id = R.id.vSubscriptionExpiredDialogCancel;
      Button vSubscriptionExpiredDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (vSubscriptionExpiredDialogCancel == null) {
        break missingId;
      }

      id = R.id.vSubscriptionExpiredDialogRenew;
      Button vSubscriptionExpiredDialogRenew = ViewBindings.findChildViewById(rootView, id);
      if (vSubscriptionExpiredDialogRenew == null) {
        break missingId;
      }

      // Arguments go in declared order. Both are Buttons, so swapping them would still compile but
      // would cross the cancel and renew fields.
      return new DialogSubscriptionExpiredBinding((LinearLayout) rootView,
          vSubscriptionExpiredDialogCancel, vSubscriptionExpiredDialogRenew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
