package com.alrelio.app.extensions

import java.io.File

/** Orders files by their name */
class FileNameComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int {
        // Case-sensitive String.compareTo, so "Z.js" sorts before "a.js".
        return a.name.compareTo(b.name)
    }
}
