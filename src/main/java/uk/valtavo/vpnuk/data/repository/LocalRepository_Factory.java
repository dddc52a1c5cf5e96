/*
 * Creates a LocalRepository from a Context supplied by the held provider; each get() call builds a
 * new instance, and nothing here caches it.
 */
package uk.valtavo.vpnuk.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalRepository_Factory implements Factory<LocalRepository> {
  private final Provider<Context> contextProvider;

  public LocalRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalRepository get() {
    return newInstance(contextProvider.get());
  }

  public static LocalRepository_Factory create(Provider<Context> contextProvider) {
    return new LocalRepository_Factory(contextProvider);
  }

  /**
   * Static entry point for callers that already hold a Context and need no provider.
   */
  public static LocalRepository newInstance(Context context) {
    return new LocalRepository(context);
  }
}
