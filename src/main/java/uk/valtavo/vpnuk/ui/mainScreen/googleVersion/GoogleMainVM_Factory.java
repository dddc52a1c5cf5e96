/*
 * Builds GoogleMainVM instances for Dagger. The factory keeps providers for the local repository
 * and the server list API. Each get() takes one value from each provider and passes them to
 * newInstance, which calls the constructor. create builds a factory from the two providers.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class GoogleMainVM_Factory implements Factory<GoogleMainVM> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListApiProvider;

  public GoogleMainVM_Factory(Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverListApiProvider = serverListApiProvider;
  }

  @Override
  public GoogleMainVM get() {
    // The providers are read in the same order as the GoogleMainVM constructor parameters.
    return newInstance(localRepositoryProvider.get(), serverListApiProvider.get());
  }

  public static GoogleMainVM_Factory create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    return new GoogleMainVM_Factory(localRepositoryProvider, serverListApiProvider);
  }

  public static GoogleMainVM newInstance(LocalRepository localRepository,
      ServerListVaultApi serverListApi) {
    return new GoogleMainVM(localRepository, serverListApi);
  }
}
