/*
 * Supplies ServerListViewModel objects to Dagger. The factory keeps a provider for LocalRepository
 * and one for ServerListVaultApi. Each get() asks both providers for a value and passes the
 * results to newInstance, which runs the constructor. create() wraps existing providers, and
 * newInstance can be called directly when the dependencies are already in hand.
 */
package uk.valtavo.vpnuk.ui.serverListScreen;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class ServerListViewModel_Factory implements Factory<ServerListViewModel> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListApiProvider;

  public ServerListViewModel_Factory(Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverListApiProvider = serverListApiProvider;
  }

  @Override
  public ServerListViewModel get() {
    // Both providers are asked again on every call, in constructor-argument order, and nothing is
    // cached here. Whether two calls share a repository therefore depends on how each provider is
    // scoped.
    return newInstance(localRepositoryProvider.get(), serverListApiProvider.get());
  }

  public static ServerListViewModel_Factory create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    return new ServerListViewModel_Factory(localRepositoryProvider, serverListApiProvider);
  }

  /**
   * The arguments go straight to the constructor with no checks, so a null passes through
   * unchanged.
   */
  public static ServerListViewModel newInstance(LocalRepository localRepository,
      ServerListVaultApi serverListApi) {
    return new ServerListViewModel(localRepository, serverListApi);
  }
}
