/*
 * Binds the notification-explanation dialog: a ConstraintLayout root holding three TextViews named
 * button, message and title. bind looks them up in that order. It either returns an instance with
 * all three set or throws, naming the first absent view.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class DialogNotificationExplanationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView although named button, so callers get View click listeners but no
   * Button-specific API.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private DialogNotificationExplanationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView button, @NonNull TextView message, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must not be null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.dialog_notification_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationExplanationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw, with id
    // still set to the lookup that returned null.
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new DialogNotificationExplanationBinding((ConstraintLayout) rootView, button, message,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
