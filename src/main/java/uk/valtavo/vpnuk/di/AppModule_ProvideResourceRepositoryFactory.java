/*
 * Supplies ResourceRepository instances to Dagger from AppModule.provideResourceRepository,
 * feeding it a Context taken from the injected provider. The static create builds the factory and
 * the static provideResourceRepository does the actual work, so the value can be made with or
 * without a factory instance.
 */
package uk.valtavo.vpnuk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.valtavo.vpnuk.data.repository.ResourceRepository;

public final class AppModule_ProvideResourceRepositoryFactory implements Factory<ResourceRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideResourceRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceRepository get() {
    // Context is fetched from its provider on every call and handed straight to the module;
    // nothing is stored between calls.
    return provideResourceRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideResourceRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideResourceRepositoryFactory(module, contextProvider);
  }

  public static ResourceRepository provideResourceRepository(AppModule instance, Context context) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideResourceRepository(context));
  }
}
