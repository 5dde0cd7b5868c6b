package com.elvitro.inspection;

import com.elvitro.inspection.service.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SessionManager from module.provideSettingsStore() on each get(); no instance is kept.
 */
public final class ReportServiceFactory implements Factory<SessionManager> {
  private final AppModule module;

  @Override
  public SessionManager get() {
    return provideReportService();
  }

  public static ReportServiceFactory create(AppModule module) {
    return new ReportServiceFactory(module);
  }

  public ReportServiceFactory(AppModule module) {
    this.module = module;
  }

  public SessionManager provideReportService() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.provideSettingsStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
