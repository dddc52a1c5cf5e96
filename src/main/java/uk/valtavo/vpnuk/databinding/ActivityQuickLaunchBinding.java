/*
 * Binds the quick-launch layout: inflate builds R.layout.activity_quick_launch and passes its root
 * to bind. bind finds 13 required descendants by ID, casts the root to ConstraintLayout and stores
 * everything in final fields. Lookups run one by one in a labeled block, and a missing ID breaks
 * out to a NullPointerException that names it, so a returned binding never has a null field.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

/**
 * Each public field is a direct reference to a view in the inflated tree, fixed at construction,
 * so reading one does no lookup.
 */
public final class ActivityQuickLaunchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarQuick;

  @NonNull
  public final LinearLayout quickCard;

  @NonNull
  public final TextView tvQuickVersion;

  /**
   * Typed as plain View, so any view class with this ID passes the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View vQuickLaunchDivider;

  @NonNull
  public final TextView vQuickLaunchFirstRunHint;

  @NonNull
  public final TextView vQuickLaunchHome;

  @NonNull
  public final TextView vQuickLaunchProtectedStatus;

  @NonNull
  public final TextView vQuickLaunchServerText;

  @NonNull
  public final TextView vQuickLaunchSettings;

  @NonNull
  public final ImageView vQuickLaunchShield;

  @NonNull
  public final TextView vQuickLaunchStateText;

  /**
   * Declared as SwitchCompat, so the view under this ID must be that class or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final SwitchCompat vQuickLaunchToggle;

  @NonNull
  public final RelativeLayout vQuickLaunchTopBar;

  /**
   * Called only from bind after all 13 lookups returned non-null views; the root arrives already
   * cast.
   */
  private ActivityQuickLaunchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarQuick, @NonNull LinearLayout quickCard,
      @NonNull TextView tvQuickVersion, @NonNull View vQuickLaunchDivider,
      @NonNull TextView vQuickLaunchFirstRunHint, @NonNull TextView vQuickLaunchHome,
      @NonNull TextView vQuickLaunchProtectedStatus, @NonNull TextView vQuickLaunchServerText,
      @NonNull TextView vQuickLaunchSettings, @NonNull ImageView vQuickLaunchShield,
      @NonNull TextView vQuickLaunchStateText, @NonNull SwitchCompat vQuickLaunchToggle,
      @NonNull RelativeLayout vQuickLaunchTopBar) {
    this.rootView = rootView;
    this.progressBarQuick = progressBarQuick;
    this.quickCard = quickCard;
    this.tvQuickVersion = tvQuickVersion;
    this.vQuickLaunchDivider = vQuickLaunchDivider;
    this.vQuickLaunchFirstRunHint = vQuickLaunchFirstRunHint;
    this.vQuickLaunchHome = vQuickLaunchHome;
    this.vQuickLaunchProtectedStatus = vQuickLaunchProtectedStatus;
    this.vQuickLaunchServerText = vQuickLaunchServerText;
    this.vQuickLaunchSettings = vQuickLaunchSettings;
    this.vQuickLaunchShield = vQuickLaunchShield;
    this.vQuickLaunchStateText = vQuickLaunchStateText;
    this.vQuickLaunchToggle = vQuickLaunchToggle;
    this.vQuickLaunchTopBar = vQuickLaunchTopBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the new root rather than parent; parent is still
    // used to generate LayoutParams, and attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_quick_launch, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickLaunchBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw below can read which lookup failed.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when more than one is absent:
      // progressBarQuick is checked first and vQuickLaunchTopBar last.
      id = R.id.progressBarQuick;
      ProgressBar progressBarQuick = ViewBindings.findChildViewById(rootView, id);
      if (progressBarQuick == null) {
        break missingId;
      }

      id = R.id.quickCard;
      LinearLayout quickCard = ViewBindings.findChildViewById(rootView, id);
      if (quickCard == null) {
        break missingId;
      }

      id = R.id.tvQuickVersion;
      TextView tvQuickVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickVersion == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchDivider;
      View vQuickLaunchDivider = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchDivider == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchFirstRunHint;
      TextView vQuickLaunchFirstRunHint = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchFirstRunHint == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchHome;
      TextView vQuickLaunchHome = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchHome == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchProtectedStatus;
      TextView vQuickLaunchProtectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchProtectedStatus == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchServerText;
      TextView vQuickLaunchServerText = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchServerText == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchSettings;
      TextView vQuickLaunchSettings = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchSettings == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchShield;
      ImageView vQuickLaunchShield = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchShield == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchStateText;
      TextView vQuickLaunchStateText = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchStateText == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchToggle;
      SwitchCompat vQuickLaunchToggle = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchToggle == null) {
        break missingId;
      }

      id = R.id.vQuickLaunchTopBar;
      RelativeLayout vQuickLaunchTopBar = ViewBindings.findChildViewById(rootView, id);
      if (vQuickLaunchTopBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout,
      // even when every child was found.
      return new ActivityQuickLaunchBinding((ConstraintLayout) rootView, progressBarQuick,
          quickCard, tvQuickVersion, vQuickLaunchDivider, vQuickLaunchFirstRunHint, vQuickLaunchHome,
          vQuickLaunchProtectedStatus, vQuickLaunchServerText, vQuickLaunchSettings,
          vQuickLaunchShield, vQuickLaunchStateText, vQuickLaunchToggle, vQuickLaunchTopBar);
    }
    // For example, "uk.valtavo.vpnuk:id/quickCard" if quickCard is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, when id holds the first missing view in the order above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
