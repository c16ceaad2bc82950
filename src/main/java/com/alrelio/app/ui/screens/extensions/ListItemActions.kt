/*
 * Draws the reorder and delete controls shared by the quick-reply and regex lists. Moves are
 * reported to the caller, which owns the list, as a pair of indexes (from, to). The buttons are
 * disabled at the ends of the list, so a reported target always falls between 0 and count - 1.
 */
package com.alrelio.app.ui.screens.extensions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.alrelio.app.R

/** Move up/down and delete buttons of one row of an editable list (a tap on the row edits it). */
@Composable
internal fun ListItemActions(index: Int, count: Int, onMove: (Int, Int) -> Unit, onDelete: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column {
            // Disabled on the first row. At index 2, a tap sends onMove(2, 1).
            IconButton(onClick = { onMove(index, index - 1) }, enabled = index > 0, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = null)
            }
            // Disabled on the last row: with count 3, index 2 cannot move down. A count of 1
            // disables both buttons.
            IconButton(onClick = { onMove(index, index + 1) }, enabled = index < count - 1, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
            }
        }
        // Deletes at once, without confirmation. The index is not passed, so the caller's lambda
        // must capture it.
        IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete)) }
    }
}
