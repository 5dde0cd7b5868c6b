/*
 * Supplies the app-wide bindings that have no dependencies of their own, each made with a plain
 * constructor call, plus the Context the module was built with. Scoped providers create their
 * value once per component, while unscoped ones run again for every injection.
 */
package com.elvitro.inspection

import android.content.Context

import com.google.gson.Gson
import com.elvitro.inspection.data.AudioRecorderPlayer
import com.elvitro.inspection.data.LocationTracker
import com.elvitro.inspection.data.Logger
import com.elvitro.inspection.data.PreTripLogger
import com.elvitro.inspection.data.TransicsSessionManager
import com.elvitro.inspection.model.AppModel
import com.elvitro.inspection.model.User
import com.elvitro.inspection.model.ViewModel

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideLoggingService(): Logger {
        return PreTripLogger()
    }

    @Provides
    @Singleton
    fun provideAppModel(): AppModel {
        return AppModel()
    }

    /**
     * Unscoped, so every injection site gets a separate Gson instance.
     */
    @Provides
    fun provideGson(): Gson {
        return Gson()
    }

    /**
     * This is the same Context passed to the module constructor, and AppPreferences below is built
     * from it too.
     */
    @Provides
    fun provideContext(): Context {
        return context
    }

    /**
     * Unscoped, so each request returns a new empty User, and no user state is shared through this
     * binding.
     */
    @Provides
    fun provideUser(): User {
        return User()
    }

    @Provides
    @Singleton
    fun provideViewModel(): ViewModel {
        return ViewModel()
    }

    @Provides
    @Singleton
    fun provideAppPreferences(): AppPreferences {
        return AppPreferences(context)
    }

    @Provides
    @Singleton
    fun provideAudioRecorderPlayer(): AudioRecorderPlayer {
        return AudioRecorderPlayer()
    }

    @Provides
    @Singleton
    fun provideLocationService(): LocationTracker {
        return LocationTracker()
    }

    @Provides
    @Singleton
    fun provideTransicsSessionManager(): TransicsSessionManager {
        return TransicsSessionManager()
    }
}
