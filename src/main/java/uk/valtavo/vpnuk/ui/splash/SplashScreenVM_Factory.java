/*
 * Supplies SplashScreenVM objects to Dagger. The factory combines five providers: Context,
 * LocalRepository, ServerListVaultApi, VpnUkInfoApi and ApplicationsInfoRepository. get() reads
 * each provider once and passes the values to newInstance, which runs the constructor. create()
 * wraps five providers that are already built. newInstance lets a caller with ready dependencies
 * skip the providers. The factory holds no other state, so it can be shared.
 */
package uk.valtavo.vpnuk.ui.splash;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.api.VpnUkInfoApi;
import uk.valtavo.vpnuk.data.repository.ApplicationsInfoRepository;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class SplashScreenVM_Factory implements Factory<SplashScreenVM> {
  /**
   * Which Context this yields is decided by whoever supplies the provider to the constructor or
   * create().
   */
  private final Provider<Context> contextProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListApiProvider;

  private final Provider<VpnUkInfoApi> vpnUkInfoApiProvider;

  private final Provider<ApplicationsInfoRepository> applicationsInfoRepositoryProvider;

  public SplashScreenVM_Factory(Provider<Context> contextProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider,
      Provider<ApplicationsInfoRepository> applicationsInfoRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.serverListApiProvider = serverListApiProvider;
    this.vpnUkInfoApiProvider = vpnUkInfoApiProvider;
    this.applicationsInfoRepositoryProvider = applicationsInfoRepositoryProvider;
  }

  @Override
  public SplashScreenVM get() {
    // All five providers are read on every call, in the constructor's parameter order: context,
    // local repository, server list API, info API, applications repository. Nothing is kept
    // between calls.
    return newInstance(contextProvider.get(), localRepositoryProvider.get(), serverListApiProvider.get(), vpnUkInfoApiProvider.get(), applicationsInfoRepositoryProvider.get());
  }

  public static SplashScreenVM_Factory create(Provider<Context> contextProvider,
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ServerListVaultApi> serverListApiProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider,
      Provider<ApplicationsInfoRepository> applicationsInfoRepositoryProvider) {
    return new SplashScreenVM_Factory(contextProvider, localRepositoryProvider, serverListApiProvider, vpnUkInfoApiProvider, applicationsInfoRepositoryProvider);
  }

  /**
   * A change to SplashScreenVM's constructor parameters needs matching edits here, in get(), and
   * in both the constructor and create().
   */
  public static SplashScreenVM newInstance(Context context, LocalRepository localRepository,
      ServerListVaultApi serverListApi, VpnUkInfoApi vpnUkInfoApi,
      ApplicationsInfoRepository applicationsInfoRepository) {
    return new SplashScreenVM(context, localRepository, serverListApi, vpnUkInfoApi, applicationsInfoRepository);
  }
}
