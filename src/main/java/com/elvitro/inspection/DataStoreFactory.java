/*
 * Adapts one AppModule to the Factory interface for the AudioRecorderPlayer type: create() or the
 * constructor binds the module, and get() forwards to provideAudioRecorderPlayer, which applies
 * the null check.
 */
package com.elvitro.inspection;

import com.elvitro.inspection.data.AudioRecorderPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AudioRecorderPlayer from module.provideAudioRecorderPlayer(), calling the module again on each
 * get().
 */
public final class DataStoreFactory implements Factory<AudioRecorderPlayer> {
  /**
   * Set once at construction and not checked; a null module would only fail on the first get().
   */
  private final AppModule module;

  @Override
  public AudioRecorderPlayer get() {
    return provideAudioRecorderPlayer();
  }

  public static DataStoreFactory create(AppModule module) {
    return new DataStoreFactory(module);
  }

  public DataStoreFactory(AppModule module) {
    this.module = module;
  }

  public AudioRecorderPlayer provideAudioRecorderPlayer() {
    return Preconditions.checkNotNull(module.provideAudioRecorderPlayer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
