// Stand-in for a llama.cpp binding that runs GGUF models (no registry serves one for Android).
// Only the calls GgufEngine makes. It checks the file's GGUF magic like a real loader, then
// "generates" the words of the prompt's last line in upper case, one token per word, honouring
// the token limit and the stop sequences.
package llamacpp

import java.io.File

class LlamaModel(path: String, val threads: Int = 1) : AutoCloseable {
    init {
        val magic = File(path).inputStream().use { String(it.readNBytes(4), Charsets.US_ASCII) }
        require(magic == "GGUF") { "Not a GGUF file: $path" }
    }

    fun generate(prompt: String, maxTokens: Int, stop: List<String>): Sequence<String> = sequence {
        var text = ""
        val words = prompt.trim().lines().last().split(Regex("\\s+")).filter { it.isNotEmpty() }
        for ((i, word) in words.take(maxTokens).withIndex()) {
            val token = (if (i == 0) "" else " ") + word.uppercase()
            if (stop.any { (text + token).contains(it) }) break
            text += token
            yield(token)
        }
    }

    override fun close() = Unit
}
