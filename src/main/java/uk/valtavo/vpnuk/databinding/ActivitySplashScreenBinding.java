/*
 * Gives typed references to three views of the activity_splash_screen layout, whose root must be a
 * ConstraintLayout. Both inflate overloads end in bind, which checks each id in order and builds
 * the private, final-field binding only when all three are present; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final TextView vSplashScreenActivityTextState;

  private ActivitySplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView2, @NonNull ProgressBar progressBar2,
      @NonNull TextView vSplashScreenActivityTextState) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.progressBar2 = progressBar2;
    this.vSplashScreenActivityTextState = vSplashScreenActivityTextState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the layout's own root is returned and parent only supplies layout
    // parameters. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.vSplashScreenActivityTextState;
      TextView vSplashScreenActivityTextState = ViewBindings.findChildViewById(rootView, id);
      if (vSplashScreenActivityTextState == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The cast to ConstraintLayout throws
      // ClassCastException if the root is of another class.
      return new ActivitySplashScreenBinding((ConstraintLayout) rootView, imageView2, progressBar2,
          vSplashScreenActivityTextState);
    }
    // id still holds the lookup that failed. For example, with progressBar2 absent, the message
    // ends in id/progressBar2 and vSplashScreenActivityTextState is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
