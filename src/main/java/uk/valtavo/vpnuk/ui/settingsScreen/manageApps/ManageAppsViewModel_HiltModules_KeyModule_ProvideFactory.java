package uk.valtavo.vpnuk.ui.settingsScreen.manageApps;

import dagger.internal.Factory;

/**
 * Adapts KeyModule.provide() to Factory<Boolean>, with get() boxing the true it returns. create()
 * returns one shared instance from InstanceHolder. That holder is first loaded, and the instance
 * built, only when create() first reads it.
 */
public final class ManageAppsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManageAppsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManageAppsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ManageAppsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageAppsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
