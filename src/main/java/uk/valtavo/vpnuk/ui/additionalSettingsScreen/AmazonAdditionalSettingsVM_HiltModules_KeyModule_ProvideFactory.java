/*
 * Dagger factory for the Boolean that KeyModule.provide returns for the AmazonAdditionalSettingsVM
 * key. It keeps no state, so create hands out one shared instance, and both get() and the static
 * provide forward to KeyModule.provide.
 */
package uk.valtavo.vpnuk.ui.additionalSettingsScreen;

import dagger.internal.Factory;

public final class AmazonAdditionalSettingsVM_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result to Boolean to match the Factory type.
    return provide();
  }

  public static AmazonAdditionalSettingsVM_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AmazonAdditionalSettingsVM_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers creating INSTANCE until create first touches it, and JVM class
   * initialization makes that happen once, even across threads.
   */
  private static final class InstanceHolder {
    private static final AmazonAdditionalSettingsVM_HiltModules_KeyModule_ProvideFactory INSTANCE = new AmazonAdditionalSettingsVM_HiltModules_KeyModule_ProvideFactory();
  }
}
