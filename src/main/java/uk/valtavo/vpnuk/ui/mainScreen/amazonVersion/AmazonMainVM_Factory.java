/*
 * Builds AmazonMainVM instances for Dagger from three providers: the local repository, the server
 * list API and the info API. Each get() asks every provider for a value and hands the three to
 * newInstance, which calls the constructor. create wraps the three providers in a new factory.
 * Whether the values are shared or new depends on how each provider is bound, not on this class.
 */
package uk.valtavo.vpnuk.ui.mainScreen.amazonVersion;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.api.VpnUkInfoApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class AmazonMainVM_Factory implements Factory<AmazonMainVM> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListApiProvider;

  private final Provider<VpnUkInfoApi> vpnUkInfoApiProvider;

  public AmazonMainVM_Factory(Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverListApiProvider = serverListApiProvider;
    this.vpnUkInfoApiProvider = vpnUkInfoApiProvider;
  }

  @Override
  public AmazonMainVM get() {
    // The argument order matches the AmazonMainVM constructor. Because the three types differ,
    // swapping two providers would not compile.
    return newInstance(localRepositoryProvider.get(), serverListApiProvider.get(), vpnUkInfoApiProvider.get());
  }

  public static AmazonMainVM_Factory create(Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider) {
    return new AmazonMainVM_Factory(localRepositoryProvider, serverListApiProvider, vpnUkInfoApiProvider);
  }

  public static AmazonMainVM newInstance(LocalRepository localRepository,
      ServerListVaultApi serverListApi, VpnUkInfoApi vpnUkInfoApi) {
    return new AmazonMainVM(localRepository, serverListApi, vpnUkInfoApi);
  }
}
