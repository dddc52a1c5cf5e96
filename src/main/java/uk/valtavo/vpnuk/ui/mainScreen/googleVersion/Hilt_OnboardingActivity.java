/*
 * Base class that injects OnboardingActivity through its Hilt component once the activity has a
 * context. The constructor registers a context-available listener that calls inject, and the
 * injected flag turns any later inject call into a no-op.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import uk.valtavo.vpnuk.BaseActivity;

public abstract class Hilt_OnboardingActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_OnboardingActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the component call, so a re-entrant inject made during injection
      // does not inject a second time.
      injected = true;
      ((OnboardingActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectOnboardingActivity(UnsafeCasts.<OnboardingActivity>unsafeCast(this));
    }
  }
}
