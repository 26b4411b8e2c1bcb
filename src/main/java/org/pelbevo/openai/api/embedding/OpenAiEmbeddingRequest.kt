/*
 * Carries an embedding request body with a generic input type T and defaults for model and format.
 */
package org.pelbevo.openai.api.embedding

import kotlinx.serialization.Serializable

/**
 * Because the class is generic, its generated serializer needs a serializer for T.
 */
@Serializable
data class OpenAiEmbeddingRequest<T>(
    val input: T,
    val model: String = OpenAiEmbeddingModelEnum.DEFAULT.model,
    val encodingFormat: String = "float",
    val dimensions: Int? = null,
    val user: String? = null,
)
