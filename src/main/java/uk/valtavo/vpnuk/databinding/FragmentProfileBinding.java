/*
 * Binds the fragment_profile layout, whose LinearLayout root carries 26 required child views:
 * buttons, tab headers, text inputs, a check box, a tab layout, two scroll containers, a progress
 * bar, a flag image and status texts. Both inflate overloads route through bind, which finds each
 * child by ID in a fixed order. It stops at the first absent child and reports it; otherwise it
 * passes every view to the private constructor. Every field is final and non-null once an instance
 * exists, so code holding the binding can use any view without null checks.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import uk.valtavo.vpnuk.R;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Typed root of the inflated tree; getRoot returns it as a LinearLayout, narrowing the View type
   * of the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnDisconnect;

  /**
   * Despite the btn prefix this is a LinearLayout, so any click handling goes through the generic
   * View listener API rather than a Button.
   */
  @NonNull
  public final LinearLayout btnSelectServer;

  @NonNull
  public final TextView btnSignOut;

  /**
   * The two tab headers are plain TextViews, separate from the TabLayout held in tabVpnType.
   */
  @NonNull
  public final TextView btnTabUserAccount;

  @NonNull
  public final TextView btnTabVpnAccount;

  @NonNull
  public final Button btnUserSignIn;

  @NonNull
  public final CheckBox cbSaveCredentials;

  @NonNull
  public final TextInputEditText etUserEmail;

  @NonNull
  public final TextInputEditText etUserPassword;

  @NonNull
  public final TextInputEditText etVpnPassword;

  @NonNull
  public final TextInputEditText etVpnUsername;

  @NonNull
  public final ImageView ivServerFlag;

  @NonNull
  public final LinearLayout layoutSignedIn;

  @NonNull
  public final LinearLayout llSubscriptions;

  @NonNull
  public final ProgressBar progressSignIn;

  @NonNull
  public final ScrollView scrollUserAccount;

  @NonNull
  public final ScrollView scrollVpnAccount;

  /**
   * A Material TabLayout; the lookup in bind casts to this class, so the layout must declare a
   * TabLayout under this ID.
   */
  @NonNull
  public final TabLayout tabVpnType;

  @NonNull
  public final TextView tvLogPreview;

  @NonNull
  public final TextView tvProtectedStatus;

  @NonNull
  public final TextView tvServerDns;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public final TextView tvSignInError;

  @NonNull
  public final TextView tvSignedInEmail;

  @NonNull
  public final TextView tvStatus;

  /**
   * Arguments are assigned by position, and many share a type (ten TextViews, three Buttons, four
   * TextInputEditTexts, three LinearLayouts besides the root), so reordering parameters here or at
   * the call in bind would still compile but wire fields to the wrong views.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull Button btnConnect,
      @NonNull Button btnDisconnect, @NonNull LinearLayout btnSelectServer,
      @NonNull TextView btnSignOut, @NonNull TextView btnTabUserAccount,
      @NonNull TextView btnTabVpnAccount, @NonNull Button btnUserSignIn,
      @NonNull CheckBox cbSaveCredentials, @NonNull TextInputEditText etUserEmail,
      @NonNull TextInputEditText etUserPassword, @NonNull TextInputEditText etVpnPassword,
      @NonNull TextInputEditText etVpnUsername, @NonNull ImageView ivServerFlag,
      @NonNull LinearLayout layoutSignedIn, @NonNull LinearLayout llSubscriptions,
      @NonNull ProgressBar progressSignIn, @NonNull ScrollView scrollUserAccount,
      @NonNull ScrollView scrollVpnAccount, @NonNull TabLayout tabVpnType,
      @NonNull TextView tvLogPreview, @NonNull TextView tvProtectedStatus,
      @NonNull TextView tvServerDns, @NonNull TextView tvServerName, @NonNull TextView tvSignInError,
      @NonNull TextView tvSignedInEmail, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnConnect = btnConnect;
    this.btnDisconnect = btnDisconnect;
    this.btnSelectServer = btnSelectServer;
    this.btnSignOut = btnSignOut;
    this.btnTabUserAccount = btnTabUserAccount;
    this.btnTabVpnAccount = btnTabVpnAccount;
    this.btnUserSignIn = btnUserSignIn;
    this.cbSaveCredentials = cbSaveCredentials;
    this.etUserEmail = etUserEmail;
    this.etUserPassword = etUserPassword;
    this.etVpnPassword = etVpnPassword;
    this.etVpnUsername = etVpnUsername;
    this.ivServerFlag = ivServerFlag;
    this.layoutSignedIn = layoutSignedIn;
    this.llSubscriptions = llSubscriptions;
    this.progressSignIn = progressSignIn;
    this.scrollUserAccount = scrollUserAccount;
    this.scrollVpnAccount = scrollVpnAccount;
    this.tabVpnType = tabVpnType;
    this.tvLogPreview = tvLogPreview;
    this.tvProtectedStatus = tvProtectedStatus;
    this.tvServerDns = tvServerDns;
    this.tvServerName = tvServerName;
    this.tvSignInError = tvSignInError;
    this.tvSignedInEmail = tvSignedInEmail;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent-derived LayoutParams until a caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive matching LayoutParams; the addView call
    // below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      // Lookups run in the same order as the fields; the first absent view ends the block, so
      // later IDs are never searched.
      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnSelectServer;
      LinearLayout btnSelectServer = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectServer == null) {
        break missingId;
      }

      id = R.id.btnSignOut;
      TextView btnSignOut = ViewBindings.findChildViewById(rootView, id);
      if (btnSignOut == null) {
        break missingId;
      }

      id = R.id.btnTabUserAccount;
      TextView btnTabUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnTabUserAccount == null) {
        break missingId;
      }

      id = R.id.btnTabVpnAccount;
      TextView btnTabVpnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnTabVpnAccount == null) {
        break missingId;
      }

      id = R.id.btnUserSignIn;
      Button btnUserSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnUserSignIn == null) {
        break missingId;
      }

      id = R.id.cbSaveCredentials;
      CheckBox cbSaveCredentials = ViewBindings.findChildViewById(rootView, id);
      if (cbSaveCredentials == null) {
        break missingId;
      }

      id = R.id.etUserEmail;
      TextInputEditText etUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (etUserEmail == null) {
        break missingId;
      }

      id = R.id.etUserPassword;
      TextInputEditText etUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (etUserPassword == null) {
        break missingId;
      }

      id = R.id.etVpnPassword;
      TextInputEditText etVpnPassword = ViewBindings.findChildViewById(rootView, id);
      if (etVpnPassword == null) {
        break missingId;
      }

      id = R.id.etVpnUsername;
      TextInputEditText etVpnUsername = ViewBindings.findChildViewById(rootView, id);
      if (etVpnUsername == null) {
        break missingId;
      }

      id = R.id.ivServerFlag;
      ImageView ivServerFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivServerFlag == null) {
        break missingId;
      }

      id = R.id.layoutSignedIn;
      LinearLayout layoutSignedIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignedIn == null) {
        break missingId;
      }

      id = R.id.llSubscriptions;
      LinearLayout llSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (llSubscriptions == null) {
        break missingId;
      }

      id = R.id.progressSignIn;
      ProgressBar progressSignIn = ViewBindings.findChildViewById(rootView, id);
      if (progressSignIn == null) {
        break missingId;
      }

      id = R.id.scrollUserAccount;
      ScrollView scrollUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (scrollUserAccount == null) {
        break missingId;
      }

      id = R.id.scrollVpnAccount;
      ScrollView scrollVpnAccount = ViewBindings.findChildViewById(rootView, id);
      if (scrollVpnAccount == null) {
        break missingId;
      }

      id = R.id.tabVpnType;
      // findChildViewById is generic, so the cast to TabLayout happens at this assignment; a view
      // with this ID of another class throws ClassCastException instead of reaching the null
      // check.
      TabLayout tabVpnType = ViewBindings.findChildViewById(rootView, id);
      if (tabVpnType == null) {
        break missingId;
      }

      id = R.id.tvLogPreview;
      TextView tvLogPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvLogPreview == null) {
        break missingId;
      }

      id = R.id.tvProtectedStatus;
      TextView tvProtectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProtectedStatus == null) {
        break missingId;
      }

      id = R.id.tvServerDns;
      TextView tvServerDns = ViewBindings.findChildViewById(rootView, id);
      if (tvServerDns == null) {
        break missingId;
      }

      id = R.id.tvServerName;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      id = R.id.tvSignInError;
      TextView tvSignInError = ViewBindings.findChildViewById(rootView, id);
      if (tvSignInError == null) {
        break missingId;
      }

      id = R.id.tvSignedInEmail;
      TextView tvSignedInEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSignedInEmail == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Only reached after all 26 lookups returned non-null; the cast also requires the root to be
      // a LinearLayout, and the argument order must match the constructor's parameter order
      // exactly.
      return new FragmentProfileBinding((LinearLayout) rootView, btnConnect, btnDisconnect,
          btnSelectServer, btnSignOut, btnTabUserAccount, btnTabVpnAccount, btnUserSignIn,
          cbSaveCredentials, etUserEmail, etUserPassword, etVpnPassword, etVpnUsername,
          ivServerFlag, layoutSignedIn, llSubscriptions, progressSignIn, scrollUserAccount,
          scrollVpnAccount, tabVpnType, tvLogPreview, tvProtectedStatus, tvServerDns, tvServerName,
          tvSignInError, tvSignedInEmail, tvStatus);
    }
    // Example: if the layout lacks tvServerDns, the 21 earlier lookups pass, id keeps
    // R.id.tvServerDns, tvServerName and the rest are not searched, and the message ends with that
    // ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
