/*
 * Tells the singleton component how to build local storage: a settings store and a Room database
 * from the application context, the two DAOs from that database, the storages from the context and
 * DAOs, and then LocalRepository and SettingsRepository on top of them. Every method is
 * @Singleton, so each type is built once per application component and every consumer shares that
 * one instance. SpriteStorage is the only dependency used here that this module does not itself
 * provide.
 */
package com.alrelio.app.di

import android.content.Context
import androidx.room.Room
import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.ChatStorage
import com.alrelio.app.data.local.ConnectionProfileStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.local.PresetStorage
import com.alrelio.app.data.local.SettingsDataStore
import com.alrelio.app.data.local.SpriteStorage
import com.alrelio.app.data.local.db.AppDatabase
import com.alrelio.app.data.local.db.dao.CharacterDao
import com.alrelio.app.data.local.db.dao.ChatDao
import com.alrelio.app.data.repository.LocalRepository
import com.alrelio.app.data.repository.SettingsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Local storage: the settings store, the database and the storages behind LocalRepository. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideSettingsDataStore(@ApplicationContext context: Context): SettingsDataStore = SettingsDataStore(context)

    /**
     * "alrelio.db" is the database file name; changing it makes Room open a different, empty file.
     * This single AppDatabase is the source of both DAOs below.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "alrelio.db").build()

    /**
     * Each DAO is taken from the one shared AppDatabase, so character and chat data go through the
     * same Room instance.
     */
    @Provides
    @Singleton
    fun provideCharacterDao(database: AppDatabase): CharacterDao = database.characterDao()

    @Provides
    @Singleton
    fun provideChatDao(database: AppDatabase): ChatDao = database.chatDao()

    /**
     * SpriteStorage is not provided by this module, so the component must have another binding for
     * it before CharacterStorage can be built.
     */
    @Provides
    @Singleton
    fun provideCharacterStorage(
        @ApplicationContext context: Context,
        characterDao: CharacterDao,
        spriteStorage: SpriteStorage,
    ): CharacterStorage = CharacterStorage(context, characterDao, spriteStorage)

    @Provides
    @Singleton
    fun provideChatStorage(@ApplicationContext context: Context, chatDao: ChatDao): ChatStorage =
        ChatStorage(context, chatDao)

    @Provides
    @Singleton
    fun provideLoreBookStorage(@ApplicationContext context: Context): LoreBookStorage = LoreBookStorage(context)

    @Provides
    @Singleton
    fun providePresetStorage(@ApplicationContext context: Context): PresetStorage = PresetStorage(context)

    @Provides
    @Singleton
    fun provideConnectionProfileStorage(@ApplicationContext context: Context): ConnectionProfileStorage =
        ConnectionProfileStorage(context)

    /**
     * SettingsDataStore is a singleton, so LocalRepository and provideSettingsRepository receive
     * the same store. Both repositories therefore read and write one set of settings. The
     * arguments are passed in the constructor's parameter order.
     */
    @Provides
    @Singleton
    fun provideLocalRepository(
        @ApplicationContext context: Context,
        characterStorage: CharacterStorage,
        chatStorage: ChatStorage,
        loreBookStorage: LoreBookStorage,
        presetStorage: PresetStorage,
        settingsDataStore: SettingsDataStore,
        connectionProfileStorage: ConnectionProfileStorage,
    ): LocalRepository = LocalRepository(
        context, characterStorage, chatStorage, loreBookStorage, presetStorage, settingsDataStore,
        connectionProfileStorage,
    )

    @Provides
    @Singleton
    fun provideSettingsRepository(settingsDataStore: SettingsDataStore): SettingsRepository =
        SettingsRepository(settingsDataStore)
}
