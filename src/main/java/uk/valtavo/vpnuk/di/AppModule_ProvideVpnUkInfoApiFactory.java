/*
 * Supplies VpnUkInfoApi to Dagger by calling the argument-free AppModule.provideVpnUkInfoApi on
 * each get(), holding nothing but the module. The static helpers allow building either the factory
 * or the value directly.
 */
package uk.valtavo.vpnuk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uk.valtavo.vpnuk.api.VpnUkInfoApi;

public final class AppModule_ProvideVpnUkInfoApiFactory implements Factory<VpnUkInfoApi> {
  private final AppModule module;

  public AppModule_ProvideVpnUkInfoApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public VpnUkInfoApi get() {
    return provideVpnUkInfoApi(module);
  }

  public static AppModule_ProvideVpnUkInfoApiFactory create(AppModule module) {
    return new AppModule_ProvideVpnUkInfoApiFactory(module);
  }

  public static VpnUkInfoApi provideVpnUkInfoApi(AppModule instance) {
    // Rejects a null module result with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideVpnUkInfoApi());
  }
}
