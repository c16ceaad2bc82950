package com.alrelio.app.util

/**
 * The app's token estimate without the model's tokenizer: a CJK character counts as one token,
 * other text as one token for every four characters (rounded up).
 */
fun estimateTokens(text: String): Int {
    val cjk = text.count { it.code in 0x3040..0x30FF || it.code in 0x3400..0x9FFF || it.code in 0xAC00..0xD7AF }
    return cjk + (text.length - cjk + 3) / 4
}
