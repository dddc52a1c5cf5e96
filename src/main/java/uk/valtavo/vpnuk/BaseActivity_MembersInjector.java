/*
 * Fills the localRepository field of a BaseActivity through Dagger's MembersInjector contract,
 * pulling a value from the held Provider each time injectMembers runs.
 */
package uk.valtavo.vpnuk;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LocalRepository> localRepositoryProvider;

  public BaseActivity_MembersInjector(Provider<LocalRepository> localRepositoryProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<LocalRepository> localRepositoryProvider) {
    return new BaseActivity_MembersInjector(localRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Calls get() on every injection, so whether activities share one repository depends on how
    // the provider is scoped.
    injectLocalRepository(instance, localRepositoryProvider.get());
  }

  public static void injectLocalRepository(BaseActivity instance,
      LocalRepository localRepository) {
    // Writes the field directly, so the field cannot be private to BaseActivity.
    instance.localRepository = localRepository;
  }
}
