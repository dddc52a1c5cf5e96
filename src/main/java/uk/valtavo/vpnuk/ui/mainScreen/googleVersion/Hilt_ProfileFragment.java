/*
 * Injects ProfileFragment's dependencies through Hilt as the fragment attaches. onAttach calls
 * inject, which casts the host activity to a GeneratedComponentManagerHolder, takes its component
 * as ProfileFragment_GeneratedInjector and passes this fragment to injectProfileFragment.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ProfileFragment extends Fragment {
  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can extend it.
   */
  Hilt_ProfileFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Fields are set on attach, before onCreate; the host activity hands out the app component.
    inject();
  }

  protected void inject() {
    // A fragment re-attached after detach keeps its fields, so it is injected only once.
    if (!injected) {
      injected = true;
      ((ProfileFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(requireActivity())).generatedComponent()).injectProfileFragment(UnsafeCasts.<ProfileFragment>unsafeCast(this));
    }
  }
}
