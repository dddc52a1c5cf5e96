/*
 * Binds the fragment_log layout: a LinearLayout root holding clear and share TextViews and a
 * ScrollView around the log TextView. Both inflate overloads inflate the layout and hand the root
 * to bind, which resolves the four children in order and builds the instance only if every one is
 * found. The private constructor therefore receives only non-null views, and callers get the root
 * back through getRoot.
 */
package uk.valtavo.vpnuk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.valtavo.vpnuk.R;

public final class FragmentLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClearLog;

  @NonNull
  public final TextView btnShareLog;

  @NonNull
  public final ScrollView logScroll;

  @NonNull
  public final TextView tvLog;

  private FragmentLogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClearLog,
      @NonNull TextView btnShareLog, @NonNull ScrollView logScroll, @NonNull TextView tvLog) {
    this.rootView = rootView;
    this.btnClearLog = btnClearLog;
    this.btnShareLog = btnShareLog;
    this.logScroll = logScroll;
    this.tvLog = tvLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only guides the LayoutParams here; when attachToParent is true the view is added
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.btnClearLog;
      TextView btnClearLog = ViewBindings.findChildViewById(rootView, id);
      if (btnClearLog == null) {
        break missingId;
      }

      id = R.id.btnShareLog;
      TextView btnShareLog = ViewBindings.findChildViewById(rootView, id);
      if (btnShareLog == null) {
        break missingId;
      }

      id = R.id.logScroll;
      ScrollView logScroll = ViewBindings.findChildViewById(rootView, id);
      if (logScroll == null) {
        break missingId;
      }

      id = R.id.tvLog;
      // Each lookup's generic result is cast to the declared type at assignment, so a view with
      // this ID but another class raises ClassCastException rather than reaching the null check.
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      // Only reached after all four lookups returned non-null; the cast also requires the root to
      // be a LinearLayout.
      return new FragmentLogBinding((LinearLayout) rootView, btnClearLog, btnShareLog, logScroll,
          tvLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first null: if logScroll is missing, tvLog is never searched and the
    // message names logScroll.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
