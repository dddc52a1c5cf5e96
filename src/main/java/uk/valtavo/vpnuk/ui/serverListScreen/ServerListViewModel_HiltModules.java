/*
 * Enters ServerListViewModel into two Dagger maps keyed by its class through LazyClassKey.
 * KeyModule puts true under that key to mark the class as present. BindsModule maps the same key
 * to the instance as a ViewModel, so it can be looked up without naming its concrete type.
 */
package uk.valtavo.vpnuk.ui.serverListScreen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServerListViewModel_HiltModules {
  private ServerListViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ServerListViewModel.class)
    public static boolean provide() {
      // The value is a constant; only the presence of the key matters.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServerListViewModel.class)
    public abstract ViewModel binds(ServerListViewModel vm);
  }
}
