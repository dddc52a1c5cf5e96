/*
 * Registers AmazonAdditionalSettingsVM in two Dagger map multibindings keyed by its class:
 * BindsModule maps the key to the view model instance, and KeyModule maps the same key to true.
 * Both use LazyClassKey, so the key is the class itself. The outer class only holds these modules
 * and cannot be instantiated.
 */
package uk.valtavo.vpnuk.ui.additionalSettingsScreen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AmazonAdditionalSettingsVM_HiltModules {
  private AmazonAdditionalSettingsVM_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AmazonAdditionalSettingsVM.class)
    public abstract ViewModel binds(AmazonAdditionalSettingsVM vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AmazonAdditionalSettingsVM.class)
    public static boolean provide() {
      return true;
    }
  }
}
