package com.alrelio.app.ui.screens.charavault

import com.alrelio.app.data.local.CharaVaultSession
import com.alrelio.app.data.remote.dto.charavault.CharaVaultCardDto
import com.alrelio.app.data.remote.dto.charavault.CharaVaultLorebookDto
import com.alrelio.app.data.remote.dto.charavault.CharaVaultLorebookStats
import com.alrelio.app.data.remote.dto.charavault.CharaVaultStats
import com.alrelio.app.data.repository.CharaVaultRepository
import com.alrelio.app.domain.model.WorldInfoEntry

/** What the browser lists. */
enum class CharaVaultContentType(val displayName: String) {
    CHARACTERS("角色卡"),
    LOREBOOKS("世界书"),
    MY_UPLOADS("我的上传"),
}

/** A lorebook being reviewed before it is added: its entries and the uids still checked. */
data class LorebookReview(val name: String, val entries: List<WorldInfoEntry>, val checked: Set<String>)

data class CharaVaultUiState(
    val contentType: CharaVaultContentType = CharaVaultContentType.CHARACTERS,
    /** "local" (a self-hosted server) or "net" (the public catalogue, with accounts). */
    val mode: String = "local",
    val serverUrl: String = "",
    val session: CharaVaultSession? = null,
    /** A 2FA code is asked for the log-in under way. */
    val needs2fa: Boolean = false,
    val query: String = "",
    /** The tags (cards) or topics (lorebooks) with their counts, and the one chosen. */
    val filters: List<Pair<String, Int>> = emptyList(),
    val filter: String? = null,
    val cards: List<CharaVaultCardDto> = emptyList(),
    val lorebooks: List<CharaVaultLorebookDto> = emptyList(),
    val page: Int = 0,
    /** Results matching the current search, over all pages. */
    val totalCount: Int = 0,
    val stats: CharaVaultStats? = null,
    val lorebookStats: CharaVaultLorebookStats? = null,
    val isLoading: Boolean = false,
    val preview: CharaVaultCardDto? = null,
    val review: LorebookReview? = null,
    /** A string resource to show once, e.g. after an import. */
    val messageRes: Int? = null,
    val error: String? = null,
) {
    val pageCount: Int get() = maxOf(1, (totalCount + CharaVaultRepository.PAGE_SIZE - 1) / CharaVaultRepository.PAGE_SIZE)
}
