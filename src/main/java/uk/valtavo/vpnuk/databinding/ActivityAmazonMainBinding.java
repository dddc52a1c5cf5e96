/*
 * Gives typed access to the 24 required child views of a main-screen layout under a FrameLayout
 * root. The child views include text views, a button, edit texts, a checkbox, an image view, a
 * progress bar, and linear, scroll and constraint layouts. The inflate overloads inflate the
 * layout resource and hand the tree to bind, and bind can also be called on a tree inflated
 * elsewhere. bind resolves the IDs one by one in a fixed order and stops at the first one it
 * cannot find, throwing with that ID's name. Only when all 24 are found does it call the private
 * constructor, so a binding never holds a null view.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

/**
 * A view binding class for the layout file activity_amazon_main.xml. Note that to
 * minimize the size of your application, the generated class includes only the information necessary
 * to inflate the layout file. Other information, such as whether an ID is actually referenced in your
 * code, isn't included. Also, this class accurately represents your layout file only when the
 * layout file hasn't been modified since the class was generated. For more information, see the <a
 * href="https://developer.android.com/topic/libraries/view-binding/#binding-generation">documentation</a>.
 */
@SuppressWarnings("StringTemplateMigration")
public final class ActivityAmazonMainBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, which is what a caller passes to setContentView or adds
   * to a container.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each field's declared type must match the widget class used for that ID in the layout.
   * Otherwise the typed assignment in bind throws ClassCastException rather than returning null.
   */
  @NonNull
  public final TextView btConnect;

  /**
   * Declared as Button rather than TextView, so the view with this ID must be a Button or a
   * subclass of it, or bind fails.
   */
  @NonNull
  public final Button btDisconnect;

  @NonNull
  public final TextView btnTypeOpenVPN;

  @NonNull
  public final TextView btnTypeWireGuard;

  @NonNull
  public final LinearLayout cardSubscriptions;

  @NonNull
  public final CheckBox cbSaveCredentials;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final EditText etLogin;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivCountry;

  @NonNull
  public final LinearLayout llConnectionType;

  @NonNull
  public final LinearLayout progressBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tbUserCreds;

  @NonNull
  public final TextView tbVpnCreds;

  @NonNull
  public final LinearLayout tgCredentialsType;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvChevron;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvLoginBtn;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvStatus;

  /**
   * This is the androidx ConstraintLayout, so the layout must use that same widget class for this
   * ID.
   */
  @NonNull
  public final ConstraintLayout vSelectAddress;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityAmazonMainBinding(@NonNull FrameLayout rootView, @NonNull TextView btConnect,
      @NonNull Button btDisconnect, @NonNull TextView btnTypeOpenVPN,
      @NonNull TextView btnTypeWireGuard, @NonNull LinearLayout cardSubscriptions,
      @NonNull CheckBox cbSaveCredentials, @NonNull ScrollView content, @NonNull EditText etLogin,
      @NonNull EditText etPassword, @NonNull ImageView ivCountry,
      @NonNull LinearLayout llConnectionType, @NonNull LinearLayout progressBackground,
      @NonNull ProgressBar progressBar, @NonNull TextView tbUserCreds, @NonNull TextView tbVpnCreds,
      @NonNull LinearLayout tgCredentialsType, @NonNull TextView tvAddress,
      @NonNull TextView tvBack, @NonNull TextView tvChevron, @NonNull TextView tvCity,
      @NonNull TextView tvLoginBtn, @NonNull TextView tvSettings, @NonNull TextView tvStatus,
      @NonNull ConstraintLayout vSelectAddress) {
    this.rootView = rootView;
    this.btConnect = btConnect;
    this.btDisconnect = btDisconnect;
    this.btnTypeOpenVPN = btnTypeOpenVPN;
    this.btnTypeWireGuard = btnTypeWireGuard;
    this.cardSubscriptions = cardSubscriptions;
    this.cbSaveCredentials = cbSaveCredentials;
    this.content = content;
    this.etLogin = etLogin;
    this.etPassword = etPassword;
    this.ivCountry = ivCountry;
    this.llConnectionType = llConnectionType;
    this.progressBackground = progressBackground;
    this.progressBar = progressBar;
    this.tbUserCreds = tbUserCreds;
    this.tbVpnCreds = tbVpnCreds;
    this.tgCredentialsType = tgCredentialsType;
    this.tvAddress = tvAddress;
    this.tvBack = tvBack;
    this.tvChevron = tvChevron;
    this.tvCity = tvCity;
    this.tvLoginBtn = tvLoginBtn;
    this.tvSettings = tvSettings;
    this.tvStatus = tvStatus;
    this.vSelectAddress = vSelectAddress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmazonMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left unattached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmazonMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the inflated view itself. The parent, if
    // given, only supplies layout params for it.
    View root = inflater.inflate(R.layout.activity_amazon_main, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmazonMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The label lets any failed lookup skip to the error path while id still holds the ID just
    // tried. For example, if the first seven views are found and etLogin is not, id equals
    // R.id.etLogin on exit, so the lookup order decides which missing view is reported first.
    missingId: {
      id = R.id.btConnect;
      // A null result means no view under rootView has this ID, and control goes to the error
      // path.
      TextView btConnect = ViewBindings.findChildViewById(rootView, id);
      if (btConnect == null) {
        break missingId;
      }

      id = R.id.btDisconnect;
      Button btDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btDisconnect == null) {
        break missingId;
      }

      id = R.id.btnTypeOpenVPN;
      TextView btnTypeOpenVPN = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeOpenVPN == null) {
        break missingId;
      }

      id = R.id.btnTypeWireGuard;
      TextView btnTypeWireGuard = ViewBindings.findChildViewById(rootView, id);
      if (btnTypeWireGuard == null) {
        break missingId;
      }

      id = R.id.cardSubscriptions;
      LinearLayout cardSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (cardSubscriptions == null) {
        break missingId;
      }

      id = R.id.cbSaveCredentials;
      CheckBox cbSaveCredentials = ViewBindings.findChildViewById(rootView, id);
      if (cbSaveCredentials == null) {
        break missingId;
      }

      id = R.id.content;
      ScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.etLogin;
      EditText etLogin = ViewBindings.findChildViewById(rootView, id);
      if (etLogin == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.ivCountry;
      ImageView ivCountry = ViewBindings.findChildViewById(rootView, id);
      if (ivCountry == null) {
        break missingId;
      }

      id = R.id.llConnectionType;
      LinearLayout llConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (llConnectionType == null) {
        break missingId;
      }

      id = R.id.progressBackground;
      LinearLayout progressBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressBackground == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tbUserCreds;
      TextView tbUserCreds = ViewBindings.findChildViewById(rootView, id);
      if (tbUserCreds == null) {
        break missingId;
      }

      id = R.id.tbVpnCreds;
      TextView tbVpnCreds = ViewBindings.findChildViewById(rootView, id);
      if (tbVpnCreds == null) {
        break missingId;
      }

      id = R.id.tgCredentialsType;
      LinearLayout tgCredentialsType = ViewBindings.findChildViewById(rootView, id);
      if (tgCredentialsType == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvBack;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tvChevron;
      TextView tvChevron = ViewBindings.findChildViewById(rootView, id);
      if (tvChevron == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvLoginBtn;
      TextView tvLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginBtn == null) {
        break missingId;
      }

      id = R.id.tvSettings;
      TextView tvSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.vSelectAddress;
      // This is the last lookup. Reaching the return below means all 24 views were found.
      ConstraintLayout vSelectAddress = ViewBindings.findChildViewById(rootView, id);
      if (vSelectAddress == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Many neighbouring parameters
      // are all TextView, so swapping two of them would still compile but bind the wrong views.
      // The FrameLayout cast throws if the root is of another type.
      return new ActivityAmazonMainBinding((FrameLayout) rootView, btConnect, btDisconnect,
          btnTypeOpenVPN, btnTypeWireGuard, cardSubscriptions, cbSaveCredentials, content, etLogin,
          etPassword, ivCountry, llConnectionType, progressBackground, progressBar, tbUserCreds,
          tbVpnCreds, tgCredentialsType, tvAddress, tvBack, tvChevron, tvCity, tvLoginBtn,
          tvSettings, tvStatus, vSelectAddress);
    }
    // The integer ID is turned into its full resource name, such as one ending in id/etLogin, so
    // the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
