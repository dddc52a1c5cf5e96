/*
 * Wires the object graph in its constructor. An AppModule supplies each dependency, and the
 * repository and both API clients are wrapped so each is built once. Every view model class is
 * mapped to a provider. Activities and fragments then call the inject methods, which set their
 * fields from those providers, and BaseActivity's view model factory calls create. So all screens
 * share one LocalRepository and one client per API, while view models and the other repositories
 * are built when asked for.
 */
package uk.valtavo.vpnuk.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.DoubleCheck;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import uk.valtavo.vpnuk.BaseActivity;
import uk.valtavo.vpnuk.BaseActivity_GeneratedInjector;
import uk.valtavo.vpnuk.BaseActivity_MembersInjector;
import uk.valtavo.vpnuk.api.ServerListVaultApi;
import uk.valtavo.vpnuk.api.VpnUkInfoApi;
import uk.valtavo.vpnuk.data.repository.ApplicationsInfoRepository;
import uk.valtavo.vpnuk.data.repository.ApplicationsInfoRepository_Factory;
import uk.valtavo.vpnuk.data.repository.LocalRepository;
import uk.valtavo.vpnuk.data.repository.ResourceRepository;
import uk.valtavo.vpnuk.ui.additionalSettingsScreen.AmazonAdditionalSettingsVM;
import uk.valtavo.vpnuk.ui.additionalSettingsScreen.AmazonAdditionalSettingsVM_Factory;
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel;
import uk.valtavo.vpnuk.ui.mainScreen.MainViewModel_Factory;
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonMainVM;
import uk.valtavo.vpnuk.ui.mainScreen.amazonVersion.AmazonMainVM_Factory;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ConfigFragment;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ConfigFragment_GeneratedInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ConfigFragment_MembersInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ConnectionFragment;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ConnectionFragment_GeneratedInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ConnectionFragment_MembersInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.GoogleMainActivity;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.GoogleMainActivity_GeneratedInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.GoogleMainVM;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.GoogleMainVM_Factory;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.LiveHelpFragment;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.LiveHelpFragment_GeneratedInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.LogFragment;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.LogFragment_GeneratedInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.OnboardingActivity;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.OnboardingActivity_GeneratedInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ProfileFragment;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ProfileFragment_GeneratedInjector;
import uk.valtavo.vpnuk.ui.mainScreen.googleVersion.ProfileFragment_MembersInjector;
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListViewModel;
import uk.valtavo.vpnuk.ui.serverListScreen.ServerListViewModel_Factory;
import uk.valtavo.vpnuk.ui.settingsScreen.SettingsViewModel;
import uk.valtavo.vpnuk.ui.settingsScreen.SettingsViewModel_Factory;
import uk.valtavo.vpnuk.ui.settingsScreen.manageApps.ManageAppsViewModel;
import uk.valtavo.vpnuk.ui.settingsScreen.manageApps.ManageAppsViewModel_Factory;
import uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites.ManageWebsitesViewModel;
import uk.valtavo.vpnuk.ui.settingsScreen.manageWebsites.ManageWebsitesViewModel_Factory;
import uk.valtavo.vpnuk.ui.splash.SplashScreenVM;
import uk.valtavo.vpnuk.ui.splash.SplashScreenVM_Factory;

/**
 * The application's component, written by hand in place of the generated one: it holds the
 * singletons, fills every entry point through its MembersInjector and builds view models through
 * their factories.
 */
public final class AppComponent implements BaseActivity_GeneratedInjector,
    GoogleMainActivity_GeneratedInjector, OnboardingActivity_GeneratedInjector,
    ConnectionFragment_GeneratedInjector, ConfigFragment_GeneratedInjector,
    ProfileFragment_GeneratedInjector, LiveHelpFragment_GeneratedInjector,
    LogFragment_GeneratedInjector {
  /**
   * DoubleCheck makes each of these a lazy singleton: the first get() builds the instance under a
   * lock, and later calls return the same one.
   */
  private final Provider<LocalRepository> localRepositoryProvider;

  private final Provider<ServerListVaultApi> serverListVaultApiProvider;

  private final Provider<VpnUkInfoApi> vpnUkInfoApiProvider;

  /**
   * Keyed by exact class, so a subclass or an unregistered view model has no entry.
   */
  private final Map<Class<?>, Provider<? extends ViewModel>> viewModelProviders = new HashMap<>();

  public AppComponent(Context context) {
    AppModule module = new AppModule();
    // Always yields the context given to the constructor, which App passes as itself.
    Provider<Context> contextProvider = () -> context;
    localRepositoryProvider = DoubleCheck.provider(AppModule_ProvideLocalRepositoryFactory.create(module, contextProvider));
    serverListVaultApiProvider = DoubleCheck.provider(AppModule_ProvideServerListVaultApiFactory.create(module));
    vpnUkInfoApiProvider = DoubleCheck.provider(AppModule_ProvideVpnUkInfoApiFactory.create(module));
    // Left without DoubleCheck, so nothing here caches these; each get() asks the factory again.
    Provider<ResourceRepository> resourceRepositoryProvider = AppModule_ProvideResourceRepositoryFactory.create(module, contextProvider);
    Provider<ApplicationsInfoRepository> applicationsInfoRepositoryProvider = ApplicationsInfoRepository_Factory.create(contextProvider, localRepositoryProvider);

    // Only providers are stored; no view model is built until create asks for one.
    viewModelProviders.put(MainViewModel.class, MainViewModel_Factory.create(localRepositoryProvider, serverListVaultApiProvider));
    viewModelProviders.put(GoogleMainVM.class, GoogleMainVM_Factory.create(localRepositoryProvider, serverListVaultApiProvider));
    viewModelProviders.put(AmazonMainVM.class, AmazonMainVM_Factory.create(localRepositoryProvider, serverListVaultApiProvider, vpnUkInfoApiProvider));
    viewModelProviders.put(SplashScreenVM.class, SplashScreenVM_Factory.create(contextProvider, localRepositoryProvider, serverListVaultApiProvider, vpnUkInfoApiProvider, applicationsInfoRepositoryProvider));
    viewModelProviders.put(SettingsViewModel.class, SettingsViewModel_Factory.create(localRepositoryProvider, vpnUkInfoApiProvider, serverListVaultApiProvider));
    viewModelProviders.put(ServerListViewModel.class, ServerListViewModel_Factory.create(localRepositoryProvider, serverListVaultApiProvider));
    viewModelProviders.put(ManageAppsViewModel.class, ManageAppsViewModel_Factory.create(localRepositoryProvider, applicationsInfoRepositoryProvider, resourceRepositoryProvider));
    viewModelProviders.put(ManageWebsitesViewModel.class, ManageWebsitesViewModel_Factory.create(localRepositoryProvider));
    viewModelProviders.put(AmazonAdditionalSettingsVM.class, AmazonAdditionalSettingsVM_Factory.create(serverListVaultApiProvider, localRepositoryProvider));
  }

  public LocalRepository getLocalRepository() {
    return localRepositoryProvider.get();
  }

  /**
   * VpnConnector reaches the vault client through this when it must fetch the template.
   */
  public ServerListVaultApi getServerListVaultApi() {
    return serverListVaultApiProvider.get();
  }

  /**
   * ViewModelProvider calls this only when its store has no instance for the class, then keeps the
   * result for that owner.
   */
  public <T extends ViewModel> T create(Class<T> modelClass) {
    Provider<? extends ViewModel> provider = viewModelProviders.get(modelClass);
    if (provider == null) {
      // Fails fast, so a new view model works only once it is registered in the constructor.
      throw new IllegalArgumentException("No factory for " + modelClass.getName());
    }
    // cast checks the instance against the requested class and throws ClassCastException on a
    // mismatch.
    return modelClass.cast(provider.get());
  }

  @Override
  public void injectBaseActivity(BaseActivity baseActivity) {
    // Must run before the activity reads localRepository, which is lateinit.
    BaseActivity_MembersInjector.injectLocalRepository(baseActivity, localRepositoryProvider.get());
  }

  @Override
  public void injectGoogleMainActivity(GoogleMainActivity googleMainActivity) {
    // These activities take only the base field, so they reuse the base injection.
    injectBaseActivity(googleMainActivity);
  }

  @Override
  public void injectOnboardingActivity(OnboardingActivity onboardingActivity) {
    injectBaseActivity(onboardingActivity);
  }

  @Override
  public void injectConnectionFragment(ConnectionFragment connectionFragment) {
    // Both fields come from singletons, so every instance of the fragment shares them; the order
    // of the two calls does not matter.
    ConnectionFragment_MembersInjector.injectLocalRepository(connectionFragment, localRepositoryProvider.get());
    ConnectionFragment_MembersInjector.injectServerListApi(connectionFragment, serverListVaultApiProvider.get());
  }

  @Override
  public void injectConfigFragment(ConfigFragment configFragment) {
    ConfigFragment_MembersInjector.injectLocalRepository(configFragment, localRepositoryProvider.get());
    ConfigFragment_MembersInjector.injectServerListApi(configFragment, serverListVaultApiProvider.get());
  }

  @Override
  public void injectProfileFragment(ProfileFragment profileFragment) {
    // Takes the account client, unlike the other fragments, which take the vault client.
    ProfileFragment_MembersInjector.injectLocalRepository(profileFragment, localRepositoryProvider.get());
    ProfileFragment_MembersInjector.injectVpnUkInfoApi(profileFragment, vpnUkInfoApiProvider.get());
  }

  /**
   * These fragments have no injected fields, so nothing is set.
   */
  @Override
  public void injectLiveHelpFragment(LiveHelpFragment liveHelpFragment) {
  }

  @Override
  public void injectLogFragment(LogFragment logFragment) {
  }
}
