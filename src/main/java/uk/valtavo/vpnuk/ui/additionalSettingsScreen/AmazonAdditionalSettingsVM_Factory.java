/*
 * Builds AmazonAdditionalSettingsVM for Dagger from two dependencies. get() resolves the
 * ServerListVaultApi and LocalRepository providers, in that order, and passes both to newInstance,
 * which calls the constructor. Each get() returns a new view model; whether its dependencies are
 * shared is up to the providers given to create.
 */
package uk.valtavo.vpnuk.ui.additionalSettingsScreen;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class AmazonAdditionalSettingsVM_Factory implements Factory<AmazonAdditionalSettingsVM> {
  private final Provider<ServerListVaultApi> serverListVaultApiProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  public AmazonAdditionalSettingsVM_Factory(Provider<ServerListVaultApi> serverListVaultApiProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    this.serverListVaultApiProvider = serverListVaultApiProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public AmazonAdditionalSettingsVM get() {
    // The factory holds only providers and reads their values at call time, on each get().
    return newInstance(serverListVaultApiProvider.get(), localRepositoryProvider.get());
  }

  public static AmazonAdditionalSettingsVM_Factory create(
      Provider<ServerListVaultApi> serverListVaultApiProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    return new AmazonAdditionalSettingsVM_Factory(serverListVaultApiProvider, localRepositoryProvider);
  }

  public static AmazonAdditionalSettingsVM newInstance(ServerListVaultApi serverListVaultApi,
      LocalRepository localRepository) {
    return new AmazonAdditionalSettingsVM(serverListVaultApi, localRepository);
  }
}
