/*
 * Dagger factory for the boolean entry of AmazonMainVM_HiltModules.KeyModule. get() boxes the
 * result of the static provide, and create returns one shared instance that holds no state.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion;

import dagger.internal.Factory;

public final class AmazonMainVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AmazonMainVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AmazonMainVM_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first runs, and JVM class
   * initialization keeps that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final AmazonMainVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AmazonMainVM_HiltModules_KeyModule_ProvideFactory();
  }
}
