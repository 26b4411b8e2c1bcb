package org.pelbevo.core.image

/**
 * b64Json is non-null; per the test, an image returned as a URL carries an empty string here.
 */
data class Image(val url: String?, val b64Json: String)

interface ImageGenerationMetadata

data class ImageGeneration(val output: Image, val metadata: ImageGenerationMetadata)

data class ImageMessage(val text: String)

interface ImageOptions {
    /**
     * Any field left null falls back to the model's default options.
     */
    val n: Int?
    val model: String?
    val width: Int?
    val height: Int?
    val responseFormat: String?
    val style: String?
}

/**
 * Instructions for an image model; options, when given, take precedence over the model's defaults.
 */
data class ImagePrompt(val instructions: List<ImageMessage>, val options: ImageOptions? = null)

data class ImageResponse(val results: List<ImageGeneration>, val metadata: ImageResponseMetadata)

data class ImageResponseMetadata(val created: Long)
