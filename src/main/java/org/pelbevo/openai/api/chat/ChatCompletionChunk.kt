/*
 * Serializable model of one streamed chat completion chunk, where each ChunkChoice carries a delta
 * message for one choice index.
 */
package org.pelbevo.openai.api.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.pelbevo.openai.api.LogProbs
import org.pelbevo.openai.api.Usage

/**
 * The obj field reads the JSON key "object" and defaults to "chat.completion.chunk", and usage
 * defaults to null. systemFingerprint is nullable but has no default.
 */
@Serializable
data class ChatCompletionChunk(
    val id: String,

    val choices: List<ChunkChoice>,

    val created: Long,

    val model: String,

    @SerialName("system_fingerprint")
    val systemFingerprint: String?,

    @SerialName("object")
    val obj: String = "chat.completion.chunk",

    val usage: Usage? = null,
) {
    /**
     * The index field matches this delta to its choice across chunks, and finishReason and
     * logprobs are nullable.
     */
    @Serializable
    data class ChunkChoice(
        @SerialName("finish_reason")
        val finishReason: ChatCompletionFinishReason?,

        val index: Int,
        val delta: ChatCompletionMessage,
        val logprobs: LogProbs?,
    )
}
