/*
 * Builds an ApplicationsInfoRepository in two steps: it constructs the repository with a Context
 * from one provider, then sets its localRepository field from a second provider through the
 * members injector. Each get() call repeats both steps and returns a new object.
 */
package uk.valtavo.vpnuk.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationsInfoRepository_Factory implements Factory<ApplicationsInfoRepository> {
  private final Provider<Context> appContextProvider;

  private final Provider<LocalRepository> localRepositoryProvider;

  public ApplicationsInfoRepository_Factory(Provider<Context> appContextProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public ApplicationsInfoRepository get() {
    // Construction must come first because field injection needs an existing instance, so the
    // LocalRepository is assigned only after the constructor returns.
    ApplicationsInfoRepository instance = newInstance(appContextProvider.get());
    ApplicationsInfoRepository_MembersInjector.injectLocalRepository(instance, localRepositoryProvider.get());
    return instance;
  }

  public static ApplicationsInfoRepository_Factory create(Provider<Context> appContextProvider,
      Provider<LocalRepository> localRepositoryProvider) {
    return new ApplicationsInfoRepository_Factory(appContextProvider, localRepositoryProvider);
  }

  /**
   * Skips the members injector, so the repository returned here does not get its localRepository
   * set by this method.
   */
  public static ApplicationsInfoRepository newInstance(Context appContext) {
    return new ApplicationsInfoRepository(appContext);
  }
}
