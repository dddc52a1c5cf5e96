/*
 * Supplies SettingsViewModel objects to Dagger from three providers: LocalRepository, VpnUkInfoApi
 * and ServerListVaultApi. get() reads each provider once and passes the three values to
 * newInstance, which calls the constructor. create() only wraps providers that are already built.
 * newInstance lets a caller that already holds the dependencies skip the providers.
 */
package uk.valtavo.vpnuk.ui.settingsScreen;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.api.VpnUkInfoApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<VpnUkInfoApi> vpnUkInfoApiProvider;

  private final Provider<ServerListVaultApi> serverListVaultApiProvider;

  public SettingsViewModel_Factory(Provider<LocalRepository> localRepositoryProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider,
      Provider<ServerListVaultApi> serverListVaultApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.vpnUkInfoApiProvider = vpnUkInfoApiProvider;
    this.serverListVaultApiProvider = serverListVaultApiProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The values are read in the constructor's parameter order (repository, info API, then server
    // list API). A new call asks the providers again rather than reusing earlier values.
    return newInstance(localRepositoryProvider.get(), vpnUkInfoApiProvider.get(), serverListVaultApiProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider,
      Provider<ServerListVaultApi> serverListVaultApiProvider) {
    return new SettingsViewModel_Factory(localRepositoryProvider, vpnUkInfoApiProvider, serverListVaultApiProvider);
  }

  /**
   * Argument order must match SettingsViewModel's constructor. Two of the parameters are distinct
   * API types, so a swap would fail to compile rather than misroute.
   */
  public static SettingsViewModel newInstance(LocalRepository localRepository,
      VpnUkInfoApi vpnUkInfoApi, ServerListVaultApi serverListVaultApi) {
    return new SettingsViewModel(localRepository, vpnUkInfoApi, serverListVaultApi);
  }
}
