/*
 * Turns an image prompt into an API request and maps the reply back to core image types. call
 * first merges the prompt's options with the defaults. createRequest then builds the typed
 * request, api.createImage sends it, and toImageResponse converts the result.
 */
package org.pelbevo.openai.model

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import org.pelbevo.core.image.Image
import org.pelbevo.core.image.ImageGeneration
import org.pelbevo.core.image.ImageMessage
import org.pelbevo.core.image.ImageOptions
import org.pelbevo.core.image.ImagePrompt
import org.pelbevo.core.image.ImageResponse
import org.pelbevo.core.image.ImageResponseMetadata
import org.pelbevo.core.util.defaultJsonConverter
import org.pelbevo.openai.api.OpenAiApi
import org.pelbevo.openai.api.image.OpenAiImageModelEnum
import org.pelbevo.openai.api.image.OpenAiImageRequest
import org.pelbevo.openai.api.image.OpenAiImageResponse
import org.pelbevo.openai.metadata.OpenAiImageGenerationMetadata
import org.pelbevo.openai.options.OpenAiImageOptions

/**
 * Generates images for a prompt; the prompt's options take precedence over defaultOptions.
 */
class OpenAiImageModel(private val api: OpenAiApi, private val defaultOptions: OpenAiImageOptions) {
    suspend fun call(prompt: ImagePrompt): ImageResponse {
        // With no prompt options the defaults are used unchanged; otherwise merge fills each null
        // prompt field from defaultOptions.
        val options = prompt.options?.merge(defaultOptions) ?: defaultOptions
        return api.createImage(createRequest(prompt, options)).toImageResponse()
    }
}

fun OpenAiImageResponse.toImageResponse():ImageResponse {
    return ImageResponse(
        data.map {
            // A missing b64Json or revisedPrompt becomes an empty string, while url is passed
            // through as received.
            ImageGeneration(Image(it.url,it.b64Json?:""), OpenAiImageGenerationMetadata(it.revisedPrompt?:""))
        },ImageResponseMetadata(created)
    )
}

// Builds a base request from the prompt, then overlays every serialized option field on top of it.
internal fun createRequest(prompt: ImagePrompt, options: OpenAiImageOptions): OpenAiImageRequest {
    // Only the first instruction's text becomes the prompt, and first() throws
    // NoSuchElementException when the instruction list is empty.
    val imageRequest = OpenAiImageRequest(
        prompt.instructions.first().text,
        OpenAiImageModelEnum.DEFAULT.model
    )
    val requestJson = defaultJsonConverter.encodeToJsonElement(OpenAiImageRequest.serializer(), imageRequest)
    val optionsJson = defaultJsonConverter.encodeToJsonElement(OpenAiImageOptions.serializer(), options)
    val merged = mutableMapOf<String, JsonElement>()
    requestJson.jsonObject.keys.forEach { merged[it] = requestJson.jsonObject[it]!! }
    // Options are copied second, so any key present in the options JSON replaces the request's
    // value; for example, an options model overrides the default model.
    optionsJson.jsonObject.keys.forEach { merged[it] = optionsJson.jsonObject[it]!! }
    val mergedJson = buildJsonObject { merged.keys.forEach { put(it, merged[it]!!) } }
    // Decoding the merged object through the request serializer gives the typed request that call
    // sends.
    return defaultJsonConverter.decodeFromJsonElement(OpenAiImageRequest.serializer(), mergedJson)
}

internal fun ImageOptions.merge(defaultOptions: OpenAiImageOptions): OpenAiImageOptions {
    // user and quality come only from defaultOptions; every other field prefers the prompt's
    // non-null value.
    return OpenAiImageOptions(
        n=this.n?:defaultOptions.n,
        model = this.model?:defaultOptions.model,
        width = this.width?:defaultOptions.width,
        height = this.height?:defaultOptions.height,
        user = defaultOptions.user,
        quality = defaultOptions.quality,
        responseFormat = this.responseFormat?:defaultOptions.responseFormat,
        style = this.style?:defaultOptions.style
    )
}
