/*
 * Consumes the stream of generation events for one chat reply and turns them into UI state on the
 * shared ChatViewModel. Token and thinking events only overwrite the streaming preview fields. The
 * Complete event cleans the final text, parses device and tool requests, appends the finished
 * message, and then either queues a confirmation or runs the tool at once. The pureChat flag picks
 * between two paths: the companion path limits tools and can infer an action from the last user
 * message, while the regular path involves the extension manager for events, output filters and
 * auto-continue. Complete and Error both clear the streaming fields, mark generation as finished
 * and null the view model's generationJob.
 */
package com.alrelio.app.ui.screens.chat

import androidx.lifecycle.viewModelScope
import com.alrelio.app.device.DeviceActionParser
import com.alrelio.app.device.LocalToolAction
import com.alrelio.app.device.LocalToolParser
import com.alrelio.app.device.LocalToolPlan
import com.alrelio.app.device.ParsedDeviceAction
import com.alrelio.app.device.PendingDeviceAction
import com.alrelio.app.device.isPhoneCompanionAction
import com.alrelio.app.device.requiresSensitiveConfirmation
import com.alrelio.app.domain.model.ChatMessage
import com.alrelio.app.domain.model.StreamEvent
import com.alrelio.app.extensions.ExtensionEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive

/**
 * Holds no state of its own beyond the flag; every read and write goes through viewModel, so each
 * event sees the view model state as it is when emit runs.
 */
internal class GenerateResponseCollector(
    private val pureChat: Boolean,
    private val viewModel: ChatViewModel,
) : FlowCollector<StreamEvent> {
    override suspend fun emit(value: StreamEvent) {
        when (value) {
            is StreamEvent.Token -> {
                // Both parsers receive the full accumulated text, so the preview is rebuilt from
                // scratch on every token rather than appended to.
                val content = if (pureChat) {
                    StructuredReplyParser.streamPreview(value.accumulated)
                } else {
                    // Each token carries the whole text so far, so each one is shown without the
                    // thinking prefix.
                    StructuredReplyParser.stripThinkingPrefix(value.accumulated)
                }
                viewModel._uiState.update {
                    it.copy(streamingContent = content)
                }
            }

            is StreamEvent.ThinkingToken -> {
                // Thinking text also arrives already accumulated and replaces the previous value.
                viewModel._uiState.update {
                    it.copy(streamingThinking = value.accumulatedThinking)
                }
            }

            is StreamEvent.Complete -> {
                // This parse supplies both the text and the avatar fields (emotion, motion, gaze,
                // intensity, voiceStyle) used later in this branch.
                val structuredReply = StructuredReplyParser.parse(value.fullText)
                var cleanedContent =
                    if (pureChat) StructuredReplyParser.sanitizeGirlfriendText(structuredReply.text)
                    else structuredReply.text
                val activeCharacterName = viewModel._uiState.value.character?.name.orEmpty()
                if (!pureChat) {
                    // processOutput runs only on the regular path and before trimMultiTurn, so
                    // trimming sees its result.
                    cleanedContent = viewModel.processOutput(cleanedContent)
                }
                // In pureChat, imitated tool logs are stripped before trimming.
                cleanedContent = viewModel.trimMultiTurn(
                    if (pureChat) viewModel.stripImitatedToolLogs(cleanedContent)
                    else cleanedContent,
                )
                // Placeholders are replaced case-insensitively, so "{{USER}}" is replaced too;
                // {{char}} stays literal when there is no character or its name is blank.
                cleanedContent = cleanedContent.replace("{{user}}", viewModel._currentUserName, ignoreCase = true)
                if (activeCharacterName.isNotBlank()) {
                    cleanedContent = cleanedContent.replace("{{char}}", activeCharacterName, ignoreCase = true)
                }
                val modelMessage = cleanedContent
                // The action parse runs on the fully cleaned text, and its visibleText is what
                // gets shown unless it is blank.
                var parsedDeviceAction = DeviceActionParser.parse(modelMessage)
                if (pureChat) {
                // 陪伴模式：模型可能“假装”输出 [READ_SCREEN]，这里强制清空，本地工具只保留陪伴类操作。
                parsedDeviceAction = parsedDeviceAction.copy(
                    readScreenRequested = false,
                    localTool = parsedDeviceAction.localTool?.takeIf { localTool -> localTool.isPhoneCompanionAction() },
                )
            }

            // pureChat 模式兜底：模型未给出任何动作时，根据最后一条用户消息推断。
                val skipFallback = viewModel.suppressToolFallbackOnce
                // The one-shot flag is reset on every completion, whether or not it applied, so it
                // affects at most one reply.
                viewModel.suppressToolFallbackOnce = false
                // The fallback runs only when the model produced no app, no local tool and no
                // screen-read request.
                if (pureChat && !skipFallback &&
                parsedDeviceAction.appName == null &&
                parsedDeviceAction.localTool == null &&
                !parsedDeviceAction.readScreenRequested
            ) {
                // With no user message yet, the parser receives an empty string.
                val lastUserText = viewModel._uiState.value.messages.lastOrNull { it.isUser }?.content.orEmpty()
                val inferred = LocalToolParser.parse(lastUserText)
                if (inferred != null) {
                    // An inferred OpenApp becomes an app request; any other inferred action is
                    // kept only if it is a companion action. For example, an inferred
                    // non-companion tool leaves parsedDeviceAction unchanged, with no action at
                    // all.
                    parsedDeviceAction = when (val action = inferred.action) {
                        is LocalToolAction.OpenApp -> ParsedDeviceAction(
                            visibleText = parsedDeviceAction.visibleText,
                            appName = action.name,
                            readScreenRequested = false,
                            localTool = null,
                        )
                        else -> if (action.isPhoneCompanionAction()) {
                            ParsedDeviceAction(
                                visibleText = parsedDeviceAction.visibleText,
                                appName = null,
                                readScreenRequested = false,
                                localTool = action,
                            )
                        } else {
                            parsedDeviceAction
                        }
                    }
                }
            }

            // 全自动模式（仅陪伴模式）：打开应用与陪伴类本地工具自动执行，无需用户手动确认；
            // 读屏及需要敏感确认的操作（见 requiresSensitiveConfirmation）仍需用户手动点确认。
            val autoOpenApp = pureChat && parsedDeviceAction.appName != null
            val autoReadScreen = pureChat && false
            // A local tool runs automatically only in pureChat, and only when it is a companion
            // action that does not require sensitive confirmation; anything else stays pending for
            // the user.
            val autoLocalTool = pureChat &&
                parsedDeviceAction.localTool != null &&
                parsedDeviceAction.localTool.isPhoneCompanionAction() &&
                !parsedDeviceAction.localTool.requiresSensitiveConfirmation()
            // The model's visible text wins; the fixed prompts are used only when it is blank,
            // checked in this order, and the whole cleaned message is the last resort.
            val displayMessage = parsedDeviceAction.visibleText.ifBlank {
                when {
                    autoOpenApp -> "我现在帮你打开${parsedDeviceAction.appName}。"
                    autoLocalTool -> "我现在执行这个手机操作。"
                    parsedDeviceAction.appName != null -> "我可以帮你打开${parsedDeviceAction.appName}，请在确认窗口中选择是否执行。"
                    parsedDeviceAction.readScreenRequested -> "我可以读取当前页面公开的文字，请在确认窗口中选择是否发送给我。"
                    parsedDeviceAction.localTool != null -> "我可以帮你执行这个手机操作，请在确认窗口中选择是否执行。"
                    else -> modelMessage
                }
            }
            // Blank reasoning is stored as null.
            val message = ChatMessage(
                content = displayMessage,
                isUser = false,
                reasoning = value.thinkingText.takeIf { it.isNotBlank() },
            )
            var index: Int
            // A single update appends the message and resets the streaming and error state.
            // pendingDeviceAction is set only when the app open is not automatic, pendingLocalTool
            // only when the tool is not auto-run (always with confirmation required), and
            // avatarRequestToken goes up by one on every completion.
            viewModel._uiState.update {
                it.copy(
                    messages = it.messages + message,
                    isGenerating = false,
                    streamingContent = "",
                    streamingThinking = "",
                    errorMessage = null,
                    pendingDeviceAction = (parsedDeviceAction.takeUnless { autoOpenApp }?.appName)?.let { appName ->
                        PendingDeviceAction(appName)
                    },
                    readScreenRequested = parsedDeviceAction.readScreenRequested,
                    pendingLocalTool = parsedDeviceAction.localTool?.takeIf { !autoLocalTool }?.let { tool ->
                        LocalToolPlan(tool, viewModel.describeLocalTool(tool), requiresConfirmation = true)
                    },
                    permissionPrompt = viewModel.detectPermissionPrompt(displayMessage),
                    localToolExecuting = false,
                    emotion = structuredReply.emotion,
                    motion = structuredReply.motion,
                    gaze = structuredReply.gaze,
                    intensity = structuredReply.intensity,
                    avatarRequestToken = it.avatarRequestToken + 1,
                )
            }
            viewModel.updateAvatarState()
            // Read after the update, so it points at the message just appended, as long as no
            // other update has landed in between.
            index = viewModel._uiState.value.messages.lastIndex
            // 编码为 JSON 字符串（含引号）
            val safeContent = JsonPrimitive(displayMessage).toString()
            if (!pureChat) {
                viewModel.pushExtensionContext()
                // safeContent is a quoted, escaped JSON string literal, so it can be placed
                // directly into the payload.
                viewModel.extensionManager.emitJson(ExtensionEvent.MESSAGE_RECEIVED, """{"text":$safeContent,"index":$index,"isUser":false}""")
            }
            // pureChat skips extension output filters. When filtering changes the text, the
            // message at index gets the filtered content and keeps the unfiltered text in
            // originalContent.
            val filterText = if (pureChat) displayMessage else viewModel.extensionManager.applyOutputFilters(displayMessage)
            if (filterText != displayMessage) {
                // The list is copied from the current state and written back whole.
                val msgs = viewModel._uiState.value.messages.toMutableList()
                msgs[index] = msgs[index].copy(content = filterText, originalContent = displayMessage)
                viewModel._uiState.update { s ->
                    s.copy(messages = msgs)
                }
            }
            if (!pureChat) {
                viewModel.pushExtensionContext()
                viewModel.persistExtensionHeaders()
            }
            viewModel.updateContextEstimate()
            if (!pureChat) {
                viewModel.extensionManager.emit(ExtensionEvent.GENERATION_STOPPED)
            }
            // generationJob is cleared before saving and before any tool runs.
            viewModel.generationJob = null
            viewModel.saveCurrentChat()
            // 全自动模式：自动执行打开应用 / 读屏 / 允许的本地工具，无需用户点确认。
            if (autoOpenApp) {
                // Auto-executed plans pass false for confirmation; the app name is non-null here
                // because autoOpenApp requires it.
                viewModel.executeLocalTool(LocalToolPlan(LocalToolAction.OpenApp(parsedDeviceAction.appName!!), "打开应用 ${parsedDeviceAction.appName}", false))
            } else if (autoReadScreen) {
                viewModel.executeAutomationAction(
                    LocalToolAction.ReadScreen(requestedBy = "全自动模式"),
                    "读取当前屏幕文字",
                )
            } else if (autoLocalTool) {
                val tool = parsedDeviceAction.localTool!!
                viewModel.executeLocalTool(LocalToolPlan(tool, viewModel.describeLocalTool(tool), false))
            }
            viewModel.triggerMemorySummarizationIfNeeded()
            if (viewModel.ttsAutoPlay) {
                val ttsText = if (pureChat) displayMessage else viewModel.extensionManager.applyOutputFilters(displayMessage)
                // The TTS file falls back from the character avatar to "<name>.png", and to
                // "unknown.png" when no character is set.
                val ttsCharacterFile = viewModel._uiState.value.character?.avatar
                    ?: "${viewModel._uiState.value.character?.name ?: "unknown"}.png"
                val voiceStyleInstructions = voiceStyleInstructions(structuredReply.voiceStyle)
                // Speech runs in its own coroutine on viewModelScope, so emit returns without
                // waiting for playback.
                viewModel.viewModelScope.launch(
                    block = GenerateResponseTtsBlock(viewModel, ttsText, ttsCharacterFile, structuredReply, voiceStyleInstructions),
                )
            }
            // Continues only short replies (estimated tokens below autoContinueMinLength) while
            // the counter is below 3. Example: with the count at 2 it becomes 3 and continues once
            // more, and the next short reply does not continue.
            if (!pureChat && viewModel.autoContinueEnabled && viewModel.autoContinueCount < 3 &&
                viewModel.extensionManager.tokenCounter.estimateTokens(displayMessage) < viewModel.autoContinueMinLength
            ) {
                viewModel.autoContinueCount++
                viewModel.continueGeneration()
            }
        }

        is StreamEvent.Error -> {
            // Errors leave the messages list unchanged and only surface the error text; no
            // MESSAGE_RECEIVED event is sent.
            viewModel._uiState.update { it.copy(isGenerating = false, streamingContent = "", streamingThinking = "", errorMessage = value.message) }
            viewModel.updateAvatarState()
            if (!pureChat) {
                viewModel.extensionManager.emit(ExtensionEvent.GENERATION_STOPPED)
            }
            viewModel.generationJob = null
        }
        }
    }
}
