package com.alrelio.app.ui.screens.extensions

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.alrelio.app.R

/** Move up, move down, edit and delete buttons of one row of an editable list. */
@Composable
internal fun ListItemActions(index: Int, count: Int, onMove: (Int, Int) -> Unit, onEdit: () -> Unit, onDelete: () -> Unit) {
    Row {
        IconButton(onClick = { onMove(index, index - 1) }, enabled = index > 0) {
            Icon(Icons.Default.KeyboardArrowUp, contentDescription = null)
        }
        IconButton(onClick = { onMove(index, index + 1) }, enabled = index < count - 1) {
            Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
        }
        IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.edit)) }
        IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete)) }
    }
}
