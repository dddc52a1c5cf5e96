/*
 * Sets the localRepository field of an ApplicationsInfoRepository, taking the value from the held
 * Provider on each injectMembers call.
 */
package uk.valtavo.vpnuk.data.repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationsInfoRepository_MembersInjector implements MembersInjector<ApplicationsInfoRepository> {
  private final Provider<LocalRepository> localRepositoryProvider;

  public ApplicationsInfoRepository_MembersInjector(
      Provider<LocalRepository> localRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
  }

  public static MembersInjector<ApplicationsInfoRepository> create(
      Provider<LocalRepository> localRepositoryProvider) {
    return new ApplicationsInfoRepository_MembersInjector(localRepositoryProvider);
  }

  @Override
  public void injectMembers(ApplicationsInfoRepository instance) {
    injectLocalRepository(instance, localRepositoryProvider.get());
  }

  /**
   * Static so the factory can reuse it after building the instance itself; it assigns whatever
   * value it is given, null included, straight to the field.
   */
  public static void injectLocalRepository(ApplicationsInfoRepository instance,
      LocalRepository localRepository) {
    instance.localRepository = localRepository;
  }
}
