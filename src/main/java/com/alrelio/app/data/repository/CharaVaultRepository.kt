package com.alrelio.app.data.repository

import com.alrelio.app.data.local.CharacterStorage
import com.alrelio.app.data.local.LoreBookStorage
import com.alrelio.app.data.remote.api.CharaVaultApi
import com.alrelio.app.data.remote.dto.charavault.CharaVaultCardDto
import com.alrelio.app.data.remote.dto.charavault.CharaVaultLoginRequest
import com.alrelio.app.data.remote.dto.charavault.CharaVaultLorebookDto
import com.alrelio.app.domain.model.Character
import com.alrelio.app.domain.model.WorldInfoEntry
import com.alrelio.app.domain.model.WorldInfoListItem
import javax.inject.Provider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Browses a CharaVault server and imports its cards and lorebooks. [apiProvider] builds a new
 * client from the current settings on every get(), so a changed server URL applies at once.
 */
class CharaVaultRepository(
    private val apiProvider: Provider<CharaVaultApi>,
    private val characterStorage: CharacterStorage,
    private val loreBookStorage: LoreBookStorage,
) {
    private val api get() = apiProvider.get()

    suspend fun login(email: String, password: String, code: String?) = api.login(CharaVaultLoginRequest(email, password, code))

    suspend fun searchCards(query: String, tag: String?, nsfw: Boolean, page: Int) =
        api.searchCards(query, tag, nsfw, PAGE_SIZE, page * PAGE_SIZE)

    suspend fun stats() = api.stats()

    /** The catalogue's tags as `[name, count]` pairs, the most used first. */
    suspend fun tags(): List<Pair<String, Int>> =
        api.tags().tags.map { it[0].toString() to (it.getOrNull(1) as? Int ?: 0) }.sortedByDescending { it.second }

    suspend fun searchLorebooks(query: String, topic: String?, page: Int) =
        api.searchLorebooks(query, topic, PAGE_SIZE, page * PAGE_SIZE)

    suspend fun lorebookStats() = api.lorebookStats()

    suspend fun lorebookTopics() = api.lorebookTopics().topics

    suspend fun myUploads(page: Int) = api.myUploads(PAGE_SIZE, page * PAGE_SIZE)

    /** Downloads the card and saves it as a new character. */
    suspend fun importCard(card: CharaVaultCardDto): Character = characterStorage.importCharacter(api.downloadCard(card.id).bytes())

    /** The entries of the lorebook, for review before they are added. */
    suspend fun lorebookEntries(book: CharaVaultLorebookDto): List<WorldInfoEntry> =
        loreBookStorage.parseEntries(api.lorebook(book.id).toString())

    /** Saves [entries] as a new local lorebook named [name]. */
    suspend fun addLorebook(name: String, entries: List<WorldInfoEntry>): WorldInfoListItem =
        loreBookStorage.create(name).also { loreBookStorage.save(it.fileId, it.name, entries) }

    /** Uploads the card file of the character [avatar] to the signed-in account. */
    suspend fun upload(avatar: String): CharaVaultCardDto {
        val bytes = requireNotNull(characterStorage.getCharacterBytes(avatar)) { "No card file $avatar" }
        return api.upload(MultipartBody.Part.createFormData("card", avatar, bytes.toRequestBody("image/png".toMediaType())))
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
