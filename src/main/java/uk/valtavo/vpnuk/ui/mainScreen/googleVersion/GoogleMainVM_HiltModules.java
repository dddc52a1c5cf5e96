/*
 * Adds GoogleMainVM to two Hilt view model multibinding maps, both keyed lazily by the
 * GoogleMainVM class. BindsModule maps the key to the instance typed as a ViewModel, and KeyModule
 * maps it to the constant true.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GoogleMainVM_HiltModules {
  private GoogleMainVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(GoogleMainVM.class)
    public abstract ViewModel binds(GoogleMainVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GoogleMainVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
