/*
 * Wraps the onboarding layout in a typed holder: inflate builds the view tree from
 * R.layout.activity_onboarding and hands its root to bind. bind looks up 23 required descendants
 * by ID and stores them, plus the root itself, in public final fields. It can also be called on a
 * tree inflated elsewhere, as long as the root is a ViewFlipper and every ID is present. Lookups
 * run in a fixed order inside a labeled block, and the first null result skips the constructor and
 * ends in a NullPointerException, so callers get either a fully populated binding or none.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import uk.valtavo.vpnuk.R;

/**
 * Holds references only; no field changes after construction, so the same view objects are
 * returned for the life of the binding.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  /**
   * Same object as viewFlipper, since bind passes the one cast root to both constructor
   * parameters; it is private, so outside code reaches it through getRoot.
   */
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnStartApp;

  @NonNull
  public final Button btnWelcomeNo;

  @NonNull
  public final Button btnWelcomeYes;

  @NonNull
  public final LinearLayout cardDedicated;

  @NonNull
  public final LinearLayout cardShared;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextInputEditText etPassword;

  @NonNull
  public final TextView ivDedicatedCheck;

  @NonNull
  public final TextView ivSharedCheck;

  @NonNull
  public final LinearLayout layoutCredentials;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final TextView tvAlreadyAccount;

  @NonNull
  public final TextView tvCredentialNote;

  @NonNull
  public final TextView tvFormError;

  @NonNull
  public final TextView tvLoadingMessage;

  @NonNull
  public final TextView tvSelectedPlanBadge;

  @NonNull
  public final TextView tvSuccessSubtitle;

  @NonNull
  public final TextView tvVpnPassword;

  @NonNull
  public final TextView tvVpnUsername;

  /**
   * Not filled by a child lookup: ViewBindings.findChildViewById searches only below the root,
   * never the root itself, so bind fills this field from the root cast to ViewFlipper.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  private ActivityOnboardingBinding(@NonNull ViewFlipper rootView, @NonNull TextView btnBack,
      @NonNull Button btnCreateAccount, @NonNull Button btnNext, @NonNull Button btnStartApp,
      @NonNull Button btnWelcomeNo, @NonNull Button btnWelcomeYes,
      @NonNull LinearLayout cardDedicated, @NonNull LinearLayout cardShared,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etName,
      @NonNull TextInputEditText etPassword, @NonNull TextView ivDedicatedCheck,
      @NonNull TextView ivSharedCheck, @NonNull LinearLayout layoutCredentials,
      @NonNull LinearLayout layoutLoading, @NonNull TextView tvAlreadyAccount,
      @NonNull TextView tvCredentialNote, @NonNull TextView tvFormError,
      @NonNull TextView tvLoadingMessage, @NonNull TextView tvSelectedPlanBadge,
      @NonNull TextView tvSuccessSubtitle, @NonNull TextView tvVpnPassword,
      @NonNull TextView tvVpnUsername, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCreateAccount = btnCreateAccount;
    this.btnNext = btnNext;
    this.btnStartApp = btnStartApp;
    this.btnWelcomeNo = btnWelcomeNo;
    this.btnWelcomeYes = btnWelcomeYes;
    this.cardDedicated = cardDedicated;
    this.cardShared = cardShared;
    this.etEmail = etEmail;
    this.etName = etName;
    this.etPassword = etPassword;
    this.ivDedicatedCheck = ivDedicatedCheck;
    this.ivSharedCheck = ivSharedCheck;
    this.layoutCredentials = layoutCredentials;
    this.layoutLoading = layoutLoading;
    this.tvAlreadyAccount = tvAlreadyAccount;
    this.tvCredentialNote = tvCredentialNote;
    this.tvFormError = tvFormError;
    this.tvLoadingMessage = tvLoadingMessage;
    this.tvSelectedPlanBadge = tvSelectedPlanBadge;
    this.tvSuccessSubtitle = tvSuccessSubtitle;
    this.tvVpnPassword = tvVpnPassword;
    this.tvVpnUsername = tvVpnUsername;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent still supplies
    // LayoutParams for the root, and the call returns the new root rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the ID of the lookup that
    // failed.
    int id;
    // Any break leaves this block, skips the return and lands on the throw below; the block's only
    // normal exit is the return.
    missingId: {
      // Checks run in this fixed order, so if several views are missing only the first is
      // reported. For example, with both btnBack and etEmail absent, the message names btnBack.
      id = R.id.btnBack;
      // findChildViewById is generic and its result is cast to the declared variable type, so a
      // view with this ID but an incompatible class throws ClassCastException instead of giving
      // null.
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnStartApp;
      Button btnStartApp = ViewBindings.findChildViewById(rootView, id);
      if (btnStartApp == null) {
        break missingId;
      }

      id = R.id.btnWelcomeNo;
      Button btnWelcomeNo = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeNo == null) {
        break missingId;
      }

      id = R.id.btnWelcomeYes;
      Button btnWelcomeYes = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeYes == null) {
        break missingId;
      }

      id = R.id.cardDedicated;
      LinearLayout cardDedicated = ViewBindings.findChildViewById(rootView, id);
      if (cardDedicated == null) {
        break missingId;
      }

      id = R.id.cardShared;
      LinearLayout cardShared = ViewBindings.findChildViewById(rootView, id);
      if (cardShared == null) {
        break missingId;
      }

      id = R.id.etEmail;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPassword;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ivDedicatedCheck;
      TextView ivDedicatedCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDedicatedCheck == null) {
        break missingId;
      }

      id = R.id.ivSharedCheck;
      TextView ivSharedCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivSharedCheck == null) {
        break missingId;
      }

      id = R.id.layoutCredentials;
      LinearLayout layoutCredentials = ViewBindings.findChildViewById(rootView, id);
      if (layoutCredentials == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.tvAlreadyAccount;
      TextView tvAlreadyAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlreadyAccount == null) {
        break missingId;
      }

      id = R.id.tvCredentialNote;
      TextView tvCredentialNote = ViewBindings.findChildViewById(rootView, id);
      if (tvCredentialNote == null) {
        break missingId;
      }

      id = R.id.tvFormError;
      TextView tvFormError = ViewBindings.findChildViewById(rootView, id);
      if (tvFormError == null) {
        break missingId;
      }

      id = R.id.tvLoadingMessage;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      id = R.id.tvSelectedPlanBadge;
      TextView tvSelectedPlanBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPlanBadge == null) {
        break missingId;
      }

      id = R.id.tvSuccessSubtitle;
      TextView tvSuccessSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessSubtitle == null) {
        break missingId;
      }

      id = R.id.tvVpnPassword;
      TextView tvVpnPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvVpnPassword == null) {
        break missingId;
      }

      id = R.id.tvVpnUsername;
      TextView tvVpnUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvVpnUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ViewFlipper; no ID check
      // is made for the root.
      ViewFlipper viewFlipper = (ViewFlipper) rootView;

      // Reached only when all 23 lookups succeeded; the same cast root goes in as both rootView
      // and viewFlipper.
      return new ActivityOnboardingBinding((ViewFlipper) rootView, btnBack, btnCreateAccount,
          btnNext, btnStartApp, btnWelcomeNo, btnWelcomeYes, cardDedicated, cardShared, etEmail,
          etName, etPassword, ivDedicatedCheck, ivSharedCheck, layoutCredentials, layoutLoading,
          tvAlreadyAccount, tvCredentialNote, tvFormError, tvLoadingMessage, tvSelectedPlanBadge,
          tvSuccessSubtitle, tvVpnPassword, tvVpnUsername, viewFlipper);
    }
    // getResourceName returns the full entry name. For example, "uk.valtavo.vpnuk:id/btnBack" when
    // btnBack is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding; the message is the fixed prefix followed by
    // the resource name, so the failing ID can be read from it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
