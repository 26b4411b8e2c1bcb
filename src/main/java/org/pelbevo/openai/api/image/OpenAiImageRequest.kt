package org.pelbevo.openai.api.image

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial names match OpenAiImageOptions', so options can be overlaid on a request as JSON.
 */
@Serializable
data class OpenAiImageRequest(
    val prompt: String,
    val model: String,
    val n: Int? = null,
    val quality: String? = null,
    @SerialName("response_format")
    val responseFormat: String? = null,
    val size: String? = null,
    val style: String? = null,
    val user: String? = null,
)
