/*
 * Shows a fixed list of heading and paragraph string resources one page at a time, with a page
 * counter and navigation buttons. The page index survives configuration changes. It stays within
 * PAGES' indices because Previous appears only above page 0 and Next only below the last page,
 * where Done takes its place. Every way out calls onNavigateBack.
 */
package com.alrelio.app.ui.screens.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alrelio.app.R
import com.alrelio.app.ui.components.ScreenScaffold
import com.alrelio.app.ui.components.SettingsColumn

/** The guide's pages: a heading (none on the welcome page, which the title names) and its paragraphs. */
private val PAGES: List<Pair<Int?, List<Int>>> = listOf(
    null to listOf(R.string.alrelio_is_a_standalone_ai_character_cha, R.string.alrelio_does_not_host_or_provide_any_ai),
    R.string.step_1_get_some_characters to listOf(
        R.string.import_a_png_card_go_to_characters_tap_the_im,
        R.string.create_a_character_tap_create_character_on_th,
        R.string.browse_charavault_tap_charavault_on_the_home,
    ),
    R.string.step_2_connect_an_llm_backend to listOf(
        R.string.go_to_settings_api_configuration_to_connect_t,
        R.string.tap_test_connection_to_verify_a_green_connect,
    ),
    R.string.step_3_start_chatting to listOf(
        R.string.tap_a_character_to_start_or_resume_a_chat,
        R.string.type_in_the_message_box_at_the_bottom_and_tap,
    ),
)

/**
 * The setup guide, one step a page. Shown on the first run ([replayGuide] false) it can be skipped;
 * finishing, skipping or going back all call [onNavigateBack].
 */
@Composable
fun TutorialScreen(
    onNavigateBack: () -> Unit,
    replayGuide: Boolean,
) {
    // rememberSaveable keeps the page across rotation and process recreation.
    var page by rememberSaveable { mutableIntStateOf(0) }
    // The index is always valid here because the buttons below never move it out of range.
    val (heading, paragraphs) = PAGES[page]
    ScreenScaffold(title = stringResource(R.string.welcome_to_alrelio), onBack = onNavigateBack) {
        SettingsColumn {
            heading?.let { Text(stringResource(it), style = MaterialTheme.typography.titleLarge) }
            paragraphs.forEach { Text(stringResource(it)) }
            // The counter is one-based: the first of four pages reads "1 / 4".
            Text("${page + 1} / ${PAGES.size}", style = MaterialTheme.typography.labelMedium)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Skip appears only on the first run. A replayed guide is left with Back or Done.
                if (!replayGuide) TextButton(onClick = onNavigateBack) { Text(stringResource(R.string.skip)) }
                // The weighted spacer pushes Previous and Next/Done to the row's end.
                Spacer(Modifier.weight(1f))
                if (page > 0) OutlinedButton(onClick = { page-- }) { Text(stringResource(R.string.previous)) }
                // On the last page (index 3 of 4), Done replaces Next and leaves the guide.
                if (page < PAGES.lastIndex) {
                    Button(onClick = { page++ }) { Text(stringResource(R.string.next_page)) }
                } else {
                    Button(onClick = onNavigateBack) { Text(stringResource(R.string.done)) }
                }
            }
        }
    }
}
