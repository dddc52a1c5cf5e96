package uk.valtavo.vpnuk.ui.splash;

import dagger.internal.Factory;

/**
 * Turns KeyModule.provide() into a Factory<Boolean> whose get() boxes true. create() returns the
 * single instance in InstanceHolder, which is built the first time create() touches it.
 */
public final class SplashScreenVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SplashScreenVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SplashScreenVM_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SplashScreenVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashScreenVM_HiltModules_KeyModule_ProvideFactory();
  }
}
