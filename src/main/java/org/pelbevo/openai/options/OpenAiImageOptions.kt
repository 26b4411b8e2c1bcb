/*
 * Holds the settings for an image generation request as a serializable data class that fills the
 * ImageOptions contract, with each property tied to its JSON key by SerialName. Every property is
 * mutable and, apart from n, quality, responseFormat, style and user, has a default.
 */
package org.pelbevo.openai.options

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.pelbevo.core.image.ImageOptions
import org.pelbevo.openai.api.image.OpenAiImageModelEnum

/**
 * size is built from width and height only when the object is constructed, so the defaults give
 * "1024x1024". Assigning width or height afterwards leaves size unchanged.
 */
@Serializable
data class OpenAiImageOptions(
    @SerialName("n")
    override var n: Int? = null,
    @SerialName("model")
    override var model: String = OpenAiImageModelEnum.DEFAULT.model,
    @SerialName("size_width")
    override var width: Int = 1024,
    @SerialName("size_height")
    override var height: Int = 1024,
    @SerialName("size")
    var size: String = "${width}x${height}",
    @SerialName("quality")
    var quality: String? = null,
    @SerialName("response_format")
    override var responseFormat: String? = null,
    @SerialName("style")
    override var style: String? = null,
    @SerialName("user")
    var user: String? = null
) : ImageOptions
