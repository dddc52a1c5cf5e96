/*
 * Gives typed access to an onboarding layout whose root is a ViewFlipper. Nineteen child views are
 * looked up by ID: text views, an image view, three edit texts and two linear layouts. The root
 * itself is exposed both through getRoot and through the viewFlipper field. The inflate overloads
 * inflate the layout resource and hand the tree to bind. bind checks each child in a fixed order
 * and throws, naming the first missing ID, before any binding exists. Only after all 19 are found
 * does it cast the root and build the holder, so every field is non-null and refers to a view in
 * the same tree.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

/**
 * A view binding class for the layout file activity_amazon_onboarding.xml. Note that to
 * minimize the size of your application, the generated class includes only the information necessary
 * to inflate the layout file. Other information, such as whether an ID is actually referenced in your
 * code, isn't included. Also, this class accurately represents your layout file only when the
 * layout file hasn't been modified since the class was generated. For more information, see the <a
 * href="https://developer.android.com/topic/libraries/view-binding/#binding-generation">documentation</a>.
 */
@SuppressWarnings("StringTemplateMigration")
public final class ActivityAmazonOnboardingBinding implements ViewBinding {
  /**
   * Typed as ViewFlipper, so getRoot lets callers switch the flipper's pages without a cast.
   */
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final TextView btFormBack;

  @NonNull
  public final TextView btnCreateAccount;

  /**
   * Declared as ImageView, unlike its neighbours, so the view with this ID must be an ImageView or
   * bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView btnRegReveal;

  @NonNull
  public final TextView btnStartApp;

  @NonNull
  public final TextView btnTypeDedicated;

  @NonNull
  public final TextView btnTypeShared;

  @NonNull
  public final TextView btnWelcomeNo;

  @NonNull
  public final TextView btnWelcomeYes;

  /**
   * The three EditText fields require editable text widgets for these IDs, and the assignment in
   * bind enforces that type.
   */
  @NonNull
  public final EditText etRegEmail;

  @NonNull
  public final EditText etRegName;

  @NonNull
  public final EditText etRegPassword;

  @NonNull
  public final LinearLayout layoutCredentials;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final TextView tvCredentialNote;

  @NonNull
  public final TextView tvLoadingMessage;

  @NonNull
  public final TextView tvRegError;

  @NonNull
  public final TextView tvSuccessSubtitle;

  @NonNull
  public final TextView tvVpnPassword;

  @NonNull
  public final TextView tvVpnUsername;

  /**
   * This field refers to the same object as rootView, since both come from casting the one root
   * passed to bind.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  private ActivityAmazonOnboardingBinding(@NonNull ViewFlipper rootView,
      @NonNull TextView btFormBack, @NonNull TextView btnCreateAccount,
      @NonNull ImageView btnRegReveal, @NonNull TextView btnStartApp,
      @NonNull TextView btnTypeDedicated, @NonNull TextView btnTypeShared,
      @NonNull TextView btnWelcomeNo, @NonNull TextView btnWelcomeYes, @NonNull EditText etRegEmail,
      @NonNull EditText etRegName, @NonNull EditText etRegPassword,
      @NonNull LinearLayout layoutCredentials, @NonNull LinearLayout layoutLoading,
      @NonNull TextView tvCredentialNote, @NonNull TextView tvLoadingMessage,
      @NonNull TextView tvRegError, @NonNull TextView tvSuccessSubtitle,
      @NonNull TextView tvVpnPassword, @NonNull TextView tvVpnUsername,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.btFormBack = btFormBack;
    this.btnCreateAccount = btnCreateAccount;
    this.btnRegReveal = btnRegReveal;
    this.btnStartApp = btnStartApp;
    this.btnTypeDedicated = btnTypeDedicated;
    this.btnTypeShared = btnTypeShared;
    this.btnWelcomeNo = btnWelcomeNo;
    this.btnWelcomeYes = btnWelcomeYes;
    this.etRegEmail = etRegEmail;
    this.etRegName = etRegName;
    this.etRegPassword = etRegPassword;
    this.layoutCredentials = layoutCredentials;
    this.layoutLoading = layoutLoading;
    this.tvCredentialNote = tvCredentialNote;
    this.tvLoadingMessage = tvLoadingMessage;
    this.tvRegError = tvRegError;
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
  public static ActivityAmazonOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached, for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmazonOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so root is the inflated ViewFlipper itself and not the parent.
    // The parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_amazon_onboarding, parent, false);
    if (attachToParent) {
      // If attachToParent is true but parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmazonOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The label lets any failed lookup jump to the error path with id still set to the ID just
    // tried. For example, if the first eight views are found and etRegEmail is missing, the
    // exception names etRegEmail, even if later views are missing too.
    missingId: {
      id = R.id.btFormBack;
      TextView btFormBack = ViewBindings.findChildViewById(rootView, id);
      if (btFormBack == null) {
        break missingId;
      }

      id = R.id.btnCreateAccount;
      TextView btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btnRegReveal;
      ImageView btnRegReveal = ViewBindings.findChildViewById(rootView, id);
      if (btnRegReveal == null) {
        break missingId;
      }

      id = R.id.btnStartApp;
      TextView btnStartApp = ViewBindings.findChildViewById(rootView, id);
      if (btnStartApp == null) {
        break missingId;
      }

      id = R.id.btnTypeDedicated;
      TextView btnTypeDedicated = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeDedicated == null) {
        break missingId;
      }

      id = R.id.btnTypeShared;
      TextView btnTypeShared = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeShared == null) {
        break missingId;
      }

      id = R.id.btnWelcomeNo;
      TextView btnWelcomeNo = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeNo == null) {
        break missingId;
      }

      id = R.id.btnWelcomeYes;
      TextView btnWelcomeYes = ViewBindings.findChildViewById(rootView, id);
      if (btnWelcomeYes == null) {
        break missingId;
      }

      id = R.id.etRegEmail;
      // A null result here, as for every lookup, means no view under rootView carries this ID, and
      // control leaves the block.
      EditText etRegEmail = ViewBindings.findChildViewById(rootView, id);
      if (etRegEmail == null) {
        break missingId;
      }

      id = R.id.etRegName;
      EditText etRegName = ViewBindings.findChildViewById(rootView, id);
      if (etRegName == null) {
        break missingId;
      }

      id = R.id.etRegPassword;
      EditText etRegPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRegPassword == null) {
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

      id = R.id.tvCredentialNote;
      TextView tvCredentialNote = ViewBindings.findChildViewById(rootView, id);
      if (tvCredentialNote == null) {
        break missingId;
      }

      id = R.id.tvLoadingMessage;
      TextView tvLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingMessage == null) {
        break missingId;
      }

      id = R.id.tvRegError;
      TextView tvRegError = ViewBindings.findChildViewById(rootView, id);
      if (tvRegError == null) {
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

      // The flipper is not looked up by ID because it is the root itself. This cast runs only
      // after all 19 lookups succeed, so a missing child is reported before a wrong root type
      // would throw ClassCastException.
      ViewFlipper viewFlipper = (ViewFlipper) rootView;

      // Casting rootView again yields the same reference as viewFlipper, so getRoot and the
      // viewFlipper field return one object.
      return new ActivityAmazonOnboardingBinding((ViewFlipper) rootView, btFormBack, btnCreateAccount,
          btnRegReveal, btnStartApp, btnTypeDedicated, btnTypeShared, btnWelcomeNo, btnWelcomeYes,
          etRegEmail, etRegName, etRegPassword, layoutCredentials, layoutLoading, tvCredentialNote,
          tvLoadingMessage, tvRegError, tvSuccessSubtitle, tvVpnPassword, tvVpnUsername,
          viewFlipper);
    }
    // getResourceName gives the full name of the failed ID, in the form package:id/entry, which
    // makes the exception message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
