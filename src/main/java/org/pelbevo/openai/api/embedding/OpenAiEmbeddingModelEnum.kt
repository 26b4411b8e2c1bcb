/*
 * Embedding model ids, each held as the exact string the API takes; DEFAULT names one for callers
 * to fall back on.
 */
package org.pelbevo.openai.api.embedding

enum class OpenAiEmbeddingModelEnum(val model: String) {
    TEXT_EMBEDDING_3_SMALL("text-embedding-3-small"),
    TEXT_EMBEDDING_3_LARGE("text-embedding-3-large"),
    TEXT_EMBEDDING_ADA_002("text-embedding-ada-002");

    companion object {
        val DEFAULT = TEXT_EMBEDDING_3_SMALL
    }
}
