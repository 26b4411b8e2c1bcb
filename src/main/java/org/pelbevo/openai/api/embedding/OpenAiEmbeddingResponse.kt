/*
 * Embedding results, where each index ties a vector to its input's position in the request.
 */
package org.pelbevo.openai.api.embedding

import kotlinx.serialization.Serializable
import org.pelbevo.openai.api.Usage

@Serializable
data class OpenAiEmbeddingResponse(
    val data: List<Embedding>,
    val model: String,
    val usage: Usage,
) {
    @Serializable
    data class Embedding(val index: Int, val embedding: List<Float>)
}
