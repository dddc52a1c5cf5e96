/*
 * Fills ConnectionFragment's injectable fields. injectMembers takes one value from each provider
 * and assigns it through the static setters, the local repository first and then the server list
 * API. Each static setter can also be called alone to set one field. The direct assignments only
 * compile because those fragment fields are visible within the package.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class ConnectionFragment_MembersInjector implements MembersInjector<ConnectionFragment> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListApiProvider;

  public ConnectionFragment_MembersInjector(Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverListApiProvider = serverListApiProvider;
  }

  public static MembersInjector<ConnectionFragment> create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    return new ConnectionFragment_MembersInjector(localRepositoryProvider, serverListApiProvider);
  }

  @Override
  public void injectMembers(ConnectionFragment instance) {
    // Both providers are asked again on every injectMembers call, so a second injection replaces
    // both fields with whatever the providers return then.
    injectLocalRepository(instance, localRepositoryProvider.get());
    injectServerListApi(instance, serverListApiProvider.get());
  }

  public static void injectLocalRepository(ConnectionFragment instance,
      LocalRepository localRepository) {
    instance.localRepository = localRepository;
  }

  public static void injectServerListApi(ConnectionFragment instance,
      ServerListVaultApi serverListApi) {
    instance.serverListApi = serverListApi;
  }
}
