/*
 * Supplies LocalRepository instances to Dagger by taking a Context from its provider on each get()
 * and passing it to AppModule.provideLocalRepository. get() forwards to the static
 * provideLocalRepository, which can also be called directly with a module and context. Nothing is
 * cached here, so every get() calls the module method again.
 */
package uk.valtavo.vpnuk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uk.valtavo.vpnuk.data.repository.LocalRepository;

public final class AppModule_ProvideLocalRepositoryFactory implements Factory<LocalRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLocalRepositoryFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalRepository get() {
    return provideLocalRepository(module, contextProvider.get());
  }

  public static AppModule_ProvideLocalRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideLocalRepositoryFactory(module, contextProvider);
  }

  public static LocalRepository provideLocalRepository(AppModule instance, Context context) {
    // A null result from the module method makes checkNotNullFromProvides throw
    // NullPointerException rather than pass null into the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalRepository(context));
  }
}
