package com.alrelio.app.domain.model

/**
 * The image-generation services the app can use. [defaultUrl] and [defaultModel] apply while the
 * settings leave the URL or model blank; Forge has no default server.
 */
enum class ImageGenBackendType(val label: String, val defaultUrl: String, val defaultModel: String) {
    FORGE("SD WebUI Forge", "", ""),
    OPENAI("DALL·E", "https://api.openai.com", "dall-e-3"),
    STABILITY("Stability AI", "https://api.stability.ai", "stable-diffusion-xl-1024-v1-0"),
    HUGGINGFACE("HuggingFace", "https://router.huggingface.co/hf-inference", "stabilityai/stable-diffusion-xl-base-1.0"),
    POLLINATIONS("Pollinations", "https://gen.pollinations.ai", "flux"),
    NANOGPT("NanoGPT", "https://nano-gpt.com", "hidream"),
}
