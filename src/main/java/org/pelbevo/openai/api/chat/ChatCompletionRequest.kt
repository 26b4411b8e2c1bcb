/*
 * Body of a chat completion request. Nullable fields have no defaults, so callers pass each one,
 * yet explicitNulls is off in defaultJsonConverter, which leaves nulls out of the JSON.
 */
package org.pelbevo.openai.api.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class ChatCompletionRequest(
    val messages: List<ChatCompletionMessage>,

    val model: String,

    @SerialName("frequency_penalty")
    val frequencyPenalty: Float?,

    @SerialName("logit_bias")
    val logitBias: Float?,

    val logprobs: Boolean?,

    @SerialName("top_logprobs")
    val topLogprobs: Int?,

    @SerialName("max_tokens")
    val maxTokens: Int?,

    val n: Int?,

    @SerialName("presence_penalty")
    val presencePenalty: Float?,

    @SerialName("response_format")
    val responseFormat: ResponseFormat?,

    @SerialName("stream_options")
    val streamOptions: StreamOptions?,

    val seed: String?,

    val stop: List<String>?,

    val temperature: Float,

    @SerialName("top_p")
    val topP: Float?,

    val tools: List<FunctionTool>?,

    @SerialName("tool_choice")
    val toolChoice: String?,

    val user: String?,

    @SerialName("parallel_tool_calls")
    val parallelToolCalls: Boolean?,

    val stream: Boolean = false,
) {
    @Serializable
    data class ResponseFormat(val type: String)

    /**
     * When this is true, the stream ends with an extra chunk that has no choices and carries the
     * usage.
     */
    @Serializable
    data class StreamOptions(
        @SerialName("include_usage")
        val includeUsage: Boolean,
    )

    /**
     * type defaults to "function" and is still sent, because encodeDefaults is on.
     */
    @Serializable
    data class FunctionTool(val function: Function, val type: String = "function") {
        /**
         * parameters holds parsed JSON, so a schema goes out as an object rather than as a quoted
         * string.
         */
        @Serializable
        data class Function(val name: String, val description: String, val parameters: JsonElement)
    }
}
