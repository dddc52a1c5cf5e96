/*
 * Supplies ManageAppsViewModel objects to Dagger. The factory holds providers for LocalRepository,
 * ApplicationsInfoRepository and ResourceRepository. get() reads each provider and passes the
 * three results to newInstance, which runs the constructor. create() builds the factory from
 * existing providers. newInstance is static, so a caller with ready dependencies can build the
 * view model without any provider.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageApps;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.data.repository.ApplicationsInfoRepository;
import uk.valtavo.vpnuk.data.repository.LocalRepository;
import uk.valtavo.vpnuk.data.repository.ResourceRepository;

public final class ManageAppsViewModel_Factory implements Factory<ManageAppsViewModel> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ApplicationsInfoRepository> appsRepositoryProvider;

  private final Provider<ResourceRepository> resourceRepositoryProvider;

  public ManageAppsViewModel_Factory(Provider<LocalRepository> localRepositoryProvider,
      Provider<ApplicationsInfoRepository> appsRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.appsRepositoryProvider = appsRepositoryProvider;
    this.resourceRepositoryProvider = resourceRepositoryProvider;
  }

  @Override
  public ManageAppsViewModel get() {
    // Each call to get() reads all three providers afresh, in declaration order. The factory
    // stores only providers and never the instances they return.
    return newInstance(localRepositoryProvider.get(), appsRepositoryProvider.get(), resourceRepositoryProvider.get());
  }

  public static ManageAppsViewModel_Factory create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<ApplicationsInfoRepository> appsRepositoryProvider,
      Provider<ResourceRepository> resourceRepositoryProvider) {
    return new ManageAppsViewModel_Factory(localRepositoryProvider, appsRepositoryProvider, resourceRepositoryProvider);
  }

  /**
   * The parameters map one-to-one onto the constructor. Changing ManageAppsViewModel's constructor
   * signature requires the same change here and in get().
   */
  public static ManageAppsViewModel newInstance(LocalRepository localRepository,
      ApplicationsInfoRepository appsRepository, ResourceRepository resourceRepository) {
    return new ManageAppsViewModel(localRepository, appsRepository, resourceRepository);
  }
}
