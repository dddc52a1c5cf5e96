/*
 * Fills ConfigFragment's injectable fields. injectMembers takes one value from each provider and
 * assigns it through the static setters, the local repository first and then the server list API.
 * Each static setter can also be called alone to set a single field. The direct assignments only
 * compile because those fragment fields are visible within the package.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class ConfigFragment_MembersInjector implements MembersInjector<ConfigFragment> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListApiProvider;

  public ConfigFragment_MembersInjector(Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverListApiProvider = serverListApiProvider;
  }

  public static MembersInjector<ConfigFragment> create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider) {
    return new ConfigFragment_MembersInjector(localRepositoryProvider, serverListApiProvider);
  }

  @Override
  public void injectMembers(ConfigFragment instance) {
    // Every injectMembers call asks both providers again, so injecting the same fragment twice
    // reads each provider twice.
    injectLocalRepository(instance, localRepositoryProvider.get());
    injectServerListApi(instance, serverListApiProvider.get());
  }

  public static void injectLocalRepository(ConfigFragment instance,
      LocalRepository localRepository) {
    instance.localRepository = localRepository;
  }

  public static void injectServerListApi(ConfigFragment instance,
      ServerListVaultApi serverListApi) {
    instance.serverListApi = serverListApi;
  }
}
