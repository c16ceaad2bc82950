package com.alrelio.app.ui.screens.groups

import com.alrelio.app.domain.model.WorldInfoEntry

/**
 * Comparator that sorts lore entries by their [WorldInfoEntry.order] value.
 */
internal class LoreOrderComparator : Comparator<WorldInfoEntry> {
    override fun compare(a: WorldInfoEntry, b: WorldInfoEntry): Int {
        // Equal order values compare as 0, so a stable sort keeps their input order.
        return compareValues(a.order, b.order)
    }
}
