package uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites;

import dagger.internal.Factory;

/**
 * Exposes KeyModule.provide() as a Factory<Boolean>, where get() boxes the true it returns.
 * create() does not allocate: it hands back the single instance in InstanceHolder, which is
 * created only when that nested class is first used.
 */
public final class ManageWebsitesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManageWebsitesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManageWebsitesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ManageWebsitesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageWebsitesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
