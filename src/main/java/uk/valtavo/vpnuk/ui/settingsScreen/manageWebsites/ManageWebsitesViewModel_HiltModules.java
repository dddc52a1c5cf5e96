/*
 * Places ManageWebsitesViewModel in two Dagger maps under its class key through LazyClassKey.
 * KeyModule maps the key to true to record that the class is available. BindsModule maps the same
 * key to the instance typed as ViewModel. The outer class only groups the modules and cannot be
 * instantiated.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManageWebsitesViewModel_HiltModules {
  private ManageWebsitesViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManageWebsitesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ManageWebsitesViewModel.class)
    public abstract ViewModel binds(ManageWebsitesViewModel vm);
  }
}
