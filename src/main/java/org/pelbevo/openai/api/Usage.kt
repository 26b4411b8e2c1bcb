/*
 * Token counts sent with a response; completionTokens defaults to 0, so usage without
 * completion_tokens, as in embeddings, still decodes.
 */
package org.pelbevo.openai.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Usage(
    @SerialName("prompt_tokens")
    val promptTokens: Int,

    @SerialName("completion_tokens")
    val completionTokens: Int = 0,

    @SerialName("total_tokens")
    val totalTokens: Int,
)
