/*
 * Supplies ServerListVaultApi to Dagger by calling AppModule.provideServerListVaultApi, which
 * takes no arguments, so the factory holds only the module. Each get() calls that method again;
 * the static create and provide methods let other code build the factory or the value directly.
 */
package uk.valtavo.vpnuk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import uk.valtavo.vpnuk.api.ServerListVaultApi;

public final class AppModule_ProvideServerListVaultApiFactory implements Factory<ServerListVaultApi> {
  private final AppModule module;

  public AppModule_ProvideServerListVaultApiFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ServerListVaultApi get() {
    return provideServerListVaultApi(module);
  }

  public static AppModule_ProvideServerListVaultApiFactory create(AppModule module) {
    return new AppModule_ProvideServerListVaultApiFactory(module);
  }

  public static ServerListVaultApi provideServerListVaultApi(AppModule instance) {
    // A null from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideServerListVaultApi());
  }
}
