package com.alrelio.app.ui.screens.groups

import com.alrelio.app.domain.model.Group

internal suspend fun GroupChatViewModel.generateFirstMessages(group: Group) {
    val enabledMembers = group.enabledMembers
    // With no enabled members, no narrator intro is generated either.
    if (enabledMembers.isEmpty()) return
    
    // Narrator intro comes first
    generateNarratorMessage(group)
    
    // Activation strategy 1: every enabled member greets
    // Any other strategy: only one member greets first
    val membersToGreet = if (group.activationStrategy == 1) {
        enabledMembers
    } else {
        // Pick the first speaker by talkativeness
        listOf(pickByTalkativeness(enabledMembers))
    }
    
    for (memberFileName in membersToGreet) {
        // Members without a loaded character are skipped and never become the last speaker.
        val character = loadedCharacters[memberFileName] ?: continue
        generateFirstMessageFor(group, character, memberFileName)
        // Set after each greeting, so it ends on the last member who actually greeted.
        lastSpeakerFileName = memberFileName
    }
}
