/*
 * Fills ProfileFragment's injectable fields. injectMembers takes one value from the local
 * repository provider and one from the info API provider, then assigns each through its static
 * setter in that order. Each static setter can also be called alone to set one field. The direct
 * assignments only compile because those fragment fields are visible within the package.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.valtavo.vpnuk.api.VpnUkInfoApi;
import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<VpnUkInfoApi> vpnUkInfoApiProvider;

  public ProfileFragment_MembersInjector(Provider<LocalRepository> localRepositoryProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider) {
    this.localRepositoryProvider = localRepositoryProvider;
    this.vpnUkInfoApiProvider = vpnUkInfoApiProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<LocalRepository> localRepositoryProvider,
      Provider<VpnUkInfoApi> vpnUkInfoApiProvider) {
    return new ProfileFragment_MembersInjector(localRepositoryProvider, vpnUkInfoApiProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Both providers are asked again on every injectMembers call, so a second injection replaces
    // both fields with whatever the providers return then.
    injectLocalRepository(instance, localRepositoryProvider.get());
    injectVpnUkInfoApi(instance, vpnUkInfoApiProvider.get());
  }

  public static void injectLocalRepository(ProfileFragment instance,
      LocalRepository localRepository) {
    instance.localRepository = localRepository;
  }

  public static void injectVpnUkInfoApi(ProfileFragment instance, VpnUkInfoApi vpnUkInfoApi) {
    instance.vpnUkInfoApi = vpnUkInfoApi;
  }
}
