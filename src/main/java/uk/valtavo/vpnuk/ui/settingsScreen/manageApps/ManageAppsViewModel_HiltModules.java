/*
 * Adds ManageAppsViewModel to two class-keyed Dagger maps via LazyClassKey. KeyModule maps the
 * class to true, marking it present. BindsModule maps it to the instance typed as ViewModel. Both
 * modules use the same key, which ties the marker entry to the binding.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageApps;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManageAppsViewModel_HiltModules {
  private ManageAppsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ManageAppsViewModel.class)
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
    @LazyClassKey(ManageAppsViewModel.class)
    public abstract ViewModel binds(ManageAppsViewModel vm);
  }
}
