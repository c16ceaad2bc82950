package com.alrelio.app.device

/** A local tool to run, the text that tells the user what it does, and whether to ask first. */
data class LocalToolPlan(
    val action: LocalToolAction,
    val description: String,
    val requiresConfirmation: Boolean,
)
