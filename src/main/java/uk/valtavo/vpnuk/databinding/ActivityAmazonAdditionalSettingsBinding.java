/*
 * Gives typed access to the views of an additional-settings layout, which are a progress bar and
 * nine text views under a FrameLayout root. Callers either use an inflate overload, which inflates
 * the layout resource and passes the new tree to bind, or call bind directly on a tree they
 * inflated themselves. bind looks up each required view by ID in a fixed order. It then either
 * builds a holder whose fields never change or throws an exception naming the first ID it could
 * not find. A binding therefore stays tied to the one tree it was built from.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

/**
 * A view binding class for the layout file activity_amazon_additional_settings.xml. Note that to
 * minimize the size of your application, the generated class includes only the information necessary
 * to inflate the layout file. Other information, such as whether an ID is actually referenced in your
 * code, isn't included. Also, this class accurately represents your layout file only when the
 * layout file hasn't been modified since the class was generated. For more information, see the <a
 * href="https://developer.android.com/topic/libraries/view-binding/#binding-generation">documentation</a>.
 */
@SuppressWarnings("StringTemplateMigration")
public final class ActivityAmazonAdditionalSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers reach the root through the
   * ViewBinding interface rather than through a field.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public view field is non-null once constructed, because bind throws instead of passing a
   * missing view to the constructor.
   */
  @NonNull
  public final ProgressBar additionalProgress;

  @NonNull
  public final TextView btBack;

  @NonNull
  public final TextView btConnectionLog;

  @NonNull
  public final TextView btDeleteAccount;

  @NonNull
  public final TextView btResetData;

  @NonNull
  public final TextView btSendLog;

  @NonNull
  public final TextView btUpdateConfigFiles;

  @NonNull
  public final TextView btUpdateDns;

  @NonNull
  public final TextView btUpdateServers;

  @NonNull
  public final TextView tvLog;

  private ActivityAmazonAdditionalSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar additionalProgress, @NonNull TextView btBack,
      @NonNull TextView btConnectionLog, @NonNull TextView btDeleteAccount,
      @NonNull TextView btResetData, @NonNull TextView btSendLog,
      @NonNull TextView btUpdateConfigFiles, @NonNull TextView btUpdateDns,
      @NonNull TextView btUpdateServers, @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.additionalProgress = additionalProgress;
    this.btBack = btBack;
    this.btConnectionLog = btConnectionLog;
    this.btDeleteAccount = btDeleteAccount;
    this.btResetData = btResetData;
    this.btSendLog = btSendLog;
    this.btUpdateConfigFiles = btUpdateConfigFiles;
    this.btUpdateDns = btUpdateDns;
    this.btUpdateServers = btUpdateServers;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAmazonAdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, and the caller must add
    // the root to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAmazonAdditionalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attachToParent is true. The parent is used only to
    // build the root's layout params, and attaching is done separately below, so root stays the
    // inflated view rather than the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.activity_amazon_additional_settings, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAmazonAdditionalSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup leaves this labeled block and jumps straight to the error path, while id
    // holds the ID of the last lookup tried. For example, if additionalProgress is found but
    // btBack is not, id equals R.id.btBack when the block is left.
    missingId: {
      id = R.id.additionalProgress;
      ProgressBar additionalProgress = ViewBindings.findChildViewById(rootView, id);
      if (additionalProgress == null) {
        break missingId;
      }

      id = R.id.btBack;
      TextView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.btConnectionLog;
      TextView btConnectionLog = ViewBindings.findChildViewById(rootView, id);
      if (btConnectionLog == null) {
        break missingId;
      }

      id = R.id.btDeleteAccount;
      TextView btDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btResetData;
      TextView btResetData = ViewBindings.findChildViewById(rootView, id);
      if (btResetData == null) {
        break missingId;
      }

      id = R.id.btSendLog;
      TextView btSendLog = ViewBindings.findChildViewById(rootView, id);
      if (btSendLog == null) {
        break missingId;
      }

      id = R.id.btUpdateConfigFiles;
      TextView btUpdateConfigFiles = ViewBindings.findChildViewById(rootView, id);
      if (btUpdateConfigFiles == null) {
        break missingId;
      }

      id = R.id.btUpdateDns;
      TextView btUpdateDns = ViewBindings.findChildViewById(rootView, id);
      if (btUpdateDns == null) {
        break missingId;
      }

      id = R.id.btUpdateServers;
      TextView btUpdateServers = ViewBindings.findChildViewById(rootView, id);
      if (btUpdateServers == null) {
        break missingId;
      }

      id = R.id.tvLog;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, even when every
      // child view was found.
      return new ActivityAmazonAdditionalSettingsBinding((FrameLayout) rootView, additionalProgress,
          btBack, btConnectionLog, btDeleteAccount, btResetData, btSendLog, btUpdateConfigFiles,
          btUpdateDns, btUpdateServers, tvLog);
    }
    // getResourceName turns the integer ID into its full resource name, in the form
    // package:id/entry, so the message identifies the view, for example ending in id/btBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
