/*
 * Supplies ManageWebsitesViewModel objects to Dagger from a single LocalRepository provider. get()
 * reads the provider and passes the value to newInstance, which calls the constructor. create()
 * wraps an existing provider, and newInstance lets a caller that already has a repository build
 * the view model directly.
 */
package uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class ManageWebsitesViewModel_Factory implements Factory<ManageWebsitesViewModel> {
  private final Provider<LocalRepository> localRepositoryProvider;

  public ManageWebsitesViewModel_Factory(Provider<LocalRepository> localRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public ManageWebsitesViewModel get() {
    // The provider is consulted on every call, so the repository a view model receives depends on
    // that provider's scope.
    return newInstance(localRepositoryProvider.get());
  }

  public static ManageWebsitesViewModel_Factory create(
      Provider<LocalRepository> localRepositoryProvider) {
    return new ManageWebsitesViewModel_Factory(localRepositoryProvider);
  }

  public static ManageWebsitesViewModel newInstance(LocalRepository localRepository) {
    return new ManageWebsitesViewModel(localRepository);
  }
}
