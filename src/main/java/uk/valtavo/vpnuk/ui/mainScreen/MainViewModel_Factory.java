/*
 * Builds MainViewModel instances for Dagger. The factory keeps one provider per constructor
 * dependency. Each get() takes a value from both providers and passes them to newInstance, which
 * calls the constructor directly. create is the static way to build a factory from the two
 * providers.
 */
package uk.valtavo.vpnuk.ui.mainScreen;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListApiProvider;

  public MainViewModel_Factory(Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverListApiProvider = serverListApiProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are read in constructor-parameter order, the local repository first and then the
    // server list API.
    return newInstance(localRepositoryProvider.get(), serverListApiProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    return new MainViewModel_Factory(localRepositoryProvider, serverListApiProvider);
  }

  public static MainViewModel newInstance(LocalRepository localRepository,
      ServerListVaultApi serverListApi) {
    return new MainViewModel(localRepository, serverListApi);
  }
}
