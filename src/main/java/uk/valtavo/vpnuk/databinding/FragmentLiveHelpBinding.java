/*
 * Holds typed references to the views of the fragment_live_help layout: a LinearLayout root with
 * three LinearLayout entries, two TextViews and a WebView. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated view to bind. Both paths end
 * in bind, which looks up each child by ID and passes them to the private constructor only when
 * all six exist. A missing child aborts with a NullPointerException naming that ID, so an instance
 * never holds a null view.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class FragmentLiveHelpBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot, which returns it as the
   * typed LinearLayout instead of the plain View of the ViewBinding interface.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnEmailSupport;

  @NonNull
  public final LinearLayout btnMyAccount;

  @NonNull
  public final TextView btnOpenChatBrowser;

  @NonNull
  public final LinearLayout btnSupportWebsite;

  @NonNull
  public final TextView tvAppVersion;

  /**
   * Chat WebView found by ID in bind; like every public field here it is final and set once from
   * the constructor.
   */
  @NonNull
  public final WebView webViewChat;

  private FragmentLiveHelpBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnEmailSupport, @NonNull LinearLayout btnMyAccount,
      @NonNull TextView btnOpenChatBrowser, @NonNull LinearLayout btnSupportWebsite,
      @NonNull TextView tvAppVersion, @NonNull WebView webViewChat) {
    this.rootView = rootView;
    this.btnEmailSupport = btnEmailSupport;
    this.btnMyAccount = btnMyAccount;
    this.btnOpenChatBrowser = btnOpenChatBrowser;
    this.btnSupportWebsite = btnSupportWebsite;
    this.tvAppVersion = tvAppVersion;
    this.webViewChat = webViewChat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived LayoutParams and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams that suit parent
    // without adding the view; attaching is done by hand below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_live_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHelpBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.btnEmailSupport;
      // findChildViewById is generic, so the cast to LinearLayout happens at this assignment; a
      // view with this ID but another class throws ClassCastException instead of reaching the null
      // check.
      LinearLayout btnEmailSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailSupport == null) {
        break missingId;
      }

      id = R.id.btnMyAccount;
      LinearLayout btnMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnMyAccount == null) {
        break missingId;
      }

      id = R.id.btnOpenChatBrowser;
      TextView btnOpenChatBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenChatBrowser == null) {
        break missingId;
      }

      id = R.id.btnSupportWebsite;
      LinearLayout btnSupportWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnSupportWebsite == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.webViewChat;
      WebView webViewChat = ViewBindings.findChildViewById(rootView, id);
      if (webViewChat == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root to be a
      // LinearLayout, otherwise a ClassCastException is thrown.
      return new FragmentLiveHelpBinding((LinearLayout) rootView, btnEmailSupport, btnMyAccount,
          btnOpenChatBrowser, btnSupportWebsite, tvAppVersion, webViewChat);
    }
    // Example: if btnMyAccount is absent, the first check passes, id is left at R.id.btnMyAccount,
    // the later IDs are never searched, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
