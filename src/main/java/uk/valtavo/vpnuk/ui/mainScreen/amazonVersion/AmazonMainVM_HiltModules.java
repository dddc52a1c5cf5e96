/*
 * Adds AmazonMainVM to two Hilt view model multibinding maps, both keyed lazily by the
 * AmazonMainVM class. BindsModule maps the key to the instance typed as a ViewModel, and KeyModule
 * maps it to the constant true.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AmazonMainVM_HiltModules {
  private AmazonMainVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AmazonMainVM.class)
    public abstract ViewModel binds(AmazonMainVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AmazonMainVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
